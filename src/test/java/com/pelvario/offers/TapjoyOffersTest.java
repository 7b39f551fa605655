/*
 * Exercises TapjoyOffers' point calls against the local SdkStandInServer. Points are earned by one
 * request to the server, then spent twice and read back, with each result reaching a listener that
 * records it. AsyncTask work runs inline, and each callback is delivered by idling the main
 * looper.
 */
package com.pelvario.offers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelvario.SdkStandInServer;
import com.pelvario.common.bean.offers.SpendPointListner;
import com.pelvario.common.bean.offers.TapPointListener;
import com.pelvario.common.utility.TJCConfig;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Spending points: no game screen calls it, so the SDK is called as a caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class TapjoyOffersTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private SdkStandInServer server;
	private TapjoyOffers offers;

	@Before
	public void setUp() throws Exception {
		server = SdkStandInServer.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TJCConfig.releaseTJCConfigInstance();
		offers = TapjoyOffers.getTapjoyOffersInstance(app);
	}

	@After
	public void tearDown() {
		offers.finalize();
		server.stop();
	}

	@Test
	public void spendPointsLowersTheBalanceButNotBelowZero() throws Exception {
		TJCConfig config = TJCConfig.getTJCConfigInstance(app);
		// Opening the offer link for this user credits OFFER_POINTS to the balance the server
		// keeps under that id, which is the same id getParameters sends as udid.
		new URL(config.getTapjoyWebServiceURL() + "/CompleteOffer?publisher_user_id=" + config.getPublisherUserId()).openStream().close();
		Points points = new Points();

		offers.spendPoints(app, points, 30);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SdkStandInServer.OFFER_POINTS - 30, points.balance);

		offers.spendPoints(app, points, SdkStandInServer.OFFER_POINTS);
		shadowOf(Looper.getMainLooper()).idle();
		// Only 70 points remain after the first spend, so spending OFFER_POINTS fails and
		// onFailure sets -2.
		assertEquals(-2, points.balance);

		offers.getTapPoints(app, points);
		shadowOf(Looper.getMainLooper()).idle();
		// The failed spend left the server's balance unchanged at OFFER_POINTS - 30.
		assertEquals(SdkStandInServer.OFFER_POINTS - 30, points.balance);
	}

	private static class Points implements SpendPointListner, TapPointListener {
		/**
		 * The value stays -1 until a callback arrives; -2 marks a failure, and any other value is
		 * the balance reported.
		 */
		int balance = -1;

		public void onSuccess(int points) {
			balance = points;
		}

		public void onFailure() {
			balance = -2;
		}
	}
}
