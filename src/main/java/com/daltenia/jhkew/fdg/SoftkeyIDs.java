/*
 * Gives softkey identifiers as integer constants in an interface, so classes that implement it can
 * use the names without qualification. Every value is distinct.
 */
package com.daltenia.jhkew.fdg;

/**
 * The values are not contiguous and not in name order; SK_ID_SELECT is 0 and the largest is 49.
 */
public interface SoftkeyIDs {
	public static final int SK_ID_BACK = 5;
	public static final int SK_ID_CANCEL = 11;
	public static final int SK_ID_CHANGE = 4;
	public static final int SK_ID_COMPLETE_OFFERS = 49;
	public static final int SK_ID_CONNECT = 47;
	public static final int SK_ID_CONTINUE = 15;
	public static final int SK_ID_DONE = 10;
	public static final int SK_ID_EDIT = 3;
	public static final int SK_ID_ERASE = 8;
	public static final int SK_ID_EXIT = 6;
	public static final int SK_ID_EXPLORE = 44;
	public static final int SK_ID_GET_BOOSTER = 48;
	public static final int SK_ID_HELP = 27;
	public static final int SK_ID_INVENTORY = 42;
	public static final int SK_ID_MAP = 43;
	public static final int SK_ID_MENU = 13;
	public static final int SK_ID_NEXT = 12;
	public static final int SK_ID_NO = 7;
	public static final int SK_ID_OK = 1;
	public static final int SK_ID_PAUSE = 9;
	public static final int SK_ID_PLAY = 32;
	public static final int SK_ID_PURCHASE = 40;
	public static final int SK_ID_QUESTION_MARK = 46;
	public static final int SK_ID_REPLAY = 39;
	public static final int SK_ID_SELECT = 0;
	public static final int SK_ID_SKIP = 14;
	public static final int SK_ID_TAKE = 45;
	public static final int SK_ID_USE = 41;
	public static final int SK_ID_YES = 2;
}
