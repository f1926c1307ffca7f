/*
 * Holds a Toolbar and its app bar view and wraps common toolbar operations. Instances come from
 * create, which finds the views with ids appbar_id and toolbar_id in an activity or fragment, or
 * from of, which takes the views directly; the constructor is private. Either view may be null.
 * Most methods check toolbar and do nothing or return null or false without it, while
 * setNavigationIconIf, setNavigationIcon(int) and setNavigationOnClickListener use it directly.
 * Background and alpha calls target the app bar when present, otherwise the toolbar.
 */
package com.talvetra.framework.view.toolbar;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.MenuRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talvetra.framework.R;
import com.talvetra.framework.base.BaseFragment;
import com.talvetra.framework.base.BaseToolbarActivity;

/**
 * it is a toolbar set, or wrapper.
 */

public class ToolbarWrapper {
    private Toolbar toolbar;
    private View appbar;

    private ToolbarWrapper() {
    }

    /**
     * Activity variant: the host receives menu clicks, and a non-null navigationClickListener
     * handles the back button. The toolbar view is cast without a type check. Scrolling is enabled
     * only when a toolbar is found, and the later check keeps the app bar even without a toolbar.
     */
    public static ToolbarWrapper create(BaseToolbarActivity host, View.OnClickListener navigationClickListener) {
        ToolbarWrapper toolbarWrapper = new ToolbarWrapper();
        View abl = host.findViewById(R.id.appbar_id);
        View tb = host.findViewById(R.id.toolbar_id);
        if (tb != null) {
            Toolbar toolbar = (Toolbar) tb;
            toolbar.setOnMenuItemClickListener(host);
            if (navigationClickListener != null)
                toolbar.setNavigationOnClickListener(navigationClickListener);
            toolbarWrapper.toolbar = toolbar;
            toolbarWrapper.appbar = abl;
            toolbarWrapper.initToolbar();
        }

        if (abl != null) {
            toolbarWrapper.appbar = abl;
        }
        return toolbarWrapper;
    }

    /**
     * Fragment variant: views of the wrong type are ignored, and the app bar is kept only if it is
     * a CompatAppbarLayout. No listeners are attached and scrolling is not changed.
     */
    public static ToolbarWrapper create(BaseFragment host) {
        ToolbarWrapper toolbarWrapper = new ToolbarWrapper();

        View abl = host.findViewById(R.id.appbar_id);
        View tb = host.findViewById(R.id.toolbar_id);
        if (abl != null && abl instanceof CompatAppbarLayout) {
            toolbarWrapper.appbar = abl;
        }

        if (tb != null && tb instanceof Toolbar) {
            toolbarWrapper.toolbar = (Toolbar) tb;
        }
        return toolbarWrapper;
    }

    private void initToolbar() {
        setAppbarEnabled(true);
    }

    /**
     * Clears the icon when state is false or res is not positive. For example,
     * setNavigationIconIf(false, anyRes) removes the icon.
     */
    public void setNavigationIconIf(boolean state, @DrawableRes int res) {
        if (!state || res <= 0) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(res);
        }
    }

    public void setNavigationIcon(@DrawableRes int res) {
        if (res <= 0) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(res);
        }
    }

    public void setNavigationIcon(Drawable drawable) {
        if (this.toolbar != null) {
            toolbar.setNavigationIcon(drawable);
        }
    }

    /**
     * A null listener is ignored, so the current one stays in place.
     */
    public void setNavigationOnClickListener(View.OnClickListener l) {
        if (l != null) toolbar.setNavigationOnClickListener(l);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public View getAppbar() {
        return appbar;
    }

    /**
     * Wraps the given views as they are, attaching no listeners and leaving scrolling unchanged.
     */
    public static ToolbarWrapper of(View appbarLayout, Toolbar toolbar) {
        ToolbarWrapper tw = new ToolbarWrapper();
        tw.appbar = appbarLayout;
        tw.toolbar = toolbar;
        return tw;
    }

    public void setTitle(CharSequence title) {
        if (this.toolbar != null)
            toolbar.setTitle(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        if (this.toolbar != null)
            toolbar.setSubtitle(subtitle);
    }

    public void clearMenu() {
        if (this.toolbar != null)
            toolbar.getMenu().clear();
    }

    /**
     * Clears the menu first so repeated calls replace items rather than append them. The listener
     * replaces any set earlier, including the one set by create.
     */
    public void inflateMenu(@MenuRes int menuRes, @Nullable Toolbar.OnMenuItemClickListener listener) {
        if (this.toolbar != null) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(menuRes);
            toolbar.setOnMenuItemClickListener(listener);
        }
    }

    public void setTitle(@StringRes int res) {
        if (this.toolbar != null) {
            toolbar.setTitle(res);
        }
    }

    public void setTitleColor(@ColorInt int color) {
        if (this.toolbar != null) {
            toolbar.setTitleTextColor(color);
        }
    }

    public void setSubtitleColor(@ColorInt int color) {
        if (this.toolbar != null) {
            toolbar.setSubtitleTextColor(color);
        }
    }

    /**
     * Adds the item to group 0 at order 0 and always shows it as an action. An icon is set only
     * when iconRes is positive. Returns null without a toolbar.
     */
    public MenuItem addMenuItem(int id, CharSequence title, @DrawableRes int iconRes, MenuItem.OnMenuItemClickListener mOnMenuItemClickListener) {
        if (this.toolbar != null) {
            if (id == 0) id = 0;
            MenuItem menuItem = toolbar.getMenu().add(0, id, 0, title);
            if (mOnMenuItemClickListener != null)
                menuItem.setOnMenuItemClickListener(mOnMenuItemClickListener);
            if (iconRes > 0)
                menuItem.setIcon(iconRes);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return menuItem;
        }
        return null;
    }

    public ActionMenuItemView findActionMenuItemView(int id) {
        if (this.toolbar != null) {
            // The view with this id is cast to ActionMenuItemView without a type check.
            return (ActionMenuItemView) toolbar.findViewById(id);
        }
        return null;
    }

    public void setMenuItemTextColor(int id, @ColorInt int color) {
        if (toolbar != null && toolbar.getMenu() != null) {
            MenuItem item = toolbar.getMenu().findItem(id);
            setMenuItemTextColor(item, color);
        }
    }

    /**
     * Finds the on-screen view by item id. Items that have no ActionMenuItemView in the toolbar
     * are left unchanged.
     */
    public void setMenuItemTextColor(MenuItem menuItem, @ColorInt int color) {
        if (menuItem != null && toolbar != null) {
            View itemView = toolbar.findViewById(menuItem.getItemId());
            if (itemView instanceof ActionMenuItemView) {
                ((ActionMenuItemView) itemView).setTextColor(color);
            }
        }
    }

    public MenuItem findMenuItem(@IdRes int id) {
        if (this.toolbar != null)
            return toolbar.getMenu().findItem(id);
        return null;
    }

    public void setMenuItemVisible(@IdRes int id, boolean visible) {
        if (this.toolbar != null) {
            MenuItem item = toolbar.getMenu().findItem(id);
            if (item != null)
                item.setVisible(visible);
        }
    }

    public Menu getMenu() {
        if (this.toolbar != null)
            return toolbar.getMenu();
        return null;
    }

    /**
     * Unknown ids are ignored. If the action view is a TextView the text goes there; otherwise the
     * item's title is set.
     */
    public void setMenuItemText(int id, String text) {
        if (toolbar != null && toolbar.getMenu() != null) {
            MenuItem item = toolbar.getMenu().findItem(id);
            if (item == null) return;
            View view = item.getActionView();
            if (view != null && view instanceof TextView) {
                ((TextView) view).setText(text);
            } else {
                item.setTitle(text);
            }
        }
    }

    /**
     * Visibility is set only when it differs from the current value, here and in hideBars.
     */
    public void showBars() {
        if (appbar != null && appbar.getVisibility() != View.VISIBLE) {
            appbar.setVisibility(View.VISIBLE);
        }
        if (toolbar != null && toolbar.getVisibility() != View.VISIBLE) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    public void hideBars() {
        if (appbar != null && appbar.getVisibility() != View.GONE) {
            appbar.setVisibility(View.GONE);
        }
        if (toolbar != null && toolbar.getVisibility() != View.GONE) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * The app bar takes precedence; the toolbar is colored only when there is no app bar.
     */
    public void setBarBackground(int color) {
        if (appbar != null) {
            appbar.setBackgroundColor(color);
        } else {
            if (toolbar != null)
                toolbar.setBackgroundColor(color);
        }
    }

    /**
     * Only an app bar that is a CompatAppbarLayout has its scrolling toggled; any other view is
     * left alone.
     */
    public void setAppbarEnabled(boolean enable) {
        if (appbar != null && appbar instanceof CompatAppbarLayout) {
            ((CompatAppbarLayout) appbar).setScrollEnabled(enable);
        }
    }

    /**
     * 是否正在显示溢出菜单
     *
     * @return true:正在显示（or penddingShow）; false:未显示（or Hidden）,
     */
    public boolean isOverflowMenuPending() {
        // Passes on the toolbar's pending-show state; returns false when there is no toolbar.
        if (toolbar != null) {
            return toolbar.isOverflowMenuShowPending();
        }
        return false;
    }

    /**
     * 设置背景颜色
     */
    public void setBarBackgroundColor(@ColorInt int color) {
        if (this.appbar != null) {
            this.appbar.setBackgroundColor(color);
        } else {
            if (toolbar != null)
                toolbar.setBackgroundColor(color);
        }
    }

    /**
     * 设置透明渐变色
     */
    public void setBarAlpha(int progress) {
        // Clamps progress to 0..255, so 300 becomes 255 and -5 becomes 0. mutate keeps the alpha
        // change on this view's drawable instead of state shared with other users of the same
        // resource. A view with no background is left untouched.
        View targetView = this.appbar != null ? this.appbar : this.toolbar;
        if (targetView != null) {
            Drawable bgDrawable = targetView.getBackground();
            if (bgDrawable != null) {
                progress = progress > 255 ? 255 : progress;
                progress = progress <= 0 ? 0 : progress;
                bgDrawable.mutate().setAlpha(progress);
            }
        }
    }


    /**
     * Changes only the start inset and keeps the current end inset; setEndInset does the reverse.
     */
    public void setStartInset(int inset) {
        if (toolbar != null) {
            toolbar.setContentInsetsRelative(inset, toolbar.getContentInsetEnd());
        }
    }

    public void setEndInset(int inset) {
        if (toolbar != null) {
            toolbar.setContentInsetsRelative(toolbar.getContentInsetStart(), inset);
        }
    }
}
