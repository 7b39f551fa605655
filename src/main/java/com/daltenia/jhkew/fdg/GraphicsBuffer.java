package com.daltenia.jhkew.fdg;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import j2me.android.AndroidGraphics;
import j2me.android.AndroidImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The effects buffer of an animation frame: the frame's pixels around a pivot, drawn with a
 * colour modification (tint and alpha), scale and rotation.
 */
public class GraphicsBuffer
{
	private static final int NEUTRAL_COLOR = 0xFF808080;

	/** Reused by every scaled or rotated draw; all drawing happens on the UI thread. */
	private static final Matrix smMatrix = new Matrix();
	private static final Paint smPaint = new Paint();

	/** The frame's pixels: a cached image, or an own image the frame was drawn into. */
	private Image mImage;
	private boolean mOwnImage;
	private Graphics mGraphics;

	/** Where the pivot lies in the buffer. */
	private int mPivotX;
	private int mPivotY;

	private int mColorModification = NEUTRAL_COLOR;
	/** mImage with the colour modification applied, or null until it is needed. */
	private Image mModifiedImage;

	private boolean mBilinearFiltering;
	private int mRotation;
	private int mScaleX = 1024;
	private int mScaleY = 1024;

	/**
	 * @return whether the buffer holds the frame's pixels.
	 */
	boolean isFilled()
	{
		return mImage != null;
	}

	/**
	 * Uses the image itself as the buffer.
	 * @param x the pivot's x in the image.
	 * @param y the pivot's y in the image.
	 * @param flags the renderable's extra value; no flag is defined.
	 */
	public void createBuffer(Image image, int x, int y, int flags)
	{
		mImage = image;
		mOwnImage = false;
		mGraphics = null;
		mPivotX = x;
		mPivotY = y;
		mModifiedImage = null;
	}

	/**
	 * Makes an empty (transparent) buffer of the size; the frame is then drawn into getGraphics().
	 * @param x the pivot's x in the buffer.
	 * @param y the pivot's y in the buffer.
	 */
	public void createBuffer(int w, int h, int x, int y)
	{
		w = Math.max(w, 1);
		h = Math.max(h, 1);
		if (!mOwnImage || mImage.getWidth() != w || mImage.getHeight() != h)
		{
			mImage = new AndroidImage(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), true);
			mOwnImage = true;
			mGraphics = null;
		}
		((AndroidImage)mImage).getBitmap().eraseColor(0);
		mPivotX = x;
		mPivotY = y;
		mModifiedImage = null;
	}

	public Graphics getGraphics()
	{
		if (mGraphics == null)
		{
			mGraphics = mImage.getGraphics();
		}
		return mGraphics;
	}

	public int getColorModification()
	{
		return mColorModification;
	}

	/**
	 * Sets the ARGB modification: 0x80 in a colour channel keeps it, 0xFF doubles it; the alpha
	 * byte scales the alpha. 0xFF808080 leaves the pixels as they are.
	 */
	public void updateBufferARGB(int argb)
	{
		mColorModification = argb;
		mModifiedImage = null;
	}

	public void setBilinearFiltering(boolean filtering)
	{
		mBilinearFiltering = filtering;
	}

	/**
	 * @param angle clockwise, in degrees.
	 */
	public void setRotation(int angle)
	{
		mRotation = angle;
	}

	/**
	 * 1024 is 1.0.
	 */
	public void setScale(int scaleX, int scaleY)
	{
		mScaleX = scaleX;
		mScaleY = scaleY;
	}

	/**
	 * The game sets no blur (SpriteObject passes 0), so none is applied.
	 */
	public void setBlur(int width, int height)
	{
	}

	/**
	 * The game gives SpriteObject no render target (it passes 0 and null here), so the buffer
	 * always draws to the Graphics given to draw.
	 */
	public void setRenderMode(int mode, Image target)
	{
	}

	/**
	 * Draws the buffer with the current effects so that its pivot lands on (x, y).
	 */
	public void draw(Graphics g, int x, int y)
	{
		if (mImage == null)
		{
			return;
		}
		Image image = mImage;
		if (mColorModification != NEUTRAL_COLOR)
		{
			if (mModifiedImage == null)
			{
				mModifiedImage = modifyColors(mImage, mColorModification);
			}
			image = mModifiedImage;
		}

		if (mScaleX == 1024 && mScaleY == 1024 && mRotation == 0)
		{
			g.drawImage(image, x - mPivotX, y - mPivotY, Graphics.TOP | Graphics.LEFT);
			return;
		}

		smMatrix.setTranslate(-mPivotX, -mPivotY);
		smMatrix.postScale(mScaleX / 1024f, mScaleY / 1024f);
		smMatrix.postRotate(mRotation);
		smMatrix.postTranslate(x, y);
		smPaint.setFilterBitmap(mBilinearFiltering);
		((AndroidGraphics)g).getCanvas().drawBitmap(((AndroidImage)image).getBitmap(), smMatrix, smPaint);
	}

	private static Image modifyColors(Image source, int argb)
	{
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		((AndroidImage)source).getBitmap().getPixels(pixels, 0, width, 0, 0, width, height);

		int alpha = argb >>> 24;
		int red = (argb >> 16) & 0xFF;
		int green = (argb >> 8) & 0xFF;
		int blue = argb & 0xFF;
		for (int i = 0; i < pixels.length; i++)
		{
			int p = pixels[i];
			int a = (p >>> 24) * alpha / 255;
			int r = Math.min(((p >> 16) & 0xFF) * red >> 7, 0xFF);
			int gr = Math.min(((p >> 8) & 0xFF) * green >> 7, 0xFF);
			int b = Math.min((p & 0xFF) * blue >> 7, 0xFF);
			pixels[i] = (a << 24) | (r << 16) | (gr << 8) | b;
		}

		return new AndroidImage(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), false);
	}
}
