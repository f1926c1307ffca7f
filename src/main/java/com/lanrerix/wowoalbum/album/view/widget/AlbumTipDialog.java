/*
 * Shows a tip popup with an optional icon, a line of text and a configurable background, built on
 * SmartBox with an alpha animation style. The constructor passes the layout to the superclass and
 * then looks up the three views, so every setter relies on construction having finished. show
 * chooses between the superclass's own placement and a dropdown sized to the space left under the
 * anchor.
 */
package com.lanrerix.wowoalbum.album.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.framework.image.bean.SmartBox;
import com.lanrerix.wowoalbum.R;

public class AlbumTipDialog extends SmartBox {
    private View contentView;
    private ImageView img;
    private TextView txt;

    public AlbumTipDialog(Context context) {
        super(context, R.layout.album_tip_dialog_layout);
        setAnimationStyle(R.style.Popup_Animation_Alpha);
        initView();
    }

    private void initView() {
        contentView = findViewById(R.id.tip_layout);
        img = (ImageView) findViewById(R.id.tip_image);
        txt = (TextView) findViewById(R.id.tip_tex);
    }

    public void setIcon(int resId) {
        img.setVisibility(View.VISIBLE);
        img.setImageResource(resId);
    }

    public void setBackgroundResource(int resid) {
        contentView.setBackgroundResource(resid);
    }

    public void setBackgroundColor(int color) {
        contentView.setBackgroundColor(color);
    }

    public void setTips(String tipsStr) {
        txt.setText(tipsStr);
    }

    public void setTips(int resid) {
        txt.setText(resid);
    }

    @Override
    public void show(View anchor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.show(anchor);
        } else {
            // From Android N on, size the popup to the visible area below the anchor
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            Rect rect = new Rect();
            anchor.getWindowVisibleDisplayFrame(rect);
            // This is the space below the anchor inside the visible frame. Example: a frame with
            // top 50 and height 1800, and an anchor at screen y 200 that is 100 tall, gives an
            // offset of 200 + 100 - 50 = 250 and a height of 1800 - 250 = 1550.
            int usableViewHeight = rect.height() - (location[1] + anchor.getHeight() - rect.top);
            popupWindow.setHeight(usableViewHeight);
            super.showAsDropDown(anchor, 0, location[1] + anchor.getHeight() - rect.top);
        }
    }
}
