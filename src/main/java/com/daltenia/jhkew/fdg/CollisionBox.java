package com.daltenia.jhkew.fdg;

/**
 * A rectangle of an animation frame, relative to the animation's pivot.
 */
public class CollisionBox
{
	private int mX;
	private int mY;
	private int mWidth;
	private int mHeight;

	public CollisionBox(int x, int y, int width, int height)
	{
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}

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
}
