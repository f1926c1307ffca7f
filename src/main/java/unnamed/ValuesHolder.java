package unnamed;

import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.TypeEvaluator;
import android.util.Property;

/**
 * Holds the keyframe values, the evaluator, an optional Property, and the value computed for the
 * latest fraction.
 */
public class ValuesHolder implements Cloneable {
    private static final TypeEvaluator INT_EVALUATOR = new IntEvaluator();
    private static final TypeEvaluator FLOAT_EVALUATOR = new FloatEvaluator();
    private TypeEvaluator evaluator;
    private Object[] values;
    private Property property;
    private Object animatedValue;
    private float fraction;

    private static final class ArrayHelper {
        public static boolean isArray(Object obj) {
            return obj.getClass().isArray();
        }

        public static boolean isIntArray(Object obj) {
            Class componentType = obj.getClass().getComponentType();
            if (componentType == null || componentType != Integer.TYPE) {
                return false;
            }
            return true;
        }

        public static boolean isFloatArray(Object obj) {
            Class componentType = obj.getClass().getComponentType();
            if (componentType == null || componentType != Float.TYPE) {
                return false;
            }
            return true;
        }

        public static Integer[] toIntegerArray(int[] intValues) {
            int length = intValues.length;
            Integer[] numArr = new Integer[length];
            for (int i = 0; i < length; i++) {
                numArr[i] = Integer.valueOf(intValues[i]);
            }
            return numArr;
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

    public ValuesHolder copy() {
        try {
            // The copy shares the values array and evaluator with the original and keeps its last
            // animated value. Only the fraction is reset.
            ValuesHolder holder = (ValuesHolder) super.clone();
            holder.fraction = 0.0f;
            holder.evaluator = this.evaluator;
            holder.values = this.values;
            holder.property = this.property;
            return holder;
        } catch (CloneNotSupportedException e) {
            // The class is Cloneable, so this branch is not reached.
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
        // Wrapping in Object[] makes setValues see a single int array and box it.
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
            if (newValues.length != 1 || !ArrayHelper.isArray(newValues[0])) {
                // For example, int[]{0, 100} becomes Integer[]{0, 100}. A lone Object[] is used as
                // is, not copied. A lone non-array value becomes a one-element list. Null leaves
                // the values unchanged.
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
        // The evaluator is always reset along with the values, so a holder switching between int
        // and float never keeps the old evaluator.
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

    private Object computeValue(float f) {
        int length = this.values.length;
        // No values gives null, one value is constant, and two values blend directly with f.
        if (length == 0) {
            return null;
        }
        if (length == 1) {
            return this.values[0];
        }
        if (length == 2) {
            return evaluate(f, this.values[0], this.values[1]);
        }
        length--;
        // With more than two values, the segment comes from the raw fraction, while f places the
        // value inside it. For example, values {0, 10, 20} have 2 segments; fraction 0.75 picks
        // segment 1, and f 0.75 gives 0.75 × 2 − 1 = 0.5, which is 15.
        int segment = findSegment(length, this.fraction);
        // A fraction outside [0, 1] finds no segment and yields null.
        if (segment < 0 || segment >= length) {
            return null;
        }
        return evaluate((f * ((float) length)) - ((float) segment), this.values[segment], this.values[segment + 1]);
    }

    Object getAnimatedValue() {
        return this.animatedValue;
    }

    void calculate(float f) {
        this.animatedValue = computeValue(f);
    }

    void setFraction(float f) {
        this.fraction = f;
    }

    void applyToTarget(Object obj) {
        // Without a property the computed value is only kept, never written.
        if (this.property != null) {
            this.property.set(obj, getAnimatedValue());
        }
    }

    private Object evaluate(float f, Object obj, Object obj2) {
        return this.evaluator.evaluate(f, obj, obj2);
    }

    // Index of the segment between two neighbouring values that contains the fraction.
    private int findSegment(int i, float f) {
        int i2 = 0;
        float f2 = 1.0f / ((float) i);
        while (i2 < i) {
            // A shared boundary belongs to the lower segment: with 2 segments, 0.5 gives segment
            // 0.
            if (f >= ((float) i2) * f2 && f <= ((float) (i2 + 1)) * f2) {
                return i2;
            }
            i2++;
        }
        return -1;
    }
}
