/*
 * Drives the friend list. It fetches the friends from the server, replaces the stored FriendBean
 * rows with them and copies each friend into DBUserInfo. An ObjectBox subscription pushes later
 * changes to friends that are not blacklisted into the adapter. The activity calls onListAttached
 * to install the adapter and its listener, then onRefresh; onResume starts the subscription and
 * onPause cancels it. friendBox and boxStore are assigned only in subscribeFriends, so searching
 * and user-info syncing depend on onResume having run. Row actions become navigation, keyboard
 * changes, box searches, or a delete request followed by a reload.
 */
package com.lanrerix.wowochat.friend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.friend.FriendListBean;
import com.talvetra.framework.task.DeleteFriendTask;
import com.talvetra.framework.utils.UserBeanConverter;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.task.ThreadUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;
import com.lanrerix.basedataobjectbox.friend.FriendBean;
import com.lanrerix.basedataobjectbox.friend.FriendBean_;
import com.lanrerix.wowochat.R;
import com.lanrerix.wwhttp.exception.ApiException;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.android.AndroidScheduler;
import io.objectbox.query.QueryBuilder;
import io.objectbox.reactive.DataSubscription;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDialog;
import unnamed.ApiClient;
import unnamed.BaseApiRequest;
import unnamed.ChatListCallback;
import unnamed.ChatPageView2;
import unnamed.OnItemSelectListener;
import unnamed.RequestParams;
import unnamed.Router;
import unnamed.ThrottledCallback;
import unnamed.ToastUtil;
import unnamed.WowoService;

public class FriendListPresenter extends BasePresenter2<ChatPageView2> implements ChatListCallback {

    /**
     * Created in onListAttached. The server callbacks use it directly, so the list must be
     * attached before onRefresh is called.
     */
    private FriendListAdapter adapter;

    private Box<FriendBean> friendBox;

    /**
     * Replaced each time the subscription starts and after each successful load; the adapter is
     * built with whichever list is current at attach time.
     */
    private List<FriendBean> friends = new ArrayList<>();

    /**
     * Live query handle created by subscribeFriends and cancelled in onPause.
     */
    private DataSubscription subscription;

    /**
     * Looked up lazily the first time the keyboard is shown, then reused.
     */
    private InputMethodManager inputMethodManager;

    private BoxStore boxStore;

    /**
     * Activity context, used for dialogs, navigation and hideKeyboard, which casts it to Activity.
     */
    private Context context;

    FriendListPresenter(PresenterHost host, Context context) {
        super(host);
        this.context = context;
    }

    private void subscribeFriends() {

        // Called from every onResume. Each call reopens the user box store and starts a new query
        // subscription, which leaves out rows whose isBlacked equals 1; onPause cancels it.
        boxStore = WowoUtils.getWowoApplication().getUserBoxStore();
        friendBox = boxStore.boxFor(FriendBean.class);

        friends = new ArrayList<>();

        // Results arrive on the main thread through a ThrottledCallback with a 1000 ms interval,
        // bound to the host.
        subscription = friendBox.query()
                .notEqual(FriendBean_.isBlacked, 1L)
                .build()
                .subscribe()
                .on(AndroidScheduler.mainThread())
                .observer(new ThrottledCallback(1000L, host) {
                    @Override
                    public void onValue(Object data) {
                        updateFriends((List) data);
                    }

                    public void updateFriends(List<FriendBean> data) {
                        // The observer receives an untyped list and forwards it as FriendBean
                        // rows; nothing is shown until onListAttached has created the adapter.
                        if (adapter != null) {
                            adapter.setItems(data);
                        }
                    }
                });
    }

    @Override
    public void onListAttached(RecyclerView recyclerView) {
        // The adapter starts with the current friends list and is refilled by later loads,
        // searches and subscription updates.
        adapter = new FriendListAdapter(friends);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new FriendListAdapter.FriendItemListener() {

            @Override
            public void onItemClicked(View v, FriendBean friendBean) {
                MDLog.i("chat.friend.list", "on item clicked.");
                // A chat opens only for a friend with a non-empty wowoId; the id, photo and
                // nickname go along as route extras.
                if (friendBean != null && !TextUtils.isEmpty(friendBean.wowoId)) {
                    Router.getInstance()
                            .build("/chat/twomanchat")
                            .withString("chat.session.id", friendBean.wowoId)
                            .withString("chat.session.head.photo", friendBean.headPhoto)
                            .withString("chat.session.nick.name", friendBean.nickName)
                            .navigation();
                }
            }

            @Override
            public void onItemLongClicked(View v, final FriendBean friendBean) {
                if (friendBean == null) {
                    return;
                }
                // The dialog has a single entry, so onItemSelected deletes the friend whatever opt
                // it receives.
                ActionDialog dialog = new ActionDialog(FriendListPresenter.this.context, new String[]{"删除好友"});
                dialog.setOnItemSelectListener(new OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int opt) {
                            ToastUtil.show("删除好友");
                            removeFriend(friendBean.wowoId);
                    }
                });
                // A Dialog instance is shown through VdsAgent.showDialog; anything else is shown
                // through its own show method.
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog(dialog);
                }
            }

            @Override
            public void onAvatarClicked(View v, FriendBean friendBean) {
                if (friendBean == null) {
                    return;
                }
                // The avatar opens the profile route for that wowoId, using the same animation
                // resource for both transition arguments.
                Router.getInstance()
                        .build("/WowoProfileLib/profile")
                        .withString("user.info.wowo.id", friendBean.wowoId)
                        .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                        .navigation(FriendListPresenter.this.context);
            }

            @Override
            public void onSearchSubmitted(View view, String key, boolean submit) {
                // A submit hides the keyboard, while live typing keeps the search field focused
                // with the keyboard up; in both cases the box is then searched with the key.
                if (submit) {
                    hideKeyboard();
                } else {
                    focusAndShowKeyboard(view);
                }
                searchFriends(key);
            }

            @Override
            public void onRecommendClicked() {
                // Opens the recommend-contacts route with the recommend.to.album flag set to true.
                Router.getInstance()
                        .build("/recommend/contacts")
                        .withBoolean("recommend.to.album", true)
                        .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                        .navigation(FriendListPresenter.this.context);
            }

        });
    }

    @Override
    public void onRefresh() {
        loadFriends();
    }

    /**
     * Asks the server to remove the friend with this wowoId. Local cleanup and the reload happen
     * only on success; an error just shows the server's message.
     */
    private void removeFriend(final String wowoId) {
        ApiClient
                .request("/v1/contacts/friend/remFriend")
                .params(RequestParams.common())
                .param("targetWowoId", wowoId)
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.show("成功");

                        // DeleteFriendTask runs through WowoService on the message thread type,
                        // then the list is reloaded from the server.
                        WowoService.execute(ThreadUtils.TYPE_MESSAGE, new DeleteFriendTask(wowoId));

                        loadFriends();
                    }
                }.createRequest());

    }

    /**
     * Finds stored friends whose nickname contains key and shows them directly. It needs friendBox
     * from subscribeFriends, and a later subscription delivery replaces these results with the
     * full query.
     */
    private void searchFriends(String key){
        List<FriendBean> datas = friendBox.query().contains(FriendBean_.nickName,key).build().find();
        adapter.setItems(datas);
    }

    /**
     * Loads the follow list from start 0 and makes it both the stored and the displayed friend
     * set.
     */
    private void loadFriends() {

        ApiClient
                .request("/v1/contacts/friend/followList")
                .params(RequestParams.common())
                .param("start", "0")
                .execute(new BaseApiRequest<FriendListBean>() {
                    @Override
                    public void onError(ApiException e) {

                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(FriendListBean res) {

                        friends = UserBeanConverter.toFriendBeans(res.list);
                        // An empty or null result clears the adapter and stored friends, then
                        // returns early.
                        if (ValueUtils.isEmpty(friends)) {
                            WowoUtils.getWowoApplication().getUserBoxStore().boxFor(FriendBean.class).removeAll();
                            adapter.setItems(new ArrayList<FriendBean>());
                            return;
                        }

                        // The adapter is updated directly here. While a subscription is active,
                        // the write in saveFriends also reaches the adapter through it.
                        adapter.setItems(friends);

                        saveFriends(friends);

                        syncUserInfos(friends);
                    }
                }.createRequest());
    }

    /**
     * Replaces every stored FriendBean row with the new list; an empty list leaves the box
     * unchanged.
     */
    private void saveFriends(List<FriendBean> friends) {
        if (ValueUtils.isEmpty(friends)) {
            return;
        }

        Box<FriendBean> friendBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(FriendBean.class);
        friendBox.removeAll();
        friendBox.put(friends);
    }

    /**
     * Writes one DBUserInfo per friend, matched by wowoId and marked as a friend; friends without
     * a wowoId are skipped. It uses boxStore, which is set in subscribeFriends.
     */
    private void syncUserInfos(List<FriendBean> friends) {
        if (ValueUtils.isEmpty(friends)) {
            return;
        }

        Box<DBUserInfo> userBox = boxStore.boxFor(DBUserInfo.class);

        for (FriendBean friend : friends) {

            QueryBuilder<DBUserInfo> query = userBox.query();

            String wowoId = friend.wowoId;
            if (TextUtils.isEmpty(wowoId)) {
                continue;
            }

            // makeSureOnly receives every record matching the wowoId, together with the box; when
            // it returns null, a new record is created.
            DBUserInfo user = (DBUserInfo) ObjectBoxUtils.makeSureOnly(query.equal(DBUserInfo_.wowoId, wowoId).build().find(), userBox);
            if (user == null) {
                user = new DBUserInfo();
            }

            // Only these six fields are written, so the other fields of an existing record keep
            // their values.
            user.friend = true;
            user.wowoId = friend.wowoId;
            user.nickName = friend.nickName;
            user.remarkName = friend.remarkName;
            user.gender = friend.gender;
            user.headPhoto = friend.headPhoto;

            userBox.put(user);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new subscription is made on each resume, so the list follows box changes while the
        // screen is visible.
        subscribeFriends();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops updates while the screen is paused; subscription is still null if
        // onResume never ran.
        if (subscription != null) {
            subscription.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void focusAndShowKeyboard(View view) {
        if (inputMethodManager == null) {
            inputMethodManager = DisplayUtils.getInputMethodManager();
        }

        view.requestFocus();
        // Focus is requested first because showSoftInput acts on the focused view.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        if (this.context != null) {
            // The cast requires the context to be an Activity, which FriendListActivity provides
            // by passing itself.
            DisplayUtils.hideKeyboard((Activity) this.context);
        }

    }
}
