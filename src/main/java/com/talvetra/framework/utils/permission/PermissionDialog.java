/*
 * Full-screen, non-cancelable dialog that asks for permissions and reports each tap on its single
 * button to a listener. The host sets a checked flag to choose what the tap should lead to. The
 * flag's value at tap time is what onResult receives.
 */
package com.talvetra.framework.utils.permission;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.R;
import com.talvetra.wwutil.DisplayUtils;

import unnamed.ScaleInAnimator;

/**
 *
 * 基础权限申请弹窗
 */
public class PermissionDialog extends Dialog {
    private PermissionDialogListener listener;
    /**
     * Read when the button is tapped, not when the listener is set, so setChecked can change
     * behaviour while the dialog is showing.
     */
    private boolean checked;

    public interface PermissionDialogListener {
        void onResult(boolean hasChecked);
    }

    public PermissionDialog(Context context) {
        super(context, R.style.AppTheme_Light_FullScreenDialogAct);
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.layout_base_permission_req);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        titleView = (TextView) findViewById(R.id.title);
        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        // Places the title 112dp below the top, less the status bar height. For example, at 3x
        // density with a 24px status bar, the margin is 336 − 24 = 312px.
        textLayoutParams.topMargin = DisplayUtils.dipToPxTruncated(112f)  - DisplayUtils.getStatusBarHeight();
        titleView.setLayoutParams(textLayoutParams);
    }

    private TextView titleView;

    public void setListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void show() {
        super.show();
        // The click listener is bound after super.show() on every show, replacing any earlier one
        // on the same button.
        bindSureButton();
    }

    private void bindSureButton() {
        final TextView sureButton = (TextView) findViewById(R.id.sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                playClickAnimation(v);
                if (listener != null) {
                    listener.onResult(checked);
                }
            }
        });
    }

    private void playClickAnimation(View view) {
        // A 300ms pulse on both axes: the view grows to 1.05, returns to 1, dips to 0.9 and
        // settles at 1. It starts alongside the listener call and does not delay it.
        final ScaleInAnimator animator = new ScaleInAnimator();
        animator.setDuration(300L);
        animator.getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.05F, 1f, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY",1.05F, 1f, 0.9f, 1f));
        animator.start();
    }

}
