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
	private static ImageFont lightFont() throws Exception
	{
		return new ImageFont(Toolkit.getImage(393216), Toolkit.getResourceStream(458752), null, 0x000000, -1);
	}

	@Test
	public void textFieldBreaksAtTheTwoCharacterLineBreak() throws Exception
	{
		MenusTextField field = new MenusTextField();
		field.setFont(lightFont());
		field.setWidth(400);
		field.setText("Plays left\\n3");

		assertEquals(2 * field.getFont().getHeight(), field.getHeight());
	}

	/**
	 * The achievements screen sizes a box's scrolling area as the height of its text field less
	 * the box's y, which holds because a component's position is relative to its group.
	 */
	@Test
	public void textFieldInABoxIsPlacedRelativeToIt() throws Exception
	{
		MenusScrollingTextbox box = new MenusScrollingTextbox();
		box.setY(100);
		MenusTextField text = new MenusTextField();
		text.setFont(lightFont());
		text.setWidth(400);
		text.setText("One\\nTwo\\nThree");
		text.setY(0);
		box.addComponent(text);

		assertEquals(100, text.getY());
		assertEquals(3 * text.getFont().getHeight(), text.getHeight() - box.getY());
	}

	@Test
	public void longTextWrapsBetweenWordsWithinTheWidth() throws Exception
	{
		ImageFont font = lightFont();
		String text = "The loading text of the game is long enough to need three rows";
		int width = font.stringWidth(text) / 3 + 10;

		String[] rows = MenuObject.splitString(text, font, width);

		assertEquals(3, rows.length);
		for (int i = 0; i < rows.length; i++)
		{
			assertTrue(rows[i], font.stringWidth(rows[i]) <= width);
		}
		assertEquals(text, rows[0] + " " + rows[1] + " " + rows[2]);
	}
}
