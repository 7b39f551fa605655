package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import j2me.android.AndroidImage;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationTest
{
	private static final int FONT_IMAGE = 393216;

	/**
	 * One 100 ms frame: a blue 20 x 20 rectangle (or the font image) with its bottom centre on
	 * the pivot, a collision box around it, and an x-offset timeline 0 to 10 if asked.
	 */
	private static Animation animation(int frameColor, boolean image, boolean timeline) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeShort(-10);
		out.writeShort(-20);
		out.writeShort(20);
		out.writeShort(20);
		out.writeShort(1);
		out.writeShort(100);
		out.writeInt(frameColor);
		out.writeShort(20);
		out.writeShort(20);
		out.writeByte(1);
		if (image)
		{
			out.writeByte(1);
			out.writeInt(FONT_IMAGE);
			out.writeShort(-10);
			out.writeShort(-20);
		}
		else
		{
			out.writeByte(2);
			out.writeShort(-10);
			out.writeShort(-20);
			out.writeShort(20);
			out.writeShort(20);
			out.writeInt(0xFF0000FF);
		}
		out.writeByte(1);
		out.writeShort(-10);
		out.writeShort(-20);
		out.writeShort(20);
		out.writeShort(20);
		out.writeByte(timeline ? 1 : 0);
		if (timeline)
		{
			out.writeByte(1);
			out.writeShort(2);
			out.writeShort(0);
			out.writeInt(0);
			out.writeShort(100);
			out.writeInt(10);
		}
		return DavinciUtilities.loadAnimation(new ByteArrayInputStream(bytes.toByteArray()), false);
	}

	private static int pixel(Image image, int x, int y)
	{
		return ((AndroidImage)image).getBitmap().getPixel(x, y);
	}

	@Test
	public void framesDrawAroundThePivotDirectlyAndThroughTheEffectsBuffer() throws IOException
	{
		SpriteObject sprite = new SpriteObject(animation(0xFF808080, false, false));
		assertEquals(true, sprite.getLoopPreference());
		assertEquals(-10, sprite.getCollisionBox(0).getX());
		assertEquals(20, sprite.getCollisionBox(0).getHeight());

		Image screen = Image.createImage(100, 100);
		sprite.draw(screen.getGraphics(), 50, 50);
		assertEquals(0xFF0000FF, pixel(screen, 40, 30));
		assertEquals(0xFF0000FF, pixel(screen, 59, 49));
		assertEquals(0xFFFFFFFF, pixel(screen, 39, 30));
		assertEquals(0xFFFFFFFF, pixel(screen, 50, 50));

		// Half alpha goes through the frame's buffer, which must land at the same place.
		screen = Image.createImage(100, 100);
		new SpriteObject(animation(0x80808080, false, false)).draw(screen.getGraphics(), 50, 50);
		int blended = pixel(screen, 40, 30);
		assertEquals(0x7F, (blended >> 16) & 0xFF, 2);
		assertEquals(0xFF, blended & 0xFF);
		assertEquals(0xFFFFFFFF, pixel(screen, 39, 30));
		assertEquals(0xFFFFFFFF, pixel(screen, 60, 49));
	}

	@Test
	public void timelineMovesTheFrameLinearlyBetweenKeys() throws IOException
	{
		SpriteObject sprite = new SpriteObject(animation(0xFF808080, false, true));
		sprite.logicUpdate(50);
		assertEquals(5, sprite.getTimelineX());
		assertEquals(0, sprite.getTimelineY());

		Image screen = Image.createImage(100, 100);
		sprite.draw(screen.getGraphics(), 50, 50);
		assertEquals(0xFFFFFFFF, pixel(screen, 44, 30));
		assertEquals(0xFF0000FF, pixel(screen, 45, 30));
		assertEquals(0xFF0000FF, pixel(screen, 64, 30));
	}

	@Test
	public void imagesLoadDeferredAndLeaveTheCacheWithTheLastReference() throws IOException
	{
		DavinciUtilities.initialize();
		Animation animation = animation(0xFF808080, true, false);
		assertEquals(1, DavinciUtilities.getAdditionalLoadingCount());
		assertNull(DavinciUtilities.getImageFromCache(FONT_IMAGE));
		DavinciUtilities.loadNext();
		assertEquals(0, DavinciUtilities.getAdditionalLoadingCount());
		assertNotNull(DavinciUtilities.getImageFromCache(FONT_IMAGE));

		SpriteObject sprite = new SpriteObject(animation);
		SpriteObject copy = sprite.clone();
		sprite.freeResources();
		assertNotNull(DavinciUtilities.getImageFromCache(FONT_IMAGE));
		copy.freeResources();
		assertNull(DavinciUtilities.getImageFromCache(FONT_IMAGE));
	}

	@Test
	public void androidRawResourcesLoadAsAnimations()
	{
		Robolectric.buildActivity(DChocMIDletTest.Host.class).setup();
		assertTrue(DavinciUtilities.loadAnimation(R.raw.creature_sleep).getFrameCount() > 0);
	}
}
