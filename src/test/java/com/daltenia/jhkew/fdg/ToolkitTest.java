/*
 * Checks Toolkit under Robolectric: texts looked up by id, with placeholders filled from a
 * parameter array and null for negative ids, the language-description table, and a record in the
 * record store being written, read back and then deleted with mode 1.
 */
package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolkitTest
{
	@Test
	public void textsComeByIdWithParametersFilledIn()
	{
		assertEquals("DEMO PLAY COUNT 3", Toolkit.replaceParameters(Toolkit.getText(461), new String[] {"3"}));
		// Both -1 and -2 give null rather than throwing.
		assertNull(Toolkit.getText(-1));
		assertNull(Toolkit.getText(-2));
		assertEquals("LANGUAGE NAME", Toolkit.getLanguageDescriptions()[0][0]);
	}

	/**
	 * Resetting the progress deletes its record (mode 1 without data); the trial keeps the main
	 * menu's job from doing it.
	 */
	@Test
	public void recordsAreDeletedByMode1()
	{
		Robolectric.buildActivity(DChocMIDletTest.Host.class).setup();
		// Writing is switched on before the first write, so the read that follows can compare the
		// stored bytes exactly.
		Toolkit.enableWritingToRecordStore(true);
		Toolkit.writeRecord("gamedata", new byte[] {1, 2, 3}, 0);
		assertArrayEquals(new byte[] {1, 2, 3}, Toolkit.readRecord("gamedata"));
		Toolkit.writeRecord("gamedata", null, 1);
		assertNull(Toolkit.readRecord("gamedata"));
	}
}
