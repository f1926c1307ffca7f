package unnamed;

import com.talvetra.framework.bean.WowoUserBean;

/**
 * What the "who liked me" screen asks of its presenter.
 */
public interface MyLikeContract {

    void onRefresh();

    void sendFriendRequest(WowoUserBean user, int position);
}
