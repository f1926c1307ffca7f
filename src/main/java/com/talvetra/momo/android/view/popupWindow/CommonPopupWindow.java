/*
 * A PopupWindow base class that chooses focus and touch behaviour from three type constants and
 * gives the window a transparent background. It also adds helpers to search the content view, to
 * lay the window out over the status bar and to dismiss without animation. setType and
 * hideWithoutAnimation call update so that their changes reach a window that is already showing.
 */
package com.talvetra.momo.android.view.popupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

public class CommonPopupWindow extends ZOrderPopupWindow {

	public static final int TYPE_ONLIT_DISPLAY_VIEW = 0;
	/**
	 * 浮层的View，能接受消息
	 */
	public static final int TYPE_VIEW = 1;
	/**
	 * 常规PopupWindow，具备对外部点击消失能力
	 */
	public static final int TYPE_POPUPWINDOW = 2;

	public static final String LOG_TAG = "MoLiveFloatLayer";

	public CommonPopupWindow(Context context) {
		super(context);

		// ColorDrawable(0) is fully transparent in ARGB.
		ColorDrawable dw = new ColorDrawable(0); // 点back消失，但不影响其他的view的事件
		this.setBackgroundDrawable(dw);
	}

	
	public void fitPopupWindowOverStatusBar(){//5.0以上可以盖住状态栏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            // Sets PopupWindow's private mLayoutInScreen field by reflection; any failure is only
            // printed.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}


	
	
	public View findViewById(int viewId) {
		// Works only after a content view is set, since the search runs on getContentView.
		return getContentView().findViewById(viewId);
	}

	/**
	 * 设置弹出窗口的类型
	 * 
	 * @param type
	 *            TYPE_ONLIT_DISPLAY_VIEW：只用显示，能穿透事件到底层 TYPE_VIEW：能接受浮层上的事件，穿透到底层
	 *            TYPE_POPUPWINDOW：常规PopupWindow，具备对外部点击消失能力
	 */
	public void setType(int type) {
		switch (type) {
		case TYPE_ONLIT_DISPLAY_VIEW:
			setFocusable(false);
			setOutsideTouchable(false);
			setTouchable(false);
			break;

		case TYPE_VIEW:
			setFocusable(false);
			setOutsideTouchable(false);
			setTouchable(true);
			break;

		case TYPE_POPUPWINDOW:
			setFocusable(true);
			setOutsideTouchable(true);
			// The touchable flag keeps whatever value it had before.
			break;

		default:
			// An unknown type changes no flags but still reaches update.
			break;
		}
		update();
	}

	/**
	 * 不带动画消失
	 */
	public void hideWithoutAnimation() {
		final int animationStyle = getAnimationStyle();
		// Style 0 means no animation.
		setAnimationStyle(0);
		update();
		// Dismiss is posted to the content view so the update without animation applies first. The
		// saved style is restored afterwards so that later shows animate again.
		getContentView().post(new Runnable() {
			@Override
			public void run() {
				dismiss();
				setAnimationStyle(animationStyle);
				update();
			}
		});
	}
}
