package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
		List<Integer> bars = new ArrayList<Integer>();
		try (ScriptPlayer player = ScriptPlayer.launch())
		{
			player.setShotListener(shot -> bars.add(barLength(shot)));
			player.playFile("scripts/launch.txt");
			// The start-up branches lead to the trial's notice, with its OK softkey.
			assertEquals(26, Game.getMCurrentState());
			assertEquals(1, Toolkit.getSoftKey(0));
		}
		for (int i = 1; i < 4; i++)
		{
			assertTrue("loading shot " + (i + 1), bars.get(i) > bars.get(i - 1));
		}
	}

	/**
	 * @return how far the colour at the left end of the bottom row goes in the saved shot.
	 */
	private static int barLength(String shot)
	{
		try
		{
			Bitmap screen = ScriptPlayer.readShot(shot);
			int x = 1;
			while (x < screen.getWidth() && screen.getPixel(x, 310) == screen.getPixel(0, 310))
			{
				x++;
			}
			return x;
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
