/*
 * Reads a layer from a byte resource fetched by layerRid as big-endian binary: a four-byte width,
 * a four-byte height, a two-byte object count, then one type byte plus object data for each
 * object. loadObject passes the read position in a one-element array so the object's constructor
 * can move it forward; any type other than 0 leaves a null entry.
 */
package com.daltenia.jhkew.fdg;

import com.sumea.levelfactory.plugin.LevelDataProvider;

public class LayerTrappedminers {
    private int mWidth;
    private int mHeight;
    private ObjectLinkTrappedminers[] mObjects;

    public LayerTrappedminers(int layerRid, LevelDataProvider levelDataProvider) {
        byte[] data = levelDataProvider.getResourceData(layerRid);
        int pos = 0;

        // load header (height & width)

        mWidth = ((data[pos++]) << 24) | ((data[pos++] & 0xFF) << 16) | ((data[pos++] & 0xFF) << 8) | (data[pos++] & 0xFF);
        // Uses the same four-byte, most-significant-first layout as the width; for example, bytes
        // 00 00 00 F0 give 240.
        mHeight = ((data[pos++]) << 24) | ((data[pos++] & 0xFF) << 16) | ((data[pos++] & 0xFF) << 8) | (data[pos++] & 0xFF);


        // load objects
        mObjects = new ObjectLinkTrappedminers[(((data[pos++]) << 8) | ((data[pos++]) & 0xFF))];

        for(int i = 0; i < mObjects.length; i++) {
            int objType = (data[pos++] & 0xFF);
            int aOffset[] = new int[1];

            aOffset[0] = pos;

            mObjects[i] = loadObject(objType, data, aOffset);
            // Picks up the position the object parser reached, so the next type byte is read just
            // past this object's data.
            pos = aOffset[0];
        }
    }

    private static ObjectLinkTrappedminers loadObject(int objType, byte[] data, int[] aOffset) {
        switch (objType) {

            case 0x0  : return new ObjectLinkTrappedminers(new ObjectTrappedMiner(data, aOffset));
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

    public ObjectLinkTrappedminers[] getObjects() {
        return mObjects;
    }
}
