package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * FreeTrial's screens, built through MenuObject, driven the way Game drives the licence states.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeTrialScreensTest
{
	private DCDynamite mActivity;

	/**
	 * Starts as a new process does: no softkeys and the record store writable until the trial
	 * starts (an earlier test's trial turned writing off).
	 */
	@Before
	public void createActivity() throws Exception
	{
		mActivity = Robolectric.buildActivity(DCDynamite.class).create().get();
		Toolkit.enableWritingToRecordStore(true);
		ImageFont font = new ImageFont(Toolkit.getImage(262144), Toolkit.getResourceStream(327680), null, 0xFFFFFF, 0x000000);
		MenuObject.setDefaultImageFonts(font, font, font);
		Toolkit.setSoftkeyImageFont(font);
		Toolkit.removeAllSoftKeys();
	}

	/**
	 * Starts the trial as the start-up states do and shows its first screen.
	 */
	private static ILicenseManager startTrial()
	{
		ILicenseManager trial = new FreeTrial();
		assertTrue(trial.setState(2));
		trial.initMenus();
		assertEquals(0, trial.logicUpdate(40));
		trial.doDraw(Image.createImage(Toolkit.getScreenWidth(), Toolkit.getScreenHeight()).getGraphics());
		return trial;
	}

	@Test
	public void nagScreenStartsTheDemoWithItsOkSoftkeyOnly()
	{
		ILicenseManager trial = startTrial();
		assertEquals(1, Toolkit.getSoftKey(0));

		trial.keyEventOccurred(6, 3);
		assertEquals(0, trial.logicUpdate(40));
		trial.keyEventOccurred(1, 3);
		assertEquals(4, trial.logicUpdate(40));
	}

	@Test
	public void expiredScreenOnlyLinksToTheFullGameOrExits()
	{
		for (int launch = 1; launch <= 5; launch++)
		{
			new FreeTrial();
		}
		ILicenseManager trial = startTrial();
		assertEquals(24, Toolkit.getSoftKey(0));
		assertEquals(6, Toolkit.getSoftKey(1));

		trial.keyEventOccurred(1, 3);
		assertEquals(0, trial.logicUpdate(40));
		assertFalse(mActivity.isFinishing());
		trial.keyEventOccurred(6, 3);
		assertEquals(0, trial.logicUpdate(40));
		assertTrue(mActivity.isFinishing());
	}
}
