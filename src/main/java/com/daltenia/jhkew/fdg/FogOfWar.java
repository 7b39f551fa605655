/*
 * Keeps one fog value per map tile and decides how that fog looks as the player uncovers the map.
 * create builds the grid and the list of glimmering and lava markers, then calls updateFogShape.
 * updateFogShape turns every visible tile that is not memory lapsed into a revealed tile and rings
 * it with border tiles. Every switch away from hidden queues a short fading sprite, which
 * logicUpdate ages and disappearingFogDraw paints. drawFogTile picks full, edge or corner fog
 * sprites for one tile, and drawGlitterings shows markers only on tiles that are still fully
 * hidden.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class FogOfWar
{
	// Fog types
	public static final int TYPE_HIDDEN_UP_LEFT = 1;
	public static final int TYPE_HIDDEN_UP = 2;
	public static final int TYPE_HIDDEN_UP_RIGHT = 3;
	public static final int TYPE_HIDDEN_RIGHT = 4;
	public static final int TYPE_HIDDEN_BOTTOM_RIGHT = 5;
	public static final int TYPE_HIDDEN_BOTTOM = 6;
	public static final int TYPE_HIDDEN_BOTTOM_LEFT = 7;
	public static final int TYPE_HIDDEN_LEFT = 8;
	public static final int TYPE_HIDDEN = 127;
	public static final int TYPE_MEMORY_LAPSE = 128; // Like hidden but without border
	public static final int TYPE_RESET = -3;
	public static final int TYPE_HIDDEN_BORDER = -2; // A tile at the border of the fog
	public static final int TYPE_REVEALED = -1;
	
	// Resources
	private static final int[] RES = { 655431, 655432, 655433, 720896, 720897, 720898, 720899, 720900, 720901 };
	/**
	 * Animation ids for the two marker kinds, indexed by INFOS_GLIMMERING and INFOS_LAVA, so a
	 * marker's type is also its sprite index.
	 */
	private static final int[] RES_INFOS = { 655429, 655430 };
	
	private static final int INFOS_GLIMMERING = 0;
	private static final int INFOS_LAVA = 1;
	
	// Sprites
	private SpriteObject[] mSprites;
	 
	private ScrollingMap mMap;
	/**
	 * Row-major tile grid, index = y * levelWidth + x. Values of TYPE_HIDDEN or more draw as full
	 * fog, TYPE_REVEALED draws nothing, and TYPE_HIDDEN_BORDER draws edges and corners taken from
	 * its neighbours.
	 */
	private int mFog[];
	private int mWidth, mHeight;
	
	// Infos
	private static final int MAX_INFOS = 40;
	/**
	 * Parallel marker arrays of capacity MAX_INFOS; only the first mInfosNumber slots are live,
	 * and mInfosIndex holds the marker's tile index.
	 */
	private int[] mInfosType;
	private int[] mInfosIndex; // 'Index', It's actually the tile position in the map
	private int[] mInfosTimer;
	private SpriteObject[] mInfosSprites;
	private int mInfosNumber;
	
	// To create a disappearing fog
	private static final int DISAPPEARING_FOX_MAX_NUMBER = 50;
	/**
	 * Parallel queue of fading fog tiles: tile index, sprite index in mSprites, and time played so
	 * far. mDisappearingFogNumber counts the live slots.
	 */
	private int[] mDisappearingFogIndex, mDisappearingFogType, mDisappearingFogTime;
	private int mDisappearingFogNumber;

	
	/**
	 * Loads the fog sprites, set to their first frame for static drawing, and the looping marker
	 * sprites, then allocates the marker and fading-fog arrays once so later calls never allocate.
	 */
	public FogOfWar( )
	{
		mSprites = new SpriteObject[ RES.length ];
		for( int i = RES.length - 1; i >= 0; i-- )
		{
			mSprites[i] = ResourceManager.getAnimation( RES[ i ] );
			
			mSprites[i].setAnimation( 0, 1, false ); // To draw only the first frame
		}
		
		mInfosType = new int[ MAX_INFOS ];
		mInfosIndex = new int[ MAX_INFOS ];
		mInfosTimer = new int[ MAX_INFOS ];
		
		mInfosSprites = new SpriteObject[ RES_INFOS.length ];
		for( int i = RES_INFOS.length - 1; i >= 0; i-- )
		{
			mInfosSprites[i] = ResourceManager.getAnimation( RES_INFOS[ i ] );
			
			mInfosSprites[i].setAnimation( 0, -1, false );
		}
		
		// To create a disappearing fog
		disappearingFogInit( );
	}
	
    public void setInfos( )
    {
    }

	/**
	 * Must run before any other method that reads mMap or mFog. offsetx shifts every stored x
	 * coordinate; the markers fill slots in the same order as infos.
	 */
	public void create( ScrollingMap map, ObjectLinkFogofwar infos[], int playerIndex, int offsetx )
	{
		mMap = map;
			
		// Default fog creation
		mFog = new int[ map.getLevelWidth( ) * map.getLevelHeight( ) ];

		mInfosNumber = 0;
		
		for( int i = mFog.length - 1; i >= 0; i-- )
			mFog[ i ] = TYPE_HIDDEN;

		mInfosNumber = 0;
		if( infos != null )
			mInfosNumber = infos.length;
		
		for( int i = 0; i < mInfosNumber; i++ )
		{
			if( infos[ i ].getType( ) == 1 ) // Glittering
			{
				// Load the glimmering in an array
				final byte[] area = infos[ i ].getObjectGlitter( ).getArea( );
				// Store the glimmering
				mInfosType[ i ] = INFOS_GLIMMERING;					
				// Marker tile index: for area x 3, y 5, offsetx 2 and width 20 this gives 3 + 2 +
				// 5 * 20 = 105.
				mInfosIndex[ i ] = area[ 0 ] + offsetx + ( area[ 1 ] * map.getLevelWidth( ) );
				
				// To add a random delay
				mInfosTimer[ i ] = Utils.getRandom( ) %  mInfosSprites[ mInfosType[ i ] ].getAnimationLength( );
			}
			else if( infos[ i ].getType( ) == 2 ) // Lava
			{
				// Load the lava in an array
				final byte[] area = infos[ i ].getObjectLava( ).getArea( );
				// Store the lava
				mInfosType[ i ] = INFOS_LAVA;					
				mInfosIndex[ i ] = area[ 0 ] + offsetx + ( area[ 1 ] * map.getLevelWidth( ) );
				
				// To add a random delay
				mInfosTimer[ i ] = Utils.getRandom( ) %  mInfosSprites[ mInfosType[ i ] ].getAnimationLength( );
			}
			else if( infos[ i ].getType( ) == 0 ) // Hidden area
			{
				// Load the object
				final byte[] area = infos[ i ].getObjectFogOfWarHere( ).getArea( );
							
				// Hide the map portion
				for( int y = area[ 1 ]; y < area[ 1 ] + area[ 3 ]; y++ )
					for( int x = area[ 0 ] + offsetx; x < area[ 0 ] + offsetx + area[ 2 ]; x++ )
					{					
						// Writes one row above area[1]. For an area with y 6 and height 2, rows 5
						// and 6 become memory lapsed, which updateFogShape will not reveal.
						mFog[ ( ( y - 1 ) * map.getLevelWidth( ) ) + x ] = TYPE_MEMORY_LAPSE;
					}
			}
		}
		
		// Runs before the top rows are forced below, so the scan's results in rows 0 to 4 are then
		// overwritten.
		updateFogShape( playerIndex, map );
			
		// For width 20, indices 0 to 79 become revealed and indices 80 to 99, the fifth row,
		// become the border that frames the fog.
		final int backgroundSize = map.getLevelWidth( ) * 4; // The first four lines of the map have no fog
		for( int i = 0; i < backgroundSize; i++ )
			mFog[ i ] = TYPE_REVEALED;
			
		for( int i = backgroundSize; i < map.getLevelWidth( ) + backgroundSize; i++ )
			mFog[ i ] = TYPE_HIDDEN_BORDER;
			
		// To create a disappearing fog
		mDisappearingFogNumber = 0;
	}

	/**
	 * The scan reveals every tile from row 4 down that canWeSeeThisTile accepts and that is not
	 * memory lapsed. Whether it is connected to the player does not matter. A tile marked border
	 * earlier in the same pass is still below TYPE_MEMORY_LAPSE, so it can be revealed when the
	 * scan reaches it.
	 */
	public void updateFogShape( int playerIndex, ScrollingMap map )
	{		
		final int mapWidth = mMap.getLevelWidth( );
		final int mapHeight = mMap.getLevelHeight( );

		// The first four lines of the map have no fog
		int index = mapWidth * 4;
		
		// Reveal the tiles around the player
		resetAroundIndex( playerIndex );
		
		// Starting at row 4 keeps the fog-free top rows out of the scan and makes the row-above
		// checks always in range.
		for( int y = 4; y < mapHeight; y++ )
		{
			for( int x = 0; x < mapWidth; x++ )
			{
				// Check if there is a hole on this tile
				if( mFog[ index ] < TYPE_MEMORY_LAPSE && canWeSeeThisTile( index ) )
				{
					// Set the current tile as revealed
					disappearingFogAdd( index, mFog[ index ] );
					// Set only after disappearingFogAdd has read the old value; in the other order
					// the add would see TYPE_REVEALED and queue nothing.
					mFog[ index ] = TYPE_REVEALED;
					
					// Update the line above
					if( y > 0 )
					{
						int upTile = index - mapWidth;
						
						// Each of the eight neighbours becomes a border only if it is neither
						// revealed nor memory lapsed, so a revealed tile is never downgraded. The
						// x checks stop the test from wrapping to the other side of the row.
						if( x > 0 && mFog[ upTile - 1 ] != TYPE_REVEALED && mFog[ upTile - 1 ] < TYPE_MEMORY_LAPSE )
						{
							disappearingFogAdd( upTile - 1, TYPE_HIDDEN );
							mFog[ upTile - 1 ] = TYPE_HIDDEN_BORDER;		
						}

						if( mFog[ upTile ] != TYPE_REVEALED && mFog[ upTile ] < TYPE_MEMORY_LAPSE )
						{
							disappearingFogAdd( upTile, TYPE_HIDDEN );
							mFog[ upTile ] = TYPE_HIDDEN_BORDER;		
						}
						
						if( x < mapWidth - 1 && mFog[ upTile + 1 ] != TYPE_REVEALED && mFog[ upTile + 1 ] < TYPE_MEMORY_LAPSE )
						{
							disappearingFogAdd( upTile + 1, TYPE_HIDDEN );
							mFog[ upTile + 1 ] = TYPE_HIDDEN_BORDER;		
						}						
					}
					
					// Update the current line
					if( x > 0 && mFog[ index - 1 ] != TYPE_REVEALED && mFog[ index - 1 ] < TYPE_MEMORY_LAPSE )
					{
						disappearingFogAdd( index - 1, TYPE_HIDDEN );
						mFog[ index - 1 ] = TYPE_HIDDEN_BORDER;		
					}
					
					if( x < mapWidth - 1 && mFog[ index + 1 ] != TYPE_REVEALED && mFog[ index + 1 ] < TYPE_MEMORY_LAPSE )
					{
						disappearingFogAdd( index + 1, TYPE_HIDDEN );
						mFog[ index + 1 ] = TYPE_HIDDEN_BORDER;		
					}					
					
					// Update the line below
					if( y < mapHeight - 1 )
					{
						if( x > 0 && mFog[ index + mapWidth - 1 ] != TYPE_REVEALED && mFog[ index + mapWidth - 1 ] < TYPE_MEMORY_LAPSE )
						{
							disappearingFogAdd( index + mapWidth - 1, TYPE_HIDDEN );
							mFog[ index + mapWidth - 1 ] = TYPE_HIDDEN_BORDER;		
						}
						
						if( mFog[ index + mapWidth ] != TYPE_REVEALED && mFog[ index + mapWidth ] < TYPE_MEMORY_LAPSE )
						{
							disappearingFogAdd( index + mapWidth, TYPE_HIDDEN );
							mFog[ index + mapWidth ] = TYPE_HIDDEN_BORDER;		
						}						

						if( x < mapWidth - 1 && mFog[ index + mapWidth + 1 ] != TYPE_REVEALED && mFog[ index + mapWidth + 1 ] < TYPE_MEMORY_LAPSE )
						{
							disappearingFogAdd( index + mapWidth + 1, TYPE_HIDDEN );
							mFog[ index + mapWidth + 1 ] = TYPE_HIDDEN_BORDER;		
						}						
					}					
				}
				
				// Any tile now below TYPE_HIDDEN (revealed, border or a direction value) loses its
				// marker. The index is set to -1 and the slot is kept, so drawGlitterings no
				// longer finds it at that tile.
				if( mFog[ index ] < TYPE_HIDDEN )
				{
					final int indexOfInfo = findType( index );
					
					if( indexOfInfo != -1 )
						mInfosIndex[ indexOfInfo ] = -1;
				}
				
				index++;
			}
		}
	}

	
    /**
     * Tile types up to 29 let the fog clear; higher types keep their fog in updateFogShape.
     */
    public boolean canWeSeeThisTile( int index )
    {
    	return mMap.getTileType( index ) <= 29;
    }
    
	public void hideTile( int index )
	{
		// Indices at or past the grid length are ignored; negative indices are not checked.
		if( index < mFog.length )
			mFog[ index ] = TYPE_MEMORY_LAPSE;
	}
	
	/**
	 * Marks the tile revealed, then turns it into a border if any of its four direct neighbours is
	 * not revealed. For example, a tile whose left neighbour is still hidden ends as
	 * TYPE_HIDDEN_BORDER. Neighbours themselves are not changed.
	 */
	public void revealTile( int index )
	{
		mFog[ index ] = TYPE_REVEALED;
		
		final int width = mMap.getLevelWidth( );
		final int height = mMap.getLevelHeight( );
		
		final int x = index % width;
		final int y = index / width;
		
		if( y > 0 )
			if( mFog[ index - width ] != TYPE_REVEALED )
				mFog[ index ] = TYPE_HIDDEN_BORDER;
		
		if( y < height - 1 )
			if( mFog[ index + width ] != TYPE_REVEALED )
				mFog[ index ] = TYPE_HIDDEN_BORDER;
		
		if( x > 0 )
			if( mFog[ index - 1] != TYPE_REVEALED )
				mFog[ index ] = TYPE_HIDDEN_BORDER;
		
		if( x < width - 1)
			if( mFog[ index + 1] != TYPE_REVEALED )
				mFog[ index ] = TYPE_HIDDEN_BORDER;
	}
	
	public void drawFogTile( Graphics graphics, int index, int x, int y )
	{
		final int width = mMap.getLevelWidth( );
		final int height = mMap.getLevelHeight( );
		
		// Full fog is drawn for both hidden and memory-lapsed tiles; revealed tiles draw nothing,
		// and a border tile can stack several sprites.
		if( mFog[ index ] >= TYPE_HIDDEN )
			mSprites[ 0 ].draw( graphics, x, y );
		else if( mFog[ index ] == TYPE_HIDDEN_BORDER )
		{				
			// Straight edges: sprite 4 for fog on the left, 8 on the right, 6 above and 2 below.
			// The reads of the left, right and upper neighbours are not bounds checked.
			if( mFog[ index - 1 ] >= TYPE_HIDDEN )
				mSprites[ 4 ].draw( graphics, x, y );
			
			if( mFog[ index + 1 ] >= TYPE_HIDDEN )
				mSprites[ 8 ].draw( graphics, x, y );
			
			if( mFog[ index - width ] >= TYPE_HIDDEN )
				mSprites[ 6 ].draw( graphics, x, y );

            if( index + width < width * height && mFog[ index + width ] >= TYPE_HIDDEN )
				mSprites[ 2 ].draw( graphics, x, y );
			
            // Corner pieces draw where both orthogonal neighbours are borders and only the
            // diagonal is fogged: 1 for below-right, 3 below-left, 7 above-right, 5 above-left.
            if( index + width < width * height && mFog[ index + 1 ] == TYPE_HIDDEN_BORDER && mFog[ index + width ] == TYPE_HIDDEN_BORDER && mFog[ index + 1 + width ] >= TYPE_HIDDEN )
				mSprites[ 1 ].draw( graphics, x, y );

            if( index + width < width * height && mFog[ index - 1 ] == TYPE_HIDDEN_BORDER && mFog[ index + width ] == TYPE_HIDDEN_BORDER && mFog[ index - 1 + width ] >= TYPE_HIDDEN )
				mSprites[ 3 ].draw( graphics, x, y );

			if( mFog[ index + 1 ] == TYPE_HIDDEN_BORDER && mFog[ index - width ] == TYPE_HIDDEN_BORDER && mFog[ index + 1 - width ] >= TYPE_HIDDEN )
				mSprites[ 7 ].draw( graphics, x, y );
			
			if( mFog[ index - 1 ] == TYPE_HIDDEN_BORDER && mFog[ index - width ] == TYPE_HIDDEN_BORDER && mFog[ index - 1 - width ] >= TYPE_HIDDEN )
				mSprites[ 5 ].draw( graphics, x, y );
		}
	}	
		
	/**
	 * Draws a marker only while its tile is fully hidden, using the marker's own timer as the
	 * animation time so markers stay out of step.
	 */
	public void drawGlitterings( Graphics graphics )
	{
		final int offsetx = mMap.getScrollingOffsetX( );
		final int offsety = mMap.getScrollingOffsetY( );
		
		final int mapWidth = mMap.getLevelWidth( );
		final int mapHeight = mMap.getLevelHeight( );
		
		final int tileWidth = mMap.getTileWidth( );
		final int tileHeight = mMap.getTileHeight( );
		
		final int fromx = mMap.getTopTileXToShow( );
		final int fromy = mMap.getTopTileYToShow( );		

		// Visible tile window: with a 240-pixel screen and 40-pixel tiles this is 240 / 40 + 1 = 7
		// columns from fromx, clamped to the map width.
		final int tox = Math.min( mapWidth, ( Toolkit.getScreenWidth( ) / tileWidth ) + 1 + fromx ); 
		final int toy = Math.min( mapHeight, ( Toolkit.getScreenHeight( ) / tileHeight ) + 1 + fromy );
		
		int index;
		for( int y = fromy; y < toy; y++ )
		{
			index = ( y * mapWidth ) + fromx;
			
			for( int x = fromx; x < tox; x++ )
			{
				if( mFog[ index ] >= TYPE_HIDDEN )
				{
					final int infoIndex = findType( index );
					
					if( infoIndex != -1 )
					{
						final int x2 = ( x * tileWidth ) - offsetx;
						final int y2 = ( y * tileHeight ) - offsety;
						mInfosSprites[ mInfosType[ infoIndex ] ].draw( graphics, x2, y2, mInfosTimer[ infoIndex ] );
					}
				}
				
				index++;
			}
		}
	}
	
	/**
	 * Advances every marker timer and the fading fog by delta milliseconds or ticks, whatever unit
	 * the caller uses.
	 */
	public int logicUpdate(int delta)
	{
		int darkness = -1;
		
		// Update the glitterings
		for( int i = mInfosNumber - 1; i >= 0; i-- )
		{
			mInfosTimer[ i ] += delta;
			
			// Wraps the timer into one animation length: with length 500, a timer of 480 plus
			// delta 40 becomes 20.
			mInfosTimer[ i ] = mInfosTimer[ i ] % mInfosSprites[ mInfosType[ i ] ].getAnimationLength( );
		}
		
		// Update the disappearing fog
		disappearingLogicUpdate( delta );
		
		// darkness is never changed, so this always returns -1.
		return darkness;
	}
	
	// Return true if the tile is revealed or at the border of the fog
	public boolean isTileRevealed( int index )
	{
		return mFog[ index ] <= TYPE_REVEALED;
	}
	
	/**
	 * True for both TYPE_HIDDEN and TYPE_MEMORY_LAPSE.
	 */
	public boolean isTileFullyHidden( int index )
	{
		return mFog[ index ] >= TYPE_HIDDEN;
	}
	
	public boolean isTileMemoryLased( int index )
	{
		return mFog[ index ] >= TYPE_MEMORY_LAPSE;
	}
	
	/**
	 * Fogs every tile from row 4 down as memory lapsed, so updateFogShape leaves it alone, then
	 * clears only the player's tile and its ring.
	 */
	public void memoryLapse( int indexOfPlayer )
	{
		// Set all the map as unrevealed
		final int offsetMapBackground = mMap.getLevelWidth( ) * 4; // The first four lines of the map have no fog
		
		for( int i = mFog.length - 1; i >= offsetMapBackground; i-- )
			mFog[ i ] = TYPE_MEMORY_LAPSE;
		
		// Reveal the tiles around the player
		resetAroundIndex( indexOfPlayer );
	}
	
	/**
	 * Negative indices are ignored. All eight neighbours are read without bounds checks, so the
	 * index needs a full ring of neighbours inside the grid. Only memory-lapsed neighbours are
	 * changed; plain hidden ones stay as they are.
	 */
	public void resetAroundIndex( int index )
	{
		if( index >= 0)
		{
			final int mapWidth = mMap.getLevelWidth( );
			final int mapHeight = mMap.getLevelHeight( );
			
			final int x = index % mapWidth;
			final int y = index / mapWidth;
			
			mFog[ index ] = TYPE_REVEALED;

			// Turn each memory lapsed neighbour into a border tile
			if( mFog[ index - 1 ] >= TYPE_MEMORY_LAPSE )
    		{
				// Asks the map to redraw, since a neighbour's fog is about to change.
				ScrollingMap.mReDrawMap = true;
    			disappearingFogAdd( index - 1, TYPE_HIDDEN );
				mFog[ index - 1 ] = TYPE_HIDDEN_BORDER;
    		}

			if( mFog[ index + 1 ] >= TYPE_MEMORY_LAPSE )
    		{
				ScrollingMap.mReDrawMap = true;
    			disappearingFogAdd( index + 1, TYPE_HIDDEN );
				mFog[ index + 1 ] = TYPE_HIDDEN_BORDER;
    		}

			if( mFog[ index - mapWidth - 1 ] >= TYPE_MEMORY_LAPSE )
    		{
				ScrollingMap.mReDrawMap = true;
    			disappearingFogAdd( index - mapWidth - 1, TYPE_HIDDEN );
				mFog[ index - mapWidth - 1 ] = TYPE_HIDDEN_BORDER;
    		}

			if( mFog[ index - mapWidth ] >= TYPE_MEMORY_LAPSE )
    		{
				ScrollingMap.mReDrawMap = true;
    			disappearingFogAdd( index - mapWidth, TYPE_HIDDEN );
				mFog[ index - mapWidth ] = TYPE_HIDDEN_BORDER;
    		}

			if( mFog[ index - mapWidth + 1 ] >= TYPE_MEMORY_LAPSE )
    		{
				ScrollingMap.mReDrawMap = true;
    			disappearingFogAdd( index - mapWidth + 1, TYPE_HIDDEN );
				mFog[ index - mapWidth + 1 ] = TYPE_HIDDEN_BORDER;
    		}

			if( mFog[ index + mapWidth - 1 ] >= TYPE_MEMORY_LAPSE )
    		{
				ScrollingMap.mReDrawMap = true;
    			disappearingFogAdd( index + mapWidth - 1, TYPE_HIDDEN );
				mFog[ index + mapWidth - 1 ] = TYPE_HIDDEN_BORDER;
    		}

			if( mFog[ index + mapWidth ] >= TYPE_MEMORY_LAPSE )
    		{
				ScrollingMap.mReDrawMap = true;
    			disappearingFogAdd( index + mapWidth, TYPE_HIDDEN );
				mFog[ index + mapWidth ] = TYPE_HIDDEN_BORDER;
    		}

			if( mFog[ index + mapWidth + 1 ] >= TYPE_MEMORY_LAPSE )
    		{
				ScrollingMap.mReDrawMap = true;
    			disappearingFogAdd( index + mapWidth + 1, TYPE_HIDDEN );
				mFog[ index + mapWidth + 1 ] = TYPE_HIDDEN_BORDER;
    		}
		}	
	}
	
	/**
	 * Appends one marker with a random starting phase. When all MAX_INFOS slots are used, the call
	 * does nothing.
	 */
	public void add( final int type, final int index )
	{
		if( mInfosNumber < MAX_INFOS )
		{
			mInfosType[mInfosNumber] = type;
			mInfosIndex[mInfosNumber] = index;		
			mInfosTimer[mInfosNumber] = Utils.getRandom( ) %  mInfosSprites[mInfosType[mInfosNumber]].getAnimationLength( );
			
			mInfosNumber++;
		}
	}
	
	public void removeInfo( final int mapIndex )
	{
		int index;
		index = findType( mapIndex );
		
		if( index != -1 )
		{
			// Shifts every later slot down by one across the whole capacity, not just up to
			// mInfosNumber, and then drops the count. This keeps the live entries contiguous.
			for( int i = index; i < MAX_INFOS - 1; i ++)
			{
				mInfosType[ i ] = mInfosType[ i + 1 ];
				mInfosIndex[ i ] = mInfosIndex[ i + 1 ];
				mInfosTimer[ i ] = mInfosTimer[ i + 1 ];
			}
			mInfosNumber--;
		}
	}
	
	// Find an item
	public int findType( final int index )
	{
		// Searches from the end, so if two markers share a tile it returns the later slot; it
		// returns -1 when none matches.
		for( int i = mInfosNumber - 1; i >= 0; i-- )
			if( mInfosIndex[ i ] == index )
				return i;
		
		return -1;
	}
	
	// To create a disappearing fog
	private void disappearingFogInit( )
	{
		mDisappearingFogNumber = 0;
		mDisappearingFogIndex = new int[ DISAPPEARING_FOX_MAX_NUMBER];	
		mDisappearingFogType = new int[ DISAPPEARING_FOX_MAX_NUMBER ];
		mDisappearingFogTime = new int[ DISAPPEARING_FOX_MAX_NUMBER ];
	}

	// Add a disappearing fog
	private void disappearingFogAdd( final int index, final int beUpdatedFogTypeOfTile )
	{
		// The tile's current fog value decides whether a fade is queued, so callers must call this
		// before overwriting mFog[index].
		int fogType = mFog[index];

    	final int width = mMap.getLevelWidth( );
    	final int height = mMap.getLevelHeight( );

    	// Update the fog
		if( fogType != TYPE_HIDDEN_BORDER)
		{
		    // Borders and revealed tiles never fade. Memory-lapsed tiles fade as full fog, and a
		    // full value of 0 or more is queued only while there is room.
		    if( fogType >= TYPE_MEMORY_LAPSE ) // Memory lapsed tiles disappear like hidden ones
		    	fogType = TYPE_HIDDEN;
		    
			if( fogType >= 0 && mDisappearingFogNumber < DISAPPEARING_FOX_MAX_NUMBER )
			{
				mDisappearingFogIndex[ mDisappearingFogNumber ] = index;
				// Full fog uses sprite 0; any other value of 0 or more is used directly as the
				// index into mSprites.
				if( fogType == TYPE_HIDDEN )
					mDisappearingFogType[ mDisappearingFogNumber ] = 0;
				else
					mDisappearingFogType[ mDisappearingFogNumber ] = fogType;
				
				mDisappearingFogTime[ mDisappearingFogNumber ] = 0;
				
				mDisappearingFogNumber ++;
			}
		}
	}

	public void disappearingFogDraw( Graphics graphics, int offsetx, int offsety )
	{
		final int offsetx2 = mMap.getScrollingOffsetX( );
		final int offsety2 = mMap.getScrollingOffsetY( );
		
		final int width = mMap.getLevelWidth( );
		
		int x, y;
		for( int i = 0; i < mDisappearingFogNumber; i++ )
		{
			x = mDisappearingFogIndex[ i ] % width;
			y = mDisappearingFogIndex[ i ] / width;
			
			// Position assumes 40-pixel tiles. The time drives the frame choice, and the frame is
			// reset afterwards because drawFogTile draws the same sprite objects and expects their
			// first frame.
			mSprites[ mDisappearingFogType[ i ] ].draw( graphics, ( x * 40 ) - offsetx2, ( y * 40 ) - offsety2, mDisappearingFogTime[ i ] );
			
			// Reset the animation frame
			mSprites[ mDisappearingFogType[ i ] ].setAnimationFrame( 0 );
		}
	}
	
	// Update the disappearing fog
	public void disappearingLogicUpdate( int delta )
	{
		// Every fade expires after sprite 0's animation length, whatever its own sprite is.
		for( int i = 0; i < mDisappearingFogNumber; i++ )
		{
			mDisappearingFogTime[ i ] += delta;
			
			// And remove it if it need to be removed
			if( mDisappearingFogTime[ i ] >= mSprites[ 0 ].getAnimationLength( ) )
			{
				disappearingRemove( i );
				// Removal shifts the next entry into slot i, so i is stepped back to process that
				// entry too.
				i--;
			}
		}
	}

	// Remove a disappearing fog
	public void disappearingRemove( final int index )
	{
		// Shifts all later slots down over the full capacity, keeping the queue in insertion
		// order.
		for( int i = index; i < DISAPPEARING_FOX_MAX_NUMBER - 1; i ++)
		{
			mDisappearingFogType[ i ] = mDisappearingFogType[ i + 1 ];
			mDisappearingFogIndex[ i ] = mDisappearingFogIndex[ i + 1 ];
			mDisappearingFogTime[ i ] = mDisappearingFogTime[ i + 1 ];			
		}
		mDisappearingFogNumber--;
	}
}
