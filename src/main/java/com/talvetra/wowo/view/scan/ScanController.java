/*
 * Turns face-scanner frames into an on-screen tag overlay, face-search and vote packets, and
 * ScanStateEvents for the home screen. onScanner handles each frame only while signed in and
 * resumed. It first sends any due vote packet, then picks one face (the one last tapped, else the
 * first). That face drives the throttled search requests, the toast messages and the overlay
 * position, which is scaled vertically by mAspectHeight. Three event subscribers feed shared state
 * (mShowMeanFace, voteBeanMap, maekFaceuniqueTrackId) that onScanner reads. Call init after the
 * constructor to register them and start scanning; onActivityDestroy unregisters them.
 */
package com.talvetra.wowo.view.scan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.BaseAbsLifecycle;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.bean.FaceResponse;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.event.UserChangeEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.framework.event.subscriber.MainThreadSubscriber;
import com.talvetra.framework.im.packet.FacePacket;
import com.talvetra.framework.tag.TagContainerLayout;
import com.talvetra.framework.view.frameanimation.FrameAnimationView;
import com.talvetra.framework.view.frameanimation.FrameDrawable;
import com.talvetra.framework.view.frameanimation.FrameUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wowo.R;
import com.talvetra.wowo.event.ScanStateEvent;
import com.talvetra.wowo.event.UpdateFaceSdkEvent;
import com.talvetra.wowo.event.VoteEvent;
import com.talvetra.wowo.event.subscriber.MarkMeanFaceEvent;
import com.talvetra.wowo.home.presenter.WowoHomePresenter;
import com.talvetra.wowo.home.view.FaceTrackController;
import com.talvetra.wowo.home.view.ScanDebugController;
import com.talvetra.wwutil.Base64;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.NetUtils;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.ViewUtil;
import com.talvetra.wwutil.app.AppContext;
import com.talvetra.wwutil.log.Log4Android;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNLocation;
import com.dorviria.scan.listener.OnScanListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanController extends BaseAbsLifecycle implements OnScanListener {

    /**
     * Selects the toast message in updateToastView; TYPE_NORMAL hides the toast and makes the
     * record view non-clickable again.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_WEAKNET = 1;
    private static final int TYPE_FAILED = 2;
    private static final int TYPE_NO_FACE = 3;

    /**
     * Asset folder holding the first-scan animation frames; each frame path is FRAME_NAME + "/" +
     * file name, and each FrameDrawable gets the value 40.
     */
    private static final String FRAME_NAME      = "loading";

    private FrameLayout mContentView;

    private ViewStub mStubFirstScan;
    private View mRecordView;

    /**
     * onScanner ignores frames unless both of these are true; mHasResume starts true and is
     * flipped by resume and pause.
     */
    private boolean         mHasResume;
    private boolean         mHasSignIn;
    /**
     * Starts as an all-zero rect, so the first face is placed once its edges differ from zero by
     * the movement threshold in onScanner.
     */
    private RectF      mLastRectF          = new RectF();
    /**
     * Real screen height divided by usable height, applied to top and bottom of face rects; e.g.
     * 2340/2200 ≈ 1.0636 turns top 500 into (int) 531.8 = 531.
     */
    private float           mAspectHeight;
    /**
     * Consecutive empty frames; reset to 0 by any frame with faces, and clearView runs on the
     * third and every later empty frame.
     */
    private int             matchNoFace;

    /**
     * Holds at most one entry, the trackId last announced by a type 1 ScanStateEvent, so a
     * different trackId signals a face switch.
     */
    private Map<Integer, List<String>> mTrackIdWithPersonId;
    private TagContainerLayout         tagContainerLayout;
    private ScanDebugController        scanDebugController;
    private FaceTrackController faceTrackController;
    private TextView                   mToastView;

    /**
     * Set true when a type 0 user event carries a bean with an empty wowoId; cleared by a frame
     * whose chosen face is a mean face, and by clearView.
     */
    private boolean mShowMeanFace;
    /**
     * uniqueTrackId marked by MarkMeanFaceEvent; consumed once when a matching mean face with
     * features arrives, then set to null.
     */
    private String  maekFaceuniqueTrackId;
    private int    mLastAngle;
    /**
     * -2 means no face was chosen by tapping; getMnFace falls back to the first face unless some
     * face has this trackId.
     */
    private long   mLastSelectFaceId                         = -2;
    /**
     * trackId to vote criteria; doVote removes an entry when it times out or when the face's
     * angles match.
     */
    private Map<Integer, FaceResponse.VoteBean> voteBeanMap  = new HashMap<>();
    /**
     * Last frame that had faces; changeFocus hit-tests its faces and onScanner reads it to find
     * the previous chosen face.
     */
    private MNImage mMnImage                                 =null;
    private Context         mContext;
    private WowoHomePresenter recordPresenter;

    MainThreadSubscriber<UserChangeEvent> subscriber=new MainThreadSubscriber<UserChangeEvent>() {
        @Override
        public void onEventMainThread(UserChangeEvent event) {
            if (event == null) {
                return;
            }
            if (tagContainerLayout == null) {
                return;
            }
            // Type 0 shows the recognized user, type 1 updates likes, type 2 updates tags, type 3
            // clears the overlay and face-track layout.
            if (event.type == 0) {
                UserTagBean user = event.getBean();
                if (user != null) {
                    tagContainerLayout.onFaceRecognized(event.getBean());
                    mShowMeanFace = TextUtils.isEmpty(user.getWowoId());
                }
            } else if (event.type == 1) {
                tagContainerLayout.updateLike(event.like);
            } else if (event.type == 2) {
                tagContainerLayout.updateTags(event.tags);
            } else if (event.type == 3) {
                tagContainerLayout.clearScreen();
                if (faceTrackController != null) {
                    faceTrackController.cleanLayout();
                }
            }
        }
    };

    /**
     * Merges incoming vote criteria. When the local map is empty the event's map object itself
     * becomes voteBeanMap, so doVote's removals then act on that object.
     */
    MainThreadSubscriber<VoteEvent> voteSubscriber=new MainThreadSubscriber<VoteEvent>() {
        @Override
        public void onEventMainThread(VoteEvent event) {
            if (!BaseTypeUtils.isMapEmpty(event.vote)) {
                if (BaseTypeUtils.isMapEmpty(voteBeanMap)) {
                    voteBeanMap = event.vote;
                }
                for (Integer t : event.vote.keySet()) {
                    voteBeanMap.put(t, event.vote.get(t));
                }
            }
        }
    };

    MainThreadSubscriber<MarkMeanFaceEvent> markMeanFaceSubscriber=new MainThreadSubscriber<MarkMeanFaceEvent>() {
        @Override
        public void onEventMainThread(MarkMeanFaceEvent event) {
            if (!TextUtils.isEmpty(event.uniqueTrackId)) {
                maekFaceuniqueTrackId = event.uniqueTrackId;
            }
        }
    };

    /**
     * State of the face search: trackId last requested (-1 for none), time of that request in ms,
     * and attempts made for that track.
     */
    private long          curentTractId   = -1;
    private long          lastResuestTime = 0;
    private int           tryLength       = 0;

    /**
     * Must run after construction; registering this object as scan listener is what makes
     * onScanner receive frames.
     */
    public void init() {
        subscriber.register();
        voteSubscriber.register();
        markMeanFaceSubscriber.register();
        recordPresenter.setScanListener(this);
        recordPresenter.startScan(true, false);
    }

    /**
     * The context is cast to Context here and to BaseActivity in updateFirstScan, so it must be
     * both. The first-scan animation is shown when ObjectBoxUtils reports a first scan, and the
     * debug controller exists only in internal builds.
     */
    public ScanController(IActivityLifecycle context, WowoHomePresenter presenter, FrameLayout contentView, ViewStub stubFirstScan, View recordView) {
        super(context);
        mContext = (Context) context;
        recordPresenter = presenter;
        mContentView = contentView;
        mHasResume = true;
        mAspectHeight = ((UIUtils.getRealScreenHeight()) * 1.0f) / UIUtils.getScreenHeight();
        mTrackIdWithPersonId = new HashMap<>();

        mStubFirstScan = stubFirstScan;
        mRecordView = recordView;
        updateFirstScan(ObjectBoxUtils.isFirstScan());
        faceTrackController = new FaceTrackController(context);
        if (AppContext.internalBuild) {
            scanDebugController = new ScanDebugController(context);
        }
    }



    /**
     * Showing inflates the stub on first use, builds a looping animation from the asset frames and
     * starts it. Hiding does something only when the stub was inflated.
     */
    public void updateFirstScan(boolean show) {
        if (show) {
            FrameAnimationView loadingView;
            if (ViewUtil.isInflated(mStubFirstScan)) {
                loadingView = (FrameAnimationView) UIUtils.findView(mStubFirstScan, R.id.view_first_scan);
            } else {
                View view = ViewUtil.inflateStub(mStubFirstScan, R.id.view_first_scan);
                loadingView = (FrameAnimationView) UIUtils.findView(view, R.id.view_first_scan);
            }
            RelativeLayout loadingLayout = (RelativeLayout) ViewUtil.getStubedView(mStubFirstScan, R.id.view_first_scan);
            List<String> list = FrameUtils.getFrameFromAssets((BaseActivity) mContext, FRAME_NAME);
            List<FrameDrawable> frameDrawables = new ArrayList<>();
            for (String frame : list) {
                FrameDrawable frameDrawable = new FrameDrawable(FRAME_NAME + "/" + frame, 40);
                frameDrawables.add(frameDrawable);
            }
            loadingView.setOneShot(false);
            loadingView.addFrameDrawable(frameDrawables);
            loadingView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingView.start();
        } else if (ViewUtil.isInflated(mStubFirstScan)) {
            RelativeLayout loadingLayout = (RelativeLayout) ViewUtil.getStubedView(mStubFirstScan, R.id.view_first_scan);
            loadingLayout.setVisibility(View.GONE);
            FrameAnimationView loadingView = (FrameAnimationView) UIUtils.findView(loadingLayout, R.id.view_first_scan);
            loadingView.setVisibility(View.GONE);
            loadingView.stop();
        }
    }


    /**
     * Pauses the first-scan animation on activity pause, but only while it is visible, so a hidden
     * animation stays stopped.
     */
    private void stopFirstScanViewIfNeed() {
        if (ViewUtil.isInflated(mStubFirstScan)) {
            RelativeLayout loadingLayout = (RelativeLayout) ViewUtil.getStubedView(mStubFirstScan, R.id.view_first_scan);
            FrameAnimationView loadingView = (FrameAnimationView) UIUtils.findView(loadingLayout, R.id.view_first_scan);
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                loadingView.stop();
            }
        }
    }

    /**
     * Restarts the first-scan animation on resume, only while it is still visible.
     */
    private void startFirstScanViewIfNeed() {
        if (ViewUtil.isInflated(mStubFirstScan)) {
            RelativeLayout loadingLayout = (RelativeLayout) ViewUtil.getStubedView(mStubFirstScan, R.id.view_first_scan);
            FrameAnimationView loadingView = (FrameAnimationView) UIUtils.findView(loadingLayout, R.id.view_first_scan);
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                loadingView.start();
            }
        }
    }

    /**
     * Signing out clears the overlay and scan state; onScanner then ignores frames until sign-in
     * is reported again.
     */
    public void updateLoginState(boolean hasSignIn) {
        mHasSignIn = hasSignIn;
        if (!mHasSignIn) {
            clearView();
        }
    }

    /**
     * Acts only when the last frame had more than one face. The first face whose rect contains the
     * tap moves the overlay and becomes mLastSelectFaceId, which getMnFace then prefers. Returns
     * true only when a face was hit; with a single face it always returns false.
     */
    public boolean changeFocus(float x, float y) {
        if (mMnImage != null && mMnImage.faces != null) {
            boolean chosed = false;
            List<MNFace> tempMnFaces = mMnImage.faces;
            if (tempMnFaces.size() > 1) {
                for (MNFace tempMnFace : tempMnFaces) {
                    if (tempMnFace.faceRect != null) {
                        RectF faceRect = tempMnFace.faceRect;
                        if (faceRect.contains(x, y)) {
                            if (tagContainerLayout != null) {
                                // The rectangle is passed here with the same mAspectHeight
                                // scaling used in onScanner.
                                tagContainerLayout.onPositionChange((int) faceRect.left, (int) (faceRect.top * mAspectHeight), (int) faceRect.right, (int) (faceRect.bottom * mAspectHeight));
                            }
                            chosed = true;
                            mLastSelectFaceId = tempMnFace.trackId;
                            break;
                        }
                    }
                }
            }
            if (chosed) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stored so that an overlay created later, and every position update in onScanner, gets the
     * current angle.
     */
    public void updateAngle(int angle) {
        mLastAngle = angle;
        if (tagContainerLayout != null) {
            tagContainerLayout.updateAngle(angle);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        mHasResume = true;
        startFirstScanViewIfNeed();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (tagContainerLayout != null) {
            tagContainerLayout.onActivityStop();
        }
    }

    /**
     * Creates the overlay once, sized to screen width by real screen height, and adds it to the
     * content view; clearView sets it back to null so the next moving face recreates it.
     */
    private void createScanLayout() {
        if (tagContainerLayout == null) {
            tagContainerLayout = new TagContainerLayout(mContext);
            tagContainerLayout.updateAngle(mLastAngle);
            tagContainerLayout.setLayoutParams(
                    new ViewGroup.LayoutParams(UIUtils.getScreenWidth(), UIUtils.getRealScreenHeight()));
            mContentView.addView(tagContainerLayout);
        }
    }

    /**
     * TYPE_FAILED makes the record view tappable. A tap hides the toast and resets tryLength to 0,
     * so the next frame of the same track sends a new search once 3000 ms have passed since the
     * last request.
     */
    private void updateToastView(int type) {
        switch (type) {
            case TYPE_NORMAL:
                if (mToastView != null) {
                    mToastView.setVisibility(View.GONE);
                }
                mRecordView.setOnClickListener(null);
                mRecordView.setClickable(false);
                break;
            case TYPE_FAILED:
                ensureToastView();
                mToastView.setText("识别失败，点击画面重试");
                mToastView.setVisibility(View.VISIBLE);
                mRecordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mToastView.setVisibility(View.GONE);
                        tryLength = 0;
                    }
                });
                break;
            case TYPE_WEAKNET:
                ensureToastView();
                mToastView.setText("网速有一点慢，请稍后");
                mToastView.setVisibility(View.VISIBLE);
                mRecordView.setOnClickListener(null);
                mRecordView.setClickable(false);
                break;
            case TYPE_NO_FACE:
                ensureToastView();
                mToastView.setText("请移动镜头，尽量对准正脸");
                mToastView.setVisibility(View.VISIBLE);
                mRecordView.setOnClickListener(null);
                mRecordView.setClickable(false);
                break;
            default:
                break;
        }
    }

    /**
     * clearView removes every child of the content view, including this toast, so an existing
     * toast is re-added when it has no parent.
     */
    private void ensureToastView() {
        if (mToastView == null) {
            mToastView = new TextView(mContext);
            mToastView.setTextColor(Color.WHITE);
            mToastView.setTextSize(13);
            mToastView.setBackgroundResource(R.drawable.shape_corner_b2000000_20);
            int V_8dp = UIUtils.dipToPx(8);
            int H_15dp = UIUtils.dipToPx(15);
            mToastView.setPadding(H_15dp, V_8dp, H_15dp, V_8dp);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            mToastView.setLayoutParams(layoutParams);
            mContentView.addView(mToastView);
        } else if (mToastView.getParent() == null) {
            mContentView.addView(mToastView);
        }
    }


    @Override
    public void onScanBitmap(MNImage mnImage) {

    }

    /**
     * Pausing clears all scan state and the overlay, so on resume the face is detected and
     * requested again as a new track.
     */
    @Override
    public void onActivityPause() {
        super.onActivityPause();
        mHasResume = false;
        clearView();
        stopFirstScanViewIfNeed();
    }

    /**
     * Scan state is reset only when the overlay exists. tryLength and curentTractId are set to -1,
     * and an UpdateFaceSdkEvent plus a type 0 ScanStateEvent announce the cleared screen. The
     * face-track layout is cleaned in every case.
     */
    private void clearView() {

        if (tagContainerLayout != null) {
            mContentView.removeAllViews();
            mLastSelectFaceId = -2;
            mMnImage = null;
            tagContainerLayout.removeAllViews();
            tagContainerLayout = null;
            curentTractId = -1;
            tryLength = -1;
            mTrackIdWithPersonId.clear();
            mShowMeanFace = false;
            NotifyDispatcher.dispatch(new UpdateFaceSdkEvent(1, false));
            diapathEvent(0, null, null, null);
        }
        if (faceTrackController != null) {
            faceTrackController.cleanLayout();
        }
    }

    @Override
    public void onScanner(MNImage mnImage) {
        if (!mHasSignIn || !mHasResume) {
            return;
        }
        // Empty frames keep the old face on screen until three arrive in a row.
        if (mnImage == null || BaseTypeUtils.isListEmpty(mnImage.faces)) {
            matchNoFace++;
            if (matchNoFace >= 3) {
                clearView();
            }
            return;
        }
        matchNoFace = 0;
        // Votes are checked on every face of the frame before one face is chosen.
        doVote(mnImage);
        // Read before mMnImage is replaced, so it is the chosen face of the previous frame.
        MNFace lastMNFace = getMnFace(mMnImage);
        MNFace tempMNFace = getMnFace(mnImage);
        if (tempMNFace == null) {
            return;
        }
        requestUserIMInfo(mnImage, tempMNFace);
        chackUpdateScreenMessage(tempMNFace);
        mMnImage = mnImage;
        if (!BaseTypeUtils.isListEmpty(tempMNFace.personId)) {
            // A recognized person was flagged by mShowMeanFace but the same track is not a mean
            // face, so the user is asked to aim at a frontal face; a mean face instead hides the
            // toast and clears the flag.
            if (mShowMeanFace && !tempMNFace.meanFace && lastMNFace != null && tempMNFace.trackId == lastMNFace.trackId) {
                updateToastView(TYPE_NO_FACE);
            } else if (tempMNFace.meanFace) {
                updateToastView(TYPE_NORMAL);
                mShowMeanFace = false;
            }
        }
        try {
            // When the marked uniqueTrackId arrives as a mean face with features, the features are
            // Base64-encoded and sent once in a type 2 event.
            if (tempMNFace.meanFace && tempMNFace.features != null
                    && tempMNFace.features.length > 0
                    && TextUtils.equals(tempMNFace.uniqueTrackId, maekFaceuniqueTrackId)) {
                if (tagContainerLayout != null) {
                    tagContainerLayout.updateTitle("识别成功,他还未注册");
                }
                maekFaceuniqueTrackId = null;
                String paramsFeature = Base64.encode(tempMNFace.features);
                diapathEvent(2, tempMNFace.uniqueTrackId, null, paramsFeature);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Everything above runs on every frame; only the overlay update below is throttled.
        RectF nowRect = tempMNFace.faceRect;
        if(nowRect != null){
            // Movement is the sum of absolute edge offsets, e.g. 3+2+3+2 = 10 px, which is under
            // dipToPx(10) = 20 px at density 2 and is ignored. mLastRectF is not updated then, so
            // slow drift adds up until it passes the threshold.
            float diffLength = Math.abs(nowRect.left - mLastRectF.left) + Math
                    .abs(nowRect.top - mLastRectF.top) + Math.abs(nowRect.right - mLastRectF.right)
                    + Math.abs(nowRect.bottom - mLastRectF.bottom);
            // ignore small movements of the face rectangle
            if (diffLength < UIUtils.dipToPx(10)) {
                return;
            }
            mLastRectF = nowRect;
            // The first moving face creates the overlay with onFaceDetected, clears the first-scan
            // flag and hides its animation; later faces only move it.
            if (tagContainerLayout == null) {
                createScanLayout();
                if (ObjectBoxUtils.isFirstScan()) {
                    ObjectBoxUtils.setFirstScan(false);
                    updateFirstScan(false);
                }
                tagContainerLayout
                        .onFaceDetected((int) nowRect.left, (int) (nowRect.top * mAspectHeight), (int) nowRect.right,
                                (int) (nowRect.bottom * mAspectHeight));
            } else {
                tagContainerLayout.onPositionChange((int) nowRect.left, (int) (nowRect.top * mAspectHeight),
                        (int) nowRect.right, (int) (nowRect.bottom * mAspectHeight));
            }
            tagContainerLayout.updateAngle(mLastAngle);

            if (faceTrackController != null) {
                faceTrackController.onFaceChange(mnImage);
            }
        }
    }

    /**
     * Expects a non-empty face list, which onScanner guarantees for both the new frame and the
     * stored mMnImage. Returns null only for a null image.
     */
    private MNFace getMnFace(MNImage mnImage) {
        if (mnImage != null) {
            MNFace selectMNImage = mnImage.faces.get(0);
            int mMNFaceSize = mnImage.faces.size();
            for (int i = 0; i < mMNFaceSize; i++) {
                MNFace mnFace = mnImage.faces.get(i);
                if (mnFace.trackId == mLastSelectFaceId) {
                    selectMNImage = mnFace;
                    break;
                }
            }
            return selectMNImage;
        }
        return null;
    }

    private void requestUserIMInfo(MNImage mnImage, MNFace mnFace) {
        try {
            // Trace for one track without a personId: try 1 sends, try 2 shows the slow-network
            // toast and sends, try 3 shows the failed toast without sending, try 4 repeats that
            // toast, and after that requests stop.
            if (mnFace.features == null || mnFace.features.length == 0 || tryLength > 3) {
                return;
            }
            // The same track is re-requested only while it has no personId and at least 3000 ms
            // after the last request.
            if ((mnFace.trackId == curentTractId)
                    && (!BaseTypeUtils.isListEmpty(mnFace.personId) || (System.currentTimeMillis() - lastResuestTime) <= 3000)) {
                return;
            }
            if (curentTractId != mnFace.trackId) {
                tryLength = 0;
                updateToastView(TYPE_NORMAL);
            }
            if (tryLength == 1) {
                updateToastView(TYPE_WEAKNET);
            }

            tryLength++;
            curentTractId = mnFace.trackId;
            lastResuestTime = System.currentTimeMillis();
            // Attempts are counted even when no network is available, in which case nothing is
            // sent.
            if (tryLength >= 3) {
                updateToastView(TYPE_FAILED);
                return;
            } else if (NetUtils.isNetworkAvailable()) {
                Log4Android.e("scan_dev111", "requestUserIMInfo  ");
                MDLog.i("wowo_im", "search face id" + mnFace.trackId);
                List<MNImage> mnImages = new ArrayList<>();
                mnImages.add(mnImage);
                ByteString postByte = MNImage
                        .generatePostPB(mnImages, null, new MNLocation());
                processFeature(postByte);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For each face with features and vote criteria: if more than timeout seconds (e.g. 5 → 5000
     * ms) have passed since the vote started, the criteria are dropped. Otherwise the face matches
     * when the absolute pitch (index 0), yaw (index 1) and roll (index 2) are each strictly below
     * their limits. All matched featureIds go into one packet; errors while sending are ignored.
     */
    private void doVote(MNImage mnImage) {

        if (BaseTypeUtils.isMapEmpty(voteBeanMap)) {
            return;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mnImage.faces.size(); i++) {
            MNFace face = mnImage.faces.get(i);
            if (face == null || face.features == null || face.features.length == 0) {
                continue;
            }
            if (voteBeanMap.containsKey(face.trackId)) {
                FaceResponse.VoteBean voteBean = voteBeanMap.get(face.trackId);
                long alertTimoe = voteBean.getTimeout() * 1000;
                if (System.currentTimeMillis() - voteBean.getStartVotTime() > alertTimoe) {
                    voteBeanMap.remove(face.trackId);
                    Log4Android.e("scan_dev", "vote time out");
                } else {
                    if (voteBean.getEulerAngles() != null && face.eulerAngles != null && face.eulerAngles.length == 3) {
                        FaceResponse.VoteBean.EulerAnglesBean anglesBean = voteBean.getEulerAngles();
                        if (Math.abs(face.eulerAngles[2]) < anglesBean.getRoll()
                                && Math.abs(face.eulerAngles[0]) < anglesBean.getPitch()
                                && Math.abs(face.eulerAngles[1]) < anglesBean.getYaw()) {
                            list.add(face.featureId);
                            voteBeanMap.remove(face.trackId);
                            Log4Android.e("scan_dev", "vote match");
                        }
                    }
                }
            }
        }

        if (!BaseTypeUtils.isListEmpty(list)) {
            try {
                Log4Android.e("scan_dev", "vote ");
                List<MNImage> mnImages = new ArrayList<>();
                mnImages.add(mnImage);
                ByteString byteString = MNImage
                        .generatePostPB(mnImages, list, new MNLocation());
                processFeature(byteString);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Sends a type 1 event carrying the face rect only when the chosen trackId differs from the
     * stored one, then replaces the single map entry with it.
     */
    private void chackUpdateScreenMessage(MNFace mnFace) {
        if (mnFace != null) {
            if (BaseTypeUtils.isMapEmpty(mTrackIdWithPersonId)) {
                mTrackIdWithPersonId = new HashMap<>();
            }
            boolean hasTiid = BaseTypeUtils.isMapContainsKey(mTrackIdWithPersonId, mnFace.trackId);
            if (!hasTiid) {
                mTrackIdWithPersonId.clear();
                mTrackIdWithPersonId.put(mnFace.trackId, mnFace.personId);
                diapathEvent(1, mnFace.uniqueTrackId, mnFace.faceRect, null);
            }
        }

    }

    /**
     * Builds and dispatches a ScanStateEvent: type 0 for a cleared screen, 1 for a new track with
     * its rect, 2 for a marked mean face with encoded features.
     */
    private void diapathEvent(int type, String uniqueTrackId, RectF rectF, String feature) {
        ScanStateEvent scanStateEvent = new ScanStateEvent();
        scanStateEvent.setType(type);
        scanStateEvent.setuniqueTrackId(uniqueTrackId);
        scanStateEvent.setRectF(rectF);
        scanStateEvent.setFeature(feature);
        NotifyDispatcher.dispatch(scanStateEvent);
        Log4Android.e("scan_dev", "-------type" + type);
    }

    /**
     * Wraps the protobuf bytes built by MNImage.generatePostPB in a FacePacket and sends it
     * through the app's packet connection.
     */
    private void processFeature(ByteString featureJson) {
        FacePacket tempFacePacket = new FacePacket(featureJson);
        WowoKit.getApp().sendPacket(tempFacePacket);
    }


    /**
     * Unregisters the three subscribers registered in init before the base class finishes
     * destruction.
     */
    @Override
    public void onActivityDestroy() {
        if (null != subscriber) {
            subscriber.unregister();
        }
        if (null != voteSubscriber) {
            voteSubscriber.unregister();
        }
        if (null != markMeanFaceSubscriber) {
            markMeanFaceSubscriber.unregister();
        }
        super.onActivityDestroy();
    }
}
