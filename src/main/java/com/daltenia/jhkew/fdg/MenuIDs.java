/*
 * Shared int constants for the menu system: state groups, screen states, map region states, item
 * positions within each menu, and event codes. Values are unique only within their own group, so
 * one number means different things in different groups (0 is the about item, the main menu state,
 * the first zone and the license manager event). A value must be read together with the menu or
 * handler it belongs to. Map and level selection events are negative, and their numbers follow
 * from zone and item indices, as traced below.
 */
package com.daltenia.jhkew.fdg;

/**
 * Declares only int constants and no methods; a class that implements it can use them without
 * qualification.
 */
public interface MenuIDs {

//Menu Item IDs
public static final int     MENUITEM_ABOUT_GAME_NAME                            = 0;

//state groups
public static final int     STATEGROUP_MAIN_MENUS                               = 0;
/**
 * Group numbers run from 0 to 5 with no gaps. They are numbered separately from the STATE_ values,
 * so a group and a state can share a number.
 */
public static final int     STATEGROUP_INSTRUCTIONS                             = 1;
public static final int     STATEGROUP_GAME_SCREENS                             = 2;
public static final int     STATEGROUP_STARTUP                                  = 3;
public static final int     STATEGROUP_SPLASH_SCREENS                           = 4;
public static final int     STATEGROUP_MAP                                      = 5;

// State IDs

public static final int     STATE_MAIN_MENU                                     = 0x00000;
/**
 * Plain state IDs, together with the iOS and branch blocks below, use each value from 0x00 through
 * 0x31 exactly once, 50 in all. Some are declared out of numeric order: the sounds query 0x07
 * comes after the language query 0x08, and restart confirmation 0x14 comes after finish mine 0x15.
 * A new state therefore needs an unused value such as 0x32, not simply one more than the line
 * above it.
 */
public static final int     STATE_SHOP_ITEMS                                    = 0x00001;
public static final int     STATE_INSTRUCTIONS                                  = 0x00002;
public static final int     STATE_ABOUT                                         = 0x00003;
public static final int     STATE_SETTINGS                                      = 0x00004;
public static final int     STATE_CONTROLS                                      = 0x00005;
public static final int     STATE_EXIT_CONFIRMATION                             = 0x00006;
public static final int     STATE_LANGUAGE_QUERY                                = 0x00008;
public static final int     STATE_SOUNDS_QUERY                                  = 0x00007;
public static final int     STATE_SETTINGS_LANGUAGE                             = 0x00009;
public static final int     STATE_PAUSE_MENU                                    = 0x0000A;
public static final int     STATE_PAUSE_EXIT_CONFIRMATION                       = 0x0000B;
public static final int     STATE_RESET_GAME                                    = 0x0000C;
public static final int     STATE_SOUNDS_MUTED_NOTIFICATION                     = 0x0000D;
public static final int     STATE_ENVIRONMENTS                                  = 0x0000E;
public static final int     STATE_MISC                                          = 0x0000F;
public static final int     STATE_GOALS                                         = 0x00010;
public static final int     STATE_TRIVIA_MILESTONES                             = 0x00011;
public static final int     STATE_PROFILE                                       = 0x00012;
public static final int     STATE_ARTIFACT                                      = 0x00013;
public static final int     STATE_FINISH_MINE_CONFIRMATION                      = 0x00015;
public static final int     STATE_RESTART_LEVEL_CONFIRMATION                    = 0x00014;
public static final int     STATE_SPLASH                                        = 0x00016;
public static final int     STATE_HIGH_SCORE_MANAGER_FROM_MENU                  = 0x00017;
public static final int     STATE_TELL_A_FRIEND                                 = 0x00018;
public static final int     STATE_GET_MORE_GAMES                                = 0x00019;
public static final int     STATE_LICENSE_MANAGER_APP_START                     = 0x0001A;
public static final int     STATE_LICENSE_MANAGER_ACTIVATED                     = 0x0001B;
public static final int     STATE_LICENSE_MANAGER_FROM_MENU                     = 0x0001C;
public static final int     STATE_GAME                                          = 0x0001D;
public static final int     STATE_HIGH_SCORE_MANAGER_APP_START                  = 0x0001E;
public static final int     STATE_LICENSE_MANAGER_GAME_START                    = 0x0001F;
public static final int     STATE_LICENSE_MANAGER_GAME_END                      = 0x00020;
public static final int     STATE_HIGH_SCORE_MANAGER_FROM_GAME                  = 0x00021;
public static final int     STATE_CONTROLLER_ACTIVATED                          = 0x00023;
public static final int     STATE_CONTROLLER_APP_START                          = 0x00022;
public static final int     STATE_CONTROLLER_FROM_MENU                          = 0x00024;
public static final int     STATE_MAP                                           = 0x00025;
/**
 * 0x31 is the highest plain state value, even though 0x26 to 0x30 are declared below it.
 */
public static final int     STATE_IPHONE_START_UP_FLOW                          = 0x00031;

//iOS specific menu items
public static final int     STATE_IPHONE_MAIN_MENU                              = 0x00026;
/**
 * These two continue the sequence at 0x26 and 0x27, right after STATE_MAP at 0x25.
 */
public static final int     STATE_IPHONE_PAUSE_MENU                             = 0x00027;

// J2ME flow
public static final int     STATE_BRANCH_LANGUAGE_QUERY                         = 0x00028;
/**
 * Branch states fill 0x28 to 0x30, nine values. Several share a name with a plain state that holds
 * a different number, for example the branch language query at 0x28 against STATE_LANGUAGE_QUERY
 * at 0x08.
 */
public static final int     STATE_BRANCH_LICENSE_MANAGER_APP_START              = 0x00029;
public static final int     STATE_BRANCH_SOUNDS_QUERY                           = 0x0002A;
public static final int     STATE_BRANCH_HIGH_SCORE_MANAGER_APP_START           = 0x0002B;
public static final int     STATE_BRANCH_LICENSE_MANAGER_GAME_START             = 0x0002C;
public static final int     STATE_BRANCH_LICENSE_MANAGER_GAME_END               = 0x0002D;
public static final int     STATE_BRANCH_SOUNDS_MUTED                           = 0x0002E;
public static final int     STATE_BRANCH_CONTROLLER_APP_START                   = 0x0002F;
public static final int     STATE_BRANCH_ARE_WE_ON_MAP                          = 0x00030;


// region IDs
public static final int     STATE_AMERICAN_RIVER                                = 0x10001;
/**
 * Region states sit at 0x10000 and above, well clear of the plain states' 0x00 to 0x31. Their
 * order differs from the zone menu, though: American River is 0x10001, Sierras 0x10002, Coloma
 * 0x10003, Lake Tahoe 0x10004 and Comstock Lode 0x10005, while the zone menu puts Sierras at item
 * 4. So a region state is not 0x10001 plus the zone index; Coloma, item 1, would give 0x10002,
 * which is Sierras.
 */
public static final int     STATE_ZONES                                         = 0x10000;
public static final int     STATE_COLOMA                                        = 0x10003;
public static final int     STATE_SIERRAS                                       = 0x10002;
public static final int     STATE_LAKE_TAHOE                                    = 0x10004;
public static final int     STATE_COMSTOCK_LODE                                 = 0x10005;
public static final int     STATE_TITLE                                         = 0x10006;


        // Menu Item IDs - equates with select zone on map

public static final int     MENUITEM_ZONES_ZONE_AMERICAN_RIVER                  = 0;
/**
 * Zone menu positions run 0 to 5 in the same order as the zone selection events -256 to -261, so
 * each event is -256 minus the item. Lake Tahoe, item 2, gives -258.
 */
public static final int     MENUITEM_ZONES_ZONE_COLOMA                          = 1;
public static final int     MENUITEM_ZONES_ZONE_LAKE_TAHOE                      = 2;
public static final int     MENUITEM_ZONES_ZONE_COSNTOCK_LODE                   = 3;
public static final int     MENUITEM_ZONES_ZONE_SIERRAS                         = 4;
public static final int     MENUITEM_ZONES_ZONE_LEGENDARY_MINE                  = 5;

/**
 * Pause menu items start at 1 and run to 8; no pause item uses 0.
 */
public static final int     MENUITEM_PAUSE_MENU_MINE_STATUS                     = 1;
public static final int     MENUITEM_PAUSE_MENU_ABANDON_MINE                    = 2;
public static final int     MENUITEM_PAUSE_MENU_RESTART_LEVEL                   = 3;
public static final int     MENUITEM_PAUSE_MENU_SOUNDS_SWITCH                   = 4;
public static final int     MENUITEM_PAUSE_MENU_SOUNDS_SLIDER                   = 5;
public static final int     MENUITEM_PAUSE_MENU_CONTROLLER                      = 6;
public static final int     MENUITEM_PAUSE_MENU_VIBRA                           = 7;
public static final int     MENUITEM_PAUSE_MENU_INSTRUCTIONS                    = 8;

        // chapter 1 zone menu items
public static final int     MENUITEM_AMERICAN_RIVER_TUTORIAL_DIGGING            = 0;
/**
 * Each chapter lists six levels at positions 0 to 5. This chapter's level selection events are
 * -262 minus the position, so BATS, item 3, maps to -265.
 */
public static final int     MENUITEM_AMERICAN_RIVER_TUTORIAL__EXPLOSIVE         = 1;
public static final int     MENUITEM_AMERICAN_RIVER_THE_FIRST                   = 2;
public static final int     MENUITEM_AMERICAN_RIVER_BATS                        = 3;
public static final int     MENUITEM_AMERICAN_RIVER_ARTIFACT_HUNT               = 4;
public static final int     MENUITEM_AMERICAN_RIVER_BONUS__JEWELS               = 5;

        // chapter 2 zone menu items
public static final int     MENUITEM_COLOMA_THE_UNLUCKY_BROTHERS                = 0;
/**
 * The events here are -269 minus the position; COWARDS, item 3, gives -272.
 */
public static final int     MENUITEM_COLOMA_TRAPPED                             = 1;
public static final int     MENUITEM_COLOMA_HOT_STUFF                           = 2;
public static final int     MENUITEM_COLOMA_COWARDS                             = 3;
public static final int     MENUITEM_COLOMA_GREED_IS_GOOD                       = 4;
public static final int     MENUITEM_COLOMA_BONUS_VOLCANO                       = 5;

        // chapter 3 zone menu items
public static final int     MENUITEM_LAKE_TAHOE_ROCKSTEADY                      = 0;
/**
 * The events here are -275 minus the position; BONUS_PANDORAS_CAVE at 5 gives -280.
 */
public static final int     MENUITEM_LAKE_TAHOE_UNLUCKY_MANDY                   = 1;
public static final int     MENUITEM_LAKE_TAHOE_BATCAVE                         = 2;
public static final int     MENUITEM_LAKE_TAHOE_GOT_GAS                         = 3;
public static final int     MENUITEM_LAKE_TAHOE_VOLCANO                         = 4;
public static final int     MENUITEM_LAKE_TAHOE_BONUS_PANDORAS_CAVE             = 5;

        // chapter 4 zone menu items
public static final int     MENUITEM_COMSTOCK_LODE_THE_MAZE                     = 0;
/**
 * The events here are -281 minus the position; HELP_OUT at 4 gives -285.
 */
public static final int     MENUITEM_COMSTOCK_LODE_HARD_ROCK                    = 1;
public static final int     MENUITEM_COMSTOCK_LODE_THIRD_THE_CHARM              = 2;
public static final int     MENUITEM_COMSTOCK_LODE_WIDE_VALLEY                  = 3;
public static final int     MENUITEM_COMSTOCK_LODE_HELP_OUT                     = 4;
public static final int     MENUITEM_COMSTOCK_LODE_BONUS_BONUS                  = 5;

        // chapter 5 zone menu items
public static final int     MENUITEM_SIERRAS_DOWN_AND_UP                        = 0;
/**
 * The events here are -287 minus the position; VOLCANICS at 1 gives -288, and ROCKSTEADY_TRIO at 5
 * ends the chain at -292.
 */
public static final int     MENUITEM_SIERRAS_VOLCANICS                          = 1;
public static final int     MENUITEM_SIERRAS_DOWN_UNDER                         = 2;
public static final int     MENUITEM_SIERRAS_COMPLICATED                        = 3;
public static final int     MENUITEM_SIERRAS_SUB_ZERO                           = 4;
public static final int     MENUITEM_SIERRAS_ROCKSTEADY_TRIO                    = 5;

/**
 * -261 makes the legendary mine the sixth zone selection event, after Sierras at -260 and before
 * the first level event at -262.
 */
public static final int     EVENT_LEGENDARY_MINE_SELECTION                      = -261;

//Main Menu Item IDs
public static final int     MENUITEM_MAIN_MENU_REGISTER                         = 0;
/**
 * Main menu item values are sparse and out of order. 0, 1, 2, 4, 6, 8, 9 and 12 are used, while 3,
 * 5, 7, 10 and 11 are not, so these cannot be treated as consecutive positions.
 */
public static final int     MENUITEM_MAIN_MENU_LICENSE_MANAGER_MENU_ITEM_TOP    = 1;
public static final int     MENUITEM_MAIN_MENU_LICENSE_MANAGER_MENU_ITEM_BOTTOM = 12;
public static final int     MENUITEM_MAIN_MENU_GMG_FIRST                        = 2;
public static final int     MENUITEM_MAIN_MENU_QUICK_GAME                       = 4;
public static final int     MENUITEM_MAIN_MENU_CONTROLLER                       = 6;
public static final int     MENUITEM_MAIN_MENU_TAF                              = 9;
public static final int     MENUITEM_MAIN_MENU_GMG_NORMAL                       = 8;

//Information Page Menu Item IDs
public static final int     MENUITEM_PROFILE_ARTIFACTS                          = 0;
/**
 * Profile page items run from 0 to 2 without gaps.
 */
public static final int     MENUITEM_PROFILE_TRIVIA                             = 1;
public static final int     MENUITEM_PROFILE_HIGHSCORES                         = 2;

//Settings Menu Item IDs
public static final int     MENUITEM_SETTINGS_SOUNDS_SWITCH                     = 0;
/**
 * Settings items run from 0 to 6 without gaps. The sound, vibra and controller entries use
 * different numbers here (0, 1, 2 and 3) than in the pause menu (4, 5, 7 and 6), so each menu
 * needs its own IDs.
 */
public static final int     MENUITEM_SETTINGS_SOUNDS_SLIDER                     = 1;
public static final int     MENUITEM_SETTINGS_VIBRA                             = 2;
public static final int     MENUITEM_SETTINGS_CONTROLLER                        = 3;
public static final int     MENUITEM_SETTINGS_LANGUAGE                          = 4;
public static final int     MENUITEM_SETTINGS_MICROTRANSACTION_SWITCH           = 5;
public static final int     MENUITEM_SETTINGS_RESET_GAME                        = 6;


//---------------------------------------------------------------------------------------------------------------------
//  Event IDs
//  Not to be confused with button event IDs
//---------------------------------------------------------------------------------------------------------------------
//
public static final int     EVENT_ACTIVATE_LICENSE_MANAGER                      = 0;
/**
 * General events run from 0 to 34 with no gaps or repeats, all non-negative. The map and level
 * selection events below all lie between -256 and -292, so the sign alone tells the two sets
 * apart. Settings and pause menu changes get separate events, for example
 * EVENT_SWITCH_SOUND_SETTING at 18 and EVENT_PAUSE_MENU_SWITCH_SOUND at 27.
 */
public static final int     EVENT_ACTIVATE_CONTROLLER                           = 1;
public static final int     EVENT_ENABLE_SOUNDS_AND_GO_TO_SPLASH                = 2;
public static final int     EVENT_DISABLE_SOUNDS_AND_GO_TO_SPLASH               = 3;
public static final int     EVENT_LANGUAGE_SELECTED                             = 4;
public static final int     EVENT_GMG_FIRST                                     = 5;
public static final int     EVENT_PLAY_GAME                                     = 6;
public static final int     EVENT_START_QUICK_GAME                              = 7;
public static final int     EVENT_PLAY_CLUB_BONUS                               = 8;
public static final int     EVENT_EXIT_GAME                                     = 9;
public static final int     EVENT_PAUSE_GAME                                    = 10;
public static final int     EVENT_BACK_TO_MAIN_MENU                             = 11;
public static final int     EVENT_ACTIVATE_HIGH_SCORE_MANAGER_FROM_GAME         = 12;
public static final int     EVENT_END_LEVEL                                     = 13;
public static final int     EVENT_END_QUICK_GAME                                = 14;
public static final int     EVENT_GOTO_ARTIFACTS                                = 15;
public static final int     EVENT_GOTO_TRIVIA                                   = 16;
public static final int     EVENT_GOTO_HIGHSCORES                               = 17;
public static final int     EVENT_SWITCH_SOUND_SETTING                          = 18;
public static final int     EVENT_SOUND_SLIDER_SETTING                          = 19;
public static final int     EVENT_SWITCH_VIBRA_SETTING                          = 20;
public static final int     EVENT_SWITCH_CONTROLLER_SETTING                     = 21;
public static final int     EVENT_SWITCH_MICROTRANSACTION_SETTING               = 22;
public static final int     EVENT_SETTINGS_LANGUAGE_SELECTED                    = 23;
public static final int     EVENT_RESET_GAME                                    = 24;
public static final int     EVENT_CONTROLLER_ACTIVATED_GO_TO_PAUSE_MENU         = 25;
public static final int     EVENT_MINE_STATUS                                   = 26;
public static final int     EVENT_PAUSE_MENU_SWITCH_SOUND                       = 27;
public static final int     EVENT_PAUSE_MENU_SOUND_SLIDER_SETTING               = 28;
public static final int     EVENT_PAUSE_MENU_SWITCH_CONTROLLER                  = 29;
public static final int     EVENT_PAUSE_MENU_SWITCH_VIBRA                       = 30;
public static final int     EVENT_CONTINUE_GAME                                 = 31;
public static final int     EVENT_CONTINUE_MAP                                  = 32;
public static final int     EVENT_ABANDON_MINE                                  = 33;
public static final int     EVENT_RESTART_LEVEL                                 = 34;

//Map event IDs
public static final int     EVENT_COSNTOCK_LODE_SELECTION                       = -259;
/**
 * The Comstock Lode zone event -259 and the Lake Tahoe level events -275 and -276 are declared
 * here, apart from their blocks, but follow the same numbering as the rest.
 */
public static final int     EVENT_TAHOE_ROCKSTEADY_SELECTION                    = -275;
public static final int     EVENT_TAHOE_UNLUCKY_MANDY_SELECTION                 = -276;

//zone and level selection events
public static final int     EVENT_AMERICAN_RIVER_SELECTION                      = -256;
/**
 * Zone selection events run from -256 for American River to -260 for Sierras. Comstock Lode's -259
 * is declared above and the legendary mine's -261 further up.
 */
public static final int     EVENT_COLOMA_SELECTION                              = -257;
public static final int     EVENT_LAKE_TAHOE_SELECTION                          = -258;
public static final int     EVENT_SIERRAS_SELECTION                             = -260;
/**
 * American River level events cover -262 to -267 but are declared out of order, with the tutorials
 * last. -262 is the digging tutorial at item 0.
 */
public static final int     EVENT_AMERICAN_FIRST_SELECTION                      = -264;
public static final int     EVENT_AMERICAN_BATS__SELECTION                      = -265;
public static final int     EVENT_AMERICAN_ARTIFACT_SELECTION                   = -266;
public static final int     EVENT_AMERICAN_BONUS_JEWEL_SELECTION                = -267;
public static final int     EVENT_AMERICAN_TUTORIAL_DIGGING_SELECTION           = -262;
public static final int     EVENT_AMERICAN_TUTORIAL_EXPLOSIVE_SELECTION         = -263;

/**
 * Coloma levels take -269 to -274. The value -268 between the American River and Coloma blocks
 * belongs to EVENT_COPY_1_OF_, so every value from -256 to -292 is used exactly once.
 */
public static final int     EVENT_COLOMA_UNLUCKY_SELECTION                      = -269;
public static final int     EVENT_COLOMA_TRAPPED_SELECTION                      = -270;
public static final int     EVENT_COLOMA_HOTSTUFF_SELECTION                     = -271;
public static final int     EVENT_COLOMA_COWARDS_SELECTION                      = -272;
public static final int     EVENT_COLOMA_GREED_SELECTION                        = -273;
public static final int     EVENT_COLOMA_BONUS_VOLCANO_SELECTION                = -274;
/**
 * Lake Tahoe level events are split up: -277 to -279 here, -275 and -276 with the map events, and
 * -280 under the bonus levels.
 */
public static final int     EVENT_TAHOE_GOT_GAS_SELECTION                       = -278;
public static final int     EVENT_TAHOE_VOLCANO_SELECTION                       = -279;
public static final int     EVENT_TAHOE_BATCAVE_SELECTION                       = -277;

/**
 * Comstock Lode levels take -281 to -286 in item order.
 */
public static final int     EVENT_COMSTOCK_MAZE_SELECTION                       = -281;
public static final int     EVENT_COMSTOCK_HARD_ROCK_SELECTION                  = -282;
public static final int     EVENT_COMSTOCK_THIRD_THE_CHARM_SELECTION            = -283;
public static final int     EVENT_COMSTOCK_WIDE_VALLEY_SELECTION                = -284;
public static final int     EVENT_COMSTOCK_HELP_OUT_SELECTION                   = -285;
public static final int     EVENT_COMSTOCK_BONUS_SELECTION                      = -286;

/**
 * Sierras levels take -287 to -292; VOLCANICS, item 1, is -288 although it is declared last.
 */
public static final int     EVENT_SIERRAS_DOWN_AND_UP_SELECTION                 = -287;
public static final int     EVENT_SIERRAS_DOWN_UNDER_SELECTION                  = -289;
public static final int     EVENT_SIERRAS_COMPLICATED_SELECTION                 = -290;
public static final int     EVENT_SIERRAS_SUB_ZERO_SELECTION                    = -291;
public static final int     EVENT_SIERRAS_ROCKSTEADY_TRIO_SELECTION             = -292;
public static final int     EVENT_SIERRAS_VOLCANICS_SELECTION                   = -288;

//bonus levels
public static final int     EVENT_TAHOE_BONUS_PANDORAS_CAVE_SELECTION           = -280;

//copies of lvls
public static final int     EVENT_COPY_1_OF_                                    = -268;


} //end MenuIDs interface
