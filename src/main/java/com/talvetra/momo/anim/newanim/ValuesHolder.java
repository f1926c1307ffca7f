package com.talvetra.momo.anim.newanim;

/**
 * The keyframe values of a ValueAnimator, evenly spaced over the animation. For a fraction f the
 * animated value lies between the two keyframes around f, linearly. Fractions outside 0..1 (from
 * overshooting interpolators) extend the first or last segment.
 */
public class ValuesHolder {

    private final float[] values;
    private float animatedValue;

    private ValuesHolder(float[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("at least one value is needed");
        }
        this.values = values.length == 1 ? new float[]{values[0], values[0]} : values.clone();
        this.animatedValue = this.values[0];
    }

    public static ValuesHolder ofFloatValues(float... values) {
        return new ValuesHolder(values);
    }

    /**
     * Computes the value at fraction and keeps it as the animated value.
     */
    public void animateValue(float fraction) {
        int segments = values.length - 1;
        float position = fraction * segments;
        int index = (int) Math.floor(position);
        if (index < 0) {
            index = 0;
        } else if (index > segments - 1) {
            index = segments - 1;
        }
        float local = position - index;
        animatedValue = values[index] + (values[index + 1] - values[index]) * local;
    }

    public Object getAnimatedValue() {
        return animatedValue;
    }

    public float getAnimatedFloat() {
        return animatedValue;
    }
}
