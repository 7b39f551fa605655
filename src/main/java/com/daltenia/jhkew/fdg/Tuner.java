/*
 * Holds the game's tuning values as static fields on one class with no methods and no instance
 * state, so other code reads them by name. Most are single limits, millisecond timers, money
 * amounts or percentages. The rest are lookup tables indexed by level, character, backpack tier,
 * instruction or quick-game zone, and several must stay aligned with each other by length and
 * index. LEVELS has 32 entries: indices 0 to 30 fall within LEVEL_AMOUNT and index 31 is
 * QUICK_GAME_LEVEL. LEVEL_BRIEFING_CHARACTERS has one row per LEVELS entry, and
 * MAP_DIALOGUE_CHARACTERS has one row per normal level, many of them empty.
 */
package com.daltenia.jhkew.fdg;

public class Tuner {
	//*********************************************
	//*	THIS CLASS CONTAINS ALL GAME TUNING	    **
	//*********************************************

	public static final int LEVELS_OPENING_AT_ONCE = 2;
	/**
	 * Lite builds expose 2 normal levels, a small subset of the 25 counted by NORMAL_LEVEL_AMOUNT.
	 */
	public static final int LITE_VERSION_NORMAL_LEVEL_AMOUNT = 2;

	/**
	 * Index 25 is the first index past the normal levels 0 to 24, and the same value the bonus
	 * pairs table pairs with level 4.
	 */
	public static final int LITE_VERSION_CHOCOLATE_CLUB_LEVEL_INDEX = 25;
	public static final boolean LITE_VERSION_USE_LOCKED_LEVEL_PATH = true;

	/**
	 * 31 equals NORMAL_LEVEL_AMOUNT (25) plus BONUS_LEVEL_AMOUNT (6). LEVELS holds 32 entries, so
	 * this count stops just before index 31, which QUICK_GAME_LEVEL takes.
	 */
	public static final int LEVEL_AMOUNT = 31;
	public static final int LEVEL_SCROLLING_SPEED = 100;// in pixels per second
	public static final int BACKGROUND_SCROLLING_SPEED = 100; // in pixels per second

	// How the achievement arrays are formatted
	public static final int ACHIEVEMENT_TYPE_INDEX = 0;
	/**
	 * Column positions inside each ACHIEVEMENTS row, starting from ACHIEVEMENT_TYPE_INDEX at 0, so
	 * a row reads {type, NB value, text id, description text id}.
	 */
	public static final int ACHIEVEMENT_NB_INDEX = 1;
	public static final int ACHIEVEMENT_TEXT_ID = 2;
	public static final int ACHIEVEMENT_DESC_TEXT_ID = 3;

	/**
	 * Normal levels are indices 0 to 24. The bonus pairs table above maps levels 4, 9, 13, 19 and
	 * 21 to bonus indices 25 to 29, and MAP_DIALOGUE_CHARACTERS has exactly 25 rows, one per
	 * normal level.
	 */
	public static final int NORMAL_LEVEL_AMOUNT = 25;

	public static final int RESULT_SCREEN_GOLD_COUNTER_TIME = 1000;

	//******************************************************************** OPTIONS MENU **********************************************
	public static final int BACKGROUND_NUMBER = 3; // the number of backgrounds
	//******************** OPTIONS MENU
	//for the text scrolling bar, how far from side so it is not on the background space for text !
	public static final int TEXT_SCROLLING_BAR_MARGIN = 13;

	// the line color for textbox
	public static final int TEXTBOX_LINE_COLOR = 0x5D2619;
	/**
	 * Both textbox colours are 24-bit 0xRRGGBB values with no alpha byte.
	 */
	public static final int TEXTBOX3_BGCOLOR = 0x904C23;

	/**
	 * On the 0-100 scale of the trailing note, 15 starts the animation once 15% of the meter is
	 * left.
	 */
	public static final int HUD_TURN_METER_ANIM_WHEN_X_PERCENT_LEFT = 15; //100 means 100%


	public static final int TOUCH_SCREEN_INGAME_AREA = 160;
	/**
	 * A touch must travel at least 10 pixels before it counts as a drag, so small finger jitter
	 * does not start one.
	 */
	public static final int TOUCH_SCREEN_MINIMUM_PIXEL_MOVE_TO_ACTIVATE_DRAG = 10;
	/**
	 * 40000 ms is 40 seconds for the outro scroll, ten times the 4-second intro scroll below.
	 */
	public static final int MAP_SCROLL_IN_OUTRO_TIME = 40000; // in milliseconds
	public static final int MAP_SCROLL_IN_INTRO_TIME = 4000; // in milliseconds
	public static final boolean MAP_Y_MOVEMENT_AVAILABLE = false;
	public static final int MAP_SLIDER_SPEED = 10;
	public static final int MAP_MINE_ICON_TOUCH_SIZE = 55;

	/**
	 * Indices start at 0, so levels 0 through 11 are the twelve up to and including this one.
	 */
	public static final int LAST_TUTORIAL_LEVEL_INDEX = 11;

	public static final int TUTORIAL_PAUSE = 0; // in milliseconds
	public static final int CREATURE_CREATION_INTERVAL = 30; // in turns
	public static final int LAVA_EXPANSION_EACH_TURN = 1; // how many tiles the lava expand itself each turn
	public static final int LAVA_MAX_GROW = 30; // beyond this number of tiles from the lava source the lava is not created
	public static final int DEPTH_MAP_TIME_TO_SHOW_REVEALED = 2000;

	// pairs of level index and the index of its bonus level
	public static final int[] LEVELS_WITH_BONUS_LEVEL_INDEXES = {4, 25, 9, 26, 13, 27, 19, 28, 21, 29};

	public static final int GAS_EXPAND_EVERY_X_TURNS = 3;

	public static final int SUPPLY_BOX_LEAVING_TIMER = 400; // time in miliseconds that supply box shows it is leaving...

	/**
	 * Index 30 is the last one within LEVEL_AMOUNT. The LEGENDARY_MINE_LEVEL constant below
	 * repeats LEVELS[30] (13959175) as a literal, so changing that entry or this index means
	 * updating both.
	 */
	public static final int LEGENDARY_MINE_LEVEL_INDEX = 30;
	/**
	 * 32 entries in level-index order, the same order as the LEVEL_BRIEFING_CHARACTERS rows.
	 * QUICK_GAME_LEVEL is derived from this length, but the other level indices in this class are
	 * literals, so inserting or removing an entry shifts what each of them points at.
	 */
	public static final int[] LEVELS = {13631493,
			13631497,
			13631503,
			13631508,
			13631514,
			13631520,
			13631526,
			13697029,

			13697034,
			13697039,
			13697044,
			13697049,
			13762560,
			13762565,
			13762570,
			13762575,
			13762580,
			13762585,
			13828100,
			13828105,
			13828111,
			13828116,
			13828121,
			13893636,
			13893641,
			13893647,
			13893652,
			13893657,
			13893662,
			13959171,
			13959175,
			13959181
	};

	// same value as LEVELS[LEGENDARY_MINE_LEVEL_INDEX]
	public static final int LEGENDARY_MINE_LEVEL = 13959175;

	/**
	 * Bedrock border thickness in tiles: 1 on the sides and 2 along the bottom.
	 */
	public static final int TILES_IN_SIDE_BEDROCK_BORDER = 1;
	public static final int TILES_IN_BOTTOM_BEDROCK_BORDER = 2;

	/**
	 * Seven ascending amounts, from 1 up to 15.
	 */
	public static final int[] GOLD_IN_A_VEIN = {1, 2, 3, 5, 6, 8, 15};

	public static final int EXPLODE_GOLD_VEIN_REDUCTION_PERCENTAGE = 25;



	/**
	 * The hike of 25 is positive and raises shop cost, while SHOP_SALES_PERCENTAGE below is kept
	 * negative to lower it.
	 */
	public static final int SHOP_PRICE_HIKE_PERCENTAGE = 25;
	public static final int SHOP_SALES_PERCENTAGE = -50; // so if set to -50, it will make the shop cost 50% less
	public static final int GOLD_SENSE_RANGE = 3;
	public static final int GOLD_SENSE_DONT_SHOW_VALUES_SMALLER_THAN = 5;
	public static final int GOLD_SENSE_WIDTH_IN_PIXELS_FOR_A_SET = 1;
	public static final int GOLD_SENSE_HOW_MANY_POINTS_FOR_A_SET = 5;
	public static final int GOLD_SENSE_MAX_WIDTH_IN_PIXELS = 40;
	/**
	 * After the 25 normal levels, six bonus indices run from 25 to 30; the bonus pairs table uses
	 * 25 to 29 and 30 is LEGENDARY_MINE_LEVEL_INDEX.
	 */
	public static final int BONUS_LEVEL_AMOUNT = 6;

	/**
	 * The object ids 0 to 11 are all distinct and OBJECT_AMOUNT counts them, while OBJECT_NO_ITEM
	 * at -1 lies outside that range as the empty value. They are declared out of numeric order, so
	 * check the values, not the position, when adding one.
	 */
	public static final int OBJECT_EXIT_LEVEL = 6;
	public static final int OBJECT_INSIDE_SHOP = 5;
	public static final int OBJECT_SUPPORT = 4;
	public static final int OBJECT_TOWER_CHARGE = 3;
	public static final int OBJECT_BURROW_CHARGE = 2;
	public static final int OBJECT_MOLE_BLAST = 1;
	public static final int OBJECT_TUNNEL_BLAST = 0;
	public static final int OBJECT_BACKPACK_IMPROVEMENT = 10;
	public static final int OBJECT_MICROTRANSACTION = 11;

	public static final int OBJECT_DEPTH_MAP = 8;
	public static final int OBJECT_PROSPECTOR_MAP = 7;

	public static final int OBJECT_RUMOR = 9;
	public static final int OBJECT_NO_ITEM = -1;

	/**
	 * Seven signed offsets, one per character id 0 to 6 as counted by CHARACTER_AMOUNT; every
	 * value lies within -128 to 127, so the byte type holds them.
	 */
	public static final byte[] CHARACTERS_OFFSET_Y = new byte[]{-48, -40, -60, -40, -40, -40, -60};// Y offset of each character

	/**
	 * Six consecutive text ids, 352 to 357.
	 */
	public static final int[] RESULT_SCREEN_FAIL_TEXTS = new int[]{352, 353, 354, 355, 356, 357};
	public static final int OUTRO_TEXT_FINAL_GOLD_INDEX = 5;
	public static final int OUTRO_TEXT_SPEND_MONEY_INDEX = 4;
	public static final int OUTRO_TEXT_TOTAL_SCORE_INDEX = 2;
	/**
	 * 18 values. The odd positions run 435 to 443 in order, and the even positions hold 0 or 3.
	 */
	public static final int[] OUTRO_TEXTS = {0, 435, 3, 436, 3, 437, 0, 438, 3, 439, 3, 440, 3, 441, 3, 442, 0, 443
	};
	/**
	 * 27 values, a multiple of three. The second of each triple runs 427 to 434 in order, except
	 * in the fourth triple, which holds -1 there and carries 2000 in its third slot where every
	 * other triple holds 0.
	 */
	public static final int[] INTRO_TEXTS = {4, 427, 0, 6, 428, 0, 4, 429, 0, 5, -1, 2000, 0, 430, 0,
			6, 431, 0, 3, 432, 0, 3, 433, 0, 0, 434, 0};

	public static final int EFFECT_GLITTER_PAUSE_TIMER = 5000;
	public static final int EFFECT_GLITTER_AMOUNT_IN_TILE = 4;


	//////// PANDORA
	public static final int[] PANDORA_TIDS = {
			71,
			70,
			66,
			68,
			69,
			67,
			73,
			72,
	};
	public static final int PANDORA_JEWELL_MONEY = 5000;
	public static final int PANDORA_GOLD_SENSE_RANGE_IN_TILES = 7;
	public static final int PANDORA_SHOP_PRICE_HIKE_NUMBER_OF_TURNS = 40;
	public static final int PANDORA_SHOP_SALES_NUMBER_OF_TURNS = 40;
	public static final int PANDORA_EARTQUAKE_ADD_COLLAPSE_PERCENTAGE = 30;
	/**
	 * Unlike the surrounding constants this is not final, so any code can reassign it and every
	 * reader sees the new value. The same holds for PROSPECTOR_MAP_RANDOM_TILE_AMOUNT below.
	 */
	public static int PANDORA_GOLD_SENSE_NUMBER_OF_TILES = 3;
	public static int PROSPECTOR_MAP_RANDOM_TILE_AMOUNT = 12;
	////////////////////////////////////////////////////////

	//////// QUICK GAME ALGO STUFF
	public static final int QUICK_GAME_GOLD = 6;
	/**
	 * The codes from QUICK_GAME_ROCK_LIGHT through QUICK_GAME_TUNNEL_HORIZONTAL_WITH_ITEM_BOX take
	 * the distinct values 0 to 7, and their count equals the eight columns of
	 * QUICK_GAME_ROCK_NUMBER_IN_ZONES.
	 */
	public static final int QUICK_GAME_ROCK_LIGHT = 0;
	public static final int QUICK_GAME_ROCK_MEDIUM = 1;
	public static final int QUICK_GAME_ROCK_HEAVY = 2;
	public static final int QUICK_GAME_BED_ROCK = 3;
	public static final int QUICK_GAME_ZONE_HEIGHT = 5;
	public static final int QUICK_GAME_MULTIPLY = 20;

	public static final int QUICK_GAME_TUNNEL_HORIZONTAL = 4;
	public static final int QUICK_GAME_TUNNEL_VERTICAL = 5;
	public static final int QUICK_GAME_TUNNEL_HORIZONTAL_WITH_ITEM_BOX = 7;
	public static final int QUICK_GAME_GOLD_MONEY = 1250;
	public static final int QUICK_GAME_CHECKPOINT_EVERY_X_TILES = 10;
	public static final int QUICK_GAME_CHECKPOINT_MONEY = 25000;
	public static final int QUICK_GAME_INITIAL_NUMBER_BURROW_CHARGE = 3;
	public static final int QUICK_GAME_INITIAL_NUMBER_TUNNEL_BLAST = 0;
	public static final int QUICK_GAME_INITIAL_NUMBER_MOLE_BLAST = 0;
	/**
	 * Horizontal and vertical tunnels share the same bounds: minimum 2 and length value 6.
	 */
	public static final int QUICK_GAME_TUNNEL_HORIZONTAL_MIN_LENGTH = 2;
	public static final int QUICK_GAME_TUNNEL_HORIZONTAL_LENGTH = 6;
	public static final int QUICK_GAME_TUNNEL_VERTICAL_MIN_LENGTH = 2;
	public static final int QUICK_GAME_TUNNEL_VERTICAL_LENGTH = 6;
	public static final int QUICK_GAME_CHECKPOINT_TIME = 25000;
	public static final int QUICK_GAME_START_TIME = 60000;
	public static final int QUICK_GAME_CHECKPOINT_TIME_DECREASE = 1000;

	public static final int TILES_NUMBER_OF_ROCK_VARIATIONS = 2;
	/**
	 * 19 entries. Indices 0 to 3 and 17 to 18 are 0, indices 4 to 13 are 1000, and indices 14, 15
	 * and 16 hold 1500, 1800 and 800.
	 */
	public static final int[] TURNS_TIME =
			{
					0,
					0,
					0,
					0,
					1000,
					1000,
					1000,
					1000,
					1000,
					1000,
					1000,
					1000,
					1000,
					1000,
					1500,
					1800,
					800,
					0,
					0
			};

	public static final int[] STAMINA_WARNING_PERCENTAGES = {10, 50};

	/**
	 * 128 is roughly half of the 0-255 alpha range.
	 */
	public static final int FADE_ALPHA = 128;
	/**
	 * Evaluates to 640 at compile time; the product form keeps its factors visible.
	 */
	public static final int DIGGING_ANIMATION_DURATION = (1 * 80 * 8);
	/**
	 * 80 on a 0-100 scale.
	 */
	public static final int BONUS_MINE_ODDS_PERCENTAGE = 80;
	/**
	 * The four BACKPACK_* arrays are parallel, with three entries each, indexed by tiers 0 to 2.
	 * Every tier costs 5000, and the tiers appear at levels 5, 11 and 17.
	 */
	public static final int[] BACKPACK_PRICE = {5000, 5000, 5000};
	public static final int[] BACKPACK_LEVEL_APPARITION = {5, 11, 17};
	public static final int[] BACKPACK_TIDS_NAME = {145, 146, 147};
	public static final int[] BACKPACK_TIDS_INFO = {140, 141, 142};
	/**
	 * 22 rows, each in the four-column layout set by the ACHIEVEMENT_* indices. Every row has 0 in
	 * the type column, and the second column rises from 17000 to 2000000.
	 */
	public static final int[][] ACHIEVEMENTS =
			{
					{0, 17000, 382, 383},
					{0, 45000, 384, 385},
					{0, 50000, 386, 387},
					{0, 65000, 388, 389},
					{0, 80000, 390, 391},
					{0, 100000, 392, 393},
					{0, 120000, 394, 395},
					{0, 150000, 396, 397},
					{0, 200000, 398, 399},
					{0, 250000, 400, 401},
					{0, 350000, 402, 403},
					{0, 500000, 404, 405},
					{0, 700000, 406, 407},
					{0, 800000, 408, 409},
					{0, 900000, 411, 410},
					{0, 1100000, 412, 413},
					{0, 1200000, 414, 415},
					{0, 1400000, 416, 417},
					{0, 1600000, 418, 419},
					{0, 1800000, 420, 421},
					{0, 1900000, 422, 423},
					{0, 2000000, 424, 425},
			};
	/**
	 * With a count of 1, STATISTICS_TOTAL_SCORE (0) is the only valid statistic index.
	 */
	public static final int NUMBER_OF_STATISTICS = 1;
	/**
	 * Character ids 0 to 6 are declared out of numeric order, and CHARACTER_TRAPPED_MINER_FLIPPED
	 * takes the last slot, 6. CHARACTER_AMOUNT (7) therefore covers every id and matches the
	 * length of CHARACTERS_OFFSET_Y.
	 */
	public static final byte CHARACTER_MANDY = 0;
	public static final byte CHARACTER_SHOPKEEPER = 1;
	public static final byte CHARACTER_TRAPPED_MINER = 2;
	public static final byte CHARACTER_TRAPPED_MINER_FLIPPED = 6;
	public static final byte CHARACTER_MAGNATE = 3;
	public static final byte CHARACTER_MAGNATE_ANGRY = 4;
	public static final byte CHARACTER_MAGNATE_SHOCKED = 5;
	public static final byte CHARACTER_AMOUNT = 7;
	public static final int STATISTICS_TOTAL_SCORE = 0;
	/**
	 * Five level indices, all below 25, so each falls among the normal levels.
	 */
	public static final int[] ARTIFACT_LEVELS = {4, 7, 14, 16, 21};
	public static final int ARTIFACT_REWARD_MONEY = 1000;
	public static final int ARTIFACT_SCREEN_PAUSE_TIME = 700;
	public static final int STAR_COLOR = 0xFFFF00;
	/**
	 * LEVELS has 32 entries, so this evaluates to 31, the last index and the first one past
	 * LEVEL_AMOUNT's range of 0 to 30.
	 */
	public static final int QUICK_GAME_LEVEL = LEVELS.length - 1;
	public static final int ZONES_AMOUNT = 5;
	/**
	 * 89 rows, numbered 0 to 88 by the trailing comments, with eight columns each; column 6 is 15
	 * in every row. From row 33 on, the first four columns are all 10 and columns 4 and 5 are 0,
	 * so only the last column varies, among 0, 1 and 2.
	 */
	public static final int[][] QUICK_GAME_ROCK_NUMBER_IN_ZONES = {
			{8,     2,        2,        2,      0,        0,          15,       0}, //0
			{8,     3,        2,        2,      0,        0,          15,       0}, //1
			{9,     5,        2,        2,      3,        0,          15,       1}, //2
			{9,     5,        2,        2,      0,        1,          15,       0}, //3
			{10,    6,        2,        2,      0,        0,          15,       0}, //4
			{12,    6,        3,        3,      0,        0,          15,       1}, //5
			{13,    7,        3,        3,      1,        0,          15,       0}, //6
			{14,    7,        3,        3,      0,        0,          15,       0}, //7
			{16,    8,        4,        3,      2,        0,          15,       2}, //8
			{17,    9,        4,        3,      2,        1,          15,       0}, //9
			{17,    10,       5,        3,      2,        0,          15,       2}, //10
			{16,    11,       5,        3,      0,        0,          15,       0}, //11
			{15,    12,       6,        3,      2,        1,          15,       1}, //12
			{14,    13,       6,        3,      0,        2,          15,       2}, //13
			{13,    14,       7,        3,      2,        4,          15,       0}, //14
			{12,    15,       7,        4,      0,        0,          15,       1}, //15
			{11,    16,       8,        4,      2,        0,          15,       0}, //16
			{10,    17,       8,        5,      0,        0,          15,       0}, //17
			{9,     18,       9,        5,      0,        0,          15,       0}, //18
			{8,     17,       10,       5,      1,        3,          15,       2}, //19
			{7,     16,       11,       6,      0,        0,          15,       1}, //20
			{6,     15,       12,       7,      2,        2,          15,       0}, //21
			{5,     14,       13,       8,      0,        0,          15,       0}, //22
			{4,     13,       14,       9,      0,        2,          15,       2}, //23
			{3,     12,       15,       10,     2,        2,          15,       0}, //24
			{2,     11,       16,       11,     0,        0,          15,       1}, //25
			{1,     10,       16,       11,     0,        2,          15,       1}, //26
			{0,     9,        16,       11,     0,        2,          15,       0}, //27
			{0,     8,        17,       12,     0,        0,          15,       1}, //28
			{0,     6,        18,       12,     2,        2,          15,       0}, //29
			{4,     5,        19,       13,     0,        0,          15,       0}, //30
			{6,     4,        20,       13,     2,        2,          15,       1}, //31
			{9,     9,        12,       10,     0,        2,          15,       0}, //32
			{10,    10,       10,       10,     0,        0,          15,       0}, //33
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       1},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       1}, //40
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       1},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       1},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0}, //50
			{10,    10,       10,       10,     0,        0,          15,       1},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       1},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       1},
			{10,    10,       10,       10,     0,        0,          15,       1}, //60
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       1},
			{10,    10,       10,       10,     0,        0,          15,       1},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       1},
			{10,    10,       10,       10,     0,        0,          15,       1}, //70
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       1},
			{10,    10,       10,       10,     0,        0,          15,       1},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       1},
			{10,    10,       10,       10,     0,        0,          15,       1}, //80
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       1},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       0},
			{10,    10,       10,       10,     0,        0,          15,       2}, //88
	};

	/**
	 * Thirteen consecutive text ids, 369 to 381.
	 */
	public static final int[] LOADING_TIPS = {369, 370, 371, 372, 373, 374, 375, 376, 377, 378, 379, 380, 381};

	/**
	 * The three LITE_INSTRUCTIONS* arrays are parallel: entry i of each gives the image, text and
	 * title for instruction i, so all three must keep the same six-entry length.
	 */
	public static final int[] LITE_INSTRUCTIONS_GFX = {983054, 983047, 983051, 983050, 983053, 983049};// determine the image to display for each instruction
	public static final int[] LITE_INSTRUCTIONS = {110, 108, 112, 114, 116, 118};// determine the text to display for each instruction
	public static final int[] LITE_INSTRUCTIONS_TITLE = {111, 109, 113, 115, 117, 119};// Title Text

	/**
	 * Four entries, one more than the three backpack tiers.
	 */
	public static final int[] MAX_GOLD_CHUNK_IN_BAG = {15, 20, 25, 30};

	public static final int COLLAPSE_MONEY_LOST = 4000;
	public static final int COLLAPSE_TURNS_LOST = 20;
	public static final int COLLAPSE_LIGHT_DANGER_MIN_TURNS = 2;
	public static final int COLLAPSE_LIGHT_DANGER_MAX_TURNS = 3;
	/**
	 * The heavy-danger pair is declared max before min. With min 1 and max 2, it sits one turn
	 * below the light range of 2 to 3.
	 */
	public static final int COLLAPSE_HEAVY_DANGER_MAX_TURNS = 2;
	public static final int COLLAPSE_HEAVY_DANGER_MIN_TURNS = 1;
	public static final int COLLAPSE_NUMBER_OF_TILES_TO_EXPAND = 2;
	public static final int COLLAPSE_VIBRATION_RANGE = 3;
	/**
	 * 500 out of 1000 is a 50% chance; the 0-1000 scale allows steps of 0.1%.
	 */
	public static final int COLLAPSE_PROBABILITY_TO_EXPAND = 500; //1000 meaning 100%
	public static final int PANDORA_JINXED_ADD_PERCENTAGE = 25;
	public static final int PANDORA_JINXED_NUMBER_OF_TURNS = 40;
	public static final int PANDORA_JINXED_RANGE_IN_TILES = 5;
	public static final int PROSPECTOR_MAP_REVEAL_INTERVAL = 200;
	/**
	 * Three equal 14% values on a 0-100 scale.
	 */
	public static final int PROSPECTOR_MAP_SHOW_LAVA_TILE_PERCENTAGE = 14;
	public static final int PROSPECTOR_MAP_SHOW_ICE_TILE_PERCENTAGE = 14;
	public static final int PROSPECTOR_MAP_SHOW_VALUABLE_TILE_PERCENTAGE = 14;
	public static final int MONEY_FOR_DIAMOND_LARGE = 2000;
	public static final int MONEY_FOR_DIAMOND_SMALL = 1000;
	public static final int LOADING_TIP_READING_TIME = 6200;
	public static final int MAP_FADE_OUT_TIME = 500;
	/**
	 * The Pandora shop hike, shop sale and jinx durations are each 40 turns, so each lasts exactly
	 * one day by this count.
	 */
	public static final int NUMBER_OF_TURNS_PER_DAY = 40;
	public static final int GOLD_SENSE_FIRST_LEVEL_TO_HAVE_IT = 2;
	public static final int LAVA_MONEY_LOST_WHEN_HIT_BY = 1000;
	/**
	 * 39999 sits just under forty times GOLD_IN_A_CHUNK (40 × 1000 = 40000).
	 */
	public static final int MAX_GOLD_IN_A_CHUNK = 39999;
	public static final int GOLD_IN_A_CHUNK = 1000;
	public static final int REST_AND_CHAT_STAMINA = 20;

	public static final int CREATURE_MONEY_LOST_WHEN_HIT_BY = 1000;
	public static final int CREATURE_MONEY_GAINED_WHEN_KILL = 500;
	public static final int SHOP_NUMBER_OF_TILES_Y_TO_DOOR = 1;
	/**
	 * The door is 2 tiles across and 1 tile down within a shop 4 tiles wide.
	 */
	public static final int SHOP_NUMBER_OF_TILES_X_TO_DOOR = 2;
	public static final int SHOP_NUMBER_OF_TILES_WIDTH = 4;
	/**
	 * Four entries: the first is 3 and the other three are 5.
	 */
	public static final int[] DYNAMITE_POWER = {3,5,5,5};
	public static final int TRAPPED_MINER_RESCUE_MONEY = 2000;
	public static final int TRAPPED_MINER_RESCUE_REVEAL_AREA_SIZE = 3;
	public static final int BONUS_GOAL_MONEY_REWARD = 2000;

	public static final int UPSELLSCREEN_GLITTERING_TIME_SCALE = 4000;
	public static final int UPSELLSCREEN_GLITTER_ARRAY_SIZE = 10;


	/**
	 * Twelve ids, 0 to 11, so an array of this length has one slot per OBJECT_* value except
	 * OBJECT_NO_ITEM.
	 */
	public static final int OBJECT_AMOUNT = 12;

	/**
	 * 12 values. At even positions they run 0 to 5, the same numbers as OBJECT_TUNNEL_BLAST
	 * through OBJECT_INSIDE_SHOP, and the odd positions hold 5 except the last, which holds 1.
	 */
	public final static int[] BOOSTER_PACK_EXPLOSIVES_CONTENT = {0, 5, 1, 5,
			2, 5, 3, 5,
			4, 5, 5, 1
	};

	// for each level: pairs of speaking character and text id
	public static final int[][] LEVEL_BRIEFING_CHARACTERS = {
			{3, 261, 0, 262, 0, 263},
			{1, 266, 1, 267, 1, 268},
			{1, 264, 0, 265},
			{0, 269, 1, 270, 1, 271},
			{1, 272, 1, 273},
			{2, 274, 0, 275, 2, 276},
			{0, 284, 0, 285},
			{0, 277, 1, 278, 0, 279},
			{1, 280, 0, 281, 1, 282, 0, 283},
			{1, 286, 0, 287, 1, 288},
			{0, 289, 1, 290},
			{0, 291, 0, 292},
			{1, 293, 0, 294},
			{1, 295, 0, 296, 1, 297},
			{2, 298, 1, 299, 0, 300},
			{1, 301, 0, 302},
			{0, 303, 1, 304},
			{0, 305, 0, 306},
			{2, 307, 0, 308},
			{2, 309, 2, 310, 0, 311, 2, 312},
			{0, 313, 1, 314, 0, 315},
			{0, 316, 1, 317},
			{0, 318, 0, 319},
			{0, 320},
			{0, 321, 1, 322, 0, 323, 2, 324},
			{0, 325},
			{0, 326, 1, 327},
			{0, 328},
			{0, 329, 0, 330},
			{0, 331, 0, 332, 1, 333},
			{3, 334, 1, 335, 3, 336, 0, 337},
			{0, 338}
	};

	// for each level: pairs of speaking character and text id
	public static final int[][] MAP_DIALOGUE_CHARACTERS = {
			{0, 167, 0, 168, 3, 169, 3, 170},
			{},
			{},
			{1, 171},
			{},
			{},
			{},
			{},
			{},
			{},
			{1, 172, 1, 173, 0, 174},
			{},
			{},
			{},
			{},
			{1, 175},
			{},
			{},
			{},
			{},
			{0, 176, 1, 177},
			{},
			{},
			{},
			{}
	};
}
