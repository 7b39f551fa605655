package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The high-score table's record (the trial keeps the high-score job from saving it): what a full
 * table takes, and a cleared table, after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HighScoreManagerTest
{
	/**
	 * Offers a score after a game as Game does, and closes the table with its OK softkey if the
	 * score made it.
	 */
	private static boolean offerScore(IHighScore manager, int score)
	{
		manager.insertScore(0, new int[] { score }, null);
		if (!manager.setState(1))
		{
			return false;
		}
		// Game offers the same score again on its next update; the manager must end that there.
		manager.insertScore(0, new int[] { score }, null);
		assertFalse(manager.setState(1));
		assertEquals(0, manager.logicUpdate(40));
		manager.keyEventOccurred(1, 3);
		assertEquals(1, manager.logicUpdate(40));
		return true;
	}

	@Test
	public void fullTableTakesOnlyABetterScoreAndIsKeptAcrossARestartAsIsAClearedOne() throws Exception
	{
		// A new process, with the record store writable (a trial run turns writing off).
		Robolectric.buildActivity(DCDynamite.class).create();
		Toolkit.enableWritingToRecordStore(true);
		ImageFont font = new ImageFont(Toolkit.getImage(393216), Toolkit.getResourceStream(458752), null, 0x000000, -1);
		MenuObject.setDefaultImageFonts(font, font, font);

		IHighScore manager = new HighScoreManager();
		for (int score = 100; score <= 500; score += 100)
		{
			assertTrue(offerScore(manager, score));
		}
		IHighScore restarted = new HighScoreManager();
		assertFalse(offerScore(restarted, 50));
		assertTrue(offerScore(restarted, 150));
		assertFalse(offerScore(restarted, 100));

		restarted.clearScores();
		assertTrue(offerScore(new HighScoreManager(), 1));
	}
}
