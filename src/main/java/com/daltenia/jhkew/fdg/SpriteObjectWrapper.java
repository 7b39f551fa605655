/*
 * Static helpers for scripts driving a SpriteObject: load it from an animation descriptor, select
 * an animation, and read collision box values. Collision parameters here are numbered 0 to 3,
 * while SpriteObject.getCollisionBoxValue expects its own 2 to 5.
 */
package com.daltenia.jhkew.fdg;

public class SpriteObjectWrapper {
    public static final int LOOP_FOREVER = -1;
    public static final int LOOP_ANIMATION_PREFERENCE = -2;
    /**
     * Both this and the next constant equal LOOP_ANIMATION_PREFERENCE, so they behave identically.
     */
    public static final int LOOP_ANIMATION_PREFERENCE_OR_1 = -2;
    public static final int LOOP_ANIMATION_PREFERENCE_OR_FOREVER = -2;
    public static final int COLLISION_BOX_PARAM_X = 0;
    public static final int COLLISION_BOX_PARAM_Y = 1;
    public static final int COLLISION_BOX_PARAM_WIDTH = 2;
    public static final int COLLISION_BOX_PARAM_HEIGHT = 3;

    public static SpriteObject loadSpriteObject(int[] animationDescriptor, boolean loop) {
        SpriteObject spriteObject;

        // Built with the animation's own loop preference.
        spriteObject = new SpriteObject(DavinciUtilities.loadAnimations(animationDescriptor, true));

        return spriteObject;
    }

    public static void setAnimation(SpriteObject spriteObject, int animationNb, int maxPlays) {
        // forceEachFrame is off, so one long update may skip frames.
        spriteObject.setAnimation(animationNb, maxPlays, false);
    }

    public static int getCollisionBoxValue(SpriteObject spriteObject, int collisionBoxNb, int collisionBoxParam) {
        CollisionBox box = spriteObject.getCollisionBox(collisionBoxNb);
        // Stays -1 for any parameter outside 0 to 3.
        int result = -1;
        switch (collisionBoxParam) {
        case COLLISION_BOX_PARAM_X:
            result = box.getX();
            break;
        case COLLISION_BOX_PARAM_Y:
            result = box.getY();
            break;
        case COLLISION_BOX_PARAM_WIDTH:
            result = box.getWidth();
            break;
        case COLLISION_BOX_PARAM_HEIGHT:
            result = box.getHeight();
            break;
        }
        return result;
    }
}
