package com.talvetra.momo.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.talvetra.momo.android.R;

import unnamed.CommonDialog;

/**
 * The app's alert dialog under the names its callers use: INDEX_LEFT is the negative (cancel)
 * button, INDEX_RIGHT the positive (confirm) one. All behaviour comes from CommonDialog.
 */
public class MAlertDialog extends CommonDialog {

    public static final int INDEX_LEFT = DialogInterface.BUTTON_NEGATIVE;
    public static final int INDEX_RIGHT = DialogInterface.BUTTON_POSITIVE;

    public MAlertDialog(Context context) {
        super(context);
    }

    /**
     * A dialog showing content, with the cancel label on the left button and the confirm label on
     * the right one.
     */
    public static MAlertDialog makeConfirm(Context context, CharSequence content, CharSequence cancelLabel,
                                           CharSequence okLabel, DialogInterface.OnClickListener cancelListener,
                                           DialogInterface.OnClickListener okListener) {
        MAlertDialog d = new MAlertDialog(context);
        d.setMessage(content);
        d.setButton(INDEX_LEFT, cancelLabel, cancelListener);
        d.setButton(INDEX_RIGHT, okLabel, okListener);
        return d;
    }

    /**
     * A dialog showing content, with the default cancel and confirm labels; only confirm has a
     * listener.
     */
    public static MAlertDialog makeConfirm(Context context, CharSequence content,
                                           DialogInterface.OnClickListener okListener) {
        return makeConfirm(context, content, context.getString(R.string.dialog_btn_cancel),
                context.getString(R.string.dialog_btn_confim), null, okListener);
    }

    public void setButton(int index, int textId, DialogInterface.OnClickListener listener) {
        setButtonWithRes(index, textId, listener);
    }

    /**
     * Padding of the content set by setContentView; a negative value keeps that side.
     */
    public void setPadding(int left, int right, int top, int bottom) {
        setContentPadding(left, right, top, bottom);
    }
}
