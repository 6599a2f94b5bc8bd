/*
 * Stand-in for the Glide image loading library's RequestOptions (com.bumptech.glide.request),
 * written for this app. The stand-in Glide keeps no cache, so these options are only recorded.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    private DiskCacheStrategy diskCacheStrategy;
    private boolean skipMemoryCache;

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    /** Skip the memory cache. */
    public RequestOptions b(boolean skip) {
        this.skipMemoryCache = skip;
        return this;
    }
}
