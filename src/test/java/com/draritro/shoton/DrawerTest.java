/*
 * Robolectric tests of MainActivity's navigation: the drawer rows, the toolbar menu, the drawer
 * header and Back. start() builds the activity and discards the help intent of the first run.
 * Every later getNextStartedActivity call therefore sees only intents caused by a tap. tapRow
 * opens the drawer through its toggle, clicks the row whose text matches exactly and idles the
 * main looper, so that fragment transactions and the drawer's closing have run before the asserts.
 * The header test advances the paused looper clock in single-millisecond steps to pin down exactly
 * when the header image changes.
 */
package com.draritro.shoton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The drawer's rows, the toolbar menu, the rotating header, Back, the About screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Popping this intent empties the queue, so the first intent a test reads comes from its
        // own action.
        shadowOf(activity).getNextStartedActivity(); // the first run's help screen
        return activity;
    }

    /** Taps the toolbar's drawer icon, as a user opens the drawer. */
    private static void openDrawer(MainActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        // The toggle is located by its content-description string, the text the drawer toggle is
        // given for "open".
        activity.findViewById(R.id.toolbar).findViewsWithText(found,
                activity.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertTrue(drawer(activity).isDrawerOpen(GravityCompat.START));
    }

    private static DrawerLayout drawer(MainActivity activity) {
        return activity.findViewById(R.id.drawer_layout);
    }

    /** Opens the drawer, taps the row with this title, lets the fragment transaction run. */
    private static void tapRow(MainActivity activity, String title) {
        openDrawer(activity);
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.nav_view).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches substrings case-insensitively, so each hit is checked for an
        // exact title before it is clicked.
        for (View row : found) {
            if (((TextView) row).getText().toString().equals(title)) {
                row.performClick();
            }
        }
        // Runs the queued fragment transaction and drawer close before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer(activity).isDrawerOpen(GravityCompat.START));
    }

    private static Object shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String viewed(MainActivity activity) {
        // Each call consumes one started intent, so repeated calls check successive taps in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void drawerRowsOpenTheirScreensAndLinks() {
        MainActivity activity = start();

        tapRow(activity, "Settings");
        assertTrue(shown(activity) instanceof SettingsFragment);
        tapRow(activity, "Home");
        assertTrue(shown(activity) instanceof HomeFragment);
        tapRow(activity, "Help");
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tapRow(activity, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and the app's store link is
        // checked on that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.draritro.shoton"));

        tapRow(activity, "Rate us");
        assertEquals("https://play.google.com/store/apps/details?id=com.draritro.shoton", viewed(activity));
        tapRow(activity, "More apps");
        assertTrue(viewed(activity).startsWith("https://play.google.com/store/search?q=pub:"));
    }

    @Test
    public void aboutRowShowsTheAboutScreen() {
        MainActivity activity = start();

        tapRow(activity, "About");

        assertTrue(shown(activity) instanceof AboutFragment);
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.content_frame).findViewsWithText(found,
                activity.getString(R.string.txt_about), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
    }

    @Test
    public void toolbarMenuOpensAboutMoreAppsAndHelp() {
        MainActivity activity = start();
        android.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);

        toolbar.getMenu().performIdentifierAction(R.id.action_suggest, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof AboutFragment);
        toolbar.getMenu().performIdentifierAction(R.id.action_moreapps, 0);
        assertTrue(viewed(activity).startsWith("https://play.google.com/store/search?q=pub:"));
        toolbar.getMenu().performIdentifierAction(R.id.action_help, 0);
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerRotatesWhileOpenAndBackClosesTheDrawer() {
        MainActivity activity = start();
        ImageView logo = activity.findViewById(R.id.imgLogo);
        TextView title = activity.findViewById(R.id.txtTitle);
        // The centre pixel of the launcher image is kept as a fingerprint for later comparison,
        // since each new drawable is a different object.
        int launcher = centre(logo.getDrawable());
        Typeface face = title.getTypeface();

        openDrawer(activity);
        Drawable before = logo.getDrawable();
        // The first change comes exactly 1000 ms after opening: at 999 ms the same drawable is
        // still shown, and 1 ms later it is replaced.
        idle(999);
        assertSame(before, logo.getDrawable());
        idle(1);
        assertNotSame(before, logo.getDrawable());
        boolean otherLogo = centre(logo.getDrawable()) != launcher;
        // After the first change the image is replaced every 3000 ms: each round sees no change at
        // 2999 ms and a change at 3000 ms. Over the 11 changes, at least one image must differ
        // from the launcher's centre pixel.
        for (int i = 0; i < 10; i++) {
            before = logo.getDrawable();
            idle(2999);
            assertSame(before, logo.getDrawable());
            idle(1);
            assertNotSame(before, logo.getDrawable());
            otherLogo |= centre(logo.getDrawable()) != launcher;
        }
        assertTrue(otherLogo);
        assertNotSame(face, title.getTypeface());

        // The first Back only closes the open drawer and restores the launcher image. A further 10
        // seconds then bring no change, so the rotation has stopped.
        activity.onBackPressed();
        assertFalse(drawer(activity).isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        assertEquals(launcher, centre(logo.getDrawable()));
        before = logo.getDrawable();
        idle(10000);
        assertSame(before, logo.getDrawable());

        // With the drawer already closed, Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads the pixel at (width/2, height/2). For a 192×192 bitmap that is (96, 96). This assumes
     * the drawable is a BitmapDrawable.
     */
    private static int centre(Drawable drawable) {
        android.graphics.Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
