/*
 * Runs face detection on still bitmaps, camera frames and face pairs through the VideoFaceScanner
 * and CoupleFaceChecker singletons, turns their raw results into MNImage and MNFace objects, and
 * hands them to an OnScanListener. Camera-frame results also pass through two caches. Faces
 * without a known person wait in lruScans, keyed by featureId, and faces tagged through
 * updatePersonIdByFeatureId live in the static lruFaces, which is loaded lazily from the feature
 * cache. Matching tries the tracking id on the calling thread first, then feature similarity on a
 * ThreadPools worker whose result is posted back to a main-looper handler. One MMFrame,
 * VideoParams and ScannerInfo are reused across calls, so each public scan method rewrites the
 * parameters it needs before scanning. When a ProxyScannerNetRequest is set, qualifying frames are
 * encoded and uploaded one request at a time, and the parsed track results go to the ScannerResult
 * callback.
 */
package com.dorviria.scan.fun;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import com.google.protobuf.ByteString;
import com.dorviria.scan.bean.MNCouple;
import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNPersonFace;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.listener.OnCoupleCompareListener;
import com.dorviria.scan.listener.OnScanListener;
import com.dorviria.scan.utils.BitmapConverter;
import com.talvetra.wwutil.DisplayUtils;
import com.dorviria.scan.utils.ResultJsonParser;
import com.dorviria.scan.utils.StreamUtils;
import com.momocv.MMFrame;
import com.momocv.coupleface.CoupleFaceInfo;
import com.momocv.coupleface.CoupleFaceParams;
import com.momocv.coupleface.SinglePersonInfo;
import com.momocv.facescanner.ScannerInfo;
import com.momocv.facescanner.SingleScannerInfo;
import com.momocv.videoprocessor.VideoInfo;
import com.momocv.videoprocessor.VideoParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import com.dorviria.scan.utils.ThreadPools;
import unnamed.FeatureCache;
import unnamed.LocalFeatureCache;
import unnamed.ProxyScannerNetRequest;
import unnamed.TrackResult;

/**
 * Instance state (frame, params, track ids, lruScans) belongs to one manager, while lruFaces is
 * static and so is shared by every manager in the process.
 */
public class MScanManager {

    /**
     * Holds faces from camera frames that matched nothing in lruFaces, keyed by their featureId
     * and capped at 100 entries; updatePersonIdByFeatureId looks faces up here by that id.
     */
    private volatile LruCache<Integer, MNFace> lruScans = new LruCache<>(LRU_SCAN_COUNT);
    /**
     * Maps a face's track_face_id to a short random id, so the same tracked face keeps the same
     * uniqueTrackId across frames until clearTrackId or release.
     */
    private Map<Integer, String> trackIds = new HashMap<>();
    /**
     * Busy flag for processScanBitmap: it is false while a bitmap scan runs, so an overlapping
     * call reports null instead of using the shared frame.
     */
    private volatile boolean isFinishScanBitmap = true;
    /**
     * Busy flag for processVideoFrameBuffer; a call made while it is false returns null without
     * calling any listener.
     */
    private boolean isFinishScanFace = true;
    /**
     * Output buffer for the scanner. Each set...Params method replaces it with a fresh instance,
     * so results never carry over from the previous frame.
     */
    private ScannerInfo scannerInfo;
    private CoupleFaceInfo mCoupleFaceInfo;
    /**
     * Input frame shared by all three paths; each set...Params method overwrites size, format and
     * step, and the caller then points data_ptr_ at its bytes.
     */
    private MMFrame mMFrame;
    private VideoParams mVideoParams;
    private CoupleFaceParams mCoupleFaceParams;
    /**
     * False while an upload is in flight; onScanner starts no new upload until the response
     * callback sets it back to true.
     */
    private boolean proxyFinish = true;
    /**
     * When true, onScanner still calls the listener but skips the upload.
     */
    private boolean interrupt = false;
    private ProxyScannerNetRequest proxyScannerNetRequest;
    private OnScanListener onScanListener;
    private FeatureCache featuresCache;
    private ProxyScannerNetRequest.ScannerResult scannerResult;
    /**
     * Bound to the main looper; background tasks send their lruFaces updates through it.
     */
    private final MessageHandler mH = new MessageHandler();

    private final static int LRU_SCAN_COUNT = 100;
    private final static int LRU_FACE_MAX_COUNT = 5;
    /**
     * Holds at most 5 faces that carry a personId and is shared by every instance. It stays null
     * until readLruFace builds it from the feature cache. Keys are either featureIds or the
     * negative keys readLruFace gives to loaded faces.
     */
    private static volatile LruCache<Integer, MNFace> lruFaces;

    /**
     * Applies lruFaces updates on the main thread; each message carries a MessagePayload, and a
     * null payload is ignored.
     */
    private final class MessageHandler extends Handler {

        private static final int MSG_INIT_LRU = 0;
        private static final int MSG_HIT_CACHED = 1;
        private static final int MSG_PUT_LRU_WITH_FACES = 2;
        private static final int MSG_PUT_LRU_BY_KEY = 3;
        private static final int MSG_PUT_LRU_BY_FEATURE = 4;

        MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Builds lruFaces from the faces loaded by the background task; readLruFace does
                // nothing if lruFaces already exists.
                case MSG_INIT_LRU:
                    MessagePayload p = (MessagePayload) msg.obj;
                    if (p != null) {
                        readLruFace(p.faces);
                    }
                    break;
                case MSG_HIT_CACHED:
                    p = (MessagePayload) msg.obj;
                    if (p != null) {
                        // read cached faces
                        readLruFace(p.faces);
                        hitCached(p.image, p.matchCache);
                        onScanBitmap(p.image);
                    }
                    break;
                // Sent by updatePersonIdByFeatureId when lruFaces was not loaded yet: the loaded
                // faces seed the cache first, then the tagged face is added under its key.
                case MSG_PUT_LRU_WITH_FACES:
                    p = (MessagePayload) msg.obj;
                    if (p != null && p.faces != null) {
                        readLruFace(p.faces);
                        // readLruFace has just created lruFaces if it was null, so this put cannot
                        // hit a null cache.
                        lruFaces.put(p.key, p.face);
                    }
                    break;
                // Adds a tagged face under the given key only when the cache already exists;
                // otherwise the message is dropped.
                case MSG_PUT_LRU_BY_KEY:
                    p = (MessagePayload) msg.obj;
                    if (p != null && p.face != null && lruFaces != null) {
                        lruFaces.put(p.key, p.face);
                    }
                    break;
                // Result of LruMatchTask: the matched frame face is stored under its own
                // featureId, so later frames can match it by trackId.
                case MSG_PUT_LRU_BY_FEATURE:
                    p = (MessagePayload) msg.obj;
                    if (p != null && p.face != null && lruFaces != null) {
                        lruFaces.put(p.face.featureId, p.face);
                    }
                    break;
            }
        }
    }

    /**
     * Bundles the values a message needs and is built through Builder; fields a message does not
     * use keep their defaults (null, false or 0).
     */
    private static final class MessagePayload implements Serializable {

        private Object payload;
        private boolean matchCache;
        private MNImage image;
        private List<MNFace> faces;
        private int key;
        private MNFace face;

        MessagePayload(Builder builder) {
            payload = builder.payload;
            matchCache = builder.matchCache;
            image = builder.image;
            faces = builder.faces;
            key = builder.key;
            face = builder.face;
        }

        static final class Builder {

            private Object payload;
            private boolean matchCache;
            private MNImage image;
            private List<MNFace> faces;
            private int key;
            private MNFace face;

            public Builder setPayload(Object payload) {
                this.payload = payload;
                return this;
            }

            Builder setMatchCache(boolean matchCache) {
                this.matchCache = matchCache;
                return this;
            }

            Builder setImage(MNImage image) {
                this.image = image;
                return this;
            }

            Builder setFaces(List<MNFace> faces) {
                this.faces = faces;
                return this;
            }

            Builder setKey(int key) {
                this.key = key;
                return this;
            }

            Builder setFace(MNFace face) {
                this.face = face;
                return this;
            }

            public MessagePayload build() {
                return new MessagePayload(this);
            }
        }
    }

    public MScanManager() {
        init();
    }

    public void bindScanListener(OnScanListener l) {
        onScanListener = l;
    }

    private void cacheFaces() {
        ThreadPools.warmUp();
        if (lruFaces == null) {
            return;
        }
        // lruFaces 不为空时，将其中的人脸转存到特征缓存
        synchronized (MScanManager.class) {
            // warmUp above must run before execute. The task rechecks lruFaces because
            // it may have been cleared before the task runs.
            ThreadPools.execute(2, new Runnable() {
                @Override
                public void run() {

                    if (lruFaces == null) {
                        return;
                    }

                    Set<Entry<Integer, MNFace>> entrys = lruFaces.snapshot().entrySet();

                    boolean isPrepare = false;
                    for (Entry<Integer, MNFace> e : entrys) {
                        MNFace v = e.getValue();
                        if (!isPrepare) {
                            // 先清除所有的缓存
                            featuresCache.clear();
                            isPrepare = true;
                        }

                        featuresCache.save(v);
                    }

                    lruFaces = null;
                }
            });
        }
    }

    /**
     * Creates only the output buffer and the local feature cache; the frame and params objects are
     * created lazily by the set...Params methods.
     */
    private void init() {
        scannerInfo = new ScannerInfo();
        featuresCache = new LocalFeatureCache();
    }

    /**
     * Scans one still bitmap synchronously and returns the filled scannerInfo. It returns null
     * when the bitmap is null, a scan is already running, conversion fails, the byte count is
     * wrong or the scanner fails. Every failure except a null bitmap also calls
     * onScanBitmap(null).
     */
    public ScannerInfo processScanBitmap(
            MRegisterScanConfig config,
            Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }

        byte[] b = BitmapConverter.toBytes(bitmap);
        // Returning here leaves isFinishScanBitmap untouched, so the scan already running still
        // owns the flag.
        if (!isFinishScanBitmap || b == null) {
            onScanBitmap(null);
            return null;
        }

        // Cleared before any work; each exit below sets it back to true, otherwise every later
        // bitmap call would be rejected.
        isFinishScanBitmap = false;

        // set param for scanner
        setScanBitmapParams(config);

        // set datas
        mMFrame.data_ptr_ = b;
        mMFrame.data_len_ = b.length;

        // The converted bytes must hold exactly four bytes per pixel of the configured size. For
        // example, width 100 and height 50 need 20000 bytes. config.width and config.height are
        // not read from the bitmap, so they must match it.
        if (b.length != 4 * config.width * config.height) {
            onScanBitmap(null);
            isFinishScanBitmap = true;
            return null;
        }

        // scan
        boolean scaned = VideoFaceScanner.getInstance()
                .scanFrameSecondary(mMFrame, mVideoParams, scannerInfo);

        if (!scaned) {
            onScanBitmap(null);
            isFinishScanBitmap = true;
            return null;
        }

        // callback scanner result
        processScannerFrameResult(config, b,true);

        isFinishScanBitmap = true;
        return scannerInfo;
    }

    /**
     * 人脸比对
     *
     * @param config                   参数配置
     * @param couleImageDatas          被比对的图片数组数象
     * @param onCoupleCompareListener  比对结果监听器
     */
    public VideoInfo compareCouple(MRegisterScanConfig config, byte[] couleImageDatas,
                                   OnCoupleCompareListener onCoupleCompareListener) {

        // Runs synchronously on the caller's thread: the listener is called before this method
        // returns. The returned CoupleFaceInfo is the fresh one made by setCoupleParams, even when
        // the check fails.
        if (config == null) {
            throw new IllegalArgumentException("the config should not be null");
        }

        if (couleImageDatas == null) {
            throw new IllegalArgumentException("the bytes should not be null");
        }

        if (onCoupleCompareListener == null) {
            throw new IllegalArgumentException("the listener should not be null");
        }

        // 设置比对的参数
        setCoupleParams(config, couleImageDatas);

        // 执行比对
        boolean checked = CoupleFaceChecker.getInstance()
                .checkCouple(mMFrame, mCoupleFaceParams, mCoupleFaceInfo);

        // Only a true result from checkCouple reaches the listener with data; otherwise onError
        // gets RESULT_FAILED and no MNCouple is built.
        if (checked) {
            // success

            // 构造比对结果
            // 下列属性，请根据需求，选择是否向外反馈
            int errorCode = mCoupleFaceInfo.error_state_; // 是否有错误
            int faceNum = mCoupleFaceInfo.face_num_; // 比对识别到的人脸数
            int score = mCoupleFaceInfo.couple_like_score_; // 相似分值
            float distance = mCoupleFaceInfo.feature_eucledian_distance_; // 欧式距离
            HashMap<Integer, SinglePersonInfo> infos = mCoupleFaceInfo.person_infos_; // 人脸的详细信息

            MNCouple coupleResult = new MNCouple();
            coupleResult.setErrorCode(errorCode);
            coupleResult.setFaceNum(faceNum);
            coupleResult.setScore(score);
            coupleResult.setFeatureEucledianDistance(distance);
            // The list is attached before it is filled, so the result always has a non-null face
            // list, empty when no person infos came back.
            List<MNPersonFace> personFaces = new ArrayList<>();
            coupleResult.setFaces(personFaces);
            if (infos != null && !infos.isEmpty()) {
                Set<Integer> keys = infos.keySet();
                // Adds one MNPersonFace per entry of person_infos_, in the map's iteration order;
                // the map keys themselves are not copied into the result.
                for (Integer key : keys) {
                    SinglePersonInfo spi = infos.get(key);
                    MNPersonFace personFace = new MNPersonFace();
                    personFace.setAge(spi.age_); // 年龄
                    personFace.setBeautyValue(spi.beauty_value_); // 美颜指数
                    personFace.setExpression(spi.expression_); // 表情
                    personFace.setFaceRect(spi.face_rect_); // 人脸位置信息
                    personFace.setGender(spi.gender_); // 性别
                    personFace.setTrackingId(spi.tracking_id_); // 跟踪ID

                    personFaces.add(personFace);
                }
            }

            // 回调结果
            onCoupleCompareListener.onCompareResult(coupleResult);
        } else {
            // failed
            onCoupleCompareListener.onError(MNCouple.RESULT_FAILED);
        }

        return mCoupleFaceInfo;
    }

    /**
     * Configures the shared frame and params for one still image: no rotation or mirroring,
     * synchronous feature saving, strict features and tracking off. Fields this method does not
     * set, such as extract_feature_id_ or focal_length_multiply_, keep whatever an earlier
     * video-frame call left.
     */
    private void setScanBitmapParams(MRegisterScanConfig config) {
        if (mMFrame == null) {
            mMFrame = new MMFrame();
        }
        mMFrame.width_ = config.width;
        mMFrame.height_ = config.height;
        mMFrame.format_ = 4;
        // The row step is the width times 4, the same per-pixel size processScanBitmap checks the
        // buffer against; width 100 gives 400.
        mMFrame.step_ = config.width * 4;

        if (mVideoParams == null) {
            mVideoParams = new VideoParams();
        }

        mVideoParams.rotate_degree_ = 0;
        mVideoParams.restore_degree_ = 0;
        mVideoParams.fliped_show_ = false;

        // 是否检测单帧图片
        mVideoParams.detect_single_frame_ = true;
        mVideoParams.save_features_ = config.saveFeatures;
        mVideoParams.use_npd_ = false; // 是否使用npd算法
        mVideoParams.use_mix_ = false;
        mVideoParams.asynchronous_save_features_ = false; // 异步计算人脸特征
        mVideoParams.asynchronous_face_detect_ = true;
        mVideoParams.pose_estimation_type_ = 1; // 姿态估计类型
        mVideoParams.feature_strict_ = true;
        mVideoParams.save_features_version_ = 1597463022; // 特征版本，非pb协议id

        // 是否显示调试信息
        mVideoParams.debug_on_ = config.debug;
        mVideoParams.do_facedect_corp_center_ = true;
        mVideoParams.track_switch_ = false;// 为支持单帧图片逐帧检测，track_switch_应该设为false

        /**最大人脸个数**/
        mVideoParams.max_faces_ = config.maxFace;

        /**是否显示debug信息**/
        mVideoParams.debug_on_ = config.debug;

        /**设置美颜开关**/
        mVideoParams.beauty_switch_ = config.beautySwitch;

        /**设置磨皮开关**/
        mVideoParams.skin_switch_ = config.skinSwitch;

        /**设置多人人脸开关**/
        mVideoParams.multifaces_switch_ = config.multiFacesSwitch;

        /**大头贴信息 mm_base_types.h**/
        mVideoParams.warp_type_ = config.awlFaceType;

        /**瘦脸美型程度**/
        mVideoParams.warp_level1_ = config.faceThinScale;

        /**大眼程度**/
        mVideoParams.warp_level2_ = config.faceEyeScale;

        /**设置识别表情是否开启**/
        mVideoParams.expression_switch_ = config.faceExpressionSwitch;

        /**设置眯眼识别是否开启**/
        mVideoParams.eye_classify_switch_ = config.eyeClassicSwitch;

        /** * 人脸关键点检测种类
         * */
        mVideoParams.face_alignment_version_ = config.mFaceAlignmentVerion;


        mVideoParams.reset_feature_id_ = -1;//表示不需要重置

        // Only the first three angles are copied. The array grows to the config length when it is
        // too short but never shrinks. Without at least three angles, the previous constraint
        // stays in place, whereas the video path falls back to a fixed default.
        if (config.euler != null && config.euler.length >= 3) {
            if (mVideoParams.constraint_euler_angles_ == null
                    || mVideoParams.constraint_euler_angles_.length < config.euler.length) {
                mVideoParams.constraint_euler_angles_ = new float[config.euler.length];
            }
            System.arraycopy(config.euler, 0, mVideoParams.constraint_euler_angles_, 0, 3);
        }
        // A new ScannerInfo for each call keeps faces from an earlier scan out of this scan's
        // result.
        scannerInfo = new ScannerInfo();
    }

    /**
     * Scans one camera frame synchronously and returns scannerInfo. It returns null for null
     * input, while another frame scan runs, or when the native scan fails, and in those cases no
     * listener is called.
     */
    public VideoInfo processVideoFrameBuffer(MRegisterScanConfig config,
                                             byte[] buffer) {

        if (config == null || buffer == null) {
            return null;
        }

        if (!isFinishScanFace) {
            return null;
        }

        // saveFeatures decides whether the scanner produces feature data; later, bitmap decoding,
        // feature matching and uploads act only on faces that carry features.
        setScanFaceParams(config, config.saveFeatures);
        isFinishScanFace = false;

        // detect
        mMFrame.data_ptr_ = (buffer);
        mMFrame.data_len_ = (buffer.length);

        boolean scaned = VideoFaceScanner.getInstance()
                .scanFrame(mMFrame, mVideoParams, config.mobileLevel, scannerInfo);

        if (!scaned) {
            isFinishScanFace = true;
            return null;
        }

        // handler result
        processScannerFrameResult(config, buffer, false);

        // clear datas
        mMFrame.data_ptr_ = (null);

        isFinishScanFace = true;

        return scannerInfo;
    }

    /**
     * Configures the shared frame and params for live camera frames: asynchronous feature saving,
     * rotation and mirroring from the config, and the feature-id extract and reset requests passed
     * through.
     */
    private void setScanFaceParams(MRegisterScanConfig config, boolean needSaveFeatures) {
        if (mMFrame == null) {
            mMFrame = new MMFrame();
        }

        //相机默认为nv21
        mMFrame.format_ = 17;
        mMFrame.width_ = config.width;
        mMFrame.height_ = config.height;
        // Here the step equals the width, for example 1280 for a 1280x720 frame, unlike the width
        // times 4 used for bitmaps.
        mMFrame.step_ = config.width;

        if (mVideoParams == null) {
            mVideoParams = new VideoParams();
        }

        // 是否检测单帧图片
        mVideoParams.detect_single_frame_ = false;

        // 是否使用npd算法
        mVideoParams.use_npd_ = false;
        mVideoParams.use_mix_ = true;
        mVideoParams.asynchronous_save_features_ = true; // 异步计算人脸特征
        mVideoParams.feature_strict_ = false;
        mVideoParams.focal_length_multiply_ = 1.0f;
        mVideoParams.do_facedect_corp_center_ = true;
        mVideoParams.track_switch_ = false;//为支持单帧图片逐帧检测，track_switch_应该设为false

        // 姿态估计类型
        mVideoParams.pose_estimation_type_ = 1;

        // 特征版本，非pb协议id
        mVideoParams.save_features_version_ = 1597463022;

        // 是否显示调试信息
        mVideoParams.debug_on_ = config.debug;

        mVideoParams.max_faces_ = config.maxFace;
        mVideoParams.rotate_degree_ = config.rotateDegree;
        mVideoParams.restore_degree_ = config.restoreDegree;
        mVideoParams.fliped_show_ = config.isFrontCamera ? true : false;
        mVideoParams.save_features_ = needSaveFeatures;

        /**设置美颜开关**/
        mVideoParams.beauty_switch_ = config.beautySwitch;

        /**设置磨皮开关**/
        mVideoParams.skin_switch_ = config.skinSwitch;

        /** * 设置多人人脸开关 * */
        mVideoParams.multifaces_switch_ = config.multiFacesSwitch;

        /** * 大头贴信息 mm_base_types.h * */
        mVideoParams.warp_type_ = config.awlFaceType;

        /** * 瘦脸美型程度 * */
        mVideoParams.warp_level1_ = config.faceThinScale;

        /** * 大眼程度 * */
        mVideoParams.warp_level2_ = config.faceEyeScale;

        /** * 设置识别表情是否开启 * */
        mVideoParams.expression_switch_ = config.faceExpressionSwitch;

        /** * 设置眯眼识别是否开启 * */
        mVideoParams.eye_classify_switch_ = config.eyeClassicSwitch;

        /** * 人脸关键点检测种类
         * */
        mVideoParams.face_alignment_version_ = config.mFaceAlignmentVerion;

        /** * 标记需要重新计算特征的人脸id * */
        mVideoParams.extract_feature_id_ = config.extractFeatureId;

        /** * 标记删除某一人的特征信息 id * */
        mVideoParams.reset_feature_id_ = config.resetFeatureId;

        // Same copy rule as the bitmap path, but without at least three configured angles the
        // constraint falls back to 40, 45 and 50.
        if (config.euler != null && config.euler.length >= 3) {
            if (mVideoParams.constraint_euler_angles_ == null
                    || mVideoParams.constraint_euler_angles_.length < config.euler.length) {
                mVideoParams.constraint_euler_angles_ = new float[config.euler.length];
            }
            System.arraycopy(config.euler, 0, mVideoParams.constraint_euler_angles_, 0, 3);
        } else {
            mVideoParams.constraint_euler_angles_ = new float[]{40, 45, 50};
        }

        scannerInfo = new ScannerInfo();
    }

    /**
     * 设置比对参数
     *
     * @param config 参数配置
     * @param bytes  被比对的图片byte数组
     */
    private void setCoupleParams(MRegisterScanConfig config, byte[] bytes) {
        // Prepares the shared frame with the pair image and a fresh CoupleFaceInfo; max_faces_ is
        // fixed at 2 whatever config.maxFace says.
        if (mMFrame == null) {
            mMFrame = new MMFrame();
        }

        mMFrame.format_ = 17; // 相机默认为nv21
        mMFrame.width_ = config.width;
        mMFrame.height_ = config.height;
        mMFrame.step_ = config.width;
        // The frame keeps a reference to the caller's array after the check, until another scan
        // path overwrites or clears data_ptr_.
        mMFrame.data_ptr_ = bytes; // 被对比的图片
        mMFrame.data_len_ = bytes.length; // 被对比的图片

        if (mCoupleFaceParams == null) {
            mCoupleFaceParams = new CoupleFaceParams();
        }
        mCoupleFaceParams.cpfacedetect_switch_ = config.mCpfacedetectSwitch;
        // Feature saving follows the cpfacedetect switch, so both are on or off together.
        mCoupleFaceParams.save_features_ = mCoupleFaceParams.cpfacedetect_switch_;
        mCoupleFaceParams.max_faces_ = 2;  // 最大人脸数
        mCoupleFaceParams.rotate_degree_ = config.rotateDegree; // 预览旋转角度
        mCoupleFaceParams.restore_degree_ = config.restoreDegree; // 回到正常角度的反向旋转角度
        mCoupleFaceParams.fliped_show_ = config.isFrontCamera ? true : false; // 相机是否为前置

        // 以下项，保持配置即可
        mCoupleFaceParams.detect_single_frame_ = false; // 是否检测单帧图片
        mCoupleFaceParams.use_npd_ = false; //是否使用npd算法
        mCoupleFaceParams.use_mix_ = true;
        mCoupleFaceParams.asynchronous_save_features_ = true; // 异步计算人脸特征
        mCoupleFaceParams.feature_strict_ = false;
        mCoupleFaceParams.pose_estimation_type_ = 1; // 姿态估计类型
        mCoupleFaceParams.save_features_version_ = 1597463022;
        mCoupleFaceParams.focal_length_multiply_ = 1.0f;
        mCoupleFaceParams.do_facedect_corp_center_ = false;
        mCoupleFaceParams.track_switch_ = false;// 为支持单帧图片逐帧检测，track_switch_应该设为false
        mCoupleFaceParams.debug_on_ = config.debug; // 是否显示调试信息

        /******************可修改参数********************/
        //美颜
        mCoupleFaceParams.beauty_switch_ = config.beautySwitch;
        mCoupleFaceParams.skin_switch_ = config.skinSwitch;
        mCoupleFaceParams.multifaces_switch_ = config.multiFacesSwitch;
        mCoupleFaceParams.warp_type_ = config.awlFaceType;
        mCoupleFaceParams.warp_level1_ = config.faceThinScale;
        mCoupleFaceParams.warp_level2_ = config.faceEyeScale;

        mCoupleFaceParams.expression_switch_ = config.faceExpressionSwitch;
        mCoupleFaceParams.eye_classify_switch_ = config.eyeClassicSwitch;
        mCoupleFaceParams.cpfacedetect_switch_ = config.mCpfacedetectSwitch;

        /******************可修改参数********************/
        /** * 人脸关键点检测种类
         * */
        mCoupleFaceParams.face_alignment_version_ = config.mFaceAlignmentVerion;
        mCoupleFaceParams.reset_feature_id_ = config.resetFeatureId;
        mCoupleFaceParams.extract_feature_id_ = config.extractFeatureId;

        // A new info object for each comparison; compareCouple reads it and returns it.
        mCoupleFaceInfo = new CoupleFaceInfo();
    }

    /**
     * Turns scannerInfo into an MNImage with one MNFace per non-null entry and routes it. Bitmap
     * scans go straight to onScanBitmap. Frame scans first start the lazy lruFaces load, then run
     * hitCached, then onScanner. A missing or empty result is reported as null through the
     * matching callback.
     */
    private void processScannerFrameResult(MRegisterScanConfig config,
                                           byte[] datas, boolean isBitmap) {

        if (scannerInfo == null) {
            if (isBitmap) {
                onScanBitmap(null);
            } else {
                onScanner(null);
            }
            return;
        }

        HashMap<Integer, SingleScannerInfo> scannerInfos = scannerInfo.scanner_infos_; // 人脸数组

        if (scannerInfos == null || scannerInfos.isEmpty()) {
            if (isBitmap) {
                onScanBitmap(null);
            } else {
                onScanner(null);
            }
            return;
        }

        // read scanner result
        MNImage image = new MNImage();
        image.datas = datas;

        for (Entry<Integer, SingleScannerInfo> entry : scannerInfos.entrySet()) {

            SingleScannerInfo info = entry.getValue();
            if (info == null) {
                continue;
            }

            if (image.faces == null) {
                image.faces = new ArrayList<>();
            }

            MNFace face = new MNFace();

            // 如果不需要匹配缓存的人脸，将不去管理这个id值
            if (config.matchCache) {
                // hitCached and updatePersonIdByFeatureId key faces by this id, so it is assigned
                // only when cache matching is on.
                face.featureId = featuresCache.nextFeatureId();
            }

            // 人脸3轴角度
            face.eulerAngles = info.euler_angles_;

            //人脸框的tracking id
            face.trackId = info.tracking_id_;

            //人脸框的quality score
            face.feature_quality_score = info.feature_quality_score_;

            // 是否开启追踪算法
            face.track_face_id = mVideoParams.track_switch_ ? info.face_id_
                    : info.tracking_id_;

            // keeping create tracking id
            String id = trackIds.get(face.track_face_id);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                if (id.length() > 8) {
                    id = id.substring(id.length() - 8, id.length());
                }
                trackIds.put(face.track_face_id, id);
            }

            // tracking id
            face.uniqueTrackId = id;
            // 人脸特征
            face.features = info.features_;
            // 人脸特征点 96个
            face.landMarks_96 = info.landmarks_96_;
            // 人脸特征点 原始点 96个
            face.origLandMarks_96 = info.orig_landmarks_96_;
            // 人脸特征点 137个
            face.landMarks_137 = info.landmarks_137_;
            // 人脸特征点 原始点 137个
            face.origLandMarks_137_ = info.orig_landmarks_137_;
            //人脸框位置 及 跟踪稳定区域
            if (isBitmap) {
                // Bitmap results stay in image coordinates; frame results are scaled to screen
                // size by fixedRectFByArray.
                face.faceRect = createRectFByFloatArray(info.face_rect_);
                face.stableRect = createRectFByFloatArray(info.stable_face_bounds_);
            } else {
                face.faceRect = fixedRectFByArray(config, info.face_rect_);
                face.stableRect = fixedRectFByArray(config, info.stable_face_bounds_);
            }
            // true: 人脸特征质量过关
            face.features_quality_ = info.features_quality_;

            // The bitmap is decoded at most once per image, for the first face that has features,
            // and only when the config asks for it.
            if (face.features != null && image.bitmap == null) {
                // 有人脸特征信息，decode图片对象
                if (config.isNeedDecodeBitamp) {
                    // 需要图片数据
                    image.bitmap = BitmapConverter.decode(config, null, null, datas);
                }
            }

            // A face counts as meanFace only when facepose_type_ is 0.
            face.meanFace = !(info.facepose_type_ != 0);
            // cached face to image
            image.faces.add(face);
        }

        if (isBitmap) {
            onScanBitmap(image);
            return;
        } else {

            // cached
            if (lruFaces == null && config.matchCache) {
                synchronized (MScanManager.class) {

                    if (lruFaces == null) {
                        ThreadPools.execute(2, new Runnable() {
                            @Override
                            public void run() {
                                if (lruFaces != null || !config.matchCache) {
                                    return;
                                }

                                // Loading runs off the calling thread; the handler applies the
                                // result on the main thread through MSG_INIT_LRU.
                                List<MNFace> faces = featuresCache.loadFaces();
                                MessagePayload message = new MessagePayload.Builder()
                                        .setFaces(faces)
                                        .build();

                                sendMessage(MessageHandler.MSG_INIT_LRU, message);
                            }
                        });
                    }
                }
            }

            // compute contains
            hitCached(image, config.matchCache);

            // callback
            onScanner(image);
        }
    }


    /**
     * 人脸匹配
     *
     * @param faceId   特征id
     * @param personId 人脸备注
     * @return 返回MNFace 第一次激活之后不会再返回
     */
    public MNFace updatePersonIdByFeatureId(final int faceId, final List<String> personId) {

        // Attaches personId to a face still waiting in lruScans and moves it toward lruFaces.
        // Returns null for an empty list, or when faceId is not (or no longer) in lruScans.
        if (personId == null || personId.isEmpty()) {
            return null;
        }

        MNFace face = lruScans.get(faceId);

        if (face != null) {
            face.personId = personId;

            // Feature extraction, and the cache load when needed, run on a worker, and the handler
            // message then writes lruFaces. The face object is shared with that task, so its feas
            // field is set off the calling thread.
            synchronized (MScanManager.class) {
                ThreadPools.execute(2, new Runnable() {
                    @Override
                    public void run() {
                        // cached
                        if (lruFaces == null) {
                            List<MNFace> ls = featuresCache.loadFaces();
                            if (face.features != null) {
                                face.feas = FaceFeatureExtractor.getInstance().extractFeatures(face.features);
                            }
                            MessagePayload message = new MessagePayload.Builder()
                                    .setFaces(ls)
                                    .setKey(faceId)
                                    .setFace(face)
                                    .build();

                            sendMessage(MessageHandler.MSG_PUT_LRU_WITH_FACES, message);
                        } else {
                            if (face.features != null) {
                                face.feas = FaceFeatureExtractor.getInstance().extractFeatures(face.features);
                            }
                            MessagePayload message = new MessagePayload.Builder()
                                    .setFace(face)
                                    .setKey(faceId)
                                    .build();

                            sendMessage(MessageHandler.MSG_PUT_LRU_BY_KEY, message);
                        }
                    }
                });
            }

            // clear current face cached list
            clearLruScan(face);
        }

        return face;
    }

    private void needUnregisterFront(MRegisterScanConfig config, MNFace face) {
        config.markMeanFace = false;
        if (face != null && face.eulerAngles != null && face.eulerAngles.length == 3 && face.features != null) {

            // 视线处于正面
            face.meanFace = Math.abs(face.eulerAngles[0]) <= 20
                    && Math.abs(face.eulerAngles[1]) <= 35;
        }
    }

    /**
     * For each face of a frame, a trackId match against lruFaces refreshes the cache with the
     * current face. An unmatched face is parked in lruScans under its featureId so
     * updatePersonIdByFeatureId can find it. Any feature-based match finishes later on a worker.
     */
    private void hitCached(MNImage image, boolean needCached) {
        if (!needCached || image == null || image.faces == null || image.faces.isEmpty()) {
            return;
        }

        for (MNFace face : image.faces) {
            if (face == null) {
                continue;
            }

            MNFace cachedFace = matchLruFaceCache(face, needCached);

            if (cachedFace != null) {

                // update lastupdate cached time for lrufaces
                if (lruFaces != null) {
                    // put makes this the most recently used of the five entries; the key is the
                    // current frame's featureId, so any entry under an older key stays until
                    // evicted.
                    lruFaces.put(cachedFace.featureId, cachedFace);
                }

            } else {
                // add to cached
                lruScans.put(face.featureId, face);
            }
        }
    }

    /**
     * Recreates lruScans empty if it is null; otherwise it walks a snapshot copy, so removing
     * entries does not disturb the loop.
     */
    private void clearLruScan(MNFace newFace) {
        if (newFace == null) {
            return;
        }

        if (lruScans == null) {
            lruScans = new LruCache<>(LRU_SCAN_COUNT);
            return;
        }

        Set<Map.Entry<Integer, MNFace>> set = lruScans.snapshot().entrySet();
        for (Map.Entry<Integer, MNFace> entry : set) {

            MNFace f = entry.getValue();
            // 相同的同一个人，移除同一trackid下所有的缓存人脸
            if (f.trackId == newFace.trackId) {
                lruScans.remove(entry.getKey());
            }
        }
    }

    /**
     * Tries the cheap match first: a cached face with the same trackId gives its personId and
     * uniqueTrackId to the current face, which is returned instead of the cached one. Without such
     * a match, a feature comparison is queued against a snapshot copy and null is returned at
     * once, so the face also lands in lruScans.
     */
    private MNFace matchLruFaceCache(MNFace curFace, final boolean needCached) {

        if (curFace == null) {
            return null;
        }

        if (lruFaces == null) {
            return null;
        }

        Map<Integer, MNFace> current = lruFaces.snapshot();

        Set<Map.Entry<Integer, MNFace>> temps = current.entrySet();
        for (Map.Entry<Integer, MNFace> entry : temps) {

            MNFace f = entry.getValue();
            if (f == null) {
                continue;
            }

            // 和缓存区中同一个人，打上照片id，透传
            if (f.trackId == curFace.trackId) {
                curFace.personId = f.personId;
                curFace.uniqueTrackId = f.uniqueTrackId;
                return curFace;
            }
        }

        // hitCached only calls this with true, so every trackId miss queues a comparison.
        if (needCached) {
            ThreadPools.execute(2, new LruMatchTask(curFace, current));
        }

        // 和缓存区中的成员没有找到匹配ID，这个人已经不是缓存中的人了
        return null;
    }

    /**
     * Compares one frame face with the cached faces by feature vector on a worker thread; on a
     * match it posts the face, now carrying the cached personId, to the handler.
     */
    private class LruMatchTask implements Runnable {

        private MNFace face;
        private Map<Integer, MNFace> current;

        LruMatchTask(MNFace f, Map<Integer, MNFace> map) {
            face = f;
            current = map;
        }

        @Override
        public void run() {
            if (current != null
                    && face != null
                    && face.features != null) {
                float max = 0;
                int key = Integer.MIN_VALUE;

                float[] curDatas;
                // Extracted vectors are stored in feas, so each MNFace is extracted at most once
                // across tasks.
                if (face.feas == null) {
                    curDatas = FaceFeatureExtractor.getInstance().extractFeatures(face.features);
                    face.feas = curDatas;
                } else {
                    curDatas = face.feas;
                }

                Set<Map.Entry<Integer, MNFace>> temps = current.entrySet();
                for (Map.Entry<Integer, MNFace> entry : temps) {
                    MNFace f = entry.getValue();
                    // Only cached faces with a negative trackId and stored features are
                    // candidates.
                    if (f == null || f.trackId > -1 || f.features == null) {
                        // 缓存的一定是之前的人脸
                        continue;
                    }

                    float[] datas;
                    if (f.feas == null) {
                        datas = FaceFeatureExtractor.getInstance().extractFeatures(f.features);
                        f.feas = datas;
                    } else {
                        datas = f.feas;
                    }

                    if (f.feas != null && curDatas != null) {
                        // compare
                        float score = FaceFeatureExtractor.getInstance().compareFeatures(f.feas, curDatas);

                        // Keeps the best score, and takes its key only above 0.45. Scores 0.3, 0.5
                        // and 0.4 give max 0.3 with no key, then max 0.5 with the second key, and
                        // the third is ignored.
                        if (score > max) {
                            if (score > 0.45f) {
                                // 和缓存区中的某个人相同
                                key = entry.getKey();
                            }
                            max = score;
                        }
                    }
                }

                // With no score above 0.45, key stays Integer.MIN_VALUE and remove finds nothing.
                // Removing from the snapshot copy leaves lruFaces itself unchanged.
                MNFace newFace = current.remove(key);
                if (newFace != null) {

                    face.personId = newFace.personId;

                    MessagePayload message = new MessagePayload.Builder()
                            .setFace(face)
                            .build();

                    sendMessage(MessageHandler.MSG_PUT_LRU_BY_FEATURE, message);
                }
            }
        }
    }

    /**
     * Always reports the image to the listener first, null included, then decides whether to
     * upload it.
     */
    private void onScanner(MNImage image) {

        if (onScanListener != null) {
            onScanListener.onScanner(image);
        }

        if (!proxyFinish || interrupt) {
            return;
        }

        if (image == null
                || image.faces == null
                || image.faces.isEmpty()) {
            return;
        }

        // One face without features cancels the upload for the whole image.
        for (MNFace face : image.faces) {
            // 有人脸没有特征时不上报
            if (face.features == null) {
                return;
            }
        }

        // begin proxy to net
        if (proxyScannerNetRequest != null) {

            // Set before the payload is built; each early exit below restores it, and otherwise
            // only the response callback does, so a new upload waits for the reply.
            proxyFinish = false;

            List<MNImage> images = new ArrayList<>();
            images.add(image);
            // Image to protobuf ByteString, bytes to a Base64 string, string to the request; the
            // reply is then parsed into TrackResult objects.
            ByteString bs = MNImage.generatePostPB(images);
            if (bs == null) {
                proxyFinish = true;
                return;
            }

            String input = StreamUtils.encodeBase64(bs.toByteArray());
            if (TextUtils.isEmpty(input)) {
                proxyFinish = true;
                return;
            }

            proxyScannerNetRequest.request(input, new ProxyScannerNetRequest.Callback() {
                @Override
                public void onResponse(String result) {
                    List<TrackResult> trackResults = ResultJsonParser.parseTrackResults(result);
                    // Results are dropped when no ScannerResult is set, but proxyFinish is still
                    // reset.
                    if (scannerResult != null) {
                        scannerResult.onResult(trackResults);
                    }
                    proxyFinish = true;
                }
            });
        }
    }

    private void onScanBitmap(MNImage image) {
        if (onScanListener != null) {
            onScanListener.onScanBitmap(image);
        }
    }

    /**
     * Resets only the native scanner state; track ids and caches are kept, and clearTrackId
     * restarts the track ids.
     */
    public void switchCamera() {
        VideoFaceScanner.getInstance().resetScannerState();
    }

    /**
     * While true, frames still reach the listener but are not uploaded.
     */
    public void setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
    }

    /**
     * Uploads happen only while this is non-null.
     */
    public void setProxyScannerNetRequest(ProxyScannerNetRequest proxyScannerRequest) {
        this.proxyScannerNetRequest = proxyScannerRequest;
    }

    public void setScannerResult(ProxyScannerNetRequest.ScannerResult scannerResult) {
        this.scannerResult = scannerResult;
    }

    /**
     * Reads the first four values as left, top, right and bottom; a null or shorter array gives
     * null.
     */
    private RectF createRectFByFloatArray(float[] array) {
        if (array == null || array.length < 4) {
            return null;
        }
        RectF rect = new RectF();
        rect.left = array[0];
        rect.top = array[1];
        rect.right = array[2];
        rect.bottom = array[3];
        return rect;
    }

    /**
     * Scales frame coordinates to the screen with the axes crossed: x uses screen width over frame
     * height, y uses screen height over frame width. On a 1080x1920 screen with a 1280x720 frame,
     * both scales are 1.5, so left 100 becomes 150.
     */
    private RectF fixedRectFByArray(MRegisterScanConfig config, float[] array) {

        if (config == null || config.width <= 0 || config.height <= 0) {
            return null;
        }

        float widthScale = DisplayUtils.getScreenWidth() * 1f / config.height;
        float heightScale = DisplayUtils.getScreenHeight() * 1f / config.width;

        // Used for its null and length check; its coordinates are then overwritten with the scaled
        // ones.
        RectF rect = createRectFByFloatArray(array);
        if (rect == null) {
            return null;
        }

        rect.left = array[0] * widthScale;
        rect.top = array[1] * heightScale;
        rect.right = array[2] * widthScale;
        rect.bottom = array[3] * heightScale;
        return rect;
    }

    /**
     * 清除对象
     */
    public void release() {
        // Releases both native singletons and clears track ids; lruScans and the shared lruFaces
        // are left as they are.
        CoupleFaceChecker.getInstance().reset();
        VideoFaceScanner.getInstance().release();
        trackIds.clear();
    }

    /**
     * 释放比对资源
     */
    public void releaseCouple() {
        CoupleFaceChecker.getInstance().reset();

    }

    /**
     * 释放扫描资源
     */
    public void releaseScan() {
        VideoFaceScanner.getInstance().release();
    }

    /**
     * 重置tracking ids
     */
    public void clearTrackId() {
        trackIds.clear();
    }

    private MRegisterScanConfig obtainScanBitmapConfig(Bitmap bitmap) {

        MRegisterScanConfig config = MRegisterScanConfig.obtain();

        config.width = bitmap.getWidth();
        config.height = bitmap.getHeight();

        return config;
    }

    private void sendMessage(int what, Object payload) {
        // Messages come from the pool through Message.obtain and are handled on the main looper by
        // mH.
        Message message = Message.obtain();
        message.what = what;
        message.obj = payload;
        mH.sendMessage(message);
    }

    /**
     * Builds the cache only when it is null and gives the loaded faces keys -1, -2, -3 and so on.
     * With seven faces, only the last five put stay, because the capacity is 5.
     */
    private void readLruFace(List<MNFace> ls) {
        if (lruFaces == null) {
            lruFaces = new LruCache<>(LRU_FACE_MAX_COUNT);

            // read cached faces
            if (ls != null) {
                int i = -1;
                for (MNFace f : ls) {
                    lruFaces.put(i, f);
                    i--;
                }
            }
        }
    }
}
