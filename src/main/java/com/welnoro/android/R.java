package com.welnoro.android;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int bg_action_menu_item = 0x7f060021;
        public static final int bg_bottom_navigation = 0x7f060023;
        public static final int bg_confirm_button = 0x7f060024;
        public static final int black_100 = 0x7f060025;
        public static final int black_20 = 0x7f060026;
        public static final int black_40 = 0x7f060027;
        public static final int black_60 = 0x7f060028;
        public static final int black_80 = 0x7f060029;
        public static final int color_primary = 0x7f06003c;
        public static final int color_primary_dark = 0x7f06003d;
        public static final int ic_launcher_background = 0x7f06008f;
        public static final int tab_layout_divider = 0x7f06027c;
        public static final int text_body = 0x7f060281;
        public static final int text_body_bottom_navigation = 0x7f060282;
        public static final int text_body_bottom_navigation_selected = 0x7f060283;
        public static final int text_body_secondary = 0x7f060285;
        public static final int text_body_shadow = 0x7f060286;
        public static final int text_body_tab_selected = 0x7f060287;
        public static final int text_body_tab_unselected = 0x7f060288;
        public static final int text_body_tertiary = 0x7f060289;
        public static final int text_body_toolbar_title = 0x7f06028a;
        public static final int text_body_toolbar_title_disable = 0x7f06028b;
        public static final int white_100 = 0x7f0602c5;
        public static final int white_40 = 0x7f0602c6;
        public static final int white_60 = 0x7f0602c7;
        public static final int white_80 = 0x7f0602c8;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bottom_navigation_view_badge_dot_text_size = 0x7f070065;
        public static final int bottom_navigation_view_small_screen_height = 0x7f070069;
        public static final int bottom_navigation_view_small_screen_icon_size = 0x7f07006a;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f080090;
        public static final int ic_launcher_foreground = 0x7f080091;
        public static final int ic_setting_24dp = 0x7f08009c;

        private drawable() {
        }
    }

    public static final class id {
        public static final int fragment_container = 0x7f0900d3;
        public static final int main_activity_container = 0x7f090111;
        public static final int menu_item_feedback = 0x7f090127;
        public static final int menu_item_settings = 0x7f090128;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 0x7f0c001d;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_home = 0x7f0d0002;
        public static final int menu_settings = 0x7f0d0003;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_foreground = 0x7f0e0001;
        public static final int ic_launcher_round = 0x7f0e0002;
        public static final int logo_action_bar = 0x7f0e0003;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int ad_colony_app_id = 0x7f11004a;
        public static final int ad_mob_app_id = 0x7f11004b;
        public static final int privonor_sdk_hash = 0x7f110051;
        public static final int app_name = 0x7f11005c;
        public static final int ayet_app_key = 0x7f110063;
        public static final int branch_live_key = 0x7f110066;
        public static final int branch_test_key = 0x7f110067;
        public static final int bugly_app_id = 0x7f110068;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f11006f;
        public static final int default_notification_channel_group_id = 0x7f110087;
        public static final int default_notification_channel_id = 0x7f110089;
        public static final int default_web_client_id = 0x7f11008b;
        public static final int fyber_app_id = 0x7f1100eb;
        public static final int fyber_security_token = 0x7f1100ec;
        public static final int gcm_defaultSenderId = 0x7f1100ed;
        public static final int google_api_key = 0x7f1100ef;
        public static final int google_app_id = 0x7f1100f0;
        public static final int google_crash_reporting_api_key = 0x7f1100f1;
        public static final int google_sign_in_server_client_id = 0x7f1100f2;
        public static final int google_storage_bucket = 0x7f1100f3;
        public static final int menu_feedback = 0x7f110128;
        public static final int menu_main_bottom_home = 0x7f110129;
        public static final int menu_main_bottom_invite = 0x7f11012a;
        public static final int menu_rules = 0x7f11012b;
        public static final int okspin_app_key = 0x7f11015f;
        public static final int pangle_app_id = 0x7f110161;
        public static final int pollfish_app_key = 0x7f110169;
        public static final int project_id = 0x7f110179;
        public static final int tapjoy_sdk_hash = 0x7f110193;
        public static final int umeng_app_id = 0x7f110228;
        public static final int unity_app_id = 0x7f110229;

        private string() {
        }
    }

    public static final class style {
        public static final int ActionMenuIconTheme = 0x7f120000;
        public static final int AppTheme = 0x7f12000a;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_provider_paths = 0x7f140001;

        private xml() {
        }
    }
}
