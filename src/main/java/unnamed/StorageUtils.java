/*
 * Resolves the app's folders under external storage and creates them as needed. ensureRootPath
 * caches the root once storage is mounted. getTypeDir builds a StorageDir folder under that root,
 * filling in the user's wowoId, and the sub-folder and file helpers build on getTypeDir.
 * saveBitmap writes a JPEG into the wowo folder and asks the media scanner to index it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.wwutil.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

public class StorageUtils extends FileUtil
{


    /**
     * 返回私有 data 目录
     */
    public static File getDataDir()
    {
        // Context.getDir creates the private folder if it is missing.
        return AppUtils.getAppContext().getDir("data", Context.MODE_PRIVATE);
    }

    // 所有文件、文件夹的根目录
    private static String rootPath;

    /**
     * 初始化根目录
     */
    private static void ensureRootPath() throws Exception
    {
        // 检查外部存储是否可用
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            // The mount check runs before the cache check, so every call fails while storage is
            // unmounted, even when rootPath is already known.
            throw new Exception("External storage not mounted");
        }

        // 已经初始化
        if (!TextUtils.isEmpty(rootPath))
        {
            return;
        }

        // 拼接根目录路径
        try
        {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Adds the separator only when it is missing. For example, "/storage/emulated/0"
            // becomes "/storage/emulated/0/lanrerix".
            path = path.endsWith("/") ? path : path + "/";
            rootPath = path + StorageDir.lanrerix;
        } catch (Exception e)
        {
            // Resetting to null keeps the cache empty, so the next call retries the whole build.
            rootPath = null;
            throw e;
        }
    }

    /**
     * 获取某种存储类型的目录
     */
    public static File getTypeDir(StorageDir storageDir) throws Exception
    {

        ensureRootPath();
        String subPath = storageDir.toString();
        if (subPath.contains("%s"))
        {
            // Every "%s" becomes the signed-in user's wowoId. With wowoId "42", "users/%s/cache"
            // gives "users/42/cache".
            subPath = replace(subPath, "%s", ObjectBoxUtils.getWowoId());
        }
        if (TextUtils.isEmpty(subPath))
        {
            return null;
        }
        // mkdirs also creates missing parents, such as users/42 for a per-user folder.
        File typeDirFile2 = new File(rootPath, subPath);
        if (!typeDirFile2.exists())
        {
            typeDirFile2.mkdirs();
        }
        return typeDirFile2;
    }

    /**
     * 字符串replace实现
     */
    private static String replace(String str, String oldStr, String newStr)
    {
        // Replaces every occurrence. Each search resumes just after the inserted text, so a
        // replacement that contains oldStr is not rescanned and the loop ends. A null newStr is
        // written as "null". For example, ("users/%s/cache", "%s", "42") finds index 6, builds
        // "users/42/cache", searches from index 8 and stops.
        int begin = str.indexOf(oldStr);
        while (begin != -1)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(str.substring(0, begin));
            sb.append(newStr);
            sb.append(str.substring(begin + oldStr.length()));
            str = sb.toString();
            begin = str.indexOf(oldStr, begin + String.valueOf(newStr).length());

        }

        return str;
    }

    /**
     * 获取子目录
     */
    public static File getSubDir(StorageDir storageDir, String subFolderName) throws Exception
    {
        File typeDirFile = getTypeDir(storageDir);
        File moodDirFile = new File(typeDirFile, subFolderName);
        if (!moodDirFile.exists())
        {
            moodDirFile.mkdirs();
        }
        return moodDirFile;
    }

    /**
     * Works like getSubDir, but when asked it also adds an empty .nomedia file, which makes
     * Android's media scanner skip the folder. A failure creating that file propagates.
     */
    public static File getNoMediaSubDir(StorageDir storageDir, String subFolderName, boolean addNoMediaFile) throws Exception
    {
        File f = getTypeDir(storageDir);
        File moodDirFile = new File(f, subFolderName);
        if (!moodDirFile.exists())
        {
            moodDirFile.mkdirs();
        }
        if (addNoMediaFile)
        {
            File noMediaFile = new File(moodDirFile, ".nomedia");
            if (!noMediaFile.exists())
            {
                noMediaFile.createNewFile();
            }
        }
        return moodDirFile;
    }

    /**
     * Only the type folder is created, so the returned File need not exist.
     */
    public static File getFile(StorageDir storageDir, String fileName) throws Exception
    {
        File typeFolderFile = getTypeDir(storageDir);
        return new File(typeFolderFile, fileName);
    }

    public static File getFileInSubDir(StorageDir storageDir, String subDir, String fileName) throws Exception
    {
        File subDirFile = getSubDir(storageDir, subDir);
        return new File(subDirFile, fileName);
    }

    public static String saveBitmap(Context context, Bitmap map) throws Exception
    {
        try
        {
            String filename = System.currentTimeMillis() + ".jpg";
            File file = getFile(StorageDir.lanrerix_wowo, filename);

            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // The finally block closes the stream even when compressing fails.
            try
            {
                map.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally
            {
                fos.close();
            }
            // Asks the media scanner to index the new file so it appears in galleries.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile( file ));
            context.sendBroadcast(intent);
            return file.getAbsolutePath();
        } catch (Exception e)
        {
            // Any failure, including unmounted storage, gives an empty string instead of an
            // exception.
            return "";
        }
    }

    /**
     * Returns true only when the path exists, and any exception counts as false.
     */
    public static boolean isSafeZipEntry(String outputPath)
    {
        try
        {
            File f = new File(outputPath);
            if (!f.exists())
            {
                return false;
            }

        } catch (Exception e)
        {
            return false;
        }
        return true;
    }

    /**
     * Deletes everything under dir. With keepDir true the folder itself stays, empty, so new
     * files can go straight into it.
     */
    public static void deleteDirectoryRecursive(File dir, boolean keepDir)
    {
        if (keepDir)
        {
            clearDirectory(dir);
        } else
        {
            deleteRecursive(dir);
        }
    }

}
