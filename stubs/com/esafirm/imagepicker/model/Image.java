/*
 * Stand-in for the image picker library's picked-image model (com.esafirm.imagepicker.model),
 * written for this app: a picked image as a file name and an absolute file path.
 */
package com.esafirm.imagepicker.model;

import java.io.File;

public class Image {
    private final String name;
    private final String path;

    /** The name is the path's last segment. */
    public Image(String path) {
        this.path = new File(path).getAbsolutePath();
        this.name = new File(this.path).getName();
    }

    /** The file name. */
    public String getName() {
        return name;
    }

    /** The absolute file path. */
    public String getPath() {
        return path;
    }
}
