package com.dorviria.scan.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * The face-scan library's hold on the application context: MAppContext.init(Context) runs when the
 * app starts, and the library reads the context, package and process names from here.
 */
public class MAppContext {

    public static boolean DEBUG = false;

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    /**
     * The name of this process, as the activity manager lists it; the package name when it is not
     * listed.
     */
    public static String getCurrentProcessName() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
