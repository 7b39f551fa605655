package com.velrelor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlexLoaderViewTest {

	@Test
	public void attachedLoaderViewsShowTheProvidersView() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout content = new LinearLayout(activity);
		activity.setContentView(content);
		FlexLoaderView flex = new FlexLoaderView(activity);
		content.addView(flex);
		awaitChild(flex);
		// The fallback view gets its view from the provider without a context, after the first
		FallbackLoaderView fallback = new FallbackLoaderView(activity);
		content.addView(fallback);
		awaitChild(fallback);

		for (ViewGroup loader : new ViewGroup[] { flex, fallback }) {
			assertEquals(1, loader.getChildCount());
			assertEquals("Ad", ((TextView) loader.getChildAt(0)).getText().toString());
			assertTrue(loader.getChildAt(0).isShown());
		}
	}

	/** The view is built on the loader's own thread, then attached on the main thread. */
	private static void awaitChild(ViewGroup loader) throws InterruptedException {
		for (int i = 0; i < 500 && loader.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
