package com.daltenia.jhkew.fdg;

import static com.daltenia.jhkew.fdg.MinePlayJobTest.bag;
import static com.daltenia.jhkew.fdg.MinePlayJobTest.engine;
import static com.daltenia.jhkew.fdg.MinePlayJobTest.map;
import static com.daltenia.jhkew.fdg.MinePlayJobTest.part;
import static com.daltenia.jhkew.fdg.MinePlayJobTest.tile;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mine's goals: the gold milestones, the depth, the surface, the trapped miners and the
 * artifact, each met in a level of its own, replaying its script as the start command does. A bonus goal met adds 2000 to the money (GameEngine.bonusGoalAchieved).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineGoalsJobTest
{
	@Test
	public void theThirdGoldMilestoneEndsTheMineAndTheMapShowsItCompleted() throws Exception
	{
		// the game's state, the mine's state, the bag, the money and the milestones reached
		assertEquals(Arrays.asList("29 1 bag 10 money 0 milestones 0", "29 12 bag 0 money 10000 milestones 3",
				"29 7 bag 0 money 10000 milestones 3", "37 7 bag 0 money 10000 milestones 3"),
				ScriptPlayer.replay("scripts/mine-win.txt", () -> Game.getMCurrentState() + " " + engine().getGameState() + " bag " + bag()
						+ " money " + GameEngine.mMoneyToReach + " milestones " + part("mCurrentGoldMilestone")));
		assertEquals(1, Game.smLevelStates[0]);
		assertEquals(3, Game.smLevelStars[0]);
		assertEquals(Map.MAP_STATE_NORMAL, Map.getMapState());
	}

	@Test
	public void theDepthGoalIsMetAtItsRowAndTheFogOpensAroundTheMiner() throws Exception
	{
		// the tile below her: on the surface; in the hidden area at the mine's bottom
		assertEquals(Arrays.asList("5,3 money 500 depth false below seen true", "5,10 money 2500 depth true below seen true"),
				ScriptPlayer.replay("scripts/mine-depth.txt", () -> tile() + " money " + GameEngine.mMoneyToReach + " depth "
						+ part("mMineDepthReached") + " below seen "
						+ map().getFogOfWar().isTileRevealed(((Players) part("mPlayer")).getTileIndex() + map().getLevelWidth())));
	}

	@Test
	public void theSurfaceGoalIsMetWhenTheMinerClimbsOut() throws Exception
	{
		assertEquals(Arrays.asList("11,8 money 500 surface false", "11,3 money 2500 surface true"),
				ScriptPlayer.replay("scripts/mine-surface.txt", () -> tile() + " money " + GameEngine.mMoneyToReach + " surface "
						+ part("mSurfaceReached")));
	}

	@Test
	public void trappedMinersAreRescuedOneByOneAndAllOfThemMeetTheGoal() throws Exception
	{
		// each rescue is told, then paid 2000; all rescued is the goal's 2000 more
		assertEquals(Arrays.asList("8,7 talking true money 500 rescued 1", "12,10 talking true money 2500 rescued 2",
				"12,10 talking false money 6500 rescued 2"),
				ScriptPlayer.replay("scripts/mine-rescue.txt", () -> tile() + " talking " + engine().isCharacterTalking() + " money "
						+ GameEngine.mMoneyToReach + " rescued " + Arrays.stream((int[][]) part("mTrappedMiners")).filter(miner -> miner[2] == 1).count()));
	}

	@Test
	public void theArtifactsDoorHoldsTheArtifactAndItsScreen() throws Exception
	{
		// the tutorial on the way, the artifact found (1000 and the goal's 2000), its screen
		// (prepared, phase 1, then shown, 2)
		assertEquals(Arrays.asList("7,3 talking false money 0 screen 0", "7,6 talking true money 0 screen 0",
				"11,8 talking true money 3000 screen 1", "11,8 talking false money 3000 screen 2", "11,8 talking false money 3000 screen 0"),
				ScriptPlayer.replay("scripts/mine-artifact.txt", () -> tile() + " talking " + engine().isCharacterTalking() + " money "
						+ GameEngine.mMoneyToReach + " screen " + ((ArtifactScreen) part("mArtifactScreen")).getArtifactScreenPhase()));
		assertEquals(1, Game.smLevelArtifacts[0]);
		assertEquals(1, Game.smArtifactsFound);
	}
}
