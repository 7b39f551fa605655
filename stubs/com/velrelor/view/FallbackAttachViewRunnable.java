// Attaches the default view FallbackLoaderHandler got to its FallbackLoaderView (missing class of
// the ad view, written from its caller), as FlexAttachViewRunnable does.
package com.velrelor.view;

import android.view.View;
import android.widget.RelativeLayout;

class FallbackAttachViewRunnable extends FlexAttachViewRunnable {

	FallbackAttachViewRunnable(FallbackLoaderView layout, View view, RelativeLayout.LayoutParams rlp) {
		super(layout, view, rlp);
	}
}
