// Stand-in for the glcore SDK's GPU benchmark (com.core.glcore.util.GpuBenmarkUtils): instead of a
// GL benchmark, rates the device by the memory class Android gives the app:
// 1 = high end (>= 256 MB), 2 = middle (>= 128 MB), 3 = low end.
package com.core.glcore.util;

import android.app.ActivityManager;
import android.content.Context;

public class GpuBenmarkUtils {
    private final Context context;
    private int level;

    public GpuBenmarkUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public int getGpuBenmark(boolean useCache) {
        if (useCache && level != 0) {
            return level;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am == null ? 0 : am.getMemoryClass();
        level = memoryClass >= 256 ? 1 : memoryClass >= 128 ? 2 : 3;
        return level;
    }
}
