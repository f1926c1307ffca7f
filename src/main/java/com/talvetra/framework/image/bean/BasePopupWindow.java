package com.talvetra.framework.image.bean;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.R;

/**
 * Wraps a full-screen PopupWindow around a content view. Subclasses can keep it open on back by
 * overriding shouldIgnoreBack.
 */
public abstract class BasePopupWindow
        implements PopupWindow.OnDismissListener,
        View.OnKeyListener,
        View.OnTouchListener {

    protected PopupWindow popupWindow = null;
    private View contentView = null;
    private OnDismissCallback dismissListener = null;
    private OnIndexChangeListener indexListener = null;
    protected Context context = null;

    /**
     * Creates no popup. Call setContentView before any show, size or dismiss call, since those use
     * popupWindow directly.
     */
    public BasePopupWindow(Context context) {
        this.context = context;
    }

    /**
     * Create an PopupWindow holding the {@code contentView}.
     * The content View must be a container wrapping the content View.
     *
     * @param context       the Context.
     * @param layoutResId   the layout for the contentView, which will
     *                      be used to create a contentView automatically.
     * @param enableKeyback a flag indicating if the back key will be
     *                      handled in this popup.
     */
    public BasePopupWindow(Context context, int layoutResId, boolean enableKeyback) {
        // The view must exist before setupPopup, which hands it to the PopupWindow and attaches
        // listeners to it.
        contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        this.context = context;
        setupPopup(enableKeyback);
    }

    /**
     * Create an PopupWindow holding the {@code contentView}.
     * The content View must be a container wrapping the content View.
     *
     * @param context      the Context.
     * @param layoutResId  the layout for the contentView, which will
     *                     be used to create a contentView automatically.
     */
    public BasePopupWindow(Context context, int layoutResId) {
        this(context, layoutResId, true);
    }

    /**
     * Set the {@code contentView} of the popup.
     * @param contentView the contentView of the popup.
     * @param enableKeyback a flag indicating if the back key will be
     *                      handled in this popup.
     */
    public void setContentView(View contentView, boolean enableKeyback) {
        this.contentView = contentView;
        setupPopup(enableKeyback);
    }

    /**
     * Builds a new PopupWindow that fills both dimensions, replacing any earlier one. The last
     * constructor argument makes it focusable only when back-key handling is on.
     */
    private void setupPopup(boolean enableKeyback) {
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, enableKeyback);
        // The popup works with the input method whatever its focusability.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.Popup_Animation_DownUp);
        if (enableKeyback) {
            contentView.setOnTouchListener(this);
            // Focus in touch mode is needed so back-key events reach onKey.
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(this);
            contentView.setFocusable(true);
            contentView.setClickable(true);
        }
    }

    /**
     * @param width  the width of the popup
     * @param height the height of the popup
     */
    public void setSize(int width, int height) {
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    public void setAnimStyle(int styleId) {
        popupWindow.setAnimationStyle(styleId);
    }

    /**
     * Walks the whole view tree, making each view focusable and routing its keys to onKey. A null
     * view ends that branch.
     */
    private void bindKeyListeners(View layout) {
        if (layout == null) {
            return;
        }
        layout.setFocusable(true);
        layout.setOnKeyListener(this);
        if (layout instanceof ViewGroup) {
            ViewGroup vGroup = (ViewGroup) layout;
            for (int i = 0; i < vGroup.getChildCount(); ++i) {
                bindKeyListeners(vGroup.getChildAt(i));
            }
        }
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void showDropDown(View parent) {
        // popupWindow is declared as PopupWindow, so a non-null one always takes the VdsAgent
        // branch.
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAsDropDown(parent, 0, 0);
        } else {
            VdsAgent.showAsDropDown(popupWindow, parent, 0, 0);
        }
    }

    public void showDropDownAt(View parent, int xOffset, int yOffset) {
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAsDropDown(parent, xOffset, yOffset);
        } else {
            VdsAgent.showAsDropDown(popupWindow, parent, xOffset, yOffset);
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        } else {
            VdsAgent.showAtLocation(popupWindow, parent, gravity, x, y);
        }
    }

    public void setDismissListener(OnDismissCallback listener) {
        dismissListener = listener;
    }

    public void setIndexListener(OnIndexChangeListener listener) {
        indexListener = listener;
    }

    /**
     * Forwards index to the index listener when one is set. Nothing else happens here.
     */
    protected void applyAnimStyle(int index) {
        if (indexListener != null) {
            indexListener.onIndexChanged(index);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts on key release only, so one back press dismisses once rather than on both down and
        // up. Returning true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !shouldIgnoreBack()) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Called to process touch screen events.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any released touch on the content view dismisses, including touches inside it, since the
        // view fills the popup. This listener is attached only when back-key handling is on.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss() {
        // The callback is optional. Dismissal proceeds whether or not one is set.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    protected boolean shouldIgnoreBack() {
        return false;
    }

    public interface OnDismissCallback {
        public void onDismissed();
    }

    public interface OnIndexChangeListener {
        public void onIndexChanged(int index);
    }

}
