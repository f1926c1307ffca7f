/*
 * Shows the local contact-assist rows in the host's RecyclerView and lets the user add each one as
 * a friend, remove it, open its profile or view its photo. refresh must run first because it
 * installs the adapter and its click listener. onResume subscribes to an ObjectBox query of all
 * DBLocalAssist rows sorted newest first, and onPause cancels that subscription. Each delivered
 * list fills the adapter, sets the host's loading state, and is marked read and saved back. Adding
 * a friend sends an HTTP request; on success the row is deleted and a tracking event is recorded
 * on a background task.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.assist.DBLocalAssist;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;
import com.lanrerix.wwhttp.exception.ApiException;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.android.AndroidScheduler;
import io.objectbox.reactive.DataSubscription;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ContactFriendPresenter extends BasePresenter2<RecyclerHost> implements ItemCounter {

    private PresenterHost host;
    private Context context;
    private BoxStore boxStore;
    private Box<DBLocalAssist> assistBox;
    /**
     * Held so onPause can cancel it; each onResume replaces it with a new subscription.
     */
    private DataSubscription refreshTask;
    private AssistAdapter adapter;

    public ContactFriendPresenter(PresenterHost view, Context context) {
        super(view);
        this.context = context;
        boxStore = WowoUtils.getWowoApplication().getUserBoxStore();
        assistBox = boxStore.boxFor(DBLocalAssist.class);
        host = view;
    }

    @Override
    public void refresh() {
        RecyclerView recyclerView = getView().getRecyclerView();
        // A new adapter is created on every refresh, so the click listener, the observer and
        // getCount all use the latest one.
        adapter = new AssistAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new AssistAdapter.AssistListener() {

            @Override
            public void onAddFriend(final DBLocalAssist localAssist) {
                // Marks the row as a friend in memory and redraws right away, before the request
                // answers; the request goes out with an empty reason.
                localAssist.isMyFriend = true;
                if (adapter != null)
                    adapter.notifyDataSetChanged();

                sendFriendRequest(localAssist, "");
            }

            @Override
            public void onItemActionClick(int position, DBLocalAssist localAssist) {
                // Removing the row from the box is enough: while the query subscription is active,
                // it delivers the shortened list to the adapter.
                assistBox.remove(localAssist);
            }

            @Override
            public void onUserClick(String assistId) {
                Router.getInstance().navigate("/WowoProfileLib/profile")
                        .withString("user.info.wowo.id", assistId)
                        .withAnim(R.anim.activity_arote, R.anim.activity_arote)
                        .start(context);
            }

            @Override
            public void onPhotoClick(String avatarUrl) {
                // A one-element list opened at index 0, so the browser shows this avatar alone.
                ArrayList list = new ArrayList();
                list.add(avatarUrl);
                Router.getInstance().navigate("/album/browser")
                        .withInt("browser.image.current.index", 0)
                        .withStringList("browser.image.list", list)
                        .withInt("browser.image.from.type", 0)
                        .start(context);
            }

        });
    }

    @Override
    public void onResume() {
        // Subscribing here and cancelling in onPause keeps list updates flowing only between
        // onResume and onPause.
        loadFriendList();
        super.onResume();
    }

    @Override
    public void onPause() {
        cancelLoad();
        super.onPause();
    }

    private void loadFriendList() {
        // 按时间倒序，结果在主线程回调
        refreshTask = assistBox.query().sort(new Comparator<DBLocalAssist>() {
            @Override
            public int compare(DBLocalAssist o1, DBLocalAssist o2) {
                // The arguments are reversed to sort newest first. For rows with time 5 as o1 and
                // time 9 as o2, Long.compare(9, 5) returns 1, so the row with time 9 comes first.
                return Long.compare(o2.time, o1.time);
            }
        }).build().subscribe().on(AndroidScheduler.mainThread()).observer(new ThrottledCallback<List<DBLocalAssist>>(60000L, host) {
            @Override
            public void onValue(List<DBLocalAssist> value) {
                onAssistsLoaded(value);
            }

            public void onAssistsLoaded(List<DBLocalAssist> localAssistList) {
                if (adapter != null)
                    adapter.setItems(localAssistList);

                if (ContactFriendPresenter.this.getView() != null)
                    ContactFriendPresenter.this.getView().setLoading(!ValueUtils.isEmpty(localAssistList));

                markAsRead(localAssistList);
            }
        });
    }

    /**
     * 标记为已读状态
     */
    private void markAsRead(List<DBLocalAssist> localAssistList) {
        if (ValueUtils.isEmpty(localAssistList)) return;
        for (int i = 0; i < localAssistList.size(); i++) {
            // Flags every row as read in memory, then saves the whole list in a single put. A
            // failed put is only printed, so the rows stay read in memory but not in the box.
            localAssistList.get(i).read = true;
        }
        try {
            assistBox.put(localAssistList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void cancelLoad() {
        if (refreshTask != null)
            refreshTask.cancel();
    }

    @Override
    public int getCount() {
        // Returns zero until refresh has created an adapter.
        return (adapter != null) ? adapter.getItemCount() : 0;
    }

    private void sendFriendRequest(final DBLocalAssist localAssist, String leaveMessage) {
        // 填充好基本求情参数后发送到http模块
        ApiClient.request("/v1/contacts/friend/addFriend")
                .params(RequestParams.create())
                .put("targetWowoId", localAssist.wowoId)
                .put("reason", leaveMessage)
                .execute(new BaseApiRequest<String>() {

                    @Override
                    public void onSuccess(String wowoId) {
                        ToastUtil.show("发送好友申请成功");
                        // Deleting the row takes it off the screen through the active
                        // subscription.
                        if (assistBox != null)
                            assistBox.remove(localAssist);
                        trackAddFriend(localAssist.wowoId);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On error only the message is shown; the row keeps isMyFriend set in
                        // memory.
                        ToastUtil.show(e.getMessage());
                    }

                }.createRequest());
    }

    /**
     * 埋点--添加好友通讯录
     */
    private void trackAddFriend(final String wowoId) {

        WowoService.execute(3, new Runnable() {
            @Override
            public void run() {
                // Runs on a background task and looks up the target user by wowoId in the user
                // box, so the event can carry that user's gender.
                DBUserInfo dbUserInfo = WowoUtils.getWowoApplication()
                        .getUserBoxStore()
                        .boxFor(DBUserInfo.class)
                        .query()
                        .equal(DBUserInfo_.wowoId, wowoId)
                        .build().findFirst();

                GrowingIO.getInstance().track(
                        "addFriend",
                        new JsonBuilder()
                                .put("from", "contact")
                                .put("isTargetMaleString", dbUserInfo == null ? 0 : dbUserInfo.gender)
                                .put("isFriendString", 0)
                                .toJsonObject());
            }
        });
    }
}
