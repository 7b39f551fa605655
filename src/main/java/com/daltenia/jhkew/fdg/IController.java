package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/**
 * An external game controller driven by the flow like the licence and high-score managers.
 */
public interface IController
{
	boolean setState(int currentState);

	int logicUpdate(int currentTime);

	void doDraw(Graphics g);

	void keyEventOccurred(int keyCode, int state);

	void pointerEventOccurred(int x, int y, int type);

	String getControllerMenuItemLabel();

	String getControllerAboutText();

	void initMenus();

	boolean isControllerEnabled();

	boolean isControllerSupported();
}
