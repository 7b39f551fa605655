/*
 * Keeps one item slot per map tile in three parallel arrays and draws the item animations on
 * request. A slot's type sets its kind. For gold veins the subtype holds the remaining gold; for
 * other items, type plus subtype selects the sprite and the timer holds an animation phase. The
 * single instance comes from getInstance, and init must run with the map before any other call,
 * because init sizes the arrays to the map length.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class Items
{
    public static final int ITEM_NONE = -1;
    public static final int ITEM_SUPPORT = 0;
    public static final int ITEM_TRAPPED_MINER = 1;
    public static final int ITEM_ITEM_BOX = 2;
    public static final int ITEM_INSIDE_SHOP = 3;
    public static final int ITEM_MONEY_IN_GOLD_VEIN = -2;

    /*** Singleton ***/
    private static Items instance = null;

    /**
     * Indexed by tile index, so a tile holds at most one item; for ITEM_MONEY_IN_GOLD_VEIN,
     * mSubType is the gold amount rather than a sprite offset.
     */
    private int[] mType, mSubType, mTimer;
    private ScrollingMap mMap;
    private SpriteObject[] mSprites;

    private final static int[] RES = new int[] {
        0xC0015
    };

    protected Items()
    {
        mSprites = new SpriteObject[RES.length];
        for(int i = RES.length - 1; i >= 0; --i)
        {
            mSprites[i] = new SpriteObject(DavinciUtilities.loadAnimation(RES[i]), true);
            mSprites[i].setAnimation(0, 1, false);
        }
    }

    public static Items getInstance()
    {
        return (instance == null) ? (instance = new Items()) : instance;
    }

    public void init(ScrollingMap map)
    {
        mMap = map;
        mType = new int[map.getLevelMapLength()];
        mSubType = new int[map.getLevelMapLength()];
        mTimer = new int[map.getLevelMapLength()];
        reset();
    }

    /**
     * Clears type and subtype only; mTimer is left as is, since drawItem reads it only for
     * drawable types and add overwrites it for those.
     */
    public void reset()
    {
        for(int i = mType.length - 1; i >= 0; --i)
        {
            mType[i] = ITEM_NONE;
            mSubType[i] = 0;
        }
    }

    public void add(int index, int type, int subtype)
    {
        ScrollingMap.mReDrawMap = true;
        if(type == ITEM_MONEY_IN_GOLD_VEIN)
        {
            mType[index] = type;
            mSubType[index] = subtype;
        }
        else {
            mType[index] = type;
            mSubType[index] = subtype;
            // Starts the animation at a random phase, the random value modulo the sprite's
            // animation length, with the sprite taken at type plus subtype, so that sum must index
            // mSprites.
            mTimer[index] =  Utils.getRandom() % mSprites[mType[index] + mSubType[index]].getAnimationLength();
        }
    }

    public int getGold(int index)
    {
        return (mType[index] == ITEM_MONEY_IN_GOLD_VEIN) ? mSubType[index] : 0;
    }

    public void removeMoneyForGoldVein(int index, int amount)
    {
        if(mType[index] == ITEM_MONEY_IN_GOLD_VEIN)
        {
            // Clamped at zero, and an emptied vein becomes ITEM_NONE; for example 3 gold minus 5
            // gives 0 and frees the tile.
            mSubType[index] = Math.max(0, mSubType[index] - amount);
            if(mSubType[index] == 0) {
                mType[index] = ITEM_NONE;
            }
        }
    }

    public void removeMoneyForGoldVein(int index, int playerTileIndex, int directionToPutTheGoldChunk)
    {
        if(mType[index] == ITEM_MONEY_IN_GOLD_VEIN)
        {
            this.removeMoneyForGoldVein(index, 1);
        }
    }

    public void remove(int index) {
        mType[index] = ITEM_NONE;
    }

    public void reduceMoneyFromGoldVein(int index)
    {
        if((mType[index] == ITEM_MONEY_IN_GOLD_VEIN) && (mSubType[index] > 0)) {
            // Takes a quarter with integer division: 10 gold loses 2 and keeps 8, while 3 gold
            // loses 0, so veins under 4 gold never shrink here and the type stays set.
            mSubType[index] -= (mSubType[index] * 25 / 100);
        }
    }

    public void addMoneyToGoldVein(int index, int goldValue)
    {
        // An empty tile turns into a vein, gold is added to the current subtype, and tiles holding
        // other items are left unchanged.
        if((mType[index] == ITEM_MONEY_IN_GOLD_VEIN) || (mType[index] == ITEM_NONE))
        {
            mType[index] = ITEM_MONEY_IN_GOLD_VEIN;
            mSubType[index] += goldValue;
        }
    }

    public void drawItem(Graphics g, int tile_index, int tile_x, int tile_y) {
        // Only non-negative types have sprites, so empty tiles and gold veins draw nothing.
        if(mType[tile_index] > ITEM_NONE)
        {
            SpriteObject sprite = mSprites[mType[tile_index] + mSubType[tile_index]];
            sprite.draw(g, tile_x, tile_y, mTimer[tile_index] % sprite.getAnimationLength());
        }
    }

    public int logicUpdate(int aDeltaTime) 
    {
        return -1;
    }

    public int getType(int index) {
        return mType[index];
    }

	/**
	 * Sums gold in a 7 by 7 window around the tile, clipped to the level, weighting each vein by 6
	 * minus its Manhattan distance; a 10-gold vein two columns and one row away adds 10 * 3 = 30,
	 * and the window corners at distance 6 add nothing.
	 */
	public int getWomanIntuition(int tile_x, int tile_y, int level_width, int level_height) {
		int gold_around = 0;
		int from_x = Math.max(0, tile_x - 3);
		int from_y = Math.max(0, tile_y - 3);
		int to_x = Math.min(level_width - 1, tile_x + 3);
		int to_y = Math.min(level_height - 1, tile_y + 3);

		for (int y = from_y; y <= to_y; ++y) {
			for (int x = from_x; x <= to_x; ++x) {
				int index = x + (y * level_width);
				if (mType[index] == ITEM_MONEY_IN_GOLD_VEIN) {
					// Gold tile found. Sum up the gold value depending on distance to the player
					gold_around += (mSubType[index] * (6 - Math.abs(x - tile_x) - Math.abs(y - tile_y)));
				}
			}
		}
		
		return gold_around;
	}
}
