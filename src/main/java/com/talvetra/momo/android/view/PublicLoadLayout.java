/*
 * FrameLayout that inflates a loading panel and an error panel and switches between loading, error
 * or empty, and content, where content means both panels are hidden. A tap on the error panel
 * retries through LoadListener only when retry is enabled and the network is up. With no network
 * it shows the loading panel for one second and then brings the error back through a Handler. A
 * tap on the hint text asks the listener to reload, and pending Handler work is dropped when the
 * view leaves the window.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.momo.android.R;
import com.talvetra.wwutil.NetworkUtils;

/**
 * 错误页面
 */
public class PublicLoadLayout extends FrameLayout {
    /**
     * onRetry comes from a tap on the error panel while the network is up; onReload comes from a
     * tap on the hint.
     */
    public static interface LoadListener {
        public void onRetry();

        public void onReload();
    }

    private RelativeLayout errorLayout, loadingLayout;
    private ImageView errorImage;
    private TextView errorTitle, errorHint;
    /**
     * False until setLoadListener sets it, and it gates only the error panel's tap.
     */
    private boolean retryEnabled;

    private LoadListener loadListener;

    /**
     * Created on the thread that builds the view, and used for the one-second restore of the error
     * panel.
     */
    private Handler handler;

    public PublicLoadLayout(Context context) {
        this(context, null);
    }

    public PublicLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public void setLoadListener(LoadListener loadListener, boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        this.loadListener = loadListener;
    }

    /**
     * Inflates before bindViews, because findViewById needs the inflated children.
     */
    private void initLayout(Context context) {
        inflate(context, R.layout.public_loading_layout, this);
        handler = new Handler();
        bindViews();
    }

    private void bindViews() {
        errorLayout = (RelativeLayout) findViewById(R.id.public_error_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        errorTitle = (TextView) findViewById(R.id.error_text1);
        errorHint = (TextView) findViewById(R.id.error_text2);
        errorImage = (ImageView) findViewById(R.id.error_image);
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!retryEnabled)
                    return;
                // With no network, the listener is not called: loading is shown briefly and the
                // error panel comes back after 1000 ms.
                if (!NetworkUtils.isNetworkAvailable()) {
                    errorLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    handler.postDelayed(restoreErrorRunnable, 1000);
                } else {
                    // With no listener, the tap changes nothing on screen.
                    if (loadListener != null) {
                        showLoading();
                        loadListener.onRetry();
                    }
                }
            }
        });

        errorHint.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Runs whatever the value of retryEnabled or the network state.
                if (loadListener != null)
                    loadListener.onReload();
            }
        });
    }

    /**
     * removeCallbacks(this) drops other pending copies. Example: taps at 0 s and 0.5 s post two
     * copies, the first runs at 1 s and cancels the second.
     */
    final Runnable restoreErrorRunnable = new Runnable() {
        @Override
        public void run() {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            handler.removeCallbacks(this);
        }
    };

    public void showLoading() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 显示网络连接失败
     */
    public void showNetworkError() {
        // The image is left as the last showError set it, or as it was in the inflated layout.
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorTitle.setText("网络异常");
        errorHint.setText("点击重试");
        errorHint.setVisibility(View.VISIBLE);
    }

    /**
     * 数据为空
     */
    public void showEmpty() {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorTitle.setText("暂无数据");
        errorHint.setText("点击重新获取");
        errorHint.setVisibility(View.VISIBLE);
    }

    /**
     * 自定义错误页面
     *
     * @param resId 图标
     * @param title 标题
     * @param tip   提示
     */
    public void showError(int resId, String title, String tip) {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorImage.setImageResource(resId);
        errorTitle.setText(title);
        errorHint.setText(tip);
        // An empty or null tip hides the hint, and with it the reload tap.
        errorHint.setVisibility(TextUtils.isEmpty(tip)
                ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A null token removes every pending callback, so the restore never runs on a detached
        // view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
