package com.daltenia.jhkew.fdg;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.pelvario.common.TapjoyConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
	Class: Toolkit

	The framework's services for the game: screen size, texts, resources, records, softkeys,
	sound, vibration, properties and the licence and high-score managers.

	Resources are the files /assets/<id> on the class path. Texts are /assets/l, one UTF-8 text a
	line, line N being text N. Properties are /assets/toolkit.properties, keyed by the property
	number. Records are files of the record's name in the app's private storage.

	Softkeys: each softkey id has a button and a type (its style: 0 positive, 2 negative). An
	active softkey sits in a slot, at an explicit top-left position or at the slot's place:
	slot 0 at the left and slot 1 at the right of the bottom edge (the default softkey margins),
	slot 4 at the top right, any other slot at the bottom centre. Keys sharing a slot line up
	from there towards the middle. Pointer gestures that start on an active softkey go to the
	softkeys, and a released one becomes keyEventOccurred(id, 3).
*/
public class Toolkit
{
	/** Softkey ids are below this. */
	private static final int MAX_SOFTKEYS = 64;

	/** Gap between softkeys that share a slot. */
	private static final int SOFTKEY_GAP = 4;

	private static String[] smTexts;
	private static Properties smProperties;
	private static boolean smWritingToRecordStoreEnabled = true;
	private static IHighScore smHighScoreManager;

	private static IButton[] smSoftKeyButtons = new IButton[MAX_SOFTKEYS];
	private static int[] smSoftKeyTypes = new int[MAX_SOFTKEYS];
	private static int[] smSoftKeySlots = new int[MAX_SOFTKEYS];
	private static boolean[] smSoftKeyPositioned = new boolean[MAX_SOFTKEYS];
	/** Ids of the active softkeys, in the order they were set. */
	private static int[] smActiveSoftKeys = new int[MAX_SOFTKEYS];
	private static int smActiveSoftKeyCount;
	private static boolean smSoftKeysEnabled = true;
	/** Whether the pointer gesture in progress started on a softkey. */
	private static boolean smSoftKeyGesture;
	private static ImageFont smSoftkeyImageFont;
	private static int smLeftSoftKeyX = Statics.SOFT_KEY_MARGIN;
	private static int smLeftSoftKeyBottom = Statics.SOFT_KEY_MARGIN;
	private static int smRightSoftKeyRight = Statics.SOFT_KEY_MARGIN;
	private static int smRightSoftKeyBottom = Statics.SOFT_KEY_MARGIN;

	/** The TapjoyConfig.TJEventCode of a toolkit event for the next frame, or -1. */
	private static int smPendingTapjoyEvent = -1;

	/** Volumes 0 (off) to 10. */
	private static int smMusicVolume = Statics.DEFAULT_SOUND_VOLUME / 10;
	private static int smSoundEffectVolume = Statics.DEFAULT_SOUND_VOLUME / 10;
	private static SoundPool smSoundPool;
	/** SoundPool sample by sound id, 0 when not loaded yet. */
	private static int[] smSamples = new int[32];
	private static boolean[] smSamplesLoaded = new boolean[32];
	private static int smMusicStream;
	/** Music waiting for its sample to load: {sound id, loop count}, or null. */
	private static int[] smPendingMusic;

	public static int getScreenWidth()
	{
		return Statics.REAL_SCREEN_WIDTH;
	}

	public static int getScreenHeight()
	{
		return Statics.REAL_SCREEN_HEIGHT;
	}

	/**
	 * @return the text, or null for an id without one (such as -1 and -2).
	 */
	public static String getText(int textId)
	{
		if (smTexts == null)
		{
			smTexts = new String[TextIDs.TEXT_COUNT];
			try
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(getResourceStream(TextIDs.LANGUAGE_BINARY_FILE), "UTF-8"));
				String line;
				for (int i = 0; i < smTexts.length && (line = reader.readLine()) != null; i++)
				{
					smTexts[i] = line;
				}
				reader.close();
			}
			catch (IOException e)
			{
			}
		}
		if (textId < 0 || textId >= smTexts.length)
		{
			return null;
		}
		return smTexts[textId];
	}

	/**
	 * Replaces each %i in the text by params[i].
	 */
	public static String replaceParameters(String text, String[] params)
	{
		for (int i = 0; i < params.length; i++)
		{
			text = text.replace("%" + i, params[i]);
		}
		return text;
	}

	/**
	 * @return one row for the one language built: {name, code}.
	 */
	public static String[][] getLanguageDescriptions()
	{
		return new String[][] {{getText(TextIDs.TID_LANGUAGE_NAME), getText(TextIDs.TID_LANGUAGE_CODE)}};
	}

	/**
	 * @return the resource's bytes, or null if there is none.
	 */
	public static byte[] getResourceBytes(int rid)
	{
		try
		{
			return readFully(getResourceStream(rid));
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	private static byte[] readFully(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; )
			{
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Replaces the file's content with the data.
	 */
	private static void writeFile(File file, byte[] data) throws IOException
	{
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			out.write(data);
		}
		finally
		{
			out.close();
		}
	}

	public static InputStream getResourceStream(int rid) throws IOException
	{
		return getResourceStream("" + rid);
	}

	private static InputStream getResourceStream(String name) throws IOException
	{
		InputStream in = Toolkit.class.getResourceAsStream(Statics.RESOURCE_PATH + name);
		if (in == null)
		{
			throw new IOException("No resource " + name);
		}
		return in;
	}

	/**
	 * @return the PNG resource as an image, or null for -1 or an id without a resource.
	 */
	public static Image getImage(int rid)
	{
		byte[] data = rid == -1 ? null : getResourceBytes(rid);
		if (data == null)
		{
			return null;
		}
		return Image.createImage(data, 0, data.length);
	}

	/**
	 * @return the record's bytes, or null if it was never written.
	 */
	public static byte[] readRecord(String name)
	{
		try
		{
			return readFully(new FileInputStream(new File(DChocMIDlet.getInstance().getFilesDir(), name)));
		}
		catch (IOException e)
		{
			// FileNotFoundException: the record was never written.
			return null;
		}
	}

	public static void writeRecord(String name, byte[] data)
	{
		writeRecord(name, data, 0);
	}

	/**
	 * Stores the record, replacing what it held; null data deletes it. Nothing is written while
	 * writing is disabled.
	 * @param mode 0 or 1; both write at once.
	 */
	public static void writeRecord(String name, byte[] data, int mode)
	{
		if (!smWritingToRecordStoreEnabled)
		{
			return;
		}
		File file = new File(DChocMIDlet.getInstance().getFilesDir(), name);
		if (data == null)
		{
			file.delete();
			return;
		}
		try
		{
			writeFile(file, data);
		}
		catch (IOException e)
		{
		}
	}

	public static void enableWritingToRecordStore(boolean enabled)
	{
		smWritingToRecordStoreEnabled = enabled;
	}

	/**
	 * @return the property from /assets/toolkit.properties, or null if it is not set.
	 */
	public static String getToolkitProperty(int key)
	{
		if (smProperties == null)
		{
			smProperties = new Properties();
			try
			{
				InputStream in = getResourceStream("toolkit.properties");
				smProperties.load(in);
				in.close();
			}
			catch (IOException e)
			{
			}
		}
		return smProperties.getProperty("" + key);
	}

	public static ILicenseManager getLicenseManager()
	{
		return FreeTrial.getLicenseManager();
	}

	public static IHighScore getHighScoreManager()
	{
		if (smHighScoreManager == null)
		{
			smHighScoreManager = new HighScoreManager();
		}
		return smHighScoreManager;
	}

	/**
	 * Event 2 (from the options menu) hands TapjoyConfig.TJEventCode to the game on the next frame.
	 */
	public static void toolkitEventOccurred(int event)
	{
		if (event == 2)
		{
			smPendingTapjoyEvent = TapjoyConfig.TJEventCode;
		}
	}

	/**
	 * Delivers the options-menu event as the softkey press it stands for: 1 (main menu) is MENU
	 * on the map and PAUSE in the game, 2 (play the level) and 4 (purchase) are the key in slot 3.
	 */
	static void deliverToolkitEvent()
	{
		int code = smPendingTapjoyEvent;
		if (code == -1)
		{
			return;
		}
		smPendingTapjoyEvent = -1;

		int softkeyId = -1;
		if (code == 1)
		{
			softkeyId = (Game.getMCurrentState() == 37) ? 13 : 9;
		}
		else if (code == 2 || code == 4)
		{
			softkeyId = getSoftKey(3);
		}
		if (softkeyId != -1)
		{
			DChocMIDlet.getInstance().keyEventOccurred(softkeyId, 3);
		}
	}

	/**
	 * @return 9 up, 11 left, 12 fire, 13 right or 15 down (the keypad codes 2, 4, 5, 6, 8), or 0.
	 */
	public static int getToolkitGameAction(int keyCode)
	{
		switch (keyCode)
		{
			case 19:
			case 9:
				return 9;
			case 20:
			case 15:
				return 15;
			case 21:
			case 11:
				return 11;
			case 22:
			case 13:
				return 13;
			case 23:
			case 12:
				return 12;
			default:
				return 0;
		}
	}

	public static void createSoftKeyButton(int softkeyId, int textId, IButton button, int style)
	{
		smSoftKeyButtons[softkeyId] = button;
		smSoftKeyTypes[softkeyId] = style;
	}

	/**
	 * Creates a softkey with a text button in the softkey font, as the softkey table's text keys.
	 * @param image not drawn; softkeys show no icon.
	 */
	public static void createSoftKey(int softkeyId, int textId, Image image, int style)
	{
		ImageFont[] fonts = {smSoftkeyImageFont, smSoftkeyImageFont};
		createSoftKeyButton(softkeyId, textId, new ScalingButton(0, 0, -1, -1, 4, 67, getText(textId), new int[] {851974, 851977}, 0, 0, 0, fonts, -1, null), style);
	}

	public static void setSoftkeyImageFont(ImageFont font)
	{
		smSoftkeyImageFont = font;
	}

	public static IButton getButton(int softkeyId)
	{
		return smSoftKeyButtons[softkeyId];
	}

	/**
	 * @return the style the softkey was created with, or -1 for an unknown id.
	 */
	public static int getSoftKeyType(int softkeyId)
	{
		if (softkeyId < 0 || softkeyId >= MAX_SOFTKEYS || smSoftKeyButtons[softkeyId] == null)
		{
			return -1;
		}
		return smSoftKeyTypes[softkeyId];
	}

	/**
	 * Shows the softkey in the slot, at the slot's place.
	 */
	public static void setSoftKey(int softkeyId, int slot)
	{
		activateSoftKey(softkeyId, slot);
		smSoftKeyPositioned[softkeyId] = false;
	}

	/**
	 * Shows the softkey in the slot with its top-left corner at (x, y).
	 */
	public static void setSoftKeyPosition(int softkeyId, int slot, int x, int y)
	{
		activateSoftKey(softkeyId, slot);
		smSoftKeyPositioned[softkeyId] = true;
		smSoftKeyButtons[softkeyId].setPosition(x, y);
	}

	private static void activateSoftKey(int softkeyId, int slot)
	{
		int i = 0;
		while (i < smActiveSoftKeyCount && smActiveSoftKeys[i] != softkeyId)
		{
			i++;
		}
		if (i == smActiveSoftKeyCount)
		{
			smActiveSoftKeys[smActiveSoftKeyCount++] = softkeyId;
		}
		smSoftKeySlots[softkeyId] = slot;
	}

	/**
	 * @return the softkey last set in the slot, or -1 if the slot is empty.
	 */
	public static int getSoftKey(int slot)
	{
		for (int i = smActiveSoftKeyCount; --i >= 0; )
		{
			if (smSoftKeySlots[smActiveSoftKeys[i]] == slot)
			{
				return smActiveSoftKeys[i];
			}
		}
		return -1;
	}

	public static void removeAllSoftKeys()
	{
		smActiveSoftKeyCount = 0;
	}

	/**
	 * Disabled softkeys are still drawn but take no pointer input.
	 */
	public static void setSoftKeysEnabled(boolean enabled)
	{
		smSoftKeysEnabled = enabled;
	}

	/**
	 * Sets the places of slots 0 and 1: the left softkey leftX from the left edge and leftBottom
	 * above the bottom edge, the right one rightRight from the right edge and rightBottom above
	 * the bottom edge.
	 */
	public static void setDefaultSoftkeyMargins(int leftX, int leftBottom, int rightRight, int rightBottom)
	{
		smLeftSoftKeyX = leftX;
		smLeftSoftKeyBottom = leftBottom;
		smRightSoftKeyRight = rightRight;
		smRightSoftKeyBottom = rightBottom;
	}

	/**
	 * The softkeys overlay the screen, so no area is reserved for them.
	 */
	public static int getSoftKeyAreaHeight()
	{
		return Statics.CUSTOM_SOFTKEY_AREA_HEIGHT;
	}

	/**
	 * Places the active softkeys that have no explicit position: each at its slot's place, or
	 * beside the key before it in the same slot.
	 */
	private static void layoutSoftKeys()
	{
		int width = getScreenWidth();
		int height = getScreenHeight();
		for (int i = 0; i < smActiveSoftKeyCount; i++)
		{
			int id = smActiveSoftKeys[i];
			if (smSoftKeyPositioned[id])
			{
				continue;
			}
			IButton button = smSoftKeyButtons[id];
			int slot = smSoftKeySlots[id];

			IButton previous = null;
			for (int j = 0; j < i; j++)
			{
				int other = smActiveSoftKeys[j];
				if (smSoftKeySlots[other] == slot && !smSoftKeyPositioned[other])
				{
					previous = smSoftKeyButtons[other];
				}
			}

			int x, y;
			if (slot == 0)
			{
				x = (previous == null) ? smLeftSoftKeyX : previous.getX() + previous.getWidth() + SOFTKEY_GAP;
				y = height - smLeftSoftKeyBottom - button.getHeight();
			}
			else if (slot == 1 || slot == 4)
			{
				x = ((previous == null) ? width - smRightSoftKeyRight : previous.getX() - SOFTKEY_GAP) - button.getWidth();
				y = (slot == 1) ? height - smRightSoftKeyBottom - button.getHeight() : Statics.SOFT_KEY_MARGIN;
			}
			else
			{
				x = (previous == null) ? (width - button.getWidth()) >> 1 : previous.getX() + previous.getWidth() + SOFTKEY_GAP;
				y = height - Statics.SOFT_KEY_MARGIN - button.getHeight();
			}
			button.setPosition(x, y);
		}
	}

	/**
	 * Offers a pointer event to the softkeys.
	 * @return whether it belongs to a gesture that started on an active softkey; the game does
	 * not get such events.
	 */
	static boolean softKeyPointerEvent(int x, int y, int type)
	{
		if (type == 0)
		{
			smSoftKeyGesture = false;
			if (smSoftKeysEnabled)
			{
				layoutSoftKeys();
				for (int i = 0; i < smActiveSoftKeyCount; i++)
				{
					if (smSoftKeyButtons[smActiveSoftKeys[i]].pointerEventOccurred(x, y, type))
					{
						smSoftKeyGesture = true;
					}
				}
			}
			return smSoftKeyGesture;
		}

		boolean softKeyGesture = smSoftKeyGesture;
		if (softKeyGesture)
		{
			for (int i = 0; i < smActiveSoftKeyCount; i++)
			{
				smSoftKeyButtons[smActiveSoftKeys[i]].pointerEventOccurred(x, y, type);
			}
		}
		if (type == 1)
		{
			smSoftKeyGesture = false;
		}
		return softKeyGesture;
	}

	/**
	 * Updates the active softkeys; a released one becomes keyEventOccurred(id, 3).
	 */
	static void updateSoftKeys(int deltaTime)
	{
		layoutSoftKeys();
		int count = smActiveSoftKeyCount;
		int[] ids = new int[count];
		System.arraycopy(smActiveSoftKeys, 0, ids, 0, count);
		for (int i = 0; i < count; i++)
		{
			if (smSoftKeyButtons[ids[i]].logicUpdate(deltaTime) != null)
			{
				DChocMIDlet.getInstance().keyEventOccurred(ids[i], 3);
			}
		}
	}

	static void drawSoftKeys(Graphics g)
	{
		layoutSoftKeys();
		for (int i = 0; i < smActiveSoftKeyCount; i++)
		{
			smSoftKeyButtons[smActiveSoftKeys[i]].doDraw(g);
		}
	}

	/**
	 * Plays the sound as music, replacing the music playing; nothing plays at music volume 0.
	 * @param loopCount -1 repeats it until stopped, n plays it n times.
	 */
	public static void playMusic(int soundId, int loopCount)
	{
		stopMusic();
		if (smMusicVolume == 0)
		{
			return;
		}
		if (loadSound(soundId))
		{
			float volume = smMusicVolume / 10f;
			smMusicStream = smSoundPool.play(smSamples[soundId], volume, volume, 1, loopCount == -1 ? -1 : loopCount - 1, 1f);
		}
		else
		{
			smPendingMusic = new int[] {soundId, loopCount};
		}
	}

	public static void stopMusic()
	{
		smPendingMusic = null;
		if (smMusicStream != 0)
		{
			smSoundPool.stop(smMusicStream);
			smMusicStream = 0;
		}
	}

	/**
	 * Plays the sound once over the music; nothing plays at effect volume 0.
	 */
	public static void playSoundEffect(int soundId, int loopCount)
	{
		if (smSoundEffectVolume != 0 && loadSound(soundId))
		{
			float volume = smSoundEffectVolume / 10f;
			smSoundPool.play(smSamples[soundId], volume, volume, 0, loopCount == -1 ? -1 : loopCount - 1, 1f);
		}
	}

	/**
	 * Starts loading the sound (the WAV resource /assets/<soundId>, copied to the cache
	 * directory) if it is not loaded.
	 * @return whether it is loaded and can play now.
	 */
	private static boolean loadSound(int soundId)
	{
		if (smSoundPool == null)
		{
			smSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			smSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
			{
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
				{
					for (int id = 0; id < smSamples.length; id++)
					{
						if (smSamples[id] == sampleId && status == 0)
						{
							smSamplesLoaded[id] = true;
							if (smPendingMusic != null && smPendingMusic[0] == id)
							{
								playMusic(id, smPendingMusic[1]);
							}
						}
					}
				}
			});
		}
		if (smSamples[soundId] == 0)
		{
			byte[] data = getResourceBytes(soundId);
			if (data == null)
			{
				return false;
			}
			try
			{
				File file = new File(DChocMIDlet.getInstance().getCacheDir(), "sound" + soundId + ".wav");
				writeFile(file, data);
				smSamples[soundId] = smSoundPool.load(file.getPath(), 1);
			}
			catch (IOException e)
			{
				return false;
			}
		}
		return smSamplesLoaded[soundId];
	}

	/**
	 * Pauses what plays while the application is paused.
	 */
	static void pauseSounds()
	{
		if (smSoundPool != null)
		{
			smSoundPool.autoPause();
		}
	}

	static void resumeSounds()
	{
		if (smSoundPool != null)
		{
			smSoundPool.autoResume();
		}
	}

	/**
	 * Volume 0 stops the music.
	 */
	public static void setMusicVolume(int volume)
	{
		smMusicVolume = volume;
		if (volume == 0)
		{
			stopMusic();
		}
	}

	public static int getMusicVolume()
	{
		return smMusicVolume;
	}

	public static void setSoundEffectVolume(int volume)
	{
		smSoundEffectVolume = volume;
	}

	public static int getSoundEffectVolume()
	{
		return smSoundEffectVolume;
	}

	/**
	 * Vibrates only in builds that use the vibra (Statics.USE_VIBRA); this one does not.
	 */
	public static void vibrate(int ms)
	{
		if (Statics.USE_VIBRA)
		{
			((Vibrator)DChocMIDlet.getInstance().getSystemService(android.content.Context.VIBRATOR_SERVICE)).vibrate(ms);
		}
	}
}
