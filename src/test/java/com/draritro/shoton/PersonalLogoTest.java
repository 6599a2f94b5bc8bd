/*
 * Checks that a logo picked on the Settings screen is copied into the personal logo folder and
 * offered as the last entry of the editor's logo grid. It also checks that a personal logo deleted
 * after the grid is shown falls back to the first bundled logo with a toast. Both tests reuse
 * OnePhotoTest's helpers to open the editor, pick from a dialog grid and save. They then read the
 * saved image at the logo centre (140, 660). redLogo writes a solid red 64x64 PNG so the stamp is
 * easy to tell from the grey photo.
 */
package com.draritro.shoton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Logos added in Settings join the editor's logo grid. */
@RunWith(RobolectricTestRunner.class)
public class PersonalLogoTest {

    @Before
    public void mountStorage() {
        // Marks external storage as mounted before each test, since the save folder lives under
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void logoAddedInSettingsStampsThePhoto() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<View> rows = new ArrayList<>();
        // The drawer row is found by its text.
        main.findViewById(R.id.nav_view).findViewsWithText(rows, "Settings", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Add Logo launches a picker for a result; its request code is checked next.
        main.findViewById(R.id.viewAddLogo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(222, pick.requestCode);
        File logo = redLogo(main.getCacheDir(), "mylogo.png");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, TestSupport.picked(logo));
        TestSupport.idleUntil(() -> "Logo added successfully !!".equals(ShadowToast.getTextOfLatestToast()));
        // The copy lands in the logo directory plus "personal" and keeps the picked name; equal
        // length checks that it was copied whole.
        File copied = new File(StorageUtils.getLogoDirectory(main) + "personal", "mylogo.png");
        assertEquals(logo.length(), copied.length());

        // The copy picked again from the personal folder stays as it is.
        main.findViewById(R.id.viewAddLogo).performClick();
        // Clears the first success toast so the wait below needs a new one.
        ShadowToast.reset();
        // Picks the copy itself, so the copy is made onto the same file; the length check below
        // confirms it was not truncated.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, TestSupport.picked(copied));
        TestSupport.idleUntil(() -> "Logo added successfully !!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(logo.length(), copied.length());

        ImageHandlerActivity editor = OnePhotoTest.openWithPhoto(OnePhotoTest.preset(0), OnePhotoTest.grey());
        shadowOf(editor).clickMenuItem(R.id.menu_changeLogo);
        GridView grid = OnePhotoTest.content(ShadowDialog.getLatestDialog());
        // The personal logo is the grid's last item.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, last);

        Bitmap saved = TestSupport.decode(OnePhotoTest.save(editor));
        // The logo centre must match the red logo within near's tolerance.
        assertTrue(near(Color.RED, saved.getPixel(140, 660)));
    }

    @Test
    public void missingPersonalLogoFallsBackToTheFirstLogo() throws Exception {
        ImageHandlerActivity editor = OnePhotoTest.openWithPhoto(OnePhotoTest.preset(0), OnePhotoTest.grey());
        // A personal logo exists while the grid is built, then is deleted before it is picked.
        File logo = redLogo(new File(StorageUtils.getLogoDirectory(editor) + "personal"), "gone.png");
        shadowOf(editor).clickMenuItem(R.id.menu_changeLogo);
        GridView grid = OnePhotoTest.content(ShadowDialog.getLatestDialog());
        int last = grid.getAdapter().getCount() - 1;
        logo.delete();
        grid.performItemClick(null, last, last);

        Bitmap saved = TestSupport.decode(OnePhotoTest.save(editor));
        assertTrue(ShadowToast.showedToast("Logo image not found !!"));
        // Pixel (32, 32) of the first bundled big icon is what the fallback should stamp at the
        // logo centre.
        int first = BitmapFactory.decodeResource(editor.getResources(), MyApplication.getBigIconAt(0)).getPixel(32, 32);
        assertTrue(near(first, saved.getPixel(140, 660)));
    }

    /**
     * Sums the absolute channel differences and ignores alpha. For example, red against (240, 10,
     * 5) gives 15 + 10 + 5 = 30, which is not near.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 30;
    }

    private static File redLogo(File dir, String name) throws Exception {
        // Creates the folder if needed so the write below can succeed.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
