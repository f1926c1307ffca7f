/*
 * Drives a camera scan screen: it opens a FilterRenderer on the SurfaceView's holder, builds
 * sticker and beauty filters once both the camera and the surface are ready, and hands each
 * preview frame to an MScanManager for face scanning or couple comparison. Event subscribers
 * registered in the constructor switch the scan mode, apply masks or face data, and record likes
 * or notes made during a recording. The current scan mode then decides which stickers, beauty
 * values and facial masks are used. Recording writes video segments and grabs a cover frame near a
 * like or note; releasing the button opens playback or a moment screen, and photos open a preview.
 * onPause clears the readiness flags and releases the renderer on a worker thread, so the next
 * ready camera and surface rebuild everything.
 */
package unnamed;

import com.core.glcore.config.Size;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.core.glcore.util.SegmentationHelper;
import com.core.glcore.util.CameraHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.baseutil.CameraUtils;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.event.UpdateEvent;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.bean.appconfig.AndroidBean;
import com.dorviria.scan.utils.BitmapConverter;
import com.talvetra.framework.utils.BitmapUtils2;
import com.talvetra.framework.utils.MediaPaths;
import com.talvetra.wowo.R;
import com.talvetra.wowo.bgm.MoodMaskLoader;
import com.talvetra.wowo.moment.ResourceFiles;
import com.talvetra.wowo.view.scan.FeatureManager;
import com.talvetra.wowo.view.scan.FeatureWrapper;
import com.talvetra.wowo.view.scan.ScanMode;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.image.BitmapUtils;
import com.lanrerix.basedataobjectbox.base.util.DataKit;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.filter.DBBlackFeature;
import com.lanrerix.basedataobjectbox.filter.DBFaceImage;
import com.dorviria.mcamera.mask.FaceDetectSingleLineGroup;
import com.dorviria.mcamera.mask.FacialEffectGroupFilter;
import com.dorviria.mcamera.mask.FacialMaskFilter;
import com.dorviria.mcamera.mask.Mask;
import com.dorviria.mcamera.mask.MaskModel;
import com.dorviria.mcamera.mask.Sticker;
import com.dorviria.mcamera.mask.StickerAdjustFilter;
import com.dorviria.mcamera.mask.StickerBlendFilter;
import com.dorviria.mcamera.mask.TriggerTip;
import com.dorviria.mcamera.mask.delegate.StickerImageChangeListener;
import com.dorviria.scan.bean.MNCouple;
import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNPersonFace;
import com.dorviria.scan.config.MFeatureConfig;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.FaceFeatureExtractor;
import com.dorviria.scan.fun.FaceFeatureRequest;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnCoupleCompareListener;
import com.dorviria.scan.listener.OnScanListener;
import com.momocv.SingleFaceInfo;
import com.momocv.facefeatures.FaceFeaturesInfo;
import com.momocv.videoprocessor.VideoInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import dynamicresource.DownloadListener;
import dynamicresource.ModelChecker;
import dynamicresource.DynamicResourceManager;
import dynamicresource.ModelLoader;
import project.android.imageprocessing.filter.BasicFilter;

/**
 * 扫描页的Presenter：相机预览、拍照录制、人脸扫描与贴纸效果
 */
public class ScanPresenter extends BasePresenter2<ScanPresenterView>
        implements ScanViewControl, SurfaceHolder.Callback {

    /**
     * Face-count limits for other classes. RECORD_TIMEOUT_MS is two minutes expressed in
     * milliseconds (120000).
     */
    public static final int MIN_FACES = 3;
    public static final int MAX_FACES = 9;
    public static final long RECORD_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(2);
    /**
     * Five seconds in milliseconds (5000).
     */
    private final static long SCAN_INTERVAL_MS = TimeUnit.SECONDS.toMillis(5);
    /**
     * Shared scan settings passed to the scan manager on every non-couple frame. updateScanConfig
     * creates it, and applyMask, resetBeauty, the sticker state listener and the frame processor
     * all change it in place.
     */
    private MRegisterScanConfig scanConfig;
    private OnScanListener scanListener;

    /**
     * Guards rebuildFilters so that one rebuild is queued per camera session. onPause and
     * resetCamera clear it.
     */
    private boolean filtersRebuilt;
    /**
     * rebuildFilters does nothing unless this flag and cameraReady are both true. surfaceDestroyed
     * clears it.
     */
    private boolean surfaceReady;//是否SurfaceView已经创建
    private boolean cameraReady;
    private boolean takingPhoto;// 是否正在拍照
    private boolean recording;//是否正在录制
    private long lastSwitchTime;//切换前后相机的时间
    private long recordStartTime;

    private String photoPath;//拍照路径
    private String videoPath;//视频录制路径
    /**
     * Stored flash mode: 0 off, 1 on, 2 auto, as mapped by flashModeName. It is written only while
     * a renderer exists, and mode 1 becomes torch for the length of a recording.
     */
    private int flashMode;//闪光灯模式
    /**
     * Start of the current recording. getRecordDuration, onRecordEnd, scheduleStop and
     * scheduleTrim measure the like and end times against it.
     */
    private long recordStartMillis;// 视频开始录制时间
    /**
     * Frame times written by the frame processor's onFrameTime and read on the main thread, so
     * both fields are volatile.
     */
    private volatile long startTimestamp;
    private volatile long endTimestamp;
    /**
     * These masks are each loaded from their resource path the first time they are needed, then
     * reused. onDestroy drops them.
     */
    private MaskModel mattingMask;
    private MaskModel clearMask;
    private MaskModel tagMask;
    /**
     * Last cover bitmap from a BitmapEvent. prepareMode adds it again as a star-similarity sticker
     * when a STAR recording starts.
     */
    private Bitmap coverBitmap;
    private StickerAdjustFilter stickerFilter;
    private FilterRenderer camera;
    private SurfaceHolder surfaceHolder;
    private CameraConfig cameraConfig;
    private BeautyFilterManager facialFilters;//美颜类
    private MScanManager scanManager;

    private static final String TAG_EXCHANGE_FACE = "tag_exchange_face";
    private static final String TAKE_PHOTO = "take_photo";
    private static final String STAR_SIMILAR = "star_similar";

    private boolean useDefaultBeauty = true;
    /**
     * Set by surfaceCreated and consumed by the first surfaceChanged that finds the camera ready,
     * so each new surface triggers a single rebuild from there.
     */
    private boolean pendingSurfaceStart = true;
    /**
     * Keeps scheduleStop from posting a second delayed playback while one is waiting.
     */
    private boolean delayedStopPending = false;
    /**
     * Requested facing. switchCamera updates it only when scanConfig exists. shouldUseFrontCamera
     * and the frame processor read it.
     */
    private boolean frontCamera;//是否打开前置摄像头
    private boolean scanPaused;
    private boolean destroyed;

    private ValueAnimator zoomAnimator;
    /**
     * Replaced at the start of every processed frame, before detection runs. updateFaceIndex reads
     * it to turn a tracking id into a face index.
     */
    private VideoProcessState latestFrameResult;

    private int zoomLevel;//相机缩放层
    private int maxZoom;//相机最大缩放层
    private float zoomStep;//相机步长

    /**
     * Time of the last cover-frame grab. saveFrame uses it to throttle grabs to one every 2000 ms,
     * and the frame processor grabs only when a like is newer than it.
     */
    private long lastSaveTime;//上一次保存时的时间
    /**
     * Time of the last like or note received while recording. onRecordEnd compares it with
     * recordStartMillis.
     */
    private volatile long lastTimestamp;
    // 录制时的人脸结果，回放时叠加
    private final FeatureManager featureManager = new FeatureManager(FeatureManager.Companion.getTYPE_CACHE());
    private float skinLevel;//皮肤等级

    /**
     * Couple result kept when a positive score is first shown. The score and hint stickers are
     * built from it.
     */
    private MNCouple couple;//情侣分数对象
    private MaskModel currentMask; // 当前使用的滤镜类
    /**
     * Counts frames on low-end devices, where only every third frame goes on to detection.
     */
    private int frameCounter;

    /**
     * lastTrackId deduplicates debug ImageEvents. lastUniqueTrackId below deduplicates refocusing
     * on a new face.
     */
    private String lastTrackId;//上次人脸的追踪标志
    private boolean coupleTipShown;
    private String lastUniqueTrackId;
    /**
     * 0 for a like and 1 for a note, taken from the tag event type minus one. It selects the
     * moment's tracking label, and saveFrame overlays the like image only when it is 0.
     */
    private int momentType;
    private String tagContent = "";
    private String imagePath;//保存瞬间图片存放位置
    private UserTagBean userTag;//被扫描到的用户信息

    private boolean trackingActive;
    private long lastDelay = 0;
    /**
     * Face id of the last face actually applied. It is set only when the delayed application runs,
     * and clearState empties it.
     */
    private String appliedFaceId;
    /**
     * Last valid face info. A STAR recording reapplies it with forceApply set.
     */
    private MaskRequest.FaceInfo faceInfo = null;

    private ScanPresenterView view;
    private BaseActivity activity;
    /**
     * True only after a type 3 MaskRequest that carried face info. While it is true, non-couple
     * frames use alignment version 2.
     */
    private boolean faceMaskActive;
    private ScanMode scanMode;
    /**
     * Gates couple comparison in the frame processor and couple results on the main thread. It
     * becomes true only in COUPLES_LIKE once the models are ready.
     */
    private boolean coupleMode = false;
    /**
     * Written from sticker image callbacks and reset by prepareMode for each recording, hence
     * volatile. stickerAdded makes the end-of-run stickers appear once, and stickerScheduled does
     * the same for the hint sticker.
     */
    private volatile boolean stickerAdded = false;
    private volatile boolean stickerScheduled = false;

    /**
     * The first frame that reaches detection is skipped, and getAndSet makes this happen once. On
     * a low-end device frames 1 and 2 are dropped by the counter, frame 3 is the skipped first
     * frame, and frame 6 is the first one detected.
     */
    private AtomicBoolean firstFrame = new AtomicBoolean(true);//第一帧不进行检测
    /**
     * When true, the next couple result first reports its face number. It is set on entering
     * COUPLES_LIKE from another mode and cleared by the first result.
     */
    private AtomicBoolean couplePending = new AtomicBoolean(true);
    /**
     * Once true, ensureMattingModel skips its checks for every later mask. onPause clears it.
     */
    private boolean mattingModelReady = false;

    /**
     * Type 2 requests apply their mask, with a beauty reset, and only in AR_FILTER mode. Type 3
     * requests apply face data. Every request first clears faceMaskActive, so only a type 3 with
     * face info leaves it set.
     */
    MaskSubscriber maskSubscriber = new MaskSubscriber() {
        @Override
        public void onEventMainThread(MaskRequest maskRequest) {
            faceMaskActive = false;
            if (maskRequest.type == 2) {
                if (!TextUtils.isEmpty(maskRequest.maskId) && maskRequest.mask != null) {
                    if (scanMode == ScanMode.AR_FILTER) {
                        applyMask(maskRequest.mask, true);
                    }
                }
            } else if (maskRequest.type == 3) {
                if (maskRequest.faceInfo != null) {
                    faceMaskActive = true;
                    applyFaceData(maskRequest.faceInfo, false);
                }
            }
        }
    };
    EventSubscriber scanEventSubscriber = new MainThreadSubscriber<ScanEvent>() {
        @Override
        public void onEventMainThread(ScanEvent scanEvent) {
            // An enabled event for the current mode is ignored. resetCamera posts a disabled event,
            // so the mode setup below runs again even for the same mode.
            if (scanEvent.enabled && scanMode == scanEvent.scanInfo) {
                return;
            }
            // Java gives && precedence over ||, so the manager is released only when one side of
            // the switch is COUPLES_LIKE, the two modes differ and a manager exists. Every other
            // switch just clears the tracked face.
            if (scanMode != ScanMode.COUPLES_LIKE && scanEvent.scanInfo != ScanMode.COUPLES_LIKE
                    || scanMode == scanEvent.scanInfo || scanManager == null) {
                if (scanManager != null) {
                    scanManager.clearTrackId();
                }
            } else {
                // The old mode and manager are captured before scanMode changes below, so the
                // worker releases couple resources only when the mode being left was COUPLES_LIKE.
                ScanMode oldScanMode = scanMode;
                final MScanManager oldScanManager = scanManager;
                scanManager.releaseScan();
                WowoService.execute(2, new Runnable() {
                    @Override
                    public void run() {
                        if (oldScanMode == ScanMode.COUPLES_LIKE) {
                            oldScanManager.releaseCouple();
                        }
                    }
                });
            }
            // Read before the assignment. Re-entering COUPLES_LIKE from itself, as resetCamera
            // does with a disabled event, leaves couplePending false.
            boolean changingFromCouple = scanMode == ScanMode.COUPLES_LIKE;
            scanMode = scanEvent.scanInfo;
            // Cleared for every mode. Only a switch into COUPLES_LIKE from another mode sets it
            // again.
            couplePending.set(false);
            // SCAN, MORE and COUPLES_LIKE clear the facial mask, beauty and extra effects. STAR
            // modes keep the facial mask and effects. NORMAL and AR_FILTER keep the beauty
            // settings.
            switch (scanMode) {
                case SCAN:
                    clearFacialMask();
                    resetBeauty();
                    resetEffects();
                    coupleMode = false;
                    updateCouple(null);
                    break;
                case STAR:
                case STAR_ALBUM:
                    resetBeauty();
                    coupleMode = false;
                    updateCouple(null);
                    break;
                case COUPLES_LIKE:
                    clearFacialMask();
                    resetBeauty();
                    resetEffects();
                    if (view != null) {
                        if (!changingFromCouple) {
                            couplePending.set(true);
                        }
                        view.updateScanState(true, true, true, false,
                                0, couplePending.get());
                    }
                    // If the call returns true, couple mode starts at once. Otherwise onComplete
                    // starts it later, but only if the mode is still COUPLES_LIKE by then.
                    if (ModelLoader.ensureAllModels(new DownloadListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onComplete() {
                            if (scanMode == ScanMode.COUPLES_LIKE) {
                                coupleMode = true;
                            }
                        }

                        @Override
                        public void onProgress(int progress, double speed) {

                        }

                        @Override
                        public void onError(String message) {

                        }
                    })) {
                        coupleMode = true;
                    }
                    break;
                case MORE:
                    clearFacialMask();
                    resetBeauty();
                    resetEffects();
                    coupleMode = false;
                    updateCouple(null);
                    break;
                case NORMAL:
                case AR_FILTER:
                    clearFacialMask();
                    resetEffects();
                    coupleMode = false;
                    updateCouple(null);
                    break;
                default:
                    break;
            }
        }
    };

    EventSubscriber configSubscriber = new MainThreadSubscriber<UpdateEvent>() {
        @Override
        public void onEventMainThread(UpdateEvent configEvent) {
            checkUpdate(configEvent);
        }
    };

    EventSubscriber playbackSubscriber = new MainThreadSubscriber<PlaybackParams>() {
        @Override
        public void onEventMainThread(PlaybackParams playbackParams) {
        }
    };

    EventSubscriber tagSubscriber = new MainThreadSubscriber<TagListEvent>() {
        @Override
        public void onEventMainThread(TagListEvent tagListEvent) {
            // Type 0 stores the scanned user, whatever the recording state. Other types count only
            // while recording.
            if (tagListEvent.type == 0) {
                userTag = tagListEvent.userTag;
            } else if (recording) {
                // A like (1) or a note (2) while recording is the moment: its type, its note (the
                // last tag, the one just sent) and its time; the next frame is its cover.
                momentType = tagListEvent.type - 1;
                // The last tag is read: with three tags, index 2. A null item leaves tagContent
                // empty.
                TagBean note = ValueUtils.getItem(tagListEvent.tags, ValueUtils.size(tagListEvent.tags) - 1);
                tagContent = note == null ? "" : note.getContent();
                lastTimestamp = tagListEvent.timestamp;
            }
        }
    };

    EventSubscriber bitmapSubscriber = new MainThreadSubscriber<BitmapEvent>() {
        @Override
        public void onEventMainThread(BitmapEvent bitmapEvent) {
            // The cover is kept for later recordings and added as a sticker straight away.
            coverBitmap = bitmapEvent.bitmap;
            applyCoverSticker(coverBitmap);
        }
    };

    private StickerStateListener stickerStateListener = new StickerStateListener();
    /**
     * Fallbacks used when a mask leaves a value unset (negative). The skin default 0.6 is above
     * zero, so hasBeautyScale is true and resetBeauty leaves beauty enabled.
     */
    private float defaultEyeScale = 0f;
    private float defaultThinScale = 0f;
    private float defaultSkinLevel = 0.6f;
    private float defaultLightingScale = 0.15f;

    /**
     * Set when an applied mask supplies an eye or thin scale. resetBeauty clears it.
     */
    private boolean beautyApplied = false;

    /**
     * On the run sticker's last frame (index frameCount - 1), adds the effect, score and next
     * stickers once per recording. prepareMode resets stickerAdded.
     */
    private StickerImageChangeListener mainStickerListener = new StickerImageChangeListener() {
        @Override
        public void onImageChanged(int frame, int frameCount) {
            // 最后一帧时追加情侣贴纸
            if (!stickerAdded && currentMask != null && frame == frameCount - 1) {
                stickerAdded = true;
                int frameRate = currentMask.getFrameRate();
                stickerFilter.addSticker(CoupleStickerFactory.INSTANCE.getCoupleFenweiSticker(frameRate,
                        WowoUtils.isLowEndDevice()));
                stickerFilter.addSticker(CoupleStickerFactory.INSTANCE.getCoupleScoreSticker(frameRate, couple));
                stickerFilter.addSticker(CoupleStickerFactory.INSTANCE.getDibanSticker(frameRate,
                        delayedStickerListener));
            }
        }
    };

    /**
     * Attached to the base sticker added at the end of the run sticker. On its frame 10, it posts
     * the hint sticker to the main thread, tagged with this presenter's hash so that onDestroy can
     * drop it. stickerScheduled is set at once, so the frames that arrive before the post runs do
     * not queue a second hint.
     */
    private StickerImageChangeListener delayedStickerListener = new StickerImageChangeListener() {
        @Override
        public void onImageChanged(int frame, int frameCount) {
            if (stickerScheduled) {
                return;
            }
            if (currentMask == null) {
                return;
            }

            if (frame == 10) {
                MainThreadExecutor.INSTANCE.post(ScanPresenter.this.hashCode(), new Runnable() {
                    @Override
                    public void run() {
                        Sticker sticker = CoupleStickerFactory.INSTANCE.getCoupleHintSticker(
                                currentMask.getFrameRate(), couple);
                        stickerFilter.addSticker(sticker);
                    }
                });
                stickerScheduled = true;
            }
        }
    };

    private void applyCoverSticker(Bitmap coverBitmap) {
        // Falls back to 0.5625 (9:16) for a missing, recycled or zero-height bitmap. A 720x1280
        // cover gives 0.5625 and a 1080x1080 cover gives 1.0.
        float aspectRatio = 0.5625f;
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            if (coverBitmap.getHeight() > 0) {
                aspectRatio = coverBitmap.getWidth() * 1.0f / coverBitmap.getHeight();
            }
        }
        Sticker starSimiSticker = CoupleStickerFactory.INSTANCE.getStarSimiSticker(coverBitmap, aspectRatio);
        stickerFilter.addSticker(starSimiSticker);
    }

    private OnCoupleCompareListener coupleCompareListener = new OnCoupleCompareListener() {
        @Override
        public void onError(int code) {
            // Both callbacks post to the main thread under this presenter's hash, so onDestroy's
            // removeByTag cancels results still pending. An error is reported as a null scan
            // result.
            MainThreadExecutor.INSTANCE.post(ScanPresenter.this.hashCode(), new Runnable() {
                @Override
                public void run() {
                    if (scanListener != null) {
                        // null表示比对失败
                        scanListener.onScanner(null);
                    }
                }
            });
        }

        @Override
        public void onCompareResult(final MNCouple result) {
            // The gender list is built only for the debug log below.
            if (result != null) {
                List<MNPersonFace> faces = result.getFaces();
                StringBuilder builder = new StringBuilder();
                if (!ValueUtils.isEmpty(faces)) {
                    for (MNPersonFace face : faces) {
                        builder.append(face.getGender());
                        builder.append(",");
                    }
                }
                if (AppUtils.debugMode) {
                    Log.e("forTest7", "compare couple success - score: "
                            + result.getScore() + "   faces number: "
                            + result.getFaceNum() + "   faces gender: " + builder);
                }
            }
            MainThreadExecutor.INSTANCE.post(ScanPresenter.this.hashCode(), new Runnable() {
                @Override
                public void run() {
                    // A result that arrives after couple mode has ended is dropped.
                    if (coupleMode == false) {
                        return;
                    }
                    if (scanListener != null) {
                        scanListener.onScanner(null);
                    }
                    updateCouple(result);
                }
            });
        }
    };

    private RecordCallbacks.MergeListener recordCallback = new RecordCallbacks.MergeListener() {
        @Override
        public void onFinished() {
            // The merge counts as failed unless the output file exists and is non-empty. The view
            // is told either way. The preview restarts only on success, and nothing happens once
            // the activity is finishing.
            LogUtil.logErrorWithTag("zhaoxiang", "-------onRecordFinished");
            if (activity == null || activity.isFinishing()) {
                return;
            }
            File file = new File(videoPath);
            boolean failed = !(file.exists() && file.length() > 0);// 视频录制没正常结束
            if (getView() != null) {
                getView().onMergeResult(failed, videoPath);
            }
            if (failed) {
                ToastUtil.showToast("视频录制错误，请重试");
                return;
            }
            restartPreview();
        }

        @Override
        public void onError(String message) {
            // Stopping, clearing segments and restarting the preview happen in a handler post. The
            // error message is passed to the view in place of a video path.
            PostHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (camera != null) {
                        stopRecording(false);
                        camera.clearVideoSegments();
                        camera.restartPreview();
                    }
                    if (getView() != null) {
                        getView().onMergeResult(true, message);
                    }
                }
            });
        }

        @Override
        public void onProgress(int progress) {
            if (getView() != null) {
                LogUtil.logErrorWithTag("zhaoxiang", "-------onFinishingProgress" + progress);
                getView().onMergeProgress(progress);
            }
        }
    };

    /**
     * The host must be a BaseActivity, because it is cast. All six subscribers start listening
     * here, and onDestroy unregisters them. The screen starts in SCAN mode.
     */
    public ScanPresenter(ScanPresenterView view, PresenterHost host, SurfaceView surfaceView) {
        super(host);
        this.view = view;
        maskSubscriber.register();
        scanEventSubscriber.register();
        tagSubscriber.register();
        playbackSubscriber.register();
        configSubscriber.register();
        bitmapSubscriber.register();
        activity = (BaseActivity) host;
        surfaceView.getHolder().addCallback(this);
        this.scanMode = ScanMode.SCAN;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        pendingSurfaceStart = true;
        surfaceHolder = holder;
        // The surface format is set to transparent each time the surface is created.
        // pendingSurfaceStart lets the next surfaceChanged rebuild the filters.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder is stored even without a renderer, so the next openCamera binds the current
        // one.
        surfaceHolder = holder;
        if (camera == null) {
            return;
        }
        camera.onSurfaceSizeChanged(width, height);
        // The rebuild runs from here only for the first change after a surface is created, and
        // only once the camera is ready.
        if (pendingSurfaceStart && cameraReady) {
            pendingSurfaceStart = false;
            rebuildFilters();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        surfaceHolder = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        destroyed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flags are cleared first, so a rebuild task still queued on the worker sees cameraReady
        // false and does nothing.
        cameraReady = false;
        mattingModelReady = false;
        filtersRebuilt = false;
        stopRecording(false);
        if (camera == null) {
            return;
        }
        // The renderer is captured because the field is set to null below, before the worker runs.
        // In COUPLES_LIKE the scan manager is kept. The worker reads scanMode and scanManager when
        // it runs, not when it is queued.
        final FilterRenderer currentRenderer = camera;
        WowoService.execute(2, new Runnable() {
            @Override
            public void run() {
                currentRenderer.release();
                clearCameraCallbacks(currentRenderer);
                if (scanMode != ScanMode.COUPLES_LIKE) {
                    if (scanManager != null) {
                        scanManager.clearTrackId();
                        scanManager.release();
                    }
                }
            }
        });
        // The last segment path must be read before camera is set to null, since getLastVideoPath
        // reads it from the renderer.
        ObjectBoxUtils.setVideoPath(getLastVideoPath());

        camera = null;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        scanListener = null;
        if (facialFilters != null) {
            facialFilters.detachRenderer();
            facialFilters = null;
        }

        if (maskSubscriber != null) {
            maskSubscriber.unregister();
            maskSubscriber = null;
        }
        if (scanEventSubscriber != null) {
            scanEventSubscriber.unregister();
            scanEventSubscriber = null;
        }
        if (tagSubscriber != null) {
            tagSubscriber.unregister();
            tagSubscriber = null;
        }
        if (playbackSubscriber != null) {
            playbackSubscriber.unregister();
            playbackSubscriber = null;
        }
        if (configSubscriber != null) {
            configSubscriber.unregister();
            configSubscriber = null;
        }
        if (bitmapSubscriber != null) {
            bitmapSubscriber.unregister();
        }
        if (scanManager != null) {
            scanManager.bindScanListener(null);
            scanManager.release();
            scanManager = null;
        }
        currentMask = null;
        mattingMask = null;
        clearMask = null;
        tagMask = null;

        // The temp image folder is deleted, and every handler or executor task tagged with this
        // presenter is dropped, before the activity reference goes.
        StorageUtils.deleteDirectoryRecursive(MediaPaths.tempImageDir(), true);
        PostHandler.getHandler().removeCallbacksAndMessages(null);
        MainThreadExecutor.INSTANCE.removeByTag(hashCode());
        activity = null;

        super.onDestroy();
    }

    //初始化相机的参数
    //return true 相机开启成功, false 打开失败
    @Override
    public boolean openCamera() {
        // initCameraCallbacks creates the renderer when none exists, so the renderer is already
        // there for the first getCameraConfig. That call therefore reads the profile path and
        // resolution level.
        initCameraCallbacks();
        if (camera == null) {
            camera = new FilterRenderer();
        }
        camera.setSurfaceHolder(surfaceHolder);
        CameraConfig config = getCameraConfig();
        camera.setRenderMode(0);
        camera.setHighQuality(true);
        camera.setBeautyEnabled(true);
        return camera.openCamera(activity, config);
    }

    @Override
    public void resetCamera() {
        // Does nothing unless the view reports that scanning is active. Unlike onPause, the
        // renderer is released on the calling thread.
        if (!view.isScanningActive()) {
            return;
        }
        coupleTipShown = false;
        if (camera != null) {
            camera.release();
            filtersRebuilt = false;
            clearCameraCallbacks(camera);
            camera = null;
        }
        // cameraReady is set even though camera is now null. The rebuild worker checks for a null
        // renderer before using it.
        cameraReady = true;
        // Drops the renderer so the next openCamera opens a new one, then reposts the current mode
        // as a disabled event so its setup runs again.
        EventPublisher.post(new ScanEvent(scanMode, false));
    }

    @Override
    public void switchCamera() {
        // Taps less than one second apart are ignored. A switch at 5000 ms blocks a second tap at
        // 5600 ms, and a tap at 6100 ms is allowed.
        if (SystemClock.uptimeMillis() - lastSwitchTime < 1000) {
            return;
        }

        if (camera == null) {
            return;
        }

        // Leaving the front camera is always allowed; switching to it needs a second camera.
        if (!isFrontCamera() && !EffectModelBuilder.hasMultipleCameras()) {
            ToastUtil.showToast("此手机不支持前置摄像头");
            return;
        }
        resetZoom();
        camera.switchCamera(activity);
        boolean front = isFrontCamera();
        // frontCamera and the scan config follow the new facing only when a scan config exists.
        // The preference records the facing for later sessions.
        if (scanConfig != null) {
            scanConfig.isFrontCamera = front;
            frontCamera = front;
        }
        if (scanManager != null) {
            scanManager.switchCamera();
        }
        PreferenceHelper.putCurrentBoolean("moment_using_front_camera", front);

        lastSwitchTime = SystemClock.uptimeMillis();
    }

    @Override
    public CameraConfig getCameraConfig() {
        boolean useFrontCamera = shouldUseFrontCamera();
        // The config is built once. After that, only its facing changes.
        if (cameraConfig != null) {
            cameraConfig.setCameraFacing(useFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT
                    : Camera.CameraInfo.CAMERA_FACING_BACK);
            return cameraConfig;
        }
        DisplayUtils.getScreenWidth();
        int displayHeight = DisplayUtils.getRealScreenHeight();
        cameraConfig = CameraConfig.create();
        cameraConfig.setFrameRate(30);
        cameraConfig.setFocusMode(1);
        Size previewSize = new Size(720, 1280);
        cameraConfig.setPreviewSize(previewSize);
        cameraConfig.setCameraFacing(useFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK);
        cameraConfig.setSoundEnabled(false);
        cameraConfig.setFlashMode(1);
        if (activity != null) {
            Resources resources = activity.getResources();
            //录制按钮的布局
            int playbackViewHeight = resources.getDimensionPixelSize(R.dimen.scan_playback_height);
            int playbackMarginBottom = resources.getDimensionPixelSize(R.dimen.scan_playback_margin_bottom);
            // Worked example: a 200 px playback view with a 40 px margin on a 2000 px screen gives
            // an anchor of 100. The bottom ratio is (100+40)/2000 = 0.07. If dp 3 is 9 px, the top
            // ratio is (100-9)/2000 = 0.0455.
            float snapAnchor = playbackViewHeight / 2.0f;
            float lottieTopMargin = snapAnchor - DisplayUtils.dpToPx(3.0f);
            float lottieBottomRatio = (playbackViewHeight / 2.0f + playbackMarginBottom) / displayHeight;
            float previewTopRatio = lottieTopMargin / displayHeight;
            cameraConfig.setBottomRatio(lottieBottomRatio);
            cameraConfig.setTopRatio(previewTopRatio);
        }

        String profileVideoPath = null;
        int resolutionLevel = -1;
        if (camera != null) {
            profileVideoPath = getProfileVideoPath();
            if (profileVideoPath != null) {
                camera.setCacheDir(profileVideoPath, AppUtils.getAppContext());
            }
            resolutionLevel = camera.getResolutionLevel();
        }

        // With no renderer, the level is -1 and counts as 0. Levels 0, 1 and 2 all set 1280x720
        // video and scan sizes, and any other level leaves both unset.
        switch (resolutionLevel == -1 ? 0 : resolutionLevel) {
            case 0:
                applyPreviewSize(new Size(1280, 720));
                updateScanConfig(useFrontCamera, 1280, 720);
                break;
            case 1:
                applyPreviewSize(new Size(1280, 720));
                updateScanConfig(useFrontCamera, 1280, 720);
                break;
            case 2:
                applyPreviewSize(new Size(1280, 720));
                updateScanConfig(useFrontCamera, 1280, 720);
                break;
            default:
                break;
        }
        return cameraConfig;
    }

    /**
     * Front needs a second camera. With one, front is chosen when no user is logged in or when
     * frontCamera is set. Logged in with frontCamera false, it picks the back camera.
     */
    private boolean shouldUseFrontCamera() {
        boolean userLogin = ObjectBoxUtils.isUserLogin();
        return EffectModelBuilder.hasMultipleCameras() && !userLogin
                || EffectModelBuilder.hasMultipleCameras() && frontCamera;
    }

    private void updateScanConfig(boolean useFrontCamera, int sieWidth, int sieHeight) {
        if (scanConfig == null) {
            scanConfig = MRegisterScanConfig.obtain();
        }
        scanConfig.width = sieWidth;
        scanConfig.height = sieHeight;
        scanConfig.isFrontCamera = useFrontCamera;

        // mobileLevel is 2 on low-end devices and 1 otherwise. Debug is on only when the stored
        // scan debug setting equals 2.
        scanConfig.mobileLevel = WowoUtils.isLowEndDevice() ? 2 : 1;
        scanConfig.debug = ObjectBoxUtils.getScanDebugSetting() == 2;
        scanConfig.multiFacesSwitch = true;
    }

    public MRegisterScanConfig getScanConfig() {
        return scanConfig;
    }

    /**
     * 重新创建美颜、贴图滤镜控件，Surface尺寸变化，SurfaceChanged回调
     */
    @Override
    public void rebuildFilters() {
        // Rebuilds the filters and the scan manager once both camera and surface are ready.
        // filtersRebuilt blocks repeat calls until onPause or resetCamera clears it, so one rebuild
        // is queued per camera session.
        if (!cameraReady || !surfaceReady) {
            return;
        }
        if (filtersRebuilt) {
            return;
        }
        resetZoom();
        // The worker checks the flags again, because onPause may run between queuing and
        // execution. It then rebinds the preview to the current holder, builds the filters and
        // scan manager, and reapplies the current mask to the new filters.
        WowoService.execute(2, new Runnable() {
            @Override
            public void run() {
                if (!cameraReady || !surfaceReady || camera == null) {
                    return;
                }
                try {
                    // This also stores 0 in flashMode, so later stopRecording calls keep the flash
                    // off until another mode is chosen.
                    setFlashMode(0);
                    camera.pausePreview();
                    camera.setSurfaceHolder(surfaceHolder);
                    camera.resumePreview();
                    setupStickerFilter();
                    initScanManager();
                    if (currentMask != null) {
                        applyMask(currentMask, false);
                    }
                } catch (Throwable e) {
                    LogUtil.logThrowableWithTag("Moment", e);
                }
            }
        });
        // The flag is set as soon as the task is queued, not when it finishes, so a call made
        // while the task is pending returns at the guard.
        filtersRebuilt = true;
    }

    private boolean isWrapEnabled(MaskModel model) {
        return model.getWrapType() > 0;
    }

    /**
     * Only the first distortion entry is checked. A model whose first distortion has a trigger
     * type above 0 gets its warp through StickerStateListener rather than through applyMask.
     */
    private boolean hasTriggerType(MaskModel model) {
        List<Mask> distortionList = model.getDistortionList();
        if (distortionList != null && !distortionList.isEmpty()) {
            Mask mask = distortionList.get(0);
            if (mask != null) {
                if (mask.getTriggerType() > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @param mode      模式，2时不处理
     * @param maskModel 滤镜
     * @param resetTag  为true时只应用滤镜
     * @param name      指定用户的姓名
     */
    @Override
    public void showMask(int mode, MaskModel maskModel, boolean resetTag, String name) {
        if (mode == 2) {
            return;
        }
        applyMask(maskModel, true);
        if (resetTag) {
            return;
        }
        // Mode 1 applies the loading mask over the given mask, with multi-face display on until
        // that mask's first sticker reaches frame 4. Mode 4 applies the face-rect mask and adds a
        // name sticker, with the name from this call, at its frame 6.
        if (mode == 1) {
            String maskPath = ResourceFiles.getFaceLoadingPath();
            if (!TextUtils.isEmpty(maskPath) && clearMask == null) {
                clearMask = MaskLoader.load(activity, new File(maskPath));
                if (clearMask != null) {
                    clearMask.setClear(false);
                }
            }

            disableRotateFace(clearMask);
            applyMask(clearMask, false);

            stickerFilter.setIsShowMultiFace(true);
            if (clearMask != null && ValueUtils.getItem(clearMask.getStickers(), 0) != null) {
                clearMask.getStickers().get(0).setImageChangeListener(new StickerImageChangeListener() {
                    @Override
                    public void onImageChanged(int frame, int frameCount) {
                        if (frame == 4) {
                            stickerFilter.setIsShowMultiFace(false);
                        }
                    }
                });
            }
        } else if (mode == 4) {
            stickerFilter.setIsShowMultiFace(false);
            String maskPath = ResourceFiles.getFaceRectPath();
            if (!TextUtils.isEmpty(maskPath) && mattingMask == null) {
                mattingMask = MaskLoader.load(activity, new File(maskPath));
                if (mattingMask != null && mattingMask.getStickers() != null) {
                    mattingMask.setClear(false);
                }
            }

            if (mattingMask != null && ValueUtils.getItem(mattingMask.getStickers(), 0) != null) {
                mattingMask.getStickers().get(0).setImageChangeListener(new StickerImageChangeListener() {
                    @Override
                    public void onImageChanged(int frame, int frameCount) {
                        if (frame == 6) {
                            Sticker name_sticker = CoupleStickerFactory.INSTANCE.getUserNameSticker(name);
                            if (stickerFilter != null && name_sticker != null) {
                                name_sticker.setNeedRotateFace(false);
                                stickerFilter.addSticker(name_sticker);
                            }
                        }
                    }
                });
            }
            disableRotateFace(mattingMask);
            applyMask(mattingMask, false);
        }
    }

    private void applyTagSticker(final String name, MaskModel moodModel) {
        // Only in SCAN mode. A null mood model still resets beauty, because applyMask resets
        // before it returns on null.
        if (scanMode != ScanMode.SCAN) {
            return;
        }
        applyMask(moodModel, true);
        String maskPath = ResourceFiles.getFaceRecordingPath();
        if (!TextUtils.isEmpty(maskPath) && tagMask == null) {
            tagMask = MaskLoader.load(activity, new File(maskPath));
            if (tagMask != null && tagMask.getStickers() != null) {
                tagMask.setClear(false);
            }
        }

        // Multi-face display stays on until the recording mask's first sticker reaches frame 4. At
        // frame 19 the user's name sticker is added without face rotation.
        stickerFilter.setIsShowMultiFace(true);
        if (tagMask != null && ValueUtils.getItem(tagMask.getStickers(), 0) != null) {
            tagMask.getStickers().get(0).setImageChangeListener(new StickerImageChangeListener() {
                @Override
                public void onImageChanged(int frame, int frameCount) {
                    if (frame == 4) {
                        stickerFilter.setIsShowMultiFace(false);
                    } else if (frame == 19) {
                        Sticker name_sticker = CoupleStickerFactory.INSTANCE.getUserNameSticker(name);
                        if (stickerFilter != null && name_sticker != null) {
                            name_sticker.setNeedRotateFace(false);
                            stickerFilter.addSticker(name_sticker);
                        }
                    }
                }
            });
        }
        disableRotateFace(tagMask);
        applyMask(tagMask, false);
    }

    @Override
    public void releaseScanManager() {
        if (scanManager == null) {
            return;
        }
        // Outside COUPLES_LIKE, the field is cleared at once so the next initScanManager creates a
        // fresh manager. The old one is detached and released on a worker through the captured
        // reference. The worker checks scanMode when it runs.
        final MScanManager currentScanManager = scanManager;
        WowoService.execute(1,
                new Runnable() {
                    @Override
                    public void run() {
                        if (scanMode != ScanMode.COUPLES_LIKE) {
                            currentScanManager.bindScanListener(null);
                            currentScanManager.release();
                        }
                    }
                });
        if (scanMode != ScanMode.COUPLES_LIKE) {
            scanManager = null;
        }
    }

    private void disableRotateFace(MaskModel maskModel) {
        if (maskModel == null) {
            return;
        }
        List<Sticker> stickers = maskModel.getStickers();
        if (ValueUtils.isEmpty(stickers)) {
            return;
        }
        for (Sticker sticker : stickers) {
            sticker.setNeedRotateFace(false);
        }
    }

    // 应用滤镜
    @Override
    public void applyMask(MaskModel model, boolean resetBeauty) {
        // A reset clears currentMask, and a null model stops right after the reset. If
        // ensureMattingModel returns false, the mask is not applied now.
        if (resetBeauty) {
            resetBeauty();
        }

        if (model == null) {
            return;
        }
        if (!ensureMattingModel(model)) {
            return;
        }

        setBeautyEnabled(true);

        float faceSize = 0.4f;
        // Model type 6 gets listener type 6 and false for the last argument; every other type gets
        // 0 and true.
        int listenerType = model.getModelType() == 6 ? 6 : 0;
        // result holds, by index: 0 warp type, 1 eye (facial feature) scale, 2 thin (face) scale,
        // 3 skin level, 4 white level, 5 expression flag, 6 classic eye flag. A negative value
        // means unset and falls back to the default. The array must have at least 7 entries.
        float[] result = MaskLoader.apply(model, stickerFilter, facialFilters, faceSize, listenerType,
                model.getModelType() != 6);
        if (facialFilters != null) {
            skinLevel = facialFilters.getSkinLevel();
        }
        // Clears the listener's last state, so the new mask's first sticker state is always
        // handled.
        stickerStateListener.lastState = -1;
        float faceWrapType = -1;
        if (scanConfig != null) {
            scanConfig.faceExpressionSwitch = result[5] > 0;
            scanConfig.eyeClassicSwitch = result[6] > 0;
        }

        if (camera != null) {
            // Warp values come from the mask only when it has warp and no trigger. Example: result
            // 3, -1, 0.2 gives awlFaceType 3, eye scale defaultEyeScale (0) and thin scale 0.2,
            // and beautyApplied becomes true because one scale is set.
            if (isWrapEnabled(model) && !hasTriggerType(model)) {
                faceWrapType = result[0];
                float faceScale = result[1];
                float facialFeatureScale = result[2];
                if (faceScale >= 0 || facialFeatureScale >= 0) {
                    beautyApplied = true;
                }
                if (scanConfig != null) {
                    scanConfig.skinSwitch = true;
                    scanConfig.beautySwitch = true;
                    scanConfig.awlFaceType = (int) faceWrapType;
                    scanConfig.faceEyeScale = faceScale >= 0 ? faceScale : defaultEyeScale;
                    scanConfig.faceThinScale = facialFeatureScale >= 0 ? facialFeatureScale : defaultThinScale;
                }
            }
        }
        // Example: a skin value of -1 falls back to 0.6, and a white value of 0.3 is used as is.
        if (facialFilters != null) {
            float skinLevel = result[3];
            float whiteLevel = result[4];
            if (skinLevel >= 0) {
                facialFilters.setSkinLevel(skinLevel);
            } else {
                facialFilters.setSkinLevel(defaultSkinLevel);
            }

            if (whiteLevel >= 0) {
                facialFilters.setLightingScale(whiteLevel);
            } else {
                facialFilters.setLightingScale(defaultLightingScale);
            }
        }

        // Stored last, so the trigger tip and the sticker state listener read the new mask.
        // rebuildFilters reapplies it after each rebuild.
        currentMask = model;
        showTriggerTip();
    }

    /**
     * Only masks with a body-clearing sticker need the matting model. If the model is on disk, its
     * path goes to the renderer. Otherwise the checker's result is returned, and on completion the
     * path is set if the camera is still ready, and the mask is reapplied when it is still the
     * current one.
     */
    private boolean ensureMattingModel(final MaskModel model) {
        if (mattingModelReady) {
            return true;
        }
        boolean useMatting = false;
        List<Sticker> stickers = model.getStickers();
        for (Sticker stCd : stickers) {
            if (stCd.isClearsBodyArea()) {
                useMatting = true;
                break;
            }
        }

        if (!useMatting) {
            return true;
        }

        File mattingModel = DynamicResourceManager.getInstance().getResourceDir("wowo_matting_sg_model");
        if (mattingModel != null && mattingModel.exists()) {
            mattingModelReady = true;
            camera.setMattingModelPath(mattingModel.getAbsolutePath());
            return true;
        } else {
            return ModelChecker.checkMattingModel(true, true, new DownloadListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onProgress(int progress, double speed) {

                }

                @Override
                public void onComplete() {
                    if (camera != null && cameraReady) {
                        mattingModelReady = true;
                        File modelFile = DynamicResourceManager.getInstance().getResourceDir("wowo_matting_sg_model");
                        camera.setMattingModelPath(modelFile.getAbsolutePath());
                        if (model == currentMask) {
                            applyMask(model, true);
                        }
                    }
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

    /**
     * The tip is shown only when the current mask defines one.
     */
    private void showTriggerTip() {
        if (currentMask == null) {
            return;
        }
        TriggerTip tip = currentMask.getTriggerTip();
        if (tip == null) {
            return;
        }
        String content = tip.getContent();
        view.showTip(content, true);
    }

    /**
     * The sticker and beauty filters are reset with the current skin level, and currentMask is
     * cleared only when both filters exist. Renderer and scan config return to warp type 9 with
     * the default scales. Beauty stays on while the default skin level is above zero.
     */
    public void resetBeauty() {
        if (stickerFilter != null && facialFilters != null) {
            skinLevel = facialFilters.getSkinLevel();
            MaskLoader.reset(stickerFilter, facialFilters, skinLevel);
            currentMask = null;
        }
        if (camera != null) {
            camera.setFaceWarpType(9);
            camera.setEyeScale(defaultEyeScale);
            camera.setThinScale(defaultThinScale);
        }

        if (scanConfig != null) {
            scanConfig.awlFaceType = 9;
            scanConfig.faceEyeScale = defaultEyeScale;
            scanConfig.faceThinScale = defaultThinScale;
        }

        setBeautyEnabled(hasBeautyScale());
        beautyApplied = false;
    }

    public boolean hasBeautyScale() {
        return defaultSkinLevel > 0 || defaultEyeScale > 0;
    }

    @Override
    public void takePhoto() {
        // A photo already in progress, or a missing renderer, makes this a no-op. takingPhoto is
        // cleared by the snap callback or by the failure path below.
        if (takingPhoto) {
            return;
        }
        if (camera == null) {
            return;
        }
        photoPath = MediaPaths.newPhotoPath();
        if (TextUtils.isEmpty(photoPath)) {
            ToastUtil.showToast("没有找到SD卡，无法拍照");
            return;
        }
        // Reapplies the stored flash mode, so it is in effect for the capture.
        setFlashMode(flashMode);
        takingPhoto = true;
        try {
            camera.takePhoto(photoPath);
        } catch (Exception e) {
            takingPhoto = false;
            if (getView() != null) {
                ToastUtil.showToast("拍照失败");
            }
            try {
                // After a failed capture, the renderer is reset with the activity's current
                // display rotation.
                camera.resetCamera(CameraUtils.getDisplayRotation(activity));
            } catch (Exception e1) {
                LogUtil.logErrorWithTagAndThrowable("TakePhoto", "Reset camera error !!", e1);
            }
        }
    }

    @Override
    public boolean isTakingPhoto() {
        return takingPhoto;
    }

    @Override
    public void startRecording() {
        // Mode stickers, clearing old segments and temp videos, and a new output path all come
        // first. The recording starts only when none is running, a renderer exists and the path is
        // non-empty.
        prepareMode();
        cleanTempFiles();
        prepareVideoPath();
        if (recording || camera == null) {
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToastShort("没有找到SD卡，无法录制视频 - 2");
            return;
        }
        final FilterRenderer currentCamera = camera;
        recordStartTime = System.currentTimeMillis();
        currentCamera.setOutputPath(videoPath);
        // Mode 1 uses torch so the light stays on for the whole recording; stopRecording restores
        // the stored mode.
        if (flashMode == 1) {//设置为长明模式
            try {
                currentCamera.setFlashMode("torch");
            } catch (Exception e) {
                LogUtil.logThrowableWithTag("zhaoxiang", e);
            }
        }
        currentCamera.startRecording();
        recordStartMillis = System.currentTimeMillis();
        recording = true;
        // Opens the result cache that onScanner fills while recording.
        featureManager.open("");
        if (getView() != null) {
            getView().setOverlayVisible(true);
        }
    }

    private void prepareMode() {
        switch (scanMode) {
            case COUPLES_LIKE:
                // Per-recording sticker flags and the couple UI are reset. On low-end devices the
                // face analysis mask is skipped, and the couple material mask clears earlier
                // stickers and resets beauty.
                stickerAdded = false;
                stickerScheduled = false;
                updateCouple(null);
                // Low-end devices drop the skin filter while recording; stopRecording switches it
                // back on.
                if (WowoUtils.isLowEndDevice()) {
                    if (facialFilters != null) {
                        facialFilters.switchSkinFilter(false);
                    }
                }
                boolean lowPower = WowoUtils.isLowEndDevice();
                if (!lowPower) {
                    MaskModel faceMask = CoupleStickerFactory.INSTANCE.getFaceAnalysisMaskModel();
                    if (faceMask != null) {
                        stickerFilter.addMaskModel(faceMask);
                    }
                }
                String maskPath = ResourceFiles.getCoupleMaterialPath();
                if (!TextUtils.isEmpty(maskPath)) {
                    MaskModel _MaskModel = MaskLoader.load(activity, new File(maskPath));
                    if (_MaskModel != null) {
                        _MaskModel.setClear(lowPower);
                    }
                    // addBodyStickers appends the run sticker whose last frame adds the score
                    // stickers.
                    addBodyStickers(_MaskModel);
                    applyMask(_MaskModel, lowPower);
                }
                break;
            case SCAN:
                // With no scanned user, no sticker is applied for this recording. The low-end path
                // skips the mood mask and labels a user without base data as "未注册".
                if (userTag == null) {
                    return;
                }

                if (WowoUtils.isLowEndDevice()) {
                    applyTagSticker(userTag.baseUserIsNull() ? "未注册" : userTag.user.base.nickName, null);
                    return;
                }

                if (userTag != null && !userTag.baseUserIsNull() && !TextUtils.isEmpty(userTag.user.base.moodId)) {
                    // The callback checks the captured bean, not the field, so a later change to
                    // userTag does not affect this load.
                    final UserTagBean bean = userTag;
                    MoodMaskLoader.INSTANCE.load(bean.user.base.moodId, new MoodMaskLoader.Callback() {
                        @Override
                        public void onLoaded(MaskModel maskModel) {
                            // check user is null or not
                            if (!bean.baseUserIsNull()) {
                                applyTagSticker(bean.user.base.nickName, maskModel);
                            }
                        }
                    });
                } else if (userTag.baseUserIsNull()) {
                    applyTagSticker("未注册", null);
                } else {
                    applyTagSticker(userTag.user.base.nickName, null);
                }
                break;
            case STAR_ALBUM:
            case STAR:
                // The facial mask and beauty are reset, then the stored face is reapplied with
                // force (skipping the same-id check) and the cover sticker is added again.
                clearFacialMask();
                resetBeauty();
                applyFaceData(faceInfo, true);
                applyCoverSticker(coverBitmap);
                break;
        }
    }

    private void addBodyStickers(MaskModel model) {
        if (model == null) {
            return;
        }

        List<Sticker> stickers = model.getStickers();
        if (ValueUtils.isEmpty(stickers)) {
            return;
        }

        // Only the first sticker whose prefix matches the arrow sticker gets body clearing, and
        // only on devices that are not low-end. Through ensureMattingModel, that is what makes the
        // mask need the matting model.
        for (Sticker sticker : stickers) {
            String preName = sticker.getImagePreName();
            if (TextUtils.equals(CoupleStickerFactory.INSTANCE.getStickerJiantou(), preName)) {
                sticker.setClearsBodyArea(!WowoUtils.isLowEndDevice());
                break;
            }
        }
        // The run sticker is added to the model's own list, so it is applied together with the
        // mask. Its last frame fires mainStickerListener.
        stickers.add(CoupleStickerFactory.INSTANCE.getCoupleRunSticker(model.getFrameRate(),
                WowoUtils.isLowEndDevice(), mainStickerListener));
    }

    public long getRecordDuration() {
        // 0 when not recording; otherwise milliseconds since the recording started.
        return recording ? System.currentTimeMillis() - recordStartMillis : 0;
    }

    @Override
    public int[] getCameraStats() {
        if (camera == null) {
            // With no renderer, the fixed values 20, 20 and -1 are returned in place of camera
            // fps, render fps and status.
            return new int[]{20, 20, -1};
        }
        return new int[]{camera.getCameraFps(), camera.getRenderFps(), camera.getStatus()};
    }

    @Override
    public void restartPreview() {
        if (camera != null) {
            camera.restartPreview();
        }
    }

    @Override
    public boolean stopRecording(boolean exitMode) {
        // Reapplying the stored mode turns the recording torch back into the chosen flash mode.
        // Low-end devices get the skin filter back, since prepareMode turned it off for couple
        // recordings.
        setFlashMode(flashMode);
        if (camera == null) {
            return false;
        }
        camera.stopRecording();
        recording = false;
        if (getView() != null) {
            getView().setOverlayVisible(false);
        }
        if (WowoUtils.isLowEndDevice()) {
            if (facialFilters != null) {
                facialFilters.switchSkinFilter(true);
            }
        }
        // Returns false only without a camera. When exitMode is true, leaving couple mode also
        // resets beauty.
        handleModeExit(exitMode);
        return true;
    }

    private void handleModeExit(boolean release) {
        if (!release) {
            return;
        }
        switch (scanMode) {
            case COUPLES_LIKE:
                coupleTipShown = false;
                resetBeauty();
                break;
            default:
                break;
        }
    }

    @Override
    public void mergeVideos() {
        // At least one recorded segment is required. The merge runs on a worker into videoPath,
        // and recordCallback receives its progress and result.
        if (camera == null || camera.getSegmentCount() <= 0) {
            ToastUtil.showToast("请录制视频");
            return;
        }
        if (camera != null) {
            final List videoPaths = camera.getVideoPaths();
            WowoService.execute(2, new Runnable() {
                @Override
                public void run() {
                    FilterRenderer.mergeVideos(videoPaths, videoPath, getProfileVideoPath(), recordCallback,
                            AppUtils.getAppContext());
                }
            });
        }
    }

    @Override
    public boolean supportsAutoFlash() {
        try {
            return camera != null && camera.supportsAutoFlash();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean supportsFlash() {
        try {
            return camera != null && camera.supportsFlash();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isFrontCamera() {
        try {
            return camera != null && EffectModelBuilder.hasMultipleCameras() && camera.isFrontCamera();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * params[0] is the skin level and params[1] the lighting scale, so at least two values are
     * needed. setupStickerFilter passes 0.6 and 0.65.
     */
    @Override
    public void setSkinBeauty(float[] params) {
        if (facialFilters != null) {
            useDefaultBeauty = true;
            setBeautyEnabled(true);
            facialFilters.setSkinLevel(params[0]);
            facialFilters.setLightingScale(params[1]);
        }
    }

    @Override
    public void setFaceWarp(float[] params) {
        // Sets warp type 9 with the given eye (params[0]) and thin (params[1]) scales, and turns
        // beauty on.
        if (camera == null) {
            return;
        }
        useDefaultBeauty = true;
        setBeautyEnabled(true);
        camera.setFaceWarpType(9);
        camera.setEyeScale(params[0]);//face bigeye action
        camera.setThinScale(params[1]);//face thinface action
    }

    @Override
    public void setBeautyEnabled(boolean enabled) {
        if (camera == null) {
            return;
        }
        camera.setBeautyEnabled(enabled);
        // Enabling sets beauty level 150 and disabling sets 0.
        int beautyLevel = enabled ? 150 : 0;
        camera.setBeautyLevel(beautyLevel);
    }

    @Override
    public void setFocusRect(Rect rect) {
        if (camera != null) {
            camera.focusOnRect(rect, null);
        }
    }

    /**
     * With more than one face and a tracking id, the sticker is bound to that face's index in the
     * latest frame. Example: tracking ids 7 and 4 with id 4 select index 1. No match, or an error,
     * leaves the index unchanged. One face, or id -1, sets -1.
     */
    public void updateFaceIndex(int faceSize, int trackingId) {
        if (stickerFilter == null) {
            return;
        }
        if (faceSize > 1 && trackingId != -1) {
            try {
                if (latestFrameResult != null
                        && latestFrameResult.getVideoInfo() != null
                        && latestFrameResult.getVideoInfo().facesinfo_ != null
                        && latestFrameResult.getVideoInfo().facesinfo_.length > 0) {
                    for (int i = 0; i < latestFrameResult.getVideoInfo().facesinfo_.length; i++) {
                        SingleFaceInfo faceFeatures = ValueUtils.getItem(latestFrameResult.getVideoInfo().facesinfo_, i);
                        if (faceFeatures != null && faceFeatures.tracking_id_ == trackingId) {
                            stickerFilter.setFaceIndex(i);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                return;
            }
        } else {
            stickerFilter.setFaceIndex(-1);
        }
    }

    @Override
    public void openVideoPreview() {
        String lastVideoPath = getLastVideoPath();
        if (TextUtils.isEmpty(lastVideoPath)) {
            ToastUtil.showToastShort("视频录制失败");
            return;
        }
        UserTagBean targetUser = scanMode == ScanMode.SCAN ? userTag : null;
        // Preview type 2 opens the last recorded segment; request code 10010 matches
        // openPhotoPreview. The scanned user is passed only in SCAN mode.
        Router.getInstance().build("/preview/preview")
                .withInt("preview_type", 2)
                .withInt("source_from", getSourceFrom())
                .withString("video_path", lastVideoPath)
                .withString("image_path", imagePath)
                .withParcelable("target_user_tag_bean", (Parcelable) targetUser)
                .navigation(activity, 10010);
    }

    @Override
    public void openPhotoPreview() {
        // Preview type 1 opens the photo just taken. The scanned user is passed only in SCAN mode.
        UserTagBean targetUser = scanMode == ScanMode.SCAN ? userTag : null;
        Router.getInstance().build("/preview/preview")
                .withInt("preview_type", 1)
                .withInt("source_from", getSourceFrom())
                .withString("image_path", photoPath)
                .withParcelable("target_user_tag_bean", (Parcelable) targetUser)
                .navigation(activity, 10010);
    }

    public void setScanListener(OnScanListener scanListener) {
        this.scanListener = scanListener;
    }

    private int getSourceFrom() {
        // Example: AR_FILTER reports 5 and NORMAL falls to the default 1.
        switch (scanMode) {
            case STAR:
                return 2;
            case STAR_ALBUM:
            case SCAN_STAR:
                return 3;
            case COUPLES_LIKE:
                return 4;
            case AR_FILTER:
                return 5;
            default:
                return 1;
        }
    }

    private void initScanManager() {
        if (camera == null) {
            return;
        }
        // The frame processor is removed first, so no frame reaches the manager while it is
        // replaced and the listeners are bound.
        camera.setFrameProcessor((RecordCallbacks.FrameProcessorCallback) null);
        if (scanManager == null) {
            // A new manager and a new detect-model load happen only when no manager is held;
            // releaseScanManager and onDestroy drop it.
            scanManager = new MScanManager();//初始化Scanmanager
            ModelLoader.loadDetectModel();
            LogUtils.logDebug("scanPresenter recreate MScanManager");
        }
        // scanConfig is created by updateScanConfig, which getCameraConfig calls for resolution
        // levels 0 to 2 and when there is no renderer. This method relies on that having run.
        scanConfig.matchCache = false;
        scanConfig.maxFace = 3;
        scanConfig.saveFeatures = true;// 保存人脸数据
        scanConfig.isNeedDecodeBitamp = false;
        // 处理完成，分发结果
        scanManager.bindScanListener(new OnScanListener() {
            @Override
            public void onScanBitmap(MNImage bitmap) {
            }

            @Override
            public void onScanner(final MNImage image) {
                // On the back camera, a new unique face triggers a focus rectangle at the center
                // of its half-scaled face rect.
                if (!frontCamera && image != null && ValueUtils.getItem(image.faces, 0) != null) {
                    MNFace mnFace = ValueUtils.getItem(image.faces, 0);
                    if (!TextUtils.equals(mnFace.uniqueTrackId, lastUniqueTrackId)) {
                        lastUniqueTrackId = image.faces.get(0).uniqueTrackId;
                        RectF rect = DisplayUtils.scaleRect(mnFace.faceRect, 0.5F);
                        float width = DisplayUtils.getScreenWidth();
                        float height = DisplayUtils.getScreenHeight();
                        float x = rect.left + rect.width() / 2.0F;
                        float y = rect.top + rect.height() / 2.0F;
                        Rect realRect = CropRectCalculator.calculateFocusRect(width,
                                height, x, y, 1.0F, frontCamera);
                        setFocusRect(realRect);
                    }
                } else if (image == null || ValueUtils.getItem(image.faces, 0) == null) {
                    // No face in the result clears the scanned user, so a SCAN recording started
                    // then adds no name sticker.
                    userTag = null;
                }
                // While recording, the result is kept under the recorded frame (30 a second) and
                // its time, for the playback's overlay.
                if (recording && image != null) {
                    // Example: startTimestamp 2000 ms stores the result under frame 60.
                    featureManager.saveFeature(new FeatureWrapper(startTimestamp * 30 / 1000, endTimestamp, image));
                }
                // Results reach the listener through the handler. The debug event is posted only
                // while a listener is set.
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanListener != null) {
                            onFaceDetected(image);
                            scanListener.onScanner(image);
                        }
                    }
                });
            }
        });
        camera.setStatsListener(new FilterRenderer.StatsListener() {
            @Override
            public void onStats(final FilterRenderer.PreviewInfo previewInfo) {
                MainThreadExecutor.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.showPreviewInfo(previewInfo);
                        }
                    }
                });
            }
        });
        camera.setFrameProcessor(new RecordCallbacks.FrameProcessorCallback() {
            private MRegisterScanConfig localConfig;

            @Override
            public VideoProcessState processFrame(byte[] data, long timestamp) {
                VideoProcessState processState = new VideoProcessState();
                // Published before any skip, so on skipped frames updateFaceIndex sees a state
                // without detection results.
                latestFrameResult = processState;
                if (recording && lastTimestamp > lastSaveTime) {
                    saveFrame(data);
                }
                if (WowoUtils.isLowEndDevice()) {
                    frameCounter++;
                    if (frameCounter % 3 != 0) {
                        return processState;
                    }
                }
                if (firstFrame.getAndSet(false)) {
                    return processState;
                }
                boolean lowPerformance = WowoUtils.isLowEndDevice();
                if (scanMode == ScanMode.COUPLES_LIKE && coupleMode) {
                    // On low-end devices, couple comparison pauses while recording.
                    if (recording && lowPerformance) {
                        // do nothing
                    } else {
                        if (localConfig == null) {
                            localConfig = MRegisterScanConfig.obtain();
                        }
                        localConfig.mCpfacedetectSwitch = true;
                        localConfig.faceExpressionSwitch = true;
                        localConfig.extractFeatureId = 0;
                        localConfig.resetFeatureId = -1;
                        // Fixed at 1280x720, the same size that getCameraConfig passes to
                        // updateScanConfig.
                        localConfig.width = 1280;
                        localConfig.height = 720;
                        localConfig.isFrontCamera = frontCamera;
                        // Alignment version 2 is used while recording and 0 otherwise.
                        localConfig.mFaceAlignmentVerion = recording ? 2 : 0;
                        if (camera != null) {
                            localConfig.restoreDegree = camera.getRestoreDegree();
                            localConfig.rotateDegree = camera.getRotateDegree();
                        }
                        VideoInfo videoinfo = null;
                        if (scanManager != null) {
                            videoinfo = scanManager.compareCouple(localConfig, data, coupleCompareListener);
                        }
                        if (videoinfo != null) {
                            processState.setVideoInfo(videoinfo);
                        }
                    }
                } else {
                    // Each non-couple frame refreshes the shared config's degrees and facing.
                    // Segmentation is enabled only on the front camera.
                    if (scanConfig != null && camera != null) {
                        scanConfig.restoreDegree = camera.getRestoreDegree();
                        scanConfig.rotateDegree = camera.getRotateDegree();
                        scanConfig.isFrontCamera = frontCamera;//前后置相机设置
                        scanConfig.mFaceAlignmentVerion = faceMaskActive ? 2 : 0;
                    }
                    if (camera != null) {
                        SegmentationHelper.setFilterLevel(camera.getRotateDegree());
                        SegmentationHelper.setQuality(camera.getRestoreDegree());
                        SegmentationHelper.setEnabled(camera.isFrontCamera());
                    }
                    VideoInfo videoInfo = null;
                    if (scanManager != null) {
                        videoInfo = scanManager.processVideoFrameBuffer(scanConfig, data);//处理人脸检测
                    }
                    if (scanConfig != null) {
                        scanConfig.resetFeatureId = 0;
                    }
                    if (videoInfo != null) {
                        processState.setVideoInfo(videoInfo);//结果赋值给processState
                    }
                }
                return processState;
            }

            @Override
            public void onFrameTime(long startTs, long endTs) {
                startTimestamp = startTs;
                endTimestamp = endTs;
            }
        });
    }

    /**
     * Null hides the couple state. The first result after entering the mode shows its face number.
     * While recording, scores are not processed.
     */
    private void updateCouple(MNCouple couple) {
        if (view == null) {
            return;
        }
        if (couple == null) {
            view.updateScanState(false, false, false, false, 0, false);
            return;
        }
        if (couplePending.getAndSet(false)) {
            view.updateScanState(true, true, true, false, couple.getFaceNum(), false);
        }
        if (recording) {
            return;
        }
        // Example: scores 0, 85, 90 reset the tip, then store and toast 85, then ignore 90. A tip
        // is shown again only after a score of 0 or less, or after stopRecording(true) in couple
        // mode or resetCamera clears the flag.
        if (couple.getScore() <= 0) {
            coupleTipShown = false;
            view.updateScanState(true, true, true, false, couple.getFaceNum(), false);
        } else if (!coupleTipShown) {
            coupleTipShown = true;
            this.couple = couple;
            ToastUtil.showToastShort("cp指数：" + this.couple.getScore());
            view.updateScanState(true, false, true, true, couple.getFaceNum(), false);
        }
    }

    private void saveFrame(final byte[] data) {
        // Empty data, or a grab within 2000 ms of the last one, is skipped. The config is captured
        // now, so the worker uses the size and degrees current at this frame.
        if (data == null || data.length == 0) {
            return;
        }
        if (System.currentTimeMillis() - lastSaveTime < 2000) {
            return;
        }
        final MRegisterScanConfig config = scanConfig;
        lastSaveTime = System.currentTimeMillis();
        WowoService.execute(2,
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Front camera frames use the negated rotation, so 90 becomes -90.
                            // Only likes (momentType 0) get the like image overlaid.
                            int rotateDegree = config.isFrontCamera ? -config.rotateDegree : config.rotateDegree;
                            String likeModelPath = ResourceFiles.getLikeModelPath();
                            Bitmap modelBitmap = null;
                            if (momentType == 0) {
                                String path = likeModelPath + File.separator + "like/like_020.png";
                                modelBitmap = BitmapFactory.decodeFile(path);
                            }
                            Bitmap bitmap = BitmapUtils.yuvToBitmap(data, modelBitmap,
                                    config.width, config.height, rotateDegree, config.isFrontCamera);

                            // The temp image folder is cleared before the new JPEG, named by the
                            // current time, is written at quality 100. imagePath then points at
                            // it.
                            File file = StorageUtils.getSubDir(StorageDir.lanrerix_temp, "tempImgs");
                            if (file != null && file.exists()) {
                                StorageUtils.deleteDirectoryRecursive(file, true);
                            }
                            File f = new File(file, ".nomedia");
                            if (!f.exists()) {
                                f.createNewFile();
                            }
                            File temp = new File(file, System.currentTimeMillis() + ".jpg");
                            if (!temp.exists()) {
                                temp.createNewFile();
                            }
                            BitmapUtils2.saveJpeg(bitmap, temp, 100);

                            imagePath = temp.getPath();
                        } catch (OutOfMemoryError e) {
                            WowoUtils.getWowoApplication().gcIfNeeded();
                        } catch (Exception e) {
                        }
                    }
                });
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    private void onFaceDetected(MNImage image) {
        // Debug builds only. Each unique track id posts a single ImageEvent in a row.
        if (!AppUtils.debugMode
                || image == null
                || ValueUtils.getItem(image.faces, 0) == null
                || image.faces.get(0).features == null) {
            return;
        }
        if (TextUtils.equals(lastTrackId, image.faces.get(0).uniqueTrackId)) {
            return;
        }
        lastTrackId = image.faces.get(0).uniqueTrackId;
        EventPublisher.post(new ImageEvent(image));
    }

    @Override
    public void setMode(int modeIndex) {
        if (cameraConfig != null) {
            cameraConfig.setMode(modeIndex);
        }
    }

    @Override
    public void onClick(int id) {
        switch (id) {
            case R.id.switch_camera:
                switchCamera();
                break;
            case R.id.album_entrance:
                Router.getInstance().build("/recommend/localAlbum").navigation(activity);
                break;
        }
    }

    /**
     * The record button let go: a like or note during this recording opens its moment, otherwise
     * the recording opens in playback.
     */
    public void onRecordEnd() {
        // A like or note at or after the recording start opens a moment; otherwise playback opens.
        if (lastTimestamp >= recordStartMillis) {
            scheduleTrim();
        } else {
            scheduleStop();
        }
    }

    private void scheduleStop() {
        if (delayedStopPending) {
            return;
        }
        // Playback waits until the recording has run for 3000 ms. Example: 1200 ms recorded delays
        // it by 1800 ms.
        long duration = getEndTimestamp() - recordStartMillis;
        if (duration < 3000) {
            delayedStopPending = true;
            PostHandler.postDelayed(hashCode(), new Runnable() {
                @Override
                public void run() {
                    delayedStopPending = false;
                    openPlayback(getEndTimestamp());
                }
            }, 3000 - duration);
        } else {
            openPlayback(getEndTimestamp());
        }
    }

    private void scheduleTrim() {
        long baseTimestamp = getLastTimestamp();
        long lastTimestamp = getEndTimestamp();
        // Does nothing when the like falls before the start or after the last frame. Examples,
        // with start 0: like 800 and end 1000 wait 500 ms, then use 1000. Like 5000 and end 5300
        // use 4800. Like 5000 and end 8000 use 5000.
        if (recordStartMillis > baseTimestamp || lastTimestamp < baseTimestamp) {
            return;
        }
        long recordingDelay = lastTimestamp - recordStartMillis;
        if (recordingDelay < 1500) {
            PostHandler.postDelayed(hashCode(), new Runnable() {
                @Override
                public void run() {
                    openMoment(1000);
                }
            }, 1500 - recordingDelay);
        } else if (baseTimestamp - recordStartMillis < 1000) {
            openMoment(1000);
        } else if (lastTimestamp - baseTimestamp < 500) {
            openMoment(lastTimestamp - recordStartMillis - 500);
        } else {
            openMoment(baseTimestamp - recordStartMillis);
        }
    }

    private void openPlayback(long videoLastFrameTimestamp) {
        // Recording is stopped before the last segment is read. Without one, a toast shows and
        // recording starts again. The tracker records the camera facing.
        stopRecording(false);
        String videoPath = getLastVideoPath();
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToastShort("视频获取失败");
            startRecording();
            return;
        }
        boolean front = isFrontCamera();
        int isFront = front ? 1 : 0;
        GrowingIO.getInstance().track("scanRecord", new JsonBuilder()
                .put("isFrontString", isFront)
                .toJsonObject());
        Router.getInstance().build("/playback/playback")
                .withString("video_path", videoPath)
                .withLong("video_last_frame_timestamp", videoLastFrameTimestamp)
                .navigation(activity);
    }

    private void openMoment(long videoLastFrameTimeStamp) {
        stopRecording(false);
        String videoPath = getLastVideoPath();
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToastShort("视频获取失败");
            startRecording();
            return;
        }
        boolean front = isFrontCamera();
        int isFront = front ? 1 : 0;
        // Likes are tracked as "videoGood" and notes as "videoTag". The moment screen gets the
        // like time, cover image, note text and scanned user.
        String type = momentType == 0
                ? "videoGood" : "videoTag";
        GrowingIO.getInstance().track("scanRightTop", new JsonBuilder()
                .put("isFrontString", isFront)
                .put("type", type)
                .toJsonObject());
        Router.getInstance().build("/playback/moment")
                .withInt("moment_type", momentType)
                .withLong("video_like_timestamp", videoLastFrameTimeStamp)
                .withString("video_path", videoPath)
                .withString("image_path", imagePath)
                .withString("tag_content", tagContent)
                .withParcelable("target_user_tag_bean", (Parcelable) userTag)
                .navigation(activity);
    }


    @Override
    public void onPinch(MotionEvent e1, MotionEvent e2) {
        if (e1 == null || e2 == null) {
            return;
        }
        if (camera == null) {
            return;
        }
        // 前置状态下禁用手势变焦功能
        if (isFrontCamera()) {
            return;
        }
        // Each pinch event moves the zoom by one step. The camera's maximum is read on the first
        // spread, and the step is an eighth of it.
        float oldSpace = spanOf(e1);
        float newSpace = spanOf(e2);
        zoomLevel = camera.getZoom();
        if (newSpace > oldSpace) { // 双指拉开
            if (maxZoom <= 0) {
                maxZoom = camera.getMaxZoom();
                zoomStep = maxZoom / 8.0f;
            }

            if (zoomLevel < maxZoom) {//放大
                ++zoomLevel;
                camera.setZoom(zoomLevel);
            }
        } else if (newSpace < oldSpace) { // 双指捏合
            if (zoomLevel > 0) {
                --zoomLevel;
                camera.setZoom(zoomLevel);
            }
        }

        // Example: max 40 gives step 5, and zoom 12 gives ceil(2.4)+1 = 4. setProgressLevel keeps
        // the result between 1 and 9.
        setProgressLevel((int) Math.ceil(zoomLevel / zoomStep) + 1);
    }

    private static float spanOf(MotionEvent event) {
        // Distance between the first two pointers, so the event must have at least two.
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.hypot(x, y);
    }

    private void setProgressLevel(int level) {
        if (level <= 1) {
            level = 1;
        } else if (level > 9) {
            level = 9;
        }

        if (getView() != null) {
            getView().onZoomLevel(level);
        }
    }

    private void resetZoom() {
        if (zoomAnimator != null && zoomAnimator.isRunning()) {
            zoomAnimator.end();
        }
        // Clearing the cached maximum makes the next spread read it again from the camera, which
        // may differ after a switch.
        maxZoom = 0;
        zoomLevel = 0;
        zoomStep = 0;
        setProgressLevel(1);
    }

    /**
     * Synchronized because it is called from the main thread and from onPause's worker. It
     * detaches every listener and the holder, so the old renderer stops calling back.
     */
    private synchronized void clearCameraCallbacks(FilterRenderer currentRenderer) {
        if (currentRenderer == null) {
            return;
        }
        currentRenderer.setCameraListener((CameraController.CameraListener) null);
        currentRenderer.setErrorListener((RecordCallbacks.ErrorListener) null);
        currentRenderer.setStateListener((RecordCallbacks.StateListener) null);
        currentRenderer.setPhotoListener((RecordCallbacks.PhotoListener) null);
        currentRenderer.setMergeListener((RecordCallbacks.MergeListener) null);
        currentRenderer.setFinishCallback((RecordCallbacks.FinishCallback) null);
        currentRenderer.setSurfaceHolder((SurfaceHolder) null);
        currentRenderer.setFrameProcessor((RecordCallbacks.FrameProcessorCallback) null);
    }

    private void initCameraCallbacks() {
        clearCameraCallbacks(camera);

        if (camera == null) {
            camera = new FilterRenderer();
        }
        camera.setRecordCallback(new RecordCallbacks.RecordCallback() {
            @Override
            public void onResult(boolean success) {
                if (view == null) {
                    return;
                }
                if (success) {
                    view.onSuccess();
                } else {
                    view.showMessage("录制失败");
                }
            }
        });
        camera.setFinishCallback(new RecordCallbacks.FinishCallback() {
            @Override
            public void onFinish() {
                if (view != null) {
                    view.onFailure();
                }
            }
        });
        camera.setPhotoListener(new RecordCallbacks.PhotoListener() {
            @Override
            public void onPhoto(String photoPath, int sensorRotation) {
            }
        });
        camera.setSnapCallback(new RecordCallbacks.SnapCallback() {
            @Override
            public void onSnap(int status, Exception cause) {
                takingPhoto = false;
                // A successful snap without its output file counts as a failure. The facing is
                // saved only on success, and the preview or error toast runs on the main thread.
                if (cause == null && !new File(photoPath).exists()) {
                    cause = new FileNotFoundException();
                }
                if (cause == null) {
                    PreferenceHelper.putCurrentBoolean("moment_using_front_camera", isFrontCamera());
                }
                final Exception finalCause = cause;
                MainThreadExecutor.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalCause == null) {
                            openPhotoPreview();
                            ToastUtil.showToastShort("拍照成功");
                        } else {
                            ToastUtil.showToast("拍照失败");
                        }
                    }
                });
            }
        });
    }

    private void applyPreviewSize(Size expectedSize) {
        // Picks the supported size closest to the request at 16:9, falling back to the request.
        // The bitrate is 5*1024*1024 = 5242880.
        Size actualSize = CameraHelper.seletecMatchSize(CameraSizeCache.getSupportedSizes(), expectedSize, 0, 16.0f / 9.0f);
        if (actualSize == null) {
            actualSize = expectedSize;
        }
        cameraConfig.setBitrate(5 * 1024 * 1024);
        cameraConfig.setVideoSize(actualSize);
    }

    private void prepareVideoPath() {
        if (camera == null) {
            return;
        }
        // A new output path is made for each recording. An empty path is reported here, and
        // startRecording then refuses to start.
        videoPath = MediaPaths.newVideoPath();
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToastShort("没有找到SD卡，无法录制视频 - 1");
        }
    }

    public void applyFaceData(MaskRequest.FaceInfo faceInfo, boolean forceApply) {
        // Needs exactly 274 landmark values, 137 x and then 137 y. Unless forced, an empty or
        // already applied face id stops here.
        if (faceInfo == null || faceInfo.points.length != 274) {
            return;
        }
        this.faceInfo = faceInfo;
        // Unless forced, a face already applied (faceId equal to appliedFaceId) is skipped.
        if (!forceApply) {
            if (TextUtils.isEmpty(faceInfo.faceId) || TextUtils.equals(faceInfo.faceId, appliedFaceId)) {
                return;
            }
        }

        WowoService.execute(2, new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(faceInfo.faceId)) {
                    return;
                }
                Bitmap croppedBitmap;
                int width;
                int height;
                float[] points;
                // Without a face image, faceId is decoded as a file path, and the stored size and
                // landmarks are used as they are.
                if (faceInfo.faceImage == null) {
                    croppedBitmap = BitmapUtils.rotateBitmapPost(BitmapFactory.decodeFile(faceInfo.faceId),
                            faceInfo.quality);
                    width = faceInfo.width;
                    height = faceInfo.height;
                    points = faceInfo.points;
                } else {
                    // Missing recognition models stop this attempt. When they finish downloading,
                    // the face is applied again, but only in STAR_ALBUM.
                    if (!ModelLoader.ensureRecognitionModels(new DownloadListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onProgress(int progress, double speed) {

                        }

                        @Override
                        public void onComplete() {
                            if (scanMode == ScanMode.STAR_ALBUM) {
                                applyFaceData(faceInfo, forceApply);
                            }
                        }

                        @Override
                        public void onError(String message) {

                        }
                    })) {
                        return;
                    }
                    croppedBitmap = BitmapUtils.decodeLimitedWidth(faceInfo.faceImage.getPath());
                    croppedBitmap = BitmapUtils.rotateBitmapPost(croppedBitmap, faceInfo.quality);

                    if (isSensitivePerson(faceInfo.faceImage, croppedBitmap)) {
                        return;
                    }

                    if (croppedBitmap == null) {
                        return;
                    }

                    int bitmapWidth = croppedBitmap.getWidth();
                    int bitmapHeight = croppedBitmap.getHeight();

                    if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                        return;
                    }

                    int left = (int) faceInfo.faceImage.getOutLeft();
                    int top = (int) faceInfo.faceImage.getOutTop();
                    int right = (int) faceInfo.faceImage.getOutRight();
                    int bottom = (int) faceInfo.faceImage.getOutBottom();

                    // Example: an out rect of -10,20,530,700 on a 512x640 bitmap clamps to
                    // 0,20,512,640, a 512x620 crop. The landmarks are shifted by the same left and
                    // top.
                    left = left < 0 ? 0 : left;
                    right = right > bitmapWidth ? bitmapWidth : right;
                    top = top < 0 ? 0 : top;
                    bottom = bottom > bitmapHeight ? bitmapHeight : bottom;
                    width = Math.abs(right - left);
                    height = Math.abs(bottom - top);
                    if (width <= 0 || height <= 0) {
                        return;
                    }
                    croppedBitmap = Bitmap.createBitmap(croppedBitmap, left, top, width, height);
                    points = offsetLandmarks(faceInfo.points, left, top);
                }
                final Bitmap faceMask = !TextUtils.isEmpty(faceInfo.faceName)
                        ? BitmapFactory.decodeFile(faceInfo.faceName) : null;
                if (!WowoUtils.isLowEndDevice()) {
                    enableFacialEffect();
                }

                final Bitmap finalCroppedBitmap = croppedBitmap;
                final int finalWidth = width;
                final int finalHeight = height;
                final float[] finalPoints = points;
                // A face waiting to be applied is replaced by the newest one, which is applied 500
                // ms later. The facial effect stays on until then, and only on devices that are
                // not low-end.
                MainThreadExecutor.INSTANCE.removeByTag(TAG_EXCHANGE_FACE);
                MainThreadExecutor.INSTANCE.postDelayed(TAG_EXCHANGE_FACE, new Runnable() {
                    @Override
                    public void run() {
                        // appliedFaceId changes only once the face is actually applied.
                        appliedFaceId = faceInfo.faceId;
                        applyFacialMask(finalWidth, finalHeight, finalPoints, finalCroppedBitmap, faceMask);
                        disableFacialEffect();
                    }
                }, 500L);
            }
        });
    }

    // 与黑名单人脸特征比对，判断是否为敏感人物
    private boolean isSensitivePerson(@NonNull DBFaceImage faceImage, Bitmap bitmap) {
        // -888 is stored on a match and read back as an earlier positive. A stored blacklist
        // version equal to the current one means an earlier negative. Otherwise the face is
        // compared with every blacklist feature, and any score above 0.5 is a match.
        int lastCheckedBlackVersion = faceImage.getLastCheckedBlackVersion();
        if (lastCheckedBlackVersion == -888) {
            LogUtils.logDebug("判断过，敏感人物");
            return true;
        }
        int blackFaceVersion = WowoUtils.getWowoApplication().getAppStore().getInt("config_black_face_version", 0);
        if (lastCheckedBlackVersion > 0 && blackFaceVersion > 0 && blackFaceVersion == lastCheckedBlackVersion) {
            LogUtils.logDebug("判断过，非敏感人物");
            return false;
        }
        if (TextUtils.isEmpty(faceImage.getOriginLandmarks96())) {
            return false;
        }
        List blackFeatures = DataKit.getDataApplication().getSystemBoxStore().boxFor(DBBlackFeature.class).getAll();
        if (ValueUtils.isEmpty(blackFeatures)) {
            return false;
        }
        float[] features = extractFeatures(faceImage,
                DBFaceImage.landmarksStrToArray(faceImage.getOriginLandmarks96()), bitmap);
        if (features != null && features.length != 0) {
            float maxScore = 0.0f;
            for (DBBlackFeature feature : (List<DBBlackFeature>) blackFeatures) {
                if (TextUtils.isEmpty(feature.blackFeature)) {
                    continue;
                }
                float score = compareFeatures(DBFaceImage.landmarksStrToArray(feature.blackFeature), features);
                if (score > maxScore) {
                    LogUtils.logDebug("最大值更新：" + score);
                    maxScore = score;
                }
                if (score > 0.5f) {
                    faceImage.setLastCheckedBlackVersion(-888);
                    DataKit.getDataApplication().getSystemBoxStore().boxFor(DBFaceImage.class).put(faceImage);
                    LogUtils.logDebug("敏感人物");
                    return true;
                }
            }
            // The current blacklist version is stored with the face, so the next check can return
            // without comparing.
            faceImage.setLastCheckedBlackVersion(blackFaceVersion);
            DataKit.getDataApplication().getSystemBoxStore().boxFor(DBFaceImage.class).put(faceImage);
            LogUtils.logDebug("非敏感人物");
            return false;
        }
        return false;
    }

    private float[] extractFeatures(@NonNull DBFaceImage faceImage, float[] landmarks96, Bitmap bitmap) {
        if (faceImage.getWidth() != 0 && faceImage.getHeight() != 0 && !TextUtils.isEmpty(faceImage.getPath())) {
            byte[] data = BitmapConverter.toBytes(bitmap);
            if (data == null) {
                return null;
            }
            MFeatureConfig config = MFeatureConfig.obtain();
            config.width = bitmap.getWidth();
            config.height = bitmap.getHeight();
            // The bitmap is read as four bytes per pixel, so a 300 px wide image gets a step of
            // 1200. The first small feature vector is returned, or null.
            config.eulerAngles = new float[]{40.0f, 45.0f, 50.0f};
            config.landmarks96 = landmarks96;
            config.format = 4;
            config.step = config.width * 4;
            FaceFeaturesInfo info = new FaceFeatureRequest().extractFeatures(config, data);
            if (info != null && info.features_small_features_ != null && info.features_small_features_.length != 0) {
                return info.features_small_features_[0];
            }
            return null;
        }
        return null;
    }

    private float compareFeatures(float[] features, float[] otherFeatures) {
        // Returns -1 when either vector is missing or empty, or their lengths differ. That never
        // passes the 0.5 threshold.
        if (features != null && otherFeatures != null && features.length != 0 && otherFeatures.length != 0
                && otherFeatures.length == features.length) {
            return FaceFeatureExtractor.getInstance().compareFeatures(features, otherFeatures);
        }
        return -1.0f;
    }

    // 前半为x坐标，后半为y坐标
    private float[] offsetLandmarks(float[] landmarks, int offsetX, int offsetY) {
        if (landmarks.length != 274) {
            return null;
        }
        float[] newValue = new float[274];
        // Example: a point at x 120, y 300 with offsets 20 and 50 becomes 100, 250.
        for (int i = 0; i < 137; i++) {
            newValue[i] = landmarks[i] - offsetX;
        }
        for (int i = 137; i < 274; i++) {
            newValue[i] = landmarks[i] - offsetY;
        }
        return newValue;
    }

    /**
     * Turns the facial effect and mask off, and clears appliedFaceId so the same face can be
     * applied again.
     */
    public void clearState() {
        disableFacialEffect();
        clearFacialMask();
        appliedFaceId = "";
    }

    private void enableFacialEffect() {
        if (facialFilters != null) {
            FacialEffectGroupFilter facialEffect = facialFilters.getEffectFilter(true);
            if (facialEffect != null) {
                facialEffect.setUseFacialEffect(true);
            }
        }
    }

    private void disableFacialEffect() {
        if (facialFilters != null) {
            FacialEffectGroupFilter facialEffect = facialFilters.getEffectFilter(false);
            if (facialEffect != null) {
                facialEffect.setUseFacialEffect(false);
            }
        }
    }

    private void applyFacialMask(int width, int height, float[] points, Bitmap croppedBitmap, Bitmap faceMask) {
        // The face is drawn only in STAR and STAR_ALBUM; a delayed application that arrives after
        // leaving them is dropped.
        if (scanMode != ScanMode.STAR && scanMode != ScanMode.STAR_ALBUM) {
            return;
        }
        if (facialFilters != null) {
            FacialMaskFilter facialMask = facialFilters.getMaskFilter(true);
            if (facialMask != null) {
                facialMask.setUseFacialMask(true);
                facialMask.setBitmapImage(croppedBitmap);
                facialMask.setMaskBitmap(faceMask);
                facialMask.setImageWidthAndHeight(width, height);
                facialMask.setLandmarks(points);
            }
        }
    }

    private void clearFacialMask() {
        if (facialFilters != null) {
            FacialMaskFilter facialMask = facialFilters.getMaskFilter(false);
            if (facialMask != null) {
                facialMask.setUseFacialMask(false);
                facialMask.setBitmapImage(null);
                facialMask.setMaskBitmap(null);
            }
        }
    }

    private void applyFilter() {
        // Adds the face change filter as the beauty manager's extra filter. resetEffects below
        // removes it.
        BasicFilter filter = FilterUtil.INSTANCE.getFaceChangeFilter(WowoUtils.getAppContext());
        if (facialFilters != null) {
            facialFilters.addExtraFilter(filter);
        }
    }

    private void resetEffects() {
        if (facialFilters != null) {
            facialFilters.removeExtraFilter();
        }
    }

    /**
     * Handles masks whose warp comes from a trigger, or that have no warp. State 0 applies the
     * mask's warp type and scales, and any other state returns to warp type 9 with the defaults.
     * Repeated states are ignored.
     */
    private class StickerStateListener implements StickerBlendFilter.StickerStateChangeListener {
        int lastState = -1;

        @Override
        public void stickerStateChanged(int index, int state) {
            if (lastState == state) {
                return;
            }
            if (currentMask == null) {
                return;
            }
            if (isWrapEnabled(currentMask) && !hasTriggerType(currentMask)) {
                return;
            }
            int faceWrapType = 9;
            float faceThinWrapValue = defaultThinScale;
            float faceEyeWrapValue = defaultEyeScale;
            if (state == 0 && currentMask != null) {
                if (isWrapEnabled(currentMask)) {
                    faceWrapType = currentMask.getWrapType();
                    faceThinWrapValue = currentMask.getFaceScale();
                    faceEyeWrapValue = currentMask.getFaceFacialFeatureScale();
                }
            }

            if (scanConfig != null) {
                scanConfig.beautySwitch = true;
                scanConfig.skinSwitch = true;
                scanConfig.awlFaceType = faceWrapType;
                scanConfig.faceThinScale = faceThinWrapValue;
                scanConfig.faceEyeScale = faceEyeWrapValue;
            }
            lastState = state;
        }

        @Override
        public void stickerGestureTypeChanged(final String type, boolean enable) {
        }

        @Override
        public void faceDetected(boolean detected) {
        }

        @Override
        public void playStateChanged(int state, boolean success) {

        }
    }

    /**
     * The mode is stored only while a renderer exists. It is applied only when the camera has
     * flash, and auto only when auto flash is supported.
     */
    public void setFlashMode(int mode) {
        if (camera == null) {
            return;
        }
        this.flashMode = mode;
        if (!supportsFlash()) {
            return;
        }
        if (mode == 2 && !camera.supportsAutoFlash()) {
            return;
        }
        camera.setFlashMode(flashModeName(mode));
    }

    /**
     * 闪光灯的三种状态
     */
    private String flashModeName(int mode) {
        switch (mode) {
            case 1:
                return "on";
            case 2:
                return "auto";
            default:
                return "off";
        }
    }

    /**
     * Returns the profile video folder path with a trailing separator, or null if the folder could
     * not be found.
     */
    private String getProfileVideoPath() {
        File dir = null;
        String path = null;
        try {
            dir = StorageUtils.getTypeDir(StorageDir.lanrerix_profileVideo);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
        if (dir != null) {
            path = dir.getAbsolutePath() + File.separator;
        }
        return path;
    }

    private void setupStickerFilter() {
        FilterRenderer renderer = camera;
        if (renderer == null || !cameraReady) {
            return;
        }
        // A new sticker filter and beauty manager are built for the current renderer on every
        // rebuild. The filter scale follows the video size set in getCameraConfig.
        stickerFilter = new StickerAdjustFilter(WowoUtils.getAppContext());
        stickerFilter.setIsUseStickerOptimization(true);
        stickerFilter.setScaleWidth(cameraConfig.getVideoSize().getWidth());
        stickerFilter.setScaleHeight(cameraConfig.getVideoSize().getHeight());
        stickerFilter.setStickerStateChangeListener(stickerStateListener);
        if (cameraConfig != null) {
            // Sets the default sticker direction from the renderer's facing. Default beauty then
            // applies skin 0.6, lighting 0.65, warp type 9 and zero eye and thin scales.
            stickerFilter.setDefaultCameraDirection(renderer.isFrontCamera());
        }
        facialFilters = new BeautyFilterManager(true, !WowoUtils.isLowEndDevice(), stickerFilter);
        facialFilters.renderer = renderer;
        FaceDetectSingleLineGroup filterGroup = facialFilters.getFilterGroup();
        if (filterGroup != null) {
            renderer.setFilterGroup(filterGroup);
        }
        if (!useDefaultBeauty) {
            return;
        }
        if (facialFilters != null) {
            float[] skinAndLighting = {0.6f, 0.65f};
            setSkinBeauty(skinAndLighting);
        }
        renderer.setFaceWarpType(9);
        renderer.setEyeScale(0.0f);
        renderer.setThinScale(0.0f);
    }

    private void initFaceGroup() {
        facialFilters.getFilterGroup();
    }

    private void checkUpdate(UpdateEvent configEvent) {
        // A dialog offers the configured link when the app's version code is lower than the
        // configured one.
        if (configEvent == null || configEvent.android == null || TextUtils.isEmpty(configEvent.android.versionCode)) {
            return;
        }
        final AndroidBean config = configEvent.android;
        if (WowoUtils.getVersionCode() < Integer.parseInt(config.versionCode)) {
            CommonDialog dialog = CommonDialog.create(activity, (CharSequence) "发现新版本，是否下载更新？", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    Uri uri = Uri.parse(config.link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (activity instanceof Context) {
                        VdsAgent.startActivity(activity, intent);
                    } else {
                        activity.startActivity(intent);
                    }
                }
            });
            activity.showDialog(dialog);
        }
    }

    private void cleanTempFiles() {
        // Drops the renderer's recorded segments and deletes the temp video folder.
        if (camera != null) {
            camera.clearVideoSegments();
        }
        StorageUtils.deleteDirectoryRecursive(MediaPaths.tempVideoDir(), true);
    }

    /**
     * Returns the newest segment path, or an empty string when there is no renderer or no segment.
     */
    private String getLastVideoPath() {
        if (camera == null) {
            return "";
        }
        List<String> videos = camera.getVideoPaths();
        if (ValueUtils.isEmpty(videos)) {
            return "";
        }
        return videos.get(videos.size() - 1);
    }
}
