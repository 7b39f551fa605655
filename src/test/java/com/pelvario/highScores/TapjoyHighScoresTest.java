/*
 * Drives the high-score screens end to end against a local HTTP server, SdkStandInServer. A score
 * is submitted through the submit activity, the list activity is opened from the dialog that
 * confirms the submit, and the rows it builds are read back. Each activity is built with
 * Robolectric from the intent the step before it records, and each network result is delivered by
 * idling the main looper. Each test gets a fresh TJCConfig and a TapjoyHighScores bound to a new
 * Activity.
 */
package com.pelvario.highScores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.daltenia.jhkew.fdg.R;
import com.pelvario.SdkStandInServer;
import com.pelvario.common.utility.TJCConfig;
import com.pelvario.common.utility.TJCWebServiceConnection;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TapjoyHighScoresTest {
	private Activity host;
	private TapjoyHighScores highScores;

	@Before
	public void setUp() {
		// AsyncTask work runs inline on the calling thread, so the SDK's requests finish inside
		// the call that starts them, and the results they post to the main looper arrive at the
		// idle() calls.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// TJCConfig keeps one instance, made from the first context it is given; releasing it
		// makes this test's Activity supply the context instead of one left over from an earlier
		// test.
		TJCConfig.releaseTJCConfigInstance();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		highScores = TapjoyHighScores.getTapjoyHighScoresInstance(host);
	}

	@After
	public void tearDown() {
		highScores.finalize();
	}

	/** Submits a score of 1200 under the name typed, then lists the scores; the first row. */
	private LinearLayout submitAndListFirst(String name) {
		TJCHighScoresFilter filter = highScores.getTJCHighScoresFilter();
		TJCHighScoresItems items = highScores.getTJCHighScoresItems();
		items.setScore(0, "1200");
		highScores.submitHighScore(host, items, filter);
		// submitHighScore only starts the submit activity, so the activity is built here from that
		// recorded intent, which carries its extras.
		TJCSubmitHighScores submit = Robolectric.buildActivity(TJCSubmitHighScores.class, shadowOf(host).getNextStartedActivity()).setup().get();
		((EditText) submit.findViewById(R.id.EditText01)).setText(name);
		submit.findViewById(R.id.Okbtn).performClick();
		// Lets the submit request's result reach the main thread, where the confirmation dialog
		// used on the next line appears.
		shadowOf(Looper.getMainLooper()).idle();
		// "Show high scores" in the dialog that confirms the submit
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		TJCHighScores list = Robolectric.buildActivity(TJCHighScores.class, shadowOf(submit).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Row 0 of the table is the top score; with one score submitted, it is the one just made.
		return (LinearLayout) ((TableLayout) list.findViewById(R.id.HighScoreTable)).getChildAt(0);
	}

	@Test
	public void submittedScoreIsListed() throws Exception {
		SdkStandInServer server = SdkStandInServer.start();
		try {
			LinearLayout row = submitAndListFirst("Ann Lee");
			// Child 0 of a row is not checked; children 1 to 3 hold the rank, the name and the
			// score, which is shown with a thousands separator.
			assertEquals("1.", ((TextView) row.getChildAt(1)).getText().toString());
			assertEquals("Ann Lee", ((TextView) row.getChildAt(2)).getText().toString());
			assertEquals("1,200", ((TextView) row.getChildAt(3)).getText().toString());
			// the server's best score of hers shows in its own row above the table
			LinearLayout best = (LinearLayout) ((TableLayout) row.getRootView().findViewById(R.id.UsersBestScore)).getChildAt(0);
			assertEquals("Ann Lee", ((TextView) best.getChildAt(2)).getText().toString());
			assertEquals("1,200", ((TextView) best.getChildAt(3)).getText().toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aNameWithTheQuerysSeparatorsIsListedAsTyped() throws Exception {
		SdkStandInServer server = SdkStandInServer.start();
		try {
			// If the name went out unencoded, its & and = would split it into extra query
			// parameters; the row shows it whole, so it was encoded on submit and decoded by the
			// server.
			LinearLayout row = submitAndListFirst("Tom & Jo=1");
			assertEquals("Tom & Jo=1", ((TextView) row.getChildAt(2)).getText().toString());
			assertEquals("1,200", ((TextView) row.getChildAt(3)).getText().toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void showMoreTappedTwiceListsEachScoreOnce() throws Exception {
		SdkStandInServer server = SdkStandInServer.start();
		try {
			TJCConfig config = TJCConfig.getTJCConfigInstance(host);
			TJCHighScoresFilter filter = highScores.getTJCHighScoresFilter();
			for (int i = 1; i <= 30; i++) {
				// Thirty scores, 100 to 3000, are submitted directly over the connection under the
				// names P1 to P30, skipping the submit screen; each response stream is closed
				// unread.
				TJCWebServiceConnection.connect(host, config.getTapjoyWebServiceURL(), "/SubmitHighScore?", config.getParameters() + "&"
						+ filter.getSubmitHighScoreParameters() + "Score1=" + (100 * i) + "&PlayerName=P" + i).close();
			}
			highScores.showHighScores(host, filter);
			TJCHighScores list = Robolectric.buildActivity(TJCHighScores.class, shadowOf(host).getNextStartedActivity()).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			TableLayout table = list.findViewById(R.id.HighScoreTable);
			// the second tap comes before the first page's rows arrive
			View more = table.findViewWithTag("MoreDataButton");
			// Both taps come before the looper runs; if the second fetched the same page again,
			// its rows would be added twice and the count would rise above 30.
			more.performClick();
			more.performClick();
			shadowOf(Looper.getMainLooper()).idle();

			List<String> ranks = new ArrayList<>();
			for (int i = 0; i < table.getChildCount(); i++) {
				// Only LinearLayout children are counted as score rows.
				if (table.getChildAt(i) instanceof LinearLayout)
					ranks.add(((TextView) ((LinearLayout) table.getChildAt(i)).getChildAt(1)).getText().toString());
			}
			// Thirty rows, the last of them ranked 30, show that both pages were listed and that
			// each score appears only once.
			assertEquals(30, ranks.size());
			assertEquals("30.", ranks.get(29));
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableServerShowsNoDataAndOffersRetry() {
		// No server is started in this test, so the request fails to connect.
		highScores.showHighScores(host, highScores.getTJCHighScoresFilter());
		TJCHighScores list = Robolectric.buildActivity(TJCHighScores.class, shadowOf(host).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.VISIBLE, list.findViewById(R.id.NoDataText).getVisibility());
		assertEquals("Service is unreachable.\nDo you want to try again?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
