/*
 * Tracks up to 100 gas and lava cells as entries holding a tile index, a state and a timer, and
 * advances them in two steps. spread runs once per turn to grow gas and lava onto neighbouring
 * tiles; logicUpdate runs with elapsed time to finish animations, change states, harden lava and
 * chain gas explosions, while doDraw paints the animated states. Lava cells are grouped into at
 * most ten pools; for sleeping and spread lava the timer slot holds the pool id instead of a time,
 * and a pool stops growing once hardened or once it has three times its initial cell count. reset
 * empties the table and the pool and turn counters.
 */
package com.daltenia.jhkew.fdg;

import android.util.Log;

import javax.microedition.lcdui.Graphics;

public class LavaIceGas
{
    /**
     * States 0 to 3 index mSprites and are the only ones that animate and draw; 10 and up are
     * handled by value only. Some names share values: LAVA and LAVA_SPREADED are both 11,
     * LAVA_SPREADING equals GAS, and LAVA_SLEEPING equals the -1 that lookups return for no entry.
     */
    public static final int GAS = 0;
    public static final int GAS_SPREAD = 1;
    public static final int LAVA_SPREAD = 2;
    public static final int LAVA_HARDEN = 3;
    public static final int LAVA_SPREADING = 0;
    public static final int LAVA_SPREADED = 11;
    public static final int LAVA = 11;
    public static final int SLEEPING_LAVA = 10;
    public static final int LAVA_SLEEPING = -1;
    public static final int GAS_EXPLODED = 12;
    public static final int DELETE_THIS = 13;

    /*** Singleton ***/
    private static LavaIceGas instance = null;

    private final static int MAX = 100;
    private int mNumber;

    /**
     * Parallel arrays; only slots 0 to mNumber - 1 are live, and remove keeps them packed by
     * shifting later slots down.
     */
    private int[] mType = new int[MAX];
    private int[] mIndex = new int[MAX];
    /**
     * Elapsed time for animated states, but the pool id for SLEEPING_LAVA and LAVA_SPREADED cells.
     */
    private int[] mTimer = new int[MAX];


    // --- lava pool
    private final static int MAX_LAVA_POOLS = 10;
    private int mNumberOfLavaPools;
    /**
     * Counts spread calls so gas grows only on every third one.
     */
    private int mNumberOfTurnSinceLastGasExpansion;
    private int[] mPoolId = new int[MAX];
    /**
     * Number of cells a pool had when its sleeping lava was added; that pool hardens when it
     * reaches three times this count.
     */
    private int[] mLavaPoolInitialSize = new int[MAX_LAVA_POOLS];
    /**
     * Per-turn scratch filled by spread: -1 while no cell of the pool has been seen, minus the
     * tile index of the first cell seen while nothing has grown, and a positive count once the
     * pool has grown.
     */
    private int[] mLavaPoolExpansion = new int[MAX_LAVA_POOLS];
    /**
     * Set once a cell of the pool touches a blocking tile or reaches the size cap; spread skips a
     * hardened pool.
     */
    private boolean[] mLavaPoolHarden= new boolean[MAX_LAVA_POOLS];
    // ---

    private SpriteObject[] mSprites;

    private final static int[] RES = new int[] {
        0xB0006,
        0xB0007,
        0xB0008,
        0xB0009
    };


    protected LavaIceGas()
    {
        mSprites = new SpriteObject[RES.length];
        for(int i = RES.length - 1; i >= 0; --i)
        {
            mSprites[i] = ResourceManager.getAnimation(RES[i]);
            mSprites[i].setAnimation(0, 1, false);
        }
        reset();
    }

    public static LavaIceGas getInstance() {
        return (instance == null) ? (instance = new LavaIceGas()) : instance;
    }

    public void reset()
    {
        mNumber = 0;
        mNumberOfLavaPools = 0;
        mNumberOfTurnSinceLastGasExpansion = 0;
    }

    /**
     * Overwrites the entry already held for the tile, or appends a new one at mNumber, and
     * restarts its timer at 0.
     */
    public void addOrReplace(int index, int type)
    {
        int i = find(index);
        if(i == -1)
        {
            i = mNumber;
            ++mNumber;
        }

        mType[i] = type;
        mIndex[i] = index;
        mTimer[i] = 0;
    }

    public  void add(int index, int type, int aWidth)
    {
        int i = find(index);
        // A tile that already has an entry is left alone, except that spreading lava replaces any
        // gas state on it.
        if ((i == -1) || (type == LAVA_SPREAD && (mType[i] == GAS || mType[i] == GAS_SPREAD || mType[i] == GAS_EXPLODED))) {
            // When the table is full a new tile is dropped without notice, but replacing an
            // existing entry still works.
            if ((mNumber < MAX) || (i != -1))
            {
               if(i == -1)
                {
                    mType[mNumber] = type;
                    mIndex[mNumber] = index;
                    mTimer[mNumber] = 0;
                }
                else
                {
                    mType[i] = type;
                    mIndex[i] = index;
                    mTimer[i] = 0;
                }

                // --- lava pool
                if(type == SLEEPING_LAVA)
                {
                    // A new pool takes the next id, capped at the last slot, so the eleventh and
                    // later pools all share id 9.
                    int lavaPoolId = Math.min(mNumberOfLavaPools, MAX_LAVA_POOLS - 1);
                    // Joins the pool of a sleeping lava neighbour, checked to the right, then
                    // below, then below-left; the first match wins.
                    int neighbor = find(index + 1);
                    if((neighbor != -1) && (mType[neighbor] == SLEEPING_LAVA))
                    {
                        lavaPoolId = mTimer[neighbor];
                    }
                    else
                    {
                        neighbor = find(index + aWidth);
                        if((neighbor != -1) && (mType[neighbor] == SLEEPING_LAVA))
                        {
                            lavaPoolId = mTimer[neighbor];
                        }
                        else
                        {
                            neighbor = find(index + aWidth - 1);
                            if((neighbor != -1) && (mType[neighbor] == SLEEPING_LAVA))
                            {
                                lavaPoolId = mTimer[neighbor];
                            }
                            else
                            {
                                neighbor = -1;
                            }
                        }
                    }
                    // Sleeping lava can only arrive here as a new entry, since replacement happens
                    // only for LAVA_SPREAD, so slot mNumber is the one just written and its timer
                    // now holds the pool id.
                    mTimer[mNumber] = lavaPoolId;  // <-- Note: mTimer == lavaPoolId
                    if(neighbor == -1)
                    {
                        // A new pool is counted only while fewer than MAX_LAVA_POOLS exist;
                        // otherwise the cell joins the last pool.
                        if(mNumberOfLavaPools < MAX_LAVA_POOLS)
                        {
                            // A fresh pool starts with one cell and is not hardened.
                            mLavaPoolInitialSize[lavaPoolId] = 1;
                            mLavaPoolHarden[lavaPoolId] = false;
                            mNumberOfLavaPools++;
                        }
                        else
                        {
                            mLavaPoolInitialSize[lavaPoolId]++;
                        }
                    }
                    else
                    {
                        mLavaPoolInitialSize[lavaPoolId]++;
                    }
                }

                // The count rises only after the pool step, because that step writes at mNumber.
                if(i == -1)
                {
                    ++mNumber;
                }
            }
        }
    }

    /**
     * Scans the live slots linearly and returns the slot position, not the tile index, or -1 when
     * the tile has no entry.
     */
    public int find(int index) {
        for(int i = 0; i < mNumber; ++i) {
            if (mType[i] != -1 && mIndex[i] == index) {
                return i;
            }
        }
        return -1;
    }

    public int getType(int index) {
        int i = find(index);
        return (i != -1) ? mType[i] : -1;
    }

    /**
     * Matches settled GAS only, so a GAS_SPREAD cell still counts as no gas.
     */
    public boolean isGas(int index) {
        for(int i = 0; i < mNumber; i++)
        {
            if( (mType[i] == GAS) && (mIndex[i] == index) )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a slot position as find returns it, not a tile index, and a negative value such as
     * find's -1 does nothing. Later slots shift down by one up to slot 99, so their order is kept.
     */
    public void remove(int index) {
        if(index >= 0) {
            for(int i = index; i < 99; ++i) {
                mType[i] = mType[i + 1];
                mIndex[i] = mIndex[i + 1];
                mTimer[i] = mTimer[i + 1];
            }
            --mNumber;
        }
    }

    public void doDraw(Graphics g, int anXOffset, int anYOffset, ScrollingMap aMap, FogOfWar aFog)
    {
        int level_width = aMap.getLevelWidth();
        int level_height = aMap.getLevelHeight();

        int tile_width = aMap.getTileWidth();
        int tile_height = aMap.getTileHeight();

        // The visible tile window spans the screen size in tiles plus one for a partly shown tile,
        // capped at the level size.
        int from_x = aMap.getTopTileXToShow();
        int from_y = aMap.getTopTileYToShow();

        // Calculate to_x and to_y
        int to_x = Math.min(level_width, from_x + (Toolkit.getScreenWidth()/tile_width) + 1);
        int to_y = Math.min(level_height, from_y + (Toolkit.getScreenHeight()/tile_height) + 1);

        for(int i = 0; i < mNumber; i++)
        {
            // States without a sprite and tiles still hidden by fog are skipped, and the timer is
            // passed as the animation time.
            if( (mType[i] < mSprites.length) && aFog.isTileRevealed(mIndex[i]) ) {
                int x = mIndex[i] % level_width;
                int y = mIndex[i] / level_width;
                // Draw only items that are shown on screen
                if ((x >= from_x) && (x < to_x) && (y >= from_y) && (y < to_y)) {
                    mSprites[mType[i]].draw(g, (x * tile_width) - anXOffset,
                         (y * tile_height) - anYOffset, mTimer[i]);
                }
            }
        }
    }

    /**
     * Advances every animated entry by deltaTime and acts when its animation has run its length.
     * Returns true when a cell hardened or gas exploded during this call, and plays each spread
     * sound at most once per call.
     */
    public boolean logicUpdate(int deltaTime, ScrollingMap aMap, ParticleSystem aParticleSystem) {
        boolean killCreatures = false;
        boolean lavaHasSpread = false;
        boolean gasHasSpread = false;

        for(int i = 0; i < mNumber; i++) {
            if (mType[i] < mSprites.length) {
                mTimer[i] += deltaTime;
                if (mTimer[i] >= mSprites[mType[i]].getAnimationLength())
                {
                    int index = mIndex[i];
                    if (mType[i] == GAS_SPREAD)
                    {
                        // Spreading gas whose animation has finished becomes settled gas and
                        // starts its animation again.
                        gasHasSpread = true;
                        mType[i] = GAS;
                        mTimer[i] = 0;
                    }
                    else if(mType[i] == LAVA_SPREAD)
                    {
                        // Stop lava from spreading
                        if(aMap.isTileTypeAround(index, 54) ||
                            aMap.isTileTypeAround(index, 26) ||
                            aMap.isTileTypeAround(index, 27) ||
                            aMap.isTileTypeAround(index, 28) )
                        {
                            // Touching any of these tile types hardens the cell and marks its pool
                            // hardened, which stops spread from growing that pool.
                            int poolId = getCountFromAround(index, aMap);
                            if(poolId != -1)
                            {
                                mLavaPoolHarden[poolId] = true;
                            }
                            mType[i] = LAVA_HARDEN;
                            mTimer[i] = 0;
                        }
                        else
                        {
                            aMap.replaceTile(index, -98, 51);
                            lavaHasSpread = true;
                            mType[i] = LAVA_SPREADED;
                            // The cell takes the pool id of a neighbouring lava cell and keeps it
                            // in mTimer.
                            mTimer[i] = getCountFromAround(index, aMap);
                            // The -1 test comes first, so no pool array is read at -1. The cap is
                            // the initial size times 3: a pool that started with 4 cells hardens
                            // once 12 of its cells are sleeping or spread lava.
                            if((mTimer[i] == -1) || (getLavaCountForId(mTimer[i]) >= ((mLavaPoolInitialSize[mTimer[i]] * 30) / 10)))
                            {
                                if(mTimer[i] != -1)
                                {
                                    mLavaPoolHarden[mTimer[i]] = true;
                                }
                                mType[i] = LAVA_HARDEN;
                                mTimer[i] = 0;
                            }
                        }
                    }
                    else if(mType[i] == LAVA_HARDEN)
                    {
                        // Hardening clears the lava tile and its fog info, then turns each lava
                        // neighbour to the left, right, above or below into LAVA_HARDEN with timer
                        // 0, so hardening walks through the pool one animation at a time.
                        killCreatures = true;
                        aMap.replaceTile(index, 53, -98);
                        aMap.getFogOfWar().removeInfo(index);

                        int tindex = find(index - 1);
                        if(tindex != -1)
                        {
                            if((mType[tindex] == LAVA_SPREADED) || (mType[tindex] == SLEEPING_LAVA))
                            {
                                addOrReplace(index - 1, LAVA_HARDEN);
                            }
                        }
                        tindex = find(index + 1);
                        if(tindex != -1)
                        {
                            if((mType[tindex] == LAVA_SPREADED) || (mType[tindex] == SLEEPING_LAVA))
                            {
                                addOrReplace(index + 1, LAVA_HARDEN);
                            }
                        }
                        tindex = find(index - aMap.getLevelWidth());
                        if(tindex != -1)
                        {
                            if((mType[tindex] == LAVA_SPREADED) || (mType[tindex] == SLEEPING_LAVA))
                            {
                                addOrReplace(index - aMap.getLevelWidth(), LAVA_HARDEN);
                            }
                        }
                        tindex = find(index + aMap.getLevelWidth());
                        if(tindex != -1)
                        {
                            if((mType[tindex] == LAVA_SPREADED) || (mType[tindex] == SLEEPING_LAVA))
                            {
                                addOrReplace(index + aMap.getLevelWidth(), LAVA_HARDEN);
                            }
                        }

                        // remove shifts later slots down, so i steps back to visit the slot that
                        // moved into place.
                        remove(i); i--;
                    }
                    else
                    {
                        // Other animated states loop, keeping any overshoot past the animation
                        // length.
                        mTimer[i] -= mSprites[mType[i]].getAnimationLength();
                    }
                }
            }
            else if(mType[i] == GAS_EXPLODED)
            {
                killCreatures = true;

                int index = mIndex[i];
                int width = aMap.getLevelWidth();

                int tindex = find(index - 1);
                if((tindex != -1) && ((mType[tindex] == GAS) || (mType[tindex] == GAS_SPREAD)))
                {
                    mType[tindex] = GAS_EXPLODED;
                    addExplosion(aParticleSystem, index % width, index / width);
                }
                tindex = find(index + 1);
                if((tindex != -1) && ((mType[tindex] == GAS) || (mType[tindex] == GAS_SPREAD)))
                {
                    mType[tindex] = GAS_EXPLODED;
                    addExplosion(aParticleSystem, index % width, index / width);
                }
                tindex = find(index - width);
                if((tindex != -1) && ((mType[tindex] == GAS) || (mType[tindex] == GAS_SPREAD)))
                {
                    mType[tindex] = GAS_EXPLODED;
                    addExplosion(aParticleSystem, index % width, index / width);
                }
                tindex = find(index + width);
                if((tindex != -1) && ((mType[tindex] == GAS) || (mType[tindex] == GAS_SPREAD)))
                {
                    mType[tindex] = GAS_EXPLODED;
                    addExplosion(aParticleSystem, index % width, index / width);
                }

                remove(i); i--;
            }
            else if(mType[i] == DELETE_THIS)
            {
                // Entries marked for deletion are dropped on the next update.
                remove(i); i--;
            }
        }

        if(lavaHasSpread) {Game.playFX(12);}
        if(gasHasSpread) {Game.playFX(9);}
        return killCreatures;
    }

    /**
     * Returns the pool id of an adjacent sleeping lava cell, or else of an adjacent spread lava
     * cell, or -1 when neither is next to the tile.
     */
    public int getCountFromAround(int index, ScrollingMap aMap)
    {
        int result = getIndexOfTypeAround(index, SLEEPING_LAVA, aMap.getLevelWidth());
        if(result == -1)
        {
            result = getIndexOfTypeAround(index, LAVA_SPREADED, aMap.getLevelWidth());
        }
        if(result == -1)
        {
            result = getIndexOfTypeAround(index, LAVA_SPREADED, aMap.getLevelWidth());
        }
        return (result == -1) ? -1 : mTimer[result];
    }

    /**
     * Counts the live cells of the pool that are sleeping or spread lava; LAVA has the same value
     * as LAVA_SPREADED.
     */
    private int getLavaCountForId(int anId)
    {
        int count = 0;
        for(int i = 0; i < mNumber; i++)
        {
            if( ( (mType[i] == SLEEPING_LAVA) || (mType[i] == LAVA) || (mType[i] == LAVA_SPREADED)) && (mTimer[i] == anId))
            {
                count++;
            }
        }
        return count;
    }

    private void addExplosion(ParticleSystem aParticleSystem, int aBlock_x, int aBlock_y)
    {
        // The particle kind is 9 plus the random value modulo 2, and the position is the tile
        // times 40 plus 20, so tile column 3 gives x = 140.
        aParticleSystem.add(9 + (Utils.getRandom() % 2), (aBlock_x * 40) + 20, (aBlock_y * 40) + 20, 0, Integer.MAX_VALUE, 0);
    }

    /**
     * Checks left, right, above and below in that order and returns the slot of the first
     * neighbour in the given state, or -1 if there is none.
     */
    public int getIndexOfTypeAround(int index, int type, int levelWidth) {
        int result = find(index - 1);
        if ((result == -1) || (mType[result] != type)) {
            result = find(index + 1);
            if ((result == -1) || (mType[result] != type)) {
                result = find(index - levelWidth);
                if ((result == -1) || (mType[result] != type)) {
                    result = find(index + levelWidth);
                    if ((result == -1) || (mType[result] != type)) {
                        result = -1;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Runs one turn of growth. Gas grows only on every third call, and lava cells act as growth
     * points for their pools. Each pool that is not hardened grows by at most one tile per call:
     * the first of its cells with a free neighbour adds LAVA_SPREAD there, and then the pool is
     * done for this turn.
     */
    public void spread(ScrollingMap aMap) 
    {
        int tindex, id;
        int index;
        boolean expandGas = false;
        mNumberOfTurnSinceLastGasExpansion++;
        if(mNumberOfTurnSinceLastGasExpansion == 3)
        {
            mNumberOfTurnSinceLastGasExpansion = 0;
            expandGas = true;
        }

        int width = aMap.getLevelWidth();
        for(int i = mLavaPoolExpansion.length - 1; i >= 0; --i)
        {
            mLavaPoolExpansion[i] = -1;
        }
        for(int i = 0; i < mNumber; ++i)
        {
            index = mIndex[i];
            id = -1;
            switch(mType[i])
            {
                case GAS:
                {
                    if (expandGas)
                    {
                        // Gas grows left, right and down, never up, and only onto tiles that are
                        // not solid.
                        int[] offsets = new int[] {-1, 1, width};
                        for(int k = offsets.length - 1; k >= 0; --k)
                        {
                            if (!aMap.isSolidTile(index + offsets[k]))
                            {
                                add(index + offsets[k], GAS_SPREAD, width);
                            }
                        }
                    }
                    continue;
                }
                case LAVA_SPREAD:
                {
                    // A spreading cell belongs to the pool of an adjacent sleeping or spread lava
                    // cell.
                    tindex = getIndexOfTypeAround(index, SLEEPING_LAVA, aMap.getLevelWidth());
                    if(tindex == -1)
                    {
                        tindex = getIndexOfTypeAround(index, LAVA_SPREADED, aMap.getLevelWidth());
                    }
                    if(tindex == -1)
                    {
                        tindex = getIndexOfTypeAround(index, LAVA_SPREADED, aMap.getLevelWidth());
                    }
                    // With no lava neighbour the cell has no pool to expand, so it is skipped.
                    if(tindex == -1)
                    {
                        continue;
                    }
                    try
                    {
                        id = mTimer[tindex];
                    }
                    catch (Exception e)
                    {
                        Log.i("Exception", e.toString());
                    }
                    break;
                }
                case SLEEPING_LAVA:
                {
                    // Sleeping lava wakes up as soon as one of its sides is open
                    int x = index % width;
                    int y = index / width;
                    if(     !aMap.isSolidTile(x - 1, y)
                        ||  !aMap.isSolidTile(x + 1, y)
                        ||  !aMap.isSolidTile(x, y - 1)
                        ||  !aMap.isSolidTile(x, y + 1) )
                    {
                        // The cell wakes into spread lava, keeps its pool id in mTimer, and starts
                        // growing from the next call on.
                        mType[i] = LAVA_SPREADED;
                    }
                    continue;
                }
                case LAVA_SPREADED:
                    break;
                default:
                    continue;
            }

            if(id == -1)
            {
                // Spread lava uses the pool id stored in its own timer.
                id = mTimer[i];
            }
            if(!mLavaPoolHarden[id])
            {
                if(mLavaPoolExpansion[id] == -1)
                {
                    // The first cell seen for a pool leaves its negated tile index as a marker
                    // that the pool has not grown yet.
                    mLavaPoolExpansion[id] = -mIndex[i];
                }
                if(mLavaPoolExpansion[id] < 1)
                {
                    int[] offsets = new int[] {-1, 1, -width, width};
                    for(int k = offsets.length - 1; k >= 0; --k)
                    {
                        int x = index + offsets[k];
                        int tileType = aMap.getTileType(x);
                        if ((tileType == 30) || (!aMap.isSolidTile(x)
                            && !aMap.isGrass(x)
                            && (tileType != 23)))
                        {
                            if(mLavaPoolExpansion[id] < 0)
                            {
                                mLavaPoolExpansion[id] = 0;
                            }
                            // The first free neighbour sets the count to 1, and the break then
                            // ends this cell's loop; later cells of the same pool skip the block,
                            // giving one new tile per pool per turn. Any item on the newly covered
                            // tile is removed.
                            mLavaPoolExpansion[id]++;
                            add(index + offsets[k], LAVA_SPREAD, width);
                            Items.getInstance().remove(index + offsets[k]);
                            if (mLavaPoolExpansion[id] < 1)
                            {
                                break;
                            }
                        }
                    }
                }
            }
        }
        
        // A pool still holding a negative tile index found no free tile this turn, so its first
        // seen cell is set to LAVA_HARDEN, and logicUpdate then spreads the hardening through the
        // pool.
        for (int i = mNumberOfLavaPools - 1; i >= 0; --i)
        {
            if(mLavaPoolExpansion[i] < -1)
            {
                int ndx = find(-mLavaPoolExpansion[i]);
                mType[ndx] = LAVA_HARDEN;
                mTimer[ndx] = 0;
            }
        }
    }

    /**
     * Only gas states explode; an empty tile or lava is ignored, and the chain itself runs in
     * logicUpdate.
     */
    public void explodeTile(int index)
    {
        int tindex = find(index);
        if(tindex >= 0)
        {
            switch(mType[tindex])
            {
                case GAS:
                case GAS_SPREAD:
                {
                    mType[tindex] = GAS_EXPLODED;
                }
            }
        }
    }
}
