/*
 * A clickable sprite button whose pointer events only record a pending state, which logicUpdate
 * applies on the next tick. That state switches the sprite's animation when one exists for it. A
 * release inside the hit box sets state 2, and the next logicUpdate returns the stored event pair
 * once and drops back to state 0. The draw position comes from the collision box of animation 0.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class IconButton implements IButton {

	private int mButtonDrawX, mButtonDrawY;
	private int mButtonCollisionHeight, mButtonCollisionWidth;
	private int mButtonX, mButtonY;
	private SpriteObject mButtonGraphics;
	/**
	 * Returned as-is by logicUpdate on a click: the event id first, then the event type.
	 */
	private int[] mEvent = new int[2];
	private int mState;
	/**
	 * A value of -1 means no pending change, so a state chosen in pointerEventOccurred takes
	 * effect only on the next logicUpdate.
	 */
	private int mNextState = -1;
	private Shop mShop;
	private int mButtonPivotX, mButtonPivotY;
	
	public IconButton(int x, int y, int[] anims, int evnt, int evenType, int buttonState) {
		mButtonGraphics = SpriteObjectWrapper.loadSpriteObject(anims, true);
		mEvent[0] = evnt;
		mEvent[1] = evenType;
		this.setPosition(x, y);
		this.calculateDimensions();
		mButtonCollisionHeight = SpriteObjectWrapper.getCollisionBoxValue(mButtonGraphics, 0, 3);
		mButtonCollisionWidth = SpriteObjectWrapper.getCollisionBoxValue(mButtonGraphics, 0, 2);
		mState = buttonState;
		mButtonPivotX = mButtonGraphics.getPivotX();
		mButtonPivotY = mButtonGraphics.getPivotY();
	}

	@Override
	public void doDraw(Graphics graphicsObject) {
		mButtonGraphics.draw(graphicsObject, mButtonDrawX, mButtonDrawY);
	}

	@Override
	public int getHeight() {
		return mButtonCollisionHeight;
	}

	@Override
	public int getWidth() {
		return mButtonCollisionWidth;
	}

	@Override
	public int[] logicUpdate(int timePassed) {
		if(mNextState != -1) {
			mState = mNextState;
			// mState changes even when the sprite has no animation for that state, so a button
			// with only one animation still fires clicks.
			if(mButtonGraphics.getAnimationCount() > mNextState) {
				SpriteObjectWrapper.setAnimation(mButtonGraphics,  mNextState, -1);
				mButtonPivotX = mButtonGraphics.getPivotX();
				mButtonPivotY = mButtonGraphics.getPivotY();
			}
			mNextState = -1;
		}
		
		// State 2 is reached only by a release inside the box: the event fires once, the state
		// resets to 0 and the sprite is not advanced this tick.
		if(mState == 2) {
			mState = 0;
			SpriteObjectWrapper.setAnimation(mButtonGraphics,  mState, -2);
			return mEvent;
		}
		else {
			mButtonGraphics.logicUpdate(timePassed);
			return null;
		}
	}

	@Override
	public boolean pointerEventOccurred(int pointerX, int pointerY,
			int type) {
		boolean pointerTarget;
		
		// Bounds are inclusive on both ends, so a 20-wide button at x 10 accepts 10 through 30.
		if(pointerX >= mButtonX &&
		   pointerX <= mButtonX + mButtonCollisionWidth &&
		   pointerY >= mButtonY &&
		   pointerY <= mButtonY + mButtonCollisionHeight) {
				pointerTarget = true;
			}
		else {
			pointerTarget = false;
		}
		
		// type 1 is a pointer release
		if(type == 1 && pointerTarget == true) {
			mNextState = 2;
			
		}
		else if(type != 1 && pointerTarget == true) {
			if(mState != 1) {
				mNextState = 1;
			}
		}
		else {
			if(mState != 0) {
				mNextState = 0;
			}
		}
		return pointerTarget;
	}

	@Override
	public void setPosition(int x, int y) {
		mButtonX = x;
		mButtonY = y;
		calculateDimensions();
	}

	@Override
	public void setSize(int width, int height) {
		// do nothing!
	}

	/**
	 * The current animation and its elapsed time are saved and restored around the switch to
	 * animation 0, so the visible animation carries on uninterrupted.
	 */
	private void calculateDimensions() {
		int previousAnimation = mButtonGraphics.getCurrentAnimationIndex();
		int animationTime = mButtonGraphics.getElapsedTime();
		
		SpriteObjectWrapper.setAnimation(mButtonGraphics,  0, -2);
		mButtonDrawX = mButtonX - SpriteObjectWrapper.getCollisionBoxValue(mButtonGraphics, 0, 0);
		mButtonDrawY = mButtonY - SpriteObjectWrapper.getCollisionBoxValue(mButtonGraphics, 0, 1);
		
		SpriteObjectWrapper.setAnimation(mButtonGraphics,  previousAnimation, -2);
		mButtonGraphics.setElapsedTime(animationTime);
	}

	@Override
	public int getY() {
		return mButtonY;
	}

	@Override
	public int getX() {
		return mButtonX;
	}

	@Override
	public void destroy() {
		mButtonGraphics.freeResources();
		mButtonGraphics = null;
	}

	@Override
	public void resetState() {
		mState = 0;
		SpriteObjectWrapper.setAnimation(mButtonGraphics,  mState, -2);
	}

	@Override
	public int getPivotX() {
		return 0;
	}

	@Override
	public int getPivotY() {
		return 0;
	}

}
