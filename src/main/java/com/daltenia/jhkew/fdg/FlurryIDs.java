/*
 * String event names for Flurry logging, grouped as launch markers, screens seen, buttons pressed,
 * a language change, and unlocks labelled DEMO or PREMIUM. Interface fields are implicitly public,
 * static and final, so the written static final adds nothing, and a class implementing the
 * interface can use the names unqualified.
 */
package com.daltenia.jhkew.fdg;

/**
 * A collection of Flurry IDs that are used in the game
 */
public interface FlurryIDs {

    /**
     * Both launch values end in an underscore, so they can be joined ahead of another name; for
     * example "First_" + "Launch" gives "First_Launch".
     */
    static final String FIRST_LAUNCH = "First_"; // Launched for the first time
    static final String SECOND_LAUNCH = "Second_"; // Launched for more than 1st time

    // Logging various screens seen
    static final String EVENT_LAUNCH = "Launch";
    static final String EVENT_MENU = "Menu";
    static final String EVENT_PAUSE = "PauseScreen";
    /**
     * This value ends in an underscore and the two below begin with one, so a level can be placed
     * between them: "GameMode_Level_" + 5 + "_Starts" gives "GameMode_Level_5_Starts".
     */
    static final String EVENT_PLAYING_LEVEL = "GameMode_Level_";
    static final String EVENT_PLAYING_LEVEL_START = "_Starts";
    static final String EVENT_PLAYING_LEVEL_COMPLETE = "_Complete";

    // Logging various buttons pressed
    static final String EVENT_MENU_BUTTON_PLAY = "Menu_Play";
    static final String EVENT_MENU_BUTTON_OPTIONS = "Menu_Options";
    /**
     * The values follow a Screen_Button pattern that the constant names do not.
     * EVENT_SUBMENU_BUTTON_MAPSCREEN is "Play_Mapscreen", while "Mapscreen_Storymode" belongs to
     * STORYMODE.
     */
    static final String EVENT_SUBMENU_BUTTON_STORYMODE = "Mapscreen_Storymode";
    static final String EVENT_SUBMENU_BUTTON_MAPSCREEN = "Play_Mapscreen";
    static final String EVENT_SUBMENU_BUTTON_HIGHSCORES = "Play_Highscores";
    static final String EVENT_SUBMENU_BUTTON_TRIVIAMILESTONES = "Play_Triviamilestones";
    static final String EVENT_SUBMENU_BUTTON_ARTIFACTS = "Play_Artifacts";
    static final String EVENT_SUBMENU_BUTTON_GOLDRUSH = "Play_Goldrush";
    static final String EVENT_SUBMENU_BUTTON_MENU = "Pause_Mainmenu";
    static final String EVENT_SUBMENU_BUTTON_MINESTATUS = "Pause_Minestatus";
    static final String EVENT_SUBMENU_BUTTON_RESETMINE = "Pause_Resetmine";
    static final String EVENT_SUBMENU_BUTTON_FINISHTHEMINE = "Pause_Finishthemine";
    /**
     * These two carry the Pause_ prefix, and the unsuffixed MUSIC and SOUNDEFFECTS below carry
     * Settings_, so each pair sends different strings.
     */
    static final String EVENT_SUBMENU_BUTTON_MUSIC_PAUSE = "Pause_Music";
    static final String EVENT_SUBMENU_BUTTON_SOUNDEFFECTS_PAUSE = "Pause_Soundeffects";
    static final String EVENT_SUBMENU_BUTTON_SETTINGS = "Options_Settings";
    static final String EVENT_SUBMENU_BUTTON_INSTRUCTIONS = "Options_Instructions";
    static final String EVENT_SUBMENU_BUTTON_ABOUT = "Options_About";
    static final String EVENT_SUBMENU_BUTTON_RESETGAME = "Settings_Resetgame";
    static final String EVENT_SUBMENU_BUTTON_MUSIC = "Settings_Music";
    static final String EVENT_SUBMENU_BUTTON_SOUNDEFFECTS = "Settings_Soundeffects";
    static final String EVENT_SUBMENU_BUTTON_LANGUAGE = "Settings_Language";
    static final String EVENT_IREG_BUTTON_PRESSED = "IREG_MainMenu";
    static final String EVENT_GMG_BUTTON_PRESSED = "GMG_MainMenu";
    /**
     * Unlike the values above, these two are upper case and match their constant names.
     */
    static final String EVENT_PREMIUM_GMG_BUTTON_PRESSED = "PREMIUM_GMG_BUTTON_PRESSED";
    static final String EVENT_DEMO_GMG_BUTTON_PRESSED = "DEMO_GMG_BUTTON_PRESSED";
    
    // Logging Changes in Languages
    static final String EVENT_LANGUAGE_CHANGED = "Language_Changed";

    /**
     * The demo set lists only levels 3, 6 and 9.
     */
    static final String EVENT_DEMO_LEVEL_3_UNLOCKED = "DEMO_LEVEL_3_UNLOCKED";
    static final String EVENT_DEMO_LEVEL_6_UNLOCKED = "DEMO_LEVEL_6_UNLOCKED";
    static final String EVENT_DEMO_LEVEL_9_UNLOCKED = "DEMO_LEVEL_9_UNLOCKED";

    /**
     * The constant names say MAPn, but the values start with PREMIUM_. Map 0 has only a tutorial
     * entry, and its value omits the map number.
     */
    static final String EVENT_MAP1_EASY_UNLOCKED = "PREMIUM_MAP1_EASY_UNLOCKED";
    static final String EVENT_MAP1_MEDIUM_UNLOCKED = "PREMIUM_MAP1_MEDIUM_UNLOCKED";
    static final String EVENT_MAP1_HARD_UNLOCKED = "PREMIUM_MAP1_HARD_UNLOCKED";
    static final String EVENT_MAP0_TUTORIAL_UNLOCKED = "PREMIUM_TUTORIAL_UNLOCKED";
    static final String EVENT_MAP2_EASY_UNLOCKED = "PREMIUM_MAP2_EASY_UNLOCKED";
    static final String EVENT_MAP2_MEDIUM_UNLOCKED = "PREMIUM_MAP2_MEDIUM_UNLOCKED";
    static final String EVENT_MAP2_HARD_UNLOCKED = "PREMIUM_MAP2_HARD_UNLOCKED";
    static final String EVENT_MAP3_EASY_UNLOCKED = "PREMIUM_MAP3_EASY_UNLOCKED";
    static final String EVENT_MAP3_MEDIUM_UNLOCKED = "PREMIUM_MAP3_MEDIUM_UNLOCKED";
    static final String EVENT_MAP3_HARD_UNLOCKED = "PREMIUM_MAP3_HARD_UNLOCKED";
    static final String EVENT_MAP4_EASY_UNLOCKED = "PREMIUM_MAP4_EASY_UNLOCKED";
    static final String EVENT_MAP4_MEDIUM_UNLOCKED = "PREMIUM_MAP4_MEDIUM_UNLOCKED";
    static final String EVENT_MAP4_HARD_UNLOCKED = "PREMIUM_MAP4_HARD_UNLOCKED";
}
