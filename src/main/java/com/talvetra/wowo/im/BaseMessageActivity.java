/*
 * Abstract activity base that calls setupViews in onCreate and releaseResources in onDestroy, and
 * reports itself as finishing and destroyed as soon as onDestroy begins. Its inner
 * MessageDispatchThread sends queued messages one at a time to the application's IM sender and
 * stops when it meets a QuitMessage, after flushing whatever is already queued.
 */
package com.talvetra.wowo.im;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.im.base.BaseMessage;
import com.talvetra.framework.im.main.ActionBroadcaster;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 用于处理聊天相关事件的Activity，维护消息缓冲队列
 */
public abstract class BaseMessageActivity extends com.talvetra.framework.base.BaseActivity implements ActionBroadcaster.ActionCallback {

    private boolean enabled = false;
    private boolean started = false;
    /**
     * Set at the start of onDestroy and read by both isDestroyed and isFinishing, so either
     * reports true from that point on.
     */
    private boolean destroyed2 = false;

    protected abstract void setupViews();
    protected abstract void releaseResources();
    protected abstract int showEmptyView();
    protected void hideEmptyView() {
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isDestroyed() {
        // Does not consult the platform's own destroyed state; it is true once onDestroy has begun
        // or while the activity is finishing.
        return destroyed2 || isFinishing();
    }
    @Override
    public boolean isFinishing() {
        return super.isFinishing() || destroyed2;
    }
    @Override
    protected void onDestroy() {
        // Raised before releaseResources so that code run during the release already sees the
        // activity as finishing.
        destroyed2 = true;
        releaseResources();
        super.onDestroy();
    }

    @Override
    public boolean onAction(Bundle bundle, String broadcastId) {
        return false;
    }

    @SuppressLint("ParcelCreator")
    private static class QuitMessage extends BaseMessage {
        public QuitMessage(boolean send) {
            super(send);
        }
    }

    class MessageDispatchThread extends Thread {
        /**
         * Unbounded, so put only waits if interrupted; a single thread dispatches messages in
         * arrival order.
         */
        private BlockingQueue<BaseMessage> messageQueue = new LinkedBlockingQueue<>();

        MessageDispatchThread() {
        }

        void enqueue(BaseMessage message) {
            try {
                messageQueue.put(message);
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            while (true) {
                try {
                    // Blocks until a message arrives; an interrupt lands in the catch below and
                    // the loop goes on, so only a QuitMessage ends it.
                    BaseMessage message = messageQueue.take();
                    if (message instanceof QuitMessage) {
                        // On the quit marker, messages already queued are flushed with
                        // non-blocking poll until it returns null, then the thread ends; anything
                        // enqueued afterwards stays unsent.
                        if (!messageQueue.isEmpty()) {
                            while (true) {
                                message = messageQueue.poll();
                                if (message == null) {
                                    break;
                                }
                                dispatch(message);
                            }
                        }
                        return;
                    }
                    dispatch(message);
                } catch (Exception e) {
                }
            }
        }

        private void dispatch(BaseMessage message) {
            try {
                WowoUtils.getWowoApplication().sendIMMessage(message);
            } catch (Exception e) {
                // 发送失败，标记消息状态
                message.sendStatus = 3;
            }
        }
    }
}
