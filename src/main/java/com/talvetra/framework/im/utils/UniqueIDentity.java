/*
 * Generates ids for the process: a random seven-character prefix, fixed once when the class loads,
 * joined by a dash to a counter that starts at 0 and rises by one per nextId call under the class
 * lock, giving e.g. prefix-0, then prefix-1.
 */
package com.talvetra.framework.im.utils;

import java.util.Random;

public abstract class UniqueIDentity {

    private static Random randGen = new Random();
    private static char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz"
            + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
    private static String prefix = randomString(7) + "-";
    private static long id = 0;

    /***
     * return a unique id: a random prefix followed by a counter
     */
    synchronized public static String nextId() {
        return prefix + Long.toString(id++);
    }

    public static String randomString(int length) {
        if (length < 1) {
            return null;
        }

        char randBuffer[] = new char[length];
        for (int i = 0; i < randBuffer.length; i++) {
            randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];
        }
        return new String(randBuffer);
    }
}
