package com.daltenia.jhkew.fdg;

import android.util.Log;
import com.pelvario.common.TapjoyConfig;

import javax.microedition.lcdui.Graphics;

public class GameEngine {
    public static SpriteObject mHudNumbersBig;
    public static SpriteObject mHudNumbersBigRed;
    public static SpriteObject mHudNumbersSmall;
    public static ImageFont smSelectionImageFont;
    public static int DIRECTION_RIGHT = 1;
    public static int DIRECTION_LEFT = 3;
    public static String smGeneralStringSymbolNumbers[];
    public static String smGeneralStringSymbolComma = ",";
    public static String smGeneralStringSymbolDollar = "$";
    public static String[] smPreviouslyDrawnNumberAsString;
    public static int[] smPreviouslyDrawnNumberAsNumber;
    public static int NUMBER_STRING_CACHE_ARRAY_LENGTH = 10;
    public static boolean smStringNumberFoundFromCache;
    private int mGameState;
    private int mCameraX;
    private int mCameraY;
    private int mCameraDestX;
    private int mCameraDestY;
    private int mPreviewTilesNumber;
    private int mPreviewTiles[];
    private byte mSupplyBoxAnimationState;
    private SpriteObject mSupplyBoxFadeInGraphic;
    private SpriteObject mSupplyBoxFadeOutGraphic;
    private int mFadeTimer;
    public int mScreenShakeDuration;
    private boolean mShopForceMineUpgradeDraw;
    public boolean mShowMineStatus;

    private Inventory mInventory;
    private SpriteObject mCantBuildPreview;
    private SpriteObject mExplosionPreview;
    private SpriteObject mInsideShopPreview;
    private SpriteObject mSupportPreview;
    private SpriteObject mTrappedMinerSprite;
    private int mTrappedMiners[][];
    private ScrollingMap mScrollingMap;
    private Players mPlayer;
    private Dynamite mDynamites;
    private Collapses mCollapses;
    private Creatures mCreatures;
    private LavaIceGas mLavaIceGas;
    private ParticleSystem mParticles;
    private MenuObject mInfoBox;
    public ArtifactScreen mArtifactScreen;
    private TextBoxes mTextBox;
    private Shop mShop;
    private Items mItems;
    private CharacterInfo mCharacterInfo;

    TapjoyConfig mTJObj;

    public static int drawNumber(Graphics g, SpriteObject sprite, int numberToDraw, int nbDigits, int x, int y,
                                 int offsety, int align) {
        return drawNumber(g, sprite, numberToDraw, nbDigits, ' ', false, x, y, offsety, align);
    }

    public static int drawNumber(Graphics g, SpriteObject sprite, int numberToDraw, int nbDigits, char unit, boolean showSign,
                                 int x, int y, int offsety, int align) {
        // A '$' unit is swapped for the first character of the coin symbol. The later '$' checks
        // match only when that symbol itself starts with '$'; otherwise the symbol is drawn as
        // text at the end.
        if (unit == '$') {
            unit = Game.smCoinSymbol.charAt(0);
        }

        int retval = -1;
        int dx = 0;

        int separatorFrame = -1;

        if (sprite == mHudNumbersSmall) {
            separatorFrame = 16;
        }
        if (sprite == mHudNumbersBig || sprite == mHudNumbersBigRed) {
            separatorFrame = 12;
        }

        // The comma variant of the separator is the frame right after the base one: 17 for small,
        // 13 for big.
        if (separatorFrame != -1 && Game.smNumberSeparatorText.startsWith(smGeneralStringSymbolComma)) {
            separatorFrame++;
        }

        if (smPreviouslyDrawnNumberAsString == null) {
            smPreviouslyDrawnNumberAsString = new String[NUMBER_STRING_CACHE_ARRAY_LENGTH];
        }

        if (smPreviouslyDrawnNumberAsNumber == null) {
            smPreviouslyDrawnNumberAsNumber = new int[NUMBER_STRING_CACHE_ARRAY_LENGTH];
        }

        smStringNumberFoundFromCache = false;

        int tempNumberAsInt = Math.abs(numberToDraw);
        String number = smPreviouslyDrawnNumberAsString[0];

        int i;
        // Small values come from the prebuilt string table. Larger ones go through a recent-values
        // cache of NUMBER_STRING_CACHE_ARRAY_LENGTH entries.
        if (tempNumberAsInt < smGeneralStringSymbolNumbers.length) {
            number = smGeneralStringSymbolNumbers[tempNumberAsInt];
        } else {
            for (i = 0; i < NUMBER_STRING_CACHE_ARRAY_LENGTH; i++) {
                if (smStringNumberFoundFromCache) {
                    break;
                }

                if (smPreviouslyDrawnNumberAsNumber[i] == tempNumberAsInt) {
                    number = smPreviouslyDrawnNumberAsString[i];
                    smStringNumberFoundFromCache = true;
                }
            }

            if (!smStringNumberFoundFromCache) {
                number = Integer.toString(tempNumberAsInt);

                // On a miss every entry shifts down one slot and the oldest is dropped. The new
                // string goes to slot 0, so the cache stays newest first.
                for (i = NUMBER_STRING_CACHE_ARRAY_LENGTH - 1; i > 0; i--) {
                    smPreviouslyDrawnNumberAsNumber[i] = smPreviouslyDrawnNumberAsNumber[i - 1];
                    smPreviouslyDrawnNumberAsString[i] = smPreviouslyDrawnNumberAsString[i - 1];
                }

                smPreviouslyDrawnNumberAsNumber[0] = tempNumberAsInt;
                smPreviouslyDrawnNumberAsString[0] = number;
            }
        }

        int numberLength = number.length();

        // This first pass only measures. Each glyph's width is read from collision box value (0,
        // 4) of the frame just set, so the total dx is known for alignment before anything is
        // drawn.
        for (i = numberLength - 1; i >= 0; i--) {
            char digitChar = number.charAt(i);
            int digit = digitChar - '0';
            sprite.setAnimationFrame(digit);
            dx += sprite.getCollisionBoxValue(0, 4);
        }

        if (separatorFrame != -1 && numberLength > 3) {
            sprite.setAnimationFrame(separatorFrame);
            // Width for numberLength / 3 separators is added, so 1234567 counts two.
            dx += (numberLength / 3) * sprite.getCollisionBoxValue(0, 4);
        }

        if (unit == '$') {
            sprite.setAnimationFrame(10);
            dx += sprite.getCollisionBoxValue(0, 4);
        } else if (unit == 'T') {
            sprite.setAnimationFrame(13);
            dx += sprite.getCollisionBoxValue(0, 4);
        } else if (unit == 'S') {
            sprite.setAnimationFrame(14);
            dx += sprite.getCollisionBoxValue(0, 4);
        } else if (unit == 'D') {
            sprite.setAnimationFrame(15);
            dx += sprite.getCollisionBoxValue(0, 4);
        }

        if (showSign) {
            // Zero counts as non-negative and gets the plus frame.
            if (numberToDraw >= 0) {
                sprite.setAnimationFrame(11);
            } else {
                sprite.setAnimationFrame(12);
            }

            dx += sprite.getCollisionBoxValue(0, 4);
        }

        // Flag 1 centers the number horizontally, flag 8 right-aligns it
        if ((align & 1) != 0) {
            dx >>= 1;
            x -= dx;
        } else if ((align & 8) != 0) {
            x -= dx;
            retval = x;
        }

        // These bits match Graphics.TOP (0x10) and Graphics.VCENTER (2). TOP wins when both are
        // set and moves y down a full sprite height.
        if ((align & 0x10) != 0) {
            y += sprite.getHeight();
        } else if ((align & 2) != 0) {
            y += sprite.getHeight() >> 1;
        }

        sprite.getHeight();

        if (showSign) {
            if (numberToDraw >= 0) {
                sprite.setAnimationFrame(11); // plus sign
            } else {
                sprite.setAnimationFrame(12); // minus sign
            }
            sprite.draw(g, x, y);
            x += sprite.getCollisionBoxValue(0, 4);
        }

        // dx now holds the value still to draw, and digits come off from the most significant one.
        dx = Math.abs(numberToDraw);

        int divisor = 1;

        // A non-negative nbDigits fixes the digit count and pads with zeros: nbDigits 3 and value
        // 7 give divisor 100 and draw 007. The value must fit, since each quotient is used as a
        // digit frame. A negative nbDigits picks the largest power of ten not above the value, so
        // 4500 gives 1000.
        if (nbDigits >= 0) {
            while (--nbDigits > 0) {
                divisor *= 10;
            }
        } else {
            while ((divisor * 10) <= dx) {
                divisor *= 10;
            }
        }

        // With a currency text that starts with the dollar sign, the dollar glyph goes before the
        // digits. unit is then cleared so the glyph is not drawn again after them.
        if (unit == '$' && Game.smCurrencyText.startsWith(smGeneralStringSymbolDollar)) {
            sprite.setAnimationFrame(10);
            sprite.draw(g, x, y);
            x += sprite.getCollisionBoxValue(0, 4);
            unit = ' ';
        }

        int temp;

        while (divisor != 0) {
            temp = dx / divisor;
            sprite.setAnimationFrame(temp);
            int numberWidth = sprite.getCollisionBoxValue(0, 4);
            sprite.draw(g, x, y);
            x += numberWidth;

            dx -= temp * divisor;

            // Place a separator char every 3 digits.
            if (separatorFrame != -1 && numberLength > 3 && numberLength % 3 == 1) {
                sprite.setAnimationFrame(separatorFrame);
                sprite.draw(g, x, y);
                x += sprite.getCollisionBoxValue(0, 4);
            }

            divisor /= 10;
            numberLength--;
        }

        // The coin text does not advance x, so the returned position does not include its width.
        if (unit == Game.smCoinSymbol.charAt(0)) {
            smSelectionImageFont.drawString(g, Game.smCoinSymbol, x, y + (smSelectionImageFont.getHeight() >> 2),
                    36);
        }

        if (unit != ' ' && unit != Game.smCoinSymbol.charAt(0)) {
            if (unit == '$') {
                sprite.setAnimationFrame(10);
            } else if (unit == 'T') {
                sprite.setAnimationFrame(13);
            } else if (unit == 'S') {
                sprite.setAnimationFrame(14);
            } else if (unit == 'D') {
                sprite.setAnimationFrame(15);
            }

            sprite.draw(g, x, y);
            x += sprite.getCollisionBoxValue(0, 4);
        }

        // Returns the x just past the last glyph, or the left edge when right-aligned.
        return (retval == -1) ? x : retval;
    }

    private void drawTrappedMiners(Graphics g, int offsetx, int offsety) {
        for (byte counter = 0; counter < mTrappedMiners.length; counter++) {
            // Each row holds tile x, tile y and a flag. A miner is drawn only when the flag is 0
            // and its tile is visible and a tunnel, at the tile's horizontal center and bottom
            // edge.
            if (mTrappedMiners[counter][2] == 0
                    && mScrollingMap.isVisibleTile(mTrappedMiners[counter][1] * mScrollingMap.getLevelWidth()
                    + mTrappedMiners[counter][0])
                    && mScrollingMap.isTunnelTile(mTrappedMiners[counter][0], mTrappedMiners[counter][1])) {
                mTrappedMinerSprite.draw(g, mTrappedMiners[counter][0] * mScrollingMap.getTileWidth()
                        + (mScrollingMap.getTileWidth() >> 1) - offsetx, mTrappedMiners[counter][1]
                        * mScrollingMap.getTileHeight() + mScrollingMap.getTileHeight() - offsety);
            }
        }
    }

    private void updateCamera(int deltaTime) {
        // -1 means no pending target and is set again on arrival. Each step moves at most
        // deltaTime pixels and never overshoots.
        if (mCameraDestX != -1) {
            if (mCameraDestX > mCameraX) {
                mCameraX = Math.min(mCameraDestX, mCameraX + deltaTime * 1);
            } else if (mCameraDestX < mCameraX) {
                mCameraX = Math.max(mCameraDestX, mCameraX - deltaTime * 1);
            }

            if (mCameraX == mCameraDestX) {
                mCameraDestX = -1;
            }
        }

        if (mCameraDestY != -1) {
            if (mCameraDestY > mCameraY) {
                mCameraY = Math.min(mCameraDestY, mCameraY + deltaTime * 1);
            } else if (mCameraDestY < mCameraY) {
                mCameraY = Math.max(mCameraDestY, mCameraY - deltaTime * 1);
            }

            if (mCameraY == mCameraDestY) {
                mCameraDestY = -1;
            }
        }
    }

    private void moveCameraTo(int x, int y) {
        // Nothing is queued when the camera already sits at (x, y), so a camera that has arrived
        // keeps its -1 markers.
        if (mCameraX != x || mCameraY != y) {
            mCameraDestX = x;
            mCameraDestY = y;
        }
    }

    private void moveCameraToCenterPoint(int cx, int cy) {
        // While the inventory is opening, the camera is set directly instead of eased. For
        // example, screen width 480, cx 100 and inventory width 120 give max(-120, -140) = -120.
        if (mInventory.isOpening()) {
            mCameraX = Math.max(-mInventory.getRealTimeWidth(), cx - Toolkit.getScreenWidth() / 2);
            mCameraY = Math.max(0, cy - Toolkit.getScreenHeight() / 2);
        } else {
            int x = Math.max(-mInventory.getRealTimeWidth(), cx - Toolkit.getScreenWidth() / 2);
            int y = Math.max(0, cy - Toolkit.getScreenHeight() / 2);
            moveCameraTo(x, y);
        }
    }

    private void moveCameraToCenterPlayer() {
        moveCameraToCenterPoint(mPlayer.getX(), mPlayer.getY());
    }

    private void moveCameraToCenterPlayerInstant() {
        moveCameraToCenterPoint(mPlayer.getX(), mPlayer.getY());
        mCameraX = mCameraDestX;
        mCameraY = mCameraDestY;
    }

    private void centerMap() {
        // If the inventory selection is cleared, center the map on the player.
        if (mInventory.getSelectedItem() == -1) {
            int cx = Toolkit.getScreenWidth() >> 1;
            int cy = Toolkit.getScreenHeight() >> 1;

            if (mGameState == 1 || mGameState == 10) {
                // Recenters only in states 1 and 10, and only when no move is pending, so an eased
                // move is not restarted every frame.
                if (mCameraDestX == -1) {
                    moveCameraToCenterPlayer();
                }
            }
        }
    }

    //绘制屏幕
    public void doDraw(Graphics g) {
        // On the first frame the config object is fetched and this engine is registered with it,
        // unless one is already registered.
        if (mTJObj == null) {//未进行TJObject赋值[TapJoy]
            mTJObj = TapjoyConfig.getTJCConfig();//获取TapJoy配置相关类对象
            if (TapjoyConfig.gameEngineInstance == null)
                TapjoyConfig.gameEngineInstance = this;//游戏引擎赋值
        }
        int width = Toolkit.getScreenWidth();
        int height = Toolkit.getScreenHeight();

        // State -1 only clears the screen to black.
        if (mGameState == -1) {
            g.setColor(0);
            g.fillRect(0, 0, width, height);
        } else {
            if (mGameState == 3 || mGameState == 4) {
                if (mShopForceMineUpgradeDraw
                        || mShop.getShopState() == 1 || mShop.getShopState() == 2) {
                    drawMain(g);
                    drawShopMineUpgrade(g);
                } else {
                    mShop.doDraw(g);
                }
            } else if (mGameState == 13) {
                drawMain(g);
                drawShopMineUpgrade(g);
                mDynamites.doDraw(g, mScrollingMap);//炸弹绘制
            } else if (mGameState == 7) {
                drawStatusScreen(g);
            } else {
                drawMain(g);
            }

            drawFade(g);
            drawGameInfo(g);
            // The inventory is hidden in states 7, 13 and 4, and in state 3 unless the shop state
            // is 2.
            if (mGameState != 7 && mGameState != 13
                    && mGameState != 4
                    && !(mGameState == 3 && mShop.getShopState() != 2))
            {
                mInventory.doDraw(g);
            }
            drawTextBox(g);

            if (mInfoBox != null) {
                // Shift binds looser than subtraction, so this is (width - boxWidth) / 2. Width
                // 480 and a box of 200 put it at x 140.
                mInfoBox.doDraw(g, width - mInfoBox.getWidth() >> 1, height - mInfoBox.getHeight() >> 1);
            }

            if (mArtifactScreen.getArtifactScreenPhase() == 2) {
                mArtifactScreen.doDraw(g);
            }

            if (mGameState == 5) {
                drawLevelBriefing(g);
            }

            if (mShowMineStatus) {
                drawStatusScreen(g);
            }

            mCharacterInfo.drawCharacterInfoScreen(g);

            if (mGameState == 9 || mGameState == 8) {
                // Timer 500 gives alpha 255 and 250 gives 127. The alpha stays within 0..255 only
                // while the timer is within 0..500.
                FlowProcessor.smFadeFxAlpha = mFadeTimer * 255 / 500;
                FlowProcessor.drawFade(g);
            }
        }
    }

    private void drawMain(Graphics g) {
        int dx = 0;
        int dy = 0;
        int width = Toolkit.getScreenWidth();
        int height = Toolkit.getScreenHeight();

        // For a non-negative random value the shake offset is -2..1 on each axis.
        if (mScreenShakeDuration > 0) {//屏幕震动
            dx = Utils.getRandom() % 4 - 2;
            dy = Utils.getRandom() % 4 - 2;
        }
        int tempx = mCameraX + dx;
        int tempy = mCameraY + dy;
        // Only the right and bottom edges are clamped here; the left and top limits come from
        // moveCameraToCenterPoint.
        if (tempx >= mScrollingMap.getWidthInPixels() - width) {
            tempx = mScrollingMap.getWidthInPixels() - width;
        }

        if (tempy >= mScrollingMap.getHeightInPixels() - height) {
            tempy = mScrollingMap.getHeightInPixels() - height;
        }
        // Camera X may go as low as minus the inventory width. Adding that width after clamping
        // keeps the map scroll offset at 0 or more.
        tempx += mInventory.getRealTimeWidth();

        mScrollingMap.setScrollingOffsets(tempx, tempy);
        mScrollingMap.drawMap(g, 0, 0);

        drawInventoryPreview(g, tempx, tempy);

        mDynamites.doDraw(g, mScrollingMap);

        if (!isQuickGame())//非快速游戏
        {
            mLavaIceGas.doDraw(g, tempx, tempy, mScrollingMap, mScrollingMap.getFogOfWar());
        }
        drawWalkingDestination(g);
        mPlayer.doDraw(g, tempx, tempy);

        if (!isQuickGame())//非快速游戏
        {
            mCollapses.doDraw(g, mScrollingMap);

            drawTrappedMiners(g, tempx, tempy);

            mCreatures.doDraw(g, tempx, tempy);
        }

        drawQuickGame(g, tempx, tempy);
        drawTutorial(g, tempx, tempy);
        drawHud(g);
        mParticles.doDraw(g, tempx, tempy);
        drawScrollingArrows(g);

        if (mCharacterInfo.isCharacterInfoScreenActivated()) {
        }

        if (mGameState == 10) {
            Log.i("CGR", "drawPandoraBox ok");
            drawPandoraBox(g);
        }

        // Supply box animation
        if (mSupplyBoxAnimationState == 1) {
            mSupplyBoxFadeInGraphic.draw(g, width >> 1, height >> 1);
        } else if (mSupplyBoxAnimationState == 2) {
            mSupplyBoxFadeOutGraphic.draw(g, width >> 1, height >> 1);
        }
    }

    /**
     * Only the first matching overlay sets the fade, so the text box takes priority. Its alpha is
     * time * 128 / 300: time 300 gives 128, and 150 gives 64.
     */
    private void drawFade(Graphics g) {
        if (mTextBox != null) {
            FlowProcessor.smFadeFxAlpha = (mTextBox.getTime() * 128) / 300;
            FlowProcessor.drawFade(g);
        } else if (mCharacterInfo.isCharacterInfoScreenActivated()) {
            FlowProcessor.smFadeFxAlpha = mCharacterInfo.getFadeFxAlpha();
            FlowProcessor.drawFade(g);
        } else if (mInfoBox != null || mShowMineStatus || mGameState == 5) {
            FlowProcessor.smFadeFxAlpha = 128;//半透明
            FlowProcessor.drawFade(g);
        } else if (mArtifactScreen.getArtifactScreenPhase() != 0) { // Artifact found!
            FlowProcessor.smFadeFxAlpha = 128;//半透明
            FlowProcessor.drawFade(g);
        }
    }

    /**
     * Runs only when the inventory is fully open and an item is selected. mPreviewTiles is
     * refilled from 0 on each call, so it must hold power entries for dynamite and three for the
     * other items. This may also move the camera.
     */
    public void drawInventoryPreview(Graphics g, int offsetX, int offsetY) {
        if (mInventory.isCompletelyOpen()) {
            if (mInventory.getSelectedItem() != -1) {
                mPreviewTilesNumber = 0;
                int x = ((mPlayer.getTileX() * 40) - offsetX);
                int y = ((mPlayer.getTileY() * 40) - offsetY);
                int i = mInventory.getSelectedItem();
                if (i <= 3) {
                    int direction = Dynamite.getExplosionDirectionFromType(i);
                    int power = Tuner.DYNAMITE_POWER[i];
                    int count = 0;
                    int mapIndex = mPlayer.getTileIndex();
                    boolean isVertical = true;
                    if (direction == 2) {
                        // Power 5 centers the camera three tiles below the player. Upward, power 5
                        // centers it one tile above.
                        moveCameraToCenterPoint(x + offsetX, y + offsetY + ((power / 2) + 1)
                                * 40);
                    } else if (direction == 0) {
                        moveCameraToCenterPoint(x + offsetX, y + offsetY - ((power / 2) - 1)
                                * 40);
                    } else if (direction == DIRECTION_LEFT) {
                        isVertical = false;
                        count = mScrollingMap.getLeftPowerOfHorizontalExplosion(mPlayer.getTileX(),
                                mPlayer.getTileY(), power);
                        int x2 = 0;
                        // When the whole power fits to the left, the preview starts one tile left
                        // of the player. When nothing fits, the blast turns right with one extra
                        // tile.
                        if (count == power) {
                            x2 = -((count / 2) - 1) * 40;
                            if (direction == DIRECTION_LEFT) {
                                x -= 40;
                                mapIndex--;
                            }
                        }
                        if (count == 0) {
                            direction = DIRECTION_RIGHT;
                            power++;
                            x2 = (power / 2) * 40 + mInventory.getWidth()
                                    - 100;
                        }
                        moveCameraToCenterPoint(x + x2 + offsetX, y + offsetY);
                    }

                    // Row steps move by one level width. Vertical blasts start one tile away from
                    // the player. Horizontal ones start on the player tile, which is recorded but
                    // not drawn.
                    if (direction == 2) {
                        y += 40;
                        mapIndex += mScrollingMap.getLevelWidth();
                    } else if (direction == 0) {
                        y -= 40;
                        mapIndex -= mScrollingMap.getLevelWidth();
                    }

                    // Walks power tiles. A left blast records tiles leftward while count stays
                    // non-negative, then restarts one tile right of the player. For example, power
                    // 5 and count 2 record the player tile, then -1 and -2, then +1 and +2.
                    for (i = power - 1; i >= 0; i--) {
                        if (mScrollingMap.isExplosableTile(mapIndex, isVertical) == false) {
                            if (direction == DIRECTION_LEFT) {
                                // When a left blast meets a tile that cannot explode, the unused
                                // left steps are taken out of i, so the right side only gets what
                                // remains of power.
                                while (count > 0) {
                                    count--;
                                    i--;
                                }
                                direction = DIRECTION_RIGHT;
                                x = ((mPlayer.getTileX() + 1) * 40 - offsetX);
                                mapIndex = mPlayer.getTileIndex() + 1;
                                continue;
                            } else {
                                break;
                            }
                        }

                        if (mapIndex != mPlayer.getTileIndex()) {
                            mExplosionPreview.draw(g, x, y);
                        }

                        mPreviewTiles[mPreviewTilesNumber++] = mapIndex;

                        if (direction == 2) {
                            y += 40;
                            mapIndex += mScrollingMap.getLevelWidth();
                        } else if (direction == 0) {
                            y -= 40;
                            mapIndex -= mScrollingMap.getLevelWidth();
                        } else if (direction == DIRECTION_LEFT) {
                            x -= 40;
                            mapIndex--;
                            count--;

                            if (count < 0) {
                                direction = DIRECTION_RIGHT;
                                x = ((mPlayer.getTileX() + 1) * 40 - offsetX);
                                mapIndex = mPlayer.getTileIndex() + 1;
                            }
                        } else if (direction == DIRECTION_RIGHT) {
                            x += 40;
                            mapIndex++;
                        }

                        // Stops at the end of the map array.
                        if (mapIndex >= mScrollingMap.getLevelMapLength()) {
                            break;
                        }
                    }
                } else if (i == 5) {
                    int mapIndex = mPlayer.getTileIndex();

                    // Mark the three tiles around the player and show where a
                    // new shop can be placed
                    for (int k = -1; k <= 1; k++) {
                        // All three tiles are recorded whether or not a shop fits; only the sprite
                        // shows which.
                        mPreviewTiles[mPreviewTilesNumber++] = mapIndex + k;
                        if (mScrollingMap.isTunnel(mapIndex + k)) { // Can build a shop here
                            mInsideShopPreview.draw(g, x + (k * 40), y);
                        } else {
                            mCantBuildPreview.draw(g, x + (k * 40), y);
                        }
                    }
                } else if (i == 4) {
                    int mapIndex = mPlayer.getTileIndex();
                    int levelWidth = mScrollingMap.getLevelWidth();
                    // Level width 20 and index 45 give px 5 and py 2.
                    int px = mapIndex % levelWidth;
                    int py = mapIndex / levelWidth;

                    // A support is previewed only on a tunnel tile that is not inside a shop, is
                    // not a ladder, and has an item type other than 0.
                    for (int k = -1; k <= 1; k++) {
                        if (!mScrollingMap.isTunnel(mapIndex + k)) {
                            continue;
                        }
                        if (mScrollingMap.isInsideShopTile(px + k, py)) {
                            continue;
                        }
                        if (mScrollingMap.isLadder(mapIndex + k)) {
                            continue;
                        }
                        if (mItems.getType(mapIndex + k) == 0) {
                            continue;
                        }

                        mPreviewTiles[mPreviewTilesNumber++] = mapIndex + k;
                        mSupportPreview.draw(g, x + (k * 40), y);
                    }
                }
            }

        }
    }

}
