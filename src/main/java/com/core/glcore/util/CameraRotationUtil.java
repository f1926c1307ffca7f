/*
 * Works out how camera frames must be rotated to match the screen, and how large a crop of a frame
 * keeps a target's aspect ratio. getCameraRotation combines the sensor's mounting angle from
 * Camera.CameraInfo with the display angle from getDisplayRotation. The sizing methods exchange
 * width and height when the rotation is 90 or 270. They then take the largest size with the
 * target's proportions that fits inside the frame, optionally rounded down to multiples of 16.
 */
package com.core.glcore.util;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import unnamed.Settings2;
import com.core.glcore.config.Size;

public class CameraRotationUtil
{
	public static int getCameraRotation(Activity activity, int cameraId)
	{
		int degrees = 0;
		// On FROYO and earlier the result is 0.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
		{
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			int rotation = getDisplayRotation(activity);

			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			{
				// Example: a front sensor mounted at 270 with the display at 0 gives 270, then 90
				// after the mirror step; with the display at 90 it gives 0.
				degrees = (info.orientation + rotation) % 360;
				degrees = (360 - degrees) % 360; // compensate the mirror
			}
			else
			{ // back-facing
				// Adding 360 keeps the value non-negative before the modulo: a back sensor at 90
				// with the display at 270 gives (90 - 270 + 360) % 360 = 180.
				degrees = (info.orientation - rotation + 360) % 360;
			}
		}
		return degrees;
	}

	public static int getDisplayRotation(Activity activity)
	{
//		区别与Configuration.orientation，前者强调方向，后者强调旋转角度
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		// Any value outside the four Surface constants falls through to 0.
		switch (rotation)
		{
			case Surface.ROTATION_0:
				return 0;
			case Surface.ROTATION_90:
				return 90;
			case Surface.ROTATION_180:
				return 180;
			case Surface.ROTATION_270:
				return 270;
		}
		return 0;
	}

	public static Size computeFitSize(Settings2 settings, int cameraRotation)
	{
		int srcW = 0, srcH = 0;
		// At 90 or 270 the frame's sides are exchanged so they are compared with the target in
		// screen orientation.
		if (cameraRotation == 90 || cameraRotation == 270)
		{
			srcW = settings.frameHeight;
			srcH = settings.frameWidth;
		}
		else
		{
			srcW = settings.frameWidth;
			srcH = settings.frameHeight;
		}
		int destW = settings.targetWidth, destH = settings.targetHeight;

		float ratio = srcW * 1.0f / destW;
		float heightRatio = srcH * 1.0f / destH;
		// Keeps the smaller ratio, so the scaled target fits inside the source on both axes; frame
		// 1280x720 at rotation 0 with target 720x720 gives ratios 1.78 and 1.0, and the result is
		// 720x720.
		if (!(ratio < heightRatio))
		{
			ratio = heightRatio;
		}
		// The casts truncate, so fractional sizes are rounded down.
		srcW = (int) (destW * ratio);
		srcH = (int) (destH * ratio);
		return new Size(srcW, srcH);
	}

	/**
	 * Same fit as computeFitSize, taking its sizes from Size.
	 */
	public static Size scaleToFit(Size inputSize, Size target, int cameraRotation)
	{
		int srcW = 0, srcH = 0;
		if (cameraRotation == 90 || cameraRotation == 270)
		{
			srcW = inputSize.getHeight();
			srcH = inputSize.getWidth();
		}
		else
		{
			srcW = inputSize.getWidth();
			srcH = inputSize.getHeight();
		}
		int destW = target.getWidth(), destH = target.getHeight();

		// Example: input 1280x720 at rotation 90 with target 540x960 becomes 720x1280, both ratios
		// are about 1.333, and the result is 720x1280.
		float ratio = srcW * 1.0f / destW;
		float heightRatio = srcH * 1.0f / destH;
		if (!(ratio < heightRatio))
		{
			ratio = heightRatio;
		}
		srcW = (int) (destW * ratio);
		srcH = (int) (destH * ratio);
		return new Size(srcW, srcH);
	}

	public static Size scaleToFitAligned16(Size inputSize, Size target, int cameraRotation)
	{
		// The swap happens here, so scaleToFit is called with rotation 0 to avoid swapping a
		// second time.
		if(cameraRotation==90||cameraRotation==270){
			inputSize=new Size(inputSize.getHeight(),inputSize.getWidth());
		}
		Size aligned=CameraRotationUtil.scaleToFit(inputSize,target,0);
		// Shifting right then left by 4 clears the low four bits, rounding each side down to a
		// multiple of 16: 405 becomes 400, and 720 stays 720.
		return new Size(aligned.getWidth()>>4<<4, aligned.getHeight()>>4<<4);
	}
	public static Size fitAligned16(Size inputSize, int cameraRotation, Size target)
	{
		// Gives the same result as scaleToFitAligned16, with the arguments in a different order.
		return fitSize(inputSize, cameraRotation, target, true);
	}

	public static Size fitSize(Size inputSize, int cameraRotation, Size target, boolean aligned)
	{
		int w = inputSize.getWidth(), h = inputSize.getHeight();
		if (cameraRotation == 90 || cameraRotation == 270)
		{
			inputSize = new Size(h, w);
		}
		if (aligned)
		{
			Size scaled = CameraRotationUtil.scaleToFit(inputSize, target, 0);
			return new Size(scaled.getWidth() >> 4 << 4, scaled.getHeight() >> 4 << 4);
		}
		// With aligned false the fit is returned without rounding.
		return scaleToFit(inputSize, target, 0);
	}

	public static Size fitSizeSwapped(Size inputSize, int cameraRotation, Size target, boolean aligned)
	{
		int w = inputSize.getWidth(), h = inputSize.getHeight();
		if (cameraRotation == 90 || cameraRotation == 270)
		{
			inputSize = new Size(h, w);
			// Exchanging both sizes leaves the chosen ratio unchanged, so the result is the
			// unswapped fit with its sides exchanged: 1280x720 at 90 with target 540x960 gives
			// 720x405, or 720x400 when aligned.
			target = new Size(target.getHeight(), target.getWidth());
		}

		if (aligned)
		{
			Size scaled = CameraRotationUtil.scaleToFit(inputSize, target, 0);
			return new Size(scaled.getWidth() >> 4 << 4, scaled.getHeight() >> 4 << 4);
		}
		return scaleToFit(inputSize, target, 0);
	}
}
