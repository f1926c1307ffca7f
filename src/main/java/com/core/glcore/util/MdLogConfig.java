/*
 * Sets MDLog to write through XLogImpl into an mdlog folder on external storage, with a file
 * prefix per process, and keeps log settings (level, logcat state and a tag filter list) in a
 * separate shared-preferences file. init must run first because it stores the application context
 * that every preference accessor uses; called before init, they fail on a null context. The
 * process name comes from ActivityManager, or from /proc/<pid>/cmdline as a fallback, and is
 * reduced to main for the package's own process or to the part after the colon for others.
 * backupLogs zips the xlog files from that folder into a timestamped archive.
 */
package com.core.glcore.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;
import com.talvetra.mdlog.XLogImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class MdLogConfig {
    private static final String SP_NAME             = "__talvetra__momo__mdlog__";

    private static final String KEY_LEVEL           = "mdlog_sp_key_level";
    private static final String KEY_LOGCAT_STATE    = "mdlog_sp_logcat_state";
    private static final String KEY_FILTER_TAG      = "mdlog_sp_key_filter_tag";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        String absPath = getProcessName(context);
        String processName = "";
        // Example: for package com.example.app, process com.example.app gives main and
        // com.example.app:push gives push; a name with no colon, or an empty one, leaves
        // processName empty, and files then get the bare prefix mdlog_.
        if (TextUtils.equals(absPath, context.getPackageName())) {
            processName = "main";
        } else {
            // indexOf > 0 rules out a colon in the first position, which would leave no package
            // part before it.
            if (absPath != null && absPath.contains(":") && absPath.indexOf(":") > 0) {
                processName = absPath.substring(absPath.indexOf(":") + 1);
            }
        }
        XLogImpl.open(true, 0, null, getLogDirPath(), "mdlog_" + processName);
        // Caps each log file at 1 MiB, which is 1024 * 1024 bytes.
        XLogImpl.appenderSetMaxFileSize(1024 * 1024 * 1);
        MDLog.setLogImp(new XLogImpl());
        // The level is set to 7 directly here; the level stored through setLevel is not read
        // during init.
        MDLog.setLevel(7);
    }

    public static String getLogDirPath() {
        return getLogDir().getAbsolutePath();
    }

    public static void setLevel(int level) {
        // Mode 4 equals Context.MODE_MULTI_PROCESS, and every accessor in this class opens the
        // file with that same mode.
        SharedPreferences sp = appContext.getSharedPreferences(SP_NAME, 4);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_LEVEL, level);
        editor.commit();
    }

    public static int getLevel(int defaultLevel) {
        SharedPreferences sp = appContext.getSharedPreferences(SP_NAME, 4);
        return sp.getInt(KEY_LEVEL, defaultLevel);
    }

    public static void setFilterTags(List<String> tags) {
        // A null list leaves the stored filter unchanged, while an empty list stores [] and so
        // replaces it.
        if (tags != null) {
            JSONArray jsonTag = new JSONArray(tags);
            SharedPreferences sp = appContext.getSharedPreferences(SP_NAME, 4);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(KEY_FILTER_TAG, jsonTag.toString());
            editor.commit();
        }
    }

    public static List<String> getFilterTags() {
        SharedPreferences sp = appContext.getSharedPreferences(SP_NAME, 4);
        String jsonTag = sp.getString(KEY_FILTER_TAG, null);
        // Missing, empty or unparseable text gives null, not an empty list; stored [] gives an
        // empty list.
        if (!TextUtils.isEmpty(jsonTag)) {
            try {
                JSONArray array = new JSONArray(jsonTag);
                List<String> tags = new ArrayList<>();
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    tags.add(array.getString(i));
                }
                return tags;
            } catch (JSONException e) {
                LogUtil.ignore(e);
            }
        }
        return null;
    }

    public static void setLogcatState(int state) {
        SharedPreferences sp = appContext.getSharedPreferences(SP_NAME, 4);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_LOGCAT_STATE, state);
        editor.commit();
    }

    public static int getLogcatState(int defaultState) {
        SharedPreferences sp = appContext.getSharedPreferences(SP_NAME, 4);
        return sp.getInt(KEY_LOGCAT_STATE, defaultState);
    }

    public static String backupLogs() throws Exception {
        Date curDate = new Date();
        // The name has minute resolution, so two backups in the same minute share a path and the
        // second overwrites the first; with the /log_ prefix the name has a double underscore, as
        // in log__yyyyMMdd_HH_mm.zip.
        String timeSuffix = new SimpleDateFormat("_yyyyMMdd_HH_mm").format(curDate);
        // The backup folder sits inside the log folder, but zipDirectory takes only plain files,
        // so logbak and earlier archives are not zipped again.
        File backDir = new File(getLogDir().getAbsolutePath() + "/logbak");
        if (!backDir.exists()) {
            backDir.mkdirs();
        }
        String backFile = backDir.getAbsolutePath() + "/log_" + timeSuffix + ".zip";
        zipDirectory(getLogDirPath(), backFile);
        return backFile;
    }

    private static void zipDirectory(String logPath, String zipFilePath) throws Exception {
        File logDir = new File(logPath);
        File zipFile = new File(zipFilePath);
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
        if (logDir.isDirectory()) {
            File[] files = logDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Only plain files whose names end in xlog are added; anything else in the folder
                // is skipped.
                if (files[i].isFile() && files[i].getName().endsWith("xlog")) {
                    InputStream is = new FileInputStream(files[i]);
                    try {
                        // Entries keep the folder name as a prefix, so a file a.xlog is stored as
                        // mdlog/a.xlog inside the archive.
                        String entryName = logDir.getName() + File.separator + files[i].getName();
                        zos.putNextEntry(new ZipEntry(entryName));
                        int temp;
                        while ((temp = is.read()) != -1) {
                            zos.write(temp);
                        }
                    } finally {
                        is.close();
                    }
                }
            }
        }
        } finally {
            // The archive is closed even when a file fails partway, which can leave a partial zip
            // at the returned path.
            zos.close();
        }
    }

    protected static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        if (cxt != null && pid > 0) {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningAppProcessInfo currentProcInfo;
            try {
                // Walks the running processes until one has this pid; if none matches, or the
                // query throws (including on a null list), currentProcInfo is null and the /proc
                // fallback runs.
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = am.getRunningAppProcesses().iterator();

                do {
                    if (!iterator.hasNext()) {
                        currentProcInfo = null;
                        break;
                    }

                    ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                    if (appProcess.pid == pid) {
                        currentProcInfo = appProcess;
                        break;
                    }
                } while(true);
            } catch (Exception e) {
                currentProcInfo = null;
            }

            if (currentProcInfo != null) {
                return currentProcInfo.processName;
            } else {
                FileInputStream in = null;
                String procName = "/proc/" + pid + "/cmdline";

                try {
                    in = new FileInputStream(procName);
                    // Only the first 128 bytes are read, so a longer name is cut to 128 bytes at
                    // most.
                    byte[] buffer = new byte[128];
                    int len = in.read(buffer);
                    if (len <= 0) {
                        return "";
                    }

                    // 进程名在第一个结束符或非ASCII字节处截断
                    int end = len;
                    // Java bytes are signed, so the <= 0 test catches both the NUL after the first
                    // argument and any byte of 0x80 or above; for com.example.app:push followed by
                    // NUL, end stops at that NUL.
                    for (int i = 0; i < len; i++) {
                        if (buffer[i] > 128 || buffer[i] <= 0) {
                            end = i;
                            break;
                        }
                    }

                    return new String(buffer, 0, end);
                } catch (Exception e) {
                    return "";
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            ;
                        }
                    }
                }
            }
        } else {
            return "";
        }
    }

    public static final File getLogDir() {
        // The folder is created on demand and shared by init, getLogDirPath and backupLogs; a
        // failed mkdirs is not reported, so the path is returned even if the folder does not
        // exist.
        File logDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "mdlog");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        return logDir;
    }
}
