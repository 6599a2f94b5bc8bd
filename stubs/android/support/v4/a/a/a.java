// Stand-in for the support library's drawable helper android.support.v4.a.a.a, written for this app.
// Only i(Drawable) is used (by android.support.v7.d.a.b).
package android.support.v4.a.a;

import android.graphics.drawable.Drawable;

public final class a {

    private a() {
    }

    // The drawable's layout direction: 0 left-to-right, 1 right-to-left.
    public static int i(Drawable drawable) {
        return drawable.getLayoutDirection();
    }
}
