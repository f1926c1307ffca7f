/*
 * Compile-time build constants for the release package: channel, build type, debug flag and
 * version identifiers.
 */
package com.talvetra.momo.im;

public final class ImConfig {
	public static final String channel = "";
	public static final String buildType = "release";
	public static final String packageName = "com.talvetra.momo.im";
	public static final boolean debug = false;
	public static final int versionCode = 326;
	public static final String versionName = "1.2";
}
