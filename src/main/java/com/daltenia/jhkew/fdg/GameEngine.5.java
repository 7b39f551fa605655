package com.daltenia.jhkew.fdg;

import com.pelvario.TapjoyButton;

import javax.microedition.lcdui.Graphics;

public class GameEngine {
	public static LevelMine smLevel;
	public static ImageFont smTextImageFont;
	public static int smBackpackType;
	public static int mMoney, mMoneyToReach;

	// HUD items
	public static SpriteObject mHudNumbersBig;

	public static SpriteObject mHudBackpack;
	public static SpriteObject mHudBackpackMask;
	public static SpriteObject mHudBackpackOpen;
	public static SpriteObject mHudBackpackClose;
	public static SpriteObject mHudBackpackFull;
	public static SpriteObject mHudBackpackGold;

	// Pandora box
	private SpriteObject mPandoraBoxGood, mPandoraBoxBad, mPandoraBoxPanelOpen, mPandoraBoxPanelClose;
	private String mPandoraString;
	private boolean mIsPandoraGood;

	public static int DIRECTION_RIGHT = 1;

	private MenuObject mInfoBox;

	private Inventory mInventory;

	private Items mItems;
	private Collapses mCollapses;
	private Creatures mCreatures;
	private Dynamite mDynamites;
	private LavaIceGas mLavaIceGas;
	private ParticleSystem mParticles;
	public ArtifactScreen mArtifactScreen;

	private ScrollingMap mScrollingMap;

	private Players mPlayer;
	private int mKeys, mCameraX, mCameraY, mGameState, mStateTimer;
	private int mTurnsLeft, mDaysLeft, mCreatureCreationTimer, mPandoraJinxedTurnsLeft;
	private int mHudMoneyTimer;
	private int mStaminaWarningCounter;

	private Shop mShop;

	private int[] mActionsTurnCost;

	private int mCurrentGoldMilestone;
	private int[] mGoldMilestoneValues = new int[3];
	private int[] mGoldMilestoneStarTime = new int[3];
	private boolean mShowGoldMilestone;

	private int mNumberOfWalksInARow;
	public static TapjoyButton showVGBtn;

	private SpriteObject mHudMoneyBar, mHudMoneyBarExpences, mHudMoneyBarFilled;
	private SpriteObject mHudGoalAppear, mHudGoalDisappear, mHudTurnsMeter, mHudTurnsMeterFilled, mHudGradient;

	private SpriteObject mBackpackHighlight, mBackpackFullHighlight;
	private boolean mBackPackHover;

	private boolean mShopForceMineUpgradeDraw;

	private boolean mPressingScrollingArrowRight, mPressingScrollingArrowLeft, mPressingScrollingArrowUp, mPressingScrollingArrowDown;

	private int mShopSalesTurnsLeft;

	// Show mine status
	public boolean mShowMineStatus;

	private CharacterInfo mCharacterInfo;

	/**
	 * A value of -1 means nothing is selected. Items that cannot be placed are put back into the
	 * inventory.
	 */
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

			// Checks the three tiles from the player's left to right in the same row. Any solid
			// tile blocks the support.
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
				// The refund goes to the normal slot or the microtransaction slot, depending on
				// the selected value.
				if (mInventory.getRealValueaSelectedItem() < 9) {
					mInventory.add(5, 1);
				} else {
					mInventory.addMicrotransactionItem(5, 1);
				}
			}
		} else if (item == 4) {
			// Place items on the tunnel tiles around the player
			final int playerTileIndex = mPlayer.getTileIndex();
			// Tile indices are row-major. For example, with width 20, index 45 gives x 5 and y 2.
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
		// Only from state 7 of a quick game. The info box is dropped and 4 is returned; -1 means
		// no replay.
		if (isQuickGame() && getGameState() == 7) {
			mInfoBox = null;
			return 4;
		}
		return -1;
	}

	private void scrollTheMap(final int iDt) {
		int scrolling = 0;
		// Turns the elapsed timer into whole scroll pixels, one per 5 units, and keeps the
		// remainder for the next frame. For example, a timer of 23 gives 4 pixels and leaves 3.
		while (mStateTimer >= 5) {
			mStateTimer -= 5;
			scrolling += 1;
		}

		if ((mKeys & 2) != 0) {
			mPressingScrollingArrowRight = true;
			// Clamped so the camera stops at the right edge of the map. The left and top moves
			// below are clamped at 0 in the same way.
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
			// With no arrow held, the timer is reset so the next press starts from zero instead of
			// jumping by the built-up time.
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

		// A value of -1 keeps the creature timer stopped.
		if (mCreatureCreationTimer > -1) {
			mCreatureCreationTimer += amount;
		}
		mTurnsLeft -= amount;

		if (mPandoraJinxedTurnsLeft > 0) {
			mPandoraJinxedTurnsLeft -= amount;
		}

		// Stamina counts in turns, at 40 per day plus one extra day for the maximum. For example,
		// with 2 days left, 10 turns and a 3-day level: 90 * 100 / 160 = 56 percent.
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
			// A threshold fires only while the counter is above its index, and the counter drops
			// each time, so each warning shows at most once. The break limits this to one warning
			// per call.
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

		// One large amount can cross several days, so each pass adds 40 turns until the count is
		// positive again.
		while (mTurnsLeft <= 0) {
			newDay();
		}
	}

	private void newDay() {
		mTurnsLeft += 40;
		// Checked before the decrement, so the end state 7 is entered when day 0 runs out. It is
		// only entered while no artifact screen is showing.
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

				// A result of -3 walks with the streak set to 5. The increment below then reaches
				// 6, so this step costs one turn and the streak restarts at 0.
				if (move == -3) {
					move = 0;
					mNumberOfWalksInARow = 5;
				}

				// Digging results keep their cost on the player and do not count turns here.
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

							// Clears the held keys in these states so a failed move is not retried
							// on the next update.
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

				// The dynamite type is read here, before the reset below clears it.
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

		// The box animation plays first, and the panel is drawn only once it has finished.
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

				// The text slides left 150 pixels per 1000 timer units. For example, a timer of
				// 2000 gives screen width - 300.
				final int posx = SCREEN_WIDTH - ((mStateTimer * 150) / 1000);

				smTextImageFont.drawString(g, mPandoraString, posx, panelBottom + ((smTextImageFont.getHeight() - mPandoraBoxPanelOpen.getHeight()) >> 1), Graphics.BOTTOM | Graphics.LEFT);

				// Stop when the info is entirely off screen
				if ((posx + smTextImageFont.stringWidth(mPandoraString)) < 0) {
					// A negative timer marks the text as done, so the closed panel is drawn from
					// then on.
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
			// The gold fill is in proportion to chunks over bag capacity. For example, 3 of 10
			// chunks in a 40-pixel box gives 12 pixels.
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
		mMoney = mMoneyToReach *= 2;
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

		// The top milestone is the divisor for every width below, so nothing is drawn when it is 0
		// or less.
		if (mGoldMilestoneValues[2] <= 0) {
			return;
		}

		// Draw money bar
		int actualMoneyToDisplay = mMoney;


		// The shown amount moves toward mMoneyToReach while the timer runs and snaps to it when
		// the timer is 0. For example, 100 toward 300 with a timer of 250 shows 100 + 200 * 250 /
		// 500 = 200.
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
			// The expenses part sits at the right end of the filled part. When expenses reach the
			// money shown, it covers the whole fill.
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
			// A star time of 0 or more draws an appear frame, and a negative time draws disappear
			// frame -time.
			if (mGoldMilestoneStarTime[i] >= 0) {
				mHudGoalAppear.draw(g, moneyBarX + (mGoldMilestoneValues[i] * moneyBarWidth) / mGoldMilestoneValues[2], yTemp, mGoldMilestoneStarTime[i]);
			} else {
				mHudGoalDisappear.draw(g, moneyBarX + (mGoldMilestoneValues[i] * moneyBarWidth) / mGoldMilestoneValues[2], yTemp, -mGoldMilestoneStarTime[i]);
			}
		}
	}

	public void drawHudMeter(final Graphics g) {
		int px = Toolkit.getScreenWidth() - mInventory.getRealTimeWidth();

		// In states 3 and 4 the meter is pushed to the screen edge instead of sitting next to the
		// inventory.
		if (mGameState == 3 || mGameState == 4) {
			px = Toolkit.getScreenWidth();
		}
		mHudTurnsMeter.draw(g, px, 0);

		final int turnsLeft = mDaysLeft * 40 + mTurnsLeft;

		// Fill the hudTurnsMeter depending on turn left
		final CollisionBox turnsCB = mHudTurnsMeter.getCollisionBox(1);

		final int meterHeight = turnsCB.getHeight();
		// Uses the same maximum as the stamina percentage, (days + 1) * 40.
		int meterToPaint = (meterHeight * turnsLeft) / ((smLevel.getDays() + 1) * 40);

		g.setClip(0, turnsCB.getY() + (meterHeight - meterToPaint), Toolkit.getScreenWidth(), meterToPaint);
		mHudTurnsMeterFilled.draw(g, turnsCB.getX() + px, turnsCB.getY());
		g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

		drawNumber(g, mHudNumbersBig, turnsLeft, px + mHudTurnsMeter.getCollisionBoxValue(0, 2), mHudTurnsMeter.getCollisionBoxValue(0, 3), Graphics.TOP
				| Graphics.HCENTER);
	}

	/**
	 * Counts the digits by powers of ten, so 0 gives 1 digit and 345 gives 3. Negative numbers
	 * draw nothing and return x unchanged.
	 */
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
}
