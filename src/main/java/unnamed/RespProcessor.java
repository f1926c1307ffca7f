/*
 * Handles server responses: either an auth result or the delivery result of a sent two-person chat
 * message. For auth, success announces login and clears expired drafts, while any other result
 * dispatches a sign-out. For a message, the chat stored under the response's message id is marked
 * with status 2 on success or 4 otherwise, in both the session's messages and the chat record. It
 * is then saved and a send sound is played. process returns true for every response type,
 * including unrecognized ones.
 */
package unnamed;

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.R;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.mdlog.MDLog;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;

import io.objectbox.Box;
import io.objectbox.BoxStore;

public class RespProcessor implements MessageProcessor2 {
    private RespMessage respMessage;
    private String messageId;
    private BoxStore boxStore;
    private Box<IMTwoManChat> chatBox;

    public RespProcessor(RespMessage respMessage, String messageId) {
        this.respMessage = respMessage;
        this.messageId = messageId;
        // chatBox is not set here; handleMessage assigns it before first use.
        boxStore = WowoUtils.getWowoApplication().getUserBoxStore();
    }

    @Override
    public boolean process() {
        switch (respMessage.getType()) {
            case SAUTH:
                handleAuth();
                break;
            case MSG:
                handleMessage();
                break;
            default:
                MDLog.e("wowo_im", "RespMessageProcessor===UNRECOGNIZED===id==" + messageId);
                break;
        }

        return true;
    }

    private void handleAuth() {
        switch (respMessage.getResult()) {
            case SUCCESS:
                EventPublisher.post(new StatusEvent("登录成功"));
                MDLog.e("wowo_im", "RespMessageProcessor===Auth==Success===id==" + messageId);

                //认证成功后，清除过期草稿
                DraftManager.clearExpiredDrafts();
                break;
            default:
                // Any result other than SUCCESS, not only an explicit failure, signs the user out.
                MDLog.e("wowo_im", "RespMessageProcessor===Auth==error===id==" + messageId);
                NotifyDispatcher.dispatch(new SignOutEvent());
                break;
        }
    }

    private void handleMessage() {
        chatBox = boxStore.e(IMTwoManChat.class);
        IMTwoManChat chat = ObjectBoxUtils.makeSureOnly(chatBox.j().a(IMTwoManChat_.messageId, messageId).b().e(), chatBox);
        // With no stored chat for this id, nothing is updated, saved or played.
        if (chat == null) {
            MDLog.e("wowo_im", "RespMessageProcessor===failed===id==" + messageId);
            return;
        }
        MDLog.i("wowo_im", "RespMessageProcessor===saved===id==" + messageId);

        switch (respMessage.getResult()) {
            case SUCCESS:
                // Status is pushed to the session through MessageProcessor first and then set on
                // the chat, which is saved after the switch.
                MessageProcessor.updateMessageStatus(chat.sessionId, 2);
                chat.messageStatus = 2;

                //撤回草稿
                DraftManager.removeDraft(messageId);

                // 发起动态发送成功
                trackStoryEvent(chat);

                MDLog.e("wowo_im", "RespMessageProcessor===reach===id==" + messageId);
                break;
            default:
                MessageProcessor.updateMessageStatus(chat.sessionId, 4);
                chat.messageStatus = 4;
                MDLog.e("wowo_im", "RespMessageProcessor===error===id==" + messageId);
                break;
        }

        // 保存或更新
        chatBox.b(chat);

        // 播放提示音
        SoundPlayer.getInstance().play(R.raw.send_msg);
    }

    private void trackStoryEvent(IMTwoManChat chat) {
        if (null == chat) {
            return;
        }
        // Message types 6, 7, 101 and 102 each send the same storyGood event with a JsonBuilder
        // that has no fields added; other types send nothing.
        switch (chat.messageType) {
            case 6:
                GrowingIO.getInstance().track("storyGood", new JsonBuilder()
                        .toJsonObject());
                break;
            case 7:
                GrowingIO.getInstance().track("storyGood", new JsonBuilder()
                        .toJsonObject());
                break;
            case 101:
                GrowingIO.getInstance().track("storyGood", new JsonBuilder()
                        .toJsonObject());
                break;
            case 102:
                GrowingIO.getInstance().track("storyGood", new JsonBuilder()
                        .toJsonObject());
                break;
        }
    }
}
