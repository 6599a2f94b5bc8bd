/*
 * Robolectric tests of MultipleImageHandlerActivity. The screen is reached from Settings'
 * "multiple files" row. It asks for several images, shows a preset grid in a dialog, confirms in a
 * save dialog and writes stamped copies under "shotonsave". The tests answer the picker with
 * prepared photo files, click through the dialogs, idle until the background save finishes, then
 * decode the output to check where pixels were stamped. anyStamped is also used by NewPhotoTest.
 */
package com.draritro.shoton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Many photos stamped in one batch, started from Settings' "multiple files" row. */
@RunWith(RobolectricTestRunner.class)
public class ManyPhotosTest {

    /** Settings' row, as MainActivity shows it, starts the batch screen; returns it built from that intent. */
    private static MultipleImageHandlerActivity openFromSettings() {
        // Marking the intro as shown keeps MainActivity from starting HelpActivity, so the next
        // started activity is the batch screen.
        MyApplication.preferences.edit().putBoolean("introshownn", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // showFragment is followed by idling so the Settings views exist before the row is
        // clicked.
        MainActivity.showFragment(new SettingsFragment(), main);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.viewMultipleFiles).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MultipleImageHandlerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MultipleImageHandlerActivity.class, started).setup().get();
    }

    private static GridView presetGrid() {
        return (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    @Test
    public void pickedPhotosAreStampedWithTheChosenPresetIntoShotonsave() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        File a = TestSupport.photo(pictures, "a.jpg", 1000, 800, ExifInterface.ORIENTATION_NORMAL);
        File b = TestSupport.photo(pictures, "b.jpg", 1000, 800, ExifInterface.ORIENTATION_NORMAL);
        MultipleImageHandlerActivity activity = openFromSettings();

        // On creation the batch screen requests an ACTION_GET_CONTENT pick that allows several
        // items.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, TestSupport.picked(a, b));

        // Position 0 of the reversed list is "Pixel": its title is copied into the preferences.
        GridView grid = presetGrid();
        assertEquals(12, grid.getCount());
        // A freshly built row view for position 0 is passed as the clicked view, with position 0
        // and id 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("Shot On Google Pixel", MyApplication.preferences.getString("key_text_title", ""));

        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.txt_savetitle), shadowOf(save).getTitle().toString());
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File out = new File(Environment.getExternalStorageDirectory(), "shotonsave");
        // Saving happens off the main looper. The activity finishes once it is done, and that is
        // what the wait watches for.
        TestSupport.idleUntil(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.txt_savedsuccess), ShadowToast.getTextOfLatestToast());

        File[] written = out.listFiles();
        // One output file per picked photo: two photos give two files.
        assertEquals(2, written.length);
        for (File file : written) {
            Bitmap stamped = TestSupport.decode(file);
            assertEquals(1000, stamped.getWidth());
            assertTrue(TestSupport.stamped(stamped, 140, 660));      // logo: 40 px square at x 120, y 640
            assertTrue(anyStamped(stamped, 200, 635, 500, 662));     // title: from x 200, baseline 660
            assertFalse(anyStamped(stamped, 0, 0, 1000, 600));       // nothing above it
        }
        // The source photo is left unstamped, so only copies are written.
        assertFalse(TestSupport.stamped(TestSupport.decode(a), 140, 660));
    }

    /** The batch draws names no earlier image has, and a photo it can't read is reported, not passed as saved. */
    @Test
    public void batchKeepsEarlierImagesAndReportsAPhotoItCannotRead() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        File a = TestSupport.photo(pictures, "a.jpg", 1000, 800, ExifInterface.ORIENTATION_NORMAL);
        File broken = new File(pictures, "broken.jpg");
        // These bytes are not an image, so decoding this file fails during the batch.
        Files.write(broken.toPath(), "not a photo".getBytes());
        File out = TestSupport.takeAllNamesBut(7);
        MultipleImageHandlerActivity activity = openFromSettings();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, TestSupport.picked(a, broken));

        // presetGrid() fetches the latest dialog on each call. All three calls return the same
        // grid, because no other dialog opens in between.
        presetGrid().performItemClick(presetGrid().getAdapter().getView(0, null, presetGrid()), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The failure toast is expected because broken.jpg cannot be read, even though the other
        // photo is processed.
        TestSupport.idleUntil(() -> activity.getString(R.string.txt_savefailed).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(TestSupport.namesKept(out, 7));
        // The readable photo's stamped copy is written as Image-7.jpg.
        assertTrue(TestSupport.stamped(TestSupport.decode(new File(out, "Image-7.jpg")), 140, 660));
    }

    @Test
    public void cancelInThePresetDialogClosesWithoutWriting() throws Exception {
        File a = TestSupport.photo(new File(Environment.getExternalStorageDirectory(), "Pictures"),
                "a.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL);
        MultipleImageHandlerActivity activity = openFromSettings();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, TestSupport.picked(a));

        // The negative button of the preset dialog ends the batch before any folder is created.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "shotonsave").exists());
    }

    /**
     * Scans the half-open rectangle [left, right) × [top, bottom) row by row and stops at the
     * first stamped pixel. For 200, 635, 500, 662 that is at most 300 × 27 = 8100 checks.
     */
    static boolean anyStamped(Bitmap bitmap, int left, int top, int right, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (TestSupport.stamped(bitmap, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
