/*
 * Keeps recently used Bitmaps in memory, keyed by URL, for Volley's ImageLoader and evicts the
 * least recently used once their total kilobytes exceed the limit.
 */
package com.privozo.nirikhyanaadmin;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public static int getDefaultLruCacheSize() {
        // A 256 MB heap gives 262144 KB, and so a 32768 KB cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use one eighth of the maximum heap size, in KB.
        return maxMemory / 8;
    }

    public LruBitmapCache() {
        this(getDefaultLruCacheSize());
    }

    public LruBitmapCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);

    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Integer division counts a bitmap under 1 KB as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
