/*
 * Runs face recognition for a camera scan screen. In the scanning modes, onScanner receives each
 * frame, picks one face and starts a new track when that face changes. It then encodes the face's
 * features and hands them to the application as a FacePacket. The encoded result for each track is
 * kept in scanBeans, so a VoteRequest event or a tap on the face can send it later. A 3-second
 * timer counts timeouts while no vote matches the current face, showing tips and finally a
 * tap-to-retry state. Three main-thread subscribers deliver mode changes, tag lists and votes;
 * onStart detaches them and register or reRegister attaches them again.
 */
package com.talvetra.wowo.view.scan;

import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.ScanBean;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wowo.R;
import com.talvetra.wowo.view.FaceRectView;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.FeatureEncoder;
import com.talvetra.wwutil.NetworkUtils;
import com.talvetra.wwutil.ValueUtils;
import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNLocation;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.listener.OnScanListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.EventPublisher;
import com.talvetra.framework.im.packet.FacePacket;
import unnamed.JsonBuilder;
import unnamed.MainThreadSubscriber;
import unnamed.MaskScanView;
import unnamed.ScanEvent;
import unnamed.ScanItem;
import unnamed.ScanPresenter;
import unnamed.StatusEvent;
import unnamed.TagListEvent;
import unnamed.VoteRequest;

/**
 * Returned by findFaceIdAt when there is no frame or the point lies outside every face rectangle.
 */
public class FaceScanController extends BasePresenter implements OnScanListener {
    public final static String NO_FACE = "no_face";
    private static final int STATE_NONE = 0;
    private static final int STATE_SLOW_NETWORK = 1;
    private static final int STATE_RETRY = 2;
    private static final int STATE_MOVE_CAMERA = 3;
    private static final int STATE_WAIT_MORE = 4;
    /**
     * The STATE_ constants select the tip that updateTips shows, and STATE_RETRY also makes the
     * tag container react to taps.
     */
    private View operatingView;
    private FrameLayout tagContainer;
    private FaceRectView faceRectView;
    private TextView tipsView;

    /**
     * currentTrackId is the face chosen by a tap, or the only face in the frame; pickFace prefers
     * it when several faces are visible.
     */
    private String currentTrackId = "";
    /**
     * currentImage is the last frame handed to handleImage and is used for tap hit tests.
     * postTrackId is the voteId of the last mode-0 VoteRequest, and while it equals the current
     * face the timeout counting stops.
     */
    private MNImage currentImage = null;
    private String postTrackId = "";
    /**
     * Frame whose selected face was last encoded; analytics events read its first face.
     */
    private MNImage lastImage;

    /**
     * trackId is the numeric id of the face that started the current track and is the key used
     * when a vote looks up scanBeans. It is 0 after a reset.
     */
    private int trackId;
    private ScanPresenter host2;
    /**
     * Counts consecutive frames with no faces, and is cleared when a frame has one.
     */
    private int missCount;
    /**
     * Id of a face waiting for a front-facing feature set, set by a mode-1 VoteRequest; "" or null
     * means none is pending.
     */
    private String lastTrackId;
    /**
     * Set when the next encoded feature set should be sent instead of only stored.
     */
    private boolean needPost;
    private ScanMode mode = ScanMode.SCAN;
    /**
     * Maps a face's numeric trackId to its latest encoded features and whether they were already
     * sent.
     */
    private Map<Integer, ScanBean> scanBeans = new HashMap<>();

    public FaceScanController(MaskScanView maskScanView, PresenterHost host, ScanPresenter host2, View rootView, boolean showTips) {
        super(host);
        this.host2 = host2;
        operatingView = DisplayUtils.findViewById(rootView, R.id.scan_operating);
        tagContainer = (FrameLayout) DisplayUtils.findViewById(rootView, R.id.tag_content);
        faceRectView = (FaceRectView) DisplayUtils.findViewById(rootView, R.id.face_rect_layout);
        // Without showTips, tipsView stays null and updateTips ignores every state except
        // STATE_NONE.
        if (showTips) tipsView = (TextView) DisplayUtils.findViewById(rootView, R.id.scan_tips);
    }

    /**
     * Unlike reRegister, this does not check whether the subscribers are already registered.
     */
    public void register() {
        wowoIdSubscriber.register();
        scanSubscriber.register();
        modeSubscriber.register();
        if (host2 != null) host2.setScanListener(this);
    }

    /**
     * Hit-tests the point against the face rectangles of the last frame. A tap on a face other
     * than the current one switches to it, resets the timeout window and returns null. A tap on
     * the current face returns its unique id, and a tap elsewhere returns NO_FACE.
     */
    public String findFaceIdAt(float x, float y) {
        if (currentImage == null || currentImage.faces == null) return NO_FACE;
        for (MNFace face : currentImage.faces) {
            RectF rect = face.faceRect;
            if (rect != null && rect.contains(x, y)) {
                if (!TextUtils.equals(currentTrackId, face.uniqueTrackId)) {
                    // Only extractFeatureId is set here, so features already extracted for this
                    // face are not reset. switchTrack resets them when the next frame arrives.
                    retryCount = -1;
                    lastChangeTime = System.currentTimeMillis();
                    currentTrackId = face.uniqueTrackId;
                    lastTrackId = "";
                    setFeatureIds(face, false);
                    if (AppUtils.debugMode) EventPublisher.post(new StatusEvent("查询人脸", 1, face.uniqueTrackId));
                    // If features for this face are cached, they are sent at once. Otherwise
                    // needPost makes onFaceDetected send the next set it encodes.
                    if (ValueUtils.containsKey(scanBeans, face.trackId)) {
                        ScanBean curBean = scanBeans.get(face.trackId);
                        postFeature(curBean.getPbInfo());
                        MDLog.d("scan_tag", "发起请求 trackID__" + trackId + "__score__" + curBean.getScore() + "__poseType__" + curBean.getPoseType());
                    } else {
                        needPost = true;
                    }
                    return null;
                } else return face.uniqueTrackId;
            }
        }
        return NO_FACE;
    }

    private void updateTips(int state) {
        // The bottom margin depends on whether the operating panel is showing: 290dp when it is
        // visible, otherwise 180dp. The cast requires the tip view to sit in a RelativeLayout.
        if (state != STATE_NONE && tipsView == null) return;
        if (state != STATE_NONE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
            lp.bottomMargin = DisplayUtils.dipToPxTruncated(operatingView.getVisibility() == View.VISIBLE ? 290.0F : 180.0F);
            tipsView.setLayoutParams(lp);
        }
        switch (state) {
            case STATE_MOVE_CAMERA:
                tipsView.setText("请移动镜头，尽量对准正脸");
                tipsView.setVisibility(View.VISIBLE);
                tagContainer.setOnClickListener(null);
                tagContainer.setClickable(false);
                break;
            case STATE_NONE:
                if (tipsView != null) tipsView.setVisibility(View.GONE);
                tagContainer.setOnClickListener(null);
                tagContainer.setClickable(false);
                break;
            case STATE_SLOW_NETWORK:
                tipsView.setText("网速有一点慢，请稍候");
                tipsView.setVisibility(View.VISIBLE);
                tagContainer.setOnClickListener(null);
                tagContainer.setClickable(false);
                break;
            case STATE_RETRY:
                tipsView.setText("识别失败，点击画面重试");
                tipsView.setVisibility(View.VISIBLE);
                // Only the retry state makes the tag container tappable; every other state removes
                // the listener.
                tagContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The tap turns feature saving back on and sets retryCount to 0 with a
                        // fresh timestamp. onFaceDetected then resumes, and the slow-network tip
                        // returns after one 3-second timeout instead of two.
                        updateSaveFeatures(true);
                        tipsView.setVisibility(View.GONE);
                        lastChangeTime = System.currentTimeMillis();
                        retryCount = 0;

                    }
                });
                break;
            case STATE_WAIT_MORE:
                tipsView.setText("敬请期待更多玩法");
                tipsView.setVisibility(View.VISIBLE);
                tagContainer.setOnClickListener(null);
                tagContainer.setClickable(false);
                break;
        }
    }

    public void clearPendingId() {
        lastTrackId = "";
    }

    /**
     * Reattaches only the subscribers that are not registered, so it can be called repeatedly
     * without registering twice.
     */
    public void reRegister() {
        if (wowoIdSubscriber != null && !wowoIdSubscriber.isRegistered()) {
            wowoIdSubscriber.register();
        }
        if (scanSubscriber != null && !scanSubscriber.isRegistered()) {
            scanSubscriber.register();
        }
        if (modeSubscriber != null && !modeSubscriber.isRegistered()) {
            modeSubscriber.register();
        }
        if (host2 != null) {
            host2.setScanListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resetScanState(true);
    }

    /**
     * An empty requestTrackId means nothing was requested since the last reset, so only the
     * rectangle drawing is stopped. Otherwise the cache, tags and track state are cleared. A
     * type-0 ScanItem then carries needRest as its selected flag.
     */
    private void resetScanState(boolean needRest) {
        trackId = 0;
        if (faceRectView != null) faceRectView.setNeedDraw(false);
        if (TextUtils.isEmpty(requestTrackId)) return;

        scanBeans.clear();
        tagContainer.removeAllViews();
        currentTrackId = "";
        currentImage = null;
        lastImage = null;
        requestTrackId = "";
        retryCount = -1;
        postScanRequest(0, null, needRest, null);
        if (host2 != null) host2.clearState();
    }

    @Override
    public void onScanner(MNImage image) {
        // These modes do no face work, and each frame just clears any scan in progress.
        if (mode == ScanMode.STAR_ALBUM || mode == ScanMode.AR_FILTER || mode == ScanMode.COUPLES_LIKE || mode == ScanMode.NORMAL) {
            resetScanState(false);
            if (host2 != null) host2.updateFaceIndex(0, -1);
            return;
        }

        if (image == null || ValueUtils.isEmpty(image.faces)) {
            missCount++;
            // A reset happens on the third empty frame in a row. Later empty frames call it again,
            // but it returns early because requestTrackId is already empty.
            if (missCount >= 3) {
                resetScanState(false);
            }
            return;
        }
        missCount = 0;
        // Other modes, such as MORE, drop frames that contain faces.
        if (mode == ScanMode.SCAN || mode == ScanMode.SCAN_STAR || mode == ScanMode.STAR) handleImage(image);
    }

    /**
     * The order matters. switchTrack compares against requestTrackId before onFaceDetected updates
     * it, otherwise a new track would never be detected. currentImage is replaced last.
     */
    private void handleImage(MNImage image) {
        if (faceRectView != null) faceRectView.setMNImage(image);

        final MNFace f = pickFace(image);
        switchTrack(f);
        onFaceDetected(image, f);
        currentImage = image;

        try {
            // A face with a pending id from a mode-1 vote is waited on until it gives a
            // front-facing, quality-1 feature set. That set is then sent as a type-2 ScanItem and
            // the pending id is cleared.
            if (f.meanFace && f.features_quality_ == 1 && f.features != null && f.features.length > 0
                    && TextUtils.equals(f.uniqueTrackId, lastTrackId)) {
                lastTrackId = null;
                updateTips(STATE_NONE);
                updateSaveFeatures(false);
                postScanRequest(2, f.uniqueTrackId, false, FeatureEncoder.encode(f.features));
                MDLog.d("scan_tag", "非正脸的未注册用户获取到正脸特征 trackID_" + f.trackId + "__score__" + 0.0f + "__poseType" + (f.meanFace ? 1 : 0));
            } else if (!TextUtils.equals(lastTrackId, f.uniqueTrackId)) {
                lastTrackId = null;
            } else if (!TextUtils.isEmpty(lastTrackId)) {
                updateTips(STATE_MOVE_CAMERA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a single face, that face becomes currentTrackId. With several, the face matching
     * currentTrackId wins, or else the first. For example, with three faces where the second
     * matches, it reports updateFaceIndex(3, second.trackId). If none matches, currentTrackId
     * keeps its old value.
     */
    private MNFace pickFace(MNImage image) {
        if (image == null || ValueUtils.isEmpty(image.faces)) {
            return null;
        }
        if (ValueUtils.size(image.faces) == 1) {
            currentTrackId = image.faces.get(0).uniqueTrackId;
            if (host2 != null) host2.updateFaceIndex(0, -1);
            return image.faces.get(0);
        }

        MNFace f = image.faces.get(0);
        for (int i = 0, size = image.faces.size(); i < size; i++) {
            final MNFace item = image.faces.get(i);
            if (TextUtils.equals(item.uniqueTrackId, currentTrackId)) {
                f = item;
                if (host2 != null) host2.updateFaceIndex(image.faces.size(), item.trackId);
                break;
            }
        }
        return f;
    }

    /**
     * retryCount is -1 for a fresh track. Each timeout increments it: at 1 the slow-network tip
     * shows, and at 3 the retry tip shows.
     */
    private int retryCount = -1;
    /**
     * Unique id of the face whose features are being queried; "" after a reset.
     */
    private String requestTrackId = "";
    /**
     * Start of the current 3-second timeout window.
     */
    private long lastChangeTime = 0;

    @SuppressWarnings("ConstantConditions")
    private void onFaceDetected(MNImage image, MNFace f) {
        // At 3 or more the method stops here. No further requests go out until retryCount is set back by
        // a new face, a tap or a reset.
        if (retryCount >= 3) return;
        if (!TextUtils.equals(postTrackId, f.uniqueTrackId)) {
            long diff = System.currentTimeMillis() - lastChangeTime;

            // Starting from -1, the timeouts at about 3, 6, 9 and 12 seconds take retryCount to 0,
            // 1, 2 and 3. Each one asks for a fresh post and restarts the window.
            if (diff > 3000) {
                retryCount++;

                if (retryCount == 1) {
                    updateTips(STATE_SLOW_NETWORK);
                }

                needPost = true;
                updateSaveFeatures(true);
                lastChangeTime = System.currentTimeMillis();

                if (retryCount == 3) {
                    updateTips(STATE_RETRY);
                    trackGrowingEvent(3, lastImage == null || ValueUtils.getItem(lastImage.faces, 0) == null ? null : lastImage.faces.get(0));
                    return;
                }
            }
        }

        // A new face starts a fresh request cycle. This can also undo an increment made above on
        // the same frame.
        if (!TextUtils.equals(f.uniqueTrackId, requestTrackId)) {
            needPost = true;
            retryCount = -1;
            faceRectView.setNeedDraw(true);
            trackGrowingEvent(0, f);
            requestTrackId = f.uniqueTrackId;
            updateSaveFeatures(true);
            lastChangeTime = System.currentTimeMillis();
        }

        // Frames without features end here. Once features arrive, saving stops in the star modes,
        // but in SCAN it stays on.
        if (f != null && f.features != null && f.features.length != 0) {
            updateSaveFeatures(false);
        } else return;

        List<MNImage> images = buildPostList(f);
        lastImage = image;
        ByteString postPB = null;
        try {
            // Only the selected face is encoded. If encoding throws, postPB stays null, and that
            // null is what gets stored or sent.
            postPB = MNImage.generatePostPB(images, null, new MNLocation());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Features are sent only when a post is wanted and the network is up. Otherwise they are
        // cached unsent for a later vote or tap.
        if (needPost && NetworkUtils.isConnected()) {
            needPost = false;
            MDLog.d("scan_tag", "发起请求 trackID__" + f.trackId + "__score__" + f.feature_quality_score + "__poseType__" + (f.meanFace ? 1 : 0));
            if (AppUtils.debugMode) EventPublisher.post(new StatusEvent("查询人脸", 1, f.uniqueTrackId));
            trackGrowingEvent(1, f);
            postFeature(postPB);
            saveScanBean(f, postPB, true);
        } else saveScanBean(f, postPB, false);
    }

    /**
     * An existing bean for the track is reused, keeping its other fields, and its packet and post
     * flag are overwritten. The cache therefore holds the latest features for each track.
     */
    private void saveScanBean(MNFace f, ByteString postPB, boolean isPost) {
        ScanBean scanBean;
        MDLog.d("scan_tag", "收到好的特征 trackID_" + f.trackId + "__featureCount__" + f.features.length + "__score__" + f.feature_quality_score + "__poseType__" + (f.meanFace ? 1 : 0));
        if (ValueUtils.containsKey(scanBeans, f.trackId)) {
            scanBean = scanBeans.get(f.trackId);
            if (scanBean == null) {
                scanBean = new ScanBean();
            }
        } else {
            scanBean = new ScanBean();
        }

        scanBean.setPost(isPost);
        scanBean.setPbInfo(postPB);
        scanBeans.put(f.trackId, scanBean);
    }

    private List<MNImage> buildPostList(MNFace f) {
        List<MNImage> images = new ArrayList<>();
        MNImage mnImage = new MNImage();
        List<MNFace> faces = new ArrayList<MNFace>();
        faces.add(f);
        mnImage.faces = faces;
        images.add(mnImage);
        return images;
    }

    /**
     * Runs only when the face differs from requestTrackId. It resets the extractor's feature ids
     * for that face, records its numeric trackId and announces the track with a type-1 ScanItem.
     */
    private void switchTrack(MNFace f) {
        if (f == null) return;

        if (!TextUtils.equals(requestTrackId, f.uniqueTrackId)) {
            setFeatureIds(f, true);
            trackId = f.trackId;
            postScanRequest(1, f.uniqueTrackId, false, null);
        }
    }

    /**
     * Does nothing when there is no host or scan config.
     */
    private void setFeatureIds(MNFace f, boolean needReset) {
        if (host2 != null && host2.getScanConfig() != null) {
            host2.getScanConfig().extractFeatureId = f.trackId;
            if (needReset)
                host2.getScanConfig().resetFeatureId = f.trackId;
        }
    }

    /**
     * SCAN always saves features and ignores value. STAR and SCAN_STAR follow value, and every
     * other mode turns saving off.
     */
    private void updateSaveFeatures(boolean value) {
        MRegisterScanConfig config = host2 == null ? null : host2.getScanConfig();
        if (config == null) {
            return;
        }
        if (mode == ScanMode.SCAN) {
            config.saveFeatures = true;
        } else if (mode == ScanMode.STAR || mode == ScanMode.SCAN_STAR) {
            config.saveFeatures = value;
        } else {
            config.saveFeatures = false;
        }
    }

    // Posts a ScanItem event describing the current scan result.
    private void postScanRequest(int type, String queryId, boolean needAreaRec, String feature) {
        // The fields are reused for the request: title holds the face's unique id, selected holds
        // the reset flag, and subtitle holds the encoded features. In this class, type 0 is a
        // reset, 1 is a new track and 2 is a front-face request.
        ScanItem scanItem = new ScanItem();
        scanItem.setType(type);
        scanItem.setTitle(queryId);
        scanItem.setSelected(needAreaRec);
        scanItem.setSubtitle(feature);
        EventPublisher.post(scanItem);
    }

    /**
     * The packet carries the current mode's code along with the encoded features.
     */
    private void postFeature(ByteString postPB) {
        FacePacket packet = new FacePacket(postPB, mode.getCode());
        WowoUtils.getWowoApplication().onMessageUpdate(packet);
    }

    @Override
    public void onStart() {
        // After onStart, no events are handled until register or reRegister attaches the
        // subscribers again.
        if (wowoIdSubscriber != null) wowoIdSubscriber.unregister();
        if (scanSubscriber != null) scanSubscriber.unregister();
        if (modeSubscriber != null) modeSubscriber.unregister();
        currentImage = null;
        super.onStart();
    }

    MainThreadSubscriber modeSubscriber = new MainThreadSubscriber<ScanEvent>() {
        @Override
        public void onEventMainThread(ScanEvent schemeEvent) {
            // A repeated mode is ignored. A real change clears postTrackId so timeouts count
            // again, resets the scan and applies the new mode's saving rule.
            if (schemeEvent.scanInfo == mode) return;
            mode = schemeEvent.scanInfo;
            postTrackId = "";
            if (schemeEvent.scanInfo == ScanMode.MORE) updateTips(STATE_WAIT_MORE);
            else updateTips(STATE_NONE);
            resetScanState(false);
            updateSaveFeatures(true);
        }
    };

    MainThreadSubscriber wowoIdSubscriber = new MainThreadSubscriber<TagListEvent>() {
        @Override
        public void onEventMainThread(TagListEvent event) {
            // Only type-0 tag lists matter. One with a wowoId clears the pending face and hides
            // the tips, which ends the move-camera prompt.
            if (event.type == 0) {
                if (faceRectView != null) faceRectView.setNeedDraw(false);
                if (event.userTag == null || TextUtils.isEmpty(event.userTag.getWowoId())) {
                    return;
                }
                lastTrackId = "";
                updateTips(STATE_NONE);
            }
        }
    };
    MainThreadSubscriber scanSubscriber = new MainThreadSubscriber<VoteRequest>() {
        @Override
        public void onEventMainThread(VoteRequest event) {
            // Mode 0 records the voted face. If it is the face being queried and its cached
            // features were not sent, they are sent now and marked as sent. Otherwise the next
            // encoded set is sent.
            if (event.mode == 0) {
                if (event.flagged && lastImage != null) {
                    trackGrowingEvent(4, ValueUtils.getItem(lastImage.faces, 0));
                }

                postTrackId = event.voteId;
                if (TextUtils.equals(postTrackId, requestTrackId) && ValueUtils.containsKey(scanBeans, trackId) && !scanBeans.get(trackId).isPost()) {
                    ScanBean curBean = scanBeans.get(trackId);
                    curBean.setPost(true);
                    postFeature(curBean.getPbInfo());
                    MDLog.d("scan_tag", "发起请求 trackID__" + trackId + "__score__" + curBean.getScore() + "__poseType__" + curBean.getPoseType());
                    if (AppUtils.debugMode) EventPublisher.post(new StatusEvent("查询人脸", 1, requestTrackId));
                } else
                    needPost = true;
            } else if (event.mode == 1) {
                // Mode 1 makes handleImage wait for a front-facing feature set from this face.
                lastTrackId = event.voteId;
            }
        }
    };

    public ScanMode getMode() {
        return mode;
    }

    public MNImage getCurrentImage() {
        return currentImage;
    }

    /**
     * Returns "" unless there are exactly three angles. Each angle is rounded half-up to two
     * places and joined with commas: {1.5, -2.25, 0.125} gives "1.5,-2.25,0.13".
     */
    private String formatAngles(float[] angles) {
        if (angles == null || angles.length != 3) return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            BigDecimal data = new BigDecimal(angles[i]).setScale(2, BigDecimal.ROUND_HALF_UP);
            if (i == 2) stringBuilder.append(data.floatValue());
            else {
                stringBuilder.append(data.floatValue());
                stringBuilder.append(",");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * @param type 0 识别到人脸
     *             1 发送识别请求
     *             2 开始投票
     *             3 注册失败
     *             4 注册成功
     */
    private void trackGrowingEvent(int type, MNFace face) {
        // Nothing is tracked without a face. For type 1 or 2, isVoteString is type minus 1, giving
        // 0 or 1, and other types send nothing.
        if (face == null) return;

        if (type == 0) {
            int value = (host2 != null && host2.isFrontCamera()) ? 1 : 0;
            GrowingIO.getInstance().track("faceDetected", new JsonBuilder().put("isFrontString", value).toJsonObject());
        } else if (type == 1 || type == 2) {
            GrowingIO.getInstance().track("faceRegRequest", new JsonBuilder().put("isMeanFaceString", face.meanFace ? 1 : 0).
                    put("qualityString", face.features_quality_).put("angle", formatAngles(face.eulerAngles)).put("isVoteString", type - 1).toJsonObject());
        } else if (type == 3) {
            GrowingIO.getInstance().track("faceRegFail", new JsonBuilder().put("isMeanFaceString", face.meanFace ? 1 : 0).
                    put("qualityString", face.features_quality_).put("angle", formatAngles(face.eulerAngles)).put("reason", "timeOut").toJsonObject());
        } else if (type == 4) {
            GrowingIO.getInstance().track("faceRegSuccess", new JsonBuilder().put("isMeanFaceString", face.meanFace ? 1 : 0).
                    put("qualityString", face.features_quality_).put("angle", formatAngles(face.eulerAngles)).toJsonObject());
        }
    }

    /**
     * Bitmap callbacks are ignored; all frame handling goes through onScanner.
     */
    @Override
    public void onScanBitmap(MNImage image) {

    }
}
