/*
 * Display side of the user message flow. It receives user tags either grouped by key or singly, a
 * snapped picture path, friend-added and like results, and scan state events. It also supplies the
 * user name and feature strings.
 */
package com.talvetra.wowo.home.bridge;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.wowo.event.ScanStateEvent;

import java.util.List;
import java.util.Map;

public interface IUserMessageView extends MvpView {

    void updateUserInfo(Map<String, List<UserTagBean>> userTagList);

    void updateUserInfo(UserTagBean userTagBean);

    String getUserName();

    String getUserFeature();

    void snapPicture(String picPath);

    void addFriendSuccess(String wowoId);

    void scanEventCallback(ScanStateEvent scanStateEvent);

    void updateLikeInfo(long momoId, int resultCode);
}
