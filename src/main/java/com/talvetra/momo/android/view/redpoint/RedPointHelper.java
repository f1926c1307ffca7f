/*
 * Shows small point drawables over anchor views, keeping one helper per Activity in a static map.
 * Each helper owns a full-size RedPointView, added to the Activity content or to its first child,
 * and a map from anchor view to OffsetDrawableWrapper. showWithGravity places a wrapper with
 * Gravity.apply against the anchor's window rect, shifted up by the status bar height, and hands
 * it to the point view. Later rotation, translation, visibility and position changes only happen
 * through explicit calls. dismiss detaches the view and drops the static map's hold on the
 * Activity.
 */
package com.talvetra.momo.android.view.redpoint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talvetra.momo.android.R;

import java.util.HashMap;

import unnamed.OnViewReadyListener;

/**
 * 红点提醒管理类。
 * <p>
 * 简要使用说明：
 * </p>
 * <pre>
 * RedPointHelper helper = RedPointHelper.get(activity);
 *
 * // 红点依赖于某个View显示出来，对于View的状态及属性变更的同步支持通过以下方法进行。
 *
 * // 显示红点
 * helper.show(anchorView, offsetX, offsetY);
 *
 * // 隐藏红点
 * helper.hide(anchorView);
 *
 * // 移除红点
 * helper.remove(anchorView);
 *
 * // 当锚点显示位置变化后，同步红点位置
 * helper.updatePosition(anchorView);
 *
 * // 当锚点旋转角度变化后，同步红点旋转角度
 * helper.syncRotation(anchorView);
 *
 * // 当锚点位移变化后，同步红点位移
 * helper.syncTranslation(anchorView);
 *
 * // 不使用后销毁，以防内存泄露
 * RedPointHelper.dismiss(activity);
 * </pre>
 */
@SuppressLint("ViewPost")
public class RedPointHelper {

    /**
     * Default drawable resource loaded for every new point.
     */
    private static final int POINT_DRAWABLE_RES = R.drawable.bg_msgtip_point;

    /**
     * Strong references keyed by anchor view, created on the first show and emptied by destroy.
     */
    private HashMap<View, OffsetDrawableWrapper> pointMap;

    /**
     * Holds a drawable resource id, not Gravity flags; setGravity affects only points created
     * after the call.
     */
    private int gravity = POINT_DRAWABLE_RES;

    /**
     * Keeps each Activity and its helper reachable until dismiss removes the entry.
     */
    private static HashMap<Activity, RedPointHelper> instances;

    /**
     * 根据给定的Activity创建或者返回对应的RedPointHelper
     *
     * @param activity 给定的Activity
     * @return 已经存在或者新创建的RedPointHelper
     */
    public static RedPointHelper get(Activity activity) {
        // Passing false attaches the point view directly to the android.R.id.content container.
        return getOrCreate(activity, false);
    }

    /**
     * 根据给定的Activity创建或者返回对应的RedPointHelper
     *
     * @param activity 给定的Activity
     * @return 已经存在或者新创建的RedPointHelper
     */
    public static RedPointHelper getOrCreate(Activity activity, boolean createAtViewRoot) {
        // An existing helper is returned unchanged, so a later createAtViewRoot value has no
        // effect.
        RedPointHelper existed = find(activity);
        if (existed != null) {
            return existed;
        }

        ViewGroup androidContent = (ViewGroup) activity.findViewById(android.R.id.content);    // top-level content, as same as setContentView
        RedPointView pointView = new RedPointView(activity);

        ViewGroup container = createAtViewRoot ? pickContainer(androidContent) : androidContent;
        // Added as the last child, so it draws after the container's earlier children and covers
        // their whole area.
        container.addView(pointView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));

        existed = new RedPointHelper(pointView);
        // Only the side effect matters here: the status bar height is computed once and cached for
        // every later layout.
        existed.getStatusBarHeight(activity);

        register(activity, existed);

        return existed;
    }

    // 确定使用直属撑满全屏的容器
    private static ViewGroup pickContainer(ViewGroup androidContent) {
        // Only the first child is checked; any other layout type falls back to the content
        // container.
        View directContent = androidContent.getChildAt(0);
        if (directContent instanceof RelativeLayout || directContent instanceof FrameLayout) {
            return (ViewGroup) directContent;
        }
        return androidContent;
    }

    /**
     * 销毁指定Activity对应的RedPointHelper
     *
     * @param activity 指定Activity
     */
    public static void dismiss(Activity activity) {
        if (instances != null) {
            // The entry is removed before destroy, so a later get creates a fresh helper.
            RedPointHelper helper = instances.remove(activity);
            if (helper != null) {
                helper.destroy();
            }
        }
    }

    private static RedPointHelper find(Activity activity) {
        if (instances != null) {
            return instances.get(activity);
        }
        return null;
    }

    private static void register(Activity activity, RedPointHelper helper) {
        if (instances == null) {
            instances = new HashMap<>();
        }
        instances.put(activity, helper);
    }

    private RedPointView pointView;

    public RedPointHelper(RedPointView view) {
        // A helper built directly is not in the static map, so dismiss never reaches it.
        this.pointView = view;
    }

    /**
     * 设置用于显示红点的Drawable资源
     *
     * @param gravity 红点Drawable资源ID
     * @return 当前对象
     */
    public RedPointHelper setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Calls the listener at once if refer already has a non-zero size; otherwise waits for one
     * global layout pass.
     */
    public void afterLayout(final View refer, final OnViewReadyListener listener) {
        if (pointView == null) {
            return;
        }

        if (refer.getWidth() != 0 && refer.getHeight() != 0) {
            if (listener != null) {
                listener.onReady(refer);
            }
            return;
        }

        refer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before the size check, so it runs at most once; if refer
                // is still zero-sized then, the listener is never called.
                refer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (pointView == null) {
                    return;
                }

                if (refer.getWidth() != 0 && refer.getHeight() != 0) {
                    if (listener != null) {
                        listener.onReady(refer);
                    }
                    return;
                }
            }
        });
    }

    /**
     * 使用默认对齐对齐方式显示红点，允许设置偏移值
     *
     * @param anchorView 参考锚点View，一般为红点所属区域的主View
     * @param offsetX    相对锚点的水平方向的偏移
     * @param offsetY    相对锚点的垂直方向的偏移
     */
    public void show(View anchorView, int offsetX, int offsetY) {
        // Defaults to the anchor's top-right corner.
        showWithGravity(anchorView, Gravity.TOP | Gravity.RIGHT, offsetX, offsetY);
    }

    /**
     * 使用给定的对齐方式显示红点，允许设置偏移值
     *
     * @param anchorView 参考锚点View，一般为红点所属区域的主View
     * @param gravity    Gravity规范
     * @param offsetX    相对锚点的水平方向的偏移
     * @param offsetY    相对锚点的垂直方向的偏移
     */
    public void showWithGravity(View anchorView, int gravity, int offsetX, int offsetY) {
        OffsetDrawableWrapper rpDrawable = getPointDrawable(anchorView);
        if (rpDrawable == null) {
            // The drawable resource is loaded only for an anchor's first show; later shows reuse
            // the stored wrapper.
            rpDrawable = new OffsetDrawableWrapper(loadDrawable(anchorView, this.gravity));
            storeDrawable(anchorView, rpDrawable);
        }

        // Uses the gravity argument, not the resource id held in this.gravity.
        layoutPoint(anchorView, rpDrawable, gravity, offsetX, offsetY);
        rpDrawable.setVisible(true, false);

        pointView.addPointDrawable(rpDrawable);
    }

    public void showWithGravityPosted(final View anchorView, final int gravity, final int offsetX, final int offsetY) {
        // Queues the show on the point view's message queue; pointView must be non-null, so this
        // cannot follow dismiss.
        pointView.post(new Runnable() {
            @Override
            public void run() {
                showWithGravity(anchorView, gravity, offsetX, offsetY);
            }
        });
    }

    /**
     * 更新红点的位置，尤其当View发生了位置移动，该操作应该被执行（如果需要显示在特定的位置）
     */
    public void updatePosition(final View anchorView) {
        final OffsetDrawableWrapper drawable = getPointDrawable(anchorView);
        if (drawable == null) {
            return;
        }

        if (pointView != null) {
            pointView.post(new Runnable() {
                @Override
                public void run() {

                    // dismiss may run between posting and running, leaving pointView null.
                    if (pointView == null) {
                        return;
                    }

                    // reset discards rotation and translation, so syncRotation and syncTranslation
                    // must be called again after a position update.
                    drawable.reset();
                    // Reuses the gravity and offsets stored by the last layout.
                    layoutPoint(anchorView, drawable, drawable.getPosition(), drawable.getOffsetX(), drawable.getOffsetY());
                    // Point visibility follows the anchor's visibility at the time the runnable
                    // runs.
                    drawable.setVisible(anchorView.getVisibility() == View.VISIBLE, false);
                    pointView.invalidate();
                }
            });
        }
    }

    /**
     * 隐藏给定View对应的红点
     *
     * @param anchorView 给定View
     */
    public void hide(View anchorView) {
        OffsetDrawableWrapper drawable = getPointDrawable(anchorView);
        if (drawable != null) {
            // The wrapper stays in the map, so isShowing returns false and a later show reuses it.
            drawable.setVisible(false, false);
            drawable.invalidateSelf();
        }
    }

    /**
     * 移除给定View对应的红点
     */
    public void remove(View anchorView) {
        OffsetDrawableWrapper drawable = getPointDrawable(anchorView);
        if (drawable != null) {
            pointView.removePointDrawable(drawable);
            // Removed from both the view and the map, so the next show loads a new drawable.
            pointMap.remove(anchorView);
        }
    }

    /**
     * 当前给定View对应的红点是否显示
     *
     * @param anchorView 给定View
     * @return true or false
     */
    public boolean isShowing(View anchorView) {
        OffsetDrawableWrapper drawable = getPointDrawable(anchorView);
        if (drawable != null) {
            return drawable.isVisible();
        }
        return false;
    }

    /**
     * 红点跟随锚点View的角度变化而同步角度，当然前提是红点对应的锚点View已经调用了该方法，否则红点的角度不会变化。
     *
     * @param anchorView 给定锚点View
     */
    public void syncRotation(final View anchorView) {
        float rotation = anchorView.getRotation();
        setRotation(anchorView, rotation);
    }

    public void setRotation(View anchor, float rotation) {
        OffsetDrawableWrapper drawable = getPointDrawable(anchor);
        if (drawable == null) {
            return;
        }
        Rect anchorRect = drawable.getAnchorRect();
        // The pivot is the centre of the anchor rect from the last layout: a rect from (100, 200)
        // to (180, 260) gives a pivot of (140, 230), so the point swings around the anchor's
        // centre. Any wrapper in the map got its rect during the show that stored it.
        float pivotX = anchorRect.centerX();
        float pivotY = anchorRect.centerY();
        drawable.setPivot(pivotX, pivotY);
        drawable.setRotation(rotation);
    }

    /**
     * 红点跟随锚点View的位置变化而同步平移变化。当然前提是红点对应的锚点View已经调用了该方法，否则红点的位移不会变化
     *
     * @param anchorView 给定锚点View
     */
    public void syncTranslation(final View anchorView) {
        float translationX = anchorView.getTranslationX();
        float translationY = anchorView.getTranslationY();
        setTranslation(anchorView, translationX, translationY);
    }

    public void setTranslation(View anchorView, float translationX, float translationY) {
        OffsetDrawableWrapper drawable = getPointDrawable(anchorView);
        if (drawable == null) {
            return;
        }
        // Each setter invalidates, and the translation is added on top of the bounds set by
        // layoutPoint.
        drawable.setTranslationX(translationX);
        drawable.setTranslationY(translationY);
    }

    private void destroy() {
        pointView.clearPoints();
        ViewParent parent = pointView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(pointView);
        }

        if (pointMap != null) {
            pointMap.clear();
        }

        // After this, afterLayout and updatePosition return early.
        pointView = null;
    }

    private void layoutPoint(View anchorView, OffsetDrawableWrapper rpDrawable, int gravity, int offsetX, int offsetY) {
        // step1：获取锚点View矩形区域
        Rect boundsInScreen1 = new Rect(0, 0, anchorView.getWidth(), anchorView.getHeight());
        // The rect has the anchor's size and its window position.
        int location[] = new int[2];
        anchorView.getLocationInWindow(location);
        // Shifts the rect up by the cached status bar height: an anchor at window (300, 150) with
        // a 75 px status bar gets its origin at (300, 75).
        boundsInScreen1.offset(location[0], location[1] - statusBarHeight);

        // step2：根据点参数（偏移情况默认为0），计算红点矩形区域
        Rect location1 = new Rect();
        // Example with TOP|RIGHT, a 20 x 20 point, an anchor rect from (300, 75) to (400, 125) and
        // offsets (5, 5): right = 400 − 5 = 395, left = 375, top = 75 + 5 = 80, bottom = 100. For
        // RIGHT, a positive offsetX moves the point inward.
        Gravity.apply(gravity, rpDrawable.getIntrinsicWidth(), rpDrawable.getIntrinsicHeight(),
                boundsInScreen1, offsetX, offsetY, location1);

        // 红点矩形应用到Drawable
        rpDrawable.setBounds(location1);
        // Kept so that updatePosition and setRotation can reuse the layout inputs.
        rpDrawable.setAnchorRect(boundsInScreen1);
        rpDrawable.setPosition(gravity);
        rpDrawable.setOffset(offsetX, offsetY);
    }

    private void storeDrawable(View anchorView, OffsetDrawableWrapper pointDrawable) {
        if (pointMap == null) {
            pointMap = new HashMap<>();
        }
        pointMap.put(anchorView, pointDrawable);
    }

    private OffsetDrawableWrapper getPointDrawable(View anchorView) {
        if (pointMap != null) {
            return pointMap.get(anchorView);
        }
        return null;
    }

    private Drawable loadDrawable(View anchorView, int drawableResId) {
        Resources resources = anchorView.getResources();
        return resources.getDrawable(drawableResId);
    }

    /**
     * -404 marks the value as not computed yet; it is set once, when the helper is created.
     */
    private int statusBarHeight = -404;

    private int getStatusBarHeight(Activity activity) {
        if (statusBarHeight != -404) {
            return statusBarHeight;
        }

        //full screen
        if ((activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            // A full-screen window has no status bar offset.
            statusBarHeight = 0;
            return statusBarHeight;
        }

        int statusBarId = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarId);
        if (statusBarHeight == 0) {
            // Falls back to 25 dp when the platform size resolves to 0; at a density of 3 that is
            // 75 px.
            statusBarHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                    activity.getResources().getDisplayMetrics()));
        }
        return statusBarHeight;
    }
}
