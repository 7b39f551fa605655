package com.pelvario;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelvario.common.utility.TJCConfig;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TapjoyConnectTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private SdkStandInServer server;

	@Before
	public void setUp() throws Exception {
		server = SdkStandInServer.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Drops the instance an earlier test may have left, and the SDK's configuration with it
		TapjoyConnect.getTapjoyConnectInstance(app).finalize();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void connectBringsBackTheUsersPoints() throws Exception {
		TJCConfig config = TJCConfig.getTJCConfigInstance(app);
		// The user completes an offer of the wall
		new URL(config.getTapjoyWebServiceURL() + "/CompleteOffer?publisher_user_id=" + config.getPublisherUserId()).openStream().close();

		TapjoyConnect.getTapjoyConnectInstance(app);

		assertEquals(SdkStandInServer.OFFER_POINTS, app.getSharedPreferences("TJCPrefsFile", 0).getInt("tapPoints", -1));
	}
}
