package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs DCDynamite as Android would and replays a script of user input (see
 * ScriptPlayer), saving PNGs of the screen. Not part of the test run; started with
 * mvn -q -B test -Dtest=ScriptRunner -Dsurefire.failIfNoSpecifiedTests=false -Dscript=scripts/example.txt
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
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
