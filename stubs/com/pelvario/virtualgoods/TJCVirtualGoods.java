// Stand-in of the offers/high-score SDK's virtual-goods store screen (missing SDK class): lists the
// store's items, each with a buy button, and says whether a buy was paid for.
package com.pelvario.virtualgoods;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvario.common.utility.TJCConfig;

import java.io.IOException;

/**
 * Lists each item of TapjoyVirtualGoods.ITEMS with a buy button, shows the buy's outcome in the
 * errorMsg text, and looks up every layout and view id by name in the configured client package.
 */
public class TJCVirtualGoods extends Activity {

	private TJCConfig config = null;

	private TextView message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		config = TJCConfig.getTJCConfigInstance(this);
		setContentView(getId("tapjoy_virtualgoods", "layout"));
		message = (TextView) findViewById(getId("errorMsg", "id"));
		LinearLayout table = (LinearLayout) findViewById(getId("StoreTable", "id"));
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < TapjoyVirtualGoods.ITEMS.length; i++) {
			View row = inflater.inflate(getId("tapjoy_virtualgoods_row", "layout"), table, false);
			((TextView) row.findViewById(getId("VGName", "id"))).setText(TapjoyVirtualGoods.ITEMS[i][1]);
			Button buy = (Button) row.findViewById(getId("DownloadBtn", "id"));
			final int item = i;
			buy.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					buy(item);
				}
			});
			table.addView(row);
		}
	}

	private void buy(int item) {
		String name = TapjoyVirtualGoods.ITEMS[item][1];
		try {
			if (TapjoyVirtualGoods.getTapjoyVirtualGoodsInstance(this).buy(this, item))
				message.setText(name + " bought.");
			else
				message.setText(name + " was not paid for.");
		} catch (IOException e) {
			message.setText(name + " could not be saved.");
		}
		message.setVisibility(View.VISIBLE);
	}

	private int getId(String name, String type) {
		return getResources().getIdentifier(name, type, config.getClientPackage());
	}
}
