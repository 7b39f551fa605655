/*
 * Implements the FlowHandler callbacks for a MIDP game. The flow framework passes in a numeric
 * state, and this class routes logic updates, drawing, key and pointer input, menu building and
 * staged loading to the object that owns that state: GameEngine, Map, IPhoneMainMenus, the high
 * score manager or the license manager. Campaign progress lives in static fields (level states,
 * stars, scores, artifacts, inventory). loadGame fills them from the "gamedata" record at
 * construction, and saveGame writes them back on the logic update after smSaveGameProgress is
 * raised. Music follows the state through updateMusic, and an animated mine-entrance background is
 * advanced on most logic updates.
 */
package com.daltenia.jhkew.fdg;

import com.pelvario.common.TapjoyConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every callback switches on the same numeric state or menu index. The same number must be handled
 * consistently across logicUpdate, doDraw, keyEventOccurred, pointerEventOccurred and the loading
 * methods, or a state will update without drawing or draw without taking input. logicUpdate
 * returns -1, its initial result, when nothing asks the framework for a change.
 */
public class Game implements FlowHandler
{
	/**
	 * Indices into smLevelBriefingStrings, which loadTexts allocates with
	 * LEVEL_BRIEFING_STRING_AMOUNT slots and fills through these constants.
	 */
	public static final int STRING_ID_LEVEL_BRIEFING_TITLE = 0;
	public static final int STRING_ID_LEVEL_BRIEFING_BONUS_TITLE = 1;
	public static final int STRING_ID_LEVEL_BRIEFING_GOAL_DEPTH = 2;
	public static final int STRING_ID_LEVEL_BRIEFING_GOAL_MINERS = 3;
	public static final int STRING_ID_LEVEL_BRIEFING_GOAL_ARTIFACT = 4;
	public static final int STRING_ID_LEVEL_BRIEFING_GOAL_SURFACE = 5;
	public static final int LEVEL_BRIEFING_STRING_AMOUNT = 6;
	
	/**
	 * STRING_ID_MILESTONE_REACHED and STRING_ID_GAME_INFO_MILESTONE share the value 0. The
	 * game-info group indexes smGameInfoStrings, which loadTexts fills in full.
	 */
	public static final int STRING_ID_MILESTONE_REACHED = 0;
	public static final int STRING_ID_GAME_INFO_MILESTONE = 0;
	public static final int STRING_ID_GAME_INFO_DAYS_LEFT = 1;
	public static final int STRING_ID_GAME_INFO_GOAL_ARTIFACT = 2;
	public static final int STRING_ID_GAME_INFO_GOAL_DEPTH = 3;
	public static final int STRING_ID_GAME_INFO_GOAL_MINERS = 4;
	public static final int STRING_ID_GAME_INFO_GOAL_SURFACE = 5;
	public static final int GAME_INFO_STRING_AMOUNT = 6;
	
	/**
	 * Indices into smArtifactScreenStrings; loadTexts allocates two slots and sets only the title
	 * slot.
	 */
	public static final int STRING_ID_ARTIFACT_TITLE = 0;
	public static final int STRING_ID_ARTIFACT_AMOUNT = 1;
	public static final int ARTIFACT_SCREEN_STRING_AMOUNT = 2;

	public static final int STRING_ID_YES = 0;
	public static final int STRING_ID_NO = 1;
	public static final int GENERAL_STRING_AMOUNT = 2;
	
	public static final int STRING_ID_QUIT_CONFIRM = 1;
	public static final int CHOICE_MENU_STRING_AMOUNT = 2;	
	
	/**
	 * Indices into smResultScreenStrings. The last index is 12, so RESULT_SCREEN_STRING_AMOUNT
	 * gives the array its 13 slots.
	 */
	public static final byte STRING_ID_RESULT_COMPLETE = 0;
	public static final byte STRING_ID_RESULT_INCOMPLETE = 1;
	public static final byte STRING_ID_RESULT_GOLD_MINED = 2;
	public static final byte STRING_ID_RESULT_GOLD_TARGET = 3;
	public static final byte STRING_ID_RESULT_MINERS_RESCUED = 4;
	public static final byte STRING_ID_RESULT_MINE_DEPTH = 5;
	public static final byte STRING_ID_RESULT_ARTIFACT = 6;
	public static final byte STRING_ID_RESULT_SURFACE = 7;
	public static final byte STRING_ID_RESULT_QUICK_TITLE = 8;
	public static final byte STRING_ID_RESULT_CHECKPOINT_GOLD = 9;
	public static final byte STRING_ID_RESULT_TOTAL_GOLD = 10;
	public static final byte STRING_ID_RESULT_METERS = 11;
	public static final byte STRING_ID_RESULT_NEW_HIGHSCORE = 12;
	public static final byte RESULT_SCREEN_STRING_AMOUNT = 13;

	public static final int RUMOR_STRING_AMOUNT = 9;
		
	/**
	 * Per-level values kept in smLevelStates and written as one byte each by saveGame. When
	 * loading, loadGame turns any negative byte back into LEVEL_STATE_LOCKED, and unlockLevel can
	 * overwrite a value with whatever TapjoyConfig reports.
	 */
	public static final byte LEVEL_STATE_OPEN = 0;
	public static final byte LEVEL_STATE_COMPLETED = 1;
	public static final byte LEVEL_STATE_LOCKED = 2;
	public static final byte LEVEL_STATE_OPENING = 3;
	public static final byte LEVEL_STATE_HIDDEN = 4;
	public static final byte LEVEL_STATE_AMOUNT = 4;
	public static final byte LEVEL_STATE_INVALID = -1;

	public static final int MAP_STARS_MAX_AMOUNT = 3;
	
	private static final int LANGUAGE_UNDEFINED = -1;
	private static final boolean DEBUG_QUERY_BRANCH_VALUES = false;
	
	/**
	 * Tuning for the animated background: one new entrance every 200 ms, one growth and colour
	 * step every 30 ms, and 20 slots in the parallel mMineBackground arrays.
	 */
	private static final int MINE_BACKGROUND_ADD_DOOR_TIME = 200;
	private static final int MINE_BACKGROUND_END_COLOR = 3148551;
	private static final int MINE_BACKGROUND_INCREASE_EVERY_X_MS = 30;
	private static final int MINE_BACKGROUND_INCREASE_HOW_MUCH = 3;
	private static final int MINE_BACKGROUND_NUMBER_OF_DOORS = 20;
	private static final int MINE_BACKGROUND_REDUCTION_HEIGHT = 20;
	private static final int MINE_BACKGROUND_REDUCTION_WIDTH = 20;
	private static final int MINE_BACKGROUND_START_COLOR = 14904064;
	
	/**
	 * Requests raised elsewhere. logicUpdate acts on them at its start, before the per-state work,
	 * and then clears them.
	 */
	public static boolean smSaveGameProgress, smSaveQuickGameHighscore;
	
	/**
	 * Zero-based index of the level to play. loadState passes it to GameEngine.initLevel, and
	 * saveGame stores it as a single byte.
	 */
	public static byte smSelectedLevel;
	public static boolean smQuickGameActivated;
	/**
	 * Sized to 18 in the constructor; saveGame and loadGame persist only entries 9 to 17.
	 */
	public static int[] smInventoryObjects;
	public static int smPreviousStarAmount;
	public static int smSpendMoney;
	/**
	 * Static copy of the newest state, written only by switchState and read by getMCurrentState,
	 * screenSizeChanged and the loading-screen methods.
	 */
	private static int mCurrentState;
	
	public static boolean smComingBackFromSettings = false;
	
	public static boolean smNeedToShowHelp = true;	
	
	public static boolean smShopVisited, smSupplyVisited, smLastDayWarningDisplayed, smOutroDisplayed, 
		smChocolateClubExtraLevelOpened;
	
	private static boolean mCheatsEnabled = false;	
		
	public static boolean smGoToPremium = false; 
	public static boolean smGoingToPremium = false;
	
	/**
	 * smUpdateMusic asks the next logicUpdate to call updateMusic for the current state; pause
	 * handling raises it so music resumes after a pause.
	 */
	public static boolean smMineStatusInterrutped, smUpdateMusic, smMusicReset;
    /**
     * mPauseEventScheduled is set by pauseGame and consumed by the next logicUpdate.
     * mSkipFirstClick is set when the achievements screen is built and read by
     * pointerEventOccurred.
     */
    private boolean mPauseEventScheduled, mSkipFirstClick, mEnableTellAFriend, mEnableGetMoreGames;
    private boolean mGMGVisited, mGMGBrowserStarted;   
    private boolean mHighScoreManagerAppStarted, mLicenseManagerAppStarted, mControllerAppStarted;
    private boolean mControllerActivated, mLicenseManagerActivated, mAreWeOnMap;
    private boolean mSkipSoundQuery;
    
    private SpriteObject mMenuBackground, mTriviaMenuBg, mWoodenMenuBackground, mLeftArrow, mRightArrow;
    private SpriteObject mDChocLogo;
    
    /** Set when the selected level has to be loaded */
    private boolean mLoadLevel;   
    
    /**
     * Track that updateMusic believes is playing, with -1 for none. Resetting it to -1 makes the
     * next updateMusic call start its track again even if it is unchanged.
     */
    private int mCurrentMusic = -1;
    private SpriteObject mAchievementGained, mAchievementEmpty;
	private Image mTitleLogo;
	private String[] mTitleText;
    
	private MenusScrollingTextbox[] mTextBoxes, mTitleBoxes; 
	private MenusTextField mMenusTitleBars;
	
	private Map mMap;	
	private GameEngine mGameEngine;	
	private MenuMap mMenuMap;	
	private IController mController;	
	private ApplicationControl mApplicationControl;
	
	private ImageFont mTitleFont, mSimpleFont;
	
	private IHighScore mHighScore;	
	private ILicenseManager mLicenseManager;
	
	private MenuObject mCurrentMenu;
	private MenuObject mCheatBox;
	private IPhoneMainMenus mIPhoneMenus;	
	private boolean mMenuResourcesLoaded;	

	/**
	 * Cheat code input buffer and mine background door data
	 */	
	private int[] mCheatCodeInputBuffer, mMineBackgroundX, mMineBackgroundY, mMineBackgroundWidth, mMineBackgroundColor;
	private int mCheatBoxTimer;	
	private int mLogoCounter = 5000;
	private int mCheatCodeInputBufferIndex;
	private int mPreviousState; 
	private int mSelectedLanguage = 0, mMineBackgroundOffsetX, mMineBackgroundOffsetY;
	private int mMineBackgroundToOffsetX, mMineBackgroundToOffsetY;
	private int mMineBackgroundTime, mMineBackgroundAddDoorTimer, mMineBackgroundBiggestDoorIndex;
	
	private boolean mFreeTrialMode = false;
	
	private String mLoadingText; 	
	private static final boolean USE_VOLUME_SLIDERS = false;
	private static final boolean SAVING_SETTINGS_REQUIRED = false;
	
	private static final int[] CHEAT_CODE = { 14, 15, 14, 11 };
    private static final int CHEAT_BOX_DURATION = 2000;
    
    /**
     * "gamedata" holds the progress layout written by saveGame; "settings" holds the single
     * music-volume byte written by saveSettings.
     */
    private static final String RECORD_STORE_NAME = "gamedata";
    private static final String RECORD_STORE_NAME_SETTINGS = "settings";
        	
    public static int smQuickGameBestDepth;	
    public static byte smArtifactsFound;
	/**
	 * One entry per level, 31 in all, matching the loops in the constructor, resetGame, saveGame
	 * and loadGame. smLevelArtifacts has one entry per Tuner.ARTIFACT_LEVELS element.
	 */
	public static byte[] smLevelStates, smLevelStars, smLevelArtifacts;
	public static int[] smLevelScore; 
    
    public static boolean smUseMicrotransactions;
	public static String[] smLevelBriefingStrings, smGameInfoStrings, smGeneralStrings, smPandoraStrings;
	public static String[] smResultScreenStrings, smChoiceMenuStrings, smRumorStrings, smArtifactScreenStrings;
	public static String smNumberSeparatorText, smCurrencyText, smCoinSymbol, smBonusMineString;
	public static String smBonusMineUnlockedString, smStatusScreenTitle;
	public static boolean smDemoTimerEnabled;
	/**
	 * Static and possibly null; updateLoadingScreen, drawLoadingScreen and switchState each check
	 * for null before using it.
	 */
	public static SpriteObject mMenuLoadingBackground, mMenuSelectedItemSprite;
	
	/**
	 * Builds the engine, map and menu helpers and installs the default campaign. It then overlays
	 * saved progress, settings and texts in that order, so saved values replace the defaults.
	 */
	public Game(ApplicationControl applicationControl, ImageFont titleBarImageFont, ImageFont textImageFont,
			ImageFont additionalTextImageFont, ImageFont selectionImageFont)
	{
		mApplicationControl = applicationControl;
		mMap = new Map();
		mAreWeOnMap = false;
		mGameEngine = new GameEngine();
		
		TapjoyConfig.getTJCConfig();
		TapjoyConfig.setMGameEngine(mGameEngine);
		
		smSaveGameProgress = false;
		smSaveQuickGameHighscore = false;
		smSelectedLevel = 0;
		smQuickGameActivated = false;
		
		// The arrays must exist before loadGame runs, because it reads the saved record straight
		// into them by index.
		smLevelStates = new byte[31];
		smLevelStars = new byte[31];
		smLevelScore = new int[31];
		smLevelArtifacts = new byte[Tuner.ARTIFACT_LEVELS.length];
		smArtifactsFound = 0;
		smInventoryObjects = new int[18];
		smPreviousStarAmount = 0;
		smSpendMoney = 0;
		
		resetMineBackground();
		
		// Default campaign: levels 0 to 24 start locked and levels 25 to 30 hidden. The following
		// loop then marks levels 0 to 11 as opening, so a fresh game has twelve playable levels.
		for(byte i=0; i<31; i++)
		{
			if(i < 25)
			{
				smLevelStates[i] = LEVEL_STATE_LOCKED;
			}
			else
			{
				smLevelStates[i] = LEVEL_STATE_HIDDEN;
			}
			smLevelScore[i] = 0;
		}
		
		for(byte i=0; i<smLevelArtifacts.length; i++)
		{
			smLevelArtifacts[i] = 0;
		}
		
		smLevelStates[0] = LEVEL_STATE_OPENING;
		for(byte i=1; i<=11; i++)
		{
			smLevelStates[i] = LEVEL_STATE_OPENING;
		}
		
		smShopVisited = false;
		smSupplyVisited = false;
		smLastDayWarningDisplayed = false;
		smOutroDisplayed = false;
		smChocolateClubExtraLevelOpened = false;
		
		enableMicrotransactions(true);
		
		mTitleFont = titleBarImageFont;
		mEnableTellAFriend = false;
		mEnableGetMoreGames = false;
		
		mHighScore = Toolkit.getHighScoreManager();
		mLicenseManager = Toolkit.getLicenseManager();
		// The same test, license mode 4, sets mFreeTrialMode again when the license manager
		// finishes in logicUpdate. processText uses the flag to swap one menu label.
		mFreeTrialMode = mLicenseManager.getLicenseMode() == 4;
		
		mIPhoneMenus = new IPhoneMainMenus();
		mSimpleFont = textImageFont;
		
		GameEngine.setImageFonts(titleBarImageFont, textImageFont, additionalTextImageFont, selectionImageFont, mSimpleFont);
		
		// loadTexts comes last because it ends by calling mGameEngine.loadTexts, so the engine and
		// fonts have to be in place first.
		loadGame();
		mCurrentMusic = -1;
		loadSettings();
		loadTexts();
		
		smUpdateMusic = false;
		smMineStatusInterrutped = false;
		smMusicReset = false;
	}
	
	public static void enableMicrotransactions(boolean value)
	{
		smUseMicrotransactions = value;
	}
    
    
    /**
     * Takes level numbers as strings counted from 1 and opens the matching zero-based level; for
     * example, "3" reaches unlockLevel(2). Negative numbers are skipped. A non-numeric string
     * makes Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    public static void unlockLevels(ArrayList levels)
	{
    	if (levels != null && levels.size() > 0)
    	{
    		for (int i = 0; i < levels.size(); i++)
        	{
        		String level = (String)levels.get(i);
        		
        		int lvl = Integer.parseInt(level);
        		
        		if (lvl >= 0)
        		{
        			unlockLevel((int)lvl-1);
        		}
        	}
    	}    
 	}
    
    /**
     * With no TapjoyConfig status for the level (-1) and the level not completed, the level is
     * opened locally and the change is logged. Otherwise the status held by TapjoyConfig, created
     * first if missing, replaces the local state.
     */
    private static void unlockLevel(int level)
	{
    	if(smLevelStates[level] != Game.LEVEL_STATE_COMPLETED && TapjoyConfig.getLevelStatus((int)level) == -1)
    	{
    		    		
    		byte prevStatus = smLevelStates[level];
    		
    		smLevelStates[level] = Game.LEVEL_STATE_OPEN;
    	
    		byte newStatus = smLevelStates[level];
    		
    		//log level and if it's status changed.
    		if (prevStatus != newStatus)
    		{
    			TapjoyConfig.log("unlockLevel(int level)","level: " + level + " Prev Status: " + prevStatus + " new status: " + newStatus, 3);
    		}
    		    		
	    	// When the freshly opened level is the selected one, soft key 3 is set to 32 unless it
	    	// already reads 1.
	    	if(smSelectedLevel == level  && Toolkit.getSoftKey(3) != 1)
	    	{
	    		Toolkit.setSoftKey(32, 3);
	    	}	    		
    	}
    	else
    	{
    		// Create the tapjoy status if missing and take the level state from it.
    		if(TapjoyConfig.getLevelStatus((int)level) == -1)
    		{
    			TapjoyConfig.setLevelStatus((int)level);
    		}
    		
    		TapjoyConfig.log("unlockLevel(int level)","TapjoyConfig.getLevelStatus("+level+"): "+TapjoyConfig.getLevelStatus((int)level), 3);
    		// Reached when the level is already completed or TapjoyConfig already knows it, so
    		// from here on TapjoyConfig decides the level's state.
    		smLevelStates[level] = TapjoyConfig.getLevelStatus((int)level);
    	}
	}
    
    private void freeCheatBox()
    {
    }
    
    private void createCheatBox()
    {
    }
	    
    /**
     * Does no pausing itself. It only schedules the work for the next logicUpdate and clears
     * mCurrentMusic so that updateMusic restarts the track on resume.
     */
    @Override
    public void pauseGame()
     {    	            
        mPauseEventScheduled = true;
        mCurrentMusic = -1;
        
        FlurryWrapper.sendFlurryLogEntry("PauseScreen");
       
     }
    
    /**
     * Only the helper that owns the current state rebuilds its menus; the engine and the map are
     * told about the new size in every state.
     */
    @Override
    public void screenSizeChanged()
	{
    	if (mCurrentState == 23 || mCurrentState == 33 || mCurrentState == 30)
		{
			mHighScore.initMenus();
		}		
		else if(mCurrentState == 28 
				|| mCurrentState == 26
				|| mCurrentState == 31 
				|| mCurrentState == 32
				|| mCurrentState == 27)
		{
			mLicenseManager.initMenus();
		}
		
		mGameEngine.screenSizeChanged();
		mMap.screenSizeChanged();
	}        

    @Override
    public int logicUpdate(int state, int time)
    {

    	int ret = -1;
    	
    	// The premium request takes the whole update. Saving, music, per-state logic and the
    	// background are all skipped for this frame, and the IPhoneMainMenus object is sent to its
    	// state 15.
    	if (smGoingToPremium)
    	{
    		smGoingToPremium = false;

    		mIPhoneMenus.setNextState(15);
    	}
    	else
    	{
    		// Saving runs at the start of an update rather than where the flag is raised. Several
    		// requests in one frame therefore produce a single write.
    		if(smSaveGameProgress)
    		{
    			saveGame();
    			smSaveGameProgress = false;
    		}
    		
    		// The quick-game score goes in as score slot 0. If setState(1) then reports true, the
    		// method returns 12 at once and leaves smSaveQuickGameHighscore set.
    		if (smSaveQuickGameHighscore)
    		{
    			mHighScore.insertScore(0, new int[] { mGameEngine.getQuickGameScore() }, null);
    			
    			if (mHighScore.setState(1) == true)
    			{
    				return 12;
    			}
    			
    			smSaveQuickGameHighscore = false;
    		}
    		
    		if(smUpdateMusic)
    		{
    			updateMusic(mCurrentState);
    			smUpdateMusic = false;
    		}
    		
    		// Without the demo timer, DChocMIDlet.skipTimer is called on every update.
    		if(!smDemoTimerEnabled)
    		{
    			DChocMIDlet.skipTimer();
    		}
    	
    		// Raised by licenseManagerActivated; the flag is consumed here and 0 is returned
    		// before any state logic runs.
    		if (mLicenseManagerActivated)
    		{
    			mLicenseManagerActivated = false;
    			
    			return 0;
    		}
    		
    		// game has been paused
    		if(mPauseEventScheduled) {
    			// The music flag is raised so the following update reselects the track that
    			// pauseGame cleared.
    			mPauseEventScheduled = false;           
           		smUpdateMusic = true;
           		if(	mGameEngine.getGameState() != 5 && 
           			!mGameEngine.mShowMineStatus && mGameEngine.isCharacterTalking())
           		{
           		}
           		
           		// Only in state 29, and only while the engine is in none of the listed game
           		// states, with no character talking, no artifact screen and no mine status, does a
           		// pause send the game to 10. Otherwise the pause is absorbed.
           		if(state == 29
           				&& mGameEngine.getGameState() != 3 
           				&& mGameEngine.getGameState() != 4 
           				&& mGameEngine.getGameState() != 7
           				&& mGameEngine.getGameState() != 11
           				&& !mGameEngine.isCharacterTalking() 
           				&& !mGameEngine.isArtefactScreenActivated()
           				&& mGameEngine.getGameState() != 5 
           				&& !mGameEngine.mShowMineStatus
           				&& mGameEngine.getGameState() != 14
           				&& mGameEngine.getGameState() != 12
           				)
           		{
           			// we went to menu state from the game state
	  				return 10;
	  			}	
    		}
    
    		switch(state)
    		{
    		case 17:
    		{
    			mMenusTitleBars.update(time);
    			// The trivia background shows frame 0 for a completed achievement and frame 1
    			// otherwise, following the selected item on every update.
    			mTextBoxes[mCurrentMenu.getSelectedItem()].update(time);
    			
    			if (Statistics.getInstance().achievementCompleted(mCurrentMenu.getSelectedItem()))
    			{
    				mTriviaMenuBg.setAnimationFrame(0);
    			}
    			else
    			{
    				mTriviaMenuBg.setAnimationFrame(1);
    			}
    			break;
    		}
    		case 19:
    		case 24:
    		case 25:
    		case 34:
    		case 35:
    		case 36:
    		{
    			mGameEngine.mArtifactScreen.logicUpdate(time);
    			break;
    		}
    		case 22:
    		{
    			// The logo plays to its end, or to the last frame that a key press or tap jumps
    			// to; once finished, -2 is returned.
    			if (mDChocLogo.isFinishedAnimation() == true)
    			{
    	    		FlurryWrapper.sendFlurryLogEntry("Menu");		
    				
    				return -2;
    			}
    			else
    			{
    				mDChocLogo.logicUpdate(time);
    			}
    			break;
    		}
    		case 23:
    		{
    			if(mHighScore.logicUpdate(time) != 0)
    			{
    				return -3;
    			}
    			break;
    		}
    		case 26:
    		case 27:
    		case 28:
    		case 31:
    		case 32:
    		{
    			// Any non-zero result from the license manager ends these states. Result 4
    			// switches on free-trial mode and any other result switches it off. State 28
    			// leaves with -3 and the others with -2.
    			int licenseManagerState = mLicenseManager.logicUpdate(time);
    			if( licenseManagerState != 0)
    			{    				
    				mFreeTrialMode = licenseManagerState == 4 ? true : false;
    			
    				return state == 28 ? -3 : -2;
    			}
    			break;
    		}
    		case 29:
    		{
    			Profiler.start(2);
	    	
    			// The engine's result code is mapped to a flow result: 1 gives 10, 3 gives 14, 11
    			// gives 11, and 4 marks the level for reloading and gives 31. For 2, the result is
    			// 13 when the engine is in game state 6 or 7, and -2 otherwise.
    			int returnValue = mGameEngine.logicUpdate(time);
    			
	    		Profiler.stop(2);
	    		    		    		
	    		ImageFont.updateTimer(time);
    			    			
    			if (returnValue == 1)
    			{
    				return 10;
    			}
    			else if (returnValue == 2)
    			{
	    			if(mGameEngine.getGameState() != 7 
	    					&& mGameEngine.getGameState() != 6)
	  				{
	  					return -2;
  					}
	  				else
	  				{	  					
	  					return 13;	  					
  					}	
    			}
    			else if (returnValue == 4)
    			{
	    			mLoadLevel = true;
    		
    				return 31;
    			}    			    			
    			else if (returnValue == 3)
    			{
    				return 14;
        		}
    			else if (returnValue == 11)
    			{
    				return 11;
    			}

    			break;
    		}
    		case 30:
    		case 33:
    		{
    			if(mHighScore.logicUpdate(time) != 0)
    			{	    				
    				return -2;
    			}
    			break;
    		}
    		case 37:
    		{
    			// Map result 2 gives -2, 1 gives 10 and 6 gives 11. Result 10 also gives 11 but
    			// first raises smGoingToPremium, so the next update takes the premium branch.
    			int value = mMap.logicUpdate(time);
    			
    			if (value == 2)
    			{
    				return -2;
    			}
    			else if (value == 1)
    			{
    				return 10;
    			}
    			else if (value == 6)
    			{
    				return 11;
    			}      			
    			else if (value == 10)
    			{
    				smGoingToPremium = true;
    				return 11;
    			}
    			
    			break;
    		}    		
			case 38:
			case 39:
			{    			
				// Event 200 and a null result are ignored. Event 201 saves the settings and stays
				// in the state. Any other event value is handed back to the framework as the
				// result.
				int [] iPhoneAlcEvent = mIPhoneMenus.logicUpdate(time);
				
				if(iPhoneAlcEvent != null && iPhoneAlcEvent[0] != 200)
				{    					
					if(iPhoneAlcEvent[0] == 201)
					{
						saveSettings();
						break;
					}
					return iPhoneAlcEvent[0];
				}    	
    			break;
    		}
    		default:
    			break;
    		}
    		
    		// The background advances for every state whose case finishes without returning, so it
    		// keeps moving under menus that do not draw it.
    		updateMindeBackground(time);
    	}
    
    	return ret;
    }
        
    /**
     * Clears the screen to white and centres mTitleLogo; mTitleLogo has to be loaded first by
     * loadTitleScreen.
     */
    private void drawTitleScreen(Graphics g)
	{		
		g.setColor(0xffffff);
		g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		
		g.drawImage(mTitleLogo, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1, Graphics.HCENTER|Graphics.VCENTER);
	}
    
    /**
     * Draws only the states that own their rendering; menu states are drawn through drawMenu
     * instead.
     */
    @Override
    public void doDraw (int state, Graphics g)
    {
    	switch (state)
    	{
            case 22:
            {   
            	g.setColor(0xffffff);
            	g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
                            	
            	mDChocLogo.draw(g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1);
                break;
            }
            case 23:
            case 30:
            case 33:
            {
                drawMenuBackground(g, state);                
                mHighScore.doDraw(g);
            	
            	break;
            }
          	case 26:
          	case 27:
            case 28:
            case 31:
            case 32:
            {
            	drawMenuBackground(g, state);  
                mLicenseManager.doDraw(g);
                
            	break;
        	}
          	case 29:
          	{
    			Profiler.start(3);

    			mGameEngine.doDraw(g);
    		
    			Profiler.stop(3);
    			
    			Profiler.drawReport(g);
    		
    			break;          		
    		}
          	
    		// Map screen
    		case 37:
            {
    			mMap.doDraw(g);
    			break;
    		}
			// State 39 draws the game and, unless the mine status is showing, falls through into
			// 38 so the menus are drawn on top.
			case 39:
			{
				mGameEngine.doDraw(g);
				
				if(mGameEngine.mShowMineStatus)
				{
					break;
				}				
				
			}
    		case 38:
    		{	  
    			// While smGoingToPremium is pending the menus are not drawn, which avoids one
    			// stale frame before the premium branch of logicUpdate runs.
    			if (!smGoingToPremium)
    			{
    				mIPhoneMenus.doDraw(g);
    			}
    			break;
    		}	
    		default:
    			break;
    	}
    }

    @Override
    public void switchState(int oldState, int newState, MenuObject newMenu)
    {
    	// Leaving 39 for any state other than 38 puts IPhoneMainMenus back to its state 5, so the
    	// next visit starts from there.
    	if(oldState == 39 && newState != 38)
		{  					
			mIPhoneMenus.setNextState(5);						
		}

        switch (newState)
        {
            case 0:
            
            	// Coming back from state 25 selects item 8 of the new menu; in every case the
            	// level is marked for loading.
            	smDemoTimerEnabled = false;
            	if(oldState == 25)
            	{
            		newMenu.setSelectedItem(8);
            	}
            
            	mLoadLevel = true;
            	break;
            case 4:
            case 10:
            {
            	smDemoTimerEnabled = false;
            	break;
            }
			case 29:
			{
				mAreWeOnMap = false;
				break;
			}
            case 37:
            {
            	FlurryWrapper.sendFlurryLogEntry("Play_Mapscreen");
            	smDemoTimerEnabled = false;
            	mAreWeOnMap = true;
            	mLoadLevel = true;
            	break;
            }
            case 38:
            {
            	mLoadLevel = true;
            	break;
            }
            default:
            	break;
    	}
    	
    	// Leaving 4 or 10, which processMenu builds with the sound switch, stores the volume that
    	// may have changed there.
    	if(oldState == 4 || oldState == 10) {
    		saveSettings();
    	}
    	
    	// The music is chosen from the new state before mCurrentState changes; the current menu
    	// and state are then updated in that order.
    	updateMusic(newState);
    	
    	mCurrentMenu = newMenu; 
		
    	mCurrentState = newState;    	    	
    	TapjoyConfig.log("Game.mCurrentState", "mCurrentState: " + mCurrentState, 4);
    	
    	// Restarting the loading background at time 0 lets updateLoadingScreen align it with the
    	// next progress bar from the beginning.
    	if ( null != mMenuLoadingBackground )
    	{
    		mMenuLoadingBackground.setElapsedTime(0);
    	}
    }
   
    /**
     * Called from loadStateGroup only while mMenuResourcesLoaded is false. The flag is never
     * cleared, so these sprites are created once for the life of the object.
     */
    private void loadMenuResources()
    {            
    	mAchievementEmpty = new SpriteObject(DavinciUtilities.loadAnimation(786451),false);
    	mAchievementGained = new SpriteObject(DavinciUtilities.loadAnimation(786452),false);
    	
    	mTriviaMenuBg = new SpriteObject(DavinciUtilities.loadAnimation(917559));
    	
    	mWoodenMenuBackground = new SpriteObject(DavinciUtilities.loadAnimation(851975));
    	mRightArrow = new SpriteObject(DavinciUtilities.loadAnimation(917560));
    	mLeftArrow = new SpriteObject(DavinciUtilities.loadAnimation(917558));   
    	mMenuResourcesLoaded = true;
    }
    
    private void freeMenuResources() 
    {
    	
    }
    
    @Override
    public void keyEventOccurred(int state, int keyCode, int keyEvent)
    {    	
    	TapjoyConfig.log("Game.keyEventOccurred", "Entered", 4);
    	
    	final int gameAction = Toolkit.getToolkitGameAction(keyCode);
    	// A press counts as an action when it is event 0 with game action 12, or event 3 on a key
    	// whose soft-key type is 0.
    	boolean isAction = ( (keyEvent == 0 && gameAction == 12 ) 	|| 
    						( keyEvent == 3 && Toolkit.getSoftKeyType(keyCode) == 0 ) );
           
    	switch (state)
        {
    		case 7:
    		{
    			// In state 7, event 3 on key code 6 asks DChocMIDlet to exit.
    			if(keyEvent == 3 && keyCode == 6)
    			{
    				DChocMIDlet.getInstance().m_exitApplication = true;
    			}
    			break;
    		}
    		case 8:
    		case 26:
    		case 27:
    		case 28:
    		case 31:
    		case 32:
    		{
    			mLicenseManager.keyEventOccurred(keyCode, keyEvent);
    			break;
    		}
    		case 22:
    		{    			
    			if( isAction )
    			{    				
    				// Jumping to the last frame makes the next logicUpdate in state 22 see a
    				// finished animation and return -2.
    				mDChocLogo.setAnimationFrame(mDChocLogo.getFrameCount()-1);
    			}    			
     			break;
    		}
    		case 23:
    		case 30:
    		case 33:    				
    		{
    			mHighScore.keyEventOccurred(keyCode, keyEvent);
    			break;
    		}
    		case 24:    		
    		case 25:
    		case 29:
    		case 34:
    		case 35:
    		case 36:
    		{
    			mGameEngine.keyEventOccurred(keyCode, keyEvent);
    			break;
    		}
    		case 37:
    		{
    			mMap.keyEventOccurred(keyCode, keyEvent);
    			break;
    		}
    		default:
    			break;
    	}
    	    
    }

	@Override
	public void pointerEventOccurred(int state, int x, int y, int type)
    {  
		TapjoyConfig.log("Game.pointerEventOccurred", "Entered", 4);
		
		//Skip touch input if the dialog was just activated
		if(mSkipFirstClick && state == 19)
		{
			// In state 19, while the skip flag is set, pointer events are dropped. The first
			// type-1 event clears the flag and is dropped too.
			if(type == 1)
			{
				mSkipFirstClick = false;
			}
    	}
		else
		{
    		switch (state) 
    		{
    			case 17:
    			{
    				mTextBoxes[mCurrentMenu.getSelectedItem()].pointerEvent(x, y, type);
    				break;
    			}
    			case 22:
    			{    				
    				if(type == 1)
    				{
    					mDChocLogo.setAnimationFrame(mDChocLogo.getFrameCount()-1);
    				}
    				break;
    			}
    			case 23:
    			case 30:
    			case 33:
    			{
    				mHighScore.pointerEventOccurred(x,y,type);
    				
    				break;
    			}    			
    			case 26:
    	    	case 27:
    	    	case 28:
    	    	case 31:
    	    	case 32:
    	    	{
    	    		mLicenseManager.pointerEventOccurred(x,y,type);
    	    		
    	    		break;
    	    	}
    			// Game engine pointer events
    			case 29:
    			{
    				mGameEngine.pointerEventOccurred(x, y, type);				
    				break;
    			}
    			case 37:
    			{
    				mMap.pointerEventOccurred(x, y, type);
    				break;
    			}  
    			case 38:
    			case 39:
    			{
    				mIPhoneMenus.pointerEventOccurred(x,y,type);
    				
    				break;
    			} 
    			default:
    			{
    				break;
    			}
    	    }
		}
    }

    /**
     * Answers branch ids for the flow. Ids 44 and 45 are not pure queries: each call moves the
     * license manager into state 3 or 5 and returns that call's result.
     */
    @Override
    public boolean evaluateBranchCondition(int id)
    {		
        switch (id)
        {
        	case 40:
        	{
        		return false;
        	}
	        case 41:
	        {
	        	return mLicenseManagerAppStarted; 
	        }
	        case 42:
	        {
	        	return true;
	        }
	        case 43:
	        {
	        	return mHighScoreManagerAppStarted;
	        }
	        case 44:
	        {
	        	return mLicenseManager.setState(3);
	        }
	        case 45:
	    	{
		    	return mLicenseManager.setState(5);
	    	}
	        case 46:
	        case 47:
	        {
	        	return false;
	        }
            case 48:
            {
            	return mAreWeOnMap;
            }
            case 49:
            {
            	return true;
            }
	        default:
	            return false;
        }
    }

    @Override
    public void drawMenu(int menuIndex, Graphics g, final MenuObject menu)
    {
        // background
        if(isTextBox(menu)) {
            g.setColor(0xffffff);
            g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        } else {
            drawMenuBackground(g, menuIndex);
        }
        
        menu.doDraw(g);
            
        if(menuIndex == 19)
    	{
			mGameEngine.mArtifactScreen.doDraw(g);
    	}
        else if(menuIndex == 17 && mTextBoxes != null)
		{
			mMenusTitleBars.draw(g, true);
			mTitleBoxes[mCurrentMenu.getSelectedItem()].draw(g, true);
			mTextBoxes[mCurrentMenu.getSelectedItem()].draw(g, true);
	    }           
    }
    
    private void drawMenuBackground(Graphics g, int menuIndex)
	{
    	// Only menus 17, 19 and 23 have a background sprite; every other index draws nothing here.
    	if(menuIndex == 17)
		{
			mTriviaMenuBg.draw(g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1);
		}

		if (menuIndex == 19 || menuIndex == 23) 
        {
            mWoodenMenuBackground.draw(g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1);
        }
	}

    /**
     * Reacts to events sent by the menus.
     * @param menuIndex The state in which the event occurred.
     * @param eventType The event received.
     */
    @Override
    public void eventOccurred(int menuIndex, int eventType)
	{
		// Event ids come from the menu definitions. Several ids share one action, and unknown ids
		// are ignored.
		switch (eventType)
		{   
			// The negative ids select the extra levels by index: -267 selects 25, -274 selects 26,
			// up to -292 for 29, and -261 selects 30.
			case -292:
			{
				smSelectedLevel = 29;
				break;
			}
			case -286:
			{
				smSelectedLevel = 28;
				break;
			}
			case -280:
			{
				smSelectedLevel = 27;
				break;
			}
			case -274:
			{
				smSelectedLevel = 26;
				break;
			}
			case -267:
			{
				smSelectedLevel = 25;
				break;
			}
			case -261:
			{
				smSelectedLevel = 30;
				break;
			}
			case 2:
			{
				setSoundsEnabled(true);
				break;
			}
			case 3:
			{
				setSoundsEnabled(false);
				break;
			}
			case 4:
			case 9:
			case 23:
			{
				DChocMIDlet.getInstance().m_exitApplication = true;
				break;
			}
			case 5:
			case 26:
			{
				mGameEngine.showMineStatus();
				break;
			}
			case 6:
			{
				smQuickGameActivated = false;        				       				        				
				mGameEngine.playGame();
				break;
			}
			case 7:
			{            			
				smQuickGameActivated = true;
				mGameEngine.quickGameSetIntroShown(false);
				break;
			}	
			case 8:
			{
				smSelectedLevel = 25;
				break;
			}
			case 11:
			{
				if(smGoToPremium)
				{
					mIPhoneMenus.setNextState(15);
				}
				break;
			}
			// Reads the sound switch from item 0 (event 18) or item 4 (event 27). processMenu
			// seeds those same items in menus 4 and 10, where value 0 turns sound off and any
			// other value turns it on.
			case 18:
			case 27:
			{
				int index = 4;
				
				if(eventType == 18)
				{
					index = 0;
				}        				        				
				int soundSetting = mCurrentMenu.getItemIntValue(index);

				setSoundsEnabled(soundSetting != 0);
					
				Toolkit.playMusic(0, 1);
					
				break;
			}
			// All of these events reset the saved campaign, mark the return from settings and send
			// IPhoneMainMenus to its state 3.
			case 19:
			case 20:
			case 21:
			case 22:
			case 24:
			case 28:
			case 29:
			case 30:
			{
				resetGame();
				smComingBackFromSettings = true;
				mIPhoneMenus.setNextState(3);	
				break;
			}
			case 31:
			{
	        	mGameEngine.continueGame();
	            break;
			}
			case 32:
			{
				mMap.continueGame();
				break;
			}
			case 33:
			{
				mGameEngine.changeGameState(7);
				break;
			}
			case 34:
			{
				mLoadLevel = true;
				break;
			}
			default:
			{
				break;
			}
		}
	}        
        
    @Override
    public String processText(int menuIndex, int id, int item)
    {
    	// Returning null hides an item's text. Every other item resolves id through
    	// Toolkit.getText; in free-trial mode, item 0 of menu 3 uses text 19 instead.
    	if(menuIndex == 3)
    	{
    		// freetrial masks
	    	if(item == 0 && mFreeTrialMode)
	    	{
	    		id = 19;
	    	}
    	}
    	else if(menuIndex == 0)
    	{        		
	    	if(item == 1)
	    	{
	    		return mLicenseManager.getLicenseManagerMenuItemLabel();
	    	}
	    	else if(item == 12)
	    	{
	    		return null;
	    	}
	    	else if(item == 6)
	    	{
	    		return null;
	    	}	    	 
    	}
    	else if(id == -2 && ((menuIndex == 4 && item == 3) || (menuIndex == 10 && item == 6)))
    	{    	
	    	return null;
        }
    	
        return Toolkit.getText(id);
    }
    
    @Override
    public void processMenu(int menuIndex, MenuObject menu, int phase)
	{
    	// Phase 1 sets fonts, phase 2 fills values and trims items just before showing, and phase
    	// 3 sets soft key 6 for menus 7 and 8.
    	if(phase == 1)
    	{
    		switch(menuIndex)
    		{
    		case 7:
			case 8:
			{
				menu.setImageFonts(null, mSimpleFont, mSimpleFont);
				break;
			}
			default:
				break;			
    		}
    	}
    	else if(phase == 2)
		{
    		// The switch value is collapsed to 0 for muted and 1 for any other volume, which is
    		// the convention eventOccurred reads back.
    		int volumeMenuValue = Toolkit.getMusicVolume();
    		
    		if(volumeMenuValue == 0)
    		{
    			volumeMenuValue = 0;
    		}
    		else
    		{
    			volumeMenuValue = 1;
    		}
    		
			switch(menuIndex)
			{				
				case 4:
				{
					menu.setItemIntValue(0, volumeMenuValue);
					break;
				}
				case 10:
				{
					menu.setItemIntValue(4, volumeMenuValue);
					
					// On the map, items 1, 2 and 3 are removed from menu 10. During engine game
					// states 3 or 4, item 1 is removed as well, and the layout is recalculated
					// after each removal pass.
					if(mAreWeOnMap)
					{                                                
	        			menu.destroyItem(1);
	        			menu.destroyItem(2);
	           			menu.destroyItem(3);
		        		menu.calculateItemLayout(false);
				    }
		        							
					if(mGameEngine != null)
					{
						if(mGameEngine.getGameState() == 3 || 
							mGameEngine.getGameState() == 4)
						{
	   						menu.destroyItem(1);                                                      
		            	}
		        		
	    				menu.calculateItemLayout(false);
					}			            
					break;
				}
				case 17:
				{
					menuUpdateSeeAchievementsScreen(menu);
					FlurryWrapper.sendFlurryLogEntry("Play_Triviamilestones");
					break;
				}
				case 19:
				{
					mGameEngine.mArtifactScreen.initialize();
					mGameEngine.mArtifactScreen.showArtifactScreen(true);
					
					menu.setTitleBar(null, null, 0);
					FlurryWrapper.sendFlurryLogEntry("Play_Artifacts");
		    			    		
					break;												
				}
				default:
					break;
			}
		}
		else if(phase == 3 && (menuIndex == 8 || menuIndex == 7))
    	{
    		Toolkit.setSoftKey(6, 4);
    	}
	}

    @Override
    public boolean isMenuNeeded(int menuIndex)
    {
    	// Menus 8 and 9 are never needed; the language list is read but does not change the
    	// answer.
    	if(menuIndex == 8 || menuIndex == 9)
    	{
    		String[][] tempLanguageDescription = Toolkit.getLanguageDescriptions();
    		
    		if(tempLanguageDescription != null)
    		{
    			int languageCount = tempLanguageDescription.length;
    		}
    		return false;
    	}    	
    	return true;
    }
    
    @Override
    public boolean isChildGroup(int parentGroup,int child)
    {
    	// Group 1 is a child of groups 0 and 2 only.
    	if(child == 1)
    	{
    		return parentGroup == 0 || parentGroup == 2;
    	}
        
        return false;
    }
    
    @Override
    public int getStateGroupLoadingCount(int stateGroup)
    {
    	int count = 0;
    	    	         
    	// Returns the number of loadStateGroup steps for each group. The count must match how
    	// loadStateGroup splits its step index, or steps will be lost or repeated.
    	switch(stateGroup)
    	{
    		case 0:
    		{    
    			int buttonAnimations[] =
    				{        			
    					851974,
    					851977,
    			};
		
    			ImageFont[] buttonFonts =
    				{
		        			GameEngine.smSelectionImageFont,
		        			GameEngine.smSelectionImageFont,
		        			GameEngine.smSelectionImageFont,
		        			GameEngine.smSelectionImageFont,
		        			GameEngine.smSelectionImageFont,
		        			GameEngine.smSelectionImageFont,
    			};

    			ImageFont[] menuDescriptionFonts =
    				{
    						GameEngine.smSelectionImageFont,
    						GameEngine.smTitleBarImageFont
    			};
    			
    			int[] IPhoneMenusHints = { 101, 102, 33, 103, 99, 100, 104, 105, 106, 107 };
    			
				// Group 0 builds the main IPhoneMainMenus content while its count is being
				// queried, so mIPhoneMenus.getLoadingCount is read after that content exists.
				mIPhoneMenus.initMainMenus(
						917578,
						917576,
						-1,
						-1,
						917579,
						983087,
						851975,
			    		buttonAnimations,
						851973,
			    		menuDescriptionFonts,
						buttonFonts,
						IPhoneMenusHints,								
						851976,
						917566);

				mIPhoneMenus.setMenuItem(2, Toolkit.getText(46), 6, 1, null, -1, -1, null, null);
		    	mIPhoneMenus.setMenuItem(2, Toolkit.getText(78), 7, 1, null, -1, -1, null, null);
				mIPhoneMenus.setMenuItem(2, Toolkit.getText(55), 15, 1, null, -1, -1, null, null);
				mIPhoneMenus.setMenuItem(2, Toolkit.getText(81), 16, 1, null, -1, -1, null, null);
				mIPhoneMenus.setMenuItem(2, Toolkit.getText(38), 17, 1, null, -1, -1, null, null);
				mIPhoneMenus.setMainMenuExitButton(Toolkit.getText(4), 9, 1, buttonFonts);
				
				int[] yesAndNoButtons = new int[2];
				yesAndNoButtons[0] = 16;
				yesAndNoButtons[1] = 17;
				
				String[] onAndOffText = new String[2];
				onAndOffText[0] = Toolkit.getText(27);
				onAndOffText[1] = Toolkit.getText(28);
				
				// The menu uses the opposite convention from processMenu: 1 when the music is
				// muted, 0 otherwise.
				int musicValue;
				if( Toolkit.getMusicVolume() == 0 )
				{
					musicValue = 1;
				}
				else
				{
					musicValue = 0;
				}
				
				mIPhoneMenus.setMenuItem(3, Toolkit.getText(26), 105, 3, onAndOffText, -1, musicValue, null, null);
				
				if( Toolkit.getSoundEffectVolume() == 0 )
				{
				}
				String[] confirmationTexts = new String[2];
				confirmationTexts[0] = Toolkit.getText(20);
				confirmationTexts[1] = Toolkit.getText(31);
				mIPhoneMenus.setMenuItem(3, Toolkit.getText(30), 24, 1, null, -1, -1, confirmationTexts, yesAndNoButtons);
				
				mIPhoneMenus.setSounds(3, 0);
    			
				// The total is ResourceManager group 0, then group 1, then one step for the menu
				// sprites, then the menu steps, which is the order loadStateGroup walks.
				count += ResourceManager.getLoadingCount(0);
				count += ResourceManager.getLoadingCount(1);
				count++;	// init iphone menus
				count += mIPhoneMenus.getLoadingCount();
				
				break;
    		}
			case 2:
			{
				count += ResourceManager.getLoadingCount(3); 
				count += mIPhoneMenus.getLoadingCount();
								
				break;
			}			
			case 3:
			{
				count = 6;
				
				break;
			}
			case 5:
			{				
				count = ResourceManager.getLoadingCount(2);
				
				break;
			}
			default:
				break;
    	}
    	    	
    	return count;
    }
    
    @Override
    public void loadStateGroup(int stateGroup, int loadingStep)
    {
    	// Cleared at the start of every loading step of every group.
    	GameEngine.smLoadingOver = false;
    	
    	switch(stateGroup)
    	{
        	case 0:
        	{
        		// Step 0 is the extra step counted in getStateGroupLoadingCount; it loads the menu
        		// sprites and the logo once.
        		if(loadingStep == 0)
        		{        			
        			if(!mMenuResourcesLoaded)
        			{
        				loadMenuResources();
        				mDChocLogo = new SpriteObject(DavinciUtilities.loadAnimation(589886),false);
        			}
        			
        			break;
        		}
        		
        		// The step index is walked across the parts in order. For example, with 3 steps
        		// for ResourceManager group 0 and 2 for group 1, step 0 loads sprites, steps 1 to
        		// 3 load group 0, steps 4 and 5 load group 1, and step 6 becomes menu step 0.
        		int tempLoadingStep = loadingStep-1;
        		
        		if(tempLoadingStep < ResourceManager.getLoadingCount(0))
        		{
            		ResourceManager.doLoadingStep(0,tempLoadingStep, 0);
            		
            		break;
        		}
        		tempLoadingStep -= ResourceManager.getLoadingCount(0);
        		
        		if(tempLoadingStep < ResourceManager.getLoadingCount(1))
        		{
            		ResourceManager.doLoadingStep(1,tempLoadingStep, 0);
            		
            		break;
        		}
        		tempLoadingStep -= ResourceManager.getLoadingCount(1);
        		
        		mIPhoneMenus.load(tempLoadingStep);        		
            		
        		break;
        	}
    		case 2:
    		{
    			Profiler.start(18);
    			    			
    			if(loadingStep < ResourceManager.getLoadingCount(3))
    			{
    	    		ResourceManager.doLoadingStep(3, loadingStep, mGameEngine.getCurrentLevel());
    			}
    			else
    			{
    				// The pause menus are set up exactly once, on the first step after the
    				// ResourceManager group 3 steps, before their own loading starts.
    				if(loadingStep == ResourceManager.getLoadingCount(3))
    				{
    					initIPhonePauseMenus();
    				}
    				
					int tempLoadingStep = loadingStep - ResourceManager.getLoadingCount(3);
	        		
    		    	mIPhoneMenus.load(tempLoadingStep);					
    			}    			
    			
    			Profiler.stop(18);
    	    		
        		break;
    		}
        	case 3:
        	{
        		// Group 3 reports six steps, but only steps 0 to 3 do work. Each manager's menus
        		// are initialised only if its setState(2) returned true.
        		switch (loadingStep)
        		{
        			case 0:
        			{
          				mLicenseManagerAppStarted = mLicenseManager.setState(2);
        				break;
        			}
    				case 1:
    				{
    					if (mLicenseManagerAppStarted)
						{
    						mLicenseManager.initMenus();
						}
        				break;
        			}
        			case 2:
        			{ 
        				mHighScoreManagerAppStarted = mHighScore.setState(2);
        				break;
        			}
    				case 3:
    				{
    					if(mHighScoreManagerAppStarted)
    					{
    						mHighScore.initMenus();
    					}
        				break;
        			}
    				default:
    					break;
        		}
        		break;
        	}
    		case 5:
    		{
	    		ResourceManager.doLoadingStep(2,loadingStep, mGameEngine.getCurrentLevel());
	    		break;
    		}
    		default:
    			break;
    	}
    }
    
    @Override
    public void unloadStateGroup(int stateGroup,int nextStateGroup)
    {
    	// Group 0 frees the logo, the effect buffer, the title image and ResourceManager group 0;
    	// groups 2 and 5 free their ResourceManager groups.
    	switch(stateGroup)
    	{
    		case 0:
    		{
    			if(mDChocLogo!=null)
    			{
    				mDChocLogo.freeResources();
    			}
    			mDChocLogo = null;
    			
    			SpriteObject.releaseEffectBuffer();
    			
    			mTitleLogo = null;
    			
    			ResourceManager.freeResources(0);
  			
    			freeMenuResources();
    			
    			break;
    		}
    		case 2:
    		{
    			ResourceManager.freeResources(3);
    			
    			break;
    		}
    		case 5:
    		{
    			ResourceManager.freeResources(2);
    			
    			break;
    		}
    		default:
    			break;
    	}
    }
    
    @Override
    public int getStateLoadingCount(int state)
    {
    	switch(state)
    	{    		
    		case 37:
    		{
    			return mMap.getLoadingCount();
    		}
    		case 29:
    		{
    			// State 29 needs loading steps only when a level has to be built. Otherwise 0 is
    			// returned and the game resumes as it was.
    			if (mLoadLevel)
    			{
    				return mGameEngine.getLoadingCount();
    			}
    			break;
    		}
    		case 23:
    		case 24:
			case 25:
			case 28:
			case 36:
			{
    			// These states get a fixed 100 steps.
    			return 100;
    		}
    		default:
    			break;
    	}
    	return 0;
    }
    
    @Override
    public int getDavinciLoadingPercentage(int state)
    {
    	
    	return 75;
    }
    
    @Override
    public void setLoading(final int state, final boolean loading)
    {
    	// Music stops for every loading except state 23. Clearing mCurrentMusic makes the next
    	// updateMusic call restart the track afterwards.
    	if(loading)
    	{
    		if(state != 23)
    		{
    			Toolkit.stopMusic();
    			mCurrentMusic = -1;
    		}
    	}
    	else
    	{
    		DChocMIDlet.getInstance().resetTimer();
    	}
    }

    @Override
    public void loadState(int state, int loadingStep)
    {
    	switch(state)
    	{   
    		case 23:
    		{
    			if(loadingStep == 1)
    			{
    				mHighScore.setState(0);
    				mHighScore.initMenus();
    				
    				FlurryWrapper.sendFlurryLogEntry("Play_Highscores");
    			}
    			break;
    		}
    		case 28:
    		{
    			if(loadingStep == 1)
    			{
    				mLicenseManager.setState(4);
    				mLicenseManager.initMenus();
    			}
    			break;
    		}
    		case 29:
    		{	    			
    			// Every step goes to the engine. From step 8 on, the level is also built with the
    			// engine's sub-step, loadingStep - 8, using the quick-game level when that mode is
    			// active.
    			mGameEngine.load(loadingStep);
    			
    	    	if (loadingStep >= 8 && mLoadLevel)
    	    	{
    	    		Profiler.start(15);
    	    		
					if ( smQuickGameActivated )
					{
						mGameEngine.initLevel(Tuner.QUICK_GAME_LEVEL, loadingStep - 8);
					}
					else
					{
						mGameEngine.initLevel(smSelectedLevel, loadingStep - 8);
					}
				
    	    		Profiler.stop(15);
    	    		
    	    		// mLoadLevel is cleared at step 17, after sub-steps 0 to 9, so a later entry
    	    		// into state 29 skips the level build.
    	    		if (loadingStep >= 17)
    	    		{
    	    			mLoadLevel = false;
    	    		}
    	    	}
    			
    			break;
    		}
    		case 37:
           	{
        		mMap.load(loadingStep);
        		
        		break;
			}
			case 38:
			{
				mIPhoneMenus.load(loadingStep);	

				break;
			}
			default:
				break;
    	}
    }
    
    private void loadTitleScreen()
    {
    	// Loads image -1 only once; unloadStateGroup(0) clears it so it can be loaded again.
    	if(mTitleLogo == null)
    	{
    		mTitleLogo = Toolkit.getImage(-1);
    	}
    }
    
    @Override
    public void unloadState(int state, int nextState)
    {
    	switch (state)
    	{
	    	case 37:
	    	{
	    		// The map is kept in memory when leaving for state 10, so returning from there
	    		// needs no map reload.
	    		if (nextState != 10)
	    		{
	    			mMap.unload();
	    		}
	    		
	    		break;
	    	}
	    	default:
	    		break;
    	}
        
        // Clearing the tip menu makes updateLoadingScreen pick a new tip for the next map-to-game
        // loading.
        mLoadingMenu = null;
    }

    public static int getMCurrentState() {
		return mCurrentState;
	}
    
    /**
     * Sound is a single on/off choice expressed as music volume: 5 when on, 0 when off.
     */
    private void setSoundsEnabled(boolean enabled)
    {
    	Toolkit.getMusicVolume();
    	
    	int volume;
    	if(enabled)
    	{
    		volume = 5;
    	}
    	else
    	{
    		volume = 0;
    	}
    	Toolkit.setMusicVolume(volume);
    }
    
    private void updateMusic(int state)
    {
    	// Menu-like states use track 3 and the map uses track 1. State 29 uses 1 while the engine
    	// is in game state 3 and 3 otherwise; any other state stops the music.
    	int newMusic = -1;
    	
    	switch(state)
    	{
    		case 0:
    		case 1:
    		case 2:
    		case 3:
    		case 5:
    		case 14:
    		case 15:
    		case 16:
    		case 17:
    		case 18:
    		case 19:
    		case 23:
    		case 33:
    		case 38:
    		{
    			newMusic = 3;
    			break;
    		}
    		case 29:
    		{
    			if(mGameEngine.getGameState() == 3)
    			{
    				newMusic = 1;
    			}
    			else
    			{
    				newMusic = 3;
    			}
    			break;
    		}
    		case 37:
    		{
    			newMusic = 1;
    			break;
    		}
    		default:
    			break;
    	}
    	
    	// A track is started only when it differs from mCurrentMusic, so moving between two menu
    	// states keeps the music playing. Moving from a menu to the map switches from 3 to 1.
    	if(newMusic == -1)
    	{
    		Toolkit.stopMusic();
    	}
    	else if(newMusic != mCurrentMusic)
    	{
    		Toolkit.playMusic(newMusic, -1);
    	}
    	mCurrentMusic = newMusic;
    }
    
    /**
     * -1 is the "no sound" value and is skipped.
     */
    public static void playFX(int sound)
    {
    	if (sound != -1)
    	{
    		Toolkit.playSoundEffect(sound, 1);
    	}
    }
  
    /**
     * Called when leaving states 4 or 10 and on IPhoneMainMenus event 201; record mode 0 is the
     * same mode saveGame uses.
     */
    private void saveSettings()
	{          
    	// The settings record holds the music volume, the one setting the menus offer.
    	Toolkit.writeRecord(RECORD_STORE_NAME_SETTINGS, new byte[] { (byte)Toolkit.getMusicVolume() }, 0);
	}    
    
    private void loadSettings()
	{
    	// Called from the constructor after loadGame. record[0] is the single byte written by
    	// saveSettings.
    	byte[] record = Toolkit.readRecord(RECORD_STORE_NAME_SETTINGS);
    	
    	// With no record the default volume stays.
    	if(record != null)
    	{
    		Toolkit.setMusicVolume(record[0]);
    	}
	}
    
    private void resetGame()
    {
    	// The saved record is written as null with mode 1 before the scores are cleared and the
    	// defaults rebuilt.
    	Toolkit.writeRecord(Game.RECORD_STORE_NAME, null, 1);		
    	mHighScore.clearScores();
    	
      	smSelectedLevel = 0;
      	smQuickGameActivated = false;
		    
		smNeedToShowHelp = true;
		smShopVisited = false;
		smSupplyVisited = false;	
		smLastDayWarningDisplayed = false;
		smOutroDisplayed = false;
		smChocolateClubExtraLevelOpened = false;
		
		// New arrays replace smLevelStates and smLevelStars, so code must read the static fields
		// again rather than keep the old arrays. smLevelScore and smLevelArtifacts are cleared in
		// place.
		smLevelStates = new byte[31];
		smLevelStars = new byte[31];
		smPreviousStarAmount = 0;
		
		for(byte i=0; i<31; i++)
		{
			if(i < 25)
			{
				smLevelStates[i] = LEVEL_STATE_LOCKED;
			}
			else
			{
				smLevelStates[i] = LEVEL_STATE_HIDDEN;
			}
			smLevelScore[i] = 0;
		}
		
		for(byte i=0; i<smLevelArtifacts.length; i++)
		{
			smLevelArtifacts[i] = 0;
		}

		smArtifactsFound = 0;
		smQuickGameBestDepth = 0;
		
		smSpendMoney = 0;
		// The default opening pattern is the same as in the constructor: levels 0 to 11 opening,
		// 12 to 24 locked, 25 to 30 hidden.
		smLevelStates[0] = LEVEL_STATE_OPENING;
		for(byte i=1; i<=11; i++)
		{
			smLevelStates[i] = LEVEL_STATE_OPENING;
		}
		GameEngine.smArtifactFound = false;
		Statistics.getInstance().reset();
		
		FlurryWrapper.sendFlurryLogEntry("Settings_Resetgame");
	
    }
 
    
    private void saveGame()
    {     
    	// isCheatEnabled always returns false, so the record is written on every request.
    	if (!Game.isCheatEnabled())
    	{                   	
	        String recordStoreName = Game.RECORD_STORE_NAME;
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(bos);
	        byte[] record = null;
	        
	        try 
	        {
		        // Layout, which loadGame must read in the same order: seven bytes (help, selected
		        // level, shop, supply, last-day warning, outro, extra level) and an int for spent
		        // money. Then six bytes per level, for 197 bytes so far, followed by one byte per
		        // artifact level.
		        if(smNeedToShowHelp)
		        {
					dos.writeByte(1);
				}
				else
				{
					dos.writeByte(0);
				}
								
				dos.writeByte(smSelectedLevel);
				
				if(smShopVisited)
				{
					dos.writeByte(1); 
				}
				else
				{
					dos.writeByte(0);
				}
				
				if(smSupplyVisited)
				{
					dos.writeByte(1); 
				}
				else
				{
					dos.writeByte(0);
				}
				
				if(smLastDayWarningDisplayed)
				{
					dos.writeByte(1); 
				}
				else
				{
					dos.writeByte(0);
				}
				
				if(smOutroDisplayed)
				{
					dos.writeByte(1); 
				}
				else
				{
					dos.writeByte(0);
				}
				
				if(smChocolateClubExtraLevelOpened)
				{
					dos.writeByte(1); 
				}
				else
				{
					dos.writeByte(0); 
				}
				
				dos.writeInt(smSpendMoney);
				
				for (byte i = 0; i < smLevelStates.length; i++)
				{
					dos.writeByte(smLevelStates[i]);
					dos.writeByte(smLevelStars[i]);
					dos.writeInt(smLevelScore[i]);
				}
				
				for(byte i=0; i<smLevelArtifacts.length; i++)
				{
					dos.writeByte(smLevelArtifacts[i]);
				}
				
				// After the artifacts come the backpack byte, the best quick-game depth, the
				// Statistics data and nine inventory ints. This gives 202 + artifact count +
				// Statistics size + 36 bytes.
				dos.writeByte(GameEngine.smBackpackType);
				dos.writeInt(smQuickGameBestDepth);
				     
	            Statistics.getInstance().save(dos);
	            
	            // Inventory objects from index 9 on
	            for (int i = 9; i < smInventoryObjects.length; i++)
	            {
	            	dos.writeInt(smInventoryObjects[i]);
	            }
	            
	            // An IOException skips the write entirely, so the previous record stays as it was.
	            dos.close();
	
	            record = bos.toByteArray();
	            Toolkit.writeRecord(recordStoreName, record, 0);
	        }
	        catch (IOException er1) 
	        {               
	        }
    	}
    }
    
    private void loadGame()
    {
    	// Reads the layout saveGame wrote. A record that ends early raises EOFException, an
    	// IOException, which is caught; the fields read before that point keep their new values
    	// and the rest keep their defaults.
    	byte[] record = Toolkit.readRecord(RECORD_STORE_NAME);
    	
    	try
    	{
    		if(record != null)
    		{
    			ByteArrayInputStream bin = new ByteArrayInputStream(record);
		    	DataInputStream din = new DataInputStream(bin);
		    	
		    	smNeedToShowHelp = din.readByte() == 1;
				smSelectedLevel = din.readByte();					
				smShopVisited = din.readByte() == 1;
				smSupplyVisited = din.readByte() == 1;
				
				smLastDayWarningDisplayed = din.readByte() == 1;
				smOutroDisplayed = din.readByte() == 1;
				smChocolateClubExtraLevelOpened = din.readByte() == 1;
				smSpendMoney = din.readInt();
				
				for(byte i=0; i<smLevelStates.length; i++)
				{
					smLevelStates[i] = din.readByte();
					// Negative level states become locked and negative star counts become 0.
					if(smLevelStates[i] < 0)
					{
						smLevelStates[i] = LEVEL_STATE_LOCKED;
					}
					
					smLevelStars[i] = din.readByte();
					if(smLevelStars[i] < 0)
					{
						smLevelStars[i] = 0;
					}
					
					smLevelScore[i] = din.readInt();
				}
				
				// While level 0 is still opening, the selected level is forced back to 0.
				if(smLevelStates[0] == LEVEL_STATE_OPENING)
				{
					smSelectedLevel = 0;
				}
				
				for(byte i=0; i<smLevelArtifacts.length; i++)
				{
					smLevelArtifacts[i] = din.readByte();
					// smArtifactsFound counts the artifact bytes equal to 1, starting from the 0
					// the constructor set.
					if(smLevelArtifacts[i] == 1)
					{
						smArtifactsFound++;
					}
				}
				
				GameEngine.smBackpackType = din.readByte();
				smQuickGameBestDepth = din.readInt();
                
                // Records the stars of the selected level so a later result can be compared with
                // them.
                smPreviousStarAmount = (smLevelStars[smSelectedLevel] >= 0 ? smLevelStars[smSelectedLevel] : 0); 
				
				// Achievements
				Statistics.getInstance().load(din);					
				for (int i = 9; i < smInventoryObjects.length; i++)
				{
					smInventoryObjects[i] = din.readInt();
				}   			
    		}
    	}
    	catch (IOException er1) 
        {               
        }
    }
    	    	    	
	/**
	 * The flag is consumed by the next logicUpdate, which returns 0.
	 */
	@Override
	public void licenseManagerActivated() {
		mLicenseManagerActivated = true;
	}


	@Override
	public void controllerActivated() {
	}
	
	private boolean isTextBox(MenuObject menu)
	{		
	    return (menu.getStyle() == 4 || menu.getStyle() == 5);
	}
	
	/**
	 * Menu items filtered out here are never added by menuSetItem, menuSetSwitchItem or
	 * menuSetSliderItem; any item not listed is visible.
	 */
	private boolean isMenuItemVisible(int menuId, int menuItem)
	{
		switch (menuId)
		{
			case 0:
		    {
		    	if(menuItem == 9)
		    	{
		    		return false;
		    	}
		    	else if(menuItem == 2)
		    	{
		    		return false;
		    	}
		    	else if(menuItem == 8)
		    	{
		    		return false;
		    	}
		    	// License manager
		    	else if(menuItem == 1)
		    	{    			    		
		    		return mLicenseManager.getLicenseManagerMenuItemLabel() != null;
		    	}
		    	else if(menuItem == 12)
		    	{
		    		return false;
		    	}
		    	else if (menuItem == 6)
		    	{
		    		return false;
		    	}
		    	else if(menuItem == 4)
		    	{
		    		return true;                
		        }					        
		    	break;
		    }
		    case 4:
		    {		   			
		    	if(menuItem == 0)
		    	{
		    		return true;
		    	}
		    	else if(menuItem == 1)
		    	{
		    		return false;
		    	}
		    	else if(menuItem == 2)
		    	{
		    		return false;
		    	}
		    	else if(menuItem == 4)
	    		{
	    			String[][] tempLanguageDescription = Toolkit.getLanguageDescriptions();
	    			if (tempLanguageDescription != null)
	    			{
	    				int languageCount = tempLanguageDescription.length;
	    			}
	    			return false;
	            }
	    		else if(menuItem == 3)
	    		{
	    			return false;
	    		}
	    		
	            break;
	    	}
	    	case 10:
	    	{
	    		if(menuItem == 4)
	    		{
	    			return true;
	    		}
	    		else if(menuItem == 5)
	    		{
	    			return false;
	    		}
	    		else if(menuItem == 7)
	    		{
	    			return false;
	    		}
	    		else if(menuItem == 6)
	    		{
	    			return false;
	    		}
	    		else if(menuItem == 2)
	    		{
	    			// Item 2 of menu 10 is hidden in the quick-game level.
	    			return mGameEngine.getCurrentLevel() != Tuner.QUICK_GAME_LEVEL;
	    		}
	    		break;
	    	}
	    	case 18:
	    	{
	    		if(menuItem == 0)
	    		{
	    			return true;
	    		}
	    		break;
	    	}
	    	case 65536:
	    	{
	    		if(menuItem == 5)
	    		{
	    			return true;
	    		}
	    		break;
	    	}
	    	default:
	    		break;
		}
	    return true;
		
	}
		
	@Override
	public void menuSetScreen(int menuIndex, MenuObject menu, int type, int maxItemCount, int alignment)
	{
		// The achievements menu always uses screen type 3 with one item per achievement plus one.
		if(menuIndex == 17)
		{   							
			menu.setScreen(3, Tuner.ACHIEVEMENTS.length+1, alignment);
		}
		else
		{
			menu.setScreen(type, maxItemCount, alignment);
		}		
	}
	
	@Override
	public void menuSetTitleBarDvc(int menuIndex, MenuObject menu, String title, SpriteObject background, int backgroundPosition)
	{
		// The title text is dropped whenever a background is given.
		menu.setTitleBarDvc(background == null ? title : null, background, backgroundPosition);
	}
	
	
	@Override
	public void menuSetTitleBar(int menuIndex, MenuObject menu, String title, Image background, int backgroundPosition)
	{
		menu.setTitleBar(background == null ? title : null, background, backgroundPosition);
	}
	
	
	@Override
	public void menuSetSoftkey(int menuIndex, MenuObject menu, int softkeyText, int softKeyID)
	{	
		menu.setSoftkey(softkeyText, softKeyID);
	}

	
	@Override
	public void menuSetItem(int menuIndex, MenuObject menu, int index, int type, 
			String itemText, SpriteObject dvcIcon, Image[] icons, int event)
	{
		// A hidden item is skipped entirely. A sprite icon selects the setItemDvc variant,
		// otherwise the image-array variant is used.
		if(isMenuItemVisible(menuIndex, index))
		{
			if(dvcIcon != null)
			{
				menu.setItemDvc(index, type, itemText, dvcIcon,  event);
			}
			else
			{
				menu.setItem(index, type, itemText, icons,  event);
			}
		}
	}

	
	@Override
	public void menuSetSwitchItem(int menuIndex, MenuObject menu, int index, String itemText, 
			SpriteObject dvcIcon, Image[] icon, String[] switchTexts, 
			SpriteObject switchIconsDvc, Image[] switchIcons, int event)
	{
		if(isMenuItemVisible(menuIndex, index))
		{
			if(dvcIcon != null || switchIconsDvc != null)
			{
				menu.setSwitchItemDvc(index, itemText, dvcIcon, switchTexts, switchIconsDvc, event);
			}
			else
			{
				menu.setSwitchItem(index, itemText, icon, switchTexts, switchIcons, event);
			}
		}
	}
		
	
	@Override
	public void menuSetSliderItem(int menuIndex, MenuObject menu, int index, String itemText,
			SpriteObject dvcIcon, Image[] icon, int defaultValue, int maxValue,
			int event)
	{
		if(isMenuItemVisible(menuIndex, index))
		{
			if(dvcIcon != null)
			{
				menu.setSliderItemDvc(index, itemText, dvcIcon, defaultValue, maxValue, event);
			}
			else
			{
				menu.setSliderItem(index, itemText, icon, defaultValue, maxValue, event);
			}
		}
	}
	
	
	@Override
	public void menuSetInputItem(int menuIndex, MenuObject menu, int index, int inputType, 
			String itemText, String label, SpriteObject dvcIcon, Image[] icons, 
			int maxLength, int event)
	{		
		// Unlike the other item setters, input items bypass isMenuItemVisible.
		if(dvcIcon != null)
		{
			menu.setInputItemDvc(index, inputType, itemText, label, dvcIcon, maxLength, event);
		}
		else
		{
			menu.setInputItem(index, inputType, itemText, label, icons, maxLength, event);
		}
	}

	
	@Override
	public void menuSetStyle(int menuIndex, MenuObject menu, int style)
	{			
		// Style 2 is replaced by style 9; every other style passes through.
		menu.setStyle(style == 2 ? 9 : style);
	}
	
	
	@Override
	public void menuSetSize(int menuIndex, MenuObject menu)
	{
		// Ordinary menus fill the screen. Text boxes take their preferred size and are centred
		// above the soft-key area. For example, on 240x320 with a 40-pixel soft-key area, a
		// 200x100 box goes to x 20, y 90.
		int x = 0;
		int y = 0;
		int width = Toolkit.getScreenWidth();
		int height = Toolkit.getScreenHeight();
		
		if(isTextBox(menu))
		{			
			final int menuArea = Toolkit.getScreenWidth();
			final int menuHeight = Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight();
			
			width = menu.getPreferredWidth(menuArea);

			height = menu.getPreferredHeight(width, menuHeight);

			x = (menuArea - width) >> 1;
			y = (menuHeight - height) >> 1;
		}
		menu.setBounds(x, y, width, height);
	}
	
	@Override
	public boolean shouldStoreStateToHistory(int state)
	{
		// States 7, 8 and 22 are kept out of the history; all others are stored.
		switch (state)
		{
			case 7:
	    	case 8:
	    	case 22:
	    		return false;
	    	default:
	    		break;
		}
		
		return true;
	}
	
	@Override
	public void updateLoadingScreen(int time, int loadingPercentage, int nextState)
	{
		// The tip panel and the synced background apply only to the map-to-game loading. Other
		// loadings just set the background time in proportion to progress.
		if (mCurrentState == 37 && nextState == 29)
		{
			if (mLoadingMenu == null)
			{
				// The tip index is the random value modulo length minus one. On screens narrower
				// and shorter than 240, tip 4 is replaced by tip 5.
				int index = Utils.getRandom() % (Tuner.LOADING_TIPS.length - 1);
				
				// If the resolution is low we can't show the stars...
				if (Toolkit.getScreenWidth() < 240
						&& Toolkit.getScreenHeight() < 240
						&& index == 4)
				{
					index++;
				}
				
				mLoadingMenu = new MenuObject();
				mLoadingMenu.setScreen(1, 1, 1);
				mLoadingMenu.setImageFonts(GameEngine.smTitleBarImageFont, GameEngine.smTextImageFont, GameEngine.smSelectionImageFont);
				mLoadingMenu.setStyle(8);
				mLoadingMenu.setItem(0, 1, Toolkit.getText(Tuner.LOADING_TIPS[index]), null, -1);

				// Set menus size
				final int width = Toolkit.getScreenWidth() * 90 / 100;
				// The panel is 90% of the screen width and at most three quarters of its height.
				// With a background, it is centred in the height left above the sprite's collision
				// box 0.
				final int height = mLoadingMenu.getPreferredHeight(width, (Toolkit.getScreenHeight() * 3) / 4);
				
				//Render the loading tip menu in the center of menu background if it exists
				int mAbs = Toolkit.getScreenHeight() / 2 - height / 2;
				
				if(mMenuLoadingBackground != null)
				{
					mAbs = (Toolkit.getScreenHeight() - mMenuLoadingBackground.getCollisionBoxValue(0, 5)) / 2 - height / 2;
				}
				mLoadingMenu.setBounds(Toolkit.getScreenWidth() / 2 - width / 2, mAbs, width, height);
				// This is needed for hit detection
				mLoadingMenu.setVisible();		
			}
			
			if (mMenuLoadingBackground != null)
			{
				if ( loadingPercentage < 100 )
				{
					// The background never runs ahead of the progress bar. For example, with a
					// 3000 ms animation at 50%, the limit is 1500 ms, and a frame is applied only
					// if the elapsed time plus time stays under it.
					int realLoadingTime = (mMenuLoadingBackground.getAnimationLength() * loadingPercentage ) / 100;
					
					if ( mMenuLoadingBackground.getElapsedTime() + time < realLoadingTime ) 
					{
						mMenuLoadingBackground.logicUpdate(time);
					}
				}
				else
				{
					mMenuLoadingBackground.logicUpdate(time);
				}
			}
			// we must join the elapsed time of animations with loadig of davinci
			// otherwise the background sprite does not match with loading bar
		}
		else if (mMenuLoadingBackground != null)
		{
			mMenuLoadingBackground.setElapsedTime((mMenuLoadingBackground.getAnimationLength() * loadingPercentage) / 100);
		}
		
	}
	
	private MenuObject mLoadingMenu;
	@Override
	public void drawLoadingScreen(Graphics graphics, int loadingPercentage, int nextState)
	{
		final int SCREEN_WIDTH = Toolkit.getScreenWidth();
	    final int SCREEN_HEIGHT = Toolkit.getScreenHeight();    
	    
		// Fills the screen, removes the soft keys, draws the background anchored at the bottom
		// centre and the tip panel on map-to-game loads, then the loading text while below 100%.
		graphics.setColor(12217416);
		graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		
		// Remove soft keyes!
		Toolkit.removeAllSoftKeys();
	    
	    final int PROGRESS_BAR_WIDTH = SCREEN_WIDTH >> 1;
	    final int PROGRESS_BAR_HEIGHT = Math.max(SCREEN_HEIGHT >> 6, 5);
	    final int PROGRESS_BAR_X = (SCREEN_WIDTH - PROGRESS_BAR_WIDTH) >> 1;
	    final int PROGRESS_BAR_Y = (SCREEN_HEIGHT - PROGRESS_BAR_HEIGHT) >> 1;
	    final int PROGRESS_BAR_FILL_WIDTH = (PROGRESS_BAR_WIDTH - 4 /* borders */) * loadingPercentage / 100;
	   	    
	    // Draw menu background...
		if(mMenuLoadingBackground != null)
		{
			mMenuLoadingBackground.draw(graphics, SCREEN_WIDTH >> 1, SCREEN_HEIGHT);				
		}
		
		if (mCurrentState == 37 && nextState == 29)
		{
			if (mLoadingMenu != null)
			{
				mLoadingMenu.doDraw(graphics);
			}
		}
	    
		if(loadingPercentage < 100)
		{
			// The text sits at 70% of the height (224 on a 320-pixel screen), or above half of the
			// background's collision box 0 height when a background exists. Rows are spaced by the
			// font height plus 4.
			int yPixel = (SCREEN_HEIGHT * 7) / 10;
			
			if(mMenuLoadingBackground != null)
		    {
				// Get size of sky
		    	yPixel = SCREEN_HEIGHT - (mMenuLoadingBackground.getCollisionBoxValue(0, 5) / 2);
		    }
		    	
		   	// Split text if it's too long
		   	String[] textRows = MenuObject.splitString(mLoadingText, GameEngine.smTitleBarImageFont, SCREEN_WIDTH);  	
			   	
			if(textRows.length == 1)
			{
			   	// Just draw the text
    			GameEngine.smTitleBarImageFont.drawString(graphics, textRows[0], SCREEN_WIDTH >> 1, yPixel, Graphics.BOTTOM|Graphics.HCENTER);
			}
			else
			{
				for(int i = 0; i < textRows.length; i++)
				{
					GameEngine.smTitleBarImageFont.drawString(graphics, textRows[i], SCREEN_WIDTH >> 1, yPixel, Graphics.BOTTOM|Graphics.HCENTER);
					yPixel += GameEngine.smTitleBarImageFont.getHeight() + 4;
				}
			}
		}
	    
	}
	
	public static int getTotalScore()
	{
		// Sums the per-level scores kept in smLevelScore.
		int score = 0;
		
		for(byte i=0; i<smLevelScore.length; i++)
		{
			score += smLevelScore[i];
		}
		
		return score;
	}
	
	private void menuUpdateSeeAchievementsScreen(MenuObject menu)
    {    	
    	// The title bar and the two box arrays are created on the first visit only. The boxes
    	// themselves are rebuilt on every visit, so their texts follow the current achievement
    	// state.
    	if(mTitleBoxes == null)
    	{
    		mTitleBoxes = new MenusScrollingTextbox[Tuner.ACHIEVEMENTS.length];
        	mTextBoxes = new MenusScrollingTextbox[Tuner.ACHIEVEMENTS.length];
        	mMenusTitleBars = new MenusTextField();
        	
        	mMenusTitleBars.setX(mTriviaMenuBg.getCollisionBoxValue(0, 2)+mTriviaMenuBg.getPivotX());
        	mMenusTitleBars.setY(mTriviaMenuBg.getCollisionBoxValue(0, 3)+mTriviaMenuBg.getPivotY());
        	mMenusTitleBars.setWidth(mTriviaMenuBg.getCollisionBoxValue(0, 4));
        	mMenusTitleBars.setHeight(mTriviaMenuBg.getCollisionBoxValue(0, 5));
        	mMenusTitleBars.setFont(mTitleFont);
    		mMenusTitleBars.setAlignment(Graphics.TOP|Graphics.HCENTER);
    		mMenusTitleBars.setText(Toolkit.getText(81));
    		
    	}
    	
    	// Each achievement gets its own title and text box
		for(byte i = 0; i < Tuner.ACHIEVEMENTS.length; i++)
		{			
			// The sprite frame has to match each achievement before its boxes are measured,
			// because the collision boxes used for layout come from the current frame.
			if(Statistics.getInstance().achievementCompleted(i))
			{
				mTriviaMenuBg.setAnimationFrame(0);
			}
			else
			{
				mTriviaMenuBg.setAnimationFrame(1);
			}
						
			mTitleBoxes[i] = new MenusScrollingTextbox();
			
			// Collision box 0 of the trivia background places the header, box 1 places each title
			// and box 2 places each text. Values 2 to 5 are x, y, width and height relative to the
			// pivot.
			mTitleBoxes[i].setX(mTriviaMenuBg.getCollisionBoxValue(1, 2)+mTriviaMenuBg.getPivotX());
			mTitleBoxes[i].setY(mTriviaMenuBg.getCollisionBoxValue(1, 3)+mTriviaMenuBg.getPivotY());
			mTitleBoxes[i].setWidth(mTriviaMenuBg.getCollisionBoxValue(1, 4));
			mTitleBoxes[i].setHeight(mTriviaMenuBg.getCollisionBoxValue(1, 5));
		
			mTextBoxes[i] = new MenusScrollingTextbox();

			mTextBoxes[i].setScrollingIcon(new SpriteObject(DavinciUtilities.loadAnimation(851976)));
			mTextBoxes[i].setScrollingBar(new SpriteObject(DavinciUtilities.loadAnimation(917566)));
			
			mTextBoxes[i].setX(mTriviaMenuBg.getCollisionBoxValue(2, 2)+mTriviaMenuBg.getPivotX());
			mTextBoxes[i].setY(mTriviaMenuBg.getCollisionBoxValue(2, 3)+mTriviaMenuBg.getPivotY());
			// The text box is 20 pixels wider than its collision box, with a 13-pixel margin
			// inside.
			mTextBoxes[i].setWidth(mTriviaMenuBg.getCollisionBoxValue(2, 4)+20);
			mTextBoxes[i].setHeight(mTriviaMenuBg.getCollisionBoxValue(2, 5));
			mTextBoxes[i].setMargin(13);			
			
			mTextBoxes[i].reset();
			// Title
			MenusTextField title = new MenusTextField();
			title.setFont(GameEngine.smSelectionImageFont);
			title.setWidth(mTriviaMenuBg.getCollisionBoxValue(1, 4));
			title.setText(Toolkit.getText(Tuner.ACHIEVEMENTS[i][2]));
			title.setX(0);
			title.setY(0);
			title.setAlignment(Graphics.TOP|Graphics.HCENTER);
			
			MenusTextField text = new MenusTextField();
			text.setFont(GameEngine.smTextImageFont);
			text.setWidth(mTriviaMenuBg.getCollisionBoxValue(2, 4));
			
			// A completed achievement shows its description text. An open one shows text 83 with
			// the achievement's amount formatted as money.
			if(Statistics.getInstance().achievementCompleted(i))			
			{
				text.setText(Toolkit.getText(Tuner.ACHIEVEMENTS[i][3]));				
			}
			else
			{				
				String[] param = new String[] {Utils.getMoneyToString(Tuner.ACHIEVEMENTS[i][1])}; 
				text.setText(Toolkit.replaceParameters(Toolkit.getText(83), param));
			}
			
			text.setX(0);
			text.setY(0);
			text.setAlignment(Graphics.TOP|Graphics.HCENTER);
			
			mTitleBoxes[i].addComponent(title);
			// Scrolling area
			mTextBoxes[i].addComponent(text);
			// The scroll range is the text height minus the box's y position.
			mTextBoxes[i].setScrollingAreaHeight(text.getHeight()-mTextBoxes[i].getY());
			mTitleBoxes[i].setScrollingAreaHeight(mTriviaMenuBg.getCollisionBoxValue(1, 5));
			
			MenuObject info = new MenuObject();
			// This is shown when menu item is clicked
			info.setScreen(1, 0, 0);
		    info.setSoftkey(5, 1);
			// Each achievement item gets an empty info submenu with soft key 5.
			menu.setSubMenuItem(i, info);
		}
		menu.setTitleBar(null, null, 0);
		menu.setSelectedItem(0);
		
		// Change select achievements menu window width
		menu.setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight() / 3);
		
    	// Skip first click so we don't cycle the objective menu item right after entering to this state
    	mSkipFirstClick = true;
    }
	
	private void loadTexts()
	{		
		// Fills the static text arrays the engine screens use, looking each one up by its constant
		// index.
		mLoadingText = Toolkit.getText(91);
		// Level Breifings
		smLevelBriefingStrings = new String[LEVEL_BRIEFING_STRING_AMOUNT];
		smLevelBriefingStrings[STRING_ID_LEVEL_BRIEFING_TITLE] = Toolkit.getText(255);		
		smLevelBriefingStrings[STRING_ID_LEVEL_BRIEFING_BONUS_TITLE] = Toolkit.getText(256);		
		smLevelBriefingStrings[STRING_ID_LEVEL_BRIEFING_GOAL_ARTIFACT] = Toolkit.getText(259);		
		smLevelBriefingStrings[STRING_ID_LEVEL_BRIEFING_GOAL_SURFACE] = Toolkit.getText(260);
		
		// Artifact screen
		smArtifactScreenStrings = new String[2];
		smArtifactScreenStrings[0] = Toolkit.getText(367);
		
		// Quest menu		
		smGameInfoStrings = new String[GAME_INFO_STRING_AMOUNT];		
		smGameInfoStrings[STRING_ID_GAME_INFO_MILESTONE] = Toolkit.getText(57);
		smGameInfoStrings[STRING_ID_GAME_INFO_DAYS_LEFT] = Toolkit.getText(60);
		smGameInfoStrings[STRING_ID_GAME_INFO_GOAL_ARTIFACT] = Toolkit.getText(87);
		smGameInfoStrings[STRING_ID_GAME_INFO_GOAL_DEPTH] = Toolkit.getText(89);
		smGameInfoStrings[STRING_ID_GAME_INFO_GOAL_MINERS] = Toolkit.getText(88);
		smGameInfoStrings[STRING_ID_GAME_INFO_GOAL_SURFACE] = Toolkit.getText(90);		
				
		// Pandora Strings
		smPandoraStrings = new String[Tuner.PANDORA_TIDS.length];
		
		for(byte i=0; i<Tuner.PANDORA_TIDS.length; i++)
		{
			smPandoraStrings[i] = Toolkit.getText(Tuner.PANDORA_TIDS[i]);
		}
		
		// Result screen strings
		smResultScreenStrings = new String[RESULT_SCREEN_STRING_AMOUNT];
		smResultScreenStrings[STRING_ID_RESULT_COMPLETE] = Toolkit.getText(339);
		smResultScreenStrings[STRING_ID_RESULT_INCOMPLETE] = Toolkit.getText(340);	
		smResultScreenStrings[STRING_ID_RESULT_GOLD_MINED] = Toolkit.getText(342);
		smResultScreenStrings[STRING_ID_RESULT_GOLD_TARGET] = Toolkit.getText(343);		
		smResultScreenStrings[STRING_ID_RESULT_MINERS_RESCUED] = Toolkit.getText(344);
		smResultScreenStrings[STRING_ID_RESULT_MINE_DEPTH] = Toolkit.getText(345);		
		smResultScreenStrings[STRING_ID_RESULT_ARTIFACT] = Toolkit.getText(346);		
		smResultScreenStrings[STRING_ID_RESULT_SURFACE] = Toolkit.getText(347);
		smResultScreenStrings[STRING_ID_RESULT_QUICK_TITLE] = Toolkit.getText(358);
		smResultScreenStrings[STRING_ID_RESULT_CHECKPOINT_GOLD] = Toolkit.getText(359);
		smResultScreenStrings[STRING_ID_RESULT_TOTAL_GOLD] = Toolkit.getText(360);
		smResultScreenStrings[STRING_ID_RESULT_METERS] = Toolkit.getText(361);		
		smResultScreenStrings[STRING_ID_RESULT_NEW_HIGHSCORE] = Toolkit.getText(362);

		smStatusScreenTitle = Toolkit.getText(341);
		
		smChoiceMenuStrings = new String[CHOICE_MENU_STRING_AMOUNT];
		smChoiceMenuStrings[0] = Toolkit.getText(84);
		smChoiceMenuStrings[STRING_ID_QUIT_CONFIRM] = Toolkit.getText(164);
				
		smRumorStrings = new String[RUMOR_STRING_AMOUNT];
		smRumorStrings[0]= Toolkit.getText(151);
		smRumorStrings[1]= Toolkit.getText(152);
		smRumorStrings[2]= Toolkit.getText(153);
		smRumorStrings[3]= Toolkit.getText(154);
		smRumorStrings[4]= Toolkit.getText(155);
		smRumorStrings[5]= Toolkit.getText(156);
		smRumorStrings[6]= Toolkit.getText(157);
		smRumorStrings[7]= Toolkit.getText(158);
		smRumorStrings[8]= Toolkit.getText(159);
				
		smBonusMineString = Toolkit.getText(160);
		smBonusMineUnlockedString = Toolkit.getText(161);
		
		smGeneralStrings = new String[GENERAL_STRING_AMOUNT];
		smGeneralStrings[STRING_ID_YES] = Toolkit.getText(7);		
		smGeneralStrings[STRING_ID_NO] = Toolkit.getText(8);
		
		smNumberSeparatorText = Toolkit.getText(92);		
		smCurrencyText = Toolkit.getText(93);
		smCoinSymbol = Toolkit.getText(455);
				
		// The engine is asked to load its own texts only if it exists.
		if(mGameEngine != null)
		{
			mGameEngine.loadTexts();
		}
	}
	
	public static boolean isCheatEnabled() {
		
		return false;
	}
	
	/**
	 * Draws the entrances from the biggest slot onward, wrapping around. Each is a rectangle
	 * topped by a half disc of the same width, shifted by half its stored offset, and a fixed
	 * small entrance is drawn last at the current offset.
	 */
	private void drawMineBackground(Graphics g)
	{
	    final int SCREEN_WIDTH = Toolkit.getScreenWidth(); 
	    final int SCREEN_HEIGHT = Toolkit.getScreenHeight();
	    
	    // On a 240-wide screen, the smallest entrance is 72 wide and 50 high. On a 320-high
	    // screen, the rectangles start at y 128.
	    final int DOOR_MAX_WIDTH = (SCREEN_WIDTH * 15) / 10;
	    final int DOOR_MAX_HEIGHT = (SCREEN_HEIGHT * 10 ) / 10;
	    final int DOOR_MIN_WIDTH = (SCREEN_WIDTH * 15 ) / 50;
	    final int DOOR_MIN_HEIGHT = (DOOR_MIN_WIDTH * 7 / 10) ;

	    final int MINE_ENTRANCE_MIN_POS_Y = (SCREEN_HEIGHT * 4) / 10;
	    
	    int i = mMineBackgroundBiggestDoorIndex;
	    int itemsPainted = -1;
	    
	    for (int index = 0; index < MINE_BACKGROUND_NUMBER_OF_DOORS; index++)
	    {
	    	int doorWidth = mMineBackgroundWidth[i];
	    	int doorHeight = (mMineBackgroundWidth[i] * 7) / 10;
	    	
	    	if(itemsPainted == -1)
	    	{
	    		itemsPainted = index;
	    	}
	    	
	    	// Calculate left top corner of the door
	    	int x = (SCREEN_WIDTH >> 1) - (doorWidth >> 1);
	    	x += mMineBackgroundX[i] / 2;
	    	int y = MINE_ENTRANCE_MIN_POS_Y ;
	    	y += mMineBackgroundY[i] / 2;
	    	
	    	// Colour runs from the start colour for the first entrance drawn to near the end
	    	// colour. The blend factor is index times 255 over 20, so index 0 gives 0 and index 19
	    	// gives 242.
	    	int color = Utils.interpolateRGB(MINE_BACKGROUND_START_COLOR, MINE_BACKGROUND_END_COLOR, index * 255 / MINE_BACKGROUND_NUMBER_OF_DOORS);
	    	g.setColor(color);
	    	g.fillRect(x, y, doorWidth, doorHeight);
	    	
	    	// Calculate left top corner of the rounded mine entrance
	    	y = MINE_ENTRANCE_MIN_POS_Y - (doorWidth / 2);
	    	// The half disc's bounding square begins half a width above the rectangle, so the
	    	// upper half it fills ends exactly on the rectangle's top edge.
	    	y += mMineBackgroundY[i] / 2;
	        
	    	// And finally draw rounded mine entrance
	        g.fillArc(x, y, doorWidth, doorWidth, 0, 180);
	        
	        i = (i + 1) % MINE_BACKGROUND_NUMBER_OF_DOORS;
	    }
	    
	    int x = (SCREEN_WIDTH >> 1) - (DOOR_MIN_WIDTH >> 1);
	    x += mMineBackgroundOffsetX / 2;
	    int y = MINE_ENTRANCE_MIN_POS_Y ;
	    y += mMineBackgroundOffsetY / 2;
	    
	    g.setColor(MINE_BACKGROUND_END_COLOR);
	    g.fillRect(x, y, DOOR_MIN_WIDTH, DOOR_MIN_HEIGHT);
	    y = MINE_ENTRANCE_MIN_POS_Y - (DOOR_MIN_WIDTH / 2);
	    y += mMineBackgroundOffsetY / 2;
	    g.fillArc(x, y, DOOR_MIN_WIDTH, DOOR_MIN_WIDTH, 0, 180);
	}
	
	/**
	 * Moves at most one slot per call to its target colour: the first slot, counted from the
	 * biggest, whose stored colour differs.
	 */
	private void updateMineBackgroundColor()
	{
		// Get index of the smallest door
		int i = mMineBackgroundBiggestDoorIndex;
		
		for (int index = 0; index < MINE_BACKGROUND_NUMBER_OF_DOORS; index++)
		{
			// The target blend is half the one drawMineBackground uses: index 19 gives 242 / 2 =
			// 121.
			int color = Utils.interpolateRGB(MINE_BACKGROUND_START_COLOR, MINE_BACKGROUND_END_COLOR, index * 255 / MINE_BACKGROUND_NUMBER_OF_DOORS / 2);
			
			if (color != mMineBackgroundColor[i])
			{
				mMineBackgroundColor[i] = color;
				break;
			}
			
			i = (i + 1) % MINE_BACKGROUND_NUMBER_OF_DOORS;
		}
	}
	
	private void updateMindeBackground(int dt)
	{
		// Time is accumulated so that each full 30 ms becomes one step and the rest carries over;
		// a 75 ms frame makes two steps and keeps 15.
		mMineBackgroundTime += dt;
		
		while (mMineBackgroundTime >= MINE_BACKGROUND_INCREASE_EVERY_X_MS)
		{
			updateMineBackgroundColor();
			
			mMineBackgroundTime -= MINE_BACKGROUND_INCREASE_EVERY_X_MS;
			
			// Increase width and height
			int i = mMineBackgroundBiggestDoorIndex;
			
			for (int j = 0; j < MINE_BACKGROUND_NUMBER_OF_DOORS; j++)
			{
				if (mMineBackgroundWidth[j] != 0)
				{
					// The growth per step depends on the position j counted from the biggest slot:
					// max(-2, 16 - j) + 3. That gives 19 for j 0, 3 for j 16, and 1 from j 18 on.
					final int how_much = MINE_BACKGROUND_NUMBER_OF_DOORS - j - 4;
					final int INCREASE_HOW_MUCH = Math.max(-2, how_much);
					mMineBackgroundWidth[i] += INCREASE_HOW_MUCH + MINE_BACKGROUND_INCREASE_HOW_MUCH;
				}
				
				i = (i + 1) % MINE_BACKGROUND_NUMBER_OF_DOORS;
			}
			
			// Move x-axis
			if (mMineBackgroundOffsetX > mMineBackgroundToOffsetX)
			{
				// Offsets move one unit per step toward their targets, so the entrance drifts
				// smoothly.
				mMineBackgroundOffsetX--;
			}
			else if (mMineBackgroundOffsetX < mMineBackgroundToOffsetX)
			{
				mMineBackgroundOffsetX++;
			}
			
			// Move y-axis
			if (mMineBackgroundOffsetY > mMineBackgroundToOffsetY)
			{
				mMineBackgroundOffsetY--;
			}
			else if (mMineBackgroundOffsetY < mMineBackgroundToOffsetY)
			{
				mMineBackgroundOffsetY++;
			}
		}
		
		int MINE_BACKGROUND_START_WIDTH = (Toolkit.getScreenWidth() * 15) / 50;
		
		mMineBackgroundAddDoorTimer -= dt;
		
		// The add timer carries the overshoot: a timer at -25 becomes 175, which keeps the average
		// spacing at 200 ms.
		if (mMineBackgroundAddDoorTimer <= 0)
		{
			mMineBackgroundAddDoorTimer += MINE_BACKGROUND_ADD_DOOR_TIME;
			
			// Put new mine entrance into array
			int i = mMineBackgroundBiggestDoorIndex;
			
			for (int j = 0; j < MINE_BACKGROUND_NUMBER_OF_DOORS; j++)
			{
				if (mMineBackgroundWidth[i] == 0)
				{
					mMineBackgroundWidth[i] = MINE_BACKGROUND_START_WIDTH;
					mMineBackgroundX[i] = mMineBackgroundOffsetX;
					mMineBackgroundY[i] = mMineBackgroundOffsetY;
					mMineBackgroundColor[i] = MINE_BACKGROUND_END_COLOR;
					
					break;
				}
				
				// No space found... make one by just replacing the biggest one
				if (j == MINE_BACKGROUND_NUMBER_OF_DOORS - 1)
				{
					// With no empty slot, the biggest entrance is reused as the new smallest, and
					// the biggest index advances by one around the ring.
					mMineBackgroundWidth[mMineBackgroundBiggestDoorIndex] = MINE_BACKGROUND_START_WIDTH;
					mMineBackgroundX[mMineBackgroundBiggestDoorIndex] = mMineBackgroundOffsetX;
					mMineBackgroundY[mMineBackgroundBiggestDoorIndex] = mMineBackgroundOffsetY;
					mMineBackgroundColor[mMineBackgroundBiggestDoorIndex] = MINE_BACKGROUND_END_COLOR;
					
					mMineBackgroundBiggestDoorIndex = (mMineBackgroundBiggestDoorIndex + 1) % MINE_BACKGROUND_NUMBER_OF_DOORS;
				}
				
				i = (i + 1) % MINE_BACKGROUND_NUMBER_OF_DOORS;
			}
		}
		
		if (mMineBackgroundOffsetX == mMineBackgroundToOffsetX)
		{			
			// After reaching its target, an axis picks a new one only when Utils.getRandom() % 100
			// is 0. A centred axis moves out to a random side at 20 plus a value modulo 50; an
			// offset axis returns to 0.
			if (Utils.getRandom() % 100 == 0)
			{
				if (mMineBackgroundToOffsetX == 0)
				{
					if ((Utils.getRandom() % 2 & 1) == 0)
					{
						mMineBackgroundToOffsetX = Utils.getRandom() % 50 + 20;
					}
					else
					{
						mMineBackgroundToOffsetX = -(Utils.getRandom() % 50) - 20;
					}
				}
				else
				{
					mMineBackgroundToOffsetX = 0;
				}
			}
		}
		
		if (mMineBackgroundOffsetY == mMineBackgroundToOffsetY)
		{
			if (Utils.getRandom() % 100 == 0)
			{
				if (mMineBackgroundToOffsetY == 0)
				{
					if ((Utils.getRandom() % 2 & 1) == 0)
					{
						mMineBackgroundToOffsetY = Utils.getRandom() % 50 + 20;
					}
					else
					{
						mMineBackgroundToOffsetY = -(Utils.getRandom() % 50) - 20;
					}
				}
				else
				{
					mMineBackgroundToOffsetY = 0;
				}
			}
		}
	}
	
	private void resetMineBackground()
	{
		// The arrays are created on the first call only; later calls reset the same arrays in
		// place.
		if (mMineBackgroundWidth == null)
		{
			mMineBackgroundWidth = new int[MINE_BACKGROUND_NUMBER_OF_DOORS];
			mMineBackgroundX = new int[MINE_BACKGROUND_NUMBER_OF_DOORS];
			mMineBackgroundY = new int[MINE_BACKGROUND_NUMBER_OF_DOORS];
			mMineBackgroundColor = new int[MINE_BACKGROUND_NUMBER_OF_DOORS];
		}
		
		for (int i = 0; i < MINE_BACKGROUND_NUMBER_OF_DOORS; i++)
		{
			// Every slot starts at the smallest width, with no offset and the end colour; the
			// timers, the biggest index and all offsets return to 0.
			mMineBackgroundWidth[i] = (Toolkit.getScreenWidth() * 15) / 50;
			mMineBackgroundX[i] = 0;
			mMineBackgroundY[i] = 0;
			mMineBackgroundColor[i] = MINE_BACKGROUND_END_COLOR;
		}
		
		mMineBackgroundAddDoorTimer = MINE_BACKGROUND_ADD_DOOR_TIME;
		mMineBackgroundBiggestDoorIndex = 0;
		mMineBackgroundTime = 0;
		mMineBackgroundToOffsetX = mMineBackgroundToOffsetY = mMineBackgroundOffsetX = mMineBackgroundOffsetY = 0;
	}
	
	private void initIPhonePauseMenus()
	{	
		// Builds the pause menu in IPhoneMainMenus menu 5. It runs during loading of state group
		// 2, once per load, and reads smQuickGameActivated at that moment.
		ImageFont[] buttonFonts =
		{
				GameEngine.smSelectionImageFont,
				GameEngine.smSelectionImageFont,
				GameEngine.smSelectionImageFont,
				GameEngine.smSelectionImageFont,
				GameEngine.smSelectionImageFont,
				GameEngine.smSelectionImageFont,
		};
		
		int [] buttonAnimations =
			{        			
				851974,
				851977,
		};
		
		ImageFont[] menuDescriptionFonts =
			{
					GameEngine.smSelectionImageFont,
					GameEngine.smTitleBarImageFont
		};
		
		mIPhoneMenus.initPauseMenus(
				// Background animation
				851975,
				buttonAnimations,
				851973,
	    		menuDescriptionFonts,
				buttonFonts,
				851976,
				917566
				);
				
		String [] onAndOffText = new String[2];
		onAndOffText[0] = Toolkit.getText(27);
		onAndOffText[1] = Toolkit.getText(28);
		
		int musicValue;
		// As in the main menu, 1 marks muted music and 0 marks music on.
		if( Toolkit.getMusicVolume() == 0 )
		{
			musicValue = 1;
		}
		else
		{
			musicValue = 0;
		}
		
		mIPhoneMenus.setMenuItem(5, Toolkit.getText(40), 26, 1, null, -1, -1, null, null);
		
		// The confirmation array is reused, with its second entry changed before each later
		// setMenuItem call.
		String[] confirmationTexts = {Toolkit.getText(20), Toolkit.getText(41)};
		int[] yesAndNoButtons = new int[2];
		yesAndNoButtons[0] = 16;
		yesAndNoButtons[1] = 17;
		
		mIPhoneMenus.setMenuItem(5, Toolkit.getText(77), 34, 1, null, -1, -1, confirmationTexts, yesAndNoButtons);
		// The item with event 33 is added only outside the quick game; eventOccurred handles event
		// 33 by moving the engine to game state 7.
		if(!smQuickGameActivated)
		{
			confirmationTexts[1] = Toolkit.getText(164);
			mIPhoneMenus.setMenuItem(5, Toolkit.getText(56), 33, 1, null, -1, -1, confirmationTexts, yesAndNoButtons);
		}
		mIPhoneMenus.setMenuItem(5, Toolkit.getText(26), 105, 3, onAndOffText, -1, musicValue, null, null);
		
		if( Toolkit.getSoundEffectVolume() == 0 )
		{
		}
		
		// The last item uses event 11, which eventOccurred turns into IPhoneMainMenus state 15
		// only while smGoToPremium is set.
		confirmationTexts[1] = Toolkit.getText(39);
		mIPhoneMenus.setMenuItem(5, Toolkit.getText(6), 11, 1, null, -1, -1, confirmationTexts, yesAndNoButtons);
	}
}
