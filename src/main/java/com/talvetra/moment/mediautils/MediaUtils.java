/*
 * Loads the native yuvutils and MediaUtils libraries once, when the class is first initialized; if
 * the system loader fails, it retries both through ReLinker using the shared application context.
 */
package com.talvetra.moment.mediautils;

import com.core.glcore.util.ContextHolder;
import com.core.glcore.util.Log4Cam;
import com.getkeepsafe.relinker.ReLinker;

public class MediaUtils {

	static {
		try {
			System.loadLibrary("yuvutils");
			System.loadLibrary("MediaUtils");
		} catch (UnsatisfiedLinkError e) {
			Log4Cam.printStackTrace(e);
			ReLinker.loadLibrary(ContextHolder.sContext, "yuvutils");
			ReLinker.loadLibrary(ContextHolder.sContext, "MediaUtils");
		}
	}
	
}
