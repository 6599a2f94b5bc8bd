/*
 * Stand-in for the Glide image loading library's RequestOptions (com.bumptech.glide.request),
 * written for this app. The stand-in Glide keeps no cache, so these options change nothing.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    /** Skip the memory cache. */
    public RequestOptions skipMemoryCache(boolean skip) {
        return this;
    }
}
