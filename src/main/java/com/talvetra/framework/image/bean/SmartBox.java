/*
 * Wraps a full-screen PopupWindow around an inflated or supplied content view and gives subclasses
 * one API for showing and closing it. The layout constructors inflate the view and call init at
 * once. The Context-only constructor leaves popupWindow null, so setContentView must run before
 * any size, animation, show or dismiss call. When editing is enabled, the content view itself gets
 * key and touch callbacks, and a back-key release or any touch release closes the window. Each
 * close is passed from PopupWindow's dismiss callback to the optional OnDismissListener, while
 * subclasses report selections through onCheckedChang.
 */
package com.talvetra.framework.image.bean;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.R;

/**
 *
 *智能选择框类，表格，条目选择框等的基类
 */
public abstract class SmartBox implements View.OnKeyListener, View.OnTouchListener, PopupWindow.OnDismissListener {
    // 显示该弹框的上下文对象
    protected Context   context      = null;

    // 弹框对象
    protected PopupWindow popupWindow  = null;

    // 当前显示的列表
    private View        contentView  = null;

    // 窗口被关闭事件监听器
    private OnDismissListener  dismissListener       = null;
    /**
     * Called with an item id when a subclass calls onCheckedChang; while null, selections are not
     * reported.
     */
    private OnCheckedChangeListener    checkedChangeListener = null;

    public SmartBox(Context context) {
        this.context = context;
    }

    /**
     * Builds a new window on every call, so a second call through setContentView drops size and
     * animation settings made earlier. Width and height -1 are MATCH_PARENT, and hasEdit doubles
     * as the window's focusable flag so input fields in it can use the soft keyboard.
     */
    private void init(boolean hasEdit) {
        popupWindow = new PopupWindow(contentView, -1, -1, hasEdit);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.Popup_Animation_DownUp);
        if (hasEdit) {
            // Only with hasEdit does the content view take focus and these listeners, which is
            // what lets onKey and onTouch close the window.
            contentView.setOnTouchListener(this);
            contentView.setFocusableInTouchMode(true);//设置窗口设置弹出窗口获得焦点或者失去焦点
            contentView.setOnKeyListener(this);
            contentView.setFocusable(true);
            contentView.setClickable(true);
        }
    }

    public SmartBox(Context context, int resId, boolean hasEdit) {
        // Inflated without a parent, so the root layout params of the resource are not applied
        // against any container.
        contentView = LayoutInflater.from(context).inflate(resId, null);
        this.context = context;
        init(hasEdit);
    }

    public SmartBox(Context context, int resId) {
        // Defaults to an editable, focusable window.
        this(context, resId, true);
    }

    public void setContentView(View contentView, boolean hasEdit) {
        this.contentView = contentView;
        init(hasEdit);
    }

    /**
     * 设置窗口尺寸
     *
     * @param width  窗口宽度
     * @param height 窗口高度
     */
    public void setSize(int width, int height) {
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    /**
     * 设置动画效果
     *
     * @param animationStyle 动画效果的id
     */
    public void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    /**
     * 设置控件按键
     *
     * @param view 这个布局下的所有控件都使用当前按键监听
     */
    private void setKeyPress(View view) {
        // Walks the tree depth first so every descendant, not just the root, sends key events to
        // onKey; a null view ends that branch.
        if (view != null) {
            view.setFocusable(true);
            view.setOnKeyListener(this);

            if (view instanceof ViewGroup) {
                ViewGroup groupView = (ViewGroup) view;
                for (int i = 0; i < groupView.getChildCount(); i++) {
                    setKeyPress(groupView.getChildAt(i));
                }
            }
        }
    }

    /**
     * 获取当前布局对象下的某个控件
     *
     * @param viewId 控件id
     */
    public View findViewById(int viewId) {
        return contentView.findViewById(viewId);
    }

    /**
     * 获取当前对象反馈
     *
     * @return true：对话框正在显示；false：对话框消失
     */
    public boolean isShown() {
        return popupWindow.isShowing();
    }

    /**
     * 隐藏当前对象。
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 在指定元素的正下方显示当前框
     * @param anchor 元素
     */
    public void show(View anchor) {
        // For any non-null window the instanceof test is true, so the display goes through
        // VdsAgent, which receives the same anchor and offsets.
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAsDropDown(anchor, 0, 0);
        } else {
            VdsAgent.showAsDropDown((PopupWindow)popupWindow, anchor, 0, 0);
        }
    }

    /**
     * 在指定元素的正下方显示当前框
     *
     * @param anchor    元素
     * @param xOff      向右偏移量
     * @param yOff      向下偏移量
     */
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        } else {
            VdsAgent.showAsDropDown((PopupWindow)popupWindow, anchor, xOff, yOff);
        }
    }

    /**
     * 在指定的位置上显示当前框
     *
     * @param parent    一个元素，显示框在该元素相对于屏幕的坐标下显示
     * @param gravity   显示框的对齐方式
     * @param x         横向的调整值
     * @param y         纵向的调整值
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        } else {
            VdsAgent.showAtLocation((PopupWindow)popupWindow, parent, gravity, x, y);
        }
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * Subclasses call this with the chosen item id; with no listener set, the selection is
     * dropped.
     */
    protected void onCheckedChang(int itemId) {
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChange(itemId);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on the release of the back key, so one press closes the window once; if a
        // subclass's onBackPress returns true, the window stays open and the event is returned as
        // unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !onBackPress()) {
            dismiss();
            return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
	protected boolean onBackPress() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch release on the content view closes the window and consumes the event, while
        // down and move events are left to the view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(int id);
    }
}
