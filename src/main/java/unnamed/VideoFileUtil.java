package unnamed;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.talvetra.framework.image.bean.Video;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a video file's details and copies video files.
 */
public class VideoFileUtil {

    /**
     * Fills the video's duration and length (ms), size, rotation, bitrate and byte size from the file at
     * video.path. Leaves the fields as they are when the file cannot be read.
     */
    public static void loadVideoInfo(Video video) {
        if (video == null || TextUtils.isEmpty(video.path) || !new File(video.path).isFile()) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.path);
            video.duration = toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), video.duration);
            video.width = (int) toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), video.width);
            video.height = (int) toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), video.height);
            video.rotate = (int) toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), video.rotate);
            video.bitrate = (int) toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE), video.bitrate);
        } catch (RuntimeException e) {
            return;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        video.length = video.duration;
        video.size = (int) new File(video.path).length();
    }

    private static long toLong(String value, long fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Copies from to to, creating to's folder. False when from is missing or the copy fails.
     */
    public static boolean copyFile(File from, File to) {
        if (from == null || to == null || !from.isFile()) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
