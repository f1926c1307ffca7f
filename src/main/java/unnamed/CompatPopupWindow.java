/*
 * Adds to PopupWindow a way to set the window layout type by calling PopupWindow's declared
 * setWindowLayoutType method through reflection, either on this instance or, through the static
 * helper, on any PopupWindow. Both paths share one cached Method in a static field.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public class CompatPopupWindow extends PopupWindow {

	public CompatPopupWindow(Context context) {
		super(context);
	}

	public CompatPopupWindow(View contentView) {
		super(contentView);
	}

	public CompatPopupWindow(int width, int height) {
		super(width, height);
	}

	public CompatPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public CompatPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	/**
	 * Looked up on the first call of either method and reused after that; it stays null until
	 * then.
	 */
	static Method setWindowLayoutTypeMethod;

	public void setWindowLayoutTypeCompat(int type) {
		try {
			if (setWindowLayoutTypeMethod == null) {
				setWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", Integer.TYPE);
			}
			setWindowLayoutTypeMethod.setAccessible(true);
			setWindowLayoutTypeMethod.invoke(this, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setWindowLayoutType(PopupWindow window, int type) {
		try {
			if (setWindowLayoutTypeMethod == null) {
				setWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", Integer.TYPE);
			}
			setWindowLayoutTypeMethod.setAccessible(true);
			setWindowLayoutTypeMethod.invoke(window, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
