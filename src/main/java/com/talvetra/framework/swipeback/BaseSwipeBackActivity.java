package com.talvetra.framework.swipeback;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's activities: unless a subclass turns it off (isSupportSwipeBack or
 * isSwipeBackEnabled returning false), the content view sits in a SwipeBackLayout and swiping it
 * fully aside finishes the activity.
 */
public class BaseSwipeBackActivity extends AppCompatActivity implements SlidingPaneLayout.PanelSlideListener {

    private final SwipeBackHelper swipeBackHelper = new SwipeBackHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isSupportSwipeBack() && isSwipeBackEnabled()) {
            swipeBackHelper.initSwipeBack(this, this, true);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Whether this screen can be swiped away at all; read once in onCreate.
     */
    protected boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Whether swipe back is on for this screen; read once in onCreate.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Whether the swiped content takes over the window's background (the window's own is cleared
     * so the screen underneath shows while sliding).
     */
    protected boolean isSetBackground() {
        return true;
    }

    public SwipeBackHelper getSwipeBackHelper() {
        return swipeBackHelper;
    }

    public void setSwipeBackSupport(boolean swipeBackSupport) {
        swipeBackHelper.setSwipeBackSupport(swipeBackSupport);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (swipeBackHelper.getSwipeBackLayout() == null) {
            super.setContentView(layoutResID);
            return;
        }
        View content = getLayoutInflater().inflate(layoutResID, null);
        attachToSwipeBack(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view) {
        if (swipeBackHelper.getSwipeBackLayout() == null) {
            super.setContentView(view);
            return;
        }
        attachToSwipeBack(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (swipeBackHelper.getSwipeBackLayout() == null) {
            super.setContentView(view, params);
            return;
        }
        attachToSwipeBack(view, params);
    }

    private void attachToSwipeBack(View content, ViewGroup.LayoutParams params) {
        swipeBackHelper.attachContent(this, content, params, isSetBackground());
        super.setContentView(swipeBackHelper.getSwipeBackLayout());
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelOpened(View panel) {
        // The content has been swiped fully aside: the screen goes without its exit animation.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPanelClosed(View panel) {
    }
}
