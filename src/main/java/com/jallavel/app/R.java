package com.jallavel.app;

public final class R {
    public static final class attr {
        public static final int lineColor=0x7f010002;
        public static final int lineHeightSelected=0x7f010004;
        public static final int lineHeightUnselected=0x7f010003;
        public static final int segmentedControlButtonStyle=0x7f010000;
        public static final int tabControlButtonStyle=0x7f010005;
        public static final int textAllCaps=0x7f010001;
    }
    public static final class color {
        public static final int dark=0x7f050002;
        public static final int highlight=0x7f050003;
        public static final int holo_checked=0x7f050006;
        public static final int holo_focused=0x7f050005;
        public static final int holo_pressed=0x7f050004;
        public static final int light=0x7f050001;
        public static final int normal=0x7f050000;
        public static final int segmented_control_text=0x7f050007;
        public static final int tab_control_text=0x7f050008;
    }
    public static final class dimen {
        public static final int segmented_control_default_height=0x7f060001;
        public static final int tab_bar_default_height=0x7f060000;
    }
    public static final class drawable {
        public static final int back_blue_metro_48=0x7f020000;
        public static final int background_fill=0x7f020001;
        public static final int btn_default_focused=0x7f020002;
        public static final int btn_default_normal=0x7f020003;
        public static final int btn_default_pressed=0x7f020004;
        public static final int btn_dropdown_normal=0x7f020005;
        public static final int btn_nav_back=0x7f020006;
        public static final int button_blue_pause_32=0x7f020007;
        public static final int button_blue_pause_48=0x7f020008;
        public static final int button_blue_play_32=0x7f020009;
        public static final int button_blue_play_48=0x7f02000a;
        public static final int button_blue_stop_32=0x7f02000b;
        public static final int button_blue_stop_48=0x7f02000c;
        public static final int button_selector=0x7f02000d;
        public static final int comment_add_32=0x7f02000e;
        public static final int comment_icon_32=0x7f02000f;
        public static final int dealsea_icon_224=0x7f020010;
        public static final int email24=0x7f020011;
        public static final int email_go_32=0x7f020012;
        public static final int email_send_32=0x7f020013;
        public static final int first_first=0x7f020014;
        public static final int first_to=0x7f020015;
        public static final int groupback=0x7f020016;
        public static final int ic_launcher=0x7f020017;
        public static final int ic_menu_account=0x7f020018;
        public static final int ic_menu_back=0x7f020019;
        public static final int ic_menu_close_clear_cancel=0x7f02001a;
        public static final int ic_menu_forward=0x7f02001b;
        public static final int ic_menu_info_details=0x7f02001c;
        public static final int ic_menu_logout=0x7f02001d;
        public static final int ic_menu_refresh=0x7f02001e;
        public static final int ic_menu_setting=0x7f02001f;
        public static final int ic_menu_turn_left=0x7f020020;
        public static final int ic_menu_turn_right=0x7f020021;
        public static final int icon=0x7f020022;
        public static final int last_last=0x7f020023;
        public static final int last_to=0x7f020024;
        public static final int loading=0x7f020025;
        public static final int mail_blue_metro_48=0x7f020026;
        public static final int new_poster=0x7f020027;
        public static final int next_next=0x7f020028;
        public static final int next_to=0x7f020029;
        public static final int pre_pre=0x7f02002a;
        public static final int pre_to=0x7f02002b;
        public static final int preferences=0x7f02002c;
        public static final int readdot=0x7f02002d;
        public static final int recthss=0x7f02002e;
        public static final int refresh=0x7f02002f;
        public static final int refresh36=0x7f020030;
        public static final int reload_blue_48=0x7f020031;
        public static final int search=0x7f020032;
        public static final int segmented_control_background=0x7f020033;
        public static final int setting24=0x7f020034;
        public static final int setting36=0x7f020035;
        public static final int star_full_32=0x7f020036;
        public static final int star_none_32=0x7f020037;
        public static final int tab_control_background=0x7f020038;
        public static final int title_bar_background=0x7f020039;
        public static final int top_background=0x7f02003a;
        public static final int unreaddot=0x7f02003b;
    }
    public static final class id {
        public static final int adView=0x7f090021;
        public static final int button_add_comment=0x7f090008;
        public static final int button_refresh=0x7f09000f;
        public static final int button_share=0x7f090009;
        public static final int comment_txt=0x7f09001c;
        public static final int comments_list_text=0x7f090006;
        public static final int deal_detail_title=0x7f090004;
        public static final int horizontalScrollView1=0x7f090014;
        public static final int imageView_pic=0x7f09000d;
        public static final int item_description=0x7f09000c;
        public static final int linearLayout1=0x7f090000;
        public static final int linearLayout3=0x7f090002;
        public static final int linearLayout4=0x7f09000a;
        public static final int linearLayout_play2=0x7f090007;
        public static final int listView_deals=0x7f090013;
        public static final int nav_back_button=0x7f090003;
        public static final int post_reply_btn_cancel=0x7f090020;
        public static final int post_reply_btn_submit=0x7f09001f;
        public static final int post_reply_verify_code_img=0x7f09001d;
        public static final int radioButton_all=0x7f090016;
        public static final int radioButton_beauty=0x7f09001a;
        public static final int radioButton_cameras=0x7f090018;
        public static final int radioButton_computer=0x7f090017;
        public static final int radioButton_coupon=0x7f090012;
        public static final int radioButton_deals=0x7f090011;
        public static final int radioButton_fashion=0x7f09001b;
        public static final int radioButton_tvs=0x7f090019;
        public static final int radioGroup_category_content_type=0x7f090015;
        public static final int radioGroup_deals=0x7f090010;
        public static final int textView12=0x7f090001;
        public static final int title_text=0x7f09000e;
        public static final int verify_code_txt=0x7f09001e;
        public static final int webView_deal=0x7f090005;
        public static final int webView_deal_item=0x7f09000b;
    }
    public static final class layout {
        public static final int add_comments_dialog=0x7f030000;
        public static final int deal_details=0x7f030001;
        public static final int deallist_item=0x7f030002;
        public static final int main=0x7f030003;
    }
    public static final class string {
        public static final int app_about_version=0x7f070001;
        public static final int app_market_url=0x7f070006;
        public static final int app_name=0x7f070000;
        public static final int pref_backgroundplay_summary=0x7f070005;
        public static final int pref_clicktoplay_summary=0x7f070004;
        public static final int pref_discription_summary=0x7f070002;
        public static final int pref_refresh_summary=0x7f070003;
    }
    public static final class style {
        public static final int ImageOnButton=0x7f080000;
        public static final int SegmentedControl=0x7f080003;
        public static final int TabControl=0x7f080005;
        public static final int TabWidget=0x7f080004;
        public static final int TransparentButton=0x7f080001;
        public static final int TransparentButton2=0x7f080002;
    }
    public static final class styleable {
        public static final int[] SegmentedControlButton = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
        };
        public static final int SegmentedControlButton_lineColor = 2;
        public static final int SegmentedControlButton_lineHeightSelected = 4;
        public static final int SegmentedControlButton_lineHeightUnselected = 3;
        public static final int SegmentedControlButton_segmentedControlButtonStyle = 0;
        public static final int SegmentedControlButton_textAllCaps = 1;
        public static final int[] TabControlButton = {
            0x7f010005
        };
        public static final int TabControlButton_tabControlButtonStyle = 0;
    }
    public static final class xml {
        public static final int prefs=0x7f040000;
    }
}
