package unnamed;

import com.talvetra.framework.bean.UserBean;

/**
 * The "my profile" screen as UserProfilePresenter drives it.
 */
public interface UserProfileView {

    void showUserProfile(UserBean userBean);
}
