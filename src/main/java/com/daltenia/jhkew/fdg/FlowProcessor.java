/*
 * Drives a screen-flow state machine whose states, event targets and per-state data come from a
 * binary resource read once at construction. State ids are split into three consecutive ranges:
 * menu screens, then game screens, then branches. Events from the handler, the current menu or
 * softkeys go through processEvent, which sets a pending next state and keeps a back-history
 * stack. Each logicUpdate then runs an optional fade-out, calls changeState until the pending
 * state's data is loaded in time slices, activates the state and runs an optional fade-in. doDraw
 * shows either the loading screen or the current state with the fade overlay.
 */
package com.daltenia.jhkew.fdg;

import com.pelvario.common.TapjoyConfig;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlowProcessor
{
	/**
	 * Shares the value -1 with NO_STATE_CHANGE, so the two constants can be compared with each
	 * other.
	 */
	public static final int NO_LOADING = -1;
	private static final int NO_STATE_CHANGE = -1;

	private static final boolean DEBUG_FLOW = false;

	private static final int FADE_DURATION = 250;
	private static final int FADE_TILE_SIZE = 32;
	/**
	 * Filled by setFade on every drawn fade frame; drawing itself uses only smFadeFxAlpha and
	 * smFadeFxColor.
	 */
	private static int[] mFadeGraphics;
	
	/**
	 * Set before each drawFade call; drawFade resets the alpha to 0 after drawing, so a value
	 * lasts for one frame only.
	 */
	public static int smFadeFxColor = 0;
	public static int smFadeFxAlpha = 0;

	private FlowHandler mFlowHandler;
	private byte[] mFlowBinary;

	/**
	 * Stays -1 until the first state is entered, and again after clearMenuCache; with -1,
	 * changeState skips unloading.
	 */
	private int mCurrentState = NO_STATE_CHANGE;
	private int mNextState = NO_STATE_CHANGE;

	private int mWildEventCount;
	/**
	 * Maps an event index to its target state id; a target of -1 means the event keeps the current
	 * state.
	 */
	private short[] mEventTargets;

	/**
	 * Indexed by state group id; set true once a group finishes loading and false when changeState
	 * unloads it.
	 */
	private boolean[] mStateGroupInMemory;
	private int mMenuScreenCount;
	private int mGameScreenCount;
	private int mGameScreenStartIndex;
	private int mBranchCount;
	private int mBranchStartIndex;

	/**
	 * Group id for each state id; -1 (NO_LOADING) marks a state with no group, whose menu is
	 * released when the state is left.
	 */
	private byte[] mStateGroups;
	/**
	 * Byte offset into mFlowBinary of each state's own data record, indexed by state id.
	 */
	private short[] mStateOffsets;

	private MenuObject[] mLoadedMenus;
	private short[][] mMenuSoftkeyEvents;
	private short[][] mLoadedGameScreens;
	private short[][] mLoadedBranches;

	private MenuObject mCurrentMenu;
	private short[] mCurrentGameScreen;
	private short[] mCurrentBranch;
	
	/**
	 * Last selected menu item for each menu state, stored as a byte and read back masked, so
	 * indices 0..255 survive.
	 */
	private byte[] mMenuSelectedItems;

	private boolean mLoading;
	private boolean mDavinciLoading;
	/**
	 * Time in ms since the current load started, counted in logicUpdate.
	 */
	private int mLoadingGraphicTimer;
	private int mMaxLoadingCount;
	private int mDavinciLoadingPercentage;
	private int mLoadingCounter;
	/**
	 * The loading counter runs through three phases in order: group items, then state items, then
	 * menus from mMenusToLoad.
	 */
	private int mStateGroupLoadingCount;
	private int mStateLoadingCount;
	private short[] mMenusToLoad;
	private boolean mOkButtonInLoadingPressed;

	/**
	 * Sized to the total state count. Entries below mStateHistoryPointer are the states that back
	 * navigation returns to.
	 */
	private short[] mStateHistory;
	private int mStateHistoryPointer;
	private boolean mStoreStateToHistory;

	/**
	 * Chooses between resetting menu selection to 0 (forward) and restoring the saved selection
	 * (back) when a menu is activated.
	 */
	private boolean mGoingForward;
	
	/**
	 * -1 means no fade-out; a positive value counts down to 0, and at 0 the pending state change
	 * runs.
	 */
	private int mFadeOutTimer = -1;
	private int mFadeInTimer = 0;
	/**
	 * Set by activateState for the listed states; logicUpdate turns it into a fade-in timer once
	 * changeState returns.
	 */
	private boolean mStartFadeIn = false;
	
	public FlowProcessor(int binaryRid, FlowHandler flowHandler)
	{
		initializeFlow(binaryRid, flowHandler);
		initializeFadeGraphics();
	}

	private static void initializeFadeGraphics()
	{
		mFadeGraphics = new int[ FADE_TILE_SIZE * FADE_TILE_SIZE ];
	}
	
	/**
	 * Reads and clears Game.smComingBackFromSettings, so only the first call after the flag is
	 * raised sees it; isFadeOutState only reads it.
	 */
	private boolean isFadeInState( int state, int nextState )
	{
		// the settings flag is consumed here
		boolean smComingBackFromSettings = Game.smComingBackFromSettings;
		Game.smComingBackFromSettings = false;
		if( smComingBackFromSettings )
		{
			return false;
		}
		if( state == 29 ) return true;
		if( state == 23 ) return true;
		if( state == 38 ) return true;
		if( state == 37 ) return true;
		if( state == 19 ) return true;
		if( state == 17 ) return true;
		return false;
	}

	private boolean isFadeOutState( int state, int nextState )
	{
		boolean smComingBackFromSettings = Game.smComingBackFromSettings;
		if( smComingBackFromSettings )
		{
			return false;
		}
		if( state == 29 ) return true;
		if( state == 23 ) return true;
		if( state == 38 ) return true;
		if( state == 37 ) return true;
		if( state == 19 ) return true;
		if( state == 17 ) return true;
		if( state == 22 ) return true;
		return false;
	}
	
	/**
	 * Order in each call: advance the loading timer, then run exactly one of fade-out countdown,
	 * fade-in countdown, state change, or normal handler and menu update. Loading is not a
	 * separate step: while mLoading is true, every update with a pending state calls changeState
	 * again, and each call loads one more slice.
	 */
	public void logicUpdate(int updateInterval)
	{
		if(mLoading)
		{
			// update the timer
			mLoadingGraphicTimer += updateInterval;
			mFlowHandler.updateLoadingScreen(updateInterval, getLoadingPercentage(), mNextState);
		}
		
		if ( mFadeOutTimer > 0 )
		{
			mFadeOutTimer -= updateInterval;
			mFadeOutTimer = Math.max( mFadeOutTimer, 0 );
		}
		else if ( mFadeInTimer > 0 )
		{
			mFadeInTimer -= updateInterval;
			mFadeInTimer = Math.max( mFadeInTimer, 0 );
		}
		else
		{
			if( mNextState != NO_STATE_CHANGE )
			{
				// A fade-out starts only once for each change, because mFadeOutTimer must still be
				// -1. When the 250 ms timer reaches 0, the next update comes back here with 0,
				// skips this test and changes state.
				if ( mFadeOutTimer == -1 && !mLoading && isFadeOutState( mCurrentState, mNextState ) && mNextState  != 39 )
				{
					mFadeOutTimer = FADE_DURATION;
				}
				else
				{
					// changeState may return early to keep loading; mStartFadeIn is set only after
					// a state is really activated, so the fade-in starts on the update that
					// finishes loading.
					changeState();
					mFadeOutTimer = -1;
					if ( mStartFadeIn )
					{
						mFadeInTimer = FADE_DURATION;
						mStartFadeIn = false;
					}
					else
					{
						mFadeInTimer = -1;
					}
				}
			}
			else
			{
				// no state change pending, update the handler and the menu
				int handlerRet = mFlowHandler.logicUpdate(mCurrentState, updateInterval);
				// Handler return values go through processEvent too, so a handler can request a
				// state change in the same way a menu does.
				processEvent(handlerRet);

				if(mCurrentMenu != null)
				{
					int[] menuEvent = mCurrentMenu.logicUpdate(updateInterval);
					// remember the currently selected item each time it's changed
					mMenuSelectedItems[mCurrentState] = (byte)mCurrentMenu.getSelectedItem();

					if(menuEvent != null)
					{
						// A menu event is a pair: [0] 1 means an item event id in [1], and [0] 0
						// means a softkey id in [1].
						if(menuEvent[0] == 1)
						{
							processEvent(menuEvent[1]);
						}
						else if(menuEvent[0] == 0)
						{
							boolean processedEvent = false;
							// check if there's an attached event for the softkey
							short[] softkeyEvents = mMenuSoftkeyEvents[mCurrentState];
							if(softkeyEvents != null)
							{
								// if so, check all the select button events
								for(int i = 0; i < softkeyEvents.length; i++)
								{
									// the first part of the couple is a key and the second part is an event
									int key = softkeyEvents[i++];
									// softkeyEvents holds flat key/event pairs, and the loop's own
									// i++ together with the one above steps two entries at a time.
									// Every matching pair is processed, not only the first one.
									int event = softkeyEvents[i];
									if(key == menuEvent[1])
									{
										// key found, process the event
										processEvent(event);
										processedEvent = true;
									}
								}
							}
							// When no pair matches, the softkey falls back to the default back
							// handling.
							if(!processedEvent)
							{
								// if there was no attached event, check if back must be processed
								processSoftkeyEvent(menuEvent[1]);
							}
						}
					}
				}
			}
		} 
	}

	/**
	 * Builds ARGB pixels by putting the alpha in the top byte; color is expected to hold only the
	 * low 24 bits.
	 */
	public static final void setFade( int A, int color )
	{
		for( int i = 0; i < mFadeGraphics.length; i++ )
		{
			mFadeGraphics[ i ] = ( A << 24 ) | color;
		}
	}

	/**
	 * Draws at most one fade overlay per call, covering the whole screen with the current alpha
	 * and color.
	 */
	public static void drawFade( Graphics g )
	{
		if( (smFadeFxAlpha > 0) )
		{
			// Values above 255 would overflow the alpha byte after the 24-bit shift, so the alpha
			// is clamped first.
			smFadeFxAlpha = Math.min( 255, smFadeFxAlpha );
			setFade( smFadeFxAlpha, smFadeFxColor );
			int w = Toolkit.getScreenWidth();
			int h = Toolkit.getScreenHeight();
			// Optimize if full alpha
			if( smFadeFxAlpha == 256 )
			{
				g.setColor( smFadeFxColor );
				g.fillRect( 0, 0, w, h );
			}
			else
			{
				int alphaColor = (smFadeFxAlpha << 24) | smFadeFxColor; 
				iWrapper.setGraphicsContext( g );
				iWrapper.fillRect( 0, 0, w, h, alphaColor );
			}
			// Resetting here means a caller that wants the overlay on the next frame must set the
			// alpha again.
			smFadeFxAlpha = 0;
		}
	}

	
	public void doDraw(Graphics g)
	{
		if(mLoading)
		{
			// No loading screen is drawn while the next state is 23.
			if(mNextState != 23)
			{
				mFlowHandler.drawLoadingScreen(g, getLoadingPercentage(), mNextState);
			}
		}
		else
		{
			mFlowHandler.doDraw(mCurrentState, g);
			if(mCurrentMenu != null)
			{
				mFlowHandler.drawMenu(mCurrentState, g, mCurrentMenu);
			}
			
			// Alpha goes up during fade-out and down during fade-in. With FADE_DURATION 250, a
			// fade-out timer of 125 gives (250-125)*255/250 = 127, and 0 gives full 255. A fade-in
			// timer of 250 starts at 255 and fades to 0.
			if ( mFadeOutTimer >= 0 || mFadeInTimer > 0 )
			{
				smFadeFxColor = 0x030303;
				if ( mFadeOutTimer >= 0 ) smFadeFxAlpha = ( FADE_DURATION - mFadeOutTimer ) * 255 / FADE_DURATION;
				else smFadeFxAlpha = mFadeInTimer * 255 / FADE_DURATION;
			}
			
			drawFade( g );
		}
	}

	/**
	 * Input is split by phase: during loading only the OK press is recorded, and during any fade
	 * all input is dropped.
	 */
	public void keyEventOccurred(int keyCode, int eventType)
	{
		if(mLoading)
		{
			if((eventType == 3) && (keyCode == 15))
			{
				// OK pressed in loading
				mOkButtonInLoadingPressed = true;
			}
		}
		else 
		{
			if ( mFadeOutTimer < 0 && mFadeInTimer <= 0 ) {
				if(mCurrentMenu != null)
					mCurrentMenu.keyEventOccurred(keyCode, eventType);
				if(mFlowHandler != null)
					mFlowHandler.keyEventOccurred(mCurrentState, keyCode, eventType);
			}
		}
	}

	/**
	 * Pointer input is ignored during loading but, unlike keys, is still passed on during fades.
	 */
	public void pointerEventOccurred(int x, int y, int eventType)
	{
		if(!mLoading)
		{
			if(eventType == 1)
			{
				mLoading = false;
			}
			if(mCurrentMenu != null)
				mCurrentMenu.pointerEventOccurred(x, y, eventType);
			if(mFlowHandler != null)
				mFlowHandler.pointerEventOccurred(mCurrentState, x, y, eventType);
		}
	}

	/**
	 * Releases every cached menu and forces the current state to be entered again from scratch.
	 */
	private void clearMenuCache()
	{
		for(int i = mMenuScreenCount;--i>=0;)
		{
			removeFromMenuCache(i);
		}

		// if no state changes have been requested, 
		// then we need to reload the current state.
		// this happens for example when the screen resolution is changed.
		if(mNextState == FlowProcessor.NO_LOADING)
		{
			// Requeues the current state when nothing else is pending, so the next update rebuilds
			// it with fresh menus.
			mNextState = mCurrentState;
		}

		// Setting -1 makes changeState skip unloading and unloadState for a state whose menus were
		// already released.
		mCurrentState = -1;
		TapjoyConfig.log( "FlowProcessor.mCurrentState", "mCurrentState: " + mCurrentState, 3 ); 
		
		mCurrentMenu = null;

		mLoading = false;
	}

	public void languageChanged()
	{
		clearMenuCache();
	}
	
	public void pause()
	{
		if(!mLoading)
		{
			mFlowHandler.pauseGame();
		}
	}

	public void screenSizeChanged()
	{
		clearMenuCache();
		mFlowHandler.screenSizeChanged();
	}
	
	public void licenseManagerActivated()
	{
		mFlowHandler.licenseManagerActivated();
	}
	
	public void controllerActivated()
	{
		mFlowHandler.controllerActivated();
	}

	/**
	 * Binary layout as read in order: event count byte, wild event count byte, eventCount
	 * big-endian shorts, group count byte, menu, game and branch count bytes, one group byte per
	 * state, one big-endian offset short per state, then the initial state byte.
	 */
	private void initializeFlow(int binaryRid, FlowHandler flowHandler)
	{
		int flowBinaryPointer = 0;
		int eventCount;
		int stateGroupCount;
		int branchCount;
		int stateCount;

		mFlowHandler = flowHandler;

		// read the menu binary
		mFlowBinary = Toolkit.getResourceBytes(binaryRid);

		eventCount = (int) (mFlowBinary[flowBinaryPointer++] & (int) 0xff);
		mWildEventCount = (int) (mFlowBinary[flowBinaryPointer++] & (int) 0xff);

		// load event targets
		mEventTargets = new short[eventCount];
		for(int i = 0; i < eventCount; i++)
		{
			// Two bytes per entry, masked and shifted into a big-endian 16-bit value, for example
			// 0x00 0x07 gives target state 7.
			mEventTargets[i] = (short)(((int) (mFlowBinary[flowBinaryPointer++] & (int) 0xff) << 8) | (int) (mFlowBinary[flowBinaryPointer++] & (int) 0xff));
		}

		stateGroupCount = (int) (mFlowBinary[flowBinaryPointer++] & (int) 0xff);
		mStateGroupInMemory = new boolean[stateGroupCount];

		mMenuScreenCount = (int) (mFlowBinary[flowBinaryPointer++] & (int) 0xff);
		// State ids are laid out as consecutive ranges. With 5 menus, 3 game screens and 2
		// branches: menus 0-4, game screens 5-7, branches 8-9, so mBranchStartIndex is 8.
		mGameScreenStartIndex = mMenuScreenCount;
		mGameScreenCount = (int) (mFlowBinary[flowBinaryPointer++] & (int) 0xff);
		mBranchStartIndex = mGameScreenStartIndex + mGameScreenCount;
		branchCount = (int) (mFlowBinary[flowBinaryPointer++] & (int) 0xff);

		stateCount = mMenuScreenCount + mGameScreenCount + branchCount;

		mStateGroups = new byte[stateCount];
		for(int i = 0; i < stateCount; i++)
		{
			mStateGroups[i] = mFlowBinary[flowBinaryPointer++];
		}

		mStateOffsets = new short[stateCount];
		for(int i = 0; i < stateCount; i++)
		{
			mStateOffsets[i] = (short)(((int) (mFlowBinary[flowBinaryPointer++] & (int) 0xff) << 8) | (int) (mFlowBinary[flowBinaryPointer++] & (int) 0xff));
		}

		// The pointer is not moved past this byte, so the initial state is the last value read.
		mNextState = (int) (mFlowBinary[flowBinaryPointer] & (int) 0xff);

		mLoadedMenus = new MenuObject[mMenuScreenCount];
		mMenuSoftkeyEvents = new short[mMenuScreenCount][];
		mLoadedGameScreens = new short[mGameScreenCount][];
		mLoadedBranches = new short[branchCount][];
		mMenuSelectedItems = new byte[mMenuScreenCount];
		// pre-initialize cache items for game screens and branches (menu screens are created on need basis)
		int gameStateBase = mMenuScreenCount;
		// Game screens and branches are small event arrays decoded up front; menus are built later
		// by changeState when their group or state loads.
		for(int i = 0; i < mGameScreenCount; i++)
		{
			loadGameScreen(gameStateBase + i);
		}
		for(int i = 0;i<branchCount;i++)
		{
			loadBranch(gameStateBase + mGameScreenCount + i);
		}
		mBranchCount = branchCount;

		mStateHistory = new short[mMenuScreenCount + branchCount + mGameScreenCount];
		mStateHistoryPointer = 0;
		mStoreStateToHistory = false;
	}

	/**
	 * Loops while a state is pending, so a branch state that sets a new target through
	 * processBranch is followed in the same call. The method returns early while loading is
	 * started or unfinished, and logicUpdate calls it again on later updates. When there is
	 * nothing to load, the new state is entered in the same call.
	 */
	private void changeState()
	{
		DChocMIDlet.skipTimer();
		while( mNextState != FlowProcessor.NO_STATE_CHANGE )
		{
			if(!mLoading)
			{
				int loadedGroup;
				int oldStateGroup = -1;
				// oldStateGroup stays -1 for the first state, so that value is also compared
				// against NO_LOADING below.
				if( mCurrentState != -1 )
				{
					oldStateGroup = mStateGroups[mCurrentState];
				}
				
				int newStateGroup = mStateGroups[mNextState];

				if( mCurrentState != NO_STATE_CHANGE )
				{
					if( oldStateGroup != FlowProcessor.NO_LOADING )
					{
						// state group has changed, unload if the old state is not a child of the new state
						if(oldStateGroup != newStateGroup &&
								!mFlowHandler.isChildGroup(oldStateGroup, newStateGroup))
						{
							// Unloads every loaded group except the new one, and releases the
							// cached menus of that group's menu states.
							for(loadedGroup = mStateGroupInMemory.length;--loadedGroup>=0;)
							{
								// destroy all menu screens of the other loaded groups
								if(mStateGroupInMemory[loadedGroup] &&
										loadedGroup != newStateGroup)
								{
									mFlowHandler.unloadStateGroup(loadedGroup, newStateGroup);

									int statesPerGroup = mStateGroups.length;
									for(int r=statesPerGroup;--r>=0;)
									{
										if(mStateGroups[r] == loadedGroup)
										{
											if(isMenuState(r))
											{
												if(mLoadedMenus[r] != null)
												{
												}

												removeFromMenuCache(r);
											}
										}
									}
									mStateGroupInMemory[loadedGroup] = false;
								}
							}
						}
					}
					else
					{
						// a dynamic data state (no group) is being destroyed
						if(isMenuState(mCurrentState))
						{
							if(mLoadedMenus[mCurrentState] != null)
							{
							}
							removeFromMenuCache(mCurrentState);
						}
					}

					// the state-level deactivation is requested here before any loading or activation.
					// the screen should clean up on this call all the uninitialized members and such
					// that the loading will not access.
					mFlowHandler.unloadState(mCurrentState, mNextState);
					// Runs after unloadState so the handler can still see its old state while
					// cleaning up, before the current menu and screen references are dropped.
					deactivateState();
				}

				// count amount of objects to load
				mStateGroupLoadingCount = 0;
				// For a new group, all of its uncached menu states are queued. Otherwise only the
				// target state's own menu is queued, and only if it is not cached.
				if(newStateGroup != NO_STATE_CHANGE &&
						newStateGroup != oldStateGroup)
				{
					// new state is in another state group, some of these may already exist in the handler
					if(!mFlowHandler.isChildGroup(newStateGroup, oldStateGroup))
					{
						// Group items are counted only when the handler does not report the new
						// group as a child of the old one; menus are counted either way.
						mStateGroupLoadingCount = mFlowHandler.getStateGroupLoadingCount(newStateGroup);
					}

					// calculate different menus to load
					int newMenuCount = 0;
					int g;
					for(g = 0; g < mStateGroups.length; g++)
					{
						if(mStateGroups[g] == newStateGroup &&
								isMenuState(g) && mLoadedMenus[g] == null)
							newMenuCount++;
					}
					mMenusToLoad = new short[newMenuCount];
					// Second pass over the same condition: the first pass sized the array and this
					// one fills it, so both loops must stay in step.
					for(newMenuCount = 0, g = 0; g < mStateGroups.length; g++)
					{
						if(mStateGroups[g] == newStateGroup &&
								isMenuState(g) && mLoadedMenus[g] == null)
							mMenusToLoad[newMenuCount++] = (short)g;
					}
				}
				else
				{
					if(isMenuState(mNextState) && mLoadedMenus[mNextState] == null)
					{
						mMenusToLoad = new short[]{(short)mNextState};
					}
					else
					{
						mMenusToLoad = new short[0];
					}
				}
				mStateLoadingCount = mFlowHandler.getStateLoadingCount(mNextState);
				// Example: 2 group items, 3 state items and 1 menu give 6 loading steps.
				mMaxLoadingCount = mStateGroupLoadingCount + mStateLoadingCount + mMenusToLoad.length;

				mDavinciLoadingPercentage = mFlowHandler.getDavinciLoadingPercentage(mNextState);

				if(mMaxLoadingCount > 0)
				{
					// notify the handler that loading starts
					mFlowHandler.setLoading(mNextState, true);
					mLoadingCounter = 0;
					mLoading = true;
					mOkButtonInLoadingPressed = false;
					// reset the loading timer
					mLoadingGraphicTimer = 0;
					mDavinciLoading = false;
					Toolkit.removeAllSoftKeys();
					// Returns with mLoading set and mNextState still pending; the next changeState
					// call takes the loading branch.
					return;
				}
			}
			else
			{
				if(mLoadingCounter < mMaxLoadingCount)
				{
					long start = System.currentTimeMillis();
					
					// load in slices of at most about 50 ms
					do
					{
						if(mDavinciLoading)
						{
							DavinciUtilities.loadNext();
						}
						else
						{
							// Maps the flat counter onto its phase. With 2 group items and 3 state
							// items, counter 4 gives loadState(next, 2), and counter 5 gives 5-2-3
							// = 0, the first queued menu.
							int stateCounter = mLoadingCounter;
							if(stateCounter < mStateGroupLoadingCount)
							{
								int stateGroupIndex = mStateGroups[mNextState];
								mFlowHandler.loadStateGroup(stateGroupIndex, stateCounter);
							}
							else
							{
								stateCounter -= mStateGroupLoadingCount;
								// if no more group data to process, proceed to state data
								if(stateCounter < mStateLoadingCount)
								{
									mFlowHandler.loadState(mNextState, stateCounter);
								}
								else
								{
									stateCounter -= mStateLoadingCount;
									// state data processed too, proceed to menu
									int menuStateToLoad = mMenusToLoad[stateCounter];
									loadMenu(menuStateToLoad);
								}
							}
						}

						mLoadingCounter++;
					} while(mLoadingCounter < mMaxLoadingCount && System.currentTimeMillis() - start < 50);
					
					return;
				}
				else
				{
					// prepared to enter to the state, but check for additional resources
					if(!mDavinciLoading)
					{
						// After the main items, extra resources from DavinciUtilities are loaded
						// as a second phase with the counter reset; mDavinciLoading makes this
						// check run only once.
						mMaxLoadingCount = DavinciUtilities.getAdditionalLoadingCount();
						if(mMaxLoadingCount > 0)
						{
							mLoadingCounter = 0;
							mDavinciLoading = true;
							return;
						}
					}
					// Keeps the loading screen for at least 6200 ms of loading time on the change
					// from state 37 to 29, returning until the timer passes it.
					if ( mCurrentState == 37 && mNextState == 29 && mLoadingGraphicTimer < 6200 ) return;
					int newStateGroup = mStateGroups[mNextState];
					// A group is marked in memory only when loading went through mLoading; a
					// change with nothing to load skips this and setLoading(false).
					if(newStateGroup != NO_STATE_CHANGE)
						mStateGroupInMemory[newStateGroup] = true;
					mFlowHandler.setLoading(mNextState, false);
					mLoading = false;
				}
			}

			// the next state must be at least loaded at this point, screen will be created and activated too!
			int oldState = mCurrentState;
			mCurrentState = mNextState;
			TapjoyConfig.log( "FlowProcessor.mCurrentState", "mCurrentState: " + mCurrentState, 4 ); 
			mNextState = FlowProcessor.NO_STATE_CHANGE;
			// If the new state already appears in the history, everything from that entry on is
			// dropped. For history [2,5,7] with pointer 3, entering 5 sets the pointer to 1.
			for( int r = mStateHistoryPointer; --r >= 0; )
			{
				if( mStateHistory[ r ] == mCurrentState )
				{
					mStateHistoryPointer = r;
					break;
				}
			}
			
			activateState( mCurrentState );
			// Entering from state 39 cancels the fade-in that activateState may have requested.
			if ( oldState == 39 )
			{
				mStartFadeIn = false;
			}
			
			// activate the state
			mFlowHandler.switchState(oldState, mCurrentState, mCurrentMenu);
			if(mCurrentBranch != null)
			{
				processBranch(mCurrentState);
			}
		}
	}
	private void deactivateState()
	{
		mCurrentMenu = null;
		mCurrentGameScreen = null;
		mCurrentBranch = null;
		Toolkit.removeAllSoftKeys();
	}
	/**
	 * The range test uses mCurrentState, which changeState has already set to the state being
	 * activated.
	 */
	private void activateState(int state)
	{
		// isFadeInState clears the settings flag as a side effect, so this call must stay once per
		// activation.
		if ( isFadeInState( mCurrentState, mNextState ) ) mStartFadeIn = true;
		if(mCurrentState < mMenuScreenCount)
		{
			activateMenuScreen(state);
		}
		else if(mCurrentState < mMenuScreenCount + mGameScreenCount)
		{
			activateGameScreen(state);
		}
		else
		{
			activateBranch(state);
		}
	}
	private boolean isMenuState(int stateId)
	{
		return (stateId < mMenuScreenCount);
	}
	private boolean isGameState(int stateId)
	{
		return (stateId >= mGameScreenStartIndex && stateId < mGameScreenStartIndex + mGameScreenCount);
	}
	/**
	 * Assumes the menu was built by loadMenu during loading; the cache entry is cast and used
	 * directly.
	 */
	private void activateMenuScreen(int stateId)
	{
		mCurrentMenu = (MenuObject)mLoadedMenus[stateId];
		if(mGoingForward)
		{
			// new menu
			mCurrentMenu.setSelectedItem(0);
		}
		else
		{
			// returning to menu, select the previously selected item
			mCurrentMenu.setSelectedItem(mMenuSelectedItems[mCurrentState] & (int)0xff);
		}

		// The handler is called with stage 2 before the menu is shown and stage 3 after; loadMenu
		// uses stages 0 and 1.
		mFlowHandler.processMenu(stateId, mCurrentMenu, 2);

		mCurrentMenu.setVisible();

		mFlowHandler.processMenu(stateId, mCurrentMenu, 3);

		mStoreStateToHistory = mFlowHandler.shouldStoreStateToHistory(stateId);
	}

	/**
	 * Game screens are decoded at startup but reloaded here if the slot is empty, so activation
	 * never sees a missing entry.
	 */
	private void activateGameScreen(int stateId)
	{
		if(mLoadedGameScreens[stateId - mGameScreenStartIndex] == null)
		{
			loadGameScreen(stateId);
		}
		mCurrentGameScreen = (short[])mLoadedGameScreens[stateId - mGameScreenStartIndex];
		mStoreStateToHistory = mFlowHandler.shouldStoreStateToHistory(stateId);
	}

	/**
	 * Branches never enter history, so back navigation skips them.
	 */
	private void activateBranch(int stateId)
	{
		if(mLoadedBranches[stateId - mBranchStartIndex] == null)
		{
			loadBranch(stateId);
		}
		mCurrentBranch = (short[])mLoadedBranches[stateId - mBranchStartIndex];
		mStoreStateToHistory = false;
	}

	/**
	 * Branch events are [0] for a true condition and [1] for a false one; either can be -1, which
	 * sets no new state.
	 */
	private void processBranch(int stateId)
	{
		if(mFlowHandler.evaluateBranchCondition(stateId))
		{
			processEvent(mCurrentBranch[0]); // branch evaluated true
		}
		else
		{
			processEvent(mCurrentBranch[1]); // branch evaluated false
		}
	}

	/**
	 * Builds a menu only when the handler says it is needed. The record at the state's offset
	 * holds item count, screen type, align, style, title id, title images, title style, two
	 * softkey id/event pairs, then one record per item.
	 */
	private void loadMenu(int s)
	{
		if(mFlowHandler.isMenuNeeded(s))
		{
			byte[] temp = mFlowBinary;
			int p = mStateOffsets[s];

			int menuItems = (int)temp[p++];
			Vector softkeyEvents = new Vector(); // each couple is key event key:int|event:int
			Image[][] itemImages = new Image[1][]; // any item images loaded for object
			SpriteObject[] itemImageAnims = new SpriteObject[1]; // any item animations loaded for object

			int screenType = (int)temp[p++];
			int screenAlign = (int)temp[p++];
			String text;

			// LOAD AND PROCESS THE MENU
			MenuObject n = new MenuObject();
			mFlowHandler.processMenu(s, n, 0);
			
			// set menu screen
			mFlowHandler.menuSetScreen(s, n, screenType, menuItems, screenAlign);
			// set menu style
			int menuStyle = (int)temp[p++];
			mFlowHandler.menuSetStyle(s, n, menuStyle);

			// THE MENU ITEMS //
			// title bar
			int titleId = loadResourceID(temp, p);
			p+=4;
			text = (String)mFlowHandler.processText(s, titleId, -1);
			
			// Each image slot takes 5 bytes (4-byte id and a type byte), so p moves forward by 5
			// for each slot counted.
			p = loadImagesOrAnimations(temp, p, 1, itemImages, itemImageAnims);
			Image titleImg = (itemImages[0] == null ? null : itemImages[0][0]);
			SpriteObject titleObj = itemImageAnims[0];
			
			int titleStyle = (int)temp[p++];

			// set the title bar only if it has text or graphics
			if((text != null && text.length() != 0) || titleObj != null || titleImg != null)
			{
				if(titleObj != null)
					mFlowHandler.menuSetTitleBarDvc(s, n, text, titleObj, titleStyle);
				else
					mFlowHandler.menuSetTitleBar(s, n, text, titleImg, titleStyle);
			}

			// positive softkey
			int psKeyId = temp[p++];
			int psKeyEvent = loadEvent(temp[p++]);
			// (byte)0xff widens to -1, which is the value loadEvent returns for "no event", so
			// only real events are stored.
			if(psKeyEvent != (byte)0xff)
			{
				softkeyEvents.addElement(new Integer(psKeyId));
				softkeyEvents.addElement(new Integer(psKeyEvent));
			}
			mFlowHandler.menuSetSoftkey(s, n, psKeyId, 0);

			// negative softkey
			int nsKeyId = temp[p++];
			int nsKeyEvent = loadEvent(temp[p++]);
			if(nsKeyEvent != (byte)0xff)
			{
				softkeyEvents.addElement(new Integer(nsKeyId));
				softkeyEvents.addElement(new Integer(nsKeyEvent));
			}
			mFlowHandler.menuSetSoftkey(s, n, nsKeyId, 1);
			// menu items
			for(int i=0;i<menuItems;i++)
			{
				// Types 0 and 1 build normal and switch items, types 2 and 3 are skipped by fixed
				// byte counts, and type 4 becomes a type 1 item with no event.
				byte type = temp[p++];
				switch(type)
				{
				case 0:
					// titles for items
					titleId = loadResourceID(temp, p);
					p+=4;
					text = (String)mFlowHandler.processText(s, titleId, i);

					p = loadImagesOrAnimations(temp, p, 3, itemImages, itemImageAnims);
					Image[] images = itemImages[0];
					SpriteObject imagesobj = itemImageAnims[0];

					int itemEvent = loadEvent(temp[p++]);
					mFlowHandler.menuSetItem(s, n, i, type, text, imagesobj, images, itemEvent);
					break;
				case 1:
					// titles for items
					titleId = loadResourceID(temp, p);
					p+=4;
					text = (String)mFlowHandler.processText(s, titleId, i);

					p = loadImagesOrAnimations(temp, p, 4, itemImages, itemImageAnims);
					Image[] onImages = itemImages[0];
					SpriteObject onImagesAnim = itemImageAnims[0];

					int itemLabelCount = temp[p++];
					String[] labels = new String[itemLabelCount];
					for(int r=0;r<itemLabelCount;r++)
					{
						titleId = loadResourceID(temp, p);
						p+=4;
						labels[r] = (String)mFlowHandler.processText(s, titleId, i);
					}
					p = loadImagesOrAnimations(temp, p, itemLabelCount, itemImages, itemImageAnims);
					Image[] itemImagesInner = itemImages[0];
					SpriteObject itemImagesInnerAnim = itemImageAnims[0];

					// event to extract when pressed or the item becomes off
					int itemOffEvent = loadEvent(temp[p++]);
					mFlowHandler.menuSetSwitchItem(s, n, i, text, onImagesAnim, onImages, labels, itemImagesInnerAnim, itemImagesInner, itemOffEvent);
					break;
				// Skips 4 bytes, four image slots and 3 trailing bytes without creating an item.
				case 2:
					// item data is skipped
					p += 4;
					p = loadImagesOrAnimations(temp, p, 4, itemImages, itemImageAnims) + 3;
					break;
				// Skips 9 bytes, three image slots and 2 trailing bytes without creating an item.
				case 3:
					// item data is skipped
					p += 9;
					p = loadImagesOrAnimations(temp, p, 3, itemImages, itemImageAnims) + 2;
					break;
				case 4:
					// titles for items
					titleId = loadResourceID(temp, p);
					p+=4;
					text = (String)mFlowHandler.processText(s, titleId, i);

					p = loadImagesOrAnimations(temp, p, 1, itemImages, itemImageAnims);
					Image[] staticimages = itemImages[0];
					SpriteObject staticimagesobj = itemImageAnims[0];

					int staticEvent = -1;
					mFlowHandler.menuSetItem(s, n, i, 1, text, staticimagesobj, staticimages, staticEvent);
					break;
				}
			}

			// process the menu after the items are set
			mFlowHandler.processMenu(s, n, 1);

			// tell the menu that screen insertion is complete and it should layout the elements
			mFlowHandler.menuSetSize(s, n);

			// set new selected item automatically to 0
			n.setSelectedItem(0);

			// cache the results
			mLoadedMenus[s] = n;

			// store any softkey events attached to the menu
			if(softkeyEvents.size() > 0)
			{
				// Turns the boxed key/event list into the flat short pairs that logicUpdate scans.
				short[] softkeyEvents2 = new short[softkeyEvents.size()];
				for(int i=0;i<softkeyEvents.size();i++)
				{
					softkeyEvents2[i] = ((Integer)softkeyEvents.elementAt(i)).shortValue();
				}
				mMenuSoftkeyEvents[s] = softkeyEvents2;
			}
		}
	}

    /**
     * Reads count slots of a 4-byte id and a type byte, and returns the position after them.
     * Results come back in element 0 of the two holder arrays; at most one of them is filled.
     */
    private static int loadImagesOrAnimations(byte[] input, int pos, int count, Image[][] images, SpriteObject[] anims)
    {
		boolean hasAnim = false;
		// Clears the holders first so results from an earlier call cannot leak into this one.
		images[0] = null;
		anims[0] = null;

		int[] rid = new int[count];
		byte[] type = new byte[count];
		boolean hasData = false;
		for(int i=0;i<count;i++)
		{
			rid[i] = loadResourceID(input, pos);
			pos+=4;

			// Nothing is loaded if every id is -1. One slot of type 2 or 3 switches the whole set
			// to a single animation built from all ids.
			if(hasData || rid[i] != -1)
			{
				hasData = true;
			}
			type[i] = input[pos++];

			if(hasAnim || type[i] == 2 || type[i] == 3)
			{
				hasAnim = true;
			}
		}

		// without any resource ids no images are loaded
		if(hasData)
		{
			// load the images
			if(!hasAnim)
			{
				// Type 0 loads through Toolkit and type 1 through DavinciUtilities; any other type
				// leaves that slot null.
				images[0] = new Image[count];
				for(int i=0;i<count;i++)
				{
					Image imgObject = null;
					if(type[i] == 0)
					{
						imgObject = Toolkit.getImage(rid[i]);
					}
					else if(type[i] == 1)
					{
						imgObject = DavinciUtilities.getImage(rid[i]);
					}
					images[0][i] = imgObject;
				}
			}
			else
			{
				anims[0] = new SpriteObject(DavinciUtilities.loadAnimations(rid), true);
			}
		}
		return pos;
    }
	private void loadGameScreen(int s)
	{
		byte[] temp = mFlowBinary;
		// Because mGameScreenStartIndex equals mMenuScreenCount, this index is just s; the record
		// is a count byte followed by one event byte per entry.
		int p = mStateOffsets[mMenuScreenCount + (s - mGameScreenStartIndex)];

		int events = ((int)temp[p++] & (int)0xff);
		short[] eventArray = new short[events];
		for(int i=0;i<events;i++)
		{
			eventArray[i] = loadEvent(temp[p++]);
		}

		mLoadedGameScreens[s - mGameScreenStartIndex] = eventArray;
	}
	/**
	 * Decodes one unsigned event byte: 0..254 are event ids and 255 becomes -1.
	 */
	private static short loadEvent(byte eventBits)
	{
		short event = (short)(eventBits & (int)0xff);
		if(event == 255)
			event = (short)-1; // 255 marks no event
		return event;
	}
	/**
	 * Reads a signed big-endian 32-bit value, so bytes FF FF FF FF give -1, the "no resource" id.
	 */
	public static int loadResourceID(byte[] temp, int p)
	{
		return ((temp[p++] << 24) | ((temp[p++] & (int)0xff) << 16) | ((temp[p++] & (int)0xff) << 8) | (temp[p++] & (int)0xff));
	}
	private void loadBranch(int s)
	{
		byte[] temp = mFlowBinary;
		// The record is two event bytes: the true target and the false target.
		int p = mStateOffsets[mMenuScreenCount + mGameScreenCount + (s - mBranchStartIndex)];
		short[] branchEvents = new short[2];
		branchEvents[0] = loadEvent(temp[p++]);
		branchEvents[1] = loadEvent(temp[p++]);
		mLoadedBranches[s - mBranchStartIndex] = branchEvents;
	}

	/**
	 * -2 forwards the current game screen's first event, -3 goes back one history entry, values
	 * from 0 up index mEventTargets, and other negatives are ignored. The handler is told of every
	 * event from 0 up, even one without a target state.
	 */
	private void processEvent(int event)
	{
		int previousState = -1;
		if(mStateHistoryPointer > 0)
			previousState = mStateHistory[mStateHistoryPointer-1];

		if(event == -2)
		{
			if(mCurrentGameScreen != null && mCurrentGameScreen.length > 0)
			{
				// process the zeroeth event from the game screen
				processEvent(mCurrentGameScreen[0]);
			}
		}
		else if(event == -3)
		{
			// state goes back
			mGoingForward = false;
			// previousState is read before any change, so back goes to the top history entry and
			// pops it.
			mNextState = previousState;
			mStateHistoryPointer--;
		}
		else if(event >= 0)
		{
			int newState = mEventTargets[event];
			if(newState != -1)
			{
				mGoingForward = true;
				mNextState = newState;
				// remember the currently selected item each time it's changed
				if(isMenuState(mCurrentState))
				{
					mMenuSelectedItems[mCurrentState] = (byte)mCurrentMenu.getSelectedItem();
				}
				// Moving forward to the state on top of the history counts as going back: the
				// entry is popped, nothing is pushed, and the saved menu selection is restored.
				if(previousState == newState)
				{
					// don't store the state if match
					mGoingForward = false;
					mStateHistoryPointer--;
				}
				else if(mStoreStateToHistory)
				{
					// The state being left is pushed only if its activation allowed it through
					// shouldStoreStateToHistory.
					mStateHistory[mStateHistoryPointer++] = (short)mCurrentState;
				}
			}

			// inform the handler of the event
			mFlowHandler.eventOccurred(mCurrentState, event);
		}
	}

	// a negative softkey without an attached event moves back in the history
	private void processSoftkeyEvent(int keyName)
	{
		if(keyName != -1)
		{
			// Only a softkey whose Toolkit type is 2 starts the back event; other unmatched
			// softkeys do nothing.
			if(Toolkit.getSoftKeyType(keyName) == 2)
			{
				processEvent(-3);
			}
		}
	}

	/**
	 * Releases the menu's screen before clearing the slot, so a later load builds it again.
	 */
	private void removeFromMenuCache(int s)
	{
		if(mLoadedMenus[s] != null)
		{
			mLoadedMenus[s].releaseScreen();
			mLoadedMenus[s] = null;
		}
	}

	/**
	 * Returns -1 when not loading. Otherwise the first phase fills 100 - mDavinciLoadingPercentage
	 * and the extra phase fills the rest.
	 */
	public int getLoadingPercentage()
	{
		int ret = -1;
		if(mLoading)
		{
			int stateLoadingPercentage = 100 - mDavinciLoadingPercentage;

			if(mDavinciLoading)
			{
				if(mMaxLoadingCount == 0)
				{
					ret = 100;
				}
				else
				{
					// With a 30% share, 2 of 4 extra steps give 70 + 30*2/4 = 85.
					ret = stateLoadingPercentage + (mDavinciLoadingPercentage * mLoadingCounter) / mMaxLoadingCount;
				}
			}
			else
			{
				// When the first phase is done and there are no extra resources, this reports 100
				// at once instead of stopping at 70.
				if(mMaxLoadingCount == 0 ||
						(mLoadingCounter == mMaxLoadingCount &&
						DavinciUtilities.getAdditionalLoadingCount() == 0))
				{
					ret = 100;
				}
				else
				{
					ret = (stateLoadingPercentage * mLoadingCounter) / mMaxLoadingCount;
				}
			}
		}

		return ret;
	}
}
