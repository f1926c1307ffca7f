/*
 * Shared static counter and cookie; exceedsThreshold turns true once counter reaches three, and
 * reset clears it.
 */
package com.talvetra.momoenc;

import com.talvetra.momo.util.jni.Codec;

public class ExchangeCounter {
	private static final int threshold = 2;
	public static int counter = 0;
	public static String cookie = Codec.coo();

	public static boolean exceedsThreshold() {
		return counter > threshold;
	}

	public static void reset() {
		counter = 0;
	}
}
