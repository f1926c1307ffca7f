/*
 * Keyframe animation whose keyframe values and output values share type T.
 */
package unnamed;

import java.util.List;

/**
 * File:KeyframeValueAnimation
 */

abstract class KeyframeValueAnimation<T> extends KeyframeAnimation<T, T> {


    KeyframeValueAnimation(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }
}
