package com.talvetra.wowo.view.scan;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.wowo.R;

/**
 * One-line tip over the camera ("点击拍照，长按录制", load results). A tip shows for a while and
 * then hides itself; a successful result shows on the success colour.
 */
public class TipsView extends AppCompatTextView {

    private static final long SHOW_TIME = 2000;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTextColor(0xFFFFFFFF);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    public void showTip(String message, boolean success) {
        removeCallbacks(hideRunnable);
        if (TextUtils.isEmpty(message)) {
            setVisibility(View.GONE);
            return;
        }
        setText(message);
        setBackgroundColor(getResources().getColor(success ? R.color.scan_tip_success : R.color.scan_tip_normal));
        setVisibility(View.VISIBLE);
        postDelayed(hideRunnable, SHOW_TIME);
    }
}
