package com.talvetra.mmutil;

import java.io.File;

/**
 * Another name of FileUtil, with unzip and delete.
 */
public class FileUtils extends FileUtil {

    /**
     * Unzips zipPath into dirPath; overwrite replaces files already there. False on any error.
     */
    public static boolean unzip(String zipPath, String dirPath, boolean overwrite) {
        return extractZip(zipPath, dirPath, overwrite);
    }

    public static void deleteFile(File file) {
        deleteRecursive(file);
    }
}
