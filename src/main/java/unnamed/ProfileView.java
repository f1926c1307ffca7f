package unnamed;

import com.talvetra.framework.bean.UserTagBean;

/**
 * A user profile page as ProfilePresenter drives it: it shows the loaded profile and the like
 * state, and tells where it was opened from and which face feature it was opened with.
 */
public interface ProfileView {

    void showProfile(UserTagBean userTagBean);

    void onLikeResult(long likeCount, int haveLike);

    String getScreenFeature();

    String getPageSource();
}
