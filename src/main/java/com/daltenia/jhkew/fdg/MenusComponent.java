package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the in-game menu widgets. A component's position is relative to the group it was
 * added to; getX and getY give its position on screen.
 */
public abstract class MenusComponent
{
	protected int mX, mY, mWidth, mHeight;
	protected MenusGroup mParent;

	public void setX(int x)
	{
		mX = x;
	}

	public void setY(int y)
	{
		mY = y;
	}

	public void setWidth(int width)
	{
		mWidth = width;
	}

	public void setHeight(int height)
	{
		mHeight = height;
	}

	/**
	 * @return the x on screen: the own x plus the parent's.
	 */
	public int getX()
	{
		return mParent == null ? mX : mX + mParent.getX();
	}

	/**
	 * @return the y on screen: the own y plus the parent's.
	 */
	public int getY()
	{
		return mParent == null ? mY : mY + mParent.getY();
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public void setParent(MenusGroup parent)
	{
		mParent = parent;
	}

	public void reset()
	{
	}

	/**
	 * @return an event for the outer scope, or -1 for none.
	 */
	public int update(int deltaTime)
	{
		return -1;
	}

	/**
	 * @param x the x on screen.
	 * @param y the y on screen.
	 * @param event 0 pressed, 2 dragged, 1 released.
	 */
	public void pointerEvent(int x, int y, int event)
	{
	}

	public abstract void draw(Graphics g, boolean isActive);
}
