/*
 * Loads a resource's bytes from the level data provider and keeps only the first two, read
 * big-endian as a signed short; the rest of the data is ignored.
 */
package com.daltenia.jhkew.fdg;

import com.sumea.levelfactory.plugin.LevelDataProvider;

public class ProjectAttributes {
	private short 		mShortFusing;

	public ProjectAttributes(int resourceId, LevelDataProvider levelDataProvider) {
		int index = 0;
		byte[] projectAttributesData = levelDataProvider.getResourceData(resourceId);

		mShortFusing = (short)((projectAttributesData[index++] << 8) | (projectAttributesData[index++] & 0xff));
	}

	public short getShortFusing() {
		return mShortFusing;
	}

	public void setShortFusing(short shortFusing) {
		mShortFusing = shortFusing;
	}
}
