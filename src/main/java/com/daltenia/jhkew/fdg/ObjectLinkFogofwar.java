/*
 * Tagged holder for a fog-of-war-here, glitter or lava record; the public constructor picked by
 * the argument's type fixes the matching type constant, read back through getType.
 */
package com.daltenia.jhkew.fdg;

public class ObjectLinkFogofwar {
    public static final int OBJECT_TYPE_FOG_OF_WAR_HERE = 0;
    public static final int OBJECT_TYPE_GLITTER = 1;
    public static final int OBJECT_TYPE_LAVA = 2;

    private final int mType;
    private final Object mObject;

    private ObjectLinkFogofwar(int type, Object object) {
        mType = type;
        mObject = object;
    }

    public ObjectLinkFogofwar(ObjectFogOfWarHere object) {
        this(OBJECT_TYPE_FOG_OF_WAR_HERE, object);
    }

    public ObjectLinkFogofwar(ObjectGlitter object) {
        this(OBJECT_TYPE_GLITTER, object);
    }

    public ObjectLinkFogofwar(ObjectLava object) {
        this(OBJECT_TYPE_LAVA, object);
    }

    public int getType() {
        return mType;
    }

    /**
     * Each getter casts without checking the tag, so only the one matching getType succeeds; a
     * mismatched call throws ClassCastException.
     */
    public ObjectFogOfWarHere getObjectFogOfWarHere() {
        return (ObjectFogOfWarHere) mObject;
    }

    public ObjectGlitter getObjectGlitter() {
        return (ObjectGlitter) mObject;
    }

    public ObjectLava getObjectLava() {
        return (ObjectLava) mObject;
    }
}
