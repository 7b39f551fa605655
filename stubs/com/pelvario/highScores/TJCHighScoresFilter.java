// The offers/high-score SDK's high-score filter (missing SDK class, written from its callers): the
// filter names and values of TapjoyConnectInfo.xml, the chosen values, page start and time span.
package com.pelvario.highScores;

import android.content.Context;

import com.pelvario.highScores.handlers.ScoreAndFilterInfoHandler;

public class TJCHighScoresFilter {

	/** Filter names 1 to 6 and the values of each, from ScoreAndFilterInfoHandler. */
	public static int filterSize = 0;
	public static String[] filterNames = new String[6];
	public static String[][] filtersValues = new String[6][];

	private static TJCHighScoresFilter sharedInstance = null;

	private int start = 0;
	/** Days back the listed scores reach: 1, 7 or 100000 (all time), at first the screen's first. */
	private int daysOld = 1;
	private String[] filters = new String[6];
	private int[] filterValueIndex = new int[6];

	/**
	 * The one filter; the first call reads the score and filter names, and each filter starts at
	 * its first value.
	 */
	public static synchronized TJCHighScoresFilter getSharedInstance(Context ctx) {
		if (sharedInstance == null) {
			ScoreAndFilterInfoHandler.parseScoreAndFilterInfo(ctx);
			sharedInstance = new TJCHighScoresFilter();
			for (int i = 0; i < filterSize; i++) {
				if (filtersValues[i] != null)
					sharedInstance.filters[i] = filtersValues[i][0];
			}
		}
		return sharedInstance;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getDaysOld() {
		return daysOld;
	}

	public void setDaysOld(int daysOld) {
		this.daysOld = daysOld;
	}

	public String getFilter(int index) {
		return filters[index];
	}

	public void setFilter(int index, String value) {
		filters[index] = value;
	}

	public int[] getFilterValueIndex() {
		return filterValueIndex;
	}

	public void setFilterValueIndex(int[] filterValueIndex) {
		this.filterValueIndex = filterValueIndex;
	}

	/**
	 * @return the list query: "Start=..&DaysOld=..&", then the filters as submitted
	 */
	public String getShowHighScoreParameters() {
		return "Start=" + start + "&DaysOld=" + daysOld + "&" + getSubmitHighScoreParameters();
	}

	/**
	 * @return the submit query's filters, "Filter1=..&" for each named filter (the scores follow)
	 */
	public String getSubmitHighScoreParameters() {
		String parameters = "";
		for (int i = 0; i < filterSize; i++) {
			if (filterNames[i] != null && filters[i] != null)
				parameters += "Filter" + (i + 1) + "=" + filters[i] + "&";
		}
		return parameters;
	}
}
