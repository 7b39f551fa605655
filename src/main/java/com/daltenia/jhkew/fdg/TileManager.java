package com.daltenia.jhkew.fdg;

import com.sumea.levelfactory.plugin.LevelDataProvider;

public class TileManager
{

	private final TileSet	mTileSets[];

	/**
	 * Creates the {@link TileManager} with the data provided with the given
	 * {@link LevelDataProvider}.
	 * 
	 * @param tilesRid
	 *            The resource id of the tile set data.
	 * 
	 * @param levelDataProvider
	 *            The {@link LevelDataProvider} to load data from.
	 */
	public TileManager(int tilesRid, LevelDataProvider levelDataProvider)
	{
		// Layout is a tile set count byte, then for each set its size, tile width and tile height
		// bytes (each 0 to 255), followed by size 4-byte big-endian tile ids.
		final byte data[] = levelDataProvider.getResourceData( tilesRid );
		int pos = 0;

		mTileSets = new TileSet[ data[ pos++ ] & 0xFF ];

		for( int i = 0; i < mTileSets.length; i++ )
		{
			final int size = data[ pos++ ] & 0xFF;
			final int width = data[ pos++ ] & 0xFF;
			final int height = data[ pos++ ] & 0xFF;
			final Tile tiles[] = new Tile[ size ];

			for( int j = 0; j < tiles.length; j++ )
			{
				final int rid = data[ pos++ ] << 24 | ( data[ pos++ ] & 0xFF ) << 16 | ( data[ pos++ ] & 0xFF ) << 8 | data[ pos++ ] & 0xFF;

				// An id of -1 leaves that slot null.
				if( rid != -1 )
				{
					tiles[ j ] = new Tile( rid );
				}
			}

			mTileSets[ i ] = new TileSet( tiles, width, height );
		}
	}

	/**
	 * Loads all the images from a certain tileset.
	 * 
	 * @param tileSet
	 *            The tileset to load.
	 */
	public void preloadTileSet(TileSet tileSet, LevelDataProvider levelDataProvider)
	{
		// Every slot must hold a tile, because null slots left by -1 ids are not skipped here.
		for( int i = 0; i < tileSet.size(); i++ )
		{
			Tile tile = tileSet.getTile( i );
			
			tile.load( levelDataProvider );
		}
	}

	/**
	 * Loads all the images from all tilesets.
	 */
	public void preload(LevelDataProvider levelDataProvider)
	{
		for( int i = 0; i < mTileSets.length; i++ )
		{
			preloadTileSet( mTileSets[ i ], levelDataProvider );
		}
	}

	/**
	 * To take a tileset from this {@link TileManager}.
	 * 
	 * @param index
	 *            The index of the {@link TileSet}.
	 * 
	 * @return The {@link TileSet}.
	 */
	public TileSet getTileSet(int index)
	{
		return mTileSets[ index ];
	}

	/**
	 * Returns the number of {@link TileSet}s linked to this
	 * {@link TileManager}.
	 * 
	 * @return The number of {@link TileSet}s linked to this {@link TileManager}.
	 */
	public int getNumberOfTileSets()
	{
		return mTileSets.length;
	}
}
