/*
 * Clears the blocked flag on the locally stored friend with the given id and saves the record; if
 * no matching friend is found, nothing changes.
 */
package unnamed;

import com.talvetra.framework.WowoUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.friend.FriendBean;
import com.lanrerix.basedataobjectbox.friend.FriendBean_;

import io.objectbox.Box;

public class UnblockFriendTask implements Runnable {
    private String wowoId;

    public UnblockFriendTask(String wowoId) {
        this.wowoId = wowoId;
    }

    @Override
    public void run() {
        unblockFriend();
    }

    private void unblockFriend() {
        Box<FriendBean> box = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(FriendBean.class);
        FriendBean friendBean =
                ObjectBoxUtils.makeSureOnly(box.query().equal(FriendBean_.wowoId, wowoId).build().find(), box);
        if (friendBean == null) return;

        // 0 marks the friend as not blocked.
        friendBean.isBlacked = 0;

        box.put(friendBean);


    }
}
