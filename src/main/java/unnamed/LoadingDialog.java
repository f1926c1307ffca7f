/*
 * Shows a spinner dialog with an optional message and ties its cancellation to background work.
 * The base constructor, which every other constructor chains to, sets the theme, layout, default
 * text and the cancel and key listeners. The other constructors then set the message or attach an
 * AsyncTask or SimpleTask to cancel. show starts an endless spin on the image view, and dismiss
 * clears it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.talvetra.framework.R;
import com.talvetra.wwutil.DigestUtils;

public class LoadingDialog extends Dialog
{

    AsyncTaskHelper.SimpleTask cancelListener = null;
    AsyncTask task = null;
    View spinnerView = null;

    boolean backKeyBlocked;

    public LoadingDialog(Context context, CharSequence message)
    {


        this(context);
        // An empty message hides the text view, replacing the default press text set by the base
        // constructor. Otherwise the message is shown.
        TextView textView = (TextView) findViewById(R.id.textview);
        if (!DigestUtils.isEmpty(message))
        {
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        } else
            textView.setVisibility(View.GONE);

    }

    public LoadingDialog(Context context)
    {
        super(context, R.style.AppTheme_Light_CustomDialog_Blue);
        setCancelable(true);
        setContentView(R.layout.common_flipping_loading_diloag);

        ((TextView) findViewById(R.id.textview)).setText(R.string.press);
        spinnerView = findViewById(R.id.imageview);

        setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            public void onCancel(DialogInterface parm1)
            {
                // Whenever the dialog is cancelled, each attached task that is set is cancelled
                // with true, which for an AsyncTask allows its thread to be interrupted.
                if (task != null)
                    task.cancel(true);
                if (cancelListener != null)
                    cancelListener.cancel(true);
            }
        });

        this.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Returning true consumes the back key while it is blocked, so the back key cannot
                // cancel the dialog and onCancel is not reached.
                return backKeyBlocked && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public void show()
    {
        try
        {

            super.show();
            // Spins the image once per 600 ms around its own centre, repeating until dismiss
            // clears it. If super.show throws, the animation is skipped and the exception is only
            // logged.
            RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(600);
            animation.setRepeatCount(Animation.INFINITE);
            spinnerView.startAnimation(animation);
        } catch (Exception e)
        {
            LogUtil.logThrowable(e);
        }

    }

    @Override
    public void dismiss()
    {
        try
        {
            super.dismiss();
            // The animation is cleared only after super.dismiss returns normally, and an exception
            // there is logged, not rethrown.
            spinnerView.clearAnimation();
        } catch (Exception e)
        {
            LogUtil.logThrowable(e);
        }

    }

    public void setBackKeyBlocked(boolean block)
    {
        this.backKeyBlocked = block;
    }

    @Deprecated
    public LoadingDialog(Context context, CharSequence message, AsyncTask task)
    {
        this(context, message);
        setTask(task);
    }


    public LoadingDialog(Context context, int resid)
    {
        this(context);
        setMessageRes(resid);
    }

    public LoadingDialog(Context context, AsyncTask task) {
        this(context);
        setTask(task);
    }


    /**
     * Visibility is left unchanged, so text set here stays hidden if the message constructor hid
     * the view.
     */
    public void setMessage(CharSequence message) {
        ((TextView)findViewById(R.id.textview)).setText(message);
    }

    public void setMessageRes(int res) {
        ((TextView)findViewById(R.id.textview)).setText(res);
    }

    @Deprecated
    public void setTask(AsyncTask task) {
        this.task = task;
    }

    public LoadingDialog(Context context, CharSequence message, AsyncTaskHelper.SimpleTask cancelListener)
    {
        this(context, message);
        setCancelListener(cancelListener);
    }

    public void setCancelListener(AsyncTaskHelper.SimpleTask cancelListener)
    {
        this.cancelListener = cancelListener;
    }
}
