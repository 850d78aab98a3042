package com.telvitec.appmindvr360;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        /** For color picker
         */
        public static final int color_int_values=0x7f050000;
        public static final int color_names=0x7f050001;
        /** For list popup
         */
        public static final int string_array_aspect_ratio=0x7f050002;
    }
    public static final class attr {
        /** For custom layout
         */
        public static final int layout_position=0x7f010000;
    }
    public static final class color {
        public static final int actionbar_bg=0x7f060000;
        public static final int background_window_popup=0x7f060001;
        public static final int bg=0x7f060002;
        public static final int black=0x7f060003;
        public static final int black_overlay=0x7f060004;
        public static final int blue=0x7f060005;
        public static final int default_text_color=0x7f060006;
        public static final int list_row_bg=0x7f060007;
        public static final int list_row_bg_alt=0x7f060008;
        public static final int red=0x7f060009;
        public static final int subtitle_color_black=0x7f06000a;
        public static final int subtitle_color_blue=0x7f06000b;
        public static final int subtitle_color_green=0x7f06000c;
        public static final int subtitle_color_red=0x7f06000d;
        public static final int subtitle_color_white=0x7f06000e;
        public static final int subtitle_color_yellow=0x7f06000f;
    }
    public static final class dimen {
        /** Default screen margins, per the Android Design guidelines.
         */
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int default_double_popup_height=0x7f070002;
        public static final int default_double_popup_width=0x7f070003;
        public static final int default_option_setting_margin_top=0x7f070004;
        public static final int default_picker_height=0x7f070005;
        public static final int default_subtitle_margin_bottom=0x7f070006;
        public static final int default_subtitle_margin_left=0x7f070007;
        public static final int default_subtitle_margin_right=0x7f070008;
        public static final int default_subtitle_size=0x7f070009;
        public static final int height_list_ar=0x7f07000a;
        /** For list popup
         */
        public static final int height_list_ascpect=0x7f07000b;
        public static final int height_video_gallery_item=0x7f07000c;
        public static final int heiht_stream_popup=0x7f07000d;
        public static final int item_stream_url_padding=0x7f07000e;
        public static final int padding_video_gallery_item=0x7f07000f;
        /** Size of 3D icon
         */
        public static final int size_of_3d_icon=0x7f070010;
        public static final int width_item_ar=0x7f070011;
        public static final int width_item_aspect=0x7f070012;
    }
    public static final class drawable {
        public static final int category_bg=0x7f020000;
        public static final int drawable_backgrount_outside_popup=0x7f020001;
        public static final int drawable_play=0x7f020002;
        public static final int drawable_progress=0x7f020003;
        public static final int go4d_blank_thumbnail=0x7f020004;
        public static final int go4d_blank_thumbnail_button=0x7f020005;
        public static final int go4d_blank_thumbnail_button_press=0x7f020006;
        public static final int go4d_intro_landscape=0x7f020007;
        public static final int go4d_list_topbg=0x7f020008;
        public static final int go4d_list_topbg_leftedge=0x7f020009;
        public static final int go4d_list_topbg_rightedge=0x7f02000a;
        public static final int go4d_list_underline=0x7f02000b;
        public static final int go4d_logo_2=0x7f02000c;
        public static final int go4d_logo_press_2=0x7f02000d;
        public static final int go4d_titlebar_bg=0x7f02000e;
        public static final int ic_3d=0x7f02000f;
        public static final int ic_action_bar=0x7f020010;
        public static final int ic_launcher=0x7f020011;
        public static final int icon_folder=0x7f020012;
        public static final int icon_video=0x7f020013;
        public static final int list_active=0x7f020019;
        /** List URLS item colors
         */
        public static final int list_color_0=0x7f020014;
        public static final int list_color_1=0x7f020015;
        public static final int list_normal=0x7f02001a;
        public static final int list_pressed=0x7f02001b;
        public static final int player=0x7f020016;
        public static final int thumbnail_button_selector=0x7f020017;
        public static final int title_logo_button_selector=0x7f020018;
    }
    public static final class id {
        /** Custom actionbar
         */
        public static final int abCustomLeftScreen=0x7f0c0003;
        public static final int abCustomRightScreen=0x7f0c0004;
        public static final int action_change=0x7f0c005e;
        public static final int action_settings=0x7f0c005f;
        public static final int bChangePlayer=0x7f0c002e;
        public static final int btnARActionBar=0x7f0c0029;
        public static final int btnCamera=0x7f0c000b;
        public static final int btnCancelStreamPopup=0x7f0c0056;
        public static final int btnOkStreamPopup=0x7f0c0057;
        public static final int btnSettingsActionBar=0x7f0c0028;
        public static final int btnSwitchActionBar=0x7f0c0027;
        public static final int btnVideo=0x7f0c000d;
        /** Custom tool bar
         */
        public static final int btn_logo=0x7f0c0017;
        public static final int btn_thumbnail=0x7f0c005b;
        public static final int buttons360=0x7f0c002b;
        public static final int cbIsSelected=0x7f0c004b;
        public static final int chkBoxEnableSubtitles=0x7f0c004d;
        public static final int container=0x7f0c0022;
        public static final int containerLeft=0x7f0c0006;
        public static final int containerOverlayLeft=0x7f0c0008;
        public static final int containerOverlayRight=0x7f0c0009;
        public static final int containerRight=0x7f0c0007;
        public static final int etHorizontalRatio=0x7f0c003a;
        public static final int etStreamUrl=0x7f0c0054;
        public static final int etVerticalRatio=0x7f0c003b;
        public static final int flCamera=0x7f0c000a;
        public static final int flVideo=0x7f0c000c;
        public static final int fl_thumbnail=0x7f0c0059;
        public static final int grid_file_manager_left=0x7f0c0011;
        public static final int grid_file_manager_right=0x7f0c0012;
        public static final int gvLeftVideoGrid=0x7f0c0013;
        public static final int gvRightVideoGrid=0x7f0c0014;
        /** Control bar
         */
        public static final int ibOpen=0x7f0c0033;
        public static final int ibOpenStream=0x7f0c0032;
        public static final int ibPlay=0x7f0c0037;
        public static final int ibRunBackward=0x7f0c0036;
        public static final int ibRunForward=0x7f0c0038;
        public static final int ibSelectNext=0x7f0c0039;
        public static final int ibSelectPrevious=0x7f0c0035;
        public static final int ibSwitchStereoMode=0x7f0c0031;
        public static final int ibTurn=0x7f0c002f;
        public static final int img_thumbnail=0x7f0c005a;
        public static final int ivFileIcon=0x7f0c0048;
        public static final int ivIconDelete=0x7f0c003c;
        public static final int ivThumbnail=0x7f0c004c;
        public static final int iv_listTop=0x7f0c001a;
        public static final int iv_listTopLeft=0x7f0c001d;
        public static final int iv_listTopLine=0x7f0c0020;
        public static final int iv_listTopRight=0x7f0c001f;
        public static final int layoutHeaders=0x7f0c000e;
        public static final int layout_listrow=0x7f0c005c;
        public static final int left=0x7f0c0000;
        public static final int leftAnchor=0x7f0c0024;
        public static final int leftRewindSpeed=0x7f0c0043;
        public static final int leftSubtitles=0x7f0c0042;
        public static final int listView_video=0x7f0c0021;
        public static final int llButtons=0x7f0c0055;
        public static final int ll_body=0x7f0c0019;
        public static final int ll_listView=0x7f0c001e;
        public static final int lnSbsProgress=0x7f0c0047;
        public static final int lvAspectRatio=0x7f0c0053;
        public static final int lvStreamUrls=0x7f0c003d;
        public static final int middle=0x7f0c0001;
        public static final int openSubtitles=0x7f0c0034;
        public static final int pickerSubtitleColor=0x7f0c0050;
        public static final int pickerSubtitlePosition=0x7f0c004e;
        public static final int pickerSubtitleSize=0x7f0c004f;
        public static final int right=0x7f0c0002;
        public static final int rightAnchor=0x7f0c0026;
        public static final int rightRewindSpeed=0x7f0c0046;
        public static final int rightSubtitles=0x7f0c0045;
        public static final int rlBottomPanel=0x7f0c0030;
        public static final int rlLeftFrame=0x7f0c0023;
        public static final int rlRightFrame=0x7f0c0025;
        public static final int rlRoot=0x7f0c0005;
        public static final int rl_header=0x7f0c0016;
        public static final int rl_listView=0x7f0c001c;
        public static final int row_videolist=0x7f0c0058;
        public static final int sbBrightness=0x7f0c003f;
        public static final int sbProgress=0x7f0c002a;
        public static final int sbVolume=0x7f0c0040;
        /** Video View
         */
        public static final int surface=0x7f0c003e;
        public static final int tbCustomLeftScreen=0x7f0c0041;
        public static final int tbCustomRightScreen=0x7f0c0044;
        public static final int tbMode360=0x7f0c002c;
        public static final int tbTopBottomVideoType=0x7f0c002d;
        public static final int text_title=0x7f0c005d;
        public static final int tvFileName=0x7f0c0049;
        public static final int tvStreamUrl=0x7f0c004a;
        public static final int tvTitle=0x7f0c0051;
        /** Custom title
         */
        public static final int tv_actionbar_title=0x7f0c0018;
        /** List Overlay
         */
        public static final int tv_listTop=0x7f0c001b;
        public static final int tv_version=0x7f0c0015;
        public static final int txtLeftHeader=0x7f0c000f;
        public static final int txtRightHeader=0x7f0c0010;
        public static final int vSeparator=0x7f0c0052;
    }
    public static final class integer {
        public static final int column_num=0x7f080000;
    }
    public static final class layout {
        public static final int action_bar_layout=0x7f040000;
        public static final int activity_base_fragment=0x7f040001;
        public static final int activity_choose_view=0x7f040002;
        /** Layout for video grid
         */
        public static final int activity_file_manager_grid=0x7f040003;
        public static final int activity_gallery=0x7f040004;
        public static final int activity_main=0x7f040005;
        public static final int activity_video_list=0x7f040006;
        public static final int activity_video_opengl=0x7f040007;
        public static final int custom_action_bar=0x7f040008;
        public static final int custom_tool_bar=0x7f040009;
        public static final int dialog_enter_aspect_ratio=0x7f04000a;
        public static final int fragment_stream_list=0x7f04000b;
        public static final int fragment_video=0x7f04000c;
        public static final int item_grid_file=0x7f04000d;
        public static final int item_stream_url_adapter=0x7f04000e;
        public static final int item_video=0x7f04000f;
        public static final int popup_ar_view=0x7f040010;
        public static final int popup_aspect_list=0x7f040011;
        public static final int popup_list=0x7f040012;
        public static final int popup_open_stream=0x7f040013;
        public static final int simple_list_item=0x7f040014;
        public static final int videolist_row=0x7f040015;
    }
    public static final class menu {
        public static final int video_menu=0x7f0b0000;
    }
    public static final class mipmap {
        /** Icon
         */
        public static final int ic_launcher=0x7f030000;
    }
    public static final class string {
        public static final int action_AR=0x7f090000;
        public static final int action_settings=0x7f090001;
        public static final int app_name=0x7f090002;
        public static final int ar_subtitle_color_setting=0x7f090003;
        public static final int ar_subtitle_enable_subtitles_setting=0x7f090004;
        public static final int ar_subtitle_position_setting=0x7f090005;
        public static final int ar_subtitle_size_setting=0x7f090006;
        public static final int aspect_ratio=0x7f090007;
        public static final int buffering=0x7f090008;
        public static final int button_text_change_to_media_player=0x7f090009;
        public static final int button_text_change_to_vlc_player=0x7f09000a;
        public static final int button_text_start_recording=0x7f09000b;
        public static final int button_text_stop_recording=0x7f09000c;
        public static final int choose_video=0x7f09000d;
        public static final int file_manager_header_for_subtitle_choice=0x7f09000e;
        public static final int file_manager_header_for_video_choice=0x7f09000f;
        public static final int hello_world=0x7f090010;
        public static final int label_horizontal_ratio=0x7f090011;
        public static final int label_vertical_ratio=0x7f090012;
        public static final int menu_item_custom=0x7f090013;
        public static final int menu_item_default=0x7f090014;
        public static final int please_wait=0x7f090015;
        public static final int stream_url=0x7f090016;
        public static final int text_action_switch=0x7f090017;
        public static final int text_button_3d=0x7f090018;
        public static final int text_button_add=0x7f090019;
        public static final int text_button_cancel=0x7f09001a;
        public static final int text_button_ok=0x7f09001b;
        public static final int text_button_player_change=0x7f09001c;
        public static final int title_activity_multiple_video_play=0x7f09001d;
        public static final int title_activity_test=0x7f09001e;
        public static final int title_dialog_enter_aspect_ratio=0x7f09001f;
        public static final int title_dialog_launch_from_go4d=0x7f090020;
        public static final int title_enter_stream_url=0x7f090021;
        public static final int title_select_aspect_ratio=0x7f090022;
        public static final int toast_error_empty_url=0x7f090023;
        public static final int toast_error_fill_both=0x7f090024;
        public static final int toast_error_invalid_url=0x7f090025;
        public static final int toast_error_should_not_be_0=0x7f090026;
        public static final int toast_error_while_open_stream=0x7f090027;
        public static final int videolist_title=0x7f090028;
    }
    public static final class style {
        /** Application theme.
         */
        public static final int AppTheme=0x7f0a0000;
        public static final int style_for_comment_content=0x7f0a0001;
        public static final int style_for_comment_time=0x7f0a0002;
        public static final int style_for_comment_user_name=0x7f0a0003;
        public static final int style_for_default_button=0x7f0a0004;
        public static final int style_for_default_button_large=0x7f0a0005;
        public static final int style_for_detail_commu_name=0x7f0a0006;
        public static final int style_for_detail_time=0x7f0a0007;
        public static final int style_for_detail_user_name=0x7f0a0008;
        public static final int style_for_feed_commu_name=0x7f0a0009;
        public static final int style_for_feed_content=0x7f0a000a;
        public static final int style_for_feed_info=0x7f0a000b;
        public static final int style_for_feed_time=0x7f0a000c;
        public static final int style_for_feed_user_name=0x7f0a000d;
        public static final int style_for_link_address=0x7f0a000e;
        public static final int style_for_link_content=0x7f0a000f;
        public static final int style_for_list_text_content=0x7f0a0010;
        public static final int style_for_menu_icon=0x7f0a0011;
        public static final int style_for_profile_button_small=0x7f0a0012;
        public static final int style_for_profile_content=0x7f0a0013;
        public static final int style_for_profile_dept=0x7f0a0014;
        public static final int style_for_profile_follow_num=0x7f0a0015;
        public static final int style_for_profile_follow_text=0x7f0a0016;
        public static final int style_for_profile_user_name=0x7f0a0017;
        public static final int style_for_text_admin=0x7f0a0018;
        public static final int style_for_text_content=0x7f0a0019;
        public static final int style_for_text_content_large=0x7f0a001a;
        public static final int style_for_text_default=0x7f0a001b;
        public static final int style_for_text_dept=0x7f0a001c;
        public static final int style_for_text_intro=0x7f0a001d;
        public static final int style_for_text_name=0x7f0a001e;
        public static final int style_for_text_time=0x7f0a001f;
        public static final int style_large_bold_black=0x7f0a0020;
        public static final int style_large_bold_deep_blue=0x7f0a0021;
        public static final int style_large_bold_gray=0x7f0a0022;
        public static final int style_large_bold_light_gray=0x7f0a0023;
        public static final int style_large_bold_turky=0x7f0a0024;
        public static final int style_medium_bold_black=0x7f0a0025;
        public static final int style_medium_bold_deep_blue=0x7f0a0026;
        public static final int style_medium_bold_gray=0x7f0a0027;
        public static final int style_medium_bold_light_gray=0x7f0a0028;
        public static final int style_medium_bold_turky=0x7f0a0029;
        public static final int style_medium_bold_very_light_gray=0x7f0a002a;
        public static final int style_medium_italic_light_gray=0x7f0a002b;
        public static final int style_medium_plain_black=0x7f0a002c;
        public static final int style_medium_plain_light_gray=0x7f0a002d;
        public static final int style_medium_plain_white=0x7f0a002e;
        public static final int style_small_bold_black=0x7f0a002f;
        public static final int style_small_bold_gray=0x7f0a0030;
        public static final int style_small_bold_light_gray=0x7f0a0031;
        public static final int style_small_bold_white=0x7f0a0032;
        public static final int style_xlarge_black=0x7f0a0033;
        public static final int style_xlarge_bold_black=0x7f0a0034;
        public static final int style_xlarge_bold_deep_blue=0x7f0a0035;
        public static final int style_xxlarge_bold_white_shadow=0x7f0a0036;
        public static final int thumbnail_text=0x7f0a0037;
        public static final int title_logo_button_style=0x7f0a0038;
        public static final int title_text_style=0x7f0a0039;
    }
    public static final class styleable {
        /** Attributes that can be used with a CustomLayoutLP.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CustomLayoutLP_android_layout_gravity com.telvitec.appmindvr360:android_layout_gravity}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomLayoutLP_layout_position com.telvitec.appmindvr360:layout_position}</code></td><td></td></tr>
           </table>
           @see #CustomLayoutLP_android_layout_gravity
           @see #CustomLayoutLP_layout_position
         */
        public static final int[] CustomLayoutLP = {
            0x010100b3, 0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#layout_gravity}
          attribute's value can be found in the {@link #CustomLayoutLP} array.
          @attr name android:layout_gravity
        */
        public static final int CustomLayoutLP_android_layout_gravity = 0;
        /**
          @attr name com.telvitec.appmindvr360:layout_position
        */
        public static final int CustomLayoutLP_layout_position = 1;
        /** Attributes that can be used with a CustomVerticalSeekBar.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CustomVerticalSeekBar_android_color com.telvitec.appmindvr360:android_color}</code></td><td></td></tr>
           </table>
           @see #CustomVerticalSeekBar_android_color
         */
        public static final int[] CustomVerticalSeekBar = {
            0x010101a5
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#color}
          attribute's value can be found in the {@link #CustomVerticalSeekBar} array.
          @attr name android:color
        */
        public static final int CustomVerticalSeekBar_android_color = 0;
    }
}
