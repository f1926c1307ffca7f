/*
 * Shows a text field that collects incoming user messages. setupViews subscribes to two broadcast
 * actions, onAction appends each received message on a new line, and releaseResources
 * unsubscribes. A click runs a face check on a new MNFace object.
 */
package com.talvetra.wowo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.im.main.ActionBroadcaster;
import com.talvetra.wowo.im.BaseMessageActivity;
import com.dorviria.scan.bean.MNFace;

import unnamed.FaceMessageUtils;

public class SecondActivity extends BaseMessageActivity {
    private EditText messageInput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        setTitle("Feed");
        messageInput = (EditText) findCachedViewById(R.id.edittext);

    }

    @Override
    protected void setupViews() {
        //此处进行消息注册
        ActionBroadcaster.register(hashCode(), this, 800,
                "actions.usermessage",
                "actions.scanface"
        );
    }

    @Override
    protected int showEmptyView() {
        return 0;
    }

    @Override
    protected void releaseResources() {
        ActionBroadcaster.unregister(hashCode());
    }

    @Override
    public boolean onAction(Bundle data, String action) {
        // Null data is rejected without calling the superclass handler.
        if (data == null) {
            return false;
        } else {
            String old = VdsAgent.trackEditTextSilent(messageInput).toString();
            // If the bundle lacks the key, the fixed fallback text is appended instead. Example:
            // field text "hi" and message "yo" leave "hi" and "yo" on two lines.
            String message = data.getString("actions.usermessage", "空的消息");
            String result = old + "\n" + message;
            messageInput.setText(result);
        }
        return super.onAction(data, action);
    }

    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        MNFace mnFace = new MNFace();
        FaceMessageUtils.checkFace(mnFace);
    }
}
