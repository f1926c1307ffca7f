/*
 * Keeps a process-wide ban list of IP strings and port numbers, stored as two serialized object
 * files in the home storage directory. An update replaces the in-memory collection and then writes
 * it out. Each check reloads the matching file before scanning, so file contents replace what
 * memory holds. While enabled is false, every disk operation and clearAll is skipped, and the
 * checks report nothing as banned.
 */
package com.talvetra.referee;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import unnamed.FileStorage;

/**
 * 禁用管理
 */
public class BanManager {
    /**
     * Defaults to false, so nothing counts as banned until setEnabled(true) is called.
     */
    private static boolean enabled;
    private static HashSet<String> bannedIps = new HashSet<>(100);
    private static ArrayList<Integer> bannedPorts = new ArrayList<>();

    public static void setEnabled(boolean enabled) {
        BanManager.enabled = enabled;
    }

    /**
     * The new list replaces the old contents, and duplicate entries collapse in the set. While
     * disabled the in-memory copy still changes, but no file is written.
     */
    public static void updateBannedIps(ArrayList<String> bannedIps) {
        BanManager.bannedIps.clear();
        BanManager.bannedIps.addAll(bannedIps);
        saveBannedIps();
    }

    public static void updateBannedPorts(ArrayList<Integer> ports) {
        BanManager.bannedPorts.clear();
        BanManager.bannedPorts.addAll(ports);
        saveBannedPorts();
    }

    /**
     * Does a linear scan with exact string equality. Empty entries are skipped, so an empty ip
     * never matches. If the file is missing the in-memory set is used; a read failure is logged
     * and the current set is kept.
     */
    public static boolean isIpBanned(String ip) {
        if (!enabled) return false;
        loadBannedIps();

        for (String value : bannedIps) {
            if (TextUtils.isEmpty(value)) continue;
            if (value.equals(ip)) return true;
        }
        return false;
    }

    /**
     * True if either the IP or the port is listed. The port check runs only when the IP is not
     * banned.
     */
    public static boolean isBanned(String ip, int port) {
        return isIpBanned(ip) || isPortBanned(port);
    }

    public static boolean isPortBanned(int port) {
        if (!enabled) return false;
        loadBannedPorts();

        for (int value : bannedPorts) {
            if (value == port) return true;
        }
        return false;
    }

    private static void loadBannedIps() {
        if (!enabled) return;
        try {
            File file = FileStorage.getFile(FileStorage.StorageDir.home, "im_banned_ip");
            if (file.exists()) {
                // The field is replaced by whatever object was deserialized. A stored object that
                // is not a HashSet fails the cast inside the try, and that failure is only logged.
                bannedIps = (HashSet<String>) FileStorage.readObject(file);
            }
        } catch (Exception e) {
            RefereeLog.info("orin referee IM load Banned file failed.");
        }
    }

    private static void loadBannedPorts() {
        if (!enabled) return;
        try {
            File file = FileStorage.getFile(FileStorage.StorageDir.home, "im_banned_port");
            if (file.exists()) {
                bannedPorts = (ArrayList<Integer>) FileStorage.readObject(file);
            }

            describe();
        } catch (Exception e) {
            RefereeLog.info("orin referee IM load Banned file failed.");
        }
    }

    private static void saveBannedIps() {
        if (!enabled) return;
        try {
            File file = FileStorage.getFile(FileStorage.StorageDir.home, "im_banned_ip");
            if (file.exists()) {
                // The IP file is deleted and recreated before writing, while saveBannedPorts
                // writes over an existing file in place.
                file.delete();
            }
            file.createNewFile();
            FileStorage.writeObject(file, bannedIps);
        } catch (Exception e) {
            RefereeLog.info("orin referee IM banned failed.");
        }
    }

    private static void saveBannedPorts() {
        if (!enabled) return;
        try {
            File file = FileStorage.getFile(FileStorage.StorageDir.home, "im_banned_port");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileStorage.writeObject(file, bannedPorts);
        } catch (Exception e) {
            RefereeLog.info("orin referee IM banned failed.");
        }
    }

    private static void deleteBanFiles() {
        if (!enabled) return;
        try {
            File file = FileStorage.getFile(FileStorage.StorageDir.home, "im_banned_port");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            RefereeLog.info("orin referee IM 删除文件失败");
        }
        try {
            File file = FileStorage.getFile(FileStorage.StorageDir.home, "im_banned_ip");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            RefereeLog.info("orin referee IM 删除文件失败");
        }
    }

    /**
     * Clears both collections and deletes both files, so the next load finds no file and keeps the
     * empty collections. Does nothing while disabled.
     */
    public static void clearAll() {
        if (!enabled) return;
        bannedIps.clear();
        bannedPorts.clear();
        deleteBanFiles();
    }

    /**
     * Logs the port list with the current thread id and returns the IP set as text.
     * loadBannedPorts calls it after every load attempt that does not throw.
     */
    public static String describe() {
        RefereeLog.info("orin current P:" + android.os.Process.myTid() + " Banned:" + bannedPorts);
        RefereeLog.info("orin current P:" + android.os.Process.myTid() + " Banned Ports:" + bannedPorts);
        return bannedIps.toString();
    }
}
