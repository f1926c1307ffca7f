/*
 * Wraps a full-screen PopupWindow as a base class for panel-style popups. A constructor or
 * setContentView supplies the content view, and init then builds the window and, when focusable,
 * installs this object as the content view's touch and key listener. A touch release that reaches
 * the content view dismisses the window, and so does a back-key release that onBackPress does not
 * veto. The window's dismiss callback is forwarded to an optional OnDismissListener. Subclasses
 * call onCheckedChang to report a chosen id to an optional OnCheckedChangeListener.
 */
package com.lanrerix.wowoalbum.album;

import android.content.Context;
import android.support.annotation.StyleRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanrerix.wowoalbum.R;

public abstract class SmartBox
        implements View.OnKeyListener, View.OnTouchListener, PopupWindow.OnDismissListener
{
    protected PopupWindow popupWindow = null;
    private View contentView = null;
    private OnDismissListener dismissListener = null;
    private OnCheckedChangeListener checkedChangeListener = null;

    protected Context context = null;

    /**
     * This constructor leaves popupWindow and contentView null. setContentView must run before
     * show, setSize, findViewById or any other method that uses them.
     */
    public SmartBox(Context context)
    {
        this.context = context;
    }

    /**
     * @param context
     *            上下文对象
     * @param resLayout
     *            popupview布局文件
     * @param focusable
     *            是否获取焦点,与点击外部关闭popup有关，如果为true，点击窗口外部会关闭popup
     *            如果为false，点击集体中的按钮无效，只能把焦点让出，按钮才能使用
     */
    public SmartBox(Context context, int resLayout, boolean focusable)
    {
        // Inflated with a null parent, so the root's layout params from XML are not applied; the
        // window size set in init governs instead.
        contentView = LayoutInflater.from(context).inflate(resLayout, null);
        this.context = context;
        init(focusable);
    }

    public SmartBox(Context context, int resLayout)
    {
        // Defaults to focusable, which also makes init attach the touch and key listeners.
        this(context, resLayout, true);
    }

    /**
     * @param popupview
     *            自定义popupview布局
     * @param focusable
     *            是否获取焦点,与点击外部关闭popup有关，如果为true，点击窗口外部会关闭popup
     *            如果为false，点击集体中的按钮无效，只能把焦点让出，按钮才能使用
     */
    public void setContentView(View popupview, boolean focusable) {
        // Each call builds a fresh PopupWindow in init; a window shown from an earlier call is not
        // dismissed here.
        contentView = popupview;
        init(focusable);
    }

    private void init(boolean focusable)
    {
        // Both dimensions are MATCH_PARENT, so the window covers its parent until setSize changes
        // them.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, focusable);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); // 解决被键盘遮挡问题
        // Registering this routes every dismissal, whatever triggered it, to onDismiss below.
        popupWindow.setOnDismissListener(this);
        // setAnimationStyle can replace this default, but only once init has created the window.
        popupWindow.setAnimationStyle(R.style.Popup_Animation_DownUp);
        // With focusable false no listeners are attached, so this class does not close the window
        // on touch or back key.
        if (focusable)
        {
            contentView.setOnTouchListener(this);
            // The view must be focusable in touch mode to receive key events; otherwise onKey
            // would never see the back key.
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(this);
            contentView.setFocusable(true);
            contentView.setClickable(true);
        }
    }

    /**
     * 设置PopupWindow大小
     *
     * @param w
     *            宽度
     * @param h
     *            高度
     */
    public void setSize(int w, int h)
    {
        popupWindow.setWidth(w);
        popupWindow.setHeight(h);
    }

    /**
     * 设置动画模式StyleRes
     */
    public void setAnimationStyle(@StyleRes int resId)
    {
        popupWindow.setAnimationStyle(resId);
    }

    /**
     * 设置按键监听onKey
     */
    private void setKeyPress(View view)
    {
        // Walks the tree depth-first, making every descendant focusable and routing its keys to
        // onKey, so the back key is caught whichever child holds focus.
        if (null != view)
        {
            view.setFocusable(true);
            view.setOnKeyListener(this);
            if (view instanceof ViewGroup)
            {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++)
                {
                    setKeyPress(group.getChildAt(i));
                }
            }
        }
    }

    public View findViewById(int res)
    {
        return contentView.findViewById(res);
    }

    public boolean isShown()
    {
        return popupWindow.isShowing();
    }

    public void dismiss()
    {
        popupWindow.dismiss();
    }

    public void show(View parent)
    {
        // Places the window below the given view with zero x and y offset.
        popupWindow.showAsDropDown(parent, 0, 0);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff)
    {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setOnDismissListener(OnDismissListener dismissListener)
    {
        this.dismissListener = dismissListener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Called by subclasses; does nothing while no listener is set.
     */
    protected void onCheckedChang(int id) {
        if (this.checkedChangeListener != null) {
            this.checkedChangeListener.onCheckedChange(id);
        }
    }

    /**
     * 解决有输入框获取焦点，收不到点击OutSide事件的问题
     *
     * @see android.view.View.OnKeyListener#onKey(android.view.View,
     *      int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean flag = false;
        // Acts only on the back key's release, so press and release do not both fire. onBackPress
        // is asked only in that case, and if it returns true the window stays open and the event
        // is left unconsumed.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction() && !onBackPress())
        {
            dismiss();
            flag = true;
        }
        return flag;
    }

    /**
     * 用于返回按键响应，如果有返回true,不做关闭处理
     */
    protected boolean onBackPress()
    {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean result = false;
        // Only ACTION_UP closes and consumes the event; down and move events return false.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            dismiss();
            result = true;
        }
        return result;
    }

    @Override
    public void onDismiss()
    {
        // Runs for dismissals from onKey and onTouch as well as external dismiss calls, because
        // init registered this as the window's listener.
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

    public interface OnDismissListener
    {
        void onDismiss();
    }

    public interface OnCheckedChangeListener
    {
        void onCheckedChange(int radioId);
    }
}
