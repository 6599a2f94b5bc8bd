/*
 * Lets the user pick up to 100 gallery images, choose a ShotOn entry, set JPEG quality and whether
 * to overwrite, and then stamps the images with a logo, a title and a subtitle before writing them
 * out. Control runs from onCreate, which opens the picker, to onActivityResult, then through the
 * ShotOn dialog and the save dialog, whose Save button starts a SaveImageTask. That task calls
 * createWatermarkedBitmap and saveBitmap for one image after another off the main thread, and the
 * activity finishes afterwards. The save dialog sets replaceExisting and quality for saveBitmap to
 * read, while savedPath and logoMissing are written during rendering and saving and read
 * afterwards by the task.
 */
package com.draritro.shoton;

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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.draritro.shoton.adapter.ManageShotOn;
import com.draritro.shoton.adapter.ShotOn;
import com.draritro.shoton.adapter.ShotOnAdapter;
import com.draritro.shoton.util.BitmapRotator;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MultipleImageHandlerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only from the save dialog's checkbox and reset to false whenever that dialog opens; when
     * true, saveBitmap writes over the picked file instead of creating a new one in shotonsave.
     */
    boolean replaceExisting = false;
    /**
     * JPEG level chosen in the save dialog: 0, 1 and 2 map to compress quality 40, 75 and 100 in
     * saveBitmap; 2 is the default and is restored each time the dialog opens.
     */
    int quality = 2;
    /**
     * Raised by createWatermarkedBitmap when a custom logo path is chosen but its file is not
     * ready, so the built-in logo is drawn instead; nothing here resets it, and finishSaving shows
     * an extra notice while it is set.
     */
    private boolean logoMissing = false;
    private ImageView previewView;
    /**
     * Absolute path of the last target chosen by saveBitmap; processImages passes it to the media
     * scanner right after each save.
     */
    private String savedPath = "";
    /**
     * Kept so onBackPressed can cancel a save that is still running.
     */
    private SaveImageTask saveTask;

    /**
     * Writes one output per source. With replaceExisting set it overwrites the picked file;
     * otherwise it writes to a random name "Image-0".."Image-9999" in shotonsave that no file has
     * yet. The image is written beside the target and moved over it only once complete, so a
     * failed write keeps what was there; a failure is thrown to the caller.
     */
    private void saveBitmap(Bitmap bitmap, String sourcePath) throws IOException {
        File rootShoton = new File(Environment.getExternalStorageDirectory().toString() + "/shotonsave");
        rootShoton.mkdirs();
        Random generator = new Random();

        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-" + n + ".jpg";
        File file;
        if (replaceExisting) {
            file = new File(sourcePath);
        } else {
            file = new File(rootShoton, fname);
            while (file.exists()) {
                file = new File(rootShoton, "Image-" + generator.nextInt(n) + ".jpg");
            }
        }

        // The temp file sits in the same directory as the target, so the final renameTo only
        // changes the name.
        File tempFile = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tempFile)) {

            // savedPath holds the final name, not the .tmp file, because the media scanner is told
            // about the file after the rename.
            savedPath = file.getAbsolutePath();
            switch (quality) {
                case 0:
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
                    break;
                case 1:
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    break;
                case 2:
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    break;
            }
            out.flush();
        } catch (IOException e) {
            tempFile.delete();
            throw e;
        }
        // renameTo reports failure by returning false rather than throwing, so this turns it into
        // an IOException, which stops the batch in processImages.
        if (!tempFile.renameTo(file)) {
            throw new IOException("rename failed");
        }
    }

    /**
     * Builds the save options dialog for the given images. replaceExisting and quality outlive
     * earlier dialogs, so both are reset and the controls set to match before listeners are
     * attached; the listeners then write each choice straight into those fields, which saveBitmap
     * reads later. Tapping outside cannot close it: Save starts a SaveImageTask on the images and
     * Cancel ends the activity.
     */
    private void showSaveDialog(final List<Image> images) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        replaceExisting = false;
        AlertDialog dialog = dlgAlert.create();
        dialog.setTitle(getString(R.string.txt_savetitle));
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.save_dialog_layout, null, false);
        final EditText txtFileName = layout.findViewById(R.id.txtFileName);
        final CheckBox chkReplaceFile = layout.findViewById(R.id.chkReplaceFile);
        final RadioGroup radioGroup = layout.findViewById(R.id.radioGroupQuality);
        RadioButton radioQualityHigh = layout.findViewById(R.id.radioQualityHigh);
        radioQualityHigh.setChecked(true);
        quality = 2;
        chkReplaceFile.setChecked(false);
        // The file name field is hidden and disabled, so output names always come from saveBitmap.
        txtFileName.setEnabled(false);
        txtFileName.setVisibility(View.GONE);
        chkReplaceFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceExisting = chkReplaceFile.isChecked();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioQualityHigh:
                        quality = 2;
                        break;
                    case R.id.radioQualityMedium:
                        quality = 1;
                        break;
                    case R.id.radioQualityLow:
                        quality = 0;
                        break;
                }
            }
        });

        dialog.setView(layout);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.txt_save),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        saveTask = new SaveImageTask(MultipleImageHandlerActivity.this,
                                previewView,
                                images);
                        saveTask.execute();
                    }
                });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.txt_Cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finish();
                    }
                });

        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Shows the stored ShotOn entries in a one-column grid, in reverse of the order the manager
     * returns. Tapping an entry records its position through AppLinks.selectShotOn, opens the save
     * dialog for the same images and closes this one; Cancel ends the activity, and tapping
     * outside does nothing.
     */
    private void showShotOnDialog(final List<Image> images) {
        ManageShotOn manager = new ManageShotOn();
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        final AlertDialog dialog = dlgAlert.create();
        GridView gridView = new GridView(this);
        ArrayList<ShotOn> shotOns = manager.getListOfShotOn(MyApplication.context);
        // After reversing, the index later passed to selectShotOn is a position in this reversed
        // list, not in the manager's original order.
        Collections.reverse(shotOns);
        gridView.setAdapter(new ShotOnAdapter(this, shotOns, true));
        gridView.setNumColumns(1);
        gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position > -1) {
                    AppLinks.selectShotOn(position);
                    showSaveDialog(images);
                } else {
                    Toast.makeText(MyApplication.context, "Please select ShotOn !!", Toast.LENGTH_LONG).show();
                    finish();
                }

                dialog.dismiss();

            }
        });
        dialog.setView(gridView);
        dialog.setTitle("Select Shot On for Images");
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.txt_Cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finish();
                    }
                });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Caches the preview ImageView that SaveImageTask updates after each saved image.
     */
    private void initPreview() {
        previewView = findViewById(R.id.imgPreview);
    }

    /**
     * Decodes the image at path, passes it through BitmapRotator.rotate, and returns a new
     * ARGB_8888 bitmap with the logo, title and subtitle drawn on top, all styled from
     * MyApplication.preferences. The logo is sized as a share of the image height, placed by the
     * vertical and horizontal placement keys, then shifted by the position offsets; the title is
     * laid out next to the logo and the subtitle relative to the title.
     */
    public Bitmap createWatermarkedBitmap(Resources resources, String path) throws FileNotFoundException {
        final String[] arrayFonts = resources.getStringArray(R.array.arrayFonts);

        int iconIndex = MyApplication.preferences.getInt("key_logo_index", 0);
        int iconResource = -1;
        String filePath = "";
        // Index -1 means a user-chosen logo file and any other index picks a built-in icon. When
        // the chosen file is not ready, built-in icon 0 is used and logoMissing is raised;
        // filePath is decoded below only while iconResource is still -1.
        if (iconIndex != -1) {
            iconResource = MyApplication.getBigIconAt(iconIndex);
        } else {
            filePath = MyApplication.preferences.getString("key_logo_image_path", "");
            if (!StorageUtils.isFileReady(filePath)) {
                iconResource = MyApplication.getBigIconAt(0);
                logoMissing = true;
            }

        }

        String title = MyApplication.preferences.getString("key_text_title", "SHOT ON " + Build.MANUFACTURER);
        String subtitle = MyApplication.preferences.getString("key_text_subtitle", "By Your Name");

        Bitmap background = null;

        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height, without allocating pixels.
        localOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, localOptions);
        int outWidth = localOptions.outWidth;
        int outHeight = localOptions.outHeight;
        int sample = 1;
        // The limits compared against are the image's own bounds, so for positive sizes the first
        // check already holds: a 4000-pixel width gives 4000 / 1 / 2 = 2000 < 4000, the loop
        // stops, and sample stays 1.
        while (true) {
            if ((localOptions.outWidth / sample / 2 < outWidth)
                    || (localOptions.outHeight / sample / 2 < outHeight)) {
                break;
            }
            sample *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sample;
        background = BitmapFactory.decodeFile(path, decodeOptions);
        background = BitmapRotator.rotate(path, background);

        // A Canvas draws only into a mutable bitmap, so a fresh one the size of the rotated image
        // is made and the photo copied into it first.
        Bitmap mutableBitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint_bg = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        Canvas canvas = new Canvas(mutableBitmap);

        // draw original
        canvas.drawBitmap(background, 0, 0, paint_bg);

        // The tint is set on paint_bg only after the photo is drawn, so it affects just the logo
        // drawn last with the same paint. LightingColorFilter multiplies each channel by
        // color_logo and adds nothing, so the white default leaves the logo unchanged.
        if (MyApplication.preferences.getBoolean("key_color_logo_is_apply", false)) {
            int color_logo = MyApplication.preferences
                    .getInt("key_color_logo", 0xFFFFFFFF);
            LightingColorFilter lighting = new LightingColorFilter(
                    color_logo, 0x00000000);
            paint_bg.setColorFilter(lighting);
        }

        Bitmap logo = null;
        if (iconResource != -1) {
            logo = BitmapFactory.decodeResource(resources, iconResource);

        } else {
            logo = BitmapFactory.decodeFile(filePath);
        }
        // key_size_logo is a percentage of the image height: the default 5 on a 3000-pixel-high
        // image with a 500-pixel logo gives 3000 * 0.05 / 500 = 0.3, so the logo is drawn 150
        // pixels high.
        double newLogoSize = MyApplication.preferences.getInt("key_size_logo", 5) / 100.0;
        float scaleFactor = (float) ((float) (canvas.getHeight()) * newLogoSize / logo.getHeight());

        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);

        int bmpWidth = logo.getWidth();

        int bmpHeight = logo.getHeight();
        // Mapping the logo rectangle through the still scale-only matrix gives its drawn size,
        // which the layout below needs before the translation is added.
        RectF logoBounds = new RectF(0, 0, bmpWidth, bmpHeight);
        matrix.mapRect(logoBounds);
        float logoWidth = logoBounds.width();
        float logoHeight = logoBounds.height();

        int bmpLeft;
        int bmpTop;
        int textTopPosition;
        int textLeftPosition;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MyApplication.preferences.getInt(
                "key_color_title", Color.WHITE));

        // Set Title Font

        int titleFontPosition = MyApplication.preferences.getInt("key_title_font_index", 0);
        // Index 0 keeps the default typeface; any other index loads fonts/<name>.ttf from assets,
        // taking the name from arrayFonts at that index.
        if (titleFontPosition > 0) {
            String fontTitle = "fonts/" + arrayFonts[titleFontPosition] + ".ttf";
            Typeface typeface = Typeface.createFromAsset(resources.getAssets(), fontTitle);
            paint.setTypeface(typeface);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(AppLinks.toScaledPixels(MyApplication.context,
                MyApplication.preferences.getInt(
                        "key_size_title", 30)));
        Rect textBounds = new Rect();
        // Only the title width is measured; it feeds the centred and right-hand placements below.
        paint.getTextBounds(title, 0, title.length(), textBounds);
        final int textWidth = textBounds.width();

        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(MyApplication.preferences.getInt(
                "key_color_subtitle", Color.WHITE));

        // Set Subtitle Font

        int subtitleFontPosition = MyApplication.preferences.getInt("key_subtitle_font_index", 0);
        if (subtitleFontPosition > 0) {
            String fontSubtitle = "fonts/" + arrayFonts[subtitleFontPosition] + ".ttf";
            Typeface typeface = Typeface.createFromAsset(resources.getAssets(), fontSubtitle);
            paint2.setTypeface(typeface);
        }

        paint2.setTextAlign(Paint.Align.LEFT);
        paint2.setTextSize(AppLinks.toScaledPixels(MyApplication.context,
                MyApplication.preferences.getInt(
                        "key_size_subtitle", 20)));
        Rect textBounds2 = new Rect();
        paint2.getTextBounds(subtitle, 0, subtitle.length(), textBounds2);
        // These starting values survive only when a placement key holds a value neither switch
        // below handles.
        textLeftPosition = canvas.getWidth() / 2 - 2;
        textTopPosition = (int) (canvas.getHeight() / 2 - ((paint.descent() + paint.ascent()) / 2));

        bmpLeft = canvas.getWidth() / 2 - 2;
        bmpTop = (int) (canvas.getHeight() / 2 - ((paint_bg.descent() + paint_bg.ascent()) / 2));

        int placeVertical = MyApplication.preferences
                .getInt("key_placeit_vertical", 2);
        // The title y is a baseline, so setting it to the logo top plus half the logo height puts
        // the baseline at the logo's middle. With the default 2, a 3000-pixel-high image and a
        // 150-pixel logo, bmpTop = 3000 - 150 - 120 = 2730 and the baseline sits at 2730 + 75 =
        // 2805.
        switch (placeVertical) {
            case 0:
                bmpTop = 30;
                textTopPosition = bmpTop + (int) (logoHeight / 2);
                break;
            case 1:
                bmpTop = (int) (canvas.getHeight() / 2 - ((paint_bg.descent() + paint_bg
                        .ascent()) / 2));
                textTopPosition = bmpTop + (int) (logoHeight / 2);
                break;
            case 2:
                bmpTop = canvas.getHeight() - ((int) logoHeight) - 120;
                textTopPosition = bmpTop + (int) (logoHeight / 2);
                break;
        }

        int placeHorizontal = MyApplication.preferences.getInt("key_placeit", 0);
        // Case 0 puts the logo 120 pixels from the left with the title 40 pixels after it; case 1
        // starts the logo left of the centre line by its width plus half the title width, again
        // with a 40-pixel gap; case 2 ends logo plus title at the right edge. For example, a
        // 1000-pixel canvas, 150-pixel logo and 400-pixel title in case 1 give bmpLeft = 500 - 150
        // - 200 = 150 and title x = 150 + 150 + 40 = 340.
        switch (placeHorizontal) {
            case 0:

                textLeftPosition = (int) logoWidth + 120 + 40;
                bmpLeft = 120;
                break;
            case 1:

                int halfCanvas = canvas.getWidth() / 2;
                bmpLeft = halfCanvas - (int) logoWidth - (textWidth / 2);
                textLeftPosition = bmpLeft + (int) logoWidth + 40;
                break;
            case 2:

                bmpLeft = canvas.getWidth()
                        - (int) logoWidth - textWidth;
                textLeftPosition = bmpLeft + (int) logoWidth;
                break;
        }
        // Position keys are centred on 50 at 10 pixels per step and move logo and title together:
        // 60 adds 100 pixels, 40 subtracts 100, and 50 leaves the placement as it is.
        int position_x = MyApplication.preferences.getInt("key_position_x", 50);
        position_x = (position_x - 50) * 10;
        bmpLeft = bmpLeft + position_x;
        textLeftPosition = textLeftPosition + position_x;
        int position_y = MyApplication.preferences.getInt("key_position_y", 50);
        position_y = (position_y - 50) * 10;
        bmpTop = bmpTop + position_y;
        textTopPosition = textTopPosition + position_y;

        // A header value other than 50 moves the text from the placement above by (value - 50) *
        // 10 px. For example, with value 60, text at x 1000 ends at 1000 - 500 + 600 = 1100.
        int positionHeaderX = MyApplication.preferences.getInt("key_header_position_x", 50);
        if (positionHeaderX != 50) {
            int defaultPosition = 50 * 10;
            textLeftPosition = (textLeftPosition - defaultPosition) + (positionHeaderX * 10);
        }
        // Same rule vertically.
        int positionHeaderY = MyApplication.preferences.getInt("key_header_position_y", 50);
        if (positionHeaderY != 50) {
            int defaultPositionY = 50 * 10;
            textTopPosition = (textTopPosition - defaultPositionY) + (positionHeaderY * 10);
        }
        // the subtitle starts at the title position and is only moved by its own offsets
        int subtitleLeftPosition = textLeftPosition;
        int subtitleTopPosition = textTopPosition;
        // The subtitle offsets start from the title position after the header shift, so moving the
        // header also carries the subtitle along.
        int positionSubHeaderX = MyApplication.preferences.getInt("key_subheader_position_x", 50);
        if (positionSubHeaderX != 50) {
            int defaultPosition = 50 * 10;
            subtitleLeftPosition = (textLeftPosition - defaultPosition) + (positionSubHeaderX * 10);
        }
        int positionSubHeaderY = MyApplication.preferences.getInt("key_subheader_position_y", 50);
        if (positionSubHeaderY != 50) {
            int defaultPositionY = 50 * 10;
            subtitleTopPosition = (textTopPosition - defaultPositionY) + (positionSubHeaderY * 10);
        }
        // The translation is appended after the scale, so the logo is scaled about the origin
        // first and then moved so its top-left corner lands at (bmpLeft, bmpTop).
        matrix.postTranslate(bmpLeft, bmpTop);

        canvas.drawText(title, textLeftPosition, textTopPosition, paint);
        // Adding the subtitle's own text height drops it below the title baseline by about one
        // subtitle line.
        canvas.drawText(subtitle, subtitleLeftPosition, subtitleTopPosition
                + textBounds2.height(), paint2);

        // Drawn last, so the logo sits above both the photo and the text; the logo bitmap is
        // recycled because nothing refers to it after this call.
        canvas.drawBitmap(logo, matrix, paint_bg);
        logo.recycle();

        return mutableBitmap;
    }

    /**
     * The toolbar up arrow takes the same path as the back key, so a running save is cancelled as
     * well.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Takes the picker's result; any non-empty selection goes on to the ShotOn dialog. An empty
     * selection ends the activity with a notice, except under request code 112, where the activity
     * stays open; the picker here is started with code 10.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        List<Image> images = ImagePicker.getImages(data);

        if (images != null && !images.isEmpty()) {
            showShotOnDialog(images);
        } else {
            if (requestCode != 112) {
                Toast.makeText(MyApplication.context, getString(R.string.txt_mustpic), Toast.LENGTH_LONG).show();
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * cancel(true) may interrupt the task's thread, and processImages checks isCancelled before
     * each image. A cancelled AsyncTask skips onPostExecute, so finishSaving does not run and no
     * result toast appears.
     */
    @Override
    public void onBackPressed() {
        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED) {
            saveTask.cancel(true);
        }
        finish();
    }

    /**
     * Required by View.OnClickListener; clicks do nothing here.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Sets up the window colours, toolbar and preview, then opens the image picker at once in
     * multi-select folder mode, with no camera and up to 100 images, under request code 10;
     * everything after that is driven from onActivityResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status and navigation bar colours can only be set from Lollipop on, so older versions
        // keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        setContentView(R.layout.multiple_image_handler);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initPreview();

        ImagePicker.create(this)
                .folderMode(true)
                .limit(100)
                .multi()
                .showCamera(false)
                .theme(R.style.ImagePickerTheme)
                .toolbarFolderTitle(getString(R.string.txt_gallery))
                .toolbarImageTitle(getString(R.string.txt_taptoselect))
                .start(10);

    }

    /**
     * Runs the batch off the main thread: onPreExecute shows a spinner with a Cancel button,
     * doInBackground hands off to processImages, and onPostExecute passes the result to
     * finishSaving. As an inner class it calls the activity's methods and shares its fields, so
     * savedPath and logoMissing come from the images it has processed.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Boolean> {

        private final List<Image> images;
        private ImageView preview;
        /**
         * Holds the last rendered bitmap; the preview runnable reads this field when it runs, not
         * a copy taken when it was posted.
         */
        private Bitmap resultBitmap;
        private ProgressDialog progressDialog;

        public SaveImageTask(Context context, ImageView imageView,
                             List<Image> images) {
            preview = imageView;
            // The dialog is created here with the given context but only configured and shown in
            // onPreExecute.
            progressDialog = new ProgressDialog(context);
            this.images = images;
        }

        /**
         * For each image in turn: render it, save it, tell the media scanner about savedPath, then
         * post the bitmap to the preview, since views may only be changed on the UI thread.
         */
        protected Boolean processImages(Void... params) {
            try {
                // Any exception stops the whole batch; images already written stay written. The
                // result is false then, and after a cancel no further image is started.
                for (int i = 0; i < images.size() && !isCancelled(); i++) {
                    Image info = images.get(i);
                    String path = info.getPath();
                    resultBitmap = createWatermarkedBitmap(getResources(), path);
                    saveBitmap(resultBitmap, path);
                    AppLinks.notifyMediaScanner(savedPath, MultipleImageHandlerActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            preview.setImageBitmap(resultBitmap);
                        }
                    });
                }

            } catch (Exception e) {
                finish();
                return false;
            }
            return true;
        }

        /**
         * Runs on the UI thread with the batch result; shows the toasts, closes the spinner and
         * ends the activity whether the batch succeeded or failed.
         */
        protected void finishSaving(Boolean res) {
            super.onPostExecute(res);
            String notification = "";

            // The logo notice is shown in addition to the result message, never instead of it.
            if (logoMissing == true) {
                notification = "Logo image file not found.";
                Toast.makeText(MultipleImageHandlerActivity.this,
                        notification, Toast.LENGTH_LONG).show();
            }

            Toast.makeText(MultipleImageHandlerActivity.this,
                    getString(res ? R.string.txt_savedsuccess : R.string.txt_savefailed), Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            finish();

        }


        @Override
        protected Boolean doInBackground(Void... params) {
            return processImages(params);
        }

        @Override
        protected void onPostExecute(Boolean res) {
            finishSaving(res);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.txt_saving));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getString(R.string.txt_Cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel goes through onBackPressed, which cancels the task and
                            // finishes the activity.
                            onBackPressed();
                            dialog.dismiss();
                        }
                    });
            progressDialog.show();
        }

    }
}
