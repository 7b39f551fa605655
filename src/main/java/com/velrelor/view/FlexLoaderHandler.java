/*
 * Runs on the flex view's background looper and, when message 1 arrives, builds a view from
 * ViewProvider with the layout's context, then posts it to the main thread to be attached centred
 * and full width.
 */
package com.velrelor.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrelor.d.ViewProvider;

class FlexLoaderHandler extends Handler {

	private FlexLoaderView layout;

	FlexLoaderHandler(FlexLoaderView layout, Looper looper) {
		super(looper);
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {

			// Unlike the fallback handler, the view is created with the layout's context and later
			// fills the parent's width.
			View view = ViewProvider.getInstance().createView(layout.context);

			// A null view means nothing is posted for attaching.
			if (view != null) {

				view.setVisibility(View.VISIBLE);
				view.setPadding(0, 0, 0, 0);
				view.setBackgroundColor(Color.BLACK);

				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				// -1 is RelativeLayout.TRUE, which turns the centring rule on.
				rlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

				// The view must be attached on the UI thread
				Handler hh = new Handler(layout.context.getMainLooper());
				hh.post(new FlexAttachViewRunnable(layout, view, rlp));

			}
		}
	}

}
