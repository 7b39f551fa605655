package com.daltenia.jhkew.fdg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.pelvario.TapjoyConnect;
import com.pelvario.common.TapjoyConfig;

import j2me.android.AndroidImage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/*
	Class: DChocMIDlet

	The framework's MIDlet on Android: the Activity that runs the game. Its content is
	R.layout.main, the game's view (the logical screen, scaled to the view) and the ad banner.

	A Handler on the main looper drives the frames, every Statics.INITIAL_DELTA_TIME ms. Each
	frame hands the queued key, pointer and options-menu events to the game, counts the frame
	time on the licence timer (unless skipTimer was called during the frame before), updates the
	softkeys, then calls logicUpdate and doDraw, and draws the softkeys on top.
*/
public abstract class DChocMIDlet extends Activity
{
	private static final int EVENT_KEY = 0;
	private static final int EVENT_POINTER = 1;

	private static DChocMIDlet smInstance;

	/** Whether skipTimer was called since the licence timer last counted. */
	private static boolean smTimerSkipped;

	/**
	 * Set to leave the application; the frame loop finishes the Activity.
	 */
	public boolean m_exitApplication;

	private Handler mHandler;
	private boolean mRunning;
	/** Start of the last frame, or -1 when the next frame takes the initial delta time. */
	private long mLastFrameTime = -1;
	private Bitmap mScreen;
	private Graphics mScreenGraphics;
	private View mView;
	/** Queued input: {EVENT_KEY, key, type} or {EVENT_POINTER, x, y, type}. */
	private Vector mEvents = new Vector();
	private TapjoyMenuManager mMenuManager;

	private final Runnable mFrame = new Runnable()
	{
		public void run()
		{
			frame();
		}
	};

	/**
	 * @return the running MIDlet.
	 */
	public static DChocMIDlet getInstance()
	{
		return smInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		smInstance = this;

		TapjoyConfig.getTapjoyConfigInstance(this).setCurrentContext(this);
		TapjoyConfig.setScreenWidth(Toolkit.getScreenWidth());
		TapjoyConfig.setScreenHight(Toolkit.getScreenHeight());
		TapjoyConnect.getTapjoyConnectInstance(this);
		TapjoyConfig.initUnBlockLevels();

		mScreen = Bitmap.createBitmap(Toolkit.getScreenWidth(), Toolkit.getScreenHeight(), Bitmap.Config.ARGB_8888);
		mScreenGraphics = new AndroidImage(mScreen, true).getGraphics();
		setContentView(R.layout.main);
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Toolkit.resumeSounds();
		mRunning = true;
		mLastFrameTime = -1;
		mHandler.post(mFrame);
	}

	/**
	 * Stops the frames and the sound, and tells the game (appEventOccurred(1)).
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
		Toolkit.pauseSounds();
		appEventOccurred(1);
	}

	private void frame()
	{
		long now = SystemClock.uptimeMillis();
		int deltaTime = (mLastFrameTime < 0) ? Statics.INITIAL_DELTA_TIME : (int)(now - mLastFrameTime);
		mLastFrameTime = now;

		while (!mEvents.isEmpty())
		{
			int[] event = (int[])mEvents.firstElement();
			mEvents.removeElementAt(0);
			if (event[0] == EVENT_KEY)
			{
				keyEventOccurred(event[1], event[2]);
			}
			else if (!Toolkit.softKeyPointerEvent(event[1], event[2], event[3]))
			{
				pointerEventOccurred(event[1], event[2], event[3]);
			}
		}
		Toolkit.deliverToolkitEvent();

		if (!smTimerSkipped)
		{
			Toolkit.getLicenseManager().updateTimer(deltaTime);
		}
		smTimerSkipped = false;

		Toolkit.updateSoftKeys(deltaTime);
		logicUpdate(deltaTime);

		mScreenGraphics.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		doDraw(mScreenGraphics);
		Toolkit.drawSoftKeys(mScreenGraphics);
		mView.invalidate();

		if (m_exitApplication)
		{
			destroyApp(true);
		}
		else if (mRunning)
		{
			mHandler.postDelayed(mFrame, Math.max(1, Statics.INITIAL_DELTA_TIME - (SystemClock.uptimeMillis() - now)));
		}
	}

	/**
	 * Keeps this frame's time off the licence (demo) timer.
	 */
	public static void skipTimer()
	{
		smTimerSkipped = true;
	}

	/**
	 * Measures the next frame's delta time from now, so that time spent loading is not counted.
	 */
	public void resetTimer()
	{
		mLastFrameTime = SystemClock.uptimeMillis();
	}

	/**
	 * Opens the URL in the browser, if anything can show it.
	 */
	public static void openBrowser(String url)
	{
		try
		{
			getInstance().platformRequest(url);
		}
		catch (ActivityNotFoundException e)
		{
		}
	}

	/**
	 * Opens the URL with an ACTION_VIEW intent.
	 * @return false: the application need not exit first.
	 */
	public boolean platformRequest(String url)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}

	/**
	 * Ends the application.
	 */
	public void destroyApp(boolean unconditional)
	{
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
		finish();
	}

	public IMenu getNewMenuObject()
	{
		return new MenuObject();
	}

	/**
	 * Update the MIDlet logic; nothing may be drawn here.
	 * @param aDeltaTime milliseconds since the last frame.
	 */
	public abstract void logicUpdate(int aDeltaTime);

	public abstract void doDraw(Graphics aGraphics);

	/**
	 * @param aKey an Android key code, or a softkey id for event 3.
	 * @param aKeyEvent 0 pressed, 1 released, 3 softkey activated.
	 */
	public abstract void keyEventOccurred(int aKey, int aKeyEvent);

	/**
	 * @param aPointerEvent 0 pressed, 1 released, 2 dragged.
	 */
	public abstract void pointerEventOccurred(int aX, int aY, int aPointerEvent);

	/**
	 * @param aAppEvent 1 pause, 5 licence manager activated.
	 */
	public abstract void appEventOccurred(int aAppEvent);

	public abstract String[][] getHighscoreTables();

	public abstract String getFormattedScore(int aHighscoreTableId, int aCharacterId, int aScore);

	public abstract void drawLetterBox(Graphics aGraphics, int aHorizontalOffset, int aLetterBoxOffset, int aLetterBoxVerPos);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			return super.onKeyDown(keyCode, event);
		}
		if (event.getRepeatCount() == 0)
		{
			mEvents.addElement(new int[] {EVENT_KEY, keyCode, 0});
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			return super.onKeyUp(keyCode, event);
		}
		mEvents.addElement(new int[] {EVENT_KEY, keyCode, 1});
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		mMenuManager = new TapjoyMenuManager(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		mMenuManager.populateMenu(Game.getMCurrentState());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return mMenuManager.handleEvent(item);
	}

	/**
	 * The game's view: shows the logical screen scaled to the view, and turns touches into
	 * pointer events in logical coordinates.
	 */
	public static class GameView extends View
	{
		private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private Rect mBounds = new Rect();

		public GameView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			smInstance.mView = this;
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			mBounds.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(smInstance.mScreen, null, mBounds, mPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			int type;
			switch (event.getActionMasked())
			{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					type = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					type = 2;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_CANCEL:
					type = 1;
					break;
				default:
					return true;
			}
			// A second finger is a press and release of its own (the mine scrolls while two are
			// down); a move reports the newest finger.
			int index = type == 2 ? event.getPointerCount() - 1 : event.getActionIndex();
			int x = (int)(event.getX(index) * Toolkit.getScreenWidth() / getWidth());
			int y = (int)(event.getY(index) * Toolkit.getScreenHeight() / getHeight());
			smInstance.mEvents.addElement(new int[] {EVENT_POINTER, x, y, type});
			return true;
		}
	}
}
