/*
 * Starts its own handler thread whenever it is attached to a window and sends message 1 so the
 * fallback view is built off the UI thread. Detaching drops that message if still pending and
 * quits the thread.
 */
package com.velrelor.view;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.RelativeLayout;

public class FallbackLoaderView extends RelativeLayout {

	Context context;

	private HandlerThread thread = null;

	private Handler handler;

	public FallbackLoaderView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new thread is made on each attach, so every attach and detach cycle gets its own
		// looper.
		thread = new HandlerThread("flex-thread");
		thread.start();

		handler = new FallbackLoaderHandler(this, thread.getLooper());
		handler.sendEmptyMessage(1);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops message 1 if it has not been handled yet.
		handler.removeMessages(1);
		if (this.thread != null) {
			this.thread.quit();
			this.thread = null;
		}
	}

}
