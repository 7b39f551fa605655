/*
 * Holds one tutorial entry decoded from a packed byte record: four area bytes, then type, key set
 * and stay-on-screen mode as single signed bytes, then a four-byte big-endian text resource id.
 * The constructor reads from inData starting at inWrapped[0] and writes the position just past the
 * record's 11 bytes back into inWrapped[0], so a caller can decode consecutive records by passing
 * the same one-element array again.
 */
package com.daltenia.jhkew.fdg;

public class ObjectTutorial {
	public static final int	TYPE_NORMAL				= 0;
	public static final int TYPE_END_LEVEL			= 1;
	public static final int TYPE_ARTIFACT			= 2;
	public static final int TYPE_PANDORA			= 3;
	
	public static final int KEYS_LEFT 				= 0;
	public static final int KEYS_RIGHT				= 1;
	public static final int KEYS_LEFT_RIGHT			= 2;
	public static final int KEYS_UP					= 3;
	public static final int KEYS_DOWN				= 4;
	public static final int KEYS_UP_DOWN			= 5;
	public static final int KEYS_LEFT_RIGHT_UP_DOWN	= 6;
	
	public static final int STAY_ON_SCREEN_UNTIL_NEXT_TEXTBOX	= 0;
	public static final int STAY_ON_SCREEN_FIXED_TIME			= 1;
	
	private byte[]	mArea;			// byte[4]
	private int		mType;			// byte: TYPE_...
	private int		mKeys;			// byte: KEYS_...
	private int		mStayOnScreen;	// byte: STAY_ON_SCREEN_...
	private int		mTextResourceId;// int4
	
	public ObjectTutorial(byte[] inData, int[] inWrapped) {
		int index = inWrapped[0];
		int length = 4;
		byte[] area = new byte[length];
		
		for (int i = 0; i < length; ++i) {
			area[i] = inData[index++];
		}
		
		// mArea is a fresh array filled from inData, so later changes to inData do not affect it.
		mArea = area;
		
		mType			= inData[index++];
		mKeys			= inData[index++];
		mStayOnScreen	= inData[index++];
		// The first byte keeps its sign while the other three are masked to 0..255, so the bytes
		// 00 00 01 02 give 258.
		mTextResourceId =	(inData[index++] << 24)|
							((inData[index++] & 0xff) << 16)|
							((inData[index++] & 0xff) << 8)|
							(inData[index++] & 0xff);
		
		inWrapped[0] = index;
	}

	public byte[] getArea() {
		return mArea;
	}

	public void setArea(byte[] area) {
		mArea = area;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getKeys() {
		return mKeys;
	}

	public void setKeys(int keys) {
		mKeys = keys;
	}

	public int getStayOnScreen() {
		return mStayOnScreen;
	}

	public void setStayOnScreen(int stayOnScreen) {
		mStayOnScreen = stayOnScreen;
	}

	public int getTextResourceId() {
		return mTextResourceId;
	}

	public void setTextResourceId(int textResourceId) {
		mTextResourceId = textResourceId;
	}
}
