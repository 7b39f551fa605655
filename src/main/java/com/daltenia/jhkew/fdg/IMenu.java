package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu screen as DChocMIDlet.getNewMenuObject() hands it out.
 */
public interface IMenu
{
	void setScreen(int type, int maxItemCount, int alignment);

	void setTitleBar(String title, Image background, int backgroundPosition);

	void setItem(int index, int type, String text, Image[] icons, int event);

	/**
	 * @param which 0 for the positive (left) softkey, 1 for the negative (right) one.
	 */
	void setSoftkey(int softkeyId, int which);

	void setSize(int width, int height);

	/**
	 * Makes this the shown menu: its softkeys are put on screen.
	 */
	void setVisible();

	/**
	 * @return null, {1, item event} or {0, softkey id}.
	 */
	int[] logicUpdate(int timeDeltaMs);

	void doDraw(Graphics g, int x, int y);

	void keyEventOccurred(int keyCode, int eventType);

	void pointerEventOccurred(int x, int y, int type);
}
