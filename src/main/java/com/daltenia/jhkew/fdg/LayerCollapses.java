/*
 * Parses a collapses layer from the resource bytes found under layerRid. The bytes hold a header
 * of nine big-endian 32-bit integers (width, height and seven tunnel and rock settings), then a
 * 16-bit object count, then that many tagged object records. The constructor moves a single read
 * position i through the buffer and hands each record to loadObject, which wraps it in an
 * ObjectLinkCollapses.
 */
package com.daltenia.jhkew.fdg;

import com.sumea.levelfactory.plugin.LevelDataProvider;

public class LayerCollapses {

    /**
     * Maps the type byte to an object reader: tags 0, 1 and 2 build the shallow, medium and deep
     * variants. Any other tag yields null, which the constructor stores unchanged.
     */
    private static ObjectLinkCollapses loadObject(int type, byte[] bytes, int[] inoutStartIndex) {
        switch (type) {
            case 0:
                return new ObjectLinkCollapses(new ObjectCollapseShallow(bytes, inoutStartIndex));
            case 1:
                return new ObjectLinkCollapses(new ObjectCollapseMedium(bytes, inoutStartIndex));
            case 2:
                return new ObjectLinkCollapses(new ObjectCollapseDeep(bytes, inoutStartIndex));
            default:
                return null;
        }
    }

    private int mWidth;
    private int mHeight;
    private int mShallowGravelTunnel;
    private int mMediumGravelTunnel;
    private int mDeepGravelTunnel;
    private int mLightRockAboveTunnel;
    private int mMediumRockAboveTunnel;
    private int mHeavyRockAboveTunnel;
    private int mSupportInTunnel;
    private ObjectLinkCollapses[] mObjects;

    public LayerCollapses(int layerRid, LevelDataProvider levelDataProvider) {
        byte[] bytes = levelDataProvider.getResourceData(layerRid);
        int i = 0;
        // Each header value is four bytes, most significant first. The lower three are masked with
        // 0xFF so their sign bit does not spread into the higher bits; for example, bytes 00 00 01
        // 2C give 300.
        mWidth = ((bytes[i++] << 24) | (((int) bytes[i++] & 0xFF) << 16) | (((int) bytes[i++] & 0xFF) << 8) | (((int) bytes[i++] & 0xFF) << 0));
        mHeight = ((bytes[i++] << 24) | (((int) bytes[i++] & 0xFF) << 16) | (((int) bytes[i++] & 0xFF) << 8) | (((int) bytes[i++] & 0xFF) << 0));
        mShallowGravelTunnel = ((bytes[i++] << 24) | (((int) bytes[i++] & 0xFF) << 16) | (((int) bytes[i++] & 0xFF) << 8) | (((int) bytes[i++] & 0xFF) << 0));
        mMediumGravelTunnel = ((bytes[i++] << 24) | (((int) bytes[i++] & 0xFF) << 16) | (((int) bytes[i++] & 0xFF) << 8) | (((int) bytes[i++] & 0xFF) << 0));
        mDeepGravelTunnel = ((bytes[i++] << 24) | (((int) bytes[i++] & 0xFF) << 16) | (((int) bytes[i++] & 0xFF) << 8) | (((int) bytes[i++] & 0xFF) << 0));
        mLightRockAboveTunnel = ((bytes[i++] << 24) | (((int) bytes[i++] & 0xFF) << 16) | (((int) bytes[i++] & 0xFF) << 8) | (((int) bytes[i++] & 0xFF) << 0));
        mMediumRockAboveTunnel = ((bytes[i++] << 24) | (((int) bytes[i++] & 0xFF) << 16) | (((int) bytes[i++] & 0xFF) << 8) | (((int) bytes[i++] & 0xFF) << 0));
        mHeavyRockAboveTunnel = ((bytes[i++] << 24) | (((int) bytes[i++] & 0xFF) << 16) | (((int) bytes[i++] & 0xFF) << 8) | (((int) bytes[i++] & 0xFF) << 0));
        mSupportInTunnel = ((bytes[i++] << 24) | (((int) bytes[i++] & 0xFF) << 16) | (((int) bytes[i++] & 0xFF) << 8) | (((int) bytes[i++] & 0xFF) << 0));
        // The object count is two bytes, most significant first, read at offset 36, right after
        // the nine header values.
        mObjects = new ObjectLinkCollapses[((bytes[i++] << 8) | (((int) bytes[i++] & 0xFF) << 0))];
        for (int x = 0; x < mObjects.length; ++x) {
            // Each record starts with an unsigned type byte, and its body starts at the next byte.
            int type = ((int) bytes[i++] & 0xFF);
            // Since i is a local, the position goes to the reader in a one-element array. Whatever
            // position the reader leaves in indexHolder[0] is where the next record's type byte is
            // read.
            int[] indexHolder = new int[1];
            indexHolder[0] = i;
            mObjects[x] = loadObject(type, bytes, indexHolder);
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

    public int getShallowGravelTunnel() {
        return mShallowGravelTunnel;
    }

    public void setShallowGravelTunnel(int tunnel) {
        mShallowGravelTunnel = tunnel;
    }

    public int getMediumGravelTunnel() {
        return mMediumGravelTunnel;
    }

    public void setMediumGravelTunnel(int tunnel) {
        mMediumGravelTunnel = tunnel;
    }

    public int getDeepGravelTunnel() {
        return mDeepGravelTunnel;
    }

    public void setDeepGravelTunnel(int tunnel) {
        mDeepGravelTunnel = tunnel;
    }

    public int getLightRockAboveTunnel() {
        return mLightRockAboveTunnel;
    }

    public void setLightRockAboveTunnel(int tunnel) {
        mLightRockAboveTunnel = tunnel;
    }

    public int getMediumRockAboveTunnel() {
        return mMediumRockAboveTunnel;
    }

    public void setMediumRockAboveTunnel(int tunnel) {
        mMediumRockAboveTunnel = tunnel;
    }

    public int getHeavyRockAboveTunnel() {
        return mHeavyRockAboveTunnel;
    }

    public void setHeavyRockAboveTunnel(int tunnel) {
        mHeavyRockAboveTunnel = tunnel;
    }

    public int getSupportInTunnel() {
        return mSupportInTunnel;
    }

    public void setSupportInTunnel(int tunnel) {
        mSupportInTunnel = tunnel;
    }

    /**
     * Returns the internal array rather than a copy, so any change a caller makes is seen by this
     * layer.
     */
    public ObjectLinkCollapses[] getObjects() {
        return mObjects;
    }

}
