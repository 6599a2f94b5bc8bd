package com.draritro.shoton;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Photos, picker results and waiting for background work, shared by the tests. */
final class TestSupport {

    /** A grey JPEG; a non-normal EXIF orientation is written into it. */
    static File photo(File dir, String name, int width, int height, int exifOrientation) throws Exception {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        if (exifOrientation != ExifInterface.ORIENTATION_NORMAL) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
            exif.saveAttributes();
        }
        return file;
    }

    static Bitmap decode(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** The result intent of the platform's picker for these files. */
    static Intent picked(File... files) {
        Intent data = new Intent();
        data.setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("images", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            data.setClipData(clip);
        }
        return data;
    }

    /** Runs the main looper while background tasks finish, until done or 30 s have gone by. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Fills shotonsave with a one-byte file under each name a save may draw, Image-0 to Image-9999, but the free ones. */
    static File takeAllNamesBut(int... free) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "shotonsave");
        dir.mkdirs();
        for (int n = 0; n < 10000; n++) {
            if (!contains(free, n)) {
                Files.write(new File(dir, "Image-" + n + ".jpg").toPath(), new byte[] {1});
            }
        }
        return dir;
    }

    /** Whether each one-byte file of takeAllNamesBut is still there as it was. */
    static boolean namesKept(File dir, int... free) {
        for (int n = 0; n < 10000; n++) {
            if (!contains(free, n) && new File(dir, "Image-" + n + ".jpg").length() != 1) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(int[] values, int n) {
        return Arrays.stream(values).anyMatch(v -> v == n);
    }

    /** Whether the pixel differs clearly from the grey source. */
    static boolean stamped(Bitmap bitmap, int x, int y) {
        int c = bitmap.getPixel(x, y);
        return Math.abs(Color.red(c) - 0x88) + Math.abs(Color.green(c) - 0x88) + Math.abs(Color.blue(c) - 0x88) > 60;
    }

    private TestSupport() {
    }
}
