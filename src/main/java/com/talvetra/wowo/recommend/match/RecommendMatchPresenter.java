/*
 * Shows one face cluster in a three-column grid, with the cluster's face photos as single cells
 * and any other rows at full width. onPositionChanged loads faces, cluster data and the local
 * album row on a background WowoService task, then posts the result to the main thread for the
 * view and adapter. When faces exist, the album info is uploaded, and the first cluster the server
 * returns is merged into currentCluster and saved to local storage. bindRecyclerView must run
 * before data arrives, since the adapter is created there. currentCluster and clusterId are shared
 * by the loader, the click handlers and the event subscriber.
 */
package com.talvetra.wowo.recommend.match;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.ClusterBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wwutil.NetworkUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.assist.DBLocalAlbum;
import com.lanrerix.basedataobjectbox.assist.DBLocalAlbum_;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.BaseApiRequest;
import unnamed.ClusterNode;
import unnamed.FaceManager;
import unnamed.FaceNode;
import unnamed.MainThreadSubscriber;
import unnamed.PostHandler;
import unnamed.RequestParams;
import unnamed.Router;
import unnamed.ToastUtil;
import unnamed.UserEvent;
import unnamed.UserInfoStore;
import unnamed.WowoService;

public class RecommendMatchPresenter extends BasePresenter2<MatchView> implements MatchListener {

  private MatchAdapter adapter;
  private Context context;
  private ClusterBean currentCluster;

  /**
   * Only a UserEvent whose state equals the current clusterId is handled: it replaces the
   * cluster's user and redraws adapter position 0. Before onPositionChanged has built
   * currentCluster, or before the server sets currentUser, the event is dropped.
   */
  MainThreadSubscriber<UserEvent> eventSubscriber = new MainThreadSubscriber<UserEvent>() {
    @Override
    public void onEventMainThread(UserEvent event) {
      if (event.state == clusterId) {
        if (currentCluster != null && currentCluster.currentUser != null) {
          currentCluster.currentUser.user = event.user;
          if (adapter != null) {
            adapter.notifyItemChanged(0);
          }
        }
      }
    }
  };
  /**
   * Set by onPositionChanged before loading starts. It is read by the event subscriber and by the
   * unregistered-user click path, and stays 0 until the first position other than -1.
   */
  private int clusterId;

  public RecommendMatchPresenter(final PresenterHost home, Context context) {
    super(home);
    this.context = context;
    // Registered for the presenter's lifetime. onDestroyView unregisters it.
    eventSubscriber.register();
  }

  @Override
  public void bindRecyclerView(RecyclerView rv) {
    adapter = new MatchAdapter(context);
    rv.setAdapter(adapter);

    // getSpanSize gives a match item 1 of the 3 columns and any other position all 3, so three
    // match items share a row while a non-match row spans the full width. It also returns 3 if no
    // adapter exists.
    GridLayoutManager laout = new GridLayoutManager(context, 3);
    laout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        if (adapter != null) {
          return adapter.isMatchItem(position) ? 1 : 3;
        }

        return 3;
      }
    });
    rv.setLayoutManager(laout);

    adapter.setListener(new MatchAdapter.ClusterActionListener() {
      @Override
      public void onClick(String path, String id, int index) {
        // An empty path gives nothing to browse, so neither navigation nor tracking happens.
        if (TextUtils.isEmpty(path)) {
          return;
        }

        ArrayList<String> strings = new ArrayList<>();
        strings.add(path);

        // Prefers the wowoId of the user the server returned, falls back to the wowoId from the
        // local album row, and stays empty when no cluster is loaded.
        String chatSessionId = "";
        if (currentCluster != null && currentCluster.currentUser != null
            && currentCluster.currentUser.user != null
            && currentCluster.currentUser.user.base != null)
          chatSessionId = currentCluster.currentUser.user.base.wowoId;
        else if (currentCluster != null)
          chatSessionId = currentCluster.wowoId;

        // The browser gets a one-image list, so the current index is always 0. The adapter's index
        // is passed separately as the face node index.
        Router.getInstance()
            .build("/album/browser")
            .withInt("browser.image.current.index", 0)
            .withStringArrayList("browser.image.list", strings)
            .withString("browser.image.id", id)
            .withString("browser.image.chat.session.id", chatSessionId)
            .withInt("browser.image.from.type", 3)
            .withInt("browser.image.face_node", index)
            .navigation(context);

        GrowingIO.getInstance().track("peopleDetailPhoto");

      }

      @Override
      public void onClusterClick(ClusterBean clusterBean) {
        // Clicks do nothing unless the whole user chain down to base is present.
        if (clusterBean == null || clusterBean.currentUser == null
            || clusterBean.currentUser.user == null || clusterBean.currentUser.user.base == null) {
          return;
        }

        WowoUserBean userBean = clusterBean.currentUser.user;
        // Users with userType 2 open nothing.
        if (userBean.base.userType == 2) {
          return;
        }

        // 未登记
        if (userBean.base.isUnSignUp()) {
          // An unregistered user is opened by the first face feature of the clusterId field, not
          // by wowoId, while the route receives clusterBean.clusterId. With no feature the click
          // is ignored.
          List<String> features = FaceManager.getInstance().getFeatures(clusterId);
          String wowoScreenFeature = ValueUtils.getItem(features, 0);
          if (TextUtils.isEmpty(wowoScreenFeature)) {
            return;
          }

          Router.getInstance()
              .build("/WowoProfileLib/profile")
              .withString("user.info.wowo.screen.feature",
                  wowoScreenFeature)
              .withInt("user.profile.album.clusterId", clusterBean.clusterId)
              .withTransition(R.anim.activity_arote, R.anim.activity_arote)
              .navigation(context);

        } else {
          onUserSelected(userBean.base.wowoId);
        }
      }
    });
  }

  @Override
  public void onUserSelected(String wowoId) {
    Router.getInstance()
        .build("/WowoProfileLib/profile")
        .withString("user.info.wowo.id", wowoId)
        .withTransition(R.anim.activity_arote, R.anim.activity_arote)
        .navigation(context);
  }

  @Override
  public void onPositionChanged(final int id) {

    // -1 clears the view and returns, leaving clusterId and currentCluster as they were.
    if (id == -1) {
      if (getView() != null) {
        getView().showCluster(null, null);
      }
      return;
    }

    clusterId = id;
    WowoService.execute(2, new Runnable() {
      @Override
      public void run() {
        final List<FaceNode> nodes = FaceManager.getInstance().getFaceNodes(id);
        final List<FaceNode> trueNodes = new ArrayList<>();
        final List<String> paths = new ArrayList<>();
        // Skips null nodes and keeps only the first node for each path. For example, paths a, b, a
        // give two nodes, a and b. paths.contains is a linear scan, so the cost grows with the
        // square of the node count.
        if (!ValueUtils.isEmpty(nodes)) {
          for (FaceNode node : nodes) {
            if (node == null || paths.contains(node.getPath())) {
              continue;
            }

            paths.add(node.getPath());
            trueNodes.add(node);
          }
        }

        ClusterNode clusterNode = FaceManager.getInstance().getClusterNode(id);
        final List<ClusterNode> list = new ArrayList<>();
        final DBLocalAlbum localAlbum = WowoUtils.getWowoApplication()
            .getUserBoxStore().boxFor(DBLocalAlbum.class).query()
            .equal(DBLocalAlbum_.clusterId, id).build().findFirst();

        list.add(clusterNode);
        final String albumInfo = FaceManager.getInstance().buildAlbumInfo(list);
        // initfirst is true only while the stored album status is unset. The status is set right
        // away, so later loads send appInit 0.
        final boolean initfirst = !ObjectBoxUtils.getAlbumStatus();
        if (initfirst) {
          ObjectBoxUtils.updateAlbumStatus();
        }

        currentCluster = new ClusterBean();
        currentCluster.clusterId = id;
        // With no local album row, the cluster gets a placeholder nickname and an empty wowoId
        // until the server answers.
        currentCluster.nickname = localAlbum == null
            ? "正在识别中" : localAlbum.nickname;
        currentCluster.wowoId = localAlbum == null ? "" : localAlbum.wowoId;

        // Uses the first representative face, and only when the array is non-empty.
        if (clusterNode != null && clusterNode.getRepresentFaces() != null
            && clusterNode.getRepresentFaces().length != 0) {
          currentCluster.faceNode = FaceManager.getInstance().getFaceNode(clusterNode.getRepresentFaces()[0]);
        }

        // The view and adapter are updated on the main thread. The upload is attempted only when
        // deduplicated faces exist and the cluster node was found.
        PostHandler.post(new Runnable() {
          @Override
          public void run() {
            if (getView() != null) {
              // The view first gets the faces with no cluster. The cluster is passed in only after
              // a successful upload.
              getView().showCluster(trueNodes, null);
            }

            if (!ValueUtils.isEmpty(trueNodes)) {
              if (adapter != null) {
                adapter.setClusterData(trueNodes, currentCluster);
              }

              if (clusterNode != null) {
                uploadAlbumIndex(id, albumInfo, initfirst, trueNodes, localAlbum);
              }
            }
          }
        });
      }
    });
  }


  @Override
  public void onDestroyView() {
    if (eventSubscriber != null) {
      eventSubscriber.unregister();
    }

    super.onDestroyView();
  }

  /**
   * Needs network first. Offline, it shows a toast and returns, leaving the faces-only state. On
   * error, the view and adapter are reset to the faces with a null cluster. On success, the
   * server's user and backup are merged into currentCluster before both are refreshed and the
   * result is saved.
   */
  private void uploadAlbumIndex(final int id, String albumInfo, boolean appInit,
      final List<FaceNode> trueNodes, final DBLocalAlbum localAlbum) {

    if (!NetworkUtils.isNetworkAvailable()) {
      ToastUtil.show("网络连接异常，请重试");
      return;
    }

    ((ApiRequest) ApiClient
        .request("/v1/upload/album/index")
        .params(RequestParams.common())
        .param("albumInfo", albumInfo)
        .param("deviceId", DeviceUtils.getImei())
        .param("appInit", appInit ? "1" : "0"))
        .execute(new BaseApiRequest<List<ClusterBean>>() {
          @Override
          public void onError(ApiException exception) {
            ToastUtil.show(exception.getMessage());
            if (getView() != null) {
              getView().showCluster(trueNodes, null);
            }

            if (adapter != null) {
              adapter.setClusterData(trueNodes, null);
            }
          }

          @Override
          public void onSuccess(List<ClusterBean> clusterBeans) {
            // Only the first returned cluster is used. With a null or empty list, the nickname
            // becomes the unregistered label and currentUser stays null, so saveAlbumInfo returns
            // without saving.
            ClusterBean clusterBean = ValueUtils.getItem(clusterBeans, 0);
            if (clusterBean != null) {
              currentCluster.currentUser = clusterBean.currentUser;
              currentCluster.backUp = clusterBean.backUp;

            } else {
              // 确定是未登记
              currentCluster.nickname = "未注册";
            }

            if (getView() != null) {
              getView().showCluster(trueNodes, currentCluster);
            }

            if (adapter != null) {
              adapter.setClusterData(trueNodes, currentCluster);
            }

            saveAlbumInfo(id, currentCluster, localAlbum);
          }
        }.createRequest());
  }

  /**
   * Stores the server user and refreshes the cluster on a background task. It then writes the
   * local album row only when wowoId or nickname differ from the row read during loading.
   */
  private void saveAlbumInfo(final int id,
      final ClusterBean clusterBean,
      final DBLocalAlbum localAlbum) {

    // Nothing is saved without the full user chain down to base.
    if (clusterBean == null || clusterBean.currentUser == null
        || clusterBean.currentUser.user == null || clusterBean.currentUser.user.base == null) {
      return;
    }

    WowoService.execute(3, new
        Runnable() {
          @Override
          public void run() {
            // User info is saved and updateCluster runs on every call, before the unchanged check
            // below.
            UserInfoStore store = new UserInfoStore();
            store.saveUserInfo(clusterBean.currentUser.user);

            FaceManager.getInstance().updateCluster(id);

            if (localAlbum != null && TextUtils
                .equals(clusterBean.currentUser.user.base.wowoId, localAlbum.wowoId)
                && TextUtils.equals(clusterBean.currentUser.user.base.nickName,
                localAlbum.nickname)) {
              // 本地属性没有变化, 不更新
              return;
            }

            io.objectbox.Box<DBLocalAlbum> albumBox = WowoUtils.getWowoApplication()
                .getUserBoxStore().boxFor(DBLocalAlbum.class);
            // Queries again instead of reusing localAlbum. It updates the first row for this
            // clusterId, or creates one if none is found.
            DBLocalAlbum album = albumBox.query()
                .equal(DBLocalAlbum_.clusterId, id)
                .build().findFirst();

            if (album == null) {
              album = new DBLocalAlbum();
            }

            album.clusterId = id;
            // The nickname is the server nickname only when ext.isReg is 1, otherwise the
            // unregistered label. When ext is null, the nickname is left as it was.
            if (clusterBean.currentUser.user.ext != null) {
              album.nickname = clusterBean.currentUser.user.ext.isReg == 1
                  ? clusterBean.currentUser.user.base.nickName : "未注册";
            }
            album.time = System.currentTimeMillis();
            album.wowoId = clusterBean.currentUser.user.base.wowoId;

            albumBox.put(album);
          }
        });
  }
}
