package com.lanbetra.sleep;

public final class R {
    public static final class menu {
        public static final int lib_menu=0x7f0a0000;
        public static final int main=0x7f0a0001;
        public static final int menu_main=0x7f0a0002;
    }
    public static final class raw {
        public static final int gtm_analytics=0x7f0b0000;
        public static final int tushttps=0x7f0b0001;
    }
    public static final class layout {
        public static final int activity_comment_write=0x7f090000;
        public static final int activity_home=0x7f090001;
        public static final int activity_login=0x7f090002;
        public static final int activity_main=0x7f090003;
        public static final int activity_manual=0x7f090004;
        public static final int activity_manual_detail=0x7f090005;
        public static final int activity_my_subscribe=0x7f090006;
        public static final int activity_newsletter=0x7f090007;
        public static final int activity_order_list=0x7f090008;
        public static final int activity_package=0x7f090009;
        public static final int activity_play_detail=0x7f09000a;
        public static final int activity_sign=0x7f09000b;
        public static final int activity_store=0x7f09000c;
        public static final int activity_track_purchase=0x7f09000d;
        public static final int activity_user_center=0x7f09000e;
        public static final int activity_web=0x7f09000f;
        public static final int activity_welcome=0x7f090010;
        public static final int boutique_activity=0x7f090011;
        public static final int boutuique_item=0x7f090012;
        public static final int category_pop=0x7f090013;
        public static final int common_title=0x7f090014;
        public static final int common_title2=0x7f090015;
        public static final int create_play_list_dialog=0x7f090016;
        public static final int dialog_share=0x7f090017;
        public static final int dialog_share_edit=0x7f090018;
        public static final int download_path=0x7f090019;
        public static final int favorite=0x7f09001a;
        public static final int favorite_item=0x7f09001b;
        public static final int favorite_item_edit=0x7f09001c;
        public static final int fragment_about=0x7f09001d;
        public static final int fragment_copyright=0x7f09001e;
        public static final int fragment_player=0x7f09001f;
        public static final int infomation=0x7f090020;
        public static final int introduction=0x7f090021;
        public static final int item_download_path=0x7f090022;
        public static final int item_downloading=0x7f090023;
        public static final int item_manual_header=0x7f090024;
        public static final int item_manual_product=0x7f090025;
        public static final int item_package=0x7f090026;
        public static final int item_subscribe=0x7f090027;
        public static final int lib_edit=0x7f090028;
        public static final int lib_main_menu_item=0x7f090029;
        public static final int lib_main_play_list_item=0x7f09002a;
        public static final int lib_mian=0x7f09002b;
        public static final int menu_dialog=0x7f09002c;
        public static final int menu_item=0x7f09002d;
        public static final int menu_main=0x7f09002e;
        public static final int my_lib=0x7f09002f;
        public static final int my_lib_downloaded_track=0x7f090030;
        public static final int my_lib_downloaded_track_item=0x7f090031;
        public static final int play_list_add_track=0x7f090032;
        public static final int play_list_add_track_item=0x7f090033;
        public static final int play_list_main=0x7f090034;
        public static final int play_list_manager_track_item=0x7f090035;
        public static final int play_list_track_manager=0x7f090036;
        public static final int play_notification=0x7f090037;
        public static final int play_notification_expanded=0x7f090038;
        public static final int play_notification_small=0x7f090039;
        public static final int product=0x7f09003a;
        public static final int product_detail=0x7f09003b;
        public static final int product_detail_review=0x7f09003c;
        public static final int product_item=0x7f09003d;
        public static final int pull_to_refresh_header_horizontal=0x7f09003e;
        public static final int pull_to_refresh_header_vertical=0x7f09003f;
        public static final int purchase=0x7f090040;
        public static final int purchase_check_pop=0x7f090041;
        public static final int purchase_item=0x7f090042;
        public static final int purchase_item_package=0x7f090043;
        public static final int purchase_item_section=0x7f090044;
        public static final int purchase_item_track=0x7f090045;
        public static final int purchase_loading_pop=0x7f090046;
        public static final int recomand_product_item=0x7f090047;
        public static final int review_item=0x7f090048;
        public static final int search=0x7f090049;
        public static final int search_head=0x7f09004a;
        public static final int search_hint_keys_item=0x7f09004b;
        public static final int search_item=0x7f09004c;
        public static final int settimer=0x7f09004d;
        public static final int settimer_ios=0x7f09004e;
        public static final int slidingmenumain=0x7f09004f;
        public static final int track_list_edit_item=0x7f090050;
        public static final int track_list_item=0x7f090051;
        public static final int track_option=0x7f090052;
        public static final int track_prew=0x7f090053;
        public static final int tus_pruchase=0x7f090054;
        public static final int tus_spinner_item=0x7f090055;
        public static final int wizard=0x7f090056;
        public static final int wizard_page=0x7f090057;
        public static final int wizard_page_go=0x7f090058;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f080000;
        public static final int default_title_indicator_footer_indicator_style=0x7f080001;
        public static final int default_title_indicator_line_position=0x7f080002;
        public static final int default_underline_indicator_fade_delay=0x7f080003;
        public static final int default_underline_indicator_fade_length=0x7f080004;
        public static final int ga_dispatchPeriod=0x7f080005;
        public static final int google_play_services_version=0x7f080006;
    }
}
