/*
 * A PopupWindow subclass that sets the window layout type by calling PopupWindow's
 * setWindowLayoutType(int) through reflection. The Method is looked up once and cached in a static
 * field that the instance method and the static helper share, so a call to either one fills it for
 * both. Failures are printed and otherwise ignored.
 */
package com.talvetra.momo.android.view.popupWindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * 可通过反射设置窗口层级类型的PopupWindow
 */
public class ZOrderPopupWindow extends PopupWindow {

	/**
	 * Null until the first setZOrder call, from either the instance method or the static one.
	 */
	static Method sSetWindowLayoutTypeMethod;

	public ZOrderPopupWindow(Context context) {
		super(context);
	}

	public ZOrderPopupWindow(View contentView) {
		super(contentView);
	}

	public ZOrderPopupWindow(int width, int height) {
		super(width, height);
	}

	public ZOrderPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public ZOrderPopupWindow(View contentView, int width, int height,
                             boolean focusable) {
		super(contentView, width, height, focusable);
	}

	/**
	 * 设置PopupWindow的类型
	 * 
	 * @param layoutType 参考WindowManager.LayoutParams.TYPE_*系列常量定义
	 */
	public void setZOrder(int layoutType) {
		try {
			if (sSetWindowLayoutTypeMethod == null) {
				// Integer.TYPE is int.class, matching the method's primitive int parameter.
				sSetWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", new Class[] { Integer.TYPE });
			}
			
			sSetWindowLayoutTypeMethod.setAccessible(true);
			sSetWindowLayoutTypeMethod.invoke(this, new Object[] { layoutType });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置PopupWindow的类型
	 * 
	 * @param layoutType 参考WindowManager.LayoutParams.TYPE_*系列常量定义
	 */
	public static void setZOrder(PopupWindow popupWindow, int layoutType) {
		try {
			if (sSetWindowLayoutTypeMethod == null) {
				sSetWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", new Class[] { Integer.TYPE });
			}
			
			sSetWindowLayoutTypeMethod.setAccessible(true);
			sSetWindowLayoutTypeMethod.invoke(popupWindow, new Object[] { layoutType });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
