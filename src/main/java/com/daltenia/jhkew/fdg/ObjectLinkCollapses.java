/*
 * Tagged holder for one of three collapse record types: each public constructor stores its
 * argument with the matching type constant, and the getter for a type works only when getType
 * returns that type's constant.
 */
package com.daltenia.jhkew.fdg;

public class ObjectLinkCollapses {
    public static final int OBJECT_TYPE_COLLAPSE_SHALLOW = 0;
    public static final int OBJECT_TYPE_COLLAPSE_MEDIUM = 1;
    public static final int OBJECT_TYPE_COLLAPSE_DEEP = 2;

    private final int mType;
    private final Object mObject;

    private ObjectLinkCollapses(int type, Object object) {
        mType = type;
        mObject = object;
    }

    public ObjectLinkCollapses(ObjectCollapseShallow object) {
        this(OBJECT_TYPE_COLLAPSE_SHALLOW, object);
    }

    public ObjectLinkCollapses(ObjectCollapseMedium object) {
        this(OBJECT_TYPE_COLLAPSE_MEDIUM, object);
    }

    public ObjectLinkCollapses(ObjectCollapseDeep object) {
        this(OBJECT_TYPE_COLLAPSE_DEEP, object);
    }

    public int getType() {
        return mType;
    }
    
    /**
     * The cast is valid only when getType returns the matching constant; any other stored type
     * makes it throw ClassCastException.
     */
    public ObjectCollapseShallow getObjectCollapseShallow() {
        return (ObjectCollapseShallow) mObject;
    }

    public ObjectCollapseMedium getObjectCollapseMedium() {
        return (ObjectCollapseMedium) mObject;
    }
    
    public ObjectCollapseDeep getObjectCollapseDeep() {
        return (ObjectCollapseDeep) mObject;
    }
}
