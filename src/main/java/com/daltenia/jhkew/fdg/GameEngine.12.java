package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class GameEngine {

    // help
    private int mHelpScreenPage; // page number

    private int mHelpStateBefore;


    public ArtifactScreen mArtifactScreen;

    private int mPreviewTiles[], mPreviewTilesNumber;
    private boolean mShopForceMineUpgradeDraw;


    public boolean ismShopForceMineUpgradeDraw() {
        return mShopForceMineUpgradeDraw;
    }

    public void setmShopForceMineUpgradeDraw(boolean mShopForceMineUpgradeDraw) {
        this.mShopForceMineUpgradeDraw = mShopForceMineUpgradeDraw;
    }

    private SpriteObject mWalkingDestinationSprite, mWalkingDestinationSpriteConfirm, mWalkingDestinationSpriteDisappear;
    private int mWalkingDestinationState, mWalkingDestinationX, mWalkingDestinationY;
    private ShortPath mShortPath;
    static long walkingDestinationPressTime;
    static int walkingDestinationPressTileX;
    static int walkingDestinationPressTileY;

    private boolean mTouchDidWeDrag;
    private int mShopForceObjectActivationWhenEnter;


    public int getmNextGameState() {
        return mNextGameState;
    }

    public void setmNextGameState(int mNextGameState) {
        this.mNextGameState = mNextGameState;
    }

    private int mNextGameState;
    private ScrollingMap mScrollingMap;
    private Inventory mInventory;
    private Players mPlayer;
    private Collapses mCollapses;
    private LavaIceGas mLavaIceGas;
    private Creatures mCreatures;
    private TextBoxes mTextBox;
    public static SpriteObject mHudNumbersBig;
    private CharacterInfo mCharacterInfo;
    private MenuObject mGameInfoText;


    private void drawQuickGameHud(Graphics g) {
        int SCREEN_WIDTH = Toolkit.getScreenWidth();
        int SCREEN_HEIGHT = Toolkit.getScreenHeight();

        drawHudGradient(g);

        mQuickGameScoreIcon.draw(g, 0, 0);

        CollisionBox cb = mQuickGameScoreIcon.getCollisionBox(0);
        drawNumber(g, mHudNumbersBig, mQuickGameScore, cb.getX(), cb.getY() + mHudNumbersBig.getHeight(), 0);

        int px = SCREEN_WIDTH - mInventory.getRealTimeWidth();
        mQuickGameTimeIcon.draw(g, px, 0);

        int x = px + mQuickGameTimeIcon.getCollisionBoxValue(0, 2);
        int y = mQuickGameTimeIcon.getCollisionBoxValue(0, 3) + mHudNumbersBig.getHeight();
        // Digits are drawn right-aligned from right to left, and each drawNumber call returns the
        // x where the next glyph to the left goes. For example, 65000 ms draws "5", then the
        // padding "0", then the separator, then "1", which reads "1:05".
        if (((mQuickGameTime / 1000) % 60) < 10) {

            x = drawNumber(g, mHudNumbersBig, (mQuickGameTime / 1000) % 60, x, y, Graphics.RIGHT);
            // leading zero of the seconds
            x = drawNumber(g, mHudNumbersBig, 0, x, y, Graphics.RIGHT);
            // Moves x further left by value 4 of the font's first collision box before the
            // separator (frame 11) is drawn.
            x = x - (0 + mHudNumbersBig.getCollisionBoxValue(0, 4));
            // minutes/seconds separator
            mHudNumbersBig.setAnimationFrame(11);
            mHudNumbersBig.draw(g, x, y);
            drawNumber(g, mHudNumbersBig, mQuickGameTime / 1000 / 60, x, y, Graphics.RIGHT);
        } else {
            x = drawNumber(g, mHudNumbersBig, mQuickGameTime / 1000 % 60, x, y, Graphics.RIGHT);
            x = x - (0 + mHudNumbersBig.getCollisionBoxValue(0, 4));
            mHudNumbersBig.setAnimationFrame(11);
            mHudNumbersBig.draw(g, x, y);
            drawNumber(g, mHudNumbersBig, mQuickGameTime / 1000 / 60, x, y, Graphics.RIGHT);
        }

        // draw score multiplier, blinking
        if (mQuickGameScoreMultiplierShowTime >= 0) {
            // Blinks with an 800 ms period, visible for the first 400 ms of each cycle.
            if ((mQuickGameScoreMultiplierShowTime % 800) < 400) {
                mQuickGameMultiplier.draw(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT);
                CollisionBox box = mQuickGameMultiplier.getCollisionBox(0);
                // The shown multiplier is one more than the checkpoints passed, so after 2
                // checkpoints it draws 3.
                drawNumber(g, mQuickGameMultiplierFont, mNumberOfCheckPointsPassed + 1, SCREEN_WIDTH / 2 + box.getX(),
                        box.getY() + SCREEN_HEIGHT + box.getHeight() / 2 + mQuickGameMultiplierFont.getHeight() / 2,
                        Graphics.LEFT);
            }
        }

    }

    private SpriteObject mQuickGameScoreIcon, mQuickGameTimeIcon, mQuickGameMultiplier, mQuickGameMultiplierFont;
    private SpriteObject mQuickGameCheckPointActivated, mQuickGameCheckPointUnActivated, mQuickGameCheckPointTile;
    private int mQuickGameTime, mQuickGameScore, mQuickGameScoreMultiplierShowTime;
    private boolean mQuickGameIntroShown;
    private int mNumberOfCheckPointsPassed;

    private void drawQuickGame(Graphics g, int offsetX, int offsetY) {
        if (isQuickGame()) {
            int SCREEN_WIDTH = Toolkit.getScreenWidth();
            int SCREEN_HEIGHT = Toolkit.getScreenHeight();

            int cCounter = 0, py;

            int topTileShown;

            // first checkpoint row above the visible area (checkpoints are every 10 rows)
            for (topTileShown = mScrollingMap.getTopTileYToShow() - 10; (topTileShown % 10) != 0; topTileShown++) {
            }
            int firstCheckPointNumber = topTileShown / 10;

            // Tiles are 40 px, and the line sits 4 rows below the checkpoint row, so row 20 gives
            // py = 960.
            py = (topTileShown + 4) * 40;
            // draw checkpoints
            for (; cCounter < SCREEN_HEIGHT / 40 / 10 + 2; py += 10 * 40, cCounter++, firstCheckPointNumber++) {
                // Checkpoint 0 is never drawn.
                if (firstCheckPointNumber != 0) // first checkpoint
                {
                    // A checkpoint counts as activated once its number is at most
                    // mNumberOfCheckPointsPassed.
                    if (firstCheckPointNumber > mNumberOfCheckPointsPassed) {
                        mQuickGameCheckPointUnActivated.draw(g, 0, py - offsetY);
                    } else
                        mQuickGameCheckPointActivated.draw(g, 0, py - offsetY);

                    int toSkip = mQuickGameCheckPointActivated.getCollisionBox(0).getWidth();
                    Utils.drawLineWithSprite(g, mQuickGameCheckPointTile, toSkip, py - offsetY,
                            SCREEN_WIDTH - toSkip);
                }
            }

        } // is quick game
    }

    public void quickGameSetIntroShown(boolean yes) {
        mQuickGameIntroShown = yes;
    }

    public boolean quickGameIsIntroShown() {
        return mQuickGameIntroShown;
    }

    public void closeInventory() {
        if (mInventory.isOpen())
            mInventory.closeQuick();
    }

    // use this on RPG to check if you can activate some other things,
    // like editor or help while talking to a character
    public boolean isCharacterTalking() {
        // Returns false when no character info exists.
        return mCharacterInfo == null ? false : mCharacterInfo.isCharacterInfoScreenActivated();
    }

    public boolean isArtefactScreenActivated() {
        return mArtifactScreen != null && mArtifactScreen.getArtifactScreenPhase() != 0;
    }

    public void activateShopObject(int objectIndex) {
        // The index is stored after the state change and is read when the shop is entered.
        changeGameState(3);
        mShopForceObjectActivationWhenEnter = objectIndex;
    }

    // ////////////////////////////////
    // walking destination
    // ////////////////////////////////
    private void drawWalkingDestination(Graphics g) {
        // The path preview appears only after the press has been held longer than 300 ms, except
        // while walking (state 3), when it is always drawn.
        if ((mWalkingDestinationState >= 1 && System.currentTimeMillis() > walkingDestinationPressTime + 300) || mWalkingDestinationState == 3) {
            mShortPath.doDraw(g, mWalkingDestinationX + mWalkingDestinationY * mScrollingMap.getLevelWidth(), mScrollingMap.getScrollingOffsetX(), mScrollingMap.getScrollingOffsetY(), mScrollingMap);

            int x = mWalkingDestinationX * 40 - mScrollingMap.getScrollingOffsetX();
            int y = mWalkingDestinationY * 40 - mScrollingMap.getScrollingOffsetY();
            if (mWalkingDestinationState == 1) {
                mWalkingDestinationSprite.draw(g, x, y);
            } else if (mWalkingDestinationState == 2 || mWalkingDestinationState == 3) {
                if (mPlayer.getDiggingTileIndex() == mWalkingDestinationX + mWalkingDestinationY * mScrollingMap.getLevelWidth())
                    mWalkingDestinationSpriteDisappear.draw(g, x, y);
                else
                    mWalkingDestinationSpriteConfirm.draw(g, x, y);
            }
        }

    }

    private void cancelWalkingDistance() {
        // State 7 keeps the current destination. Every other player state clears it.
        if (mPlayer.getState() != 7)
            mWalkingDestinationState = 0;
        if (mPlayer.getState() == 2) // was trying to walk
            mPlayer.move(-1, mCreatures);

    }

    private void updateWalkingDestination(int ms, boolean justFinishedToWalk) {
        if (mWalkingDestinationState >= 1) {
            mWalkingDestinationSprite.logicUpdate(ms);
            mWalkingDestinationSpriteConfirm.logicUpdate(ms);
            // the disappear animation runs only while digging the destination tile
            if (mPlayer.getDiggingTileIndex() == mWalkingDestinationX + mWalkingDestinationY * mScrollingMap.getLevelWidth())
            {
                mWalkingDestinationSpriteDisappear.logicUpdate(ms);
            }

        }

        // The next step is chosen again after each finished move, or whenever the player is idle,
        // so the route follows changes in the map.
        if (mWalkingDestinationState >= 3
                && ((justFinishedToWalk && mPlayer.getState() != 2) || (mPlayer.getState() == 0))) {
            // already on the destination tile: stop walking
            if (mPlayer.getTileX() == mWalkingDestinationX && mPlayer.getTileY() == mWalkingDestinationY) {
                mWalkingDestinationState = 0;
                return;
            }

            int direction = mShortPath.getWalkingDestinationDirection(mPlayer.getTileX(), mPlayer.getTileY(),
                    mWalkingDestinationX + mScrollingMap.getLevelWidth() * mWalkingDestinationY, mScrollingMap);
            // -1 means no direction reaches the destination, so walking stops.
            if (direction == -1) {
                mWalkingDestinationState = 0;
            } else
                doAction(0, direction);
        }
    }

    private void setWalkingDestination(int what, int x, int y) // walking
    // destination
    {
        if (mPlayer.getState() == 0) // can walk
        {

            // if some item is selected in the inventory, then just use it
            // immediately
            switch (mWalkingDestinationState) {
                case 0: // ready
                    if (what == 0) {
                        // pressed
                        Toolkit.setSoftKeysEnabled(false);
                        boolean microtransactionItemSelected = false;

                        int iSelected = mInventory.getRealValueaSelectedItem();
                        // Selected values of 9 and above are microtransaction items. Subtracting 9
                        // gives their index, so 11 becomes item 2.
                        if (iSelected >= 9)
                        {
                            iSelected -= 9;
                            microtransactionItemSelected = true;
                        }

                        // -1 means nothing is selected. Any selected item consumes this press and
                        // returns without setting a destination, even when nothing is used.
                        if (iSelected != -1) {
                            // use the item, if its dynamite
                            if (mInventory.isDynamiteSelected() ||
                                    iSelected == 4 || iSelected == 5) {
                                // check if tapped in next tiles
                                int tappedint = mScrollingMap.getClickedTileIndex(x, y);
                                // The item is removed and used only when the tapped tile is one of
                                // the preview tiles.
                                for (int i = 0; i < mPreviewTilesNumber; i++) {
                                    if (tappedint == mPreviewTiles[i]) {
                                        if (microtransactionItemSelected)
                                            mInventory.removeMicrotransactionItem(iSelected);
                                        else
                                            mInventory.remove(iSelected);
                                        useInventoryItem(iSelected);
                                        break;
                                    }
                                } // for
                            }

                            mInventory.unselectItems();
                            return;
                        }
                        // No break follows, so a press falls through into case 1 and sets the
                        // destination in the same call.
                        mWalkingDestinationState = 1;
                        // animate the confirm (like the blinking of text)
                        mWalkingDestinationSprite.setAnimation(0, 1, true);
                        mShortPath.generate(mScrollingMap, mPlayer.getTileIndex()); // for
                        // previewing
                        mWalkingDestinationSpriteDisappear.setAnimation(0, 1, true);
                        walkingDestinationPressTime = System.currentTimeMillis();
                        // The tile under the press is remembered so that a quick drag can be
                        // turned into a direction.
                        walkingDestinationPressTileX = (mScrollingMap.getScrollingOffsetX() + x) / 40;
                        walkingDestinationPressTileY = (mScrollingMap.getScrollingOffsetY() + y) / 40;
                    } else
                        return;
                case 1: // waiting for confirmation
                    int wdX = (mScrollingMap.getScrollingOffsetX() + x) / 40, wdY = (mScrollingMap
                            .getScrollingOffsetY() + y)
                            / 40;
                    if (wdY < 3)
                        wdY = 3; // the rows above are HUD, not level
                    int destIndex = wdX + mScrollingMap.getLevelWidth() * wdY;
                    boolean thereIsPath = mShortPath.isThereAPath(destIndex, mScrollingMap);

                    // A plain tap is accepted at once, while a drag picks a destination only after
                    // 300 ms.
                    if (thereIsPath && !mTouchDidWeDrag) {
                        mWalkingDestinationX = wdX;
                        mWalkingDestinationY = wdY;
                    } else if (thereIsPath && mTouchDidWeDrag && System.currentTimeMillis() > walkingDestinationPressTime + 300) {
                        mWalkingDestinationX = wdX;
                        mWalkingDestinationY = wdY;
                    } else if (mTouchDidWeDrag && System.currentTimeMillis() < walkingDestinationPressTime + 300) {
                        // if you are dragging then you need to move the player toward that direction
                        int xDiff = Math.abs(walkingDestinationPressTileX - wdX);
                        int yDiff = Math.abs(walkingDestinationPressTileY - wdY);
                        mWalkingDestinationX = mPlayer.getTileX();
                        mWalkingDestinationY = mPlayer.getTileY();

                        if (xDiff > yDiff) {
                            if (wdX > walkingDestinationPressTileX) // right
                                mWalkingDestinationX++;
                            else // left
                                mWalkingDestinationX--;
                        } else {
                            if (wdY > walkingDestinationPressTileY) // down
                                mWalkingDestinationY++;
                            else if (mWalkingDestinationY > 3) // up
                                mWalkingDestinationY--;
                        }
                    } // thereIsPathFromPlayer

                    // A release moves state 1 to 2, and the block below then starts the walk in
                    // the same call.
                    if (what == 1) // released: destination confirmed
                    {
                        mWalkingDestinationState = 2;
                    }
                    break;
                case 2: // confirm walking destination
                    break;
                default:
                    return;
            }

            if (what == 1) // NOW WALK TO THERE
            {
                Toolkit.setSoftKeysEnabled(true);

                mWalkingDestinationSpriteConfirm.setAnimation(0, 1, true);

                // Confirming the player's own tile only resets the state.
                if (mPlayer.getTileX() == mWalkingDestinationX && mPlayer.getTileY() == mWalkingDestinationY) {
                    // confirmed the tile the player is on: release the walking state
                    mWalkingDestinationState = 0;
                    return;
                }

                int destinationIndex = mWalkingDestinationX + mScrollingMap.getLevelWidth() * mWalkingDestinationY;
                // Manhattan distance 1 means an adjacent tile. If it has no path, tile types 44
                // and 56 show a cross with a different flag each.
                if (Math.abs(mPlayer.getTileX() - mWalkingDestinationX) + Math.abs(mPlayer.getTileY() - mWalkingDestinationY) == 1) // just one
                // jump
                {
                    if (mShortPath.isThereAPath(destinationIndex, mScrollingMap) == false) {
                        // if tile above or on left side of player is a diagonal
                        // stone tile
                        int tile = mScrollingMap.getTileType(destinationIndex);
                        if (tile == 44) {
                            mPlayer.showCross(mWalkingDestinationX, mWalkingDestinationY, true);
                        } else if (tile == 56) {
                            mPlayer.showCross(mWalkingDestinationX, mWalkingDestinationY, false);
                        }
                    }
                }

                // make the player walk to the selected destination
                doAction(0, mShortPath.getWalkingDestinationDirection(mPlayer.getTileX(), mPlayer.getTileY(),
                        destinationIndex, mScrollingMap));
                // From here updateWalkingDestination drives each further step until the tile is
                // reached or no direction is found.
                mWalkingDestinationState = 3; // waiting the player to walk
            }

        }

    }

    /**
     * Checks the four neighbours for a creature in or entering them, a LavaIceGas type of 0, 1, 2
     * or 11, or a collapse.
     */
    private boolean isThereDangerAround() {

        int tx = mPlayer.getTileX(), ty = mPlayer.getTileY();
        int moveIndex;
        int newx[] = new int[4], newy[] = new int[4];
        // left
        newx[0] = tx - 1;
        newy[0] = ty;

        // right
        newx[1] = tx + 1;
        newy[1] = ty;

        // up
        newx[2] = tx;
        newy[2] = ty - 1;

        // down
        newx[3] = tx;
        newy[3] = ty + 1;

        for (moveIndex = 0; moveIndex < 4; moveIndex++) {
            if (mCreatures.isCreatureInTile(newx[moveIndex], newy[moveIndex])) {
                return true;
            }
            // check if creature is moving in this area
            if (mCreatures.isCreatureGoingInTile(newx[moveIndex], newy[moveIndex]))
                return true;

            int index = newx[moveIndex] + mScrollingMap.getLevelWidth() * newy[moveIndex];
            int type = mLavaIceGas.getType(index);
            if (type == 11 || type == 2 || type == 11 || type == 0 || type == 0 || type == 1) {
                return true;
            }

            // collapses
            if (mCollapses.isThereACollapse(index)) {
                return true;
            }
        }

        return false;

    }

    // go to shop
    private void goToShop() {
        // if currently you are not already walking
        if (mWalkingDestinationState != 3) {
            mShortPath.generate(mScrollingMap, mPlayer.getTileIndex(), false);
            int shopIndex = 0;
            // Scans the first five rows from the highest index down. Index 0 is not scanned, so
            // shopIndex 0 means no shop was found.
            for (int i = mScrollingMap.getLevelWidth() * 5; i > 0; i--) {
                if (mScrollingMap.getTileType(i) == 12 /* SHOP */) {
                    shopIndex = i;
                    break;
                }
            }

            if (shopIndex != 0) {
                if (mShortPath.isThereAPath(shopIndex, mScrollingMap)) {
                    // Converts the index back to tiles. With width 12, index 63 gives x = 3 and y
                    // = 5.
                    mWalkingDestinationX = shopIndex % mScrollingMap.getLevelWidth();
                    mWalkingDestinationY = shopIndex / mScrollingMap.getLevelWidth();
                    // Setting state 3 directly skips the confirm step, and the walk starts on the
                    // next update where the player is idle.
                    mWalkingDestinationState = 3;
                }
            }
        }
    }

    // load the help screen
    private void loadHelp() {
        // Remembers the state to return to, ignoring -1 and 15. If both candidates are -1 or 15,
        // the previous value is kept.
        if (getGameState() != -1 && getGameState() != 15) {
            mHelpStateBefore = getGameState();
        } else if (mNextGameState != -1 && mNextGameState != 15) {
            mHelpStateBefore = mNextGameState;
        }

        // delete current text if exists
        if (mGameInfoText != null)
            removeCurrentGameInfoText();

        // the box size depends on resolution
        int px, py, sx, sy;
        // A 240x320 screen gives a 192x208 box at y = 26.
        sx = Toolkit.getScreenWidth() * 80 / 100; // size
        sy = Toolkit.getScreenHeight() * 65 / 100;

        px = 2; // upper left corner
        py = Toolkit.getScreenHeight() / 12;

        // mHelpScreenPage must be a valid index into all three Tuner arrays.
        mTextBox = new TextBoxes(sx, sy, px, py, Tuner.LITE_INSTRUCTIONS_TITLE[mHelpScreenPage],
                Tuner.LITE_INSTRUCTIONS[mHelpScreenPage], Tuner.LITE_INSTRUCTIONS_GFX[mHelpScreenPage],0, false);

        return;
    }

    private void helpNext() {
        // Help has a single page, so "next" leaves help just as exit does.
        exitHelp();
    }

    private void exitHelp() {
        // Restores the state saved by loadHelp.
        changeGameState(mHelpStateBefore);
        mTextBox.close();
    }

    public CharacterInfo getmCharacterInfo() {
        return mCharacterInfo;
    }
}
