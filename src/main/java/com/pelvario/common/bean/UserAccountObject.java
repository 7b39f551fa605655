/*
 * Holds a point balance, a currency name and a points ID. The two setters that take a Context also
 * save their value under "tapPoints" and "currencyName" in the private (mode 0) "TJCPrefsFile"
 * shared preferences. pointsID is kept only in memory.
 */
package com.pelvario.common.bean;

import android.content.Context;
import android.content.SharedPreferences;

public class UserAccountObject {
	private int tapPoints = 0;
	private String currancyName;
	private String pointsID;
	
	
	public int getTapPoints() {
		return tapPoints;
	}
	public void setTapPoints(int tapPoints,Context ctx) {
		this.tapPoints = tapPoints;
		 SharedPreferences settings = ctx.getSharedPreferences("TJCPrefsFile", 0);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putInt("tapPoints", tapPoints);
		 // commit writes to disk synchronously before returning, so each call blocks the calling
		 // thread until the preferences are saved.
		 editor.commit();
	}
	/**
	 * @return the currancyName
	 */
	public String getCurrancyName() {
	    return currancyName;
	}
	/**
	 * @param currancyName the currancyName to set
	 */
	public void setCurrancyName(String currancyName,Context ctx) {
	    this.currancyName = currancyName;
   	 	SharedPreferences settings = ctx.getSharedPreferences("TJCPrefsFile", 0);
   	 	SharedPreferences.Editor editor = settings.edit();
   	 	editor.putString("currencyName", currancyName);
   	 	editor.commit();
	}
	/**
	 * @return the pointsID
	 */
	public String getPointsID() {
	    return pointsID;
	}
	/**
	 * @param pointsID the pointsID to set
	 */
	public void setPointsID(String pointsID) {
	    this.pointsID = pointsID;
	}
	
	
	

}
