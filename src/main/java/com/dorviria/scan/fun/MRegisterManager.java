/*
 * Drives face enrollment frame by frame: each camera buffer goes to the shared FaceRegistry, and
 * the returned face is checked against a guide rectangle, for centring and for feature quality.
 * Captures are kept per face type in mFaces (type 0 is frontal, types 1 to 4 are left, right, up
 * and down), and the bound listener hears each step. Capturing takes two frames: one frame that
 * passes the checks sets do_capture_ in the shared RegisterParams, and the next frame reads the
 * captured result from register_infos_. Once five types are stored, the images are saved to files,
 * uploaded, and their returned ids are sent with the features in a second request.
 */
package com.dorviria.scan.fun;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNRegisterStep;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.listener.OnRegisterListener;
import com.dorviria.scan.utils.BitmapConverter;
import com.dorviria.scan.utils.DebugLog;
import com.dorviria.scan.utils.FileUtils;
import com.talvetra.wwutil.DisplayUtils;
import com.dorviria.scan.utils.ResultJsonParser;
import com.dorviria.scan.utils.StreamUtils;
import com.momocv.MMFrame;
import com.momocv.SingleFaceInfo;
import com.momocv.faceregister.RegisterInfo;
import com.momocv.faceregister.RegisterParams;
import com.momocv.faceregister.SingleRegisterInfo;
import com.momocv.videoprocessor.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RegisterNetRequest;
import unnamed.StorageDir2;
import unnamed.UploadImageProxy;

public class MRegisterManager {

    /**
     * Fraction of half a frame dimension that the face centre may stray from the frame centre in
     * isFaceCenter.
     */
    private static final float DEFAULT_ERROR_SCALE = 0.5f;

    /**
     * Number of frontal captures required; the same value also serves as the count of face types
     * that ends enrollment.
     */
    public static final int FRONT_FACE_NUM = 5;

    /**
     * Reused for every frame; its data pointer is cleared after each call so it does not keep the
     * caller's buffer.
     */
    private MMFrame mMFrame;

    /**
     * Lives across frames so that do_capture_, set on one frame, is still set when the next frame
     * is registered.
     */
    private RegisterParams registerparams;

    /**
     * Replaced with a fresh object by setRegisterParams on every processed frame, and returned to
     * the caller.
     */
    private RegisterInfo registerInfo;

    private OnRegisterListener onRegisterListener;

    private RegisterNetRequest proxyRegisterNetRequest;

    private UploadImageProxy proxyUploadImage;

    /**
     * Receives the parsed data field of the final register response, after both the upload and the
     * register request succeed.
     */
    private RegisterNetRequest.ResultCallback registerResult;


    public void bindRegisterListener(OnRegisterListener listener) {
        onRegisterListener = listener;
    }

    /**
     * Drops every stored capture so enrollment restarts from the frontal step, and resets the
     * couple checker singleton.
     */
    public void clearRegisterImages() {
        if (mFaces != null) {
            mFaces.clear();
        }

        CoupleFaceChecker.getInstance().reset();
    }

    /**
     * Returns the per-frame RegisterInfo, or null when the input is missing, a frame is still in
     * progress, or the given step is already done. The step passed in replaces the stored step
     * before processing, so a step set internally only lasts until the next call.
     */
    public VideoInfo processRegisterVideoFrameBuffer(MRegisterScanConfig config,
                           byte[] buffer, MNRegisterStep curScaneStep) {
        // isFinishProcess is false only while a frame is being processed, so a frame that arrives
        // during that time is dropped rather than queued.
        if (buffer == null || !isFinishProcess || config == null) {
            return null;
        }
        //true表示完成当前扫描步骤，返回null
        if (curScaneStep == MNRegisterStep.MN_REGISTER_STEP_FRONT_DONE || curScaneStep == MNRegisterStep.MN_REGISTER_STEP_UNFRONT_DONE) {
            return null;
        }

        if (this.curScaneStep != curScaneStep) {
            this.curScaneStep = curScaneStep;
        }

        // Parameters are rebuilt from config on every frame, so config changes take effect at
        // once; do_capture_ and capture_type_ are not touched here and carry over.
        setRegisterParams(config, config.saveFeatures);
        isFinishProcess = false;
        processRegisterFrameResult(config, buffer);
        // Clearing the pointer after processing keeps the native frame from referring to a buffer
        // the camera may reuse.
        mMFrame.data_ptr_ = null;
        isFinishProcess = true;
        return registerInfo;
    }

    /**
     * Fills the shared frame and parameter objects from config. feature_strict_ follows
     * saveFeatures, while save_features_ is set to true whatever is passed.
     */
    private void setRegisterParams(MRegisterScanConfig config, boolean saveFeatures) {
        if (mMFrame == null) {
            mMFrame = new MMFrame();
        }

        mMFrame.width_ = config.width;
        mMFrame.height_ = config.height;
        // The row stride equals the width, which fits a tightly packed luma plane; 17 is the value
        // of Android's ImageFormat.NV21, the layout of the buffer passed in as nv21Data.
        mMFrame.step_ = config.width;
        mMFrame.format_ = 17;

        if (registerparams == null) {
            registerparams = new RegisterParams();
        }
        registerparams.max_faces_ = config.maxFace;
        registerparams.rotate_degree_ = config.rotateDegree;
        registerparams.restore_degree_ = config.restoreDegree;
        registerparams.fliped_show_ = config.isFrontCamera;
        registerparams.detect_single_frame_ = false;
        registerparams.save_features_ = true;

        registerparams.use_mix_ = true;
        registerparams.use_npd_ = false;
        registerparams.asynchronous_save_features_ = true;
        registerparams.feature_strict_ = saveFeatures;

        registerparams.do_facedect_corp_center_ = false;
        registerparams.save_features_version_ = 1597462955;
        registerparams.debug_on_ = config.debug;
        registerparams.extract_feature_id_ = config.extractFeatureId;
        registerparams.reset_feature_id_ = config.resetFeatureId;

        // A new result object per frame means no earlier frame's faces or register_infos_ can leak
        // into this one.
        registerInfo = new RegisterInfo();
    }


    /**
     * Runs one frame through the registry, reports what it found, and, on a capture frame, stores
     * the capture and fires the step callbacks. If the registry call fails, the frame ends without
     * any callback.
     */
    private void processRegisterFrameResult(MRegisterScanConfig config, byte[] nv21Data) {
        // Asks for frontal captures (type 0) until the frontal list holds five images, then for
        // non-frontal ones (type 1).
        if (mFaces == null || mFaces.isEmpty() || mFaces.get(0).size() < FRONT_FACE_NUM) {
            registerparams.capture_type_ = 0;
        } else {
            registerparams.capture_type_ = 1;
        }
        mMFrame.data_ptr_ = nv21Data;
        mMFrame.data_len_ = nv21Data.length;

        boolean isSuccess = FaceRegistry.getInstance().registerFrame(mMFrame, registerparams, registerInfo);
        if (!isSuccess) {
            return;
        }

        if (registerInfo == null || config == null) {
            onNoFace();
            return;
        }

        SingleFaceInfo[] infos = registerInfo.facesinfo_;
        if (infos == null || infos.length == 0) { //识别不到人脸
            onNoFace();
            return;
        }

        SingleFaceInfo face = infos[0];
        DebugLog.logDebug("lclclc_MRegisterManager", "featureQualityScore::" + face.feature_quality_score_);
        if (face == null) { //识别不到人脸
            onNoFace();
            return;
        }
        // A rectangle needs four values, left, top, right and bottom; with fewer, the frame is
        // treated as having no face.
        if (face.face_rect_ == null || face.face_rect_.length < 4) { //识别不到人脸
            onNoFace();
            return;
        }

        // Receives the raw frame coordinates before fixedFaceRect scales face_rect_ in place, so
        // later checks use view coordinates while isFaceCenter and the bitmap crop use frame
        // coordinates.
        float[] rectResult = new float[4];
        //保存人脸区域
        fixedFaceRect(config, rectResult, face);

        //返回新的矩形区域
        onRect(face);

        //矩形框校验
        int resultRect = checkRinghtFaceRect(config.rightRect, createRectFByFloatArray(face.face_rect_));
        //边界检查通过，且特征值质量满足条件
        //如果还需要做其他的校验，比如角度等其他校验，可以在下面的if中进行扩充
        if (resultRect == 0 && face.features_quality_ == 1) {
            // The map has one key per face type, so a size of five means every type is already
            // stored and nothing more is captured.
            if (mFaces != null && mFaces.size() == FRONT_FACE_NUM) { //已经录完了
                return;
            }
            //是否需要采集，
            if (registerparams.do_capture_) {
                //已经返回了采集结果，需要设置为false，等待下次采集信号
                registerparams.do_capture_ = false;

                // Reached on the frame after a capture was requested; the flag was already
                // cleared, so a failure here means a new capture must be requested by a later
                // frame.
                if (registerInfo == null || registerInfo.register_infos_ == null) {
                    onNoFace();
                    return;
                }
                //过滤掉已经存在的照片
                SingleRegisterInfo infos2 = seekDiff(registerInfo.register_infos_);
                // No uncollected face type was offered; it is reported as rect code 4 with quality
                // 1.
                if (infos2 == null) {
                    onErrorFaceRect(4, 1);
                    return;
                }
                DebugLog.logDebug("lclclc_MRegisterManager", "processRegisterFrameResult(\u8fc7\u6ee4\u5df2\u7ecf\u6536\u96c6\u7684\u8138\u540e):infos " + infos2.toString() + "type :: " + infos2.register_type_ + ",quaity::" + infos2.features_quality_ + ",featureQualityScore::" + infos2.feature_quality_score_);

                //从新的结果集里面获取人脸区域，用于检查人脸的位置和大小信息
                RectF rect = fixedRectFByArray(config, infos2.face_rect_);
                // The captured face is checked again, because it can differ from the tracked face
                // that passed the first check on this frame.
                int rightRectResult = checkRinghtFaceRect(config.rightRect, rect);
                onErrorFaceRect(rightRectResult, infos2.features_quality_);
                if (rightRectResult != 0 || infos2.features_quality_ != 1) {
                    return;
                }

                // In the frontal step only type 0 is accepted; the step becomes FRONT_DONE when
                // the frontal list already held five images.
                if (curScaneStep == MNRegisterStep.MN_REGISTER_STEP_FRONT
                        || curScaneStep == MNRegisterStep.MN_REGISTER_STEP_NONE) {
                    if (infos2.register_type_ != 0) {
                        onNoFrontFace();
                        return;
                    }
                    if (mFaces != null) {
                        List<MNImage> faces = mFaces.get(0);
                        if (faces != null && faces.size() == FRONT_FACE_NUM) {
                            curScaneStep = MNRegisterStep.MN_REGISTER_STEP_FRONT_DONE;
                        }
                    }
                } else if (curScaneStep == MNRegisterStep.MN_REGISTER_STEP_UNFRONT) {
                    if (infos2.register_type_ == 0) {
                        onNoUnFrontFace();
                        return;
                    }
                    curScaneStep = MNRegisterStep.MN_REGISTER_STEP_UNFRONT_DONE;
                }

                //判断是否已经收集过结果了
                if (infos2.register_type_ != 0 && mFaces.containsKey(infos2.register_type_)) {
                    // Only the frontal type may collect several images; a side type that is
                    // already present is not stored twice.
                    return;
                }
                if (infos2.features_ == null) {
                    return;
                }

                // Built only when features were returned, since the stored image carries them to
                // the register request.
                MNImage faces = buildMNImage(config, nv21Data, rectResult, infos2, rect);
                //保存人脸
                List<MNImage> mfaces = mFaces.get(infos2.register_type_);
                // The list for a type is created on its first capture.
                if (mfaces == null) {
                    mfaces = new ArrayList<>();
                    mFaces.put(infos2.register_type_, mfaces);
                }
                mfaces.add(faces);

                //通知结果
                switch (infos2.register_type_) {
                    // Frontal captures report only when the fifth image arrives, with all five;
                    // each side type reports its single image at once.
                    case 0: //正脸
                        //监听器
                        if (mfaces.size() == FRONT_FACE_NUM) {
                            onStepFrontEnd(mfaces);
                        }
                        break;
                    case 1: //侧脸-左
                        onStepLeftEnd(faces);
                        break;
                    case 2: //侧脸-右
                        onStepRightEnd(faces);
                        break;
                    case 3: //抬头
                        onStepTopEnd(faces);
                        break;
                    case 4: //低头
                        onStepBottomEnd(faces);
                        break;
                }

            } else {
                // No capture is pending: a capture is requested for the next frame only if the
                // face centre is near the frame centre, and the capture type decides the start
                // callback.
                registerparams.do_capture_ = isFaceCenter(config, rectResult);
                if (registerparams.do_capture_) {
                    if (registerparams.capture_type_ == 0) {
                        onStepFrontStart();
                    } else {

                        // The side-start callback fires only while the frontal type is the sole
                        // stored key, that is, before any side capture.
                        if (mFaces != null && mFaces.size() == 1) {
                            onStepSideStart();
                        }
                    }
                } else { //因为人脸居中判断，没有采集到接口，默认为人脸在屏幕外面
                    onNoFace();
                }
            }

            // Checked after storing, so the frame that stores the fifth type also triggers
            // onFinish and the upload.
            if (mFaces != null && mFaces.size() == FRONT_FACE_NUM) {
                onFinish(faceMap2List(mFaces));
            }
        } else {         //位置出错，未通过mn的人脸框，检测，但是人脸检测通过了
            // resultRect is 1 or 2 here (position or size), or 0 when the quality flag is not 1.
            onErrorFaceRect(resultRect, face.features_quality_);
        }
    }

    /**
     * Flattens the map in type order: the five frontal images first, then one image each for types
     * 1 to 4, nine entries in all.
     */
    private List<MNImage> faceMap2List(Map<Integer, List<MNImage>> faces) {
        List<MNImage> list = new ArrayList<>(faces.get(0));
        list.addAll(faces.get(1));
        list.addAll(faces.get(2));
        list.addAll(faces.get(3));
        list.addAll(faces.get(4));
        return list;
    }

    /**
     * Wraps one captured face with its track id, features, quality, view-space rect and Euler
     * angles; a bitmap is cropped from the raw frame only when the config asks for decoding.
     */
    private MNImage buildMNImage(MRegisterScanConfig config, byte[] nv21Data,
                                 float[] rectResult, SingleRegisterInfo infos2, RectF rect) {
        MNImage faces;
        faces = new MNImage();
        faces.faces = new ArrayList<MNFace>();
        MNFace mf = new MNFace();
        mf.trackId = infos2.tracking_id_;
        mf.features_quality_ = infos2.features_quality_;

        mf.features = infos2.features_;
        mf.feature_quality_score = infos2.feature_quality_score_;
        mf.faceRect = rect;
        mf.eulerAngles = infos2.euler_angles_;
        // The crop uses rectResult, the unscaled frame coordinates, because the NV21 data is in
        // frame space.
        if (config.isNeedDecodeBitamp) {
            faces.bitmap = BitmapConverter.toBitmap(config, rectResult, mf, nv21Data);
        }
        faces.faces.add(mf);
        return faces;
    }

    /**
     * True when the centre of the raw face rect lies within a quarter of the frame of its centre
     * in both directions. The x centre is compared with half the height and the y centre with half
     * the width, the same rotated frame that the view scaling assumes.
     */
    private boolean isFaceCenter(MRegisterScanConfig config, float[] rectResult) {
        boolean isCenter = false;
        int y = config.height / 2;
        int x = config.width / 2;

        int centerX = (int) ((rectResult[0] + rectResult[2]) / 2);
        int centerY = (int) ((rectResult[1] + rectResult[3]) / 2);

        // With width 480 and height 640, y is 320 and x is 240, so centreX must lie within 160 of
        // 320 and centreY within 120 of 240.
        if ((Math.abs(y - centerX) < y * DEFAULT_ERROR_SCALE)
                && (Math.abs(x - centerY) < x * DEFAULT_ERROR_SCALE)) {
            isCenter = true;
        }
        return isCenter;
    }

    /**
     * Returns a new rect without touching face_rect_. x and y scale by the same view size as in
     * fixedFaceRect. Non-positive frame sizes or a short array give null,
     * and a null rect makes checkRinghtFaceRect return 0.
     */
    private RectF fixedRectFByArray(MRegisterScanConfig config, float[] face_rect_) {
        if (config == null || config.width <= 0 || config.height <= 0) {
            return null;
        }

        int ww = config.transWidth == 0 ? DisplayUtils.getScreenWidth() : config.transWidth;
        int wh = config.transHeight == 0 ? DisplayUtils.getRealScreenHeight() : config.transHeight;
        // With a 1080 by 1920 view and a 640 wide, 480 high frame, rateX is 1080/480 = 2.25 and
        // rateY is 1920/640 = 3, so a raw left of 100 becomes 225.
        float rateX = 1.f * ww / config.height;
        float rateY = 1.f * wh / config.width;

        RectF rect = createRectFByFloatArray(face_rect_);
        if (rect == null) {
            return null;
        }
        rect.left = face_rect_[0] * rateX;
        rect.top = face_rect_[1] * rateY;
        rect.right = face_rect_[2] * rateX;
        rect.bottom = face_rect_[3] * rateY;
        return rect;
    }

    /**
     * Copies the four values into a new RectF without scaling; null or fewer than four values
     * gives null.
     */
    private RectF createRectFByFloatArray(float[] rect) {
        if (rect == null || rect.length < 4) {
            return null;
        }
        RectF rectF = new RectF();
        rectF.left = rect[0];
        rectF.top = rect[1];
        rectF.right = rect[2];
        rectF.bottom = rect[3];
        return rectF;
    }

    //过滤,如果传递过来的数据，有已经收集过的脸，则过滤它，只返回那些没有收集过的脸
    private SingleRegisterInfo seekDiff(HashMap<Integer, SingleRegisterInfo> infos) {
        //校验数据是否有效
        if (infos == null || infos.isEmpty()) {
            // Null here makes the caller report rect code 4.
            return null;
        }

        if (mFaces == null) {
            mFaces = new HashMap<>();
        }
        //获取到正脸数据，判断是否已经收集满了五张正脸
        List<MNImage> faces = mFaces.get(0);
        //默认为未收集或者未收集完整
        SingleRegisterInfo singleRegisterInfo = null;
        // Map iteration order decides which uncollected side type wins when several are offered in
        // one frame.
        for (Map.Entry<Integer, SingleRegisterInfo> entry : infos.entrySet()) {

            //假如已经收集到的脸的数据量为0，只取正脸的结果
            if (mFaces.size() == 0) {
                if (entry.getKey() == 0) {
                    singleRegisterInfo = entry.getValue();
                }
                continue;
            }

            //如果收集到了正脸，可是正脸不满足五张，依然只取正脸的结果
            if (faces == null || faces.size() < FRONT_FACE_NUM) {
                if (entry.getKey() == 0) {
                    singleRegisterInfo = entry.getValue();
                }
                continue;
            }

            //判断是否存在当前脸部类型
            if (!mFaces.containsKey(entry.getKey())) {
                // Once five frontal images exist, the first offered type that has no entry yet is
                // taken.
                singleRegisterInfo = entry.getValue();
                break;
            }
        }
        return singleRegisterInfo;
    }

    /**
     * Forwards a rect result code (0 to 4 as used in this class) and the feature quality flag to
     * the listener.
     */
    private void onErrorFaceRect(int rightRectResult, int qc) {
        if (onRegisterListener != null) {
            onRegisterListener.onErrorFactRect(rightRectResult, qc);
        }
    }

    /**
     * Copies the raw rect into rectResult, then scales face_rect_ in place to view coordinates;
     * with invalid input both are left untouched.
     */
    private void fixedFaceRect(MRegisterScanConfig config, float[] rectResult, SingleFaceInfo singleFaceInfo) {
        if (config == null || singleFaceInfo == null || singleFaceInfo.face_rect_ == null || singleFaceInfo.face_rect_.length < 4) {
            return;
        }
        rectResult[0] = singleFaceInfo.face_rect_[0];
        rectResult[1] = singleFaceInfo.face_rect_[1];
        rectResult[2] = singleFaceInfo.face_rect_[2];
        rectResult[3] = singleFaceInfo.face_rect_[3];

        // A zero trans size means the screen size is used, so callers drawing into a smaller view
        // must set transWidth and transHeight.
        int ww = config.transWidth == 0 ? DisplayUtils.getScreenWidth() : config.transWidth;
        int wh = config.transHeight == 0 ? DisplayUtils.getRealScreenHeight() : config.transHeight;
        float rateX = 1.f * ww / config.height;
        float rateY = 1.f * wh / config.width;

        // Mutating the detector's array lets onRect and the rect check that follow use view
        // coordinates without another copy.
        singleFaceInfo.face_rect_[0] *= rateX;
        singleFaceInfo.face_rect_[1] *= rateY;
        singleFaceInfo.face_rect_[2] *= rateX;
        singleFaceInfo.face_rect_[3] *= rateY;
    }

    /**
     * Returns 0 when the face fits, 1 when it crosses the guide rect or exceeds its size, and 2
     * when either side is under a quarter of the guide's. A missing guide or face rect counts as a
     * pass.
     */
    private int checkRinghtFaceRect(float[] face_rect_, RectF face_rect) {
        if (face_rect_ == null || face_rect == null || face_rect_.length < 4) {
            return 0;
        }

        //目前只实现过了一个矩形边界的校验

        if (face_rect.right > face_rect_[2] || face_rect.left < face_rect_[0] || face_rect.top < face_rect_[1] || face_rect.bottom > face_rect_[3]) {
            return 1;
        }

        //人脸宽度大于边界框的宽度
        float faceWidth = face_rect.right - face_rect.left;
        float faceHeight = face_rect.bottom - face_rect.top;
        if ((faceWidth > face_rect_[2] - face_rect_[0]) || (faceHeight > face_rect_[3] - face_rect_[1])) {
            return 1;
        }

        //人脸宽度小于一定范围
        if (((faceWidth < (face_rect_[2] - face_rect_[0]) / 4)) || (faceHeight < (face_rect_[3] - face_rect_[1]) / 4)) {
            // With a guide of 100,100,500,600 (400 wide, 500 high), a face 90 wide is under 100
            // and gives 2.
            return 2;
        }

        if ((face_rect_[0] > face_rect.left) || (face_rect_[1] > face_rect.top) || (face_rect_[2] < face_rect.right) || (face_rect_[3] < face_rect.bottom)) {
            return 3;
        }

        return 0;
    }

    private void onNoFrontFace() {
        if (onRegisterListener != null) {
            onRegisterListener.onNoFrontFace();
        }
    }

    private void onNoUnFrontFace() {
        if (onRegisterListener != null) {
            onRegisterListener.onNoUnFrontFace();
        }
    }

    private void onNoFace() {
        if (onRegisterListener != null) {
            onRegisterListener.onNoFace();
        }
    }

    /**
     * Reports the view-space rect only when at least three Euler angles are present.
     */
    private void onRect(SingleFaceInfo face) {
        if (face == null) {
            return;
        }
        float[] eulerAngles = face.euler_angles_;
        if (eulerAngles == null || eulerAngles.length < 3) {
            return;
        }
        if (onRegisterListener != null) {
            onRegisterListener.onRect(face.face_rect_, eulerAngles);
        }
    }

    private void onStepFrontStart() {
        if (onRegisterListener != null) {
            onRegisterListener.onStepFrontStart();
        }
    }

    private void onStepFrontEnd(List<MNImage> images) {
        if (onRegisterListener != null) {
            onRegisterListener.onStepFrontEnd(images);
        }
    }

    private void onStepSideStart() {
        if (onRegisterListener != null) {
            onRegisterListener.onStepSideStart();
        }
    }

    private void onStepLeftEnd(MNImage image) {
        if (onRegisterListener != null) {
            onRegisterListener.onStepLeftEnd(image);
        }
    }

    private void onStepRightEnd(MNImage image) {
        if (onRegisterListener != null) {
            onRegisterListener.onStepRightEnd(image);
        }
    }

    private void onStepTopEnd(MNImage image) {
        if (onRegisterListener != null) {
            onRegisterListener.onStepTopEnd(image);
        }
    }


    private void onStepBottomEnd(MNImage image) {
        if (onRegisterListener != null) {
            onRegisterListener.onStepBottomEnd(image);
        }
    }

    //当前录脸的模式已经完成，外界可以跳转到其他模式去
    private void onFinish(List<MNImage> images) {
        // The listener is told first, so it gets the images before the save and upload begin.
        if (onRegisterListener != null) {
            onRegisterListener.onFinish(images);
        }
        dealRegisterFinished(images); //录脸完成之后，进行图片的上传和录脸信息录入
    }

    /**
     * Saves the bitmaps, uploads the files, clears the local cache, writes the returned ids into
     * the images, then sends their protobuf, Base64-encoded, to the register endpoint. Each stage
     * stops quietly if its proxy or its data is missing.
     */
    private void dealRegisterFinished(final List<MNImage> images) {
        // Without an upload proxy nothing is saved or sent; the register request also depends on
        // this upload.
        if (proxyUploadImage == null) {
            return;
        }
        // 1. collect camera images and save to application local
        List<File> uploadImages = saveImage(images);
        if (uploadImages == null || uploadImages.isEmpty()) {
            return;
        }

        // 2. upload to server
        proxyUploadImage.upload(uploadImages, new UploadImageProxy.Callback() {
            @Override
            public void onUploaded(String json) {
                // 3. clear local cached image
                try {
                    // The cache is deleted once the upload returns, before its response is parsed,
                    // and a failure to delete is ignored.
                    File cache = StorageDir2.mn_images;
                    FileUtils.deleteRecursively(cache);
                } catch (Exception e) {

                }
                // 4. upload register information to server
                if (proxyRegisterNetRequest == null) {
                    return;
                }
                // The ids are matched to images by position, so they must come back in the order
                // the files were sent.
                List<String> guids = ResultJsonParser.parseGuidList(json);
                if (guids == null || guids.isEmpty()) {
                    return;
                }
                // update images' id value
                updateGuid(guids, images);
                // Built after updateGuid so that the encoded records carry the server ids.
                ByteString byteString = MNImage.generateCommonPB(images);
                if (byteString == null) {
                    return;
                }
                String encoded = StreamUtils.encodeBase64(byteString.toByteArray());
                if (TextUtils.isEmpty(encoded)) {
                    return;
                }
                proxyRegisterNetRequest.request(encoded, new RegisterNetRequest.Callback() {
                    @Override
                    public void onResponse(String json) {
                        // 5. notify register result
                        if (MRegisterManager.this.registerResult != null) {
                            // Runs inside the upload callback, so the result arrives on whatever
                            // thread the request proxy uses.
                            MRegisterManager.this.registerResult.onResult(ResultJsonParser.parseDataField(json));
                        }
                    }
                });
            }
        });
    }

    /**
     * Ids follow the order of the files from saveImage: images 0, 1, 3, 2, 4, skipping images
     * without a bitmap.
     */
    private void updateGuid(List<String> guids, List<MNImage> images) {
        if (guids == null || images == null || images.size() < FRONT_FACE_NUM) {
            return;
        }
        // If image 1 has no bitmap, the first id goes to image 0, the second to image 3, then
        // images 2 and 4.
        int[] order = {0, 1, 3, 2, 4};
        int g = 0;
        for (int i = 0; i < order.length && g < guids.size(); i++) {
            MNImage image = images.get(order[i]);
            if (image == null || image.bitmap == null) {
                continue;
            }
            image.imgId = guids.get(g++);
        }
    }

    /**
     * Writes the bitmaps of images 0, 1, 3, 2 and 4 in that order to files named by index in the
     * image cache. Images without a bitmap are skipped, and any exception discards the whole list.
     */
    private List<File> saveImage(List<MNImage> images) {
        if (images == null || images.isEmpty()) {
            return null;
        }
        int size = images.size();
        List<File> files = new ArrayList<>(size);
        MNImage mnImage = images.get(0);
        try {
            if (mnImage != null && mnImage.bitmap != null) {
                File img = FileUtils.createChildFile(StorageDir2.mn_images, "image_0");
                writeFile(mnImage.bitmap, img);
                files.add(img);
            }

            mnImage = images.get(1);
            if (mnImage != null && mnImage.bitmap != null) {
                File img = FileUtils.createChildFile(StorageDir2.mn_images, "image_1");
                writeFile(mnImage.bitmap, img);
                files.add(img);
            }

            mnImage = images.get(3);
            if (mnImage != null && mnImage.bitmap != null) {
                File img = FileUtils.createChildFile(StorageDir2.mn_images, "image_3");
                writeFile(mnImage.bitmap, img);
                files.add(img);
            }

            mnImage = images.get(2);
            if (mnImage != null && mnImage.bitmap != null) {
                File img = FileUtils.createChildFile(StorageDir2.mn_images, "image_2");
                writeFile(mnImage.bitmap, img);
                files.add(img);
            }

            mnImage = images.get(4);
            if (mnImage != null && mnImage.bitmap != null) {
                File img = FileUtils.createChildFile(StorageDir2.mn_images, "image_4");
                writeFile(mnImage.bitmap, img);
                files.add(img);
            }
        } catch (Exception e) {
            // Files already written before the failure stay in the cache directory.
            return null;
        }


        return files;
    }

    /**
     * A bitmap that cannot be converted produces no file content, but the created file stays in
     * the returned list.
     */
    private void writeFile(Bitmap bitmap, File file) {
        byte[] data = BitmapConverter.toBytes(bitmap);
        if (data == null || file == null) {
            return;
        }
        FileUtils.writeBytesToFile(data, file);
    }

    public void setProxyUploadImage(UploadImageProxy proxyUploadImage) {
        this.proxyUploadImage = proxyUploadImage;
    }

    public void setProxyRegisterNetRequest(RegisterNetRequest proxyRegisterNetRequest) {
        this.proxyRegisterNetRequest = proxyRegisterNetRequest;
    }

    public void setRegisterResult(RegisterNetRequest.ResultCallback registerResult) {
        this.registerResult = registerResult;
    }

    /**
     * Resets only the registry's state; stored captures stay until clearRegisterImages.
     */
    public void reset() {
        FaceRegistry.getInstance().resetRegister();
    }

    /**
     * Releases the shared registry; this manager keeps its own fields and listener.
     */
    public void release() {
        FaceRegistry.getInstance().release();
    }

    //保存人脸的map集合，key为人脸的类型，value为对应类型的人脸的集合(目前是，正脸是5张，其余的脸位一个张)
    private Map<Integer, List<MNImage>> mFaces = new HashMap<>();

    //标识当前已经处理完成了，未匹配到有效的人脸；匹配到了有效的人脸；那么当前标识就为处理完成状态；
    private boolean isFinishProcess = true;

    //标记当前扫描的步骤
    private MNRegisterStep curScaneStep = MNRegisterStep.MN_REGISTER_STEP_NONE;

}
