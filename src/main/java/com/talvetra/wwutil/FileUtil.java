package com.talvetra.wwutil;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers. Text is read and written as UTF-8; writing replaces the file's content and
 * creates missing parent directories.
 */
public class FileUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean isExistingDirectory(File dir) {
        return dir != null && dir.exists() && dir.isDirectory();
    }

    public static boolean isDirValid(File dir) {
        return isExistingDirectory(dir);
    }

    public static boolean isDirValid(String dir) {
        return dir != null && isExistingDirectory(new File(dir));
    }

    public static boolean isNonEmptyFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static byte[] readStreamToBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static byte[] stream2bytes(InputStream in) throws IOException {
        return readStreamToBytes(in);
    }

    public static String readFileToString(File file) throws IOException {
        return new String(readStreamToBytes(new FileInputStream(file)), UTF8);
    }

    public static String readStr(File file) throws IOException {
        return readFileToString(file);
    }

    public static void writeStringToFile(File file, String content) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file, false);
        try {
            out.write((content == null ? "" : content).getBytes(UTF8));
        } finally {
            out.close();
        }
    }

    public static void writeStr(File file, String content) throws IOException {
        writeStringToFile(file, content);
    }

    public static void copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Renames when it can, otherwise copies and deletes the source.
     */
    public static void moveFile(File src, File dest) throws IOException {
        if (dest.exists()) {
            dest.delete();
        }
        if (!src.renameTo(dest)) {
            copyFile(src, dest);
            src.delete();
        }
    }

    /**
     * Deletes what the directory holds and keeps the directory itself.
     */
    public static void clearDirectory(File dir) {
        if (!isExistingDirectory(dir)) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteRecursive(child);
        }
    }

    public static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            clearDirectory(file);
        }
        file.delete();
    }

    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        saveBitmapAsJpeg(bitmap, path);
    }

    public static void saveBitmapAsJpeg(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * The part after the last dot, lower case; "" when there is none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /**
     * "" for 0 or less, else the size in B, K or M with at most one decimal, in brackets, e.g.
     * "(1.5M)".
     */
    public static String formatFileSizeOrEmpty(long size) {
        if (size <= 0) {
            return "";
        }
        String text;
        if (size < 1024) {
            text = size + "B";
        } else if (size < 1024 * 1024) {
            text = trimZero(size / 1024f) + "K";
        } else {
            text = trimZero(size / (1024f * 1024f)) + "M";
        }
        return "(" + text + ")";
    }

    private static String trimZero(float value) {
        String s = String.format(Locale.US, "%.1f", value);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /**
     * Unzips the archive at zipPath into dirPath; with overwrite false existing files are kept.
     * Returns false on any error.
     */
    public static boolean extractZip(String zipPath, String dirPath, boolean overwrite) {
        ZipInputStream zin = null;
        try {
            File dir = new File(dirPath);
            String dirCanon = dir.getCanonicalPath();
            zin = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                String outCanon = out.getCanonicalPath();
                if (!outCanon.equals(dirCanon) && !outCanon.startsWith(dirCanon + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                if (out.exists() && !overwrite) {
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    while ((len = zin.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
