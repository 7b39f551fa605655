/*
 * Checks that a hand-built one-frame animation loads, draws its rectangle around the sprite's
 * pivot whether the frame is opaque or half transparent, and that an image it references is loaded
 * deferred and shared through the image cache. The helper serializes the frame into a byte stream
 * with DataOutputStream and hands it to DavinciUtilities.loadAnimation. Drawing is checked by
 * reading back pixels of an Android-backed Image.
 */
package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import j2me.android.AndroidImage;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationTest
{
	/**
	 * Image id written into the frame's image part and then used as the key for the image cache
	 * lookups.
	 */
	private static final int FONT_IMAGE = 393216;

	/**
	 * One 100 ms frame: a blue 20 x 20 rectangle (or the font image) with its bottom centre on
	 * the pivot, and a collision box around it.
	 */
	private static Animation animation(int frameColor, boolean image) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		shorts(out, -10, -20, 20, 20, 1, 100);
		out.writeInt(frameColor);
		shorts(out, 20, 20);
		out.writeByte(1);
		out.writeByte(image ? 1 : 2);
		if (image)
		{
			out.writeInt(FONT_IMAGE);
			shorts(out, -10, -20);
		}
		else
		{
			shorts(out, -10, -20, 20, 20);
			out.writeInt(0xFF0000FF);
		}
		out.writeByte(1);
		shorts(out, -10, -20, 20, 20);
		out.writeByte(0);
		return DavinciUtilities.loadAnimation(new ByteArrayInputStream(bytes.toByteArray()), false);
	}

	private static void shorts(DataOutputStream out, int... values) throws IOException
	{
		for (int value : values)
		{
			out.writeShort(value);
		}
	}

	/**
	 * Assumes the runtime's Image is an AndroidImage, so the pixel comes straight from its backing
	 * Bitmap.
	 */
	private static int pixel(Image image, int x, int y)
	{
		return ((AndroidImage)image).getBitmap().getPixel(x, y);
	}

	@Test
	public void framesDrawAroundThePivotDirectlyAndThroughTheEffectsBuffer() throws IOException
	{
		SpriteObject sprite = new SpriteObject(animation(0xFF808080, false));
		assertEquals(true, sprite.getLoopPreference());
		assertEquals(-10, sprite.getCollisionBox(0).getX());
		assertEquals(20, sprite.getCollisionBox(0).getHeight());

		Image screen = Image.createImage(100, 100);
		// The rectangle at -10,-20 with size 20 x 20, drawn at pivot 50,50, covers x 40..59 and y
		// 30..49.
		sprite.draw(screen.getGraphics(), 50, 50);
		assertEquals(0xFF0000FF, pixel(screen, 40, 30));
		assertEquals(0xFF0000FF, pixel(screen, 59, 49));
		// One pixel left of the rectangle and the pivot itself, just below it, stay the blank
		// image's white.
		assertEquals(0xFFFFFFFF, pixel(screen, 39, 30));
		assertEquals(0xFFFFFFFF, pixel(screen, 50, 50));

		// Half alpha goes through the frame's buffer, which must land at the same place.
		screen = Image.createImage(100, 100);
		new SpriteObject(animation(0x80808080, false)).draw(screen.getGraphics(), 50, 50);
		int blended = pixel(screen, 40, 30);
		// Blue at alpha 0x80 over white leaves red near 255 / 2, about 0x7F; the delta of 2 allows
		// for rounding.
		assertEquals(0x7F, (blended >> 16) & 0xFF, 2);
		assertEquals(0xFF, blended & 0xFF);
		assertEquals(0xFFFFFFFF, pixel(screen, 39, 30));
		// Just right of the rectangle, so the buffered copy is not shifted sideways.
		assertEquals(0xFFFFFFFF, pixel(screen, 60, 49));
	}

	@Test
	public void imagesLoadDeferredAndLeaveTheCacheWithTheLastReference() throws IOException
	{
		DavinciUtilities.initialize();
		Animation animation = animation(0xFF808080, true);
		// Loading the animation only queues the image; it is not in the cache until loadNext runs.
		assertEquals(1, DavinciUtilities.getAdditionalLoadingCount());
		assertNull(DavinciUtilities.getImageFromCache(FONT_IMAGE));
		DavinciUtilities.loadNext();
		assertEquals(0, DavinciUtilities.getAdditionalLoadingCount());
		assertNotNull(DavinciUtilities.getImageFromCache(FONT_IMAGE));

		SpriteObject sprite = new SpriteObject(animation);
		// The clone shares the cached image, so the first freeResources must not evict it and only
		// the second does.
		SpriteObject copy = sprite.clone();
		sprite.freeResources();
		assertNotNull(DavinciUtilities.getImageFromCache(FONT_IMAGE));
		copy.freeResources();
		assertNull(DavinciUtilities.getImageFromCache(FONT_IMAGE));
	}
}
