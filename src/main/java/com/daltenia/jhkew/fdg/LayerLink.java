/*
 * Wraps one of the nine layer kinds in a single holder that records which kind it holds. This lets
 * layers of different classes be kept together and told apart by getType. Each public constructor
 * takes one layer class and pairs it with its LAYER_TYPE constant through the private constructor.
 * Callers check getType first, then call the getter for that kind.
 */
package com.daltenia.jhkew.fdg;

public class LayerLink {

    /**
     * Type tags 0 to 8, one per layer class, as returned by getType.
     */
    public static final int LAYER_TYPE_GROUND = 0;
    public static final int LAYER_TYPE_FOREGROUND_TILES = 1;
    public static final int LAYER_TYPE_ANIMATIONS = 2;
    public static final int LAYER_TYPE_COLLAPSES = 3;
    public static final int LAYER_TYPE_MAP_BACKGROUND = 4;
    public static final int LAYER_TYPE_MAP_OBJECTS = 5;
    public static final int LAYER_TYPE_FOGOFWAR = 6;
    public static final int LAYER_TYPE_TRAPPEDMINERS = 7;
    public static final int LAYER_TYPE_TUTORIAL = 8;

    private final int mType;
    private final Object mLayer;

    /**
     * This is the only path that sets both fields, so a holder built through a public constructor
     * always has a tag that matches its layer.
     */
    private LayerLink(int type, Object layer) {
        mType = type;
        mLayer = layer;
    }

    public LayerLink(LayerGround layer) {
        this(LAYER_TYPE_GROUND, layer);
    }

    public LayerLink(LayerForegroundTiles layer) {
        this(LAYER_TYPE_FOREGROUND_TILES, layer);
    }

    public LayerLink(LayerAnimations layer) {
        this(LAYER_TYPE_ANIMATIONS, layer);
    }

    public LayerLink(LayerCollapses layer) {
        this(LAYER_TYPE_COLLAPSES, layer);
    }

    public LayerLink(LayerMapBackground layer) {
        this(LAYER_TYPE_MAP_BACKGROUND, layer);
    }

    public LayerLink(LayerMapObjects layer) {
        this(LAYER_TYPE_MAP_OBJECTS, layer);
    }

    public LayerLink(LayerFogofwar layer) {
        this(LAYER_TYPE_FOGOFWAR, layer);
    }

    public LayerLink(LayerTrappedminers layer) {
        this(LAYER_TYPE_TRAPPEDMINERS, layer);
    }

    public LayerLink(LayerTutorial layer) {
        this(LAYER_TYPE_TUTORIAL, layer);
    }

    public int getType() {
        return mType;
    }

    /**
     * Each getter casts mLayer without checking the tag, so asking for a kind other than the one
     * held throws ClassCastException.
     */
    public LayerGround getLayerGround() {
        return (LayerGround) mLayer;
    }

    public LayerForegroundTiles getLayerForegroundTiles() {
        return (LayerForegroundTiles) mLayer;
    }

    public LayerAnimations getLayerAnimations() {
        return (LayerAnimations) mLayer;
    }

    public LayerCollapses getLayerCollapses() {
        return (LayerCollapses) mLayer;
    }

    public LayerMapBackground getLayerMapBackground() {
        return (LayerMapBackground) mLayer;
    }

    public LayerMapObjects getLayerMapObjects() {
        return (LayerMapObjects) mLayer;
    }

    public LayerFogofwar getLayerFogofwar() {
        return (LayerFogofwar) mLayer;
    }

    public LayerTrappedminers getLayerTrappedminers() {
        return (LayerTrappedminers) mLayer;
    }

    public LayerTutorial getLayerTutorial() {
        return (LayerTutorial) mLayer;
    }

}
