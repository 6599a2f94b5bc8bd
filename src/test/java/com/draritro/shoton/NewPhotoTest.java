/*
 * Robolectric tests of stamping new camera photos automatically. FakeMedia is registered under the
 * "media" authority, so the app's MediaStore queries read its static rows. takePhoto writes a
 * file, adds its row and sends the change notice, in that order. The tests drive the Settings
 * switch and its dialogs, ShotOnService with its content observer, ShotObserver directly, and
 * MediaStoreHelper's id tracking through MyApplication's last image id. The static rows and
 * cursors survive between tests, so setUp clears them.
 */
package com.draritro.shoton;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.SwitchCompat;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** New photos of the camera folder stamped automatically by ShotOnService. */
@RunWith(RobolectricTestRunner.class)
public class NewPhotoTest {

    /** MediaStore's images table, as far as the app reads it: rows of {_id, _data, orientation}. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Rows are kept in insertion order as {_id, _data path, orientation}. They are shared by
         * every query.
         */
        static final List<Object[]> rows = new ArrayList<>();
        /**
         * Every cursor handed out is kept so a test can check that each one was closed.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the requested columns. Columns it does not know are filled
            // with null.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursors.add(cursor);
            // The table URI returns all rows. Any other URI matches the row whose id equals its
            // last segment, so ".../13" returns only row 13.
            boolean table = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Rows are walked in reverse insertion order. The tests add ids in rising order, so
            // this reverse order matches descending _id.
            for (int i = rows.size() - 1; i >= 0; i--) {   // newest (highest _id) first
                Object[] row = rows.get(i);
                if (table || uri.getLastPathSegment().equals(String.valueOf(row[0]))) {
                    MatrixCursor.RowBuilder builder = cursor.newRow();
                    for (String column : projection) {
                        // A null orientation stays null in the cursor, which the no-orientation
                        // case below relies on.
                        builder.add(column.equals("_id") ? row[0] : column.equals("_data") ? row[1]
                                : column.equals("orientation") ? row[2] : null);
                    }
                }
            }
            return cursor;
        }

        /**
         * Only query is used, so the other provider operations do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private File camera;

    @Before
    public void setUp() {
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Both lists are static and would otherwise carry rows and cursors over from an earlier
        // test.
        FakeMedia.rows.clear();
        FakeMedia.cursors.clear();
        // "media" is the authority of MediaStore URIs, so resolver queries for images reach
        // FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        MyApplication.preferences.edit().putBoolean("introshownn", true).commit();
    }

    /** A photo taken: its file, then its row in the media table, then the change notice. */
    private static File takePhoto(File dir, String name, int id) throws Exception {
        // The file is written before its row is added, and the row before the notice, so an
        // observer that reacts to the notice finds both.
        File file = TestSupport.photo(dir, name, 1000, 800, ExifInterface.ORIENTATION_NORMAL);
        FakeMedia.rows.add(new Object[] {id, file.getAbsolutePath(), 0});
        // Notifying the table URI wakes every observer registered on it.
        MyApplication.context.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        return file;
    }

    private static MainActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.showFragment(new SettingsFragment(), main);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void aNewPhotoIsStampedInPlaceFiveSecondsLater() throws Exception {
        // Granting the permission lets the switch stay on. Without it, the refusal path of the
        // last test runs instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File old = TestSupport.photo(camera, "IMG_0.jpg", 1000, 800, ExifInterface.ORIENTATION_NORMAL);
        // Id 5 exists before the feature is enabled, so enabling it records 5 as already seen.
        FakeMedia.rows.add(new Object[] {5, old.getAbsolutePath(), 0});
        MainActivity main = openSettings();

        // The row turns the feature on and opens the default preset picker.
        main.findViewById(R.id.viewIsApplyOnNewPhoto).performClick();
        assertTrue(((SwitchCompat) main.findViewById(R.id.chkIsApplyOnNewPhoto)).isChecked());
        assertTrue(MyApplication.preferences.getBoolean("key_is_apply_on_new_photo", false));
        assertEquals(5, MyApplication.getLastImageId());
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(ShotOnService.class.getName(), service.getComponent().getClassName());

        GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Position 1 of the reversed list is "Huawei", and its position is stored as the default
        // index.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);   // "Huawei"
        assertEquals(1, MyApplication.preferences.getInt("key_default_shoton_index", 0));
        // After the preset choice, a note about the folder appears, and its positive button starts
        // a picker for a photo in the camera folder.
        AlertDialog folderNote = ShadowAlertDialog.getLatestAlertDialog();
        folderNote.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The parent directory of the picked photo, with a trailing "/", becomes the watched
        // folder.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, TestSupport.picked(old));
        assertEquals(camera.getAbsolutePath() + "/", MyApplication.preferences.getString("key_camera_folder_path", ""));
        assertTrue(((TextView) main.findViewById(R.id.txtCameraFolderPath)).getText().toString()
                .endsWith("DCIM/Camera/"));

        // Starting the service twice checks that a repeated start registers no second observer:
        // exactly one is counted below.
        ServiceController<ShotOnService> controller =
                Robolectric.buildService(ShotOnService.class, service).create().startCommand(0, 1).startCommand(0, 2);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification().getSmallIcon());
        assertEquals(1, shadowOf(main.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        // Id 6 is above the recorded 5, so this photo counts as new.
        File photo = takePhoto(camera, "IMG_1.jpg", 6);
        // After 4 seconds the photo is still untouched. The stamp is due at 5 seconds, and the
        // wait for the toast lets the background work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(TestSupport.stamped(TestSupport.decode(photo), 140, 660));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.idleUntil(() -> main.getString(R.string.txt_shotonadded).equals(ShadowToast.getTextOfLatestToast()));

        Bitmap stamped = TestSupport.decode(photo);
        assertTrue(TestSupport.stamped(stamped, 140, 660));
        // The photo is stamped in place at the same logo and title spots as the batch output.
        assertTrue(ManyPhotosTest.anyStamped(stamped, 200, 635, 500, 662));
        assertFalse(ManyPhotosTest.anyStamped(stamped, 0, 0, 1000, 600));
        assertEquals("Shot On Huawei Mate 10", MyApplication.preferences.getString("key_text_title", ""));

        // Destroyed while the setting is on, the service is started again through the broadcast.
        while (shadowOf(main.getApplication()).getNextStartedService() != null) { }
        // Destroying the service while the setting is on sends the broadcast that starts it again.
        // The idle lets that broadcast be delivered.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShotOnService.class.getName(),
                shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aNewImageWithOrientationIsReportedOnceAndOthersAreOnlyMarkedSeen() {
        MyApplication.setLastImageId(10);
        FakeMedia.rows.add(new Object[] {11, "/x/11.jpg", 90});
        // With last id 10, row 11 with orientation 90 is reported by its id and recorded as seen.
        // A second call therefore returns -1.
        assertEquals(11, new MediaStoreHelper().checkNewImageOrientation());
        assertEquals(-1, new MediaStoreHelper().checkNewImageOrientation());   // already seen

        FakeMedia.rows.add(new Object[] {12, "/x/12.jpg", null});
        // A new row without an orientation is not reported, but its id 12 is still recorded as
        // seen.
        assertEquals(-1, new MediaStoreHelper().checkNewImageOrientation());   // no orientation yet
        assertEquals(12, MyApplication.getLastImageId());

        // Deleted between the two reads: no info, and no cursor left open.
        MediaStoreHelper helper = new MediaStoreHelper();
        FakeMedia.rows.add(new Object[] {13, "/x/13.jpg", 0});
        assertEquals(13, helper.checkNewImageOrientation());
        FakeMedia.rows.clear();
        assertNull(helper.loadLatestImageInfo());
        // Every cursor FakeMedia returned, including the empty one, must be closed.
        for (Cursor cursor : FakeMedia.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    // Robolectric names the test's storage folder after the method: keep "Camera" out of the name.
    @Test
    public void photosOutsideTheChosenFolderAreNotStamped() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();   // seeds the presets
        // Last id 0 makes both ids 1 and 2 new, so only the folder decides which photo is stamped.
        MyApplication.setLastImageId(0);
        MyApplication.preferences.edit().putString("key_camera_folder_path", camera.getAbsolutePath() + "/").commit();
        // The observer is built directly and called by hand, with no service running.
        ShotObserver observer = new ShotObserver(new Handler(), null);

        // The Download photo has a newer id than the last seen one, but it lies outside the chosen
        // folder.
        File other = takePhoto(new File(Environment.getExternalStorageDirectory(), "Download"), "IMG_2.jpg", 1);
        observer.onChange(false);
        File inCamera = takePhoto(camera, "IMG_3.jpg", 2);
        observer.onChange(false);
        // The stamp of the camera photo is due 5 seconds after its change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.idleUntil(() -> MyApplication.context.getString(R.string.txt_shotonadded)
                .equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(TestSupport.stamped(TestSupport.decode(inCamera), 140, 660));
        assertFalse(TestSupport.stamped(TestSupport.decode(other), 140, 660));
    }

    @Test
    public void refusedStoragePermissionTurnsTheSwitchBackOffAndExplains() {
        MainActivity main = openSettings();
        SwitchCompat apply = main.findViewById(R.id.chkIsApplyOnNewPhoto);

        // No permission is granted in this test, so the click ends with the switch off and no
        // service started.
        apply.performClick();

        assertFalse(apply.isChecked());
        assertFalse(MyApplication.preferences.getBoolean("key_is_apply_on_new_photo", true));
        assertEquals(null, shadowOf(main.getApplication()).getNextStartedService());
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.txt_storage_permisson), shadowOf(explain).getMessage().toString());
        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission request shows up as a started activity-for-result with the
        // REQUEST_PERMISSIONS action and the requested names.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));

        // A request cancelled on the way back brings no results: it explains again.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        // Receiving the cancelled result shows a new explanation dialog with the same message.
        assertNotSame(explain, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(main.getString(R.string.txt_storage_permisson),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
