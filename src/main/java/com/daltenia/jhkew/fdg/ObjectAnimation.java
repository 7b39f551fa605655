/*
 * Parses one six-byte record from a shared byte array, two location bytes followed by a 32-bit
 * resource id, and moves the caller's cursor past it so records can be read one after another.
 */
package com.daltenia.jhkew.fdg;

public class ObjectAnimation {
    private byte[] mLocation;
    private int mDavinciResourceId;

    /**
     * For example, a cursor[0] of 10 reads bytes 10 to 15 and leaves cursor[0] at 16.
     */
    public ObjectAnimation(byte[] data, int[] cursor) {
        int i = cursor[0];

        mLocation = new byte[2];
        mLocation[0] = data[i++];
        mLocation[1] = data[i++];
        /* Big-endian 32-bit resource id */
        mDavinciResourceId = (data[i++] << 24)
                | ((data[i++] & 0xFF) << 16)
                | ((data[i++] & 0xFF) << 8)
                | (data[i++] & 0xFF);

        cursor[0] = i;
    }

    public byte[] getLocation() {
        return mLocation;
    }

    public void setLocation(byte[] location) {
        mLocation = location;
    }

    public int getDavinciResourceId() {
        return mDavinciResourceId;
    }

    public void setDavinciResourceId(int davinciResourceId) {
        mDavinciResourceId = davinciResourceId;
    }
}
