package com.talvetra.framework.task;

import com.talvetra.framework.WowoKit;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.friend.FriendBean;
import com.lanrerix.basedataobjectbox.friend.FriendBean_;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.List;

public class AddBlackTask implements Runnable {

    private String targetWowoId;

    public AddBlackTask(String targetWowoId){
        this.targetWowoId = targetWowoId;
    }

    @Override
    public void run() {
        updateFriendList();
        updateSessionList();
    }

    private void updateFriendList() {
        Box<FriendBean> friendBeanBox = WowoKit.getApp().getUserBoxStore().boxFor(FriendBean.class);
        Query<FriendBean> friendBeanQuery =
                friendBeanBox.query().equal(FriendBean_.wowoId, targetWowoId).build();
        List<FriendBean> friendBeanList = friendBeanQuery.find();
        FriendBean friendBean = ObjectBoxUtils.makeSureOnly(friendBeanList, friendBeanBox);
        if (friendBean != null) {
            friendBean.isBlacked = 1;
            friendBeanBox.put(friendBean);
        }
    }

    private void updateSessionList() {
        Box<IMSession> sessionBox = WowoKit.getApp().getUserBoxStore().boxFor(IMSession.class);
        Query<IMSession> sessionQuery =
                sessionBox.query().equal(IMSession_.sessionId, targetWowoId).build();
        List<IMSession> sessionList = sessionQuery.find();
        IMSession session = ObjectBoxUtils.makeSureOnly(sessionList, sessionBox);
        if (session != null) {
            sessionBox.remove(session);
        }
    }

}
