package com.daltenia.jhkew.fdg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelvario.SdkStandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: runs DCDynamite as Android would and replays a script of user input, saving
 * PNGs of the screen. Not part of the test run; started with
 * mvn -q -B test -Dtest=ScriptRunner -Dsurefire.failIfNoSpecifiedTests=false -Dscript=scripts/example.txt
 *
 * Script lines (coordinates are logical screen pixels, 569 x 320; # starts a comment):
 *   wait MS                  lets MS milliseconds pass (a frame every 40 ms)
 *   tap X Y                  touches and releases, a frame apart
 *   drag X1 Y1 X2 Y2 [MS]    touches at 1, moves to 2 over MS (default 400) and releases
 *   key CODE                 presses and releases an Android key code, a frame apart
 *   menu TITLE               chooses the options menu item with that title
 *   shot FILE                saves the screen as a PNG under the build directory (target/)
 */
/**
 * Runs DCDynamite as Android does and plays a script of user input on it, saving PNGs of the
 * screen; the start command (ScriptRunner) and the job tests use it. Script lines (coordinates are
 * logical screen pixels, 569 x 320; # starts a comment):
 *   wait MS                  lets MS milliseconds pass (a frame every 40 ms)
 *   tap X Y                  touches and releases, a frame apart
 *   drag X1 Y1 X2 Y2 [MS]    touches at 1, moves to 2 over MS (default 400) and releases
 *   key CODE                 presses and releases an Android key code, a frame apart
 *   menu TITLE               chooses the options menu item with that title
 *   shot FILE                saves the screen as a PNG under the build directory (target/)
 */
public class ScriptPlayer implements AutoCloseable
{
	private SdkStandInServer mServer;
	private DCDynamite mActivity;
	private View mView;

	/**
	 * Starts the SDK's stand-in server, then DCDynamite as Android does.
	 */
	public static ScriptPlayer launch() throws Exception
	{
		ScriptPlayer player = new ScriptPlayer();
		player.mServer = SdkStandInServer.start();
		player.mActivity = Robolectric.buildActivity(DCDynamite.class).setup().get();
		player.mView = findGameView(player.mActivity.findViewById(android.R.id.content));
		return player;
	}

	public DCDynamite getActivity()
	{
		return mActivity;
	}

	/**
	 * Plays the script in the file.
	 */
	public void playFile(String path) throws Exception
	{
		play(Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8).toArray(new String[0]));
	}

	/**
	 * Plays script lines.
	 */
	public void play(String... lines) throws Exception
	{
		for (String line : lines)
		{
			String[] words = line.trim().split("\\s+", 2);
			if (words[0].isEmpty() || words[0].startsWith("#"))
			{
				continue;
			}
			System.out.println("script: " + line.trim());
			String argument = words.length > 1 ? words[1] : "";
			String[] a = argument.split("\\s+");
			switch (words[0])
			{
				case "wait":
					wait(Integer.parseInt(a[0]));
					break;
				case "tap":
					touch(MotionEvent.ACTION_DOWN, num(a[0]), num(a[1]));
					wait(Statics.INITIAL_DELTA_TIME);
					touch(MotionEvent.ACTION_UP, num(a[0]), num(a[1]));
					wait(Statics.INITIAL_DELTA_TIME);
					break;
				case "drag":
					drag(num(a[0]), num(a[1]), num(a[2]), num(a[3]), a.length > 4 ? Integer.parseInt(a[4]) : 400);
					break;
				case "key":
					mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(a[0])));
					wait(Statics.INITIAL_DELTA_TIME);
					mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, Integer.parseInt(a[0])));
					wait(Statics.INITIAL_DELTA_TIME);
					break;
				case "menu":
					chooseMenuItem(argument);
					wait(Statics.INITIAL_DELTA_TIME);
					break;
				case "shot":
					shot(new File(System.getProperty("buildDir", "target"), argument));
					break;
				default:
					throw new IllegalArgumentException("Unknown script command: " + line);
			}
		}
	}

	@Override
	public void close()
	{
		mServer.stop();
	}

	private static float num(String s)
	{
		return Float.parseFloat(s);
	}

	private static View findGameView(View view)
	{
		if (view instanceof DChocMIDlet.GameView)
		{
			return view;
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
			{
				View found = findGameView(((ViewGroup)view).getChildAt(i));
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private static void wait(int ms)
	{
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/**
	 * Sends a touch at the logical point, in the view's own coordinates.
	 */
	private void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		float viewX = (x + 0.5f) * mView.getWidth() / Toolkit.getScreenWidth();
		float viewY = (y + 0.5f) * mView.getHeight() / Toolkit.getScreenHeight();
		mView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, viewX, viewY, 0));
	}

	private void drag(float x1, float y1, float x2, float y2, int ms)
	{
		int steps = Math.max(1, ms / Statics.INITIAL_DELTA_TIME);
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		wait(Statics.INITIAL_DELTA_TIME);
		for (int i = 1; i <= steps; i++)
		{
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			wait(Statics.INITIAL_DELTA_TIME);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		wait(Statics.INITIAL_DELTA_TIME);
	}

	/**
	 * Opens the options menu as Android does and chooses the item with the title.
	 */
	private void chooseMenuItem(String title)
	{
		RoboMenu menu = new RoboMenu(mActivity);
		mActivity.onCreateOptionsMenu(menu);
		mActivity.onPrepareOptionsMenu(menu);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem item = menu.getItem(i);
			if (title.equals(String.valueOf(item.getTitle())))
			{
				mActivity.onOptionsItemSelected(item);
				return;
			}
			titles.append(" [").append(item.getTitle()).append(']');
		}
		throw new IllegalStateException("No options menu item \"" + title + "\"; the menu holds:" + titles);
	}

	/**
	 * Saves the game's view at the logical screen size.
	 */
	private void shot(File file) throws Exception
	{
		Bitmap bitmap = Bitmap.createBitmap(Toolkit.getScreenWidth(), Toolkit.getScreenHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale((float)Toolkit.getScreenWidth() / mView.getWidth(), (float)Toolkit.getScreenHeight() / mView.getHeight());
		mView.draw(canvas);
		file.getAbsoluteFile().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("script: saved " + file.getAbsolutePath());
	}
}
