/*
 * Runs the notification list. The constructor builds a multi-type adapter that picks a binder from
 * each notification's type. start() opens a live ObjectBox query over DBNotify, sorted newest
 * first, and feeds each result into the adapter; stop() cancels that query. Item callbacks parse
 * the stored action JSON to open links, delete rows from the box, or send and accept friend
 * requests over the API. Because the list is driven entirely by the query, box writes and removals
 * reach the screen through the subscription rather than through direct adapter edits.
 */
package com.lanrerix.wowochat.notify;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.base.BaseNotificationService;
import com.talvetra.wwutil.CollectionUtils;
import com.talvetra.wwutil.TagUtil;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.notify.DBNotify;
import com.lanrerix.basedataobjectbox.notify.DBNotify_;
import com.lanrerix.wwhttp.exception.ApiException;

import io.objectbox.Box;
import io.objectbox.android.AndroidScheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.ApiClient;
import unnamed.BaseApiRequest;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import com.talvetra.framework.view.multitype.ClassLinker;
import io.objectbox.reactive.DataSubscription;
import unnamed.ChatViewContract;
import com.talvetra.framework.view.multitype.MultiTypeAdapter;
import unnamed.FriendAddListener;
import unnamed.FriendInviteAdapter;
import unnamed.FriendRequestAdapter;
import unnamed.ImChatUtils;
import unnamed.JsonBuilder;
import unnamed.JumpHelper;
import unnamed.NotifyAgreeAdapter;
import unnamed.NotifyAgreeListener;
import unnamed.NotifyItemListener;
import unnamed.NotifyReadAdapter;
import unnamed.NotifyViewHolder;
import unnamed.OnItemSelectListener;
import unnamed.RequestParams;
import unnamed.Router;
import unnamed.ThrottledCallback;
import unnamed.ToastUtil;

public class NotifyListPresenter extends BasePresenter2<ChatViewContract> {
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private List<DBNotify> notifyList = new ArrayList<>();
    /**
     * Assigned only in start(), so it stays null until the first onResume; the delete and markDone
     * paths check for that.
     */
    private Box<DBNotify> notifyBox;
    private DataSubscription subscription;
    private NotifyListActivity activity;

    public NotifyListPresenter(PresenterHost host, RecyclerView recyclerView) {
        super(host);
        // The host must be a NotifyListActivity, otherwise this cast throws ClassCastException;
        // the reference is used to call hideEmptyView and scrollToPosition directly.
        activity = (NotifyListActivity) host;
        this.recyclerView = recyclerView;
        //适配器
        setupAdapter();
    }

    private void clearSession() {
        // Dismisses the system notification stored under this fixed id and resets the unread
        // counter. It runs after every list update, so new notifications that arrive while the
        // screen is open are cleared too.
        BaseNotificationService.removeNotification("session.id.notification");
        ImChatUtils.clearUnreadCount();
    }

    //适配器
    private void setupAdapter() {
        // One listener is shared by all four binders for body clicks, long clicks and avatar
        // clicks.
        NotifyItemListener listener=new NotifyItemListener() {
            @Override
            public void onItemClick(NotifyViewHolder holder, DBNotify notify) {
                if (notify==null||TextUtils.isEmpty(notify.action)){
                    return;
                }
                try {
                    // A malformed action, or one without a cell_goto object, makes org.json throw
                    // JSONException; the exception is printed and the click does nothing.
                    JSONObject cellGoto = new JSONObject(notify.action).getJSONObject("cell_goto");
                    if (cellGoto==null){
                        return;
                    }
                    JumpHelper.open(cellGoto.toString(),activity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(NotifyViewHolder holder, DBNotify notify) {
                // The dialog has a single option, so any selection deletes the notification.
                ActionDialog dialog=new ActionDialog(activity,new String[]{"删除通知"});
                dialog.setOnItemSelectListener(new OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        if (notifyBox==null){
                            return;
                        }
                        // Removing the row from the box is enough: the live query in start() sees
                        // the change and delivers the shorter list to the adapter.
                        notifyBox.remove(notify);
                        ToastUtil.show("删除通知成功");
                    }
                });
                dialog.show();
            }

            @Override
            public void onAvatarClick(NotifyViewHolder holder, DBNotify notify) {
                if (notify==null||TextUtils.isEmpty(notify.action)){
                    return;
                }
                try {
                    // Same parsing as a body click, but it follows the avatar_goto object instead.
                    JSONObject cellGoto = new JSONObject(notify.action).getJSONObject("avatar_goto");
                    if (cellGoto==null){
                        return;
                    }
                    JumpHelper.open(cellGoto.toString(),activity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        FriendAddListener friendAddListener = new FriendAddListener() {
            @Override
            public void onAdd(NotifyViewHolder holder, DBNotify notify) {
                // The tag id extracted from the action decides the request: with no tag the plain
                // accept is sent with source 1; with a tag, the tagged accept is sent with source
                // 2.
                String tagId = TagUtil.getTagIdFromJsonArray(notify.action);
                if (TextUtils.isEmpty(tagId)) {
                    agreeFriendRequest(notify.from, notify, "1");
                } else {
                    agreeFriendWithTag(notify.from, notify, tagId, "2");
                }
            }
        };
        NotifyAgreeListener notifyAgreeListener=new NotifyAgreeListener() {
            @Override
            public void onAgree(NotifyViewHolder holder, DBNotify notify) {
                // Unlike the friend-request binder, this path needs a tag. Without one it only
                // shows a toast and sends nothing.
                String tagId = TagUtil.getTagIdFromJsonArray(notify.action);
                if (TextUtils.isEmpty(tagId)) {
                    ToastUtil.show("未找到这张纸条");
                } else {
                    agreeFriendWithTag(notify.from, notify, tagId, "2");
                }
            }
        };
        FriendAddListener addListener = new FriendAddListener() {
            @Override
            public void onAdd(NotifyViewHolder holder, DBNotify notify) {
                // Skips rows with no sender id, because the add-friend request needs a target.
                if (notify != null && !TextUtils.isEmpty(notify.from)) {
                    sendFriendRequest(notify.from);
                }
            }
        };
        //初始化适配器
        adapter = new MultiTypeAdapter();

        // All four binders are registered for DBNotify, and the linker below picks one binder for
        // each item.
        adapter.register(DBNotify.class)
                .to(new NotifyReadAdapter(listener),
                        new FriendRequestAdapter(friendAddListener,listener),
                        new FriendInviteAdapter(addListener,listener),
                new NotifyAgreeAdapter(notifyAgreeListener,listener))
                .withClassLinker(new ClassLinker<DBNotify>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<DBNotify, ?>> index(int index, @NonNull DBNotify item) {
                        // 按通知类型选择条目样式
                        switch (item.type) {
                            // Tag and person plus-one and common-friend tag notifications use the
                            // read-only row; add-friend uses the accept row, and contact-register
                            // uses the invite row.
                            case IMDataBaseConfig.NOTIFY.NOTIFY_TYPE_TAG_PLUS_ONE:
                            case IMDataBaseConfig.NOTIFY.NOTIFY_TYPE_PERSON_PLUS_ONE:
                            case IMDataBaseConfig.NOTIFY.NOTIFY_TYPE_COMMON_FIREND_TAG:
                                return NotifyReadAdapter.class;
                            case IMDataBaseConfig.NOTIFY.NOTIFY_TYPE_ADD_FRIEND:
                                return FriendRequestAdapter.class;
                            case IMDataBaseConfig.NOTIFY.NOTIFY_TYPE_CONTACT_REGISTER:
                                return FriendInviteAdapter.class;
                        }
                        // Any type not listed above falls back to the read-only row instead of
                        // failing.
                        return NotifyReadAdapter.class;
                    }
                });
        // Starts with an empty list so the RecyclerView has an adapter before the first query
        // result arrives.
        List<DBNotify> list = new ArrayList<>();
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void attachView(ChatViewContract chatView) {
        super.attachView(chatView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void onRefresh() {
        ToastUtil.show("此功能尚未开通。");
    }

    /**
     * 同意添加好友
     */
    private void agreeFriendRequest(String from, DBNotify notify, String type) {
        // Accepts the sender's friend request. On success it marks the matching notifications
        // done, which can open the profile, and records an analytics event; on failure it shows
        // the server's message.
        ApiClient.request("/v1/contacts/friend/agreeFriendRequest")
                .addParams(RequestParams.common())
                .addParam("targetWowoId", from)
                .addParam("source", type)
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onError(ApiException exception) {
                        ToastUtil.show(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.show("成功");
                        markDone(notify);
                        trackAgreeFriend();
                    }
                }.createRequest());
    }

    private void trackAgreeFriend() {
        int isTargetMaleString = 0;
        // Sends the agreeFriend event with a fixed source of notification and zero for both flags.
        GrowingIO.getInstance().track("agreeFriend", new JsonBuilder()
                .put("from", "notification")
                .put("isTargetMaleString", isTargetMaleString)
                .put("isFriendString", 0)
                .toJsonObject());
    }


    /**
     * Same endpoint as agreeFriendRequest, with the tag id added and the source passed in by the
     * caller. On success it marks the notification done but records no analytics event.
     */
    private void agreeFriendWithTag(String from, DBNotify notify, String tagId, String source) {
        ApiClient.request("/v1/contacts/friend/agreeFriendRequest")
                .addParams(RequestParams.common())
                .addParam("targetWowoId", from)
                .addParam("tagId", tagId)
                .addParam("source", source)
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onError(ApiException exception) {
                        ToastUtil.show(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.show("成功");
                        markDone(notify);
                    }
                }.createRequest());
    }

    /**
     * 发起添加好友请求
     */
    private void sendFriendRequest(String from) {
        // Sends a new friend request to the sender. Success only shows a toast; no stored
        // notification is changed.
        ApiClient.request("/v1/contacts/friend/addFriend")
                .addParams(RequestParams.common())
                .addParam("targetWowoId", from)
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onError(ApiException exception) {
                        ToastUtil.show(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.show("申请好友成功");
                    }
                }.createRequest());
    }


    private void markDone(DBNotify notify) {
        // Nothing is marked before start() has opened the box, or when the notification has no
        // sender to match on.
        if (notifyBox == null || notify == null || TextUtils.isEmpty(notify.from)) {
            return;
        }

        // Matches every stored notification with the same sender and type, not just the clicked
        // one, so repeated add-friend rows from one sender are all marked done together.
        List<DBNotify> iterable = notifyBox.query()
                .equal(DBNotify_.from, notify.from)
                .equal(DBNotify_.type, notify.type)
                .build()
                .find();

        // With no match, the method returns before the profile page is opened.
        if (CollectionUtils.isEmpty(iterable)) {
            return;
        }

        int size = iterable.size();
        for (int i = 0; i < size; i++) {
            DBNotify notifyDone = iterable.get(i);
            notifyDone.isDone = true;
            iterable.set(i, notifyDone);
        }

        // Writing the updated rows back fires the live query, so the rows redraw in their done
        // state without touching the adapter.
        notifyBox.put(iterable);

        openProfile(notify);
    }

    /**
     * 打开用户资料页
     */
    private void openProfile(DBNotify notify) {
        // Opens the profile page through the router, passing the sender id under the
        // user.info.wowo.id key.
        Router.getInstance().build("/WowoProfileLib/profile")
                .withString("user.info.wowo.id", notify.from).navigate();
    }

    private void acceptFriend(String from) {
        ApiClient.request("/v1/contacts/friend/agreeFriendRequest")
                .addParams(RequestParams.common())
                .addParam("targetWowoId", from)
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onError(ApiException exception) {
                        ToastUtil.show(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.show("成功");
                    }
                }.createRequest());
    }


    /**
     * Opens the user's DBNotify box and subscribes to a query that excludes rows whose content
     * equals the empty string and sorts the rest. The subscription delivers the current result
     * once and then again after each change to the box; results go to the main thread, because the
     * observer updates views. Each call creates a new subscription, which stop() must cancel.
     */
    public void start() {
        //初始化数据库数据
        notifyBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(DBNotify.class);
        //开启订阅器
        subscription = notifyBox.query()
                .notEqual(DBNotify_.content, "")
                .sort(new Comparator<DBNotify>() {
                    @Override
                    public int compare(DBNotify o1, DBNotify o2) {
                        // Sorts newest first. For example, with o1.timeStamp 100 and o2.timeStamp
                        // 250, l is 150, so 1 is returned and o1 is placed after o2. Returning
                        // only the sign avoids casting the long difference to int.
                        long l = o2.timeStamp - o1.timeStamp;
                        if (l > 0) return 1;
                        if (l == 0) return 0;
                        return -1;
                    }
                })
                .build()
                .subscribe()
                .on(AndroidScheduler.mainThread())
                .observer(new ThrottledCallback<List<DBNotify>>(1000L, host) {

                    @Override
                    public void onValue(List<DBNotify> list) {
                        updateList(list);
                    }

                    private void updateList(List<DBNotify> list) {
                        if (adapter !=null){
                            adapter.setItems(list);
                            adapter.notifyDataSetChanged();
                        clearSession();
                        }
                        // An empty result shows the activity's empty state; any rows hide the
                        // loading layout.
                        if (CollectionUtils.isEmpty(list)){
                            activity.scrollToPosition(1);
                        }else {
                            activity.hideEmptyView();
                        }
                    }
                });
    }

    public void stop() {
        // Cancels the query started in start(), so no updates reach the adapter while the activity
        // is paused.
        if (subscription != null) {
            subscription.cancel();
        }
    }


    private void refreshList(List<DBNotify> list) {
        notifyList = list;
        adapter.setItems(notifyList);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    public void destroy() {

    }
}
