package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/**
 * Menus textbox. A textbox in this case is really just a textbox
 * background which is drawn behind a group of elements. The MenusTextbox object handles the drawing of the
 * textbox's background and then forwards its group's list of menu components to be drawn.
 */
public class MenusTextbox extends MenusGroup {
    /**
     * update moves the state from OPENING to OPENED, close() moves it to CLOSING, and update then
     * moves it to INACTIVE. open() starts the cycle again.
     */
    protected static final int STATE_OPENING = 0;
    protected static final int STATE_OPENED = 1;
    protected static final int STATE_CLOSING = 2;
    protected static final int STATE_INACTIVE = 3;

    protected SpriteObject mSprite;
    protected int mColor;
    protected int mTimer;
    protected int mState;
    /**
     * Opening and closing length, in the same units as the dt passed to update.
     */
    protected int mAnimationTime = 200;
    /**
     * -1 means no event is pending. It is also what update returns while inactive.
     */
    protected int mEventAfterClose = -1;

    private int mHorizontalStep;
    private int mVerticalStep;

    /**
     * Resets the textbox so it may be used for another dialog.
     */
    public void reset() {
        mTimer = 0;
        // Inactive until open(): draw does nothing and update returns -1.
        mState = STATE_INACTIVE;

        super.reset();
    }

    /**
     * @return The background color of this menu textbox.
     */
    public int getColor() {
        return mColor;
    }

    /**
     * Sets the background color of this textbox.
     * 
     * @param color
     *            The integer background color.
     */
    public void setColor(int color) {
        mColor = color;
    }

    /**
     * @return The sprite used to draw the frame of this textbox.
     */
    public SpriteObject getSprite() {
        return mSprite;
    }

    /**
     * Sets the sprite object used to draw the frame of the textbox. Its animation frames correspond to the
     * following:<br />
     * 0: top-left corner.<br />
     * 1: top tile.<br />
     * 2: top-right corner.<br />
     * 3: left tile.<br />
     * 5: right tile.<br />
     * 6: bottom-left corner.<br />
     * 7: bottom tile.<br />
     * 8: bottom-right corner.<br />
     * The tiling steps are read from the collision boxes of frames 1 and 3.
     * @param sprite
     *            The sprite object with which to draw the textbox.
     */
    public void setSprite(SpriteObject sprite) {
        mSprite = sprite;
        // The frame is set before each read, so the steps come from frames 1 and 3. The sprite
        // must not be null here, although draw accepts a null mSprite.
        mSprite.setAnimationFrame(1);
        mHorizontalStep = SpriteObjectWrapper.getCollisionBoxValue(mSprite, 0, 2);
        mSprite.setAnimationFrame(3);
        mVerticalStep = SpriteObjectWrapper.getCollisionBoxValue(mSprite, 0, 3);
    }

    /**
     * Passes the pointer event to the group (MenusGroup.pointerEvent) while this textbox is opened.
     * @param x
     *            The x coordinate of the event relative to the screen.
     * @param y
     *            The y coordinate of the event relative to the screen.
     * @param event
     *            The event id of the event.
     */
    public void pointerEvent(int x, int y, int event) {
        /*
         * Pointer events are only sent when this popup is active/opened
         */
        if (mState == STATE_OPENED) {
            super.pointerEvent(x, y, event);
        }
    }

    /**
     * Performs the update for this textbox. This advances the opening and closing states and passes 
     * the update call on to the MenusGroup.
     * @param dt
     *            The change in time since the last update.
     * @return The event given to close() once the textbox has finished closing, -1 while inactive, otherwise
     *         the result of the group's update.
     */
    public int update(int dt) {
        int ret;

        switch (mState) {
            case STATE_OPENING:
                // Clamped so that the equality test is met exactly. With dt 150: 150, then 200,
                // and the state becomes OPENED.
                mTimer = Math.min(mTimer + dt, mAnimationTime);
                if (mTimer == mAnimationTime) {
                    mState = STATE_OPENED;
                }
                break;

            case STATE_CLOSING:
                // Counts down from the mAnimationTime that close() set.
                mTimer = Math.max(mTimer - dt, 0);
                if (mTimer == 0) {
                    mState = STATE_INACTIVE;
                    // The close event is returned once and then cleared, so later updates do not
                    // report it again.
                    ret = mEventAfterClose;
                    mEventAfterClose = -1;
                    return ret;
                }
                break;

            case STATE_INACTIVE:
                // Returns before the group update, so an inactive box's children are not updated.
                return -1;
        }

        ret = super.update(dt);
        return ret;
    }

    /**
     * Draws this menus textbox and its frame to the screen.
     * @param graphics
     *            The graphics context to draw to.
     * @param beginOfCursorLine Passed on to the group.
     */
    public void draw(Graphics graphics, boolean beginOfCursorLine) {
        if (mState != STATE_INACTIVE) {
            int x = getX();
            int y = getY();
            int w = getWidth();
            int h = getHeight();

            if (mSprite != null) {
                /*
                 * Draw the top and bottom borders.
                 */
                graphics.setClip(x, 0, w, Toolkit.getScreenHeight());
                for (int tx = x; tx <= x + w; tx += mHorizontalStep) {
                    mSprite.setAnimationFrame(1);
                    mSprite.draw(graphics, tx, y);
                    mSprite.setAnimationFrame(7);
                    mSprite.draw(graphics, tx, y + h);
                }

                /*
                 * Draw the left and right borders.
                 */
                graphics.setClip(0, y, Toolkit.getScreenWidth(), h);
                for (int ty = y; ty <= y + h; ty += mVerticalStep) {
                    mSprite.setAnimationFrame(3);
                    mSprite.draw(graphics, x, ty);
                    mSprite.setAnimationFrame(5);
                    mSprite.draw(graphics, x + w, ty);
                }

                /*
                 * Draw the frame corners.
                 */
                graphics.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
                mSprite.setAnimationFrame(0);
                mSprite.draw(graphics, x, y);

                mSprite.setAnimationFrame(2);
                mSprite.draw(graphics, x + w, y);

                mSprite.setAnimationFrame(6);
                mSprite.draw(graphics, x, y + h);

                mSprite.setAnimationFrame(8);
                mSprite.draw(graphics, x + w, y + h);
            }

            /*
             * Draw the menu components.
             */
            super.draw(graphics, beginOfCursorLine);
        }
    }

    /**
     * Opens the textbox and sets the textbox to an OPENING state.
     */
    public void open() {
        mTimer = 0;
        mState = STATE_OPENING;
    }

    /**
     * Closes the textbox and stores the next state.
     * @param event The state which will become active after the textbox has closed.
     */
    public void close(int event) {
        // Closing starts from a full timer and counts down to 0 in update.
        mTimer = mAnimationTime;
        mState = STATE_CLOSING;
        mEventAfterClose = event;
    }
}
