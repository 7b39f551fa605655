// The Android side of the J2ME Graphics replacement (javax.microedition.lcdui.Graphics): draws on an
// android.graphics.Canvas, with MIDP's anchors, colours and clip.
package j2me.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Carries out MIDP drawing calls on an Android Canvas over one bitmap; the clip is kept as a saved
 * canvas state, which each setClip restores before it clips again.
 */
public class AndroidGraphics extends Graphics {

	/** Size of the default font's text in pixels. */
	private static final float FONT_SIZE = 14f;

	private final Canvas canvas;
	private final Paint fill = new Paint();
	private final Paint image = new Paint();
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Save count holding the canvas state before the current clip. */
	private int clipSave;
	private int clipX, clipY, clipWidth, clipHeight;

	/**
	 * Draws on the bitmap; the clip starts as all of it.
	 */
	AndroidGraphics(Bitmap target) {
		canvas = new Canvas(target);
		fill.setAntiAlias(false);
		image.setFilterBitmap(false);
		text.setTextSize(FONT_SIZE);
		setColor(0);
		clipSave = canvas.save();
		clipWidth = target.getWidth();
		clipHeight = target.getHeight();
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setColor(int rgb) {
		fill.setColor(0xFF000000 | rgb);
		text.setColor(0xFF000000 | rgb);
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(clipSave);
		clipSave = canvas.save();
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
		canvas.clipRect(x, y, x + Math.max(width, 0), y + Math.max(height, 0));
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0)
			return;
		canvas.drawRect(x, y, x + width, y + height, fill);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		if (x1 == x2 || y1 == y2) {
			fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
			return;
		}
		// Bresenham, pixel by pixel, so that both ends are drawn as in MIDP
		int dx = Math.abs(x2 - x1), sx = (x1 < x2) ? 1 : -1;
		int dy = -Math.abs(y2 - y1), sy = (y1 < y2) ? 1 : -1;
		int err = dx + dy;
		while (true) {
			canvas.drawRect(x1, y1, x1 + 1, y1 + 1, fill);
			if (x1 == x2 && y1 == y2)
				break;
			int e2 = 2 * err;
			if (e2 >= dy) {
				err += dy;
				x1 += sx;
			}
			if (e2 <= dx) {
				err += dx;
				y1 += sy;
			}
		}
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		if (width <= 0 || height <= 0)
			return;
		// Android's angles run clockwise
		canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, fill);
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) {
		if (width <= 0 || height <= 0)
			return;
		int[] pixels = new int[width * height];
		for (int row = 0; row < height; row++) {
			System.arraycopy(rgbData, offset + row * scanlength, pixels, row * width, width);
		}
		if (!processAlpha) {
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] |= 0xFF000000;
			}
		}
		Bitmap b = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		canvas.drawBitmap(b, x, y, image);
		b.recycle();
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		int w = img.getWidth();
		int h = img.getHeight();
		if ((anchor & HCENTER) != 0)
			x -= w / 2;
		else if ((anchor & RIGHT) != 0)
			x -= w;
		if ((anchor & VCENTER) != 0)
			y -= h / 2;
		else if ((anchor & BOTTOM) != 0)
			y -= h;
		canvas.drawBitmap(((AndroidImage) img).getBitmap(), x, y, image);
	}

	public void drawString(String str, int x, int y, int anchor) {
		float w = text.measureText(str);
		Paint.FontMetrics fm = text.getFontMetrics();
		float px = x;
		float py = y;
		if ((anchor & HCENTER) != 0)
			px -= w / 2;
		else if ((anchor & RIGHT) != 0)
			px -= w;
		if ((anchor & BOTTOM) != 0)
			py -= fm.descent;
		else if ((anchor & BASELINE) == 0)
			py -= fm.ascent;
		canvas.drawText(str, px, py, text);
	}
}
