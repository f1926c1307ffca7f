/*
 * Animates the dotted ring drawn by PointDrawable: draw rotates and scales the canvas about the
 * bounds' centre by mRotate and mScale before the ring is drawn. createAnimator builds three
 * ValueAnimators that write those fields and invalidate the drawable, reading the start and end
 * values set by init at build time. Each animator also forwards its start and end events to the
 * optional BouncePointAnimListener.
 */
package com.talvetra.wowo.view.animview.drawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.talvetra.wowo.view.animview.listener.BouncePointAnimListener;

public class BouncePointDrawable extends PointDrawable
{

	/**
	 * mRotate and mScale are the live values draw uses; they stay at 0 and 1.0 until an animator
	 * updates them.
	 */
	private int mStartRotate = 0, mEndRotate = 90, mRotate;
	private float mStartEnter = 0, mEndEnter = 1.0f, mScale = 1.0f;
	private BouncePointAnimListener mAnimListener;

	public BouncePointDrawable()
	{
	}

	public BouncePointDrawable(int color, int pointSize, int pointCount, int margin)
	{
		super(color, pointSize, pointCount, margin);
	}

	/**
	 * Call before createAnimator: each animator captures these values when it is built.
	 */
	public void init(int startRotate, int endRotate, float startEnter, float endEnter)
	{
		mStartRotate = startRotate;
		mEndRotate = endRotate;
		mStartEnter = startEnter;
		mEndEnter = endEnter;
	}

	@Override
	public void draw(@NonNull Canvas canvas)
	{
		Rect bounds = getBounds();
		int cX = bounds.centerX(), cY = bounds.centerY();
		// Rotation is applied before scale, both pivoting on the centre, so the ring turns and
		// grows in place.
		canvas.rotate(mRotate, cX, cY);
		canvas.scale(mScale, mScale, cX, cY);
		super.draw(canvas);
	}

	@Override
	public Animator createAnimator()
	{
		AnimatorSet animatorSet = new AnimatorSet();
		Animator enterAnim = getEnterAnim();
		Animator existAnim = getExistAnim();
		Animator rotateAnim = getRotateAnim();
		// Rotate and enter start together; the exit starts when rotate ends, at 300 ms delay plus
		// 800 ms, so 1100 ms, which is 100 ms after the 1000 ms enter has finished, and the whole
		// set lasts 1700 ms.
		animatorSet.play(rotateAnim).with(enterAnim).before(existAnim);
		return animatorSet;
	}

	@NonNull
	private Animator getRotateAnim()
	{
		// Linear, so with the default 0 to 90 the ring turns about 0.11 degrees per millisecond
		// after the delay.
		ValueAnimator rotateAnim = ValueAnimator.ofInt(mStartRotate, mEndRotate);
		rotateAnim.setDuration(800);
		rotateAnim.setStartDelay(300);
		rotateAnim.setInterpolator(new LinearInterpolator());
		rotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				mRotate = (int) animation.getAnimatedValue();
				BouncePointDrawable.this.invalidateSelf();
			}
		});
		rotateAnim.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				if(mAnimListener != null)
				{
					mAnimListener.onRotateStart();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if(mAnimListener != null)
				{
					mAnimListener.onRotateEnd();
				}
			}
		});
		return rotateAnim;
	}

	@NonNull
	private Animator getEnterAnim()
	{
		// BounceInterpolator makes the scale bounce as it reaches mEndEnter; with the defaults the
		// ring grows from nothing to full size.
		ValueAnimator enterAnim = ValueAnimator.ofFloat(mStartEnter, mEndEnter);
		enterAnim.setDuration(1000);
		enterAnim.setInterpolator(new BounceInterpolator());
		enterAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				mScale = (float) animation.getAnimatedValue();
				BouncePointDrawable.this.invalidateSelf();
			}
		});
		enterAnim.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				if(mAnimListener != null)
				{
					mAnimListener.onEnterStart();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if(mAnimListener != null)
				{
					mAnimListener.onEnterEnd();
				}
			}
		});
		return enterAnim;
	}

	@NonNull
	private Animator getExistAnim()
	{
		// Runs the enter range backwards, so the ring shrinks from mEndEnter to mStartEnter over
		// 600 ms with the default interpolator.
		ValueAnimator existAnim = ValueAnimator.ofFloat(mEndEnter, mStartEnter);
		existAnim.setDuration(600);
		existAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				mScale = (float) animation.getAnimatedValue();
				BouncePointDrawable.this.invalidateSelf();
			}
		});
		existAnim.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				if(mAnimListener != null)
				{
					mAnimListener.onExistStart();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if(mAnimListener != null)
				{
					mAnimListener.onExistEnd();
				}
			}
		});
		return existAnim;
	}

	/**
	 * Callbacks read this field when each event fires, so setting it after createAnimator still takes
	 * effect.
	 */
	public void setAnimatorListener(BouncePointAnimListener listener)
	{
		mAnimListener = listener;
	}
}
