package com.daltenia.jhkew.fdg;

import com.pelvario.TapjoyButton;
import com.pelvario.common.TapjoyConfig;

public class GameEngine {

	private Shop mShop;
	public ArtifactScreen mArtifactScreen;

	private TextBoxes mTextBox;

	/**
	 * These stay null until initGraphics runs.
	 */
	public static SpriteObject mHudNumbersBig = null, mHudNumbersBigRed = null, mHudNumbersSmall = null;
	private SpriteObject mScrollingArrowRight, mScrollingArrowLeft, mScrollingArrowUp, mScrollingArrowDown;
	private SpriteObject mScrollingArrowRightPressed, mScrollingArrowLeftPressed, mScrollingArrowUpPressed, mScrollingArrowDownPressed;
	private SpriteObject mWalkingDestinationSprite, mWalkingDestinationSpriteConfirm, mWalkingDestinationSpriteDisappear, mExplosionPreview, mSupportPreview;
	private SpriteObject mInsideShopPreview, mCantBuildPreview;
	private SpriteObject mTrappedMinerSprite;

	private boolean mPressingScrollingArrowDown, mPressingScrollingArrowLeft, mPressingScrollingArrowRight, mPressingScrollingArrowUp;

	private MenuObject mInfoBox;

	//Mine Specific Graphics
	private SpriteObject mPandoraBoxGood, mPandoraBoxBad, mPandoraBoxPanelOpen, mPandoraBoxPanelClose;
	private SpriteObject mSupplyBoxFadeInGraphic, mSupplyBoxFadeOutGraphic;

	//HUD Graphics
	public static SpriteObject mHudBackpack = null;
	public static SpriteObject mHudBackpackGold = null;
	public static SpriteObject mHudBackpackMask = null, mHudBackpackClose = null;
	public static SpriteObject mHudBackpackFull = null;
	public static SpriteObject mHudBackpackOpen = null;
	private SpriteObject mHudMoneyBar = null, mHudMoneyBarFilled = null, mHudMoneyBarExpences = null;
	private SpriteObject mHudGradient;
	private SpriteObject mHudTurnsMeter, mHudTurnsMeterFilled;
	private SpriteObject mHudGoalAppear, mHudGoalDisappear;

	public static TapjoyButton showVGBtn;
	public static int showVGBtnXDefault = 52;
	public static int showVGBtnX = showVGBtnXDefault;
    public static int showVGBtnY = showVGBtnYDefault;

	private SpriteObject mBackpackHighlight, mBackpackFullHighlight;

	public boolean mShowMineStatus;

	private CharacterInfo mCharacterInfo;

	private SpriteObject[] mResultScreenGraphics;
	private SpriteObject mResultScreenStarGraphic, mGraphicalBackground;
	private SpriteObject[] mTextbox3Graphics;
	private boolean mUpdateBackground;
	private boolean mReturningFromPause;
	private int mGameState;

	private boolean mShopForceMineUpgradeDraw;

	// Sets up the soft keys for the current game state
	private void updateSoftKeys() {
		// In state 15, a soft key already in slot 3 is kept: the method returns before clearing
		// keys, so mUpdateBackground is not set either.
		if(mGameState == 15 && Toolkit.getSoftKey(3) != -1) return;
		Toolkit.removeAllSoftKeys();

		switch(mGameState)
		{
		case 0:
			Toolkit.setSoftKey(5, 3);
			break;
		case 1:
		case 2:
			// Artifact screen phase 2 takes precedence over the mine status keys.
			if (mArtifactScreen.getArtifactScreenPhase() == 2)
				Toolkit.setSoftKey(1, 3);
			else if(mShowMineStatus)
			{
				Toolkit.setSoftKey(1, 0);
			} else
			{
				// Key 9 is placed at x = 4 with its bottom 4 px above the screen's bottom edge.
				Toolkit.setSoftKeyPosition(9, 3, 4, Toolkit.getScreenHeight() - Toolkit.getButton(9).getHeight() - 4);
			}
			break;
		case 3:
		case 4:
			{
				// While the mine upgrade draw is forced, states 3 and 4 are left with no soft
				// keys, since all were removed above.
				if(!mShopForceMineUpgradeDraw)
				{
					mShop.setSoftKeys();
				}
			}
			break;
		case 5:
			Toolkit.setSoftKey(15, 3);
			break;
		// State 6 deliberately has no soft keys.
		case 6:
			break;
		case 7:
			{
				// Both branches put key 15 in slot 3; a quick game also adds key 39 in slot 1.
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
				// The shift binds after the subtraction, so (screenWidth - boxWidth) >> 1 is the
				// left edge of the centred info box. For example, 480 wide with a 300 box gives
				// 90, plus a 4 px inset gives 94. The key sits 4 px above the box's bottom edge.
				Toolkit.setSoftKeyPosition(43, 0, (Toolkit.getScreenWidth() - mInfoBox.getWidth()>>1) + 4, (Toolkit.getScreenHeight() - mInfoBox.getHeight()>>1) + mInfoBox.getHeight() - Toolkit.getButton(43).getHeight() - 4);
				// This mirrors the key above onto the box's bottom-right corner, 4 px in from its
				// right edge.
				Toolkit.setSoftKeyPosition(44, 0, (Toolkit.getScreenWidth() - mInfoBox.getWidth()>>1) + mInfoBox.getWidth() - Toolkit.getButton(44).getWidth() - 4, (Toolkit.getScreenHeight() - mInfoBox.getHeight()>>1) + mInfoBox.getHeight() - Toolkit.getButton(44).getHeight() - 4);
			}
			break;
		case 14:
			{
				// Both keys are pulled a further boxWidth/14 towards the centre. For example, a
				// 280 box moves them 20 px in from the 4 px inset.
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
		// Any change to the soft keys requests a background redraw, so the new key layout gets
		// painted.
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

		// Character resources are loaded only on a fresh start, not when resuming from pause.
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
		// This is the offset from the sprite's pivot to its horizontal centre. For example, width
		// 40 with pivot 10 gives 10.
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

		// The button takes showVGBtnX, so any device shift must happen before this line. A new
		// button replaces the static one on each call.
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
		// This is built only once; later calls keep the existing sprites.
		if(mTextbox3Graphics == null)
		{
			// Consumers index slots 0 to 7 as assigned below, which is not resource ID order, so
			// keep the positions as they are.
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
		// Unlike the textbox graphics, this array is rebuilt on every call.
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

}
