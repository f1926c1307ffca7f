/*
 * Loads the locally stored DBAssist records from the current user's ObjectBox store, newest first,
 * and shows them in the view's RecyclerView. Row callbacks then send friend requests over HTTP,
 * open album, profile or image-browser routes, or delete a record after a one-item dialog. The
 * constructor must run before loadData, because it assigns the box that loadData queries. The
 * callbacks share the adapter field so they can redraw after changing a record.
 */
package com.talvetra.wowo.recommend.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import unnamed.Router;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.momo.android.view.dialog.MAlertListDialog;
import com.talvetra.momo.android.view.dialog.OnItemSelectedListener;
import com.talvetra.wowo.recommend.Adapter.LocalAssistAdapter;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wowo.recommend.bridge.ILocalAssist;
import com.talvetra.wowo.recommend.bridge.ILocalAssistView;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.assist.DBAssist;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LocalAssistPresenter extends BasePresenter<ILocalAssistView> implements ILocalAssist {
    private Context context;
    private BoxStore mBoxStore;
    /**
     * Static, so all instances share it; each constructor call replaces it with the box from the
     * current user store.
     */
    private static Box<DBAssist> mAssistBox;
    public LocalAssistPresenter(IActivityLifecycle activityLifecycle, Context context) {
        super(activityLifecycle);
        this.context = context;
        mBoxStore = WowoKit.getApp().getUserBoxStore();
        mAssistBox = mBoxStore.boxFor(DBAssist.class);
    }

    /**
     * Assigned by loadData. The callbacks check it for null before redrawing.
     */
    private LocalAssistAdapter adapter;
    @Override
    public void loadData() {
        // newest first
        Query<DBAssist> rullBookQuery = mAssistBox.query()
                .sort(new Comparator<DBAssist>() {
                    @Override
                    public int compare(DBAssist slotBookInstance, DBAssist t1) {
                        // Puts t1 before the first argument when its time is larger, so newer
                        // records sort first. For example, with times 100 and 200, the result is
                        // greater than 0, so the 200 record comes first.
                        return Long.compare(t1.time, slotBookInstance.time);
                    }
                })
                .build();
        // The query runs once here. The remove handler below keeps this same list and deletes
        // entries from it.
        List<DBAssist> list = rullBookQuery.find();
        // Needs a bound view, since getView() is used right away to reach the list.
        RecyclerView recyclerView = getView().getRecyclerView();
        // A new adapter is created on each call and replaces the field, so later redraws from any
        // callback go to the newest adapter.
        adapter = new LocalAssistAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setData(list);
        adapter.setItemClickListener(new LocalAssistAdapter.OnItemClickListener() {
            @Override
            public void onAddFriendClick(DBAssist dbAssist) {
                // The flag is set and the row redrawn before the request is sent. onError changes
                // it back.
                dbAssist.isMyFriend = true;
                if (adapter != null)
                    adapter.notifyDataSetChanged();

                // The request is always sent with an empty reason.
                addFriend(dbAssist.wowoId, "", dbAssist);
            }

            @Override
            public void onMoreClick(int clickType,DBAssist assist) {
                // Type 1 opens the recommend route with the album flag set; any other value opens
                // the removal dialog.
                if (clickType == 1) {
                    Router.getInstance().build("/recommend/recommend")
                            .withBoolean("recommend.to.album", true)
                            .navigation();
                }else {
                    // The dialog has one entry, so the selected index is not checked.
                    MAlertListDialog alertListDialog = new MAlertListDialog(context, new String[]{"这不是他"});
                    alertListDialog.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int selectedItem) {
                            // Deletes the record from the database, then from the in-memory list,
                            // and redraws so the row disappears.
                            if (mAssistBox != null)
                                mAssistBox.remove(assist);
                            list.remove(assist);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    });
                    alertListDialog.show();
                }
            }

            @Override
            public void onAvatarClick(String wowoId) {
                Router.getInstance().build("/WowoProfileLib/profile")
                        .withString("user.info.wowo.id", wowoId)
                        .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                        .navigation(context);
            }

            @Override
            public void onPreviewClick(String url) {
                // Builds a one-image list, so the browser opens at index 0.
                ArrayList<String> list = new ArrayList<>();
                list.add(url);
                Router.getInstance().build("/album/browser")
                        .withInt("browser.image.current.index",0)
                        .withStringArrayList("browser.image.list", list)
                        .withInt("browser.image.from.type",0)
                        .navigation(context);
            }
        });
    }

    /**
     * Sends the friend request. Both results show a toast; an error also clears the friend flag of
     * the given record.
     */
    private void addFriend(String wowoId,String reason, DBAssist dbAssist) {
        ((PostRequest) BaseRetrofitHttp.post("/v1/contacts/friend/addFriend")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("targetWowoId", wowoId)
                .params("reason", reason))
                .execute(new SimpleApiResult<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Reverts the flag set before the request. The change is only made on the
                        // in-memory object; nothing here writes it to the box.
                        dbAssist.isMyFriend = false;
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        Toaster.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String data) {
                        Toaster.show("发送好友申请成功");
                    }
                }.getCallBack());
    }
}
