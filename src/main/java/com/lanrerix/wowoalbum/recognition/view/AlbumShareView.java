/*
 * Share panel for one image, with three targets: a WeChat chat, the WeChat timeline, or an in-app
 * friend chosen from a list. setShareBitmap should run before any share is tapped, because both
 * WeChat paths and the friend dialog read the stored path and bitmap when the tap happens.
 * Construction inflates the layout, wires the buttons and an adapter whose row taps open a
 * ShareToFriendDialog, and starts loading friends. Friends are read from the local object store on
 * a worker thread, and the server's follow list is fetched only when that store is empty. The
 * panel hides itself after back, after a WeChat share attempt, or after a friend send finishes.
 */
package com.lanrerix.wowoalbum.recognition.view;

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
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.plugin.WeixinApi;
import com.talvetra.framework.utils.BeanUtils;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wwutil.task.WowoMainThreadExecutor;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.friend.FriendBean;
import com.lanrerix.wowoalbum.R;
import com.lanrerix.wowoalbum.recognition.adapter.ShareFriendAdapter;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;

import java.util.List;

/**
 * 照片分享视图
 */
public class AlbumShareView extends FrameLayout implements View.OnClickListener {

    private RecyclerView friendList;

    private ShareFriendAdapter adapter;

    /**
     * Assigned on a worker thread in queryFriend and read on the main thread after the post; the
     * server result also replaces it.
     */
    private List<FriendBean> mFriendBeanList;

    private Bitmap shareBitmap;

    /**
     * Passed unchanged to the WeChat share calls. The dialog instead saves the bitmap to a new
     * file when this is empty.
     */
    private String path;
    /**
     * Created on the first friend tap and then reused, so its finish listener is attached only
     * once.
     */
    private ShareToFriendDialog dialog;

    public AlbumShareView(Context context) {
        this(context, null);
    }

    public AlbumShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setShareBitmap(Bitmap bitMap,String localPath){
        path = localPath;
        shareBitmap = bitMap;
    }

    private void init(final Context context) {
        inflate(context, R.layout.layout_image_share, this);
        findViewById(R.id.item_wx_friend).setOnClickListener(this);
        findViewById(R.id.item_wx_timeline).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        friendList = findViewById(R.id.recycler_view);
        friendList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ShareFriendAdapter(context);
        adapter.setListener(new ShareFriendAdapter.ItemCellClickListener() {
            @Override
            public void cellClick(FriendBean bean) {
                if(null == dialog){
                    dialog = new ShareToFriendDialog(context);
                    dialog.setListener(new ShareToFriendDialog.OnShareFinishListener() {
                        @Override
                        public void shareFinish() {
                            //分享成功隐藏当前的view
                            setVisibility(View.GONE);
                        }
                    });
                }
                // The bitmap and path are passed on every tap, so a later setShareBitmap call
                // affects the next send.
                dialog.show(bean, shareBitmap,path);
            }
        });

        friendList.setAdapter(adapter);
        queryFriend();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Every branch hides the panel. For the WeChat targets it hides even when the share was
        // refused with a toast.
        if (v.getId() == R.id.back) {
            setVisibility(View.GONE);
        } else if (v.getId() == R.id.item_wx_friend) {
            shareToWxFriend();
            setVisibility(View.GONE);
        } else if (v.getId() == R.id.item_wx_timeline) {
            shareToWxTimeline();
            setVisibility(View.GONE);
        }
    }

    private void shareToWxFriend() {
        // Checks run in order: app installed, then able to share. Either failure shows a toast and
        // nothing is shared.
        if (!WeixinApi.get().isWXAppInstalled()) {
            Toaster.show("手机未安装微信");
        } else if (!WeixinApi.get().canShare()) {
            Toaster.show("无法分享到微信");
        } else {
            WeixinApi.get().shareImageToFriendSession(path);
        }
    }

    private void shareToWxTimeline() {
        if (!WeixinApi.get().isWXAppInstalled()) {
            Toaster.show("手机未安装微信");
        } else if (!WeixinApi.get().canShare()) {
            Toaster.show("无法分享到微信");
        } else {
            WeixinApi.get().shareImageToTimeline(path);
        }
    }

    // 先读本地好友，为空时再从服务端拉取
    private void queryFriend() {
        ThreadUtils.execute(ThreadUtils.TYPE_RIGHT_NOW_LOCAL, new Runnable() {
            @Override
            public void run() {
                // Loads every stored FriendBean off the main thread; the adapter is updated only
                // after posting back to the main thread.
                mFriendBeanList = WowoKit.getApp().getUserBoxStore().boxFor(FriendBean.class).getAll();
                WowoMainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the local store has no friends, the list is filled from the server;
                        // otherwise the stored friends are shown directly.
                        if (BaseTypeUtils.isListEmpty(mFriendBeanList)) {
                            getFriendList();
                        } else if (null != adapter) {
                            adapter.setData(mFriendBeanList);
                        }
                    }
                });
            }
        });
    }


    private void getFriendList() {
        // Only the first page is requested (start = 0), and that page alone fills the list.
        BaseRetrofitHttp.post("/v1/contacts/friend/followList").baseUrl(HttpConstant.getBaseUrl())
                .params("start", "0").execute(new SimpleApiResult<FriendListBean>() {
            @Override
            public void onError(ApiException e) {
                // On failure the server message is toasted and the list stays as it was.
                Toaster.show(e.getMessage());
            }

            @Override
            public void onSuccess(FriendListBean data) {
                // Server entries are converted to the same FriendBean type the local store uses,
                // so the adapter treats both sources alike.
                mFriendBeanList = BeanUtils.serverFriendToDataBaseFriend(data.list);
                if (null != adapter) {
                    adapter.setData(mFriendBeanList);
                }
            }
        }.getCallBack());
    }

}
