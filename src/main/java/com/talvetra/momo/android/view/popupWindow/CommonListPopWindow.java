/*
 * A full-screen popup that stacks one inflated row per option in a vertical container under an
 * optional title, then passes the tapped option's index to a PopSelectListener and dismisses. The
 * constructors build the layout and look up the title, the status-bar mask and the container.
 * Options are added in call order by addItem, either from the constructor lists or by the caller,
 * and remove clears them. show anchors the window at the bottom of a parent view and can first
 * reserve room for a navigation bar.
 */
package com.talvetra.momo.android.view.popupWindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.momo.android.R;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.app.AppContext;

import java.util.Arrays;
import java.util.List;

/**
 * 模仿ios弹窗
 */
public class CommonListPopWindow extends CommonPopupWindow implements AdapterView.OnItemClickListener {

    private PopSelectListener mListener;
    private TextView title;
    private View statusBarMask;
    private LinearLayout linearLayout;
    /**
     * @param context
     */
    public CommonListPopWindow(Context context) {
        super(context);

        View v = LayoutInflater.from(context).inflate(R.layout.include_popwindow_simplelist, null);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // TYPE_POPUPWINDOW makes the window focusable and outside-touchable, so it takes key
        // events and reacts to touches outside its bounds.
        this.setType(TYPE_POPUPWINDOW);

        setAnimationStyle(R.style.PopupAnimation);
        // findViewById here searches the content view set above, so these lookups must stay after
        // setContentView.
        title = (TextView) findViewById(R.id.title);
        statusBarMask = findViewById(R.id.status_bar_mask);
        linearLayout = (LinearLayout) findViewById(R.id.content);
    }

    public void setTitle(String text, int color) {
        // Null or empty text hides the title. A color of -1 keeps the current text color, which
        // also means opaque white, whose int value is -1, cannot be set this way.
        if(TextUtils.isEmpty(text)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(text);
            title.setVisibility(View.VISIBLE);
            if(color != -1) {
                title.setTextColor(color);
            }
        }
    }

    public void setListener(PopSelectListener listener) {
        this.mListener = listener;
    }

    public CommonListPopWindow(Context context, List<CharSequence> options) {
        this(context);

        // Each option's index is its list position; e.g. options ["A","B"] give rows that report 0
        // and 1.
        for (int i = 0; i < BaseTypeUtils.getListSize(options); i++) {
            addItem(options.get(i), -1, i);
        }
    }

    public CommonListPopWindow(Context context, CharSequence[] options) {
        this(context, Arrays.asList(options));
    }

    /**
     * Same as the three-argument form with color -1, so the row keeps its layout's text color.
     */
    public void addItem(CharSequence option, int index) {
        addItem(option, -1, index);
    }

    public void addItem(CharSequence option, int color, final int index) {
        // Each row keeps the index passed in and does not derive it from its place in the
        // container, so caller-chosen indices are reported as given, even when they repeat or are
        // out of order.
        View item = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.listitem_pop, null, false);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onItemSelected(index);
                }
                // Every row tap closes the popup, whether or not a listener is set.
                dismiss();
            }
        });
        TextView text = (TextView) UIUtils.findView(item, R.id.textview);
        text.setText(option);
        if(color != -1) {
            text.setTextColor(color);
        }
        // Rows appear in call order, below any rows already added.
        linearLayout.addView(item);
    }

    public void remove() {
        // Drops every row but resets no index; later addItem calls supply their own.
        linearLayout.removeAllViews();
    }

    public void show(View parent) {
        // A call made while the popup is showing, or with a null parent, does nothing.
        if (isShowing() || parent == null) {
            return;
        }
        // This class descends from PopupWindow, so the check is false and the call goes to
        // VdsAgent.showAtLocation with the same bottom gravity and zero offsets.
        if (!(this instanceof PopupWindow)) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            VdsAgent.showAtLocation(this, parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void show(View parent, boolean hasNav) {
        if (isShowing() || parent == null) {
            return;
        }
        // 有虚拟导航栏时预留出导航栏高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarMask.getLayoutParams();
        // With no navigation bar the mask collapses to zero height.
        layoutParams.height = hasNav ? UIUtils.getNavigationBarHeight() : 0;
        statusBarMask.setLayoutParams(layoutParams);

        if (!(this instanceof PopupWindow)) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            VdsAgent.showAtLocation(this, parent, Gravity.BOTTOM, 0, 0);
        }
    }


    @Instrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Same order as a row click: notify the listener, then dismiss, with the adapter position
        // as the index.
        if (mListener != null) {
            mListener.onItemSelected(position);
        }
        dismiss();
    }

    public static interface PopSelectListener {

        public void onItemSelected(int position);
    }
}
