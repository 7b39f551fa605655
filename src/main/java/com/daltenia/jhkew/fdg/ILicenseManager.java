package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/**
 * The licence manager the flow drives in its licence states; Toolkit.getLicenseManager() returns
 * the one in use.
 */
public interface ILicenseManager
{
	/**
	 * @return whether the manager takes the state: 2 at application start, 4 from the menu, 3 and
	 *         5 at game start and end.
	 */
	boolean setState(int state);

	/**
	 * @return 0 while the manager runs, non-zero once it has finished (4 starts the demo).
	 */
	int logicUpdate(int timeDeltaMs);

	void doDraw(Graphics g);

	void keyEventOccurred(int keyCode, int eventType);

	void pointerEventOccurred(int x, int y, int type);

	void initMenus();

	/**
	 * Adds play time; the framework calls it on every frame that was not skipped.
	 */
	void updateTimer(int deltaMs);

	/**
	 * @return the label of the main menu item, or null to hide the item.
	 */
	String getLicenseManagerMenuItemLabel();

	int getLicenseManagerMenuItemPosition();

	/**
	 * @return 4 for a free trial.
	 */
	int getLicenseMode();

	void endDemo();
}
