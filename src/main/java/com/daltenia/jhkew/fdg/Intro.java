/*
 * Runs a timed intro as numbered chapters: a fade from black, a text panel with side decorations,
 * a scrolling background with clouds and a bird, a pause, a run of character info screens, and a
 * fade to black. After the three load steps, each logicUpdate applies the last captured soft key,
 * advances mIntroChapter when a request is pending, moves positions and timers, and returns 2 once
 * every chapter is done; doDraw renders the scene from the same fields. mIntroChapter indexes
 * INTRO_CHAPTER_TIMERS for both chapter length and fade length.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class Intro {

    /**
     * Chapter values are the play order: logicUpdate advances by incrementing, and each value
     * indexes INTRO_CHAPTER_TIMERS.
     */
    private static final int INTRO_CHAPTER_NONE = 0;
    private static final int INTRO_CHAPTER_FADE_IN = 1;
    private static final int INTRO_CHAPTER_INTRODUCTION = 2;
    private static final int INTRO_CHAPTER_MOVING = 3;
    private static final int INTRO_CHAPTER_WAIT = 4;
    private static final int INTRO_CHAPTER_TALKING = 5;
    private static final int INTRO_CHAPTER_FADE_OUT = 6;


    /**
     * Slots in mIntroGraphics, filled in load step 2.
     */
    private static final int INTRO_GRAPHIC_BACKGROUND = 0;
    private static final int INTRO_GRAPHIC_CLOUDS = 1;
    private static final int INTRO_GRAPHIC_BIRD = 2;
    private static final int INTRO_GRAPHIC_DECOR_LEFT = 3;
    private static final int INTRO_GRAPHIC_DECOR_RIGHT = 4;

    private static final byte FADE_STATE_NONE = 0;
    private static final byte FADE_STATE_FADE_TO_BLACK = 1;
    private static final byte FADE_STATE_FADE_FROM_BLACK = 2;

    /**
     * A chapter with this duration never ends on time; it waits for a soft key, an end request or
     * a character info event.
     */
    private static final int NO_TIMER = -1;
    /**
     * Per-chapter durations in the units of logicUpdate's delta, indexed by chapter number, so
     * entries must stay in chapter order; the fade chapters also use their entry as the fade
     * length.
     */
    private static final int[] INTRO_CHAPTER_TIMERS = {
        0,              // CHAPTER_NONE
        1000,           // CHAPTER_FADE_IN
        NO_TIMER,       // CHAPTER_INTRODUCTION
        3500,           // CHAPTER_MOVING
        800,            // CHAPTER_WAIT
        NO_TIMER,       // CHAPTER_TALKING
        500,            // CHAPTER_FADE_OUT
    };

    /**
     * Must equal the length of INTRO_CHAPTER_TIMERS; advancing to this index ends the intro.
     */
    private static final int INTRO_CHAPTERS = 7;
    private static final int INTRO_GRAPHICS_AMOUNT = 5;

    private boolean mEndIntro;
    /**
     * One-shot request, consumed at the start of the next logicUpdate.
     */
    private boolean mStartTheNextChapter;
    /**
     * Time spent in the current chapter, clamped at that chapter's duration.
     */
    private int mIntroChapterTimer;
    private int mIntroChapter;
    private byte mFadeState;
    /**
     * Fade progress between 0 and the chapter's duration; doDraw turns it into the black overlay's
     * alpha.
     */
    private int mFadingTimer;
    private int mIntroBGX;
    private int mIntroBGY;
    private int mIntroCloudBGY;

    /**
     * Soft key observer captured by keyEventOccurred, -1 when none is pending.
     */
    private int mPressedSK = -1;
    private int mKeys;
    MenuObject mTextScreen;
    private SpriteObject mIntroGraphics[];
    private CharacterInfo mCharacterInfo;

    /**
     * Character info resources load here, before any load step, because logicUpdate and doDraw
     * query the character info object on every call.
     */
    public Intro(CharacterInfo characterInfo) {
        mCharacterInfo = characterInfo;
        mCharacterInfo.loadResources();
        mCharacterInfo.uninstallCharacterInfoScreen();
    }

    /**
     * Matches the three cases in load, steps 0 to 2.
     */
    public int getLoadingCount() {
        return 3; // loading phases
    }

    /**
     * Every step clears soft keys. Step 2 must run before logicUpdate, which updates the sprites
     * without null checks.
     */
    public void load(int loadingStep) {
        Toolkit.removeAllSoftKeys();
        switch (loadingStep) {
            case 0:
                mIntroChapterTimer = 0;
                mIntroChapter = INTRO_CHAPTER_NONE;
                // Primes the first logicUpdate to advance from NONE to FADE_IN.
                mStartTheNextChapter = true;
                mEndIntro = false;
                break;
            case 1:
                mTextScreen = new MenuObject();
                mTextScreen.setScreen(1, 1, 3);
                mTextScreen.setStyle(9);
                mTextScreen.setTextImageFont(GameEngine.smTitleBarImageFont);
                mTextScreen.setItem(0, 1, Toolkit.getText(426), null, -1);
                // Width is two thirds of the screen; doDraw places it at a sixth of the width,
                // centring it, e.g. W=240 gives width 160 at x 40.
                mTextScreen.setSize(Toolkit.getScreenWidth() - Toolkit.getScreenWidth() / 3, Toolkit.getScreenHeight());
                mTextScreen.setVisible();
                break;
            case 2:
                mIntroGraphics = new SpriteObject[INTRO_GRAPHICS_AMOUNT];
                mIntroGraphics[INTRO_GRAPHIC_BACKGROUND] = new SpriteObject(DavinciUtilities.loadAnimation(786474));
                mIntroGraphics[INTRO_GRAPHIC_CLOUDS] = new SpriteObject(DavinciUtilities.loadAnimation(786478));
                mIntroGraphics[INTRO_GRAPHIC_BIRD] = new SpriteObject(DavinciUtilities.loadAnimation(786477));
                mIntroGraphics[INTRO_GRAPHIC_DECOR_LEFT] = new SpriteObject(DavinciUtilities.loadAnimation(786475));
                mIntroGraphics[INTRO_GRAPHIC_DECOR_RIGHT] = new SpriteObject(DavinciUtilities.loadAnimation(786476));
                // The background stays horizontally centred; its starting y is its pivot, which
                // MOVING later interpolates away from.
                mIntroBGX = Toolkit.getScreenWidth() >> 1;
                mIntroBGY = mIntroGraphics[INTRO_GRAPHIC_BACKGROUND].getPivotY();
                mIntroCloudBGY = mIntroGraphics[INTRO_GRAPHIC_CLOUDS].getPivotY();
                break;
        }
    }

    /**
     * After this, logicUpdate and doDraw have no sprites or character info, so load must run again
     * before reuse.
     */
    public void unload() {
        mIntroGraphics = null;
        mCharacterInfo = null;
    }

    public void screenSizeChanged() {
    }

    /**
     * Returns 2 once the chapter after FADE_OUT is requested, otherwise 0. Keys are handled first
     * so a press can advance the chapter in this same update.
     */
    public int logicUpdate(int delta) {
        updateKeys();
        if (mStartTheNextChapter) {
            mStartTheNextChapter = false;
            boolean startNewChapter = true;
            // Dont enter next chapter until character info session has been
            // completed during INTRO_TALKING chapter
            if (mIntroChapter == INTRO_CHAPTER_TALKING && !mCharacterInfo.isCharacterInfoScreenStackEmpty()) {
                // The request is dropped, not kept, so advancing needs a fresh request once the
                // stack is empty.
                startNewChapter = false;
            }
            if (startNewChapter) {
                mIntroChapterTimer = 0;
                ++mIntroChapter;
                // After FADE_OUT (6) the index reaches 7; state resets to NONE and 2 is returned.
                if (mIntroChapter >= INTRO_CHAPTERS) {
                    Toolkit.removeAllSoftKeys();
                    mIntroChapter = INTRO_CHAPTER_NONE;
                    return 2;
                }
                switch (mIntroChapter) {
                    case INTRO_CHAPTER_FADE_IN:
                        mFadeState = FADE_STATE_FADE_FROM_BLACK;
                        // The fade starts fully black and counts down over the 1000 chapter
                        // length.
                        mFadingTimer = INTRO_CHAPTER_TIMERS[mIntroChapter];
                        break;
                    case INTRO_CHAPTER_TALKING:
                        // INTRO_TEXTS is read in triples: the middle entry is a text id, the first
                        // and third are passed as they are, so its length must be a multiple of 3.
                        for (byte i = 0; i < Tuner.INTRO_TEXTS.length; i += 3) {
                            mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(Tuner.INTRO_TEXTS[i + 1]), Tuner.INTRO_TEXTS[i], Tuner.INTRO_TEXTS[i + 2]);
                        }
                        break;
                    case INTRO_CHAPTER_FADE_OUT:
                        mFadeState = FADE_STATE_FADE_TO_BLACK;
                        break;
                }
                setSoftkeys();
            }
        } else if (mEndIntro) {
            // skip the character session first, then jump to fade out
            if (!mCharacterInfo.isCharacterInfoScreenStackEmpty()) {
                // An end request waits until no chapter advance is pending, and skipping repeats
                // on each update while mEndIntro stays set, until the stack is empty.
                mCharacterInfo.skipCharacterSession();
            } else {
                // This bypasses any remaining chapters; the 500 FADE_OUT timer then ends the
                // intro.
                mIntroChapter = INTRO_CHAPTER_FADE_OUT;
                mFadeState = FADE_STATE_FADE_TO_BLACK;
                mIntroChapterTimer = 0;
                mEndIntro = false;
                setSoftkeys();
            }
        }
        switch (mIntroChapter) {
            case INTRO_CHAPTER_MOVING:
                // Interpolates linearly from the pivot y at t=0 to the screen height at t=3500;
                // e.g. pivot 100, height 320, t=1750 gives -220*1750/3500+320 = 210.
                mIntroBGY = (mIntroGraphics[INTRO_GRAPHIC_BACKGROUND].getPivotY() - Toolkit.getScreenHeight()) * (INTRO_CHAPTER_TIMERS[INTRO_CHAPTER_MOVING] - mIntroChapterTimer) / INTRO_CHAPTER_TIMERS[INTRO_CHAPTER_MOVING];
                mIntroBGY += Toolkit.getScreenHeight();

                // Clouds go from twice the pivot minus twice the height to minus the height; e.g.
                // pivot 50, height 320 gives -540 at the start and -320 at the end.
                mIntroCloudBGY = (mIntroGraphics[INTRO_GRAPHIC_CLOUDS].getPivotY() * 2 - Toolkit.getScreenHeight()) * (INTRO_CHAPTER_TIMERS[INTRO_CHAPTER_MOVING] - mIntroChapterTimer) / INTRO_CHAPTER_TIMERS[INTRO_CHAPTER_MOVING];
                mIntroCloudBGY -= Toolkit.getScreenHeight();
                break;
            case INTRO_CHAPTER_TALKING:
                if (!mCharacterInfo.isCharacterInfoScreenStackEmpty()) {
                    int event = mCharacterInfo.updateCharacterInfoScreen(delta);
                    // Event 2 requests the next chapter; it is only taken if the stack has emptied
                    // by the next update.
                    if (event == 2 && INTRO_CHAPTER_TIMERS[mIntroChapter] == NO_TIMER && !mStartTheNextChapter) {
                        mStartTheNextChapter = true;
                    }
                }
                break;
        }
        // Timed chapters end when accumulated delta reaches their duration; NONE's 0 requests the
        // next chapter at once, and the clamp keeps the background and bird at their end
        // positions.
        if (INTRO_CHAPTER_TIMERS[mIntroChapter] != NO_TIMER) {
            mIntroChapterTimer += delta;
            if (mIntroChapterTimer >= INTRO_CHAPTER_TIMERS[mIntroChapter]) {
                mStartTheNextChapter = true;
                mIntroChapterTimer = INTRO_CHAPTER_TIMERS[mIntroChapter];
            }
        }
        mIntroGraphics[INTRO_GRAPHIC_BACKGROUND].logicUpdate(delta);
        mIntroGraphics[INTRO_GRAPHIC_CLOUDS].logicUpdate(delta);
        mIntroGraphics[INTRO_GRAPHIC_BIRD].logicUpdate(delta);
        if (mFadeState != FADE_STATE_NONE) {
            // Fading to black counts up to the chapter's duration, then flips to counting down
            // from that value.
            if (mFadeState == FADE_STATE_FADE_TO_BLACK) {
                mFadingTimer += delta;
                if (mFadingTimer >= INTRO_CHAPTER_TIMERS[mIntroChapter]) {
                    mFadeState = FADE_STATE_FADE_FROM_BLACK;
                    mFadingTimer = INTRO_CHAPTER_TIMERS[mIntroChapter];
                }
            } else if (mFadeState == FADE_STATE_FADE_FROM_BLACK) {
                // FADE_IN sets this to 1000 as its chapter timer starts at 0, so the fade reaches
                // 0 on the same update the chapter ends.
                mFadingTimer -= delta;
                if (mFadingTimer <= 0) {
                    mFadeState = FADE_STATE_NONE;
                    mFadingTimer = 0;
                }
            }
        }
        return 0;
    }

    /**
     * Only INTRODUCTION offers key 15 (next chapter); INTRODUCTION, MOVING and WAIT offer key 14
     * (end intro); other chapters have none.
     */
    public void setSoftkeys() {
        Toolkit.removeAllSoftKeys();
        switch (mIntroChapter) {
            case INTRO_CHAPTER_INTRODUCTION:
                Toolkit.setSoftKey(15, 3);
                Toolkit.setSoftKey(14, 1);
                break;
            case INTRO_CHAPTER_MOVING:
            case INTRO_CHAPTER_WAIT:
                Toolkit.setSoftKey(14, 1);
                break;
        }
    }

    /**
     * Only event type 3 is kept; the key acts at the next logicUpdate, and a later press before
     * then replaces it.
     */
    public void keyEventOccurred(int observer, int keyEvent) {
        if (keyEvent == 3) {
            mPressedSK = observer;
        }
    }

    public void pointerEventOccurred(int x, int y, int eventType) {
        if (mTextScreen != null) {
            mTextScreen.pointerEventOccurred(x, y, eventType);
        }
    }

    /**
     * Character info sees the key first, then 15 requests the next chapter and 14 ends the intro;
     * clearing afterwards makes each press act once.
     */
    private void updateKeys() {
        if (mCharacterInfo.isCharacterInfoScreenActivated()) {
            mCharacterInfo.updateKeys(mPressedSK, mKeys);
        }
        if (mPressedSK == 15) {
            mStartTheNextChapter = true;
        } else if (mPressedSK == 14) {
            mEndIntro = true;
        }
        resetKeys();
    }

    private void resetKeys() {
        mPressedSK = -1;
        mKeys = 0;

    }

    public void doDraw(Graphics g) {
        // Before the first chapter starts the screen is plain black.
        if (mIntroChapter == INTRO_CHAPTER_NONE) {
            g.setColor(0);
            g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
            return;
        }
        final int W = Toolkit.getScreenWidth();
        final int halfW = W >> 1;
        int shake = 0;
        if (mCharacterInfo.isCurrentCharacteInfoScreenTimerBased()) {
            // For a non-negative random value this gives -4 to -1; the background shifts by it
            // while the character coordinates get its absolute value.
            shake = (Utils.getRandom() % 4) - 4;
            mCharacterInfo.changeCharacterCoordinates(0, Math.abs(shake));
        }
        mIntroGraphics[INTRO_GRAPHIC_BACKGROUND].draw(g, mIntroBGX, mIntroBGY + shake);
        switch (mIntroChapter) {
            case INTRO_CHAPTER_FADE_IN:
            case INTRO_CHAPTER_INTRODUCTION:
            case INTRO_CHAPTER_MOVING:
                // Decor follows the background: while the background sits at its pivot it lies at
                // half screen height, and it is skipped once height plus y is not positive.
                int decorY = (Toolkit.getScreenHeight() >> 1) + mIntroBGY - mIntroGraphics[INTRO_GRAPHIC_BACKGROUND].getPivotY();
                if (mIntroGraphics[INTRO_GRAPHIC_DECOR_LEFT].getHeight() + decorY > 0) {
                    mIntroGraphics[INTRO_GRAPHIC_DECOR_LEFT].draw(g, 2, decorY);
                    mIntroGraphics[INTRO_GRAPHIC_DECOR_RIGHT].draw(g, W - 2, decorY);
                    if (mTextScreen != null) {
                        // x at W/6 centres the 2W/3-wide text panel; y centres it on the decor
                        // line.
                        mTextScreen.doDraw(g, halfW / 3, decorY - (mTextScreen.getHeight() >> 1));
                    }
                }
                if (mIntroChapter == INTRO_CHAPTER_MOVING) {
                    mIntroGraphics[INTRO_GRAPHIC_CLOUDS].draw(g, halfW, mIntroCloudBGY);
                    // The bird crosses left to right with the chapter timer, e.g. t=1750 of 3500
                    // on W=240 gives x 120.
                    mIntroGraphics[INTRO_GRAPHIC_BIRD].draw(g, mIntroChapterTimer * W / INTRO_CHAPTER_TIMERS[INTRO_CHAPTER_MOVING], mIntroBGY - (mIntroGraphics[INTRO_GRAPHIC_BACKGROUND].getHeight() >> 1));
                }
                break;
        }
        // Character info is drawn over the scene, then the fade overlay last so it darkens
        // everything.
        mCharacterInfo.drawCharacterInfoScreen(g);
        if (mFadeState != FADE_STATE_NONE) {
            // E.g. 500 of 1000 gives alpha 128; a full timer gives 256, clamped to 255, so these
            // calls always take fillRect's blended path.
            int fadeAmount = mFadingTimer * 256 / INTRO_CHAPTER_TIMERS[mIntroChapter];
            fadeAmount = Math.min(255, fadeAmount);
            fillRect(g, 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight(), 0x000000, fadeAmount);
        }
    }

    /**
     * Other alpha values are packed into the top byte of the ARGB colour, so color must have its
     * top byte clear and alpha should be 0 to 255.
     */
    public static final void fillRect(Graphics g, int x, int y, int w, int h, int color, int alpha) {
        // 256 needs its own branch because 256 << 24 overflows the int to 0, which would mean
        // fully transparent.
        if (alpha == 256) {
            g.setColor(color);
            g.fillRect(x, y, w, h);
        } else {
            int argb = (alpha << 24) | color;
            iWrapper.setGraphicsContext(g);
            iWrapper.fillRect(x, y, w, h, argb);
        }

    }
}
