package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/**
 * Textbox whose content region (mScrollingAreaHeight) can be taller than its visible height.
 * mYOffset is the scroll position; clipYOffset keeps it between 0 and mScrollingAreaHeight -
 * getHeight().
 */
public class MenusScrollingTextbox extends MenusTextbox {
    protected int mScrollingAreaHeight;
    protected int mYOffset;
    private int mMargin;
    private int mCursorSpeed;
    private int mPointerOldY;
    private int mScrollOldY;
    private int mScrollYOffset;
    private SpriteObject mScrollingSprite;
    private SpriteObject mScrollingBar;
    private boolean mPressOnBar;
    private boolean mPressOnText;

    /**
     * Sets the margin between the sprite which is used as a scrollbar icon and
     * the frame of the textbox.
     * 
     * @param margin
     *            The number of pixels between the textbox and the scrollbar
     *            icon.
     */
    public void setMargin(int margin) {
        mMargin = margin;
    }

    /**
     * Sets the sprite used as the scrolling icon.
     * 
     * @param scrollIcon
     *            The sprite used as the scroll icon.
     */
    public void setScrollingIcon(SpriteObject scrollIcon) {
        mScrollingSprite = scrollIcon;
    }

    /**
     * Sets the scroll bar sprite displayed at the right hand side of the
     * textbox, to indicate if there is scrolling text.
     * 
     * @param scrollBar
     *            The sprite used as the scrollbar. The scrollbar is
     *            vertically-tiled to fit the textbox height.
     */
    public void setScrollingBar(SpriteObject scrollBar) {
        mScrollingBar = scrollBar;
    }

    /**
     * Returns the height of the entire scrolling area of this scrolling
     * textbox. This is not the physical size of the textbox, but rather it is
     * the size of the scrolling region.
     * 
     * @return The total height of the textbox's scrolling region.
     */
    public int getScrollingAreaHeight() {
        return mScrollingAreaHeight;
    }

    /**
     * Sets the height of the entire scrolling area of this scrolling textbox.
     * This is not the physical size of the textbox, but rather it is the size
     * of the scrolling region.
     * 
     * @param height
     *            The total height of the textbox's scrolling region.
     */
    public void setScrollingAreaHeight(int height) {
        mScrollingAreaHeight = height;
    }

    /**
     * Resets the current scroll position of this scrolling textbox back to the
     * top and opens the textbox.
     */
    public void reset() {
        // The margin is cleared here, so setMargin must be called after reset, not before.
        mMargin = 0;
        mYOffset = 0;
        // -999 means "nothing tracked". The pointer code tests these fields for >= 0, and update
        // tests mScrollOldY for > 0.
        mPointerOldY = -999;
        mScrollOldY = -999;
        mScrollYOffset = -999;
        open();
    }

    /**
     * Draws the entire scrolling textbox. Since the scrolling region is assumed
     * to be larger than the physical size of the textbox, the scrolling region
     * is clipped, then all of the components are drawn relative to the
     * scrolling offset. The textbox frame, background and all of the scrolling
     * components are drawn by this method.
     * 
     * @param g
     *            The graphics context
     * @param beginOfCursorLine
     *            Passed on to the textbox.
     * 
     */
    public void draw(Graphics g, boolean beginOfCursorLine) {
        if (mState != STATE_INACTIVE) {
            /*
             * If the textbox's content is outside of the physical size of the
             * textbox, the graphics context is clipped before drawing.
             */
            g.setClip(getX(), getY(), getWidth(), getHeight());

            /*
             * Offset the textbox's position by the current scroll position so
             * its content is drawn relative to this offset.
             */
            int y = mY;
            // Moving the box up by mYOffset scrolls the content. The group draws relative to this
            // y, and the clip set above hides whatever falls outside the frame.
            setY(mY - mYOffset);

            super.draw(g, beginOfCursorLine);

            /*
             * Restore original values.
             */
            setY(y);
            // The unscrolled y and a full-screen clip are restored before anything else is drawn.
            // Hit tests and the scrollbar then use the real position.
            g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

            /*
             * Only draw the scroll icon/bar if the content is bigger than the
             * viewable area of the textbox.
             */
            if (mScrollingAreaHeight > getHeight()) {
                /*
                 * If the sprite used for the scollbar has been set then we draw
                 * it to the side of the textbox in a vertically tiled manner.
                 */
                if (mScrollingBar != null) {
                    // Tile heights for the top cap, middle and bottom cap are read from the bar
                    // sprite's collision box values.
                    int upTileHeight = SpriteObjectWrapper.getCollisionBoxValue(mScrollingBar, 0, 3);
                    int centerTileHeight = SpriteObjectWrapper.getCollisionBoxValue(mScrollingBar, 1, 1)
                            - SpriteObjectWrapper.getCollisionBoxValue(mScrollingBar, 0, 3);
                    int bottomTileHeight = SpriteObjectWrapper.getCollisionBoxValue(mScrollingBar, 1, 3);
                    int i;

                    // The top cap is clipped so that only its first upTileHeight rows show,
                    // starting one pixel above the box.
                    g.setClip(0, 0, Toolkit.getScreenWidth(), getY() - 1 + upTileHeight);
                    mScrollingBar.draw(g, getX() + getWidth() + mMargin - 1, getY() - 1);
                    // Middle tiles fill the space from below the top cap down to where the last
                    // partial tile and the bottom cap begin. Each draw is clipped to one middle
                    // tile.
                    for (i = getY() - 1 + upTileHeight; i < getY() + getHeight() + 1 - centerTileHeight - bottomTileHeight; i += centerTileHeight) {
                        g.setClip(0, i, Toolkit.getScreenWidth(), centerTileHeight);
                        mScrollingBar.draw(g, getX() + getWidth() + mMargin - 1, i - upTileHeight);
                    }
                    // The last middle piece is clipped to whatever height is left, so it stops at
                    // the bottom cap.
                    g.setClip(0, i, Toolkit.getScreenWidth(), getY() + getHeight() + 1 - bottomTileHeight - i);
                    mScrollingBar.draw(g, getX() + getWidth() + mMargin - 1, i - upTileHeight);
                    // The bottom cap is clipped from its top edge down, so it ends one pixel below
                    // the box.
                    g.setClip(0, getY() + getHeight() + 1 - bottomTileHeight, Toolkit.getScreenWidth(), Toolkit
                            .getScreenHeight());
                    mScrollingBar.draw(g, getX() + getWidth() + mMargin - 1, getY() + getHeight() + 1 - upTileHeight
                            - centerTileHeight - bottomTileHeight);
                }
                g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

                /*
                 * Calculate the new position of the scrollbar sprite (the icon
                 * which moves along the scrollbar, indicating the direction of
                 * scroll).
                 */
                int scrollY = (getHeight() - SpriteObjectWrapper.getCollisionBoxValue(mScrollingSprite, 0, 3))
                        * mYOffset
                        / (mScrollingAreaHeight - getHeight());
                mScrollingSprite.draw(g, getX() + getWidth() + mMargin, getY() + scrollY);
            }
        }
    }

    /**
     * Updates the entire scrolling textbox. The scrolling and scrolling
     * animation are handled by taking into account touch-screen events, and
     * automatically updating the textbox's components.
     * 
     * @param dt
     *            The amount of time that has passed from the last update.
     * @return The result of the textbox's update.
     */
    public int update(int dt) {
        int ret;

        /*
         * If the pointer has been dragged, then we shift the textbox in the
         * direction of the drag.
         */
        if (mCursorSpeed != 0) {
            // Inertia only moves the offset after release (mPointerOldY back to -999). While the
            // finger is down, pointerEvent has already applied each delta.
            if (mPointerOldY == -999) {
                mYOffset -= mCursorSpeed;
            }
            clipYOffset();

            /*
             * Slow down the scroll amount.
             */
            if (mCursorSpeed > 0) {
                // Speed decays by 5 per update, whatever dt is, and stops at 0 without changing
                // sign: 12, 7, 2, 0.
                mCursorSpeed = Math.max(0, mCursorSpeed - 5);
            } else {
                mCursorSpeed = Math.min(0, mCursorSpeed + 5);
            }
        }

        /*
         * The vertical scroll of the textbox is directly based on the position
         * of the scrolling icon while it is being dragged.
         */
        else if (mScrollOldY > 0) {
            // Inverse of the icon mapping. The pointer y, minus the grab point inside the icon and
            // minus the box top, gives the icon's track position, which is scaled to an offset.
            mYOffset = (mScrollOldY - mScrollYOffset - getY())
                    * (mScrollingAreaHeight - getHeight())
                    / (getHeight() - mScrollingSprite.getHeight());
            clipYOffset();
        }

        ret = super.update(dt);
        return ret;
    }

    /**
     * Receives the pointer events for this scrolling textbox. The pointer
     * coordinates must be the pointer coordinates relative to the <b>screen</b>
     * , and the event must be one of 0 (pressed), 2 (dragged) or 1 (released).
     * 
     * @param x
     *            The x position of the pointer, relative to the screen.
     * @param y
     *            The y position of the pointer, relative to the screen.
     * @param event
     *            The pointer event.
     */
    public void pointerEvent(int x, int y, int event) {
        /*
         * The textbox is only responsive to pointer events if it is actually
         * scrolling.
         */
        if (mScrollingAreaHeight > mHeight) {
            /*
             * The pointer has been pressed.
             */
            if (event == 0) {
                /*
                 * Get the position of the scrolling icon.
                 */
                int scrollY = (getHeight() - mScrollingSprite.getHeight())
                        * mYOffset
                        / (mScrollingAreaHeight - getHeight())
                        + getY();
                int scrollYBottom = scrollY + mScrollingSprite.getHeight();
                int iconRight = getX() + getWidth() + mScrollingSprite.getWidth();
                int barLeft = getX() + getWidth();

                /*
                 * If the pointer was pressed while over the scrolling bar icon
                 * then store the position of the pointer so the icon can be
                 * dragged. If the pointer is pressed anywhere inside the
                 * textbox, we store the value to be used for if/when the
                 * pointer is dragged to scroll the textbox.
                 */
                if (y >= scrollY && y <= scrollYBottom
                        && x >= getX() + getWidth()
                        && x <= getX() + getWidth() + mScrollingSprite.getWidth()) {
                    // Remembers where inside the icon it was grabbed, so the icon does not jump to
                    // the pointer when dragging starts.
                    mScrollYOffset = y - scrollY;
                    mScrollOldY = y;
                } else if (x >= getX()
                        && x <= getX() + getWidth()
                        && y >= 0
                        && y <= Toolkit.getScreenHeight()) {
                    // A press inside the box's horizontal span starts a text drag. It is not a
                    // press on the icon.
                    mPointerOldY = y;
                }
            } else if (event == 2) {
                // Negative y values are dropped, and the tracked pointer position is left
                // unchanged.
                if (y < 0) {
                    /*
                     * Ignore.
                     */
                } else if (mPointerOldY >= 0) {
                    int dy = y - mPointerOldY;
                    if (dy != 0) {
                        // Dragging down (dy > 0) lowers the offset and shows earlier content. The
                        // last delta is kept as the inertia speed for update.
                        mCursorSpeed = dy;
                        mYOffset -= dy;
                        clipYOffset();
                    }
                    mPointerOldY = y;
                }

                /*
                 * mScrollOldY doubles as both a flag indicating if the scroll
                 * bar was pressed or not and for keeping track of the newest
                 * position of the pointer while it is being dragged over the
                 * scroller icon.
                 */
                else if (mScrollOldY >= 0) {
                    mScrollOldY = y;
                }
            } else if (event == 1) {
                // Release ends both kinds of drag. mCursorSpeed is kept, so update carries the
                // scroll on and slows it down.
                mPointerOldY = -999;
                mScrollOldY = -999;
                mScrollYOffset = -999;
            }
        }
    }

    /**
     * Makes sure the scrolling offset of the scrolling textbox is within the
     * valid range. If the offset is above or below the valid values then its
     * set to the closest limit (either 0 or the maximum scroll position).
     */
    private void clipYOffset() {
        // max runs before min. If the scrolling area is smaller than the box, the min wins and the
        // offset ends up negative.
        mYOffset = Math.max(0, mYOffset);
        mYOffset = Math.min(mScrollingAreaHeight - getHeight(), mYOffset);
    }
}
