package com.talvetra.mmutil;

import java.io.File;
import java.io.IOException;

/**
 * Text files of the utility library, read and written as UTF-8 by com.talvetra.wwutil.FileUtil.
 */
public class FileUtil extends com.talvetra.wwutil.FileUtil {

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static String readText(File file) throws IOException {
        return readFileToString(file);
    }

    public static void writeText(File file, String content) throws IOException {
        writeStringToFile(file, content);
    }
}
