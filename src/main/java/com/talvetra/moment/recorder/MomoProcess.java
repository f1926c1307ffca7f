/*
 * Builds and runs a video edit pipeline for preview or export. prepare turns an EffectModel, or
 * its JSON, into decoders for each cut or for one file, a speed controller and a chain of audio
 * PCM processors. It then builds a MediaRenderSink plus either an encoder (export) or an
 * AudioPlayer (preview). start creates a MediaSourceManager whose mDataOutputCallback routes
 * decoded data into the sink, and the sink hands audio back through onAudioSinkCallback. A second
 * prepare becomes update, and release tears everything down so the next prepare rebuilds from
 * scratch.
 */
package com.talvetra.moment.recorder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.view.SurfaceHolder;

import com.core.glcore.config.MRConfig;
import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.PacketData;
import com.core.glcore.gl.EGL14Wrapper;
import com.talvetra.moment.config.MRecorderActions;
import com.talvetra.moment.mediautils.AudioMixerProcessor;
import com.talvetra.moment.mediautils.AudioPitchShiftProcessor;
import com.talvetra.moment.mediautils.AudioPlayer;
import com.talvetra.moment.mediautils.AudioProcessor;
import com.talvetra.moment.mediautils.AudioScaleProcessor;
import com.talvetra.moment.mediautils.AudioVolumeControl;
import com.talvetra.moment.mediautils.FilterRenderSink;
import com.talvetra.moment.mediautils.IndependentSurfaceTexture;
import com.talvetra.moment.mediautils.MediaDecoderWrapper;
import com.talvetra.moment.mediautils.MediaEncoderWrapper;
import com.talvetra.moment.mediautils.MediaRenderSink;
import com.talvetra.moment.mediautils.MediaSink;
import com.talvetra.moment.mediautils.MediaSource;
import com.talvetra.moment.mediautils.MediaSourceConfig;
import com.talvetra.moment.mediautils.MediaSourceManager;
import com.talvetra.moment.mediautils.SharedEglContex;
import com.talvetra.moment.mediautils.SpeedControlProcesser;
import com.talvetra.moment.mediautils.cmds.AudioBackground;
import com.talvetra.moment.mediautils.cmds.AudioEffects;
import com.talvetra.moment.mediautils.cmds.EffectModel;
import com.talvetra.moment.mediautils.cmds.TimeRangeScale;
import com.talvetra.moment.mediautils.cmds.VideoCut;
import com.talvetra.moment.mediautils.cmds.VideoEffects;
import com.talvetra.moment.mediautils.cmds.VideoFilter;
import com.talvetra.moment.render.ExternTextureInputRender;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Implements the sink's first-frame and audio callbacks and the player's position callback;
 * prepare and start register this object with the sink and the AudioPlayer.
 */
public class MomoProcess implements MediaSink.OnRenderFirstFrameListener, MediaSink.AudioSinkCallback, AudioPlayer.AudioPlayingPtsCallbackListener {

    private String TAG = "MomoProcess";

    /**
     * Render and encode geometry given to ExternTextureInputRender; initParameter fills it first,
     * from mConfig or with zeros, and prepare then overwrites it from the output settings.
     */
    MRCoreParameters mrCoreParameters;
    MRConfig mConfig;

    /**
     * Main sink: receives decoded frames and audio, renders to the screen surface and, in export
     * mode, to the encoder's codec surface.
     */
    MediaRenderSink mMediaSink;
    FilterRenderSink filterRenderSink; //filter sink, as screen preview texture consumer;
    /**
     * Render attached to mMediaSink; addFilterToDestroy forwards filters here unless the
     * independent-surface path is active.
     */
    ExternTextureInputRender mRender;
    ExternTextureInputRender filterRender; // render right for filterRenderSink;

    /**
     * Created only in export mode; while it is null, start skips recording and onAudioSinkCallback
     * skips encoding.
     */
    MediaEncoderWrapper encoder;

    //out media info
    private int mOutWidth = 0; //pixels
    /**
     * Zero means not set yet; createNewMediaSource then fills both from the first prepared source,
     * swapping them for 90 or 270 degree rotation.
     */
    private int mOutHeight = 0; //pixels
    private int mOutSampleRate = 44100;
    private int mOutChannels = 1; //1 is mono, 2 stereo
    private int mOutBits = 16; //16bit PCM as default
    private int mOutVideoFps = 20;
    /**
     * 3 * 1024 * 1024 = 3145728 bits per second by default; prepare copies it into
     * mrCoreParameters only when it is non-zero.
     */
    private int mOutVideoBitrate = 3 * 1024 * 1024;
    private int mOutVideoRotation = 0;
    private int mOutAudioBitrate = 64 * 1024; //64K as default
    /**
     * When true, prepare switches the encoder to constant-quality mode.
     */
    private boolean mOutVideoUseCQ = true;

    /**
     * Timeline length in microseconds, summed over the cuts; it is the denominator of progress
     * reports, which are skipped while it is 0.
     */
    private long mTotalDuration = 0;

    /**
     * Current effect model; while it is null, prepare does a full build, otherwise it calls
     * update. release sets it back to null.
     */
    EffectModel mEffectCofnig;
    /**
     * Audio PCM stages. prepare and update add them to the sink (export) or to the player
     * (preview) in the order pitch shift, speed scale, then either the mixer or the volume
     * control, never both.
     */
    AudioMixerProcessor mMixProcessor;
    SpeedControlProcesser mSpeedControl;
    AudioScaleProcessor mScaleProcessor;
    AudioVolumeControl mVolumeControlProcessor;
    AudioPitchShiftProcessor pitchShiftProcessor;

    /**
     * Preview-only PCM output; it reports its playing pts back through onAudioPlayingPosition.
     */
    AudioPlayer mAudioPlayer;


    private MRecorderActions.OnProcessProgressListener mProcessStatusListener;
    private MRecorderActions.OnProcessErrorListener mErrorListener;
    private OnLoopBackAgainListener mPlayingLoopListener;
    /**
     * Lock held by mInternalErrorListener while it forwards an error to mErrorListener.
     */
    private Object mErrorSync = new Object();

    /**
     * Read only when start creates the MediaSourceManager, so it has to be set before the first
     * start, as start(boolean) does.
     */
    private boolean mIsLoopbackMode = false;

    /**
     * Reported by isPlaying only in preview mode; pause, seek with pause and onFinished clear it,
     * while resume, start, seek and update set it.
     */
    private boolean mIsPlaying = false;

    private OnPlayingPositionListener mPlayingPositionListener;
    private long mCurPlayingPts = 0;
    /**
     * Largest absolute position seen, in microseconds: decoded pts plus mSeekStartPts. onFinished
     * reports it in milliseconds and then resets it to 0.
     */
    private long mLastPlayingPts = 0;
    /**
     * Lock around the position callback and the mLastPlayingPts update in onVideoDataCallback.
     */
    private Object mPlayingObj = new Object();
    /**
     * Microsecond offset of the last seek, added to each pts the source manager delivers to form a
     * timeline position; loopback resets it to 0.
     */
    private long mSeekStartPts = 0;

    /**
     * Set by a successful prepare or update; start returns false until it is true.
     */
    private boolean mInitFlag = false;
    private OnPlayingStatusListener mPlayingStatusListener;
    private OnSeekCompleteListener mSeekCompleteListener;

    /**
     * Set by seek(ms, true). onRenderFirstFrame then pauses once the first frame after the seek is
     * drawn, and onSeekComplete skips resuming the AudioPlayer.
     */
    private boolean mSeekWithPause = false;

    /* 给滤镜专用的一个surfaceTexture */
    private SurfaceTexture filterRenderTexture;
    /**
     * GL texture id of filterRenderTexture; onOutputTextureChanged gives it to filterRenderSink as
     * its input.
     */
    private int filterRenderTextureId;
    /**
     * Owns filterRenderTexture; addScreenSurface creates it and release frees it.
     */
    private IndependentSurfaceTexture independentSurfaceTexture;

    /*内部处理Error, 转发给外部监听*/
    private MRecorderActions.OnProcessErrorListener mInternalErrorListener = new MRecorderActions.OnProcessErrorListener() {
        @Override
        public void onErrorCallback(int what, int errorCode, String msg) {
            synchronized (mErrorSync) {
                if (mErrorListener != null) {
                    mErrorListener.onErrorCallback(what, errorCode, msg);
                }
            }
        }
    };

    /**
     * True from a successful start until stop or release; it makes repeated start calls return
     * early and makes stop do nothing before start.
     */
    private boolean mIsProcessing = false;
    /**
     * Preview plays audio through AudioPlayer and draws on screen. Otherwise output is encoded to
     * outPath, and onFinished releases everything when the sources run out.
     */
    private boolean mIsPreviewMode = false;
    /**
     * Shared with mMediaSink as its render exit flag; release sets it to true, so prepare installs
     * a fresh false flag for each new build.
     */
    private AtomicBoolean mExitFlag = new AtomicBoolean(false);

    /**
     * Created once in start; it decodes every source in mSourceConfig and calls
     * mDataOutputCallback.
     */
    MediaSourceManager mSourceManager;
    /**
     * Maps each media path to its MediaSource and holds the cut actions in microseconds; update
     * clears only the actions, reusing decoders already opened for the same path.
     */
    MediaSourceConfig mSourceConfig = new MediaSourceConfig();
    /**
     * Weak reference to the surface holder; addScreenSurface sets it and onVideoDataFormat resizes
     * the holder to the output size.
     */
    private WeakReference<SurfaceHolder> mHolder;
    private BasicFilter mFilterGroup;

    /**
     * Source of mSharedDumyContex, the EGL context handed to every decoder, sink and independent
     * surface texture.
     */
    private SharedEglContex sharedEglContex;
    private EGL14Wrapper mSharedDumyContex;

    /**
     * Lock for the setters, prepare, start, stop and release; pause, resume, seek and the data
     * callbacks do not take it.
     */
    private Object mSync = new Object();

    /**
     * When true in preview, mMediaSink renders into an offscreen SurfaceTexture, and a separate
     * FilterRenderSink applies the filters and draws to the screen.
     */
    private boolean useIndependentSurface = false;

    /**
     * Replaced by setPitchShiftProcessMode, which builds a pitch processor only for a non-zero
     * mode.
     */
    private int pitchMode = 6;

    /**
     * Keeps the config so initParameter can copy visual size, encode size, bitrate and fps from
     * it.
     */
    public MomoProcess(MRConfig mrConfig) {
        mConfig = mrConfig;
        initParameter();
    }

    /**
     * Without a config every size in mrCoreParameters starts at 0, so prepare fills the video,
     * preview and encode sizes from the output size.
     */
    public MomoProcess() {
        //default params for mrParams
        initParameter();
    }

    /**
     * Posts work onto the main looper; release sets it to null and prepare creates a new one.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Uses EGL14Wrapper's global context; UinitGloabalEglResource calls EGL14Wrapper.release.
     */
    public static void InitGloabalEglResource() {
        EGL14Wrapper.getGloableContex();
    }

    public static void UinitGloabalEglResource() {
        EGL14Wrapper.release();
    }

    /**
     * The pause runs on a new thread rather than inside the sink's callback, then clears
     * mSeekWithPause so later first-frame events do not pause again.
     */
    @Override
    public void onRenderFirstFrame() {
        if (mSeekWithPause) {
            //pause
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.core.glcore.util.Log4Cam.e(TAG, "jdoe =========== pause video after first frame !!!");
                    pause();
                    mSeekWithPause = false;
                }
            }).start();
        }
    }

    /**
     * Copies each processed audio buffer from the sink into a new PacketData of size bytes, so the
     * player and the encoder read a buffer separate from the sink's. The get call fills the whole
     * backing array, so buffer must hold that many bytes from position 0.
     */
    @Override
    public void onAudioSinkCallback(ByteBuffer buffer, int size, long pts) {
        PacketData packetAudioData = new PacketData(size);
        buffer.position(0);
        packetAudioData.getFrameBuffer().position(0);
        buffer.get(packetAudioData.getFrameBuffer().array());

        packetAudioData.setBuffInfo(size, 0, 0, pts, 0);

        // Rewinds both buffers so the next reader starts at offset 0.
        packetAudioData.getFrameBuffer().position(0);
        buffer.position(0);

        //play audio
        if (mAudioPlayer != null) {
            mAudioPlayer.writeAudio(packetAudioData);
        }
        // Rewinds again after the player has read it, so the encoder does not start where the
        // player stopped.
        packetAudioData.getFrameBuffer().position(0);

        //send to enc thread;
        if(encoder != null) {
            encoder.feedingAudioData(packetAudioData);
        }
    }

    /**
     * Called only in preview, where this object is the AudioPlayer's pts listener.
     */
    @Override
    public void onAudioPlayingPosition(long pts) {
        if (mMediaSink != null) {
            mMediaSink.setCurAudioPlayingPts(pts);
        }
    }


    /**
     * Rebuilds mrCoreParameters from scratch. The config branch leaves videoWidth and videoHeight
     * at 0 so prepare later takes them from the output size; the branch without a config zeroes
     * every size.
     */
    public void initParameter() {
        mrCoreParameters = new MRCoreParameters();
        if (mConfig != null) {
            mrCoreParameters.videoWidth = 0;
            mrCoreParameters.videoHeight = 0;

            mrCoreParameters.visualWidth = mConfig.getVisualSize().getWidth();
            mrCoreParameters.visualHeight = mConfig.getVisualSize().getHeight();

            mrCoreParameters.encodeWidth = mConfig.getEncodeSize().getWidth();
            mrCoreParameters.encodeHeight = mConfig.getEncodeSize().getHeight();

            mrCoreParameters.videoBitrate = mConfig.getVideoBitRate();
            mrCoreParameters.videoFPS = mConfig.getVideoFPS();
        } else {
            mrCoreParameters.videoWidth = 0;
            mrCoreParameters.videoHeight = 0;

            mrCoreParameters.visualWidth = 0;
            mrCoreParameters.visualHeight = 0;

            mrCoreParameters.previewVideoWidth = 0;
            mrCoreParameters.previewVideoHeight = 0;

            mrCoreParameters.encodeWidth = 0;
            mrCoreParameters.encodeHeight = 0;
        }

    }

    /**
     * Receives fractions of mTotalDuration from onVideoDataCallback, and a final 1 plus a finish
     * call from onFinished.
     */
    public void setOnStatusListener(MRecorderActions.OnProcessProgressListener l) {
        synchronized (mSync) {
            mProcessStatusListener = l;
        }
    }

    /**
     * Receives the timeline position in milliseconds for each video frame, and the last position
     * when the sources finish.
     */
    public void setOnPlayingListener(OnPlayingPositionListener l) {
        synchronized (mSync) {
            mPlayingPositionListener = l;
        }
    }

    public void setOnProcessErrorListener(MRecorderActions.OnProcessErrorListener listener) {
        synchronized (mSync) {
            mErrorListener = listener;
        }
    }

    /**
     * Called each time the source manager loops back to the start during loop playback.
     */
    public void setOnLoopbackListener(OnLoopBackAgainListener listener) {
        synchronized (mSync) {
            mPlayingLoopListener = listener;
        }
    }

    public void setPlayingStatusListener(OnPlayingStatusListener listener) {
        synchronized (mSync) {
            mPlayingStatusListener = listener;
        }
    }

    /**
     * Called from the source manager's status listener when a seek completes.
     */
    public void setmSeekCompleteListener(OnSeekCompleteListener listener) {
        synchronized (mSync) {
            mSeekCompleteListener = listener;
        }
    }

    /**
     * Takes effect only if called before prepare, which copies these values into mrCoreParameters
     * and the encoder. Width and height round down to a multiple of 16: 1080 becomes 1072 and 720
     * stays 720. A value below 16 becomes 0, which makes createNewMediaSource use the source size.
     */
    public void setOutMediaVideoInfo(int width, int height, int fps, int bitrate, int rotation,
                                     boolean bUseCQ) {
        synchronized (mSync) {
            mOutWidth = (width >> 4) << 4; //align to 16
            mOutHeight = (height >> 4) << 4;
            mOutVideoBitrate = bitrate;
            mOutVideoFps = fps;
            mOutVideoRotation = rotation;
            mOutVideoUseCQ = bUseCQ;
        }
    }

    /**
     * if width and height not set, then use src's as default.
     */
    public void setOutMediaVideoInfo(int width, int height, int fps, int bitrate,
                                     boolean bUseCQ) {
        // Rotation 0 means prepare leaves mrCoreParameters.videoRotation unchanged.
        setOutMediaVideoInfo(width, height, fps, bitrate, 0, bUseCQ);
    }

    /**
     * Every decoder, mixer, scaler, pitch shifter, player and encoder built afterwards copies this
     * format, so call it before prepare and before setPitchShiftProcessMode.
     */
    public void setOutAudioInfo(int sampleRate, int channels, int bits, int bitrate) {
        synchronized (mSync) {
            mOutSampleRate = sampleRate;
            mOutChannels = channels;
            mOutBits = bits;
            mOutAudioBitrate = bitrate;
        }
    }

    /**
     * Opens one decoder for path and returns null when path is null or decoder prepare fails. If
     * no output size is set, the first source fixes it: a 1920x1080 source rotated 90 gives
     * mOutWidth 1080 and mOutHeight 1920. A zero or negative size from the decoder also yields
     * null.
     */
    private MediaSource createNewMediaSource(String path) {
        if (path == null) {
            return null;
        }
        MediaDecoderWrapper mediaSource = new MediaDecoderWrapper();
        mediaSource.setAudioOutputInfo(mOutSampleRate, mOutBits, mOutChannels);
        mediaSource.setmSharedContex(mSharedDumyContex);
        mediaSource.setProcessErrorListener(mInternalErrorListener);
        if (!mediaSource.prepare(path, ImageFormat.NV21)) {
            return null;
        }
        mediaSource.setExitAuto(false);
        if (mOutWidth == 0 || mOutHeight == 0) {
            int rotation = mediaSource.getRotation();
            if (rotation == 90 || rotation == 270) {
                mOutWidth = mediaSource.getHeight();
                mOutHeight = mediaSource.getWidth();
            } else {
                mOutWidth = mediaSource.getWidth();
                mOutHeight = mediaSource.getHeight();
            }
            if (mOutWidth <= 0 || mOutHeight <= 0) {
                return null;
            }
        }
        return mediaSource;
    }

    private void initFilter(List<VideoFilter> vfs){
        if(vfs!=null){
            for(VideoFilter vf : vfs){
                vf.getFilterType();
            }
        }

    }


    /**
     * Fails on a null activity or model, and export mode also needs outPath. The mode is stored
     * before delegating, so it also governs update when a model is already prepared.
     */
    public boolean prepare(Activity act, EffectModel cfg, String outPath, boolean isPreview) {
        synchronized (mSync) {
            if (act == null || cfg == null) {
                return false;
            }
            if (!isPreview) {
                if (outPath == null) {
                    return false;
                }
            }
            mIsPreviewMode = isPreview;
            return prepare(act, cfg, outPath);
        }
    }

    /**
     * Parses rawJson with EffectModel.getEffectModel and then follows the same path as the model
     * overload.
     */
    public boolean prepare(Activity act, String rawJson, String outPath, boolean isPreview) {
        synchronized (mSync) {
            if (rawJson == null) {
                return false;
            }
            if (!isPreview) {
                if (outPath == null) {
                    return false;
                }
            }
            mIsPreviewMode = isPreview;
            EffectModel cfg = EffectModel.getEffectModel(rawJson);
            return prepare(act, cfg, outPath);
        }
    }

    /**
     * Builds the pitch shifter only once and only for a non-zero mode; a later call changes
     * pitchMode but keeps the existing processor. Call it before prepare so the processor joins
     * the audio chain.
     */
    public void setPitchShiftProcessMode(String tmpDataFolder, String videoPath, int mode,
                                         MRecorderActions.DataProcessListener listener) {
        pitchMode = mode;
        if (pitchShiftProcessor == null && pitchMode != 0) {
            pitchShiftProcessor = new AudioPitchShiftProcessor();
            pitchShiftProcessor.setTmpLocalDataPath(tmpDataFolder);
            pitchShiftProcessor.setProcessProgressListener(listener);
            pitchShiftProcessor.setAudioInfo(mOutSampleRate, mOutBits, mOutChannels);
            pitchShiftProcessor.initAudioPitchShift(videoPath, mode);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean prepare(Activity act, EffectModel cfg, String outPath) {
        synchronized (mSync) {
            mCurPlayingPts = 0;
            if (mEffectCofnig == null) {
                mEffectCofnig = cfg;
                mTotalDuration = 0L;
                // A fresh exit flag is needed because release leaves the previous one set to true.
                mExitFlag = new AtomicBoolean(false);
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                if (sharedEglContex == null) {
                    sharedEglContex = new SharedEglContex();
                }

                // One dummy EGL context is created per build and shared with every decoder and
                // sink.
                if (mSharedDumyContex == null && sharedEglContex != null) {
                    mSharedDumyContex = sharedEglContex.createSharedEglContex(null);
                }

                if (mSourceConfig == null) {
                    mSourceConfig = new MediaSourceConfig();
                }

                // Stays true unless the model has at least one cut; cuts replace the plain media
                // path.
                boolean mPlayingMediaByNormal = true;

                VideoEffects videoEffects = mEffectCofnig.getVideoEffects();
                AudioEffects audioEffects = mEffectCofnig.getAudioEffects();
                if (videoEffects != null) {
                    //1. 提取VideoCut 信息
                    List<VideoCut> cutNode = videoEffects.getVideoCuts();
                    if (cutNode != null && cutNode.size() > 0) {
                        mPlayingMediaByNormal = false;
                        for (VideoCut node : cutNode) {
                            if (node.getMedia() != null) {
                                MediaSource source = createNewMediaSource(node.getMedia());
                                if (source == null) {
                                    release();
                                    return false;
                                }
                                mSourceConfig.addSource(node.getMedia(), source);
                                // Cut times are in milliseconds, while actions and durations are
                                // in microseconds.
                                mSourceConfig.addActions(node.getMedia(), node.getStart() * 1000L, node.getEnd() * 1000L);

                                long duration = source.getDuration();

                                // Clamps the cut to the end of the media. For a 10 s source and a
                                // cut from 8000 to 12000 ms, 10,000,000 - 8,000,000 = 2,000,000 us
                                // is added instead of 4,000,000.
                                if (node.getEnd() * 1000L > duration) {
                                    mTotalDuration += (duration - node.getStart() * 1000L);
                                } else {
                                    mTotalDuration += (node.getEnd() - node.getStart()) * 1000L;
                                }
                            }
                        }

                        // An empty timeline fails prepare.
                        if (mTotalDuration == 0L) {
                            return false;
                        }
                    } else {
                        mPlayingMediaByNormal = true;
                    }

                    //2. 处理变速信息
                    List<TimeRangeScale> timeRangeScales = videoEffects.getTimeRangeScales();
                    // The speed controller exists whenever video effects are present; the audio
                    // scaler is built only when there are time ranges.
                    mSpeedControl = new SpeedControlProcesser();
                    if (timeRangeScales != null && timeRangeScales.size() > 0) {
                        mSpeedControl.setSpeedControlList(timeRangeScales);
                        mScaleProcessor = new AudioScaleProcessor();
                        mScaleProcessor.setAudioInfo(mOutSampleRate, mOutBits, mOutChannels);
                        mScaleProcessor.setSpeedControlList(timeRangeScales);
                        mScaleProcessor.prepare();
                    }

                    // 3. 处理Filter信息
                    List<VideoFilter> vfs = videoEffects.getVideoFilters();

                    initFilter(vfs);
                }

                if (mPlayingMediaByNormal) {
                    String mediaPath = mEffectCofnig.getMediaPath();
                    if (mediaPath == null) {
                        return false;
                    }
                    MediaSource source = createNewMediaSource(mediaPath);
                    if (source == null) {
                        release();
                        return false;
                    }
                    mSourceConfig.addSource(mEffectCofnig.getMediaPath(), source);
                    // The single source gets an action from 0 to -1, and the timeline is the
                    // decoder's full duration.
                    mSourceConfig.addActions(mEffectCofnig.getMediaPath(), 0L, -1L);
                    mTotalDuration = source.getDuration();
                }

                if (audioEffects != null) {
                    List<AudioBackground> backgrounds = audioEffects.getAudioBackgrounds();
                    AudioEffects.AudioSource audioSource = audioEffects.getAudioSource();
                    if (backgrounds != null) {
                        // The source track's ratio defaults to 1 when the model gives none. Each
                        // background rebuilds the mixer, so only the last background with a path
                        // is kept.
                        float audioRatio = audioSource == null ? 1.0f : audioSource.getRatio();
                        for (AudioBackground node : backgrounds) {
                            if (node.getBgPath() != null) {
                                if (mMixProcessor != null) {
                                    mMixProcessor.release();
                                }
                                mMixProcessor = new AudioMixerProcessor();
                                mMixProcessor.setAudioInfo(mOutSampleRate, mOutBits, mOutChannels);
                                if (!mMixProcessor.prepare(node.getBgPath(), node.getStart(), node.getEnd())) {
                                    com.core.glcore.util.Log4Cam.e(TAG, "Init Audio Mixer error !! Audio File [" + node.getBgPath() + "] maybe not exist !!");
                                    release();
                                    return false;
                                }
                                mMixProcessor.setMixRaio(audioRatio, node.getRatio());
                            }
                        }
                    } else {
                        // Without backgrounds, a source ratio alone gets a plain volume control
                        // instead of a mixer.
                        if (audioSource != null) {
                            mVolumeControlProcessor = new AudioVolumeControl();
                            mVolumeControlProcessor.setAudioRatio(audioSource.getRatio());
                        }
                    }
                }

                //write to MRPARAMS
                //align to 16
                int outEncWidth = (mOutWidth >> 4) << 4;
                int outEncHeight = (mOutHeight >> 4) << 4;

                // Video and preview sizes are filled only when they are zero, but the encode size
                // always takes the aligned output size.
                if (mrCoreParameters.videoWidth == 0 || mrCoreParameters.videoHeight == 0) {
                    mrCoreParameters.videoWidth = mOutWidth;
                    mrCoreParameters.videoHeight = mOutHeight;
                }
                mrCoreParameters.encodeWidth = outEncWidth;
                mrCoreParameters.encodeHeight = outEncHeight;

                if (mrCoreParameters.previewVideoHeight == 0 || mrCoreParameters.previewVideoWidth == 0) {
                    mrCoreParameters.previewVideoWidth = mOutWidth;
                    mrCoreParameters.previewVideoHeight = mOutHeight;
                }

                // Zero output settings keep whatever mrCoreParameters already holds, such as
                // values from MRConfig.
                if (mOutVideoBitrate != 0) {
                    mrCoreParameters.videoBitrate = mOutVideoBitrate;
                }
                if (mOutVideoFps != 0) {
                    mrCoreParameters.videoFPS = mOutVideoFps;
                }

                if (mOutVideoRotation != 0) {
                    mrCoreParameters.videoRotation = mOutVideoRotation;
                }

                // The render is created only after mrCoreParameters is final, because it is built
                // from those parameters.
                mRender = new ExternTextureInputRender(mrCoreParameters);
                MediaRenderSink sink = new MediaRenderSink();
                sink.setSharedContex(mSharedDumyContex);
                sink.addRenderHandler(mRender);
                // Export path: the encoder is started before its video input surface is handed to
                // the sink, and it receives the processed PCM through onAudioSinkCallback.
                if (!mIsPreviewMode) {
                    encoder = new MediaEncoderWrapper();

                    encoder.setOutputFilePath(outPath);
                    encoder.setVideoInfo(mrCoreParameters.encodeWidth, mrCoreParameters.encodeHeight,
                            mrCoreParameters.videoFPS, mrCoreParameters.videoBitrate, mrCoreParameters.videoGopSize,
                            mrCoreParameters.videoRotation, MediaEncoderWrapper.VIDEO_MEDIA_SRC_TYPE_SURFACE);
                    encoder.setAudioInfo(mOutSampleRate, mOutBits, mOutChannels, mOutAudioBitrate, 8192);
                    encoder.setProcessErrorListener(mInternalErrorListener);
                    if (mOutVideoUseCQ) {
                        encoder.setEnableConstantQuality();
                    }
                    // When a speed controller exists, the encoder pulls video frame timestamps
                    // through getHeaderFramePts.
                    if (mSpeedControl != null) {
                        encoder.setVideoFeedingTimeStampListener(new MediaEncoderWrapper.OnFeedingTimestampFromOutter() {
                            @Override
                            public long getCurVideoFramePts() {
                                return getHeaderFramePts();
                            }
                        });
                    }
                    boolean isEncoderStart = encoder.startEncoding();
                    if (!isEncoderStart) {
                        release();
                        return false;
                    }

                    if (pitchShiftProcessor != null) {
                        sink.addAudioPcmProcessor(pitchShiftProcessor);
                    }
                    sink.addAudioPcmProcessor(mScaleProcessor);
                    if (mMixProcessor != null) {
                        sink.addAudioPcmProcessor(mMixProcessor);
                    } else if (mVolumeControlProcessor != null) {
                        sink.addAudioPcmProcessor(mVolumeControlProcessor);
                    }
                    sink.setCodecSurface(encoder.getVideoCodecSurface());
                } else {
                    // In preview the player holds the PCM chain that the sink holds in export.
                    mAudioPlayer = new AudioPlayer();
                    mAudioPlayer.setAudioPlayingPtsCallbackListener(this);
                    if (!mAudioPlayer.prepare(mOutSampleRate, mOutBits, mOutChannels)) {
                        release();
                        return false;
                    }
                    //audio processor init
                    // take care of the order list.
                    if (mAudioPlayer != null) {
                        mAudioPlayer.addAudioProcessor(pitchShiftProcessor);
                        mAudioPlayer.addAudioProcessor(mScaleProcessor);
                        if (mMixProcessor != null) {
                            mAudioPlayer.addAudioProcessor(mMixProcessor);
                        } else {
                            if (mVolumeControlProcessor != null) {
                                mAudioPlayer.addAudioProcessor(mVolumeControlProcessor);
                            }
                        }
                    }
                }

                // Setup shared by both modes: the sink times video through the speed controller
                // and sends processed audio back to this object.
                sink.setVideoSpeedControlProcessor(mSpeedControl);
                sink.setProcessErrorListener(mInternalErrorListener);
                sink.setAudioSinkCallback(this);
                mMediaSink = sink;
                // The sink watches this flag, which release sets, to stop rendering.
                mMediaSink.setRenderExitFlag(mExitFlag);

                // Independent-surface preview: the main sink passes each playing position on to
                // the filter sink.
                if (mIsPreviewMode && useIndependentSurface) {
                    mMediaSink.setPlayingPositionListener(new MediaRenderSink.OnPlayingPositionListener() {
                        @Override
                        public void onPlayingPosition(long ptsMs) {
                            if (filterRenderSink != null) {
                                filterRenderSink.setPlayPts(ptsMs);
                            }
                        }
                    });

                    filterRenderSink = new FilterRenderSink();
                    filterRender = new ExternTextureInputRender(mrCoreParameters);
                    filterRenderSink.setSharedContex(mSharedDumyContex);
                    filterRenderSink.setTextureInputRender(filterRender);
                }

                mInitFlag = true;
                return true;
            } else {
                // Already prepared: rebuilds only the timeline and the audio chain, keeping
                // decoders, sinks and encoder.
                return update(cfg);
            }
        }
    }

    /**
     * Applies a new model to a running pipeline. It pauses decoding and playback, rebuilds the cut
     * actions and mTotalDuration, and rebuilds the audio processor list. It then resets the sink
     * and the source manager, marks playback as running and resumes the player. Unlike prepare, a
     * cut whose media fails to open is skipped instead of failing.
     */
    private boolean update(EffectModel cfg) {
        if (mSourceManager != null) {
            mSourceManager.pause();
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }

        mSourceConfig.clearAllActions();
        mTotalDuration = 0L;

        VideoEffects videoEffects = cfg.getVideoEffects();
        List<VideoCut> cutNode = videoEffects != null ? videoEffects.getVideoCuts() : null;
        if (cutNode != null && cutNode.size() > 0) {
            for (VideoCut node : cutNode) {
                // Decoders are looked up by path, so a model that reuses files opens nothing new.
                MediaSource source = mSourceConfig.getSourceGroup().get(node.getMedia());
                if (source == null) {
                    //new source files;
                    source = createNewMediaSource(node.getMedia());
                    if (source == null) {
                        continue;
                    }
                    mSourceConfig.addSource(node.getMedia(), source);
                }
                mSourceConfig.addActions(node.getMedia(), node.getStart() * 1000L, node.getEnd() * 1000L);

                long duration = source.getDuration();

                if (node.getEnd() * 1000L > duration) {
                    mTotalDuration += (duration - node.getStart() * 1000L);
                } else {
                    mTotalDuration += (node.getEnd() - node.getStart()) * 1000L;
                }

            }

        } else {
            if (cfg.getMediaPath() == null) {
                return false;
            }
            MediaSource source = mSourceConfig.getSourceGroup().get(cfg.getMediaPath());
            if (source == null) {
                source = createNewMediaSource(cfg.getMediaPath());
                if (source == null) {
                    return false;
                }
                mSourceConfig.addSource(cfg.getMediaPath(), source);
            }
            mSourceConfig.addActions(cfg.getMediaPath(), 0L, -1L);
            mTotalDuration = source.getDuration();
        }


        AudioEffects audioEffects = cfg.getAudioEffects();

        List<AudioProcessor> audioProcessors = new ArrayList<>();
        //set pitchShift firstly
        if (pitchShiftProcessor != null) {
            pitchShiftProcessor.reset();
            audioProcessors.add(pitchShiftProcessor);
        }

        if (videoEffects == null && audioEffects == null) {
            com.core.glcore.util.Log4Cam.e(TAG, "Config file error !");
            return false;
        } else {

            //2. 处理变速信息
            if (videoEffects != null) {
                List<TimeRangeScale> timeRangeScales = videoEffects.getTimeRangeScales();
                if (mSpeedControl == null) {
                    mSpeedControl = new SpeedControlProcesser();
                }
                mSpeedControl.setSpeedControlList(timeRangeScales);

                // With no ranges, the scaler is left out of the new processor list.
                if (timeRangeScales != null) {
                    if (mScaleProcessor != null) {
                        mScaleProcessor.setSpeedControlList(timeRangeScales);
                    } else {
                        mScaleProcessor = new AudioScaleProcessor();
                        mScaleProcessor.setAudioInfo(mOutSampleRate, mOutBits, mOutChannels);
                        mScaleProcessor.setSpeedControlList(timeRangeScales);
                        mScaleProcessor.prepare();
                    }
                    audioProcessors.add(mScaleProcessor);
                }
            } else {
                if (mSpeedControl == null) {
                    mSpeedControl = new SpeedControlProcesser();
                }
                mSpeedControl.setSpeedControlList(null);
            }

            if (audioEffects != null) {
                List<AudioBackground> backgrounds = audioEffects.getAudioBackgrounds();
                AudioEffects.AudioSource audioSource = audioEffects.getAudioSource();
                if (backgrounds != null) {
                    float audioRatio = audioSource == null ? 1.0f : audioEffects.getAudioSource().getRatio();
                    // only the first background is used
                    for (AudioBackground node : backgrounds) {
                        if (mMixProcessor != null) {
                            mMixProcessor.release();
                            mMixProcessor = null;
                        }
                        mMixProcessor = new AudioMixerProcessor();
                        mMixProcessor.setAudioInfo(mOutSampleRate, mOutBits, mOutChannels);
                        if (!mMixProcessor.prepare(node.getBgPath(), node.getStart(), node.getEnd())) {
                            com.core.glcore.util.Log4Cam.e(TAG, "Init Audio Mixer error !! Audio File [" + node.getBgPath() + "] maybe not exist !!");
                            return false;
                        }
                        mMixProcessor.setMixRaio(audioRatio, node.getRatio());
                        break;
                    }
                } else {
                    // With no backgrounds now, any mixer from an earlier model is dropped so that
                    // the volume control, if present, takes its place.
                    if (mMixProcessor != null) {
                        mMixProcessor.release();
                        mMixProcessor = null;
                    }
                    if (audioSource != null) {
                        mVolumeControlProcessor = new AudioVolumeControl();
                        mVolumeControlProcessor.setAudioRatio(audioSource.getRatio());
                    }
                }
            }

            //set processors
            if (mMixProcessor != null) {
                audioProcessors.add(mMixProcessor);
            } else {
                if (mVolumeControlProcessor != null) {
                    audioProcessors.add(mVolumeControlProcessor);
                }
            }

            // Preview replaces the player's processors after a reset; export hands the list to the
            // sink.
            if (mIsPreviewMode) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.reset();
                    mAudioPlayer.addAudioProcessList(audioProcessors);
                }

            } else {
                if (mMediaSink != null) {
                    mMediaSink.addAudioPcmProcessor(audioProcessors);
                }
            }

            // The sink is reset with the new speed controller before the source manager is reset.
            if (mMediaSink != null) {
                mMediaSink.setVideoSpeedControlProcessor(mSpeedControl);
                mMediaSink.reset();
            }

            if (mSourceManager != null) {
                mSourceManager.resetAll();
            }

            mEffectCofnig = cfg;

            // update always leaves the pipeline playing, even if it was paused before.
            mIsPlaying = true;
            if (mAudioPlayer != null) {
                mAudioPlayer.resume();
            }
            mInitFlag = true;
            return true;
        }
    }

    /**
     * Pauses rendering, playback and decoding without taking mSync. The paused callback is sent
     * from a new thread, so it may arrive after pause returns.
     */
    public void pause() {
        if (mMediaSink != null) {
            mMediaSink.pause();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
        if (mSourceManager != null) {
            mSourceManager.pause();
        }
        mIsPlaying = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mPlayingStatusListener != null) {
                    mPlayingStatusListener.onPlayingPaused();
                }
            }
        }).start();
    }

    /**
     * Reverses pause; no status callback is sent.
     */
    public void resmue() {
        if (mMediaSink != null) {
            mMediaSink.resume();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.resume();
        }
        if (mSourceManager != null) {
            mSourceManager.resume();
        }
        mIsPlaying = true;
    }

    /**
     * Needs a prepared pipeline; a call while already processing returns true and does nothing.
     * The sink is prepared and started before the source manager begins decoding, and recording
     * starts only when an encoder exists.
     */
    public boolean start() {
        synchronized (mSync) {
            if (!mInitFlag) {
                return mInitFlag;
            }
            if (mIsProcessing) {
                return true;
            }
            if (mMediaSink != null) {
                mMediaSink.setOnRenderFirstFrame(this);
                mMediaSink.prepare();
                mMediaSink.startPreview();
                if (encoder != null) {
                    mMediaSink.startRecording();
                }
            }

            if (filterRenderSink != null && mIsPreviewMode) {
                filterRenderSink.prepare();
                filterRenderSink.startPreview();
            }

            // The source manager is created only once; if its start fails, mIsProcessing stays
            // false.
            if (mSourceManager == null) {
                mSourceManager = new MediaSourceManager();
                mSourceManager.setLoopPlayback(mIsLoopbackMode);
                mSourceManager.addSourceGroup(mSourceConfig);
                mSourceManager.setDataOutputCallback(mDataOutputCallback);
                mSourceManager.setStatusListener(new MediaSourceManager.SourceManagerStatusListener() {
                    @Override
                    public void onSeekComplete() {
                        if (mSeekCompleteListener != null) {
                            mSeekCompleteListener.onSeekComplete();
                        }
                        // After a seek the player resumes unless the seek asked to stay paused.
                        if (mAudioPlayer != null && !mSeekWithPause) {
                            mAudioPlayer.resume();
                        }
                    }
                });
                if (!mIsPreviewMode) {
                    mSourceManager.setExitMode(1);
                }
                if (!mSourceManager.start()) {
                    return false;
                }
            }

            mIsProcessing = true;
            mIsPlaying = true;
            return true;
        }
    }

    /**
     * The loop flag is read only when start creates the source manager, so only the first start
     * honours it.
     */
    public boolean start(boolean loop) {
        mIsLoopbackMode = loop;
        return start();
    }



    /**
     * Does nothing unless start succeeded. Otherwise release tears everything down, including the
     * effect model, so the next prepare does a full build.
     */
    public void stop() {
        synchronized (mSync) {
            if (mIsProcessing) {
                mIsProcessing = false;
                release();
            }
        }
    }

    /**
     * Called by the source manager while decoding: it forwards audio, video, formats and textures
     * to the sinks, and turns pts into progress and position reports.
     */
    private MediaSourceManager.DataOutPutCallback mDataOutputCallback = new MediaSourceManager.DataOutPutCallback() {
        @Override
        public void onAudioDataCallback(ByteBuffer buffer, int size, long pts) {
            // Audio also advances mLastPlayingPts, which keeps the maximum absolute position in
            // microseconds.
            if (mMediaSink != null) {
                mMediaSink.handleAudioFrame(buffer, size, pts);
                pts += mSeekStartPts;
                mLastPlayingPts = mLastPlayingPts < pts ? pts : mLastPlayingPts;
            }
        }

        @Override
        public void onAudioDataFormat(MediaFormat format) {
            if (mMediaSink != null) {
                mMediaSink.updateAudioInfo(format);
            }
        }

        @Override
        public boolean beforeVideoDataCallback(MediaCodec.BufferInfo bufferInfo) {
            if (mMediaSink != null) {
                mMediaSink.beforeTextureRender(bufferInfo);
                return true;
            }
            return false;
        }

        @Override
        public void onVideoDataCallback(ByteBuffer buffer, int size, long pts, int videoIndex) {
            // Progress = (seek offset + pts) / mTotalDuration. After seek(5000), a frame at pts
            // 2,500,000 in a 10,000,000 us timeline reports 0.75.
            if (mProcessStatusListener != null && mTotalDuration != 0) {
                mProcessStatusListener.onProcessProgress((mSeekStartPts + pts) * 1.0f / mTotalDuration);
            }

            synchronized (mPlayingObj) {

                long posPts = pts + mSeekStartPts;
                if (mPlayingPositionListener != null) {
                    // Reported in milliseconds; 7,500,000 us gives 7500.
                    mPlayingPositionListener.onPlaying(posPts / 1000);
                }
                mLastPlayingPts = mLastPlayingPts < posPts ? posPts : mLastPlayingPts;
            }

            if (mMediaSink != null) {
                mMediaSink.handleVideoFrame(buffer, size, pts);
            }

        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void onVideoDataFormat(MediaFormat format) {
            // Resizing the holder is posted to the main looper. The format gets the output size
            // and any rotation key before both sinks read it.
            if (mMediaSink != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mHolder != null) {
                            SurfaceHolder surfaceHolder = mHolder.get();
                            if (surfaceHolder != null) {
                                surfaceHolder.setFixedSize(mOutWidth, mOutHeight);
                            }
                        }
                    }
                });

                format.setInteger("out-width", mOutWidth);
                format.setInteger("out-height", mOutHeight);
                int vRot = 0;
                if (format.containsKey("ext-rotation")) {
                    vRot = format.getInteger("ext-rotation");
                }
                mMediaSink.updateVideoInfo(format, vRot);

                //update format for filterRenderSink
                if (filterRenderSink != null) {
                    filterRenderSink.updateVideoInfo(format, vRot);
                }
            }
        }

        // The main sink renders from the decoder's texture, while the filter sink always renders
        // from its own SurfaceTexture, which the main sink draws into.
        @Override
        public void onOutputTextureChanged(int textureId) {
            if (mMediaSink != null) {
                mMediaSink.setInputTextureId(textureId);
            }
            if (filterRenderSink != null) {
                filterRenderSink.setInputTextureId(filterRenderTextureId);
            }
        }

        @Override
        public void onTextureFrameAvailable(SurfaceTexture surfaceTexture) {
            if (mMediaSink != null) {
                mMediaSink.textureFrameAvailable(surfaceTexture);
            }
        }

        // In export mode everything, including the encoder, is released before the listeners hear
        // of completion.
        @Override
        public void onFinished() {
            if (!mIsPreviewMode) {
                //如果不是预览模式，在源文件读完后立即释放资源；
                release();
            }
            if (mProcessStatusListener != null) {
                mProcessStatusListener.onProcessProgress(1f);
                mProcessStatusListener.onProcessFinished();
            }
            // The last position is reported once and then cleared for the next pass.
            if (mPlayingPositionListener != null) {
                mPlayingPositionListener.onPlaying(mLastPlayingPts / 1000);
                mLastPlayingPts = 0;
            }
            if (mPlayingStatusListener != null) {
                mIsPlaying = false;
                mPlayingStatusListener.onPlayingPaused();
            }
        }

        @Override
        public void onLoopbackAgain() {
            if (mPlayingLoopListener != null) {
                mPlayingLoopListener.onLoopbackAgain();
            }
            if (mMediaSink != null) {
                mMediaSink.reset();
            }
            if (mSpeedControl != null) {
                mSpeedControl.reset();
            }

            if (mScaleProcessor != null) {
                mScaleProcessor.reset();
            }
            if (mMixProcessor != null) {
                mMixProcessor.reset();
            }
            if (pitchShiftProcessor != null) {
                pitchShiftProcessor.reset();
            }

            if (mAudioPlayer != null) {
                mAudioPlayer.reset();
            }

            mLastPlayingPts = 0;
            mCurPlayingPts = 0;
            mSeekStartPts = 0;
        }

        // Lets the source manager query the sink's texture render status; returns 0 when there is
        // no sink.
        @Override
        public int getTextureFrameRenderStatus() {
            return mMediaSink != null ? mMediaSink.getTextureFrameRenderStatus() : 0;
        }
    };

    /**
     * Head pts from the speed controller, or -1 when there is none; the encoder uses this as its
     * video timestamp source.
     */
    private long getHeaderFramePts() {
        return mSpeedControl != null ? mSpeedControl.getHeadPts() : -1L;
    }

    /**
     * Attaches the on-screen surface. Call it after prepare, since it only hands the surface to
     * sinks that already exist. In independent-surface preview the main sink draws into a new
     * SurfaceTexture and the filter sink draws that to the holder; otherwise the main sink draws
     * straight to the holder's surface.
     */
    public void addScreenSurface(SurfaceHolder holder) {
        mHolder = new WeakReference<>(holder);
        if (mIsPreviewMode) {
            if (useIndependentSurface) {
                //create SurfaceTexture
                independentSurfaceTexture = new IndependentSurfaceTexture(mSharedDumyContex);
                independentSurfaceTexture.setDefaultBufferSize(mOutWidth, mOutHeight);
                filterRenderTexture = independentSurfaceTexture.createSurfaceTexture();
                filterRenderTextureId = independentSurfaceTexture.getmSurfaceTextureId();
                if (filterRenderTexture != null) {
                    filterRenderTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                        @Override
                        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                            if (filterRenderSink != null) {
                                filterRenderSink.textureFrameAvailable(surfaceTexture);
                            }
                        }
                    });
                }

                if (filterRenderSink != null) {
                    filterRenderSink.setScreenSurface(mHolder.get().getSurface());
                }

                if (mMediaSink != null) {
                    mMediaSink.setScreenSurface(filterRenderTexture);
                }
            } else {
                if (mMediaSink != null) {
                    mMediaSink.setScreenSurface(mHolder.get().getSurface());
                }
            }
        } else {
            if (mMediaSink != null) {
                mMediaSink.setScreenSurface(mHolder.get().getSurface());
            }
        }
    }

    /**
     * Releases decoding first, then sinks and textures, audio processors, encoder and player, and
     * the shared EGL context last, since the other parts were created with it. A second call finds
     * these fields null and only sets the exit flag again.
     */
    public void release() {
        synchronized (mSync) {
            // Set first, so the sink's render loop sees the exit request before its resources are
            // freed.
            mExitFlag.set(true);
            // In preview, looping is turned off and decoding is paused before the source manager
            // is released.
            if (mSourceManager != null && mIsPreviewMode) {
                mSourceManager.setLoopPlayback(false);
                mSourceManager.pause();
            }
            if (mSourceManager != null) {
                mSourceManager.release();
                mSourceManager = null;
            }
            if (mSourceConfig != null) {
                mSourceConfig.release();
                mSourceConfig = null;
            }
            if (mMediaSink != null) {
                mMediaSink.release();
                mMediaSink = null;
            }
            if (filterRenderSink != null) {
                filterRenderSink.release();
                filterRenderSink = null;
            }

            if (independentSurfaceTexture != null) {
                independentSurfaceTexture.releaseSurfaceTexture();
                independentSurfaceTexture = null;
            }

            if (mMixProcessor != null) {
                mMixProcessor.release();
                mMixProcessor = null;
            }
            if (mSpeedControl != null) {
                mSpeedControl.release();
                mSpeedControl = null;
            }

            if (mScaleProcessor != null) {
                mScaleProcessor.release();
                mScaleProcessor = null;
            }

            if (pitchShiftProcessor != null) {
                pitchShiftProcessor.release();
                pitchShiftProcessor = null;
            }

            if (mRender != null) {
                mRender = null;
            }
            if (encoder != null) {
                encoder.stopEncoding();
                encoder = null;
            }

            if (mAudioPlayer != null) {
                mAudioPlayer.release();
                mAudioPlayer = null;
            }

            if (handler != null) {
                handler = null;
            }
            if (sharedEglContex != null) {
                sharedEglContex.releaseSharedEglConetx();
                sharedEglContex = null;
                mSharedDumyContex = null;
            }
            mHolder = null;
            mEffectCofnig = null;
            mIsProcessing = false;
        }
    }


    /**
     * Playing position in milliseconds on the full timeline.
     */
    public interface OnPlayingPositionListener {

        void onPlaying(long ptsMs);
    }

    public interface OnLoopBackAgainListener {

        void onLoopbackAgain();
    }

    public interface OnPlayingStatusListener {

        void onPlayingPaused();
    }

    public interface OnSeekCompleteListener {

        void onSeekComplete();
    }


    /**
     * Filters go to the filter sink in independent-surface preview and to the main sink otherwise,
     * so call this after prepare has built the sinks.
     */
    public void addFilters(BasicFilter FilterGroup) {

        mFilterGroup = FilterGroup;

        if (filterRenderSink != null && mIsPreviewMode && useIndependentSurface) {
            filterRenderSink.addFilters(mFilterGroup);
        } else {
            if (mMediaSink != null) {
                mMediaSink.addFilters(mFilterGroup);
            }
        }

    }


    /**
     * Always false in export mode.
     */
    public boolean isPlaying() {
        return mIsPreviewMode ? mIsPlaying : false;
    }

    /**
     * The music volume changes only when a background mixer exists.
     */
    public void setPlayingMusicAudioRatio(float ratio) {
        if (mMixProcessor != null) {
            mMixProcessor.setMusicRatio(ratio);
        }
    }

    /**
     * The source volume goes to the mixer and to the volume control, whichever exists.
     */
    public void setPlayingSrcAudioRatio(float ratio) {
        if (mMixProcessor != null) {
            mMixProcessor.setSrcRatio(ratio);
        }
        if (mVolumeControlProcessor != null) {
            mVolumeControlProcessor.setAudioRatio(ratio);
        }
    }

    /**
     * Seeks on the timeline in milliseconds and is ignored before start, when no source manager
     * exists. Decoding pauses and the stages are reset. mSeekStartPts stores the offset in
     * microseconds so that later pts map back to timeline positions.
     */
    public void seek(long ptsMs) {
        if (mSourceManager != null) {
            mSourceManager.pause();
            if (mMediaSink != null) {
                mMediaSink.reset();
            }
            if (mSpeedControl != null) {
                mSpeedControl.reset();
            }
            if (mMixProcessor != null) {
                mMixProcessor.reset();
            }
            if (mScaleProcessor != null) {
                mScaleProcessor.reset();
            }
            if (mAudioPlayer != null) {
                mAudioPlayer.reset();
            }
            mIsPlaying = true;

            mSeekStartPts = ptsMs * 1000L;
            mSourceManager.seek(ptsMs * 1000L);
        }
    }

    /**
     * A seek that stays paused: mIsPlaying is cleared and the player paused at once, and
     * onRenderFirstFrame pauses the rest once the target frame is drawn.
     */
    public void seek(long ptsMs, boolean isPause) {
        mSeekWithPause = isPause;
        seek(ptsMs);
        mIsPlaying = false;
        if (mSeekWithPause && mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    /**
     * Asks the main sink to draw again; does nothing when there is no sink.
     */
    public void requestRender() {
        if (mMediaSink != null) {
            mMediaSink.requestRender();
        }
    }

    /**
     * Hands a filter for destruction to the filter render when the filter sink is in use, and
     * otherwise to the main render.
     */
    public void addFilterToDestroy(BasicFilter filter){
        if (filterRenderSink != null && useIndependentSurface) {
            if(filterRender!=null){
                filterRender.addFilterToDestroy(filter);
            }
        }else {
            if(mRender!=null) {
                mRender.addFilterToDestroy(filter);
            }
        }

    }

}
