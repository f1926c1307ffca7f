/*
 * A FrameLayout overlay for a face scan that turns ScanCallback events into visuals: a preview
 * circle, hint text, an optional debug face rectangle and a ring of dots. The first front or side
 * step callback runs startScan, which builds these views once from the scan rect and the screen
 * center. Each side-step end, guarded by stepDone, calls runSegment, whose runnable walks one
 * quarter of the dot indices and sends each index to DotHandler 32 ms apart. The handler colors
 * that dot and animates it to its outer point. Error callbacks change the hint only after the same
 * state repeats several times.
 */
package com.talvetra.wowo.view.scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetra.wowo.R;
import com.talvetra.wowo.scansignup.ScanCallback;
import com.talvetra.wwutil.DisplayUtils;
import com.dorviria.scan.bean.MNImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.WowoService;

public class ScanLayout extends FrameLayout implements ScanCallback {

    /**
     * Screen center set in startScan; both dot rings are laid out around it.
     */
    public Point center;
    public int scanStep;
    /**
     * Slots mark handled steps: 0 front, 1 left, 2 right, 3 bottom, 4 top; a slot set to 1 stops
     * its segment from running again.
     */
    public int[] stepDone = new int[]{0, 0, 0, 0, 0};

    private DotHandler handler;
    public Activity activity;
    public boolean started = false;
    /**
     * The dot list is split into this many equal index ranges, one per side step.
     */
    public int segmentCount = 4;
    private int defaultScanStep = 64;
    public List<Point> innerPoints = new ArrayList<>();
    public List<Point> outerPoints = new ArrayList<>();
    private TextView hintView;
    public Rect scanRect = null;
    private TextView debugView;
    private List<RoundColorView> dotViews = new ArrayList<>();

    public ScanLayout(@NonNull Context context) {
        this(context, null);
    }

    public ScanLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler(context);
        // The context must be an Activity or this cast throws ClassCastException; views are later
        // built with it.
        activity = (Activity) context;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private static class DotHandler extends Handler {
        private ScanLayout layout;
        /**
         * The layout is held only weakly, so a queued message does not keep a detached layout
         * reachable; handleMessage returns if it has been collected.
         */
        private final WeakReference<ScanLayout> layoutRef;
        private int index;

        DotHandler(ScanLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            layout = layoutRef.get();
            if (layout == null)
                return;
            // msg.what is the index of the dot to move outwards
            RoundColorView view = layout.dotViews.get(msg.what);
            if (view == null) {
                return;
            }
            view.setBackgroundColor(Color.parseColor("#ffffea00"));
            // The dot turns yellow, grows 1.6 times and moves in 100 ms to its outer point, offset
            // by 8 px where the inner dots were offset by 5 px.
            view.animate()
                    .translationX(layout.outerPoints.get(msg.what).x - 8)
                    .translationY(layout.outerPoints.get(msg.what).y - 8)
                    .scaleX(1.6f)
                    .scaleY(1.6f)
                    .setDuration(100).start();
        }
    }

    private void initHandler(Context context) {
        handler = new DotHandler(this);
    }

    private static class SegmentRunnable implements Runnable {
        private int segmentIndex;
        private final WeakReference<ScanLayout> layoutRef;

        public SegmentRunnable(int index, ScanLayout layout) {
            layoutRef = new WeakReference<>(layout);
            segmentIndex = index;
        }

        @Override
        public void run() {
            ScanLayout layout = layoutRef.get();
            if (layout == null)
                return;
            // Integer division splits the list with no gaps or overlap; for example, with 64 outer
            // points and 4 segments, segment 1 covers indices 16 to 31.
            int si = segmentIndex * layout.outerPoints.size() / layout.segmentCount;
            int ei = (segmentIndex + 1) * layout.outerPoints.size() / layout.segmentCount;
            for (int i = si; i < ei; i++) {
                if (layout.dotViews.get(i) != null) {
                    // The runnable touches the views only through handler messages, and the 32 ms
                    // sleep staggers the dots, so 16 dots spread out over about half a second.
                    layout.handler.sendEmptyMessage(i);
                    try {
                        Thread.sleep(32);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Needs center and scanRect to be set first, as startScan does; views added later draw on top,
     * so the dots sit above the circle and the hint.
     */
    private void setupScan(int step) {
        scanStep = step;
        PreviewCircleView circleView = new PreviewCircleView(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(circleView, layoutParams);
        hintView = new TextView(activity);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(Color.parseColor("#ffffffff"));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hintView.setText("慢慢转动头部，直到圆点全部散开");
        // The top margin of half the real screen height plus half the width puts the hint below
        // the preview circle, whose radius is a third of the width.
        lp.setMargins(
                DisplayUtils.dipToPxTruncated(30),
                DisplayUtils.getRealScreenHeight() / 2 + DisplayUtils.getScreenWidth() / 2,
                DisplayUtils.dipToPxTruncated(30), 0
        );
        addView(hintView, lp);
        if (AppUtils.debugMode) {
            debugView = new TextView(activity);
            addView(debugView);
            debugView.setBackgroundResource(R.drawable.shape_debug_face_ract);
        }

        // The inner ring is 5dp and the outer ring 15dp outside half the scan rect's width; both
        // use the same step, and DotHandler relies on outer index i matching the dot made from
        // inner point i.
        innerPoints = ScanLayoutUtils.circlePoints(center.x, center.y, scanRect.width() / 2 + DisplayUtils.dipToPxTruncated(5), step);
        outerPoints = ScanLayoutUtils.circlePoints(center.x, center.y, scanRect.width() / 2 + DisplayUtils.dipToPxTruncated(15), step);

        for (int i = 0, size = innerPoints.size(); i < size; i++) {
            Point point = innerPoints.get(i);
            RoundColorView view = new RoundColorView(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.dipToPxTruncated(2), DisplayUtils.dipToPxTruncated(2));
            view.setBackgroundColor(Color.parseColor("#7fffffff"));
            view.setTranslationX(point.x - 5);
            view.setTranslationY(point.y - 5);
            dotViews.add(view);
            addView(view, params);
        }

        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void runSegment(int segmentIndex) {
        // Hands the segment runnable to WowoService.execute, so the dots are driven from there
        // rather than inside the callback.
        WowoService.execute(2, new SegmentRunnable(segmentIndex, this));
    }

    private void startScan() {
        // Several step callbacks call this, and the started flag makes only the first one build
        // the views.
        if (!started) {
            scanRect = ScanLayoutUtils.getScanRect();
            setVisibility(VISIBLE);
            center = new Point(DisplayUtils.getScreenWidth() / 2, DisplayUtils.getScreenHeight() / 2);
            setupScan(defaultScanStep);
            started = true;
        }
    }

    private int lastState;
    private int stableCount;

    @Override
    public void onErrorFactRect(int direction, int quality) {
        // Hint text is shown unless debug mode is on and quality is neither 0 nor 1; in that case
        // the raw quality number is shown instead.
        if (!AppUtils.debugMode || quality == 1 || quality == 0) {
            int state = 0;
            // State 0 means the face direction is off (direction 1 to 3), 1 means quality 2, 2
            // means quality 3, and 3 covers everything else.
            if (direction == 1 || direction == 2 || direction == 3) {
                state = 0;
            } else if (quality == 2) {
                state = 1;
            } else if (quality == 3) {
                state = 2;
            } else {
                state = 3;
            }
            // The hint only changes once the same state has been reported several times in a row
            if (lastState == state) {
                stableCount++;
            } else {
                stableCount = 0;
            }
            lastState = state;
            // Example: after a change to a new state the count restarts at 0, and reaches 6 on the
            // seventh call in a row, which is the first call that updates the hint; every further
            // repeat rewrites it.
            if (stableCount <= 5) {
                return;
            }
            if (direction == 1 || direction == 2 || direction == 3) {
                hintView.setText("请保持脸部在取景框内");
            } else if (quality == 2) {
                hintView.setText("请在光线适当的环境录入");
            } else if (quality == 3) {
                hintView.setText("清晰度低，请慢慢转动头部");
            } else {
                hintView.setText("慢慢转动头部，直到圆点全部散开");
            }
        } else {
            hintView.setText("质量控制" + quality);
        }
    }

    @Override
    public void onScanner(MNImage result) {

    }

    @Override
    public void onNoFace() {
        if (hintView != null)
            hintView.setText("慢慢转动头部，直到圆点全部散开");
        if (debugView != null)
            debugView.setBackground(null);
    }

    @Override
    public void onScanBitmap(MNImage result) {
    }

    @Override
    public void onRect(float[] rect, float[] fact) {
        // The four values are used as left, top, right and bottom, and debugView is laid out to
        // them directly.
        if (rect != null && rect.length == 4) {
            if (debugView != null) {
                debugView.setBackgroundResource(R.drawable.shape_debug_face_ract);
                debugView.layout((int) rect[0], (int) rect[1], (int) rect[2], (int) rect[3]);
            }
        }
    }

    @Override
    public void onStepFrontStart() {
        startScan();
    }

    @Override
    public void onStepSideStart() {

    }

    @Override
    public void onStepFrontEnd(List<MNImage> imgs) {
        // The view setup is repeated here so that whichever step event arrives first still builds
        // the views.
        startScan();
        stepDone[0] = 1;
    }

    @Override
    public void onStepLeftEnd(MNImage img) {
        startScan();
        // Left runs segment 0, bottom 1, right 2 and top 3; stepDone uses slot 4 for top and slot
        // 3 for bottom.
        if (stepDone[1] == 0) {
            runSegment(0);
            stepDone[1] = 1;
        }
    }

    @Override
    public void onStepRightEnd(MNImage img) {
        startScan();
        if (stepDone[2] == 0) {
            runSegment(2);
            stepDone[2] = 1;
        }
    }

    @Override
    public void onStepTopEnd(MNImage img) {
        startScan();
        if (stepDone[4] == 0) {
            runSegment(3);
            stepDone[4] = 1;
        }
    }

    @Override
    public void onStepBottomEnd(MNImage img) {
        startScan();
        if (stepDone[3] == 0) {
            runSegment(1);
            stepDone[3] = 1;
        }
    }

    @Override
    public void onNoFrontFace() {

    }

    @Override
    public void onNoUnFrontFace() {

    }

    @Override
    public void onFinish(List<MNImage> imgs) {
        // Resets the hint to the starting text and clears the debug rectangle.
        hintView.setText("慢慢转动头部，直到圆点全部散开");
        if (debugView != null)
            debugView.setBackground(null);
    }
}
