package com.talvetra.framework.im.db.message;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.im.db.task.UpdateUserInfoTask;
import com.talvetra.framework.im.utils.MessageUtil;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.task.ThreadUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;
import com.lanrerix.basedataobjectbox.notify.DBNotify;
import com.lanrerix.im.protos.EmoMsg;
import com.lanrerix.im.protos.GifMsg;
import com.lanrerix.im.protos.ImgMsg;
import com.lanrerix.im.protos.MsgCommand;
import com.lanrerix.im.protos.ProxyMsg;
import com.lanrerix.im.protos.TextMsg;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.List;

/**
 * Stores one two-person chat message and refreshes the session row for the other party, using the
 * current user's box store. One instance handles one command.
 */
public class TwoManMessageProcessor implements IMessageDBProcessor {

    //用户ID
    private String currentUserId;
    //会话ID
    private String sessionId;
    //消息命令
    private MsgCommand msgCommand;
    //消息命令ID
    private String cmdId;
    //是否是自己发送
    private boolean isMessageOwner;

    //整个用户 DataStore
    private BoxStore boxStore;
    //当前会话
    private IMSession imSession;
    //会话DataStore Box
    private Box<IMSession> sessionBox;

    //设置消息命令，消息命令ID
    public TwoManMessageProcessor(@NonNull MsgCommand msgCommand, String cmdId) {
        this.msgCommand = msgCommand;
        this.cmdId = cmdId;
        // The box store is fixed at construction, so every later step writes to this user's store.
        this.boxStore = WowoKit.getApp().getUserBoxStore();
    }

    @Override
    public boolean process() {
        boolean result = false;
        // An invalid command is ignored and the method returns false. Otherwise init runs first,
        // because the empty checks below depend on currentUserId.
        if (MessageUtil.isIMMessageValid(msgCommand)) {
            init();
            //消息ID为空或者用户ID为空，不处理
            if (TextUtils.isEmpty(cmdId) || TextUtils.isEmpty(currentUserId)) {
                return result;
            }
            // setupSession must run before the other two steps, since both dereference imSession.
            setupSession();
            // The message step runs before the session step. It moves imSession.lastShowTime and
            // puts the session, and the session step then completes the same object and puts it
            // again.
            if (!updateMessage()) {
                return result;
            }
            updateSessionList();
            result = true;
        }
        return result;
    }

    //初始化用户ID等信息
    private void init() {
        // The session id is always the other party. For an incoming message that is the sender;
        // for an outgoing one, the recipient.
        this.currentUserId = WowoKit.tryGetCurrentUserId();
        sessionId = "";
        if (!TextUtils.equals(currentUserId, msgCommand.getFrom())) {
            sessionId = msgCommand.getFrom();
            isMessageOwner = false;
        } else if (!TextUtils.equals(currentUserId, msgCommand.getTo())) {
            sessionId = msgCommand.getTo();
            isMessageOwner = true;
        }
    }

    //查询或创建当前会话
    private void setupSession() {
        //当前会话的存储盒子
        sessionBox = boxStore.boxFor(IMSession.class);
        QueryBuilder<IMSession> builder = sessionBox.query();
        List<IMSession> imSessionList = builder.equal(IMSession_.sessionId, sessionId)
                .build().find();
        imSession = ObjectBoxUtils.makeSureOnly(imSessionList, sessionBox);
        // A new session starts with lastShowTime 0, so its first message always shows a time.
        if (imSession == null) {
            imSession = new IMSession();
            imSession.lastShowTime = 0;
            imSession.sessionTitle = "";
            imSession.avatorUrl = "";
            imSession.unreadCount = 0;
        }
    }

    //更新消息等级
    private void updateMsgLv() {
        long lv = msgCommand.getLv();
        if (lv >= 0) {
            ObjectBoxUtils.updateMsgLV(lv);
        }
    }

    //更新会话列表
    private void updateSessionList() {
        if (TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(sessionId)) {
            return;
        }
        try {
            //设置会话ID
            imSession.sessionId = sessionId;
            //设置会话类型为双人聊天
            imSession.type = 1;
            imSession.status = 0;
            // Only received messages raise the session's unread count and the global unread
            // counter, each by one.
            if (!isMessageOwner) {
                //对于自己发送的消息，UnreadCount不变，对于接收到的消息+1
                imSession.unreadCount++;
            }
            // Title and avatar are copied from local user info only when both nickname and head
            // photo are present. Otherwise a background task is started, and this put does not
            // wait for it.
            if (TextUtils.isEmpty(imSession.sessionTitle) || TextUtils.isEmpty(imSession.avatorUrl)) {
                Box<DBUserInfo> userInfoBox = boxStore.boxFor(DBUserInfo.class);
                QueryBuilder<DBUserInfo> userInfoQueryBuilder = userInfoBox.query();
                List<DBUserInfo> userInfos = userInfoQueryBuilder.equal(DBUserInfo_.wowoId, sessionId).build().find();
                DBUserInfo userInfo = ObjectBoxUtils.makeSureOnly(userInfos, userInfoBox);
                if(null != userInfo && !TextUtils.isEmpty(userInfo.headPhoto) && !TextUtils.isEmpty(userInfo.nickName)) {
                    imSession.sessionTitle = userInfo.nickName;
                    imSession.avatorUrl = userInfo.headPhoto;
                } else {
                    updateUserInfoForSession(sessionId);
                }
            }
            imSession.timeStamp = msgCommand.getTimestamp();
            // Latest message status is 1 for sent messages and 2 for received ones. Proxy messages
            // sent by the current user override it to 0 below.
            if (isMessageOwner) {
                imSession.latestMessageStatus = 1;
            } else {
                imSession.latestMessageStatus = 2;
            }
            switch (msgCommand.getType()) {
                case TEXT: {
                    TextMsg textMsg = msgCommand.getTextMsg();
                    imSession.latestMessage = textMsg.getText();
                    imSession.latestMessageType = 101;
                    break;
                }
                case IMG: {
                    imSession.latestMessage = "[图片]";
                    imSession.latestMessageType = 102;
                    break;
                }
                case GIF:
                    imSession.latestMessage = "[表情]";
                    imSession.latestMessageType = 6;
                    break;
                case EMO: {
                    imSession.latestMessage = "[表情]";
                    imSession.latestMessageType = 7;
                    break;
                }
                case PROXY: {
                    ProxyMsg proxyMsg = msgCommand.getProxyMsg();
                    if (proxyMsg != null && proxyMsg.getData() != null) {
                        DBNotify notify = ObjectBoxUtils.getNotifyFromJson(proxyMsg.getData());
                        if (notify != null) {
                            // Notify type 1 also sets session status 1. Types 2 and 3 share
                            // preview type 8. Any other type leaves the previous preview text and
                            // type unchanged.
                            if (notify.type == 1) {
                                imSession.latestMessage = "给你贴了\"" + notify.content + "\"";
                                imSession.latestMessageType = 1;
                                imSession.status = 1;
                            } else if (notify.type == 3) {
                                imSession.latestMessage = notify.content;
                                imSession.latestMessageType = 8;
                            } else if (notify.type == 2) {
                                imSession.latestMessage = notify.content;
                                imSession.latestMessageType = 8;
                            }
                            if (isMessageOwner) {
                                imSession.latestMessageStatus = 0;
                            }
                        }
                    }
                    break;
                }
                default: {
                }
            }
            sessionBox.put(imSession);
            if (!isMessageOwner) {
                ObjectBoxUtils.addOrSubtractUnreadMessageCount(1);
            }
        } catch (Exception e) {
            MDLog.e("wowo_im_im_exception", "Failed to update two-man session: " + e);
        }
    }

    //更新消息列表
    private boolean updateMessage() {
        if (TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(sessionId)) {
            return false;
        }
        Box<IMTwoManChat> twoManChatBox = boxStore.boxFor(IMTwoManChat.class);

        List<IMTwoManChat> twoManChatList = twoManChatBox.query().equal(IMTwoManChat_.messageId, cmdId)
                .build().find();
        IMTwoManChat imTwoManChat = ObjectBoxUtils.makeSureOnly(twoManChatList, twoManChatBox);

        // A message id that is already stored returns false and writes nothing, so a redelivered
        // command cannot create a second row.
        if (imTwoManChat != null) {
            return false;
        }
        IMTwoManChat newChat = new IMTwoManChat();
        newChat.messageId = cmdId;
        newChat.sessionId = sessionId;
        newChat.senderId = msgCommand.getFrom();
        newChat.receiverId = msgCommand.getTo();
        newChat.timeStamp = msgCommand.getTimestamp();
        newChat.isMessageOwner = TextUtils.equals(currentUserId, msgCommand.getFrom());
        newChat.isMessageRead = false;
        newChat.isFakeMessage = false;
        if (newChat.isMessageOwner) {
            newChat.messageStatus = 1;
            newChat.lastResendtimeStamp = System.currentTimeMillis();
        } else {
            newChat.messageStatus = 0;
            newChat.lastResendtimeStamp = System.currentTimeMillis();
        }

        //与上次显示时间相隔五分钟以上才显示时间
        if (imSession.lastShowTime <= 0) {
            imSession.lastShowTime = newChat.timeStamp;
            newChat.isShowTime = true;
        } else {
            if (newChat.timeStamp - imSession.lastShowTime >= 300000L) {
                imSession.lastShowTime = newChat.timeStamp;
                newChat.isShowTime = true;
            } else {
                newChat.isShowTime = false;
            }
        }
        switch (msgCommand.getType()) {
            case TEXT: {
                newChat.messageType = 101;
                TextMsg textMsg = msgCommand.getTextMsg();
                if (textMsg != null) {
                    newChat.messageContent = textMsg.getText();
                    MDLog.e("wowo_im","TwoManMessageProcessor===get Text message.==" + textMsg.getText());
                }
                break;
            }
            case IMG: {
                newChat.messageType = 102;
                ImgMsg imgMsg = msgCommand.getImgMsg();
                if (imgMsg != null) {
                    newChat.messageContent = imgMsg.getUrl();

                    newChat.imageId = imgMsg.getId();
                    newChat.imageType = imgMsg.getType().getNumber();
                    newChat.mainUrl = imgMsg.getUrl();
                    newChat.thumbUrl = imgMsg.getThumb();
                    newChat.width = imgMsg.getWidth();
                    newChat.height = imgMsg.getHeight();

                    if(newChat.isMessageOwner) {
                        newChat.localPath = imgMsg.getUrl();
                    }
                    MDLog.e("wowo_im","TwoManMessageProcessor===get Image message.==" + imgMsg.getUrl());
                }
                break;
            }
            case GIF: {
                newChat.messageType = 6;
                GifMsg gifMsg = msgCommand.getGifMsg();
                if (gifMsg != null) {
                    newChat.messageContent = gifMsg.getUrl();
                    newChat.mainUrl = gifMsg.getUrl();
                    newChat.imageId = gifMsg.getEid();
                    newChat.desc = gifMsg.getDesc();
                    newChat.eFilename = gifMsg.getEfilename();
                    MDLog.e("wowo_im","TwoManMessageProcessor===get Image message.==" + gifMsg.getUrl());
                }
                break;
            }
            case EMO: {
                newChat.messageType = 7;
                EmoMsg emoMsg = msgCommand.getEmoMsg();
                if (emoMsg != null) {
                    newChat.messageContent = emoMsg.getUrl();
                    newChat.mainUrl = emoMsg.getUrl();
                    newChat.imageId = emoMsg.getEid();
                    newChat.desc = emoMsg.getDesc();
                    newChat.eFilename = emoMsg.getEfilename();
                    newChat.weight = emoMsg.getWeight();
                    newChat.width = emoMsg.getWidth();
                    newChat.height = emoMsg.getHeight();
                    // Emoji weight is at least 1, and a missing or non-positive size falls back to
                    // 30 by 30.
                    if (newChat.weight < 1) {
                        newChat.weight = 1;
                    }
                    if (newChat.width <= 0) {
                        newChat.width = 30;
                    }
                    if (newChat.height <= 0) {
                        newChat.height = 30;
                    }
                    MDLog.e("wowo_im","TwoManMessageProcessor===get Image message.==" + emoMsg.getUrl());
                }
                break;
            }
            case PROXY: {
                ProxyMsg proxyMsg = msgCommand.getProxyMsg();
                if (proxyMsg != null && proxyMsg.getData() != null) {
                    DBNotify notify = ObjectBoxUtils.getNotifyFromJson(proxyMsg.getData());
                    if (notify != null) {
                        newChat.messageContent = notify.content;
                        newChat.params = notify.params;
                        newChat.action = notify.action;
                        newChat.title = notify.title;
                        // Notify type 1 maps to message type 1, and types 2 and 3 both map to 8.
                        // Any other type leaves messageType at its default.
                        if (notify.type == 1) {
                            newChat.messageType = 1;
                        } else if (notify.type == 3) {
                            newChat.messageType = 8;
                        } else if (notify.type == 2) {
                            newChat.messageType = 8;
                        }
                        MDLog.e("wowo_im","TwoManMessageProcessor===get Proxy message.==" + notify.content);
                    }
                }
                break;
            }
            default: {
            }
        }

        // The chat row and the session are stored by separate puts. The session put also saves any
        // lastShowTime change made above.
        twoManChatBox.put(newChat);
        sessionBox.put(imSession);
        MDLog.i("wowo_im","TwoManProcessor===saved===id==" + newChat.messageId);
        return true;
    }

    /**
     * run Task to update user info for session
     */
    private void updateUserInfoForSession(String sessionId) {
        // An empty id starts no task.
        if (!TextUtils.isEmpty(sessionId)) {
            UpdateUserInfoTask updateUserInfoTask = new UpdateUserInfoTask(sessionId);
            ThreadUtils.execute(3, updateUserInfoTask);
        }
    }
}
