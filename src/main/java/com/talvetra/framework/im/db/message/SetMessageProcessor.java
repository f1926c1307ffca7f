package com.talvetra.framework.im.db.message;

import com.talvetra.framework.WowoKit;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.log.Log4Android;
import com.lanrerix.basedataobjectbox.assist.DBRecommend;
import com.lanrerix.im.protos.SetCommand;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * Applies server "set" commands. Only FRIEND_REC writes data.
 */
public class SetMessageProcessor implements IMessageDBProcessor {
    private SetCommand setCommand;
    private BoxStore boxStore;

    public SetMessageProcessor(SetCommand setCommand) {
        this.setCommand = setCommand;
        this.boxStore = WowoKit.getApp().getUserBoxStore();
    }

    @Override
    public boolean process() {
        boolean isSuccess = false;
        // Unknown types write nothing and return false.
        switch (setCommand.getType()) {
            case RM_PRAISE:
                isSuccess = handleRmPraiseSetMessage();
                break;
            case RM_COMMENT:
                isSuccess = handleRmCommentSetMessage();
                break;
            case BUBBLE_RESET:
                isSuccess = handleBubbleResetMessage();
                break;
            case FRIEND_REC:
                isSuccess = handleFriendRecSetMessage();
                break;
            default:
                break;
        }
        return isSuccess;
    }

    private boolean handleRmPraiseSetMessage() {
        MDLog.e("wowo_im", "SetMessageProcessor===RmPraiseSet==");
        return true;
    }

    private boolean handleRmCommentSetMessage() {
        MDLog.e("wowo_im", "SetMessageProcessor===RmCommentSet==");
        return true;
    }

    private boolean handleBubbleResetMessage() {
        MDLog.e("wowo_im", "SetMessageProcessor===BubbleReset==");
        return true;
    }

    private boolean handleFriendRecSetMessage() {
        MDLog.e("wowo_im", "SetMessageProcessor===FriendRecSet==");
        Box<DBRecommend> dbRecommendBox = WowoKit.getApp().getUserBoxStore().boxFor(DBRecommend.class);
        // Only the first DBRecommend row is used. It holds the running recommendation count.
        DBRecommend dbRecommend = BaseTypeUtils.getElementFromList(dbRecommendBox.getAll(), 0);
        if (dbRecommend == null) {
            Log4Android.e("dev_tag", "------set new");
            dbRecommend = new DBRecommend();
        }
        dbRecommend.hasInit = true;
        // The count adds up across commands: size 3 plus increNum 2 gives 5. hasInit is set on
        // every pass, so it is also true for a newly created row.
        dbRecommend.size += setCommand.getFriendRecSet().getAlbum().getIncreNum();
        dbRecommendBox.put(dbRecommend);
        return true;
    }
}
