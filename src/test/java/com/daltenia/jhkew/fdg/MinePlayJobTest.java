package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelvario.common.TapjoyConfig;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Mine play, replaying scripts/mine-play.txt as the start command does; what the mine shows is
 * read here for the mine's tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MinePlayJobTest
{
	/** The running mine. */
	static GameEngine engine()
	{
		return TapjoyConfig.getMGameEngine();
	}

	/** A private field of the running mine, where nothing public shows it. */
	static Object part(String name)
	{
		return ScriptPlayer.field(engine(), name);
	}

	static ScrollingMap map()
	{
		return (ScrollingMap) part("mScrollingMap");
	}

	/** The miner's tile as x,y, and the chunks of gold in her bag. */
	static String tile()
	{
		Players player = (Players) part("mPlayer");
		return player.getTileX() + "," + player.getTileY();
	}

	static int bag()
	{
		return ((Players) part("mPlayer")).getNumberOfChunksInBag();
	}

	/** Turns left, the days counted as 40 turns each (the HUD's number). */
	static int turns()
	{
		return (Integer) part("mDaysLeft") * 40 + (Integer) part("mTurnsLeft");
	}

	@Test
	public void theMinerMovesDigsGoldCashesItAndTheDaysGoBy() throws Exception
	{
		// instructions (state 15), briefing (5), the mine (1) with the first tutorial step; moved by
		// a tap and a key (tutorial steps 1 and 2 follow her); the gold dug into the bag and cashed
		// at the shop; the map dragged in state 2 and back, then by two fingers; the first day
		// gone (160 turns are 3 days and a day's 40 turns)
		try (ScriptPlayer player = ScriptPlayer.launch())
		{
			assertEquals(Arrays.asList("15 5,3 bag 0 money 0 turns 160 view 0 tutorial -1", "5 5,3 bag 0 money 0 turns 160 view 0 tutorial -1",
					"1 5,3 bag 0 money 0 turns 160 view 0 tutorial 0", "1 5,3 bag 0 money 0 turns 160 view 0 tutorial 0",
					"1 7,3 bag 0 money 0 turns 158 view 0 tutorial 2", "1 7,4 bag 2 money 0 turns 153 view 39 tutorial 3",
					"1 4,3 bag 0 money 2000 turns 149 view 0 tutorial 3", "2 4,3 bag 0 money 2000 turns 149 view 160 tutorial 3",
					"1 4,3 bag 0 money 2000 turns 149 view 0 tutorial 3", "1 4,3 bag 0 money 2000 turns 149 view 160 tutorial 3",
					"1 5,3 bag 0 money 2000 turns 116 view 0 tutorial 3"),
					player.playFile("scripts/mine-play.txt", "shot .*", () -> engine().getGameState() + " " + tile() + " bag " + bag()
							+ " money " + GameEngine.mMoneyToReach + " turns " + turns() + " view " + map().getScrollingOffsetY()
							+ " tutorial " + part("mCurrentTutorial")));

			// the path's update toward the tile above her on the surface, which no path enters, ends
			// (run apart, so that a walk along a chain that never reaches her fails here)
			int width = map().getLevelWidth();
			int start = ((Players) part("mPlayer")).getTileIndex();
			ShortPath path = (ShortPath) part("mShortPath");
			path.generate(map(), start);
			Thread update = new Thread(() -> path.logicUpdate(40, start - width, false, start, 1));
			update.setDaemon(true);
			update.start();
			update.join(5000);
			assertFalse(update.isAlive());

			// a leaves emitter's leaf, a particle with no sprite, is drawn
			ParticleSystem particles = (ParticleSystem) part("mParticles");
			particles.addEmitter(ParticleSystem.EMITTER_TYPE_LEAVES);
			particles.logicUpdate(ParticleSystem.EMITTER_UPDATE_PERIOD[ParticleSystem.EMITTER_TYPE_LEAVES], true);
			particles.doDraw(Image.createImage(100, 100).getGraphics(), 0, 0);
		}
	}
}
