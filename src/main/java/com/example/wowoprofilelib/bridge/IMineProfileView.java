/*
 * View callbacks for the profile screen, which receive loaded user data and a
 * friend-recommendation count.
 */
package com.example.wowoprofilelib.bridge;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.bean.UserBean;

public interface IMineProfileView extends MvpView {

    void updateUserInfo(UserBean user);

    void updateFriendRecommend(int size);
}
