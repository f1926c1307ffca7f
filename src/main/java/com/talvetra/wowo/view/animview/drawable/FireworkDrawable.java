/*
 * Draws eight dots on a ring that expands outward from the centre, then shrinks the dots away.
 * onBoundsChange sets the ring's full radius mStartR from half the bounds width; the animator
 * rescales that radius each frame, recomputes dot positions and size, and invalidates, and draw
 * paints each dot in the colour at its index.
 */
package com.talvetra.wowo.view.animview.drawable;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talvetra.wowo.view.scan.PointUtil;
import com.talvetra.wwutil.UIUtils;

import java.util.List;

import unnamed.PaintDrawable;

public class FireworkDrawable extends PaintDrawable
{
	/**
	 * Current dot radius; it is 0 until the animator's first update, so the dots are drawn with
	 * zero radius before the animation runs.
	 */
	private float mPointRadius;
	private float mStartRadius = UIUtils.dipToPx(3.0f);
	private int[] mPointColors = new int[]{-13041677, -7647, -12005718, -13041677, -7647, -3735775, -50981, -13041677};
	private List<Point> mPoints;
	private float mStartR;
	private float mStartValue = 0.7f;
	private float mEndValue = 1.0f;

	public FireworkDrawable()
	{
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 由中心向外扩散的小圆点
	 * @param color           小圆点的颜色
	 * @param pointSize     小圆点的大小
	 * @param startValue      动画起始值
	 * @param endValue          动画结束值
	 */
	public void init(int[] color,float pointSize, float startValue, float endValue)
	{
		if(color!=null && color.length>0)
		{
			mPointColors = color;
		}
		mStartRadius = pointSize;
		mStartValue = startValue;
		mEndValue = endValue;
	}

	@Override
	protected void onBoundsChange(Rect bounds)
	{
		super.onBoundsChange(bounds);
		// Uses the dot radius current when the bounds change, so the full radius differs if bounds
		// change after animating; width 100 with radius 0 gives 50.
		mStartR = bounds.width() / 2 - mPointRadius;
		mPoints = PointUtil.getPointList(bounds.centerX(), bounds.centerY(), mStartR, 8);
	}

	@Override
	public void draw(@NonNull Canvas canvas)
	{
		if(mPoints != null && !mPoints.isEmpty())
		{
			int cLen = mPointColors.length;
			int len = mPoints.size();
			for(int i = 0; i < len; i++)
			{
				// With fewer colours than points, the later points keep the last colour set.
				if(i < cLen)
				{
					paint.setColor(mPointColors[i]);
				}
				Point p = mPoints.get(i);
				canvas.drawCircle(p.x, p.y, mPointRadius, paint);
			}
		}
	}

	@Override
	public Paint getPaint()
	{
		return paint;
	}

	@Nullable
	@Override
	public Animator createAnimator()
	{
		ValueAnimator anim = ValueAnimator.ofFloat(mStartValue, mEndValue);
		anim.setDuration(900);
		anim.setStartDelay(100);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// The animated value scales the ring from mStartValue to mEndValue times mStartR over
				// 900 ms.
				float fraction = animation.getAnimatedFraction();
				float r = mStartR * (Float) animation.getAnimatedValue();
				mPoints = PointUtil.getPointList(getBounds().centerX(), getBounds().centerY(), r, 8);
				// Over the last tenth of the fraction the dots shrink linearly to zero: at 0.95
				// the radius is half of mStartRadius.
				if(fraction > 0.9f)
				{
					mPointRadius = (1.0f - fraction) / 0.1f * mStartRadius;
				}
				else
				{
					mPointRadius = mStartRadius;
				}
				invalidateSelf();
			}
		});
		return anim;
	}
}
