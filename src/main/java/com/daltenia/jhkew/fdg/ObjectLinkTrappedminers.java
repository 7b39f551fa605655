/*
 * Wraps an ObjectTrappedMiner with a type tag; the single public constructor always sets
 * OBJECT_TYPE_TRAPPED_MINER, and getObjectTrappedMiner casts the stored object back to that class.
 */
package com.daltenia.jhkew.fdg;

public class ObjectLinkTrappedminers {
    public static final int OBJECT_TYPE_TRAPPED_MINER = 0;

    private final int mType;
    private final Object mObject;

    private ObjectLinkTrappedminers(int type, Object object) {
        mType = type;
        mObject = object;
    }

    public ObjectLinkTrappedminers(ObjectTrappedMiner object) {
        this(OBJECT_TYPE_TRAPPED_MINER, object);
    }

    public int getType() {
        return mType;
    }

    public ObjectTrappedMiner getObjectTrappedMiner() {
        return (ObjectTrappedMiner) mObject;
    }
}
