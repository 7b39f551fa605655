package com.daltenia.jhkew.fdg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvario.SdkStandInServer;
import com.pelvario.TapjoyConnect;
import com.pelvario.common.TapjoyConfig;
import com.pelvario.common.utility.TJCConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Runs DCDynamite as Android does and plays a script of user input on it, saving PNGs of the
 * screen; the start command (ScriptRunner) and the job tests use it. Script lines (coordinates are
 * logical screen pixels, 569 x 320; # starts a comment):
 *   wait MS                  lets MS milliseconds pass (a frame every 40 ms)
 *   tap X Y                  touches and releases, a frame apart
 *   drag X1 Y1 X2 Y2 [MS]    touches at 1, moves to 2 over MS (default 400) and releases
 *   drag2 X0 Y0 X1 Y1 X2 Y2 [MS]  holds a finger at 0 while a second one drags from 1 to 2
 *   key CODE                 presses and releases an Android key code, a frame apart
 *   menu TITLE               chooses the options menu item with that title
 *   shot FILE [window]       saves the screen as a PNG under the build directory (target/); with
 *                            "window", the whole window (the ad banner too)
 *   open                     the Activity the game started last comes up over it (the game pauses)
 *   click TEXT [N]           clicks the N-th (1) view showing TEXT in that Activity
 *   back                     closes that Activity; the game resumes
 *   restart                  the app's process ends and the game starts again; its files stay
 */
public class ScriptPlayer implements AutoCloseable
{
	private SdkStandInServer mServer;
	private ActivityController<DCDynamite> mController;
	private DCDynamite mActivity;
	private View mView;
	/** The first finger's point while a second one moves (drag2), else null. */
	private float[] mHeld;
	/** The Activity brought up over the game by "open", or null. */
	private ActivityController<Activity> mOpened;

	/**
	 * Starts the SDK's stand-in server, then DCDynamite as Android does.
	 */
	public static ScriptPlayer launch() throws Exception
	{
		ScriptPlayer player = new ScriptPlayer();
		player.mServer = SdkStandInServer.start();
		player.start();
		return player;
	}

	/**
	 * Starts DCDynamite as Android does, in a new process.
	 */
	private void start() throws Exception
	{
		freshSdkState();
		freshGameState();
		mController = Robolectric.buildActivity(DCDynamite.class).setup();
		mActivity = mController.get();
		mView = findGameView(mActivity.findViewById(android.R.id.content));
	}

	public DCDynamite getActivity()
	{
		return mActivity;
	}

	/**
	 * @return the Activity brought up over the game by "open", or null
	 */
	public Activity getOpened()
	{
		return mOpened == null ? null : mOpened.get();
	}

	/**
	 * @return the PNG a "shot" saved, FILE as the script names it.
	 */
	public static Bitmap readShot(String file) throws IOException
	{
		byte[] png = Files.readAllBytes(new File(System.getProperty("buildDir", "target"), file).toPath());
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	/**
	 * Plays the script in the file.
	 */
	public void playFile(String path) throws Exception
	{
		play(Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8).toArray(new String[0]));
	}

	/**
	 * Plays the script in the file, noting what note gives after each line that matches the
	 * pattern.
	 */
	public <T> List<T> playFile(String path, String pattern, Supplier<T> note) throws Exception
	{
		List<T> notes = new ArrayList<T>();
		for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8))
		{
			play(line);
			if (line.matches(pattern))
			{
				notes.add(note.get());
			}
		}
		return notes;
	}

	/**
	 * Launches the game, plays the script in the file noting what note gives after each "shot",
	 * and stops the SDK's server.
	 */
	public static <T> List<T> replay(String path, Supplier<T> note) throws Exception
	{
		try (ScriptPlayer player = launch())
		{
			return player.playFile(path, "shot .*", note);
		}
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
				case "drag2":
					touch(MotionEvent.ACTION_DOWN, num(a[0]), num(a[1]));
					wait(Statics.INITIAL_DELTA_TIME);
					mHeld = new float[] {num(a[0]), num(a[1])};
					drag(num(a[2]), num(a[3]), num(a[4]), num(a[5]), a.length > 6 ? Integer.parseInt(a[6]) : 400);
					mHeld = null;
					touch(MotionEvent.ACTION_UP, num(a[0]), num(a[1]));
					wait(Statics.INITIAL_DELTA_TIME);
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
					shot(new File(System.getProperty("buildDir", "target"), a[0]), a.length > 1);
					break;
				case "open":
					open();
					break;
				case "click":
					if (!clickText(mOpened.get().getWindow().getDecorView(), a[0], new int[] {a.length > 1 ? Integer.parseInt(a[1]) : 1}))
					{
						throw new IllegalStateException("No view showing \"" + a[0] + "\" in " + mOpened.get());
					}
					wait(Statics.INITIAL_DELTA_TIME);
					break;
				case "back":
					mOpened.pause().stop().destroy();
					mOpened = null;
					mController.resume();
					wait(Statics.INITIAL_DELTA_TIME);
					break;
				case "restart":
					mController.pause().stop().destroy();
					start();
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

	/**
	 * Lets the time pass frame by frame, the sounds Toolkit loads finishing loading as they do
	 * on a device (Robolectric's SoundPool only when told).
	 */
	private static void wait(int ms)
	{
		for (int passed = 0; passed < ms; passed += Statics.INITIAL_DELTA_TIME)
		{
			ShadowLooper.idleMainLooper(Math.min(Statics.INITIAL_DELTA_TIME, ms - passed), TimeUnit.MILLISECONDS);
			SoundPool pool = (SoundPool)field(Toolkit.class, "smSoundPool");
			int[] samples = (int[])field(Toolkit.class, "smSamples");
			boolean[] loaded = (boolean[])field(Toolkit.class, "smSamplesLoaded");
			for (int id = 0; pool != null && id < samples.length; id++)
			{
				if (samples[id] != 0 && !loaded[id])
				{
					Shadows.shadowOf(pool).notifyPathLoaded(soundFile(id), true);
				}
			}
		}
	}

	private static String soundFile(int soundId)
	{
		return new File(DChocMIDlet.getInstance().getCacheDir(), "sound" + soundId + ".wav").getPath();
	}

	/**
	 * @return the plays Toolkit started of the sound since the game started, in order.
	 */
	public List<ShadowSoundPool.Playback> getSoundPlays(int soundId)
	{
		return Shadows.shadowOf((SoundPool)field(Toolkit.class, "smSoundPool")).getPathPlaybacks(soundFile(soundId));
	}

	/**
	 * Sends a touch at the logical point, in the view's own coordinates.
	 */
	private void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		if (mHeld == null)
		{
			mView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, viewX(x), viewY(y), 0));
			return;
		}
		// a second finger, while the first is held: its down and up are pointer 1's
		if (action != MotionEvent.ACTION_MOVE)
		{
			action = (action == MotionEvent.ACTION_DOWN ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP)
					| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		}
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = viewX(i == 0 ? mHeld[0] : x);
			coords[i].y = viewY(i == 0 ? mHeld[1] : y);
		}
		mView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private float viewX(float x)
	{
		return (x + 0.5f) * mView.getWidth() / Toolkit.getScreenWidth();
	}

	private float viewY(float y)
	{
		return (y + 0.5f) * mView.getHeight() / Toolkit.getScreenHeight();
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
	 * The Activity the game started last comes up over the game, as Android brings it up.
	 */
	@SuppressWarnings("unchecked")
	private void open() throws Exception
	{
		Intent intent = Shadows.shadowOf(mActivity).getNextStartedActivity();
		mController.pause();
		mOpened = Robolectric.buildActivity((Class<Activity>)Class.forName(intent.getComponent().getClassName()), intent).setup();
		wait(Statics.INITIAL_DELTA_TIME);
	}

	/**
	 * Clicks the n[0]-th view under view that shows the text.
	 */
	private static boolean clickText(View view, String text, int[] n)
	{
		if (view.isShown() && view instanceof TextView && text.equals(String.valueOf(((TextView)view).getText())) && --n[0] == 0)
		{
			view.performClick();
			return true;
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
			{
				if (clickText(((ViewGroup)view).getChildAt(i), text, n))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gives the SDK's shared state the values a fresh start of the app's process gives it (the
	 * tests run in one JVM): no connect made yet, nothing bought or registered, the game's SDK
	 * buttons and menu flags as they start.
	 */
	private static void freshSdkState() throws Exception
	{
		Field connect = TapjoyConnect.class.getDeclaredField("tapjoyConnectInstance");
		connect.setAccessible(true);
		connect.set(null, null);
		TJCConfig.releaseTJCConfigInstance();
		TapjoyConfig.unBloakLevels.clear();
		TapjoyConfig.toolsLst.clear();
		TapjoyConfig.mapInstance = null;
		TapjoyConfig.gameEngineInstance = null;
		TapjoyConfig.shopInstance = null;
		TapjoyConfig.vgShown = false;
		TapjoyConfig.vgItemFromMap = false;
		Map.shouldVGBtnDisplay = true;
		Map.ignoreIntro = false;
		Shop.showVGButtons = true;
		Shop.isGetBoosterPackClicked = false;
		GameEngine.isGoingToShopFromOptMenu = false;
	}

	/**
	 * Gives the game's statics the values a fresh start of the app's process gives them: the
	 * licence and high-score managers are made anew (so the trial counts the launch), the record
	 * store is writable until the trial starts, no sound is loaded, the volumes and softkey
	 * margins are the default ones and the main menu opens on its first screen; the first mine
	 * shows its help, the shop has no network connection yet and no achievement is reached; the
	 * animation framework starts up again (so the start takes as many frames as the first one).
	 */
	private static void freshGameState()
	{
		setStatic(FreeTrial.class, "sm_licenseManager", null);
		setStatic(Toolkit.class, "smHighScoreManager", null);
		setStatic(Toolkit.class, "smSoundPool", null);
		Arrays.fill((int[])field(Toolkit.class, "smSamples"), 0);
		Arrays.fill((boolean[])field(Toolkit.class, "smSamplesLoaded"), false);
		setStatic(Toolkit.class, "smMusicStream", 0);
		setStatic(Toolkit.class, "smPendingMusic", null);
		setStatic(IPhoneMainMenus.class, "smStartState", 0);
		Toolkit.enableWritingToRecordStore(true);
		Toolkit.setMusicVolume(Statics.DEFAULT_SOUND_VOLUME / 10);
		Toolkit.setSoundEffectVolume(Statics.DEFAULT_SOUND_VOLUME / 10);
		Toolkit.setDefaultSoftkeyMargins(Statics.SOFT_KEY_MARGIN, Statics.SOFT_KEY_MARGIN, Statics.SOFT_KEY_MARGIN, Statics.SOFT_KEY_MARGIN);
		Game.smGoToPremium = false;
		Game.smNeedToShowHelp = true;
		setStatic(Shop.class, "smNetworkConnectionCreated", false);
		setStatic(Statistics.class, "instance", null);
		setStatic(DCDynamite.class, "smDVCInit", false);
	}

	/**
	 * @return the owner's field, a private one too; if the owner is a class, its static field
	 */
	public static Object field(Object owner, String name)
	{
		try
		{
			Field field = (owner instanceof Class ? (Class<?>)owner : owner.getClass()).getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner instanceof Class ? null : owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void setStatic(Class<?> owner, String name, Object value)
	{
		try
		{
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Saves the game's view at the logical screen size, or the whole window at its own size (the
	 * window of the Activity brought up by "open" while it is up).
	 */
	private void shot(File file, boolean window) throws Exception
	{
		View view = mOpened != null ? mOpened.get().getWindow().getDecorView() : window ? mActivity.getWindow().getDecorView() : mView;
		Bitmap bitmap = Bitmap.createBitmap(view == mView ? Toolkit.getScreenWidth() : view.getWidth(), view == mView ? Toolkit.getScreenHeight() : view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale((float)bitmap.getWidth() / view.getWidth(), (float)bitmap.getHeight() / view.getHeight());
		view.draw(canvas);
		file.getAbsoluteFile().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("script: saved " + file.getAbsolutePath());
	}
}
