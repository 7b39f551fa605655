// Attaches the ad view that FlexLoaderHandler built to its FlexLoaderView (missing class of the ad
// view, written from its caller): run on the UI thread, it replaces what the loader view shows.
package com.velrelor.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class FlexAttachViewRunnable implements Runnable {

	private FlexLoaderView layout;
	private View view;
	private RelativeLayout.LayoutParams rlp;

	FlexAttachViewRunnable(FlexLoaderView layout, View view, RelativeLayout.LayoutParams rlp) {
		this.layout = layout;
		this.view = view;
		this.rlp = rlp;
	}

	public void run() {
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		// Each attach to a window builds a new view, which replaces the last one
		layout.removeAllViews();
		layout.addView(view, rlp);
	}
}
