// Replacement of the J2ME (MIDP 2.0) Graphics: the members the game and its framework call, drawn
// by j2me.android.AndroidGraphics over android.graphics (this class stays pure Java, see Image).
package javax.microedition.lcdui;

public abstract class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/**
	 * Sets the colour as 0xRRGGBB; the top byte is ignored.
	 */
	public abstract void setColor(int rgb);

	public void setColor(int red, int green, int blue) {
		setColor(((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF));
	}

	/**
	 * Replaces the clip with the given rectangle (not an intersection).
	 */
	public abstract void setClip(int x, int y, int width, int height);

	public abstract int getClipX();

	public abstract int getClipY();

	public abstract int getClipWidth();

	public abstract int getClipHeight();

	public abstract void fillRect(int x, int y, int width, int height);

	/**
	 * Outlines the rectangle; as in MIDP it covers width + 1 by height + 1 pixels.
	 */
	public void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0)
			return;
		fillRect(x, y, width + 1, 1);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y, 1, height + 1);
		fillRect(x + width, y, 1, height + 1);
	}

	/**
	 * Draws a one pixel line, both end points included.
	 */
	public abstract void drawLine(int x1, int y1, int x2, int y2);

	/**
	 * Fills the pie of the ellipse in the given box; angles in degrees, counter-clockwise from
	 * 3 o'clock.
	 */
	public abstract void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle);

	/**
	 * Draws width by height pixels of 0xAARRGGBB values, row i starting at
	 * rgbData[offset + i * scanlength]; with processAlpha false every pixel is opaque.
	 */
	public abstract void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha);

	/**
	 * Draws the image with its anchor point (LEFT/HCENTER/RIGHT with TOP/VCENTER/BOTTOM, 0 being
	 * TOP | LEFT) at (x, y).
	 */
	public abstract void drawImage(Image img, int x, int y, int anchor);

	/**
	 * Draws the text in the default font with its anchor point (LEFT/HCENTER/RIGHT with
	 * TOP/BASELINE/BOTTOM, 0 being TOP | LEFT) at (x, y).
	 */
	public abstract void drawString(String str, int x, int y, int anchor);
}
