/*
 * Gives each user-visible text a fixed integer ID, alongside a few build-wide settings, all as
 * compile-time constants. The non-negative IDs run from 0 to 468 with each value used once, so
 * TEXT_COUNT (469) is both their count and one past the highest. Texts set to -2 share one value
 * with TID_INVALID_TEXT_NOT_INCLUDED, while TID_INVALID is the separate value -1. Interface fields
 * are implicitly public, static and final, and these have constant initializers, so the Java
 * compiler copies each value into every class that reads it; a changed number takes effect only in
 * classes recompiled against it.
 */
package com.daltenia.jhkew.fdg;

/**
 * TextIDs Interface
 */
public interface TextIDs
{
    	/**
    	 * A static final boolean with a constant initializer lets Java treat a test of it as a
    	 * compile-time condition. With false, the compiler may drop the guarded block from the
    	 * bytecode, so changing this value alters behavior only after every class that tests it is
    	 * recompiled.
    	 */
    	public static final boolean MULTI_LANGUAGE_BUILD = false;
	/**
	 * A one-character compile-time string; like every field here it is inlined into the classes
	 * that read it, so a new value reaches them only once they are rebuilt too.
	 */
	public static final String LANGUAGE_BINARY_FILE = "l";
	/**
	 * Equals the number of distinct non-negative IDs below, 0 through 468 with no gaps or repeats,
	 * so an array sized TEXT_COUNT has exactly one slot per ID and 468 is its last index. Adding a
	 * text means giving it 469 and raising this to 470; otherwise the new ID falls out of range.
	 */
	public static final int TEXT_COUNT = 469;
	/**
	 * Holds -2, the same number as TID_INVALID_TEXT_NOT_INCLUDED and every excluded text ID, so
	 * comparing a value against this constant cannot tell it apart from those.
	 */
	public static final int ENCODING_MAP = -2;

    	/**
    	 * Kept distinct from -2, so code can tell an ID that names nothing from one whose text is
    	 * left out. Both are negative, so a check of id >= 0 separates them from every usable ID.
    	 */
    	public static final int TID_INVALID = -1;
	/**
	 * Every constant set to -2 compares equal to this one. A switch on a text ID can hold at most
	 * one of them as a case label, since Java rejects duplicate constant case values, and none may
	 * index anything sized TEXT_COUNT without a prior check for a negative value.
	 */
	public static final int TID_INVALID_TEXT_NOT_INCLUDED = -2;
	/**
	 * Each text in this run keeps its name so code referring to it still compiles, but its value
	 * is the not-included marker instead of a slot of its own; none of them counts toward
	 * TEXT_COUNT.
	 */
	public static final int TID_GEN_ACCELEROMETER_LABEL_TEXT = -2;
	public static final int TID_GEN_CHEATS_ENABLED = -2;
	public static final int TID_GEN_NOKIA_DISCLAIMER_SCREEN = -2;
	public static final int TID_GEN_NOKIA_DISCLAIMER_SK_SKIP = -2;
	public static final int TID_GEN_SK_EDIT = -2;
	public static final int TID_GEN_SK_ERASE = -2;
	public static final int TID_GEN_SOUNDS_MUTED = -2;
	public static final int TID_GEN_SOUND_EFFECTS = -2;
	public static final int TID_GEN_VIBRATION = -2;
	public static final int TID_GEN_VOLUME = -2;
	public static final int TID_GMG_MULTI_LINK_CONFIRMATION = -2;
	public static final int TID_NETWORK_TERM_CONNECTION_QUERY_LONG_STANDARD_CHARGE = -2;
	public static final int TID_NETWORK_TERM_CONNECTION_QUERY_LONG_THREE_UK_IT = -2;
	public static final int TID_NETWORK_TERM_CONNECTION_QUERY_SHORT_O2_UK = -2;
	public static final int TID_NETWORK_TERM_CONNECTION_QUERY_SHORT_STANDARD_CHARGE = -2;
	public static final int TID_NETWORK_TERM_CONNECTION_QUERY_SHORT_THREE_UK_IT = -2;
	public static final int TID_NETWORK_TERM_FREE_CHARGE = -2;
	public static final int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_O2_UK = -2;
	public static final int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_STANDARD_CHARGE = -2;
	public static final int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_THREE_UK_IT = -2;
	public static final int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_VODAFONE_DE = -2;
	public static final int TID_TAF_MESSAGE = -2;
	public static final int TID_TAF_TELL_A_FRIEND = -2;
	    	/**
	    	 * Usable IDs start here at 0 and rise by one per declaration, except that the first
	    	 * achievement pair is declared text first, at 383, then title, at 382.
	    	 */
	    	public static final int TID_LANGUAGE_NAME = 0;
	public static final int TID_LANGUAGE_CODE = 1;
	/**
	 * IDs 2 through 14 form one consecutive block of TID_GEN_SK_ constants. TID_GEN_SK_REGISTER
	 * (42) and TID_GEN_SK_GET_IT (464) share the prefix but sit outside it, so a range test of 2
	 * to 14 would miss them.
	 */
	public static final int TID_GEN_SK_OK = 2;
	public static final int TID_GEN_SK_SELECT = 3;
	public static final int TID_GEN_SK_EXIT = 4;
	public static final int TID_GEN_SK_BACK = 5;
	public static final int TID_GEN_SK_MENU = 6;
	public static final int TID_GEN_SK_YES = 7;
	public static final int TID_GEN_SK_NO = 8;
	public static final int TID_GEN_SK_CANCEL = 9;
	public static final int TID_GEN_SK_NEXT = 10;
	public static final int TID_GEN_SK_CHANGE = 11;
	public static final int TID_GEN_SK_DONE = 12;
	public static final int TID_GEN_SK_PAUSE = 13;
	public static final int TID_GEN_SK_CONTINUE = 14;
	public static final int TID_PURCHASE = 15;
	public static final int TID_GEN_EXIT_CONFIRMATION = 16;
	public static final int TID_GEN_ABOUT_TEXT = 17;
	public static final int TID_VERSION_NUMBER = 18;
	public static final int TID_GEN_ABOUT_TEXT_FREE_TRIAL = 19;
	public static final int TID_GEN_PLEASE_CONFIRM = 20;
	public static final int TID_GEN_ABOUT_TEXT_2 = 21;
	public static final int TID_GEN_PLAY = 22;
	public static final int TID_GEN_CONTINUE = 23;
	public static final int TID_GEN_SETTINGS = 24;
	public static final int TID_GEN_SOUND = 25;
	public static final int TID_GEN_MUSIC = 26;
	public static final int TID_GEN_ON = 27;
	public static final int TID_GEN_OFF = 28;
	public static final int TID_GEN_LANGUAGE = 29;
	public static final int TID_GEN_RESET_GAME = 30;
	public static final int TID_GEN_RESET_GAME_CONFIRMATION = 31;
	public static final int TID_GEN_INSTRUCTIONS = 32;
	public static final int TID_GEN_CONTROLS = 33;
	public static final int TID_GEN_GAME_RULES = 34;
	public static final int TID_GEN_ABOUT = 35;
	public static final int TID_GEN_PAUSE = 36;
	public static final int TID_GEN_ENABLE_SOUNDS = 37;
	public static final int TID_HS_HIGH_SCORES = 38;
	public static final int TID_GEN_PAUSE_MENU_EXIT_CONFIRMATION = 39;
	public static final int TID_GEN_MINE_STATUS = 40;
	public static final int TID_GEN_RESTART_TEXT = 41;
	public static final int TID_GEN_SK_REGISTER = 42;
	public static final int TID_DEMO_GET_THE_GAME = 43;
	public static final int TID_GMG_GET_MORE_GAMES = 44;
	public static final int TID_GAME_TITLE = 45;
	public static final int TID_MENU_STORY_MODE = 46;
	public static final int TID_GAME_HIGH_SCORE_TABLE = 47;
	public static final int TID_SKIP = 48;
	public static final int TID_USE = 49;
	public static final int TID_PLAY = 50;
	public static final int TID_PROFILE = 51;
	public static final int TID_REPLAY = 52;
	public static final int TID_INVENTORY = 53;
	public static final int TID_SK_QUESTION_MARK = 54;
	public static final int TID_ARTIFACTS = 55;
	public static final int TID_GAME_LEAVE_MINE = 56;
	public static final int TID_GAME_MILESTONE = 57;
	public static final int TID_GAME_MILESTONE_REACHED = 58;
	public static final int TID_GAME_NEXT_MILESTONE = 59;
	public static final int TID_GAME_DAYS_LEFT = 60;
	public static final int TID_GAME_LAST_DAY = 61;
	public static final int TID_COLLAPSE_BURIED = 62;
	public static final int TID_LAVA_BURNED = 63;
	public static final int TID_GAS_EXPLOSION = 64;
	public static final int TID_TRAPPED_MANDY = 65;
	public static final int TID_PANDORA_GOLD_SENSE = 66;
	public static final int TID_PANDORA_TIMELY_RECOVERY = 67;
	public static final int TID_PANDORA_JEWEL = 68;
	public static final int TID_PANDORA_SALE = 69;
	public static final int TID_PANDORA_MEMORY_LAPSE = 70;
	public static final int TID_PANDORA_EARTHQUAKE = 71;
	public static final int TID_PANDORA_JINXED = 72;
	public static final int TID_PANDORA_PRICE_HIKE = 73;
	public static final int TID_TRAPPED_MINER_RESCUE = 74;
	public static final int TID_ARTEFACT_FOUND = 75;
	public static final int TID_ARTEFACT_LAST_FOUND = 76;
	public static final int TID_RESTART = 77;
	public static final int TID_QUICK_GAME = 78;
	public static final int TID_REPLAY_QUICK_GAME = 79;
	public static final int TID_MAP = 80;
	public static final int TID_ACHIEVEMENT_TITLE = 81;
	public static final int TID_ACHIEVEMENT_UNLOCKED = 82;
	public static final int TID_ACHIEVEMENT_GOLD_NEEDED = 83;
	public static final int TID_MILESTONE_REACHED = 84;
	public static final int TID_MILESTONE_REACHED_EXPLORE = 85;
	public static final int TID_MILESTONE_REACHED_MAP = 86;
	/**
	 * Bonus goals run artifact, miners, depth, surface (87 to 90). The briefing goals at 257 to
	 * 260 run depth, miners, artefact, surface, and the result lines at 344 to 347 run miners,
	 * depth, artifact, surface. Only surface is fourth in all three, so converting between these
	 * groups needs an explicit mapping, not a fixed offset.
	 */
	public static final int TID_BONUS_GOAL_ARTIFACT = 87;
	public static final int TID_BONUS_GOAL_MINERS = 88;
	public static final int TID_BONUS_GOAL_DEPTH = 89;
	public static final int TID_BONUS_GOAL_SURFACE = 90;
	public static final int TID_LOADING = 91;
	/**
	 * TID_NUMBER_SEPARATOR (92) and TID_GEN_NUMBER_THOUSANDS_SEPARATOR (459) are separate IDs, as
	 * are TID_CURRENCY (93) and TID_COIN_SYMBOL (455); using one in place of the other compiles
	 * but selects a different text.
	 */
	public static final int TID_NUMBER_SEPARATOR = 92;
	public static final int TID_CURRENCY = 93;
	/**
	 * TID_BUTTON_GETFULLVERSION2 (94) is numbered below TID_BUTTON_GETFULLVERSION (95), so the
	 * suffix says nothing about order.
	 */
	public static final int TID_BUTTON_GETFULLVERSION2 = 94;
	public static final int TID_BUTTON_GETFULLVERSION = 95;
	public static final int TID_CLUB_BONUS = 96;
	public static final int TID_MENU_EXTRAS = 97;
	public static final int TID_MENU_OPTIONS = 98;
	public static final int TID_INSTRUCTIONS_SHOP_ITEMS_TITLE = 99;
	public static final int TID_INSTRUCTIONS_SHOP_ITEMS = 100;
	public static final int TID_INSTRUCTIONS_GOALS_TITLE = 101;
	public static final int TID_INSTRUCTIONS_GOALS = 102;
	public static final int TID_INSTRUCTIONS_CONTROLS = 103;
	public static final int TID_INSTRUCTIONS_MISC_TITLE = 104;
	public static final int TID_INSTRUCTIONS_MISC = 105;
	public static final int TID_INSTRUCTIONS_ENVIRONMENTS_TITLE = 106;
	public static final int TID_INSTRUCTIONS_ENVIRONMENTS = 107;
	/**
	 * Each lite instruction text comes before its title, so for k from 1 to 6 the text is 108 +
	 * 2(k - 1) and the title is one above it; k = 6 gives 118 and 119. This is the reverse of most
	 * achievement pairs further down.
	 */
	public static final int TID_LITE_INSTRUCTIONS_1 = 108;
	public static final int TID_LITE_INSTRUCTIONS_1_TITLE = 109;
	public static final int TID_LITE_INSTRUCTIONS_2 = 110;
	public static final int TID_LITE_INSTRUCTIONS_2_TITLE = 111;
	public static final int TID_LITE_INSTRUCTIONS_3 = 112;
	public static final int TID_LITE_INSTRUCTIONS_3_TITLE = 113;
	public static final int TID_LITE_INSTRUCTIONS_4 = 114;
	public static final int TID_LITE_INSTRUCTIONS_4_TITLE = 115;
	public static final int TID_LITE_INSTRUCTIONS_5 = 116;
	public static final int TID_LITE_INSTRUCTIONS_5_TITLE = 117;
	public static final int TID_LITE_INSTRUCTIONS_6 = 118;
	public static final int TID_LITE_INSTRUCTIONS_6_TITLE = 119;
	public static final int TID_BRIEFING_SHOP = 120;
	public static final int TID_BRIEFING_SUPPLY = 121;
	public static final int TID_SHOP_MINE_UPGRADE_TITLE = 122;
	/**
	 * Item names 123 to 130 and their info texts 132 to 139 follow the same order, so info = name
	 * + 9; TID_SHOP_RUMOR (130) pairs with TID_SHOP_INFO_RUMOR (139). TID_SHOP_INSIDE_SHOP (131)
	 * is the exception: its info is 143, because the three backpack infos at 140 to 142 come
	 * first.
	 */
	public static final int TID_SHOP_TUNNEL_BLAST = 123;
	public static final int TID_SHOP_MOLE_BLAST = 124;
	public static final int TID_SHOP_BURROW_CHARGE = 125;
	public static final int TID_SHOP_TOWER_CHARGE = 126;
	public static final int TID_SHOP_PROSPECTOR_MAP = 127;
	public static final int TID_SHOP_SUPPORT = 128;
	public static final int TID_SHOP_DEPTH_MAP = 129;
	public static final int TID_SHOP_RUMOR = 130;
	public static final int TID_SHOP_INSIDE_SHOP = 131;
	public static final int TID_SHOP_INFO_TUNNEL_BLAST = 132;
	public static final int TID_SHOP_INFO_MOLE_BLAST = 133;
	public static final int TID_SHOP_INFO_BURROW_CHARGE = 134;
	public static final int TID_SHOP_INFO_TOWER_CHARGE = 135;
	public static final int TID_SHOP_INFO_PROSPECTOR_MAP = 136;
	public static final int TID_SHOP_INFO_SUPPORT = 137;
	public static final int TID_SHOP_INFO_DEPTH_MAP = 138;
	public static final int TID_SHOP_INFO_RUMOR = 139;
	/**
	 * The backpack infos at 140 to 142 sit five below their names at 145 to 147; backpack 2, for
	 * example, is 141 and 146, a different offset from the other shop items.
	 */
	public static final int TID_SHOP_INFO_BACKPACK_1 = 140;
	public static final int TID_SHOP_INFO_BACKPACK_2 = 141;
	public static final int TID_SHOP_INFO_BACKPACK_3 = 142;
	public static final int TID_SHOP_INFO_INSIDE_SHOP = 143;
	public static final int TID_SHOP_BACKPACK_IMPROVEMENT = 144;
	public static final int TID_SHOP_BACKPACK_1 = 145;
	public static final int TID_SHOP_BACKPACK_2 = 146;
	public static final int TID_SHOP_BACKPACK_3 = 147;
	public static final int TID_SHOP_NO_MONEY = 148;
	public static final int TID_SHOP_NO_ITEMS = 149;
	public static final int TID_TAKE = 150;
	/**
	 * Hint k for k from 1 to 9 is TID_HINT_1 + (k - 1), giving 159 for k = 9. TID_BONUS_MINE
	 * follows at 160, so k = 10 yields that text instead of failing.
	 */
	public static final int TID_HINT_1 = 151;
	public static final int TID_HINT_2 = 152;
	public static final int TID_HINT_3 = 153;
	public static final int TID_HINT_4 = 154;
	public static final int TID_HINT_5 = 155;
	public static final int TID_HINT_6 = 156;
	public static final int TID_HINT_7 = 157;
	public static final int TID_HINT_8 = 158;
	public static final int TID_HINT_9 = 159;
	public static final int TID_BONUS_MINE = 160;
	public static final int TID_BONUS_MINE_UNLOCKED = 161;
	public static final int TID_SHOP_PRICE_HIKE = 162;
	public static final int TID_SHOP_SALES = 163;
	public static final int TID_INVENTORY_QUIT_CONFIRM = 164;
	public static final int TID_SHOP_QUIT_DESCRIPTION = 165;
	public static final int TID_SHOP_QUIT = 166;
	/**
	 * Zone briefings carry the numbers 1, 6, 11, 16 and 21 with letter suffixes. Zone 1 has four
	 * entries while zones 6 and 16 have one each, so no formula maps a zone number to its IDs.
	 */
	public static final int TID_BRIEFING_ZONE_1a = 167;
	public static final int TID_BRIEFING_ZONE_1aa = 168;
	public static final int TID_BRIEFING_ZONE_1b = 169;
	public static final int TID_BRIEFING_ZONE_1c = 170;
	public static final int TID_BRIEFING_ZONE_6a = 171;
	public static final int TID_BRIEFING_ZONE_11a = 172;
	public static final int TID_BRIEFING_ZONE_11b = 173;
	public static final int TID_BRIEFING_ZONE_11c = 174;
	public static final int TID_BRIEFING_ZONE_16a = 175;
	public static final int TID_BRIEFING_ZONE_21a = 176;
	public static final int TID_BRIEFING_ZONE_21b = 177;
	/**
	 * Tutorial suffixes are not a counted series. The first run skips 9 and 10, letter variants
	 * appear unevenly, and TID_TUTORIAL_2_7cc (205) is numbered before TID_TUTORIAL_2_7c (206).
	 * Code stepping through them has to name each constant, not add to a base.
	 */
	public static final int TID_TUTORIAL_1 = 178;
	public static final int TID_TUTORIAL_2 = 179;
	public static final int TID_TUTORIAL_2b = 180;
	public static final int TID_TUTORIAL_2c = 181;
	public static final int TID_TUTORIAL_2d = 182;
	public static final int TID_TUTORIAL_3 = 183;
	public static final int TID_TUTORIAL_3b = 184;
	public static final int TID_TUTORIAL_4 = 185;
	public static final int TID_TUTORIAL_5 = 186;
	public static final int TID_TUTORIAL_6 = 187;
	public static final int TID_TUTORIAL_6b = 188;
	public static final int TID_TUTORIAL_7 = 189;
	public static final int TID_TUTORIAL_8 = 190;
	public static final int TID_TUTORIAL_11 = 191;
	public static final int TID_TUTORIAL_12 = 192;
	public static final int TID_TUTORIAL_12b = 193;
	public static final int TID_TUTORIAL_13 = 194;
	public static final int TID_TUTORIAL_14 = 195;
	public static final int TID_TUTORIAL_14b = 196;
	public static final int TID_TUTORIAL_15 = 197;
	public static final int TID_TUTORIAL_16b = 198;
	public static final int TID_TUTORIAL_2_3 = 199;
	public static final int TID_TUTORIAL_2_4 = 200;
	public static final int TID_TUTORIAL_2_6 = 201;
	public static final int TID_TUTORIAL_2_6b = 202;
	public static final int TID_TUTORIAL_2_7a = 203;
	public static final int TID_TUTORIAL_2_7b = 204;
	public static final int TID_TUTORIAL_2_7cc = 205;
	public static final int TID_TUTORIAL_2_7c = 206;
	public static final int TID_TUTORIAL_2_8 = 207;
	public static final int TID_TUTORIAL_2_8b = 208;
	public static final int TID_TUTORIAL_2_9 = 209;
	public static final int TID_TUTORIAL_2_10 = 210;
	public static final int TID_TUTORIAL_PANDORA = 211;
	public static final int TID_TUTORIAL_ARTIFACT = 212;
	public static final int TID_TUTORIAL_ARTIFACT_ENTRY = 213;
	public static final int TID_TUTORIAL_KEEP_DIGGING = 214;
	public static final int TID_TUTORIAL_CANCELLATION = 215;
	/**
	 * Level n for n from 1 to 25 is TID_LEVEL1_NAME + (n - 1); level 25 gives 216 + 24 = 240. The
	 * next ID, 241, is TID_BONUS1_NAME, so n = 26 yields a bonus name instead of failing.
	 */
	public static final int TID_LEVEL1_NAME = 216;
	public static final int TID_LEVEL2_NAME = 217;
	public static final int TID_LEVEL3_NAME = 218;
	public static final int TID_LEVEL4_NAME = 219;
	public static final int TID_LEVEL5_NAME = 220;
	public static final int TID_LEVEL6_NAME = 221;
	public static final int TID_LEVEL7_NAME = 222;
	public static final int TID_LEVEL8_NAME = 223;
	public static final int TID_LEVEL9_NAME = 224;
	public static final int TID_LEVEL10_NAME = 225;
	public static final int TID_LEVEL11_NAME = 226;
	public static final int TID_LEVEL12_NAME = 227;
	public static final int TID_LEVEL13_NAME = 228;
	public static final int TID_LEVEL14_NAME = 229;
	public static final int TID_LEVEL15_NAME = 230;
	public static final int TID_LEVEL16_NAME = 231;
	public static final int TID_LEVEL17_NAME = 232;
	public static final int TID_LEVEL18_NAME = 233;
	public static final int TID_LEVEL19_NAME = 234;
	public static final int TID_LEVEL20_NAME = 235;
	public static final int TID_LEVEL21_NAME = 236;
	public static final int TID_LEVEL22_NAME = 237;
	public static final int TID_LEVEL23_NAME = 238;
	public static final int TID_LEVEL24_NAME = 239;
	public static final int TID_LEVEL25_NAME = 240;
	/**
	 * Bonus k for k from 1 to 5 is 241 + (k - 1), ending at 245; TID_LEGENDARY_NAME (246) comes
	 * next.
	 */
	public static final int TID_BONUS1_NAME = 241;
	public static final int TID_BONUS2_NAME = 242;
	public static final int TID_BONUS3_NAME = 243;
	public static final int TID_BONUS4_NAME = 244;
	public static final int TID_BONUS5_NAME = 245;
	public static final int TID_LEGENDARY_NAME = 246;
	/**
	 * Zone k for k from 1 to 5 is TID_ZONE1_NAME + (k - 1), ending at 251; 252 is TID_ZONE_SELECT,
	 * not a sixth zone.
	 */
	public static final int TID_ZONE1_NAME = 247;
	public static final int TID_ZONE2_NAME = 248;
	public static final int TID_ZONE3_NAME = 249;
	public static final int TID_ZONE4_NAME = 250;
	public static final int TID_ZONE5_NAME = 251;
	public static final int TID_ZONE_SELECT = 252;
	public static final int TID_HIDDEN_LEVEL_NAME = 253;
	public static final int TID_LEVEL_SELECT = 254;
	public static final int TID_LEVEL_BRIEFING_TITLE = 255;
	public static final int TID_LEVEL_BRIEFING_BONUS_TITLE = 256;
	public static final int TID_LEVEL_BRIEFING_GOAL_DEPTH = 257;
	public static final int TID_LEVEL_BRIEFING_GOAL_MINERS = 258;
	public static final int TID_LEVEL_BRIEFING_GOAL_ARTEFACT = 259;
	public static final int TID_LEVEL_BRIEFING_GOAL_SURFACE = 260;
	/**
	 * Mine briefings are grouped by mine number and letter, but the letters skip (mine 3 has a, c
	 * and d; mine 4 has b, c and d) and the numbers jump from 25 to 96. The ID for a given mine
	 * therefore cannot be computed, and each has to be named.
	 */
	public static final int TID_BRIEFING_MINE_1a = 261;
	public static final int TID_BRIEFING_MINE_1b = 262;
	public static final int TID_BRIEFING_MINE_1c = 263;
	public static final int TID_BRIEFING_MINE_2a = 264;
	public static final int TID_BRIEFING_MINE_2b = 265;
	public static final int TID_BRIEFING_MINE_3a = 266;
	public static final int TID_BRIEFING_MINE_3c = 267;
	public static final int TID_BRIEFING_MINE_3d = 268;
	public static final int TID_BRIEFING_MINE_4b = 269;
	public static final int TID_BRIEFING_MINE_4c = 270;
	public static final int TID_BRIEFING_MINE_4d = 271;
	public static final int TID_BRIEFING_MINE_5 = 272;
	public static final int TID_BRIEFING_MINE_5b = 273;
	public static final int TID_BRIEFING_MINE_6a = 274;
	public static final int TID_BRIEFING_MINE_6b = 275;
	public static final int TID_BRIEFING_MINE_6c = 276;
	public static final int TID_BRIEFING_MINE_7a = 277;
	public static final int TID_BRIEFING_MINE_7b = 278;
	public static final int TID_BRIEFING_MINE_7c = 279;
	public static final int TID_BRIEFING_MINE_8a = 280;
	public static final int TID_BRIEFING_MINE_8b = 281;
	public static final int TID_BRIEFING_MINE_8c = 282;
	public static final int TID_BRIEFING_MINE_8d = 283;
	public static final int TID_BRIEFING_MINE_9 = 284;
	public static final int TID_BRIEFING_MINE_9b = 285;
	public static final int TID_BRIEFING_MINE_10a = 286;
	public static final int TID_BRIEFING_MINE_10b = 287;
	public static final int TID_BRIEFING_MINE_10c = 288;
	public static final int TID_BRIEFING_MINE_11 = 289;
	public static final int TID_BRIEFING_MINE_11b = 290;
	public static final int TID_BRIEFING_MINE_12a = 291;
	public static final int TID_BRIEFING_MINE_12b = 292;
	public static final int TID_BRIEFING_MINE_13a = 293;
	public static final int TID_BRIEFING_MINE_13b = 294;
	public static final int TID_BRIEFING_MINE_14a = 295;
	public static final int TID_BRIEFING_MINE_14b = 296;
	public static final int TID_BRIEFING_MINE_14c = 297;
	public static final int TID_BRIEFING_MINE_15a = 298;
	public static final int TID_BRIEFING_MINE_15b = 299;
	public static final int TID_BRIEFING_MINE_15c = 300;
	public static final int TID_BRIEFING_MINE_16a = 301;
	public static final int TID_BRIEFING_MINE_16b = 302;
	public static final int TID_BRIEFING_MINE_17a = 303;
	public static final int TID_BRIEFING_MINE_17b = 304;
	public static final int TID_BRIEFING_MINE_18a = 305;
	public static final int TID_BRIEFING_MINE_18b = 306;
	public static final int TID_BRIEFING_MINE_19a = 307;
	public static final int TID_BRIEFING_MINE_19b = 308;
	public static final int TID_BRIEFING_MINE_20 = 309;
	public static final int TID_BRIEFING_MINE_20b = 310;
	public static final int TID_BRIEFING_MINE_20c = 311;
	public static final int TID_BRIEFING_MINE_20d = 312;
	public static final int TID_BRIEFING_MINE_21a = 313;
	public static final int TID_BRIEFING_MINE_21b = 314;
	public static final int TID_BRIEFING_MINE_21c = 315;
	public static final int TID_BRIEFING_MINE_22a = 316;
	public static final int TID_BRIEFING_MINE_22b = 317;
	public static final int TID_BRIEFING_MINE_23 = 318;
	public static final int TID_BRIEFING_MINE_23b = 319;
	public static final int TID_BRIEFING_MINE_24 = 320;
	public static final int TID_BRIEFING_MINE_25a = 321;
	public static final int TID_BRIEFING_MINE_25b = 322;
	public static final int TID_BRIEFING_MINE_25c = 323;
	public static final int TID_BRIEFING_MINE_25d = 324;
	public static final int TID_BRIEFING_MINE_96 = 325;
	public static final int TID_BRIEFING_MINE_97 = 326;
	public static final int TID_BRIEFING_MINE_97b = 327;
	public static final int TID_BRIEFING_MINE_98 = 328;
	public static final int TID_BRIEFING_MINE_99a = 329;
	public static final int TID_BRIEFING_MINE_99b = 330;
	public static final int TID_BRIEFING_MINE_100a = 331;
	public static final int TID_BRIEFING_MINE_100b = 332;
	public static final int TID_BRIEFING_MINE_100c = 333;
	public static final int TID_BRIEFING_MINE_101 = 334;
	public static final int TID_BRIEFING_MINE_101b = 335;
	public static final int TID_BRIEFING_MINE_101c = 336;
	public static final int TID_BRIEFING_MINE_101d = 337;
	/**
	 * Closes the briefing block at 338; the result texts begin at 339.
	 */
	public static final int TID_BRIEFING_MINE_TIMEATTACK = 338;
	public static final int TID_RESULT_MINE_COMPLETED = 339;
	public static final int TID_RESULT_MINE_FAILED = 340;
	public static final int TID_RESULT_MINE_STATUS = 341;
	public static final int TID_RESULT_GOLD_MINED = 342;
	public static final int TID_RESULT_MINIMUM_GOAL = 343;
	public static final int TID_RESULT_MINERS_RESCUED = 344;
	public static final int TID_RESULT_MINE_DEPTH = 345;
	public static final int TID_RESULT_ARTIFACT = 346;
	public static final int TID_RESULT_SURFACE = 347;
	/**
	 * Rank r for r from 1 to 4 is 347 + r, and fail f for f from 1 to 6 is 351 + f. r = 5 reaches
	 * TID_RESULT_FAIL_1 (352), and f = 7 reaches TID_RESULT_QUICK_TITLE (358).
	 */
	public static final int TID_RESULT_RANK_1 = 348;
	public static final int TID_RESULT_RANK_2 = 349;
	public static final int TID_RESULT_RANK_3 = 350;
	public static final int TID_RESULT_RANK_4 = 351;
	public static final int TID_RESULT_FAIL_1 = 352;
	public static final int TID_RESULT_FAIL_2 = 353;
	public static final int TID_RESULT_FAIL_3 = 354;
	public static final int TID_RESULT_FAIL_4 = 355;
	public static final int TID_RESULT_FAIL_5 = 356;
	public static final int TID_RESULT_FAIL_6 = 357;
	public static final int TID_RESULT_QUICK_TITLE = 358;
	public static final int TID_RESULT_CHECKPOINT_GOLD = 359;
	public static final int TID_RESULT_TOTAL_GOLD = 360;
	public static final int TID_RESULT_METERS = 361;
	public static final int TID_RESULT_NEW_HIGHSCORE = 362;
	public static final int TID_MINE_LOCKED = 363;
	public static final int TID_TOTAL_SCORE = 364;
	public static final int TID_BONUS_LOCKED = 365;
	public static final int TID_LEGENDARY_LOCKED = 366;
	public static final int TID_ARTIFACT_TITLE = 367;
	public static final int TID_ARTIFACT_AMOUNT = 368;
	/**
	 * Thirteen tips run from 369 to 381, so tip i counted from zero is 369 + i for i from 0 to 12;
	 * i = 13 gives 382, TID_ACHIEVEMENT_1_TITLE.
	 */
	public static final int TID_LOADING_TIP_01 = 369;
	public static final int TID_LOADING_TIP_02 = 370;
	public static final int TID_LOADING_TIP_03 = 371;
	public static final int TID_LOADING_TIP_04 = 372;
	public static final int TID_LOADING_TIP_05 = 373;
	public static final int TID_LOADING_TIP_06 = 374;
	public static final int TID_LOADING_TIP_07 = 375;
	public static final int TID_LOADING_TIP_08 = 376;
	public static final int TID_LOADING_TIP_09 = 377;
	public static final int TID_LOADING_TIP_10 = 378;
	public static final int TID_LOADING_TIP_11 = 379;
	public static final int TID_LOADING_TIP_12 = 380;
	public static final int TID_LOADING_TIP_13 = 381;
	/**
	 * Most achievement pairs put the title one below its text. Pair 1 is 382 and 383 even though
	 * its text constant is declared first, and pairs 2 to 14 and 16 to 22 have their title at 382
	 * + 2(n - 1), for example 424 for n = 22. Pair 15 reverses this, with text at 410 and title at
	 * 411, so title = text - 1 holds for every pair except 15.
	 */
	public static final int TID_ACHIEVEMENT_1 = 383;
	public static final int TID_ACHIEVEMENT_1_TITLE = 382;
	public static final int TID_ACHIEVEMENT_2_TITLE = 384;
	public static final int TID_ACHIEVEMENT_2 = 385;
	public static final int TID_ACHIEVEMENT_3_TITLE = 386;
	public static final int TID_ACHIEVEMENT_3 = 387;
	public static final int TID_ACHIEVEMENT_4_TITLE = 388;
	public static final int TID_ACHIEVEMENT_4 = 389;
	public static final int TID_ACHIEVEMENT_5_TITLE = 390;
	public static final int TID_ACHIEVEMENT_5 = 391;
	public static final int TID_ACHIEVEMENT_6_TITLE = 392;
	public static final int TID_ACHIEVEMENT_6 = 393;
	public static final int TID_ACHIEVEMENT_7_TITLE = 394;
	public static final int TID_ACHIEVEMENT_7 = 395;
	public static final int TID_ACHIEVEMENT_8_TITLE = 396;
	public static final int TID_ACHIEVEMENT_8 = 397;
	public static final int TID_ACHIEVEMENT_9_TITLE = 398;
	public static final int TID_ACHIEVEMENT_9 = 399;
	public static final int TID_ACHIEVEMENT_10_TITLE = 400;
	public static final int TID_ACHIEVEMENT_10 = 401;
	public static final int TID_ACHIEVEMENT_11_TITLE = 402;
	public static final int TID_ACHIEVEMENT_11 = 403;
	public static final int TID_ACHIEVEMENT_12_TITLE = 404;
	public static final int TID_ACHIEVEMENT_12 = 405;
	public static final int TID_ACHIEVEMENT_13_TITLE = 406;
	public static final int TID_ACHIEVEMENT_13 = 407;
	public static final int TID_ACHIEVEMENT_14_TITLE = 408;
	public static final int TID_ACHIEVEMENT_14 = 409;
	public static final int TID_ACHIEVEMENT_15 = 410;
	/**
	 * This is the only achievement title with a b suffix; no TID_ACHIEVEMENT_15_TITLE exists, so
	 * code naming titles must use this constant for pair 15.
	 */
	public static final int TID_ACHIEVEMENT_15b_TITLE = 411;
	public static final int TID_ACHIEVEMENT_16_TITLE = 412;
	public static final int TID_ACHIEVEMENT_16 = 413;
	public static final int TID_ACHIEVEMENT_17_TITLE = 414;
	public static final int TID_ACHIEVEMENT_17 = 415;
	public static final int TID_ACHIEVEMENT_18_TITLE = 416;
	public static final int TID_ACHIEVEMENT_18 = 417;
	public static final int TID_ACHIEVEMENT_19_TITLE = 418;
	public static final int TID_ACHIEVEMENT_19 = 419;
	public static final int TID_ACHIEVEMENT_20_TITLE = 420;
	public static final int TID_ACHIEVEMENT_20 = 421;
	public static final int TID_ACHIEVEMENT_21_TITLE = 422;
	public static final int TID_ACHIEVEMENT_21 = 423;
	public static final int TID_ACHIEVEMENT_22_TITLE = 424;
	public static final int TID_ACHIEVEMENT_22 = 425;
	/**
	 * TID_INTRO_TEXT takes 426 ahead of TID_INTRO_TEXT1, so intro k for k from 1 to 8 is 426 + k,
	 * ending at 434.
	 */
	public static final int TID_INTRO_TEXT = 426;
	public static final int TID_INTRO_TEXT1 = 427;
	public static final int TID_INTRO_TEXT2 = 428;
	public static final int TID_INTRO_TEXT3 = 429;
	public static final int TID_INTRO_TEXT4 = 430;
	public static final int TID_INTRO_TEXT5 = 431;
	public static final int TID_INTRO_TEXT6 = 432;
	public static final int TID_INTRO_TEXT7 = 433;
	public static final int TID_INTRO_TEXT8 = 434;
	/**
	 * Outro k for k from 1 to 7 is 434 + k, but TID_OUTRO_TEXT7b takes 442, which puts
	 * TID_OUTRO_TEXT8 at 443 instead of 442.
	 */
	public static final int TID_OUTRO_TEXT1 = 435;
	public static final int TID_OUTRO_TEXT2 = 436;
	public static final int TID_OUTRO_TEXT3 = 437;
	public static final int TID_OUTRO_TEXT4 = 438;
	public static final int TID_OUTRO_TEXT5 = 439;
	public static final int TID_OUTRO_TEXT6 = 440;
	public static final int TID_OUTRO_TEXT7 = 441;
	public static final int TID_OUTRO_TEXT7b = 442;
	public static final int TID_OUTRO_TEXT8 = 443;
	/**
	 * The TID_MICRO_ constants fill 444 to 453 without gaps; TID_PRICE_DECIMAL_SEPARATOR follows
	 * at 454.
	 */
	public static final int TID_MICRO_ENABLED = 444;
	public static final int TID_MICRO_REFUND = 445;
	public static final int TID_MICRO_CONFIRM = 446;
	public static final int TID_MICRO_PACK_NAME = 447;
	public static final int TID_MICRO_PACK_DESCRIPTION = 448;
	public static final int TID_MICRO_CONTENT = 449;
	public static final int TID_MICRO_PRICE = 450;
	public static final int TID_MICRO_NO_NETWORK = 451;
	public static final int TID_MICRO_CONFIRMED = 452;
	public static final int TID_MICRO_CONNECT = 453;
	public static final int TID_PRICE_DECIMAL_SEPARATOR = 454;
	public static final int TID_COIN_SYMBOL = 455;
	public static final int TID_GET_BOOSTER = 456;
	public static final int TID_COMPLETE_OFFERS = 457;
	public static final int TID_GEN_INVALID_ASPECT_RATIO = 458;
	public static final int TID_GEN_NUMBER_THOUSANDS_SEPARATOR = 459;
	/**
	 * The demo texts fill 460 to 468 except for TID_GEN_SK_GET_IT at 464, and
	 * TID_DEMO_GET_THE_GAME sits far earlier at 43. Code that picks demo texts by range would have
	 * to allow for both.
	 */
	public static final int TID_DEMO_START_MSG = 460;
	public static final int TID_DEMO_PLAY_COUNT = 461;
	public static final int TID_DEMO_EXPIRED_MSG = 462;
	public static final int TID_DEMO_END_MSG = 463;
	public static final int TID_GEN_SK_GET_IT = 464;
	public static final int TID_DEMO_BROWSER = 465;
	public static final int TID_DEMO_BROWSER_GET_THE_GAME = 466;
	public static final int TID_DEMO_NO_BROWSER = 467;
	/**
	 * Holds 468, the highest ID and TEXT_COUNT - 1. A text appended after it takes 469, and
	 * TEXT_COUNT must be raised with it.
	 */
	public static final int TID_DEMO_DEMO = 468;
}
