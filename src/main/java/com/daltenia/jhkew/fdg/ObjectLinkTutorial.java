/*
 * Wraps an ObjectTutorial with a type tag; the single public constructor always sets
 * OBJECT_TYPE_TUTORIAL, and getObjectTutorial casts the stored object back to that class.
 */
package com.daltenia.jhkew.fdg;

public class ObjectLinkTutorial {
    public static final int OBJECT_TYPE_TUTORIAL = 0;

    private final int mType;
    private final Object mObject;

    private ObjectLinkTutorial(int type, Object object) {
        mType = type;
        mObject = object;
    }

    public ObjectLinkTutorial(ObjectTutorial object) {
        this(OBJECT_TYPE_TUTORIAL, object);
    }

    public int getType() {
        return mType;
    }

    public ObjectTutorial getObjectTutorial() {
        return (ObjectTutorial) mObject;
    }
}
