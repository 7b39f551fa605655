/*
 * Collects a player name and sends the scores carried in the launching intent to the high score
 * web service, then shows either a success dialog or a retry dialog. The OK button checks the
 * name, stores it in shared preferences and starts a SubmitHighScores task, which builds the
 * request, parses the XML reply and reports back through onPostExecute. The static errorMsg is
 * shared between the task and the retry dialog, and an empty value there means the service gave no
 * message. The doNotify flag in TJCConfig is set false before this screen finishes or opens
 * another screen, so that the next pause or resume skips the focus listener callback.
 */
package com.pelvario.highScores;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.BadTokenException;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvario.common.FocusListener;
import com.pelvario.common.error.TJCException;
import com.pelvario.common.utility.TJCConfig;
import com.pelvario.common.utility.TJCWebServiceConnection;
import com.pelvario.common.utility.TJCXmlUtility;
import com.pelvario.common.utility.TapjoyLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class TJCSubmitHighScores extends Activity {
	private EditText editText;
	private Button okbtn;
	private String playerName;
	private Button cancelbtn;
	private ProgressBar progressBar;
	private TJCHighScoresItems hsItems;
	private TJCHighScoresFilter hsFilter;
	private SubmitHighScores submitHighScore;
	private Dialog submitHighScoreDialog;
	private TJCConfig config=null;
	/**
	 * Written by the background task and read by the retry dialog on the UI thread; cleared before
	 * each attempt.
	 */
	private static String errorMsg="";
	private String actionURL="";
	/**
	 * Passed through onRetainNonConfigurationInstance so the retry dialog comes back after a
	 * configuration change.
	 */
	private boolean retryDialogOnExceptionVisible=false;
	private AlertDialog retryAlert=null;
	
	@Override
	protected void onPause() {
		super.onPause();
		TJCConfig config=TJCConfig.getTJCConfigInstance(this);
		if(config!=null){
			if(config.getDoNotify()){
				FocusListener focusListener=config.getFocusListener();
				if(focusListener!=null){
					Log.i("ExtendedFocusListener","On Pause SubmitHighScore");
					focusListener.onFocusLost();
				}
			}else{
				Log.i("ExtendedFocusListener","On Pause not called SubmitHighScore");
			}
			config.setDoNotify(true);	
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TJCConfig config=TJCConfig.getTJCConfigInstance(this);
		if(config!=null){
			if(config.getDoNotify()){
				FocusListener focusListener=config.getFocusListener();
				if(focusListener!=null){
					Log.i("ExtendedFocusListener","On Resume SubmitHighScore");
					focusListener.onFocusGain();
				}
			}else{
				Log.i("ExtendedFocusListener","On Resume not called SubmitHighScore");
			}
			config.setDoNotify(true);	
		}
	}
	/**
	 * Pressing back clears doNotify so that the pause caused by leaving this screen does not
	 * report a focus loss.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TJCConfig config=TJCConfig.getTJCConfigInstance(this);
			if(config!=null){
				config.setDoNotify(false);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The only activity started for a result from this screen is the high score list opened by
		// the success dialog, so coming back from it closes this screen and reports success.
		finish();
		TJCHighScoreSubmitedInterface highscoreinterface = (TapjoyHighScores.getTapjoyHighScoresInstance(this)).getHighscoreinterface();
		if(highscoreinterface!=null)
			highscoreinterface.onSuccess();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTitle("Submit High Score");
		if(config==null)
		{
			config=TJCConfig.getTJCConfigInstance(this);
		}
		// The layout and view ids are looked up by name in the client package from TJCConfig
		// rather than through generated constants.
		setContentView(getResources().getIdentifier("tapjoy_highscore_submithighscores", "layout", config.getClientPackage()));
		hsFilter=TJCHighScoresFilter.getSharedInstance(this);
		hsItems=new TJCHighScoresItems();
		editText = (EditText) findViewById(getResources().getIdentifier("EditText01", "id", config.getClientPackage()));
		SharedPreferences settings = getSharedPreferences("TJCPrefsFile",
				Context.MODE_PRIVATE);
		// The name saved by the last accepted submit fills the field in advance; it is empty on
		// first use.
		String player=settings.getString("playerName", "");
		editText.setText(player);
		progressBar = (ProgressBar) findViewById(getResources().getIdentifier("ProgressBar01", "id", config.getClientPackage()));
		okbtn = (Button) findViewById(getResources().getIdentifier("Okbtn", "id", config.getClientPackage()));
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			// Each score is read under the same ScoreNames key that
			// TapjoyHighScores.submitHighScore used when it filled the intent.
			for(int i=0;i<TJCHighScoresItems.highScoreItemSize;i++){
				hsItems.setScore(i, extras.getString(TJCHighScoresItems.ScoreNames[i]));
			}
		}
		okbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The name is trimmed and its newlines are removed before it is checked, so "
				// Ann\n" becomes "Ann" (length 3) and is accepted.
				playerName=editText.getText().toString();
				playerName = playerName.trim();
				playerName = playerName.replace("\n", "");
				if(playerName.length()<=0){
					try {
						Toast.makeText(TJCSubmitHighScores.this,
								"Player name can not be empty and should be less than 15 Characters. ",
								Toast.LENGTH_SHORT).show();
					} catch (BadTokenException bte) {
					}					
				}else if((playerName.length()<15)&&(playerName.indexOf("#")==-1)){
					// A name is accepted only when it has 1 to 14 characters and no '#'; for
					// example "A#B" goes to the else branch and only a toast is shown.
					SharedPreferences settings = getSharedPreferences("TJCPrefsFile", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("playerName", playerName);
					editor.commit();
					// A new task is started only when no submit is running, so repeated taps while
					// the request is in flight do not send the score twice.
					if((submitHighScore==null)||((submitHighScore!=null)&&(submitHighScore.getStatus()!=Status.RUNNING))){
						submitHighScore = new SubmitHighScores();
						submitHighScore.ctx = TJCSubmitHighScores.this;
						if((progressBar.getVisibility()==View.GONE)||(progressBar.getVisibility()==View.INVISIBLE))
							progressBar.setVisibility(View.VISIBLE);
						submitHighScore.pBar=progressBar;
						submitHighScore.execute();							
					}
				} else {
					try {
						Toast.makeText(
							TJCSubmitHighScores.this,
							"Player name should not contain # and should also be less than 15 characters ",
								Toast.LENGTH_SHORT).show();
					} catch (BadTokenException bte) {
					}
				}
			}
		});
		cancelbtn = (Button) findViewById(getResources().getIdentifier("Cancelbtn", "id", config.getClientPackage()));
		cancelbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// OK is disabled first so that no new submit can start while this screen is
				// closing.
				okbtn.setEnabled(false);
				TJCConfig config=TJCConfig.getTJCConfigInstance(TJCSubmitHighScores.this);
				if(config!=null){
					config.setDoNotify(false);
				}
				if((submitHighScore!=null)&&(submitHighScore.getStatus()==Status.RUNNING)){
					progressBar.setVisibility(View.INVISIBLE);
					// cancel(true) also interrupts the background thread; when it returns false,
					// the task could not be cancelled and its reference is dropped.
					Boolean result=submitHighScore.cancel(true);
					if(!result)
					{
						submitHighScore = null;
					
					}
					finish();
				}else{
					finish();
				}
			}
		});
		
		// Restore the retry dialog after a configuration change
		Object obj=getLastNonConfigurationInstance();
		// The retained object is the Boolean from onRetainNonConfigurationInstance.
		if(obj!=null){
			retryDialogOnExceptionVisible=((Boolean)obj);
			if(retryDialogOnExceptionVisible){
				// playerName is not retained across the configuration change, so it is restored
				// from the saved preference, which holds the name of the last attempt.
				playerName=player;
				retryDialogOnException();
			}
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return Boolean.valueOf(retryDialogOnExceptionVisible);
	}
	
	private class SubmitHighScores extends AsyncTask<Void, Void, Boolean> {
		public ProgressBar pBar;
		public Context ctx;
		private TJCException exception=null;

		@Override
		protected void onPreExecute() {
			// Both errorMsg and exception are cleared so that a retry does not show the previous
			// attempt's failure.
			errorMsg="";
			progressBar.setVisibility(View.VISIBLE);
			exception=null;
		}

		@Override
		protected Boolean doInBackground(Void... unused) {
			try {
				errorMsg="";
				// The query is made of the config parameters, the filter's submit parameters, the
				// score parameters, the URL-encoded name and three empty fields.
				String params = config.getParameters()+"&" +
								hsFilter.getSubmitHighScoreParameters() +
								hsItems.getParameters() +
								"&PlayerName=" + URLEncoder.encode(playerName, "UTF-8") +
								"&Screenshot=&ScoreVerification=&ChallengeID=" ;	
				InputStream is = TJCWebServiceConnection.connect(ctx, config.getTapjoyWebServiceURL(),"/SubmitHighScore?",params);
				TapjoyLog.i("TapjoyHighScore", "Submitting Score with " + config.getTapjoyWebServiceURL()+"/SubmitHighScore?"+ params);
				// A null stream falls through to return false with errorMsg still empty, and the
				// retry dialog then says the service is unreachable.
				if(is!=null){
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// Refuse DOCTYPE declarations so external entities are never resolved
					try {
						// If the parser does not support this feature, entity reference expansion
						// is turned off instead.
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException pce) {
						factory.setExpandEntityReferences(false);
					}
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document doc = builder.parse(is);
					String errorString = TJCXmlUtility.getNodeTrimValue(doc
							.getElementsByTagName("ErrorMessage"));
					String submitHighScoreErrorString = TJCXmlUtility
							.getNodeTrimValue(doc
									.getElementsByTagName("SubmitHighScoreFailMessage"));
					// ErrorMessage is checked before SubmitHighScoreFailMessage, so when both are
					// present only the first one is shown.
					if (errorString != null && !errorString.equals("")) {
						errorMsg = errorString;
						return false;
					} else if (submitHighScoreErrorString != null && !submitHighScoreErrorString.equals("")) {
						errorMsg = submitHighScoreErrorString;
						return false;
					} else {
						return true;
					}
				}					
			} catch (TJCException e) {
				// errorMsg stays empty here, so the dialog shows the unreachable message, and the
				// exception text goes only to the log.
				exception=e;
			} catch (ParserConfigurationException e) {
				errorMsg =e.getMessage();
				e.printStackTrace();
			} catch (SAXException e) {
				errorMsg =e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorMsg =e.getMessage();
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The bar handed in by the caller is written back to the activity field before it is
			// hidden.
			progressBar=pBar;
			progressBar.setVisibility(View.INVISIBLE);
			
			// Both a thrown TJCException and a false result lead to the same retry dialog.
			if(exception!=null || !result){
				if(exception!=null)
					TapjoyLog.i("TapjoyHighScore", "Fail to submit score. cause "+exception.getMessage());
				else
					TapjoyLog.i("TapjoyHighScore", "Fail to submit score. ");
				retryDialogOnException();
			}else if(result){
				showPostSubmitDialog();
			}
		}
	}	

	private void showPostSubmitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(TJCSubmitHighScores.this);
		// The dialog cannot be cancelled, so the user must choose OK, which finishes and reports
		// success, or the high score list, whose return ends in onActivityResult.
		builder.setMessage("Your score is submitted successfully.")
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.dismiss();
								TJCConfig config=TJCConfig.getTJCConfigInstance(TJCSubmitHighScores.this);
								if(config!=null){
									config.setDoNotify(false);
								}
								finish();
								TJCHighScoreSubmitedInterface highscoreinterface = (TapjoyHighScores.getTapjoyHighScoresInstance(TJCSubmitHighScores.this)).getHighscoreinterface();
								if(highscoreinterface!=null)
									highscoreinterface.onSuccess();
							}
						})
				.setNeutralButton("Show high scores",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.dismiss();
								TJCConfig config=TJCConfig.getTJCConfigInstance(TJCSubmitHighScores.this);
								if(config!=null){
									config.setDoNotify(false);
									// This marks the high score screen as opened from a submit,
									// and doNotify is cleared because a new activity is about to
									// cover this one.
									config.setHighscoreFromSubmit(true);
								}
								(TapjoyHighScores.getTapjoyHighScoresInstance(TJCSubmitHighScores.this)).showHighScores(TJCSubmitHighScores.this,hsFilter);
							}
						});
		AlertDialog alert = builder.create();
		try{
			// Showing a dialog after the activity's window is gone throws BadTokenException, which
			// is ignored here, as it is for the toasts.
			alert.show();
		}catch (BadTokenException e) {
		}
	}
	
	public String removeSpaces(String s) {
		// Only the space character is a delimiter, so "a b  c" becomes "abc", while tabs and
		// newlines are kept.
		StringTokenizer st = new StringTokenizer(s, " ", false);
		String t = "";
		while (st.hasMoreElements())
			t += st.nextElement();
		return t;
	}

	private void retryDialogOnException(){
		// This method is called from onCreate and onPostExecute, so the dialog is always built on
		// the UI thread.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(TJCSubmitHighScores.this);
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// Cancel gives up on the submit: the flag is cleared, the screen
								// is closed and the listener gets onFailure.
								retryDialogOnExceptionVisible=false;
								dialog.dismiss();
								TJCConfig.getTJCConfigInstance(TJCSubmitHighScores.this).setDoNotify(false);
								finish();
								TJCHighScoreSubmitedInterface highscoreinterface = (TapjoyHighScores.getTapjoyHighScoresInstance(TJCSubmitHighScores.this)).getHighscoreinterface();
								if(highscoreinterface!=null)
									highscoreinterface.onFailure();
							}
						});
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// A new task is created because an AsyncTask instance can only be
								// executed once.
								submitHighScore = new SubmitHighScores();
								submitHighScore.ctx=TJCSubmitHighScores.this;
								submitHighScore.pBar=progressBar;
								submitHighScore.execute();
								retryDialogOnExceptionVisible=false;
								dialog.cancel();
							}
						});
				if(errorMsg.equals("")) {
					builder.setMessage("Service is unreachable.\nDo you want to try again?");
				}else{
					builder.setMessage(errorMsg+"\nDo you want to try again?");
				}
				// The flag is set before show so that a configuration change during display keeps
				// the dialog; the dismiss listener clears it on any way out.
				retryDialogOnExceptionVisible=true;
				retryAlert = builder.create();
				retryAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {					
					@Override
					public void onDismiss(DialogInterface dialog) {
						retryDialogOnExceptionVisible=false;						
					}
				});
				try{
					retryAlert.show();
				}catch (BadTokenException e) {
				}
			}
		});
	}
	
	
}
