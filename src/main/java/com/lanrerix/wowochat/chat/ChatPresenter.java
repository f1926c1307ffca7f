/*
 * Runs a two-person chat screen: it builds a multi-type RecyclerView adapter that picks a binder
 * for each stored message by type and sender, observes the session's stored messages through
 * Chat2ViewModel, clones them with resolved head photos, and diffs them into the list while
 * clearing the session's unread count. Keyboard state is inferred from resizes of the root layout,
 * and touching the list while typing collapses every input surface. Per-binder callbacks handle
 * taps, long-press menus, profile and story navigation, and confirmed resends of failed text,
 * image, GIF and emotion messages. The adapter must be built (scrollToBottom) before messages
 * arrive, because updateMessages drops any list while adapter is null.
 */
package com.lanrerix.wowochat.chat;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.base.SessionHelper;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.task.ReSendImageTask;
import com.talvetra.framework.utils.KeyboardUtils;
import com.talvetra.framework.utils.ProfileHelper;
import com.talvetra.framework.view.resize.ResizeListenerLinearLayout;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.TagUtil;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.base.util.DataKit;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.story.StoryImageItem;
import com.lanrerix.basedataobjectbox.story.StoryItem;
import com.lanrerix.basedataobjectbox.story.StoryVideoItem;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.chat.viewbinder.EmotionMe2ViewBinder;
import com.lanrerix.wowochat.chat.viewbinder.FriendEmotionViewBinder;
import com.lanrerix.wowochat.chat.viewbinder.FriendGifViewBinder;
import com.lanrerix.wowochat.chat.viewbinder.FriendImageViewBinder;
import com.lanrerix.wowochat.chat.viewbinder.FriendNoticeViewBinder;
import com.lanrerix.wowochat.chat.viewbinder.FriendTextViewBinder;
import com.lanrerix.wowochat.chat.viewbinder.FriendVideoViewBinder;
import com.lanrerix.wowochat.chat.viewbinder.MeGifViewBinder;
import com.lanrerix.wowochat.chat.viewbinder.MeImageViewBinder;
import com.lanrerix.wowochat.chat.viewbinder.MeNoticeViewBinder;
import com.lanrerix.wowochat.chat.viewbinder.MeTextViewBinder;
import com.lanrerix.wowochat.chat.viewbinder.MeVideoViewBinder;
import com.lanrerix.wowochat.chat.viewbinder.ReplyStoryFriendBinder;
import com.lanrerix.wowochat.chat.viewbinder.ReplyStoryMeBinder;
import com.lanrerix.wowochat.chat.viewbinder.ShareStoryFriendBinder;
import com.lanrerix.wowochat.chat.viewbinder.ShareStoryMeBinder;
import com.lanrerix.wowochat.chat.viewbinder.StoryFriendBinder;
import com.lanrerix.wowochat.chat.viewbinder.StoryMeBinder;
import com.lanrerix.wowochat.chat.viewbinder.TagFriendBinder;
import com.lanrerix.wowochat.chat.viewbinder.TagMeViewBinder;
import com.lanrerix.wowochat.chat.viewmodel.Chat2ViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDialog;
import com.talvetra.framework.view.multitype.ClassLinker;
import io.objectbox.reactive.DataSubscription;
import unnamed.ChatAvatarCallback;
import unnamed.ChatBubbleCallback;
import unnamed.ChatBubbleMenuCallback;
import unnamed.ChatCardCallback;
import unnamed.ChatEmojiCallback;
import unnamed.ChatExpandPanel;
import unnamed.ChatFileCallback;
import unnamed.ChatGiftCallback;
import unnamed.ChatImageCallback;
import unnamed.ChatItemData;
import unnamed.ChatLinkCallback;
import unnamed.ChatListView;
import unnamed.ChatRedPacketCallback;
import unnamed.ChatTextCallback;
import unnamed.ChatVideoCallback;
import unnamed.ChatViewContract;
import unnamed.ChatVoiceCallback;
import unnamed.CommonDialog;
import com.lanrerix.im.protos.EmoMsg;
import com.talvetra.framework.im.packet.EmotionPacket;
import com.talvetra.framework.view.multitype.MultiTypeAdapter;
import unnamed.FakeMessageSender;
import com.lanrerix.im.protos.GifMsg;
import com.talvetra.framework.im.packet.GifPacket;
import unnamed.ImChatUtils;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.LogUtils;
import unnamed.MessageDiffCallback;
import unnamed.OnItemSelectListener;
import unnamed.Router;
import com.talvetra.framework.im.packet.TextPacket;
import unnamed.ThreadUtils;
import unnamed.ToastUtil;
import unnamed.WowoService;

/**
 * Presenter for one chat session hosted by ChatActivity; the constructor casts the host to it. It
 * is also the ChatListView handed to ChatExpandPanel, EmotionMe2ViewBinder and FakeMessageSender,
 * and the touch listener of the message list.
 */
public class ChatPresenter extends BasePresenter2<ChatViewContract> implements ChatListView, View.OnTouchListener {
    public static final int PAGE_SIZE = 50;
    /**
     * Every callback below is created in initCallbacks and passed to exactly one binder in
     * scrollToBottom; that pairing, not the field name, decides which messages it serves. For
     * example, profileListener serves TagFriendBinder, cardMeListener serves MeGifViewBinder,
     * contactListener serves FriendEmotionViewBinder and videoListener serves
     * ShareStoryFriendBinder.
     */
    private ChatBubbleCallback textListener;
    private ChatBubbleMenuCallback textMeListener;
    private ChatRedPacketCallback profileListener;
    private ChatEmojiCallback systemListener;
    private ChatFileCallback imageListener;
    private ChatVideoCallback imageMeListener;
    private ChatVoiceCallback cardListener;
    private ChatImageCallback cardMeListener;
    private ChatAvatarCallback contactListener;
    private ChatTextCallback stickerMeListener;
    private ChatCardCallback storyCardListener;
    private ChatGiftCallback storyCardMeListener;
    private ChatLinkCallback videoCardListener;
    private ChatLinkCallback videoCardMeListener;
    private ChatLinkCallback storyListener;
    private ChatLinkCallback storyMeListener;
    private ChatLinkCallback videoListener;
    private ChatLinkCallback videoMeListener;
    /**
     * Created in the constructor before initCallbacks, with this presenter passed to it; loadMore,
     * setPadding and isEditing read and change the emoji, GIF search, image panel and input bar
     * state through it.
     */
    private ChatExpandPanel inputController;
    private Handler handler = new Handler();
    private RecyclerView recyclerView;
    private ResizeListenerLinearLayout resizeLayout;
    /**
     * Written only by setPadding when the root layout shrinks or grows, and read by isEditing to
     * decide whether a touch on the list should collapse input.
     */
    private boolean keyboardShowing = false;
    /**
     * Starts as 256dp converted to pixels in initCallbacks, then becomes the measured shrink of
     * the root layout each time setPadding accepts a keyboard-show resize; getUnreadCount returns
     * this value.
     */
    private int keyboardHeight;
    private List<IMTwoManChat> pendingMessages;
    private ChatActivity activity;
    private String sessionId;
    private String avatarUrl;
    private String nickname;
    /**
     * The list currently shown. It is only ever cleared and refilled, never reassigned, because
     * the adapter, FakeMessageSender and MessageDiffCallback are given this same reference.
     */
    private List<IMTwoManChat> messages = new ArrayList<>();
    private MultiTypeAdapter adapter;
    /**
     * Null until showMenu builds one for a long-pressed emotion; disableInput calls stop on it, so
     * it expects showMenu to have run first.
     */
    private FakeMessageSender emotionPressHandler = null;
    /**
     * Read once in initCallbacks; setPadding ignores any resize whose relevant height is above 80%
     * of this value.
     */
    private int screenHeight;

    private DataSubscription pagingLoader;
    private ProfileHelper profileHelper;
    /**
     * Inflated from its ViewStub on first use and kept, because a ViewStub can be inflated only
     * once and removes itself from the hierarchy when it is.
     */
    private TextView newMessageText;

    /**
     * These three stay null until loadSessionBoxes or ensureSession runs; deleteMessage and the
     * resend handlers check messageBox first, and session is whatever ObjectBoxUtils.makeSureOnly
     * returns for stored sessions with this id.
     */
    private io.objectbox.Box<IMTwoManChat> messageBox;
    private io.objectbox.Box<IMSession> sessionBox;
    private IMSession session;

    /**
     * The call order matters: inputController must exist before anything that touches panels,
     * initCallbacks sets screenHeight and the listeners that scrollToBottom later hands to
     * binders, and initViews must find the list and root layout before bindListeners attaches
     * listeners to them.
     */
    public ChatPresenter(@NonNull PresenterHost host, @NonNull String sessionId, @NonNull String avatarUrl, @NonNull String nickname) {
        super(host);
        this.activity = (ChatActivity) host;
        this.sessionId = sessionId;
        this.avatarUrl = avatarUrl;
        this.nickname = nickname;
        this.inputController = new ChatExpandPanel(activity, this);
        initCallbacks();
        initViews();
        bindListeners();
    }

    /**
     * Routes every size change of the root layout into setPadding for keyboard tracking, and sends
     * touches on the message list to onTouch; it dereferences both views, so initViews must have
     * found them.
     */
    private void bindListeners() {
        resizeLayout.setOnResizeListener(new ResizeListenerLinearLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                setPadding(w, h, oldw, oldh);
            }
        });
        recyclerView.setOnTouchListener(this);
    }

    /**
     * Looks up the list and root layout through the activity's cached view lookup; when activity
     * is null it only shows a debug toast and leaves both views null.
     */
    private void initViews() {
        if (activity == null) {
            ToastUtil.showDebug("初始化 View 时，拦截空指针");
            return;
        }
        recyclerView = activity.findCachedViewById(R.id.chat_list);
        resizeLayout = activity.findCachedViewById(R.id.chat_root_view);
    }

    /**
     * Asks SessionHelper to refresh this session; skipped for a null or empty id. Called after
     * every message emission in hideKeyboard.
     */
    private void fetchSessionInfo() {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        SessionHelper.refresh(sessionId);
    }

    /**
     * The argument goes under the user id key, so callers pass item.sessionId or this.sessionId to
     * show the friend and WowoUtils.getWowoId() to show the current user.
     */
    private void openProfile(String WowoId) {
        Router.getInstance()
                .build("/WowoProfileLib/profile")
                .withString("user.info.wowo.id", WowoId)
                .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                .navigation(activity);
    }

    //聊天页举报聊天记录
    private void reportSession() {
        // The helper is created lazily on the first report and reused for later ones.
        if (profileHelper == null) {
            profileHelper = new ProfileHelper(activity);
        }
        profileHelper.report(sessionId, "6");
    }

    /**
     * Long-press menu with two entries, used for tag and image messages: position 0 deletes the
     * message, position 1 opens face recognition on its image; any other index only shows a toast.
     */
    private void showMessageMenu(final IMTwoManChat chat) {
        ActionDialog dialog = new ActionDialog(activity, new String[]{"删除消息", "识别图片中的人脸"});
        dialog.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        deleteMessage(chat);
                        break;
                    case 1:
                        openFaceRecognition(chat);
                        break;
                    default:
                        ToastUtil.show("操作有误");
                        break;
                }
            }
        });

        dialog.show();
    }

    /**
     * Single-entry delete menu used for story, video, reply and share messages; it behaves the
     * same as showDeleteOnlyMenu.
     */
    private void showDeleteMenu(final IMTwoManChat chat) {
        ActionDialog dialog = new ActionDialog(activity, new String[]{"删除消息"});
        dialog.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        deleteMessage(chat);
                        break;
                    default:
                        ToastUtil.show("操作有误");
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Single-entry delete menu used for GIF and emotion messages.
     */
    private void showDeleteOnlyMenu(final IMTwoManChat chat) {
        ActionDialog dialog = new ActionDialog(activity, new String[]{"删除消息"});
        dialog.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        deleteMessage(chat);
                        break;
                    default:
                        ToastUtil.show("操作有误");
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Menu for text bubbles on both sides: position 0 deletes, position 1 copies the message text.
     */
    private void showCopyMenu(final IMTwoManChat chat) {
        ActionDialog dialog = new ActionDialog(activity, new String[]{"删除消息", "复制消息"});
        dialog.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        deleteMessage(chat);
                        break;
                    case 1:
                        copyMessage(chat);
                        break;
                    default:
                        ToastUtil.show("操作有误");
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the medium-size image URL built from chat.imageId and the message's session id to the
     * recognition page; unlike the profile routes it navigates without the activity.
     */
    private void openFaceRecognition(IMTwoManChat chat) {
        Router.getInstance()
                .build("/app/recognition")
                .withString("input.file.path", WowoUtils.toMediumImageUrl(chat.imageId))
                .withString("session.id", chat.sessionId)
                .withInt("data.from", 2)
                .navigation();
    }

    /**
     * Removes the row from the database, then fixes the session summary. messages is not changed
     * here, so updateSessionAfterDelete still sees the deleted item in its old position; nothing
     * happens when messageBox has not been loaded yet.
     */
    private void deleteMessage(IMTwoManChat chat) {
        if (messageBox != null) {
            messageBox.remove(chat);
            updateSessionAfterDelete(chat);
        }
    }

    /**
     * Uses the in-memory list, not the database, to find what the session should show next.
     * Example: with messages [a, b, c], deleting c copies b's latest-message fields into the
     * session; deleting b changes nothing, since c is still the latest.
     */
    private void updateSessionAfterDelete(IMTwoManChat chat) {
        if (session == null) {
            return;
        }
        int size = ValueUtils.size(messages);
        // With more than one message, only a deletion of the last one matters, and the
        // second-to-last then becomes the session's latest message.
        if (size > 1) {
            IMTwoManChat lastMessage = ValueUtils.getItem(messages, size - 1);
            if (lastMessage == null) {
                return;
            }
            if (lastMessage.id != chat.id) {
                return;
            }
            IMTwoManChat secLastMessage = ValueUtils.getItem(messages, size - 2);
            if(secLastMessage == null){
                return;
            }
            ImChatUtils.updateSessionLatest(secLastMessage, session);
        } else if (size == 1) {
            // With exactly one message, its deletion empties the chat, so the session's time,
            // latest text, type, status and session status are reset and saved through a freshly
            // looked-up session box. An empty list falls through both branches and changes
            // nothing.
            session.timeStamp = 0L;
            session.latestMessage = "";
            session.latestMessageType = 0;
            session.latestMessageStatus = 0;
            session.status = IMDataBaseConfig.SESSION.SESSION_STATUS_NONE;
            WowoUtils.getWowoApplication()
                    .getUserBoxStore()
                    .boxFor(IMSession.class)
                    .put(session);
        }
    }

    /**
     * Copies the raw messageContent of the message to the clipboard.
     */
    private void copyMessage(IMTwoManChat chat) {
        WowoUtils.copyToClipboard((CharSequence) chat.messageContent);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void attachView(ChatViewContract view) {
        super.attachView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void clearMessages() {
        // Opens the friend's profile, using the session id as the user id, as friend avatar clicks
        // do.
        openProfile(sessionId);
    }

    @Override
    public void scrollToBottom() {
        // The current user's head photo URL is read once here and passed to every "me" binder; the
        // friend's avatarUrl from the constructor goes to every friend binder.
        String myHeadphoto = WowoUtils.getHeadPhotoUrl();
        adapter = new MultiTypeAdapter();
        adapter.register(IMTwoManChat.class)
                .to(new FriendTextViewBinder(textListener, avatarUrl),
                        new MeTextViewBinder(textMeListener, myHeadphoto),
                        new TagFriendBinder(profileListener, avatarUrl),
                        new TagMeViewBinder(systemListener, myHeadphoto),
                        new FriendImageViewBinder(imageListener, avatarUrl),
                        new MeImageViewBinder(imageMeListener, myHeadphoto),
                        new StoryFriendBinder(storyCardListener, avatarUrl),
                        new StoryMeBinder(storyCardMeListener, myHeadphoto),
                        new FriendVideoViewBinder(videoCardListener, avatarUrl),
                        new MeVideoViewBinder(videoCardMeListener, myHeadphoto),
                        new ReplyStoryFriendBinder(storyListener, avatarUrl),
                        new ReplyStoryMeBinder(storyMeListener, myHeadphoto),
                        new ShareStoryFriendBinder(videoListener, avatarUrl),
                        new ShareStoryMeBinder(videoMeListener, myHeadphoto),
                        new MeGifViewBinder(cardMeListener, myHeadphoto),
                        new FriendGifViewBinder(cardListener, avatarUrl),
                        new FriendEmotionViewBinder(contactListener, avatarUrl),
                        new EmotionMe2ViewBinder(stickerMeListener, myHeadphoto, this),
                        new FriendNoticeViewBinder(),
                        new MeNoticeViewBinder())
                .withClassLinker(new ClassLinker<IMTwoManChat>() {
                    // Picks the binder by message type and by whether the current user sent the message
                    @Override
                    @NonNull
                    public Class<? extends ItemViewBinder<IMTwoManChat, ?>> index(int position, @NonNull IMTwoManChat chat) {
                        switch (chat.messageType) {
                            case IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_TAG_PROXY:
                                return chat.isMessageOwner ? TagMeViewBinder.class : TagFriendBinder.class;
                            // Action messages always use the own-text binder, whoever sent them.
                            case IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_ACTION:
                                return MeTextViewBinder.class;
                            case IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_IMAGE:
                                return chat.isMessageOwner ? MeImageViewBinder.class : FriendImageViewBinder.class;
                            case IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_GIF:
                                return chat.isMessageOwner ? MeGifViewBinder.class : FriendGifViewBinder.class;
                            case IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_EMOTE:
                                return chat.isMessageOwner ? EmotionMe2ViewBinder.class : FriendEmotionViewBinder.class;
                            case IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_NOTICE:
                                return chat.isMessageOwner ? MeNoticeViewBinder.class : FriendNoticeViewBinder.class;
                            case IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_STORY:
                                return chat.isMessageOwner ? StoryMeBinder.class : StoryFriendBinder.class;
                            case IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_VIDEO:
                                return chat.isMessageOwner ? MeVideoViewBinder.class : FriendVideoViewBinder.class;
                            case IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_SHARE:
                                return chat.isMessageOwner ? ShareStoryMeBinder.class : ShareStoryFriendBinder.class;
                            case IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_REPLY:
                                return chat.isMessageOwner ? ReplyStoryMeBinder.class : ReplyStoryFriendBinder.class;
                            // Any type not listed, text included, falls back to the text binders.
                            // For example, an image message with isMessageOwner true resolves to
                            // MeImageViewBinder, and with false to FriendImageViewBinder.
                            default:
                                return chat.isMessageOwner ? MeTextViewBinder.class : FriendTextViewBinder.class;
                        }
                    }
                });
        // The adapter starts empty; real items arrive through updateMessages, which ignores lists
        // until this adapter and recyclerView are both set.
        List<IMTwoManChat> items = new ArrayList<>();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void hideKeyboard() {
        // Loads the boxes and session first, because getSessionMessages is given messageBox and
        // the later clearUnreadCount relies on sessionBox and session.
        loadSessionBoxes();
        ViewModelProviders.of(activity)
                .get(Chat2ViewModel.class)
                .getSessionMessages(messageBox, sessionId)
                .observe(activity, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object messages) {
                        onMessagesLoaded((List<IMTwoManChat>) messages);
                    }

                    public void onMessagesLoaded(@Nullable List<IMTwoManChat> messages) {
                        // Each emission is rebuilt into a new list of clones, and headPhoto is set
                        // on each clone, so the list handed to updateMessages is never the one the
                        // observer received.
                        int len = messages.size();
                        List<IMTwoManChat> messageList = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            IMTwoManChat originMessage = new IMTwoManChat();
                            originMessage = messages.get(i).clone();
                            // The fallback photo depends on the sender: the current user's URL for
                            // own messages, otherwise the friend's avatarUrl; DataKit then looks
                            // up a photo by the owner relation's target id and uses that fallback.
                            String defaultHeadPhoto = originMessage.isMessageOwner ? WowoUtils.getHeadPhotoUrl() : avatarUrl;
                            originMessage.headPhoto = DataKit.getHeadPhotoByUserDbId(originMessage.owner.getTargetId(), defaultHeadPhoto);
                            messageList.add(originMessage);
                        }
                        // On every emission the list is refreshed first, then the unread count is
                        // cleared, then session info is refreshed, so viewing new messages also
                        // marks them read.
                        updateMessages(messageList);

                        clearUnreadCount();

                        fetchSessionInfo();
                    }
                });
    }

    /**
     * Only looks the session up and never creates one, so session stays as returned for an id with
     * no stored row.
     */
    private void loadSessionBoxes() {
        messageBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class);
        sessionBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMSession.class);
        session = ObjectBoxUtils.makeSureOnly(sessionBox.query().equal(IMSession_.sessionId, sessionId)
                .build().find(), sessionBox);
    }

    /**
     * Same lookup as loadSessionBoxes, but when no session is found it stores a new two-person
     * session titled with the nickname and avatar, then queries again so session is read back from
     * the box.
     */
    private void ensureSession() {
        messageBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class);
        sessionBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMSession.class);
        session = ObjectBoxUtils.makeSureOnly(sessionBox.query().equal(IMSession_.sessionId, sessionId)
                .build().find(), sessionBox);
        if (session == null) {
            IMSession newSession = new IMSession();
            newSession.sessionId = sessionId;
            newSession.sessionTitle = nickname;
            newSession.avatorUrl = avatarUrl;
            newSession.type = IMDataBaseConfig.SESSION.SESSION_TYPE_2MAN_CHAT;
            newSession.status = IMDataBaseConfig.SESSION.SESSION_STATUS_NONE;
            sessionBox.put(newSession);

            session = ObjectBoxUtils.makeSureOnly(sessionBox.query().equal(IMSession_.sessionId, sessionId)
                    .build().find(), sessionBox);
        }
    }

    @Override
    public void showLoading() {
        // Cancels the paging subscription when one is held; nothing else is done.
        if (pagingLoader != null) {
            pagingLoader.cancel();
        }
    }

    @Override
    public int getUnreadCount() {
        // Returns the stored keyboard height in pixels: the 256dp default until the first accepted
        // keyboard resize, the measured height afterwards.
        return keyboardHeight;
    }

    @Override
    public void onResume() {
        if (activity == null) {
            return;
        }
        // Hides the soft keyboard each time the screen resumes.
        KeyboardUtils.hideSoftInput(activity);
    }

    @Override
    public void onPause() {
        if (activity == null) {
            return;
        }
        // Only tells the activity to show its progress indicator.
        activity.showProgress();
    }

    @Override
    public void onRefresh() {
        if (activity == null) {
            return;
        }
        // Only calls getSurfaceHolder on the activity; the returned value is not kept.
        activity.getSurfaceHolder();
    }

    @Override
    public void loadMore() {
        if (activity == null) {
            return;
        }
        // Collapses every input surface in turn: the soft keyboard, the emoji panel, the GIF
        // search and the image panel. It then shows the plain input bar and scrolls to the newest
        // message. onTouch calls this while isEditing is true.
        KeyboardUtils.hideSoftInput(activity);
        inputController.hideEmojiPanel();
        inputController.closeGifSearch();
        inputController.hideImagePanel();
        inputController.showInputBar();
        enableInput();
    }

    @Override
    public String getChatId() {
        return sessionId;
    }

    @Override
    public IMSession getSession() {
        return session;
    }

    @Override
    public void enableInput() {
        if (recyclerView == null) {
            return;
        }
        // Scrolls to the last adapter position. It reads adapter directly, so it relies on
        // scrollToBottom having built it; it is called from updateMessages, setPadding, loadMore
        // and the new-message banner.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void updateMessages(List<IMTwoManChat> originMessages, List<IMTwoManChat> chatItemDatas) {
        // Called only from updateMessages(List) with the old and new lists, both non-empty there.
        // When their last items have different ids, a newer message arrived while the user was
        // scrolled up, so the banner is shown. Example: old last id 120 and new last id 121 show
        // it; changes only above the last item do not.
        IMTwoManChat oldItem = originMessages.get(originMessages.size() - 1);
        IMTwoManChat latestItem = chatItemDatas.get(chatItemDatas.size() - 1);
        if (oldItem != null && latestItem != null && oldItem.id != latestItem.id) {
            if (newMessageText == null) {
                newMessageText = (TextView) ((ViewStub) activity.findCachedViewById(R.id.new_message_text)).inflate();
            }
            newMessageText.setVisibility(View.VISIBLE);
            // The click listener is set again every time the banner is shown; a click scrolls to
            // the newest message and hides the banner until the next arrival.
            newMessageText.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View clickView) {
                    enableInput();
                    newMessageText.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showMenu(ChatItemData imChat) {
        LogUtils.logDebug("onEmotionLongPress");
        // The session must exist before FakeMessageSender receives it, so a stored session is
        // created here if none is found; the sender also receives the adapter and the shared
        // messages list.
        ensureSession();
        emotionPressHandler = new FakeMessageSender(imChat, adapter, messages, this, session);
        emotionPressHandler.start(imChat);
    }

    @Override
    public void disableInput() {
        LogUtils.logDebug("onEmotionPressCancel");
        // Stops the handler that showMenu started.
        emotionPressHandler.stop();
    }

    @Override
    public void setMessages(List<IMTwoManChat> chatItemDatas) {
        // Replaces the shared list's contents in place without notifying the adapter; the next
        // updateMessages or adapter refresh shows them.
        messages.clear();
        messages.addAll(chatItemDatas);
        LogUtils.logDebug("onEmotionPressDone");
    }

    @Override
    public void insertMessages(final int size, final List<IMTwoManChat> chatItemDatas) {
        // Hands the new list to updateMessages on the UI thread, because that method changes the
        // adapter and RecyclerView.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateMessages(chatItemDatas);
                LogUtils.logDebug("onFakeMessageExplosion");
            }
        });
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the keyboard or emoji panel is showing, the first touch on the list collapses
        // input and is consumed; otherwise returning false lets the list scroll normally.
        if (isEditing()) {
            loadMore();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the boxes if needed, then skips a missing session or one whose id is 0 or less.
     */
    private void clearUnreadCount() {
        if (sessionBox == null) {
            loadSessionBoxes();
        }
        if (session == null) {
            return;
        }
        if (session.id <= 0) {
            return;
        }
        // Re-reads the session from the box, so the unread count subtracted is the current stored
        // value, not the one held since the last lookup.
        session = sessionBox.get(session.id);
        if (session == null) {
            return;
        }
        // The global unread total is reduced by this session's share before that share is reset.
        // Example: unreadCount 5 lowers the global count by 5, then this session is saved with 0.
        ObjectBoxUtils.addOrSubtractUnreadMessageCount(-session.unreadCount);
        session.unreadCount = 0;
        sessionBox.put(session);
    }

    /**
     * Applies a newly loaded message list to the screen, either by a full reset or by a computed
     * diff, and decides whether to follow the newest message or show the banner.
     */
    public void updateMessages(List<IMTwoManChat> chatItemDatas) {
        if (adapter == null || recyclerView == null) {
            return;
        }

        // A full reset is used when either list is empty, for example the first emission into an
        // empty screen or an empty list after the last message is deleted. The adapter is then
        // pointed at messages and the view jumps to the end.
        if (ValueUtils.isEmpty(messages) || ValueUtils.isEmpty(chatItemDatas)) {
            messages.clear();
            messages.addAll(chatItemDatas);
            adapter.setItems(messages);

            adapter.notifyDataSetChanged();
            enableInput();
        } else {
            // The diff callback is given the messages list itself, so the diff is computed here,
            // while that list still holds the old items, before it is cleared and refilled below.
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MessageDiffCallback(messages, chatItemDatas));
            // This flag means "follow the newest message": it starts true and becomes false only
            // when the user is scrolled away from the end.
            boolean isEditing = true;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int visiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // The user counts as scrolled away when the last visible row is more than three
                // rows from the end. Example: with 50 items, a last visible position of 40 is
                // below 47, so there is no auto-scroll and a possible banner; a position of 47 or
                // more scrolls. A position of -1 (nothing laid out) keeps auto-scroll.
                if (visiblePosition >= 0 && visiblePosition < adapter.getItemCount() - 3) {
                    isEditing = false;
                    updateMessages(messages, chatItemDatas);
                }
            }

            messages.clear();
            messages.addAll(chatItemDatas);
            // The adapter receives the new items before the diff is dispatched, so the insert,
            // remove and change notifications are applied against the list they describe.
            adapter.setItems(chatItemDatas);
            result.dispatchUpdatesTo(adapter);
            if (isEditing) {
                enableInput();
            }
        }
    }

    @Override
    public void showTip(String tipText) {
        // Sends the given text to this session as an ordinary text packet through the
        // application's send path.
        WowoUtils.getWowoApplication()
                .onMessageSend(new TextPacket(tipText, sessionId));
    }

    @Override
    public void setPadding(int w, int h, int oldw, int oldh) {
        // A shorter root layout means the keyboard came up, but a shrink that leaves the layout
        // above 80% of the screen height is ignored. Example: on a 2000px screen the cut-off is
        // 1600; going from 2000 to 1900 is ignored, and going from 2000 to 1200 records a keyboard
        // height of 800.
        if (h < oldh) {
            MDLog.i("wowo_im", "OnResize弹出--------------h < oldh=" + h + "<" + oldh);
            if (h > screenHeight * 0.8) return;
            keyboardShowing = true;

            keyboardHeight = oldh - h;
            // When the keyboard appears, the list scrolls to the newest message and the emoji
            // panel is hidden, so the two do not stack.
            enableInput();
            inputController.hideEmojiPanel();
            MDLog.i("wowo_im", "OnResize真正弹出--------------h < oldh=" + h + "<" + oldh);

        } else {
            // Growth, and equal heights too, counts as the keyboard going down, unless the
            // previous height was already above 80% of the screen height, meaning no keyboard was
            // up.
            if (oldh > screenHeight * 0.8) return;
            keyboardShowing = false;
            // Closing the GIF search is posted to the UI thread rather than run inside the resize
            // callback.
            ThreadUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inputController.closeGifSearch();
                }
            });
            MDLog.i("wowo_im", "OnResize隐藏--------------h < oldh=" + h + "<" + oldh);

        }
    }

    @Override
    public boolean isEditing() {
        // True while the keyboard is tracked as showing or the emoji panel is open; only onTouch
        // reads it.
        return keyboardShowing || inputController.isEmojiPanelShown();
    }

    private void initCallbacks() {
        // Sets the keyboard-height default and the screen height before any resize can reach
        // setPadding.
        keyboardHeight = DisplayUtils.dipToPxTruncated(256.0F);
        screenHeight = DisplayUtils.getScreenHeight();
        // Friend text bubbles: a long press opens the delete/copy menu, and an avatar tap opens
        // the friend's profile using the message's session id; plain taps do nothing.
        textListener = new ChatBubbleCallback() {
            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                showCopyMenu(item);
            }

            @Override
            public void handleAvatarClick(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                openProfile(item.sessionId);
            }

            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {

            }
        };

        // Own text bubbles: the same menu, an avatar tap opens the current user's profile, and
        // resend sends the text again.
        textMeListener = new ChatBubbleMenuCallback() {
            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                showCopyMenu(item);
            }

            @Override
            public void handleAvatarClick(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                openProfile(WowoUtils.getWowoId());
            }

            @Override
            public void handleResend(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                //点击重发按钮
                if (messageBox == null || item == null || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(item.messageId)) {
                    ToastUtil.show("数据出错，重发失败");
                    return;
                }

                // Nothing changes until the user confirms. Confirming marks the row as sending,
                // stamps the resend time and saves it before the packet goes out.
                CommonDialog dialog = CommonDialog.create(activity, (CharSequence) "是否要重发消息？", (dialog1, which) -> {
                    item.messageStatus = IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_SENDING;
                    item.lastResendtimeStamp = System.currentTimeMillis();
                    if (messageBox != null) {
                        messageBox.put(item);
                    }
                    // The packet reuses the item's messageId and goes through onMessageUpdate
                    // rather than onMessageSend, so it refers to the existing row instead of a new
                    // message.
                    TextPacket resendTextPacket = new TextPacket(item.messageContent, sessionId, item.messageId);
                    WowoUtils.getWowoApplication().onMessageUpdate(resendTextPacket);
                });
                activity.showDialog(dialog);
            }

            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {

            }
        };

        // Friend tag messages: a tap opens the profile of the tag's receiver when one is set, the
        // resend action reports this session, and select replies to the tag.
        profileListener = new ChatRedPacketCallback() {

            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                String receiverId = item.receiverId;
                if (TextUtils.isEmpty(receiverId)) {
                    return;
                }
                Router.getInstance()
                        .build("/WowoProfileLib/profile")
                        .withString("user.info.wowo.id", receiverId)
                        .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                        .navigation(activity);
            }

            @Override
            public void handleLongClick(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                showMessageMenu(item);
            }

            @Override
            public void handleAvatarClick(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                openProfile(item.sessionId);
            }

            @Override
            public void handleResend(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                reportSession();
            }

            @Override
            public void handleSelect(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                // The reply needs both a tag id parsed from the params JSON and the sender id; if
                // either is missing, nothing is sent. The reply names the sender as caller, the
                // current user, and the friend's nickname.
                if (TextUtils.isEmpty(item.params)) {
                    return;
                }
                String tagId = TagUtil.getTagIdFromJson(item.params);
                String callerId = item.senderId;
                if (TextUtils.isEmpty(tagId) || TextUtils.isEmpty(callerId)) {
                    return;
                }
                ProfileHelper tagHelper = new ProfileHelper(activity);
                tagHelper.replyTag(tagId, callerId, WowoUtils.getWowoId(), nickname, "3");
                tagHelper.setOnTagResultListener(new ProfileHelper.OnTagResultListener() {
                    @Override
                    public void onTagResult(UserTagBean userTagBean) {
                        // Success is shown only when a non-null tag result comes back.
                        if (userTagBean == null) {
                            return;
                        }
                        ToastUtil.show("回复成功");
                    }
                });
            }
        };
        // Own tag messages: a long press opens the delete/face recognition menu, and an avatar tap
        // opens the current user's profile.
        systemListener = new ChatEmojiCallback() {
            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {
                showMessageMenu(chatItemData);
            }

            @Override
            public void handleAvatarClick(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                openProfile(WowoUtils.getWowoId());
            }

            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {

            }
        };

        // Friend images: a tap opens the chat image browser at this row's database id within its
        // session; the null check covers taps on unbound items.
        imageListener = new ChatFileCallback() {

            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                if (item == null) {
                    return;
                }
                Router.getInstance()
                        .build("/album/imbrowser")
                        .withLong("browser.image.chat.id", item.id)
                        .withInt("browser.image.from.type", 2)
                        .withString("browser.image.chat.session.id", item.sessionId)
                        .navigation(activity);
            }

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                showMessageMenu(item);
            }

            @Override
            public void handleAvatarClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                openProfile(item.sessionId);
            }
        };

        // Own images: the same browser on tap, plus a resend that uploads the image again once the
        // user confirms.
        imageMeListener = new ChatVideoCallback() {

            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                if (item == null) {
                    return;
                }
                Router.getInstance()
                        .build("/album/imbrowser")
                        .withLong("browser.image.chat.id", item.id)
                        .withInt("browser.image.from.type", 2)
                        .withString("browser.image.chat.session.id", item.sessionId)
                        .navigation(activity);
            }

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                showMessageMenu(item);
            }

            @Override
            public void handleAvatarClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                openProfile(WowoUtils.getWowoId());
            }

            @Override
            public void handleResend(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                //点击重发按钮
                if (messageBox == null || item == null || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(item.messageId)) {
                    ToastUtil.show("数据出错，重发失败");
                    return;
                }
                CommonDialog dialog = CommonDialog.create(activity, (CharSequence) "是否要重发消息？", (dialog1, which) -> {
                    item.messageStatus = IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_SENDING;
                    item.lastResendtimeStamp = System.currentTimeMillis();
                    if (messageBox != null) {
                        messageBox.put(item);
                    }
                    // Image resends go through ReSendImageTask on WowoService instead of
                    // onMessageUpdate.
                    ReSendImageTask imageUploadTask = new ReSendImageTask(item.sessionId, item.localPath, item.messageId);
                    WowoService.execute(2, imageUploadTask);
                });
                activity.showDialog(dialog);
            }
        };

        // Friend GIFs: a long press opens the delete-only menu, and an avatar tap opens the
        // friend's profile.
        cardListener = new ChatVoiceCallback() {

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {
                showDeleteOnlyMenu(chatItemData);
            }

            @Override
            public void handleAvatarClick(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                openProfile(item.sessionId);
            }

            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {

            }
        };

        // Own GIFs: a delete-only menu on long press, and a resend that rebuilds the GIF payload
        // from the stored mainUrl.
        cardMeListener = new ChatImageCallback() {

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {
                showDeleteOnlyMenu(chatItemData);
            }

            @Override
            public void handleAvatarClick(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                openProfile(WowoUtils.getWowoId());
            }

            @Override
            public void handleResend(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                if (messageBox == null || item == null || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(item.messageId)) {
                    ToastUtil.show("数据出错，重发失败");
                    return;
                }
                CommonDialog dialog = CommonDialog.create(activity, (CharSequence) "是否要重发消息？", (dialog1, which) -> {
                    item.messageStatus = IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_SENDING;
                    item.lastResendtimeStamp = System.currentTimeMillis();
                    if (messageBox != null) {
                        messageBox.put(item);
                    }

                    // Only the URL is put into the rebuilt GIF payload before it is wrapped with
                    // the existing messageId.
                    GifMsg.Builder builder = GifMsg.newBuilder();
                    builder.setUrl(item.mainUrl);
                    GifPacket resendGifPacket = new GifPacket(builder, sessionId, item.messageId);
                    WowoUtils.getWowoApplication().onMessageUpdate(resendGifPacket);

                });
                activity.showDialog(dialog);
            }

            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {

            }
        };

        // Friend emotions: a delete-only menu on long press, and an avatar tap opens the friend's
        // profile.
        contactListener = new ChatAvatarCallback() {

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {
                showDeleteOnlyMenu(chatItemData);
            }


            @Override
            public void handleAvatarClick(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                openProfile(item.sessionId);
            }

            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {

            }
        };

        // Own emotions: a delete-only menu, the current user's profile on avatar tap, and a resend
        // that rebuilds the emotion payload.
        stickerMeListener = new ChatTextCallback() {

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {
                showDeleteOnlyMenu(chatItemData);
            }

            @Override
            public void handleAvatarClick(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                openProfile(WowoUtils.getWowoId());
            }

            @Override
            public void handleResend(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                if (messageBox == null || item == null || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(item.messageId)) {
                    ToastUtil.show("数据出错，重发失败");
                    return;
                }
                CommonDialog dialog = CommonDialog.create(activity, (CharSequence) "是否要重发消息？", (dialog1, which) -> {
                    item.messageStatus = IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_SENDING;
                    item.lastResendtimeStamp = System.currentTimeMillis();
                    if (messageBox != null) {
                        messageBox.put(item);
                    }
                    // The payload is rebuilt field by field from the stored row: file name,
                    // animated flag, id, weight, height and width. The resent emotion therefore
                    // matches what was stored.
                    EmoMsg.Builder builder = EmoMsg.newBuilder();
                    builder.setEfilename(item.eFilename).setAnimated(item.isAnimated)
                            .setEid(item.imageId).setWeight(item.weight).setHeight(item.height).setWidth(item.width);
                    EmotionPacket resendEmojiPacket = new EmotionPacket(builder, sessionId, item.messageId);
                    WowoUtils.getWowoApplication().onMessageUpdate(resendEmojiPacket);

                });
                activity.showDialog(dialog);

            }

            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {

            }
        };


        // Friend story cards: a tap wraps the message in a one-item story list and opens the story
        // detail page at position 0.
        storyCardListener = new ChatCardCallback() {
            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {
                if (chatItemData == null) {
                    return;
                }
                ArrayList<StoryItem> list = new ArrayList<>();
                StoryItem item = new StoryItem();
                item.setvId(chatItemData.imageId);
                item.setType(chatItemData.imageType);
                // imageType 1 builds a video entry and 0 builds an image entry, both from
                // messageContent; any other value leaves the story item with neither. Example:
                // imageType 0 with content U gives a picture whose zipUrl is U.
                if (chatItemData.imageType == 1) {
                    StoryVideoItem videoItem = new StoryVideoItem();
                    videoItem.setvUrl(chatItemData.messageContent);
                    item.setVideo(videoItem);
                } else if (chatItemData.imageType == 0) {
                    StoryImageItem imageItem = new StoryImageItem();
                    imageItem.zipUrl = chatItemData.messageContent;
                    item.setPic(imageItem);
                }
                list.add(item);
                Router.getInstance()
                        .build("/show/showDetail")
                        .withInt("position", 0)
                        .withParcelableArrayList("storyList", list)
                        .navigation();
            }

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                showDeleteMenu(item);
            }

            @Override
            public void handleAvatarClick(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                openProfile(item.sessionId);
            }
        };

        // Own story cards: the same one-item story list on tap, with the current user's profile on
        // avatar tap.
        storyCardMeListener = new ChatGiftCallback() {
            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {
                if (chatItemData == null) {
                    return;
                }
                ArrayList<StoryItem> list = new ArrayList<>();
                StoryItem item = new StoryItem();
                item.setvId(chatItemData.imageId);
                item.setType(chatItemData.imageType);
                if (chatItemData.imageType == 1) {
                    StoryVideoItem videoItem = new StoryVideoItem();
                    videoItem.setvUrl(chatItemData.messageContent);
                    item.setVideo(videoItem);
                } else if (chatItemData.imageType == 0) {
                    StoryImageItem imageItem = new StoryImageItem();
                    imageItem.zipUrl = chatItemData.messageContent;
                    item.setPic(imageItem);
                }
                list.add(item);
                Router.getInstance()
                        .build("/show/showDetail")
                        .withInt("position", 0)
                        .withParcelableArrayList("storyList", list)
                        .navigation();
            }

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                showDeleteMenu(item);
            }

            @Override
            public void handleAvatarClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                openProfile(WowoUtils.getWowoId());
            }

            @Override
            public void handleResend(RecyclerView.ViewHolder holder, IMTwoManChat item) {

            }
        };

        // Friend video messages always become a video story item built from messageContent, and
        // that single item is passed to the preview page.
        videoCardListener = new ChatLinkCallback() {
            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {
                if (chatItemData == null) {
                    return;
                }
                ArrayList<StoryItem> list = new ArrayList<>();
                StoryItem item = new StoryItem();
                item.setvId(chatItemData.imageId);
                item.setType(1);
                StoryVideoItem videoItem = new StoryVideoItem();
                videoItem.setvUrl(chatItemData.messageContent);
                item.setVideo(videoItem);
                list.add(item);
                Router.getInstance()
                        .build("/preview/preview")
                        .withInt("preview_type", 2)
                        .withInt("source_from", 6)
                        .withParcelable("video_item", item)
                        .navigation();
            }

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                showDeleteMenu(item);
            }

            @Override
            public void handleAvatarClick(final RecyclerView.ViewHolder holder, final IMTwoManChat item) {
                openProfile(item.sessionId);
            }

            @Override
            public void handleResend(RecyclerView.ViewHolder holder, IMTwoManChat item) {

            }
        };

        // Own video messages open the same preview; an avatar tap opens the current user's
        // profile.
        videoCardMeListener = new ChatLinkCallback() {
            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {
                if (chatItemData == null) {
                    return;
                }
                ArrayList<StoryItem> list = new ArrayList<>();
                StoryItem item = new StoryItem();
                item.setvId(chatItemData.imageId);
                item.setType(1);
                StoryVideoItem videoItem = new StoryVideoItem();
                videoItem.setvUrl(chatItemData.messageContent);
                item.setVideo(videoItem);
                list.add(item);
                Router.getInstance()
                        .build("/preview/preview")
                        .withInt("preview_type", 2)
                        .withInt("source_from", 6)
                        .withParcelable("video_item", item)
                        .navigation();
            }

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                showDeleteMenu(item);
            }

            @Override
            public void handleAvatarClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                openProfile(WowoUtils.getWowoId());
            }

            @Override
            public void handleResend(RecyclerView.ViewHolder holder, IMTwoManChat item) {

            }
        };

        // Reply-to-story messages from the friend take the media URL from mainUrl instead of
        // messageContent, and set the story author from senderId; the detail page gets no position
        // extra.
        storyListener = new ChatLinkCallback() {
            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {
                if (chatItemData == null) {
                    return;
                }
                ArrayList<StoryItem> list = new ArrayList<>();
                StoryItem item = new StoryItem();
                item.setvId(chatItemData.imageId);
                item.setType(chatItemData.imageType);
                item.setAuthorWowoid(chatItemData.senderId);
                if (chatItemData.imageType == 1) {
                    StoryVideoItem videoItem = new StoryVideoItem();
                    videoItem.setvUrl(chatItemData.mainUrl);
                    item.setVideo(videoItem);
                } else if (chatItemData.imageType == 0) {
                    StoryImageItem imageItem = new StoryImageItem();
                    imageItem.zipUrl = chatItemData.mainUrl;
                    item.setPic(imageItem);
                }
                list.add(item);
                Router.getInstance()
                        .build("/show/showDetail")
                        .withParcelableArrayList("storyList", list)
                        .navigation();
            }

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                showDeleteMenu(item);
            }

            @Override
            public void handleAvatarClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                openProfile(item.sessionId);
            }

            @Override
            public void handleResend(RecyclerView.ViewHolder holder, IMTwoManChat item) {

            }
        };

        // Own reply-to-story messages build the same one-item story list from mainUrl and
        // senderId.
        storyMeListener = new ChatLinkCallback() {
            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {
                if (chatItemData == null) {
                    return;
                }
                ArrayList<StoryItem> list = new ArrayList<>();
                StoryItem item = new StoryItem();
                item.setvId(chatItemData.imageId);
                item.setType(chatItemData.imageType);
                item.setAuthorWowoid(chatItemData.senderId);
                if (chatItemData.imageType == 1) {
                    StoryVideoItem videoItem = new StoryVideoItem();
                    videoItem.setvUrl(chatItemData.mainUrl);
                    item.setVideo(videoItem);
                } else if (chatItemData.imageType == 0) {
                    StoryImageItem imageItem = new StoryImageItem();
                    imageItem.zipUrl = chatItemData.mainUrl;
                    item.setPic(imageItem);
                }
                list.add(item);
                Router.getInstance()
                        .build("/show/showDetail")
                        .withParcelableArrayList("storyList", list)
                        .navigation();
            }

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                showDeleteMenu(item);
            }

            @Override
            public void handleAvatarClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                openProfile(WowoUtils.getWowoId());
            }

            @Override
            public void handleResend(RecyclerView.ViewHolder holder, IMTwoManChat item) {

            }
        };

        // Shared-story messages from the friend use the same construction as the reply handlers:
        // imageType 1 gives a video and 0 gives an image, both from mainUrl.
        videoListener = new ChatLinkCallback() {
            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {
                if (chatItemData == null) {
                    return;
                }
                ArrayList<StoryItem> list = new ArrayList<>();
                StoryItem item = new StoryItem();
                item.setvId(chatItemData.imageId);
                item.setType(chatItemData.imageType);
                item.setAuthorWowoid(chatItemData.senderId);
                if (chatItemData.imageType == 1) {
                    StoryVideoItem videoItem = new StoryVideoItem();
                    videoItem.setvUrl(chatItemData.mainUrl);
                    item.setVideo(videoItem);
                } else if (chatItemData.imageType == 0) {
                    StoryImageItem imageItem = new StoryImageItem();
                    imageItem.zipUrl = chatItemData.mainUrl;
                    item.setPic(imageItem);
                }
                list.add(item);
                Router.getInstance()
                        .build("/show/showDetail")
                        .withParcelableArrayList("storyList", list)
                        .navigation();
            }

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                showDeleteMenu(item);
            }

            @Override
            public void handleAvatarClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                openProfile(item.sessionId);
            }

            @Override
            public void handleResend(RecyclerView.ViewHolder holder, IMTwoManChat item) {

            }
        };

        // Own shared-story messages follow the same construction; an avatar tap opens the current
        // user's profile.
        videoMeListener = new ChatLinkCallback() {
            @Override
            public void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat chatItemData) {
                if (chatItemData == null) {
                    return;
                }
                ArrayList<StoryItem> list = new ArrayList<>();
                StoryItem item = new StoryItem();
                item.setvId(chatItemData.imageId);
                item.setType(chatItemData.imageType);
                item.setAuthorWowoid(chatItemData.senderId);
                if (chatItemData.imageType == 1) {
                    StoryVideoItem videoItem = new StoryVideoItem();
                    videoItem.setvUrl(chatItemData.mainUrl);
                    item.setVideo(videoItem);
                } else if (chatItemData.imageType == 0) {
                    StoryImageItem imageItem = new StoryImageItem();
                    imageItem.zipUrl = chatItemData.mainUrl;
                    item.setPic(imageItem);
                }
                list.add(item);
                Router.getInstance()
                        .build("/show/showDetail")
                        .withParcelableArrayList("storyList", list)
                        .navigation();
            }

            @Override
            public void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                showDeleteMenu(item);
            }

            @Override
            public void handleAvatarClick(RecyclerView.ViewHolder holder, IMTwoManChat item) {
                openProfile(WowoUtils.getWowoId());
            }

            @Override
            public void handleResend(RecyclerView.ViewHolder holder, IMTwoManChat item) {

            }
        };
    }
}
