/*
 * Lets the user pick a photo, stamps a logo plus a title and a subtitle onto it, and writes the
 * result as a JPEG. Almost every setting (logo choice, colors, fonts, sizes, alignment and
 * per-element offsets) lives in MyApplication.preferences. Each UI handler writes a preference and
 * then starts a PreviewRenderTask, which re-reads those preferences on a background thread and
 * redraws through renderWatermarkPreview. Saving runs showSaveDialog, then SaveImageTask, then
 * renderWatermark, then saveBitmap. Named presets (ShotOn) are copied into the preferences by
 * loadShotOn and built back from them by showSaveWatermarkDialog. The picker opened in onCreate
 * must return an image before any render, because both renderers decode sourceImagePath.
 */
package com.draritro.shoton;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draritro.shoton.adapter.GridViewItem;
import com.draritro.shoton.adapter.LogoImageAdapter;
import com.draritro.shoton.adapter.ManageShotOn;
import com.draritro.shoton.adapter.ShotOn;
import com.draritro.shoton.adapter.ShotOnAdapter;
import com.draritro.shoton.adapter.fontAdapter;
import com.draritro.shoton.util.BitmapRotator;
import com.draritro.shoton.util.animation.AnimationPlayer;
import com.draritro.shoton.util.animation.AnimationType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The activity is its own click, seek bar and color picker listener. Every control is therefore
 * dispatched by view id or dialog id inside onClick, onStopTrackingTouch or onColorSelected rather
 * than through separate listener objects.
 */
public class ImageHandlerActivity extends AppCompatActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener,ColorPickerDialogListener{

    private ImageView previewImage, hideShowPreviewButton,resetLogoYButton,resetLogoXButton,
            resetLogoSizeButton,resetSizeTitleButton,resetSizeSubTitleButton,headerFontButton,
                subHeaderFontButton,logoColorPreview,titleColorPreview,subTitleColorPreview,increaseXButton,decreaseXButton,
        increaseYButton,decreaseYButton;

    private LinearLayout placeItPanel,positionXYPanel,sizePanel,colorPanel,applyLogoColorLayout,fontPanel;
    /**
     * Chooses which element the position X/Y controls edit: 0 is the logo, 1 the title, 2 the
     * subtitle. The three toggles in onClick set it. The reset, nudge and seek bar handlers read
     * it to choose the preference key they write.
     */
    int selectedElement=0;
    /**
     * When true, saveBitmap overwrites the file at sourceImagePath instead of creating a new file.
     * showSaveDialog sets it back to false each time it opens, so the choice never carries over
     * from one save to the next.
     */
    boolean replaceExistingFile=false;
    /**
     * Holds whichever grid dialog (logo picker or preset loader) was opened last, so that its item
     * click listener can dismiss it after a choice.
     */
    private  AlertDialog dialog=null;
    private TextView headerFontPreview,subHeaderFontPreview,logoToggle,
            titleToggle,subTitleToggle;

    String lastPath="";

    /**
     * Index into the JPEG quality switch in saveBitmap: 0 gives quality 40, 1 gives 75 and 2 gives
     * 100. Any other value matches no case and compresses nothing. showSaveDialog resets it to 2.
     */
    int imageQuality=2;
    private TextView alignLeftText,alignCenterText,alignRightText,alignTopText,alignMiddleText,alignBottomText;

    private View currentPanel,hidingPanel;

    private SeekBar logoSizeSeekBar,titleSizeSeekBar,subTitleSizeSeekBar,positionXSeekBar,positionYSeekBar;

    /**
     * Filled from R.array.arrayFonts in initViews(false). A font index n greater than 0 maps to
     * the asset fonts/<fontNames[n]>.ttf, and index 0 means the layout's default typeface. Every
     * font lookup therefore depends on initViews having run first.
     */
    private static String[] fontNames;
    private ImageView previewBackground;
    private CheckBox logoColorCheckBox;

    /**
     * The bottom navigation item whose panel is on screen. showPanel compares the requested id
     * with it to decide between replaying an animation on the current panel and swapping to
     * another panel.
     */
    private int selectedMenuId;

    /**
     * The strings the renderers draw. onCreate replaces these initial values with the stored title
     * and subtitle. loadShotOn and the title edit dialog update them together with the
     * preferences.
     */
    private String titleText="SHOT ON ",subtitleText="By Sam Carter";

    /**
     * Fallback title used wherever key_text_title is absent; it is built from the device
     * manufacturer string.
     */
    public static final String defaultTitle="Shot On "+ Build.MANUFACTURER;


    /**
     * Drawable resource of the logo, or -1 when the logo comes from the file at logoImagePath. If
     * that file is not ready when a render runs, the renderer switches this field to
     * MyApplication.getBigIconAt(0).
     */
    int logoResId=R.drawable.logo_othermobile;
    String logoImagePath="";
    /**
     * Position in the reversed preset list. It is taken from the launching intent extra
     * key_selected_index and later changed by the preset loader. loadShotOn and the title edit
     * dialog both index the list with it, so it must stay inside the list bounds.
     */
    int selectedIndex=0;

    /**
     * Last user-driven progress of whichever seek bar moved. onStopTrackingTouch stores it under
     * the key that belongs to the released bar.
     */
    private int seekProgress=50;

    /**
     * Path of the picked photo, set in onActivityResult. Both renderers decode it, and saveBitmap
     * writes over it when replaceExistingFile is set.
     */
    private String sourceImagePath="";
    /**
     * Path of the last JPEG written. onActivityResult clears it on every picker result, so sharing
     * needs a fresh save. The share action only proceeds when it is non-empty.
     */
    private String savedImagePath="";

    /**
     * Flipped by the hide/show button in onClick. While it is false, the current options panel is
     * set to GONE.
     */
    private boolean previewVisible=true;




    /**
     * Collects the absolute path of every entry in the "personal" folder under the StorageUtils
     * logo directory. When the folder does not exist it returns an empty list. Entries are not
     * filtered by type. The logo grid appends these paths after the built-in icons.
     */
    private List<String> getPersonalImagePaths(Activity act){
            List<String> imageFolders=new ArrayList<>();
            String externalDirectory= StorageUtils.getLogoDirectory(act)+"personal";
             File mediaFolders=new File(externalDirectory);
             if(mediaFolders.exists()){
                 File[] allImages=mediaFolders.listFiles();
                 for(int i=0;i<allImages.length;i++) {
                     imageFolders.add(allImages[i].getAbsolutePath());
                 }
             }
             return imageFolders;
    }

    /**
     * Captured from the header preview view before any custom font is applied to it. That lets
     * font index 0 restore the typeface the layout originally gave that view.
     */
    private Typeface defaultTypeface;

    /**
     * This will save bitmap on sd card.
     *
     * @param bmp is bitmap which will be stored in sd card.
     */
    private void saveBitmap(final Bitmap bmp) throws IOException {

        // Unless replace mode is on, output goes into a shotonsave folder at the root of external
        // storage. mkdirs does nothing when the folder already exists.
        String extr = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(extr + "/shotonsave");
        myDir.mkdirs();

        // The name is "Image-" plus a random number from 0 to 9999, for example Image-4821.jpg.
        // A number that is taken already is drawn again, so no earlier file is replaced.
        String fname = "Image-" + new Random().nextInt(10000) + ".jpg";
        File file = null;
        // Replace mode reuses the source path, so the stamped image is written over the photo it
        // was drawn from.
        if (replaceExistingFile) {
            file = new File(sourceImagePath);

        } else {
            file = new File(myDir, fname);
            while (file.exists())
                file = new File(myDir, "Image-" + new Random().nextInt(10000) + ".jpg");
        }
        // The image is written beside the chosen path and moved over it only once complete, so in
        // replace mode a failed write keeps the source photo. A failure is thrown to the caller.
        File tempFile = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tempFile)) {
            // Maps imageQuality to JPEG quality 40, 75 or 100. The bitmap is always written as
            // JPEG, whatever format the source was.
            switch (imageQuality) {
                case 0:
                    bmp.compress(Bitmap.CompressFormat.JPEG, 40, out);
                    break;
                case 1:
                    bmp.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    break;
                case 2:
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    break;
            }

            out.flush();
        } catch (IOException e) {
            tempFile.delete();
            throw e;
        }
        if (!tempFile.renameTo(file))
            throw new IOException("rename failed");
        // Recorded once the file is complete. onSaveFinished loads the preview from this path and
        // the share action sends it.
        savedImagePath = file.getAbsolutePath();

        // The media scanner is told of the written file; refreshGallery then follows.
        AppLinks.notifyMediaScanner(savedImagePath, ImageHandlerActivity.this);
        AppLinks.refreshGallery(ImageHandlerActivity.this);
    }


    /**
     * Builds a 100x100 oval ShapeDrawable filled with the given ARGB color and sets it as the
     * swatch image. It is used for the logo, title and subtitle color previews.
     */
    private void setColorPreview(ImageView imgView, int color) {
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.setIntrinsicHeight(100);
        oval.setIntrinsicWidth(100);
        oval.getPaint().setColor(color);
        imgView.setImageDrawable(oval);
    }



    /**
     * With onlyRefresh false it binds every view, wires the listeners, sets the seek bar ranges
     * and hides every panel except place-it. With onlyRefresh true it skips all of that and only
     * pushes the current preference values into views that are already bound. onCreate must
     * therefore call it with false before loadShotOn calls it with true.
     */
    private void initViews(boolean onlyRefresh){

        if(!onlyRefresh) {
            hideShowPreviewButton = (ImageView) findViewById(R.id.imgHideShowPreview);
            hideShowPreviewButton.setOnClickListener(this);
            resetLogoYButton = (ImageView) findViewById(R.id.imgResetLogoYPosition);
            resetLogoYButton.setOnClickListener(this);
            resetLogoXButton = (ImageView) findViewById(R.id.imgResetLogoXPosition);
            resetLogoXButton.setOnClickListener(this);
            resetLogoSizeButton = (ImageView) findViewById(R.id.imgResetLogoSize);
            resetLogoSizeButton.setOnClickListener(this);

            resetSizeTitleButton = (ImageView) findViewById(R.id.imgResetSizeTitle);
            resetSizeTitleButton.setOnClickListener(this);
            resetSizeSubTitleButton = (ImageView) findViewById(R.id.imgResetSizeSubTitle);
            resetSizeSubTitleButton.setOnClickListener(this);

            headerFontPreview = (TextView) findViewById(R.id.txtHeaderFontPreview);

            defaultTypeface = headerFontPreview.getTypeface();
            subHeaderFontPreview = (TextView) findViewById(R.id.txtSubHeaderFontPreview);

            // Loaded before the font index lookups further down, which index into this array.
            fontNames = getResources().getStringArray(R.array.arrayFonts);

            applyLogoColorLayout = (LinearLayout) findViewById(R.id.viewChkApplyLogoColor);
            applyLogoColorLayout.setOnClickListener(this);

            headerFontButton = (ImageView) findViewById(R.id.imgFontHeader);
            headerFontButton.setOnClickListener(this);

            subHeaderFontButton = (ImageView) findViewById(R.id.imgFontSubHeader);
            subHeaderFontButton.setOnClickListener(this);

            logoColorCheckBox = (CheckBox) findViewById(R.id.chkChangeLogoColor);
            logoColorCheckBox.setOnClickListener(this);
            previewBackground = (ImageView) findViewById(R.id.imgPreviewBackground);

            logoColorPreview = (ImageView) findViewById(R.id.imgColorPreviewLogo);
            logoColorPreview.setOnClickListener(this);

            titleColorPreview = (ImageView) findViewById(R.id.imgColorPreviewTitle);
            titleColorPreview.setOnClickListener(this);

            subTitleColorPreview = (ImageView) findViewById(R.id.imgColorPreviewSubTitle);
            subTitleColorPreview.setOnClickListener(this);

            positionXSeekBar = (SeekBar) findViewById(R.id.seekbarPositionX);

            decreaseXButton =(ImageView)findViewById(R.id.imgDecreaseX);
            decreaseXButton.setOnClickListener(this);

            increaseXButton =(ImageView)findViewById(R.id.imgIncreaseX);
            increaseXButton.setOnClickListener(this);

            positionYSeekBar = (SeekBar) findViewById(R.id.seekbarPositionY);

            decreaseYButton =(ImageView)findViewById(R.id.imgDecreaseY);
            decreaseYButton.setOnClickListener(this);

            increaseYButton =(ImageView)findViewById(R.id.imgIncreaseY);
            increaseYButton.setOnClickListener(this);

            logoSizeSeekBar = (SeekBar) findViewById(R.id.seekbarSizeLogo);
            // Logo size runs from 0 to 10 and the renderers treat it as a percentage of canvas
            // height. The maximum of 10 gives a logo one tenth as tall as the image, and 0 scales
            // the logo to nothing.
            logoSizeSeekBar.setMax(10);

            logoSizeSeekBar.setOnSeekBarChangeListener(this);

            titleSizeSeekBar = (SeekBar) findViewById(R.id.seekbarSizeTitle);
            // Title and subtitle sizes run from 0 to 60. The renderers pass them through
            // AppLinks.toScaledPixels before using them as text size.
            titleSizeSeekBar.setMax(60);
            titleSizeSeekBar.setOnSeekBarChangeListener(this);

            subTitleSizeSeekBar = (SeekBar) findViewById(R.id.seekbarSizeSubTitle);
            subTitleSizeSeekBar.setMax(60);
            subTitleSizeSeekBar.setOnSeekBarChangeListener(this);

            // Position bars run from 0 to 100, with 50 meaning no offset. The renderers apply
            // (progress - 50) * 10 pixels, so the full range moves an element from -500 to +500
            // px.
            positionXSeekBar.setMax(100);
            positionXSeekBar.setOnSeekBarChangeListener(this);
            positionYSeekBar.setMax(100);
            positionYSeekBar.setOnSeekBarChangeListener(this);


            previewImage = (ImageView) findViewById(R.id.imgPreview);


            logoToggle = (TextView) findViewById(R.id.txtLogoToggle);
            logoToggle.setOnClickListener(this);

            titleToggle = (TextView) findViewById(R.id.txtTitleToggle);
            titleToggle.setOnClickListener(this);

            subTitleToggle = (TextView) findViewById(R.id.txtSubTitleToggle);
            subTitleToggle.setOnClickListener(this);

            alignLeftText = (TextView) findViewById(R.id.txtLeft);
            alignLeftText.setOnClickListener(this);
            alignRightText = (TextView) findViewById(R.id.txtRight);
            alignRightText.setOnClickListener(this);
            alignCenterText = (TextView) findViewById(R.id.txtCenter);
            alignCenterText.setOnClickListener(this);

            alignTopText = (TextView) findViewById(R.id.txtTop);
            alignTopText.setOnClickListener(this);
            alignMiddleText = (TextView) findViewById(R.id.txtMiddle);
            alignMiddleText.setOnClickListener(this);
            alignBottomText = (TextView) findViewById(R.id.txtBottom);
            alignBottomText.setOnClickListener(this);

            placeItPanel = (LinearLayout) findViewById(R.id.viewPlaceIt);
            positionXYPanel = (LinearLayout) findViewById(R.id.viewPositionXY);
            // Only the place-it panel starts visible; showPanel reveals the others when their menu
            // item is chosen.
            positionXYPanel.setVisibility(View.GONE);
            sizePanel = (LinearLayout) findViewById(R.id.viewSize);
            sizePanel.setVisibility(View.GONE);
            colorPanel = (LinearLayout) findViewById(R.id.viewColor);
            colorPanel.setVisibility(View.GONE);

            fontPanel = (LinearLayout) findViewById(R.id.viewFont);
            fontPanel.setVisibility(View.GONE);

        }
        // Everything from here on runs both on first setup and on a refresh after loadShotOn.
        headerFontPreview.setText(MyApplication.preferences.getString("key_text_title",defaultTitle));
        subHeaderFontPreview.setText(MyApplication.preferences.getString("key_text_subtitle","By Your name"));

        int tfIndex=MyApplication.preferences.getInt("key_title_font_index",0);
        // A positive index loads that font from assets; for example index 3 loads
        // fonts/<fontNames[3]>.ttf. Index 0 puts back defaultTypeface, so switching back to the
        // default also undoes an earlier custom font.
        if(tfIndex>0){
            String fontNameTitle="fonts/"+fontNames[tfIndex]+".ttf";
            customTypeface = Typeface.createFromAsset(getAssets(), fontNameTitle);
            headerFontPreview.setTypeface(customTypeface);
        }else {
            headerFontPreview.setTypeface(defaultTypeface);
        }

        int stfIndex=MyApplication.preferences.getInt("key_subtitle_font_index",0);
        if(stfIndex>0){
            String fontNameSubTitle="fonts/"+fontNames[stfIndex]+".ttf";
            customTypeface = Typeface.createFromAsset(getAssets(), fontNameSubTitle);
            subHeaderFontPreview.setTypeface(customTypeface);
        }else {
            subHeaderFontPreview.setTypeface(defaultTypeface);
        }

        // Color swatches default to white, the same default the renderers use for the logo tint,
        // the title and the subtitle.
        logoColorCheckBox.setChecked(MyApplication.preferences.getBoolean("key_color_logo_is_apply", false));
        setColorPreview(logoColorPreview, MyApplication.preferences.getInt("key_color_logo", Color.WHITE));
        setColorPreview(titleColorPreview,  MyApplication.preferences.getInt("key_color_title", Color.WHITE));
        setColorPreview(subTitleColorPreview, MyApplication.preferences.getInt("key_color_subtitle", Color.WHITE));

        // setProgress from code reaches onProgressChanged with fromUser false, which returns
        // early. Reloading the bars therefore neither changes seekProgress nor starts a render.
        logoSizeSeekBar.setProgress(MyApplication.preferences.getInt("key_size_logo", 5));
        titleSizeSeekBar.setProgress(MyApplication.preferences.getInt("key_size_title", 30));
        subTitleSizeSeekBar.setProgress(MyApplication.preferences.getInt("key_size_subtitle", 20));
        // The position bars always load the logo offsets here, whatever selectedElement currently
        // is.
        positionXSeekBar.setProgress(MyApplication.preferences.getInt("key_position_x", 50));
        positionYSeekBar.setProgress(MyApplication.preferences.getInt("key_position_y", 50));

        // On first setup currentPanel and selectedMenuId are set to place-it before showPanel
        // runs, so it only replays the StandUp animation. On a refresh another shown panel slides
        // out and place-it comes in.
        LinearLayout newLayout = placeItPanel;
        if (currentPanel == null) {
            currentPanel = newLayout;
            selectedMenuId = R.id.menu_place;
        }
        showPanel(R.id.menu_place);
        selectedMenuId = R.id.menu_place;

        // Highlights the stored horizontal alignment: 0 is left, 1 center, 2 right. The default 0
        // matches the renderers' default for key_placeit.
        switch (MyApplication.preferences.getInt("key_placeit", 0)) {
            case 0:
                alignLeftText.setBackgroundResource(R.drawable.ractangle_back);
                alignCenterText.setBackgroundColor(Color.TRANSPARENT);
                alignRightText.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 1:
                alignCenterText.setBackgroundResource(R.drawable.ractangle_back);
                alignLeftText.setBackgroundColor(Color.TRANSPARENT);
                alignRightText.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 2:
                alignRightText.setBackgroundResource(R.drawable.ractangle_back);
                alignCenterText.setBackgroundColor(Color.TRANSPARENT);
                alignLeftText.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        // Highlights the stored vertical alignment: 0 is top, 1 middle, 2 bottom. The default 2
        // matches the renderers' default for key_placeit_vertical.
        switch (MyApplication.preferences.getInt("key_placeit_vertical", 2)) {
            case 0:
                alignTopText.setBackgroundResource(R.drawable.ractangle_back);
                alignMiddleText.setBackgroundColor(Color.TRANSPARENT);
                alignBottomText.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 1:
                alignMiddleText.setBackgroundResource(R.drawable.ractangle_back);
                alignTopText.setBackgroundColor(Color.TRANSPARENT);
                alignBottomText.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 2:
                alignBottomText.setBackgroundResource(R.drawable.ractangle_back);
                alignMiddleText.setBackgroundColor(Color.TRANSPARENT);
                alignTopText.setBackgroundColor(Color.TRANSPARENT);
                break;

        }

    }


    /**
     * Swaps the visible options panel. Asking for the panel that is already selected only replays
     * StandUp on it. Otherwise the new panel is made visible and bounces in from the left while
     * the current one slides out to the right over 700 ms. Unknown ids return without touching
     * currentPanel.
     */
    private void showPanel(int menuId){
        LinearLayout newLayout = null;
        if(selectedMenuId == menuId){
            AnimationPlayer.play(AnimationType.StandUp).duration(700).delay(0).playOn(currentPanel);
            return;
        }
        switch(menuId){
            case R.id.menu_place:{
                placeItPanel.setVisibility(View.VISIBLE);
                // hidingPanel must be set before the slide-out starts, because
                // hideAnimationListener reads it when that animation ends to set the outgoing
                // panel GONE.
                hidingPanel = currentPanel;
                AnimationPlayer.play(AnimationType.SlideOutRight).duration(700).withListener(hideAnimationListener).delay(0).playOn(currentPanel);
                AnimationPlayer.play(AnimationType.BounceInLeft).duration(1400).delay(0).playOn(placeItPanel);
                newLayout = placeItPanel;

            }break;
            case R.id.menu_xy:{
                positionXYPanel.setVisibility(View.VISIBLE);
                hidingPanel = currentPanel;
                AnimationPlayer.play(AnimationType.SlideOutRight).duration(700).withListener(hideAnimationListener).delay(0).playOn(currentPanel);
                AnimationPlayer.play(AnimationType.BounceInLeft).duration(1500).delay(0).playOn(positionXYPanel);
                newLayout = positionXYPanel;
            }break;
            case R.id.menu_color:{
                hidingPanel = currentPanel;
                colorPanel.setVisibility(View.VISIBLE);
                AnimationPlayer.play(AnimationType.SlideOutRight).withListener(hideAnimationListener).duration(700).delay(0).playOn(currentPanel);
                AnimationPlayer.play(AnimationType.BounceInLeft).duration(1500).delay(0).playOn(colorPanel);
                newLayout = colorPanel;

            }break;
            case R.id.menu_size:{
                sizePanel.setVisibility(View.VISIBLE);
                hidingPanel = currentPanel;
                AnimationPlayer.play(AnimationType.SlideOutRight).duration(700).withListener(hideAnimationListener).delay(0).playOn(currentPanel);
                AnimationPlayer.play(AnimationType.BounceInLeft).duration(1500).delay(0).playOn(sizePanel);
                newLayout = sizePanel;


            }break;
            case R.id.menu_font:{
                hidingPanel = currentPanel;
                fontPanel.setVisibility(View.VISIBLE);
                AnimationPlayer.play(AnimationType.SlideOutRight).withListener(hideAnimationListener).duration(700).delay(0).playOn(currentPanel);
                AnimationPlayer.play(AnimationType.BounceInLeft).duration(1500).delay(0).playOn(fontPanel);
                newLayout = fontPanel;
            }break;
            default:
                return;
        }
        // Reached only for the five known menu ids, so currentPanel always points at one of the
        // option panels.
        currentPanel = newLayout;
    }

    /**
     * One listener is shared by every slide-out animation. When an animation ends it sets whatever
     * hidingPanel refers to at that moment to GONE, so the outgoing panel stops taking layout
     * space.
     */
    Animator.AnimatorListener hideAnimationListener=new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            hidingPanel.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Moves the X/Y bars to the stored offsets of one element: mode 0 is the logo, 1 the title, 2
     * the subtitle. Each offset defaults to 50, meaning no shift. The toggles call it so the bars
     * show values for the element they now edit.
     */
    private void loadPositionProgress(int mode){
        switch (mode) {
            case 0://Load logo position

                positionXSeekBar.setProgress(MyApplication.preferences.getInt("key_position_x", 50));
                positionYSeekBar.setProgress(MyApplication.preferences.getInt("key_position_y", 50));
            break;
            case 1: //Load header position
                positionXSeekBar.setProgress(MyApplication.preferences.getInt("key_header_position_x", 50));
                positionYSeekBar.setProgress(MyApplication.preferences.getInt("key_header_position_y", 50));
            break;
            case 2: //Load sub header position
                positionXSeekBar.setProgress(MyApplication.preferences.getInt("key_subheader_position_x", 50));
                positionYSeekBar.setProgress(MyApplication.preferences.getInt("key_subheader_position_y", 50));
                break;
        }
    }

    /**
     * Copies one saved preset into the fields and preferences, refreshes the bound views and
     * renders a preview. The list is reversed first, so position 0 is the last entry
     * getListOfShotOn returns. The preset loader and the title edit dialog reverse the same way,
     * which keeps their positions in agreement. A position outside the list throws from
     * ArrayList.get.
     */
    private void loadShotOn(int adapterPosition){


        ArrayList<ShotOn> shotOnList=(new ManageShotOn()).getListOfShotOn(MyApplication.context);
        Collections.reverse(shotOnList);

        ShotOn item = shotOnList.get(adapterPosition);


        //Loading the data into the shared preferences.

        if(item.getKEY_LOGO_INDEX()!=-1) {
            // A logo index other than -1 selects a built-in icon.
            logoResId = MyApplication.getBigIconAt(item.getKEY_LOGO_INDEX());
        }else{
            // Index -1 means the logo is an image file. If StorageUtils reports the file is not
            // ready, the first built-in icon is used instead.
            logoResId=-1;
            logoImagePath=item.getKEY_LOGO_IMAGE_PATH();
            if(!StorageUtils.isFileReady(logoImagePath)) {
                logoResId = MyApplication.getBigIconAt(0);
                MyApplication.preferences.edit().putInt("key_logo_index", 0).commit();
            }
        }

        titleText=item.getKEY_TEXT_TITLE();
        subtitleText=item.getKEY_TEXT_SUBTITLE();

        // The same copy into the preferences that ShotObserver and the batch screen use.
        AppLinks.selectShotOn(adapterPosition);



        // Re-reads the preferences just written into the views; the preview task then draws with
        // them.
        initViews(true);
        PreviewRenderTask previewTask = new PreviewRenderTask(ImageHandlerActivity.this, previewImage);
        previewTask.execute(new Void[0]);
    }

    /**
     * Opens the save options dialog. Replace mode and quality are reset to "new file" and 100
     * every time it opens. The file name field is hidden and disabled, because saveBitmap picks a
     * random name itself.
     */
    private void showSaveDialog(){
        replaceExistingFile=false;
        AlertDialog saveDialog=new AlertDialog.Builder(ImageHandlerActivity.this).create();
        saveDialog.setTitle(getString(R.string.txt_savetitle));
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.save_dialog_layout, null, false);
        final EditText fileName=(EditText)dialogLayout.findViewById(R.id.txtFileName);
        final CheckBox replaceFile=(CheckBox)dialogLayout.findViewById(R.id.chkReplaceFile);
        RadioGroup radioQuality=(RadioGroup)dialogLayout.findViewById(R.id.radioGroupQuality);
        RadioButton radioLow=(RadioButton)dialogLayout.findViewById(R.id.radioQualityLow);
        RadioButton radioMedium=(RadioButton)dialogLayout.findViewById(R.id.radioQualityMedium);
        RadioButton radioHigh=(RadioButton)dialogLayout.findViewById(R.id.radioQualityHigh);
        radioHigh.setChecked(true);
        imageQuality=2;
        replaceFile.setChecked(false);
        fileName.setEnabled(false);
        fileName.setVisibility(View.GONE);
        // Copies the checkbox state into replaceExistingFile, which saveBitmap later reads on the
        // background thread.
        replaceFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceExistingFile=replaceFile.isChecked();
            }
        });


        // Maps the checked radio id to imageQuality 0, 1 or 2, which saveBitmap turns into JPEG
        // quality 40, 75 or 100.
        radioQuality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                switch (checkedId) {
                    case R.id.radioQualityLow:
                        imageQuality = 0;
                        break;
                    case R.id.radioQualityMedium:
                        imageQuality = 1;
                        break;
                    case R.id.radioQualityHigh:
                        imageQuality = 2;
                        break;
                }
            }
        });


        saveDialog.setView(dialogLayout);
        saveDialog.setButton(AlertDialog.BUTTON_POSITIVE,getString(R.string.txt_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Starts a full-resolution render and write off the UI thread; the dialog is
                // already closing by this point.
                SaveImageTask saveTask = new SaveImageTask(ImageHandlerActivity.this, previewImage);
                saveTask.execute(new Void[0]);
            }
        });
        saveDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getString(R.string.txt_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // Not cancelable, so only the Save and Cancel buttons close it.
        saveDialog.setCancelable(false);
        saveDialog.show();
    }

    /**
     * Raw, untyped AsyncTask. onPreExecute shows a modal spinner, doInBackground runs
     * renderAndSave, and onPostExecute hands the Boolean to onSaveFinished on the UI thread. A new
     * instance is needed for every save, because an AsyncTask can be executed only once.
     */
    public class SaveImageTask extends AsyncTask{

        private Bitmap renderedBitmap;
        private ImageView targetView;
        private ProgressDialog progressDialog;
        private Context context;
        public SaveImageTask(Context ctx, ImageView view){
            super();
            targetView=view;
            context=ctx;
            progressDialog=new ProgressDialog(ctx);


        }

        /**
         * Draws the watermark at full decoded resolution from sourceImagePath and hands the bitmap
         * to saveBitmap on the same background thread.
         */
        protected Boolean renderAndSave(Void... params) {
            boolean res=false;
            try {
                renderedBitmap=renderWatermark(getResources(),sourceImagePath);
                saveBitmap(renderedBitmap);
                res=true;

            } catch (Exception e) {

            }
            return res;

        }


        /**
         * After a save, loads the written file into previewImage through Glide with the options
         * built here; then dismisses the spinner and shows whether the image was saved.
         */
        protected void onSaveFinished(Boolean saved) {
            super.onPostExecute(saved);
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.skipMemoryCache(true);
            if (saved)
                Glide.with(ImageHandlerActivity.this)
                        .load(new File(savedImagePath))
                        .apply(options)
                        .into(previewImage);
            progressDialog.dismiss();

            Toast.makeText(ImageHandlerActivity.this, getString(saved ? R.string.txt_savedsuccess : R.string.txt_savefailed), Toast.LENGTH_LONG).show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute is always called with an empty Void array, so the cast to Void[] holds.
            return renderAndSave((Void[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The Boolean from renderAndSave is cast back here on the UI thread.
            onSaveFinished((Boolean)o);
        }

        @Override
        protected void onPreExecute() {
            // The spinner cannot be cancelled, so the screen stays blocked until onSaveFinished
            // dismisses it.
            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.txt_saving));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Same structure as SaveImageTask, but it draws with renderWatermarkPreview and puts the
     * bitmap into previewImage. Every settings change creates a fresh instance, because an
     * AsyncTask runs only once.
     */
    public class PreviewRenderTask extends AsyncTask{

        private Bitmap previewBitmap;
        private ImageView targetView;
        private ProgressDialog progressDialog;
        private Context context;
        public PreviewRenderTask(Context ctx, ImageView view){
            super();
            targetView=view;
            context=ctx;
            progressDialog=new ProgressDialog(ctx);


        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a background thread, so the preference reads and bitmap decoding inside the
            // renderer stay off the UI thread.
            return renderPreview((Void[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The Boolean from renderPreview is cast back here on the UI thread.
            onRenderFinished((Boolean)o);
        }



        /**
         * If the renderer throws, for example because the source file cannot be opened, the
         * exception is swallowed. previewBitmap then stays null in this fresh task, and
         * onRenderFinished sets a null bitmap on the preview.
         */
        protected Boolean renderPreview(Void... params) {
            boolean res=false;
            try {
                previewBitmap=renderWatermarkPreview(getResources(),sourceImagePath);

            } catch (Exception e) {

            }
            return res;

        }

    /*
    * Runs on the UI thread: shows the rendered bitmap and closes the progress dialog.
    * */
    protected void onRenderFinished(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        previewImage.setImageBitmap(previewBitmap);
        progressDialog.dismiss();
    }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocking spinner shown for the whole background render, matching the save task.
            progressDialog.setMessage("Work in progress");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Single dispatch point for every click listener in the activity. Cases that end with break
     * fall through to the preview render at the bottom. Cases that end with return skip that
     * render: the element toggles, the color and font pickers (which render in their own
     * callbacks), hide/show, and the four nudge buttons.
     */
    @Override
    public void onClick(View view) {
        // Created up front but executed only when a case ends with break.
        PreviewRenderTask previewTask = new PreviewRenderTask(ImageHandlerActivity.this, previewImage);
        switch(view.getId()){
            //place it clicks
            case R.id.txtTop:{
                // Choosing an alignment clears the logo X/Y offsets, so they fall back to 50 (no
                // shift) and the elements land exactly in the chosen slot. The alignment itself is
                // committed before the render reads it.
                MyApplication.preferences.edit().remove("key_position_x").apply();
                MyApplication.preferences.edit().remove("key_position_y").apply();
                MyApplication.preferences.edit().putInt("key_placeit_vertical", 0).commit();
                alignTopText.setBackgroundResource(R.drawable.ractangle_back);
                alignMiddleText.setBackgroundColor(Color.TRANSPARENT);
                alignBottomText.setBackgroundColor(Color.TRANSPARENT);

            }break;
            case R.id.txtMiddle:{
                MyApplication.preferences.edit().remove("key_position_x").apply();
                MyApplication.preferences.edit().remove("key_position_y").apply();
                MyApplication.preferences.edit().putInt("key_placeit_vertical", 1).commit();
                alignMiddleText.setBackgroundResource(R.drawable.ractangle_back);
                alignTopText.setBackgroundColor(Color.TRANSPARENT);
                alignBottomText.setBackgroundColor(Color.TRANSPARENT);

            }break;
            case R.id.txtBottom:{

                MyApplication.preferences.edit().remove("key_position_x").apply();
                MyApplication.preferences.edit().remove("key_position_y").apply();
                MyApplication.preferences.edit().putInt("key_placeit_vertical", 2).commit();
                alignBottomText.setBackgroundResource(R.drawable.ractangle_back);
                alignMiddleText.setBackgroundColor(Color.TRANSPARENT);
                alignTopText.setBackgroundColor(Color.TRANSPARENT);
            }break;
            // Horizontal alignment values are 0 left, 1 center and 2 right, the same cases the
            // renderers switch on for key_placeit.
            case R.id.txtRight:{
                MyApplication.preferences.edit().remove("key_position_x").apply();
                MyApplication.preferences.edit().remove("key_position_y").apply();
                MyApplication.preferences.edit().putInt("key_placeit", 2).commit();
                alignRightText.setBackgroundResource(R.drawable.ractangle_back);
                alignCenterText.setBackgroundColor(Color.TRANSPARENT);
                alignLeftText.setBackgroundColor(Color.TRANSPARENT);
            }break;
            case R.id.txtCenter:{

                MyApplication.preferences.edit().remove("key_position_x").apply();
                MyApplication.preferences.edit().remove("key_position_y").apply();
                MyApplication.preferences.edit().putInt("key_placeit", 1).commit();
                alignCenterText.setBackgroundResource(R.drawable.ractangle_back);
                alignRightText.setBackgroundColor(Color.TRANSPARENT);
                alignLeftText.setBackgroundColor(Color.TRANSPARENT);
            }break;
            case R.id.txtLeft:{
                MyApplication.preferences.edit().remove("key_position_x").apply();
                MyApplication.preferences.edit().remove("key_position_y").apply();
                MyApplication.preferences.edit().putInt("key_placeit", 0).commit();
                alignLeftText.setBackgroundResource(R.drawable.ractangle_back);
                alignCenterText.setBackgroundColor(Color.TRANSPARENT);
                alignRightText.setBackgroundColor(Color.TRANSPARENT);
            }break;
            // The toggles only retarget the position controls and reload the bars; nothing drawn
            // changes, so they return without rendering.
            case R.id.txtLogoToggle:{
                selectedElement=0;
                logoToggle.setBackgroundResource(R.drawable.ractangle_back);
                titleToggle.setBackgroundColor(Color.TRANSPARENT);
                subTitleToggle.setBackgroundColor(Color.TRANSPARENT);
                loadPositionProgress(0);

            }return;
            case R.id.txtTitleToggle:{
                selectedElement=1;
                titleToggle.setBackgroundResource(R.drawable.ractangle_back);
                logoToggle.setBackgroundColor(Color.TRANSPARENT);
                subTitleToggle.setBackgroundColor(Color.TRANSPARENT);
                loadPositionProgress(1);


            }return;
            case R.id.txtSubTitleToggle:{
                selectedElement=2;
                subTitleToggle.setBackgroundResource(R.drawable.ractangle_back);
                logoToggle.setBackgroundColor(Color.TRANSPARENT);
                titleToggle.setBackgroundColor(Color.TRANSPARENT);
                loadPositionProgress(2);
            }return;
            // Clicking the surrounding row flips the checkbox by hand and stores its new state.
            case R.id.viewChkApplyLogoColor:{
                logoColorCheckBox.setChecked(!logoColorCheckBox.isChecked());
                MyApplication.preferences.edit().putBoolean("key_color_logo_is_apply", logoColorCheckBox.isChecked()).commit();
            }break;
            // The checkbox has already toggled itself on this click, so only its state is stored.
            case R.id.chkChangeLogoColor: {
                MyApplication.preferences.edit().putBoolean("key_color_logo_is_apply", logoColorCheckBox.isChecked()).commit();
            }break;
            // 1001, 1002 and 1003 are the values onColorSelected switches on for the title,
            // subtitle and logo colors. The current stored color is passed in so the picker opens
            // on it.
            case R.id.imgColorPreviewTitle:{
                ColorPickerDialog.newBuilder()
                        .setDialogId(1001)
                        .setShowAlphaSlider(false)
                        .setAllowPresets(true)
                        .setColor(MyApplication.preferences.getInt("key_color_title", Color.WHITE))
                        .show(ImageHandlerActivity.this);


            }
            return;
            case R.id.imgColorPreviewLogo:{
                ColorPickerDialog.newBuilder()
                        .setDialogId(1003)
                        .setShowAlphaSlider(false)
                        .setAllowPresets(true)
                        .setColor(MyApplication.preferences.getInt("key_color_logo", Color.WHITE))
                        .show(ImageHandlerActivity.this);
            }
            return;
            case R.id.imgColorPreviewSubTitle:{
                ColorPickerDialog.newBuilder()
                        .setDialogId(1002)
                        .setShowAlphaSlider(false)
                        .setAllowPresets(true)
                        .setColor(MyApplication.preferences.getInt("key_color_subtitle", Color.WHITE))
                        .show(ImageHandlerActivity.this);
            }
            return;
            case R.id.imgFontHeader:{
                // showFontPicker saves the choice and renders from its own callback.
                showFontPicker(true);
            }
            return;
            case R.id.imgFontSubHeader:{
                showFontPicker(false);
            }
            return;
            // Only the current options panel is hidden or shown; the preview image is left alone.
            // The icon swaps to match.
            case R.id.imgHideShowPreview:{
               previewVisible = !previewVisible;
                if (previewVisible) {
                    hideShowPreviewButton.setImageResource(R.drawable.icn_preview_hide);
                    currentPanel.setVisibility(View.VISIBLE);

                } else {
                    hideShowPreviewButton.setImageResource(R.drawable.icn_preview);
                    currentPanel.setVisibility(View.GONE);
                }
            }
            return;

            // Removing the key for the selected element makes getInt fall back to 50. The bar is
            // then set to that value and the break leads to a render.
            case R.id.imgResetLogoYPosition:{
                switch(selectedElement){
                    case 0:{
                        MyApplication.preferences.edit().remove("key_position_y").commit();
                        positionYSeekBar.setProgress(MyApplication.preferences.getInt("key_position_y",50));
                    }break;
                    case 1:{
                        MyApplication.preferences.edit().remove("key_header_position_y").commit();
                        positionYSeekBar.setProgress(MyApplication.preferences.getInt("key_header_position_y",50));
                    }break;
                    case 2:{
                        MyApplication.preferences.edit().remove("key_subheader_position_y").commit();
                        positionYSeekBar.setProgress(MyApplication.preferences.getInt("key_subheader_position_y",50));}break;

                }
            }
            break;
            case R.id.imgResetLogoXPosition:{
                switch(selectedElement){
                    case 0:{
                        MyApplication.preferences.edit().remove("key_position_x").commit();
                        positionXSeekBar.setProgress(MyApplication.preferences.getInt("key_position_x",50));
                    }break;
                    case 1:{
                        MyApplication.preferences.edit().remove("key_header_position_x").commit();
                        positionXSeekBar.setProgress(MyApplication.preferences.getInt("key_header_position_x",50));
                    }break;
                    case 2:{
                        MyApplication.preferences.edit().remove("key_subheader_position_x").commit();
                        positionXSeekBar.setProgress(MyApplication.preferences.getInt("key_subheader_position_x",50));}break;

                }
            }
            break;
            // The reset defaults 5, 30 and 20 must match the defaults used in initViews, the
            // renderers and showSaveWatermarkDialog.
            case R.id.imgResetLogoSize:{
                MyApplication.preferences.edit().remove("key_size_logo").commit();
                logoSizeSeekBar.setProgress(MyApplication.preferences.getInt("key_size_logo",5));
            }break;
            case R.id.imgResetSizeTitle:
            {
                MyApplication.preferences.edit().remove("key_size_title").commit();
                titleSizeSeekBar.setProgress(MyApplication.preferences.getInt("key_size_title",30));}
            break;
            case R.id.imgResetSizeSubTitle:{
                MyApplication.preferences.edit().remove("key_size_subtitle").commit();
                subTitleSizeSeekBar.setProgress(MyApplication.preferences.getInt("key_size_subtitle",20));
            }break;
            // SeekBar clamps setProgress to its range, so a decrease at 0 stores 0 again. The
            // clamped value goes under the key for selectedElement; for example 50 becomes 49
            // under key_header_position_x when the title is selected. These cases return without
            // rendering.
            case R.id.imgDecreaseX:{
                positionXSeekBar.setProgress(positionXSeekBar.getProgress()-1);
                switch (selectedElement) {
                    case 0: {
                        MyApplication.preferences.edit().putInt("key_position_x", positionXSeekBar.getProgress()).commit();
                    }
                    break;
                    case 1: {
                        MyApplication.preferences.edit().putInt("key_header_position_x", positionXSeekBar.getProgress()).commit();
                    }
                    break;
                    case 2: {
                        MyApplication.preferences.edit().putInt("key_subheader_position_x", positionXSeekBar.getProgress()).commit();
                    }
                    break;
                }
            }return;
            case R.id.imgIncreaseX:{
                positionXSeekBar.setProgress(positionXSeekBar.getProgress()+1);
                switch (selectedElement) {
                    case 0: {
                        MyApplication.preferences.edit().putInt("key_position_x", positionXSeekBar.getProgress()).commit();
                    }
                    break;
                    case 1: {
                        MyApplication.preferences.edit().putInt("key_header_position_x", positionXSeekBar.getProgress()).commit();
                    }
                    break;
                    case 2: {
                        MyApplication.preferences.edit().putInt("key_subheader_position_x", positionXSeekBar.getProgress()).commit();
                    }
                    break;
                }
            }return;
            case R.id.imgDecreaseY:{
                positionYSeekBar.setProgress(positionYSeekBar.getProgress()-1);
                switch (selectedElement) {
                    case 0: {
                        MyApplication.preferences.edit().putInt("key_position_y", positionYSeekBar.getProgress()).commit();
                    }
                    break;
                    case 1: {
                        MyApplication.preferences.edit().putInt("key_header_position_y", positionYSeekBar.getProgress()).commit();
                    }
                    break;
                    case 2: {
                        MyApplication.preferences.edit().putInt("key_subheader_position_y", positionYSeekBar.getProgress()).commit();
                    }
                    break;
                }
            }return;
            case R.id.imgIncreaseY:{
                positionYSeekBar.setProgress(positionYSeekBar.getProgress()+1);
                switch (selectedElement) {
                    case 0: {
                        MyApplication.preferences.edit().putInt("key_position_y", positionYSeekBar.getProgress()).commit();
                    }
                    break;
                    case 1: {
                        MyApplication.preferences.edit().putInt("key_header_position_y", positionYSeekBar.getProgress()).commit();
                    }
                    break;
                    case 2: {
                        MyApplication.preferences.edit().putInt("key_subheader_position_y", positionYSeekBar.getProgress()).commit();
                    }
                    break;
                }
            }return;
            default:
                return;
        }
        // Reached only by cases that ended with break.
        previewTask.execute(new Void[0]);

    }

    /**
     * Holds the typeface loaded most recently. initViews, showFontPicker and both renderers set it
     * immediately before using it, so none of them depends on an earlier value.
     */
    private Typeface customTypeface;

    /**
     * Shows a fontAdapter list drawn with sample text: the title for the header, the subtitle
     * otherwise. The chosen position is used directly as the font index. It is stored under the
     * title or subtitle key, 0 brings back defaultTypeface, and a preview render follows.
     */
    public void showFontPicker(final boolean isHeader){
        String sampleText=MyApplication.preferences.getString("key_text_title", defaultTitle);
        String subTitleText=MyApplication.preferences.getString("key_text_subtitle","By Your name");
        if(!isHeader){
            // The list previews the text that will be restyled.
            sampleText=subTitleText;
        }
        fontAdapter fntAdapter=new fontAdapter(getApplicationContext(), sampleText);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setAdapter(fntAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selected) {

                // A positive index loads fonts/<fontNames[selected]>.ttf from assets and applies
                // it to the matching preview label; 0 applies defaultTypeface instead.
                if(selected>0) {
                    String fontNameTitle="fonts/"+fontNames[selected]+".ttf";
                    customTypeface = Typeface.createFromAsset(getAssets(), fontNameTitle);
                    if(isHeader) {
                        MyApplication.preferences.edit().putInt("key_title_font_index", selected).commit();
                        headerFontPreview.setTypeface(customTypeface);
                    }else{
                        MyApplication.preferences.edit().putInt("key_subtitle_font_index", selected).commit();
                        subHeaderFontPreview.setTypeface(customTypeface);
                    }
                }else{
                    if(isHeader) {
                        MyApplication.preferences.edit().putInt("key_title_font_index", selected).commit();
                        headerFontPreview.setTypeface(defaultTypeface);
                    }else {
                        MyApplication.preferences.edit().putInt("key_subtitle_font_index", selected).commit();
                        subHeaderFontPreview.setTypeface(defaultTypeface);
                    }
                }
                PreviewRenderTask previewTask = new PreviewRenderTask(ImageHandlerActivity.this,previewImage);
                previewTask.execute(new Void[0]);


            }
        });

        builder.show();
    }



    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status and navigation bar colors can only be set from Lollipop on, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
            window.setNavigationBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_image_handler_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fields are read before initViews so the first render draws the stored text and not
        // the field initial values.
        titleText=MyApplication.preferences.getString("key_text_title", defaultTitle);
        subtitleText=MyApplication.preferences.getString("key_text_subtitle","By Your name");
        initViews(false);

        // Default 0 selects the first entry of the reversed preset list.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            selectedIndex=getIntent().getExtras().getInt("key_selected_index",0);
        }


        // Opens the image picker as soon as the screen is created. onActivityResult finishes the
        // activity on an empty result whose request code is not 112, so backing out of this first
        // pick closes the screen.
        ImagePicker.create(this)
                .folderMode(true)
                .single()
                .theme(R.style.ImagePickerTheme)
                .toolbarFolderTitle(getString(R.string.txt_gallery))
                .toolbarImageTitle(getString(R.string.txt_taptoselect))
                .start(0);


        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // showPanel runs before selectedMenuId is updated, because it compares the
                // requested id with the previous one.
                switch (item.getItemId()) {
                    case R.id.menu_place: {
                        showPanel(R.id.menu_place);

                    }
                    break;
                    case R.id.menu_xy: {

                        showPanel(R.id.menu_xy);
                    }
                    break;

                    case R.id.menu_size: {
                        showPanel(R.id.menu_size);
                    }
                    break;

                    case R.id.menu_font: {
                        showPanel(R.id.menu_font);
                    }
                    break;
                    case R.id.menu_color: {
                        showPanel(R.id.menu_color);
                    }
                    break;

                }

                // Recorded after showPanel, so the next selection of the same item only replays
                // the StandUp animation.
                selectedMenuId = item.getItemId();
                return true;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the toolbar actions that onOptionsItemSelected handles by id.
        inflater.inflate(R.menu.menu_image_handler, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cases that end with break also fall through to the super call, whose result is returned.
        switch (item.getItemId()) {

            case R.id.menu_load_watermark:{
                showLoadWatermarkDialog();
            }break;
            case R.id.menu_save_watermark:{
                showSaveWatermarkDialog();
            }break;
            case R.id.menu_changeText:{
                showTitleEditDialog();

                return true;
            }
            // Builds a three-column logo grid: built-in icons first, then personal image files,
            // each marked with big icon -1. A built-in choice stores its grid position as
            // key_logo_index, which assumes the built-ins fill positions 0 to n-1 in the same
            // order that MyApplication.getBigIconAt uses.
            case R.id.menu_changeLogo: {
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                GridView gridView=new GridView(this);
                gridView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                final ArrayList<GridViewItem> gridItems = MyApplication.createIconItems();

                List<String> personalImages=getPersonalImagePaths(this);
                if(personalImages.size()>0){
                    for(String personalIconPath:personalImages){
                        gridItems.add(new GridViewItem(-1,personalIconPath));
                    }
                }
                gridView.setAdapter(new LogoImageAdapter(ImageHandlerActivity.this, gridItems));
                gridView.setNumColumns(3);
                gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                        GridViewItem item = gridItems.get(pos);
                        // A file-based logo stores index -1 plus its path, the pair that
                        // loadShotOn and the renderers read to load the logo from disk.
                        if (item.getBigIcon() == -1) {
                            logoResId = -1;
                            logoImagePath=item.getImagePath();
                            MyApplication.preferences.edit().putInt("key_logo_index", -1).commit();
                            MyApplication.preferences.edit().putString("key_logo_image_path", logoImagePath).commit();
                        } else {
                            MyApplication.preferences.edit().putInt("key_logo_index", pos).commit();


                            logoResId = MyApplication.getBigIconAt(pos);

                        }
                        PreviewRenderTask previewTask = new PreviewRenderTask(ImageHandlerActivity.this, previewImage);
                        previewTask.execute(new Void[0]);
                        // Closes the grid through the dialog field assigned just below, which has
                        // been set by the time any item can be clicked.
                        dialog.dismiss();
                    }
                });
                builder.setView(gridView);
                dialog = builder.create();
                dialog.show();
            }
            return true;
            case R.id.action_share:{
                // Sharing needs a file from an earlier save. FileProvider turns its path into a
                // content URI, and the read grant lets the receiving app open that URI.
                if(savedImagePath.length()>0){
                    //Ready to share

                    File capturedImage = new File(savedImagePath);
                    Uri contentUri = FileProvider.getUriForFile(this, "com.example.shoton.provider", capturedImage);

                    // Share the image.

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.txt_shareimage)));

                }else{
                    Toast.makeText(this,getString(R.string.txt_saveimagefirst), Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.action_save: {
                showSaveDialog();

            }
            break;
            case R.id.menu_changeImage:{


                // Reopens the picker from the menu. Its empty results are exempt from the finish
                // in onActivityResult, so cancelling keeps the current image.
                ImagePicker.create(this)
                        .folderMode(true)
                        .single()
                        .theme(R.style.ImagePickerTheme)
                        .toolbarFolderTitle(getString(R.string.txt_gallery))
                        .toolbarImageTitle(getString(R.string.txt_taptoselect))
                        .start(112);


            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Produces the full-size stamped bitmap for saving. The source is decoded, passed through
     * BitmapRotator.rotate and copied into a mutable ARGB_8888 bitmap. The title, the subtitle and
     * the scaled logo are then drawn at positions computed from alignment and offset preferences.
     * Throws when imagePath cannot be read. The placement math must stay
     * identical to renderWatermarkPreview so the saved image matches the preview.
     */
    public Bitmap renderWatermark(final Resources resources, String imagePath) throws FileNotFoundException{

        BitmapFactory.Options optionSize = new BitmapFactory.Options();
        optionSize.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, optionSize);
        int currentWidth=optionSize.outWidth, currentHeight=optionSize.outHeight;

        int scale = 1;
        while (optionSize.outWidth / scale / 2 >= currentWidth
                && optionSize.outHeight / scale / 2 >= currentHeight) {
            //find the correct scale value. It should be the power of 2.
            scale *= 2;
        }
        BitmapFactory.Options optionDecode = new BitmapFactory.Options();
        optionDecode.inSampleSize = scale;

        Bitmap source=BitmapRotator.rotate(imagePath,BitmapFactory.decodeFile(imagePath,optionDecode));


        // Decoded bitmaps can be immutable, and a Canvas needs a mutable target, so the source is
        // drawn into a new bitmap of the same size.
        final Bitmap working = Bitmap.createBitmap( source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888 );
        final Paint workingPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG );
        final Canvas canvas = new Canvas(working);
        canvas.drawBitmap(source, 0, 0, workingPaint);

        // The filter is set only after the source has been drawn, so it tints just the logo drawn
        // last. LightingColorFilter multiplies each channel by the chosen color and adds 0: white
        // leaves the logo unchanged, and pure red keeps only its red channel.
        if(MyApplication.preferences.getBoolean("key_color_logo_is_apply", false))
            workingPaint.setColorFilter(new LightingColorFilter(MyApplication.preferences.getInt("key_color_logo", Color.WHITE), 0));

        Bitmap logoImage=null;

        // Chooses between the resource and the file logo. If the file is missing, logoResId is
        // switched to the first built-in icon, so later renders stop retrying the file. The toast
        // is posted to the UI thread because this method runs in a background task.
        if(logoResId!=-1) {
            logoImage= BitmapFactory.decodeResource(resources, logoResId);
        }else{

            if(StorageUtils.isFileReady(logoImagePath)){
                logoImage = BitmapFactory.decodeFile(logoImagePath);
            }else{
                logoResId=MyApplication.getBigIconAt(0);
                logoImage=BitmapFactory.decodeResource(resources,logoResId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyApplication.context,"Logo image not found !!",Toast.LENGTH_LONG).show();
                    }
                });
            }
        }


        // The logo is scaled to key_size_logo percent of the canvas height. For example, a 4000 px
        // tall canvas at size 5 wants a 200 px logo; a 400 px tall logo then gets scaleFactor 0.5.
        float scaleFactor=(float) ((float) canvas.getHeight() * ((double) MyApplication.preferences.getInt("key_size_logo", 5) / 100) / logoImage.getHeight());

        Matrix logoMatrix=new Matrix();
        logoMatrix.postScale(scaleFactor,scaleFactor);

        int imgWidth=logoImage.getWidth(),imgHeight=logoImage.getHeight();

        // Mapping the logo's own rectangle through the scale gives its drawn size; a 400x400 logo
        // at 0.5 becomes 200x200. imageBounds is used below for spacing, not for drawing.
        RectF imageBounds = new RectF(0, 0, imgWidth,imgHeight );
        logoMatrix.mapRect(imageBounds);



        //Drawing Text w.r.t the image size.
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MyApplication.preferences.getInt("key_color_title", Color.WHITE));

        int tfIndex=MyApplication.preferences.getInt("key_title_font_index",0);
        if(tfIndex>0){
            String fontNameTitle="fonts/"+fontNames[tfIndex]+".ttf";
            customTypeface = Typeface.createFromAsset(getAssets(), fontNameTitle);
            paint.setTypeface(customTypeface);
        }
        paint.setTextAlign(Paint.Align.LEFT);

        // Title text size comes from key_size_title (0 to 60) converted by
        // AppLinks.toScaledPixels.
        paint.setTextSize(AppLinks.toScaledPixels(MyApplication.context,MyApplication.preferences.getInt("key_size_title", 30)));

        Rect fontBounds = new Rect();
        // The title bounds width drives the center and right placements below.
        paint.getTextBounds(titleText, 0, titleText.length(), fontBounds);

        //Drawing sub text
        final Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(MyApplication.preferences.getInt("key_color_subtitle", Color.WHITE));


        int stfIndex=MyApplication.preferences.getInt("key_subtitle_font_index",0);
        if(stfIndex>0){
            String fontNameSubTitle="fonts/"+fontNames[stfIndex]+".ttf";
            customTypeface = Typeface.createFromAsset(getAssets(), fontNameSubTitle);
            paint1.setTypeface(customTypeface);
        }

        paint1.setTextAlign(Paint.Align.LEFT);

        // Subtitle text size comes from key_size_subtitle (0 to 60) converted by
        // AppLinks.toScaledPixels.
        paint1.setTextSize(AppLinks.toScaledPixels(MyApplication.context,MyApplication.preferences.getInt("key_size_subtitle", 20)));

        Rect fontBounds1 = new Rect();
        // The subtitle height is used later to drop its baseline below the title.
        paint1.getTextBounds(subtitleText, 0, subtitleText.length(), fontBounds1);
        // Centered starting positions. Subtracting half of descent plus ascent moves the baseline
        // so the text's vertical middle sits at the canvas middle. The alignment switches below
        // replace these for stored values 0 to 2.
        int xPos = (canvas.getWidth() / 2) - 2;
        int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2)) ;


        int logoWidth=(int)imageBounds.width();
        int logoHeight = (int)imageBounds.height();
        //Drawing logo at the center.
        int logoXPos = (canvas.getWidth() / 2) - 2;
        int logoYPos = (int) ((canvas.getHeight() / 2) - ((workingPaint.descent() + workingPaint.ascent()) / 2))  ;


        //Vertical positions of the elements.
        switch (MyApplication.preferences.getInt("key_placeit_vertical", 2)) {
            // Top, for example with a 200 px logo: logo top at y 30 and the title baseline at 100
            // + 30 = 130, level with the middle of the logo.
            case 0: {
                yPos = (int) (imageBounds.bottom / 2f) + 30;
                logoYPos = 30;
            }
            ;
            break;
            // Middle: the logo top sits near the canvas middle and the title baseline half a logo
            // height below it.
            case 1: {
                logoYPos = (int) ((canvas.getHeight() / 2) - ((workingPaint.descent() + workingPaint.ascent()) / 2)) ;
                yPos = logoYPos +  (int) (imageBounds.bottom / 2f) ;
            }
            break;
            // Bottom, for example on a 4000 px canvas with a 200 px logo: logo top at 4000 - 200 -
            // 120 = 3680 and title baseline at 3680 + 100 = 3780.
            case 2: {
                logoYPos =(canvas.getHeight() - logoHeight - 120);
                yPos = logoYPos + (int) (imageBounds.bottom / 2f);
            }
            break;

        }

        //Horizontal positions of the elements.
        switch (MyApplication.preferences.getInt("key_placeit", 0)) {
            // Left: logo at x 120 and title 40 px past its right edge; a 200 px wide logo puts the
            // title at 360.
            case 0: {
                logoXPos = 120;
                xPos = (logoXPos + logoWidth + 40);
            }
            break;
            // Center, for example with canvas width 3000, logo 200 and title 600: logoXPos = 1500
            // - 200 - 300 = 1000 and the title starts at 1240.
            case 1: {
                logoXPos = (canvas.getWidth() / 2)-logoWidth - (fontBounds.width()/2) ;

                xPos = logoXPos + logoWidth + 40 ;
            }
            break;
            // Right, with the same sizes: logoXPos = 3000 - 200 - 600 = 2200 and the title starts
            // at 2400, with no gap after the logo.
            case 2: {
                logoXPos = (canvas.getWidth() - logoWidth)-fontBounds.width();
                xPos = logoXPos+ logoWidth ;
            }
            break;

        }


        // Shared logo offset of (progress - 50) * 10 px, applied to the logo and the title; the
        // subtitle follows through subXPos/subYPos. Progress 60 shifts both right by 100 px, and
        // 40 shifts them left by 100.
        int xPositionOffset=(MyApplication.preferences.getInt("key_position_x", 50)-50)*10;

        logoXPos+=xPositionOffset;
        xPos+=xPositionOffset;

        int yPositionOffset=(MyApplication.preferences.getInt("key_position_y", 50)-50)*10;

        logoYPos+=yPositionOffset;
        yPos+=yPositionOffset;


        // A title X value of exactly 50 leaves xPos alone. Any other value p moves xPos by
        // (p - 50) * 10 px, like the shared offset: p 60 gives +100, and p 40 gives -100.
        int positioningOffsetHeader=MyApplication.preferences.getInt("key_header_position_x",50);
        if(positioningOffsetHeader!=50){
            xPos=(xPos)+((positioningOffsetHeader-50)*10);
        }


        // The same rule is applied vertically, so p 60 moves the title baseline down 100 px.
        positioningOffsetHeader=MyApplication.preferences.getInt("key_header_position_y",50);
        if(positioningOffsetHeader!=50){
            yPos=(yPos)+((positioningOffsetHeader-50)*10);
        }

        // The sub header starts at the header position unless it has its own offset.
        int subXPos=xPos;
        int subYPos=yPos;

        // The subtitle's own offsets are measured from the title position after the title offsets,
        // so moving the title also moves a subtitle that has its own offset.
        int positioningOffset=MyApplication.preferences.getInt("key_subheader_position_x",50);
        if(positioningOffset!=50){
            subXPos=(xPos)+((positioningOffset-50)*10);
        }


        positioningOffset=MyApplication.preferences.getInt("key_subheader_position_y",50);
        if(positioningOffset!=50){

            subYPos=(yPos)+((positioningOffset-50)*10);
        }


        // The translate comes after the scale, so the logo is scaled about the origin first and
        // then moved to its top-left position.
        logoMatrix.postTranslate(logoXPos, logoYPos);

        canvas.drawText((titleText), xPos, yPos, paint);
        // The subtitle baseline is pushed down by its own text height, so with no offsets of its
        // own it sits just below the title baseline.
        canvas.drawText((subtitleText), subXPos, subYPos + fontBounds1.height(), paint1);
        // Drawn last with workingPaint, so the optional tint filter applies only to the logo.
        canvas.drawBitmap(logoImage, logoMatrix, workingPaint);
        // The decoded logo is no longer needed once drawn. working goes back to the caller, which
        // passes it to saveBitmap.
        logoImage.recycle();

        return working;
    }

    /**
     * Same pipeline as renderWatermark, step for step, used for the on-screen preview. It also
     * recycles the decoded source after drawing. Any change to the placement or scaling math here
     * must be mirrored there, or the saved image will differ from what was shown.
     */
    public Bitmap renderWatermarkPreview(final Resources resources, String imagePath) throws FileNotFoundException{


        BitmapFactory.Options optionSize = new BitmapFactory.Options();
        optionSize.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, optionSize);
        int currentWidth=optionSize.outWidth, currentHeight=optionSize.outHeight;

        int scale = 1;
        while (optionSize.outWidth / scale / 2 >= currentWidth
                && optionSize.outHeight / scale / 2 >= currentHeight) {
            //find the correct scale value. It should be the power of 2.
            scale *= 2;
        }
        BitmapFactory.Options optionDecode = new BitmapFactory.Options();
        optionDecode.inSampleSize = scale;

        // Orientation correction comes from BitmapRotator.rotate using the file path, as in the
        // save render.
        Bitmap source=BitmapRotator.rotate(imagePath,BitmapFactory.decodeFile(imagePath,optionDecode));


        final Bitmap working = Bitmap.createBitmap( source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888 );
        final Paint workingPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG );
        final Canvas canvas = new Canvas(working);
        canvas.drawBitmap(source, 0, 0, workingPaint);

        // Set after the source is drawn so only the logo is tinted, as in the save render.
        if(MyApplication.preferences.getBoolean("key_color_logo_is_apply", false))
            workingPaint.setColorFilter(new LightingColorFilter(MyApplication.preferences.getInt("key_color_logo", Color.WHITE), 0));

        Bitmap logoImage=null;

        if(logoResId!=-1) {
            logoImage= BitmapFactory.decodeResource(resources, logoResId);
        }else{

            // A missing logo file switches logoResId to the first built-in icon and posts a toast
            // to the UI thread, the same as in the save render.
            if(StorageUtils.isFileReady(logoImagePath)){
                logoImage = BitmapFactory.decodeFile(logoImagePath);
            }else{
                logoResId=MyApplication.getBigIconAt(0);
                logoImage=BitmapFactory.decodeResource(resources,logoResId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyApplication.context,"Logo image not found !!",Toast.LENGTH_LONG).show();
                    }
                });
            }
        }


        // Scaled to key_size_logo percent of the canvas height; the 4000 px, size 5, 0.5 example
        // from renderWatermark applies unchanged.
        float scaleFactor=(float) ((float) canvas.getHeight() * ((double) MyApplication.preferences.getInt("key_size_logo", 5) / 100) / logoImage.getHeight());

        Matrix logoMatrix=new Matrix();
        logoMatrix.postScale(scaleFactor,scaleFactor);

        int imgWidth=logoImage.getWidth(),imgHeight=logoImage.getHeight();

        RectF imageBounds = new RectF(0, 0, imgWidth,imgHeight );
        logoMatrix.mapRect(imageBounds);



        //Drawing Text w.r.t the image size.
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MyApplication.preferences.getInt("key_color_title", Color.WHITE));

        int tfIndex=MyApplication.preferences.getInt("key_title_font_index",0);
        if(tfIndex>0){
            String fontNameTitle="fonts/"+fontNames[tfIndex]+".ttf";
            customTypeface = Typeface.createFromAsset(getAssets(), fontNameTitle);
            paint.setTypeface(customTypeface);
        }
        paint.setTextAlign(Paint.Align.LEFT);

        paint.setTextSize(AppLinks.toScaledPixels(MyApplication.context,MyApplication.preferences.getInt("key_size_title", 30)));

        Rect fontBounds = new Rect();
        paint.getTextBounds(titleText, 0, titleText.length(), fontBounds);

        //Drawing sub text
        final Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(MyApplication.preferences.getInt("key_color_subtitle", Color.WHITE));


        int stfIndex=MyApplication.preferences.getInt("key_subtitle_font_index",0);
        if(stfIndex>0){
            String fontNameSubTitle="fonts/"+fontNames[stfIndex]+".ttf";
            customTypeface = Typeface.createFromAsset(getAssets(), fontNameSubTitle);
            paint1.setTypeface(customTypeface);
        }

        paint1.setTextAlign(Paint.Align.LEFT);

        paint1.setTextSize(AppLinks.toScaledPixels(MyApplication.context,MyApplication.preferences.getInt("key_size_subtitle", 20)));

        Rect fontBounds1 = new Rect();
        paint1.getTextBounds(subtitleText, 0, subtitleText.length(), fontBounds1);
        int xPos = (canvas.getWidth() / 2) - 2;
        int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2)) ;


        int logoWidth=(int)imageBounds.width();
        int logoHeight = (int)imageBounds.height();
        //Drawing logo at the center.
        int logoXPos = (canvas.getWidth() / 2) - 2;
        int logoYPos = (int) ((canvas.getHeight() / 2) - ((workingPaint.descent() + workingPaint.ascent()) / 2))  ;


        //Vertical positions of the elements.
        switch (MyApplication.preferences.getInt("key_placeit_vertical", 2)) {
            case 0: {
                yPos = (int) (imageBounds.bottom / 2f) + 30;
                logoYPos = 30;
            }
            ;
            break;
            case 1: {
                logoYPos = (int) ((canvas.getHeight() / 2) - ((workingPaint.descent() + workingPaint.ascent()) / 2)) ;
                yPos = logoYPos +  (int) (imageBounds.bottom / 2f) ;
            }
            break;
            case 2: {
                logoYPos =(canvas.getHeight() - logoHeight - 120);
                yPos = logoYPos + (int) (imageBounds.bottom / 2f);
            }
            break;

        }

        //Horizontal positions of the elements.
        switch (MyApplication.preferences.getInt("key_placeit", 0)) {
            case 0: {
                logoXPos = 120;
                xPos = (logoXPos + logoWidth + 40);
            }
            break;
            case 1: {
                logoXPos = (canvas.getWidth() / 2)-logoWidth - (fontBounds.width()/2) ;

                xPos = logoXPos + logoWidth + 40 ;
            }
            break;
            case 2: {
                logoXPos = (canvas.getWidth() - logoWidth)-fontBounds.width();
                xPos = logoXPos+ logoWidth ;
            }
            break;

        }


        // Shared logo offset of (progress - 50) * 10 px on the logo and title, as in the save
        // render.
        int xPositionOffset=(MyApplication.preferences.getInt("key_position_x", 50)-50)*10;

        logoXPos+=xPositionOffset;
        xPos+=xPositionOffset;

        int yPositionOffset=(MyApplication.preferences.getInt("key_position_y", 50)-50)*10;

        logoYPos+=yPositionOffset;
        yPos+=yPositionOffset;


        // A title offset of exactly 50 is skipped; any other value p applies xPos + (p - 50) * 10,
        // as in the save render.
        int positioningOffsetHeader=MyApplication.preferences.getInt("key_header_position_x",50);
        if(positioningOffsetHeader!=50){
            xPos=(xPos)+((positioningOffsetHeader-50)*10);
        }


        positioningOffsetHeader=MyApplication.preferences.getInt("key_header_position_y",50);
        if(positioningOffsetHeader!=50){
            yPos=(yPos)+((positioningOffsetHeader-50)*10);
        }

        // The sub header starts at the header position unless it has its own offset.
        int subXPos=xPos;
        int subYPos=yPos;

        // Subtitle offsets are measured from the already offset title position, as in the save
        // render.
        int positioningOffset=MyApplication.preferences.getInt("key_subheader_position_x",50);
        if(positioningOffset!=50){
            subXPos=(xPos)+((positioningOffset-50)*10);
        }


        positioningOffset=MyApplication.preferences.getInt("key_subheader_position_y",50);
        if(positioningOffset!=50){

            subYPos=(yPos)+((positioningOffset-50)*10);
        }


        logoMatrix.postTranslate(logoXPos, logoYPos);

        canvas.drawText((titleText), xPos, yPos, paint);
        canvas.drawText((subtitleText), subXPos, subYPos + fontBounds1.height(), paint1);
        canvas.drawBitmap(logoImage, logoMatrix, workingPaint);
        logoImage.recycle();
        // The source is recycled once copied into working, so only the returned bitmap remains
        // from this render.
        source.recycle();
        return working;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser)
                return;
            seekProgress = progress;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar just released holds its own value; seekProgress may still be another bar's.
        seekProgress = seekBar.getProgress();
        PreviewRenderTask previewTask = new PreviewRenderTask(ImageHandlerActivity.this, previewImage);
        switch (seekBar.getId()) {
            case R.id.seekbarPositionY: {
                switch (selectedElement) {
                    case 0: {
                        MyApplication.preferences.edit().putInt("key_position_y", seekProgress).commit();
                    }
                    break;
                    case 1: {
                        MyApplication.preferences.edit().putInt("key_header_position_y", seekProgress).commit();
                    }
                    break;
                    case 2: {
                        MyApplication.preferences.edit().putInt("key_subheader_position_y", seekProgress).commit();
                    }
                    break;
                }

            }
            break;
            case R.id.seekbarPositionX: {
                switch (selectedElement) {
                    case 0: {
                        MyApplication.preferences.edit().putInt("key_position_x", seekProgress).commit();
                    }
                    break;
                    case 1: {
                        MyApplication.preferences.edit().putInt("key_header_position_x", seekProgress).commit();
                    }
                    break;
                    case 2: {
                        MyApplication.preferences.edit().putInt("key_subheader_position_x", seekProgress).commit();

                    }
                    break;

                }
            }
            break;
            case R.id.seekbarSizeLogo: {
                MyApplication.preferences.edit().putInt("key_size_logo", seekProgress).commit();
            }
            break;
            case R.id.seekbarSizeTitle:{
                MyApplication.preferences.edit().putInt("key_size_title", seekProgress).commit();
            }
            break;
            case R.id.seekbarSizeSubTitle:{
                MyApplication.preferences.edit().putInt("key_size_subtitle", seekProgress).commit();
            }
            break;
            // Bars with unknown ids return before the render.
            default:
                return;
        }
        previewTask.execute(new Void[0]);
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        switch (dialogId) {
            case 1001: {
                MyApplication.preferences.edit().putInt("key_color_title", color).commit();
                setColorPreview(titleColorPreview, color);
            }
            break;
            case 1002: {
                MyApplication.preferences.edit().putInt("key_color_subtitle", color).commit();
                setColorPreview(subTitleColorPreview, color);
            }
            break;
            case 1003: {
                MyApplication.preferences.edit().putInt("key_color_logo", color).commit();
                setColorPreview(logoColorPreview, color);
            }
            break;
        }
        PreviewRenderTask previewTask = new PreviewRenderTask(ImageHandlerActivity.this, previewImage);
        previewTask.execute(new Void[0]);
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }



    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Edits the title and subtitle. On OK the text updates the fields, the preferences and the
     * preview labels. It is then also written into the preset at selectedIndex of the reversed
     * list via updateShotOn with that same index, so an entry at that position must exist.
     */
    public void showTitleEditDialog(){
        final AlertDialog inputDlg = new AlertDialog.Builder(ImageHandlerActivity.this).create();
        inputDlg.setTitle(" ");

        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.title_subtitle_input_layout, null, false);

        final EditText titleInput=(EditText) dialogLayout.findViewById(R.id.txtTitle);
        final EditText subtitleInput=(EditText) dialogLayout.findViewById(R.id.txtSubTitle);
        titleInput.setText(MyApplication.preferences.getString("key_text_title",defaultTitle));
        subtitleInput.setText(MyApplication.preferences.getString("key_text_subtitle","By Your name"));


        titleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Keeps the soft keyboard showing once the title field gains focus.
                if (hasFocus) {
                    inputDlg.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        inputDlg.setView(dialogLayout);
        inputDlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.txt_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                titleText = titleInput.getText().toString();
                subtitleText=subtitleInput.getText().toString();
                MyApplication.preferences.edit().putString("key_text_title",titleText).commit();
                MyApplication.preferences.edit().putString("key_text_subtitle", subtitleText).commit();

                headerFontPreview.setText(titleText);
                subHeaderFontPreview.setText(subtitleText);

                //Update On Database Also.
                ShotOn edited;
                ManageShotOn manager=new ManageShotOn();
                ArrayList<ShotOn> currentList=manager.getListOfShotOn(MyApplication.context);
                Collections.reverse(currentList);
                edited=currentList.get(selectedIndex);
                edited.setKEY_TEXT_TITLE(titleText);
                edited.setKEY_TEXT_SUBTITLE(subtitleText);
                manager.updateShotOn(MyApplication.context,edited,selectedIndex);

                PreviewRenderTask previewTask = new PreviewRenderTask(ImageHandlerActivity.this, previewImage);
                previewTask.execute(new Void[0]);
            }
        });
        inputDlg.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.txt_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        inputDlg.setCancelable(false);
        inputDlg.show();

    }


    /**
     * Saves the current settings as a new named preset. Each preference is copied into a new
     * ShotOn with the same defaults used elsewhere. An empty name stores nothing and shows a
     * warning toast instead.
     */
    public void showSaveWatermarkDialog(){
        final AlertDialog inputDlg = new AlertDialog.Builder(ImageHandlerActivity.this).create();
        inputDlg.setTitle(" ");

        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.shoton_name_input_layout, null, false);

        final EditText editText=(EditText) dialogLayout.findViewById(R.id.txtShotOnName);


        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Keeps the soft keyboard showing once the name field gains focus.
                if (hasFocus) {
                    inputDlg.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        inputDlg.setView(dialogLayout);
        inputDlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.txt_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputText = editText.getText().toString();
                String message="";
                if(inputText.length()>0){
                    // The id counter starts at 1 and is advanced before the preset is stored; the
                    // first save gets id 1 and leaves the counter at 2.
                    int uid = MyApplication.preferences.getInt("key_unique_id", 1);
                    MyApplication.preferences.edit().putInt("key_unique_id", (uid + 1)).commit();

                    ShotOn shotOn=new ShotOn(inputText,uid);

                    shotOn.setKEY_LOGO_INDEX(MyApplication.preferences.getInt("key_logo_index",0));
                    shotOn.setKEY_LOGO_IMAGE_PATH(MyApplication.preferences.getString("key_logo_image_path",""));
                    shotOn.setKEY_COLOR_LOGO(MyApplication.preferences.getInt("key_color_logo",Color.WHITE));
                    shotOn.setKEY_COLOR_LOGO_IS_APPLY(MyApplication.preferences.getBoolean("key_color_logo_is_apply",false));
                    shotOn.setKEY_COLOR_SUB_TITLE(MyApplication.preferences.getInt("key_color_subtitle",Color.WHITE));
                    shotOn.setKEY_COLOR_TITLE(MyApplication.preferences.getInt("key_color_title",Color.WHITE));
                    shotOn.setKEY_HEADER_POSITION_X(MyApplication.preferences.getInt("key_header_position_x",50));
                    shotOn.setKEY_HEADER_POSITION_Y(MyApplication.preferences.getInt("key_header_position_y",50));
                    shotOn.setKEY_PLACE_POSITION(MyApplication.preferences.getInt("key_placeit",0));
                    shotOn.setKEY_PLACE_POSITION_VERTICAL(MyApplication.preferences.getInt("key_placeit_vertical",2));
                    shotOn.setKEY_PLACE_POSITION_X(MyApplication.preferences.getInt("key_position_x",50));
                    shotOn.setKEY_PLACE_POSITION_Y(MyApplication.preferences.getInt("key_position_y",50));
                    shotOn.setKEY_SIZE_LOGO(MyApplication.preferences.getInt("key_size_logo",5));
                    shotOn.setKEY_SIZE_SUBTITLE(MyApplication.preferences.getInt("key_size_subtitle",20));
                    shotOn.setKEY_SIZE_TITLE(MyApplication.preferences.getInt("key_size_title",30));
                    shotOn.setKEY_SUBHEADER_POSITION_X(MyApplication.preferences.getInt("key_subheader_position_x",50));
                    shotOn.setKEY_SUBHEADER_POSITION_Y(MyApplication.preferences.getInt("key_subheader_position_y",50));
                    shotOn.setKEY_SUBTITLE_FONT_INDEX(MyApplication.preferences.getInt("key_subtitle_font_index",0));
                    shotOn.setKEY_TEXT_SUBTITLE(MyApplication.preferences.getString("key_text_subtitle","By Your Name"));
                    shotOn.setKEY_TEXT_TITLE(MyApplication.preferences.getString("key_text_title","Shot On "+Build.MANUFACTURER));
                    shotOn.setKEY_TITLE_FONT_INDEX(MyApplication.preferences.getInt("key_title_font_index",0));

                    (new ManageShotOn()).addShotOn(ImageHandlerActivity.this,shotOn);
                    message=getString(R.string.txt_shotonsaved);
                }else{
                   message=getString(R.string.txt_namewarning);
                }
                Toast.makeText(ImageHandlerActivity.this,message,Toast.LENGTH_LONG).show();
            }
        });
        inputDlg.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.txt_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        inputDlg.setCancelable(false);
        inputDlg.show();

    }

    /**
     * Lists saved presets in one column, reversed the same way loadShotOn reverses them, so a
     * tapped position selects the same preset there. selectedIndex is updated first, so later
     * title edits go to the loaded preset.
     */
    private void showLoadWatermarkDialog(){
        final ManageShotOn manager=new ManageShotOn();
        AlertDialog.Builder builder=new AlertDialog.Builder(ImageHandlerActivity.this);
        GridView gridView=new GridView(this);
        gridView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ArrayList<ShotOn> listOfShotOnnObjects = manager.getListOfShotOn(MyApplication.context);
        Collections.reverse(listOfShotOnnObjects);

        ShotOnAdapter adapter =new ShotOnAdapter(this, listOfShotOnnObjects,false);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(1);
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                selectedIndex=pos;
                loadShotOn(pos);
                dialog.dismiss();
            }
        });
        builder.setView(gridView);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageData) {
        savedImagePath="";


        List<Image> images = ImagePicker.getImages(imageData);
        if (images != null && !images.isEmpty()) {
            sourceImagePath=images.get(0).getPath();
            RequestOptions options=new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(ImageHandlerActivity.this)
                    .load(new File(images.get((0)).getPath()))
                    .apply(options)
                    .into(previewBackground);
            loadShotOn(selectedIndex);

        } else {
            if(requestCode!=112){
                Toast.makeText(MyApplication.context, getString(R.string.txt_mustpic), Toast.LENGTH_LONG).show();
                finish();
            }
        }



        // Passed on to the superclass after the picker result has been handled.
        super.onActivityResult(requestCode, resultCode, imageData);
    }
}
