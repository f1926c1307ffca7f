// Stand-in for the ijkplayer fork's VOD player (native, not served). A player device that decodes
// nothing: it keeps its source and options, reports prepared (with the size and duration a local
// file's metadata gives) on the main thread, and counts the play position by the clock while
// started, reporting completion at the end of a known duration.
package tv.danmaku.ijk.media.momoplayer;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.momoplayer.option.format.AvFormatOption_HttpDetectRangeSupport;

public class IjkVodMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<String, Object>();
    private final MediaInfo mediaInfo = new MediaInfo();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private String dataSource;
    private String playerKey;
    private Surface surface;
    private boolean mediaCodecEnabled;
    private boolean prepared;
    private boolean playing;
    private long duration;
    private long basePosition;
    private long startedAt;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private boolean released;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (playing && duration > 0 && getCurrentPosition() >= duration) {
                basePosition = duration;
                playing = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkVodMediaPlayer.this);
                }
            }
        }
    };

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setAvOption(AvFormatOption_HttpDetectRangeSupport option) {
        options.put("av:http-detect-range-support", option.name());
    }

    public void setMediaCodecEnabled(boolean enabled) {
        mediaCodecEnabled = enabled;
    }

    public void setPlayerKey(String key) {
        playerKey = key;
    }

    public void setDataSource(String path) {
        dataSource = path;
        prepared = false;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        final String source = dataSource;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released || !source.equals(dataSource)) {
                    return;
                }
                readMetadata(source);
                prepared = true;
                basePosition = 0;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkVodMediaPlayer.this);
                }
                IjkMediaMeta.IjkStreamMeta video = mediaInfo.mMeta.mVideoStream;
                if (video.mWidth > 0 && video.mHeight > 0 && onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkVodMediaPlayer.this, video.mWidth, video.mHeight, 1, 1);
                }
            }
        });
    }

    private void readMetadata(String source) {
        if (!new File(source).isFile()) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source);
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mediaInfo.mMeta.mVideoStream.mWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mediaInfo.mMeta.mVideoStream.mHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            mediaInfo.mMeta.mVideoStream.mBitrate = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            mediaInfo.mMeta.isCached = 1;
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - basePosition));
        }
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public void seekTo(long msec) {
        basePosition = duration > 0 ? Math.min(Math.max(0, msec), duration) : Math.max(0, msec);
        startedAt = SystemClock.uptimeMillis();
        if (playing && duration > 0) {
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, Math.max(0, duration - basePosition));
        }
    }

    public long getCurrentPosition() {
        long pos = basePosition + (playing ? SystemClock.uptimeMillis() - startedAt : 0);
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public pullDetect[] getPullDetectStatus() {
        return new pullDetect[0];
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        stop();
        dataSource = null;
        duration = 0;
        basePosition = 0;
    }

    public void release() {
        reset();
        released = true;
        handler.removeCallbacksAndMessages(null);
        surface = null;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }
}
