package com.pelvario.virtualgoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltenia.jhkew.fdg.R;
import com.pelvario.common.TapjoyConfig;
import com.pelvario.common.utility.TJCConfig;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapjoyVirtualGoodsTest {
	private static final int LEVEL_PACK = 1;
	private Activity host;
	private TapjoyVirtualGoods store;

	@Before
	public void setUp() {
		TJCConfig.releaseTJCConfigInstance();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		TapjoyConfig.getTapjoyConfigInstance(host).setCurrentContext(host);
		TapjoyConfig.unBloakLevels.clear();
		store = TapjoyVirtualGoods.getTapjoyVirtualGoodsInstance(host);
	}

	@After
	public void tearDown() {
		TapjoyVirtualGoods.payment = new TapjoyVirtualGoods.Payment();
	}

	/** Opens the store as the map's button does and taps "Buy" on an item. */
	private TJCVirtualGoods buy(int item) {
		store.showVirtualGoods(host, TapjoyConfig.getTJCConfig().getTapjoyDownloadListener());
		TJCVirtualGoods screen = Robolectric.buildActivity(TJCVirtualGoods.class, shadowOf(host).getNextStartedActivity()).setup().get();
		LinearLayout table = screen.findViewById(R.id.StoreTable);
		table.getChildAt(item).findViewById(R.id.DownloadBtn).performClick();
		return screen;
	}

	@Test
	public void storeTakesNoPaymentSoNothingIsBought() {
		TJCVirtualGoods screen = buy(LEVEL_PACK);

		assertEquals(TapjoyVirtualGoods.ITEMS[LEVEL_PACK][1] + " was not paid for.", ((TextView) screen.findViewById(R.id.errorMsg)).getText().toString());
		assertTrue(store.getPurchasedItems(host).isEmpty());
		TapjoyConfig.initUnBlockLevels();
		assertTrue(TapjoyConfig.unBloakLevels.isEmpty());
	}

	@Test
	public void paidLevelPackUnlocksItsLevelsNowAndAtEachStart() {
		TapjoyVirtualGoods.payment = new TapjoyVirtualGoods.Payment() {
			boolean pay(Context ctx, String itemId) {
				return true;
			}
		};
		buy(LEVEL_PACK);
		assertEquals(Arrays.asList("26", "27", "28"), TapjoyConfig.unBloakLevels);

		TapjoyConfig.unBloakLevels.clear();
		TapjoyConfig.initUnBlockLevels();
		assertEquals(Arrays.asList("26", "27", "28"), TapjoyConfig.unBloakLevels);
	}
}
