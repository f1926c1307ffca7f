/*
 * Static guard methods that check a condition and throw only when it fails. checkArgument throws
 * IllegalArgumentException, checkState throws IllegalStateException and checkNotNull throws
 * NullPointerException. The index checks throw IndexOutOfBoundsException, or
 * IllegalArgumentException when the size is negative. Messages are built by format. The
 * fixed-arity overloads take char, int, long or Object, so values are boxed and the message is
 * formatted only on the failing path. The varargs overloads cover longer argument lists. The index
 * checks return the index unchanged and leave the message text to private bad* helpers.
 */
package unnamed;

import android.support.annotation.Nullable;

/**
 * Argument, state, null and index checks that throw an exception with a formatted message
 * when the check fails.
 */
public final class Preconditions {
    /**
     * Private constructor: the class holds only static methods and cannot be instantiated from
     * outside.
     */
    private Preconditions() {
    }

    /**
     * Bare form: a false expression throws IllegalArgumentException with no message, and a true
     * one returns at once.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * A call such as checkArgument(ok, "text") resolves here rather than to the varargs template
     * form, because Java prefers non-varargs overloads. The text is therefore used as it stands,
     * and any %s in it stays literal. String.valueOf turns a null message into "null" and runs
     * only after the check fails.
     */
    public static void checkArgument(boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Fallback for argument lists that no fixed overload matches, such as five values. The
     * Object[] is allocated at the call even when the check passes. Example: checkArgument(false,
     * "%s..%s", 1, 2, 3, 4, 5) throws with "1..2 [3, 4, 5]".
     */
    public static void checkArgument(
            boolean expression,
            @Nullable String errorMessageTemplate,
            @Nullable Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * The char, int and long overloads take primitives, so nothing is boxed while the expression
     * is true. p1 is boxed only in the failing branch, when it is handed to format. For example,
     * checkArgument(false, "bad %s", 'x') throws with "bad x".
     */
    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, char p1) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1));
        }
    }

    /**
     * An int argument picks this overload as the exact match. checkArgument(n > 0, "n (%s) must be
     * positive", -2) fails with "n (-2) must be positive".
     */
    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, int p1) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1));
        }
    }

    /**
     * A long argument can only match here, because long never narrows to int.
     */
    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, long p1) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1));
        }
    }

    /**
     * Any reference argument ends up here, including a boxed number or null. A null p1 is written
     * as "null" in the message.
     */
    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, @Nullable Object p1) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1));
        }
    }

    /**
     * The two-value overloads cover all sixteen pairings of char, int, long and Object, so any
     * pair of primitives stays unboxed until failure. For example, checkArgument(false, "%s%s",
     * 'a', 'b') gives "ab".
     */
    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, char p1, char p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, char p1, int p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, char p1, long p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, char p1, @Nullable Object p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, int p1, char p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    /**
     * Arguments fill placeholders from left to right. checkArgument(lo <= hi, "lo (%s) > hi (%s)",
     * 7, 3) fails with "lo (7) > hi (3)".
     */
    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, int p1, int p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, int p1, long p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, int p1, @Nullable Object p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, long p1, char p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, long p1, int p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    /**
     * Two longs, such as 10L and 20L with "%s to %s", produce "10 to 20".
     */
    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, long p1, long p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, long p1, @Nullable Object p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, @Nullable Object p1, char p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, @Nullable Object p1, int p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(
            boolean expression, @Nullable String errorMessageTemplate, @Nullable Object p1, long p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    /**
     * Both values are objects. checkArgument(false, "%s and %s", "a", null) yields "a and null".
     */
    public static void checkArgument(
            boolean expression,
            @Nullable String errorMessageTemplate,
            @Nullable Object p1,
            @Nullable Object p2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }

    /**
     * When the template has fewer placeholders than values, the extra values are appended. "%s"
     * with "x", "y" and "z" gives "x [y, z]".
     */
    public static void checkArgument(
            boolean expression,
            @Nullable String errorMessageTemplate,
            @Nullable Object p1,
            @Nullable Object p2,
            @Nullable Object p3) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2, p3));
        }
    }

    /**
     * Largest fixed form. Primitives passed here or to the three-object form are boxed at the call
     * even when the check passes. A fifth value moves the call to the varargs overload.
     */
    public static void checkArgument(
            boolean expression,
            @Nullable String errorMessageTemplate,
            @Nullable Object p1,
            @Nullable Object p2,
            @Nullable Object p3,
            @Nullable Object p4) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2, p3, p4));
        }
    }

    /**
     * These are the same checks as the checkArgument group, but a failure throws
     * IllegalStateException. The bare form carries no message.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * checkState(false, null) throws with the message "null", because String.valueOf is applied to
     * the message object.
     */
    public static void checkState(boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * With a null template, format uses the text "null" and appends every argument in brackets.
     * checkState(false, null, 1, 2, 3, 4, 5) gives "null [1, 2, 3, 4, 5]".
     */
    public static void checkState(
            boolean expression,
            @Nullable String errorMessageTemplate,
            @Nullable Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * checkState(false, "%s", 'q') throws IllegalStateException with the message "q".
     */
    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, char p1) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, int p1) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1));
        }
    }

    /**
     * checkState(false, "count %s", 5000000000L) yields "count 5000000000". This value could not
     * pass through the int overload.
     */
    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, long p1) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, @Nullable Object p1) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1));
        }
    }

    /**
     * The two-value checkState overloads mirror the sixteen checkArgument pairings one for one,
     * including the overload each argument type selects.
     */
    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, char p1, char p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, char p1, int p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, char p1, long p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, char p1, @Nullable Object p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, int p1, char p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    /**
     * checkState(false, "%s/%s", 3, 4) throws with "3/4".
     */
    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, int p1, int p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, int p1, long p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, int p1, @Nullable Object p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, long p1, char p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, long p1, int p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, long p1, long p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, long p1, @Nullable Object p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, @Nullable Object p1, char p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, @Nullable Object p1, int p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression, @Nullable String errorMessageTemplate, @Nullable Object p1, long p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    /**
     * A template with no %s still keeps every value. "closed" with "a" and "b" gives "closed [a,
     * b]".
     */
    public static void checkState(
            boolean expression,
            @Nullable String errorMessageTemplate,
            @Nullable Object p1,
            @Nullable Object p2) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkState(
            boolean expression,
            @Nullable String errorMessageTemplate,
            @Nullable Object p1,
            @Nullable Object p2,
            @Nullable Object p3) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2, p3));
        }
    }

    /**
     * Four objects is the largest fixed checkState form. More values fall through to the varargs
     * overload.
     */
    public static void checkState(
            boolean expression,
            @Nullable String errorMessageTemplate,
            @Nullable Object p1,
            @Nullable Object p2,
            @Nullable Object p3,
            @Nullable Object p4) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, p1, p2, p3, p4));
        }
    }

    /**
     * Returns the reference it was given, so a call can wrap an expression inline, for example
     * when assigning a parameter to a field. A null reference throws NullPointerException with no
     * message.
     */
    @RetainedMarker
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * The message object goes through String.valueOf only when reference is null.
     */
    @RetainedMarker
    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * The argument array is built on every call, whether or not the reference is null.
     */
    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, @Nullable Object... errorMessageArgs) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, errorMessageArgs));
        }
        return reference;
    }

    /**
     * checkNotNull(null, "missing %s", 'c') throws NullPointerException with the message "missing
     * c". A non-null reference comes back unchanged.
     */
    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, char p1) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1));
        }
        return reference;
    }

    /**
     * checkNotNull(v, "slot %s", 4) returns v. When v is null, it throws with "slot 4".
     */
    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, int p1) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, long p1) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1));
        }
        return reference;
    }

    /**
     * A non-null reference is returned as the same object, typed as T.
     */
    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, @Nullable Object p1) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, char p1, char p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, char p1, int p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, char p1, long p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, char p1, @Nullable Object p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, int p1, char p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    /**
     * checkNotNull(null, "row %s col %s", 2, 9) fails with "row 2 col 9".
     */
    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, int p1, int p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, int p1, long p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, int p1, @Nullable Object p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, long p1, char p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, long p1, int p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, long p1, long p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, long p1, @Nullable Object p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, @Nullable Object p1, char p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, @Nullable Object p1, int p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference, @Nullable String errorMessageTemplate, @Nullable Object p1, long p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference,
            @Nullable String errorMessageTemplate,
            @Nullable Object p1,
            @Nullable Object p2) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2));
        }
        return reference;
    }

    @RetainedMarker
    public static <T> T checkNotNull(
            T reference,
            @Nullable String errorMessageTemplate,
            @Nullable Object p1,
            @Nullable Object p2,
            @Nullable Object p3) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2, p3));
        }
        return reference;
    }

    /**
     * Four message values is the largest fixed checkNotNull form.
     */
    @RetainedMarker
    public static <T> T checkNotNull(
            T reference,
            @Nullable String errorMessageTemplate,
            @Nullable Object p1,
            @Nullable Object p2,
            @Nullable Object p3,
            @Nullable Object p4) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, p1, p2, p3, p4));
        }
        return reference;
    }

    /**
     * Shorthand that labels the value "index" in any failure message.
     */
    @RetainedMarker
    public static int checkElementIndex(int index, int size) {
        return checkElementIndex(index, size, "index");
    }

    /**
     * Ensures that {@code index} lies in {@code [0, size)}.
     */
    @RetainedMarker
    public static int checkElementIndex(int index, int size, @Nullable String desc) {
        // With size 3, index 2 is returned and index 3 fails with "index (3) must be less than
        // size (3)". Size 0 rejects every index.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(badElementIndex(index, size, desc));
        }
        return index;
    }

    /**
     * Picks the message for an index already known to be out of range. A negative index is
     * reported first, even when size is also negative. Otherwise a negative size throws
     * IllegalArgumentException, so no IndexOutOfBoundsException is built. Example: index 0 with
     * size -1 fails the range test (0 >= -1) and ends here with "negative size: -1".
     */
    private static String badElementIndex(int index, int size, String desc) {
        if (index < 0) {
            return format("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else { // index >= size
            return format("%s (%s) must be less than size (%s)", desc, index, size);
        }
    }

    /**
     * Default label "index", as in checkElementIndex.
     */
    @RetainedMarker
    public static int checkPositionIndex(int index, int size) {
        return checkPositionIndex(index, size, "index");
    }

    /**
     * Ensures that {@code index} lies in {@code [0, size]}.
     */
    @RetainedMarker
    public static int checkPositionIndex(int index, int size, @Nullable String desc) {
        // Positions include size itself, the slot just past the last element. With size 3, index 3
        // passes and is returned, while 4 fails with "index (4) must not be greater than size
        // (3)". Size 0 allows only 0.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, desc));
        }
        return index;
    }

    /**
     * Same order as badElementIndex: a negative index, then a negative size (thrown as
     * IllegalArgumentException), then the too-large case.
     */
    private static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return format("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else { // index > size
            return format("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
    }

    /**
     * Ensures that {@code start} and {@code end} are positions in {@code [0, size]} and that
     * {@code start <= end}.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        // start > size needs no test of its own, because end >= start together with end <= size
        // already rules it out.
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(badPositionIndexes(start, end, size));
        }
    }

    /**
     * Blames start before end. With size 5, start -1 reports "start index (-1) must not be
     * negative", and start 0 with end 6 reports "end index (6) must not be greater than size (5)".
     * Start 3 with end 2 passes both range tests and reaches the final message.
     */
    private static String badPositionIndexes(int start, int end, int size) {
        if (start < 0 || start > size) {
            return badPositionIndex(start, size, "start index");
        }
        if (end < 0 || end > size) {
            return badPositionIndex(end, size, "end index");
        }
        // end < start
        return format("end index (%s) must not be less than start index (%s)", end, start);
    }

    /**
     * Replaces each {@code %s} in {@code template} with the next argument; arguments left over
     * are appended in square brackets.
     */
    static String format(String template, @Nullable Object... args) {
        // A null template becomes the text "null", so the scan below always has a string to
        // search.
        template = String.valueOf(template);
        // Capacity guess: the template length plus 16 characters per argument. Longer values
        // simply make the builder grow.
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        // Walks placeholders and arguments together and stops when either runs out. Each %s is
        // replaced by the literal text since the previous one, followed by the next argument's
        // String.valueOf text.
        while (i < args.length) {
            // Searching from templateStart skips placeholders already used. Arguments are written
            // only to builder, so a %s inside an argument value is never treated as a placeholder.
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            // Steps past the two characters of %s. Example: format("a %s b %s", 1) stops with i =
            // 1 and copies " b %s" literally, giving "a 1 b %s".
            templateStart = placeholderStart + 2;
        }
        // Copies whatever follows the last replaced placeholder, including any unused %s.
        builder.append(template, templateStart, template.length());

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            // Arguments left once the placeholders run out are listed, separated by commas, in
            // brackets. format("%s", 1, 2, 3) gives "1 [2, 3]".
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ").append(args[i++]);
            }
            builder.append(']');
        }

        // With no arguments, both the loop and the bracket step are skipped, so the template comes
        // back unchanged.
        return builder.toString();
    }

}
