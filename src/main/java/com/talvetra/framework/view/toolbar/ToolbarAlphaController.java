/*
 * Fades a toolbar's background as content scrolls, and switches title, subtitle, menu item and
 * back icon between a dark and a light set, all through a ToolbarWrapper. Callers feed scroll
 * offsets to updateAlpha. lastAlpha makes repeated calls with an unchanged alpha return early
 * unless forced. setMenuIcons and setForceOpaqueThreshold configure it beforehand, and an optional
 * AlphaListener receives each alpha that is applied.
 */
package com.talvetra.framework.view.toolbar;

import android.view.MenuItem;

import com.talvetra.framework.R;
import com.talvetra.wwutil.DisplayUtils;

public class ToolbarAlphaController {
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    private ToolbarWrapper toolbarWrapper;
    /**
     * -1 lies outside 0..255, so the first call always applies.
     */
    private int lastAlpha = -1;
    private int whiteIconRes;
    private int darkIconRes;
    private MenuItem menuItem;
    private AlphaListener alphaListener;
    private int forceOpaqueThreshold;

    public ToolbarAlphaController(ToolbarWrapper toolbarWrapper) {
        this.toolbarWrapper = toolbarWrapper;
    }

    public void updateAlpha(int scrolledHeight, int heightThreshold, boolean isForce) {
        // Uses integer division. For example, scrolledHeight 600 with heightThreshold 2 gives 300,
        // which is clamped to 255, and 1 with 2 gives 0.
        int alpha = (scrolledHeight / heightThreshold);
        if (alpha > 255) {
            alpha = 255;
        } else if (alpha < 0) {
            alpha = 0;
        }
        // A positive value overrides the ratio: at or past that offset the bar is fully opaque. A
        // value of 0 turns this off.
        if (forceOpaqueThreshold > 0 && scrolledHeight >= forceOpaqueThreshold)
            alpha = 255;
        // 透明度未发生改变时
        if ((!isForce) && (alpha == lastAlpha)) {
            return;
        }
        // At 122 or more the dark colors and gray back icon apply. Below 122 the light colors and
        // white back icon apply.
        if (alpha >= 122) {
            toolbarWrapper.setTitleColor(DisplayUtils.getColor(R.color.FC1));
            toolbarWrapper.setSubtitleColor(DisplayUtils.getColor(R.color.FC5));
            // Without a menu item or icon, this falls back to tinting the item's text. With a null
            // menuItem that call does nothing.
            if (menuItem != null && darkIconRes > 0) {
                menuItem.setIcon(darkIconRes);
            } else {
                toolbarWrapper.setMenuItemTextColor(menuItem, DisplayUtils.getColor(R.color.FC6));
            }
            toolbarWrapper.setNavigationIcon(R.drawable.ic_toolbar_back_gray_24dp);
        } else {
            toolbarWrapper.setTitleColor(DisplayUtils.getColor(R.color.FC8));
            toolbarWrapper.setSubtitleColor(DisplayUtils.getColor(R.color.FC8));
            if (menuItem != null && whiteIconRes > 0) {
                menuItem.setIcon(whiteIconRes);
            } else {
                toolbarWrapper.setMenuItemTextColor(menuItem, DisplayUtils.getColor(R.color.FC8));
            }
            toolbarWrapper.setNavigationIcon(R.drawable.ic_toolbar_back_white_24dp);
        }
        toolbarWrapper.setBarAlpha(alpha);
        lastAlpha = alpha;
        // App bar scrolling is enabled only while the bar is fully opaque.
        if (alpha < 255) {
            toolbarWrapper.setAppbarEnabled(false);
        } else {
            toolbarWrapper.setAppbarEnabled(true);
        }
        if (alphaListener != null) alphaListener.onAlphaChanged(alpha);
    }

    /**
     * Non-forced variant: it skips the work when alpha has not changed.
     */
    public void updateAlpha(int scrolledHeight, int heightThreshold) {
        updateAlpha(scrolledHeight, heightThreshold, false);
    }

    public void setForceOpaqueThreshold(int threshold) {
        this.forceOpaqueThreshold = threshold;
    }

    public void setMenuIcons(MenuItem item, int mWhiteIconRes, int mDarkIconRes) {
        this.menuItem = item;
        this.whiteIconRes = mWhiteIconRes;
        this.darkIconRes = mDarkIconRes;
    }

    public void setAlphaListener(AlphaListener l) {
        this.alphaListener = l;
    }

    public interface AlphaListener {
        void onAlphaChanged(int alpha);
    }
}
