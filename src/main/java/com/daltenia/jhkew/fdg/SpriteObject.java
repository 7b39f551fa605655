/*
 * Plays and draws frame-based animations held in an array of Animation objects, tracking the
 * current animation, the frame index and the time spent inside that frame. logicUpdate moves that
 * position forward or backward by elapsed milliseconds and counts finished passes. draw either
 * hands the frame straight to Animation.doDraw or routes it through drawWithEffects, which fills
 * the frame's GraphicsBuffer and applies color, rotation, scale, blur and render mode. Those
 * effect settings are static fields shared by every instance: the static setters change them for
 * later draws, while the parameterised draw overloads set them, draw, then put the previous values
 * back. set adds 1 to each animation's reference counters, and freeResources frees the animations
 * and releases unreferenced images.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*   Important: reuse a SpriteObject where possible. If you
	need another one, use the clone method, which shares the
	animations of this one.
	Before disposing your SpriteObject always call freeResources */

public class SpriteObject
{
	/**
	 * mLoopCounter is only decremented while positive, so this value never reaches 0 and the
	 * animation never reports finished.
	 */
	public static final int LOOP_FOREVER = -1;
	/**
	 * Resolved by setAnimationFrame into one pass or LOOP_FOREVER, according to the current
	 * animation's isLoopingPreferenced.
	 */
	public static final int LOOP_ANIMATION_PREFERENCE = -2;
	public static final int COLLISION_BOX_NB_PARAMS = 5;
	/**
	 * Parameter numbers for getCollisionBoxValue in this class; TYPE has no case there and yields
	 * 0.
	 */
	public static final int COLLISION_BOX_PARAM_TYPE = 1;
	public static final int COLLISION_BOX_PARAM_X = 2;
	public static final int COLLISION_BOX_PARAM_Y = 3;
	public static final int COLLISION_BOX_PARAM_WIDTH = 4;
	public static final int COLLISION_BOX_PARAM_HEIGHT = 5;	

	private Animation[] mAnimations;
	private Animation mCurrentAnimation;
	private int mCurrentFrameIndex;
	/**
	 * Milliseconds spent in the current frame; forward play keeps it below that frame's duration
	 * after each update.
	 */
	private int mElapsedTime;

	/**
	 * Requested loop setting; copied into mLoopCounter each time setAnimationFrame runs.
	 */
	private int mLoopCount;
	/**
	 * Passes still to play; 0 means finished, and negative values never count down.
	 */
	private int mLoopCounter;
	private boolean mReversed;

	/**
	 * Effect state shared by all sprites; it is read by drawWithEffects at draw time.
	 */
	private static int smCurrentRenderMode;
	private static Image smCurrentRenderTarget;
	private static int smCurrentScaleHorizontal;
	private static int smCurrentScaleVertical;
	private static int smCurrentRotationAngle;
    private static int smCurrentColorModification;
	private static int smCurrentBlurBoxWidth;
	private static int smCurrentBlurBoxHeight;
	private static boolean smCurrentBilinearFiltering;

	/**
	 * When set, time left over after crossing a frame boundary is dropped, so one long update
	 * stops at the next frame instead of skipping past it.
	 */
	private boolean mForceEachFrame;
    
    static
    {
        // Starts every sprite with neutral effects: color 0xFF808080, no rotation, 1024 scale,
        // which draw treats as "draw directly".
        disableAllEffects();
    }
    
    public SpriteObject(Animation[] animations)
	{
		set(animations, LOOP_ANIMATION_PREFERENCE);
	}

	public SpriteObject(Animation animation)
	{
		this(new Animation[] {animation});
	}
	public SpriteObject(Animation[] animations, boolean aBoolean)
	{
		set(animations, (aBoolean) ? LOOP_FOREVER : 1);
	}
	/**
	 * Each element is cast to Animation, so a non-Animation element throws ClassCastException
	 * before set runs.
	 */
	public SpriteObject(Object[] array, boolean aBoolean)
	{
		Animation[] animations;
		int i;

		animations = new Animation[array.length];

		for (i = animations.length; --i >= 0; )
		{
			animations[i] = (Animation)array[i];
		}

		set(animations, (aBoolean) ? LOOP_FOREVER : 1);
	}
	
	public SpriteObject(Animation animation, boolean aBoolean)
	{
		this(new Animation[] {animation}, aBoolean);
	}
	/**
	 * Leaves mAnimations null; another sprite's copyTo can fill it, and methods that read the
	 * current animation throw until then.
	 */
	public SpriteObject()
	{
	}

	/**
	 * Frees any previously held animations first, then takes the new array and starts animation 0
	 * at frame 0 with forceEachFrame on.
	 */
	private void set(Animation[] animations, int loopCount)
	{
		if (mAnimations != null)
		{
			freeResources();
		}

		mAnimations = animations;

		for (int i = animations.length; --i >= 0; )
		{
			DavinciUtilities.modRefCounters(animations[i], 1);
		}
		setAnimation(0, loopCount, true);
	}

	/**
	 * The copy shares the same animation array and raises its reference counters again; it starts
	 * at animation 0, and any loop count other than LOOP_FOREVER or LOOP_ANIMATION_PREFERENCE
	 * becomes a single pass.
	 */
	@Override
	public SpriteObject clone()
	{
		SpriteObject sprite;

		if (mLoopCount == LOOP_ANIMATION_PREFERENCE)
		{
			sprite = new SpriteObject(mAnimations);
		}
		else
		{
			sprite = new SpriteObject(mAnimations, mLoopCount == LOOP_FOREVER);
		}
		return sprite;
	}
	public void copyTo(SpriteObject targetObject)
	{
		// The target shares this array and loop count but restarts at animation 0, frame 0.
		targetObject.set(mAnimations, mLoopCount);
	}
	public int getFrameCount()
	{
		return mCurrentAnimation.getFrameCount();
	}
	public int getAnimationLength()
	{
		return mCurrentAnimation.getDuration();
	}
    
    /** @return Length in ms from the start of the animation to the current frameIndex+elapsedTime */
	public int getElapsedTime()
	{
		// Adds the current frame's start time to the time spent inside it, e.g. frame starting at
		// 100 with 30 ms spent gives 130.
		int elapsedTime;
		
		elapsedTime = mCurrentAnimation.getFrameStartTime(mCurrentFrameIndex) + mElapsedTime;

		return elapsedTime;
	}

	public Animation getCurrentAnimationData()
	{
		return mCurrentAnimation;
	}

    public CollisionBox[] getCollisionBoxes()
	{
		return mCurrentAnimation.getFrame(mCurrentFrameIndex).getCollisionBoxes();
	}

	public CollisionBox getCollisionBox(int id)
	{
		CollisionBox box = mCurrentAnimation.getFrame(mCurrentFrameIndex).getCollisionBox(id);

		return box;
	}

	public void setElapsedTime(int elapsedTime)
	{
        setAnimationFrame(0);

		// Restarts the current animation and then advanced time
		boolean mForceEachFrame = this.mForceEachFrame;

		// Cleared so the whole time is consumed across frames instead of stopping at the first
		// boundary.
		this.mForceEachFrame = false;

		logicUpdate(elapsedTime);

		this.mForceEachFrame = mForceEachFrame;
	}

	/**
	 * Example, two frames of 100 ms, one pass, forward from frame 0: an update of 250 gives 150 on
	 * frame 1, then 50 at the wrap; the counter drops to 0, so the sprite stops on frame 1 with 99
	 * ms.
	 */
	public void logicUpdate(int timePassedSinceLastLogicUpdate)
	{
		int loopCount;
		int frameLength;
		
		if (!mReversed)
		{
            frameLength = mCurrentAnimation.getFrameDuration(mCurrentFrameIndex);
			mElapsedTime += timePassedSinceLastLogicUpdate;

			// Loops because one update can span several frames.
			while (mElapsedTime >= frameLength)
			{
				mElapsedTime -= frameLength;
				if (mForceEachFrame)
				{
					mElapsedTime = 0;
				}
				loopCount = mCurrentAnimation.getFrameCount();
				mCurrentFrameIndex++;

				if (mCurrentFrameIndex >= loopCount)
				{
					if (mLoopCounter > 0)
					{
						mLoopCounter--;
					}
					mCurrentFrameIndex = 0;

					// On the final pass the position is pinned to the last millisecond of the last
					// frame, so getElapsedTime stays just below the animation's end.
					if (mLoopCounter == 0)
					{
						mCurrentFrameIndex = loopCount - 1;
						mElapsedTime = frameLength - 1;
						break;
					}
				}
				frameLength = mCurrentAnimation.getFrameDuration(mCurrentFrameIndex);
			}
		}
		else
		{
			// Backward play counts time down; each time it goes negative the previous frame's
			// duration is added back.
			mElapsedTime -= timePassedSinceLastLogicUpdate;

			while (mElapsedTime < 0)
			{
				mCurrentFrameIndex--;
				if (mCurrentFrameIndex == -1)
				{
					if (mLoopCounter > 0)
					{
						mLoopCounter--;
					}
					loopCount = mCurrentAnimation.getFrameCount();
					mCurrentFrameIndex = loopCount - 1;

					// Finishing in reverse pins the sprite to the very start of frame 0.
					if (mLoopCounter == 0)
					{
						mCurrentFrameIndex = 0;
						mElapsedTime = 0;
						break;
					}
				}
				frameLength = mCurrentAnimation.getFrameDuration(mCurrentFrameIndex);
				mElapsedTime += frameLength;

				if (mForceEachFrame)
				{
					// Drops the deficit so at most one frame is stepped back per update, unless
					// that frame's duration is 0.
					mElapsedTime = frameLength - 1;
				}
			}
		}
	}
	
	/** this does not modify your animation */
	public void drawAlpha(Graphics g, int x, int y, int alpha)
	{
		// The RGB part 0x808080 matches the neutral color in disableAllEffects, so only the alpha
		// changes; 1024 is 1:1 scale.
		draw(g, null, 0, x, y, (alpha << 24) | 0x808080, 0, 1024, 1024);
	}

	/** this does not modify your animation */
	public void drawRotated(Graphics g, int x, int y, int angle)
	{
		// Uses the frame's interpolated color so only the rotation differs from a plain draw.
		draw(g, null, 0, x, y, getCurrentFrameColorModification(), angle, 1024, 1024);
	}
	
	/** this does not modify your animation */
	public void draw(Graphics g, int x, int y, int argb, int rotation, int scale)
	{
		draw(g, null, 0, x, y, argb, rotation, scale, scale);
	}

	/** this does not modify your animation
		 the params replace the current effect settings for this call only.
	*/
	public void draw(Graphics g,
					 Image renderTarget,
					 int renderMode,
					 int x, int y,
					 int argb,
					 int rotation,
					 int scale)
	{
		draw(g, renderTarget, renderMode, x, y, argb, rotation, scale, scale);
	}
	
	/** this does not modify your animation
		 the params replace the current effect settings for this call only.
	*/
	public void draw(Graphics g, Image renderTarget,
					 int renderMode,
					 int x, int y,
					 int argb,
					 int rotation,
					 int scaleX, int scaleY)
	{	
		// Blur and filtering are neither overridden nor saved here, so the current static values
		// apply.
		int previousFM, previousScaleW, previousScaleH, previousRotation, previousRenderMode;
		Image previousRenderTarget;
		
		previousFM = smCurrentColorModification;
		previousRotation = smCurrentRotationAngle;
		previousScaleW = smCurrentScaleHorizontal;
		previousScaleH = smCurrentScaleVertical;
		
		previousRenderMode = smCurrentRenderMode;
		previousRenderTarget = smCurrentRenderTarget;
		
		
		setColorModification(argb);
		setRotation(rotation);
		setScale(scaleX, scaleY);
		setRenderMode(renderMode, renderTarget);
		
		drawWithEffects(g, x, y);

		setColorModification(previousFM);
		setRotation(previousRotation);
		setScale(previousScaleW, previousScaleH);

		setRenderMode(previousRenderMode, previousRenderTarget);
	}
	
	/** draws the current animation (with any current setting of colorModification, rotation and scale). 
		This should only be called indirectly by the above */

	private void drawWithEffects(Graphics g, int x, int y)
	{
        boolean bufferContentUpToDate, nestedAnimations;
		Animation animation;
		AnimationFrame frame;
		GraphicsBuffer graphicsBuffer;
        int alpha, w, h, drawX, drawY;

        alpha = smCurrentColorModification & ~0xFFFFFF;
		// With alpha 0 nothing would be visible, so no buffer work is done.
		if (alpha == 0)
		{
			return;
		}
        
        animation = mCurrentAnimation;
		frame = animation.getFrame(mCurrentFrameIndex);
		graphicsBuffer = frame.getGraphicsBuffer();

        // the cached buffer can only be reused for frames without nested animations
		nestedAnimations = frame.hasNestedAnimations();
		bufferContentUpToDate = !nestedAnimations && frame.isGraphicsBufferCached();
		if (bufferContentUpToDate == false)
        {
            // The buffer spans the animation's bounds without timeline movement, so every frame's
            // buffer has the same origin.
            w = animation.getWithoutTimelineWidth();
			h = animation.getWithoutTimelineHeight();
			drawX = animation.getWithoutTimelineX();
			drawY = animation.getWithoutTimelineY();

            // a frame made of a single image renderable uses that image directly as buffer
            Image image = null;
			int[][] data = frame.getRenderables();
            int rendrablesSize = data.length;
            
			// The single entry's second and third values shift the buffer origin, its fourth
			// selects the cached image and its fifth is passed to createBuffer.
			if (rendrablesSize == 1 && (data[0][0] == 1))
			{
				drawX -= data[0][1];
				drawY -= data[0][2];
				image = DavinciUtilities.getImageFromCache(data[0][3]);
				graphicsBuffer.createBuffer(image, drawX, drawY, data[0][4]);
			}

            // buffer needs recreation - we have no chance but to do it manually
			if (image == null)
            {
				// Saving our current state 
                int frameModify    = smCurrentColorModification;
				int rotation       = smCurrentRotationAngle;
				int scaleW         = smCurrentScaleHorizontal;
				int scaleH         = smCurrentScaleVertical;
				int renderMode     = smCurrentRenderMode;
            	int blurBoxWidth   = smCurrentBlurBoxWidth;
				int blurBoxHeight  = smCurrentBlurBoxHeight;

				if (nestedAnimations)
                {
					// Drawing without effects, keeping the filtering setting
					boolean filtering = smCurrentBilinearFiltering;
                    // Any drawing during doDraw that reads the shared effect state sees neutral
                    // values; the saved values are put back right after.
                    disableAllEffects();
					smCurrentBilinearFiltering = filtering;
				}
                graphicsBuffer.createBuffer(w, h, drawX, drawY);
                
                // The buffer is filled at the current animation time so timeline-driven parts
                // match the frame.
                int animationTime = getElapsedTime();
            	mCurrentAnimation.doDraw(graphicsBuffer.getGraphics(), drawX, drawY, animationTime);
                
                if (nestedAnimations)
                {
                    // Be sure to restore our previous state
                    smCurrentColorModification   = frameModify;
                    smCurrentRotationAngle       = rotation;
                    smCurrentScaleHorizontal     = scaleW;
                    smCurrentScaleVertical       = scaleH;
                    smCurrentRenderMode          = renderMode;
                    smCurrentBlurBoxWidth        = blurBoxWidth;
                    smCurrentBlurBoxHeight       = blurBoxHeight;
                }
            }
        }

		// The effects buffer is either initialized or up to date.
        // change buffer ARGB mod if it has changed
		if (!bufferContentUpToDate || (graphicsBuffer.getColorModification() != smCurrentColorModification))
        {
			graphicsBuffer.updateBufferARGB(smCurrentColorModification);
		}

        graphicsBuffer.setBilinearFiltering(smCurrentBilinearFiltering);
        graphicsBuffer.setRotation(smCurrentRotationAngle);
        graphicsBuffer.setScale(smCurrentScaleHorizontal, smCurrentScaleVertical);
        graphicsBuffer.setBlur(smCurrentBlurBoxWidth, smCurrentBlurBoxHeight);
		// Without a render target the mode is forced to 0.
		graphicsBuffer.setRenderMode((smCurrentRenderTarget==null)? 0 :smCurrentRenderMode, smCurrentRenderTarget);
        graphicsBuffer.draw(g, x, y);  // 애니메이션 그려주기
	}
    
    public int getCurrentFrameAlpha()
    {
        // alpha is the top byte of the ARGB value
        return getCurrentFrameColorModification()>>>24;
    }
    
    /**
     * Blends the current frame's color toward the next frame's by how far the sprite is into the
     * frame; on the last frame a looping sprite blends toward frame 0, otherwise the color stays
     * constant.
     */
    public int getCurrentFrameColorModification()
    {
        Animation animation;
        int hc, ec, time, length;
        animation=mCurrentAnimation;

        // Holds the next frame's index here, not a time.
        time = mCurrentFrameIndex+1;
        if(time==animation.getFrameCount())
        {
            time=0;
            if(!isLooping())
            {
                time = mCurrentFrameIndex;
            }
        }
        
        hc = animation.getFrameColorModification(mCurrentFrameIndex);
        ec = animation.getFrameColorModification(time);

        if(hc!=ec)
        {
            length = animation.getFrameDuration(mCurrentFrameIndex);
            // Progress is mElapsedTime out of the current frame's duration.
            time = mElapsedTime;
            hc = DavinciUtilities.interpolateColor(hc, ec, time, length);
        }

        return hc;

    }
    
	// draws into the given render target
	public void draw(Graphics g, Image renderTargetImage, int x, int y)
	{
		drawWithEffects(g, renderTargetImage, x, y);
	}
    
    public boolean hasAnimationTimeline()
    {
        return mCurrentAnimation.hasTimeline();
    }
    
    public int getTimelineX()
    {
        int value;
        value = 0;
        
        if(hasAnimationTimeline())
        {
            // Timeline channel 1 carries the X offset and channel 2 the Y offset, both read at the
            // current animation time.
            value = mCurrentAnimation.getTimelineValue(1, getElapsedTime(), isLooping());
        }
        
        return value;
    }
    
    public int getTimelineY()
    {
        int value;
        value = 0;
        
        if(hasAnimationTimeline())
        {
            value = mCurrentAnimation.getTimelineValue(2, getElapsedTime(), isLooping());
        }

        return value;
    }

	/** draws the current animation (with any current setting of colorModification, rotation and scale)
		Without any effect set the animation is drawn directly.
	 */
	public void draw(Graphics g, int x, int y)
	{
		// Starts from the shared effect settings and combines them with timeline and frame values
		// before choosing a path.
		int colorModification, rotationAngle, scaleHorizontal, scaleVertical;
		
		colorModification = smCurrentColorModification;
		rotationAngle = smCurrentRotationAngle;
		scaleHorizontal = smCurrentScaleHorizontal;
		scaleVertical = smCurrentScaleVertical;

		int elapsedTime = getElapsedTime();
        if (hasAnimationTimeline())
        {
            x += getTimelineX();
            y += getTimelineY();

            boolean isLooping = isLooping();

            // timeline values: 0 color, 3 horizontal scale, 4 vertical scale, 5 rotation
            int angle = mCurrentAnimation.getTimelineValue(5, elapsedTime, isLooping);
            // Timeline color only replaces the shared color when that color is the neutral value.
            if (colorModification == 0xFF808080)
            {
                colorModification = mCurrentAnimation.getTimelineValue(0, elapsedTime, isLooping);
            }
            scaleHorizontal = mCurrentAnimation.getTimelineValue(3, elapsedTime, isLooping);
            scaleVertical = mCurrentAnimation.getTimelineValue(4, elapsedTime, isLooping);

            rotationAngle += angle;
            // Scales are 1024-based fixed point: global 2048 times timeline 512, shifted right by
            // 10, gives 1024.
            scaleHorizontal = (smCurrentScaleHorizontal * scaleHorizontal) >> 10;
            scaleVertical = (smCurrentScaleVertical * scaleVertical) >> 10;
        }
        
		if (colorModification == 0xFF808080)
		{
			colorModification = getCurrentFrameColorModification();
		}

		// With every setting neutral, and blur boxes of 1 or less counting as none, the frame is
		// drawn directly with no buffer.
		if (colorModification == 0xFF808080 &&
			rotationAngle == 0 &&
			scaleHorizontal == 1024 &&
			scaleVertical == 1024 &&
			smCurrentRenderMode == 0 &&
			(smCurrentBlurBoxWidth <= 1) &&
			(smCurrentBlurBoxHeight <= 1))
		{
			mCurrentAnimation.doDraw(g, x, y, elapsedTime);
		}
		else
		{
			int oldColorModification, oldRotation, oldScaleW, oldScaleH;
			
			oldColorModification = smCurrentColorModification;
			oldRotation = smCurrentRotationAngle;
			oldScaleW = smCurrentScaleHorizontal;
			oldScaleH = smCurrentScaleVertical;

			// Temporarily sets the combined values so drawWithEffects reads them, then restores
			// the shared ones; render mode and blur are left as they are.
			setColorModification(colorModification);
			setRotation(rotationAngle);
			setScale(scaleHorizontal, scaleVertical);
			
			drawWithEffects(g, x, y);
			
			setColorModification(oldColorModification);
			setRotation(oldRotation);
			setScale(oldScaleW, oldScaleH);
		}	
	}

	public void setAnimation(int animationID, int loopCount, boolean forceEachFrame)
	{
		// No bounds check; an index outside mAnimations throws ArrayIndexOutOfBoundsException.
		mCurrentAnimation = mAnimations[animationID];
		mLoopCount = loopCount;
		mForceEachFrame = forceEachFrame;
		// Also refills mLoopCounter from the new loop count.
		setAnimationFrame(0);
	}
	
	public int getCurrentAnimationIndex()
	{
		int i = 0;
		
		// Compares by identity; the loop stops only on a match, otherwise it runs past the end and
		// throws.
		while (mCurrentAnimation != mAnimations[i])
		{
			i++;
		}
		
		return i;
	}
	public int getAnimationCount() 
	{
		return mAnimations.length;
	}
	

	public void setAnimationFrame(int frame)
	{
		mCurrentFrameIndex = frame;
		// Every jump to a frame restarts the pass count.
		mLoopCounter = mLoopCount;
		
		if (mLoopCount == LOOP_ANIMATION_PREFERENCE)
		{
			mLoopCounter = 1;
			
			if (mCurrentAnimation.isLoopingPreferenced())
			{
				mLoopCounter = LOOP_FOREVER;
			}
		}

		if (!mReversed)
		{
			mElapsedTime = 0;
		}
		else
		{
			// Reverse play starts at the frame's last millisecond, e.g. a 100 ms frame starts at
			// 99.
			mElapsedTime = mCurrentAnimation.getFrameDuration(frame) - 1;
		}
	}

	public int getCurrentFrameIndex()
	{
		return mCurrentFrameIndex;
	}

	public boolean isFinishedAnimation()
	{
		// True only after counting down to 0; LOOP_FOREVER sprites never finish.
		return mLoopCounter == 0;
	}

	public int getPivotX()
	{
		return mCurrentAnimation.getX();
	}

	public int getPivotY()
	{
		return mCurrentAnimation.getY();
	}
	public int getWidth()
	{
		return mCurrentAnimation.getWidth();
	}
	public int getHeight()
	{
		return mCurrentAnimation.getHeight();
	}

	public int getFrameWidth(int frame)
	{
		return mCurrentAnimation.getFrame(frame).getWidth();
	}
	public int getFrameHeight(int frame)
	{
		return mCurrentAnimation.getFrame(frame).getHeight();
	}
	public int getFrameWidth()
	{
		return getFrameWidth(mCurrentFrameIndex);
	}
	public int getFrameHeight()
	{
		return getFrameHeight(mCurrentFrameIndex);
	}
	public boolean getLoopPreference()
	{
		return mCurrentAnimation.isLoopingPreferenced();
	}
	
	/** frees the resources of the animations and releases
		unreferenced images. Call it before disposing
		this object */
	public void freeResources()
	{
		// Setting mAnimations to null makes a second call do nothing.
		if (mAnimations != null)
		{
			for (int i = mAnimations.length; --i >= 0; )
			{
				mAnimations[i].freeResources();
			}
			DavinciUtilities.releaseUnreferencedImages();
			mAnimations = null;
		}
	}

	public static void releaseEffectBuffer()
	{
	}

	/* the next setXXXX set the next effects to be applied */
    public static void setColorModification(int newColorModification)
	{
		// 0xFF808080 is the value draw treats as no color change.
		smCurrentColorModification = newColorModification;
	}
	public static void setRotation(int newRotationAngle)
	{
		smCurrentRotationAngle = newRotationAngle;
	}
	public static void setScale(int newScaleHorizontal, int newScaleVertical)
	{
		smCurrentScaleHorizontal = newScaleHorizontal;
		smCurrentScaleVertical = newScaleVertical;
	}
	public static void setRenderMode(int newRenderMode)
	{
		smCurrentRenderMode = newRenderMode;
		// With no target drawWithEffects uses mode 0 whatever is stored here.
		smCurrentRenderTarget = null;
	}
	public static void setRenderMode(int newRenderMode, Image renderTarget)
	{
		smCurrentRenderMode = newRenderMode;
		smCurrentRenderTarget = renderTarget;
	}
	public static void setBlur(int newBlurBoxWidth, int newBlurBoxHeight)
	{
		smCurrentBlurBoxWidth = newBlurBoxWidth;
		smCurrentBlurBoxHeight = newBlurBoxHeight;
	}
	public static void setFiltering(boolean newBilinearFiltering)
	{
		smCurrentBilinearFiltering = newBilinearFiltering;
	}
	public static boolean isFilteringEnabled()
	{
		return smCurrentBilinearFiltering;
	}

	/** disables all effects and turns off filtering*/
	public static void disableAllEffects()
	{
		smCurrentColorModification = 0xFF808080;
		smCurrentRotationAngle = 0;
		smCurrentScaleHorizontal = 1024;
		smCurrentScaleVertical = 1024;
		smCurrentRenderMode = 0;
		smCurrentBlurBoxWidth = 0;
		smCurrentBlurBoxHeight = 0;
		smCurrentBilinearFiltering = false;
	}
	public void setReversedPlayback(boolean reversed)
	{
		// The current time is not converted; it applies from the next logicUpdate, and
		// setAnimationFrame picks the matching start point.
		mReversed = reversed;
	}
    
    /**
     * Swaps the shared render target in only for this one draw, keeping the current mode.
     */
    private void drawWithEffects(Graphics g, Image renderTarget, int x, int y)
	{
		Image oldRenderTarget;

		oldRenderTarget = smCurrentRenderTarget;

		setRenderMode(smCurrentRenderMode, renderTarget);
		draw(g, x, y);
		setRenderMode(smCurrentRenderMode, oldRenderTarget);
	}
    
    /**
     * False once finished, or on the last frame of the final pass; LOOP_FOREVER and counts above 1
     * always report true. The color blending and timeline lookups rely on this.
     */
    public boolean isLooping()
    {
        boolean looping;
        
        looping = true;
        
        if(mLoopCounter==0)
        {
            looping=false;
        }
        else if(mLoopCounter==1)
        {
            if(mCurrentFrameIndex==(getFrameCount()-1))
            {
                looping=false;
            }
        }
        
        return looping;
    }
    
    public final int getCollisionBoxValue(final int boxNb, final int paramNb) {
        // Reads the current frame's box; any parameter other than the X, Y, WIDTH and HEIGHT
        // constants returns 0.
        CollisionBox box = mCurrentAnimation.getFrame(mCurrentFrameIndex).getCollisionBox(boxNb);
        int result = 0;
        switch (paramNb) {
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

    public final void draw(final Graphics g, final int x, final int y,
            final int elapsedTime) {
        // Unlike the other draw overloads this moves the sprite: it rewinds, advances by
        // elapsedTime from the start, then draws; forceEachFrame stays as set.
        setAnimationFrame(0);
        logicUpdate(elapsedTime);
        draw(g, x, y);
    }
    
    
	/**
	 * Advances at most one frame and wraps to frame 0 regardless of the loop counter; mElapsedTime
	 * keeps the full sum, e.g. 80 + 30 = 110 on a 100 ms frame moves on and stays 110.
	 */
	public boolean doWeGoToNextFrameIfWeAddTime(int elapsedTime)
	{
		int frameLength;
		boolean theEnd;

		theEnd = false;

		frameLength = mCurrentAnimation.getFrameDuration(mCurrentFrameIndex);
        mElapsedTime += elapsedTime;

		if (mElapsedTime >= frameLength)
        {
			mCurrentFrameIndex++;

			if(mCurrentFrameIndex>=mCurrentAnimation.getFrameCount())
            {
                mCurrentFrameIndex = 0;
            }
            
            theEnd = true;
            
        }
        return theEnd;
	}
}
