/*
 * Drives a user profile screen by loading a user's tag profile from the server, keeping it in
 * userTag and filling a TagListAdapter with wrappers built from that user's stories and tags. View
 * clicks arrive through onClick, and list events arrive through TagActionDispatcher. Both lead to
 * server requests (like, friend, blacklist, tag and comment removal), popup menus, a share dialog
 * or router navigation. Request callbacks write back into the shared userTag, notLiked and
 * adapter, so most actions do nothing until loadProfile has succeeded. setupList must run before
 * any list update can reach the screen.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.wowoprofilelib.R;
import com.example.wowoprofilelib.activity.UserProfileActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.BeanWrapper;
import com.talvetra.framework.bean.CommentBean;
import com.talvetra.framework.bean.LikeBean;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.share.ShareDialog;
import com.talvetra.framework.task.AddBlackTask;
import com.talvetra.framework.task.DeleteFriendTask;
import com.talvetra.framework.utils.ProfileHelper;
import com.talvetra.wwutil.NetworkUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.story.StoryItem;
import com.lanrerix.wwhttp.exception.ApiException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfilePresenter extends BasePresenter2<ProfileView> implements ProfileActions {

    /**
     * Used for the adapter, popups, dialogs and navigation; every menu casts it to Activity to
     * reach the decor view, so it must be an Activity whenever a menu is shown.
     */
    Context context;
    /**
     * Created only by setupList; until then every list update below is skipped by its null check.
     */
    TagListAdapter adapter;
    /**
     * Profile last set by loadProfile, fetchTempWowoId or setUserTag; read by the click handlers,
     * share texts and analytics, and null before the first load.
     */
    UserTagBean userTag;
    /**
     * True when the loaded profile reported haveLike == 0; onClick uses it to choose between
     * likeUser and cancelLike, and their success callbacks flip it.
     */
    private boolean notLiked;
    /**
     * Id given to the last loadProfile call; the remove-friend success path reloads with this
     * value.
     */
    private String wowoId;
    /**
     * Set by loadProfile by comparing the loaded id with the stored own id; decides whether the
     * more button opens the share menu or the friend menu.
     */
    private boolean isSelf;

    /**
     * Positions in profileMenuItems and also the ids given to friend menu items, which
     * onProfileMenuSelected turns back into an array index.
     */
    private final int REPORT_INDEX = 0;
    private final int BLACKLIST_INDEX = 1;
    private final int DELETE_FRIEND_INDEX = 2;

    /**
     * Positions in storyMenuItems and the ids given to tag and comment menu items; the select
     * switches compare against these same values.
     */
    private final int REPLY_INDEX = 0;
    private final int DELETE_INDEX = 1;
    private final int SHARE_INDEX = 2;

    /**
     * Shared by showFriendMenu and showShareMenu; each caller clears and refills its items before
     * showing it.
     */
    private PopupListWindow friendMenu;
    /**
     * Created lazily by shareLink and reused; its share listener is replaced on every call.
     */
    private ShareDialog shareDialog;
    /**
     * Shared by the tag menu and the comment menu; each replaces the listener and items before
     * showing.
     */
    PopupListWindow storyMenu;

    /**
     * Order must stay report, blacklist, delete friend, because it is indexed by REPORT_INDEX,
     * BLACKLIST_INDEX and DELETE_FRIEND_INDEX.
     */
    private String[] profileMenuItems = {"举报", "加入黑名单", "删除好友"};
    /**
     * Order must stay reply, delete, share to match REPLY_INDEX, DELETE_INDEX and SHARE_INDEX.
     */
    String[] storyMenuItems = {"回复", "删除", "分享"};

    public ProfilePresenter(PresenterHost presenterHost, Context context) {
        super(presenterHost);
        this.context = context;
    }

    /**
     * Creates the adapter, attaches it to the given RecyclerView, and wires story clicks and tag
     * actions; call it before loadProfile so the load's success path has an adapter to fill.
     */
    @Override
    public void setupList(RecyclerView recyclerView) {
        adapter = new TagListAdapter(context);
        recyclerView.setAdapter(adapter);

        adapter.setStoryListener(new StoryItemListener() {
            // Opens the story detail route at the tapped position with the whole story list of the
            // current profile; does nothing before a profile is loaded.
            @Override
            public void onClick(@NonNullParam StoryItem storyItem, int position) {
                if (userTag == null) {
                    return;
                }

                // The list is sent only when it really is an ArrayList, since the route carries it
                // as a Serializable ArrayList; any other List type makes the tap do nothing.
                List<StoryItem> itemList = userTag.story;
                if (itemList instanceof ArrayList) {
                    Router.getInstance()
                            .build("/show/showDetail")
                            .withInt("position", position)
                            .withSerializable("storyList", (ArrayList<StoryItem>) itemList)
                            .navigation();
                }
            }

            // The remaining story events are ignored.
            @Override
            public void onMoreClick() {
            }

            @Override
            public void onItemLongClick(@NonNullParam StoryItem storyItem, int position) {
            }

            @Override
            public void onItemShown(@NonNullParam StoryItem storyItem, int position) {
            }
        });

        // Tag, comment and profile actions from list rows all go through this dispatcher.
        adapter.setTagActionListener(new TagActionDispatcher());
    }

    /**
     * Turns adapter callbacks for tags and comments into navigation, share dialogs, popup menus,
     * likes and replies, all working on the outer presenter's userTag, adapter and menus.
     */
    private class TagActionDispatcher extends TagActionListener {
        /**
         * Pushes a new profile page for the given id, sending a null id as an empty string and
         * marking that it was opened from a profile.
         */
        @Override
        public void openProfile(String wowoId) {
            // 当前已是该用户tab时，不再二次push
            if (userTag != null && TextUtils.equals(userTag.getWowoId(), wowoId)) {
                return;
            }

            Router.getInstance()
                    .build("/WowoProfileLib/profile")
                    .withString("user.info.wowo.id", TextUtils.isEmpty(wowoId) ? "" : wowoId)
                    .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                    .withBoolean("user.profile.from.profile", true)
                    .navigation(context);
        }

        /**
         * Shares a tag with the profile owner's photo as icon. The title reads "writer 给 owner
         * 贴了一张"content"" only when both the writer's base and the owner's base exist, and it is
         * empty otherwise.
         */
        @Override
        public void shareTag(TagBean tag) {
            if (tag == null) {
                return;
            }

            UserBaseBean userBase = null;
            if (tag.getWriteUserInfo() != null && tag.getWriteUserInfo().base != null) {
                userBase = tag.getWriteUserInfo().base;
            }

            UserBaseBean tagUserBase = null;
            if (userTag != null && !userTag.baseUserIsNull()) {
                tagUserBase = userTag.user.base;
            }

            // For example, writer nickname A, owner nickname B and content X give the title A 给 B
            // 贴了一张"X"; shareLink drops the whole call when tagShareLink is empty.
            shareLink(tag.tagShareLink, tagUserBase == null ? "" : tagUserBase.getPhotoUrl(),
                    (userBase == null || tagUserBase == null) ? "" : userBase.nickName + " 给 " + tagUserBase.nickName + " 贴了一张\"" + tag.getContent() + "\"", "扫好友恶搞TA");
        }

        @Override
        public void onTagMenu(TagBean tagBean) {
            if (tagBean == null) {
                return;
            }

            showTagMenu(tagBean);
        }

        @Override
        public void onCommentMenu(CommentBean comment) {
            if (comment == null) {
                return;
            }

            showCommentMenu(comment);
        }

        @Override
        public void onCommentLike(CommentBean comment) {
            likeComment(comment);
        }

        @Override
        public void onTagLike(TagBean bean, TextView likeWidget) {
            likeTag(bean, likeWidget);
        }

        /**
         * Builds the tag popup so that reply and share are always present and delete appears only
         * when the logged-in id equals the tag writer's id.
         */
        private void showTagMenu(final TagBean tagBean) {
            if (storyMenu == null) {
                storyMenu = new PopupListWindow(context);
                storyMenu.setAnimated(true);
                storyMenu.setRootClickDismiss(true);
            }

            // The listener is replaced on each call because it captures this tagBean; the previous
            // listener would still act on the previously tapped tag.
            storyMenu.setOnSelectListener(new PopupListWindow.OnSelectListener() {
                @Override
                public void onSelected(int position) {
                    switch (position) {
                        // 回复
                        case REPLY_INDEX:
                            openReply(tagBean.getTagId(), wowoIdOf(tagBean.getWriteUserInfo()),
                                    tagBean.getTargetWowoId(), nickNameOf(tagBean.getWriteUserInfo()));
                            break;
                        // 删除
                        case DELETE_INDEX:
                            removeTag(tagBean);
                            break;
                        // 分享
                        case SHARE_INDEX:
                            // Same title rule as shareTag: an empty title unless both the writer
                            // base and the profile owner base exist.
                            UserBaseBean userBase = null;
                            if (tagBean.getWriteUserInfo() != null && tagBean.getWriteUserInfo().base != null) {
                                userBase = tagBean.getWriteUserInfo().base;
                            }

                            UserBaseBean tagUserBase = null;
                            if (userTag != null && !userTag.baseUserIsNull()) {
                                tagUserBase = userTag.user.base;
                            }

                            shareLink(tagBean.tagShareLink, tagUserBase == null ? "" : tagUserBase.getPhotoUrl(),
                                    (userBase == null || tagUserBase == null) ? "" : userBase.nickName + " 给 " + tagUserBase.nickName + " 贴了一张\"" + tagBean.getContent() + "\"", "扫好友恶搞TA");
                            break;
                    }
                }
            });

            // Clearing is required because storyMenu is shared with the comment menu; otherwise
            // items from earlier menus would pile up.
            storyMenu.clearItems();
            storyMenu.setTitle("纸条相关操作", Color.WHITE);
            // This local shadows the presenter's wowoId field and holds the logged-in user's id.
            String wowoId = WowoUtils.getWowoId();
            String writeWowoId = wowoIdOf(tagBean.getWriteUserInfo());
            // Each item is added with its index constant as the second argument, which is the
            // value the switch above tests.
            storyMenu.addItem(storyMenuItems[REPLY_INDEX], REPLY_INDEX);
            if (TextUtils.equals(wowoId, writeWowoId)) {
                storyMenu.addItem(storyMenuItems[DELETE_INDEX], DELETE_INDEX);
            }
            storyMenu.addItem(storyMenuItems[SHARE_INDEX], SHARE_INDEX);
            // Requires context to be an Activity, since the popup is anchored to the window's
            // decor view.
            storyMenu.showAtBottom(((Activity) context).getWindow().getDecorView());
        }

        /**
         * Same shared popup as the tag menu, but with no share item; the switch handles only reply
         * and delete.
         */
        private void showCommentMenu(final CommentBean comment) {
            if (storyMenu == null) {
                storyMenu = new PopupListWindow(context);
                storyMenu.setAnimated(true);
                storyMenu.setRootClickDismiss(true);
            }

            storyMenu.setOnSelectListener(new PopupListWindow.OnSelectListener() {
                @Override
                public void onSelected(int position) {
                    switch (position) {
                        // 回复
                        case REPLY_INDEX:
                            // A comment reply targets the comment's parent tag id and names the
                            // comment writer as the one being replied to.
                            openReply(comment.responseTagId, comment.writeWowoId, comment.targetWowoId, nickNameOf(comment.writeUser));
                            break;
                        // 删除
                        case DELETE_INDEX:
                            removeComment(comment);
                            break;
                    }
                }
            });

            storyMenu.clearItems();
            storyMenu.setTitle("纸条相关操作", Color.WHITE);
            storyMenu.addItem(storyMenuItems[REPLY_INDEX], REPLY_INDEX);
            // Delete is offered only when the logged-in id equals the comment writer's id.
            if (TextUtils.equals(WowoUtils.getWowoId(), comment.writeWowoId)) {
                storyMenu.addItem(storyMenuItems[DELETE_INDEX], DELETE_INDEX);
            }
            storyMenu.showAtBottom(((Activity) context).getWindow().getDecorView());
        }

        /**
         * Starts a reply through ProfileHelper with a fixed source value "4". When a result
         * arrives, the whole list is rebuilt from the returned tags and stories; a null bean or an
         * empty rebuild leaves the list as it was.
         */
        final void openReply(String tagId, String writeWowoId, String targetWowoId, String writeNickName) {
            ProfileHelper helper = new ProfileHelper(context);
            helper.replyTag(tagId, writeWowoId, targetWowoId, writeNickName, "4");
            helper.setOnTagResultListener(new ProfileHelper.OnTagResultListener() {
                @Override
                public void onTagResult(UserTagBean bean) {
                    if (bean == null) {
                        return;
                    }

                    List<BeanWrapper> wrappers = buildWrappers(bean.tags, bean.story);
                    if (ValueUtils.isEmpty(wrappers)) {
                        return;
                    }

                    if (adapter != null) {
                        adapter.setData(wrappers);
                    }
                }
            });
        }

        /**
         * Returns "" rather than null when the user, its base or its id is missing, so the
         * equality checks and the reply call always get a string.
         */
        private String wowoIdOf(WowoUserBean wowoUserBean) {
            if (wowoUserBean == null) {
                return "";
            }

            UserBaseBean base = wowoUserBean.base;
            if (base == null) {
                return "";
            }

            return base.wowoId == null ? "" : base.wowoId;
        }

        /**
         * Unlike wowoIdOf, this returns base.nickName as is, so it can still be null when the base
         * exists but has no nickname.
         */
        private String nickNameOf(WowoUserBean wowoUserBean) {
            if (wowoUserBean == null) {
                return "";
            }

            UserBaseBean base = wowoUserBean.base;
            return base == null ? "" : base.nickName;
        }
    }

    /**
     * Asks the server to remove the tag. On success, it finds the list wrapper of type 1 (a tag)
     * that holds this exact TagBean instance and removes it from the adapter.
     */
    private void removeTag(final TagBean tagBean) {
        if (tagBean == null) {
            return;
        }

        ApiRequest request = ApiClient.request("/v1/tag/operate/remTag")
                .params(RequestParams.defaults())
                .param("tagId", tagBean.getTagId());
        request.execute(new BaseApiRequest<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // Adapter presence is checked at callback time, since the request finishes after
                // this method has returned.
                if (adapter == null) {
                    return;
                }

                List<BeanWrapper> wrappers = adapter.getData();
                BeanWrapper delete = null;
                // Story wrappers (type 2) and wrappers with a null type are skipped; only tag
                // wrappers are compared.
                for (BeanWrapper wrapper : wrappers) {
                    Integer integer = wrapper.getType();
                    if (integer == null || integer.intValue() != 1) {
                        continue;
                    }

                    Object current = wrapper.getBean();
                    // Compares by identity, which works because the adapter holds the same TagBean
                    // objects that were handed to the menu.
                    if (current == tagBean) {
                        delete = wrapper;
                        break;
                    }
                }

                adapter.remove(delete);
                ToastUtil.show("删除成功");
            }
        }.createRequest());
    }

    /**
     * Asks the server to remove a comment of a tag. On success, it searches every tag wrapper's
     * comment list for this exact CommentBean instance, removes the first match in place, then
     * redraws the whole list.
     */
    private void removeComment(final CommentBean commentBean) {
        ApiClient.request("/v1/tag/comment/remComment")
                .params(RequestParams.defaults())
                .param("tagId", commentBean.responseTagId)
                .param("commentId", commentBean.commentId)
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (adapter == null) {
                            return;
                        }

                        // The comment list is changed inside the adapter's own data, so no new
                        // data is set; notifyDataSetChanged below is what shows the change.
                        List<BeanWrapper> wrappers = adapter.getData();
                        for (BeanWrapper wrapper : wrappers) {
                            Integer integer = wrapper.getType();
                            if (integer == null || integer.intValue() != 1) {
                                continue;
                            }

                            // The cast holds because type 1 wrappers are only ever built with
                            // TagBean, both in buildWrappers and in prependTag.
                            TagBean tagBean = (TagBean) wrapper.getBean();
                            if (tagBean == null) {
                                continue;
                            }

                            List<CommentBean> comments = tagBean.comments;
                            if (ValueUtils.isEmpty(comments)) {
                                continue;
                            }

                            boolean removed = false;
                            // Removing through the iterator avoids the
                            // ConcurrentModificationException that list.remove inside a for-each
                            // loop would raise.
                            Iterator<CommentBean> iterator = comments.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next() == commentBean) {
                                    iterator.remove();
                                    removed = true;
                                    break;
                                }
                            }

                            // Stops scanning other tags once the comment is found, since one
                            // comment belongs to one tag.
                            if (removed) {
                                break;
                            }
                        }

                        adapter.notifyDataSetChanged();
                        ToastUtil.show("删除成功");
                    }
                }.createRequest());
    }

    /**
     * Replaces the profile without touching notLiked, isSelf or the list.
     */
    @Override
    public void setUserTag(UserTagBean userTagBean) {
        userTag = userTagBean;
    }

    /**
     * -1 means no tab was set; fetchTempWowoId posts its UserEvent only when this holds a real
     * index.
     */
    private int tabIndex = -1;

    @Override
    public void setTabIndex(int index) {
        tabIndex = index;
    }

    /**
     * Puts the given tags after the current profile's stories and replaces the list; an empty
     * result (no stories and no tags) leaves the current list in place.
     */
    @Override
    public void showTags(List<TagBean> tagBeans) {
        List<BeanWrapper> wrappers = buildWrappers(tagBeans, userTag == null ? null : userTag.story);

        if (ValueUtils.isEmpty(wrappers)) {
            return;
        }

        if (adapter != null) {
            // Marks tags as loaded before setting data, so the adapter knows this is a tag result
            // when it redraws.
            adapter.setTagsLoaded(true);
            adapter.setData(wrappers);
        }
    }

    /**
     * Inserts only the first tag of the given list as a new tag row and may record the profile id
     * as described below; a null or empty list does nothing.
     */
    @Override
    public void prependTag(List<TagBean> tagBeans, String wowoId) {
        if (ValueUtils.isEmpty(tagBeans)) {
            return;
        }

        // The stored profile id is overwritten only when userTag passes the baseUserIsNull check
        // and a non-empty id is given.
        if (userTag != null && !userTag.baseUserIsNull() && !TextUtils.isEmpty(wowoId)) {
            userTag.user.base.wowoId = wowoId;
        }

        // Only the first element is used; a null first element stops the insert, although the id
        // update above has already happened.
        TagBean tagBean = tagBeans.get(0);
        if (tagBean == null) {
            return;
        }

        if (adapter != null) {
            // When stories exist, buildWrappers has put their single wrapper at position 0, so the
            // new tag goes to 1 to stay below it; for example, [stories, tagA] becomes [stories,
            // new, tagA].
            int index = (userTag == null || ValueUtils.isEmpty(userTag.story)) ? 0 : 1;
            adapter.insert(new BeanWrapper(tagBean, 1), index);
        }
    }

    /**
     * Dispatches view clicks by id. Each branch that needs the profile checks that userTag, its
     * user and its base exist, and silently does nothing otherwise.
     */
    @Override
    public void onClick(int viewId) {
        if (viewId == R.id.layout_add_friend) {
            if (userTag != null && userTag.user != null && userTag.user.base != null) {
                // A friend request from the profile header is sent with an empty reason.
                addFriend(userTag.user.base.getWowoId(), "");
            }
        } else if (viewId == R.id.layout_chat) {
            if (userTag != null && userTag.user != null && userTag.user.base != null) {
                Router.getInstance()
                        .build("/chat/twomanchat")
                        .withString("chat.session.id", userTag.user.base.getWowoId())
                        .withString("chat.session.head.photo", userTag.user.base.getHeadPhoto())
                        .withString("chat.session.nick.name", userTag.user.base.getNickName())
                        .navigation();
            }
        } else if (viewId == R.id.like) {
            if (userTag != null && userTag.user != null && userTag.user.base != null) {
                // notLiked true means the profile is not liked yet, so this click likes it;
                // otherwise the click cancels the like.
                if (notLiked) {
                    likeUser(userTag.user.base.getWowoId());
                } else {
                    cancelLike(userTag.user.base.getWowoId());
                }
            }
        } else if (viewId == R.id.show_more) {
            if (isSelf) {
                //展示分享UI
                showShareMenu();
            } else {
                //展示好友行为菜单
                showFriendMenu();
            }
        } else if (viewId == R.id.avatar) {
            if (userTag != null && userTag.user != null && userTag.user.base != null) {
                // Opens the image browser with a one-element list holding the medium-size version
                // of the head photo, starting at index 0.
                ArrayList<String> urls = new ArrayList<>();
                String url = userTag.user.base.getHeadPhoto();
                url = WowoUtils.toMediumImageUrl(url);
                urls.add(url);
                Router.getInstance()
                        .build("/album/browser")
                        .withInt("browser.image.current.index", 0)
                        .withStringArrayList("browser.image.list", urls)
                        .withInt("browser.image.from.type", 0)
                        .navigation(context);
            }
        } else if (viewId == R.id.layout_share) {
            // Shares the profile page itself with a fixed title and empty description;
            // baseUserIsNull guards the user.base dereference below.
            if (userTag == null || userTag.baseUserIsNull()) {
                return;
            }
            shareLink(userTag.shareLink, userTag.user.base.getPhotoUrl(), "我在玩\"是他\"，求给我贴条", "");
        }
    }

    /**
     * Shows the actions for another user's profile, such as report, block or unblock, and delete
     * friend, with the block item's label and presence of delete chosen from the ext flags.
     */
    private void showFriendMenu() {
        if (userTag == null || userTag.user == null) {
            return;
        }

        // Without ext data, the user is treated as neither blocked nor a friend, so the menu shows
        // report and block only.
        boolean blacked = false;
        boolean isFriend = false;
        if (userTag.user.ext != null) {
            blacked = userTag.user.ext.isBlacked == 1;
            isFriend = userTag.user.ext.isMyFriend == 1;
        }

        // friendMenu may already exist from showShareMenu; the listener is set again below on
        // every call.
        if (friendMenu == null) {
            friendMenu = new PopupListWindow(context);
        }
        // A final copy so the anonymous listener can read the blocked state as it was when the
        // menu opened.
        final boolean finalBlacked2 = blacked;
        friendMenu.setOnSelectListener(new PopupListWindow.OnSelectListener() {
            @Override
            public void onSelected(int index) {
                onProfileMenuSelected(index, finalBlacked2);
            }
        });

        friendMenu.clearItems();
        friendMenu.setTitle(isFriend ? "好友相关操作" : "非好友相关操作", Color.WHITE);
        friendMenu.addItem(profileMenuItems[REPORT_INDEX], REPORT_INDEX);
        // For example, isBlacked 1 and isMyFriend 0 give two items: report, and the unblock label
        // under BLACKLIST_INDEX.
        if (!blacked) {
            friendMenu.addItem(profileMenuItems[BLACKLIST_INDEX], BLACKLIST_INDEX);
        } else {
            friendMenu.addItem("解除拉黑", BLACKLIST_INDEX);
        }
        if (isFriend) {
            friendMenu.addItem(profileMenuItems[DELETE_FRIEND_INDEX], DELETE_FRIEND_INDEX);
        }
        friendMenu.showAtBottom(((Activity) context).getWindow().getDecorView());
    }

    /**
     * Shows a one-item menu for the user's own profile whose selection shares the profile link
     * with a fixed title.
     */
    private void showShareMenu() {
        if (friendMenu == null) {
            friendMenu = new PopupListWindow(context);
            // The listener is set only when this method creates friendMenu.
            friendMenu.setOnSelectListener(new PopupListWindow.OnSelectListener() {
                @Override
                public void onSelected(int index) {
                    if (userTag == null || userTag.baseUserIsNull()) {
                        return;
                    }
                    shareLink(userTag.shareLink, userTag.user.base.getPhotoUrl(), "我在玩\"是他\"，求给我贴条", "");
                }
            });
        }

        friendMenu.clearItems();
        friendMenu.setTitle("分享", Color.WHITE);
        friendMenu.addItem("分享我的资料", 0);
        friendMenu.showAtBottom(((Activity) context).getWindow().getDecorView());
    }

    /**
     * Asks for confirmation with a label taken from profileMenuItems, using the unblock label when
     * the user is already blocked. On confirm, it runs report, block, unblock or remove friend
     * against the profile's current id.
     */
    private void onProfileMenuSelected(final int index, final boolean blacked) {
        String promot = profileMenuItems[index];
        if (index == BLACKLIST_INDEX && blacked) {
            promot = "解除拉黑";
        }
        CommonDialog dialog = CommonDialog.create(context, promot, "确认", "取消", new
                DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // userTag is read again at confirm time, so a profile reloaded while the
                        // dialog was open is the one acted on.
                        if (userTag == null || userTag.user == null || userTag.user.base == null) {
                            return;
                        }

                        String wowoId = userTag.user.base.wowoId;
                        if (index == REPORT_INDEX) {
                            // Report is sent through ProfileHelper with a fixed source value "4".
                            new ProfileHelper(context).report(wowoId, "4");
                        } else if (index == BLACKLIST_INDEX) {
                            // 未拉黑时加入黑名单，否则解除拉黑
                            if (!blacked) {
                                addToBlacklist(wowoId);
                            } else {
                                removeFromBlacklist(wowoId);
                            }
                        } else if (index == DELETE_FRIEND_INDEX) {
                            removeFriend(wowoId);
                        }
                    }
                }, null);

        // Shows the dialog through the VdsAgent call when it is a Dialog, and through its own show
        // otherwise.
        if (dialog instanceof Dialog)
            VdsAgent.showDialog(dialog);
        else
            dialog.show();
    }

    /**
     * Likes a tag on the server. On success, it marks the bean liked, stores the server's count,
     * writes that count straight into the tapped TextView, and then redraws the list.
     */
    private void likeTag(final TagBean bean, final TextView view) {
        if (bean == null) {
            return;
        }

        ApiRequest request = ApiClient.request("/v1/tag/like/doLike")
                .params(RequestParams.defaults())
                .param("tagId", bean.getTagId());
        request.execute(new BaseApiRequest<LikeBean>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(LikeBean response) {
                bean.isLike = true;
                bean.setLikeCount(response.likeCount);
                // The view may be null, and in that case only the adapter redraw shows the new
                // count.
                if (view != null) {
                    view.setText(String.valueOf(response.likeCount));
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }.createRequest());
    }

    /**
     * Likes a comment on the server and, on success, marks it liked with the server's count; the
     * change shows through a full list redraw because no view is passed in.
     */
    private void likeComment(final CommentBean bean) {
        if (bean == null) {
            return;
        }

        ApiRequest request = ApiClient.request("/v1/tag/comment/doLike")
                .params(RequestParams.defaults())
                .param("commentId", bean.commentId);
        request.execute(new BaseApiRequest<LikeBean>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(LikeBean response) {
                bean.isLike = true;
                bean.likeCount = response.likeCount;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }.createRequest());
    }

    /**
     * Shows the share dialog for a link with an icon, title and description. Choosing a friend
     * session or the timeline sends the webpage to the matching WeChatShare method, and any other
     * share type does nothing.
     */
    final void shareLink(final String link, final String userIcon, final String title, final String description) {
        // An empty link or a missing context ends the call without showing anything.
        if (TextUtils.isEmpty(link) || context == null) {
            return;
        }

        if (shareDialog == null) {
            shareDialog = new ShareDialog(context);
        }

        // The listener is replaced on each call because it captures this call's link and texts;
        // the reused dialog would otherwise share the previous link.
        shareDialog.setShareListener(new ShareDialog.ShareEventListener() {
            @Override
            public void shareEvent(ShareDialog.ShareType target) {
                if (target == ShareDialog.ShareType.WFriend) {
                    WeChatShare.getInstance().shareWebpageToSession(link, userIcon, title, description);
                } else if (target == ShareDialog.ShareType.WTimeLine) {
                    WeChatShare.getInstance().shareWebpageToTimeline(link, userIcon, title, description);
                }
            }
        });
        // Same show pattern as the profile menu dialog.
        if (shareDialog instanceof Dialog) VdsAgent.showDialog(shareDialog);
        else
            shareDialog.show();
    }

    /**
     * Sends a friend request for the given id with the given reason, and on success shows a toast
     * and records an add-friend analytics event.
     */
    private void addFriend(String wowoId, String reason) {
        ApiClient.request("/v1/contacts/friend/addFriend")
                .params(RequestParams.defaults())
                .param("targetWowoId", wowoId)
                .param("reason", reason)
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        ToastUtil.show("发送好友申请成功");

                        trackAddFriend();
                    }
                }.createRequest());
    }

    /**
     * Records the add-friend event with the page source, the target's gender and the friend flag;
     * the friend flag is 0 when ext data is missing, and nothing is sent without a profile base.
     */
    private void trackAddFriend() {
        if (userTag == null || userTag.baseUserIsNull()) {
            return;
        }

        String from = "";
        // from stays "" when no view is attached.
        if (getView() != null) {
            from = getView().getPageSource();
        }
        GrowingIO.getInstance().track("addFriend",
                new JsonBuilder()
                        .put("from", from)
                        .put("isTargetMaleString", userTag.user.base.gender)
                        .put("isFriendString", userTag.extUserIsNull() ? 0 : userTag.user.ext.isMyFriend)
                        .toJsonObject());
    }

    /**
     * Removes a friend on the server. On success, it queues a DeleteFriendTask with WowoService
     * code 4, then either closes the UserProfileActivity host or reloads the profile.
     */
    private void removeFriend(final String removeWowoId) {
        ApiClient.request("/v1/contacts/friend/remFriend")
                .params(RequestParams.defaults())
                .param("targetWowoId", removeWowoId)
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        ToastUtil.show("删除成功");
                        WowoService.execute(4, new DeleteFriendTask(removeWowoId));
                        // The reload uses the wowoId field from the last loadProfile call, not
                        // removeWowoId.
                        if (context instanceof UserProfileActivity)
                            ((UserProfileActivity) context).finish();
                            // 删除好友后重新加载资料
                        else loadProfile(wowoId);
                    }
                }.createRequest());
    }

    /**
     * Adds the id to the blacklist on the server. On success, it queues an AddBlackTask with code
     * 4 and closes the host only when it is a UserProfileActivity.
     */
    private void addToBlacklist(final String blackWowoId) {
        ApiClient.request("/v1/contacts/black/addBlack")
                .params(RequestParams.defaults())
                .param("blackWowoId", blackWowoId)
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        WowoService.execute(4, new AddBlackTask(blackWowoId));

                        if (context instanceof UserProfileActivity) {
                            ((UserProfileActivity) context).finish();
                        }
                    }
                }.createRequest());
    }

    /**
     * Removes the id from the blacklist on the server. On success, it queues an UnblockFriendTask
     * with code 4 and closes the host whenever it is any Activity.
     */
    private void removeFromBlacklist(final String blackWowoId) {
        ApiClient.request("/v1/contacts/black/remBlack")
                .params(RequestParams.defaults())
                .param("blackWowoId", blackWowoId)
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        WowoService.execute(4, new UnblockFriendTask(blackWowoId));
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }.createRequest());
    }

    /**
     * Loads a profile by id. When offline, it shows a toast and returns before any state changes.
     * Otherwise it records the id and whether it is the user's own, and on success replaces
     * userTag, updates the view and list, refreshes notLiked, and stores the user in the
     * background.
     */
    @Override
    public void loadProfile(final String wowoId) {
        if (!NetworkUtils.isAvailable()) {
            ToastUtil.show("网络连接异常，请检测网络连接");
            return;
        }

        // The id and isSelf are recorded before the request, so they hold the requested id even if
        // the request fails.
        this.wowoId = wowoId;
        isSelf = TextUtils.equals(wowoId, ObjectBoxUtils.getWowoId());

        ApiClient.request("/v1/account/profile/userTagProfile")
                .params(RequestParams.defaults())
                .param("targetWowoId", wowoId)
                .execute(new BaseApiRequest<UserTagBean>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.showLong(e.getMessage());
                        // showProfile(null) only ends a pull-to-refresh spinner.
                        if (getView() != null) {
                            getView().showProfile(null);
                        }
                    }

                    @Override
                    public void onSuccess(final UserTagBean response) {
                        // A missing response or user is ignored, which keeps the previous userTag
                        // and list and leaves the view untouched.
                        if (response == null || response.user == null) {
                            return;
                        }

                        // userTag is set before the view and adapter updates, so any handler they
                        // trigger already sees the new profile.
                        userTag = response;
                        if (getView() != null) {
                            getView().showProfile(response);
                        }

                        // The list is rebuilt as stories first, then one row per tag.
                        if (adapter != null) {
                            adapter.setData(buildWrappers(userTag.tags, userTag.story));
                        }

                        // Without ext data, notLiked keeps whatever value it had before this load.
                        if (response.user.ext != null) {
                            notLiked = userTag.user.ext.haveLike == 0;
                        }

                        // Saving the user to UserInfoStore is handed to WowoService with code 1
                        // instead of running in this callback.
                        WowoService.execute(1, new Runnable() {
                            @Override
                            public void run() {
                                UserInfoStore store = new UserInfoStore();
                                store.saveUserInfo(response.user);
                            }
                        });
                    }
                }.createRequest());
    }

    /**
     * Likes a profile by id. The sound plays first, whatever the outcome. An empty id goes to
     * fetchTempWowoId instead, whose success calls likeUser again with the id it receives.
     */
    private void likeUser(String wowoId) {
        SoundPlayer.getInstance().play(com.talvetra.framework.R.raw.do_like);
        if (TextUtils.isEmpty(wowoId)) {
            // 对未激活的用户进行点赞
            fetchTempWowoId();
            return;
        }
        // On success, this sets notLiked to false, passes the server's count and like state to the
        // view, and records a like analytics event.
        ApiClient.request("/v1/account/profile/like")
                .params(RequestParams.defaults())
                .param("targetWowoId", wowoId)
                .execute(new BaseApiRequest<LikeBean>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(LikeBean response) {
                        // Any exception from the toast, the view update or tracking is printed and
                        // swallowed, so the callback never throws; notLiked is set before the view
                        // update that could fail.
                        try {
                            ToastUtil.show("点赞成功");
                            notLiked = false;
                            if (getView() != null && response != null) {
                                getView().onLikeResult(response.likeCount, response.haveLike);
                            }

                            // The event reports the target's gender and friend flag, using 0 for
                            // the friend flag when ext data is missing.
                            if (userTag != null && !userTag.baseUserIsNull()) {
                                GrowingIO.getInstance().track("good",
                                        new JsonBuilder()
                                                .put("from", "profilePage")
                                                .put("isTargetMaleString", userTag.user.base.gender)
                                                .put("isFriendString", userTag.extUserIsNull() ? 0 : userTag.user.ext.isMyFriend)
                                                .toJsonObject());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.createRequest());

    }

    /**
     * Gets a temporary id for an unregistered user from the screen feature the view supplies. It
     * then replaces userTag with the result, likes the new id, and, when a tab index was set,
     * posts a UserEvent for that tab.
     */
    private void fetchTempWowoId() {
        String feature = null;
        if (getView() != null) {
            feature = getView().getScreenFeature();
        }
        // Without a feature string there is nothing to send, so only a toast is shown.
        if (TextUtils.isEmpty(feature)) {
            ToastUtil.show("未注册用户未获取到正脸信息");
            return;
        }

        // The current nickname is sent along when known, and "" otherwise.
        String nickName = "";
        if (userTag != null && userTag.user != null && userTag.user.base != null) {
            nickName = userTag.user.base.nickName;
        }

        ApiClient.request("/v1/account/feature/getTempWowoId")
                .params(RequestParams.defaults())
                .param("feature", feature)
                .param("nickName", nickName)
                .execute(new BaseApiRequest<UserTagBean>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(UserTagBean response) {
                        // The view receives the response before the null checks below, so a null
                        // response reaches showProfile as is.
                        if (getView() != null) {
                            getView().showProfile(response);
                        }
                        // userTag is replaced even when the response is null.
                        userTag = response;
                        // likeUser runs only when the response carries a user base; if the
                        // returned id is empty, likeUser calls back into fetchTempWowoId.
                        if (response != null && response.user != null && response.user.base != null) {
                            likeUser(response.user.base.getWowoId());
                        }

                        // The posted event carries the tab index as its state and the new user.
                        if (tabIndex != -1 && response != null) {
                            UserEvent event = new UserEvent();
                            event.state = tabIndex;
                            event.user = response.user;
                            EventPublisher.post(event);
                        }
                    }
                }.createRequest());
    }

    /**
     * Cancels a like by id. An empty id goes to fetchTempWowoId, whose success path calls likeUser
     * rather than cancelLike.
     */
    private void cancelLike(String wowoId) {
        if (TextUtils.isEmpty(wowoId)) {
            // 对未激活的用户尝试取消点赞
            fetchTempWowoId();
            return;
        }
        // On success, this sets notLiked to true, updates the view with the server's count and
        // like state, and records a cancel-like analytics event.
        ApiClient.request("/v1/account/profile/cancelLike")
                .params(RequestParams.defaults())
                .param("targetWowoId", wowoId)
                .execute(new BaseApiRequest<LikeBean>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(LikeBean response) {
                        // As in likeUser, exceptions in the toast, view update or tracking are
                        // printed, not thrown.
                        try {
                            notLiked = true;
                            ToastUtil.show("取消点赞成功");
                            if (getView() != null && response != null) {
                                getView().onLikeResult(response.likeCount, response.haveLike);
                            }

                            if (userTag != null && !userTag.baseUserIsNull()) {
                                GrowingIO.getInstance().track("cancelGood",
                                        new JsonBuilder()
                                                .put("from", "profilePage")
                                                .put("isTargetMaleString", userTag.user.base.gender)
                                                .put("isFriendString", userTag.extUserIsNull() ? 0 : userTag.user.ext.isMyFriend)
                                                .toJsonObject());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.createRequest());
    }

    /**
     * Builds the adapter rows by putting all stories into one wrapper of type 2 first, then adding
     * one type 1 wrapper per tag in order. For example, 3 stories and 2 tags give [stories, tag1,
     * tag2] with size 3. Null or empty inputs add nothing, so two empty inputs give an empty list.
     */
    private List<BeanWrapper> buildWrappers(List<TagBean> tagBeans, List<StoryItem> storyBeans) {
        List<BeanWrapper> wrappers = new ArrayList<>();
        if (!ValueUtils.isEmpty(storyBeans)) {
            wrappers.add(new BeanWrapper(storyBeans, 2));
        }

        // Null elements inside tagBeans are still wrapped; later code that reads type 1 beans
        // checks them for null.
        if (!ValueUtils.isEmpty(tagBeans)) {
            for (TagBean bean : tagBeans) {
                wrappers.add(new BeanWrapper(bean, 1));
            }
        }

        return wrappers;
    }

}
