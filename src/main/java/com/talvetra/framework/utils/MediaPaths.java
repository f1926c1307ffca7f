/*
 * Builds absolute paths for temporary video and images, photos, sign-up images, music, and per-id
 * download directories, all resolved through StorageUtils. Most path builders also create an empty
 * ".nomedia" file in the target directory, which tells Android's media scanner to skip it. The
 * target files themselves are not created. Failures are logged or swallowed: path methods give ""
 * or null and directory methods give null, depending on the method.
 */
package com.talvetra.framework.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.IdGenerator;
import unnamed.LogUtil;
import unnamed.StorageDir;
import unnamed.StorageUtils;

public class MediaPaths {
    public static String newVideoPath() {
        File videoDir = tempVideoDir();
        if (videoDir == null) {
            return "";
        }

        File nomedia = new File(videoDir, ".nomedia");
        if (!nomedia.exists()) {
            try {
                // A failure to create the marker is only logged, and the path is still returned.
                nomedia.createNewFile();
            } catch (IOException e) {
                LogUtil.logThrowable(e);
            }
        }
        // The name is the current time in milliseconds, so two calls in the same millisecond
        // return the same path.
        String videoName = System.currentTimeMillis() + ".mp4";
        File f = new File(videoDir, videoName);
        return f.getAbsolutePath();
    }

    public static File tempVideoDir() {
        try {
            return StorageUtils.getSubDir(StorageDir.lanrerix_users_current_momentvideo, "tempVideo");
        } catch (Exception e) {
            LogUtil.logThrowable(e);
            return null;
        }
    }

    public static File tempImageDir() {
        try {
            return StorageUtils.getSubDir(StorageDir.lanrerix_users_current_momentvideo, "tempImage");
        } catch (Exception e) {
            LogUtil.logThrowable(e);
            return null;
        }
    }

    public static String newTempImagePath() {
        File imageDir = tempImageDir();

        // Unlike the video and PNG paths, this one creates no ".nomedia" marker.
        if (imageDir == null || TextUtils.isEmpty(imageDir.getAbsolutePath())) {
            return "";
        }
        // The name comes from IdGenerator.nextId.
        String imageName = IdGenerator.nextId() + ".jpg";

        return imageDir.getAbsolutePath() + File.separator + imageName;
    }


    public static String newTempPngPath() {
        File imageDir = tempImageDir();
        // This method requires the directory to exist, not just to be non-null. An IOException
        // while creating the marker is ignored, and a path is still returned.
        if (imageDir != null && imageDir.exists()) {
            try {
                File nomedia = new File(imageDir, ".nomedia");
                if (!nomedia.exists()) {
                    nomedia.createNewFile();
                }
            } catch (IOException e) {
            }
            String imageName = IdGenerator.nextId() + ".png";
            File f = new File(imageDir, imageName);
            return f.getAbsolutePath();
        }
        return "";
    }



    public static String featureFilePath() {
        File featureDir = null;
        try {
            // Any exception is logged, and featureDir stays null, which gives the null return
            // below.
            featureDir = StorageUtils.getSubDir(StorageDir.lanrerix_users_current_momentvideo, "features");
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
        if (featureDir == null) {
            return null;
        }

        // The name is fixed, so every call returns the same path.
        return new File(featureDir, "feature.txt").getAbsolutePath();
    }

    public static String newPhotoPath() {
        File typeDir = null;
        try {
            typeDir = StorageUtils.getTypeDir(StorageDir.lanrerix_users_current_photo);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
        if (typeDir == null) {
            return null;
        }

        File f = new File(typeDir, ".nomedia");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                LogUtil.logThrowable(e);
            }
        }

        // The timestamp has one-second resolution in local time. If stamp.png exists, the loop
        // tries stamp_1.png, stamp_2.png and so on until a name is free.
        String date = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        int count = 0;
        File file = new File(typeDir, date + ".png");
        while (file.exists()) {
            count++;
            file = new File(typeDir, date + "_" + count + ".png");
        }

        return file.getAbsolutePath();
    }

    public static String sharePhotoPath(String time) {
        File typeDir = null;
        try {
            typeDir = StorageUtils.getTypeDir(StorageDir.lanrerix_users_current_photo);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
        if (typeDir == null) {
            return null;
        }

        File f = new File(typeDir, ".nomedia");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                LogUtil.logThrowable(e);
            }
        }

        // time is inserted verbatim, so the same time string always gives the same path.
        return new File(typeDir, "share" + time + ".png").getAbsolutePath();
    }
    public static String signUpImagePath(int index) {
        File typeDir = null;
        try {
            typeDir = StorageUtils.getTypeDir(StorageDir.lanrerix_users_sign_up_image);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
        if (typeDir == null) {
            return null;
        }

        File f = new File(typeDir, ".nomedia");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                LogUtil.logThrowable(e);
            }
        }

        String date = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());

        // The index follows the timestamp with no separator, so index 2 gives stamp2.jpg, and the
        // same second and index repeat a path.
        return new File(typeDir, date + index + ".jpg").getAbsolutePath();
    }

    /**
     * 清理注册时的图片
     */
    public static void clearSignUpImages(){
        try {
            // Exceptions, including failure to resolve the directory, are printed and not
            // rethrown.
            StorageUtils.clearDirectory(StorageUtils.getTypeDir(StorageDir.lanrerix_users_sign_up_image));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File emoteFile(String momoid) {
        try {
            return StorageUtils.getSubDir(StorageDir.lanrerix_emotes, momoid);
        } catch (Exception e) {
            // Exceptions are swallowed without logging, and the result is null.
            return null;
        }
    }

    public static File storyDownloadFile(String videoId) {
        try {
            return StorageUtils.getSubDir(StorageDir.lanrerix_users_current_downloaded_story, videoId);
        } catch (Exception e) {
            return null;
        }
    }

    public static File musicDir() {
        try {
            return StorageUtils.getTypeDir(StorageDir.lanrerix_music);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
            return null;
        }
    }
    public static File musicFile(String name, String ext) {
        try {
            File typeDir = StorageUtils.getTypeDir(StorageDir.lanrerix_music);
            String date = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
            // name and ext are appended as given after the timestamp, so ext needs its own leading
            // dot, as in ".mp3" giving stampsong.mp3.
            File file = new File(typeDir, date + name + ext);
            return file;
        } catch (Exception e) {
            LogUtil.logThrowable(e);
            return null;
        }
    }

    public static File starFile(String videoId) {
        try {
            // Any exception yields null without logging.
            return StorageUtils.getNoMediaSubDir(StorageDir.lanrerix_star, videoId, true);
        } catch (Exception e) {
            return null;
        }
    }
}
