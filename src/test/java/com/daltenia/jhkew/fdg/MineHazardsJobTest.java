package com.daltenia.jhkew.fdg;

import static com.daltenia.jhkew.fdg.MinePlayJobTest.bag;
import static com.daltenia.jhkew.fdg.MinePlayJobTest.engine;
import static com.daltenia.jhkew.fdg.MinePlayJobTest.map;
import static com.daltenia.jhkew.fdg.MinePlayJobTest.part;
import static com.daltenia.jhkew.fdg.MinePlayJobTest.tile;
import static com.daltenia.jhkew.fdg.MinePlayJobTest.turns;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mine's hazards and boxes: a collapse, lava and ice, gas, bats and a Pandora box, each in a
 * level of its own, replaying its script as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineHazardsJobTest
{
	/** The lava, ice or gas entry of the tile x, y (LavaIceGas), -1 for none. */
	private static int hazard(int x, int y)
	{
		return LavaIceGas.getInstance().getType(x + y * map().getLevelWidth());
	}

	@Test
	public void aCollapseBuriesTheMinerAndSendsHerBackToTheShop() throws Exception
	{
		// the tunnel's tile by the shaft has caved in (57) while she stood beside it; she digs back
		// into it and it caves in on her: at the shop's door, 20 turns and her 500 gone (4000 less,
		// down to 0), her two chunks cashed
		assertEquals(Arrays.asList("5,7 money 500 turns 183 talking false tunnel 57 9", "3,3 money 2000 turns 159 talking true tunnel 57 57",
				"3,3 money 2000 turns 159 talking false tunnel 57 57"),
				ScriptPlayer.replay("scripts/mine-collapse.txt", () -> tile() + " money " + GameEngine.mMoneyToReach + " turns " + turns()
						+ " talking " + engine().isCharacterTalking() + " tunnel " + map().getTileType(6, 7) + " " + map().getTileType(5, 7)));
	}

	@Test
	public void lavaWakesBurnsTheMinerAndHardensOnHer() throws Exception
	{
		// above the sleeping lava (10); beside it: woken (11), it flows onto her (2) and she drops a
		// chunk; she stays, it hardens (53) on her against the ice (54): back at the shop, 20 turns
		// less; back above it, she digs it like a small rock
		assertEquals(Arrays.asList("7,8 bag 2 money 500 turns 185 talking false tiles 30 51 54 lava -1 10",
				"7,9 bag 1 money 500 turns 183 talking false tiles 4 51 54 lava 2 11",
				"3,3 bag 0 money 1000 turns 163 talking true tiles 53 53 54 lava -1 -1",
				"3,3 bag 0 money 1000 turns 163 talking false tiles 53 53 54 lava -1 -1",
				"7,8 bag 0 money 1000 turns 154 talking false tiles 53 53 54 lava -1 -1",
				"7,9 bag 0 money 1000 turns 150 talking false tiles 4 53 54 lava -1 -1"),
				ScriptPlayer.replay("scripts/mine-lava.txt", () -> tile() + " bag " + bag()
						+ " money " + GameEngine.mMoneyToReach + " turns " + turns() + " talking " + engine().isCharacterTalking() + " tiles "
						+ map().getTileType(7, 9) + " " + map().getTileType(8, 9) + " " + map().getTileType(6, 9) + " lava " + hazard(7, 9) + " "
						+ hazard(8, 9)));
	}

	@Test
	public void gasSpreadsAlongTheTunnelAndABlastSetsItOff() throws Exception
	{
		// the pocket's gas (0) let out, spread along the tunnel into the shaft, set off by the blast
		// down the shaft: gone (-1)
		assertEquals(Arrays.asList("8,8 gas 0 0 0 -1", "11,7 gas 0 0 0 0", "11,7 gas 0 0 0 0", "11,7 gas 0 0 0 0", "11,7 gas -1 -1 -1 -1",
				"11,7 gas -1 -1 -1 -1"),
				ScriptPlayer.replay("scripts/mine-gas.txt", () -> tile() + " gas " + hazard(8, 8) + " " + hazard(9, 8) + " "
						+ hazard(10, 8) + " " + hazard(11, 8)));
	}

	@Test
	public void aBatComesOutOfItsCaveAndMakesTheMinerDropGold() throws Exception
	{
		// type/state/tile: none yet; a bat out at 7,8 (state 0, resting); flying at her (5); she runs
		// into it: a chunk dropped, the bat falls (4)
		assertEquals(Arrays.asList("7,7 bag 2 bats -1/-1/0,0 -1/-1/0,0", "7,7 bag 2 bats 0/0/7,8 -1/-1/0,0", "2,7 bag 2 bats 0/5/4,7 -1/-1/0,0",
				"3,7 bag 1 bats 0/4/3,7 -1/-1/0,0"),
				ScriptPlayer.replay("scripts/mine-bats.txt", () -> {
					StringBuilder bats = new StringBuilder(tile() + " bag "
							+ bag() + " bats");
					for (int[] bat : (int[][]) ScriptPlayer.field(part("mCreatures"), "mLevelCreatures"))
					{
						// type, state, tile
						bats.append(' ').append(bat[0]).append('/').append(bat[1]).append('/').append(bat[4]).append(',').append(bat[5]);
					}
					return bats.toString();
				}));
	}

	@Test
	public void aPandoraBoxOpensOnItsEffect() throws Exception
	{
		// the box opened (state 10), its effect drawn from those the level allows: the gold sense
		// (state 13) shows the box at 10,7 that the fog hid
		assertEquals(Arrays.asList("7,7 state 1 effect null box seen false", "6,7 state 10 effect PANDORA GOLD SENSE box seen false",
				"6,7 state 10 effect PANDORA GOLD SENSE box seen false", "6,7 state 13 effect PANDORA GOLD SENSE box seen true",
				"6,7 state 1 effect PANDORA GOLD SENSE box seen true"),
				ScriptPlayer.replay("scripts/mine-pandora.txt", () -> tile() + " state " + engine().getGameState() + " effect "
						+ part("mPandoraString") + " box seen "
						+ map().getFogOfWar().isTileRevealed(10 + 7 * 15)));
	}
}
