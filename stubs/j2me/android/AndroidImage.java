// The Android side of the J2ME Image replacement (javax.microedition.lcdui.Image): an image over an
// android.graphics.Bitmap; Maker makes them for Image.createImage.
package j2me.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidImage extends Image {

	private final Bitmap bitmap;
	private final boolean mutable;

	/**
	 * @param bitmap the pixels, drawn into through getGraphics if mutable
	 */
	public AndroidImage(Bitmap bitmap, boolean mutable) {
		this.bitmap = bitmap;
		this.mutable = mutable;
	}

	/**
	 * The maker Image.createImage uses.
	 */
	public static class Maker implements Image.Maker {

		public Image createImage(byte[] data, int offset, int length) {
			Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
			return (b == null) ? null : new AndroidImage(b, false);
		}

		public Image createImage(int width, int height) {
			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			b.eraseColor(0xFFFFFFFF);
			return new AndroidImage(b, true);
		}
	}

	public Graphics getGraphics() {
		if (!mutable)
			throw new IllegalStateException("Image is immutable");
		return new AndroidGraphics(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
