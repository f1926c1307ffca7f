/*
 * Base for filled triangle drawables whose three vertices come from a subclass's ArrowState for
 * the current bounds. The state doubles as the ConstantState, so drawables created by newDrawable
 * share its path and stored color, and each new copy starts with that color. getArrowAngle only
 * decides the intrinsic size: 0 or 180 degrees gives 60 wide by 30 high, and other angles give 30
 * by 60.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class TriangleArrowDrawable extends Drawable {

    private static final int SHORT_SIDE = 30;
    private static final int LONG_SIDE = 60;

    private ArrowState state;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TriangleArrowDrawable() {
        paint.setStyle(Paint.Style.FILL);
        // createState runs inside this constructor, before a subclass's own fields are set, so
        // overrides must not read them.
        state = createState();
    }

    protected TriangleArrowDrawable(ArrowState state) {
        paint.setStyle(Paint.Style.FILL);
        this.state = state;
        setColor(state.color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bound = getBounds();
        // The path is rebuilt on every draw from the current bounds, which matters because copies
        // sharing this state may have different bounds.
        state.buildPath(bound);

        canvas.save();
        canvas.drawPath(state.path, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public TriangleArrowDrawable setColor(int color) {
        paint.setColor(color);
        // Stored in the shared state too, so drawables later made from it by newDrawable begin
        // with this color.
        state.color = color;
        return this;
    }

    @Override
    public int getIntrinsicWidth() {
        int angle = (int) getArrowAngle();
        if (angle == 0 || angle == 180) {
            return LONG_SIDE;
        }
        return SHORT_SIDE;
    }

    @Override
    public int getIntrinsicHeight() {
        int angle = (int) getArrowAngle();
        if (angle == 0 || angle == 180) {
            return SHORT_SIDE;
        }
        return LONG_SIDE;
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        return state;
    }

    protected abstract ArrowState createState();

    // arrow direction in degrees, 0 pointing up, clockwise positive
    protected abstract float getArrowAngle();

    protected abstract static class ArrowState extends ConstantState {

        protected Path path;
        private int color;

        public ArrowState() {
            if (path == null) {
                path = new Path();
            }
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        private void buildPath(Rect rect) {
            path.reset();
            // computePoints must return six ints: three x,y vertex pairs, joined in order and then
            // closed.
            int[] coordinate = computePoints(rect);
            path.moveTo(coordinate[0], coordinate[1]);
            path.lineTo(coordinate[2], coordinate[3]);
            path.lineTo(coordinate[4], coordinate[5]);
            path.close();
        }

        protected abstract int[] computePoints(Rect desired);
    }
}
