/*
 * Shows a tip popup with an optional image, a text and a configurable background, using an alpha
 * animation. On API 24 and above, showDropDown sizes the popup itself so it fills the visible
 * frame below the anchor; earlier versions use the base behaviour.
 */
package com.lanrerix.wowoalbum.album.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.image.bean.BasePopupWindow;
import com.lanrerix.wowoalbum.R;

public class AlbumTipPopup extends BasePopupWindow {
    private ImageView tipImage;
    private TextView tipText;
    private View tipLayout;

    public AlbumTipPopup(Context context) {
        super(context, R.layout.album_tip_dialog_layout);
        this.setAnimStyle(R.style.Popup_Animation_Alpha);
        this.initViews();
    }

    private void initViews() {
        tipLayout = findViewById(R.id.tip_layout);
        tipImage = (ImageView) findViewById(R.id.tip_image);
        tipText = (TextView) findViewById(R.id.tip_tex);
    }

    public void setTipImage(int imageResId) {
        // Each call also makes the image visible, and no method here hides it again.
        tipImage.setVisibility(View.VISIBLE);
        tipImage.setImageResource(imageResId);
    }

    public void setTipBackground(int drawableResId) {
        tipLayout.setBackgroundResource(drawableResId);
    }

    public void setTipBackgroundColor(int color) {
        tipLayout.setBackgroundColor(color);
    }

    public void setTipText(String text) {
        tipText.setText(text);
    }

    public void setTipTextResource(int textResId) {
        tipText.setText(textResId);
    }

    @Override
    public void showDropDown(View view) {
        if (Build.VERSION.SDK_INT < 24) {
            super.showDropDown(view);
        } else {
            int[] anchorLoc = new int[2];
            view.getLocationOnScreen(anchorLoc);
            Rect visibleRect = new Rect();
            view.getWindowVisibleDisplayFrame(visibleRect);
            // Example: an anchor with its top at 200 on screen, height 100 and a visible frame top
            // of 50 gives yOffset 250. With a frame height of 1800, the popup height becomes 1550.
            int yOffset = anchorLoc[1] + view.getHeight() - visibleRect.top;
            popupWindow.setHeight(visibleRect.height() - yOffset);
            // If this object is a PopupWindow it is shown through VdsAgent.showAsDropDown;
            // otherwise the base showDropDownAt is used with the same offset.
            if ((Object) this instanceof PopupWindow) {
                VdsAgent.showAsDropDown((PopupWindow) (Object) this, view, 0, yOffset);
            } else {
                super.showDropDownAt(view, 0, yOffset);
            }
        }

    }
}
