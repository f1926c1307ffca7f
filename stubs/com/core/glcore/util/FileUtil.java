// Stand-in for the glcore SDK's file helper (com.core.glcore.util.FileUtil): plain java.io file work.
package com.core.glcore.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exist(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete();
    }

    public static boolean makeDirs(String path) {
        File f = new File(path);
        return f.isDirectory() || f.mkdirs();
    }

    public static File getBaseDir(Context context) {
        return context.getFilesDir();
    }

    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    public static String readString(InputStream is, String charset) {
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String readText(String path) {
        if (!isFileExists(path)) {
            return null;
        }
        try {
            return readString(new FileInputStream(path), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFile(String path) {
        return readText(path);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(f));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static class Unzipper {
        /** Unpacks the zip file into the folder that holds it. */
        public static void unzip(String zipPath) throws IOException {
            ZipUtil.decompress(zipPath);
        }
    }

    public static class ZipUtil {
        /** Unpacks the zip file into the folder that holds it. */
        public static void decompress(String zipPath) throws IOException {
            unzip(zipPath, new File(zipPath).getParent());
        }

        /** Unpacks the zip file into outPath. */
        public static void unzip(String zipPath, String outPath) throws IOException {
            File zip = new File(zipPath);
            File outDir = new File(outPath);
            outDir.mkdirs();
            ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
            try {
                ZipEntry e;
                byte[] buf = new byte[8192];
                while ((e = in.getNextEntry()) != null) {
                    File out = new File(outDir, e.getName());
                    if (!out.getCanonicalPath().startsWith(outDir.getCanonicalPath())) {
                        continue;
                    }
                    if (e.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    FileOutputStream os = new FileOutputStream(out);
                    try {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            os.write(buf, 0, n);
                        }
                    } finally {
                        os.close();
                    }
                }
            } finally {
                in.close();
            }
        }
    }
}
