/*
 * An activity base that wraps every setContentView overload so the status bar is styled before the
 * content is set and the toolbar is built after it. Subclasses steer both parts through
 * overridable flags for toolbar, back button, tint, light or dark bar and bar color. Title,
 * subtitle and menu helpers forward to the toolbar wrapper or toolbar and do nothing, or return
 * null, when the toolbar was not set up. A navigation click hides the keyboard and then acts as a
 * back press.
 */
package com.talvetra.framework.base;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.framework.R;
import com.talvetra.framework.swipeback.BaseSwipeBackActivity;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.framework.utils.StatusBarUtils;
import com.talvetra.framework.view.toolbar.ToolbarWrapper;
import com.talvetra.wwutil.DisplayUtils;

import unnamed.LogUtil;

public class BaseToolbarActivity extends BaseSwipeBackActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Null until initToolbar runs and stays null when isToolbarEnabled returns false, which is why
     * the helpers below check it.
     */
    protected ToolbarWrapper toolbarHelper;
    /**
     * Taken from the wrapper in initToolbar; the same null cases apply.
     */
    private Toolbar toolbar;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The status bar is styled before the content and the toolbar after it, the same order in
        // all three overloads.
        beforeSetContentView();
        super.setContentView(layoutResID);
        afterSetContentView();
    }

    @Override
    public void setContentView(View view) {
        beforeSetContentView();
        super.setContentView(view);
        afterSetContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        beforeSetContentView();
        super.setContentView(view, params);
        afterSetContentView();
    }

    protected void beforeSetContentView() {
        setupStatusBar();
    }

    protected void afterSetContentView() {
        // Screens without a toolbar (isToolbarEnabled false) skip the toolbar setup.
        if (isToolbarEnabled()) {
            initToolbar();
        }
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected void initToolbar() {
        // The navigation listener goes through onToolbarNavigationClick so subclasses can change
        // what the back arrow does.
        toolbarHelper = ToolbarWrapper.create(this,  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolbarNavigationClick();
            }
        });
        toolbar = toolbarHelper.getToolbar();
        // Every toolbar starts with a white background; subclasses change it after this runs.
        toolbarHelper.setBarBackground(Color.WHITE);
        // Passing 0 as the navigation icon hides the back arrow when shouldShowBackButton returns
        // false.
        if (!shouldShowBackButton()) {
            if (toolbar != null)
                toolbarHelper.setNavigationIcon(0);
        }
    }

    protected boolean shouldShowBackButton() {
        return true;
    }


    /**
     * Picks the light or dark color resource from the same flag that setStatusBarColor2 receives.
     */
    protected int getStatusBarColor() {
        if (isLightStatusBar()) {
            return getResources().getColor(R.color.status_bar_color_light);
        } else {
            return getResources().getColor(R.color.status_bar_color_dark);
        }
    }


    protected boolean isLightStatusBar() {
        return true;
    }


    protected boolean isStatusBarTintEnabled() {
        return true;
    }


    protected void setupStatusBar() {
        // Below Lollipop, and when a subclass turns tinting off, the status bar is left as the
        // system set it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.logDebug((Object) "dev-----5.0以下不设置状态栏");
            return;
        }
        if (!isStatusBarTintEnabled()) {
            LogUtil.logDebug((Object) "dev-----不设置状态栏");
            return;
        }

        setStatusBarColor2(getStatusBarColor(), isLightStatusBar());
    }


    protected void setStatusBarColor2(int color, boolean isLight) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.logDebug((Object) "dev-----5.0以下不设置状态栏");
            return;
        }
        if (isLight) {
            // Light bar on API 21 or 22 and not MIUI: color only, with 40 as the third argument
            // and no change to icon mode. Light bar on API 23 and up, or on MIUI: 0 as the third
            // argument, then dark icons via setStatusBarDarkMode(false). Dark bar: 0, then
            // setStatusBarDarkMode(true).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !DeviceUtils.isMiui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StatusBarUtils.setColor(this, color, 40);
            } else {
                StatusBarUtils.setColor(this, color, 0);
                setStatusBarDarkMode(false);
            }
        } else {
            StatusBarUtils.setColor(this, color, 0);
            setStatusBarDarkMode(true);
        }
    }

    protected void setLightStatusBar(boolean enabled) {
        if (enabled) {
            DeviceUtils.setStatusBarDarkMode(this, false);
        } else {
            DeviceUtils.setStatusBarDarkMode(this, true);
        }
    }


    public void setStatusBarDarkMode(boolean isDarkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = this.getWindow().getDecorView();
            if (decor != null) {
                // Only the light-status-bar bit of the current flags is changed, so the other
                // system UI flags are kept.
                int ui = decor.getSystemUiVisibility();
                if (isDarkMode) {
                    // Clearing the flag gives light icons for a dark bar; setting it gives dark
                    // icons for a light bar.
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(ui);
            }
        }
        setLightStatusBar(isDarkMode);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 这里使用一个包装类来保存toolbar
     *
     * @return ToolbarWrapper
     */
    public ToolbarWrapper getToolbarHelper() {
        return toolbarHelper;
    }

    /**
     * The keyboard is hidden before the back press so it does not stay open over the screen that
     * is shown next.
     */
    protected void onToolbarNavigationClick() {
        DisplayUtils.hideKeyboard(this);
        onBackPressed();
    }


    /**
     * Returning false tells the toolbar the click was not handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // implemented in subclasses
        return false;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The toolbar title is updated when there is one, and the activity title is always set as
        // well.
        if (toolbarHelper != null)
            toolbarHelper.setTitle(title);
        super.setTitle(title);

    }

    @Override
    public void setTitle(int titleId) {
        if (toolbarHelper != null)
            toolbarHelper.setTitle(titleId);
        super.setTitle(titleId);

    }

    public void setToolbarSubtitle(CharSequence subtitle) {
        if (toolbar != null) {
            toolbar.setSubtitle(subtitle);
        }
    }

    public void resetToolbar() {
        if (toolbarHelper != null)
            toolbarHelper.clearMenu();
    }


    public MenuItem addToolbarMenuItem(String title, @DrawableRes int icon, MenuItem.OnMenuItemClickListener l) {
        // Items go into the Menu.NONE group; without a toolbar no item is made and null is
        // returned.
        if (toolbarHelper != null)
            return toolbarHelper.addMenuItem(Menu.NONE, title, icon, l);
        return null;
    }

}
