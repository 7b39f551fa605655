/*
 * Tracks one placed dynamite. add stores an inventory sprite type and a cell, and reset clears it
 * by setting the type to -1; only while a type is set do logicUpdate and doDraw drive the shared
 * Inventory sprite.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class Dynamite {

  // Position
  private int mCellx;
  private int mCelly;

  private int mType; // inventory sprite type, -1: no dynamite

  public Dynamite() {
    reset();
  }

  public void doDraw(Graphics g, ScrollingMap scrollingMap) {
    if (mType != -1) {
      int width = scrollingMap.getTileWidth();
      int height = scrollingMap.getTileHeight();
      // The sprite is centred across the tile and anchored at the tile's bottom edge. With
      // 16-pixel tiles, cell 3 and scroll 10, x is 48 - 10 + 8 = 46.
      int xPos = mCellx * width - scrollingMap.getScrollingOffsetX() + (width >> 1);
      int yPos = (mCelly + 1) * height - scrollingMap.getScrollingOffsetY();

      Inventory.getSprite(mType).draw(g, xPos, yPos);
    }
  }

  public int logicUpdate(int currentTime) {
    if (mType != -1) {
      Inventory.getSprite(mType).logicUpdate(currentTime);
    }
    // Returns -1 whether or not a dynamite is set.
    return -1;
  }

  public void reset() {
    mType = -1;
  }

  public void add(int type, int xPos, int yPos) {
    mType = type;
    mCellx = xPos;
    mCelly = yPos;
  }

  public int getType() {
    return mType;
  }

  /**
   * Maps 2 to 2, 3 to 0, and every other value to GameEngine.DIRECTION_LEFT.
   */
  public static int getExplosionDirectionFromType(int explosionDirectionType){
    return (explosionDirectionType==2?2:
      (explosionDirectionType==3?0:GameEngine.DIRECTION_LEFT));
  }

  public int getX() {
    return mCellx;
  }

  public int getY() {
    return mCelly;
  }
}
