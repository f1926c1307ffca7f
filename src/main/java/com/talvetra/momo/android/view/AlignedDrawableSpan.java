package com.talvetra.momo.android.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import java.lang.ref.WeakReference;

/**
 * Replacement span that draws a lazily created drawable and places it vertically by the alignment
 * constant. The drawable's bounds set both its width and its height.
 */
public abstract class AlignedDrawableSpan extends ReplacementSpan
{

	/**
	 * A constant indicating that the bottom of this span should be aligned with the bottom of the
	 * surrounding text, i.e., at the same level as the lowest descender in the text.
	 */
	public static final int ALIGN_BOTTOM = 0;

	/**
	 * A constant indicating that the bottom of this span should be aligned with the baseline of the
	 * surrounding text.
	 */
	public static final int ALIGN_BASELINE = 1;

	/**
	 * A constant indicating that the top of this span should be aligned with the top of the surrounding
	 * text, i.e., at the same level as the highest ascender in the text.
	 */
	public static final int ALIGN_TOP = 2;

	/**
	 * A constant indicating that the center of this span should be aligned with the highest ascender
	 * and lowest descender in the text.
	 */
	public static final int ALIGN_CENTER = 3;

	private static final String TAG = "DynamicDrawableSpan";

	protected final int mVerticalAlignment;
	// weakly held cache of the drawable, recreated when it has been collected
	private WeakReference<Drawable> mDrawableRef;

	/**
	 * Defaults to ALIGN_BOTTOM.
	 */
	public AlignedDrawableSpan()
	{
		super();
		mVerticalAlignment = ALIGN_BOTTOM;
	}

	/**
	 * Your subclass must use this constructor.
	 *
	 * @param verticalAlignment one of
	 *                          {@link AlignedDrawableSpan#ALIGN_BOTTOM} or
	 *                          {@link AlignedDrawableSpan#ALIGN_BASELINE}.
	 */
	protected AlignedDrawableSpan(final int verticalAlignment)
	{
		super();
		mVerticalAlignment = verticalAlignment;
	}

	/**
	 * Returns the vertical alignment of this span, one of
	 * {@link AlignedDrawableSpan#ALIGN_BOTTOM} or
	 * {@link AlignedDrawableSpan#ALIGN_BASELINE}.
	 */
	public int getAlignment()
	{
		return mVerticalAlignment;
	}

	@Override
	public int getSize(final Paint paint, final CharSequence text, final int start, final int end,
	                   final Paint.FontMetricsInt fm)
	{
		final Drawable d = getDrawable2();
		int ret = 0;
		if (d != null)
		{
			final Rect bounds = d.getBounds();
			if (bounds != null)
			{
				if (fm != null)
				{
					// The line reserves the whole drawable height above the baseline. For example,
					// bounds 0,0,40,30 give ascent -30 and width 40.
					fm.ascent = -bounds.bottom;

				}
				ret = bounds.right;
			}
		}
		// This also runs when there is no drawable, so this span never adds space below the
		// baseline.
		if (fm != null)
		{
			fm.descent = 0;
			fm.top = fm.ascent;
			fm.bottom = 0;
		}
		return ret;
	}

	@Override
	public void draw(final Canvas canvas, final CharSequence text, final int start, final int end,
	                 final float x, final int top, final int y, final int bottom, final Paint paint)
	{
		final Drawable drawable = getDrawable2();
		if (drawable != null)
		{
			canvas.save();
			// ALIGN_BOTTOM places the drawable's bottom on the line bottom. For example, bottom
			// 100 and height 30 give transY 70.
			int transY = bottom - (drawable.getBounds().bottom);
			if (mVerticalAlignment == ALIGN_BASELINE)
			{

				transY -= paint.getFontMetricsInt().descent;
			} else if (mVerticalAlignment == ALIGN_TOP)
			{

				// Measured from the line top, using the gap between the paint's float ascent and
				// integer top, plus 3 pixels.
				transY = (int) (top + paint.getFontMetrics().ascent
						- paint.getFontMetricsInt().top + 3);
			} else if (mVerticalAlignment == ALIGN_CENTER)
			{
				// Applies only when the drawable fits the line. A taller drawable keeps the
				// bottom-aligned offset. For example, top 0, bottom 50 and height 30 give free 20
				// and transY 10.
				int free = (bottom - top) - drawable.getBounds().bottom;
				if (free >= 0)
				{
					transY = top + free / 2;
				}
			}

			// The save and restore around this call keep the translation from reaching later
			// drawing.
			canvas.translate(x, transY);
			drawable.draw(canvas);
			canvas.restore();
		}

	}

	/**
	 * Your subclass must implement this method to provide the bitmap to be drawn. The dimensions of
	 * the bitmap must be the same from each call to the next.
	 */
	public abstract Drawable createDrawable();

	/**
	 * Return the cached drawable or create a new one.
	 */
	protected Drawable getDrawable2()
	{
		// The weak reference can be cleared at any time, and createDrawable is then called again.
		// A null result is also cached weakly, so every call retries.
		Drawable drawable = null;
		if (mDrawableRef != null)
		{
			drawable = mDrawableRef.get();
		}
		if (drawable == null)
		{
			drawable = createDrawable();
			mDrawableRef = new WeakReference<Drawable>(drawable);
		}

		return drawable;
	}

	/**
	 * Clear the cached drawable so the next call to {@link AlignedDrawableSpan#getDrawable2()} will call
	 * {@link AlignedDrawableSpan#createDrawable()} again.
	 */
	protected void clearCachedDrawable()
	{
		mDrawableRef = null;
	}
}
