package com.daltenia.jhkew.fdg;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font: glyphs cut from one image, already drawn in their colours, placed by a metrics
 * stream.
 * <p>
 * Metrics stream layout (big-endian, read with DataInputStream):
 * <pre>
 *   u8  height               line height = glyph cell height in pixels (getHeight)
 *   s8  spacing              pixels added after every glyph
 *   u16 count
 *   count x { u16 char, u16 x, u8 width }   glyph cell (x, 0, width, height) in the image; width
 *                                           is the advance. A character not in the table draws
 *                                           nothing and has width 0.
 * </pre>
 * Anchors are those of Graphics.drawString: LEFT, HCENTER or RIGHT with TOP, VCENTER, BOTTOM or
 * BASELINE (taken as the bottom); no horizontal or vertical flag means LEFT and TOP.
 */
public class ImageFont
{
	private Image mImage;
	private int mHeight;
	private int mSpacing;
	private char[] mChars;
	private int[] mGlyphX;
	private int[] mGlyphWidth;

	/**
	 * @param image the glyphs, already drawn in their text and outline colours.
	 * @param metrics the metrics stream, laid out as the class comment says; it is closed here.
	 * @param unused not read; callers pass null.
	 * @param color the text colour the image is drawn in.
	 * @param outlineColor the outline colour the image is drawn in, -1 for none.
	 */
	public ImageFont(Image image, InputStream metrics, Object unused, int color, int outlineColor) throws IOException
	{
		mImage = image;
		DataInputStream in = new DataInputStream(metrics);
		try
		{
			mHeight = in.readUnsignedByte();
			mSpacing = in.readByte();
			int count = in.readUnsignedShort();
			mChars = new char[count];
			mGlyphX = new int[count];
			mGlyphWidth = new int[count];
			for (int i = 0; i < count; i++)
			{
				mChars[i] = in.readChar();
				mGlyphX[i] = in.readUnsignedShort();
				mGlyphWidth[i] = in.readUnsignedByte();
			}
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * The bitmap fonts have no animated effects, so there is nothing to advance.
	 */
	public static void updateTimer(int deltaTime)
	{
	}

	public int getHeight()
	{
		return mHeight;
	}

	/**
	 * @return the advance of all glyphs, each with the spacing after it.
	 */
	public int stringWidth(String text)
	{
		int width = 0;
		for (int i = 0; i < text.length(); i++)
		{
			int glyph = findGlyph(text.charAt(i));
			if (glyph >= 0)
			{
				width += mGlyphWidth[glyph] + mSpacing;
			}
		}
		return width;
	}

	/**
	 * @return the width of an empty string; the glyphs carry no padding, so it is 0.
	 */
	public int getEmptyStringWidth()
	{
		return 0;
	}

	public void drawString(Graphics g, String text, int x, int y, int anchor)
	{
		drawStringClipped(g, text, x, y, anchor, -1);
	}

	/**
	 * Draws like drawString, but shows only maxWidth pixels: the box of that width sits at the
	 * anchor the way the text does, so centred text is cut at both ends.
	 * @param maxWidth the width shown, or -1 for all of it.
	 */
	public void drawStringClipped(Graphics g, String text, int x, int y, int anchor, int maxWidth)
	{
		if (text == null || text.length() == 0)
		{
			return;
		}
		int width = stringWidth(text);
		int left = alignX(x, width, anchor);
		int top = y;
		if ((anchor & Graphics.VCENTER) != 0)
		{
			top -= mHeight >> 1;
		}
		else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0)
		{
			top -= mHeight;
		}

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int boxLeft = clipX;
		int boxRight = clipX + clipW;
		if (maxWidth >= 0)
		{
			int box = alignX(x, maxWidth, anchor);
			boxLeft = Math.max(boxLeft, box);
			boxRight = Math.min(boxRight, box + maxWidth);
		}
		int boxTop = Math.max(clipY, top);
		int boxBottom = Math.min(clipY + clipH, top + mHeight);

		int penX = left;
		for (int i = 0; i < text.length(); i++)
		{
			int glyph = findGlyph(text.charAt(i));
			if (glyph < 0)
			{
				continue;
			}
			int glyphLeft = Math.max(boxLeft, penX);
			int glyphRight = Math.min(boxRight, penX + mGlyphWidth[glyph]);
			if (glyphLeft < glyphRight && boxTop < boxBottom)
			{
				g.setClip(glyphLeft, boxTop, glyphRight - glyphLeft, boxBottom - boxTop);
				g.drawImage(mImage, penX - mGlyphX[glyph], top, Graphics.TOP | Graphics.LEFT);
			}
			penX += mGlyphWidth[glyph] + mSpacing;
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}

	private static int alignX(int x, int width, int anchor)
	{
		if ((anchor & Graphics.HCENTER) != 0)
		{
			return x - (width >> 1);
		}
		else if ((anchor & Graphics.RIGHT) != 0)
		{
			return x - width;
		}
		return x;
	}

	private int findGlyph(char c)
	{
		for (int i = 0; i < mChars.length; i++)
		{
			if (mChars[i] == c)
			{
				return i;
			}
		}
		return -1;
	}
}
