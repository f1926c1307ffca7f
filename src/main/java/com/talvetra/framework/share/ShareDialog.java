/*
 * Shows a bottom-anchored, dimmed sheet offering two share targets and a cancel button. The
 * constructor inflates the layout into a full-size FrameLayout, wires the three buttons, then
 * sizes the window; each tap checks WeixinApi, reports the chosen ShareType to the registered
 * listener, and closes the dialog. The cancel flags are mirrored in fields so onTouchEvent can
 * read them.
 */
package com.talvetra.framework.share;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.R;
import com.talvetra.framework.plugin.WeixinApi;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.toast.Toaster;

public class ShareDialog extends Dialog implements View.OnClickListener {
    public enum ShareType {
        WFriend,
        WTimeLine
    }

    public interface ShareEventListener {
        void shareEvent(ShareType type);
    }

    private ShareEventListener listener;

    /**
     * Both start false and are set to true in initWindow; if the window is missing they stay
     * false, and touches fall through to Dialog's own handling.
     */
    private boolean mCancelable;//点击物理返回键是否可以消失
    private boolean mCanceledOnTouchOutside;//点击外部是否可以消失
    public ShareDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        initViews();
        initWindow();
    }

    public void setShareListener(ShareEventListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化Window大小和属性
     */
    private void initWindow() {
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.Share_Animation_DownUp);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is the screen height minus the status bar, so with bottom gravity the window
        // covers everything below the status bar.
        lp.height = UIUtils.getScreenHeight() - UIUtils.getStatusBarHeight();
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        final FrameLayout rootView = new FrameLayout(getContext());
        setContentView(rootView, getLayoutParams());
        final LayoutInflater inflater = getLayoutInflater();
        // Any layout returned by getResourceId must contain item_wx_friend, item_wx_timeline and
        // btn_cancel, or the findViewById calls below return null and throw.
        inflater.inflate(getResourceId(), rootView);

        findViewById(R.id.item_wx_friend).setOnClickListener(this);
        findViewById(R.id.item_wx_timeline).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @NonNull
    private ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Called from the constructor, so an overriding subclass must not depend on its own fields
     * being set yet.
     */
    @LayoutRes
    public int getResourceId() {
        return R.layout.layout_common_share_dialog;
    }

    @Override
    public void setCancelable(boolean cancel) {
        super.setCancelable(cancel);
        mCancelable = cancel;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mCanceledOnTouchOutside = cancel;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Any ACTION_DOWN that reaches the dialog, meaning no child view consumed it, cancels it
        // when both flags are set; otherwise Dialog handles the event.
        if (mCancelable && mCanceledOnTouchOutside && event.getAction() == MotionEvent.ACTION_DOWN) {
            cancel();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.item_wx_friend) {
            shareToWxFriend();
        } else if (v.getId() == R.id.item_wx_timeline) {
            shareToWxTimeline();
        }
        // Every click closes the dialog after any listener call, including btn_cancel and a share
        // whose checks failed.
        cancel();
    }

    private void shareToWxFriend() {
        // The listener is told only when both checks pass; with no listener set, the tap just
        // closes the dialog.
        if (!WeixinApi.get().isWXAppInstalled()) {
            Toaster.show("手机未安装微信");
            return;
        }

        if (!WeixinApi.get().canShare()) {
            Toaster.show("无法分享到微信");
            return;
        }
        if (listener != null) {
            listener.shareEvent(ShareType.WFriend);
        }
    }

    private void shareToWxTimeline() {
        if (!WeixinApi.get().isWXAppInstalled()) {
            Toaster.show("手机未安装微信");
            return;
        }

        if (!WeixinApi.get().canShare()) {
            Toaster.show("无法分享到微信");
            return;
        }
        if (listener != null) {
            listener.shareEvent(ShareType.WTimeLine);
        }
    }


}
