package com.daltenia.jhkew.fdg;
import com.pelvario.common.TapjoyConfig;

/**
 * Class used as the main part of the game
 */

public class GameEngine 
{
	// When set, a dying money particle puts gold back into the player's gold bag.
	public static boolean mAddMoneyInBackPackWhenParticleDies;
	// Backpack icons of the hud.
	public static SpriteObject mHudBackpackClose;
	public static SpriteObject mHudBackpackOpen;
	

	public	static	LevelMine smLevel;	// Level to be played.

	

	

	public	int levelWidth;
	public int oldLayerWidth;

	public	static	int		mMoneyToReach;

	
	private	int				mTurnsLeft;
	private	boolean 		mSurfaceReached;

	// GameEngine generic timer used for swapping states.
	private	int				mStateTimer;

	private static final long HACKY_GAP_IN_TIME = 1250;



	private int mUpdateTimer = 0; 
	

	private static long timeSinceMapScrollingState = 0;
	private boolean mUpdateSoftKeys;
	public	boolean		mShowMineStatus;

	private LavaIceGas	mLavaIceGas;
	private int[][] mLevelGoalValues;
	private String mLevelGoalGoldString;
	public ArtifactScreen mArtifactScreen;

	/**
	 * Advances the game by one frame; a non-zero result from the key handling, or 1 when the mine
	 * status closes, is passed to the caller.
	 */
	public int logicUpdate( int iDeltaTimeMilliSec )
	{
		// A pending state change takes the whole frame; nothing else is updated until it has been
		// applied.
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
		// Elapsed time accumulates across calls, and logic runs only once 16 ms have built up, so
		// three 6 ms frames give one update with a delta of 18.
		if(mUpdateTimer < 16)	// Game logic is updated at most about 60 times per second.
		{
			return 0;
		}
		
		// Clamp the interval used to update the game to 333 millisec.
		if(mUpdateTimer > 333)
		{
			// A long stall advances the game by at most 333 ms in one step, so timers and movement
			// cannot jump further.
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

			
			// updateKeys can close the mine status; if it is still open the map is recentred and 0
			// returned, otherwise 1 is returned once.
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
					// Small totals count up by one per elapsed millisecond; larger ones scale with
					// the timer, so a goal of 5000 shows 2000 after 400 ms.
					if(mLevelGoalValues[0][2] < 1000)
					{
						mLevelGoalValues[0][1] += iDeltaTimeMilliSec;
					}
					else
					{
						mLevelGoalValues[0][1] = mResultScreenTimer * mLevelGoalValues[0][2] / 1000;
					}					
					// The count never shows more than the goal.
					if(mLevelGoalValues[0][1] > mLevelGoalValues[0][2])
					{
						mLevelGoalValues[0][1] = mLevelGoalValues[0][2];
					}

					mLevelGoalGoldString = Utils.getMoneyToString(mLevelGoalValues[0][1], true);
					if(mLevelStars > 0)
					{
						// Stars appear at even steps over one second: with 3 stars the step is 333
						// ms, so 700 ms shows 2. The timer can pass 1000 by up to one delta, so
						// the counter may exceed mLevelStars; the star loop is bounded by its own
						// array length.
						mLevelStarsCounter = (int)(mResultScreenTimer / (1000 / mLevelStars));
					}
					else
					{
						// The timer stops at the first frame reaching 1000, so the fail text is
						// queued only once.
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
						// While in state 3 the hud money follows the shop's money, except during
						// shop states 1 and 2.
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
						// Buying the map returns early, so milestones and the hud are not updated
						// that frame.
						if(idItemBought == 7) // Map
						{
							updateProspectorMap(iDeltaTimeMilliSec);
							updateKeys(iDeltaTimeMilliSec);
							return 0;
						}

						else if(idItemBought == 8) // Depth map 
						{
							updateCamera(iDeltaTimeMilliSec);

							// The countdown runs only while non-negative; when it drops below zero
							// the game returns to state 1.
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
						// The bought item stays set while a forced activation is pending, so its
						// branch runs again on the next frame.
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
								// layer 30 wide and a level 20 wide move it 5 tiles right.
								mPlayer.setInTile( start_location[0] + (oldLayerWidth - levelWidth) / 2, start_location[1]);
								mPlayer.setVisible(true);
							}
							else
							{
								// Otherwise put the player back in front of the shop.
								putPlayerInFrontOfShop();
							}

							// The camera jumps to the player before the fade back in starts.
							moveCameraToCenterPlayerInstant();
							changeGameState(9);
						}
					}
					else if(mGameState == 9)
					{
						// State 9 runs the fade back from at least 500 down to 0.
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
							// Being sent back costs 20 turns and 4000 money, with money clamped at
							// 0.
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
					// A result of 101 opens the shop and skips the rest of this frame.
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
						// Tile indices are row-major: x + y * level width.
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
					// Rows above 4 count as the surface; mSurfaceReached makes the goal fire once.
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
						// Each bonus is worth 1250 times one more than the checkpoints passed:
						// after 2 checkpoints, 3750.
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
						// Pixel position is converted to tile coordinates to read the tile under
						// the player.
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
						// After creatures move, a hit counts only in player states 0 and 2;
						// otherwise contact is checked while the player is still walking.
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
					// Only a dying particle of type 15 returns gold, and only when the static flag
					// is set.
					if(mParticles.logicUpdate(iDeltaTimeMilliSec, updateWeather) == 15 && mAddMoneyInBackPackWhenParticleDies)
					{
						mPlayer.addGoldInGoldBag();
					}
					updateDiggedTileEvent();
					// A collapse that leaves the player's tile solid sends the player back; the
					// text depends on whether goal 4 exists.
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
					// These checks run once per tile reached; clearing mPlayerHurtThisTurn here
					// lets the player be hurt again on the next tile.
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
					// Automatic centring waits 1250 ms after timeSinceMapScrollingState.
					if(System.currentTimeMillis() > timeSinceMapScrollingState + HACKY_GAP_IN_TIME)
					{
						centerMap();
					}
					updateMilestones();
				
					if(mCharacterInfo.isCharacterInfoScreenStackEmpty())
					{
						// The supply box fades in, switches to state 4, then fades out; frames are
						// reset to 0 so each animation can replay.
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
				// The soft keys are refreshed on the frame the info stack becomes empty.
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
				
				// Each day is worth 40 turns; with no days and no turns left the result screen
				// follows.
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
			// The duration may go below zero; only a positive value counts as shaking.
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
		// Cashing starts only when no earlier cashing is still being shown and the bag holds gold.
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
				// Each chunk is worth 1000: three chunks add 3000.
				mMoneyToReach += mPlayer.getNumberOfChunksInBag() * 1000;
				mHudMoneyTimer = 1;
				mMoneyToHudTimer = 0;
				mHudNumberOfGoldChunksToCash = mPlayer.getNumberOfChunksInBag();
				mParticles.add(12, mPlayer.getX(), mPlayer.getY() - mPlayer.getHeight() / 2, mHudNumberOfGoldChunksToCash * 1000);
				TapjoyConfig.log("cashMoneyFromBackPack()", "CASHED while isGoingToShopFromOptMenu is " + isGoingToShopFromOptMenu, 3);
				// The options-menu request is used up by one cashing.
				isGoingToShopFromOptMenu = false;
			}
		}
	}
	
	private void backToShopFade(int characterInfoNextTid)
	{
		// A fade only starts from states 1 or 2, so further triggers during the fade are ignored.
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

	/**
	 * The demo timer runs only in states 1 or 2 while the mine status is hidden.
	 */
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
		// hurtPlayer returns false only when the player's own hurt call fails, which sends the
		// player back with text 63.
		if((lavaIceGasTileType == 2 || lavaIceGasTileType == 11 || lavaIceGasTileType == 3) && !hurtPlayer(1000))
		{
			backToShopFade(63);
		}
		// Also check the tile below the player when standing above the ground.
		if(mPlayer.areWeAboveTheGround() && !mScrollingMap.isGrass(mPlayer.getTileIndex()))
		{
			// The tile below is one level width further on in the index.
			lavaIceGasTileType = mLavaIceGas.getType(mPlayer.getTileIndex() + mScrollingMap.getLevelWidth());
			if(lavaIceGasTileType == 2 || lavaIceGasTileType == 11 || lavaIceGasTileType == 3)
			{
				hurtPlayer(1000);
			}
		}
	}

	private boolean hurtPlayer(int moneyToLose)
	{
		// At most one hurt per tile step; a skipped hurt still returns true.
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
				// Tiles are 40 pixels, so the gold drops from the tile centre: tile x 3 gives 140.
				mParticles.addGold(mPlayer.getTileX() * 40 + 40 / 2, mPlayer.getTileY() * 40 + 40 / 2);
				// A negative amount shows the loss as a floating value.
				mParticles.add(12, mPlayer.getX(), mPlayer.getY() - mPlayer.getHeight() / 2, -moneyToLose);
				mPlayer.removeGoldFromGoldBag(1);
			}
		}
		return true;
	}

	
	private	int		mHudMoneyTimer;
	private	int		mHudNumberOfGoldChunksToCash;
	private	CharacterInfo	mCharacterInfo;
	private int		mCurrentTutorial;
	private int		mFadeTimer;
	private	int		mCharacterInfoNextTid;
	private SpriteObject	mHudTurnsMeter;
	private SpriteObject	mInsideShopPreview;
	private SpriteObject	mExplosionPreview;
	private SpriteObject	mCantBuildPreview;
	private SpriteObject	mSupportPreview;
	private SpriteObject[]	mResultScreenGraphics;
	private	int					mPandoraType;	// Random or chosen type


	private	MenuObject		mInfoBox;
	private int		mWalkingDestinationX;
	private int 	mWalkingDestinationY;
	private	boolean		mShopForceMineUpgradeDraw;
	private	int		mShopForceObjectActivationWhenEnter;

	public static boolean isGoingToShopFromOptMenu = false;
	private Collapses	mCollapses;
	private Creatures	mCreatures;
	private int		mDaysLeft;
	private int		mGameState;
	private Inventory	mInventory;
	private Items	mItems;
	private byte	mLevelStars;
	private int		mLevelStarsCounter;
	private int		mMoneyToHudTimer;
	private int		mNextGameState;
	private int		mNumberOfCheckPointsPassed;
	private ParticleSystem	mParticles;
	private Players	mPlayer;
	private boolean	mPlayerHurtThisTurn;
	private int		mQuickGameScore;
	private SpriteObject	mResultScreenStarGraphic;
	private int[]	mResultScreenStarGraphicTimers;
	private int		mResultScreenTimer;
	public int		mScreenShakeDuration;
	private ScrollingMap	mScrollingMap;
	private Shop	mShop;
	private int		mShopTimeToShowDepthMapRevealed;
	private ShortPath	mShortPath;
	private boolean	mShowEndLevelChoice;
	private byte	mSupplyBoxAnimationState;
	private SpriteObject	mSupplyBoxFadeInGraphic;
	private SpriteObject	mSupplyBoxFadeOutGraphic;
	private int[]	mTutorialIndex;

}
