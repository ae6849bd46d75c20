package com.lantador.justbest;

public final class R {

	public static final class attr {

		public static final int adSize = 2130771968;

		public static final int adSizes = 2130771969;

		public static final int adUnitId = 2130771970;

		public static final int circleCrop = 2130771973;

		public static final int imageAspectRatio = 2130771972;

		public static final int imageAspectRatioAdjust = 2130771971;
	}

	public static final class array {
		public static final int contLevel = 2131034112;
		public static final int level = 2131034113;
	}

	public static final class color {
		public static final int common_action_bar_splitter = 2131099648;

		public static final int common_signin_btn_dark_text_default = 2131099649;

		public static final int common_signin_btn_dark_text_disabled = 2131099650;

		public static final int common_signin_btn_dark_text_focused = 2131099651;

		public static final int common_signin_btn_dark_text_pressed = 2131099652;

		public static final int common_signin_btn_default_background = 2131099653;

		public static final int common_signin_btn_light_text_default = 2131099654;

		public static final int common_signin_btn_light_text_disabled = 2131099655;

		public static final int common_signin_btn_light_text_focused = 2131099656;

		public static final int common_signin_btn_light_text_pressed = 2131099657;

		public static final int common_signin_btn_text_dark = 2131099663;

		public static final int common_signin_btn_text_light = 2131099664;

		public static final int empty_background = 2131099658;

		public static final int extra_light_background = 2131099659;

		public static final int green = 2131099660;

		public static final int light_background = 2131099661;

		public static final int red = 2131099662;
	}

	public static final class drawable {
		public static final int prilelix = 2130837504;

		public static final int arcade = 2130837505;

		public static final int background1 = 2130837506;

		public static final int background1lo = 2130837507;

		public static final int background1mid = 2130837508;

		public static final int background2 = 2130837509;

		public static final int background2lo = 2130837510;

		public static final int background2mid = 2130837511;

		public static final int background3 = 2130837512;

		public static final int background3lo = 2130837513;

		public static final int background3mid = 2130837514;

		public static final int background4 = 2130837515;

		public static final int background4lo = 2130837516;

		public static final int background4mid = 2130837517;

		public static final int backgrounds = 2130837518;

		public static final int ballon2xhell = 2130837519;

		public static final int buttonneutral = 2130837520;

		public static final int buttonoff = 2130837521;

		public static final int buttonon = 2130837522;

		public static final int common_full_open_on_phone = 2130837523;

		public static final int common_ic_googleplayservices = 2130837524;

		public static final int common_signin_btn_icon_dark = 2130837525;

		public static final int common_signin_btn_icon_disabled_dark = 2130837526;

		public static final int common_signin_btn_icon_disabled_focus_dark = 2130837527;

		public static final int common_signin_btn_icon_disabled_focus_light = 2130837528;

		public static final int common_signin_btn_icon_disabled_light = 2130837529;

		public static final int common_signin_btn_icon_focus_dark = 2130837530;

		public static final int common_signin_btn_icon_focus_light = 2130837531;

		public static final int common_signin_btn_icon_light = 2130837532;

		public static final int common_signin_btn_icon_normal_dark = 2130837533;

		public static final int common_signin_btn_icon_normal_light = 2130837534;

		public static final int common_signin_btn_icon_pressed_dark = 2130837535;

		public static final int common_signin_btn_icon_pressed_light = 2130837536;

		public static final int common_signin_btn_text_dark = 2130837537;

		public static final int common_signin_btn_text_disabled_dark = 2130837538;

		public static final int common_signin_btn_text_disabled_focus_dark = 2130837539;

		public static final int common_signin_btn_text_disabled_focus_light = 2130837540;

		public static final int common_signin_btn_text_disabled_light = 2130837541;

		public static final int common_signin_btn_text_focus_dark = 2130837542;

		public static final int common_signin_btn_text_focus_light = 2130837543;

		public static final int common_signin_btn_text_light = 2130837544;

		public static final int common_signin_btn_text_normal_dark = 2130837545;

		public static final int common_signin_btn_text_normal_light = 2130837546;

		public static final int common_signin_btn_text_pressed_dark = 2130837547;

		public static final int common_signin_btn_text_pressed_light = 2130837548;

		public static final int copter_left = 2130837549;

		public static final int copter_right = 2130837550;

		public static final int explosion1 = 2130837551;

		public static final int explosion2 = 2130837552;

		public static final int explosion3 = 2130837553;

		public static final int game_over = 2130837554;

		public static final int gleitschirmxhell = 2130837555;

		public static final int holztextur2 = 2130837556;

		public static final int icon = 2130837557;

		public static final int numbers = 2130837558;

		public static final int plane_1_left = 2130837559;

		public static final int plane_1_right = 2130837560;

		public static final int plane_2_left = 2130837561;

		public static final int plane_2_right = 2130837562;

		public static final int shell = 2130837563;

		public static final int skeet = 2130837564;

		public static final int skeet_board = 2130837565;

		public static final int skeet_striked = 2130837566;

		public static final int stars = 2130837567;

		public static final int title = 2130837568;

		public static final int toggle_button = 2130837569;

		public static final int tournament = 2130837570;

		public static final int zeppelin_left = 2130837571;

		public static final int zeppelin_right = 2130837572;
	}

	public static final class id {
		public static final int MENU_OK2_BUTTON = 2131165184;
		public static final int adjust_height = 2131165185;
		public static final int adjust_width = 2131165186;
		public static final int none = 2131165187;
	}

	public static final class integer {
		public static final int google_play_services_version = 2131230720;
	}

	public static final class raw {
		public static final int cock = 2130903040;
		public static final int conflict = 2130903041;
		public static final int gameover = 2130903042;
		public static final int intro = 2130903044;
		public static final int organ = 2130903045;
		public static final int reload3 = 2130903046;
		public static final int set = 2130903047;
		public static final int shot3 = 2130903048;
	}

	public static final class string {
		public static final int about = 2130968608;

		public static final int aboutBig = 2130968609;

		public static final int aboutText = 2130968610;

		public static final int accept = 2130968611;

		public static final int app_name = 2130968612;

		public static final int atLeastTwo = 2130968613;

		public static final int auth_google_play_services_client_facebook_display_name = 2130968668;

		public static final int auth_google_play_services_client_google_display_name = 2130968669;

		public static final int common_android_wear_notification_needs_update_text = 2130968576;

		public static final int common_android_wear_update_text = 2130968577;

		public static final int common_android_wear_update_title = 2130968578;

		public static final int common_google_play_services_api_unavailable_text = 2130968579;

		public static final int common_google_play_services_enable_button = 2130968580;

		public static final int common_google_play_services_enable_text = 2130968581;

		public static final int common_google_play_services_enable_title = 2130968582;

		public static final int common_google_play_services_error_notification_requested_by_msg = 2130968583;

		public static final int common_google_play_services_install_button = 2130968584;

		public static final int common_google_play_services_install_text_phone = 2130968585;

		public static final int common_google_play_services_install_text_tablet = 2130968586;

		public static final int common_google_play_services_install_title = 2130968587;

		public static final int common_google_play_services_invalid_account_text = 2130968588;

		public static final int common_google_play_services_invalid_account_title = 2130968589;

		public static final int common_google_play_services_needs_enabling_title = 2130968590;

		public static final int common_google_play_services_network_error_text = 2130968591;

		public static final int common_google_play_services_network_error_title = 2130968592;

		public static final int common_google_play_services_notification_needs_update_title = 2130968593;

		public static final int common_google_play_services_notification_ticker = 2130968594;

		public static final int common_google_play_services_sign_in_failed_text = 2130968595;

		public static final int common_google_play_services_sign_in_failed_title = 2130968596;

		public static final int common_google_play_services_unknown_issue = 2130968597;

		public static final int common_google_play_services_unsupported_text = 2130968598;

		public static final int common_google_play_services_unsupported_title = 2130968599;

		public static final int common_google_play_services_update_button = 2130968600;

		public static final int common_google_play_services_update_text = 2130968601;

		public static final int common_google_play_services_update_title = 2130968602;

		public static final int common_google_play_services_updating_text = 2130968603;

		public static final int common_google_play_services_updating_title = 2130968604;

		public static final int common_open_on_phone = 2130968605;

		public static final int common_signin_button_text = 2130968606;

		public static final int common_signin_button_text_long = 2130968607;

		public static final int congrats = 2130968614;

		public static final int contactSupport = 2130968615;

		public static final int create_calendar_message = 2130968670;

		public static final int create_calendar_title = 2130968671;

		public static final int decline = 2130968672;

		public static final int drawn = 2130968616;

		public static final int enterYourName = 2130968617;

		public static final int eula = 2130968618;

		public static final int eula_text = 2130968619;

		public static final int greatScore = 2130968620;

		public static final int heat = 2130968621;

		public static final int highscores = 2130968622;

		public static final int homeURL = 2130968623;

		public static final int inGame = 2130968624;

		public static final int infoURL = 2130968625;

		public static final int level0 = 2130968626;

		public static final int level1 = 2130968627;

		public static final int level2 = 2130968628;

		public static final int level3 = 2130968629;

		public static final int level4 = 2130968630;

		public static final int level5 = 2130968631;

		public static final int loading = 2130968632;

		public static final int mode1 = 2130968633;

		public static final int mode2 = 2130968634;

		public static final int more = 2130968635;

		public static final int moreGames = 2130968636;

		public static final int musicOn = 2130968637;

		public static final int musicOnOff = 2130968638;

		public static final int noHighscore = 2130968639;

		public static final int noOne = 2130968640;

		public static final int noRate = 2130968641;

		public static final int noUpdate = 2130968642;

		public static final int no_accept = 2130968643;

		public static final int options = 2130968644;

		public static final int outOfMemory = 2130968645;

		public static final int player = 2130968646;

		public static final int rateNow = 2130968647;

		public static final int rateTheGame = 2130968648;

		public static final int rateURL = 2130968649;

		public static final int selectBackground = 2130968650;

		public static final int selectLevel = 2130968651;

		public static final int serverAppName = 2130968652;

		public static final int sfxOnOff = 2130968653;

		public static final int soundOn = 2130968654;

		public static final int store_picture_message = 2130968673;

		public static final int store_picture_title = 2130968674;

		public static final int stranger = 2130968655;

		public static final int supportURL = 2130968656;

		public static final int tapScreen = 2130968657;

		public static final int touchToStart = 2130968658;

		public static final int update = 2130968659;

		public static final int updateNow = 2130968660;

		public static final int updateText = 2130968661;

		public static final int updateURL = 2130968662;

		public static final int weAreSorry = 2130968663;

		public static final int whosPlaying = 2130968664;

		public static final int whyRate = 2130968665;

		public static final int wins = 2130968666;

		public static final int yourScore = 2130968667;
	}

	public static final class style {
		public static final int Theme_IAPTheme = 2131296256;

		public static final int Theme_NoBackground = 2131296257;
	}

	public static final class styleable {
		public static final int[] AdsAttrs = { 2130771968, 2130771969, 2130771970 };

		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;

		public static final int[] LoadingImageView = { 2130771971, 2130771972, 2130771973 };

		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_circleCrop = 2;
	}
}
