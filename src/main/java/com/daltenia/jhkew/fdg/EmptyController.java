/*
 * An IController with no behaviour: it refuses every state and reports itself neither enabled nor
 * supported. Its label and about text are null, and its key, pointer, draw and menu hooks do
 * nothing.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/**
 * This class just is a controller that does nothing
 */
public class EmptyController implements IController {

  public boolean setState(int currentState) {
    return false;
  }

  public int logicUpdate(int currentTime) {
    return 0;
  }

  public void doDraw(Graphics g) {
  }

  public void keyEventOccurred(int keyCode, int state) {
  }

  public void pointerEventOccurred(int type, int x, int y) {
  }

  public String getControllerMenuItemLabel() {
    return null;
  }

  public String getControllerAboutText() {
    return null;
  }

  public void initMenus() {
  }

  /**
   * Returns null rather than an instance, so callers of this lookup must handle a null controller.
   */
  static public IController getUsedController() {
    return null;
  }

  public boolean isControllerEnabled() {
    return false;
  }

  public boolean isControllerSupported() {
    return false;
  }
}
