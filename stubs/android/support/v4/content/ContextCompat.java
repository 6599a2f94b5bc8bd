// Stand-in for the support library's android.support.v4.content.ContextCompat, written for this app.
package android.support.v4.content;

import android.content.Context;

public final class ContextCompat {

    private ContextCompat() {
    }

    // The colour resource as an ARGB int, resolved against the context's theme.
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    // PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
