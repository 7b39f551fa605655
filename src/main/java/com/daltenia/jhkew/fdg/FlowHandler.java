package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game side of a FlowProcessor: it updates and draws the states, answers the branches, loads
 * and unloads states and state groups, and builds the menus the flow binary describes.
 */
public interface FlowHandler
{
	void pauseGame();

	void screenSizeChanged();

	/**
	 * @return the event to process: -1 none, -2 the first event of the current game screen, -3
	 *         back, or a flow event id.
	 */
	int logicUpdate(int state, int time);

	void doDraw(int state, Graphics g);

	/**
	 * @param newMenu the menu of the new state, or null if it is not a menu state.
	 */
	void switchState(int oldState, int newState, MenuObject newMenu);

	void keyEventOccurred(int state, int keyCode, int keyEvent);

	void pointerEventOccurred(int state, int x, int y, int type);

	/**
	 * @return true to take the branch's first event, false for its second.
	 */
	boolean evaluateBranchCondition(int id);

	void drawMenu(int menuIndex, Graphics g, MenuObject menu);

	void eventOccurred(int menuIndex, int eventType);

	/**
	 * @param item the item index, or -1 for the title.
	 * @return the text to show, or null to leave it out.
	 */
	String processText(int menuIndex, int id, int item);

	/**
	 * @param phase 0 for a new menu, 1 once its items are set, 2 before it is shown and 3 after.
	 */
	void processMenu(int menuIndex, MenuObject menu, int phase);

	boolean isMenuNeeded(int menuIndex);

	boolean isChildGroup(int parentGroup, int child);

	int getStateGroupLoadingCount(int stateGroup);

	void loadStateGroup(int stateGroup, int loadingStep);

	void unloadStateGroup(int stateGroup, int nextStateGroup);

	int getStateLoadingCount(int state);

	int getDavinciLoadingPercentage(int state);

	void setLoading(int state, boolean loading);

	void loadState(int state, int loadingStep);

	void unloadState(int state, int nextState);

	void licenseManagerActivated();

	void controllerActivated();

	void menuSetScreen(int menuIndex, MenuObject menu, int type, int maxItemCount, int alignment);

	void menuSetTitleBarDvc(int menuIndex, MenuObject menu, String title, SpriteObject background, int backgroundPosition);

	void menuSetTitleBar(int menuIndex, MenuObject menu, String title, Image background, int backgroundPosition);

	/**
	 * @param softKeyID 0 for the positive softkey, 1 for the negative one.
	 */
	void menuSetSoftkey(int menuIndex, MenuObject menu, int softkeyText, int softKeyID);

	void menuSetItem(int menuIndex, MenuObject menu, int index, int type, String itemText, SpriteObject dvcIcon, Image[] icons, int event);

	void menuSetSwitchItem(int menuIndex, MenuObject menu, int index, String itemText, SpriteObject dvcIcon, Image[] icon, String[] switchTexts, SpriteObject switchIconsDvc, Image[] switchIcons, int event);

	void menuSetSliderItem(int menuIndex, MenuObject menu, int index, String itemText, SpriteObject dvcIcon, Image[] icon, int defaultValue, int maxValue, int event);

	void menuSetInputItem(int menuIndex, MenuObject menu, int index, int inputType, String itemText, String label, SpriteObject dvcIcon, Image[] icons, int maxLength, int event);

	void menuSetStyle(int menuIndex, MenuObject menu, int style);

	/**
	 * Called once the menu's items are in, to lay it out.
	 */
	void menuSetSize(int menuIndex, MenuObject menu);

	boolean shouldStoreStateToHistory(int state);

	void updateLoadingScreen(int time, int loadingPercentage, int nextState);

	void drawLoadingScreen(Graphics graphics, int loadingPercentage, int nextState);
}
