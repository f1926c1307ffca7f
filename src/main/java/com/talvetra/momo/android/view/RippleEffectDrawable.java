/*
 * Draws a touch ripple: a filled circle that grows from the touch point over an optional tinted
 * background. ValueAnimators change the radius, the ripple alpha and the background alpha, and
 * draw reads the result. attach builds an instance for a view, measures the view once before its
 * first draw to set maxRadius, and holds the view weakly for invalidation. handleTouchEvent turns
 * DOWN into startRipple plus fadeInBackground, MOVE into a clamped center shift, and UP or CANCEL
 * into fadeOut. startRipple, restartRipple and fadeOut each call cancelAnimations first, so an
 * earlier grow or release stops writing the shared radius, center and alpha fields.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.talvetra.momo.android.R;

import java.lang.ref.WeakReference;

/**
 * 水波纹效果
 */
public class RippleEffectDrawable extends Drawable
{
	/**
	 * The grow duration is RIPPLE_DURATION_BASE divided by rippleSpeed. A release lasts
	 * FADE_DURATION ms and adds EXPAND_DISTANCE to the radius, and the background fade-in lasts
	 * CANCEL_DURATION ms. OUTSIDE_TOLERANCE is the margin in pixels a drag may go past the view
	 * before the touch ends, and OFFSET_STEP is how far the center creeps per move once it is past
	 * the clamp bounds.
	 */
	protected static final int RIPPLE_DURATION_BASE = 10000;
	protected static final int FADE_DURATION = 300;
	protected static final int CANCEL_DURATION = 500;
	protected static final int EXPAND_DISTANCE = 700;
	protected static final int OUTSIDE_TOLERANCE = 30;
	protected static final int OFFSET_STEP = 2;

	protected float minRadius = 10;
	protected float radius;
	protected float centerX;
	protected float centerY;
	protected int maxRadius;
	protected int viewWidth;
	protected int viewHeight;
	/**
	 * The animated ripple alpha, separate from the alpha channel of rippleColor that getAlpha and
	 * setAlpha use; it is reset to 255 when a release ends.
	 */
	protected int alpha = 255;

	protected int rippleColor = Color.GRAY;
	protected int backgroundColor = Color.LTGRAY;
	protected boolean drawRipple = true;
	protected boolean drawBackground = false;
	protected boolean enabled = true;
	/**
	 * Cleared when a drag leaves the view past the tolerance; handleTouchEvent then ignores every
	 * event except the next DOWN.
	 */
	protected boolean touchActive = true;

	protected boolean cancelWhenOutside = true;
	protected int rippleSpeed = 5;
	/**
	 * The fraction of half the view size that the center may stray from the middle before it is
	 * clamped; 1 turns clamping off.
	 */
	protected float offsetScale = 0.7f;
	/**
	 * Alpha of the background fill, written by the fade-in and release animators and applied in
	 * draw.
	 */
	protected int innerAlpha;

	protected ValueAnimator rippleAnimator;
	protected ValueAnimator cancelAnimator;
	private ValueAnimator radiusAnimator;
	private ValueAnimator alphaAnimator;
	private ValueAnimator innerAlphaAnimator;
	protected AnimatorSet releaseAnimatorSet;

	protected Paint ripplePaint = new Paint();
	protected Paint backgroundPaint;

	protected Animator.AnimatorListener rippleListener;
	protected Animator.AnimatorListener endListener;

	/**
	 * Held weakly so the drawable does not keep a detached view alive.
	 */
	private WeakReference<View> hostView;
	private Path clipPath;


	public RippleEffectDrawable(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0, 0);
	}

	public RippleEffectDrawable(Context context, AttributeSet attrs, int defStyleAttr,
								int defStyleRes)
	{
		ripplePaint.setAntiAlias(true);
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);

		// Without a context or an attribute set, only the paints are set up and the field defaults
		// stay.
		if (context == null || attrs == null) return;

		Resources.Theme theme = context.getTheme();
		TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.RippleDrawable, defStyleAttr, defStyleRes);
		int rpdStyleId = a.getResourceId(R.styleable.RippleDrawable_rpd_style, -1);
		// The style named by rpd_style is applied first and the given attributes second, so
		// attributes set directly on the element override those from the referenced style.
		TypedArray ta = rpdStyleId != -1 ? theme.obtainStyledAttributes(rpdStyleId, R.styleable.RippleDrawable) : null;
		applyTypedArray(ta);
		applyTypedArray(a);
	}

	public static RippleEffectDrawable attach(final View view)
	{
		return attach(view, null);
	}

	public static RippleEffectDrawable attach(final View view, AttributeSet attrs)
	{
		return attach(view, attrs, 0);
	}

	public static RippleEffectDrawable attach(final View view, AttributeSet attrs, int defStyleAttr)
	{
		return attach(view, attrs, defStyleAttr, 0);
	}

	public static RippleEffectDrawable attach(final View view, AttributeSet attrs, int defStyleAttr,
											  int defStyleRes)
	{
		final RippleEffectDrawable ripple = new RippleEffectDrawable(view.getContext(), attrs, defStyleAttr,
																	 defStyleRes);
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				// Removing itself makes this run only once, at the first draw after attach when
				// the view has been measured; returning true lets that draw go ahead.
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				ripple.updateForView(view);
				return true;
			}
		});
		ripple.hostView = new WeakReference<>(view);
		// attach sets no Drawable callback and routes no touches, so the caller must forward touch
		// events to handleTouchEvent and draw this drawable itself.
		view.setClickable(true);
		return ripple;
	}

	/**
	 * Reads only the attributes present in the array, each through its setter so the same clamps
	 * apply, then recycles the array, so an array can be passed here only once.
	 */
	private void applyTypedArray(TypedArray a)
	{
		if (a == null) return;
		int count = a.getIndexCount();
		for (int i = 0; i < count; i++)
		{
			int index = a.getIndex(i);
			if (index == R.styleable.RippleDrawable_rpd_color)
			{
				this.setRippleColor(a.getColor(index, rippleColor));
			} else if (index == R.styleable.RippleDrawable_rpd_max_radius)
			{
				this.setMaxRadius(a.getDimensionPixelOffset(index, maxRadius));
			} else if (index == R.styleable.RippleDrawable_rpd_ripple_speed)
			{
				this.setRippleSpeed(a.getInt(index, rippleSpeed));
			} else if (index == R.styleable.RippleDrawable_rpd_offset_scale)
			{
				this.setOffsetScale(a.getFloat(index, offsetScale));
			} else if (index == R.styleable.RippleDrawable_rpd_background_color)
			{
				this.setBackgroundColor(a.getColor(index, backgroundColor));
			} else if (index == R.styleable.RippleDrawable_rpd_min_radius)
			{
				this.setMinRadius(a.getFloat(index, minRadius));
			} else if (index == R.styleable.RippleDrawable_rpd_cancel_when_outside)
			{
				this.setCancelWhenOutside(a.getBoolean(index, cancelWhenOutside));
			}
		}
		a.recycle();
	}


	public RippleEffectDrawable()
	{
		this(null, null);
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (!enabled) return;

		canvas.save();
		// Replaces the canvas clip with the circle from setClipCircle, and does so only when
		// CanvasUtils.isSafeForShadow accepts the canvas.
		if (clipPath != null && CanvasUtils.isSafeForShadow(canvas))
		{
			canvas.clipPath(clipPath, Region.Op.REPLACE);
		}
		if (drawBackground)
		{
			backgroundPaint.setColor(backgroundColor);
			// innerAlpha replaces the alpha channel of backgroundColor, so the fill fades
			// regardless of the color's own alpha.
			backgroundPaint.setAlpha(innerAlpha);
			canvas.drawPaint(backgroundPaint);
		}
		if (drawRipple)
		{
			canvas.drawCircle(centerX, centerY, radius, ripplePaint);
		}
		canvas.restore();
	}


	@Override
	public int getOpacity()
	{
		// 0 is the value of PixelFormat.UNKNOWN.
		return 0;
	}


	protected void setRadius(float radius)
	{
		// Clamped to 0 through maxRadius, so radii past maxRadius, such as those of the release
		// expansion, are held at maxRadius. The gradient has the same color at both ends, so the
		// circle is a solid fill; it is rebuilt around the current center for each nonzero radius.
		if (radius < 0) radius = 0;
		this.radius = radius > maxRadius ? maxRadius : radius;

		if (this.radius > 0)
		{
			RadialGradient rg = new RadialGradient(centerX, centerY, maxRadius, rippleColor, rippleColor, Shader.TileMode.MIRROR);
			ripplePaint.setShader(rg);
		}
		invalidateSelf();
	}

	protected void setRippleAlpha(int alpha)
	{
		this.alpha = alpha;
		ripplePaint.setAlpha(this.alpha);
		invalidateSelf();
	}

	protected void setInnerAlpha(int alpha)
	{
		this.innerAlpha = alpha;
		// Does not invalidate; draw applies the new value on the next redraw.
		backgroundPaint.setAlpha(this.innerAlpha);
	}

	@Override
	public void setAlpha(int alpha)
	{
		// Changes only the alpha channel of rippleColor and leaves the animated ripple alpha
		// untouched.
		rippleColor = Color.argb(alpha, Color.red(rippleColor), Color.green(rippleColor), Color.blue(rippleColor));
		ripplePaint.setColor(rippleColor);
	}


	@Override
	public int getAlpha()
	{
		return Color.alpha(rippleColor);
	}

	public int getRippleAlpha()
	{
		return alpha;
	}


	@Override
	public void setColorFilter(ColorFilter cf)
	{
	}

	@Override
	public void invalidateSelf()
	{
		// A drawable made by attach has no callback, so the host view is invalidated directly;
		// without a live host, the call falls back to the standard callback.
		if (hostView != null)
		{
			View hostView = this.hostView.get();
			if (hostView != null)
			{
				hostView.invalidate();
				return;
			}
		}
		super.invalidateSelf();
	}


	public void handleTouchEvent(MotionEvent event)
	{
		final int action = MotionEventCompat.getActionMasked(event);
		// After a drag leaves the view, events are ignored until a new DOWN turns tracking back
		// on.
		if (action != MotionEvent.ACTION_DOWN && !touchActive) return;
		touchActive = true;
		final float eventX = event.getX();
		final float eventY = event.getY();
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				startRipple(eventX, eventY);
				fadeInBackground();
				break;
			case MotionEvent.ACTION_MOVE:
				setCenterX(eventX);
				setCenterY(eventY);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				fadeOut();
				break;
		}
	}


	public void updateForView(View view)
	{
		measureView(view);
		// Takes the larger measured side, so 300 by 120 gives 300; this replaces any
		// rpd_max_radius value.
		maxRadius = Math.max(viewWidth, viewHeight);
	}

	public void measureView(View view)
	{
		viewWidth = view.getMeasuredWidth();
		viewHeight = view.getMeasuredHeight();
	}

	public void startRipple(float x, float y)
	{
		cancelAnimations();

		drawRipple = true;
		drawBackground = true;

		setCenterX(x);
		setCenterY(y);
		ripplePaint.setAlpha(alpha);
		// setColor also sets the paint alpha from rippleColor, so it overrides the alpha set on
		// the line before.
		ripplePaint.setColor(rippleColor);
		if (rippleAnimator == null)
		{
			rippleAnimator = new ValueAnimator();
			rippleAnimator.setInterpolator(new LinearInterpolator());
			rippleAnimator.addUpdateListener(radiusUpdateListener);
			if (rippleListener != null)
			{
				rippleAnimator.addListener(rippleListener);
			}
		}

		// Grows linearly from minRadius to maxRadius. A speed of 5 gives 10000 / 5 = 2000 ms, and
		// the 1 to 10 clamp on rippleSpeed keeps the duration between 1000 and 10000 ms.
		rippleAnimator.setFloatValues(minRadius, maxRadius);
		rippleAnimator.setDuration(RIPPLE_DURATION_BASE / rippleSpeed);
		rippleAnimator.start();
	}


	/**
	 * Same as startRipple, but keeps the current center instead of moving it to a touch point.
	 */
	public void restartRipple()
	{
		cancelAnimations();

		drawRipple = true;
		drawBackground = true;
		ripplePaint.setAlpha(alpha);
		ripplePaint.setColor(rippleColor);
		if (rippleAnimator == null)
		{
			rippleAnimator = new ValueAnimator();
			rippleAnimator.setInterpolator(new LinearInterpolator());
			rippleAnimator.addUpdateListener(radiusUpdateListener);
			if (rippleListener != null)
			{
				rippleAnimator.addListener(rippleListener);
			}
		}

		rippleAnimator.setFloatValues(minRadius, maxRadius);
		rippleAnimator.setDuration(RIPPLE_DURATION_BASE / rippleSpeed);
		rippleAnimator.start();
	}


	public void fadeOut()
	{
		cancelAnimations();
		drawRipple = true;
		drawBackground = true;

		// These animators are created once. Their start values are updated before each fade.
		if (radiusAnimator == null)
		{
			radiusAnimator = ValueAnimator.ofFloat(radius, radius + EXPAND_DISTANCE);
			radiusAnimator.addUpdateListener(radiusUpdateListener);
		}
		if (alphaAnimator == null)
		{
			alphaAnimator = ValueAnimator.ofInt(255, 0);
			alphaAnimator.addUpdateListener(alphaUpdateListener);
		}
		if (innerAlphaAnimator == null)
		{
			innerAlphaAnimator = ValueAnimator.ofInt(innerAlpha, 0);
			innerAlphaAnimator.addUpdateListener(innerAlphaUpdateListener);
		}
		if (releaseAnimatorSet == null)
		{
			releaseAnimatorSet = new AnimatorSet();
			releaseAnimatorSet.setInterpolator(new LinearInterpolator());
			releaseAnimatorSet.setDuration(FADE_DURATION);
			releaseAnimatorSet.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					// Hides the ripple and resets radius, alpha and center once the release
					// finishes; this listener is added before endListener.
					drawRipple = false;
					drawBackground = false;

					radius = 0;
					alpha = 255;
					centerX = 0;
					centerY = 0;
				}
			});
			if (endListener != null)
			{
				releaseAnimatorSet.addListener(endListener);
			}
			releaseAnimatorSet.playTogether(radiusAnimator, alphaAnimator, innerAlphaAnimator);
		}
		// The radius grows by 700 from its current value, for example from 150 to 850, where
		// setRadius holds it at maxRadius. The ripple alpha always runs from 255 to 0 over the 300
		// ms.
		radiusAnimator.setFloatValues(radius, radius + EXPAND_DISTANCE);
		innerAlphaAnimator.setIntValues(innerAlpha, 0);
		releaseAnimatorSet.start();
	}

	public void fadeInBackground()
	{
		// Cancelling a running fade-in fires its cancel listener, which sets innerAlpha to 0
		// before the restart.
		if (cancelAnimator != null)
		{
			cancelAnimator.cancel();
		}
		if (cancelAnimator == null)
		{
			// The end value comes from the alpha of backgroundColor at the time the animator is
			// first built.
			cancelAnimator = ValueAnimator.ofInt(0, Color.alpha(backgroundColor));
			cancelAnimator.setInterpolator(new AccelerateInterpolator());
			cancelAnimator.setDuration(CANCEL_DURATION);
			cancelAnimator.addUpdateListener(innerAlphaUpdateListener);
			cancelAnimator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationCancel(Animator animation)
				{
					setInnerAlpha(0);
				}
			});
		}
		cancelAnimator.start();
	}

	/**
	 * Shared by the grow and release radius animators, so both go through setRadius and its clamp.
	 */
	private final ValueAnimator.AnimatorUpdateListener radiusUpdateListener = new ValueAnimator.AnimatorUpdateListener()
	{
		@Override
		public void onAnimationUpdate(ValueAnimator animation)
		{
			final float r = (float) animation.getAnimatedValue();
			setRadius(r);
		}
	};

	private final ValueAnimator.AnimatorUpdateListener alphaUpdateListener = new ValueAnimator.AnimatorUpdateListener()
	{
		@Override
		public void onAnimationUpdate(ValueAnimator animation)
		{
			final int a = (int) animation.getAnimatedValue();
			setRippleAlpha(a);
		}
	};

	private final ValueAnimator.AnimatorUpdateListener innerAlphaUpdateListener = new ValueAnimator.AnimatorUpdateListener()
	{
		@Override
		public void onAnimationUpdate(ValueAnimator animation)
		{
			int alpha = (int) animation.getAnimatedValue();
			setInnerAlpha(alpha);
		}
	};

	/**
	 * Read only when rippleAnimator is first built, so it must be set before the first startRipple
	 * or restartRipple.
	 */
	public void setRippleListener(Animator.AnimatorListener rippleListener)
	{
		this.rippleListener = rippleListener;
	}

	/**
	 * Swaps the listener on a release set that is already built; before the first fadeOut, the
	 * listener is only stored, and fadeOut adds it when it builds the set.
	 */
	public void setEndListener(Animator.AnimatorListener endListener)
	{
		if (releaseAnimatorSet != null)
		{
			releaseAnimatorSet.removeListener(this.endListener);
			if (endListener != null)
			{
				releaseAnimatorSet.addListener(endListener);
			}
		}
		this.endListener = endListener;
	}

	public void cancelAnimations()
	{
		if (rippleAnimator != null)
		{
			rippleAnimator.cancel();
		}
		if (releaseAnimatorSet != null)
		{
			releaseAnimatorSet.cancel();
		}
		if (cancelAnimator != null)
		{
			cancelAnimator.cancel();
		}
		// The callers that start animations set these flags again.
		drawRipple = false;
		drawBackground = false;
	}

	public float getCenterX()
	{
		return centerX;
	}

	public float getCenterY()
	{
		return centerY;
	}

	/**
	 * Works on one axis: length is the view width or height, and lastValue is the current center.
	 * With length 400 and offsetScale 0.7, offset is 200, bias is 140 and the bounds are 60 to
	 * 340. A value of 20 becomes 60 when lastValue is 0 or less, and otherwise lastValue minus 2,
	 * so the center creeps 2 px per move. With cancelWhenOutside on, values under -30 or over 430
	 * also start fadeOut and stop touch tracking.
	 */
	protected float clampToBounds(float lastValue, float thisValue, int length)
	{
		// detect touch outside
		if (this.cancelWhenOutside && touchActive && (thisValue < -OUTSIDE_TOLERANCE || thisValue > length + OUTSIDE_TOLERANCE))
		{
			fadeOut();
			touchActive = false;
		}
		if (offsetScale == 1)
		{
			return thisValue;
		}
		int offset = length / 2;
		float bias = offset * offsetScale;
		float lowerBound = offset - bias;
		float upperBound = offset + bias;
		float result = thisValue;
		if (thisValue < lowerBound)
		{
			result = lastValue <= 0 ? lowerBound : lastValue - OFFSET_STEP;
		} else if (thisValue > upperBound)
		{
			result = lastValue <= 0 ? upperBound : lastValue + OFFSET_STEP;
		}
		return result;
	}

	//--------------------------------getter and setter-----------------------------------------//


	public void setClipCircle(float cx, float cy, float radius)
	{
		// A radius of 0 removes the clip; otherwise one Path is reused and reset for the new
		// circle.
		if (radius == 0)
		{
			clipPath = null;
			return;
		}
		if (clipPath == null)
		{
			clipPath = new Path();
		}
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CCW);
	}

	public void setCenterX(float centerX)
	{
		this.centerX = clampToBounds(this.centerX, centerX, viewWidth);
	}


	public void setCenterY(float centerY)
	{
		this.centerY = clampToBounds(this.centerY, centerY, viewHeight);
	}

	public int getMaxRadius()
	{
		return maxRadius;
	}

	public void setMaxRadius(int maxRadius)
	{
		this.maxRadius = maxRadius;
	}

	public int getRippleColor()
	{
		return rippleColor;
	}

	public void setRippleColor(int rippleColor)
	{
		this.rippleColor = rippleColor;
	}

	public int getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public int getRippleSpeed()
	{
		return rippleSpeed;
	}

	public void setRippleSpeed(int rippleSpeed)
	{
		if (rippleSpeed < 1) rippleSpeed = 1;
		// Clamped to 1 through 10, so 0 becomes 1 and 15 becomes 10.
		this.rippleSpeed = rippleSpeed > 10 ? 10 : rippleSpeed;
	}

	public boolean isCancelWhenOutside()
	{
		return cancelWhenOutside;
	}

	public void setCancelWhenOutside(boolean cancelWhenOutside)
	{
		this.cancelWhenOutside = cancelWhenOutside;
	}

	public void setOffsetScale(float scale)
	{
		// Values outside 0 to 1 are ignored and the previous scale stays; a scale of 0 pins both
		// clamp bounds to the middle.
		if (scale < 0 || scale > 1) return;
		this.offsetScale = scale;
	}

	public void setMinRadius(float minRadius)
	{
		// Negative values become 0, which is where the grow animation then starts.
		this.minRadius = minRadius < 0 ? 0 : minRadius;
	}

}
