package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class GameEngine
{
    public static LevelMine smLevel;
    public static ImageFont smSelectionImageFont;
    public static ImageFont smTitleBarImageFont;
    /**
     * Sized once from the screen at class load. On a 240x320 screen the area is 180x192 at (30,
     * 70), centred horizontally.
     */
    public static int smTextAreaW = Toolkit.getScreenWidth() * 75 / 100;
    public static int smTextAreaH = Toolkit.getScreenHeight() * 60 / 100;
    public static int smTextAreaX = (Toolkit.getScreenWidth() - GameEngine.smTextAreaW) / 2;
    public static int smTextAreaY = Toolkit.getScreenHeight() * 22 / 100;
    private boolean mBonusGoalsFoundArtifact;
    private boolean mBonusGoalsFoundDepth;
    private boolean mBonusGoalsFoundMiners;
    private boolean mBonusGoalsFoundSurface;
    private SpriteObject[] mBriefingScreenGraphics;
    private int mCameraDepthMapX;
    private int mCameraDepthMapY;
    private int mCameraX;
    private int mCameraY;
    public int mCurrentLevel;
    private int mGameState;
    private SpriteObject mGraphicalBackground;
    private Inventory mInventory;
    private byte mLevelStars;
    private String mMilestone1String;
    private String mMilestone2String;
    private String mMilestone3String;
    private boolean mPressingScrollingArrowDown;
    private boolean mPressingScrollingArrowLeft;
    private boolean mPressingScrollingArrowRight;
    private boolean mPressingScrollingArrowUp;
    private boolean mQuickGameBestScore;
    private int mQuickGameScore;
    private SpriteObject[] mResultScreenGraphics;
    private SpriteObject mResultScreenStarGraphic;
    private int[] mResultScreenStarGraphicTimers;
    private SpriteObject mScrollingArrowDown;
    private SpriteObject mScrollingArrowDownPressed;
    private SpriteObject mScrollingArrowLeft;
    private SpriteObject mScrollingArrowLeftPressed;
    private SpriteObject mScrollingArrowRight;
    private SpriteObject mScrollingArrowRightPressed;
    private SpriteObject mScrollingArrowUp;
    private SpriteObject mScrollingArrowUpPressed;
    private ScrollingMap mScrollingMap;
    private int mSelectedTileX;
    private int mSelectedTileY;
    private Shop mShop;
    private int mShopTimeToShowDepthMapRevealed;
    public boolean mShowMineStatus;
    private SpriteObject[] mTextbox3Graphics;
    private int[][] mTrappedMiners;
    private int[][] mLevelGoalValues;
    private String mLevelGoalMinersString;
    private String mLevelGoalDepthString;
    private String mLevelGoalTotalGoldString;
    private String mLevelGoalCheckPointGoldString;
    private String mLevelGoalGoldString;
    private String mLevelGoalGoldTargetString;
    private void drawScrollingArrows(Graphics g) {
        int INV_OFFSET_X;
        if (mGameState == 3) {
            INV_OFFSET_X = 0;
        }
        else {
            // Outside state 3 the right arrows move left by the inventory's current width, so they
            // are not drawn under the inventory panel.
            INV_OFFSET_X = -mInventory.getRealTimeWidth();
        }
        // While the shop is in state 2, or moving to state 2 or 3, no arrows are drawn at all.
        if (mGameState == 3 && (mShop.getShopState() == 2 || mShop.getShopNextState() == 2 || mShop.getShopNextState() == 3)) {
            // no arrows while the shop is in these states
        }
        else if ((mGameState == 3 || mGameState == 4) && mShop.getShopState() == 1 && mShopTimeToShowDepthMapRevealed == -1) {
            int SCREEN_WIDTH = Toolkit.getScreenWidth();
            int SCREEN_HEIGHT = Toolkit.getScreenHeight();
            int DEPTH_CELL_WIDTH = 40;
            int DEPTH_CELL_HEIGHT = 40;
            // In depth-map mode the left and up arrows let the camera run up to (half-screen cells
            // - 2) cells past zero. On a 240-wide screen, 240 / 2 / 40 = 3, so the left arrow
            // shows while mCameraDepthMapX > -40.
            if (mCameraDepthMapX > -(SCREEN_WIDTH / 2 / DEPTH_CELL_WIDTH - 2) * DEPTH_CELL_WIDTH) {
                if (mPressingScrollingArrowLeft) {
                    mScrollingArrowLeftPressed.draw(g, 0, Toolkit.getScreenHeight() >> 1);
                }
                else {
                    mScrollingArrowLeft.draw(g, 0, Toolkit.getScreenHeight() >> 1);
                }
            }
            // The right limit keeps half a screen plus two 40-pixel cells from the map's right
            // edge. A 2000-pixel map on a 240 screen gives 2000 - 120 - 80 = 1800.
            if (mCameraDepthMapX < mScrollingMap.getWidthInPixels() - SCREEN_WIDTH / 2 - 2 * DEPTH_CELL_WIDTH) {
                if (mPressingScrollingArrowRight) {
                    mScrollingArrowRightPressed.draw(g, Toolkit.getScreenWidth() + INV_OFFSET_X, Toolkit.getScreenHeight() >> 1);
                }
                else {
                    mScrollingArrowRight.draw(g, Toolkit.getScreenWidth() + INV_OFFSET_X, Toolkit.getScreenHeight() >> 1);
                }
            }
            if (mCameraDepthMapY > -(SCREEN_HEIGHT / 2 / DEPTH_CELL_HEIGHT - 2) * DEPTH_CELL_HEIGHT) {
                if (mPressingScrollingArrowUp) {
                    mScrollingArrowUpPressed.draw(g, Toolkit.getScreenWidth() >> 1, 0);
                }
                else {
                    mScrollingArrowUp.draw(g, Toolkit.getScreenWidth() >> 1, 0);
                }
            }
            // The down limit reserves one more cell than the right limit. A 2000-pixel map on a
            // 320 screen gives 2000 - 160 - 80 - 40 = 1720.
            if (mCameraDepthMapY < mScrollingMap.getHeightInPixels() - SCREEN_HEIGHT / 2 - 2 * DEPTH_CELL_HEIGHT - DEPTH_CELL_HEIGHT) {
                if (mPressingScrollingArrowDown) {
                    mScrollingArrowDownPressed.draw(g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight());
                }
                else {
                    mScrollingArrowDown.draw(g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight());
                }
            }
        }
        else if (mGameState == 3 || mGameState == 4) {
            int OFFSET_X;
            if (mGameState == 2) {
                OFFSET_X = 0;
            }
            else {
                OFFSET_X = mInventory.getRealTimeWidth();
            }
            // The left arrow shows while the camera is right of INV_OFFSET_X: 0 in state 3, minus
            // the inventory width in state 4.
            if (mCameraX > INV_OFFSET_X) {
                if (mPressingScrollingArrowLeft) {
                    mScrollingArrowLeftPressed.draw(g, 0, Toolkit.getScreenHeight() >> 1);
                }
                else {
                    mScrollingArrowLeft.draw(g, 0, Toolkit.getScreenHeight() >> 1);
                }
            }
            // The right arrow hides once the view, narrowed by the inventory width, reaches the
            // map's right edge.
            if (mCameraX < mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth() - OFFSET_X) {
                if (mPressingScrollingArrowRight) {
                    mScrollingArrowRightPressed.draw(g, Toolkit.getScreenWidth() + INV_OFFSET_X, Toolkit.getScreenHeight() >> 1);
                }
                else {
                    mScrollingArrowRight.draw(g, Toolkit.getScreenWidth() + INV_OFFSET_X, Toolkit.getScreenHeight() >> 1);
                }
            }
            if (mCameraY > 0) {
                if (mPressingScrollingArrowUp) {
                    mScrollingArrowUpPressed.draw(g, Toolkit.getScreenWidth() >> 1, 0);
                }
                else {
                    mScrollingArrowUp.draw(g, Toolkit.getScreenWidth() >> 1, 0);
                }
            }
            if (mCameraY < mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight()) {
                if (mPressingScrollingArrowDown) {
                    mScrollingArrowDownPressed.draw(g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight());
                }
                else {
                    mScrollingArrowDown.draw(g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight());
                }
            }
        }
    }
    private void drawShopMineUpgrade(Graphics gfx) {
        int TILE_WIDTH = mScrollingMap.getTileWidth();
        int TILE_HEIGHT = mScrollingMap.getTileHeight();
        int fromx = mScrollingMap.getTopTileXToShow();
        int fromy = mScrollingMap.getTopTileYToShow();
        // The +1 covers a part-visible tile at the right and bottom edges. Clamping to the level
        // size keeps the loop inside the map.
        int tox = Math.min(mScrollingMap.getLevelWidth(), (Toolkit.getScreenWidth() / TILE_WIDTH + fromx + 1));
        int toy = Math.min(mScrollingMap.getLevelHeight(), (Toolkit.getScreenHeight() / TILE_HEIGHT + fromy + 1));
        for (int y = fromy; y < toy; ++y) {
            // Starting one column left of the first visible tile covers a part-visible column at
            // the left edge. The x >= 0 check drops it when the view is at column 0.
            for (int x = fromx - 1; x < tox; ++x) {
                if (x >= 0) {
                    if (mScrollingMap.isTunnelTile(x, y)) {
                        boolean drawFilling = true;
                        boolean allowed = false;
                        int item = mShop.getBoughtItem();
                        // In game state 13, every tunnel tile is treated as item 7 whatever was
                        // bought, so no hatching is drawn there.
                        if (this.getGameState() == 13) {
                            item = 7;
                        }
                        switch (item) {
                            case 4:
                                 {
                                    // Item 4 is allowed only where the tile above is underground
                                    // and is not itself a tunnel.
                                    if (mScrollingMap.isUnderGround(x, y - 1) && !mScrollingMap.isTunnelTile(x, y - 1)) {
                                        allowed = true;
                                    }
                                    break;
                                }
                            case 7:
                            case 8:
                                 {
                                    allowed = true;
                                    drawFilling = false;
                                    break;
                                }
                            case 9:
                                 {
                                    // Item 9 keeps drawFilling true and allowed false, so every
                                    // tunnel tile is hatched red.
                                    break;
                                }
                            default:
                                 {
                                    drawFilling = false;
                                    break;
                                }
                        }
                        if (drawFilling) {
                            if (allowed) {
                                // Colours are 0xRRGGBB: green where the item may be placed, red
                                // where it may not.
                                gfx.setColor(0xff00);
                            }
                            else {
                                gfx.setColor(0xff0000);
                            }
                            // A line on every second pixel row hatches the tile rather than
                            // filling it, so the tile art stays half visible.
                            for (int lineY = 0; lineY < TILE_HEIGHT; lineY += 2) {
                                gfx.drawLine(x * TILE_WIDTH - mScrollingMap.getScrollingOffsetX(), y * TILE_HEIGHT - mScrollingMap.getScrollingOffsetY() + lineY, x * TILE_WIDTH - mScrollingMap.getScrollingOffsetX() + TILE_WIDTH, y * TILE_HEIGHT - mScrollingMap.getScrollingOffsetY() + lineY);
                            }
                        }
                    }
                    // The selection check runs for every visible tile, tunnel or not. Only item 8
                    // outlines a square four tile widths on a side from the selected tile.
                    if (y == mSelectedTileY && x == mSelectedTileX) {
                        gfx.setColor(0xffff00);
                        if (mShop.getBoughtItem() == 8) {
                            gfx.drawRect(x * TILE_WIDTH - mScrollingMap.getScrollingOffsetX(), y * TILE_HEIGHT - mScrollingMap.getScrollingOffsetY(), TILE_WIDTH * 4, TILE_WIDTH * 4);
                        }
                    }
                }
            }
        }
    }
    /**
     * Fills the background, then tiles the edges, then draws the corners last so they cover the
     * ends of the edge pieces. mTextbox3Graphics needs eight entries with non-zero sizes, or the
     * edge loops never end.
     */
    public void drawTextBox3(Graphics g, int areaX, int areaY, int areaW, int areaH) {
        g.setColor(0x904c23);
        g.fillRect(areaX, areaY, areaW, areaH);
        int x = areaX;
        // The last edge piece may run past areaX + areaW; the corner drawn over it hides the
        // overhang.
        while (x < areaX + areaW) {
            mTextbox3Graphics[0].draw(g, x, areaY);
            x += mTextbox3Graphics[0].getWidth();
        }
        x = areaX;
        while (x < areaX + areaW) {
            mTextbox3Graphics[3].draw(g, x, areaY + areaH);
            x += mTextbox3Graphics[3].getWidth();
        }
        int y = areaY;
        // Both side edges step by the height of piece 6, so pieces 6 and 7 are expected to be
        // equally tall.
        while (y < areaY + areaH) {
            mTextbox3Graphics[6].draw(g, areaX, y);
            mTextbox3Graphics[7].draw(g, areaX + areaW, y);
            y += mTextbox3Graphics[6].getHeight();
        }
        mTextbox3Graphics[1].draw(g, areaX, areaY);
        mTextbox3Graphics[2].draw(g, areaX + areaW, areaY);
        mTextbox3Graphics[4].draw(g, areaX, areaY + areaH);
        mTextbox3Graphics[5].draw(g, areaX + areaW, areaY + areaH);
    }
    private void drawLevelBriefing(Graphics g) {
        int SCREEN_WIDTH = Toolkit.getScreenWidth();
        drawTextBox3(g, GameEngine.smTextAreaX, GameEngine.smTextAreaY, GameEngine.smTextAreaW, GameEngine.smTextAreaH);
        // The title is centred on the box's top border: half the corner height up from the top,
        // then half the font height up again.
        int topicY = GameEngine.smTextAreaY - (mTextbox3Graphics[1].getHeight() >> 1) - (smTitleBarImageFont.getHeight() >> 1);
        smTitleBarImageFont.drawString(g, Game.smLevelBriefingStrings[0], SCREEN_WIDTH >> 1, topicY, 17);
        int y = GameEngine.smTextAreaY + 3;
        int starEndX = GameEngine.smTextAreaX + GameEngine.smTextAreaW;
        // Stars end where the right cap of the separator line starts, so they line up with
        // drawTextBoxLine.
        starEndX -= mResultScreenGraphics[2].getWidth();
        smSelectionImageFont.drawString(g, mMilestone1String, GameEngine.smTextAreaX, y, 20);
        mBriefingScreenGraphics[0].draw(g, starEndX, y + 3);
        y += smSelectionImageFont.getHeight() + 6;
        drawTextBoxLine(g, y);
        y += 3;
        smSelectionImageFont.drawString(g, mMilestone2String, GameEngine.smTextAreaX, y, 20);
        mBriefingScreenGraphics[0].draw(g, starEndX, y + 3);
        // Milestone n shows n stars, each one a star's width plus 3 pixels left of the previous
        // one.
        mBriefingScreenGraphics[0].draw(g, starEndX - 3 - mBriefingScreenGraphics[0].getWidth(), y + 3);
        y += smSelectionImageFont.getHeight() + 6;
        drawTextBoxLine(g, y);
        y += 3;
        smSelectionImageFont.drawString(g, mMilestone3String, GameEngine.smTextAreaX, y, 20);
        mBriefingScreenGraphics[0].draw(g, starEndX, y + 3);
        mBriefingScreenGraphics[0].draw(g, starEndX - 3 - mBriefingScreenGraphics[0].getWidth(), y + 3);
        mBriefingScreenGraphics[0].draw(g, starEndX - 6 - mBriefingScreenGraphics[0].getWidth() * 2, y + 3);
        y += smSelectionImageFont.getHeight() + 6;
        drawTextBoxLine(g, y);
        y += 3;
        // The bonus heading appears if any bonus flag is set, but each line below checks its own
        // level data, so the heading can appear with fewer lines under it.
        if (mBonusGoalsFoundDepth || mBonusGoalsFoundMiners || mBonusGoalsFoundArtifact || mBonusGoalsFoundSurface) {
            smSelectionImageFont.drawString(g, Game.smLevelBriefingStrings[1], GameEngine.smTextAreaX, y, 20);
            y += smSelectionImageFont.getHeight() + 3;
            if (smLevel.getGoalMineDepth() > 0) {
                smSelectionImageFont.drawStringClipped(g, Game.smLevelBriefingStrings[2], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW);
                y += smSelectionImageFont.getHeight() + 3;
            }
            if (mTrappedMiners.length > 0) {
                smSelectionImageFont.drawString(g, Game.smLevelBriefingStrings[3], GameEngine.smTextAreaX, y, 20);
                y += smSelectionImageFont.getHeight() + 3;
            }
            if (Game.smLevelArtifacts != null) {
                // Game.smLevelArtifacts is indexed in step with Tuner.ARTIFACT_LEVELS. Every
                // matching entry not yet found adds its own line.
                for (byte i = 0; i < Tuner.ARTIFACT_LEVELS.length; ++i) {
                    if (Tuner.ARTIFACT_LEVELS[i] == mCurrentLevel && Game.smLevelArtifacts[i] == 0) {
                        smSelectionImageFont.drawString(g, Game.smLevelBriefingStrings[4], GameEngine.smTextAreaX, y, 20);
                        y += smSelectionImageFont.getHeight() + 3;
                    }
                }
            }
            if (smLevel.getGoalReachingSurfaceNeeded()) {
                smSelectionImageFont.drawString(g, Game.smLevelBriefingStrings[5], GameEngine.smTextAreaX, y, 20);
                y += smSelectionImageFont.getHeight() + 3;
            }
        }
    }
    private void drawTextBoxLine(Graphics g, int y) {
        // Middle pieces fill the space between the left cap's width and the right cap's width; the
        // caps are drawn afterwards on top.
        for (int lineX = GameEngine.smTextAreaX + mResultScreenGraphics[0].getWidth(); lineX < GameEngine.smTextAreaX + GameEngine.smTextAreaW - mResultScreenGraphics[2].getWidth(); lineX += mResultScreenGraphics[1].getWidth()) {
            mResultScreenGraphics[1].draw(g, lineX, y);
        }
        mResultScreenGraphics[0].draw(g, GameEngine.smTextAreaX, y);
        mResultScreenGraphics[2].draw(g, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y);
    }
    private void drawStatusScreen(Graphics g) {
        int SCREEN_WIDTH = Toolkit.getScreenWidth();
        Toolkit.getScreenHeight();
        if (mGameState == 7) {
            // The tiled full-screen background is drawn only in state 7. In other states the box
            // is drawn over whatever is already on screen.
            for (int y = 0; y < Toolkit.getScreenHeight(); y += mGraphicalBackground.getHeight()) {
                int x = 0;
                while (x < Toolkit.getScreenWidth()) {
                    mGraphicalBackground.draw(g, x, y);
                    x += mGraphicalBackground.getWidth();
                }
            }
        }
        drawTextBox3(g, GameEngine.smTextAreaX, GameEngine.smTextAreaY, GameEngine.smTextAreaW, GameEngine.smTextAreaH);
        int topicY = GameEngine.smTextAreaY - (mTextbox3Graphics[1].getHeight() >> 1) - (smTitleBarImageFont.getHeight() >> 1);
        // Title priority: a quick-game result comes first, then the status view, then success (any
        // stars), then failure.
        if (isQuickGame() && !mShowMineStatus) {
            smTitleBarImageFont.drawStringClipped(g, Game.smResultScreenStrings[8], SCREEN_WIDTH >> 1, topicY, 17, GameEngine.smTextAreaW);
        }
        else if (mShowMineStatus) {
            smTitleBarImageFont.drawStringClipped(g, Game.smStatusScreenTitle, SCREEN_WIDTH >> 1, topicY, 17, GameEngine.smTextAreaW);
        }
        else if (mLevelStars > 0) {
            smTitleBarImageFont.drawStringClipped(g, Game.smResultScreenStrings[0], SCREEN_WIDTH >> 1, topicY, 17, GameEngine.smTextAreaW);
        }
        else {
            smTitleBarImageFont.drawStringClipped(g, Game.smResultScreenStrings[1], SCREEN_WIDTH >> 1, topicY, 17, GameEngine.smTextAreaW);
        }
        byte row;
        if (isQuickGame()) {
            for (row = 0; row < mLevelGoalValues.length; ++row) {
            }
            // A quick game overwrites row 3 with goal type 7 and the map depth before the rows are
            // drawn, so mLevelGoalValues must have at least four rows here.
            mLevelGoalValues[3][0] = 7;
            mLevelGoalValues[3][1] = getQuickGameMapDepth();
        }
        int iconY = GameEngine.smTextAreaY + GameEngine.smTextAreaH + 6;
        if (isQuickGame()) {
            // Quick-game icons sit centred and are raised by three quarters of the title font
            // height. Level icons sit at a quarter of the screen width.
            iconY -= smTitleBarImageFont.getHeight() - (smTitleBarImageFont.getHeight() >> 2);
            // Pair 3/5 marks a new best or a flagged best score; pair 4/6 marks anything else.
            if (mQuickGameScore <= Game.smQuickGameBestDepth && !mQuickGameBestScore) {
                mResultScreenGraphics[4].draw(g, SCREEN_WIDTH >> 1, iconY);
                mResultScreenGraphics[6].draw(g, SCREEN_WIDTH >> 1, iconY);
            }
            else {
                mResultScreenGraphics[3].draw(g, SCREEN_WIDTH >> 1, iconY);
                mResultScreenGraphics[5].draw(g, SCREEN_WIDTH >> 1, iconY);
            }
        }
        else if (mLevelStars > 0) {
            mResultScreenGraphics[3].draw(g, SCREEN_WIDTH >> 2, iconY);
            mResultScreenGraphics[5].draw(g, SCREEN_WIDTH >> 2, iconY);
        }
        else {
            mResultScreenGraphics[4].draw(g, SCREEN_WIDTH >> 2, iconY);
            mResultScreenGraphics[6].draw(g, SCREEN_WIDTH >> 2, iconY);
        }
        int y = GameEngine.smTextAreaY + 3;
        for (row = 0; row < mLevelGoalValues.length; ++row) {
            switch (mLevelGoalValues[row][0]) {
                case 0:
                     {
                        // Each label is clipped to the area width minus its value's width, so the
                        // right-aligned value never overlaps it.
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[10], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(mLevelGoalGoldString));
                        smSelectionImageFont.drawString(g, mLevelGoalGoldString, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        // On a failed level, the gold row also adds a target row, so this case
                        // advances y one extra line.
                        if (mLevelStars <= 0 && !isQuickGame()) {
                            y += smSelectionImageFont.getHeight() + 3;
                            smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[3], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(mLevelGoalGoldTargetString));
                            smSelectionImageFont.drawString(g, mLevelGoalGoldTargetString, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                            break;
                        }
                        break;
                    }
                case 1:
                     {
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[5], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(mLevelGoalDepthString));
                        smSelectionImageFont.drawString(g, mLevelGoalDepthString, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                case 2:
                     {
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[4], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(mLevelGoalMinersString));
                        smSelectionImageFont.drawString(g, mLevelGoalMinersString, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                case 3:
                     {
                        // Types 3 and 4 reserve the width of smGeneralStrings[0] even when
                        // smGeneralStrings[1] is shown.
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[6], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(Game.smGeneralStrings[0]));
                        smSelectionImageFont.drawString(g, (mLevelGoalValues[row][2] == 1) ? Game.smGeneralStrings[0] : Game.smGeneralStrings[1], GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                case 4:
                     {
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[7], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(Game.smGeneralStrings[0]));
                        smSelectionImageFont.drawString(g, (mLevelGoalValues[row][2] == 1) ? Game.smGeneralStrings[0] : Game.smGeneralStrings[1], GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                case 5:
                     {
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[9], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(mLevelGoalCheckPointGoldString));
                        smSelectionImageFont.drawString(g, mLevelGoalCheckPointGoldString, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                case 6:
                     {
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[10], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(mLevelGoalTotalGoldString));
                        smSelectionImageFont.drawString(g, mLevelGoalTotalGoldString, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                case 7:
                     {
                        // The depth is placed into result string 11 through its parameter slot.
                        String quickGameDepth = Toolkit.replaceParameters(Game.smResultScreenStrings[11], new String[] { mLevelGoalValues[row][1] + "" });
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[5], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(quickGameDepth));
                        smSelectionImageFont.drawString(g, quickGameDepth, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                default:
                     {
                        // unknown goal types get no row
                        continue;
                    }
            }
            // Unknown goal types skip this step through continue, so they take no space and get no
            // separator.
            y += smSelectionImageFont.getHeight() + 3;
            drawTextBoxLine(g, y);
        }
        if (isQuickGame()) {
            // The rank title sits on the box's bottom border and appears only for a new best or a
            // flagged best score.
            if (mQuickGameScore > Game.smQuickGameBestDepth || mQuickGameBestScore) {
                int rankY = GameEngine.smTextAreaY + GameEngine.smTextAreaH - (smTitleBarImageFont.getHeight() >> 1);
                smTitleBarImageFont.drawString(g, Game.smResultScreenStrings[12], SCREEN_WIDTH >> 1, rankY, 17);
            }
        }
        else {
            int starY = GameEngine.smTextAreaY + GameEngine.smTextAreaH - (mResultScreenStarGraphic.getHeight() >> 1);
            int starX = SCREEN_WIDTH >> 1;
            mResultScreenStarGraphic.getPivotX();
            // Three stars, each animated by its own timer, are laid out left to right from the
            // screen centre. mResultScreenStarGraphicTimers needs at least three entries.
            for (byte i = 0; i < 3; ++i) {
                mResultScreenStarGraphic.setElapsedTime(mResultScreenStarGraphicTimers[i]);
                mResultScreenStarGraphic.draw(g, starX, starY);
                starX += mResultScreenStarGraphic.getWidth();
            }
        }
    }
    private void createTextBox(String text) {
    }
}
