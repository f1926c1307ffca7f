package com.talvetra.framework.task;

import com.talvetra.wwutil.BaseTypeUtils;
import com.lanrerix.basedataobjectbox.base.util.DataKit;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.List;

/**
 * 异常的会话未读数激进方案校正
 */
public class AjustDataBaseTask implements Runnable {
    @Override
    public void run() {
        Box<IMSession> sessionBox =
                DataKit.getDataApplication().getUserBoxStore().boxFor(IMSession.class);
        QueryBuilder<IMSession> imSessionQueryBuilder = sessionBox.query();
        Query<IMSession> imSessionQuery = imSessionQueryBuilder.notEqual(IMSession_.type, 5L).build();
        List<IMSession> imSessionList = imSessionQuery.find();
        if (BaseTypeUtils.isListEmpty(imSessionList)) {
            ObjectBoxUtils.updateUnreadMessageCount(0L);
        } else {
            long allUnreadCount = 0L;
            for (IMSession session : imSessionList) {
                allUnreadCount += session.unreadCount;
            }
            ObjectBoxUtils.updateUnreadMessageCount(allUnreadCount);
        }
    }
}
