/*
 * Holds app-wide static state (the application Context, debug flags and cached lookups) and
 * answers questions about the running process and thread. setAppContext has to run before the
 * lookups that use a context; several of them return null or false while it is unset. The process
 * name, main package name and content resolver are worked out on first use and kept in static
 * fields for later calls. The locale getters read the JVM default Locale each time.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;

import java.util.List;
import java.util.Locale;

public class AppUtils
{
    public static boolean debugMode;

    public static boolean internalBuild;

    public static Context appContext;

    private static String mainPackageName;

    private static ContentResolver contentResolver;

    private static String currentProcessName;

    public static void setAppContext(Context context)
    {
        // Setting debugMode before this call sets the log level to 0 here; enableDebug called
        // later does not touch the level.
        appContext = context;

        if (debugMode)
        {
            MDLog.setLevel(0);
        }
    }

    public static Context getAppContext()
    {
        return appContext;
    }

    public static void enableDebug()
    {
        debugMode = true;
    }

    public static String getCurrentProcessName()
    {
        if (appContext == null) return null;

        // A found name is served from the cache without asking ActivityManager again; a failed
        // lookup is not cached, so the next call tries again.
        if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;

        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return null;

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
        // getRunningAppProcesses can throw; the exception is logged and treated as an empty
        // answer, giving null.
        try
        {
            runningAppProcesses = manager.getRunningAppProcesses();
        } catch (Exception e)
        {
            LogUtil.logThrowable(e);
            runningAppProcesses = null;
        }
        if (runningAppProcesses == null) return null;

        // Matches this process by pid; if no entry has that pid the result is null.
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses)
        {
            if (processInfo.pid == pid)
            {
                currentProcessName = processInfo.processName;
                return currentProcessName;
            }
        }

        return null;
    }

    public static boolean isMainProcessForeground()
    {
        if (appContext == null) return false;

        try
        {
            ActivityManager manager = (ActivityManager) appContext
                    .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
            if (runningAppProcesses == null) return false;

            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses)
            {
                // True only when this process's own entry has foreground importance; any exception
                // on the way, including a missing ActivityManager, ends in false.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && processInfo.pid == pid)
                {
                    return true;
                }
            }

        } catch (Exception ignored)
        {
        }

        return false;
    }

    public static boolean isMainProcess()
    {
        String currentProcessName = getCurrentProcessName();
        // The main process is the one named exactly as the package, so a process named
        // "a.b:remote" in package "a.b" gives false; a null name also gives false.
        return !TextUtils.isEmpty(currentProcessName) && currentProcessName.equals(appContext.getPackageName());
    }

    public static boolean isMainThread()
    {
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        LogUtil.logInfoObject("isRunningInMainThread myLooper=" + myLooper + ", mainLooper=" + mainLooper);
        // Compares Looper objects by identity; a thread with no Looper gets null and so counts as
        // not the main thread.
        return myLooper == mainLooper;
    }

    public static String getMainPackageName()
    {
        if (appContext == null) return null;

        if (mainPackageName == null)
        {
            mainPackageName = appContext.getPackageName();
            // Keeps the text before the last colon, for example "a.b:push" becomes "a.b"; the
            // result is cached for all later calls.
            if (mainPackageName.indexOf(":") >= 0)
            {
                mainPackageName = mainPackageName.substring(0, mainPackageName.lastIndexOf(":"));
            }
        }
        return mainPackageName;
    }

    public static ContentResolver getContentResolver2()
    {
        if (contentResolver == null)
        {
            contentResolver = getAppContext().getContentResolver();
        }

        return contentResolver;
    }



    public static String getCountry3()
    {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage3()
    {
        return Locale.getDefault().getLanguage();
    }

    public static String getPlatformCode()
    {
        return "1";
    }
}
