/*
 * Runs a fixed pool of tile-based creatures, each stored as a row of nine ints in mLevelCreatures
 * and driven by a per-slot state machine; only the bat type is given sprites and wake-up
 * behaviour. createCreature claims a free row, activateCreatureMovement wakes idle bats and picks
 * the next tile for bats that are idle or waiting between steps, and logicUpdate advances
 * animations, slides creatures one tile over BAT_MOVEMENT_TIME and plays the death fall.
 * setCreatureState is the only place that assigns a creature's sprite, swapping in the clip for
 * its new state. The kill and query methods test tiles against creature positions and directions,
 * and doDraw renders the creatures against the scroll offset.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class Creatures {

	/**
	 * Clip resources loaded by loadResources into mSprites in this order, so each position here is
	 * the index that the ANIMATION_BAT_ constants select.
	 */
	public static final int RES_IDS[] = { 
		R.raw.creature_dying, R.raw.creature_left_land,
		R.raw.creature_right_land, R.raw.creature_sleep,
		R.raw.creature_left, R.raw.creature_right,
		R.raw.creature_left_drop, R.raw.creature_right_drop };
	
	/**
	 * Type cell value for a free slot; createCreature claims only rows holding it.
	 */
	public static final int CREATURE_TYPE_NONE = -1;
	public static final int CREATURE_TYPE_BAT = 0;
	public static final int CREATURE_TYPE_RAT = 1;
	
	public static final int ANIMATION_BAT_DEATH = 0;
	public static final int ANIMATION_BAT_DROP_LEFT = 1;
	public static final int ANIMATION_BAT_DROP_RIGHT = 2;
	public static final int ANIMATION_BAT_IDLE = 3;
	public static final int ANIMATION_BAT_FLIGHT_LEFT = 4;
	public static final int ANIMATION_BAT_FLIGHT_RIGHT = 5;
	public static final int ANIMATION_BAT_LAND_LEFT = 6;
	public static final int ANIMATION_BAT_LAND_RIGHT = 7;
	
	/**
	 * Each creature row holds this many ints, addressed by the LEVEL_CREATURE_CELL_ indices below.
	 * X and Y are pixel positions while alive but offsets from the tile origin while dying; TILE_X
	 * and TILE_Y are the tile the creature stands on or is leaving.
	 */
	private static final int LEVEL_CREATURE_CELLS_AMOUNT = 9;
	private static final int LEVEL_CREATURE_CELL_TYPE = 0;
	private static final int LEVEL_CREATURE_CELL_STATE = 1;
	private static final int LEVEL_CREATURE_CELL_X = 2;
	private static final int LEVEL_CREATURE_CELL_Y = 3;
	private static final int LEVEL_CREATURE_CELL_TILE_X = 4;
	private static final int LEVEL_CREATURE_CELL_TILE_Y = 5;
	private static final int LEVEL_CREATURE_CELL_DIRECTION = 6;
	/**
	 * Accumulated update time: progress across a tile while moving, time since death while dying.
	 */
	private static final int LEVEL_CREATURE_CELL_TIMER = 7;
	/**
	 * Counts idle turns up before a bat takes off, then counts down the tiles still to fly.
	 */
	private static final int LEVEL_CREATURE_CELL_TURN_COUNTER = 8;
	
	/**
	 * Bat cycle: IDLE, START_MOVE until the take-off clip ends, MOVE for one tile, then WAIT
	 * between tiles or STOP_MOVE until the landing clip ends, and back to IDLE. DYING runs the
	 * fall and NONE marks an inactive slot.
	 */
	private static final int CREATURE_STATE_IDLE = 0;
	private static final int CREATURE_STATE_START_MOVE = 1;
	private static final int CREATURE_STATE_MOVE = 2;
	private static final int CREATURE_STATE_STOP_MOVE = 3;
	private static final int CREATURE_STATE_DYING= 4;
	private static final int CREATURE_STATE_WAIT_PLAYER_TO_MOVE_TO_CONTINUE_MOVING= 5;
	private static final int CREATURE_STATE_NONE = -1;
	
	/**
	 * Time units a bat needs to cross one tile; logicUpdate scales the slide by it.
	 */
	private static final int BAT_MOVEMENT_TIME = 500;
	private static final int BAT_STOP_TURNS_AMOUNT = 5;
	private static final int BAT_TURNS_AMOUNT = 3;
	
	/**
	 * Static tile step per direction index, shared by all instances and refilled by every
	 * constructor given a nonzero amount.
	 */
	private static int [][] smDirectionCoordinates;
	
	private int mLevelCreatures [][];
	/**
	 * Current sprite per slot, null until setCreatureState gives a bat one; other types stay null
	 * and are skipped by logicUpdate and doDraw.
	 */
	private SpriteObject mCreatureSprites [];
	/**
	 * Shared clips indexed by the ANIMATION_BAT_ constants; creature sprites are clones of these.
	 */
	private SpriteObject mSprites [];
	private ScrollingMap mScrollingMap;

	public Creatures(int levelCreaturesAmount, ScrollingMap scrollingMap) {
		mLevelCreatures = new int [levelCreaturesAmount][LEVEL_CREATURE_CELLS_AMOUNT];
		// With zero slots nothing else is set up: the sprite arrays stay null and the direction
		// table is not filled, and the per-slot loops elsewhere simply run no iterations.
		if (levelCreaturesAmount != 0) {
		mCreatureSprites = new SpriteObject [levelCreaturesAmount];
		int i;
		for (i = 0; i < levelCreaturesAmount; i++) {
			// The type cell marks a free slot, which is what createCreature looks for; the state
			// starts as NONE so an unused slot matches no tile query.
			mLevelCreatures[i][0] = CREATURE_TYPE_NONE;
			mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] = CREATURE_STATE_NONE;
		}
		
		mScrollingMap = scrollingMap;

		// tile offsets per direction: 0 up, right, 2 down, left
		smDirectionCoordinates = new int[4][2];
		smDirectionCoordinates[0][0] = 0;
		smDirectionCoordinates[0][1] = -1;

		smDirectionCoordinates[GameEngine.DIRECTION_RIGHT][0] = 1;
		smDirectionCoordinates[GameEngine.DIRECTION_RIGHT][1] = 0;

		smDirectionCoordinates[2][0] = 0;
		smDirectionCoordinates[2][1] = 1;

		smDirectionCoordinates[GameEngine.DIRECTION_LEFT][0] = -1;
		smDirectionCoordinates[GameEngine.DIRECTION_LEFT][1] = 0;

		loadResources();
		}
	}

	private void loadResources() {
		mSprites = new SpriteObject[RES_IDS.length];
		for (int i = (RES_IDS.length - 1); i >= 0; i--) {
			//the two types of animations difers in the way to be managed
			if (i == 1 || i == 2 || i == 6 || i == 7)
				mSprites[i] = new SpriteObject(DavinciUtilities
						.loadAnimation(RES_IDS[i]), false);
			else
				mSprites[i] = new SpriteObject(DavinciUtilities
						.loadAnimation(RES_IDS[i]), true);
		}
	}

	/**
	 * Drops both sprite arrays; loadResources is the only code here that fills mSprites again.
	 */
	private void unloadResources() {
		mSprites = null;
		mCreatureSprites = null;
	}

	/**
	 * Claims the first slot whose type is NONE and returns true, or returns false when every slot
	 * is taken. The type cell is never set back to NONE, even after a death, so each slot is
	 * handed out once.
	 */
	public boolean createCreature(int creatureType, int originTileX,
			int originTileY) {
		for (int i = 0; i < mLevelCreatures.length; i++) {
			if (mLevelCreatures[i][LEVEL_CREATURE_CELL_TYPE] != CREATURE_TYPE_NONE)
				continue;
			mLevelCreatures[i][LEVEL_CREATURE_CELL_TYPE] = creatureType;
			mLevelCreatures[i][LEVEL_CREATURE_CELL_X] = mScrollingMap
					.getTileWidth()
					* originTileX << 7;
			mLevelCreatures[i][LEVEL_CREATURE_CELL_Y] = mScrollingMap
					.getTileHeight()
					* originTileY << 7;
			// The stored pixel position is tile index times tile size, e.g. tile 3 with 40-pixel
			// tiles gives 120.
			mLevelCreatures[i][LEVEL_CREATURE_CELL_X] = mScrollingMap
					.getTileWidth()
					* originTileX;
			mLevelCreatures[i][LEVEL_CREATURE_CELL_Y] = mScrollingMap
					.getTileHeight()
					* originTileY;
			mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_X] = originTileX;
			mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_Y] = originTileY;
			mLevelCreatures[i][LEVEL_CREATURE_CELL_TIMER] = 0;
			mLevelCreatures[i][LEVEL_CREATURE_CELL_TURN_COUNTER] = 0;
			// Random starting direction; it is replaced when the bat first takes off.
			mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] = (Utils.getRandom() % smDirectionCoordinates.length);
			
			// For a bat this gives the slot its idle sprite; other types get no sprite.
			setCreatureState(i, CREATURE_STATE_IDLE);
			return true;
		}
		return false;
	}

	/**
	 * Advances each bat by one turn: idle bats count up to BAT_STOP_TURNS_AMOUNT, so a new bat
	 * sits through five calls and takes off on the sixth, while bats waiting between tiles pick
	 * their next tile at once. Non-bat types in IDLE are left alone.
	 */
	public void activateCreatureMovement(Players player) {
		// Set the movement direction of those creatures settled in the idle state and enough time has passed
		for (int i = 0; i < mLevelCreatures.length; i++) {
			if (mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_IDLE) {
				if (mLevelCreatures[i][LEVEL_CREATURE_CELL_TYPE] == CREATURE_TYPE_BAT) {
					if (mLevelCreatures[i][LEVEL_CREATURE_CELL_TURN_COUNTER] < BAT_STOP_TURNS_AMOUNT)
						mLevelCreatures[i][LEVEL_CREATURE_CELL_TURN_COUNTER]++;
					else
						setCreatureMovementDirection(i, player);
				}
			}
			else if (mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_WAIT_PLAYER_TO_MOVE_TO_CONTINUE_MOVING) {
				setCreatureMovementDirection(i, player);
			}
		}
	}

	/**
	 * Orders all four directions with the one toward the player first and the rest shuffled, then
	 * takes the first whose neighbouring tile is a tunnel and whose Items type is not 1. From IDLE
	 * it shows the take-off clip through START_MOVE; from MOVE or WAIT it goes straight to MOVE.
	 * If no direction fits, a flying bat lands through STOP_MOVE and an idle one stays idle to
	 * retry on a later call.
	 */
	private void setCreatureMovementDirection(int index, Players p) {
		if (mLevelCreatures[index][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_NONE)
			return;
		int newTurnCounter = 0;
		if (mLevelCreatures[index][LEVEL_CREATURE_CELL_TYPE] == CREATURE_TYPE_BAT)
			newTurnCounter = BAT_TURNS_AMOUNT;
		
		// Reset only once the counter is spent. Coming from IDLE it arrives as 5 and is kept, so a
		// flight started from idle lasts five tiles.
		if (mLevelCreatures[index][LEVEL_CREATURE_CELL_TURN_COUNTER] <= 0)
			mLevelCreatures[index][LEVEL_CREATURE_CELL_TURN_COUNTER] = newTurnCounter;

		// array to save the direction options to take
		int availableDirections [] = new int[smDirectionCoordinates.length];
		for (byte availableDirectionsCounter = 0; availableDirectionsCounter < availableDirections.length; availableDirectionsCounter++)
			availableDirections[availableDirectionsCounter] = CREATURE_STATE_NONE;
		
		// first option: the direction towards the player
		if (mLevelCreatures[index][LEVEL_CREATURE_CELL_TILE_X] == p.getTileX()) {
			if (mLevelCreatures[index][LEVEL_CREATURE_CELL_TILE_Y] > p.getTileY())
				availableDirections[0] = 0;
			else
				availableDirections[0] = 2;
		}
		else {
			if (mLevelCreatures[index][LEVEL_CREATURE_CELL_TILE_X] > p.getTileX())
				availableDirections[0] = GameEngine.DIRECTION_LEFT;
			else
				availableDirections[0] = GameEngine.DIRECTION_RIGHT;
		}

		// fill the rest of the elements in the array
		byte availableDirectionsCounter = 1;
		while(availableDirectionsCounter < availableDirections.length)
		{
			int random = (Utils.getRandom() % smDirectionCoordinates.length);
			boolean itemSelected = true;
			for (byte i = 0; i < availableDirections.length; i ++)
			{
				if (availableDirections[i] == random)
				{
					itemSelected = false;
					break;
				}
			}
			if (itemSelected)
			{
				availableDirections[availableDirectionsCounter] = random;
				availableDirectionsCounter ++;
			}
		}
		// Tries the directions in preference order; the Items lookup uses the row-major index
		// tiley * levelWidth + tilex.
		for (byte ii = 0; ii < availableDirections.length; ii ++)
		{
 			int tilex = mLevelCreatures[index][LEVEL_CREATURE_CELL_TILE_X] + smDirectionCoordinates[availableDirections[ii]][0];
			int tiley = mLevelCreatures[index][LEVEL_CREATURE_CELL_TILE_Y] + smDirectionCoordinates[availableDirections[ii]][1];
			
			if (mScrollingMap.isTunnelTile(tilex, tiley))
			{
				if(Items.getInstance().getType(((tiley*mScrollingMap.getLevelWidth()) + tilex)) != 1)
				{
					mLevelCreatures[index][LEVEL_CREATURE_CELL_DIRECTION] = availableDirections[ii];
					if (mLevelCreatures[index][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_MOVE || mLevelCreatures[index][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_WAIT_PLAYER_TO_MOVE_TO_CONTINUE_MOVING)
						setCreatureState(index, CREATURE_STATE_MOVE);
					else
						setCreatureState(index, CREATURE_STATE_START_MOVE);
					return;
				}
			}
		}
		if (mLevelCreatures[index][LEVEL_CREATURE_CELL_STATE] != CREATURE_STATE_IDLE)
			setCreatureState(index, CREATURE_STATE_STOP_MOVE);
		return;
	}

	/**
	 * timeNow is added to each timer, so it acts as the time passed since the previous call rather
	 * than an absolute clock. Returns true when at least one creature finished a tile during this
	 * call; with no slots it returns false at once.
	 */
	public boolean logicUpdate(int timeNow) {
		if (mLevelCreatures.length != 0)
		{
		boolean movementCompleted = false;
		for (int i = 0; i < mLevelCreatures.length; i++) {
			// Slots without a sprite, including every non-bat, are skipped entirely.
			if (mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_NONE || mCreatureSprites[i] == null)
				continue;
			mCreatureSprites[i].logicUpdate(timeNow);
			if (mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_START_MOVE) {
				if (mCreatureSprites[i].isFinishedAnimation())
					setCreatureState(i, CREATURE_STATE_MOVE);
			}
			else if (mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_MOVE) {
				int xDirection = 0;
				int yDirection = 0;
				if (mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] == 0)
					yDirection = -1;
				else if (mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] == GameEngine.DIRECTION_RIGHT)
					xDirection = 1;
				else if (mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] == 2)
					yDirection = 1;
				else if (mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] == GameEngine.DIRECTION_LEFT)
					xDirection = -1;

				// Slide offset is timer * tileSize / BAT_MOVEMENT_TIME, e.g. timer 250 with
				// 40-pixel tiles gives 20 pixels. It is computed before this call's time is added,
				// so the position trails the timer by one update.
				int movement = (mLevelCreatures[i][LEVEL_CREATURE_CELL_TIMER] * mScrollingMap.getTileWidth() / BAT_MOVEMENT_TIME);
				mLevelCreatures[i][LEVEL_CREATURE_CELL_X] = (mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_X] * mScrollingMap.getTileWidth()) + (movement * xDirection);
				movement = (mLevelCreatures[i][LEVEL_CREATURE_CELL_TIMER] * mScrollingMap.getTileHeight() / BAT_MOVEMENT_TIME);
				mLevelCreatures[i][LEVEL_CREATURE_CELL_Y] = (mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_Y] * mScrollingMap.getTileHeight()) + (movement * yDirection);

				mLevelCreatures[i][LEVEL_CREATURE_CELL_TIMER] += timeNow;
				// Once past BAT_MOVEMENT_TIME the bat snaps to the next tile and the surplus time
				// is dropped; it then lands if its counter is spent, or otherwise waits for
				// activateCreatureMovement.
				if (mLevelCreatures[i][LEVEL_CREATURE_CELL_TIMER] > BAT_MOVEMENT_TIME) {
					movementCompleted = true;
					mLevelCreatures[i][LEVEL_CREATURE_CELL_TURN_COUNTER] --;
					mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_X] += xDirection;
					mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_Y] += yDirection;
					mLevelCreatures[i][LEVEL_CREATURE_CELL_X] = mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_X] * mScrollingMap.getTileWidth();
					mLevelCreatures[i][LEVEL_CREATURE_CELL_Y] = mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_Y] * mScrollingMap.getTileHeight();
					mLevelCreatures[i][LEVEL_CREATURE_CELL_TIMER] = 0;
					
					if (mLevelCreatures[i][LEVEL_CREATURE_CELL_TURN_COUNTER] <= 0)
						setCreatureState(i, CREATURE_STATE_STOP_MOVE);
					else
						setCreatureState(i, CREATURE_STATE_WAIT_PLAYER_TO_MOVE_TO_CONTINUE_MOVING);
				}
			}
			else if (mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_STOP_MOVE) {
				if (mCreatureSprites[i].isFinishedAnimation())
					setCreatureState(i, CREATURE_STATE_IDLE);
			}
			else if (mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_DYING) {
				// The fall uses offsets from the tile origin: x drifts 100 per 1000 timer units
				// away from the player, and y is -(screenHeight / 10) * timer / 100 + var, where
				// var = (1 + timer * (timer + 1) / 2) / 1000 grows with the square of the timer,
				// so the bat first rises, then drops. E.g. screen height 320, timer 1000: var 500,
				// y = -320 + 500 = 180.
				mLevelCreatures[i][LEVEL_CREATURE_CELL_TIMER] += timeNow;
				int var = 1;
				for (int y = 1; y <= mLevelCreatures[i][LEVEL_CREATURE_CELL_TIMER]; y++)
					var += y;
				var /= 1000;
				
				var = var * 1;
				int constant = 100;
				
				// same value in the opposite direction if creature is moving to the left
				if (mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] == GameEngine.DIRECTION_LEFT)
					constant = - constant;
				
				mLevelCreatures[i][LEVEL_CREATURE_CELL_X] = constant * mLevelCreatures[i][LEVEL_CREATURE_CELL_TIMER] / 1000;
				mLevelCreatures[i][LEVEL_CREATURE_CELL_Y] = - (Toolkit.getScreenHeight() / 10) * mLevelCreatures[i][LEVEL_CREATURE_CELL_TIMER] / 100 + (var);
				
				// Past the bottom of the screen the slot becomes NONE, which stops both updates
				// and drawing.
				if (mLevelCreatures[i][LEVEL_CREATURE_CELL_Y] > Toolkit.getScreenHeight())
					setCreatureState(i, CREATURE_STATE_NONE);
			}
		}
		return movementCompleted;
		}
		return false;
	}

	/**
	 * Stores the state and, for bats, replaces the slot's sprite with a clone of the clip for that
	 * state. Direction LEFT or down (2) picks the left-facing clip, any other the right one. NONE
	 * and WAIT keep the current sprite, so a waiting bat keeps its flight clip.
	 */
	private void setCreatureState(int index, int state) {
		mLevelCreatures[index][LEVEL_CREATURE_CELL_STATE] = state;
		switch (state) {
		case CREATURE_STATE_IDLE:
			if (mLevelCreatures[index][LEVEL_CREATURE_CELL_TYPE] == CREATURE_TYPE_BAT)
				mCreatureSprites[index] = mSprites[ANIMATION_BAT_IDLE].clone();
			break;
		case CREATURE_STATE_START_MOVE:
			if (mLevelCreatures[index][LEVEL_CREATURE_CELL_TYPE] == CREATURE_TYPE_BAT)
			{
				if (mLevelCreatures[index][LEVEL_CREATURE_CELL_DIRECTION] == GameEngine.DIRECTION_LEFT ||
									mLevelCreatures[index][LEVEL_CREATURE_CELL_DIRECTION] == 2)
					mCreatureSprites[index] = mSprites[ANIMATION_BAT_DROP_LEFT].clone();
				else
					mCreatureSprites[index] = mSprites[ANIMATION_BAT_DROP_RIGHT].clone();
			}
			break;
		case CREATURE_STATE_STOP_MOVE:
			if (mLevelCreatures[index][LEVEL_CREATURE_CELL_TYPE] == CREATURE_TYPE_BAT)
			{
				if (mLevelCreatures[index][LEVEL_CREATURE_CELL_DIRECTION] == GameEngine.DIRECTION_LEFT ||
									mLevelCreatures[index][LEVEL_CREATURE_CELL_DIRECTION] == 2)
					mCreatureSprites[index] = mSprites[ANIMATION_BAT_LAND_LEFT].clone();
				else
					mCreatureSprites[index] = mSprites[ANIMATION_BAT_LAND_RIGHT].clone();
			}
			break;
		case CREATURE_STATE_MOVE:
			if (mLevelCreatures[index][LEVEL_CREATURE_CELL_TYPE] == CREATURE_TYPE_BAT)
			{
				if (mLevelCreatures[index][LEVEL_CREATURE_CELL_DIRECTION] == GameEngine.DIRECTION_LEFT ||
									mLevelCreatures[index][LEVEL_CREATURE_CELL_DIRECTION] == 2)
					mCreatureSprites[index] = mSprites[ANIMATION_BAT_FLIGHT_LEFT].clone();
				else
					mCreatureSprites[index] = mSprites[ANIMATION_BAT_FLIGHT_RIGHT].clone();
			}
			break;
		case CREATURE_STATE_DYING:
			if (mLevelCreatures[index][LEVEL_CREATURE_CELL_TYPE] == CREATURE_TYPE_BAT)
			{
				Game.playFX(4);
				mCreatureSprites[index] = mSprites[ANIMATION_BAT_DEATH].clone();
			}
			break;
		}
	}

	/**
	 * Passes the tile column as the player's column, so the fall direction is chosen at random.
	 */
	public void killCreatureInTile(int tileX, int tileY) {
		killCreatureInTile(tileX, tileY, tileX);
	}

	/**
	 * Kills only the first live, not already dying creature on the tile, resetting its timer for
	 * the fall. The fall heads away from the player: a player left of the tile sends it right, a
	 * player to the right sends it left.
	 */
	public void killCreatureInTile(int tileX, int tileY, int playerTileX) {
		for (int i = 0; i < mLevelCreatures.length; i++) {
			if (mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_NONE || mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_DYING)
				continue;
			if (mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_X] == tileX
					&& mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_Y] == tileY) {
				mLevelCreatures[i][LEVEL_CREATURE_CELL_TIMER] = 0;
				setCreatureState(i, CREATURE_STATE_DYING);
				if (playerTileX < tileX)
					mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] = GameEngine.DIRECTION_RIGHT;
				else if (playerTileX == tileX)
					mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] = (Utils.getRandom() % 2 == 0 ? GameEngine.DIRECTION_RIGHT : GameEngine.DIRECTION_LEFT);
				else mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] = GameEngine.DIRECTION_LEFT;
				break;
			}
		}
	}

	/**
	 * Every live, not already dying creature whose tile is solid, has LavaIceGas type 12 or has
	 * map tile type 51 starts dying; its fall keeps the direction it last had.
	 */
	public void killCreatures(ScrollingMap map) {
		LavaIceGas lavaiceGas = LavaIceGas.getInstance();
		for (int i = 0; i < mLevelCreatures.length; i++) {
			if (mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_NONE || mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_DYING)
				continue;
			int tilex = mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_X];
			int tiley = mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_Y];
			boolean solidtileinGasExplosion = (lavaiceGas.getType((tiley * map.getLevelWidth()) + tilex) == 12 ? true : false);
			boolean solidtileinLava = (map.getTileType(tilex, tiley) == 51 ? true : false);
			if (map.isSolidTile(tilex, tiley) || solidtileinGasExplosion || solidtileinLava) {
				mLevelCreatures[i][LEVEL_CREATURE_CELL_TIMER] = 0;
				setCreatureState(i, CREATURE_STATE_DYING);
			}
		}
	}

	/**
	 * A dying creature is drawn at its tile times 40 plus its fall offset, with no visibility
	 * test; other live creatures are drawn at their pixel position only when their tile is
	 * visible. Slots in state NONE are not drawn.
	 */
	public void doDraw(Graphics g, int scrollingx, int scrollingy) {
		for (int i = 0; i < mLevelCreatures.length; i++) {
			int x, y;
			if (mCreatureSprites[i] == null
					|| mLevelCreatures[i][LEVEL_CREATURE_CELL_TYPE] == CREATURE_TYPE_NONE)
				continue;
			if (mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_DYING)
			{
				x = mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_X] * 40 + mLevelCreatures[i][LEVEL_CREATURE_CELL_X] - scrollingx;
				y = mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_Y] * 40 + mLevelCreatures[i][LEVEL_CREATURE_CELL_Y] - scrollingy;
				mCreatureSprites[i].draw(g, x, y);
			}
			else
			{
				if (mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] != CREATURE_STATE_NONE)
				{
					if(mScrollingMap.isVisibleTile(mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_Y] * mScrollingMap.getLevelWidth() + mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_X]))
					{
						x = mLevelCreatures[i][LEVEL_CREATURE_CELL_X] - scrollingx;
						y = mLevelCreatures[i][LEVEL_CREATURE_CELL_Y] - scrollingy;
						mCreatureSprites[i].draw(g, x, y);
					}
				}
			}
		}
	}

	/**
	 * Reports whether the player meets a flying or landing creature. A standing player collides
	 * with any creature in MOVE, STOP_MOVE or WAIT on its tile; a moving player only with one in
	 * MOVE or STOP_MOVE that faces it head-on. IDLE, START_MOVE and DYING creatures never collide
	 * here.
	 */
	public boolean isCollisionInTile(Players p, boolean playerMoving) {
		int playerDirection = p.getDirection();
		int tileX = p.getTileX();
		int tileY = p.getTileY();
		p.getX();
		p.getY();
		p.getWidth();
		p.getHeight();
		p.getOriginTileX();
		p.getOriginTileY();
		int previousTileX = tileX;
		int previousTileY = tileY;
		
		if (p.getState() == 1)
			p.isHurt();
		for (int i = 0; i < mLevelCreatures.length; i++) {
			int state = mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE];
			
			// check collision with the tile we are in already
			if (!playerMoving && (state == CREATURE_STATE_MOVE || state == CREATURE_STATE_STOP_MOVE || state == CREATURE_STATE_WAIT_PLAYER_TO_MOVE_TO_CONTINUE_MOVING)) {
				if (mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_X] == tileX && mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_Y] == tileY)
					return true;
			}
			// check collision with the tile we have moved to
			else if (playerMoving && (state == CREATURE_STATE_MOVE || state == CREATURE_STATE_STOP_MOVE)) {
				int xDirection = 0;
				int yDirection = 0;
				boolean collision = false;
				// collision only when bat and player face each other
				if (mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] == 0 && playerDirection == 2) {
					collision = true;
				}
				else if (mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] == GameEngine.DIRECTION_RIGHT && playerDirection == GameEngine.DIRECTION_LEFT) {
					collision = true;
				}
				else if (mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] == 2 && playerDirection == 0) {
					collision = true;
					// Only a bat heading down against a player heading up is checked one tile
					// above the player, e.g. bat at (4,6) and player at (4,7) gives 6 + 1 == 7;
					// the other pairs need the bat on the player's tile.
					yDirection = 1;
				}
				else if (mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] == GameEngine.DIRECTION_LEFT && playerDirection == GameEngine.DIRECTION_RIGHT) {
					collision = true;
				}
				if (collision)
				{
					if ((mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_X] + xDirection == previousTileX) &&
							(mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_Y] + yDirection == previousTileY)) 
						{
							return true;
						}
				}
			}
		}
		return false;
	}

	/**
	 * Counts IDLE, MOVE, STOP_MOVE and WAIT creatures, but not START_MOVE or DYING. A moving
	 * creature counts on the tile it is leaving, since its tile cells change only when the step
	 * completes.
	 */
	public boolean isCreatureInTile(int tileX, int tileY) {
		for (int i = 0; i < mLevelCreatures.length; i++) {
			int state = mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE];
			if (state == CREATURE_STATE_MOVE || state == CREATURE_STATE_STOP_MOVE || state == CREATURE_STATE_WAIT_PLAYER_TO_MOVE_TO_CONTINUE_MOVING || state == CREATURE_STATE_IDLE) {
				if (mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_X] == tileX && mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_Y] == tileY)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks the tile one step from each MOVE, STOP_MOVE or WAIT creature in its current
	 * direction; for STOP_MOVE and WAIT that is the direction of the last step, e.g. a bat at
	 * (2,2) that last moved right reports (3,2).
	 */
	public boolean isCreatureGoingInTile(int tileX, int tileY) {
		for (int i = 0; i < mLevelCreatures.length; i++) {
			int state = mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE];
			
			if (state == CREATURE_STATE_MOVE || state == CREATURE_STATE_STOP_MOVE || state == CREATURE_STATE_WAIT_PLAYER_TO_MOVE_TO_CONTINUE_MOVING) {
				int xDirection = 0;
				int yDirection = 0;
				if (mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] == 0)
					yDirection = -1;
				else if (mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] == GameEngine.DIRECTION_RIGHT)
					xDirection = 1;
				else if (mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] == 2)
					yDirection = 1;
				else if (mLevelCreatures[i][LEVEL_CREATURE_CELL_DIRECTION] == GameEngine.DIRECTION_LEFT)
					xDirection = -1;
				if ((mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_X] + xDirection == tileX) &&
						(mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_Y] + yDirection == tileY))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Idle and landing (STOP_MOVE) creatures both count as sleeping here.
	 */
	public boolean isSleepingCreatureInTile(int tileX, int tileY) {
		for (int i = 0; i < mLevelCreatures.length; i++)
		{
			if (mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_IDLE ||
					mLevelCreatures[i][LEVEL_CREATURE_CELL_STATE] == CREATURE_STATE_STOP_MOVE)
				{
				if (mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_X] == tileX && mLevelCreatures[i][LEVEL_CREATURE_CELL_TILE_Y] == tileY)
				{
					return true;
				}
			}
		}
		return false;
	}
}
