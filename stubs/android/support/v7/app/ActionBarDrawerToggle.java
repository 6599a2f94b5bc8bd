// Stand-in for the support library's drawer toggle android.support.v7.app.ActionBarDrawerToggle,
// written for this app. It puts the arrow drawable (DrawerArrowDrawable) on the toolbar as its
// navigation icon, opens or closes the drawer when that icon is tapped, and turns the icon into an
// arrow while the drawer is open.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final DrawerArrowDrawable icon;
    private final int openDescRes;
    private final int closeDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescRes, int closeDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescRes = openDescRes;
        this.closeDescRes = closeDescRes;
        this.icon = new DrawerArrowDrawable(activity);
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    // Brings the icon in line with the drawer's current state.
    public void syncState() {
        showState(drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    // The drawer has opened.
    @Override
    public void onDrawerOpened(View drawerView) {
        showState(true);
    }

    // The drawer has closed.
    @Override
    public void onDrawerClosed(View drawerView) {
        showState(false);
    }

    private void toggle() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    // Open shows the arrow (progress 1) and offers "close"; closed shows the bars and offers "open".
    private void showState(boolean open) {
        icon.setProgress(open ? 1f : 0f);
        toolbar.setNavigationContentDescription(open ? closeDescRes : openDescRes);
    }
}
