/*
 * Builds a tutorial layer from the byte resource stored under layerRid. The resource holds
 * big-endian width and height as four bytes each, a two-byte object count, and then each object as
 * a type byte followed by its own bytes. The shared read position travels through a one-element
 * int array so each ObjectTutorial can move it past the bytes it reads.
 */
package com.daltenia.jhkew.fdg;

import com.sumea.levelfactory.plugin.LevelDataProvider;

public class LayerTutorial {
    private int mWidth;
    private int mHeight;
    private ObjectLinkTutorial[] mObjects;

    public LayerTutorial(int layerRid, LevelDataProvider levelDataProvider) {
        byte[] data = levelDataProvider.getResourceData(layerRid);
        int pos = 0;

        // load header (height & width)

        mWidth = ((data[pos++]) << 24) | ((data[pos++] & 0xFF) << 16) | ((data[pos++] & 0xFF) << 8) | (data[pos++] & 0xFF);
        mHeight = ((data[pos++]) << 24) | ((data[pos++] & 0xFF) << 16) | ((data[pos++] & 0xFF) << 8) | (data[pos++] & 0xFF);


        // load objects
        mObjects = new ObjectLinkTutorial[(((data[pos++]) << 8) | ((data[pos++]) & 0xFF))];

        for(int i = 0; i < mObjects.length; i++) {
            int objType = (data[pos++] & 0xFF);
            int aOffset[] = new int[1];

            aOffset[0] = pos;

            mObjects[i] = loadObject(objType, data, aOffset);
            // Continue from where the object parser stopped. For a non-zero type, loadObject
            // returns null without touching aOffset, so only the type byte has been passed.
            pos = aOffset[0];
        }
    }

    private static ObjectLinkTutorial loadObject(int objType, byte[] data, int[] aOffset) {
        switch (objType) {

            case 0x0  : return new ObjectLinkTutorial(new ObjectTutorial(data, aOffset));
            default   : return null;
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public ObjectLinkTutorial[] getObjects() {
        return mObjects;
    }
}
