/*
 * Static helpers for display work, mostly read through the resources of AppUtils.getAppContext().
 * They convert between dp, sp and px, measure the screen and the system bars, decode bitmaps with
 * density scaling, show and hide the soft keyboard, rotate views and rectangles, build
 * GradientDrawables and nudge an AppBarLayout behavior. The dp and sp conversions and the drawable
 * builders all read the same display metrics from getDisplayMetrics2(). The two public Float
 * fields cache density values after their first read. The methods after the alias note at the end
 * only delegate to the suffixed methods above them.
 */
package com.talvetra.wwutil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.AppUtils;

public class DisplayUtils {
    /**
     * Null until getDensity() first runs, then kept for good. Nothing in this class clears it, so
     * a density change after the first call is not picked up.
     */
    public static Float density;
    /**
     * Cached the same way by getScaledDensity(). The value includes the user's font scale at the
     * time of the first read.
     */
    public static Float scaledDensity;

    /**
     * Resolves the theme's actionBarSize attribute to pixels. If the attribute does not resolve,
     * or resolves to 0 or less, it falls back to 52dp rounded half-up.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        int height = 0;
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            height = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        if (height <= 0) {
            // At density 3.0 this gives 3.0 * 52 + 0.5 = 156.5, which truncates to 156 px.
            return (int) (context.getResources().getDisplayMetrics().density * 52 + 0.5f);
        }
        return height;
    }

    public static int getStatusBarHeight() {
        int height = 0;
        Resources resources = AppUtils.getAppContext().getResources();
        // Looks up the framework dimen by name. getIdentifier returns 0 when the name is absent,
        // and then the height stays 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = resources.getDimensionPixelSize(id);
        }
        return height;
    }

    public static int getBottomBarHeight() {
        // Takes only y from getNavigationBarSize. That is the bar thickness when the bar is at the
        // bottom, the usable height when the bar is at the side, and 0 when there is no bar.
        return getNavigationBarSize(AppUtils.getAppContext()).y;
    }

    /**
     * Compares the app-usable size with the full display size and reads the gap as the bar. The
     * width is checked first, so a width gap means a side bar. For example, real 1080x2340 and
     * usable 1080x2200 give (1080, 140).
     */
    public static Point getNavigationBarSize(Context context) {
        Point appUsableSize = getScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);

        // navigation bar on the right
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }

        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }

        // navigation bar is not present
        return new Point();
    }

    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        // getSize reports the area available to the app, which leaves out system decorations such
        // as a navigation bar.
        display.getSize(size);

        return size;
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        // getRealSize reports the whole display, with decorations included.
        display.getRealSize(size);

        return size;
    }

    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible child, and
     * adds mDp132 once the first row has scrolled past. With position 3, top -20, height 100 and
     * mDp132 50, the result is 20 + 300 + 50 = 370. With no children it returns 0.
     */
    public static int getListViewScrollY(AbsListView view, int mDp132) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight() + (firstVisiblePosition < 1 ? 0 : mDp132);
    }

    public static float getDensity() {
        if (density == null) {
            density = getDisplayMetrics2().density;
        }
        return density;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics2().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics2().heightPixels;
    }

    public static Resources getResources2() {
        return AppUtils.getAppContext().getResources();
    }

    /**
     * Every dp, sp and density helper here reads these application metrics, not those of a
     * particular activity.
     */
    public static DisplayMetrics getDisplayMetrics2() {
        return getResources2().getDisplayMetrics();
    }

    public static float getScaledDensity() {
        if (scaledDensity == null) {
            scaledDensity = getDisplayMetrics2().scaledDensity;
        }
        return scaledDensity;
    }

    public static String getString2(int resId) {
        return AppUtils.getAppContext().getString(resId);
    }

    public static String getFormattedString(int id, Object... objects) {
        return AppUtils.getAppContext().getString(id, objects);
    }

    /**
     * Since the type argument is null, resourceName must carry its type, as in "drawable/name".
     * Otherwise the lookup returns 0.
     */
    public static int getResourceId(String resourceName) {
        return getResources2().getIdentifier(resourceName, null, AppUtils.getAppContext().getPackageName());
    }

    public static Drawable getDrawable4(int resId) {
        // Uses the theme-less Resources lookups, so theme attributes inside the drawable or color
        // are not resolved.
        return getResources2().getDrawable(resId);
    }

    public static int getColor2(int id) {
        return getResources2().getColor(id);
    }

    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(getResources2(), resId);
    }

    /**
     * Rounds with Math.round. dipToPxTruncated instead adds 0.5 and casts, which differs for
     * negatives: at density 1.5, -2.8dp is -4.2, giving -4 here but -3 there.
     */
    public static int dipToPx(float dipValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getDisplayMetrics2()));
    }

    public static int pxToDip(float pxValue) {
        int ret = 0;
        // Negative pixel values return 0. Others round half-up: 100px at density 3 gives 33.33 +
        // 0.5, which truncates to 33.
        if (pxValue >= 0.0f) {
            ret = (int) ((pxValue / getDisplayMetrics2().density) + 0.5f);
        }
        return ret;
    }

    public static int dipToPxTruncated(float dp) {
        return (int) (dp * getDisplayMetrics2().density + 0.5f);
    }

    public static int getDimensionPixelSize2(int id) {
        return getResources2().getDimensionPixelSize(id);
    }

    /**
     * Uses scaledDensity, so the result follows the user's font-size setting.
     */
    public static int spToPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics2()));
    }

    /**
     * Returns null when the file is missing or cannot be opened. decodeBitmapStream closes the
     * stream it is given.
     */
    public static Bitmap decodeBitmapFile(File file, int targetDensity) {
        if (!file.exists()) return null;
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
            return decodeBitmapStream(fis, targetDensity);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * The targetDensity argument is used as a resource id. The density stored on that resource
     * becomes inDensity and the device dpi becomes inTargetDensity, so BitmapFactory scales the
     * image between them. For example, 160 to 480 triples the size. On any Throwable, including a
     * missing resource or OutOfMemoryError, the stream is closed and null is returned.
     */
    public static Bitmap decodeBitmapStream(InputStream src, int targetDensity) {
        try {
            // decodeStream writes the image's padding into this rect. The padding is then
            // discarded.
            Rect internalTransientRect = new Rect();
            BitmapFactory.Options internalTransientOptions = new BitmapFactory.Options();
            internalTransientOptions.inScreenDensity = getDisplayMetrics2().densityDpi;
            TypedValue internalTransientValue = new TypedValue();
            Resources res = getResources2();
            res.getValue(targetDensity, internalTransientValue, false);
            int density = internalTransientValue.density;
            // A density of 0 is treated as medium density (160). DENSITY_NONE leaves inDensity
            // unset, so no scaling is applied.
            if (density == 0) {
                internalTransientOptions.inDensity = DisplayMetrics.DENSITY_MEDIUM;
            } else if (density != TypedValue.DENSITY_NONE) {
                internalTransientOptions.inDensity = density;
            }
            internalTransientOptions.inTargetDensity = res.getDisplayMetrics().densityDpi;

            Bitmap bm = BitmapFactory.decodeStream(src, internalTransientRect, internalTransientOptions);
            // The stream is closed on both the success path and the failure path, so callers must
            // not reuse src.
            src.close();
            return bm;
        } catch (Throwable throwable) {
            try {
                src.close();
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    public static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) AppUtils.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the keyboard for whichever view currently has focus in the activity, and does nothing
     * if no view has focus. HIDE_NOT_ALWAYS leaves a keyboard that was explicitly forced open on
     * screen.
     */
    public static void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) AppUtils.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusView = context.getCurrentFocus();
        if (currentFocusView != null) {
            imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Uses reflection to null three private InputMethodManager fields that hold views. All three
     * lookups happen before any field is set, so a field missing on the running platform stops the
     * method before anything changes. Every failure is printed and swallowed.
     */
    public static void clearInputMethodViews(Context context) {
        if (context == null) {
            return;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null) {
                return;
            }

            Field mCurRootView = inputMethodManager.getClass().getDeclaredField("mCurRootView");
            Field mServedView = inputMethodManager.getClass().getDeclaredField("mServedView");
            Field mNextServedView = inputMethodManager.getClass().getDeclaredField("mNextServedView");

            mCurRootView.setAccessible(true);
            mServedView.setAccessible(true);
            mNextServedView.setAccessible(true);

            if (mCurRootView.get(inputMethodManager) != null) {
                mCurRootView.set(inputMethodManager, null);
            }
            if (mServedView.get(inputMethodManager) != null) {
                mServedView.set(inputMethodManager, null);
            }
            if (mNextServedView.get(inputMethodManager) != null) {
                mNextServedView.set(inputMethodManager, null);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Uses the measured size, not the laid-out size, so the rect is only meaningful once the view
     * has been measured.
     */
    public static RectF getViewScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewTop = location[1];
        int viewLeft = location[0];

        return new RectF(viewLeft, viewTop, viewLeft + view.getMeasuredWidth(), viewTop + view.getMeasuredHeight());
    }

    public static void setFullScreen(Activity activity, boolean fullscreen) {
        if (fullscreen) {
            // Window attributes take effect only when they are written back with setAttributes, so
            // both branches reassign them.
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
        }
    }

    /**
     * Real display height minus the app metrics height. For example, 2340 - 2200 gives 140, and 0
     * when nothing is reserved.
     */
    public static int getNavigationBarHeight() {
        return getRealScreenHeight() - getScreenHeight();
    }

    public static int getRealScreenHeight() {
        WindowManager windowManager = (WindowManager) AppUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        int realHeight = 0;
        try {
            // Calls Display.getRealMetrics through reflection. If the call fails or yields 0 or
            // less, the method falls back to getScreenHeight().
            Method mGetRealMetrics = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
            mGetRealMetrics.invoke(display, outMetrics);
            realHeight = outMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return realHeight <= 0 ? getScreenHeight() : realHeight;
    }

    /**
     * 旋转view
     *
     * @param childView
     * @param pivotX
     * @param pivotY
     */
    public static void rotateView(View childView, int pivotX, int pivotY) {
        // Rotates the view 90 degrees about its own pivot, then translates it so its centre lands
        // near (pivotX, pivotY). The sizes come from getHeight() and the on-screen position, so
        // the view must already be laid out.
        int[] location = new int[2];
        childView.getLocationOnScreen(location);

        int childViewHeight = childView.getHeight();

        int childTop = location[1];

        int width = DisplayUtils.getScreenWidth();
        int height = DisplayUtils.getRealScreenHeight();

        childView.setRotation(90);

        // Moves the view's vertical centre onto pivotY. With top 200, height 400 and pivotY 1170,
        // that is 1170 - 400 = 770.
        childView.setTranslationY(pivotY - (childTop + (childViewHeight >> 1)));
        // Integer arithmetic throughout. With width 1080, height 2340, pivotX 540, top 200 and
        // view height 400: 1080 - 540 - 200 - 92 = 248.
        childView.setTranslationX(width - pivotX - (childViewHeight >> 1) - (childTop * width) / height);
    }

    /**
     * 将视图顺时针旋转90度
     */
    public static void rotateViewAroundCenter(View view) {
        rotateView(view, getScreenWidth() >> 1, getRealScreenHeight() >> 1);
    }

    /**
     * 恢复视图
     *
     * @param childView
     */
    public static void resetRotation(View childView) {
        // Zeroes the translations set by rotateView. Any translation the view had before is lost
        // as well.
        childView.setRotation(0);
        childView.setTranslationY(0);
        childView.setTranslationX(0);
    }

    public static void flingAppBar(CoordinatorLayout appBarParent, AppBarLayout appBarLayout) {
        // Assumes the AppBarLayout sits in a CoordinatorLayout and that its behavior is an
        // AppBarLayout.Behavior. Otherwise a cast throws ClassCastException.
        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        if (params.getBehavior() != null) {
            final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
            behavior.onNestedFling(appBarParent, appBarLayout, null, 0, 0, false);
        }
    }

    public static void resetAppBarOffset(CoordinatorLayout appBarParent, AppBarLayout appBarLayout) {
        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        if (params.getBehavior() != null) {
            final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
            // Zeroes the offset first, so the 1-pixel nested pre-scroll that follows starts from
            // offset 0.
            behavior.setTopAndBottomOffset(0);
            behavior.onNestedPreScroll(appBarParent, appBarLayout, null, 0, 1, new int[2]);
        }
    }

    /**
     * Here the radius is in pixels. createRoundedDrawableDp and createStrokedDrawable take dp
     * instead.
     */
    public static Drawable createRoundedDrawable(int radius, @ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);

        return drawable;
    }

    public static int measureTextWidth(String str, float textSize) {
        TextPaint textPaint = new TextPaint();
        // textSize is read as sp. getTextBounds gives the tight glyph bounds, which can be
        // narrower than the advance width. An empty string yields 0.
        textPaint.setTextSize(spToPx(textSize));
        Rect rectText = new Rect();
        textPaint.getTextBounds(str, 0, str.length(), rectText);
        return rectText.width();
    }

    public static GradientDrawable createRoundedDrawableDp(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dipToPxTruncated(radiusDp));
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Stroke width and radius are both in dp, converted with the truncating dipToPxTruncated.
     */
    public static GradientDrawable createStrokedDrawable(int strokeWidth, int strokeColor, int fillColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dipToPxTruncated(radius));
        drawable.setStroke(dipToPxTruncated(strokeWidth), strokeColor);
        drawable.setColor(fillColor);
        return drawable;
    }

    /**
     * 对矩形按照一定角度进行旋转
     *
     * @param container    所在的视图容器
     * @param rectShowing  显示的矩形
     * @param rotateDegree 需要旋转的角度
     * @return 旋转后的矩形rectDest，如果rotateDegree==0，则直接返回原矩形rectShowing
     */
    public static RectF rotateRectF(RectF container, RectF rectShowing, int rotateDegree) {
        if (rotateDegree == 0) {
            return rectShowing;
        }
        // Negative angles are shifted by 360, so -90 becomes 270. Any angle that does not end up
        // as 90, 180 or 270 returns an all-zero RectF.
        if (rotateDegree < 0) {
            rotateDegree = 360 + rotateDegree;
        }

        RectF rectDest = new RectF();

        // This is a clockwise turn. Container 100 wide by 200 high, with rect left 10, top 20,
        // size 30x40, gives left 140, top 10, right 180, bottom 40.
        if (rotateDegree == 90) {
            rectDest.left = container.height() - rectShowing.top - rectShowing.height();
            rectDest.top = rectShowing.left;
            rectDest.right = rectDest.left + rectShowing.height();
            rectDest.bottom = rectDest.top + rectShowing.width();
        } else if (rotateDegree == 270) {
            rectDest.left = rectShowing.top;
            rectDest.top = container.width() - rectShowing.left - rectShowing.width();
            rectDest.right = rectDest.left + rectShowing.height();
            rectDest.bottom = rectDest.top + rectShowing.width();
        } else if (rotateDegree == 180) {
            // Mirrors the rect across both axes of the container. Its width and height stay the
            // same.
            rectDest.left = container.width() - rectShowing.right;
            rectDest.right = rectDest.left + rectShowing.width();
            rectDest.top = container.height() - rectShowing.bottom;
            rectDest.bottom = rectDest.top + rectShowing.height();
        }

        return rectDest;
    }

    /**
     * Same mapping as rotateRectF, but on integer Rects. It also returns rectShowing itself when
     * the angle is 0.
     */
    public static Rect rotateRect(Rect container, Rect rectShowing, int rotateDegree) {
        if (rotateDegree == 0) {
            return rectShowing;
        }
        if (rotateDegree < 0) {
            rotateDegree = 360 + rotateDegree;
        }

        Rect rectDest = new Rect();

        if (rotateDegree == 90) {
            rectDest.left = container.height() - rectShowing.top - rectShowing.height();
            rectDest.top = rectShowing.left;
            rectDest.right = rectDest.left + rectShowing.height();
            rectDest.bottom = rectDest.top + rectShowing.width();
        } else if (rotateDegree == 270) {
            rectDest.left = rectShowing.top;
            rectDest.top = container.width() - rectShowing.left - rectShowing.width();
            rectDest.right = rectDest.left + rectShowing.height();
            rectDest.bottom = rectDest.top + rectShowing.width();
        } else if (rotateDegree == 180) {
            rectDest.left = container.width() - rectShowing.right;
            rectDest.right = rectDest.left + rectShowing.width();
            rectDest.top = container.height() - rectShowing.bottom;
            rectDest.bottom = rectDest.top + rectShowing.height();
        }

        return rectDest;
    }

    /**
     * ratio is the total fraction of width and height removed, half from each side. Ratio 0.2 on a
     * width of 100 moves each side in by 10, leaving 80. A negative ratio grows the rect.
     */
    public static RectF shrinkRectF(RectF rectF, float ratio) {
        if (rectF == null) {
            return null;
        }

        RectF result = new RectF();
        result.left = rectF.left + rectF.width() * ratio / 2;
        result.right = rectF.right - rectF.width() * ratio / 2;
        result.top = rectF.top + rectF.height() * ratio / 2;
        result.bottom = rectF.bottom - rectF.height() * ratio / 2;
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(@NonNull Activity activity, @IdRes int id) {
        // An unchecked cast. A wrong T fails with ClassCastException where the caller assigns the
        // result.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(@NonNull View parent, @IdRes int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * Returns baseColor unchanged when alpha is outside 1..252 or when the bits from 24 up are not
     * exactly 0x7F or 0x01. Alpha of 126 or more is raised by 1 before being added above bit 24.
     * For example, 0x01FF0000 with alpha 100 gives 0x65FF0000.
     */
    public static long withAlpha(long baseColor, long alpha) {
        if (alpha <= 0 || alpha >= 253) {
            return baseColor;
        }

        long topByte = baseColor >> 24;
        if (topByte != 0x7F && topByte != 0x01) {
            return baseColor;
        }

        if (alpha >= 126) {
            alpha++;
        }

        return baseColor + (alpha << 24);
    }

    /**
     * Flip, transpose, transverse and unknown orientations all map to 0, just as
     * ORIENTATION_NORMAL does.
     */
    public static int getExifRotation(int exifInfoRotation) {
        switch (exifInfoRotation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
    // The names below are the ones most callers use (and UIUtils, which is this class).

    public static <T extends View> T findView(@NonNull Activity activity, @IdRes int id) {
        return findViewById(activity, id);
    }

    public static <T extends View> T findView(@NonNull View parent, @IdRes int id) {
        return findViewById(parent, id);
    }

    /**
     * Both dpToPx and getPixels use the Math.round conversion, not the truncating one.
     */
    public static int dpToPx(float dipValue) {
        return dipToPx(dipValue);
    }

    public static int getPixels(float dipValue) {
        return dipToPx(dipValue);
    }

    /**
     * Inherits pxToDip's rule that negative pixel values return 0.
     */
    public static int getDips(float pxValue) {
        return pxToDip(pxValue);
    }

    public static float getScreenDensity() {
        return getDensity();
    }

    public static int getColor(int id) {
        return getColor2(id);
    }

    public static String getString(int resId) {
        return getString2(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getDrawable4(resId);
    }

    /**
     * The radius here is in dp, and the method builds a rounded drawable rather than loading a
     * resource.
     */
    public static GradientDrawable getDrawable(int color, int radiusDp) {
        return createRoundedDrawableDp(color, radiusDp);
    }

    /**
     * Despite its name, this shrinks the rect by ratio through shrinkRectF, and returns null for a
     * null rect.
     */
    public static RectF scaleRect(RectF rectF, float ratio) {
        return shrinkRectF(rectF, ratio);
    }
}
