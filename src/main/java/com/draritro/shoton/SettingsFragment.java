/*
 * Builds and drives the settings screen. initViews binds each row of the inflated layout to this
 * fragment as click listener and loads switch and text state from the shared preferences held by
 * MyApplication. onClick dispatches on the clicked view's id and writes preferences, opens dialogs
 * or pickers, or starts other activities. The apply-on-new-photo switch is the central state.
 * refreshShotOnService shows or hides the rows that depend on it and starts or stops ShotOnService
 * to match it. Turning it on requires a storage permission check, and the request result returns
 * through onRequestPermissionsResult. The default entry is stored as an index into the reversed
 * list returned by ManageShotOn.
 */
package com.draritro.shoton;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritro.shoton.adapter.ManageShotOn;
import com.draritro.shoton.adapter.ShotOn;
import com.draritro.shoton.adapter.ShotOnAdapter;
import com.esafirm.imagepicker.features.ImagePicker;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Settings screen hosted as a platform Fragment that is its own click listener for every row and
 * switch, so a registered view whose id has no case in onClick is simply ignored.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the default-entry picker dialog created in showDefaultShotOnPicker so the grid's item
     * click can dismiss it. It is null until the picker is first opened and is replaced each time
     * the picker opens again.
     */
    private android.support.v7.app.AlertDialog dialog=null;


    private View rootView;

    private RelativeLayout showMessageLayout;
    private TextView cameraFolderPathText;
    private LinearLayout cameraFolderLayout;
    private LinearLayout titleSubtitleLayout;

    private LinearLayout addLogoLayout;

    /**
     * Separators that are hidden and shown together with the rows that depend on the
     * apply-on-new-photo switch.
     */
    private View divider2;
    private View divider3;
    private SwitchCompat showMessageSwitch;
    private RelativeLayout saveLastAsDefaultLayout;
    private RelativeLayout applyOnNewPhotoLayout;
    private LinearLayout defaultShotOnLayout;
    private LinearLayout multipleFilesLayout;

    private SwitchCompat saveLastAsDefaultSwitch;
    private SwitchCompat applyOnNewPhotoSwitch;
    private TextView defaultShotOnText;
    private LinearLayout adsLayout;
    private LinearLayout rateLayout;
    private LinearLayout shareLayout;

    private LinearLayout suggestionsLayout;
    private LinearLayout moreAppsLayout;

    private LinearLayout helpLayout;
    private TextView developerText;


    /**
     * Looks up every view in the inflated layout, registers this fragment as click listener and
     * restores the displayed state from preferences. It must run before any other method here
     * touches these fields, which stay null until assigned. It ends with refreshShotOnService so
     * the visible rows and the service match the restored switch.
     */
    private void initViews(View rootView) {



        divider2 = (View) rootView.findViewById(R.id.viewDivider2);
        divider3 = (View) rootView.findViewById(R.id.viewDivider3);

        adsLayout = (LinearLayout) rootView.findViewById(R.id.viewAds);
        adsLayout.setOnClickListener(this);

        addLogoLayout = (LinearLayout) rootView.findViewById(R.id.viewAddLogo);
        addLogoLayout.setOnClickListener(this);

        multipleFilesLayout = (LinearLayout) rootView.findViewById(R.id.viewMultipleFiles);
        multipleFilesLayout.setOnClickListener(this);


        showMessageLayout = (RelativeLayout) rootView.findViewById(R.id.viewShowMessage);
        showMessageLayout.setOnClickListener(this);

        showMessageSwitch = (SwitchCompat) rootView.findViewById(R.id.chkShowMessage);
        showMessageSwitch.setOnClickListener(this);
        // A missing key reads as true, so the switch starts on until the user changes it.
        showMessageSwitch.setChecked(MyApplication.preferences.getBoolean("key_show_message", true));


        cameraFolderPathText = (TextView) rootView.findViewById(R.id.txtCameraFolderPath);
        // With no stored path, the empty default leaves only the label followed by a space.
        cameraFolderPathText.setText(getString(R.string.txt_camerapath) + " " + MyApplication.preferences.getString("key_camera_folder_path", ""));
        cameraFolderLayout = (LinearLayout) rootView.findViewById(R.id.viewCameraFolder);
        cameraFolderLayout.setOnClickListener(this);


        applyOnNewPhotoLayout = (RelativeLayout) rootView.findViewById(R.id.viewIsApplyOnNewPhoto);
        applyOnNewPhotoLayout.setOnClickListener(this);
        applyOnNewPhotoSwitch = (SwitchCompat) rootView.findViewById(R.id.chkIsApplyOnNewPhoto);
        applyOnNewPhotoSwitch.setOnClickListener(this);
        // Restored before refreshShotOnService runs at the end, because that method reads this
        // switch to decide visibility and whether to start the service.
        applyOnNewPhotoSwitch.setChecked(MyApplication.preferences.getBoolean("key_is_apply_on_new_photo", false));


        defaultShotOnLayout = (LinearLayout) rootView.findViewById(R.id.viewDefaultShotOn);
        defaultShotOnLayout.setOnClickListener(this);

        defaultShotOnText = (TextView) rootView.findViewById(R.id.txtDefaultShotOn);


        ManageShotOn db = new ManageShotOn();
        ArrayList<ShotOn> shotOns = db.getListOfShotOn(MyApplication.context);
        // The list is reversed so its order matches the picker grid, whose positions are what gets
        // stored under key_default_shoton_index. For example, stored entries [A, B, C] become [C,
        // B, A], and index 0 selects C. With no stored index, 0 is used, which is the first entry
        // of the reversed list.
        Collections.reverse(shotOns);
        ShotOn shotOn = shotOns.get(MyApplication.preferences.getInt("key_default_shoton_index", 0));
        // Only a null element is skipped, and the label then keeps its layout text.
        if (shotOn != null) {
            defaultShotOnText.setText(getString(R.string.txt_defaultshoton) + " " + shotOn.getKEY_SHOTON_NAME());
        }


        saveLastAsDefaultLayout = (RelativeLayout) rootView.findViewById(R.id.viewSaveLastAsDefault);
        saveLastAsDefaultLayout.setOnClickListener(this);

        titleSubtitleLayout = (LinearLayout) rootView.findViewById(R.id.viewTitleSubtitle);
        titleSubtitleLayout.setOnClickListener(this);

        saveLastAsDefaultSwitch = (SwitchCompat) rootView.findViewById(R.id.chkSaveLastAsDefault);
        saveLastAsDefaultSwitch.setOnClickListener(this);
        saveLastAsDefaultSwitch.setChecked(MyApplication.preferences.getBoolean("key_savelastasdefault", true));


        helpLayout = (LinearLayout) rootView.findViewById(R.id.viewHelp);
        helpLayout.setOnClickListener(this);

        developerText = (TextView) rootView.findViewById(R.id.txtYogeshdama);
        developerText.setOnClickListener(this);

        moreAppsLayout = (LinearLayout) rootView.findViewById(R.id.viewMoreApps);
        moreAppsLayout.setOnClickListener(this);


        rateLayout = (LinearLayout) rootView.findViewById(R.id.viewRate);
        rateLayout.setOnClickListener(this);


        shareLayout = (LinearLayout) rootView.findViewById(R.id.viewShare);
        shareLayout.setOnClickListener(this);

        suggestionsLayout = (LinearLayout) rootView.findViewById(R.id.viewSuggestions);
        suggestionsLayout.setOnClickListener(this);

        TextView versionText = (TextView) rootView.findViewById(R.id.txtVersion);

        try {
            // The label shows the installed versionName after the version prefix, or a question
            // mark when the package lookup fails.
            String packageName = getActivity().getApplicationContext().getPackageName();
            String versionName = getActivity().getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
            versionText.setText(getActivity().getString(R.string.txt_Version) + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionText.setText(getActivity().getString(R.string.txt_Version) + "?");
        }


        refreshShotOnService();


    }

    /**
     * Shared two-button dialog used by the permission flow. Each caller supplies both listeners,
     * and an empty listener just lets the dialog close.
     */
    private void showConfirmDialog(String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new android.support.v7.app.AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton(getString(R.string.txt_Ok), okListener).setNegativeButton(getString(R.string.txt_Cancel), cancelListener).create().show();
    }

    /**
     * Records the highest image id currently in the external media store through
     * MyApplication.setLastImageId. refreshShotOnService calls it just before starting the
     * service.
     */
    private void queryLatestImageId() {

        // Any exception, such as a null cursor, skips the call to setLastImageId and leaves the
        // previously stored id unchanged.
        try {
            String[] proj = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MINI_THUMB_MAGIC};

            Cursor imagecursor = MyApplication.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                    null, null, MediaStore.Images.Media._ID + " DESC");
            int nLastImageId = -1;
            if (imagecursor.moveToFirst()) {
                int image_id = imagecursor.getInt(imagecursor.getColumnIndex(MediaStore.Images.Media._ID));
                nLastImageId = image_id;
            }
            imagecursor.close();
            MyApplication.setLastImageId(nLastImageId);

        } catch (Exception ex) {

        }


    }

    /**
     * Makes the screen and the background service agree with applyOnNewPhotoSwitch, so callers set
     * the switch and its preference first. Enabling shows the default-entry, camera-folder and
     * message rows with their dividers. It starts ShotOnService only when AppLinks reports that it
     * is not already running.
     */
    private void refreshShotOnService() {
        if (applyOnNewPhotoSwitch.isChecked()) {
            queryLatestImageId();
            defaultShotOnLayout.setVisibility(View.VISIBLE);
            cameraFolderLayout.setVisibility(View.VISIBLE);
            showMessageLayout.setVisibility(View.VISIBLE);

            divider2.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
            if (!AppLinks.isServiceRunning(ShotOnService.class)) {
                // From Android O onward this start goes through startForegroundService; earlier
                // versions use plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    MyApplication.context.startForegroundService(new Intent(MyApplication.context, ShotOnService.class));
                } else
                    MyApplication.context.startService(new Intent(MyApplication.context, ShotOnService.class));
            }

        } else {
            // Turning the feature off also forgets the chosen camera folder. The label is then
            // refreshed from the missing key, so it shows only the prefix.
            MyApplication.preferences.edit().remove("key_camera_folder_path").commit();
            cameraFolderPathText.setText(getString(R.string.txt_camerapath) + " " + MyApplication.preferences.getString("key_camera_folder_path", ""));
            defaultShotOnLayout.setVisibility(View.GONE);
            showMessageLayout.setVisibility(View.GONE);
            cameraFolderLayout.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            MyApplication.context.stopService(new Intent(MyApplication.context, ShotOnService.class));
        }
    }

    /**
     * Shows the stored entries in a one-column grid inside a dialog. Choosing one stores its grid
     * position as the default index, updates the label, closes this dialog and then asks for the
     * camera folder.
     */
    private void showDefaultShotOnPicker() {

        final ManageShotOn db = new ManageShotOn();
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        GridView gridView = new GridView(getActivity());
        gridView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));


        ArrayList<ShotOn> shotons = db.getListOfShotOn(MyApplication.context);
        // Reversed the same way as in initViews, so the stored position and later lookups by that
        // index refer to the same entry.
        Collections.reverse(shotons);
        gridView.setAdapter(new ShotOnAdapter(getActivity(), shotons, false));

        gridView.setNumColumns(1);
        gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MyApplication.preferences.edit().putInt("key_default_shoton_index", position).commit();

                // The list is fetched and reversed again instead of reusing shotons, so the entry
                // is read from the current store at the clicked position.
                ArrayList<ShotOn> shotOns = db.getListOfShotOn(MyApplication.context);
                Collections.reverse(shotOns);
                ShotOn shotOn=shotOns.get(position);

                defaultShotOnText.setText("ShotOn for new photo: " + shotOn.getKEY_SHOTON_NAME());
                // Relies on the dialog field assigned below before show(); a grid click can only
                // happen after that assignment.
                dialog.dismiss();
                // Non-cancelable explanation whose only button opens a single-image picker. Its
                // result comes back to the hosting activity under request code 122, the same code
                // the camera-folder row uses.
                new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle(getString(R.string.txt_camerapath)).setMessage(getString(R.string.txt_camerapathdesc)).setCancelable(false).setPositiveButton(getString(R.string.txt_Ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ImagePicker.create(getActivity())
                                .imageDirectory("Camera")
                                .folderMode(true)
                                .showCamera(false)
                                .single()
                                .theme(R.style.ImagePickerTheme)
                                .toolbarFolderTitle(getString(R.string.txt_camerafolderwarning))
                                .toolbarImageTitle(getString(R.string.txt_mustpic))
                                .start(122);
                    }
                }).show();
            }
        });


        builder.setView(gridView);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Below Android M, permissions are granted at install time, so only M and later check
     * WRITE_EXTERNAL_STORAGE at run time.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            int permission = ContextCompat.checkSelfPermission(MyApplication.context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 1234, which onRequestPermissionsResult
     * matches. It does nothing below M or when the permission is already granted.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        } else {
            int permission = ContextCompat.checkSelfPermission(MyApplication.context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after the user chose not to be asked again. In that case the explanation dialog
                // comes first, and only its OK button requests the permission; Cancel does
                // nothing.
                if (permission != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showConfirmDialog(getString(R.string.txt_storage_permisson), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                } else {
                    // The user has denied before, so the system request is issued directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);
                    }
                }
            }
        }
    }

    /**
     * Edits the title and subtitle text. The fields are prefilled with the stored values or the
     * defaults, and OK writes both values to preferences and into the current default entry.
     */
    public void showTitleSubtitleDialog() {
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(" ");
        final View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.title_subtitle_input_layout, null, false);
        final EditText titleText = (EditText) dialogLayout.findViewById(R.id.txtTitle);
        final EditText subtitleText = (EditText) dialogLayout.findViewById(R.id.txtSubTitle);
        titleText.setText(MyApplication.preferences.getString("key_text_title", ImageHandlerActivity.defaultTitle));
        subtitleText.setText(MyApplication.preferences.getString("key_text_subtitle", "By Your name"));
        // Forces the soft keyboard to stay visible whenever the title field gains focus inside the
        // dialog window.
        titleText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    alertDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        alertDialog.setView(dialogLayout);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.txt_Ok), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                String title = titleText.getText().toString();
                String subtitle = subtitleText.getText().toString();

                MyApplication.preferences.edit().putString("key_text_title", title).commit();
                MyApplication.preferences.edit().putString("key_text_subtitle", subtitle).commit();

                ManageShotOn db = new ManageShotOn();
                ArrayList<ShotOn> shotOns = db.getListOfShotOn(MyApplication.context);
                Collections.reverse(shotOns);

                // Uses the same reversed-list index as the picker, so the edited entry is the one
                // shown as default; the same index is passed to updateShotOn.
                ShotOn shotOn=shotOns.get(MyApplication.preferences.getInt("key_default_shoton_index", 0));
                shotOn.setKEY_TEXT_TITLE(title);
                shotOn.setKEY_TEXT_SUBTITLE(subtitle);

                db.updateShotOn(MyApplication.context,shotOn,MyApplication.preferences.getInt("key_default_shoton_index", 0));

            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.txt_Cancel), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which1) {
            }
        });
        // Only the two buttons close the dialog, and Cancel leaves preferences and stored entries
        // untouched.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows the given path as-is, without the label prefix used elsewhere, then stops
     * ShotOnService and starts a new instance of it.
     */
    public void setCameraFolderPath(String folderPath) {
        cameraFolderPathText.setText(folderPath);
        MyApplication.context.stopService(new Intent(MyApplication.context, ShotOnService.class));
        MyApplication.context.startService(new Intent(MyApplication.context, ShotOnService.class));
    }

    @Override
    public void onClick(View v) {
        // Each setting has a row case and a switch case. A click on the switch has already toggled
        // it, so the switch case only saves the state. A row click flips the switch itself before
        // saving.
        int id = v.getId();
        switch (id) {
            case R.id.viewShowMessage:
                showMessageSwitch.setChecked(!showMessageSwitch.isChecked());
                MyApplication.preferences.edit().putBoolean("key_show_message", showMessageSwitch.isChecked()).commit();

                break;
            case R.id.chkShowMessage:
                MyApplication.preferences.edit().putBoolean("key_show_message", showMessageSwitch.isChecked()).commit();
                break;
            case R.id.viewAddLogo:
                ImagePicker.create(getActivity())
                        .folderMode(true)
                        .showCamera(false)
                        .single()
                        .theme(R.style.ImagePickerTheme)
                        .toolbarFolderTitle(getString(R.string.txt_gallery)).toolbarImageTitle("Select transparent png image for logo.")
                        .start(222);
                break;
            case R.id.viewCameraFolder:
                ImagePicker.create(getActivity())
                        .imageDirectory("Camera")
                        .folderMode(true)
                        .showCamera(false)
                        .single()
                        .theme(R.style.ImagePickerTheme)
                        .toolbarFolderTitle(getString(R.string.txt_camerafolderwarning))
                        .toolbarImageTitle(getString(R.string.txt_mustpic))
                        .start(122);
                break;
            case R.id.viewSaveLastAsDefault:
                saveLastAsDefaultSwitch.setChecked(!saveLastAsDefaultSwitch.isChecked());
                MyApplication.preferences.edit().putBoolean("key_savelastasdefault", saveLastAsDefaultSwitch.isChecked()).commit();
                break;
            case R.id.chkSaveLastAsDefault:
                MyApplication.preferences.edit().putBoolean("key_savelastasdefault", saveLastAsDefaultSwitch.isChecked()).commit();
                break;
            case R.id.viewTitleSubtitle:
                showTitleSubtitleDialog();
                break;
            case R.id.viewDefaultShotOn:
                showDefaultShotOnPicker();
                break;
            // Here the switch already shows the new state. Turning it off saves and refreshes at
            // once. Turning it on is kept only with storage permission; otherwise the switch is
            // reset to off, saved and refreshed, and the permission is requested.
            case R.id.chkIsApplyOnNewPhoto:
                if (!applyOnNewPhotoSwitch.isChecked()) {
                    applyOnNewPhotoSwitch.setChecked(false);
                    MyApplication.preferences.edit().putBoolean("key_is_apply_on_new_photo", applyOnNewPhotoSwitch.isChecked()).commit();
                    refreshShotOnService();
                } else {
                    if (hasStoragePermission()) {
                        MyApplication.preferences.edit().putBoolean("key_is_apply_on_new_photo", applyOnNewPhotoSwitch.isChecked()).commit();
                        refreshShotOnService();
                    } else {
                        applyOnNewPhotoSwitch.setChecked(false);
                        MyApplication.preferences.edit().putBoolean("key_is_apply_on_new_photo", applyOnNewPhotoSwitch.isChecked()).commit();
                        refreshShotOnService();
                        // A later grant does not turn the switch back on, because
                        // onRequestPermissionsResult reacts only to a denial; the user has to turn
                        // it on again.
                        requestStoragePermission();
                    }
                }

                break;
            case R.id.viewIsApplyOnNewPhoto:

                // Flips the switch by hand, then follows the same branches as the switch case. The
                // only difference is that a successful enable also shows a hint toast at the top
                // and opens the default-entry picker.
                applyOnNewPhotoSwitch.setChecked(!applyOnNewPhotoSwitch.isChecked());
                if (!applyOnNewPhotoSwitch.isChecked()) {
                    applyOnNewPhotoSwitch.setChecked(false);
                    MyApplication.preferences.edit().putBoolean("key_is_apply_on_new_photo", applyOnNewPhotoSwitch.isChecked()).commit();
                    refreshShotOnService();
                } else {
                    if (hasStoragePermission()) {
                        MyApplication.preferences.edit().putBoolean("key_is_apply_on_new_photo", applyOnNewPhotoSwitch.isChecked()).commit();
                        refreshShotOnService();
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.txt_defaultshoton), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP, 0, 0);
                        toast.show();
                        showDefaultShotOnPicker();

                    } else {
                        applyOnNewPhotoSwitch.setChecked(false);
                        MyApplication.preferences.edit().putBoolean("key_is_apply_on_new_photo", applyOnNewPhotoSwitch.isChecked()).commit();
                        refreshShotOnService();
                        requestStoragePermission();
                    }
                }

                break;
            case R.id.viewMultipleFiles:
                getActivity().startActivity(new Intent(getActivity(), MultipleImageHandlerActivity.class));

                break;

            case R.id.viewSuggestions:
                AppLinks.sendFeedback(getActivity());
                break;
            case R.id.viewAds:
                // Opens the store page for a fixed package name through AppLinks.
                AppLinks.openAppPage("com.greatapps.timestampphotos", getActivity());
                break;
            case R.id.viewMoreApps:
                AppLinks.moreApps(getActivity());
                break;
            case R.id.viewHelp:
                Intent iHelp = new Intent(getActivity(), HelpActivity.class);
                getActivity().startActivity(iHelp);
                break;
            case R.id.viewRate:
                AppLinks.rateApp(getActivity());
                // Stores under isRateclicked that the rate action was used.
                MyApplication.preferences.edit().putBoolean("isRateclicked", true).commit();
                break;
            case R.id.txtYogeshdama:
                AppLinks.openUrl("http://www.appdeveloper.example");

                break;
            case R.id.viewShare:
                // Shares a plain-text store link, built from this app's own package name, through
                // the system chooser.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + MyApplication.context.getPackageName());
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.txt_Sharevia)));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the fragment for options-menu callbacks.
        this.setHasOptionsMenu(true);
        rootView = inflater.inflate(
                R.layout.setting_layout, container, false);

        // initViews needs the inflated root, so it runs after inflate and before the view is
        // returned.
        initViews(rootView);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1234 from requestStoragePermission is handled here, and a grant
        // changes nothing on screen; any other code goes to the superclass.
        switch (requestCode) {
            case 1234: {
                // A cancelled request gives empty results and counts as a denial, which only
                // shows the explanation again, with both buttons doing nothing.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showConfirmDialog(getString(R.string.txt_storage_permisson), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }
}
