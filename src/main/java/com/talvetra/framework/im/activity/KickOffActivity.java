/*
 * Shows the dialog_kick_off layout with a message taken from the intent's EXTRA_MESSAGE, or a
 * fixed fallback text when that extra is empty. onCreate sets the layout, looks up the views, and
 * then fills in the text. The back key is consumed, so this screen cannot be closed that way. The
 * confirm button's listener only reports the click to the GrowingIO VdsAgent.
 */
package com.talvetra.framework.im.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.R;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.wwutil.DigestUtils;

public class KickOffActivity extends BaseActivity {

    /**
     * The intent extra key read in getRecyclerView for the text shown in contentView.
     */
    public static final String EXTRA_MESSAGE = "message";

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;

    /**
     * Returns false to turn off whatever BaseActivity gates behind this hook for this screen.
     */
    @Override
    protected boolean isBaseFeatureEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kick_off);
        initViews();
        // Must run after initViews, because it writes into contentView and confirmButton, which
        // are null before the lookups.
        getRecyclerView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key must not close this dialog
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.card_title);
        contentView = (TextView) findViewById(R.id.card_content);
        confirmButton = (Button) findViewById(R.id.iv_confirm);
    }

    private void getRecyclerView() {
        dismissDialog();
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);

        // An empty or missing extra falls back to the fixed text below.
        if (DigestUtils.isEmpty(message)) {
            message = "服务器断开了和您的连接，请与我们联系";
        }

        contentView.setText(message);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

    }

}
