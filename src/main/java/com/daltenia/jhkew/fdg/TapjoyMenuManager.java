/*
 * Builds the Android options menu for the current screen and turns the chosen item into game
 * actions or Tapjoy screens. populateMenu must run before handleEvent: it records the state that
 * handleEvent later branches on, and it picks up the map, game engine and shop from static fields
 * of TapjoyConfig. handleEvent identifies the chosen item only by its title, so the button name
 * strings double as identifiers. It signals game actions by setting TapjoyConfig's event flag and
 * code and then calling Toolkit.toolkitEventOccurred.
 */
package com.daltenia.jhkew.fdg;

import android.content.Context;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.pelvario.common.TapjoyConfig;
import com.pelvario.offers.TapjoyOffers;
import com.pelvario.virtualgoods.TapjoyVirtualGoods;

/**
 * Manages menu for the TAPJOY
 *
 */
public class TapjoyMenuManager {

	/**
	 * Menu supplied at construction; populateMenu clears and refills it on every call, so it holds
	 * only the items for the last state passed in.
	 */
	Menu mMenu = null;
	/**
	 * Last state given to populateMenu, read by handleEvent; the initial -1 matches no branch in
	 * either method, so before the first populateMenu every selection is ignored and handleEvent
	 * just returns true.
	 */
	int mCurrentState = -1;
	/**
	 * Titles shown in the menu are also the keys handleEvent compares against; several share text
	 * ("Replay" for open and replay, "?" for locked and hidden), and any matching title takes the
	 * same branch.
	 */
	private final String BTN_GET_MORE_GOLD_NAME = "Get More Gold";
	private final String BTN_GET_OFFERS_NAME = "Get More Tools";
	private final String BTN_OPEN_LEVEL_NAME = "Replay";
	private final String BTN_PLAY_LEVEL_NAME = "Play";
	private final String BTN_REPLAY_LEVEL_NAME = "Replay";
	private final String BTN_LOCKED_LEVEL_NAME = "?";
	private final String BTN_HIDDEN_LEVEL_NAME = "?";
	private final String BTN_GET_MORE_LEVELES_NAME = "Get More Levels";
	private final String BTN_MAIN_MENU_NAME = "Main Menu";
	private final String BTN_GO_TO_SHOP_NAME = "Go to the shop";
	private final String BTN_MENU_NAME = "Menu";
	private final String BTN_PURCHASE_NAME = "Purchase";
	private final String BTN_GET_BOOSTER_PACK_NAME = "Get Booster Pack";
	private final String BTN_Home_NAME = "Home";
	/**
	 * References taken from TapjoyConfig inside populateMenu; they are fetched only while null and
	 * set back to null at the end of most calls, so each call sees the current instances.
	 */
	private Map mMap = null;
	private GameEngine mGameEng = null;
	private Shop mShop = null;
	private CharacterInfo mCharacterInfo = null;
	/**
	 * Scratch text rebuilt at the start of populateMenu and handleEvent, used only for log output.
	 */
	String info = null;
	
	// Constructor
	TapjoyMenuManager(Menu menu) {
		TapjoyConfig.log("TapjoyMenuManager(Menu menu)", "Entered", 1);
		mMenu = menu;
	}
	public void populateMenu(int state) {
		TapjoyConfig.log("populateMenu(int state)", "Entered", 3);
		info = "";
		if( mMenu != null )
		{
			info += "mMenu is NOT NULL ";
		}
		else
		{
			info += "mMenu is NULL ";
		}
		
		info += " & state = " + state;
		TapjoyConfig.log("populateMenu(int state)", "info: " + info, 3);
		
		// Removing the previous items first keeps states from mixing; every path after this only
		// adds.
		mMenu.clear();
		mCurrentState = state;
		if (mMap == null)
		{
			TapjoyConfig.log("populateMenu(int state)", "mMap == null", 3);
			mMap = TapjoyConfig.mapInstance;
			if (mMap != null)
			{
				TapjoyConfig.log("populateMenu(int state)", "mMap initialized", 4);
				mCharacterInfo = mMap.getmCharacterInfo();
			} 
		}
		
		if (mGameEng == null)
		{
			TapjoyConfig.log("populateMenu(int state)", "mGameEng == null", 3);
			mGameEng = TapjoyConfig.gameEngineInstance;
			if (mGameEng != null)
			{
				TapjoyConfig.log("populateMenu(int state)", "mGameEng initialized", 4);
				// When both the map and the game engine are available, the engine's character info
				// replaces the map's because it is read second.
				mCharacterInfo = mGameEng.getmCharacterInfo();
			}
		}
		
		if (mShop == null)
		{
			TapjoyConfig.log("populateMenu(int state)", "mShop == null", 3);
			mShop = TapjoyConfig.shopInstance;
			if (mShop != null)
			{
				TapjoyConfig.log("populateMenu(int state)", "mShop initialized", 4);
			}
		}
		
		// An active character info screen leaves the menu empty and also skips the reset at the
		// end, so the cached references survive to the next call.
		if (mCharacterInfo != null && mCharacterInfo.isCharacterInfoScreenActivated())
		{
			// no menu while the character info screen is active
		}
		else
		{
			if (mCurrentState > -1) // if there is any state to update.
			{
				// load in the appropritate menu
				if (mCurrentState == 37) // map
				{
					TapjoyConfig.log("populateMenu(int state)", "mCurrentState == MenuIDs.STATE_MAP", 3);
					
					// Level state 0 shows Play, 1 shows Replay, and 2 or any other value shows the
					// locked marker.
					byte selectedLevelState = Game.smLevelStates[Game.smSelectedLevel];
					if ( selectedLevelState == 0 ) {
						mMenu.addSubMenu(BTN_PLAY_LEVEL_NAME);
					} else if (selectedLevelState == 1) {
						mMenu.addSubMenu(BTN_REPLAY_LEVEL_NAME);
					} else if (selectedLevelState == 2) {
						mMenu.addSubMenu(BTN_LOCKED_LEVEL_NAME); 
					} else {
						mMenu.addSubMenu(BTN_LOCKED_LEVEL_NAME);
					}
					
					mMenu.addSubMenu(BTN_GET_MORE_LEVELES_NAME);
					mMenu.addSubMenu(BTN_MAIN_MENU_NAME);
					
				} else if (mCurrentState == 29) { // game
					
					TapjoyConfig.log("populateMenu(int state)", "mCurrentState == MenuIDs.STATE_GAME", 3);
					// In Game Menu
					if (mGameEng != null)
					{
						// Game state 1 (moving the character) and 3 (shop) get menus; other game
						// states and a null engine leave the menu empty.
						if (mGameEng.getGameState() == 1) // moving the character
						{
							TapjoyConfig.log("populateMenu(int state)", "mGameEng.getGameState() == mGameEng.GS_PLAY_MOVE_CHARACTER", 3);
							mMenu.addSubMenu(BTN_GO_TO_SHOP_NAME);
							mMenu.addSubMenu(BTN_GET_MORE_GOLD_NAME);
							mMenu.addSubMenu(BTN_MENU_NAME);
						}
						else if (mGameEng.getGameState() == 3) // shop
						{
							TapjoyConfig.log("populateMenu(int state)", "mGameEng.getGameState() == mGameEng.GS_SHOP", 3);
							if (mShop != null)
							{
								TapjoyConfig.log("populateMenu(int state)", "mShop != null", 3);
								// Only shop states 0 and 3 get the purchase items; the first
								// button depends on whether the selected item type is the
								// microtransaction type.
								if (mShop.getmShopState() == 0 || mShop.getmShopState() == 3)
								{
									TapjoyConfig.log("populateMenu(int state)", "mShop.getmShopState() == mShop.SHOP_STATE_LIST", 3);
									int ItemType = mShop.getmShopItemType();
									if (ItemType ==  Shop.getItemTypeMicrotransaction())
									{
										TapjoyConfig.log("populateMenu(int state)", "ItemType ==  Shop.getItemTypeMicrotransaction()", 3);
										mMenu.addSubMenu(BTN_GET_BOOSTER_PACK_NAME);
									}
									else
									{
										TapjoyConfig.log("populateMenu(int state)", "ItemType ==  Shop.getItemTypeMicrotransaction() ELSE", 3);
										mMenu.addSubMenu(BTN_PURCHASE_NAME);
									}
									
									mMenu.addSubMenu(BTN_GET_MORE_GOLD_NAME);
									mMenu.addSubMenu(BTN_GET_OFFERS_NAME);
								}
							}
							
							
						}
					}
				} 
			} 
			
			// Clearing forces the next populateMenu to fetch fresh instances from TapjoyConfig
			// rather than reuse ones from an earlier screen.
			mGameEng = null;
			mShop = null;
			mMap  = null;
		}
		
	}
	
	// Handle menu events
	
	public boolean handleEvent(MenuItem item) {
		// Branches on mCurrentState from the last populateMenu and on the item title; titles that
		// match nothing in the current state do nothing.
		TapjoyConfig.log("handleEvent(MenuItem item)", "Entered", 3);
		info = "";
		
		if( item != null )
		{
			info += "item is NOT NULL ";
		}
		Log.i("handleEvent", info);
		// Get the item
		String itemTitle = (String)item.getTitle();
		
		if (mCurrentState == 37)
		{
			TapjoyConfig.log("handleEvent(MenuItem item)", "mCurrentState == MenuIDs.STATE_MAP", 3);
			// Any of the level button titles, including the locked marker, raise event code 2.
			if (itemTitle.equals(BTN_OPEN_LEVEL_NAME) || itemTitle.equals(BTN_PLAY_LEVEL_NAME) || itemTitle.equals(BTN_REPLAY_LEVEL_NAME) || itemTitle.equals(BTN_LOCKED_LEVEL_NAME) || itemTitle.equals(BTN_HIDDEN_LEVEL_NAME)) {
				TapjoyConfig.isTJEventThrown = true;
				TapjoyConfig.TJEventCode = 2;
				Toolkit.toolkitEventOccurred(2);
			} else if (itemTitle.equals(BTN_GET_MORE_LEVELES_NAME)) {
				
				// mark virtual goods as shown
				TapjoyConfig.vgShown = true;
				
				// Offer and virtual-goods screens are opened with the Context currently held by
				// TapjoyConfig, after setting vgShown.
				Context context = TapjoyConfig.getTJCConfig().getCurrentContext();
				TapjoyVirtualGoods.getTapjoyVirtualGoodsInstance( context ).showVirtualGoods( context, TapjoyConfig.getTJCConfig().getTapjoyDownloadListener() );
			} else if (itemTitle.equals(BTN_MAIN_MENU_NAME)) {
				TapjoyConfig.isTJEventThrown = true;
				TapjoyConfig.TJEventCode = 1;
				Toolkit.toolkitEventOccurred(2);
			}
		}
		else if (mCurrentState == 29)
		{
			TapjoyConfig.log("handleEvent(MenuItem item)", "mCurrentState == MenuIDs.STATE_GAME", 3);
			// Unlike populateMenu, the engine is read afresh here and dropped again at the end of
			// the branch.
			mGameEng = TapjoyConfig.gameEngineInstance;
			if (mGameEng != null)
			{
				if (mGameEng.getGameState() == 1)
				{
					TapjoyConfig.log("handleEvent(MenuItem item)", "mGameEng.getGameState() == mGameEng.GS_PLAY_MOVE_CHARACTER", 3);
					
					if (itemTitle.equals(BTN_GO_TO_SHOP_NAME)) {
						GameEngine tempGE = TapjoyConfig.gameEngineInstance;
						// Money from the backpack is cashed before the switch to game state 3, the
						// same state populateMenu treats as the shop.
						GameEngine.isGoingToShopFromOptMenu = true;
						
						// put money from the backpack into cash
						tempGE.cashMoneyFromBackPack();
						
						tempGE.changeGameState( 3 ); 
						tempGE.setmShopForceMineUpgradeDraw( false );
						
					} else if (itemTitle.equals(BTN_GET_MORE_GOLD_NAME)) {
						
						// mark as shown
						TapjoyConfig.vgShown = true;
						
						Context context = TapjoyConfig.getTJCConfig().getCurrentContext();
						TapjoyOffers.getTapjoyOffersInstance( context ).showOffers( context );
					} else if (itemTitle.equals(BTN_MENU_NAME)) {
						TapjoyConfig.isTJEventThrown = true;
						TapjoyConfig.TJEventCode = 1;
						Toolkit.toolkitEventOccurred(2);
					}
				}
				else if (mGameEng.getGameState() == 3)
				{
					TapjoyConfig.log("handleEvent(MenuItem item)", "mGameEng.getGameState() == mGameEng.GS_SHOP", 3);
					// Purchase and booster pack share event code 4.
					if (itemTitle.equals(BTN_PURCHASE_NAME) || itemTitle.equals(BTN_GET_BOOSTER_PACK_NAME)) {
						
						TapjoyConfig.isTJEventThrown = true;
						TapjoyConfig.TJEventCode = 4;
						Toolkit.toolkitEventOccurred(2);
						
						
					} else if (itemTitle.equals(BTN_GET_MORE_GOLD_NAME)) {
						// Offer Wall
						
						// mark as shown
						TapjoyConfig.vgShown = true;
						
						Context context = TapjoyConfig.getTJCConfig().getCurrentContext();
						TapjoyOffers.getTapjoyOffersInstance( context ).showOffers( context );
						
					} else if (itemTitle.equals(BTN_GET_OFFERS_NAME)) {
						// mark virtual goods as shown
						TapjoyConfig.vgShown = true;
						Context context = TapjoyConfig.getTJCConfig().getCurrentContext();
						TapjoyVirtualGoods.getTapjoyVirtualGoodsInstance( context ).showVirtualGoods( context, TapjoyConfig.getTJCConfig().getTapjoyDownloadListener() );
					} else if (itemTitle.equals(BTN_Home_NAME)) {
						
					}
				}
			}
			mGameEng = null;
		}
		
		// Returns true for every item, handled or not.
		return true;
	}
	
}
