/*
 * Draws a ring of equal filled dots inside the drawable's bounds. Each time the bounds change,
 * onBoundsChange computes one point per dot around the bounds' center, and draw paints a circle of
 * dotRadius at each stored point. The base class supplies the Paint; both constructors set it to
 * an antialiased fill in dotColor.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.talvetra.wowo.view.scan.ScanLayoutUtils;
import com.talvetra.wwutil.DisplayUtils;

import java.util.List;

public class DotCircleDrawable extends PaintDrawable {
    private int dotRadius, dotColor, dotCount, padding;
    private List<Point> dotPoints;

    public DotCircleDrawable(int dotColor, int dotRadius, int dotCount, int padding) {
        this.dotColor = dotColor;
        this.dotRadius = dotRadius;
        this.dotCount = dotCount;
        this.padding = padding;
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dotColor);
    }

    public DotCircleDrawable() {
        dotRadius = DisplayUtils.dipToPxTruncated(2.0F);
        dotColor = Color.WHITE;
        dotCount = 36;
        padding = DisplayUtils.dipToPxTruncated(10.0F);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dotColor);
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Integer division halves the width before the float conversion, so a width of 101 gives
        // 50; only the width is used, so tall bounds still size the ring by width.
        float radius = bounds.width() / 2;
        // Returning here keeps any dotPoints computed for earlier bounds, so draw keeps painting
        // those.
        if (dotRadius >= radius || dotCount <= 0) return;
        // The ring is pulled in by the dot radius and the padding so dots stay inside the bounds;
        // e.g. width 100, dotRadius 4, padding 20 gives 50 - 4 - 20 = 26.
        dotPoints = ScanLayoutUtils.circlePoints(bounds.centerX(), bounds.centerY(), radius - dotRadius - padding, dotCount);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (dotPoints == null || dotPoints.isEmpty()) return;
        for (Point point : dotPoints) {
            canvas.drawCircle(point.x, point.y, dotRadius, paint);
        }
    }
}
