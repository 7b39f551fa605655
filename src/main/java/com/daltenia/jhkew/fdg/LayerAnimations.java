/*
 * Builds a layer's animation list from a resource byte buffer. The buffer holds a big-endian
 * 32-bit width and height, then a 16-bit object count, then for each object a type byte followed
 * by that type's data. The read offset travels through a one-element array so each object's loader
 * can advance it for the next one.
 */
package com.daltenia.jhkew.fdg;

import com.sumea.levelfactory.plugin.LevelDataProvider;

public class LayerAnimations
{
	private int mWidth;
	private int mHeight;
        private ObjectLinkAnimations[] mObjects;
	
	/**
	 * Load LayerAnimations instance from the layer's resource data
	 */
	public LayerAnimations(int aLayererId, LevelDataProvider aResourceManager)
	{
            byte[] buffer = aResourceManager.getResourceData(aLayererId);
            int offset = 0;
            // Bytes are combined big-endian, each masked to stop sign extension; bytes 00 00 01 2C
            // give 300.
            mWidth = ((( (int) (buffer[offset++] << 24)) & 0xFF000000) |
                     (((int) (buffer[offset++] << 16)) & 0x00FF0000) |
                     (((int) (buffer[offset++] <<  8)) & 0x0000FF00) |
                     (((int)  buffer[offset++]        ) & 0x000000FF));
            mHeight =((( (int) (buffer[offset++] << 24)) & 0xFF000000) |
                     (((int) (buffer[offset++] << 16)) & 0x00FF0000) |
                     (((int) (buffer[offset++] <<  8)) & 0x0000FF00) |
                     (((int)  buffer[offset++]        ) & 0x000000FF));
            // Load LayerAnimation arrays.
            mObjects = new ObjectLinkAnimations[((int) (buffer[offset++] << 8)) |
                                                ((int)  buffer[offset++] & 0x000000FF)];
            int type;
            for (int i = 0; i < mObjects.length; i++) 
            {
                type = buffer[offset++] & 0xFF;
                // Here I can load other types Object Animations.
                int[] inWrapped = {offset};
                mObjects[i] = loadObject(type, buffer, inWrapped);
                offset = inWrapped[0];
            }
	}

    /**
     * Only type 0 is built; any other type leaves a null entry and does not move the offset.
     */
    private static ObjectLinkAnimations loadObject(int type, byte[] buffer, int[] inWrapped)
    {
        ObjectLinkAnimations animation = null;
        switch(type)
        {
            case 0:
            {
                animation = new ObjectLinkAnimations(new ObjectAnimation(buffer, inWrapped));
                break;
            }
        }
        return animation;
    }

    /**
     * @return the mWidth
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * @param mWidth the mWidth to set
     */
    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    /**
     * @return the mHeight
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * @param mHeight the mHeight to set
     */
    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    /**
     * @return the mObjects
     */
    public ObjectLinkAnimations[] getObjects() {
        return mObjects;
    }
}
