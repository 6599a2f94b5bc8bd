/*
 * Robolectric test of MainActivity on first and later launch. The first launch shows the toolbar,
 * drawer and home fragment, seeds 12 presets and starts HelpActivity. A second build in the same
 * test sees 12 presets again and starts nothing.
 */
package com.draritro.shoton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import com.draritro.shoton.adapter.ManageShotOn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its manifest as on a device, first run and again. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunSeedsPresetsShowsHomeAndHelp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        // Seeding yields exactly 12 stored presets.
        assertEquals(12, new ManageShotOn().getListOfShotOn(activity).size());
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertNotNull(help);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        // The second build shares the first one's preferences, so presets are not seeded twice and
        // the help screen is not started again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(12, new ManageShotOn().getListOfShotOn(again).size());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
