/*
 * Holds the build's settings as public static final fields of one final class, with no methods and
 * no state that changes at run time. Every field is set from a literal or a constant expression,
 * so each is a compile-time constant that Java copies into each class that reads it. A changed
 * value therefore takes effect only once those reading classes are rebuilt too. Many int groups
 * declare a numbered set of codes, and a separate USED_, KEYPAD_TYPE or similar field picks one of
 * them, either by naming the code or by repeating its number as a literal.
 */
package com.daltenia.jhkew.fdg;

/**
 * Build-time configuration constants.
 */
public final class Statics {
	public static final String BUILD_TARGET = "1.4";

	public static final boolean BUILD_FOR_EMULATOR = true;

	public static final int HEAP_LIMIT = 100000;

	public static final String MIDLET_ICON = "64x64x12";

	public static final String MIDLET_ICON_FILE_NAME = "icon.png";

	public static final int ABSOLUTE_JAR_SIZE_LIMIT = 100000000;

	/**
	 * The value is the four-letter text "null", not a Java null reference. A test with == null is
	 * false for it, and equals("null") is true. Several later String constants hold the same text,
	 * so any check for "no value" on them has to compare against the string.
	 */
	public static final String PACKAGER_PROFILE = "null";

	/**
	 * "none" is likewise ordinary text. The same word appears in DAVINCI_TEXTURE_SIZE and in the
	 * font, graphics and backlight implementation names, so it is matched by string comparison
	 * like any other name.
	 */
	public static final String COMPRESSOR = "none";

	/**
	 * The product 10 * 1000 is a constant expression fixed at build time as 10000.
	 * ABSOLUTE_JAR_SIZE_LIMIT above is a separate literal, 100000000, which is 10,000 times
	 * larger. Neither is computed from the other, so changing one leaves the other as it is.
	 */
	public static final int JAR_SIZE_LIMIT = 10 * 1000;

	public static final String PROGUARD_DCHOC_OPTIONS = "null";

	public static final int MAX_RESOURCE_PACK_SIZE = 10;

	public static final int MAX_TEXT_PACK_SIZE = 100;

	public static final boolean UNPACK_ALL_RESOURCES = false;

	/**
	 * DEBUG is a constant, so if (DEBUG) is a condition known at build time, which is Java's
	 * accepted form of conditional compilation. The debug flags further down, DEBUG_VERBOSE,
	 * DEBUG_ASSERTIONS, DEBUG_TOOLKIT, DEBUG_EXCEPTIONS and PP_DEBUG_VERBOSE, are all true. They
	 * are independent literals, so turning DEBUG on or off does not change any of them.
	 */
	public static final boolean DEBUG = false;

	public static final boolean KEEP_SOUND_FILE_EXTENSIONS = true;

	public static final boolean KEEP_IMAGE_FILE_EXTENSIONS = false;

	public static final boolean USE_ALA_CARTE_RESOURCE_LOADING = false;

	public static final boolean USE_OPTIMIZED_TEXT_PACKING = false;

	/**
	 * The path starts and ends with a slash. A file name placed directly after it therefore forms
	 * a path that begins at the root, for example "/assets/" followed by "icon.png" gives
	 * "/assets/icon.png", with no separator to add.
	 */
	public static final String RESOURCE_PATH = "/assets/";

	public static final boolean USE_MICROTRANSACTIONS = true;

	public static final boolean USE_UNLOCKABLE_TRIAL = false;

	public static final boolean FREE_MENUS_IN_NETWORK_COMPONENTS = true;

	public static final boolean REMOVE_DISPLAYABLE_IN_NETWORK_COMMUNICATIONS = false;

	public static final String MIDP_PROFILE = "MIDP-2.0";

	public static final String CLDC_PROFILE = "CLDC-1.0";

	/**
	 * Rendering platform codes run 0, 1 and 2. USED_RENDERING_PLATFORM below selects one of them
	 * by repeating its number rather than by naming the constant.
	 */
	public static final int RENDERING_PLATFORM_SIMPLE = 0;

	public static final int RENDERING_PLATFORM_MIDP2 = 1;

	public static final int RENDERING_PLATFORM_DCHOC = 2;

	/**
	 * The literal 1 equals RENDERING_PLATFORM_MIDP2, which agrees with MIDP_PROFILE "MIDP-2.0" and
	 * USE_MIDP2. Because it is a bare number and not a reference, renumbering the codes above
	 * would leave this at 1 and silently select a different platform.
	 */
	public static final int USED_RENDERING_PLATFORM = 1;

	public static final int DEMO_PLAY_COUNT_LIMIT = 5;

	public static final int DEMO_TIME_LIMIT = 60;

	public static final boolean IMAGE_CACHING = false;

	/**
	 * The screen is 569 pixels wide and 320 high (see REAL_SCREEN_HEIGHT below), so it is wider
	 * than tall. This agrees with the landscape-only orientation chosen further down.
	 */
	public static final int REAL_SCREEN_WIDTH = 569;

	public static final int REAL_SCREEN_HEIGHT = 320;

	public static final int LETTER_BOX_SCREEN_WIDTH = 100;

	public static final int LETTER_BOX_SCREEN_HEIGHT = 100;

	/**
	 * The edge codes are BOTTOM 1, TOP 2, RIGHT 3, LEFT 4 and CENTER 5. The orientation codes
	 * below also run from 1 to 5 but use a different numbering: 4 means LEFT here and LANDSCAPE
	 * there. A stored number can only be read once it is known which group it belongs to.
	 */
	public static final int RIGHT = 3;

	public static final int TOP = 2;

	public static final int LEFT = 4;

	public static final int BOTTOM = 1;

	public static final int CENTER = 5;

	/**
	 * Both letterbox positions hold 5, the CENTER edge code, written as a literal. If CENTER were
	 * renumbered, these two positions would not follow it.
	 */
	public static final int LETTERBOX_SCREEN_HORIZONTAL_POSITION = 5;

	public static final int LETTERBOX_SCREEN_VERTICAL_POSITION = 5;

	public static final int HIGH_PORTRAIT = 1;

	public static final int LANDSCAPE = 4;

	public static final int PORTRAIT = 2;

	public static final int SQUARE = 3;

	public static final int WIDE_LANDSCAPE = 5;

	/**
	 * The value 4 is the LANDSCAPE code from the orientation group just above. It is a literal, so
	 * it stays 4 even if those codes change.
	 */
	public static final int SCREEN_RATIO = 4;

	public static final int PIXEL_COUNT = 188160;

	public static final boolean USE_CHANGING_SCREEN_SIZE = false;

	public static final int APP_ORIENTATION_BOTH_LANDSCAPE_AND_PORTRAIT = 0;

	public static final int APP_ORIENTATION_LANDSCAPE_ONLY = 1;

	public static final int APP_ORIENTATION_PORTRAIT_ONLY = 2;

	/**
	 * This names APP_ORIENTATION_LANDSCAPE_ONLY (1) instead of using a number, so it follows that
	 * constant. The two *_MODE_NOT_SUPPORTED flags below agree with it (portrait true, landscape
	 * false), but they are separate literals and must be changed together with this value.
	 */
	public static final int MIDLET_APP_ORIENATION = APP_ORIENTATION_LANDSCAPE_ONLY;

	public static final boolean PORTRAIT_MODE_NOT_SUPPORTED = true;

	public static final boolean LANDSCAPE_MODE_NOT_SUPPORTED = false;

	public static final boolean USE_DOUBLE_BUFFERING = false;

	public static final boolean USE_ROTATING_SCREEN = false;

	public static final boolean REMOVE_REGISTER_BUTTON = true;

	public static final boolean TEXT_CACHING = false;

	public static final boolean FIX_BROKEN_CLOCK_ON_MANUAL_PAUSE = false;

	public static final boolean MINIMIZE_ON_SYS_NOTIFICATION = false;

	public static final boolean USE_CUSTOM_DATA_INPUT_STREAM = false;

	public static final boolean SLOW_RECORD_STORE_HANDLING = false;

	public static final boolean USE_PACKAGER_DROPPABLE_CONTENT = false;

	public static final int DEFAULT_TITLE_BAR_ALIGNMENT = 1;

	public static final int DEFAULT_MENU_SCREEN_ALIGNMENT = 0;

	public static final int DEFAULT_TEXT_SCREEN_ALIGNMENT = 1;

	public static final boolean PREVIEW = false;

	public static final int CURRENT_YEAR = 2009;

	public static final String ADDITIONAL_SOURCE_FILE_FOLDER = "additional_files/android";

	public static final String APPLICATION_ID = "4";

	/**
	 * Both classpath strings list archive names separated by semicolons. In CLASSPATH, cldcapi10
	 * and midpapi20 correspond to CLDC_PROFILE "CLDC-1.0" and MIDP_PROFILE "MIDP-2.0" above, and
	 * mmapi matches the "MMAPISound" sound implementation named later.
	 */
	public static final String BOT_CLASSPATH = "j2me2android.jar;android.jar";

	public static final String CLASSPATH = "cldcapi10.jar;midpapi20.jar;mmapi.jar";

	public static final String BUILD_LANGUAGES = "en";

	public static final boolean USE_ANDROID = true;

	public static final boolean USE_J2SE = false;

	public static final boolean USE_GAME_COMMUNITY_BLOCKING_CALLS = true;

	public static final String BUILD_OPTIONS = "null";

	public static final boolean PACK_MIDLET_SUITE = true;

	public static final boolean KEYPRESS_STARVATION_FIX = false;

	public static final String MASTER_PROFILE = "null";

	public static final boolean USE_EXIT_CONFIRMATION = true;

	public static final boolean BUFFER_KEY_AND_APP_EVENTS = true;

	public static final boolean DISABLE_FREE_IMAGE_RESOURCES = false;

	public static final boolean LITE_VERSION = false;

	public static final int USED_CONTROLLER = 0;

	public static final boolean USE_INGAME_ADVERTISING = false;

	/**
	 * This is one string holding two comma-separated numbers, not a pair of ints, so a reader has
	 * to split and parse it. Its 120 and 130 are not derived from REAL_SCREEN_WIDTH or
	 * REAL_SCREEN_HEIGHT.
	 */
	public static final String RESOLUTION = "120,130";

	public static final int PRELOAD_HEAP_SIZE = 0;

	public static final boolean STOP_ON_EVENT = false;

	public static final boolean DEBUG_USE_RECORD_STORE = false;

	public static final boolean DAVINCI_PACK_IMAGES = true;

	public static final String DAVINCI_TEXTURE_SIZE = "none";

	public static final boolean LICENSE_MANAGER_MENU_ITEM_ON_TOP = true;

	public static final String USE_DAVINCI_IMAGE_FORMAT = "PNG";

	public static final boolean USE_DAVINCI_PNG_FORMAT = false;

	public static final String DAVINCI_COLOR_CORRECTION = "null";

	public static final String DAVINCI_REDUCED_COLORS_FOLDER = "null";

	public static final boolean USE_LOADING_BAR_FOR_RECORD_STORE = false;

	public static final boolean USE_LETTER_BOX = false;

	public static final boolean FORCE_REDRAW = false;

	public static final boolean ENABLE_CLASS_INLINING = false;

	public static final boolean DEBUG_VERBOSE = true;

	public static final String OBFUSCATOR = "proguard_simple";

	/**
	 * The literals joined with + form a single constant at build time. Every piece but the last
	 * ends in "; ", so the result is five options separated by a semicolon and a space. Any option
	 * added after the last one needs its own leading separator.
	 */
	public static final String OBFUSCATOR_OPTIONS =
		"-keepclasseswithmembers public class * extends DChocMIDlet; "+
		"-overloadaggressively; "+
		"-dontusemixedcaseclassnames; "+
		"-allowaccessmodification; "+
		"-defaultpackage";

	public static final boolean SKIP_OBFUSCATION = true;

	public static final int USED_LICENSE_MANAGER = 100;

	public static final boolean USE_FREE_TRIAL = true;

	public static final boolean USE_HYBRID_FREE_TRIAL = true;

	public static final boolean USE_MOBILE_LEAGUE = false;

	/**
	 * The price is given in cents, so 99 stands for 0.99 in the main currency unit. Keeping it as
	 * an int avoids floating-point rounding.
	 */
	public static final int MICTROTRANSACTION_PRICE_IN_CENTS = 99;

	public static final int USED_HTTP_CONNECTION = 0;

	public static final boolean USE_PLATFORM_REQUEST = true;

	public static final boolean DISABLE_MAIN_LOOP_PAUSING = false;

	public static final boolean CLOSE_MAIN_LOOP_ON_PAUSE = false;

	public static final String USED_RECORDSTORE_IMPLEMENTATION = "FileSystem";

	public static final boolean USE_EFFECT_GLITTER = true;

	public static final boolean USE_FADE_EFFECTS = true;

	public static final String USED_FONT_IMPLEMENTATION = "none";

	public static final boolean SUPPORTS_FULL_TOUCH = false;

	public static final boolean ENABLE_SMOOTH_TEXT_SCROLLING = true;

	public static final boolean USE_INPUT_FIELD = false;

	public static final boolean USE_LOADING_PICTURE = true;

	public static final boolean USE_LOADING_TIPS = true;

	public static final boolean HIDE_CANVAS_ON_PLATFORM_REQUEST = false;

	public static final boolean USE_ACCELEROMETER = false;

	public static final int ACCELEROMETER_DEVICE_MAX_ANGLE_VALUE = 1008;

	public static final int ACCELEROMETER_ZERO_Y_ANGLE = 0;

	/**
	 * The on and off thresholds hold the same value, 200. They are separate constants, so either
	 * one can be changed without affecting the other.
	 */
	public static final int CONTROLLER_THRESHOLD_ON = 200;

	public static final int CONTROLLER_THRESHOLD_OFF = 200;

	/**
	 * Colours in this class are written as six hex digits, two each for red, green and blue, with
	 * no alpha byte. Here green is at full 0xFF and red and blue are at 0x99, a deeper green than
	 * BACKGROUND_COLOR 0xCCFFCC, which has the same full green with red and blue at 0xCC.
	 */
	public static final int BACKGROUND_GRADIENT_COLOR = 0x99FF99;

	public static final int BACKGROUND_GRADIENT_SLIDE_HEIGHT = 1;

	public static final boolean USE_SE_RETURN_KEY = false;

	public static final int TABLE_CELL_X_BORDER = 2;

	public static final boolean USE_ZEEMOTE = false;

	public static final boolean USE_VIRTUAL_KEYPAD = false;

	public static final int INCREASE_TOUCH_AREA_FOR_LEVEL_SELECTION = 15;

	public static final boolean DEFAULT_MUSIC_ON = true;

	public static final boolean ALLOW_SHORT_DRAG_WHEN_SELECTING_LEVEL = true;

	public static final boolean FORCE_RESUMING_ON_SHOW_NOTIFY = false;

	public static final boolean DISABLE_HIDE_NOTIFY_PAUSE = false;

	public static final boolean DYNAMIC_APP_NAME_AND_ID = false;

	public static final boolean DEBUG_ASSERTIONS = true;

	public static final boolean DEBUG_TOOLKIT = true;

	public static final boolean DEBUG_EXCEPTIONS = true;

	public static final boolean PP_DEBUG_VERBOSE = true;

	public static final boolean USE_BACK_KEY_FUNCTIONALITY = true;

	public static final boolean USE_CLEAR_KEY_FUNCTIONALITY = false;

	public static final boolean REMOVE_DOUBLE_TOUCH_HINT = true;

	public static final boolean MAIN_MENU_EXIT_BUTTON = true;

	public static final boolean USE_VODAFONE_TRIAL = false;

	/**
	 * Several implementation choices are given as names in strings rather than as int codes. Any
	 * text is a valid String constant, so a misspelt name in one of them is not caught when this
	 * class is built.
	 */
	public static final String USED_KEY_IMPLEMENTATION = "StandardKeypad";

	public static final String USED_CANVAS_IMPLEMENTATION = "MIDP2TouchScreenCanvas";

	public static final String USED_GRAPHICS_IMPLEMENTATION = "none";

	public static final String USED_RESOURCE_IMPLEMENTATION = "Resource";

	public static final String USED_BACKLIGHT_IMPLEMENTATION = "none";

	public static final String USED_VIBRA_IMPLEMENTATION = "MIDP2Vibra";

	public static final int CUSTOM_SOFTKEY_AREA_HEIGHT = 0;

	public static final boolean SOFTKEY_REMOVAL_FIX = false;

	public static final boolean USE_DYNAMIC_LANGUAGE_CHANGE = true;

	public static final boolean USE_FUN_DELIVERY_WITH_GMG = false;

	public static final String ADDITIONAL_PARAMETER_FOR_MICROJOCS_EMU = "null";

	public static final boolean USE_ICE = true;

	public static final boolean USE_IPHONE = false;

	public static final boolean PASSIVE_MATRIX_DISPLAY = false;

	public static final boolean SOFTKEY_EVENT_ON_KEY_RELEASED = false;

	public static final boolean PAUSE_ON_PLATFORM_REQUEST = false;

	public static final boolean EXIT_ON_PLATFORM_REQUEST = false;

	public static final boolean USE_CUTSCENES = true;

	public static final int SOFTKEY_POSITION = 1;

	public static final boolean USE_INTRO = true;

	public static final boolean USE_OUTRO = true;

	/**
	 * The face, size and style codes have the same values as the MIDP
	 * javax.microedition.lcdui.Font constants: faces 0, 32 and 64, sizes medium 0, small 8 and
	 * large 16, and styles plain 0 and bold 1. They can therefore be handed to Font methods
	 * unchanged.
	 */
	public static final int FONT_FACE_SYSTEM = 0;

	public static final int FONT_FACE_MONOSPACE = 32;

	public static final int FONT_FACE_PROPORTIONAL = 64;

	public static final int FONT_SIZE_MEDIUM = 0;

	public static final int FONT_SIZE_SMALL = 8;

	public static final int FONT_SIZE_LARGE = 16;

	public static final int FONT_STYLE_PLAIN = 0;

	public static final int FONT_STYLE_BOLD = 1;

	/**
	 * These are the same -6 and -7 that appear again as KEYCODE_LEFT_SOFTKEY and
	 * KEYCODE_RIGHT_SOFTKEY and as KEY_CODE_LEFT_SOFTKEY and KEY_CODE_RIGHT_SOFTKEY. All three
	 * pairs are separate literals, so changing one copy does not change the others.
	 */
	public static final int ALTERNATIVE_KEY_CODE_LEFT_SOFTKEY = -6;

	public static final int ALTERNATIVE_KEY_CODE_RIGHT_SOFTKEY = -7;

	public static final boolean SUPPORTS_ACCELEROMETER = true;

	/**
	 * The value 0 is ACCELEROMETER_CONTROL_SCHEME_ANALOG_DIRECTIONS, which is declared further
	 * down. The literal is used because naming that code here, before its declaration, would be an
	 * illegal forward reference.
	 */
	public static final int USED_ACCELEROMETER_CONTROL_SCHEME = 0;

	public static final boolean PAUSE_ON_SHOW_NOTIFY = false;

	public static final boolean SET_FULL_SCREEN_CLIP = false;

	public static final boolean DISABLE_DRAWING_OUTSIDE_VIEWPORT = false;

	public static final boolean USE_DRAW_TO_IMAGE = true;

	public static final boolean FORCE_GRAPHICAL_FONT = false;

	public static final int SYSTEM_COMPONENT_SLEEP_TIME = 0;

	public static final boolean IGNORE_CANVAS_KEY_EVENTS = false;

	public static final boolean USE_ALPHA_IMAGES = true;

	public static final boolean SUPPORTS_BLUETOOTH = false;

	public static final boolean SUPPORTS_MMS_MESSAGES = false;

	public static final boolean SUPPORTS_SOUND_RATE_CONTROL = true;

	public static final boolean SUPPORTS_SOUND_MASTER_VOLUME_CONTROL = true;

	public static final boolean SUPPORTS_SOUND_CHANNEL_VOLUME_CONTROL = true;

	/**
	 * The value 11 is SOUND_MP3 from the sound codes below. It is a literal for the same reason as
	 * the accelerometer scheme above: those codes are declared later in the class.
	 */
	public static final int SOUND_FORMAT = 11;

	public static final boolean LOWEST_SCORE_IS_THE_BEST = false;

	public static final boolean USE_HIGH_SCORE_MANAGER = true;

	public static final boolean HAS_SPRITE_BUG_3D = false;

	public static final boolean FIX_MBX_CHIP_3D_HEAP_BUG = false;

	public static final boolean USE_MMS_MESSAGES = false;

	public static final boolean USE_MENU_ITEM_FOR_HIGH_SCORE_MANAGER = true;

	public static final boolean HIDE_CANVAS_IN_MOBILE_LEAGUE = false;

	public static final int USED_HIGH_SCORE_MANAGER = 2;

	public static final boolean FIX_FREE_3D_WORLD = false;

	public static final int DISCLAIMER_DISPLAY_TIME = 10000;

	public static final boolean CONNECTION_KEEPALIVE = false;

	public static final boolean USE_ANIMATED_TILES = true;

	/**
	 * The tiles are square, 40 by 40. The 569-pixel width fits 569 / 40 = 14 whole tiles with 9
	 * pixels left over, and the 320-pixel height fits exactly 8.
	 */
	public static final int TILE_WIDTH = 40;

	public static final int TILE_HEIGHT = 40;

	public static final boolean DO_GC_IN_EVERY_LOOP = false;

	public static final int GRASS_OFFSET_Y = 10;

	public static final int INVENTORY_MINIMUM_DRAG = 1;

	public static final boolean USE_MAP = true;

	public static final boolean PREVENT_PARTIALLY_VISIBLE_LINES = true;

	public static final boolean USE_PANDORA_BOX = true;

	public static final boolean USE_ARTIFACT = true;

	public static final boolean USE_LAVA_GAS = true;

	public static final boolean USE_TITLE_LOGO = true;

	public static final boolean USE_QUICK_GAME = true;

	public static final boolean USE_MENU_TUNNEL = true;

	public static final boolean USE_CHOCOLATE_CLUB = false;

	public static final int TITLE_DURATION = 5000;

	public static final int MANUAL_PAUSE_TIME = 2000;

	public static final boolean USE_MANUAL_PAUSE = false;

	public static final int FONT_COLOR_TEXT = 0x000000;

	public static final int FONT_COLOR_BORDERS = 0x000000;

	public static final int FONT_COLOR_SELECTION = 0xFFFFFF;

	public static final int FONT_COLOR_LOADING_SCREEN = 0xFFFFFF;

	public static final int FONT_COLOR_TITLEBAR = 0xFFFF00;

	public static final int BACKGROUND_COLOR = 0xCCFFCC;

	public static final int SELECTED_BACKGROUND_COLOR = 0xEB3D00;

	public static final int BORDER_COLOR = 0x0000FF;

	public static final int SOFT_KEY_MARGIN = 2;

	/**
	 * Read with the font codes above, face 32 is MONOSPACE, style 1 is BOLD and size 0 is MEDIUM,
	 * giving bold medium monospace for menu titles. Menu text (32, 0, 8) is plain small monospace,
	 * and soft keys (32, 1, 8) are bold small monospace.
	 */
	public static final int MENU_TITLE_FONT_FACE = 32;

	public static final int MENU_TITLE_FONT_STYLE = 1;

	public static final int MENU_TITLE_FONT_SIZE = 0;

	public static final int MENU_TEXT_FONT_FACE = 32;

	public static final int MENU_TEXT_FONT_STYLE = 0;

	public static final int MENU_TEXT_FONT_SIZE = 8;

	public static final int SOFT_KEY_FONT_FACE = 32;

	public static final int SOFT_KEY_FONT_STYLE = 1;

	public static final int SOFT_KEY_FONT_SIZE = 8;

	public static final int TEXT_LINE_Y_MARGIN = 4;

	public static final int SCREEN_X_MARGIN = 6;

	public static final int SCREEN_Y_MARGIN = 8;

	public static final int SLIDER_SECTION_WIDTH = 6;

	public static final int ITEM_X_MARGIN = 4;

	public static final int ITEM_Y_MARGIN = 4;

	public static final boolean RESOURCE_CACHING = false;

	public static final boolean REVERSE_PARENTHESES_IN_ARABIC_STRINGS = false;

	public static final boolean REVERSE_BRACKETS_IN_ARABIC_STRINGS = false;

	public static final boolean REVERSE_DIGITS_IN_ARABIC_STRINGS = false;

	public static final boolean PAD_SOFTKEY_WITH_BLANK = false;

	public static final boolean USE_DISABLING_SOFTKEY_DRAWING = false;

	public static final boolean NEGATIVE_SOFTKEY_NOT_VISIBLE = false;

	public static final boolean USE_SONYERICSSON_EMBED = false;

	public static final boolean USE_SOUND = true;

	public static final boolean USE_SOUND_MUTED_NOTIFICATION_SCREEN = false;

	public static final boolean SHOW_SOUND_QUERY_ONCE = false;

	public static final boolean SOUND_LOOPING_BUG = false;

	/**
	 * The title bar colour pair follows the same pattern as the background pair. Blue stays at
	 * full 0xFF, while red and green are 0x99 in the gradient colour and 0xCC in TITLE_BAR_COLOR.
	 */
	public static final int TITLE_BAR_GRADIENT_COLOR = 0x9999FF;

	public static final int TITLE_BAR_GRADIENT_SLIDE_HEIGHT = 2;

	public static final int TITLE_BAR_COLOR = 0xCCCCFF;

	public static final boolean USE_SOUND_QUERY_ICON = true;

	public static final boolean ENABLE_INPUT_ITEMS = false;

	public static final boolean ENABLE_TABLE_ITEMS = false;

	public static final boolean ENABLE_PHONENUMBER_INPUT = false;

	public static final boolean ENABLE_USER_NAME_INPUT = false;

	public static final boolean ENABLE_SLIDER_ITEMS = false;

	public static final boolean ENABLE_LOCALIZED_TEXT_INPUT = false;

	public static final boolean ENABLE_NUMERIC_INPUT = false;

	public static final int ACCELEROMETER_CONTROL_SCHEME_ANALOG_DIRECTIONS = 0;

	public static final int ACCELEROMETER_CONTROL_SCHEME_RAW_DATA = 1;

	public static final int ACCELEROMETER_ANALOG_RANGE_ANGLE = 45;

	public static final int INPUT_BOX_ACTIVE_BACKGROUND_COLOR = 0xFFFFFF;

	public static final int INPUT_BOX_ACTIVE_INNER_BORDER_COLOR = 0xFF9000;

	public static final int INPUT_BOX_ACTIVE_BORDER_COLOR = 0xA00000;

	public static final int INPUT_BOX_INACTIVE_BACKGROUND_COLOR = 0xB0B0B0;

	public static final int INPUT_BOX_INACTIVE_INNER_BORDER_COLOR = 0x333333;

	public static final int INPUT_BOX_INACTIVE_BORDER_COLOR = 0xFFFFFF;

	public static final int COLOR_BLANK_TEXT = 0x000000;

	public static final int COLOR_BLANK_BACKGROUND = 0xFFFFFF;

	public static final int COLOR_BLANK_SELECTED_TEXT_BACKGROUND = 0x90C0D6;

	public static final boolean USE_GRADIENT = true;

	public static final int INTERRUPTION_SLEEP_TIME = 1;

	public static final boolean PLAY_SIMULTANEOUS_SOUND_EFFECTS = false;

	public static final boolean PLAY_EMPTY_SOUND_TO_STOP = false;

	public static final boolean USE_GROUPING_3D = true;

	public static final boolean USE_VIBRA = false;

	public static final boolean USE_ALPHA = true;

	public static final boolean DAVINCI_HEAP_LOADING = true;

	public static final boolean USE_THREAD_FOR_MMS = false;

	public static final boolean ENABLE_IMAGE_ICONS = true;

	public static final boolean USE_LINEAR_FILTERING_3D = false;

	public static final boolean USE_AFFINE_TEXTURE_3D = false;

	public static final boolean DRAW_SOFTKEY_ICON = false;

	public static final boolean SLEEP_AFTER_PLATFORM_REQUEST = false;

	public static final int SLEEP_TIME_AFTER_PLATFORM_REQUEST = 300;

	public static final boolean REMOVE_SOUND_EFFECTS_OPTION = true;

	public static final int MINIMUM_LOADING_TIME = 50;

	public static final boolean TRIVIAL_RECORDSTORE_ACT = false;

	public static final boolean SKIP_FIRST_HIDE_NOTIFY_PAUSE = false;

	/**
	 * The red and green dial keys, KEYCODE_KEY_BACK and KEYCODE_KEY_CLEAR all hold -11111. Equal
	 * ints cannot be told apart, so a key matched against one of these constants also matches all
	 * the others.
	 */
	public static final int KEYCODE_RED_DIAL_KEY = -11111;

	public static final int KEYCODE_GREEN_DIAL_KEY = -11111;

	/**
	 * This is a percentage. Applied to the 569-pixel REAL_SCREEN_WIDTH with int arithmetic, 569 *
	 * 75 / 100 gives 426, because the fraction .75 is dropped.
	 */
	public static final int LANDSCAPE_WIDTH_PERCENTAGE = 75;

	public static final boolean USE_MULTI_TEXTURE_3D = false;

	public static final boolean USE_SETTINGS_MENU_SWITCH_ITEM_FOR_CONTROLLER = false;

	public static final boolean USE_MAIN_MENU_ITEM_FOR_CONTROLLER = false;

	public static final boolean PLAY_EMPTY_MIDI_AT_PAUSE = false;

	public static final int SOFTKEY_ADJUSTMENT_ACCORDING_TO_DEVICE = 0;

	public static final int VIBRA_ENABLED_DURATION = 200;

	public static final boolean DELAY_ON_SETTING_SOFTKEYS = true;

	public static final boolean USE_TUTORIAL = true;

	public static final boolean SHOW_ONSCREEN_HEAP_USAGE = false;

	/**
	 * The value 0 equals MOUSE_NONE, which is declared later in the class. It is a literal rather
	 * than a reference for that reason.
	 */
	public static final int USED_MOUSE_IMPLEMENTATION = 0;

	public static final boolean USE_MOUSE_POINTER_IMAGE = false;

	public static final boolean ENABLE_ITEM_BLINK = false;

	/**
	 * 0x0028 is written in hex and equals 40 in decimal.
	 */
	public static final int DCHOC_PERFORMANCE = 0x0028;

	public static final boolean FIX_SK_PLACEMENT_USING_EMPTY_SK = false;

	public static final int MAX_IMAGE_WIDTH = -1;

	public static final int MAX_IMAGE_HEIGHT = -1;

	public static final boolean WAIT_ON_UPDATE = false;

	public static final boolean ENABLE_BACKGROUND_GRADIENT = true;

	public static final int MOUSE_NONE = 0;

	public static final int MOUSE_DCHOC = 1;

	public static final int DEVICE_ID = 0;

	public static final int USED_SERVER_SOCKET_CONNECTION = 0;

	public static final int USED_TWITTER_CONNECTION = 0;

	public static final int NO_3D = 0;

	public static final int M3G = 2;

	/**
	 * USED_3D_API names M3G, which is declared two fields above, so the choice follows that code's
	 * value. Selecting MASCOT by name here would not compile, since MASCOT is declared after this
	 * line and Java rejects forward references by simple name in static initializers.
	 */
	public static final int USED_3D_API = M3G;

	public static final int MASCOT = 1;

	public static final int M3G_DEPTH_OFFSET_3D = 3;

	public static final boolean CHECK_MANDY_START = true;

	public static final int PAYMENT_MANAGER_NONE = 0;

	public static final int PAYMENT_MANAGER_APPLE_APP_STORE = 1;

	public static final int PAYMENT_PRODUCT_SUBSCRIPTION = 1;

	public static final int PAYMENT_PRODUCT_CONSUMABLE = 2;

	public static final int PAYMENT_PRODUCT_NONCONSUMABLE = 3;

	/**
	 * No payment manager is selected: the value is PAYMENT_MANAGER_NONE, which is 0. The product
	 * type codes 1 to 3 above are a separate numbering from the manager codes.
	 */
	public static final int USED_PAYMENT_MANAGER = PAYMENT_MANAGER_NONE;

	/**
	 * The sound format codes run from 1 to 12. SOUND_FORMAT, declared earlier, holds 11, which is
	 * SOUND_MP3 in this list.
	 */
	public static final int SOUND_MIDI = 1;

	public static final int SOUND_MIDI_4 = 2;

	public static final int SOUND_OTT = 3;

	public static final int SOUND_MMF = 4;

	public static final int SOUND_SPF = 5;

	public static final int SOUND_WAV = 6;

	public static final int SOUND_MIDI_WAV = 7;

	public static final int SOUND_MIDI_AMR = 8;

	public static final int SOUND_MIDI_OTT = 9;

	public static final int SOUND_MIDI_1 = 10;

	public static final int SOUND_MP3 = 11;

	public static final int SOUND_MIDI_MP3 = 12;

	public static final int VIRTUAL_KEYPAD_NONE = 0;

	public static final int VIRTUAL_KEYPAD_FULL = 1;

	public static final int VIRTUAL_KEYPAD_NAVIGATIONKEY = 2;

	public static final int VIRTUAL_KEY_ICON_WIDTH = 0;

	public static final int VIRTUAL_KEY_ICON_HEIGHT = 0;

	/**
	 * The selection is VIRTUAL_KEYPAD_NONE by name. This agrees with USE_VIRTUAL_KEYPAD false and
	 * with both key icon sizes above being 0.
	 */
	public static final int USED_VIRTUAL_KEYPAD_IMPLEMENTATION = VIRTUAL_KEYPAD_NONE;

	public static final boolean USE_SOUND_EFFECTS = false;

	public static final boolean USE_GRAPHICAL_RESULT_SCREEN = true;

	public static final boolean USE_GRAPHICAL_MENU_BACKGROUND = false;

	public static final boolean USE_GRAPHICAL_SHOP_BACKGROUND = true;

	public static final boolean USE_SHOP = true;

	public static final boolean PREFETCH_SOUNDS_ON_LOADING = false;

	public static final boolean ENABLE_TITLE_BARS = true;

	public static final int KEYPAD_STANDARD = 1;

	public static final int KEYPAD_3650 = 2;

	public static final int KEYPAD_7600 = 3;

	public static final int KEYPAD_NO_NUMBERS = 4;

	public static final int KEYPAD_BLACKBERRY = 5;

	public static final int KEYPAD_NO_NAVIGATION = 6;

	public static final int KEYPAD_QWERTY = 7;

	/**
	 * KEYPAD_TYPE names KEYPAD_STANDARD (1). USED_KEY_IMPLEMENTATION "StandardKeypad" agrees with
	 * it only as text, so changing one does not update the other.
	 */
	public static final int KEYPAD_TYPE = KEYPAD_STANDARD;

	public static final boolean USE_ONLY_FREE_TRIAL = false;

	public static final boolean DEBUG_PROFILER = false;

	public static final boolean ENABLE_OFFERS = true;

	public static final boolean ENABLE_EXTENDED_ITEM_PARAMETERS = false;

	public static final boolean ENABLE_SETTING_RECORD_STORE_READ_ONLY = true;

	public static final boolean SKIP_SOUNDS_AFTER_PAUSE_UNTIL_KEY_PRESS = false;

	public static final boolean REVERSE_SOFTKEYS_IN_SYSTEM_COMPONENTS = false;

	public static final boolean USE_IPHONE_MAIN_MENU = true;

	public static final boolean USE_FOG_OF_WAR_GLITTER_ANIM_DIFFERENT_START = true;

	public static final boolean USE_SAMSUNG_SMS = false;

	public static final boolean USE_SIEMENS_SMS = false;

	public static final boolean USE_SHORT_SMS_MESSAGE = false;

	public static final boolean USE_SHORT_SK_GREEK_AS_ENGLISH = false;

	public static final boolean USE_HORIZONTAL_SCROLL_ARROWS = true;

	public static final boolean USE_REAL_SCREEN_SIZE = true;

	/* Values for the sprint api. */
	public static final boolean USE_SPRINT_API = false;

	public static final boolean USE_SPRINT_HIGHSCORES = false;

	public static final boolean USE_ACHIEVEMENTS = true;

	public static final boolean USE_ACHIEVEMENTS_ICON = true;

	public static final boolean USE_BLACKBERRY_PHONE_LISTENER = false;

	public static final boolean USE_HYBRID_HIGHSCORES = true;

	public static final boolean USE_TIMER_FOR_LICENSE_MANAGER = false;

	public static final boolean USE_BLACK_BACKGROUND_DURING_TEXT_BOXES = true;

	public static final boolean USE_BUTTON_FOR_SOFTKEYS = false;

	public static final boolean USE_TUTORIAL_OK_TEXT_BOX = false;

	public static final boolean USE_LEVEL_ZOOM = false;

	public static final boolean ENABLE_ITEM_SCROLLING = true;

	public static final boolean ENABLE_SUB_MENUS = true;

	public static final boolean USE_UNDERGROUND_SHOP = true;

	public static final boolean ENABLE_MICROTRANSACTIONS_SETTINGS_MENU = false;

	public static final boolean USE_TRUE_3D_BACKGROUND = false;

	public static final boolean USE_CREATURES = true;

	public static final boolean USE_GMG_LINK_ASSETS = false;

	public static final boolean USE_LINK_IMAGES_IN_GMG = true;

	public static final boolean USE_CHEAT_CODE = false;

	public static final boolean ENABLE_ITEM_SPECIFIC_TITLE_BARS = false;

	public static final boolean USE_LEFT_SK_AS_DEFAULT = false;

	public static final boolean USE_SOUND_RATE_CONTROL = false;

	public static final boolean USE_SOUND_DURATION_FOR_LOOPING = false;

	public static final boolean USE_SOUND_MASTER_VOLUME_CONTROL = false;

	public static final boolean USE_SOUND_CHANNEL_VOLUME_CONTROL = false;

	public static final boolean USE_INGAME_VOLUME_CONTROL = false;

	public static final boolean CALL_GET_DURATION_WHILE_PLAYING_MUSIC = false;

	public static final boolean STOP_SOUND_ON_PAUSE = true;

	public static final boolean STOP_SOUND_ON_RESUME = false;

	public static final boolean STOP_SOUND_INSTEAD_OF_PAUSE_SOUND = false;

	public static final boolean PLAY_MUSIC_AND_EFFECTS_SIMULTANEOUSLY = false;

	public static final boolean SKIP_SIMULTANEOUS_SOUND_EFFECTS = false;

	public static final boolean DELAY_SOUNDS_ON_RESUME = false;

	public static final boolean SET_SOUND_CONTROLS_ON_EVERY_LOOP = false;

	public static final boolean VOLUME_CONTROL_PROBLEMS = false;

	public static final boolean USE_GMG_MULTI_LINK_FLOW = false;

	public static final boolean SHOW_FPS = false;

	public static final boolean USE_3UK_HIGHSCORES_WRAPPER = false;

	public static final int IMAGE_SCALE_FACTOR = 1;

	public static final boolean IGNORE_END_OF_MEDIA_EVENTS = false;

	public static final boolean USE_THREAD_FOR_PLATFORM_REQUEST = false;

	public static final boolean ENABLE_DAVINCI_ICONS = true;

	public static final boolean ENABLE_DAVINCI_SCROLL_ARROWS = true;

	public static final boolean SLEEP_IN_ML_LOGIC_UPDATE = false;

	public static final int DEFAULT_SOUND_VOLUME = 50;

	public static final boolean ENABLE_TEXT_INPUT = false;

	public static final boolean FIX_MIDP2_GETRGB_BUG = false;

	public static final int INITIAL_DELTA_TIME = 40;

	/**
	 * The KEYCODE_ group follows Android's KeyEvent numbering, matching USE_ANDROID. 23 is the
	 * directional pad centre. Digits 0 to 9 run from 7 to 16, so digit n is 7 + n; for example
	 * KEY_5 is 12. STAR is 17, POUND is 18, and UP, DOWN, LEFT and RIGHT are 19 to 22.
	 */
	public static final int KEYCODE_ACTION_KEY = 23;

	public static final int KEYCODE_KEY_0 = 7;

	public static final int KEYCODE_KEY_1 = 8;

	public static final int KEYCODE_KEY_2 = 9;

	public static final int KEYCODE_KEY_3 = 10;

	public static final int KEYCODE_KEY_4 = 11;

	public static final int KEYCODE_KEY_5 = 12;

	public static final int KEYCODE_KEY_6 = 13;

	public static final int KEYCODE_KEY_7 = 14;

	public static final int KEYCODE_KEY_8 = 15;

	public static final int KEYCODE_KEY_9 = 16;

	/**
	 * The text-entry names reuse the digit codes. ABC is 9 like KEY_2, DEF is 10 like KEY_3 and so
	 * on up to WXYZ 16 like KEY_9. WHITESPACE is 7 like KEY_0, SYMBOL is 17 like STAR, and
	 * UPPER_CASE is 18 like POUND. A switch cannot list a letter group and its digit as separate
	 * case labels, because Java rejects duplicate labels.
	 */
	public static final int KEYCODE_KEY_ABC = 9;

	public static final int KEYCODE_KEY_BACK = -11111;

	public static final int KEYCODE_KEY_CLEAR = -11111;

	public static final int KEYCODE_KEY_DEF = 10;

	public static final int KEYCODE_KEY_DOWN = 20;

	public static final int KEYCODE_KEY_GHI = 11;

	public static final int KEYCODE_KEY_JKL = 12;

	public static final int KEYCODE_KEY_LEFT = 21;

	public static final int KEYCODE_KEY_MNO = 13;

	public static final int KEYCODE_KEY_POUND = 18;

	public static final int KEYCODE_KEY_PQRS = 14;

	public static final int KEYCODE_KEY_RIGHT = 22;

	public static final int KEYCODE_KEY_STAR = 17;

	public static final int KEYCODE_KEY_SYMBOL = 17;

	public static final int KEYCODE_KEY_TUV = 15;

	public static final int KEYCODE_KEY_UP = 19;

	public static final int KEYCODE_KEY_UPPER_CASE = 18;

	public static final int KEYCODE_KEY_WHITESPACE = 7;

	public static final int KEYCODE_KEY_WXYZ = 16;

	public static final int KEYCODE_LEFT_SOFTKEY = -6;

	public static final int KEYCODE_RIGHT_SOFTKEY = -7;

	/**
	 * KEY_CODE_BACK_KEY 4 is Android's back key value. SYMBOL 49 and WHITESPACE 48 equal
	 * MIDP_KEY_CODE_NUM1 and MIDP_KEY_CODE_NUM0 below. Both volume keys are 0, so they cannot be
	 * told apart from each other.
	 */
	public static final int KEY_CODE_BACK_KEY = 4;

	public static final int KEY_CODE_ERASE_KEY = -8;

	public static final int KEY_CODE_LEFT_SOFTKEY = -6;

	public static final int KEY_CODE_MIDDLE_SOFTKEY = -5;

	public static final int KEY_CODE_RIGHT_SOFTKEY = -7;

	public static final int KEY_CODE_SYMBOL = 49;

	public static final int KEY_CODE_VOLUME_DOWN = 0;

	public static final int KEY_CODE_VOLUME_UP = 0;

	public static final int KEY_CODE_WHITESPACE = 48;

	public static final int MAX_NUMBER_OF_SCORES = 5;

	/**
	 * The MIDP key codes are the character codes of the keys' own symbols: 48 is '0', 49 is '1',
	 * 35 is '#' and 42 is '*'. This is the same as MIDP Canvas KEY_NUM0, KEY_NUM1, KEY_POUND and
	 * KEY_STAR.
	 */
	public static final int MIDP_KEY_CODE_NUM0 = 48;

	public static final int MIDP_KEY_CODE_NUM1 = 49;

	public static final int MIDP_KEY_CODE_POUND = 35;

	public static final int MIDP_KEY_CODE_STAR = 42;

	public static final int PERFORMANCE_3D = 328;

	public static final int PERFORMANCE_FLOAT = 0;

	public static final boolean PRELOAD_SOUNDS = false;

	public static final boolean REAL_WIDTH_HEIGHT_AT_PORTRAITSCREEN = false;

	public static final boolean REMOVE_DISPLAYABLE_FULLY = false;

	public static final boolean RESOURCE_STREAM_MEMORY_LEAK = false;

	public static final boolean SKIP_LOOP_AFTER_KEY_EVENT = false;

	/**
	 * 65535 is 0xFFFF, the largest unsigned 16-bit value and equal to Character.MAX_VALUE. It fits
	 * in a char or an int but not in a short, whose maximum is 32767.
	 */
	public static final int SK_ID_EMPTY = 65535;

	public static final int SLIDER_ACTIVE_COLOR = 0xFFF000;

	public static final int SLIDER_INACTIVE_COLOR = 0x000000;

	public static final int SOFTKEY_AREA_BACKGROUND_COLOR = 0xFFFFFF;

	public static final int SOFTKEY_COLOR = 0xFFFFFF;

	public static final int SOFTKEY_OUTLINE_COLOR = 0x000000;

	/**
	 * This flag and USE_CALL_SERIALLY further down are independent literals, true and false
	 * respectively. Neither one is set from the other.
	 */
	public static final boolean SYNCHRONIZED_CALL_SERIALLY = true;

	public static final int USED_DEVICE_VIRTUAL_KEY_PAD = 1;

	public static final String USED_SOUND_IMPLEMENTATION = "MMAPISound";

	public static final boolean USE_16BIT_M3G_RESOURCES = false;

	public static final boolean USE_ALTERNATE_MIDLET_NAME_IN_PACKAGER = false;

	public static final boolean USE_BACKLIGHT = false;

	public static final boolean USE_CALL_SERIALLY = false;

	public static final boolean USE_CONTROLLER = false;

	public static final boolean USE_DOJA_API = false;

	public static final boolean USE_GAME_SERVER = false;

	public static final boolean USE_GET_MORE_GAMES = true;

	public static final boolean USE_GRAPHICAL_FONT = true;

	public static final boolean USE_GRAPHICAL_FONT_FOR_SOFTKEYS = true;

	public static final boolean USE_LICENSE_MANAGER = true;

	public static final boolean USE_MENU_GLITTER = true;

	public static final boolean USE_MENU_ITEM_FOR_LICENSE_MANAGER = true;

	public static final boolean USE_MIDDLE_SOFTKEY = false;

	public static final boolean USE_MIDP2 = true;

	public static final boolean USE_MOUSE_WHEEL_EVENTS = false;

	public static final boolean USE_NETWORK = true;

	public static final boolean USE_NETWORK_USAGE_TERMS = false;

	public static final boolean USE_NOKIA_DISCLAIMER = false;

	public static final boolean USE_NOKIA_UI_API = false;

	public static final boolean USE_PARALLAX_BACKGROUND = true;

	public static final boolean USE_PARTICLES = true;

	public static final boolean USE_PORTRAIT_IMAGES = true;

	public static final boolean USE_REALTIME_TRANSFORMATIONS_FOR_ALPHA_IMAGES = true;

	public static final boolean USE_SET_CLIP = true;

	public static final boolean USE_SHORT_SOFTKEY_LABELS = false;

	public static final boolean USE_SUMEA_LOGO = true;

	public static final boolean USE_SYSTEM_INPUT = false;

	public static final boolean USE_TELL_A_FRIEND = false;

	public static final boolean USE_THREAD_FOR_SMS = false;

	public static final boolean USE_TOUCH_SCREEN = true;

	public static final boolean USE_VOLUME_CONTROL_KEYS = false;

	public static final boolean USE_WEATHER = true;

	public static final boolean USE_YIELD_TO_INTERRUPT = false;

	/**
	 * These implementation codes, 1 and 0, are a second numbering, separate from
	 * VIRTUAL_KEYPAD_NONE, FULL and NAVIGATIONKEY above. They share 0 for none, but 1 is FULL in
	 * the other group. A keypad value can only be interpreted once it is known which group it
	 * belongs to.
	 */
	public static final int VIRTUAL_KEYPAD_IMPLEMENTATION_DCHOC = 1;

	public static final int VIRTUAL_KEYPAD_IMPLEMENTATION_NONE = 0;

	public static final boolean VT_VERSION = false;

}
