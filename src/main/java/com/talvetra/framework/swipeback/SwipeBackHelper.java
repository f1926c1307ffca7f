/*
 * Wraps an activity's content in a SwipeBackLayout so the page can be slid away. initSwipeBack
 * must run first, because attachContent uses the layout it creates without a null check.
 * attachContent puts an empty placeholder at index 0 and the real content at index 1, so in
 * SlidingPaneLayout terms the content becomes the sliding panel over a now transparent window.
 * isSwipeBackActive and setSwipeBackSupport tolerate a layout that has not been created yet.
 */
package com.talvetra.framework.swipeback;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talvetra.framework.R;

import java.lang.reflect.Field;

public class SwipeBackHelper {
    private SwipeBackLayout swipeBackLayout;

    public void initSwipeBack(Activity activity, SlidingPaneLayout.PanelSlideListener listener, boolean isLTR) {
        // With no activity or no window, nothing is built and swipeBackLayout stays null.
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        swipeBackLayout = new SwipeBackLayout(activity);
        try {
            // Sets the private overhang size to 0 by reflection so an opened panel can slide fully
            // off screen. If the field lookup fails, the error is only printed and setup continues
            // with the library default.
            Field overhangSize = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
            overhangSize.setAccessible(true);
            overhangSize.set(swipeBackLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        swipeBackLayout.setPanelSlideListener(listener);
        // A fade colour of 0 keeps the uncovered placeholder from being tinted while the content
        // slides.
        swipeBackLayout.setSliderFadeColor(0);
        swipeBackLayout.setShadowResourceLeft(R.drawable.swipe_back_shadow);
        swipeBackLayout.setLayoutDirection(isLTR ? SwipeBackLayout.LAYOUT_DIRECTION_LTR : SwipeBackLayout.LAYOUT_DIRECTION_RTL);
    }

    public void attachContent(Activity activity, View content, ViewGroup.LayoutParams params, boolean recycle) {
        Window window = activity.getWindow();
        Drawable originalBackground = ((ViewGroup) window.getDecorView()).getBackground();
        // Makes the window transparent so the screen underneath shows through the placeholder. The
        // old decor background was read first so it can be moved onto the content.
        window.setBackgroundDrawable(new ColorDrawable(0));
        View placeHolder = new View(activity);
        placeHolder.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        swipeBackLayout.addView(placeHolder, 0);
        // Only when recycle is true does the content take over the original window background;
        // otherwise it keeps its own.
        if (recycle) {
            content.setBackgroundDrawable(originalBackground);
        }
        // Index 1 keeps the content after the placeholder, which makes it the sliding panel.
        if (params != null) {
            swipeBackLayout.addView(content, 1, params);
        } else {
            swipeBackLayout.addView(content, 1);
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public boolean isSwipeBackActive() {
        return swipeBackLayout != null && swipeBackLayout.isSupportSwipeBack();
    }

    public void setSwipeBackSupport(boolean swipeBackSupport) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setSupportSwipeBack(swipeBackSupport);
        }
    }
}
