/*
 * Fades a profile-page toolbar in as content scrolls. A scroll offset divided by a level gives an
 * alpha clamped to 0..255. Once that alpha passes just under half, the title, subtitle, right menu
 * and back icon switch from the light set to the darker set. Callers may first set the right-menu
 * icons, a threshold offset and a listener, then call transTitleBG on each scroll. A repeated
 * alpha is skipped unless the call forces it.
 */
package com.talvetra.framework.view.toolbar;

import android.view.MenuItem;

import com.talvetra.framework.R;
import com.talvetra.wwutil.UIUtils;

public class ProfileToolbarHelper {

    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;

    /**
     * -1 lies outside 0..255, so the first call always differs from it and applies the styling.
     */
    private int lastAlpha = -1;
    private ToolbarWrapper toolbarHelper;
    private MenuItem rightMenu;
    private int alpha0Res;
    private int alpha1Res;
    private OnAlphaChanged alphaChangedListener;
    private int desTop;

    public ProfileToolbarHelper(ToolbarWrapper toolbarHelper) {
        this.toolbarHelper = toolbarHelper;
    }

    /**
     * level must be non-zero. With level 2, scrollY 300 gives alpha 150, and any scrollY of 510 or
     * more clamps to 255.
     */
    public void transTitleBG(int scrollY, int level, boolean must) {
        int alpha = scrollY / level;
        if (alpha > 255) {
            alpha = 255;
        } else if (alpha < 0) {
            alpha = 0;
        }

        // A positive desTop forces full opacity once scrollY reaches it, even when the division by
        // level gives less.
        if (desTop > 0) {
            if (scrollY >= desTop) {
                alpha = 255;
            }
        }

        if (must || alpha != lastAlpha) {

            // For example, alpha 150 picks the darker colours and the gray back icon, while alpha
            // 100 keeps the light colours and the white icon.
            if (alpha >= 122) {
                toolbarHelper.setTitleColor(UIUtils.getColor(R.color.FC1));
                toolbarHelper.setSubtitleColor(UIUtils.getColor(R.color.FC5));
                // Without a positive icon resource for this state, the menu item is recoloured as
                // text instead.
                if (rightMenu != null && alpha1Res > 0) {
                    rightMenu.setIcon(alpha1Res);
                } else {
                    toolbarHelper.setMenuItemTextColor(rightMenu, UIUtils.getColor(R.color.FC6));
                }
                toolbarHelper.setNavigationIcon(R.drawable.ic_toolbar_back_gray_24dp);
            } else {
                toolbarHelper.setTitleColor(UIUtils.getColor(R.color.FC8));
                toolbarHelper.setSubtitleColor(UIUtils.getColor(R.color.FC8));
                if (rightMenu != null && alpha0Res > 0) {
                    rightMenu.setIcon(alpha0Res);
                } else {
                    toolbarHelper.setMenuItemTextColor(rightMenu, UIUtils.getColor(R.color.FC8));
                }
                toolbarHelper.setNavigationIcon(R.drawable.ic_toolbar_back_white_24dp);
            }

            toolbarHelper.setBarAlpha(alpha);
            lastAlpha = alpha;

            // Appbar scrolling is enabled only at full opacity.
            if (alpha < 255) {
                toolbarHelper.setAppbarEnabled(false);
            } else {
                toolbarHelper.setAppbarEnabled(true);
            }

            if (alphaChangedListener != null) {
                alphaChangedListener.onAlphaChanged(alpha);
            }
        }
    }

    public void transTitleBG(int scrollY, int level) {

        transTitleBG(scrollY, level, false);
    }


    public void setDesTop(int desTop) {
        this.desTop = desTop;
    }

    public void setRightMenu(MenuItem rightMenu, int alpha0Res, int alpha1Res) {
        this.rightMenu = rightMenu;
        this.alpha0Res = alpha0Res;
        this.alpha1Res = alpha1Res;
    }

    public void setOnAlphaChanged(OnAlphaChanged alphaChanged) {

        this.alphaChangedListener = alphaChanged;
    }

    public interface OnAlphaChanged {
        void onAlphaChanged(int alpha);
    }

}
