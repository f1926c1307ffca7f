/*
 * Triangle arrow pointing right. Its state draws the left edge of the bounds and a tip at the
 * right middle, and the 90-degree angle gives it a narrow 30 by 60 intrinsic size.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class RightArrowDrawable extends TriangleArrowDrawable {

    public RightArrowDrawable() {
        super();
    }

    protected RightArrowDrawable(ArrowState state) {
        super(state);
    }

    @Override
    protected ArrowState createState() {
        return new RightArrowState();
    }

    @Override
    protected float getArrowAngle() {
        return 90.0f;
    }

    private static class RightArrowState extends ArrowState {

        @NonNull
        @Override
        public Drawable newDrawable() {
            return new RightArrowDrawable(this);
        }

        @Override
        protected int[] computePoints(Rect rect) {
            // Vertices as x,y pairs: top-left, bottom-left, right-middle.
            return new int[] { rect.left, rect.top, rect.left, rect.bottom, rect.right, rect.centerY() };
        }
    }
}
