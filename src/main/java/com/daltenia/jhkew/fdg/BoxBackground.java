/*
 * Draws a resizable framed box from one sprite whose collision boxes mark nine frame parts plus a
 * text area. The constructor reads those boxes into a table, evens out the corner sizes and
 * derives the text margins. Callers set position and size, then call doDraw. doDraw fills an inset
 * rectangle with a fixed RGB colour, then builds the top strip, the side rows and the bottom strip
 * by clipping to each part's screen rectangle and drawing the whole sprite shifted so that part
 * lands there. logicUpdate advances the sprite's animation between draws.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class BoxBackground
{
	/**
	 * The nine frame indices name a three-by-three grid, row by row, and are also the
	 * collision-box indices read from the sprite.
	 */
	private static final int FRAME_TOP_LEFT  = 0;
	private static final int FRAME_TOP_MID   = 1;
	private static final int FRAME_TOP_RIGHT = 2;
	private static final int FRAME_MID_LEFT  = 3;
	private static final int FRAME_MID_MID   = 4;
	private static final int FRAME_MID_RIGHT = 5;
	private static final int FRAME_BOT_LEFT  = 6;
	private static final int FRAME_BOT_MID   = 7;
	private static final int FRAME_BOT_RIGHT = 8;

	/**
	 * Column indices into each mTextBoxParts row, matching the value index passed to
	 * getCollisionBoxValue.
	 */
	private static final int POSITION_X = 0;
	private static final int POSITION_Y = 1;
	private static final int WIDTH      = 2;
	private static final int HEIGHT     = 3;

	private static final int TEXT_BOX_TOP_LEFT      = FRAME_TOP_LEFT;
	private static final int TEXT_BOX_TOP_RIGHT     = FRAME_TOP_RIGHT;
	private static final int TEXT_BOX_LEFT_TILE     = FRAME_MID_LEFT;
	private static final int TEXT_BOX_MIDDLE_TILE   = FRAME_MID_MID;
	private static final int TEXT_BOX_RIGHT_TILE    = FRAME_MID_RIGHT;
	private static final int TEXT_BOX_TOP_TILE      = FRAME_TOP_MID;
	private static final int TEXT_BOX_BOTTOM_TILE   = FRAME_BOT_MID;
	private static final int TEXT_BOX_BOTTOM_LEFT   = FRAME_BOT_LEFT;
	private static final int TEXT_BOX_BOTTOM_RIGHT  = FRAME_BOT_RIGHT;
	/**
	 * Evaluates to 2 + 7 = 9, the row after the nine frame parts; that collision box marks the
	 * text area used for the margins, which is why the part table has 10 rows.
	 */
	private static final int TEXT_BOX_TEXT_MARGINS  = WIDTH + 7;
	/**
	 * Indices into the array returned by getMargins.
	 */
	public static final int TEXT_BOX_LEFT_MARGIN_INDEX  = 0;
	public static final int TEXT_BOX_RIGHT_MARGIN_INDEX  = 1;
	public static final int TEXT_BOX_TOP_MARGIN_INDEX  = 2;
	public static final int TEXT_BOX_BOTTOM_MARGIN_INDEX  = 3;

	private int mWidth;
	private int mHeight;
	private int mX;
	private int mY;
	private SpriteObject mTextBoxAnim;
	private int[] mBorderMargins;
	/**
	 * One row per collision box, holding x, y, width and height; the constructor overwrites some
	 * corner sizes so matching parts line up.
	 */
	private int[][] mTextBoxParts;

	public BoxBackground(int[] nGraphics)
	{
		mTextBoxAnim = SpriteObjectWrapper.loadSpriteObject(nGraphics, true);

		// Gives a 10 by 4 table: rows 0 to 9, columns POSITION_X to HEIGHT.
		mTextBoxParts = new int[TEXT_BOX_TEXT_MARGINS + 1][HEIGHT + 1];
		for(int i=0;i<mTextBoxParts.length;i++)
		{
			mTextBoxParts[i][POSITION_X] = SpriteObjectWrapper.getCollisionBoxValue(mTextBoxAnim,i,POSITION_X);
			mTextBoxParts[i][POSITION_Y] = SpriteObjectWrapper.getCollisionBoxValue(mTextBoxAnim,i,POSITION_Y);
			mTextBoxParts[i][WIDTH]      = SpriteObjectWrapper.getCollisionBoxValue(mTextBoxAnim,i,WIDTH);
			mTextBoxParts[i][HEIGHT]     = SpriteObjectWrapper.getCollisionBoxValue(mTextBoxAnim,i,HEIGHT);
		}

		// Both top corners and the top tile take the taller corner height, so the whole top strip
		// has one height; doDraw advances y by the top-left height alone.
		int maxHeight = Math.max(mTextBoxParts[TEXT_BOX_TOP_LEFT][HEIGHT],mTextBoxParts[TEXT_BOX_TOP_RIGHT][HEIGHT]);
		mTextBoxParts[TEXT_BOX_TOP_LEFT    ][HEIGHT] = maxHeight;
		mTextBoxParts[TEXT_BOX_TOP_TILE    ][HEIGHT] = maxHeight;
		mTextBoxParts[TEXT_BOX_TOP_RIGHT   ][HEIGHT] = maxHeight;

		// The bottom corners share the taller height; doDraw uses the bottom-left height for the
		// whole bottom strip.
		maxHeight = Math.max(mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][HEIGHT],mTextBoxParts[TEXT_BOX_BOTTOM_RIGHT][HEIGHT]);
		mTextBoxParts[TEXT_BOX_BOTTOM_LEFT ][HEIGHT] = maxHeight;
		mTextBoxParts[TEXT_BOX_BOTTOM_RIGHT][HEIGHT] = maxHeight;

		// Here maxHeight holds a width: both left corners take the wider one, and the next step
		// does the same for the right corners.
		maxHeight = Math.max(mTextBoxParts[TEXT_BOX_TOP_LEFT][WIDTH],mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][WIDTH]);
		mTextBoxParts[TEXT_BOX_BOTTOM_LEFT ][WIDTH] = maxHeight;
		mTextBoxParts[TEXT_BOX_TOP_LEFT    ][WIDTH] = maxHeight;

		maxHeight = Math.max(mTextBoxParts[TEXT_BOX_TOP_RIGHT][WIDTH],mTextBoxParts[TEXT_BOX_BOTTOM_RIGHT][WIDTH]);
		mTextBoxParts[TEXT_BOX_BOTTOM_RIGHT][WIDTH] = maxHeight;
		mTextBoxParts[TEXT_BOX_TOP_RIGHT   ][WIDTH] = maxHeight;


		mBorderMargins = new int[4];
		// Left and top margins are the text box's offset; right and bottom are what remains of the
		// sprite past it, e.g. sprite width 100, text box x 12 and width 70 give a right margin of
		// 100 - 12 - 70 = 18.
		mBorderMargins[TEXT_BOX_LEFT_MARGIN_INDEX  ] = mTextBoxParts[TEXT_BOX_TEXT_MARGINS][POSITION_X];
		mBorderMargins[TEXT_BOX_RIGHT_MARGIN_INDEX ] = mTextBoxAnim.getWidth() - mBorderMargins[TEXT_BOX_LEFT_MARGIN_INDEX] - mTextBoxParts[TEXT_BOX_TEXT_MARGINS][WIDTH];
		mBorderMargins[TEXT_BOX_TOP_MARGIN_INDEX   ] = mTextBoxParts[TEXT_BOX_TEXT_MARGINS][POSITION_Y];
		mBorderMargins[TEXT_BOX_BOTTOM_MARGIN_INDEX] = mTextBoxAnim.getHeight() - mBorderMargins[TEXT_BOX_TOP_MARGIN_INDEX] - mTextBoxParts[TEXT_BOX_TEXT_MARGINS][HEIGHT];
	}

	/**
	 * Returns the field itself, so a caller that writes into it changes the margins held here.
	 */
	public int[] getMargins()
	{
		return mBorderMargins;
	}

	public void setWidth(int w)
	{
		mWidth = w;
	}

	public void setHeight(int h)
	{
		mHeight = h;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public void setY(int y)
	{
		mY = y;
	}

	public int getY()
	{
		return mY;
	}

	public void setX(int x)
	{
		mX = x;
	}

	public int getX()
	{
		return mX;
	}

	public void logicUpdate(int deltaTime)
	{
		mTextBoxAnim.logicUpdate(deltaTime);
	}

	public void doDraw(Graphics g)
	{
		// Every edge below is derived from this centre, so an odd width loses a pixel, e.g. mX 0
		// and mWidth 101 give cX 50 and edges at 0 and 100.
		int cX = mX + (mWidth  >> 1);
		int cY = mY + (mHeight >> 1);

		int drawWidth  = mWidth;
		int drawHeight = mHeight;

		// A box narrower than the left and right side tiles draws nothing, while one shorter than
		// the top and bottom tiles is stretched to minHeight around the same centre.
		int minWidth  = mTextBoxParts[TEXT_BOX_LEFT_TILE][WIDTH ] + mTextBoxParts[TEXT_BOX_RIGHT_TILE][WIDTH];
		int minHeight = mTextBoxParts[TEXT_BOX_TOP_TILE ][HEIGHT] + mTextBoxParts[TEXT_BOX_BOTTOM_TILE][HEIGHT];

		int offset = 10;

		if(drawWidth < minWidth) 
		{
			return;
		}

		if(drawHeight < minHeight)
		{
			drawHeight = minHeight;
		}

		int y = cY - (drawHeight >> 1);

		// The fill is inset by offset on every side, e.g. a 200 by 120 box gets a 180 by 100 fill;
		// the fillRect below covers the fixed 480 by 320 area and relies on this clip to limit it.
		int fillbackgroundX = cX - (drawWidth  >> 1) + offset;
		int fillbackgroundY = cY - (drawHeight >> 1) + offset;
		int fillbackgroundW = drawWidth  - offset*2;
		int fillbackgroundH = drawHeight - offset*2;
		g.setColor(144,76,35);
		g.setClip(fillbackgroundX,fillbackgroundY,fillbackgroundW,fillbackgroundH);
		g.fillRect(0,0,480,320);

		// draw top frame
		g.setClip(cX - (drawWidth >> 1), y, mTextBoxParts[TEXT_BOX_TOP_LEFT][WIDTH], mTextBoxParts[TEXT_BOX_TOP_LEFT][HEIGHT]);
		// The sprite is drawn unshifted at the box's left edge, so the clip shows only its
		// top-left part.
		mTextBoxAnim.draw(g,cX - (drawWidth >> 1), y);

		// rightRailX is where the top-right corner begins; whole tiles repeat while one more still
		// fits before it.
		int rightRailX = cX + (drawWidth >> 1) - mTextBoxParts[TEXT_BOX_TOP_RIGHT][WIDTH];
		int tileXIncrement = mTextBoxParts[TEXT_BOX_TOP_TILE][WIDTH];
		int tileX = cX - (drawWidth >> 1) + mTextBoxParts[TEXT_BOX_TOP_LEFT][WIDTH];

		for(; tileX + tileXIncrement < rightRailX; tileX += tileXIncrement)
		{
			g.setClip(tileX, y, mTextBoxParts[TEXT_BOX_TOP_TILE][WIDTH], mTextBoxParts[TEXT_BOX_TOP_TILE][HEIGHT]);
			mTextBoxAnim.draw(g,tileX - mTextBoxParts[TEXT_BOX_TOP_TILE][POSITION_X], y);
		}
		// One clipped tile fills the leftover gap, e.g. rail 170, first tileX 20 and tile width
		// 40: tiles go at 20, 60 and 100, the loop stops at 140 because 180 is not below 170, and
		// the last clip is 30 wide.
		int finalPartX = rightRailX - tileX;
		g.setClip(tileX, y, finalPartX, mTextBoxParts[TEXT_BOX_TOP_TILE][HEIGHT]);
		mTextBoxAnim.draw(g,tileX - mTextBoxParts[TEXT_BOX_TOP_TILE][POSITION_X], y);

		g.setClip(cX + (drawWidth >> 1) - mTextBoxParts[TEXT_BOX_TOP_RIGHT][WIDTH], y, mTextBoxParts[TEXT_BOX_TOP_RIGHT][WIDTH], mTextBoxParts[TEXT_BOX_TOP_RIGHT][HEIGHT]);
		// The sprite's right edge is placed on the box's right edge so its top-right part falls
		// inside the clip.
		mTextBoxAnim.draw(g,(cX + (drawWidth >> 1) - mTextBoxAnim.getWidth()), y);

		//draw sides
		y += mTextBoxParts[TEXT_BOX_TOP_LEFT][HEIGHT];
		// bottomRailY is the top of the bottom strip; side rows fill from below the top strip down
		// to it.
		int bottomRailY = cY + (drawHeight >> 1) - mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][HEIGHT];
		rightRailX = cX + (drawWidth >> 1) - mTextBoxParts[TEXT_BOX_RIGHT_TILE][WIDTH];
		tileXIncrement = mTextBoxParts[TEXT_BOX_MIDDLE_TILE][WIDTH];
		for(; y < bottomRailY; y += mTextBoxParts[TEXT_BOX_LEFT_TILE][HEIGHT])
		{
			// The last row is clipped to the height left, e.g. 16-pixel rows over a 40-pixel span
			// draw 16, 16 and 8.
			int heightToDraw = Math.min(mTextBoxParts[TEXT_BOX_LEFT_TILE][HEIGHT], bottomRailY - y);
			// draw left tile
			tileX = cX - (drawWidth >> 1);
			g.setClip(tileX, y, mTextBoxParts[TEXT_BOX_LEFT_TILE][WIDTH], heightToDraw);
			mTextBoxAnim.draw(g,tileX, y - mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][HEIGHT]);

			tileX += mTextBoxParts[TEXT_BOX_LEFT_TILE][WIDTH];
			for(; tileX + tileXIncrement < rightRailX; tileX += tileXIncrement)
			{
				g.setClip(tileX, y, mTextBoxParts[TEXT_BOX_MIDDLE_TILE][WIDTH], heightToDraw);
				mTextBoxAnim.draw(g,tileX - mTextBoxParts[TEXT_BOX_MIDDLE_TILE][POSITION_X], y - mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][HEIGHT]);
			}
			finalPartX = rightRailX - tileX;

			// draw last tile
			g.setClip(tileX, y, finalPartX, heightToDraw);
			mTextBoxAnim.draw(g,tileX - mTextBoxParts[TEXT_BOX_MIDDLE_TILE][POSITION_X], y - mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][HEIGHT]);

			// draw right tile
			g.setClip(tileX + finalPartX, y, mTextBoxParts[TEXT_BOX_RIGHT_TILE][WIDTH], heightToDraw);
			// The clip begins at tileX + finalPartX, which equals rightRailX, so the right tile
			// starts exactly where the middle fill ends.
			mTextBoxAnim.draw(g,(rightRailX - mTextBoxParts[TEXT_BOX_RIGHT_TILE][POSITION_X]), y - mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][HEIGHT]);
		}
		// The bottom strip starts at bottomRailY wherever the row loop stopped.
		y = bottomRailY;


		// Draw bottom frame
		rightRailX = cX + (drawWidth >> 1) - mTextBoxParts[TEXT_BOX_BOTTOM_RIGHT][WIDTH];
		tileX = cX - (drawWidth >> 1);

		// draw bottom-left tile
		g.setClip(tileX, y, mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][WIDTH], mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][HEIGHT]);
		// Shifting the sprite up by the bottom-left part's y puts that part's top at bottomRailY;
		// the middles and the right corner use the same vertical shift.
		mTextBoxAnim.draw(g, tileX, bottomRailY - mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][POSITION_Y]);


		tileX += mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][WIDTH];
		tileXIncrement = mTextBoxParts[TEXT_BOX_BOTTOM_TILE][WIDTH];

		// draw middles
		for(; tileX + tileXIncrement < rightRailX; tileX += tileXIncrement)
		{
			g.setClip(tileX, y, mTextBoxParts[TEXT_BOX_BOTTOM_TILE][WIDTH], mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][HEIGHT]);
			mTextBoxAnim.draw(g, tileX - mTextBoxParts[TEXT_BOX_BOTTOM_TILE][POSITION_X], bottomRailY - mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][POSITION_Y]);
		}
		finalPartX = rightRailX - tileX;

		// draw last middle tile
		g.setClip(tileX, y, finalPartX, mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][HEIGHT]);
		mTextBoxAnim.draw(g, tileX - mTextBoxParts[TEXT_BOX_BOTTOM_TILE][POSITION_X], bottomRailY - mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][POSITION_Y]);

		// draw bottom-right tile
		g.setClip(tileX + finalPartX, y, mTextBoxParts[TEXT_BOX_BOTTOM_RIGHT][WIDTH], mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][HEIGHT]);
		mTextBoxAnim.draw(g, rightRailX - mTextBoxParts[TEXT_BOX_BOTTOM_RIGHT][POSITION_X], bottomRailY - mTextBoxParts[TEXT_BOX_BOTTOM_LEFT][POSITION_Y]);
		// Restores a full-screen clip so later drawing is not confined to the bottom-right
		// corner's clip.
		g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
	}
}
