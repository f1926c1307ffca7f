/*
 * Builds and drives a decode, filter and encode pipeline from a FilterConfig, either writing the
 * result to a file or playing it back live. Starting opens the source tracks, which are either the
 * recipe's layers or a single source path. It sums their timeline into totalDuration, stacks the
 * audio processors, and wires a SyncPipeline to a VideoWriter (file mode) or to an AudioPlayer
 * plus an on-screen surface (camera mode). A MediaDecoder created in startPlayback feeds decoded
 * audio and video through decoderListener into the pipeline, which reports progress, time and
 * frame counts to the registered listeners. The usual call order is configure*, optionally
 * enableOverlay, then startWithConfig or startWithPath, setSurfaceHolder, startPlayback, and
 * finally stopPlayback or release. Starting again while a config is loaded switches the timeline
 * and processors in place instead of rebuilding.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.view.SurfaceHolder;

import com.core.glcore.util.LogUtil;
import com.talvetra.moment.mediautils.AudioMixerProcessor;
import com.talvetra.moment.mediautils.AudioPlayer;
import com.talvetra.moment.mediautils.AudioProcessor;
import com.talvetra.moment.mediautils.EglManager;
import com.talvetra.moment.mediautils.EventRecorder;
import com.talvetra.moment.mediautils.FilterChain;
import com.talvetra.moment.mediautils.FrameScheduler;
import com.talvetra.moment.mediautils.MediaDecoder;
import com.talvetra.moment.mediautils.MediaFileReader;
import com.talvetra.moment.mediautils.MediaPipeline;
import com.talvetra.moment.mediautils.MediaTrack;
import com.talvetra.moment.mediautils.PitchShiftProcessor;
import com.talvetra.moment.mediautils.SyncPipeline;
import com.talvetra.moment.mediautils.TextureSurface;
import com.talvetra.moment.mediautils.VideoWriter;
import com.talvetra.moment.mediautils.VolumeProcessor;

import project.android.imageprocessing.filter.BasicFilter;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements three callbacks. AudioPlayer positions drive the pipeline clock, pipeline output
 * samples are copied to the player and the writer, and the first rendered frame can trigger a
 * pause after a seek.
 */
public class MediaPlaybackController implements AudioPlayer.PositionListener, MediaPipeline.OutputListener, MediaPipeline.FirstFrameListener {
    /**
     * Main pipeline, created in startPipeline and nulled by release; every decoder callback checks
     * it for null before use.
     */
    SyncPipeline pipeline;
    /**
     * AudioPlayer that exists only in camera mode; it receives samples from onOutput and reports
     * its playback position back through onPosition.
     */
    AudioPlayer encoder;
    /**
     * Created lazily in startPlayback rather than in startPipeline, so seeking and decoder
     * callbacks do nothing until playback has started.
     */
    MediaDecoder decoder;
    /**
     * Filled with zeros or camera sizes by initEncodeParams, then completed from the output size,
     * bitrate and frame rate in startPipeline.
     */
    Settings2 encodeParams;
    private GlPipeline glPipeline;
    CameraConfig sourceInfo;
    FilterChain filterChain;
    AudioMixerProcessor bgAudioMixer;
    VolumeProcessor singleAudio;
    /**
     * Holds the recipe's filter params; created whenever a recipe exists, and its duration feeds
     * the writer's DurationProvider.
     */
    FrameScheduler videoTrack;
    /**
     * Second pipeline that exists only when cameraMode and useSurfaceTexture are both true; it
     * draws the main pipeline's texture onto the holder's surface.
     */
    SyncPipeline renderer;
    private TextureSurface surfaceRenderer;
    /**
     * Renderer of the main pipeline; setOutputEffectConfig puts filters on it when no secondary
     * renderer is in use.
     */
    FilterRenderer outputConfig;
    /**
     * Renderer of the secondary pipeline, built from the same encodeParams as outputConfig.
     */
    FilterRenderer secondaryConfig;

    private RecordCallbacks.ProgressListener progressListener;
    private TimeListener timeListener;
    private FrameListener frameListener;
    private RecordCallbacks.ErrorListener errorListener;
    private StopListener stopListener;
    private CompletionListener completionListener;
    private ReadyListener readyListener;
    private SurfaceTexture surfaceTexture;
    /**
     * A non-null value means the pipeline is already built, so the next start call goes to
     * switchConfig instead of a full build.
     */
    FilterConfig config;
    private BasicFilter effectConfig;
    private EglManager eglManager;
    /**
     * Texture id taken from surfaceRenderer in setSurfaceHolder and handed to the secondary
     * pipeline in onStreamCount.
     */
    private int textureId;

    /**
     * A zero here means the size is taken from the first opened track, with rotation applied, in
     * openTrack.
     */
    private int outWidth = 0;
    private int outHeight = 0;
    /**
     * Zero sample rate or channel count is filled from the first opened track, falling back to
     * 44100 Hz and one channel.
     */
    private int sampleRate = 0;
    private int channelCount = 0;
    private int bitDepth = 16;
    private int frameRate = 20;
    /**
     * 3 * 1024 * 1024 = 3,145,728 bits per second; a zero keeps the bitrate already in
     * encodeParams.
     */
    private int videoBitrate = 3 * 1024 * 1024;
    private int keyFrameInterval = 0;
    /**
     * 0x10000 = 65,536, passed to the writer as its audio buffer size.
     */
    private int bufferSize = 0x10000;

    /**
     * When true the writer is told to start on its own through enableAutoStart.
     */
    private boolean autoStart = true;
    private boolean mirrorEnabled = false;
    /**
     * Reported by isPlaying only in camera mode; it is set by start, pause, resume, seek and
     * completion.
     */
    private boolean playing = false;
    private boolean started = false;
    private boolean cameraMode = false;
    /**
     * Shared with the pipeline through setRunningFlag. release sets it to true, and a fresh
     * startPipeline resets it to false.
     */
    private AtomicBoolean released = new AtomicBoolean(false);

    /**
     * Sum of the timeline length in microseconds, because layer times in milliseconds are
     * multiplied by 1000; it is the denominator of the progress fraction.
     */
    private long totalDuration = 0;
    /**
     * Held by errorForwarder while it calls the listener, so each error is delivered under one
     * lock.
     */
    private Object errorLock = new Object();
    /**
     * Keyed by path. It caches opened MediaTracks and records the timeline events the decoder
     * plays; release nulls it and startPipeline recreates it.
     */
    EventRecorder trackCache = new EventRecorder();
    /**
     * Held weakly so the controller does not keep the view's holder alive; it is dereferenced
     * later on the main thread.
     */
    private WeakReference<SurfaceHolder> surfaceHolderRef;
    /**
     * File writer that exists only outside camera mode; the pipeline renders into its input
     * surface and onOutput hands it audio samples.
     */
    VideoWriter muxer;
    private boolean prepared = false;
    private Object stateLock = new Object();
    private boolean useSurfaceTexture = false;
    private String outputPath = null;
    /**
     * Pitch-shift processor created by enableOverlay; it is always placed first among the audio
     * processors.
     */
    PitchShiftProcessor overlay;
    private int overlayType = 6;
    /**
     * Set by seekToPaused and read by onFirstFrame and the decoder start listener; onFirstFrame
     * clears it once the pause is done.
     */
    private boolean pauseAfterFirstFrame = false;

    /**
     * Passed to tracks, the writer and the pipeline. It reads errorListener at call time, so a
     * listener set after start still receives errors.
     */
    private RecordCallbacks.ErrorListener errorForwarder = new RecordCallbacks.ErrorListener() {
        @Override
        public void onError(int code, int subCode, String message) {
            synchronized (errorLock) {
                if (errorListener != null) {
                    errorListener.onError(code, subCode, message);
                }
            }
        }
    };

    /**
     * Called from the decoder's start listener in startPlayback, before the audio player resumes.
     */
    public interface ReadyListener {
        void onReady();
    }

    /**
     * Without camera info every size in encodeParams is zero, so startPipeline takes them from the
     * output size.
     */
    public MediaPlaybackController() {
        initEncodeParams();
    }

    /**
     * The preview size, video size, bitrate and frame rate are copied from the camera info into
     * encodeParams.
     */
    public MediaPlaybackController(CameraConfig sourceInfo) {
        this.sourceInfo = sourceInfo;
        initEncodeParams();
    }

    /**
     * Process-wide GL setup and teardown, separate from the per-instance EGL context created in
     * startPipeline.
     */
    public static void initEngine() {
        GlPipeline.initGlobal();
    }
    public static void releaseEngine(){
        GlPipeline.releaseGlobal();
    }

    /**
     * The pause runs on a new thread instead of the notifying one. The flag is cleared only after
     * pausePlayback returns, so just the first frame after a paused seek stops playback.
     */
    @Override
    public void onFirstFrame() {
        if (pauseAfterFirstFrame) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.error(logTag, "devtrace =========== pause video after first frame !!!");
                    pausePlayback();
                    pauseAfterFirstFrame = false;
                }
            }).start();
        }
    }

    /**
     * Copies the output into a new CodecSample so the player and writer get their own buffer.
     * buffer.get fills the whole array of size bytes from position 0, so the buffer must hold at
     * least that many bytes. The casts to Buffer call the base position method so the call links
     * on runtimes whose ByteBuffer has no override of it.
     */
    @Override
    public void onOutput(ByteBuffer buffer, int size, long timestamp) {
        CodecSample sample = new CodecSample(size);
        ((Buffer) buffer).position(0);
        ((Buffer) sample.getBuffer()).position(0);
        buffer.get(sample.getBuffer().array());
        sample.setInfo(size, 0, 0, timestamp, 0);
        ((Buffer) sample.getBuffer()).position(0);
        ((Buffer) buffer).position(0);
        if (encoder != null) encoder.enqueueFrame(sample);
        ((Buffer) sample.getBuffer()).position(0);
        // The sample was rewound just above because the player may have advanced its position; the
        // same sample object then goes to the writer, starting from byte 0.
        if (muxer != null) muxer.writeSample(sample);
    }

    /**
     * Audio playback position drives the video presentation time, so in camera mode the frames
     * follow the audio clock.
     */
    @Override
    public void onPosition(long currentPosition) {
        if (pipeline != null) {
            pipeline.setPresentationTime(currentPosition);
        }
    }


    public interface StopListener {
        void onStop();
    }

    public interface CompletionListener {
        void onCompletion();
    }

    public interface TimeListener {
        void onTime(long timestamp);
    }

    public interface FrameListener {
        void onFrame(long frame);
    }

    private String logTag = "VideoProcess";

    /**
     * Target and output sizes of zero act as placeholders, which startPipeline replaces with
     * outWidth and outHeight.
     */
    public void initEncodeParams() {
        encodeParams = new Settings2();
        if (sourceInfo != null) {
            encodeParams.targetWidth = 0;
            encodeParams.targetHeight = 0;
            encodeParams.previewWidth = sourceInfo.getPreviewSize().getWidth();
            encodeParams.previewHeight = sourceInfo.getPreviewSize().getHeight();
            encodeParams.videoWidth = sourceInfo.getVideoSize().getWidth();
            encodeParams.videoHeight = sourceInfo.getVideoSize().getHeight();
            encodeParams.videoBitrate = sourceInfo.getBitrate();
            encodeParams.frameRate = sourceInfo.getFrameRate();
        } else {
            encodeParams.targetWidth = 0;
            encodeParams.targetHeight = 0;
            encodeParams.previewWidth = 0;
            encodeParams.previewHeight = 0;
            encodeParams.outputWidth = 0;
            encodeParams.outputHeight = 0;
            encodeParams.videoWidth = 0;
            encodeParams.videoHeight = 0;
        }
    }

    /**
     * All listener setters write under stateLock, while the decoder callbacks read the fields
     * without it.
     */
    public void setProgressListener(RecordCallbacks.ProgressListener progressListener) {
        synchronized (stateLock) {
            this.progressListener = progressListener;
        }
    }

    public void setTimeListener(TimeListener timeListener) {
        synchronized (stateLock) {
            this.timeListener = timeListener;
        }
    }

    public void setFrameListener(FrameListener frameListener) {
        synchronized (stateLock) {
            this.frameListener = frameListener;
        }
    }

    public void setErrorListener(RecordCallbacks.ErrorListener errorListener) {
        synchronized (stateLock) {
            this.errorListener = errorListener;
        }
    }

    public void setStopListener(StopListener stopListener) {
        synchronized (stateLock) {
            this.stopListener = stopListener;
        }
    }

    public void setCompletionListener(CompletionListener completionListener) {
        synchronized (stateLock) {
            this.completionListener = completionListener;
        }
    }

    public void setReadyListener(ReadyListener readyListener) {
        synchronized (stateLock) {
            this.readyListener = readyListener;
        }
    }

    /**
     * Sizes are rounded down to a multiple of 16: 1080 >> 4 = 67, and 67 << 4 = 1072, while 720
     * stays 720. Passing 0 for a size keeps it automatic, and openTrack fills it later.
     */
    public void configureVideo(int outWidth, int outHeight, int fps, int bitrate, int iInterval, boolean autoStart) {
        synchronized (stateLock) {
            this.outWidth = (outWidth >> 4) << 4;
            this.outHeight = (outHeight >> 4) << 4;
            this.videoBitrate = bitrate;
            this.frameRate = fps;
            this.keyFrameInterval = iInterval;
            this.autoStart = autoStart;
        }
    }

    /**
     * A key-frame interval of 0 leaves encodeParams.keyFrameInterval as it is (see startPipeline).
     */
    public void configureVideoSimple(int outWidth, int outHeight, int fps, int bitrate, boolean autoStart) {
        configureVideo(outWidth, outHeight, fps, bitrate, 0, autoStart);
    }

    /**
     * A sample rate or channel count of 0 makes openTrack take the value from the first track it
     * opens.
     */
    public void configureAudio(int sampleRate, int channelCount, int bitDepth, int bufferSize) {
        synchronized (stateLock) {
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
            this.bitDepth = bitDepth;
            this.bufferSize = bufferSize;
        }
    }

    /**
     * Returns null for a null path, a failed open, or a track without a usable size. The first
     * successful track also fills any unset channel count, sample rate and output size, and later
     * tracks leave them unchanged. A 1920x1080 track with rotation 90 gives outWidth 1080 and
     * outHeight 1920, not yet rounded to 16.
     */
    private MediaTrack openTrack(String path) {
        if (path == null) {
            return null;
        }
        MediaFileReader track = new MediaFileReader();
        // The audio format is set before open from the current fields, which can still be zero for
        // the first track.
        track.setAudioFormat(sampleRate, bitDepth, channelCount);
        track.setGlContext(glPipeline);

        track.setErrorListener(errorForwarder);
        if (!track.open(path, 17)) {
            return null;
        }
        track.setLooping(false);

        if (channelCount <= 0) {
            channelCount = track.getChannelCount();
            // Fallbacks apply only when the track itself reports no value.
            if (channelCount <= 0) channelCount = 1;
        }
        if (sampleRate <= 0) {
            sampleRate = track.getSampleRate();
            if (sampleRate <= 0) sampleRate = 44100;
        }
        if (outWidth == 0 || outHeight == 0) {
            int rotation = track.getRotation();
            if (rotation == 90 || rotation == 270) {
                outWidth = track.getHeight();
                outHeight = track.getWidth();
            } else {
                outWidth = track.getWidth();
                outHeight = track.getHeight();
            }
            // A track whose size is zero or negative makes the whole open count as failed when the
            // size is still unset.
            if (outWidth <= 0 || outHeight <= 0) {
                return null;
            }
        }
        return track;
    }

    /**
     * Releases each texture in the list; a null list is ignored.
     */
    private void releaseAll(List<FilterTexture> textures) {
        if (textures == null) {
            return;
        }

        for (FilterTexture texture : textures) {
            texture.release();
        }
    }

    /**
     * Outside camera mode an output path is required because the writer needs it. stateLock is
     * reentrant, so startPipeline can take it again.
     */
    public boolean startWithConfig(Activity activity, FilterConfig config, String outputPath, boolean cameraMode) {
        synchronized (stateLock) {
            if (config == null) {
                return false;
            }
            if (!cameraMode && outputPath == null) {
                return false;
            }

            this.cameraMode = cameraMode;
            return startPipeline(activity, config, outputPath);
        }
    }

    /**
     * Same checks as startWithConfig, but the config is first loaded from the given file path.
     */
    public boolean startWithPath(Activity activity, String configPath, String outputPath, boolean cameraMode) {

        synchronized (stateLock) {
            if (configPath == null) {
                return false;
            }
            if (!cameraMode && outputPath == null) {
                return false;
            }

            this.cameraMode = cameraMode;
            return startPipeline(activity, FilterConfig.load(configPath), outputPath);
        }
    }

    /**
     * The overlay is created only once, and an overlayType of 0 disables it. It must exist before
     * startPipeline to be placed ahead of the other audio processors. Without a sample rate and
     * channel count yet, startPipeline starts it once the opened tracks have settled them.
     */
    public void enableOverlay(String pvPath, String outputPath, int overlayType, RecordCallbacks.ProcessListener callback) {
        this.overlayType = overlayType;
        if (overlay == null && this.overlayType != 0) {
            overlay = new PitchShiftProcessor();
            overlay.setOutputPath(pvPath);
            overlay.setCallback(callback);
            // The outputPath stored here, not the argument of startPipeline, is the one
            // startPipeline later passes to overlay.start.
            this.outputPath = outputPath;
            if (sampleRate > 0 && channelCount > 0) {
                overlay.setAudioInfo(sampleRate, bitDepth, channelCount);
                overlay.start(outputPath, overlayType);
            }
        }
    }


    /**
     * The first call builds every component. Later calls, while a config is loaded, go to
     * switchConfig. Each failure path calls release, so a failed start leaves nothing half-built.
     */
    @TargetApi(16)
    private boolean startPipeline(Activity activity, FilterConfig config, String outputPath) {
        synchronized (stateLock) {
            lastTimestamp = 0;
            if (this.config == null) {
                this.config = config;
                totalDuration = 0;
                released.set(false);
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }

                if (eglManager == null) {
                    eglManager = new EglManager();
                }

                if (glPipeline == null && eglManager != null) {
                    glPipeline = eglManager.createContext(null);
                }

                if (trackCache == null) {
                    trackCache = new EventRecorder();
                }

                FilterRecipe recipe = this.config.getRecipe();
                FilterAdjust adjust = this.config.getAdjust();

                // With no recipe the single source path is used as the whole timeline.
                boolean withComposite = recipe == null;

                if (!withComposite) {
                    // Layers without a path are skipped. A layer whose track fails to open aborts
                    // the whole start, unlike switchConfig, which skips it.
                    List<FilterLayer> layers = (List) recipe.getLayers();
                    if (layers != null && layers.size() > 0) {
                        for (FilterLayer layer : layers) {
                            if (layer.getPath() == null) {
                                continue;
                            }
                            MediaTrack track = openTrack(layer.getPath());
                            if (track == null) {
                                release();
                                return false;
                            }
                            trackCache.putStats(layer.getPath(), track);
                            // Layer times are milliseconds turned into microseconds. For a
                            // 5,000,000 µs track, a layer from 2000 to 8000 ms ends past the
                            // track, so it adds 5,000,000 - 2,000,000 = 3,000,000. A layer from
                            // 2000 to 4000 ms adds 2,000,000. Speed is not applied to the total.
                            trackCache.addEvent(layer.getPath(), layer.getStart() * 1000L, layer.getEnd() * 1000L, layer.getSpeed());
                            long duration = track.getDuration();
                            if (layer.getEnd() * 1000L > duration) {
                                totalDuration += (duration - layer.getStart() * 1000L);
                            } else {
                                totalDuration += (layer.getEnd() - layer.getStart()) * 1000L;
                            }

                        } // for track duration
                        // Zero total means no layer contributed any time, so the start fails.
                        if (totalDuration == 0) {
                            release();
                            return false;
                        }
                    } else {
                        // An empty layer list falls back to the source path with one event from 0
                        // to -1, and its full track duration becomes the total.
                        String filename = this.config.getSourcePath();
                        if (filename == null) {
                            release();
                            return false;
                        }
                        MediaTrack track = openTrack(filename);
                        if (track == null) {
                            release();
                            return false;
                        }
                        trackCache.putStats(this.config.getSourcePath(), track);
                        trackCache.addEvent(this.config.getSourcePath(), 0L, -1L);
                        totalDuration = track.getDuration();
                    }

                    // The FrameScheduler is created for any recipe. The FilterChain is built and
                    // started only for non-empty params, and by then the audio settings have been
                    // settled by openTrack.
                    List<FilterParam> params = recipe.getParams();

                    videoTrack = new FrameScheduler();

                    if (params != null && params.size() > 0) {
                        videoTrack.setParams(params);
                        filterChain = new FilterChain();
                        filterChain.setAudioInfo(sampleRate, bitDepth, channelCount);
                        filterChain.setParams(params);
                        filterChain.start();
                    }
                    // Recipe textures are released as soon as the pipeline set-up has read the
                    // recipe.
                    releaseAll(recipe.getTextures());
                } else {
                    /*
                     * 当没有滤镜合成配置项的时候，就需要使用
                     * 原始Config中提供的语音片段作为操作起点
                     */
                    withComposite = true;
                }
                // Runs only when there is no recipe and opens the source path as a single event.
                if (withComposite) {
                    String filename = this.config.getSourcePath();
                    if (filename == null) {
                        release();
                        return false;
                    }
                    MediaTrack track = openTrack(filename);
                    if (track == null) {
                        release();
                        return false;
                    }
                    trackCache.putStats(this.config.getSourcePath(), track);
                    trackCache.addEvent(this.config.getSourcePath(), 0L, -1L);
                    totalDuration = track.getDuration();
                }

                // Starts with the sample rate and channels settled by the opened tracks, using the
                // path saved by enableOverlay.
                if (overlay != null) {
                    overlay.setAudioInfo(sampleRate, bitDepth, channelCount);
                    overlay.start(this.outputPath, overlayType);
                }

                // Effects build one mixer with a shared volume taken from the values, or 1 without
                // values. Effects without a path are skipped, and a failed addTrack is only
                // logged. A VolumeProcessor is made only when there are values but no effect list.
                if (adjust != null) {
                    List<FilterEffect> effects = adjust.getEffects();
                    FilterAdjust.AdjustValues values = adjust.getValues();
                    if (effects != null) {
                        float vol = values == null ? 1f : values.getVolume();
                        for (FilterEffect effect : effects) {
                            if (effect.getPath() == null) {
                                continue;
                            }
                            if (bgAudioMixer == null) {
                                bgAudioMixer = new AudioMixerProcessor();
                                bgAudioMixer.setVolume(vol);
                                bgAudioMixer.setAudioInfo(sampleRate, bitDepth, channelCount);
                            }
                            if (!bgAudioMixer.addTrack(effect)) {
                                LogUtil.error(logTag, " Add audio bg failed Audio File [" + effect.getPath() + "] maybe not exist !!");
                            }

                        }
                    } else if (values != null) {
                        singleAudio = new VolumeProcessor();
                        singleAudio.setVolume(values.getVolume());
                    }
                }


                //视频的最终输出大小为16整数倍
                int videoWidth = (outWidth >> 4) << 4;
                // outWidth may come from a track unrounded, so it is rounded again here: a 1080
                // wide source gives a 1072 wide video, while the target size keeps the unrounded
                // 1080.
                int videoHeight = (outHeight >> 4) << 4;

                if (encodeParams.targetWidth == 0 || encodeParams.targetHeight == 0) {
                    encodeParams.targetWidth = outWidth;
                    encodeParams.targetHeight = outHeight;
                }

                encodeParams.videoWidth = videoWidth;
                encodeParams.videoHeight = videoHeight;

                //如果没有输出大小，使用原视频的大小输出，保持原比例。
                if (encodeParams.outputHeight == 0 || encodeParams.outputWidth == 0) {
                    encodeParams.outputWidth = outWidth;
                    encodeParams.outputHeight = outHeight;
                }

                // Zero settings keep whatever encodeParams already held from the camera info or
                // its defaults.
                if (videoBitrate != 0) {
                    encodeParams.videoBitrate = videoBitrate;
                }
                if (frameRate != 0) {
                    encodeParams.frameRate = frameRate;
                }
                if (keyFrameInterval != 0) {
                    encodeParams.keyFrameInterval = keyFrameInterval;
                }

                outputConfig = new FilterRenderer(encodeParams);

                SyncPipeline pipeline = new SyncPipeline();
                pipeline.setOutputTarget(glPipeline);
                pipeline.setRenderer(outputConfig);
                // In file mode the pipeline renders into the writer's input surface. The audio
                // processors run in this order: overlay, filter chain, then either the mixer or
                // the volume processor.
                if (!cameraMode) {
                    // create muxer
                    muxer = new VideoWriter();
                    muxer.setOutputPath(outputPath);
                    muxer.setVideoParams(encodeParams.videoWidth, encodeParams.videoHeight, encodeParams.frameRate, encodeParams.videoBitrate, encodeParams.bitrateMode, encodeParams.keyFrameInterval, VideoWriter.DEFAULT_ENCODER);
                    muxer.setAudioParams(sampleRate, bitDepth, channelCount, bufferSize, 8192);

                    muxer.setErrorListener(errorForwarder);
                    if (autoStart) muxer.enableAutoStart();

                    // The writer asks the controller for the duration only when a FrameScheduler
                    // exists, which is when the config has a recipe.
                    if (videoTrack != null) {
                        muxer.setDurationProvider(new VideoWriter.DurationProvider() {
                            @Override
                            public long getDuration() {
                                return MediaPlaybackController.this.getDuration();
                            }
                        });
                    }

                    // A writer that fails to prepare tears everything down and fails the start.
                    if (!muxer.prepare()) {
                        release();
                        return false;
                    }
                    if (overlay != null) pipeline.addProcessor(overlay);
                    pipeline.addProcessor(filterChain);
                    if (bgAudioMixer != null) {
                        pipeline.addProcessor(bgAudioMixer);
                    } else if (singleAudio != null) {
                        pipeline.addProcessor(singleAudio);
                    }
                    pipeline.setInputTarget(muxer.getInputSurface());
                } else {
                    // In camera mode audio is played instead of written. The player reports its
                    // position to onPosition and carries the same processor order as the file
                    // path.
                    encoder = new AudioPlayer();
                    encoder.setPositionListener(this);
                    if (!encoder.startPlayback(sampleRate, bitDepth, channelCount)) {
                        release();
                        return false;
                    }
                    if (encoder != null) {
                        encoder.addProcessor(overlay);
                        encoder.addProcessor(filterChain);
                        if (bgAudioMixer != null) {
                            encoder.addProcessor(bgAudioMixer);
                        } else if (singleAudio != null) {
                            encoder.addProcessor(singleAudio);
                        }
                    }
                }

                // Stays null when the config has no recipe.
                pipeline.setFrameScheduler(videoTrack);

                pipeline.setErrorListener(errorForwarder);
                pipeline.setOutputListener((MediaPipeline.OutputListener) this);

                this.pipeline = pipeline;

                // The pipeline sees the same flag that release sets, so it can tell when the
                // controller has been released.
                this.pipeline.setRunningFlag(released);

                // The main pipeline reports each presentation time to the secondary pipeline, so
                // both render the same moment.
                if (cameraMode && useSurfaceTexture) {
                    pipeline.setTimeListener(new SyncPipeline.TimeListener() {
                        @Override
                        public void onTimeUpdate(long presentationTimeNs) {
                            if (renderer != null) renderer.setPresentationTime(presentationTimeNs);
                        }
                    });
                    renderer = new SyncPipeline();
                    secondaryConfig = new FilterRenderer(encodeParams);
                    renderer.setOutputTarget(glPipeline);
                    renderer.setRenderer(secondaryConfig);
                }

            } else {
                return switchConfig(config);
            }
            // startPlayback does nothing until this flag is set.
            prepared = true;
        }

        return true;
    }

    /**
     * Pauses the decoder and player, rebuilds the timeline reusing cached tracks by path, and
     * rebuilds the audio processors. It hands them to the player or the pipeline, resets the
     * pipeline, and restarts the decoder. Output size, writer and EGL state from the first start
     * are kept as they are.
     */
    private boolean switchConfig(FilterConfig config) {
        if (decoder != null) {
            decoder.pause();
        }
        if (encoder != null) {
            encoder.pause();
        }

        // Only the timeline is cleared; opened tracks stay cached and are looked up by path below.
        trackCache.clearEvents();
        totalDuration = 0;
        List<FilterLayer> layers = config.getRecipe() != null ? (List) config.getRecipe().getLayers() : null;
        if (layers != null && layers.size() > 0) {
            for (FilterLayer layer : layers) {
                MediaTrack track = (MediaTrack) trackCache.getStats().get(layer.getPath());
                if (track == null) {
                    track = openTrack(layer.getPath());
                    if (track == null) {
                        continue;
                    }
                    trackCache.putStats(layer.getPath(), track);
                }
                trackCache.addEvent(layer.getPath(), layer.getStart() * 1000L, layer.getEnd() * 1000L, layer.getSpeed()); // milliseconds -> microseconds
                // The duration sum follows the same rule as in startPipeline, so a layer ending
                // past its track counts only up to the track's end.
                long duration = track.getDuration();
                if (layer.getEnd() * 1000L > duration) {
                    totalDuration += (duration - layer.getStart() * 1000L);
                } else {
                    totalDuration += (layer.getEnd() - layer.getStart()) * 1000L;
                }

            } // for track duration
        } else {
            if (config.getSourcePath() == null) {
                return false;
            }
            MediaTrack track = (MediaTrack) trackCache.getStats().get(config.getSourcePath());
            if (track == null) {
                track = openTrack(config.getSourcePath());
                if (track == null) {
                    return false;
                }
                trackCache.putStats(config.getSourcePath(), track);
            }

            trackCache.addEvent(config.getSourcePath(), 0L, -1L);
            totalDuration = track.getDuration();
        }

        FilterRecipe recipe = config.getRecipe();
        FilterAdjust adjust = config.getAdjust();

        // Built in the same order as startPipeline: overlay, filter chain, then mixer or volume
        // processor.
        List<AudioProcessor> processors = new ArrayList<>();
        if (overlay != null) {
            overlay.prepare();
            processors.add(overlay);
        }

        // Returning here leaves the decoder and player paused and the timeline already rebuilt,
        // and the old config stays in place.
        if (recipe == null && adjust == null) {
            LogUtil.error(logTag, "Config file error !");
            return false;
        }

        if (recipe != null) {
            List<FilterParam> params = recipe.getParams();
            if (videoTrack == null) {
                videoTrack = new FrameScheduler();
            }
            videoTrack.setParams(params);

            // With null params an existing filter chain is kept but not added to the processor
            // list.
            if (params != null) {// 有滤镜
                if (filterChain != null) {
                    filterChain.setParams(params);
                } else {
                    filterChain = new FilterChain();
                    filterChain.setAudioInfo(sampleRate, bitDepth, channelCount);
                    filterChain.setParams(params);
                    filterChain.start();
                }
                processors.add(filterChain);
            }
        } else {    // 没有滤镜合成设置
            if (videoTrack == null) {
                videoTrack = new FrameScheduler();
            }
            videoTrack.setParams(null);
        }

        // The mixer is always released and rebuilt, so effects from the old config never carry
        // over. singleAudio is only replaced, never cleared, so an earlier VolumeProcessor is
        // still added when the new config has no effects.
        if (adjust != null) {
            List<FilterEffect> effects = adjust.getEffects();
            FilterAdjust.AdjustValues values = adjust.getValues();
            if (bgAudioMixer != null) {
                bgAudioMixer.release();
                bgAudioMixer = null;
            }
            if (effects != null) {
                float vol = 1f;
                if (values != null) {
                    vol = adjust.getValues().getVolume();
                }
                for (FilterEffect effect : effects) {
                    if (bgAudioMixer == null) {
                        bgAudioMixer = new AudioMixerProcessor();
                        bgAudioMixer.setVolume(vol);
                        bgAudioMixer.setAudioInfo(sampleRate, bitDepth, channelCount);
                    }
                    if (!bgAudioMixer.addTrack(effect)) {
                        LogUtil.error(logTag, " Add audio bg failed Audio File [" + effect.getPath() + "] maybe not exist !!");
                    }
                }
            } else {
                if (bgAudioMixer != null) {
                    bgAudioMixer.release();
                    bgAudioMixer = null;
                }
                if (values != null) {
                    singleAudio = new VolumeProcessor();
                    singleAudio.setVolume(values.getVolume());
                }
            }
        }

        if (bgAudioMixer != null) {
            bgAudioMixer.prepare();
            processors.add(bgAudioMixer);
        } else if (singleAudio != null) {
            processors.add(singleAudio);
        }

        // In camera mode the player is flushed before its processors are swapped, dropping audio
        // queued under the old config.
        if (cameraMode) {
            if (encoder != null) {
                encoder.flush();
                encoder.setProcessors(processors);
            }
        } else {
            if (pipeline != null) {
                pipeline.setProcessors(processors);
            }
        }

        if (pipeline != null) {
            pipeline.setFrameScheduler(videoTrack);
            pipeline.reset();
        }
        if (decoder != null) {
            decoder.restart();
        }
        // The config is replaced only on success, and playback resumes straight away.
        this.config = config;
        playing = true;
        if (encoder != null) {
            encoder.resume();
        }

        prepared = true;
        return true;
    }

    /**
     * Bridge from the decoder to the pipeline. Audio and video go to the pipeline, and progress,
     * time and frame counts go to the listeners.
     */
    private MediaDecoder.DecoderListener decoderListener = new MediaDecoder.DecoderListener() {
        @Override
        public void onAudioFrame(ByteBuffer buffer, int size, long presentationTimeUs) {
            // The pipeline gets the raw decoder timestamp; seekOffset is added only for the
            // highest time reached.
            if (pipeline != null) {
                pipeline.feedInput(buffer, size, presentationTimeUs);


                presentationTimeUs += seekOffset;
                maxPresentationTime = maxPresentationTime >= presentationTimeUs ? maxPresentationTime : presentationTimeUs;
            }
        }

        @Override
        public void onAudioFormat(MediaFormat format) {
            if (pipeline != null) {
                pipeline.onAudioFormatChanged(format);
            }
        }

        @Override
        public boolean onAudioBufferInfo(MediaCodec.BufferInfo info) {
            if (pipeline != null) {
                pipeline.onBufferInfo(info);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onVideoFrame(ByteBuffer buffer, int size, long presentationTimeUs, int samplePos) {
            // Progress is the timestamp plus seekOffset, divided by the total. With a 3,000,000 µs
            // offset, a 2,000,000 µs frame and a 10,000,000 µs total, that gives 0.5. The time
            // listener gets milliseconds, so 5,000,000 µs becomes 5000.
            if (progressListener != null && totalDuration != 0) {
                progressListener.onProgress((presentationTimeUs + seekOffset) * 1.0f / totalDuration);
            }
            synchronized (timeLock) {
                long ts = presentationTimeUs + seekOffset;
                if (timeListener != null) {
                    timeListener.onTime(ts / 1000L);
                }
                maxPresentationTime = maxPresentationTime >= ts ? maxPresentationTime : ts;
            }

            if (pipeline != null) {
                // The frame listener gets the count before it is incremented, so the first frame
                // is 0.
                if (frameListener != null) frameListener.onFrame(frameCount);
                ++frameCount;
                pipeline.feedVideo(buffer, size, presentationTimeUs);
            }
        }

        @Override
        @RequiresApi(api = 16)
        public void onVideoFormat(MediaFormat format) {
            // The holder is resized on the main looper. The output size is put into the format
            // under out-width and out-height, and the rotation is read from ext-rotation,
            // defaulting to 0, before the format goes to both pipelines.
            if (pipeline != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (surfaceHolderRef == null) {
                            return;
                        }
                        SurfaceHolder holder = surfaceHolderRef.get();
                        if (holder != null) {
                            holder.setFixedSize(outWidth, outHeight);
                        }
                    }
                });
                format.setInteger("out-width", outWidth);
                format.setInteger("out-height", outHeight);
                int rotation = 0;
                if (format.containsKey("ext-rotation")) {
                    rotation = format.getInteger("ext-rotation");
                }
                pipeline.onFormatChanged(format, rotation);
                if (renderer != null) renderer.onFormatChanged(format, rotation);
            }
        }

        // The main pipeline gets the decoder's value, while the secondary pipeline gets the
        // texture id from setSurfaceHolder.
        @Override
        public void onStreamCount(int streamCount) {
            if (pipeline != null) {
                pipeline.setTextureId(streamCount);
            }
            if (renderer != null) {
                renderer.setTextureId(textureId);
            }
        }

        @Override
        public void onSurfaceTexture(SurfaceTexture surfaceTexture) {
            if (pipeline != null) {
                pipeline.onFrameAvailable(surfaceTexture);
            }
        }

        // In file mode everything is released before the listeners are told, so the writer has
        // stopped by the time onComplete runs. The time listener gets the highest time in
        // milliseconds. playing is cleared only when a completion listener is set.
        @Override
        public void onCompletion() {
            if (!cameraMode) {
                release();
            }

            if (progressListener != null) {
                progressListener.onProgress(1.0f);
                progressListener.onComplete();
            }

            if (timeListener != null) {
                timeListener.onTime(maxPresentationTime / 1000L);
                maxPresentationTime = 0L;
            }

            if (completionListener != null) {
                playing = false;
                completionListener.onCompletion();
            }
        }

        // Returns the pipeline, scheduler and audio processors to their start state and zeroes the
        // offset and counters, so the next run starts from zero.
        @Override
        public void onStop() {
            if (stopListener != null) {
                stopListener.onStop();
            }

            if (pipeline != null) {
                pipeline.reset();
            }

            if (videoTrack != null) {
                videoTrack.reset();
            }

            if (filterChain != null) {
                filterChain.prepare();
            }

            if (bgAudioMixer != null) {
                bgAudioMixer.prepare();
            }

            if (overlay != null) {
                overlay.prepare();
            }

            if (encoder != null) {
                encoder.flush();
            }
            maxPresentationTime = 0;
            lastTimestamp = 0;
            seekOffset = 0;
            frameCount = 0;
        }

        // Reports zero queued items when there is no pipeline.
        @Override
        public int getQueueSize() {
            return pipeline != null ? pipeline.getQueueSize() : 0;
        }
    };

    /**
     * Stops the pipeline and pauses the player and decoder. The completion listener is then called
     * on a new thread, so a pause also looks like a completion to it.
     */
    public void pausePlayback() {
        if (pipeline != null) {
            pipeline.requestStop();
        }
        if (encoder != null) {
            encoder.pause();
        }
        if (decoder != null) {
            decoder.pause();
        }
        playing = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        }).start();
    }

    /**
     * Pipeline timestamps are reset before the player and decoder resume.
     */
    public void resumePlayback() {
        if (pipeline != null) {
            pipeline.resetTimestamps();
        }
        if (encoder != null) {
            encoder.resume();
        }
        if (decoder != null) {
            decoder.resume();
        }
        playing = true;
    }

    /**
     * Returns false until a start call has prepared the pipeline, and returns true without action
     * if already started. The pipeline worker starts before the pipeline itself, and audio starts
     * only when writing to a file. The decoder is created once, reading the timeline from
     * trackCache. If decoder.start fails the pipeline stays running and started stays false.
     */
    public boolean startPlayback() {
        synchronized (stateLock) {
            if (!prepared) {
                return prepared;
            }
            if (started) {
                return true;
            }
            if (pipeline != null) {
                pipeline.setFirstFrameListener((MediaPipeline.FirstFrameListener) this);

                pipeline.startWorker();
                pipeline.start();

                if (muxer != null) {
                    pipeline.startAudio();
                }
            }
            if (renderer != null && cameraMode) {
                renderer.startWorker();
                renderer.start();
            }
            if (decoder == null) {
                decoder = new MediaDecoder();
                decoder.setMirrorEnabled(mirrorEnabled);
                decoder.setTrackSource(trackCache);
                decoder.setDecoderListener(decoderListener);
                decoder.setStartListener(new MediaDecoder.StartListener() {
                    @Override
                    public void onStarted() {
                        // The ready listener runs first, then the player resumes unless a paused
                        // seek asked it to stay silent.
                        if (readyListener != null) {
                            readyListener.onReady();
                        }
                        if (encoder != null && !pauseAfterFirstFrame) {
                            encoder.resume();
                        }
                    }
                });
                if (!cameraMode) {
                    decoder.setMode(1); // non-cameraMode
                }
                if (!decoder.start()) {
                    return false;
                }
            }
            started = true;
            playing = true;
            return true;
        }
    }

    /**
     * The mirror setting reaches only a decoder created by this call; one that already exists is
     * not changed.
     */
    public boolean startMirrored(boolean mirror) {
        mirrorEnabled = mirror;
        return startPlayback();
    }

    /**
     * Only a started controller is released here; a prepared but never started one needs release
     * itself.
     */
    public void stopPlayback() {
        synchronized (stateLock) {
            if (started) {
                started = false;
                release();
            }
        }
    }

    /**
     * Returns -1 when there is no FrameScheduler.
     */
    private long getDuration() {
        return videoTrack != null ? videoTrack.getDuration() : -1L;
    }

    /**
     * The holder must be non-null and the pipeline already built, because only the reference is
     * kept otherwise. In camera texture mode a new TextureSurface sized to the output takes the
     * main pipeline's frames and the secondary pipeline draws them to the holder; in every other
     * case the main pipeline draws straight to the holder's surface.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolderRef = new WeakReference<>(holder);
        if (cameraMode) {
            if (useSurfaceTexture) {
                if (surfaceRenderer != null) {
                    surfaceRenderer.release();
                }
                surfaceRenderer = new TextureSurface(glPipeline);
                surfaceRenderer.setSize(outWidth, outHeight);
                surfaceTexture = surfaceRenderer.getSurfaceTexture();
                textureId = surfaceRenderer.getTextureId();
                if (surfaceTexture != null) {
                    surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                        @Override
                        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                            if (renderer != null) renderer.onFrameAvailable(surfaceTexture);
                        }
                    });
                }
                if (renderer != null) {
                    renderer.setOutputTarget(surfaceHolderRef.get().getSurface());
                }
                if (pipeline != null) {
                    pipeline.setOutputTarget(surfaceTexture);
                }
            } else {
                if (pipeline != null) {
                    pipeline.setOutputTarget(surfaceHolderRef.get().getSurface());
                }
            }
        } else {
            if (pipeline != null) {
                pipeline.setOutputTarget(surfaceHolderRef.get().getSurface());
            }
        }
    }

    /**
     * Sets the shared flag first, then stops the decoder so no more callbacks feed the pipeline.
     * It then stops the pipelines, processors, writer and player, and finally the EGL context.
     * Clearing config and prepared makes the next start a full rebuild, and startPipeline
     * recreates the handler and track cache.
     */
    public void release() {
        synchronized (stateLock) {
            released.set(true);
            if (decoder != null && cameraMode) {
                decoder.setMirrorEnabled(false);
                decoder.pause();
            }
            if (decoder != null) {
                decoder.release();
                decoder = null;
            }
            if (trackCache != null) {
                trackCache.clear();
                trackCache = null;
            }
            if (pipeline != null) {
                pipeline.stop();
                pipeline = null;
            }
            if (renderer != null) {
                renderer.stop();
                renderer = null;
            }
            if (surfaceRenderer != null) {
                surfaceRenderer.release();
                surfaceRenderer = null;
            }
            if (bgAudioMixer != null) {
                bgAudioMixer.release();
                bgAudioMixer = null;
            }
            if (videoTrack != null) {
                videoTrack.release();
                videoTrack = null;
            }
            if (filterChain != null) {
                filterChain.release();
                filterChain = null;
            }
            if (overlay != null) {
                overlay.release();
                overlay = null;
            }
            if (outputConfig != null) {
                outputConfig = null;
            }
            if (muxer != null) {
                muxer.release();
                muxer = null;
            }

            if (encoder != null) {
                encoder.stop();
                encoder = null;
            }
            if (mainHandler != null) {
                mainHandler = null;
            }
            if (eglManager != null) {
                eglManager.release();
                eglManager = null;
                glPipeline = null;
            }
            surfaceHolderRef = null;
            config = null;

            started = false;
            prepared = false;
        }
    }

    /**
     * Goes to the secondary pipeline in camera texture mode, and to the main pipeline otherwise.
     */
    public void setEffectConfig(BasicFilter filter) {
        effectConfig = filter;
        if (renderer != null && cameraMode && useSurfaceTexture) {
            renderer.setFilter(effectConfig);
        } else if (pipeline != null) {
            pipeline.setFilter(effectConfig);
        }
    }

    /**
     * Always false outside camera mode.
     */
    public boolean isPlaying() {
        return cameraMode ? playing : false;
    }

    /**
     * Changes the volume live on whichever of the mixer and volume processor exist.
     */
    public void setVolume(float volume) {
        if (bgAudioMixer != null) {
            bgAudioMixer.setVolume(volume);
        }
        if (singleAudio != null) {
            singleAudio.setVolume(volume);
        }
    }

    /**
     * Seek position in microseconds, added to decoder timestamps for progress and time; onStop
     * resets it to zero.
     */
    private long seekOffset = 0L;

    /**
     * Does nothing before startPlayback creates the decoder. The pipeline, scheduler and
     * processors are reset and the player flushed before the seek, so no old data plays.
     * Milliseconds become microseconds, so 1500 ms becomes 1,500,000.
     */
    public void seekTo(long ts) {
        if (decoder != null) {
            decoder.pause();
            if (pipeline != null) {
                pipeline.reset();
            }
            if (videoTrack != null) {
                videoTrack.reset();
            }

            if (bgAudioMixer != null) {
                bgAudioMixer.prepare();
            }

            if (filterChain != null) {
                filterChain.prepare();
            }

            if (encoder != null) {
                encoder.flush();
            }
            playing = true;
            decoder.seekTo(seekOffset = ts * 1000L);
        }
    }

    /**
     * The flag is set before the seek so onFirstFrame pauses once the first new frame arrives, and
     * the player is paused at once so no audio plays meanwhile.
     */
    public void seekToPaused(long ts, boolean paused) {
        pauseAfterFirstFrame = paused;
        seekTo(ts);
        playing = !paused;
        if (pauseAfterFirstFrame && encoder != null) {
            encoder.pause();
        }
    }


    /**
     * frameCount and maxPresentationTime are reset by onStop. maxPresentationTime is written under
     * timeLock for video and without it for audio.
     */
    private long frameCount = 0L;
    private long lastTimestamp = 0L;
    private long maxPresentationTime = 0L;
    private Object timeLock = new Object();

    /**
     * Created here and recreated by startPipeline after release has nulled it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Does nothing when no pipeline exists.
     */
    public void flush() {
        if (pipeline != null) {
            pipeline.flush();
        }
    }

    /**
     * Goes to the secondary renderer when a secondary pipeline draws from a surface texture, and
     * to the main renderer otherwise.
     */
    public void setOutputEffectConfig(BasicFilter filter) {
        if (renderer != null && useSurfaceTexture) {
            if (secondaryConfig != null) {
                secondaryConfig.setFilter(filter);
            }
        } else {
            if (outputConfig != null) {
                outputConfig.setFilter(filter);
            }
        }
    }

}
