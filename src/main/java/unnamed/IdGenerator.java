/*
 * Produces string ids that are unique within the process. Each id is a random 7-character prefix
 * chosen once when the class loads, then a dash, then a decimal counter that nextId increments
 * under the class lock.
 */
package unnamed;

import java.util.Random;

public abstract class IdGenerator {
    private static Random random = new Random();
    private static long sequence = 0;
    private static String prefix;

    /**
     * Digits appear twice in this alphabet, so each digit is drawn twice as often as each letter.
     */
    private static char[] ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    static {
        prefix = randomString(7) + "-";
    }

    /**
     * Returns null rather than an empty string when length is zero or negative.
     */
    public static String randomString(int length) {
        if (length < 1) {
            return null;
        }

        char[] buff = new char[length];
        for (int i = 0; i < buff.length; i++) {
            int r = random.nextInt(ALPHABET.length);
            buff[i] = ALPHABET[r];
        }

        return new String(buff);
    }

    public static synchronized String nextId() {
        return prefix + Long.toString(sequence++);
    }
}
