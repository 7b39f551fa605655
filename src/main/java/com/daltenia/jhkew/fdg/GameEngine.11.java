package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/*
 * This file holds one section of the GameEngine class. The section handles level setup and reset,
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
public class GameEngine
{

    public static int mMoney;
    public static int mMoneyToReach;

    public static LevelMine smLevel;

    //GAME INFO TEXTS
    private static String[] mGameInfoStack=new String[3];
    
    //FONTS
    public static ImageFont smTitleBarImageFont;
    public static ImageFont smTextImageFont;
    public static ImageFont smAdditionalTextImageFont;
    public static ImageFont smSelectionImageFont;
    public static ImageFont smSimpleImageFont;
    
    //QUICK GAME
    private SpriteObject mQuickGameScoreIcon;
    private SpriteObject mQuickGameTimeIcon;    
    private SpriteObject mQuickGameCheckPointUnActivated;
    private SpriteObject mQuickGameCheckPointActivated;    
    private SpriteObject mQuickGameCheckPointTile;
    private SpriteObject mQuickGameMultiplier;
    private SpriteObject mQuickGameMultiplierFont;    
    
    public static boolean mAddMoneyInBackPackWhenParticleDies;

    private int[][] mLevelGoalValues;   
    private int[] mGoldMilestoneValues=new int[3];
    private int[] mGoldMilestoneStarTime=new int[3];
    private boolean mShowGoldMilestone;    
    
    private LavaIceGas mLavaIceGas;

    private Inventory mInventory;    
    
    private Items mItems;

    private CharacterInfo mCharacterInfo;
    private boolean mInventoryAutoOpen;    
    
    private boolean mSurfaceReached;
    
    private boolean mOneBatHasAlreadyBeenCreated;
    
    private boolean mQuickGameBestScore;
    
    public ArtifactScreen mArtifactScreen;
    
    //ANIMATIONS
    private SpriteObject mHudTurnsMeter;
    
    public int mCurrentLevel;
  
    //TOUCH
    private boolean mTouchDidWeDrag;
    private int mTouchNumberPixelsDragged;
    private boolean mTouchPressed;
    
    private int mTurnsLeft;    
    
    public int mScreenShakeDuration;    

    private boolean mShowEndLevelChoice;
    
    private int mQuickGameTime;
    private int mQuickGameScore;
    private int mQuickGameScoreMultiplierShowTime;
    
    // TUTORIAL FIElDS
    private int mCurrentTutorial;
    private int[] mTutorialIndex;
    private int[] mTutorialType;
    private String[] mTutorialStrings;
    private int[] mTutorialKeys;
    private boolean mTutorialStayOnScreen[];
    private int mTutorialPausePlayer;
    private SpriteObject mTutorialMarker;     
    
    private int mPandoraType;
    
    private int mGameInfoSpeed;
    private MenuObject mGameInfoText;
    private int mGameInfoTextFPY;    
    private int mGameInfoTimer;
    
    private MenuObject mInfoBox;
    
    //PARTICLE
    private ParticleSystem mParticles;
    
    private boolean mPlayerHurtThisTurn;
    private Players mPlayer;
    
    private int mNumberOfWalksInARow;
    private boolean mUpdateSoftKeys;
    
    private int mNumberOfCheckPointsPassed;
    
    private int mCharacterInfoNextTid;
    private int mShopSalesTurnsLeft;
    
    private ScrollingMap mScrollingMap;    
    
    private boolean mBackPackHover;
    private int[] mPreviewTiles;
    private int mPreviewTilesNumber;    
    private boolean mForceOkTextBox;

    private TextBoxes mTextBox;
    
    // TRAPPED MINERS
    private int[][] mTrappedMiners;
    
    private int mShopForceObjectActivationWhenEnter;
    private SpriteObject mHudMoneyBar;    
    private int mPandoraJinxedTurnsLeft;
    
    public boolean mShowMineStatus;    
    
    private boolean mShopForceMineUpgradeDraw;
    
    private int mDaysLeft;
    
    private int mWalkingDestinationState;
    private int mWalkingDestinationX;
    private int mWalkingDestinationY;
    
    private void setWeather(int backgroundType) 
    {
        // Emitters from the previous level are cleared first so they don't pile up. The particle
        // window is four screens wide and 160 px tall.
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
        
        // Weather 1 to 4 maps to emitters 2, 3, 0 and 1. Any other value leaves the sky empty.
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
        // Each goal row holds its type in column 0, which equals the row index, and its target
        // count in column 3. -1 marks a goal that is not used in this level.
        for(loop=0;loop < mLevelGoalValues.length;loop++)
        {
            mLevelGoalValues[loop][0]=-1;
        }
        
        //STARTING MONEY        
        mLevelGoalValues[0][0]=0;

        // In the quick game the milestone values are left as they were.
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
            // The same 4-row offset appears in getQuickGameMapDepth.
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
                        // This break leaves the level search too, so no artifact goal is added for
                        // a found artifact.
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
            
            // Ore tiles 31 to 37 index GOLD_IN_A_VEIN from 0 to 6. Tile 38 reuses the amount at
            // index 4, the same as tile 35.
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
                // Tile 51 keeps its tile, while tiles 24 and 7 are replaced before their object is
                // added.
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
        // The quick game clock is in milliseconds and starts at 60 seconds.
        mQuickGameTime=1000*60;
        mQuickGameScore=0;
        mQuickGameBestScore=false;
        
        // -1 means the multiplier is hidden. From 0 it counts up and hides after 3000.
        mQuickGameScoreMultiplierShowTime=-1;        
        
        //TUTORIAL
        mTutorialPausePlayer=-1;
        
        //PANDORA
        mPandoraJinxedTurnsLeft=0;
    }    
    
    public void showMineStatus()
    {
        // Queued info texts are cleared so no banner covers the mine status.
        closeInventory();
        mShowMineStatus=true;
        countMineStatics();
        mUpdateSoftKeys=true;
        //REMOVE ALL INFOS
        removeAllGameInfos();
    }

    public void startShake(int shakeDuration, int vibraDuration)
    {
        // A shorter shake never cuts a longer one short, but the vibration always fires.
        if(shakeDuration>mScreenShakeDuration)
        {
            mScreenShakeDuration=shakeDuration;
        }
        
        Toolkit.vibrate(vibraDuration);
    }
    
    //GAME INFO TEXTS
    public static void setGameInfoText(String text)
    {
        // The queue holds at most 3 texts. When all slots are taken, the new text is silently
        // dropped.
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
        // Entries stay contiguous from slot 0 because setGameInfoText always fills the first empty
        // slot. So the shift can stop at the first empty slot.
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
            // Below 5000 the banner first slides in and then holds. From 5000 on it slides out.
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
                    
                    // While a tutorial is active, a queued follow-up text ends the hold at once.
                    // Otherwise a stay-on-screen tutorial keeps resetting the timer, so it never
                    // slides out by itself.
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
                
                // The banner is dropped only once it has slid completely back above its slot. The
                // next queued text then appears on a later update.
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
            
            // A queued text waits while an artifact screen is open or character info screens are
            // pending, so it never overlaps them.
            if(mArtifactScreen.getArtifactScreenPhase()==0
              && charInfoScreenStackEmpty==true)
            {
                // A forced OK text is shown as a character info screen instead of a sliding
                // banner. It is then popped from the stack right away.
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
        // The banner position is fixed point with 7 fractional bits (128 units per pixel), and it
        // starts fully above its slot. drawGameInfo shifts it back by 7 to get pixels.
        mGameInfoTextFPY=-(mGameInfoText.getHeight() << 7);
        // The slide speed is in 1/128 pixel per time unit and grows with the number of text lines.
        // For example, a 40 px box in a 10 px font gives (4 << 2) + 30 = 46, so the 5120-unit
        // slide takes about 111 time units.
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
            // The banner sits just below the money bar's collision box 1, at x = 5.
            mGameInfoText.doDraw(g,5,cb.getY()+cb.getHeight()+(mGameInfoTextFPY >> 7));
        }
    }        

    //TEXT BOX METHODS
    private void initTextBox(int textIndexOrTid)
    {
        // The box is 70% of the screen width and 45% of its height, lowered by 1/12 of the height.
        // For example, 240x320 gives 168x144 with offset 26.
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
            
            // The box is dropped once it reports state 0. Soft keys are refreshed on every update
            // while a box exists.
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
            // This is checked before the text box handles the key. A press (event 0) mapped to
            // game action 12 counts as the left soft key.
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
                // In game state 15 a release of key 14 leaves help and key 15 advances it, without
                // closing the box.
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
        // The first tile of type 12 in row-major order is used. If there is none, the player is
        // left untouched.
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
                // The trigger tile is the area column plus position plus the area row times the
                // level width.
                mTutorialIndex[loop]=area[0]+position+area[1]*mScrollingMap.getLevelWidth();
                
                mTutorialStrings[loop]=Toolkit.getText(objTuto.getTextResourceId());
                
                // Key selectors 0 to 6 map to these codes. Any other selector throws.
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
            // Tutorials fire in order: the first matching one when none is active, otherwise only
            // the one right after the current one.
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
                            // If this level's artifact was already found, the artifact tutorial is
                            // consumed without being shown.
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
                
                // Setting the index to -1 makes each tutorial fire at most once.
                mTutorialIndex[a]=-1;
                setGameInfoText(mTutorialStrings[a]);
                
                if(mTutorialType[a]==1)
                {
                    // A type 1 tutorial uses up all remaining turns, counted as 40 per day plus
                    // the turns left. For example, 2 days and 15 turns gives 95.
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
            // The marker points at the next tutorial's tile. The upper bound keeps
            // mCurrentTutorial+1 inside the array.
            if(mCurrentTutorial !=-1 && mCurrentTutorial >-1 && mCurrentTutorial <(mTutorialIndex.length-1) && mTutorialPausePlayer==-1)
            {
                int position=mTutorialIndex[mCurrentTutorial+1];

                // Tiles are 40 px. The index is row-major, so for example width 10 and index 23
                // give tile (3,2).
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
        // Nothing runs in game state 11 or outside the quick game level.
        if(isQuickGame()==true && getGameState()!=11)
        {
            // The clock is frozen while a character info screen or the mine status is shown, and
            // in game states 5 and 7.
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
            // Checkpoints sit at quick game depths 11, 21, 31 and so on, every 10 rows. They are
            // tested only on a move, so each one counts once.
            if(moveDestinationDecreaseTurns==true && getQuickGameMapDepth()==(mNumberOfCheckPointsPassed+1)*10+1)
            {
                // The time bonus shrinks by one second per checkpoint: 25000, 24000 and so on.
                // From the 26th checkpoint on it is zero or less, and no time is added.
                timeToAdd=25000-mNumberOfCheckPointsPassed*1000;
                mNumberOfCheckPointsPassed++;
                mQuickGameScoreMultiplierShowTime=0;
                //ADD TIME
                if(timeToAdd > 0)
                {
                    mQuickGameTime += timeToAdd;
                    // The particle shows the bonus in whole seconds, for example 24000 gives 24.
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
        // The depth is the tile row minus 3. For example, row 14 gives depth 11, the first
        // checkpoint.
        return mPlayer.getTileY()-4+1;
    }
    
}
