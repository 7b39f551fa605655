/*
 * Hosts a view that is built off the UI thread: attaching to a window starts a handler thread and
 * sends message 1 to a FlexLoaderHandler on it, and detaching drops that message if still pending
 * and quits the thread.
 */
package com.velrelor.view;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FlexLoaderView extends RelativeLayout {

	Context context;

	private HandlerThread thread = null;

	private Handler handler;
	
	public FlexLoaderView(Context context) {
		super(context);
		this.context = context;
	}
	
	public FlexLoaderView(Context context, AttributeSet attrs) {
		// Delegates with default style 0; every constructor stores the context, which the handler
		// reads to create the view and reach the main looper.
		this(context, attrs, 0);
	}

	public FlexLoaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new thread is started on each attach, so each attach and detach cycle gets its own
		// looper.
		thread = new HandlerThread("flex-thread");
		thread.start();

		handler = new FlexLoaderHandler(this, thread.getLooper());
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
