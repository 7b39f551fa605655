/*
 * Wraps an ObjectAnimation together with a type tag; the only public constructor sets the tag to
 * OBJECT_TYPE_ANIMATION, and the getter casts the stored object back.
 */
package com.daltenia.jhkew.fdg;

public class ObjectLinkAnimations {
    public static final int OBJECT_TYPE_ANIMATION = 0;

    private final int mType;
    private final Object mObject;

    private ObjectLinkAnimations(int type, Object object) {
        mType = type;
        mObject = object;
    }

    public ObjectLinkAnimations(ObjectAnimation object) {
        this(OBJECT_TYPE_ANIMATION, object);
    }

    public int getType() {
        return mType;
    }

    public ObjectAnimation getObjectAnimation() {
        return (ObjectAnimation) mObject;
    }
}
