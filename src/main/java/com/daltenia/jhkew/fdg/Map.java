/*
 * Runs the level-select map screen. Five staged calls to load build the sprites, label strings and
 * mine coordinates, and unload releases them. logicUpdate then runs a state machine each frame:
 * intro, fade-in, start-map, level-opening, normal, outro and fade-out. keyEventOccurred and
 * pointerEventOccurred only buffer input into mKeys, mPressedSK and the drag fields, which
 * logicUpdate consumes on its next frame. Progress lives in the static Game arrays smLevelStates,
 * smLevelStars and smSelectedLevel, which this class both reads and writes. Horizontal scrolling
 * is kept in fixed point with 7 fraction bits and is turned back into pixels by doDraw.
 */
package com.daltenia.jhkew.fdg;

import android.content.Context;

import com.pelvario.TapjoyButton;
import com.pelvario.common.TapjoyConfig;
import com.pelvario.virtualgoods.TapjoyVirtualGoods;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Map {

    // states
    public static final int MAP_STATE_NONE = -1;
    /**
     * smMapState holds one of these values. MAP_STATE_NONE (-1) is used before the first
     * transition and after continueGame. In that state logicUpdate returns 0 at once and doDraw
     * draws nothing.
     */
    public static final int MAP_STATE_NORMAL = 0;
    public static final int MAP_STATE_INTRO = 1;
    public static final int MAP_STATE_FADE_IN = 2;
    public static final int MAP_STATE_START_MAP = 3;
    public static final int MAP_STATE_LEVEL_OPENING = 4;
    public static final int MAP_STATE_OUTRO = 5;
    public static final int MAP_STATE_FADE_OUT = 6;
    
    /**
     * Index into mStarRes. Drawing uses a level's star count minus one as the index, so counts 1
     * to 3 map onto these three entries.
     */
    private static final int STAR_RES_STAR_1 = 0;
    private static final int STAR_RES_STAR_2 = 1;
    private static final int STAR_RES_STAR_3 = 2;
    private static final int STAR_RES_AMOUNT = 3;

    /**
     * Index into mMineGraphics. The OPENING, LOCKING and COMPLETING entries are clones of static
     * sprites that get played once, while the plain entries stay on a fixed frame. All mines in
     * the same kind share one sprite instance.
     */
    private static final int MINE_GRAPHIC_OPEN = 0;
    private static final int MINE_GRAPHIC_LOCKED = 1;
    private static final int MINE_GRAPHIC_COMPLETED = 2;
    private static final int MINE_GRAPHIC_HIDDEN = 3;
    private static final int MINE_GRAPHIC_HIDDEN_LEGENDARY = 4;
    private static final int MINE_GRAPHIC_OPENING = 5;
    private static final int MINE_GRAPHIC_HIDDEN_OPENING = 6;
    private static final int MINE_GRAPHIC_LEGENDARY_OPENING = 7;
    private static final int MINE_GRAPHIC_LOCKING = 8;
    private static final int MINE_GRAPHIC_COMPLETING = 9;
    private static final int MINE_GRAPHIC_UNAVAILABLE = 10;
    private static final int MINE_GRAPHICS_AMOUNT = 11;

    /**
     * Index into mMapItems. The cursor marks the selected level and the three artifact entries are
     * drawn over levels listed in Tuner.ARTIFACT_LEVELS.
     */
    private static final int MAP_ITEM_CURSOR = 0;
    private static final int MAP_ITEM_ARTIFACT = 1;
    private static final int MAP_ITEM_ARTIFACT_EMPTY = 2;
    private static final int MAP_ITEM_ARTIFACT_OPENING = 3;
    private static final int MAP_ITEMS_AMOUNT = 4;

    /**
     * Phases of MAP_STATE_LEVEL_OPENING. They are only compared for equality, so the gap between 2
     * and 4 has no effect.
     */
    private static final int LEVEL_OPENING_PHASE_NONE = 0;
    private static final int LEVEL_OPENING_PHASE_START_OPENING = 1;
    private static final int LEVEL_OPENING_PHASE_OPEN = 2;
    private static final int LEVEL_OPENING_PHASE_FINISH_OPENING = 4;

    // animations
    private SpriteObject mMapImage;
    /**
     * One sprite per graphic kind, shared by every mine drawn in that kind. Rewinding it with
     * setElapsedTime(0) therefore affects every mine that uses it.
     */
    private SpriteObject[] mMineGraphics;
    private SpriteObject[] mMapItems;
    private SpriteObject[] mStarRes;
    private SpriteObject mCurrentStarAnimationImage;
    
    /**
     * Created in load stage 0 only when not returning from pause. It queues the dialogue screens
     * used for level openings and the outro.
     */
    private CharacterInfo mCharacterInfo;
    private Intro mIntro;
    /**
     * The modal text box, non-null only while one is open. While it is open, map taps are ignored
     * and logicUpdate clears buffered keys every frame.
     */
    private TextBoxes mTextBox;

    /**
     * Static, so getMapState can report the state to other code without an instance.
     */
    private static int smMapState;

    /**
     * Requested next state. logicUpdate compares it with smMapState at the start of each frame,
     * and on a change it runs the entry actions for the new state once.
     */
    private int mNextMapState;

    /**
     * Bit mask built from game actions: 1 moves to the previous level, 2 to the next, 4 to the
     * upper bonus mine, 8 to the lower one, and 16 confirms the selected level.
     */
    private int mKeys;
    /**
     * One bit per key code from 7 to 16, where key code k sets bit k - 7.
     */
    private int mNumKeys;
    /**
     * Last soft key code received, or -1 when there is none. logicUpdate acts on it and resetKeys
     * clears it.
     */
    private int mPressedSK = -1;
    /**
     * Static visibility and override flags for the virtual-goods button. Once ignoreIntro is set,
     * doDraw stops recomputing shouldVGBtnDisplay from the dialogue screen.
     */
    public static boolean shouldVGBtnDisplay = true;
    public static boolean ignoreIntro = false;
    public TapjoyButton showVGBtn;
    public int showVGBtnX = 405, showVGBtnY = 20;
    private boolean mKeyPressed;
    private boolean mDragMap;
    private int mDraggerX;
    private int mDraggerY;
    /**
     * Time of the first move event of the current press, or -1 when there is none. A release
     * compares it with the current time to tell a short drag from a long one.
     */
    private long mTimeDraggedStart = -1;

    /**
     * Flat pairs of mine coordinates taken from the map sprite's collision boxes. Entry 2*i is the
     * x of level i and entry 2*i+1 is its y, so 31 levels need 62 ints.
     */
    private int mMapMineCoordinates[];
    /**
     * Per-level flag that makes doDraw use the animated sprite for the level's state (opening,
     * locking or completing). Logic clears the flag when that animation finishes.
     */
    private boolean mLevelImageActivated[];

    /**
     * Level the view scrolls toward in the normal state. When it differs from
     * Game.smSelectedLevel, the selection moves only after the scroll arrives.
     */
    private byte mMovingTargetLevelIndex;
    /**
     * Bonus-mine neighbours of the selected level, set by checkForExtraLevels, with -1 meaning
     * none. The one with the smaller mine y is the upper one.
     */
    private byte mUpperMineIndex;
    private byte mLowerMineIndex;

    /**
     * The drag start values are in whole pixels. The FP pair is the scroll offset shifted left by
     * 7, so a pixel offset of 300 is stored as 38400.
     */
    private int mMapViewDragStartX;
    private int mMapViewDragStartY;
    private int mMapViewFPX;
    private int mMapViewFPY;

    private int mLevelOpeningPhase;
    private int mLevelOpeningToLevel;
    /**
     * Counts down from 4000 ms during the fade-in, sweeps between 0 and 40000 ms during the outro,
     * and counts up to 500 ms during the fade-out. While it is above 0, the zone, level and score
     * labels are hidden.
     */
    private int mMapIntroAndOutroTimer;
    /**
     * Pointer x of the latest in-screen drag event. The fling speed on release is measured from
     * it.
     */
    private int mLastX;
    private boolean mReturningFromPause;
    /**
     * Set when a text box is created so that setSoftkeys places the close key once, after the box
     * has finished appearing.
     */
    private boolean mSetSoftkeyPosistion;
    /**
     * Set when finishing a level completes levels 11 to 24 and level 30. The normal state starts
     * the outro once nothing else is pending.
     */
    private boolean mActivateOutro;
    /**
     * Fling state. The view keeps moving while mMapSliderTime is below mMapSliderDistance, by an
     * amount that shrinks as the time grows.
     */
    private int mMapSliderTime;
    private int mMapSliderDistance;
    private int mSliderSpeed;
    private boolean mOutroScrollingLeft;
    /**
     * State saved by continueGame and restored by the first logicUpdate after it, or -1 when
     * nothing is saved.
     */
    private int mReturnToState = -1;

    // label sets
    private String mLevelNames[];
    /**
     * Five zone titles, one for every five of the levels 0 to 24.
     */
    private String mZoneNames[];
    private String mTotalScoreString;

    /**
     * Builds only the button, placed at (405, 20). The sprites and strings come later from load.
     */
    public Map() {
    	// When TapjoyConfig.IS_RUNNING_ON_NEXUS is set, the button moves 27 pixels left, to x 378.
    	if(TapjoyConfig.IS_RUNNING_ON_NEXUS)
    		showVGBtnX -= 27;
    	showVGBtn= new TapjoyButton(showVGBtnX, showVGBtnY, "GET_MORE_LEVELS_BTN");
	}
    
    /**
     * Number of load stages. Call load with 0 to 4 in order: stage 1 fills arrays that stage 0
     * allocates, stage 2 reads coordinates from stage 1, and stage 4 hands stage 0's CharacterInfo
     * to Intro.
     */
    public int getLoadingCount() {
        return 5;
    }

    public static int getMapState() {
        return smMapState;
    }

    /**
     * One loading step per call, so loading can be spread over several frames.
     */
    public void load(int stageId) {
        switch (stageId) {

            case 0:
                // Keeps the map idle until logicUpdate applies the state that stage 4 chooses in
                // mNextMapState.
                smMapState = MAP_STATE_NONE;
                mActivateOutro = false;
                mMapIntroAndOutroTimer = 0;
                // Starts the scroll target at the current selection so the normal state does not
                // scroll at once.
                mMovingTargetLevelIndex = Game.smSelectedLevel;
                mMapMineCoordinates = new int[62];
                mLevelImageActivated = new boolean[31];
                mMapItems = new SpriteObject[MAP_ITEMS_AMOUNT];
                mKeyPressed = mDragMap = false;
                
                // After a pause the existing CharacterInfo is kept, along with its queued
                // dialogue.
                if (!mReturningFromPause) {
                	mCharacterInfo = new CharacterInfo();
                    mCharacterInfo.loadResources();
                    mCharacterInfo.uninstallCharacterInfoScreen();
                }
                
                mMapViewFPY = 0;

                break;

            case 1:
                // The map sprite also supplies the mine positions. Collision box i gives level i's
                // point, which is read with columns 2 and 3.
                mMapImage = ResourceManager.getAnimation(589887);
                
                mMineGraphics = new SpriteObject[MINE_GRAPHICS_AMOUNT];
                
                mMineGraphics[MINE_GRAPHIC_OPEN] = ResourceManager.getAnimation(720911);
                // Static variants are parked on their last frame. The clones below are re-armed
                // with setAnimation(0, 1, false) so logic can advance them, and they are rewound
                // with setElapsedTime(0) when finished.
                mMineGraphics[MINE_GRAPHIC_OPEN].setAnimationFrame(mMineGraphics[MINE_GRAPHIC_OPEN].getFrameCount() - 1);
                mMineGraphics[MINE_GRAPHIC_LOCKED] = ResourceManager.getAnimation(720910);

                mMineGraphics[MINE_GRAPHIC_COMPLETED] = ResourceManager.getAnimation(720909);
                mMineGraphics[MINE_GRAPHIC_COMPLETED].setAnimationFrame(mMineGraphics[MINE_GRAPHIC_COMPLETED].getFrameCount() - 1);
                mMineGraphics[MINE_GRAPHIC_HIDDEN] = ResourceManager.getAnimation(786472);

                mMineGraphics[MINE_GRAPHIC_HIDDEN_LEGENDARY] = ResourceManager.getAnimation(786473);
                mMineGraphics[MINE_GRAPHIC_OPENING] = mMineGraphics[MINE_GRAPHIC_OPEN].clone();
                mMineGraphics[MINE_GRAPHIC_OPENING].setAnimation(0, 1, false);

                mMineGraphics[MINE_GRAPHIC_HIDDEN_OPENING] = mMineGraphics[MINE_GRAPHIC_HIDDEN].clone();
                mMineGraphics[MINE_GRAPHIC_HIDDEN_OPENING].setAnimation(0, 1, false);

                mMineGraphics[MINE_GRAPHIC_LEGENDARY_OPENING] = mMineGraphics[MINE_GRAPHIC_HIDDEN_LEGENDARY].clone();
                mMineGraphics[MINE_GRAPHIC_LEGENDARY_OPENING].setAnimation(0, 1, false);

                mMineGraphics[MINE_GRAPHIC_LOCKING] = mMineGraphics[MINE_GRAPHIC_LOCKED].clone();
                mMineGraphics[MINE_GRAPHIC_LOCKING].setAnimation(0, 1, false);

                mMineGraphics[MINE_GRAPHIC_COMPLETING] = mMineGraphics[MINE_GRAPHIC_COMPLETED].clone();
                mMineGraphics[MINE_GRAPHIC_COMPLETING].setAnimation(0, 1, false);

                mMineGraphics[MINE_GRAPHIC_UNAVAILABLE] = ResourceManager.getAnimation(983069);
                
                // Copies each level's collision box values into mMapMineCoordinates and clears
                // every activation flag. It relies on the map sprite having at least 31 collision
                // boxes.
                for (int mapCollisionBoxCounter = 0, arrayIndexCounter = 0; mapCollisionBoxCounter < 31; ++mapCollisionBoxCounter, arrayIndexCounter += 2) {
                    mLevelImageActivated[mapCollisionBoxCounter] = false;
                    mMapMineCoordinates[arrayIndexCounter] = mMapImage.getCollisionBoxValue(mapCollisionBoxCounter, 2);
                    mMapMineCoordinates[arrayIndexCounter + 1] = mMapImage.getCollisionBoxValue(mapCollisionBoxCounter, 3);
                }

                // If the selected level is in state 1 and it has more stars than
                // smPreviousStarAmount has shown, the level is flagged so the start-map state
                // plays its completing and star animations.
                if (Game.smLevelStates[Game.smSelectedLevel] == 1) {
                    if (Game.smPreviousStarAmount < Game.smLevelStars[Game.smSelectedLevel]) {
                        mLevelImageActivated[Game.smSelectedLevel] = true;
                    }
                }

                mMapItems[MAP_ITEM_CURSOR] = ResourceManager.getAnimation(786434);
                mMapItems[MAP_ITEM_ARTIFACT] = ResourceManager.getAnimation(786439);
                mMapItems[MAP_ITEM_ARTIFACT].setAnimationFrame(mMapItems[MAP_ITEM_ARTIFACT].getFrameCount() - 1);
                mMapItems[MAP_ITEM_ARTIFACT_EMPTY] = mMapItems[MAP_ITEM_ARTIFACT].clone();
                mMapItems[MAP_ITEM_ARTIFACT_EMPTY].setAnimationFrame(0);
                mMapItems[MAP_ITEM_ARTIFACT_OPENING] = mMapItems[MAP_ITEM_ARTIFACT].clone();
                mMapItems[MAP_ITEM_ARTIFACT_OPENING].setAnimation(0, 1, false);

                // A zone title is chosen as the selected level / 5, so level 13 shows zone 2.
                mZoneNames = new String[5];

                mZoneNames[0] = Toolkit.getText(247);
                mZoneNames[1] = Toolkit.getText(248);
                mZoneNames[2] = Toolkit.getText(249);
                mZoneNames[3] = Toolkit.getText(250);
                mZoneNames[4] = Toolkit.getText(251);

                mLevelNames = new String[31];

                mLevelNames[0] = Toolkit.getText(216);
                mLevelNames[1] = Toolkit.getText(217);
                mLevelNames[2] = Toolkit.getText(218);
                mLevelNames[3] = Toolkit.getText(219);
                mLevelNames[4] = Toolkit.getText(220);
                mLevelNames[5] = Toolkit.getText(221);
                mLevelNames[6] = Toolkit.getText(222);
                mLevelNames[7] = Toolkit.getText(223);
                mLevelNames[8] = Toolkit.getText(224);
                mLevelNames[9] = Toolkit.getText(225);
                mLevelNames[10] = Toolkit.getText(226);
                mLevelNames[11] = Toolkit.getText(227);
                mLevelNames[12] = Toolkit.getText(228);
                mLevelNames[13] = Toolkit.getText(229);
                mLevelNames[14] = Toolkit.getText(230);
                mLevelNames[15] = Toolkit.getText(231);
                mLevelNames[16] = Toolkit.getText(232);
                mLevelNames[17] = Toolkit.getText(233);
                mLevelNames[18] = Toolkit.getText(234);
                mLevelNames[19] = Toolkit.getText(235);
                mLevelNames[20] = Toolkit.getText(236);
                mLevelNames[21] = Toolkit.getText(237);
                mLevelNames[22] = Toolkit.getText(238);
                mLevelNames[23] = Toolkit.getText(239);
                mLevelNames[24] = Toolkit.getText(240);

                // Levels 25 to 30 show one shared text while in state 4 and their own name
                // otherwise.
                mLevelNames[25] = Game.smLevelStates[25] == 4 ? Toolkit.getText(253) : Toolkit.getText(241);
                mLevelNames[26] = Game.smLevelStates[26] == 4 ? Toolkit.getText(253) : Toolkit.getText(242);
                mLevelNames[27] = Game.smLevelStates[27] == 4 ? Toolkit.getText(253) : Toolkit.getText(243);
                mLevelNames[28] = Game.smLevelStates[28] == 4 ? Toolkit.getText(253) : Toolkit.getText(244);
                mLevelNames[29] = Game.smLevelStates[29] == 4 ? Toolkit.getText(253) : Toolkit.getText(245);
                mLevelNames[30] = Game.smLevelStates[30] == 4 ? Toolkit.getText(253) : Toolkit.getText(246);

                // The total score is formatted once here, so the label shows the score as it was
                // when the map loaded.
                final String[] tempParameterStringArray = { Utils.getMoneyToString(Game.getTotalScore()) };
                mTotalScoreString = Toolkit.replaceParameters(Toolkit.getText(364), tempParameterStringArray);

                break;

            case 2:
                mLevelOpeningToLevel = 0;
                mLevelOpeningPhase = LEVEL_OPENING_PHASE_NONE;
                // Needs the coordinates from stage 1 to decide which bonus neighbour lies above.
                checkForExtraLevels();
                break;

            // Static stars rest on their last frame. mCurrentStarAnimationImage is a rewound clone
            // that the start-map state plays for each newly earned star.
            case 3:
                mStarRes = new SpriteObject[STAR_RES_AMOUNT];

                mStarRes[STAR_RES_STAR_1] = ResourceManager.getAnimation(786435);
                mStarRes[STAR_RES_STAR_1].setAnimation(0, 1, false);
                mStarRes[STAR_RES_STAR_1].setAnimationFrame(mStarRes[STAR_RES_STAR_1].getFrameCount() - 1);
                mStarRes[STAR_RES_STAR_2] = ResourceManager.getAnimation(786436);
                mStarRes[STAR_RES_STAR_2].setAnimation(0, 1, false);
                mStarRes[STAR_RES_STAR_2].setAnimationFrame(mStarRes[STAR_RES_STAR_2].getFrameCount() - 1);
                mStarRes[STAR_RES_STAR_3] = ResourceManager.getAnimation(786437);
                mStarRes[STAR_RES_STAR_3].setAnimation(0, 1, false);
                mStarRes[STAR_RES_STAR_3].setAnimationFrame(mStarRes[STAR_RES_STAR_3].getFrameCount() - 1);

                mCurrentStarAnimationImage = mStarRes[STAR_RES_STAR_1].clone();
                mCurrentStarAnimationImage.setElapsedTime(0);
                break;

            case 4:
                // The intro is built and loaded synchronously only when level 0 is in state 3 and
                // the map is not returning from pause. Otherwise the map starts directly in
                // MAP_STATE_START_MAP.
                if (Game.smLevelStates[0] == 3) {
                    if (!mReturningFromPause) {
                        mIntro = new Intro(mCharacterInfo);

                        for (int i = 0; i < mIntro.getLoadingCount(); ++i) {
                            mIntro.load(i);
                        }

                        mNextMapState = MAP_STATE_INTRO;
                    } else
                        mNextMapState = MAP_STATE_START_MAP;
                } else {
                    mNextMapState = MAP_STATE_START_MAP;
                }

                break;
        }
    }

    /**
     * Drops the CharacterInfo and the Intro and clears the pause flag, so the next load stage 0
     * creates a fresh CharacterInfo.
     */
    public void unload() {
        mCharacterInfo = null;

        if (mIntro != null) {
            mIntro.unload();
            mIntro = null;
        }

        mReturningFromPause = false;
        mDragMap = false;
    }

    /**
     * Buffers keys for logicUpdate rather than acting at once. Only the toggles of the button
     * flags, the menu key and closing the text box take effect immediately.
     */
    public void keyEventOccurred(int keyCode, int eventType) {
    
    	// Soft key 46 hides the virtual-goods button and soft key 1 shows it. Both set ignoreIntro
    	// so doDraw stops overriding the flag.
    	if(eventType == 3){
	    	if(keyCode == 46){
	    		TapjoyConfig.log("Map.keyEventOccurred", "keyCode: " + keyCode + ", eventType: " + eventType,4);
	    		shouldVGBtnDisplay = false;
	    		ignoreIntro= true;
	    	}else if(keyCode == 1) {
        		TapjoyConfig.log("Map.keyEventOccurred", "keyCode: " + keyCode + ", eventType: " + eventType,4);
        		shouldVGBtnDisplay = true;
        		ignoreIntro= true;
	    	}
    	}
    	
    	// Key code 82 released (eventType 1) goes only to the config's menuHandler. Every other
    	// event sets Game.smGoToPremium and continues below.
    	if(keyCode == 82 && eventType == 1){
    		TapjoyConfig.log("Map.keyEventOccurred", "keyCode: " + keyCode + ", eventType: " + eventType,4);
    		TapjoyConfig tapjoyConfig = TapjoyConfig.getTJCConfig();
        	tapjoyConfig.menuHandler();
    	} else {
        	Game.smGoToPremium = true;

            // During the intro, keys go only to the Intro. Otherwise they go to the character
            // screen, the text box and the map buffers in turn.
            if (smMapState == MAP_STATE_INTRO) {
                mIntro.keyEventOccurred(keyCode, eventType);
            } else {
                if (mCharacterInfo.isCharacterInfoScreenActivated()) {
	                mCharacterInfo.keyEventOccurred(keyCode, eventType);
	            }

                if (mTextBox != null) {
                    mTextBox.keyEventOccurred(keyCode, eventType);
                    // The text box closes when key 1 arrives as a soft key (eventType 3), or when
                    // a key mapping to game action 12 is pressed (eventType 0).
                    if (((eventType == 0 && Toolkit.getToolkitGameAction(keyCode) == 12) || (eventType == 3 && keyCode == 1))) {
                        mTextBox.close();
                    }
                }
                
                if (eventType == 0 || eventType == 1) {

                    int gameAction = Toolkit.getToolkitGameAction(keyCode);
                    int keyMask = 0;

                    // map game actions to the key bit masks used by logicUpdate
                    switch (gameAction) {
                        // Game action 9 maps to mask 4, which moves to the upper bonus mine. Game
                        // action 15 maps to mask 8, the lower mine.
                        case 9:
                            keyMask = 4;
                            break;

                        case 11:
                            keyMask = 1;
                            break;

                        case 12:
                            keyMask = 16;
                            break;

                        case 13:
                            keyMask = 2;
                            break;

                        case 15:
                            keyMask = 8;
                            break;
                    }

                    // eventType 0 sets bits and eventType 1 clears the same bits, so a mask bit
                    // stays set until released or until resetKeys runs. For example, key code 10
                    // sets mNumKeys bit 1 << 3, which is 8.
                    if (eventType == 0) {
                       mKeys |= keyMask;
                        if (keyCode >= 7 && keyCode <= 16) {
                            mNumKeys |= 1 << (keyCode - 7);
                        }
                        
                        // With cheats enabled in the normal state, key 16 sets every level that is
                        // not in state 1 to state 0, which the map draws as open.
                        if (Game.isCheatEnabled() && smMapState == MAP_STATE_NORMAL) {
                            if (keyCode == 16) {
                                for (int levelCounter = 0; levelCounter < 31; ++levelCounter) {
                                    if (Game.smLevelStates[levelCounter] != 1)
                                        Game.smLevelStates[levelCounter] = 0;
                                }
                            }
                        }
                    } else {
                        mKeys &= ~keyMask;
                        if (keyCode >= 7 && keyCode <= 16) {
                            mNumKeys &= ~(1 << (keyCode - 7));
                        }
                    }
                } else if (eventType == 3) {
                    // Soft keys are only stored here. logicUpdate decides what codes 32, 39, 46
                    // and 13 do.
                    mPressedSK = keyCode;
                }
            }
        }
    }
    /**
     * Pointer events go to the virtual-goods button first, and any event it claims goes nowhere
     * else. The remaining events go to the intro, then the character screen, and reach the map
     * only while no text box is open.
     */
    public void pointerEventOccurred(int x, int y, int eventType) {
    	
    	boolean isEventVG = showVGBtn.pointerEventOccurred(x, y, eventType);
    	if(isEventVG){
    		// Only eventType 1 with a live config opens the virtual-goods screen. Setting
    		// vgItemFromMap records that the request came from the map.
    		if(eventType == 1 && TapjoyConfig.getTJCConfig() != null){
    			TapjoyConfig.log("Map.pointerEventOccurred(...)", "showVGBtn clicked & eventType: "+ eventType,4);
    			Context ctx = TapjoyConfig.getTJCConfig().getCurrentContext();
    			TapjoyVirtualGoods.getTapjoyVirtualGoodsInstance(ctx).showVirtualGoods(ctx, TapjoyConfig.getTJCConfig().getTapjoyDownloadListener());
				TapjoyConfig.getTJCConfig();
				TapjoyConfig.vgItemFromMap = true;
    		}
    	}else{
    		TapjoyConfig.log("Map.pointerEventOccurred(...)", "( "+ x + ", " + y + ", "+ eventType + ")",3);
	        if (smMapState == MAP_STATE_INTRO) {
	            mIntro.pointerEventOccurred(x, y, eventType);
	        } else if (mCharacterInfo.isCharacterInfoScreenActivated()){
	        	mCharacterInfo.pointerEventOccurred(x, y, eventType);
		    } else if (mTextBox == null) {
	            // eventType 2 is a move. Moves outside the normal state clear the press, so the
	            // map cannot be dragged during transitions.
	            if (eventType == 2) {
	                if (smMapState != Map.MAP_STATE_NORMAL) {
	                    mKeyPressed = mDragMap = false;
	                }
	
	                if (mKeyPressed) {
	                    Toolkit.setSoftKeysEnabled(false);
	
	                    mDragMap = true;
	                    
	                    // The view follows the finger. For example, with the view at 100 px and a
	                    // press at x 200, moving to x 150 gives 150 px, which is then clamped to
	                    // the range from 0 to map width minus screen width.
	                    int tempX = mMapViewDragStartX + (mDraggerX - x);
	
	                    if (tempX < 0)
	                        tempX = 0;
	                    else if (tempX >= mMapImage.getWidth() - Toolkit.getScreenWidth())
	                        tempX = mMapImage.getWidth() - Toolkit.getScreenWidth();
	                    
	                    mMapViewFPX = tempX << 7;
	                    
	                    // a drag reaching the screen edge is treated as a release
	                    if(x > 0 && x < Toolkit.getScreenWidth()-1)
	                    	mLastX = x;
	                    else
	                    	pointerEventOccurred(x, y, 1);
	                    
	                }
	                // Set on the first move of a press, even when that move does not drag the map.
	                if(mTimeDraggedStart<0)
	                	mTimeDraggedStart=System.currentTimeMillis();
	            } else if (eventType == 0) {
	                // A new press clears the keyboard bits and records the drag origin in screen
	                // and map pixels. mDragMap stays false until a move happens.
	                mKeys = 0;
	                mKeyPressed = true;
	                mDragMap = false;
	                mDraggerX = x;
	                mLastX = x;
	                mDraggerY = y;
	                mMapViewDragStartX = mMapViewFPX >> 7;
	                
	            } else if (eventType == 1) {
					// If the release comes less than 1100 ms after the first move, mDragMap is
					// cleared and the release is treated as a tap. A release after a longer drag
					// starts a fling instead.
					if (mTimeDraggedStart > 0
							&& (System.currentTimeMillis() - mTimeDraggedStart) < 1100){
						mDragMap = false;
					} else {
						TapjoyConfig.log("Map.pointerEventOccurred(...)",
								"Short Drag: " + true, 3);
						TapjoyConfig.log("Map.pointerEventOccurred(...)",
								"mTimeDraggedStart: " + mTimeDraggedStart, 3);
						TapjoyConfig.log(
								"Map.pointerEventOccurred(...)",
								"System.currentTimeMillis()-mTimeDraggedStart: "
										+ (System.currentTimeMillis() - mTimeDraggedStart < 1100),
								3);
					}
					
					mTimeDraggedStart = -1;
	                mKeyPressed = false;
	
	                // Soft keys were disabled during the drag and are turned back on for every
	                // release.
	                Toolkit.setSoftKeysEnabled(true);
	
	                if (!mDragMap) {
	                	TapjoyConfig.log("Map.pointerEventOccurred(...)", "!mDragMap",3);
	                	for (byte i = 0; i < 31; ++i) {
	                        // Hit test over a 55-pixel box whose corner is 27 pixels up and left
	                        // of the mine point. With a mine at x 500 and the view at 300 px, taps
	                        // at screen x 173 to 228 hit it.
	                        int levelX = mMapImage.getCollisionBoxValue(i, 2) - (mMapViewFPX >> 7) - 27;
	                        int levelY = getLevelY(i) - 27;
	
	                        if (x >= levelX && x <= levelX + 55 && y >= levelY && y <= levelY + 55) {
	                        	TapjoyConfig.log("Map.pointerEventOccurred(...)", "tap lies in the level icon",3);
	                            
	                            // Tapping another level only sets the scroll target. Tapping the
	                            // selected one sets mask 0x10, which logicUpdate handles as
	                            // confirmation. The first hit in index order wins.
	                            if (Game.smSelectedLevel != i) {
	                            	TapjoyConfig.log("Map.pointerEventOccurred(...)", 
	                            					 "Pointer Moved",3);
	                                mMovingTargetLevelIndex = i;
	                            } else {
	                            	TapjoyConfig.log("Map.pointerEventOccurred(...)", 
	                            			"Pointer is  --- NOT ---  Moved",3);
	                                mKeys |= 0x10;
	                            }
	                            return;
	                        }else{
	                        	TapjoyConfig.log("Map.pointerEventOccurred(...)", 
	                        			"tap  --- DOES NOT ---  lies in the level icon... levelX: " + levelX+
	                        			" levelY: " + levelY + 
	                        			" Tuner.MAP_MINE_ICON_TOUCH_SIZE: 55"
	                        			,3);
	                        }
	                    }
	                } else {
	                    // Fling distance is ten times the last movement, and its sign picks the
	                    // direction. For example, a final step of +30 px gives distance 300 and
	                    // speed -10, so the view keeps moving the same way the finger moved.
	                    mMapSliderDistance = (x - mLastX)*10;
	                    if (mMapSliderDistance < 0) {
	                        mSliderSpeed = 10;
	                        mMapSliderDistance = -mMapSliderDistance;
	                    } else
	                        mSliderSpeed = -10;
	
	                    mMapSliderTime = 0;
	                }
	            }
	        }
    	}
    }
        
    /**
     * Advances the map by dt milliseconds. It returns 0 to stay on the map, 2 to enter the
     * selected level, 6 from the back key or when the fade-out ends, and passes through any Intro
     * code other than 2.
     */
    public int logicUpdate(int dt) {

        // The first frame after continueGame replaces whatever load put in mNextMapState with the
        // saved state, so that state's entry actions run again.
        if (mReturningFromPause) {
            smMapState = MAP_STATE_NONE;
            mNextMapState = mReturnToState;
            mReturnToState = -1;
            mReturningFromPause = false;
        }
        
        // Entry actions run once per transition and are followed by setSoftkeys, so the soft keys
        // match the new state.
        if (mNextMapState != smMapState) {
            if (mNextMapState == MAP_STATE_START_MAP) {
                // Entering the start-map state snaps the view to centre on the selected level,
                // with no scrolling.
                mMapViewFPX = getMapViewFPX(Game.smSelectedLevel);
                mMapViewFPY = getMapViewFPY(Game.smSelectedLevel);
            } else if (mNextMapState == MAP_STATE_NORMAL) {
                // Entering the normal state records the total score as statistic 0 and requests a
                // save.
                Statistics.getInstance().setMax(0, Game.getTotalScore());
                Game.smSaveGameProgress = true;
            } else if (mNextMapState == MAP_STATE_INTRO) {
                // The intro starts with the view at the right end and a 4000 ms timer. The fade-in
                // then scrolls it back to the left edge.
                mMapIntroAndOutroTimer = 4000;
                mMapViewFPX = (mMapImage.getWidth() - Toolkit.getScreenWidth()) << 7;
            } else if (mNextMapState == MAP_STATE_FADE_IN) {
                // The fade-in requests a music update and reset, and releases the intro because it
                // is no longer drawn.
                Game.smUpdateMusic = true;
                Game.smMusicReset = true;

                if (mIntro != null) {
                    mIntro.unload();
                    mIntro = null;
                }
            } else if (mNextMapState == MAP_STATE_LEVEL_OPENING) {
                mLevelOpeningPhase = LEVEL_OPENING_PHASE_START_OPENING;
            } else if (mNextMapState == MAP_STATE_OUTRO) {
                // Tuner.OUTRO_TEXTS holds pairs of a character value and a text id. The pairs at
                // offsets 4, 8 and 10 get a money parameter: the total score, Game.smSpendMoney,
                // and the score minus the money spent.
                for (byte i = 0; i < Tuner.OUTRO_TEXTS.length; i += 2) {
                	String text;
                	
                	if (i == 4) {
                		final String[] tempParameterStringArray = new String[1];
                		tempParameterStringArray[0] = Utils.getMoneyToString(Game.getTotalScore());
            			
                		text = Toolkit.replaceParameters(Toolkit.getText(Tuner.OUTRO_TEXTS[i + 1]), tempParameterStringArray);
                	} else if (i == 8) {
                		final String[] tempParameterStringArray = new String[1];
                		tempParameterStringArray[0] = Utils.getMoneyToString(Game.smSpendMoney);
            			
                		text = Toolkit.replaceParameters(Toolkit.getText(Tuner.OUTRO_TEXTS[i + 1]), tempParameterStringArray);
                	} else if (i == 10) {
                		final String[] tempParameterStringArray = new String[1];
                		tempParameterStringArray[0] = Utils.getMoneyToString(Game.getTotalScore() - Game.smSpendMoney);
            			
                		text = Toolkit.replaceParameters(Toolkit.getText(Tuner.OUTRO_TEXTS[i + 1]), tempParameterStringArray);
                	}
                	else {
                		text =  Toolkit.getText(Tuner.OUTRO_TEXTS[i + 1]);
                	}
                	
                	mCharacterInfo.setCharacterInfoScreen(text, Tuner.OUTRO_TEXTS[i]);
                }

                Game.smOutroDisplayed = true;
                Game.smSaveGameProgress = true;
                // The outro starts at 40000 ms, which places the view at the right end before it
                // begins sweeping left.
                mMapIntroAndOutroTimer = 40000;
                mOutroScrollingLeft = true;
            }

            smMapState = mNextMapState;

            setSoftkeys();
        }

        if (smMapState == MAP_STATE_NONE) {
            return 0;
        } else if (smMapState == MAP_STATE_INTRO) {
            // While the intro runs, its own result code is returned. Code 2 instead ends the
            // intro, and this frame continues with the shared handling below.
            int code = mIntro.logicUpdate(dt);

            if (code != 2)
                return code;                

            mNextMapState = MAP_STATE_FADE_IN;
            
    	    }
        // While the character screen is active, it consumes the buffered keys each frame so they
        // do not also move the map.
        if (mCharacterInfo.isCharacterInfoScreenActivated()){
        	mCharacterInfo.updateKeys(mPressedSK, mKeys);
        	resetKeys();
    	}
        
        // A text box swallows all map keys, and setSoftkeys is called every frame so the close key
        // can be placed once the box has finished appearing.
        if (mTextBox != null) {
            resetKeys();
            setSoftkeys();
        }
        
        if (mMapImage != null)
            mMapImage.logicUpdate(dt);

        // Soft keys are checked before mask bits. Within one frame, only the first matching branch
        // below is handled.
        if (mPressedSK != -1) {
            // Codes 32, 39 and 46 are the action soft keys set by setSoftkeys. In the normal
            // state, a level in any state except 2 or 4 returns 2. A level in state 2 or 4 is
            // flagged and shows an explanatory text box instead.
            if (mPressedSK == 32 || mPressedSK == 39 || mPressedSK == 46) {
                if (smMapState == MAP_STATE_NORMAL) {
                    if (Game.smLevelStates[Game.smSelectedLevel] != 2 && Game.smLevelStates[Game.smSelectedLevel] != 4) {
                        resetKeys();
                        Toolkit.removeAllSoftKeys();
                        
                        return 2;
                    } else {
                        mLevelImageActivated[Game.smSelectedLevel] = true;
                        
                        resetKeys();

                        // Message choice: level 30 gets one text, levels 25 to 29 another, and all
                        // lower levels a third.
                        if (Game.smSelectedLevel == 30)
                            createTextBox(-1, 366);
                        else if (Game.smSelectedLevel >= 25)
                            createTextBox(-1, 365);
                        else
                            createTextBox(-1, 363);
                    }
                } else {
                    resetKeys();
                }
            } else if (mPressedSK == 13) {
                resetKeys();
                Toolkit.removeAllSoftKeys();
                return 6;
            }
        } else if ((mKeys & 0x10) != 0) {
            resetKeys();
            if (smMapState == MAP_STATE_NORMAL) {
                if (Game.smLevelStates[Game.smSelectedLevel] != 2 && Game.smLevelStates[Game.smSelectedLevel] != 4) {
                    Toolkit.removeAllSoftKeys();
                    
                    return 2;
                } else {
                    mLevelImageActivated[Game.smSelectedLevel] = true;

                    if (Game.smSelectedLevel == 30)
                        createTextBox(-1, 366);
                    else if (Game.smSelectedLevel >= 25)
                        createTextBox(-1, 365);
                    else
                        createTextBox(-1, 363);
                }
            }
        } else if ((mKeys & 4) != 0) {
            resetKeys();
            if (smMapState == MAP_STATE_NORMAL) {
                // The upper and lower moves do nothing while the selected level has no bonus
                // neighbour in that direction, because the target becomes -1 and the normal state
                // resets it.
                mMovingTargetLevelIndex = mUpperMineIndex;
            }
        } else if ((mKeys & 8) != 0) {
            resetKeys();
            if (smMapState == MAP_STATE_NORMAL) {
                mMovingTargetLevelIndex = mLowerMineIndex;
            }
        } else if ((mKeys & 2) != 0) {
            resetKeys();

            if (smMapState == MAP_STATE_NORMAL) {
                // The next-level key walks levels 0 to 24 in order and jumps from 24 to 30. For
                // example, 23 goes to 24, 24 goes to 30, and levels 25 and above do not move.
                if (Game.smSelectedLevel + 1 < 25) {
                	mMovingTargetLevelIndex = (byte) (Game.smSelectedLevel + 1);
                } else if (Game.smSelectedLevel < 25) {
                	mMovingTargetLevelIndex = 30;
                }
            }
        } else if ((mKeys & 1) != 0) {
            resetKeys();
            if (smMapState == MAP_STATE_NORMAL) {
                // The previous-level key mirrors this: levels 1 to 24 go down one, level 0 stays,
                // and level 30 goes back to 24.
                if (Game.smSelectedLevel < 25) {
                    if (Game.smSelectedLevel - 1 >= 0) {
                    	mMovingTargetLevelIndex = (byte) (Game.smSelectedLevel - 1);
                	}
                } else if (Game.smSelectedLevel == 30) {
                	mMovingTargetLevelIndex = 24;
                }
            }
        }

        // The fade-in clamps the timer at 0, and both the scroll and the fade alpha are derived
        // from it.
        if (smMapState == MAP_STATE_FADE_IN) {
            
        	mMapIntroAndOutroTimer -= dt;
        		
        	if (mMapIntroAndOutroTimer < 0) {
        		mMapIntroAndOutroTimer = 0;
            }

            // The view moves linearly from the right end to 0. For example, with a map width of
            // 2000, a screen of 480 and 2000 ms left, it gives 1520 * 2000 / 4000 = 760 px, stored
            // as 760 << 7.
            mMapViewFPX = ((((mMapImage.getWidth() - Toolkit.getScreenWidth()) * mMapIntroAndOutroTimer) / 4000) << 7);

            if (mMapIntroAndOutroTimer <= 0) {
                mNextMapState = MAP_STATE_START_MAP;
                // When the fade-in ends, level 0 is flagged so its opening animation plays.
                mLevelImageActivated[0] = true;
            }
        } else if (smMapState == MAP_STATE_START_MAP) {
            // The start-map state picks the next state from the selected level's state. State 3
            // opens that level, state 2 goes to normal, states 0 and 4 open the first state-3
            // level from here upward, and state 1 plays the completion sequence.
            switch (Game.smLevelStates[Game.smSelectedLevel]) {
                case 3:
                    mLevelOpeningToLevel = Game.smSelectedLevel;
                    mNextMapState = MAP_STATE_LEVEL_OPENING;
                    break;
                case 2:
                    mNextMapState = MAP_STATE_NORMAL;
                    break;
                case 0:
                case 4:
                	mNextMapState = MAP_STATE_NORMAL;

                    for (byte i = Game.smSelectedLevel; i < 31; ++i) {
                        if (Game.smLevelStates[i] == 3) {
                            mLevelOpeningToLevel = i;
                            mLevelImageActivated[mLevelOpeningToLevel] = true;
                            mNextMapState = MAP_STATE_LEVEL_OPENING;
                            break;
                        }
                    }
                    
                    break;
                
                // Runs every frame until it sets a new state. It can unlock further levels, plays
                // the completing animation and then one animation per star not yet shown, and
                // finally picks a level to scroll to.
                case 1:
                	byte moveToLevelIndex = -1;
                	
                	// Finishing level 11 moves levels 12 and 13 from state 2 to state 3, but only
                	// level 12 is flagged for its opening animation.
                	if (Game.smSelectedLevel == 11) { 
                		for (int i = Game.smSelectedLevel + 1; i <= Game.smSelectedLevel + 2; ++i) {
                            if (Game.smLevelStates[i] == 2) {
                                Game.smLevelStates[i] = 3;
                                mLevelImageActivated[Game.smSelectedLevel + 1] = true;
                            }
                        }
                	} else if (Game.smSelectedLevel > 11) {
                		int firstLockedIndex = -1;
                		
                		for (int i = 12; i < 25; ++i) {
	                		if (Game.smLevelStates[i] == 0 ||
	                			Game.smLevelStates[i] == 3) {
	                			firstLockedIndex = -1;
	                			break;	
	                		}
	                		
	                		if (Game.smLevelStates[i] == 2) {
	                			firstLockedIndex = i;
	                			break;
	                		}
                		}
                		
                		if(firstLockedIndex > -1) {
                			for (int i = firstLockedIndex; i < firstLockedIndex + 2; ++i) {
                				if (i < 25) {
                					Game.smLevelStates[i] = 3;
                				}
                			}
                			
                			mLevelImageActivated[firstLockedIndex] = true;
                		}
                	}
                	
                	if (mLevelImageActivated[Game.smSelectedLevel]) {
                        mMineGraphics[MINE_GRAPHIC_COMPLETING].logicUpdate(dt);
                    }

                    // While the completing animation is still running for a flagged level, this
                    // frame ends here and the star handling waits.
                    if (!mMineGraphics[MINE_GRAPHIC_COMPLETING].isFinishedAnimation() && mLevelImageActivated[Game.smSelectedLevel]) {
                        break;
                    }
                    
                    // If every earned star has already been shown, the map goes straight to normal
                    // and aims at the first state-3 level, if any.
                    if (Game.smPreviousStarAmount >= Game.smLevelStars[Game.smSelectedLevel]) {
                        mNextMapState = MAP_STATE_NORMAL;
                        
                        for (byte i = 0; i < 31; ++i) {
                            if (Game.smLevelStates[i] == 3) {
                                moveToLevelIndex = i;
                            	mLevelImageActivated[i] = true;
                                break;
                            }
                        }
                        
                        mLevelImageActivated[Game.smSelectedLevel] = false;
                        mMineGraphics[MINE_GRAPHIC_COMPLETING].setElapsedTime(0);
                    } else {
                        mCurrentStarAnimationImage.logicUpdate(dt);

                        if (mCurrentStarAnimationImage.isFinishedAnimation()) {
                            // Each finished star animation adds one to smPreviousStarAmount. Once
                            // the count reaches the level's stars, the sequence ends, and
                            // otherwise a fresh clone starts for the next star.
                            ++Game.smPreviousStarAmount;
                            
                            if (Game.smPreviousStarAmount >= Game.smLevelStars[Game.smSelectedLevel]) {
                                mLevelImageActivated[Game.smSelectedLevel] = false;
                                mMineGraphics[MINE_GRAPHIC_COMPLETING].setElapsedTime(0);
                                Game.smPreviousStarAmount = Game.smLevelStars[Game.smSelectedLevel];
                                mNextMapState = MAP_STATE_NORMAL;
                                
                                // The outro is queued once, when levels 11 to 24 and level 30 are
                                // all in state 1.
                                if (!Game.smOutroDisplayed) {
                                	boolean normalLevelsCompleted = true;
                                	
                                	for (byte i = 11; i < 25; ++i) {
                                		if (Game.smLevelStates[i] != 1) {
                                			normalLevelsCompleted = false;
                                			break;
                                		}
                                	}
                                	
                                	if (normalLevelsCompleted && Game.smLevelStates[30] == 1) {
                                		mActivateOutro = true;
                                	}
                                }
                                
                                // The first state-3 level wins. Failing that, below level 25 an
                                // adjacent level in state 0 is chosen, with +1 preferred because
                                // it is visited later. From level 25 and above, a bonus neighbour
                                // is used, shifted by one to a state-0 neighbour when it is itself
                                // in state 1.
                                for (byte i = 0; i < 31; ++i) {
                                    if (Game.smLevelStates[i] == 3) {
                                        moveToLevelIndex = i;
                                        break;
                                    } else if (Game.smSelectedLevel < 25) {
                                        if (i < 25 && Game.smLevelStates[i] == 0 &&
                                        	(i == Game.smSelectedLevel - 1 || (i < 25 && i == Game.smSelectedLevel + 1))) {
                                            moveToLevelIndex = i;
                                        }
                                    } else if (moveToLevelIndex == -1) {
                                    	if (mLowerMineIndex > -1)
                                    		moveToLevelIndex = mLowerMineIndex;
                                    	else if (mUpperMineIndex > -1)
                                    		moveToLevelIndex = mUpperMineIndex;
                                    	
                                    	if (moveToLevelIndex > -1) {
                                        	if (moveToLevelIndex < 25 && Game.smLevelStates[moveToLevelIndex] == 1) {
                                        		if (moveToLevelIndex - 1 >= 0 && Game.smLevelStates[moveToLevelIndex - 1] == 0) {
                                        			--moveToLevelIndex;
                                        		} else if (moveToLevelIndex + 1 < 25 && Game.smLevelStates[moveToLevelIndex + 1] == 0) {
                                        			++moveToLevelIndex;    
                                        		}
                                        	}
                                        }
                                    }
                                }
                            } else {
                                // After the first star the second star sprite is used, and from
                                // the second star on the third star sprite is used.
                                if (Game.smPreviousStarAmount == 1) {
                                    mCurrentStarAnimationImage = mStarRes[STAR_RES_STAR_2].clone();
                                } else if (Game.smPreviousStarAmount == 2) {
                                    mCurrentStarAnimationImage = mStarRes[STAR_RES_STAR_3].clone();
                                } else {
                                    mCurrentStarAnimationImage = mStarRes[STAR_RES_STAR_3].clone();
                                }
                                mCurrentStarAnimationImage.setElapsedTime(0);
                            }
                        }
                    }

                    // A chosen target goes through the level-opening state. The target is flagged
                    // for its animation unless it is already in state 1, and the bonus neighbours
                    // are recomputed.
                    if (moveToLevelIndex > -1) {
                        mLevelOpeningToLevel = moveToLevelIndex;
                        mMovingTargetLevelIndex = moveToLevelIndex;
                        
                        if (Game.smLevelStates[mMovingTargetLevelIndex] != 1) {
                        	mLevelImageActivated[moveToLevelIndex] = true;
                        }
                        
                        checkForExtraLevels();
                        mNextMapState = MAP_STATE_LEVEL_OPENING;
                    }
                    
                    break;
            }
        } else if (smMapState == MAP_STATE_LEVEL_OPENING) {
            if (mLevelOpeningPhase == LEVEL_OPENING_PHASE_START_OPENING) {
                // A pending artifact animation plays to its end first. Only after that does the
                // view scroll to the level being opened.
                if (GameEngine.smArtifactFound) {
                    mMapItems[MAP_ITEM_ARTIFACT_OPENING].logicUpdate(dt);
                    if (mMapItems[MAP_ITEM_ARTIFACT_OPENING].isFinishedAnimation()) {
                        GameEngine.smArtifactFound = false;
                    }
                } else if (targetViewToLevel(dt, mLevelOpeningToLevel))
                    mLevelOpeningPhase = LEVEL_OPENING_PHASE_OPEN;
            } else if (mLevelOpeningPhase == LEVEL_OPENING_PHASE_OPEN) {
                // Only a level still in state 3 is opened. Any other target ends the sequence and
                // goes to normal with a save.
                if (Game.smLevelStates[mLevelOpeningToLevel] == 3) {
                    boolean finished = false;

                    // Levels below 25 use the normal opening sprite, level 30 the legendary one,
                    // and levels 25 to 29 the hidden one. Without the activation flag, nothing
                    // advances.
                    if (mLevelImageActivated[mLevelOpeningToLevel]) {
                        if (mLevelOpeningToLevel < 25) {
                            mMineGraphics[MINE_GRAPHIC_OPENING].logicUpdate(dt);
                            if (mMineGraphics[MINE_GRAPHIC_OPENING].isFinishedAnimation()) {
                                mLevelImageActivated[mLevelOpeningToLevel] = false;
                                mMineGraphics[MINE_GRAPHIC_OPENING].setElapsedTime(0);
                                finished = true;
                            }
                        } else if (mLevelOpeningToLevel == 30) {
                            mMineGraphics[MINE_GRAPHIC_LEGENDARY_OPENING].logicUpdate(dt);
                            if (mMineGraphics[MINE_GRAPHIC_LEGENDARY_OPENING].isFinishedAnimation()) {
                                mLevelImageActivated[mLevelOpeningToLevel] = false;
                                mMineGraphics[MINE_GRAPHIC_LEGENDARY_OPENING].setElapsedTime(0);
                                finished = true;
                            }
                        } else {
                            mMineGraphics[MINE_GRAPHIC_HIDDEN_OPENING].logicUpdate(dt);
                            if (mMineGraphics[MINE_GRAPHIC_HIDDEN_OPENING].isFinishedAnimation()) {
                                mLevelImageActivated[mLevelOpeningToLevel] = false;
                                mMineGraphics[MINE_GRAPHIC_HIDDEN_OPENING].setElapsedTime(0);
                                finished = true;
                            }
                        }
                    }

                    if (finished) {
                        // Queues the level's dialogue pairs (character value, text id) from
                        // Tuner.MAP_DIALOGUE_CHARACTERS when the table has an entry for it. The
                        // level then moves to state 0.
                        if (mLevelOpeningToLevel < Tuner.MAP_DIALOGUE_CHARACTERS.length) {
                            for (byte i = 0; i < Tuner.MAP_DIALOGUE_CHARACTERS[mLevelOpeningToLevel].length; i += 2) {
                                mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(Tuner.MAP_DIALOGUE_CHARACTERS[mLevelOpeningToLevel][i + 1]), Tuner.MAP_DIALOGUE_CHARACTERS[mLevelOpeningToLevel][i]);
                            }
                        }
                        Game.smLevelStates[mLevelOpeningToLevel] = 0;
                        mLevelOpeningPhase = LEVEL_OPENING_PHASE_FINISH_OPENING;

                        // Further state-3 levels after the selected one are opened in turn by
                        // restarting the opening phase. The last one opened is where the finishing
                        // scroll ends.
                        for (int i = Game.smSelectedLevel + 1; i < 31; ++i) {
                            if (Game.smLevelStates[i] == 3) {
                                mLevelOpeningToLevel = i;
                                mLevelImageActivated[i] = true;
                                mLevelOpeningPhase = LEVEL_OPENING_PHASE_START_OPENING;
                                break;
                            }
                        }
                    }
                } else {
                    mLevelOpeningToLevel = -1;
                    mLevelOpeningPhase = LEVEL_OPENING_PHASE_NONE;
                    mNextMapState = MAP_STATE_NORMAL;
                    Game.smSaveGameProgress = true;
                }
            } else if (mLevelOpeningPhase == LEVEL_OPENING_PHASE_FINISH_OPENING) {
                // The final phase scrolls to the opened level and then returns to normal. The
                // selection itself changes later, through mMovingTargetLevelIndex.
                if (targetViewToLevel(dt, mLevelOpeningToLevel)) {
                    mLevelOpeningToLevel = -1;
                    mLevelOpeningPhase = LEVEL_OPENING_PHASE_NONE;
                    mNextMapState = MAP_STATE_NORMAL;
                    Game.smSaveGameProgress = true;
                }
            } else {
                mNextMapState = MAP_STATE_NORMAL;
            }
        } else if (smMapState == MAP_STATE_OUTRO) {
            // The outro sweeps the view between the right end (40000 ms) and the left edge (0) and
            // back, taking 40 s each way, until the character screen reports event 2.
            if (mOutroScrollingLeft) {
            	mMapIntroAndOutroTimer -= dt;
                if (mMapIntroAndOutroTimer < 0) {
                    mMapIntroAndOutroTimer = 0;
                    mOutroScrollingLeft = false;
                }
            } else {
            	mMapIntroAndOutroTimer += dt;
                if (mMapIntroAndOutroTimer >= 40000) {
                    mMapIntroAndOutroTimer = 40000;
                    mOutroScrollingLeft = true;
                }
            }

            // The scroll position follows the timer. At 20000 ms, the view sits halfway along the
            // map's scrollable width.
            mMapViewFPX = ((((mMapImage.getWidth() - Toolkit.getScreenWidth()) * mMapIntroAndOutroTimer) / 40000) << 7);

            int event = mCharacterInfo.updateCharacterInfoScreen(dt);

            if (event == 2) {
                mNextMapState = MAP_STATE_FADE_OUT;
                mMapIntroAndOutroTimer = 0;
            }
        } else if (smMapState == MAP_STATE_FADE_OUT) {
        	// The fade-out lasts 500 ms, after which result 6 leaves the map. The shared handling
        	// below is skipped during it.
        	mMapIntroAndOutroTimer += dt;
            if (mMapIntroAndOutroTimer >= 500) {
                return 6;
            }
            return 0;
        } else if (smMapState == MAP_STATE_NORMAL) {
            // The selection changes only once the view reaches the target. The star count shown is
            // then synced so the new level replays no star animation, and the soft keys and bonus
            // neighbours follow it.
            if (Game.smSelectedLevel != mMovingTargetLevelIndex) {
                if (mMovingTargetLevelIndex > -1) {
                    if (targetViewToLevel(dt, mMovingTargetLevelIndex)) {
                        Game.smSelectedLevel = mMovingTargetLevelIndex;
                        Game.smPreviousStarAmount = Game.smLevelStars[Game.smSelectedLevel];
                        setSoftkeys();
                        checkForExtraLevels();
                    }
                } else {
                    mMovingTargetLevelIndex = Game.smSelectedLevel;
                }
            }

            // Fling decay. For example, with distance 300, speed -10 and dt 20, the first frame
            // adds (300 - 20) * -10 = -2800 (about 22 px), and each later frame adds less. Hitting
            // either map edge clamps the view and stops the fling.
            if (mMapSliderTime < mMapSliderDistance) {
            	mMapSliderTime += dt;
                mMapViewFPX += (mMapSliderDistance - mMapSliderTime) * mSliderSpeed;
                if (mMapViewFPX < 0) {
                    mMapViewFPX = 0;
                    mMapSliderTime = mMapSliderDistance = 0;
                } else if ((mMapViewFPX >> 7) > mMapImage.getWidth() - Toolkit.getScreenWidth()) {
                    mMapViewFPX = (mMapImage.getWidth() - Toolkit.getScreenWidth()) << 7;
                    mMapSliderTime = mMapSliderDistance = 0;
                }
            }

            if (GameEngine.smArtifactFound) {
                mMapItems[MAP_ITEM_ARTIFACT_OPENING].logicUpdate(dt);
                if (mMapItems[MAP_ITEM_ARTIFACT_OPENING].isFinishedAnimation()) {
                    GameEngine.smArtifactFound = false;
                }
            }
            
            // Levels in state 2 that are flagged play the shared locking animation once, after
            // which their flag is cleared.
            for (int i = 0; i < mLevelImageActivated.length; ++i) {
                if (mLevelImageActivated[i]) {
                    if (Game.smLevelStates[i] == 2) {
                        mMineGraphics[MINE_GRAPHIC_LOCKING].logicUpdate(dt);

                        if (mMineGraphics[MINE_GRAPHIC_LOCKING].isFinishedAnimation()) {
                            mMineGraphics[MINE_GRAPHIC_LOCKING].setElapsedTime(0);
                            mLevelImageActivated[i] = false;
                        }
                    }
                }
            }

            mCharacterInfo.isCharacterInfoScreenStackEmpty();
            boolean isCharacterStackEmpty = true;

            // A new achievement opens a shrunk text box while no other box is open, and it hides
            // the virtual-goods button for good.
            if (mTextBox == null && isCharacterStackEmpty && Statistics.getInstance().newAchievementUnlocked()) {
                int achievement = Statistics.getInstance().getNextAchievementToShow();
                
        		ignoreIntro= true;
        		shouldVGBtnDisplay = false;

                createTextBox(82, Tuner.ACHIEVEMENTS[achievement][2], 786452);

                mTextBox.setShrink(true);
            } else if (!mCharacterInfo.isCharacterInfoScreenStackEmpty() && mTextBox == null) {
                // Otherwise queued dialogue screens advance. Soft keys are restored when the last
                // screen is gone.
                mCharacterInfo.updateCharacterInfoScreen(dt);

                if (mCharacterInfo.isCharacterInfoScreenStackEmpty()) {
                    setSoftkeys();
                }

            }
            
            mMapItems[MAP_ITEM_CURSOR].logicUpdate(dt);
            
            // The queued outro waits until the view has reached its target, the artifact animation
            // is done, and no dialogue or text box remains.
            if (mActivateOutro) {
            	boolean readyToOutro = true;
            	
            	if (Game.smSelectedLevel != mMovingTargetLevelIndex)
            		readyToOutro = false;
            	
            	if (GameEngine.smArtifactFound)
            		readyToOutro = false;
            	
            	if (!mCharacterInfo.isCharacterInfoScreenStackEmpty() || mTextBox != null)
            		readyToOutro = false;
            	
            	if (readyToOutro) {
            		mActivateOutro = false;
            		mNextMapState = MAP_STATE_OUTRO;
            	}
            }
        }

        // Runs for every state that reaches the end of the frame, so a text box closes and
        // restores the soft keys even outside the normal state.
        updateTextBox(dt);

        return 0;
    }

    /**
     * Opens the modal text box. Without a pid, it is 80% of the screen wide and placed at a
     * quarter of the height with the height left at -1. With a pid, for example on a
     * 480-pixel-high screen, y is 30 and the height is 420.
     */
    private void createTextBox(int titleTextId, int coreTextId, int pid) {
        int boxWidth = 8 * Toolkit.getScreenWidth() / 10;
        int y = Toolkit.getScreenHeight() >> 2;
        int height = -1;

        if (pid != -1) {
            y = Toolkit.getScreenHeight() >> 4;
            height = Toolkit.getScreenHeight() - (Toolkit.getScreenHeight() >> 3);
        }

        mTextBox = new TextBoxes(boxWidth, height, 1, y, titleTextId, coreTextId, pid, 0, false);
        setSoftkeys();
        // The close key is placed later by setSoftkeys, once the box has finished appearing.
        mSetSoftkeyPosistion = true;
    }

    private void createTextBox(int titleTextId, int coreTextId) {
        createTextBox(titleTextId, coreTextId, -1);
    }

    /**
     * A box whose state reaches 0 is discarded and the map's soft keys come back.
     */
    private void updateTextBox(int dt) {
        if (mTextBox != null) {
            mTextBox.logicUpdate(dt);
            if (mTextBox.getState() == 0) {
                mTextBox = null;
                setSoftkeys();
            }
        }
    }

    /**
     * Sets mUpperMineIndex or mLowerMineIndex from the first pair in
     * Tuner.LEVELS_WITH_BONUS_LEVEL_INDEXES that contains the selected level on either side. The
     * other level of that pair is placed above if its mine y is smaller.
     */
    private void checkForExtraLevels() {
        mUpperMineIndex = mLowerMineIndex = -1;
        for (byte i = 0; i < Tuner.LEVELS_WITH_BONUS_LEVEL_INDEXES.length; i += 2) {
            if (Game.smSelectedLevel == Tuner.LEVELS_WITH_BONUS_LEVEL_INDEXES[i])
            {
                int bonusLevelIndex = -1;
                byte indexCounter;

                // The scan keeps the partner index only when it is below Tuner.LEVELS.length, and
                // leaves it at -1 otherwise.
                for (indexCounter = 0; indexCounter < Tuner.LEVELS.length; ++indexCounter) {
                    if (indexCounter == Tuner.LEVELS_WITH_BONUS_LEVEL_INDEXES[i + 1]) {
                        bonusLevelIndex = indexCounter;
                        break;
                    }
                }

                if (bonusLevelIndex != -1) {
                    if (mMapMineCoordinates[(bonusLevelIndex << 1) + 1] < mMapMineCoordinates[(Game.smSelectedLevel << 1) + 1])
                        mUpperMineIndex = (byte) bonusLevelIndex;
                    else
                        mLowerMineIndex = (byte) bonusLevelIndex;
                }
                
                break;
            } else if (Game.smSelectedLevel == Tuner.LEVELS_WITH_BONUS_LEVEL_INDEXES[i + 1])
            {
                int normalLevelIndex = -1;
                byte indexCounter;

                for (indexCounter = 0; indexCounter < Tuner.LEVELS.length; ++indexCounter) {
                    if (indexCounter == Tuner.LEVELS_WITH_BONUS_LEVEL_INDEXES[i]) {
                        normalLevelIndex = indexCounter;
                        break;
                    }
                }

                if (normalLevelIndex != -1) {
                    if (mMapMineCoordinates[(normalLevelIndex << 1) + 1] < mMapMineCoordinates[(Game.smSelectedLevel << 1) + 1])
                        mUpperMineIndex = (byte) normalLevelIndex;
                    else
                        mLowerMineIndex = (byte) normalLevelIndex;
                }
                
                break;
            }
        }
    }

    /**
     * Returns the fixed-point scroll that centres a level. For example, with a mine at x 900 and a
     * 480-pixel screen, it gives 660, which is then clamped to the range 0 to map width minus
     * screen width and stored as 660 << 7.
     */
    private int getMapViewFPX(int level) {
        int targetX = mMapImage.getCollisionBoxValue(level, 2) - (Toolkit.getScreenWidth() >> 1);

        if (targetX < 0)
            targetX = 0;
        else if (targetX > mMapImage.getWidth() - Toolkit.getScreenWidth())
            targetX = mMapImage.getWidth() - Toolkit.getScreenWidth();

        return targetX << 7;
    }

    /**
     * Returns 0 for every level, so the vertical offset never changes.
     */
    private int getMapViewFPY(int level) {
    	return 0;
    }

    /**
     * Screen y of a level's mine, matching the mapY + y used by doDraw.
     */
    private int getLevelY(int levelIndex) {
        int levelY = (Toolkit.getScreenHeight() >> 1) - (mMapViewFPY >> 7) + mMapImage.getCollisionBoxValue(levelIndex, 3);
        return levelY;
    }

    /**
     * Moves the view 100 fixed-point units per millisecond toward the level's centred position and
     * snaps once it passes the target. It returns true when the view has arrived. For example, dt
     * 20 moves 2000 units, about 15.6 px.
     */
    private boolean targetViewToLevel(int deltaTime, int level) {
        int targetX = getMapViewFPX(level);

        if (targetX < mMapViewFPX) {
            mMapViewFPX -= deltaTime * 100;

            if (targetX >= mMapViewFPX) {
                mMapViewFPX = targetX;
            }
        } else if (targetX > mMapViewFPX) {
            mMapViewFPX += deltaTime * 100;

            if (targetX <= mMapViewFPX) {
                mMapViewFPX = targetX;
            }
        }

        int targetY = getMapViewFPY(level);
        
        // The vertical part is forced to 0, so arrival depends only on x.
        mMapViewFPY = 0;
        targetY = 0;

        return (targetX == mMapViewFPX && targetY == mMapViewFPY);
    }
    
    public void openChocolateClubExtraLevel() {
    }

    /**
     * Clears every buffered key, including mNumKeys' counterpart mKeys and the stored soft key.
     */
    private void resetKeys() {
        mPressedSK = -1;
        mKeys = 0;
    }

    /**
     * Does nothing while the character screen is active or still has queued screens, unless a text
     * box is open.
     */
    private void setSoftkeys() {
        if (mTextBox != null || (!mCharacterInfo.isCharacterInfoScreenActivated() && mCharacterInfo.isCharacterInfoScreenStackEmpty())) {
            if (mTextBox != null) {
                // Places soft key 1, which closes the box, once per box at its bottom-right
                // corner. A shrunk box is centred horizontally, so its left edge is half the
                // screen width minus half the box width.
                if (mTextBox.apparitionOver() && mSetSoftkeyPosistion) {
                    Toolkit.setSoftKeysEnabled(true);
                    mSetSoftkeyPosistion = false;
                    Toolkit.removeAllSoftKeys();
                    if (mTextBox.isShrinked()) {
                        Toolkit.setSoftKeyPosition(1, 3, ((Toolkit.getScreenWidth() >> 1) - (mTextBox.getWidth() >> 1)) + mTextBox.getWidth() - Toolkit.getButton(1).getWidth(), mTextBox.getY() + mTextBox.getHeight() - Toolkit.getButton(1).getHeight());
                    } else {
                        Toolkit.setSoftKeyPosition(1, 3, mTextBox.getBackgroundX() + mTextBox.getBackgroundWidth() - Toolkit.getButton(1).getWidth(), mTextBox.getBackgroundY() + mTextBox.getBackgroundHeight() - Toolkit.getButton(1).getHeight());
                    }
                }
            } else {
                Toolkit.removeAllSoftKeys();

                // In the normal state the action key follows the selected level: 39 for state 1,
                // 32 for state 0, and 46 for states 2 and 4. Key 13 goes to the other position.
                if (smMapState == MAP_STATE_NORMAL) {
                    if (Game.smLevelStates[Game.smSelectedLevel] == 1) {
                        Toolkit.setSoftKey(39, 3);
                    } else if (Game.smLevelStates[Game.smSelectedLevel] == 0) {
                        Toolkit.setSoftKey(32, 3);
                    } else if (Game.smLevelStates[Game.smSelectedLevel] == 2 || Game.smLevelStates[Game.smSelectedLevel] == 4) {
                        Toolkit.setSoftKey(46, 3);
                    }

                    Toolkit.setSoftKey(13, 1);
                } else if (smMapState == MAP_STATE_INTRO && mIntro != null) {
                    mIntro.setSoftkeys();
                }
            }
        }
    }

    /**
     * Draws the map, mines, stars, artifacts and labels, then the fades and overlays on top.
     * During the intro, only the Intro is drawn.
     */
    public void doDraw(Graphics g) {
    	// The first draw registers this instance with TapjoyConfig.
    	if (TapjoyConfig.mapInstance == null)
			TapjoyConfig.mapInstance = this;
    	
    	if(smMapState != MAP_STATE_NONE){
	        // With mMapViewFPY always 0, the map's origin sits at the vertical centre of the
	        // screen. On a 480-pixel screen, a mine at y -50 is drawn at 190.
	        int mapX = -(mMapViewFPX >> 7);
	        int mapY = (Toolkit.getScreenHeight() >> 1) - (mMapViewFPY >> 7);
	        
	        if (smMapState == MAP_STATE_NORMAL) {
	        	// In the normal state, any level list pending in TapjoyConfig.unBloakLevels is
	        	// passed to Game.unlockLevels. A pending slide-back request resets the view to the
	        	// left edge once.
	        	if(TapjoyConfig.unBloakLevels.size()>0){
	        	Game.unlockLevels(TapjoyConfig.unBloakLevels);
	        	}
	        	if(TapjoyConfig.getSlideBackMap()){
	        		mMapViewFPX = 0;
	        		TapjoyConfig.setSlideBackMap(false);
	        	}
	        }
	        
	        
	        if (smMapState != MAP_STATE_INTRO) {
	            mMapImage.draw(g, mapX, mapY);
	
	            for (int levelCounter = 0; levelCounter < 31; ++levelCounter) {
	                int x = mMapImage.getCollisionBoxValue(levelCounter, 2);
	                int y = mMapImage.getCollisionBoxValue(levelCounter, 3);
	
	                // Mine sprite by state: 0 open; 2 locked or locking; 1 completed or
	                // completing; 4 hidden, or legendary for level 30. State 3 shows its closed
	                // look until flagged, then its opening animation.
	                if (Game.smLevelStates[levelCounter] == 0) {
	                    mMineGraphics[MINE_GRAPHIC_OPEN].draw(g, mapX + x, mapY + y);
	                } else if (Game.smLevelStates[levelCounter] == 2) {
	                    if (mLevelImageActivated[levelCounter]) {
	                        mMineGraphics[MINE_GRAPHIC_LOCKING].draw(g, mapX + x, mapY + y);
	                    } else {
	                        mMineGraphics[MINE_GRAPHIC_LOCKED].draw(g, mapX + x, mapY + y);
	                    }
	                } else if (Game.smLevelStates[levelCounter] == 1) {
	                    if (mLevelImageActivated[levelCounter]) {
	                        mMineGraphics[MINE_GRAPHIC_COMPLETING].draw(g, mapX + x, mapY + y);
	                    } else {
	                        mMineGraphics[MINE_GRAPHIC_COMPLETED].draw(g, mapX + x, mapY + y);
	                    }
	                } else if (Game.smLevelStates[levelCounter] == 4) {
	                    if (levelCounter == 30)
	                        mMineGraphics[MINE_GRAPHIC_HIDDEN_LEGENDARY].draw(g, mapX + x, mapY + y);
	                    else
	                        mMineGraphics[MINE_GRAPHIC_HIDDEN].draw(g, mapX + x, mapY + y);
	                } else if (Game.smLevelStates[levelCounter] == 3) {
	                    if (levelCounter < 25) {
	                        if (mLevelImageActivated[levelCounter]) {
	                            mMineGraphics[MINE_GRAPHIC_OPENING].draw(g, mapX + x, mapY + y);
	                        } else {
	                            mMineGraphics[MINE_GRAPHIC_LOCKED].draw(g, mapX + x, mapY + y);
	                        }
	                    } else if (levelCounter == 30) {
	                        if (mLevelImageActivated[levelCounter]) {
	                            mMineGraphics[MINE_GRAPHIC_LEGENDARY_OPENING].draw(g, mapX + x, mapY + y);
	                        } else {
	                            mMineGraphics[MINE_GRAPHIC_HIDDEN_LEGENDARY].draw(g, mapX + x, mapY + y);
	                        }
	                    } else {
	                        if (mLevelImageActivated[levelCounter]) {
	                            mMineGraphics[MINE_GRAPHIC_HIDDEN_OPENING].draw(g, mapX + x, mapY + y);
	                        } else {
	                            mMineGraphics[MINE_GRAPHIC_HIDDEN].draw(g, mapX + x, mapY + y);
	                        }
	                    }
	                }
	
	                // Stars are not drawn on state-2 levels. A completed level that is flagged
	                // shows the star animation in progress, and every other starred level shows
	                // its static star sprite.
	                if (Game.smLevelStars[levelCounter] > 0 && Game.smLevelStates[levelCounter] != 2) {
	                    if (Game.smLevelStates[levelCounter] == 1 && mLevelImageActivated[levelCounter]) {
	                        mCurrentStarAnimationImage.draw(g, mapX + x, mapY + y);
	                    } else {
	                        mStarRes[Game.smLevelStars[levelCounter] - 1].draw(g, mapX + x, mapY + y);
	                    }
	                }
	
	                // Artifact marker for each level listed in Tuner.ARTIFACT_LEVELS. The selected
	                // level plays the opening animation while GameEngine.smArtifactFound is set.
	                for (byte i = 0; i < Tuner.ARTIFACT_LEVELS.length; ++i) {
	                    if (Tuner.ARTIFACT_LEVELS[i] == levelCounter) {
	                        if (GameEngine.smArtifactFound && levelCounter == Game.smSelectedLevel) {
	                            mMapItems[MAP_ITEM_ARTIFACT_OPENING].draw(g, mapX + x, mapY + y);
	                        } else {
	                            if (Game.smLevelArtifacts[i] == 1) {
	                                mMapItems[MAP_ITEM_ARTIFACT].draw(g, mapX + x, mapY + y);
	                            } else {
	                                mMapItems[MAP_ITEM_ARTIFACT_EMPTY].draw(g, mapX + x, mapY + y);
	                            }
	                        }
	                    }
	                }
	            }
	
	            int x = mMapImage.getCollisionBoxValue(Game.smSelectedLevel, 2);
	            int y = mMapImage.getCollisionBoxValue(Game.smSelectedLevel, 3);
	
	            if (smMapState == MAP_STATE_NORMAL) {
	                mMapItems[MAP_ITEM_CURSOR].draw(g, mapX + x, mapY + y);
	
	                // The labels stay hidden until the fade-in timer is exhausted.
	                if (mMapIntroAndOutroTimer <= 0) {
	                	// Levels 0 to 24 get a zone title with the level name under it. Levels 25
	                	// to 30 give a zone index of 5 or 6, so only the level name is drawn at
	                	// the top.
	                	int zoneIndex = Game.smSelectedLevel / 5;
	                	
	                    if (zoneIndex < 5) {
	                        GameEngine.smTitleBarImageFont.drawString(g, mZoneNames[zoneIndex], Toolkit.getScreenWidth() >> 1, 4, 17);
	                        GameEngine.smSelectionImageFont.drawString(g, mLevelNames[Game.smSelectedLevel], Toolkit.getScreenWidth() >> 1, GameEngine.smTitleBarImageFont.getHeight() + 4, 17);
	                    } else {
	                        GameEngine.smSelectionImageFont.drawString(g, mLevelNames[Game.smSelectedLevel], Toolkit.getScreenWidth() >> 1, 4, 17);
	                    }
	
	                    // Anchor 33 is horizontal centre plus bottom, and anchor 17, used above,
	                    // is horizontal centre plus top.
	                    GameEngine.smSelectionImageFont.drawString(g, mTotalScoreString, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() - (Toolkit.getScreenHeight() >> 4), 33);
	                }
					if(shouldVGBtnDisplay )
						showVGBtn.doDraw(g);
	            }
	        
	            // The text-box or character-screen dim is drawn over the map and under the box
	            // itself.
	            drawFade(g);
	        
	            if (mTextBox != null) {
	                mTextBox.doDraw(g);
	            }
	        
	            mCharacterInfo.drawCharacterInfoScreen(g);
	            // Until ignoreIntro is set, the button's visibility follows the character screen
	            // on every frame.
	            if(!ignoreIntro)
	            shouldVGBtnDisplay = mCharacterInfo.ismCharacterInfoScreenInfoNULL();
	        
	            if (smMapState == MAP_STATE_FADE_IN || smMapState == MAP_STATE_FADE_OUT) {
	            	// The fade-in alpha falls from 128 to 0 as the timer runs down from 4000,
	            	// giving 64 at 2000 ms. The fade-out alpha rises from 0 to 128 over 500 ms.
	            	if (smMapState == MAP_STATE_FADE_IN)
	            		FlowProcessor.smFadeFxAlpha = (mMapIntroAndOutroTimer * 128) / 4000;
	            	else
	            		FlowProcessor.smFadeFxAlpha = (mMapIntroAndOutroTimer * 128) / 500;
	                FlowProcessor.drawFade(g);
	            }
	        } else {
	            mIntro.doDraw(g);
	        }
    	}
    }

    
    private void drawFade(Graphics g) {
        if (mTextBox != null) {
            // The dim scales with the box's time, reaching full alpha 128 at 300, so a time of 150
            // gives 64.
            FlowProcessor.smFadeFxAlpha = (mTextBox.getTime() << 7) / 300;
            FlowProcessor.drawFade(g);
        } else if (mCharacterInfo.isCharacterInfoScreenActivated()) {
            FlowProcessor.smFadeFxAlpha = mCharacterInfo.getFadeFxAlpha();
            FlowProcessor.drawFade(g);
        }
    }

    /**
     * Saves the current state and idles the map. The next logicUpdate restores the state and
     * reruns its entry actions, and in between doDraw draws nothing.
     */
    public void continueGame() {
        mReturningFromPause = true;
        mReturnToState = smMapState;
        smMapState = MAP_STATE_NONE;
        mNextMapState = MAP_STATE_NONE;
    }

    /**
     * Only the intro reacts to a screen size change.
     */
    public void screenSizeChanged() {
        if (smMapState == MAP_STATE_INTRO) {
            mIntro.screenSizeChanged();
        }    
    }
    /**
     * Builds four image fonts from resources and returns a six-element array that repeats the
     * selection font. It returns null if a resource stream fails.
     */
    private ImageFont[] fontsForTapjoy(){
        Image mLightImage = Toolkit.getImage(393216);
        Image mLightWhiteImage = Toolkit.getImage(524288);
    	Image mHeavyImage = Toolkit.getImage(262144);
        Image mHeadlinesImage = Toolkit.getImage(131072);
        ImageFont fonts[];

        try {
            ImageFont mLightImageFont = new ImageFont(mLightImage, Toolkit.getResourceStream(458752), null, 0, -1);
            ImageFont mLightWhiteImageFont = new ImageFont(mLightWhiteImage, Toolkit.getResourceStream(589824), null, 0x000000, -1);
            ImageFont mSelectionImageFont = new ImageFont(mHeavyImage, Toolkit.getResourceStream(327680), null, 0xFFFFFF, 0x000000);
            ImageFont mTitleBarImageFont = new ImageFont(mHeadlinesImage, Toolkit.getResourceStream(196608), null, 0xFFFF00, 0x000000);

            fonts = new ImageFont[] {
            		mSelectionImageFont,
            		mSelectionImageFont,
            		mSelectionImageFont,
            		mSelectionImageFont,
            		mSelectionImageFont,
            		mSelectionImageFont
            };
            

        } catch (IOException e) {
            fonts = null;
            e.printStackTrace();
        }
        
        return fonts;
    }
	/**
	 * Returns the CharacterInfo created by load stage 0, which is null after unload.
	 */
	public CharacterInfo getmCharacterInfo() {
		return mCharacterInfo;
	}
}
