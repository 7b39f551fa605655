package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuObjectTest
{
	/**
	 * The achievements screen (type 3) shows one item; a tap on its right half shows the next,
	 * on its left half the previous, wrapping at the ends.
	 */
	@Test
	public void horizontalScreenCyclesItsItemsOnTaps() throws Exception
	{
		ImageFont font = new ImageFont(Toolkit.getImage(393216), Toolkit.getResourceStream(458752), null, 0x000000, -1);
		MenuObject.setDefaultImageFonts(font, font, font);
		MenuObject menu = new MenuObject();
		menu.setScreen(3, 3, 0);
		for (int i = 0; i < 3; i++)
		{
			menu.setItem(i, 0, "Achievement " + i, null, -1);
		}
		menu.setBounds(0, 0, 569, 106);
		menu.setSelectedItem(0);
		menu.setVisible();

		tap(menu, 400, 53);
		assertEquals(1, menu.getSelectedItem());
		tap(menu, 150, 53);
		tap(menu, 150, 53);
		assertEquals(2, menu.getSelectedItem());
	}

	private static void tap(MenuObject menu, int x, int y)
	{
		menu.pointerEventOccurred(x, y, 0);
		menu.pointerEventOccurred(x, y, 1);
		menu.logicUpdate(40);
	}
}
