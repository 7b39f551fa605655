// Replacement of the J2ME (MIDP 2.0) Image: the members the game and its framework call, made by
// j2me.android.AndroidImage over android.graphics.Bitmap. Robolectric never loads javax.* classes in
// its sandbox, so this class names no Android type and finds the maker through the context class loader.
package javax.microedition.lcdui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class Image {

	/** The platform's maker of images. */
	private static final String MAKER = "j2me.android.AndroidImage$Maker";

	/**
	 * Makes the platform's images.
	 */
	public interface Maker {

		/** @return an immutable image decoded from PNG data, or null if it can't be decoded */
		Image createImage(byte[] data, int offset, int length);

		/** @return a mutable image, every pixel white */
		Image createImage(int width, int height);
	}

	private static Maker maker = null;

	private static synchronized Maker getMaker() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null)
			loader = Image.class.getClassLoader();
		// Under Robolectric each sandbox has its own loader, so a maker is kept for one loader only
		if (maker == null || maker.getClass().getClassLoader() != loader) {
			try {
				maker = (Maker) Class.forName(MAKER, true, loader).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(MAKER, e);
			}
		}
		return maker;
	}

	/**
	 * Decodes an immutable image from a PNG stream.
	 */
	public static Image createImage(InputStream stream) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = stream.read(buffer)) > 0)
			data.write(buffer, 0, n);
		Image image = getMaker().createImage(data.toByteArray(), 0, data.size());
		if (image == null)
			throw new IOException("Image data could not be decoded");
		return image;
	}

	/**
	 * Decodes an immutable image from PNG bytes.
	 */
	public static Image createImage(byte[] data, int offset, int length) {
		Image image = getMaker().createImage(data, offset, length);
		if (image == null)
			throw new IllegalArgumentException("Image data could not be decoded");
		return image;
	}

	/**
	 * Creates a mutable image of the given size, every pixel white.
	 */
	public static Image createImage(int width, int height) {
		if (width <= 0 || height <= 0)
			throw new IllegalArgumentException();
		return getMaker().createImage(width, height);
	}

	/**
	 * A Graphics that draws into this image; only mutable images may be drawn into.
	 */
	public abstract Graphics getGraphics();

	public abstract int getWidth();

	public abstract int getHeight();
}
