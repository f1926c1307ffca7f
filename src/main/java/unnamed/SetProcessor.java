/*
 * Handles set messages by type. Each of the four recognized types only logs a line and returns
 * true, and any other type returns false. No handler touches stored data.
 */
package unnamed;

import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;

import io.objectbox.BoxStore;

public class SetProcessor implements MessageProcessor2 {
    private SetMessage setMessage;
    private BoxStore boxStore;

    public SetProcessor(SetMessage setMessage) {
        this.setMessage = setMessage;
        // The store is taken from the current user's application at construction.
        boxStore = WowoUtils.getWowoApplication().getUserBoxStore();
    }

    @Override
    public boolean process() {
        // A null set type makes the enum switch throw; unmatched values fall through to false.
        switch (setMessage.getSetType()) {
            case RM_PRAISE:
                return onRmPraise();
            case RM_COMMENT:
                return onRmComment();
            case BUBBLE_RESET:
                return onBubbleReset();
            case FRIEND_REC:
                return onFriendRec();
        }
        return false;
    }

    private boolean onRmPraise() {
        MDLog.e("wowo_im", "SetMessageProcessor===RmPraiseSet==");
        return true;
    }

    private boolean onRmComment() {
        MDLog.e("wowo_im", "SetMessageProcessor===RmCommentSet==");
        return true;
    }

    private boolean onBubbleReset() {
        MDLog.e("wowo_im", "SetMessageProcessor===BubbleReset==");
        return true;
    }

    private boolean onFriendRec() {
        MDLog.e("wowo_im", "SetMessageProcessor===FriendRecSet==");
        return true;
    }
}
