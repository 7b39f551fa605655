package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A DaVinci animation: timed frames of renderables around a pivot, with optional timeline
 * channels. Instances come from DavinciUtilities.loadAnimation; the layout is described there.
 */
public class Animation
{
	/** Timeline channels: 0 colour, 1 x offset, 2 y offset, 3 and 4 scale (1024 = 1.0), 5 rotation. */
	public static final int TIMELINE_CHANNEL_COUNT = 6;

	private static final int[] TIMELINE_DEFAULTS = {0xFF808080, 0, 0, 1024, 1024, 0};

	private boolean mLoopingPreferenced;
	private int mX;
	private int mY;
	private int mWidth;
	private int mHeight;
	private AnimationFrame[] mFrames;
	private int[] mFrameStartTimes;
	private int mDuration;

	/** Per channel the key times and values, or null where the channel has no keys. */
	private int[][] mTimelineTimes;
	private int[][] mTimelineValues;
	private boolean mHasTimeline;

	/** The distinct image ids the frames draw. */
	private int[] mImageIds;

	Animation(boolean loopingPreferenced, int x, int y, int width, int height, AnimationFrame[] frames, int[][] timelineTimes, int[][] timelineValues, int[] imageIds)
	{
		mLoopingPreferenced = loopingPreferenced;
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
		mFrames = frames;
		mTimelineTimes = timelineTimes;
		mTimelineValues = timelineValues;
		mImageIds = imageIds;

		mFrameStartTimes = new int[frames.length];
		for (int i = 0; i < frames.length; i++)
		{
			mFrameStartTimes[i] = mDuration;
			mDuration += frames[i].getDuration();
		}
		for (int i = 0; i < TIMELINE_CHANNEL_COUNT; i++)
		{
			if (timelineTimes[i] != null)
			{
				mHasTimeline = true;
			}
		}
	}

	int[] getImageIds()
	{
		return mImageIds;
	}

	public int getFrameCount()
	{
		return mFrames.length;
	}

	public int getFrameDuration(int frame)
	{
		return mFrames[frame].getDuration();
	}

	public int getFrameStartTime(int frame)
	{
		return mFrameStartTimes[frame];
	}

	public int getDuration()
	{
		return mDuration;
	}

	public AnimationFrame getFrame(int frame)
	{
		return mFrames[frame];
	}

	public int getFrameColorModification(int frame)
	{
		return mFrames[frame].getColorModification();
	}

	public boolean isLoopingPreferenced()
	{
		return mLoopingPreferenced;
	}

	/**
	 * @return the pivot's x from the left edge of the bounding box (callers add it to a collision
	 * box's x to measure from that edge).
	 */
	public int getX()
	{
		return -mX;
	}

	/**
	 * @return the pivot's y from the top edge of the bounding box.
	 */
	public int getY()
	{
		return -mY;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	/**
	 * The layout gives one bounding box, before any timeline effects, so the getWithoutTimeline
	 * values are those of getX, getY, getWidth and getHeight (an effects buffer puts the pivot at
	 * getX, getY).
	 */
	public int getWithoutTimelineX()
	{
		return getX();
	}

	public int getWithoutTimelineY()
	{
		return getY();
	}

	public int getWithoutTimelineWidth()
	{
		return getWidth();
	}

	public int getWithoutTimelineHeight()
	{
		return getHeight();
	}

	public boolean hasTimeline()
	{
		return mHasTimeline;
	}

	/**
	 * The channel's value at the time, linear between keys and held before the first and after
	 * the last. A channel without keys gives its neutral value (0xFF808080 for colour, 1024 for
	 * the scales, 0 otherwise). Looping wraps the time into the animation's duration.
	 */
	public int getTimelineValue(int channel, int timeMs, boolean looping)
	{
		int[] times = mTimelineTimes[channel];
		if (times == null)
		{
			return TIMELINE_DEFAULTS[channel];
		}
		int[] values = mTimelineValues[channel];

		if (looping && mDuration > 0)
		{
			timeMs %= mDuration;
		}
		if (timeMs <= times[0])
		{
			return values[0];
		}
		for (int i = 1; i < times.length; i++)
		{
			if (timeMs < times[i])
			{
				int length = times[i] - times[i - 1];
				int time = timeMs - times[i - 1];
				if (channel == 0)
				{
					return DavinciUtilities.interpolateColor(values[i - 1], values[i], time, length);
				}
				return values[i - 1] + (int)((long)(values[i] - values[i - 1]) * time / length);
			}
		}
		return values[values.length - 1];
	}

	/**
	 * Draws the frame shown at the time (from the animation's start) with the pivot at (x, y).
	 * Frame colour and timeline effects are applied by SpriteObject, not here.
	 */
	public void doDraw(Graphics g, int x, int y, int timeMs)
	{
		int frame = mFrames.length - 1;
		while (frame > 0 && mFrameStartTimes[frame] > timeMs)
		{
			frame--;
		}
		int[][] renderables = mFrames[frame].getRenderables();

		// Renderable positions are relative to the bounding box's top-left corner.
		x += mX;
		y += mY;
		for (int i = 0; i < renderables.length; i++)
		{
			int[] r = renderables[i];
			if (r[0] == AnimationFrame.RENDERABLE_IMAGE)
			{
				Image image = DavinciUtilities.getImage(r[3]);
				if (image != null)
				{
					g.drawImage(image, x + r[1], y + r[2], Graphics.TOP | Graphics.LEFT);
				}
			}
			else if (r[0] == AnimationFrame.RENDERABLE_FILLED_RECT)
			{
				fillRect(g, x + r[1], y + r[2], r[3], r[4], r[5]);
			}
		}
	}

	/**
	 * An opaque colour fills directly; a translucent one is blended through drawRGB.
	 */
	private static void fillRect(Graphics g, int x, int y, int width, int height, int argb)
	{
		if ((argb >>> 24) == 0xFF)
		{
			g.setColor(argb);
			g.fillRect(x, y, width, height);
		}
		else if ((argb >>> 24) != 0 && width > 0 && height > 0)
		{
			int[] pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++)
			{
				pixels[i] = argb;
			}
			g.drawRGB(pixels, 0, width, x, y, width, height, true);
		}
	}

	/**
	 * Gives up the reference a SpriteObject took on this animation's images.
	 */
	public void freeResources()
	{
		DavinciUtilities.modRefCounters(this, -1);
	}
}
