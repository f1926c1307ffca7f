/*
 * Converts server user beans into database entity types, either a list of friend entries or a
 * single user record, copying fields one by one from the bean's base part and, for friends, the
 * blacklist flag from its ext part.
 */
package com.talvetra.framework.utils;

import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.wwutil.BaseTypeUtils;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.FriendBean;

import java.util.ArrayList;
import java.util.List;

public class BeanUtils {
    /**
     * Returns null, not an empty list, when isListEmpty reports the input empty. Null elements are
     * skipped, so the result may be shorter than the input. An element without base still yields a
     * FriendBean with default fields, and one without ext keeps the default isBlacked.
     */
    public static List<FriendBean> serverFriendToDataBaseFriend(List<WowoUserBean> friendUserInfoList) {
        List<FriendBean> friendBeanList = null;
        if (BaseTypeUtils.isListEmpty(friendUserInfoList)) {
            return friendBeanList;
        }

        friendBeanList = new ArrayList<>();
        for (WowoUserBean friendUserInfo : friendUserInfoList) {
            if (null == friendUserInfo) {
                continue;
            }
            FriendBean use = new FriendBean();
            if (null != friendUserInfo.base) {
                use.age = friendUserInfo.base.age;
                use.gender = friendUserInfo.base.gender;
                use.headPhoto = friendUserInfo.base.headPhoto;
                use.mobile = friendUserInfo.base.mobile;
                use.nickName = friendUserInfo.base.nickName;
                use.signature = friendUserInfo.base.signature;
                use.remarkName = friendUserInfo.base.remarkName;
                use.wowoId = friendUserInfo.base.wowoId;
            }
            if (null != friendUserInfo.ext) {
                use.isBlacked = friendUserInfo.ext.isBlacked;
            }

            friendBeanList.add(use);
        }

        return friendBeanList;
    }

    /**
     * Returns null when the bean or its base is null. Unlike the friend mapping, this copies
     * countryCode, personId, deviceId and updateTime, and does not read ext.
     */
    public static DBUserInfo serverBaseUserToDataBaseUser(WowoUserBean wowoUserBean) {
        DBUserInfo dbUserInfo = null;
        if (null == wowoUserBean || null == wowoUserBean.base) {
            return null;
        }
        dbUserInfo = new DBUserInfo();
        dbUserInfo.wowoId = wowoUserBean.base.wowoId;
        dbUserInfo.nickName = wowoUserBean.base.nickName;
        dbUserInfo.countryCode = wowoUserBean.base.countryCode;
        dbUserInfo.mobile = wowoUserBean.base.mobile;
        dbUserInfo.gender = wowoUserBean.base.gender;
        dbUserInfo.personId = wowoUserBean.base.personId;
        dbUserInfo.deviceId = wowoUserBean.base.deviceId;
        dbUserInfo.headPhoto = wowoUserBean.base.headPhoto;
        dbUserInfo.signature = wowoUserBean.base.signature;
        dbUserInfo.updateTime = wowoUserBean.base.updateTime;
        dbUserInfo.remarkName = wowoUserBean.base.remarkName;
        dbUserInfo.age = wowoUserBean.base.age;
        return dbUserInfo;

    }

}
