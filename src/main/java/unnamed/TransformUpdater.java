/*
 * Callback that writes an animated value into a Transformation.
 */
package unnamed;

import android.view.animation.Transformation;

public interface TransformUpdater {
    void apply(float animatedValue, Transformation t);
}
