/*
 * Detects a newly added image in external MediaStore and then loads that image's columns.
 * checkNewImageOrientation reads the highest image ID and compares it with the in-memory last ID
 * kept in MyApplication. It then writes that ID back to MyApplication and to its own field.
 * loadLatestImageInfo then queries only that ID's row and copies it into an ImageInfo.
 */
package com.draritro.shoton;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

public class MediaStoreHelper {

    private int last_image_id;

    /**
     * Returns the newest ID only if it is above the stored last ID and its orientation column is
     * non-null, otherwise -1. Example: stored 40 and newest row 41 with orientation 90 returns 41
     * and stores 41. Calling again returns -1 because 41 is not above 41.
     */
    public int checkNewImageOrientation() {

        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.ORIENTATION
        };

        Cursor cursor = MyApplication.context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.ImageColumns._ID + " DESC");

        // With no image rows the stored last ID is left unchanged.
        if (cursor.moveToFirst()) {

            last_image_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));

            // The stored ID is overwritten even here. If newer images were deleted and the top ID
            // fell to 35, the stored value drops to 35 as well.
            if (last_image_id <= MyApplication.getLastImageId()) {
                MyApplication.setLastImageId(last_image_id);
                cursor.close();
                return -1;
            }

            String orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            cursor.close();

            // A null orientation still uses up the ID, so a later call never reports that image.
            if (orientation == null) {
                MyApplication.setLastImageId(last_image_id);
                return -1;
            }

            MyApplication.setLastImageId(last_image_id);
            return last_image_id;
        }
        cursor.close();
        return -1;
    }

    /**
     * Uses last_image_id from this instance. Call checkNewImageOrientation on the same object
     * first, or the ID stays 0. Returns null when no row has that ID, e.g. the image was deleted.
     */
    public ImageInfo loadLatestImageInfo() {

        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC
        };

        Cursor cursor;

        // Appending the ID gives a URI for that one row, so the query returns at most one row.
        Uri target = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, last_image_id);

        cursor = MyApplication.context.getContentResolver().query(target, projection, null, null, null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        ImageInfo info = new ImageInfo();
        info.preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);

        info.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
        info.data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        info.displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
        info.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
        info.size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
        cursor.close();

        return info;
    }
}
