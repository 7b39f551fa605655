package com.daltenia.jhkew.fdg;

/**
 * A mouse pointer shown over the canvas.
 */
public interface IMouse
{
	MouseCursor getMouseCursor();

	int getMouseX();

	int getMouseY();

	boolean isCursorShown();

	boolean isMouseOverCanvas();

	void setMouseCursor(MouseCursor mouseCursor);

	void showCursor(boolean visible);
}
