/*
 * Glide module that sets decoding, disk-cache and memory-cache options before Glide is built. It
 * prefers ARGB_8888 and puts the disk cache in a photos folder in external or internal cache
 * storage. It sizes the memory cache from the app's memory class, and registerComponents adds
 * nothing.
 */
package com.talvetra.wwutil.image;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import unnamed.AppUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.load.engine.cache.LruResourceCache;

public class WowoGlideModule implements GlideModule {
    private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;
    public static final int MEMORY_CACHE_SIZE = 1024 * 1024 * 10;

    @Override
    public void applyOptions(Context context, final GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        File cacheDir;
        // Uses the external cache when external storage is mounted and the internal cache
        // otherwise; the folder is resolved from AppUtils' context rather than from the context
        // argument.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(AppUtils.getAppContext().getExternalCacheDir(),
                    "/photos");
        } else {
            cacheDir = new File(AppUtils.getAppContext().getCacheDir(),
                    "/photos");
        }
        final File finalCacheDir = cacheDir;
        // Glide calls this factory later, so the directory is captured in a final local; the cache
        // is capped at 100 MB.
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                return DiskLruCacheWrapper.get(finalCacheDir, DISK_CACHE_SIZE);
            }
        });
        // Stays at 10 MB if the memory class cannot be read. Otherwise it is a tenth of the memory
        // class in MB, capped at 10: for example, 64 gives 6 MB and 256 gives 10 MB.
        int memoryCacheSize = 10;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            memoryCacheSize = activityManager.getMemoryClass() / 10;
            memoryCacheSize = Math.min(memoryCacheSize, 10);
        } catch (Exception ignored) {
        }
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
