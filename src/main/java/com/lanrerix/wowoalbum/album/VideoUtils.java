/*
 * Reads video metadata through VideoDataRetrieverBySoft, picks size limits by Android API level,
 * and registers video files with the system media scanner. Every metadata method follows the same
 * pattern: create a retriever, call init(path), read its getters only if init returned true, log
 * any throwable, and release the retriever in finally. getMaxVideoSize supplies the {short side,
 * long side} limits that isLocalVideoSizeTooLarge and getCompressVideoSize work from. The gallery
 * helpers move or copy a file and then broadcast a scan request for the destination.
 */
package com.lanrerix.wowoalbum.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.image.bean.Video;
import com.talvetra.framework.log.WowoLog;
import com.talvetra.moment.mediautils.VideoDataRetrieverBySoft;
import com.talvetra.wwutil.FileUtil;
import com.talvetra.wwutil.StringUtils;
import com.talvetra.wwutil.task.ThreadUtils;

import java.io.File;
import java.io.IOException;

public class VideoUtils {
    /**
     * Path marker for temporary files: deleteTempFile only removes paths that contain this
     * substring.
     */
    public static final String DIR_LOC_TRANS = "local_trans";

    private static final int MAX_ANDROID_SIZE = 720;
    private static final int MAX_ANDROID_PX = 921600;
    private static final int MAX_ANDROID_MAX_SIZE = 1280;
    private static final int MAX_ANDROID_4_4_SIZE = 480;
    private static final int MAX_ANDROID_4_4_PX = 307200;
    private static final int MAX_ANDROID_4_4_MAX_SIZE = 640;

    /**
     * True only when both tests pass: the short side exceeds the short-side limit, and the pixel
     * count exceeds limit short × limit long. On API 21+ the pixel limit is 720 × 1280 = 921600. A
     * 1080×1920 video gives 1080 > 720 and 2073600 > 921600, so it is too large.
     */
    public static final boolean isLocalVideoSizeTooLarge(@NonNull Video video) {
        final int[] max = getMaxVideoSize();
        final int px = max[0] * max[1];
        int miniSide = Math.min(video.width, video.height);
        long videoPx = video.width * video.height;
        return miniSide > max[0] && videoPx > px; // 短边大于最大短边并且像素数大于最大像素数
    }

    /**
     * Returns a new array each call, so callers may change it; index 0 is the short-side limit and
     * index 1 the long-side limit.
     */
    public static final int[] getMaxVideoSize() {
        final int[] result = new int[]{MAX_ANDROID_SIZE, MAX_ANDROID_MAX_SIZE};
        if (Build.VERSION.SDK_INT < 21) {
            result[0] = MAX_ANDROID_4_4_SIZE;
            result[1] = MAX_ANDROID_4_4_MAX_SIZE;
        }
        return result;
    }

    public static boolean isSupportSoundPitch() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * Fits the video inside size (short-side limit, long-side limit), keeps its aspect ratio and
     * orientation, and uses max/min as the indexes of the video's long and short sides. With
     * 1920×1080 and {720,1280}, mwh and srcS are both 0.5625, so the else branch gives {1280,
     * 720}. With 1080×1080, max=1 and srcS=1.0 > 0.5625, so the short side is pinned first and the
     * result is {720, 720}.
     */
    public static final int[] getCompressVideoSize(Video video, int[] size) {
        final int[] result = new int[2];
        int[] src = {video.width, video.height};
        float mwh = size[0] / (size[1] * 1f);
        int max, min;
        if (src[0] > src[1]) {
            max = 0;
            min = 1;
        } else {
            max = 1;
            min = 0;
        }

        float srcS = src[min] / (src[max] * 1f);
        if (srcS > mwh) {
            result[min] = size[0];
            result[max] = (int) (result[min] / srcS);
        } else {
            result[max] = size[1];
            result[min] = (int) (result[max] * srcS);
        }

        return result;
    }

    /**
     * Fills length (duration divided by 1000), width, height, rotate and frameRate. Returns false
     * and leaves the fields unchanged if init fails or a throwable is caught. An empty path throws
     * before any retriever is created.
     */
    public static final boolean getVideoMetaInfo(@NonNull Video video) {
        String path = video.path;
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("Video path cannot be null.");
        }

        boolean result = false;
        VideoDataRetrieverBySoft vdrbs = new VideoDataRetrieverBySoft();
        try {
            if (vdrbs.init(path)) {
                video.length = vdrbs.getDuration() / 1000;
                video.width = vdrbs.getWidth();
                video.height = vdrbs.getHeight();
                video.rotate = vdrbs.getRotation();
                video.frameRate = vdrbs.getFrameRate();
                result = true;
            }
        } catch (Throwable e) {
            WowoLog.e(e);
        } finally {
            vdrbs.release();
        }

        return result;
    }

    /**
     * Swaps width and height for 90° or 270° rotation so the size matches how the video is
     * displayed. The swap runs even when reading the metadata failed.
     */
    public static boolean getVideoFixMetaInfo(Video video) {
        boolean result = getVideoMetaInfo(video);
        if (video.rotate == 90 || video.rotate == 270) {
            int temp = video.width;
            video.width = video.height;
            video.height = temp;
        }

        return result;
    }

    public static void deleteTempFile(String path) {
        if (!StringUtils.isEmpty(path) && path.contains(DIR_LOC_TRANS)) {
            File oldFile = new File(path);
            oldFile.delete();
        }
    }

    /**
     * Has a side effect: an existing file that the retriever cannot open is deleted. A missing
     * file, or any exception, returns false.
     */
    public static boolean isValidFile(String path) {
        boolean isVideo = false;
        try {
            File fileToTest = new File(path);
            if (fileToTest.exists()) {
                VideoDataRetrieverBySoft vdrbs = new VideoDataRetrieverBySoft();
                try {
                    isVideo = vdrbs.init(path);
                    if (!isVideo) {
                        WowoLog.i("isValidFile false");
                        fileToTest.delete();
                    }
                } finally {
                    vdrbs.release();
                }
            }
        } catch (Exception ex) {
            WowoLog.e(ex);
        }

        return isVideo;
    }

    /**
     * Same as getVideoMetaInfo, but sets only length, width and height, and leaves rotate and
     * frameRate as they were.
     */
    public static final boolean initVideo(@NonNull Video video) {
        String path = video.path;
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("Video path cannot be null.");
        }

        boolean result = false;
        VideoDataRetrieverBySoft vdrbs = new VideoDataRetrieverBySoft();
        try {
            if (vdrbs.init(path)) {
                video.length = vdrbs.getDuration() / 1000;
                video.width = vdrbs.getWidth();
                video.height = vdrbs.getHeight();
                result = true;
            }
        } catch (Throwable e) {
            WowoLog.e(e);
        } finally {
            vdrbs.release();
        }

        return result;
    }

    /**
     * Returns 0 when the file cannot be opened or reading fails.
     */
    public static final long getVideoDuration(@NonNull String path) {
        VideoDataRetrieverBySoft vdrbs = new VideoDataRetrieverBySoft();
        long result = 0;
        try {
            if (vdrbs.init(path)) {
                result = vdrbs.getDuration() / 1000;
            }
        } catch (Throwable e) {
            WowoLog.e(e);
        } finally {
            vdrbs.release();
        }

        return result;
    }

    /**
     * Moves the file rather than copying it. The scan is requested only if the rename succeeds,
     * and the result is the rename result.
     */
    public static final boolean saveVideoFileToGallery(File src, File dest) {
        boolean result = false;
        if (src.exists()) {
            result = src.renameTo(dest);
            if (result) {
                saveVideoFileToGallery(dest);
            }
        }

        return result;
    }

    /**
     * Copies on a ThreadUtils worker and returns at once, so the caller gets no result. An
     * IOException is only logged, and then no scan is sent.
     */
    public static final void copyVideoFileToGallery(final File src, final File dest) {
        if (src.exists()) {
            ThreadUtils.execute(ThreadUtils.TYPE_RIGHT_NOW, new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUtil.copyFile(src, dest);
                        saveVideoFileToGallery(dest);
                    } catch (IOException e) {
                        WowoLog.e(e);
                    }
                }
            });
        }
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI so the media scanner indexes the
     * file and gallery apps can show it.
     */
    public static final void saveVideoFileToGallery(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri localUri = Uri.fromFile(file);
        mediaScanIntent.setData(localUri);
        WowoKit.getContext().sendBroadcast(mediaScanIntent);
    }

    /**
     * Accepts a video only if its metadata can be read, its frame rate is at most 40, and its
     * length is from 2000 to 300000 inclusive. The empty-path check comes first and
     * short-circuits, so getVideoMetaInfo's exception is never reached here.
     */
    public static final boolean filterVideo(String path) {
        Video video = new Video(path);
        return !TextUtils.isEmpty(video.path) && getVideoMetaInfo(video) && !(video.frameRate > 40) &&
                video.length >= 2000L &&
                video.length <= 300000L;
    }
}
