/*
 * Runs the camera scanning screen of the home page. It builds a ScanPresenter around the
 * SurfaceView, plus a FaceScanController, a ScanResultController and an ArSessionController, and
 * sends clicks, taps, swipes, pinches and recording callbacks on to them. The camera opens only
 * when the fragment is both resumed and visible to the user, which is the static sVisibleToUser
 * flag, and scanStarted stops it from opening twice. An upward swipe reveals the scan history
 * panel while fading the tab layout and content, and operation mode swaps the home buttons for
 * capture controls through HomeViewAnimator. Delayed main-thread tasks are posted under this
 * fragment's hashCode so they can be cancelled together.
 */
package com.talvetra.wowo.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.LaunchFlags;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.BaseFragment;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.utils.SwipeGestureDetector;
import com.talvetra.framework.view.animviews.BaseClickAnimator;
import com.talvetra.wowo.R;
import com.talvetra.wowo.ar.ArSession;
import com.talvetra.wowo.ar.ArSessionController;
import com.talvetra.wowo.bgm.OnFragmentChangeListener;
import com.talvetra.wowo.bgm.PersonalizationFragment;
import com.talvetra.wowo.home.view.ScanDebugController;
import com.talvetra.wowo.home.view.ScanResultController;
import com.talvetra.wowo.home.view.WowoHomeActivity;
import com.talvetra.wowo.view.CoupleCoverView;
import com.talvetra.wowo.view.ScanHistroyView;
import com.talvetra.wowo.view.ScanSlidingRelativeLayout;
import com.talvetra.wowo.view.scan.FaceScanController;
import com.talvetra.wowo.view.scan.FrameLogger;
import com.talvetra.wowo.view.scan.ScanMode;
import com.talvetra.wowo.view.scan.TipsView;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ViewStubUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.dorviria.mcamera.mask.MaskModel;

import unnamed.AppUtils;
import unnamed.CropRectCalculator;
import unnamed.EventPublisher;
import unnamed.FilterRenderer;
import unnamed.LocalImageScanTask;
import unnamed.LogUtils;
import unnamed.MainThreadExecutor;
import android.support.annotation.Nullable;
import unnamed.OrientationManager;
import unnamed.PreferenceHelper;
import unnamed.ScanEvent;
import unnamed.ScanPanelListener;
import unnamed.ScanPresenter;
import unnamed.ScanPresenterView;
import unnamed.ToastUtil;

/**
 * Serves as the presenter's view, the scan panel listener, the click target for the home buttons
 * and the listener of its own SwipeGestureDetector. That detector sees touches only when the host
 * passes them in through handleGesture.
 */
public class ScanFragment extends BaseFragment
        implements ScanPresenterView, ScanPanelListener, View.OnClickListener, SwipeGestureDetector.OnSwipeListener {

    /**
     * Preference key for a count of startup tips shown so far. initControllers reads it to pick
     * the tip and then stores the count plus one.
     */
    public static final String LAST_OPEN_TAG_KEY = "last_open_tag";

    /**
     * Static, so every instance shares one value. setUserVisibleHint compares against it and
     * returns early when nothing changed, and isScanningActive, onResume and setOperationMode all
     * read it.
     */
    public static boolean sVisibleToUser;

    private ScanPresenter cameraController;
    private ScanDebugController homeHelper;
    private ArSession arController;
    private ScanResultController triggerController;
    private FaceScanController scanHelper;
    private ScanHistroyView scanHistoryView;

    private SurfaceView surfaceView;
    private ImageView albumEntrance, switchCameraView;
    private View mainTableLayout;
    private View contentView;
    private TextView scanTipsView;
    private View blackMaskView;
    private TipsView tipsView;
    private View recordLayout;
    private ImageView historyEntranceView;
    private View operationView;
    private ImageView closeOperationView;
    private ImageView voiceSwitchView;
    private TextView recorderInfoView;

    private View coupleCoverLayout;
    private CoupleCoverView coupleCoverView;
    private View coupleTipsView;
    private TextView loadModelView;

    private ViewStub recorderInfoStub;
    private ViewStub coupleCoverStub;

    private View rootView;
    private String[] scanTips;
    /**
     * Set by a successful openCamera in startScanIfReady and cleared in onPause. It blocks a
     * second open, and it stops onPause from pausing a camera that never started.
     */
    private boolean scanStarted;
    /**
     * Set in onResume. startScanIfReady will not open the camera until this is true, so becoming
     * visible before the first resume opens nothing.
     */
    private boolean resumed;
    /**
     * True while the history panel is hidden and the scan view shows. The slide listener sets it
     * false in onShown and true in onHidden, and onSwipe only drags the panel while it is true.
     */
    private boolean scanPanelOpen = true;
    private SwipeGestureDetector gestureDetector;
    /**
     * Cleared while the personalization panel is up, in onScanResult. The panel's close callback
     * or setGestureEnabled restores it. While false, onSwipe and the non-up part of onSwipeRelease
     * do nothing.
     */
    private boolean gestureEnabled = true;
    /**
     * Full-width strip 70 dp tall at the top of the screen where onSingleTap ignores taps. At 3x
     * density the strip is 210 px tall.
     */
    private Rect topRect = new Rect(
            0,
            0,
            DisplayUtils.getScreenWidth(),
            DisplayUtils.dipToPxTruncated(70));
    /**
     * Bottom strip covering the last 160 dp of the screen, also ignored by onSingleTap. On a 2000
     * px tall screen at 3x density it spans y from 1520 up to 2000.
     */
    private Rect bottomRect = new Rect(
            0,
            DisplayUtils.getScreenHeight() - DisplayUtils.dipToPxTruncated(160),
            DisplayUtils.getScreenWidth(),
            DisplayUtils.getScreenHeight());

    /**
     * Mirrors the last setOverlayVisible call. While true, onBackPressed shows a toast instead of
     * letting the press through.
     */
    private boolean isRecording;
    private ViewStub focusRectStub;
    private ImageView focusRectView;
    private AnimatorSet focusAnimator;
    /**
     * Kept as one instance so showFocusRect can remove a pending hide before it starts a new
     * pulse.
     */
    private Runnable hideFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (focusRectView != null) {
                focusRectView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Created on the first scan result and reused for every later one.
     */
    private PersonalizationFragment personalizationFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only looks up views and builds the presenter; the controllers that need these views are
     * built later, in initData. The activity must implement PresenterHost or the cast fails.
     * mainTableLayout is found in the activity, not in this fragment's layout.
     */
    @Override
    protected void initViews(View view) {
        rootView = view;

        surfaceView = view.findViewById(R.id.surface);
        cameraController = new ScanPresenter(this, (PresenterHost) getActivity(), surfaceView);

        albumEntrance = view.findViewById(R.id.album_entrance);
        switchCameraView = view.findViewById(R.id.switch_camera);
        focusRectStub = view.findViewById(R.id.stub_focus_rect);

        mainTableLayout = getActivity().findViewById(R.id.main_table_layout);
        scanHistoryView = view.findViewById(R.id.scan_histroy);
        scanTipsView = view.findViewById(R.id.scan_tips);
        blackMaskView = view.findViewById(R.id.black_math);
        contentView = view.findViewById(R.id.content);
        tipsView = view.findViewById(R.id.trigger_tip);

        recordLayout = view.findViewById(R.id.wowo_record_layout);

        historyEntranceView = view.findViewById(R.id.home_histroy_entrance);
        operationView = view.findViewById(R.id.home_operation_view);
        closeOperationView = view.findViewById(R.id.close_operation);
        voiceSwitchView = view.findViewById(R.id.voice_switch);

        coupleCoverStub = view.findViewById(R.id.stub_couple_cover);
        recorderInfoStub = view.findViewById(R.id.stub_recorder_info);

        // The five buttons share this one listener, which passes each click to onClick so all
        // click handling stays in one method.
        final BaseClickAnimator listener = new BaseClickAnimator() {
            @Override
            public void onViewClicked(View v) {
                ScanFragment.this.onClick(v);
            }
        };

        closeOperationView.setOnClickListener(listener);
        albumEntrance.setOnClickListener(listener);
        historyEntranceView.setOnClickListener(listener);
        switchCameraView.setOnClickListener(listener);
        operationView.setOnClickListener(listener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logDebug("ScanisVisibleToUser==" + sVisibleToUser + "==" + isVisibleToUser);
        // Because sVisibleToUser is static, a call that repeats the current value returns here
        // before any camera work is done.
        if (sVisibleToUser == isVisibleToUser) {
            return;
        }

        sVisibleToUser = isVisibleToUser;

        if (isVisibleToUser) {
            // Becoming visible sets the LocalImageScanTask flags to false, the reverse of the
            // hidden branch. It then tries to open the camera and re-registers the face scanner.
            LocalImageScanTask.setScanRunning(false);
            LocalImageScanTask.isScannerBound = false;
            startScanIfReady();
            if (scanHelper != null) {
                scanHelper.reRegister();
            }

            // A visible closeOperationView means operation mode is on, and the tab layout stays
            // hidden during that mode.
            if (mainTableLayout != null && closeOperationView != null) {
                mainTableLayout.setVisibility(closeOperationView.getVisibility() == View.VISIBLE
                        ? View.GONE
                        : View.VISIBLE);
            }
        } else {
            // Hiding releases the presenter's scan manager and calls onPause directly, so the
            // camera stops even when the lifecycle has not paused. The task flags are then set to
            // true.
            if (cameraController != null) {
                cameraController.releaseScanManager();
            }

            onPause();
            LocalImageScanTask.setScanRunning(true);
            LocalImageScanTask.isScannerBound = true;
        }

        // Auto play in the result controller follows visibility in both branches.
        if (triggerController != null) {
            triggerController.setAutoPlay(isVisibleToUser);
        }
    }

    @Override
    protected void initData() {
        // Runs after initViews, because each step uses views or the presenter created there.
        initControllers();
        initScanHelper();
        registerLoginListener();
        initSlidingLayout();
    }

    @Override
    public boolean isScanningActive() {
        return sVisibleToUser;
    }

    private void initControllers() {
        // getAndSet clears the shared flag, so only the first call after the flag is set shows the
        // startup tip.
        if (LaunchFlags.enabled.getAndSet(false)) {
            scanTipsView.setVisibility(View.VISIBLE);
            // Cycle through the tips, one per opening
            int index = PreferenceHelper.getDefaultInt(LAST_OPEN_TAG_KEY, 0);
            scanTips = getActivity().getResources().getStringArray(R.array.scan_tips);
            // Only the first three tips are used. With a stored count of 4, 4 % 3 = 1 shows the
            // second tip, and 5 is saved for next time.
            scanTipsView.setText(scanTips[index % 3]);
            PreferenceHelper.putDefaultInt(LAST_OPEN_TAG_KEY, index + 1);

            // The delayed hide is posted under this fragment's hashCode tag, so removeAllByTag in
            // onDestroy or setOperationMode(true) cancels it.
            MainThreadExecutor.INSTANCE.postDelayed(hashCode(), new Runnable() {
                @Override
                public void run() {
                    scanTipsView.setVisibility(View.GONE);
                }
            }, 3_000);
        }

        // The detector calls back into this fragment's swipe, tap, pinch and double-tap methods.
        gestureDetector = new SwipeGestureDetector(this);
        arController = new ArSessionController((PresenterHost) getActivity(),
                (BaseActivity) getActivity(),
                this);
        // Gets the AR controller built just above, so it must be created after it. onCreate is
        // called right after construction.
        triggerController = new ScanResultController((PresenterHost) getActivity(),
                (BaseActivity) getActivity(),
                rootView,
                this,
                true,
                arController);
        triggerController.onCreate();

        // In debug mode the stats overlay is inflated at once, with empty text, since info is
        // null.
        if (AppUtils.debugMode) {
            showPreviewInfo(null);
        }
    }

    /**
     * Binds the album, switch-camera and history buttons to the history view and loads its list.
     * The slide listener then keeps the tab bar, the fades and the posted ScanMode matching the
     * panel: NORMAL when it is shown, SCAN when it is hidden.
     */
    private void initSlidingLayout() {
        scanHistoryView.bindViews((PresenterHost) getActivity(),
                albumEntrance,
                switchCameraView,
                historyEntranceView);
        scanHistoryView.setupList();
        scanHistoryView.setListener(new ScanSlidingRelativeLayout.OnSlidingListener() {
            @Override
            public void onShown() {
                scanPanelOpen = false;
                setTabBarVisible(false);
                mainTableLayout.setVisibility(View.GONE);
                EventPublisher.post(new ScanEvent(ScanMode.NORMAL));
            }

            @Override
            public void onHidden() {
                scanPanelOpen = true;
                mainTableLayout.setAlpha(1f);
                contentView.setAlpha(1f);
                setTabBarVisible(true);
                // The tab layout comes back only when operation mode is off, which shows as the
                // close button being gone.
                if (closeOperationView.getVisibility() == View.GONE) {
                    mainTableLayout.setVisibility(View.VISIBLE);
                }
                EventPublisher.post(new ScanEvent(ScanMode.SCAN));
            }

            @Override
            public void onSlideProgress(float progress) {
                // Fades in step with the slide. A progress of 0.25 leaves both views at alpha
                // 0.75.
                mainTableLayout.setAlpha(1f - progress);
                contentView.setAlpha(1f - progress);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the analytics agent before it is handled.
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.home_histroy_entrance) {
            // Opens the history panel only if the view accepts a slide progress of 0.
            if (scanHistoryView != null && scanHistoryView.applySlideProgress(0f)) {
                scanHistoryView.setSlideState(true, 0f);
            }
        } else if (view.getId() == R.id.home_operation_view) {
            setOperationMode(true);
        } else if (view.getId() == R.id.close_operation) {
            setOperationMode(false);
        } else if (cameraController != null) {
            cameraController.onClick(view.getId());
        }
    }

    @Override
    public void onRetry() {
        // Re-creates the AR controller if needed so that deactivating it never meets a null.
        if (arController == null) {
            arController = new ArSessionController((PresenterHost) getActivity(),
                    (BaseActivity) getActivity(),
                    this);
        }
        arController.setActive(false);
    }

    @Override
    public void onFinish() {
        if (arController == null) {
            return;
        }

        arController.stop();
    }

    /**
     * Needs cameraController and rootView from initViews. Registers the orientation callback,
     * starts the face scanner, and adds a debug controller in internal builds.
     */
    public void initScanHelper() {
        scanHelper = new FaceScanController(this,
                (PresenterHost) getActivity(),
                cameraController,
                rootView,
                true);
        registerLoginListener();
        scanHelper.register();

        if (AppUtils.internalBuild) {
            homeHelper = new ScanDebugController((BaseActivity) getActivity());
        }
    }

    @Override
    public void showPreviewInfo(FilterRenderer.PreviewInfo info) {
        // Stats go to FrameLogger on every call, but the text overlay below exists only in debug
        // mode.
        updatePreviewStats(info);

        if (!AppUtils.debugMode) {
            return;
        }

        // The overlay is inflated on first use. If its stub was already inflated, the view is
        // fetched by tag instead.
        if (recorderInfoView == null) {
            if (ViewStubUtils.isInflated(recorderInfoStub)) {
                recorderInfoView = (TextView) ViewStubUtils.getTaggedView(recorderInfoStub, R.id.recorder_info);
            } else {
                recorderInfoView = (TextView) ViewStubUtils.inflateViewStub(recorderInfoStub, R.id.recorder_info);
            }
        }

        StringBuilder sb = new StringBuilder();
        // A null info, as sent from initControllers, leaves the overlay visible but with empty
        // text.
        if (info != null) {
            sb.append("相机FPS: ").append(info.cameraFps).append("\n");
            sb.append("屏幕FPS: ").append(info.screenFps).append("\n");
            sb.append("渲染耗时: ").append(info.renderTime).append("\n");
            sb.append("编码耗时: ").append(info.encodeTime).append("\n");
            sb.append("计算耗时: ").append(info.computeTime).append("\n");
            sb.append("旋转角度: ").append(info.rotation);

        }

        recorderInfoView.setVisibility(View.VISIBLE);
        recorderInfoView.setText(sb.toString());
    }

    private void updatePreviewStats(FilterRenderer.PreviewInfo info) {
        // Both are needed, because the logged mode and current image come from the scanner.
        if (info == null || scanHelper == null) {
            return;
        }

        FrameLogger.Companion.getInstance().log(info, scanHelper.getMode(), scanHelper.getCurrentImage());
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void updateScanState(boolean isFaceCover,
            boolean isCouple,
            boolean isCoupleTip,
            boolean isGroupLoading,
            int faceCount,
            boolean showModelTip) {
        // Each flag controls one part of a cover layout that is inflated on demand; its child
        // views are looked up once and cached. A child whose flag is false is hidden only if it
        // was already looked up. When isFaceCover is false, only the whole layout is hidden, and
        // the children and the AR loading overlay keep their state.
        if (isFaceCover) {
            if (coupleCoverLayout == null) {
                if (ViewStubUtils.isInflated(coupleCoverStub)) {
                    coupleCoverLayout = ViewStubUtils.getTaggedView(coupleCoverStub,
                            R.id.couple_cover_layout);
                } else {
                    coupleCoverLayout = ViewStubUtils.inflateViewStub(coupleCoverStub,
                            R.id.couple_cover_layout);
                }
            }
            coupleCoverLayout.setVisibility(View.VISIBLE);
            if (isCouple) {
                if (coupleCoverView == null) {
                    coupleCoverView = (CoupleCoverView) DisplayUtils.findViewById(coupleCoverLayout, R.id.couple_cover);
                }
                coupleCoverView.setVisibility(View.VISIBLE);
                // Only the couple view receives faceCount; the other flags are plain show or hide.
                coupleCoverView.setFaceNum(faceCount);
            } else if (coupleCoverView != null) {
                coupleCoverView.setVisibility(View.GONE);
            }

            if (isCoupleTip) {
                if (coupleTipsView == null) {
                    coupleTipsView = DisplayUtils.findViewById(coupleCoverLayout, R.id.couple_tips);
                }
                coupleTipsView.setVisibility(View.VISIBLE);
            } else if (coupleTipsView != null) {
                coupleTipsView.setVisibility(View.GONE);
            }

            if (showModelTip) {
                if (loadModelView == null) {
                    loadModelView = (TextView) DisplayUtils.findViewById(coupleCoverLayout, R.id.load_model);
                }
                loadModelView.setVisibility(View.VISIBLE);
            } else if (loadModelView != null) {
                loadModelView.setVisibility(View.GONE);
            }

            // The group-loading flag switches the AR controller's loading overlay on or off.
            if (isGroupLoading) {
                if (arController != null) {
                    arController.showLoadingOverlay();
                }
            } else {
                if (arController != null) {
                    arController.hideLoadingOverlay();
                }
            }
        } else {
            if (coupleCoverLayout != null) {
                coupleCoverLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTabBarVisible(boolean visible) {
        ((WowoHomeActivity) getActivity()).setTabBarVisible(visible);
    }

    @Override
    public void showTip(String message, boolean success) {
        tipsView.showTip(message, success);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is set before the visibility check, so a later setUserVisibleHint(true) can
        // still open the camera.
        resumed = true;
        setTabBarVisible(true);
        if (recordLayout != null) {
            recordLayout.setVisibility(View.VISIBLE);
        }

        if (arController != null) {
            arController.setResumed(true);
        }
        // A fragment that is resumed but not visible keeps its camera closed until
        // setUserVisibleHint turns it visible.
        if (!sVisibleToUser) {
            return;
        }
        startScanIfReady();
    }

    private void startScanIfReady() {
        if (cameraController == null) {
            return;
        }
        // Start only once per resume, and only while the fragment is resumed
        if (resumed && !scanStarted) {
            cameraController.resetCamera();
            // scanStarted is set only when the camera opens. Otherwise it stays false
            // and the next call tries again.
            if (cameraController.openCamera()) {
                scanStarted = true;
                // The flash is set and the filters rebuilt only after the camera opens, and the
                // black mask stays over the preview until then.
                resetCameraState();
                cameraController.rebuildFilters();
                blackMaskView.setVisibility(View.GONE);
            }
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also reached from setUserVisibleHint when the fragment is hidden. Clearing scanStarted
        // lets the next startScanIfReady open the camera again.
        if (!scanStarted) {
            return;
        }

        scanStarted = false;

        if (cameraController != null) {
            cameraController.onPause();
        }
        if (scanHelper != null) {
            scanHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the orientation callback, cancels every delayed task posted under this
        // fragment's tag, ends a running focus pulse and destroys the presenter, all before
        // super.onDestroy.
        OrientationManager.getInstance().unregister(this);
        MainThreadExecutor.INSTANCE.removeByTag(hashCode());
        if (focusAnimator != null && focusAnimator.isRunning()) {
            focusAnimator.end();
            focusAnimator = null;
        }
        if (surfaceView != null) {
            surfaceView = null;
        }
        if (cameraController != null) {
            cameraController.onDestroy();
            cameraController = null;
        }
        super.onDestroy();
    }

    /**
     * Registers an orientation callback keyed on this fragment, which onDestroy unregisters. Each
     * rotation is sent to the presenter's setMode in degrees, but only while a user is logged in.
     */
    private void registerLoginListener() {
        OrientationManager.getInstance().register(this, new OrientationManager.OrientationCallback() {
            @Override
            public void onRotationChanged(OrientationManager.OrientationCallback.Rotation rotation) {
                if (!ObjectBoxUtils.isUserLogin()) {
                    return;
                }
                int rotationInt = rotation.getDegrees();
                if (cameraController != null) {
                    cameraController.setMode(rotationInt);
                }
            }
        });
    }

    @Override
    public void onZoomLevel(int level) {

    }

    @Override
    public void onSingleTap(float x, float y) {
        // Taps on the top bar strip or the bottom control strip are left to the views there.
        if (topRect.contains((int) x, (int) y) || bottomRect.contains((int) x, (int) y)) {
            return;
        }
        if (scanHelper == null || triggerController == null) {
            return;
        }
        // A tap on a recognised face opens it; otherwise focus the camera at the tap point
        String openId = scanHelper.findFaceIdAt(x, y);
        // An empty id and "no_face" both focus the camera, but only the rear camera gets a focus
        // rect. The on-screen focus ring is drawn only for "no_face".
        if (TextUtils.isEmpty(openId) || TextUtils.equals("no_face", openId)) {
            if (cameraController != null && !cameraController.isFrontCamera()) {
                // The focus area is worked out from the surface size and the tap point.
                Rect rect = CropRectCalculator.calculateFocusRect(surfaceView.getWidth(), surfaceView.getHeight(), x, y, 1, cameraController.isFrontCamera());
                cameraController.setFocusRect(rect);
            }
            if (TextUtils.equals("no_face", openId)) {
                showFocusRect(x, y);
            }
            return;
        }
        triggerController.openProfile(openId);
    }

    private void showFocusRect(float x, float y) {
        // Cancels a pending hide and ends any running pulse, so a quick second tap restarts the
        // ring at the new point.
        MainThreadExecutor.INSTANCE.remove(hideFocusRunnable);
        if (focusAnimator != null && focusAnimator.isRunning()) {
            focusAnimator.end();
        }
        if (focusRectView == null) {
            // The stub is inflated on the first tap and the view is reused after that.
            focusRectView = (ImageView) ViewStubUtils.inflateViewStub(focusRectStub, R.id.iv_focus_rect);
        }
        int width = focusRectView.getMeasuredWidth();
        int height = focusRectView.getMeasuredHeight();
        // A view not yet measured reports size 0, so centring waits for its first pre-draw, and
        // returning false skips that one frame. A 120x120 ring tapped at (500, 800) gets
        // translation (440, 740).
        if (width > 0 && height > 0) {
            focusRectView.setTranslationX(x - width / 2);
            focusRectView.setTranslationY(y - height / 2);
        } else {
            focusRectView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    focusRectView.getViewTreeObserver().removeOnPreDrawListener(this);
                    focusRectView.setTranslationX(x - focusRectView.getMeasuredWidth() / 2);
                    focusRectView.setTranslationY(y - focusRectView.getMeasuredHeight() / 2);
                    return false;
                }
            });
        }
        // Scale keyframes 0.85, 1.15 and 1 over 300 ms; onAnimationStart first sets the scale to
        // 0.8 and shows the view.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(focusRectView, View.SCALE_X, 0.85f, 1.15f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(focusRectView, View.SCALE_Y, 0.85f, 1.15f, 1f);

        focusAnimator = new AnimatorSet();
        focusAnimator.setDuration(300);
        focusAnimator.playTogether(scaleX, scaleY);
        focusAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                focusRectView.setScaleX(0.8f);
                focusRectView.setScaleY(0.8f);
                focusRectView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The ring hides 500 ms after the pulse ends, posted under the fragment tag so
                // onDestroy and setOperationMode can cancel it.
                MainThreadExecutor.INSTANCE.postDelayed(ScanFragment.this.hashCode(),
                        hideFocusRunnable,
                        500);
            }
        });
        focusAnimator.start();
    }

    @Override
    public void onDoubleTap2(MotionEvent down) {
        if (triggerController != null) {
            // A double tap is passed to the result controller as a like.
            triggerController.onLikeTap(down);
        }
    }

    @Override
    public void onSwipe(SwipeGestureDetector.SwipeDirection direction, float level) {
        // Only an upward swipe while the scan view shows moves anything. level drives both the
        // panel and the fade: at 0.4 the tab layout and content sit at alpha 0.6.
        if (!gestureEnabled) {
            return;
        }
        if (scanPanelOpen && direction == SwipeGestureDetector.SwipeDirection.Up) {
            if (scanHistoryView == null || !scanHistoryView.applySlideProgress(level)) {
                return;
            }
            setTabBarVisible(false);
            mainTableLayout.setAlpha(1f - level);
            contentView.setAlpha(1f - level);
            return;
        }
    }

    @Override
    public void onSwipeRelease(boolean toUp,
            SwipeGestureDetector.SwipeDirection direction,
            boolean panelOpen,
            float progress) {
        // A release upward brings the tab bar back even while gestures are disabled.
        if (toUp) {
            setTabBarVisible(true);
            return;
        }
        if (!gestureEnabled) {
            return;
        }
        if (direction != SwipeGestureDetector.SwipeDirection.Up) {
            return;
        }
        // Otherwise the panel settles to open or closed only if it accepts the final progress.
        if (scanHistoryView == null || !scanHistoryView.applySlideProgress(progress)) {
            return;
        }
        scanHistoryView.setSlideState(panelOpen, progress);
    }

    @Override
    public void onPointerDown(MotionEvent down, MotionEvent up) {
        // A second pointer hides the tab bar and sends both events to the presenter as a pinch.
        setTabBarVisible(false);
        if (cameraController != null) {
            cameraController.onPinch(down, up);
        }
    }

    public boolean handleGesture(MotionEvent ev) {
        // The host must forward touch events here. Before initData creates the detector, this
        // returns false.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_layout_scan;
    }

    @Override
    public void setOperationMode(boolean enabled) {
        // Entering is skipped if the mode is already on or the fragment is hidden. Removing the
        // tagged tasks also cancels the startup tip's hide, so the tip stays up until leaving the
        // mode hides it.
        if (enabled) {
            if (closeOperationView.getVisibility() == View.VISIBLE || !sVisibleToUser) {
                return;
            }
            scanHistoryView.setIsEmpty(false);
            tipsView.showTip("点击拍照，长按录制", false);
            if (arController != null) {
                arController.setActive(true);
            }
            MainThreadExecutor.INSTANCE.removeByTag(hashCode());
            HomeViewAnimator.INSTANCE.animateViews(closeOperationView,
                    mainTableLayout,
                    operationView,
                    albumEntrance,
                    historyEntranceView,
                    voiceSwitchView,
                    true);
        } else {
            // Leaving resets AR, the result controller, the face data and the scanner's pending
            // id, and it hides the startup tip.
            if (closeOperationView.getVisibility() != View.VISIBLE) {
                return;
            }
            if (arController != null) {
                arController.resetOperation();
            }
            if (triggerController != null) {
                triggerController.resetState(true);
            }
            if (cameraController != null) {
                cameraController.applyFaceData(null, true);
            }
            if (scanHelper != null) {
                scanHelper.clearPendingId();
            }
            scanTipsView.setVisibility(View.GONE);
            // While hidden, the buttons are switched back at once, with no animation and no posted
            // ScanMode.
            if (!sVisibleToUser) {
                closeOperationView.setVisibility(View.GONE);
                voiceSwitchView.setVisibility(View.GONE);
                mainTableLayout.setVisibility(View.VISIBLE);
                albumEntrance.setVisibility(View.VISIBLE);
                historyEntranceView.setVisibility(View.VISIBLE);
                operationView.setVisibility(View.VISIBLE);
                return;
            }
            // While visible, SCAN mode is posted and the buttons animate back.
            EventPublisher.post(new ScanEvent(ScanMode.SCAN));
            HomeViewAnimator.INSTANCE.animateViews(closeOperationView,
                    mainTableLayout,
                    operationView,
                    albumEntrance,
                    historyEntranceView,
                    voiceSwitchView,
                    false);
        }
    }

    @Override
    public void onMergeResult(boolean failed, String detail) {
    }

    public void resetCameraState() {
        if (cameraController == null) {
            return;
        }
        // Flash mode 2 is applied only when the camera reports flash support.
        if (cameraController.supportsFlash()) {
            cameraController.setFlashMode(2);
        }
    }

    @Override
    public void onMergeProgress(int progress) {

    }

    @Override
    public void onScanResult(String musicId, String recordId) {
        setTabBarVisible(false);
        HomeViewAnimator.INSTANCE.animateViews(contentView, false);
        // On the first result this is still null, so the fragment is created below instead of
        // being shown again.
        if (personalizationFragment != null) {
            personalizationFragment.showPersonalizationLayout();
        }
        gestureEnabled = false;
        if (personalizationFragment == null) {
            personalizationFragment = new PersonalizationFragment();
            // commitAllowingStateLoss lets the panel be added even after the activity has saved
            // its state.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.mood_fragment, personalizationFragment)
                    .commitAllowingStateLoss();
            personalizationFragment.setFragmentChangeListener(new OnFragmentChangeListener() {
                @Override
                public void close() {
                    // Closing the panel undoes everything onScanResult changed and returns to SCAN
                    // mode.
                    gestureEnabled = true;
                    HomeViewAnimator.INSTANCE.animateViews(contentView, true);
                    setTabBarVisible(true);
                    EventPublisher.post(new ScanEvent(ScanMode.SCAN));
                }

                @Override
                public void moodChangeListener(@Nullable MaskModel maskModel) {
                    // A mood mask is applied with face index -1 and an empty music id.
                    applyMask(-1, maskModel, true, "");
                }
            });
        }
        personalizationFragment.setMoodAndMusic(musicId, recordId);
    }

    @Override
    public void onMaskSelected(int faceIndex, MaskModel maskModel, boolean selected, String musicPath) {
        // A selection is ignored while the personalization panel shows; a deselection always goes
        // through.
        if (selected) {
            if (personalizationFragment != null && personalizationFragment.isPersonalizationShowing()) {
                return;
            }
        }
        applyMask(faceIndex, maskModel, false, musicPath);
    }

    @Override
    public void onItemSelected(int faceIndex, String musicId) {
        // Selecting music applies it with no mask.
        applyMask(faceIndex, null, false, musicId);
    }

    private void applyMask(int faceIndex,
            MaskModel maskModel,
            boolean isMood,
            String musicId) {
        // Masks, moods and music all reach the presenter through this one call.
        if (cameraController != null) {
            cameraController.showMask(faceIndex, maskModel, isMood, musicId);
        }
    }

    @Override
    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        // Showing the recording overlay hides the record layout and the tab bar and marks
        // recording. Hiding it undoes all three.
        recordLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        setTabBarVisible(!visible);
        isRecording = visible;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when no check below stops the press. Checks run in this order: result
        // controller, personalization panel, sliding history panel, recording, operation mode.
        if (triggerController != null && !triggerController.handleBack()) {
            return false;
        }
        if (personalizationFragment != null && !personalizationFragment.onBackPressed()) {
            return false;
        }
        if (scanHistoryView != null && scanHistoryView.isSliding()) {
            scanHistoryView.setSlideState(false, 0f);
            return false;
        }
        if (isRecording) {
            ToastUtil.showToast("视频正在录制");
            return false;
        }
        if (closeOperationView.getVisibility() == View.VISIBLE) {
            // Goes through the click listener to onClick, then to setOperationMode(false).
            closeOperationView.performClick();
            return false;
        }
        return true;
    }

    @Override
    public void onTakePhoto() {
        // Capture, record start and record end are passed straight to the presenter, once it
        // exists.
        if (cameraController != null) {
            cameraController.takePhoto();
        }
    }

    @Override
    public void onRecordStart() {
        if (cameraController != null) {
            cameraController.startRecording();
        }
    }

    @Override
    public void onRecordEnd() {
        if (cameraController != null) {
            cameraController.onRecordEnd();
        }
    }

    @Override
    public void onRecordStop(boolean openPreview) {
        if (cameraController != null) {
            // Without openPreview, stopping also leaves the scan mode; with it, AR is marked not
            // resumed and the recorded video opens in preview.
            cameraController.stopRecording(!openPreview);
            if (openPreview) {
                if (arController != null) {
                    arController.setResumed(false);
                }
                cameraController.openVideoPreview();
            }
        }
    }

    @Override
    public void onSuccess() {
        // Success and failure only trigger the matching AR effect.
        if (arController != null) {
            arController.showSuccessEffect();
        }
    }

    @Override
    public void onFailure() {
        if (arController != null) {
            arController.showFailureEffect();
        }
    }

    @Override
    public void showMessage(String message) {
        if (arController != null) {
            arController.clearMessage();
        }
    }
}
