/*
 * Runs one mine level, from loading through play to the result screen. The load steps create the
 * helpers and sprites, initLevel then builds the level in numbered steps, and after that
 * logicUpdate and doDraw are called every frame. State changes are queued with changeGameState and
 * applied at the start of the next logicUpdate, which then dispatches on mGameState to the shop,
 * result, reveal or mining code. Key handlers record held keys in mKeys and soft keys in
 * mPressedSK for updateKeys to consume, while touch drives walking and map dragging. Money is a
 * real total, mMoneyToReach, that the displayed mMoney catches up to; stamina is mDaysLeft * 40 +
 * mTurnsLeft.
 */
package com.daltenia.jhkew.fdg;

import android.content.Context;
import android.util.Log;
import com.pelvario.TapjoyButton;
import com.pelvario.common.TapjoyConfig;
import com.pelvario.common.bean.Tool;
import com.pelvario.offers.TapjoyOffers;
import com.sumea.levelfactory.plugin.LevelDataProvider;
import javax.microedition.lcdui.Graphics;

/**
 * Class used as the main part of the game
 */
public class GameEngine {
	/**
	 * Action ids index mActionsTurnCost, which initLevel step 6 fills from the level's turn costs.
	 * doAction also uses the value returned by mPlayer.move as such an index, so the digging and
	 * mining ids 4 to 10 and 13 to 16 make the player hold their cost until logicUpdate charges
	 * it. ACTION_NUMBER is the array length.
	 */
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
	
	/**
	 * useInventoryItem calls doAction with this id right after placing dynamite, so the blast and
	 * its turn cost happen in one step.
	 */
	public static final int ACTION_USE_EXPLOSIVE = 18;
	
	public static final int ACTION_NUMBER = 19;
	
	// screen shake
	public static final int SHAKE_DURATION_COLLAPSE = 1000;
	/**
	 * Shake and vibration lengths are in milliseconds. doAction and countTurns pass 1000 as
	 * literals, and the collapse effect of a Pandora box passes 3000 and 1000, the same pair as
	 * the earthquake values.
	 */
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
	/**
	 * scrollTheMap applies these as literals: for every whole 5 ms in mStateTimer the camera moves
	 * 1 pixel. So 23 ms of held arrow moves 4 pixels and leaves 3 ms for the next frame.
	 */
	public static final int SCROLL_MAP_PIXELS = 1;
	public static final int SCROLL_MAP_EVERY_MS = 5;

	/* other level objects entities */
	private static final int NUMBER_OF_WALKS_IN_A_ROW_TO_TAKE_A_TURN = 5;
	
	/**
	 * Static so other classes can read the level being played. initLevel step 2 creates it, and
	 * the goal, stamina, briefing and creature code all read its getters.
	 */
	public static LevelMine smLevel = null;	// Level to be played.
	
	/* level goals */	
	private static final byte LEVEL_GOAL_AMOUNT = 8;		
	/**
	 * Each goal row has four cells, addressed by the LEVEL_GOAL_ARRAY_CELL constants: type,
	 * running counter, achieved value and target.
	 */
	private static final byte LEVEL_GOAL_CELL_AMOUNT = 4;
	private static final byte LEVEL_GOAL_ARRAY_CELL_TYPE = 0;
	private static final byte LEVEL_GOAL_TYPE_NONE = -1;
	/**
	 * Goal type numbers stored in cell 0 of a goal row; -1 marks an empty row. The optional and
	 * quick-game types below continue the same numbering, and drawStatusScreen chooses each row's
	 * label by this value.
	 */
	private static final byte LEVEL_GOAL_TYPE_GOLD = 0; 		
	private static final byte LEVEL_GOAL_TYPE_DEPTH = 1;
	private static final byte LEVEL_GOAL_TYPE_MINERS = 2;	
	
	// optional goals
	private static final byte LEVEL_GOAL_TYPE_TOTAL_GOLD = 6;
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
	 * These repeat the goal type numbers and serve both as types and as row indexes, because
	 * setLevelValues puts each goal in the row equal to its type: depth in row 1, miners in row 2,
	 * and so on.
	 */
	public static final int LEVELGOAL_MINERS = 2;
	public static final int LEVELGOAL_DEPTH = 1;
	public static final int LEVELGOAL_ARTIFACT = 3;
	public static final int LEVELGOAL_SURFACE = 4;
	public static final int LEVELGOAL_GOLD = 6;
	public static final int LEVELGOAL_CHECKPOINT = 5;
	
	/**
	 * Eight goal rows. Row 0 always holds the gold goal, and rows 1 to 4 hold depth, miners,
	 * artifact and surface when the level has them. In quick games drawStatusScreen rewrites row 3
	 * as the depth-reached row (type 7) on every draw.
	 */
	private int [][] mLevelGoalValues = new int [LEVEL_GOAL_AMOUNT][LEVEL_GOAL_CELL_AMOUNT];
	
	/**
	 * Three gold thresholds give one, two and three stars. mGoldMilestoneValues[2] also sets the
	 * full length of the HUD money bar.
	 */
	private static final int MILESTONES_NUMBER = 3;
	private static final int MILESTONE_ELEMENTS = 3;
	/**
	 * Index of the next milestone not yet reached, 0 to 3. updateMilestones moves it at most one
	 * step per call as money rises or falls.
	 */
	private int mCurrentGoldMilestone;
	/**
	 * Quick-game checkpoints crossed. The score multiplier is this value plus one, and each
	 * crossing shrinks the time bonus of the next checkpoint by one second.
	 */
	private int mNumberOfCheckPointsPassed;
	private int []mGoldMilestoneValues = new int [MILESTONES_NUMBER];
	/**
	 * Per-star HUD animation clock. Positive values count up through the appear animation,
	 * negative values count down through the disappear animation, and 0 means the star is idle.
	 * updateHud advances and caps them.
	 */
	private int []mGoldMilestoneStarTime = new int [MILESTONES_NUMBER];
	private boolean mShowGoldMilestone;
	private String mMilestone1String, mMilestone2String, mMilestone3String;
	private String mLevelGoalDepthString, mLevelGoalGoldTargetString;

	private String mLevelGoalMinersString, mLevelGoalTotalGoldString, mLevelGoalCheckPointGoldString, mLevelGoalGoldString;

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
	
	// ##### TYPES
	private static final int STATE_MINE = 1;
	/**
	 * These share their values with the matching GS_ constants: 1 mine, 3 shop, 4 supply, 5
	 * briefing, 6 tutorial, 7 result, 13 gold-sense reveal. -1 means no state.
	 */
	private static final int STATE_TILE_EXPLOSION = 2;
	private static final int STATE_SHOP = 3;
	public static final int STATE_SUPPLY = 4;
	public static final int STATE_MINE_BRIEFING = 5;
	public static final int STATE_TUTORIAL = 6;
	public static final int STATE_MINE_RESULT = 7;
	public static final int STATE_PANDORA_GOLD_SENSE_REVEAL = 13;
	public static final int STATE_NONE = -1;
	// ##### TYPES
	
	private static final int QUICK_GAME_SCORE_MULTIPLIER_SHOW_TIME = 3000;
	private static final int QUICK_GAME_HUD_Y = 5;
	
	/**
	 * Current screen or play state; most comparisons use bare values. 1 is mining, 2 dragging the
	 * map, 3 shop, 4 supply, 5 briefing, 6 tutorial, 7 result, 8 and 9 fading out to and back from
	 * the shop, 10 the Pandora panel, 11 quick game over, 12 and 14 choice boxes, 13 gold-sense
	 * reveal, 15 help and -1 none.
	 */
	private int mGameState;
	/**
	 * Queued state, -1 when none. logicUpdate applies it through updateGameState before anything
	 * else and spends that whole frame on it.
	 */
	private int mNextGameState;
	private boolean mQuickGameIntroShown;
	private boolean mQuickGameBestScore;
	private int mQuickGameScore;
	/**
	 * Milliseconds the score multiplier banner has been shown, or -1 when hidden; updateQuickGame
	 * hides it after 3000 ms.
	 */
	private int mQuickGameScoreMultiplierShowTime;
	/**
	 * Quick-game time left in milliseconds, 60000 after reset. Checkpoints add to it, and the
	 * round ends when it reaches 0.
	 */
	private int mQuickGameTime;
	
	// textbox
	private TextBoxes mTextBox;
	
	/**
	 * Loading helpers that exist only while initLevel runs; step 6 sets dataProvider and
	 * tileManager back to null.
	 */
	LevelDataProvider dataProvider;
	ObjectLinkFogofwar[] fogOfWarInfos;
	TileManager tileManager;

	private int mStarWidth;
	private int[] mStarCoordinates;
	
	// GameEngine generic timer used for swapping states.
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
	/**
	 * When set, the next queued info text appears as a character dialog that has to be dismissed,
	 * instead of the sliding info strip. startTutorial sets it for tutorial types 2 and 3, and
	 * updateGameInfoText clears it after use.
	 */
	private boolean mForceOkTextBox;
	private int mTextBoxTimer;
	
	/**
	 * Level number. When it equals Tuner.QUICK_GAME_LEVEL the quick game runs, which changes map
	 * building, HUD, timing and scoring throughout.
	 */
	public int mCurrentLevel; 
	/**
	 * Width of the level's foreground layer before the map is widened to cover the screen. Every
	 * authored x coordinate is shifted by (levelWidth - oldLayerWidth) / 2, so a 20 tile layer on
	 * a 25 tile map moves 2 columns right.
	 */
	public int oldLayerWidth;

	/**
	 * Indexed by Pandora effect number 0 to 7 and filled from the level's flags in initLevel step
	 * 5. updateDiggedTileEvent repeats its random pick until it hits an allowed entry or runs out
	 * of tries.
	 */
	private boolean[] mPandoraAllowedEffects;
	private int[] mTutorialType;
	
	// level size
	public int levelHeight;
	/**
	 * Map size in tiles, after widening to the screen and, for the quick game, after multiplying
	 * the height by 20.
	 */
	public int levelWidth;
	private GraphicsBuffer mGraphicsBuffer;
	private MenuObject mInfoBox;
	
	/**
	 * Pandora effect still to be applied, or -1. While it is not -1, the mining branch of
	 * logicUpdate keeps calling updatePandoraBox.
	 */
	private int mPandoraType;	// Random or chosen type
	
	private static final int TICKER_SPEED = 150;
	
	public static boolean smArtifactFound;	// Set when an artifact has been dug up on the level
	public static boolean smLoadingOver;

	/** are we coming back from Pause? */
	private boolean mReturningFromPause;	
	// When set, a dying money particle puts gold back into the player's gold bag.
	public static boolean mAddMoneyInBackPackWhenParticleDies;
	/**
	 * Number of gold chunks being moved from the backpack to the money bar in the running cash
	 * animation, 0 when none. cashMoneyFromBackPack only starts a new cash-in while it is 0.
	 */
	private int mHudNumberOfGoldChunksToCash;
	/**
	 * 0 when idle. Setting it to 1 starts a 500 ms money animation that updateHud advances and
	 * drawMoneyBar uses to interpolate the amount shown.
	 */
	private int mHudMoneyTimer;
	/**
	 * Time gathered toward releasing the next gold particle; updateHud releases one chunk every
	 * 500 / chunks milliseconds.
	 */
	private int mMoneyToHudTimer;
	/**
	 * mMoney is the amount shown on the HUD and mMoneyToReach the real total. Gains and costs
	 * change mMoneyToReach and usually start mHudMoneyTimer; drawMoneyBar sets mMoney to the total
	 * once the timer is back at 0.
	 */
	public static int mMoney;
	public static int mMoneyToReach;
	/**
	 * Money spent in the shop this level. It is added to the saved total only when updateGameState
	 * stores the level's score.
	 */
	public static int smSpendMoneyInShop;
	
	
	/**
	 * Turns left in the current day. A day is 40 turns, so total stamina is mDaysLeft * 40 +
	 * mTurnsLeft, the figure shown on the HUD meter.
	 */
	private int mTurnsLeft;
	private boolean mBonusGoalsFoundMiners;
	private boolean mBonusGoalsFoundDepth;
	private boolean mBonusGoalsFoundArtifact;
	private boolean mBonusGoalsFoundSurface;
	private boolean mMineDepthReached;
	private boolean mSurfaceReached;
	private boolean mShowEndLevelChoice;
	/**
	 * Stars earned, 0 to 3, set by countMineStatics; mLevelStarsCounter is how many of them the
	 * result screen has revealed so far.
	 */
	private byte mLevelStars;
	private int mLevelStarsCounter;

	// level contents and helpers
	private Inventory mInventory;
	private Items mItems;
	private Dynamite mDynamites;
	private Shop mShop;
	private CharacterInfo mCharacterInfo;
	/**
	 * Text id shown when the fade back from the shop finishes. Id 65 is shown with character 0,
	 * any other id with character 1; -1 after reset.
	 */
	private int mCharacterInfoNextTid;
	private LavaIceGas mLavaIceGas;
	private ParticleSystem mParticles;
	private Players mPlayer;
	private Collapses mCollapses;
	private Creatures mCreatures;
	/**
	 * Turns since the last creature was created, advanced by decreaseTurnLeft. -1 stops spawning
	 * for the rest of the level.
	 */
	private int mCreatureCreationTimer;
	/**
	 * Once true, the level's regular spawn interval can also trigger a new creature, in addition
	 * to the initial one.
	 */
	private boolean mOneBatHasAlreadyBeenCreated;
	private ScrollingMap mScrollingMap;
	private ShortPath mShortPath;
	public ArtifactScreen mArtifactScreen;
	private boolean mCheatsEnabled;

	public void loadTexts(){
		if (mInventory!= null){
			mInventory.loadTexts();
		}
	}
	
	private static final int TEXT_AREA_MARGIN = 3;
	/**
	 * Text area of 75 % by 60 % of the screen, centred horizontally, with its top at 22 %. A 480
	 * by 320 screen gives 360 by 192 at (60, 70). screenSizeChanged uses 62 % and centres
	 * vertically instead.
	 */
	public static int smTextAreaW = Toolkit.getScreenWidth() * 75 / 100;
	public static int smTextAreaH = Toolkit.getScreenHeight() * 60 / 100;
	public static int smTextAreaX = (Toolkit.getScreenWidth() - smTextAreaW) / 2;
	public static int smTextAreaY = Toolkit.getScreenHeight() * 22 / 100;

	// walking destination states
	private static final int WALKING_STATE_NONE = 0;
	/**
	 * Touch walking states: 0 idle, 1 finger down choosing a tile, 2 released and confirmed, 3
	 * player walking there, taking one step per arrival through updateWalkingDestination.
	 */
	private static final int WALKING_STATE_MOVE_DESTINATION = 1;
	private static final int WALKING_STATE_DESTINATION_CHOSEN = 2;
	private static final int WALKING_STATE_GO_TO_DESTINATION = 3;
	/**
	 * Destination tile column and row, -1 after reset.
	 */
	private int mWalkingDestinationState;
	private int mWalkingDestinationX;
	private int mWalkingDestinationY;
	/**
	 * Consecutive successful walk steps. doAction makes every fifth one cost a single turn and
	 * restarts the count.
	 */
	private int mNumberOfWalksInARow;
	/**
	 * Tile and time of the touch that started choosing a destination. A drag within 300 ms of this
	 * press moves the destination one tile in the drag direction instead of following the finger.
	 */
	static int walkingDestinationPressTileX;
	static int walkingDestinationPressTileY;
	static long walkingDestinationPressTime;

	// directions
	public static final int DIRECTION_UP = 0;
	/**
	 * Directions as passed to doAction and mPlayer.move. -1 means no direction and makes doAction
	 * return without acting.
	 */
	public static final int DIRECTION_DOWN = 2;
	public static int DIRECTION_RIGHT = 1;
	public static int DIRECTION_LEFT = 3;

	/**
	 * Fade progress in milliseconds, 0 to 500. It counts up in state 8 and down in state 9, and
	 * doDraw turns it into an alpha of value * 255 / 500.
	 */
	private int mFadeTimer;
	

	private static final int SELECTED_TILE_SPEED = 40;
	/**
	 * Selected tile position in pixels, kept in 7-bit fixed point (shifted left by 7).
	 */
	private int mSelectedTileFPX;
	private int mSelectedTileFPY;
	/**
	 * Top-left tile of the 4 by 4 area used by the depth map. setSelectedTile keeps it at least 4
	 * tiles from the right and bottom edges.
	 */
	private int mSelectedTileX;
	private int mSelectedTileY;

	// camera
	private int mCameraDepthMapX;
	/**
	 * Depth-map cursor in pixels. It is moved by drags or arrow taps in shop state 1 and clamped
	 * by setSelectedTile, and the real camera follows it.
	 */
	private int mCameraDepthMapY;
	/**
	 * Smooth camera target, -1 on an axis when there is none; updateCamera moves mCameraX and
	 * mCameraY toward it.
	 */
	private int mCameraDestX;
	private int mCameraDestY;
	/**
	 * Top-left of the view in map pixels. x may go as low as minus the inventory width, and
	 * drawMain adds that width back when it scrolls the map.
	 */
	private int mCameraX;
	private int mCameraY;

	// touch and drag
	private int mDragX;
	/**
	 * Last touch point, used to measure drags and pans.
	 */
	private int mDragY;
	/**
	 * Set once a touch has moved more than 10 pixels in total, which turns a tap on the backpack
	 * or a destination press into a drag.
	 */
	private boolean mTouchDidWeDrag;
	private int mTouchNumberPixelsDragged;
	private boolean mTouchPressed;
	
	/**
	 * How many entries of Tuner.STAMINA_WARNING_PERCENTAGES may still fire. It starts at the array
	 * length and drops by one per warning shown, so at most that many warnings appear in a level.
	 */
	private int mStaminaWarningCounter;

	/**
	 * Limits damage to once per step: hurtPlayer sets it, and logicUpdate clears it when the
	 * player arrives on a tile.
	 */
	private boolean mPlayerHurtThisTurn;

	/**
	 * Status overlay flag. While it is set, logicUpdate only animates the result figures and reads
	 * keys, and doAction refuses to act.
	 */
	public boolean mShowMineStatus;

	/**
	 * Index into Tuner.MAX_GOLD_CHUNK_IN_BAG, which sets how many chunks fill the HUD backpack.
	 */
	public static int smBackpackType;
	public static final int BACKPACK_HUGE = 3;
	public static final int BACKPACK_BIG = 2;
	public static final int BACKPACK_MEDIUM = 1;
	public static final int BACKPACK_SMALL = 0;
	/**
	 * Indexes of the eight frame pieces in mTextbox3Graphics; drawTextBox3 uses the same numbers
	 * as literals.
	 */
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
	/**
	 * Indexes into mResultScreenGraphics: 0 to 2 are the left end, middle tile and right end of a
	 * separator line, 3 and 4 the backgrounds, and 5 and 6 the happy and failure figures.
	 */
	private static final byte RESULT_SCREEN_LINE_TILE = 1;
	private static final byte RESULT_SCREEN_LINE_RIGHT = 2;
	private static final byte RESULT_SCREEN_RESULT_BGR_1 = 3;
	private static final byte RESULT_SCREEN_RESULT_BGR_2 = 4;
	private static final byte RESULT_SCREEN_MANDY_HAPPY_RIGHT = 5;
	private static final byte RESULT_SCREEN_MANDY_FAILURE = 6;
	private SpriteObject mResultScreenStarGraphic;
	private SpriteObject[] mResultScreenGraphics;
	/**
	 * Elapsed animation time for each result star; a star whose timer is at its last frame is
	 * fully shown.
	 */
	private int[] mResultScreenStarGraphicTimers;
	private int mResultScreenTimer;
	
	/**
	 * Tile indexes that the selected inventory item would affect, rebuilt by drawInventoryPreview
	 * on each draw. setWalkingDestination uses the item only when a tap hits one of them.
	 */
	private int [] mPreviewTiles;
	private int mPreviewTilesNumber;
	private static final int PREVIEW_TILES_MAX_SIZE = 20;
	/**
	 * Held direction and action keys as a bit mask of the KEY_ masks. keyEventOccurred sets and
	 * clears bits, and resetKeys clears them all.
	 */
	private int mKeys;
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
	/**
	 * Briefing star and line sprites. They are created on entering the briefing and dropped when
	 * story levels leave the tutorial state.
	 */
	private SpriteObject[] mBriefingScreenGraphics;
	
	/**
	 * Whether each scroll arrow is currently held, so the pressed sprite is drawn.
	 */
	private boolean mPressingScrollingArrowRight;
	private boolean mPressingScrollingArrowUp;
	private boolean mPressingScrollingArrowDown;
	private boolean mPressingScrollingArrowLeft;

	/**
	 * Goal strings start empty rather than null because drawStatusScreen measures and draws them.
	 * The ArtifactScreen is created here, ahead of loading, because initLevel and the update and
	 * draw code query its phase.
	 */
	public GameEngine() {
		mLevelGoalMinersString = "";
		mLevelGoalDepthString = "";
		mLevelGoalTotalGoldString = "";
		mLevelGoalCheckPointGoldString = "";
		mLevelGoalGoldString = "";
		mLevelGoalGoldTargetString = "";
		smLoadingOver = false;
		mArtifactScreen = new ArtifactScreen();
		smBackpackType = 0;
	}

	/**
	 * Fixed count reported to the caller; load acts only on steps 0 to 6 and ignores the rest.
	 */
	public int getLoadingCount() {
		return 18;
	}

	public int getGameState() {
		return mGameState;
	}

	// creates the engine's helpers one loading step at a time
	public void load(int step) {
		// Steps must run in order. Step 6 loads graphics through initGraphics, which uses the
		// CharacterInfo made in step 3, and later initLevel steps use the inventory, shop and
		// particle system made here.
		switch (step) {
			case 0:
				// An existing inventory is kept, so items survive repeated loads; only a newly
				// made one is registered with TapjoyConfig.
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
				// Shared instance; initLevel step 6 resets it for each level.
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
	
	/**
	 * drawNumber's cache: the last ten converted numbers and their strings, newest first.
	 */
	public static int smPreviouslyDrawnNumberAsNumber[];
	public static String smPreviouslyDrawnNumberAsString[];
	/**
	 * Strings for 0 to 60, built once in initLevel step 0; drawNumber takes small values from here
	 * without converting them.
	 */
	public static String smGeneralStringSymbolNumbers[];
	
	private static final int GAME_INFO_TIME = 5000;
	private static final int GAME_INFO_BOX_X = 5;
	private int mGameInfoTimer;
	/**
	 * Bonus stamina bought as tools, 20 turns per unit, added to the 40 starting turns. This
	 * private static is assigned only in initLevel's tool loop, so its value carries over into
	 * later levels.
	 */
	private static int staminaPurchased = 0;
    private static final int THE_STARTING_STAMINA = 40;
    private static final int STAMINA_PER_PURCHASE = 20;
	private static final int GAME_INFO_BASIC_SPEED = 30;
	/**
	 * Static queue of up to three pending info texts; slot 0 is the one being shown.
	 * setGameInfoText drops a text when all slots are taken.
	 */
	private static String[] mGameInfoStack = new String[3];
	
	private MenuObject mGameInfoText;
	/**
	 * Slide speed in fixed-point units per millisecond, set from the text height in setmGameInfo.
	 */
	private int mGameInfoSpeed;
	/**
	 * Vertical offset of the info strip in 7-bit fixed point: negative while sliding in from above
	 * or out again, 0 when resting.
	 */
	private int mGameInfoTextFPY;

	private static final int MARGIN_BETWEEN_NUMBERS = 0;
/**
 * Milliseconds of screen shake left. startShake only ever lengthens it, and logicUpdate counts it
 * down.
 */
public int mScreenShakeDuration;

	/**
	 * 0 none, 1 fade-in playing before the supply screen, 2 fade-out playing after it. drawMain
	 * and logicUpdate step the matching sprite.
	 */
	private byte mSupplyBoxAnimationState;
	private static final byte SUPPLY_BOX_ANIMATION_FADE_IN = 1;
	private static final byte SUPPLY_BOX_ANIMATION_FADE_OUT = 2;
	private static final byte SUPPLY_BOX_ANIMATION_NONE = 0;
	private SpriteObject mSupplyBoxFadeInGraphic;
	private SpriteObject mSupplyBoxFadeOutGraphic;
	/**
	 * TapjoyConfig object fetched on the first doDraw. keyEventOccurred uses it for the menu key,
	 * so that key relies on at least one draw having happened.
	 */
	TapjoyConfig mTJObj = null;
	
	
	
	private static final int HUD_MONEY_ANIMATION_TIME = 500;
	/**
	 * Offer button drawn on the HUD during mining; initGraphics creates it at showVGBtnX and
	 * showVGBtnY.
	 */
	public static TapjoyButton showVGBtn;
	public static int showVGBtnXDefault = 52;
	public static int showVGBtnYDefault = 282;
public static int showVGBtnX = showVGBtnXDefault;
public static int showVGBtnY = showVGBtnYDefault;
	
/**
 * Turn cost for each action id, filled from the level in initLevel step 6.
 */
private int [] mActionsTurnCost;
    /**
     * Two-finger detection in pointerEventOccurred: a second press while the first is still down
     * switches to map dragging (state 2).
     */
    private static boolean firstPressed = false;
    private static boolean secondPressed = false;
	
    private static boolean scrollingTheMap = false;
    /**
     * Last drag point while dragging the map. A move more than mapScrollingTreshold pixels away on
     * either axis is ignored as a jump.
     */
    private static int previousMApDragX = 0;
    private static int previousMApDragY = 0;
    private static int mapScrollingTreshold = 100;
    /**
     * Time the map drag ended. logicUpdate waits HACKY_GAP_IN_TIME, 1250 ms, after it before
     * recentring on the player, so the dragged view stays for a moment.
     */
    private static long timeSinceMapScrollingState = 0L;
	private static final long HACKY_GAP_IN_TIME = 1250;
    /**
     * Request to rebuild the soft keys at the start of the next logicUpdate.
     */
    private boolean mUpdateSoftKeys;
    private boolean mUpdateBackground;
    /**
     * Soft-key code pressed since the last updateKeys, -1 for none.
     */
    private int mPressedSK = -1;
    /**
     * True while a touch drag is over the HUD backpack; the highlighted backpack sprites are drawn
     * and animated then.
     */
    private boolean mBackPackHover;
    private boolean mInventoryAutoOpen;
    /**
     * Makes the next cashMoneyFromBackPack cash the bag whatever tile the player stands on;
     * cleared once it has cashed.
     */
    public static boolean isGoingToShopFromOptMenu = false;
	public static String smGeneralStringSymbolComma = ",";
	public static String smGeneralStringSymbolDollar = "$";
	public static int NUMBER_STRING_CACHE_ARRAY_LENGTH = 10;
	/**
	 * Matches the 7-bit fixed-point shifts written as literals, for example for mGameInfoTextFPY
	 * and the selected tile.
	 */
	public static final int MOVEMENT_SHIFT = 7;
	/**
	 * Full days of 40 turns left after the current one. It goes to -1 when the last day runs out
	 * and the result is queued.
	 */
	private int mDaysLeft;
	/**
	 * Chooses the good or the bad box animation in drawPandoraBox.
	 */
	private boolean mIsPandoraGood;
	/**
	 * updateDiggedTileEvent picks effects as a random value modulo 8.
	 */
	public static final int PANDORA_NUMBER_EVENTS = 8;
	public static final int PANDORA_BOX_SHOP_JINXED = 7;	
	/**
	 * Turns left of the jinx effect; while it is above 0, collapse checks get the jinx flag.
	 */
	private int mPandoraJinxedTurnsLeft;
	/**
	 * Turns until a Pandora sale or price rise ends; decreaseTurnLeft sets the shop back to no
	 * sale when it reaches 0.
	 */
	private int mShopSalesTurnsLeft;
	/**
	 * When set in shop or supply state, doDraw shows the mine with the upgrade overlay instead of
	 * the shop screen, and the shop's soft keys are not set.
	 */
	private boolean mShopForceMineUpgradeDraw;
	/**
	 * Item id to activate when the shop is entered, -1 for none. updateGameState starts the
	 * prospector map for 7 and the depth map for 8.
	 */
	private int mShopForceObjectActivationWhenEnter;
	/**
	 * -1 while the depth-map area is being chosen. revealDepthMap sets 2000, and logicUpdate
	 * counts it down and returns to mining once it drops below 0.
	 */
	private int mShopTimeToShowDepthMapRevealed;
	/**
	 * Bounds used as literals in logicUpdate: logic runs only once 16 ms have built up and never
	 * steps more than 333 ms at a time.
	 */
	private static final int MIN_UPDATE_TIME = 16;
	private static final int MAX_UPDATE_TIME = 333;
	
	/**
	 * Frame time gathered since the last logic step.
	 */
	private int mUpdateTimer;
/**
 * One row per trapped miner: tile x (already shifted for the widened map), tile y, and a found
 * flag of 0 or 1.
 */
private int [][] mTrappedMiners;
/**
 * Miner found on an earlier call whose reward is still to be paid, -1 for none.
 */
private int mRescuedTrappedMinerIndex;
private static final byte TRAPPED_MINER_CELL_X = 0;
private static final byte TRAPPED_MINER_CELL_Y = 1;
private static final byte TRAPPED_MINER_CELL_FOUND = 2;
private static final byte TRAPPED_MINER_CELL_AMOUNT = 3;

	// tile reveal
	private int mRevealTileCounter = 0;
	private int mRevealTileTimer = 0;
	/**
	 * Tile indexes (row * level width + column) picked for the prospector map or gold sense, or
	 * null when no reveal is running. mRevealTileCounter points at the next one and is set to the
	 * array length plus one when done.
	 */
	private int[] mRevealTileArray = null;
	private static final int FIELD_OF_VIEW_OFFSET_X = 2;
	private static final int REVEAL_TILE_DELAY = 200;
	
	private String mPandoraString;
	/**
	 * Codes logicUpdate returns to its caller. updateKeys produces 1 to 4 as bare numbers,
	 * matching EVENT_PAUSED, EVENT_COMPLETED, EVENT_QUIT_QUICK_GAME and EVENT_REPLAY_QUICK_GAME.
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
/**
 * Pandora effect numbers, used as bare values in updateDiggedTileEvent and updatePandoraBox;
 * PANDORA_BOX_SHOP_JINXED adds 7.
 */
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
	/**
	 * Active tutorial step, -1 for none.
	 */
	private int mCurrentTutorial;
	/**
	 * Tile index that triggers each tutorial step. It is set to -1 once used, so each step fires
	 * once.
	 */
	private int[] mTutorialIndex;
	/**
	 * Key mask each tutorial step allows; updateKeys ANDs mKeys with it.
	 */
	private int[] mTutorialKeys;
	/**
	 * -1 normally. startTutorial sets it to 0, which blocks updateKeys until updateTutorial has
	 * run once more.
	 */
	private int mTutorialPausePlayer;
	/**
	 * Per step: keep the info strip on screen until another text is queued.
	 */
	private boolean[] mTutorialStayOnScreen;
	private String[] mTutorialStrings;
	private int mHelpScreenPage; // page number
	/**
	 * State to go back to when help closes.
	 */
	private int mHelpStateBefore;
	private SpriteObject mQuickGameMultiplier;
	private SpriteObject mQuickGameMultiplierFont;
	private SpriteObject mQuickGameScoreIcon;
	private SpriteObject mQuickGameTimeIcon;
	private SpriteObject mHudGradient;
	
	/**
	 * Only queues the state; logicUpdate applies it on its next call. The result screen is the
	 * exception: mGameState becomes -1 at once, so the rest of the current frame sees no state,
	 * and doDraw paints black until the switch happens.
	 */
	public void changeGameState(int nextGameState) {
		mNextGameState = nextGameState;
		if (mNextGameState == STATE_MINE_RESULT) {
			mGameState = -1;
			TapjoyConfig.log("mGameState", "" + mGameState, 4);
		}
	}

	/**
	 * Applies mNextGameState. It runs the entry work for the target state, handles leaving the
	 * tutorial state, then commits the new state, resets the state timer, closes the status
	 * overlay and clears keys. It runs alone in its frame because logicUpdate returns right after
	 * it.
	 */
	private void updateGameState() {

		// Leaving the shop cancels any forced item activation.
		if ((mGameState == STATE_SHOP) && (mGameState != mNextGameState)) {
			mShopForceObjectActivationWhenEnter = -1;
		}

		switch (mNextGameState) {
		case STATE_MINE:

			// Coming back from the shop asks for a music change.
			if (getGameState() == STATE_SHOP) {
				Game.smUpdateMusic = true;
			}

			// Entering from the explosion state only re-enables soft keys; entering from any other
			// state asks for zoom in.
			if (mGameState != STATE_TILE_EXPLOSION) {
				mZoomIn = true;
				zoom(mZoomIn);
			}
			else if (mGameState == STATE_TILE_EXPLOSION) {
				Toolkit.setSoftKeysEnabled(true);
			}

			// After a purchase the inventory blinks on return.
			if (mShop.isItemBought()) {
				mInventory.blink();
			}

			break;
		case STATE_TILE_EXPLOSION:

			mZoomIn = false;
			zoom(mZoomIn);

			break;
		// The shop case falls through into the supply case so both share their setup; only the
		// shop asks for a music change.
		case STATE_SHOP:
			Game.smUpdateMusic = true;

		case STATE_SUPPLY:

			// The supply screen never uses the forced mine upgrade view.
			if (mNextGameState == STATE_SUPPLY) {
				mShopForceMineUpgradeDraw = false;
			}

			removeAllGameInfos();

			// refresh gold chunks in backpack
			if (mMoney != mMoneyToReach) {
				mMoney = mMoneyToReach;
				mPlayer.emptyGoldBag();
				mAddMoneyInBackPackWhenParticleDies = true;
				mHudMoneyTimer = 0;
				mHudNumberOfGoldChunksToCash = 0;
				mParticles.resetAll();
			}

			// Mode 0 is the shop and mode 1 the supply screen; the last argument is false when the
			// mine upgrade view is forced.
			if (mNextGameState == STATE_SHOP) {
				mShop.initialize(0, mMoney, mCurrentLevel, mInventory, this, !mShopForceMineUpgradeDraw);
			}
			else {
				mShop.initialize(1, mMoney, mCurrentLevel, mInventory, this, !mShopForceMineUpgradeDraw);
			}

			// Selected tile in fixed point: two columns left of the player and two rows above.
			// Player column 10 with 40 px tiles gives 320 << 7 = 40960.
			mSelectedTileFPX = (mScrollingMap.getTileWidth() * (mPlayer.getTileX() - FIELD_OF_VIEW_OFFSET_X)) << 7;
			mSelectedTileFPY = (mScrollingMap.getTileHeight() * (mPlayer.getTileY() - 2)) << 7;

			// Tile at the screen centre minus two: on a 480 px screen the middle is 6 tiles in, so
			// with 3 as the leftmost visible column the result is 7.
			mSelectedTileX = mScrollingMap.getTopTileXToShow() + (Toolkit.getScreenWidth() / 2) / 40 - FIELD_OF_VIEW_OFFSET_X;
			mSelectedTileY = mScrollingMap.getTopTileYToShow() + (Toolkit.getScreenHeight() / 2) / 40 - 2;

			if (mNextGameState == STATE_SHOP) {
				if (!mShopForceMineUpgradeDraw) {
					// The first shop visit shows an intro text once and saves that it was seen.
					if (!Game.smShopVisited) {
						Shop.showVGButtons = false;
						mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(120), 1);
						Game.smShopVisited = true;
						Game.smSaveGameProgress = true;
					}

					mShop.setSoftKeys();
				}

			}
			else {
				// Same for the first supply visit.
				if (!Game.smSupplyVisited) {
					mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(121), 0);
					Game.smSupplyVisited = true;
					Game.smSaveGameProgress = true;
				}
			}

			// A forced activation opens the matching tool. 8 starts the depth map centred on the
			// player and shifted two tiles left, and 7 the prospector map; the bought item is then
			// set so logicUpdate runs its effect.
			if (mShopForceObjectActivationWhenEnter != -1) {
				if (mShopForceObjectActivationWhenEnter == 8) {
					mShopTimeToShowDepthMapRevealed = -1;

					moveCameraToCenterPlayer();

					mCameraDepthMapX = mCameraX;
					mCameraDepthMapY = mCameraY;

					// shift the camera left of the centred player
					int cameraDepthMapXTemp = mCameraDepthMapX - mScrollingMap.getTileWidth() * FIELD_OF_VIEW_OFFSET_X;

					// clamp to the right edge of the map
					if (cameraDepthMapXTemp > (mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth() - mInventory.getRealTimeWidth())) {
						cameraDepthMapXTemp = mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth() - mInventory.getRealTimeWidth();
					}

					// clamp to the left edge of the map
					if (cameraDepthMapXTemp < -mInventory.getRealTimeWidth()) {
						cameraDepthMapXTemp = -mInventory.getRealTimeWidth();
					}

					// y suunta
					int cameraDepthMapYTemp = mCameraDepthMapY;

					if (cameraDepthMapYTemp > mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight()) {
						cameraDepthMapYTemp = mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight();
					}

					if (cameraDepthMapYTemp < 0) {
						cameraDepthMapYTemp = 0;
					}

					moveCameraTo(cameraDepthMapXTemp, cameraDepthMapYTemp);
					setSelectedTile();

					// moveCameraTo only sets a target, so the current camera is clamped too. It
					// may sit up to the inventory width left of the map.
					mCameraX = Math.max(-mInventory.getRealTimeWidth(), mCameraX);
					mCameraX = Math.min(mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth() - mInventory.getRealTimeWidth(), mCameraX);

					mCameraY = Math.max(0, mCameraY);
					mCameraY = Math.min(mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight(), mCameraY);

					// Shop state 1 is the depth-map selection that pointerEventOccurred and
					// drawScrollingArrows check for.
					mShop.setState((byte) 1);
				}
				else if (mShopForceObjectActivationWhenEnter == 7) {
					mShop.setState((byte) 2);
				}

				mShop.setBoughtItem(mShopForceObjectActivationWhenEnter);
			}

			break;

		case STATE_MINE_BRIEFING:

			// Briefing entry: format the three milestone amounts, load the star and line sprites,
			// and decide which bonus goals to list.
			Game.smUpdateMusic = true;

			mMilestone1String = Utils.getMoneyToString(smLevel.getGoalGoldMilestone1(), true);
			mMilestone2String = Utils.getMoneyToString(smLevel.getGoalGoldMilestone2(), true);
			mMilestone3String = Utils.getMoneyToString(smLevel.getGoalGoldMilestone3(), true);

			mBriefingScreenGraphics = new SpriteObject[4];
			mBriefingScreenGraphics[0] = ResourceManager.getAnimation(655375);
			mBriefingScreenGraphics[1] = ResourceManager.getAnimation(655367);
			mBriefingScreenGraphics[2] = ResourceManager.getAnimation(655368);
			mBriefingScreenGraphics[3] = ResourceManager.getAnimation(655369);

			mBonusGoalsFoundDepth = false;
			mBonusGoalsFoundMiners = false;
			mBonusGoalsFoundArtifact = false;
			mBonusGoalsFoundSurface = false;

			if (smLevel.getGoalMineDepth() > 0) {
				mBonusGoalsFoundDepth = true;

				// The depth goal is shown as the level's goal depth minus 4, the same offset that
				// setLevelValues and updateDiggedTileEvent apply.
				String[] tempParameterStringArray = { "" + (smLevel.getGoalMineDepth() - 4) };
				Game.smLevelBriefingStrings[2] = Toolkit.replaceParameters(Toolkit.getText(257), tempParameterStringArray);
			}
			if (mTrappedMiners.length > 0) {
				mBonusGoalsFoundMiners = true;

				String[] tempParameterStringArray = { mTrappedMiners.length + "" };
				Game.smLevelBriefingStrings[3] = Toolkit.replaceParameters(Toolkit.getText(258), tempParameterStringArray);
			}

			// the artifact bonus goal is open while this level's artifact has not been found
			if (Game.smLevelArtifacts != null) {
				for (byte i = 0; i < Tuner.ARTIFACT_LEVELS.length; i++) {
					if ((Tuner.ARTIFACT_LEVELS[i] == mCurrentLevel) && (Game.smLevelArtifacts[i] == 0)) {
						mBonusGoalsFoundArtifact = true;
						break;
					}

				}
			}

			if (smLevel.getGoalReachingSurfaceNeeded()) {
				mBonusGoalsFoundSurface = true;
			}

			break;
		case STATE_MINE_RESULT:
			// Result entry: closes dialogs, info texts and the inventory, and computes the result
			// rows before the screen counts them up.
			Game.smUpdateMusic = true;

			mCharacterInfo.uninstallCharacterInfoScreen();

			removeAllGameInfos();

			mInventory.closeQuick();
			mResultScreenTimer = 0;

			// Quick games always save progress and set the high-score flag.
			if (Game.smQuickGameActivated) {
				Game.smSaveGameProgress = true;
				Game.smSaveQuickGameHighscore = true;

				countMineStatics();

				FlurryWrapper.sendFlurryLogEntry("GameMode_Level_" + mCurrentLevel + "_Complete");
			}
			else {
				// A score equal to or above the stored best is saved, and only then is the shop
				// spending added to the saved total.
				if (mMoneyToReach >= Game.smLevelScore[mCurrentLevel]) {
					Game.smLevelScore[mCurrentLevel] = mMoneyToReach;
					Game.smSpendMoney += smSpendMoneyInShop;
				}

				countMineStatics();

				// A negative stored star count is treated as 0.
				Game.smPreviousStarAmount = ((Game.smLevelStars[mCurrentLevel] >= 0) ? Game.smLevelStars[mCurrentLevel] : 0);

				// Stars and the level's unlock state are written only when this run beats the
				// previous star count.
				if (mLevelStars > Game.smPreviousStarAmount) {

					Game.smLevelStars[mCurrentLevel] = mLevelStars;

					// level state defines whether the lock is opened or not. it is
					// opened when the level is completed
					Game.smLevelStates[mCurrentLevel] = 1;

					FlurryWrapper.sendFlurryLogEntry("GameMode_Level_" + mCurrentLevel + "_Complete");
				}

				Game.smSaveGameProgress = true;
			}

			break;

		default:
			break;
		}

		// leaving the tutorial state
		if ((mGameState == STATE_TUTORIAL) && (mNextGameState != STATE_TUTORIAL) && (mNextGameState != STATE_NONE)) {

			// Only levels with briefing character entries show texts.
			if (mCurrentLevel < Tuner.LEVEL_BRIEFING_CHARACTERS.length) {

				// in the quick game the intro is shown only once
				boolean showText = true;
				if (mCurrentLevel == Tuner.QUICK_GAME_LEVEL) {
					if (quickGameIsIntroShown()) {
						showText = false;
					}
					else {
						quickGameSetIntroShown(true);
					}
				}

				if (showText) {
					// entries are pairs of character and text id
					for (byte i = 0; i < Tuner.LEVEL_BRIEFING_CHARACTERS[mCurrentLevel].length; i += 2) {
						mCharacterInfo.setCharacterInfoScreen(
								Toolkit.getText(Tuner.LEVEL_BRIEFING_CHARACTERS[mCurrentLevel][i + 1]),
								Tuner.LEVEL_BRIEFING_CHARACTERS[mCurrentLevel][i]);
					}
				}
			}

			// Story levels restart the milestone index. Level 0 starts its tutorial at the
			// player's tile; other levels show the first gold target.
			if (!isQuickGame()) {
				mCurrentGoldMilestone = 0;
				if (mCurrentLevel != 0) {
					mShowGoldMilestone = true;

					setGameInfoText(Toolkit.replaceParameters(Game.smGameInfoStrings[0],
							new String[] { Utils.getMoneyToString(mGoldMilestoneValues[mCurrentGoldMilestone]) }));

				}
				else {
					startTutorial(mPlayer.getTileIndex());
				}
				mBriefingScreenGraphics = null;
			}

		}

		// Commit: clear the queue and the state timer, close the status overlay and drop keys, so
		// a press from the previous state is not replayed in the new one.
		mGameState = mNextGameState;
		TapjoyConfig.log("mGameState", "" + mGameState, 4);

		mNextGameState = -1;

		mStateTimer = 0;

		closeMineStatus();

		resetKeys();

		// Soft keys are set now only when no character dialog holds them.
		if (mCharacterInfo.isCharacterInfoScreenStackEmpty()) {
			updateSoftKeys();
		}

	}

	/**
	 * Recomputes the result rows and star count from the current totals. Used on entering the
	 * result screen and when showing the status overlay, where mShowMineStatus makes values and
	 * stars appear complete at once.
	 */
	private void countMineStatics() {
		for (byte i = 0; i < mLevelGoalValues.length; i++) {
			mLevelGoalValues[i][1] = 0;
			mLevelGoalValues[i][2] = 0;
		}

		mLevelStars = 0;
		mLevelStarsCounter = 0;

		if (mMoneyToReach >= smLevel.getGoalGoldMilestone1()) {
			mLevelStars = 1;

			if (mMoneyToReach >= smLevel.getGoalGoldMilestone2()) {
				mLevelStars = 2;

				if (mMoneyToReach >= smLevel.getGoalGoldMilestone3()) {
					mLevelStars = 3;
				}
			}
		}

		mResultScreenStarGraphicTimers = new int[3];
		for (byte i = 0; i < mResultScreenStarGraphicTimers.length; i++) {
			if (mShowMineStatus) {

				if (i < mLevelStars) {
					mResultScreenStarGraphicTimers[i] = mResultScreenStarGraphic.getAnimationLength() - 1;
				}
				else {
					mResultScreenStarGraphicTimers[i] = 0;
				}

			}
			else {
				mResultScreenStarGraphicTimers[i] = 0;
			}
		}

		if ((mLevelStars <= 0) && (!isQuickGame())) {
			mLevelGoalGoldTargetString = Utils.getMoneyToString(smLevel.getGoalGoldMilestone1(), true);
		}
		mResultScreenGraphics[5].setAnimationFrame(0);
		mResultScreenGraphics[6].setAnimationFrame(0);

		for (byte i = 0; i < mLevelGoalValues.length; i++) {

			switch (mLevelGoalValues[i][0]) {

			case 0:

				if (isQuickGame()) {
					if (mShowMineStatus) {
						mLevelGoalValues[0][1] = mQuickGameScore;
					}
					else {
						mLevelGoalValues[0][2] = mQuickGameScore;
					}
				}
				else {
					if (mShowMineStatus) {
						mLevelGoalValues[0][1] = mMoneyToReach;
					}
					else {
						mLevelGoalValues[0][2] = mMoneyToReach;
					}
				}
				break;

			case LEVELGOAL_DEPTH:

				mLevelGoalValues[LEVELGOAL_DEPTH][2] = mScrollingMap.getMineDepth();

				// clamp the shown depth to the goal depth
				if (mLevelGoalValues[LEVELGOAL_DEPTH][2] > mLevelGoalValues[LEVELGOAL_DEPTH][3]) {
					mLevelGoalDepthString = mLevelGoalValues[LEVELGOAL_DEPTH][3] + " / " + mLevelGoalValues[LEVELGOAL_DEPTH][3];
				}
				else {
					mLevelGoalDepthString = mLevelGoalValues[LEVELGOAL_DEPTH][2] + " / " + mLevelGoalValues[LEVELGOAL_DEPTH][3];
				}
				break;
			case LEVELGOAL_MINERS:

				// total rescued trapped miners
				for (byte counter = 0; counter < mTrappedMiners.length; counter++) {
					if (mTrappedMiners[counter][2] == 1) {
						mLevelGoalValues[LEVELGOAL_MINERS][2]++;
					}
				}

				mLevelGoalMinersString = mLevelGoalValues[LEVELGOAL_MINERS][2] + " / " + mLevelGoalValues[LEVELGOAL_MINERS][3];
				break;

			case LEVELGOAL_ARTIFACT:
				if (smArtifactFound) {
					mLevelGoalValues[LEVELGOAL_ARTIFACT][2] = 1;
				}
				break;

			case LEVELGOAL_SURFACE:
				if (mSurfaceReached) {
					mLevelGoalValues[LEVELGOAL_SURFACE][2] = 1;
				}
				break;

			case LEVELGOAL_CHECKPOINT:
				mLevelGoalCheckPointGoldString = Utils.getMoneyToString(mLevelGoalValues[LEVELGOAL_CHECKPOINT][1], true);

				break;

			case LEVELGOAL_GOLD:
				mLevelGoalTotalGoldString = Utils.getMoneyToString(mLevelGoalValues[LEVELGOAL_GOLD][1], true);

				break;

			default:
				break;
			}
		}
		mLevelGoalGoldString = Utils.getMoneyToString(mLevelGoalValues[0][1], true);

	}

	/**
	 * 
	 * @param goalType
	 *            LEVELGOAL_MINERS, ...
	 * @return returns true, if goal exists
	 */
	private boolean goalExists(int goalType) {
		for (byte i = 0; i < mLevelGoalValues.length; i++) {
			if (mLevelGoalValues[i][0] == goalType) {
				return true;
			}
		}

		return false;
	}

	public void revealAllProspectorMapTiles() {
		if (mRevealTileArray == null) {
			return;
		}
		for (byte i = 0; i < mRevealTileArray.length; i++) {
			mScrollingMap.revealFogOfWarArea(mRevealTileArray[i] % mScrollingMap.getLevelWidth(), mRevealTileArray[i] / mScrollingMap.getLevelWidth(), 1, 1);
		}

		mRevealTileCounter = mRevealTileArray.length + 1;

		mShop.setBoughtItem(-1);
		mRevealTileTimer = 0;
		mRevealTileArray = null;
	}

	public void revealDepthMap() {
		mInventory.remove(8);
		Toolkit.removeAllSoftKeys();

		mShopTimeToShowDepthMapRevealed = 2000;

		mScrollingMap.revealFogOfWarArea(mSelectedTileX, mSelectedTileY, 4, 4);

	}

	private void updateProspectorMap(int deltaTime) {

		if (mRevealTileArray == null) {
			mRevealTileCounter = 0;
			mRevealTileTimer = 0;
			mRevealTileArray = new int[(getGameState() == STATE_PANDORA_GOLD_SENSE_REVEAL) ? Tuner.PANDORA_GOLD_SENSE_NUMBER_OF_TILES
					: Tuner.PROSPECTOR_MAP_RANDOM_TILE_AMOUNT];

			for (byte i = 0; i < mRevealTileArray.length; i++) {
				mRevealTileArray[i] = mScrollingMap.getProspectorMapTile((getGameState() == STATE_PANDORA_GOLD_SENSE_REVEAL), mPlayer.getTileX(),
						mPlayer.getTileY());

				// reveal tile
				mScrollingMap.revealFogOfWarArea(mRevealTileArray[i] % mScrollingMap.getLevelWidth(), mRevealTileArray[i] / mScrollingMap.getLevelWidth(), 1, 1);

			}
			// hide the picked tiles again so they can be revealed one by one
			for (byte i = 0; i < mRevealTileArray.length; i++) {
				mScrollingMap.hideFogOfWarArea(mRevealTileArray[i] % mScrollingMap.getLevelWidth(), mRevealTileArray[i] / mScrollingMap.getLevelWidth(), 1, 1);
			}

			if (mRevealTileArray[0] > -1) {

				// move the camera to the first tile to reveal
				int cameraX = (mRevealTileArray[mRevealTileCounter] % mScrollingMap.getLevelWidth()) * mScrollingMap.getTileHeight() - (Toolkit.getScreenWidth() >> 1);
				int cameraY = (mRevealTileArray[mRevealTileCounter] / mScrollingMap.getLevelWidth()) * mScrollingMap.getTileWidth() - (Toolkit.getScreenHeight() >> 1);

				if (cameraX < 0) {
					cameraX = 0;
				}
				else if (cameraX > (mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth())) {
					cameraX = mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth();
				}

				if (cameraY < 0) {
					cameraY = 0;
				}
				else if (cameraY > (mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight())) {
					cameraY = mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight();
				}

				moveCameraTo(cameraX, cameraY);

			}
			else {
				mShop.setBoughtItem(-1);
				mRevealTileArray = null;
			}

		}
		else {

			if (mRevealTileTimer > 0) {
				mRevealTileTimer -= deltaTime;

				if (mRevealTileTimer >= 0) {
					return;
				}
				else {
					mRevealTileTimer = 0;
				}
			}

			if (mRevealTileCounter <= mRevealTileArray.length) {

				// the camera has arrived: reveal the tile and move on to the next one
				if ((mCameraDestX == -1) && (mCameraDestY == -1)) {

					int tileX = mRevealTileArray[mRevealTileCounter] % mScrollingMap.getLevelWidth();
					int tileY = mRevealTileArray[mRevealTileCounter] / mScrollingMap.getLevelWidth();

					mScrollingMap.revealFogOfWarArea(tileX, tileY, 1, 1);
					mRevealTileTimer = REVEAL_TILE_DELAY;
					mRevealTileCounter++;

					if ((mRevealTileCounter < mRevealTileArray.length) && (mRevealTileArray[mRevealTileCounter] > -1)) {
						int cameraX = (mRevealTileArray[mRevealTileCounter] % mScrollingMap.getLevelWidth()) * mScrollingMap.getTileHeight() - (Toolkit.getScreenWidth() >> 1);
						int cameraY = (mRevealTileArray[mRevealTileCounter] / mScrollingMap.getLevelWidth()) * mScrollingMap.getTileWidth() - (Toolkit.getScreenHeight() >> 1);

						if (cameraX < 0) {
							cameraX = 0;
						}
						else if (cameraX > (mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth())) {
							cameraX = mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth();
						}

						if (cameraY < 0) {
							cameraY = 0;
						}
						else if (cameraY > (mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight())) {
							cameraY = mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight();
						}

						moveCameraTo(cameraX, cameraY);

					}
					else {
						// no more tiles: mark the reveal as finished and move the camera back to the player
						mRevealTileCounter = mRevealTileArray.length + 1;

						moveCameraTo(mPlayer.getTileX() * 40, mPlayer.getTileY() * 40);

					}

				}
				else {
					updateCamera(deltaTime);
				}

			}
			else {

				if ((mCameraDestX == -1) && (mCameraDestY == -1)) {

					if (getGameState() == STATE_PANDORA_GOLD_SENSE_REVEAL) {
						changeGameState(GameEngine.STATE_MINE);
					}
					else {
						mShop.setBoughtItem(-1);
						mRevealTileCounter = 0;
					}

					mRevealTileArray = null;

				}
				else {
					updateCamera(deltaTime);
				}

			}

		}

	}

	public int logicUpdate( int iDeltaTimeMilliSec )
	{
		if(mNextGameState != -1)
		{
			updateGameState();
			return 0;
		}
		
		// Refresh the soft keys once when requested.
			if(mUpdateSoftKeys)
			{
				updateSoftKeys();
				mUpdateSoftKeys = false;
			}

			// Update timer update the game at a slower frame rate.
		mUpdateTimer += iDeltaTimeMilliSec;
		if(mUpdateTimer < 16)	// Game logic is updated at most about 60 times per second.
		{
			return 0;
		}
		
		// Clamp the interval used to update the game to 333 millisec.
		if(mUpdateTimer > 333)
		{
			mUpdateTimer = 333;
		}
		iDeltaTimeMilliSec = mUpdateTimer;
		mUpdateTimer = 0;

		updateDemoTimer();

		if(mShowMineStatus)
		{
			mResultScreenGraphics[5].logicUpdate(iDeltaTimeMilliSec);
			mResultScreenGraphics[6].logicUpdate(iDeltaTimeMilliSec);
			// Only the keys are handled while the mine status is shown.
			updateKeys(iDeltaTimeMilliSec);

			
			if(mShowMineStatus)
			{
				centerMap();
				return 0;
			}		
			return 1;
		}

		mStateTimer += iDeltaTimeMilliSec;

		switch(mGameState)
		{			
			case 6:
				{
					if(mCharacterInfo.isCharacterInfoScreenStackEmpty())
					{
						changeGameState(1);
					}
					else
					{
						changeGameState(1);
					}					
				}				
				break;

			case 7:
				if(mResultScreenTimer < 1000)
				{
					mResultScreenTimer += iDeltaTimeMilliSec;	
					if(mLevelGoalValues[0][2] < 1000)
					{
						mLevelGoalValues[0][1] += iDeltaTimeMilliSec;
					}
					else
					{
						mLevelGoalValues[0][1] = mResultScreenTimer * mLevelGoalValues[0][2] / 1000;
					}					
					if(mLevelGoalValues[0][1] > mLevelGoalValues[0][2])
					{
						mLevelGoalValues[0][1] = mLevelGoalValues[0][2];
					}

					mLevelGoalGoldString = Utils.getMoneyToString(mLevelGoalValues[0][1], true);
					if(mLevelStars > 0)
					{
						mLevelStarsCounter = (int)(mResultScreenTimer / (1000 / mLevelStars));
					}
					else
					{
						if(!isQuickGame() && mResultScreenTimer >= 1000)
						{
							mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(Tuner.RESULT_SCREEN_FAIL_TEXTS[Utils.getRandom() % Tuner.RESULT_SCREEN_FAIL_TEXTS.length]), 0);
						}
					} // Fail
				}


				mResultScreenGraphics[5].logicUpdate(iDeltaTimeMilliSec);
				mResultScreenGraphics[6].logicUpdate(iDeltaTimeMilliSec);

				// Advance the animation of each earned star up to its last frame.
				for (byte i = 0; i < mResultScreenStarGraphicTimers.length; i++) 
				{
					if((i < mLevelStarsCounter) &&
							(mResultScreenStarGraphicTimers[i] < mResultScreenStarGraphic.getAnimationLength() - 1)) 
					{ 
						mResultScreenStarGraphicTimers[i] += iDeltaTimeMilliSec;

						if(mResultScreenStarGraphicTimers[i] > mResultScreenStarGraphic.getAnimationLength()-1) 
						{ 
							mResultScreenStarGraphicTimers[i] = mResultScreenStarGraphic.getAnimationLength() - 1;
						} 
					}
				}
				
				break; 

			case 13:
				updateProspectorMap(iDeltaTimeMilliSec);
				return 0;

			case 3:
			case 4:
				{
					int		shopStateResult = mShop.logicUpdate(iDeltaTimeMilliSec);
					if (mGameState == 3)
					{
						if(mMoneyToReach != mShop.getMoney() && mShop.getShopState() != 2 && mShop.getShopState() != 1)
						{
							mHudMoneyTimer = 1;
							mMoneyToReach = mShop.getMoney();
						}
					}

					// Leaving the shop goes back to the game.
					if(shopStateResult == 2)
					{
						changeGameState(1);
					}

					int		idItemBought = mShop.getBoughtItem();

					if(idItemBought != -1)
					{
						if(idItemBought == 7) // Map
						{
							updateProspectorMap(iDeltaTimeMilliSec);
							updateKeys(iDeltaTimeMilliSec);
							return 0;
						}

						else if(idItemBought == 8) // Depth map 
						{
							updateCamera(iDeltaTimeMilliSec);

							if(mShopTimeToShowDepthMapRevealed >= 0)
							{
								mShopTimeToShowDepthMapRevealed -= iDeltaTimeMilliSec;
								if(mShopTimeToShowDepthMapRevealed < 0){
									changeGameState(1);
								}
							}
						}
						else if(idItemBought == 9) // Rumour, extra turns
						{
							mTurnsLeft += 20;
							mHudTurnsMeter.setAnimation(0, 0, true);
							mCharacterInfo.setCharacterInfoScreen(mShop.getRumorText(), 1);
						}
						else if(idItemBought == 10) // Hint
						{		
							mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(144), 1);
						}
						if(mShopForceObjectActivationWhenEnter == -1){
							mShop.setBoughtItem(-1);
						}
					}
					updateMilestones();
					// Update hud while moving in and out
					updateHud(iDeltaTimeMilliSec);
				}
				break;

			default:
				{
					if(mGameState == 1)
					{
						if(mPandoraType != -1)
						{
							updatePandoraBox(iDeltaTimeMilliSec);
						}
						
						cashMoneyFromBackPack();
						updateTrappedMiners(iDeltaTimeMilliSec);
						// Add the money earned from diamonds.
						if(mPlayer.getMoneyFromDiamonds() > 0)
						{						
							mMoneyToReach += mPlayer.getMoneyFromDiamonds();
							mHudMoneyTimer = 1;
							mPlayer.resetMoneyFromDiamond();
						}
						// Animate the item previews while the inventory is open.
						if(mInventory.isCompletelyOpen())
						{	
							mExplosionPreview.logicUpdate(iDeltaTimeMilliSec);
							mSupportPreview.logicUpdate(iDeltaTimeMilliSec);
							mInsideShopPreview.logicUpdate(iDeltaTimeMilliSec);
							mCantBuildPreview.logicUpdate(iDeltaTimeMilliSec);
						}
					}
					else if(mGameState == 8)
					{
						mFadeTimer += iDeltaTimeMilliSec;
						if(mFadeTimer >= 500)
						{
							if(goalExists(4))
							{
								byte start_location[] = smLevel.getStartLocation();
								// The start column is shifted by half the width difference: an old
								// layer 20 wide and a level 30 wide move it 5 tiles right.
								mPlayer.setInTile( start_location[0] + (levelWidth - oldLayerWidth) / 2, start_location[1]);
								mPlayer.setVisible(true);
							}
							else
							{
								// Otherwise put the player back in front of the shop.
								putPlayerInFrontOfShop();
							}

							moveCameraToCenterPlayerInstant();
							changeGameState(9);
						}
					}
					else if(mGameState == 9)
					{
						mFadeTimer -= iDeltaTimeMilliSec;
						if(mFadeTimer <= 0)
						{
							changeGameState(1); // Go back to normal
							if(mCharacterInfoNextTid == 65)
							{
								mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(mCharacterInfoNextTid), 0);
							}
							else
							{
								mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(mCharacterInfoNextTid), 1);
							}	
							decreaseTurnLeft(20);
							
							mMoneyToReach = Math.max(0, mMoneyToReach - 4000);
							mHudMoneyTimer = 1;

							mInventory.setAvailability(true);
							
							cashMoneyFromBackPack();
						}
					}
					else if(mGameState == 10)
					{
						updatePandoraBox(iDeltaTimeMilliSec);
					}

					updateZoom(iDeltaTimeMilliSec);
					updateCamera(iDeltaTimeMilliSec);
					updateHud(iDeltaTimeMilliSec);
					if(mPlayer.logicUpdate(iDeltaTimeMilliSec, mParticles, mCreatures) == 101)
					{
						changeGameState(3);
						mShopForceMineUpgradeDraw = false;
						return 0;
					}
					int diggingCost = mPlayer.getDiggingCost();
					if(diggingCost > 0)
					{
						countTurns(diggingCost);
					}
					if(mPlayer.tryToKeepDigging())
					{
						boolean isItTheLastStepOfWalk = mWalkingDestinationX + mWalkingDestinationY * mScrollingMap.getLevelWidth() == mPlayer.getDiggingTileIndex();
						if(isItTheLastStepOfWalk && (mPlayer.doWeHaveToStopDiggingBecauseWeGotAllTheGold() || !isQuickGame() && !mPlayer.isDiggingTileSolid()))
						{
							cancelWalkingDistance();
						}
						else
						{
							doAction(0, mPlayer.getDirection());
						}
					}
					if(!mSurfaceReached && mPlayer.getTileY() < 4)
					{
						mShowEndLevelChoice = false;
						mSurfaceReached = true;
						bonusGoalAchieved(4);
					}
					if(mPlayer.hasGoldBagBeenJustTotallyFilled())
					{
						mHudBackpackClose.setAnimation(0, 1, true);
					}
					if(mPlayer.needToAddSeconds())
					{
						mQuickGameScore += (mNumberOfCheckPointsPassed + 1) * 1250;
						mParticles.add(12, mPlayer.getX(), mPlayer.getY() - mPlayer.getHeight() * 3 / 4, (mNumberOfCheckPointsPassed + 1) * 1250);
					}
					boolean arrivedAtDestination = mPlayer.arrivedAtDestination();
					// Stop walking on the tile of the next tutorial step.
					if(mTutorialIndex != null && mCurrentTutorial > -1 && mCurrentTutorial < mTutorialIndex.length - 1 && arrivedAtDestination
							&& mPlayer.getTileIndex() == mTutorialIndex[mCurrentTutorial + 1])
					{
						cancelWalkingDistance();
					}
					updateWalkingDestination(iDeltaTimeMilliSec, arrivedAtDestination);
					mShortPath.logicUpdate(iDeltaTimeMilliSec, mWalkingDestinationY * mScrollingMap.getLevelWidth() + mWalkingDestinationX,
							arrivedAtDestination, mPlayer.getTileIndex(), mPlayer.getState());
					if(!isQuickGame())
					{
						int tilex = mPlayer.getX() / mScrollingMap.getTileWidth();
						int tiley = mPlayer.getY() / mScrollingMap.getTileHeight();
						int playerOnTileType = mScrollingMap.getTileType(tilex, tiley);
						if(playerOnTileType == 53)
						{
							backToShopFade(65);
						}
						else if(mScrollingMap.getBackgroundTileType(mScrollingMap.getLevelWidth() * tiley + tilex) == 57)
						{
							backToShopFade(62);
						}
						if(mCreatures.logicUpdate(iDeltaTimeMilliSec))
						{
							if((mPlayer.getState() == 0 || mPlayer.getState() == 2) && mCreatures.isCollisionInTile(mPlayer, false))
							{
								hurtPlayer(1000);
								Game.playFX(4);
							}
						}
						else if(!arrivedAtDestination && mCreatures.isCollisionInTile(mPlayer, true))
						{
							hurtPlayer(1000);
							Game.playFX(4);
						}
						updateCreatureCreationTimer(iDeltaTimeMilliSec);
						if(mLavaIceGas.logicUpdate(iDeltaTimeMilliSec, mScrollingMap, mParticles))
						{
							mCreatures.killCreatures(mScrollingMap);
						}
						mItems.logicUpdate(iDeltaTimeMilliSec);
					}
					mScrollingMap.logicUpdate(iDeltaTimeMilliSec, mParticles, mCreatures);
					// Weather is only updated while the top of the map is visible.
					boolean updateWeather = mScrollingMap.getTopTileYToShow() <= 4;
					if(mParticles.logicUpdate(iDeltaTimeMilliSec, updateWeather) == 15 && mAddMoneyInBackPackWhenParticleDies)
					{
						mPlayer.addGoldInGoldBag();
					}
					updateDiggedTileEvent();
					if(!isQuickGame() && mCollapses.logicUpdate(iDeltaTimeMilliSec, mScrollingMap, mLavaIceGas))
					{
						mCreatures.killCreatures(mScrollingMap);
						if(mScrollingMap.isSolidTile(mPlayer.getTileIndex()))
						{
							if(goalExists(4))
							{
								backToShopFade(65);
							}
							else
							{
								backToShopFade(62);
							}
						}
					}
					updateQuickGame(iDeltaTimeMilliSec, arrivedAtDestination);
					if(arrivedAtDestination)
					{
						mScrollingMap.setMineDepth(mPlayer.getTileY());
						mScrollingMap.updateFogOfWar(mPlayer.getTileIndex());
						checkLavaCollision();
						startTutorial(mPlayer.getTileIndex());
						if(mCreatures.isCollisionInTile(mPlayer, false))
						{
							hurtPlayer(1000);
							Game.playFX(4);
						}
						mPlayerHurtThisTurn = false;
					}
					if(mGameState != 5 && !mCharacterInfo.isCharacterInfoScreenActivated() && mInfoBox == null
							&& mInventory.logicUpdate(iDeltaTimeMilliSec) == 1)
					{
						updateSoftKeys();
					}
					if(System.currentTimeMillis() > timeSinceMapScrollingState + HACKY_GAP_IN_TIME)
					{
						centerMap();
					}
					updateMilestones();
				
					if(mCharacterInfo.isCharacterInfoScreenStackEmpty())
					{
						if (mSupplyBoxAnimationState == 1)
						{
							mSupplyBoxFadeInGraphic.logicUpdate(iDeltaTimeMilliSec);
							if (mSupplyBoxFadeInGraphic.isFinishedAnimation())
							{
								mSupplyBoxAnimationState = 2;
								changeGameState(4);
								mSupplyBoxFadeInGraphic.setAnimationFrame(0);
							}
						}
						else if (mSupplyBoxAnimationState == 2)
						{
							mSupplyBoxFadeOutGraphic.logicUpdate(iDeltaTimeMilliSec);
							if (mSupplyBoxFadeOutGraphic.isFinishedAnimation())
							{
								mSupplyBoxAnimationState = 0;
								mSupplyBoxFadeOutGraphic.setAnimationFrame(0);
							}
						}
					}			
				}
				break;
		}
		
		
		updateTutorial(iDeltaTimeMilliSec);
		if(!mCharacterInfo.isCharacterInfoScreenStackEmpty())
		{
			mCharacterInfo.updateCharacterInfoScreen(iDeltaTimeMilliSec);
			// Check if the string stack is empty!
			if(mCharacterInfo.isCharacterInfoScreenStackEmpty())
			{
				mUpdateSoftKeys = true;	// Flag set to true once for this frame.
			}
		}
		else if(mCharacterInfo.isCharacterInfoScreenStackEmpty())
		{
			//Artifact Screen
		
			if(mArtifactScreen.getArtifactScreenPhase() == 1)
			{
				mUpdateSoftKeys = true;
			}
			int update_result = mArtifactScreen.logicUpdate(iDeltaTimeMilliSec);
			
			if(update_result == 2)
			{
				mUpdateSoftKeys = true;
				
				if (mDaysLeft * 40 + mTurnsLeft <= 0)
				{
					changeGameState(7);
				}
			
			}
		
			
		}

		updateGameInfoText(iDeltaTimeMilliSec);
		updateTextBox(iDeltaTimeMilliSec);
		
		
		// Update screen shake.
		if(mScreenShakeDuration > 0){
			mScreenShakeDuration -= iDeltaTimeMilliSec;
		}

		// Always update key presses; a non-zero result is returned to the caller.
		int key_update_result = updateKeys(iDeltaTimeMilliSec);
		if(key_update_result != 0)
		{			
			return key_update_result;
		}
		return 0;
	}

	public void cashMoneyFromBackPack()
	{
		if(mHudNumberOfGoldChunksToCash == 0 && mHudMoneyTimer == 0 && mPlayer.getNumberOfChunksInBag() > 0)
		{
			int		backpack_trigger = mPlayer.getTileTypeWereStandingOn();
			
			// Cash the gold when going to the shop from the options menu or when standing on one of these tiles.
			if( isGoingToShopFromOptMenu || backpack_trigger == 13 || backpack_trigger == 14 ||
				backpack_trigger == 11 || backpack_trigger == 12 ||
				backpack_trigger == 26 || backpack_trigger == 27 || 
				backpack_trigger == 28)
			{
				if(!mPlayer.isSpaceInGoldBag())
				{
					mHudBackpackOpen.setAnimation(0, 1, true);
				}
				mMoneyToReach += mPlayer.getNumberOfChunksInBag() * 1000;
				mHudMoneyTimer = 1;
				mMoneyToHudTimer = 0;
				mHudNumberOfGoldChunksToCash = mPlayer.getNumberOfChunksInBag();
				mParticles.add(12, mPlayer.getX(), mPlayer.getY() - mPlayer.getHeight() / 2, mHudNumberOfGoldChunksToCash * 1000);
				TapjoyConfig.log("cashMoneyFromBackPack()", "CASHED while isGoingToShopFromOptMenu is " + isGoingToShopFromOptMenu, 3);
				isGoingToShopFromOptMenu = false;
			}
		}
	}

	private void backToShopFade(int characterInfoNextTid)
	{
		if(getGameState() == 1 || getGameState() == 2)
		{
			mPlayer.setVisible(false);
			mCharacterInfoNextTid = characterInfoNextTid;
			changeGameState(8);
			mFadeTimer = 0;
			mInventory.setAvailability(false);		
			Toolkit.vibrate(1000);
		}
	}

	private void updateDemoTimer()
	{
		// The demo timer only runs while playing and the mine status is not shown.
			if(mGameState == 1 || mGameState == 2)
			{
				if (mShowMineStatus)
				{
					Game.smDemoTimerEnabled = false;
				}
				else
				{
					Game.smDemoTimerEnabled = true;
				}
			}
			else
			{
				Game.smDemoTimerEnabled = false;
			}
	}

	private void checkLavaCollision()
	{
		int lavaIceGasTileType = mLavaIceGas.getType(mPlayer.getTileIndex());
		if((lavaIceGasTileType == 2 || lavaIceGasTileType == 11 || lavaIceGasTileType == 3) && !hurtPlayer(1000))
		{
			backToShopFade(63);
		}
		// Also check the tile below the player when standing above the ground.
		if(mPlayer.areWeAboveTheGround() && !mScrollingMap.isGrass(mPlayer.getTileIndex()))
		{
			lavaIceGasTileType = mLavaIceGas.getType(mPlayer.getTileIndex() + mScrollingMap.getLevelWidth());
			if(lavaIceGasTileType == 2 || lavaIceGasTileType == 11 || lavaIceGasTileType == 3)
			{
				hurtPlayer(1000);
			}
		}
	}

	private boolean hurtPlayer(int moneyToLose)
	{
		if(!mPlayerHurtThisTurn && !mPlayer.isHurt())
		{
			if(!mPlayer.hurt(mCreatures))
			{
				return false;
			}
			mPlayerHurtThisTurn = true;
			cancelWalkingDistance();
			Toolkit.vibrate(1000);
			// Drop one gold chunk from the bag.
			if(mPlayer.getNumberOfChunksInBag() > 0)
			{
				mParticles.addGold(mPlayer.getTileX() * 40 + 40 / 2, mPlayer.getTileY() * 40 + 40 / 2);
				mParticles.add(12, mPlayer.getX(), mPlayer.getY() - mPlayer.getHeight() / 2, -moneyToLose);
				mPlayer.removeGoldFromGoldBag(1);
			}
		}
		return true;
	}

    private void updateDiggedTileEvent()
    {
        byte i;
        int event_type = mScrollingMap.getNextDiggedTileEvent();

        if( event_type == 8 )
        {
            smArtifactFound = true;

            bonusGoalAchieved(3);

            for( i = 0 ; i < Tuner.ARTIFACT_LEVELS.length ; i ++ )
                if( Tuner.ARTIFACT_LEVELS[ i ] == mCurrentLevel)
                {
                    Game.smLevelArtifacts[ i ] = 1; // Mark the level artifact achieved
                    Game.smArtifactsFound++;		// Increase the amount of found level artifacts
                    break;
                }

            // Show infotext
            if( Game.smArtifactsFound >= Tuner.ARTIFACT_LEVELS.length )
            {
                mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(76),0);
                if(Game.smLevelStates[30]==4) Game.smLevelStates[30]=3;
            }
            else
            {
                String[] artifacts_string = {String.valueOf(Tuner.ARTIFACT_LEVELS.length - Game.smArtifactsFound)};

                mCharacterInfo.setCharacterInfoScreen(Toolkit.replaceParameters(Toolkit.getText(75),artifacts_string),0);
            }

            mMoneyToReach += 1000;

            // Start the HUD money timer
            mHudMoneyTimer = 1;

            removeAllGameInfos(); // clear everything else from screen
            mInventory.showHide(true);
            mArtifactScreen.showArtifactScreen(false);
            Game.smSaveGameProgress = true;
        }
        else
            if( event_type == 7 )
            {
                // Pick a random allowed effect, giving up after a few tries
                byte jj= 10;
                do{
                    mPandoraType = Utils.getRandom() % 8;
                }while(--jj > 0 && !mPandoraAllowedEffects[mPandoraType]);

                mIsPandoraGood        = false;
                // Animations
                mPandoraBoxBad.setAnimation( 0, 1, true );
                mPandoraBoxGood.setAnimation( 0, 1, true );
                mPandoraBoxPanelOpen.setAnimation( 0, 1, true );
                mPandoraBoxPanelClose.setAnimation( 0, 1, true );

                mPandoraString = Game.smPandoraStrings[mPandoraType];

                switch ( mPandoraType )
                {
                    case 2:
                        mIsPandoraGood = true;
                        break;

                    case 3: // MONEY - good
                        mIsPandoraGood = true;
                        break;

                    case 4: // shop sales - good
                        mIsPandoraGood = true;
                        mShopSalesTurnsLeft = 40;
                        mShop.setSales(-50);
                        break;

                    case 5: // DAY BONUS - good
                        mIsPandoraGood = true;
                        break;

                    case 6: // shop prices raised - bad
                        mShopSalesTurnsLeft = 40;
                        mShop.setSales(25);
                        break;

                    case 7: // BAD NEWS - Bad Luck
                        mPandoraJinxedTurnsLeft = 40;
                        break;

                    default:
                        break;
                }

                changeGameState( 10 );
            }
            else
            if( event_type == 9 )
            {
                Log.i("CGR1", "Supply Box event occured");
                Shop.showVGButtons = false;
                Shop.isSupplyBox = true;
                if(isQuickGame())
                {
                    mInventory.add(2, 1);
                    updateSoftKeys();
                    mParticles.add(17, mPlayer.getX(), mPlayer.getY()-mPlayer.getHeight()/2, 1);
                }
                else
                    mSupplyBoxAnimationState = 1;
            }

        if( !mMineDepthReached && smLevel.getGoalMineDepth() > 0 && mScrollingMap.getMineDepth() >= smLevel.getGoalMineDepth()-4 )
        {
            mMineDepthReached = true;
            bonusGoalAchieved(1);
        }
    }

    private void updatePandoraBox(int deltaTime)
    {
        mPandoraBoxGood.logicUpdate( deltaTime );
        mPandoraBoxBad.logicUpdate( deltaTime );

        if( mPandoraBoxGood.isFinishedAnimation() )
        {
            if( mPandoraType != -1 )
            {
                switch ( mPandoraType )
                {
                    case 0: // COLLAPSE - bad
                        startShake(3000,1000);
                        mCollapses.checkNewCollapses(mScrollingMap, 30, mPlayer.getTileX(), mPlayer.getTileY(), mPandoraJinxedTurnsLeft > 0);
                        Game.playFX( 14 );
                        break;

                    case 1: // MEMORY LAPSE - bad
                        mScrollingMap.memoryLapse(mPlayer.getTileIndex());
                        Game.playFX( 14 );
                        break;
                    case 2:
                        if(getGameState() == 1)
                        {
                            mPandoraType = -1;
                            changeGameState(13);
                            Game.playFX(16);
                            return;
                        }
                        break;
                    case 3: // MONEY - good
                        mParticles.add(12, mPlayer.getX(), mPlayer.getY()-mPlayer.getHeight()/2, 5000);
                        mMoneyToReach += 5000;
                        mHudMoneyTimer = 1;
                        Game.playFX( 16 );
                        break;

                    case 4: // shop sales - good
                        Game.playFX( 16 );
                        break;

                    case 5: // Day bonus - good
                        mParticles.add(13, mPlayer.getX(), mPlayer.getY()-mPlayer.getHeight()*3/4, 40);
                        mDaysLeft++;
                        Game.playFX( 16 );
                        break;

                    case 6: // shop prices raised - bad
                        Game.playFX( 14 );
                        break;

                    case 7: // BAD NEWS - bad luck
                        Game.playFX( 14 );
                        break;
                    default:
                        break;
                }

                if( mPandoraType != 2 )
                    mPandoraType = -1;

            }

            mPandoraBoxPanelOpen.logicUpdate( deltaTime );

            if( !mPandoraBoxPanelOpen.isFinishedAnimation() )
            {
                mStateTimer = 0;
            }
            else
            {
                if( mStateTimer < 0 )
                {
                    mStateTimer = -65536;

                    mPandoraBoxPanelClose.logicUpdate( deltaTime );

                    if( mPandoraBoxPanelClose.isFinishedAnimation() )
                    {
                        changeGameState( 1 );
                    }
                }
            }
        }
    }

    private void updateTrappedMiners( int aDeltaTime )
    {
        int i;
        boolean minersStillLeft = false;

        if( mTrappedMiners.length == 0 || !mCharacterInfo.isCharacterInfoScreenStackEmpty() )
        {
            return;
        }

        if( mRescuedTrappedMinerIndex > -1 )
        {
            mMoneyToReach += 2000;

            // Start the HUD money timer
            mHudMoneyTimer = 1;
            mScrollingMap.revealFogOfWarArea(mPlayer.getTileX()-3, mPlayer.getTileY()-3, 6, 6);

            mRescuedTrappedMinerIndex = -1;
            mParticles.add(12, mPlayer.getX(), mPlayer.getY()-mPlayer.getHeight()/2, 2000);

            // Check if all miners now rescued
            for( i = 0 ; i < mTrappedMiners.length ; i++ )
            {
                if( mTrappedMiners[ i ][2] == 0 )
                {
                    minersStillLeft = true;
                    break;
                }
            }

            if( !minersStillLeft )
            {
                bonusGoalAchieved(2);
            }
        }

        for( i = 0 ; i < mTrappedMiners.length ; i++ )
        {
            if( mTrappedMiners[ i ][2] == 0 )
            {
                minersStillLeft = true;

                if( mPlayer.getTileX() == mTrappedMiners[ i ][0] && mPlayer.getTileY() == mTrappedMiners[ i ][1] )
                {
                    mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(74),2);

                    mTrappedMiners[ i ][ 2 ] = 1;
                    mRescuedTrappedMinerIndex = i;
                    break;
                }
            }
        }

        if( minersStillLeft )
        {
            mTrappedMinerSprite.logicUpdate( aDeltaTime );
        }

        return;
    }

    private void updateCreatureCreationTimer( int aDeltaTime )
    {
        if( mCreatureCreationTimer > -1 && ((mOneBatHasAlreadyBeenCreated && mCreatureCreationTimer >= smLevel.getCreatureCreationTurnInterval()) || (mCreatureCreationTimer >= smLevel.getCreatureCreationInitialTurnInterval())) )
        {
            mOneBatHasAlreadyBeenCreated = true;

            // Up to three tries to find a free tunnel tile
            for( byte j = 0 ; j < 3 ; j++ )
            {
                int x = Utils.getRandom() % mScrollingMap.getLevelWidth();
                int y = Utils.getRandom() % mScrollingMap.getLevelHeight();

                if( (mPlayer.getTileX() != x || mPlayer.getTileY() != y) &&
                        mScrollingMap.isTunnelTile(x, y) )
                {
                    if( !mCreatures.createCreature( 0, x, y ) )
                    {
                        mCreatureCreationTimer = -1;
                        return;
                    }
                    break;
                }
            }

            mCreatureCreationTimer = 0;
        }
    }

    private void updateHud( int deltaTime )
    {
    	if(isQuickGame())
    		return;

        if( mHudMoneyTimer > 0 )
        {
            mHudMoneyTimer += deltaTime;

            if( mHudMoneyTimer >= 500 )
            {
                mHudMoneyTimer = 0;

                if( mHudNumberOfGoldChunksToCash > 0 )
                {
                    mPlayer.emptyGoldBag();
                    mAddMoneyInBackPackWhenParticleDies = false;
                }
                else
                {
                    mAddMoneyInBackPackWhenParticleDies = true;
                }

                mHudNumberOfGoldChunksToCash = 0;
            }
        }

        // Add money from backpack to hud
        if( mHudNumberOfGoldChunksToCash > 0 && mMoneyToReach > mMoney && mHudMoneyTimer > 0 && mHudMoneyTimer < 500 )
        {
            mMoneyToHudTimer += deltaTime;

            while( mMoneyToHudTimer > 500/mHudNumberOfGoldChunksToCash )
            {
                mMoneyToHudTimer -= 500/mHudNumberOfGoldChunksToCash;
                CollisionBox goal_gold_collision_box;

                mPlayer.removeGoldFromGoldBag(1);

                goal_gold_collision_box = mHudMoneyBar.getCollisionBox(2);

                mParticles.add( 15,
                        (Toolkit.getScreenWidth()>>1)+Players.mBackPackOffsetX+mCameraX, Toolkit.getScreenHeight()-mHudBackpack.getCollisionBox(0).getHeight()/2+mCameraY,
                        goal_gold_collision_box.getX(), Integer.MIN_VALUE, goal_gold_collision_box.getY() );
            }
        }

        mHudTurnsMeter.logicUpdate( deltaTime );
        mHudTurnsMeterFilled.logicUpdate( deltaTime );
        mHudBackpackClose.logicUpdate( deltaTime );
        mHudBackpackFull.logicUpdate( deltaTime );
        mHudBackpackOpen.logicUpdate( deltaTime );
        if(mBackPackHover)
        {
            mBackpackHighlight.logicUpdate( deltaTime );
            mBackpackFullHighlight.logicUpdate( deltaTime );
        }
        for(int i = 0; i < 3; i++)
            if(mGoldMilestoneStarTime[i] > 0)
                mGoldMilestoneStarTime[i] = Math.min(mHudGoalAppear.getAnimationLength(), mGoldMilestoneStarTime[i]+deltaTime);
            else if(mGoldMilestoneStarTime[i] < 0)
                mGoldMilestoneStarTime[i] = Math.max(-mHudGoalDisappear.getAnimationLength(), mGoldMilestoneStarTime[i]-deltaTime);
        if(mShowEndLevelChoice)
            if(mGoldMilestoneStarTime[2] == mHudGoalAppear.getAnimationLength() && !isArtefactScreenActivated())
            {
                mShowEndLevelChoice = false;
                showChoiceMenu(0, 12);
            }
        mInventory.updateExitObject(mGoldMilestoneStarTime[2] == mHudGoalAppear.getAnimationLength());
    }

    private void updateZoom( int aDeltaTime )
    {
    }

    // Check key presses and call appropriate methods
    private int updateKeys( int aDeltaTime )
    {
        int next_state;

        if(mTutorialPausePlayer >= 0)
            return 0;

        if(mCharacterInfo.isCharacterInfoScreenActivated())
        {
            mCharacterInfo.updateKeys(mPressedSK, mKeys);
            resetKeys();
            return 0;
        }

        /////// PRESSED SK
        int aKeyCode = mPressedSK;
        int aKeyState = mKeys;

        if(aKeyCode != -1)
        {
            resetKeys();

            if(aKeyCode == 9) {
                return 1;
            }

            if(aKeyCode == 5)
            {
                if(mGameState == 2)
                {
                    changeGameState(1);
                }
            }
            else if(aKeyCode == 42)
            {
                mInventory.showHide(true);
            }
            else if( aKeyCode == 39)
            {
                next_state = replayQuickGame();
            	if(next_state != -1)
            		return next_state;
            }
            else if(aKeyCode == 13 || (aKeyCode == 15 && isQuickGame() && getGameState() == 7))
            {
                if(isQuickGame() && getGameState() == 7)
                {
                	mInfoBox = null;
                	return 3;
                }
            }
            else if( aKeyCode == 43 || aKeyCode == 2 )
            {
                mInfoBox = null;
                changeGameState(7);
            }
            else if( aKeyCode == 44 || aKeyCode == 7 )
            {
                mInfoBox = null;
                changeGameState(1);
            }
            else if( aKeyCode == 1 || aKeyCode == 15 )
            {
                if( mArtifactScreen.getArtifactScreenPhase() == 2 )
                {
                    mArtifactScreen.setArtifactScreenPhase( 3 );
                }

                // exits from mine status
                if( mShowMineStatus )
                {
                    closeMineStatus();
                    mUpdateSoftKeys = true;
                }

                if( mGameState == 5 )
                {
                    changeGameState(6);
                }
            }

            if( aKeyCode == 15 && mGameState != 5 )
            {
                return 2;
            }
        }

        if( mGameState != 3 && mGameState != 4 )
        {
            if( mInventory.isOpen() )
            {
                int objectType = mInventory.updateKeys( aKeyState, aKeyCode );
                useInventoryItem( objectType );

                if( aKeyCode == 9 )
                {
                    return 1;
                }
            }
        }
        else
        {
            // shop state machine
            boolean resetKeysBoolean = mShop.updateKeys( aKeyState, aKeyCode );

            if( mShop.getNextState() == 0 && mShopForceObjectActivationWhenEnter != -1 )
            {
                mShopForceObjectActivationWhenEnter = -1;

                mShop.setState((byte) 3);
            }

            if( resetKeysBoolean )
            {
                resetKeys();
            }
        }

        switch (mGameState)
        {
            case 1:
            case 10:
                if( mShowMineStatus )
                {
                    if( ( mKeys & 0x10 ) != 0 )
                    {
                        closeMineStatus();
                        mUpdateSoftKeys = true;
                        Game.smDemoTimerEnabled = true;
                    }

                    resetKeys();
                    return 0;
                }

                // Only the keys allowed by the current tutorial step
                if( mCurrentTutorial > -1 )
                {
                    mKeys &= mTutorialKeys[mCurrentTutorial];
                }

                if( mPlayer.getState() != 1 && mPlayer.getState() != 2 && (mKeys & 2) != 0 )
                {
                    doAction( 0, GameEngine.DIRECTION_RIGHT );
                }

                if( mPlayer.getState() != 1 && mPlayer.getState() != 2 && (mKeys & 1) != 0 )
                {
                    doAction( 0, GameEngine.DIRECTION_LEFT );
                }

                if( mPlayer.getState() != 1 && mPlayer.getState() != 2 && (mKeys & 4) != 0 )
                {
                    doAction( 0, 0 );
                }

                if( mPlayer.getState() != 1 && mPlayer.getState() != 2 && (mKeys & 8) != 0 )
                {
                    doAction( 0, 2 );
                }

                if( (mKeys & 0x10) != 0 )
                {
                        if( mArtifactScreen.getArtifactScreenPhase() == 2 )
                        {
                            mArtifactScreen.setArtifactScreenPhase( 3 );
                        }
                        else
                            if( mPlayer.getState() == 2 )
                            {
                                mPlayer.move(-1, null);
                            }
                            else
                            {
                                int tile_type = mPlayer.getTileTypeWereStandingOn();

                                // Standing on a shop tile enters the shop
                                if( tile_type == 12 || tile_type == 13
                              || tile_type == 14
                              || tile_type == 26 || tile_type == 27
                              || tile_type == 28 )
                                {
                                    changeGameState(3);
                                    mShopForceMineUpgradeDraw = false;
                                }
                            }
                    mKeys = 0;
                }

                break;

            case 2:
                scrollTheMap( aDeltaTime );
                break;

            case 5:
                if( (mKeys & 0x10) != 0 )
                {
                    changeGameState(6);
                }
                break;

            case 7:
                if( (mKeys & 0x10) != 0 )
                {
                    next_state = replayQuickGame();
                    if(next_state == -1)
                    	next_state = 2;

                    return next_state;
                }
                break;

            case 12:
                if( (mKeys & 0x10) != 0 )
                {
                    mInfoBox = null;
                    changeGameState(1);
                }
                break;

            case 14:
                if( (mKeys & 0x10) != 0 )
                {
                    mInfoBox = null;
                    changeGameState(7);
                }
                break;

            default:
                if( mShowMineStatus )
                {
                    if( ( mKeys & 0x10 ) != 0 )
                    {
                        closeMineStatus();
                        mUpdateSoftKeys = true;
                        Game.smDemoTimerEnabled = true;
                    }

                    resetKeys();
                    return 0;
                }

                break;
        }

        return 0;
    }

    private void closeMineStatus()
    {
        Game.smUpdateMusic = true;

        if( Game.smMineStatusInterrutped )
        {
            Game.smMineStatusInterrutped = false;

            Game.smMusicReset = true;
        }

        mShowMineStatus = false;
    }

	private void useInventoryItem(final int item) {
		if (item == -1) {
			return;
		}

		// Physical bombs
		if (item <= 3) {
			mDynamites.add(item, mPlayer.getTileX(), mPlayer.getTileY());

			// Explode it and count the turn
			doAction(18, DIRECTION_RIGHT);
		} else if (item == 5) {
			// Check if there is space for the three tiles
			boolean supportAdded = true;

			final int playerTileIndex = mPlayer.getTileIndex();

			for (int j = -1; j < 2; j++) {
				if (mScrollingMap.isSolidTile(playerTileIndex + j)) {
					supportAdded = false;
				}
			}
			if (mPlayer.areWeAboveTheGround()) {
				supportAdded = false;
			}
			if (supportAdded) {
				// Clear the items on the three tiles and replace them
				Items.getInstance().remove(playerTileIndex - 1);
				Items.getInstance().remove(playerTileIndex);
				Items.getInstance().remove(playerTileIndex + 1);
				mScrollingMap.replaceTile(playerTileIndex - 1, 26, -98);
				mScrollingMap.replaceTile(playerTileIndex, 27, -98);
				mScrollingMap.replaceTile(playerTileIndex + 1, 28, -98);

				// Remove potential collapses
				mCollapses.remove(playerTileIndex - mScrollingMap.getLevelWidth() - 1);
				mCollapses.remove(playerTileIndex - mScrollingMap.getLevelWidth());
				mCollapses.remove(playerTileIndex - mScrollingMap.getLevelWidth() + 1);

				Game.playFX(18);

			} else {
				if (mInventory.getRealValueaSelectedItem() < 9) {
					mInventory.add(5, 1);
				} else {
					mInventory.addMicrotransactionItem(5, 1);
				}
			}
		} else if (item == 4) {
			// Place items on the tunnel tiles around the player
			final int playerTileIndex = mPlayer.getTileIndex();
			final int tileX = playerTileIndex % mScrollingMap.getLevelWidth();
			final int tileY = playerTileIndex / mScrollingMap.getLevelWidth();
			boolean supportAdded = false;

			// Left
			if (mScrollingMap.isTunnel(playerTileIndex - 1) && !mScrollingMap.isInsideShopTile(tileX - 1, tileY)
					&& !mScrollingMap.isLadder(playerTileIndex - 1) && mItems.getType(playerTileIndex - 1) != 0) {
				supportAdded = true;
				mItems.add(playerTileIndex - 1, 0, 0);
				mCollapses.remove(playerTileIndex - 1);
			}
			// Middle
			if (mScrollingMap.isTunnel(playerTileIndex) && !mScrollingMap.isInsideShopTile(tileX, tileY)
					&& !mScrollingMap.isLadder(playerTileIndex) && mItems.getType(playerTileIndex) != 0) {
				supportAdded = true;
				mItems.add(playerTileIndex, 0, 0);
				mCollapses.remove(playerTileIndex);
			}
			// Right
			if (mScrollingMap.isTunnel(playerTileIndex + 1) && !mScrollingMap.isInsideShopTile(tileX + 1, tileY)
					&& !mScrollingMap.isLadder(playerTileIndex + 1) && mItems.getType(playerTileIndex + 1) != 0) {
				supportAdded = true;
				mItems.add(playerTileIndex + 1, 0, 0);
				mCollapses.remove(playerTileIndex + 1);
			}

			if (!supportAdded) {
				if (mInventory.getRealValueaSelectedItem() < 9) {
					mInventory.add(4, 1);
				} else {
					mInventory.addMicrotransactionItem(4, 1);
				}
			} else {
				Game.playFX(18);
			}
		} else if (item == 6) {
			showChoiceMenu(1, 14);

		} else if (item == 7) {
			activateShopObject(7);
			mShopForceMineUpgradeDraw = true;
			Game.playFX(18);

		} else if (item == 8) {
			activateShopObject(8);
			mShopForceMineUpgradeDraw = true;
			Game.playFX(18);
		}
	}

	private int replayQuickGame() {
		if (isQuickGame() && getGameState() == 7) {
			mInfoBox = null;
			return 4;
		}
		return -1;
	}

	private void scrollTheMap(final int iDt) {
		int scrolling = 0;
		while (mStateTimer >= 5) {
			mStateTimer -= 5;
			scrolling += 1;
		}

		if ((mKeys & 2) != 0) {
			mPressingScrollingArrowRight = true;
			mCameraX = Math.min(mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth(), mCameraX + scrolling);
		} else {
			mPressingScrollingArrowRight = false;
		}

		if ((mKeys & 1) != 0) {
			mPressingScrollingArrowLeft = true;
			mCameraX = Math.max(0, mCameraX - scrolling);
		} else {
			mPressingScrollingArrowLeft = false;
		}

		if ((mKeys & 4) != 0) {
			mPressingScrollingArrowUp = true;
			mCameraY = Math.max(0, mCameraY - scrolling);
		} else {
			mPressingScrollingArrowUp = false;
		}

		if ((mKeys & 8) != 0) {
			mPressingScrollingArrowDown = true;
			mCameraY = Math.min(mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight(), mCameraY + scrolling);
		} else {
			mPressingScrollingArrowDown = false;
		}

		if (!mPressingScrollingArrowLeft && !mPressingScrollingArrowRight && !mPressingScrollingArrowUp && !mPressingScrollingArrowDown) {
			mStateTimer = 0;
		}
	}

	private void updateMilestones() {
		if (isQuickGame()) {
			return;
		}

		// Check for next milestone, or the previous milestone depending on the direction
		if (mCurrentGoldMilestone > 0 && mGoldMilestoneValues[mCurrentGoldMilestone - 1] > mMoneyToReach) {
				mCurrentGoldMilestone--;
				mGoldMilestoneStarTime[mCurrentGoldMilestone] = -1;
		} else if (mCurrentGoldMilestone < mGoldMilestoneValues.length
				&& mGoldMilestoneValues[mCurrentGoldMilestone] <= mMoneyToReach) {
			mGoldMilestoneStarTime[mCurrentGoldMilestone] = 1;
			mCurrentGoldMilestone += 1;

			// Skip the further milestones that are already reached
			while ((mCurrentGoldMilestone < mGoldMilestoneValues.length && mGoldMilestoneValues[mCurrentGoldMilestone] <= mMoney)) {
				mCurrentGoldMilestone += 1;
			}
		}
	}

	private void decreaseTurnLeft(final int amount) {
		if (isQuickGame()) {
			return;
		}

		if (amount > 0) {
			mParticles.add(13, mPlayer.getX(), mPlayer.getY() - (mPlayer.getHeight()*3)/4, -amount);
		}

		if (mCreatureCreationTimer > -1) {
			mCreatureCreationTimer += amount;
		}
		mTurnsLeft -= amount;

		if (mPandoraJinxedTurnsLeft > 0) {
			mPandoraJinxedTurnsLeft -= amount;
		}

		final int staminaLeft = mDaysLeft * 40 + mTurnsLeft;
		final int staminaMax = smLevel.getDays() * 40 + 40;
		final int staminaPercentage = staminaLeft * 100 / staminaMax;

		// Restart the hourglass animation when stamina runs low
		if (staminaPercentage < 15) {
			if (mHudTurnsMeter.isFinishedAnimation()) {
				mHudTurnsMeter.setAnimation(0, -1, true);
			}
		}

		// Show at most one pending stamina warning
		for (int i = 0; i < Tuner.STAMINA_WARNING_PERCENTAGES.length; i++) {
			if (staminaPercentage <= Tuner.STAMINA_WARNING_PERCENTAGES[i] && mStaminaWarningCounter > i) {
				if (!Game.smLastDayWarningDisplayed && i == 0) {
					// Stamina is critical !
					mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(61), 0);
					Game.smLastDayWarningDisplayed = true;
				} else {
					mShowGoldMilestone = true;
					setGameInfoText(Toolkit.replaceParameters(Game.smGameInfoStrings[1], new String[]{"" + staminaPercentage}));
				}
				mStaminaWarningCounter--;
				break;
			}
		}

		// Decrease shop sales timer
		if (mShopSalesTurnsLeft > 0) {
			mShopSalesTurnsLeft -= amount;
			if (mShopSalesTurnsLeft <= 0) {
				mShop.setSales(0);
			}
		}

		while (mTurnsLeft <= 0) {
			newDay();
		}
	}

	private void newDay() {
		mTurnsLeft += 40;
		if (mDaysLeft == 0 && mArtifactScreen.getArtifactScreenPhase() == 0) {
			changeGameState(7);
		}
		mDaysLeft--;
	}

	private void doAction(final int action, final int direction) {
		if (mArtifactScreen.getArtifactScreenPhase() != 0 || mShowMineStatus) {
			return;
		}

		if (direction == -1) {
			return;
		}

		boolean countTurnsBoolean = true;
		int turnCount = mActionsTurnCost[action];

		switch (action) {
			case 0 : // Move player
				int move = mPlayer.move(direction, mCreatures);

				// Activate fog of war
				mScrollingMap.updateFogOfWar(mPlayer.getDestinationTileIndex());

				if (move == -3) {
					move = 0;
					mNumberOfWalksInARow = 5;
				}

				switch (move) {
					case 4 :
					case 5 :
					case 6 :
					case 7 :
					case 8 :
					case 9 :
					case 10 :
					case 13 :
					case 14 :
					case 15 :
					case 16 :

						mPlayer.setDiggingCost(mActionsTurnCost[move]);
						countTurnsBoolean = false;
						break;

					default :
						if (move >= 0) {
							turnCount = mActionsTurnCost[move];
							mNumberOfWalksInARow += 1;

							// For walking every 5 squares
							// it only cost one turn
							if (mNumberOfWalksInARow >= 5) {
								mNumberOfWalksInARow = 0;
								turnCount = 1;
							}

						} else {
							if (move == -2) {
								mHudBackpackFull.setAnimation(0, 1, true);
								cancelWalkingDistance();
							} else if (move == -1) {
								// If action failed, reset the distance counter towards free turn
								cancelWalkingDistance();
							}

							if (mPlayer.getState() == 0 || mPlayer.getState() == 3) {
								mKeys = 0;
							}
							countTurnsBoolean = false;
						}
						break;
				}
				break;

			case 18 :
				// Shake the screen
				final int shakeDuration = 1000;
				final int vibraDuration = 1000;

				startShake(shakeDuration, vibraDuration);
				Game.playFX(8);

				final int lavaType = mLavaIceGas.getType(mPlayer.getTileIndex());
				if (lavaType == 12) {
					backToShopFade(64);
				}

				mScrollingMap.dynamiteExplode(mPlayer.getTileX(), mPlayer.getTileY(),
						Dynamite.getExplosionDirectionFromType(mDynamites.getType()), Tuner.DYNAMITE_POWER[mDynamites.getType()], mParticles,
						mCreatures);
				mDynamites.reset();
				moveCameraToCenterPlayer();
				break;

			default :
				break;
		}



		if (countTurnsBoolean) {
			countTurns(turnCount);
		}
	}

	private void countTurns(final int amount) {
		// Move enemies
		mCreatures.activateCreatureMovement(mPlayer);

		// HUD
		decreaseTurnLeft(amount);

		if (mPlayer.getState() != 1) {
			// Check for tutorial message
			startTutorial(mPlayer.getTileIndex());
		}

		// Check for collapses
		if (mCollapses.check(mScrollingMap, mPlayer.getTileX(), mPlayer.getTileY(), mPandoraJinxedTurnsLeft > 0)) {
			startShake(1000, 1000);
		}

		// Spread lava and ice
		mLavaIceGas.spread(mScrollingMap);

		if (mPlayer.getState() == 0) {
			checkLavaCollision();
		}
	}

	private void drawPandoraBox(final javax.microedition.lcdui.Graphics g) {
		final int SCREEN_WIDTH = Toolkit.getScreenWidth();
		final int SCREEN_HEIGHT = Toolkit.getScreenHeight();

		if (!(mPandoraBoxGood.isFinishedAnimation())) {
			if (mIsPandoraGood) {
				mPandoraBoxGood.draw(g, SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1);
			} else {
				mPandoraBoxBad.draw(g, SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1);
			}
		} else {
			final int panelBottom = (SCREEN_HEIGHT * 8) / 10;

			if (mStateTimer >= 0) {
				Utils.drawLineWithSprite(g, mPandoraBoxPanelOpen, 0, panelBottom, SCREEN_WIDTH);

				final int posx = SCREEN_WIDTH - ((mStateTimer * 150) / 1000);

				smTextImageFont.drawString(g, mPandoraString, posx, panelBottom + ((smTextImageFont.getHeight() - mPandoraBoxPanelOpen.getHeight()) >> 1), Graphics.BOTTOM | Graphics.LEFT);

				// Stop when the info is entirely off screen
				if ((posx + smTextImageFont.stringWidth(mPandoraString)) < 0) {
					mStateTimer = -65536;
				}
			} else {
				Utils.drawLineWithSprite(g, mPandoraBoxPanelClose, 0, panelBottom, SCREEN_WIDTH);
			}
		}
	}

	private void drawHud(final Graphics g) {
		if (isQuickGame()) {
			drawQuickGameHud(g);
		} else {
			if (mGameState == 3 && mShop.getShopNextState() == 1) {
				return;
			}
			final int SCREEN_WIDTH = Toolkit.getScreenWidth();
			final int SCREEN_HEIGHT = Toolkit.getScreenHeight();

			drawMoneyBar(g, 0);

			drawHudMeter(g);
			// Draw backpack

			final CollisionBox backpackCB = mHudBackpack.getCollisionBox(0);
			final int packHeight = backpackCB.getHeight();
			final int packToPaint = (mPlayer.getNumberOfChunksInBag() * packHeight)
					/ Tuner.MAX_GOLD_CHUNK_IN_BAG[smBackpackType];


			if (mGameState == 1) {
				showVGBtn.doDraw(g);
			}


			// Handle bump of backpack when you get money drop
			if (mHudMoneyTimer > 0 && mHudMoneyTimer < 500 && (!mHudBackpackOpen.isFinishedAnimation())) {
					mHudBackpackOpen.draw(g, SCREEN_WIDTH >> 1, SCREEN_HEIGHT);
			} else {
				if (mPlayer.isSpaceInGoldBag()) {
					if (mBackPackHover) {
						mBackpackHighlight.draw(g, SCREEN_WIDTH >> 1, SCREEN_HEIGHT);
					} else {
						mHudBackpack.draw(g, SCREEN_WIDTH >> 1, SCREEN_HEIGHT);
					}
					mHudBackpackGold.draw(g, SCREEN_WIDTH >> 1, backpackCB.getY() + SCREEN_HEIGHT + packHeight - packToPaint);
					mHudBackpackMask.draw(g, SCREEN_WIDTH >> 1, SCREEN_HEIGHT);
				} else {
					// If bag is full, wait until the full anim is finished to show
					// the closed bag
					if (mHudBackpackFull.isFinishedAnimation()) {
						if (mBackPackHover) {
							mBackpackFullHighlight.draw(g, SCREEN_WIDTH >> 1, SCREEN_HEIGHT);
						} else {
							mHudBackpackClose.draw(g, SCREEN_WIDTH >> 1, SCREEN_HEIGHT);
						}
					} else {
						mHudBackpackFull.draw(g, SCREEN_WIDTH >> 1, SCREEN_HEIGHT);
					}
				}
			}
		}
	}

	private void drawHudGradient(final Graphics g) {
		Utils.drawLineWithSprite(g, mHudGradient, 0, 0, Toolkit.getScreenWidth());
	}

	public void addMoney(final int value) {
		mMoney = mMoneyToReach += value;

		// Start Animation of goal if we displayed a milestone
		if (smLevel.getGoalGoldMilestone3() <= mMoney) {
			mGoldMilestoneStarTime[2] = mHudGoalAppear.getAnimationLength();
		}
		mShop.setMoney(mMoney);
	}

	public void addStamina(final int staminaIncreaseValue) {
		mTurnsLeft += staminaIncreaseValue;
	}

	public void drawMoneyBar(final Graphics g, final int expensesValue) {
		drawHudGradient(g);

		if (mGoldMilestoneValues[2] <= 0) {
			return;
		}

		// Draw money bar
		int actualMoneyToDisplay = mMoney;


		if ((mMoney != mMoneyToReach)) {
			if (mHudMoneyTimer == 0) {
				mMoney = actualMoneyToDisplay = mMoneyToReach;
			} else {
				final int divisor = 500;
				actualMoneyToDisplay = Math.min(mMoneyToReach, (((mMoneyToReach - mMoney) * mHudMoneyTimer) / divisor) + actualMoneyToDisplay);
			}
		}


		mHudMoneyBar.draw(g, 0, 0);
		drawNumber(g, mHudNumbersBig, actualMoneyToDisplay, mHudMoneyBar.getCollisionBoxValue(1, 2), mHudMoneyBar.getCollisionBoxValue(1, 3), Graphics.TOP | Graphics.LEFT);

		final int moneyBarX = mHudMoneyBar.getCollisionBoxValue(0, 2);
		final int moneyBarY = mHudMoneyBar.getCollisionBoxValue(0, 3);
		final int moneyBarWidth = mHudMoneyBar.getCollisionBoxValue(0, 4);

		// Draw filling part of money bar
		g.setClip(moneyBarX, moneyBarY, (moneyBarWidth * actualMoneyToDisplay) / mGoldMilestoneValues[2], Toolkit.getScreenHeight());
		mHudMoneyBarFilled.draw(g, moneyBarX, moneyBarY);
		g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

		// Fill 'expenses' part in lighter colour
		if (expensesValue > 0) {
			int x = moneyBarX;
			int w = moneyBarWidth * actualMoneyToDisplay / mGoldMilestoneValues[2];
			if (actualMoneyToDisplay - expensesValue > 0) {
				x += w - ((moneyBarWidth * expensesValue) / mGoldMilestoneValues[2]);
				w = ((moneyBarWidth * expensesValue) / mGoldMilestoneValues[2]);
			}
			g.setClip(x, moneyBarY, w, Toolkit.getScreenHeight());
			mHudMoneyBarExpences.draw(g, moneyBarX, moneyBarY);
			g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		}

		// Draw Goal Stars
		int yTemp = moneyBarY + (mHudMoneyBar.getCollisionBoxValue(0, 5) >> 1);
		for (int i = 0; i < 3; i++) {
			if (mGoldMilestoneStarTime[i] >= 0) {
				mHudGoalAppear.draw(g, moneyBarX + (mGoldMilestoneValues[i] * moneyBarWidth) / mGoldMilestoneValues[2], yTemp, mGoldMilestoneStarTime[i]);
			} else {
				mHudGoalDisappear.draw(g, moneyBarX + (mGoldMilestoneValues[i] * moneyBarWidth) / mGoldMilestoneValues[2], yTemp, -mGoldMilestoneStarTime[i]);
			}
		}
	}

	public void drawHudMeter(final Graphics g) {
		int px = Toolkit.getScreenWidth() - mInventory.getRealTimeWidth();

		if (mGameState == 3 || mGameState == 4) {
			px = Toolkit.getScreenWidth();
		}
		mHudTurnsMeter.draw(g, px, 0);

		final int turnsLeft = mDaysLeft * 40 + mTurnsLeft;

		// Fill the hudTurnsMeter depending on turn left
		final CollisionBox turnsCB = mHudTurnsMeter.getCollisionBox(1);

		final int meterHeight = turnsCB.getHeight();
		int meterToPaint = (meterHeight * turnsLeft) / ((smLevel.getDays() + 1) * 40);

		g.setClip(0, turnsCB.getY() + (meterHeight - meterToPaint), Toolkit.getScreenWidth(), meterToPaint);
		mHudTurnsMeterFilled.draw(g, turnsCB.getX() + px, turnsCB.getY());
		g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

		drawNumber(g, mHudNumbersBig, turnsLeft, px + mHudTurnsMeter.getCollisionBoxValue(0, 2), mHudTurnsMeter.getCollisionBoxValue(0, 3), Graphics.TOP
				| Graphics.HCENTER);
	}

	public static int drawNumber(final Graphics g, final SpriteObject sprite, int numberToDraw, final int x, final int y, final int align) {
		int nbDigits;
		if (numberToDraw >= 0) {
			int tempint = 1;
			nbDigits = 1;
			while (tempint * 10 <= numberToDraw) {
				tempint *= 10;
				nbDigits++;
			}
			return drawNumber(g, sprite, numberToDraw, nbDigits, ' ', false, x, y, 0, align);
		}

		return x;
	}

    public static int drawNumber(Graphics g, SpriteObject sprite, int numberToDraw, int nbDigits, int x, int y,
                                 int offsety, int align) {
        return drawNumber(g, sprite, numberToDraw, nbDigits, ' ', false, x, y, offsety, align);
    }

    public static int drawNumber(Graphics g, SpriteObject sprite, int numberToDraw, int nbDigits, char unit, boolean showSign,
                                 int x, int y, int offsety, int align) {
        if (unit == '$') {
            unit = Game.smCoinSymbol.charAt(0);
        }

        int retval = -1;
        int dx = 0;

        int separatorFrame = -1;

        if (sprite == mHudNumbersSmall) {
            separatorFrame = 16;
        }
        if (sprite == mHudNumbersBig || sprite == mHudNumbersBigRed) {
            separatorFrame = 12;
        }

        if (separatorFrame != -1 && Game.smNumberSeparatorText.startsWith(smGeneralStringSymbolComma)) {
            separatorFrame++;
        }

        if (smPreviouslyDrawnNumberAsString == null) {
            smPreviouslyDrawnNumberAsString = new String[NUMBER_STRING_CACHE_ARRAY_LENGTH];
        }

        if (smPreviouslyDrawnNumberAsNumber == null) {
            smPreviouslyDrawnNumberAsNumber = new int[NUMBER_STRING_CACHE_ARRAY_LENGTH];
        }

        smStringNumberFoundFromCache = false;

        int tempNumberAsInt = Math.abs(numberToDraw);
        String number = smPreviouslyDrawnNumberAsString[0];

        int i;
        if (tempNumberAsInt < smGeneralStringSymbolNumbers.length) {
            number = smGeneralStringSymbolNumbers[tempNumberAsInt];
        } else {
            for (i = 0; i < NUMBER_STRING_CACHE_ARRAY_LENGTH; i++) {
                if (smStringNumberFoundFromCache) {
                    break;
                }

                if (smPreviouslyDrawnNumberAsNumber[i] == tempNumberAsInt) {
                    number = smPreviouslyDrawnNumberAsString[i];
                    smStringNumberFoundFromCache = true;
                }
            }

            if (!smStringNumberFoundFromCache) {
                number = Integer.toString(tempNumberAsInt);

                for (i = NUMBER_STRING_CACHE_ARRAY_LENGTH - 1; i > 0; i--) {
                    smPreviouslyDrawnNumberAsNumber[i] = smPreviouslyDrawnNumberAsNumber[i - 1];
                    smPreviouslyDrawnNumberAsString[i] = smPreviouslyDrawnNumberAsString[i - 1];
                }

                smPreviouslyDrawnNumberAsNumber[0] = tempNumberAsInt;
                smPreviouslyDrawnNumberAsString[0] = number;
            }
        }

        int numberLength = number.length();

        for (i = numberLength - 1; i >= 0; i--) {
            char digitChar = number.charAt(i);
            int digit = digitChar - '0';
            sprite.setAnimationFrame(digit);
            dx += sprite.getCollisionBoxValue(0, 4);
        }

        if (separatorFrame != -1 && numberLength > 3) {
            sprite.setAnimationFrame(separatorFrame);
            dx += (numberLength / 3) * sprite.getCollisionBoxValue(0, 4);
        }

        if (unit == '$') {
            sprite.setAnimationFrame(10);
            dx += sprite.getCollisionBoxValue(0, 4);
        } else if (unit == 'T') {
            sprite.setAnimationFrame(13);
            dx += sprite.getCollisionBoxValue(0, 4);
        } else if (unit == 'S') {
            sprite.setAnimationFrame(14);
            dx += sprite.getCollisionBoxValue(0, 4);
        } else if (unit == 'D') {
            sprite.setAnimationFrame(15);
            dx += sprite.getCollisionBoxValue(0, 4);
        }

        if (showSign) {
            if (numberToDraw >= 0) {
                sprite.setAnimationFrame(11);
            } else {
                sprite.setAnimationFrame(12);
            }

            dx += sprite.getCollisionBoxValue(0, 4);
        }

        // Flag 1 centers the number horizontally, flag 8 right-aligns it
        if ((align & 1) != 0) {
            dx >>= 1;
            x -= dx;
        } else if ((align & 8) != 0) {
            x -= dx;
            retval = x;
        }

        if ((align & 0x10) != 0) {
            y += sprite.getHeight();
        } else if ((align & 2) != 0) {
            y += sprite.getHeight() >> 1;
        }

        sprite.getHeight();

        if (showSign) {
            if (numberToDraw >= 0) {
                sprite.setAnimationFrame(11); // plus sign
            } else {
                sprite.setAnimationFrame(12); // minus sign
            }
            sprite.draw(g, x, y);
            x += sprite.getCollisionBoxValue(0, 4);
        }

        dx = Math.abs(numberToDraw);

        int divisor = 1;

        if (nbDigits >= 0) {
            while (--nbDigits > 0) {
                divisor *= 10;
            }
        } else {
            while ((divisor * 10) <= dx) {
                divisor *= 10;
            }
        }

        if (unit == '$' && Game.smCurrencyText.startsWith(smGeneralStringSymbolDollar)) {
            sprite.setAnimationFrame(10);
            sprite.draw(g, x, y);
            x += sprite.getCollisionBoxValue(0, 4);
            unit = ' ';
        }

        int temp;

        while (divisor != 0) {
            temp = dx / divisor;
            sprite.setAnimationFrame(temp);
            int numberWidth = sprite.getCollisionBoxValue(0, 4);
            sprite.draw(g, x, y);
            x += numberWidth;

            dx -= temp * divisor;

            // Place a separator char every 3 digits.
            if (separatorFrame != -1 && numberLength > 3 && numberLength % 3 == 1) {
                sprite.setAnimationFrame(separatorFrame);
                sprite.draw(g, x, y);
                x += sprite.getCollisionBoxValue(0, 4);
            }

            divisor /= 10;
            numberLength--;
        }

        if (unit == Game.smCoinSymbol.charAt(0)) {
            smSelectionImageFont.drawString(g, Game.smCoinSymbol, x, y + (smSelectionImageFont.getHeight() >> 2),
                    36);
        }

        if (unit != ' ' && unit != Game.smCoinSymbol.charAt(0)) {
            if (unit == '$') {
                sprite.setAnimationFrame(10);
            } else if (unit == 'T') {
                sprite.setAnimationFrame(13);
            } else if (unit == 'S') {
                sprite.setAnimationFrame(14);
            } else if (unit == 'D') {
                sprite.setAnimationFrame(15);
            }

            sprite.draw(g, x, y);
            x += sprite.getCollisionBoxValue(0, 4);
        }

        return (retval == -1) ? x : retval;
    }

    private void drawTrappedMiners(Graphics g, int offsetx, int offsety) {
        for (byte counter = 0; counter < mTrappedMiners.length; counter++) {
            if (mTrappedMiners[counter][2] == 0
                    && mScrollingMap.isVisibleTile(mTrappedMiners[counter][1] * mScrollingMap.getLevelWidth()
                    + mTrappedMiners[counter][0])
                    && mScrollingMap.isTunnelTile(mTrappedMiners[counter][0], mTrappedMiners[counter][1])) {
                mTrappedMinerSprite.draw(g, mTrappedMiners[counter][0] * mScrollingMap.getTileWidth()
                        + (mScrollingMap.getTileWidth() >> 1) - offsetx, mTrappedMiners[counter][1]
                        * mScrollingMap.getTileHeight() + mScrollingMap.getTileHeight() - offsety);
            }
        }
    }

    private void updateCamera(int deltaTime) {
        if (mCameraDestX != -1) {
            if (mCameraDestX > mCameraX) {
                mCameraX = Math.min(mCameraDestX, mCameraX + deltaTime * 1);
            } else if (mCameraDestX < mCameraX) {
                mCameraX = Math.max(mCameraDestX, mCameraX - deltaTime * 1);
            }

            if (mCameraX == mCameraDestX) {
                mCameraDestX = -1;
            }
        }

        if (mCameraDestY != -1) {
            if (mCameraDestY > mCameraY) {
                mCameraY = Math.min(mCameraDestY, mCameraY + deltaTime * 1);
            } else if (mCameraDestY < mCameraY) {
                mCameraY = Math.max(mCameraDestY, mCameraY - deltaTime * 1);
            }

            if (mCameraY == mCameraDestY) {
                mCameraDestY = -1;
            }
        }
    }

    private void moveCameraTo(int x, int y) {
        if (mCameraX != x || mCameraY != y) {
            mCameraDestX = x;
            mCameraDestY = y;
        }
    }

    private void moveCameraToCenterPoint(int cx, int cy) {
        if (mInventory.isOpening()) {
            mCameraX = Math.max(-mInventory.getRealTimeWidth(), cx - Toolkit.getScreenWidth() / 2);
            mCameraY = Math.max(0, cy - Toolkit.getScreenHeight() / 2);
        } else {
            int x = Math.max(-mInventory.getRealTimeWidth(), cx - Toolkit.getScreenWidth() / 2);
            int y = Math.max(0, cy - Toolkit.getScreenHeight() / 2);
            moveCameraTo(x, y);
        }
    }

    private void moveCameraToCenterPlayer() {
        moveCameraToCenterPoint(mPlayer.getX(), mPlayer.getY());
    }

    private void moveCameraToCenterPlayerInstant() {
        mCameraX = Math.max(-mInventory.getRealTimeWidth(), mPlayer.getX() - Toolkit.getScreenWidth() / 2);
        mCameraY = Math.max(0, mPlayer.getY() - Toolkit.getScreenHeight() / 2);
        mCameraDestX = -1;
        mCameraDestY = -1;
    }

    private void centerMap() {
        // If the inventory selection is cleared, center the map on the player.
        if (mInventory.getSelectedItem() == -1) {
            int cx = Toolkit.getScreenWidth() >> 1;
            int cy = Toolkit.getScreenHeight() >> 1;

            if (mGameState == 1 || mGameState == 10) {
                if (mCameraDestX == -1) {
                    moveCameraToCenterPlayer();
                }
            }
        }
    }

    //绘制屏幕
    public void doDraw(Graphics g) {
        if (mTJObj == null) {//未进行TJObject赋值[TapJoy]
            mTJObj = TapjoyConfig.getTJCConfig();//获取TapJoy配置相关类对象
            if (TapjoyConfig.gameEngineInstance == null)
                TapjoyConfig.gameEngineInstance = this;//游戏引擎赋值
        }
        int width = Toolkit.getScreenWidth();
        int height = Toolkit.getScreenHeight();

        if (mGameState == -1) {
            g.setColor(0);
            g.fillRect(0, 0, width, height);
        } else {
            if (mGameState == 3 || mGameState == 4) {
                if (mShopForceMineUpgradeDraw
                        || mShop.getShopState() == 1 || mShop.getShopState() == 2) {
                    drawMain(g);
                    drawShopMineUpgrade(g);
                } else {
                    mShop.doDraw(g);
                }
            } else if (mGameState == 13) {
                drawMain(g);
                drawShopMineUpgrade(g);
                mDynamites.doDraw(g, mScrollingMap);//炸弹绘制
            } else if (mGameState == 7) {
                drawStatusScreen(g);
            } else {
                drawMain(g);
            }

            drawFade(g);
            drawGameInfo(g);
            if (mGameState != 7 && mGameState != 13
                    && mGameState != 4
                    && !(mGameState == 3 && mShop.getShopState() != 2))
            {
                mInventory.doDraw(g);
            }
            drawTextBox(g);

            if (mInfoBox != null) {
                mInfoBox.doDraw(g, width - mInfoBox.getWidth() >> 1, height - mInfoBox.getHeight() >> 1);
            }

            if (mArtifactScreen.getArtifactScreenPhase() == 2) {
                mArtifactScreen.doDraw(g);
            }

            if (mGameState == 5) {
                drawLevelBriefing(g);
            }

            if (mShowMineStatus) {
                drawStatusScreen(g);
            }

            mCharacterInfo.drawCharacterInfoScreen(g);

            if (mGameState == 9 || mGameState == 8) {
                FlowProcessor.smFadeFxAlpha = mFadeTimer * 255 / 500;
                FlowProcessor.drawFade(g);
            }
        }
    }

    private void drawMain(Graphics g) {
        int dx = 0;
        int dy = 0;
        int width = Toolkit.getScreenWidth();
        int height = Toolkit.getScreenHeight();

        if (mScreenShakeDuration > 0) {//屏幕震动
            dx = Utils.getRandom() % 4 - 2;
            dy = Utils.getRandom() % 4 - 2;
        }
        int tempx = mCameraX + dx;
        int tempy = mCameraY + dy;
        if (tempx >= mScrollingMap.getWidthInPixels() - width) {
            tempx = mScrollingMap.getWidthInPixels() - width;
        }

        if (tempy >= mScrollingMap.getHeightInPixels() - height) {
            tempy = mScrollingMap.getHeightInPixels() - height;
        }
        tempx += mInventory.getRealTimeWidth();

        mScrollingMap.setScrollingOffsets(tempx, tempy);
        mScrollingMap.drawMap(g, 0, 0);

        drawInventoryPreview(g, tempx, tempy);

        mDynamites.doDraw(g, mScrollingMap);

        if (!isQuickGame())//非快速游戏
        {
            mLavaIceGas.doDraw(g, tempx, tempy, mScrollingMap, mScrollingMap.getFogOfWar());
        }
        drawWalkingDestination(g);
        mPlayer.doDraw(g, tempx, tempy);

        if (!isQuickGame())//非快速游戏
        {
            mCollapses.doDraw(g, mScrollingMap);

            drawTrappedMiners(g, tempx, tempy);

            mCreatures.doDraw(g, tempx, tempy);
        }

        drawQuickGame(g, tempx, tempy);
        drawTutorial(g, tempx, tempy);
        drawHud(g);
        mParticles.doDraw(g, tempx, tempy);
        drawScrollingArrows(g);

        if (mCharacterInfo.isCharacterInfoScreenActivated()) {
        }

        if (mGameState == 10) {
            Log.i("CGR", "drawPandoraBox ok");
            drawPandoraBox(g);
        }

        // Supply box animation
        if (mSupplyBoxAnimationState == 1) {
            mSupplyBoxFadeInGraphic.draw(g, width >> 1, height >> 1);
        } else if (mSupplyBoxAnimationState == 2) {
            mSupplyBoxFadeOutGraphic.draw(g, width >> 1, height >> 1);
        }
    }

    private void drawFade(Graphics g) {
        if (mTextBox != null) {
            FlowProcessor.smFadeFxAlpha = (mTextBox.getTime() * 128) / 300;
            FlowProcessor.drawFade(g);
        } else if (mCharacterInfo.isCharacterInfoScreenActivated()) {
            FlowProcessor.smFadeFxAlpha = mCharacterInfo.getFadeFxAlpha();
            FlowProcessor.drawFade(g);
        } else if (mInfoBox != null || mShowMineStatus || mGameState == 5) {
            FlowProcessor.smFadeFxAlpha = 128;//半透明
            FlowProcessor.drawFade(g);
        } else if (mArtifactScreen.getArtifactScreenPhase() != 0) { // Artifact found!
            FlowProcessor.smFadeFxAlpha = 128;//半透明
            FlowProcessor.drawFade(g);
        }
    }

    public void drawInventoryPreview(Graphics g, int offsetX, int offsetY) {
        if (mInventory.isCompletelyOpen()) {
            if (mInventory.getSelectedItem() != -1) {
                mPreviewTilesNumber = 0;
                int x = ((mPlayer.getTileX() * 40) - offsetX);
                int y = ((mPlayer.getTileY() * 40) - offsetY);
                int i = mInventory.getSelectedItem();
                if (i <= 3) {
                    int direction = Dynamite.getExplosionDirectionFromType(i);
                    int power = Tuner.DYNAMITE_POWER[i];
                    int count = 0;
                    int mapIndex = mPlayer.getTileIndex();
                    boolean isVertical = true;
                    if (direction == 2) {
                        moveCameraToCenterPoint(x + offsetX, y + offsetY + ((power / 2) + 1)
                                * 40);
                    } else if (direction == 0) {
                        moveCameraToCenterPoint(x + offsetX, y + offsetY - ((power / 2) - 1)
                                * 40);
                    } else if (direction == DIRECTION_LEFT) {
                        isVertical = false;
                        count = mScrollingMap.getLeftPowerOfHorizontalExplosion(mPlayer.getTileX(),
                                mPlayer.getTileY(), power);
                        int x2 = 0;
                        if (count == power) {
                            x2 = -((count / 2) - 1) * 40;
                            if (direction == DIRECTION_LEFT) {
                                x -= 40;
                                mapIndex--;
                            }
                        }
                        if (count == 0) {
                            direction = DIRECTION_RIGHT;
                            power++;
                            x2 = (power / 2) * 40 + mInventory.getWidth()
                                    - 100;
                        }
                        moveCameraToCenterPoint(x + x2 + offsetX, y + offsetY);
                    }

                    if (direction == 2) {
                        y += 40;
                        mapIndex += mScrollingMap.getLevelWidth();
                    } else if (direction == 0) {
                        y -= 40;
                        mapIndex -= mScrollingMap.getLevelWidth();
                    }

                    for (i = power - 1; i >= 0; i--) {
                        if (mScrollingMap.isExplosableTile(mapIndex, isVertical) == false) {
                            if (direction == DIRECTION_LEFT) {
                                while (count > 0) {
                                    count--;
                                    i--;
                                }
                                direction = DIRECTION_RIGHT;
                                x = ((mPlayer.getTileX() + 1) * 40 - offsetX);
                                mapIndex = mPlayer.getTileIndex() + 1;
                                continue;
                            } else {
                                break;
                            }
                        }

                        if (mapIndex != mPlayer.getTileIndex()) {
                            mExplosionPreview.draw(g, x, y);
                        }

                        mPreviewTiles[mPreviewTilesNumber++] = mapIndex;

                        if (direction == 2) {
                            y += 40;
                            mapIndex += mScrollingMap.getLevelWidth();
                        } else if (direction == 0) {
                            y -= 40;
                            mapIndex -= mScrollingMap.getLevelWidth();
                        } else if (direction == DIRECTION_LEFT) {
                            x -= 40;
                            mapIndex--;
                            count--;

                            if (count < 0) {
                                direction = DIRECTION_RIGHT;
                                x = ((mPlayer.getTileX() + 1) * 40 - offsetX);
                                mapIndex = mPlayer.getTileIndex() + 1;
                            }
                        } else if (direction == DIRECTION_RIGHT) {
                            x += 40;
                            mapIndex++;
                        }

                        if (mapIndex >= mScrollingMap.getLevelMapLength()) {
                            break;
                        }
                    }
                } else if (i == 5) {
                    int mapIndex = mPlayer.getTileIndex();

                    // Mark the three tiles around the player and show where a
                    // new shop can be placed
                    for (int k = -1; k <= 1; k++) {
                        mPreviewTiles[mPreviewTilesNumber++] = mapIndex + k;
                        if (mScrollingMap.isTunnel(mapIndex + k)) { // Can build a shop here
                            mInsideShopPreview.draw(g, x + (k * 40), y);
                        } else {
                            mCantBuildPreview.draw(g, x + (k * 40), y);
                        }
                    }
                } else if (i == 4) {
                    int mapIndex = mPlayer.getTileIndex();
                    int levelWidth = mScrollingMap.getLevelWidth();
                    int px = mapIndex % levelWidth;
                    int py = mapIndex / levelWidth;

                    for (int k = -1; k <= 1; k++) {
                        if (!mScrollingMap.isTunnel(mapIndex + k)) {
                            continue;
                        }
                        if (mScrollingMap.isInsideShopTile(px + k, py)) {
                            continue;
                        }
                        if (mScrollingMap.isLadder(mapIndex + k)) {
                            continue;
                        }
                        if (mItems.getType(mapIndex + k) == 0) {
                            continue;
                        }

                        mPreviewTiles[mPreviewTilesNumber++] = mapIndex + k;
                        mSupportPreview.draw(g, x + (k * 40), y);
                    }
                }
            }

        }
    }

    private void drawScrollingArrows(Graphics g) {
        int INV_OFFSET_X;
        if (mGameState == 3) {
            INV_OFFSET_X = 0;
        }
        else {
            INV_OFFSET_X = -mInventory.getRealTimeWidth();
        }
        if (mGameState == 3 && (mShop.getShopState() == 2 || mShop.getShopNextState() == 2 || mShop.getShopNextState() == 3)) {
            // no arrows while the shop is in these states
        }
        else if ((mGameState == 3 || mGameState == 4) && mShop.getShopState() == 1 && mShopTimeToShowDepthMapRevealed == -1) {
            int SCREEN_WIDTH = Toolkit.getScreenWidth();
            int SCREEN_HEIGHT = Toolkit.getScreenHeight();
            int DEPTH_CELL_WIDTH = 40;
            int DEPTH_CELL_HEIGHT = 40;
            if (mCameraDepthMapX > -(SCREEN_WIDTH / 2 / DEPTH_CELL_WIDTH - 2) * DEPTH_CELL_WIDTH) {
                if (mPressingScrollingArrowLeft) {
                    mScrollingArrowLeftPressed.draw(g, 0, Toolkit.getScreenHeight() >> 1);
                }
                else {
                    mScrollingArrowLeft.draw(g, 0, Toolkit.getScreenHeight() >> 1);
                }
            }
            if (mCameraDepthMapX < mScrollingMap.getWidthInPixels() - SCREEN_WIDTH / 2 - 2 * DEPTH_CELL_WIDTH) {
                if (mPressingScrollingArrowRight) {
                    mScrollingArrowRightPressed.draw(g, Toolkit.getScreenWidth() + INV_OFFSET_X, Toolkit.getScreenHeight() >> 1);
                }
                else {
                    mScrollingArrowRight.draw(g, Toolkit.getScreenWidth() + INV_OFFSET_X, Toolkit.getScreenHeight() >> 1);
                }
            }
            if (mCameraDepthMapY > -(SCREEN_HEIGHT / 2 / DEPTH_CELL_HEIGHT - 2) * DEPTH_CELL_HEIGHT) {
                if (mPressingScrollingArrowUp) {
                    mScrollingArrowUpPressed.draw(g, Toolkit.getScreenWidth() >> 1, 0);
                }
                else {
                    mScrollingArrowUp.draw(g, Toolkit.getScreenWidth() >> 1, 0);
                }
            }
            if (mCameraDepthMapY < mScrollingMap.getHeightInPixels() - SCREEN_HEIGHT / 2 - 2 * DEPTH_CELL_HEIGHT - DEPTH_CELL_HEIGHT) {
                if (mPressingScrollingArrowDown) {
                    mScrollingArrowDownPressed.draw(g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight());
                }
                else {
                    mScrollingArrowDown.draw(g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight());
                }
            }
        }
        else if (mGameState == 3 || mGameState == 4) {
            int OFFSET_X;
            if (mGameState == 2) {
                OFFSET_X = 0;
            }
            else {
                OFFSET_X = mInventory.getRealTimeWidth();
            }
            if (mCameraX > INV_OFFSET_X) {
                if (mPressingScrollingArrowLeft) {
                    mScrollingArrowLeftPressed.draw(g, 0, Toolkit.getScreenHeight() >> 1);
                }
                else {
                    mScrollingArrowLeft.draw(g, 0, Toolkit.getScreenHeight() >> 1);
                }
            }
            if (mCameraX < mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth() - OFFSET_X) {
                if (mPressingScrollingArrowRight) {
                    mScrollingArrowRightPressed.draw(g, Toolkit.getScreenWidth() + INV_OFFSET_X, Toolkit.getScreenHeight() >> 1);
                }
                else {
                    mScrollingArrowRight.draw(g, Toolkit.getScreenWidth() + INV_OFFSET_X, Toolkit.getScreenHeight() >> 1);
                }
            }
            if (mCameraY > 0) {
                if (mPressingScrollingArrowUp) {
                    mScrollingArrowUpPressed.draw(g, Toolkit.getScreenWidth() >> 1, 0);
                }
                else {
                    mScrollingArrowUp.draw(g, Toolkit.getScreenWidth() >> 1, 0);
                }
            }
            if (mCameraY < mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight()) {
                if (mPressingScrollingArrowDown) {
                    mScrollingArrowDownPressed.draw(g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight());
                }
                else {
                    mScrollingArrowDown.draw(g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight());
                }
            }
        }
    }

    private void drawShopMineUpgrade(Graphics gfx) {
        int TILE_WIDTH = mScrollingMap.getTileWidth();
        int TILE_HEIGHT = mScrollingMap.getTileHeight();
        int fromx = mScrollingMap.getTopTileXToShow();
        int fromy = mScrollingMap.getTopTileYToShow();
        int tox = Math.min(mScrollingMap.getLevelWidth(), (Toolkit.getScreenWidth() / TILE_WIDTH + fromx + 1));
        int toy = Math.min(mScrollingMap.getLevelHeight(), (Toolkit.getScreenHeight() / TILE_HEIGHT + fromy + 1));
        for (int y = fromy; y < toy; ++y) {
            for (int x = fromx - 1; x < tox; ++x) {
                if (x >= 0) {
                    if (mScrollingMap.isTunnelTile(x, y)) {
                        boolean drawFilling = true;
                        boolean allowed = false;
                        int item = mShop.getBoughtItem();
                        if (this.getGameState() == 13) {
                            item = 7;
                        }
                        switch (item) {
                            case 4:
                                 {
                                    if (mScrollingMap.isUnderGround(x, y - 1) && !mScrollingMap.isTunnelTile(x, y - 1)) {
                                        allowed = true;
                                    }
                                    break;
                                }
                            case 7:
                            case 8:
                                 {
                                    allowed = true;
                                    drawFilling = false;
                                    break;
                                }
                            case 9:
                                 {
                                    break;
                                }
                            default:
                                 {
                                    drawFilling = false;
                                    break;
                                }
                        }
                        if (drawFilling) {
                            if (allowed) {
                                gfx.setColor(0xff00);
                            }
                            else {
                                gfx.setColor(0xff0000);
                            }
                            for (int lineY = 0; lineY < TILE_HEIGHT; lineY += 2) {
                                gfx.drawLine(x * TILE_WIDTH - mScrollingMap.getScrollingOffsetX(), y * TILE_HEIGHT - mScrollingMap.getScrollingOffsetY() + lineY, x * TILE_WIDTH - mScrollingMap.getScrollingOffsetX() + TILE_WIDTH, y * TILE_HEIGHT - mScrollingMap.getScrollingOffsetY() + lineY);
                            }
                        }
                    }
                    if (y == mSelectedTileY && x == mSelectedTileX) {
                        gfx.setColor(0xffff00);
                        if (mShop.getBoughtItem() == 8) {
                            gfx.drawRect(x * TILE_WIDTH - mScrollingMap.getScrollingOffsetX(), y * TILE_HEIGHT - mScrollingMap.getScrollingOffsetY(), TILE_WIDTH * 4, TILE_WIDTH * 4);
                        }
                    }
                }
            }
        }
    }

    public void drawTextBox3(Graphics g, int areaX, int areaY, int areaW, int areaH) {
        g.setColor(0x904c23);
        g.fillRect(areaX, areaY, areaW, areaH);
        int x = areaX;
        while (x < areaX + areaW) {
            mTextbox3Graphics[0].draw(g, x, areaY);
            x += mTextbox3Graphics[0].getWidth();
        }
        x = areaX;
        while (x < areaX + areaW) {
            mTextbox3Graphics[3].draw(g, x, areaY + areaH);
            x += mTextbox3Graphics[3].getWidth();
        }
        int y = areaY;
        while (y < areaY + areaH) {
            mTextbox3Graphics[6].draw(g, areaX, y);
            mTextbox3Graphics[7].draw(g, areaX + areaW, y);
            y += mTextbox3Graphics[6].getHeight();
        }
        mTextbox3Graphics[1].draw(g, areaX, areaY);
        mTextbox3Graphics[2].draw(g, areaX + areaW, areaY);
        mTextbox3Graphics[4].draw(g, areaX, areaY + areaH);
        mTextbox3Graphics[5].draw(g, areaX + areaW, areaY + areaH);
    }

    private void drawLevelBriefing(Graphics g) {
        int SCREEN_WIDTH = Toolkit.getScreenWidth();
        drawTextBox3(g, GameEngine.smTextAreaX, GameEngine.smTextAreaY, GameEngine.smTextAreaW, GameEngine.smTextAreaH);
        int topicY = GameEngine.smTextAreaY - (mTextbox3Graphics[1].getHeight() >> 1) - (smTitleBarImageFont.getHeight() >> 1);
        smTitleBarImageFont.drawString(g, Game.smLevelBriefingStrings[0], SCREEN_WIDTH >> 1, topicY, 17);
        int y = GameEngine.smTextAreaY + 3;
        int starEndX = GameEngine.smTextAreaX + GameEngine.smTextAreaW;
        starEndX -= mResultScreenGraphics[2].getWidth();
        smSelectionImageFont.drawString(g, mMilestone1String, GameEngine.smTextAreaX, y, 20);
        mBriefingScreenGraphics[0].draw(g, starEndX, y + 3);
        y += smSelectionImageFont.getHeight() + 6;
        drawTextBoxLine(g, y);
        y += 3;
        smSelectionImageFont.drawString(g, mMilestone2String, GameEngine.smTextAreaX, y, 20);
        mBriefingScreenGraphics[0].draw(g, starEndX, y + 3);
        mBriefingScreenGraphics[0].draw(g, starEndX - 3 - mBriefingScreenGraphics[0].getWidth(), y + 3);
        y += smSelectionImageFont.getHeight() + 6;
        drawTextBoxLine(g, y);
        y += 3;
        smSelectionImageFont.drawString(g, mMilestone3String, GameEngine.smTextAreaX, y, 20);
        mBriefingScreenGraphics[0].draw(g, starEndX, y + 3);
        mBriefingScreenGraphics[0].draw(g, starEndX - 3 - mBriefingScreenGraphics[0].getWidth(), y + 3);
        mBriefingScreenGraphics[0].draw(g, starEndX - 6 - mBriefingScreenGraphics[0].getWidth() * 2, y + 3);
        y += smSelectionImageFont.getHeight() + 6;
        drawTextBoxLine(g, y);
        y += 3;
        if (mBonusGoalsFoundDepth || mBonusGoalsFoundMiners || mBonusGoalsFoundArtifact || mBonusGoalsFoundSurface) {
            smSelectionImageFont.drawString(g, Game.smLevelBriefingStrings[1], GameEngine.smTextAreaX, y, 20);
            y += smSelectionImageFont.getHeight() + 3;
            if (smLevel.getGoalMineDepth() > 0) {
                smSelectionImageFont.drawStringClipped(g, Game.smLevelBriefingStrings[2], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW);
                y += smSelectionImageFont.getHeight() + 3;
            }
            if (mTrappedMiners.length > 0) {
                smSelectionImageFont.drawString(g, Game.smLevelBriefingStrings[3], GameEngine.smTextAreaX, y, 20);
                y += smSelectionImageFont.getHeight() + 3;
            }
            if (Game.smLevelArtifacts != null) {
                for (byte i = 0; i < Tuner.ARTIFACT_LEVELS.length; ++i) {
                    if (Tuner.ARTIFACT_LEVELS[i] == mCurrentLevel && Game.smLevelArtifacts[i] == 0) {
                        smSelectionImageFont.drawString(g, Game.smLevelBriefingStrings[4], GameEngine.smTextAreaX, y, 20);
                        y += smSelectionImageFont.getHeight() + 3;
                    }
                }
            }
            if (smLevel.getGoalReachingSurfaceNeeded()) {
                smSelectionImageFont.drawString(g, Game.smLevelBriefingStrings[5], GameEngine.smTextAreaX, y, 20);
                y += smSelectionImageFont.getHeight() + 3;
            }
        }
    }

    private void drawTextBoxLine(Graphics g, int y) {
        for (int lineX = GameEngine.smTextAreaX + mResultScreenGraphics[0].getWidth(); lineX < GameEngine.smTextAreaX + GameEngine.smTextAreaW - mResultScreenGraphics[2].getWidth(); lineX += mResultScreenGraphics[1].getWidth()) {
            mResultScreenGraphics[1].draw(g, lineX, y);
        }
        mResultScreenGraphics[0].draw(g, GameEngine.smTextAreaX, y);
        mResultScreenGraphics[2].draw(g, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y);
    }

    private void drawStatusScreen(Graphics g) {
        int SCREEN_WIDTH = Toolkit.getScreenWidth();
        Toolkit.getScreenHeight();
        if (mGameState == 7) {
            for (int y = 0; y < Toolkit.getScreenHeight(); y += mGraphicalBackground.getHeight()) {
                int x = 0;
                while (x < Toolkit.getScreenWidth()) {
                    mGraphicalBackground.draw(g, x, y);
                    x += mGraphicalBackground.getWidth();
                }
            }
        }
        drawTextBox3(g, GameEngine.smTextAreaX, GameEngine.smTextAreaY, GameEngine.smTextAreaW, GameEngine.smTextAreaH);
        int topicY = GameEngine.smTextAreaY - (mTextbox3Graphics[1].getHeight() >> 1) - (smTitleBarImageFont.getHeight() >> 1);
        if (isQuickGame() && !mShowMineStatus) {
            smTitleBarImageFont.drawStringClipped(g, Game.smResultScreenStrings[8], SCREEN_WIDTH >> 1, topicY, 17, GameEngine.smTextAreaW);
        }
        else if (mShowMineStatus) {
            smTitleBarImageFont.drawStringClipped(g, Game.smStatusScreenTitle, SCREEN_WIDTH >> 1, topicY, 17, GameEngine.smTextAreaW);
        }
        else if (mLevelStars > 0) {
            smTitleBarImageFont.drawStringClipped(g, Game.smResultScreenStrings[0], SCREEN_WIDTH >> 1, topicY, 17, GameEngine.smTextAreaW);
        }
        else {
            smTitleBarImageFont.drawStringClipped(g, Game.smResultScreenStrings[1], SCREEN_WIDTH >> 1, topicY, 17, GameEngine.smTextAreaW);
        }
        byte row;
        if (isQuickGame()) {
            for (row = 0; row < mLevelGoalValues.length; ++row) {
            }
            mLevelGoalValues[3][0] = 7;
            mLevelGoalValues[3][1] = getQuickGameMapDepth();
        }
        int iconY = GameEngine.smTextAreaY + GameEngine.smTextAreaH + 6;
        if (isQuickGame()) {
            iconY -= smTitleBarImageFont.getHeight() - (smTitleBarImageFont.getHeight() >> 2);
            if (mQuickGameScore <= Game.smQuickGameBestDepth && !mQuickGameBestScore) {
                mResultScreenGraphics[4].draw(g, SCREEN_WIDTH >> 1, iconY);
                mResultScreenGraphics[6].draw(g, SCREEN_WIDTH >> 1, iconY);
            }
            else {
                mResultScreenGraphics[3].draw(g, SCREEN_WIDTH >> 1, iconY);
                mResultScreenGraphics[5].draw(g, SCREEN_WIDTH >> 1, iconY);
            }
        }
        else if (mLevelStars > 0) {
            mResultScreenGraphics[3].draw(g, SCREEN_WIDTH >> 2, iconY);
            mResultScreenGraphics[5].draw(g, SCREEN_WIDTH >> 2, iconY);
        }
        else {
            mResultScreenGraphics[4].draw(g, SCREEN_WIDTH >> 2, iconY);
            mResultScreenGraphics[6].draw(g, SCREEN_WIDTH >> 2, iconY);
        }
        int y = GameEngine.smTextAreaY + 3;
        for (row = 0; row < mLevelGoalValues.length; ++row) {
            switch (mLevelGoalValues[row][0]) {
                case 0:
                     {
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[10], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(mLevelGoalGoldString));
                        smSelectionImageFont.drawString(g, mLevelGoalGoldString, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        if (mLevelStars <= 0 && !isQuickGame()) {
                            y += smSelectionImageFont.getHeight() + 3;
                            smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[3], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(mLevelGoalGoldTargetString));
                            smSelectionImageFont.drawString(g, mLevelGoalGoldTargetString, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                            break;
                        }
                        break;
                    }
                case 1:
                     {
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[5], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(mLevelGoalDepthString));
                        smSelectionImageFont.drawString(g, mLevelGoalDepthString, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                case 2:
                     {
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[4], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(mLevelGoalMinersString));
                        smSelectionImageFont.drawString(g, mLevelGoalMinersString, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                case 3:
                     {
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[6], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(Game.smGeneralStrings[0]));
                        smSelectionImageFont.drawString(g, (mLevelGoalValues[row][2] == 1) ? Game.smGeneralStrings[0] : Game.smGeneralStrings[1], GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                case 4:
                     {
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[7], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(Game.smGeneralStrings[0]));
                        smSelectionImageFont.drawString(g, (mLevelGoalValues[row][2] == 1) ? Game.smGeneralStrings[0] : Game.smGeneralStrings[1], GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                case 5:
                     {
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[9], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(mLevelGoalCheckPointGoldString));
                        smSelectionImageFont.drawString(g, mLevelGoalCheckPointGoldString, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                case 6:
                     {
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[10], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(mLevelGoalTotalGoldString));
                        smSelectionImageFont.drawString(g, mLevelGoalTotalGoldString, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                case 7:
                     {
                        String quickGameDepth = Toolkit.replaceParameters(Game.smResultScreenStrings[11], new String[] { mLevelGoalValues[row][1] + "" });
                        smSelectionImageFont.drawStringClipped(g, Game.smResultScreenStrings[5], GameEngine.smTextAreaX, y, 20, GameEngine.smTextAreaW - smSelectionImageFont.stringWidth(quickGameDepth));
                        smSelectionImageFont.drawString(g, quickGameDepth, GameEngine.smTextAreaX + GameEngine.smTextAreaW, y, 24);
                        break;
                    }
                default:
                     {
                        // unknown goal types get no row
                        continue;
                    }
            }
            y += smSelectionImageFont.getHeight() + 3;
            drawTextBoxLine(g, y);
        }
        if (isQuickGame()) {
            if (mQuickGameScore > Game.smQuickGameBestDepth || mQuickGameBestScore) {
                int rankY = GameEngine.smTextAreaY + GameEngine.smTextAreaH - (smTitleBarImageFont.getHeight() >> 1);
                smTitleBarImageFont.drawString(g, Game.smResultScreenStrings[12], SCREEN_WIDTH >> 1, rankY, 17);
            }
        }
        else {
            int starY = GameEngine.smTextAreaY + GameEngine.smTextAreaH - (mResultScreenStarGraphic.getHeight() >> 1);
            int starX = SCREEN_WIDTH >> 1;
            mResultScreenStarGraphic.getPivotX();
            for (byte i = 0; i < 3; ++i) {
                mResultScreenStarGraphic.setElapsedTime(mResultScreenStarGraphicTimers[i]);
                mResultScreenStarGraphic.draw(g, starX, starY);
                starX += mResultScreenStarGraphic.getWidth();
            }
        }
    }

    private void createTextBox(String text) {
    }

	public void keyEventOccurred(int keyCode, int eventType) {
		TapjoyConfig.log("GameEngine.keyEventOccurred", "Entering Function keyCode: "+keyCode+", eventType: "+eventType,3);

		if(keyCode == 48 && eventType == 3) {
			Shop.showVGButtons = false;
			Shop.isGetBoosterPackClicked = true;
			TapjoyConfig.log("GameEngine.keyEventOccurred", "keyCode: "+keyCode+", eventType: "+eventType,4);
		} else if(keyCode == 11 && eventType == 3) {
			Shop.showVGButtons = true;
			TapjoyConfig.log("GameEngine.keyEventOccurred", "keyCode: "+keyCode+", eventType: "+eventType,4);
		} else if(keyCode == 1 && eventType == 3) {
			Shop.showVGButtons = true;
			TapjoyConfig.log("GameEngine.keyEventOccurred", "keyCode: "+keyCode+", eventType: "+eventType,4);
		} else if(keyCode == 5 && eventType == 3) {
			Shop.showVGButtons = true;
			Shop.isSupplyBox = false;
			TapjoyConfig.log("GameEngine.keyEventOccurred", "keyCode: "+keyCode+", eventType: "+eventType,4);
		} else if(keyCode == 40 && eventType == 3) {
			Shop.isGetBoosterPackClicked = false;
			TapjoyConfig.log("GameEngine.keyEventOccurred", "keyCode: "+keyCode+", eventType: "+eventType,4);
		} else if(keyCode == 15 && eventType == 3 && !Shop.isGetBoosterPackClicked) {
			if(!Shop.isSupplyBox)
				Shop.showVGButtons = true;
			TapjoyConfig.log("GameEngine.keyEventOccurred", "keyCode: "+keyCode+", eventType: "+eventType,4);
		}
		if (mGameState == 5) {
			if(keyCode == 15 && eventType == 3) {
				TapjoyConfig.log("GameEngine.keyEventOccurred", "keyCode: "+keyCode+", eventType: "+eventType,4);
			}
		}
		// 82 is the Android menu key
		if (keyCode == 82 && eventType == 1) {
			TapjoyConfig.log("GameEngine.keyEventOccurred", "keyCode: "+keyCode+", eventType: "+eventType,4);
			mTJObj.menuHandler();
		} else { 

		Profiler.keyEvent(keyCode);

		if (textBoxKeyEventOccurred(keyCode, eventType)) {
			return;
		}

		if(mCharacterInfo.isCharacterInfoScreenActivated()) {
			mCharacterInfo.keyEventOccurred(keyCode, eventType);
		}
		else if (mGameState == 3 || mGameState == 4) {
			mShop.keyEventOccurred(keyCode, eventType);
		}
		if ((eventType != 0) && (eventType != 1)) {
			if (eventType == 3 && mWalkingDestinationState != 1) {
				mPressedSK = keyCode;
				if(mPressedSK == 43)
				{
					Map.shouldVGBtnDisplay = false;
				}
			}
		} else {
			// map the game action to the held-keys bit mask
			int val = 0;
			switch(Toolkit.getToolkitGameAction(keyCode)) {
			case 9:
				val = 4;
				break;
			case 11:
				val = 1;
				break;
			case 12:
				val = 16;
				break;
			case 13:
				val = 2;
				break;
			case 15:
				val = 8;
				break;
			default:
				break;
			}

			switch (keyCode) {
			case 7:
				if (!mCharacterInfo.isCharacterInfoScreenActivated() && !mShowMineStatus
						&& (getGameState() == 1 || getGameState() == 2) && eventType == 1)
				{
					if (mGameState == 1)
					{
						changeGameState(2);
					}
					else
					{
						changeGameState(1);
					}
				}
				break;
			case 8:
				if (Game.isCheatEnabled())
				{
					mInventory.add(2, 5);
					mInventory.add(3, 5);
					mInventory.add(0, 5);
					mInventory.add(1, 5);
					resetKeys();
				}
				break;
			case 10:
				if (Game.isCheatEnabled())
				{
					mTurnsLeft += 100;
					resetKeys();
				}
				break;
			case 14:
				if (Game.isCheatEnabled())
				{
					mPlayer.addGoldInGoldBag();
					ScrollingMap.mReDrawMap = true;
					resetKeys();
				}
				break;
			case 16:
				if (Game.isCheatEnabled() && eventType == 1)
				{
					mMoney = 100000;
					mMoneyToReach = smLevel.getGoalGoldMilestone3();
					Game.smLevelStars[mCurrentLevel] = -1;
					for (byte i = 0; i < Tuner.ARTIFACT_LEVELS.length; i++) {
						if (Tuner.ARTIFACT_LEVELS[i] == mCurrentLevel && Game.smLevelArtifacts[i] == 0 ) {
							smArtifactFound = true;
							bonusGoalAchieved(3);
							Game.smLevelArtifacts[i] = 1;
							Game.smArtifactsFound++;
							removeAllGameInfos();
							Game.smSaveGameProgress = true;
							if (Game.smArtifactsFound >= Tuner.ARTIFACT_LEVELS.length) {
								if (Game.smLevelStates[30] == 4)
									Game.smLevelStates[30] = 3;
							}
							mArtifactScreen.showArtifactScreen(false);
							break;
						}
					}
					
					decreaseTurnLeft(mDaysLeft * 40 + mTurnsLeft);
					resetKeys();
				}
				break;
			default:
				break;
			}

			if(eventType == 0) {

				mKeys |= val;
			} else {
				mKeys &= ~val;
			}
		}
		}
	}

	public void pointerEventOccurred(int x, int y, int eventType) {
		mBackPackHover = false;
		if(getGameState() == 1)
		{
			boolean isMyEvent = showVGBtn.pointerEventOccurred(x, y, eventType);
			if( isMyEvent )
			{
				if(eventType == 1 && TapjoyConfig.getTJCConfig() != null )
				{
					TapjoyConfig.log("GameEngine.pointerEventOccurred", "showVGBtn clicked & eventType = "+eventType,4);
					TapjoyConfig.vgShown = true;
					Context ctx = TapjoyConfig.getTJCConfig().getCurrentContext();
			    	TapjoyOffers.getTapjoyOffersInstance(ctx).showOffers( ctx );
				}
				return;
			}
			
		}
		// a second press while the first one is held switches to map scrolling
		if(!(getGameState() == 1 || getGameState() == 2 ))
		{
			firstPressed = false;
			secondPressed = false;
		}
		else
		{
			if (eventType == 0)
			{
				if(firstPressed)
				{
					secondPressed = true;
					if(mWalkingDestinationState != 0)
						cancelWalkingDistance();
					
					previousMApDragX = x;
					previousMApDragY = y;
					mDragX = x;
					mDragY = y;

					changeGameState(2);
					return;
				}
				else
				{
					firstPressed = true;
					secondPressed = false;
				}
			}
			else if(eventType == 1)
			{
				if(secondPressed )
				{
					secondPressed = false;
					firstPressed = false;
					changeGameState(1);
					timeSinceMapScrollingState =  System.currentTimeMillis();
					return;
				}
				else
				{
					firstPressed = false;
					secondPressed = false;
				}
			}
			else if(eventType == 2 && mGameState == 2)
			{
				if(previousMApDragX == 0 && previousMApDragY ==0)
				{
					previousMApDragX = x;
					previousMApDragY = y;
					return;
				}
				
					if(x <= previousMApDragX + mapScrollingTreshold && x>=previousMApDragX - mapScrollingTreshold
							&& y <= previousMApDragY + mapScrollingTreshold && y>=previousMApDragY - mapScrollingTreshold)
					{
						if(mWalkingDestinationState != 0)
							cancelWalkingDistance();
						
						previousMApDragX = x;
						previousMApDragY = y;
						dragMap(x,y,eventType);
					}
					
				return;
			}
			
		}
			

		if((mCharacterInfo!= null) && mCharacterInfo.isCharacterInfoScreenActivated())
			mCharacterInfo.pointerEventOccurred(x, y, eventType);
		else if ((mGameInfoText != null) && (x > mGameInfoText.getX() &&
				x < mGameInfoText.getX() + mGameInfoText.getWidth() &&
				y > mGameInfoText.getY() &&
				y < mGameInfoText.getY() + mGameInfoText.getHeight()) ) {
			if(eventType == 1)
				removeCurrentGameInfoText();
		} else if(mInfoBox != null) {
			mInfoBox.pointerEventOccurred(x, y, eventType);
		} else if(mTextBox != null) {
			mTextBox.pointerEventOccurred(x, y, eventType);
		}
		else if(mPlayer.pointerEventOccurred(x, y, eventType)){
			//Touch was handled by the character
		}
		else if (mArtifactScreen.getArtifactScreenPhase() == 0) {
			if (eventType == 0) {
				mTouchNumberPixelsDragged = 0;
				if(mWalkingDestinationState != 0) {
					cancelWalkingDistance();
					return;
				}
				mTouchPressed = true;
				mTouchDidWeDrag = false;
				mDragX = x;
				mDragY = y;
			}
			
			if(eventType == 2 && isMouseOverBackpack(x, y)) {
				mBackPackHover = true;
			}

			if(mTouchPressed) {

				if(eventType == 2) {
					if(mTouchPressed) {
						mTouchNumberPixelsDragged += Math.abs(mDragX - x) + Math.abs(mDragY - y);
						if(mTouchNumberPixelsDragged > 10)
							mTouchDidWeDrag = true;
					}
				} else if(eventType == 1) {
					mTouchPressed = false;
				}

				if(mGameState != 3 && mGameState != 4) {
					if (mWalkingDestinationState != 1 && !mShowMineStatus) {
						int objectType = mInventory.pointerEventOccurred(x, y, eventType);
						if (objectType != -99) {
							useInventoryItem(objectType);
							return;
						} else {
							mInventory.getSelectedItem();
						}
					}

					if ((getGameState() == 1 || getGameState() == 10) && !mShowMineStatus) {
						if (!isQuickGame()) {
							if ((eventType == 0 || eventType == 1)
								&& !mTouchDidWeDrag && isMouseOverBackpack(x, y)) {
								
								if (eventType == 1) {
									goToShop();
									Game.playFX(0);
								}
							} else {
								setWalkingDestination(eventType,x,y);
							}
						} else { //quick Game
							setWalkingDestination(eventType,x,y);
						}
						
					}
				} else {
					if (mShop.getShopState() == 1 && mShopTimeToShowDepthMapRevealed == -1 && eventType == 0) {
						
						int pressAreaSize = 25;
						
						if (x > Toolkit.getScreenWidth()-(pressAreaSize*2) && x < Toolkit.getScreenWidth()
								&& y > (Toolkit.getScreenHeight()>>1)-pressAreaSize && y < (Toolkit.getScreenHeight()>>1)+pressAreaSize) {
							mPressingScrollingArrowRight = true;
							mCameraDepthMapX += mScrollingMap.getTileWidth();
							setSelectedTile();


							int moveCameraXCoordinate = mCameraDepthMapX - mScrollingMap.getTileWidth()*2;
							if(moveCameraXCoordinate > mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth() - mInventory.getRealTimeWidth()) {
								moveCameraXCoordinate = mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth() - mInventory.getRealTimeWidth();
							}
							if(moveCameraXCoordinate < - mInventory.getRealTimeWidth()) {
								moveCameraXCoordinate = - mInventory.getRealTimeWidth();
							}
							moveCameraTo(moveCameraXCoordinate, mCameraY);
						} else if (x > 0 && x < pressAreaSize*2
								&& y > (Toolkit.getScreenHeight()>>1)-pressAreaSize && y < (Toolkit.getScreenHeight()>>1)+pressAreaSize) {
							mPressingScrollingArrowLeft = true;
							mCameraDepthMapX -= mScrollingMap.getTileWidth();
							setSelectedTile();


							int moveCameraXCoordinate = mCameraDepthMapX  - mScrollingMap.getTileWidth()*2;
							if(moveCameraXCoordinate > mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth()- mInventory.getRealTimeWidth()) {
								moveCameraXCoordinate = mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth()- mInventory.getRealTimeWidth();
							}
							if(moveCameraXCoordinate < - mInventory.getRealTimeWidth()) {
								moveCameraXCoordinate = - mInventory.getRealTimeWidth();
							}
							moveCameraTo(moveCameraXCoordinate, mCameraY);
						} else if (x > (Toolkit.getScreenWidth()>>1)-pressAreaSize && x < (Toolkit.getScreenWidth()>>1)+pressAreaSize
								&& y > 0 && y < pressAreaSize*2) {
							mPressingScrollingArrowUp = true;
							mCameraDepthMapY -= mScrollingMap.getTileWidth();
							setSelectedTile();

							int moveCameraYCoordinate = mCameraDepthMapY;
							if(moveCameraYCoordinate > mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight()) {
								moveCameraYCoordinate = mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight();
							}
							if(moveCameraYCoordinate < 0) {
								moveCameraYCoordinate = 0;
							}
							moveCameraTo(mCameraX, moveCameraYCoordinate);
						} else if (x > (Toolkit.getScreenWidth()>>1)-pressAreaSize && x < (Toolkit.getScreenWidth()>>1)+pressAreaSize
								&& y > Toolkit.getScreenHeight()-(pressAreaSize*2) && y < Toolkit.getScreenHeight()) {
							mPressingScrollingArrowDown = true;
							mCameraDepthMapY += mScrollingMap.getTileWidth();
							setSelectedTile();

							int moveCameraYCoordinate = mCameraDepthMapY;
							if(moveCameraYCoordinate > mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight()) {
								moveCameraYCoordinate = mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight();
							}
							if(moveCameraYCoordinate < 0) {
								moveCameraYCoordinate = 0;
							}
							moveCameraTo(mCameraX, moveCameraYCoordinate);
						}
					} else {
						mShop.pointerEventOccurred(x, y, eventType);
					}
				}
			}
		}
	}

	private boolean isMouseOverBackpack(int x, int y) {
		int SCREEN_WIDTH = Toolkit.getScreenWidth();
		int SCREEN_HEIGHT = Toolkit.getScreenHeight();
		return x >= SCREEN_WIDTH/2 - mHudBackpack.getPivotX() &&
				x <= SCREEN_WIDTH/2 + mHudBackpack.getWidth() - mHudBackpack.getPivotX() &&
				y < SCREEN_HEIGHT &&
				y > SCREEN_HEIGHT - mHudBackpack.getPivotY();
	}

	private void dragMap(int x, int y,int eventType) {
		dragMap(x, y,eventType, false);
	}

	private void dragMap(int x, int y,int eventType, boolean selectTile) {
		if( eventType == 2)
		{
			if (mTouchPressed)
			{
				int limitRightScrolling = 0;
				if(selectTile) {
					mCameraDepthMapX += mDragX - x;
					mCameraDepthMapY += mDragY - y;

					int SCREEN_WIDTH = Toolkit.getScreenWidth();
					int SCREEN_HEIGHT = Toolkit.getScreenHeight();
					limitRightScrolling = mInventory.getRealTimeWidth();
					if (mCameraDepthMapX < 0) {
						if (mCameraX > -mInventory.getRealTimeWidth()) {
							mCameraX += mDragX - x;
						}
					} else if (mCameraDepthMapX > mScrollingMap.getWidthInPixels() - SCREEN_WIDTH/2 - 200) {
						if (mCameraX < mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth() - limitRightScrolling) {
							mCameraX += mDragX - x;
						}
					} else {
						mCameraX += mDragX - x;
					}
					if(mCameraDepthMapY < 0) {
						if (mCameraY > 0) {
							mCameraY += mDragY - y;
						}
					} else if (mCameraDepthMapY > mScrollingMap.getHeightInPixels() - SCREEN_HEIGHT/2 - 160) {
						if (mCameraY < mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight()) {
							mCameraY += mDragY - y;
						}
					} else {
						mCameraY += mDragY - y;
					}
					setSelectedTile();
				} else {
					mCameraX += mDragX - x;
					mCameraY += mDragY - y;
				}

				mDragX = x;
				mDragY = y;


				mCameraX = Math.max(-mInventory.getRealTimeWidth(), mCameraX);
				mCameraX = Math.min(mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth() - limitRightScrolling, mCameraX);

				mCameraY = Math.max(0, mCameraY);
				mCameraY = Math.min(mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight(), mCameraY);
			}
		}

		
	}

	// Clamps the depth map camera and derives the selected tile from it
	private void setSelectedTile() {
		int SCREEN_WIDTH = Toolkit.getScreenWidth();
		int SCREEN_HEIGHT = Toolkit.getScreenHeight();

		mCameraDepthMapX = Math.max(mCameraDepthMapX, - (SCREEN_WIDTH/2/40-2) * 40);
		mCameraDepthMapX = Math.min(mCameraDepthMapX, mScrollingMap.getWidthInPixels() - SCREEN_WIDTH/2 - 40*2);

		mCameraDepthMapY = Math.max(mCameraDepthMapY, - (SCREEN_HEIGHT/2/40-2) * 40);
		mCameraDepthMapY = Math.min(mCameraDepthMapY, mScrollingMap.getHeightInPixels() - SCREEN_HEIGHT/2 - 40*2 - 40);

		mSelectedTileX = ((mCameraDepthMapX / 40) - 2) + (SCREEN_WIDTH/2/40);
		mSelectedTileY = ((mCameraDepthMapY / 40) - 2) + (SCREEN_HEIGHT/2/40);

		mSelectedTileX = Math.max(0, mSelectedTileX);
		mSelectedTileX = Math.min(mScrollingMap.getLevelWidth() - 4, mSelectedTileX);
		mSelectedTileY = Math.max(0, mSelectedTileY);
		mSelectedTileY = Math.min(mScrollingMap.getLevelHeight() - 4, mSelectedTileY);
	}

	public void screenSizeChanged() {
		smTextAreaW = Toolkit.getScreenWidth() * 75 / 100;
		smTextAreaH = Toolkit.getScreenHeight() * 62 / 100;
		smTextAreaX = (Toolkit.getScreenWidth() - smTextAreaW) / 2;
		smTextAreaY = (Toolkit.getScreenHeight() - smTextAreaH) / 2;
	}

	public void enableCheats() {
		mCheatsEnabled = true;
	}

	public void continueGame() {
		if (mGameState == 3) {
			Game.smUpdateMusic = true;
			mGameState = -1;
			mNextGameState = 3;
			mShopForceMineUpgradeDraw = false;
		}

		resetKeys();
		mUpdateSoftKeys = true;
		mUpdateBackground = true;
		mReturningFromPause = true;
	}

	public void playGame() {		
		mUpdateSoftKeys = true;
	}

	private void resetKeys() {
		mPressedSK = -1;
		mKeys = 0;
	}

	// Sets up the soft keys for the current game state
	private void updateSoftKeys() {
		if(mGameState == 15 && Toolkit.getSoftKey(3) != -1) return;
		Toolkit.removeAllSoftKeys();

		switch(mGameState)
		{
		case 0:
			Toolkit.setSoftKey(5, 3);
			break;
		case 1:
		case 2:
			if (mArtifactScreen.getArtifactScreenPhase() == 2)
				Toolkit.setSoftKey(1, 3);
			else if(mShowMineStatus)
			{
				Toolkit.setSoftKey(1, 0);
			} else
			{
				Toolkit.setSoftKeyPosition(9, 3, 4, Toolkit.getScreenHeight() - Toolkit.getButton(9).getHeight() - 4);
			}
			break;
		case 3:
		case 4:
			{
				if(!mShopForceMineUpgradeDraw)
				{
					mShop.setSoftKeys();
				}
			}
			break;
		case 5:
			Toolkit.setSoftKey(15, 3);
			break;
		case 6:
			break;
		case 7:
			{
				if(isQuickGame())
				{
					Toolkit.setSoftKey(39, 1);
					Toolkit.setSoftKey(15, 3);
				} else
				{
					Toolkit.setSoftKey(15, 3);
				}
			}
			break;
		case 11:
			{
				Toolkit.setSoftKey(2, 0);
				Toolkit.setSoftKey(7, 0);
			}

			break;
		case 12:
			{
				Toolkit.setSoftKeyPosition(43, 0, (Toolkit.getScreenWidth() - mInfoBox.getWidth()>>1) + 4, (Toolkit.getScreenHeight() - mInfoBox.getHeight()>>1) + mInfoBox.getHeight() - Toolkit.getButton(43).getHeight() - 4);
				Toolkit.setSoftKeyPosition(44, 0, (Toolkit.getScreenWidth() - mInfoBox.getWidth()>>1) + mInfoBox.getWidth() - Toolkit.getButton(44).getWidth() - 4, (Toolkit.getScreenHeight() - mInfoBox.getHeight()>>1) + mInfoBox.getHeight() - Toolkit.getButton(44).getHeight() - 4);
			}
			break;
		case 14:
			{
				Toolkit.setSoftKeyPosition(7, 0, (Toolkit.getScreenWidth() - mInfoBox.getWidth()>>1) + 4 + (mInfoBox.getWidth()/14), (Toolkit.getScreenHeight() - mInfoBox.getHeight()>>1) + mInfoBox.getHeight() - Toolkit.getButton(7).getHeight() - 4);
				Toolkit.setSoftKeyPosition(2, 0, (Toolkit.getScreenWidth() - mInfoBox.getWidth()>>1) + mInfoBox.getWidth() - Toolkit.getButton(2).getWidth() - 4 - (mInfoBox.getWidth()/14), (Toolkit.getScreenHeight() - mInfoBox.getHeight()>>1) + mInfoBox.getHeight() - Toolkit.getButton(2).getHeight() - 4);
			}
			break;
		case 15:
			{
				if(mTextBox != null && mTextBox.getState() == 2)
					Toolkit.setSoftKey(15, 3);
			}
			break;
		default:
			{
				if(mShowMineStatus)
				{
					Toolkit.setSoftKey(1, 0);
				}
			}
			break;
		}
		mUpdateBackground = true;
	}

	private void initGraphics() {
		mBackpackHighlight = ResourceManager.getAnimation(983076);

		mBackpackFullHighlight = ResourceManager.getAnimation(983073);

		mScrollingArrowLeft = ResourceManager.getAnimation(589937);
		mScrollingArrowRight = ResourceManager.getAnimation(589938);
		mScrollingArrowUp = ResourceManager.getAnimation(589939);
		mScrollingArrowDown = ResourceManager.getAnimation(589940);

		mScrollingArrowLeftPressed = ResourceManager.getAnimation(589941);
		mScrollingArrowRightPressed = ResourceManager.getAnimation(589942);
		mScrollingArrowUpPressed = ResourceManager.getAnimation(589943);
		mScrollingArrowDownPressed = ResourceManager.getAnimation(589944);
		mPressingScrollingArrowLeft = mPressingScrollingArrowRight = mPressingScrollingArrowUp = mPressingScrollingArrowDown = false;

		if(!mReturningFromPause)
		{
		mCharacterInfo.loadResources();
		}

		mWalkingDestinationSprite = ResourceManager.getAnimation(917516);
		mWalkingDestinationSpriteConfirm = ResourceManager.getAnimation(917515);
		mWalkingDestinationSpriteDisappear = ResourceManager.getAnimation(983082);

		mExplosionPreview = ResourceManager.getAnimation(589945);
		mSupportPreview = ResourceManager.getAnimation(589946);
		mInsideShopPreview = ResourceManager.getAnimation(589947);
		mCantBuildPreview = ResourceManager.getAnimation(589948);
		mHudGradient = ResourceManager.getAnimation(720906);
		mHudTurnsMeter = ResourceManager.getAnimation(589949);
		mHudTurnsMeterFilled = ResourceManager.getAnimation(589950);

		mHudTurnsMeter.setAnimation(0, 0, true);
		mHudGoalAppear = ResourceManager.getAnimation(786441);
		mHudGoalAppear.setAnimation(0, 1, false);
		mHudGoalDisappear = ResourceManager.getAnimation(786440);
		mHudGoalDisappear.setAnimation(0, 1, false);

		mHudBackpack = ResourceManager.getAnimation(589951);
		Players.mBackPackOffsetX = -mHudBackpack.getPivotX() + (mHudBackpack.getWidth() / 2);
		mHudBackpackGold = ResourceManager.getAnimation(589952);
		mHudBackpackMask = ResourceManager.getAnimation(589953);
		mHudBackpackClose = ResourceManager.getAnimation(589954);
		mHudBackpackFull = ResourceManager.getAnimation(589955);
		mHudBackpackFull.setAnimation(0, 0, true);
		mHudBackpackOpen = ResourceManager.getAnimation(589956);
		mHudBackpackOpen.setAnimation(0, 0, true);

		if(TapjoyConfig.IS_RUNNING_ON_NEXUS)
		{
			// shift the gold button further left on Nexus devices
			showVGBtnX = showVGBtnXDefault - 9;
		}

		showVGBtn = new TapjoyButton(showVGBtnX, showVGBtnY, "GOLD_ICON_BTN");

		mHudMoneyBar = ResourceManager.getAnimation(589957);
		
		mHudMoneyBarFilled = ResourceManager.getAnimation(589958);
		mHudMoneyBarExpences = ResourceManager.getAnimation(589959);
		mHudNumbersBig = ResourceManager.getAnimation(589960);
		mHudNumbersBigRed = ResourceManager.getAnimation(589961);
		mHudNumbersSmall = ResourceManager.getAnimation(589962);

		mPandoraBoxGood = ResourceManager.getAnimation(655360);
		mPandoraBoxBad = ResourceManager.getAnimation(655361);
		mPandoraBoxPanelOpen = ResourceManager.getAnimation(655362);
		mPandoraBoxPanelClose = ResourceManager.getAnimation(655363);
		mTrappedMinerSprite = ResourceManager.getAnimation(655364);
		mSupplyBoxFadeInGraphic = ResourceManager.getAnimation(655365);
		mSupplyBoxFadeInGraphic.setAnimation(0, 1, false);
		mSupplyBoxFadeOutGraphic = ResourceManager.getAnimation(655366);
		mSupplyBoxFadeOutGraphic.setAnimation(0, 1, false);

		initResultScreenGraphics();

		initTextBox3Graphics();
	}

	public void initTextBox3Graphics() {
		if(mTextbox3Graphics == null)
		{
			mTextbox3Graphics = new SpriteObject[8];
			mTextbox3Graphics[0] = ResourceManager.getAnimation(589863);
			mTextbox3Graphics[1] = ResourceManager.getAnimation(589864);
			mTextbox3Graphics[2] = ResourceManager.getAnimation(589865);

			mTextbox3Graphics[3] = ResourceManager.getAnimation(589859);
			mTextbox3Graphics[4] = ResourceManager.getAnimation(589860);
			mTextbox3Graphics[5] = ResourceManager.getAnimation(589858);
			mTextbox3Graphics[6] = ResourceManager.getAnimation(589861);
			mTextbox3Graphics[7] = ResourceManager.getAnimation(589857);
		}
	}

	private void initResultScreenGraphics() {
		mResultScreenGraphics = new SpriteObject[7];

		mResultScreenGraphics[0] = ResourceManager.getAnimation(655367);
		mResultScreenGraphics[1] = ResourceManager.getAnimation(655368);
		mResultScreenGraphics[2] = ResourceManager.getAnimation(655369);
		mResultScreenGraphics[3] = ResourceManager.getAnimation(655370);
		mResultScreenGraphics[4] = ResourceManager.getAnimation(655371);
		mResultScreenGraphics[5] = ResourceManager.getAnimation(983045);
		mResultScreenGraphics[6] = ResourceManager.getAnimation(983043);
		mResultScreenStarGraphic = ResourceManager.getAnimation(655373);

		mGraphicalBackground = ResourceManager.getAnimation(655374);
	}

    //###################################################

    public void initLevel(int screenNumber, int stepNumber)
    {
        int iLoop;

        if (stepNumber == 0)
        {
            Profiler.start(4);
            fogOfWarInfos = null;
            mGameState = -1;
            TapjoyConfig.log("mGameState", "" + mGameState, 4);
            mCurrentLevel = screenNumber;
            TapjoyConfig.log("mCurrentLevel", "" + mCurrentLevel, 4);
            mShowMineStatus = false;
            if (isQuickGame())
            {
                changeGameState(6);
                FlurryWrapper.sendFlurryLogEntry("Play_Goldrush");
            }
            else
            {
                changeGameState(5);
                FlurryWrapper.sendFlurryLogEntry("Mapscreen_Storymode");
            }
            FlurryWrapper.sendFlurryLogEntry("GameMode_Level_" + screenNumber + "_Starts");
            dataProvider = new ToolkitDataProvider();
            Profiler.start(4);
            Profiler.start(12);
            // These number strings should only be created one time
            if (smGeneralStringSymbolNumbers == null)
            {
                smGeneralStringSymbolNumbers = new String[61];
                for (iLoop = 0; iLoop < smGeneralStringSymbolNumbers.length; iLoop++)
                {
                    smGeneralStringSymbolNumbers[iLoop] = Integer.toString(iLoop);
                }
            }
        }
        else if (stepNumber == 1)
        {
            tileManager = new TileManager(13959184, dataProvider);
            Profiler.start(12);
            Profiler.start(13);
        }
        else if (stepNumber == 2)
        {
            smLevel = new LevelMine(Tuner.LEVELS[screenNumber], dataProvider, tileManager);
        }
        else if (stepNumber == 3)
        {
            Profiler.start(13);
            Profiler.start(5);
            // Each tileset should have its images loaded
            for (int tileSetIndex = tileManager.getNumberOfTileSets()-1; tileSetIndex >= 0; tileSetIndex--)
            {
                TileSet tileSet = tileManager.getTileSet(tileSetIndex);
                for (int tileIndex = tileSet.size()-1; tileIndex >=0; tileIndex--)
                {
                    Tile tile = tileSet.getTile(tileIndex);
                    if (tile != null)
                    {
                        tile.load(dataProvider);
                    }
                }
            }
            Profiler.start(5);
            Profiler.start(6);
        }

        else if (stepNumber == 4)
        {
            int backgroundType;
            if (isQuickGame())
            {
                backgroundType = Utils.getRandom()%3;
            }
            else
            {
                backgroundType = smLevel.getBackground();
            }
            mScrollingMap = new ScrollingMap(backgroundType);
            if (isQuickGame())
            {
                setWeather(backgroundType);
            }

            int nScreenWidth = Toolkit.getScreenWidth();
            int nScreenHeight = Toolkit.getScreenHeight();
            mScrollingMap.setupBackBuffer(nScreenWidth, nScreenHeight);
            mScrollingMap.setTileManager(tileManager);
        }
        else if (stepNumber == 5)
        {
            mCameraY = mCameraX = 0;
            moveCameraTo(-1, -1);
            Profiler.start(6);
            Profiler.start(7);
            mPandoraAllowedEffects = new boolean[8];
            mPandoraAllowedEffects[0] = smLevel.getPandoraboxEarthquake();
            mPandoraAllowedEffects[5] = smLevel.getPandoraboxTimelyRecovery();
            mPandoraAllowedEffects[2] = smLevel.getPandoraboxGoldSense();
            mPandoraAllowedEffects[3] = smLevel.getPandoraboxJewel();
            mPandoraAllowedEffects[1] = smLevel.getPandoraboxMemoryLapse();
            mPandoraAllowedEffects[7] = smLevel.getPandoraboxJinxed();
            mPandoraAllowedEffects[6] = smLevel.getPandoraboxPriceHike();
            mPandoraAllowedEffects[4] = smLevel.getPandoraboxSale();
            LayerLink[] layers = smLevel.getLayers();
            levelWidth = 0;

            levelHeight = 0;
            for (iLoop = 0; iLoop < layers.length; iLoop++)
            {
                LayerLink currentLayerLink = layers[iLoop];
                if (currentLayerLink.getType() == 1)
                {
                    LayerForegroundTiles layerForegroundTiles = currentLayerLink.getLayerForegroundTiles();
                    levelWidth  = layerForegroundTiles.getWidth();
                    levelHeight = layerForegroundTiles.getHeight();
                }
            }
            //common width
            oldLayerWidth = levelWidth;
            if (isQuickGame())
            {
                levelHeight *= 20;
            }
            if (levelWidth*40 < Toolkit.getScreenWidth())
            {
                levelWidth = Toolkit.getScreenWidth()/40 + 1;
            }

            smSpendMoneyInShop = 0;

            mScrollingMap.setMapSize(levelWidth, levelHeight);
            mItems = Items.getInstance();
            mItems.init(mScrollingMap);

            System.out.println("layers " + layers.length);
            mCollapses = null;
            mTrappedMiners = new int[0][0];
            smArtifactFound = false;
            mMineDepthReached = false;
            mArtifactScreen.setArtifactScreenPhase(0);
            for (byte iArtifactLoop = 0; iArtifactLoop < Tuner.ARTIFACT_LEVELS.length; iArtifactLoop++)
            {
                if (Tuner.ARTIFACT_LEVELS[iArtifactLoop] == mCurrentLevel)
                {
                    mArtifactScreen.initialize();
                    break;
                }
            }
            mSupplyBoxAnimationState = 0;

            initTutorials();
            Profiler.start(7);
            Profiler.start(8);

            //should be called after foreground layers' init, since the common layer's tiles need to be placed
            //determined using foreground tiles
            for (int layerIndex = 0; layerIndex < layers.length; layerIndex++)
            {
                LayerLink layerLink = layers[layerIndex];
                System.out.println("layer " + layerIndex + ": " +  layerLink + ", " +layerLink.getType());
                switch (layerLink.getType())
                {
                    case 0:
                        System.out.println("going to draw ground layer"+layerIndex);
                        LayerGround layerGroundTiles = layerLink.getLayerGround();
                        Tile tiles[] = layerGroundTiles.getTiles();
                        int width = layerGroundTiles.getWidth();
                        int height = layerGroundTiles.getHeight();
                        //set the unified tiles
                        if (isQuickGame())
                        {
                            //Quick Game's extended height
                            if (oldLayerWidth != levelWidth)
                            {
                                Tile unifiedtiles[] = new Tile[levelWidth*levelHeight];
                                for (int i = 0; i < height; i++)
                                {
                                    for (iLoop = 0; iLoop < oldLayerWidth; iLoop++)
                                    {
                                        unifiedtiles[(levelWidth-oldLayerWidth)/2+iLoop+levelWidth*i] = tiles[oldLayerWidth*i+iLoop];
                                    }
                                    //fill the left part with tile0
                                    for(iLoop = 0; iLoop < (levelWidth-oldLayerWidth)/2; iLoop++)
                                    {
                                        unifiedtiles[levelWidth*i+iLoop] = tiles[oldLayerWidth*i];
                                    }
                                    //fill the right part with tile0
                                    for(iLoop = oldLayerWidth+(levelWidth-oldLayerWidth)/2;
                                            iLoop < levelWidth; iLoop++) {
                                        unifiedtiles[levelWidth*i+iLoop] = tiles[oldLayerWidth*i];
                                    }
                                }
                                tiles = unifiedtiles;
                                width = levelWidth;
                            }
                            Tile[] tilesQuickGame = new Tile[width*height*20];
                            //the original rows
                            for (int i = 0; i < height; i++)
                            {
                                for (int j = 0; j < width; j++)
                                {
                                    tilesQuickGame[i*width+j] = tiles[i*width+j];
                                }
                            }
                            //the repeating part
                            for (int i = height; i < height*20; i++)
                            {
                                for (int j = 0; j < width; j++)
                                {
                                    tilesQuickGame[i*width+j] = tiles[(height-2)*width+j];
                                }
                            }
                            mScrollingMap.setTilesBackground(tilesQuickGame);
                        }
                        else
                        {
                            if (tiles.length < levelWidth*levelHeight)
                            {
                                Tile[] unifiedtiles = new Tile[levelWidth*levelHeight];
                                for (int i = 0; i < levelHeight; i++)
                                {
                                    for (iLoop = 0; iLoop < oldLayerWidth; iLoop++)
                                    {
                                        unifiedtiles[(levelWidth-oldLayerWidth)/2+iLoop+levelWidth*i] = tiles[oldLayerWidth*i+iLoop];
                                    }
                                    //fill the left part with tile0
                                    for(iLoop = 0; iLoop < (levelWidth-oldLayerWidth)/2; iLoop++)
                                    {
                                        unifiedtiles[levelWidth*i+iLoop] = tiles[oldLayerWidth*i];
                                    }
                                    //fill the right part with tile0
                                    for(iLoop = oldLayerWidth+(levelWidth-oldLayerWidth)/2;
                                            iLoop < levelWidth;
                                            iLoop++)
                                    {
                                        unifiedtiles[levelWidth*i+iLoop] = tiles[oldLayerWidth*i];
                                    }
                                }
                                mScrollingMap.setTilesBackground(unifiedtiles);
                            }
                            else
                            {
                                mScrollingMap.setTilesBackground(tiles);
                            }
                        }
                        break;

                    case 1:
                        LayerForegroundTiles layerForegroundTiles = layerLink.getLayerForegroundTiles();
                        Tile[] tilesForeground = layerForegroundTiles.getTiles();
                        width = layerForegroundTiles.getWidth();
                        height = layerForegroundTiles.getHeight();
                        //set the unified tiles
                        if (isQuickGame())
                        {
                            //Quick Game's extended height
                            if (oldLayerWidth != levelWidth)
                            {
                                Tile unifiedtiles[] = new Tile[levelWidth*levelHeight];
                                for (int i = 0; i < height; i++)
                                {
                                    for (iLoop = 0; iLoop < oldLayerWidth; iLoop++)
                                    {
                                        unifiedtiles[(levelWidth-oldLayerWidth)/2+iLoop+levelWidth*i] = tilesForeground[oldLayerWidth*i+iLoop];
                                    }
                                    //fill the left part with tile0
                                    for(iLoop = 0; iLoop < (levelWidth-oldLayerWidth)/2; iLoop++)
                                    {
                                        unifiedtiles[levelWidth*i+iLoop] = tilesForeground[oldLayerWidth*i];
                                    }
                                    //fill the right part with tile0
                                    for(iLoop = oldLayerWidth+(levelWidth-oldLayerWidth)/2; iLoop < levelWidth; iLoop++) {
                                        unifiedtiles[levelWidth*i+iLoop] = tilesForeground[oldLayerWidth*i];
                                    }
                                }
                                tilesForeground = unifiedtiles;
                            }
                            width = levelWidth;
                            Tile[] tilesQuickGame = new Tile[width*height*20];
                            //the original rows
                            for (int i = 0; i < height; i++)
                            {
                                for (int j = 0; j < width; j++)
                                {
                                    tilesQuickGame[i*width+j] = tilesForeground[i*width+j];
                                }
                            }
                            //the repeating part
                            for (int i = height; i < height*20; i++)
                            {
                                for (int j = 0; j < width; j++)
                                {
                                    tilesQuickGame[i*width+j] = tilesForeground[(height-2)*width+j];
                                }
                            }
                            //add zone patterns
                            for (int i = height; i < height*20; i+=5)
                            {
                                int rockInZone[] = new int[8];
                                int zone = (i-height)/5;
                                for (int j = 0; j < Tuner.QUICK_GAME_ROCK_NUMBER_IN_ZONES[zone].length; j++)
                                {
                                    while(rockInZone[j]<Tuner.QUICK_GAME_ROCK_NUMBER_IN_ZONES[zone][j])
                                    {
                                        int randomX = Utils.getRandom()%(levelWidth-2) + 1;
                                        int randomZ = Utils.getRandom()%5;
                                        int position = (i+randomZ)*width+randomX;
                                        if (position < tilesQuickGame.length)
                                        {
                                            if (j == 4 || j == 7)
                                            {
                                                //4 and 7: horizontal tunnel
                                                int nextF = Utils.getRandom()%6;
                                                nextF = Math.max(nextF, 2);
                                                int offsetx = position%levelWidth;

                                                while(offsetx-nextF < (levelWidth-oldLayerWidth)/2+1) {
                                                    offsetx++;
                                                    position++;
                                                }
                                                while(offsetx+nextF >= (levelWidth-oldLayerWidth)/2+oldLayerWidth-1) {
                                                    offsetx--;
                                                    position--;
                                                }
                                                while(nextF > 0 && offsetx > (levelWidth-oldLayerWidth)/2)
                                                {
                                                    mScrollingMap.replaceTile(position, 8, -99, false, false);
                                                    tilesQuickGame[position] = null;
                                                    nextF--;
                                                    position--;
                                                }
                                                //7: a tile at the tunnel's end
                                                if (j == 7)
                                                {
                                                    tilesQuickGame[position+1] = tilesForeground[(levelWidth-oldLayerWidth)/2+1+2*levelWidth];
                                                }
                                            }
                                            else if (j == 5)
                                            {
                                                //5: vertical tunnel
                                                int tempPos = position;
                                                int offsetx = position%levelWidth;
                                                while(offsetx < (levelWidth-oldLayerWidth)/2+1) {
                                                    offsetx++;
                                                    tempPos++;
                                                }
                                                while(offsetx >= (levelWidth-oldLayerWidth)/2+oldLayerWidth-1) {
                                                    offsetx--;
                                                    tempPos--;
                                                }
                                                int nextF = Utils.getRandom()%6;
                                                nextF = Math.max(nextF, 2);
                                                while(nextF > 0)
                                                {
                                                    mScrollingMap.replaceTile(tempPos, 8, -99, false, false);
                                                    tilesQuickGame[tempPos] = null;
                                                    nextF--;
                                                    tempPos -= width;
                                                }
                                            }
                                            else if (j == 6)
                                            {
                                                //6: only over background tile type 30
                                                int tempPos = position;
                                                int offsetx = position%levelWidth;
                                                while(offsetx < (levelWidth-oldLayerWidth)/2+1) {
                                                    offsetx++;
                                                    tempPos++;
                                                }
                                                while(offsetx >= (levelWidth-oldLayerWidth)/2+oldLayerWidth-1) {
                                                    offsetx--;
                                                    tempPos--;
                                                }
                                                if (mScrollingMap.getBackgroundTileType(tempPos) == 30)
                                                {
                                                    tilesQuickGame[tempPos] = tilesForeground[(levelWidth-oldLayerWidth)/2+2*width];
                                                }
                                            }
                                            else
                                            {
                                                //other rocks
                                                int tempPos = position;
                                                int offsetx = position%levelWidth;
                                                while(offsetx < (levelWidth-oldLayerWidth)/2+1) {
                                                    offsetx++;
                                                    tempPos++;
                                                }
                                                while(offsetx >= (levelWidth-oldLayerWidth)/2+oldLayerWidth-1) {
                                                    offsetx--;
                                                    tempPos--;
                                                }
                                                tilesQuickGame[tempPos] = tilesForeground[(levelWidth-oldLayerWidth)/2+j+(Utils.getRandom()%2)*width];
                                            }
                                        }
                                        rockInZone[j]++;
                                    }
                                }
                            }

                            mScrollingMap.setTilesForeground(tilesQuickGame);
                        }
                        else
                        {
                            if (tilesForeground.length < levelWidth*levelHeight)
                            {
                                Tile[] unifiedtiles = new Tile[levelWidth*levelHeight];
                                for (int i = 0; i < levelHeight; i++)
                                {
                                    for (iLoop = 0; iLoop < oldLayerWidth; iLoop++)
                                    {
                                        unifiedtiles[(levelWidth-oldLayerWidth)/2+iLoop+levelWidth*i] = tilesForeground[oldLayerWidth*i+iLoop];
                                    }
                                    //fill the left part with tile0
                                    for(iLoop = 0; iLoop < (levelWidth-oldLayerWidth)/2; iLoop++)
                                    {
                                        unifiedtiles[levelWidth*i+iLoop] = tilesForeground[oldLayerWidth*i];
                                    }
                                    //fill the right part with tile0
                                    for(iLoop = oldLayerWidth+(levelWidth-oldLayerWidth)/2; iLoop < levelWidth; iLoop++) {
                                        unifiedtiles[levelWidth*i+iLoop] = tilesForeground[oldLayerWidth*i];
                                    }
                                }
                                mScrollingMap.setTilesForeground(unifiedtiles);
                            }
                            else
                            {
                                mScrollingMap.setTilesForeground(tilesForeground);
                            }
                        }
                        break;


                    case 6:
                        fogOfWarInfos = layerLink.getLayerFogofwar().getObjects();
                        break;
                    case 7:
                        mRescuedTrappedMinerIndex = -1;
                        ObjectLinkTrappedminers[] trappedminers = layerLink.getLayerTrappedminers().getObjects();
                        if (trappedminers != null)
                        {
                            mTrappedMiners = new int[trappedminers.length][3];
                            for (byte iTrappedMinerLoop = 0;  iTrappedMinerLoop < mTrappedMiners.length; iTrappedMinerLoop++)
                            {
                                byte[] location = trappedminers[iTrappedMinerLoop].getObjectTrappedMiner().getLocation();
                                mTrappedMiners[iTrappedMinerLoop][0] =
                                        location[0]+(levelWidth-oldLayerWidth)/2;
                                mTrappedMiners[iTrappedMinerLoop][1] = location[1];
                                mTrappedMiners[iTrappedMinerLoop][2] = 0;
                            }
                        }
                        break;

                    case 8:
                        ObjectLinkTutorial[] tutorials = layerLink.getLayerTutorial().getObjects();
                        initTutorials(tutorials, (levelWidth-oldLayerWidth)/2);
                        break;

                    case 3:
                        System.out.println("going to collapse layer"+layerIndex);
                        LayerCollapses layerCollapse = layerLink.getLayerCollapses();
                        mCollapses = new Collapses(levelWidth, levelHeight,
                                layerCollapse.getObjects(),
                                layerCollapse.getShallowGravelTunnel(),
                                layerCollapse.getMediumGravelTunnel(),
                                layerCollapse.getDeepGravelTunnel(),
                                layerCollapse.getLightRockAboveTunnel(),
                                layerCollapse.getMediumRockAboveTunnel(),
                                layerCollapse.getHeavyRockAboveTunnel(), (levelWidth-oldLayerWidth)/2);
                        break;

                    default:
                        break;
                }
            }

            Profiler.start(8);
            Profiler.start(9);
        }
        else if (stepNumber == 6)
        {
            if (mCollapses == null)
            {
                mCollapses = new Collapses(levelWidth, levelHeight, null, 0, 0, 0, 0, 0, 0, 0);
            }
            mLavaIceGas.reset();
            setItems();
            quickGameInit();

            mDaysLeft                        = smLevel.getDays();
            mTurnsLeft = staminaPurchased + THE_STARTING_STAMINA;
            mStaminaWarningCounter = Tuner.STAMINA_WARNING_PERCENTAGES.length;

            if (mActionsTurnCost == null)
            {
                mActionsTurnCost = new int[19];
            }
            mActionsTurnCost[0]  = smLevel.getTurnCostMove();
            mActionsTurnCost[1]  = smLevel.getTurnCostMoveItems();
            mActionsTurnCost[2]  = smLevel.getTurnCostLadder();
            mActionsTurnCost[3]  = smLevel.getTurnCostElevator();
            mActionsTurnCost[4]  = smLevel.getTurnCostDigGoldTiny();
            mActionsTurnCost[5]  = smLevel.getTurnCostDigGoldSmall();
            mActionsTurnCost[6]  = smLevel.getTurnCostDigGoldMedium();
            mActionsTurnCost[7]  = smLevel.getTurnCostDigGoldModerate();
            mActionsTurnCost[8]  = smLevel.getTurnCostDigGoldLarge();
            mActionsTurnCost[9]  = smLevel.getTurnCostDigGoldBig();
            mActionsTurnCost[10] = smLevel.getTurnCostDigGoldHuge();
            mActionsTurnCost[11] = smLevel.getTurnCostDigDiamondsSmall();
            mActionsTurnCost[12] = smLevel.getTurnCostDigDiamondsLarge();
            mActionsTurnCost[13] = smLevel.getTurnCostMineRockSmall();
            mActionsTurnCost[14] = smLevel.getTurnCostMineRockMedium();
            mActionsTurnCost[15] = smLevel.getTurnCostMineRockLarge();
            mActionsTurnCost[16] = smLevel.getTurnCostMineRockGravel();
            mActionsTurnCost[17] = smLevel.getTurnCostBuyItem();
            mActionsTurnCost[18] = smLevel.getTurnCostUseExplosive();

            mInventory.reset();
            Profiler.start(9);
            Profiler.start(10);
            if (!isQuickGame())
            {
                mInventory.add(2, smLevel.getInventoryBurrowCharge());
                mInventory.add(3, smLevel.getInventoryTowerCharge());
                mInventory.add(1, smLevel.getInventoryMoleBlast());
                mInventory.add(4, smLevel.getInventorySupport());
                mInventory.add(0, smLevel.getInventoryTunnelBlast());

                // tools bought through the virtual goods panel
                for (iLoop = 0; iLoop < TapjoyConfig.getTJCConfig().panelToolLst.size(); iLoop++)
                {
                    Tool tool = new Tool();
                    tool = (Tool) TapjoyConfig.getTJCConfig().panelToolLst.get(iLoop);
                    int toolIndex = tool.getToolIndex();
                    int quantity = tool.getQuantity();
                    mShop.addToolsUsingVG(toolIndex, quantity);
                    if (toolIndex == 9)
                    {
                        staminaPurchased = quantity * STAMINA_PER_PURCHASE;
                        mTurnsLeft = staminaPurchased + THE_STARTING_STAMINA;
                    }
                }
                TapjoyConfig.getTJCConfig().panelToolLst.clear();
                TapjoyConfig.getTJCConfig();
                TapjoyConfig.vgItemFromMap = false;
            }
            else
            {
                mInventory.add(2, 3);
                mInventory.add(1, 0);
                mInventory.add(0, 0);
            }
            mPlayer = new Players(mScrollingMap, isQuickGame());
            mPlayer.setGoldSenseLevel(mCurrentLevel);
            byte[] startPosition = smLevel.getStartLocation();
            int startX = startPosition[0] + (levelWidth-oldLayerWidth)/2;
            mPlayer.setInTile(
                    startX,
                    startPosition[1]);
            if (mScrollingMap.isSolidTile(startX, startPosition[1]))
            {
                int newStartX = startX;
                while (mScrollingMap.isSolidTile(newStartX, startPosition[1]))
                {
                    newStartX++;
                }
                mPlayer.setInTile(newStartX, startPosition[1]);
            }
            if (!isQuickGame())
            {
                setWeather(-1);
            }
            Profiler.start(10);

            Profiler.start(11);
            mScrollingMap.endCreation(fogOfWarInfos, mPlayer.getTileIndex(), (levelWidth-oldLayerWidth)/2);
            Profiler.start(11);
            Profiler.start(12);

            if (isQuickGame())
            {
                mScrollingMap.hideFogOfWarArea(0, 10, levelWidth, levelHeight);
                mScrollingMap.updateFogOfWar(mPlayer.getTileIndex());
            }
            mShortPath = new ShortPath(levelWidth, levelHeight);

            if (mPlayer.getX() > Toolkit.getScreenWidth()>>1)
            {
                mCameraX = Math.min(mScrollingMap.getWidthInPixels()-Toolkit.getScreenWidth(), mPlayer.getX()-(Toolkit.getScreenWidth()>>1));
            }
            else if (mPlayer.getX() < Toolkit.getScreenWidth()>>1)
            {
                mCameraX = Math.max(0, mPlayer.getX()-(Toolkit.getScreenWidth()>>1));
            }
            if (mPlayer.getY() > Toolkit.getScreenHeight()>>1)
            {
                mCameraY = Math.min(mScrollingMap.getHeightInPixels()-Toolkit.getScreenHeight(), mPlayer.getY()-(Toolkit.getScreenHeight()>>1));
            }
            else if (mPlayer.getY() < Toolkit.getScreenHeight()>>1)
            {
                mCameraY = Math.max(0, mPlayer.getY()-(Toolkit.getScreenHeight()>>1));
            }

            mCreatures = new Creatures(smLevel.getCreatureBatAmount(), mScrollingMap);
            mCreatureCreationTimer = 0;

            removeAllGameInfos();
            if (!mReturningFromPause)
            {
                mCharacterInfo.uninstallCharacterInfoScreen();
            }

            if (!isQuickGame())
            {
                mScrollingMap.setEffectGlittering(-1);
            }

            reset();
            Profiler.start(12);
            mReturningFromPause = false;

            smLoadingOver = true;

            dataProvider = null;
            tileManager = null;
            if (Game.smNeedToShowHelp)
            {
                Game.smNeedToShowHelp = false;
                Game.smSaveGameProgress = true;
                mHelpScreenPage = 0;
                loadHelp();
                changeGameState(15);
            }
        }
    }

/*
 * This section of the GameEngine class handles level setup and reset,
 * the game info and text box stacks, tutorials, the quick game mode, and the choice menu.
 * Members it uses that are declared in other sections:
 *   public int getGameState()
 *   public void changeGameState(int nextGameState)
 *   private void countMineStatics()
 *   private void decreaseTurnLeft(int toRemove)
 *   private void resetKeys()
 *   private void updateSoftKeys()
 *   public void closeInventory()
 *   private void cancelWalkingDistance()
 *   private void helpNext()
 *   private void exitHelp()
 */

    private void setWeather(int backgroundType) 
    {
        mParticles.resetAll();
        mParticles.setWindowSize(0,0,Toolkit.getScreenWidth()*4, 160);
        int weather=smLevel.getWeather();

        // quick game on background type 2 always uses weather 3
        if(isQuickGame())
        {
            if (backgroundType==2)
            {
                weather=3;
            }
        }
        
        switch(weather) 
        {
            case 1:
            {
                mParticles.addEmitter(2);                
                break;
            }
            
            case 2:
            {
                mParticles.addEmitter(3);                
                break;
            }            
            
            case 3:
            {
                mParticles.addEmitter(0);                              
                break;
            }
            
            case 4:
            {
                mParticles.addEmitter(1);                              
                break;
            }
            
            default:
            {
                break;
            }
        }        
    }    

    //LEVELS
    private void setLevelValues()
    {
        //STARTING MONEY
        mMoney=mMoneyToReach=smLevel.getLevelStartMoney();
        
        //GOALS
        byte loop;
        for(loop=0;loop < mLevelGoalValues.length;loop++)
        {
            mLevelGoalValues[loop][0]=-1;
        }
        
        //STARTING MONEY        
        mLevelGoalValues[0][0]=0;

        if(!isQuickGame())
        {
            mGoldMilestoneValues[0]=smLevel.getGoalGoldMilestone1();
            mGoldMilestoneValues[1]=smLevel.getGoalGoldMilestone2();
            mGoldMilestoneValues[2]=smLevel.getGoalGoldMilestone3();
        }
        
        //BOTTOM OF MINE        
        if(smLevel.getGoalMineDepth()>0)
        {
            mLevelGoalValues[1][0]=1;
            mLevelGoalValues[1][3]=smLevel.getGoalMineDepth()-4;
        }            
        
        //TRAPPED MINERS
        if(mTrappedMiners.length>0)
        {
            mLevelGoalValues[2][0]=2;
            mLevelGoalValues[2][3]=mTrappedMiners.length;
        }
        
        //ARTIFACTS
        if(Game.smLevelArtifacts!=null)
        {
            for(loop=0;loop<Tuner.ARTIFACT_LEVELS.length;loop++)
            {
                if(Tuner.ARTIFACT_LEVELS[loop]==mCurrentLevel)
                {
                    if(Game.smLevelArtifacts[loop]==1)
                    {
                        //ARTIFACT ALREADY FOUND: REPLACE THE DOOR TILE
                        for(int tileIndex=mScrollingMap.getLevelMapLength()-1;tileIndex>=0;tileIndex--)
                        {
                            if(mScrollingMap.getTileType(tileIndex)==49)
                            {
                                mScrollingMap.replaceTile(tileIndex,-99,-98, true,false);
                                break;
                            }
                        }
                        break;
                    }

                    //GOAL
                    mLevelGoalValues[3][0]=3;
                    mLevelGoalValues[3][3]=1;
                    break;
                }
            }
        }
        
        //SURFACE
        if(smLevel.getGoalReachingSurfaceNeeded()==true)
        {
            mSurfaceReached=false;
            mLevelGoalValues[4][0]=4;
            mLevelGoalValues[4][3]=1;
        }
        else
        {
            mSurfaceReached=true;
        }
    }

    private void bonusGoalAchieved(int type)
    {
        //REWARD
        mMoneyToReach+=2000;
        
        //TEXT
        if(type==3)
        {
            setGameInfoText(Game.smGameInfoStrings[2]);
        }
        else if(type==1)
        {
            setGameInfoText(Game.smGameInfoStrings[3]);
        }            
        else if(type==2)
        {
            setGameInfoText(Game.smGameInfoStrings[4]);
        }
        else if(type==4)
        {
            setGameInfoText(Game.smGameInfoStrings[5]);
        }
    }    

    //place items in levels
    private void setItems()
    {
        int loop;        
        int type;
        int oreOffSet;

        for(loop=mScrollingMap.getLevelMapLength()-1;loop >= 0;loop--)
        {
            type=mScrollingMap.getTileType(loop);
            
            if(type >= 31 && type <= 37)
            {
                oreOffSet=type-31;
                mItems.add(loop, -2, Tuner.GOLD_IN_A_VEIN[oreOffSet]);
            }
            else if(type==38)
            {
                oreOffSet=4;
                mItems.add(loop, -2, Tuner.GOLD_IN_A_VEIN[oreOffSet]);
            }
            else if(type==51)
            {
                mLavaIceGas.add(loop,10,mScrollingMap.getLevelWidth());
            }
            else if(type==24)
            {
                mScrollingMap.replaceTile(loop,-99,-98);
                mLavaIceGas.add(loop,0,mScrollingMap.getLevelWidth());
            }            
            else if(type==7)
            {
                mScrollingMap.replaceTile(loop,-99,-98);
                mItems.add(loop,0,0);
            }
        }        
    }    

    public void setMicrotransactionInfoScreen(int textId, byte character, boolean connectionScreen)
    {
        if(connectionScreen==true)
        {
            mCharacterInfo.setMicrotransactionInfoScreen(Toolkit.getText(textId), character);
        }
        else
        {
            mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(textId),character);
        }
    }        

    private void reset()
    {
        //LEVELS
        setLevelValues();
        
        mHudTurnsMeter.setAnimation(0,0,true);
        mShowGoldMilestone=false;
        mPandoraType=-1;
        
        //SHOP
        mShopForceMineUpgradeDraw=false;
        
        mPreviewTiles=new int[20];
        
        //SCREEN SHAKE
        mScreenShakeDuration=0;

        mTouchNumberPixelsDragged=0;
        
        mPreviewTilesNumber=0;
              
        mBackPackHover=false;
        
        //SHOP
        mShopForceObjectActivationWhenEnter=-1;
 
        mInventoryAutoOpen=true;

        //TOUCH RELATED
        mTouchDidWeDrag=false;
        mTouchPressed=false;

        //WALKING
        mWalkingDestinationState=0;
        
        mWalkingDestinationY=-1;
        mWalkingDestinationX=-1;
        
        mShopSalesTurnsLeft=0;
        
        //CHARACTER INFO
        mCharacterInfoNextTid=-1;
        
        mNumberOfWalksInARow=0;
        mPlayerHurtThisTurn=false;
        
        //GAME RELATED
        mForceOkTextBox=false;
        
        mAddMoneyInBackPackWhenParticleDies=true;
        
        mOneBatHasAlreadyBeenCreated=false;
        
        //GOLD MILESTONE STAR
        for(int loop=0;loop<3;loop++)
        {
            mGoldMilestoneStarTime[loop]=0;
        }
        
        mShowEndLevelChoice=true;

        //QUICK GAME
        mNumberOfCheckPointsPassed=0;
        mQuickGameTime=1000*60;
        mQuickGameScore=0;
        mQuickGameBestScore=false;
        
        mQuickGameScoreMultiplierShowTime=-1;        
        
        //TUTORIAL
        mTutorialPausePlayer=-1;
        
        //PANDORA
        mPandoraJinxedTurnsLeft=0;
    }    

    public void showMineStatus()
    {
        closeInventory();
        mShowMineStatus=true;
        countMineStatics();
        mUpdateSoftKeys=true;
        //REMOVE ALL INFOS
        removeAllGameInfos();
    }

    public void startShake(int shakeDuration, int vibraDuration)
    {
        if(shakeDuration>mScreenShakeDuration)
        {
            mScreenShakeDuration=shakeDuration;
        }
        
        Toolkit.vibrate(vibraDuration);
    }

    //GAME INFO TEXTS
    public static void setGameInfoText(String text)
    {
        for(byte loop=0;loop < mGameInfoStack.length;loop++)
        {
            if(mGameInfoStack[loop]==null)
            {
                mGameInfoStack[loop]=text;
                break;
            }
        }
    }

    private void removeAllGameInfos()
    {
        for(byte loop=0;loop<mGameInfoStack.length;loop++)
        {
            mGameInfoStack[loop]=null;
        }
        
        mGameInfoText=null;        
    }

    private void removeCurrentGameInfoText()
    {
        if(mGameInfoStack[0]==null)
        {
            return;
        }
        
        mGameInfoStack[0]=null;
        mGameInfoText=null;
        for(byte loop=1;loop < mGameInfoStack.length;loop++)
        {
            if(mGameInfoStack[loop]!=null)
            {
                mGameInfoStack[loop-1]=mGameInfoStack[loop];
                mGameInfoStack[loop]=null;
            }
            else
            {
                break;
            }
        }
    }

    private void updateGameInfoText(int deltaTime)
    {        
        if(mGameInfoText!=null)
        {
            if(mGameInfoTimer < 5000)
            {
                if(mGameInfoTextFPY < 0)
                {
                    mGameInfoTextFPY+=mGameInfoSpeed*deltaTime;
                    
                    if(mGameInfoTextFPY >= 0)
                    {
                        mGameInfoTextFPY=0;
                    }
                }
                else
                {
                    mGameInfoTimer+=deltaTime;
                    
                    if(mCurrentTutorial!=-1)
                    {
                        if(mGameInfoStack[1]!=null)
                        {
                            mGameInfoTimer=5000;
                        }
                        else if(mTutorialStayOnScreen[mCurrentTutorial]==true)
                        {
                            mGameInfoTimer=0;
                        }
                    }
                }
            }
            else
            {
                mGameInfoTextFPY-=mGameInfoSpeed*deltaTime;
                
                if(mGameInfoTextFPY < -(mGameInfoText.getHeight() << 7))
                {
                    removeCurrentGameInfoText();
                }
            }
        }
        else if(mGameInfoStack[0]!=null)
        {
            boolean charInfoScreenStackEmpty;
            
            if(mCharacterInfo.isCharacterInfoScreenStackEmpty()==true)
            {
                charInfoScreenStackEmpty=true;
            }
            else
            {
                charInfoScreenStackEmpty=false;
            }
            
            if(mArtifactScreen.getArtifactScreenPhase()==0
              && charInfoScreenStackEmpty==true)
            {
                if(mForceOkTextBox!=true)
                {
                    setmGameInfo();
                }
                else
                {
                    mCharacterInfo.setCharacterInfoScreen(mGameInfoStack[0],0);
                    mForceOkTextBox = false;
                    removeCurrentGameInfoText();
                }
            }
        }
    }

    private void setmGameInfo()
    {
        mShowGoldMilestone=false;
        
        //REMOVE PREVIOUS MENU IF ANY
        if(mGameInfoText!=null)
        {
            mGameInfoText=null;
        }        
        
        //CREATE, SIZE AND POSITION
        mGameInfoText=new MenuObject();
        mGameInfoText.setScreen(1,1,1);
        mGameInfoText.setImageFonts(smTitleBarImageFont,smTextImageFont,smSelectionImageFont);
        mGameInfoText.setStyle(8);
        mGameInfoText.setItem(0,1,mGameInfoStack[0],null,-1);
        
        //SIZE
        int width=Math.max(Toolkit.getScreenWidth()+mHudTurnsMeter.getPivotX()-mHudTurnsMeter.getWidth()*3/2-mInventory.getRealTimeWidth(),Toolkit.getScreenWidth()/2);
        int height=mGameInfoText.getPreferredHeight(width, Toolkit.getScreenHeight()/2);
        
        mGameInfoText.setSize(width,height);        
        
        //POSITION
        mGameInfoText.setVisible();
        mGameInfoTimer=0;
        mGameInfoTextFPY=-(mGameInfoText.getHeight() << 7);
        mGameInfoSpeed=(mGameInfoText.getHeight()/smTextImageFont.getHeight() << 2)+30;

        //REFRESH SOFT KEYS
        mUpdateSoftKeys=true;
    }    

    private void drawGameInfo(Graphics g)
    {
        //GAME INFO
        if(mGameInfoText!=null)
        { 
            CollisionBox cb=mHudMoneyBar.getCollisionBox(1);                   
            mGameInfoText.doDraw(g,5,cb.getY()+cb.getHeight()+(mGameInfoTextFPY >> 7));
        }
    }        

    //TEXT BOX METHODS
    private void initTextBox(int textIndexOrTid)
    {
        int width=Toolkit.getScreenWidth()*7/10;
        int heigth=Toolkit.getScreenHeight()*45/100;
        
        int offSetX=0;
        int offSetY=Toolkit.getScreenHeight()/12;
        
        mTextBox=new TextBoxes(width,heigth,offSetX,offSetY,textIndexOrTid,0);
        mTextBox.setSoftkey(1,0);
    }

    private void drawTextBox(Graphics g)
    {
        if(mTextBox!=null)
        {
            mTextBox.doDraw(g);
        }
    }

    private void updateTextBox(int deltaTime)
    {
        if(mTextBox!=null)
        {
            mTextBox.logicUpdate(deltaTime);
            
            if(mTextBox.getState()==0)
            {
                mTextBox=null;
            }
            
            updateSoftKeys();
        }
    }

    private boolean textBoxKeyEventOccurred(int keyCode,int eventType)
    {
        if(mTextBox!=null)
        {
            boolean leftSoftKey;
            if(eventType==0 && Toolkit.getToolkitGameAction(keyCode)==12)
            {
                leftSoftKey=true;
            }
            else
            {
                leftSoftKey=false;
            }
            
            mTextBox.keyEventOccurred(keyCode,eventType);            
            
            //TUTORIAL MENU
            if(eventType==3)
            {
                if(getGameState()==15)
                {
                    if(keyCode==14)
                    {
                        exitHelp();
                    }
                    
                    if(keyCode==15)
                    {
                        helpNext();
                    }
                    
                    return true;
                }
            }
            
            if(leftSoftKey==true || (eventType==3 && (keyCode==1 || keyCode==15)))
            {
                mTextBox.close();
                return true;
            }
            else
            {
                return true;
            }
        }
        else
        {
            return false;
        }
    }    

    private boolean isThereATextBox()
    {
        if(mTextBox!=null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }     

    public static void setImageFonts(ImageFont titleBarImageFont, ImageFont textBoxImageFont, ImageFont additionalTextImageFont, ImageFont selection, ImageFont simple)
    {
        smTitleBarImageFont=titleBarImageFont;
        smTextImageFont=textBoxImageFont;
        smAdditionalTextImageFont=additionalTextImageFont;
        smSelectionImageFont=selection;
        smSimpleImageFont=simple;        
    }

    public void zoom(boolean plusNotMinus)
    {
    }    

    private void putPlayerInFrontOfShop()
    {
        int a;
        int to=mScrollingMap.getLevelMapLength();
        for(a=0;a<to;a++)
        {
            if(mScrollingMap.getTileType(a)==12)
            {
                mPlayer.setVisible(true);
                
                mPlayer.setInTile(a%mScrollingMap.getLevelWidth ( ),a/mScrollingMap.getLevelWidth( ));
                break;
            }
        }
    }

    public int getCurrentLevel()
    {
        return mCurrentLevel;
    }

    //TUTORIAL METHODS
    
    private void initTutorials()
    {
        //THE ARROW
        mTutorialMarker=ResourceManager.getAnimation(655376);
        
        //TUTORIAL_MANAGER
        mCurrentTutorial=-1;
        mTutorialIndex=null;        
    }    

    private void initTutorials(ObjectLinkTutorial[] inputTutorials, int position)
    {
        ObjectTutorial objTuto=null;
        int tutoLength=inputTutorials.length;
        
        mTutorialIndex=new int[tutoLength];
        mTutorialType=new int[tutoLength];
        mTutorialStrings=new String[tutoLength];
        mTutorialKeys=new int[tutoLength];
        mTutorialStayOnScreen=new boolean[tutoLength];
        
        int[] saveToKeys=new int[] {1,2,3,4,8,12,31};
        
        byte[] area=null;
        
        for(int loop=0;loop<tutoLength;loop++)
        {
            if(inputTutorials[loop].getType()==0)
            {
                objTuto=inputTutorials[loop].getObjectTutorial();
                area=objTuto.getArea();
                
                mTutorialType[loop]=objTuto.getType();
                mTutorialIndex[loop]=area[0]+position+area[1]*mScrollingMap.getLevelWidth();
                
                mTutorialStrings[loop]=Toolkit.getText(objTuto.getTextResourceId());
                
                mTutorialKeys[loop]=saveToKeys[objTuto.getKeys()];
                
                //STAY ON SCREEN
                if(objTuto.getStayOnScreen()==0)
                {
                    mTutorialStayOnScreen[loop]=true;
                }
                else
                {
                    mTutorialStayOnScreen[loop]=false;
                }
            }
        }
    }

    private void startTutorial(int location)
    {
        if(mTutorialIndex == null)
        {
            return;
        }
        
        int a;
        
        for(a=0;a<mTutorialIndex.length;a++)
        {
            if(mTutorialIndex[a]==location && (mCurrentTutorial==-1 || a==(mCurrentTutorial+1)))
            {
                //CHECK IF ALREADY CREATED ARTIFACT
                if(mTutorialType[a]==2)
                {
                    int artifactStatus;
                    for(byte loop2=0;loop2<Tuner.ARTIFACT_LEVELS.length;loop2++)
                    {
                        if(Tuner.ARTIFACT_LEVELS[loop2]==mCurrentLevel)
                        {
                            artifactStatus=Game.smLevelArtifacts[loop2];
                            
                            if(artifactStatus==1)
                            {
                                mTutorialIndex[a]=-1;
                                return;
                            }
                        }
                    }
                }
                
                //TEST TEXTBOX
                if(mTutorialType[a]==3 ||
                   mTutorialType[a]==2)
                {
                    mForceOkTextBox=true;
                }
                
                mTutorialPausePlayer=0;                
                
                mCurrentTutorial=a;
                
                mTutorialIndex[a]=-1;
                setGameInfoText(mTutorialStrings[a]);
                
                if(mTutorialType[a]==1)
                {
                    decreaseTurnLeft(((mDaysLeft*40)+mTurnsLeft));
                }                
                
                return;
            }
        }
    }

    private void drawTutorial(Graphics g, int camera_x, int camera_y)
    {
        if(mTutorialIndex !=null)
        {
            if(mCurrentTutorial !=-1 && mCurrentTutorial >-1 && mCurrentTutorial <(mTutorialIndex.length-1) && mTutorialPausePlayer==-1)
            {
                int position=mTutorialIndex[mCurrentTutorial+1];

                int x=(position%mScrollingMap.getLevelWidth())*40;
                int y=(position/mScrollingMap.getLevelWidth())*40;

                mTutorialMarker.draw(g,(x+(40)-camera_x),(y+(40)-camera_y));
            }
        }
    }

    private void updateTutorial(int deltaTime)
    {
        
        if(mTutorialIndex!=null)
        {
            mTutorialMarker.logicUpdate(deltaTime);
            
            if(mTutorialPausePlayer>=0)
            {
                mTutorialPausePlayer+=deltaTime;
                
                if(mTutorialPausePlayer>=0)
                {
                    mTutorialPausePlayer=-1;
                }
            }
        }
    }

    private boolean isQuickGame()
    {
        return (mCurrentLevel==Tuner.QUICK_GAME_LEVEL);
    }

    public int getQuickGameScore()
    {
        return mQuickGameScore;
    }

    //QUICKPLAY        
    private void quickGameInit()
    {
        if(isQuickGame()==true)
        {
            //ANIMATIONS
            mQuickGameCheckPointActivated=ResourceManager.getAnimation(786442);
            mQuickGameCheckPointUnActivated=ResourceManager.getAnimation(786443);
            mQuickGameCheckPointTile=ResourceManager.getAnimation(786444);

            mQuickGameScoreIcon=ResourceManager.getAnimation(786454);
            mQuickGameTimeIcon=ResourceManager.getAnimation(786455);            

            mQuickGameMultiplier=ResourceManager.getAnimation(851970);            
            mQuickGameMultiplierFont=ResourceManager.getAnimation(851969); 
        }
    }

    //QUICK GAME        
    private void updateQuickGame(int deltaTime, boolean moveDestinationDecreaseTurns)
    {
        if(isQuickGame()==true && getGameState()!=11)
        {
            if(mCharacterInfo.isCharacterInfoScreenActivated()==false && getGameState()!=5 && getGameState()!=7 && mShowMineStatus==false)
            {
                mQuickGameTime-=deltaTime;
            }
            
            if(mQuickGameScoreMultiplierShowTime>=0)
            {
                mQuickGameScoreMultiplierShowTime+=deltaTime;
                
                if(mQuickGameScoreMultiplierShowTime>3000)
                {
                    mQuickGameScoreMultiplierShowTime=-1;
                }
            }
            
            mQuickGameCheckPointUnActivated.logicUpdate(deltaTime);
            mQuickGameCheckPointActivated.logicUpdate(deltaTime);

            //IF PASSED CHECKPOINT            
            int timeToAdd;
            if(moveDestinationDecreaseTurns==true && getQuickGameMapDepth()==(mNumberOfCheckPointsPassed+1)*10+1)
            {
                timeToAdd=25000-mNumberOfCheckPointsPassed*1000;
                mNumberOfCheckPointsPassed++;
                mQuickGameScoreMultiplierShowTime=0;
                //ADD TIME
                if(timeToAdd > 0)
                {
                    mQuickGameTime += timeToAdd;
                    mParticles.add(16, mPlayer.getX(),mPlayer.getY()-(mPlayer.getHeight()/2),timeToAdd / 1000);
                }

            }           
            
            //END OF QUICK GAME
            if(mQuickGameTime<=0)
            {
                mInventory.reset();
                
                //ADD SCORE TO BESTQUICKGAMESCORE
                if(mQuickGameScore > Game.smQuickGameBestDepth)
                {
                    Game.smQuickGameBestDepth=mQuickGameScore;
                    mQuickGameBestScore=true;
                }
                
                //CHANGE GAME STATE
                changeGameState(7);
                cancelWalkingDistance();
            }
        }
    }    

    //CHOICE MENU
    public void showChoiceMenu(int choiceNumber, int gameState)
    {
        //CREATE, SIZE AND POSITION
        mInfoBox=new MenuObject();
        mInfoBox.setScreen(1,1,3);
        mInfoBox.setImageFonts(smTitleBarImageFont,smSelectionImageFont,smSelectionImageFont);
        mInfoBox.setStyle(8);
        mInfoBox.setItem(0,1,Game.smChoiceMenuStrings[choiceNumber],null,-1);
        
        //SIZE FIRST
        int width=Toolkit.getScreenWidth()*85/100;
        int height=mInfoBox.getPreferredHeight(width,Toolkit.getScreenWidth()*8/10);

        //CALCULATE BUTTON HEIGHT
        height+=Toolkit.getButton(2).getHeight();
        mInfoBox.setBorderStyle(1);
        mInfoBox.setSize(width,height);
        
        //POSITION
        mInfoBox.setVisible();
        
        Toolkit.setSoftKeysEnabled(true);

        changeGameState(gameState);
        
        //AVOID ILLEGAL KEY PRESSES
        resetKeys();
    }

    //QUICKPLAY   
    private int getQuickGameMapDepth()
    {
        return mPlayer.getTileY()-4+1;
    }

    public boolean ismShopForceMineUpgradeDraw() {
        return mShopForceMineUpgradeDraw;
    }

    public void setmShopForceMineUpgradeDraw(boolean mShopForceMineUpgradeDraw) {
        this.mShopForceMineUpgradeDraw = mShopForceMineUpgradeDraw;
    }

    public int getmNextGameState() {
        return mNextGameState;
    }

    public void setmNextGameState(int mNextGameState) {
        this.mNextGameState = mNextGameState;
    }

    private void drawQuickGameHud(Graphics g) {
        int SCREEN_WIDTH = Toolkit.getScreenWidth();
        int SCREEN_HEIGHT = Toolkit.getScreenHeight();

        drawHudGradient(g);

        mQuickGameScoreIcon.draw(g, 0, 0);

        CollisionBox cb = mQuickGameScoreIcon.getCollisionBox(0);
        drawNumber(g, mHudNumbersBig, mQuickGameScore, cb.getX(), cb.getY() + mHudNumbersBig.getHeight(), 0);

        int px = SCREEN_WIDTH - mInventory.getRealTimeWidth();
        mQuickGameTimeIcon.draw(g, px, 0);

        int x = px + mQuickGameTimeIcon.getCollisionBoxValue(0, 2);
        int y = mQuickGameTimeIcon.getCollisionBoxValue(0, 3) + mHudNumbersBig.getHeight();
        if (((mQuickGameTime / 1000) % 60) < 10) {

            x = drawNumber(g, mHudNumbersBig, (mQuickGameTime / 1000) % 60, x, y, Graphics.RIGHT);
            // leading zero of the seconds
            x = drawNumber(g, mHudNumbersBig, 0, x, y, Graphics.RIGHT);
            x = x - (0 + mHudNumbersBig.getCollisionBoxValue(0, 4));
            // minutes/seconds separator
            mHudNumbersBig.setAnimationFrame(11);
            mHudNumbersBig.draw(g, x, y);
            drawNumber(g, mHudNumbersBig, mQuickGameTime / 1000 / 60, x, y, Graphics.RIGHT);
        } else {
            x = drawNumber(g, mHudNumbersBig, mQuickGameTime / 1000 % 60, x, y, Graphics.RIGHT);
            x = x - (0 + mHudNumbersBig.getCollisionBoxValue(0, 4));
            mHudNumbersBig.setAnimationFrame(11);
            mHudNumbersBig.draw(g, x, y);
            drawNumber(g, mHudNumbersBig, mQuickGameTime / 1000 / 60, x, y, Graphics.RIGHT);
        }

        // draw score multiplier, blinking
        if (mQuickGameScoreMultiplierShowTime >= 0) {
            if ((mQuickGameScoreMultiplierShowTime % 800) < 400) {
                mQuickGameMultiplier.draw(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT);
                CollisionBox box = mQuickGameMultiplier.getCollisionBox(0);
                drawNumber(g, mQuickGameMultiplierFont, mNumberOfCheckPointsPassed + 1, SCREEN_WIDTH / 2 + box.getX(),
                        box.getY() + SCREEN_HEIGHT + box.getHeight() / 2 + mQuickGameMultiplierFont.getHeight() / 2,
                        Graphics.LEFT);
            }
        }

    }

    private void drawQuickGame(Graphics g, int offsetX, int offsetY) {
        if (isQuickGame()) {
            int SCREEN_WIDTH = Toolkit.getScreenWidth();
            int SCREEN_HEIGHT = Toolkit.getScreenHeight();

            int cCounter = 0, py;

            int topTileShown;

            // first checkpoint row above the visible area (checkpoints are every 10 rows)
            for (topTileShown = mScrollingMap.getTopTileYToShow() - 10; (topTileShown % 10) != 0; topTileShown++) {
            }
            int firstCheckPointNumber = topTileShown / 10;

            py = (topTileShown + 4) * 40;
            // draw checkpoints
            for (; cCounter < SCREEN_HEIGHT / 40 / 10 + 2; py += 10 * 40, cCounter++, firstCheckPointNumber++) {
                if (firstCheckPointNumber != 0) // first checkpoint
                {
                    if (firstCheckPointNumber > mNumberOfCheckPointsPassed) {
                        mQuickGameCheckPointUnActivated.draw(g, 0, py - offsetY);
                    } else
                        mQuickGameCheckPointActivated.draw(g, 0, py - offsetY);

                    int toSkip = mQuickGameCheckPointActivated.getCollisionBox(0).getWidth();
                    Utils.drawLineWithSprite(g, mQuickGameCheckPointTile, toSkip, py - offsetY,
                            SCREEN_WIDTH - toSkip);
                }
            }

        } // is quick game
    }

    public void quickGameSetIntroShown(boolean yes) {
        mQuickGameIntroShown = yes;
    }

    public boolean quickGameIsIntroShown() {
        return mQuickGameIntroShown;
    }

    public void closeInventory() {
        if (mInventory.isOpen())
            mInventory.closeQuick();
    }

    // use this on RPG to check if you can activate some other things,
    // like editor or help while talking to a character
    public boolean isCharacterTalking() {
        return mCharacterInfo == null ? false : mCharacterInfo.isCharacterInfoScreenActivated();
    }

    public boolean isArtefactScreenActivated() {
        return mArtifactScreen != null && mArtifactScreen.getArtifactScreenPhase() != 0;
    }

    public void activateShopObject(int objectIndex) {
        changeGameState(3);
        mShopForceObjectActivationWhenEnter = objectIndex;
    }

    // ////////////////////////////////
    // walking destination
    // ////////////////////////////////
    private void drawWalkingDestination(Graphics g) {
        if ((mWalkingDestinationState >= 1 && System.currentTimeMillis() > walkingDestinationPressTime + 300) || mWalkingDestinationState == 3) {
            mShortPath.doDraw(g, mWalkingDestinationX + mWalkingDestinationY * mScrollingMap.getLevelWidth(), mScrollingMap.getScrollingOffsetX(), mScrollingMap.getScrollingOffsetY(), mScrollingMap);

            int x = mWalkingDestinationX * 40 - mScrollingMap.getScrollingOffsetX();
            int y = mWalkingDestinationY * 40 - mScrollingMap.getScrollingOffsetY();
            if (mWalkingDestinationState == 1) {
                mWalkingDestinationSprite.draw(g, x, y);
            } else if (mWalkingDestinationState == 2 || mWalkingDestinationState == 3) {
                if (mPlayer.getDiggingTileIndex() == mWalkingDestinationX + mWalkingDestinationY * mScrollingMap.getLevelWidth())
                    mWalkingDestinationSpriteDisappear.draw(g, x, y);
                else
                    mWalkingDestinationSpriteConfirm.draw(g, x, y);
            }
        }

    }

    private void cancelWalkingDistance() {
        if (mPlayer.getState() != 7)
            mWalkingDestinationState = 0;
        if (mPlayer.getState() == 2) // was trying to walk
            mPlayer.move(-1, mCreatures);

    }

    private void updateWalkingDestination(int ms, boolean justFinishedToWalk) {
        if (mWalkingDestinationState >= 1) {
            mWalkingDestinationSprite.logicUpdate(ms);
            mWalkingDestinationSpriteConfirm.logicUpdate(ms);
            // the disappear animation runs only while digging the destination tile
            if (mPlayer.getDiggingTileIndex() == mWalkingDestinationX + mWalkingDestinationY * mScrollingMap.getLevelWidth())
            {
                mWalkingDestinationSpriteDisappear.logicUpdate(ms);
            }

        }

        if (mWalkingDestinationState >= 3
                && ((justFinishedToWalk && mPlayer.getState() != 2) || (mPlayer.getState() == 0))) {
            // already on the destination tile: stop walking
            if (mPlayer.getTileX() == mWalkingDestinationX && mPlayer.getTileY() == mWalkingDestinationY) {
                mWalkingDestinationState = 0;
                return;
            }

            int direction = mShortPath.getWalkingDestinationDirection(mPlayer.getTileX(), mPlayer.getTileY(),
                    mWalkingDestinationX + mScrollingMap.getLevelWidth() * mWalkingDestinationY, mScrollingMap);
            if (direction == -1) {
                mWalkingDestinationState = 0;
            } else
                doAction(0, direction);
        }
    }

    private void setWalkingDestination(int what, int x, int y) // walking
    // destination
    {
        if (mPlayer.getState() == 0) // can walk
        {

            // if some item is selected in the inventory, then just use it
            // immediately
            switch (mWalkingDestinationState) {
                case 0: // ready
                    if (what == 0) {
                        // pressed
                        Toolkit.setSoftKeysEnabled(false);
                        boolean microtransactionItemSelected = false;

                        int iSelected = mInventory.getRealValueaSelectedItem();
                        if (iSelected >= 9)
                        {
                            iSelected -= 9;
                            microtransactionItemSelected = true;
                        }

                        if (iSelected != -1) {
                            // use the item, if its dynamite
                            if (mInventory.isDynamiteSelected() ||
                                    iSelected == 4 || iSelected == 5) {
                                // check if tapped in next tiles
                                int tappedint = mScrollingMap.getClickedTileIndex(x, y);
                                for (int i = 0; i < mPreviewTilesNumber; i++) {
                                    if (tappedint == mPreviewTiles[i]) {
                                        if (microtransactionItemSelected)
                                            mInventory.removeMicrotransactionItem(iSelected);
                                        else
                                            mInventory.remove(iSelected);
                                        useInventoryItem(iSelected);
                                        break;
                                    }
                                } // for
                            }

                            mInventory.unselectItems();
                            return;
                        }
                        mWalkingDestinationState = 1;
                        // animate the confirm (like the blinking of text)
                        mWalkingDestinationSprite.setAnimation(0, 1, true);
                        mShortPath.generate(mScrollingMap, mPlayer.getTileIndex()); // for
                        // previewing
                        mWalkingDestinationSpriteDisappear.setAnimation(0, 1, true);
                        walkingDestinationPressTime = System.currentTimeMillis();
                        walkingDestinationPressTileX = (mScrollingMap.getScrollingOffsetX() + x) / 40;
                        walkingDestinationPressTileY = (mScrollingMap.getScrollingOffsetY() + y) / 40;
                    } else
                        return;
                case 1: // waiting for confirmation
                    int wdX = (mScrollingMap.getScrollingOffsetX() + x) / 40, wdY = (mScrollingMap
                            .getScrollingOffsetY() + y)
                            / 40;
                    if (wdY < 3)
                        wdY = 3; // the rows above are HUD, not level
                    int destIndex = wdX + mScrollingMap.getLevelWidth() * wdY;
                    boolean thereIsPath = mShortPath.isThereAPath(destIndex, mScrollingMap);

                    if (thereIsPath && !mTouchDidWeDrag) {
                        mWalkingDestinationX = wdX;
                        mWalkingDestinationY = wdY;
                    } else if (thereIsPath && mTouchDidWeDrag && System.currentTimeMillis() > walkingDestinationPressTime + 300) {
                        mWalkingDestinationX = wdX;
                        mWalkingDestinationY = wdY;
                    } else if (mTouchDidWeDrag && System.currentTimeMillis() < walkingDestinationPressTime + 300) {
                        // if you are dragging then you need to move the player toward that direction
                        int xDiff = Math.abs(walkingDestinationPressTileX - wdX);
                        int yDiff = Math.abs(walkingDestinationPressTileY - wdY);
                        mWalkingDestinationX = mPlayer.getTileX();
                        mWalkingDestinationY = mPlayer.getTileY();

                        if (xDiff > yDiff) {
                            if (wdX > walkingDestinationPressTileX) // right
                                mWalkingDestinationX++;
                            else // left
                                mWalkingDestinationX--;
                        } else {
                            if (wdY > walkingDestinationPressTileY) // down
                                mWalkingDestinationY++;
                            else if (mWalkingDestinationY > 3) // up
                                mWalkingDestinationY--;
                        }
                    } // thereIsPathFromPlayer

                    if (what == 1) // released: destination confirmed
                    {
                        mWalkingDestinationState = 2;
                    }
                    break;
                case 2: // confirm walking destination
                    break;
                default:
                    return;
            }

            if (what == 1) // NOW WALK TO THERE
            {
                Toolkit.setSoftKeysEnabled(true);

                mWalkingDestinationSpriteConfirm.setAnimation(0, 1, true);

                if (mPlayer.getTileX() == mWalkingDestinationX && mPlayer.getTileY() == mWalkingDestinationY) {
                    // confirmed the tile the player is on: release the walking state
                    mWalkingDestinationState = 0;
                    return;
                }

                int destinationIndex = mWalkingDestinationX + mScrollingMap.getLevelWidth() * mWalkingDestinationY;
                if (Math.abs(mPlayer.getTileX() - mWalkingDestinationX) + Math.abs(mPlayer.getTileY() - mWalkingDestinationY) == 1) // just one
                // jump
                {
                    if (mShortPath.isThereAPath(destinationIndex, mScrollingMap) == false) {
                        // if tile above or on left side of player is a diagonal
                        // stone tile
                        int tile = mScrollingMap.getTileType(destinationIndex);
                        if (tile == 44) {
                            mPlayer.showCross(mWalkingDestinationX, mWalkingDestinationY, true);
                        } else if (tile == 56) {
                            mPlayer.showCross(mWalkingDestinationX, mWalkingDestinationY, false);
                        }
                    }
                }

                // make the player walk to the selected destination
                doAction(0, mShortPath.getWalkingDestinationDirection(mPlayer.getTileX(), mPlayer.getTileY(),
                        destinationIndex, mScrollingMap));
                mWalkingDestinationState = 3; // waiting the player to walk
            }

        }

    }

    private boolean isThereDangerAround() {

        int tx = mPlayer.getTileX(), ty = mPlayer.getTileY();
        int moveIndex;
        int newx[] = new int[4], newy[] = new int[4];
        // left
        newx[0] = tx - 1;
        newy[0] = ty;

        // right
        newx[1] = tx + 1;
        newy[1] = ty;

        // up
        newx[2] = tx;
        newy[2] = ty - 1;

        // down
        newx[3] = tx;
        newy[3] = ty + 1;

        for (moveIndex = 0; moveIndex < 4; moveIndex++) {
            if (mCreatures.isCreatureInTile(newx[moveIndex], newy[moveIndex])) {
                return true;
            }
            // check if creature is moving in this area
            if (mCreatures.isCreatureGoingInTile(newx[moveIndex], newy[moveIndex]))
                return true;

            int index = newx[moveIndex] + mScrollingMap.getLevelWidth() * newy[moveIndex];
            int type = mLavaIceGas.getType(index);
            if (type == 11 || type == 2 || type == 11 || type == 0 || type == 0 || type == 1) {
                return true;
            }

            // collapses
            if (mCollapses.isThereACollapse(index)) {
                return true;
            }
        }

        return false;

    }

    // go to shop
    private void goToShop() {
        // if currently you are not already walking
        if (mWalkingDestinationState != 3) {
            mShortPath.generate(mScrollingMap, mPlayer.getTileIndex(), false);
            int shopIndex = 0;
            for (int i = mScrollingMap.getLevelWidth() * 5; i > 0; i--) {
                if (mScrollingMap.getTileType(i) == 12 /* SHOP */) {
                    shopIndex = i;
                    break;
                }
            }

            if (shopIndex != 0) {
                if (mShortPath.isThereAPath(shopIndex, mScrollingMap)) {
                    mWalkingDestinationX = shopIndex % mScrollingMap.getLevelWidth();
                    mWalkingDestinationY = shopIndex / mScrollingMap.getLevelWidth();
                    mWalkingDestinationState = 3;
                }
            }
        }
    }

    // load the help screen
    private void loadHelp() {
        if (getGameState() != -1 && getGameState() != 15) {
            mHelpStateBefore = getGameState();
        } else if (mNextGameState != -1 && mNextGameState != 15) {
            mHelpStateBefore = mNextGameState;
        }

        // delete current text if exists
        if (mGameInfoText != null)
            removeCurrentGameInfoText();

        // the box size depends on resolution
        int px, py, sx, sy;
        sx = Toolkit.getScreenWidth() * 80 / 100; // size
        sy = Toolkit.getScreenHeight() * 65 / 100;

        px = 2; // upper left corner
        py = Toolkit.getScreenHeight() / 12;

        mTextBox = new TextBoxes(sx, sy, px, py, Tuner.LITE_INSTRUCTIONS_TITLE[mHelpScreenPage],
                Tuner.LITE_INSTRUCTIONS[mHelpScreenPage], Tuner.LITE_INSTRUCTIONS_GFX[mHelpScreenPage],0, false);

        return;
    }

    private void helpNext() {
        exitHelp();
    }

    private void exitHelp() {
        changeGameState(mHelpStateBefore);
        mTextBox.close();
    }

    public CharacterInfo getmCharacterInfo() {
        return mCharacterInfo;
    }
}
