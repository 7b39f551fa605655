/*
 * Shows a paged high-score table, fetching rows from a web service on a background task and
 * drawing each row with up to three score columns. onCreate inflates a layout looked up by name in
 * the client package. It then either starts a FetchHighScores task or, after a configuration
 * change, restores the list, task, paging offset, time span and open dialogs from the list built
 * by onRetainNonConfigurationInstance. Each fetch reads the shared filter (start offset, days old,
 * filter values), and onPostExecute appends results, draws rows from that offset, and adds the
 * user's best score row and a "more" button. Changing the time span or filters clears everything
 * and refetches from offset 0, while the more button fetches from the current list size.
 */
package com.pelvario.highScores;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.BadTokenException;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelvario.common.FocusListener;
import com.pelvario.common.error.TJCException;
import com.pelvario.common.utility.TJCConfig;
import com.pelvario.common.utility.TJCWebServiceConnection;
import com.pelvario.common.utility.TapjoyLog;
import com.pelvario.highScores.handlers.HighScroreResponseHandler;

import java.io.InputStream;
import java.util.ArrayList;

public class TJCHighScores extends Activity implements OnClickListener
{
	private	LinearLayout			highScoreHeader;
	/**
	 * One label and one spinner per filter slot, indexed like hsFilter.filterNames; slots whose
	 * name is null or empty stay null.
	 */
	private 	TextView[]				filterTxt;
	private	Spinner[]				spinnerFilters;

	/**
	 * Every row loaded so far across all pages; the index of an item here is the hidden index
	 * stored in its table row.
	 */
	private	ArrayList<TJCHighScoresItems> 	highScoreArray;			// Collection of high scores
	private	TJCHighScoresFilter					hsFilter;				// Filter object for High Scores
	private	Dialog 						gameTypeDialog;			// Dialog to get FiltersSize type information from User
	private	TableLayout					tableLayout;				// Main layout
	private 	TableLayout 					userBestScoreLayout;
	/**
	 * Screen density from the display metrics, used by scale to turn dp sizes into pixels.
	 */
	private	float 							density;
	private	ProgressBar					progressLayout;
	private FetchHighScores 			fetchHighScores;
	/**
	 * Selected spinner position for each filter, read from and written back to hsFilter so the
	 * dialog reopens on the current choice.
	 */
	private	int							filterSelection[];		// For selection on Spinner
	private	TextView 						pageTitle;
	private	Button 						moreDataButton,
											gameType,
											timeSpanButton;
	/**
	 * Labels for the time span dialog, parallel to TimeSpanValues by index.
	 */
	private	final CharSequence[] 		TimeSpanItems = {"Today", "This Week", "All Time"};
	/**
	 * Days-old values sent in the filter, so "Today" is 1, "This Week" is 7 and "All Time" is
	 * 100000; onCreate's restore switch matches these same three numbers.
	 */
	private	final int[]					TimeSpanValues = {1, 7, 100000};
	/**
	 * Index into TimeSpanItems and TimeSpanValues of the chosen span, used as the checked item
	 * when the dialog opens.
	 */
	private	int							timeSpanSelectedItem = 0;
	private	TextView 						gameTypeText;
	private	TJCConfig 					config = null;
	private	TJCHighScoresItems 			userBestScore = null;

	private	final static int PROGRESS_DIALOG_KEY = 1;
	private static TextView noData;

	private AlertDialog hsDetaildialog = null;

	private final int	scoresColumnWidth = 70;
	/**
	 * Index in highScoreArray of the score whose detail dialog is open, or -1 when none is open;
	 * it is retained across configuration changes so the dialog can be reopened.
	 */
	private int 	scoreDetailIndex;
	
	/**
	 * Set while the time span or game type dialog is open, and cleared by each dialog's dismiss
	 * listener, so onCreate can reopen an open dialog after a restart.
	 */
	private	boolean 						daysOldDlgVisible,
											gameTypeDlgVisible;
	
	/**
	 * Set while the retry alert is showing, so a restarted activity shows it again.
	 */
	private boolean						retryDialogOnExceptionVisible = false;

	private AlertDialog 			timespandialog = null;
	private AlertDialog			alert = null;
	
	@Override 
	protected void onPause()
	{
		super.onPause();
		// Calls onFocusLost unless the back key has just cleared the notify flag, and then sets
		// the flag back to true so the next pause notifies again.
		TJCConfig config = TJCConfig.getTJCConfigInstance(this);
		if(config != null)
		{		
			if(config.getDoNotify())
			{
				FocusListener focusListener = config.getFocusListener();
				if(focusListener != null)
				{
					Log.i("ExtendedFocusListener", "On Pause HighScore");
					focusListener.onFocusLost();
				}	
			}
			else
			{
				Log.i("ExtendedFocusListener", "On Pause not called HighScore");			
			}
			config.setDoNotify(true);
		}
	}
	
	@Override 
	protected void onResume()
	{
		super.onResume();
		TJCConfig config = TJCConfig.getTJCConfigInstance(this);
		if(config != null)
		{		
			// No gain is reported when the notify flag is off, or when the screen was reached from
			// a score submit; both flags are reset afterwards, so the skip applies to one resume
			// only.
			if(config.getDoNotify()  && !config.getHighscoreFromSubmit())
			{
				FocusListener focusListener = config.getFocusListener();
				if(focusListener != null)
				{
					Log.i("ExtendedFocusListener", "On Resume HighScore");
					focusListener.onFocusGain();
				}	
			}
			else
			{
				Log.i("ExtendedFocusListener", "On Resume not called HighScore");			
			}
			config.setDoNotify(true);
			config.setHighscoreFromSubmit(false);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		 // Pressing back clears the notify flag before the activity pauses, so onPause skips
		 // onFocusLost for this exit.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 TJCConfig config = TJCConfig.getTJCConfigInstance(this);
				if(config != null)
				{
					config.setDoNotify(false);
				}
		 }
		  return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Converts dp to pixels, rounding to nearest; at density 1.5 a width of 37 becomes (int)(55.5
	 * + 0.5) = 56.
	 */
	private int scale(int p)
	{
		return (int) (p * density + 0.5);
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		// Initialize Arrays size
		filterSelection		= new int[TJCHighScoresFilter.getSharedInstance(this).filterSize];
		spinnerFilters 		= new Spinner[TJCHighScoresFilter.getSharedInstance(this).filterSize];
		filterTxt				= new TextView[TJCHighScoresFilter.getSharedInstance(this).filterSize];
		
		// Building Title Page Layout
		if(config == null)
		{
			config = TJCConfig.getTJCConfigInstance(this);
		}
		// Layouts, views and drawables are found by name in the client package rather than through
		// R constants, so each name used here must exist in the host app's resources.
		setContentView(getResources().getIdentifier("tapjoy_highscore_highscorepanel", "layout", config.getClientPackage()));
		density = getResources().getDisplayMetrics().density;
		userBestScoreLayout = (TableLayout) findViewById(getResources().getIdentifier("UsersBestScore", "id", config.getClientPackage()));
		userBestScoreLayout.setVisibility(View.GONE);
		tableLayout 			= (TableLayout) findViewById(getResources().getIdentifier("HighScoreTable", "id", config.getClientPackage()));
		progressLayout 		= (ProgressBar) findViewById(getResources().getIdentifier("ProgressLayout", "id", config.getClientPackage()));
		noData					= (TextView) findViewById(getResources().getIdentifier("NoDataText", "id", config.getClientPackage()));
		noData.setVisibility(View.GONE);
		
		timeSpanButton 	= (Button) findViewById(getResources().getIdentifier("TimeSpan", "id", config.getClientPackage()));
		timeSpanButton.setOnClickListener(this);
		
		Button back			= (Button) findViewById(getResources().getIdentifier("Back", "id", config.getClientPackage()));
		back.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if((fetchHighScores != null) && (fetchHighScores.getStatus() == Status.RUNNING))
				{
					fetchHighScores.cancel(true);
				}
				TJCHighScores.this.finish();
			}
		});
		gameTypeText 	= (TextView) findViewById(getResources().getIdentifier("GameTypeText", "id", config.getClientPackage()));
		gameType 		= (Button) findViewById(getResources().getIdentifier("GameType", "id", config.getClientPackage()));
		gameType.setOnClickListener(this);

		// With no filters, the game type label and button are hidden; onCreateOptionsMenu hides
		// the matching menu item on the same test.
		if (TJCHighScoresFilter.getSharedInstance(this).filterSize < 1)
		{
			gameTypeText.setVisibility(View.GONE);
			gameType.setVisibility(View.GONE);
		}
		
		// initialize filter
		moreDataButton = new Button(this);
		moreDataButton.setTag("MoreDataButton");
		moreDataButton.setOnClickListener(this);
		hsFilter = TJCHighScoresFilter.getSharedInstance(this);
		// A fresh screen starts paging at offset 0 and assumes no further rows until a response
		// sets moreDataAvailable.
		hsFilter.setStart(0);
		TJCHighScoresItems.moreDataAvailable = 0;
		updateGameTypeText();
		highScoreHeader = (LinearLayout) findViewById(getResources().getIdentifier("highScoreHeader", "id", config.getClientPackage()));
		highScoreHeader.setBackgroundColor(Color.rgb(0, 0, 0));



		
		// Header columns are added only for score names that are set, using the same test and
		// width as buildTableRow so headers line up over the row cells.
		if (TJCHighScoresItems.ScoreNames[0] != null && !TJCHighScoresItems.ScoreNames[0].equals(""))
		{
			TextView score1Text = new TextView(this);
			score1Text.setText(TJCHighScoresItems.ScoreNames[0]);
			score1Text.setGravity(Gravity.RIGHT);
			score1Text.setPadding(scale(6), scale(3), 0, scale(3));
			score1Text.setTypeface(Typeface.DEFAULT_BOLD);
			score1Text.setTextColor(Color.rgb(255, 90, 30));
			score1Text.setWidth(scale(scoresColumnWidth));
			score1Text.setHorizontallyScrolling(true);
			score1Text.setEllipsize(TruncateAt.END);
			highScoreHeader.addView(score1Text);
		}



		if (TJCHighScoresItems.ScoreNames[1] != null && !TJCHighScoresItems.ScoreNames[1].equals(""))
		{
			TextView score2Text = new TextView(this);
			score2Text.setText(TJCHighScoresItems.ScoreNames[1]);
			score2Text.setGravity(Gravity.RIGHT);
			score2Text.setPadding(scale(6), scale(3), 0, scale(3));
			score2Text.setTypeface(Typeface.DEFAULT_BOLD);
			score2Text.setTextColor(Color.rgb(255, 90, 30));
			score2Text.setWidth(scale(scoresColumnWidth));
			score2Text.setHorizontallyScrolling(true);
			score2Text.setEllipsize(TruncateAt.END);
			highScoreHeader.addView(score2Text);
		}

		if (TJCHighScoresItems.ScoreNames[2] != null && !TJCHighScoresItems.ScoreNames[2].equals(""))
		{
			TextView score3Text = new TextView(this);
			score3Text.setText(TJCHighScoresItems.ScoreNames[2]);
			score3Text.setGravity(Gravity.RIGHT);
			score3Text.setPadding(scale(6), scale(3), 0, scale(3));
			score3Text.setTypeface(Typeface.DEFAULT_BOLD);
			score3Text.setTextColor(Color.rgb(255, 90, 30));
			score3Text.setWidth(scale(scoresColumnWidth));
			score3Text.setHorizontallyScrolling(true);
			score3Text.setEllipsize(TruncateAt.END);
			highScoreHeader.addView(score3Text);
		}



		pageTitle = (TextView) findViewById(getResources().getIdentifier("HighScoreTitle", "id", config.getClientPackage()));

		// Initialize dialog visibility state
		scoreDetailIndex		= -1;
		gameTypeDlgVisible 	= false;
		daysOldDlgVisible 	= false;
		
		TJCConfig config = TJCConfig.getTJCConfigInstance(this);
		if(config != null)
		{		
			// When a primary colour is configured, the page background and game type label get the
			// themed drawable and the title turns black.
			if(config.getPrimaryColor() != null)
			{
				RelativeLayout rel = (RelativeLayout) findViewById(getResources().getIdentifier("RelativeLayout01", "id", config.getClientPackage()));
				rel.setBackgroundDrawable(config.createTheme(true, false));
				TextView textView = (TextView) findViewById(getResources().getIdentifier("GameTypeText", "id", config.getClientPackage()));
				textView.setBackgroundDrawable(config.createTheme(true, false));
				pageTitle.setTextColor(Color.BLACK);
			}
		}

		// see if we're recovering
		Object recovered = getLastNonConfigurationInstance();
		// A null value means a fresh launch: start with an empty list and begin fetching page one.
		if (recovered == null)
		{
			highScoreArray = new ArrayList<TJCHighScoresItems>();
			fetchHighScores = new FetchHighScores();
			fetchHighScores.highScoreTable = tableLayout;
			fetchHighScores.pBar = progressLayout;
			fetchHighScores.ctx = this;
			fetchHighScores.execute();
		}
		else
		{
			@SuppressWarnings("unchecked")
			ArrayList<Object> state = (ArrayList<Object>) recovered;
			// The state list is read by position, so these indices must match the order in which
			// onRetainNonConfigurationInstance adds its entries.
			this.highScoreArray = (ArrayList<TJCHighScoresItems>) state.get(0);
			this.fetchHighScores = (FetchHighScores) state.get(1);
			// The retained task's view fields are pointed at this instance's newly inflated views,
			// because onPostExecute copies them back into the activity before drawing.
			if(fetchHighScores != null)
			{
				fetchHighScores.highScoreTable = tableLayout;
				fetchHighScores.pBar = progressLayout;
				// If the old fetch is still running, the spinner is shown again and the no-data
				// text hidden until it finishes.
				if (fetchHighScores.getStatus() == Status.RUNNING){
					noData.setVisibility(View.GONE);
					progressLayout.setVisibility(View.VISIBLE);
				}
			}
			hsFilter.setStart((Integer)state.get(2));
			TJCHighScoresItems.moreDataAvailable = (Integer)state.get(4);
			hsFilter.setDaysOld((Integer)state.get(5));
			// Rebuilds the title from the restored days-old value; a value other than 1, 7 or
			// 100000 leaves the title unchanged.
			switch (hsFilter.getDaysOld()) {
			case 1:
				pageTitle.setText("High Scores (" + TimeSpanItems[0] + ")");
				break;
			case 7:
				pageTitle.setText("High Scores (" + TimeSpanItems[1] + ")");
				break;
			case 100000:
				pageTitle.setText("High Scores (" + TimeSpanItems[2] + ")");
				break;
			}
			// The new layout starts empty, so all retained rows are redrawn from index 0 and the
			// more button is placed after them.
			if(highScoreArray != null && highScoreArray.size() > 0)
			{
				buildHighScoreTable(0);
				manageMoreDataButton();
			}
			else if (highScoreArray.size() < 1 && this.userBestScore == null)
			{
				// No-data text is shown only once the fetch has ended, so an empty list during
				// loading does not flash it.
				if(fetchHighScores != null && fetchHighScores.getStatus() != Status.RUNNING)
				{
					noData.setVisibility(View.VISIBLE);
				}
			}
			
			this.scoreDetailIndex = (Integer)state.get(6);
			// Dialogs are reopened in the order detail, game type, time span, then retry, each
			// only when its saved flag or index says it was open.
			if(scoreDetailIndex > -1)
			{
				showScoreDetails(scoreDetailIndex);
			}
			this.gameTypeDlgVisible = (Boolean)state.get(7);
			if(gameTypeDlgVisible)
			{
				showGameTypeDialog();
			}
			this.daysOldDlgVisible = (Boolean)state.get(8);
			this.timeSpanSelectedItem = (Integer)state.get(9);
			if(this.daysOldDlgVisible)
			{
				showTimeSpanDialog();
			}

			this.retryDialogOnExceptionVisible = (Boolean)state.get(10);
			if (this.retryDialogOnExceptionVisible){
				retryDialogOnException();
			}
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Positions here are the contract with onCreate's restore path: list, task, start offset,
		// then more-data count at 4, days old at 5, detail index at 6, the two dialog flags at 7
		// and 8, the span index at 9 and the retry flag at 10.
		ArrayList<Object> state = new ArrayList<Object>();
		state.add(highScoreArray);
		state.add(fetchHighScores);
		state.add(hsFilter.getStart());
		state.add(null);
		state.add(TJCHighScoresItems.moreDataAvailable);
		state.add(hsFilter.getDaysOld());
		state.add(scoreDetailIndex);
		state.add(gameTypeDlgVisible);
		state.add(daysOldDlgVisible);
		state.add(timeSpanSelectedItem);
		state.add(retryDialogOnExceptionVisible);
		return state;
	}

	/**
	 * Builds a one-line summary of the named filters. With names Level and Mode set to 3 and Hard,
	 * the loop gives "Level: 3 - Mode: Hard - ", and cutting at the last " -" leaves "Level: 3 -
	 * Mode: Hard".
	 */
	private void updateGameTypeText()
	{
		String filterText = "";

		for (int i = 0; i < hsFilter.filterSize; i++)
		{
			if (hsFilter.filterNames[i] != null && !hsFilter.filterNames[i].equals(""))
			{
				filterText += hsFilter.filterNames[i] + ": ";
				filterText += hsFilter.getFilter(i) + " - ";
			}
		}

		// The trim runs only when at least one filter was named, since lastIndexOf would return -1
		// on an empty string.
		if (!filterText.equals(""))
		{
			filterText = filterText.substring(0 , filterText.lastIndexOf(" -"));
		}

		gameTypeText.setText(filterText);
		// Selecting the view lets it scroll as a marquee if its layout sets marquee ellipsizing.
		gameTypeText.setSelected(true);
	}

	/**
	 * Appends rows from index start to the end of highScoreArray, each followed by a 1-pixel
	 * gradient divider. Paging passes the previous list size, so with 25 rows shown and 25 more
	 * fetched, rows 25 to 49 are added.
	 */
	private void buildHighScoreTable(int start)
	{
		for(int i = start; i < highScoreArray.size(); i++)
		{
			tableLayout.addView(buildTableRow(highScoreArray.get(i), i));
			View tmp = new View(this);
			tmp.setBackgroundResource(getResources().getIdentifier("tapjoy_gradientline", "drawable", config.getClientPackage()));
			tableLayout.addView(tmp, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
		}
		// The no-data text is shown only when there are neither rows nor a best score, and is
		// brought to the front so the table cannot cover it.
		if(highScoreArray.size() < 1 && userBestScore == null)
		{
			noData.setVisibility(View.VISIBLE);
			noData.bringToFront();
		}
	}

	/**
	 * Builds one clickable row: a hidden cell holding i, then rank, player name and up to three
	 * score cells. onClick reads the hidden first child back as the index into highScoreArray.
	 */
	private LinearLayout buildTableRow(TJCHighScoresItems hsItem, int i)
	{
		TextView index			= new TextView(this);
		TextView rank			= new TextView(this);
		TextView playerName	= new TextView(this);
		LinearLayout tableRow 	= new LinearLayout(this);

		tableRow.setOnClickListener(this);
		tableRow.setBackgroundResource(getResources().getIdentifier("tapjoy_tablerowstates", "drawable", config.getClientPackage()));
		index.setText(i + "");
		index.setVisibility(View.GONE);
		rank.setText(hsItem.getRank() + ".");
		rank.setPadding(scale(3), scale(3), 0, scale(3));
		rank.setWidth(scale(37));
		playerName.setText(hsItem.getPlayerName());
		playerName.setPadding(scale(3), scale(3), 0, scale(3));
		playerName.setEllipsize(TruncateAt.END);
		// A weight of 1 lets the name take the width left after the fixed-width rank and score
		// cells.
		playerName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		playerName.setHorizontallyScrolling(true);

		tableRow.addView(index);
		tableRow.addView(rank);
		tableRow.addView(playerName);

		// Score cells use the same test on ScoreNames as the header columns in onCreate, so a row
		// never has more cells than headers.
		if (TJCHighScoresItems.ScoreNames[0] != null && !TJCHighScoresItems.ScoreNames[0].equals(""))
		{
			TextView score1 = new TextView(this);
			score1.setGravity(Gravity.RIGHT);
			score1.setText(hsItem.getScore(0));
			score1.setPadding(scale(6), scale(3), 0, scale(3));
			score1.setWidth(scale(scoresColumnWidth));
			score1.setHorizontallyScrolling(true);
			score1.setEllipsize(TruncateAt.END);
			tableRow.addView(score1);
		}

		if (TJCHighScoresItems.ScoreNames[1] != null && !TJCHighScoresItems.ScoreNames[1].equals(""))
		{
			TextView score2 = new TextView(this);
			score2.setGravity(Gravity.RIGHT);
			score2.setText(hsItem.getScore(1));
			score2.setPadding(scale(6), scale(3), 0, scale(3));
			score2.setWidth(scale(scoresColumnWidth));
			score2.setHorizontallyScrolling(true);
			score2.setEllipsize(TruncateAt.END);
			tableRow.addView(score2);
		}

		if (TJCHighScoresItems.ScoreNames[2] != null && !TJCHighScoresItems.ScoreNames[2].equals(""))
		{
			TextView score3 = new TextView(this);
			score3.setGravity(Gravity.RIGHT);
			score3.setText(hsItem.getScore(2));
			score3.setPadding(scale(6), scale(3), 0, scale(3));
			score3.setWidth(scale(scoresColumnWidth));
			score3.setHorizontallyScrolling(true);
			score3.setEllipsize(TruncateAt.END);
			tableRow.addView(score3);
		}



		return tableRow;
	}

	/**
	 * Moves the more button to the end of the table: any copy already in the table is removed and
	 * reused, then it is added again after the newest rows when more data remains.
	 */
	private void manageMoreDataButton()
	{
		View tv = tableLayout.findViewWithTag("MoreDataButton");
		if (tv != null)
		{
			tableLayout.removeView(tv);
			this.moreDataButton = (Button) tv;
		}

		// The label caps at one page, so 40 remaining shows "Show 25 more..." and 12 remaining
		// shows "Show 12 more...".
		if(TJCHighScoresItems.moreDataAvailable > 0)
		{
			// Scores are fetched in pages of 25
			if (TJCHighScoresItems.moreDataAvailable > 25)
			{
				this.moreDataButton.setText("Show " + 25 + " more...");
			}
			else
			{
				this.moreDataButton.setText("Show " + TJCHighScoresItems.moreDataAvailable + " more...");
			}
			tableLayout.addView(moreDataButton,new TableLayout.LayoutParams());
		}
	}

	public void onClick(View v)
	{
		// Table rows are LinearLayouts; child 0 is the hidden index cell built by buildTableRow.
		if (v instanceof LinearLayout)
		{
			LinearLayout row = (LinearLayout) v;
			TextView child = (TextView) row.getChildAt(0);
			int index = Integer.parseInt(child.getText().toString());
			// A detail dialog opens only when none is open, which stops repeated taps from
			// stacking dialogs.
			if(scoreDetailIndex == -1)
			{
				TapjoyLog.i("TapjoyHighScore", "Detail dialog of score is shown.");
				showScoreDetails(index);
			}
		}
		else if (v instanceof Button)
		{
			// Buttons are told apart by tag; the more button's tag is set in onCreate.
			if (v.getTag().equals("MoreDataButton"))
			{
				// Starts the next page after the rows already loaded. Any fetch still running is
				// cancelled first, so two pages cannot append at once.
				hsFilter.setStart(highScoreArray.size());
				if((fetchHighScores != null) &&  (fetchHighScores.getStatus() == Status.RUNNING))
				{
					fetchHighScores.cancel(true);
				}
				fetchHighScores = new FetchHighScores();
				fetchHighScores.highScoreTable = tableLayout;
				fetchHighScores.pBar = progressLayout;
				fetchHighScores.ctx = this;
				fetchHighScores.execute();
			}
			else if (v.getTag().equals("TimeSpanButton"))
			{
				showTimeSpanDialog();
			}
			else if (v.getTag().equals("GameType"))
			{
			}
		}
	}

	/**
	 * Shows a dialog for one row with name, rank, every named score (up to seven) and the current
	 * filter values. index must be a valid position in highScoreArray, which holds after a restore
	 * because the list is retained with the index.
	 */
	private void showScoreDetails(final int index)
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		View hsDetailLayout = inflater.inflate(getResources().getIdentifier("tapjoy_highscore_detailsdialog", "layout", config.getClientPackage()) , null);
		AlertDialog.Builder builder = new AlertDialog.Builder(TJCHighScores.this);
		builder.setView(hsDetailLayout);
		LinearLayout scoreLayout = (LinearLayout) hsDetailLayout.findViewById(getResources().getIdentifier("ScoreLayout", "id", config.getClientPackage()));
		LinearLayout gameSettingLayout = (LinearLayout) hsDetailLayout.findViewById(getResources().getIdentifier("GameSettingLayout", "id", config.getClientPackage()));

		// High Score Custom fields
		TextView playerName 		= (TextView) hsDetailLayout.findViewById(getResources().getIdentifier("name", "id", config.getClientPackage()));
		playerName.setText(highScoreArray.get(index).getPlayerName());
		playerName.setSelected(true);
		playerName.setTextColor(Color.WHITE);
		TextView rank 				= (TextView) hsDetailLayout.findViewById(getResources().getIdentifier("rank", "id", config.getClientPackage()));
		rank.setText(highScoreArray.get(index).getRank() + "");
		rank.setSelected(true);
		rank.setTextColor(Color.WHITE);
		// Score slots 0 to 6 are checked here, while the table shows only slots 0 to 2; unnamed
		// slots are skipped.
		for (int i = 0; i < 7; i++)
		{
			if(TJCHighScoresItems.ScoreNames[i] != null && !TJCHighScoresItems.ScoreNames[i].equals(""))
			{
				LinearLayout scoreLayoutRow = new LinearLayout(TJCHighScores.this);
				TextView scorename = new TextView(TJCHighScores.this);
				scorename.setText(TJCHighScoresItems.ScoreNames[i] + ": ");
				scorename.setTypeface(Typeface.DEFAULT_BOLD);
				scorename.setTextColor(Color.WHITE);
				scoreLayoutRow.addView(scorename);
				TextView highScore = new TextView(TJCHighScores.this);
				highScore.setText(highScoreArray.get(index).getScore(i));
				highScore.setPadding(0, 0, 0, 15);
				highScore.setMaxLines(1);
				highScore.setHorizontallyScrolling(true);
				// A repeat limit of -1 makes the marquee scroll forever; setSelected(true) starts
				// it.
				highScore.setEllipsize(TruncateAt.MARQUEE);
				highScore.setMarqueeRepeatLimit(-1);
				highScore.setTextColor(Color.WHITE);
				highScore.setSelected(true);
				scoreLayoutRow.addView(highScore);
				scoreLayout.addView(scoreLayoutRow);
			}
		}
		
		for(int j=0; j < hsFilter.filterSize; j++)
		{
			if(hsFilter.filterNames[j] != null && !hsFilter.filterNames[j].equals(""))
			{
				LinearLayout gameLinearLayoutRow = new LinearLayout(TJCHighScores.this);
				TextView filterName = new TextView(TJCHighScores.this);
				filterName.setText(hsFilter.filterNames[j] + ": ");
				filterName.setTypeface(Typeface.DEFAULT_BOLD);
				filterName.setTextColor(Color.WHITE);
				gameLinearLayoutRow.addView(filterName);
				TextView filter = new TextView(TJCHighScores.this);
				filter.setText(hsFilter.getFilter(j));
				filter.setPadding(0, 0, 0, 15);
				filter.setMaxLines(1);
				filter.setHorizontallyScrolling(true);
				filter.setEllipsize(TruncateAt.MARQUEE);
				filter.setMarqueeRepeatLimit(-1);
				filter.setTextColor(Color.WHITE);
				filter.setSelected(true);
				gameLinearLayoutRow.addView(filter);
				gameSettingLayout.addView(gameLinearLayoutRow);
			}
		}

		Button cancel = (Button) hsDetailLayout.findViewById(getResources().getIdentifier("Cancel", "id", config.getClientPackage()));
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				hsDetaildialog.dismiss();
			}
		});

		hsDetaildialog = builder.create();



		// The index is recorded before showing so a restart can reopen the same dialog; the
		// dismiss listener sets it back to -1, which lets onClick open another.
		scoreDetailIndex = index;
		hsDetaildialog.setOnDismissListener(new OnDismissListener()
													{
														public void onDismiss(DialogInterface dialog)
														{
															scoreDetailIndex = -1;
														}
													});

		// If the window token is no longer valid, show throws BadTokenException; it is caught, and
		// the dialog is simply not shown.
		try{
			hsDetaildialog.show();
		}catch (BadTokenException e){

		}
	}

	// For showing the dialog to select type of game
	// And also keep info on game type selection.
	private void showGameTypeDialog()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(getResources().getIdentifier("tapjoy_highscore_gamesettingsdialog", "layout", config.getClientPackage()) , null);
		AlertDialog.Builder builder = new AlertDialog.Builder(TJCHighScores.this);
		builder.setView(view);
		LinearLayout gameSettingLayout = (LinearLayout) view.findViewById(getResources().getIdentifier("GameSettingLayout", "id", config.getClientPackage()));
		// Starts the spinners from the filter's saved positions so the dialog opens on the current
		// choice.
		filterSelection 				= hsFilter.getFilterValueIndex();
		
		Button action 				= (Button) view.findViewById(getResources().getIdentifier("Action", "id", config.getClientPackage()));
		action.setText("OK");
		action.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// For each named filter, the spinner position picks the value out of
				// filtersValues, so position 2 of filter 0 sets filter 0 to filtersValues[0][2];
				// the positions are then saved and the table is refetched from the start.
				for(int i = 0; i < hsFilter.filterSize; i++)
				{
					if((hsFilter.filterNames[i] != null) && (!hsFilter.filterNames[i].equals("")))
					{
						filterSelection[i] = spinnerFilters[i].getSelectedItemPosition();
						hsFilter.setFilter(i, hsFilter.filtersValues[i][filterSelection[i]]);
					}
				}
				
				hsFilter.setFilterValueIndex(filterSelection);
				
				updateHighScoreTable();
				gameTypeDialog.dismiss();
			}
		});

		Button back 					= (Button) view.findViewById(getResources().getIdentifier("Back", "id", config.getClientPackage()));
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				gameTypeDialog.dismiss();
			}
		});
		
		// A label and a spinner are created only for named filters, which matches the slots the OK
		// handler reads, so it never touches a null spinner.
		for(int j=0; j < hsFilter.filterSize; j++)
		{
			if((hsFilter.filterNames[j] != null) && (!hsFilter.filterNames[j].equals(""))){
				filterTxt[j] = new TextView(TJCHighScores.this);
				filterTxt[j].setText(hsFilter.filterNames[j] + ":");
				spinnerFilters[j] = new Spinner(TJCHighScores.this);
				ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, hsFilter.filtersValues[j]);
				spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerFilters[j].setAdapter(spinnerAdapter);
				spinnerFilters[j].setSelection(filterSelection[j]);
				gameSettingLayout.addView(filterTxt[j]);
				gameSettingLayout.addView(spinnerFilters[j]);
			}
		}
		
		// The flag is set before show, so it is already on if the activity is recreated while the
		// dialog is open.
		gameTypeDlgVisible = true;

		
		gameTypeDialog = builder.create();
		gameTypeDialog.setOnDismissListener(new OnDismissListener()
													{
														public void onDismiss(DialogInterface dialog)
														{
															gameTypeDlgVisible = false;
														}
													});
		try{
			gameTypeDialog.show();
		}catch (BadTokenException e){

		}
	}

	// Given the data of launched activity, update the Score List
	// Code of Result doesn't matter.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a result intent carrying the boolean extra "update" set to true triggers a refetch;
		// the request and result codes are ignored.
		if (intent != null)
		{
			Bundle data = intent.getExtras();
			if (data != null && data.getBoolean("update"))
			{
				updateHighScoreTable();
			}
		}
	}

	/**
	 * Resets paging to offset 0, clears the rows, the best-score row and the stored list, stops
	 * any running fetch, then starts a new one with the current filter values.
	 */
	private void updateHighScoreTable()
	{
		hsFilter = TJCHighScoresFilter.getSharedInstance(this);
		hsFilter.setStart(0);
		TJCHighScoresItems.moreDataAvailable = 0;
		updateGameTypeText();
		tableLayout.removeAllViews();
		userBestScoreLayout.removeAllViews();
		
		highScoreArray.clear();
		// The running task is cancelled before the new one starts, so an old page cannot be
		// appended to the cleared list.
		if((fetchHighScores != null) && (fetchHighScores.getStatus() == Status.RUNNING))
		{
			fetchHighScores.cancel(true);
		}
		fetchHighScores = new FetchHighScores();
		fetchHighScores.highScoreTable = tableLayout;
		fetchHighScores.pBar = progressLayout;
		fetchHighScores.ctx = this;
		fetchHighScores.execute();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		ProgressDialog progressDialog = null;

		// Only PROGRESS_DIALOG_KEY builds a dialog; any other id returns null.
		switch (id)
		{
			case PROGRESS_DIALOG_KEY:
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Please wait while loading...");
				progressDialog.setIndeterminate(false);
				progressDialog.setIndeterminate(false);
				break;

			default:
				progressDialog = null;
				break;
		}
		return progressDialog;
	}

	private final static int MENU_GAME_TYPE		= Menu.FIRST;
	private final static int MENU_DAYS_OLD		= Menu.FIRST + 1;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuItem gameTypeDialog = menu.add(0, MENU_GAME_TYPE, 0, "Game Type").setIcon(getResources().getIdentifier("tapjoy_highscore_gaming_icon", "drawable", config.getClientPackage()));
		menu.add(0, MENU_DAYS_OLD, 0, "Days Old").setIcon(getResources().getIdentifier("tapjoy_highscore_calendar_icon", "drawable", config.getClientPackage()));
		// The game type item is hidden when there are no filters, matching the hidden button in
		// onCreate.
		if (TJCHighScoresFilter.getSharedInstance(this).filterSize < 1)
		{
			gameTypeDialog.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retValue = false;
		switch (item.getItemId())
		{
			case MENU_GAME_TYPE:
				showGameTypeDialog();
				retValue = true;
				break;
			case MENU_DAYS_OLD:
				showTimeSpanDialog();
				retValue = true;
				break;
		}
		return retValue;
	}

	private void showTimeSpanDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Duration");
		// Choosing a span stops any running fetch, updates the button and title, clears both
		// tables and the list, stores the matching days-old value (index 1 gives 7), resets paging
		// and fetches page one.
		builder.setSingleChoiceItems(TimeSpanItems, timeSpanSelectedItem, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int item)
			{
				if((fetchHighScores != null) && (fetchHighScores.getStatus() == Status.RUNNING))
				{
					fetchHighScores.cancel(true);
				}
				timeSpanSelectedItem = item;
				timespandialog.dismiss();
				timeSpanButton.setText(TimeSpanItems[timeSpanSelectedItem]);
				pageTitle.setText("High Scores (" + String.valueOf ( TimeSpanItems[timeSpanSelectedItem] ) +")");
				userBestScoreLayout.removeAllViews();
				userBestScoreLayout.setVisibility(View.GONE);
				highScoreArray.clear();
				tableLayout.removeAllViews();
				hsFilter.setDaysOld(TimeSpanValues[timeSpanSelectedItem]);
				hsFilter.setStart(0);
				TJCHighScoresItems.moreDataAvailable = 0;
				
				fetchHighScores = new FetchHighScores();
				fetchHighScores.highScoreTable = tableLayout;
				fetchHighScores.pBar = progressLayout;
				fetchHighScores.ctx = TJCHighScores.this;
				fetchHighScores.execute();
			}
		});

		timespandialog = builder.create();
		
		// The flag is set before show so that a restart while the dialog is open reopens it, using
		// the span index saved with it.
		daysOldDlgVisible = true;

		timespandialog.setOnDismissListener(new OnDismissListener()
															{
																public void onDismiss(DialogInterface dialog)
																{
																	daysOldDlgVisible = false;
																}
															});
		try
		{
			timespandialog.show();
		}
		catch (BadTokenException e)
		{

		}

	}

	// AlertBox to retry data extraction from Web Service
	private void retryDialogOnException()
	{
		// Posted with runOnUiThread so the alert is built on the UI thread; onCreate also calls
		// this directly when restoring.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(TJCHighScores.this);
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						retryDialogOnExceptionVisible = false;
						dialog.cancel();
					}
				});
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Retry starts a new fetch with the filter as it stands, so a failed later
						// page is requested again from the same start offset.
						fetchHighScores = new FetchHighScores();
						fetchHighScores.highScoreTable = tableLayout;
						fetchHighScores.pBar = progressLayout;
						fetchHighScores.ctx = TJCHighScores.this;
						fetchHighScores.execute();
						retryDialogOnExceptionVisible = false;
						dialog.cancel();
					}
				});
				builder.setMessage("Service is unreachable.\nDo you want to try again?");
				// The flag is set before show; each button and the dismiss listener clear it, so
				// only an alert that is still open is restored.
				retryDialogOnExceptionVisible = true;
				alert = builder.create();
				alert.setOnDismissListener(new OnDismissListener()
				{
			   		public void onDismiss(DialogInterface dialog)
			   			{
			   				retryDialogOnExceptionVisible = false;
			   			}
				});
				try{
					alert.show();
				}catch (BadTokenException e){

				}
			}
		});
	}

	/**
	 * Fetches one page on a background thread and draws it on the UI thread. Callers set
	 * highScoreTable, pBar and ctx before execute, and the outer hsFilter decides which page and
	 * filters are requested.
	 */
	private class FetchHighScores extends AsyncTask<Void, Void, ArrayList<TJCHighScoresItems>>
	{
		public TableLayout highScoreTable = null;
		public ProgressBar pBar = null;
		/**
		 * Holds a TJCException caught in doInBackground so onPostExecute, on the UI thread, can
		 * react to it; it is cleared in onPreExecute for each run.
		 */
		private TJCException exception = null;
		public Activity ctx = null;
		public Context context = null;
		
		
		@Override
		protected void onPreExecute()
		{
			exception = null;
			progressLayout.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}

		@Override
		protected ArrayList<TJCHighScoresItems> doInBackground(Void... nothing)
		{
			try
			{
				// The query joins the config parameters and the filter parameters with "&", so the
				// current start offset, days old and filter values all go into the request.
				String params = config.getParameters() + "&" + hsFilter.getShowHighScoreParameters();
				InputStream is = TJCWebServiceConnection.connect(TJCHighScores.this,
																					config.getTapjoyWebServiceURL(),
																					"/GetHighScoresByFilter?",
																					 (params));
				TapjoyLog.i("TapjoyHighScore", "Showing High Scores with "+config.getTapjoyWebServiceURL()+"/GetHighScoresByFilter?"+params);
				// A null stream, or a caught TJCException, makes the task return null.
				if (is != null)
					return HighScroreResponseHandler.parseHighScoreResponse(is, userBestScore);
			}
			catch (TJCException e)
			{
				this.exception = e;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(ArrayList<TJCHighScoresItems> result)
		{
			// The task's view references are copied back into the activity before use; a restored
			// activity has pointed them at its own views.
			progressLayout = this.pBar;
			progressLayout.setVisibility(View.GONE);
			noData.setVisibility(View.GONE);
			tableLayout = this.highScoreTable;
			// On failure the no-data text is shown and the retry alert offered, whether or not
			// earlier pages are already on screen.
			if (exception != null)
			{
				if (highScoreArray.size() < 1)
				{
					TapjoyLog.i("TapjoyHighScore", "Fail to retrieve HighScores from Web service");
				}
				noData.setVisibility(View.VISIBLE);
				retryDialogOnException();
			}
			else
			{
				TapjoyLog.i("TapjoyHighScore", "Scores retrieved successfully from web service");
				// A null result with no exception leaves the table as it was, with only the
				// spinner hidden.
				if (result != null)
				{
					highScoreArray.addAll(result);
					// The parser leaves the best score in a static field of TJCHighScoresItems,
					// and it is copied here after each page.
					userBestScore = TJCHighScoresItems.usersBestScore;
					if (userBestScore != null)
					{
						// Once the best-score row is visible, later pages do not add a second
						// copy; changing the time span hides and empties it so the next fetch adds
						// it again.
						if (!userBestScoreLayout.isShown())
						{
							LinearLayout tableRow = buildTableRow(userBestScore, 0);
							tableRow.setPadding(scale(5), 0, scale(10), 0);
							tableRow.setBackgroundColor(Color.rgb(50, 50, 50));
							userBestScoreLayout.addView(tableRow);
							userBestScoreLayout.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						userBestScoreLayout.setVisibility(View.GONE);
					}
					// Drawing starts at the filter's start offset, which for a more request was
					// set to the old list size, so only the new rows are added below the existing
					// ones.
					buildHighScoreTable(hsFilter.getStart());
					tableLayout.invalidate();
					tableLayout.setVisibility(View.VISIBLE);
					manageMoreDataButton();
				}
			}
		}
	}
}
