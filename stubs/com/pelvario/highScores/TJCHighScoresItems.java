// The offers/high-score SDK's high-score entry (missing SDK class, written from its callers): one
// player's scores under the names of TapjoyConnectInfo.xml, as shown and as submitted.
package com.pelvario.highScores;

import java.text.NumberFormat;

public class TJCHighScoresItems {

	/** Score names 1 to 7, from ScoreAndFilterInfoHandler; the first highScoreItemSize are set. */
	public static String[] ScoreNames = new String[7];
	public static int highScoreItemSize = 0;
	/** Rows the server holds beyond the last page fetched. */
	public static int moreDataAvailable = 0;
	/** The player's best score in the last page fetched, null when it held none. */
	public static TJCHighScoresItems usersBestScore = null;

	private String[] scores = new String[7];
	private String gameVersion;
	private String playerName;
	private String scoreDate;
	private String highScoreID;
	private boolean myScore;
	private int rank;

	public void setScore(int index, String score) {
		scores[index] = score;
	}

	/**
	 * @return the score as sent
	 */
	public String getScoreNoFormat(int index) {
		return scores[index];
	}

	/**
	 * @return the score for display, a number with grouping separators (1200 as "1,200")
	 */
	public String getScore(int index) {
		String score = scores[index];
		try {
			return NumberFormat.getIntegerInstance().format(Long.parseLong(score));
		} catch (NumberFormatException e) {
			return score;
		}
	}

	/**
	 * @return the submit query's scores, "Score1=..&Score2=.." for the named scores
	 */
	public String getParameters() {
		String parameters = "";
		for (int i = 0; i < highScoreItemSize; i++) {
			parameters += ((i > 0) ? "&" : "") + "Score" + (i + 1) + "=" + ((scores[i] == null) ? "" : scores[i]);
		}
		return parameters;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public void setScoreDate(String scoreDate) {
		this.scoreDate = scoreDate;
	}

	public void setHighScoreID(String highScoreID) {
		this.highScoreID = highScoreID;
	}

	public void setMyScore(boolean myScore) {
		this.myScore = myScore;
	}
}
