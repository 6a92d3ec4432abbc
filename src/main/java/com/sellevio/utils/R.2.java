package com.sellevio.utils;

public final class R {

    public static final class anim {
        public static final int sellevio_dialog_enter = 0x7f05000d;
        public static final int sellevio_dialog_exit = 0x7f05000e;
    }

    public static final class color {
        public static final int sellevio_color_gray = 0x7f0b0033;
        public static final int sellevio_color_green = 0x7f0b0034;
        public static final int sellevio_color_green_2 = 0x7f0b0035;
        public static final int sellevio_color_primary = 0x7f0b0036;
        public static final int sellevio_color_secondary = 0x7f0b0037;
        public static final int sellevio_color_tertiary = 0x7f0b0038;
        public static final int sellevio_color_white = 0x7f0b0039;
        public static final int sellevio_rule_detail_button_bg = 0x7f0b003a;
        public static final int sellevio_rule_detail_title_bg = 0x7f0b003b;
        public static final int sellevio_task_adlabel = 0x7f0b003c;
        public static final int sellevio_task_black = 0x7f0b003d;
        public static final int sellevio_task_colorAccent = 0x7f0b003e;
        public static final int sellevio_task_colorPrimary = 0x7f0b003f;
        public static final int sellevio_task_colorPrimaryDark = 0x7f0b0040;
        public static final int sellevio_task_dialog_button = 0x7f0b0041;
        public static final int sellevio_task_dialog_rule = 0x7f0b0042;
        public static final int sellevio_task_dialog_title = 0x7f0b0043;
        public static final int sellevio_task_font_blue = 0x7f0b0044;
        public static final int sellevio_task_font_cancel = 0x7f0b0045;
        public static final int sellevio_task_font_dialog_content = 0x7f0b0046;
        public static final int sellevio_task_gray_999999 = 0x7f0b0047;
        public static final int sellevio_task_gray_f4f4f4 = 0x7f0b0048;
        public static final int sellevio_task_read = 0x7f0b0049;
        public static final int sellevio_task_red_bg = 0x7f0b004a;
        public static final int sellevio_task_split_line_dialog = 0x7f0b004b;
        public static final int sellevio_task_top_black_bg = 0x7f0b004c;
        public static final int sellevio_task_transparent = 0x7f0b004d;
        public static final int sellevio_task_white = 0x7f0b004e;
        public static final int sellevio_task_yellow_bg = 0x7f0b004f;
        public static final int sellevio_task_yellow_two = 0x7f0b0050;
    }

    public static final class drawable {
        public static final int sellevio_adlabel_bg = 0x7f020096;
        public static final int sellevio_agree_bg = 0x7f020097;
        public static final int sellevio_banner_background = 0x7f020098;
        public static final int sellevio_banner_close = 0x7f020099;
        public static final int sellevio_button_close_1 = 0x7f02009a;
        public static final int sellevio_button_close_2 = 0x7f02009b;
        public static final int sellevio_button_close_3 = 0x7f02009c;
        public static final int sellevio_button_gray = 0x7f02009d;
        public static final int sellevio_button_gray_bg = 0x7f02009e;
        public static final int sellevio_button_gray_ing = 0x7f02009f;
        public static final int sellevio_button_green = 0x7f0200a0;
        public static final int sellevio_button_green_bg = 0x7f0200a1;
        public static final int sellevio_button_green_ing = 0x7f0200a2;
        public static final int sellevio_button_green_install = 0x7f0200a3;
        public static final int sellevio_button_green_install_bg = 0x7f0200a4;
        public static final int sellevio_button_green_install_ing = 0x7f0200a5;
        public static final int sellevio_button_replay = 0x7f0200a6;
        public static final int sellevio_button_shap = 0x7f0200a7;
        public static final int sellevio_button_shap_gray = 0x7f0200a8;
        public static final int sellevio_button_yellow = 0x7f0200a9;
        public static final int sellevio_button_yellow_bg = 0x7f0200aa;
        public static final int sellevio_button_yellow_ing = 0x7f0200ab;
        public static final int sellevio_checkbox_style = 0x7f0200ac;
        public static final int sellevio_disagree_bg = 0x7f0200ad;
        public static final int sellevio_exit_ad_bg = 0x7f0200ae;
        public static final int sellevio_exit_no_ad_bg = 0x7f0200af;
        public static final int sellevio_fb_icon_bg = 0x7f0200b0;
        public static final int sellevio_fbnative_bg = 0x7f0200b1;
        public static final int sellevio_frame_1 = 0x7f0200b2;
        public static final int sellevio_icon_bg = 0x7f0200b3;
        public static final int sellevio_interstitial_no_image_bg = 0x7f0200b4;
        public static final int sellevio_interstitial_title_bg = 0x7f0200b5;
        public static final int sellevio_native_border = 0x7f0200b6;
        public static final int sellevio_native_button_bg_1 = 0x7f0200b7;
        public static final int sellevio_native_button_bg_2 = 0x7f0200b8;
        public static final int sellevio_placeholder = 0x7f0200b9;
        public static final int sellevio_privacy_bg = 0x7f0200ba;
        public static final int sellevio_privacy_bg_l = 0x7f0200bb;
        public static final int sellevio_privacy_checkbox = 0x7f0200bc;
        public static final int sellevio_privacy_checkbox_press = 0x7f0200bd;
        public static final int sellevio_privacy_top_bg_l = 0x7f0200be;
        public static final int sellevio_roundcorner_red_bg = 0x7f0200bf;
        public static final int sellevio_roundcorner_yellow_bg = 0x7f0200c0;
        public static final int sellevio_star = 0x7f0200c1;
        public static final int sellevio_task_adlabel_bg = 0x7f0200c2;
        public static final int sellevio_task_two_adlabel_bg = 0x7f0200c3;
        public static final int sellevio_triangle_1 = 0x7f0200c4;
        public static final int sellevio_triangle_2 = 0x7f0200c5;
        public static final int sellevio_triangle_3 = 0x7f0200c6;
    }

    public static final class id {
        public static final int sellevio_actionLayout = 0x7f0c00cf;
        public static final int sellevio_adAction = 0x7f0c00be;
        public static final int sellevio_adChoicesLayout = 0x7f0c00c0;
        public static final int sellevio_adDesc = 0x7f0c00bd;
        public static final int sellevio_adDescTextView = 0x7f0c00b9;
        public static final int sellevio_adIcon = 0x7f0c00bb;
        public static final int sellevio_adIconImageView = 0x7f0c00b7;
        public static final int sellevio_adImageView = 0x7f0c00c4;
        public static final int sellevio_adImageViewL = 0x7f0c00d9;
        public static final int sellevio_adImageViewP = 0x7f0c00da;
        public static final int sellevio_adLabel = 0x7f0c00bf;
        public static final int sellevio_adLayout = 0x7f0c00b6;
        public static final int sellevio_adMedia = 0x7f0c00e0;
        public static final int sellevio_adTag = 0x7f0c00c1;
        public static final int sellevio_adTagLayout = 0x7f0c00d6;
        public static final int sellevio_adTitle = 0x7f0c00bc;
        public static final int sellevio_adTitleTextView = 0x7f0c00b8;
        public static final int sellevio_agree = 0x7f0c00e8;
        public static final int sellevio_bottomLayout = 0x7f0c00c6;
        public static final int sellevio_buttonLayout = 0x7f0c00ce;
        public static final int sellevio_clickView = 0x7f0c00f5;
        public static final int sellevio_closeBtn = 0x7f0c00d2;
        public static final int sellevio_contentLayout = 0x7f0c00d5;
        public static final int sellevio_disagree = 0x7f0c00e7;
        public static final int sellevio_exitContentTextView = 0x7f0c00c2;
        public static final int sellevio_exitLayout = 0x7f0c00c5;
        public static final int sellevio_inneractive_ad_layout = 0x7f0c00e3;
        public static final int sellevio_installBtn = 0x7f0c00ba;
        public static final int sellevio_ivClose = 0x7f0c00e9;
        public static final int sellevio_leftCloseBtn = 0x7f0c00db;
        public static final int sellevio_mediaLayout = 0x7f0c00e1;
        public static final int sellevio_mediaLayout_view = 0x7f0c00d4;
        public static final int sellevio_moreBtn = 0x7f0c00c8;
        public static final int sellevio_nativeAdCallToAction = 0x7f0c00d1;
        public static final int sellevio_nativeAdClose = 0x7f0c00d0;
        public static final int sellevio_nativeAdDesc = 0x7f0c00cd;
        public static final int sellevio_nativeAdIcon = 0x7f0c00cb;
        public static final int sellevio_nativeAdMedia = 0x7f0c00ca;
        public static final int sellevio_nativeAdMediaBig = 0x7f0c00de;
        public static final int sellevio_nativeAdTitle = 0x7f0c00cc;
        public static final int sellevio_nativeLayout = 0x7f0c00c3;
        public static final int sellevio_noBtn = 0x7f0c00c9;
        public static final int sellevio_progressbar = 0x7f0c00e6;
        public static final int sellevio_rightCloseBtn = 0x7f0c00dc;
        public static final int sellevio_rootLayout = 0x7f0c00d3;
        public static final int sellevio_rootView = 0x7f0c00e4;
        public static final int sellevio_task_actionbar_back = 0x7f0c00f1;
        public static final int sellevio_task_actionbar_more = 0x7f0c00f3;
        public static final int sellevio_task_actionbar_title = 0x7f0c00f2;
        public static final int sellevio_task_copy = 0x7f0c00ee;
        public static final int sellevio_task_default_browser = 0x7f0c00f0;
        public static final int sellevio_task_default_clean = 0x7f0c00ef;
        public static final int sellevio_task_refresh = 0x7f0c00ed;
        public static final int sellevio_titleLayout = 0x7f0c00d7;
        public static final int sellevio_top_title = 0x7f0c00d8;
        public static final int sellevio_tvButton = 0x7f0c00ec;
        public static final int sellevio_tv_congratulations = 0x7f0c00ea;
        public static final int sellevio_tv_rewards_msg = 0x7f0c00eb;
        public static final int sellevio_unifiedNativeAdView = 0x7f0c00dd;
        public static final int sellevio_view = 0x7f0c00e2;
        public static final int sellevio_webView = 0x7f0c00e5;
        public static final int sellevio_yesBtn = 0x7f0c00c7;
        public static final int sellevio_youtubePlayerView = 0x7f0c00f4;
    }

    public static final class layout {
        public static final int sellevio_banner = 0x7f04002c;
        public static final int sellevio_banner_1 = 0x7f04002d;
        public static final int sellevio_banner_2 = 0x7f04002e;
        public static final int sellevio_banner_admob = 0x7f04002f;
        public static final int sellevio_banner_fb = 0x7f040030;
        public static final int sellevio_banner_fb2 = 0x7f040031;
        public static final int sellevio_exit_1 = 0x7f040032;
        public static final int sellevio_exit_l_p_1 = 0x7f040033;
        public static final int sellevio_exit_noad_1 = 0x7f040034;
        public static final int sellevio_interstitial_l = 0x7f040035;
        public static final int sellevio_interstitial_l_admob = 0x7f040036;
        public static final int sellevio_interstitial_l_fb = 0x7f040037;
        public static final int sellevio_interstitial_l_fb_ni = 0x7f040038;
        public static final int sellevio_interstitial_l_i_1 = 0x7f040039;
        public static final int sellevio_interstitial_l_i_2 = 0x7f04003a;
        public static final int sellevio_interstitial_l_i_3 = 0x7f04003b;
        public static final int sellevio_interstitial_no_image = 0x7f04003c;
        public static final int sellevio_interstitial_p = 0x7f04003d;
        public static final int sellevio_interstitial_p_admob_2 = 0x7f04003e;
        public static final int sellevio_interstitial_p_admob_4 = 0x7f04003f;
        public static final int sellevio_interstitial_p_fb_1 = 0x7f040040;
        public static final int sellevio_interstitial_p_fb_2 = 0x7f040041;
        public static final int sellevio_interstitial_p_fb_3 = 0x7f040042;
        public static final int sellevio_interstitial_p_fb_4 = 0x7f040043;
        public static final int sellevio_interstitial_p_fb_ni_1 = 0x7f040044;
        public static final int sellevio_interstitial_p_fb_ni_2 = 0x7f040045;
        public static final int sellevio_interstitial_p_i_1 = 0x7f040046;
        public static final int sellevio_interstitial_p_i_2 = 0x7f040047;
        public static final int sellevio_interstitial_p_i_3 = 0x7f040048;
        public static final int sellevio_interstitial_p_i_4 = 0x7f040049;
        public static final int sellevio_interstitial_small = 0x7f04004a;
        public static final int sellevio_native = 0x7f04004b;
        public static final int sellevio_native_1 = 0x7f04004c;
        public static final int sellevio_native_2 = 0x7f04004d;
        public static final int sellevio_native_admob = 0x7f04004e;
        public static final int sellevio_native_ia = 0x7f04004f;
        public static final int sellevio_native_mediaview = 0x7f040050;
        public static final int sellevio_protocol_dialog = 0x7f040051;
        public static final int sellevio_rewardsmsg_dialog = 0x7f040052;
        public static final int sellevio_task_actionbar_more_view = 0x7f040053;
        public static final int sellevio_task_actionbar_view = 0x7f040054;
        public static final int sellevio_video = 0x7f040055;
        public static final int sellevio_web = 0x7f040056;
    }

    public static final class mipmap {
        public static final int sellevio_task_black_back = 0x7f030002;
        public static final int sellevio_task_black_close = 0x7f030003;
        public static final int sellevio_task_black_more = 0x7f030004;
        public static final int sellevio_task_blackclose = 0x7f030005;
        public static final int sellevio_task_close = 0x7f030006;
        public static final int sellevio_task_rewards_bg = 0x7f030007;
        public static final int sellevio_task_rewards_close = 0x7f030008;
        public static final int sellevio_task_white_back = 0x7f030009;
        public static final int sellevio_task_white_close = 0x7f03000a;
        public static final int sellevio_task_white_more = 0x7f03000b;
    }

    public static final class string {
        public static final int sellevio_adLabel = 0x7f080063;
        public static final int sellevio_adTag = 0x7f080043;
        public static final int sellevio_agree = 0x7f080064;
        public static final int sellevio_cancel = 0x7f08002c;
        public static final int sellevio_close = 0x7f08002d;
        public static final int sellevio_disagree = 0x7f080065;
        public static final int sellevio_do_you_like = 0x7f08002e;
        public static final int sellevio_download = 0x7f08002f;
        public static final int sellevio_exit = 0x7f080030;
        public static final int sellevio_exit_app = 0x7f080031;
        public static final int sellevio_exit_tip_text = 0x7f080032;
        public static final int sellevio_follow = 0x7f080033;
        public static final int sellevio_install = 0x7f080034;
        public static final int sellevio_more = 0x7f080035;
        public static final int sellevio_more_app = 0x7f080036;
        public static final int sellevio_more_classic_apps = 0x7f080037;
        public static final int sellevio_no = 0x7f080038;
        public static final int sellevio_offer_complete_action = 0x7f080039;
        public static final int sellevio_offer_next = 0x7f08003a;
        public static final int sellevio_offer_start = 0x7f08003b;
        public static final int sellevio_offer_tip = 0x7f08003c;
        public static final int sellevio_offer_tip_earn = 0x7f08003d;
        public static final int sellevio_offer_tip_free = 0x7f08003e;
        public static final int sellevio_offer_tip_title = 0x7f08003f;
        public static final int sellevio_play_now = 0x7f080040;
        public static final int sellevio_privacy_tips = 0x7f080066;
        public static final int sellevio_privacy_title = 0x7f080067;
        public static final int sellevio_start_now = 0x7f080041;
        public static final int sellevio_task_adLabel = 0x7f080068;
        public static final int sellevio_yes = 0x7f080042;
    }

    public static final class style {
        public static final int sellevio_activity = 0x7f09016a;
        public static final int sellevio_activity_anim = 0x7f09016b;
        public static final int sellevio_checkbox_style = 0x7f09016c;
        public static final int sellevio_dialog = 0x7f09016d;
        public static final int sellevio_dialog_anim = 0x7f09016e;
        public static final int sellevio_task_actionbar_style = 0x7f09016f;
        public static final int sellevio_task_actionbar_theme = 0x7f090170;
        public static final int sellevio_task_full_dialog = 0x7f090171;
        public static final int sellevio_task_wrap_dialog = 0x7f090172;
    }

    public static final class styleable {
        public static final int[] sellevio_RoundLayout = {0x7f01011c, 0x7f01011d, 0x7f01011e, 0x7f01011f};
        public static final int sellevio_RoundLayout_roundBottomLeftRadius = 0x00000003;
        public static final int sellevio_RoundLayout_roundBottomRightRadius = 0x00000002;
        public static final int sellevio_RoundLayout_roundTopLeftRadius = 0x00000001;
        public static final int sellevio_RoundLayout_roundTopRightRadius = 0x00000000;
    }
}
