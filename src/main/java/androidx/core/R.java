package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130837543;
        public static final int font = 2130837631;
        public static final int fontProviderAuthority = 2130837633;
        public static final int fontProviderCerts = 2130837634;
        public static final int fontProviderFetchStrategy = 2130837635;
        public static final int fontProviderFetchTimeout = 2130837636;
        public static final int fontProviderPackage = 2130837637;
        public static final int fontProviderQuery = 2130837638;
        public static final int fontStyle = 2130837639;
        public static final int fontVariationSettings = 2130837640;
        public static final int fontWeight = 2130837641;
        public static final int ttcIndex = 2130837871;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130968659;
        public static final int notification_icon_bg_color = 2130968660;
        public static final int ripple_material_light = 2130968671;
        public static final int secondary_text_default_material_light = 2130968673;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034189;
        public static final int compat_button_inset_vertical_material = 2131034190;
        public static final int compat_button_padding_horizontal_material = 2131034191;
        public static final int compat_button_padding_vertical_material = 2131034192;
        public static final int compat_control_corner_material = 2131034193;
        public static final int compat_notification_large_icon_max_height = 2131034194;
        public static final int compat_notification_large_icon_max_width = 2131034195;
        public static final int notification_action_icon_size = 2131034662;
        public static final int notification_action_text_size = 2131034663;
        public static final int notification_big_circle_margin = 2131034664;
        public static final int notification_content_margin_start = 2131034665;
        public static final int notification_large_icon_height = 2131034666;
        public static final int notification_large_icon_width = 2131034667;
        public static final int notification_main_column_padding_top = 2131034668;
        public static final int notification_media_narrow_margin = 2131034669;
        public static final int notification_right_icon_size = 2131034670;
        public static final int notification_right_side_padding_top = 2131034671;
        public static final int notification_small_icon_background_padding = 2131034672;
        public static final int notification_small_icon_size_as_large = 2131034673;
        public static final int notification_subtext_size = 2131034674;
        public static final int notification_top_pad = 2131034675;
        public static final int notification_top_pad_large_text = 2131034676;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131099793;
        public static final int notification_bg = 2131099794;
        public static final int notification_bg_low = 2131099795;
        public static final int notification_bg_low_normal = 2131099796;
        public static final int notification_bg_low_pressed = 2131099797;
        public static final int notification_bg_normal = 2131099798;
        public static final int notification_bg_normal_pressed = 2131099799;
        public static final int notification_icon_background = 2131099800;
        public static final int notification_template_icon_bg = 2131099801;
        public static final int notification_template_icon_low_bg = 2131099802;
        public static final int notification_tile_bg = 2131099803;
        public static final int notify_panel_notification_icon_bg = 2131099804;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165222;
        public static final int blocking = 2131165231;
        public static final int chronometer = 2131165247;
        public static final int forever = 2131165281;
        public static final int icon = 2131165293;
        public static final int icon_group = 2131165294;
        public static final int info = 2131165297;
        public static final int italic = 2131165299;
        public static final int line1 = 2131165309;
        public static final int line3 = 2131165310;
        public static final int normal = 2131165338;
        public static final int notification_background = 2131165339;
        public static final int notification_main_column = 2131165340;
        public static final int notification_main_column_container = 2131165341;
        public static final int right_icon = 2131165363;
        public static final int right_side = 2131165365;
        public static final int tag_transition_group = 2131165416;
        public static final int tag_unhandled_key_event_manager = 2131165417;
        public static final int tag_unhandled_key_listeners = 2131165418;
        public static final int text = 2131165419;
        public static final int text2 = 2131165421;
        public static final int time = 2131165430;
        public static final int title = 2131165431;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131230724;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131296322;
        public static final int notification_action_tombstone = 2131296323;
        public static final int notification_template_custom_big = 2131296330;
        public static final int notification_template_icon_group = 2131296331;
        public static final int notification_template_part_chronometer = 2131296335;
        public static final int notification_template_part_time = 2131296336;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131427445;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131493106;
        public static final int TextAppearance_Compat_Notification_Info = 2131493107;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493109;
        public static final int TextAppearance_Compat_Notification_Time = 2131493112;
        public static final int TextAppearance_Compat_Notification_Title = 2131493114;
        public static final int Widget_Compat_NotificationActionContainer = 2131493219;
        public static final int Widget_Compat_NotificationActionText = 2131493220;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = {attr.fontProviderAuthority, attr.fontProviderCerts, attr.fontProviderFetchStrategy, attr.fontProviderFetchTimeout, attr.fontProviderPackage, attr.fontProviderQuery};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, attr.font, attr.fontStyle, attr.fontVariationSettings, attr.fontWeight, attr.ttcIndex};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int[] GradientColor = {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] GradientColorItem = {android.R.attr.color, android.R.attr.offset};
        public static final int[] ColorStateListItem = {android.R.attr.color, android.R.attr.alpha, attr.alpha};

        private styleable() {
        }
    }
}
