/*
 * Shows face clusters found by on-device album recognition and keeps them in step with the local
 * album table. onRefresh rebuilds the cluster list on a background thread from FaceManager
 * clusters. It fills each cluster's time and nickname from DBLocalAlbum rows, sorts the list and
 * posts it to the view. A throttled ObjectBox subscription patches those fields in place whenever
 * albums change, and onLoadMore replays the last change with sorting; both paths share clusters
 * and take turns through lock and the clustering flag. onClose installs the recognition listener
 * that reports progress, shows recent images and triggers refreshes, and detachView cancels the
 * subscription and drops the query.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.ClusterBean;
import com.talvetra.framework.bean.SettingBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.wwutil.NetworkUtils;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.log.Log4Android;
import com.talvetra.wwutil.task.ThreadUtils;
import com.lanrerix.basedataobjectbox.assist.DBLocalAlbum;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.exception.ApiException;
import com.dorviria.cluster.listener.IClusterProcessListener;

import io.objectbox.android.AndroidScheduler;
import io.objectbox.query.Query;
import io.objectbox.reactive.DataSubscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumRecommendPresenter extends BasePresenter2<RecommendView> implements ClusterView {

    /**
     * Subscription on albumQuery; cancelled through disposeSubscription when the view detaches.
     */
    private DataSubscription albumSubscription;
    /**
     * Cluster list handed to the view. onRefresh replaces it wholesale and pushClusters edits its
     * entries in place, each while holding lock.
     */
    private List<ClusterBean> clusters = new ArrayList<>();
    /**
     * Query over every DBLocalAlbum row in the user box store; set to null on detach.
     */
    private Query<DBLocalAlbum> albumQuery;
    private Context context;
    /**
     * Last album list from the subscription, kept so onLoadMore can apply it again with sorting.
     */
    private List<DBLocalAlbum> latestAlbums;
    /**
     * Set when albums were applied without sorting; onLoadMore consumes it, and onRefresh clears
     * it because a rebuild already sorts.
     */
    private boolean pendingRefresh;
    /**
     * True while one pass owns clusters; another pass that finds it set waits on lock.
     */
    private boolean clustering;
    private final Object lock = new Object();
    private PresenterHost host;
    /**
     * Last total reported by the recognition listener; a total of 500 or more lets recent images
     * show before recognition has finished.
     */
    private int processProgress;//进度条

    @Override
    public void onRetry() {
        // Without a network only a toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络连接异常，请检测网络连接");
            return;
        }
        // Sets ifAlbumRecommend to 1 on the server; both callbacks ignore the outcome.
        ApiClient.request("/v1/setting/account/setSetting")
                .params(RequestParams.getCommonParams()).param("ifAlbumRecommend", "1")
                .enqueue(new BaseApiRequest<SettingBean>() {

            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(SettingBean bean) {

            }
        }.createRequest());

    }

    public AlbumRecommendPresenter(PresenterHost host, Context context) {
        super(host);
        this.context = context;
        this.host = host;
        //如果本地标记相册识别已完成 次值变为true
        FaceManager.albumScreenFinished = ObjectBoxUtils.getAlbumScreenFinish();
        subscribeAlbums();
    }

    private void subscribeAlbums() {
        albumQuery = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(DBLocalAlbum.class).query().build();
        // Emissions arrive on the main thread and pass through ThrottledCallback, built with 1000
        // and the host, before reaching onValue; the query has no conditions, so each emission
        // carries every album row.
        albumSubscription = albumQuery.subscribe().on(AndroidScheduler.mainThread()).observer(new ThrottledCallback<List<DBLocalAlbum>>(1000, host) {
            @Override
            public void onValue(List<DBLocalAlbum> albums) {
                onAlbumsLoaded(albums);
            }

            public void onAlbumsLoaded(List<DBLocalAlbum> albumList) {

                // There is nothing to patch until onRefresh has built clusters, and an empty album
                // list has no names or times to copy.
                if (ValueUtils.isEmpty(albumList) || ValueUtils.isEmpty(clusters)) return;

                // Patches without sorting, then records the list so that the next onLoadMore can
                // run the patch again and sort.
                pushClusters(false, albumList);

                pendingRefresh = true;
                latestAlbums = albumList;
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Acts once per album change: the stored albums and clusters must both be non-empty, and
        // the flag is cleared before the work.
        if (!pendingRefresh || ValueUtils.isEmpty(latestAlbums) || ValueUtils.isEmpty(clusters)) return;
        pendingRefresh = false;
        pushClusters(true, latestAlbums);
    }

    /**
     * Copies time and nickname from the first album row with the same clusterId onto each cluster,
     * then shows the list. Sorting, by ClusterBean's natural order, happens only when loadMore is
     * true. Example: clusters 7 and 9 with albums [clusterId 9, nickname "Ann"] give cluster 9 the
     * name "Ann" and leave cluster 7 untouched.
     */
    private void pushClusters(boolean loadMore, List<DBLocalAlbum> albumList) {
        synchronized (lock) {
            try {

                // Waits while onRefresh or another push holds the list; if the wait throws, it
                // carries on and wakes the other waiters.
                if (clustering) lock.wait();
            } catch (Exception e) {
                e.printStackTrace();
                lock.notifyAll();
            }
            clustering = true;
            for (int i = 0; i < clusters.size(); i++) {
                ClusterBean cluster = ValueUtils.getItem(clusters, i);
                if (cluster == null) continue;
                for (int j = 0, s = albumList.size(); j < s; j++) {
                    DBLocalAlbum localAlbum = albumList.get(j);
                    if (localAlbum == null) continue;
                    // The inner loop stops at the first matching album, so later rows with the
                    // same clusterId are ignored.
                    if (cluster.clusterId == localAlbum.clusterId) {
                        cluster.time = localAlbum.time;
                        cluster.nickname = localAlbum.nickname;
                        break;
                    }
                }
            }
            if (loadMore) Collections.sort(clusters);
            if (getView() != null) {
                // Unlike onRefresh, the first argument here is false whatever albumScreenFinished
                // holds.
                getView().showClusters(false, clusters);
            }
            clustering = false;
            // Cleared and notified inside the same block, so a waiting onRefresh or push can take
            // the list next.
            lock.notifyAll();
        }
    }


    private void disposeSubscription() {
        if (albumSubscription != null) {
            albumSubscription.cancel();
        }
    }

    /**
     * Stops the running recognition, then replaces FaceManager's listener with one that routes its
     * callbacks into this presenter.
     */
    @Override
    public void onClose() {
        //关闭识别线程
        FaceManager.getInstance().stopProcess();
        FaceManager.getInstance().setProcessListener(new IClusterProcessListener() {
            @Override
            public void process(int current, int total) {
                // Only the total is kept; the 500 threshold in recentProcess and onRefresh
                // compares against it.
                processProgress = total;
                // The or-assignment keeps the flag true once any report has current equal to
                // total. For example, process(120, 120) sets it, while process(80, 120) leaves it
                // as it was.
                FaceManager.albumScreenFinished |= current == total;
                if (getView() != null) {
                    getView().onProcessProgress(current, total);
                }
            }

            @Override
            public void recentProcess(List<ImageItem> list) {
                Log4Android.d("devuser", "--------recentProcess");
                // Recent images are shown only after recognition finished or the total reached
                // 500; clickRefresh is false because processing, not a refresh, produced them.
                if ((FaceManager.albumScreenFinished || processProgress >= 500) && getView() != null) {
                    getView().showRecentClusters(FaceManager.albumScreenFinished, false, list);
                }
            }

            @Override
            public void quickProcessFinish() {
                Log4Android.d("devuser", "--------quickProcessFinish");
                // A quick pass refreshes the list without marking recognition as finished.
                onRefresh();
            }

            @Override
            public void processFinish() {
                Log4Android.d("devuser", "--------processFinish");
                FaceManager.albumScreenFinished = true;
                // Persisting the flag lets the next presenter start in the finished state.
                ObjectBoxUtils.setAlbumScreenFinish();
                onRefresh();
            }

            @Override
            public void processAgainFinish() {
                Log4Android.d("devuser", "--------processAgainFinish");
                FaceManager.albumScreenFinished = true;
                ObjectBoxUtils.setAlbumScreenFinish();
                onRefresh();
            }

            @Override
            public void delete(List<ClusterNode> list) {
                // Clusters that FaceManager reports as deleted are sent to the server.
                deleteClusters(list);
            }
        });
    }

    @Override
    public synchronized void onRefresh() {
        // The whole rebuild runs on a worker thread while holding lock, and only the final view
        // calls return to the main thread.
        ThreadUtils.execute(ThreadUtils.TYPE_RIGHT_NOW, new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        if (clustering) lock.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final Query<DBLocalAlbum> query = albumQuery;
                    // Returning before clustering is set leaves this pass holding nothing that
                    // other passes wait on, and skips the view update.
                    if (query == null) return;
                    clustering = true;
                    // Cleared because the rebuilt list is already sorted and carries fresh album
                    // data.
                    pendingRefresh = false;
                    List<DBLocalAlbum> albums = query.find();
                    List<ClusterNode> faceClusters = FaceManager.getInstance().getClusters();
                    List<ClusterNode> deletedClusters = FaceManager.getInstance().getDeletedClusters();
                    // Deleted clusters are reported before the list is built; the request is
                    // asynchronous, and FaceManager drops them only after the server accepts.
                    deleteClusters(deletedClusters);
                    final List<ImageItem> recentImages = FaceManager.getInstance().getRecentImages();
                    final List<ClusterBean> rebuilt = new ArrayList<>();
                    if (!ValueUtils.isEmpty(faceClusters)) {
                        for (int i = 0; i < faceClusters.size(); i++) {
                            ClusterNode faceCluster = ValueUtils.getItem(faceClusters, i);
                            // Keeps only clusters with more than one face and at least one face
                            // id, so a single-face cluster is never shown.
                            if (faceCluster != null && faceCluster.getFaceLength() > 1 && faceCluster.getIncludeFaceId() != null
                                    && faceCluster.getIncludeFaceId().length >= 1) {
                                ClusterBean cluster = new ClusterBean();
                                cluster.currentUser = new UserBean();
                                cluster.clusterId = faceCluster.getClusterId();
                                cluster.size = faceCluster.getFaceLength();
                                if (faceCluster.getIncludeFaceId() != null && faceCluster.getIncludeFaceId().length != 0) {
                                    // The cluster's cover is the face node of its first face id.
                                    cluster.faceNode = FaceManager.getInstance().getFaceNode(faceCluster.getIncludeFaceId()[0]);
                                }
                                // A cluster whose first face has no FaceNode is left out of the
                                // list.
                                if (cluster.faceNode != null) {
                                    if (!ValueUtils.isEmpty(albums)) {
                                        for (int j = 0; j < albums.size(); j++) {
                                            DBLocalAlbum localAlbum = albums.get(j);
                                            if (localAlbum != null && faceCluster.getClusterId() == localAlbum.clusterId) {
                                                cluster.time = localAlbum.time;
                                                cluster.nickname = localAlbum.nickname;
                                                break;
                                            }
                                        }
                                    }
                                    rebuilt.add(cluster);
                                }
                            }
                        }
                        Collections.sort(rebuilt);
                    }
                    // rebuilt becomes clusters by reference, so later pushClusters patches edit
                    // the same list the view receives below.
                    clusters = rebuilt;
                    clustering = false;
                    lock.notifyAll();
                    // View calls go through PostHandler; the captured rebuilt and recentImages
                    // belong to this pass even if a later refresh replaces clusters first.
                    PostHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                // Recent images appear once recognition has finished, the total
                                // reached 500, or at least one cluster was built; clickRefresh is
                                // true here.
                                if (FaceManager.albumScreenFinished || processProgress >= 500
                                        || !ValueUtils.isEmpty(rebuilt)) {
                                    getView().showRecentClusters(FaceManager.albumScreenFinished, true, recentImages);
                                }
                                getView().showClusters(FaceManager.albumScreenFinished, rebuilt);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Joins the ids of the non-null nodes with commas (ids 3 and 8 become "3,8") and sends them
     * with the device IMEI. FaceManager removes those ids only after the server succeeds. A list
     * that holds only nulls sends nothing.
     */
    private void deleteClusters(List<ClusterNode> list) {
        if (ValueUtils.isEmpty(list)) return;
        final List<Integer> clusterIds = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for (ClusterNode faceCluster : list) {
            if (faceCluster == null) continue;
            builder.append(faceCluster.getClusterId());
            builder.append(",");
            clusterIds.add(faceCluster.getClusterId());
        }
        if (TextUtils.isEmpty(builder.toString())) return;
        String joined = builder.toString();
        // Strips the trailing comma left by the loop.
        String ids = joined.endsWith(",") ? joined.substring(0, joined.length() - 1) : joined;
        ApiClient.request("v1/upload/album/delCluster")
                .params(RequestParams.getCommonParams()).param("clusterIds", ids)
                .param("deviceId", DeviceUtils.getImei())
                .enqueue(new BaseApiRequest<String>() {

            @Override
            public void onSuccess(String result) {
                FaceManager.getInstance().removeClusters(clusterIds);
            }

            @Override
            public void onError(ApiException e) {
            }
        }.createRequest());
    }

    @Override
    public void onPhotoSelected(String wowoId) {
        // Opens the profile page for the tapped user, using the same animation for both transition
        // slots.
        Router.getInstance().build("/WowoProfileLib/profile").withString("user.info.wowo.id", wowoId)
                .withTransition(com.talvetra.wowo.recommend.R.anim.activity_arote, com.talvetra.wowo.recommend.R.anim.activity_arote)
                .navigation(context);
    }

    @Override
    public void onClusterSelected(int clusterId, ClusterBean bean) {
        // Opens the person page for the cluster id and records a clickPeople analytics event; bean
        // is not used.
        Router.getInstance().build("/recommend/person").withInt("clusterId", clusterId).navigation(context);
        GrowingIO.getInstance().track("clickPeople");
    }

    /**
     * albumQuery is nulled here; an onRefresh pass that runs after detach does nothing.
     */
    @Override
    public void detachView() {
        // Empties the shared lists in place, stops recognition and cancels the album subscription
        // before the base class detaches the view.
        if (clusters != null) {
            clusters.clear();
        }
        if (latestAlbums != null) {
            latestAlbums.clear();
        }
        FaceManager.getInstance().stopProcess();
        disposeSubscription();
        albumQuery = null;
        super.detachView();
    }
}
