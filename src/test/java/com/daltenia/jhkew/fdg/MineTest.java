package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mine's map and its miner, played through GameEngine the way Game runs a level (state 29:
 * load and initLevel, then logicUpdate and doDraw every frame, with the player's keys and
 * touches). The level is LEVELS[1] of the assets: the miner starts on the surface at (5, 3),
 * right of the shop (13, 12, 14 at x 2 to 4), with a gold vein of two chunks (32) below the
 * mine's entrance at (7, 4), dirt below and a hidden area (fog) in rows 8 and 9.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest
{
	private static final int	LEVEL			= 1;
	private static final int	KEY_UP			= 19;
	private static final int	KEY_DOWN		= 20;
	private static final int	KEY_LEFT		= 21;
	private static final int	KEY_RIGHT		= 22;
	private static final int	KEY_FIRE		= 23;
	private static final int	SOFTKEY_ITEMS	= 42;

	private GameEngine			mEngine;
	private Graphics			mScreen;
	private ScrollingMap		mMap;
	private int					mWidth;

	@Before
	public void playLevel() throws Exception
	{
		// The framework's start (Game, fonts, softkeys), then the animations Game loads first.
		DCDynamite midlet = Robolectric.buildActivity(DCDynamite.class).create().get();
		for (int i = 0; i < 10; i++)
		{
			midlet.logicUpdate(40);
		}
		for (int step = 0; step < ResourceManager.getLoadingCount(ResourceManager.INITIAL_LOADING); step++)
		{
			ResourceManager.doLoadingStep(ResourceManager.INITIAL_LOADING, step, 0);
		}

		Game.smNeedToShowHelp = false;
		mEngine = new GameEngine();
		for (int step = 0; step < 18; step++)
		{
			mEngine.load(step);
			if (step >= 8)
			{
				mEngine.initLevel(LEVEL, step - 8);
			}
		}
		mScreen = Image.createImage(Toolkit.getScreenWidth(), Toolkit.getScreenHeight()).getGraphics();
		mMap = (ScrollingMap) engineField("mScrollingMap");
		mWidth = mMap.getLevelWidth();

		// the briefing, then the mine once the characters have spoken
		frames(2);
		press(KEY_FIRE);
		frames(10);
		for (int i = 0; i < 20 && mEngine.isCharacterTalking(); i++)
		{
			press(KEY_FIRE);
			frames(10);
		}
		assertEquals(1, mEngine.getGameState());
		assertEquals(5 + 3 * mWidth, player().getTileIndex());
	}

	private void frames(int count)
	{
		for (int i = 0; i < count; i++)
		{
			mEngine.logicUpdate(40);
			mEngine.doDraw(mScreen);
		}
	}

	private void press(int key)
	{
		mEngine.keyEventOccurred(key, 0);
		frames(1);
		mEngine.keyEventOccurred(key, 1);
	}

	/** A key press, then frames until the miner stands again (she digs on until the tile is open). */
	private void step(int key)
	{
		press(key);
		for (int i = 0; i < 200 && player().getState() != 0; i++)
		{
			frames(1);
		}
	}

	private void tap(int x, int y)
	{
		mEngine.pointerEventOccurred(x, y, 0);
		frames(1);
		mEngine.pointerEventOccurred(x, y, 1);
		frames(1);
	}

	private Object engineField(String name) throws Exception
	{
		Field field = GameEngine.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(mEngine);
	}

	private Players player()
	{
		try
		{
			return (Players) engineField("mPlayer");
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	/** Walks to the mine's entrance and digs the gold vein below it, then steps into it. */
	private void digTheVein()
	{
		step(KEY_RIGHT);
		step(KEY_RIGHT);
		step(KEY_DOWN);
		assertEquals(7 + 4 * mWidth, player().getTileIndex());
	}

	@Test
	public void digsAGoldVeinIntoTheBagAndCashesItAtTheShop()
	{
		int vein = 7 + 4 * mWidth;
		assertEquals(Tile.TYPE_TILE_GOLD_VEIN_SMALL, mMap.getTileType(vein));

		digTheVein();
		frames(15);
		assertFalse(mMap.isSolidTile(vein));
		assertEquals(2, player().getNumberOfChunksInBag());

		int money = GameEngine.mMoneyToReach;
		step(KEY_UP);
		step(KEY_LEFT);
		step(KEY_LEFT);
		step(KEY_LEFT);
		frames(20);
		assertEquals(Tile.TYPE_TILE_SHOP_RIGHT, player().getTileTypeWereStandingOn());
		assertEquals(money + 2000, GameEngine.mMoneyToReach);
		assertEquals(0, player().getNumberOfChunksInBag());

		// the shop's door opens the shop
		step(KEY_LEFT);
		frames(2);
		assertEquals(3, mEngine.getGameState());
	}

	@Test
	public void theFogOfAHiddenAreaOpensAroundTheMinerAsSheGoesDown()
	{
		FogOfWar fog = mMap.getFogOfWar();
		digTheVein();
		step(KEY_DOWN);
		step(KEY_DOWN);
		assertEquals(7 + 6 * mWidth, player().getTileIndex());
		assertFalse(fog.isTileRevealed(7 + 8 * mWidth));

		step(KEY_DOWN);
		assertTrue(fog.isTileRevealed(7 + 8 * mWidth));
		assertFalse(fog.isTileRevealed(7 + 9 * mWidth));
	}

	@Test
	public void aTunnelBlastBlowsTheDirtAwayBesideTheMiner() throws Exception
	{
		digTheVein();
		int left = 6 + 4 * mWidth;
		assertTrue(mMap.isSolidTile(left));

		Inventory inventory = (Inventory) engineField("mInventory");
		mEngine.keyEventOccurred(SOFTKEY_ITEMS, 3);
		frames(20);
		for (int i = 0; i < 5 && inventory.getSelectedItem() != 0; i++)
		{
			tap(inventory.getSlotX() + 2, inventory.getSlotY(0) + 2);
		}
		frames(2);
		// the explosion preview's tile left of the miner
		tap(6 * 40 + 20 - mMap.getScrollingOffsetX(), 4 * 40 + 20 - mMap.getScrollingOffsetY());
		frames(10);

		assertEquals(Tile.TYPE_TILE_TUNNEL, mMap.getTileType(left));
		assertEquals(Tile.TYPE_TILE_TUNNEL, mMap.getTileType(left + 2));
		assertTrue(mMap.isSolidTile(left - 1));
	}
}
