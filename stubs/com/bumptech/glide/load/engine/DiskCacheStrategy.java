/*
 * Stand-in for the Glide image loading library's DiskCacheStrategy
 * (com.bumptech.glide.load.engine), written for this app.
 */
package com.bumptech.glide.load.engine;

/** How a load may use a disk cache. The stand-in has no disk cache at all. */
public enum DiskCacheStrategy {
    /** Keep nothing on disk: the one strategy the app asks for. */
    NONE
}
