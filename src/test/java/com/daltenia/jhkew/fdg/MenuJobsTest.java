package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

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
	@Test
	public void freeTrialEndsWithThePlayTimeAndPastTheLaunchLimitOnlyLinksToTheFullGame() throws Exception
	{
		try (ScriptPlayer player = ScriptPlayer.launch())
		{
			// The notice's OK, the main menu, the expired screen's link and exit at the play
			// time's end, the notice at the next launch, the expired screen at the sixth.
			assertEquals(Arrays.asList("26 1 -1", "38 -1 -1", "27 24 6", "26 1 -1", "26 24 6"), player.playFile("scripts/free-trial.txt", "shot .*",
					() -> Game.getMCurrentState() + " " + Toolkit.getSoftKey(0) + " " + Toolkit.getSoftKey(1)));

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

		try (ScriptPlayer player = ScriptPlayer.launch())
		{
			// The flow's state, level 0's state, the money spent and the music volume at each shot:
			// the main menu, play menu, achievements (twice), high scores, play menu, options,
			// instructions, about, settings (music off), the reset asked, refused and done, the
			// main menu
			assertEquals(Arrays.asList("38 1 1234 5", "38 1 1234 5", "17 1 1234 5", "17 1 1234 5", "23 1 1234 5", "38 1 1234 5",
					"38 1 1234 5", "38 1 1234 5", "38 1 1234 5", "38 1 1234 0", "38 1 1234 0", "38 1 1234 0", "38 3 0 0", "38 3 0 0"),
					player.playFile("scripts/main-menu.txt", "shot .*", () -> Game.getMCurrentState() + " " + Game.smLevelStates[0] + " "
							+ Game.smSpendMoney + " " + Toolkit.getMusicVolume()));
			// The settings box shows its buttons (the music switch's left end).
			assertEquals(0xFF37474F, ScriptPlayer.readShot("shots/main-menu/10-settings-music-off.png").getPixel(188, 132));
			// The reset box's inside is its frame's middle tiles, not the fill below them.
			assertEquals(0xFF3E2723, ScriptPlayer.readShot("shots/main-menu/11-reset-confirmation.png").getPixel(300, 150));

			Intent getMoreGames = Shadows.shadowOf(player.getActivity()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, getMoreGames.getAction());
			assertEquals("Get More Games URL", getMoreGames.getDataString());
			assertTrue(player.getActivity().isFinishing());
		}
	}

	@Test
	public void highScoresOfTwoGamesShowFromTheMenuButTheTrialSavesNone() throws Exception
	{
		// The scores in the table after each game, from the menu, and after the restart: record
		// writing is off in the trial, so the table was never saved.
		assertEquals(Arrays.asList("33 1", "33 2", "23 2", "23 0"), ScriptPlayer.replay("scripts/high-scores.txt",
				() -> Game.getMCurrentState() + " " + ((int[])ScriptPlayer.field(Toolkit.getHighScoreManager(), "mCounts"))[0]));
		assertNull(Toolkit.readRecord("hs"));
	}

	@Test
	public void progressOfTheFirstMapVisitIsNotSavedInTheTrial() throws Exception
	{
		assertEquals(Arrays.asList("37 3", "37 0", "37 3"), ScriptPlayer.replay("scripts/progress.txt", () -> Game.getMCurrentState() + " " + Game.smLevelStates[0]));
		// The launch count was written before the trial turned record writing off.
		assertNotNull(Toolkit.readRecord("pc"));
		assertNull(Toolkit.readRecord("gamedata"));
	}

	@Test
	public void musicSwitchedOffIsReadBackByTheNextStartWhereWritingIsOn() throws Exception
	{
		try (ScriptPlayer player = ScriptPlayer.launch())
		{
			// The trial turns record writing off at the start; here it is on again, as for the
			// high-score table in HighScoreManagerTest. The notice's OK, OPTIONS, SETTINGS, the
			// music off, OK; then a new start up to the main menu.
			player.play("wait 1000");
			Toolkit.enableWritingToRecordStore(true);
			player.play("tap 37 302", "wait 5000", "tap 284 183", "wait 1000", "tap 284 162", "wait 1000", "tap 284 132", "wait 500",
					"tap 414 207", "wait 1000", "restart", "wait 1000", "tap 37 302", "wait 5000");
			assertEquals(38, Game.getMCurrentState());
			assertEquals(0, Toolkit.getMusicVolume());
		}
	}

	@Test
	public void musicFollowsTheScreenAndItsSwitchAndButtonsPlayTheirEffect() throws Exception
	{
		try (ScriptPlayer player = ScriptPlayer.launch())
		{
			// The starts of the menu music (3), the map music (1) and the buttons' effect (0) at
			// the main menu, the map, the menus again; with the music off no map music, but the
			// buttons' effects go on; the music on again.
			List<String> seen = player.playFile("scripts/sound.txt", "shot .*",
					() -> player.getSoundPlays(3).size() + " " + player.getSoundPlays(1).size() + " " + player.getSoundPlays(0).size());
			assertEquals(Arrays.asList("1 0 0", "1 1 1", "2 1 1"), seen.subList(0, 3));
			assertTrue(seen.get(3).matches("2 1 ([2-9]|\\d\\d)"));
			assertTrue(seen.get(4).startsWith("3 1 "));

			// Music loops, effects play once, both at the default volume.
			ShadowSoundPool.Playback music = player.getSoundPlays(3).get(0);
			assertEquals(new ShadowSoundPool.Playback(music.soundId, 0.5f, 0.5f, 1, -1, 1f), music);
			ShadowSoundPool.Playback effect = player.getSoundPlays(0).get(0);
			assertEquals(new ShadowSoundPool.Playback(effect.soundId, 0.5f, 0.5f, 0, 0, 1f), effect);
		}
	}
}
