/*
 * Builds LinearGradient shaders that all share one tile mode, and derives the end points of
 * centered or angled gradients from a stored width and height. Set the size before calling the
 * centered or angled methods, because both fields stay 0 until set.
 */
package com.talvetra.momo.android.view;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.FloatRange;

public class LinearGradientFactory
{
	private int width;
	private int height;
	/**
	 * Applies to every gradient created after it is set; CLAMP unless changed.
	 */
	private Shader.TileMode tileMode = Shader.TileMode.CLAMP;

	public LinearGradientFactory()
	{
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setTileMode(Shader.TileMode tileMode)
	{
		this.tileMode = tileMode;
	}

	public Shader createGradient(float x0, float y0, float x1, float y1, int color0, int color1)
	{
		return new LinearGradient(x0, y0, x1, y1, color0, color1, tileMode);
	}


	public Shader createGradient(float x0, float y0, float x1, float y1, int[] colors, float[] positions)
	{
		return new LinearGradient(x0, y0, x1, y1, colors, positions, tileMode);
	}


	public Shader createCenteredGradient(int startColor, int endColor, boolean isVertical)
	{
		// Halving by shift truncates, so a width of 201 puts a vertical gradient's line at x 100,
		// running from y 0 down to height.
		return isVertical ? createGradient(width >> 1, 0, width >> 1, height, startColor, endColor)
		                  : createGradient(0, height >> 1, width, height >> 1, startColor, endColor);
	}


	public Shader createCenteredGradient(int[] colors, float[] positions, boolean isVertical)
	{
		return isVertical ? createGradient(width >> 1, 0, width >> 1, height, colors, positions)
		                  : createGradient(0, height >> 1, width, height >> 1, colors, positions);
	}


	public Shader createAngledGradient(int startColor, int endColor, @FloatRange(from = -90.0, to = 90.0) float angle)
	{
		// The end point stays at x width and moves by width times tan(angle). Width 100 at 45
		// degrees ends at (100, 100), at -45 degrees at (100, -100), and 0 gives a horizontal
		// gradient.
		float dy = (float) (width * Math.tan(Math.toRadians(angle)));
		return createGradient(0, 0, width, dy, startColor, endColor);
	}


	public Shader createAngledGradient(int[] colors, float[] positions, @FloatRange(from = -90.0, to = 90.0) float angle)
	{
		float dy = (float) (width * Math.tan(Math.toRadians(angle)));
		return createGradient(0, 0, width, dy, colors, positions);
	}
}
