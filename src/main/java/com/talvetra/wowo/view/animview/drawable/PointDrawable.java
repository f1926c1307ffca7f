/*
 * Draws a ring of equal filled dots in one colour, inset from the edge by the dot radius plus a
 * margin. onBoundsChange computes the dot centres once per bounds change and draw only paints
 * them.
 */
package com.talvetra.wowo.view.animview.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.talvetra.wowo.view.scan.PointUtil;
import com.talvetra.wwutil.UIUtils;

import java.util.List;

import unnamed.PaintDrawable;

public class PointDrawable extends PaintDrawable
{
	private int mPointRadius = UIUtils.dipToPx(2.0f);
	private int mPointColor = 0xffffffff;
	private int mPointCount = 36;
	private int mMargin = UIUtils.dipToPx(10.0f);

	private List<Point> mPoints;

	public PointDrawable()
	{
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mPointColor);
	}

	public PointDrawable(int pointColor, int pointRadius, int pointCount, int margin)
	{
		mPointColor = pointColor;
		mPointRadius = pointRadius;
		mPointCount = pointCount;
		mMargin = margin;
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mPointColor);
	}

	@Override
	public Paint getPaint()
	{
		return paint;
	}

	@Override
	protected void onBoundsChange(Rect bounds)
	{
		super.onBoundsChange(bounds);
		// Bounds too small for a dot, or a count of zero or less, leave the previous points in
		// place, or none if none were computed yet.
		float w = bounds.width() / 2;
		if(mPointRadius >= w || mPointCount <= 0)
		{
			return;
		}
		// A 200 px wide bounds with radius 4 and margin 20 puts the centres on a ring of radius
		// 100 - 4 - 20 = 76.
		mPoints = PointUtil.getPointList(bounds.centerX(), bounds.centerY(), w - mPointRadius - mMargin, mPointCount);
	}

	@Override
	public void draw(@NonNull Canvas canvas)
	{
		if(mPoints != null && !mPoints.isEmpty())
		{
			for(Point p : mPoints)
			{
				canvas.drawCircle(p.x, p.y, mPointRadius, paint);
			}
		}
	}

}
