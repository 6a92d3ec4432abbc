package com.sellevio.utils;

public final class R {
    public static final class anim {
        public static final int sellevio_dialog_enter = 2131034125;
        public static final int sellevio_dialog_exit = 2131034126;
    }

    public static final class color {
        public static final int sellevio_color_gray = 2131361871;
        public static final int sellevio_color_primary = 2131361872;
        public static final int sellevio_color_secondary = 2131361873;
        public static final int sellevio_color_tertiary = 2131361874;
        public static final int sellevio_task_black = 2131361875;
        public static final int sellevio_task_colorAccent = 2131361876;
        public static final int sellevio_task_colorPrimary = 2131361877;
        public static final int sellevio_task_colorPrimaryDark = 2131361878;
        public static final int sellevio_task_dialog_button = 2131361879;
        public static final int sellevio_task_dialog_rule = 2131361880;
        public static final int sellevio_task_dialog_title = 2131361881;
        public static final int sellevio_task_font_blue = 2131361882;
        public static final int sellevio_task_font_cancel = 2131361883;
        public static final int sellevio_task_font_dialog_content = 2131361884;
        public static final int sellevio_task_gray_999999 = 2131361885;
        public static final int sellevio_task_gray_f4f4f4 = 2131361886;
        public static final int sellevio_task_read = 2131361887;
        public static final int sellevio_task_split_line_dialog = 2131361888;
        public static final int sellevio_task_white = 2131361889;
    }

    public static final class drawable {
        public static final int sellevio_banner_background = 2130837676;
        public static final int sellevio_banner_close = 2130837677;
        public static final int sellevio_bg_task_dialog = 2130837678;
        public static final int sellevio_button_close_1 = 2130837679;
        public static final int sellevio_button_close_2 = 2130837680;
        public static final int sellevio_button_close_3 = 2130837681;
        public static final int sellevio_button_gray = 2130837682;
        public static final int sellevio_button_gray_bg = 2130837683;
        public static final int sellevio_button_gray_ing = 2130837684;
        public static final int sellevio_button_green = 2130837685;
        public static final int sellevio_button_green_bg = 2130837686;
        public static final int sellevio_button_green_ing = 2130837687;
        public static final int sellevio_button_green_install = 2130837688;
        public static final int sellevio_button_green_install_bg = 2130837689;
        public static final int sellevio_button_green_install_ing = 2130837690;
        public static final int sellevio_button_yellow = 2130837691;
        public static final int sellevio_button_yellow_bg = 2130837692;
        public static final int sellevio_button_yellow_ing = 2130837693;
        public static final int sellevio_dialog_black_gb = 2130837694;
        public static final int sellevio_dialog_red_gb = 2130837695;
        public static final int sellevio_dialog_white_gb = 2130837696;
        public static final int sellevio_exit_ad_bg = 2130837697;
        public static final int sellevio_exit_no_ad_bg = 2130837698;
        public static final int sellevio_fb_icon_bg = 2130837699;
        public static final int sellevio_fbnative_bg = 2130837700;
        public static final int sellevio_frame_1 = 2130837701;
        public static final int sellevio_icon_bg = 2130837702;
        public static final int sellevio_interstitial_no_image_bg = 2130837703;
        public static final int sellevio_interstitial_title_bg = 2130837704;
        public static final int sellevio_native_border = 2130837705;
        public static final int sellevio_native_button_bg_1 = 2130837706;
        public static final int sellevio_native_button_bg_2 = 2130837707;
        public static final int sellevio_placeholder = 2130837708;
        public static final int sellevio_progress_webview = 2130837709;
        public static final int sellevio_star = 2130837710;
        public static final int sellevio_task_dialog_button_bg = 2130837711;
        public static final int sellevio_task_dialog_close = 2130837712;
        public static final int sellevio_task_dialog_close_ic = 2130837713;
        public static final int sellevio_task_dialog_jinbi = 2130837714;
        public static final int sellevio_triangle_1 = 2130837715;
        public static final int sellevio_triangle_2 = 2130837716;
        public static final int sellevio_triangle_3 = 2130837717;
    }

    public static final class id {
        public static final int sellevio_actionLayout = 2131427581;
        public static final int sellevio_adAction = 2131427564;
        public static final int sellevio_adChoicesLayout = 2131427565;
        public static final int sellevio_adDesc = 2131427563;
        public static final int sellevio_adDescTextView = 2131427559;
        public static final int sellevio_adIcon = 2131427561;
        public static final int sellevio_adIconImageView = 2131427557;
        public static final int sellevio_adImageView = 2131427569;
        public static final int sellevio_adImageViewL = 2131427589;
        public static final int sellevio_adImageViewP = 2131427592;
        public static final int sellevio_adLayout = 2131427556;
        public static final int sellevio_adMedia = 2131427594;
        public static final int sellevio_adTag = 2131427566;
        public static final int sellevio_adTagLayout = 2131427588;
        public static final int sellevio_adTitle = 2131427562;
        public static final int sellevio_adTitleTextView = 2131427558;
        public static final int sellevio_bottomLayout = 2131427572;
        public static final int sellevio_buttonLayout = 2131427580;
        public static final int sellevio_closeBtn = 2131427584;
        public static final int sellevio_contentLayout = 2131427587;
        public static final int sellevio_exitContentTextView = 2131427567;
        public static final int sellevio_exitLayout = 2131427571;
        public static final int sellevio_installBtn = 2131427560;
        public static final int sellevio_leftCloseBtn = 2131427590;
        public static final int sellevio_mediaLayout = 2131427595;
        public static final int sellevio_mediaLayout_view = 2131427586;
        public static final int sellevio_moreBtn = 2131427574;
        public static final int sellevio_nativeAdCallToAction = 2131427583;
        public static final int sellevio_nativeAdClose = 2131427582;
        public static final int sellevio_nativeAdDesc = 2131427579;
        public static final int sellevio_nativeAdIcon = 2131427577;
        public static final int sellevio_nativeAdMedia = 2131427576;
        public static final int sellevio_nativeAdMediaBig = 2131427593;
        public static final int sellevio_nativeAdTitle = 2131427578;
        public static final int sellevio_nativeLayout = 2131427568;
        public static final int sellevio_noBtn = 2131427575;
        public static final int sellevio_rightCloseBtn = 2131427591;
        public static final int sellevio_rootLayout = 2131427585;
        public static final int sellevio_task_container = 2131427549;
        public static final int sellevio_task_copy = 2131427684;
        public static final int sellevio_task_default_browser = 2131427686;
        public static final int sellevio_task_default_clean = 2131427685;
        public static final int sellevio_task_dialog_close = 2131427596;
        public static final int sellevio_task_dialog_confirm = 2131427600;
        public static final int sellevio_task_dialog_icon = 2131427597;
        public static final int sellevio_task_dialog_rule = 2131427599;
        public static final int sellevio_task_dialog_title = 2131427598;
        public static final int sellevio_task_nonVideoLayout = 2131427552;
        public static final int sellevio_task_progress = 2131427555;
        public static final int sellevio_task_refresh = 2131427683;
        public static final int sellevio_task_toolbar = 2131427550;
        public static final int sellevio_task_toolbar_title = 2131427551;
        public static final int sellevio_task_videoLayout = 2131427554;
        public static final int sellevio_task_webView = 2131427553;
        public static final int sellevio_triangleImageView = 2131427570;
        public static final int sellevio_yesBtn = 2131427573;
    }

    public static final class layout {
        public static final int sellevio_activity_web = 2130968630;
        public static final int sellevio_banner = 2130968631;
        public static final int sellevio_banner_1 = 2130968632;
        public static final int sellevio_banner_2 = 2130968633;
        public static final int sellevio_banner_fb = 2130968634;
        public static final int sellevio_exit_1 = 2130968635;
        public static final int sellevio_exit_l_p_1 = 2130968636;
        public static final int sellevio_exit_noad_1 = 2130968637;
        public static final int sellevio_interstitial_l = 2130968638;
        public static final int sellevio_interstitial_l_fb = 2130968639;
        public static final int sellevio_interstitial_l_i_1 = 2130968640;
        public static final int sellevio_interstitial_l_i_2 = 2130968641;
        public static final int sellevio_interstitial_l_i_3 = 2130968642;
        public static final int sellevio_interstitial_l_i_4 = 2130968643;
        public static final int sellevio_interstitial_no_image = 2130968644;
        public static final int sellevio_interstitial_p = 2130968645;
        public static final int sellevio_interstitial_p_fb_1 = 2130968646;
        public static final int sellevio_interstitial_p_fb_2 = 2130968647;
        public static final int sellevio_interstitial_p_fb_3 = 2130968648;
        public static final int sellevio_interstitial_p_fb_4 = 2130968649;
        public static final int sellevio_interstitial_p_i_1 = 2130968650;
        public static final int sellevio_interstitial_p_i_2 = 2130968651;
        public static final int sellevio_interstitial_p_i_3 = 2130968652;
        public static final int sellevio_interstitial_p_i_4 = 2130968653;
        public static final int sellevio_interstitial_small = 2130968654;
        public static final int sellevio_native = 2130968655;
        public static final int sellevio_native_1 = 2130968656;
        public static final int sellevio_native_2 = 2130968657;
        public static final int sellevio_view_loading_video = 2130968658;
        public static final int sellevio_view_task_dialog = 2130968659;
    }

    public static final class menu {
        public static final int sellevio_task_toolbar_menu = 2131558400;
    }

    public static final class string {
        public static final int sellevio_adTag = 2131165299;
        public static final int sellevio_cancel = 2131165262;
        public static final int sellevio_close = 2131165263;
        public static final int sellevio_do_you_like = 2131165264;
        public static final int sellevio_download = 2131165265;
        public static final int sellevio_exit = 2131165266;
        public static final int sellevio_exit_app = 2131165267;
        public static final int sellevio_exit_tip_text = 2131165268;
        public static final int sellevio_follow = 2131165269;
        public static final int sellevio_install = 2131165270;
        public static final int sellevio_more = 2131165271;
        public static final int sellevio_more_app = 2131165272;
        public static final int sellevio_more_classic_apps = 2131165273;
        public static final int sellevio_no = 2131165274;
        public static final int sellevio_offer_complete_action = 2131165275;
        public static final int sellevio_offer_next = 2131165276;
        public static final int sellevio_offer_start = 2131165277;
        public static final int sellevio_offer_tip = 2131165278;
        public static final int sellevio_offer_tip_earn = 2131165279;
        public static final int sellevio_offer_tip_free = 2131165280;
        public static final int sellevio_offer_tip_title = 2131165281;
        public static final int sellevio_play_now = 2131165282;
        public static final int sellevio_start_now = 2131165283;
        public static final int sellevio_task_loading_video = 2131165318;
        public static final int sellevio_yes = 2131165284;
    }

    public static final class style {
        public static final int sellevio_activity = 2131231105;
        public static final int sellevio_activity_anim = 2131231106;
        public static final int sellevio_dialog = 2131231107;
        public static final int sellevio_dialog_anim = 2131231108;
        public static final int sellevio_taskLYJMenuStyle = 2131231109;
        public static final int sellevio_task_dialog = 2131231110;
        public static final int sellevio_task_theme = 2131231111;
    }
}
