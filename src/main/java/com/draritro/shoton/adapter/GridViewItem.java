/*
 * Holds a grid entry: an int icon value fixed at construction and an image path that stays empty
 * unless the second constructor supplies one.
 */
package com.draritro.shoton.adapter;

public class GridViewItem {
    public final int bigIcon;
    public String strImagePath = "";

    public GridViewItem(int resizeIcon) {
        this.bigIcon = resizeIcon;
    }

    public GridViewItem(int resizeIcon, String path) {
        this.bigIcon = resizeIcon;
        strImagePath = path;
    }

    public int getBigIcon() {
        return bigIcon;
    }

    public String getImagePath() {
        return strImagePath;
    }
}
