package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;

import com.pelvario.common.TapjoyConfig;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The map, replaying scripts/map.txt as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapJobTest
{
	@Test
	public void theIntroOpensTheFirstLevelsAndATappedOneIsPlayed() throws Exception
	{
		// the flow's state, the map's state and the selected level at each shot: intro (1), fade
		// in (2), levels opening (4), the dialogue, then the map (0) with level 0, the locked level
		// 12 and the open level 11 selected, and the mine of level 11 (state 29)
		assertEquals(Arrays.asList("37/1/0", "37/1/0", "37/1/0", "37/1/0", "37/2/0", "37/4/0", "37/0/0", "37/0/0", "37/0/0",
				"37/0/12", "37/0/12", "37/0/11", "37/0/11", "29/0/11", "29/0/11", "29/0/11"),
				ScriptPlayer.replay("scripts/map.txt", () -> Game.getMCurrentState() + "/" + Map.getMapState() + "/" + Game.smSelectedLevel));
		for (int level = 0; level < 31; level++)
		{
			// the first twelve open, the others locked, the bonus and legendary mines hidden
			assertEquals(level < 12 ? 0 : level < 25 ? 2 : 4, Game.smLevelStates[level]);
		}
		assertEquals(11, TapjoyConfig.getMGameEngine().getCurrentLevel());
	}
}
