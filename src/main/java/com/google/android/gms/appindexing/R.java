package com.google.android.gms.appindexing;

public final class R
{
    public static final class attr
    {
        public static final int circleCrop = 2130772464;
        public static final int imageAspectRatio = 2130772463;
        public static final int imageAspectRatioAdjust = 2130772462;
    }

    public static final class color
    {
        public static final int common_action_bar_splitter = 2131623994;
        public static final int common_signin_btn_dark_text_default = 2131623995;
        public static final int common_signin_btn_dark_text_disabled = 2131623996;
        public static final int common_signin_btn_dark_text_focused = 2131623997;
        public static final int common_signin_btn_dark_text_pressed = 2131623998;
        public static final int common_signin_btn_default_background = 2131623999;
        public static final int common_signin_btn_light_text_default = 2131624000;
        public static final int common_signin_btn_light_text_disabled = 2131624001;
        public static final int common_signin_btn_light_text_focused = 2131624002;
        public static final int common_signin_btn_light_text_pressed = 2131624003;
        public static final int common_signin_btn_text_dark = 2131624227;
        public static final int common_signin_btn_text_light = 2131624228;
    }

    public static final class drawable
    {
        public static final int common_full_open_on_phone = 2130837756;
        public static final int common_ic_googleplayservices = 2130837757;
    }

    public static final class id
    {
        public static final int adjust_height = 2131755152;
        public static final int adjust_width = 2131755153;
        public static final int none = 2131755081;
        public static final int normal = 2131755088;
        public static final int wrap_content = 2131755108;
    }

    public static final class integer
    {
        public static final int google_play_services_version = 2131558408;
    }

    public static final class string
    {
        public static final int accept = 2131362056;
        public static final int auth_google_play_services_client_facebook_display_name = 2131362060;
        public static final int auth_google_play_services_client_google_display_name = 2131362061;
        public static final int common_android_wear_notification_needs_update_text = 2131361809;
        public static final int common_android_wear_update_text = 2131361810;
        public static final int common_android_wear_update_title = 2131361811;
        public static final int common_google_play_services_api_unavailable_text = 2131361812;
        public static final int common_google_play_services_enable_button = 2131361813;
        public static final int common_google_play_services_enable_text = 2131361814;
        public static final int common_google_play_services_enable_title = 2131361815;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131361816;
        public static final int common_google_play_services_install_button = 2131361817;
        public static final int common_google_play_services_install_text_phone = 2131361818;
        public static final int common_google_play_services_install_text_tablet = 2131361819;
        public static final int common_google_play_services_install_title = 2131361820;
        public static final int common_google_play_services_invalid_account_text = 2131361821;
        public static final int common_google_play_services_invalid_account_title = 2131361822;
        public static final int common_google_play_services_needs_enabling_title = 2131361823;
        public static final int common_google_play_services_network_error_text = 2131361824;
        public static final int common_google_play_services_network_error_title = 2131361825;
        public static final int common_google_play_services_notification_needs_update_title = 2131361826;
        public static final int common_google_play_services_notification_ticker = 2131361827;
        public static final int common_google_play_services_sign_in_failed_text = 2131361828;
        public static final int common_google_play_services_sign_in_failed_title = 2131361829;
        public static final int common_google_play_services_unknown_issue = 2131361830;
        public static final int common_google_play_services_unsupported_text = 2131361831;
        public static final int common_google_play_services_unsupported_title = 2131361832;
        public static final int common_google_play_services_update_button = 2131361833;
        public static final int common_google_play_services_update_text = 2131361834;
        public static final int common_google_play_services_update_title = 2131361835;
        public static final int common_google_play_services_updating_text = 2131361836;
        public static final int common_google_play_services_updating_title = 2131361837;
        public static final int common_open_on_phone = 2131361838;
    }

    public static final class styleable
    {
        public static final int[] LoadingImageView = {2130772462, 2130772463, 2130772464};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
}
