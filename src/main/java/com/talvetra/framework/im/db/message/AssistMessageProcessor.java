package com.talvetra.framework.im.db.message;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.im.db.DbUserInfoUtil;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.BaseTypeUtils;
import com.lanrerix.basedataobjectbox.assist.DBAssist;
import com.lanrerix.basedataobjectbox.assist.DBAssist_;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.im.protos.AssistCommand;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * Stores each AssistCommand as a DBAssist row whose type is 0 to 3. NORMAL and ALBUM keep one row
 * per type; JOIN and GPHOTO keep one row per type and target wowoId.
 */
public class AssistMessageProcessor implements IMessageDBProcessor {
    private AssistCommand assistCommand;
    private BoxStore boxStore;
    private Box<DBAssist> boxAssist;
    private Box<IMSession> sessionBox;

    public AssistMessageProcessor(AssistCommand assistCommand) {
        this.assistCommand = assistCommand;
        this.boxStore = WowoKit.getApp().getUserBoxStore();
        this.boxAssist = boxStore.boxFor(DBAssist.class);
    }

    @Override
    public boolean process() {
        boolean isSuccess = false;
        // The number passed in becomes DBAssist.type: NORMAL 0, ALBUM 1, JOIN 2, GPHOTO 3. Any
        // other type writes nothing and returns false.
        switch (assistCommand.getType()) {
            case NORMAL:
                isSuccess = handleTipsMessage(0);
                break;
            case ALBUM:
                isSuccess = handleAlbumMessage(1);
                break;
            case JOIN:
                isSuccess = handleJoinMessage(2);
                break;
            case GPHOTO:
                isSuccess = handleGPhotoMessage(3);
                break;
            default:
                break;
        }
        return isSuccess;
    }

    private boolean handleTipsMessage(int type) {
        DBAssist dbAssist = boxAssist.query()
                .equal(DBAssist_.type, type)
                .build().findFirst();
        // The tips row is written only once. Later NORMAL commands leave it unchanged but still
        // return true.
        if (dbAssist == null) {
            setSesstion();

            dbAssist = new DBAssist();
            dbAssist.type = type;
            dbAssist.tips = assistCommand.getContent();
            dbAssist.time = assistCommand.getTimestamp();
            boxAssist.put(dbAssist);

            MDLog.e("wowo_im", "AssistMessageProcessor===Tip==");
        }
        return true;
    }

    private boolean handleAlbumMessage(int type) {
        DBAssist dbAssist = boxAssist.query()
                .equal(DBAssist_.type, type)
                .build().findFirst();
        // The assist session is bumped only when a row is created. Updating an existing album row
        // does not add to the unread count.
        if (dbAssist == null) {
            dbAssist = new DBAssist();
            setSesstion();
        }
        dbAssist.type = type;
        dbAssist.tips = assistCommand.getContent();

        // With no cluster ids, imageIds keeps whatever the stored row already held.
        if (!BaseTypeUtils.isListEmpty(assistCommand.getClusterIdsList())) {
            int size = assistCommand.getClusterIdsList().size();

            // join the cluster ids with commas
            StringBuffer buffer = new StringBuffer();
            // Ids 7, 8, 9 give "7,8,9", with no trailing comma.
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    buffer.append(assistCommand.getClusterIds(i));
                } else {
                    buffer.append(assistCommand.getClusterIds(i)).append(",");
                }
            }
            dbAssist.imageIds = buffer.toString();

        }
        dbAssist.time = assistCommand.getTimestamp();
        boxAssist.put(dbAssist);

        MDLog.e("wowo_im", "AssistMessageProcessor===Album==");
        return true;
    }

    private boolean handleJoinMessage(int type) {
        // Matching on both wowoId and type gives each target user its own JOIN row.
        DBAssist dbAssist = boxAssist.query()
                .equal(DBAssist_.wowoId, assistCommand.getTargetWowoId())
                .equal(DBAssist_.type, type).build().findFirst();
        if (dbAssist == null) {
            dbAssist = new DBAssist();
            DbUserInfoUtil.getUserInfo(assistCommand.getTargetWowoId());
            setSesstion();
        }
        dbAssist.type = type;
        dbAssist.tips = assistCommand.getContent();
        dbAssist.wowoId = assistCommand.getTargetWowoId();
        dbAssist.time = assistCommand.getTimestamp();
        boxAssist.put(dbAssist);
        MDLog.e("wowo_im", "AssistMessageProcessor===Join==");
        return true;
    }

    private boolean handleGPhotoMessage(int type) {
        // Only the first image id is kept. An empty list stores "", which overwrites an earlier
        // id.
        String imageid = "";
        if (!BaseTypeUtils.isListEmpty(assistCommand.getImgIdsList())) {
            imageid = assistCommand.getImgIds(0);
        }

        DBAssist dbAssist = boxAssist.query()
                .equal(DBAssist_.wowoId, assistCommand.getTargetWowoId())
                .equal(DBAssist_.type, type).build().findFirst();
        if (dbAssist == null) {
            setSesstion();
            dbAssist = new DBAssist();
            DbUserInfoUtil.getUserInfo(assistCommand.getTargetWowoId());
        }
        dbAssist.type = type;
        dbAssist.imageIds = imageid;
        dbAssist.tips = assistCommand.getContent();
        dbAssist.wowoId = assistCommand.getTargetWowoId();
        dbAssist.time = assistCommand.getTimestamp();
        boxAssist.put(dbAssist);
        MDLog.e("wowo_im", "AssistMessageProcessor===GPhoto==");
        return true;
    }

    /**
     * All assist types share one session of type 5. A new session starts at 1 unread, otherwise
     * the count rises by 1. The time and latest message always come from the current command.
     */
    private void setSesstion() {
        sessionBox = boxStore.boxFor(IMSession.class);
        IMSession imSession = sessionBox.query().equal(IMSession_.type, 5).build().findFirst();

        if (imSession == null) {
            imSession = new IMSession();
            imSession.unreadCount = 1;
            imSession.type = 5;
        } else {
            imSession.unreadCount = imSession.unreadCount + 1;
        }
        imSession.timeStamp = assistCommand.getTimestamp();
        imSession.sessionTitle = "本地相册助手";
        imSession.latestMessage = assistCommand.getContent();
        imSession.latestMessageStatus = 0;

        sessionBox.put(imSession);
    }
}
