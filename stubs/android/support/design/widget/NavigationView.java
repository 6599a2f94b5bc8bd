// Stand-in for the support library's android.support.design.widget.NavigationView, written for
// this app. A vertical LinearLayout: the header layout named by app:headerLayout on top, then one
// tappable row per item of the menu named by app:menu.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the app:headerLayout view as the first child, then one 48dp text row per visible top-level
 * menu item, with no icon.
 */
public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final List<View> headers = new ArrayList<View>();
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        int headerRes = 0;
        int menuRes = 0;
        if (attrs != null) {
            // app:headerLayout and app:menu, found by name so no R class is needed here.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("headerLayout".equals(name)) {
                    headerRes = attrs.getAttributeResourceValue(i, 0);
                } else if ("menu".equals(name)) {
                    menuRes = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        if (headerRes != 0) {
            View header = LayoutInflater.from(context).inflate(headerRes, this, false);
            headers.add(header);
            addView(header);
        }
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            addRows(menu);
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    // The header view at that index.
    public View getHeaderView(int index) {
        return headers.get(index);
    }

    private void addRows(Menu menu) {
        // Items inside a submenu get no row here, whereas the library lists them under the
        // submenu's title.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setTextColor(Color.BLACK);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(dp(48));
            row.setPadding(dp(16), 0, dp(16), 0);
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Unlike the library, a true result does not mark the item checked, so no
                        // row ever shows as checked.
                        listener.onNavigationItemSelected(item);
                    }
                }
            });
            addView(row);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
