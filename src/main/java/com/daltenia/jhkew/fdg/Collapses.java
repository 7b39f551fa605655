/*
 * Tracks tunnel tiles that are about to cave in: it picks them by chance inside fixed collapse
 * areas, raises their danger stage, animates them and finally swaps the tile on the map. The
 * constructor turns each area record into two tile indices and empties a pool of 20 slots. check
 * rolls new collapses with checkNewCollapses and then steps every slot's stage once. logicUpdate
 * runs the time-based part: it loops animations, turns the last heavy stage into a collapse that
 * may spread sideways, and replaces the tile. doDraw reads the same slot arrays, and a slot is
 * free when its index is -1, a rule shared by add, remove and isThereACollapse.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class Collapses {
    /**
     * The three sprites are shared by all slots; each slot's timer is passed as the animation time
     * when drawing, and the sprites' animation lengths bound the timers in logicUpdate.
     */
    SpriteObject mCollapseSmall;
    SpriteObject mCollapseBig;
    SpriteObject mCollapseCloud;

    /**
     * Stages rise through light 1..10 and heavy 11..20, and 30 marks a tile that is caving in.
     * doDraw and logicUpdate test the FIRST..LAST pairs as ranges, so any new stage must stay
     * inside those bounds.
     */
    private static final int STATUS_NO_DANGER = 0;
    private static final int STATUS_LIGHT_DANGER_FIRST = 1;
    private static final int STATUS_LIGHT_DANGER_01 = STATUS_LIGHT_DANGER_FIRST;
    private static final int STATUS_LIGHT_DANGER_02 =           STATUS_LIGHT_DANGER_FIRST + 1;
    private static final int STATUS_LIGHT_DANGER_03 =           STATUS_LIGHT_DANGER_FIRST + 2;
    private static final int STATUS_LIGHT_DANGER_04 =           STATUS_LIGHT_DANGER_FIRST + 3;
    private static final int STATUS_LIGHT_DANGER_05 =           STATUS_LIGHT_DANGER_FIRST + 4;
    private static final int STATUS_LIGHT_DANGER_06 =           STATUS_LIGHT_DANGER_FIRST + 5;
    private static final int STATUS_LIGHT_DANGER_07 =           STATUS_LIGHT_DANGER_FIRST + 6;
    private static final int STATUS_LIGHT_DANGER_08 =           STATUS_LIGHT_DANGER_FIRST + 7;
    private static final int STATUS_LIGHT_DANGER_09 =           STATUS_LIGHT_DANGER_FIRST + 8;
    private static final int STATUS_LIGHT_DANGER_LAST =         STATUS_LIGHT_DANGER_FIRST + 9;
    private static final int STATUS_LIGHT_DANGER_10 =         STATUS_LIGHT_DANGER_LAST;
    private static final int STATUS_HEAVY_DANGER_FIRST =        STATUS_LIGHT_DANGER_LAST + 1;
    private static final int STATUS_HEAVY_DANGER_01 =         STATUS_HEAVY_DANGER_FIRST;
    private static final int STATUS_HEAVY_DANGER_02 =           STATUS_HEAVY_DANGER_FIRST + 1;
    private static final int STATUS_HEAVY_DANGER_03 =           STATUS_HEAVY_DANGER_FIRST + 2;
    private static final int STATUS_HEAVY_DANGER_04 =           STATUS_HEAVY_DANGER_FIRST + 3;
    private static final int STATUS_HEAVY_DANGER_05 =           STATUS_HEAVY_DANGER_FIRST + 4;
    private static final int STATUS_HEAVY_DANGER_06 =           STATUS_HEAVY_DANGER_FIRST + 5;
    private static final int STATUS_HEAVY_DANGER_07 =           STATUS_HEAVY_DANGER_FIRST + 6;
    private static final int STATUS_HEAVY_DANGER_08 =           STATUS_HEAVY_DANGER_FIRST + 7;
    private static final int STATUS_HEAVY_DANGER_09 =           STATUS_HEAVY_DANGER_FIRST + 8;
    private static final int STATUS_HEAVY_DANGER_LAST =         STATUS_HEAVY_DANGER_FIRST + 9;
    private static final int STATUS_HEAVY_DANGER_10 =         STATUS_HEAVY_DANGER_LAST;
    private static final int STATUS_COLLAPSING =        30;

    /**
     * The area type chooses which of the three gravel-tunnel chances applies in checkNewCollapses.
     */
    private static final int AREA_TYPE_SHALLOW = 0;
    private static final int AREA_TYPE_MEDIUM = 1;
    private static final int AREA_TYPE_DEEP = 2;

    /**
     * Fixed size of the slot pool; add drops requests once every slot is taken.
     */
    private static final int MAX_COLLAPSES = 20;

    /**
     * Timer value inside the collapsing stage at which the map tile is replaced; the slot itself
     * lives on until the big animation length is reached.
     */
    private static final int COLLAPSE_STEP_LOGIC = 500;

    /**
     * Per area, these are level tile indices (y * width + x) of the top-left corner and of the
     * exclusive bottom-right corner; checkNewCollapses splits them back into columns and rows.
     */
    private int[] mCollapseAreaTopLeft;
    private int[] mCollapseAreaBottomRight;
    private int[] mCollapseAreaType;

    /**
     * Parallel slot arrays holding the tile index (-1 when free), the stage, and the animation
     * time accumulated from deltaTime.
     */
    private int[] mCollapseIndex;
    private int[] mCollapseStatus;
    private int[] mCollapseTimer;

    /**
     * Chances are summed in checkNewCollapses: one from the area depth and one from the rock type
     * of the tile above.
     */
    private int mProbaShallowGravelTunnel;
    private int mProbaMediumGravelTunnel;
    private int mProbaDeepGravelTunnel;

    private int mProbaLightRockAbove;
    private int mProbaMediumRockAbove;
    private int mProbaHeavyRockAbove;

    public Collapses(int w, int h, ObjectLinkCollapses[] objectCollapses,
                     int probaShallowTunnel, int probaMediumTunnel,
                     int probaDeepTunnel, int probaLightRock,
                     int probaMediumRock, int probaHeavyRock, int offsetx) {
        mProbaShallowGravelTunnel = probaShallowTunnel;
        mProbaMediumGravelTunnel = probaMediumTunnel;
        mProbaDeepGravelTunnel = probaDeepTunnel;

        mProbaLightRockAbove = probaLightRock;
        mProbaMediumRockAbove = probaMediumRock;
        mProbaHeavyRockAbove = probaHeavyRock;

        // Each sprite is configured once here; per-slot playback comes from the timer passed to
        // draw.
        mCollapseSmall  = ResourceManager.getAnimation(655397);
        mCollapseSmall.setAnimation(0, 1, false);

        mCollapseBig    = ResourceManager.getAnimation(655398);
        mCollapseBig.setAnimation(0, 1, false);

        mCollapseCloud  = ResourceManager.getAnimation(655399);
        mCollapseCloud.setAnimation(0, 1, false);

        // A null array gives zero areas, so checkNewCollapses never rolls anything.
        int numberOfCollapses = 0;
        if (objectCollapses != null) {
            numberOfCollapses = objectCollapses.length;
        }
        mCollapseAreaTopLeft = new int[numberOfCollapses];
        mCollapseAreaBottomRight = new int[numberOfCollapses];
        mCollapseAreaType = new int[numberOfCollapses];

        for (int i = 0; i < numberOfCollapses; i++) {
            byte[] area;
            // Types 0 and 1 pick the shallow and medium record; any other value is treated as
            // deep.
            if (objectCollapses[i].getType() == 0) {
                area = objectCollapses[i].getObjectCollapseShallow().getArea();
                mCollapseAreaType[i] = AREA_TYPE_SHALLOW;
            }
            else if (objectCollapses[i].getType() == 1) {
                area = objectCollapses[i].getObjectCollapseMedium().getArea();
                mCollapseAreaType[i] = AREA_TYPE_MEDIUM;
            }
            else {
                area = objectCollapses[i].getObjectCollapseDeep().getArea();
                mCollapseAreaType[i] = AREA_TYPE_DEEP;
            }

            // Area bytes are column, row, width and height, and offsetx shifts only the column.
            // Example: w = 32, area {2,3,5,4}, offset 0 gives top-left 98 and bottom-right 98 + 5
            // + 128 = 231 (column 7, row 7), so rows 3..6 and columns 2..6 are scanned.
            mCollapseAreaTopLeft[i] = area[0] + offsetx + (area[1] * w);

            // A full-width area would put the bottom-right corner in the same column as the
            // top-left, making x2 equal x1 and the scan empty; trimming the width by one prevents
            // that. This writes back into the source record's area array.
            if (area[2] == w) {
                area[2]--;
            }
            mCollapseAreaBottomRight[i] = mCollapseAreaTopLeft[i] + area[2] + (area[3] * w);
        }

        mCollapseIndex = new int[MAX_COLLAPSES];
        mCollapseStatus = new int[MAX_COLLAPSES];
        mCollapseTimer = new int[MAX_COLLAPSES];

        // All slots start free.
        for (int i = 0; i < MAX_COLLAPSES; i++) {
            mCollapseIndex[i] = -1;
        }
    }

    public void doDraw(Graphics g, ScrollingMap map) {
        int offsetx = map.getScrollingOffsetX();
        int offsety = map.getScrollingOffsetY();
        int width = map.getLevelWidth();
        int height = map.getLevelHeight();
        int tileWidth = map.getTileWidth();
        int tileHeight = map.getTileHeight();

        int fromx =  map.getTopTileXToShow();
        int fromy =  map.getTopTileYToShow();
        // The visible window is the first shown tile plus one screen of tiles and one extra for a
        // partly shown tile, clipped to the level size.
        int tox = Math.min(width,   fromx + Toolkit.getScreenWidth() / tileWidth + 1);
        int toy = Math.min(height,  fromy + Toolkit.getScreenHeight() / tileHeight + 1);

        for (int i = 0; i < MAX_COLLAPSES; i++) {
            if (mCollapseIndex[i] != -1) {
                // Hidden tiles under fog are skipped first, then tiles outside the visible window.
                if (map.getFogOfWar().isTileRevealed(mCollapseIndex[i])) {
                    int x = mCollapseIndex[i] % width;
                    int y = mCollapseIndex[i] / width;

                    if (x >= fromx && x < tox && y >= fromy && y < toy) {
                        // Light stages use the small sprite and heavy stages the big one. Every
                        // other stage, including collapsing (30), draws the big sprite with the
                        // cloud sprite over it.
                        if (mCollapseStatus[i] >= STATUS_LIGHT_DANGER_FIRST && mCollapseStatus[i] <= STATUS_LIGHT_DANGER_LAST) {
                            mCollapseSmall.draw(g, x * tileWidth - offsetx, y * tileHeight - offsety, mCollapseTimer[i]);
                        }
                        else if (mCollapseStatus[i] >= STATUS_HEAVY_DANGER_FIRST && mCollapseStatus[i] <= STATUS_HEAVY_DANGER_LAST) {
                            mCollapseBig.draw(g, x * tileWidth - offsetx, y * tileHeight - offsety, mCollapseTimer[i]);
                        }
                        else {
                            mCollapseBig.draw(g, x * tileWidth - offsetx, y * tileHeight - offsety, mCollapseTimer[i]);
                            mCollapseCloud.draw(g, x * tileWidth - offsetx, y * tileHeight - offsety, mCollapseTimer[i]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Advances every occupied slot by deltaTime and returns true when at least one tile was
     * replaced on the map during this call.
     */
    public boolean logicUpdate(int deltaTime, ScrollingMap map, LavaIceGas lavaIceGas) {
        boolean toReturn = false;

        for (int i = 0; i < MAX_COLLAPSES; i++) {
            if (mCollapseIndex[i] != -1) {
                if (mCollapseStatus[i] >= STATUS_LIGHT_DANGER_FIRST && mCollapseStatus[i] <= STATUS_LIGHT_DANGER_LAST) {
                    // The modulo keeps the timer below the small animation's length, so the light
                    // stages loop it.
                    mCollapseTimer[i] = (mCollapseTimer[i] + deltaTime) % mCollapseSmall.getAnimationLength();
                }
                else {
                    if (mCollapseStatus[i] == STATUS_COLLAPSING) {
                        mCollapseTimer[i] += deltaTime;

                        // The timer has already been advanced, so the tile is replaced on the
                        // update where it reaches COLLAPSE_STEP_LOGIC from below. In that update
                        // the slot is not freed.
                        if (mCollapseTimer[i] >= COLLAPSE_STEP_LOGIC && mCollapseTimer[i] - deltaTime < COLLAPSE_STEP_LOGIC) {
                            // The tile directly above the collapsing tile is one level width
                            // earlier.
                            int tileType = map.getTileType(mCollapseIndex[i] - map.getLevelWidth());

                            // Keep the pebble type of the tile above, anything else becomes -98
                            if (tileType != 41
                                    && tileType != 42
                                    && tileType != 43)
                                tileType = -98;
                            toReturn = true;
                            // Tile 57 replaces the collapsing tile, and the second argument
                            // carries the kept rock type or -98.
                            map.replaceTile(mCollapseIndex[i], 57, tileType);

                            // Entries of type 0 or 1 in lavaIceGas on that tile are removed with
                            // it; other types stay.
                            int lavaIceGasType = lavaIceGas.getType(mCollapseIndex[i]);
                            if (lavaIceGasType == 0
                                    || lavaIceGasType == 1) {
                                lavaIceGas.remove(lavaIceGas.find(mCollapseIndex[i]));
                            }

                        }
                        else {
                            // After the crossing update, the slot stays until the big animation
                            // has played once, then it is freed.
                            if (mCollapseTimer[i] >= mCollapseBig.getAnimationLength()) {
                                mCollapseIndex[i] = -1;
                            }
                        }
                    } else if (mCollapseStatus[i] == STATUS_HEAVY_DANGER_LAST){
                        // The last heavy stage plays the big animation once; when it ends, the
                        // slot resets its timer and becomes a collapse.
                        mCollapseTimer[i] = mCollapseTimer[i] + deltaTime;
                        if (mCollapseTimer[i] >= mCollapseBig.getAnimationLength()) {
                            mCollapseTimer[i] = 0;
                            mCollapseStatus[i] = STATUS_COLLAPSING;

                            // The collapse may spread up to two tiles left and then up to two
                            // right along a one-tile-high tunnel. Each side stops at its first
                            // failed roll or unsuitable tile, and the second tile's chance
                            // argument is half the first (500 then 250). Spread tiles enter
                            // directly as collapsing, and one placed in a slot after i is advanced
                            // again later in this same loop.
                            int j = 1;
                            while (j <= 2 && Utils.isRandomInProbability(500/j) && map.isTunnelOneTileHeight(mCollapseIndex[i] - j)) {
                                add(mCollapseIndex[i] - j, STATUS_COLLAPSING);
                                j++;
                            }
                            j = 1;
                            while (j <= 2 && Utils.isRandomInProbability(500/j) && map.isTunnelOneTileHeight(mCollapseIndex[i] + j)) {
                                add(mCollapseIndex[i] + j, STATUS_COLLAPSING);
                                j++;
                            }
                        }
                    }
                    else {
                        // Heavy stages 11..19 loop the big animation.
                        mCollapseTimer[i] = (mCollapseTimer[i] + deltaTime) % mCollapseBig.getAnimationLength();
                    }
                }
            }
        }

        return toReturn;
    }

    /**
     * Rolls new collapses with no extra chance, then steps every slot one stage, so a tile added
     * here moves from 8 to 9 in the same call. Returns true when a collapsing tile lies within two
     * tiles of the player on both axes.
     */
    public boolean check(ScrollingMap map, int playerTileX, int playerTileY, boolean jinxed) {
        checkNewCollapses(map, 0, playerTileX, playerTileY, jinxed);
        return updateExistingCollapses(map, playerTileX,playerTileY);
    }

    /**
     * Frees every slot that sits on that tile index.
     */
    public void remove(int index) {
        for (int i = 0; i < MAX_COLLAPSES; i++) {
            if (mCollapseIndex[i] == index)
                mCollapseIndex[i] = -1;
        }
    }

    private boolean updateExistingCollapses(ScrollingMap map, int playerTileX, int playerTileY) {
        int w = map.getLevelWidth();
        map.getLevelHeight();
        boolean newCollapse = false;

        for (int i = 0; i < MAX_COLLAPSES; i++) {
            if (mCollapseIndex[i] != -1) {
            int x = mCollapseIndex[i] % w;
            int y = mCollapseIndex[i] / w;

            // A slot is freed once its tile is no longer a tunnel between solid tiles above and
            // below, or once its item type is 0. Its stage is still stepped below in this call.
            if (!map.isTunnelTile(x, y) || !map.isSolidTile(x, y - 1) || !map.isSolidTile(x,y + 1)
                    || Items.getInstance().getType(mCollapseIndex[i]) == 0) {
                mCollapseIndex[i] = -1;
            }

            // Stages step once per call up to 20. Traced from a new collapse at 8: stages 9 and 10
            // play effect 6, and 11 plays effect 7 and jumps straight to 19. The next call reaches
            // 20 with effect 5, and logicUpdate takes over from there; stage 30 is above the bound
            // and is never stepped here.
            if (mCollapseStatus[i] < STATUS_HEAVY_DANGER_LAST) {
                mCollapseStatus[i]++;

                if (mCollapseStatus[i] < STATUS_HEAVY_DANGER_FIRST) {
                    Game.playFX(6);
                }
                else if (mCollapseStatus[i] == STATUS_HEAVY_DANGER_FIRST) {
                    Game.playFX(7);
                    // This is STATUS_HEAVY_DANGER_FIRST + 8 - (getRandom() % 1), and an int modulo
                    // 1 is 0, so the result is 19.
                    mCollapseStatus[i] = STATUS_HEAVY_DANGER_FIRST + (STATUS_HEAVY_DANGER_LAST - STATUS_HEAVY_DANGER_FIRST - 1) - Utils.getRandom() % 1;
                }
                else if (mCollapseStatus[i] == STATUS_HEAVY_DANGER_LAST) {
                    Game.playFX(5);
                }
            }

                if (mCollapseStatus[i] == STATUS_COLLAPSING) {
                    // Counts only when the collapsing tile is within two tiles of the player on
                    // both axes.
                    if (Math.abs(x - playerTileX) < 3 && Math.abs(y - playerTileY) < 3) {
                        newCollapse = true;
                    }
                }
            }
        }
        return newCollapse;
    }

    /**
     * Rolls once per eligible tile in every area, last area first, and returns true when any roll
     * succeeded. add can still drop the tile if all 20 slots are in use.
     */
    public boolean checkNewCollapses (ScrollingMap map, int addedProbaPercentage, int playerTileX, int playerTileY, boolean jinxed) {
        boolean newCollapse = false;
        Items items = Items.getInstance();
        int w = map.getLevelWidth();
        map.getLevelHeight();

        for (int i=mCollapseAreaTopLeft.length - 1; i >= 0; i--) {
            int x1 = mCollapseAreaTopLeft[i] % w;
            // The row is clamped to at least 1, so the tile above, read for fog and rock type,
            // lies inside the level.
            int y1 = Math.max (1, mCollapseAreaTopLeft[i] / w);
            int x2 = mCollapseAreaBottomRight[i] % w;
            int y2 = mCollapseAreaBottomRight[i] / w;

            int index = y1*map.getLevelWidth();
            for (int y = y1; y < y2; y++) {
                for (int x = x1; x < x2; x++) {
                    // The tile and the one above it must be revealed. index tracks y * w.
                    if (map.getFogOfWar().isTileRevealed(index + x)
                            && map.getFogOfWar().isTileRevealed(index + x - map.getLevelWidth())) {
                        // Only a tunnel tile between solid tiles above and below, outside shops
                        // and not already tracked, can start a collapse.
                        if (map.isTunnelTile(x, y) && map.isSolidTile(x, y - 1) && map.isSolidTile(x, y + 1)
                                && !map.isInsideShopTile(x,y) && !isThereACollapse(y*w+x)) {
                            // Item type 0 is excluded here, matching the checks in add and
                            // updateExistingCollapses.
                            if (items.getType(y * w + x) != 0) {
                                int proba = 0;
                                if (mCollapseAreaType[i] == AREA_TYPE_SHALLOW)
                                    proba += mProbaShallowGravelTunnel;
                                else if (mCollapseAreaType[i] == AREA_TYPE_MEDIUM)
                                    proba += mProbaMediumGravelTunnel;
                                else if (mCollapseAreaType[i] == AREA_TYPE_DEEP)
                                    proba += mProbaDeepGravelTunnel;

                                // Rock types 41, 42 and 43 are the same types logicUpdate keeps
                                // when replacing the tile.
                                int aboveTileType = map.getTileType((y - 1) * w + x);
                                if (aboveTileType == 41)
                                    proba += mProbaLightRockAbove;
                                else if (aboveTileType == 42)
                                    proba += mProbaMediumRockAbove;
                                else if (aboveTileType == 43)
                                    proba += mProbaHeavyRockAbove;

                                proba += addedProbaPercentage;

                                // The jinxed bonus of 25 applies only to tiles that already have a
                                // positive chance and lie within four tiles of the player on both
                                // axes. Example: shallow 10 plus light rock 5 gives 15, and a
                                // jinxed player nearby raises it to 40.
                                if (jinxed && proba > 0) {
                                    if (Math.abs(x - playerTileX) < 5 && Math.abs(y - playerTileY) < 5)
                                        proba += 25;
                                }

                                if (proba > 0 && Utils.isRandomInProbability(proba)) {
                                    add(y * w + x);
                                    newCollapse = true;
                                }
                            }
                        }
                    }
                }
                index += map.getLevelWidth();
            }
        }
        return newCollapse;
    }

    /**
     * A plain add starts at the default light stage.
     */
    private void add(int index) {
        add (index, -1);
    }
    /**
     * Refuses tiles already tracked or with item type 0 and takes the lowest free slot; when no
     * slot is free, the request is dropped without notice.
     */
    private void add(int index, int status) {
        if (!isThereACollapse(index) && Items.getInstance().getType(index) != 0) {
            for (int i = 0; i < MAX_COLLAPSES; i++) {
                if (mCollapseIndex[i] == -1) {
                    mCollapseIndex[i] = index;
                    // -1 means a fresh collapse: 10 - 2 - (getRandom() % 1) gives 8, two stages
                    // before the last light stage.
                    if (status == -1)
                        mCollapseStatus[i] = STATUS_LIGHT_DANGER_LAST - 2 - Utils.getRandom() % 1;
                    else
                        mCollapseStatus[i] = status;
                    // Resetting the timer starts the stage's animation from its beginning.
                    mCollapseTimer[i] = 0;
                    break;
                }
            }
        }
    }

    /**
     * Linear scan over all 20 slots.
     */
    public boolean isThereACollapse(int index) {
        for (int i = 0; i < MAX_COLLAPSES; i++) {
            if (mCollapseIndex[i] == index) {
                return true;
            }
        }
        return false;
    }
}
