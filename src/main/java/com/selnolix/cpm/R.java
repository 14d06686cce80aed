package com.selnolix.cpm;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int array_fin=0x7f070000;
        public static final int array_stages=0x7f070001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int Artichoke=0x7f040009;
        public static final int Blue=0x7f040008;
        public static final int actions_bg=0x7f040003;
        public static final int actions_divider=0x7f040004;
        public static final int black=0x7f040006;
        public static final int bottom_bar_bg=0x7f040002;
        public static final int bottom_bar_text=0x7f040001;
        public static final int brown_gray=0x7f04000f;
        public static final int divider=0x7f040000;
        public static final int gray=0x7f04000d;
        public static final int greencolor_formoneybackfround=0x7f04000b;
        public static final int light_orange=0x7f040010;
        public static final int orange=0x7f04000c;
        public static final int red=0x7f04000e;
        public static final int red_appname=0x7f040005;
        public static final int skypecolor=0x7f04000a;
        public static final int transulant_black=0x7f040011;
        public static final int white=0x7f040007;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int btn_bgrnd=0x7f020000;
        public static final int button=0x7f020001;
        public static final int button_background=0x7f020002;
        public static final int button_disabled=0x7f020003;
        public static final int button_enabled=0x7f020004;
        public static final int button_focused=0x7f020005;
        public static final int button_pressed=0x7f020006;
        public static final int button_state=0x7f020007;
        public static final int contact=0x7f020008;
        public static final int demopic=0x7f020009;
        public static final int demopic_small=0x7f02000a;
        public static final int fail=0x7f02000b;
        public static final int header_login=0x7f02000c;
        public static final int home=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int myprofile=0x7f02000f;
        public static final int primary_round=0x7f020010;
        public static final int screen_background=0x7f020011;
        public static final int success=0x7f020012;
        public static final int text_design=0x7f020013;
        public static final int title=0x7f020014;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0032;
        public static final int btnClose=0x7f0a0006;
        public static final int btn_search=0x7f0a0020;
        public static final int btn_update=0x7f0a0019;
        public static final int btnoffline=0x7f0a002e;
        public static final int btnpic=0x7f0a002a;
        public static final int btnupload=0x7f0a0031;
        public static final int ch_status=0x7f0a0028;
        public static final int ed_pname=0x7f0a0025;
        public static final int ed_search=0x7f0a001f;
        public static final int grid_view=0x7f0a0001;
        public static final int hello=0x7f0a002f;
        public static final int layout_header=0x7f0a0002;
        public static final int tv_date=0x7f0a0003;
        public static final int tv_projectdata=0x7f0a0004;
        public static final int layout_title=0x7f0a0007;
        public static final int imgDisplay=0x7f0a0005;
        public static final int layout_first=0x7f0a0009;
        public static final int img_view=0x7f0a0008;
        public static final int tv_lat=0x7f0a000a;
        public static final int lat_data=0x7f0a000b;
        public static final int tv_long=0x7f0a000c;
        public static final int long_data=0x7f0a000d;
        public static final int layout_second=0x7f0a000e;
        public static final int rest_id=0x7f0a000f;
        public static final int rest_pass=0x7f0a0010;
        public static final int imgbtnlogin=0x7f0a0011;
        public static final int imgbtncancel=0x7f0a0012;
        public static final int menu_logout=0x7f0a0013;
        public static final int tv_header=0x7f0a0014;
        public static final int layout_header_image=0x7f0a0015;
        public static final int tv_help_no=0x7f0a0016;
        public static final int layout_datetime=0x7f0a0017;
        public static final int tv_datetimedata=0x7f0a0018;
        public static final int pager=0x7f0a0000;
        public static final int layout_third=0x7f0a0029;
        public static final int picview=0x7f0a002b;
        public static final int tv_img_desc=0x7f0a002c;
        public static final int layout_fourth=0x7f0a002d;
        public static final int tv_stage=0x7f0a0022;
        public static final int spn_stage=0x7f0a0023;
        public static final int tv_pname=0x7f0a0024;
        public static final int layout_radio=0x7f0a0026;
        public static final int tv_status=0x7f0a0027;
        public static final int tv_location=0x7f0a001c;
        public static final int tv_locationdata=0x7f0a001d;
        public static final int tv_project=0x7f0a001e;
        public static final int spn_project=0x7f0a0021;
        public static final int tv_uname=0x7f0a001a;
        public static final int tv_unamevalue=0x7f0a001b;
        public static final int view=0x7f0a0030;
    }
    public static final class layout {
        public static final int activity_fullscreen_view=0x7f030000;
        public static final int activity_grid_view=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int custom_spin_item=0x7f030003;
        public static final int layout_fullscreen_image=0x7f030004;
        public static final int loginscreen=0x7f030005;
        public static final int menu=0x7f030006;
        public static final int progress=0x7f030007;
    }
    public static final class menu {
        public static final int grid_view=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f060002;
        /** Application name
 	 */
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
    }
    public static final class style {
        public static final int button=0x7f080002;
        public static final int AppTheme=0x7f080001;
        public static final int AppBaseTheme=0x7f080000;
        public static final int ButtonAppTheme=0x7f080003;
    }
}
