package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/**
 * A text button whose background animation is scaled to the size of its text. Its states work as
 * in IconButton: 0 idle, 1 pressed, 2 released over the button, which returns the event pair
 * once. A switch button (one with labels) shows the label of its value after the text and steps
 * to the next value each time it fires.
 */
public class ScalingButton implements IButton
{
	private int mPosX, mPosY;
	private int mWidth, mHeight;
	private int mAlignment;
	private int mTextAlignment;
	private String mText;
	private SpriteObject mButtonGraphics;
	private int[] mEvent = new int[2];
	private int mState;
	private int mNextState = -1;
	private ImageFont[] mFonts;
	private String[] mSwitchLabels;
	private int mSwitchValue;

	/**
	 * @param x the x of the anchor point.
	 * @param y the y of the anchor point.
	 * @param width the width, or -1 for the width of the background, widened to fit the text
	 *        with its widest label.
	 * @param height the height, or -1 for the height of the background, raised to fit the text.
	 * @param alignment where the anchor point is on the button (Graphics anchor bits).
	 * @param textAlignment where the text is in the button (Graphics anchor bits).
	 * @param buttonAnims the background animations: idle, then pressed.
	 * @param event the event the button returns.
	 * @param eventType the type returned with it.
	 * @param buttonState the state to start in.
	 * @param fonts the fonts by state: 0 idle, 1 pressed.
	 * @param switchIcons -1: the game's buttons have no switch icons.
	 * @param switchLabels the labels of the switch values, or null.
	 */
	public ScalingButton(int x, int y, int width, int height, int alignment, int textAlignment, String text, int[] buttonAnims, int event, int eventType, int buttonState, ImageFont[] fonts, int switchIcons, String[] switchLabels)
	{
		mButtonGraphics = SpriteObjectWrapper.loadSpriteObject(buttonAnims, true);
		mSwitchLabels = switchLabels;
		mText = text;
		mFonts = fonts;
		mEvent[0] = event;
		mEvent[1] = eventType;
		mState = buttonState;
		mAlignment = alignment;
		mTextAlignment = textAlignment;
		mHeight = (height != -1) ? height : Math.max(mButtonGraphics.getHeight(), getFont().getHeight() + 2 * Statics.ITEM_Y_MARGIN);
		mWidth = width;
		if (width == -1)
		{
			int textWidth = 0;
			for (int value = 0; value < getSwitchCount(); value++)
			{
				textWidth = Math.max(textWidth, getFont().stringWidth(getLabel(value)));
			}
			mWidth = Math.max(mButtonGraphics.getWidth(), textWidth + 2 * getPadding());
		}
		setPosition(x, y);
	}

	/**
	 * @param alignment where the anchor point given to setPosition is on the button.
	 */
	public void setAlignment(int alignment)
	{
		mAlignment = alignment;
	}

	/**
	 * Selects the label shown.
	 */
	public void setSwitchValue(int value)
	{
		mSwitchValue = value;
	}

	@Override
	public void doDraw(Graphics g)
	{
		int x = getX();
		int y = getY();
		SpriteObject background = mButtonGraphics;
		// The background is scaled about its pivot (its place inside the sprite, getPivotX/Y), so
		// the pivot goes where the scaled top-left corner lands on the button's.
		int scaleX = (mWidth << 10) / Math.max(1, background.getWidth());
		int scaleY = (mHeight << 10) / Math.max(1, background.getHeight());
		background.draw(g, null, 0, x + (background.getPivotX() * scaleX >> 10), y + (background.getPivotY() * scaleY >> 10), 0xFF808080, 0, scaleX, scaleY);

		ImageFont font = getFont();
		String text = getLabel(mSwitchValue);
		int textX = x + getPadding();
		if ((mTextAlignment & Graphics.HCENTER) != 0)
		{
			textX = x + ((mWidth - font.stringWidth(text)) >> 1);
		}
		else if ((mTextAlignment & Graphics.RIGHT) != 0)
		{
			textX = x + mWidth - getPadding() - font.stringWidth(text);
		}
		int textY = y + getPadding() / 2;
		if ((mTextAlignment & Graphics.VCENTER) != 0)
		{
			textY = y + ((mHeight - font.getHeight()) >> 1);
		}
		font.drawString(g, text, textX, textY, Graphics.TOP | Graphics.LEFT);
	}

	@Override
	public int getHeight()
	{
		return mHeight;
	}

	@Override
	public int getWidth()
	{
		return mWidth;
	}

	@Override
	public int[] logicUpdate(int timePassed)
	{
		// Like IconButton, pointer input only records mNextState and it is taken on here.
		if (mNextState != -1)
		{
			mState = mNextState;
			if (mButtonGraphics.getAnimationCount() > mState)
			{
				SpriteObjectWrapper.setAnimation(mButtonGraphics, mState, -1);
			}
			mNextState = -1;
		}

		if (mState == 2)
		{
			mState = 0;
			SpriteObjectWrapper.setAnimation(mButtonGraphics, mState, -2);
			if (mSwitchLabels != null)
			{
				mSwitchValue = (mSwitchValue + 1) % mSwitchLabels.length;
			}
			return mEvent;
		}
		mButtonGraphics.logicUpdate(timePassed);
		return null;
	}

	@Override
	public boolean pointerEventOccurred(int x, int y, int type)
	{
		int left = getX();
		int top = getY();
		boolean pointerTarget = x >= left && x <= left + mWidth && y >= top && y <= top + mHeight;

		// type 1 is a pointer release
		if (type == 1 && pointerTarget)
		{
			mNextState = 2;
		}
		else if (type != 1 && pointerTarget)
		{
			if (mState != 1)
			{
				mNextState = 1;
			}
		}
		else if (mState != 0)
		{
			mNextState = 0;
		}
		return pointerTarget;
	}

	/**
	 * @param x the x of the anchor point the alignment names.
	 * @param y the y of the anchor point the alignment names.
	 */
	@Override
	public void setPosition(int x, int y)
	{
		mPosX = x;
		mPosY = y;
	}

	/**
	 * A width or height of -1 keeps it.
	 */
	@Override
	public void setSize(int width, int height)
	{
		if (width != -1)
		{
			mWidth = width;
		}
		if (height != -1)
		{
			mHeight = height;
		}
	}

	/**
	 * @return the top edge, from the anchor point and the alignment.
	 */
	@Override
	public int getY()
	{
		return getEdge(mPosY, mHeight, Graphics.VCENTER, Graphics.BOTTOM);
	}

	/**
	 * @return the left edge, from the anchor point and the alignment.
	 */
	@Override
	public int getX()
	{
		return getEdge(mPosX, mWidth, Graphics.HCENTER, Graphics.RIGHT);
	}

	/**
	 * @return the left or top edge of a side this long whose anchor point is at position: its
	 *         centre if the alignment has the centre flag, its far edge if it has the far flag.
	 */
	private int getEdge(int position, int length, int centreFlag, int farFlag)
	{
		if ((mAlignment & centreFlag) != 0)
		{
			return position - (length >> 1);
		}
		else if ((mAlignment & farFlag) != 0)
		{
			return position - length;
		}
		return position;
	}

	@Override
	public void destroy()
	{
		mButtonGraphics.freeResources();
		// Any call after destroy fails because the sprite is gone.
		mButtonGraphics = null;
	}

	@Override
	public void resetState()
	{
		mState = 0;
		SpriteObjectWrapper.setAnimation(mButtonGraphics, mState, -2);
	}

	@Override
	public int getPivotX()
	{
		return 0;
	}

	@Override
	public int getPivotY()
	{
		return 0;
	}

	private ImageFont getFont()
	{
		return mFonts[Math.min(mState, 1)];
	}

	/**
	 * @return the space between the edges and the text: half the text height.
	 */
	private int getPadding()
	{
		return getFont().getHeight() >> 1;
	}

	private int getSwitchCount()
	{
		return mSwitchLabels != null ? mSwitchLabels.length : 1;
	}

	/**
	 * @return the text, followed by the label of the switch value if there are labels.
	 */
	private String getLabel(int value)
	{
		if (mSwitchLabels != null && value < mSwitchLabels.length)
		{
			return mText + " " + mSwitchLabels[value];
		}
		return mText;
	}
}
