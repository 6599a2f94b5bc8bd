// Stand-in for the support library's android.support.v4.widget.DrawerLayout, written for this app.
// A FrameLayout whose child with layout_gravity "start" is the drawer: GONE while closed,
// VISIBLE and in front of the content while open. No sliding; it opens and closes at once.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    // Told when a drawer has opened or closed.
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private final List<DrawerListener> listeners = new ArrayList<DrawerListener>();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // A drawer starts closed. It is made clickable so taps on it do not reach the content below.
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(View.GONE);
            child.setClickable(true);
        }
    }

    // Adds a listener for opening and closing.
    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    // Opens the drawer at that edge (GravityCompat.START).
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null || drawer.getVisibility() == View.VISIBLE) {
            return;
        }
        drawer.setVisibility(View.VISIBLE);
        drawer.bringToFront();
        for (DrawerListener listener : new ArrayList<DrawerListener>(listeners)) {
            listener.onDrawerOpened(drawer);
        }
    }

    // Closes the drawer at that edge.
    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null || drawer.getVisibility() != View.VISIBLE) {
            return;
        }
        drawer.setVisibility(View.GONE);
        for (DrawerListener listener : new ArrayList<DrawerListener>(listeners)) {
            listener.onDrawerClosed(drawer);
        }
    }

    // Whether the drawer at that edge is open.
    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    private View findDrawer(int gravity) {
        int edge = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && childEdge(child) == edge) {
                return child;
            }
        }
        return null;
    }

    // Drawers are the children laid out against the start edge.
    private boolean isDrawer(View child) {
        int start = Gravity.getAbsoluteGravity(Gravity.START, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return childEdge(child) == start;
    }

    private int childEdge(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        if (params == null || params.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return Gravity.getAbsoluteGravity(params.gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }
}
