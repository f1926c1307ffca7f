/*
 * Keeps draft markers in the user's ObjectBox store, one IMDraftMessage per chat message id, and
 * later resends the chats behind those markers. Each public static method checks its input on the
 * caller's thread and then queues a Runnable on TaskExecutor, so database work runs on executor
 * threads. saveDraft records a marker for text or image messages, and removeDraft looks the marker
 * up by id and hands it back to the box. clearExpiredDrafts queries markers against a time cutoff,
 * takes up to MAX_CLEAN_BATCH of them, and resends each matching IMTwoManChat: text goes out
 * directly and images go through an upload task.
 */
package unnamed;

import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.task.ThreadUtils;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMDraftMessage;
import com.lanrerix.basedataobjectbox.im.IMDraftMessage_;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;

import java.util.List;

import io.objectbox.Box;

public class DraftManager {
    public DraftManager() {
    }

    /**
     * Only IMG and TEXT content qualify. A null message or null content gives false.
     */
    public static boolean isDraftable(ChatMessage chatMessage) {
        if (chatMessage != null && chatMessage.getContent() != null) {
            boolean result = false;
            switch (chatMessage.getContent().getContentType()) {
                case IMG:
                case TEXT:
                    result = true;
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * The type check runs on the caller's thread, and the database write is queued on the
     * TYPE_MESSAGE executor.
     */
    public static void saveDraft(ChatMessage chatMessage) {
        if (isDraftable(chatMessage)) {
            TaskExecutor.execute(ThreadUtils.TYPE_MESSAGE,new SaveDraftTask(chatMessage));
        }
    }

    /**
     * Null or empty ids are dropped before any task is queued.
     */
    public static void removeDraft(String id) {
        if (!TextUtils.isEmpty(id)) {
            TaskExecutor.execute(ThreadUtils.TYPE_MESSAGE,new RemoveDraftTask(id));
        }
    }

    public static void clearExpiredDrafts() {
        TaskExecutor.execute(ThreadUtils.TYPE_INNER,new ClearExpiredDraftsTask());
    }

    /**
     * The Box is fetched when the task is built, on the caller's thread, and the lookup by id
     * happens later in run.
     */
    private static class RemoveDraftTask implements Runnable {
        String id;
        Box<IMDraftMessage> draft;

        public RemoveDraftTask(String id) {
            this.id = id;
            draft = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMDraftMessage.class);
        }

        @Override
        public void run() {
            removeDraft(id);
        }

        /**
         * The result of makeSureOnly is null-checked, and null means there is nothing to remove.
         * The method returns true on both paths.
         */
        private boolean removeDraft(String messageId) {
            IMDraftMessage dBDraftMessage = ObjectBoxUtils.makeSureOnly(draft.j().a(IMDraftMessage_.messageId, messageId).b().e(), draft);

            if (dBDraftMessage == null) {
                return true;
            } else {
                draft.c(dBDraftMessage);
                MDLog.e("wowo_im", "IMDraftManager===remove draft===id==" + dBDraftMessage.messageId);
                return true;
            }
        }

    }

    private static class SaveDraftTask implements Runnable {
        Box<IMDraftMessage> draft;
        ChatMessage chatMessage;

        public SaveDraftTask(ChatMessage chatMessage) {
            this.chatMessage = chatMessage;
            draft = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMDraftMessage.class);
        }

        @Override
        public void run() {
            saveDraft(chatMessage);
        }

        /**
         * The new marker is stamped with the current time before the existing-id check. If the
         * query finds a row with the same messageId, the new object is discarded, so the first
         * save's timestamp stays. It returns true either way.
         */
        private boolean saveDraft(ChatMessage chatMessage) {
            IMDraftMessage dBDraftMessage = new IMDraftMessage();
            dBDraftMessage.messageId = chatMessage.getMessageId();
            dBDraftMessage.timeStamp = System.currentTimeMillis();
            if (draft.j().a(IMDraftMessage_.messageId, dBDraftMessage.messageId).b().e().size() > 0) {
                return true;
            } else {
                draft.b(dBDraftMessage);
                MDLog.e("wowo_im", "IMDraftManager===save draft===id==" + dBDraftMessage.messageId);
                return true;
            }
        }
    }

    private static class ClearExpiredDraftsTask implements Runnable {
        Box<IMDraftMessage> draft;
        Box<IMTwoManChat> info;

        public ClearExpiredDraftsTask() {
            draft = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMDraftMessage.class);
            info = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class);
        }

        @Override
        public void run() {
            cleanExpired();
        }

        /**
         * The cutoff passed to the query is the current time minus 30000 ms. For example, at a
         * clock of 130000 ms the cutoff is 100000.
         */
        private boolean cleanExpired() {
            // 取出30秒前保存且messageId不为空的草稿
            List<IMDraftMessage> dBDraftMessageList = draft.j()
                    .b(IMDraftMessage_.messageId, "")
                    .c(IMDraftMessage_.timeStamp, System.currentTimeMillis() - 30000L)
                    .a(IMDraftMessage_.id)
                    .b().e();

            if (dBDraftMessageList != null && dBDraftMessageList.size() != 0) {

                // Handles at most MAX_CLEAN_BATCH entries per run. For example, 25 results means
                // only the first 10 are resent.
                int i = Math.min(dBDraftMessageList.size(), MAX_CLEAN_BATCH);
                IMDraftMessage dBDraftMessage = null;
                for (int j = 0; j < i; j++) {
                    dBDraftMessage = dBDraftMessageList.get(j);
                    // Entries with an empty id or a timestamp of zero or less are skipped even if
                    // the query returned them.
                    if (!TextUtils.isEmpty(dBDraftMessage.messageId)
                            && dBDraftMessage.timeStamp > 0) {

                        resendChat(ObjectBoxUtils.makeSureOnly(info.j().a(IMTwoManChat_.messageId, dBDraftMessage.messageId).b().e(), info));

                    }
                }
                // Logs the last entry visited. It is non-null here because the list was checked to
                // be non-empty.
                MDLog.e("wowo_im", "IMDraftManager===remove draft===id==" + dBDraftMessage.messageId);
                return true;
            } else {
                return true;
            }
        }

        /**
         * Needs both messageId and sessionId. Text is sent straight through sendPacket, images are
         * queued on TYPE_RIGHT_NOW for upload, and other types are ignored.
         */
        private void resendChat(IMTwoManChat originChat) {
            if (originChat == null || TextUtils.isEmpty(originChat.messageId)
                    || TextUtils.isEmpty(originChat.sessionId)) {
                return;
            }

            switch (originChat.messageType) {
                case IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_TEXT:
                    WowoUtils.getWowoApplication().sendPacket(new TextPacket(originChat.messageContent, originChat.sessionId, originChat.messageId));
                    break;

                case IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_IMAGE:
                    TaskExecutor.execute(ThreadUtils.TYPE_RIGHT_NOW,new ImageUploadTask(originChat));
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Caps how many drafts one cleanup pass resends.
     */
    public final static int MAX_CLEAN_BATCH = 10;

}
