/*
 * A cancelable progress dialog with a label and an image view that spins while the dialog is
 * showing. The constructors inflate the layout and set the label, show() starts an endless 600 ms
 * rotation and dismiss() clears it. Cancelling the dialog calls cancel(true) on whichever
 * AsyncTask or WowoTaskExecutor.Task was attached through setSyncTask or a constructor. A key
 * listener swallows Back while shieldBack is set. Every other constructor chains to the
 * single-Context one, so the listeners and the default label are installed before any custom text
 * is applied.
 */
package com.talvetra.wowo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.talvetra.wowo.R;
import com.talvetra.wwutil.StringUtils;
import com.talvetra.wwutil.log.Log4Android;
import com.talvetra.wwutil.task.WowoTaskExecutor;

public class MProcessDialog extends Dialog {

    public MProcessDialog(Context context) {
        super(context, R.style.AppTheme_Light_CustomDialog_Blue);
        // Back and outside taps cancel the dialog, which runs the cancel listener below, unless
        // the key listener consumes Back first.
        setCancelable(true);
        setContentView(R.layout.common_flipping_loading_diloag);
        ((TextView) findViewById(R.id.textview)).setText(R.string.press);
        animationView = findViewById(R.id.imageview);

        setOnCancelListener(new OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                // Both fields are checked because either kind of task, or both, may be attached; a
                // null field is skipped.
                if (task != null) {
                    task.cancel(true);
                }
                if (newTask != null) {
                    newTask.cancel(true);
                }
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes Back so the dialog stays up; false lets default handling
                // cancel it and run the cancel listener.
                if (shieldBack && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void show() {
        // Any exception from showing or starting the animation is logged and not rethrown to the
        // caller.
        try {
            super.show();
            // Rotates from 0 to 359 degrees about the view's own centre (0.5 of its width and
            // height), so the end angle stays distinct from the start angle, since 360 is the same
            // orientation as 0.
            RotateAnimation animation = new RotateAnimation(0F, 359F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(600);
            // -1 is Animation.INFINITE, so the spin continues until clearAnimation() runs in
            // dismiss().
            animation.setRepeatCount(-1);
            animationView.startAnimation(animation);
        } catch (Exception e) {
            Log4Android.e(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            animationView.clearAnimation();
        } catch (Exception e) {
            Log4Android.e(e);
        }
    }

    boolean shieldBack;
    AsyncTask task = null;
    WowoTaskExecutor.Task newTask = null;

    public void setShieldBack(boolean b) {
        shieldBack = b;
    }

    /**
     * @param task 任务
     */
    public MProcessDialog(Context context, AsyncTask task) {
        this(context);
        setSyncTask(task);
    }

    @Deprecated
    public void setSyncTask(AsyncTask task) {
        this.task = task;
    }

    public void setSyncTask(WowoTaskExecutor.Task task) {
        this.newTask = task;
    }

    /**
     * @param showText 显示的文字
     */
    @Deprecated
    public MProcessDialog(Context context, CharSequence showText, AsyncTask task) {
        this(context, showText);
        setSyncTask(task);
    }

    /**
     * @param showText 显示的文字
     */
    public MProcessDialog(Context context, CharSequence showText, WowoTaskExecutor.Task task) {
        this(context, showText);
        setSyncTask(task);
    }

    /**
     * @param showText 显示的文字
     */
    public MProcessDialog(Context context, CharSequence showText) {
        this(context);
        TextView tv = (TextView) findViewById(R.id.textview);
        // Empty text hides the label with GONE, so it takes no layout space.
        if (StringUtils.isEmpty(showText)) {
            tv.setVisibility(View.GONE);
        }
        else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(showText);
        }
    }

    public MProcessDialog(Context context, int stringId) {
        this(context);
        ((TextView) findViewById(R.id.textview)).setText(stringId);
    }

    /**
     * Replaces only the text and leaves visibility alone, so a label hidden by an empty
     * constructor text stays hidden.
     */
    public void setText(CharSequence text) {
        ((TextView) findViewById(R.id.textview)).setText(text);
    }

    public void setText(int stringId) {
        ((TextView) findViewById(R.id.textview)).setText(stringId);
    }

    //动画容器
    View animationView = null;

}
