package com.daltenia.jhkew.fdg;

/**
 * Keeps the caller's array itself rather than a copy. Changes made by setTile are seen by anyone
 * else holding that array, and the reverse also holds.
 */
public class TileSet
{

	private final Tile[]	mTiles;
	private final int		mTilewidth;
	private final int		mTileheight;

	/**
	 * Creates the TileSet.
	 * 
	 * @param tiles
	 *            An array to define the textures.
	 * 
	 */
	public TileSet(Tile[] tiles, int tileWidth, int tileHeight)
	{
		mTiles = tiles;
		mTilewidth = tileWidth;
		mTileheight = tileHeight;
	}

	/**
	 * Returns the width of the tiles that fit to this {@link TileSet}.
	 * 
	 * @return The width to the tiles that fit with that {@link TileSet}.
	 */
	public int getTilewidth()
	{
		return mTilewidth;
	}

	/**
	 * Returns the height of the tiles that fit to this {@link TileSet}.
	 * 
	 * @return The height to the tiles that fit with that {@link TileSet}.
	 */
	public int getTileheight()
	{
		return mTileheight;
	}

	/**
	 * Returns the number of {@link Tile}s linked with this {@link TileSet}.
	 * 
	 * @return The number of {@link Tile}s.
	 */
	public int size()
	{
		return mTiles.length;
	}

	/**
	 * Returns a certain tile from the TileSet.
	 * 
	 * @param index
	 *            The index of the Tile.
	 * 
	 * @return A reference to the tile.
	 */
	public Tile getTile(int index)
	{
		return mTiles[ index ];
	}

	/**
	 * Replaces a tile in the TileSet.
	 * 
	 * @param newtile
	 *            The tile to put in the set.
	 * 
	 * @param index
	 *            The index where to put the tile.
	 */
	public void setTile(Tile newtile, int index)
	{
		// The index must lie within the original array length, because the set never grows.
		mTiles[ index ] = newtile;
	}
}
