/*
 * Builds a two-button confirmation dialog from a JSON string and shows it on request. The
 * constructor reads a title, the content and a button object holding cancel and confirm entries,
 * each with text and an optional action. It then creates a CommonDialog whose buttons pass their
 * action to JumpHelper.openFull, along with the context, the callback and the transition. If
 * parsing fails, dialog stays null and show() displays an error toast instead.
 */
package unnamed;

import com.talvetra.framework.innergoto.callback.GotoCallback;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.DigestUtils;

import org.json.JSONObject;

public class ConfirmDialogHelper {
    private CommonDialog dialog;
    private Context context;
    private String json;
    private String title = "";
    private String content = "";
    private String cancelText = "";
    private String cancelAction = "";
    private String confirmText = "";
    private String confirmAction = "";
    private GotoCallback listener;

    /**
     * Expects input such as
     * {"content":"c","button":{"cancel":{"text":"No"},"confirm":{"text":"Yes","action":"a"}}}; a
     * missing content, button, cancel, confirm or text throws, and the catch below handles it.
     */
    public ConfirmDialogHelper(Context context, String json, GotoCallback listener, int transition) {
        this.context = context;
        this.json = json;
        this.listener = listener;
        try {
            JSONObject obj = new JSONObject(json);
            // optString yields an empty string when title is absent, so the title check below
            // skips setTitle.
            title = obj.optString("title");
            content = obj.getString("content");
            JSONObject buttonObj = obj.optJSONObject("button");
            // cancel
            JSONObject cancelObj = buttonObj.optJSONObject("cancel");
            cancelText = cancelObj.getString("text");
            cancelAction = cancelObj.optString("action");
            // confirm
            JSONObject confirmObj = buttonObj.optJSONObject("confirm");
            confirmText = confirmObj.getString("text");
            confirmAction = confirmObj.optString("action");

            dialog = CommonDialog.create(context,
                    content,
                    cancelText,
                    confirmText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // The action field is read when the button is clicked; an absent
                            // action was stored as an empty string and is passed on unchanged.
                            JumpHelper.openFull(cancelAction, ConfirmDialogHelper.this.context, listener, null, null, null, transition, null);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            JumpHelper.openFull(confirmAction, ConfirmDialogHelper.this.context, listener, null, null, null, transition, null);
                        }
                    });
            if (DigestUtils.isNotEmpty(title)) {
                dialog.setTitle(this.title);
            }

        } catch (Exception e) {
            // Logged with an empty tag; if the failure came before CommonDialog.create, dialog
            // stays null.
            MDLog.printErrStackTrace("", e);
        }


    }

    public void show() {
        if (dialog == null) {
            ToastUtil.show("数据错误(51021)");
        } else {
            // Instances of Dialog go through VdsAgent.showDialog; anything else is shown directly.
            if(dialog instanceof Dialog) {
                VdsAgent.showDialog(dialog);
            }else {
                dialog.show();
            }
        }

    }
}
