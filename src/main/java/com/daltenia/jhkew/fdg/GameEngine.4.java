package com.daltenia.jhkew.fdg;

import android.util.Log;

public class GameEngine{

    public static int	DIRECTION_RIGHT					= 1;
    public static int	DIRECTION_LEFT 					= 3;

    private SpriteObject			mTrappedMinerSprite;

    // -------------------------------------

    public static int 			mMoney;				// The player's accumulated money
    public static int 			mMoneyToReach;			// The amount of money that needs to be earned during level
    public static boolean 		mAddMoneyInBackPackWhenParticleDies;

    public static LevelMine 	smLevel;          	//!< Current loaded map

    public static boolean		smArtifactFound;			// Set when an artifact has been dug up on the level

    public ArtifactScreen		mArtifactScreen;

    private int[][]				mTrappedMiners;

    private int 				mCurrentTutorial;

    private Players 			mPlayer;
    // -------------------------------------

    private int 				mHudMoneyTimer;
    private int 				mHudNumberOfGoldChunksToCash;
    private int 				mMoneyToHudTimer;
    // -------------------------------------

    public int mCurrentLevel;

    private int mPressedSK = -1;

    private int mKeys;

    private int mGameState;

    private MenuObject mInfoBox;


    /////////////////////////////////////// HELP SCREEN

    private int 			mTutorialPausePlayer;
    private int[]			mTutorialKeys;

    private int 			mShopForceObjectActivationWhenEnter;

    private boolean 		mShopForceMineUpgradeDraw;

    public static SpriteObject 	mHudBackpack;
    public static SpriteObject 	mHudBackpackFull;
    public static SpriteObject 	mHudBackpackOpen;
    public static SpriteObject 	mHudBackpackClose;
    private SpriteObject 		mBackpackHighlight;
    private SpriteObject 		mBackpackFullHighlight;
    private boolean				mBackPackHover;
    private SpriteObject 		mHudTurnsMeter;
    private SpriteObject 		mHudTurnsMeterFilled;
    private SpriteObject		mHudGoalAppear;
    private SpriteObject		mHudGoalDisappear;
    private SpriteObject		mHudMoneyBar;

    //shop
    private Shop				mShop;

    private Creatures			mCreatures;

    //PANDORA
    private boolean				mIsPandoraGood;
    private boolean[]			mPandoraAllowedEffects;
    private SpriteObject		mPandoraBoxGood;
    private SpriteObject		mPandoraBoxBad;
    private SpriteObject		mPandoraBoxPanelOpen;
    private SpriteObject		mPandoraBoxPanelClose;
    private int					mPandoraType;
    private boolean				mUpdateSoftKeys;

    private String				mPandoraString;

    public boolean				mShowMineStatus;

    private int mStateTimer;
    private ScrollingMap 		mScrollingMap;
    private ParticleSystem		mParticles;
    private Collapses			mCollapses;

    private boolean				mMineDepthReached;

    private Inventory 			mInventory;

    private CharacterInfo			mCharacterInfo;

    private 					int mCreatureCreationTimer;
    private						int mDaysLeft;

    private boolean 			mShowEndLevelChoice;
    private byte				mSupplyBoxAnimationState;

    private int					mShopSalesTurnsLeft;
    private int					mPandoraJinxedTurnsLeft;

    private int					mRescuedTrappedMinerIndex;
    private boolean 			mOneBatHasAlreadyBeenCreated;

    private int[]				mGoldMilestoneStarTime			= new int[3];
    private int					mCameraX;
    private int					mCameraY;

    private void updateDiggedTileEvent()
    {
        byte i;
        int event_type = mScrollingMap.getNextDiggedTileEvent();

        if( event_type == 8 )
        {
            smArtifactFound = true;

            bonusGoalAchieved(3);

            // Finds the current level among the artifact levels. If it is not listed, the counters
            // stay unchanged.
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
                // Only state 4 is moved to 3; other states of that level are left as they are.
                if(Game.smLevelStates[30]==4) Game.smLevelStates[30]=3;
            }
            else
            {
                // With 5 artifact levels and 3 found, the text receives "2".
                String[] artifacts_string = {String.valueOf(Tuner.ARTIFACT_LEVELS.length - Game.smArtifactsFound)};

                mCharacterInfo.setCharacterInfoScreen(Toolkit.replaceParameters(Toolkit.getText(75),artifacts_string),0);
            }

            // Raising the target and starting the HUD timer lets the HUD animate the change.
            mMoneyToReach += 1000;

            // Start the HUD money timer
            mHudMoneyTimer = 1;

            // Other infos are cleared first so only the inventory and artifact screen remain.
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
                // Up to 10 draws looking for an allowed effect. If none hits, the last draw is
                // used even when it is not allowed. The index stays in 0..7 only while
                // Utils.getRandom() is non-negative.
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
                // A quick game adds the item directly and skips the supply box animation.
                if(isQuickGame())
                {
                    mInventory.add(2, 1);
                    updateSoftKeys();
                    mParticles.add(17, mPlayer.getX(), mPlayer.getY()-mPlayer.getHeight()/2, 1);
                }
                else
                    mSupplyBoxAnimationState = 1;
            }

        // The depth goal counts as reached 4 tiles early: a goal of 20 triggers at depth 16. A
        // goal of 0 or less disables it, and the flag makes the bonus award only once per level.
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

                // Type 2 is left pending so its check runs again on later updates until the game
                // state is 1. Every other type fires once and is cleared.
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
                // Once the open panel has finished, a negative timer starts the close panel.
                // Pinning it to -65536 keeps it negative on later updates until the close
                // animation ends and play resumes.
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

        // Nothing happens without miners, or while an info screen is still queued.
        if( mTrappedMiners.length == 0 || !mCharacterInfo.isCharacterInfoScreenStackEmpty() )
        {
            return;
        }

        // The rescue is paid one update after it is detected below. The early return above waits
        // until the rescue info screen is dismissed, so the money, fog reveal and particles come
        // after the message.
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
                // Miner rows hold tile x, tile y and a flag where 0 means not yet rescued.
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
            // The miner sprite animates only while at least one miner remains.
            mTrappedMinerSprite.logicUpdate( aDeltaTime );
        }

        return;
    }

    private void updateCreatureCreationTimer( int aDeltaTime )
    {
        // The first creature waits for the initial interval. After one has been created, either
        // interval being reached triggers the next. A timer of -1 blocks creation.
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
                    }
                    break;
                }
            }

            mCreatureCreationTimer = 0;
        }
    }

    private void updateHud( int deltaTime )
    {
    	// A quick game runs none of the HUD timers or animations.
    	if(isQuickGame())
    		return;

        if( mHudMoneyTimer > 0 )
        {
            mHudMoneyTimer += deltaTime;

            // When the window ends with chunks still counted, the rest of the bag is emptied at
            // once. Otherwise later particles add the money themselves.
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

            // The step is 500 ms split evenly over the chunks still to cash. With 4 chunks one
            // chunk moves every 125 ms, so a 300 ms update with nothing carried over moves 2 and
            // keeps 50 ms. The guard above keeps the divisor above zero.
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
        // Star timers: positive values count up to the appear length, negative values count down
        // to minus the disappear length, and 0 stays idle. With an appear length of 600, 550 plus
        // 100 ms gives 600.
        for(int i = 0; i < 3; i++)
            if(mGoldMilestoneStarTime[i] > 0)
                mGoldMilestoneStarTime[i] = Math.min(mHudGoalAppear.getAnimationLength(), mGoldMilestoneStarTime[i]+deltaTime);
            else if(mGoldMilestoneStarTime[i] < 0)
                mGoldMilestoneStarTime[i] = Math.max(-mHudGoalDisappear.getAnimationLength(), mGoldMilestoneStarTime[i]-deltaTime);
        // The end-of-level choice waits until the third star has fully appeared and the artifact
        // screen is gone.
        if(mShowEndLevelChoice)
            if(mGoldMilestoneStarTime[2] == mHudGoalAppear.getAnimationLength() && !isArtefactScreenActivated())
            {
                mShowEndLevelChoice = false;
                showChoiceMenu(0, 12);
            }
        // The exit is offered only while the third star is fully shown.
        mInventory.updateExitObject(mGoldMilestoneStarTime[2] == mHudGoalAppear.getAnimationLength());
    }
    private void updateZoom( int aDeltaTime )
    {
    }

    // Check key presses and call appropriate methods
    private int updateKeys( int aDeltaTime )
    {
        int next_state;

        // While the tutorial pauses the player, input is not consumed. Pending keys stay until the
        // pause ends.
        if(mTutorialPausePlayer >= 0)
            return 0;

        // The character info screen takes all input and clears it, so nothing reaches the game
        // behind it.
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
            // Clearing first makes a soft key act only once. The local copies keep the values
            // needed further down.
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

            // Code 15 leaves with result 2 in every state except 5, where it advances to state 6
            // above.
            if( aKeyCode == 15 && mGameState != 5 )
            {
                return 2;
            }
        }

        // States 3 and 4 send keys to the shop; every other state sends them to the inventory, and
        // only when it is open.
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

            // A forced activation is used once, when the shop reports next state 0, and is then
            // cleared.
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
                    // During a tutorial step only the bits allowed by that step survive.
                    mKeys &= mTutorialKeys[mCurrentTutorial];
                }

                // Each direction bit is tested on its own. The player state is checked again each
                // time because an earlier doAction call may have changed it.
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
                    // Clearing the bits makes one press act once.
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
                    // When there is no quick game to replay, result 2 is returned.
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

        // Music is reset only after an interruption, and the flag is cleared so the reset happens
        // once.
        if( Game.smMineStatusInterrutped )
        {
            Game.smMineStatusInterrutped = false;

            Game.smMusicReset = true;
        }

        mShowMineStatus = false;
    }
}
