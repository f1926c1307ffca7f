/*
 * Shows a guide dialog that Back, an outside tap or its confirm button closes. The constructor
 * sets those cancel rules and inflates the layout, then init() wires the confirm button.
 */
package com.talvetra.wowo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.wowo.R;

/**
 * 签到信息完善指引
 */
public class SignInFinishGuideDialog extends Dialog {
    public SignInFinishGuideDialog(@NonNull Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_sign_in_finish_guide);
        init();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            // Removes the window's background drawable so only the inflated layout is drawn; the
            // null check guards against a missing window.
            window.setBackgroundDrawable(null);
        }

        findViewById(R.id.dialog_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }


}
