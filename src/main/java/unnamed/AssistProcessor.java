/*
 * Turns an assist message into a stored DBLocalAssist record taken from the current user's
 * BoxStore. process picks a handler by message type. Each handler looks up the record for the
 * message's wowoId and its own type number. When none is found, it creates one and runs
 * AssistSyncer for that wowoId, then overwrites the fields from the message and hands the record
 * to the box. Unknown types store nothing and return false.
 */
package unnamed;

import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.assist.DBLocalAssist;
import com.lanrerix.basedataobjectbox.assist.DBLocalAssist_;

import io.objectbox.Box;
import io.objectbox.BoxStore;

public class AssistProcessor implements MessageProcessor2 {
    private AssistMessage message;
    private BoxStore boxStore;
    private Box<DBLocalAssist> assistBox;

    public AssistProcessor(AssistMessage message) {
        this.message = message;
        // The store is taken once here, so later changes to the application's user store do not
        // reach this processor.
        boxStore = WowoUtils.getWowoApplication().getUserBoxStore();
        assistBox = boxStore.e(DBLocalAssist.class);
    }

    @Override
    public boolean process() {
        // JOIN passes type 2 and GPHOTO type 3; any other type falls through to return false.
        switch (message.getType()) {
            case JOIN:
                return saveAssist(2);
            case GPHOTO:
                return saveGPhoto(3);
        }
        return false;
    }

    private boolean saveAssist(int type) {
        DBLocalAssist assist = assistBox.j().a(DBLocalAssist_.wowoId, message.getWowoId()).a(DBLocalAssist_.type, (long) type).b().c();
        if (assist == null) {
            assist = new DBLocalAssist();

            //同步缺失的信息
            AssistSyncer syncer = new AssistSyncer();
            // The sync runs only for a record seen for the first time, before its fields are
            // filled; an existing record skips it.
            syncer.sync(message.getWowoId());
        }
        // 保存或更新
        assist.type = type;
        assist.tips = message.getTips();
        assist.wowoId = message.getWowoId();
        assist.time = message.getTime();
        assistBox.b(assist);

        MDLog.e("wowo_im", "AssistMessageProcessor===Join==");
        return true;
    }

    private boolean saveGPhoto(int type) {
        // 多张照片只取第一张
        String imageIds = "";
        if (!ValueUtils.isEmpty(message.getImageIds())) {
            // Only the first image id is kept; with none, an empty string is stored, replacing any
            // earlier value on an existing record.
            imageIds = message.getImageId(0);
        }

        // 查询是否存在
        DBLocalAssist assist = assistBox.j().a(DBLocalAssist_.wowoId, message.getWowoId()).a(DBLocalAssist_.type, (long) type).b().c();
        if (assist == null) {
            assist = new DBLocalAssist();

            //同步缺失的信息
            AssistSyncer syncer = new AssistSyncer();
            syncer.sync(message.getWowoId());
        }
        // 保存或更新
        assist.type = type;
        assist.imageIds = imageIds;
        assist.tips = message.getTips();
        assist.wowoId = message.getWowoId();
        assist.time = message.getTime();
        assistBox.b(assist);

        MDLog.e("wowo_im", "AssistMessageProcessor===GPhoto==");
        return true;
    }
}
