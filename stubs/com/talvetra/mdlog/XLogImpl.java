package com.talvetra.mdlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the MDLog SDK's file appender: appends each line to <dir>/<prefix>.log and starts the
 * file anew once it passes the maximum size.
 */
public class XLogImpl implements MDLog.LogImp {

    private static File file;
    private static long maxFileSize = Long.MAX_VALUE;

    public static synchronized void open(boolean isLoadLib, int level, String cacheDir, String logDir, String namePrefix) {
        File dir = new File(logDir);
        dir.mkdirs();
        file = new File(dir, namePrefix + ".log");
    }

    public static synchronized void appenderSetMaxFileSize(long size) {
        maxFileSize = size;
    }

    @Override
    public void log(int priority, String tag, String message) {
        synchronized (XLogImpl.class) {
            if (file == null) {
                return;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            try (FileWriter writer = new FileWriter(file, file.length() < maxFileSize)) {
                writer.write(time + " " + priority + " " + tag + ": " + message + "\n");
            } catch (IOException ignored) {
            }
        }
    }
}
