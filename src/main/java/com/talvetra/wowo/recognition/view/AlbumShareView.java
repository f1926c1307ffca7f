/*
 * A panel that shares a bitmap and text either with a chosen friend or to WeChat. Building the
 * view inflates the layout, wires three buttons and a friend list, and starts loading friends. A
 * locally read list is shown if it is non-empty; otherwise the follow list is fetched from the
 * server. Picking a friend opens a ShareDialog with the current bitmap and text, while the WeChat
 * buttons send only the text. setShareContent should run before the user acts, or null content is
 * passed on. The panel hides itself after each share or back tap.
 */
package com.talvetra.wowo.recognition.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.bean.friend.FriendListBean;
import com.talvetra.framework.utils.UserBeanConverter;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.CollectionUtils;
import com.lanrerix.basedataobjectbox.friend.FriendBean;
import com.lanrerix.wwhttp.exception.ApiException;

import java.util.List;

import unnamed.ApiCallBuilder;
import unnamed.ApiCallback;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.BackgroundExecutor;
import unnamed.FriendListAdapter;
import unnamed.MainThreadExecutor;
import unnamed.ToastUtil;
import unnamed.WeChatShareManager;

/**
 * @desc 图集分享
 */
public class AlbumShareView extends FrameLayout implements View.OnClickListener {

    /**
     * Written on a background thread in loadFriends and then read on the main thread, or replaced
     * by the server result.
     */
    private List<FriendBean> friendList;

    private FriendListAdapter adapter;

    private RecyclerView recyclerView;

    private String shareText;

    /**
     * Only the friend dialog uses the bitmap; the WeChat buttons share shareText alone.
     */
    private Bitmap shareBitmap;

    /**
     * Created on the first friend tap and reused afterwards.
     */
    private ShareDialog shareDialog;

    public AlbumShareView(Context context) {
        this(context, null);
    }

    public AlbumShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attrs and style 0 here, so initView and the friend load
     * run once per constructed view.
     */
    public AlbumShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setShareContent(Bitmap bitmap, String text) {
        shareText = text;
        shareBitmap = bitmap;
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_image_share, this);
        findViewById(R.id.item_wx_friend).setOnClickListener(this);
        findViewById(R.id.item_wx_timeline).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FriendListAdapter(context);
        // Reads shareBitmap and shareText at tap time, so content set after construction is still
        // used.
        adapter.setFriendClickListener(new FriendListAdapter.FriendClickListener() {
            @Override
            public void onFriendClick(FriendBean bean) {
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(context);
                    // Closing the dialog also hides this panel, as the buttons in onClick do.
                    shareDialog.setDismissListener(new ShareDialog.DismissListener() {
                        @Override
                        public void onDismiss() {
                            setVisibility(View.GONE);
                        }
                    });
                }
                shareDialog.show(bean, shareBitmap, shareText);
            }
        });
        recyclerView.setAdapter(adapter);
        loadFriends();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before any handling.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.back) {
            setVisibility(View.GONE);
        } else if (v.getId() == R.id.item_wx_friend) {
            // The panel hides right after the share call, even when a toast reports that WeChat is
            // missing or unsupported.
            shareToWeChatFriend();
            setVisibility(View.GONE);
        } else if (v.getId() == R.id.item_wx_timeline) {
            shareToWeChatTimeline();
            setVisibility(View.GONE);
        }
    }

    private void shareToWeChatFriend() {
        // Installation is checked before support, so a missing app shows only the first toast.
        if (!WeChatShareManager.getInstance().isInstalled()) {
            ToastUtil.show("手机未安装微信");
        } else if (!WeChatShareManager.getInstance().isSupported()) {
            ToastUtil.show("无法分享到微信");
        } else {
            WeChatShareManager.getInstance().shareTextToFriend(shareText);
        }
    }

    private void shareToWeChatTimeline() {
        if (!WeChatShareManager.getInstance().isInstalled()) {
            ToastUtil.show("手机未安装微信");
        } else if (!WeChatShareManager.getInstance().isSupported()) {
            ToastUtil.show("无法分享到微信");
        } else {
            WeChatShareManager.getInstance().shareTextToTimeline(shareText);
        }
    }

    private void loadFriends() {
        BackgroundExecutor.execute(3, new Runnable() {
            @Override
            public void run() {
                // The result replaces friendList before the main-thread post below reads it.
                friendList = WowoKit.getApp().getUserBoxStore().e(FriendBean.class).f();
                MainThreadExecutor.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty local list falls back to the server request; otherwise
                        // the list goes straight to the adapter.
                        if (CollectionUtils.isEmpty(friendList)) {
                            getFriendList();
                        } else {
                            if (adapter != null) adapter.setData(friendList);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests the follow list from offset 0 with the common parameters. A failure shows the error
     * message. On success, data.list is converted to FriendBean rows, stored in friendList and
     * shown.
     */
    private void getFriendList() {
        ((ApiCallBuilder) ApiRequest.get("/v1/contacts/friend/followList")
                .withParams(ApiParams.common())
                .withParam("start", "0"))
                .enqueue(new ApiCallback<FriendListBean>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(FriendListBean data) {
                        friendList = UserBeanConverter.toFriendBeans(data.list);
                        if (adapter != null) adapter.setData(friendList);
                    }
                }.build());
    }
}
