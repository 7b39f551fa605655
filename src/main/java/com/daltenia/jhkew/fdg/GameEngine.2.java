package com.daltenia.jhkew.fdg;

import com.pelvario.common.TapjoyConfig;

public class GameEngine {

	private static final int MILESTONE_ELEMENTS = 3;
	public static final int LEVELGOAL_MINERS = 2;
	public static final int LEVELGOAL_DEPTH = 1;
	public static final int LEVELGOAL_ARTIFACT = 3;
	public static final int LEVELGOAL_SURFACE = 4;
	public static final int LEVELGOAL_GOLD = 6;
	public static final int LEVELGOAL_CHECKPOINT = 5;

	private static final int FIELD_OF_VIEW_OFFSET_X = 2;

	// ##### TYPES
	private static final int STATE_MINE = 1;
	private static final int STATE_TILE_EXPLOSION = 2;
	private static final int STATE_SHOP = 3;
	public static final int STATE_SUPPLY = 4;
	public static final int STATE_MINE_BRIEFING = 5;
	public static final int STATE_TUTORIAL = 6;
	public static final int STATE_MINE_RESULT = 7;
	public static final int STATE_PANDORA_GOLD_SENSE_REVEAL = 13;
	public static final int STATE_NONE = -1;

	private static final int REVEAL_TILE_DELAY = 200;
	// ##### TYPES

	// #### STATES
	private int mGameState;
	private int mNextGameState;
	private int mStateTimer;
	// #### STATES

	public static LevelMine smLevel;
	public int mCurrentLevel;

	private int[] mRevealTileArray;
	private int mRevealTileCounter;
	private int mRevealTileTimer;

	private int mCameraDepthMapX, mCameraDepthMapY;

	private int mLevelStarsCounter;
	private int[][] mLevelGoalValues;
	private byte mLevelStars;
	private SpriteObject[] mResultScreenGraphics;
	private int mResultScreenTimer;
	private int[] mResultScreenStarGraphicTimers;
	private SpriteObject mResultScreenStarGraphic;
	public static boolean smArtifactFound;
	private boolean mSurfaceReached;

	private boolean mShopForceMineUpgradeDraw;

	private String mLevelGoalMinersString;
	private String mLevelGoalDepthString;
	private String mLevelGoalGoldString;
	private String mLevelGoalGoldTargetString;
	private String mLevelGoalTotalGoldString;
	private String mLevelGoalCheckPointGoldString;

	private String mMilestone1String;
	private String mMilestone2String;
	private String mMilestone3String;

	private int mCameraDestX, mCameraDestY;
	private int mCameraX, mCameraY;
	private int mSelectedTileX, mSelectedTileY;
	private int mSelectedTileFPX, mSelectedTileFPY;
	public static int mMoney;
	public static int mMoneyToReach;
	private int mCurrentGoldMilestone;
	private int mGoldMilestoneValues[] = new int[MILESTONE_ELEMENTS];

	private CharacterInfo mCharacterInfo;
	private boolean mShowGoldMilestone;
	public boolean mShowMineStatus;

	private ScrollingMap mScrollingMap;
	private ParticleSystem mParticles;

	private boolean mZoomIn;

	private int mHudMoneyTimer;
	private int[][] mTrappedMiners;
	private Shop mShop;
	public static int smSpendMoneyInShop = 0;
	private int mQuickGameScore;

	private int mShopForceObjectActivationWhenEnter;

	private boolean mBonusGoalsFoundDepth;
	private boolean mBonusGoalsFoundMiners;
	private boolean mBonusGoalsFoundArtifact;
	private boolean mBonusGoalsFoundSurface;

	private SpriteObject[] mBriefingScreenGraphics;

	private Inventory mInventory;

	private int mShopTimeToShowDepthMapRevealed;

	private Players mPlayer;
	private int mHudNumberOfGoldChunksToCash;
	public static boolean mAddMoneyInBackPackWhenParticleDies;

	public void changeGameState(int nextGameState) {
		mNextGameState = nextGameState;
		if (mNextGameState == STATE_MINE_RESULT) {
			// Resetting the current state right away means the update pass sees no previous state:
			// neither the shop-exit reset nor the tutorial-exit block runs on the way to the
			// result screen.
			mGameState = -1;
			TapjoyConfig.log("mGameState", "" + mGameState, 4);
		}
	}

	private void updateGameState() {

		if ((mGameState == STATE_SHOP) && (mGameState != mNextGameState)) {
			mShopForceObjectActivationWhenEnter = -1;
		}

		switch (mNextGameState) {
		case STATE_MINE:

			if (getGameState() == STATE_SHOP) {
				Game.smUpdateMusic = true;
			}

			if (mGameState != STATE_TILE_EXPLOSION) {
				mZoomIn = true;
				zoom(mZoomIn);
			}
			else if (mGameState == STATE_TILE_EXPLOSION) {
				Toolkit.setSoftKeysEnabled(true);
			}

			if (mShop.isItemBought()) {
				mInventory.blink();
			}

			break;
		case STATE_TILE_EXPLOSION:

			mZoomIn = false;
			zoom(mZoomIn);

			break;
		case STATE_SHOP:
			Game.smUpdateMusic = true;

		// The shop case falls through on purpose: the shop and the supply screen share this setup,
		// and only the shop also refreshes the music.
		case STATE_SUPPLY:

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

			if (mNextGameState == STATE_SHOP) {
				mShop.initialize(0, mMoney, mCurrentLevel, mInventory, this, !mShopForceMineUpgradeDraw);
			}
			else {
				mShop.initialize(1, mMoney, mCurrentLevel, mInventory, this, !mShopForceMineUpgradeDraw);
			}

			// Fixed point with 7 fraction bits (times 128). With a tile width of 40 and the player
			// in column 5, this is 40 * 3 * 128 = 15360.
			mSelectedTileFPX = (mScrollingMap.getTileWidth() * (mPlayer.getTileX() - FIELD_OF_VIEW_OFFSET_X)) << 7;
			mSelectedTileFPY = (mScrollingMap.getTileHeight() * (mPlayer.getTileY() - 2)) << 7;

			// Screen centre in tiles, assuming 40-pixel tiles. A 480-pixel-wide screen gives 240 /
			// 40 = 6 tiles past the top tile, minus the offset of 2.
			mSelectedTileX = mScrollingMap.getTopTileXToShow() + (Toolkit.getScreenWidth() / 2) / 40 - FIELD_OF_VIEW_OFFSET_X;
			mSelectedTileY = mScrollingMap.getTopTileYToShow() + (Toolkit.getScreenHeight() / 2) / 40 - 2;

			if (mNextGameState == STATE_SHOP) {
				if (!mShopForceMineUpgradeDraw) {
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
				if (!Game.smSupplyVisited) {
					mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(121), 0);
					Game.smSupplyVisited = true;
					Game.smSaveGameProgress = true;
				}
			}

			if (mShopForceObjectActivationWhenEnter != -1) {
				// Item 8 is the same item that revealDepthMap removes from the inventory.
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

					// The bottom clamp runs before the top clamp, so a map shorter than the screen
					// ends up at 0.
					if (cameraDepthMapYTemp > mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight()) {
						cameraDepthMapYTemp = mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight();
					}

					if (cameraDepthMapYTemp < 0) {
						cameraDepthMapYTemp = 0;
					}

					moveCameraTo(cameraDepthMapXTemp, cameraDepthMapYTemp);
					setSelectedTile();

					// Here the min is applied last, so when the map is smaller than the screen,
					// the upper bound wins and can be negative.
					mCameraX = Math.max(-mInventory.getRealTimeWidth(), mCameraX);
					mCameraX = Math.min(mScrollingMap.getWidthInPixels() - Toolkit.getScreenWidth() - mInventory.getRealTimeWidth(), mCameraX);

					mCameraY = Math.max(0, mCameraY);
					mCameraY = Math.min(mScrollingMap.getHeightInPixels() - Toolkit.getScreenHeight(), mCameraY);

					mShop.setState((byte) 1);
				}
				else if (mShopForceObjectActivationWhenEnter == 7) {
					mShop.setState((byte) 2);
				}

				mShop.setBoughtItem(mShopForceObjectActivationWhenEnter);
			}

			break;

		case STATE_MINE_BRIEFING:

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

				// The depth shown is 4 less than the goal depth. A goal of 20 shows 16.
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
				// Game.smLevelArtifacts is indexed in step with Tuner.ARTIFACT_LEVELS. The byte
				// counter limits these loops to 127 entries.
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
			Game.smUpdateMusic = true;

			mCharacterInfo.uninstallCharacterInfoScreen();

			removeAllGameInfos();

			mInventory.closeQuick();
			mResultScreenTimer = 0;

			if (Game.smQuickGameActivated) {
				Game.smSaveGameProgress = true;
				Game.smSaveQuickGameHighscore = true;

				countMineStatics();

				FlurryWrapper.sendFlurryLogEntry("GameMode_Level_" + mCurrentLevel + "_Complete");
			}
			else {
				// The score and the shop spending are recorded only when this run matches or beats
				// the stored score.
				if (mMoneyToReach >= Game.smLevelScore[mCurrentLevel]) {
					Game.smLevelScore[mCurrentLevel] = mMoneyToReach;
					Game.smSpendMoney += smSpendMoneyInShop;
				}

				// This must run before the star comparison below, because it computes mLevelStars.
				countMineStatics();

				// A negative stored star count counts as zero.
				Game.smPreviousStarAmount = ((Game.smLevelStars[mCurrentLevel] >= 0) ? Game.smLevelStars[mCurrentLevel] : 0);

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

			if (!isQuickGame()) {
				mCurrentGoldMilestone = 0;
				if (mCurrentLevel != 0) {
					mShowGoldMilestone = true;

					setGameInfoText(Toolkit.replaceParameters(Game.smGameInfoStrings[0],
							new String[] { Utils.getMoneyToString(mGoldMilestoneValues[mCurrentGoldMilestone]) }));

				}
				else {
					// Level 0 starts the tutorial instead of showing the first gold milestone.
					startTutorial(mPlayer.getTileIndex());
				}
				mBriefingScreenGraphics = null;
			}

		}

		mGameState = mNextGameState;
		TapjoyConfig.log("mGameState", "" + mGameState, 4);

		// -1 marks that no state change is pending.
		mNextGameState = -1;

		mStateTimer = 0;

		closeMineStatus();

		resetKeys();

		// Soft keys are refreshed only when no character info screen is queued, so they don't
		// overwrite that screen's keys.
		if (mCharacterInfo.isCharacterInfoScreenStackEmpty()) {
			updateSoftKeys();
		}

	}

	/**
	 * Rows of mLevelGoalValues hold the goal type in column 0 and the goal target in column 3.
	 * Apart from row 0, the cases write to the row whose index equals the goal type, so row k must
	 * hold goal type k. Columns 1 and 2 are cleared first, so the miner count starts from zero.
	 */
	private void countMineStatics() {
		for (byte i = 0; i < mLevelGoalValues.length; i++) {
			mLevelGoalValues[i][1] = 0;
			mLevelGoalValues[i][2] = 0;
		}

		mLevelStars = 0;
		mLevelStarsCounter = 0;

		// The nested checks only count a milestone if all lower ones were reached. With milestones
		// 100, 200 and 300, a total of 250 gives 2 stars.
		if (mMoneyToReach >= smLevel.getGoalGoldMilestone1()) {
			mLevelStars = 1;

			if (mMoneyToReach >= smLevel.getGoalGoldMilestone2()) {
				mLevelStars = 2;

				if (mMoneyToReach >= smLevel.getGoalGoldMilestone3()) {
					mLevelStars = 3;
				}
			}
		}

		// When mine status is shown, earned stars start on their last frame, fully drawn. All
		// other stars start at frame 0.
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
		// mResultScreenGraphics needs at least 7 entries.
		mResultScreenGraphics[5].setAnimationFrame(0);
		mResultScreenGraphics[6].setAnimationFrame(0);

		for (byte i = 0; i < mLevelGoalValues.length; i++) {

			switch (mLevelGoalValues[i][0]) {

			case 0:

				// The quick game shows its score instead of money. Column 1 is used with the mine
				// status view, column 2 without it.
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
		// Linear scan over the goal types in column 0.
		for (byte i = 0; i < mLevelGoalValues.length; i++) {
			if (mLevelGoalValues[i][0] == goalType) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Map tile indexes are row-major. With a level width of 30, index 95 is x 5, y 3.
	 */
	public void revealAllProspectorMapTiles() {
		if (mRevealTileArray == null) {
			return;
		}
		for (byte i = 0; i < mRevealTileArray.length; i++) {
			mScrollingMap.revealFogOfWarArea(mRevealTileArray[i] % mScrollingMap.getLevelWidth(), mRevealTileArray[i] / mScrollingMap.getLevelWidth(), 1, 1);
		}

		// A counter of length + 1 is the same "finished" marker that updateProspectorMap checks
		// for.
		mRevealTileCounter = mRevealTileArray.length + 1;

		mShop.setBoughtItem(-1);
		mRevealTileTimer = 0;
		mRevealTileArray = null;
	}
	
	public void revealDepthMap() {
		mInventory.remove(8);
		Toolkit.removeAllSoftKeys();

		// The depth-map timer is set here and cleared to -1 when the shop is entered with item 8.
		mShopTimeToShowDepthMapRevealed = 2000;

		mScrollingMap.revealFogOfWarArea(mSelectedTileX, mSelectedTileY, 4, 4);

	}

	/**
	 * The first call, with a null array, picks the tiles. Later calls reveal one tile each time
	 * the camera arrives, then wait REVEAL_TILE_DELAY before the next.
	 */
	private void updateProspectorMap(int deltaTime) {

		if (mRevealTileArray == null) {
			mRevealTileCounter = 0;
			mRevealTileTimer = 0;
			// The Pandora gold sense state picks a different number of tiles than the prospector
			// map.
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

			// A -1 entry means no tile was found. If the first entry is -1, the reveal ends at
			// once.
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

				// Time left over after the delay runs out is dropped, not carried into the next
				// step.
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

					// A -1 entry later in the list also ends the sequence early.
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

						// Uses 40-pixel tiles and is not clamped.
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

					// With the array cleared, the next call starts a fresh pick.
					mRevealTileArray = null;

				}
				else {
					updateCamera(deltaTime);
				}

			}

		}

	}

}
