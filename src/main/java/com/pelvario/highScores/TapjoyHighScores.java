package com.pelvario.highScores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelvario.common.FocusListener;
import com.pelvario.common.utility.TJCConfig;
import com.pelvario.common.utility.TapjoyLog;

/**
 * Process-wide singleton that holds the submit callback and starts the high score screens.
 */
public final class TapjoyHighScores {
	Context ctx;
	private static TapjoyHighScores tapjoyHighScoresInstance=null;
	private TJCHighScoreSubmitedInterface highscoreinterface = null;

	private TapjoyHighScores (Context ctx){
		this.ctx=ctx;
	}
	
	/** Returns the singleton instance of the class
	* 
	* @param ctx transmitted context
	* @return instance of the class
	*/
	public static TapjoyHighScores getTapjoyHighScoresInstance(Context ctx){
		// The first caller's context is kept; context arguments on later calls are ignored.
		if(tapjoyHighScoresInstance==null){
			tapjoyHighScoresInstance=new TapjoyHighScores(ctx);
		}
		return tapjoyHighScoresInstance;
	}
	
	public TJCHighScoresFilter getTJCHighScoresFilter(){
		return TJCHighScoresFilter.getSharedInstance(ctx);
	}

	
	public TJCHighScoresItems getTJCHighScoresItems(){
		// Each call returns a new, independent items object.
		return new TJCHighScoresItems();
	}
	
	/**
	 * Shows Tapjoy High Score dashboard
	 * 
	 * @param context in which the call is made
	 * @param TJCHighScoresFilter instance
	 */
	
	public void showHighScores(Context ctx,TJCHighScoresFilter hsFilters){
		Intent intent = new Intent(ctx,TJCHighScores.class) ;
		TJCConfig config=TJCConfig.getTJCConfigInstance(ctx);
		// Focus notification is suppressed because the next pause is caused by the SDK's own
		// screen.
		if(config!=null){
			config.setDoNotify(false);
		}
		((Activity)ctx).startActivityForResult(intent, 0);
	}
	
	/**
	 * Adds callback function which is be called on submit score
	 * 
	 * @param TJCHighScoreSubmitedInterface instance
	 */
	
	public void addListener(TJCHighScoreSubmitedInterface highscorehandler){
		// Null is ignored, so this cannot clear a listener that is already set.
		if(highscorehandler!=null)
			this.setHighscoreinterface(highscorehandler);
	}

	/**
	 * Submits new score
	 * 
	 * @param context in which the call is made
	 * @param TJCHighScoresItems instance
	 * @param TJCHighScoresFilter instance
	 */
	
	public void submitHighScore(Context ctx,TJCHighScoresItems hsItems,TJCHighScoresFilter hsFilters){
		TapjoyLog.i("TapjoyHighScore", "Submitting Score.");
		Intent intent = new Intent(ctx,TJCSubmitHighScores.class) ;
		TJCConfig config=TJCConfig.getTJCConfigInstance(ctx);
		if(config!=null){
			config.setDoNotify(false);
		}
		for (int i=0;i<TJCHighScoresItems.highScoreItemSize;i++){
			// Scores travel unformatted under the ScoreNames keys; the submit screen reads them
			// back with the same keys.
			intent.putExtra(TJCHighScoresItems.ScoreNames[i], hsItems.getScoreNoFormat(i));
		}
		ctx.startActivity(intent);
	}
	
	@Override
	public void finalize() {
		TapjoyLog.i("TapjoyHighScore", "Cleaning TapjoyHighScore resources.");
		tapjoyHighScoresInstance = null;
	}
	
	public TJCHighScoreSubmitedInterface getHighscoreinterface() {
		return highscoreinterface;
	}

	public void setHighscoreinterface(
			TJCHighScoreSubmitedInterface highscoreinterface) {
		this.highscoreinterface = highscoreinterface;
	}

	public void setFocusListener(FocusListener focusListener){
		TJCConfig config=TJCConfig.getTJCConfigInstance(ctx);
		if(config!=null){
			config.setFocusListener(focusListener);
		}
	}

	public FocusListener getFocusListener(){
		TJCConfig config=TJCConfig.getTJCConfigInstance(ctx);
		if(config!=null){
			return config.getFocusListener();
		}
		return null;
	}
}
