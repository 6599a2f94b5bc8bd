package android.support.v7.a;

import com.draritro.shoton.R;

/**
 * Resource IDs and styleable tables read by the drawer arrow drawable (android.support.v7.d.a.b).
 * Each value is taken from the app's R, where res/values declares the attribute, the style and the
 * styleable.
 */
public final class a {

    /**
     * Attribute resource IDs.
     */
    public static final class a_2 {
        /**
         * Theme attribute that names the style of the drawer arrow.
         */
        public static final int drawerArrowStyle = R.attr.drawerArrowStyle;
    }

    /**
     * Style resource IDs.
     */
    public static final class i {
        /**
         * Default style of the drawer arrow, used when the theme sets no drawerArrowStyle.
         */
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = R.style.Base_Widget_AppCompat_DrawerArrowToggle;
    }

    /**
     * Styleable tables. Each index constant is a position in the DrawerArrowToggle array.
     */
    public static final class j {
        public static final int[] DrawerArrowToggle = R.styleable.DrawerArrowToggle;
        public static final int DrawerArrowToggle_arrowHeadLength = R.styleable.DrawerArrowToggle_arrowHeadLength;
        public static final int DrawerArrowToggle_arrowShaftLength = R.styleable.DrawerArrowToggle_arrowShaftLength;
        public static final int DrawerArrowToggle_barLength = R.styleable.DrawerArrowToggle_barLength;
        public static final int DrawerArrowToggle_color = R.styleable.DrawerArrowToggle_color;
        public static final int DrawerArrowToggle_drawableSize = R.styleable.DrawerArrowToggle_drawableSize;
        public static final int DrawerArrowToggle_gapBetweenBars = R.styleable.DrawerArrowToggle_gapBetweenBars;
        public static final int DrawerArrowToggle_spinBars = R.styleable.DrawerArrowToggle_spinBars;
        public static final int DrawerArrowToggle_thickness = R.styleable.DrawerArrowToggle_thickness;
    }
}
