// Stand-in for the support library's android.support.v4.view.GravityCompat, written for this app.
package android.support.v4.view;

import android.view.Gravity;

public final class GravityCompat {

    // The leading edge: left in left-to-right layouts, right in right-to-left ones (8388611).
    public static final int START = Gravity.START;

    private GravityCompat() {
    }
}
