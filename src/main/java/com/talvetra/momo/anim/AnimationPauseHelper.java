/*
 * Measures how much of a fixed duration remains across pauses, on the uptime clock: pause adds the
 * time since the last start or resume, and resume returns the unused remainder and restarts the
 * clock.
 */
package com.talvetra.momo.anim;

import android.os.SystemClock;

public class AnimationPauseHelper {
	private long startTime = 0;
	private long runningTime = 0;

	public void start() {
		runningTime = 0;
		startTime = now();
	}
	
	public void stop(){
		startTime = 0;
		runningTime = 0;
	}

	public void pause() {
		runningTime += now() - startTime;
	}

	public long resume(long duration) {
		long spareTime = duration - runningTime;
		// An overrun, such as 700 ms run against a 500 ms duration, yields 0.
		if (spareTime < 0) {
			spareTime = 0;
		}
		startTime = now();
		return spareTime;
	}

	private long now() {
		return SystemClock.uptimeMillis();
	}
}
