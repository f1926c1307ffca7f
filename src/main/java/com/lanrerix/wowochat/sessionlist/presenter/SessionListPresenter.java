/*
 * Binds the session list screen to ObjectBox data. attachView builds the adapter and its click
 * handlers. registerData opens the IMSession box and subscribes two queries, one for ordinary
 * sessions and one for notification sessions, and unregisterData cancels both. Clicks navigate
 * through Router or write to the box, and those writes come back through the subscriptions as
 * fresh lists. The box exists only after registerData, and results reach the adapter only once
 * attachView has created it.
 */
package com.lanrerix.wowochat.sessionlist.presenter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import unnamed.Router;
import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.objectbox.WowoDataObserver;
import com.talvetra.framework.utils.PopAddTagsUtils;
import com.talvetra.momo.android.view.dialog.MAlertListDialog;
import com.talvetra.momo.android.view.dialog.OnItemSelectedListener;
import com.talvetra.wwutil.BaseTypeUtils;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.sessionlist.adapter.SessionListAdapter;
import com.lanrerix.wowochat.sessionlist.bridge.ISessionList;
import com.lanrerix.wowochat.sessionlist.bridge.ISessionListView;
import com.lanrerix.wowochat.sessionlist.diff.SessionDiffCallback;

import io.objectbox.Box;
import io.objectbox.android.AndroidScheduler;
import io.objectbox.query.Query;
import io.objectbox.reactive.DataSubscription;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SessionListPresenter extends BasePresenter<ISessionListView> implements ISessionList {

    /**
     * Taken from the lifecycle object in the constructor and used for the adapter, dialogs, the
     * tag popup and navigation.
     */
    private Context mContext;
    private DataSubscription mSubscription;
    /**
     * Set in registerData; the click handlers that save or delete a session write through it.
     */
    private Box<IMSession> mIMBoxStore;
    private SessionListAdapter mAdapter;
    private PopAddTagsUtils mPopUtils;
    private DataSubscription mNotififacationSubscription;

    /**
     * Last list applied by updateUI, kept so the next list can be diffed against it; it is
     * recreated empty on each attachView.
     */
    private List<IMSession> dataList;

    public SessionListPresenter(IActivityLifecycle lifecycle) {
        super(lifecycle);
        // The lifecycle passed in must also be a Context, such as an Activity, or this cast throws
        // ClassCastException.
        mContext = (Context) lifecycle;
    }

    @Override
    public void attachView(ISessionListView iSessionListView) {
        super.attachView(iSessionListView);

        // Runs on each attach, so a reattached view gets a new adapter and an empty dataList.
        initAdapter();
    }

    private void initAdapter() {
        dataList = new ArrayList<>();
        mAdapter = new SessionListAdapter(mContext);
        // If the view or its RecyclerView is not ready, the adapter is still built but not shown.
        if (getView() != null
                && getView().getRecyclerView() != null) {
            getView().getRecyclerView().setAdapter(mAdapter);
        }
        mAdapter.setOnCellClickListener(new SessionListAdapter.OnCellClickListener() {

            @Override
            public void onNitifacationClick(IMSession data) {
                //跳转到所有消息列表
                Router.getInstance().build("/chat/notifylist").navigation();
            }

            @Override
            public void onClick(boolean isAvator, IMSession data, int position) {
                if (data != null) {
                    // The local assistant session opens its own page instead of a chat, then
                    // zeroes its unread count and saves it, so the subscription redelivers the
                    // list with the count cleared.
                    if (data.type == IMDataBaseConfig.SESSION.SESSION_TYPE_LOCAL_ASSIST) {
                        Router.getInstance().build("/recommend/assist").navigation(mContext);
                        //更新已经阅读的消息
                        data.unreadCount = 0;
                        mIMBoxStore.put(data);
                    } else {
                        // For other sessions, the avatar opens the profile and the content opens
                        // the two-person chat, both keyed by sessionId.
                        if (isAvator) {//点击头像
                            Router.getInstance().build("/WowoProfileLib/profile")
                                    .withString("user.info.wowo.id", data.sessionId)
                                    .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                                    .navigation(mContext);
                        } else {//点击内容
                            Router.getInstance().build("/chat/twomanchat")
                                    .withString("chat.session.id", data.sessionId)
                                    .withString("chat.session.head.photo", data.avatorUrl)
                                    .withString("chat.session.nick.name", data.sessionTitle)
                                    .navigation();
                        }
                    }
                }
            }

            @Override
            public void onLongClick(final IMSession data, final int position) {
                if (data != null) {
                    MAlertListDialog alertListDialog;
                    // The dialog has one entry, so any selection deletes the session; the removal
                    // reaches the list through the subscription, not through a direct adapter
                    // update.
                    alertListDialog = new MAlertListDialog(mContext, new String[]{"删除对话"});
                    alertListDialog.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int itemIndex) {
                            //删除会话
                            if (mIMBoxStore != null) {
                                mIMBoxStore.remove(data);
                            }
                        }
                    });
                    // Dialog instances are shown through VdsAgent.showDialog, anything else
                    // through show().
                    if (!(alertListDialog instanceof Dialog)) {
                        alertListDialog.show();
                    } else {
                        VdsAgent.showDialog(alertListDialog);
                    }
                }
            }

            @Override
            public void onTagClick(IMSession data, int position) {
                // Tagging needs a session id, so a tap on a session with a null or empty id is
                // ignored.
                if (data != null && !TextUtils.isEmpty(data.sessionId)) {
                    onWriteTag(data.sessionId);
                }
            }
        });
    }

    @Override
    public void registerData() {//注册数据 ObjectBox
        mIMBoxStore = WowoKit.getApp().getUserBoxStore().boxFor(IMSession.class);
        // Ordinary sessions: those with an empty title and those of notification type are left
        // out.
        Query<IMSession> query = mIMBoxStore.query()
                .notEqual(IMSession_.sessionTitle, "")
                .and()
                .notEqual(IMSession_.type, IMDataBaseConfig.SESSION.SESSION_TYPE_NOTIFYCATION)
                .sort(new Comparator<IMSession>() {
                    @Override
                    public int compare(IMSession o1, IMSession o2) {
                        // Arguments are swapped to sort newest first: timestamps 100 and 200 give
                        // Long.compare(200, 100) > 0, so the 100 entry sorts after the 200 one.
                        return Long.compare(o2.timeStamp, o1.timeStamp);
                    }
                })
                .build();

        // Delivered on the Android main thread because the result goes straight into the adapter;
        // a delivery is dropped while mAdapter is null.
        mSubscription = query
                .subscribe()
                .on(AndroidScheduler.mainThread())
                .observer(new WowoDataObserver<List<IMSession>>(1000, this.mActivity) {
                    @Override
                    public void onIntervalData(List<IMSession> data) {
                        if (mAdapter != null) {
                            mAdapter.setData(data);
                        }
                    }
                });

        //注册消息列表
        Query<IMSession> notificationQuery = mIMBoxStore.query()
                .equal(IMSession_.type, IMDataBaseConfig.SESSION.SESSION_TYPE_NOTIFYCATION)
                .build();

        // Notification-type sessions, which the first query excludes, are subscribed separately
        // and fed to setNotifacationData.
        mNotififacationSubscription = notificationQuery.subscribe().on(AndroidScheduler.mainThread())
                .observer(new WowoDataObserver<List<IMSession>>(1000, this.mActivity) {
                    @Override
                    public void onIntervalData(List<IMSession> data) {
                        if (mAdapter != null) {
                            mAdapter.setNotifacationData(data);
                        }
                    }
                });
    }

    private void onWriteTag(String id) {
        if (mPopUtils == null) {
            mPopUtils = new PopAddTagsUtils(mContext);
        }
        mPopUtils.showEditLayout(id, "2");
    }

    private void updateUI(List<IMSession> dataList) {
        if (mAdapter == null) return;
        // With nothing stored yet, the new list is copied in and the adapter fully refreshed,
        // since there is nothing to diff against.
        if (BaseTypeUtils.isListEmpty(this.dataList)) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            mAdapter.setDataOnly(this.dataList);
            mAdapter.notifyDataSetChanged();
        } else {
            // The diff is calculated before the stored list is cleared and refilled, so it
            // compares the previous contents with the new ones; dispatching afterwards updates
            // only the changed rows.
            SessionDiffCallback chatDiffCallback = new SessionDiffCallback(this.dataList, dataList);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(chatDiffCallback);
            this.dataList.clear();
            this.dataList.addAll(dataList);
            diffResult.dispatchUpdatesTo(mAdapter);
        }
    }

    @Override
    public void onMenuClick() {
        //找人点击跳转到好友列表
        Router.getInstance().build("/chat/friendlist").navigation();
    }

    @Override
    public void unregisterData() {
        // The null checks let this run before registerData; the fields keep their handles after
        // cancelling.
        if (mSubscription != null) {
            mSubscription.cancel();
        }
        if (mNotififacationSubscription != null) {
            mNotififacationSubscription.cancel();
        }
    }
}
