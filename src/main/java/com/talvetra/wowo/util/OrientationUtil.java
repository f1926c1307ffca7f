/*
 * Shares one device-orientation sensor listener among subscribers keyed by caller-chosen objects.
 * The first addListener on an empty map creates and enables it, and removing the last key disables
 * and drops it. Raw angles are snapped to 0, 90, 180 or 270, and listeners are told the new
 * Orientation only when the snapped value changes and the raw angle has moved more than 45
 * degrees.
 */
package com.talvetra.wowo.util;

import android.content.Context;
import android.view.OrientationEventListener;

import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.app.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户手机自身方向改变的时候会回调
 */
public class OrientationUtil
{
	/**
	 * Adding again with an equal key replaces that key's listener.
	 */
	private Map<Object, OrientationListener> mMapListener = new HashMap<Object, OrientationListener>();

	/** 单例  */
	private static OrientationUtil instance;
	private WowoOrientationEventListener mListener;
	private int mOrientation;//当前角度

	/**记录上一次手动设置的角度，
	 * 以此为依据，确保如果角度旋转超过45度，才设置角度*/
	private int mLastSetDegress, mLastDegress;

	private OrientationUtil()
	{
	}

	/** 获取本单例  */
	public static OrientationUtil getInstance()
	{
		if(instance == null)
		{
			synchronized(OrientationUtil.class)
			{
				if(instance == null)
				{
					instance = new OrientationUtil();
				}
			}
		}
		return instance;
	}

	public void addListener(Object from, OrientationListener listener)
	{
		// The sensor listener is built only when the map goes from empty to non-empty; if the
		// device cannot detect orientation it is kept but not enabled.
		if(BaseTypeUtils.isMapEmpty(mMapListener))
		{
			mListener = new WowoOrientationEventListener(AppContext.getContext(), 2);
			if(mListener.canDetectOrientation())
			{
				mListener.enable();
			}
		}
		mMapListener.put(from, listener);
	}

	public void removeListener(Object from)
	{
		if(BaseTypeUtils.isMapContainsKey(mMapListener, from))
		{
			mMapListener.remove(from);
		}

		if(BaseTypeUtils.isMapEmpty(mMapListener) && mListener != null)
		{
			mListener.disable();
			mListener = null;
		}
	}

	public interface OrientationListener
	{
		/**
		 * 方向改变的话会回调本接口
		 */
		void onOrientationChanged(OrientationListener.Orientation orientation);

		enum Orientation
		{
			/**
			 * 竖直
			 */
			ANGLE_0(0),
			ANGLE_90(90),
			/** 相机倒过来 */
			ANGLE_180(180),
			ANGLE_270(270);

			int degree = 0;

			Orientation(int degree)
			{
				this.degree = degree;
			}

			public int getDegree()
			{
				return degree;
			}
		}
	}

	private class WowoOrientationEventListener extends OrientationEventListener
	{
		WowoOrientationEventListener(Context context, int rate)
		{
			super(context, rate);
		}

		@Override
		public boolean canDetectOrientation()
		{
			return super.canDetectOrientation();
		}

		@Override
		public void onOrientationChanged(int orientation)
		{
			int o = -1;
			// Rounds to a quadrant with uneven thresholds: below 180, 74 gives 0 and 75 gives 90;
			// from 180 up, 194 gives 180, 195 gives 270 and 285 wraps to 0. The unknown value -1
			// gives 0.
			if(orientation < 180)
			{
				o = (orientation + 15) / 90 * 90 % 360;
			}
			else
			{
				o = (orientation + 75) / 90 * 90 % 360;
			}
			if(o != mOrientation)
			{
				// Compared as a plain difference with the raw angle stored when the last change
				// fired, so last 350 and now 10 counts as 340.
				if(Math.abs(orientation - mLastSetDegress) > 45)
				{
					int roate;
					mOrientation = o;
					switch(o)
					{
						case 90:
							roate = 90;
							break;
						case 180:
							roate = 180;
							break;
						case 270:
							roate = 270;
							break;
						default:
							roate = 0;
							break;
					}
					mLastSetDegress = orientation;
					reallyOrientationChanged(roate);
				}
			}
		}

		private void reallyOrientationChanged(int orientation)
		{
			OrientationListener.Orientation orien = null;
			switch(orientation)
			{
				case 90:
					orien = OrientationListener.Orientation.ANGLE_90;
					break;
				case 180:
					orien = OrientationListener.Orientation.ANGLE_180;
					break;
				case 270:
					orien = OrientationListener.Orientation.ANGLE_270;
					break;
				case 0:
				default:
					orien = OrientationListener.Orientation.ANGLE_0;
					break;
			}
			if(!BaseTypeUtils.isMapEmpty(mMapListener))
			{
				for(Object key : mMapListener.keySet())
				{
					OrientationListener listener = mMapListener.get(key);
					if(listener != null)
					{
						listener.onOrientationChanged(orien);
					}
				}
			}
		}
	}
}
