/*
 * Hosts the main screen: a navigation drawer that swaps fragments into one content frame, seeds
 * twelve preset ShotOn entries when none are stored, and handles image-picker results.
 * showFragment tags each fragment with its class name, which lets onActivityResult find a visible
 * SettingsFragment and update its camera-folder label. Picked logo images are copied on a
 * background AsyncTask into a "personal" folder under the logo directory. While the drawer is
 * open, a Handler keeps reposting logoRotator, which shows a random grid icon and font in the
 * drawer header; closing the drawer or pausing the activity cancels it. Shared state lives in
 * MyApplication, whose preferences hold the camera folder path, the last picked folder, the intro
 * flag and the preset id counter.
 */
package com.draritro.shoton;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draritro.shoton.adapter.GridViewItem;
import com.draritro.shoton.adapter.ManageShotOn;
import com.draritro.shoton.adapter.ShotOn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// Main activity
public class MainActivity extends android.support.v7.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    //<editor-fold defaultstate="collapsed" desc="Private Var">
    // Drawer layout
    private DrawerLayout drawerLayout;

    // Navigation view
    private NavigationView navigationView;

    // Title and subtitle text view
    private TextView titleText;
    private TextView subTitleText;

    // Logo image view
    private ImageView logoImage;

    // Grid items
    private ArrayList<GridViewItem> gridItems = MyApplication.getGridItems();

    // For the looping logo
    private Handler handler = new Handler();

    /**
     * Asset path of the font most recently picked by logoRotator, in the form "fonts/<name>.ttf";
     * it stays empty until a nonzero font index has been drawn.
     */
    private String currentFontPath = "";

    /**
     * Font names from R.array.arrayFonts, loaded in onCreate; logoRotator indexes into it, so it
     * must be loaded before the drawer can first be opened.
     */
    private static String[] fontNames;

    /**
     * Typeface built from currentFontPath and applied to both header texts; it is replaced each
     * time logoRotator draws a nonzero font index.
     */
    private Typeface typeface;
    //</editor-fold>

    /// <summary>
    /// Utility for showing fragment.
    /// </summary>
    /// <param name="fragment">Fragment to be shown.</param>
    // Show Frgament
    public static void showFragment(Fragment fragment, Activity activity) {

        // Uses the platform fragment manager, not the support one, so callers must pass
        // android.app fragments such as HomeFragment or SettingsFragment.
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        // The tag is the fragment's class string, the same key onActivityResult passes to
        // findFragmentByTag for SettingsFragment; a different tag here would stop the camera-path
        // label from refreshing.
        fragmentTransaction.replace(R.id.content_frame, fragment, fragment.getClass().toString()).setTransitionStyle(android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // Replace is not added to the back stack, so Back never returns to an earlier fragment;
        // once the drawer is closed it leaves through the default handling.
        fragmentTransaction.commit();
    }

    /**
     * Copies one picked image into the personal logo folder and records its source folder. It runs
     * on CopyImagesTask's background thread once per picked image, so the stored "lastfilepath"
     * ends up as the folder of the last image in the list.
     */
    private void copyToPersonalFolder(File fileToBeCopied) {
        if (!fileToBeCopied.exists()) {
            return;
        }
        // The parent folder is stored before any copy is tried, so it is updated even when the
        // copy later returns early or throws.
        MyApplication.preferences.edit().putString("lastfilepath", fileToBeCopied.getParent()).commit();
        // Destination is <logo directory>personal/<same file name>, so two picks with the same
        // name overwrite each other: the older copy is deleted below before the new one is
        // written.
        String folderPath = StorageUtils.getLogoDirectory(MainActivity.this) + "personal" + File.separator;
        String logoFileName = fileToBeCopied.getName();
        File outputFile = new File(folderPath, logoFileName);
        // An image picked from the personal folder itself is already there.
        if (outputFile.getAbsolutePath().equals(fileToBeCopied.getAbsolutePath())) {
            return;
        }
        // An existing destination is removed first so the copy starts from an empty file rather
        // than writing over old, longer content.
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try {
            if (!fileToBeCopied.exists()) {
                return;
            }
            // Creates the personal folder and any missing parents on first use; without this,
            // opening the output stream would fail and the exception would only be printed.
            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
            }
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            // Channel copy moves the whole source, from position 0 for src.size() bytes, in one
            // transferFrom call; for example a 2 MB image is copied as a single 2 MB transfer.
            FileChannel src = new FileInputStream(fileToBeCopied).getChannel();
            FileChannel dst = new FileOutputStream(outputFile).getChannel();
            if (dst != null && src != null) {
                // Any I/O error is caught below and only printed, so a failed copy still counts
                // toward the success toast in onPostExecute.
                dst.transferFrom(src, 0, src.size());
            }
            if (src != null)
                src.close();
            if (dst != null)
                dst.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Dispatches picker results by request code: 122 stores a camera folder, 222 copies picked
     * logos, and any other code shows the camera-folder warning toast. resultCode is not checked,
     * so a cancelled pick depends only on getImages returning null or an empty list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SettingsFragment fragment;
        if (requestCode == 122) {
            List<com.esafirm.imagepicker.model.Image> pickedImages = com.esafirm.imagepicker.features.ImagePicker.getImages(data);
            if (pickedImages != null && !pickedImages.isEmpty()) {
                // Folder path is the first image's path with its file name removed, keeping the
                // trailing separator; for example "/sdcard/DCIM/Camera/IMG_1.jpg" with name
                // "IMG_1.jpg" gives "/sdcard/DCIM/Camera/".
                String folderPath = pickedImages.get(0).getPath().replace(pickedImages.get(0).getName(), "");
                MyApplication.preferences.edit().putString("key_camera_folder_path", folderPath).commit();
                // The lookup works because showFragment tags fragments with getClass().toString();
                // the label is only updated if the settings screen is currently shown, so
                // otherwise the new path is visible only in preferences.
                fragment = (SettingsFragment) getFragmentManager().findFragmentByTag(SettingsFragment.class.toString());
                if (fragment != null && fragment.isVisible()) {
                    fragment.setCameraFolderPath(getString(R.string.txt_camerapath) + " " + MyApplication.preferences.getString("key_camera_folder_path", ""));
                }
            }
        } else if (requestCode == 222) {
            List<com.esafirm.imagepicker.model.Image> pickedImages = com.esafirm.imagepicker.features.ImagePicker.getImages(data);
            if (pickedImages != null && !pickedImages.isEmpty()) {
                // The copy runs off the UI thread so large images do not block the screen;
                // CopyImagesTask shows a progress dialog until every file has been tried.
                new CopyImagesTask(this, pickedImages).execute();
            }
        } else if (requestCode != 122) {
            // Because the first two branches take codes 122 and 222, this warning is shown for
            // every other request code that reaches this activity.
            Toast.makeText(MyApplication.context, getString(R.string.txt_camerafolderwarning), Toast.LENGTH_LONG).show();
        }
        // Called last so any fragment-level handling in the superclass sees the result after this
        // activity has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Seeds twelve preset ShotOn entries the first time the stored list is empty or null, and does
     * nothing after that. All presets share the same layout values: positions of 50, vertical
     * placement 2, logo size 5, subtitle size 20, title size 30, title and subtitle colors -1, no
     * custom logo image, and font index 0. They differ only in name, id, logo index and title
     * text.
     */
    private void addDefaultShotOns() {
        ManageShotOn manage = new ManageShotOn();
        ArrayList<ShotOn> shotons = manage.getListOfShotOn(this);
        // This early return is what makes seeding a one-time step; deleting every stored ShotOn
        // makes it run again on the next onCreate.
        if (shotons != null && shotons.size() > 0) {
            return;
        }
        // Resets the id counter to 2 because the first preset is created with a fixed id of 1 just
        // below.
        MyApplication.preferences.edit().putInt("key_unique_id", 2).commit();
        ShotOn defaultShotOn = new ShotOn("Default", 1);
        defaultShotOn.setKEY_LOGO_INDEX(0);
        // Logo color is copied from the global "key_color_logo" preference, or -1 if that
        // preference is unset, but it is not applied because the apply flag is set to false.
        defaultShotOn.setKEY_COLOR_LOGO(MyApplication.preferences.getInt("key_color_logo", -1));
        defaultShotOn.setKEY_COLOR_LOGO_IS_APPLY(false);
        defaultShotOn.setKEY_COLOR_SUB_TITLE(-1);
        defaultShotOn.setKEY_COLOR_TITLE(-1);
        defaultShotOn.setKEY_HEADER_POSITION_X(50);
        defaultShotOn.setKEY_HEADER_POSITION_Y(50);
        defaultShotOn.setKEY_PLACE_POSITION(0);
        defaultShotOn.setKEY_PLACE_POSITION_VERTICAL(2);
        defaultShotOn.setKEY_PLACE_POSITION_X(50);
        defaultShotOn.setKEY_PLACE_POSITION_Y(50);
        defaultShotOn.setKEY_SIZE_LOGO(5);
        defaultShotOn.setKEY_SIZE_SUBTITLE(20);
        defaultShotOn.setKEY_SIZE_TITLE(30);
        defaultShotOn.setKEY_LOGO_IMAGE_PATH("");
        defaultShotOn.setKEY_SUBHEADER_POSITION_X(50);
        defaultShotOn.setKEY_SUBHEADER_POSITION_Y(50);
        defaultShotOn.setKEY_SUBTITLE_FONT_INDEX(0);
        defaultShotOn.setKEY_TEXT_SUBTITLE("By Your Name");
        // Title uses the device's Build.MANUFACTURER, so the first preset's text depends on the
        // phone it runs on.
        defaultShotOn.setKEY_TEXT_TITLE("Shot On " + Build.MANUFACTURER);
        defaultShotOn.setKEY_TITLE_FONT_INDEX(0);
        manage.addShotOn(this, defaultShotOn);
        // Each later preset reads the counter as its id and then stores id + 1. Traced from 2: the
        // second preset gets id 2 and leaves 3; the twelfth preset gets id 12 and leaves 13 for
        // the next new entry.
        int shotonId = MyApplication.preferences.getInt("key_unique_id", 1);
        MyApplication.preferences.edit().putInt("key_unique_id", shotonId + 1).commit();
        ShotOn temp = new ShotOn("Samsung", shotonId);
        temp.setKEY_LOGO_INDEX(4);
        temp.setKEY_COLOR_LOGO(MyApplication.preferences.getInt("key_color_logo", -1));
        temp.setKEY_COLOR_LOGO_IS_APPLY(false);
        temp.setKEY_COLOR_SUB_TITLE(-1);
        temp.setKEY_COLOR_TITLE(-1);
        temp.setKEY_HEADER_POSITION_X(50);
        temp.setKEY_HEADER_POSITION_Y(50);
        temp.setKEY_PLACE_POSITION(0);
        temp.setKEY_PLACE_POSITION_VERTICAL(2);
        temp.setKEY_PLACE_POSITION_X(50);
        temp.setKEY_PLACE_POSITION_Y(50);
        temp.setKEY_SIZE_LOGO(5);
        temp.setKEY_SIZE_SUBTITLE(20);
        temp.setKEY_SIZE_TITLE(30);
        temp.setKEY_LOGO_IMAGE_PATH("");
        temp.setKEY_SUBHEADER_POSITION_X(50);
        temp.setKEY_SUBHEADER_POSITION_Y(50);
        temp.setKEY_SUBTITLE_FONT_INDEX(0);
        temp.setKEY_TEXT_SUBTITLE("By Your Name");
        temp.setKEY_TEXT_TITLE("Shot On Samsung j7");
        temp.setKEY_TITLE_FONT_INDEX(0);
        manage.addShotOn(this, temp);
        shotonId = MyApplication.preferences.getInt("key_unique_id", 1);
        MyApplication.preferences.edit().putInt("key_unique_id", shotonId + 1).commit();
        temp = new ShotOn("HTC", shotonId);
        temp.setKEY_LOGO_INDEX(23);
        temp.setKEY_COLOR_LOGO(MyApplication.preferences.getInt("key_color_logo", -1));
        temp.setKEY_COLOR_LOGO_IS_APPLY(false);
        temp.setKEY_COLOR_SUB_TITLE(-1);
        temp.setKEY_COLOR_TITLE(-1);
        temp.setKEY_HEADER_POSITION_X(50);
        temp.setKEY_HEADER_POSITION_Y(50);
        temp.setKEY_PLACE_POSITION(0);
        temp.setKEY_PLACE_POSITION_VERTICAL(2);
        temp.setKEY_PLACE_POSITION_X(50);
        temp.setKEY_PLACE_POSITION_Y(50);
        temp.setKEY_SIZE_LOGO(5);
        temp.setKEY_SIZE_SUBTITLE(20);
        temp.setKEY_SIZE_TITLE(30);
        temp.setKEY_LOGO_IMAGE_PATH("");
        temp.setKEY_SUBHEADER_POSITION_X(50);
        temp.setKEY_SUBHEADER_POSITION_Y(50);
        temp.setKEY_SUBTITLE_FONT_INDEX(0);
        temp.setKEY_TEXT_SUBTITLE("By Your Name");
        temp.setKEY_TEXT_TITLE("Shot On HTC U11+");
        temp.setKEY_TITLE_FONT_INDEX(0);
        manage.addShotOn(this, temp);
        shotonId = MyApplication.preferences.getInt("key_unique_id", 1);
        MyApplication.preferences.edit().putInt("key_unique_id", shotonId + 1).commit();
        temp = new ShotOn("SONY", shotonId);
        temp.setKEY_LOGO_INDEX(38);
        temp.setKEY_COLOR_LOGO(MyApplication.preferences.getInt("key_color_logo", -1));
        temp.setKEY_COLOR_LOGO_IS_APPLY(false);
        temp.setKEY_COLOR_SUB_TITLE(-1);
        temp.setKEY_COLOR_TITLE(-1);
        temp.setKEY_HEADER_POSITION_X(50);
        temp.setKEY_HEADER_POSITION_Y(50);
        temp.setKEY_PLACE_POSITION(0);
        temp.setKEY_PLACE_POSITION_VERTICAL(2);
        temp.setKEY_PLACE_POSITION_X(50);
        temp.setKEY_PLACE_POSITION_Y(50);
        temp.setKEY_SIZE_LOGO(5);
        temp.setKEY_SIZE_SUBTITLE(20);
        temp.setKEY_SIZE_TITLE(30);
        temp.setKEY_LOGO_IMAGE_PATH("");
        temp.setKEY_SUBHEADER_POSITION_X(50);
        temp.setKEY_SUBHEADER_POSITION_Y(50);
        temp.setKEY_SUBTITLE_FONT_INDEX(0);
        temp.setKEY_TEXT_SUBTITLE("By Your Name");
        temp.setKEY_TEXT_TITLE("Shot On Xperia z5");
        temp.setKEY_TITLE_FONT_INDEX(0);
        manage.addShotOn(this, temp);
        shotonId = MyApplication.preferences.getInt("key_unique_id", 1);
        MyApplication.preferences.edit().putInt("key_unique_id", shotonId + 1).commit();
        temp = new ShotOn("Blackberry", shotonId);
        temp.setKEY_LOGO_INDEX(13);
        temp.setKEY_COLOR_LOGO(MyApplication.preferences.getInt("key_color_logo", -1));
        temp.setKEY_COLOR_LOGO_IS_APPLY(false);
        temp.setKEY_COLOR_SUB_TITLE(-1);
        temp.setKEY_COLOR_TITLE(-1);
        temp.setKEY_HEADER_POSITION_X(50);
        temp.setKEY_HEADER_POSITION_Y(50);
        temp.setKEY_PLACE_POSITION(0);
        temp.setKEY_PLACE_POSITION_VERTICAL(2);
        temp.setKEY_PLACE_POSITION_X(50);
        temp.setKEY_PLACE_POSITION_Y(50);
        temp.setKEY_SIZE_LOGO(5);
        temp.setKEY_LOGO_IMAGE_PATH("");
        temp.setKEY_SIZE_SUBTITLE(20);
        temp.setKEY_SIZE_TITLE(30);
        temp.setKEY_SUBHEADER_POSITION_X(50);
        temp.setKEY_SUBHEADER_POSITION_Y(50);
        temp.setKEY_SUBTITLE_FONT_INDEX(0);
        temp.setKEY_TEXT_SUBTITLE("By Your Name");
        temp.setKEY_TEXT_TITLE("Shot On BlackBerry KeyOne");
        temp.setKEY_TITLE_FONT_INDEX(0);
        manage.addShotOn(this, temp);
        shotonId = MyApplication.preferences.getInt("key_unique_id", 1);
        MyApplication.preferences.edit().putInt("key_unique_id", shotonId + 1).commit();
        temp = new ShotOn("VIVO", shotonId);
        temp.setKEY_LOGO_INDEX(39);
        temp.setKEY_COLOR_LOGO(MyApplication.preferences.getInt("key_color_logo", -1));
        temp.setKEY_COLOR_LOGO_IS_APPLY(false);
        temp.setKEY_COLOR_SUB_TITLE(-1);
        temp.setKEY_COLOR_TITLE(-1);
        temp.setKEY_HEADER_POSITION_X(50);
        temp.setKEY_HEADER_POSITION_Y(50);
        temp.setKEY_PLACE_POSITION(0);
        temp.setKEY_PLACE_POSITION_VERTICAL(2);
        temp.setKEY_PLACE_POSITION_X(50);
        temp.setKEY_PLACE_POSITION_Y(50);
        temp.setKEY_SIZE_LOGO(5);
        temp.setKEY_LOGO_IMAGE_PATH("");
        temp.setKEY_SIZE_SUBTITLE(20);
        temp.setKEY_SIZE_TITLE(30);
        temp.setKEY_SUBHEADER_POSITION_X(50);
        temp.setKEY_SUBHEADER_POSITION_Y(50);
        temp.setKEY_SUBTITLE_FONT_INDEX(0);
        temp.setKEY_TEXT_SUBTITLE("By Your Name");
        temp.setKEY_TEXT_TITLE("Shot On Vivo V5 Perfect Selfie");
        temp.setKEY_TITLE_FONT_INDEX(0);
        manage.addShotOn(this, temp);
        shotonId = MyApplication.preferences.getInt("key_unique_id", 1);
        MyApplication.preferences.edit().putInt("key_unique_id", shotonId + 1).commit();
        temp = new ShotOn("Lenovo", shotonId);
        temp.setKEY_LOGO_INDEX(27);
        temp.setKEY_COLOR_LOGO(MyApplication.preferences.getInt("key_color_logo", -1));
        temp.setKEY_COLOR_LOGO_IS_APPLY(false);
        temp.setKEY_COLOR_SUB_TITLE(-1);
        temp.setKEY_COLOR_TITLE(-1);
        temp.setKEY_HEADER_POSITION_X(50);
        temp.setKEY_HEADER_POSITION_Y(50);
        temp.setKEY_PLACE_POSITION(0);
        temp.setKEY_PLACE_POSITION_VERTICAL(2);
        temp.setKEY_PLACE_POSITION_X(50);
        temp.setKEY_PLACE_POSITION_Y(50);
        temp.setKEY_SIZE_LOGO(5);
        temp.setKEY_SIZE_SUBTITLE(20);
        temp.setKEY_SIZE_TITLE(30);
        temp.setKEY_LOGO_IMAGE_PATH("");
        temp.setKEY_SUBHEADER_POSITION_X(50);
        temp.setKEY_SUBHEADER_POSITION_Y(50);
        temp.setKEY_SUBTITLE_FONT_INDEX(0);
        temp.setKEY_TEXT_SUBTITLE("By Your Name");
        temp.setKEY_TEXT_TITLE("Shot On Lenovo K8 Note");
        temp.setKEY_TITLE_FONT_INDEX(0);
        manage.addShotOn(this, temp);
        shotonId = MyApplication.preferences.getInt("key_unique_id", 1);
        MyApplication.preferences.edit().putInt("key_unique_id", shotonId + 1).commit();
        temp = new ShotOn("Micromax", shotonId);
        temp.setKEY_LOGO_INDEX(29);
        temp.setKEY_COLOR_LOGO(MyApplication.preferences.getInt("key_color_logo", -1));
        temp.setKEY_COLOR_LOGO_IS_APPLY(false);
        temp.setKEY_COLOR_SUB_TITLE(-1);
        temp.setKEY_COLOR_TITLE(-1);
        temp.setKEY_HEADER_POSITION_X(50);
        temp.setKEY_HEADER_POSITION_Y(50);
        temp.setKEY_PLACE_POSITION(0);
        temp.setKEY_PLACE_POSITION_VERTICAL(2);
        temp.setKEY_PLACE_POSITION_X(50);
        temp.setKEY_PLACE_POSITION_Y(50);
        temp.setKEY_SIZE_LOGO(5);
        temp.setKEY_SIZE_SUBTITLE(20);
        temp.setKEY_SIZE_TITLE(30);
        temp.setKEY_SUBHEADER_POSITION_X(50);
        temp.setKEY_SUBHEADER_POSITION_Y(50);
        temp.setKEY_LOGO_IMAGE_PATH("");
        temp.setKEY_SUBTITLE_FONT_INDEX(0);
        temp.setKEY_TEXT_SUBTITLE("By Your Name");
        temp.setKEY_TEXT_TITLE("Shot On Canvas Infinity Pro");
        temp.setKEY_TITLE_FONT_INDEX(0);
        manage.addShotOn(this, temp);

        // Same read, increment and write of the counter as above; the steps must stay in this
        // order or two presets would share an id.
        shotonId = MyApplication.preferences.getInt("key_unique_id", 1);
        MyApplication.preferences.edit().putInt("key_unique_id", shotonId + 1).commit();
        temp = new ShotOn("NOKIA", shotonId);
        temp.setKEY_LOGO_INDEX(33);
        temp.setKEY_COLOR_LOGO(MyApplication.preferences.getInt("key_color_logo", -1));
        temp.setKEY_COLOR_LOGO_IS_APPLY(false);
        temp.setKEY_COLOR_SUB_TITLE(-1);
        temp.setKEY_COLOR_TITLE(-1);
        temp.setKEY_HEADER_POSITION_X(50);
        temp.setKEY_HEADER_POSITION_Y(50);
        temp.setKEY_PLACE_POSITION(0);
        temp.setKEY_PLACE_POSITION_VERTICAL(2);
        temp.setKEY_PLACE_POSITION_X(50);
        temp.setKEY_PLACE_POSITION_Y(50);
        temp.setKEY_SIZE_LOGO(5);
        temp.setKEY_SIZE_SUBTITLE(20);
        temp.setKEY_SIZE_TITLE(30);
        temp.setKEY_SUBHEADER_POSITION_X(50);
        temp.setKEY_SUBHEADER_POSITION_Y(50);
        temp.setKEY_SUBTITLE_FONT_INDEX(0);
        temp.setKEY_LOGO_IMAGE_PATH("");
        temp.setKEY_TEXT_SUBTITLE("By Your Name");
        temp.setKEY_TEXT_TITLE("Shot On NOKIA 8");
        temp.setKEY_TITLE_FONT_INDEX(0);
        manage.addShotOn(this, temp);

        shotonId = MyApplication.preferences.getInt("key_unique_id", 1);
        MyApplication.preferences.edit().putInt("key_unique_id", shotonId + 1).commit();
        temp = new ShotOn("MOTO", shotonId);
        temp.setKEY_LOGO_INDEX(31);
        temp.setKEY_COLOR_LOGO(MyApplication.preferences.getInt("key_color_logo", -1));
        temp.setKEY_COLOR_LOGO_IS_APPLY(false);
        temp.setKEY_COLOR_SUB_TITLE(-1);
        temp.setKEY_COLOR_TITLE(-1);
        temp.setKEY_HEADER_POSITION_X(50);
        temp.setKEY_HEADER_POSITION_Y(50);
        temp.setKEY_PLACE_POSITION(0);
        temp.setKEY_PLACE_POSITION_VERTICAL(2);
        temp.setKEY_PLACE_POSITION_X(50);
        temp.setKEY_PLACE_POSITION_Y(50);
        temp.setKEY_SIZE_LOGO(5);
        temp.setKEY_SIZE_SUBTITLE(20);
        temp.setKEY_SIZE_TITLE(30);
        temp.setKEY_SUBHEADER_POSITION_X(50);
        temp.setKEY_SUBHEADER_POSITION_Y(50);
        temp.setKEY_SUBTITLE_FONT_INDEX(0);
        temp.setKEY_LOGO_IMAGE_PATH("");
        temp.setKEY_TEXT_SUBTITLE("By Your Name");
        temp.setKEY_TEXT_TITLE("Shot On Moto G5s+");
        temp.setKEY_TITLE_FONT_INDEX(0);
        manage.addShotOn(this, temp);

        shotonId = MyApplication.preferences.getInt("key_unique_id", 1);
        MyApplication.preferences.edit().putInt("key_unique_id", shotonId + 1).commit();
        temp = new ShotOn("Huawei", shotonId);
        temp.setKEY_LOGO_INDEX(1);
        temp.setKEY_COLOR_LOGO(MyApplication.preferences.getInt("key_color_logo", -1));
        temp.setKEY_COLOR_LOGO_IS_APPLY(false);
        temp.setKEY_COLOR_SUB_TITLE(-1);
        temp.setKEY_COLOR_TITLE(-1);
        temp.setKEY_HEADER_POSITION_X(50);
        temp.setKEY_HEADER_POSITION_Y(50);
        temp.setKEY_PLACE_POSITION(0);
        temp.setKEY_PLACE_POSITION_VERTICAL(2);
        temp.setKEY_PLACE_POSITION_X(50);
        temp.setKEY_PLACE_POSITION_Y(50);
        temp.setKEY_SIZE_LOGO(5);
        temp.setKEY_SIZE_SUBTITLE(20);
        temp.setKEY_SIZE_TITLE(30);
        temp.setKEY_SUBHEADER_POSITION_X(50);
        temp.setKEY_LOGO_IMAGE_PATH("");
        temp.setKEY_SUBHEADER_POSITION_Y(50);
        temp.setKEY_SUBTITLE_FONT_INDEX(0);
        temp.setKEY_TEXT_SUBTITLE("By Your Name");
        temp.setKEY_TEXT_TITLE("Shot On Huawei Mate 10");
        temp.setKEY_TITLE_FONT_INDEX(0);
        manage.addShotOn(this, temp);

        shotonId = MyApplication.preferences.getInt("key_unique_id", 1);
        MyApplication.preferences.edit().putInt("key_unique_id", shotonId + 1).commit();
        temp = new ShotOn("Pixel", shotonId);
        temp.setKEY_LOGO_INDEX(68);
        temp.setKEY_COLOR_LOGO(MyApplication.preferences.getInt("key_color_logo", -1));
        temp.setKEY_COLOR_LOGO_IS_APPLY(false);
        temp.setKEY_COLOR_SUB_TITLE(-1);
        temp.setKEY_COLOR_TITLE(-1);
        temp.setKEY_HEADER_POSITION_X(50);
        temp.setKEY_HEADER_POSITION_Y(50);
        temp.setKEY_PLACE_POSITION(0);
        temp.setKEY_LOGO_IMAGE_PATH("");
        temp.setKEY_PLACE_POSITION_VERTICAL(2);
        temp.setKEY_PLACE_POSITION_X(50);
        temp.setKEY_PLACE_POSITION_Y(50);
        temp.setKEY_SIZE_LOGO(5);
        temp.setKEY_SIZE_SUBTITLE(20);
        temp.setKEY_SIZE_TITLE(30);
        temp.setKEY_SUBHEADER_POSITION_X(50);
        temp.setKEY_SUBHEADER_POSITION_Y(50);
        temp.setKEY_SUBTITLE_FONT_INDEX(0);
        temp.setKEY_TEXT_SUBTITLE("By Your Name");
        temp.setKEY_TEXT_TITLE("Shot On Google Pixel");
        temp.setKEY_TITLE_FONT_INDEX(0);
        manage.addShotOn(this, temp);
    }

    /**
     * Builds the drawer UI, seeds presets, opens the home fragment, shows the help screen once,
     * and starts ShotOnService if auto-apply on new photos is enabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Color the system bars on Lollipop and later
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        // The layout must be set before any findViewById call below, since the toolbar, drawer and
        // navigation view all come from activity_main.
        setContentView(R.layout.activity_main);

        // Seeding happens before the home fragment is shown, so that fragment finds the presets
        // already stored on first launch.
        addDefaultShotOns();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Publishes this activity through MyApplication so other classes can reach it; it points
        // to whichever MainActivity instance was created most recently.
        MyApplication.mainActivity = MainActivity.this;

        drawerLayout = findViewById(R.id.drawer_layout);

        // Toggle mechanism for navigation drawer
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {


            // When drawer is open
            public void onDrawerOpened(View drawerView) {

                // The first logo change comes after 1000 ms, and logoRotator then repeats every
                // 3000 ms for as long as the drawer stays open.
                super.onDrawerOpened(drawerView);

                // Schedule rotating logo
                scheduleLogoRotation(1000);
            }

            // When drawer is closed
            public void onDrawerClosed(View drawerView) {

                super.onDrawerClosed(drawerView);

                // Stop rotating logo
                handler.removeCallbacks(logoRotator);

                // Restores the launcher icon so the header never stays on a random logo after the
                // drawer closes; the font last applied to the title texts is not reset.
                logoImage.setImageResource(R.mipmap.ic_launcher);
            }
        };

        // Set drawer listener
        drawerLayout.addDrawerListener(toggle);
        // Syncs the toolbar's hamburger icon with the drawer's current open or closed state.
        toggle.syncState();

        // Must be loaded before the drawer can open, because logoRotator reads fontNames.length.
        fontNames = getResources().getStringArray(R.array.arrayFonts);

        // Navigation view
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Header view
        View navHeaderView = navigationView.getHeaderView(0);

        // Logo view
        logoImage = navHeaderView.findViewById(R.id.imgLogo);

        titleText = navHeaderView.findViewById(R.id.txtTitle);

        // Subtitle view
        subTitleText =  navHeaderView.findViewById(R.id.txtSubTitle);

        // Set default fragment while launching application
        showFragment(new HomeFragment(), MainActivity.this);
        // The flag is saved before HelpActivity starts, so the intro opens only once even if this
        // activity is later recreated.
        if (!MyApplication.preferences.getBoolean("introshownn", false)) {
            MyApplication.preferences.edit().putBoolean("introshownn", true).commit();
            Intent i = new Intent(this, HelpActivity.class);
            startActivity(i);
        }
        AppLinks.initOnLaunch(this);
        AppLinks.checkOnLaunch(this);
        // Restarts the photo service on each launch while auto-apply is enabled; API 26 and later
        // require startForegroundService for a service started this way.
        if (MyApplication.preferences.getBoolean("key_is_apply_on_new_photo", false)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                MyApplication.context.startForegroundService(new Intent(MyApplication.context,
                        ShotOnService.class));
            } else {
                MyApplication.context.startService(new Intent(MyApplication.context,
                        ShotOnService.class));
            }
        }
    }

    /**
     * One rotation step: picks a random grid icon and a random font for the header, then reposts
     * itself after 3000 ms. Its loop stops only through removeCallbacks in onDrawerClosed, onPause
     * or scheduleLogoRotation.
     */
    private Runnable logoRotator = new Runnable() {

        @Override
        public void run() {

            // Set random icon
            logoImage.setImageResource(gridItems.get(new Random().nextInt(gridItems.size())).getBigIcon());
            // A new Random is created on each pass; index 0 is treated as keeping the current
            // typeface, so with 5 font names a change happens on about 4 of 5 passes.
            int rand = new Random().nextInt(fontNames.length);
            if (rand != 0) {

                // Font file names are built from the array entries, so each entry except the first
                // must match an asset at fonts/<entry>.ttf or createFromAsset will fail.
                currentFontPath = "fonts/" + fontNames[rand] + ".ttf";
                typeface = Typeface.createFromAsset(getAssets(), currentFontPath);
                titleText.setTypeface(typeface);
                subTitleText.setTypeface(typeface);
            }

            // Schedule rotation
            scheduleLogoRotation(3000);
        }
    };

    // schedule logo rotation after a delay
    private void scheduleLogoRotation(int delay) {

        // Stop rotating logo
        handler.removeCallbacks(logoRotator);

        // Schedule logo rotation
        handler.postDelayed(logoRotator, delay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Handles the toolbar menu: suggest opens AboutFragment, more apps goes to AppLinks, and help
     * launches HelpActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_suggest) {
            showFragment(new AboutFragment(), MainActivity.this);
        } else if (id == R.id.action_moreapps) {
            AppLinks.moreApps(this);
        } else if (id == R.id.action_help) {
            Intent i = new Intent(this, HelpActivity.class);
            startActivity(i);
        }

        // Returns the superclass result rather than true, so the platform may still process the
        // click after the branches above.
        return super.onOptionsItemSelected(item);
    }


    // Stop logo rotation onPause
    @Override
    public void onPause() {

        // Stop rotating logo
        handler.removeCallbacks(logoRotator);

        // Stopping the callbacks here keeps logoRotator from running while the activity is in the
        // background; it is not restarted in onResume, so it resumes only when the drawer is
        // opened again.
        super.onPause();
    }

    // Close the drawer first if it is open
    @Override
    public void onBackPressed() {

        // Back first closes an open drawer and consumes the press; only a second press reaches the
        // default handling.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {

            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }

    // Navigation drawer
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Stays null for items that open an activity or call AppLinks; only home, settings and
        // about create a fragment, and each of those is shown right away.
        Fragment fragment = null;

        int id = item.getItemId();

        if (id == R.id.nav_home) {

            fragment = new HomeFragment();
            showFragment(fragment, MainActivity.this);

        } else if (id == R.id.nav_Setting) {

            fragment = new SettingsFragment();
            showFragment(fragment, MainActivity.this);


        } else if (id == R.id.nav_help) {
            Intent i = new Intent(this, HelpActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_about) {

            fragment = new AboutFragment();
            showFragment(fragment, MainActivity.this);

        } else if (id == R.id.nav_share) {
            //Sharing app
            AppLinks.shareApp(this);
        } else if (id == R.id.nav_rateus) {
            AppLinks.rateApp(this);
        } else if (id == R.id.nav_moreapps) {
            AppLinks.moreApps(MainActivity.this);
        }

        // The drawer closes after every item, which also fires onDrawerClosed and so stops the
        // logo rotation.
        drawerLayout.closeDrawer(GravityCompat.START);

        // Returning true marks the tapped item as selected in the navigation view.
        return true;
    }


    /**
     * Copies the picked images off the UI thread: the dialog is shown in onPreExecute, each file
     * is copied in doInBackground, and the dialog is dismissed in onPostExecute, all under the
     * framework's ordering.
     */
    private class CopyImagesTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private List<com.esafirm.imagepicker.model.Image> pickedImages;

        /**
         * The dialog is built here on the UI thread because execute() is called from
         * onActivityResult; it needs an activity context to be shown.
         */
        public CopyImagesTask(Context context, List<com.esafirm.imagepicker.model.Image> pickedImages) {
            progressDialog = new ProgressDialog(context);
            this.pickedImages = pickedImages;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Adding to the list, please wait.");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Files are copied one by one in the list's order, so a later file with the same name
            // replaces an earlier one in the personal folder.
            for (com.esafirm.imagepicker.model.Image file : pickedImages) {
                copyToPersonalFolder(new File(file.getPath()));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // Checks isShowing before dismissing, since the dialog may already have been closed
            // before the task finishes.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The success toast is shown whatever happened to each copy, because
            // copyToPersonalFolder reports no result.
            Toast.makeText(MainActivity.this, "Logo added successfully !!", Toast.LENGTH_LONG).show();
        }
    }
}
