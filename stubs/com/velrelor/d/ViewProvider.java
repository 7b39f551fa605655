// Stand-in of the ad service's view provider (outside code, not available): gives a plain
// placeholder view where the service would give an ad.
package com.velrelor.d;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ViewProvider {

	private static ViewProvider instance = null;

	/** The context of the last view made, for createDefaultView, which is given none. */
	private Context context = null;

	public static synchronized ViewProvider getInstance() {
		if (instance == null)
			instance = new ViewProvider();
		return instance;
	}

	/**
	 * @return a placeholder view: a light grey "Ad" on the view's background
	 */
	public synchronized View createView(Context ctx) {
		context = ctx.getApplicationContext();
		TextView view = new TextView(ctx);
		view.setText("Ad");
		view.setTextColor(Color.LTGRAY);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	/**
	 * @return the placeholder view, or null before any view was made (no context yet)
	 */
	public synchronized View createDefaultView() {
		if (context == null)
			return null;
		return createView(context);
	}
}
