/*
 * Connects the history screen to HistoryManager, HistoryAdapter and the API. attachRecyclerView
 * builds the adapter with a listener that handles profile clicks, like, cancel-like, tag loading
 * and retry. loadHistory then reads the stored list on a background thread and posts it to the
 * adapter and view. Like and cancel-like call the API; on success they flip the item's flag and
 * refresh its row through the stored position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.LikeBean;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.utils.UserTagLoader;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.history.HistoryItemBean;
import com.lanrerix.wwhttp.exception.ApiException;

import java.util.List;

public class HistoryPresenter extends BasePresenter2<HistoryView> implements HistoryListActions {

    private Context context;
    private HistoryAdapter adapter;
    private UserTagLoader userTagLoader;

    public HistoryPresenter(PresenterHost host, Context context) {
        super(host);
        this.context = context;
    }

    @Override
    public void attachRecyclerView(RecyclerView recyclerView) {
        // Must run before loadHistory, because its posted task uses adapter without a null check.
        adapter = new HistoryAdapter(context, new HistoryAdapter.OnHistoryActionListener() {
            @Override
            public void onUserClick(String userWowoId) {
                // Opens the profile route with the user id and the full-screen flag set to false,
                // using the same animation resource for both transitions.
                Router.getInstance().build("/WowoProfileLib/profile")
                        .withString("user.info.wowo.id", userWowoId)
                        .withBoolean("user.info.wowo.full.screen", false)
                        .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                        .navigate(context);
            }

            @Override
            public void onClick(final HistoryItemBean item, int action, final int position) {
                if (item == null) {
                    return;
                }
                // The codes match those HistoryAdapter sends: 2 likes, 3 cancels a like, 4 loads
                // tags; any other code is ignored.
                if (action == 2) {
                    likeUser(item, position);
                } else if (action == 3) {
                    cancelLike(item, position);
                } else if (action == 4) {
                    loadUserTags(item.wowoId);
                }
            }

            @Override
            public void onRetryClick() {
                if (getView() != null) {
                    // Retry is handed to the view; this class does not reload the list itself.
                    getView().showHistory();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadUserTags(final String wowoId) {
        // Created once and reused; its callback methods are empty, so this class does not act on
        // the results.
        if (userTagLoader == null) {
            userTagLoader = new UserTagLoader(context);
            userTagLoader.setCallback(new UserTagLoader.Callback() {
                @Override
                public void onUserTagLoaded(String wowoId, UserTagBean userTag) {
                }

                @Override
                public void onTagsLoaded(String from, String wowoId, String tagId, List<TagBean> tags) {
                }

                @Override
                public void onLoadFinished(boolean success) {
                }
            });
        }
        userTagLoader.load(wowoId, "1");
    }

    @Override
    public void loadHistory() {
        // Reads the box off the calling thread, then hands the list to PostHandler so that adapter
        // and view updates happen in the posted task.
        WowoService.execute(2, new Runnable() {
            @Override
            public void run() {
                final List<HistoryItemBean> items = HistoryManager.getHistory();
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(items);
                        if (getView() != null) {
                            getView().setIsEmpty(ValueUtils.isEmpty(items));
                        }
                    }
                });
            }
        });
    }

    private void likeUser(final HistoryItemBean item, final int position) {
        // The sound plays before the request, whatever its result.
        SoundPlayer.getInstance().play(R.raw.do_like);
        ApiClient.post("/v1/account/profile/like")
                .params(RequestParams.create()).addParam("targetWowoId", item.wowoId)
                .execute(new BaseApiRequest<LikeBean>() {
                    @Override
                    public void onSuccess(LikeBean data) {
                        // Changes the bean the adapter holds and refreshes its position so the
                        // card rebinds with the new icon; the change is not saved back through
                        // HistoryManager.
                        item.haveLike = true;
                        if (adapter != null) {
                            adapter.notifyItemChanged(position);
                        }
                        // The tracking event records the source, the target's gender as 1 or 0,
                        // and the friend flag.
                        GrowingIO.getInstance().track("good",
                                new JsonBuilder().put("from", "scan")
                                        .put("isTargetMaleString", item.man ? 1 : 0)
                                        .put("isFriendString", item.myFriend)
                                        .toJsonObject());
                    }

                    // Failures do nothing here, unlike cancelLike, which shows the error message.
                    @Override
                    public void onError(ApiException e) {
                    }
                }.createRequest());
    }

    private void cancelLike(final HistoryItemBean item, final int position) {
        ApiClient.post("/v1/account/profile/cancelLike")
                .params(RequestParams.create()).addParam("targetWowoId", item.wowoId)
                .execute(new BaseApiRequest<LikeBean>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(LikeBean data) {
                        // Mirrors likeUser's success path, and also shows a fixed confirmation
                        // toast.
                        item.haveLike = false;
                        ToastUtil.show("取消点赞成功");
                        if (adapter != null) {
                            adapter.notifyItemChanged(position);
                        }
                        GrowingIO.getInstance().track("cancelGood", new JsonBuilder().put("from", "scan")
                                .put("isTargetMaleString", item.man ? 1 : 0)
                                .put("isFriendString", item.myFriend)
                                .toJsonObject());
                    }
                }.createRequest());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
