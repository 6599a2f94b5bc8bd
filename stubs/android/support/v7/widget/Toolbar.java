// Stand-in for the support library's android.support.v7.widget.Toolbar, written for this app.
// The platform Toolbar does all the work.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
