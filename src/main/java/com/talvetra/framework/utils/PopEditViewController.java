package com.talvetra.framework.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The comment box that pops up over a story: an input line and a send button. While it is up the
 * listener hears isShow false (the story waits); when it goes it hears isShow true, with the
 * typed text if it was sent.
 */
public class PopEditViewController {

    public interface OnEditListener {
        void onEditStateChanged(String text, boolean isShow);
    }

    private final Context context;
    private OnEditListener listener;
    private Dialog dialog;
    private EditText editText;
    private String sentText;

    public PopEditViewController(Context context) {
        this.context = context;
    }

    public void setOnEditListener(OnEditListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            editText = new EditText(context);
            layout.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            Button send = new Button(context);
            send.setText("发送");
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sentText = editText.getText().toString();
                    editText.setText("");
                    dialog.dismiss();
                }
            });
            layout.addView(send);
            dialog = new Dialog(context);
            dialog.setContentView(layout);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    String text = sentText;
                    sentText = null;
                    if (listener != null) {
                        listener.onEditStateChanged(text, true);
                    }
                }
            });
        }
        sentText = null;
        dialog.show();
        if (listener != null) {
            listener.onEditStateChanged(null, false);
        }
    }
}
