/*
 * Plain data holder that MediaStoreHelper.loadLatestImageInfo fills from one MediaStore image row
 * and the default preferences.
 */
package com.draritro.shoton;

import android.content.SharedPreferences;

public class ImageInfo {

    public SharedPreferences preferences;
    public String data;
    public Integer id;
    public String mimeType;
    public int size;
    public String displayName;
}
