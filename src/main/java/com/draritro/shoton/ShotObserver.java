package com.draritro.shoton;

import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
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
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.draritro.shoton.util.BitmapRotator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * Watches a content URI and, when the newest image qualifies, stamps a logo plus title and
 * subtitle onto it and writes the result back over the same file.
 */
public class ShotObserver extends ContentObserver {

    public ShotObserver(Handler handler, ExecutorService executorService){
        super(handler);
        executor = executorService;
    }
    /**
     * Set when a custom logo path is not ready and the first built-in logo is used instead; each
     * composeImage call sets it anew, so the warning shows only after a save that used the fallback.
     */
    private boolean logoMissing = false;
    private ExecutorService executor;

    public class SaveTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        private String path;
        private Bitmap resultBitmap;

        public SaveTask(Context context, String path) {
            this.context = context;
            this.path = path;
        }

        @Override
        protected Boolean doInBackground(Void... v) {

            try {
                // The stamped result overwrites the source path, so the original pixels are lost
                // once this succeeds.
                resultBitmap = composeImage(MyApplication.context.getResources(), path);
                saveBitmap(resultBitmap, path);
            }catch (Exception e){
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean res) {
            super.onPostExecute(res);
            if (MyApplication.preferences.getBoolean("key_show_message", true)) {
                if(logoMissing)Toast.makeText(MyApplication.context, "Logo image not found !!", Toast.LENGTH_LONG).show();
                Toast.makeText(MyApplication.context, MyApplication.context.getString(res ? R.string.txt_shotonadded : R.string.txt_savefailed),Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The image is written to a file beside path and moved over it only once complete, so a failed
     * write keeps the original; a failure is thrown to the caller.
     */
    private void saveBitmap(Bitmap bmp, String path) throws IOException {
        String baseDir = Environment.getExternalStorageDirectory().toString();
        new File(baseDir + "/shotonsave").mkdirs(); // to create the folder if not present
        File imageFile = new File(path);
        File tempFile = new File(path + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tempFile)) {
            // JPEG drops the alpha channel of the ARGB_8888 overlay; quality 100 keeps compression
            // loss low.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) throw new IOException("compress failed");
            out.flush();
        }catch (IOException e){
            tempFile.delete();
            throw e;
        }
        if (!tempFile.renameTo(imageFile)) throw new IOException("rename failed");
        AppLinks.notifyMediaScanner(path, MyApplication.context);

    }

    public Bitmap composeImage(Resources res, String path) throws FileNotFoundException {
        String[] s = res.getStringArray(R.array.arrayFonts);

        // Updates shared state from preferences before composing; a key_logo_index of -1 selects a
        // user file instead of a built-in icon.
        AppLinks.selectShotOn(MyApplication.preferences.getInt("key_default_shoton_index", 0));
        int draweble = -1;
        String imgPath = "";
        logoMissing = false;
        int index = MyApplication.preferences.getInt("key_logo_index", 0);
        if (index != -1)
            draweble = MyApplication.getBigIconAt(index);
        else {
            imgPath = MyApplication.preferences.getString("key_logo_image_path", "");
            int it = 0;
            if(!StorageUtils.isFileReady(imgPath)) {
                // fall back to the first built-in logo
                if (draweble == -1) {
                    draweble = MyApplication.getBigIconAt(it);
                    logoMissing = true;
                }
            }
        }

        String title = MyApplication.preferences.getString( "key_text_title", "SHOT ON "+ Build.MANUFACTURER);
        String subtitle = MyApplication.preferences.getString("key_text_subtitle", "By Your Name");

        Resources resources = res;
        Bitmap icon = null;

        float density = resources.getDisplayMetrics().density;
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o2);
        int origWidth = o2.outWidth;
        int origHeight = o2.outHeight;

        int sampleSize = 1;
        // The loop compares against the values it was just read from, so it never runs and
        // sampleSize stays 1, meaning a full-size decode.
        while (o2.outWidth / sampleSize / 2 >= origWidth
                && o2.outHeight / sampleSize / 2 >= origHeight) {
            sampleSize *= 2;
        }
        BitmapFactory.Options o3 = new BitmapFactory.Options();
        o3.inSampleSize = sampleSize;
        // The decode result goes through BitmapRotator with the file path, so bg may differ in
        // size from the stored orientation; the overlay is sized from bg after that call.
        Bitmap bg = BitmapRotator.rotate(path, BitmapFactory.decodeFile(path, o3));
        Bitmap bmOverlay = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bg, 0, 0, paint);
        // The color filter is set after the background is drawn, so it tints only the logo, which
        // is drawn with the same paint at the end.
        if (MyApplication.preferences.getBoolean("key_color_logo_is_apply", false))
            paint.setColorFilter(new LightingColorFilter(MyApplication.preferences.getInt("key_color_logo", Color.WHITE), 0));

        if(draweble != -1) icon = BitmapFactory.decodeResource(resources, draweble);
        else icon = BitmapFactory.decodeFile(imgPath);
        double s_logo = MyApplication.preferences.getInt("key_size_logo", 5);
        // Scales the logo to s_logo percent of canvas height. Example: a 4000 px tall photo, size
        // 5 and a 100 px icon give 4000*0.05/100 = 2.0.
        float scaledSizeInPixels = (float) (canvas.getHeight() * (s_logo/100.0) / icon.getHeight());
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scaledSizeInPixels, scaledSizeInPixels);
        int width_icon = icon.getWidth();
        int height_icon = icon.getHeight();
        RectF rf = new RectF(0, 0, width_icon, height_icon);
        scaleMatrix.mapRect(rf);
        int scaleWidth = (int) (rf.width());
        int scaleHeight = (int) (rf.height());
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(MyApplication.preferences.getInt("key_color_title", Color.WHITE));
        float d;
        d = MyApplication.preferences.getInt("key_title_font_index", 0);
        if (d > 0)
        {
            // Index 0 keeps the default typeface; any other index must be a valid position in
            // arrayFonts.
            String  fname = "fonts/"+ s[(int) d] + ".ttf";
            Typeface t = Typeface.createFromAsset(resources.getAssets(),fname);
            p.setTypeface(t);
        }

        p.setTextAlign(Paint.Align.LEFT);
        float textSize;
        textSize = MyApplication.preferences.getInt("key_size_title", 30);
        textSize = AppLinks.toScaledPixels(MyApplication.context, (int) textSize);
        p.setTextSize(textSize);
        Rect bounds = new Rect();
        p.getTextBounds(title, 0, title.length(), bounds);
        Paint p1 = new Paint();
        p1.setStyle(Paint.Style.FILL);
        p1.setColor(MyApplication.preferences.getInt("key_color_subtitle", Color.WHITE));

        float d2l;
        d2l = MyApplication.preferences.getInt("key_subtitle_font_index", 0);
        if (d2l > 0)
        {
            String  fname = "fonts/"+ s[(int) d2l] + ".ttf";
            Typeface t = Typeface.createFromAsset(resources.getAssets(),fname);
            p1.setTypeface(t);
        }

        p1.setTextAlign(Paint.Align.LEFT);
        p1.setTextSize(AppLinks.toScaledPixels(MyApplication.context, MyApplication.preferences.getInt("key_size_subtitle", 20)));
        Rect bounds1 = new Rect();
        p1.getTextBounds(subtitle, 0, subtitle.length(), bounds1);

        int posx2_offset_left = 0;
        int h1 = (int) (canvas.getWidth() / 2) - 2;
        // The default vertical position centers the text baseline on the canvas.
        int h2 = (int) ((canvas.getHeight() / 2) - ((p.descent() + p.ascent()) / 2));

        int lw = (int) (canvas.getWidth() / 2) - 2;
        int lh = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

        int padding = 30;
        int padding2 = 120;


        // 0 means top, 1 means middle, 2 means bottom, with 120 px kept below the logo. Any other
        // value keeps the centered defaults.
        switch (MyApplication.preferences.getInt("key_placeit_vertical", 2)) {
            case 0:
                int title_center = (int) (rf.bottom/2);
                h2 = padding + title_center;
                lh = padding;
                break;
            case 1:
                lh = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
                h2 =  lh + (int) (rf.bottom / 2 );
                break;
            case 2:
                lh = (canvas.getHeight() - scaleHeight) - padding2;
                h2 =  lh + (int) (rf.bottom / 2 );
        }

        // 0 means left, 1 means centered, 2 means right. The title starts after the logo, with a
        // 40 px gap in the first two cases.
        switch (MyApplication.preferences.getInt("key_placeit", 0)) {
            case 0:
                lw = padding2; //make padding
                posx2_offset_left = lw + scaleWidth;
                h1 = posx2_offset_left + 40;
                break;
            case 1:
                lw = (canvas.getWidth() / 2) - scaleWidth - (bounds.width() / 2);
                posx2_offset_left = lw + scaleWidth;
                h1 = posx2_offset_left + 40;
                break;
            case 2:
                lw = canvas.getWidth() - scaleWidth - (bounds.width());
                posx2_offset_left = lw + scaleWidth;
                h1 = posx2_offset_left;
        }

        // A slider value of 50 means no shift, and each step moves the layout by 10 px. Example:
        // 60 shifts it 100 px.
        int posx_middle_left = (MyApplication.preferences.getInt("key_position_x", 50)-50)*10;
        int posx_middle_right = posx_middle_left;
        int posy_top = (MyApplication.preferences.getInt("key_position_y", 50) - 50)*10;

        lw = lw + posx_middle_left;
        h1 = h1 + posx_middle_right;

        lh = lh +  posy_top;
        h2 =  h2 + posy_top;

        int yy = MyApplication.preferences.getInt("key_header_position_x", 50);
        // A non-default header offset moves the text by (yy - 50) * 10 px, like the shared offset.
        if (yy != 50) {
            h1 = h1 - 50 * 10;
            h1 = h1 + (yy * 10);
        }
        yy = MyApplication.preferences.getInt("key_header_position_y", 50);
        if (yy != 50) {
            h2 = h2 - 50 * 10;
            h2 = h2 + (yy * 10);
        }

        // The translation is added after the scale, so the logo's top-left ends at (lw, lh) in
        // canvas pixels.
        scaleMatrix.postTranslate(lw, lh);
        canvas.drawText(title, h1, h2, p);
        int yx = MyApplication.preferences.getInt("key_subheader_position_x", 50);
        int h3 = h1;
        int h4 = h2;
        if (yx != 50) {
            h3 = h3 - 50 * 10;
            h3 = h3 + (yx * 10);
        }
        yx = MyApplication.preferences.getInt("key_subheader_position_y", 50);
        if (yx != 50) {
            h4 = h4 - 50 * 10;
            h4 = h4 + (yx * 10);
        }
        // The subtitle is drawn one text height below the title baseline, unless its own offsets
        // move it.
        canvas.drawText(subtitle, h3, h4 + (bounds1.height()), p1);
        canvas.drawBitmap(icon, scaleMatrix, paint);
        // The icon is freed here and cannot be used after this call; the background bitmap is not
        // freed.
        icon.recycle();

        return bmOverlay;
    }

    @Override
    public void onChange(boolean selfChange) {
        final MediaStoreHelper mediaStoreHelper = new MediaStoreHelper();
        // A result of -1 means there is no new image to handle.
        int r = mediaStoreHelper.checkNewImageOrientation();
        if (r == -1){
            return;
        }

        final ImageInfo lastImage = mediaStoreHelper.loadLatestImageInfo();
        if (lastImage == null) return;
        // only handle images from the configured camera folder
        if(MyApplication.preferences.getString("key_camera_folder_path","").length() > 2) {
            String path = MyApplication.preferences.getString("key_camera_folder_path","");
            // Only the last segment of the configured folder path is matched, so any image path
            // containing that name qualifies.
            String []k = path.split("/");
            path = "";
            if(k.length > 0) path = k[k.length-1];

            if(lastImage.data != null && !lastImage.data.contains(path))return;
        }

        // Waits 5 seconds before starting the save. The Handler is bound to the looper of the
        // thread calling onChange.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                SaveTask makeBackups = new SaveTask(MyApplication.context, lastImage.data);
                makeBackups.execute();

            }
        },5000);

    }
}
