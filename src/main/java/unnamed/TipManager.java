/*
 * Shows, tracks and removes tips that point at views, with one manager per Activity kept in a
 * static map. get() makes the manager on first use. It adds a full-size TipViewLayout over the
 * activity's content view, loads default text, padding, arrow and background styles from
 * resources, and works out how much status bar height to subtract. Each show call binds a Tip to
 * its target view, copies the current styles into it, measures the view's rectangle in window
 * coordinates and hands both to the layout. After destroy() detaches the layout, calls that check
 * the layout do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.talvetra.momo.android.R;
import com.talvetra.momo.android.view.tips.tip.TextProcessor;
import com.talvetra.momo.android.view.tips.tip.Tip;
import com.talvetra.momo.android.view.tips.tip.TipBuilder;
import com.talvetra.momo.android.view.tips.tip.TipDrawable;
import com.talvetra.momo.android.view.tips.tip.TipDrawableBuilder;
import com.talvetra.momo.android.view.tips.tip.TipViewLayout;

import java.util.HashMap;

public class TipManager {

    /**
     * Sentinel that lets resolveStatusBarHeight read the height only once per manager.
     */
    private static final int STATUS_BAR_NEED_RECOMPUTE = -404;

    // Tip的容器
    private TipViewLayout tipLayout;

    // 通用属性
    private Drawable background;
    /**
     * Slots 0 to 3 hold the left, up, right and down arrows. configureTip reads slot position - 1,
     * so positions 1 to 4 pick them in that order.
     */
    private Drawable[] arrowDrawables;
    private float textSize;
    private int textColor;
    private Rect padding;
    /**
     * Passed to Tip.setAnimated for every tip shown; nothing else here reads it.
     */
    private boolean clickable = true;
    /**
     * Passed to each shown tip as its animation interpolator; AlphaUpdater by default.
     */
    private TransformUpdater animator;

    // 预留给tip的状态栏高度，-404表示尚未读取
    private int statusBarHeight = STATUS_BAR_NEED_RECOMPUTE;

    // 保存显示中的Tip，key为被指向的View
    private HashMap<View, Tip> tips;


    //Tip管理器
    private static HashMap<Activity, TipManager> managers;

    private static TipManager findManager(Activity activity) {
        if (managers != null) {
            return managers.get(activity);
        }
        return null;
    }

    private static void registerManager(Activity activity, TipManager tipManager) {
        if (managers == null) {
            managers = new HashMap<Activity, TipManager>();
        }
        managers.put(activity, tipManager);
    }

    /**
     * Returns the activity's existing manager, or builds and registers a new one. The activity is
     * a map key, so its entry stays until destroy is called.
     */
    public static TipManager get(Activity activity) {
        TipManager tipManager = findManager(activity);
        if (tipManager != null) {
            return tipManager;
        }

        // The tip layout is stacked on top of the content view and fills it.
        ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
        TipViewLayout layoutParent = new TipViewLayout(activity);
        decor.addView(layoutParent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipManager = new TipManager(layoutParent);
        // The status bar height must be known before any tip is configured, because configureTip
        // subtracts it.
        tipManager.resolveStatusBarHeight(activity);
        registerManager(activity, tipManager);
        return tipManager;
    }

    /**
     * Removes the map entry before detaching the layout, so a later get() builds a fresh manager.
     */
    public static void destroy(Activity activity) {
        if (managers != null) {
            TipManager manager = managers.remove(activity);
            if (manager != null) {
                manager.release();
            }
        }
    }

    public TipManager(TipViewLayout tipViewLayout) {
        // Assigned before the setters below, because setMarginEdge and setBackgroundRadius pass
        // their values straight to the layout.
        tipLayout = tipViewLayout;

        Resources resources = tipViewLayout.getResources();

        setBackground(resources.getDrawable(R.drawable.tip_background));
        int arrowColor = resources.getColor(R.color.default_tip_color);
        setArrowDrawables(
                new LeftArrowDrawable().setColor(arrowColor),
                new UpArrowDrawable().setColor(arrowColor),
                new RightArrowDrawable().setColor(arrowColor),
                new DownArrowDrawable().setColor(arrowColor)
        );
        setTextColor(resources.getColor(R.color.default_tip_text_color));
        setTextSize(resources.getDimensionPixelSize(R.dimen.default_tip_text_size));
        int horizontal = resources.getDimensionPixelOffset(R.dimen.default_tip_text_padding_horizontal);
        int vertical = resources.getDimensionPixelOffset(R.dimen.default_tip_text_padding_vertical);
        setPadding(horizontal, vertical, horizontal, vertical);
        setMarginEdge(resources.getDimensionPixelOffset(R.dimen.default_tip_margin));
        setAnimator(new AlphaUpdater());
        setBackgroundRadius(resources.getDimensionPixelOffset(R.dimen.default_tip_background_radiu));
    }


    /**
     * 返回tip view是否正在显示
     */
    public boolean isShowing(View tipView) {
        // False when no tip is bound to the view.
        Tip tip = getTip(tipView);
        if (tip != null) {
            return tip.isShowing();
        }
        return false;
    }

    /**
     * 传入的view在layout之后，触发listener的onReady进行显示
     */
    public void whenLaidOut(final View view, final OnViewReadyListener listener) {
        if (tipLayout == null) {
            return;
        }

        // A non-zero size counts as laid out, so the listener runs at once, synchronously.
        if (view.getWidth() != 0 && view.getHeight() != 0) {// already measured
            if (listener != null) {
                listener.onReady(view);
            }
            return;
        }
        ViewTreeObserver treeObserver = view.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // One-shot: the listener is removed on the first layout pass, so if the view still
                // has zero size then, onReady is never called.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The manager may have been destroyed before layout happened.
                if (tipLayout == null) {
                    return;
                }
                if (view.getWidth() != 0 && view.getHeight() != 0) {
                    if (listener != null) {
                        listener.onReady(view);
                    }
                }
            }
        });
    }

    /**
     * 在view处显示，不偏移
     */
    @Nullable
    public Tip showTip(View tipView, CharSequence tipText, int position) {
        return showTipAt(tipView, tipText, 0, 0, position);
    }

    /**
     * 按偏移量(x,y)显示
     */
    @Nullable
    public Tip showTipAt(View tipView, CharSequence tipText, int dstOffsetX, int dstOffsetY, int position) {
        if (tipLayout == null) {
            return null;
        }
        // A tip already bound to this view is reused only if it is the plain kind. A custom
        // TipBuilder is removed and replaced.
        Tip tip = getTip(tipView);
        if (tip != null && tip instanceof TipBuilder) {
            removeTip(tipView);
            tip = null;
        }
        if (tip == null) {
            tip = new TipDrawable();
            bindTip(tipView, tip);
        }

        // Style and animation settings are copied into the tip here, so changing them later
        // affects only tips shown afterwards.
        tip.setAnimated(clickable).setAnimationInterpolator(animator);
        Rect clipRect = configureTip(tipView, tip, tipText, position);

        tipLayout.addTip(tip, clipRect, dstOffsetX, dstOffsetY, position);
        tip.show();

        return tip;
    }

    /**
     * 显示自定义tip
     */
    @Nullable public TipBuilder showCustomTip(View tipView, CharSequence tipText, @Nullable TextProcessor TextProcessor, int position) {
        return showCustomTipAt(tipView, tipText, 0, 0, TextProcessor, position);
    }

    /**
     * 按偏移量(x,y)显示自定义tip
     */
    @Nullable public TipBuilder showCustomTipAt(View tipView, CharSequence tipText, int dstOffsetX, int dstOffsetY, @Nullable TextProcessor TextProcessor, int position) {
        if (tipLayout == null) {
            return null;
        }
        Tip tip = getTip(tipView);
        // Mirror of showTipAt: a plain tip bound to the view is swapped for a TipDrawableBuilder.
        if (tip != null && !(tip instanceof TipBuilder)) {
            removeTip(tipView);
            tip = null;
        }
        if (tip == null) {
            tip = new TipDrawableBuilder();
            bindTip(tipView, tip);
        }

        tip.setAnimated(clickable).setAnimationInterpolator(animator);

        TipBuilder target = (TipBuilder) tip;
        // A null processor is passed through as is.
        target.setProcessor(TextProcessor);
        Rect bounds = configureTip(tipView, tip, tipText, position);

        tipLayout.addTip(tip, bounds, dstOffsetX, dstOffsetY, position);
        tip.show();
        return target;
    }

    // 隐藏tip view
    public void hideTip(View tipView) {
        // Only hides; unlike removeTip, the tip stays bound and stays in the layout.
        Tip tip = getTip(tipView);
        if (tip != null) {
            tip.hide();
        }
    }

    // 移除tip view
    public void removeTip(View tipView) {
        if (tipLayout == null || tips == null) {
            return;
        }
        // Removing from the map first means getTip and isShowing report nothing for this view
        // afterwards.
        Tip tip = tips.remove(tipView);
        if (tip != null) {
            tipLayout.removeTip(tip);
        }
    }

    // 释放监听的界面上所有的tip
    public static void clearTips(Activity activity) {
        if (activity == null ) {
            return;
        }
        TipManager manager = findManager(activity);
        if (manager == null) {
            return;
        }
        // Unlike destroy, this leaves the manager registered and its layout attached; only the
        // tips are dropped from the layout and the map.
        HashMap<View, Tip> vtips = manager.tips;
        if (vtips == null || vtips.isEmpty()) {
            return;
        }
        for(View v : vtips.keySet()) {
            Tip tip = vtips.get(v);

            if (tip != null) {
                if (manager.tipLayout != null) {
                    manager.tipLayout.removeTip(tip);
                }
            }
        }
        // Cleared after the loop, because removing entries inside the keySet loop would disturb
        // the iteration.
        vtips.clear();
    }

    // 隐藏所有显示中的tip
    public void hideAll() {
        // Hides the whole layout. Tips keep their bindings, so showAll brings all of them back.
        if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    // 显示隐藏的所有tip
    public void showAll() {
        if (tipLayout != null) {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    // 设置TipLayout是否响应并消费当前的事件
    public TipManager setHandleEvent(boolean handleEvent) {
        if (tipLayout != null) {
            tipLayout.setHandleEvent(handleEvent);
        }
        return this;
    }

    // 设置tip显示时是否可点击，true为可点击
    public TipManager setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    // 设置tip显示时的动画效果
    public TipManager setAnimator(TransformUpdater animator) {
        this.animator = animator;
        return this;
    }

    // 设置tip的背景
    public TipManager setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    // 设置三角箭头的样式
    public TipManager setArrowDrawables(Drawable arrowLeft, Drawable arrowUp, Drawable arrowRight, Drawable arrowDown) {
        // Created once and reused, so the array always keeps four slots.
        if (arrowDrawables == null) {
            arrowDrawables = new Drawable[4];
        }
        arrowDrawables[0] = arrowLeft;
        arrowDrawables[1] = arrowUp;
        arrowDrawables[2] = arrowRight;
        arrowDrawables[3] = arrowDown;
        return this;
    }

    // 设置字体尺寸
    public TipManager setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    // 设置字体颜色
    public TipManager setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    // 设置填充
    public TipManager setPadding(int left, int top, int right, int bottom) {
        // configureTip reads all four sides, so this must have run before any tip is shown; the
        // constructor does so.
        if (padding == null) {
            padding = new Rect();
        }
        padding.set(left, top, right, bottom);
        return this;
    }

    // 点击任意位置隐藏所有tip
    public TipManager setTouchToHideAll(boolean touchToHideAll) {
        if (tipLayout != null) {
            tipLayout.setTouchToHideAll(touchToHideAll);
        }
        return this;
    }

    // 在点击隐藏时是否需要通知
    public TipManager setTouchHideNotify(boolean touchHideNotify) {
        if (tipLayout != null) {
            tipLayout.setTouchHideNeedNotify(touchHideNotify);
        }
        return this;
    }

    // 设置tip距离边框的距离，单位px
    public TipManager setMarginEdge(int px) {
        if (tipLayout != null) {
            tipLayout.setMarginEdge(px);
        }
        return this;
    }

    // 设置tip的round background的半径，单位px
    public TipManager setBackgroundRadius(int px) {
        if (tipLayout != null) {
            tipLayout.setTipBackgroundRadiu(px);
        }
        return this;
    }

    // 设置Tip显示时需要的通用的属性
    private Rect configureTip(View targetView, Tip tip, CharSequence tipText, int align) {
        // When AppUtils.debugMode is set, a view with zero width or height fails at once;
        // whenLaidOut is the way to wait for layout.
        if (AppUtils.debugMode && (targetView.getWidth() == 0 || targetView.getHeight() == 0)) {
            throw new IllegalStateException("此异常只会在debug中或在白名单列表中出现\n"
                    + targetView + "没有layout或者measure，\n可调用tipmanager.checkViewCanShowTip(targetView, l)并在回调中调用showTipView方法。");
        }

        // Target bounds in window coordinates, shifted up by the status bar. Example: a 100x40
        // view at window (20, 300) with a 60 px status bar gives (20, 240, 120, 280).
        Rect clipRect = new Rect(0, 0, targetView.getWidth(), targetView.getHeight());
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        clipRect.offset(location[0], location[1] - statusBarHeight);

        tip.setText(tipText);
        tip.setTextColor(textColor);
        tip.setTextSize(textSize);
        tip.setTipPadding(padding.left, padding.top, padding.right, padding.bottom);
        // Each tip gets its own drawable instance from the constant state, so the drawables given
        // to the setters act as templates.
        tip.setBackground(background.getConstantState().newDrawable());
        tip.setPosition(align);
        // Position 0 gets no arrow; any other value must be 1 to 4.
        if (align != 0) {
            tip.setIcon(arrowDrawables[align - 1].getConstantState().newDrawable());
        }
        return clipRect;
    }

    // 保存Tip显示关系数据
    private void bindTip(View tipView, Tip tip) {
        if (tips == null) {
            tips = new HashMap<View, Tip>();
        }
        tips.put(tipView, tip);
    }

    // 返回当前显示中的tip
    public Tip getTip(View view) {
        if (tips != null) {
            return tips.get(view);
        }
        return null;
    }

    // 模块释放
    private void release() {
        // Order: tips off the layout, layout off its parent, map cleared, then the field nulled,
        // so the null checks elsewhere turn later calls into no-ops.
        tipLayout.removeAllTips();
        ViewParent parent = tipLayout.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(tipLayout);
        }
        if (tips != null) {
            tips.clear();
        }
        tipLayout = null;
    }

    /* 判断是否需要预留状态栏高度，需要时读取状态栏高度 */
    private void resolveStatusBarHeight(Activity activity) {
        if (statusBarHeight != STATUS_BAR_NEED_RECOMPUTE) {
            return;
        }
        int flag = activity.getWindow().getAttributes().flags;
        // With a full-screen or translucent status bar window, nothing is subtracted; otherwise
        // the platform's status_bar_height dimension is used.
        if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN
                || (flag & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
            statusBarHeight = 0;
        } else {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);

            // If the platform gives zero, the fallback converts to pixels, for example 75 px at a
            // density of 3.
            if (statusBarHeight == 0) {
                // 假设状态栏默认高度为25dp
                statusBarHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, activity.getResources().getDisplayMetrics()));
            }
        }
    }
}
