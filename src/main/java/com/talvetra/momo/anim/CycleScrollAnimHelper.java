/*
 * Cycles a stack of equal-height views vertically, each resting one view height below the one
 * before. Every run of a linear 0-to-1 animator slides the stack up by one height, and the
 * main-thread handler then waits stayTime before the next run. The update listener places views
 * from currentIndex and the fraction. The end listener advances currentIndex and, once a view
 * reaches -(len - 1) heights, rotates the working array and lays it out again.
 */
package com.talvetra.momo.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.talvetra.wwutil.log.Log4Android;

public class CycleScrollAnimHelper implements AnimationHelper{
	private View[] defaultViews;
	/**
	 * Working order of the views; defaultViews keeps the order passed in, and reset copies it back
	 * here.
	 */
	private View[] views;
	private long animDuration;
	private long stayTime;
	private boolean started = false;
	private boolean paused = false;
	private int viewWidth;
	private int viewHeight;
	private Handler handler;
	/**
	 * Runs finished since the last rotation; each run ends one height further up.
	 */
	private int currentIndex = 0;
	private Interpolator linear;
	private ValueAnimator anim;
	private boolean changeViewIndex = false;

	/**
	 * Posted with a stayTime delay before each slide, so the stack holds still between runs.
	 */
	private Runnable animDelay = new Runnable() {

		@Override
		public void run() {
			if (anim != null) {
				anim.start();
			}
		}
	};

	private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float animValue = (float) animation.getAnimatedValue();
			final View[] views = CycleScrollAnimHelper.this.views;
			if (views != null) {
				final int len = views.length;
				for (int i = 0; i < len; i++) {
					View v = views[i];
					translateView(v, i, animValue);
					// Only view 0 can get this far: with three views of height 100 it happens in
					// the run where currentIndex is 1, when view 0 ends at -200.
					if (v.getTranslationY() <= -(len - 1) * viewHeight) {
						changeViewIndex = true;
					}
				}
			}
			
		}
	};


	private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			final View[] views = CycleScrollAnimHelper.this.views;
			if (views != null) {
				final int len = views.length;
				if (len > 0) {
					currentIndex = (currentIndex + 1) % len;
					// The last view moves to the front and the rest shift back one, each resting
					// at j heights: from [A, B, C] after two runs, C, which ended at 0, becomes
					// views[0] at 0, and A and B sit at 100 and 200.
					if (changeViewIndex) {
						View lastView = views[len - 1];
						for (int j = len - 1; j >= 0; j--) {
							if (j > 0) {
								views[j] = views[j - 1];
							} else {
								views[j] = lastView;
							}
							resetViewTranslate(views[j], j);
						}
						currentIndex = 0;
						changeViewIndex = false;
					}
					// pause and stop set their flags before calling end(), which delivers this
					// callback at once, so neither queues another run.
					if (started && !paused) {
						handler.postDelayed(animDelay, stayTime);
					}
				}
			}
		}
	};

	/**
	 * @param animDuration
	 *            循环动画的时间
	 * @param stayTime
	 *            每次动画完成，停留在屏幕的时间
	 * @param views
	 */
	public CycleScrollAnimHelper(long animDuration, long stayTime, View... views) {
		this.animDuration = animDuration;
		this.stayTime = stayTime;

		linear = new LinearInterpolator();
		// Bound to the main looper, so the delayed restarts run on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		if(views != null){
			int len = views.length;
			if(len > 0){
				// With no views, views stays null and no animator is built, so the delayed
				// runnable does nothing.
				defaultViews = views;
				this.views = new View[len];
				resetViews();
			}
		}
		initAnim();
	}

	private void initAnim() {
		if(views != null && anim == null){
			ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
			anim.setDuration(animDuration);
			anim.addUpdateListener(updateListener);
			anim.addListener(animatorListener);
			anim.setInterpolator(linear);
			this.anim = anim;
		}
	}

	/**
	 * Offset is the run's progress plus the view's slot relative to currentIndex: height 100,
	 * currentIndex 1 and fraction 0.5 put index 2 at -50 + 100 = 50.
	 */
	private void translateView(View view, int index, float fraction) {
		float base = -fraction * viewHeight;
		float offset = base + (index - currentIndex) * viewHeight;
		view.setTranslationY(offset);
	}

	@Override
	public void start() {
		if (!started) {
			handler.removeCallbacks(animDelay);
			started = true;
			paused = false;
			handler.postDelayed(animDelay, stayTime);
		}
	}

	@Override
	public void stop() {
		// Clearing the flags before end() keeps the end listener from reposting; reset then
		// restores the original order and positions.
		started = false;
		paused = false;
		handler.removeCallbacks(animDelay);
		if (anim != null && anim.isRunning()) {
			anim.end();
		}
		reset();
	}

	@Override
	public void pause() {
		if (!paused && started) {
			paused = true;
			handler.removeCallbacks(animDelay);
			// Ending mid-slide jumps the stack to the run's final positions and advances
			// currentIndex through the end listener.
			if (anim != null && anim.isRunning()) {
				anim.end();
			}
		}
	}

	@Override
	public void resume() {
		if (paused && started) {
			paused = false;
			handler.postDelayed(animDelay, stayTime);
		}
	}

	@Override
	public void reset() {
		resetViews();
		currentIndex = 0;
		changeViewIndex = false;
	}

	@Override
	public boolean isPause() {
		return paused;
	}

	@Override
	public boolean hasStarted() {
		return started;
	}

	@Override
	public boolean hasEnded() {
		// The cycle repeats until stop, so no end is reported.
		return false;
	}
	
	@Override
	public boolean isDoingAnim() {
		return started && !paused;
	}

	@Override
	public void release() {
		stop();
		views = null;
		defaultViews = null;
		handler = null;
		anim = null;
	}

	private void resetViewsTranslate() {
		 final int len = views.length;
		for (int i = 0; i < len; i++) {
			View v = views[i];
			resetViewTranslate(v, i);
		}
	}

	private void resetViewTranslate(View v, int index) {
		v.setTranslationY(viewHeight * index);
	}
	
	private void resetViews(){
		if (defaultViews == null || views == null) {
			return;
		}
		final int len = defaultViews.length;
		for (int i = 0; i < len; i++) {
			final View v = defaultViews[i];
			views[i] = v;
			// Size is read from the first view and re-read on later resets while either dimension
			// is not positive, since a view not yet laid out reports 0.
			if(i == 0 && (viewWidth <= 0 || viewHeight <= 0)){
				viewWidth = v.getWidth();
				viewHeight = v.getHeight();
			}
			resetViewTranslate(v, i);
		}
	}

	private void debugViewTranslate(String pre) {
		StringBuilder sb = new StringBuilder(pre).append('[');
		final int len = views.length;
		for (int i = 0; i < len; i++) {
			View v = views[i];
			float ty = v.getTranslationY();
			sb.append("index: ").append(i).append(" hash: ").append(v.hashCode()).append(" tranlateY: ").append(ty).append('\n');
		}
		sb.append(']');
		Log4Android.d(sb.toString());
	}

}
