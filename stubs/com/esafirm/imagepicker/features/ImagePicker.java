/*
 * Stand-in for the image picker library (com.esafirm.imagepicker.features), written for this app.
 * It has no picking screen of its own: start(requestCode) hands the pick to the platform's picker
 * (ACTION_GET_CONTENT for image/*) and getImages(Intent) turns that picker's result into Images
 * that hold file paths.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The builder create(Activity) returns; start(int) starts the pick. */
public final class ImagePicker {

    /** Application context kept from the last create(), for reading content URIs in getImages. */
    private static Context appContext;

    private final Activity activity;
    // The platform picker can show only the single/multiple choice; the other choices change nothing.
    private boolean multiple;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new ImagePicker(activity);
    }

    /** Folder mode. */
    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    /** Show the camera. */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    /** Pick one image. */
    public ImagePicker single() {
        this.multiple = false;
        return this;
    }

    /** Pick several images. */
    public ImagePicker multi() {
        this.multiple = true;
        return this;
    }

    /** The most images to pick. */
    public ImagePicker limit(int limit) {
        return this;
    }

    /** Theme (a style resource id). */
    public ImagePicker theme(int theme) {
        return this;
    }

    /** The folder captured images go to. */
    public ImagePicker imageDirectory(String directory) {
        return this;
    }

    /** Toolbar title while folders are listed. */
    public ImagePicker toolbarFolderTitle(String title) {
        return this;
    }

    /** Toolbar title while images are listed. */
    public ImagePicker toolbarImageTitle(String title) {
        return this;
    }

    /** Starts the platform's image picker; its result comes to the activity's onActivityResult. */
    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The images a picker result holds, in order: every item of getClipData(), or else getData().
     * Empty when the intent is null.
     */
    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        if (data == null) {
            return images;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                images.add(new Image(toPath(clip.getItemAt(i).getUri(), i)));
            }
        } else if (data.getData() != null) {
            images.add(new Image(toPath(data.getData(), 0)));
        }
        return images;
    }

    /**
     * A file URI gives its path; a content URI the MediaStore DATA path when the provider has one,
     * else its stream copied to cache/picked_images/&lt;unique&gt;/&lt;display name&gt;, so the
     * picked file's own name stays the last path segment.
     */
    private static String toPath(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = appContext.getContentResolver();
        String dataPath = queryString(resolver, uri, MediaStore.MediaColumns.DATA);
        if (dataPath != null && new File(dataPath).isFile()) {
            return dataPath;
        }
        String name = queryString(resolver, uri, OpenableColumns.DISPLAY_NAME);
        File dir = new File(new File(appContext.getCacheDir(), "picked_images"),
                System.currentTimeMillis() + "_" + index);
        dir.mkdirs();
        File out = new File(dir, name != null ? name : "image_" + index + ".jpg");
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.getAbsolutePath();
    }

    /** One string column of the URI's row, or null when the provider has no such value. */
    private static String queryString(ContentResolver resolver, Uri uri, String column) {
        try (Cursor cursor = resolver.query(uri, new String[] {column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(column) >= 0) {
                return cursor.getString(cursor.getColumnIndex(column));
            }
        } catch (IllegalArgumentException e) {
            // The provider does not know the column.
        }
        return null;
    }
}
