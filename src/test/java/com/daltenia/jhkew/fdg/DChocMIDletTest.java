/*
 * Drives a recording DChocMIDlet subclass through Robolectric's activity lifecycle and main looper
 * to check the per-frame order: queued key events are delivered, then logicUpdate, then doDraw.
 * Pausing sends one app event and no frames; resuming restarts frames, and setting
 * m_exitApplication finishes the activity on the next frame.
 */
package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DChocMIDletTest
{
	/** A MIDlet that records what the framework calls. */
	public static class Host extends DChocMIDlet
	{
		/**
		 * Each framework callback appends one line here, so a test compares the exact call order.
		 */
		final List<String> calls = new ArrayList<String>();

		public void logicUpdate(int aDeltaTime) { calls.add("logic " + aDeltaTime); }
		public void doDraw(Graphics aGraphics) { calls.add("draw"); }
		public void keyEventOccurred(int aKey, int aKeyEvent) { calls.add("key " + aKey + " " + aKeyEvent); }
		public void pointerEventOccurred(int aX, int aY, int aPointerEvent) { calls.add("pointer " + aX + " " + aY + " " + aPointerEvent); }
		public void appEventOccurred(int aAppEvent) { calls.add("app " + aAppEvent); }
		public String[][] getHighscoreTables() { return null; }
		public String getFormattedScore(int aTable, int aCharacter, int aScore) { return null; }
		public void drawLetterBox(Graphics aGraphics, int aHorizontalOffset, int aLetterBoxOffset, int aLetterBoxVerPos) { }
	}

	static void frame()
	{
		// Advancing the main looper by one frame's delta runs exactly one frame, hence "logic 40"
		// in the expected calls.
		ShadowLooper.idleMainLooper(Statics.INITIAL_DELTA_TIME, TimeUnit.MILLISECONDS);
	}

	@Test
	public void framesDeliverInputThenUpdateAndDrawUntilPausedOrExited()
	{
		ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
		Host host = controller.get();
		// Clears the calls made during setup so only this test's events are compared.
		host.calls.clear();

		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
		frame();
		// KEYCODE_DPAD_UP is 19; down and up arrive as 0 and 1, both before the frame's update and
		// draw.
		assertEquals(Arrays.asList("key 19 0", "key 19 1", "logic 40", "draw"), host.calls);

		host.calls.clear();
		controller.pause();
		// Half a second while paused yields only the app event, so no frame ran.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(Arrays.asList("app 1"), host.calls);

		host.calls.clear();
		controller.resume();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("logic 40", "draw"), host.calls);

		host.m_exitApplication = true;
		frame();
		// The flag takes effect at the next frame, which finishes the activity.
		assertTrue(host.isFinishing());
	}
}
