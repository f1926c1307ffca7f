/*
 * Declares controls for long-running animations that can be paused, resumed, reset and torn down,
 * and queried for their running state.
 */
package com.talvetra.momo.anim;

public interface AnimationHelper {
	public void start();

	public void stop();

	public void pause();

	public void resume();

	public void release();

	public void reset();

	public boolean isPause();

	public boolean hasStarted();

	public boolean hasEnded();
	
	public boolean isDoingAnim();
}
