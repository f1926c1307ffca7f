/*
 * Animation listener base whose start and repeat callbacks do nothing, so a subclass implements
 * only onAnimationEnd.
 */
package com.talvetra.momo.android.view;

import android.view.animation.Animation;

/**
 * 当动画结束时，相应操作
 */
public  abstract class AnimationEndAdapter implements Animation.AnimationListener
{


	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	/*
	 * 所有Animation结束时调用这个函数
	 */
	@Override
	public abstract void onAnimationEnd(Animation animation);

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}
}
