/*
 * Triangle arrow pointing left. Its state draws the right edge of the bounds and a tip at the left
 * middle, and the -90-degree angle gives it a narrow 30 by 60 intrinsic size.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class LeftArrowDrawable extends TriangleArrowDrawable {

    public LeftArrowDrawable() {
        super();
    }

    protected LeftArrowDrawable(ArrowState state) {
        super(state);
    }

    @Override
    protected ArrowState createState() {
        return new LeftArrowState();
    }

    @Override
    protected float getArrowAngle() {
        return -90.0f;
    }

    private static class LeftArrowState extends ArrowState {

        @NonNull
        @Override
        public Drawable newDrawable() {
            return new LeftArrowDrawable(this);
        }

        @Override
        protected int[] computePoints(Rect rect) {
            // Vertices as x,y pairs: top-right, bottom-right, left-middle.
            return new int[] { rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.centerY() };
        }
    }
}
