// Attaches the view a loader handler built to its loader view (missing class of the ad view,
// written from its caller): run on the UI thread, it replaces what the loader view shows.
package com.velrelor.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class FlexAttachViewRunnable implements Runnable {

	private ViewGroup layout;
	private View view;
	private RelativeLayout.LayoutParams rlp;

	FlexAttachViewRunnable(ViewGroup layout, View view, RelativeLayout.LayoutParams rlp) {
		this.layout = layout;
		this.view = view;
		this.rlp = rlp;
	}

	public void run() {
		layout.removeAllViews();
		layout.addView(view, rlp);
	}
}
