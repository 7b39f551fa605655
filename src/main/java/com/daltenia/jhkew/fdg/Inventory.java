/*
 * Keeps the player's item counts and draws them as a panel that slides in from the right screen
 * edge, handling touch scrolling, item selection and item use. The counts are held in the shared
 * array Game.smInventoryObjects: indices 0 to 8 are normal items and 9 to 17 are micro-transaction
 * items. Each frame the game calls logicUpdate, which moves mTimer between -1 (closed) and
 * ROTATION_ANIMTATION_TIME (fully open), and doDraw, which turns mTimer into the panel's x offset.
 * pointerEventOccurred handles touches. It returns NOT_CLICKED_ON_INVENTORY, -1, or the base index
 * 0 to 8 of an item the player has just used. The item sprites are static and shared by every
 * instance.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class Inventory {

    public static final int NUMBER_OF_NORMAL_OBJECTS = 9;
    public static final int NUMBER_OF_MICRO_OBJECTS = Inventory.NUMBER_OF_NORMAL_OBJECTS;
    /**
     * Normal and micro items share the same base indices 0 to 8. A micro item's array index is its
     * base index plus NUMBER_OF_NORMAL_OBJECTS, so base item 3 as a micro item is index 12.
     */
    public static final int NUMBER_OF_ALL_OBJECTS = Inventory.NUMBER_OF_NORMAL_OBJECTS + Inventory.NUMBER_OF_MICRO_OBJECTS;
    public static final int INITIAL_MAX_ITEMS = 4;
    public static final int TOTAL_MAX_ITEMS = 4;
    // HUD
    private boolean mIsAvailable; // To show/hide the inventory
    /**
     * increaseSize adds one only while this differs from TOTAL_MAX_ITEMS. Both constants are 4, so
     * the value stays at 4.
     */
    private int mMaxNumberObjects = INITIAL_MAX_ITEMS;
    private boolean mIsOnRight;
    // Sprites
    private static SpriteObject[] mObjectsSprite;
    private SpriteObject mHudItemSlot;
    private SpriteObject mHudItemSlotSelected;
    private SpriteObject mHudItemMicroSlot;
    private SpriteObject mHudItemMicroSlotSelected;
    private SpriteObject mHudPanelTile;
    private SpriteObject mHudPanelInventoryOpen;
    private SpriteObject mHudPanelInventoryClosed;
    private SpriteObject mHudArrowTop;
    private SpriteObject mHudArrowBottom;
    /**
     * Drag state: mCanDrag is set on a press (event 0) and cleared on a release (event 1), and
     * mDragY holds the pointer y of the last applied drag step.
     */
    private boolean mCanDrag;
    private int mDragY;
    /**
     * Scroll offset subtracted from every slot y. It rests at -ITEMS_TOP_AND_BOTTOM_ADD_Y and is
     * clamped between that and getMaxOffsetY() + ITEMS_TOP_AND_BOTTOM_ADD_Y.
     */
    private int mOffsetY;
    /**
     * Set when a drag step has moved the list, so the release that ends that drag does not also
     * select or use an item.
     */
    private boolean mHaveWeDragged;
    // Other
    private int mSelectedItem;
    /**
     * Latch flags for isOpening: they let it report "opening" once more on the first check after
     * the panel is fully open.
     */
    private boolean mIsOpenNow;
    private boolean mCanOpenNom;
    // Animation rotation
    private int mRotationTime;
    /**
     * mRotationTime is -1 when idle and otherwise counts up to ROTATION_ANIMTATION_TIME, after
     * which mOldSelecteditem catches up with mSelectedItem.
     */
    private boolean mRotateLeft;
    private int mOldSelecteditem;
    private boolean mJustSelectedANewItem;
    // Animation timer
    private static final int ROTATION_ANIMTATION_TIME = 300;
    /**
     * Tip lifetime in the same time units as dt. mTipTimer is 0 while the tip is hidden and counts
     * up from 1 while it shows.
     */
    private static final int TIP_DRAW_TIME = 2000;
    private int mTipTimer;
    private SpriteObject mTipLeft;
    private SpriteObject mTipTile;
    private SpriteObject mTipRight;
    /**
     * Extra width added to the measured name before the tip body is sized.
     */
    private static final int TIP_ADD_BLAMK_SPACE = 10;
    private static final int ITEMS_SPACE_BETWEEN_Y = 10;
    private static final int ITEMS_TOP_AND_BOTTOM_ADD_Y = 10;
    /**
     * The item strip spans from ITEMS_START_Y down to the screen height minus ITEMS_START_Y. Slots
     * are clipped to this strip and taps are only accepted inside it.
     */
    private static final int ITEMS_START_Y = 20;
    private static final int ITEM_NUMBER_OFFSET_X = -5;
    private static final int ITEM_NUMBER_OFFSET_Y = 2;
    private String[] mNames;
    /**
     * Returned by pointerEventOccurred when the touch lies left of the panel's current edge, so
     * the caller can pass the touch on.
     */
    public static final int NOT_CLICKED_ON_INVENTORY = -99;
    /**
     * Records which animation sprite 6 currently holds, so updateExitObject loads a new one only
     * when the state changes.
     */
    private boolean exitObject3StarsAnimLoaded;

    public Inventory() {
        // reset runs first and zeroes the normal counts and the selection. Its sprite reload is
        // guarded by a null check on the static sprite array.
        reset();

        mIsOnRight = true;

        // Items' sprites
        mObjectsSprite = new SpriteObject[NUMBER_OF_ALL_OBJECTS];
        // drawItemSlot uses sprites 0 to 8 for unselected items and adds NUMBER_OF_NORMAL_OBJECTS
        // for the selected one. Sprites 9 to 17 are therefore the selected look, shared by a
        // normal item and the micro item with the same base index.
        mObjectsSprite[0] = ResourceManager.getAnimation(589905);
        mObjectsSprite[1] = ResourceManager.getAnimation(589906);
        mObjectsSprite[2] = ResourceManager.getAnimation(589907);
        mObjectsSprite[3] = ResourceManager.getAnimation(589908);
        mObjectsSprite[4] = ResourceManager.getAnimation(589909);
        mObjectsSprite[5] = ResourceManager.getAnimation(589910);
        mObjectsSprite[6] = ResourceManager.getAnimation(589911);
        mObjectsSprite[7] = ResourceManager.getAnimation(589912);
        mObjectsSprite[8] = ResourceManager.getAnimation(589913);
        // Micro transactions
        mObjectsSprite[9] = ResourceManager.getAnimation(589916);
        mObjectsSprite[10] = ResourceManager.getAnimation(589917);
        mObjectsSprite[11] = ResourceManager.getAnimation(589918);
        mObjectsSprite[12] = ResourceManager.getAnimation(589919);
        mObjectsSprite[13] = ResourceManager.getAnimation(589920);
        mObjectsSprite[14] = ResourceManager.getAnimation(589921);
        mObjectsSprite[15] = ResourceManager.getAnimation(589922);
        mObjectsSprite[16] = ResourceManager.getAnimation(917526);
        mObjectsSprite[17] = ResourceManager.getAnimation(917525);

        mHudItemSlot = ResourceManager.getAnimation(589934);
        mHudItemSlotSelected = ResourceManager.getAnimation(917521);
        mHudItemMicroSlot = ResourceManager.getAnimation(1048595);
        mHudItemMicroSlotSelected = ResourceManager.getAnimation(1048592);
        mHudPanelTile = ResourceManager.getAnimation(589935);
        mHudPanelInventoryOpen = ResourceManager.getAnimation(589936);
        mHudPanelInventoryClosed = ResourceManager.getAnimation(983095);
        // blink re-applies this same setAnimation call on the closed-panel button.
        mHudPanelInventoryClosed.setAnimation(0, 1, true);
        mHudArrowTop = ResourceManager.getAnimation(917522);
        mHudArrowBottom = ResourceManager.getAnimation(917520);
        // Inventory tip
        mTipTimer = 0;
        mTipLeft = ResourceManager.getAnimation(917548);
        mTipTile = ResourceManager.getAnimation(917550);
        mTipRight = ResourceManager.getAnimation(917547);
        // -1 means closed. doDraw, isOpen and the hit tests all depend on this sentinel.
        mTimer = -1;
        show = false;
        loadTexts();
    }

    public void loadTexts() {
        // Only base indices get names. drawTip maps micro indices down by
        // NUMBER_OF_NORMAL_OBJECTS, so a micro item shows the same name as its normal counterpart.
        mNames = new String[NUMBER_OF_NORMAL_OBJECTS];
        mNames[0] = Toolkit.getText(123);
        mNames[1] = Toolkit.getText(124);
        mNames[2] = Toolkit.getText(125);
        mNames[3] = Toolkit.getText(126);
        mNames[4] = Toolkit.getText(128);
        mNames[5] = Toolkit.getText(131);
        mNames[6] = Toolkit.getText(56);
        mNames[7] = Toolkit.getText(127);
        mNames[8] = Toolkit.getText(129);
    }

    public void blink() {
        mHudPanelInventoryClosed.setAnimation(0, 1, true);
    }

    public static SpriteObject getSprite(int type) {
        // Reads the static array, so an Inventory must have been constructed before this is
        // called.
        return mObjectsSprite[type];
    }

    public void doDraw(Graphics g) {
        // Nothing is drawn while the inventory is both empty and closed, or while it is
        // unavailable. isEmpty tests for counts other than zero, while the slot loop below draws
        // only positive counts.
        if(!isEmpty() || isOpen()) {
            if(isAvailable()) {
                // Draw inventory panel
                final int SCREEN_WIDTH = Toolkit.getScreenWidth();
                final int SCREEN_HEIGHT = Toolkit.getScreenHeight();
                // The panel's left edge is SCREEN_WIDTH - h. For example, with a tile width of 60
                // and mTimer 150, h is 30, so half the panel is visible. When closed (mTimer -1),
                // h is -60/300, which is 0 in integer division.
                final int h = mTimer * mHudPanelTile.getWidth() / ROTATION_ANIMTATION_TIME; // Opening animation
                if(mTimer == -1) { // Closed: draw only the arrow
                    mHudPanelInventoryClosed.draw(g, SCREEN_WIDTH - h, SCREEN_HEIGHT);
                } else {
                    // Tile
                    Utils.drawVerticalLineWithSprite(g, mHudPanelTile, SCREEN_WIDTH - h, 0, SCREEN_HEIGHT);
                    // Final bottom panel
                    mHudPanelInventoryOpen.draw(g, SCREEN_WIDTH - h, SCREEN_HEIGHT);
                    // The tile and bottom panel are already drawn at this point. Returning here
                    // skips both the clip change and the arrows.
                    int numberOfUsedSlots = getNumberOfAvailableItems();
                    if(numberOfUsedSlots == 0) {
                        // Nothing more to draw when there is no item to show
                        return;
                    }
                    // Draw items
                    int count = 0;

                    // Clips slot drawing to the item strip so that scrolled slots are cut off at
                    // its top and bottom edges. The full-screen clip is restored after the loop.
                    g.setClip(0, ITEMS_START_Y, SCREEN_WIDTH, SCREEN_HEIGHT - 2 * ITEMS_START_Y);
                    for(int i = 0; i < Inventory.NUMBER_OF_ALL_OBJECTS; i++) {
                        if(Game.smInventoryObjects[i] > 0) {
                            // count is the slot's position among the positive-count items, not its
                            // array index. getSlotY and the tap test in pointerEventOccurred both
                            // use this same numbering.
                            drawItemSlot(g, getSlotX(), getSlotY(count), i);
                            if(i == mSelectedItem) {
                                // The tip is drawn straight after the selected slot, so later
                                // slots can cover it and the strip clip cuts it too.
                                drawTip(g, count);
                            }
                            // Next line
                            count++;
                        }
                    }
                    // Restores the full-screen clip so the arrows and later game drawing are not
                    // cut to the item strip.
                    g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    // Scroll arrows
                    int panelInsideSpace = mHudPanelTile.getCollisionBoxValue(0, 4);
                    // Centres the arrows horizontally in the inner panel span. With a panel left
                    // edge of 180, a tile width of 60 and panelInsideSpace 40, arrowx is 180 + 60
                    // - 40 + 20 = 220.
                    int arrowx = SCREEN_WIDTH - h + mHudPanelTile.getWidth() - panelInsideSpace + panelInsideSpace / 2;
                    // The top arrow appears once the list has scrolled away from its rest offset,
                    // that is, when items are hidden above the strip.
                    if(this.mOffsetY > -ITEMS_TOP_AND_BOTTOM_ADD_Y) {
                        mHudArrowTop.draw(g, arrowx, ITEMS_START_Y);
                    }
                    if(!haveWeScrolledAllWayDown()) {
                        mHudArrowBottom.draw(g, arrowx, SCREEN_HEIGHT - ITEMS_START_Y);
                    }
                }
            }
        }
    }

    private boolean haveWeScrolledAllWayDown() {
        int maxy = getMaxOffsetY();
        // The second test covers lists shorter than the strip. getMaxOffsetY returns an absolute
        // difference, so the offset test alone would not report those as fully scrolled.
        return mOffsetY >= maxy + ITEMS_TOP_AND_BOTTOM_ADD_Y || getItemsTotalHeight() < Toolkit.getScreenHeight() - 2 * ITEMS_START_Y;
    }

    private int getItemsTotalHeight() {
        int totalHeight = 0;
        int count = 0;
        for(int i = 0; i < Inventory.NUMBER_OF_ALL_OBJECTS; i++) {
            if(Game.smInventoryObjects[i] > 0) {
                // Each positive-count item takes one slot height plus ITEMS_SPACE_BETWEEN_Y. Eight
                // items of height 40 give 400.
                totalHeight += (mHudItemSlot.getHeight() + ITEMS_SPACE_BETWEEN_Y);
                count++;
            }
        }

        return totalHeight;
    }

    private int getMaxOffsetY() {
        // Difference between the visible item area and the height of all items
        final int SCREEN_HEIGHT = Toolkit.getScreenHeight() - 2 * ITEMS_START_Y;
        int h = getItemsTotalHeight();
        // Always non-negative. With a screen height of 320 the strip is 280, and eight slots
        // totalling 400 give 120. A 200-high list also gives 80.
        return (SCREEN_HEIGHT > h) ? SCREEN_HEIGHT - h : h - SCREEN_HEIGHT;
    }

    private int getItemSlotY() {
        final int slotH = mHudItemSlot.getHeight();
        final int h = mTimer * mHudPanelTile.getHeight() / ROTATION_ANIMTATION_TIME;
        return (Toolkit.getScreenHeight() - h + (mHudPanelTile.getHeight() - slotH) / 2);
    }

    public void drawItemSlot(Graphics g, int x, int y, int index) {
        final int slotW = mHudItemSlot.getWidth();
        final int slotH = mHudItemSlot.getHeight();
        boolean microtransactionSlot;
        // Indices from NUMBER_OF_NORMAL_OBJECTS upwards use the micro slot background, and their
        // image index is shifted down to the base index.
        if(index >= NUMBER_OF_NORMAL_OBJECTS) {
            microtransactionSlot = true;
        } else {
            microtransactionSlot = false;
        }
        int imageIndex = index;
        if(microtransactionSlot) {
            imageIndex -= NUMBER_OF_NORMAL_OBJECTS;
        }
        // Draw the slot background
        int addToGetSelectedVersion = 0;
        if(index == mSelectedItem) {
            // With this offset, selected index 2 draws sprite 11, and selected micro index 11 also
            // draws sprite 11. Unselected, both draw sprite 2.
            addToGetSelectedVersion = NUMBER_OF_NORMAL_OBJECTS;
            if(microtransactionSlot) {
                mHudItemMicroSlotSelected.draw(g, x, y);
            } else {
                mHudItemSlotSelected.draw(g, x, y);
            }
        } else {
            if(microtransactionSlot) {
                mHudItemMicroSlot.draw(g, x, y);
            } else {
                mHudItemSlot.draw(g, x, y);
            }
        }
        // Draw the sprite
        mObjectsSprite[imageIndex + addToGetSelectedVersion].draw(g, (slotW >> 1) + x, (slotH >> 1) + y);
        // Draw the number
        SpriteObject mHudNumbersSmall = GameEngine.mHudNumbersSmall;
        int count = Game.smInventoryObjects[index];
        int textX = mHudItemSlot.getCollisionBoxValue(0, 2) + x;
        // Places the count using values from the slot's first collision box (entries 2, 3 and 4),
        // plus ITEM_NUMBER_OFFSET_Y.
        GameEngine.drawNumber(g, mHudNumbersSmall, count,
                textX + mHudItemSlot.getCollisionBoxValue(0, 4) / 2,
                y + mHudItemSlot.getCollisionBoxValue(0, 3) + ITEM_NUMBER_OFFSET_Y,
                3);
    }

    public int logicUpdate(int dt) {
        // Returns 1 only on the frame the closing animation reaches -1, and -1 otherwise.
        // closeQuick sets mTimer to -1 directly, so it never produces the 1.
        int toReturn = -1;

        // Inventory closed button
        mHudPanelInventoryClosed.logicUpdate(dt);

        // All objects
        if(mTimer != -1) {

            // While the panel is open, item 6 is forced to a count of 1 every frame. remove also
            // refuses to decrement it.
            Game.smInventoryObjects[6] = 1;

            // Selection rotation animation
            if(mRotationTime >= 0) {
                // dt is added before the limit test, so the animation ends on the first frame
                // where the total reaches ROTATION_ANIMTATION_TIME.
                mRotationTime += dt;
                if(mRotationTime >= ROTATION_ANIMTATION_TIME) {
                    mRotationTime = -1;
                    mOldSelecteditem = mSelectedItem;
                }
            }
            // Steps sprites 17 down to 9 (NUMBER_OF_MICRO_OBJECTS equals
            // NUMBER_OF_NORMAL_OBJECTS), plus sprite 6 below. The other sprites are drawn but not
            // advanced here.
            for(int i = NUMBER_OF_ALL_OBJECTS - 1; i >= Inventory.NUMBER_OF_MICRO_OBJECTS; i--) {
                mObjectsSprite[i].logicUpdate(dt);
            }
            mObjectsSprite[6].logicUpdate(dt);

            // Tip
            updateTip(dt);

            // Inventory opened button
            mHudPanelInventoryOpen.logicUpdate(dt);

            // Timer
            if(show) {
                // Opening is clamped at ROTATION_ANIMTATION_TIME. showHide only starts closing at
                // exactly that value.
                mTimer = Math.min(ROTATION_ANIMTATION_TIME, mTimer + dt);
            } else {
                final int saveTimer = mTimer;
                mTimer = Math.max(-1, mTimer - dt);
                // saveTimer >= 0 makes sure the 1 is reported once, on the transition, and not on
                // every frame while the timer stays at -1.
                if(mTimer == -1 && saveTimer >= 0) {
                    // Inventory fully closed
                    toReturn = 1;
                }
            }
        }

        return toReturn;
    }

    public void add(int type, int number) {
        // No bounds or sign checks are made: type is a raw array index 0 to 17, and number is
        // added as given.
        Game.smInventoryObjects[type] += number;
    }

    public void addMicrotransactionItem(int type, int number) {
        // type is the base index 0 to 8. For example, adding micro item 2 increments index 11.
        Game.smInventoryObjects[type + NUMBER_OF_NORMAL_OBJECTS] += number;
    }

    public void remove(int type) {
        // Item 6 is never decremented here. logicUpdate keeps it at 1 while the panel is open.
        if(type != 6) {
            Game.smInventoryObjects[type]--;
            // Only a result of exactly -1 is raised back to 0, so a count already at zero stays at
            // zero.
            if(Game.smInventoryObjects[type] == -1) {
                Game.smInventoryObjects[type] = 0;
            }
        }
    }

    public void removeMicrotransactionItem(int type) {
        Game.smInventoryObjects[type + NUMBER_OF_NORMAL_OBJECTS]--;
    }

    public int getItemAmount(int type) {
        return Game.smInventoryObjects[type];
    }

    public void increaseSize() {
        // Grows by one per call until TOTAL_MAX_ITEMS is reached.
        if(mMaxNumberObjects != TOTAL_MAX_ITEMS) {
            mMaxNumberObjects++;
        }
    }

    public void reset() {
        // Only normal counts 0 to 8 are zeroed. Micro-transaction counts survive a reset.
        for(int i = 0; i < NUMBER_OF_NORMAL_OBJECTS; i++) {
            Game.smInventoryObjects[i] = 0;
        }
        mJustSelectedANewItem = false;
        mRotationTime = -1;
        // HUD
        mIsAvailable = true;
        // This is the rest position, with ITEMS_TOP_AND_BOTTOM_ADD_Y of padding above the first
        // slot.
        mOffsetY = -ITEMS_TOP_AND_BOTTOM_ADD_Y;
        mCanDrag = false;
        // Other
        mSelectedItem = -1;

        exitObject3StarsAnimLoaded = false;
        // The sprites are not loaded yet when called from the constructor
        if(mObjectsSprite != null) {
            // Restores the default animation for sprite 6 and pairs with clearing
            // exitObject3StarsAnimLoaded above.
            mObjectsSprite[6] = ResourceManager.getAnimation(589911);
        }
    }
    // Animation
    private int mTimer;
    private boolean show;

    public void showHide(boolean canUseItems) {
        // Calls made while the panel is part-way through opening or closing change nothing. The
        // canUseItems argument is not read.
        if(isAvailable()) {
            // If timer was -1 (closed), set it to 0 (start opening)
            // When completed and the timer is ROTATION_ANIMTATION_TIME, it will not be increased any more
            if(mTimer == -1) {
                // Starting from 0, logicUpdate raises the timer toward ROTATION_ANIMTATION_TIME.
                // The selection and the tip are cleared so the panel opens with nothing
                // highlighted.
                mTimer = 0;
                show = true;
                mTipTimer = 0;
                mSelectedItem = -1;
                // Consumers read this flag through newItemSelected. mOldSelecteditem is also set
                // to -1 so no rotation is pending.
                mJustSelectedANewItem = true;
                mOldSelecteditem = mSelectedItem;
                Game.playFX(0);
            } else if(mTimer == ROTATION_ANIMTATION_TIME) { // If the timer is ROTATION_ANIMTATION_TIME (completely open), start closing
                // Only show is cleared here. logicUpdate then counts mTimer down and reports 1
                // when it reaches -1.
                show = false;
                mSelectedItem = -1;
                Game.playFX(0);
            }
        }
    }

    public void closeQuick() {
        // Closes at once with no animation and no sound.
        mSelectedItem = -1;
        mTimer = -1;
    }

    public boolean isOpen() {
        return mTimer != -1;
    }

    public boolean isClosed() {
        return mTimer == -1;
    }

    public boolean isCompletelyOpen() {
        return mTimer == ROTATION_ANIMTATION_TIME;
    }

    public boolean isOpening() {
        // True until the inventory has been completely open for more than one check
        if(mTimer == -1) {
            mIsOpenNow = false;
            mCanOpenNom = false;
        } else if(mTimer >= 0 && mTimer < ROTATION_ANIMTATION_TIME) {
            // The inventory is opening
            mIsOpenNow = false;
            mCanOpenNom = false;
        } else if(mCanOpenNom) {
            // Second consecutive check at full open: from now on isOpening returns false until the
            // timer leaves ROTATION_ANIMTATION_TIME.
            mIsOpenNow = true;
        } else {
            // The inventory is open
            mCanOpenNom = true;
        }

        // Sequence at full open: the first call sets mCanOpenNom and returns true, and the next
        // call sets mIsOpenNow and returns false. Any closed or animating state resets both flags.
        return !mIsOpenNow;
    }

    public boolean isEmpty() {
        // Any count other than zero, including item 6 forced to 1 while open, makes the inventory
        // non-empty.
        for(int i = 0; i < NUMBER_OF_ALL_OBJECTS; i++) {
            if(Game.smInventoryObjects[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public int updateKeys(int keyMask, int pressedSK) {
        int toReturn = -1;

        return toReturn;
    }

    private void scrollItemsLeft() {
        do {
            // Wraps from -1 to the last index, so a scroll from index 0 or from no selection lands
            // on index 17. The loop only ends on a non-zero count, so at least one count must be
            // non-zero.
            mSelectedItem--;
            if(mSelectedItem == -1) {
                mSelectedItem = Inventory.NUMBER_OF_ALL_OBJECTS - 1;
            }
        } while(Game.smInventoryObjects[mSelectedItem] == 0);
        mJustSelectedANewItem = true;
        mRotationTime = 0;
        mRotateLeft = true;
    }

    private void scrollItemsRight() {
        do {
            // Wraps forward with modulo, so from -1 the search starts at index 0. Like
            // scrollItemsLeft, it needs some non-zero count to terminate.
            mSelectedItem = (mSelectedItem + 1) % Inventory.NUMBER_OF_ALL_OBJECTS;
        } while(Game.smInventoryObjects[mSelectedItem] == 0);
        mJustSelectedANewItem = true;
        mRotationTime = 0;
        mRotateLeft = false;
    }

    public int getSlotX() {
        int h = mTimer * mHudPanelTile.getWidth() / ROTATION_ANIMTATION_TIME;
        int panelInsideSpace = mHudPanelTile.getCollisionBoxValue(0, 4);
        // Centres the slot in the inner panel span. With a screen width of 240, h 60, tile width
        // 60, panelInsideSpace 40 and a slot box value of 32: 240 - 60 + 60 - 40 + 4 = 204.
        final int SLOT_X = Toolkit.getScreenWidth() - h + mHudPanelTile.getWidth() - panelInsideSpace + (panelInsideSpace - mHudItemSlot.getCollisionBoxValue(1, 4)) / 2;
        return SLOT_X;
    }

    public int getSlotY(int drawnItem) {
        // drawnItem is the slot's position among visible items. With slot height 40 and the rest
        // offset -10, slot 2 lies at 20 + 100 + 10 = 130.
        return ITEMS_START_Y + drawnItem * (mHudItemSlot.getHeight() + ITEMS_SPACE_BETWEEN_Y) - mOffsetY;
    }

    public int pointerEventOccurred(int x, int y, int eventType) {
        int toReturn = NOT_CLICKED_ON_INVENTORY;

        // Event 0 starts drag tracking and event 1 ends it. Both happen before any hit test, so
        // they apply even when the touch is outside the panel.
        if(eventType == 0) {
            mDragY = y;
            mCanDrag = true;
            mHaveWeDragged = false;
        } else if(eventType == 1) {
            mCanDrag = false;
        }

        final int SCREEN_WIDTH = Toolkit.getScreenWidth();
        final int SCREEN_HEIGHT = Toolkit.getScreenHeight();

        // Same offset as in doDraw, so the hit areas follow the sliding panel.
        int h = mTimer * mHudPanelTile.getWidth() / ROTATION_ANIMTATION_TIME; // Opening animation

        // - Inventory open/close button
        final int arrowX = SCREEN_WIDTH - h - mHudPanelInventoryOpen.getPivotX();
        // The button's hit box is pivotX wide, ending at the panel's left edge, and as tall as the
        // sprite at the bottom of the screen.
        final int arrowY = SCREEN_HEIGHT - mHudPanelInventoryOpen.getHeight();
        final int arrowW = mHudPanelInventoryOpen.getPivotX();
        final int arrowHeight = mHudPanelInventoryOpen.getHeight();
        if(x >= arrowX
                && x <= arrowX + arrowW
                && y >= arrowY
                && y <= arrowY + arrowHeight) {
            // Clicked on the inventory open/close button
            if(eventType == 1) {
                // Toggles only on release. A press or drag on the button returns -1 without doing
                // anything else.
                showHide(false);
                toReturn = -1;
            } else {
                toReturn = -1;
            }
        } else {
            // Touches left of the current panel edge are passed back to the caller.
            if(x < SCREEN_WIDTH - h) {
                // Clicked outside the inventory
                return NOT_CLICKED_ON_INVENTORY;
            } else {
                // Clicked on an item?
                if(!isCompletelyOpen()) {
                    // While the panel is animating, touches on it are taken but ignored.
                    toReturn = -1;
                } else {
                    // The inventory is completely open
                    toReturn = -1;
                    // DRAG AND DROP
                    if(eventType == 2 && mCanDrag && (mOffsetY > -ITEMS_TOP_AND_BOTTOM_ADD_Y || getItemsTotalHeight() > Toolkit.getScreenHeight() - 2 * ITEMS_START_Y)
                            && Math.abs(mDragY - y) > 1) {
                        // A drag is applied only if the list is already scrolled or is taller than
                        // the strip, and the pointer has moved more than one pixel.
                        mHaveWeDragged = true;
                        // Positive when moving up. For example, mDragY 200 and y 180 give 20,
                        // which adds 20 to the offset within its clamp.
                        int toMove = mDragY - y;
                        if(y < mDragY) {
                            // Drag-up: from bottom to top: the items move up, so mOffsetY increases
                            mOffsetY = Math.min(getMaxOffsetY() + ITEMS_TOP_AND_BOTTOM_ADD_Y, mOffsetY + toMove);
                        } else {
                            // Drag-down: from top to bottom: the items move down, so mOffsetY decreases
                            mOffsetY = Math.max(-ITEMS_TOP_AND_BOTTOM_ADD_Y, mOffsetY + toMove);
                        }
                        // Each step moves the list by the change since the last applied step, not
                        // since the press.
                        mDragY = y;
                    } else if(eventType == 1 && !mHaveWeDragged) {
                        // Taps on the padding above or below the strip are ignored, matching the
                        // clipped drawing area.
                        if(y > ITEMS_START_Y && y < SCREEN_HEIGHT - ITEMS_START_Y) {
                            // SELECT/USE SINGLE ITEM
                            int drawnItems = 0;
                            int sloty;
                            int slotx = getSlotX();
                            // Walks positive-count items in the same order doDraw uses, so
                            // drawnItems matches the drawn slot positions.
                            for(int items = 0; items < NUMBER_OF_ALL_OBJECTS; items++) {
                                if(Game.smInventoryObjects[items] > 0) {
                                    sloty = getSlotY(drawnItems);
                                    drawnItems++;

                                    if(x >= slotx
                                            && x <= slotx + mHudItemSlot.getWidth()
                                            && y >= sloty && y <= sloty + mHudItemSlot.getHeight()) {
                                        // Selected new item, unselected the current one
                                        if(mSelectedItem == items) {
                                            // If it is already selected, this means that I want to use the item. return its index
                                            if(mSelectedItem != 8) {
                                                // A second tap on the selected item uses it. Item 8
                                                // keeps its count, and remove also leaves item 6
                                                // alone.
                                                remove(mSelectedItem);
                                            }
                                            toReturn = mSelectedItem;
                                            // Micro indices are reported as base indices. For
                                            // example, using index 12 decrements it and returns 3.
                                            if(toReturn >= Inventory.NUMBER_OF_NORMAL_OBJECTS) {
                                                toReturn -= Inventory.NUMBER_OF_NORMAL_OBJECTS;
                                            }
                                            // Clearing the selection means a further tap only
                                            // selects the item again rather than using another
                                            // one.
                                            mSelectedItem = -1;
                                        } else {
                                            // Set the touched item as the selected item
                                            mSelectedItem = items;
                                            // A first tap only selects the item and shows its name
                                            // tip, and toReturn stays -1.
                                            showTip();
                                            Game.playFX(0);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        toReturn = -1;
                    }
                }
            }
        }

        return toReturn;
    }

    public int getSelectedItem() {
        // Maps micro indices to base indices. -1 (nothing selected) is returned unchanged because
        // it is below NUMBER_OF_NORMAL_OBJECTS.
        return (mSelectedItem < NUMBER_OF_NORMAL_OBJECTS) ? mSelectedItem : mSelectedItem - NUMBER_OF_NORMAL_OBJECTS;
    }

    public int getRealValueaSelectedItem() {
        return mSelectedItem;
    }

    public void setSelectedItem(int item) {
        mSelectedItem = item;
    }

    public boolean isDynamiteSelected() {
        int selectedItem = mSelectedItem;
        if(selectedItem >= Inventory.NUMBER_OF_NORMAL_OBJECTS) {
            selectedItem -= Inventory.NUMBER_OF_NORMAL_OBJECTS;
        }
        // True for base indices 0 to 3 in either range, and false when nothing is selected.
        return selectedItem == 0 || selectedItem == 3
                || selectedItem == 1 || selectedItem == 2;
    }

    public int getNumberOfAvailableItems() {
        int numberOfUsedSlots = 0;
        // Counts only positive counts, which is the number of slots doDraw lays out.
        for(int i = 0; i < NUMBER_OF_ALL_OBJECTS; i++) {
            if(Game.smInventoryObjects[i] > 0) {
                numberOfUsedSlots++;
            }
        }
        return numberOfUsedSlots;
    }

    public boolean newItemSelected() {
        // Read-and-clear: only the first call after a selection change returns true.
        boolean toReturn = mJustSelectedANewItem;
        mJustSelectedANewItem = false;
        return toReturn;
    }

    public void setAvailability(boolean avail) {
        // Closing is started before the flag is cleared, because showHide does nothing once the
        // inventory is unavailable.
        if(!avail) {
            if(isOpen()) {
                showHide(true);
            }
        }
        mIsAvailable = avail;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    public int getHeight() {
        return Toolkit.getScreenHeight();
    }

    public int getWidth() {
        // Reports 0 during animation and while closed. getRealTimeWidth below gives the partial
        // width instead.
        return isCompletelyOpen() ? mHudPanelTile.getWidth() : 0;
    }

    public int getRealTimeWidth() {
        // Same formula as the draw offset. For example, with tile width 60 and mTimer 100 the
        // width is 20, and while closed it is -60/300, which is 0.
        return isCompletelyOpen() ? mHudPanelTile.getWidth() : mTimer * mHudPanelTile.getWidth() / ROTATION_ANIMTATION_TIME;
    }

    public void unselectItems() {
        mSelectedItem = -1;
    }

    private void drawTip(Graphics g, int drawnItem) {
        if(mTipTimer > 0) {
            int selectedItem = mSelectedItem;
            if(selectedItem >= Inventory.NUMBER_OF_NORMAL_OBJECTS) {
                selectedItem -= Inventory.NUMBER_OF_NORMAL_OBJECTS;
            }

            // Calculate the position
            // The tip is shown at the end of the icon
            int x = getSlotX() - mHudItemSlot.getWidth() / 2;
            // Vertically centred on the selected slot. The right cap sits half a slot width left
            // of the slot's x.
            int y = getSlotY(drawnItem) + mHudItemSlot.getHeight() / 2;
            // Center the tip to the icon
            mTipRight.draw(g, x, y);
            // Right of the right section to the left of the left section
            int width = (TIP_ADD_BLAMK_SPACE + GameEngine.smTextImageFont.stringWidth(mNames[selectedItem]));
            // Rounds down to whole body tiles. For example, a name 75 wide with tile width 8 gives
            // 85, which becomes 80.
            width = width / mTipTile.getWidth() * mTipTile.getWidth();
            // The body grows leftward from the right cap, and the left cap is drawn at its far
            // end.
            x -= width;
            Utils.drawLineWithSprite(g, mTipTile, x, y, width);
            mTipLeft.draw(g, x, y);

            // Draw the item name
            GameEngine.smSelectionImageFont.drawString(g, mNames[selectedItem], x + width / 2, y - mTipTile.getHeight() / 2, 17);
        }
    }

    private void updateTip(int dt) {
        // updateTip runs only from logicUpdate while the panel is open, so the tip's time does not
        // advance while closed.
        if(mTipTimer > 0) {
            mTipTimer += dt;
            // Once the lifetime is reached the timer returns to 0, which hides the tip until
            // showTip runs again.
            if(mTipTimer >= TIP_DRAW_TIME) {
                mTipTimer = 0;
            }
        }
    }

    private void showTip() {
        // 1 rather than 0 because 0 means hidden. Both updateTip and drawTip act only on positive
        // values.
        mTipTimer = 1;
    }
    
    public void updateExitObject(boolean got3Stars) {
        // Swaps sprite 6 between two animations, loading only when the three-star state differs
        // from the one last loaded.
        if(got3Stars) {
            if(!exitObject3StarsAnimLoaded) {
                exitObject3StarsAnimLoaded = true;
                mObjectsSprite[6] = ResourceManager.getAnimation(983074);
            }
        } else {
            if(exitObject3StarsAnimLoaded) {
                exitObject3StarsAnimLoaded = false;
                mObjectsSprite[6] = ResourceManager.getAnimation(589911);
            }
        }
    }
}
