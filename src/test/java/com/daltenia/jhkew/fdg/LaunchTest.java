package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 1, the launch, as scripts/launch.txt plays it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest
{
	@Test
	public void loadingBarFillsStageByStageThenTheTrialNoticeShows() throws Exception
	{
		try (ScriptPlayer player = ScriptPlayer.launch())
		{
			player.playFile("scripts/launch.txt");
		}
		// The start-up branches lead to the trial's notice, with its OK softkey.
		assertEquals(26, Game.getMCurrentState());
		assertEquals(1, Toolkit.getSoftKey(0));
		for (int shot = 2; shot <= 4; shot++)
		{
			assertTrue("loading shot " + shot, barLength(shot) > barLength(shot - 1));
		}
	}

	/**
	 * @return how far the colour at the left end of the bottom row goes in the loading shot.
	 */
	private static int barLength(int shot) throws Exception
	{
		Bitmap screen = ScriptPlayer.readShot("shots/launch/0" + shot + "-loading.png");
		int x = 1;
		while (x < screen.getWidth() && screen.getPixel(x, 310) == screen.getPixel(0, 310))
		{
			x++;
		}
		return x;
	}
}
