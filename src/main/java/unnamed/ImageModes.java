package unnamed;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Preview selection modes: 1 multi-select with the original-size option, 2 without it.
 */
public class ImageModes {

    @IntDef({1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
