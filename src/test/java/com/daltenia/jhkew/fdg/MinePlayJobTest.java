package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;

import com.pelvario.common.TapjoyConfig;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Mine play (issue Step 8, job 2), replaying scripts/mine-play.txt as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MinePlayJobTest
{
	/**
	 * Plays the script from the game's start and notes what the running mine shows at each shot.
	 */
	static List<String> play(String script, Function<GameEngine, String> note) throws Exception
	{
		List<String> seen = new ArrayList<>();
		try (ScriptPlayer player = ScriptPlayer.launch())
		{
			for (String line : Files.readAllLines(Paths.get(script)))
			{
				player.play(line);
				if (line.startsWith("shot"))
				{
					seen.add(note.apply(TapjoyConfig.getMGameEngine()));
				}
			}
		}
		return seen;
	}

	/** A private field of the engine or of one of its parts, where nothing public shows it. */
	static Object field(Object owner, String name)
	{
		try
		{
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The miner's tile as x,y. */
	static String tile(GameEngine engine)
	{
		Players player = (Players) field(engine, "mPlayer");
		return player.getTileX() + "," + player.getTileY();
	}

	/** Turns left, the days counted as 40 turns each (the HUD's number). */
	static int turns(GameEngine engine)
	{
		return (Integer) field(engine, "mDaysLeft") * 40 + (Integer) field(engine, "mTurnsLeft");
	}

	@Test
	public void theMinerMovesDigsGoldCashesItAndTheDaysGoBy() throws Exception
	{
		List<String> seen = play("scripts/mine-play.txt", engine -> engine.getGameState() + " " + tile(engine) + " bag "
				+ ((Players) field(engine, "mPlayer")).getNumberOfChunksInBag() + " money " + GameEngine.mMoneyToReach + " turns "
				+ turns(engine) + " view " + ((ScrollingMap) field(engine, "mScrollingMap")).getScrollingOffsetY() + " tutorial "
				+ field(engine, "mCurrentTutorial"));
		// instructions (state 15), briefing (5), the mine (1) with the first tutorial step; moved by
		// a tap and a key (tutorial steps 1 and 2 follow her); the gold
		// dug into the bag and cashed at the shop; the map dragged in state 2 and back, then by two
		// fingers; the first day gone (160 turns are 3 days and a day's 40 turns)
		assertEquals(Arrays.asList("15 5,3 bag 0 money 0 turns 160 view 0 tutorial -1", "5 5,3 bag 0 money 0 turns 160 view 0 tutorial -1",
				"1 5,3 bag 0 money 0 turns 160 view 0 tutorial 0", "1 5,3 bag 0 money 0 turns 160 view 0 tutorial 0",
				"1 7,3 bag 0 money 0 turns 158 view 0 tutorial 2", "1 7,4 bag 2 money 0 turns 153 view 40 tutorial 3",
				"1 4,3 bag 0 money 2000 turns 149 view 0 tutorial 3", "2 4,3 bag 0 money 2000 turns 149 view 160 tutorial 3",
				"1 4,3 bag 0 money 2000 turns 149 view 0 tutorial 3", "1 4,3 bag 0 money 2000 turns 149 view 160 tutorial 3",
				"1 5,3 bag 0 money 2000 turns 116 view 0 tutorial 3"), seen);
	}
}
