/*
 * Holds the key values of one animation, computes the value for a frame from them, and can write
 * that value to an object through a Property. Setters turn primitive arrays into boxed value
 * arrays and pick an evaluator. Each frame, the animator first passes the raw fraction with
 * setFraction and then calls calculate with the interpolated fraction; applyToTarget writes the
 * stored result.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.TypeEvaluator;
import android.util.Property;

public class ValuesHolder implements Cloneable {
    /**
     * Shared by all holders; setIntValues and setFloatValues switch back to these, replacing any
     * custom evaluator.
     */
    private static final TypeEvaluator INT_EVALUATOR = new IntEvaluator();
    private static final TypeEvaluator FLOAT_EVALUATOR = new FloatEvaluator();
    private TypeEvaluator evaluator;
    private Object[] values;
    private Property property;
    /**
     * Result of the latest calculate; null before the first one.
     */
    private Object animatedValue;
    /**
     * Raw per-iteration fraction from setFraction, used only to pick a segment.
     */
    private float fraction;

    private static final class ArrayHelper {
        public static boolean isArray(Object value) {
            return value.getClass().isArray();
        }

        public static boolean isIntArray(Object value) {
            Class componentType = value.getClass().getComponentType();
            // Matches primitive int[] only; an Integer[] fails here and is later used as an
            // Object[] unchanged.
            if (componentType == null || componentType != Integer.TYPE) {
                return false;
            }
            return true;
        }

        public static boolean isFloatArray(Object value) {
            Class componentType = value.getClass().getComponentType();
            if (componentType == null || componentType != Float.TYPE) {
                return false;
            }
            return true;
        }

        public static Integer[] toIntegerArray(int[] intValues) {
            int length = intValues.length;
            Integer[] boxed = new Integer[length];
            for (int i = 0; i < length; i++) {
                boxed[i] = Integer.valueOf(intValues[i]);
            }
            return boxed;
        }

        public static Float[] toFloatArray(float[] floatValues) {
            int length = floatValues.length;
            Float[] boxed = new Float[length];
            for (int i = 0; i < length; i++) {
                boxed[i] = Float.valueOf(floatValues[i]);
            }
            return boxed;
        }
    }

    /**
     * Object.clone makes a shallow copy, so the copy refers to the same values array and carries
     * over the latest animated value; only the fraction is reset. setValues assigns a new array
     * reference, so later calls on one holder leave the other's values alone.
     */
    public ValuesHolder copy() {
        try {
            ValuesHolder holder = (ValuesHolder) super.clone();
            holder.fraction = 0.0f;
            holder.evaluator = this.evaluator;
            holder.values = this.values;
            holder.property = this.property;
            return holder;
        } catch (CloneNotSupportedException e) {
            // Not reached in practice, because the class implements Cloneable.
            throw new AssertionError();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public ValuesHolder() {
    }

    public ValuesHolder(TypeEvaluator typeEvaluator, Object... values) {
        setEvaluator(typeEvaluator);
        setValues(values);
    }

    public static ValuesHolder ofInt(int... intValues) {
        // The array is wrapped as a single element so setValues unpacks and boxes it.
        return new ValuesHolder(INT_EVALUATOR, new Object[]{intValues});
    }

    public static ValuesHolder ofFloat(float... floatValues) {
        return new ValuesHolder(FLOAT_EVALUATOR, new Object[]{floatValues});
    }

    public void setEvaluator(TypeEvaluator typeEvaluator) {
        this.evaluator = typeEvaluator;
    }

    // A single primitive or object array is unpacked into the value list.
    public void setValues(Object... newValues) {
        if (newValues != null) {
            // For example, setValues(5, 7) keeps {5, 7}, setValues(new int[]{1, 2}) stores a boxed
            // {1, 2}, and a single String[] is used directly as the value array. Null leaves the
            // values unchanged.
            if (newValues.length != 1 || !ArrayHelper.isArray(newValues[0])) {
                this.values = newValues;
            } else if (ArrayHelper.isIntArray(newValues[0])) {
                this.values = ArrayHelper.toIntegerArray((int[]) newValues[0]);
            } else if (ArrayHelper.isFloatArray(newValues[0])) {
                this.values = ArrayHelper.toFloatArray((float[]) newValues[0]);
            } else {
                this.values = (Object[]) newValues[0];
            }
        }
    }

    public void setFloatValues(float... floatValues) {
        // Sets the float evaluator first, replacing a custom one such as ArgbEvaluator.
        setEvaluator(FLOAT_EVALUATOR);
        setValues(new Object[]{floatValues});
    }

    public void setIntValues(int... intValues) {
        setEvaluator(INT_EVALUATOR);
        setValues(new Object[]{intValues});
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    private Object computeValue(float interpolatedFraction) {
        int length = this.values.length;
        // No values gives null, one value is constant, and two values blend directly with
        // the interpolated fraction.
        if (length == 0) {
            return null;
        }
        if (length == 1) {
            return this.values[0];
        }
        if (length == 2) {
            return evaluate(interpolatedFraction, this.values[0], this.values[1]);
        }
        // From here on, length is the number of segments, which is one fewer than the number of
        // values.
        length--;
        // With more than two values, the segment comes from the raw fraction, while the
        // interpolated fraction places the value inside it. For example, values {0, 10, 20} have
        // 2 segments; fraction 0.75 picks segment 1, and an interpolated fraction of 0.75 gives
        // 0.75 × 2 − 1 = 0.5, which is 15.
        int segment = findSegment(length, this.fraction);
        // A raw fraction outside 0 to 1 finds no segment and yields null.
        if (segment < 0 || segment >= length) {
            return null;
        }
        return evaluate((interpolatedFraction * ((float) length)) - ((float) segment), this.values[segment], this.values[segment + 1]);
    }

    Object getAnimatedValue() {
        return this.animatedValue;
    }

    void calculate(float interpolatedFraction) {
        this.animatedValue = computeValue(interpolatedFraction);
    }

    void setFraction(float fraction) {
        this.fraction = fraction;
    }

    /**
     * Does nothing without a property.
     */
    void applyToTarget(Object target) {
        if (this.property != null) {
            this.property.set(target, getAnimatedValue());
        }
    }

    private Object evaluate(float fraction, Object startValue, Object endValue) {
        // An evaluator is needed once there are two or more values.
        return this.evaluator.evaluate(fraction, startValue, endValue);
    }

    // Index of the segment between two neighbouring values that contains the fraction.
    private int findSegment(int segmentCount, float fraction) {
        int segment = 0;
        float segmentSize = 1.0f / ((float) segmentCount);
        while (segment < segmentCount) {
            // A fraction on a boundary goes to the lower segment, because segments are tested in
            // order: with 3 segments, 1/3 gives segment 0 and 1.0 gives segment 2.
            if (fraction >= ((float) segment) * segmentSize && fraction <= ((float) (segment + 1)) * segmentSize) {
                return segment;
            }
            segment++;
        }
        return -1;
    }
}
