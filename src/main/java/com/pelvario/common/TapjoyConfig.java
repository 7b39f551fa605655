/*
 * Holds the game's shared Tapjoy state in static fields: the Android Context, lazily loaded button
 * images, level and tool lists gathered from purchased virtual goods, references to game objects,
 * and screen-size settings. The private constructor, reached only through getTapjoyConfigInstance,
 * stores the Context that initResources, initUnBlockLevels and the SharedPreferences helpers all
 * read, so getTapjoyConfigInstance or setCurrentContext must run before those. getImage loads
 * images on demand through initResources and picks the normal or pressed variant. Level progress
 * is persisted per level under keys built from a shared prefix, and log filters diagnostic output
 * by a fixed threshold.
 */
package com.pelvario.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.daltenia.jhkew.fdg.Game;
import com.daltenia.jhkew.fdg.GameEngine;
import com.daltenia.jhkew.fdg.Inventory;
import com.daltenia.jhkew.fdg.Map;
import com.daltenia.jhkew.fdg.R;
import com.daltenia.jhkew.fdg.Shop;
import com.pelvario.DownloadNotification;
import com.pelvario.common.bean.Gold;
import com.pelvario.common.bean.Tool;
import com.pelvario.common.bean.virtualgoods.TapjoyDownloadListener;
import com.pelvario.common.bean.virtualgoods.VGStoreItem;
import com.pelvario.common.handler.TapjoyVirtualGoodHandler;
import com.pelvario.virtualgoods.TapjoyVirtualGoods;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.lcdui.Image;

public final class TapjoyConfig {
	/**
	 * Static, so every instance and every static method shares whichever Context the constructor
	 * or setCurrentContext stored last.
	 */
	private static Context currentContext = null;
	private static TapjoyConfig config = null;

	public final static int TJ_EVENT_MAP_MENU_ITEM_MENU = 1;
	public final static int TJ_EVENT_MAP_MENU_ITEM_OPEN_LEVEL = 2;
	public final static int TJ_EVENT_GAME_MENU_ITEM_MENU = 3;
	public final static int TJ_EVENT_PURCHASE_ITEM_MENU = 4;

	/**
	 * Loaded lazily by initResources; each button has a normal and a pressed image, and getImage
	 * chooses between them.
	 */
	public static Image tjBtnGetMoreGold = null;
	public static Image tjBtnGetMoreGoldPressed = null;

	public static Image tjBtnGetMoretools = null;
	public static Image tjBtnGetMoretoolsPressed = null;

	public static Image tjBtnGetMorelevels = null;
	public static Image tjBtnGetMorelevelsPressed = null;

	public static Image tjBtnGoldIcon = null;
	public static Image tjBtnGoldIconPressed = null;

	public static final int TJ_BTN_STATE_NORMAL = 0;
	public static final int TJ_BTN_STATE_PRESSED = 1;

	public static boolean isTJEventThrown = false;
	// 1: Open the Tapjoy Menu from the "Map" Panel
	// 2: Open the "Map" Panel from the Tapjoy Menu for this option specifically: "Open level xx"
	public static int TJEventCode = -1;
	
	/**
	 * Filled by initUnBlockLevels with parsed lists whose first entry is a String;
	 * getUnBloakLevels hands out this same list, so changes made by callers are seen by everyone.
	 */
	public static ArrayList unBloakLevels = new ArrayList();
	/**
	 * Filled by initUnBlockLevels with parsed lists whose first entry is a Tool.
	 */
	public static ArrayList toolsLst = new ArrayList();
	public static boolean playThread = true;
	
	public static boolean vgItemFromMap = false;
	public static Map mapInstance = null;
	public static GameEngine gameEngineInstance = null;
	public static Shop shopInstance = null;
	public static boolean vgShown = false;

	public final static String TJ_BTN_GET_MORE_GOLD_NAME = "GET_MORE_GOLD_BTN";
	public final static String TJ_BTN_GET_MORE_TOOLS_NAME = "GET_MORE_TOOLS_BTN";
	public final static String TJ_BTN_GET_MORE_LEVELS_NAME = "GET_MORE_LEVELS_BTN";
	public final static String TJ_BTN_GOLD_ICON_NAME = "GOLD_ICON_BTN";
	public final static String TJ_BTN_GOLD_ICON_SMALL_NAME = "GOLD_ICON_SMALL_BTN";
	
	/**
	 * Both this switch and the threshold below must allow a message for log to print it.
	 */
	private static boolean TapjoyDebuggingIsOn = true;
	/**
	 * log prints only when a call's level is at least this value; every call in this class passes
	 * 1, 2 or 3, so none of them print while it stays 4.
	 */
	private static int mTJ_DBG_LVL = 4;
	public static int mTJ_DBG_LVL_1 = 1;
	public static int mTJ_DBG_LVL_2 = 2;
	public static int mTJ_DBG_LVL_3 = 3;
	public static int mTJ_DBG_LVL_4 = 4;
	public static int mTJ_DBG_LVL_5 = 5;
	
	/**
	 * Used both as the SharedPreferences file name and as the key inside that file.
	 */
	public static final String SHOULD_SLIDE_BACK_MAP_SHARED_PREF_NAME = "shouldSlideBackMap";
	/**
	 * Used as the preferences file name and as the prefix of each per-level key, e.g. level 7 is
	 * stored under "levelStatus_7".
	 */
	public static final String LEVEL_STATUS_SHARED_PREF_NAME = "levelStatus_";
	
	/**
	 * Starts at the value getScreenWidth treats as the wider layout, so before setScreenWidth runs
	 * the getter returns 569 and IS_RUNNING_ON_NEXUS stays false.
	 */
	private static int screenWidth = 569;
	private static int screenHight = 320;
	
	// Horizontal margin to accomdate the My Shop slider when the Purchase is shown
	public static final int NEXUS_HORIZONTAL_MARGIN_SHOP_WHEN_PURCHASE_IS_SHOWN = 20;
	public static final int NEXUS_HORIZONTAL_MARGIN_MAP_GET_MORE_LEVELS = -27;
	public static final int NEXUS_HORIZONTAL_MARGIN_GAME_GET_MORE_GOLD = -9;
	public static final int NEXUS_HORIZONTAL_MARGIN_SHOP_GET_MORE_GOLD = -11;
	public static final int NEXUS_HORIZONTAL_MARGIN_SHOP_GET_MORE_TOOLS = -24;
	public static final int DROID_HORIZONTAL_MARGIN_SHOP_WHEN_PURCHASE_IS_SHOWN = 30;
	public static final int NEXUS_SCREEN_WIDTH = 533;
	public static final int NEXUS_SCREEN_HIGHT = 320;
	public static final int DROID_SCREEN_WIDTH = 569;
	public static final int DROID_SCREEN_HIGHT = 320;

	
	/**
	 * Set by setScreenWidth, true only for a width of exactly 533.
	 */
	public static boolean IS_RUNNING_ON_NEXUS = false;
	
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * constructed this instance.
	 */
	public Handler handler = new Handler();
	public ArrayList panelToolLst = new ArrayList();
	
	/**
	 * The constructor sets this to a DownloadNotification; setTapjoyDownloadListener can replace
	 * it afterwards.
	 */
	private TapjoyDownloadListener tapjoyDownloadListener = null;
	
	private static Shop mShop;
	private static Inventory mInventory;
	private static GameEngine mGameEngine;

	/**
	 * Posts the work so the options menu opens on the handler's thread rather than the caller's;
	 * the stored Context must be an Activity or the cast inside run throws ClassCastException.
	 */
	public void menuHandler()
	{	
		log("menuHandler()", "Entered", 3);
		handler.post(new Runnable() { 
			         public void run() { 
			        	 	log("run() inside menuHandler()", "Entered", 3);
			        	 	Activity ctx = (Activity)currentContext;
				         	ctx.openOptionsMenu();
			         } 
			}); 
	}
	/**
	 * Loads each of the eight images only while its field is null, so repeat calls are cheap. An
	 * IOException stops the sequence at the failing image; that image and any later ones not yet
	 * loaded stay null, and the next call retries them.
	 */
	public static void initResources() {
		log("initResources()", "Entered", 3);
		
		InputStream is = null;
		try {
		    if (tjBtnGetMoreGold == null) {
		    	is = currentContext.getResources().openRawResource(R.drawable.tapjoy_get_more_gold_0);
		    	tjBtnGetMoreGold = Image.createImage(is);
		    	// Closing and clearing before the next open means finally only has to close a
		    	// stream that failed partway through a load.
		    	is.close(); is = null;
		    }
		    if (tjBtnGetMoreGoldPressed == null) {
		    	is = currentContext.getResources().openRawResource(R.drawable.tapjoy_get_more_gold_1);
		    	tjBtnGetMoreGoldPressed = Image.createImage(is);
		    	is.close(); is = null;
		    }
		    if (tjBtnGetMoretools == null) {
		    	is = currentContext.getResources().openRawResource(R.drawable.tapjoy_get_more_tools_0);
		    	tjBtnGetMoretools = Image.createImage(is);
		    	is.close(); is = null;
		    }
		    if (tjBtnGetMoretoolsPressed == null) {
		    	is = currentContext.getResources().openRawResource(R.drawable.tapjoy_get_more_tools_1);
		    	tjBtnGetMoretoolsPressed = Image.createImage(is);
		    	is.close(); is = null;
		    }
		    if (tjBtnGetMorelevels == null) {
		    	is = currentContext.getResources().openRawResource(R.drawable.tapjoy_get_more_levels_0);
		    	tjBtnGetMorelevels = Image.createImage(is);
		    	is.close(); is = null;
		    }
		    if (tjBtnGetMorelevelsPressed == null) {
		    	is = currentContext.getResources().openRawResource(R.drawable.tapjoy_get_more_levels_1);
		    	tjBtnGetMorelevelsPressed = Image.createImage(is);
		    	is.close(); is = null;
		    }
		    if (tjBtnGoldIcon == null) {
		    	is = currentContext.getResources().openRawResource(R.drawable.tapjoy_gold_icon_0);
		    	tjBtnGoldIcon = Image.createImage(is);
		    	is.close(); is = null;
		    }
		    if (tjBtnGoldIconPressed == null) {
		    	is = currentContext.getResources().openRawResource(R.drawable.tapjoy_gold_icon_1);
		    	tjBtnGoldIconPressed = Image.createImage(is);
		    	is.close(); is = null;
		    }
		}
		catch(IOException ioex) {
			ioex.printStackTrace();
		}
		finally {
			if(is!=null) try { is.close(); } catch(IOException e) { }
		}

	}
	public Context getCurrentContext() {
		log("getCurrentContext()", "Entered", 1);
		return currentContext;
	}

	public void setCurrentContext(Context currentContext) {
		log("setCurrentContext(Context currentContext)", "Entered", 1);
		TapjoyConfig.currentContext = currentContext;
	}
	
	public static TapjoyConfig getTJCConfig() {
		log("getTJCConfig()", "Entered", 1);
		return config;
	}
	
	/**
	 * Creates the single instance on first use; ctx matters only on that first call, so a later
	 * call with another Context keeps the old one unless setCurrentContext is called.
	 */
	public static TapjoyConfig getTapjoyConfigInstance(Context ctx) {
		log("getTapjoyConfigInstance(Context ctx)", "Entered", 2);
		if(config == null) {
			config = new TapjoyConfig(ctx);
		}
		
		return config;
	}
	
	/**
	 * Each call first runs initResources, so images load on first request. Any state other than
	 * TJ_BTN_STATE_NORMAL yields the pressed image, and a name matching none of the four checks,
	 * such as TJ_BTN_GOLD_ICON_SMALL_NAME, yields null.
	 */
	public static Image getImage(String btnName, int state) {
		log("getImage(String btnName)", "Entered", 2);
		initResources();
		if (btnName.equals(TJ_BTN_GET_MORE_GOLD_NAME)) {
			return (state==TJ_BTN_STATE_NORMAL)? tjBtnGetMoreGold : tjBtnGetMoreGoldPressed;
		}
		else if (btnName.equals(TJ_BTN_GET_MORE_TOOLS_NAME)) {
			return (state==TJ_BTN_STATE_NORMAL)? tjBtnGetMoretools : tjBtnGetMoretoolsPressed;
		}		
		else if (btnName.equals(TJ_BTN_GET_MORE_LEVELS_NAME)) {
			return (state==TJ_BTN_STATE_NORMAL)? tjBtnGetMorelevels : tjBtnGetMorelevelsPressed;
		}		
		else if (btnName.equals(TJ_BTN_GOLD_ICON_NAME)) {
			return (state==TJ_BTN_STATE_NORMAL)? tjBtnGoldIcon : tjBtnGoldIconPressed;
		}		
		return null;
	}
	
	
	/**
	 * Private, so instances come only from getTapjoyConfigInstance; it overwrites the shared
	 * static Context.
	 */
	private TapjoyConfig(Context ctx) {
		log("TapjoyConfig(Context context)", "Entered", 3);
		currentContext = ctx;
		tapjoyDownloadListener = new DownloadNotification();
	}
	
	/**
	 * For each purchased virtual good whose data-file URL names a directory, parses every plain
	 * file in it with TapjoyVirtualGoodHandler.buildResponse and files the parsed list into
	 * toolsLst or unBloakLevels. This method only appends, so calling it twice adds the same tools
	 * and levels again.
	 */
	public static void initUnBlockLevels() {
		log("initUnBlockLevels()", "Entered", 3);
		ArrayList vgItems = TapjoyVirtualGoods.getTapjoyVirtualGoodsInstance(currentContext).getPurchasedItems(currentContext);
		new TapjoyVirtualGoodHandler();

		
		for(int i=0; i<vgItems.size(); i++) {
			VGStoreItem vgItem = (VGStoreItem)vgItems.get(i);
			if(vgItem != null) {
				String vgItemDirPath = vgItem.getDatafileUrl();
				// There is no directory associated with the item. 
				if(vgItemDirPath==null || vgItemDirPath.equals("")) continue;
				File dir = new File(vgItemDirPath);
				if(!dir.isDirectory()) continue;
				
				
				File[] items = dir.listFiles();
				// Subdirectories are passed over by the isFile check below.
				for(int j=0; j<items.length; j++) {
						// The item is a file: parse it and collect the tools or levels it provides
						File f = items[j];
						if(f.isFile()) {
							try {
								FileInputStream in = new FileInputStream(f);
								ArrayList lst = TapjoyVirtualGoodHandler.buildResponse(in, currentContext);
								// Only the first entry's type decides where the whole list goes;
								// e.g. a list starting with a Tool is added in full to toolsLst,
								// whatever its later entries are.
								Object ob = lst.get(0);
								if(ob instanceof Gold) {
									// Gold is not collected here
									;
								}
								else if(ob instanceof Tool) {
									toolsLst.addAll(lst);
								}
								else if(ob instanceof String) {
									unBloakLevels.addAll(lst);
								}
								in.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
				}
			}
		} // END for loop (i< vgItems.size())
	}
	public static ArrayList getUnBloakLevels() {
		log("getUnBloakLevels()", "Entered", 3);
		return unBloakLevels;
	}
	public void setUnBloakLevels(ArrayList unBloakLevels) {
		log("setUnBloakLevels(ArrayList unBloakLevels)", "Entered", 1);
		TapjoyConfig.unBloakLevels = unBloakLevels;
	}
	public ArrayList getToolsLst() {
		log("getToolsLst()", "Entered", 1);
		return toolsLst;
	}
	public void setToolsLst(ArrayList toolsLst) {
		log("setToolsLst(ArrayList toolsLst)", "Entered", 1);
		TapjoyConfig.toolsLst = toolsLst;
	}
	public TapjoyDownloadListener getTapjoyDownloadListener() {
		log("getTapjoyDownloadListener()", "Entered", 1);
		return tapjoyDownloadListener;
	}
	public void setTapjoyDownloadListener(TapjoyDownloadListener tapjoyDownloadListener) {
		log("setTapjoyDownloadListener(......)", "Entered", 1);
		this.tapjoyDownloadListener = tapjoyDownloadListener;
	}
	
	public static Shop getMShop() {
		log("getMShop()", "Entered", 1);
		return mShop;
	}
	
	public static void setMShop(Shop mShop) {
		log("getMShop()", "Entered", 1);
		TapjoyConfig.mShop = mShop;
	}
	public static Inventory getMInventory() {
		log("getMInventory()", "Entered", 1);
		return mInventory;
	}
	public static void setMInventory(Inventory mInventory) {
		log("setMInventory(Inventory inventory)", "Entered", 1);
		TapjoyConfig.mInventory = mInventory;
	}
	public static GameEngine getMGameEngine() {
		log("getMGameEngine()", "Entered", 1);
		return mGameEngine;
	}
	public static void setMGameEngine(GameEngine mGameEngine) {
		log("setMGameEngine(GameEngine gameEngine)", "Entered", 1);
		TapjoyConfig.mGameEngine = mGameEngine;
	}
	
	/**
	 * commit writes synchronously, so a following getSlideBackMap sees the new value; mode 0 is
	 * MODE_PRIVATE.
	 */
	public static void setSlideBackMap(boolean shouldSlideBackMap) {
		log("setSlideBackMap()", "Entered", 2);
		log("setSlideBackMap()", "shouldSlideBackMap: " + SHOULD_SLIDE_BACK_MAP_SHARED_PREF_NAME, 3);


		SharedPreferences settings = currentContext.getSharedPreferences(SHOULD_SLIDE_BACK_MAP_SHARED_PREF_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
	  	editor.putBoolean(SHOULD_SLIDE_BACK_MAP_SHARED_PREF_NAME, shouldSlideBackMap);
	  	editor.commit();	
	}
	
	/**
	 * Returns true when nothing has been stored yet.
	 */
	public static boolean getSlideBackMap() {
		log("getSlideBackMap()", "Entered", 2);
		log("getSlideBackMap()", "shouldSlideBackMap: " + SHOULD_SLIDE_BACK_MAP_SHARED_PREF_NAME, 3);
		SharedPreferences settings = currentContext.getSharedPreferences(SHOULD_SLIDE_BACK_MAP_SHARED_PREF_NAME, 0);
		return settings.getBoolean(SHOULD_SLIDE_BACK_MAP_SHARED_PREF_NAME, true);		
	}		
	
	/**
	 * Copies the in-memory state Game.smLevelStates[levelID] into preferences, so levelID must be
	 * a valid index into that array.
	 */
	public static void setLevelStatus(int levelID) {
		log("setLevelStatus()", "Entered", 2);
		log("setLevelStatus()", "levelStatus_" + levelID, 3);

		
		SharedPreferences settings = currentContext.getSharedPreferences(LEVEL_STATUS_SHARED_PREF_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
	  	editor.putInt(LEVEL_STATUS_SHARED_PREF_NAME + levelID, Game.smLevelStates[levelID]);
	  	editor.commit();
	}	
	
	/**
	 * Returns -1 when the level was never stored; the stored int is narrowed to byte, so only
	 * values in -128..127 come back unchanged.
	 */
	public static byte getLevelStatus(int levelID) {
		log("getLevelStatus()", "Entered", 2);

		SharedPreferences settings = currentContext.getSharedPreferences(LEVEL_STATUS_SHARED_PREF_NAME, 0);
		log("getLevelStatus()", "levelStatus_" + levelID + " " + settings.getInt("levelStatus_" + levelID, 0), 3);

		return (byte)settings.getInt(LEVEL_STATUS_SHARED_PREF_NAME + levelID, -1);
	}		
	/**
	 * Counts completed (1) and locked (2) levels. Only when all 25 are in one of those two states
	 * and at least one is locked does the lowest-index locked level become 3. E.g. levels 0-9
	 * completed and 10-24 locked makes level 10 state 3; if any level already has state 3, the sum
	 * is below 25 and nothing changes.
	 */
	public static void provideOneUnplayedLevel_If_NoIncompleteLevelExist() {
		log("provideOneUnplayedLevel_If_NoIncompleteLevelExist()", "Entered", 2);
		int unplayedLevelID = -1;
		boolean unplayedLevelIDisSet = false;
		int unplayedLevels = 0;
		int playedLevels = 0;

		
		// Level states: 1 = completed, 2 = locked, 3 = newly available; there are 25 levels
		for(int i=0; i<25; i++) {
			if(Game.smLevelStates[i] == 1) {
				playedLevels++;
			}
			else if(Game.smLevelStates[i] == 2) {
				unplayedLevels++;
				if(!unplayedLevelIDisSet) {
					unplayedLevelID = i;
					unplayedLevelIDisSet = true;
				}
			}
		}
		// We need to provide one more, unplayed level for the player to start playing
		if((playedLevels +unplayedLevels) == 25 && unplayedLevelID >= 0) {
			Game.smLevelStates[unplayedLevelID] = 3;
		}
	}
	
	 /**
	  * Maps the stored width to one of two layouts: exactly 569 returns 569 and any other value
	  * returns 533. E.g. after setScreenWidth(480) this returns 533 while IS_RUNNING_ON_NEXUS is
	  * false.
	  */
	 public static int getScreenWidth() {
		log("getScreenWidth()", "Entered", 2);
		log("getScreenWidth()", "Screen Width: " + screenWidth, 3);
		return ((screenWidth==DROID_SCREEN_WIDTH)?DROID_SCREEN_WIDTH:NEXUS_SCREEN_WIDTH);
	}
	/**
	 * Keeps IS_RUNNING_ON_NEXUS in step with the width, so width changes should go through here
	 * rather than setting the field directly.
	 */
	public static void setScreenWidth(int screenWidth) {
		log("setScreenWidth(int screenWidth)", "Entered", 2);
		log("setScreenWidth(int screenWidth)", "screenWidth: " + screenWidth, 2);
		TapjoyConfig.screenWidth = screenWidth;
		if(TapjoyConfig.screenWidth== NEXUS_SCREEN_WIDTH) {
			IS_RUNNING_ON_NEXUS = true;
		}
		else {
			IS_RUNNING_ON_NEXUS = false;
		}
	}
	/**
	 * Both layout heights are 320, so this returns 320 whatever height was stored.
	 */
	public static int getScreenHight() {
		log("getScreenHight()", "Entered", 2);
		log("getScreenHight()", "Screen Hight: " + screenHight, 3);
		return ((screenHight==DROID_SCREEN_HIGHT)?DROID_SCREEN_HIGHT:NEXUS_SCREEN_HIGHT);
	}
	public static void setScreenHight(int screenHight) {
		log("setScreenHight(int screenHight)", "Entered", 2);
		log("setScreenHight(int screenHight)", "screenHight: " + screenHight, 2);
		TapjoyConfig.screenHight = screenHight;
	}
	/**
	 * method_name becomes the Log.i tag; a message prints only when its level is at least
	 * mTJ_DBG_LVL and debugging is on.
	 */
	public static void log(String method_name, String msg, int TJ_DBG_LVL) {
		if((mTJ_DBG_LVL<=TJ_DBG_LVL) && TapjoyDebuggingIsOn) {
			Log.i(method_name, msg);
		}
	}
}
