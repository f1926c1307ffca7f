/*
 * Records outgoing TEXT and IMG messages as draft rows keyed by message id so they can be resent
 * later. saveDraftMessage and removeDraftMessage each hand a small Runnable to ThreadUtils that
 * inserts or deletes an IMDraftMessage. checkAndResendDraftMessage queues a task that takes drafts
 * older than 30 seconds, finds the IMTwoManChat row with the same message id, and pushes it back
 * through WowoKit's onMessageUpdate as a TextPacket. Every task resolves its boxes in its
 * constructor, on the caller's thread.
 */
package com.talvetra.framework.im.db;

import android.text.TextUtils;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.im.packet.TextPacket;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.task.ThreadUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMDraftMessage;
import com.lanrerix.basedataobjectbox.im.IMDraftMessage_;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;
import com.lanrerix.im.protos.CommandMessage;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public class IMDraftManager {
    /**
     * Caps one resend pass: with 25 eligible drafts only the first 10 in id order are resent, the
     * rest wait for a later pass.
     */
    public static final int MAX_RESEND_MESSAGE_COUNT = 10;


    /**
     * A null message or one without a MsgCommand yields false, as does any command type other than
     * TEXT and IMG.
     */
    public static  boolean isNeedSaveDraft(CommandMessage message) {
        boolean ableSave = false;
        if (message != null && message.getMsgCommand() != null) {
            switch (message.getMsgCommand().getType()) {
                case TEXT: {
                    ableSave = true;
                    break;
                }
                case IMG: {
                    ableSave = true;
                    break;
                }
                default: {
                    ableSave = false;
                    break;
                }
            }
        }
        return ableSave;
    }

    /**
     * Non-qualifying messages are dropped silently, with no draft written.
     */
    public static void saveDraftMessage(CommandMessage message) {
        if(isNeedSaveDraft(message)) {
            SaveDraftTask task = new SaveDraftTask(message);
            ThreadUtils.execute(4, task);
        }
    }

    /**
     * An empty or null id is ignored; deletion happens asynchronously.
     */
    public static void removeDraftMessage(String messageId){
        if(!TextUtils.isEmpty(messageId)){
            RemoveDraftTask task = new RemoveDraftTask(messageId);
            ThreadUtils.execute(4, task);
        }
    }

    public static void checkAndResendDraftMessage() {
        // Signed out, the user's store is closed (or gone): no drafts to resend from it.
        BoxStore store = WowoKit.getApp().getUserBoxStore();
        if (store == null || store.isClosed()) {
            return;
        }
        ResendDraftTask task = new ResendDraftTask();
        ThreadUtils.execute(1, task);
    }


    private static class SaveDraftTask implements Runnable {
        CommandMessage commandMessage;
        Box<IMDraftMessage> draftMessageBox;

        public SaveDraftTask(CommandMessage message) {
            commandMessage = message;
            // The box is taken when the task is built, so the user store must be open at that
            // moment, not only when run executes.
            draftMessageBox = WowoKit.getApp().getUserBoxStore().boxFor(IMDraftMessage.class);
        }

        @Override
        public void run() {
            saveDraftByType(commandMessage);
        }

        /**
         * Always returns true. A second save for an id already stored is skipped, so the first row
         * and its timestamp stay and the 30-second age counts from the first save.
         */
        private boolean saveDraftByType(CommandMessage message) {
            IMDraftMessage draftMessage = new IMDraftMessage();
            draftMessage.messageId = message.getCmdId();
            draftMessage.timeStamp = System.currentTimeMillis();
            QueryBuilder<IMDraftMessage> builder = draftMessageBox.query();
            List<IMDraftMessage> draftList = builder.equal(IMDraftMessage_.messageId, draftMessage.messageId).build().find();
            if (draftList.size() <= 0) {
                draftMessageBox.put(draftMessage);
                MDLog.e("wowo_im", "IMDraftManager===save draft===id==" + draftMessage.messageId);
            }
            return true;
        }
    }

    private static class RemoveDraftTask implements Runnable {
        String messageId;
        Box<IMDraftMessage> draftMessageBox;

        public RemoveDraftTask(String messageId) {
            this.messageId = messageId;
            draftMessageBox = WowoKit.getApp().getUserBoxStore().boxFor(IMDraftMessage.class);
        }

        @Override
        public void run() {
            removeDraftByType(messageId);
        }

        private boolean removeDraftByType(String messageId) {
            QueryBuilder<IMDraftMessage> builder = draftMessageBox.query();
            List<IMDraftMessage> draftList = builder.equal(IMDraftMessage_.messageId, messageId).build().find();
            // makeSureOnly reduces the query result to one entity; only a non-null result is
            // removed.
            IMDraftMessage draftMessage = ObjectBoxUtils.makeSureOnly(draftList,draftMessageBox);
            if(draftMessage != null){
                draftMessageBox.remove(draftMessage);
                MDLog.e("wowo_im", "IMDraftManager===remove draft===id==" + draftMessage.messageId);
            }
            return true;
        }
    }

    private static class ResendDraftTask implements Runnable {
        Box<IMDraftMessage> draftMessageBox;
        Box<IMTwoManChat> twoManChatBox;

        public ResendDraftTask() {
            draftMessageBox = WowoKit.getApp().getUserBoxStore().boxFor(IMDraftMessage.class);
            twoManChatBox = WowoKit.getApp().getUserBoxStore().boxFor(IMTwoManChat.class);
        }

        @Override
        public void run() {
            resendDraftByType();
        }

        private boolean resendDraftByType() {
            IMDraftMessage draftMessage = null;
            QueryBuilder<IMDraftMessage> builder = draftMessageBox.query();
            // Skips empty ids and drafts saved within the last 30000 ms, e.g. at now = 100000 only
            // timeStamp < 70000 qualifies; results are ordered by id.
            List<IMDraftMessage> draftList = builder.notEqual(IMDraftMessage_.messageId,"")
                    .less(IMDraftMessage_.timeStamp,System.currentTimeMillis() - 30000)
                    .order(IMDraftMessage_.id)
                    .build().find();
            if(draftList == null || draftList.size() == 0){
                return true;
            }
            final int count = Math.min(draftList.size(),MAX_RESEND_MESSAGE_COUNT);
            for(int i = 0 ;i < count ;i ++){
                draftMessage = draftList.get(i);
                // Rows with a blank id or non-positive timestamp are skipped but still count
                // toward the cap of 10.
                if(TextUtils.isEmpty(draftMessage.messageId) || draftMessage.timeStamp <= 0){
                    continue;
                }
                QueryBuilder<IMTwoManChat> twoManChatBuilder = twoManChatBox.query();
                List<IMTwoManChat> twoManChats = twoManChatBuilder.equal(IMTwoManChat_.messageId, draftMessage.messageId).build().find();
                IMTwoManChat imTwoManChat = ObjectBoxUtils.makeSureOnly(twoManChats,twoManChatBox);
                // Resending does not delete the draft; it remains until removeDraftMessage is
                // called for that id.
                rendMessage(imTwoManChat);
            }
            // Logs only the id of the last draft visited in the loop.
            MDLog.e("wowo_im", "IMDraftManager===remove draft===id==" + draftMessage.messageId);
            return true;
        }

        /**
         * A chat row is resent only when it exists and has both a message id and a session id; its
         * stored content becomes the packet text.
         */
        private void rendMessage(IMTwoManChat imTwoManChat) {
            if(imTwoManChat != null && !TextUtils.isEmpty(imTwoManChat.messageId) &&
                    !TextUtils.isEmpty(imTwoManChat.sessionId)){
                WowoKit.getApp().onMessageUpdate(new TextPacket(imTwoManChat.messageContent, imTwoManChat.sessionId, imTwoManChat.messageId));
            }
        }
    }

}
