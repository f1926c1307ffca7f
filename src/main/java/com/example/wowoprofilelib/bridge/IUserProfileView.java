/*
 * View callbacks for the tag-based profile: showing user info, supplying the feature string,
 * toFull, and updating a like value with its like flag.
 */
package com.example.wowoprofilelib.bridge;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.bean.UserTagBean;

public interface IUserProfileView extends MvpView {

    void updateUserInfo(UserTagBean result);

    String getFeature();

    void toFull();

    void updateUserlike(long value, int isLike);
}
