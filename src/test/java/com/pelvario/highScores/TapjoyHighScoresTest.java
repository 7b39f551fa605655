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
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TJCConfig.releaseTJCConfigInstance();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		highScores = TapjoyHighScores.getTapjoyHighScoresInstance(host);
	}

	@After
	public void tearDown() {
		highScores.finalize();
	}

	@Test
	public void submittedScoreIsListed() throws Exception {
		SdkStandInServer server = SdkStandInServer.start();
		try {
			TJCHighScoresFilter filter = highScores.getTJCHighScoresFilter();
			TJCHighScoresItems items = highScores.getTJCHighScoresItems();
			items.setScore(0, "1200");
			highScores.submitHighScore(host, items, filter);
			TJCSubmitHighScores submit = Robolectric.buildActivity(TJCSubmitHighScores.class, shadowOf(host).getNextStartedActivity()).setup().get();
			((EditText) submit.findViewById(R.id.EditText01)).setText("Ann Lee");
			submit.findViewById(R.id.Okbtn).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// "Show high scores" in the dialog that confirms the submit
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

			TJCHighScores list = Robolectric.buildActivity(TJCHighScores.class, shadowOf(submit).getNextStartedActivity()).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			LinearLayout row = (LinearLayout) ((TableLayout) list.findViewById(R.id.HighScoreTable)).getChildAt(0);
			assertEquals("1.", ((TextView) row.getChildAt(1)).getText().toString());
			assertEquals("Ann Lee", ((TextView) row.getChildAt(2)).getText().toString());
			assertEquals("1,200", ((TextView) row.getChildAt(3)).getText().toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableServerShowsNoDataAndOffersRetry() {
		highScores.showHighScores(host, highScores.getTJCHighScoresFilter());
		TJCHighScores list = Robolectric.buildActivity(TJCHighScores.class, shadowOf(host).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.VISIBLE, list.findViewById(R.id.NoDataText).getVisibility());
		assertEquals("Service is unreachable.\nDo you want to try again?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
