/*
 * RecyclerView that reports scroll and touch events to a BorderListener. Its two layout managers
 * compare each requested vertical scroll with the amount actually consumed and report any leftover
 * as onScrollUp or onScrollDown; the grid one also reports onScrollStop when nothing is left over.
 * They reach the listener through the RecyclerView recorded in onAttachedToWindow. onTouchEvent
 * reports each release as onTouchEnd and turns a release within touch slop of the press into
 * performClick. Touches inside two 40dp screen squares set by setBorderViews skip this handling
 * and go straight to RecyclerView.
 */
package com.talvetra.momo.android.view.sliding;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talvetra.wwutil.DisplayUtils;

public class SlidingRecyclerView extends RecyclerView implements BorderListenerOwner{
    /**
     * Null until setOnBorderListener is called; every use checks for null.
     */
    private BorderListener borderListener;

    private float lastTouchY = 0;
    private float lastTouchX = 0;
    /**
     * When false, every event goes straight to RecyclerView's handling.
     */
    private boolean interceptEnabled = true;
    /**
     * Screen-coordinate squares; an empty Rect contains no point, so nothing is excluded before
     * setBorderViews.
     */
    private Rect firstRect = new Rect();
    private Rect secondRect = new Rect();
    private View firstView;
    private View secondView;
    /**
     * Largest movement, in pixels, still counted as a tap.
     */
    private int touchSlop;

    public SlidingRecyclerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public SlidingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public SlidingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setOnBorderListener(BorderListener listener) {
        borderListener = listener;
    }

    /**
     * Both views must be non-null. Their screen positions are read once here, so they should
     * already be laid out, and the squares do not follow later moves; each square is 40dp from the
     * view's top-left corner regardless of the view's size.
     */
    public void setBorderViews(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
        int [] locs = new int[2];
        firstView.getLocationOnScreen(locs);
        firstRect = new Rect(locs[0], locs[1], locs[0] + DisplayUtils.dipToPxTruncated(40), locs[1] + DisplayUtils.dipToPxTruncated(40));
        int [] locs2 = new int[2];
        secondView.getLocationOnScreen(locs2);
        secondRect = new Rect(locs2[0], locs2[1], locs2[0] + DisplayUtils.dipToPxTruncated(40), locs2[1] + DisplayUtils.dipToPxTruncated(40));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interceptEnabled) {
            return super.onTouchEvent(event);
        }
        // Raw coordinates match the screen-coordinate squares.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if ((firstRect != null && firstRect.contains(x, y))
                || (secondRect != null && secondRect.contains(x, y))){
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // View-local press position, kept for the tap test on release.
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (borderListener != null) {
                    borderListener.onTouchEnd();
                }

                float posX = event.getX();
                float posY = event.getY();
                // Example: with touchSlop 8, a press at (100,100) and a release at (105,103) is a
                // tap; both axes must stay under the slop.
                if (Math.abs(posX - lastTouchX) < touchSlop
                        && Math.abs(posY - lastTouchY) < touchSlop) {
                    performClick();
                }
                lastTouchX = 0;
                lastTouchY = 0;
                break;
        }
        // Every event still reaches RecyclerView so scrolling keeps working.
        return super.onTouchEvent(event);
    }

    public static class SlidingLinearLayoutManger extends LinearLayoutManager{
        private RecyclerView recyclerView;

        public SlidingLinearLayoutManger(Context context) {
            super(context);
        }

        @Override
        public void onAttachedToWindow(RecyclerView view) {
            this.recyclerView = view;
            super.onAttachedToWindow(view);
        }

        @Override
        public int scrollVerticallyBy(int dy, Recycler recycler, RecyclerView.State state) {
            int ret = super.scrollVerticallyBy(dy, recycler, state);
            // False when no view is attached or the view is a plain RecyclerView; in either case
            // nothing is reported.
            if (recyclerView instanceof SlidingRecyclerView) {
                BorderListener borderListener = ((SlidingRecyclerView) recyclerView).borderListener;
                if (borderListener != null) {
                    // Leftover scroll the list could not consume; e.g. dy -30 with ret -10 leaves
                    // -20, which is reported as onScrollUp. Zero reports nothing here.
                    int shouldVScrollOffset = dy - ret;
                    if (shouldVScrollOffset < 0) {
                        borderListener.onScrollUp();
                    } else if (shouldVScrollOffset > 0) {
                        borderListener.onScrollDown();
                    }
                }
            }
            return ret;
        }
    }

    public static class SlidingGridLayoutManger extends GridLayoutManager{
        private RecyclerView recyclerView;

        public SlidingGridLayoutManger(Context context, int spanCount){
            super(context, spanCount);
        }

        @Override
        public void onAttachedToWindow(RecyclerView view) {
            this.recyclerView = view;
            super.onAttachedToWindow(view);
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int ret = super.scrollVerticallyBy(dy, recycler, state);
            if (recyclerView instanceof SlidingRecyclerView) {
                BorderListener borderListener = ((SlidingRecyclerView) recyclerView).borderListener;
                if (borderListener != null) {
                    int shouldVScrollOffset = dy - ret;
                    if (shouldVScrollOffset < 0) {
                        borderListener.onScrollUp();
                    } else if (shouldVScrollOffset > 0) {
                        borderListener.onScrollDown();
                    } else {
                        // Fires on every fully consumed scroll step, not only when scrolling ends.
                        borderListener.onScrollStop();
                    }
                }
            }
            return ret;
        }
    }
}
