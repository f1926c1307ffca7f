/*
 * Process-wide video player built on IjkVodMediaPlayer and reached through getInstance. doLoad
 * resets any previous playback, creates and configures a native player, picks a data source
 * (direct or through MediaPreloader), and prepares it asynchronously. The native callbacks then
 * move playState between idle, buffering, ready and ended, and push each change to the state
 * listeners. Integer session ids stored in seekTarget let several screens share one player,
 * because the ForSession methods and resetIfMatch act only for the current owner. reset drops all
 * listeners, so listeners are registered after each load.
 */
package com.talvetra.wowo.wowoplayerlib;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Surface;

import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.NetworkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.momoplayer.IMediaPlayer;
import tv.danmaku.ijk.media.momoplayer.IjkMediaMeta;
import tv.danmaku.ijk.media.momoplayer.IjkVodMediaPlayer;
import tv.danmaku.ijk.media.momoplayer.option.format.AvFormatOption_HttpDetectRangeSupport;
import tv.danmaku.ijk.media.momoplayer.pullDetect;

import unnamed.MediaPreloader;
import unnamed.ToastUtil;

public class VodPlayer extends AbstractPlayer implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Last position in ms per URI, for at most 20 URIs, dropping the least recently used. reset
     * and savePosition fill it, onPrepared reads it to resume, and loads that do not keep
     * positions clear the entry for their URI.
     */
    private static LruCache<Uri, Long> positionCache = new LruCache<>(20);
    private IjkVodMediaPlayer mediaPlayer;
    private Uri currentUri;
    private CopyOnWriteArrayList<MediaPlayerControl.StateListener> stateListeners;

    private MediaPlayerControl.ErrorListener errorListener;
    private String headerHost;

    private boolean isLoadingFlag;

    /**
     * Session id of the current owner, compared by pauseForSession, resetForSession and
     * resetIfMatch.
     */
    private int seekTarget;
    private int playState = MediaPlayerControl.STATE_IDLE;

    private List<MediaPlayerControl.LoadingListener> loadingListeners = new CopyOnWriteArrayList<>();
    private long cacheStatusValue = 0;

    private boolean isH265 = false;

    private boolean cacheEnabled = true;
    private boolean loopPlayback = true;
    private boolean playWhenReady = true;

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    private boolean preloaded;

    /**
     * Ignored while idle. MediaPreloader is paused or resumed only when the flag actually changes,
     * but loading listeners are told on every call, even for a repeated value.
     */
    public void setLoading(boolean loading) {
        if (playState == MediaPlayerControl.STATE_IDLE) {
            return;
        }
        if (loading != isLoadingFlag) {
            MDLog.d("ijkPlayer", "setLoading： " + loading);
            if (loading) {
                MediaPreloader.getInstance().pauseLoading();
            } else {
                MediaPreloader.getInstance().resumeLoading();
            }
        }
        this.isLoadingFlag = loading;
        for (MediaPlayerControl.LoadingListener loadingListener : loadingListeners) {
            loadingListener.onLoadingChanged(loading);
        }
    }


    private VodPlayer() {
    }

    public void setLoopPlayback(boolean loopPlayback) {
        this.loopPlayback = loopPlayback;
    }

    public boolean isLoading() {
        return isLoadingFlag;
    }

    /**
     * The Holder class is initialised on first call, so the one instance is created lazily and,
     * through class initialisation, only once.
     */
    public static VodPlayer getInstance() {
        return Holder.INSTANCE;
    }

    private boolean mediaCodecEnabled;

    /**
     * Runs only when no native player exists, so the options, the codec choice and
     * cacheDurationEnabled are fixed at creation; later changes take effect after the next reset
     * and load. It also creates the state listener list that reset discards.
     */
    private void initPlayer(boolean openMediaCodec) {
        if (mediaPlayer == null) {
            mediaPlayer = new IjkVodMediaPlayer();
            // option categories: 1 = format, 2 = codec, 4 = player
            mediaPlayer.setOption(4, "overlay-format", 842225234L);
            mediaPlayer.setOption(4, "framedrop", 12L);

            mediaPlayer.setOption(1, "http-detect-range-support", 0L);
            mediaPlayer.setOption(1, "user_agent", WowoUtils.getDeviceId());
            mediaPlayer.setOption(2, "skip_loop_filter", 0L);
            mediaPlayer.setOption(4, "ignore-duration-first-video", 1L);
            mediaPlayer.setOption(4, "enable_cache_duration", cacheDurationEnabled ? 1L : 0L);
            mediaPlayer.setOption(4, "max_cache_duration_inms", 3 * 1000L);
            mediaPlayer.setOption(4, "min_watch_time_in_ms", 3 * 1000L + 100L);

            mediaPlayer.setMediaCodecEnabled(openMediaCodec);
            mediaCodecEnabled = openMediaCodec;
            mediaPlayer.setAvOption(AvFormatOption_HttpDetectRangeSupport.Disable);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);

            stateListeners = new CopyOnWriteArrayList<>();
        }
    }

    /**
     * Records only when a URI is loaded and the player has left idle.
     */
    public void savePosition() {
        if (currentUri != null && isPlayerReady()) {
            positionCache.put(currentUri, mediaPlayer.getCurrentPosition());
        }
    }

    public void clearPositionCache() {
        positionCache.evictAll();
    }

    /**
     * Makes sessionId the owner, then loads while keeping any saved position.
     */
    public void loadWithSession(Uri uri, int sessionId, String headerHost, boolean needBlur, String posterUrl, String placeHoder) {
        this.seekTarget = sessionId;
        load(uri, headerHost, needBlur, posterUrl, placeHoder);
    }

    public void load(Uri url) {
        load(url, null, false, null, null);
    }

    public void load(Uri url, String headerHost, boolean needBlur, String posterUrl, String placeHolder) {
        doLoad(url, headerHost, needBlur, posterUrl, placeHolder, true, false);
    }

    @Override
    public void loadFresh(Uri url) {
        doLoad(url, null, false, null, null, false, false);
    }

    @Override
    public void load(Uri uri, boolean openMediaCodec) {
        doLoad(uri, null, false, null, null, false, openMediaCodec);
    }

    /**
     * Returns false only below API 16; otherwise any setup exception is swallowed and true is
     * returned. Order matters: reset stores the old URI's position, and only then is sourceUri's
     * entry removed when savePos is false. Example: load(A) played to 12000 ms, then load(B),
     * stores A at 12000; a later load(A) resumes there, while loadFresh(A) starts from 0.
     */
    private boolean doLoad(Uri sourceUri, String headerHost, boolean needBlur, String posterUrl, String placeHolder, boolean savePos, boolean openMediaCodec) {
        if (!supportsPlayback()) {
            return false;
        }
        MediaPreloader.getInstance().cancelLoad(sourceUri);
        if (mediaPlayer != null) {
            reset();
        }
        if (!savePos) {
            positionCache.remove(sourceUri);
        }
        // isH265 follows whether the path contains "h265", and an empty path leaves the previous
        // value in place.
        String playerKey = sourceUri.getPath();
        if (!TextUtils.isEmpty(playerKey)) {
            isH265 = playerKey.contains("h265");
        }

        firstFrameRendered = false;
        boolean currentVideoIsH265 = isH265;

        initPlayer(openMediaCodec);
        try {
            String host = sourceUri.getHost();
            currentUri = sourceUri;

            Uri uri = resolveUri(sourceUri, host);
            this.headerHost = headerHost;
            // A Host header is sent only when the override is non-empty, passes
            // NetworkUtils.isValidHost, and the URI itself has a host.
            if (!TextUtils.isEmpty(this.headerHost) && NetworkUtils.isValidHost(this.headerHost) && !TextUtils.isEmpty(host)) {
                mediaPlayer.setOption(1, "headers", "Host: " + this.headerHost + "\r\n");
            }
            mediaPlayer.setPlayerKey(playerKey);
            // Non-HTTP sources go straight to the player. For HTTP, cache mode 0 uses the URI
            // directly, with the player's own cache switched by cacheEnabled. Mode 1 turns that
            // cache off and, when cacheEnabled is set, plays the URI returned by MediaPreloader
            // and records its cache status.
            if (!uri.toString().startsWith("http") && !uri.toString().startsWith("https")) {
                mediaPlayer.setDataSource(uri.toString());
            } else {
                if (MediaPreloader.getInstance().getCacheMode() == 0) {
                    if (!cacheEnabled) {
                        mediaPlayer.setOption(4, "enable_ijk_cache", 0L);
                    } else {
                        mediaPlayer.setOption(4, "enable_ijk_cache", 1L);
                    }
                    mediaPlayer.setDataSource(uri.toString());
                } else if (MediaPreloader.getInstance().getCacheMode() == 1) {
                    if (!cacheEnabled) {
                        mediaPlayer.setOption(4, "enable_ijk_cache", 0L);
                        mediaPlayer.setDataSource(uri.toString());
                    } else {
                        mediaPlayer.setOption(4, "enable_ijk_cache", 0L);
                        uri = MediaPreloader.getInstance().getPlayUri(uri, host);
                        mediaPlayer.setDataSource(uri.toString());
                        cacheStatusValue = MediaPreloader.getInstance().getCacheStatus(currentUri);
                    }
                }
            }

            // Preparation is asynchronous: playState stays idle, and transport calls are held
            // back, until onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Throwable ex) {
        }
        return true;
    }

    private Uri resolveUri(Uri uri, String host) {
        if (TextUtils.isEmpty(host)) {
            return uri;
        }

        return uri;
    }

    private boolean supportsPlayback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Makes sessionId the owner of the player without changing what it plays.
     */
    public void setOwner(int sessionId) {
        this.seekTarget = sessionId;
    }

    public void pauseForSession(int sessionId) {
        if (seekTarget != sessionId) {
            return;
        }
        pause();
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    public void startForSession(int sessionId) {
        this.seekTarget = sessionId;
        start();
    }

    @Override
    public void start() {
        setPlayWhenReady(true);
    }

    /**
     * The wish is always stored, but it is applied and announced only once the player has left
     * idle; before that, onPrepared starts or pauses from the stored value.
     */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (isPlayerReady()) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
            notifyStateListeners();
        }
    }

    @Override
    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setMuted(boolean muted) {
        // Applies only to the current native player; a later load creates a new one without
        // reapplying the volume.
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(muted ? 0 : 1, muted ? 0 : 1);
        }
    }

    @Override
    @UiThread
    public void seekTo(long position) {
        if (isPlayerReady()) {
            mediaPlayer.seekTo(position);
        }
    }

    public void addLoadingListener(MediaPlayerControl.LoadingListener loadingListener) {
        loadingListeners.add(loadingListener);
    }

    public void removeLoadingListener(MediaPlayerControl.LoadingListener loadingListener) {
        loadingListeners.remove(loadingListener);
    }

    public void setErrorListener(MediaPlayerControl.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    @UiThread
    public long getCurrentPosition() {
        // Both this getter and getDuration return 0 while idle or when there is no player.
        return isPlayerReady() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    @UiThread
    public long getDuration() {
        return isPlayerReady() ? (int) mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    private boolean isPlayerReady() {
        return playState != MediaPlayerControl.STATE_IDLE && mediaPlayer != null;
    }

    /**
     * Resets only when the URI, the layout and the owning session all match the current ones; uri
     * and layout must be non-null.
     */
    public void resetIfMatch(Uri uri, ExoTextureLayout layout, int sessionId) {
        if (uri.equals(currentUri) && layout.equals(playerLayout) && seekTarget == sessionId) {
            reset();
        }
    }

    public void resetForSession(int sessionId) {
        if (seekTarget != sessionId) {
            return;
        }
        reset();
    }

    @UiThread
    @Override
    public void reset() {
        // Listeners hear STATE_IDLE before the list is dropped below. The position is saved before
        // release so a later load of the same URI can resume. Without hardware decoding,
        // AbstractPlayer.reset returns the texture to the layout; with it, PlayerReleaser receives
        // the player, layout and texture, and the fields are cleared instead.
        playState = MediaPlayerControl.STATE_IDLE;
        notifyStateListeners();

        if (mediaPlayer != null) {
            if (currentUri != null) {
                positionCache.put(currentUri, mediaPlayer.getCurrentPosition());
            }
            if (!mediaCodecEnabled) {
                PlayerReleaser.release(mediaPlayer);
                super.reset();
            } else {
                PlayerReleaser.release(mediaPlayer, playerLayout, surfaceTexture);
                surfaceTexture = null;
                playerLayout = null;
            }
            mediaPlayer = null;
        }

        currentUri = null;

        // After this, addStateListener does nothing until the next load's initPlayer creates a new
        // list, and the error listener must be set again after each load.
        stateListeners = null;
        errorListener = null;

        isLoadingFlag = false;
    }

    @Override
    public Uri getCurrentUri() {
        return currentUri;
    }

    private void showError(Throwable e) {
        ToastUtil.show("视频播放错误, 请重试");
    }

    private Surface appliedSurface;

    @Override
    public void applySurfaceTexture(SurfaceTexture surfaceTexture) {
        // The new Surface is set on the player before the previous one is released, so the player
        // is never left pointing at a released surface. With no native player, the texture is only
        // kept by setSurfaceTexture.
        if (mediaPlayer != null) {
            Surface previousSurface = appliedSurface;
            appliedSurface = new Surface(surfaceTexture);
            this.mediaPlayer.setSurface(appliedSurface);
            if (previousSurface != null) {
                previousSurface.release();
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void addStateListener(MediaPlayerControl.StateListener stateListener) {
        if (stateListeners != null) {
            stateListeners.add(stateListener);
        }
    }

    @Override
    public void removeStateListener(MediaPlayerControl.StateListener stateListener) {
        if (stateListeners != null) {
            stateListeners.remove(stateListener);
        }
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        // Every error moves playState to idle and shows a toast from getErrorMessage. The player
        // is also reset only when hardware decoding is enabled and the code is -2005. Returning
        // true reports the error as handled.
        if (errorListener != null) {
            errorListener.onError(what, extra);
        }

        MDLog.e("ijkPlayer", "%s onError: %d", currentUri, what);
        playState = MediaPlayerControl.STATE_IDLE;

        ToastUtil.show(getErrorMessage(what, extra));
        if (mediaCodecEnabled && what == -2005) {
            reset();
        }
        return true;
    }

    private boolean firstFrameRendered = false;

    @Override
    public void onPrepared(IMediaPlayer player) {
        // Listeners hear ready before the saved position is sought, and then the stored
        // playWhenReady decides between start and pause.
        playState = MediaPlayerControl.STATE_READY;
        notifyStateListeners();
        Long lastSaveOfSeconds = positionCache.get(currentUri);
        if (lastSaveOfSeconds != null) {
            seekTo(lastSaveOfSeconds);
        }

        if (mediaPlayer != null) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    public void start2() {
        // Starts the native player directly, leaving playWhenReady and the listeners untouched.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        // Listeners hear ended. With looping on, playback restarts from 0, but playState stays
        // ended until a later onInfo changes it.
        playState = MediaPlayerControl.STATE_ENDED;
        notifyStateListeners();
        if (mediaPlayer != null && loopPlayback) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Codes 701 and 702 switch between buffering and ready, 3 marks the first frame and ready,
        // and 4 is only logged. Listeners are notified after every info callback, even for
        // unlisted codes, and false is returned.
        if (701 == what) {
            playState = MediaPlayerControl.STATE_BUFFERING;
        } else if (702 == what) {
            playState = MediaPlayerControl.STATE_READY;
        } else if (3 == what) {
            firstFrameRendered = true;
            long[] mChaseTV = getPlaybackStats();
            if (MediaPreloader.getInstance().getCacheMode() == 1) {
                mChaseTV[7] = cacheStatusValue;
            }
            playState = MediaPlayerControl.STATE_READY;
        } else if (4 == what) {
            if (mediaPlayer != null) {
                MDLog.e("ijkPlayer", "need reseek video postion  " + (getCurrentPosition() + 1000));
            }
        }
        notifyStateListeners();
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        // Forwarded only while a listener list exists, with the four values passed on in order.
        if (stateListeners != null) {
            for (MediaPlayerControl.StateListener listener : stateListeners) {
                listener.onVideoSizeChanged(width, height, sarNum, sarDen);
            }
        }
    }

    private void notifyStateListeners() {
        if (stateListeners != null) {
            for (MediaPlayerControl.StateListener listener : stateListeners) {
                listener.onStateChanged(playWhenReady, playState);
            }
        }
    }

    private boolean cacheDurationEnabled;

    public void setCacheNetworkMode(boolean enabled) {
        cacheDurationEnabled = enabled;
    }

    public long[] getPlaybackStats() {
        // Eleven values, all 0 while idle. Index 0 is audio bitrate; 1 video bitrate; 2 and 3
        // video width and height; 4 the datasize entry; 5 the pull detect timestamp; 6 that
        // timestamp plus the first packet time; 7 isCached; then preloaded, H.265 and cache
        // duration mode as 0 or 1. Each group has its own try, so a failure stops only that group.
        long[] d = new long[11];
        if (isPlayerReady()) {
            try {
                d[0] = mediaPlayer.getMediaInfo().mMeta.mAudioStream.mBitrate;
            } catch (Exception e) {

            }
            try {
                IjkMediaMeta meta = mediaPlayer.getMediaInfo().mMeta;
                d[1] = meta.mVideoStream.mBitrate;
                d[2] = meta.mVideoStream.mWidth;
                d[3] = meta.mVideoStream.mHeight;
                d[4] = meta.getInt("datasize");
                d[7] = meta.isCached;
                d[8] = preloaded ? 1 : 0;
                d[9] = isH265 ? 1 : 0;
                d[10] = cacheDurationEnabled ? 1 : 0;
            } catch (Exception e) {
            }
            try {
                pullDetect[] pullDetectStatus = mediaPlayer.getPullDetectStatus();
                if (pullDetectStatus != null && pullDetectStatus.length > 0) {
                    d[5] = pullDetectStatus[0].timestamp;
                    d[6] = pullDetectStatus[0].firstPacketTime + pullDetectStatus[0].timestamp;
                }
            } catch (Exception e) {
                MDLog.printErrStackTrace("ijkPlayer", e);
            }
        }
        return d;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private static class Holder {
        private static final VodPlayer INSTANCE = new VodPlayer();
    }

    private String getErrorMessage(int what, int extra) {
        String errorMessage = "视频播放错误, 请重试 ";

        // Codes -1001 to -1007 and -1010 get the network message, and every other code gets the
        // general one.
        switch (what) {
            case -1001:
            case -1002:
            case -1003:
            case -1004:
            case -1005:
            case -1006:
            case -1007:
                errorMessage = "网络连接错误，请检查网络后重试";
                break;
            case -1010:
                errorMessage = "网络连接错误，请检查网络后重试";
                break;
        }
        return errorMessage;
    }
}
