package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs DCDynamite as Android would and replays a script of user input (see
 * ScriptPlayer), saving PNGs of the screen. Not part of the test run; started with
 * mvn -q -B test -Dtest=ScriptRunner -Dsurefire.failIfNoSpecifiedTests=false -Dscript=scripts/example.txt
 * The game's classes are instrumented (robolectric.properties), so that the clock they read
 * (System.currentTimeMillis: the random seed, loading slices, drags) is Robolectric's, which runs
 * with the frames as a device's does; a script then plays out the same in every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScriptRunner
{
	@Test
	public void run() throws Exception
	{
		String script = System.getProperty("script");
		assertNotNull("-Dscript=<file> names the script", script);
		try (ScriptPlayer player = ScriptPlayer.launch())
		{
			player.playFile(script);
		}
	}
}
