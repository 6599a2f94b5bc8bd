/*
 * Robolectric test that the home grid lists the 12 seeded presets newest first and that tapping a
 * row opens ImageHandlerActivity for it. The editor is then built from that same intent and given
 * a picked photo. The test checks that the chosen preset's title was written to preferences and
 * waits until the preview has been drawn.
 */
package com.draritro.shoton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Home lists the presets newest first; a tap opens the editor on that preset. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeListsPresetsReversedAndTapOpensEditorWithThatPreset() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consumes the first run's help intent so that the next started activity is the editor.
        shadowOf(activity).getNextStartedActivity(); // the first run's help screen
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.gridShotOn);

        assertEquals(12, grid.getCount());
        // The grid shows the stored list reversed, so the last seeded preset comes first.
        assertEquals("Pixel", name(grid, 0));
        assertEquals("Huawei", name(grid, 1));

        // Clicks position 1 ("Huawei") through the grid's item-click path, passing the child view,
        // the position and the item id.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageHandlerActivity.class.getName(), open.getComponent().getClassName());
        // The grid position is passed as it stands under "key_selected_index".
        assertEquals(1, open.getIntExtra("key_selected_index", -1));

        ImageHandlerActivity editor = Robolectric.buildActivity(ImageHandlerActivity.class, open).setup().get();
        File photo = TestSupport.photo(Environment.getExternalStorageDirectory(), "a.jpg", 400, 300, 1);
        // The editor requests a picker for result when it is created. Answering that request with
        // the photo starts processing.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, TestSupport.picked(photo));
        // The title of the preset at position 1 is copied into "key_text_title".
        assertEquals("Shot On Huawei Mate 10", MyApplication.preferences.getString("key_text_title", null));
        // Waits for the progress dialog to close so the background drawing completes within the
        // test.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the preview is drawn
    }

    private static String name(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txtShotOnName)).getText().toString();
    }
}
