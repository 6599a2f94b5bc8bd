/*
 * Robolectric tests of deleting presets. Each tap goes through the delete control of a row built
 * by the adapter, then the test reads back what ManageShotOn stored and the
 * "key_default_shoton_index" preference. One test runs on the home grid of the seeded presets. The
 * other builds a three-preset ShotOnAdapter whose list matches the stored list exactly, so that
 * adapter positions and stored positions agree.
 */
package com.draritro.shoton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.draritro.shoton.adapter.ManageShotOn;
import com.draritro.shoton.adapter.ShotOn;
import com.draritro.shoton.adapter.ShotOnAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Deleting presets from a preset list. */
@RunWith(RobolectricTestRunner.class)
public class DeletePresetTest {

    /** Taps the delete control of the row at this position. */
    private static void delete(ListAdapter adapter, GridView grid, int position) {
        // A null convertView makes getView inflate a new row for this position. The click
        // therefore reaches whatever listener the adapter attached to that row's delete view,
        // without the grid laying anything out.
        adapter.getView(position, null, grid).findViewById(R.id.viewDeleteShotOn).performClick();
    }

    private static ArrayList<ShotOn> stored() {
        return new ManageShotOn().getListOfShotOn(MyApplication.context);
    }

    @Test
    public void homeDeletesAPresetButNotTheDefaultOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.gridShotOn);
        ListAdapter adapter = grid.getAdapter();
        MyApplication.preferences.edit().putInt("key_default_shoton_index", 2).commit();

        // Position 11 is the last of the 12 seeded rows. Refusing it leaves all 12 stored and
        // shows the warning toast.
        delete(adapter, grid, 11); // "Default", id 1
        assertEquals(activity.getString(R.string.txt_shotondeletewarning), ShadowToast.getTextOfLatestToast());
        assertEquals(12, stored().size());

        // The item is read before the delete so that contains() can later prove it is gone from
        // storage.
        ShotOn chosen = (ShotOn) adapter.getItem(2);
        delete(adapter, grid, 2);
        assertEquals(11, stored().size());
        assertFalse(stored().contains(chosen));
        assertEquals(11, grid.getCount());
        // The deleted row was the default itself (index 2), so the index falls back to 0 rather
        // than shifting to 1.
        assertEquals(0, MyApplication.preferences.getInt("key_default_shoton_index", -1));
    }

    /** Id 1 is refused wherever it sits; a row deleted after the default keeps its index, one before moves it. */
    @Test
    public void deleteRulesFollowIdOneAndTheDefaultIndex() {
        ShotOn first = new ShotOn("A", 5);
        ShotOn fallback = new ShotOn("Default", 1);
        ShotOn last = new ShotOn("B", 7);
        // Storage and adapter get the same three presets in the same order, so adapter positions 0
        // to 2 match stored positions.
        new ManageShotOn().saveShotOns(MyApplication.context, Arrays.asList(first, fallback, last));
        MyApplication.preferences.edit().putInt("key_default_shoton_index", 1).commit();
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        ShotOnAdapter adapter = new ShotOnAdapter(grid.getContext(),
                new ArrayList<>(Arrays.asList(first, fallback, last)), false);

        // Position 1 holds id 1, so the delete is refused even though that row is not last here.
        delete(adapter, grid, 1);
        assertEquals(3, stored().size());
        // Deleting position 2, which comes after the default index 1, leaves that index unchanged.
        delete(adapter, grid, 2);
        assertEquals(Arrays.asList(first, fallback), stored());
        assertEquals(1, MyApplication.preferences.getInt("key_default_shoton_index", -1));
        // Deleting position 0, before the default at 1, moves the index down to 0, following
        // "Default" to its new place.
        delete(adapter, grid, 0);
        assertEquals(0, MyApplication.preferences.getInt("key_default_shoton_index", -1));
    }
}
