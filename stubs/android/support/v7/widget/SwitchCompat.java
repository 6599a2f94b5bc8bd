// Stand-in for the support library's android.support.v7.widget.SwitchCompat, written for this app.
// The platform Switch does all the work.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchCompat extends Switch {

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
