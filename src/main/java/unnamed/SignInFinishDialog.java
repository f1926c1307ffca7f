/*
 * Shows a dialog from the sign-in finish guide layout that the user can close with its confirm
 * button, the back key or a tap outside. The window background is cleared when the views are set
 * up, before the dialog is shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.wowo.R;

public class SignInFinishDialog extends Dialog {
    public SignInFinishDialog(@NonNull Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_sign_in_finish_guide);
        setupViews();
    }

    private void setupViews() {
        Window window = getWindow();
        if (window != null) {
            // A null background drawable leaves only the layout's own content drawn in the window.
            window.setBackgroundDrawable(null);
        }
        findViewById(R.id.dialog_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Confirm just closes the dialog and triggers no other action.
                dismiss();
            }
        });
    }
}
