/*
 * Static helpers for outgoing chat messages and their stored records. sendMessage filters by
 * message type and queues a SendMessageTask on executor 4, which asks a new ProcessorFactory for a
 * MessageHandler and runs it. updateMessageContent rewrites the type code and content of the
 * stored IMTwoManChat, and updateMessageStatus writes a status onto the stored IMSession. Both run
 * on the caller's thread and return silently when the key is empty or no record is found.
 */
package unnamed;

import com.lanrerix.im.protos.GifMsg;
import com.lanrerix.im.protos.ImgMsg;
import com.lanrerix.im.protos.TextMsg;

import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;

import io.objectbox.Box;

public class MessageProcessor {

    public MessageProcessor() {
    }

    /**
     * MSG, ASSIST, NOTIFY, SET and RESP pass. Any other type is logged and rejected, and null is
     * rejected without logging.
     */
    public static boolean isSupportedType(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return false;
        }
        switch (chatMessage.getType()) {
            case MSG:
                return true;
            case ASSIST:
                return true;
            case NOTIFY:
                return true;
            case SET:
                return true;
            case RESP:
                return true;
            default:
                LogUtils.logDebug("收到一条不支持的消息。");
                return false;
        }
    }

    public static void sendMessage(ChatMessage chatMessage) {

        // Rejected messages are dropped before their id is logged.
        if (!isSupportedType(chatMessage)) {
            return;
        }

        MDLog.i("wowo_im", "send messageId =" + chatMessage.getMessageId());
        // Handler lookup and processing run on executor 4, not on the caller's thread.
        TaskExecutor.execute(4, new SendMessageTask(chatMessage));
    }

    /**
     * 更新给定messageId的消息内容
     *
     * @param messageId 消息id
     * @param content   新的消息内容
     */
    public static void updateMessageContent(String messageId, MessageContent content) {
        // An empty id returns before the store is touched.
        if (TextUtils.isEmpty(messageId)) {
            return;
        }

        Box<IMTwoManChat> boxUtil = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class);
        // A null result from makeSureOnly means no chat is stored for this id.
        IMTwoManChat imTwoManChat = ObjectBoxUtils.makeSureOnly(boxUtil.j().a(IMTwoManChat_.messageId, messageId).b().e(), boxUtil);

        if (imTwoManChat == null) {
            return;
        }

        // TEXT stores type 101 and the text. IMG and GIF both store type 102 and their URL. If the
        // typed content is null, only the type code changes.
        switch (content.getContentType()) {
            case TEXT:
                imTwoManChat.messageType = 101;
                TextMsg textContent = content.getTextContent();
                if (textContent != null) {
                    imTwoManChat.messageContent = textContent.getText();
                    MDLog.e("wowo_im", "TwoManMessageProcessor===get Text message.==" + textContent.getText());
                }

                break;
            case IMG:
                imTwoManChat.messageType = 102;
                ImgMsg imageContent = content.getImageContent();
                if (imageContent != null) {
                    imTwoManChat.messageContent = imageContent.getUrl();
                    MDLog.e("wowo_im", "TwoManMessageProcessor===get Image message.==" + imageContent.getUrl());
                }

                break;
            case GIF:
                imTwoManChat.messageType = 102;
                GifMsg gifContent = content.getGifContent();
                if (gifContent != null) {
                    imTwoManChat.messageContent = gifContent.getUrl();
                    MDLog.e("wowo_im", "TwoManMessageProcessor===get Image message.==" + gifContent.getUrl());
                }

                break;
        }
        // The record is written back even when no case matched.
        boxUtil.b(imTwoManChat);
    }

    @Deprecated
    public static void sendMediaMessage(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }

        chatMessage.getMessageId();
        MessageContent content = chatMessage.getContent();
        switch (content.getContentType()) {
            case TEXT:
                break;
            case IMG:
                sendMessage(chatMessage);
                break;
            case GIF:
                sendMessage(chatMessage);
                break;
        }

    }

    /**
     * 根据给定sessionId更新session的status.
     *
     * @param sessionId           会话id
     * @param latestMessageStatus 最新消息的状态
     */
    public static void updateMessageStatus(String sessionId, int latestMessageStatus) {
        // Negative status values are rejected, but zero is accepted.
        if (TextUtils.isEmpty(sessionId) || latestMessageStatus < 0) {
            MDLog.i("wowo_im", "Can not update message status, cause the session id or status code is not valid!");
            return;
        }

        Box<IMSession> boxUtil = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMSession.class);

        if (boxUtil == null) {
            return;
        }

        // Looks up the session by sessionId. A null result leaves the store unchanged.
        IMSession imSession = ObjectBoxUtils.makeSureOnly(boxUtil.j().a(IMSession_.sessionId, sessionId).b().e(), boxUtil);
        if (imSession == null) {
            return;
        }

        imSession.latestMessageStatus = latestMessageStatus;
        boxUtil.b(imSession);
    }

    /**
     * Holds the message until the executor runs the task.
     */
    private static class SendMessageTask implements Runnable {
        ChatMessage chatMessage;

        public SendMessageTask(ChatMessage chatMessage) {
            this.chatMessage = chatMessage;
        }

        @Override
        public void run() {
            send(chatMessage);
        }

        /**
         * A new ProcessorFactory is created for each send. A null handler returns false, otherwise
         * process's result is returned, but run ignores that value.
         */
        private boolean send(ChatMessage chatMessage) {
            ProcessorFactory messageProcessorFactory = new ProcessorFactory();
            MessageHandler handler = messageProcessorFactory.convert(chatMessage);

            if (handler == null) {
                return false;
            } else {
                return handler.process();
            }

        }
    }


}
