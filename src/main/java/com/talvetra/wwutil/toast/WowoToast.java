/*
 * Builds a Toast whose view is inflated from toast_layout and centered vertically, with a text
 * view and an icon view. setMessage fills the text and shows or hides the icon.
 */
package com.talvetra.wwutil.toast;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetra.wwutil.R;
import com.talvetra.wwutil.app.AppContext;

/**
 * A toast with a message and an optional icon.
 */
@SuppressLint("InflateParams")
public class WowoToast extends Toast {

    private View view;

    private TextView msgView;

    private ImageView iconView;

    public WowoToast() {
        super(AppContext.getContext());

        view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.toast_layout, null, false);
        msgView = (TextView) view.findViewById(R.id.tosat_msg);
        iconView = (ImageView) view.findViewById(R.id.tosat_icon);
        setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        setView(view);
    }

    public void setMessage(String title) {
        iconView.setVisibility(View.GONE);
        iconView.setImageDrawable(null);
        msgView.setText(title);
    }

    public void setMessage(String msg, int id) {
        try {
            // Any id of 0 or below hides the icon and clears its drawable, so no image from an
            // earlier message stays visible. A positive id loads that resource, and a failing load
            // hides the icon while the text is still set.
            if (id <= 0) {
                iconView.setVisibility(View.GONE);
                iconView.setImageDrawable(null);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(id);
            }
        } catch (Exception e) {
            iconView.setVisibility(View.GONE);
            e.printStackTrace();
        }
        msgView.setText(msg);
    }

    @Override
    public void show() {
        super.show();
    }


}
