/*
 * Builds a two-state Music switch centred at (200, 100) and drives it through a ButtonManager with
 * press and release events. It then compares drawn bitmaps to show which label the switch shows
 * after firing.
 */
package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Image;

import j2me.android.AndroidImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * ScalingButtons as IPhoneMainMenus uses them: placed by their centre in a ButtonManager.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScalingButtonTest
{
	private static ScalingButton switchButton(int value) throws Exception
	{
		ImageFont font = new ImageFont(Toolkit.getImage(262144), Toolkit.getResourceStream(327680), null, 0xFFFFFF, 0x000000);
		ImageFont[] fonts = { font, font, font, font, font, font };
		// 105 and 3 are the pair that the manager's logicUpdate hands back when this button fires.
		ScalingButton button = new ScalingButton(0, 0, -1, -1, 67, 67, "Music", new int[] { 851974, 851977 }, 105, 3, 0, fonts, -1, new String[] { "On", "Off" });
		button.setSwitchValue(value);
		button.setPosition(200, 100);
		return button;
	}

	/**
	 * The 400 x 200 image puts the button's centre in its middle; the bitmap is returned for pixel
	 * comparison.
	 */
	private static Bitmap draw(IButton button)
	{
		Image image = Image.createImage(400, 200);
		button.doDraw(image.getGraphics());
		return ((AndroidImage) image).getBitmap();
	}

	@Test
	public void centredSwitchFiresOnceOnReleaseAndShowsItsNextLabel() throws Exception
	{
		ScalingButton button = switchButton(0);
		ButtonManager manager = new ButtonManager();
		manager.addButton(1, button);

		// A release 2 pixels right of the right edge misses the button, so nothing fires.
		assertFalse(button.pointerEventOccurred(200 + button.getWidth() / 2 + 2, 100, 1));
		assertNull(manager.logicUpdate(40));

		manager.pointerEventOccurred(200 - button.getWidth() / 2, 100 - button.getHeight() / 2, 0);
		// A press alone, even on the top-left corner, fires nothing.
		assertNull(manager.logicUpdate(40));
		manager.pointerEventOccurred(200, 100, 1);
		assertArrayEquals(new int[] { 105, 3 }, manager.logicUpdate(40));
		// The next frame returns null again, so one release fires only once.
		assertNull(manager.logicUpdate(40));

		// After firing, the button draws like a fresh switch with value 1, not 0.
		assertTrue(draw(button).sameAs(draw(switchButton(1))));
		assertFalse(draw(button).sameAs(draw(switchButton(0))));
	}
}
