/*
 * Runs the in-game store screen, a sideways-scrolling carousel of up to twelve item slots that
 * works either as a paid shop or as a free supply box. initialize reloads sprites, tops up and
 * reads item stock and prices from GameEngine.smLevel, and fills the per-item table mShopItemInfo
 * and the display-order list mAvailableShopItems. Key, pointer and soft-key input move the
 * selection or call buyItem. Screen changes are requested by writing the static smNextShopState
 * and only take effect in logicUpdate, which also animates the carousel and returns 2 once the
 * shop exits. doDraw renders the current state plus two buttons that open external offer and
 * virtual-goods screens, whose grants come back through addVgToShop and addToolsUsingVG.
 */
package com.daltenia.jhkew.fdg;

import android.content.Context;
import android.util.Log;

import com.pelvario.TapjoyButton;
import com.pelvario.common.TapjoyConfig;
import com.pelvario.common.bean.Tool;
import com.pelvario.common.utils.TapjoyConstants;
import com.pelvario.common.utils.TapjoyUtil;
import com.pelvario.offers.TapjoyOffers;
import com.pelvario.virtualgoods.TapjoyVirtualGoods;

import javax.microedition.lcdui.Graphics;

public class Shop {

	/**
	 * One sixteenth of the screen width, used as the left edge of the purchase text box; doubled,
	 * it is also the total side margin in its setSize, so a 480-pixel screen gives x 30 and a box
	 * 420 wide.
	 */
	private static final int MICROACTIONS_TEXTBOX_X = Toolkit
			.getScreenWidth() >> 4;

	/**
	 * Indexes into mMicroTransActionScreenStrings, which initialize allocates with
	 * MICRO_STRINGS_AMOUNT slots.
	 */
	private static final byte MICRO_STRING_PRICE = 0;

	private static final byte MICRO_STRING_REFUND = 1;

	private static final byte MICRO_STRING_CONTENT = 2;

	private static final byte MICRO_STRING_CONFIRM = 3;

	private static final byte MICRO_STRING_PACK_NAME = 4;

	private static final byte MICRO_STRING_PACK_DESCRIPTION = 5;

	private static final byte MICRO_STRINGS_AMOUNT = 6;

	/**
	 * Top of the purchase text box, 55% down the screen.
	 */
	private static final int MICROACTIONS_TEXTBOX_Y = Toolkit
			.getScreenHeight() * 55 / 100;

	/**
	 * Vertical position of the row of booster pack contents on the purchase screen, 35% down the
	 * screen.
	 */
	private static final int MICROACTIONS_ITEM_LIST_Y = Toolkit
			.getScreenHeight() * 35 / 100;

	/**
	 * Item indexes used as the row index in mShopItemInfo and both text id arrays, and as the
	 * sprite slot in mShopItemsGraphics, whose greyed variant sits at index + 12.
	 */
	private static final int TUNNEL_BLAST = 0;

	private static final int MOLE_BLAST = 1;

	private static final int BURROW_CHARGE = 2;

	private static final int TOWER_CHARGE = 3;

	private static final int SUPPORT = 4;

	private static final int UNDERGROUND_SHOP = 5;

	private static final int PROSPECTOR_MAP = 7;

	private static final int DEPTH_MAP = 8;

	public static final int DEPTH_MAP_REVEAL_AREA_SIZE = 4;

	private static final int REST_AND_CHAT = 9;

	private static final int BACKPACK_UPGRADE = 10;

	/**
	 * Static, so shared by every shop instance; doDraw draws the two external buttons only while
	 * it is true, and it is cleared whenever a refusal text box opens.
	 */
	public static boolean showVGButtons = true;

	/**
	 * Reset here to false, with the buttons re-enabled, whenever a normal shop is initialized;
	 * this class never sets it to true.
	 */
	public static boolean isSupplyBox = false; 

	/**
	 * Set when a key event reaches the purchase text box; this class never reads it.
	 */
	public static boolean isGetBoosterPackClicked = false;

	/**
	 * Recomputed at the start of each doDraw from soft key slot 3, and used to push the two
	 * external buttons further apart or closer together.
	 */
	public static boolean IS_PURCHASE_BTN_IN_CENTER = false;

	/**
	 * Last of the twelve item slots; with microtransactions on, setAvailableItems puts it first in
	 * a normal shop.
	 */
	private static final int EXPLOSIVE_BOOSTER_PACK = 11;

	/**
	 * Length of mSprites; the ANIMATION_SHOP_ constants below are its slot indexes.
	 */
	private static final byte ANIMATION_RESOURCE_AMOUNT = 10;

	private static final byte ANIMATION_SHOP_ARROW_LEFT = 0;

	private static final byte ANIMATION_SHOP_ARROW_RIGHT = 1;

	private static final byte ANIMATION_SHOP_ITEM = 2;

	private static final byte ANIMATION_SHOP_ITEM_BOUGHT = 3;

	private static final byte ANIMATION_SHOP_NUMBER_BGR = 4;

	private static final byte ANIMATION_SHOP_SELECTION_SPOT = 5;

	private static final byte ANIMATION_SHOP_HEADER_LEFT = 6;

	private static final byte ANIMATION_SHOP_HEADER_TILE = 7;

	private static final byte ANIMATION_SHOP_HEADER_RIGHT = 8;

	private static final byte ANIMATION_SHOP_NETWORK_CONNECTION = 9;

	//shop states
	public static final byte SHOP_STATE_LIST = 0;

	public static final byte SHOP_STATE_MINE_UPGRADE = 1;

	public static final byte SHOP_STATE_MINE_AUTO_UPGRADE = 2;

	public static final byte SHOP_STATE_EXIT_SHOP = 3;

	/**
	 * Waiting state: logicUpdate counts 2000 ms, then marks the connection as created and moves on
	 * to the purchase screen.
	 */
	public static final byte SHOP_STATE_GETTING_NETWORK_CONNECTION = 4;

	public static final byte SHOP_STATE_MICROTRANSACTION_PURCHASE = 5;

	/**
	 * Static gate for booster pack purchases; buyItem, buyMicrotransactionItems and completeOffers
	 * fall back to an info screen while it is false.
	 */
	private static boolean smNetworkConnectionCreated;

	/**
	 * Milliseconds spent in the waiting state; both static methods below reset it.
	 */
	private static int smGettingNetworkConnectionTimer;

	//shop types
	public static final int SHOP_TYPE_SHOP = 0;

	public static final int SHOP_TYPE_SUPPLY = 1;

	/**
	 * Sentinel filling mAvailableShopItems after the last listed item; a value of -1 in slot 0
	 * means the shop is empty.
	 */
	private static final byte NO_MORE_ITEMS = -1;

	//item movement
	private static final int ITEM_MOVEMENT_TIME = 200;

	/**
	 * Horizontal distance between neighbouring items, 26% of the screen width, e.g. 124 pixels on
	 * a 480-pixel screen.
	 */
	private static final int ITEM_MOVEMENT_SPACE = Toolkit
			.getScreenWidth() * 26 / 100;

	//item info array cell seperations
	private static final int ITEM_INFO_CELLS = 3;

	private static final int ITEM_INFO_CELL_PRICE = 0;

	private static final int ITEM_INFO_CELL_AMOUNT = 1;

	private static final int ITEM_INFO_CELL_TYPE = 2;

	//item types
	private static final int ITEM_TYPE_INVENTORY = 0;

	private static final int ITEM_TYPE_SET_TO_MINE_MANUALLY = 1;

	private static final int ITEM_TYPE_SET_TO_MINE_AUTOMATICALLY = 2;

	private static final int ITEM_TYPE_RUMOR = 3;

	private static final int ITEM_TYPE_BACKPACK = 4;

	private static final int ITEM_TYPE_FINISH_MINE = 5;

	private static final int ITEM_TYPE_MICROTRANSACTION = 6;

	//misc
	private static final int INSERT_MAP_DURATION = 1000;

	//static variables

	private static byte smNextShopState;

	/**
	 * Units added to a level's shop stock for each granted tool.
	 */
	private static int ITEM_AMOUNT=5;
	//private fields
	private GameEngine mGameEngine;

	private Inventory mInventory;

	private TextBoxes mTextBox;
	/**
	 * Pointer x at press time; drag movement is measured from it.
	 */
	private int mDraggerX;

	private TapjoyButton showOffersBtn;

	private TapjoyButton showMoreVG;

	/**
	 * Current state; updateTextBox sets it to -1 for one frame so that logicUpdate sees a change
	 * and rebuilds the soft keys.
	 */
	private byte mShopState;

	private int mShopType;

	/**
	 * Local copy of the player's money, lowered on each shop purchase and read back through
	 * getMoney.
	 */
	private int mMoney;

	/**
	 * Pixels the carousel still has to travel for the current step; drag handling makes it
	 * non-negative and puts the direction in the timer's sign.
	 */
	private int mItemMovementDistance;

	private int mNextSelectedCounter;

	/**
	 * Counts from plus or minus ITEM_MOVEMENT_TIME toward 0; positive after moving right, negative
	 * after moving left, 0 when idle.
	 */
	private int mItemMovementTimer;

	/**
	 * Remaining ms of the right and left arrow animations started by a move.
	 */
	private int mUpdateRightArrowGraphicsTimer;

	private int mUpdateLeftArrowGraphicsTimer;

	/**
	 * Index of the last bought non-inventory item, or -1 for none; exposed through getBoughtItem.
	 */
	private int mInsertMapItem;

	private int mInsertMapItemTimer;

	/**
	 * While true the bought animation plays and drawShopObject hides the selected item's icon.
	 */
	private boolean mUpdateBuyingAnimation;

	/**
	 * One-shot flag read and cleared by isItemBought.
	 */
	private boolean mItemBought;

	//items in the shop
	private SpriteObject[] mShopItemsGraphics;

	/**
	 * Text ids of each item's name and info, indexed by item index.
	 */
	private int[] mItemNameTextIdArray = new int[12];

	private int[] mItemInfoTextIdArray = new int[12];

	/**
	 * Twelve rows, one per item index, with price, amount and type cells; amount -1 marks an item
	 * that is listed but sold out.
	 */
	private int[][] mShopItemInfo; // price, amount, type

	/**
	 * Item indexes in carousel order, padded with NO_MORE_ITEMS.
	 */
	private int[] mAvailableShopItems;

	/**
	 * Percentage added to every price in initialize; its sign also picks the greeting text.
	 */
	private int mSalePercentage;

	private String mSelectedItemName;

	/**
	 * Owned-count label per item index, built as a text plus ":" plus the count.
	 */
	private String[] mInventoryString;

	private String mMineUpgradeString;

	//sprites
	private SpriteObject mSprites[];

	private SpriteObject mShopBackground;

	private SpriteObject mSupplyBoxDarkGraphic;

	/**
	 * Purchase text box, built on first entry to the purchase state and released on exit.
	 */
	private MenuObject mMicroTextBox;

	//selection
	private int mHighestAvailableItemIndex;

	private int mSelectedAvailableItemIndex;

	/**
	 * Y of the selected item, recorded by doDraw while the carousel is idle and used to hit-test
	 * taps.
	 */
	private int mSelectedItemY;

	private MenusTextField mTextField;

	private MenusScrollingTextbox mSelectedItemInfo;

	//dragging variables
	private boolean mKeyPressed;

	private boolean mDragShop;

	/**
	 * Carousel offset in fixed point with 7 fractional bits; a 124-pixel offset is stored as 124
	 * << 7 = 15872.
	 */
	private int mShopViewFPX;

	private int mShopViewDragStartX;

	//leaving supplybox
	private int mLeaveSupplyBoxTimer;

	//microtransaction info
	private String[] mMicroTransActionScreenStrings;

	private SpriteObject mMicrotransactionPriceTag;

	/**
	 * Set when the booster pack is bought; once the bought animation ends, logicUpdate switches to
	 * the purchase screen.
	 */
	private boolean mMicrotransactionItemPurchaseMovement;

	/**
	 * Next free slot in mAvailableShopItems while setAvailableItems is building the list.
	 */
	private int mAvailableItemCounter;

	/**
	 * Suppresses drawing and sprite animation while initialize runs and after the shop exits.
	 */
	private boolean mNoScreenDraw;

	/**
	 * Index into Game.smRumorStrings, cycled by getRumorText.
	 */
	private int mRumorCounter;

	/**
	 * Cached result of TapjoyConfig.getTJCConfig, fetched lazily in doDraw.
	 */
	TapjoyConfig mTJObj=null;
	/**
	 * Default button positions; doDraw only ever moves the x coordinates away from these.
	 */
	private int showMoreVGXDefault = 370;
	private int showMoreVGYDefault = 283;
	private int showMoreVGX = showMoreVGXDefault;
	private int showMoreVGY = showMoreVGYDefault;
	private int showOffersBtnXDefault = 67;  
	private int showOffersBtnYDefault = 283;  
	private int showOffersBtnX = showOffersBtnXDefault;
	private int showOffersBtnY = showOffersBtnYDefault;

	private TapjoyUtil tapjoyUtil;

	//constructor
	public Shop(){
		// Both tables are sized for the twelve item indexes before loadResources runs.
		mShopItemInfo = new int[12][ITEM_INFO_CELLS];
		mAvailableShopItems = new int[12];
		this.loadResources();
		mRumorCounter = 0;
	}
	



	//setters and getters
	public void setSales(int salePercentage) {
		// Only takes effect in the next initialize, which raises each price by price * percentage
		// / 100.
		mSalePercentage = salePercentage;
	}

	// public methods

	public void initialize(int shopType, int money, int levelNumber,
			Inventory inventory, GameEngine gameEngine, boolean showInitTextBox) {
		Log.i("CGR1", "Value of isSupplyBox" + isSupplyBox); 
		// Starts with no bought item.
		mInsertMapItem = -1;
		mShopType = shopType;
		// Keeps doDraw and the sprite animations off while the fields below are rebuilt; cleared
		// again once the selection is set up.
		mNoScreenDraw = true;
		mShopViewFPX = 0;
		// Sprites are loaded again because the exit state in logicUpdate sets the sprite
		// references to null.
		this.loadResources();

		mMoney = money;
		mInventory = inventory;
		mGameEngine = gameEngine;
		// Buttons are recreated on each visit at their current x; doDraw adjusts x again every
		// frame.
		showOffersBtn =  new TapjoyButton(showOffersBtnX, showOffersBtnY,
				"GET_MORE_GOLD_BTN");
		showMoreVG = new TapjoyButton(showMoreVGX, showMoreVGY,
				"GET_MORE_TOOLS_BTN");
		mItemMovementDistance = 0;
		// Must run before setAvailableItems so that stock it writes into the level is read when
		// the list is built; the amount cells it checks still hold what the previous build left,
		// and are all 0 on the first visit.
		this.importVgItems();
		this.setAvailableItems(levelNumber);
		mShopState = SHOP_STATE_LIST;
		smNextShopState = mShopState;
		mKeyPressed = false;
		mDragShop = false;
		// Opening a normal shop clears the supply-box flag and shows the buttons again.
		if (mShopType == SHOP_TYPE_SHOP) {
			if(isSupplyBox) {
				isSupplyBox = false;
				showVGButtons = true;   
			}
		}

		// Integer arithmetic on all twelve rows: a price of 250 becomes 300 at 20 and 200 at -20.
		if (mSalePercentage != 0) {
			for (int i = 0; i < 12; i++) {
				mShopItemInfo[i][ITEM_INFO_CELL_PRICE] += mShopItemInfo[i][ITEM_INFO_CELL_PRICE]
						* mSalePercentage / 100;
			}
		}

		// Each visit starts with the first slot selected and no name shown.
		mSelectedAvailableItemIndex = 0;
		mNextSelectedCounter = 0;
		mSelectedItemName = "";
		// Info area is placed 1/8 of the width from the left and 71% down, 4/5 of the width wide
		// and 15% of the height tall.
		mSelectedItemInfo = new MenusScrollingTextbox();
		mSelectedItemInfo.setScrollingIcon(new SpriteObject(
				DavinciUtilities.loadAnimation(851976)));
		mSelectedItemInfo.setScrollingBar(new SpriteObject(DavinciUtilities
				.loadAnimation(917566)));
		mSelectedItemInfo.setX(Toolkit.getScreenWidth() / 8);
		mSelectedItemInfo.setY(Toolkit.getScreenHeight() * 71 / 100);
		mSelectedItemInfo.setWidth(Toolkit.getScreenWidth()
				- Toolkit.getScreenWidth() / 5);
		mSelectedItemInfo.setHeight(Toolkit.getScreenHeight() * 15 / 100);
		mSelectedItemInfo.setMargin(13);

		// With an empty list slot 0 is the sentinel, so the name stays empty and no info text is
		// built.
		if (mAvailableShopItems[mSelectedAvailableItemIndex] != NO_MORE_ITEMS) {

			mSelectedItemName = Toolkit
					.getText(mItemNameTextIdArray[mAvailableShopItems[mSelectedAvailableItemIndex]]);
			this.setShopItemSelectedItemInfo(mAvailableShopItems[mSelectedAvailableItemIndex]);
		}

		this.setBoughtItem(-1);
		mNoScreenDraw = false;
		// The greeting depends only on the sign of the sale percentage and appears only in a
		// normal shop when the caller asks for it.
		if (mShopType == SHOP_TYPE_SHOP && showInitTextBox) {
			if (mSalePercentage < 0) {
				GameEngine.setGameInfoText(Toolkit
						.getText(163));
			} else if (mSalePercentage > 0) {
				GameEngine.setGameInfoText(Toolkit
						.getText(162));
			}
		}

		// Zero means the supply box is not counting down to leave.
		if (mShopType == SHOP_TYPE_SUPPLY) {
			mLeaveSupplyBoxTimer = 0;
		}

		if (Game.smUseMicrotransactions) {
			mMicrotransactionItemPurchaseMovement = false;
			mMicroTransActionScreenStrings = new String[MICRO_STRINGS_AMOUNT];

			// The price line is the money text for 0, then text 454, then the digits 99, inserted
			// as the parameter of text 450.
			String microtransactionPrice = Utils.getMoneyToString(0);
			microtransactionPrice = new StringBuilder(microtransactionPrice)
			.append(Toolkit.getText(454)).toString();
			microtransactionPrice = new StringBuilder(microtransactionPrice)
			.append(99)
			.toString();

			String[] tempStringArray = { microtransactionPrice };
			mMicroTransActionScreenStrings[MICRO_STRING_PRICE] = Toolkit
			.replaceParameters(Toolkit
					.getText(450),
					tempStringArray);
			mMicroTransActionScreenStrings[MICRO_STRING_REFUND] = Toolkit
			.getText(445);
			mMicroTransActionScreenStrings[MICRO_STRING_CONTENT] = Toolkit
			.getText(449);
			mMicroTransActionScreenStrings[MICRO_STRING_CONFIRM] = Toolkit
			.getText(446);
			mMicroTransActionScreenStrings[MICRO_STRING_PACK_NAME] = Toolkit
			.getText(447);
			mMicroTransActionScreenStrings[MICRO_STRING_PACK_DESCRIPTION] = Toolkit
			.getText(448);
		}
	}

	/**
	 * Adds ITEM_AMOUNT units of a granted tool to the level's shop stock: an amount of -1 becomes
	 * 5 and any other becomes itself plus 5, so 3 becomes 8. Backpack and booster pack are instead
	 * written straight into this shop's rows. The carousel list is not rebuilt here, and the label
	 * refresh at the end relies on initialize having allocated mInventoryString and set
	 * mInventory.
	 */
	public void addVgToShop(int toolIndex) {
		TapjoyConfig.log("Shop.addVgToShop", "addVgToShop & ToolIndex= "
				+ toolIndex, Log.INFO);
		switch (toolIndex) {
		case TUNNEL_BLAST:
			if (GameEngine.smLevel.getShopTunnelBlastAmount() != -1) {
				GameEngine.smLevel.setShopTunnelBlastAmount(ITEM_AMOUNT +GameEngine.smLevel.getShopTunnelBlastAmount());          
			} else {  
				GameEngine.smLevel.setShopTunnelBlastAmount(ITEM_AMOUNT);          
			}
			break;
		case MOLE_BLAST:
			if (GameEngine.smLevel.getShopMoleBlastAmount() != -1) {
				GameEngine.smLevel.setShopMoleBlastAmount(ITEM_AMOUNT +GameEngine.smLevel.getShopMoleBlastAmount());          
			} else {  
				GameEngine.smLevel.setShopMoleBlastAmount(ITEM_AMOUNT);          
			}
			break;
		case BURROW_CHARGE:
			if (GameEngine.smLevel.getShopBurrowChargeAmount() != -1) {
				GameEngine.smLevel.setShopBurrowChargeAmount(ITEM_AMOUNT +GameEngine.smLevel.getShopBurrowChargeAmount());          
			} else {  
				GameEngine.smLevel.setShopBurrowChargeAmount(ITEM_AMOUNT);          
			}
			break;
		case TOWER_CHARGE:
			if (GameEngine.smLevel.getShopTowerChargeAmount() != -1) {
				GameEngine.smLevel.setShopTowerChargeAmount(ITEM_AMOUNT +GameEngine.smLevel.getShopTowerChargeAmount());          
			} else {  
				GameEngine.smLevel.setShopTowerChargeAmount(ITEM_AMOUNT);          
			}
			break;
		case SUPPORT:
			if (GameEngine.smLevel.getShopSupportAmount() != -1) {
				GameEngine.smLevel.setShopSupportAmount(ITEM_AMOUNT +GameEngine.smLevel.getShopSupportAmount());          
			} else {  
				GameEngine.smLevel.setShopSupportAmount(ITEM_AMOUNT);          
			}
			break;
		case UNDERGROUND_SHOP:
		{ 
			// An underground shop with no price set is given 5000 before its stock changes.
			int underGroundShopPrice = GameEngine.smLevel.getShopInsideShopPrice();	           		
			if(underGroundShopPrice <= 0){
				GameEngine.smLevel.setShopInsideShopPrice(5000);
			}

			if (GameEngine.smLevel.getShopInsideShopAmount() != -1) {
				GameEngine.smLevel.setShopInsideShopAmount(ITEM_AMOUNT +GameEngine.smLevel.getShopInsideShopAmount());          
			} else { 

				GameEngine.smLevel.setShopInsideShopAmount(ITEM_AMOUNT);          
			}
		}
		break;
		case PROSPECTOR_MAP:
			if (GameEngine.smLevel.getShopProspectorMapAmount() != -1) {
				GameEngine.smLevel.setShopProspectorMapAmount(ITEM_AMOUNT +GameEngine.smLevel.getShopProspectorMapAmount());          
			} else {  
				GameEngine.smLevel.setShopProspectorMapAmount(ITEM_AMOUNT);          
			}
			break;
		case DEPTH_MAP:
			if (GameEngine.smLevel.getShopDepthMapAmount() != -1) {
				GameEngine.smLevel.setShopDepthMapAmount(ITEM_AMOUNT +GameEngine.smLevel.getShopDepthMapAmount());          
			} else {  
				GameEngine.smLevel.setShopDepthMapAmount(ITEM_AMOUNT);          
			}
			break;		
		case REST_AND_CHAT:
			if (GameEngine.smLevel.getShopRumorAmount() != -1) {
				GameEngine.smLevel.setShopRumorAmount(ITEM_AMOUNT +GameEngine.smLevel.getShopRumorAmount());          
			} else {  
				GameEngine.smLevel.setShopRumorAmount(ITEM_AMOUNT);          
			}
			break;
		case BACKPACK_UPGRADE:
		{ 
			// The backpack row always describes the current backpack type's entry in the Tuner
			// tables.
			int typeOfBackpackInShop = GameEngine.smBackpackType;
			setItemToShop(BACKPACK_UPGRADE, 1, 0,
					Tuner.BACKPACK_PRICE[typeOfBackpackInShop],
					Tuner.BACKPACK_TIDS_NAME[typeOfBackpackInShop],
					Tuner.BACKPACK_TIDS_INFO[typeOfBackpackInShop],
					ITEM_TYPE_BACKPACK);
		}
		break;
		case EXPLOSIVE_BOOSTER_PACK:
			setItemToShop(
					EXPLOSIVE_BOOSTER_PACK,
					0,
					0,
					0,
					447,
					448,
					ITEM_TYPE_INVENTORY); 
			break;    
		}

		// refresh the inventory label
		if(mShopItemInfo[toolIndex][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_INVENTORY){
			mInventoryString[toolIndex] = new StringBuilder(Toolkit.getText(53))
			.append(":")
			.append(mInventory.getItemAmount(toolIndex)+Game.smInventoryObjects[toolIndex+9])
			.toString();
		}		
	}

	/**
	 * For each granted tool in TapjoyConfig.toolsLst whose amount cell here is zero or below, sets
	 * the level's stock for that tool to ITEM_AMOUNT if the level also holds zero or below; larger
	 * stocks are left alone. Any exception for one tool is swallowed so the loop goes on with the
	 * next.
	 */
	public void importVgItems() {   
		TapjoyConfig.log("Shop.importVgItems", "importVgItems",
				Log.INFO);

		int i;
		Tool tool = null;

		for (i = 0; i < TapjoyConfig.toolsLst.size(); i++) {  
			try{
				Log.i("CGR1", "Tool list has elements");
				tool = new Tool();
				tool = (Tool) TapjoyConfig.toolsLst.get(i);
				int toolIndex = tool.getToolIndex();
				tool.getQuantity(); 
				Log.i("CGR1", "adding ");

				// Only tools this shop currently shows as empty or unlisted are topped up.
				if(mShopItemInfo[toolIndex][ITEM_INFO_CELL_AMOUNT] <= 0){

					switch (toolIndex) {   
					case TUNNEL_BLAST:
						if (GameEngine.smLevel.getShopTunnelBlastAmount() <= 0) {         
							GameEngine.smLevel.setShopTunnelBlastAmount(ITEM_AMOUNT);            
						}
						break;
					case MOLE_BLAST:
						if (GameEngine.smLevel.getShopMoleBlastAmount() <= 0) {         
							GameEngine.smLevel.setShopMoleBlastAmount(ITEM_AMOUNT);            
						}
						break;
					case BURROW_CHARGE:
						if (GameEngine.smLevel.getShopBurrowChargeAmount() <= 0) {         
							GameEngine.smLevel.setShopBurrowChargeAmount(ITEM_AMOUNT);            
						}
						break;
					case TOWER_CHARGE:
						if (GameEngine.smLevel.getShopTowerChargeAmount() <= 0) {         
							GameEngine.smLevel.setShopTowerChargeAmount(ITEM_AMOUNT);            
						}
						break;
					case SUPPORT:
						if (GameEngine.smLevel.getShopSupportAmount() <= 0) {         
							GameEngine.smLevel.setShopSupportAmount(ITEM_AMOUNT);            
						}
						break;
					case UNDERGROUND_SHOP:
						if (GameEngine.smLevel.getShopInsideShopAmount() <= 0) {        
							GameEngine.smLevel.setShopInsideShopAmount(ITEM_AMOUNT);            
						}
						break;
					case PROSPECTOR_MAP:
						if (GameEngine.smLevel.getShopProspectorMapAmount() <= 0) {        
							GameEngine.smLevel.setShopProspectorMapAmount(ITEM_AMOUNT);            
						}
						break;

					case DEPTH_MAP:     
						if (GameEngine.smLevel.getShopDepthMapAmount() <= 0) {
							GameEngine.smLevel.setShopDepthMapAmount(ITEM_AMOUNT);          
						}                   
						break;    
					case REST_AND_CHAT:
						if (GameEngine.smLevel.getShopRumorAmount() <= 0) {         
							GameEngine.smLevel.setShopRumorAmount(ITEM_AMOUNT);            
						}   
						break;
					case BACKPACK_UPGRADE:
					{ 
						int typeOfBackpackInShop = GameEngine.smBackpackType;
						setItemToShop(BACKPACK_UPGRADE, 1, 0,
								Tuner.BACKPACK_PRICE[typeOfBackpackInShop],
								Tuner.BACKPACK_TIDS_NAME[typeOfBackpackInShop],
								Tuner.BACKPACK_TIDS_INFO[typeOfBackpackInShop],
								ITEM_TYPE_BACKPACK);
					}
					break;
					case EXPLOSIVE_BOOSTER_PACK:
						setItemToShop(
								EXPLOSIVE_BOOSTER_PACK,
								0,
								0,
								0,
								447,
								448,
								ITEM_TYPE_INVENTORY);                   
						break;    
					}

					// refresh the inventory label
					if(mShopItemInfo[toolIndex][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_INVENTORY){
						mInventoryString[toolIndex] = new StringBuilder(Toolkit.getText(53))
						.append(":")
						.append(Game.smInventoryObjects[toolIndex+9]+ITEM_AMOUNT)
						.toString();
					}
				}
			}
			catch(Exception ex){

			}
		}
	}

	/**
	 * Rebuilds the carousel from the level in a fixed order: booster pack with microtransactions
	 * on in a normal shop, then tunnel blast, mole blast, burrow charge, tower charge, support,
	 * depth map, prospector map, rumor, backpack and underground shop. Any price of zero or below
	 * is first replaced in the level by its default from TapjoyConstants.toolsPriceArray, and
	 * setItemToShop decides which items are actually listed.
	 */
	public void setAvailableItems(int levelNumber) {
		mInventoryString = new String[12];	    
		mAvailableItemCounter = 0; 
		byte i;
		// Every slot becomes the sentinel so that leftovers from a previous build never show.
		for (i = 0; i < mAvailableShopItems.length; i++) {
			mAvailableShopItems[i] = NO_MORE_ITEMS;
		}
		if(mShopType == SHOP_TYPE_SHOP){
			if (Game.smUseMicrotransactions )
				this.setItemToShop(EXPLOSIVE_BOOSTER_PACK, 0, 0, 0,
						447,
						448,
						ITEM_TYPE_INVENTORY);	
		}



		//tunnel blast    
		int tunnelBlastPrice = GameEngine.smLevel.getShopTunnelBlastPrice();
		if(tunnelBlastPrice <= 0){
			GameEngine.smLevel.setShopTunnelBlastPrice(TapjoyConstants.toolsPriceArray[TUNNEL_BLAST]);
		}
		this.setItemToShop(TUNNEL_BLAST,
				GameEngine.smLevel.getShopTunnelBlastAmount(),
				GameEngine.smLevel.getSupplyTunnelBlastAmount(),
				GameEngine.smLevel.getShopTunnelBlastPrice(),
				123,
				132, ITEM_TYPE_INVENTORY);

		//mole blast 
		int molePrice = GameEngine.smLevel.getShopMoleBlastPrice();
		if(molePrice <= 0){
			GameEngine.smLevel.setShopMoleBlastPrice(TapjoyConstants.toolsPriceArray[MOLE_BLAST]);
		}
		this.setItemToShop(MOLE_BLAST, GameEngine.smLevel
				.getShopMoleBlastAmount(), GameEngine.smLevel
				.getSupplyMoleBlastAmount(), GameEngine.smLevel
				.getShopMoleBlastPrice(), 124,
				133, ITEM_TYPE_INVENTORY);

		//burrow charge 
		int burrowChargePrice = GameEngine.smLevel.getShopBurrowChargePrice(); 
		if(burrowChargePrice <= 0){
			GameEngine.smLevel.setShopBurrowChargePrice(TapjoyConstants.toolsPriceArray[BURROW_CHARGE]);
		}
		this.setItemToShop(
				BURROW_CHARGE,
				GameEngine.smLevel.getShopBurrowChargeAmount(),
				GameEngine.smLevel.getSupplyBurrowChargeAmount(),
				GameEngine.smLevel.getShopBurrowChargePrice(),
				125,
				134, ITEM_TYPE_INVENTORY);

		//tower charge      
		int towerChargePrice = GameEngine.smLevel.getShopTowerChargePrice();	           		
		if(towerChargePrice <= 0){
			GameEngine.smLevel.setShopTowerChargePrice(TapjoyConstants.toolsPriceArray[TOWER_CHARGE]);
		}
		this.setItemToShop(TOWER_CHARGE,
				GameEngine.smLevel.getShopTowerChargeAmount(),
				GameEngine.smLevel.getSupplyTowerChargeAmount(),
				GameEngine.smLevel.getShopTowerChargePrice(),
				126,
				135, ITEM_TYPE_INVENTORY);

		//support
		int supportPrice = GameEngine.smLevel.getShopSupportPrice();
		if(supportPrice <= 0){
			GameEngine.smLevel.setShopSupportPrice(TapjoyConstants.toolsPriceArray[SUPPORT]);
		}
		this.setItemToShop(SUPPORT, GameEngine.smLevel.getShopSupportAmount(),
				GameEngine.smLevel.getSupplySupportAmount(),
				GameEngine.smLevel.getShopSupportPrice(),
				128,
				137, ITEM_TYPE_INVENTORY);

		//depth map   
		int depthMapPrice = GameEngine.smLevel.getShopDepthMapPrice();
		if(depthMapPrice <= 0){
			GameEngine.smLevel.setShopDepthMapPrice(TapjoyConstants.toolsPriceArray[DEPTH_MAP]);
		}
		this.setItemToShop(DEPTH_MAP,
				GameEngine.smLevel.getShopDepthMapAmount(),
				GameEngine.smLevel.getSupplyDepthMapAmount(),
				GameEngine.smLevel.getShopDepthMapPrice(),
				129,
				138, ITEM_TYPE_INVENTORY);

		//prospector map  	   
		int prospectorMapPrice = GameEngine.smLevel.getShopProspectorMapPrice();          
		if(prospectorMapPrice <= 0){
			GameEngine.smLevel.setShopProspectorMapPrice(TapjoyConstants.toolsPriceArray[PROSPECTOR_MAP]);
		}
		this.setItemToShop(PROSPECTOR_MAP, GameEngine.smLevel
				.getShopProspectorMapAmount(), GameEngine.smLevel
				.getSupplyProspectorMapAmount(), GameEngine.smLevel
				.getShopProspectorMapPrice(),
				127,
				136,
				ITEM_TYPE_INVENTORY);

		//rumor  
		int rumorPrice = GameEngine.smLevel.getShopRumorPrice();
		if(rumorPrice <= 0){
			GameEngine.smLevel.setShopRumorPrice(TapjoyConstants.toolsPriceArray[REST_AND_CHAT]);
		}
		this.setItemToShop(REST_AND_CHAT, GameEngine.smLevel
				.getShopRumorAmount(), GameEngine.smLevel
				.getSupplyRumorAmount(), GameEngine.smLevel.getShopRumorPrice(),
				130,
				139, ITEM_TYPE_RUMOR);

		//backpack upgrade
		int typeOfBackpackInShop = GameEngine.smBackpackType;

		// The backpack appears only in a normal shop, only while its type still has a Tuner entry,
		// only from its apparition level on and only below level 25.
		if (mShopType == SHOP_TYPE_SHOP
				&& typeOfBackpackInShop < Tuner.BACKPACK_PRICE.length
				&& Tuner.BACKPACK_LEVEL_APPARITION[typeOfBackpackInShop] <= levelNumber
				&& levelNumber < 25) {
			this.setItemToShop(BACKPACK_UPGRADE, 1, 0,
					Tuner.BACKPACK_PRICE[typeOfBackpackInShop],
					Tuner.BACKPACK_TIDS_NAME[typeOfBackpackInShop],
					Tuner.BACKPACK_TIDS_INFO[typeOfBackpackInShop],
					ITEM_TYPE_BACKPACK);
		}

		//underground shop
		int underGroundShopPrice = GameEngine.smLevel.getShopInsideShopPrice();	           		
		if(underGroundShopPrice <= 0){
			GameEngine.smLevel.setShopInsideShopPrice(TapjoyConstants.toolsPriceArray[UNDERGROUND_SHOP]);
		}
		// The underground shop has no supply-box amount, so it is never listed in a supply box.
		this.setItemToShop(UNDERGROUND_SHOP,
				GameEngine.smLevel.getShopInsideShopAmount(), 0,
				GameEngine.smLevel.getShopInsideShopPrice(),
				131,
				143,
				ITEM_TYPE_INVENTORY);


		// Sets the highest index to one before the first sentinel, so an empty list gives -1 and
		// three items give 2; it also builds the labels of the listed inventory items.
		for (i = 0; i < 12; i++) {
			if (mAvailableShopItems[i] == NO_MORE_ITEMS) {
				mHighestAvailableItemIndex = i - 1;
				break;
			} else if (Game.smUseMicrotransactions && i == 11)
				mInventoryString[mAvailableShopItems[i]] = "";
			else if (mShopItemInfo[mAvailableShopItems[i]][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_INVENTORY) {

				mInventoryString[mAvailableShopItems[i]] = new StringBuilder(
						Toolkit.getText(53))
				.append(":")
				.append(mInventory.getItemAmount(mAvailableShopItems[i])
						+ Game.smInventoryObjects[mAvailableShopItems[i] + 9])
						.toString();
			}
		}

	}

	/**
	 * Listing rule: the amount comes from the shop or supply-box argument depending on the shop
	 * type. With microtransactions on, the booster pack is always listed with amount 0 and the
	 * microtransaction type, whatever cellType says. Any other item is listed only for an amount
	 * above 0 or exactly -1, and -1 is stored as 0 so the item shows as sold out. Amount 0 leaves
	 * the item out, and its row keeps the previous values.
	 */
	private void setItemToShop(int itemIndex, int shopAmount,
			int supplyBoxAmount, int price, int nameTextId, int infoTextId,
			int cellType) {
		mItemBought = false;
		//set amount
		if (mShopType == SHOP_TYPE_SHOP) {
			mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] = shopAmount;
		} else {
			mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] = supplyBoxAmount;
		}
		//add item
		if (Game.smUseMicrotransactions && itemIndex == EXPLOSIVE_BOOSTER_PACK) {
			mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] = 0; // number of available containers 
			mItemNameTextIdArray[itemIndex] = nameTextId;
			mItemInfoTextIdArray[itemIndex] = infoTextId;
			mShopItemInfo[itemIndex][ITEM_INFO_CELL_PRICE] = price;
			mShopItemInfo[itemIndex][ITEM_INFO_CELL_TYPE] = ITEM_TYPE_MICROTRANSACTION;
			mAvailableShopItems[mAvailableItemCounter] = itemIndex;
			mAvailableItemCounter++;
		} else if (mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] > 0
				|| mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] == -1) {
			if (mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] == -1) {
				mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] = 0;
			}
			mItemNameTextIdArray[itemIndex] = nameTextId;
			mItemInfoTextIdArray[itemIndex] = infoTextId;
			mShopItemInfo[itemIndex][ITEM_INFO_CELL_PRICE] = price;
			mShopItemInfo[itemIndex][ITEM_INFO_CELL_TYPE] = cellType;
			mAvailableShopItems[mAvailableItemCounter] = itemIndex;
			mAvailableItemCounter++;
		}
	}

	/**
	 * Loads all shop sprites by resource id into the fixed slots used by doDraw and
	 * drawShopObject.
	 */
	private void loadResources() {
		mSprites = new SpriteObject[ANIMATION_RESOURCE_AMOUNT];
		mSprites[ANIMATION_SHOP_ARROW_LEFT] = ResourceManager
		.getAnimation(589895);
		mSprites[ANIMATION_SHOP_ARROW_RIGHT] = ResourceManager
		.getAnimation(589896);
		mSprites[ANIMATION_SHOP_ITEM] = ResourceManager
		.getAnimation(589897);
		mSprites[ANIMATION_SHOP_ITEM_BOUGHT] = ResourceManager
		.getAnimation(589898);
		mSprites[ANIMATION_SHOP_ITEM_BOUGHT].setAnimation(0, 1, false);
		mSprites[ANIMATION_SHOP_NUMBER_BGR] = ResourceManager
		.getAnimation(589899);
		mSprites[ANIMATION_SHOP_SELECTION_SPOT] = ResourceManager
		.getAnimation(589900);
		mSprites[ANIMATION_SHOP_HEADER_LEFT] = ResourceManager
		.getAnimation(589901);
		mSprites[ANIMATION_SHOP_HEADER_TILE] = ResourceManager
		.getAnimation(589902);
		mSprites[ANIMATION_SHOP_HEADER_RIGHT] = ResourceManager
		.getAnimation(589903);
		mSprites[ANIMATION_SHOP_NETWORK_CONNECTION] = ResourceManager
		.getAnimation(1048597);
		mShopBackground = ResourceManager
		.getAnimation(655374);
		mSupplyBoxDarkGraphic = ResourceManager
		.getAnimation(589904);

		// The greyed icon of item n is at slot n + 12.
		mShopItemsGraphics = new SpriteObject[24];
		mShopItemsGraphics[0] = ResourceManager
		.getAnimation(589905);
		mShopItemsGraphics[1] = ResourceManager
		.getAnimation(589906);
		mShopItemsGraphics[2] = ResourceManager
		.getAnimation(589907);
		mShopItemsGraphics[3] = ResourceManager
		.getAnimation(589908);
		mShopItemsGraphics[4] = ResourceManager
		.getAnimation(589909);
		mShopItemsGraphics[5] = ResourceManager
		.getAnimation(589910);
		mShopItemsGraphics[6] = ResourceManager
		.getAnimation(589911);
		mShopItemsGraphics[7] = ResourceManager
		.getAnimation(589912);
		mShopItemsGraphics[8] = ResourceManager
		.getAnimation(589913);
		mShopItemsGraphics[9] = ResourceManager
		.getAnimation(589914);
		mShopItemsGraphics[10] = ResourceManager
		.getAnimation(589915);
		mShopItemsGraphics[12] = ResourceManager
		.getAnimation(589923);
		mShopItemsGraphics[13] = ResourceManager
		.getAnimation(589924);
		mShopItemsGraphics[14] = ResourceManager
		.getAnimation(589925);
		mShopItemsGraphics[15] = ResourceManager
		.getAnimation(589926);
		mShopItemsGraphics[16] = ResourceManager
		.getAnimation(589927);
		mShopItemsGraphics[17] = ResourceManager
		.getAnimation(589928);
		mShopItemsGraphics[18] = ResourceManager
		.getAnimation(589929);
		mShopItemsGraphics[19] = ResourceManager
		.getAnimation(589930);
		mShopItemsGraphics[20] = ResourceManager
		.getAnimation(589931);
		mShopItemsGraphics[21] = ResourceManager
		.getAnimation(589932);
		mShopItemsGraphics[22] = ResourceManager
		.getAnimation(589933);
		// The booster pack icons and its price tag exist only when microtransactions are on;
		// drawing that item is guarded by the same flag.
		if (Game.smUseMicrotransactions) {
			mShopItemsGraphics[EXPLOSIVE_BOOSTER_PACK] = ResourceManager
			.getAnimation(1048594);
			mShopItemsGraphics[23] = ResourceManager
			.getAnimation(1048596);

			mMicrotransactionPriceTag = ResourceManager
			.getAnimation(1048593);
		}
	}

	/**
	 * Key codes 48 and 11 with event type 3 hide and show the external buttons. An open refusal
	 * text box takes every key; in the purchase state keys go to its text box; in the list state a
	 * press with game action 12, or any event of type 3, rebuilds the selected item's info text.
	 */
	public void keyEventOccurred(int keyCode, int eventType) {
		TapjoyConfig.log("Shop.keyEventOccurred", "Entering Function"
				+ " keyCode: " + keyCode + ", eventType: " + eventType,
				Log.DEBUG);
		if(keyCode== 48 && eventType ==3){
			TapjoyConfig.log("Shop.keyEventOccurred", "keyCode: " + keyCode
					+ ", eventType: " + eventType, Log.INFO);
			showVGButtons  = false;
		}else if(keyCode==11 && eventType ==3){
			TapjoyConfig.log("Shop.keyEventOccurred", "keyCode: " + keyCode
					+ ", eventType: " + eventType, Log.INFO);
			showVGButtons  = true;
		}
		if (mTextBox != null) {
			TapjoyConfig.log("Shop.keyEventOccurred", "keyCode: " + keyCode
					+ ", eventType: " + eventType, Log.INFO);
			mTextBox.keyEventOccurred(keyCode, eventType);
			return;
		} else if (mShopState == SHOP_STATE_MICROTRANSACTION_PURCHASE) {
			TapjoyConfig.log("Shop.keyEventOccurred", "keyCode: " + keyCode
					+ ", eventType: " + eventType, Log.INFO);
			if (mMicroTextBox != null) {
				isGetBoosterPackClicked = true;

				mMicroTextBox.keyEventOccurred(keyCode, eventType);
			}
		} else if (mShopState == SHOP_STATE_LIST) {
			TapjoyConfig.log("Shop.keyEventOccurred", "keyCode: " + keyCode
					+ ", eventType: " + eventType, Log.INFO);
			if (mAvailableShopItems[mSelectedAvailableItemIndex] != NO_MORE_ITEMS) {
				if ((eventType == 0 && Toolkit
						.getToolkitGameAction(keyCode) == 12)
						|| eventType == 3) {
					this.setShopItemSelectedItemInfo(mAvailableShopItems[mSelectedAvailableItemIndex]);
				}
			}
		}
	}

	/**
	 * Grants amount units of a tool to the inventory held by TapjoyConfig, and makes that object
	 * this shop's inventory. Rumor and backpack are recorded as the bought item instead, with the
	 * backpack type raised by one; the booster pack goes through completeOffers and so depends on
	 * the network flag. A null inventory or an unknown index changes nothing.
	 */
	public void addToolsUsingVG(int tool, int amount) {
		TapjoyConfig.log("Shop.addToolsUsingVG",
				"addToolsUsingVG", Log.INFO);
		TapjoyConfig.getTJCConfig();
		Inventory inventoryObj = TapjoyConfig.getMInventory();

		if (inventoryObj != null) {
			mInventory = inventoryObj;
			switch (tool) {
			case TUNNEL_BLAST:
				inventoryObj
				.addMicrotransactionItem(tool, amount);
				break;

			case MOLE_BLAST:     
				inventoryObj
				.addMicrotransactionItem(tool, amount);

				break;

			case BURROW_CHARGE:     
				inventoryObj
				.addMicrotransactionItem(tool, amount);

				break;

			case TOWER_CHARGE:          
				inventoryObj
				.addMicrotransactionItem(tool, amount);

				break;

			case SUPPORT:
				inventoryObj
				.addMicrotransactionItem(tool, amount);

				break;

			case DEPTH_MAP:
				inventoryObj
				.addMicrotransactionItem(tool, amount);

				break;

			case PROSPECTOR_MAP:  
				inventoryObj
				.addMicrotransactionItem(tool, amount);
				break;

			case REST_AND_CHAT:
				this.setBoughtItem(tool);

				break;

			case BACKPACK_UPGRADE:     
				this.setBoughtItem(tool);
				GameEngine.smBackpackType++;

				break;

			case UNDERGROUND_SHOP:  
				inventoryObj
				.addMicrotransactionItem(tool, amount);
				break;

			case EXPLOSIVE_BOOSTER_PACK:
				this.completeOffers();

				break;
			}            
		}
	}

	/**
	 * Routes a pointer event through the virtual-goods button, then the offers button, then an
	 * open text box, and only then the purchase text box, info scroller and carousel drag. As
	 * handled here, event 0 is a press, 2 a drag and 1 a release.
	 */
	public void pointerEventOccurred(int x, int y, int eventType) 
	{
		// These rectangles are fixed pixel coordinates and are not scaled to the screen size.
		if ((y >= 135 && y <= 175   && eventType == 2) 
				&& ((x >= 420 && x <= 480  ) || (x >= 110 && x <= 150))) {
			eventType = 1;  // a drag over one of the shown buttons counts as a release
		} 
		boolean isMyEvent = showMoreVG.pointerEventOccurred(x, y, eventType);
		if (isMyEvent)   {
			if (eventType == 1) {
				if(TapjoyConfig.getTJCConfig() != null) {
					try {

						TapjoyConfig.log("Shop.pointerEventOccurred",
								"pointerEventOccurred clicked ShowMoreVg & eventType = " + eventType , Log.INFO);
						// Failures while opening the external screen are printed and not passed
						// on.
						Context ctx = TapjoyConfig.getTJCConfig().getCurrentContext();
						TapjoyVirtualGoods.getTapjoyVirtualGoodsInstance(ctx).showVirtualGoods(ctx, TapjoyConfig.getTJCConfig().getTapjoyDownloadListener());   
					} catch (Exception e) {
						e.printStackTrace();
					}


				}


			}
		} else {

			boolean isShowOffersBtnEvent = showOffersBtn.pointerEventOccurred(x, y,
					eventType);
			if (isShowOffersBtnEvent) 
			{
				if (eventType == 1) {
					if(TapjoyConfig.getTJCConfig() != null) {
						try {

							TapjoyConfig.log("Shop.pointerEventOccurred",
									"pointerEventOccurred clicked ShowOfferBtn & eventType = " + eventType , Log.INFO);
							Context ctx = TapjoyConfig.getTJCConfig().getCurrentContext();
							TapjoyOffers.getTapjoyOffersInstance(ctx).showOffers(ctx);
						} catch (Exception e) {
							e.printStackTrace();
						}


					}


				}
			}else {
				if (mTextBox != null) {
					mTextBox.pointerEventOccurred(x, y, eventType);
				} else {
					if (mShopState == SHOP_STATE_MICROTRANSACTION_PURCHASE) {
						if (mMicroTextBox != null) {
							mMicroTextBox.pointerEventOccurred(x, y, eventType);
						}
					}

					// The info scroller sees every event, including those that also move the
					// carousel.
					mSelectedItemInfo.pointerEvent(x, y, eventType);
					if (eventType == 2) {
						// Outside the list state a drag never moves the carousel.
						if (mShopState != SHOP_STATE_LIST) {
							mKeyPressed = false;
							mDragShop = false;
						}

						if (mKeyPressed) {
							Toolkit.setSoftKeysEnabled(false);
							mDragShop = true;

							// Destination is the would-be offset from the first item. With spacing
							// 124, item 2 selected and the finger moved 50 to the right, it is
							// 198, which is allowed only if at least three items are listed.
							int movement = x - mDraggerX;
							int destination = mSelectedAvailableItemIndex
							* ITEM_MOVEMENT_SPACE - movement;

							if (destination >= 0
									&& destination <= mHighestAvailableItemIndex
									* ITEM_MOVEMENT_SPACE) {
								// The new pixel offset is stored in 7-bit fixed point.
								mShopViewFPX = (mShopViewDragStartX + movement);
								mShopViewFPX <<= 7;

								// Reaching a screen edge ends the drag as if released.
								if ((x <= 0) || (x >= (Toolkit.getScreenWidth() - 1))) {
									this.pointerEventOccurred(x, y,
											1);
								}
							}
						}
					} else if (eventType == 0) {
						// A press that arrives while still dragging is handled as a release first.
						if (mDragShop) {
							this.pointerEventOccurred(x, y,
									1);
						} else {
							mKeyPressed = true;
							mDragShop = false;
							mDraggerX = x;
							mShopViewDragStartX = mShopViewFPX >> 7;
						}
					} else if (eventType == 1) {
						Toolkit.setSoftKeysEnabled(true);
						int xx;
						// Snaps to the nearest item by stepping the offset one spacing at a time.
						// With spacing 124, half-sprite 40 and offset -150: the first step gives
						// -26 and the counter +1; the next gives 98, where 58 is not below 14, so
						// the offset goes back to -26 and the selection ends one item to the
						// right, with 26 pixels left to animate.
						if (mDragShop) {
							// set shop to correct position
							xx = mShopViewFPX >> 7;
							mNextSelectedCounter = mSelectedAvailableItemIndex;
							if (xx < 0) {
								while (xx < 0) {
									xx += ITEM_MOVEMENT_SPACE;
									if (xx >= 0) {
										int previousRightCorner = Math.abs(xx
												- ITEM_MOVEMENT_SPACE
												+ (mSprites[ANIMATION_SHOP_ITEM_BOUGHT]
												        .getWidth() >> 1));
										int nextLeftCorner = xx
										- (mSprites[ANIMATION_SHOP_ITEM_BOUGHT]
										            .getWidth() >> 1);
										if (nextLeftCorner < previousRightCorner)
										{
											mNextSelectedCounter++;
										} else {
											xx -= ITEM_MOVEMENT_SPACE;
										}
										break;
									}
									mNextSelectedCounter++;
								}
							} else if (xx > 0) {
								while (xx > 0) {
									xx -= ITEM_MOVEMENT_SPACE;
									if (xx <= 0) {
										int nextRightCorner = Math
										.abs((mSprites[ANIMATION_SHOP_ITEM_BOUGHT]
										                .getWidth() >> 1)
										                + xx);
										int previousLeftCorner = ITEM_MOVEMENT_SPACE
										+ xx
										- (mSprites[ANIMATION_SHOP_ITEM_BOUGHT]
										            .getWidth() >> 1);
										if (nextRightCorner < previousLeftCorner)
										{
											mNextSelectedCounter--;
										} else {
											xx += ITEM_MOVEMENT_SPACE;
										}
										break;
									}
									mNextSelectedCounter--;
								}
							}

							// Clamps the new selection to 0 at the low end and to the last listed
							// slot at the high end.
							mItemMovementDistance = xx;
							if (mSelectedAvailableItemIndex != mNextSelectedCounter) {
								if (mNextSelectedCounter >= 0) {
									int itemCounter = 0;
									byte i;
									for (i = 0; i < mAvailableShopItems.length; i++) {
										if (mAvailableShopItems[i] == NO_MORE_ITEMS
												&& i > 0) {
											itemCounter = i - 1;
											break;
										}
									}

									if (mNextSelectedCounter > itemCounter) {
										mNextSelectedCounter = itemCounter;
									}
								} else {
									mNextSelectedCounter = 0;
								}

								mSelectedAvailableItemIndex = mNextSelectedCounter;
							}

							// Puts the direction into the timer's sign and makes the distance
							// positive, so that logicUpdate's timer * distance / time starts at
							// the leftover offset, -200 * 26 / 200 = -26 in the example, and
							// shrinks to 0.
							if (mItemMovementDistance > 0) {
								mItemMovementTimer = ITEM_MOVEMENT_TIME;
							} else {
								mItemMovementTimer = -ITEM_MOVEMENT_TIME;
								mItemMovementDistance = -mItemMovementDistance;
							}
						} else if (mKeyPressed) {
							xx = mSprites[ANIMATION_SHOP_SELECTION_SPOT]
							              .getWidth();
							int yy = mSprites[ANIMATION_SHOP_SELECTION_SPOT]
							                  .getHeight();

							if (y >= (mSelectedItemY - (yy / 2))
									&& y < (mSelectedItemY + (yy / 2))) {
								if (x < ((Toolkit.getScreenWidth()) / 2 - (xx / 2))) {
									this.moveLeft();
								} else if (x > ((Toolkit.getScreenWidth()) / 2 + (xx / 2))) {
									this.moveRight();
								}
							}
						}

						mDragShop = false;
						mKeyPressed = false;
					}

				}
			}
		}
	}

	/**
	 * Rebuilds the soft keys for the current state. In the list state a normal shop shows button
	 * 48 bottom-centre for the booster pack and button 40 otherwise, a supply box uses 45, and 5
	 * is always added in slot 1. Centring uses (screen width - button width) >> 1, with the bottom
	 * 2 pixels above the screen edge.
	 */
	public void setSoftKeys() {
		Toolkit.removeAllSoftKeys();

		if (mShopState == SHOP_STATE_LIST) {
			if (mShopType == SHOP_TYPE_SHOP) {
				if (mAvailableShopItems[mSelectedAvailableItemIndex] == ITEM_TYPE_MICROTRANSACTION) {
					Toolkit
					.setSoftKeyPosition(
							0,
							3,
							(Toolkit.getScreenWidth() - Toolkit
									.getButton(40).getWidth()) >> 1,
									Toolkit.getScreenHeight()
									- 2
									- Toolkit
									.getButton(40)
									.getHeight());	
				} else if (mAvailableShopItems[mSelectedAvailableItemIndex] == EXPLOSIVE_BOOSTER_PACK) {
					Toolkit
					.setSoftKeyPosition(
							48,
							3,
							(Toolkit.getScreenWidth() - Toolkit
									.getButton(48).getWidth()) >> 1,
									Toolkit.getScreenHeight()
									- 2
									- Toolkit
									.getButton(48)
									.getHeight());
				} else {

					Toolkit
					.setSoftKeyPosition(
							40,
							3,
							(Toolkit.getScreenWidth() - Toolkit
									.getButton(40).getWidth()) >> 1,
									Toolkit.getScreenHeight()
									- 2
									- Toolkit
									.getButton(40)
									.getHeight());
				}
			} else {
				Toolkit.setSoftKey(45, 3);
			}
			Toolkit.setSoftKey(5, 1);
		} else if (mShopState == SHOP_STATE_MINE_UPGRADE) {
			Toolkit.setSoftKey(10, 0);
			Toolkit.setSoftKey(11, 0);
		} else if (mShopState == SHOP_STATE_MINE_AUTO_UPGRADE) {
			Toolkit.setSoftKey(14, 1);
		} else if (mShopState == SHOP_STATE_MICROTRANSACTION_PURCHASE) {

			Toolkit
			.setSoftKeyPosition(
					40, 3,
					(Toolkit.getScreenWidth() - Toolkit.getButton(
							40).getWidth()) >> 1,
							Toolkit.getScreenHeight()
							- 2
							- Toolkit.getButton(40)
							.getHeight());
			// In the purchase state both 40 and 49 are centred at the same spot in slot 3, with 49
			// set last.
			int x = Toolkit.getButton(49).getWidth() << 1;
			Toolkit.setSoftKey(49, 3);
			Toolkit
			.setSoftKeyPosition(
					49,
					3,
					(Toolkit.getScreenWidth() - Toolkit
							.getButton(49).getWidth()) >> 1,
							Toolkit.getScreenHeight()
							- 2
							- Toolkit.getButton(40)
							.getHeight());
			Toolkit.setSoftKey(5, 1);
		} else if (mShopState == SHOP_STATE_GETTING_NETWORK_CONNECTION) {

			Toolkit.setSoftKey(11, 3);
		}
	}

	/**
	 * Per-frame update. It applies a requested state change unless a character is talking, moves
	 * to the purchase screen after a booster pack animation, advances the carousel step, runs the
	 * supply-box exit timer, the place-on-map timer and the text box, and waits out the network
	 * delay. It returns 2 on the frame the shop exits and 0 otherwise, including the early
	 * returns.
	 */
	public int logicUpdate(int deltaTime) {
		if (mShopState != smNextShopState && !mGameEngine.isCharacterTalking()) {
			mShopState = smNextShopState;
			this.setSoftKeys();
			if (mShopState == SHOP_STATE_MINE_UPGRADE) {
				// The mine-upgrade header is empty when nothing is selected.
				if (mAvailableShopItems[mSelectedAvailableItemIndex] == NO_MORE_ITEMS) {
					mMineUpgradeString = "";
				} else {
					mMineUpgradeString = Toolkit.getText(122);
				}
			} else if (mShopState == SHOP_STATE_EXIT_SHOP) {
				// Exit drops the sprite references and releases the purchase text box, so
				// initialize must run again before the shop is drawn.
				mNoScreenDraw = true;

				mSprites = null;
				mShopBackground = null;
				mShopItemsGraphics = null;
				mSupplyBoxDarkGraphic = null;

				if (mMicroTextBox != null) {
					mMicroTextBox.releaseScreen();
					mMicroTextBox = null;
				}

				return 2;
			} else if (mShopState == SHOP_STATE_MICROTRANSACTION_PURCHASE) {
				// The purchase text box is built only once per visit and holds the refund text.
				if (mMicroTextBox == null) {
					mMicroTextBox = new MenuObject();
					mMicroTextBox.setScreen(1, 1, 1);
					mMicroTextBox.setImageFonts(
							GameEngine.smSelectionImageFont,
							GameEngine.smSelectionImageFont,
							GameEngine.smSelectionImageFont);
					mMicroTextBox.setItem(0, 1,
							mMicroTransActionScreenStrings[MICRO_STRING_REFUND],
							null, -1);
					mMicroTextBox.setStyle(2);
					mMicroTextBox
					.setSize(Toolkit.getScreenWidth()
							- (MICROACTIONS_TEXTBOX_X << 1), Toolkit
							.getScreenHeight() >> 2);
				}
			}
		}

		// The price tag animates whenever microtransactions are on; the switch to the purchase
		// screen waits for the bought animation and skips the rest of this frame.
		if (Game.smUseMicrotransactions) {
			mMicrotransactionPriceTag.logicUpdate(deltaTime);
			if (mMicrotransactionItemPurchaseMovement
					&& !mUpdateBuyingAnimation) {
				smNextShopState = SHOP_STATE_MICROTRANSACTION_PURCHASE;
				mMicrotransactionItemPurchaseMovement = false;
				return 0;
			}
		}

		if (mItemMovementTimer != 0) {
			if (mItemMovementTimer > 0) {
				// Name and info text switch to the new item only on the first frame of a step,
				// when the timer still equals exactly plus or minus ITEM_MOVEMENT_TIME.
				if (mItemMovementTimer == ITEM_MOVEMENT_TIME) {
					mSelectedItemName = Toolkit
					.getText(mItemNameTextIdArray[mAvailableShopItems[mSelectedAvailableItemIndex]]);
					this.setShopItemSelectedItemInfo(mAvailableShopItems[mSelectedAvailableItemIndex]);
				}
				mItemMovementTimer -= deltaTime;
				if (mItemMovementTimer < 0) {
					mItemMovementTimer = 0;
				}
			} else if (mItemMovementTimer < 0) {
				if (mItemMovementTimer == -ITEM_MOVEMENT_TIME) {
					mSelectedItemName = Toolkit
					.getText(mItemNameTextIdArray[mAvailableShopItems[mSelectedAvailableItemIndex]]);
					this.setShopItemSelectedItemInfo(mAvailableShopItems[mSelectedAvailableItemIndex]);
				}
				mItemMovementTimer += deltaTime;
				if (mItemMovementTimer > 0) {
					mItemMovementTimer = 0;
				}
			}

			if (!mDragShop) {
				// Offset shrinks linearly with the timer: for distance 124 it is 124 px at timer
				// 200, 62 at 100 and 0 at 0, so the newly selected item slides into the centre.
				// While dragging, the drag owns the offset.
				mShopViewFPX = (mItemMovementTimer * mItemMovementDistance
						/ ITEM_MOVEMENT_TIME) << 7;
			}
		} else {
			// The info text scrolls only while the carousel is still.
			mSelectedItemInfo.update(deltaTime);
		}

		if (mShopType == SHOP_TYPE_SUPPLY && mLeaveSupplyBoxTimer > 0) {
			mLeaveSupplyBoxTimer -= deltaTime;
			if (mLeaveSupplyBoxTimer <= 0) {
				smNextShopState = SHOP_STATE_EXIT_SHOP;
				return 0;
			}
		}

		this.updateInsertMap(deltaTime);
		this.updateTextBox(deltaTime);
		if (mShopState == SHOP_STATE_MICROTRANSACTION_PURCHASE) {
			if (mMicroTextBox != null) {
				mMicroTextBox.logicUpdate(deltaTime);
			}
		} else if (mShopState == SHOP_STATE_GETTING_NETWORK_CONNECTION) {
			mSprites[ANIMATION_SHOP_NETWORK_CONNECTION]
			                        .logicUpdate(deltaTime);
			// The wait counts frame deltas and ends once their sum reaches 2000 ms.
			smGettingNetworkConnectionTimer += deltaTime;
			if (smGettingNetworkConnectionTimer >= 2000) {
				this.setNetworkConnectionState(true);
				smNextShopState = SHOP_STATE_MICROTRANSACTION_PURCHASE;
			}
		}

		if (!mNoScreenDraw) {
			this.updateGraphicAnimations(deltaTime);
		}
		return 0;
	}

	/**
	 * Static so that code outside the shop can start the network wait; the state change happens on
	 * the next logicUpdate.
	 */
	public static void createNetworkConnection() {
		smGettingNetworkConnectionTimer = 0;
		smNextShopState = SHOP_STATE_GETTING_NETWORK_CONNECTION;
	}

	/**
	 * Also resets the wait timer, so a later wait starts from zero.
	 */
	public static void setNetworkConnectionState(boolean value) {
		smGettingNetworkConnectionTimer = 0;
		smNetworkConnectionCreated = value;
	}

	/**
	 * The bought animation runs until it finishes and is then rewound; each arrow animates for its
	 * animation length after a move and is then put back to frame 0.
	 */
	private void updateGraphicAnimations(int deltaTime) {
		if (mUpdateBuyingAnimation) {
			mSprites[ANIMATION_SHOP_ITEM_BOUGHT].logicUpdate(deltaTime);
			if (mSprites[ANIMATION_SHOP_ITEM_BOUGHT].isFinishedAnimation()) {
				mSprites[ANIMATION_SHOP_ITEM_BOUGHT].setElapsedTime(0);
				mUpdateBuyingAnimation = false;
			}
		}
		if (mUpdateRightArrowGraphicsTimer > 0) {
			mUpdateRightArrowGraphicsTimer -= deltaTime;
			mSprites[ANIMATION_SHOP_ARROW_RIGHT].logicUpdate(deltaTime);
			if (mUpdateRightArrowGraphicsTimer <= 0) {
				mSprites[ANIMATION_SHOP_ARROW_RIGHT].setAnimationFrame(0);
			}
		}
		if (mUpdateLeftArrowGraphicsTimer > 0) {
			mUpdateLeftArrowGraphicsTimer -= deltaTime;
			mSprites[ANIMATION_SHOP_ARROW_LEFT].logicUpdate(deltaTime);
			if (mUpdateLeftArrowGraphicsTimer <= 0) {
				mSprites[ANIMATION_SHOP_ARROW_LEFT].setAnimationFrame(0);
			}
		}
	}

	/**
	 * Ignored while a refusal text box is open or the place-on-map timer runs. A pressed soft key
	 * takes precedence and clears key, so no move happens in the same call. Soft keys 40, 45, 0
	 * and 48 buy the selected item and 5 exits. Otherwise bit 2 of key moves right, bit 1 moves
	 * left and bit 0x10 buys, but only when the carousel is not stepping right. The result is true
	 * in every case.
	 */
	public boolean updateKeys(int key, int softKeyPressed) {
		if (mTextBox == null && mInsertMapItemTimer <= 0) {
			if (softKeyPressed != -1)
			{
				key = 0;
				if (mShopState == SHOP_STATE_LIST) {
					if (softKeyPressed == 40
							|| softKeyPressed == 45
							|| softKeyPressed == 0
							|| softKeyPressed == 48 ) {

						this.buyItem(
								mAvailableShopItems[mSelectedAvailableItemIndex],
								(byte) 0);
						return true;

					} else if (softKeyPressed == 5
							&& mShopState == SHOP_STATE_LIST)
					{
						smNextShopState = SHOP_STATE_EXIT_SHOP;
						return true;
					}
				} else if (mShopState == SHOP_STATE_MINE_UPGRADE) {
					// Soft key 10 reveals the depth map but stays in this state; 11 goes back to
					// the list.
					if (softKeyPressed == 10) {
						mGameEngine.revealDepthMap();
					} else if (softKeyPressed == 11) {
						smNextShopState = SHOP_STATE_LIST;
					}
				} else if (mShopState == SHOP_STATE_MINE_AUTO_UPGRADE) {
					if (softKeyPressed == 14) {
						mGameEngine.revealAllProspectorMapTiles();
						smNextShopState = SHOP_STATE_LIST;
					}
				} else if (mShopState == SHOP_STATE_MICROTRANSACTION_PURCHASE) {
					// In the purchase screen, 49 runs completeOffers, 40 runs
					// buyMicrotransactionItems and 5 goes back to the list.
					if (softKeyPressed == 49) {
						this.completeOffers();

						return true;
					} else if (softKeyPressed == 40)  {
						this.buyMicrotransactionItems();

						return true;
					} else if (softKeyPressed == 5) {
						smNextShopState = SHOP_STATE_LIST;

						return true;
					}
				} else if (mShopState == SHOP_STATE_GETTING_NETWORK_CONNECTION) {
					if (softKeyPressed == 11) {
						smNextShopState = SHOP_STATE_LIST;

						return true;
					}
				}
			}

			if (mShopState == SHOP_STATE_LIST) {
				if ((key & 2) != 0) {

					this.moveRight();
				} else if ((key & 1) != 0) {
					this.moveLeft();

				} else if ((key & 0x10) != 0) {
					if (mItemMovementTimer <= 0) {
						this.buyItem(
								mAvailableShopItems[mSelectedAvailableItemIndex],
								(byte) 0);
					}
				}
			}
		}

		return true;
	}

	/**
	 * The left arrow always animates; the selection moves only from above slot 0 and only when the
	 * carousel is idle or already stepping left, so repeated presses in one direction restart the
	 * step while the opposite direction waits.
	 */
	private void moveLeft() {
		mUpdateLeftArrowGraphicsTimer = mSprites[ANIMATION_SHOP_ARROW_LEFT]
		                                          .getAnimationLength();

		if (mSelectedAvailableItemIndex > 0 && mItemMovementTimer <= 0)
		{
			mSelectedAvailableItemIndex--;
			mItemMovementTimer = -ITEM_MOVEMENT_TIME;
			mItemMovementDistance = ITEM_MOVEMENT_SPACE;
		}
	}

	/**
	 * Moves only to a filled next slot, and only when the carousel is idle or already stepping
	 * right.
	 */
	private void moveRight() {
		mUpdateRightArrowGraphicsTimer = mSprites[ANIMATION_SHOP_ARROW_RIGHT]
		                                           .getAnimationLength();

		if (mSelectedAvailableItemIndex < 11
				&& mAvailableShopItems[mSelectedAvailableItemIndex + 1] != NO_MORE_ITEMS
				&& mItemMovementTimer >= 0) {
			mSelectedAvailableItemIndex++;
			mItemMovementTimer = ITEM_MOVEMENT_TIME;
			mItemMovementDistance = ITEM_MOVEMENT_SPACE;
		}
	}

	/**
	 * Replaces the info text field for an item index and sets the scroll range to the text height
	 * minus the box's y when that exceeds the box height, or 0 so nothing scrolls. Soft keys are
	 * rebuilt because they depend on the selected item.
	 */
	private void setShopItemSelectedItemInfo(int index) {
		if (index != NO_MORE_ITEMS) {
			if (mTextField != null) {
				mSelectedItemInfo.removeComponent(mTextField);
			}

			mTextField = new MenusTextField();
			mTextField.setFont(GameEngine.smAdditionalTextImageFont);
			mTextField.setWidth(mSelectedItemInfo.getWidth());
			mTextField.setText(Toolkit.getText(mItemInfoTextIdArray[index]));
			mTextField.setX(0);
			mTextField.setY(0);
			mTextField.setAlignment(17);
			mSelectedItemInfo.addComponent(mTextField);
			if ((mTextField.getHeight() - mSelectedItemInfo.getY()) > mSelectedItemInfo
					.getHeight()) {
				mSelectedItemInfo.setScrollingAreaHeight(mTextField
						.getHeight()
						- mSelectedItemInfo.getY());
			} else {
				mSelectedItemInfo.setScrollingAreaHeight(0);
			}

			this.setSoftKeys();
		}
	}

	/**
	 * Two passes in one call: with marketStateValue 0 it checks and classifies the item, and with
	 * 1 it carries out the purchase; every caller shown passes 0. The booster pack skips the money
	 * and stock checks. In a normal shop, too little money opens text box 148. Zero or -1 stock
	 * opens text box 149, except for a rumor, which is refused silently. Types that place things
	 * in the mine only request a new state, and the finish-mine type opens a choice menu without
	 * buying.
	 */
	private void buyItem(int itemIndex, byte marketStateValue) {
		// Item indexes 9 and 10 are rest-and-chat and backpack upgrade.
		if (itemIndex == 9 || itemIndex == 10) {
			showVGButtons = false; 		
		} 
		if (!mDragShop && itemIndex != -1) {
			if (marketStateValue == 0) {

				if (itemIndex==EXPLOSIVE_BOOSTER_PACK) {
					marketStateValue = 1;  // goto buying automaticaly
				} else if (mShopType == SHOP_TYPE_SHOP
						&& mMoney < mShopItemInfo[itemIndex][ITEM_INFO_CELL_PRICE])  {
					showVGButtons = false;
					this.initTextBox(148);  			
					return;
				} else if (mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] < 1) {
					if (mShopType == SHOP_TYPE_SHOP) {
						if (mShopItemInfo[mAvailableShopItems[mSelectedAvailableItemIndex]][ITEM_INFO_CELL_TYPE] != ITEM_TYPE_RUMOR) {
							showVGButtons = false;
							this.initTextBox(149);
							return;
						}
						else
						{
							showVGButtons = true;   
						}
					}
					return;
				} else if (mShopItemInfo[mAvailableShopItems[mSelectedAvailableItemIndex]][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_SET_TO_MINE_MANUALLY) {
					smNextShopState = SHOP_STATE_MINE_UPGRADE;
					return;
				} else if (mShopItemInfo[mAvailableShopItems[mSelectedAvailableItemIndex]][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_SET_TO_MINE_AUTOMATICALLY) {
					smNextShopState = SHOP_STATE_MINE_AUTO_UPGRADE;
					return;
				} else if (mShopItemInfo[mAvailableShopItems[mSelectedAvailableItemIndex]][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_INVENTORY ||
						mShopItemInfo[mAvailableShopItems[mSelectedAvailableItemIndex]][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_RUMOR ) {
					marketStateValue = 1;
				} else if (mShopItemInfo[mAvailableShopItems[mSelectedAvailableItemIndex]][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_BACKPACK) {
					// The backpack type is raised during the check pass, before the purchase
					// itself runs.
					GameEngine.smBackpackType++;
					marketStateValue = 1;
				} else if (mShopItemInfo[mAvailableShopItems[mSelectedAvailableItemIndex]][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_FINISH_MINE) {
					mGameEngine.showChoiceMenu(1, 14);
				}
			}

			if (marketStateValue == 1) {
				// With a connection, the booster pack only starts the animation and flag that
				// logicUpdate turns into the purchase screen; without one, info screen 451 is
				// shown.
				if (Game.smUseMicrotransactions && itemIndex==EXPLOSIVE_BOOSTER_PACK) {
					if (smNetworkConnectionCreated) {
						mUpdateBuyingAnimation = true;
						mMicrotransactionItemPurchaseMovement = true;
						Game.playFX(17);
					} else { 
						mGameEngine.setMicrotransactionInfoScreen(
								451, (byte) 1,
								true);
					}
				} else {
					// Inventory items go straight into mInventory and their label is rebuilt;
					// every other type is recorded as the bought item for the caller to fetch
					// through getBoughtItem.
					if (mShopItemInfo[mAvailableShopItems[mSelectedAvailableItemIndex]][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_INVENTORY) {
						mInventory.add(mAvailableShopItems[mSelectedAvailableItemIndex], 1);
						mInventoryString[mAvailableShopItems[mSelectedAvailableItemIndex]] = new StringBuilder(Toolkit.getText(53))
						.append(":")
						.append(mInventory.getItemAmount(mAvailableShopItems[mSelectedAvailableItemIndex]) + Game.smInventoryObjects[mAvailableShopItems[mSelectedAvailableItemIndex]
						                                                                                                         + 9]).toString();
					} else {
						this.setBoughtItem(itemIndex);
					}

					mUpdateBuyingAnimation = true;
					Game.playFX(17);

					// Only a normal shop charges money and adds to GameEngine.smSpendMoneyInShop;
					// supply-box items are free.
					if (mShopType == SHOP_TYPE_SHOP) {
						mMoney -= mShopItemInfo[itemIndex][ITEM_INFO_CELL_PRICE];
						GameEngine.smSpendMoneyInShop += mShopItemInfo[itemIndex][ITEM_INFO_CELL_PRICE];
					}

					// A count that reaches 0 is stored as -1, the listed but sold-out marker that
					// setItemToShop keeps and doDraw shows as 0.
					mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT]--;
					if (mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] <= 0) {
						mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] = -1;
						// An emptied supply-box item moves the selection to the nearest slot that
						// still has stock, searching right first and then left. Otherwise the box
						// closes ITEM_MOVEMENT_TIME << 1 = 400 ms later through logicUpdate.
						if (mShopType == SHOP_TYPE_SUPPLY && mShopState == SHOP_STATE_LIST) {
							int availableIndex = -1;
							int i;
							for (i = mSelectedAvailableItemIndex + 1; i < 12; i++) {
								if (mAvailableShopItems[i] != NO_MORE_ITEMS
										&& mShopItemInfo[mAvailableShopItems[i]][ITEM_INFO_CELL_AMOUNT] > 0) {
									availableIndex = i;
									break;
								}
							}
							if (availableIndex == -1) {
								for (i = mSelectedAvailableItemIndex - 1; i >= 0; i--) {
									if (mAvailableShopItems[i] != NO_MORE_ITEMS
											&& mShopItemInfo[mAvailableShopItems[i]][ITEM_INFO_CELL_AMOUNT] > 0) {
										availableIndex = i;
										break;
									}
								}
							}

							if (availableIndex != -1 && mItemMovementTimer <= 0) {
								if (availableIndex < mSelectedAvailableItemIndex) {
									mUpdateLeftArrowGraphicsTimer = mSprites[ANIMATION_SHOP_ARROW_LEFT]
									                                         .getAnimationLength();
									mItemMovementTimer = -ITEM_MOVEMENT_TIME;
								} else {
									mUpdateRightArrowGraphicsTimer = mSprites[ANIMATION_SHOP_ARROW_RIGHT]
									                                           .getAnimationLength();
									mItemMovementTimer = ITEM_MOVEMENT_TIME;
								}
								mItemMovementDistance = ITEM_MOVEMENT_SPACE;
								mSelectedAvailableItemIndex = availableIndex;
							} else {
								mLeaveSupplyBoxTimer = ITEM_MOVEMENT_TIME << 1;
							}
						}
					}

					// The remaining count, -1 when sold out, is written back into the level so
					// that the next setAvailableItems sees it.
					if (mShopType == SHOP_TYPE_SHOP) {
						mItemBought = true;

						if (itemIndex == TUNNEL_BLAST) {
							GameEngine.smLevel.setShopTunnelBlastAmount( mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] );
						} else if (itemIndex == MOLE_BLAST) {
							GameEngine.smLevel.setShopMoleBlastAmount( mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] );
						} else if (itemIndex == BURROW_CHARGE) {
							GameEngine.smLevel.setShopBurrowChargeAmount( mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] );
						} else if (itemIndex == TOWER_CHARGE) {
							GameEngine.smLevel.setShopTowerChargeAmount( mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] );
						} else if (itemIndex == SUPPORT) {
							GameEngine.smLevel.setShopSupportAmount( mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] );
						} else if (itemIndex == DEPTH_MAP) {
							GameEngine.smLevel.setShopDepthMapAmount( mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] );
						} else if (itemIndex == PROSPECTOR_MAP) {
							GameEngine.smLevel.setShopProspectorMapAmount( mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] );
						} else if (itemIndex == REST_AND_CHAT) {
							GameEngine.smLevel.setShopRumorAmount( mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] );
						} else if (itemIndex == UNDERGROUND_SHOP) {
							GameEngine.smLevel.setShopInsideShopAmount( mShopItemInfo[itemIndex][ITEM_INFO_CELL_AMOUNT] );
						}
					}

					// items placed in the mine manually start the insert map timer
					if (mShopItemInfo[itemIndex][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_SET_TO_MINE_MANUALLY) {
						mInsertMapItemTimer = INSERT_MAP_DURATION;
					}
				}
			}
		}
	}

	/**
	 * Grants the booster pack contents, stored in Tuner.BOOSTER_PACK_EXPLOSIVES_CONTENT as pairs
	 * of item index and amount, so [0, 3, 1, 2] gives three of item 0 and two of item 1. After
	 * each grant every listed inventory label is rebuilt; the save flag is then raised and info
	 * screen 452 shown. Without a connection nothing is granted and screen 451 is shown.
	 */
	private void buyMicrotransactionItems() {
		if (smNetworkConnectionCreated) {

			int i;
			for (i = 0; i < Tuner.BOOSTER_PACK_EXPLOSIVES_CONTENT.length; i = i + 2) {
				mInventory
				.addMicrotransactionItem(
						Tuner.BOOSTER_PACK_EXPLOSIVES_CONTENT[i],
						Tuner.BOOSTER_PACK_EXPLOSIVES_CONTENT[i + 1]);
				for (byte slot = 0; slot < 12; slot++) {
					if (mAvailableShopItems[slot] != NO_MORE_ITEMS  
							&& mAvailableShopItems[slot] < 12  
							&& mShopItemInfo[mAvailableShopItems[slot]][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_INVENTORY) { //inventory string is only for inv
						mInventoryString[mAvailableShopItems[slot]] = new StringBuilder(
								Toolkit.getText(53))
						.append(":")
						.append(
								mInventory
								.getItemAmount(mAvailableShopItems[slot])
								+ Game.smInventoryObjects[mAvailableShopItems[slot]
								                                              + 9])
								                                              .toString();
					}
				}
			}

			// purchase is ready
			Game.smSaveGameProgress = true;

			mGameEngine.setMicrotransactionInfoScreen(
					452, (byte) 1, false);
		} else {
			mGameEngine.setMicrotransactionInfoScreen(
					451, (byte) 1,
					true);
		}
	}

	/**
	 * Same grant, label refresh, save flag and info screens as buyMicrotransactionItems; reached
	 * from soft key 49 and from addToolsUsingVG.
	 */
	private void completeOffers() {
		if (smNetworkConnectionCreated) {

			int i;
			for (i = 0; i < Tuner.BOOSTER_PACK_EXPLOSIVES_CONTENT.length; i = i + 2) {
				mInventory
				.addMicrotransactionItem(
						Tuner.BOOSTER_PACK_EXPLOSIVES_CONTENT[i],
						Tuner.BOOSTER_PACK_EXPLOSIVES_CONTENT[i + 1]);
				for (byte slot = 0; slot < 12; slot++) {
					if (mAvailableShopItems[slot] != NO_MORE_ITEMS  
							&& mAvailableShopItems[slot] < 12  
							&& mShopItemInfo[mAvailableShopItems[slot]][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_INVENTORY) { //inventory string is only for inv
						mInventoryString[mAvailableShopItems[slot]] = new StringBuilder(
								Toolkit.getText(53))
						.append(":")
						.append(
								mInventory
								.getItemAmount(mAvailableShopItems[slot])
								+ Game.smInventoryObjects[mAvailableShopItems[slot]
								                                              + 9])
								                                              .toString();
					}
				}
			}

			// purchase is ready
			Game.smSaveGameProgress = true;

			mGameEngine.setMicrotransactionInfoScreen(
					452, (byte) 1, false);
		} else {
			mGameEngine.setMicrotransactionInfoScreen(
					451, (byte) 1,
					true);
		}
	}
	/**
	 * Read-and-clear, so each purchase is reported to a caller only once.
	 */
	public boolean isItemBought() {
		boolean value = mItemBought;
		mItemBought = false;
		return value;
	}

	/**
	 * Decides between the normal and the greyed icon and between the normal and red price. The
	 * booster pack with microtransactions on is always available and -1 never is; a normal shop
	 * also needs enough money, and any shop needs a count of at least 1, which rules out the
	 * sold-out -1.
	 */
	private boolean itemAvailable(int index) {
		if (Game.smUseMicrotransactions
				&& index == EXPLOSIVE_BOOSTER_PACK)
		{
			return true;
		} else if (index == -1) {
			return false;
		} else if (mShopType == SHOP_TYPE_SHOP
				&& mMoney < mShopItemInfo[index][ITEM_INFO_CELL_PRICE]) {
			return false;
		} else if (mShopItemInfo[index][ITEM_INFO_CELL_AMOUNT] < 1) {
			return false;
		}
		return true;
	}

	/**
	 * While the place-on-map timer runs, soft keys are removed on every frame, and at expiry the
	 * list state is requested. The auto-upgrade state falls back to the list whenever no bought
	 * item is recorded.
	 */
	private void updateInsertMap(int deltaTime) {
		if (mInsertMapItemTimer > 0) {
			Toolkit.removeAllSoftKeys();
			mInsertMapItemTimer -= deltaTime;
			if (mInsertMapItemTimer <= 0) {
				smNextShopState = SHOP_STATE_LIST;
				mInsertMapItemTimer = 0;
			}
		}

		if (mShopState == SHOP_STATE_MINE_AUTO_UPGRADE && this.getBoughtItem() == -1) {
			smNextShopState = SHOP_STATE_LIST;
		}
	}

	public void setBoughtItem(int index) {
		mInsertMapItem = index;
	}

	public int getBoughtItem() {
		return mInsertMapItem;
	}

	public int getMoney() {
		return mMoney;
	}

	public void setMoney(int money) {
		mMoney = money;
	}

	public byte getShopState() {
		return mShopState;
	}

	public byte getShopNextState() {
		return smNextShopState;
	}

	/**
	 * Returns NO_MORE_ITEMS when the shop is empty.
	 */
	public int getSelectedItem() {
		return mAvailableShopItems[mSelectedAvailableItemIndex];
	}

	/**
	 * Tuner.LEVELS_WITH_BONUS_LEVEL_INDEXES holds pairs of level and bonus level. If the selected
	 * level has a pair whose bonus level is in state 4 and lies below 31, then with 80% chance
	 * (random % 100 < 80) that level is set to state 3, the unlock message shown and the bonus
	 * text returned. Otherwise the next rumor text is returned, with "20" filled into either text.
	 */
	public String getRumorText() {
		int toLevelIndex = -1;
		byte i;
		for (i = 0; i < Tuner.LEVELS_WITH_BONUS_LEVEL_INDEXES.length; i += 2) {
			if (Tuner.LEVELS_WITH_BONUS_LEVEL_INDEXES[i] == Game.smSelectedLevel) {
				if (Game.smLevelStates[Tuner.LEVELS_WITH_BONUS_LEVEL_INDEXES[i + 1]] == 4) {
					toLevelIndex = Tuner.LEVELS_WITH_BONUS_LEVEL_INDEXES[i + 1];
				}
				break;
			}
		}

		String value;
		if (toLevelIndex > -1 && toLevelIndex < 31
				&& Utils.getRandom() % 100 < 80) {

			Game.smLevelStates[toLevelIndex] = 3;
			GameEngine
			.setGameInfoText(Game.smBonusMineUnlockedString);
			String[] tempParameterStringArray = { "20" };
			value = Toolkit.replaceParameters(Game.smBonusMineString,
					tempParameterStringArray);
		} else {
			// Starting from 0 the counter runs 1 to 8 and then wraps to 0, so entry 0 appears only
			// after a full cycle.
			if (mRumorCounter < 8) {
				mRumorCounter++;
			} else {
				mRumorCounter = 0;
			}

			String[] tempParameterStringArray = { "20" };
			value = Toolkit.replaceParameters(
					Game.smRumorStrings[mRumorCounter],
					tempParameterStringArray);
		}

		return value;
	}

	/**
	 * Refusal text box 70% of the screen wide, half as tall, starting a quarter of the way down at
	 * x 0.
	 */
	private void initTextBox(int text) {
		int width = Toolkit.getScreenWidth() * 7 / 10;
		int height = Toolkit.getScreenHeight() >> 1;
		int y =  Toolkit.getScreenHeight() >> 2;
		mTextBox = new TextBoxes(width, height, 0, y, text, 0);
		mTextBox.setSoftkey(1, 0);
	}

	private void drawTextBox(Graphics g) {
		if (mTextBox != null) {
			mTextBox.doDraw(g);
		}
	}

	/**
	 * When the text box reports state 0 it is dropped, and mShopState is set to -1 with the old
	 * state re-requested, so that the next logicUpdate sees a change and rebuilds the soft keys.
	 */
	private void updateTextBox(int deltaTime) {
		if (mTextBox != null) {
			mTextBox.logicUpdate(deltaTime);
			if (mTextBox.getState() == 0) {
				mTextBox = null;
				smNextShopState = mShopState;
				mShopState = -1;
			}
		}
	}

	/**
	 * Before drawing, repositions the external buttons from the purchase-key check and the device
	 * flag. Off that device they sit at x 97 and 340 when centred and 67 and 370 otherwise; on it,
	 * at 76 and 326 or 56 and 346. It also stores this instance in TapjoyConfig.shopInstance if
	 * none is stored there yet.
	 */
	public void doDraw(Graphics g) { 
		checkIfPurchaseSoftKeyIsShown();
		if(TapjoyConfig.IS_RUNNING_ON_NEXUS){
			if (IS_PURCHASE_BTN_IN_CENTER) {
				showOffersBtnX = showOffersBtnXDefault-11+20;
				showMoreVGX = showMoreVGXDefault-24-20; 
			}else{
				showOffersBtnX = showOffersBtnXDefault-11;
				showMoreVGX = showMoreVGXDefault-24;
			}
		}else{
			if (IS_PURCHASE_BTN_IN_CENTER) {   
				showOffersBtnX = showOffersBtnXDefault+30;
				showMoreVGX = showMoreVGXDefault-30; 
			}else{
				showOffersBtnX = showOffersBtnXDefault;
				showMoreVGX = showMoreVGXDefault;
			}
		}
		showMoreVG.setX(showMoreVGX);
		showOffersBtn.setX(showOffersBtnX);
		if(mTJObj == null){
			mTJObj=TapjoyConfig.getTJCConfig();
		}
		if(mTJObj != null && TapjoyConfig.shopInstance == null){
			TapjoyConfig.shopInstance = this;
		}
		if (!mNoScreenDraw) {
			final int screenWidth = Toolkit.getScreenWidth();
			final int screenHeight = Toolkit.getScreenHeight();
			final int halfScreenWidth = screenWidth >> 1;
			final int halfScreenHeight = screenHeight >> 1;

			if (mShopState == SHOP_STATE_LIST || mShopState == SHOP_STATE_GETTING_NETWORK_CONNECTION) {
				int y;
				int x;
				// Tiles the background sprite across the whole screen.
				for (y = 0; y < Toolkit.getScreenHeight(); y = y
				+ mShopBackground.getHeight()) {
					for (x = 0; x < Toolkit.getScreenWidth(); x = x
					+ mShopBackground.getWidth()) {
						mShopBackground.draw(g, x, y);
					}
				}

				if (mShopType == SHOP_TYPE_SUPPLY) {
					mSupplyBoxDarkGraphic.draw(g, halfScreenWidth,
							halfScreenHeight);
				}

				if (mShopType == SHOP_TYPE_SHOP) {
					// The money bar is passed the price of the selected item.
					mGameEngine.drawMoneyBar(g,
							mShopItemInfo[mAvailableShopItems[mSelectedAvailableItemIndex]][ITEM_INFO_CELL_PRICE]);
				}

				// The selected item is drawn at the screen centre shifted by the carousel offset
				// in whole pixels.
				x = halfScreenWidth + (mShopViewFPX >> 7);
				y = (screenHeight * 28 / 100);
				int yy = y + mSprites[ANIMATION_SHOP_SELECTION_SPOT].getPivotY();

				for (int xx = mSprites[ANIMATION_SHOP_HEADER_LEFT].getWidth(); xx < screenWidth
				- mSprites[ANIMATION_SHOP_HEADER_RIGHT]
				               .getWidth(); xx = xx
				               + mSprites[ANIMATION_SHOP_HEADER_TILE]
				                          .getWidth()) {
					mSprites[ANIMATION_SHOP_HEADER_TILE].draw(g, xx, y);
				}
				mSprites[ANIMATION_SHOP_HEADER_LEFT].draw(g, 0, y);
				mSprites[ANIMATION_SHOP_HEADER_RIGHT].draw(g, screenWidth, y);
				mGameEngine.drawHudMeter(g);

				GameEngine.smTitleBarImageFont.drawString(g, mSelectedItemName,
						halfScreenWidth, y
						- (mSprites[ANIMATION_SHOP_HEADER_TILE]
						            .getHeight() >> 1)
						            - (GameEngine.smTitleBarImageFont.getHeight() >> 1), 17);

				mSprites[ANIMATION_SHOP_SELECTION_SPOT].draw(g, halfScreenWidth, yy);

				mSprites[ANIMATION_SHOP_NUMBER_BGR].draw(g, halfScreenWidth, yy);

				mSprites[ANIMATION_SHOP_ITEM_BOUGHT].draw(g, x, yy);

				// With an empty list only the background, header and selection spot are drawn.
				if (mAvailableShopItems[0] == NO_MORE_ITEMS) {
					return;
				}

				// render selected item
				if (mItemMovementTimer == 0) {
					mSelectedItemY = yy;
					if (mShopItemInfo[mAvailableShopItems[mSelectedAvailableItemIndex]][ITEM_INFO_CELL_TYPE] != ITEM_TYPE_FINISH_MINE
							&& mAvailableShopItems[mSelectedAvailableItemIndex] != EXPLOSIVE_BOOSTER_PACK) {
						int amount = mShopItemInfo[mAvailableShopItems[mSelectedAvailableItemIndex]][ITEM_INFO_CELL_AMOUNT];
						if (amount == -1) amount = 0; 
						GameEngine.smSelectionImageFont.drawString(
								g,
								"" + amount,
								(halfScreenWidth + mSprites[ANIMATION_SHOP_NUMBER_BGR].getCollisionBoxValue(0, 2) + (mSprites[ANIMATION_SHOP_NUMBER_BGR].getCollisionBoxValue(0, 4) >> 1)),
								(yy + mSprites[ANIMATION_SHOP_NUMBER_BGR].getCollisionBoxValue(0, 3)),
								17);
					}
				}
				drawShopObject(g, mAvailableShopItems[mSelectedAvailableItemIndex], x, yy);
				// render other items
				int xx = ITEM_MOVEMENT_SPACE;
				int i = 1;

				// Neighbours are drawn at multiples of ITEM_MOVEMENT_SPACE on both sides, up to
				// eleven each way; an arrow at the centre is drawn whenever a neighbour exists on
				// its side.
				for (; xx < ITEM_MOVEMENT_SPACE * 12; xx = xx + ITEM_MOVEMENT_SPACE) {
					int tempValue;
					tempValue = mSelectedAvailableItemIndex - i;
					if (tempValue >= 0) {
						mSprites[ANIMATION_SHOP_ITEM].draw(g, x - xx, yy);

						drawShopObject(g, mAvailableShopItems[tempValue], x - xx, yy);
						mSprites[ANIMATION_SHOP_ARROW_LEFT].draw(g, halfScreenWidth, yy);
					}

					tempValue = mSelectedAvailableItemIndex + i;
					if (tempValue < 12 && mAvailableShopItems[tempValue] != NO_MORE_ITEMS) {
						mSprites[ANIMATION_SHOP_ITEM].draw(g, x + xx, yy);
						drawShopObject(g, mAvailableShopItems[tempValue], x + xx, yy);
						mSprites[ANIMATION_SHOP_ARROW_RIGHT].draw(g, halfScreenWidth, yy);
					}
					i++;
				}

				if (mShopState == SHOP_STATE_GETTING_NETWORK_CONNECTION) {
					mSprites[ANIMATION_SHOP_NETWORK_CONNECTION].draw(
							g,
							halfScreenWidth,
							Toolkit.getScreenHeight()
							- (halfScreenHeight >> 2));
				}

				this.drawTextBox(g);

			} else if (mShopState == SHOP_STATE_MINE_UPGRADE) {
				if (mMineUpgradeString != null) {
					GameEngine.smTitleBarImageFont.drawString(g,
							mMineUpgradeString, halfScreenWidth, 8, 17);
				}
			} else if (mShopState == SHOP_STATE_MICROTRANSACTION_PURCHASE) {

				int y;
				int x;
				for (y = 0; y < Toolkit.getScreenHeight(); y = y
				+ mShopBackground.getHeight()) {
					for (x = 0; x < Toolkit.getScreenWidth(); x = x
					+ mShopBackground.getWidth()) {
						mShopBackground.draw(g, x, y);
					}
				}

				if (mShopType == SHOP_TYPE_SUPPLY) {
					mSupplyBoxDarkGraphic.draw(g, halfScreenWidth, halfScreenHeight);
				}

				// Purchase screen: the pack name at 1/32 of the height, then its content text,
				// then the contents row centred with half-spacing offsets. Three pairs on a
				// 480-pixel screen with spacing 124 give offset 62 and x = (480 - 124) / 2 = 178,
				// so items at 178, 240 and 302.
				y = Toolkit.getScreenHeight() >> 5;
				GameEngine.smTitleBarImageFont.drawString(g,
						mMicroTransActionScreenStrings[MICRO_STRING_PACK_NAME],
						halfScreenWidth, y, 17);

				y += GameEngine.smTitleBarImageFont.getHeight();
				GameEngine.smSelectionImageFont
				.drawString(
						g,
						mMicroTransActionScreenStrings[MICRO_STRING_CONTENT],
						halfScreenWidth, y, 17);

				y = MICROACTIONS_ITEM_LIST_Y;
				int itemOffset = ITEM_MOVEMENT_SPACE >> 1;
				x = (Toolkit.getScreenWidth() - ((Tuner.BOOSTER_PACK_EXPLOSIVES_CONTENT.length / 2 - 1) * itemOffset)) / 2;
				int i;
				for (i = 0; i < Tuner.BOOSTER_PACK_EXPLOSIVES_CONTENT.length; i = i + 2) {
					mSprites[ANIMATION_SHOP_ITEM].draw(g, x + (i >> 1)
							* itemOffset, y);
					mShopItemsGraphics[Tuner.BOOSTER_PACK_EXPLOSIVES_CONTENT[i]]
					                   .draw(g, x + (i >> 1) * itemOffset, y);
					GameEngine.drawNumber(g, GameEngine.mHudNumbersBig,
							Tuner.BOOSTER_PACK_EXPLOSIVES_CONTENT[i + 1], x
							+ (i >> 1) * itemOffset + (itemOffset >> 2), y
							+ (itemOffset >> 2), 17);
				}

				y = (Toolkit.getScreenHeight() >> 1);
				GameEngine.smSelectionImageFont.drawString(g, mMicroTransActionScreenStrings[MICRO_STRING_PRICE], halfScreenWidth, y, 17);

				if (mMicroTextBox != null) {
					mMicroTextBox.doDraw(g, MICROACTIONS_TEXTBOX_X, MICROACTIONS_TEXTBOX_Y);
				}
			}
			// The external buttons are drawn on top of every state while drawing is allowed and
			// the flag is set.
			if ( showVGButtons  ) { 	
				showMoreVG.doDraw(g);
				showOffersBtn.doDraw(g); 
			}
		}
	}

	/**
	 * Only a request; logicUpdate applies it.
	 */
	public void setState(byte state) {
		smNextShopState = state;
	}

	public byte getNextState() {
		return smNextShopState;
	}

	/**
	 * Draws one item at (x, y): the icon is hidden for the selected item while the bought
	 * animation runs, and the greyed icon is used when the item is unavailable. Only a normal shop
	 * then draws the price (normal if affordable, red if not yet in stock, nothing when sold out
	 * or free), the owned-count label and, for the selected item, the info scroller. Any
	 * exception, such as one from an empty sprite slot, is printed and the rest of that item is
	 * skipped.
	 */
	private void drawShopObject(Graphics g, int index, int x, int y) {
		try {
			if (index != mAvailableShopItems[mSelectedAvailableItemIndex]
			                                 || !mUpdateBuyingAnimation) {

				if (this.itemAvailable(index)) {
					mShopItemsGraphics[index].draw(g, x, y);
				} else {
					mShopItemsGraphics[index + 12].draw(g, x, y);
				}
			}

			y += (mSprites[ANIMATION_SHOP_ITEM].getHeight() >> 1);
			if (mShopType == SHOP_TYPE_SHOP) {

				if (Game.smUseMicrotransactions && index == EXPLOSIVE_BOOSTER_PACK) 
				{
					mMicrotransactionPriceTag.draw(g, x, y);

				} else {
					if (this.itemAvailable(index)) {
						if (mShopItemInfo[index][ITEM_INFO_CELL_PRICE] > 0) {
							GameEngine.drawNumber(g, GameEngine.mHudNumbersBig, mShopItemInfo[index][ITEM_INFO_CELL_PRICE], -1, '$', false, x, y, 0, 17);
						}
					} else {

						if (mShopItemInfo[index][ITEM_INFO_CELL_AMOUNT] > 0) {
							GameEngine.drawNumber(g, GameEngine.mHudNumbersBigRed, mShopItemInfo[index][ITEM_INFO_CELL_PRICE], -1, '$', false, x, y, 0, 17);
						}
					}


					y += GameEngine.mHudNumbersBig.getHeight();

					if (mShopItemInfo[index][ITEM_INFO_CELL_TYPE] == ITEM_TYPE_INVENTORY) {      
						GameEngine.smSelectionImageFont.drawString(g, mInventoryString[index], x, y,17);  
					}

				}

				if (index == mAvailableShopItems[mSelectedAvailableItemIndex]) {
					mSelectedItemInfo.draw(g,true);
				} 
			}
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}


	public byte getmShopState() {
		return mShopState;
	}

	/**
	 * Type cell of the selected item.
	 */
	public int getmShopItemType() {
		return mShopItemInfo[mAvailableShopItems[mSelectedAvailableItemIndex]][ITEM_INFO_CELL_TYPE];
	}

	public static int getItemTypeMicrotransaction(){
		return ITEM_TYPE_MICROTRANSACTION;
	}

	/**
	 * Reads soft key slot 3: button 48 means the purchase key is not the centred one and button 40
	 * means it is; any other value leaves the flag unchanged.
	 */
	public void checkIfPurchaseSoftKeyIsShown(){
		int softKey3=Toolkit.getSoftKey(3);
		TapjoyConfig.log("checkIfPurchaseSoftKeyIsShown()", "keyCode: " + softKey3
				, Log.DEBUG);
		if (softKey3==48) {
			IS_PURCHASE_BTN_IN_CENTER = false;
		}
		else if(softKey3 ==40){
			IS_PURCHASE_BTN_IN_CENTER = true;
		}
	}
}
