/*
 * Drives ImageHandlerActivity end to end under Robolectric. Each test opens the editor through
 * openWithPhoto with a preset intent and a generated grey JPEG. The preset intent comes from
 * preset or from a real Home grid tap. The test then acts through menu items, dialogs and views,
 * and checks the stored preferences, the saved JPEG's pixels or the rendered preview. save,
 * clickPositive and content wrap the save flow, a dialog's OK button and a dialog's grid, while
 * anywhere and titleLeft scan pixel regions with TestSupport.stamped. MyApplication.preferences
 * and the shotonsave folder are shared state that the assertions read after each action.
 */
package com.draritro.shoton;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.draritro.shoton.adapter.ManageShotOn;
import com.draritro.shoton.adapter.ShotOn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** One photo stamped with a preset in ImageHandlerActivity, saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class OnePhotoTest {

    // A 1000x800 photo gets a 40 px logo at x 120..160, y 640..680; the title starts at x 200,
    // baseline 660.

    @Test
    public void homeTapStampsSavesAndSharesAPhoto() throws Exception {
        // Building MainActivity through setup seeds the presets the editor later reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards whatever the launch itself started, so the next started activity is the one
        // from the grid tap.
        shadowOf(main).clearNextStartedActivities();
        ((GridView) main.findViewById(R.id.gridShotOn)).performItemClick(null, 0, 0);
        // Grid position 0; the intent that tap starts is reused as the editor's launch intent.
        ImageHandlerActivity editor = openWithPhoto(shadowOf(main).getNextStartedActivity(),
                TestSupport.photo(main.getCacheDir(), "photo.jpg", 1000, 800, ExifInterface.ORIENTATION_NORMAL));

        // save asserts that exactly one JPEG is in shotonsave, so this passes only when no earlier
        // save is left there.
        File out = save(editor);
        Bitmap saved = TestSupport.decode(out);
        assertEquals(1000, saved.getWidth());
        // Point (140, 660) is the logo's centre in the layout given by the class comment.
        assertTrue(TestSupport.stamped(saved, 140, 660));
        // Any stamped pixel in x 200..399, y 640..659 counts, because the glyph shapes leave gaps.
        assertTrue(anywhere(200, 640, 400, 660, (x, y) -> TestSupport.stamped(saved, x, y)));
        // The top-right 100 px square must stay grey, so nothing is drawn outside the expected
        // corner.
        assertFalse(anywhere(900, 0, 1000, 100, (x, y) -> TestSupport.stamped(saved, x, y)));

        // Share opens a chooser, and the real send intent sits in its EXTRA_INTENT.
        shadowOf(editor).clickMenuItem(R.id.action_share);
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image must be a content URI, not a file URI.
        assertEquals("content", uri.getScheme());
        // Reading through the content resolver must yield the saved file byte for byte.
        try (InputStream in = editor.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(out.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void rotatedPhotoIsStampedUpright() throws Exception {
        // EXIF marks the photo as turned 90 degrees, so the 1000x800 source should come out 800
        // wide and 1000 tall.
        ImageHandlerActivity editor = openWithPhoto(preset(0), TestSupport.photo(
                RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg", 1000, 800, ExifInterface.ORIENTATION_ROTATE_90));

        Bitmap saved = TestSupport.decode(save(editor));
        // Width and height swap only if the EXIF rotation is applied before stamping.
        assertEquals(800, saved.getWidth());
        assertEquals(1000, saved.getHeight());
        // Logo of 50 px at x 120..170, y 830..880.
        assertTrue(TestSupport.stamped(saved, 145, 855));
    }

    @Test
    public void presetLoaderAndTitleEditUseTheReversedIndex() throws Exception {
        ImageHandlerActivity editor = openWithPhoto(preset(0), grey());

        // Opens the preset picker dialog, whose grid is reached through content.
        shadowOf(editor).clickMenuItem(R.id.menu_load_watermark);
        // Row 3 of the picker; the title it stores shows which list order the loader uses.
        content(ShadowDialog.getLatestDialog()).performItemClick(null, 3, 3);
        assertEquals("Shot On NOKIA 8", MyApplication.preferences.getString("key_text_title", ""));

        // The Change Text dialog writes the new title into the current preset when OK is pressed.
        shadowOf(editor).clickMenuItem(R.id.menu_changeText);
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txtTitle)).setText("Shot On my phone");
        clickPositive();
        // Only the preset with id 9 may hold the new title. A write at the wrong index fails with
        // that preset's name as the message.
        for (ShotOn shotOn : new ManageShotOn().getListOfShotOn(editor)) {
            assertEquals(shotOn.getKEY_SHOTON_NAME(), shotOn.getId() == 9,
                    "Shot On my phone".equals(shotOn.getKEY_TEXT_TITLE()));
        }
    }

    @Test
    public void emptyPresetNameAndShareBeforeSaveWarn() throws Exception {
        ImageHandlerActivity editor = openWithPhoto(preset(0), grey());

        // Save Watermark with the name field left empty; OK must warn instead of adding a preset.
        shadowOf(editor).clickMenuItem(R.id.menu_save_watermark);
        clickPositive();
        assertEquals(editor.getString(R.string.txt_namewarning), ShadowToast.getTextOfLatestToast());
        // Still 12 presets, the seeded count also checked in SettingsTest.
        assertEquals(12, new ManageShotOn().getListOfShotOn(editor).size());

        // Share before any save shows a toast and starts nothing.
        shadowOf(editor).clickMenuItem(R.id.action_share);
        assertEquals(editor.getString(R.string.txt_saveimagefirst), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void colourPickedForTheTitleRecolorsThePreview() throws Exception {
        ImageHandlerActivity editor = openWithPhoto(preset(0), grey());
        // Keeps the current preview bitmap so that a redraw can be detected by reference.
        Bitmap before = preview(editor);

        // Tapping the title colour preview opens a swatch dialog.
        editor.findViewById(R.id.imgColorPreviewTitle).performClick();
        ArrayList<View> swatches = new ArrayList<>();
        // Swatches are found by their content description, which carries the colour as text.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(swatches, "#FFE53935", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatches.get(0).performClick();

        // The picked colour is stored as the title colour.
        assertEquals(0xFFE53935, MyApplication.preferences.getInt("key_color_title", 0));
        // Compares by reference, so this waits until the preview holds a new bitmap object.
        TestSupport.idleUntil(() -> preview(editor) != before);
        Bitmap after = preview(editor);
        // Some pixel of the title band must now have red above 200 and green below 80.
        assertTrue(anywhere(200, 640, 400, 660, (x, y) -> Color.red(after.getPixel(x, y)) > 200
                && Color.green(after.getPixel(x, y)) < 80));
    }

    /** Saving draws a name no earlier image has; a photo gone before saving is reported, not passed as saved. */
    @Test
    public void saveKeepsEarlierImagesAndReportsAPhotoThatIsGone() throws Exception {
        // Kept so the same photo can be deleted before the second save.
        File photo = grey();
        ImageHandlerActivity editor = openWithPhoto(preset(0), photo);
        // Every name but Image-4242.jpg is taken, so a save that overwrites nothing can only write
        // that one.
        File out = TestSupport.takeAllNamesBut(4242);

        shadowOf(editor).clickMenuItem(R.id.action_save);
        clickPositive();
        TestSupport.idleUntil(() -> editor.getString(R.string.txt_savedsuccess).equals(ShadowToast.getTextOfLatestToast()));
        // The 9999 one-byte files are unchanged, so no earlier image was overwritten.
        assertTrue(TestSupport.namesKept(out, 4242));
        assertTrue(TestSupport.stamped(TestSupport.decode(new File(out, "Image-4242.jpg")), 140, 660));

        // With its source gone, the second save must end in the failure toast.
        photo.delete();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        clickPositive();
        TestSupport.idleUntil(() -> editor.getString(R.string.txt_savefailed).equals(ShadowToast.getTextOfLatestToast()));
        // 9999 fillers plus the first saved image make 10000, so the failed save added no file.
        assertEquals(10000, out.list().length);
    }

    /** The Position panel: each control sets its own element, in 10 px steps; loading a preset goes back to Place it. */
    @Test
    public void positionControlsMoveTheirOwnElementInTenPixelSteps() throws Exception {
        File photo = grey();
        ImageHandlerActivity editor = openWithPhoto(preset(0), photo);
        ArrayList<View> tabs = new ArrayList<>();
        // The Position tab of the bottom navigation is found by its text.
        editor.findViewById(R.id.navigation).findViewsWithText(tabs, "Position", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        // Two seconds of looper time let the panel switch and its posted work settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The baseline left edge of the title comes straight from renderWatermark, without saving.
        int left = titleLeft(editor.renderWatermark(editor.getResources(), photo.getPath()));

        editor.findViewById(R.id.txtTitleToggle).performClick();
        // The title toggle selects the element the arrows move. One tap on increase X shifts it 10
        // px, for example from 200 to 210.
        editor.findViewById(R.id.imgIncreaseX).performClick();
        assertEquals(left + 10, titleLeft(editor.renderWatermark(editor.getResources(), photo.getPath())));

        // The logo size bar dragged to 8, then the X bar only touched: each keeps its own value.
        SeekBar size = editor.findViewById(R.id.seekbarSizeLogo);
        // Mirrors a real drag: set the progress, report it as coming from the user, then end the
        // touch.
        size.setProgress(8);
        editor.onProgressChanged(size, 8, true);
        editor.onStopTrackingTouch(size);
        // Ends a touch on the X bar without moving it.
        editor.onStopTrackingTouch(editor.findViewById(R.id.seekbarPositionX));
        assertEquals(8, MyApplication.preferences.getInt("key_size_logo", 0));
        // The X bar's stored value stays 51 even though the size bar moved, so each bar writes
        // only its own key.
        assertEquals(51, MyApplication.preferences.getInt("key_header_position_x", 0));

        // Loading a preset takes the panel back to its first view.
        shadowOf(editor).clickMenuItem(R.id.menu_load_watermark);
        content(ShadowDialog.getLatestDialog()).performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The XY controls hide and the Place it view shows again.
        assertEquals(View.GONE, editor.findViewById(R.id.viewPositionXY).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.viewPlaceIt).getVisibility());
    }

    /** The first column from x 170 with a stamped pixel in the title's band. */
    private static int titleLeft(Bitmap bitmap) {
        // Scans columns left to right, and within each column rows 630..661, so it returns the
        // leftmost stamped column; with the title starting at x 200 that is near 200.
        for (int x = 170; x < bitmap.getWidth(); x++) {
            for (int y = 630; y < 662; y++) {
                if (TestSupport.stamped(bitmap, x, y)) {
                    return x;
                }
            }
        }
        // -1 when no column from 170 has a stamped pixel in the band.
        return -1;
    }

    /**
     * Pixel test used by anywhere, passed as a lambda at each call.
     */
    interface Pixel {
        boolean at(int x, int y);
    }

    /**
     * Scans the half-open rectangle x0..x1-1 by y0..y1-1 and returns at the first matching pixel.
     * It gives false for an empty range such as x0 == x1.
     */
    static boolean anywhere(int x0, int y0, int x1, int y1, Pixel pixel) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if (pixel.at(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Seeds the presets (MainActivity) and returns the Home tap's intent for this position. */
    static Intent preset(int position) {
        // The activity is not kept; the call is made for the presets it seeds.
        Robolectric.buildActivity(MainActivity.class).setup();
        return new Intent(RuntimeEnvironment.getApplication(), ImageHandlerActivity.class)
                .putExtra("key_selected_index", position);
    }

    /**
     * Each call rewrites the same cache file, photo.jpg, as a 1000x800 grey JPEG.
     */
    static File grey() throws Exception {
        return TestSupport.photo(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg", 1000, 800,
                ExifInterface.ORIENTATION_NORMAL);
    }

    /** Starts the editor, answers its picker with the photo and waits for the first preview. */
    static ImageHandlerActivity openWithPhoto(Intent open, File photo) throws Exception {
        // setup starts the editor, which launches an image picker for a result.
        ImageHandlerActivity editor = Robolectric.buildActivity(ImageHandlerActivity.class, open).setup().get();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, TestSupport.picked(photo));
        // Clears the picker and other starts, so later getNextStartedActivity calls see only new
        // starts.
        shadowOf(editor).clearNextStartedActivities();
        // The preview appears through background work, so this waits until the ImageView holds a
        // bitmap.
        TestSupport.idleUntil(() -> preview(editor) != null);
        return editor;
    }

    static Bitmap preview(ImageHandlerActivity editor) {
        Drawable drawable = ((ImageView) editor.findViewById(R.id.imgPreview)).getDrawable();
        // Returns null for no drawable or one that is not a bitmap, which keeps idleUntil waiting.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The grid or list a dialog shows. */
    static GridView content(Dialog dialog) {
        // The dialog's custom frame holds the grid as its first child.
        return (GridView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
    }

    static void clickPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's handler and its posted work run before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Save image with the dialog's defaults; returns the one JPEG written. */
    static File save(ImageHandlerActivity editor) throws Exception {
        shadowOf(editor).clickMenuItem(R.id.action_save);
        clickPositive();
        String done = editor.getString(R.string.txt_savedsuccess);
        // Saving runs in the background; the success toast marks that it is done.
        TestSupport.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // Saved images are written to shotonsave on external storage.
        File[] files = new File(Environment.getExternalStorageDirectory(), "shotonsave").listFiles();
        // Exactly one file is allowed, so the folder must hold no earlier saves.
        assertEquals(1, files.length);
        return files[0];
    }
}
