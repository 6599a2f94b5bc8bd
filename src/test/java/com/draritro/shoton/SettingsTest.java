/*
 * Exercises the rows of SettingsFragment shown inside MainActivity. Some rows are switches that
 * write booleans to MyApplication.preferences, and others start help, store, share, mail and web
 * intents. The title dialog writes the title and subtitle both to preferences and to one preset.
 * openSettings must run first in each test, because tap and the view lookups read the main field
 * it sets. tap returns the next intent the activity started, so each tap is checked before the
 * next one.
 */
package com.draritro.shoton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.draritro.shoton.adapter.ManageShotOn;
import com.draritro.shoton.adapter.ShotOn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The Settings rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;

    private void openSettings() {
        // The flag is written before the activity is built, so setup sees it.
        MyApplication.preferences.edit().putBoolean("introshownn", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the fragment transaction, so the rows exist for findViewById.
        MainActivity.showFragment(new SettingsFragment(), main);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row and returns what it started. */
    private Intent tap(int id) {
        // The click is handled synchronously, so its started intent is ready right after.
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rowsWriteTheirSettingsAndOpenTheirPages() {
        openSettings();

        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.txtVersion)).getText().toString());
        // Each of these rows turns its flag from the default true to false.
        main.findViewById(R.id.viewShowMessage).performClick();
        assertFalse(MyApplication.preferences.getBoolean("key_show_message", true));
        main.findViewById(R.id.viewSaveLastAsDefault).performClick();
        assertFalse(MyApplication.preferences.getBoolean("key_savelastasdefault", true));

        assertEquals(HelpActivity.class.getName(), tap(R.id.viewHelp).getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/details?id=com.draritro.shoton",
                tap(R.id.viewRate).getDataString());
        // Tapping Rate also records that it was clicked.
        assertTrue(MyApplication.preferences.getBoolean("isRateclicked", false));
        // Share goes through a chooser, with the send intent inside it.
        Intent share = tap(R.id.viewShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.draritro.shoton"));
        Intent mail = tap(R.id.viewSuggestions);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@appdeveloper.example", mail.getDataString());
        assertEquals("https://play.google.com/store/search?q=pub:AppDeveloper", tap(R.id.viewMoreApps).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.greatapps.timestampphotos",
                tap(R.id.viewAds).getDataString());
        assertEquals("http://www.appdeveloper.example", tap(R.id.txtYogeshdama).getDataString());
    }

    @Test
    public void titleDialogUpdatesThePresetAtTheReversedDefaultIndex() {
        openSettings();
        // The stored default index and title are what the dialog starts from.
        MyApplication.preferences.edit().putInt("key_default_shoton_index", 2)
                .putString("key_text_title", "Old title").commit();

        main.findViewById(R.id.viewTitleSubtitle).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText title = dialog.findViewById(R.id.txtTitle);
        // The title field is prefilled from key_text_title.
        assertEquals("Old title", title.getText().toString());
        title.setText("Shot on my phone");
        ((EditText) dialog.findViewById(R.id.txtSubTitle)).setText("By Ann");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK handler posted before preferences are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Shot on my phone", MyApplication.preferences.getString("key_text_title", ""));
        assertEquals("By Ann", MyApplication.preferences.getString("key_text_subtitle", ""));
        // Index 2 of the reversed list (Pixel, Huawei, MOTO, ...) is MOTO; the others keep theirs.
        List<ShotOn> presets = new ManageShotOn().getListOfShotOn(main);
        // The count is unchanged, so the edit updates a preset in place instead of adding one.
        assertEquals(12, presets.size());
        for (ShotOn preset : presets) {
            // Only the preset at reversed index 2 gets both new texts; every other preset must
            // differ on both.
            boolean moto = preset.getKEY_SHOTON_NAME().equals("MOTO");
            assertEquals(moto, preset.getKEY_TEXT_TITLE().equals("Shot on my phone"));
            assertEquals(moto, preset.getKEY_TEXT_SUBTITLE().equals("By Ann"));
        }
    }
}
