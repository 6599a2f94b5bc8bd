/*
 * Stand-in for the Glide image loading library (com.bumptech.glide), written for this app.
 * Only the calls the app makes are here: Glide.with(context).load(id | path | File)
 * .apply(options).into(imageView). It keeps no cache of any kind: every into() decodes
 * the source again, on the calling thread.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/** The request manager returned by {@link #with(Context)}. */
public final class Glide {

    /** Longest side, in pixels, a decoded file is brought down to (by whole powers of two). */
    private static final int MAX_SIDE = 2048;

    private final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    /** A drawable resource id. */
    public Request load(int drawableId) {
        return new Request(drawableId, null);
    }

    /** A file path. */
    public Request load(String path) {
        return new Request(0, path);
    }

    public Request load(File file) {
        return new Request(0, file.getAbsolutePath());
    }

    /** One load: its source. */
    public final class Request {
        private final int drawableId;
        private final String path;

        private Request(int drawableId, String path) {
            this.drawableId = drawableId;
            this.path = path;
        }

        /** With no cache here the options change nothing. */
        public Request apply(RequestOptions options) {
            return this;
        }

        /** Puts the image into the view now. A missing or unreadable file clears the view. */
        public void into(ImageView view) {
            if (path == null) {
                if (drawableId != 0) {
                    view.setImageResource(drawableId);
                } else {
                    view.setImageDrawable(null);
                }
                return;
            }
            Bitmap bitmap = decode(path);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                view.setImageDrawable(null);
            }
        }
    }

    private static Bitmap decode(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
