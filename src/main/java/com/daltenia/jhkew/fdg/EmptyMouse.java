/*
 * A stub IMouse that reports no cursor, a position of 0,0, a hidden cursor and no pointer over the
 * canvas; setters are ignored and getMouse returns null.
 */
package com.daltenia.jhkew.fdg;

public class EmptyMouse implements IMouse {

  public MouseCursor getMouseCursor() {
    return null;
  }

  public int getMouseX() {
    return 0;
  }

  public int getMouseY() {
    return 0;
  }

  public boolean isCursorShown() {
    return false;
  }

  public boolean isMouseOverCanvas() {
    return false;
  }

  public void setMouseCursor(MouseCursor mouseCursor) {
  }

  public void showCursor(boolean visible) {
  }

  static public IMouse getMouse() {
    return null;
  }
}
