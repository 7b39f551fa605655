/*
 * Holds a cursor image together with two hot-spot coordinates; all three are set once in the
 * constructor and are only read back through getters.
 */
package com.daltenia.jhkew.fdg;

public class MouseCursor {

    private DChocImage image;
    private int hotSpotX;
    private int hotSpotY;

    public MouseCursor(DChocImage image, int hotSpotX, int hotSpotY) {
        this.image = image;
        this.hotSpotX = hotSpotX;
        this.hotSpotY = hotSpotY;
    }

    public DChocImage getImage() {
        return image;
    }

    public int getHotSpotX() {
        return hotSpotX;
    }

    public int getHotSpotY() {
        return hotSpotY;
    }
}
