/*
 * Holds one map tile: its type, its collision mode and an optional image, all read lazily from
 * level resource data. TileManager builds each Tile from a resource id, and its preload calls load
 * on every tile. freeResources drops the image, and the next load reads the record again.
 */
package com.daltenia.jhkew.fdg;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import javax.microedition.lcdui.Image;

public class Tile
{

	public final static int	COLLISION_NONE								= 0;
	public final static int	COLLISION_ALL								= 1;
	public final static int	COLLISION_TOP								= 2;

	/**
	 * Type codes stored in the first byte of a tile record and returned by getType.
	 */
	public final static int	TYPE_TILE_TUNNEL_END_LEFT_AND_RIGHT		= 0;
	public final static int	TYPE_TILE_TUNNEL_END_LEFT					= 1;
	public final static int	TYPE_TILE_TUNNEL_END_RIGHT					= 2;
	public final static int	TYPE_TILE_TUNNEL_END_BOTTOM					= 3;
	public final static int	TYPE_TILE_TUNNEL_LADDER						= 4;
	public final static int	TYPE_TILE_TUNNEL_LADDER_TOP					= 5;
	public final static int	TYPE_TILE_TUNNEL_LADDER_BOTTOM				= 6;
	public final static int	TYPE_TILE_TUNNEL_LIGHT						= 7;
	public final static int	TYPE_TILE_TUNNEL_SHAFT						= 8;
	public final static int	TYPE_TILE_TUNNEL							= 9;

	public final static int	TYPE_TILE_SHOP_BUCKET						= 10;
	public final static int	TYPE_TILE_SHOP_BOTTOM						= 11;
	public final static int	TYPE_TILE_SHOP								= 12;
	public final static int	TYPE_TILE_SHOP_LEFT							= 13;
	public final static int	TYPE_TILE_SHOP_RIGHT						= 14;
	public final static int	TYPE_TILE_SHOP_LEFT_GRASS					= 15;
	public final static int	TYPE_TILE_SHOP_RIGHT_GRASS					= 16;

	public final static int	TYPE_TILE_SKY								= 17;
	public final static int	TYPE_TILE_SKY_LOW_LEVEL						= 18;

	public final static int	TYPE_TILE_GROUND_LEFT						= 19;
	public final static int	TYPE_TILE_GROUND_RIGHT						= 20;
	public final static int	TYPE_TILE_GROUND_MIDDLE						= 21;
	public final static int	TYPE_TILE_GROUND_SINGLE						= 22;
	public final static int	TYPE_TILE_GROUND_OPEN						= 23;

	public final static int	TYPE_TILE_GAS								= 24;
	public final static int	TYPE_TILE_GAS_SPREAD						= 25;

	public final static int	TYPE_TILE_INSIDE_SHOP_LEFT					= 26;
	public final static int	TYPE_TILE_INSIDE_SHOP_MIDDLE				= 27;
	public final static int	TYPE_TILE_INSIDE_SHOP_RIGHT					= 28;

	public final static int	TYPE_TILE_EMPTY								= 29;
	public final static int	TYPE_TILE_GRAVEL							= 30;
	public final static int	TYPE_TILE_GOLD_VEIN_TINY					= 31;
	public final static int	TYPE_TILE_GOLD_VEIN_SMALL					= 32;
	public final static int	TYPE_TILE_GOLD_VEIN_MEDIUM					= 33;
	public final static int	TYPE_TILE_GOLD_VEIN_MODERATE				= 34;
	public final static int	TYPE_TILE_GOLD_VEIN_LARGE					= 35;
	public final static int	TYPE_TILE_GOLD_VEIN_BIG						= 36;
	public final static int	TYPE_TILE_GOLD_VEIN_HUGE					= 37;
	public final static int	TYPE_TILE_GOLD_VEIN_LARGE_SPECIAL			= 38;

	public final static int	TYPE_TILE_DIAMOND_SMALL						= 39;
	public final static int	TYPE_TILE_DIAMOND_LARGE						= 40;

	public final static int	TYPE_TILE_ROCK_SMALL						= 41;
	public final static int	TYPE_TILE_ROCK_MEDIUM						= 42;
	public final static int	TYPE_TILE_ROCK_LARGE						= 43;
	public final static int	TYPE_TILE_BEDROCK							= 44;

	public final static int	TYPE_TILE_CRACKED_SMALL						= 45;
	public final static int	TYPE_TILE_CRACKED_MEDIUM					= 46;
	public final static int	TYPE_TILE_CRACKED_LARGE						= 47;

	public final static int	TYPE_TILE_PANDORA_BOX						= 48;

	public final static int	TYPE_TILE_ARTEFACT							= 49;
	public final static int	TYPE_TILE_SUPPLY_BOX						= 50;

	public final static int	TYPE_TILE_LAVA								= 51;
	public final static int	TYPE_TILE_LAVA_SPREAD						= 52;
	public final static int	TYPE_TILE_LAVA_HARDEN						= 53;
	public final static int	TYPE_TILE_ICE								= 54;
	public final static int	TYPE_TILE_ICE_MELT							= 55;
	public final static int	TYPE_TILE_ROCK_CANT_BE_DIGGED				= 56;
	public final static int	TYPE_TILE_GRAVEL_COLLAPSED					= 57;
	public final static int	TYPE_TILE_LAVA_HARDEN_CRACKED				= 58;

	/**
	 * Id of this tile's record in the LevelDataProvider; it is fixed when the tile is built.
	 */
	private final int		mTileRid;
	/**
	 * Null until load finds an image id other than -1, and null again after freeResources.
	 */
	private Image				mImage;
	private int					mType;
	private int					mCollision;

	public Tile(int tileRid)
	{
		mTileRid = tileRid;
	}

	public void load(LevelDataProvider levelDataProvider)
	{
		// load only runs while mImage is null. A tile whose image id is -1 reads its record again
		// on every call, and each read overwrites any type or collision set in memory.
		if( mImage == null )
		{
			final byte data[] = levelDataProvider.getResourceData( mTileRid );
			int pos = 0;

			// The record is one signed byte for the type, one for the collision mode, then a
			// 4-byte big-endian image id.
			mType = data[ pos++ ];
			mCollision = data[ pos++ ];

			// The first byte is not masked, so its sign carries into the result. Bytes FF FF FF FF
			// give 0xFF000000 | 0x00FFFFFF = -1, which means the tile has no image.
			final int imageRid = data[ pos++ ] << 24 | ( data[ pos++ ] & 0xFF ) << 16 | ( data[ pos++ ] & 0xFF ) << 8 | data[ pos++ ] & 0xFF;

			if( imageRid != -1 )
			{
				mImage = DavinciUtilities.getImageSpecial( imageRid, 0, 1024 );
			}
		}
	}

	public Image getImage()
	{
		return mImage;
	}

	public void freeResources()
	{
		// After this, the next load reloads the image and also resets the type and collision from
		// the record.
		mImage = null;
	}

	public int getType()
	{
		return mType;
	}

	public void setType(int type)
	{
		// The change lasts only in memory, until a later load reads the record again.
		mType = type;
	}

	public int getCollision()
	{
		return mCollision;
	}

	public void setCollision(int collision)
	{
		// The same applies here: a later load overwrites this with the record's collision byte.
		mCollision = collision;
	}
}
