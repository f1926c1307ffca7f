/*
 * A PopupWindow with a transparent background whose touch and focus flags switch among three
 * modes, and which can be laid out in screen coordinates or closed without its exit animation.
 * Each mode change ends with update() so it also applies to a window already showing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

public class FloatLayerPopup extends CompatPopupWindow {

	public static final String TAG = "MoLiveFloatLayer";

	public static final int MODE_HIDDEN = 0;
	public static final int MODE_TOUCHABLE_ONLY = 1;
	public static final int MODE_FOCUSABLE = 2;

	public FloatLayerPopup(Context context) {
		super(context);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void enableLayoutInScreen() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				// Only on Lollipop and later; the hidden field is set through reflection, and
				// failures are printed and ignored.
				Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
				field.setAccessible(true);
				field.set(this, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public View findViewById2(int id) {
		return getContentView().findViewById(id);
	}

	public void setMode(int mode) {
		switch (mode) {
			case MODE_HIDDEN:
				setFocusable(false);
				setOutsideTouchable(false);
				setTouchable(false);
				break;
			case MODE_TOUCHABLE_ONLY:
				setFocusable(false);
				setOutsideTouchable(false);
				setTouchable(true);
				break;
			// This mode leaves the touchable flag as it was set before.
			case MODE_FOCUSABLE:
				setFocusable(true);
				setOutsideTouchable(true);
				break;
		}
		update();
	}

	/**
	 * Clears the animation style and updates first, then dismisses on a later pass of the content
	 * view's message queue and restores the old style, so the next show animates again.
	 */
	public void dismissWithoutAnimation() {
		final int anim = getAnimationStyle();
		setAnimationStyle(0);
		update();
		getContentView().post(new Runnable() {
			@Override
			public void run() {
				FloatLayerPopup.this.dismiss();
				setAnimationStyle(anim);
				update();
			}
		});
	}
}
