/*
 * Draws a dotted ring that animates after startAnimation. Over five handler ticks 40 ms apart, its
 * radius grows from 115dp to 120dp while its color steps through a five-color gradient. The
 * handler advances progress and invalidates the view, and onDraw derives the radius and color from
 * progress.
 */
package com.talvetra.wowo.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.wwutil.ColorUtils;
import com.talvetra.wwutil.DisplayUtils;

import java.util.List;

public class CustomRingView extends View {
    private Paint paint = null;
    private int radius = DisplayUtils.dipToPxTruncated(115.0F);
    private List<Integer> colors;
    private int progress;
    /**
     * Each message 1 raises progress by one and reposts itself 40 ms later until progress reaches
     * 5. At that point, or on any other message, the queue is cleared.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && progress < 5) {
                progress++;
                handler.sendEmptyMessageDelayed(1, 40);
                invalidate();
            } else {
                handler.removeCallbacksAndMessages(null);
            }
        }
    };


    public CustomRingView(Context context) {
        this(context, null);
    }

    public CustomRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        initDashEffect();
        colors = ColorUtils.createGradientColors(Color.parseColor("#ff6adce0"), Color.parseColor("#ff5dfff4"), 5);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.parseColor("#64007075"));
    }

    private void initDashEffect() {
        Path path = new Path();
        // The dots are circles of radius 6 px stamped every 30 px along the stroke and rotated to
        // follow the path.
        path.addCircle(0, 0, 6, Path.Direction.CCW);
        PathDashPathEffect pathDashPathEffect =
                new PathDashPathEffect(path, 30, 0, PathDashPathEffect.Style.ROTATE);
        paint.setPathEffect(pathDashPathEffect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer math: at 3x density, 115dp is 345 px and 5dp is 15 px. Progress 2 then gives 345
        // + 15 * 2 / 5 = 351 px, and progress 5 reaches 360 px.
        radius = DisplayUtils.dipToPxTruncated(115.0F) + DisplayUtils.dipToPxTruncated(5.0F) * progress / 5;
        // The index is capped at 4, so progress 5 reuses the index-4 color.
        paint.setColor(colors.get(Math.min(progress, 4)));
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
    }

    /**
     * Resets progress to 0 and sends the first tick immediately.
     */
    public void startAnimation() {
        progress = 0;
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending ticks so the handler stops invalidating a detached view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
