/*
 * Integer codes for jump animations; applyTransition maps codes 1 to 3 to slide animations.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TransitionType {
    int TYPE_NONE = 0;
    int TYPE_SLIDE_BOTTOM = 1;
    int TYPE_SLIDE_TOP = 2;
    int TYPE_SLIDE_BOTTOM_OUT = 3;

    @Retention(RetentionPolicy.SOURCE)
    @interface TransitionTypeDef {
    }
}
