// Stand-in for the support library's android.support.design.widget.BottomNavigationView, written
// for this app. A horizontal LinearLayout with one tappable label per item of the menu named by
// the layout's app:menu; the tapped item is shown selected.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Makes one equal-width text label per visible menu item, selects the first, and on a tap selects
 * that label unless the listener returns false. Unlike the library, items get no icons, the
 * selection shows only as full opacity against 0.6, and more than five items raise no exception.
 */
public class BottomNavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int menuRes = 0;
        if (attrs != null) {
            // app:menu, found by name so no R class is needed here.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("menu".equals(attrs.getAttributeName(i))) {
                    menuRes = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                addItem(menu.getItem(i));
            }
        }
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    private void addItem(final MenuItem item) {
        if (!item.isVisible()) {
            return;
        }
        final TextView label = new TextView(getContext());
        label.setText(item.getTitle());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, dp(6), 0, dp(6));
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || listener.onNavigationItemSelected(item)) {
                    select(label);
                }
            }
        });
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (getChildCount() == 1) {
            select(label);
        }
    }

    // The selected label is drawn fully opaque, the others faded.
    private void select(View label) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(child == label);
            child.setAlpha(child == label ? 1f : 0.6f);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
