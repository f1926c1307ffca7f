/*
 * Base for full-screen popups built on a PopupWindow around one content view, which is either
 * inflated from a layout or supplied later. With bind true, the content view gets this object's
 * touch and key listeners. A finished touch on it, or a released back key, then dismisses the
 * popup, unless a subclass overrides interceptsBack. Every dismissal reaches onDismiss and then
 * the optional DismissListener; subclasses report a chosen index to the optional IntListener
 * through notifyIndexChanged. The Context-only constructor creates no window, so setContentView
 * must come before any method that uses popupWindow.
 */
package com.lanrerix.wowoalbum.album;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.lanrerix.wowoalbum.R;

public abstract class BasePopup implements View.OnKeyListener, View.OnTouchListener, PopupWindow.OnDismissListener {

    protected PopupWindow popupWindow = null;

    private View contentView = null;

    private DismissListener dismissListener = null;

    private IntListener indexListener = null;

    protected Context context = null;

    public BasePopup(Context context) {
        this.context = context;
    }

    public BasePopup(Context context, int layoutId, boolean bind) {
        // Inflating with a null parent drops the root's layout width and height; the popup's
        // MATCH_PARENT size applies instead.
        this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
        this.context = context;
        this.createPopupWindow(bind);
    }

    public BasePopup(Context context, int layoutId) {
        this(context, layoutId, true);
    }

    public void setContentView(View contentView, boolean bind) {
        this.contentView = contentView;
        this.createPopupWindow(bind);
    }

    private void createPopupWindow(boolean bind) {
        // The last argument is PopupWindow's focusable flag, so bind also makes the window
        // focusable, which it needs in order to receive the back key.
        this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, bind);
        this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.popupWindow.setOnDismissListener(this);
        this.popupWindow.setAnimationStyle(R.style.Popup_Animation_DownUp);
        // Without bind nothing listens on the content view, so this class turns no touch or back
        // press into a dismiss.
        if (bind) {
            contentView.setOnTouchListener(this);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(this);
            contentView.setFocusable(true);
            contentView.setClickable(true);
        }
    }

    public void setSize(int width, int height) {
        this.popupWindow.setWidth(width);
        this.popupWindow.setHeight(height);
    }

    public void setAnimationStyle(int animationStyle) {
        this.popupWindow.setAnimationStyle(animationStyle);
    }

    /**
     * Walks the view tree depth first, making every view focusable and giving it this key
     * listener, so the back key is caught whichever view holds focus; a null root ends that
     * branch.
     */
    private void bindKeyListener(View root) {
        if (root == null) return;
        root.setFocusable(true);
        root.setOnKeyListener(this);
        if (root instanceof ViewGroup) {
            for (int i = 0, l = ((ViewGroup) root).getChildCount(); i < l; i++) {
                bindKeyListener(((ViewGroup) root).getChildAt(i));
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

    public void showAsDropDown(View anchor) {
        if(popupWindow instanceof PopupWindow) {
            VdsAgent.showAsDropDown(popupWindow, anchor, 0, 0);
        } else {
            popupWindow.showAsDropDown(anchor, 0, 0);
        }
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if(popupWindow instanceof PopupWindow) {
            VdsAgent.showAsDropDown(popupWindow, anchor, xOff, yOff);
        } else {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
    }

    public void showAtLocation(View anchor, int gravity, int xOff, int yOff) {
        if(popupWindow instanceof PopupWindow) {
            VdsAgent.showAtLocation(popupWindow, anchor, gravity, xOff, yOff);
        } else {
            popupWindow.showAtLocation(anchor, gravity, xOff, yOff);
        }
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setIndexListener(IntListener indexListener) {
        this.indexListener = indexListener;
    }

    protected void notifyIndexChanged(int index) {
        if (this.indexListener != null) this.indexListener.onIndexChanged(index);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of back dismisses. The press and all other keys return false, so other
        // handlers still see them, and when interceptsBack is true the release also passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (!interceptsBack()) {
                    dismiss();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches that no child consumed arrive here; ACTION_UP dismisses and is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss() {
        if (this.dismissListener != null) this.dismissListener.onDismissed();
    }

    protected boolean interceptsBack() {
        return false;
    }

    public interface DismissListener {
        void onDismissed();
    }

    public interface IntListener {
        void onIndexChanged(int index);
    }

}
