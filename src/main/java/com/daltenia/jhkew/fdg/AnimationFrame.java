package com.daltenia.jhkew.fdg;

/**
 * One frame of an Animation: its renderables, collision boxes and the effects buffer that
 * SpriteObject draws it through.
 */
public class AnimationFrame
{
	/** Renderable type of an image: {1, x, y, image id, 0}. */
	public static final int RENDERABLE_IMAGE = 1;

	/** Renderable type of a filled rectangle: {2, x, y, width, height, argb}. */
	public static final int RENDERABLE_FILLED_RECT = 2;

	private int mDuration;
	private int mColorModification;
	private int mWidth;
	private int mHeight;

	/**
	 * Positions are relative to the top-left corner of the animation's bounding box.
	 */
	private int[][] mRenderables;
	private CollisionBox[] mCollisionBoxes;
	private GraphicsBuffer mGraphicsBuffer = new GraphicsBuffer();

	AnimationFrame(int duration, int colorModification, int width, int height, int[][] renderables, CollisionBox[] collisionBoxes)
	{
		mDuration = duration;
		mColorModification = colorModification;
		mWidth = width;
		mHeight = height;
		mRenderables = renderables;
		mCollisionBoxes = collisionBoxes;
	}

	int getDuration()
	{
		return mDuration;
	}

	int getColorModification()
	{
		return mColorModification;
	}

	public GraphicsBuffer getGraphicsBuffer()
	{
		return mGraphicsBuffer;
	}

	/**
	 * The buffer keeps this frame's pixels once it has been filled; a frame never changes.
	 */
	public boolean isGraphicsBufferCached()
	{
		return mGraphicsBuffer.isFilled();
	}

	/**
	 * The animation layout has no nested renderables.
	 */
	public boolean hasNestedAnimations()
	{
		return false;
	}

	public int[][] getRenderables()
	{
		return mRenderables;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public CollisionBox[] getCollisionBoxes()
	{
		return mCollisionBoxes;
	}

	public CollisionBox getCollisionBox(int id)
	{
		return mCollisionBoxes[id];
	}
}
