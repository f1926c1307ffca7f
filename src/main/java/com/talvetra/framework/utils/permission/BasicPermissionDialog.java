/*
 * Full-screen, non-cancelable dialog that shows a permission explanation with a confirm button and
 * an optional close button, and forwards each tap to a PermissionListener. The content text,
 * button label, close visibility and listener sit in fields until show(), which binds them onto
 * the layout, so every setter must be called before show() to take effect. Neither button
 * dismisses the dialog; the listener decides what happens next.
 */
package com.talvetra.framework.utils.permission;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.R;

public class BasicPermissionDialog extends Dialog {
    private String title;
    private String content;
    private String btnStr;
    /**
     * Defaults to false, so the close button stays hidden unless setCloseVis(true) is called
     * before show().
     */
    private boolean closeVis = false;
    private TextView contentTv;

    public void setOnConfirmed(PermissionListener listener) {
        this.onConfirmed = listener;
    }

    /**
     * May stay null; both taps are then ignored.
     */
    private PermissionListener onConfirmed;

    public BasicPermissionDialog(Context context, String title, String content) {
        super(context, R.style.AppTheme_Light_FullScreenDialogAct);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.dialog_basic_permission);
        // Back presses cannot close it, so the caller must dismiss it, for example from the
        // listener callbacks.
        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.citycard_dialog_style);
        this.title = title;
        this.content = content;
    }

    public void setButtonStr(String str) {
        this.btnStr = str;
    }

    public void setCloseVis(boolean closeVis) {
        this.closeVis = closeVis;
    }

    @Override
    public void show() {
        // Views are bound after super.show(), so each show() re-reads the current fields; changes
        // made while the dialog is visible appear only at the next show().
        super.show();
        initView();
    }

    private void initView() {
        contentTv = (TextView) findViewById(R.id.card_content);
        contentTv.setText(content);
        TextView nextBtn = (TextView) findViewById(R.id.iv_confirm);
        nextBtn.setText(btnStr);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onConfirmed != null) {
                    onConfirmed.onConfirmed();
                }
            }
        });
        View closeBtn = findViewById(R.id.close_btn);
        // Visibility and click handling are set together; when hidden the button is GONE and gets
        // no listener, so onClosed() cannot fire.
        if (closeVis) {
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (onConfirmed != null) {
                        onConfirmed.onClosed();
                    }
                }
            });
        } else {
            closeBtn.setVisibility(View.GONE);
        }
    }

    public interface PermissionListener {
        /**
         * 点击确认
         */
        void onConfirmed();

        /**
         * 点击关闭
         */
        void onClosed();

    }

}
