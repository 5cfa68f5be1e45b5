package com.belrozo.videobox.util;

import android.util.LruCache;

/**
 * A memory cache that drops its least recently used entries beyond its size.
 */
public class LruMemoryCache<K, V> extends LruCache<K, V> {

    public LruMemoryCache(int maxSize) {
        super(maxSize);
    }
}
