package com.daltenia.jhkew.fdg;

import com.pelvario.common.TapjoyConfig;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
	Class: DCDynamite
	
	The main class of the game, including initializing
	and setting up the application.
*/
public class DCDynamite  extends DChocMIDlet implements ApplicationControl
{
	/**
	 *  Boolean which indicates wether DaVinci Utilities is initialized(true) or not(false).
	 */
	private static boolean smDVCInit = false;
	
	/**
	 * Boolean which indicates wether objects are initialized(true) or not(false).
	 */
	private boolean mInitialized ;
	private boolean mSoftKeysInitialized;
	
	/**
	 * The FlowProcessor for the mini-game.
	 */
	private FlowProcessor mGameFlowProcessor;
	
    /**
     * The logo of the MIDlet
     */
    private SpriteObject mTitleLogo;
	
	/**
	 * The current FlowProcessor.
	 */
	private FlowProcessor mCurrentFlowProcessor;
	
	private FlowProcessor mNextFlowProcessor;
		
	private boolean mLoading;
	
	private int mLoadingCounter;
	
	private int mMaxLoadingCount;
	
	private int mInitialFlowLoadingPercentage;
	
	private Image mLetterBoxImage;
	
	private Image mPreviewImage;
	
	/**
	 * The image font which will be used to draw the menu titles.
	 */
	private ImageFont mTitleBarImageFont;
	
	/**
	 * The image font which will be used to draw non-selected menu items.
	 */
	private ImageFont mTextImageFont;
	
	/**
	 * The image font which will be used to draw non-selected white menu items.
	 */
	private ImageFont mTextImageWhiteFont;
	
	/**
	 * The image font which will be used to draw selected menu items.
	 */
	private ImageFont mSelectionImageFont;
    
	/**
	 * Update the MIDlet logic.
	 * In this phase nothing may be drawn!
	 * @param aDeltaTime time that has passed since last frame.
	 * */
	@Override
	public void logicUpdate(int aDeltaTime)
	{
		// Until initialization finishes, each frame does one small step, so no single frame does
		// all of the loading.
		if (!mInitialized)
		{
			// This flag is static, so DavinciUtilities.initialize() runs once per class load, even
			// if this MIDlet is created again.
			if (!smDVCInit)
			{		
				DavinciUtilities.initialize();			
			
				smDVCInit = true;
			}

			// The loading background and title logo are loaded first, on their own frame, so that
			// drawLoadingScreen can show them during the staged initialize() calls that follow.
			if (mTitleLogo == null)
			{
                Game.mMenuLoadingBackground = new SpriteObject(DavinciUtilities.loadAnimation(851968, true), false);

                mTitleLogo = new SpriteObject(DavinciUtilities.loadAnimation(983087, true), false);
			}
			else
			{
				initialize();
			}
		}
		else 
		{					
			// A switch requested through switchFlowProcessor only takes effect here, at the start
			// of the next logic update, never partway through a frame.
			if (mNextFlowProcessor != mCurrentFlowProcessor)
			{
				mCurrentFlowProcessor = mNextFlowProcessor;
			}			
			
			if (mCurrentFlowProcessor != null)
			{
				mCurrentFlowProcessor.logicUpdate(aDeltaTime);
				// The percentage starts at 0 and follows the flow processor until it reports -1.
				// After that it is never read again, and doDraw hands drawing to the flow
				// processor.
				if (mInitialFlowLoadingPercentage != -1)
				{
					mInitialFlowLoadingPercentage = mCurrentFlowProcessor.getLoadingPercentage();
				}
			}
		}	
	}		

	/**
	 * Initialize the application of which this MIDlet is part, one stage per call
	 * */
	private void initialize()
	{
		// The first call only arms loading. Then stages 0 to 5 run one per call, and one more call
		// marks the MIDlet initialized, so initialization takes 8 calls in all.
		if (!mLoading)
		{			
			mMaxLoadingCount = 6;
			mLoadingCounter = 0;
			mLoading = true;
		} 
		else if (mLoadingCounter < mMaxLoadingCount)
		{
			// Order matters: stage 3 passes the fonts created in stage 1 to Game, and stage 4 uses
			// mSelectionImageFont for every softkey button.
			switch (mLoadingCounter)
			{
				case 0:
					FlurryWrapper.sendFlurryLogEntry("Launch");
					initializeGraphics();
					break;
				case 1:
					initializeFonts();
					break;
				case 2:
					initializeScrollArrows();
					break;
				case 3:
					mGameFlowProcessor = 
						new FlowProcessor(65536, new Game(this, mTitleBarImageFont, mTextImageFont, mTextImageWhiteFont, mSelectionImageFont));
					break;
				case 4:
					initializeSoftkeys();
					break;
				case 5:
					for (int i = 0; i < DavinciUtilities.getAdditionalLoadingCount(); ++i)
					{
						DavinciUtilities.loadNext();
					}
					break;
			}
	
			++mLoadingCounter;
		} else
		{
			// mNextFlowProcessor is picked up by logicUpdate on the next frame. Until then doDraw
			// shows the loading screen at 50%.
			mInitialized = true;
			mLoading = false;
			mNextFlowProcessor = mGameFlowProcessor;
			resetTimer();
		}
	}	
	
	/**
	 * Initialize all the required graphics
	 */
	private void initializeGraphics()
	{
		Game.mMenuSelectedItemSprite = new SpriteObject(DavinciUtilities.loadAnimation(786463), false);
		Game.mMenuSelectedItemSprite.setAnimation(0, -1, false);
		
		Utils.initSinTable();
	}
	
	/**
	 * Initialize all the required fonts
	 */
	private void initializeFonts()
	{
		try
		{
			Image lImageLightFont = Toolkit.getImage(393216);
			Image lImageLightWhiteFont = Toolkit.getImage(524288);
			Image lImageHeavyFont = Toolkit.getImage(262144);
			Image lImageHeadlinesFont = Toolkit.getImage(131072);
			mTextImageFont = new ImageFont(lImageLightFont, Toolkit.getResourceStream(458752), null, 0x000000, -1);
			mTextImageWhiteFont = new ImageFont(lImageLightWhiteFont, Toolkit.getResourceStream(589824), null, 0x000000, -1);
			mSelectionImageFont = new ImageFont(lImageHeavyFont, Toolkit.getResourceStream(327680), null, 0xFFFFFF, 0x000000);
			mTitleBarImageFont = new ImageFont(lImageHeadlinesFont, Toolkit.getResourceStream(196608), null, 0xFFFF00, 0x000000);
			MenuObject.setDefaultImageFonts(mTitleBarImageFont, mTextImageWhiteFont, mSelectionImageFont);
			Toolkit.setSoftkeyImageFont(mSelectionImageFont);
		}
		catch (IOException e)
		{
		}
	}
	
	/**
	 * Initialize the scrollarrows
	 */
	private void initializeScrollArrows()
	{		
		Animation[] lScrollAnimationsUp = DavinciUtilities.loadAnimations(new int[]{589876, 589878, 589877});
		Animation[] lScrollAnimationsDown = DavinciUtilities.loadAnimations(new int[]{589879, 589881, 589880});
		MenuObject.setScrollArrowsDvc(new SpriteObject(lScrollAnimationsUp, true), new SpriteObject(lScrollAnimationsDown, true));
	
		Animation[] lHorizontalArrowLeftAnimations = DavinciUtilities.loadAnimations(new int[]{917558, 917564});
		Animation[] lHorizontalArrowRightAnimations = DavinciUtilities.loadAnimations(new int[]{917560, 917569});
		MenuObject.setHorizontalScrollArrows(new SpriteObject(lHorizontalArrowLeftAnimations, true), new SpriteObject(lHorizontalArrowRightAnimations, true));
	}
	
	/**
	 * Initialize all the required softkeys
	 */
	private void initializeSoftkeys()
	{
        byte[] lSoftKeyInfoList = Toolkit.getResourceBytes(15925250);

        int lSoftKeyIndex = 0;
        
        // The first byte is the record count. Each record below then takes 10 bytes.
        int lNumberOfSoftkeys = lSoftKeyInfoList[lSoftKeyIndex++];
        
        int lSoftkeyId, lSoftkeyTextId, lSoftkeyResId, lStyle;
        
        int[] lButtonImages = new int[2];
        lButtonImages[0] = 851974;
        lButtonImages[1] = 851977;
        
        // All six font slots of a ScalingButton use the selection font.
        ImageFont[] lImageFonts = new ImageFont[6];
        for(int lFontIndex = 0; lFontIndex < 6; lFontIndex++)
        {
        	lImageFonts[lFontIndex] = mSelectionImageFont;
        }
        
        IButton lButton = null;
        
		// Each record: id (1 byte), text id (4 bytes), resource id (4 bytes), style (1 byte)
		while(lNumberOfSoftkeys > 0)
		{
			lSoftkeyId = lSoftKeyInfoList[lSoftKeyIndex++];
			lSoftkeyTextId = FlowProcessor.loadResourceID(lSoftKeyInfoList, lSoftKeyIndex);
			lSoftKeyIndex += 4;
			lSoftkeyResId = FlowProcessor.loadResourceID(lSoftKeyInfoList, lSoftKeyIndex);
			lSoftKeyIndex += 4;
			lStyle = lSoftKeyInfoList[lSoftKeyIndex++];
			
			// The image is fetched only for a real resource id (not -1) that DavinciUtilities does
			// not already hold. The returned image is not kept here.
			if(!((lSoftkeyResId == -1) || (DavinciUtilities.getImage(lSoftkeyResId) != null)))
			{
				Toolkit.getImage(lSoftkeyResId);
			}
			// These softkey ids get icon buttons with fixed animation pairs. Any other id gets a
			// text ScalingButton.
			if(lSoftkeyId == 5 || lSoftkeyId == 13)
			{
				int[] lButtonAnimationResourceIds = new int[]{917565, 917561};
				lButton = new IconButton(0, 0, lButtonAnimationResourceIds, lSoftkeyId, 0, 0);			
			}
			else if (lSoftkeyId == 1)
			{
				int[] lButtonAnimationResourceIds = new int[]{917570, 917568};
				lButton = new IconButton(0, 0, lButtonAnimationResourceIds, lSoftkeyId, 0, 0);					
			}
			else if (lSoftkeyId == 15)
			{
				int[] lButtonAnimationResourceIds = new int[]{917562, 917563};
				lButton = new IconButton(0, 0, lButtonAnimationResourceIds, lSoftkeyId, 0, 0);	
			}
			else if (lSoftkeyId == 9)
			{
				int[] lButtonAnimations = new int[]{917554, 917567};
				lButton = new IconButton(0, 0, lButtonAnimations, lSoftkeyId, 0, 0);
			}
			else
			{
				lButton = new ScalingButton(0, 0, -1, -1, 4, 67, Toolkit.getText(lSoftkeyTextId), lButtonImages, 0, 0, 0, lImageFonts, -1, null);
			}
			Toolkit.createSoftKeyButton(lSoftkeyId, lSoftkeyTextId, lButton, lStyle);		
			lNumberOfSoftkeys--;
		}
				
		mSoftKeysInitialized = true;
	}

	/**
	 * Draw the MIDlet content.
	 * */
	@Override
	public void doDraw(Graphics aGraphics)
	{	
		if (mLoading)
		{
			// This loading step fills the first half of the bar. For example, a counter of 3 of 6
			// gives 3 * 50 / 6 = 25%. mMaxLoadingCount is already 6 whenever mLoading is true, so
			// it is never zero here.
			drawLoadingScreen(aGraphics, mLoadingCounter * 50 / mMaxLoadingCount);
		}
		else if (mCurrentFlowProcessor != null)
		{
			if (mInitialFlowLoadingPercentage != -1)
			{
				// The flow processor's own loading fills the second half. For example, 40% maps to
				// 50 + 20 = 70%.
				drawLoadingScreen(aGraphics, 50 + (mInitialFlowLoadingPercentage / 2));
			}
			else
			{
				mCurrentFlowProcessor.doDraw(aGraphics);
			}
		}
		else
		{
			drawLoadingScreen(aGraphics, 50);
		}
	}

	/**
	 * Handle key event
	 * @param aKey key which was hit.
	 * @param aKeyEvent Type of event
	 * 
	 * */
	@Override
	public void keyEventOccurred(int aKey, int aKeyEvent)
	{			
		// Input is dropped while loading or before a flow processor is active.
		if (!mLoading && mCurrentFlowProcessor != null)
		{
			mCurrentFlowProcessor.keyEventOccurred(aKey, aKeyEvent);				
		}		
	}		
	
	/**
	 * Handle pointer event.
	 * @param aX x-coordinate of the pointer.
	 * @param aY y-coordinate of the pointer.
	 * @param aPointerEvent Type of event
	 * 
	 * */
	@Override
	public void pointerEventOccurred(int aX, int aY, int aPointerEvent)
	{			
		if (!mLoading && mCurrentFlowProcessor != null)
		{			
			mCurrentFlowProcessor.pointerEventOccurred(aX, aY, aPointerEvent);			
		}	
	}

	/**
	 * Is called by the application when a non-Java event occurs in the application.
	 * @param aAppEvent Type of the event
	 * */
	@Override
	public void appEventOccurred(int aAppEvent)
	{					
		if (!mLoading && mCurrentFlowProcessor != null)
		{
			// Event 1 pauses the current flow, unless TapjoyConfig.vgShown is set. In that case
			// the flag is cleared and that one pause is skipped.
			if (aAppEvent == 1)
			{
				if(TapjoyConfig.vgShown)
				{
					TapjoyConfig.vgShown = false;
					
				}
				else
				{
					mCurrentFlowProcessor.pause();
				}
			}
			else if (aAppEvent == 5)
			{
				mCurrentFlowProcessor.licenseManagerActivated();
			}				
		}
	}

	
	/**
	 * Gets an array of strings with titles for highscore tables.
	 * @return an array of strings with titles for highscore tables.
	 */
	@Override
	public String[][] getHighscoreTables()
	{
		return new String[][]{{Toolkit.getText(47)}};
	}
	
	/**
	 * Gets a formatted score.
	 * @param aHighscoreTableId Id of the highscore table (if multiple tables are available).
	 * @param aCharacterId Character id which is related to the score (if multiple characters are available).
	 * @param aScore Score
	 * @return a formatted score.
	 */
	@Override
	public String getFormattedScore(int aHighscoreTableId, int aCharacterId, int aScore)
	{
		return "" + aScore;
	}
	
	/**
	 * The id is ignored, and the game flow processor is always chosen.
	 */
	@Override
	public void switchFlowProcessor(int aFlowProcessorId)
	{
		mNextFlowProcessor = mGameFlowProcessor;
	}

	@Override
	public void setLanguage(int aLanguageId)
	{
	}
		
	private void drawLoadingScreen(Graphics aGraphics, int aCurrentLoadingPercentage)
	{		
		int lNumberXAxis = Toolkit.getScreenWidth();
		int lNumberYAxis = Toolkit.getScreenHeight();
		
		aGraphics.setColor(0xBA6C48);
		aGraphics.fillRect(0, 0, lNumberXAxis, lNumberYAxis);
		
		// Softkeys are removed on every loading frame, so none show while loading.
		Toolkit.removeAllSoftKeys();
		
		int lWidth = lNumberXAxis >> 1;
		int lHeight = Math.max(lNumberYAxis >> 6, 5);
		int lXPosition = (lNumberXAxis - lWidth) >> 1;
		int lYPosition = (lNumberYAxis - lHeight) >> 1;
		int lProgressBarLength = (lWidth - 4) * aCurrentLoadingPercentage / 100;
				
		if (Game.mMenuLoadingBackground != null )
		{
			// The background animation is scrubbed to match progress. For example, a 2000 ms
			// animation at 25% is set to 500 ms.
			Game.mMenuLoadingBackground.setElapsedTime(Game.mMenuLoadingBackground.getAnimationLength() * aCurrentLoadingPercentage / 100);
            Game.mMenuLoadingBackground.draw(aGraphics, lNumberXAxis >> 1, lNumberYAxis);

            // mTitleLogo is loaded together with mMenuLoadingBackground, so it is not null inside
            // this check.
            mTitleLogo.draw(aGraphics, lNumberXAxis >> 1, (lNumberYAxis / 2) - (mTitleLogo.getHeight() / 2));
		}
	}
	
	@Override
	public void drawLetterBox(Graphics aGraphics, int aHorizontalOffset, int aLetterBoxOffset, int aLetterBoxVerPos)
	{
		// NOP
	}
}
