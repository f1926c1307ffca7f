package com.talvetra.framework.task;

import com.talvetra.framework.WowoKit;
import com.talvetra.wwutil.BaseTypeUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.friend.FriendBean;
import com.lanrerix.basedataobjectbox.friend.FriendBean_;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.List;

public class DeleteFriendTask implements Runnable {

    private String targetWowoId;

    public DeleteFriendTask(String targetWowoId){
        this.targetWowoId = targetWowoId;
    }

    @Override
    public void run() {
        updateFriendList();
        updateSessionList();
        updateMessage();
    }

    private void updateFriendList() {
        Box<FriendBean> friendBeanBox = WowoKit.getApp().getUserBoxStore().boxFor(FriendBean.class);
        Query<FriendBean> friendBeanQuery =
                friendBeanBox.query().equal(FriendBean_.wowoId, targetWowoId).build();
        List<FriendBean> friendBeanList = friendBeanQuery.find();
        FriendBean friendBean = ObjectBoxUtils.makeSureOnly(friendBeanList, friendBeanBox);
        if (friendBean != null) {
            friendBeanBox.remove(friendBean);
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

    private void updateMessage() {
        Box<IMTwoManChat> twoManChatBox = WowoKit.getApp().getUserBoxStore().boxFor(IMTwoManChat.class);
        Query<IMTwoManChat> twoManChatQuery =
                twoManChatBox.query().equal(IMTwoManChat_.sessionId, targetWowoId).build();
        List<IMTwoManChat> imTwoManChatList = twoManChatQuery.find();
        if (!BaseTypeUtils.isListEmpty(imTwoManChatList)) {
            twoManChatBox.remove(imTwoManChatList);
        }
    }

}
