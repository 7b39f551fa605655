package com.pelvario.virtualgoods;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.daltenia.jhkew.fdg.Game;
import com.daltenia.jhkew.fdg.GameEngine;
import com.daltenia.jhkew.fdg.ScriptPlayer;
import com.pelvario.common.TapjoyConfig;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The store, replaying scripts/sdk-store.txt as the start command does, with the store paid (the
 * shop's job has it unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreJobTest {

	@After
	public void tearDown() {
		TapjoyVirtualGoods.payment = new TapjoyVirtualGoods.Payment();
	}

	/** The level pack bought on the map, then the tool pack and gold twice in the shop. */
	@Test
	@SuppressWarnings("unchecked")
	public void paidItemsReachTheMapTheShopAndTheMoney() throws Exception {
		TapjoyVirtualGoods.payment = new TapjoyVirtualGoods.Payment() {
			boolean pay(Context ctx, String itemId) {
				return true;
			}
		};
		try (ScriptPlayer player = ScriptPlayer.launch()) {
			// at each open and shot: the store when it is up, else on the map levels 26 to 28, in
			// the shop the tunnel blasts and burrow charges in the inventory and in the shop, and
			// the money
			List<Object> seen = player.playFile("scripts/sdk-store.txt", "open|shot .*", () -> player.getOpened() != null
					? player.getOpened().getClass() : Game.getMCurrentState() == 37
					? Arrays.asList((int) Game.smLevelStates[25], (int) Game.smLevelStates[26], (int) Game.smLevelStates[27])
					: Arrays.asList(Game.smInventoryObjects[9], Game.smInventoryObjects[11],
							GameEngine.smLevel.getShopTunnelBlastAmount(), GameEngine.smLevel.getShopBurrowChargeAmount(), GameEngine.mMoney));

			Object store = TJCVirtualGoods.class;
			List<Integer> shop = (List<Integer>) seen.get(5);
			assertEquals(Arrays.asList(Arrays.asList(4, 4, 4), store, store, Arrays.asList(0, 0, 0), store, shop, store,
					Arrays.asList(shop.get(0) + 3, shop.get(1) + 3, shop.get(2) + 5, shop.get(3) + 5, shop.get(4) + 2 * 500), store), seen);
		}
		// The next start unlocks the bought levels again.
		TapjoyConfig.unBloakLevels.clear();
		TapjoyConfig.initUnBlockLevels();
		assertEquals(Arrays.asList("26", "27", "28"), TapjoyConfig.unBloakLevels);
	}
}
