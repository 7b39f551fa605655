package com.daltenia.jhkew.fdg;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu or text screen: an optional title bar over a column of items, with two softkeys.
 * <p>
 * Item types: 0 is a selectable item, 1 a text item that only shows its text and icon; switch
 * items are selectable and step through their labels. Hidden items are simply never set, so
 * their index stays empty. Text may hold the two characters \n as a line break.
 * <p>
 * Screen type 3 shows one item at a time, centred between the horizontal scroll arrows; every
 * other type shows all items in a column that scrolls, with the vertical scroll arrows, when it
 * is taller than the box. The alignment given to setScreen centres the lines horizontally with 1
 * and the column vertically with 2.
 * <p>
 * Style 9 draws no background (the caller draws one); styles 4 and 5 (text boxes), 8 (floating
 * boxes) and all others fill the box with the background colour inside a border.
 * <p>
 * logicUpdate returns {1, event} once after an item with an event was chosen, and {0, softkey id}
 * once after one of the menu's softkeys was pressed, which reaches the menu as
 * keyEventOccurred(softkey id, 3). setVisible puts the softkeys on screen (0 positive, 1
 * negative) and turns on pointer input.
 * <p>
 * A sprite's getPivotX and getPivotY give the place of its pivot inside it (as IPhoneMainMenus and
 * GameEngine read them), so a sprite drawn at (x + pivot x, y + pivot y) has its top-left at (x, y).
 */
public class MenuObject implements IMenu
{
	private static final int ITEM_TYPE_SWITCH = -1;

	private static final int STYLE_NO_BACKGROUND = 9;

	private static final int SCREEN_TYPE_HORIZONTAL = 3;

	/** Pointer travel in pixels after which a press becomes a drag. */
	private static final int DRAG_THRESHOLD = 8;

	private static ImageFont smTitleFont, smTextFont, smSelectionFont;
	private static SpriteObject smArrowUp, smArrowDown, smArrowLeft, smArrowRight;

	private int mType;
	private int mAlignment;
	private int mStyle;
	private int mBorderStyle;

	private ImageFont mTitleFont = smTitleFont;
	private ImageFont mTextFont = smTextFont;
	private ImageFont mSelectionFont = smSelectionFont;

	private String mTitle;
	private Image mTitleImage;
	private SpriteObject mTitleSprite;
	private int mTitleAlignment;

	private Item[] mItems;
	private int[] mSoftkeys = { -1, -1 };

	private int mX, mY, mWidth, mHeight;
	private boolean mLayoutDone;
	private int mTitleHeight;
	private int mContentX, mContentY, mContentWidth, mContentHeight;
	private int mColumnHeight;
	private int mScrollY;
	private boolean mScrolling;

	private int mSelectedItem;
	private boolean mVisible;
	private int[] mResult;
	private MenuObject mOpenSubMenu;

	private int mPressedItem = -1;
	private int mPressX, mPressY, mLastPointerY;
	private boolean mDragging;
	private SpriteObject mPressedArrow;

	/**
	 * One entry of the menu. Its position is laid out relative to the top of the column.
	 */
	private static class Item
	{
		int type;
		String text;
		Image[] icons;
		SpriteObject icon;
		String[] switchTexts;
		Image[] switchIcons;
		SpriteObject switchIcon;
		int event;
		int value;
		MenuObject subMenu;

		String[] lines;
		int y, height;
	}

	/**
	 * Sets the fonts every menu created afterwards starts with.
	 */
	public static void setDefaultImageFonts(ImageFont titleFont, ImageFont textFont, ImageFont selectionFont)
	{
		smTitleFont = titleFont;
		smTextFont = textFont;
		smSelectionFont = selectionFont;
	}

	/**
	 * Sets the arrows shown when a column scrolls. Their animations are 0 normal, 1 pressed and 2
	 * when there is nothing more to scroll that way.
	 */
	public static void setScrollArrowsDvc(SpriteObject up, SpriteObject down)
	{
		smArrowUp = up;
		smArrowDown = down;
	}

	/**
	 * Sets the arrows of screen type 3. Their animations are 0 normal and 1 pressed.
	 */
	public static void setHorizontalScrollArrows(SpriteObject left, SpriteObject right)
	{
		smArrowLeft = left;
		smArrowRight = right;
	}

	/**
	 * Breaks a text into lines no wider than width: at the \n line breaks, then between words. A
	 * word wider than a line stands on a line of its own.
	 * @param width the line width in pixels; 0 or less only breaks at the line breaks.
	 * @return the lines; none for a null text.
	 */
	public static String[] splitString(String text, ImageFont font, int width)
	{
		Vector lines = new Vector();
		if (text != null)
		{
			int start = 0;
			while (true)
			{
				int end = text.indexOf("\\n", start);
				String paragraph = end == -1 ? text.substring(start) : text.substring(start, end);
				if (width <= 0 || font == null)
				{
					lines.addElement(paragraph);
				}
				else
				{
					wrapParagraph(paragraph, font, width, lines);
				}
				if (end == -1)
				{
					break;
				}
				start = end + 2;
			}
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	private static void wrapParagraph(String paragraph, ImageFont font, int width, Vector lines)
	{
		String line = "";
		int pos = 0;
		while (pos < paragraph.length())
		{
			int wordEnd = paragraph.indexOf(' ', pos);
			if (wordEnd == -1)
			{
				wordEnd = paragraph.length();
			}
			String word = paragraph.substring(pos, wordEnd);
			String joined = line.length() == 0 ? word : line + " " + word;
			if (font.stringWidth(joined) <= width)
			{
				line = joined;
			}
			else
			{
				if (line.length() != 0)
				{
					lines.addElement(line);
				}
				line = word;
			}
			pos = wordEnd + 1;
		}
		lines.addElement(line);
	}

	/**
	 * @param type 3 shows one item at a time between horizontal arrows, any other type a column.
	 * @param maxItemCount the number of item indexes.
	 * @param alignment 1 centres the lines horizontally, 2 the column vertically; type 3 centres
	 *        both ways.
	 */
	public void setScreen(int type, int maxItemCount, int alignment)
	{
		mType = type;
		// The one item of a type 3 screen sits centred between the arrows.
		mAlignment = type == SCREEN_TYPE_HORIZONTAL ? 3 : alignment;
		mItems = new Item[maxItemCount];
		mLayoutDone = false;
	}

	public void setStyle(int style)
	{
		mStyle = style;
		mLayoutDone = false;
	}

	public int getStyle()
	{
		return mStyle;
	}

	/**
	 * @param borderStyle 0 for a border one pixel wide; each step adds a pixel.
	 */
	public void setBorderStyle(int borderStyle)
	{
		mBorderStyle = borderStyle;
	}

	/**
	 * Sets the title, text and selection fonts; a null keeps that font.
	 */
	public void setImageFonts(ImageFont titleFont, ImageFont textFont, ImageFont selectionFont)
	{
		if (titleFont != null)
		{
			mTitleFont = titleFont;
		}
		if (textFont != null)
		{
			mTextFont = textFont;
		}
		if (selectionFont != null)
		{
			mSelectionFont = selectionFont;
		}
		mLayoutDone = false;
	}

	public void setTextImageFont(ImageFont textFont)
	{
		setImageFonts(null, textFont, null);
	}

	/**
	 * Sets the title bar; a null title and background remove it.
	 * @param backgroundPosition 0 left, 1 centred, 2 right, for the background and the title.
	 */
	public void setTitleBar(String title, Image background, int backgroundPosition)
	{
		mTitle = title;
		mTitleImage = background;
		mTitleSprite = null;
		mTitleAlignment = backgroundPosition;
		mLayoutDone = false;
	}

	public void setTitleBarDvc(String title, SpriteObject background, int backgroundPosition)
	{
		setTitleBar(title, null, backgroundPosition);
		mTitleSprite = background;
	}

	/**
	 * @param type 0 selectable, 1 text only.
	 * @param icons the icon, the first image drawn left of the text; may be null.
	 * @param event the event an activated selectable item returns, -1 for none.
	 */
	public void setItem(int index, int type, String text, Image[] icons, int event)
	{
		Item item = newItem(index, type, text, event);
		item.icons = icons;
	}

	public void setItemDvc(int index, int type, String text, SpriteObject icon, int event)
	{
		Item item = newItem(index, type, text, event);
		item.icon = icon;
	}

	/**
	 * A selectable item that steps to its next label each time it is activated, then returns its
	 * event. Its value is the index of the label shown.
	 */
	public void setSwitchItem(int index, String text, Image[] icons, String[] switchTexts, Image[] switchIcons, int event)
	{
		Item item = newItem(index, ITEM_TYPE_SWITCH, text, event);
		item.icons = icons;
		item.switchTexts = switchTexts;
		item.switchIcons = switchIcons;
	}

	public void setSwitchItemDvc(int index, String text, SpriteObject icon, String[] switchTexts, SpriteObject switchIcons, int event)
	{
		Item item = newItem(index, ITEM_TYPE_SWITCH, text, event);
		item.icon = icon;
		item.switchTexts = switchTexts;
		item.switchIcon = switchIcons;
	}

	/**
	 * Slider items are off in this build (Statics.ENABLE_SLIDER_ITEMS), so nothing is added.
	 */
	public void setSliderItem(int index, String text, Image[] icons, int defaultValue, int maxValue, int event)
	{
	}

	/**
	 * Slider items are off in this build (Statics.ENABLE_SLIDER_ITEMS), so nothing is added.
	 */
	public void setSliderItemDvc(int index, String text, SpriteObject icon, int defaultValue, int maxValue, int event)
	{
	}

	/**
	 * Input items are off in this build (Statics.ENABLE_INPUT_ITEMS), so nothing is added.
	 */
	public void setInputItem(int index, int inputType, String text, String label, Image[] icons, int maxLength, int event)
	{
	}

	/**
	 * Input items are off in this build (Statics.ENABLE_INPUT_ITEMS), so nothing is added.
	 */
	public void setInputItemDvc(int index, int inputType, String text, String label, SpriteObject icon, int maxLength, int event)
	{
	}

	/**
	 * Sets the menu shown in this one's place when the item is activated; its softkey closes it
	 * again.
	 */
	public void setSubMenuItem(int index, MenuObject subMenu)
	{
		if (mItems[index] != null)
		{
			mItems[index].subMenu = subMenu;
		}
	}

	private Item newItem(int index, int type, String text, int event)
	{
		Item item = new Item();
		item.type = type;
		item.text = text;
		item.event = event;
		mItems[index] = item;
		mLayoutDone = false;
		return item;
	}

	public void destroyItem(int index)
	{
		mItems[index] = null;
		mLayoutDone = false;
	}

	/**
	 * Lays the items out again after items were added or destroyed.
	 * @param resetSelection true selects the first selectable item; false keeps the selection
	 *        unless its item is gone.
	 */
	public void calculateItemLayout(boolean resetSelection)
	{
		if (resetSelection || !isSelectable(mSelectedItem))
		{
			mSelectedItem = nextSelectable(-1, 1);
			if (mSelectedItem == -1)
			{
				mSelectedItem = 0;
			}
		}
		mLayoutDone = false;
		layout();
		scrollToSelection();
	}

	/**
	 * @return the value of a switch item: the index of the label shown.
	 */
	public int getItemIntValue(int index)
	{
		return mItems[index] == null ? 0 : mItems[index].value;
	}

	public void setItemIntValue(int index, int value)
	{
		if (mItems[index] != null)
		{
			mItems[index].value = value;
		}
	}

	/**
	 * @param softkeyId the softkey, -1 for none.
	 * @param which 0 for the positive softkey, 1 for the negative one.
	 */
	public void setSoftkey(int softkeyId, int which)
	{
		mSoftkeys[which] = softkeyId;
	}

	public void setSize(int width, int height)
	{
		mWidth = width;
		mHeight = height;
		mLayoutDone = false;
	}

	public void setBounds(int x, int y, int width, int height)
	{
		mX = x;
		mY = y;
		setSize(width, height);
	}

	/**
	 * @return the width the title and the items need, at most maxWidth.
	 */
	public int getPreferredWidth(int maxWidth)
	{
		int width = mTitle != null && mTitleFont != null ? mTitleFont.stringWidth(mTitle) : 0;
		for (int i = 0; i < mItems.length; i++)
		{
			Item item = mItems[i];
			if (item != null)
			{
				ImageFont font = getItemFont(i);
				String[] lines = splitString(getItemText(item), font, 0);
				for (int j = 0; j < lines.length; j++)
				{
					width = Math.max(width, font.stringWidth(lines[j]) + getIconWidth(item));
				}
				if (lines.length == 0)
				{
					width = Math.max(width, getIconWidth(item));
				}
			}
		}
		int itemMargin = mType == SCREEN_TYPE_HORIZONTAL ? getHorizontalArrowWidth() + Statics.ITEM_X_MARGIN : Statics.ITEM_X_MARGIN;
		return Math.min(maxWidth, width + 2 * (Statics.SCREEN_X_MARGIN + itemMargin));
	}

	/**
	 * @return the height the title and the items need at this width, at most maxHeight.
	 */
	public int getPreferredHeight(int width, int maxHeight)
	{
		layoutColumn(getColumnWidth(width));
		int height = mTitleHeight + 2 * Statics.SCREEN_Y_MARGIN + mColumnHeight;
		mLayoutDone = false;
		return Math.min(maxHeight, height);
	}

	/**
	 * @return the x the menu was last drawn at or placed at.
	 */
	public int getX()
	{
		return mX;
	}

	public int getY()
	{
		return mY;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public void setSelectedItem(int index)
	{
		mSelectedItem = index;
		if (mLayoutDone)
		{
			scrollToSelection();
		}
	}

	public int getSelectedItem()
	{
		return mSelectedItem;
	}

	/**
	 * Shows the menu: puts its softkeys on screen and lets it take pointer input.
	 */
	public void setVisible()
	{
		mVisible = true;
		mPressedItem = -1;
		mPressedArrow = null;
		mDragging = false;
		if (mSoftkeys[0] != -1)
		{
			Toolkit.setSoftKey(mSoftkeys[0], 0);
		}
		if (mSoftkeys[1] != -1)
		{
			Toolkit.setSoftKey(mSoftkeys[1], 1);
		}
	}

	/**
	 * Drops the items and sub menus; the menu is not used afterwards.
	 */
	public void releaseScreen()
	{
		for (int i = 0; i < mItems.length; i++)
		{
			if (mItems[i] != null && mItems[i].subMenu != null)
			{
				mItems[i].subMenu.releaseScreen();
			}
			mItems[i] = null;
		}
		mOpenSubMenu = null;
		mVisible = false;
	}

	public int[] logicUpdate(int timeDeltaMs)
	{
		if (mOpenSubMenu != null)
		{
			int[] result = mOpenSubMenu.logicUpdate(timeDeltaMs);
			if (result != null && result[0] == 0)
			{
				// Any softkey of the sub menu closes it and brings back this menu's softkeys.
				mOpenSubMenu = null;
				Toolkit.removeAllSoftKeys();
				setVisible();
				return null;
			}
			return result;
		}

		for (int i = 0; i < mItems.length; i++)
		{
			if (mItems[i] != null && mItems[i].icon != null)
			{
				mItems[i].icon.logicUpdate(timeDeltaMs);
			}
		}
		if (mTitleSprite != null)
		{
			mTitleSprite.logicUpdate(timeDeltaMs);
		}
		if (mStyle == STYLE_NO_BACKGROUND && Game.mMenuSelectedItemSprite != null)
		{
			Game.mMenuSelectedItemSprite.logicUpdate(timeDeltaMs);
		}

		int[] result = mResult;
		mResult = null;
		return result;
	}

	public void doDraw(Graphics g, int x, int y)
	{
		mX = x;
		mY = y;
		doDraw(g);
	}

	public void doDraw(Graphics g)
	{
		if (mOpenSubMenu != null)
		{
			mOpenSubMenu.doDraw(g, mX, mY);
			return;
		}
		layout();

		if (mStyle != STYLE_NO_BACKGROUND)
		{
			int border = mBorderStyle + 1;
			g.setColor(Statics.BORDER_COLOR);
			g.fillRect(mX, mY, mWidth, mHeight);
			g.setColor(Statics.BACKGROUND_COLOR);
			g.fillRect(mX + border, mY + border, mWidth - 2 * border, mHeight - 2 * border);
		}
		drawTitleBar(g);

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int top = mY + mContentY;
		int left = Math.max(clipX, mX + mContentX);
		int right = Math.min(clipX + clipW, mX + mContentX + mContentWidth);
		int visibleTop = Math.max(clipY, top);
		int visibleBottom = Math.min(clipY + clipH, top + mContentHeight);
		if (left < right && visibleTop < visibleBottom)
		{
			g.setClip(left, visibleTop, right - left, visibleBottom - visibleTop);
			int columnTop = top - mScrollY;
			if ((mAlignment & 2) != 0 && mColumnHeight < mContentHeight)
			{
				columnTop += (mContentHeight - mColumnHeight) >> 1;
			}
			for (int i = 0; i < mItems.length; i++)
			{
				if (mItems[i] != null && (mType != SCREEN_TYPE_HORIZONTAL || i == mSelectedItem))
				{
					drawItem(g, i, columnTop);
				}
			}
			g.setClip(clipX, clipY, clipW, clipH);
		}
		drawArrows(g);
	}

	private void drawTitleBar(Graphics g)
	{
		if (mTitleHeight == 0)
		{
			return;
		}
		if (mTitleSprite != null)
		{
			int x = alignInRow(mTitleSprite.getWidth(), mX, mWidth, mTitleAlignment);
			mTitleSprite.draw(g, x + mTitleSprite.getPivotX(), mY + mTitleSprite.getPivotY());
		}
		else if (mTitleImage != null)
		{
			int x = alignInRow(mTitleImage.getWidth(), mX, mWidth, mTitleAlignment);
			g.drawImage(mTitleImage, x, mY, Graphics.TOP | Graphics.LEFT);
		}
		else if (mStyle != STYLE_NO_BACKGROUND)
		{
			int border = mBorderStyle + 1;
			g.setColor(Statics.TITLE_BAR_COLOR);
			g.fillRect(mX + border, mY + border, mWidth - 2 * border, mTitleHeight - border);
		}
		if (mTitle != null && mTitleFont != null)
		{
			int x = alignInRow(mTitleFont.stringWidth(mTitle), mX + Statics.SCREEN_X_MARGIN, mWidth - 2 * Statics.SCREEN_X_MARGIN, mTitleAlignment);
			mTitleFont.drawString(g, mTitle, x, mY + ((mTitleHeight - mTitleFont.getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
		}
	}

	private void drawItem(Graphics g, int index, int columnTop)
	{
		Item item = mItems[index];
		int top = columnTop + item.y;
		int left = mX + mContentX;
		boolean selected = index == mSelectedItem && isSelectable(index);
		if (selected)
		{
			if (mStyle == STYLE_NO_BACKGROUND && Game.mMenuSelectedItemSprite != null)
			{
				SpriteObject sprite = Game.mMenuSelectedItemSprite;
				sprite.draw(g, left + ((mContentWidth - sprite.getWidth()) >> 1) + sprite.getPivotX(), top + ((item.height - sprite.getHeight()) >> 1) + sprite.getPivotY());
			}
			else if (mStyle != STYLE_NO_BACKGROUND)
			{
				g.setColor(Statics.SELECTED_BACKGROUND_COLOR);
				g.fillRect(left, top, mContentWidth, item.height);
			}
		}
		if (item.type != 1)
		{
			top += Statics.ITEM_Y_MARGIN;
		}

		// Lines were laid out with the measuring font; the text font may be lower, so it is
		// centred in each line.
		ImageFont measure = getItemFont(index);
		ImageFont font = selected ? mSelectionFont : mTextFont;
		int iconWidth = getIconWidth(item);
		int blockLeft = left + (item.type != 1 ? Statics.ITEM_X_MARGIN : 0);
		if ((mAlignment & 1) != 0)
		{
			// Centred lines: the icon stands left of the widest one.
			int textWidth = 0;
			for (int i = 0; i < item.lines.length; i++)
			{
				textWidth = Math.max(textWidth, font.stringWidth(item.lines[i]));
			}
			blockLeft = left + ((mContentWidth - iconWidth - textWidth) >> 1);
		}

		Image iconImage = getIconImage(item, selected);
		if (iconImage != null)
		{
			g.drawImage(iconImage, blockLeft, top, Graphics.TOP | Graphics.LEFT);
		}
		else if (item.icon != null || item.switchIcon != null)
		{
			SpriteObject icon = item.icon != null ? item.icon : item.switchIcon;
			if (icon == item.switchIcon && item.value < icon.getAnimationCount() && icon.getCurrentAnimationIndex() != item.value)
			{
				icon.setAnimation(item.value, -1, false);
			}
			icon.draw(g, blockLeft + icon.getPivotX(), top + icon.getPivotY());
		}

		int lineHeight = measure.getHeight() + Statics.TEXT_LINE_Y_MARGIN;
		top += (measure.getHeight() - font.getHeight()) >> 1;
		for (int i = 0; i < item.lines.length; i++)
		{
			int x = blockLeft + iconWidth;
			if ((mAlignment & 1) != 0)
			{
				x = left + iconWidth + ((mContentWidth - iconWidth - font.stringWidth(item.lines[i])) >> 1);
			}
			font.drawString(g, item.lines[i], x, top + i * lineHeight, Graphics.TOP | Graphics.LEFT);
		}
	}

	private void drawArrows(Graphics g)
	{
		if (mType == SCREEN_TYPE_HORIZONTAL)
		{
			if (countSelectable() > 1)
			{
				drawArrow(g, smArrowLeft, getArrowX(smArrowLeft), getArrowY(smArrowLeft), 0);
				drawArrow(g, smArrowRight, getArrowX(smArrowRight), getArrowY(smArrowRight), 0);
			}
		}
		else if (mScrolling)
		{
			drawArrow(g, smArrowUp, getArrowX(smArrowUp), getArrowY(smArrowUp), mScrollY > 0 ? 0 : 2);
			drawArrow(g, smArrowDown, getArrowX(smArrowDown), getArrowY(smArrowDown), mScrollY < getMaxScroll() ? 0 : 2);
		}
	}

	private void drawArrow(Graphics g, SpriteObject arrow, int x, int y, int animation)
	{
		if (arrow != null)
		{
			if (arrow == mPressedArrow)
			{
				animation = 1;
			}
			if (animation < arrow.getAnimationCount() && arrow.getCurrentAnimationIndex() != animation)
			{
				arrow.setAnimation(animation, -1, false);
			}
			arrow.draw(g, x + arrow.getPivotX(), y + arrow.getPivotY());
		}
	}

	/**
	 * @return the left edge of an arrow: the vertical ones at the right of the column, left and
	 *         right at the sides of the box.
	 */
	private int getArrowX(SpriteObject arrow)
	{
		if (arrow == smArrowLeft)
		{
			return mX + Statics.SCREEN_X_MARGIN;
		}
		return mX + mWidth - Statics.SCREEN_X_MARGIN - arrow.getWidth();
	}

	private int getArrowY(SpriteObject arrow)
	{
		if (arrow == smArrowUp)
		{
			return mY + mContentY;
		}
		else if (arrow == smArrowDown)
		{
			return mY + mContentY + mContentHeight - arrow.getHeight();
		}
		return mY + mContentY + ((mContentHeight - arrow.getHeight()) >> 1);
	}

	private boolean isOnArrow(SpriteObject arrow, int x, int y)
	{
		if (arrow == null)
		{
			return false;
		}
		int left = getArrowX(arrow);
		int top = getArrowY(arrow);
		return x >= left && x < left + arrow.getWidth() && y >= top && y < top + arrow.getHeight();
	}

	public void keyEventOccurred(int keyCode, int eventType)
	{
		if (mOpenSubMenu != null)
		{
			mOpenSubMenu.keyEventOccurred(keyCode, eventType);
			return;
		}
		if (eventType == 3)
		{
			if (keyCode != -1 && (keyCode == mSoftkeys[0] || keyCode == mSoftkeys[1]))
			{
				mResult = new int[] { 0, keyCode };
			}
			return;
		}
		if (eventType != 0)
		{
			return;
		}
		layout();
		switch (Toolkit.getToolkitGameAction(keyCode))
		{
			case 9:
				moveSelection(-1);
				break;
			case 15:
				moveSelection(1);
				break;
			case 11:
				if (mType == SCREEN_TYPE_HORIZONTAL)
				{
					cycleSelection(-1);
				}
				break;
			case 13:
				if (mType == SCREEN_TYPE_HORIZONTAL)
				{
					cycleSelection(1);
				}
				break;
			case 12:
				activateItem(mSelectedItem);
				break;
			default:
				break;
		}
	}

	/**
	 * @param x the x on screen.
	 * @param y the y on screen.
	 * @param type 0 pressed, 2 dragged, 1 released.
	 */
	public void pointerEventOccurred(int x, int y, int type)
	{
		if (mOpenSubMenu != null)
		{
			mOpenSubMenu.pointerEventOccurred(x, y, type);
			return;
		}
		if (!mVisible)
		{
			return;
		}
		layout();
		if (type == 0)
		{
			mPressX = x;
			mPressY = y;
			mLastPointerY = y;
			mDragging = false;
			mPressedArrow = null;
			mPressedItem = -1;
			SpriteObject[] arrows = mType == SCREEN_TYPE_HORIZONTAL ? new SpriteObject[] { smArrowLeft, smArrowRight } : mScrolling ? new SpriteObject[] { smArrowUp, smArrowDown } : new SpriteObject[0];
			for (int i = 0; i < arrows.length; i++)
			{
				if (isOnArrow(arrows[i], x, y))
				{
					mPressedArrow = arrows[i];
					return;
				}
			}
			mPressedItem = getItemAt(x, y);
			if (isSelectable(mPressedItem) && mType != SCREEN_TYPE_HORIZONTAL)
			{
				mSelectedItem = mPressedItem;
			}
		}
		else if (type == 2)
		{
			if (mPressedArrow == null && mScrolling && (mDragging || Math.abs(y - mPressY) > DRAG_THRESHOLD || Math.abs(x - mPressX) > DRAG_THRESHOLD))
			{
				mDragging = true;
				mPressedItem = -1;
				scrollBy(mLastPointerY - y);
			}
			mLastPointerY = y;
		}
		else if (type == 1)
		{
			if (mPressedArrow != null)
			{
				if (isOnArrow(mPressedArrow, x, y))
				{
					if (mPressedArrow == smArrowLeft)
					{
						cycleSelection(-1);
					}
					else if (mPressedArrow == smArrowRight)
					{
						cycleSelection(1);
					}
					else
					{
						scrollBy((mPressedArrow == smArrowUp ? -1 : 1) * getScrollStep());
					}
				}
			}
			else if (!mDragging && mPressedItem != -1 && getItemAt(x, y) == mPressedItem)
			{
				if (mType == SCREEN_TYPE_HORIZONTAL)
				{
					// A tap on the left half shows the previous item, on the right half the next.
					cycleSelection(x < mX + (mWidth >> 1) ? -1 : 1);
				}
				else
				{
					activateItem(mPressedItem);
				}
			}
			mPressedArrow = null;
			mPressedItem = -1;
			mDragging = false;
		}
	}

	/**
	 * @return the item at a point on screen, or -1.
	 */
	private int getItemAt(int x, int y)
	{
		if (x < mX + mContentX || x >= mX + mContentX + mContentWidth || y < mY + mContentY || y >= mY + mContentY + mContentHeight)
		{
			return -1;
		}
		if (mType == SCREEN_TYPE_HORIZONTAL)
		{
			return mSelectedItem;
		}
		int columnY = y - (mY + mContentY) + mScrollY;
		if ((mAlignment & 2) != 0 && mColumnHeight < mContentHeight)
		{
			columnY -= (mContentHeight - mColumnHeight) >> 1;
		}
		for (int i = 0; i < mItems.length; i++)
		{
			if (mItems[i] != null && columnY >= mItems[i].y && columnY < mItems[i].y + mItems[i].height)
			{
				return i;
			}
		}
		return -1;
	}

	private void activateItem(int index)
	{
		if (!isSelectable(index))
		{
			return;
		}
		Item item = mItems[index];
		if (item.subMenu != null && Statics.ENABLE_SUB_MENUS)
		{
			mOpenSubMenu = item.subMenu;
			mOpenSubMenu.setBounds(mX, mY, mWidth, mHeight);
			Toolkit.removeAllSoftKeys();
			mOpenSubMenu.setVisible();
			return;
		}
		if (item.type == ITEM_TYPE_SWITCH && item.switchTexts != null && item.switchTexts.length > 0)
		{
			item.value = (item.value + 1) % item.switchTexts.length;
			mLayoutDone = false;
		}
		if (item.event != -1)
		{
			mResult = new int[] { 1, item.event };
		}
	}

	/**
	 * Moves the selection to the next selectable item that way, or scrolls a text screen that
	 * has none.
	 */
	private void moveSelection(int direction)
	{
		if (mType == SCREEN_TYPE_HORIZONTAL)
		{
			return;
		}
		int next = nextSelectable(mSelectedItem, direction);
		if (next != -1)
		{
			mSelectedItem = next;
			scrollToSelection();
		}
		else
		{
			scrollBy(direction * getScrollStep());
		}
	}

	private void cycleSelection(int direction)
	{
		int next = nextSelectable(mSelectedItem, direction);
		if (next == -1)
		{
			next = nextSelectable(direction > 0 ? -1 : mItems.length, direction);
		}
		if (next != -1)
		{
			mSelectedItem = next;
		}
	}

	private int nextSelectable(int from, int direction)
	{
		for (int i = from + direction; i >= 0 && i < mItems.length; i += direction)
		{
			if (isSelectable(i))
			{
				return i;
			}
		}
		return -1;
	}

	private boolean isSelectable(int index)
	{
		return index >= 0 && index < mItems.length && mItems[index] != null && mItems[index].type != 1;
	}

	private int countSelectable()
	{
		int count = 0;
		for (int i = 0; i < mItems.length; i++)
		{
			if (isSelectable(i))
			{
				count++;
			}
		}
		return count;
	}

	private void scrollToSelection()
	{
		if (mType != SCREEN_TYPE_HORIZONTAL && isSelectable(mSelectedItem))
		{
			Item item = mItems[mSelectedItem];
			if (item.y < mScrollY)
			{
				mScrollY = item.y;
			}
			else if (item.y + item.height > mScrollY + mContentHeight)
			{
				mScrollY = item.y + item.height - mContentHeight;
			}
			scrollBy(0);
		}
	}

	private void scrollBy(int dy)
	{
		mScrollY = Math.max(0, Math.min(getMaxScroll(), mScrollY + dy));
	}

	private int getMaxScroll()
	{
		return Math.max(0, mColumnHeight - mContentHeight);
	}

	private int getScrollStep()
	{
		return mTextFont.getHeight() + Statics.TEXT_LINE_Y_MARGIN;
	}

	/**
	 * Lays the title and items out in the current size, once after each change.
	 */
	private void layout()
	{
		if (mLayoutDone)
		{
			return;
		}
		int width = getColumnWidth(mWidth);
		layoutColumn(width);
		mContentX = (mWidth - width) >> 1;
		mContentY = mTitleHeight + Statics.SCREEN_Y_MARGIN;
		mContentHeight = Math.max(0, mHeight - mContentY - Statics.SCREEN_Y_MARGIN);
		mScrolling = mType != SCREEN_TYPE_HORIZONTAL && mColumnHeight > mContentHeight;
		if (mScrolling && smArrowUp != null)
		{
			// The column makes room for the scroll arrows at its right.
			width -= smArrowUp.getWidth() + Statics.ITEM_X_MARGIN;
			layoutColumn(width);
		}
		mContentWidth = width;
		mLayoutDone = true;
		scrollBy(0);
	}

	/**
	 * @return the width of the column in a menu this wide, between the margins and, in screen
	 *         type 3, the arrows.
	 */
	private int getColumnWidth(int menuWidth)
	{
		int width = menuWidth - 2 * Statics.SCREEN_X_MARGIN;
		if (mType == SCREEN_TYPE_HORIZONTAL)
		{
			width -= 2 * getHorizontalArrowWidth();
		}
		return width;
	}

	/**
	 * Measures the title and lays the items out in a column of this width; in screen type 3 all
	 * items take the same place.
	 */
	private void layoutColumn(int width)
	{
		mTitleHeight = 0;
		if (mTitle != null && mTitleFont != null)
		{
			mTitleHeight = mTitleFont.getHeight() + 2 * Statics.ITEM_Y_MARGIN;
		}
		if (mTitleSprite != null)
		{
			mTitleHeight = Math.max(mTitleHeight, mTitleSprite.getHeight());
		}
		else if (mTitleImage != null)
		{
			mTitleHeight = Math.max(mTitleHeight, mTitleImage.getHeight());
		}

		int y = 0;
		mColumnHeight = 0;
		for (int i = 0; i < mItems.length; i++)
		{
			Item item = mItems[i];
			if (item == null)
			{
				continue;
			}
			ImageFont font = getItemFont(i);
			int iconWidth = getIconWidth(item);
			int padding = item.type != 1 ? Statics.ITEM_X_MARGIN : 0;
			item.lines = splitString(getItemText(item), font, width - iconWidth - 2 * padding);
			int textHeight = item.lines.length * (font.getHeight() + Statics.TEXT_LINE_Y_MARGIN) - Statics.TEXT_LINE_Y_MARGIN;
			item.height = Math.max(textHeight, getIconHeight(item));
			if (item.type != 1)
			{
				item.height += 2 * Statics.ITEM_Y_MARGIN;
			}
			if (mType == SCREEN_TYPE_HORIZONTAL)
			{
				item.y = 0;
				mColumnHeight = Math.max(mColumnHeight, item.height);
			}
			else
			{
				if (y > 0)
				{
					y += Statics.ITEM_Y_MARGIN;
				}
				item.y = y;
				y += item.height;
				mColumnHeight = y;
			}
		}
	}

	/**
	 * @return the text shown: a switch item's text with its current label after it.
	 */
	private static String getItemText(Item item)
	{
		if (item.type == ITEM_TYPE_SWITCH && item.switchTexts != null && item.value < item.switchTexts.length)
		{
			return item.text == null ? item.switchTexts[item.value] : item.text + " " + item.switchTexts[item.value];
		}
		return item.text;
	}

	/**
	 * @return the font an item is measured with: the taller of the text and selection fonts for
	 *         selectable items, so selecting one does not move the others.
	 */
	private ImageFont getItemFont(int index)
	{
		if (isSelectable(index) && mSelectionFont != null && mSelectionFont.getHeight() > mTextFont.getHeight())
		{
			return mSelectionFont;
		}
		return mTextFont;
	}

	private static Image getIconImage(Item item, boolean selected)
	{
		Image[] icons = item.type == ITEM_TYPE_SWITCH && item.switchIcons != null ? item.switchIcons : item.icons;
		if (icons == null || icons.length == 0)
		{
			return null;
		}
		int index = item.type == ITEM_TYPE_SWITCH && item.switchIcons != null ? item.value : (selected ? 1 : 0);
		return icons[Math.min(index, icons.length - 1)];
	}

	private static int getIconWidth(Item item)
	{
		Image image = getIconImage(item, false);
		SpriteObject icon = item.icon != null ? item.icon : item.switchIcon;
		int width = image != null ? image.getWidth() : icon != null ? icon.getWidth() : 0;
		return width > 0 && item.text != null ? width + Statics.ITEM_X_MARGIN : width;
	}

	private static int getIconHeight(Item item)
	{
		Image image = getIconImage(item, false);
		SpriteObject icon = item.icon != null ? item.icon : item.switchIcon;
		return image != null ? image.getHeight() : icon != null ? icon.getHeight() : 0;
	}

	private static int getHorizontalArrowWidth()
	{
		int width = 0;
		if (smArrowLeft != null)
		{
			width = smArrowLeft.getWidth();
		}
		if (smArrowRight != null)
		{
			width = Math.max(width, smArrowRight.getWidth());
		}
		return width + Statics.ITEM_X_MARGIN;
	}

	/**
	 * @return the left edge of something this wide in a row: 0 left, 1 centred, 2 right.
	 */
	private static int alignInRow(int width, int rowX, int rowWidth, int alignment)
	{
		if (alignment == 1)
		{
			return rowX + ((rowWidth - width) >> 1);
		}
		else if (alignment == 2)
		{
			return rowX + rowWidth - width;
		}
		return rowX;
	}
}
