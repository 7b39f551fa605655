package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HighScoreManagerTest
{
	/**
	 * Starts as a new process does, with the record store writable: a trial's licence manager
	 * (FreeTrial.setState(2)) turns writing off for the run, and other tests may have run one.
	 */
	@Before
	public void createActivity() throws Exception
	{
		Robolectric.buildActivity(DCDynamite.class).create();
		Toolkit.enableWritingToRecordStore(true);
		ImageFont font = new ImageFont(Toolkit.getImage(393216), Toolkit.getResourceStream(458752), null, 0x000000, -1);
		MenuObject.setDefaultImageFonts(font, font, font);
	}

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
	public void tableIsKeptAcrossARestart()
	{
		IHighScore manager = new HighScoreManager();
		for (int score = 100; score <= 500; score += 100)
		{
			assertTrue(offerScore(manager, score));
		}

		IHighScore restarted = new HighScoreManager();
		assertFalse(offerScore(restarted, 50));
		assertTrue(offerScore(restarted, 150));
		assertFalse(offerScore(restarted, 100));
	}

	@Test
	public void clearedTableTakesAnyScore()
	{
		IHighScore manager = new HighScoreManager();
		for (int score = 100; score <= 500; score += 100)
		{
			offerScore(manager, score);
		}
		manager.clearScores();

		assertTrue(offerScore(new HighScoreManager(), 1));
	}
}
