package android.support.v7.recyclerview;

/**
 * Resource IDs and styleable tables shared with the rest of the program.
 */
public final class R {

    /**
     * Dimension resource IDs.
     */
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165265;
        public static final int compat_button_inset_vertical_material = 2131165266;
        public static final int compat_button_padding_horizontal_material = 2131165267;
        public static final int compat_button_padding_vertical_material = 2131165268;
        public static final int compat_control_corner_material = 2131165269;
        public static final int fastscroll_default_thickness = 2131165333;
        public static final int fastscroll_margin = 2131165334;
        public static final int fastscroll_minimum_range = 2131165335;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165348;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165349;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165350;
        public static final int notification_action_icon_size = 2131165355;
        public static final int notification_action_text_size = 2131165356;
        public static final int notification_big_circle_margin = 2131165357;
        public static final int notification_content_margin_start = 2131165358;
        public static final int notification_large_icon_height = 2131165359;
        public static final int notification_large_icon_width = 2131165360;
        public static final int notification_main_column_padding_top = 2131165361;
        public static final int notification_media_narrow_margin = 2131165362;
        public static final int notification_right_icon_size = 2131165363;
        public static final int notification_right_side_padding_top = 2131165364;
        public static final int notification_small_icon_background_padding = 2131165365;
        public static final int notification_small_icon_size_as_large = 2131165366;
        public static final int notification_subtext_size = 2131165367;
        public static final int notification_top_pad = 2131165368;
        public static final int notification_top_pad_large_text = 2131165369;
    }

    /**
     * Styleable tables. Each index constant is a position in the int[] array with the matching
     * prefix. For example, RecyclerView_android_orientation = 0 selects the first entry of
     * RecyclerView.
     */
    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int FontFamilyFont_android_font = 0;
        /**
         * Indices follow array order, not declaration order: fontWeight is 1 and fontStyle is 2.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        /**
         * Entries are in ascending order. Adding or removing one shifts every index constant with
         * the same prefix, which must then be updated together.
         */
        public static final int[] CoordinatorLayout = {2130968786, 2130968918};
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130968789, 2130968790, 2130968791, 2130968828, 2130968837, 2130968838};
        public static final int[] FontFamily = {2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968751, 2130968759, 2130968760};
        public static final int[] RecyclerView = {16842948, 16842993, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968788, 2130968892, 2130968908, 2130968914};
    }
}
