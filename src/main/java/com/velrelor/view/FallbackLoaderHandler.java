/*
 * Runs on the loader view's background looper, building ViewProvider's default view when message 1
 * arrives and posting it, with wrap-content layout params centred in the parent, to the main
 * thread for attaching.
 */
package com.velrelor.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrelor.d.ViewProvider;

class FallbackLoaderHandler extends Handler {

	private FallbackLoaderView layout;

	FallbackLoaderHandler(FallbackLoaderView layout, Looper looper) {
		super(looper);
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored.
		if (msg.what == 1) {

			View view = ViewProvider.getInstance().createDefaultView();

			// If no view is provided, nothing is attached.
			if (view != null) {

				view.setVisibility(View.VISIBLE);
				view.setPadding(0, 0, 0, 0);
				view.setBackgroundColor(Color.BLACK);

				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				// -1 is RelativeLayout.TRUE, which turns the centring rule on.
				rlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

				// The view must be attached on the UI thread
				Handler hh = new Handler(layout.context.getMainLooper());
				hh.post(new FallbackAttachViewRunnable(layout, view, rlp));

			}
		}
	}

}
