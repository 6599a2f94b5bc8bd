/*
 * Watches for media-store changes, and when the newest photo lies in the configured camera folder,
 * it waits five seconds and then runs a background task that stamps the photo with a logo, a title
 * and a subtitle and writes the result back over the same file. onChange finds the image. SaveTask
 * runs composeImage and then saveBitmap off the main thread and reports the outcome. composeImage
 * reads every layout choice from MyApplication.preferences on each call. The logoMissing field is
 * written by composeImage in the background and read in onPostExecute, so the warning toast
 * reflects the latest composition.
 */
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

    /**
     * Composes and saves on a background thread and shows the outcome on the main thread; as with
     * any AsyncTask, an instance can be executed only once.
     */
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

            // Any exception from decoding, drawing or writing turns into false, including the
            // IOExceptions that saveBitmap throws and runtime errors, so the failure toast is
            // shown instead of a crash.
            try {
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
            // Both toasts are skipped when key_show_message is false, and it defaults to true;
            // when shown, the logo warning comes before the result message.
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
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) throw new IOException("compress failed");
            out.flush();
        }catch (IOException e){
            tempFile.delete();
            throw e;
        }
        // renameTo replaces the original only after the full JPEG is on disk; if it fails, the
        // error reaches SaveTask, which reports failure.
        if (!tempFile.renameTo(imageFile)) throw new IOException("rename failed");
        // The media scanner is told of the path only after the rename, so it indexes the finished
        // image.
        AppLinks.notifyMediaScanner(path, MyApplication.context);

    }

    public Bitmap composeImage(Resources res, String path) throws FileNotFoundException {
        String[] fontNames = res.getStringArray(R.array.arrayFonts);

        AppLinks.selectShotOn(MyApplication.preferences.getInt("key_default_shoton_index", 0));
        int logoResId = -1;
        String imgPath = "";
        logoMissing = false;
        // An index of -1 selects the user image at key_logo_image_path; any other index picks a
        // built-in icon through getBigIconAt.
        int index = MyApplication.preferences.getInt("key_logo_index", 0);
        if (index != -1)
            logoResId = MyApplication.getBigIconAt(index);
        else {
            imgPath = MyApplication.preferences.getString("key_logo_image_path", "");
            if(!StorageUtils.isFileReady(imgPath)) {
                // fall back to the first built-in logo
                if (logoResId == -1) {
                    logoResId = MyApplication.getBigIconAt(0);
                    logoMissing = true;
                }
            }
        }

        // The defaults apply only when a preference is absent; a saved empty string draws no text.
        String title = MyApplication.preferences.getString( "key_text_title", "SHOT ON "+ Build.MANUFACTURER);
        String subtitle = MyApplication.preferences.getString("key_text_subtitle", "By Your Name");

        Bitmap icon = null;

        // The first decode reads only the dimensions, without allocating pixel memory.
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, boundsOptions);
        int origWidth = boundsOptions.outWidth;
        int origHeight = boundsOptions.outHeight;

        int sampleSize = 1;
        while (boundsOptions.outWidth / sampleSize / 2 >= origWidth
                && boundsOptions.outHeight / sampleSize / 2 >= origHeight) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        // The decoded photo is passed with its path to BitmapRotator.rotate, and all later sizes
        // come from its result, so placement uses the dimensions it returns.
        Bitmap bg = BitmapRotator.rotate(path, BitmapFactory.decodeFile(path, decodeOptions));
        // A new ARGB_8888 bitmap is made because a Canvas needs a mutable target; the photo is
        // drawn onto it first, so everything drawn later is layered above it.
        Bitmap bmOverlay = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bg, 0, 0, paint);
        // The colour filter is set only after the photo is drawn, so it tints the logo alone;
        // LightingColorFilter multiplies each RGB channel by the chosen colour, so white leaves
        // the logo unchanged and darker colours darken it.
        if (MyApplication.preferences.getBoolean("key_color_logo_is_apply", false))
            paint.setColorFilter(new LightingColorFilter(MyApplication.preferences.getInt("key_color_logo", Color.WHITE), 0));

        // A logoResId other than -1 means a built-in resource, either the chosen one or the
        // fallback; otherwise the user's file is decoded.
        if(logoResId != -1) icon = BitmapFactory.decodeResource(res, logoResId);
        else icon = BitmapFactory.decodeFile(imgPath);
        double logoSize = MyApplication.preferences.getInt("key_size_logo", 5);
        // Scales the logo to logoSize percent of canvas height. Example: a 4000 px tall photo, size
        // 5 and a 100 px icon give 4000*0.05/100 = 2.0.
        float scaleFactor = (float) (canvas.getHeight() * (logoSize/100.0) / icon.getHeight());
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scaleFactor, scaleFactor);
        int width_icon = icon.getWidth();
        int height_icon = icon.getHeight();
        // Mapping the icon's rectangle through the scale gives its drawn size: with a 100x80 icon
        // and a factor of 2.0, scaleWidth is 200 and scaleHeight is 160.
        RectF logoBounds = new RectF(0, 0, width_icon, height_icon);
        scaleMatrix.mapRect(logoBounds);
        int scaleWidth = (int) (logoBounds.width());
        int scaleHeight = (int) (logoBounds.height());
        Paint titlePaint = new Paint();
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setColor(MyApplication.preferences.getInt("key_color_title", Color.WHITE));
        int titleFontIndex = MyApplication.preferences.getInt("key_title_font_index", 0);
        // Font index 0 keeps the default typeface; any other index loads fonts/<name>.ttf from
        // assets, where the name is the arrayFonts entry at that index.
        if (titleFontIndex > 0)
        {
            String  fname = "fonts/"+ fontNames[titleFontIndex] + ".ttf";
            Typeface t = Typeface.createFromAsset(res.getAssets(),fname);
            titlePaint.setTypeface(t);
        }

        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setTextSize(AppLinks.toScaledPixels(MyApplication.context, MyApplication.preferences.getInt("key_size_title", 30)));
        Rect titleBounds = new Rect();
        // The title's measured width is used below to place the logo to its left in the centre and
        // right layouts.
        titlePaint.getTextBounds(title, 0, title.length(), titleBounds);
        Paint subtitlePaint = new Paint();
        subtitlePaint.setStyle(Paint.Style.FILL);
        subtitlePaint.setColor(MyApplication.preferences.getInt("key_color_subtitle", Color.WHITE));

        int subtitleFontIndex = MyApplication.preferences.getInt("key_subtitle_font_index", 0);
        if (subtitleFontIndex > 0)
        {
            String  fname = "fonts/"+ fontNames[subtitleFontIndex] + ".ttf";
            Typeface t = Typeface.createFromAsset(res.getAssets(),fname);
            subtitlePaint.setTypeface(t);
        }

        subtitlePaint.setTextAlign(Paint.Align.LEFT);
        subtitlePaint.setTextSize(AppLinks.toScaledPixels(MyApplication.context, MyApplication.preferences.getInt("key_size_subtitle", 20)));
        Rect subtitleBounds = new Rect();
        // The subtitle's measured height later pushes it one line below the title baseline.
        subtitlePaint.getTextBounds(subtitle, 0, subtitle.length(), subtitleBounds);

        int logoRight = 0;
        // These centre defaults remain when a placement preference holds a value that no case
        // handles.
        int titleX = (canvas.getWidth() / 2) - 2;
        int titleY = (int) ((canvas.getHeight() / 2) - ((titlePaint.descent() + titlePaint.ascent()) / 2));

        int logoX = (canvas.getWidth() / 2) - 2;
        int logoY = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

        int padding = 30;
        int padding2 = 120;


        switch (MyApplication.preferences.getInt("key_placeit_vertical", 2)) {
            case 0:
                // Top: the logo sits 30 px from the top edge, and the title baseline goes half the
                // scaled logo height below that; logoBounds.bottom equals scaleHeight because the
                // mapped rectangle starts at the origin.
                int title_center = (int) (logoBounds.bottom/2);
                titleY = padding + title_center;
                logoY = padding;
                break;
            case 1:
                logoY = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
                titleY =  logoY + (int) (logoBounds.bottom / 2 );
                break;
            case 2:
                // Bottom, the default: the logo's lower edge is 120 px above the canvas bottom.
                // For example, a 4000 px canvas and a 200 px logo give a logoY of 3680 and a
                // titleY of 3780.
                logoY = (canvas.getHeight() - scaleHeight) - padding2;
                titleY =  logoY + (int) (logoBounds.bottom / 2 );
        }

        switch (MyApplication.preferences.getInt("key_placeit", 0)) {
            case 0:
                // Left, the default: the logo starts 120 px from the left edge and the title
                // starts 40 px after the logo's right edge.
                logoX = padding2; //make padding
                logoRight = logoX + scaleWidth;
                titleX = logoRight + 40;
                break;
            case 1:
                // Centre: the logo's right edge sits half the title width left of the canvas
                // middle. With a width of 3000, a scaled logo of 200 and a title of 800, logoX is
                // 900 and titleX is 1140.
                logoX = (canvas.getWidth() / 2) - scaleWidth - (titleBounds.width() / 2);
                logoRight = logoX + scaleWidth;
                titleX = logoRight + 40;
                break;
            case 2:
                // Right: the title is drawn with no gap after the logo, and the pair is placed so
                // that the title ends at the right edge.
                logoX = canvas.getWidth() - scaleWidth - (titleBounds.width());
                logoRight = logoX + scaleWidth;
                titleX = logoRight;
        }

        // Position sliders are centred at 50, and each step moves 10 px, so 60 gives +100 px and
        // 40 gives -100 px. The same shift applies to the logo and the title, and the subtitle
        // follows the title.
        int offsetX = (MyApplication.preferences.getInt("key_position_x", 50)-50)*10;
        int offsetY = (MyApplication.preferences.getInt("key_position_y", 50) - 50)*10;

        logoX = logoX + offsetX;
        titleX = titleX + offsetX;

        logoY = logoY +  offsetY;
        titleY =  titleY + offsetY;

        int headerOffset = MyApplication.preferences.getInt("key_header_position_x", 50);
        // A non-default header offset moves the text by (headerOffset - 50) * 10 px, like the shared
        // offset.
        if (headerOffset != 50) {
            titleX = titleX - 50 * 10;
            titleX = titleX + (headerOffset * 10);
        }
        headerOffset = MyApplication.preferences.getInt("key_header_position_y", 50);
        if (headerOffset != 50) {
            titleY = titleY - 50 * 10;
            titleY = titleY + (headerOffset * 10);
        }

        // The translation is added after the scale, so the logo's top-left ends at (logoX, logoY) in
        // canvas pixels.
        scaleMatrix.postTranslate(logoX, logoY);
        canvas.drawText(title, titleX, titleY, titlePaint);
        int subheaderOffset = MyApplication.preferences.getInt("key_subheader_position_x", 50);
        // The subtitle starts from the title's final position, header offsets included, and then
        // applies its own offsets the same way.
        int subtitleX = titleX;
        int subtitleY = titleY;
        if (subheaderOffset != 50) {
            subtitleX = subtitleX - 50 * 10;
            subtitleX = subtitleX + (subheaderOffset * 10);
        }
        subheaderOffset = MyApplication.preferences.getInt("key_subheader_position_y", 50);
        if (subheaderOffset != 50) {
            subtitleY = subtitleY - 50 * 10;
            subtitleY = subtitleY + (subheaderOffset * 10);
        }
        // The drawing order is photo, title, subtitle, then logo, so the logo covers any text it
        // overlaps.
        canvas.drawText(subtitle, subtitleX, subtitleY + (subtitleBounds.height()), subtitlePaint);
        canvas.drawBitmap(icon, scaleMatrix, paint);
        // The icon is recycled once it has been drawn, so it must not be used after this call.
        icon.recycle();

        return bmOverlay;
    }

    @Override
    public void onChange(boolean selfChange) {
        final MediaStoreHelper mediaStoreHelper = new MediaStoreHelper();
        int newImageId = mediaStoreHelper.checkNewImageOrientation();
        // A result of -1 ends the handling here; any other value lets it go on to load the latest
        // image.
        if (newImageId == -1){
            return;
        }

        final ImageInfo lastImage = mediaStoreHelper.loadLatestImageInfo();
        if (lastImage == null) return;
        // only handle images from the configured camera folder
        if(MyApplication.preferences.getString("key_camera_folder_path","").length() > 2) {
            // Only the last path segment is compared, as a substring of the image path: a setting
            // of /storage/emulated/0/DCIM/Camera keeps images whose path contains Camera. A
            // setting of two characters or fewer turns the filter off.
            String path = MyApplication.preferences.getString("key_camera_folder_path","");
            String []pathParts = path.split("/");
            path = "";
            if(pathParts.length > 0) path = pathParts[pathParts.length-1];

            if(lastImage.data != null && !lastImage.data.contains(path))return;
        }

        // new Handler() binds to the Looper of the thread running onChange, and the task starts
        // five seconds after the change, using the path captured in lastImage.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                SaveTask saveTask = new SaveTask(MyApplication.context, lastImage.data);
                saveTask.execute();

            }
        },5000);

    }
}
