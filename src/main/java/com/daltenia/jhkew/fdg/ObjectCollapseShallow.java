/*
 * Parses a four-byte area from data at cursor[0]; the one-element cursor array carries the read
 * position back, four bytes further on.
 */
package com.daltenia.jhkew.fdg;

public class ObjectCollapseShallow {
    private byte[] mArea;

    public ObjectCollapseShallow(byte[] data, int[] cursor) {
        int i = cursor[0];

        mArea = new byte[4];
        mArea[0] = data[i++];
        mArea[1] = data[i++];
        mArea[2] = data[i++];
        mArea[3] = data[i++];

        cursor[0] = i;
    }

    public byte[] getArea() {
        return mArea;
    }

    public void setArea(byte[] area) {
        mArea = area;
    }
}
