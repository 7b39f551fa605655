// The offers/high-score SDK's submit callback (missing SDK interface, written from its callers).
package com.pelvario.highScores;

public interface TJCHighScoreSubmitedInterface {

	public void onSuccess();

	public void onFailure();
}
