/*
 * Reads a pack of decoded IM protocol messages and routes each one by its command to the piece
 * that handles it, then hands every message on to MessageProcessor. Chat messages are checked with
 * isMessageValid and forwarded as a ContentPacket to the connection's "msg" callback. Face
 * messages go as a RawPacket to the "scan.face" callback. Acks and non-kick pushes go to the
 * connection's Synchronizer, and auth responses set the logged-in state or log out. Other commands
 * are only logged. toBaseMessage and isMessageValid are public helpers that need no connection.
 */
package unnamed;

import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.framework.im.base.BaseMessage;
import com.talvetra.framework.im.sync.Synchronizer;
import com.talvetra.mdlog.MDLog;

public class IMPMessageParser {

    /**
     * The caller supplies len, and the pack must hold at least len messages. Each message is first
     * routed by dispatchMessage and then passed to MessageProcessor.sendMessage, so both paths see
     * every message in pack order.
     */
    public static void dispatchMessages(ImConnection connection, IMPMessagePack messagePack, int len) {

        for (int i = 0; i < len; i++) {
            IMPMessage message = messagePack.getMessage(i);
            IMPMessageParser.dispatchMessage(message, connection);
            MessageProcessor.sendMessage(messagePack.getMessage(i));
        }
    }


    private static void dispatchMessage(IMPMessage message, ImConnection connection) {

        // GET, SET, SYNC, FIN, NOTIFY, ASSIST and unknown commands are only logged. PUSH posts its
        // raw payload as an ObjectEvent and does not touch the connection.
        switch (message.getCmd()) {
            case ACK:
                MDLog.i("wowo_im", "IMPMessageParser===get ack message.");
                handleAckMessage(message.getAck(), connection);
                break;
            case GET:
                MDLog.i("wowo_im", "IMPMessageParser===get get message.");
                break;
            case SET:
                MDLog.i("wowo_im", "IMPMessageParser===get set message.");
                break;
            case MSG:
                MDLog.i("wowo_im", "IMPMessageParser===get normal message.");
                handleNormalMessage(message.getChatMessage(), connection);
                break;
            case SYNC:
                MDLog.i("wowo_im", "IMPMessageParser===get sync message.");
                break;
            case FIN:
                MDLog.i("wowo_im", "IMPMessageParser===get fin message.");
                break;
            case PSH:
                MDLog.i("wowo_im", "IMPMessageParser===get psh message.");
                handlePushMessage(message.getPushMessage(), connection);
                break;
            case RESP:
                MDLog.i("wowo_im", "IMPMessageParser===get RESP message. ID = " + message.getCmdId());
                RespMessage resp = message.getRespMessage();
                // A RESP without a RespMessage returns at once, so it also skips the cmdId log at
                // the end of this method.
                if (resp == null) {
                    return;
                }
                MDLog.e("wowo_im", "IMPMessageParser===get RESP message. message = " +resp.getMessage());
                IMPMessageParser.handleResponse(resp);
                break;
            case NOTIFY:
                MDLog.i("wowo_im", "IMPMessageParser===get notify message.");
                break;
            case PUSH:
                EventPublisher.post(new ObjectEvent(message.getPayload()));
                MDLog.i("wowo_im", "IMPMessageParser===get PUSH message.");
                break;
            case FACE:
                MDLog.i("wowo_im", "IMPMessageParser===get face message.");
                handleFaceMessage(message.getFaceMessage(), connection);
                break;
            case ASSIST:
                MDLog.i("wowo_im", "IMPMessageParser===get ASSIST message.");
                break;
            default:
        }
        MDLog.i("wowo_im", "IMPMessageParser===get message cmdId is= " + message.getCmdId());
    }

    private static void handleResponse(RespMessage resp) {

        // Only SAUTH responses have an effect. MSG responses are ignored, and any other type is
        // logged as unrecognized.
        switch (resp.getType()) {
            case SAUTH:
                handleAuthResponse(resp);
                break;
            case MSG:
                break;
            default:
                MDLog.e("wowo_im", "RespMessageProcessor===UNRECOGNIZED===id==");
                break;
        }
    }

    private static void handleAuthResponse(RespMessage resp) {

        // Any result code other than SUCCESS logs the user out, so an unknown or error code is
        // treated as a failed auth.
        switch (resp.getResultCode()) {
            case SUCCESS:
                WowoUtils.getWowoApplication().setLoggedIn(true);
                break;

            default:
                WowoUtils.getWowoApplication().logout();
        }
    }

    private static void handleNormalMessage(ChatMessage3 message, ImConnection connection) {

        MDLog.i("wowo_im", "handleNormalMessage");

        // With no "msg" callback registered on the connection, the message is dropped before
        // validation. Send failures are caught here so the rest of the pack is still dispatched.
        PacketSender sender = connection.getResponseCallback("msg");
        if (sender == null) {
            return;
        }

        if (!isMessageValid(message)) {
            MDLog.e("wowo_im_im_exception","Message is not valid.");
            return;
        }

        try {
            sender.send(new ContentPacket(message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleFaceMessage(FaceMessage2 message, ImConnection connection) {

        MDLog.i("wowo_im", "handleFaceMessage");

        // Face messages are not validated. They are wrapped as they are and sent to the
        // "scan.face" callback, and a thrown send error is logged instead of stopping the loop.
        PacketSender sender = connection.getResponseCallback("scan.face");
        if (sender == null) {
            return;
        }

        RawPacket packet = new RawPacket(message);
        try {
            if (sender.send(packet)) {
                return;
            }
        } catch (Exception e) {
            MDLog.printErrStackTrace("wowo_im_im_exception", e);
        }
    }

    private static void handleAckMessage(AckMessage ack, ImConnection connection) {

        MDLog.i("wowo_im", "handleAckMessage");

        // Acks are consumed only when the connection has a sync task. Without one, the ack is
        // ignored.
        Synchronizer task = connection.getSyncTask();
        if (task != null && task.onAck(ack)) {
            return;
        }
    }

    private static void handlePushMessage(PushMessage push, ImConnection connection) {

        MDLog.i("wowo_im", "handlePushMessage");

        // A KICK push signs the user out through a SignOutEvent and never reaches the sync task.
        // Every other push type goes to the sync task, if there is one.
        if (push.getType() == PushMessage.PushType.KICK) {
            NotifyDispatcher.dispatch(new SignOutEvent());
            return;
        }

        Synchronizer task = connection.getSyncTask();
        if (task != null && task.onPush(push)) {
            return;
        }
    }

    public static BaseMessage toBaseMessage(ChatMessage3 chatMessage3) {
        // Only TEXT produces a BaseMessage. Every other type, including UNRECOGNIZED, falls
        // through to return null.
        switch (chatMessage3.getType()) {
            case TEXT:
                return buildTextMessage(chatMessage3);
            case EMO:
                break;
            case IMG:
                break;
            case PROXY:
                break;
            case STORY:
                break;
            case GIF:
                break;
            case UNRECOGNIZED:
                break;
            case VIDEO:
                break;
        }
        return null;
    }

    private static BaseMessage buildTextMessage(ChatMessage3 chatMessage3) {
        // The text field becomes targetId and the caption becomes msgId. The read and send status
        // are set to fixed values, and the message body itself is not copied.
        if (chatMessage3 == null || chatMessage3.getTextMsg() == null) {
            return null;
        }
        BaseMessage baseMessage = new BaseMessage();
        baseMessage.targetId = chatMessage3.getText();
        baseMessage.msgId = chatMessage3.getCaption();
        baseMessage.readStatus = 1;
        baseMessage.sendStatus = 0;
        return baseMessage;
    }

    public static boolean isMessageValid(ChatMessage3 chatMessage3) {

        // The message is rejected when it is null, when its type is missing or UNRECOGNIZED, or
        // when its text or caption is empty. After that it must carry the payload that matches its
        // type, for example TEXT needs getTextMsg() to be non-null.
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
            default:
                MDLog.e("wowo_im_im_exception", "Message is not valid.");
                return true;
        }
    }

}
