/*
 * Exposes a static more-games interface whose methods do nothing: logicUpdate always reports
 * STATE_CANCELLED, every initMenus overload and every draw and input method is empty, and both
 * getters return null. A caller that drives it as a screen therefore leaves it on the first
 * update, and all four asset id constants are -1.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GetMoreGamesMultiLink {
    public static final int STATE_NOT_FINISHED = 0;

    public static final int STATE_DONE = 1;
    public static final int STATE_CANCELLED = 2;
    public static final int STATE_EXIT_APPLICATION = 3;

    public static final int ASSET_ID_TITLE_TEXT = -1;
    public static final int ASSET_ID_TITLE_IMAGE = -1;
    public static final int ASSET_ID_LINK_TEXT = -1;
    public static final int ASSET_ID_LINK_IMAGE = -1;


    /**
     * Returns cancelled without using the time delta, so a loop waiting for STATE_DONE or
     * STATE_EXIT_APPLICATION never sees either one here.
     */
    public static int logicUpdate(int timeDeltaMs) {
        return STATE_CANCELLED;
    }

    public static void doDraw(Graphics g) {
    }

    public static void keyEventOccurred(int eventType, int keyCode) {
    }

    public static void pointerEventOccurred(int action, int x, int y) {
    }

    public static void initMenus(String[] headerText,
                                 Image[] headerImages,
                                 String[] linkTexts,
                                 Image[] linkImages) {
    }

    public static void initMenus() {
    }

    public static void initMenus(String[] headerText,
                                 Image[] headerImages,
                                 String links[],
                                 Image[] linkImages,
                                 String[] urls,
                                 int leftSoftkeyIndex,
                                 int rightSoftkeyIndex) {
    }

    public static void initMenus(int[] headerIds, int[] headerImageIds,
                                 int[] linkTextIds,
                                 int[] linkImageIds,
                                 String[] urls,
                                 int leftSoftkeyIndex,
                                 int rightSoftkeyIndex) {
    }

    /**
     * Returns null rather than an empty array, so callers must check for null before iterating.
     */
    public static String[] getLinks() {
        return null;
    }

    /**
     * Ignores the soft-key index and returns null.
     */
    public static int[] getAssetIDs(int leftSoftkeyIndex) {
        return null;
    }
}
