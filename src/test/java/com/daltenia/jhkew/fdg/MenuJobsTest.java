package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Jobs 2 to 6 of the start: the free trial, the main menu, the high scores, the progress and the
 * sound, each as its script in scripts/ plays it. The game is checked at the script's shots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuJobsTest
{
	private ScriptPlayer mPlayer;

	/**
	 * Plays the script.
	 * @return what the probe gave at each shot, by the shot's file name.
	 */
	private Map<String, String> play(String script, Supplier<String> probe) throws Exception
	{
		Map<String, String> seen = new HashMap<String, String>();
		mPlayer.setShotListener(shot -> seen.put(shot.substring(shot.lastIndexOf('/') + 1), probe.get()));
		mPlayer.playFile(script);
		return seen;
	}

	@Test
	public void freeTrialEndsWithThePlayTimeAndPastTheLaunchLimitOnlyLinksToTheFullGame() throws Exception
	{
		try (ScriptPlayer player = mPlayer = ScriptPlayer.launch())
		{
			Map<String, String> seen = play("scripts/free-trial.txt", () -> Game.getMCurrentState() + " " + Toolkit.getSoftKey(0) + " " + Toolkit.getSoftKey(1));
			// The notice's OK, the main menu, the expired screen's link and exit at the play
			// time's end, the notice at the next launch, the expired screen at the sixth.
			assertEquals("26 1 -1", seen.get("01-notice.png"));
			assertEquals("38 -1 -1", seen.get("02-main-menu.png"));
			assertEquals("27 24 6", seen.get("03-play-time-over.png"));
			assertEquals("26 1 -1", seen.get("04-notice-second-launch.png"));
			assertEquals("26 24 6", seen.get("05-expired.png"));

			Intent link = Shadows.shadowOf(player.getActivity()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals(Toolkit.getToolkitProperty(10), link.getDataString());
			assertTrue(player.getActivity().isFinishing());
			assertEquals(6, Toolkit.readRecord("pc")[0]);
		}
	}

	@Test
	public void mainMenuOpensEveryScreenAndLeadsBackItsSettingsActAndExitEnds() throws Exception
	{
		// Progress of an earlier game, the first fields of "gamedata": no help, level 0, no
		// visits, 1234 spent, the first mine completed.
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(record);
		out.write(new byte[7]);
		out.writeInt(1234);
		out.writeByte(Game.LEVEL_STATE_COMPLETED);
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gamedata").toPath(), record.toByteArray());

		try (ScriptPlayer player = mPlayer = ScriptPlayer.launch())
		{
			Map<String, String> seen = play("scripts/main-menu.txt", () -> Game.getMCurrentState() + " " + Game.smLevelStates[0] + " " + Game.smSpendMoney + " " + Toolkit.getMusicVolume());
			assertEquals("38 1 1234 5", seen.get("01-main-menu.png"));
			assertEquals("17 1 1234 5", seen.get("03-achievements.png"));
			assertEquals("23 1 1234 5", seen.get("05-high-scores.png"));
			assertEquals("38 1 1234 5", seen.get("06-back-to-play-menu.png"));
			assertEquals("38 1 1234 0", seen.get("10-settings-music-off.png"));
			// The settings box shows its buttons (the music switch's left end).
			assertEquals(0xFF37474F, ScriptPlayer.readShot("shots/main-menu/10-settings-music-off.png").getPixel(188, 132));
			assertEquals("38 1 1234 0", seen.get("12-reset-refused.png"));
			assertEquals("38 3 0 0", seen.get("13-reset-done.png"));

			Intent getMoreGames = Shadows.shadowOf(player.getActivity()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, getMoreGames.getAction());
			assertEquals("Get More Games URL", getMoreGames.getDataString());
			assertTrue(player.getActivity().isFinishing());
		}
	}

	@Test
	public void highScoresOfTwoGamesShowFromTheMenuButTheTrialSavesNone() throws Exception
	{
		Field counts = HighScoreManager.class.getDeclaredField("mCounts");
		counts.setAccessible(true);
		try (ScriptPlayer player = mPlayer = ScriptPlayer.launch())
		{
			Map<String, String> seen = play("scripts/high-scores.txt", () -> {
				try
				{
					return Game.getMCurrentState() + " " + ((int[])counts.get(Toolkit.getHighScoreManager()))[0];
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
			});
			assertEquals("33 1", seen.get("01-first-score.png"));
			assertEquals("33 2", seen.get("02-second-score.png"));
			assertEquals("23 2", seen.get("03-table.png"));
			// Record writing is off in the trial: the table was never saved.
			assertEquals("23 0", seen.get("04-table-after-restart.png"));
			assertNull(Toolkit.readRecord("hs"));
		}
	}

	@Test
	public void progressOfTheFirstMapVisitIsNotSavedInTheTrial() throws Exception
	{
		try (ScriptPlayer player = mPlayer = ScriptPlayer.launch())
		{
			Map<String, String> seen = play("scripts/progress.txt", () -> Game.getMCurrentState() + " " + Game.smLevelStates[0]);
			assertEquals("37 3", seen.get("01-map-intro.png"));
			assertEquals("37 0", seen.get("02-mines-opened.png"));
			assertEquals("37 3", seen.get("03-map-intro-again.png"));
			// The launch count was written before the trial turned record writing off.
			assertNotNull(Toolkit.readRecord("pc"));
			assertNull(Toolkit.readRecord("gamedata"));
		}
	}

	@Test
	public void musicFollowsTheScreenAndItsSwitchAndButtonsPlayTheirEffect() throws Exception
	{
		try (ScriptPlayer player = mPlayer = ScriptPlayer.launch())
		{
			// The starts of the menu music (3), the map music (1) and the buttons' effect (0).
			Map<String, String> seen = play("scripts/sound.txt", () -> player.getSoundPlays(3).size() + " " + player.getSoundPlays(1).size() + " " + player.getSoundPlays(0).size());
			assertEquals("1 0 0", seen.get("01-main-menu.png"));
			assertEquals("1 1 1", seen.get("02-map.png"));
			assertEquals("2 1 1", seen.get("03-menus-again.png"));
			// No map music with the music off, but the buttons' effects go on.
			assertTrue(seen.get("04-map-music-off.png").matches("2 1 ([2-9]|\\d\\d)"));
			assertTrue(seen.get("05-music-on.png").startsWith("3 1 "));

			// Music loops, effects play once, both at the default volume.
			ShadowSoundPool.Playback music = player.getSoundPlays(3).get(0);
			assertEquals(new ShadowSoundPool.Playback(music.soundId, 0.5f, 0.5f, 1, -1, 1f), music);
			ShadowSoundPool.Playback effect = player.getSoundPlays(0).get(0);
			assertEquals(new ShadowSoundPool.Playback(effect.soundId, 0.5f, 0.5f, 0, 0, 1f), effect);
		}
	}
}
