package com.talvetra.framework.task;

import com.talvetra.framework.WowoKit;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.friend.FriendBean;
import com.lanrerix.basedataobjectbox.friend.FriendBean_;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.List;

public class RemoveBlackTask implements Runnable {

    private String targetWowoId;

    public RemoveBlackTask(String targetWowoId){
        this.targetWowoId = targetWowoId;
    }

    @Override
    public void run() {
        updateFriendList();
    }

    private void updateFriendList() {
        Box<FriendBean> friendBeanBox = WowoKit.getApp().getUserBoxStore().boxFor(FriendBean.class);
        Query<FriendBean> friendBeanQuery =
                friendBeanBox.query().equal(FriendBean_.wowoId, targetWowoId).build();
        List<FriendBean> friendBeanList = friendBeanQuery.find();
        FriendBean friendBean = ObjectBoxUtils.makeSureOnly(friendBeanList, friendBeanBox);
        if (friendBean != null) {
            friendBean.isBlacked = 0;
            friendBeanBox.put(friendBean);
        }
    }

}
