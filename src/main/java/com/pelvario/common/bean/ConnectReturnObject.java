/*
 * Data holder for the fields of one connect response, filled by ConnectReturnObjectHandler only
 * for elements whose text is non-empty. A field stays at its default when its element is missing
 * or empty: false, 0 and null for most fields, and -1 for the two impression IDs. toString reports
 * the welcome message together with the value of getPinchApplicationCode.
 */
package com.pelvario.common.bean;

public class ConnectReturnObject {
	private boolean promptForCode;
	private java.lang.String welcomeMessage;
	private java.lang.String PinchApplicationCode;
	private java.lang.String rewardMessage;
	/**
	 * Set from the decimal text of the PrimaryColor element through Integer.parseInt, so "255" is
	 * stored as 255; it stays 0 when the element is absent.
	 */
	private int PrimaryColor;
	/**
	 * Starts at -1 so that a response without this ID can be told apart from one that sends 0; the
	 * handler calls the setter only for non-empty text.
	 */
	private int featuredGameAdImpressionID = -1;
	private int featuredSweepstakeAdImpressionID = -1;
	/**
	 * Count parsed from the UnacceptedFriendChallenges element; it stays 0 when that element is
	 * missing.
	 */
	private int unacceptedFriendChallenges;
	
	public ConnectReturnObject() {
	}
	
	public boolean isPromptForCode() {
		return promptForCode;
	}
	public void setPromptForCode(boolean promptForCode) {
		this.promptForCode = promptForCode;
	}
	public int getPrimaryColor() {
		return PrimaryColor;
	}
	public void setPrimaryColor(int primaryColor) {
		PrimaryColor = primaryColor;
	}
	public java.lang.String getPinchApplicationCode() {
		return PinchApplicationCode;
	}
	public void setPinchApplicationCode(java.lang.String pinchApplicationCode) {
		PinchApplicationCode = pinchApplicationCode;
	}
	public java.lang.String getWelcomeMessage() {
		return welcomeMessage;
	}
	public void setWelcomeMessage(java.lang.String welcomeMessage) {
		this.welcomeMessage = welcomeMessage;
	}
	public int getFeaturedGameAdImpressionID() {
		return featuredGameAdImpressionID;
	}
	public void setFeaturedGameAdImpressionID(int featuredGameAdImpressionID) {
		this.featuredGameAdImpressionID = featuredGameAdImpressionID;
	}
	public int getFeaturedSweepstakeAdImpressionID() {
		return featuredSweepstakeAdImpressionID;
	}
	public void setFeaturedSweepstakeAdImpressionID(
			int featuredSweepstakeAdImpressionID) {
		this.featuredSweepstakeAdImpressionID = featuredSweepstakeAdImpressionID;
	}
	public int getUnacceptedFriendChallenges() {
		return unacceptedFriendChallenges;
	}
	public void setUnacceptedFriendChallenges(int unacceptedFriendChallenges) {
		this.unacceptedFriendChallenges = unacceptedFriendChallenges;
	}
	

	@Override
	public java.lang.String toString() {
		// Only two fields appear in the result, so the other fields have to be read through their
		// getters.
		return "WelcomeMessage=" + this.getWelcomeMessage() +
				",PromptForCode" + this.getPinchApplicationCode();
	}

	public java.lang.String getRewardMessage() {
		return rewardMessage;
	}

	public void setRewardMessage(java.lang.String rewardMessage) {
		this.rewardMessage = rewardMessage;
	}

	

}
