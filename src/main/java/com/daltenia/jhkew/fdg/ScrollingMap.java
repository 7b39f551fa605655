package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The tile map of a mine level: a background (ground) and a foreground tile layer of
 * getLevelWidth() x getLevelHeight() tiles of Statics.TILE_WIDTH x Statics.TILE_HEIGHT pixels,
 * indexed row-major (x + y * getLevelWidth()). The tiles are drawn into a back buffer of screen
 * size, which is drawn again only when the scrolling offsets change or mReDrawMap is set. The map
 * owns the level's FogOfWar.
 * 
 * A cell's type is the type of its foreground tile, or of its background tile when the foreground
 * slot is empty, or TYPE_TILE_EMPTY when both are. Types up to 29 are open (FogOfWar sees through
 * them), types from 30 up are solid, except lava (51, 52) and melting ice (55): Creatures tests
 * lava apart from solid tiles when it kills creatures, so lava is not solid.
 */
public class ScrollingMap
{
	/**
	 * Set by whoever changes what the map shows (items, fog, tiles). The back buffer is drawn again
	 * on the next drawMap.
	 */
	public static boolean	mReDrawMap;

	/**
	 * The first four rows are the surface: FogOfWar never covers them and GameEngine counts a row
	 * below 4 as the surface.
	 */
	private static final int	SURFACE_ROWS					= 4;

	// replaceTile values: leave the slot as it is, or empty it.
	private static final int	TILE_KEEP						= -98;
	private static final int	TILE_REMOVE						= -99;

	// Tile types drawn with an animation over their image: the grass of the surface and of the
	// shop, and the Pandora box.
	private static final int[]	ANIMATED_TILE_TYPES				= { 19, 20, 21, 22, 23, 15, 16, 48 };
	private static final int[]	ANIMATED_TILE_RES				= { 655391, 655392, 655394, 655393, 655395, 655396, 655396, 786447 };

	private int					mLevelWidth;
	private int					mLevelHeight;
	private Tile[]				mTilesBackground;
	private Tile[]				mTilesForeground;
	private TileManager			mTileManager;
	private FogOfWar			mFogOfWar;

	private int					mScrollingOffsetX;
	private int					mScrollingOffsetY;

	private Image				mBackBuffer;
	private Graphics			mBackBufferGraphics;
	private int					mBackBufferOffsetX;
	private int					mBackBufferOffsetY;

	private int					mDeepestRow;

	// The event of the last dug tile, kept until GameEngine asks for it.
	private int					mDiggedTileEvent;

	private int					mEffectGlitteringIndex;
	private int					mEffectGlitteringTimer;

	private SpriteObject[]		mAnimatedTiles;

	/**
	 * @param backgroundType
	 *            0 forest, 1 desert, 2 ice. The surface is drawn by the level's own tiles, so only
	 *            GameEngine (the weather) makes use of it.
	 */
	public ScrollingMap(int backgroundType)
	{
		// No glittering until setEffectGlittering is called.
		mEffectGlitteringIndex = -2;

		mAnimatedTiles = new SpriteObject[ ANIMATED_TILE_RES.length ];
		for( int i = ANIMATED_TILE_RES.length - 1; i >= 0; i-- )
		{
			mAnimatedTiles[ i ] = ResourceManager.getAnimation( ANIMATED_TILE_RES[ i ] );

			if( mAnimatedTiles[ i ] != null )
			{
				mAnimatedTiles[ i ].setAnimation( 0, SpriteObject.LOOP_FOREVER, false );
			}
		}
	}

	public void setupBackBuffer(int width, int height)
	{
		mBackBuffer = Image.createImage( width, height );
		mBackBufferGraphics = mBackBuffer.getGraphics();
		mReDrawMap = true;
	}

	public void setTileManager(TileManager tileManager)
	{
		mTileManager = tileManager;
	}

	public void setMapSize(int width, int height)
	{
		mLevelWidth = width;
		mLevelHeight = height;
	}

	public void setTilesBackground(Tile[] tiles)
	{
		mTilesBackground = tiles;
		mReDrawMap = true;
	}

	public void setTilesForeground(Tile[] tiles)
	{
		mTilesForeground = tiles;
		mReDrawMap = true;
	}

	/**
	 * Ends the level's creation: creates the fog of war from the level's fog layer objects (null
	 * when the level has none). It must follow the player's placement.
	 */
	public void endCreation(ObjectLinkFogofwar infos[], int playerIndex, int offsetx)
	{
		mFogOfWar = new FogOfWar();
		mFogOfWar.create( this, infos, playerIndex, offsetx );
		mReDrawMap = true;
	}

	public FogOfWar getFogOfWar()
	{
		return mFogOfWar;
	}

	/**
	 * Opens the fog around the player's tile and on every open tile next to the revealed ones.
	 */
	public void updateFogOfWar(int playerIndex)
	{
		mFogOfWar.updateFogShape( playerIndex, this );
		mReDrawMap = true;
	}

	public void memoryLapse(int playerIndex)
	{
		mFogOfWar.memoryLapse( playerIndex );
		mReDrawMap = true;
	}

	public void revealFogOfWarArea(int x, int y, int width, int height)
	{
		setFogOfWarArea( x, y, width, height, true );
	}

	public void hideFogOfWarArea(int x, int y, int width, int height)
	{
		setFogOfWarArea( x, y, width, height, false );
	}

	/**
	 * Reveals a rectangle of tiles with FogOfWar.revealTile, so the tiles at its edge become fog
	 * borders, or hides them again as memory lapsed tiles. The part outside the map and the surface
	 * rows, which have no fog, are left out.
	 */
	private void setFogOfWarArea(int x, int y, int width, int height, boolean reveal)
	{
		final int fromx = Math.max( 0, x );
		final int fromy = Math.max( SURFACE_ROWS, y );
		final int tox = Math.min( mLevelWidth, x + width );
		final int toy = Math.min( mLevelHeight, y + height );

		for( int j = fromy; j < toy; j++ )
		{
			for( int i = fromx; i < tox; i++ )
			{
				if( reveal )
				{
					mFogOfWar.revealTile( i + j * mLevelWidth );
				}
				else
				{
					mFogOfWar.hideTile( i + j * mLevelWidth );
				}
			}
		}
		mReDrawMap = true;
	}

	/**
	 * True when the fog leaves the tile visible, revealed or at the fog's border.
	 */
	public boolean isVisibleTile(int index)
	{
		if( index < 0 || index >= getLevelMapLength() )
		{
			return false;
		}
		return mFogOfWar == null || mFogOfWar.isTileRevealed( index );
	}

	/**
	 * Starts the glittering of gold tiles (Statics.USE_EFFECT_GLITTER): every
	 * Tuner.EFFECT_GLITTER_PAUSE_TIMER milliseconds a gold vein glitters, the given tile or, for
	 * -1, one of the visible ones.
	 */
	public void setEffectGlittering(int index)
	{
		mEffectGlitteringIndex = index;
		mEffectGlitteringTimer = 0;
	}

	/**
	 * Runs the fog's animations, the animated tiles and the glittering. Creatures are not moved by
	 * the map.
	 */
	public void logicUpdate(int deltaTime, ParticleSystem particleSystem, Creatures creatures)
	{
		if( mFogOfWar != null )
		{
			mFogOfWar.logicUpdate( deltaTime );
		}

		for( int i = mAnimatedTiles.length - 1; i >= 0; i-- )
		{
			// The two shop grass types share one sprite, which is advanced once.
			if( mAnimatedTiles[ i ] != null && ( i == 0 || mAnimatedTiles[ i ] != mAnimatedTiles[ i - 1 ] ) )
			{
				mAnimatedTiles[ i ].logicUpdate( deltaTime );
			}
		}

		if( Statics.USE_EFFECT_GLITTER && mEffectGlitteringIndex != -2 )
		{
			mEffectGlitteringTimer += deltaTime;
			if( mEffectGlitteringTimer >= Tuner.EFFECT_GLITTER_PAUSE_TIMER )
			{
				mEffectGlitteringTimer = 0;

				int index = mEffectGlitteringIndex;
				if( index < 0 )
				{
					// A gold vein on screen that the fog shows.
					index = pickTile( getTopTileXToShow(), getTopTileYToShow(), getEndTileXToShow(), getEndTileYToShow(), 4, -1, 0, 0 );
				}
				if( index >= 0 )
				{
					final int x = ( index % mLevelWidth ) * getTileWidth();
					final int y = ( index / mLevelWidth ) * getTileHeight();
					for( int i = 0; i < Tuner.EFFECT_GLITTER_AMOUNT_IN_TILE; i++ )
					{
						particleSystem.add( ParticleSystem.PARTICLE_TYPE_FX_DIG_GOLD, x + Utils.getRandom() % getTileWidth(), y + Utils.getRandom() % getTileHeight(), 0, Integer.MAX_VALUE, 0 );
					}
				}
			}
		}
	}

	public void setScrollingOffsets(int x, int y)
	{
		mScrollingOffsetX = x;
		mScrollingOffsetY = y;
	}

	/**
	 * Draws the map at the scrolling offsets: the back buffer (tiles, items and fog), then what is
	 * animated every frame (animated tiles, the fading fog and the fog's glitterings).
	 */
	public void drawMap(Graphics g, int x, int y)
	{
		if( mReDrawMap || mBackBufferOffsetX != mScrollingOffsetX || mBackBufferOffsetY != mScrollingOffsetY )
		{
			drawTiles( mBackBufferGraphics );
			mBackBufferOffsetX = mScrollingOffsetX;
			mBackBufferOffsetY = mScrollingOffsetY;
			mReDrawMap = false;
		}
		g.drawImage( mBackBuffer, x, y, Graphics.TOP | Graphics.LEFT );

		drawAnimatedTiles( g, x, y );

		if( mFogOfWar != null )
		{
			mFogOfWar.disappearingFogDraw( g, x, y );
			mFogOfWar.drawGlitterings( g );
		}
	}

	// Draws the tiles on screen, their items and the fog into the back buffer.
	private void drawTiles(Graphics g)
	{
		final int tileWidth = getTileWidth();
		final int tileHeight = getTileHeight();
		final int fromx = getTopTileXToShow();
		final int fromy = getTopTileYToShow();
		final int tox = getEndTileXToShow();
		final int toy = getEndTileYToShow();
		final Items items = Items.getInstance();

		g.setColor( 0 );
		g.fillRect( 0, 0, mBackBuffer.getWidth(), mBackBuffer.getHeight() );

		for( int j = fromy; j < toy; j++ )
		{
			for( int i = fromx; i < tox; i++ )
			{
				final int index = i + j * mLevelWidth;
				final int px = i * tileWidth - mScrollingOffsetX;
				final int py = j * tileHeight - mScrollingOffsetY;

				if( mTilesBackground != null && mTilesBackground[ index ] != null && mTilesBackground[ index ].getImage() != null )
				{
					g.drawImage( mTilesBackground[ index ].getImage(), px, py, Graphics.TOP | Graphics.LEFT );
				}
				if( mTilesForeground != null && mTilesForeground[ index ] != null && mTilesForeground[ index ].getImage() != null )
				{
					g.drawImage( mTilesForeground[ index ].getImage(), px, py, Graphics.TOP | Graphics.LEFT );
				}

				items.drawItem( g, index, px, py );

				// The surface rows have no fog. FogOfWar.drawFogTile reads the right neighbour of a
				// border tile, which the map's last tile lacks, so that tile gets no fog.
				if( mFogOfWar != null && j >= SURFACE_ROWS && index + 1 < getLevelMapLength() )
				{
					mFogOfWar.drawFogTile( g, index, px, py );
				}
			}
		}
	}

	private void drawAnimatedTiles(Graphics g, int x, int y)
	{
		final int fromx = getTopTileXToShow();
		final int fromy = getTopTileYToShow();
		final int tox = getEndTileXToShow();
		final int toy = getEndTileYToShow();

		for( int j = fromy; j < toy; j++ )
		{
			for( int i = fromx; i < tox; i++ )
			{
				final int index = i + j * mLevelWidth;
				final int type = getTileType( index );

				for( int k = ANIMATED_TILE_TYPES.length - 1; k >= 0; k-- )
				{
					if( ANIMATED_TILE_TYPES[ k ] == type && mAnimatedTiles[ k ] != null && isVisibleTile( index ) )
					{
						mAnimatedTiles[ k ].draw( g, x + i * getTileWidth() - mScrollingOffsetX, y + j * getTileHeight() - mScrollingOffsetY );
					}
				}
			}
		}
	}

	public int getScrollingOffsetX()
	{
		return mScrollingOffsetX;
	}

	public int getScrollingOffsetY()
	{
		return mScrollingOffsetY;
	}

	/**
	 * The first tile column on screen. A map narrower than the screen may be scrolled to a negative
	 * offset, which still starts at column 0.
	 */
	public int getTopTileXToShow()
	{
		return Math.max( 0, mScrollingOffsetX / getTileWidth() );
	}

	public int getTopTileYToShow()
	{
		return Math.max( 0, mScrollingOffsetY / getTileHeight() );
	}

	// One past the last column on screen, the one the screen's right edge cuts included.
	private int getEndTileXToShow()
	{
		return Math.min( mLevelWidth, ( mScrollingOffsetX + Toolkit.getScreenWidth() + getTileWidth() - 1 ) / getTileWidth() );
	}

	private int getEndTileYToShow()
	{
		return Math.min( mLevelHeight, ( mScrollingOffsetY + Toolkit.getScreenHeight() + getTileHeight() - 1 ) / getTileHeight() );
	}

	public int getTileWidth()
	{
		return Statics.TILE_WIDTH;
	}

	public int getTileHeight()
	{
		return Statics.TILE_HEIGHT;
	}

	public int getLevelWidth()
	{
		return mLevelWidth;
	}

	public int getLevelHeight()
	{
		return mLevelHeight;
	}

	public int getLevelMapLength()
	{
		return mLevelWidth * mLevelHeight;
	}

	public int getWidthInPixels()
	{
		return mLevelWidth * getTileWidth();
	}

	public int getHeightInPixels()
	{
		return mLevelHeight * getTileHeight();
	}

	/**
	 * The index of the tile under a point of the screen, or -1 outside the map.
	 */
	public int getClickedTileIndex(int x, int y)
	{
		final int tileX = ( mScrollingOffsetX + x ) / getTileWidth();
		final int tileY = ( mScrollingOffsetY + y ) / getTileHeight();

		if( mScrollingOffsetX + x < 0 || mScrollingOffsetY + y < 0 || tileX >= mLevelWidth || tileY >= mLevelHeight )
		{
			return -1;
		}
		return tileX + tileY * mLevelWidth;
	}

	/**
	 * Called with the player's row on every tile reached; the deepest one is kept.
	 */
	public void setMineDepth(int tileY)
	{
		mDeepestRow = Math.max( mDeepestRow, tileY );
	}

	/**
	 * The depth reached, in rows below the surface. GameEngine compares it with the level's goal
	 * depth less the 4 surface rows and shows it next to that value.
	 */
	public int getMineDepth()
	{
		return Math.max( 0, mDeepestRow - SURFACE_ROWS );
	}

	/**
	 * Outside the map every tile is bedrock.
	 */
	public int getTileType(int index)
	{
		if( index < 0 || index >= getLevelMapLength() )
		{
			return Tile.TYPE_TILE_BEDROCK;
		}
		if( mTilesForeground != null && mTilesForeground[ index ] != null )
		{
			return mTilesForeground[ index ].getType();
		}
		if( mTilesBackground != null && mTilesBackground[ index ] != null )
		{
			return mTilesBackground[ index ].getType();
		}
		return Tile.TYPE_TILE_EMPTY;
	}

	public int getTileType(int x, int y)
	{
		if( x < 0 || x >= mLevelWidth || y < 0 || y >= mLevelHeight )
		{
			return Tile.TYPE_TILE_BEDROCK;
		}
		return getTileType( x + y * mLevelWidth );
	}

	/**
	 * The type of the background tile alone, -1 when there is none.
	 */
	public int getBackgroundTileType(int index)
	{
		if( mTilesBackground == null || index < 0 || index >= getLevelMapLength() || mTilesBackground[ index ] == null )
		{
			return -1;
		}
		return mTilesBackground[ index ].getType();
	}

	public boolean isSolidTile(int index)
	{
		return isSolidType( getTileType( index ) );
	}

	public boolean isSolidTile(int x, int y)
	{
		return isSolidType( getTileType( x, y ) );
	}

	private static boolean isSolidType(int type)
	{
		return type >= Tile.TYPE_TILE_GRAVEL && type != Tile.TYPE_TILE_LAVA && type != Tile.TYPE_TILE_LAVA_SPREAD && type != Tile.TYPE_TILE_ICE_MELT;
	}

	static boolean isGoldVeinType(int type)
	{
		return type >= Tile.TYPE_TILE_GOLD_VEIN_TINY && type <= Tile.TYPE_TILE_GOLD_VEIN_LARGE_SPECIAL;
	}

	/**
	 * Gold, diamonds, the boxes and the artifact door.
	 */
	static boolean isValuableType(int type)
	{
		return ( type >= Tile.TYPE_TILE_GOLD_VEIN_TINY && type <= Tile.TYPE_TILE_DIAMOND_LARGE )
				|| ( type >= Tile.TYPE_TILE_PANDORA_BOX && type <= Tile.TYPE_TILE_SUPPLY_BOX );
	}

	/**
	 * An open tile below the surface rows.
	 */
	public boolean isTunnel(int index)
	{
		return index >= SURFACE_ROWS * mLevelWidth && index < getLevelMapLength() && !isSolidTile( index );
	}

	public boolean isTunnelTile(int x, int y)
	{
		return x >= 0 && x < mLevelWidth && isTunnel( x + y * mLevelWidth );
	}

	/**
	 * A tunnel with solid tiles above and below.
	 */
	public boolean isTunnelOneTileHeight(int index)
	{
		return isTunnel( index ) && isSolidTile( index - mLevelWidth ) && isSolidTile( index + mLevelWidth );
	}

	/**
	 * The ladder pieces and the shaft.
	 */
	public boolean isLadder(int index)
	{
		final int type = getTileType( index );
		return type == Tile.TYPE_TILE_TUNNEL_LADDER || type == Tile.TYPE_TILE_TUNNEL_LADDER_TOP || type == Tile.TYPE_TILE_TUNNEL_LADDER_BOTTOM
				|| type == Tile.TYPE_TILE_TUNNEL_SHAFT;
	}

	/**
	 * The grass of the surface: the ground pieces and the shop's grass. The open ground
	 * (TYPE_TILE_GROUND_OPEN, the mine's entrance) is not grass; LavaIceGas tests it apart.
	 */
	public boolean isGrass(int index)
	{
		final int type = getTileType( index );
		return ( type >= Tile.TYPE_TILE_GROUND_LEFT && type <= Tile.TYPE_TILE_GROUND_SINGLE ) || type == Tile.TYPE_TILE_SHOP_LEFT_GRASS
				|| type == Tile.TYPE_TILE_SHOP_RIGHT_GRASS;
	}

	public boolean isInsideShopTile(int x, int y)
	{
		final int type = getTileType( x, y );
		return type >= Tile.TYPE_TILE_INSIDE_SHOP_LEFT && type <= Tile.TYPE_TILE_INSIDE_SHOP_RIGHT;
	}

	public boolean isUnderGround(int x, int y)
	{
		return y >= SURFACE_ROWS;
	}

	/**
	 * True when the tile left, right, above or below has the type.
	 */
	public boolean isTileTypeAround(int index, int type)
	{
		final int x = index % mLevelWidth;
		final int y = index / mLevelWidth;

		return getTileType( x - 1, y ) == type || getTileType( x + 1, y ) == type || getTileType( x, y - 1 ) == type || getTileType( x, y + 1 ) == type;
	}

	/**
	 * Whether an explosion reaches the tile. It stops outside the map, on the surface rows, at
	 * bedrock and rock that cannot be dug, at the shop, and at the boxes and the artifact door,
	 * which keep what they hold for the miner's pick. The same rule holds for vertical and
	 * horizontal explosions.
	 */
	public boolean isExplosableTile(int index, boolean vertical)
	{
		if( index < SURFACE_ROWS * mLevelWidth || index >= getLevelMapLength() )
		{
			return false;
		}
		final int type = getTileType( index );

		return type != Tile.TYPE_TILE_BEDROCK && type != Tile.TYPE_TILE_ROCK_CANT_BE_DIGGED && ( type < Tile.TYPE_TILE_SHOP_BUCKET || type > Tile.TYPE_TILE_SHOP_RIGHT_GRASS )
				&& ( type < Tile.TYPE_TILE_INSIDE_SHOP_LEFT || type > Tile.TYPE_TILE_INSIDE_SHOP_RIGHT ) && ( type < Tile.TYPE_TILE_PANDORA_BOX || type > Tile.TYPE_TILE_SUPPLY_BOX );
	}

	public void replaceTile(int index, int foregroundType, int backgroundType)
	{
		// Replacements during play refresh the map and its fog. Only digging raises events.
		replaceTile( index, foregroundType, backgroundType, true, false );
	}

	/**
	 * Replaces the foreground and background tiles of a cell. A type of -98 leaves that slot as it
	 * is, -99 empties it, any other type puts there the first tile of that type in the tile
	 * manager's sets (none when the sets have no such tile). The first type is the foreground's:
	 * hardened lava (53) covers the lava (51) that spread into the background, and the level's gas,
	 * light and artifact door tiles are removed with -99 first.
	 * 
	 * @param refresh
	 *            redraw the map and let the fog open on the cell if it became open
	 * @param raiseDiggedTileEvent
	 *            keep the event of the tile that was there (a Pandora box, the artifact door, a
	 *            supply box) for getNextDiggedTileEvent
	 */
	public void replaceTile(int index, int foregroundType, int backgroundType, boolean refresh, boolean raiseDiggedTileEvent)
	{
		if( index < 0 || index >= getLevelMapLength() )
		{
			return;
		}
		final int oldType = getTileType( index );

		if( mTilesForeground != null && foregroundType != TILE_KEEP )
		{
			mTilesForeground[ index ] = ( foregroundType == TILE_REMOVE ) ? null : getTileOfType( foregroundType );
		}
		if( mTilesBackground != null && backgroundType != TILE_KEEP )
		{
			mTilesBackground[ index ] = ( backgroundType == TILE_REMOVE ) ? null : getTileOfType( backgroundType );
		}

		if( raiseDiggedTileEvent )
		{
			if( oldType == Tile.TYPE_TILE_PANDORA_BOX )
			{
				mDiggedTileEvent = GameEngine.EVENT_PANDORA_BOX;
			}
			else if( oldType == Tile.TYPE_TILE_ARTEFACT )
			{
				mDiggedTileEvent = GameEngine.EVENT_ARTIFACT;
			}
			else if( oldType == Tile.TYPE_TILE_SUPPLY_BOX )
			{
				mDiggedTileEvent = GameEngine.EVENT_SUPPLY_BOX;
			}
		}

		if( refresh )
		{
			mReDrawMap = true;
			if( mFogOfWar != null )
			{
				mFogOfWar.updateFogShape( -1, this );
			}
		}
	}

	private Tile getTileOfType(int type)
	{
		if( mTileManager != null )
		{
			for( int i = 0; i < mTileManager.getNumberOfTileSets(); i++ )
			{
				final TileSet tileSet = mTileManager.getTileSet( i );
				for( int j = 0; j < tileSet.size(); j++ )
				{
					if( tileSet.getTile( j ) != null && tileSet.getTile( j ).getType() == type )
					{
						return tileSet.getTile( j );
					}
				}
			}
		}
		return null;
	}

	/**
	 * The event of the dug tile not asked for yet (GameEngine.EVENT_PANDORA_BOX, EVENT_ARTIFACT or
	 * EVENT_SUPPLY_BOX), or EVENT_NONE. GameEngine asks every frame, after the miner's hit.
	 */
	public int getNextDiggedTileEvent()
	{
		final int event = mDiggedTileEvent;

		mDiggedTileEvent = GameEngine.EVENT_NONE;
		return event;
	}

	/**
	 * A tile still under the fog for the prospector map or the gold sense to show, or -1. The gold
	 * sense shows gold, diamonds and boxes within Tuner.PANDORA_GOLD_SENSE_RANGE_IN_TILES of the
	 * player. The prospector map shows a tile anywhere: lava, ice or a valuable tile with the
	 * chances of Tuner.PROSPECTOR_MAP_SHOW_*_PERCENTAGE, else any tile. A tile is picked only while
	 * it is fully hidden, so the tiles the caller has revealed are not picked again.
	 */
	public int getProspectorMapTile(boolean goldSense, int tileX, int tileY)
	{
		if( goldSense )
		{
			return pickHiddenTile( 3, Tuner.PANDORA_GOLD_SENSE_RANGE_IN_TILES, tileX, tileY );
		}

		int kind = 0;
		final int random = Utils.getRandom() % 100;
		if( random < Tuner.PROSPECTOR_MAP_SHOW_LAVA_TILE_PERCENTAGE )
		{
			kind = 1;
		}
		else if( random < Tuner.PROSPECTOR_MAP_SHOW_LAVA_TILE_PERCENTAGE + Tuner.PROSPECTOR_MAP_SHOW_ICE_TILE_PERCENTAGE )
		{
			kind = 2;
		}
		else if( random < Tuner.PROSPECTOR_MAP_SHOW_LAVA_TILE_PERCENTAGE + Tuner.PROSPECTOR_MAP_SHOW_ICE_TILE_PERCENTAGE
				+ Tuner.PROSPECTOR_MAP_SHOW_VALUABLE_TILE_PERCENTAGE )
		{
			kind = 3;
		}

		int index = pickHiddenTile( kind, -1, tileX, tileY );
		if( index == -1 && kind != 0 )
		{
			index = pickHiddenTile( 0, -1, tileX, tileY );
		}
		return index;
	}

	// A tile under the fog below the surface rows (see pickTile), or -1.
	private int pickHiddenTile(int kind, int range, int tileX, int tileY)
	{
		return pickTile( 0, SURFACE_ROWS, mLevelWidth, mLevelHeight, kind, range, tileX, tileY );
	}

	/**
	 * One tile at random among those of the columns fromx to tox - 1 and the rows fromy to toy - 1
	 * that fit, or -1. kind 0 to 3: a tile fully under the fog, any (0), lava (1), ice (2) or
	 * valuable (3), within range tiles of tileX, tileY on both axes (-1: anywhere); kind 4: a gold
	 * vein the fog shows.
	 */
	private int pickTile(int fromx, int fromy, int tox, int toy, int kind, int range, int tileX, int tileY)
	{
		int count = 0;
		int pick = -1;

		for( int pass = 0; pass < 2; pass++ )
		{
			for( int y = fromy; y < toy; y++ )
			{
				for( int x = fromx; x < tox; x++ )
				{
					final int index = x + y * mLevelWidth;
					final int type = getTileType( index );
					final boolean fits;

					if( kind == 4 )
					{
						fits = isGoldVeinType( type ) && isVisibleTile( index );
					}
					else
					{
						fits = mFogOfWar.isTileFullyHidden( index ) && ( range < 0 || ( Math.abs( x - tileX ) <= range && Math.abs( y - tileY ) <= range ) )
								&& ( kind == 0 || ( kind == 1 && type == Tile.TYPE_TILE_LAVA ) || ( kind == 2 && type == Tile.TYPE_TILE_ICE ) || ( kind == 3 && isValuableType( type ) ) );
					}
					if( fits )
					{
						if( pass == 0 )
						{
							count++;
						}
						else if( pick-- == 0 )
						{
							return index;
						}
					}
				}
			}
			if( count == 0 )
			{
				return -1;
			}
			pick = Utils.getRandom() % count;
		}
		return -1;
	}

	/**
	 * How many tiles of a horizontal explosion of the given power go to the left of the player,
	 * as GameEngine's preview and dynamiteExplode walk them: 0 sends all of it to the right (one
	 * tile more, from the player's tile), the whole power sends all of it to the left (from the
	 * tile left of the player), anything between takes the player's tile, that many tiles to the
	 * left and the rest to the right. The explosion is centred on the player (power / 2 to the
	 * left) unless one side has less room than its share.
	 */
	public int getLeftPowerOfHorizontalExplosion(int tileX, int tileY, int power)
	{
		final int index = tileX + tileY * mLevelWidth;
		int left = 0;
		int right = 0;

		while( left < power && tileX - left - 1 >= 0 && isExplosableTile( index - left - 1, false ) )
		{
			left++;
		}
		while( right < power && tileX + right + 1 < mLevelWidth && isExplosableTile( index + right + 1, false ) )
		{
			right++;
		}

		if( left == 0 )
		{
			return 0;
		}
		if( right == 0 )
		{
			return power;
		}
		return Math.min( left, Math.max( power / 2, power - 1 - right ) );
	}

	/**
	 * Explodes a dynamite at the player's tile, over the tiles GameEngine's preview
	 * (drawInventoryPreview) marks: from the tile below or above the player for a vertical
	 * explosion, around the player (getLeftPowerOfHorizontalExplosion) for a horizontal one. Every
	 * tile reached ignites its gas and kills its creature. Gold veins lose
	 * Tuner.EXPLODE_GOLD_VEIN_REDUCTION_PERCENTAGE of their gold and, like diamonds, stay for the
	 * miner to dig; any other solid tile is blown away like a tile the miner digs.
	 */
	public void dynamiteExplode(int tileX, int tileY, int direction, int power, ParticleSystem particleSystem, Creatures creatures)
	{
		final int playerIndex = tileX + tileY * mLevelWidth;
		int mapIndex = playerIndex;
		boolean vertical = true;
		int count = 0;

		if( direction == GameEngine.DIRECTION_LEFT )
		{
			vertical = false;
			count = getLeftPowerOfHorizontalExplosion( tileX, tileY, power );
			if( count == power )
			{
				mapIndex--;
			}
			if( count == 0 )
			{
				direction = GameEngine.DIRECTION_RIGHT;
				power++;
			}
		}
		else if( direction == GameEngine.DIRECTION_DOWN )
		{
			mapIndex += mLevelWidth;
		}
		else if( direction == GameEngine.DIRECTION_UP )
		{
			mapIndex -= mLevelWidth;
		}

		for( int i = power - 1; i >= 0; i-- )
		{
			if( !isExplosableTile( mapIndex, vertical ) )
			{
				if( direction == GameEngine.DIRECTION_LEFT )
				{
					// The left steps not taken are lost, as in the preview.
					i -= count;
					direction = GameEngine.DIRECTION_RIGHT;
					mapIndex = playerIndex + 1;
					continue;
				}
				break;
			}

			explodeTile( mapIndex, vertical, tileX, particleSystem, creatures );

			if( direction == GameEngine.DIRECTION_DOWN )
			{
				mapIndex += mLevelWidth;
			}
			else if( direction == GameEngine.DIRECTION_UP )
			{
				mapIndex -= mLevelWidth;
			}
			else if( direction == GameEngine.DIRECTION_LEFT )
			{
				mapIndex--;
				count--;
				if( count < 0 )
				{
					direction = GameEngine.DIRECTION_RIGHT;
					mapIndex = playerIndex + 1;
				}
			}
			else
			{
				mapIndex++;
			}

			if( mapIndex >= getLevelMapLength() )
			{
				break;
			}
		}

		mReDrawMap = true;
		if( mFogOfWar != null )
		{
			mFogOfWar.updateFogShape( playerIndex, this );
		}
	}

	private void explodeTile(int index, boolean vertical, int playerTileX, ParticleSystem particleSystem, Creatures creatures)
	{
		final int x = index % mLevelWidth;
		final int y = index / mLevelWidth;
		final int centerX = x * getTileWidth() + ( getTileWidth() >> 1 );
		final int centerY = y * getTileHeight() + ( getTileHeight() >> 1 );
		final int type = getTileType( index );

		LavaIceGas.getInstance().explodeTile( index );
		creatures.killCreatureInTile( x, y, playerTileX );

		if( isGoldVeinType( type ) )
		{
			Items.getInstance().reduceMoneyFromGoldVein( index );
		}
		else if( type != Tile.TYPE_TILE_DIAMOND_SMALL && type != Tile.TYPE_TILE_DIAMOND_LARGE && isSolidType( type ) )
		{
			replaceTile( index, TILE_REMOVE, vertical ? Tile.TYPE_TILE_TUNNEL_LADDER : Tile.TYPE_TILE_TUNNEL, false, false );
			particleSystem.addRocks( centerX, centerY );
		}

		particleSystem.add( ParticleSystem.PARTICLE_TYPE_EXPLOSION_01 + Utils.getRandom() % 2, centerX, centerY, 0, Integer.MAX_VALUE, 0 );
	}
}
