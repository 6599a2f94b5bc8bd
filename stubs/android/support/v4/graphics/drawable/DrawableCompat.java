// Stand-in for the support library's drawable helper android.support.v4.graphics.drawable.DrawableCompat,
// written for this app. Only getLayoutDirection(Drawable) is used (by DrawerArrowDrawable).
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {

    private DrawableCompat() {
    }

    // The drawable's layout direction: View.LAYOUT_DIRECTION_LTR or View.LAYOUT_DIRECTION_RTL.
    public static int getLayoutDirection(Drawable drawable) {
        return drawable.getLayoutDirection();
    }
}
