/*
 * Static converters between the network WowoUserBean, FriendBean and DBUserInfo. Each converter
 * copies a fixed set of fields, and every field it does not copy keeps its default value. Null or
 * empty input gives null.
 */
package com.talvetra.framework.utils;

import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.FriendBean;

import java.util.ArrayList;
import java.util.List;

public class UserBeanConverter {
    public static List<FriendBean> toFriendBeans(List<WowoUserBean> wowoUserBeans) {
        // Null or empty input gives null, not an empty list. Null elements are skipped, and an
        // element with a null base still yields a FriendBean, carrying isBlacked only when ext is
        // present.
        if (ValueUtils.isEmpty(wowoUserBeans)) {
            return null;
        }
        List<FriendBean> friendBeans = new ArrayList<>();
        for (WowoUserBean wowoUser : wowoUserBeans) {
            if (wowoUser == null) continue;
            FriendBean user = new FriendBean();
            if (wowoUser.base != null) {
                user.age = wowoUser.base.age;
                user.gender = wowoUser.base.gender;
                user.headPhoto = wowoUser.base.headPhoto;
                user.mobile = wowoUser.base.mobile;
                user.nickName = wowoUser.base.nickName;
                user.signature = wowoUser.base.signature;
                user.remarkName = wowoUser.base.remarkName;
                user.wowoId = wowoUser.base.wowoId;
            }
            if (wowoUser.ext != null) {
                // isBlacked is the only field taken from ext.
                user.isBlacked = wowoUser.ext.isBlacked;
            }
            friendBeans.add(user);
        }
        return friendBeans;
    }

    public static DBUserInfo toDbUserInfo(WowoUserBean wowoUserBean) {
        // Requires base, and ext is ignored entirely.
        if (wowoUserBean == null || wowoUserBean.base == null) {
            return null;
        }
        DBUserInfo user = new DBUserInfo();
        user.wowoId = wowoUserBean.base.wowoId;
        user.nickName = wowoUserBean.base.nickName;
        user.countryCode = wowoUserBean.base.countryCode;
        user.mobile = wowoUserBean.base.mobile;
        user.gender = wowoUserBean.base.gender;
        user.personId = wowoUserBean.base.personId;
        user.deviceId = wowoUserBean.base.deviceId;
        user.headPhoto = wowoUserBean.base.headPhoto;
        user.signature = wowoUserBean.base.signature;
        user.updateTime = wowoUserBean.base.updateTime;
        user.remarkName = wowoUserBean.base.remarkName;
        user.age = wowoUserBean.base.age;
        return user;
    }

    public static WowoUserBean toWowoUserBean(DBUserInfo user) {
        if (user == null) {
            return null;
        }
        // This reverse conversion copies fewer fields: mobile, signature, remarkName, countryCode
        // and updateTime are not carried back, so a round trip through toDbUserInfo loses them.
        WowoUserBean wowoUserBean = new WowoUserBean();
        UserBaseBean userBase = new UserBaseBean();
        WowoUserBean.ExtBean ext = new WowoUserBean.ExtBean();
        userBase.wowoId = user.wowoId;
        userBase.deviceId = user.deviceId;
        userBase.gender = user.gender;
        userBase.age = user.age;
        userBase.headPhoto = user.headPhoto;
        userBase.personId = user.personId;
        userBase.nickName = user.nickName;
        // The boolean friend flag becomes 1 or 0, and isReg is always 1 whatever the input.
        ext.isMyFriend = user.friend ? 1 : 0;
        ext.isReg = 1;

        wowoUserBean.base = userBase;
        wowoUserBean.ext = ext;
        return wowoUserBean;
    }
}
