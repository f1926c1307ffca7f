/*
 * Helpers around instant messages: checks that an incoming protobuf command or ChatMessage3
 * carries sender, receiver and the payload its type needs, turns a text command into a
 * BaseMessage, decides when the chat view should show a full time, resets the notification
 * session's unread count, and pages older two-person chat records. The store-backed methods go
 * through WowoKit.getApp().getUserBoxStore(), so the app and its user store must be set up first.
 */
package com.talvetra.framework.im.utils;

import android.text.TextUtils;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.im.base.BaseMessage;
import com.talvetra.mdlog.MDLog;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;
import com.lanrerix.im.protos.MsgCommand;

import unnamed.ChatMessage3;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.List;

public class MessageUtil {

    /**
     * Only TEXT commands are converted; any other type yields null, as does a TEXT command without
     * a text payload.
     */
    public static BaseMessage getMessageFromPBCommand(MsgCommand msgCommand) {
        BaseMessage msg = null;
        switch (msgCommand.getType()) {
            case TEXT:
                msg = getMessageFromText(msgCommand);
                break;
            default:
                break;
        }
        return msg;
    }

    private static BaseMessage getMessageFromText(MsgCommand msgCommand) {
        if (msgCommand != null && msgCommand.getTextMsg() != null) {
            BaseMessage message = new BaseMessage();
            message.targetId = msgCommand.getFrom();
            message.content = msgCommand.getTextMsg().getText();
            // Every message built here gets chatType 1 and contentType 0, with the sender's id as
            // targetId.
            message.chatType = 1;
            message.contentType = 0;
            return message;
        }
        return null;
    }

    /**
     * @param msgCommand IM消息对象
     * @return boolean 判断消息的对象是不是一个有效的直推消息
     */
    public static boolean isIMMessageValid(MsgCommand msgCommand) {
        // Header checks run first, so the switch only sees a known type with both ids set; a type
        // outside the five cases is logged and rejected.
        if (msgCommand == null
                || msgCommand.getType() == null
                || msgCommand.getType() == MsgCommand.Type.UNRECOGNIZED
                || TextUtils.isEmpty(msgCommand.getFrom())
                || TextUtils.isEmpty(msgCommand.getTo())) {
            return false;
        }
        switch (msgCommand.getType()) {
            case TEXT: {
                return msgCommand.getTextMsg() != null;
            }
            case IMG: {
                return msgCommand.getImgMsg() != null;
            }
            case GIF: {
                return msgCommand.getGifMsg() != null;
            }
            case PROXY: {
                return msgCommand.getProxyMsg() != null;
            }
            case EMO: {
                return msgCommand.getEmoMsg() != null;
            }
            default: {
                MDLog.e("wowo_im_im_exception","Message is not valid.");
                return false;
            }
        }
    }

    /**
     * The same check for the fuller form ChatMessage3 (sender in text, receiver in caption), as
     * the second-generation parser makes it: STORY and VIDEO need their payload too, REF passes.
     */
    public static boolean isIMMessageValid(ChatMessage3 chatMessage3) {
        if (chatMessage3 == null || chatMessage3.getType() == null
                || chatMessage3.getType() == ChatMessage3.MessageType.UNRECOGNIZED
                || TextUtils.isEmpty(chatMessage3.getText()) || TextUtils.isEmpty(chatMessage3.getCaption())) {
            return false;
        }
        switch (chatMessage3.getType()) {
            case TEXT:
                return chatMessage3.getTextMsg() != null;
            case EMO:
                return chatMessage3.getEmoMsg() != null;
            case IMG:
                return chatMessage3.getImgMsg() != null;
            case PROXY:
                return chatMessage3.getProxyMsg() != null;
            case STORY:
                return chatMessage3.getStoryMsg() != null;
            case GIF:
                return chatMessage3.getGifMsg() != null;
            case VIDEO:
                return chatMessage3.getVideoMsg() != null;
            // A type not covered above is logged yet accepted here, unlike the MsgCommand version,
            // which returns false.
            default:
                MDLog.e("wowo_im_im_exception", "Message is not valid.");
                return true;
        }
    }


    private static final long TIMETYPE = 5;
    /**
     * Five minutes in milliseconds: 1000 * 60 * 5 = 300000.
     */
    private static final long TIME = 1000 * 60 * TIMETYPE;
    /**
     * 是否需要展示完整时间
     */
    public static boolean isMessageNeedShowTime(IMSession session, long currentTimeMillis) {
        // A full time is due with no session, with a session that never showed one (lastShowTime 0
        // or below), or once TIME has passed; e.g. lastShowTime 1000000 and now 1200000 gives
        // 200000 < 300000, so false.
        if (session != null) {
            if (session.lastShowTime <= 0L) {
                return true;
            }

            long timeInterval = currentTimeMillis - session.lastShowTime;

            if (timeInterval < TIME) {
                return false;
            }

        } else {
            return true;
        }
        return true;
    }

    /**
     * 是否需要展示完整时间 ，通过sessionid 查找
     */
    public static boolean isMessageNeedShowTime(long sessionId, long currentTimeMillis) {
        // Ids of zero or below skip the lookup and show the time; otherwise the stored session is
        // judged like the overload above.
        if (sessionId <= 0)
            return true;

        BoxStore boxStore = WowoKit.getApp().getUserBoxStore();
        Box<IMSession> sessionBox = boxStore.boxFor(IMSession.class);
        IMSession session = sessionBox.get(sessionId);
        if (session != null) {
            if (session.lastShowTime <= 0L) {
                return true;
            }

            long timeInterval = currentTimeMillis - session.lastShowTime;

            if (timeInterval < TIME) {
                return false;
            }

        } else {
            return true;
        }
        return true;
    }

    /**
     * 清除通知未读消息数量
     */
    public static void clearNotificationUnreadCount() {
        BoxStore boxStore = WowoKit.getApp().getUserBoxStore();
        Box<IMSession> sessionBox = boxStore.boxFor(IMSession.class);

        IMSession session = WowoKit.getApp().getNotificationSession();
        // The global unread total drops by this session's count before the count is zeroed;
        // zeroing first would subtract nothing.
        ObjectBoxUtils.addOrSubtractUnreadMessageCount(-session.unreadCount);
        session.unreadCount = 0;
        sessionBox.put(session);
    }

    /**
     * Upper bound on one page; a negative or larger pageSize is replaced by it.
     */
    public static final int MAX_MESSAGE_PAGE_COUNT = 500;
    public static List<IMTwoManChat> getNextPageOfChatRecord(IMTwoManChat message, int pageSize) {
        // The anchor needs a positive timestamp and a session id, otherwise null is returned, not
        // an empty list.
        if (message == null || message.timeStamp <= 0 || TextUtils.isEmpty(message.sessionId)) return null;

        int size = pageSize;
        if (pageSize < 0 || pageSize > MAX_MESSAGE_PAGE_COUNT) {
            size = MAX_MESSAGE_PAGE_COUNT;
        }

        BoxStore boxStore = WowoKit.getApp().getUserBoxStore();
        Box<IMTwoManChat> boxFor = boxStore.boxFor(IMTwoManChat.class);
        // Records of the same session strictly older than the anchor, newest first; passing the
        // oldest record of the previous page yields the next page, e.g. at most 20 records for
        // pageSize 20.
        List<IMTwoManChat> messages = boxFor.query().equal(IMTwoManChat_.sessionId, message.sessionId)
                .less(IMTwoManChat_.timeStamp, message.timeStamp)
                .orderDesc(IMTwoManChat_.timeStamp).build().find(0, size);
        return messages;
    }

}
