package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelvario.common.TapjoyConfig;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ToolkitTest
{
	/** A 40 x 20 button that fires once after a release on it. */
	static class Key implements IButton
	{
		int mX, mY;
		boolean mReleased;

		public boolean pointerEventOccurred(int x, int y, int type)
		{
			boolean hit = x >= mX && x < mX + 40 && y >= mY && y < mY + 20;
			mReleased |= hit && type == 1;
			return hit;
		}
		public int[] logicUpdate(int timePassed)
		{
			boolean released = mReleased;
			mReleased = false;
			return released ? new int[] {0, 0} : null;
		}
		public void setPosition(int x, int y) { mX = x; mY = y; }
		public int getX() { return mX; }
		public int getY() { return mY; }
		public int getWidth() { return 40; }
		public int getHeight() { return 20; }
		public void doDraw(Graphics g) { }
		public void setSize(int width, int height) { }
		public void destroy() { }
		public void resetState() { }
		public int getPivotX() { return 0; }
		public int getPivotY() { return 0; }
	}

	static void tap(DChocMIDlet midlet, int x, int y)
	{
		View view = ((ViewGroup)((ViewGroup)midlet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		float viewX = (x + 0.5f) * view.getWidth() / Toolkit.getScreenWidth();
		float viewY = (y + 0.5f) * view.getHeight() / Toolkit.getScreenHeight();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, viewX, viewY, 0));
		DChocMIDletTest.frame();
	}

	@Test
	public void textsComeByIdWithParametersFilledIn()
	{
		assertEquals("DEMO PLAY COUNT 3", Toolkit.replaceParameters(Toolkit.getText(461), new String[] {"3"}));
		assertNull(Toolkit.getText(-1));
		assertNull(Toolkit.getText(-2));
		assertEquals("LANGUAGE NAME", Toolkit.getLanguageDescriptions()[0][0]);
	}

	@Test
	public void recordsSurviveARestartUntilDeleted()
	{
		ActivityController<DChocMIDletTest.Host> first = Robolectric.buildActivity(DChocMIDletTest.Host.class).setup();
		Toolkit.enableWritingToRecordStore(true);
		Toolkit.writeRecord("gamedata", new byte[] {1, 2, 3}, 0);
		first.pause().stop().destroy();

		Robolectric.buildActivity(DChocMIDletTest.Host.class).setup();
		assertArrayEquals(new byte[] {1, 2, 3}, Toolkit.readRecord("gamedata"));
		Toolkit.writeRecord("gamedata", null, 1);
		assertNull(Toolkit.readRecord("gamedata"));

		Toolkit.enableWritingToRecordStore(false);
		Toolkit.writeRecord("gamedata", new byte[] {4}, 0);
		Toolkit.enableWritingToRecordStore(true);
		assertNull(Toolkit.readRecord("gamedata"));
	}

	@Test
	public void softkeysTakeTheirTapsAsKeyEvents3AndLeaveOtherTapsToTheGame()
	{
		DChocMIDletTest.Host host = Robolectric.buildActivity(DChocMIDletTest.Host.class).setup().get();
		Key key = new Key();
		Toolkit.removeAllSoftKeys();
		Toolkit.createSoftKeyButton(50, -1, key, 2);
		Toolkit.setSoftKey(50, 1);
		Toolkit.setDefaultSoftkeyMargins(6, 8, 10, 12);
		DChocMIDletTest.frame();
		assertEquals(Toolkit.getScreenWidth() - 10 - 40, key.getX());
		assertEquals(Toolkit.getScreenHeight() - 12 - 20, key.getY());
		assertEquals(50, Toolkit.getSoftKey(1));
		assertEquals(2, Toolkit.getSoftKeyType(50));

		host.calls.clear();
		tap(host, key.getX() + 5, key.getY() + 5);
		assertEquals(Arrays.asList("key 50 3", "logic 40", "draw"), host.calls);

		host.calls.clear();
		tap(host, 100, 60);
		assertEquals(Arrays.asList("pointer 100 60 0", "pointer 100 60 1", "logic 40", "draw"), host.calls);

		Toolkit.removeAllSoftKeys();
		assertEquals(-1, Toolkit.getSoftKey(1));
	}

	@Test
	public void optionsMenuEventBecomesASoftkeyPressOnTheNextFrame()
	{
		DChocMIDletTest.Host host = Robolectric.buildActivity(DChocMIDletTest.Host.class).setup().get();
		Toolkit.removeAllSoftKeys();
		Toolkit.createSoftKeyButton(50, -1, new Key(), 0);
		Toolkit.setSoftKey(50, 3);

		host.calls.clear();
		TapjoyConfig.TJEventCode = 2;
		Toolkit.toolkitEventOccurred(2);
		assertEquals(0, host.calls.size());
		DChocMIDletTest.frame();
		assertEquals("key 50 3", host.calls.get(0));
		Toolkit.removeAllSoftKeys();
	}
}
