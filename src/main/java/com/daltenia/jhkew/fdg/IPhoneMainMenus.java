/*
 * Runs a touch-driven menu system as a state machine. load(step) builds layouts, buttons and text
 * screens over four steps, and after that logicUpdate and doDraw are called each frame to animate
 * transitions, route button presses and draw the current state. Each state is an index into
 * mStateTypes, and its type (pop-up box, full-screen menu, text screen, upsell screen or external
 * component) decides how initTransition, updateTransition and drawState handle it. All buttons
 * live in one flat mButtonCache, and each state's ButtonManager holds references into it: menu
 * items sit in slots 1 to 6, and bottom buttons sit at MAIN_MENU_ELEMENT_COUNT plus a layout
 * index. The required call order is initMainMenus or initPauseMenus first (they allocate the
 * arrays and reset the upsell IDs), then setters such as setMenuItem and setUpSellScreen, then
 * load steps 0 to 3, because steps 1 and 2 read what the setters registered.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class IPhoneMainMenus 
{	
	/**************************************************************************************************
	 * DEFINES
	 **************************************************************************************************
	 */
	
	private static final boolean LITE = false;
	/**************************************************************************************************
	 * CONSTANTS
	 **************************************************************************************************
	 */

	public static final int EVENT_CHANGE_LANGUAGE  	= 200;
	/**
	 * Returned in sEvent[0] after any settings toggle, with sEvent[1] set to the toggle's event ID
	 * minus this value. For example, EVENT_SWITCH_SOUND_EFFECTS 104 gives 104 - 201 = -97.
	 */
	public static final int EVENT_SAVE_SETTINGS 	= 201;
	/**
	 * Handled inside logicUpdate by opening the browser; the event is never handed to the caller.
	 */
	private static final int EVENT_OPEN_BROWSER_PREMIUM	= 100;
	/**
	 * Master sound toggle; its handler mutes or restores music and sound effects together.
	 */
	public static final int EVENT_SWITCH_SOUNDS  	= 101;
	private static final int EVENT_OPEN_BROWSER_GMG	= 110;
	private static final int	EVENT_NO	= 111;
	/**
	 * Ignored by the navigation code in logicUpdate, so a button carrying it changes no state.
	 */
	private static final int	EVENT_NEXT	= 112;
	public static final int EVENT_SWITCH_SOUND_EFFECTS	= 104;
	public static final int EVENT_SWITCH_MUSIC			= 105;
	public static final int EVENT_SWITCH_VIBRA			= 106;
	public static final int EVENT_SWITCH_MICROTRANSACTION = 107;
	/**
	 * Drives the back-navigation table in logicUpdate, which picks the parent state from the
	 * current state.
	 */
	private static final int EVENT_BACK					= 108;
	/**
	 * On the confirmation state this is replaced by the event and event type stored for the item
	 * that opened the confirmation.
	 */
	private static final int EVENT_YES			= 109;
	/**
	 * An event type, not an event ID. Buttons registered with confirmation texts carry their own
	 * button ID with this type, and that opens the confirmation pop-up.
	 */
	private static final int EVENT_CONFIRMATION = 1000;
	/**
	 * Index 0 of a confirmationButtons pair, and of mConfirmationScreenButtons, holds the positive
	 * button's mButtonCache ID; index 1 holds the negative one.
	 */
	public static final int CONFIRMATION_POSITIVE_BUTTON = 0;
	public static final int CONFIRMATION_NEGATIVE_BUTTON = 1;
	
	// confirmation array offsets
	private static final int CONFIRMATION_STATE			= 0;
	private static final int CONFIRMATION_EVENT			= 1;
	private static final int CONFIRMATION_EVENT_TYPE	= 2;
	/**
	 * CONFIRMATION_TITLE and CONFIRMATION_TEXT index rows of mConfirmationScreenTexts (and of
	 * mTextScreenTexts), while the three offsets above index rows of mConfirmationScreenEvents.
	 * The two sets reuse the same numbers, so each set must be used only with its own arrays.
	 */
	private static final int CONFIRMATION_TITLE			= 0;
	private static final int CONFIRMATION_TEXT			= 1;
	private static final int CONFIRMATION_YES			= 0;
	private static final int CONFIRMATION_NO			= 1;
	
	/**
	 * Button IDs are indices into mButtonCache. IDs below BUTTON_COUNT are fixed slots filled
	 * during load step 1 or by the setters; dynamically added items use IDs from BUTTON_COUNT
	 * upward.
	 */
	public static final int	BUTTON_OPTIONS			= 3;
	public static final int	BUTTON_PLAY_MENU 		= 2;	
	
	public static final int BUTTON_GMG						= 0;
	
	public static final int BUTTON_GET_PREMIUM_UPSELL		= 21;
	public  static final int  BUTTON_GET_PREMIUM			= -1;

	public static final int	BUTTON_LANGUAGE			= 11;
	public static final int BUTTON_CHOCOLATE_CLUB 	= 4;
	public static final int	BUTTON_ABOUT			= 10;
	public static final int	BUTTON_CHARACTERS		= 9;
	public static final int	BUTTON_ACHIEVEMENTS		= 8;
	public static final int	BUTTON_CHAPTER_SELECTION= 7;
	public static final int	BUTTON_INSTRUCTIONS		= 6;
	public static final int	BUTTON_YES				= 16;
	public static final int	BUTTON_NO				= 17;
	public static final int	BUTTON_OK				= 18;
	public static final int	BUTTON_BACK				= 15;

	public static final int	BUTTON_MENU				= 19;

	public static final int BUTTON_NEXT						= 20;
	public static final int BUTTON_EXIT						= 22;

	public static final int	BUTTON_SETTINGS			= 5;

	/**
	 * One past the highest fixed ID, 22. Dynamic items are numbered BUTTON_COUNT + 6 * state +
	 * position; for example, the second settings item is 23 + 6 * 3 + 1 = 42.
	 */
	public static final int	BUTTON_COUNT			= 22 + 1;
	public static final int BUTTON_NONE 			= -1;
	
	/**
	 * Sizes every array indexed by dynamic button ID. The highest such ID, for state 5 position 5,
	 * is 23 + 30 + 5 = 58, so 59 entries cover every menu state.
	 */
	public static final int MAX_SELECTION_ITEM_COUNT = 59;
	
	
	// menu states
	public static final int STATE_MAIN_MENU					= 0;
	/**
	 * State IDs also index mStateTypes and mScreenButtons, and states 0 to 5 index
	 * mSelectionMenuItems. A button whose event type is 3 and whose event ID is a state number
	 * navigates to that state.
	 */
	public static final int STATE_OPTIONS_MENU 				= 1;
	public static final int STATE_PLAY_MENU 				= 2;
	
	public static final int STATE_PAUSE_MENU 				= 5;

	/**
	 * Length of mScreenButtons and of mStateTypes, one entry per state ID 0 to 15.
	 */
	private static final int STATE_COUNT = 16;
	/**
	 * Marks an absent current, next or background state. When mCurrentState equals this,
	 * initTransition treats the move as entering the menus from outside.
	 */
	private static final int STATE_NONE = -1;

	// Entrance point into the menu system. This can be changed by the program depending on the context.
	private static int smStartState = 0;
	
	public static final int STATE_SETTINGS 	 				= 3;
	public static final int STATE_LANGUAGE 	 				= 4;

	public  static final int STATE_GET_PREMIUM				= 15;

	
	private static final int STATE_ABOUT 	 				= 7;
	private static final int STATE_ACHIEVEMENTS 	 		= 11;
	private static final int STATE_RESET_QUERY 	 				= 8;
	private static final int STATE_INSTRUCTIONS 		= 6;
	private static final int STATE_CHOCOLATE_CLUB 	 		= 12;
	private static final int STATE_GMG	 					= 13;
	private static final int STATE_HIGHSCORES	 			= 10;
	private static final int STATE_GO_TO_MENU_QUERY	 		= 9;
	
	/**
	 * A single state shared by every confirmation pop-up; mConfirmationState selects whose texts
	 * and buttons it shows.
	 */
	private static final int STATE_CONFIRMATION			 	= 14;

	// state types
	private static final int STATE_TYPE_POP_UP 				= 0;
	/**
	 * Values stored in mStateTypes. initTransition compares the types of the current and next
	 * state to choose a transition.
	 */
	private static final int STATE_TYPE_FULL_SCREEN_MENU 	= 1;
	private static final int STATE_TYPE_FULL_SCREEN_TEXT 	= 2;
	private static final int STATE_TYPE_UPSELL_SCREEN	 	= 3;
	private static final int STATE_TYPE_EXTERNAL_COMPONENT	= 4;
	
	// menu groups
	private static final int MENU_GROUP_MAIN_MENU	= 0;
	/**
	 * Set by initPauseMenus. In this group load skips the title, the menu screens and the upsell
	 * screen, and builds only the pause pop-up.
	 */
	private static final int MENU_GROUP_PAUSE_MENU	= 1;
	
	// selection menu constants
	private static final int MAX_SELECTION_BUTTONS_PER_SCREEN = 6;
	/**
	 * Passed where a frame delta is expected. updateMenuPositions places buttons from
	 * mTransitionTimer and does not read its delta argument.
	 */
	private static final int RESET_MENU_POSITIONS = -1;
	
	/**
	 * Pixel spacing used by initMenuBox: 40 on each side of the widest button, 20 above and below
	 * the items, and half of 10 between items.
	 */
	private static final int MENU_BOX_HMARGIN 		= 40;
	private static final int MENU_BOX_VMARGIN 		= 20;
	private static final int MENU_BOX_ITEM_VMARGIN 	= 10;

	// transition constants
	private static final int TRANSITION_POP_UP_GROW 		= 0;
	/**
	 * Transition IDs also index TRANSITION_TIMES. Grow, fade-out and timed animate-out count the
	 * timer up from 0; shrink, fade-in and timed animate-in count it down to 0.
	 */
	private static final int TRANSITION_POP_UP_SHRINK 		= 1;
	private static final int TRANSITION_SCREEN_FADE_IN 		= 2;
	private static final int TRANSITION_SCREEN_FADE_OUT 	= 3;
	private static final int TRANSITION_SCREEN_ANIMATE_IN 	= 4;
	private static final int TRANSITION_SCREEN_ANIMATE_OUT 	= 5;
	
	// Screens that exist for each menu
	private static final int SELECTION_SCREEN_COUNT = 6;
	private static final int TEXT_BOX_COUNT = 2;
	/**
	 * The first two entries of mTextBoxes and mMenusTitleBars belong to the Instructions and About
	 * screens (state minus 6). Confirmation boxes follow at TEXT_SCREEN_COUNT + button ID.
	 */
	private static final int TEXT_SCREEN_COUNT = 2;

	
	// default state destinations
	// Row = Screen group, Column = Default position
	private static final int[][] SELECTION_MENU_DEFAULT_ITEMS=
	{
		{ BUTTON_NONE, BUTTON_NONE, BUTTON_PLAY_MENU, BUTTON_OPTIONS, BUTTON_GMG, BUTTON_NONE},
		{ BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE},
		{ BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE},
		{ BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE},
		{ BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE},
		{ BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE, BUTTON_NONE}
	};
	
	private static final int ANCHOR = Graphics.VCENTER;
	
	// Button buttons layout
	public static int 		 	LAYOUT_INDEX_LEFT_BOTTOM_BUTTON		 		= 0;
	/**
	 * These index mSKButtonPositions, and added to MAIN_MENU_ELEMENT_COUNT they form ButtonManager
	 * slots. Values 2 and 3 are also used directly as button slots and as collision-box indices on
	 * text and confirmation screens.
	 */
	public static int 			LAYOUT_INDEX_RIGHT_BOTTOM_BUTTON	 		= 1;
	public static int 			LAYOUT_TEXT_SCREEN_BOTTOM_LEFT_BUTTON		= 2;
	public static int 			LAYOUT_TEXT_SCREEN_BOTTOM_RIGHT_BUTTON		= 3;

	
	// layout types
	private static final int LAYOUT_TRANSITION_IN 			= 0;
	/**
	 * Match the order of mMainMenuBackGroundRid and the background's animation indices: 0 animates
	 * in, 1 shows the layout with a title, 2 the layout without one, and 3 animates out.
	 */
	private static final int LAYOUT_TITLE 					= 1;
	private static final int LAYOUT_NO_TITLE 				= 2;
	private static final int LAYOUT_TRANSITION_OUT 			= 3;
	
	/**
	 * Collision box in the background layout that frames the menu title.
	 */
	private static final int LAYOUT_FILE_INDEX_MENU_TITLE 	= 2;
	
	/**
	 * Row count of mMenuElementPositions (row 0 is the title, rows 1 to 6 are items) and the base
	 * slot for bottom buttons. For example, the back button sits at 7 + 0 = 7 and the upsell
	 * button at 7 + 2 = 9.
	 */
	public static final int MAIN_MENU_ELEMENT_COUNT			= 7;
	
	public static final int LAYOUT_INDEX_MENU_TITLE 		= 0;
	public static final int LAYOUT_INDEX_FIRST_MENU_ITEM	= 1;
	/**
	 * The third corner of the button layout in mSKButtonPositions, used for the upsell button on
	 * the main menu.
	 */
	public static final int LAYOUT_INDEX_PREMIUM_BUTTON		= 2;
	
	/**
	 * Collision boxes in the background layout: box 0 is the area the items are centred in, and
	 * box 1's height is the vertical gap between items.
	 */
	public static final int	LAYOUT_INDEX_MENU_ITEM_AREA	 	= 0;
	public static final int	LAYOUT_INDEX_MENU_ITEM_MARGIN	= 1;
	
	/**
	 * Collision boxes in the text-screen layout that hold the title bar and the scrolling text
	 * area.
	 */
	public static final int	LAYOUT_TEXT_SCREEN_TITLE		= 0;
	public static final int	LAYOUT_TEXT_SCREEN_TEXT_AREA	= 1;
	
	public static final int	LAYOUT_MAX_MENU_ITEM_COUNT	= 6;
	
	// array offset constants
	private static final int POSITION_X = 0;
	/**
	 * Column offsets into collision-box values, reused as the x and y columns of
	 * mMenuElementPositions.
	 */
	private static final int POSITION_Y = 1;
	private static final int WIDTH  	= 2;
	private static final int HEIGHT  	= 3;
	
	/**
	 * Duration of each transition in deltaTime units, indexed by transition ID. All six are 200.
	 */
	private static final int[] TRANSITION_TIMES = 
	{200, 200, 200, 200, 200, 200};
	
	/**
	 * Alpha of the black layer behind a settled pop-up, about half of the 255 maximum.
	 */
	private static final int BOX_BACKGROUND_FADE = 128;
	
	/**************************************************************************************************
	 * FIELDS
	 **************************************************************************************************
	 */
	
	private boolean mDrawPopUpFade;
	/**
	 * Indexed by state ID. Each trailing comment names the state at that index, so a new state
	 * needs an entry at its own number.
	 */
	private int[] mStateTypes =
	{
		STATE_TYPE_FULL_SCREEN_MENU,	// STATE_MAIN_MENU
		STATE_TYPE_FULL_SCREEN_MENU,	// STATE_OPTIONS_MENU
		STATE_TYPE_FULL_SCREEN_MENU,	// STATE_PLAY_MENU
		STATE_TYPE_POP_UP,				// STATE_SETTINGS
		STATE_TYPE_POP_UP,				// STATE_LANGUAGE
		STATE_TYPE_POP_UP,				// STATE_PAUSE_MENU
		STATE_TYPE_FULL_SCREEN_TEXT,	// STATE_INSTRUCTIONS
		STATE_TYPE_FULL_SCREEN_TEXT,	// STATE_ABOUT
		STATE_TYPE_POP_UP,				// STATE_RESET_QUERY
		STATE_TYPE_POP_UP,				// STATE_GO_TO_MENU_QUERY
		STATE_TYPE_EXTERNAL_COMPONENT,	// STATE_HIGHSCORES
		STATE_TYPE_EXTERNAL_COMPONENT,	// STATE_ACHIEVEMENTS
		STATE_TYPE_EXTERNAL_COMPONENT,	// STATE_CHOCOLATE_CLUB
		STATE_TYPE_EXTERNAL_COMPONENT,	// STATE_GMG
		STATE_TYPE_POP_UP,				// STATE_CONFIRMATION
		STATE_TYPE_UPSELL_SCREEN		// STATE_GET_PREMIUM
	};
			
	/**
	 * One row per menu state 0 to 5. Each slot holds an mButtonCache ID or -1, and slot i becomes
	 * ButtonManager slot 1 + i.
	 */
	private int[][] mSelectionMenuItems;
	/**
	 * Item count per menu state, which setMenuItem also uses as the next free slot. initMainMenus
	 * replaces this array.
	 */
	private int[] mSelectionMenuItemCounts = new int[SELECTION_SCREEN_COUNT];
	
	/**
	 * When non-null at load step 1, an extra upsell button is created from it.
	 */
	private String mUpSellMenuLabel;
		
	private static final int FIRST_TEXT_BOX = 8;
	private static final int LAST_TEXT_BOX = FIRST_TEXT_BOX + TEXT_BOX_COUNT - 1;
	
	/**
	 * Text IDs for the Instructions screen. It is null in the pause group, so that screen is not
	 * built there.
	 */
	private int[] mInstructionsTexts;

	/**
	 * Subtracting this maps Instructions (6) to 0 and About (7) to 1 in mTextScreenTexts,
	 * mTextBoxes and mMenusTitleBars.
	 */
	private static final int FIRST_TEXT_SCREEN = STATE_INSTRUCTIONS;
	private static final int LAST_TEXT_SCREEN = STATE_ABOUT;
	
	public static final int TEXT_SCREEN_TEXT_FONT = 0;
	public static final int TEXT_SCREEN_TITLE_FONT = 1;
	
	/**
	 * If no text font was supplied, load step 2 falls back to mFonts[0].
	 */
	private ImageFont mTextFont;
	private ImageFont mTitleFont;
	private ImageFont[] mFonts;
	
	/**
	 * Resource IDs stored by initMainMenus and loaded in load step 0.
	 */
	private int mMainMenuTitleRid;
	private int[] mMainMenuBackGroundRid;
	private int mButtonLayoutRid;
	
	// Layout IDs
	private int mUpSellLayoutRID;
	private int mUpSellTextAnimRID;
	
	/**
	 * Wrapped in an array because loadSpriteObject takes a list of IDs.
	 */
	private int[] mTextScreenMenuRID;
	
	private int mScrollAnim;
	
	private int mScrollBarAnim;
	
	/**
	 * Resource ID for the BoxBackground that every pop-up draws.
	 */
	private int mTextBoxAnims;

	// Layouts
	private SpriteObject mMainMenuBackGround;
	private SpriteObject mButtonLayout;
	private SpriteObject mTextScreenMenu;
	/**
	 * Layout drawn and advanced outside transitions. Every shown path sets it to
	 * mMainMenuBackGround.
	 */
	private SpriteObject mCurrentLayout;
	private SpriteObject mUpsellScreenLayout;
	private SpriteObject mMenuTitle;
	private SpriteObject mUpsellScreenTextAnim;
	private SpriteObject mScrollBar;
	private SpriteObject mScrollIcon;

	// Menu manages
	private MenusTextField[] mMenusTitleBars;
	/**
	 * A single box shared by all pop-ups; drawMenuBox resizes and moves it on each draw. Its
	 * margins also lay out the confirmation boxes.
	 */
	private BoxBackground mTextBox;
	


	/**
	 * Two-slot result returned by logicUpdate: [0] is the event ID and [1] its argument. The array
	 * is static, so every call and instance shares it, and logicUpdate clears it at the start of
	 * each call; callers must read it before the next update.
	 */
	private static int[] sEvent = new int[2]; 
	
	// State management
	private int mCurrentState;
	/**
	 * State to enter, or STATE_NONE when nothing is pending. switchState copies it to
	 * mCurrentState and then clears it.
	 */
	private int mNextState;
	/**
	 * ID of the running transition; selects the branch in updateTransition and drawTransition.
	 */
	private int mCurrentTransition;
	/**
	 * State drawn behind a pop-up or during a transition, or STATE_NONE when nothing should be
	 * drawn.
	 */
	private int mBackgroundState;
	/**
	 * Dynamic button ID of the item whose confirmation is showing. It indexes the confirmation
	 * arrays and mTextBoxButtons.
	 */
	private int mConfirmationState;
	private boolean mInStateTransition 			= false;
	/**
	 * Set in load step 0 when an animate-in layout exists. The background's own animations then
	 * drive the menu transitions instead of the timer.
	 */
	private boolean mHasTransitionDVCAnims 		= false;
	/**
	 * Set when the background has more than three collision boxes. Element positions are then
	 * re-read from those boxes on every update.
	 */
	private boolean mUseButtonSpecificLayout; 
	/**
	 * When set, the title slides with the items during animate transitions; when clear, the title
	 * stays in place.
	 */
	private boolean mShouldUseTitleTransition 	= false;
	
	/**
	 * Asks the next logicUpdate to start the menu music; set when music is switched back on.
	 */
	private boolean mStartSounds;
	
	/**
	 * Event handed to the caller once the current transition ends. Back on the pause menu sets it
	 * to 31.
	 */
	private int mAfterTransitionEvent = NO_EVENT;
	/**
	 * Progress of the current transition, from 0 up to that transition's TRANSITION_TIMES entry.
	 */
	private int mTransitionTimer;
	private int mTextBoxCount 	= 2;
	
	private MenusScrollingTextbox[] mTextBoxes;
			
	// Selection menu vars
	private int mMenuAlignment;
	private int mMenuButtonVMargin;
	/**
	 * Horizontal slide distance for items during timed animate transitions, computed in
	 * switchState.
	 */
	private int mMenuItemTransitionWidth;
	/**
	 * Vertical slide distance for bottom buttons during timed animate transitions, computed in
	 * switchState.
	 */
	private int mBottomButtonTransitionHeight;
	
	/**
	 * Seven rows of x and y: row 0 is the title centre, and rows 1 to 6 match ButtonManager slots
	 * 1 to 6.
	 */
	public int[][] mMenuElementPositions;
	/**
	 * Three rows of x, y and flags for the corner buttons. Flag 8 marks an x at the box's right
	 * edge, and flag 32 a y at its bottom edge.
	 */
	public int[][] mSKButtonPositions;
	
	/**
	 * One button pair per dynamic button ID, built the first time that item's confirmation is laid
	 * out.
	 */
	private ButtonManager[] mTextBoxButtons;
	
	/**
	 * One row per text screen: [0] is the title and the remaining entries are paragraphs.
	 */
	private String[][] mTextScreenTexts;
	
	/**
	 * Indexed by dynamic button ID: [0] title and [1] body of that item's confirmation.
	 */
	private String[][] mConfirmationScreenTexts;
	/**
	 * Indexed by dynamic button ID: the owning state, then the real event and event type to use
	 * after Yes.
	 */
	private int[][] mConfirmationScreenEvents;
	/**
	 * Indexed by dynamic button ID: mButtonCache IDs of the positive and negative buttons.
	 */
	private int[][] mConfirmationScreenButtons;
	
	/**
	 * Main-menu button that opens the upsell state, placed at the premium corner by
	 * initMenuScreen.
	 */
	private IButton mUpSellButton;
	
	// Menu box vars
	private int mMenuBoxX;					
	/**
	 * Geometry of the current pop-up box, set by initMenuBox or initTextBox. drawTransition scales
	 * the width and height by the timer.
	 */
	private int mMenuBoxY;					
	private int mMenuBoxWidth;					
	private int mMenuBoxHeight;

	
	// Selection button managers	
	public  int[] mMainMenuButtonRIDs;

	// Menu Buttons
	private IButton[] mButtonCache;
	/**
	 * One ButtonManager per state ID, created on first use.
	 */
	private ButtonManager[] mScreenButtons;

	private int[] mMenuButtonAnims;
		
	private int[] mUpSellMenuButtonAnims;

	
	/**
	 * Read in groups of three: elapsed time, then x and y offsets from the screen centre. A
	 * negative time keeps that glitter hidden until it reaches 0.
	 */
	private int[] mUpsellScreenGlitteringArray;

	private SpriteObject mUpsellScreenGlitteringGraphic;	

	// sound variables
	public static final int NO_EVENT = -1; 

	private int mMenuSFX 		= -1;
	/**
	 * -1 means logicUpdate never starts menu music.
	 */
	private int mMenuMusic 		= -1;
	

	// Other variables
	private int mMenuGroup;
	/**
	 * Half the screen size. Layouts are drawn with their pivot at this point and boxes are centred
	 * on it.
	 */
	private int mHalfScreenX;
	private int mHalfScreenY;
	
	/**************************************************************************************************
	 * METHODS
	 **************************************************************************************************
	 */
	public IPhoneMainMenus()
	{	
		// Computed once here, so a later change of screen size is not picked up.
		mHalfScreenX = Toolkit.getScreenWidth() >> 1;
		mHalfScreenY = Toolkit.getScreenHeight() >> 1;
	}
	
	
	public void destroy()
	{
	}
	// Init the main menu
	public void initMainMenus(int menuLayoutTitle,
							  int menuLayout,
							  int menuLayoutIn,
							  int menuLayoutOut,
							  int menuButtons,
							  int menuLogo,
							  int textScreenLayout,
							  int[] buttonAnims,
							  int textBoxAnims,
							  ImageFont[] textScreenFonts,
							  ImageFont[] buttonFonts,
							  int[] instructionsTexts,
							  int scrollAnim,
							  int scrollBarAnim)
	{
		// Upsell IDs are reset here, so setUpSellScreen must run after this method for the upsell
		// screen to load in step 2.
		mUpSellLayoutRID = -1;
		mUpSellTextAnimRID = -1;
		mMenuGroup = MENU_GROUP_MAIN_MENU;
		mMainMenuTitleRid = menuLogo;
		// Ordered animate-in, title, menu, animate-out to match the animation indices. Load step 0
		// checks entry 0 against -1 to choose the two-animation form.
		mMainMenuBackGroundRid = new int[] {menuLayoutIn, menuLayoutTitle, menuLayout, menuLayoutOut};
		mButtonLayoutRid = menuButtons;
		mTextScreenMenuRID = new int[] {textScreenLayout};
		mFonts = buttonFonts;
		
		// textScreenFonts must have at least two entries: index 0 is the text font and index 1 the
		// title font.
		mTextFont = textScreenFonts[TEXT_SCREEN_TEXT_FONT];
		mTitleFont = textScreenFonts[TEXT_SCREEN_TITLE_FONT];
	
		mMenuButtonAnims = buttonAnims;
		mScrollAnim = scrollAnim;
		mScrollBarAnim = scrollBarAnim;
		
		mTextBoxAnims = textBoxAnims;
		
		mInstructionsTexts = instructionsTexts;
		
		mSelectionMenuItems = new int[SELECTION_SCREEN_COUNT][MAX_SELECTION_BUTTONS_PER_SCREEN];
		
		// Copies the default slots. Only the main menu has defaults: play, options and GMG at
		// slots 2, 3 and 4.
		for(int i=0; i < mSelectionMenuItems.length; i++)
		{
			for(int j=0; j < mSelectionMenuItems.length; j++)
			{
				mSelectionMenuItems[i][j] = SELECTION_MENU_DEFAULT_ITEMS[i][j];
			}
		}
		
		// Indexed by dynamic button ID. Rows keep null or zero values unless setMenuItem registers
		// a confirmation for that ID.
		mConfirmationScreenTexts = new String[MAX_SELECTION_ITEM_COUNT][2];
		mConfirmationScreenButtons = new int[MAX_SELECTION_ITEM_COUNT][2];
		mConfirmationScreenEvents = new int[MAX_SELECTION_ITEM_COUNT][3];

		mSelectionMenuItemCounts = new int[SELECTION_SCREEN_COUNT];
		// Count 3 for the three default main-menu items; setMenuItem appends starting at this
		// slot.
		mSelectionMenuItemCounts[STATE_MAIN_MENU] = 3;
		
		// Buttons and upsell sprites from an earlier init are released before their references are
		// replaced below.
		if(mButtonCache != null)
		{
			for(int i =0; i < mButtonCache.length; i++)
			{
				if(mButtonCache[i] != null)
				{
					mButtonCache[i].destroy();
				}
			}
		}
		
		if(mUpsellScreenTextAnim != null)
		{
			mUpsellScreenTextAnim.freeResources();
		}
		
		if(mUpsellScreenLayout != null)
		{
			mUpsellScreenLayout.freeResources();
		}
		
		mUpsellScreenTextAnim = null;
		mUpsellScreenLayout = null;

		// Fixed IDs 0 to 22 followed by 59 dynamic slots, 82 entries in all.
		mButtonCache = new IButton[BUTTON_COUNT + MAX_SELECTION_ITEM_COUNT]; 
		// Two text screens followed by one slot per dynamic ID; initTextBox uses slot 2 + button
		// ID.
		mTextBoxes  = new MenusScrollingTextbox[TEXT_SCREEN_COUNT + MAX_SELECTION_ITEM_COUNT]; 
		mMenusTitleBars  = new MenusTextField[TEXT_SCREEN_COUNT + MAX_SELECTION_ITEM_COUNT];
		// One entry per state. Managers are created on first use by the init helpers.
		mScreenButtons = new ButtonManager[STATE_COUNT]; 	
		
		// Confirmation button pairs, indexed by dynamic button ID.
		mTextBoxButtons = new ButtonManager[MAX_SELECTION_ITEM_COUNT];
	}
	
	// Init the pause menu
	public void initPauseMenus(int textScreenLayout,
							  int[] buttonAnims,
							  int textBoxAnims,
							  ImageFont[] textFonts,
							  ImageFont buttonFonts[],
							  int scrollingAnim,
							  int scrollBarAnim)
	{
		// Reuses the main setup with every main-menu layout ID set to -1 and no instructions
		// texts.
		initMainMenus(NO_EVENT, 
					  NO_EVENT, 
					  NO_EVENT, 
					  NO_EVENT, 
					  NO_EVENT, 
					  NO_EVENT, 
					  textScreenLayout, 
					  buttonAnims, 
					  textBoxAnims,
					  textFonts,
					  buttonFonts,
					  null,
					  scrollingAnim,
					  scrollBarAnim);
		// Must come after initMainMenus, because that call sets the group back to the main menu.
		mMenuGroup = MENU_GROUP_PAUSE_MENU; 
	}

	
	public int getLoadingCount()
	{
		// Matches the four steps, 0 to 3, that load handles.
		return 4;
	}
	
	/**
	 * Call with steps 0, 1, 2 and 3 in that order. Step 1 uses the alignment and positions found
	 * in step 0, step 2 builds screens from the buttons created in step 1, and step 3 starts the
	 * first transition.
	 */
	public void load(int step)
	{
		switch(mMenuGroup)
		{	
			case MENU_GROUP_MAIN_MENU:
			case MENU_GROUP_PAUSE_MENU:			 
				switch(step)
				{
					case 0:
						//Load BackGround
						if(mMainMenuBackGroundRid[0] != -1)
						{				
							// An animate-in ID is present, so transitions wait for the layout
							// animations instead of the timer.
							mHasTransitionDVCAnims = true; 
							mMainMenuBackGround = SpriteObjectWrapper.loadSpriteObject(mMainMenuBackGroundRid, true);
						}
						else
						{
							// Only the title and menu animations are loaded, giving the background
							// two animations instead of four. initMenuPositions uses that count to
							// shift its animation indices down by one.
							mMainMenuBackGround = SpriteObjectWrapper.loadSpriteObject(new int[]{mMainMenuBackGroundRid[1],mMainMenuBackGroundRid[2]}, true);
						}
						
						//Load button layout
						mButtonLayout = SpriteObjectWrapper.loadSpriteObject(new int[]{mButtonLayoutRid}, true);
						
						
						//Load textScreen backGround
						mTextScreenMenu = SpriteObjectWrapper.loadSpriteObject(mTextScreenMenuRID, true); 
						
						
						mCurrentLayout = mMainMenuBackGround; 
						// With four animations, start on animation 0, the animate-in.
						if(mCurrentLayout.getAnimationCount() == 4)
						{
							SpriteObjectWrapper.setAnimation(mCurrentLayout, 0, -1);
						}
						/**
						 * Menu Title only
						 */
						if(mMenuGroup == MENU_GROUP_MAIN_MENU)
						{
							mMenuTitle = SpriteObjectWrapper.loadSpriteObject(new int[]{mMainMenuTitleRid}, true);
							
							// Three corner boxes from the button layout, each storing x, y and
							// flag bits.
							mSKButtonPositions = new int[3][3];
						    mMenuElementPositions = new int[MAIN_MENU_ELEMENT_COUNT][2]; 
							// Init menu positions using the button layout
						    
						    CollisionBox[] tempCollisionBox = mCurrentLayout.getCollisionBoxes();
						    
						    // Number of collision boxes in the background. More than three means
						    // it defines one box per menu element.
						    final int tempValueForVariableLenght = tempCollisionBox.length;
							
							// Converts each corner box to screen coordinates through the pivot. A
							// box past the screen centre stores its right or bottom edge and is
							// flagged 8 or 32, so the getSKButtonPosition helpers later subtract
							// the button size. For example, a box at x 400 and width 60 on a
							// 480-wide screen stores 460 with flag 8, and a 50-wide button is
							// placed at 410.
							for(int i =0; i < 3;i++)
							{
								mSKButtonPositions[i][0] = SpriteObjectWrapper.getCollisionBoxValue(mButtonLayout, i, 0) + mButtonLayout.getPivotX();
								mSKButtonPositions[i][1] = SpriteObjectWrapper.getCollisionBoxValue(mButtonLayout, i, 1) + mButtonLayout.getPivotY();
								
								if(mSKButtonPositions[i][0] > mHalfScreenX)
								{
									mSKButtonPositions[i][0] = mSKButtonPositions[i][0] + ( SpriteObjectWrapper.getCollisionBoxValue(mButtonLayout, i, 2));
									mSKButtonPositions[i][2] |= 8;	
								}
								if(mSKButtonPositions[i][1] > mHalfScreenY)
								{
									mSKButtonPositions[i][1] = mSKButtonPositions[i][1] + ( SpriteObjectWrapper.getCollisionBoxValue(mButtonLayout, i, 3));
									mSKButtonPositions[i][2] |= 32;	
								}
							}
							// Passes Toolkit the distances of the bottom-left and bottom-right
							// corner points from the screen edges.
							Toolkit.setDefaultSoftkeyMargins(	mSKButtonPositions[LAYOUT_INDEX_LEFT_BOTTOM_BUTTON][0], 
					    										Toolkit.getScreenHeight() - mSKButtonPositions[LAYOUT_INDEX_LEFT_BOTTOM_BUTTON][1],
					    										Toolkit.getScreenWidth() - mSKButtonPositions[LAYOUT_INDEX_RIGHT_BOTTOM_BUTTON][0],
																Toolkit.getScreenHeight() - mSKButtonPositions[LAYOUT_INDEX_RIGHT_BOTTOM_BUTTON][1]);
							
							// Per-element boxes give each element its own position and alignment.
							// Otherwise items are centred, with box 1's height as the vertical
							// gap.
							if(tempValueForVariableLenght > 3)
							{
								mUseButtonSpecificLayout = true;
							
								for(int i =0; i < mMenuElementPositions.length; i++)
								{
									mMenuElementPositions[i][0] = getMenuElementPositionX(i);
									mMenuElementPositions[i][1] = getMenuElementPositionY(i);
									
								}
							}
							else
							{
								mUseButtonSpecificLayout = false;
								mMenuAlignment = Graphics.HCENTER;
								mMenuButtonVMargin = SpriteObjectWrapper.getCollisionBoxValue(mMainMenuBackGround, 1, HEIGHT);
							}
						}
								
						// The single pop-up background that drawMenuBox resizes for every box.
						mTextBox = new BoxBackground(new int[]{mTextBoxAnims});
					break;
					
					case 1:
						String[][] langDesc = Toolkit.getLanguageDescriptions();
						// Fixed at 1, so the block below never runs: no language buttons are made
						// and the settings menu gets no language entry.
						int language_count = 1;
						
						if(language_count > 1)
						{
							mButtonCache[BUTTON_LANGUAGE] = new ScalingButton(	0, 0, -1, -1, 
													  67, 70, 
													  Toolkit.getText(29), 
													  mMenuButtonAnims, 
													  STATE_LANGUAGE, 
													  3, 
													  0, 
													  mFonts,
													  -1,
													  null);
							
							mSelectionMenuItems[STATE_LANGUAGE] = new int[language_count];
							for(int i=0; i < language_count; i++)
							{
								// Each language button sends event 200 + its index with type 3,
								// and logicUpdate subtracts 200 to recover the index.
								mButtonCache[i + BUTTON_COUNT + STATE_LANGUAGE * MAX_SELECTION_BUTTONS_PER_SCREEN] = new ScalingButton(	0, 0, -1, -1,
																						67,
																						67,
																						langDesc[i][0],
																					  mMenuButtonAnims, 
																					  i + EVENT_CHANGE_LANGUAGE, 
																					  3, 
																					  0, 
																					  mFonts,
																					  -1,
																					  null);
								mSelectionMenuItems[STATE_LANGUAGE][i] = i + BUTTON_COUNT + STATE_LANGUAGE * MAX_SELECTION_BUTTONS_PER_SCREEN;
							}
						}
						
						//Create Menu vectors. 
						
						if(mSelectionMenuItemCounts[STATE_PLAY_MENU] == 1)
						{
							// There is only one item in the play menu, so we might as well place
							// it in the main menu
							mSelectionMenuItems[STATE_MAIN_MENU][2] = mSelectionMenuItems[STATE_PLAY_MENU][0];
							
							// After that, we delete this entry from the play menu.
							mSelectionMenuItems[STATE_PLAY_MENU][0] = -1;
							
							// With the count at 0, load step 2 does not build the play menu, and
							// its only item replaces the Play button in main-menu slot 2.
							mSelectionMenuItemCounts[STATE_PLAY_MENU] = 0;
						}
						
						
						// Appends the fixed items to each menu and, for options and play, moves
						// the items toward the middle of the six slots.
						for(int menuID=0; menuID < mSelectionMenuItems.length; menuID++)
						{ 
							// Starts from the items already registered by setMenuItem.
							int buttonCount = mSelectionMenuItemCounts[menuID];
						
							switch(menuID)
							{
								// Settings gets a language entry only when that button was
								// created.
								case STATE_SETTINGS:
									if(mButtonCache[BUTTON_LANGUAGE] != null)
									{
										mSelectionMenuItems[menuID][buttonCount] = BUTTON_LANGUAGE;
										buttonCount++;
									}
								break;
								
								case STATE_OPTIONS_MENU:
									
									// Settings, Instructions and About follow any custom options
									// items, which must leave room for three more in the six
									// slots. There is no break, so the centring code below also
									// runs for options.
									mSelectionMenuItems[menuID][buttonCount+0] = BUTTON_SETTINGS;
									mSelectionMenuItems[menuID][buttonCount+1] = BUTTON_INSTRUCTIONS;
									mSelectionMenuItems[menuID][buttonCount+2] = BUTTON_ABOUT;

									buttonCount+=3;
									
								case STATE_PLAY_MENU:
									
									// Shift buttons to the center
									int[] tempItems = mSelectionMenuItems[menuID];
									mSelectionMenuItems[menuID] = new int[MAX_SELECTION_BUTTONS_PER_SCREEN];
									
									// Empty slots placed before the first item, capped at 2. For
									// example, 3 items give 6 - 3 = 3, capped to 2, so the items
									// move to slots 2, 3 and 4 and slots 0 and 1 become -1.
									int firstMenuOffset = MAX_SELECTION_BUTTONS_PER_SCREEN - buttonCount;
									if(firstMenuOffset > 2)
									{
										firstMenuOffset = 2;
									}
									for(int j=0; j < mSelectionMenuItems[menuID].length; j++)
									{
										if(j >= firstMenuOffset && j <= (firstMenuOffset + buttonCount))
										{
											mSelectionMenuItems[menuID][j] = tempItems[j - firstMenuOffset]; 
										}
										else
										{
											mSelectionMenuItems[menuID][j] = -1;
										}
									}
								break;
							}
							
							// Final count, read later by initMenuPositions and screenHasMenuTitle.
							mSelectionMenuItemCounts[menuID] = buttonCount;
						}
						
						// Create buttons

						final int backButtonTextAlignment = 67;
						
						// Fixed menu buttons. Event type 3 with a state ID as the event makes
						// logicUpdate navigate to that state.
						mButtonCache[BUTTON_PLAY_MENU] = new ScalingButton(0, 0, -1, -1, mMenuAlignment | 0x42, 
																				backButtonTextAlignment, 
																				Toolkit.getText(22), 
																				mMenuButtonAnims, 
																				STATE_PLAY_MENU, 
																				3, 
																				0, 
																				mFonts,
																				-1,
																				null);
						
						mButtonCache[BUTTON_OPTIONS] = new ScalingButton(0, 0, -1, -1, mMenuAlignment | 0x42, 
																				backButtonTextAlignment, 
																				Toolkit.getText(98), 
																				mMenuButtonAnims, 
																				STATE_OPTIONS_MENU, 
																				3, 
																				0, 
																				mFonts,
																				-1,
																				null);
						
						mButtonCache[BUTTON_SETTINGS] = new ScalingButton(0, 0, -1, -1, mMenuAlignment | 0x42, 
																				backButtonTextAlignment, 
																				Toolkit.getText(24), 
																				mMenuButtonAnims, 
																				STATE_SETTINGS, 
																				3, 
																				0, 
																				mFonts,
																				-1,
																				null);
						
						mButtonCache[BUTTON_INSTRUCTIONS] = new ScalingButton(0, 0, -1, -1, mMenuAlignment | 0x42, 
																				backButtonTextAlignment, 
																				Toolkit.getText(32), 
																				mMenuButtonAnims, 
																				STATE_INSTRUCTIONS, 
																				3, 
																				0, 
																				mFonts,
																				-1,
																				null);
						
						mButtonCache[BUTTON_ABOUT] =  new ScalingButton(0, 0, -1, -1, mMenuAlignment | 0x42, 
																				backButtonTextAlignment, 
																				Toolkit.getText(35), 
																				mMenuButtonAnims, 
																				STATE_ABOUT, 
																				3, 
																				0, 
																				mFonts,
																				-1,
																				null);
						
						// Sends the GMG browser event rather than a state, so pressing it opens
						// the browser and leaves the menu where it is.
						mButtonCache[BUTTON_GMG] =  new ScalingButton(0, 0, -1, -1, mMenuAlignment | 0x42, 
																			backButtonTextAlignment, 
																			Toolkit.getText(44), 
																			mMenuButtonAnims, 
																			EVENT_OPEN_BROWSER_GMG, 
																			3, 
																			0, 
																			mFonts,
																			-1,
																			null);
						
						// BUTTON_MENU and BUTTON_NO below both send EVENT_BACK, so pressing either
						// follows the back table for the current state.
						mButtonCache[BUTTON_MENU] =  new ScalingButton(0, 0, -1, -1, Graphics.TOP | Graphics.LEFT, 
																				backButtonTextAlignment, 
																				Toolkit.getText(6), 
																				mMenuButtonAnims, 
																				EVENT_BACK, 
																				3, 
																				0, 
																				mFonts,
																				-1,
																				null);
						
						// Both icon buttons send EVENT_BACK, so OK on a pop-up closes it the same
						// way back does.
						mButtonCache[BUTTON_BACK] = new IconButton(0, 0, new int[]{917565,917561}, EVENT_BACK, 3, 0);
						mButtonCache[BUTTON_OK] = new IconButton(0, 0, new int[]{917570,917568}, EVENT_BACK, 3, 0);
						
						
						// Yes we return to the main menu.
						mButtonCache[BUTTON_YES] =  new ScalingButton(0, 0, -1, -1, Graphics.TOP | Graphics.LEFT, 
																				backButtonTextAlignment, 
																				Toolkit.getText(7), 
																				mMenuButtonAnims, 
																				EVENT_YES, 
																				3, 
																				0, 
																				mFonts,
																				-1,
																				null);
						
						// No we don't, we return to the menu that spawned this confirmation dialog.
						mButtonCache[BUTTON_NO] =  new ScalingButton(0, 0, -1, -1, Graphics.TOP | Graphics.LEFT, 
								backButtonTextAlignment, 
								Toolkit.getText(8), 
								mMenuButtonAnims, 
								EVENT_BACK, 
								3, 
								0, 
								mFonts,
								-1,
								null);
						
						// Made only when setUpSellScreen supplied an upsell label. Dedicated
						// upsell animations take precedence over the menu ones.
						if(mUpSellMenuLabel != null)
						{
							int[] buttonAnims = mMenuButtonAnims;
							if(mUpSellMenuButtonAnims != null)
							{
								buttonAnims = mUpSellMenuButtonAnims;
							}
							
							mButtonCache[BUTTON_GET_PREMIUM_UPSELL] =  new ScalingButton(0, 0, -1, -1, Graphics.TOP | Graphics.LEFT, 
									backButtonTextAlignment, 
									mUpSellMenuLabel, 
									buttonAnims, 
									EVENT_OPEN_BROWSER_PREMIUM, 
									3, 
									0, 
									mFonts,
									-1,
									null);
						}
						
						mButtonCache[BUTTON_NEXT] =  new ScalingButton(0, 0, -1, -1, Graphics.TOP | Graphics.LEFT, 
                                backButtonTextAlignment, 
                                Toolkit.getText(10), 
                                mMenuButtonAnims, 
                                EVENT_NEXT, 
                                3, 
                                0, 
                                mFonts,
                                -1,
                                null);
						
						// Give all buttons of a menu the width of its widest button
						int maxButtonWidth;
						
						// Stops one row early, so the last row (state 5, the pause menu) keeps
						// each button's own width.
						for(int m = 0; m < mSelectionMenuItems.length - 1; m++)
						{
							maxButtonWidth = 0;
							
							for(int j = 0; j < mSelectionMenuItems[m].length; j++)
							{
								int buttonID = mSelectionMenuItems[m][j];
								
								if(buttonID != -1)
								{
									// Full-screen menus re-apply the alignment found in step 0,
									// because items added earlier were created with the alignment
									// in effect at that time.
									if(	mStateTypes[m] == STATE_TYPE_FULL_SCREEN_MENU)
									{
										((ScalingButton)mButtonCache[buttonID]).setAlignment(mMenuAlignment | 0x42);
									}
									maxButtonWidth = Math.max(mButtonCache[buttonID].getWidth(), maxButtonWidth);
								}
							}
							
							for(int j = 0; j < mSelectionMenuItems[m].length; j++)
							{
								int buttonID = mSelectionMenuItems[m][j];
								
								if(buttonID != -1)
								{
									mButtonCache[buttonID].setSize(maxButtonWidth, -1);
								}
							}
						}
					break;
					
					case 2:
							//Load TextScreen vector
							int[] scrollingArrowRID = new int[]{ mScrollAnim };					
							// The scroll icon and bar are shared by every text box built
							// afterwards.
							mScrollIcon = SpriteObjectWrapper.loadSpriteObject(scrollingArrowRID, true);
							int[] scrollingBarRID = new int[]{mScrollBarAnim};
							String[] tempStringArray = new String[1];
							
							tempStringArray[0] = Toolkit.getText(18);
							
							mScrollBar = SpriteObjectWrapper.loadSpriteObject(scrollingBarRID, true);
							
							// Row 0 is Instructions and row 1 is About, by state minus
							// FIRST_TEXT_SCREEN.
							mTextScreenTexts = new String[TEXT_SCREEN_COUNT][];
							
							// About holds a title and two paragraphs; the first paragraph has its
							// parameter filled from text 18.
							mTextScreenTexts[STATE_ABOUT - FIRST_TEXT_SCREEN] = new String[]{Toolkit.getText(35),
									  	   	  	   Toolkit.replaceParameters(Toolkit.getText(17), tempStringArray),
									  	   	  	   Toolkit.getText(21)};
									  
							// Pause setups given no text font fall back to the first button font.
							if(mTextFont == null) mTextFont = mFonts[TEXT_SCREEN_TEXT_FONT];
							
							// The Instructions screen is built only when text IDs were given: one
							// title plus one string per ID.
							if(mInstructionsTexts != null)
							{
								int k = STATE_INSTRUCTIONS - FIRST_TEXT_SCREEN;
								mTextScreenTexts[k] = new String[mInstructionsTexts.length + 1];
								mTextScreenTexts[k][0] = Toolkit.getText(32);
								
								for(int i = 1; i < mTextScreenTexts[k].length; i++)
								{
									mTextScreenTexts[k][i] = Toolkit.getText(mInstructionsTexts[i-1]);
								}
								
								initTextScreen(STATE_INSTRUCTIONS);
							}
							
							// The main group builds text screens, menus, the settings box and, if
							// configured, the upsell screen; the pause group builds only the pause
							// box.
							if(mMenuGroup == MENU_GROUP_MAIN_MENU)
							{
								initTextScreen(STATE_ABOUT);
								
								initMenuScreen(STATE_OPTIONS_MENU);
								initMenuScreen(STATE_MAIN_MENU);
								
								initMenuBox(STATE_SETTINGS);
								
								// Only after setUpSellScreen has set a layout ID.
								if(mUpSellLayoutRID != -1)
								{
									initUpSellScreen(STATE_GET_PREMIUM);
								}
								
							}
							else
							{
								initMenuBox(STATE_PAUSE_MENU);
							}
							
							// Builds a confirmation box for every dynamic ID that setMenuItem gave
							// confirmation texts.
							for(int k = 0; k < mConfirmationScreenTexts.length; k++)
							{
								if(mConfirmationScreenTexts[k][0] != null)
								{
									initTextBox(k);
								}
							}
							// The play menu is built only if it still has items after step 1.
							if(mSelectionMenuItemCounts[STATE_PLAY_MENU] > 0)
							{
								initMenuScreen(STATE_PLAY_MENU);
							}
							
					break;
					
					
					
					case 3:
						// With no current state, initTransition treats the first screen as entered
						// from outside and picks the entry transition from the next state's type.
						mCurrentState = STATE_NONE;
						
						if(mMenuGroup == MENU_GROUP_MAIN_MENU)
						{
							// The main group resumes at smStartState, which logicUpdate records
							// when it hands an event to the caller, so re-entering the menus
							// reopens that screen.
							mNextState = smStartState;
							// Type 1 is STATE_TYPE_FULL_SCREEN_MENU, whose positions must exist
							// before the animate-in.
							if(mStateTypes[mNextState] == 1)
							{
								initMenuPositions(mNextState);
							}
						}
						else
						{
							// The pause group has nothing behind it and opens straight into the
							// pause pop-up.
							mBackgroundState = STATE_NONE;
							mNextState = STATE_PAUSE_MENU;
						}
						initTransition();
					break;
				}
			break;
		}
	}
	

	
	/**
	 * During a transition, draws the background state and then the transition overlay; otherwise
	 * draws the current layout and then the current state.
	 */
	public void doDraw(Graphics g)
	{
		if(mInStateTransition)
		{
			if(mBackgroundState != STATE_NONE)
			{
				drawState(g, mBackgroundState);
			}
			
			drawTransition(g);
		}
		else
		{
			if(mCurrentLayout != null)
			{
				mCurrentLayout.draw(g, mHalfScreenX, mHalfScreenY);
			}
			
			drawState(g, mCurrentState);
		}
		
	
	}	
	
	
	// Updates the menus and returns an event for the caller, or null if there is none
	public int[] logicUpdate(int deltaTime)
	{
		// Stays null unless an event queued for after a transition fires; most other branches
		// return directly.
		int[] menuEvent = null;

		// Starts looping menu music once after sound is switched back on, and only when a music ID
		// was set.
		if(mStartSounds && mMenuMusic != -1)
		{	
			mStartSounds = false;
			Toolkit.playMusic(mMenuMusic, -1);	
		}
		
		// Cleared on every call, so an array returned earlier is overwritten here.
		sEvent[0] = 0;
		sEvent[1] = 0;	
	
		
		//update anim
		if(screenHasMenuTitle(mCurrentState))
		{
			// The title animation runs only on menus that show a title; STATE_NONE never does.
			mMenuTitle.logicUpdate(deltaTime);	
		}
		
		if(mInStateTransition)
		{
			updateTransition(deltaTime);
			
			// A menu state event was called, let's go
			if(!mInStateTransition && mAfterTransitionEvent != NO_EVENT)
			{
				// Hands the queued event to the caller once the transition ends, then restarts the
				// pause pop-up as if entered from outside.
				sEvent[0] = mAfterTransitionEvent;
				mAfterTransitionEvent = NO_EVENT;
				mCurrentState = STATE_NONE;
				mNextState = STATE_PAUSE_MENU;
				initTransition();
				
				menuEvent =  sEvent;
			}
		}
		else	
		{
			// A state set by setNextState, or by a transition that started nothing, is switched in
			// without a transition.
			if(mNextState != STATE_NONE)
			{
				switchState();
			}
			
			if(mCurrentLayout != null)
			{
				mCurrentLayout.logicUpdate(deltaTime);
			}
			
			// Per-type update: menus re-place their buttons, and text screens scroll their text
			// box and title bar.
			if(mStateTypes[mCurrentState] == STATE_TYPE_FULL_SCREEN_MENU)
			{
				updateMenuPositions(deltaTime, mCurrentState);
			}
			else if(mStateTypes[mCurrentState] == STATE_TYPE_FULL_SCREEN_TEXT)
			{
				// Text screens 6 and 7 use entries 0 and 1.
				mTextBoxes[mCurrentState - FIRST_TEXT_SCREEN].update(deltaTime);
				mMenusTitleBars[mCurrentState - FIRST_TEXT_SCREEN].update(deltaTime);
			}
			// Upsell animations and glitters advance only while the upsell state is current.
			if(mCurrentState == STATE_GET_PREMIUM)
			{
				mUpsellScreenLayout.logicUpdate(deltaTime);
				mUpsellScreenTextAnim.logicUpdate(deltaTime);

				if(mUpsellScreenGlitteringArray != null)
				{
										
					final int tempUpsellScreenGlitteringArrayLenght = mUpsellScreenGlitteringArray.length;
					
					for(byte i = 0;i < tempUpsellScreenGlitteringArrayLenght;i = 4)
					{
						mUpsellScreenGlitteringArray[i] += deltaTime;
						
						// A glitter whose elapsed time passes the animation length gets a new
						// delay and position from setNewUpsellScreenGlitter.
						if(mUpsellScreenGlitteringArray[i] > mUpsellScreenGlitteringGraphic.getAnimationLength())
						{
							setNewUpsellScreenGlitter(i);
						}
					}
					
				}
			}
			
			int[] buttonResult = null;			
			// A confirmation pop-up takes input only from its own button pair; the buttons of the
			// screen behind it are ignored.
			if(mCurrentState == STATE_CONFIRMATION)
			{
				buttonResult = mTextBoxButtons[mConfirmationState].logicUpdate(deltaTime);
			}
			else
			{
				if(mScreenButtons[mCurrentState] != null)
				{
					buttonResult = mScreenButtons[mCurrentState].logicUpdate(deltaTime);
				}
			}
				
			if(buttonResult != null)
			{
				//Clear buttons			
				if(mTextBoxButtons[mConfirmationState] != null)
				{
					mTextBoxButtons[mConfirmationState].resetAll();
				}
				
				if(mScreenButtons[mCurrentState] != null)
				{
					mScreenButtons[mCurrentState].resetAll();
				}
				
				Toolkit.playSoundEffect(mMenuSFX, 1);
				// buttonResult holds [event ID, event type], as set on the pressed button.
				int eventID = buttonResult[0];
				int eventType = buttonResult[1];	
				
				// A confirmed action continues with the event of the button that opened the confirmation screen
				if(mCurrentState == STATE_CONFIRMATION && eventID == EVENT_YES)
				{
					// Yes on a confirmation continues with the stored event. For example, an item
					// created with event 5 and type 1 returns 5 to the caller after Yes.
					eventID = mConfirmationScreenEvents[mConfirmationState][CONFIRMATION_EVENT];
					eventType = mConfirmationScreenEvents[mConfirmationState][CONFIRMATION_EVENT_TYPE];
				}
				
				// Change language
				Toolkit.getLanguageDescriptions();	
				// Only event 200 falls in the language range, because the count is fixed at 1.
				final int language_count = 1;	
				// Items with confirmation texts send their own dynamic ID with type
				// EVENT_CONFIRMATION, which opens their pop-up and returns null.
				if(eventType == EVENT_CONFIRMATION && mConfirmationScreenTexts[eventID] != null)
				{
					mNextState = STATE_CONFIRMATION;
					mConfirmationState = eventID;
					
					initTransition();
					
					return null;
				}
				else if((eventType == 3) && (eventID >= EVENT_CHANGE_LANGUAGE && eventID < EVENT_CHANGE_LANGUAGE + language_count))
				{
					// For example, event 200 returns {200, 0}, and the menus reopen on the
					// language state next time.
					sEvent[0] = EVENT_CHANGE_LANGUAGE;
					sEvent[1] = eventID - EVENT_CHANGE_LANGUAGE;
					smStartState = STATE_LANGUAGE;
					FlurryWrapper.sendFlurryLogEntry("Language_Changed");
						
					return sEvent;
				}
				// Events that are handled by the caller
				else if(eventType == 1)
				{
					// Type 1 events go to the caller. In the main group the state to resume in is
					// recorded first, using the owning state when the press came from a
					// confirmation.
					if(mMenuGroup == MENU_GROUP_MAIN_MENU)
					{
						if(mCurrentState == STATE_CONFIRMATION)
						{
							smStartState = mConfirmationScreenEvents[mConfirmationState][CONFIRMATION_STATE];
						}
						else
						{
							smStartState = mCurrentState;
						}
					}
					
					// sEvent[1] stays 0 here.
					sEvent[0] = eventID;
					return sEvent;
				}
				else if(eventType == 3)
				{	
					// Type 3 events are handled inside the menus. Browser events return null and
					// keep the current state.
					if(eventID == EVENT_OPEN_BROWSER_PREMIUM)
					{
						DChocMIDlet.openBrowser("Get Premium URL");
						return null;
					}
					else if(eventID == EVENT_OPEN_BROWSER_GMG)
					{
						FlurryWrapper.sendFlurryLogEntry("PREMIUM_GMG_BUTTON_PRESSED");
						
						DChocMIDlet.openBrowser("Get More Games URL");
						return null;
					}
					else if(eventID == EVENT_SWITCH_SOUNDS)
					{
						// Keyed on music volume: 0 turns both music and effects to 5, and any
						// other value mutes both.
						int volume = Toolkit.getMusicVolume();
						
						if(volume == 0)
						{
							Toolkit.setSoundEffectVolume(5);
							Toolkit.setMusicVolume(5);
							mStartSounds = true;
						}
						else
						{
							Toolkit.setMusicVolume(0);						
							Toolkit.setSoundEffectVolume(0);
						}
						
						// Returned so the caller can persist the changed setting.
						sEvent[0] = EVENT_SAVE_SETTINGS;
						sEvent[1] = eventID - EVENT_SAVE_SETTINGS;
						FlurryWrapper.sendFlurryLogEntry("Settings_Music");
						return sEvent;	
					}
					else if(eventID == EVENT_SWITCH_SOUND_EFFECTS)
					{
						int volume = Toolkit.getSoundEffectVolume();
						
						if(volume == 0)
						{
							Toolkit.setSoundEffectVolume(5);
						}
						else
						{
							Toolkit.setSoundEffectVolume(0);
						}
						sEvent[0] = EVENT_SAVE_SETTINGS;
						sEvent[1] = eventID - EVENT_SAVE_SETTINGS;
						FlurryWrapper.sendFlurryLogEntry("Settings_Soundeffects");
						return sEvent;
					}
					else if(eventID == EVENT_SWITCH_MUSIC)
					{
						int volume = Toolkit.getMusicVolume();
						
						if(volume == 0)
						{
							Toolkit.setMusicVolume(5);
							mStartSounds = true;
						}
						else
						{
							Toolkit.setMusicVolume(0);
						}
						
						sEvent[0] = EVENT_SAVE_SETTINGS;
						sEvent[1] = eventID - EVENT_SAVE_SETTINGS;
						FlurryWrapper.sendFlurryLogEntry("Settings_Music");
						return sEvent;	
					}
					else if(eventID == EVENT_SWITCH_MICROTRANSACTION)
					{
						// Flips the flag on Game, then asks the caller to save settings.
						Game.smUseMicrotransactions = !Game.smUseMicrotransactions;
						
						sEvent[0] = EVENT_SAVE_SETTINGS;
						sEvent[1] = eventID - EVENT_SAVE_SETTINGS;
						return sEvent;
					}
					else if(eventID == EVENT_BACK)
					{
						// Parent state for each screen when back is pressed.
						switch(mCurrentState)
						{
							case STATE_OPTIONS_MENU:
							case STATE_PLAY_MENU: 
							case STATE_GET_PREMIUM:
								mNextState = STATE_MAIN_MENU;
							break;
							
							case STATE_SETTINGS:
							case STATE_INSTRUCTIONS:
							case STATE_ABOUT:
								mNextState = STATE_OPTIONS_MENU;
							break;
							
							case STATE_LANGUAGE:
							case STATE_RESET_QUERY:
								mNextState = STATE_SETTINGS;
							break;
							
							case STATE_PAUSE_MENU:
								// Closes the pause box with a shrink and queues event 31 for when
								// it ends. mNextState stays STATE_NONE, so the shrink completes
								// with no state following.
								mAfterTransitionEvent = 31;
								initTransition();
							return null;
							
							case STATE_GO_TO_MENU_QUERY:
								mNextState = STATE_SETTINGS;
							break;
							
							case STATE_CONFIRMATION:
								// Returns to the menu that owns the confirmed item.
								mNextState = mConfirmationScreenEvents[mConfirmationState][CONFIRMATION_STATE];
							break;
						}
					}
					else if(eventID == STATE_MAIN_MENU)
					{
						// An event of 0 is only logged here and changes no state.
						FlurryWrapper.sendFlurryLogEntry("IREG_MainMenu");
					}
					else if(eventID != EVENT_NEXT)
					{
						if(eventID == STATE_PLAY_MENU)
						{
							FlurryWrapper.sendFlurryLogEntry("Menu_Play");
						}
						else if(eventID == STATE_OPTIONS_MENU)
						{
							FlurryWrapper.sendFlurryLogEntry("Menu_Options");
						}
						
						// Any other type 3 event is taken as the ID of the state to move to.
						mNextState = eventID;
					}
					
					// A transition starts only when a next state was chosen; otherwise null is
					// returned below.
					if(mNextState != STATE_NONE)
					{
						int transitionType = mStateTypes[mNextState];
						
						initTransition();
						return null;
					}
				}
			}
		}	
		
		return menuEvent;
	}
	
	//
	// Builds the button set of a full screen menu.
	//
	private void initMenuScreen(int screenIndex)
	{
		// The manager is created once and emptied on each call, so rebuilding a menu never
		// duplicates its buttons.
		if(mScreenButtons[screenIndex] == null)
		{
			mScreenButtons[screenIndex] = new ButtonManager();
		}
		
		mScreenButtons[screenIndex].removeAll();
		
		if(screenIndex == STATE_MAIN_MENU)
		{
			// The main menu's corner holds the upsell button at slot 7 + 2 = 9, while every other
			// menu gets back at slot 7.
			if(mUpSellButton != null)
			{
				int buttonIndex = MAIN_MENU_ELEMENT_COUNT + LAYOUT_INDEX_PREMIUM_BUTTON;
				mScreenButtons[screenIndex].addButton(buttonIndex, mUpSellButton);
				mUpSellButton.setPosition(getSKButtonPositionX(LAYOUT_INDEX_PREMIUM_BUTTON, mUpSellButton),
										getSKButtonPositionY(LAYOUT_INDEX_PREMIUM_BUTTON, mUpSellButton));
			}
		}
		else
		{
			int index = MAIN_MENU_ELEMENT_COUNT + LAYOUT_INDEX_LEFT_BOTTOM_BUTTON;
			
			mScreenButtons[screenIndex].addButton(index, mButtonCache[BUTTON_BACK]);
		}
		
		for(int i=0; i < mSelectionMenuItems[screenIndex].length; i++)
		{
			int menuItem = mSelectionMenuItems[screenIndex][i];

			if(menuItem != -1)
			{
				// Row slot i goes to manager slot 1 + i, matching rows 1 to 6 of
				// mMenuElementPositions.
				mScreenButtons[screenIndex].addButton(1+i, mButtonCache[menuItem]);
			}
		}

		// Positions are computed first, then applied with the timer's current offset.
		initMenuPositions(screenIndex);
		updateMenuPositions(RESET_MENU_POSITIONS, screenIndex);
	}
	
	
	/**
	 * Chooses a transition from the types of the current and next state and prepares what it
	 * needs. updateTransition then advances it and calls switchState when the screen should
	 * change.
	 */
	private void initTransition()
	{
		// Count-down transitions below overwrite the timer with their full duration.
		mInStateTransition = true;
		mTransitionTimer = 0;
		// The fade is on by default; it is switched off only when moving between two pop-ups.
		mDrawPopUpFade = true;
		
		// Transition from a non-menu state
		if(mCurrentState == STATE_NONE)
		{
			// Transiting pop up from a non menu state
			if(mStateTypes[mNextState] == STATE_TYPE_POP_UP)
			{
				// Grow counts up from 0; the box must be laid out before drawTransition scales it.
				mCurrentTransition = TRANSITION_POP_UP_GROW;
				
				switch(mNextState)
				{
					case STATE_SETTINGS:
					case STATE_LANGUAGE:
					case STATE_PAUSE_MENU:
						if(mNextState == STATE_LANGUAGE)
						{
							FlurryWrapper.sendFlurryLogEntry("Settings_Language");
						}
						else if(mNextState == STATE_SETTINGS)
						{
							FlurryWrapper.sendFlurryLogEntry("Options_Settings");
						}
						else if(mNextState == STATE_PAUSE_MENU)
						{
							FlurryWrapper.sendFlurryLogEntry("Options_About");
						}
						
						// Sets mMenuBox width and height, which drawTransition scales while
						// growing.
						initMenuBox(mNextState);				
						break;
						
					case STATE_CONFIRMATION:						
						initTextBox(mConfirmationState);				
						break;
				}
				
				if(mNextState != STATE_PAUSE_MENU)
				{
					// Set button positions
					initMenuPositions(mBackgroundState);
					updateMenuPositions(RESET_MENU_POSITIONS, mBackgroundState);
				}
			}
			// Transiting full screen menu from a non menu state
			else if(mStateTypes[mNextState] == STATE_TYPE_FULL_SCREEN_MENU)
			{
				// Animate-in from outside: the timer starts full and counts down, and switchState
				// runs now so the target menu is current during the slide.
				mCurrentTransition = TRANSITION_SCREEN_ANIMATE_IN;
				mTransitionTimer = TRANSITION_TIMES[mCurrentTransition];
				mBackgroundState = mNextState;
				
				switchState();
				
				updateMenuPositions(RESET_MENU_POSITIONS, mBackgroundState);
			}
			// Transiting upsell screen from a non menu state
			else if(mStateTypes[mNextState] == STATE_TYPE_UPSELL_SCREEN)
			{
				// Fades in from black over the upsell screen, which is drawn as the background
				// state.
				mCurrentTransition = TRANSITION_SCREEN_FADE_IN;
				mTransitionTimer = TRANSITION_TIMES[mCurrentTransition];
				mBackgroundState = mNextState;
			}
			else
			{
				// Other types are entered with no transition; logicUpdate calls switchState for
				// them on the next frame.
				mInStateTransition = false;
			}
		}
		// Transition from a pop up
		else if(mStateTypes[mCurrentState] == STATE_TYPE_POP_UP)
		{
			// Closing a pop-up into a non-pop-up state draws that state behind the shrinking box.
			// Closing into another pop-up keeps a fixed fade of 128 instead of the timed ramp.
			if(mNextState != STATE_NONE)
			{
				if(mStateTypes[mNextState] != STATE_TYPE_POP_UP)
				{
					mBackgroundState = mNextState;
				}
				else
				{
					mDrawPopUpFade = false;
				}	
			}
							
			// Shrink starts at full duration and counts down.
			mTransitionTimer = TRANSITION_TIMES[TRANSITION_POP_UP_SHRINK];		
			mCurrentTransition = TRANSITION_POP_UP_SHRINK;
		}
		// Transiting to a pop up
		else if(mStateTypes[mNextState] == STATE_TYPE_POP_UP )
		{
			// Opening a pop-up over a screen: the box is laid out first, and the current screen
			// becomes the background.
			switch(mNextState)
			{
			case STATE_SETTINGS:
			case STATE_LANGUAGE:
			case STATE_PAUSE_MENU:
				initMenuBox(mNextState);				
				break;
				
			case STATE_CONFIRMATION:					
			
				initTextBox(mConfirmationState);				
				break;
		
			}		
			
			// The screen under the pop-up is drawn by doDraw and drawState as the background
			// state.
			mBackgroundState = mCurrentState;
			mCurrentTransition = TRANSITION_POP_UP_GROW;
		}
		// Transiting from or to a full screen menu
		else if(mStateTypes[mNextState] == STATE_TYPE_FULL_SCREEN_MENU &&
				mStateTypes[mCurrentState] == STATE_TYPE_FULL_SCREEN_MENU)
		{
			// Menu to menu draws nothing behind; the layout itself animates out and then in.
			mBackgroundState = STATE_NONE;
			
			mCurrentTransition = TRANSITION_SCREEN_ANIMATE_OUT;
			// The title slides only when one of the two menus lacks a title; when both have one it
			// stays in place.
			mShouldUseTitleTransition = !screenHasMenuTitle(mNextState) || !screenHasMenuTitle(mCurrentState);

			if(mHasTransitionDVCAnims)
			{	
				// Starts animation 3, the animate-out; updateTransition waits for it to finish.
				SpriteObjectWrapper.setAnimation(mCurrentLayout, 3, 1);
			}
		}
		// Transition between two totally different states and is not a pop-up
		else if(mStateTypes[mNextState] != mStateTypes[mCurrentState])
		{
			// Any other change of type fades the current screen to black, then fades in the next
			// screen.
			mBackgroundState = mCurrentState;
			mCurrentTransition = TRANSITION_SCREEN_FADE_OUT;
		}
	}
	
	//
	// Transition from the current state to the next. This method must be called from an update thread
	// much like the logicUpdate method.
	//
	private void updateTransition(int deltaTime)
	{
		// Set by the branch whose transition ended; triggers the cleanup at the bottom.
		boolean transitionComplete = false;
				
		switch(mCurrentTransition)
		{
			case TRANSITION_POP_UP_GROW:
				// Grow calls switchState only on completion, so the pop-up becomes current once
				// fully grown.
				mTransitionTimer += deltaTime;
				
				if(mTransitionTimer >= TRANSITION_TIMES[mCurrentTransition])
				{
					transitionComplete = true;
					switchState();
				}
			break;
			
			case TRANSITION_POP_UP_SHRINK:
				// Shrink counts down, and at 0 either ends, grows the next pop-up, or switches to
				// the next screen.
				mTransitionTimer-=deltaTime;
				
				if(mTransitionTimer <= 0)
				{
					if(mNextState == STATE_NONE)
					{
						transitionComplete = true;
					}
					else
					{
						// Pop-up to pop-up: once shrunk, the next box is laid out and grown.
						// Because the timer is at or below 0, grow counts up from there.
						if(mStateTypes[mNextState] == STATE_TYPE_POP_UP)
						{						
							switch(mNextState)
							{
							case STATE_SETTINGS:
							case STATE_LANGUAGE:
							case STATE_PAUSE_MENU:
								initMenuBox(mNextState);				
								break;
								
							case STATE_CONFIRMATION:							
								initTextBox(mConfirmationState);				
								break;
					
							}		
							
							// If we are transitioning between two pop-up state, change to normal transition
							mCurrentTransition = TRANSITION_POP_UP_GROW;
						}
						else
						{	
							transitionComplete = true;
							switchState();
						}
					}
				}
			break;
			
			case TRANSITION_SCREEN_FADE_IN:
				
				// The screen was already switched during fade-out, so only the fade remains.
				mTransitionTimer-=deltaTime;
				
				if(mTransitionTimer <= 0)
				{
					transitionComplete = true;
				}
				
			break;
			
			case TRANSITION_SCREEN_FADE_OUT:
				
				mTransitionTimer += deltaTime;
				
				// At full black the state is swapped and the fade reverses. For example, after 200
				// elapsed the fade is 256, the next screen is switched in, and fade-in counts down
				// from 200.
				if(mTransitionTimer >= TRANSITION_TIMES[mCurrentTransition])
				{
					mCurrentTransition = TRANSITION_SCREEN_FADE_IN;
					mTransitionTimer = TRANSITION_TIMES[mCurrentTransition];
					mBackgroundState = mNextState;
					switchState();				
				}
			break;
			
			case TRANSITION_SCREEN_ANIMATE_IN:	
				// With layout animations, the animation's end finishes the transition and selects
				// the settled animation, 1 with a title or 2 without.
				if(mHasTransitionDVCAnims)
				{
					mCurrentLayout.logicUpdate(deltaTime);
					updateMenuPositions(deltaTime, mCurrentState);
					
					if(mCurrentLayout.isFinishedAnimation())
					{	
						transitionComplete = true;
						
						if(screenHasMenuTitle(mCurrentState))
						{
							SpriteObjectWrapper.setAnimation(mCurrentLayout,1, -2);
						}
						else
						{
							SpriteObjectWrapper.setAnimation(mCurrentLayout,2, -2);
						}
					}
				}
				else
				{
					// Without them, the timer counts down while updateMenuPositions shrinks the
					// slide offset toward 0.
					mTransitionTimer-=deltaTime;
						
					if(mTransitionTimer <= 0)
					{
						transitionComplete = true;
					}
					else
					{
						updateMenuPositions(deltaTime, mCurrentState);
					}
				}
				
			break;
			
			case TRANSITION_SCREEN_ANIMATE_OUT:
				boolean DVCOutComplete = false;
				
				// The layout is advanced in both modes, since its animate-out may be playing.
				mCurrentLayout.logicUpdate(deltaTime);
				
				if(mHasTransitionDVCAnims == false)
				{
					mTransitionTimer += deltaTime;
					if(mTransitionTimer >= TRANSITION_TIMES[mCurrentTransition])
					{
						// Reset to the animate-in duration so the in-phase counts down from full.
						mTransitionTimer = TRANSITION_TIMES[TRANSITION_SCREEN_ANIMATE_IN];
						DVCOutComplete = true;
					}
				}
				else	
				{
					if(mCurrentLayout.isFinishedAnimation())
					{
						DVCOutComplete = true;
						// Takes the layout for the next state and starts its animate-in animation.
						mCurrentLayout = getLayoutForState(mNextState);
						
						SpriteObjectWrapper.setAnimation(mCurrentLayout, 0, -2);
					}
				}
				
				if(DVCOutComplete)
				{
					// The out-phase is done: the next state becomes current and its positions are
					// computed before the in-phase.
					mCurrentTransition = TRANSITION_SCREEN_ANIMATE_IN;	
					mBackgroundState = mNextState;
					switchState();
					initMenuPositions(mCurrentState);
				}
				// Called on every frame of both phases so buttons follow the timer.
				updateMenuPositions(deltaTime, mCurrentState);
				
			break;
		}
		
		if(transitionComplete)
		{
			mInStateTransition = false;
			mTransitionTimer = 0;
			// A settled full-screen menu gets fresh positions, applied with the timer at 0 so no
			// slide offset remains.
			if(mStateTypes[mCurrentState] == STATE_TYPE_FULL_SCREEN_MENU)
			{
				initMenuPositions(mCurrentState);
				updateMenuPositions(RESET_MENU_POSITIONS, mCurrentState);
			}
		}
	}
	
	/**
	 * Places a menu's buttons from mMenuElementPositions and mSKButtonPositions. Without layout
	 * animations, offsets are scaled by mTransitionTimer over the animate-in time, so buttons rest
	 * at timer 0 and are fully displaced at 200.
	 */
	private void updateMenuPositions(int deltaTime, int menuScreen)
	{
		// Per-element layouts re-read every box, which also resets mMenuAlignment.
		if(mUseButtonSpecificLayout)
		{
			for(int i =0; i < mMenuElementPositions.length;i++)
			{
				mMenuElementPositions[i][0] = getMenuElementPositionX(i);
				mMenuElementPositions[i][1] = getMenuElementPositionY(i);
			}
		}
			
		for(int i =0; i < mMenuElementPositions.length;i++)	
		{
			IButton menuButton = mScreenButtons[menuScreen].getButtonAt(i);
			
			if(menuButton != null)
			{
				// The DVC animations do all of the animating
				if(mHasTransitionDVCAnims)
				{	
					int offset = 0;
					
					menuButton.setPosition(mMenuElementPositions[i][0] + offset, mMenuElementPositions[i][1]);
				}
				// Otherwise the buttons are slid manually
				else
				{
					if(i >= 1) // NOTE: We skip i=0 because it is used by the menu logo
					{
						int alignmentModifier = (mMenuAlignment == Graphics.LEFT) ? -1 : 1;
	
						// For example, a width of 300 at timer 100 of 200 with centred alignment
						// puts items 150 to the right of rest; left alignment moves them left
						// instead.
						int manualXTranslate = mMenuElementPositions[i][0] + (alignmentModifier * mMenuItemTransitionWidth * mTransitionTimer / TRANSITION_TIMES[TRANSITION_SCREEN_ANIMATE_IN]);
					
						menuButton.setPosition(manualXTranslate, mMenuElementPositions[i][1]);
					}
				}
			}
		}
		
		// Corner buttons live at slots 7 to 9 of the screen's ButtonManager.
		for(int i =0; i < mSKButtonPositions.length;i++)	
		{
			// Offset each button according to whether or not they fall to either the left or right side
			final int index = MAIN_MENU_ELEMENT_COUNT + i;
			IButton menuButton = mScreenButtons[menuScreen].getButtonAt(index);
			
			if(menuButton != null)
			{
				// Vertical offset: bottom buttons move down by mBottomButtonTransitionHeight times
				// the timer over the animate-in time.
				int xTranslate = mBottomButtonTransitionHeight * mTransitionTimer / TRANSITION_TIMES[TRANSITION_SCREEN_ANIMATE_IN];
				int manualYTranslate = getSKButtonPositionY(i, menuButton) + (xTranslate);
				
				menuButton.setPosition(getSKButtonPositionX(i, menuButton), manualYTranslate);
			}
		}
	}
	
	/**
	 * Returns the x for a corner button. Boxes flagged 8 store their right edge, so the button's
	 * width is subtracted; a null button gets the stored x unchanged.
	 */
	private int getSKButtonPositionX(int skButtonIndex, IButton skButton)
	{
		int xPivot = mSKButtonPositions[skButtonIndex][0];
		
		if((mSKButtonPositions[skButtonIndex][2] & 8) != 0)
		{
			if(skButton != null)
			{
				xPivot -= skButton.getWidth();
			}
		}
		return xPivot;
	}
	/**
	 * Same as the x helper but for flag 32 and the button's height, keeping the button above a
	 * bottom edge.
	 */
	private int getSKButtonPositionY(int skButtonIndex, IButton skButton)
	{
		int yPivot = mSKButtonPositions[skButtonIndex][1];
		
		if((mSKButtonPositions[skButtonIndex][2] & 32) != 0 )
		{
			if(skButton != null)
			{
				yPivot -= skButton.getHeight();
			}
		}
		
		return yPivot;
	}
		
	/**
	 * Every state uses the main background layout.
	 */
	private SpriteObject getLayoutForState(int state)
	{
		return mMainMenuBackGround;
	}
	/**
	 * Prepares mNextState and makes it current, then clears mNextState. It must run only when a
	 * real state is pending, since it indexes arrays by that state.
	 */
	private void switchState()
	{
		int bottomLeftButtonIndex = MAIN_MENU_ELEMENT_COUNT + LAYOUT_INDEX_LEFT_BOTTOM_BUTTON;
		
		IButton bottomButton;
		
		
		switch(mNextState)
		{
			case STATE_OPTIONS_MENU:
			case STATE_MAIN_MENU:
			case STATE_PLAY_MENU: 
				// Slide distances start at 0 and grow to cover the furthest element of the new
				// menu.
				mCurrentLayout = mMainMenuBackGround;
				mMenuItemTransitionWidth = 0;
				mBottomButtonTransitionHeight = 0;
				
				bottomButton = mScreenButtons[mNextState].getButtonAt(bottomLeftButtonIndex);
				
				// The main menu has no back button, so its upsell button sets the bottom slide
				// distance instead.
				if(bottomButton == null)
				{
					bottomButton = mUpSellButton;
				}
				
				updateMenuPositions(-1, mNextState);

				if(bottomButton != null)
				{
					// Bottom buttons slide by the corner's y minus half the button height. For
					// example, y 440 with a 60-high button gives 410.
					mBottomButtonTransitionHeight = Math.max(mBottomButtonTransitionHeight, (int)((mSKButtonPositions[LAYOUT_INDEX_LEFT_BOTTOM_BUTTON][1] - (bottomButton.getHeight() >> 1))));				
					
				}
				
				
				// For items, the distance is the furthest right edge for left alignment and
				// otherwise the furthest centre x.
				for(int i = 0; i < mMenuElementPositions.length; i++)
				{
					if(i >= 1)
					{
						IButton menuButton = mScreenButtons[mNextState].getButtonAt(i);
						
						if(menuButton != null)
						{
							if(mMenuAlignment == Graphics.LEFT)
							{
								mMenuItemTransitionWidth = Math.max(mMenuItemTransitionWidth, mMenuElementPositions[i][0] + menuButton.getWidth());
							}
							else
							{
								mMenuItemTransitionWidth = Math.max(mMenuItemTransitionWidth, mMenuElementPositions[i][0]);
							}
						}
					}
					else if( i == LAYOUT_INDEX_MENU_TITLE)
					{
						// The title's distance counts only on menus that show a title.
						if(screenHasMenuTitle(mNextState))
						{
							if(mMenuAlignment == Graphics.LEFT)
							{
								mMenuItemTransitionWidth  = Math.max(mMenuItemTransitionWidth, (int)(((Toolkit.getScreenWidth() - mMenuElementPositions[i][0]-mMenuTitle.getWidth())>>1)));		
							}
							else
							{
								mMenuItemTransitionWidth = Math.max(mMenuItemTransitionWidth, (int)(mMenuElementPositions[i][0] + mMenuTitle.getWidth() >> 1));							
							}
						}
					}
				}
			break;
			case STATE_ABOUT:
			case STATE_INSTRUCTIONS:
				// Text screens rebuild their content, then fall through to reset the scroll of
				// their text box.
				if(mNextState == STATE_ABOUT)
				{
					FlurryWrapper.sendFlurryLogEntry("Options_About");
				}
				else if(mNextState == STATE_INSTRUCTIONS)
				{
					FlurryWrapper.sendFlurryLogEntry("Options_Instructions");
				}
				initTextScreen(mNextState);
			case STATE_RESET_QUERY:
			case STATE_GO_TO_MENU_QUERY:
				if(mNextState == STATE_GO_TO_MENU_QUERY)
				{
					FlurryWrapper.sendFlurryLogEntry("Pause_Mainmenu");
				}
				// Restarts the text box at the top each time the state is entered.
				mTextBoxes[mNextState - FIRST_TEXT_SCREEN].reset();
			break;
			
			case STATE_HIGHSCORES: 
				mScreenButtons[mNextState].removeAll();
				// Back is placed at slot 7 of this screen's manager.
				mScreenButtons[mNextState].addButton(bottomLeftButtonIndex, mButtonCache[BUTTON_BACK]);
			break;
			
			case STATE_GMG:
				mScreenButtons[mNextState].addButton(bottomLeftButtonIndex, mButtonCache[BUTTON_BACK]);
			break;
			
			case STATE_GET_PREMIUM:
				initUpSellScreen(mNextState);
			break;
		}
		
		// The new state becomes current only after its screen is prepared above.
		mCurrentState = mNextState;
		mNextState = STATE_NONE;
	}
	
	/**
	 * Draws one state. Pop-ups first draw their background state recursively, so a pop-up over a
	 * menu shows the menu, the fade, the box and the buttons, in that order.
	 */
	private void drawState(Graphics g, int state)
	{
		final boolean DEBUG_LAYOUT = false;
		switch(state)
		{
			case STATE_MAIN_MENU:	
			case STATE_OPTIONS_MENU: 
			case STATE_PLAY_MENU:
				mMainMenuBackGround.draw(g, mHalfScreenX, mHalfScreenY);
				
				mScreenButtons[state].doDraw(g);				
				
				if(DEBUG_LAYOUT)
				{
					for(int i=0; i < mScreenButtons[state].getNumber();i++)
					{
						IButton button = mScreenButtons[state].getButtonAt(i);

						if(button != null)
						{
							// IButton area
							g.setColor(0xFF0000);
							g.drawRect(button.getX(), button.getY(), button.getWidth(), button.getHeight());
							
							// Area underneath buttons
							g.drawRect(button.getX(), button.getY()+button.getHeight(), button.getWidth(), mMenuButtonVMargin);
						}
					}
				}
				
			break;
			
			case STATE_LANGUAGE: 
			case STATE_SETTINGS: 
			case STATE_CONFIRMATION: 
				// The background and fade are drawn only when no transition is running or the
				// timer has reached 0; the box is drawn in every case.
				if(!mInStateTransition || mTransitionTimer <= 0)
				{	
					drawState(g, mBackgroundState);
				}
			case STATE_PAUSE_MENU: 
				
				if(!mInStateTransition || mTransitionTimer <= 0)
				{	
					drawFade(g, BOX_BACKGROUND_FADE);
				}
				
				drawMenuBox(g, mMenuBoxWidth, mMenuBoxHeight);
 							
				if(!mInStateTransition || mTransitionTimer <= 0)
				{
					if(state == STATE_CONFIRMATION)
					{
						// Confirmation content sits at 2 + button ID in the text arrays, and its
						// buttons in that ID's own manager.
						mTextBoxes[mConfirmationState + TEXT_SCREEN_COUNT].draw(g, true);
						mMenusTitleBars[mConfirmationState + TEXT_SCREEN_COUNT].draw(g, true);							
						mTextBoxButtons[mConfirmationState].doDraw(g);
					}
					else
					{
						mScreenButtons[mCurrentState].doDraw(g);
					}
				}
			break;
			
			case STATE_ACHIEVEMENTS:
				// External component states draw a filled placeholder with a centred label.
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, 480, 480);
				g.setColor(0x000000);
				g.drawString("Achievements", mHalfScreenX, mHalfScreenY, Graphics.BASELINE|Graphics.HCENTER);
			break;
			
			case STATE_HIGHSCORES:
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, 480, 480);
				g.setColor(0x000000);
				g.drawString("High Scores", mHalfScreenX, mHalfScreenY, Graphics.BASELINE|Graphics.HCENTER);
			break;
			
			case STATE_INSTRUCTIONS: 	
			case STATE_ABOUT:							
				mTextScreenMenu.draw(g, mHalfScreenX, mHalfScreenY);
				
				mTextBoxes[state - FIRST_TEXT_SCREEN].draw(g, true);
				mMenusTitleBars[state- FIRST_TEXT_SCREEN].draw(g, true);
				
				mScreenButtons[state].doDraw(g);
			break;
			
			case STATE_GMG: 			
				g.setColor(0xFFFF00);
				g.fillRect(0, 0, 480, 480);
				g.setColor(0x000000);
				g.drawString("GMG", mHalfScreenX, mHalfScreenY, Graphics.BASELINE|Graphics.HCENTER);
				
				mScreenButtons[STATE_GMG].doDraw(g);
			break;
			
			case STATE_GET_PREMIUM:
				mUpsellScreenLayout.draw(g, mHalfScreenX, mHalfScreenY);
				
				// Glitters are drawn between the layout and the text animation, in screen-centre
				// coordinates; negative times are still waiting.
				if(mUpsellScreenGlitteringArray != null)
				{
					final int tempUpsellScreenGlitteringArrayLenght = mUpsellScreenGlitteringArray.length;
					for(byte i = 0; i < tempUpsellScreenGlitteringArrayLenght; i+=3)
					{
						if(mUpsellScreenGlitteringArray[i] >= 0)
						{	
							mUpsellScreenGlitteringGraphic.setElapsedTime(mUpsellScreenGlitteringArray[i]);
							mUpsellScreenGlitteringGraphic.draw(g,mHalfScreenX + mUpsellScreenGlitteringArray[i+1], mHalfScreenY + mUpsellScreenGlitteringArray[i+2]);
						}
					}
				}
					
				mUpsellScreenTextAnim.draw(g, mHalfScreenX, mHalfScreenY);

				mScreenButtons[state].doDraw(g);
			break;
		}
		// Drawn last so the title sits on top, at the centre stored in row 0.
		if(screenHasMenuTitle(state))
		{
			mMenuTitle.draw(g, mMenuElementPositions[0][0],mMenuElementPositions[0][1]);
		}
	}
	
	/**
	 * Draws the overlay for the running transition, scaled by mTransitionTimer over that
	 * transition's duration.
	 */
	private void drawTransition(Graphics g)
	{
		int width = 0;
		int height = 0;
		int fade = 0;
		
		switch(mCurrentTransition)
		{
			case TRANSITION_POP_UP_GROW:
			case TRANSITION_POP_UP_SHRINK:
				
				//Draw background fade
				fade = 128;
				
				if(mDrawPopUpFade)
				{
					// For example, grow at 100 of 200 gives a fade of 64 and a box at half its
					// full width and height.
					fade = mTransitionTimer * 128 / TRANSITION_TIMES[mCurrentTransition];
				}
					
				drawFade(g, fade);
				
				//Draw menu box
				
				width = mTransitionTimer * mMenuBoxWidth / TRANSITION_TIMES[mCurrentTransition];
		 		height = mTransitionTimer * mMenuBoxHeight / TRANSITION_TIMES[mCurrentTransition];

				drawMenuBox(g, width, height);
				
			break;
			
			case TRANSITION_SCREEN_FADE_IN:
			case TRANSITION_SCREEN_FADE_OUT:
				
				// Ranges from 0 to 256, and drawFade clamps it to 255. At 200 of 200 the screen is
				// fully black.
				fade = 256 * mTransitionTimer / TRANSITION_TIMES[mCurrentTransition];

				drawFade(g, fade);
			break;
			
			case TRANSITION_SCREEN_ANIMATE_IN:
			case TRANSITION_SCREEN_ANIMATE_OUT:
				mCurrentLayout.draw(g,mHalfScreenX, mHalfScreenY);
				
				if(screenHasMenuTitle(mCurrentState))
				{
					if(mHasTransitionDVCAnims || mShouldUseTitleTransition == false)
					{
						mMenuTitle.draw(g, mMenuElementPositions[0][0],mMenuElementPositions[0][1]);
					}
					else
					{
						// The title slides by the same scaled distance as the items.
						int alignmentModifier = (mMenuAlignment == Graphics.LEFT) ? -1 : 1;
						
						mMenuTitle.draw(g, mMenuElementPositions[0][0] + (alignmentModifier * mMenuItemTransitionWidth * mTransitionTimer / TRANSITION_TIMES[TRANSITION_SCREEN_ANIMATE_IN]),mMenuElementPositions[0][1]);
					}
				}
				
				mScreenButtons[mCurrentState].doDraw(g);
				
			break;
		}
	}

	/**
	 * Centres a box of the given size on the screen, 5 pixels above centre, matching the offset
	 * initMenuBox uses for mMenuBoxY.
	 */
	private void drawMenuBox(Graphics g, int width, int height)
	{
		mTextBox.setWidth(width);
		mTextBox.setHeight(height);
		
		mTextBox.setX(mHalfScreenX - (width >> 1));
		mTextBox.setY(mHalfScreenY - (height >> 1) - 5);
		
		mTextBox.doDraw(g);
	}
	
	/**
	 * Builds a pop-up box for a menu state: items are widened to the widest, stacked down the
	 * screen centre, and OK is placed at the bottom-right. It stores the box geometry in the
	 * mMenuBox fields for drawing.
	 */
	private void initMenuBox(int boxIndex)
	{
	
		int[] buttonIDs = mSelectionMenuItems[boxIndex];
		
		int maxButtonWidth = 0;
		
		int buttonsHeight = 0;
		int i;
		
		if(mScreenButtons[boxIndex] == null)
		{
			mScreenButtons[boxIndex] = new ButtonManager();
		}
		
		mScreenButtons[boxIndex].removeAll();
		
		// Find the largest button
		for(i=0; i < buttonIDs.length; i++)
		{
			if(buttonIDs[i] != -1)
			{
				maxButtonWidth = Math.max(maxButtonWidth, mButtonCache[buttonIDs[i]].getWidth());
				// Heights are summed now so the box height can be computed before placing the
				// items.
				buttonsHeight += mButtonCache[buttonIDs[i]].getHeight(); 
			}
		}
		
		// Add buttons and resize according to the largest button
		for(i=0; i < buttonIDs.length; i++)
		{
			if(buttonIDs[i] != -1)
			{
				IButton button = mButtonCache[buttonIDs[i]];
				mButtonCache[buttonIDs[i]].setSize(maxButtonWidth, -1);
				// Items use slots 1 + i, as in the full-screen menus.
				mScreenButtons[boxIndex].addButton(1+i, button);
			}
		}
		
		IButton okButton = mButtonCache[BUTTON_OK];
		// Every box gets OK at slot 7, which sends EVENT_BACK.
		mScreenButtons[boxIndex].addButton(MAIN_MENU_ELEMENT_COUNT + LAYOUT_INDEX_LEFT_BOTTOM_BUTTON, okButton);
		
		// For example, a widest button of 120 gives 40 + 120 + 40 = 200.
		mMenuBoxWidth = MENU_BOX_HMARGIN + maxButtonWidth + MENU_BOX_HMARGIN;
		
		// Adds half of 10 for each count that getNumber reports beyond one, plus the item heights
		// and both vertical margins. For example, a count of 3 with two 50-high items gives 2 * 10
		// / 2 + 100 + 40 = 150.
		mMenuBoxHeight = (mScreenButtons[boxIndex].getNumber() - 1) * MENU_BOX_ITEM_VMARGIN/2 + buttonsHeight + 2 * MENU_BOX_VMARGIN;
		
		mMenuBoxX = mHalfScreenX - (mMenuBoxWidth >> 1);
		mMenuBoxY = mHalfScreenY - (mMenuBoxHeight >> 1) - 5;
		
		// Top of the first item, 20 below the box top.
		int menuItemOffset = mMenuBoxY + MENU_BOX_VMARGIN;
		
		for(int j=0; j < buttonIDs.length; j++)
		{
			if(buttonIDs[j] != -1)
			{
				IButton button = mButtonCache[buttonIDs[j]];
				// Items are centred on the screen's x; y is the item's centre, and each gap is 5.
				button.setPosition(mHalfScreenX, menuItemOffset + (button.getHeight() >> 1));
				menuItemOffset += button.getHeight() + (MENU_BOX_ITEM_VMARGIN/2);
			}
		}
		
		// Offset from the box's bottom-right corner by two thirds of the button's size. For
		// example, a 60-wide button on a box whose right edge is at 400 gets x 360.
		okButton.setPosition(mMenuBoxX + mMenuBoxWidth - (okButton.getWidth() << 1) / 3,
				mMenuBoxY + mMenuBoxHeight - (okButton.getHeight() << 1) / 3);
	}
	
	/**
	 * Zero or negative draws nothing. Larger values are clamped to 255 and used as the alpha of a
	 * full-screen black rectangle.
	 */
	private void drawFade(Graphics g, int fade)
	{
		if (fade > 0)
		{
			fade = Math.min(255, fade);	
			fillRect(g,0,0,Toolkit.getScreenWidth(),Toolkit.getScreenHeight(),0x000000, fade);
		}
	}

	/**
	 * Only the three full-screen menus, and only with fewer than five items. The short-circuit
	 * stops other states, including STATE_NONE, from indexing the six-entry count array.
	 */
	private boolean screenHasMenuTitle(int state)
	{
		return (state == STATE_MAIN_MENU || state == STATE_OPTIONS_MENU || state == STATE_PLAY_MENU) && mSelectionMenuItemCounts[state] < 5;
	}
	
	/**
	 * Touches are ignored during transitions. Confirmations take them exclusively, and text
	 * screens pass them to their scrolling box as well.
	 */
	public void pointerEventOccurred(int x, int y, int eventType)
	{
		if(!mInStateTransition)
		{
			// Do not pass these touches to the regular menu buttons
			if(mCurrentState == STATE_CONFIRMATION)
			{	
				mTextBoxButtons[mConfirmationState].pointerEventOccurred(x, y, eventType);
			}
			else
			{
				if(mScreenButtons[mCurrentState] != null)
				{
					mScreenButtons[mCurrentState].pointerEventOccurred(x, y, eventType);
				}
				
				if(mStateTypes[mCurrentState] == STATE_TYPE_FULL_SCREEN_TEXT)
				{
					mTextBoxes[mCurrentState - FIRST_TEXT_SCREEN].pointerEvent(x, y, eventType);
				}
			}
		}
	}
	
	public void keyEventOccurred(int keyCode, int eventType)
	{
		
	}
	
	//
	// Fills a rect (w, h) at the specified coords with the specified color and alpha.
	//
	public static final void fillRect(Graphics g, int x, int y, int w, int h, int color, int alpha)
	{
		// An alpha of 256 draws opaque with plain Graphics. drawFade clamps to 255, so its fades
		// always take the wrapper path.
		if(alpha == 256)
		{
			g.setColor(color);
			g.fillRect(x,y,w,h);
		}
		else
		{	
			// Packs alpha into the top byte of an ARGB colour; for example, alpha 128 on black
			// gives 0x80000000.
			color |= (alpha << 24);
			
			iWrapper.setGraphicsContext(g);
			iWrapper.fillRect(x, y, w, h, color);	
		}
	}
	
	/**
	 * Returns the x for a background box, setting mMenuAlignment as a side effect, so the last
	 * index processed decides the alignment. Box 0, and any box whose left edge lies further from
	 * the left side than its right edge from the right side, is centred; others are left-aligned.
	 */
	private int getMenuElementPositionX(int index)
	{
		int elementWidth = SpriteObjectWrapper.getCollisionBoxValue(mCurrentLayout, index, WIDTH);
		int elementX = SpriteObjectWrapper.getCollisionBoxValue(mCurrentLayout, index, POSITION_X);

		int xOffset = 0;
		
		// For example, on a 480-wide screen a box at -40 with width 80 has 200 on each side, stays
		// left-aligned and returns 200; a box at 0 returns its centre, 280.
		mMenuAlignment = Graphics.LEFT;
		if(index < 1)
		{
			xOffset = elementWidth >> 1;
		}
		else if(mHalfScreenX + elementX > Toolkit.getScreenWidth() - (mHalfScreenX + elementX + elementWidth))																																																											
		{
			// Centre alignment
			mMenuAlignment = Graphics.HCENTER;
			xOffset = elementWidth >> 1;
		}
		
		return mHalfScreenX + elementX + xOffset;
	}
	/**
	 * Returns the centre y of a background box in screen coordinates.
	 */
	private int getMenuElementPositionY(int index)
	{
		int elementY = SpriteObjectWrapper.getCollisionBoxValue(mCurrentLayout, index, POSITION_Y);
		int elementHeight = SpriteObjectWrapper.getCollisionBoxValue(mCurrentLayout, index, HEIGHT);
		
		// Index 0 returns the box's top edge instead of its centre.
		if(index == LAYOUT_INDEX_LEFT_BOTTOM_BUTTON)
		{
			elementHeight = 0;
		}
		
		return mHalfScreenY + elementY + (elementHeight >> 1);
	}
	
	/**
	 * Lays out the confirmation for a dynamic button ID as a fixed 400 by 280 box centred on
	 * screen, with a title at the top, scrolling text below it and two buttons along the bottom.
	 * Left alignment puts the positive button on the left; other alignments put it on the right.
	 */
	private void initTextBox(int buttonID)
	{
		if(mTextBoxes == null)
		{
			mTextBoxes  = new MenusScrollingTextbox[TEXT_SCREEN_COUNT + MAX_SELECTION_ITEM_COUNT];
			mMenusTitleBars  = new MenusTextField[TEXT_SCREEN_COUNT + MAX_SELECTION_ITEM_COUNT];
		}
		
		final int boxWidth = 400;
		final int boxHeight = 280;
		// For example, a 480 by 320 screen gives a box at x 40, y 20.
		final int boxX = (Toolkit.getScreenWidth() - boxWidth) >> 1;
		final int boxY = (Toolkit.getScreenHeight() - boxHeight) >> 1;
		
		// margins are left, right, top, bottom
		int[] boxMargins = mTextBox.getMargins();
		int boxXMarginLeft = boxMargins[0];
		int boxXMarginRight = boxMargins[1];
		int boxYMarginUp = boxMargins[2];
		int boxYMarginBottom = boxMargins[3];
		int nextY = boxY + boxYMarginUp;
		int textAreaWidth = boxWidth - boxXMarginLeft - boxXMarginRight;
	
		// Confirmation content follows the two text screens in the shared arrays.
		final int index = TEXT_SCREEN_COUNT + buttonID;
		
		int menuButtonY;
		
		// The button pair is built and placed only once per ID; later calls reuse it.
		if(mTextBoxButtons[buttonID] == null)
		{
			int rightButtonID, leftButtonID;
			
			if(mMenuAlignment == Graphics.LEFT)
			{
				leftButtonID	= mConfirmationScreenButtons[buttonID][CONFIRMATION_POSITIVE_BUTTON];
			}
			else
			{
				leftButtonID	= mConfirmationScreenButtons[buttonID][CONFIRMATION_NEGATIVE_BUTTON];
			}
			
			if(mMenuAlignment == Graphics.LEFT)
			{
				rightButtonID	= mConfirmationScreenButtons[buttonID][CONFIRMATION_NEGATIVE_BUTTON];
			}
			else
			{
				rightButtonID	= mConfirmationScreenButtons[buttonID][CONFIRMATION_POSITIVE_BUTTON];
			}
			mTextBoxButtons[buttonID] = new ButtonManager();
			mTextBoxButtons[buttonID].addButton(LAYOUT_TEXT_SCREEN_BOTTOM_RIGHT_BUTTON, mButtonCache[rightButtonID]);
			mTextBoxButtons[buttonID].addButton(LAYOUT_TEXT_SCREEN_BOTTOM_LEFT_BUTTON, mButtonCache[leftButtonID]);
			// Both buttons are given the wider button's width.
			if (mButtonCache[rightButtonID].getWidth() > mButtonCache[leftButtonID].getWidth()){
				mButtonCache[leftButtonID].setSize(mButtonCache[rightButtonID].getWidth(), -1);
			}else{
				mButtonCache[rightButtonID].setSize(mButtonCache[leftButtonID].getWidth(), -1);
				
			}
			
			// The button row sits on the bottom margin of the box.
			menuButtonY = boxY + boxHeight - boxYMarginBottom - mButtonCache[rightButtonID].getHeight();
			
			mButtonCache[rightButtonID].setPosition(boxX + boxWidth - boxXMarginRight - mButtonCache[rightButtonID].getWidth(), menuButtonY);
			mButtonCache[leftButtonID].setPosition(boxX + boxXMarginLeft, menuButtonY);
		}
		else
		{
			int rightButtonID = mConfirmationScreenButtons[buttonID][CONFIRMATION_NEGATIVE_BUTTON];
			
			menuButtonY = boxY + boxHeight - boxYMarginBottom - (mButtonCache[rightButtonID].getHeight() >> 1);
		}
		
		// Set position and size of elements
		
		if(mConfirmationScreenTexts[buttonID][CONFIRMATION_TITLE] != null && mMenusTitleBars[index] != null)
		{
			// A box already built for a titled confirmation only has its scroll reset; otherwise
			// the title and text are created.
			mTextBoxes[index].reset();
		}
		else
		{
			mMenusTitleBars[index] = new MenusTextField();
			mMenusTitleBars[index].setX(boxX + boxXMarginLeft);
			mMenusTitleBars[index].setY(nextY);
			mMenusTitleBars[index].setWidth(textAreaWidth);
			mMenusTitleBars[index].setHeight(mTitleFont.getHeight());
			mMenusTitleBars[index].setFont(mTitleFont);
			mMenusTitleBars[index].setAlignment(Graphics.TOP | Graphics.HCENTER);
			mMenusTitleBars[index].setText(mConfirmationScreenTexts[buttonID][CONFIRMATION_TITLE]);
			nextY = mMenusTitleBars[index].getHeight();
			
			mTextBoxes[index] = new MenusScrollingTextbox();
			mTextBoxes[index].setScrollingIcon(mScrollIcon);
			mTextBoxes[index].setScrollingBar(mScrollBar);
			mTextBoxes[index].setX(boxX + boxXMarginLeft);
			mTextBoxes[index].setY(nextY);
			mTextBoxes[index].setWidth(textAreaWidth);
			// The text area runs from the title down to the button row.
			int height = menuButtonY - nextY;
			mTextBoxes[index].setHeight(height);
			
			
			
			int textY  = 0;
			
			MenusTextField text = new MenusTextField();
			text.setFont(mTextFont);
			text.setWidth(textAreaWidth);
			text.setText(mConfirmationScreenTexts[buttonID][CONFIRMATION_TEXT]);
			text.setX(0);
			text.setY(textY);
			text.setAlignment(Graphics.TOP | Graphics.HCENTER);
			textY  = text.getHeight();
			
			mTextBoxes[index].addComponent(text);
			
			// The scrolling range equals the height of the wrapped text.
			mTextBoxes[index].setScrollingAreaHeight(textY);
		}
		
		// Switches the shared box geometry to this fixed size, so drawTransition grows and shrinks
		// it.
		mMenuBoxWidth = boxWidth;
		mMenuBoxHeight = boxHeight;
		mMenuBoxX = boxX;
		mMenuBoxY = boxY;
	}
	
	/**
	 * Loads the upsell sprites once and restarts their animations on each entry; the back and next
	 * buttons go to the bottom-left corner.
	 */
	private void initUpSellScreen(int state)
	{
		if(mUpsellScreenLayout == null)
		{
			mUpsellScreenLayout 	= SpriteObjectWrapper.loadSpriteObject(new int[]{ mUpSellLayoutRID }, true);
			mUpsellScreenTextAnim 	= SpriteObjectWrapper.loadSpriteObject(new int[]{ mUpSellTextAnimRID }, true);
			
			mUpsellScreenGlitteringGraphic = new SpriteObject(DavinciUtilities.loadAnimation(786449));
		}
		
		mUpsellScreenTextAnim.setElapsedTime(0);
		mUpsellScreenLayout.setElapsedTime(0);
	
		// Back is added once, at slot 3 of the upsell manager.
		if(mScreenButtons[state] == null)
		{
			mScreenButtons[state] = new ButtonManager();
			mScreenButtons[state].addButton(LAYOUT_TEXT_SCREEN_BOTTOM_RIGHT_BUTTON, mButtonCache[BUTTON_BACK]);
		}
		
		mButtonCache[BUTTON_BACK].setPosition( getSKButtonPositionX(LAYOUT_INDEX_LEFT_BOTTOM_BUTTON, mButtonCache[BUTTON_BACK]), getSKButtonPositionY(LAYOUT_INDEX_LEFT_BOTTOM_BUTTON, mButtonCache[BUTTON_BACK]));
		mButtonCache[BUTTON_NEXT].setPosition( getSKButtonPositionX(LAYOUT_INDEX_LEFT_BOTTOM_BUTTON, mButtonCache[BUTTON_NEXT]), getSKButtonPositionY(LAYOUT_INDEX_LEFT_BOTTOM_BUTTON, mButtonCache[BUTTON_NEXT]));
	}
	
	/**
	 * Gives one glitter a new start delay (getRandom modulo 4000, negated) and a random point
	 * inside a random collision box of the upsell layout.
	 */
	private void setNewUpsellScreenGlitter(byte index)
	{
		if(mUpsellScreenGlitteringArray != null)
		{	
			mUpsellScreenGlitteringArray[index] = -(Utils.getRandom()%4000);
			
			CollisionBox[] tempCollisionBox = mUpsellScreenLayout.getCollisionBoxes();
			
			int tempIndex = Utils.getRandom()%tempCollisionBox.length;
			
			mUpsellScreenGlitteringArray[index + 1] = tempCollisionBox[tempIndex].getX() + Utils.getRandom() % tempCollisionBox[tempIndex].getWidth();
			
			mUpsellScreenGlitteringArray[index + 2] = tempCollisionBox[tempIndex].getY() + Utils.getRandom() % tempCollisionBox[tempIndex].getHeight();
		}
	}
	
	/**
	 * Builds the title and scrolling body for text state 6 or 7 from collision boxes 0 and 1 of
	 * the text layout. Back goes to slot 2, or to slot 3 when the menu is left-aligned.
	 */
	private void initTextScreen(int state)
	{
		int buttonIndex = LAYOUT_TEXT_SCREEN_BOTTOM_LEFT_BUTTON;
		
		if(mMenuAlignment == Graphics.LEFT)
		{
			buttonIndex = LAYOUT_TEXT_SCREEN_BOTTOM_RIGHT_BUTTON;
		}
		
		if(mScreenButtons[state] == null)
		{
			mScreenButtons[state] = new ButtonManager();
			mScreenButtons[state].addButton(buttonIndex, mButtonCache[BUTTON_BACK]);
		}
		
		// Uses the text layout's own box for the back button when it has one at that index;
		// otherwise uses the corner position from the main button layout.
		if(mTextScreenMenu.getCollisionBox(buttonIndex) != null)
		{
			mButtonCache[BUTTON_BACK].setPosition(SpriteObjectWrapper.getCollisionBoxValue(mTextScreenMenu,buttonIndex,0) + mTextScreenMenu.getPivotX(),
												  SpriteObjectWrapper.getCollisionBoxValue(mTextScreenMenu,buttonIndex,1) + mTextScreenMenu.getPivotY());
		}
		else
		{
			int alignIndex = LAYOUT_INDEX_LEFT_BOTTOM_BUTTON;
			
			if(mMenuAlignment == Graphics.LEFT)
			{
				alignIndex = LAYOUT_INDEX_RIGHT_BOTTOM_BUTTON;
			}
			
			mButtonCache[BUTTON_BACK].setPosition(getSKButtonPositionX(alignIndex, mButtonCache[BUTTON_BACK]),
                    getSKButtonPositionY(alignIndex, mButtonCache[BUTTON_BACK]));
		}
		
		if(mTextBoxes == null)
		{
			mTextBoxes  = new MenusScrollingTextbox[TEXT_SCREEN_COUNT + MAX_SELECTION_ITEM_COUNT];
			mMenusTitleBars  = new MenusTextField[TEXT_SCREEN_COUNT + MAX_SELECTION_ITEM_COUNT];
		}

		final int textBoxID = state - FIRST_TEXT_SCREEN;
		// Built only when the screen has a title; otherwise the existing text box is scrolled back
		// to the top.
		if(mTextScreenTexts[textBoxID][0] != null)
		{
			mMenusTitleBars[textBoxID] = new MenusTextField();
			mMenusTitleBars[textBoxID].setX(SpriteObjectWrapper.getCollisionBoxValue(mTextScreenMenu, LAYOUT_TEXT_SCREEN_TITLE, POSITION_X) + mTextScreenMenu.getPivotX());
			mMenusTitleBars[textBoxID].setY(SpriteObjectWrapper.getCollisionBoxValue(mTextScreenMenu, LAYOUT_TEXT_SCREEN_TITLE, POSITION_Y) + mTextScreenMenu.getPivotY());
			mMenusTitleBars[textBoxID].setWidth(SpriteObjectWrapper.getCollisionBoxValue(mTextScreenMenu, LAYOUT_TEXT_SCREEN_TITLE, WIDTH));
			mMenusTitleBars[textBoxID].setHeight(SpriteObjectWrapper.getCollisionBoxValue(mTextScreenMenu, LAYOUT_TEXT_SCREEN_TITLE, HEIGHT));
			mMenusTitleBars[textBoxID].setFont(mTitleFont);
			mMenusTitleBars[textBoxID].setAlignment(Graphics.TOP | Graphics.HCENTER);
			mMenusTitleBars[textBoxID].setText(mTextScreenTexts[textBoxID][CONFIRMATION_TITLE]);
			
			mTextBoxes[textBoxID] = new MenusScrollingTextbox();
			mTextBoxes[textBoxID].setScrollingIcon(mScrollIcon);
			mTextBoxes[textBoxID].setScrollingBar(mScrollBar);
			mTextBoxes[textBoxID].setX(SpriteObjectWrapper.getCollisionBoxValue(mTextScreenMenu, LAYOUT_TEXT_SCREEN_TEXT_AREA, POSITION_X) + mTextScreenMenu.getPivotX());
			mTextBoxes[textBoxID].setY(SpriteObjectWrapper.getCollisionBoxValue(mTextScreenMenu, LAYOUT_TEXT_SCREEN_TEXT_AREA, POSITION_Y) + mTextScreenMenu.getPivotY());
			mTextBoxes[textBoxID].setWidth(SpriteObjectWrapper.getCollisionBoxValue(mTextScreenMenu, LAYOUT_TEXT_SCREEN_TEXT_AREA, WIDTH));
			mTextBoxes[textBoxID].setHeight(SpriteObjectWrapper.getCollisionBoxValue(mTextScreenMenu, LAYOUT_TEXT_SCREEN_TEXT_AREA, HEIGHT));
			
			final int bottomSpace = 10;
			
			int textY  = 0;
			
			for(int i = 1; i < mTextScreenTexts[textBoxID].length; i++)
			{
				MenusTextField text = new MenusTextField();
				text.setFont(mTextFont);
				// Paragraphs are 20 narrower than the text area.
				text.setWidth(SpriteObjectWrapper.getCollisionBoxValue(mTextScreenMenu, LAYOUT_TEXT_SCREEN_TEXT_AREA, WIDTH) - 20);
				text.setText(mTextScreenTexts[textBoxID][i]);
				text.setX(0);
				text.setY(textY);
				text.setAlignment(Graphics.TOP | Graphics.LEFT);
				textY  = text.getHeight() + bottomSpace;
				
				mTextBoxes[textBoxID].addComponent(text);
			}
			
			mTextBoxes[textBoxID].setScrollingAreaHeight(textY - bottomSpace);
		}
		else
		{
			mTextBoxes[textBoxID].reset();
		}
	}
	
	/**
	 * A music ID of -1 means logicUpdate never starts music.
	 */
	public void setSounds(int menuMusic, int menuSFX)
	{
		mMenuMusic = menuMusic;
		mMenuSFX = menuSFX;
	}

	/**
	 * Registers a custom item in the next free slot of a menu state and creates its button. With
	 * confirmation texts, the button sends its own ID with type EVENT_CONFIRMATION, and the real
	 * event, type and owning state are stored for use after Yes. Call it after init and before
	 * load step 1; each state holds at most six items.
	 */
	public void setMenuItem(int state, String text, int event, int eventType, String[] switchLabels, int switchIcons, 
			int switchValue, String[] confirmationTexts, int[] confirmationButtons)
	{
		// For example, the first options item gets 23 + 6 * 1 + 0 = 29.
		final int buttonID = BUTTON_COUNT + (MAX_SELECTION_BUTTONS_PER_SCREEN * state) + mSelectionMenuItemCounts[state];
		
		mSelectionMenuItems[state][mSelectionMenuItemCounts[state]] = buttonID;
		mSelectionMenuItemCounts[state]++;
		
		int alignment;
		int textAlignment;
		
		// Pop-up items use fixed alignments, while full-screen items follow mMenuAlignment.
		if(mStateTypes[state] == STATE_TYPE_POP_UP)
		{
			alignment = 67;
			textAlignment = 70;
		}
		else
		{
			alignment = mMenuAlignment | 0x42;
			textAlignment = 67;
		}
		 
		int buttonEvent = event;
		int buttonEventType = eventType;
		
		// The button's event is swapped so that a press opens the confirmation rather than acting
		// directly.
		if(confirmationTexts != null)
		{
			buttonEvent = buttonID;
			buttonEventType = EVENT_CONFIRMATION;
		}
		
		ScalingButton button = new ScalingButton(0, 0, -1, -1,
												  alignment, textAlignment, 
												  text,
												  mMenuButtonAnims, 
												  buttonEvent, buttonEventType, 0, 
												  mFonts,
												  switchIcons,
												  switchLabels);
		
		// Switch buttons start at the given value.
		if(switchLabels != null || switchIcons != -1)
		{
			button.setSwitchValue(switchValue);
		}
		
		mButtonCache[buttonID] = button;
		
		if(confirmationTexts != null)
		{
			mConfirmationScreenTexts[buttonID][CONFIRMATION_TITLE] = confirmationTexts[CONFIRMATION_TITLE];
			mConfirmationScreenTexts[buttonID][CONFIRMATION_TEXT] = confirmationTexts[CONFIRMATION_TEXT];
			
			// IDs of mButtonCache buttons, such as BUTTON_YES and BUTTON_NO; initTextBox places
			// them as the pair.
			mConfirmationScreenButtons[buttonID][CONFIRMATION_POSITIVE_BUTTON] = confirmationButtons[CONFIRMATION_POSITIVE_BUTTON];
			mConfirmationScreenButtons[buttonID][CONFIRMATION_NEGATIVE_BUTTON] = confirmationButtons[CONFIRMATION_NEGATIVE_BUTTON];
			
			// Used after Yes to send the real event and, for type 1, to record the state to resume
			// in.
			mConfirmationScreenEvents[buttonID][CONFIRMATION_STATE] = state;
			mConfirmationScreenEvents[buttonID][CONFIRMATION_EVENT] = event;
			mConfirmationScreenEvents[buttonID][CONFIRMATION_EVENT_TYPE] = eventType;
		}
	}
	
	public void setChocolateClubItem(String text, int event, int eventType, ImageFont[] fonts)
	{
		// Main-menu slot 5 is shared with setMainMenuExitButton, so the later call takes the slot.
		// The old button is destroyed and the slot cleared first.
		if(mButtonCache[BUTTON_CHOCOLATE_CLUB] != null)
		{
			mButtonCache[BUTTON_CHOCOLATE_CLUB].destroy();
			mSelectionMenuItems[STATE_MAIN_MENU][5] = -1;
		}
		
		// The count grows on every call that gives text.
		if(text != null)
		{
			int textAlignment = 67;
			int alignment = mMenuAlignment | Graphics.TOP;
			
			mButtonCache[BUTTON_CHOCOLATE_CLUB] = new ScalingButton(0, 0, -1, -1, 
																	alignment, textAlignment,		

																	text,
																	  mMenuButtonAnims, 
																	  event, eventType, 0, 
																	  fonts,
																	  -1,
																	  null);
			
			mSelectionMenuItems[STATE_MAIN_MENU][5] = BUTTON_CHOCOLATE_CLUB;
			mSelectionMenuItemCounts[STATE_MAIN_MENU]++;
		}
	
	}
	
	/**
	 * Sets the state to enter and prepares its screen. Full-screen, pop-up and text states are
	 * then switched in by logicUpdate without a transition.
	 */
	public void setNextState(int state)
	{
		mNextState = state;
		switch(mStateTypes[state])
		{
			case STATE_TYPE_FULL_SCREEN_MENU:
				initMenuScreen(state);
			break;
			
			// A pop-up also rebuilds the menu recorded as its background.
			case STATE_TYPE_POP_UP:
				if(state == STATE_CONFIRMATION)
				{
					initTextBox(state);
				}
				else
				{
					initMenuBox(state);
				}
				
				if(mBackgroundState != STATE_NONE)
				{
					initMenuScreen(mBackgroundState);
				}
			break;	
			
			case STATE_TYPE_FULL_SCREEN_TEXT:
				initTextScreen(state);
			break;

			// The upsell screen is entered at once with a fade-in from outside.
			case STATE_TYPE_UPSELL_SCREEN:
				initUpSellScreen(state);
				
				mCurrentState = STATE_NONE;
				
				initTransition();
				switchState();
			break;
		}
	}
	
	/**
	 * Must follow initMainMenus, which resets these IDs and sets mFonts, and precede load steps 1
	 * and 2, which read them. A label makes a text button; otherwise an icon button is built from
	 * the animations. Either one opens the upsell state.
	 */
	public void setUpSellScreen(int upSellLayout, int upSellTextAnim, int[] mainMenuButtonAnims, int[] upSellMenuButtonAnims, String mainMenuLabel, String upSellMenuLabel)
	{
		mUpSellLayoutRID = upSellLayout;
		mUpSellTextAnimRID = upSellTextAnim;
		
		mUpSellMenuLabel = upSellMenuLabel;
		
		mUpSellMenuButtonAnims = upSellMenuButtonAnims;
		
		// The main-menu entry to the upsell screen, placed at the premium corner by
		// initMenuScreen.
		if(mainMenuLabel != null)
		{
			mUpSellButton = new ScalingButton(0, 0, -1, -1, 
					  Graphics.TOP | Graphics.LEFT, 
					  70, 
					  mainMenuLabel, 
					  mainMenuButtonAnims, 
					  STATE_GET_PREMIUM, 
					  3, 
					  0, 
					  mFonts,
					  -1,
					  null);
		}
		else
		{
			mUpSellButton = new IconButton(0, 0, mainMenuButtonAnims, STATE_GET_PREMIUM, 3, 0);	
		}
	}
		/**
		 * Lets the caller draw the text-screen layout outside the menus; it draws nothing before
		 * load step 0.
		 */
		public void drawTextScreenBackground(Graphics g)
	{
		if(mTextScreenMenu != null)
		{
			mTextScreenMenu.draw(g, mHalfScreenX, mHalfScreenY);
		}
	}
	
	/**
	 * Advances the text-screen layout for callers that draw it through drawTextScreenBackground.
	 */
	public void updateTextScreenBackground(int deltaTime)
	{
		if(mTextScreenMenu != null)
		{
			mTextScreenMenu.logicUpdate(deltaTime);
		}
	}
	
	
	
	/**
	 * Fills rows 0 to 6 of mMenuElementPositions for a menu: the title is centred in box 2, and
	 * the items form a column centred in box 0, centred vertically as a block. It also selects the
	 * background animation with or without a title.
	 */
	private void initMenuPositions(int menuID)
	{
		// With four animations the title and no-title layouts are 1 and 2; with two, they are 0
		// and 1.
		int animOffset = (mMainMenuBackGround.getAnimationCount() == 4) ? 0 : 1;
		
		if(screenHasMenuTitle(menuID))
		{
			
			SpriteObjectWrapper.setAnimation(mMainMenuBackGround, 1-animOffset, -2);
			mMenuElementPositions[LAYOUT_INDEX_MENU_TITLE][POSITION_X] = 
				SpriteObjectWrapper.getCollisionBoxValue(mMainMenuBackGround, LAYOUT_FILE_INDEX_MENU_TITLE, POSITION_X) + 
				(SpriteObjectWrapper.getCollisionBoxValue(mMainMenuBackGround, LAYOUT_FILE_INDEX_MENU_TITLE, WIDTH) >> 1) + 
				mMainMenuBackGround.getPivotX(); 
			mMenuElementPositions[LAYOUT_INDEX_MENU_TITLE][POSITION_Y] = 
				SpriteObjectWrapper.getCollisionBoxValue(mMainMenuBackGround, LAYOUT_FILE_INDEX_MENU_TITLE, POSITION_Y) + 
				(SpriteObjectWrapper.getCollisionBoxValue(mMainMenuBackGround, LAYOUT_FILE_INDEX_MENU_TITLE, HEIGHT) >> 1) + 
				mMainMenuBackGround.getPivotY();
			
			// If the title sprite reaches further right than half the title box width, it is moved
			// left by the excess. For example, 130 against 100 moves it 30 left.
			int menuTitleRightSideWidth = SpriteObjectWrapper.getCollisionBoxValue(mMenuTitle, 0, POSITION_X ) +
										  SpriteObjectWrapper.getCollisionBoxValue(mMenuTitle, 0, WIDTH );
			int MainMenuBackGroundRightSide = SpriteObjectWrapper.getCollisionBoxValue(mMainMenuBackGround, LAYOUT_FILE_INDEX_MENU_TITLE, WIDTH) >> 1;
			
			if(menuTitleRightSideWidth > MainMenuBackGroundRightSide)
			{
				mMenuElementPositions[LAYOUT_INDEX_MENU_TITLE][POSITION_X] += MainMenuBackGroundRightSide - menuTitleRightSideWidth;	
			}   

		}
		else	
		{
			SpriteObjectWrapper.setAnimation(mMainMenuBackGround, 2-animOffset, -2);
		}	

		// Box 1's height gives the gap between items, and the options button's height stands in
		// for every item.
		mMenuButtonVMargin = SpriteObjectWrapper.getCollisionBoxValue(mMainMenuBackGround, LAYOUT_INDEX_MENU_ITEM_MARGIN, HEIGHT);
		final int buttonHeight = mButtonCache[BUTTON_OPTIONS].getHeight();
		int menuButtonX = SpriteObjectWrapper.getCollisionBoxValue(mMainMenuBackGround, LAYOUT_INDEX_MENU_ITEM_AREA, POSITION_X) + 
			(SpriteObjectWrapper.getCollisionBoxValue(mMainMenuBackGround, LAYOUT_INDEX_MENU_ITEM_AREA, WIDTH) >> 1) + 
			mMainMenuBackGround.getPivotX();
		
		// Vertical Start Position
		final int menuAreaHeight = mSelectionMenuItemCounts[menuID] * (mMenuButtonVMargin + buttonHeight) - mMenuButtonVMargin;
		int menuButtonY = SpriteObjectWrapper.getCollisionBoxValue(mMainMenuBackGround, LAYOUT_INDEX_MENU_ITEM_AREA, POSITION_Y) + 
			(SpriteObjectWrapper.getCollisionBoxValue(mMainMenuBackGround, LAYOUT_INDEX_MENU_ITEM_AREA, HEIGHT) >> 1) + 
			mMainMenuBackGround.getPivotY() - (menuAreaHeight >> 1);
	
		
		// Every row gets a position, but y advances only past slots that hold a button, so an
		// empty slot shares the next button's place.
		for(int i =1; i < 7; i++)
		{
			mMenuElementPositions[i][POSITION_X] = menuButtonX;
			mMenuElementPositions[i][POSITION_Y] = menuButtonY + (buttonHeight >> 1);

			if(mScreenButtons[menuID].getButtonAt(i) != null)
			{
				menuButtonY += mMenuButtonVMargin + buttonHeight;
			}
		}
		
		// Fix positions for large buttons that go outside the screen
		for(int i =1; i < 7; i++)
		{
			IButton button = mScreenButtons[menuID].getButtonAt(i);
			
			if(button != null)
			{
				// A button wider than the area is shifted left by half the difference. For
				// example, area 200 and button 260 move it 30 left.
				if((button.getWidth()>>1) > SpriteObjectWrapper.getCollisionBoxValue(mMainMenuBackGround, LAYOUT_INDEX_MENU_ITEM_AREA, WIDTH) >> 1)
				{
					mMenuElementPositions[i][POSITION_X] = mMenuElementPositions[i][POSITION_X] + (SpriteObjectWrapper.getCollisionBoxValue(mMainMenuBackGround, LAYOUT_INDEX_MENU_ITEM_AREA, WIDTH) >> 1) - (button.getWidth()>>1);
				}
			}
		}
	}
	
	/**
	 * Shares main-menu slot 5 with setChocolateClubItem, so whichever runs later takes the slot
	 * and the count grows on each call that gives text.
	 */
	public void setMainMenuExitButton(String exitButtonText, int event, int eventType, ImageFont[] fonts)
	{
		if(mButtonCache[BUTTON_EXIT] != null)
		{
			mButtonCache[BUTTON_EXIT].destroy();
			mSelectionMenuItems[STATE_MAIN_MENU][5] = -1;
		}
		
		if(exitButtonText != null)
		{
			final int textAlignment = 67;
			final int alignment = mMenuAlignment | Graphics.TOP;
			
			mButtonCache[BUTTON_EXIT] = new ScalingButton(0, 0, -1, -1, 
																	alignment, textAlignment,		

																	exitButtonText,
																	  mMenuButtonAnims, 
																	  event, eventType, 0, 
																	  fonts,
																	  -1,
																	  null);
			
			// The exit button takes slot 5, the last of the six main-menu slots.
			mSelectionMenuItems[STATE_MAIN_MENU][5] = BUTTON_EXIT;
			mSelectionMenuItemCounts[STATE_MAIN_MENU]++;
			
		}
	}

}
