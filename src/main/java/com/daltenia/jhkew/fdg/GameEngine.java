package com.daltenia.jhkew.fdg;

import com.pelvario.TapjoyButton;
import com.pelvario.common.TapjoyConfig;
import com.sumea.levelfactory.plugin.LevelDataProvider;

public class GameEngine {
	public static final int ACTION_MOVE = 0;	
	public static final int ACTION_MOVE_COST_PER_ITEM_IN_INVENTORY = 1;	
	public static final int ACTION_CLIMB_ROPE = 2;
	public static final int ACTION_USE_ELEVATOR = 3;
	public static final int ACTION_DIGG_VEIN_TINY = 4;
	public static final int ACTION_DIGG_VEIN_SMALL = 5;
	public static final int ACTION_DIGG_VEIN_MEDIUM = 6;
	public static final int ACTION_DIGG_VEIN_MODERATE = 7;
	public static final int ACTION_DIGG_VEIN_LARGE = 8;
	public static final int ACTION_DIGG_VEIN_BIG = 9;
	public static final int ACTION_DIGG_VEIN_HUGE = 10;
	public static final int ACTION_DIGG_DIAMONDS_SMALL = 11;
	public static final int ACTION_DIGG_DIAMONDS_LARGE = 12;
	public static final int ACTION_MINING_ROCK_SMALL = 13;
	public static final int ACTION_MINING_ROCK_MEDIUM = 14;
	public static final int ACTION_MINING_ROCK_LARGE = 15;
	public static final int ACTION_MINING_GRAVEL = 16;
	public static final int ACTION_PURCHASE_ITEM = 17;
	
	public static final int ACTION_USE_EXPLOSIVE = 18;
	
	/**
	 * Count of the action ids 0 to 18 above. A new action must take the next id, and this value
	 * must be raised to match.
	 */
	public static final int ACTION_NUMBER = 19;
	
	// screen shake
	public static final int SHAKE_DURATION_COLLAPSE = 1000;
	public static final int SHAKE_DURATION_VIBRATION_COLLAPSE = 1000;
	public static final int SHAKE_DURATION_EXPLODE = 1000;
	public static final int SHAKE_DURATION_VIBRATION_EXPLODE = 1000;
	public static final int SHAKE_X = 4;
	public static final int SHAKE_Y = 4;
	public static final int EARTHQUAKE_DURATION = 3000;
	public static final int EARTHQUAKE_VIBRATION_DURATION = 1000;
	
	/////////////////
	// level stuff //
	/////////////////
	
	/* camera scrolling constants */
	private static final int CAMERA_SPEED = 1;
	public static final int SCROLL_MAP_PIXELS = 1;
	/**
	 * Together with SCROLL_MAP_PIXELS this gives 1 pixel every 5 ms, about 200 pixels per second.
	 */
	public static final int SCROLL_MAP_EVERY_MS = 5;

	/* other level objects entities */
	private static final int NUMBER_OF_WALKS_IN_A_ROW_TO_TAKE_A_TURN = 5;
	
	public static LevelMine smLevel = null;
	
	/* level goals */	
	private static final byte LEVEL_GOAL_AMOUNT = 8;		
	private static final byte LEVEL_GOAL_CELL_AMOUNT = 4;
	private static final byte LEVEL_GOAL_ARRAY_CELL_TYPE = 0;
	private static final byte LEVEL_GOAL_TYPE_NONE = -1;
	private static final byte LEVEL_GOAL_TYPE_GOLD = 0; 		
	private static final byte LEVEL_GOAL_TYPE_DEPTH = 1;
	private static final byte LEVEL_GOAL_TYPE_MINERS = 2;	
	
	// optional goals
	private static final byte LEVEL_GOAL_TYPE_TOTAL_GOLD = 6;
	/**
	 * The ids are not declared in numeric order (6, 4, 5, then 3 and 7 below); each must stay
	 * unique and below LEVEL_GOAL_AMOUNT.
	 */
	private static final byte LEVEL_GOAL_TYPE_REACH_SURFACE = 4;
	private static final byte LEVEL_GOAL_TYPE_CHECK_POINT_GOLD = 5;
	// level goals provoked by artifacts
	private static final byte LEVEL_GOAL_TYPE_ARTIFACT = 3; 
	// quick game goal
	private static final byte LEVEL_GOAL_TYPE_QUICK_GAME_DEPTH = 7;
	
	private static final byte LEVEL_GOAL_ARRAY_CELL_COUNTER = 1;
	private static final byte LEVEL_GOAL_ARRAY_CELL_ACHIEVED = 2;
	private static final byte LEVEL_GOAL_ARRAY_CELL_GOAL = 3;
	
	/**
	 * One row for each goal type id 0 to 7, so LEVEL_GOAL_AMOUNT must grow with any new type id.
	 * The inner index is one of the LEVEL_GOAL_ARRAY_CELL_* values 0 to 3. LEVEL_GOAL_TYPE_NONE
	 * (-1) is not a valid row index.
	 */
	private int [][] mLevelGoalValues = new int [LEVEL_GOAL_AMOUNT][LEVEL_GOAL_CELL_AMOUNT];
	
	/**
	 * Sizes both milestone arrays; three display strings go with it. Changing it means changing
	 * those strings as well.
	 */
	private static final int MILESTONES_NUMBER = 3;
	private int mCurrentGoldMilestone;
	private int mNumberOfCheckPointsPassed;
	private int []mGoldMilestoneValues = new int [MILESTONES_NUMBER];
	private int []mGoldMilestoneStarTime = new int [MILESTONES_NUMBER];
	private boolean mShowGoldMilestone;
	private String mMilestone1String, mMilestone2String, mMilestone3String;
	private String mLevelGoalDepthString, mLevelGoalGoldTargetString;

	private String mLevelGoalMinersString, mLevelGoalTotalGoldString, mLevelGoalCheckPointGoldString, mLevelGoalGoldString;

	/**
	 * Game state ids. GS_NONE is -1, outside the 0 to 15 range used by real states.
	 */
	public static final int GS_NONE = -1;
	public static final int GS_GAME = 0;
	public static final int GS_PLAY_MOVE_CHARACTER = 1;
	public static final int GS_PLAY_SCROLL = 2;
	public static final int GS_SHOP = 3;
	public static final int GS_SUPPLY = 4;
	public static final int GS_LEVEL_BRIEFING_SCREEN = 5;
	public static final int GS_STARTUP_SCREEN = 6;
	public static final int GS_RESULT_SCREEN = 7;
	public static final int GS_BACK_TO_SHOP_FADE_OUT = 8;
	public static final int GS_BACK_TO_SHOP_FADE_IN = 9;
	public static final int GS_PANDORA_BOX_PANEL = 10;
	public static final int GS_QUICK_GAME_OVER = 11;
	public static final int GS_ASK_IF_PLAYER_WANNA_LEAVE_LEVEL = 12;
	public static final int GS_PANDORA_BOX_GOLD_SENSE = 13;
	public static final int GS_ASK_IF_PLAYER_WANNA_LEAVE_LEVEL_WITH_YES_NO_KEYS = 14;
	public static final int GS_HELP = 15;
	
	private static final int QUICK_GAME_SCORE_MULTIPLIER_SHOW_TIME = 3000;
	private static final int QUICK_GAME_HUD_Y = 5;
	
	private int mGameState;
	private int mNextGameState;
	private boolean mQuickGameIntroShown;
	private boolean mQuickGameBestScore;
	private int mQuickGameScore;
	private int mQuickGameScoreMultiplierShowTime;
	private int mQuickGameTime;
	
	// textbox
	private TextBoxes mTextBox;
	
	LevelDataProvider dataProvider;
	ObjectLinkFogofwar[] fogOfWarInfos;
	TileManager tileManager;

	private int mStarWidth;
	private int[] mStarCoordinates;
	
	private int mStateTimer;
	   
	// ZOOM ZOOM...
    private int mZoomTimer;
    private static final int ZOOM_VALUE = 250;
    private static final int ZOOM_TIME = 500;
    private static final boolean USE_LEVEL_ZOOM = false;
    private boolean mZoomIn;
    
    
    private static final int FADING_DURATION = 500;
    private static final int TEXT_BOX_APPEAR_DURATION = 1000;
    
	// textbox
	public static boolean smStringNumberFoundFromCache;
	private boolean mForceOkTextBox;
	private int mTextBoxTimer;
	
	public int mCurrentLevel; 
	public int oldLayerWidth;

	private boolean[] mPandoraAllowedEffects;
	private int[] mTutorialType;
	
	// level size
	public int levelHeight;
	public int levelWidth;
	private GraphicsBuffer mGraphicsBuffer;
	private MenuObject mInfoBox;
	
	private int mPandoraType;
	
	private static final int TICKER_SPEED = 150;
	
	public static boolean smArtifactFound;	
	public static boolean smLoadingOver;

	private boolean mReturningFromPause;	
	public static boolean mAddMoneyInBackPackWhenParticleDies;
	private int mHudNumberOfGoldChunksToCash;
	private int mHudMoneyTimer;
	private int mMoneyToHudTimer;
	public static int mMoney;
	public static int mMoneyToReach;
	public static int smSpendMoneyInShop;
	
	
	private int mTurnsLeft;
	private boolean mBonusGoalsFoundMiners;
	private boolean mBonusGoalsFoundDepth;
	private boolean mBonusGoalsFoundArtifact;
	private boolean mBonusGoalsFoundSurface;
	private boolean mMineDepthReached;
	private boolean mSurfaceReached;
	private boolean mShowEndLevelChoice;
	private byte mLevelStars;
	private int mLevelStarsCounter;

	// level contents and helpers
	private Inventory mInventory;
	private Items mItems;
	private Dynamite mDynamites;
	private Shop mShop;
	private CharacterInfo mCharacterInfo;
	private int mCharacterInfoNextTid;
	private LavaIceGas mLavaIceGas;
	private ParticleSystem mParticles;
	private Players mPlayer;
	private Collapses mCollapses;
	private Creatures mCreatures;
	private int mCreatureCreationTimer;
	private boolean mOneBatHasAlreadyBeenCreated;
	private ScrollingMap mScrollingMap;
	private ShortPath mShortPath;
	public ArtifactScreen mArtifactScreen;
	private boolean mCheatsEnabled;

	public void loadTexts(){
		// mInventory is created only in load step 0, so a call made before that step has run does
		// nothing.
		if (mInventory!= null){
			mInventory.loadTexts();
		}
	}
	
	private static final int TEXT_AREA_MARGIN = 3;
	/**
	 * These are computed once, when the class is first loaded, from the screen size at that
	 * moment. Integer division truncates: on a 320x480 screen W=240, X=40, H=288 and Y=105, so the
	 * box ends at 393, about 82% of the height.
	 */
	public static int smTextAreaW = Toolkit.getScreenWidth() * 75 / 100;
	public static int smTextAreaH = Toolkit.getScreenHeight() * 60 / 100;
	/**
	 * Centres the text area horizontally by splitting the leftover width evenly between both
	 * sides.
	 */
	public static int smTextAreaX = (Toolkit.getScreenWidth() - smTextAreaW) / 2;
	public static int smTextAreaY = Toolkit.getScreenHeight() * 22 / 100;

	// walking destination states
	private static final int WALKING_STATE_NONE = 0;
	private static final int WALKING_STATE_MOVE_DESTINATION = 1;
	private static final int WALKING_STATE_DESTINATION_CHOSEN = 2;
	private static final int WALKING_STATE_GO_TO_DESTINATION = 3;
	private int mWalkingDestinationState;
	private int mWalkingDestinationX;
	private int mWalkingDestinationY;
	private int mNumberOfWalksInARow;
	static int walkingDestinationPressTileX;
	static int walkingDestinationPressTileY;
	static long walkingDestinationPressTime;

	// directions
	public static final int DIRECTION_UP = 0;
	public static final int DIRECTION_DOWN = 2;
	public static int DIRECTION_RIGHT = 1;
	public static int DIRECTION_LEFT = 3;

	private int mFadeTimer;
	

	private static final int SELECTED_TILE_SPEED = 40;
	private int mSelectedTileFPX;
	private int mSelectedTileFPY;
	private int mSelectedTileX;
	private int mSelectedTileY;

	// camera
	private int mCameraDepthMapX;
	private int mCameraDepthMapY;
	private int mCameraDestX;
	private int mCameraDestY;
	private int mCameraX;
	private int mCameraY;

	// touch and drag
	private int mDragX;
	private int mDragY;
	private boolean mTouchDidWeDrag;
	private int mTouchNumberPixelsDragged;
	private boolean mTouchPressed;
	
	private int mStaminaWarningCounter;

	private boolean mPlayerHurtThisTurn;

	public boolean mShowMineStatus;

	public static int smBackpackType;
	public static final int BACKPACK_HUGE = 3;
	public static final int BACKPACK_BIG = 2;
	public static final int BACKPACK_MEDIUM = 1;
	public static final int BACKPACK_SMALL = 0;
	private static final byte TEXTBOX3_TOP_HEADER = 0;
	private static final byte TEXTBOX3_TOPLEFT_HEADER = 1;
	private static final byte TEXTBOX3_TOPRIGHT_HEADER = 2;
	private static final byte TEXTBOX3_BOTTOM = 3;
	private static final byte TEXTBOX3_BOTTOMLEFT = 4;
	private static final byte TEXTBOX3_BOTTOMRIGHT = 5;
	private static final byte TEXTBOX3_LEFT = 6;
	private static final byte TEXTBOX3_RIGHT = 7;
	private SpriteObject [] mTextbox3Graphics;

	// graphics
	private SpriteObject mGraphicalBackground;
	private SpriteObject mPandoraBoxGood;
	private SpriteObject mPandoraBoxBad;
	private SpriteObject mPandoraBoxPanelClose;
	private SpriteObject mPandoraBoxPanelOpen;
	private SpriteObject mExplosionPreview;
	private SpriteObject mCantBuildPreview;
	private SpriteObject mSupportPreview;
	private SpriteObject mInsideShopPreview;
	private SpriteObject mBackpackHighlight;
	private SpriteObject mBackpackFullHighlight;
	private SpriteObject mTrappedMinerSprite;
	private SpriteObject mHudGoalAppear;
	private SpriteObject mHudGoalDisappear;
	private SpriteObject mQuickGameCheckPointTile;
	private SpriteObject mQuickGameCheckPointActivated;
	private SpriteObject mQuickGameCheckPointUnActivated;
	private SpriteObject mHudTurnsMeter;
	private SpriteObject mHudTurnsMeterFilled;
	private SpriteObject mHudMoneyBar;
	private SpriteObject mHudMoneyBarExpences;
	private SpriteObject mHudMoneyBarFilled;
	private SpriteObject mTutorialMarker;

	// hud backpack and numbers
	public static SpriteObject mHudBackpack;
	public static SpriteObject mHudBackpackClose;
	public static SpriteObject mHudBackpackOpen;
	public static SpriteObject mHudBackpackGold;
	public static SpriteObject mHudBackpackFull;
	public static SpriteObject mHudBackpackMask;
	public static SpriteObject mHudNumbersBig;
	public static SpriteObject mHudNumbersBigRed;
	public static SpriteObject mHudNumbersSmall;

	// walking on-screen arrows
	private SpriteObject mScrollingArrowUp;
	private SpriteObject mScrollingArrowDown;
	private SpriteObject mScrollingArrowLeft;
	private SpriteObject mScrollingArrowRight;
	private SpriteObject mScrollingArrowUpPressed;
	private SpriteObject mScrollingArrowDownPressed;
	private SpriteObject mScrollingArrowLeftPressed;
	private SpriteObject mScrollingArrowRightPressed;

	// walking destination point
	private SpriteObject mWalkingDestinationSprite;
	private SpriteObject mWalkingDestinationSpriteConfirm;
	private SpriteObject mWalkingDestinationSpriteDisappear;

	// result screen
	private static final byte RESULT_SCREEN_LINE_LEFT = 0;
	private static final byte RESULT_SCREEN_LINE_TILE = 1;
	private static final byte RESULT_SCREEN_LINE_RIGHT = 2;
	private static final byte RESULT_SCREEN_RESULT_BGR_1 = 3;
	private static final byte RESULT_SCREEN_RESULT_BGR_2 = 4;
	private static final byte RESULT_SCREEN_MANDY_HAPPY_RIGHT = 5;
	private static final byte RESULT_SCREEN_MANDY_FAILURE = 6;
	private SpriteObject mResultScreenStarGraphic;
	private SpriteObject[] mResultScreenGraphics;
	private int[] mResultScreenStarGraphicTimers;
	private int mResultScreenTimer;
	
	private int [] mPreviewTiles;
	private int mPreviewTilesNumber;
	/**
	 * Upper bound on the number of preview tiles; mPreviewTilesNumber is the count actually in
	 * use.
	 */
	private static final int PREVIEW_TILES_MAX_SIZE = 20;
	private int mKeys;
	/**
	 * Each mask is a separate bit (1, 2, 4, 8, 16), so several keys can be held in mKeys at once
	 * and tested with a bitwise AND.
	 */
	public static final int KEY_RIGHT_MASK = 2;
	public static final int KEY_LEFT_MASK = 1;
	public static final int KEY_DOWN_MASK = 8;
	public static final int KEY_UP_MASK = 4;
	public static final int KEY_ACTION_MASK = 16;
	
	public static ImageFont smSimpleImageFont;
	public static ImageFont smTextImageFont;
	public static ImageFont smTitleBarImageFont;
	public static ImageFont smSelectionImageFont;
	public static ImageFont smAdditionalTextImageFont;
	
	private static final byte BRIEFING_SCREEN_STAR = 0;
	private static final byte BRIEFING_SCREEN_LINE_LEFT = 1;
	private static final byte BRIEFING_SCREEN_LINE_TILE = 2;
	private static final byte BRIEFING_SCREEN_LINE_RIGHT = 3;
	private SpriteObject[] mBriefingScreenGraphics;
	
	private boolean mPressingScrollingArrowRight;
	private boolean mPressingScrollingArrowUp;
	private boolean mPressingScrollingArrowDown;
	private boolean mPressingScrollingArrowLeft;

	public GameEngine() {
		// Goal strings start out empty rather than null.
		mLevelGoalMinersString = "";
		mLevelGoalDepthString = "";
		mLevelGoalTotalGoldString = "";
		mLevelGoalCheckPointGoldString = "";
		mLevelGoalGoldString = "";
		mLevelGoalGoldTargetString = "";
		// These are static, so building a new engine also resets the loading flag and the backpack
		// type (0 is BACKPACK_SMALL) for all other users.
		smLoadingOver = false;
		mArtifactScreen = new ArtifactScreen();
		smBackpackType = 0;
	}

	public int getLoadingCount() {
		return 18;
	}

	public int getGameState() {
		return mGameState;
	}

	// creates the engine's helpers one loading step at a time
	public void load(int step) {
		// Only steps 0 to 6 do any work; every other step up to getLoadingCount() falls to the
		// default branch and does nothing, so those calls are harmless no-ops.
		switch (step) {
			case 0:
				// The null check keeps an inventory that already exists when loading runs again,
				// so its contents are not replaced; only a freshly created inventory is handed to
				// TapjoyConfig.
				if (mInventory == null) {
					mInventory = new Inventory();
					TapjoyConfig.getTJCConfig();
					TapjoyConfig.setMInventory(mInventory);
				}
				break;
			case 1:
				mDynamites = new Dynamite();
				break;
			case 2:
				// Unlike step 0, this step has no guard: every run creates a new Shop and
				// registers it with TapjoyConfig, replacing the earlier one.
				mShop = new Shop();
				TapjoyConfig.getTJCConfig();
				TapjoyConfig.setMShop(mShop);
				break;
			case 3:
				// character info survives a pause
				if (!mReturningFromPause) {
					mCharacterInfo = new CharacterInfo();
				}
				break;
			case 4:
				mLavaIceGas = LavaIceGas.getInstance();
				break;
			case 5:
				mParticles = new ParticleSystem(0);
				break;
			case 6:
				initGraphics();
				break;
			default:
				break;
		}
	}
	
	public static int smPreviouslyDrawnNumberAsNumber[];
	public static String smPreviouslyDrawnNumberAsString[];
	public static String smGeneralStringSymbolNumbers[];
	
	private static final int GAME_INFO_TIME = 5000;
	private static final int GAME_INFO_BOX_X = 5;
	private int mGameInfoTimer;
	private static int staminaPurchased = 0;
	private static final int GAME_INFO_BASIC_SPEED = 30;
	/**
	 * Static, so all engine instances share these three slots.
	 */
	private static String[] mGameInfoStack = new String[3];
	
	private MenuObject mGameInfoText;
	private int mGameInfoSpeed;
	private int mGameInfoTextFPY;

	private static final int MARGIN_BETWEEN_NUMBERS = 0;
public int mScreenShakeDuration;

	private byte mSupplyBoxAnimationState;
	private static final byte SUPPLY_BOX_ANIMATION_FADE_IN = 1;
	private static final byte SUPPLY_BOX_ANIMATION_FADE_OUT = 2;
	private static final byte SUPPLY_BOX_ANIMATION_NONE = 0;
	private SpriteObject mSupplyBoxFadeInGraphic;
	private SpriteObject mSupplyBoxFadeOutGraphic;
	TapjoyConfig mTJObj = null;
	
	
	
	private static final int HUD_MONEY_ANIMATION_TIME = 500;
	public static TapjoyButton showVGBtn;
	public static int showVGBtnXDefault = 52;
	public static int showVGBtnYDefault = 282;
/**
 * Copied from the defaults once, when the class is loaded. Changing a default later does not move
 * the button, and moving the button does not change the default.
 */
public static int showVGBtnX = showVGBtnXDefault;
public static int showVGBtnY = showVGBtnYDefault;
	
private int [] mActionsTurnCost;
    private static boolean firstPressed = false;
    private static boolean secondPressed = false;
	
    private static boolean scrollingTheMap = false;
    private static int previousMApDragX = 0;
    private static int previousMApDragY = 0;
    private static int mapScrollingTreshold = 100;
    private static long timeSinceMapScrollingState = 0L;
    private boolean mUpdateSoftKeys;
    private boolean mUpdateBackground;
    private int mPressedSK = -1;
    private boolean mBackPackHover;
    private boolean mInventoryAutoOpen;
    public static boolean isGoingToShopFromOptMenu = false;
	public static String smGeneralStringSymbolComma = ",";
	public static String smGeneralStringSymbolDollar = "$";
	public static int NUMBER_STRING_CACHE_ARRAY_LENGTH = 10;
	public static final int MOVEMENT_SHIFT = 7;
	private int mDaysLeft;
	private boolean mIsPandoraGood;
	/**
	 * Matches the event ids 0 to 7, including PANDORA_BOX_SHOP_JINXED (7); the other ids are
	 * declared further down.
	 */
	public static final int PANDORA_NUMBER_EVENTS = 8;
	public static final int PANDORA_BOX_SHOP_JINXED = 7;	
	private int mPandoraJinxedTurnsLeft;
	private int mShopSalesTurnsLeft;
	private boolean mShopForceMineUpgradeDraw;
	private int mShopForceObjectActivationWhenEnter;
	private int mShopTimeToShowDepthMapRevealed;
	private static final int MIN_UPDATE_TIME = 16;
	private static final int MAX_UPDATE_TIME = 333;
	
	private int mUpdateTimer;
private int [][] mTrappedMiners;
private int mRescuedTrappedMinerIndex;
private static final byte TRAPPED_MINER_CELL_X = 0;
private static final byte TRAPPED_MINER_CELL_Y = 1;
private static final byte TRAPPED_MINER_CELL_FOUND = 2;
/**
 * Length of one mTrappedMiners entry, which is indexed by the X, Y and FOUND cells 0 to 2.
 */
private static final byte TRAPPED_MINER_CELL_AMOUNT = 3;

	// tile reveal
	private int mRevealTileCounter = 0;
	private int mRevealTileTimer = 0;
	private int[] mRevealTileArray = null;
	
	private String mPandoraString;
	/**
	 * Event ids 0 to 11 must stay unique; EVENT_NONE is 0.
	 */
	public static final int EVENT_NONE = 0,
				EVENT_PAUSED = 	1,
				EVENT_COMPLETED = 2,
				EVENT_QUIT_QUICK_GAME = 3,
				EVENT_REPLAY_QUICK_GAME = 4,
				EVENT_SKIP = 5,
				EVENT_BACK_TO_MAIN_MENU = 6,
				EVENT_PANDORA_BOX = 7,
				EVENT_ARTIFACT = 8,
				EVENT_SUPPLY_BOX = 9,
				EVENT_LITE_VERSION_COMPLETED = 10,
				EVENT_QUIT_CLUB_BONUS_LEVEL = 11;
public static final int PANDORA_BOX_EARTQUAKE = 0,
				PANDORA_BOX_MEMORY_LAPSE = 1,
				PANDORA_BOX_GOLD_SENSE = 2,
				PANDORA_BOX_JEWEL = 3,
				PANDORA_BOX_SHOP_SALES = 4,
				PANDORA_BOX_FREE_DAY = 5,
				PANDORA_BOX_SHOP_PRICE_HIKE = 6;
	
	public static final boolean LITE_VERSION = false;
	public final static int GAME_ENGINE_LOADING_COUNT = 8;
	public final static int GAME_ENGINE_LOADING_COUNT_INIT_LEVEL = 10;
	private static final int TUTORIAL_TYPE_INFINTE = 0;
	private static final int TUTORIAL_TYPE_END_AFTER_ACTION = 1;
	private static final int TUTORIAL_TYPE_END_LEVEL = 2;
	private int mCurrentTutorial;
	private int[] mTutorialIndex;
	private int[] mTutorialKeys;
	private int mTutorialPausePlayer;
	private boolean[] mTutorialStayOnScreen;
	private String[] mTutorialStrings;
	private int mHelpScreenPage;
	private int mHelpStateBefore;
	private SpriteObject mQuickGameMultiplier;
	private SpriteObject mQuickGameMultiplierFont;
	private SpriteObject mQuickGameScoreIcon;
	private SpriteObject mQuickGameTimeIcon;
	private SpriteObject mHudGradient;
	
}
