/*
 * Triangle arrow pointing down. Its state draws the top edge of the bounds and a tip at the bottom
 * centre, and the 180-degree angle gives it a wide 60 by 30 intrinsic size.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class DownArrowDrawable extends TriangleArrowDrawable {

    public DownArrowDrawable() {
        super();
    }

    protected DownArrowDrawable(ArrowState state) {
        super(state);
    }

    @Override
    protected ArrowState createState() {
        return new DownArrowState();
    }

    @Override
    protected float getArrowAngle() {
        return 180.0f;
    }

    private static class DownArrowState extends ArrowState {

        @NonNull
        @Override
        public Drawable newDrawable() {
            return new DownArrowDrawable(this);
        }

        @Override
        protected int[] computePoints(Rect rect) {
            // Vertices as x,y pairs: top-left, top-right, bottom-centre.
            return new int[] { rect.left, rect.top, rect.right, rect.top, rect.centerX(), rect.bottom };
        }
    }
}
