package com.daltenia.jhkew.fdg;

import android.content.Context;

import com.pelvario.TapjoyButton;
import com.pelvario.common.TapjoyConfig;
import com.pelvario.offers.TapjoyOffers;

public class GameEngine {
	public static boolean smArtifactFound;
	public ArtifactScreen mArtifactScreen;
	
	/*** Scrolling BG */
	private ScrollingMap mScrollingMap;

	private boolean mUpdateSoftKeys;
	/**
	 * -1 means no soft key is pending.
	 */
	private int mPressedSK = -1;
	private boolean mUpdateBackground;
	private boolean mTouchPressed;
	private boolean mTouchDidWeDrag;
	private int mTouchNumberPixelsDragged;

	/*** Player */
	private Players mPlayer;
	private Inventory mInventory;
	private CharacterInfo mCharacterInfo;
	public static  LevelMine smLevel;


	private int mTurnsLeft;
	/**
	 * The text area is 75 percent wide and centred, 60 percent high, with its top at 22 percent:
	 * 800x480 gives 600x288 at (100, 105).
	 */
	public static int smTextAreaW = Toolkit.getScreenWidth() * 75 / 100;
	public static int smTextAreaH = Toolkit.getScreenHeight() * 60 / 100;
	public static int smTextAreaX = (Toolkit.getScreenWidth() - smTextAreaW) / 2;
	public static int smTextAreaY = Toolkit.getScreenHeight() * 22 / 100;
	
	private Shop mShop;
	private boolean mShopForceMineUpgradeDraw;
	private int mShopTimeToShowDepthMapRevealed;

	public int mCurrentLevel;

	/*** Engine infos */
	private int mGameState;
	private int mNextGameState;

	/*** ScrollingMap */
	private int mCameraX, mCameraY, mDragX, mDragY;
	private int mCameraDepthMapX, mCameraDepthMapY, mSelectedTileX, mSelectedTileY;

	private boolean mBackPackHover;
	public boolean mShowMineStatus;

	/*** Cheats and Debug ***/
	private boolean mCheatsEnabled;
	
	/*** Arrows - shop ***/
	private boolean mPressingScrollingArrowUp, mPressingScrollingArrowDown,mPressingScrollingArrowLeft,mPressingScrollingArrowRight;

	/*** Counters ***/
	public static int mMoneyToReach, mMoney;

	private int mDaysLeft;

	/*** InfoBox **/
	private MenuObject mInfoBox;
	private MenuObject mGameInfoText;
	private TextBoxes mTextBox;

	public static SpriteObject mHudBackpack;
	
	private static int previousMApDragX = 0 , previousMApDragY =0;
	private static long timeSinceMapScrollingState = 0;
	private static int mapScrollingTreshold = 100; 
	private static boolean firstPressed = false, secondPressed = false;
	/*** Walking path ***/
	private int mWalkingDestinationState;
	
	private boolean mReturningFromPause; /** are we coming back from Pause? */
	private int mKeys;
	
	public static TapjoyButton showVGBtn;
	TapjoyConfig mTJObj;

	public void keyEventOccurred(int keyCode, int eventType) {
		TapjoyConfig.log("GameEngine.keyEventOccurred", "Entering Function keyCode: "+keyCode+", eventType: "+eventType,3);

		// These shop flags change before the menu-key check, so they apply even when the rest of
		// the handler is skipped.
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

		// Character info and shop do not consume the key; it still reaches the soft-key and
		// held-key handling below.
		if(mCharacterInfo.isCharacterInfoScreenActivated()) {
			mCharacterInfo.keyEventOccurred(keyCode, eventType);
		}
		else if (mGameState == 3 || mGameState == 4) {
			mShop.keyEventOccurred(keyCode, eventType);
		}
		// Types other than press (0) and release (1) only record a soft key, and only when the
		// walking state is not 1.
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
			// Unlisted actions leave val at 0, so the mask below is unchanged.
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
				// Toggles between states 1 and 2 on release only, and not while any info screen is
				// shown.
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
							// Once every artifact is found, level 30 moves from state 4 to 3.
							if (Game.smArtifactsFound >= Tuner.ARTIFACT_LEVELS.length) {
								if (Game.smLevelStates[30] == 4)
									Game.smLevelStates[30] = 3;
							}
							mArtifactScreen.showArtifactScreen(false);
							// At most one artifact is awarded per use.
							break;
						}
					}
					
					// Remaining time is counted as 40 turns per day plus the turns left: 2 days
					// and 15 turns give 95.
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
		// The hover flag is cleared on every event and set again only by a move over the backpack.
		mBackPackHover = false;
		if(getGameState() == 1)
		{
			// In state 1 the button sees every touch first and swallows any it claims. Only a
			// release with a config present opens the offers.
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
				// firstPressed and secondPressed are static. They are cleared whenever the state
				// is neither 1 nor 2, so a two-touch scroll never outlives those states.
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
				// Releasing after a second press always returns to state 1 and records when
				// scrolling ended.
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
				// A previous position of (0,0) counts as unset, so this move only seeds the origin
				// and does not scroll.
				if(previousMApDragX == 0 && previousMApDragY ==0)
				{
					previousMApDragX = x;
					previousMApDragY = y;
					return;
				}
				
					// Moves that jump more than mapScrollingTreshold pixels on either axis from
					// the last position are ignored, and the last position is kept.
					if(x <= previousMApDragX + mapScrollingTreshold && x>=previousMApDragX - mapScrollingTreshold
							&& y <= previousMApDragY + mapScrollingTreshold && y>=previousMApDragY - mapScrollingTreshold)
					{
						if(mWalkingDestinationState != 0)
							cancelWalkingDistance();
						
						previousMApDragX = x;
						previousMApDragY = y;
						// dragMap moves the camera only while mTouchPressed is still set by the
						// first press.
						dragMap(x,y,eventType);
					}
					
				return;
			}
			
		}
			

		// Touches are dispatched in priority order, and the map sees them only when no overlay
		// takes them and the artifact screen phase is 0.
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
				// A press while walking only cancels the walk; it starts no touch.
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
						// Adds each move's distance from the press point. Once the total passes 10
						// pixels the touch counts as a drag, and a release over the backpack no
						// longer opens the shop.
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
						// -99 means no inventory item was hit.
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
					// Arrows act only on a press, in shop state 1, while no depth map reveal is
					// timed (-1). Each hit zone is a 50x50 box centred on a screen edge.
					if (mShop.getShopState() == 1 && mShopTimeToShowDepthMapRevealed == -1 && eventType == 0) {
						
						int pressAreaSize = 25;
						
						if (x > Toolkit.getScreenWidth()-(pressAreaSize*2) && x < Toolkit.getScreenWidth()
								&& y > (Toolkit.getScreenHeight()>>1)-pressAreaSize && y < (Toolkit.getScreenHeight()>>1)+pressAreaSize) {
							mPressingScrollingArrowRight = true;
							mCameraDepthMapX += mScrollingMap.getTileWidth();
							setSelectedTile();


							// The camera keeps the cursor two tiles in from the left and is
							// clamped between minus the inventory width and the map width less the
							// screen and inventory widths.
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
		// The hit box is the sprite's width placed by its pivot around the screen centre, and the
		// band of pivotY pixels above the bottom edge.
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
				// Only tile selection stops the camera short of the right edge by the inventory
				// width. With a 2000-pixel map, an 800 screen and a 100 inventory, a plain drag
				// reaches 1200 but a selection drag only 1100. Both reach -100 on the left.
				int limitRightScrolling = 0;
				if(selectTile) {
					mCameraDepthMapX += mDragX - x;
					mCameraDepthMapY += mDragY - y;

					int SCREEN_WIDTH = Toolkit.getScreenWidth();
					int SCREEN_HEIGHT = Toolkit.getScreenHeight();
					limitRightScrolling = mInventory.getRealTimeWidth();
					// While selecting, the camera follows the depth cursor near the map edges only
					// while the camera is still inside its limits.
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

				// The drag origin moves after every step, so the next move applies only its own
				// delta.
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

		// The depth camera may go left and up past zero by half a screen less two tiles: an
		// 800-wide screen allows X down to -(10-2)*40 = -320.
		mCameraDepthMapX = Math.max(mCameraDepthMapX, - (SCREEN_WIDTH/2/40-2) * 40);
		mCameraDepthMapX = Math.min(mCameraDepthMapX, mScrollingMap.getWidthInPixels() - SCREEN_WIDTH/2 - 40*2);

		mCameraDepthMapY = Math.max(mCameraDepthMapY, - (SCREEN_HEIGHT/2/40-2) * 40);
		mCameraDepthMapY = Math.min(mCameraDepthMapY, mScrollingMap.getHeightInPixels() - SCREEN_HEIGHT/2 - 40*2 - 40);

		// The depth map works in fixed 40-pixel tiles. On an 800x480 screen with the depth camera
		// at (400, 200), the tile is X (400/40-2)+10 = 18 and Y (200/40-2)+6 = 9, then clamped to
		// 0..level size minus 4.
		mSelectedTileX = ((mCameraDepthMapX / 40) - 2) + (SCREEN_WIDTH/2/40);
		mSelectedTileY = ((mCameraDepthMapY / 40) - 2) + (SCREEN_HEIGHT/2/40);

		mSelectedTileX = Math.max(0, mSelectedTileX);
		mSelectedTileX = Math.min(mScrollingMap.getLevelWidth() - 4, mSelectedTileX);
		mSelectedTileY = Math.max(0, mSelectedTileY);
		mSelectedTileY = Math.min(mScrollingMap.getLevelHeight() - 4, mSelectedTileY);
	}

	public void screenSizeChanged() {
		// After a resize the height is 62 percent and the area is centred vertically: a height of
		// 480 gives H 297 and Y 91.
		smTextAreaW = Toolkit.getScreenWidth() * 75 / 100;
		smTextAreaH = Toolkit.getScreenHeight() * 62 / 100;
		smTextAreaX = (Toolkit.getScreenWidth() - smTextAreaW) / 2;
		smTextAreaY = (Toolkit.getScreenHeight() - smTextAreaH) / 2;
	}

	public void enableCheats() {
		mCheatsEnabled = true;
	}

	public void continueGame() {
		// Resuming in state 3 sets the state to -1 with 3 queued, rather than continuing directly.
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

}
