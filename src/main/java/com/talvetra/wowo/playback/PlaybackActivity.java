/*
 * Plays back a recorded video on a surface, or only its last part when the video is long, and
 * replays stored face-scan results in step with it. onCreate wires the views, builds the
 * ScanResultController and FaceScanController, reads the video path and last-frame timestamp from
 * the intent, builds an effect model that clips playback to a window, and hands that model to a
 * PlaybackPresenter. Before playback, results in the FeatureManager cache whose timestamps fall in
 * the window are copied into a map keyed by frame number. During playback, the presenter's frame
 * callback looks up each frame in that map and passes any hit to the scanner, while its time
 * callbacks drive the progress bar.
 */
package com.talvetra.wowo.playback;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.wowoprofilelib.UserProfileFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.image.bean.Video;
import com.talvetra.framework.utils.SwipeGestureDetector;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.view.ScanResultController;
import com.talvetra.wowo.view.scan.FaceScanController;
import com.talvetra.wowo.view.scan.FeatureManager;
import com.talvetra.wowo.view.scan.FeatureWrapper;
import com.talvetra.wwutil.DisplayUtils;
import com.dorviria.mcamera.mask.MaskModel;
import com.dorviria.scan.bean.MNImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.EffectModel;
import unnamed.EffectModelBuilder;
import unnamed.FilterLayer;
import unnamed.MaskScanView;
import unnamed.MediaPlaybackController;
import unnamed.PostHandler;
import unnamed.Route;
import unnamed.VideoFileUtil;

@Route(path = "/playback/playback")
public class PlaybackActivity extends BaseActivity implements MediaPlaybackController.FrameListener, MaskScanView, View.OnClickListener, SwipeGestureDetector.OnSwipeListener, PlaybackView {

    private SurfaceView surfaceView;
    private TextView backButton;
    private ProgressBar progressBar;
    private UserProfileFragment profileFragment;
    private Video video;

    private View rootView;
    /**
     * Timestamp of the recording's last frame, taken from the intent or 0 when absent; it is the
     * upper end of the scan-result window.
     */
    private long lastFrameTimestamp;

    private PlaybackPresenter playbackController;
    private FaceScanController scanner;
    /**
     * Stays null when FeatureManager has no cache; onFrame checks for that.
     */
    private LongSparseArray<FeatureWrapper> scanResults;
    private ScanResultController shareCard;
    /**
     * Holds the length of the played window (toEnd in showProgress) and serves as the denominator
     * of the progress bar.
     */
    private long windowStart;

    private SwipeGestureDetector touchHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        window.setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.layout_playback);
        // initViews must run first: the presenter built in getRecyclerView reads surfaceView's
        // holder in its constructor, and showEmptyView uses backButton and rootView.
        initViews();
        showEmptyView();
        getRecyclerView();
    }

    private void initViews() {
        surfaceView = DisplayUtils.findViewById(this, R.id.video_surface);
        progressBar = DisplayUtils.findViewById(this, R.id.progress_bar);
        rootView = DisplayUtils.findViewById(this, R.id.root_view);
        backButton = DisplayUtils.findViewById(this, R.id.back);
    }

    private void getRecyclerView() {
        Intent intent = getIntent();
        video = new Video();
        if (intent != null) {
            video.path = intent.getStringExtra("video_path");
            lastFrameTimestamp = intent.getLongExtra("video_last_frame_timestamp", 0);
            // showProgress reads duration and volume from this Video; when the intent is null they
            // are never filled here.
            VideoFileUtil.loadVideoInfo(video);
        }
        playbackController = new PlaybackPresenter(this);
        // The frame listener is set here, before the first start2 on resume, because the presenter
        // copies it into the player only when the player is created.
        playbackController.setListener(this);
        // showProgress also fills scanResults and windowStart as side effects.
        playbackController.setFeatures(showProgress());
    }

    private void showEmptyView() {
        backButton.setOnClickListener(this);
        touchHelper = new SwipeGestureDetector(this);
        shareCard = new ScanResultController(this, this, rootView, this, false, null);
        scanner = new FaceScanController(this, this, null, rootView, false);
        scanner.register();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    private void hideEmptyView() {
        PostHandler.postWithTag(getIdentity(), new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
    }

    /**
     * Example with a maximum playback time of 10000 and a 25000-long video that is not below the
     * minimum record time: toEnd = 10000 and toStart = 15000, so the layer spans 15000 to 25000. A
     * 6000-long video gives toStart = 0 and toEnd = 6000, so it plays in full.
     */
    private EffectModel showProgress() {
        long videoLength = video.duration;
        long toEnd;
        long toStart;
        // Short videos play in full; longer ones play only their last part.
        if (videoLength < PlaybackConfig.getMinRecordTime() || videoLength < PlaybackConfig.getMaxPlaybackTime()) {
            toStart = 0;
            toEnd = videoLength;
        } else {
            toEnd = PlaybackConfig.getMaxPlaybackTime();
            toStart = videoLength - toEnd;
        }
        windowStart = toEnd;
        Log.i("forTestt", "start  getFeatureWrappers ");
        long sTime = System.currentTimeMillis();
        // The same window length, measured back from lastFrameTimestamp, selects which scan
        // results are replayed.
        loadScanResults(toEnd);
        Log.i("forTestt", "start  getFeatureWrappers used time:" + (System.currentTimeMillis() - sTime));

        EffectModelBuilder.FilterBuilder builder = EffectModelBuilder.builder("");
        // Volume is divided by 100, so 80 becomes 0.8.
        builder.setAdjust(video.volume / 100f, true);
        builder.addLayer(new FilterLayer(video.path, toStart, videoLength, false));
        return builder.build();
    }

    private void loadScanResults(long toEnd) {
        long start = lastFrameTimestamp - toEnd;
        LruCache<Long, FeatureWrapper> cache = FeatureManager.Companion.getCache();
        if (cache == null) {
            return;
        }
        // snapshot returns a copy of the cache entries, so sorting and iterating here leave the
        // live cache's order untouched.
        Map<Long, FeatureWrapper> resultMap = cache.snapshot();
        Set<Long> keySet = resultMap.keySet();
        List<Long> times = new ArrayList<>(keySet.size());
        times.addAll(keySet);
        // After sorting, the first match inside the window is the earliest one, and its frame
        // count becomes the base.
        Collections.sort(times);
        scanResults = new LongSparseArray<>();
        FeatureWrapper wrapper;
        int size = times.size();
        long startFrameTimestamp = -1;
        for (int i = 0; i < size; i++) {
            Long ts = times.get(i);
            // The window is inclusive at both ends; for example, a last timestamp of 50000 and a
            // toEnd of 10000 keep keys 40000 through 50000.
            if (ts >= start && ts <= lastFrameTimestamp) {
                wrapper = resultMap.get(ts);
                if (wrapper == null) {
                    continue;
                }
                if (startFrameTimestamp == -1) {
                    startFrameTimestamp = wrapper.getFrameCount();
                }
                // Frame numbers are stored relative to the first frame in the window.
                long frame = wrapper.getFrameCount() - startFrameTimestamp;
                // The rewritten count is stored on the cached wrapper object itself and is also
                // used as the key. For example, a first match with count 1200 becomes 0, and a
                // later match with 1230 becomes 30.
                wrapper.setFrameCount(frame);
                scanResults.put(frame, wrapper);
            }
        }
    }

    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playbackController != null) {
            playbackController.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playbackController != null) {
            // Pausing releases the player entirely, so onResume later builds and prepares a new
            // one.
            playbackController.pause();
        }
        if (shareCard != null) {
            shareCard.resetState(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playbackController != null) {
            playbackController.destroy();
        }
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    @Override
    public void updateProgress(long progress) {
        progressBar.setProgress(computeProgress(progress));
    }

    /**
     * Returns how much of the window is still left, from 0 to 100. For example, windowStart 10000
     * and progress 2500 give 75, and any progress at or past windowStart gives 0.
     */
    private int computeProgress(long progress) {
        if (windowStart - progress <= 0) {
            return 0;
        }
        return (int) ((windowStart - progress) * 100 / windowStart);
    }

    @Override
    public void onPlaybackEnd() {
    }

    /**
     * Frame numbers from the player are matched against the relative keys built in
     * loadScanResults. A hit reaches the scanner through PostHandler rather than inside this
     * callback, and an exception thrown while posting is only printed.
     */
    @Override
    public void onFrame(long frame) {
        if (scanResults == null || scanResults.size() == 0) {
            return;
        }
        FeatureWrapper wrapper = scanResults.get(frame);
        if (wrapper == null) {
            return;
        }
        MNImage image = wrapper.getFeature();
        try {
            PostHandler.post(new Runnable() {
                @Override
                public void run() {
                    scanner.onScanner(image);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTabBarVisible(boolean enable) {

    }

    @Override
    public void setOperationMode(boolean enable) {

    }

    @Override
    public void setGestureEnabled(boolean enable) {

    }

    @Override
    public void onMaskSelected(int index, MaskModel model, boolean needReload, String maskId) {

    }

    @Override
    public boolean isScanningActive() {
        return true;
    }

    @Override
    public void onItemSelected(int index, String groupId) {

    }

    @Override
    public void onScanResult(String classId, String name) {

    }

    @Override
    public void onSingleTap(float x, float y) {

    }

    @Override
    public void onDoubleTap2(MotionEvent tap) {
        if (shareCard != null) {
            shareCard.onLikeTap(tap);
        }
    }

    @Override
    public void onPointerDown(MotionEvent fingerDown, MotionEvent pointerDown) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is fed to the gesture detector and is then still passed to the default
        // handling.
        if (touchHelper != null) {
            touchHelper.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onSwipe(SwipeGestureDetector.SwipeDirection direction, float velocity) {

    }

    @Override
    public void onSwipeRelease(boolean isUp, SwipeGestureDetector.SwipeDirection direction, boolean isFinish, float touchY) {

    }
}
