/*
 * Two-person chat screen, reached through the /chat/twomanchat route, that hands nearly all chat
 * work to a ChatPresenter. onCreate sets the layout, registers the activity for chat broadcast
 * actions, builds the presenter from the session extras of the launching intent, and then scrolls
 * it to the bottom. The order matters because the scroll needs the presenter. The presenter stays
 * null when the intent has no extras, so each method that uses it checks it first. The
 * ChatPageView callbacks showProgress and getSurfaceHolder switch the window's soft-input mode and
 * record the choice in isAdjustPan.
 */
package com.lanrerix.wowochat.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.im.main.ActionBroadcaster;
import com.talvetra.wowo.im.BaseMessageActivity;
import com.lanrerix.wowochat.R;

import unnamed.ChatPageView;
import unnamed.Route;
import unnamed.ToastUtil;

/**
 * 2P主页面
 */
@Route(path = "/chat/twomanchat")
public class ChatActivity extends BaseMessageActivity implements ChatPageView {
    /**
     * True after getSurfaceHolder switched the window to pan mode, false after showProgress
     * switched it to resize mode.
     */
    private boolean isAdjustPan = false;
    /**
     * Created only in dispatchStop, and only when the intent carries extras.
     */
    private ChatPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showEmptyView returns the activity_chat layout id, so this must run before setupViews
        // and anything that touches views.
        setContentView(showEmptyView());
        setupViews();
        // Must run before dispatchBackPressed, which scrolls only if the presenter exists.
        dispatchStop();
        onPlaybackEnd();
        dispatchDestroy();
        dispatchBackPressed();
    }

    private void dispatchDestroy() {
    }

    private void dispatchStop() {
        Bundle bundle = getIntent().getExtras();
        // With no extras the user gets a toast and the screen stays open with a null presenter, so
        // menu clicks then return false.
        if (bundle == null) {
            ToastUtil.showToast("无法聊天，请重试");
            return;
        }
        // Each key falls back to an empty string, so a missing value never reaches the presenter
        // as null.
        String sessionId = bundle.getString("chat.session.id", "");
        String headUrl = bundle.getString("chat.session.head.photo", "");
        String niceName = bundle.getString("chat.session.nick.name", "");
        // An empty session id only warns; the presenter is still built with an empty id.
        if (TextUtils.isEmpty(sessionId)) {
            ToastUtil.showToast("选择聊天对象有误");
            sessionId = "";
        }
        toolbarHelper.setTitle(niceName);
        presenter = new ChatPresenter(this, sessionId, headUrl, niceName);
    }

    private void onPlaybackEnd() {

    }

    private void dispatchBackPressed() {
        if (presenter != null) {
            presenter.scrollToBottom();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onResume() {
        // The keyboard is hidden before the superclass resume runs.
        if (presenter != null) {
            presenter.hideKeyboard();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);
    }

    // 清空聊天记录
    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem item) {
        // VdsAgent is told about the click first, and the result it receives always matches the
        // value returned.
        VdsAgent.onMenuItemClick(this, item);
        // Any menu item clears the messages while a presenter exists; returning true marks the
        // click as handled.
        if (presenter != null) {
            presenter.clearMessages();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        VdsAgent.handleClickResult(new Boolean(false));
        return false;
    }

    @Override
    protected int showEmptyView() {
        return R.layout.activity_chat;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void setupViews() {
        // Keyed by this activity's hashCode, the registration lists the actions the screen listens
        // for, as the inline comments describe.
        ActionBroadcaster.register(hashCode(), this, 800,
                "actions.usermessage",  // 远端消息
                "actions.userlocalmsg", // 本地消息
                "actions.message.status",  // 发送消息成功或者失败
                "actions.emoteupdates",   // 表情包更新了
                "actions.logger",
                "actions.updatemsg");
    }

    // 表情是否编辑
    private boolean isPresenterReady() {
        // False whenever there is no presenter, whatever the editing state.
        return presenter != null && presenter.isEditing();
    }

    /**
     * 触点是否在输入框外了
     */
    private boolean isTouchAboveEditText(View view, MotionEvent event) {
        // A null view or any view that is not an EditText gives false.
        if (view == null || !(view instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0], top = location[1], right = left + view.getHeight(), bottom = top + view.getWidth();
        // Only top affects the result: with a top of 400, a touch at y 380 gives true and one at
        // 420 gives false.
        return event.getY() <= top;
    }

    /**
     * 聊天界面可输入聊天内容
     */
    private void refreshInputState(EditText editText) {
        // Does nothing without a presenter; otherwise it only asks the presenter to load more, and
        // editText is not read.
        if (presenter == null) {
            return;
        }
        presenter.loadMore();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // The existing presenter is reused; session extras in the new intent are not read again.
        if (presenter != null) {
            presenter.loadMore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 101 triggers loading; the request code is not checked.
        if (resultCode == 101 && presenter != null) {
            presenter.loadMore();
        }
    }

    @Override
    public void showProgress() {
        isAdjustPan = false;
        // Resize mode shrinks the window for the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    // 隐藏输表情
    @Override
    public void getSurfaceHolder() {
        isAdjustPan = true;
        // Pan mode keeps the window size and shifts the content instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
