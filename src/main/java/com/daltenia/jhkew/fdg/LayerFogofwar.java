/*
 * Parses a fog-of-war layer from the resource bytes under layerRid. The bytes hold width and
 * height as big-endian 32-bit integers, a 16-bit object count at offset 8, then one record per
 * object, each a type byte followed by its body. loadObject turns each record into an
 * ObjectLinkFogofwar, and the read position is shared with it through a one-element array.
 */
package com.daltenia.jhkew.fdg;

import com.sumea.levelfactory.plugin.LevelDataProvider;

public class LayerFogofwar {

    /**
     * Tags 0, 1 and 2 select the three object readers; any other tag yields null, which is kept in
     * mObjects.
     */
    private static ObjectLinkFogofwar loadObject(int type, byte[] bytes, int[] inoutStartIndex) {
        switch (type) {
            case 0:
                return new ObjectLinkFogofwar(new ObjectFogOfWarHere(bytes, inoutStartIndex));
            case 1:
                return new ObjectLinkFogofwar(new ObjectGlitter(bytes, inoutStartIndex));
            case 2:
                return new ObjectLinkFogofwar(new ObjectLava(bytes, inoutStartIndex));
            default:
                return null;
        }
    }

    private int mWidth;
    private int mHeight;
    private ObjectLinkFogofwar[] mObjects;

    public LayerFogofwar(int layerRid, LevelDataProvider levelDataProvider) {
        byte[] bytes = levelDataProvider.getResourceData(layerRid);
        int i = 0;
        mWidth = ((bytes[i++] << 24) | (((int) bytes[i++] & 0xFF) << 16) | (((int) bytes[i++] & 0xFF) << 8) | (((int) bytes[i++] & 0xFF) << 0));
        mHeight = ((bytes[i++] << 24) | (((int) bytes[i++] & 0xFF) << 16) | (((int) bytes[i++] & 0xFF) << 8) | (((int) bytes[i++] & 0xFF) << 0));
        mObjects = new ObjectLinkFogofwar[((bytes[i++] << 8) | (((int) bytes[i++] & 0xFF) << 0))];
        for (int x = 0; x < mObjects.length; ++x) {
            int type = ((int) bytes[i++] & 0xFF);
            int[] indexHolder = new int[1];
            indexHolder[0] = i;
            mObjects[x] = loadObject(type, bytes, indexHolder);
            // Reading continues from wherever the object reader left the position.
            i = indexHolder[0];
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
        mHeight = height;
    }

    public ObjectLinkFogofwar[] getObjects() {
        return mObjects;
    }

}
