package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talvetra.framework.R;

import dynamicresource.ResourceUtils;

/**
 * Progress dialog for resource downloads: percent done, the total size and the current speed,
 * with a cancel button.
 */
public class DownloadProgressDialog extends ProgressDialog {

    private String sizeText;

    private DownloadProgressDialog(Context context) {
        super(context);
    }

    public static DownloadProgressDialog create(Context context, CharSequence title, long totalSize,
                                                boolean cancelable, DialogInterface.OnClickListener cancelListener) {
        DownloadProgressDialog dialog = new DownloadProgressDialog(context);
        dialog.setTitle(title);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.sizeText = totalSize > 0 ? ResourceUtils.formatSize(totalSize) : "";
        dialog.setMessage(dialog.sizeText);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.dialog_btn_cancel), cancelListener);
        dialog.show();
        return dialog;
    }

    public void updateProgress(int progress) {
        setProgress(progress);
    }

    public void updateSpeed(double speed) {
        setMessage(sizeText + "  " + ResourceUtils.formatSpeed(speed));
    }
}
