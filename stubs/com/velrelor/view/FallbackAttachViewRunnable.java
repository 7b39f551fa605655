// Attaches the default view that FallbackLoaderHandler got to its FallbackLoaderView (missing class
// of the ad view, written from its caller): run on the UI thread, it replaces what the view shows.
package com.velrelor.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class FallbackAttachViewRunnable implements Runnable {

	private FallbackLoaderView layout;
	private View view;
	private RelativeLayout.LayoutParams rlp;

	FallbackAttachViewRunnable(FallbackLoaderView layout, View view, RelativeLayout.LayoutParams rlp) {
		this.layout = layout;
		this.view = view;
		this.rlp = rlp;
	}

	public void run() {
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		// Each attach to a window gets a new view, which replaces the last one
		layout.removeAllViews();
		layout.addView(view, rlp);
	}
}
