package com.daltenia.jhkew.fdg;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/*
	Class: DavinciUtilities

	Loads DaVinci animations and their images, keeps the image cache with reference counts, and
	holds the images still to be loaded ("additional loading").

	An animation is one resource, /assets/<id> (or an Android raw resource, see loadAnimation),
	in this layout, big-endian (DataInputStream):

	u8  flags                bit 0: looping preferred (Animation.isLoopingPreferenced)
	s16 x, s16 y             top-left of the bounding box relative to the pivot (Animation.getX/getY
	                         return -x, -y: the pivot's place in the box, which the game adds to
	                         collision box coordinates)
	u16 width, u16 height    bounding box (getWidth/getHeight; also the without-timeline box)
	u16 frameCount
	frameCount x frame:
	  u16 duration           milliseconds
	  s32 colour             ARGB modulation, 0xFF808080 neutral (getFrameColorModification)
	  u16 width, u16 height  frame size (AnimationFrame.getWidth/getHeight)
	  u8  renderableCount
	  renderableCount x renderable, starting with u8 type:
	    type 1 image:        s32 imageId, s16 dx, s16 dy   (a PNG resource /assets/<imageId>; dx, dy
	                         its top-left relative to the pivot)
	    type 2 filled rect:  s16 dx, s16 dy, u16 w, u16 h, s32 argb
	  u8  boxCount
	  boxCount x collision box: s16 x, s16 y, u16 w, u16 h   (relative to the pivot)
	u8  channelCount         timeline channels (0: hasTimeline() is false)
	channelCount x channel: u8 channel (0 colour ARGB, 1 x offset, 2 y offset, 3 scale x, 4 scale y
	                         (1024 = 1.0), 5 rotation in degrees), u16 keyCount,
	                         keyCount x { u16 timeMs, s32 value }  (linear between keys)

	AnimationFrame.getRenderables() holds them as {1, x, y, imageId, 0} and {2, x, y, w, h, argb},
	x and y relative to the top-left corner of the bounding box.
*/
public class DavinciUtilities
{
	/**
	 * Android resource ids (0x7f......) are far above every asset id ((file << 16) | entry).
	 */
	private static final int FIRST_ANDROID_RESOURCE_ID = 0x01000000;

	/** Decoded images by id. */
	private static Hashtable smImages = new Hashtable();

	/** Reference counts by image id, for images that a SpriteObject has referenced. */
	private static Hashtable smReferenceCounts = new Hashtable();

	/** Ids of images that loadAnimation left for loadNext. */
	private static Vector smPendingImages = new Vector();

	/**
	 * Empties the image cache and the pending loads.
	 */
	public static void initialize()
	{
		smImages.clear();
		smReferenceCounts.clear();
		smPendingImages.removeAllElements();
	}

	/**
	 * Loads an animation; its images not yet cached are left for loadNext.
	 */
	public static Animation loadAnimation(int rid)
	{
		return loadAnimation(rid, false);
	}

	/**
	 * Loads an animation from /assets/<rid>, or from the Android raw resource rid. -1 gives an
	 * empty animation of one frame.
	 * @param immediate true loads its images now, false leaves them for loadNext.
	 */
	public static Animation loadAnimation(int rid, boolean immediate)
	{
		if (rid == -1)
		{
			return new Animation(false, 0, 0, 0, 0, new AnimationFrame[] {new AnimationFrame(1000, 0xFF808080, 0, 0, new int[0][], new CollisionBox[0])}, new int[Animation.TIMELINE_CHANNEL_COUNT][], new int[Animation.TIMELINE_CHANNEL_COUNT][], new int[0]);
		}

		try
		{
			InputStream in;
			if (rid >= FIRST_ANDROID_RESOURCE_ID)
			{
				in = DChocMIDlet.getInstance().getResources().openRawResource(rid);
			}
			else
			{
				in = Toolkit.getResourceStream(rid);
			}
			return loadAnimation(in, immediate);
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("Animation " + rid + " could not be read", e);
		}
	}

	/**
	 * Reads an animation from the stream and closes it.
	 */
	static Animation loadAnimation(InputStream in, boolean immediate) throws IOException
	{
		Animation animation;
		try
		{
			animation = readAnimation(new DataInputStream(in));
		}
		finally
		{
			in.close();
		}

		int[] imageIds = animation.getImageIds();
		for (int i = 0; i < imageIds.length; i++)
		{
			Integer id = Integer.valueOf(imageIds[i]);
			if (immediate)
			{
				getImage(imageIds[i]);
			}
			else if (!smImages.containsKey(id) && !smPendingImages.contains(id))
			{
				smPendingImages.addElement(id);
			}
		}
		return animation;
	}

	private static Animation readAnimation(DataInputStream in) throws IOException
	{
		int flags = in.readUnsignedByte();
		int x = in.readShort();
		int y = in.readShort();
		int width = in.readUnsignedShort();
		int height = in.readUnsignedShort();

		Vector imageIds = new Vector();
		AnimationFrame[] frames = new AnimationFrame[in.readUnsignedShort()];
		for (int f = 0; f < frames.length; f++)
		{
			int duration = in.readUnsignedShort();
			int color = in.readInt();
			int frameWidth = in.readUnsignedShort();
			int frameHeight = in.readUnsignedShort();

			int[][] renderables = new int[in.readUnsignedByte()][];
			for (int r = 0; r < renderables.length; r++)
			{
				int type = in.readUnsignedByte();
				if (type == AnimationFrame.RENDERABLE_IMAGE)
				{
					int imageId = in.readInt();
					renderables[r] = new int[] {type, in.readShort() - x, in.readShort() - y, imageId, 0};
					if (!imageIds.contains(Integer.valueOf(imageId)))
					{
						imageIds.addElement(Integer.valueOf(imageId));
					}
				}
				else if (type == AnimationFrame.RENDERABLE_FILLED_RECT)
				{
					renderables[r] = new int[] {type, in.readShort() - x, in.readShort() - y, in.readUnsignedShort(), in.readUnsignedShort(), in.readInt()};
				}
				else
				{
					throw new IOException("Unknown renderable type " + type);
				}
			}

			CollisionBox[] boxes = new CollisionBox[in.readUnsignedByte()];
			for (int b = 0; b < boxes.length; b++)
			{
				boxes[b] = new CollisionBox(in.readShort(), in.readShort(), in.readUnsignedShort(), in.readUnsignedShort());
			}
			frames[f] = new AnimationFrame(duration, color, frameWidth, frameHeight, renderables, boxes);
		}

		int[][] times = new int[Animation.TIMELINE_CHANNEL_COUNT][];
		int[][] values = new int[Animation.TIMELINE_CHANNEL_COUNT][];
		int channelCount = in.readUnsignedByte();
		for (int c = 0; c < channelCount; c++)
		{
			int channel = in.readUnsignedByte();
			int keyCount = in.readUnsignedShort();
			times[channel] = new int[keyCount];
			values[channel] = new int[keyCount];
			for (int k = 0; k < keyCount; k++)
			{
				times[channel][k] = in.readUnsignedShort();
				values[channel][k] = in.readInt();
			}
		}

		int[] ids = new int[imageIds.size()];
		for (int i = 0; i < ids.length; i++)
		{
			ids[i] = ((Integer)imageIds.elementAt(i)).intValue();
		}
		return new Animation((flags & 1) != 0, x, y, width, height, frames, times, values, ids);
	}

	public static Animation[] loadAnimations(int[] rids)
	{
		return loadAnimations(rids, false);
	}

	public static Animation[] loadAnimations(int[] rids, boolean immediate)
	{
		Animation[] animations = new Animation[rids.length];
		for (int i = 0; i < rids.length; i++)
		{
			animations[i] = loadAnimation(rids[i], immediate);
		}
		return animations;
	}

	/**
	 * @return the number of images still to be loaded; each loadNext call loads one.
	 */
	public static int getAdditionalLoadingCount()
	{
		return smPendingImages.size();
	}

	public static void loadNext()
	{
		if (!smPendingImages.isEmpty())
		{
			getImage(((Integer)smPendingImages.firstElement()).intValue());
		}
	}

	/**
	 * @return the image /assets/<rid>, from the cache or decoded into it; null for -1 or an id
	 * without a resource.
	 */
	public static Image getImage(int rid)
	{
		Integer id = Integer.valueOf(rid);
		Image image = (Image)smImages.get(id);
		if (image == null && rid != -1)
		{
			byte[] data = Toolkit.getResourceBytes(rid);
			if (data != null)
			{
				image = Image.createImage(data, 0, data.length);
				smImages.put(id, image);
			}
			smPendingImages.removeElement(id);
		}
		return image;
	}

	/**
	 * @return the image if it is already decoded, else null.
	 */
	public static Image getImageFromCache(int imageId)
	{
		return (Image)smImages.get(Integer.valueOf(imageId));
	}

	/**
	 * @param transform no transform is defined; Tile passes 0.
	 * @param scale 1024 is 1.0, what Tile passes; the image is returned unscaled.
	 */
	public static Image getImageSpecial(int rid, int transform, int scale)
	{
		return getImage(rid);
	}

	/**
	 * Adds delta to the reference count of every image the animation draws.
	 */
	public static void modRefCounters(Animation animation, int delta)
	{
		int[] imageIds = animation.getImageIds();
		for (int i = 0; i < imageIds.length; i++)
		{
			Integer id = Integer.valueOf(imageIds[i]);
			int[] count = (int[])smReferenceCounts.get(id);
			if (count == null)
			{
				count = new int[1];
				smReferenceCounts.put(id, count);
			}
			count[0] += delta;
		}
	}

	/**
	 * Drops the cached images whose reference count has come down to 0. They are decoded again
	 * when drawn.
	 */
	public static void releaseUnreferencedImages()
	{
		Vector released = new Vector();
		for (Enumeration e = smReferenceCounts.keys(); e.hasMoreElements(); )
		{
			Object id = e.nextElement();
			if (((int[])smReferenceCounts.get(id))[0] <= 0)
			{
				released.addElement(id);
			}
		}
		for (int i = 0; i < released.size(); i++)
		{
			smReferenceCounts.remove(released.elementAt(i));
			smImages.remove(released.elementAt(i));
		}
	}

	/**
	 * Blends each ARGB channel linearly, from c0 at time 0 to c1 at length.
	 */
	public static int interpolateColor(int c0, int c1, int time, int length)
	{
		if (length <= 0)
		{
			return c1;
		}
		int color = 0;
		for (int shift = 0; shift < 32; shift += 8)
		{
			int from = (c0 >>> shift) & 0xFF;
			int to = (c1 >>> shift) & 0xFF;
			color |= (from + (to - from) * time / length) << shift;
		}
		return color;
	}
}
