package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/**
 * An on-screen button. Pointer input changes its state; logicUpdate then returns its event pair
 * {event, event type} once after a release over it.
 */
public interface IButton
{
	void doDraw(Graphics g);

	int getHeight();

	int getWidth();

	/**
	 * @return {event, event type} once after the button was released, else null.
	 */
	int[] logicUpdate(int timePassed);

	/**
	 * @return whether the point is on the button.
	 */
	boolean pointerEventOccurred(int x, int y, int type);

	void setPosition(int x, int y);

	/**
	 * A size of -1 keeps that dimension.
	 */
	void setSize(int width, int height);

	/**
	 * @return the top edge.
	 */
	int getY();

	/**
	 * @return the left edge.
	 */
	int getX();

	void destroy();

	void resetState();

	int getPivotX();

	int getPivotY();
}
