package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The generated data files (tools/AssetGenerator.java) read through the game's own readers.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest
{
	@Test
	public void fontsFillTheirImagesAndTheBatsAnimate() throws Exception
	{
		// Each font's glyph cells, laid end to end, fill its image.
		StringBuilder printable = new StringBuilder();
		for (char c = ' '; c <= '~'; c++)
		{
			printable.append(c);
		}
		for (int[] ids : new int[][] {{393216, 458752}, {524288, 589824}, {262144, 327680}, {131072, 196608}})
		{
			Image image = Toolkit.getImage(ids[0]);
			ImageFont font = new ImageFont(image, Toolkit.getResourceStream(ids[1]), null, 0, -1);
			assertEquals(image.getWidth(), font.stringWidth(printable.toString()));
			assertEquals(image.getHeight(), font.getHeight());
		}
		// The bats' animations are Android raw resources.
		Robolectric.buildActivity(DChocMIDletTest.Host.class).setup();
		for (int id : Creatures.RES_IDS)
		{
			assertTrue(DavinciUtilities.loadAnimation(id).getFrameCount() > 0);
		}
	}

	@Test
	public void everyLevelLoadsWithItsShopAndGoldForItsLastMilestone()
	{
		LevelDataProvider data = new ToolkitDataProvider();
		TileManager tiles = new TileManager(13959184, data);
		for (int level = 0; level < Tuner.LEVELS.length; level++)
		{
			LevelMine mine = new LevelMine(Tuner.LEVELS[level], data, tiles);
			Tile[] ground = null, front = null;
			int width = 0;
			for (LayerLink layer : mine.getLayers())
			{
				if (layer.getType() == 0)
				{
					ground = layer.getLayerGround().getTiles();
				}
				else if (layer.getType() == 1)
				{
					front = layer.getLayerForegroundTiles().getTiles();
					width = layer.getLayerForegroundTiles().getWidth();
				}
			}
			// As wide as the screen, so initLevel does not widen it.
			assertTrue(width * 40 >= Toolkit.getScreenWidth());
			assertEquals(front.length, ground.length);
			byte[] start = mine.getStartLocation();
			Tile standing = front[start[0] + start[1] * width];
			assertTrue(standing == null || standing.getCollision() == 0);
			if (level != Tuner.QUICK_GAME_LEVEL)
			{
				int chunks = 0;
				boolean shop = false;
				for (int i = 0; i < front.length; i++)
				{
					int type = front[i] == null ? -1 : front[i].getType();
					if (type >= 31 && type <= 38)
					{
						chunks += Tuner.GOLD_IN_A_VEIN[type == 38 ? 4 : type - 31];
					}
					// GameEngine.goToShop looks for the shop in the first five rows.
					shop |= type == 12 && i < width * 5;
				}
				assertTrue("shop in level " + level, shop);
				assertTrue("gold in level " + level, mine.getLevelStartMoney() + chunks * 1000 >= mine.getGoalGoldMilestone3());
			}
		}
		// Every tile of the set has its image (initLevel loads them all).
		for (int i = 0; i < tiles.getTileSet(0).size(); i++)
		{
			tiles.getTileSet(0).getTile(i).load(data);
			assertNotNull(tiles.getTileSet(0).getTile(i).getImage());
		}
	}
}
