/*
 * Provides the tell-a-friend entry points as empty stubs: every method except logicUpdate does
 * nothing, and logicUpdate always reports STATE_CANCELLED, so a caller polling it finishes on the
 * first update.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class TellAFriend {
    
    public static void initMenus() {
    }
    
    // returns one of STATE_DONE, STATE_NOT_FINISHED, STATE_CANCELLED
    public static int logicUpdate(int gameTime) {
        return STATE_CANCELLED;
    }
    
    public static void doDraw(Graphics g) {
    }
    
    public static void setSMSMessage(String msg) {
    }
    
    public static void setMMSMessage(String smilMsg, byte[] imageData, String mimeType, int x, int y) {
    }

    
    public static void keyEventOccurred(int keyCode, int gameKey) {
    }
    
    public static void pointerEventOccurred(int action, int x, int y) {
    }
    
    public static void setConfirmationMessage( String msg ) {
    }
    
    
    
    /**
     * Result codes for logicUpdate; only STATE_CANCELLED is ever returned here.
     */
    public static final int STATE_NOT_FINISHED = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_CANCELLED = 2;
}
