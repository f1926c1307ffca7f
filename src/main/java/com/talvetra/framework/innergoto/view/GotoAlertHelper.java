/*
 * Turns a JSON parameter string into a two-button confirm dialog. Each button runs its stored
 * action through ActivityHandler.executeAction, using the caller's context, callback and toast
 * type. The expected shape is title, content, and button.cancel and button.confirm, each with text
 * and action. The constructor parses the string and builds the dialog. show() displays the dialog,
 * or shows an error toast when parsing failed.
 */
package com.talvetra.framework.innergoto.view;

import android.content.Context;
import android.content.DialogInterface;

import com.talvetra.framework.innergoto.callback.GotoCallback;
import com.talvetra.framework.innergoto.helper.ActivityHandler;
import com.talvetra.mdlog.MDLog;
import com.talvetra.momo.android.view.dialog.MAlertDialog;
import com.talvetra.wwutil.StringUtils;
import com.talvetra.wwutil.toast.Toaster;

import org.json.JSONObject;

public class GotoAlertHelper{
    private Context mContext;
    private GotoCallback mGotoCallback;
    private MAlertDialog dialog;
    private String mParams;
    /**
     * These fields default to "" so an optional field that is absent stays empty rather than null.
     */
    private String title = "";
    private String content = "";
    private String cancelText = "";
    private String cancelAction = "";
    private String confirmText = "";
    private String confirmAction = "";

    public GotoAlertHelper(final Context context,String params,GotoCallback gotoCallback,final int toastType){
        mContext = context;
        mParams = params;
        mGotoCallback = gotoCallback;
        try {
            JSONObject json = new JSONObject(mParams);
            title = json.optString("title");
            // content and both button texts are required because getString throws when they are
            // missing. title and the actions are optional. If "button" is missing, btn is null and
            // the next line throws; the catch below handles it.
            content = json.getString("content");

            JSONObject btn = json.optJSONObject("button");
            JSONObject cancel = btn.optJSONObject("cancel");
            cancelText = cancel.getString("text");
            cancelAction = cancel.optString("action");

            JSONObject confirm = btn.optJSONObject("confirm");
            confirmText = confirm.getString("text");
            confirmAction = confirm.optString("action");

            // The listeners read cancelAction and confirmAction when clicked, passing null for the
            // other arguments and the constructor's toastType.
            dialog = MAlertDialog.makeConfirm(context, content, cancelText, confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityHandler.executeAction(cancelAction,mContext,mGotoCallback,null,null,null,toastType,null);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityHandler.executeAction(confirmAction,mContext,mGotoCallback,null,null,null,toastType,null);
                }
            });
            // The title is set only when non-empty, so a dialog built without "title" shows no
            // title.
            if(StringUtils.notEmpty(title)){
                dialog.setTitle(title);
            }
        }catch (Exception e){
            // Any failure above leaves dialog null, which show() checks.
            MDLog.printErrStackTrace("",e);
        }
    }

    public void show(){
        // A null dialog means the constructor's parsing failed; a fixed error toast is shown
        // instead.
        if(dialog == null){
            Toaster.show("数据错误(51021)");
        }else{
            dialog.show();
        }
    }
}
