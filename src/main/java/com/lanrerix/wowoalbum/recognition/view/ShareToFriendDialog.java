/*
 * Confirmation dialog shown after a friend is picked. It previews the image beside the friend's
 * avatar and nickname, and on confirm sends the image to that friend in the background. onClick
 * sends only what the last show call stored, so show must come before a confirm. While a send is
 * running, isRunning makes the dialog swallow the back key, and dismiss clears the flag. When the
 * send has been queued, the dialog notifies OnShareFinishListener, shows a toast, hides the
 * progress bar and closes.
 */
package com.lanrerix.wowoalbum.recognition.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.glcore.util.FileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.task.SendImageTask;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.utils.LocalPathUtil;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wwutil.task.WowoMainThreadExecutor;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.friend.FriendBean;
import com.lanrerix.wowoalbum.R;

/**
 * 选择好友后出现的对话框
 */

public class ShareToFriendDialog extends Dialog implements View.OnClickListener {

    private ImageView avatar;
    private ImageView preView;
    private TextView nickName;
    private ProgressBar progressBar;
    private FriendBean bean;
    private Bitmap preViewBitmap;
    private String localPath;
    private OnShareFinishListener listener;
    /**
     * True from confirm until dismiss. Only the back key is blocked; a touch outside still
     * cancels, because setCanceledOnTouchOutside is true.
     */
    private boolean isRunning = false;


    public ShareToFriendDialog(Context context) {
        super(context,R.style.dialog_fullscreen);
        initViews();
        initWindow();
    }

    private void initViews(){
        setContentView(R.layout.dialog_image_share);
        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);
        avatar = findViewById(R.id.avatar);
        preView = findViewById(R.id.preview);
        nickName = findViewById(R.id.nickname);
        progressBar = findViewById(R.id.loading);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key during a send. All other keys, and back
                // while idle, pass through.
                return isRunning && (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
    }


    public void setListener(OnShareFinishListener listener) {
        this.listener = listener;
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Share_Animation_DownUp);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is the screen width less 40dp. With centred gravity that leaves an equal 20dp
            // gap on each side.
            lp.width = UIUtils.getScreenWidth() - UIUtils.dipToPx(40);
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }

    public void show(FriendBean bean, Bitmap preBtmap, String prePath) {
        // This class is always a Dialog, so the branch taken is VdsAgent.showDialog.
        if (!(this instanceof Dialog)) {
            super.show();
        } else {
            VdsAgent.showDialog(this);
        }
        // A null friend leaves the previous avatar and nickname in place. Confirm then does
        // nothing, because onClick requires a non-null bean.
        if(null != bean){
            ImageLoadUtils.loadImage(WowoKit.getApp(),avatar, WowoKit.getHeadPhoto(bean.headPhoto));
            nickName.setText(bean.nickName);
        }
        preView.setImageBitmap(preBtmap);
        // These values are stored after the views are filled, and onClick reads them back when
        // confirm is pressed.
        this.bean = bean;
        this.localPath = prePath;
        this.preViewBitmap = preBtmap;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v.getId() == R.id.sure){
            if(null != bean){
                isRunning = true;
                progressBar.setVisibility(View.VISIBLE);
                // If there is no local path, the bitmap is first saved to a new photo path, so
                // SendImageTask always gets a file. That path is used for this send only.
                final FriendBean sendBean = bean;
                // Copied into finals so that a show call made during the send cannot change which
                // friend, path or bitmap is sent.
                final String sendPath = localPath;
                final Bitmap sendBitmap = preViewBitmap;
                // Runs off the main thread because the bitmap may have to be written to a file
                // first.
                ThreadUtils.execute(ThreadUtils.TYPE_RIGHT_NOW, new Runnable() {
                    @Override
                    public void run() {
                        String path = sendPath;
                        if(TextUtils.isEmpty(path)){
                            path = LocalPathUtil.generatePhotoPath();
                            FileUtil.saveBitmap(sendBitmap,path);
                        }
                        // The completion post below does not wait for this task. It runs as soon
                        // as the task has been handed to the thread pool.
                        ThreadUtils.execute(ThreadUtils.TYPE_RIGHT_NOW, new SendImageTask(sendBean.wowoId,path));
                        WowoMainThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                if(null != listener){
                                    // In AlbumShareView this listener hides the share panel.
                                    listener.shareFinish();
                                }
                                Toaster.show("发送成功");
                                progressBar.setVisibility(View.GONE);
                                // Goes through the overridden dismiss, which resets isRunning so
                                // the back key works again.
                                dismiss();
                            }
                        });
                    }
                });
            }
        }else if(v.getId() == R.id.cancle){
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after every close, including cancel and outside touch, which also pass through
        // dismiss.
        isRunning = false;
    }

    public interface OnShareFinishListener{
        void shareFinish();
    }
}
