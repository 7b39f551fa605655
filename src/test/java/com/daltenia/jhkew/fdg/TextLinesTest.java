package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The lines text fields and the loading screen draw come from MenuObject.splitString.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLinesTest
{
	@Test
	public void textBreaksAtTheTwoCharacterMarkerAndWrapsBetweenWordsWithinTheWidth() throws Exception
	{
		ImageFont font = new ImageFont(Toolkit.getImage(393216), Toolkit.getResourceStream(458752), null, 0x000000, -1);
		String text = "The loading text of the game is long enough to need three rows";
		int width = font.stringWidth(text) / 3 + 10;
		String[] rows = MenuObject.splitString(text, font, width);
		assertEquals(3, rows.length);
		for (int i = 0; i < rows.length; i++)
		{
			assertTrue(rows[i], font.stringWidth(rows[i]) <= width);
		}
		assertEquals(text, rows[0] + " " + rows[1] + " " + rows[2]);

		// The achievements screen sizes a box's scrolling area as the height of its text field
		// less the box's y, which holds because a component's position is relative to its group.
		MenusScrollingTextbox box = new MenusScrollingTextbox();
		box.setY(100);
		MenusTextField field = new MenusTextField();
		field.setFont(font);
		field.setWidth(400);
		field.setText("One\\nTwo\\nThree");
		field.setY(0);
		box.addComponent(field);
		assertEquals(100, field.getY());
		assertEquals(3 * font.getHeight(), field.getHeight() - box.getY());
	}

	@Test
	public void aPressOnABoxWhoseTextJustFitsScrollsNothing() throws Exception
	{
		MenusScrollingTextbox box = new MenusScrollingTextbox();
		box.setScrollingIcon(new SpriteObject(DavinciUtilities.loadAnimation(851976)));
		box.setHeight(100);
		box.setScrollingAreaHeight(100);
		// nothing to scroll: the press is let go, where the icon's place was divided by a range of 0
		box.pointerEvent(10, 10, 0);
	}
}
