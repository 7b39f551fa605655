package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;

import com.pelvario.SdkStandInServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LaunchTest
{
	@Test
	public void launchLoadsToTheTrialNoticeWhoseOkLeadsToTheMainMenu() throws Exception
	{
		SdkStandInServer server = SdkStandInServer.start();
		try
		{
			DCDynamite game = Robolectric.buildActivity(DCDynamite.class).setup().get();
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			assertEquals(26, Game.getMCurrentState());
			assertEquals(0, DavinciUtilities.getAdditionalLoadingCount());
			assertEquals(1, Toolkit.getSoftKey(0));

			IButton ok = Toolkit.getButton(1);
			ToolkitTest.tap(game, ok.getX() + ok.getWidth() / 2, ok.getY() + ok.getHeight() / 2);
			ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
			assertEquals(38, Game.getMCurrentState());
		}
		finally
		{
			server.stop();
		}
	}
}
