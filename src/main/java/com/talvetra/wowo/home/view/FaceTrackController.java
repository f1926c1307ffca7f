/*
 * Draws a box over each detected face on an overlay inflated from a view stub, and keeps one child
 * view per face slot for reuse across frames. onFaceChange caps the faces at MAX_TRACK_COUNT,
 * hides extra children and places each visible child at its face rectangle. In debug mode the
 * children are text views labelled with the track id; otherwise they are image views. Resume and
 * pause toggle needTrack, so frames are ignored while paused, and destroy clears the overlay. Each
 * child's tag holds its rectangle, which both direct layout and the layout listeners read.
 */
package com.talvetra.wowo.home.view;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.framework.base.BaseAbsLifecycle;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.bridge.IFaceTrack;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.app.AppContext;
import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;

import java.util.ArrayList;
import java.util.List;

public class FaceTrackController extends BaseAbsLifecycle implements IFaceTrack {

    /**
     * Gate for onFaceChange: set by a successful init and by resume, and cleared by pause.
     */
    private boolean needTrack;
    /**
     * True only once the stub has been found and inflated; resume retries init until then.
     */
    private boolean isInited;
    private FrameLayout trackLayout;
    private List<View> viewList;
    private BaseActivity activity;
    private ViewStub viewStub;
    /**
     * Number of faces handled in the latest frame, capped at MAX_TRACK_COUNT.
     */
    private int faceCount;
    //MARK 最大标线数量
    public static final int MAX_TRACK_COUNT = 5;

    /**
     * The lifecycle owner is cast to BaseActivity, so it must be one. init runs at once and leaves
     * the controller inactive if the stub is not in the layout.
     */
    public FaceTrackController(IActivityLifecycle activityLifeCycle) {
        super(activityLifeCycle);
        this.activity = (BaseActivity) activityLifeCycle;
        isInited = false;
        init();
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // A missing stub leaves trackLayout null and needTrack unchanged.
        viewStub = (ViewStub) activity.findViewById(R.id.face_track_layout);
        if (viewStub != null) {
            trackLayout = (FrameLayout) viewStub.inflate();
            viewList = new ArrayList<>();
            needTrack = true;
            isInited = true;
        }
    }

    /**
     * 设置显示人脸框
     */
    @Override
    public void onFaceChange(MNImage image) {
        if (!needTrack) {
            return;
        }

        // Retries inflation when an earlier init did not find the stub.
        if (trackLayout == null) {
            init();
        }
        // An empty frame returns early and leaves the previous boxes on screen.
        if (image == null || BaseTypeUtils.isListEmpty(image.faces)) {
            return;
        }

        trackLayout.setVisibility(View.VISIBLE);
        faceCount = image.faces.size();
        // Example: a frame with 7 faces gives faceCount 5, so only the first five are drawn.
        faceCount = Math.min(faceCount, MAX_TRACK_COUNT);

        // 检查显示
        int viewCount = trackLayout.getChildCount();
        // Example: 2 faces with 5 existing children hide children 2 to 4. They are kept for reuse
        // rather than removed.
        if (viewCount > faceCount) {
            for (int j = faceCount; j < viewCount; j++) {
                View tempView = trackLayout.getChildAt(j);
                if (tempView != null) {
                    tempView.setVisibility(View.GONE);
                }
            }
        }

        // 开始设置界面
        for (int i = 0; i < faceCount; i++) {
            MNFace curFace = image.faces.get(i);
            // A face without a rectangle hides the child in its slot instead of drawing it.
            if (curFace == null || curFace.faceRect == null) {
                View staleView = trackLayout.getChildAt(i);
                if (staleView != null) {
                    staleView.setVisibility(View.GONE);
                }
                continue;
            }
            if (AppContext.debugMode) {
                // MARK 显示debug标线
                TextView debugTextView = (TextView) trackLayout.getChildAt(i);
                final RectF rectF = curFace.faceRect;

                if (debugTextView == null) {
                    debugTextView = new TextView(activity);
                    debugTextView.setBackgroundResource(R.drawable.shape_debug_face_ract);
                    trackLayout.addView(debugTextView);
                    ViewTreeObserver vto2 = debugTextView.getViewTreeObserver();
                    final View finalDebugTextView = debugTextView;
                    // A new view has not been laid out yet, so on every global layout pass the
                    // listener applies the rectangle in its tag. This overrides where the
                    // FrameLayout would place it.
                    vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            RectF curRect = (RectF) finalDebugTextView.getTag();
                            finalDebugTextView.layout((int) curRect.left, (int) curRect.top, (int) curRect.right, (int) curRect.bottom);
                        }
                    });

                } else {
                    // A view that already exists is moved straight to the new rectangle.
                    debugTextView.layout((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                }
                // The tag holds the latest rectangle for the layout listener to read.
                debugTextView.setTag(rectF);
                debugTextView.setText(" trackId: " + curFace.trackId);
                debugTextView.setTextSize(15);
                debugTextView.setTextColor(0xffff0000);
                debugTextView.setGravity(Gravity.TOP);
                debugTextView.setVisibility(View.VISIBLE);
            } else {
                ImageView curImageView = (ImageView) trackLayout.getChildAt(i);
                final RectF rectF = curFace.faceRect;
                if (curImageView == null) {
                    curImageView = new ImageView(activity);

                    curImageView.setImageResource(R.drawable.rectangle_face_track);
                    curImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    trackLayout.addView(curImageView);
                    ViewTreeObserver vto3 = curImageView.getViewTreeObserver();

                    final View finalCurImageView = curImageView;
                    // As in the debug branch, this listener reapplies the tagged rectangle after
                    // each layout pass.
                    vto3.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            RectF curRect = (RectF) finalCurImageView.getTag();
                            finalCurImageView.layout((int) curRect.left, (int) curRect.top, (int) curRect.right, (int) curRect.bottom);
                        }
                    });
                } else {
                    curImageView.layout((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                }
                // Stores the rectangle that the listener applies on later layout passes.
                curImageView.setTag(rectF);
                curImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void cleanLayout() {
        if (trackLayout != null) {
            // With the children removed, the next frame builds fresh views and listeners.
            trackLayout.removeAllViews();
            trackLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Resume turns tracking back on and retries inflation if the stub was not found before.
        needTrack = true;
        if (!isInited) {
            init();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // onFaceChange drops any frame that arrives while paused.
        needTrack = false;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        cleanLayout();
    }
}
