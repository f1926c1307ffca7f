/*
 * Triangle arrow pointing up, drawn from the bottom edge of the bounds to a top-centre tip; angle
 * 0 gives a 60 by 30 intrinsic size.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class UpArrowDrawable extends TriangleArrowDrawable {

	public UpArrowDrawable() {
		super();
	}

	protected UpArrowDrawable(ArrowState state) {
		super(state);
	}

	@Override
	protected ArrowState createState() {
		return new UpArrowState();
	}

	@Override
	protected float getArrowAngle() {
		return 0.0f;
	}

	private static class UpArrowState extends ArrowState {

		@NonNull
		@Override
		public Drawable newDrawable() {
			return new UpArrowDrawable(this);
		}

		@Override
		protected int[] computePoints(Rect rect) {
			// Vertices as x,y pairs: bottom-left, bottom-right, top-centre.
			return new int[] { rect.left, rect.bottom, rect.right, rect.bottom, rect.centerX(), rect.top };
		}
	}
}
