package com.daltenia.jhkew.fdg;

/** Auto-generated: DO NOT EDIT */

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int get_this_item=0x7f020000;
        public static final int get_this_item_large=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int retry=0x7f020003;
        public static final int tapjoy_buttonbackground=0x7f020004;
        public static final int tapjoy_buttonfocused=0x7f020005;
        public static final int tapjoy_buttonselected=0x7f020006;
        public static final int tapjoy_buttonstates=0x7f020007;
        public static final int tapjoy_get_more_gold_0=0x7f020008;
        public static final int tapjoy_get_more_gold_1=0x7f020009;
        public static final int tapjoy_get_more_gold_large_0=0x7f02000a;
        public static final int tapjoy_get_more_gold_small_0=0x7f02000b;
        public static final int tapjoy_get_more_gold_small_1=0x7f02000c;
        public static final int tapjoy_get_more_levels_0=0x7f02000d;
        public static final int tapjoy_get_more_levels_1=0x7f02000e;
        public static final int tapjoy_get_more_tools_0=0x7f02000f;
        public static final int tapjoy_get_more_tools_1=0x7f020010;
        public static final int tapjoy_gold_icon_0=0x7f020011;
        public static final int tapjoy_gold_icon_1=0x7f020012;
        public static final int tapjoy_gradientline=0x7f020013;
        public static final int tapjoy_highscore_calendar_icon=0x7f020014;
        public static final int tapjoy_highscore_gaming_icon=0x7f020015;
        public static final int tapjoy_money_icon_0=0x7f020016;
        public static final int tapjoy_money_icon_1=0x7f020017;
        public static final int tapjoy_tablerowstates=0x7f020018;
        public static final int tapjoy_virtualgoods_allitems_icon=0x7f020019;
        public static final int tapjoy_virtualgoods_error=0x7f02001a;
        public static final int tapjoy_virtualgoods_ic_dialog_menu_generic=0x7f02001b;
        public static final int tapjoy_virtualgoods_purchased_icon=0x7f02001c;
    }
    public static final class id {
        public static final int Action=0x7f070010;
        public static final int AppIcon=0x7f07004c;
        public static final int Back=0x7f070011;
        public static final int Cancel=0x7f070003;
        public static final int CancelBtn=0x7f070057;
        public static final int Cancelbtn=0x7f070023;
        public static final int DLComplete=0x7f070040;
        public static final int DetailProgressBar=0x7f070041;
        public static final int DownloadBtn=0x7f070056;
        public static final int EditText01=0x7f070020;
        public static final int GameSettingLayout=0x7f07000e;
        public static final int GameType=0x7f070015;
        public static final int GameTypeText=0x7f070016;
        public static final int HSDetailRoot=0x7f070000;
        public static final int HighScoreTable=0x7f07001d;
        public static final int HighScoreTitle=0x7f070013;
        public static final int ImageView01=0x7f070050;
        public static final int Index=0x7f07004b;
        public static final int ItemDetail=0x7f07003c;
        public static final int ItemIcon=0x7f07003d;
        public static final int ItemName=0x7f07003e;
        public static final int ItemType=0x7f07003f;
        public static final int LinearLayout01=0x7f07000c;
        public static final int LinearLayout02=0x7f07001e;
        public static final int LinearLayout03=0x7f070005;
        public static final int LinearLayout04=0x7f07000f;
        public static final int NoDataText=0x7f07001b;
        public static final int Okbtn=0x7f070022;
        public static final int PlayerName=0x7f070006;
        public static final int ProgressBar01=0x7f070021;
        public static final int ProgressLayout=0x7f07001a;
        public static final int Rank=0x7f070008;
        public static final int RelativeLayout01=0x7f070001;
        public static final int RelativeLayout02=0x7f070019;
        public static final int RetryBtn=0x7f070053;
        public static final int RetryDetailBtn=0x7f070043;
        public static final int RootLayout=0x7f070012;
        public static final int ScoreLayout=0x7f07000d;
        public static final int ScrollLayout=0x7f070047;
        public static final int ScrollView=0x7f07001c;
        public static final int ScrollView01=0x7f07000b;
        public static final int Store=0x7f070026;
        public static final int StoreLayout=0x7f07002c;
        public static final int StoreNoDataText=0x7f070028;
        public static final int StoreProgress=0x7f070027;
        public static final int StoreTable=0x7f07002d;
        public static final int TextView01=0x7f070009;
        public static final int TextView02=0x7f07001f;
        public static final int TextView05=0x7f070052;
        public static final int TimeSpan=0x7f070014;
        public static final int Title=0x7f070002;
        public static final int UsersBestScore=0x7f070018;
        public static final int VGAcquiredMsgText=0x7f070054;
        public static final int VGAttribute=0x7f07004f;
        public static final int VGDetailFooter=0x7f070048;
        public static final int VGDetailFooterLeft=0x7f070049;
        public static final int VGDetailGetMoreBtn=0x7f07004a;
        public static final int VGFooter=0x7f07002e;
        public static final int VGFooterLeft=0x7f07002f;
        public static final int VGGetMoreBtn=0x7f070030;
        public static final int VGName=0x7f07004e;
        public static final int VGTabHost=0x7f070025;
        public static final int VGType=0x7f07004d;
        public static final int VGYourItemFooter=0x7f070039;
        public static final int VGYourItemFooterLeft=0x7f07003a;
        public static final int VGYourItemGetMoreBtn=0x7f07003b;
        public static final int View01=0x7f070004;
        public static final int ViewLine01=0x7f070046;
        public static final int VirtualGoodItemNameText=0x7f070055;
        public static final int YourItem=0x7f070031;
        public static final int YourItemLayout=0x7f070037;
        public static final int YourItemNoDataText=0x7f070033;
        public static final int YourItemProgress=0x7f070032;
        public static final int YourItemTable=0x7f070038;
        public static final int detailCurrency=0x7f070045;
        public static final int detailPoint=0x7f070044;
        public static final int errorMsg=0x7f070042;
        public static final int highScoreHeader=0x7f070017;
        public static final int myItemsHeader=0x7f070034;
        public static final int myItemsHeaderLeftTitle=0x7f070035;
        public static final int myItemsHeaderRightTitle=0x7f070036;
        public static final int name=0x7f070007;
        public static final int offersWebView=0x7f070024;
        public static final int points=0x7f070051;
        public static final int rank=0x7f07000a;
        public static final int storeHeader=0x7f070029;
        public static final int storeHeaderLeftTitle=0x7f07002a;
        public static final int storeHeaderRightTitle=0x7f07002b;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int tapjoy_highscore_detailsdialog=0x7f030001;
        public static final int tapjoy_highscore_gamesettingsdialog=0x7f030002;
        public static final int tapjoy_highscore_highscorepanel=0x7f030003;
        public static final int tapjoy_highscore_submithighscores=0x7f030004;
        public static final int tapjoy_offers_web_view=0x7f030005;
        public static final int tapjoy_virtualgoods=0x7f030006;
        public static final int tapjoy_virtualgoods_purchaseitems_row=0x7f030007;
        public static final int tapjoy_virtualgoods_reconnectvirtualgoods=0x7f030008;
        public static final int tapjoy_virtualgoods_row=0x7f030009;
    }
    public static final class menu {
        public static final int menu=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
