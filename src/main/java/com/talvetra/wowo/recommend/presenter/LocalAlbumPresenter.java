/*
 * Feeds the local album screen with clusters fetched from the server. loadData(0) resets a stored
 * recommend counter, then pages through the increment query 50 at a time into allList. It reports
 * how many increments arrived and appends the first page of the full list before showing
 * everything. Higher pages fetch PAGE_SIZE clusters from offset page * 20 and are passed as
 * load-more. profileClick remembers the clicked cluster, so the event subscriber can refresh that
 * cluster's user; the subscriber is registered in the constructor and unregistered in
 * onActivityDestroy.
 */
package com.talvetra.wowo.recommend.presenter;

import android.content.Context;

import unnamed.Router;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.bean.ClusterBean;
import com.talvetra.framework.event.UserCreatEvent;
import com.talvetra.framework.event.subscriber.MainThreadSubscriber;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.task.ClusterClientTask;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wowo.recommend.bridge.ILocalAlbum;
import com.talvetra.wowo.recommend.bridge.ILocalAlbumView;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.NetUtils;
import com.talvetra.wwutil.preference.PreferenceUtil;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wwutil.task.WowoMainThreadExecutor;
import com.lanrerix.basedataobjectbox.assist.DBRecommend;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

public class LocalAlbumPresenter extends BasePresenter<ILocalAlbumView> implements ILocalAlbum {

    private Context context;
    /**
     * Page size for the full query; page n of loadData starts at offset n * 20.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Collects the increment results followed by the first page of the full list; loadData(0)
     * replaces it.
     */
    private List<ClusterBean> allList = new ArrayList<>();
    /**
     * Bean and cluster id from the last profileClick, which incoming events are matched against.
     */
    private ClusterBean clusterBean;
    private int lastClusterId;

    public LocalAlbumPresenter(IActivityLifecycle activityLifecycle, Context context) {
        super(activityLifecycle);
        this.context = context;
        // The subscriber field below is already set here, because field initializers run before
        // the rest of the constructor body.
        subscriber.register();
    }

    MainThreadSubscriber subscriber = new MainThreadSubscriber<UserCreatEvent>() {
        @Override
        public void onEventMainThread(UserCreatEvent event) {
            // Only an event for the most recently clicked cluster updates that bean's user and
            // redraws.
            if(event.clusterId == lastClusterId && clusterBean != null) {
                if(getView() != null) {
                    clusterBean.currentUser.user = event.wowoUserBean;
                    getView().notifyDataSetChanged();
                }
            }

        }
    };

    @Override
    public void loadData(int page) {
        if(page == 0) {
            //查询增量
            Box<DBRecommend> boxStore = WowoKit.getApp().getUserBoxStore().boxFor(DBRecommend.class);
            List<DBRecommend> recommends = boxStore.getAll();
            // Only the first stored DBRecommend is reset: its size is set to 0 and saved.
            DBRecommend recommend = BaseTypeUtils.getElementFromList(recommends, 0);
            if(recommend != null) {
                //局部刷新完成   置为0
                recommend.size = 0;
                boxStore.put(recommend);
            }

            // Without the has_init_local_album flag the view is told of an error. If no view is
            // attached, this check fails and loading goes ahead anyway.
            if(!PreferenceUtil.getSystemPreference("has_init_local_album", false)
                    && getView() != null) {
                getView().dataError();
            }else {
                allList = new ArrayList<>();
                queryIncrement(0);
            }
        }else {
            // For example, page 2 requests clusters from offset 40.
            loadClusterData(page * PAGE_SIZE);
        }
    }

    @Override
    public void goProfile(String wowoId) {
        // Opens the profile route for the given id, using the stored context.
        Router.getInstance().build("/WowoProfileLib/profile")
                .withString("user.info.wowo.id", wowoId)
                .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                .navigation(context);
    }

    /**
     *
     * @param clusterId  点击的头像所属的集合Id
     */
    @Override
    public void profileClick(final int clusterId, ClusterBean bean) {
        // Stored before the background query, so the event subscriber can match later events to
        // this click.
        this.clusterBean = bean;
        this.lastClusterId = clusterId;
        ThreadUtils.execute(2, new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the result is posted back to the main thread before
                // the view is touched or any routing happens.
                final List<String> list = ClusterClientTask.getInstance().queryFeaturesByClusterId(clusterId);
                WowoMainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if(getView() != null) {
                            // The view is finished whether or not features were found; navigation
                            // happens only when there is at least one, and it uses the first.
                            getView().finish();
                        }
                        if(!BaseTypeUtils.isListEmpty(list)) {
                            Router
                                    .getInstance()
                                    .build("/WowoProfileLib/profile")
                                    .withString("user.info.wowo.screen.feature", list.get(0))
                                    .withInt("user.profile.album.clusterId", clusterId)
                                    .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                                    .navigation(context);
                        }
                    }
                });
            }
        });
    }

    private void loadClusterData(int index) {
        // Without a network the call returns, and the view gets no callback.
        if (!NetUtils.isNetworkAvailable()) {
            return;
        }
        // Offset 0 means a first load: its page is appended to allList and the whole list is sent.
        // Any other offset sends only the new page as load-more. For example, 7 increments plus 20
        // clusters gives updateData(false, 27 items).
        final boolean isLoadingMore = index != 0;

        PostRequest request = (PostRequest) BaseRetrofitHttp.post("/v1/upload/album/query")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("deviceId", DeviceUtils.getImei())
                .params("start", index + "")
                .params("limit", PAGE_SIZE + "");

        request.execute(new SimpleApiResult<List<ClusterBean>>() {
            @Override
            public void onError(ApiException e) {
                if(getView() != null) {
                    getView().finish();
                }
            }

            @Override
            public void onSuccess(List<ClusterBean> list) {
                if(getView() != null) {
                    if(isLoadingMore) {
                        getView().updateData(true, list);
                    }else {
                        if(!BaseTypeUtils.isListEmpty(list)) {
                            allList.addAll(list);
                        }
                        getView().updateData(false, allList);
                    }

                }
            }
        }.getCallBack());
    }

    private void queryIncrement(int index) {
        if (!NetUtils.isNetworkAvailable()) {
            return;
        }

        PostRequest request = (PostRequest) BaseRetrofitHttp.post("/v1/upload/album/queryInc")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("deviceId", DeviceUtils.getImei())
                .params("start", "" + index)
                .params("limit", 50 + "");

        request.execute(new SimpleApiResult<List<ClusterBean>>() {
            @Override
            public void onError(ApiException e) {
                //什么都没有  就查全部吧
                loadClusterData(0);
            }

            @Override
            public void onSuccess(List<ClusterBean> bean) {
                // With no view attached, the chain stops here.
                if(getView() != null) {
                    if(!BaseTypeUtils.isListEmpty(bean)) {
                        allList.addAll(bean);
                    }
                    // A full batch of 50 may mean more remain, so the next query starts at
                    // allList.size(). For example, 120 increments arrive as 50, 50 and 20, and the
                    // short last batch ends the loop with a size of 120.
                    if(!BaseTypeUtils.isListEmpty(bean) && bean.size() >= 50) {
                        queryIncrement(allList.size());
                    }else {
                        //检索增量结束后   才update
                        getView().updateRecommendSize(allList.size());
                        loadClusterData(0);
                    }
                }
            }
        }.getCallBack());
    }

    @Override
    public void onActivityDestroy() {
        if (subscriber != null) {
            // Unregistering before super.onActivityDestroy stops events from reaching a destroyed
            // screen.
            subscriber.unregister();
        }
        super.onActivityDestroy();
    }
}
