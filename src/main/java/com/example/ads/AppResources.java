/*
 * Holds integer resource IDs, grouped in the nested class string, and AdManager passes them to
 * Context.getString to fetch strings. Most entries are compile-time constants. app_ad_unit_id and
 * full_ad_unit_id are blank finals that get their values in a static initializer instead.
 */
package com.example.ads;

/**
 * Declared final, and holds only the nested string class, so it serves purely as a namespace for
 * the IDs.
 */
public final class AppResources {
    public static final class string {
        /**
         * Entries are ordered by name, not by value, so neighbouring names can carry IDs that are
         * not adjacent.
         */
        public static final int abc_action_bar_home_description = 2131230720;
        public static final int abc_action_bar_home_description_format = 2131230721;
        public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
        public static final int abc_action_bar_up_description = 2131230723;
        public static final int abc_action_menu_overflow_description = 2131230724;
        public static final int abc_action_mode_done = 2131230725;
        public static final int abc_activity_chooser_view_see_all = 2131230726;
        public static final int abc_activitychooserview_choose_application = 2131230727;
        public static final int abc_capital_off = 2131230728;
        public static final int abc_capital_on = 2131230729;
        public static final int abc_font_family_body_1_material = 2131230765;
        public static final int abc_font_family_body_2_material = 2131230766;
        public static final int abc_font_family_button_material = 2131230767;
        public static final int abc_font_family_caption_material = 2131230768;
        public static final int abc_font_family_display_1_material = 2131230769;
        public static final int abc_font_family_display_2_material = 2131230770;
        public static final int abc_font_family_display_3_material = 2131230771;
        public static final int abc_font_family_display_4_material = 2131230772;
        public static final int abc_font_family_headline_material = 2131230773;
        public static final int abc_font_family_menu_material = 2131230774;
        public static final int abc_font_family_subhead_material = 2131230775;
        public static final int abc_font_family_title_material = 2131230776;
        public static final int abc_search_hint = 2131230730;
        public static final int abc_searchview_description_clear = 2131230731;
        public static final int abc_searchview_description_query = 2131230732;
        public static final int abc_searchview_description_search = 2131230733;
        public static final int abc_searchview_description_submit = 2131230734;
        public static final int abc_searchview_description_voice = 2131230735;
        public static final int abc_shareactionprovider_share_with = 2131230736;
        public static final int abc_shareactionprovider_share_with_application = 2131230737;
        public static final int abc_toolbar_collapse_description = 2131230738;
        public static final int accept = 2131230777;
        /**
         * Declared without an initializer, so this is not a constant expression. Code that reads
         * it gets the value assigned in the static block when string is initialized, rather than a
         * copy inlined at compile time.
         */
        public static final int app_ad_unit_id;
        public static final int app_name = 2131230779;
        public static final int banner_ad_unit_id = 2131230781;
        public static final int common_google_play_services_enable_button = 2131230739;
        public static final int common_google_play_services_enable_text = 2131230740;
        public static final int common_google_play_services_enable_title = 2131230741;
        public static final int common_google_play_services_install_button = 2131230742;
        public static final int common_google_play_services_install_text_phone = 2131230743;
        public static final int common_google_play_services_install_text_tablet = 2131230744;
        public static final int common_google_play_services_install_title = 2131230745;
        public static final int common_google_play_services_notification_ticker = 2131230746;
        public static final int common_google_play_services_unknown_issue = 2131230747;
        public static final int common_google_play_services_unsupported_text = 2131230748;
        public static final int common_google_play_services_unsupported_title = 2131230749;
        public static final int common_google_play_services_update_button = 2131230750;
        public static final int common_google_play_services_update_text = 2131230751;
        public static final int common_google_play_services_update_title = 2131230752;
        public static final int common_google_play_services_updating_text = 2131230753;
        public static final int common_google_play_services_updating_title = 2131230754;
        public static final int common_google_play_services_wear_update_text = 2131230755;
        public static final int common_open_on_phone = 2131230756;
        public static final int common_signin_button_text = 2131230757;
        public static final int common_signin_button_text_long = 2131230758;
        public static final int create_calendar_message = 2131230784;
        public static final int create_calendar_title = 2131230785;
        public static final int decline = 2131230786;
        public static final int default_web_client_id = 2131230787;
        public static final int firebase_database_url = 2131230792;
        /**
         * AdManager.loadInterstitial reads this ID to fetch the interstitial's ad unit string.
         * Like app_ad_unit_id, its value is filled in by the static block below.
         */
        public static final int full_ad_unit_id;
        public static final int gcm_defaultSenderId = 2131230794;
        public static final int google_api_key = 2131230796;
        public static final int google_app_id = 2131230797;
        public static final int google_crash_reporting_api_key = 2131230798;
        public static final int google_storage_bucket = 2131230799;
        public static final int search_menu_title = 2131230759;
        public static final int status_bar_notification_info_overflow = 2131230760;
        public static final int store_picture_message = 2131230810;
        public static final int store_picture_title = 2131230811;

        static {
            // Each blank final has to be assigned exactly once in this block or the class does not
            // compile. AdManager.init passes the string behind this ID to MobileAds.initialize.
            app_ad_unit_id = 2131230778;
            // Changing this value would make loadInterstitial fetch a different string as its ad
            // unit ID.
            full_ad_unit_id = 2131230793;
        }
    }
}
