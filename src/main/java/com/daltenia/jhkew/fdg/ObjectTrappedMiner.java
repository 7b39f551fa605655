/*
 * Reads a two-byte location from data at cursor[0] and advances cursor[0] by two, so the caller
 * can continue with the next record.
 */
package com.daltenia.jhkew.fdg;

public class ObjectTrappedMiner {
    private byte[] mLocation;

    public ObjectTrappedMiner(byte[] data, int[] cursor) {
        int i = cursor[0];

        mLocation = new byte[2];
        mLocation[0] = data[i++];
        mLocation[1] = data[i++];

        cursor[0] = i;
    }

    public byte[] getLocation() {
        return mLocation;
    }

    public void setLocation(byte[] location) {
        mLocation = location;
    }
}
