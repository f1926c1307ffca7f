package unnamed;

import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.bean.mylike.MyLikeListBean;

/**
 * The "who liked me" screen as MyLikePresenter drives it.
 */
public interface MyLikeView {

    void showLikeList(MyLikeListBean response);

    /**
     * A friend request to user went out; position is the row it came from.
     */
    void markAsFriend(WowoUserBean user, int position);
}
