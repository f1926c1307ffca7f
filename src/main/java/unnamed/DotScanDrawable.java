/*
 * Draws a ring of dots placed by ScanLayoutUtils.circlePoints around the bounds' center, coloring
 * each dot from the colors array by index. onBoundsChange sets the ring radius. The animator from
 * createAnimator recomputes the points every frame, with a radius growing from the center out to
 * that ring, while the dots collapse near the end. Each frame calls invalidateSelf, so draw
 * repaints from the shared points and currentDotRadius fields.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talvetra.wowo.view.scan.ScanLayoutUtils;
import com.talvetra.wwutil.DisplayUtils;

import java.util.List;

public class DotScanDrawable extends PaintDrawable {
    private List<Point> points;
    /**
     * 当前绘制的点半径
     */
    private float currentDotRadius;
    /**
     * Ring radius set in onBoundsChange; each animation frame scales it by the animated fraction.
     */
    private float radius;

    @Override
    public Paint getPaint() {
        return this.paint;
    }

    public DotScanDrawable() {
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置颜色和大小详情
     */
    public void setDotStyle(int[] dotColor, float dotRadius, float minScale, float maxScale) {
        if (dotColor != null && dotColor.length > 0) {
            colors = dotColor;
        }
        this.dotRadius = dotRadius;
        this.minRadiusScale = minScale;
        this.maxRadiusScale = maxScale;
    }

    private float dotRadius = DisplayUtils.dipToPxTruncated(3f);
    /**
     * 点的颜色值集合，至少包含一个颜色值
     */
    private int[] colors = {-13041677, -7647, -12005718, -13041677, -7647, -3735775, -50981, -13041677};
    /**
     * 单位是radius，最小缩放比
     */
    private float minRadiusScale = 0.7f;
    /**
     * 单位是radius，最大缩放比
     */
    private float maxRadiusScale = 1;

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // bounds.width() / 2 is integer division, so 101 px wide bounds give 50 minus
        // currentDotRadius, which is 0 before any frame has run.
        radius = bounds.width() / 2 - currentDotRadius;
        //计算出当前drawable的半径，自动对齐中心点
        points = ScanLayoutUtils.circlePoints(bounds.centerX(), bounds.centerY(), radius, 8);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (points == null || points.isEmpty()) {
            return;
        }
        int colorLen = colors.length;
        int size = points.size();
        for (int i = 0; i < size; i++) {
            // Points beyond the last color keep whatever color the paint held for the previous
            // dot.
            if (i < colorLen) {
                paint.setColor(colors[i]);
            }
            Point point = points.get(i);
            canvas.drawCircle(point.x, point.y, currentDotRadius, paint);
        }
    }

    @Nullable
    @Override
    public Animator createAnimator() {
        ValueAnimator anim = ValueAnimator.ofFloat(minRadiusScale, maxRadiusScale);
        anim.setDuration(900);
        anim.setStartDelay(100);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The fraction runs from 0 to 1 over the 900 ms, so the dots move from the center
                // out to the full ring radius.
                float animatedValue = valueAnimator.getAnimatedFraction();
                float itemR = radius * animatedValue;
                Rect bounds = getBounds();
                points = ScanLayoutUtils.circlePoints(bounds.centerX(), bounds.centerY(), itemR, 8);
                // In the last tenth the dot size falls linearly to zero: fraction 0.95 gives half
                // of dotRadius and fraction 1 gives 0.
                if (animatedValue > 0.9f) {
                    currentDotRadius = (1f - animatedValue) / 0.1f * DotScanDrawable.this.dotRadius;
                } else {
                    currentDotRadius = DotScanDrawable.this.dotRadius;
                }
                DotScanDrawable.this.invalidateSelf();
            }
        });
        return anim;
    }
}
