package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/**
 * The miner. She stands in one tile of the ScrollingMap, walks one tile at a time into open
 * tiles and digs solid ones, one hit at a time, with gold going into her gold bag.
 * 
 * States, as GameEngine reads them: 0 idle (new moves allowed), 1 walking to the next tile, 2
 * digging (the action key and cancelWalkingDistance stop it with move(-1, ...); a finished hit
 * waits in this state until GameEngine digs on or stops).
 */
public class Players
{
	/**
	 * Horizontal offset of the HUD backpack's centre from the middle of the screen, set by
	 * GameEngine once its sprite is loaded. The gold dug flies there.
	 */
	public static int				mBackPackOffsetX;

	private static final int		STATE_IDLE						= 0;
	private static final int		STATE_WALKING					= 1;
	private static final int		STATE_DIGGING					= 2;

	// GameEngine opens the shop when logicUpdate returns this.
	private static final int		LOGIC_RESULT_ENTER_SHOP			= 101;

	// The miner never enters the rows above, as ShortPath never does.
	private static final int		TOP_ROW							= 3;
	// The rows above are the surface.
	private static final int		SURFACE_ROWS					= 4;

	// Milliseconds to walk one tile, to show a hurt miner and a cross.
	private static final int		WALKING_TIME					= 400;
	private static final int		HURT_TIME						= 1000;
	private static final int		CROSS_TIME						= 1000;

	// Animations, by index: idle, walk, climb, dig, hurt, the two crosses and the gold sense's bar.
	private static final int		ANIM_IDLE_LEFT					= 0;
	private static final int		ANIM_IDLE_RIGHT					= 1;
	private static final int		ANIM_WALK_LEFT					= 2;
	private static final int		ANIM_WALK_RIGHT					= 3;
	private static final int		ANIM_CLIMB_UP					= 4;
	private static final int		ANIM_CLIMB_DOWN					= 5;
	private static final int		ANIM_DIG_LEFT					= 6;
	private static final int		ANIM_DIG_RIGHT					= 7;
	private static final int		ANIM_DIG_UP						= 8;
	private static final int		ANIM_DIG_DOWN					= 9;
	private static final int		ANIM_HURT_LEFT					= 10;
	private static final int		ANIM_HURT_RIGHT					= 11;
	private static final int		ANIM_CROSS						= 12;
	private static final int		ANIM_CROSS_2					= 13;
	private static final int		ANIM_SENSE_LEFT					= 14;
	private static final int		ANIM_SENSE_TILE					= 15;
	private static final int		ANIM_SENSE_RIGHT				= 16;
	private static final int[]		RES								= { 655400, 655401, 655402, 655403, 655404, 655405, 655406, 655407, 655412,
			655413, 655416, 655417, 655421, 589948, 655423, 655426, 655427 };

	private final ScrollingMap		mMap;
	private final boolean			mQuickGame;
	private SpriteObject[]			mSprites;

	private int						mState;
	private int						mStateTimer;
	// The miner's tile changes when a step ends; the destination is her tile when she stands.
	private int						mTileX, mTileY;
	private int						mDestinationTileX, mDestinationTileY;
	private int						mX, mY;
	private int						mDirection;
	private int						mFacing;
	private boolean					mVisible;

	private int						mDiggingTileIndex;
	private int						mDiggingTime;
	private boolean					mHitRunning;
	private int						mDiggingCost;

	// Set during one logicUpdate for GameEngine to read after it.
	private boolean					mArrived;
	private boolean					mKeepDigging;
	private boolean					mGotAllTheGold;
	private int						mDiggingCostToCount;
	private boolean					mNeedToAddSeconds;

	private boolean					mShopRequested;

	private int						mChunksInBag;
	private boolean					mGoldBagJustFilled;
	private int						mMoneyFromDiamonds;

	private int						mHurtTimer;
	private boolean					mGoldSense;

	private int						mCrossTimer;
	private int						mCrossTileX, mCrossTileY;
	private SpriteObject			mCross;

	/**
	 * @param quickGame
	 *            In the quick game dug gold counts for the score (needToAddSeconds) instead of
	 *            going into the gold bag.
	 */
	public Players(ScrollingMap map, boolean quickGame)
	{
		mMap = map;
		mQuickGame = quickGame;

		mSprites = new SpriteObject[ RES.length ];
		for( int i = RES.length - 1; i >= 0; i-- )
		{
			final SpriteObject sprite = ResourceManager.getAnimation( RES[ i ] );

			if( sprite != null )
			{
				mSprites[ i ] = sprite.clone();
				mSprites[ i ].setAnimation( 0, SpriteObject.LOOP_FOREVER, false );
			}
		}

		mDirection = GameEngine.DIRECTION_RIGHT;
		mFacing = GameEngine.DIRECTION_RIGHT;
		mVisible = true;
		mDiggingTileIndex = -1;
	}

	/**
	 * The gold sense (the intuition of gold around the miner, Items.getWomanIntuition) is shown
	 * from level Tuner.GOLD_SENSE_FIRST_LEVEL_TO_HAVE_IT on.
	 */
	public void setGoldSenseLevel(int level)
	{
		mGoldSense = level >= Tuner.GOLD_SENSE_FIRST_LEVEL_TO_HAVE_IT;
	}

	/**
	 * Puts the miner, standing, in a tile.
	 */
	public void setInTile(int tileX, int tileY)
	{
		mTileX = mDestinationTileX = tileX;
		mTileY = mDestinationTileY = tileY;
		mState = STATE_IDLE;
		mStateTimer = 0;
		mDiggingTileIndex = -1;
		mHitRunning = false;
		updatePosition();
	}

	public void setVisible(boolean visible)
	{
		mVisible = visible;
	}

	/**
	 * Walks and digs on. Returns 101 when the shop is to be entered: when a step ends on the
	 * shop's door (the tile GameEngine.goToShop walks to) or the miner was touched on a shop tile.
	 * Otherwise 0.
	 */
	public int logicUpdate(int deltaTime, ParticleSystem particleSystem, Creatures creatures)
	{
		int result = 0;

		mArrived = false;
		mKeepDigging = false;
		mGotAllTheGold = false;
		mDiggingCostToCount = 0;
		mNeedToAddSeconds = false;

		if( mHurtTimer > 0 )
		{
			mHurtTimer -= deltaTime;
		}
		if( mCrossTimer > 0 )
		{
			mCrossTimer -= deltaTime;
			if( mCross != null )
			{
				mCross.logicUpdate( deltaTime );
			}
		}
		final SpriteObject sprite = getSprite();
		if( sprite != null )
		{
			sprite.logicUpdate( deltaTime );
		}

		if( mState == STATE_WALKING )
		{
			mStateTimer += deltaTime;
			if( mStateTimer >= WALKING_TIME )
			{
				mTileX = mDestinationTileX;
				mTileY = mDestinationTileY;
				mState = STATE_IDLE;
				mStateTimer = 0;
				mArrived = true;

				if( getTileTypeWereStandingOn() == Tile.TYPE_TILE_SHOP )
				{
					result = LOGIC_RESULT_ENTER_SHOP;
				}
			}
			updatePosition();
		}
		else if( mState == STATE_DIGGING && mHitRunning )
		{
			mStateTimer += deltaTime;
			if( mStateTimer >= mDiggingTime )
			{
				mHitRunning = false;
				finishHit( particleSystem );
				mKeepDigging = true;
				mDiggingCostToCount = mDiggingCost;
			}
		}

		if( mShopRequested )
		{
			mShopRequested = false;
			result = LOGIC_RESULT_ENTER_SHOP;
		}

		return result;
	}

	private void finishHit(ParticleSystem particleSystem)
	{
		final int index = mDiggingTileIndex;
		final int type = mMap.getTileType( index );
		final int centerX = ( index % mMap.getLevelWidth() ) * mMap.getTileWidth() + ( mMap.getTileWidth() >> 1 );
		final int centerY = ( index / mMap.getLevelWidth() ) * mMap.getTileHeight() + ( mMap.getTileHeight() >> 1 );

		if( ScrollingMap.isGoldVeinType( type ) )
		{
			// Each hit takes one chunk out of the vein (GameEngine.setItems fills the veins), and
			// the vein is dug out once it is empty.
			final Items items = Items.getInstance();

			if( items.getGold( index ) > 0 )
			{
				items.removeMoneyForGoldVein( index, 1 );

				if( mQuickGame )
				{
					mNeedToAddSeconds = true;
				}
				else
				{
					// The chunk flies to the backpack; GameEngine puts it into the bag when the
					// particle dies, which the flag allows again after a cashing.
					GameEngine.mAddMoneyInBackPackWhenParticleDies = true;
					particleSystem.add( ParticleSystem.PARTICLE_TYPE_GOLD_TO_DESTINATION, centerX, centerY, ( Toolkit.getScreenWidth() >> 1 ) + mBackPackOffsetX,
							Integer.MIN_VALUE, Toolkit.getScreenHeight() - ( mMap.getTileHeight() >> 1 ) );
				}
				particleSystem.add( ParticleSystem.PARTICLE_TYPE_FX_DIG_GOLD, centerX, centerY, 0, Integer.MAX_VALUE, 0 );
			}

			if( items.getGold( index ) == 0 )
			{
				mGotAllTheGold = true;
				digOut( index );
			}
		}
		else
		{
			if( type == Tile.TYPE_TILE_DIAMOND_SMALL )
			{
				mMoneyFromDiamonds += Tuner.MONEY_FOR_DIAMOND_SMALL;
			}
			else if( type == Tile.TYPE_TILE_DIAMOND_LARGE )
			{
				mMoneyFromDiamonds += Tuner.MONEY_FOR_DIAMOND_LARGE;
			}
			digOut( index );
			particleSystem.addRocks( centerX, centerY );
		}
	}

	/**
	 * Empties a dug cell: the foreground goes, the background becomes a tunnel, a ladder when dug
	 * up or down, and a box or the artifact door raises its event.
	 */
	private void digOut(int index)
	{
		final boolean vertical = mDirection == GameEngine.DIRECTION_UP || mDirection == GameEngine.DIRECTION_DOWN;

		mMap.replaceTile( index, -99, vertical ? Tile.TYPE_TILE_TUNNEL_LADDER : Tile.TYPE_TILE_TUNNEL, true, true );
	}

	/**
	 * The action (GameEngine.ACTION_*) for digging a tile type, or -1 when it cannot be dug. Tile
	 * 38 digs like tile 35, as GameEngine.setItems fills it. The boxes, the artifact door and the
	 * hardened lava have no action of their own: they dig like a small rock, cracked rocks like
	 * the rock, ice and collapsed gravel like gravel.
	 */
	private static int getDiggingAction(int type)
	{
		if( type >= Tile.TYPE_TILE_GOLD_VEIN_TINY && type <= Tile.TYPE_TILE_GOLD_VEIN_HUGE )
		{
			return GameEngine.ACTION_DIGG_VEIN_TINY + type - Tile.TYPE_TILE_GOLD_VEIN_TINY;
		}
		switch( type )
		{
			case Tile.TYPE_TILE_GOLD_VEIN_LARGE_SPECIAL:
				return GameEngine.ACTION_DIGG_VEIN_LARGE;
			case Tile.TYPE_TILE_DIAMOND_SMALL:
				return GameEngine.ACTION_DIGG_DIAMONDS_SMALL;
			case Tile.TYPE_TILE_DIAMOND_LARGE:
				return GameEngine.ACTION_DIGG_DIAMONDS_LARGE;
			case Tile.TYPE_TILE_ROCK_SMALL:
			case Tile.TYPE_TILE_CRACKED_SMALL:
			case Tile.TYPE_TILE_PANDORA_BOX:
			case Tile.TYPE_TILE_ARTEFACT:
			case Tile.TYPE_TILE_SUPPLY_BOX:
			case Tile.TYPE_TILE_LAVA_HARDEN:
			case Tile.TYPE_TILE_LAVA_HARDEN_CRACKED:
				return GameEngine.ACTION_MINING_ROCK_SMALL;
			case Tile.TYPE_TILE_ROCK_MEDIUM:
			case Tile.TYPE_TILE_CRACKED_MEDIUM:
				return GameEngine.ACTION_MINING_ROCK_MEDIUM;
			case Tile.TYPE_TILE_ROCK_LARGE:
			case Tile.TYPE_TILE_CRACKED_LARGE:
				return GameEngine.ACTION_MINING_ROCK_LARGE;
			case Tile.TYPE_TILE_GRAVEL:
			case Tile.TYPE_TILE_ICE:
			case Tile.TYPE_TILE_GRAVEL_COLLAPSED:
				return GameEngine.ACTION_MINING_GRAVEL;
			default:
				// Bedrock and the rock that cannot be dug.
				return -1;
		}
	}

	/**
	 * Moves one tile: walks into an open tile, or hits a solid one. Returns the action done
	 * (GameEngine.ACTION_MOVE, ACTION_CLIMB_ROPE for a step up or down, or the digging action of
	 * the tile), -2 when the tile is gold and the gold bag is full, -1 when nothing is done. A
	 * direction of -1 stops digging. A sleeping creature in the tile walked into is killed.
	 */
	public int move(int direction, Creatures creatures)
	{
		if( direction == -1 )
		{
			stopDigging();
			return -1;
		}
		if( mState == STATE_WALKING || mHitRunning )
		{
			return -1;
		}

		mDiggingCost = 0;
		mDirection = direction;
		if( direction == GameEngine.DIRECTION_LEFT || direction == GameEngine.DIRECTION_RIGHT )
		{
			mFacing = direction;
		}

		int tileX = mTileX;
		int tileY = mTileY;
		if( direction == GameEngine.DIRECTION_UP )
		{
			tileY--;
		}
		else if( direction == GameEngine.DIRECTION_DOWN )
		{
			tileY++;
		}
		else if( direction == GameEngine.DIRECTION_LEFT )
		{
			tileX--;
		}
		else
		{
			tileX++;
		}

		if( tileX < 0 || tileX >= mMap.getLevelWidth() || tileY < TOP_ROW || tileY >= mMap.getLevelHeight() )
		{
			stopDigging();
			return -1;
		}

		final int index = tileX + tileY * mMap.getLevelWidth();
		final boolean vertical = direction == GameEngine.DIRECTION_UP || direction == GameEngine.DIRECTION_DOWN;

		if( !mMap.isSolidTile( index ) )
		{
			if( creatures != null && creatures.isSleepingCreatureInTile( tileX, tileY ) )
			{
				creatures.killCreatureInTile( tileX, tileY, mTileX );
			}

			mDiggingTileIndex = -1;
			mDestinationTileX = tileX;
			mDestinationTileY = tileY;
			mState = STATE_WALKING;
			mStateTimer = 0;

			return vertical ? GameEngine.ACTION_CLIMB_ROPE : GameEngine.ACTION_MOVE;
		}

		final int type = mMap.getTileType( index );
		final int action = getDiggingAction( type );

		// Only gold, diamonds, the boxes and the artifact door are dug from below, as ShortPath's
		// costs have it.
		if( action == -1 || ( direction == GameEngine.DIRECTION_UP && !ScrollingMap.isValuableType( type ) ) )
		{
			stopDigging();
			return -1;
		}
		if( ScrollingMap.isGoldVeinType( type ) && !mQuickGame && !isSpaceInGoldBag() )
		{
			stopDigging();
			return -2;
		}

		mDiggingTileIndex = index;
		mState = STATE_DIGGING;
		mStateTimer = 0;
		mHitRunning = true;
		// A hit lasts the action's Tuner.TURNS_TIME.
		mDiggingTime = Math.max( 1, Tuner.TURNS_TIME[ action ] );

		return action;
	}

	private void stopDigging()
	{
		if( mState == STATE_DIGGING )
		{
			mState = STATE_IDLE;
			mStateTimer = 0;
		}
		mHitRunning = false;
		mDiggingTileIndex = -1;
	}

	/**
	 * Marks a tile that cannot be reached with a cross: confirmed for bedrock, the other cross for
	 * the rock that cannot be dug (GameEngine.setWalkingDestination).
	 */
	public void showCross(int tileX, int tileY, boolean confirmed)
	{
		mCrossTileX = tileX;
		mCrossTileY = tileY;
		mCross = mSprites[ confirmed ? ANIM_CROSS : ANIM_CROSS_2 ];
		if( mCross != null )
		{
			mCross.setAnimationFrame( 0 );
		}
		mCrossTimer = CROSS_TIME;
	}

	/**
	 * The action key by touch: touching the miner stops a dig, or enters the shop when she stands
	 * on a shop tile (as GameEngine.updateKeys does for the action key). True when the touch was
	 * for the miner.
	 */
	public boolean pointerEventOccurred(int x, int y, int type)
	{
		if( !mVisible )
		{
			return false;
		}
		final int left = mTileX * mMap.getTileWidth() - mMap.getScrollingOffsetX();
		final int top = mTileY * mMap.getTileHeight() - mMap.getScrollingOffsetY();

		if( x < left || x >= left + mMap.getTileWidth() || y < top || y >= top + mMap.getTileHeight() )
		{
			return false;
		}

		if( mState == STATE_DIGGING )
		{
			if( type == 1 )
			{
				move( -1, null );
			}
			return true;
		}

		final int tileType = getTileTypeWereStandingOn();
		if( mState == STATE_IDLE
				&& ( tileType == Tile.TYPE_TILE_SHOP || tileType == Tile.TYPE_TILE_SHOP_LEFT || tileType == Tile.TYPE_TILE_SHOP_RIGHT
						|| ( tileType >= Tile.TYPE_TILE_INSIDE_SHOP_LEFT && tileType <= Tile.TYPE_TILE_INSIDE_SHOP_RIGHT ) ) )
		{
			if( type == 1 )
			{
				mShopRequested = true;
			}
			return true;
		}
		return false;
	}

	public void doDraw(Graphics g, int offsetX, int offsetY)
	{
		if( !mVisible )
		{
			return;
		}

		final SpriteObject sprite = getSprite();
		if( sprite != null )
		{
			sprite.draw( g, mX - offsetX, mY - offsetY );
		}

		if( mCrossTimer > 0 && mCross != null )
		{
			mCross.draw( g, mCrossTileX * mMap.getTileWidth() - offsetX, mCrossTileY * mMap.getTileHeight() - offsetY );
		}

		if( mGoldSense && mState == STATE_IDLE )
		{
			drawGoldSense( g, offsetX, offsetY );
		}
	}

	/**
	 * A bar above the miner, one pixel (Tuner.GOLD_SENSE_WIDTH_IN_PIXELS_FOR_A_SET) for every
	 * Tuner.GOLD_SENSE_HOW_MANY_POINTS_FOR_A_SET points of gold sensed, up to
	 * Tuner.GOLD_SENSE_MAX_WIDTH_IN_PIXELS, hidden below Tuner.GOLD_SENSE_DONT_SHOW_VALUES_SMALLER_THAN.
	 */
	private void drawGoldSense(Graphics g, int offsetX, int offsetY)
	{
		final int sensed = Items.getInstance().getWomanIntuition( mTileX, mTileY, mMap.getLevelWidth(), mMap.getLevelHeight() );
		final SpriteObject tile = mSprites[ ANIM_SENSE_TILE ];

		if( sensed < Tuner.GOLD_SENSE_DONT_SHOW_VALUES_SMALLER_THAN || tile == null || tile.getWidth() <= 0 )
		{
			return;
		}
		final int width = Math.min( Tuner.GOLD_SENSE_MAX_WIDTH_IN_PIXELS, sensed / Tuner.GOLD_SENSE_HOW_MANY_POINTS_FOR_A_SET
				* Tuner.GOLD_SENSE_WIDTH_IN_PIXELS_FOR_A_SET );
		final int left = mX - offsetX - ( width >> 1 );
		final int top = mY - offsetY - getHeight() - tile.getHeight();

		if( mSprites[ ANIM_SENSE_LEFT ] != null )
		{
			mSprites[ ANIM_SENSE_LEFT ].draw( g, left, top );
		}
		Utils.drawLineWithSprite( g, tile, left, top, width );
		if( mSprites[ ANIM_SENSE_RIGHT ] != null )
		{
			mSprites[ ANIM_SENSE_RIGHT ].draw( g, left + width, top );
		}
	}

	private SpriteObject getSprite()
	{
		final boolean left = mFacing == GameEngine.DIRECTION_LEFT;

		if( mHurtTimer > 0 )
		{
			return mSprites[ left ? ANIM_HURT_LEFT : ANIM_HURT_RIGHT ];
		}
		if( mState == STATE_WALKING )
		{
			if( mDirection == GameEngine.DIRECTION_UP )
			{
				return mSprites[ ANIM_CLIMB_UP ];
			}
			if( mDirection == GameEngine.DIRECTION_DOWN )
			{
				return mSprites[ ANIM_CLIMB_DOWN ];
			}
			return mSprites[ left ? ANIM_WALK_LEFT : ANIM_WALK_RIGHT ];
		}
		if( mState == STATE_DIGGING && mHitRunning )
		{
			if( mDirection == GameEngine.DIRECTION_UP )
			{
				return mSprites[ ANIM_DIG_UP ];
			}
			if( mDirection == GameEngine.DIRECTION_DOWN )
			{
				return mSprites[ ANIM_DIG_DOWN ];
			}
			return mSprites[ left ? ANIM_DIG_LEFT : ANIM_DIG_RIGHT ];
		}
		return mSprites[ left ? ANIM_IDLE_LEFT : ANIM_IDLE_RIGHT ];
	}

	// The position is the middle of the tile's lowest pixel row (her feet), between two tiles
	// while walking, so that dividing it by the tile size gives her own tile, as GameEngine does.
	private void updatePosition()
	{
		final int tileWidth = mMap.getTileWidth();
		final int tileHeight = mMap.getTileHeight();
		int fromX = mTileX * tileWidth;
		int fromY = mTileY * tileHeight;

		if( mState == STATE_WALKING )
		{
			fromX += ( mDestinationTileX * tileWidth - fromX ) * mStateTimer / WALKING_TIME;
			fromY += ( mDestinationTileY * tileHeight - fromY ) * mStateTimer / WALKING_TIME;
		}
		mX = fromX + ( tileWidth >> 1 );
		mY = fromY + tileHeight - 1;
	}

	/**
	 * True in the frame a step ends.
	 */
	public boolean arrivedAtDestination()
	{
		return mArrived;
	}

	/**
	 * The tile being walked to, else the miner's tile.
	 */
	public int getDestinationTileIndex()
	{
		return mDestinationTileX + mDestinationTileY * mMap.getLevelWidth();
	}

	public int getState()
	{
		return mState;
	}

	public int getDirection()
	{
		return mDirection;
	}

	/**
	 * The miner's tile; while walking, the tile she left until the step ends.
	 */
	public int getTileX()
	{
		return mTileX;
	}

	public int getTileY()
	{
		return mTileY;
	}

	public int getTileIndex()
	{
		return mTileX + mTileY * mMap.getLevelWidth();
	}

	/**
	 * The tile a step starts from: the miner's tile, which changes when the step ends.
	 */
	public int getOriginTileX()
	{
		return mTileX;
	}

	public int getOriginTileY()
	{
		return mTileY;
	}

	/**
	 * The middle of the miner's feet, in map pixels.
	 */
	public int getX()
	{
		return mX;
	}

	public int getY()
	{
		return mY;
	}

	public int getWidth()
	{
		return mMap.getTileWidth();
	}

	public int getHeight()
	{
		return mMap.getTileHeight();
	}

	public int getTileTypeWereStandingOn()
	{
		return mMap.getTileType( getTileIndex() );
	}

	public boolean areWeAboveTheGround()
	{
		return mTileY < SURFACE_ROWS;
	}

	/**
	 * The bag holds Tuner.MAX_GOLD_CHUNK_IN_BAG chunks of the backpack bought
	 * (GameEngine.smBackpackType).
	 */
	public boolean isSpaceInGoldBag()
	{
		return mChunksInBag < Tuner.MAX_GOLD_CHUNK_IN_BAG[ GameEngine.smBackpackType ];
	}

	public int getNumberOfChunksInBag()
	{
		return mChunksInBag;
	}

	public void addGoldInGoldBag()
	{
		if( isSpaceInGoldBag() )
		{
			mChunksInBag++;
			if( !isSpaceInGoldBag() )
			{
				mGoldBagJustFilled = true;
			}
		}
	}

	public void removeGoldFromGoldBag(int chunks)
	{
		mChunksInBag = Math.max( 0, mChunksInBag - chunks );
	}

	public void emptyGoldBag()
	{
		mChunksInBag = 0;
	}

	/**
	 * True once after the bag became full.
	 */
	public boolean hasGoldBagBeenJustTotallyFilled()
	{
		final boolean filled = mGoldBagJustFilled;

		mGoldBagJustFilled = false;
		return filled;
	}

	public int getMoneyFromDiamonds()
	{
		return mMoneyFromDiamonds;
	}

	public void resetMoneyFromDiamond()
	{
		mMoneyFromDiamonds = 0;
	}

	/**
	 * The turns a hit cost, in the frame it ends (set by GameEngine after move), else 0.
	 */
	public int getDiggingCost()
	{
		return mDiggingCostToCount;
	}

	public void setDiggingCost(int cost)
	{
		mDiggingCost = cost;
	}

	/**
	 * True in the frame a hit ends: GameEngine then digs on (move again) or stops.
	 */
	public boolean tryToKeepDigging()
	{
		return mKeepDigging;
	}

	public int getDiggingTileIndex()
	{
		return mDiggingTileIndex;
	}

	public boolean isDiggingTileSolid()
	{
		return mDiggingTileIndex != -1 && mMap.isSolidTile( mDiggingTileIndex );
	}

	/**
	 * True in the frame a hit took the last chunk of a gold vein.
	 */
	public boolean doWeHaveToStopDiggingBecauseWeGotAllTheGold()
	{
		return mGotAllTheGold;
	}

	/**
	 * Hurts the miner, who kills the creature in her tile. Returns false when she stands in lava,
	 * which burns her (GameEngine sends her back to the shop).
	 */
	public boolean hurt(Creatures creatures)
	{
		if( creatures != null )
		{
			creatures.killCreatureInTile( mTileX, mTileY );
		}
		if( getTileTypeWereStandingOn() == Tile.TYPE_TILE_LAVA )
		{
			return false;
		}
		mHurtTimer = HURT_TIME;
		return true;
	}

	public boolean isHurt()
	{
		return mHurtTimer > 0;
	}

	/**
	 * True in the frame a quick game hit took a chunk of gold.
	 */
	public boolean needToAddSeconds()
	{
		return mNeedToAddSeconds;
	}
}
