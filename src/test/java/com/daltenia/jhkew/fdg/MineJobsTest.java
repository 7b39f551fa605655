/*
 * Plays the game from launch through one script per test and, at chosen PNG-saving lines, checks
 * the game's statics, the running engine and its map. start reads the script and launches a
 * ScriptPlayer. playTo then moves a single cursor forward through that script, so a test must name
 * its shots in the order the script saves them. JUnit builds a new instance for each test, so the
 * cursor starts at zero every time, and close stops the player afterwards.
 */
package com.daltenia.jhkew.fdg;

import static com.daltenia.jhkew.fdg.MinePlayJobTest.engine;
import static com.daltenia.jhkew.fdg.MinePlayJobTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvario.common.TapjoyConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mines' items, shop, results, pause menu and quick game, each played from the start as a
 * user plays it, with the input of its script under scripts/ (the start command replays the
 * same), checked through the game's own state where the script saves a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest
{
	/**
	 * Null until start has launched the game, which close relies on.
	 */
	private ScriptPlayer	mPlayer;
	private List<String>	mScript;
	/**
	 * Index of the next script line to play; playTo leaves it just past the shot it stopped at, so
	 * the next call resumes from there.
	 */
	private int				mLine;

	/**
	 * Reads the whole script before launching, so a missing file fails the test before any game
	 * starts.
	 */
	private void start(String script) throws Exception
	{
		mScript = Files.readAllLines(new File(script).toPath());
		mPlayer = ScriptPlayer.launch();
	}

	/** Plays the script on to the line that saves the PNG named, and that line. */
	private void playTo(String png) throws Exception
	{
		while (mLine < mScript.size())
		{
			String line = mScript.get(mLine++);
			mPlayer.play(line);
			// The shot line has already been played, so its PNG is saved before the caller checks
			// the state; the name is matched as a substring, so a name that also occurs in an
			// earlier shot line stops there first.
			if (line.startsWith("shot ") && line.contains(png))
			{
				return;
			}
		}
		// Reached when the script ends without that shot, as when a name is misspelt or asked for
		// after its shot has already been passed.
		throw new AssertionError("no shot " + png);
	}

	@After
	public void close()
	{
		// Skipped when start failed before the game was launched.
		if (mPlayer != null)
		{
			mPlayer.close();
		}
	}

	private static boolean open(int x, int y)
	{
		// Tiles are indexed row by row with 15 to a row, so (7, 6) is index 7 + 6 * 15 = 97.
		return !map().isSolidTile(x + y * 15);
	}

	@Test
	public void itemsAreBoughtAndUsedFromTheInventory() throws Exception
	{
		start("scripts/items.txt");
		playTo("01-rest-and-chat");
		assertTrue(engine().isCharacterTalking());
		LevelMine level = GameEngine.smLevel;
		// The level's starting counts for inventory slots 0 to 4, in slot order, for the
		// comparison after the result.
		int[] start = {level.getInventoryTunnelBlast(), level.getInventoryMoleBlast(), level.getInventoryBurrowCharge(),
				level.getInventoryTowerCharge(), level.getInventorySupport()};
		playTo("02-bought");
		assertEquals(-1, level.getShopRumorAmount());
		// The shop's buys land in slots 5, 7 and 8, one each.
		assertEquals(1, Game.smInventoryObjects[5]);
		assertEquals(1, Game.smInventoryObjects[7]);
		assertEquals(1, Game.smInventoryObjects[8]);

		playTo("05-burrow-charge");
		assertTrue(open(7, 6) && open(7, 9));
		playTo("06-tower-charge");
		assertTrue(open(6, 4));
		playTo("07-mole-blast");
		assertTrue(open(4, 5));
		playTo("08-tunnel-blast");
		// The tunnel blast's reach on row 5 ends before column 10.
		assertTrue(open(9, 5) && !open(10, 5));
		playTo("10-underground-shop-set");
		// Tile (7, 5), index 82, has become the middle of the underground shop.
		assertEquals(Tile.TYPE_TILE_INSIDE_SHOP_MIDDLE, map().getTileType(7 + 5 * 15));
		playTo("11-underground-shop");
		assertEquals(3, engine().getGameState());
		playTo("16-result");
		assertEquals(7, engine().getGameState());
		// one of each charge and of the supports used; the underground shop and the maps are gone
		for (int i = 0; i < start.length; i++)
		{
			// Each starting count drops by exactly one, so a level that starts with 3 supports
			// ends with 2; the message names the slot that fails.
			assertEquals("item " + i, start[i] - 1, Game.smInventoryObjects[i]);
		}
		assertEquals(0, Game.smInventoryObjects[5] + Game.smInventoryObjects[7] + Game.smInventoryObjects[8]);
	}

	@Test
	public void shopSellsAtTheLevelsPricesForMoneyOnly() throws Exception
	{
		start("scripts/shop.txt");
		playTo("03-booster-pack");
		// Tapping the booster pack leaves the shop in its microtransaction purchase state.
		assertEquals(Shop.SHOP_STATE_MICROTRANSACTION_PURCHASE, TapjoyConfig.shopInstance.getmShopState());
		playTo("05-no-money");
		// With no money at this shot, nothing has been bought.
		assertEquals(0, GameEngine.mMoneyToReach);
		assertEquals(0, Game.smInventoryObjects[0]);
		playTo("08-mine");
		LevelMine level = GameEngine.smLevel;
		// The two buys cost the level's own prices: with prices of 300 and 200, 500 is spent and
		// two chunks' gold less 500 is left.
		int spent = level.getShopTunnelBlastPrice() + level.getShopBurrowChargePrice();
		assertEquals(spent, GameEngine.smSpendMoneyInShop);
		assertEquals(2 * Tuner.GOLD_IN_A_CHUNK - spent, GameEngine.mMoneyToReach);
		assertEquals(1, Game.smInventoryObjects[0]);
		// The burrow charge adds one to the level's starting count, while slot 0 holds only the
		// one bought.
		assertEquals(level.getInventoryBurrowCharge() + 1, Game.smInventoryObjects[2]);
		// the booster pack was offered, nothing bought
		for (int i = Inventory.NUMBER_OF_NORMAL_OBJECTS; i < Inventory.NUMBER_OF_ALL_OBJECTS; i++)
		{
			assertEquals(0, Game.smInventoryObjects[i]);
		}
	}

	@Test
	public void aFailedMineIsRetriedAndCompletedMinesOpenTheNext() throws Exception
	{
		start("scripts/results.txt");
		playTo("03-map-failed");
		// After the failed try, mine 5 stays open with no stars.
		assertEquals(37, Game.getMCurrentState());
		assertEquals(Game.LEVEL_STATE_OPEN, Game.smLevelStates[5]);
		assertEquals(0, Game.smLevelStars[5]);
		playTo("06-map-completed");
		assertEquals(Game.LEVEL_STATE_COMPLETED, Game.smLevelStates[5]);
		assertEquals(2, Game.smLevelStars[5]);
		playTo("09-map-next-open");
		// Completing mine 11 with one star opens both 12 and 13, while 14 stays locked.
		assertEquals(Game.LEVEL_STATE_COMPLETED, Game.smLevelStates[11]);
		assertEquals(1, Game.smLevelStars[11]);
		assertEquals(Game.LEVEL_STATE_OPEN, Game.smLevelStates[12]);
		assertEquals(Game.LEVEL_STATE_OPEN, Game.smLevelStates[13]);
		assertEquals(Game.LEVEL_STATE_LOCKED, Game.smLevelStates[14]);
		// Achievement 0 has been reached by this point and achievement 1 has not.
		assertTrue(Statistics.getInstance().achievementCompleted(0));
		assertFalse(Statistics.getInstance().achievementCompleted(1));
	}

	@Test
	public void pauseMenuContinuesShowsStatusMutesRestartsAndLeaves() throws Exception
	{
		start("scripts/pause-menu.txt");
		playTo("01-menu");
		assertEquals(39, Game.getMCurrentState());
		playTo("02-continued");
		assertEquals(29, Game.getMCurrentState());
		playTo("03-mine-status");
		assertTrue(engine().mShowMineStatus);
		playTo("04-music-off");
		assertEquals(39, Game.getMCurrentState());
		// Muting keeps the game in state 39 and sets the music volume to 0.
		assertEquals(0, Toolkit.getMusicVolume());
		playTo("06-restarted");
		assertEquals(29, Game.getMCurrentState());
		// A restart goes back to the briefing, with the game in state 29.
		assertEquals(GameEngine.STATE_MINE_BRIEFING, engine().getGameState());
		playTo("08-menu-confirm");
		assertEquals(1, engine().getGameState());
		playTo("09-main-menu");
		// Leaving takes a confirm step before the game reaches state 38.
		assertEquals(38, Game.getMCurrentState());
	}

	@Test
	public void quickGameEndsInTheHighScoreTableAndIsReplayed() throws Exception
	{
		start("scripts/quick-game.txt");
		playTo("01-digging");
		// eleven rows down: the first checkpoint passed
		assertEquals(1, ScriptPlayer.field(engine(), "mNumberOfCheckPointsPassed"));
		playTo("02-high-score-table");
		assertEquals(33, Game.getMCurrentState());
		IHighScore table = Toolkit.getHighScoreManager();
		// Read from the high-score manager's private arrays: the first table holds one score,
		// equal to the engine's quick-game score.
		assertEquals(1, ((int[]) ScriptPlayer.field(table, "mCounts"))[0]);
		assertEquals(engine().getQuickGameScore(), ((int[][]) ScriptPlayer.field(table, "mScores"))[0][0]);
		playTo("03-result");
		assertEquals(29, Game.getMCurrentState());
		assertEquals(7, engine().getGameState());
		playTo("04-replay");
		// The replay starts the quick-game level again and adds no second score to the table.
		assertEquals(Tuner.QUICK_GAME_LEVEL, engine().getCurrentLevel());
		assertEquals(1, engine().getGameState());
		assertEquals(1, ((int[]) ScriptPlayer.field(table, "mCounts"))[0]);
	}
}
