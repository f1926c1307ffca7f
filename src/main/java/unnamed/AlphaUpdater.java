/*
 * Copies the animated value straight into the transformation's alpha.
 */
package unnamed;

import android.view.animation.Transformation;

public class AlphaUpdater implements TransformUpdater {
    @Override
    public void apply(float animatedValue, Transformation t) {
        t.setAlpha(animatedValue);
    }
}
