package com.daltenia.jhkew.fdg;

import static com.daltenia.jhkew.fdg.MinePlayJobTest.field;
import static com.daltenia.jhkew.fdg.MinePlayJobTest.play;
import static com.daltenia.jhkew.fdg.MinePlayJobTest.tile;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mine's goals (issue Step 8, job 2): the gold milestones, the depth, the surface, the trapped
 * miners and the artifact, each met in a level of its own, replaying its script as the start
 * command does. A bonus goal met adds 2000 to the money (GameEngine.bonusGoalAchieved).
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
				play("scripts/mine-win.txt", engine -> Game.getMCurrentState() + " " + engine.getGameState() + " bag "
						+ ((Players) field(engine, "mPlayer")).getNumberOfChunksInBag() + " money " + GameEngine.mMoneyToReach
						+ " milestones " + field(engine, "mCurrentGoldMilestone")));
		assertEquals(1, Game.smLevelStates[0]);
		assertEquals(3, Game.smLevelStars[0]);
		assertEquals(Map.MAP_STATE_NORMAL, Map.getMapState());
	}

	@Test
	public void theDepthGoalIsMetAtItsRow() throws Exception
	{
		assertEquals(Arrays.asList("5,3 money 500 depth false", "5,10 money 2500 depth true"),
				play("scripts/mine-depth.txt", engine -> tile(engine) + " money " + GameEngine.mMoneyToReach + " depth "
						+ field(engine, "mMineDepthReached")));
	}

	@Test
	public void theSurfaceGoalIsMetWhenTheMinerClimbsOut() throws Exception
	{
		assertEquals(Arrays.asList("11,8 money 500 surface false", "11,3 money 2500 surface true"),
				play("scripts/mine-surface.txt", engine -> tile(engine) + " money " + GameEngine.mMoneyToReach + " surface "
						+ field(engine, "mSurfaceReached")));
	}

	@Test
	public void trappedMinersAreRescuedOneByOneAndAllOfThemMeetTheGoal() throws Exception
	{
		// each rescue is told, then paid 2000; all rescued is the goal's 2000 more
		assertEquals(Arrays.asList("8,7 talking true money 500 rescued 1", "12,10 talking true money 2500 rescued 2",
				"12,10 talking false money 6500 rescued 2"),
				play("scripts/mine-rescue.txt", engine -> tile(engine) + " talking " + engine.isCharacterTalking() + " money "
						+ GameEngine.mMoneyToReach + " rescued "
						+ Arrays.stream((int[][]) field(engine, "mTrappedMiners")).filter(miner -> miner[2] == 1).count()));
	}

	@Test
	public void theArtifactsDoorHoldsTheArtifactAndItsScreen() throws Exception
	{
		// the tutorial on the way, the artifact found (1000 and the goal's 2000), its screen
		// (prepared, phase 1, then shown, 2)
		assertEquals(Arrays.asList("7,3 talking false money 0 screen 0", "7,6 talking true money 0 screen 0",
				"11,8 talking true money 3000 screen 1", "11,8 talking false money 3000 screen 2", "11,8 talking false money 3000 screen 0"),
				play("scripts/mine-artifact.txt", engine -> tile(engine) + " talking " + engine.isCharacterTalking() + " money "
						+ GameEngine.mMoneyToReach + " screen " + ((ArtifactScreen) field(engine, "mArtifactScreen")).getArtifactScreenPhase()));
		assertEquals(1, Game.smLevelArtifacts[0]);
		assertEquals(1, Game.smArtifactsFound);
	}
}
