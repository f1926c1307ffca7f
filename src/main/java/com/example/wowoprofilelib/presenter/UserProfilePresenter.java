/*
 * Drives a user profile screen: it fetches a profile with its tags over HTTP, pushes the results
 * to the attached IUserProfileView and a UserTagAdapter, and turns view clicks into like, friend,
 * blacklist, chat and share actions. loadUserProfile or updateUserInfo fills mUserTagBean, which
 * most actions read, so actions that need a user do nothing until one of them has run. initAdapter
 * must run before tag lists can be shown. Each network call is a PostRequest whose SimpleApiResult
 * callback toasts the error message on failure and updates fields, the view or local data on
 * success. A like toggle, a self flag and one shared popup window are the other state kept between
 * calls.
 */
package com.example.wowoprofilelib.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import unnamed.Router;
import com.example.wowoprofilelib.R;
import com.example.wowoprofilelib.activity.UserProfileActivity;
import com.example.wowoprofilelib.adapter.UserTagAdapter;
import com.example.wowoprofilelib.bridge.IUserProfile;
import com.example.wowoprofilelib.bridge.IUserProfileView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.bean.LikeBean;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.event.UserCreatEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.plugin.WeixinApi;
import com.talvetra.framework.share.ShareDialog;
import com.talvetra.framework.task.AddBlackTask;
import com.talvetra.framework.task.DeleteFriendTask;
import com.talvetra.framework.task.RemoveBlackTask;
import com.talvetra.momo.android.view.dialog.MAlertDialog;
import com.talvetra.momo.android.view.popupWindow.CommonListPopWindow;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

import java.util.List;

/**
 * Des: 名片基础presenter
 */

public class UserProfilePresenter extends BasePresenter<IUserProfileView> implements IUserProfile {

    /**
     * Chooses the next like-button action: true sends a like, false cancels one. loadUserProfile
     * sets it to true when the server's haveLike is 0, likeUser clears it and unlikeUser sets it.
     * It starts false and stays false when the loaded profile has no ext part.
     */
    private boolean mLikeUser;//点赞

    private Context mContext;
    /**
     * Set by loadUserProfile when the requested id equals the stored own id. It decides whether
     * the more button shows the share menu or the friend and blacklist menu.
     */
    private boolean isSelf;
    /**
     * Profile currently shown, replaced by updateUserInfo or a successful loadUserProfile. Click,
     * share and confirm handlers read it at the moment they fire, so they act on whatever profile
     * is current then.
     */
    private UserTagBean mUserTagBean;

    /**
     * Created on the first share and reused. showDialog swaps its listener on each call, so the
     * captured link and texts belong to the latest request.
     */
    private ShareDialog dialog;

    /**
     * Null until initAdapter runs. Each later use checks for null first, so tag updates that
     * arrive before then are dropped.
     */
    private UserTagAdapter mUserTagAdapter;

    /**
     * The context builds the adapter and dialogs, and the popups and finish calls cast it to
     * Activity, so it is expected to be the hosting Activity.
     */
    public UserProfilePresenter(IActivityLifecycle lifecycle, Context context) {
        super(lifecycle);
        mContext = context;
    }

    @Override
    public void initAdapter(RecyclerView recyclerView) {
        // Binds the adapter, then wires its callbacks: tag likes go to likeTag, avatar taps open
        // that writer's profile, and share taps open the share dialog for the tag.
        mUserTagAdapter = new UserTagAdapter(mContext);
        recyclerView.setAdapter(mUserTagAdapter);
        mUserTagAdapter.setOnCellClickListener(new UserTagAdapter.OnCellClickListener() {
            @Override
            public void onLike(TagBean tagBean, final TextView likeCount) {
               likeTag(tagBean, likeCount);
            }

            @Override
            public void onAvatarClick(TagBean bean) {
                // A tag without writer base info has no id to route to, so the tap is ignored.
                if (bean == null || bean.getWriteUserInfo() == null || bean.getWriteUserInfo().base == null) {
                    return;
                }
                Router.getInstance().build("/WowoProfileLib/profile").withString("user.info.wowo.id", bean.getWriteUserInfo().base.getWowoId())
                        .withTransition(R.anim.activity_arote, R.anim.activity_arote).navigation(mContext);
                // The view may already be detached when the tap arrives, so toFull is called only
                // while a view is attached.
                if (getView() != null) {
                    getView().toFull();
                }
            }

            @Override
            public void onShare(TagBean bean) {
                if (bean != null) {
                    UserBaseBean writeUser = null;
                    if (bean.getWriteUserInfo() != null && bean.getWriteUserInfo().base != null) {
                        writeUser = bean.getWriteUserInfo().base;
                    }

                    UserBaseBean aimUser = null;
                    // The avatar comes from the profile owner. The caption needs both the tag
                    // writer and the owner, so if either is missing an empty caption is sent while
                    // the link is kept. showDialog itself returns early when the tag has no share
                    // link.
                    if (mUserTagBean == null || mUserTagBean.baseUserIsNull()) {
                        aimUser = null;
                    } else {
                        aimUser = mUserTagBean.user.base;
                    }
                    showDialog(bean.tagShareLink, aimUser == null ? "" : aimUser.getPhotoUrl(), writeUser == null || aimUser == null ? "" :
                            writeUser.nickName + " 给 " + aimUser.nickName + " 贴了一张\"" + bean.getContent() + "\"", "扫好友恶搞TA");
                }
            }
        });
    }

    /**
     * -1 means no cluster. Only uploadUnSignUpUserFeature reads it, and it posts a UserCreatEvent
     * only for a value other than -1.
     */
    private int clusterId = -1;
    //创建新用户时需要clusterId
    @Override
    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }

    @Override
    public void updateListTags(List<TagBean> tagBeans) {
        if (mUserTagAdapter != null) {
            // This overload marks the list as having a header and replaces all rows.
            mUserTagAdapter.hasHeader(true);
            mUserTagAdapter.setData(tagBeans);
        }
    }


    @Override
    public void updateListTags(List<TagBean> tagBeans, String wowoId) {
        // Only the first tag of a non-empty list is passed to the adapter as the header; the rest
        // of the list is not used here.
        if (!BaseTypeUtils.isListEmpty(tagBeans)) {
            TagBean headerTag = tagBeans.get(0);
            if (headerTag != null && mUserTagAdapter != null) {
                mUserTagAdapter.addHeaderAll(headerTag);
            }
        }
    }

    private void likeTag(TagBean tagBean, final TextView likeCount) {
        if (tagBean != null) {
            // Sends the tag id. On success the tag is marked liked, its count is set from the
            // server result, the passed count view is updated directly and the whole list is
            // refreshed. A null result changes nothing.
            PostRequest postRequest = BaseRetrofitHttp.<LikeBean>post("/v1/tag/like/doLike")
                    .baseUrl(HttpConstant.getBaseUrl())
                    .<PostRequest>params("tagId", tagBean.getTagId());

            postRequest.execute(new SimpleApiResult<LikeBean>() {
                @Override
                public void onError(ApiException e) {
                    Toaster.show(e.getMessage());
                }

                @Override
                public void onSuccess(LikeBean result) {
                    if (result == null) {
                        return;
                    }
                    tagBean.isLike = true;
                    tagBean.setLikeCount(result.likeCount);
                    if (likeCount != null) {
                        likeCount.setText(String.valueOf(result.likeCount));
                    }
                    if (mUserTagAdapter != null) {
                        mUserTagAdapter.notifyDataSetChanged();
                    }
                }
            }.getCallBack());
        }
    }

    @Override
    public void updateUserInfo(UserTagBean mUserTagBean) {
        // Only stores the bean; it does not refresh the view or the adapter.
        this.mUserTagBean = mUserTagBean;
    }

    /**
     * One popup shared by the share menu and the more-operations menu. Each show clears its items
     * with remove() and then re-adds them.
     */
    private CommonListPopWindow popWindow;

    @Override
    public void onClick(int viewId) {
        // Add friend, chat and like need the profile's base user and return silently without it;
        // the more button does not check for it here.
        if (viewId == R.id.layout_add_friend) {
            //加好友
            if (mUserTagBean == null || mUserTagBean.user == null || mUserTagBean.user.base == null) {
                return;
            }
            addFriend(mUserTagBean.user.base.getWowoId(), "");
        } else if (viewId == R.id.layout_chat) {
            //聊天
            if (mUserTagBean == null || mUserTagBean.user == null || mUserTagBean.user.base == null) {
                return;
            }
            Router.getInstance().build("/chat/twomanchat")
                    .withString("chat.session.id", mUserTagBean.user.base.getWowoId())
                    .withString("chat.session.head.photo", mUserTagBean.user.base.getHeadPhoto())
                    .withString("chat.session.nick.name", mUserTagBean.user.base.getNickName())
                    .navigation();
        } else if (viewId == R.id.like) {
            //点赞
            if (mUserTagBean == null || mUserTagBean.user == null || mUserTagBean.user.base == null) {
                return;
            }
            // The like button toggles on mLikeUser. Both paths fall back to
            // uploadUnSignUpUserFeature when the id is empty.
            if (mLikeUser) {
                likeUser(mUserTagBean.user.base.getWowoId());
            } else {
                unlikeUser(mUserTagBean.user.base.getWowoId());
            }
        } else if (viewId == R.id.show_more) {
            if (isSelf) {
                showSharePop();
            } else {
                showMoreOperation();
            }
        }
    }

    private void showMoreOperation() {
        if (mUserTagBean == null || mUserTagBean.user == null) {
            return;
        }
        // Both flags default to false when ext is missing. The menu then shows the non-friend
        // title and the blacklist item, and no delete item.
        boolean isBlack = false;
        boolean isMyFriend = false;
        if (mUserTagBean.user.ext != null) {
            isBlack = mUserTagBean.user.ext.isBlacked == 1;
            isMyFriend = mUserTagBean.user.ext.isMyFriend == 1;
        }

        if (popWindow == null) {
            popWindow = new CommonListPopWindow(mContext);

            // The blacklist state is read again when an item is picked rather than captured here,
            // so it reflects mUserTagBean at that moment.
            popWindow.setListener(new CommonListPopWindow.PopSelectListener() {
                @Override
                public void onItemSelected(int type) {
                    sureUserOpreation(type, mUserTagBean != null && mUserTagBean.user != null
                            && mUserTagBean.user.ext != null && mUserTagBean.user.ext.isBlacked == 1);
                }

            });
        }
        popWindow.remove();
        popWindow.setTitle(isMyFriend ? "好友相关操作" : "非好友相关操作", -1);
        // Item ids match the TYPE_ constants: 0 is report, 1 is blacklist or unblacklist, and 2 is
        // delete friend, which is added only for friends.
        popWindow.addItem(menuTitles[0], 0);
        if (!isBlack) {
            popWindow.addItem(menuTitles[1], 1);
        } else {
            popWindow.addItem("解除拉黑", 1);
        }
        if (isMyFriend) {
            popWindow.addItem(menuTitles[2], 2);
        }
        // Anchors at the window's decor view; mContext must be an Activity or this cast throws.
        popWindow.show(((Activity) mContext).getWindow().getDecorView(), true);
    }

    /**
     * Shown only for one's own profile. Its single item shares the loaded profile's link and photo
     * with a fixed caption.
     */
    private void showSharePop() {
        if (popWindow == null) {
            popWindow = new CommonListPopWindow(mContext);
            popWindow.setListener(new CommonListPopWindow.PopSelectListener() {
                @Override
                public void onItemSelected(int type) {
                    if (mUserTagBean == null || mUserTagBean.baseUserIsNull()) {
                        return;
                    }
                    showDialog(mUserTagBean.shareLink, mUserTagBean.user.base.getPhotoUrl(), "我在玩OMG，求给我贴条", "");
                }
            });
        }
        popWindow.remove();
        popWindow.setTitle("分享", -1);
        popWindow.addItem("分享我的资料", 0);

        popWindow.show(((Activity) mContext).getWindow().getDecorView(), true);
    }

    /**
     * These are indices into menuTitles and also the ids given to popup items. sureUserOpreation
     * uses the same number both for the dialog title and to pick the action.
     */
    private final int TYPE_REPORT = 0;
    private final int TYPE_BLACK = 1;
    private final int TYPE_DELETE = 2;
    private String[] menuTitles = {"举报", "加入黑名单", "删除好友"};

    /**
     * Asks for confirmation before acting. For type 1, isBlack picks addBlack or remBlack; type 2
     * deletes the friend; type 0 closes the dialog without a request.
     */
    private void sureUserOpreation(final int type, final boolean isBlack) {
        final MAlertDialog dialog = MAlertDialog.makeConfirm(mContext, menuTitles[type], "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                // The id is read when the user confirms, from the profile current at that moment.
                if (mUserTagBean == null || mUserTagBean.user == null || mUserTagBean.user.base == null) {
                    return;
                }
                String wowoId = mUserTagBean.user.base.wowoId;
                // 举报暂无操作
                if (type == TYPE_BLACK) {
                    if (!isBlack) {
                        addBlack(wowoId);
                    } else {
                        remBlack(wowoId);
                    }
                } else if (type == TYPE_DELETE) {
                    deleteFriend(wowoId);
                }
            }
        }, null);
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Does nothing for an empty link or a null context. WFriend shares to a friend session and
     * WTimeLine to the timeline; any other share type is ignored.
     */
    private void showDialog(final String sharUrl, final String avatar, final String title, final String desc) {
        if(TextUtils.isEmpty(sharUrl)||mContext==null)
            return;

        if (dialog == null) {
            dialog = new ShareDialog(mContext);
        }
        dialog.setShareListener(new ShareDialog.ShareEventListener() {

            @Override
            public void shareEvent(ShareDialog.ShareType type) {

                if (type == ShareDialog.ShareType.WFriend) {
                    WeixinApi.get().shareWebpageToFriendSessionWithUrl(sharUrl, avatar, title, desc);
                } else if (type == ShareDialog.ShareType.WTimeLine) {
                    WeixinApi.get().shareWebpageToTimelineWithUrl(sharUrl, avatar, title, desc);
                }
            }
        });
        // A Dialog instance is shown through VdsAgent.showDialog, anything else by its own show().
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Sends a friend request with the given reason; the only caller, onClick, passes an empty one.
     * Success shows a toast and changes no local state.
     */
    private void addFriend(String targetWowoId, String reason) {
        PostRequest postRequest = BaseRetrofitHttp.<String>post("/v1/contacts/friend/addFriend")
                .baseUrl(HttpConstant.getBaseUrl())
                .<PostRequest>params("targetWowoId", targetWowoId)
                .<PostRequest>params("reason", reason);
        postRequest.execute(new SimpleApiResult<String>() {
            @Override
            public void onError(ApiException e) {
                Toaster.show(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                Toaster.show("发送好友申请成功");
            }
        }.getCallBack());
    }

    private void deleteFriend(final String targetWowoId) {
        // Success means this profile is no longer a friend, so local data is updated off the
        // calling thread and the screen is closed.
        PostRequest postRequest = BaseRetrofitHttp.<String>post("/v1/contacts/friend/remFriend")
                .baseUrl(HttpConstant.getBaseUrl())
                .<PostRequest>params("targetWowoId", targetWowoId);
        postRequest.execute(new SimpleApiResult<String>() {
            @Override
            public void onError(ApiException e) {
                Toaster.show(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                // Local friend data is updated by a task on the thread pool keyed 4. The profile
                // screen closes only when the context is a UserProfileActivity.
                ThreadUtils.execute(4, new DeleteFriendTask(targetWowoId));
                if (mContext instanceof UserProfileActivity) {
                    ((UserProfileActivity) mContext).finish();
                }
            }
        }.getCallBack());
    }

    /**
     * Follows the same flow as deleteFriend but uses the blacklist endpoint; the id is sent as
     * blackWowoId.
     */
    private void addBlack(final String targetWowoId) {
        PostRequest postRequest = BaseRetrofitHttp.<String>post("/v1/contacts/black/addBlack")
                .baseUrl(HttpConstant.getBaseUrl())
                .<PostRequest>params("blackWowoId", targetWowoId);
        postRequest.execute(new SimpleApiResult<String>() {
            @Override
            public void onError(ApiException e) {
                Toaster.show(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                ThreadUtils.execute(4, new AddBlackTask(targetWowoId));
                if (mContext instanceof UserProfileActivity) {
                    ((UserProfileActivity) mContext).finish();
                }
            }
        }.getCallBack());
    }

    /**
     * Unlike addBlack, success here finishes any Activity context, not only a UserProfileActivity.
     */
    private void remBlack(final String targetWowoId) {
        PostRequest postRequest = BaseRetrofitHttp.<String>post("/v1/contacts/black/remBlack")
                .baseUrl(HttpConstant.getBaseUrl())
                .<PostRequest>params("blackWowoId", targetWowoId);
        postRequest.execute(new SimpleApiResult<String>() {
            @Override
            public void onError(ApiException e) {
                Toaster.show(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                ThreadUtils.execute(4, new RemoveBlackTask(targetWowoId));
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        }.getCallBack());
    }


    @Override
    public void loadUserProfile(String targetWowoId) {
        // isSelf is set before the request, so it holds even if the request fails.
        isSelf = TextUtils.equals(targetWowoId, ObjectBoxUtils.getWowoId());
        PostRequest postRequest = BaseRetrofitHttp.<UserTagBean>post("/v1/account/profile/userTagProfile")
                .baseUrl(HttpConstant.getBaseUrl())
                .<PostRequest>params("targetWowoId", targetWowoId);

        postRequest.execute(new SimpleApiResult<UserTagBean>() {

            @Override
            public void onError(ApiException e) {
                Toaster.show(e.getMessage());
            }

            @Override
            public void onSuccess(UserTagBean result) {

                // A null result, or one without a user, is ignored and the old state is kept.
                if (result == null || result.user == null) {
                    return;
                }
                mUserTagBean = result;

                if (getView() != null) {
                    getView().updateUserInfo(result);
                }
                if (mUserTagAdapter != null) {
                    // Unlike the one-argument updateListTags, this replaces the rows without
                    // setting the header flag.
                    mUserTagAdapter.setData(mUserTagBean.tags);
                }
                if (result.user.ext != null) {
                    // haveLike 0 means not yet liked, so the next like tap sends a like. For
                    // example, haveLike 1 sets the flag to false and the next tap cancels the
                    // like.
                    mLikeUser = mUserTagBean.user.ext.haveLike == 0;
                }
            }

        }.getCallBack());

    }

    /**
     * An empty id means the shown person has no account id yet. uploadUnSignUpUserFeature first
     * obtains a temporary id and then calls back here with it.
     */
    public void likeUser(String targetWowoId) {
        if (TextUtils.isEmpty(targetWowoId)) {
            uploadUnSignUpUserFeature();
        } else {
            PostRequest postRequest = BaseRetrofitHttp.<LikeBean>post("/v1/account/profile/like")
                    .baseUrl(HttpConstant.getBaseUrl())
                    .<PostRequest>params("targetWowoId", targetWowoId);
            postRequest.execute(new SimpleApiResult<LikeBean>() {
                @Override
                public void onError(ApiException e) {
                    Toaster.show(e.getMessage());
                }

                @Override
                public void onSuccess(final LikeBean likeBean) {
                    // Any exception from the toast or the view update is caught and printed, so it
                    // cannot escape the callback.
                    try {
                        Toaster.show("点赞成功");
                        mLikeUser = false;
                        if (getView() != null && likeBean != null) {
                            getView().updateUserlike(likeBean.likeCount, likeBean.haveLike);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.getCallBack());
        }
    }

    /**
     * Needs the face feature from the view; with none it toasts and stops. The current profile's
     * nickname, or an empty string, is sent along with the feature.
     */
    private void uploadUnSignUpUserFeature() {
        String feature = null;
        if (getView() != null) {
            feature = getView().getFeature();
        }
        if (TextUtils.isEmpty(feature)) {
            Toaster.show("未注册用户未获取到正脸信息");
            return;
        }
        String nickName = "";
        if (mUserTagBean != null && mUserTagBean.user != null && mUserTagBean.user.base != null) {
            nickName = mUserTagBean.user.base.nickName;
        }
        PostRequest postRequest = BaseRetrofitHttp.<UserTagBean>post("/v1/account/feature/getTempWowoId")
                .baseUrl(HttpConstant.getBaseUrl())
                .<PostRequest>params("feature", feature)
                .<PostRequest>params("nickName", nickName);
        postRequest.execute(new SimpleApiResult<UserTagBean>() {
            @Override
            public void onError(ApiException e) {
                Toaster.show(e.getMessage());
            }

            @Override
            public void onSuccess(UserTagBean wowoUserBean) {
                // The view is given the returned profile. The like is then sent with the new id,
                // and when a cluster id was set, a UserCreatEvent carrying the new user is
                // dispatched.
                if (getView() != null) {
                    getView().updateUserInfo(wowoUserBean);
                }
                if (wowoUserBean != null && wowoUserBean.user != null && wowoUserBean.user.base != null) {
                    likeUser(wowoUserBean.user.base.getWowoId());
                }
                if (clusterId != -1 && wowoUserBean != null) {
                    UserCreatEvent userCreatEvent = new UserCreatEvent();
                    userCreatEvent.clusterId = clusterId;
                    userCreatEvent.wowoUserBean = wowoUserBean.user;
                    NotifyDispatcher.dispatch(userCreatEvent);
                }
            }
        }.getCallBack());
    }

    /**
     * Mirrors likeUser but uses the cancel endpoint. An empty id also goes to
     * uploadUnSignUpUserFeature, which ends by calling likeUser.
     */
    public void unlikeUser(String targetWowoId) {
        if (TextUtils.isEmpty(targetWowoId)) {
            uploadUnSignUpUserFeature();
        } else {
            PostRequest postRequest = BaseRetrofitHttp.<LikeBean>post("/v1/account/profile/cancelLike")
                    .baseUrl(HttpConstant.getBaseUrl())
                    .<PostRequest>params("targetWowoId", targetWowoId);

            postRequest.execute(new SimpleApiResult<LikeBean>() {
                @Override
                public void onError(ApiException e) {
                    Toaster.show(e.getMessage());
                }

                @Override
                public void onSuccess(final LikeBean likeBean) {
                    try {
                        // Set before the toast and view update, so the next tap likes again even
                        // if those throw.
                        mLikeUser = true;
                        Toaster.show("取消点赞成功");
                        if (getView() != null && likeBean != null) {
                            getView().updateUserlike(likeBean.likeCount, likeBean.haveLike);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.getCallBack());
        }
    }

}
