// Stand-in of the offers/high-score SDK's virtual-goods store (missing SDK class): a plain store
// screen that takes no payment, so nothing is bought; getPurchasedItems lists what was paid for.
package com.pelvario.virtualgoods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelvario.common.bean.virtualgoods.TapjoyDownloadListener;
import com.pelvario.common.bean.virtualgoods.VGStoreItem;
import com.pelvario.common.utility.TJCConfig;
import com.pelvario.common.utility.TapjoyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class TapjoyVirtualGoods {

	/**
	 * The store's items: id, name, and the data file a bought item gets (as TapjoyVirtualGoodHandler
	 * reads it; tool indexes as Shop numbers them, levels counted from 1).
	 */
	static final String[][] ITEMS = {
		{ "tools", "Tool pack", "<Item><VirtualItem><Type>2</Type><Tools>"
				+ "<Tool><ToolIndex>0</ToolIndex><Quantity>3</Quantity></Tool>"
				+ "<Tool><ToolIndex>2</ToolIndex><Quantity>3</Quantity></Tool>"
				+ "</Tools></VirtualItem></Item>" },
		{ "levels", "Level pack", "<Item><VirtualItem><Type>3</Type><LevelPack>"
				+ "<UnblockLevelID>26</UnblockLevelID><UnblockLevelID>27</UnblockLevelID>"
				+ "<UnblockLevelID>28</UnblockLevelID></LevelPack></VirtualItem></Item>" },
		{ "gold", "Gold pack", "<Item><VirtualItem><Type>1</Type><Gold><Quantity>500</Quantity></Gold></VirtualItem></Item>" },
	};

	/**
	 * Takes the payment for an item: this one takes none, so nothing is paid for.
	 */
	static Payment payment = new Payment();

	static class Payment {
		boolean pay(Context ctx, String itemId) {
			return false;
		}
	}

	private static TapjoyVirtualGoods tapjoyVirtualGoodsInstance = null;

	private TapjoyDownloadListener downloadListener = null;

	private TapjoyVirtualGoods() {
	}

	public static TapjoyVirtualGoods getTapjoyVirtualGoodsInstance(Context ctx) {
		if (tapjoyVirtualGoodsInstance == null)
			tapjoyVirtualGoodsInstance = new TapjoyVirtualGoods();
		return tapjoyVirtualGoodsInstance;
	}

	/**
	 * Opens the store; the listener gets each item bought there once its data files are in place.
	 */
	public void showVirtualGoods(Context ctx, TapjoyDownloadListener listener) {
		TapjoyLog.i("TapjoyVirtualGoods", "Showing virtual goods.");
		downloadListener = listener;
		TJCConfig.getTJCConfigInstance(ctx).setDoNotify(false);
		ctx.startActivity(new Intent(ctx, TJCVirtualGoods.class));
	}

	/**
	 * @return the items paid for, each with its data directory; never null
	 */
	public ArrayList getPurchasedItems(Context ctx) {
		ArrayList items = new ArrayList();
		SharedPreferences purchases = getPurchases(ctx);
		for (int i = 0; i < ITEMS.length; i++) {
			if (purchases.getBoolean(ITEMS[i][0], false))
				items.add(new VGStoreItem(getDataDir(ctx, ITEMS[i][0]).getPath()));
		}
		return items;
	}

	/**
	 * Buys store item i: takes the payment, writes the item's data file, records the purchase and
	 * tells the listener.
	 * @return whether the item was paid for
	 */
	boolean buy(Context ctx, int i) throws IOException {
		if (!payment.pay(ctx, ITEMS[i][0]))
			return false;
		File dir = getDataDir(ctx, ITEMS[i][0]);
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "item.xml"));
		out.write(ITEMS[i][2].getBytes(StandardCharsets.UTF_8));
		out.close();
		getPurchases(ctx).edit().putBoolean(ITEMS[i][0], true).commit();
		if (downloadListener != null)
			downloadListener.onDownLoad(new VGStoreItem(dir.getPath()));
		return true;
	}

	private static SharedPreferences getPurchases(Context ctx) {
		return ctx.getSharedPreferences("TJCVirtualGoods", 0);
	}

	private static File getDataDir(Context ctx, String itemId) {
		return new File(ctx.getFilesDir(), "tapjoy_vg/" + itemId);
	}
}
