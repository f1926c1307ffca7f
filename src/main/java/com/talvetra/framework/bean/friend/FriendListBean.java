/*
 * Holds one public list of WowoUserBean users, null until assigned.
 */
package com.talvetra.framework.bean.friend;

import com.talvetra.framework.bean.WowoUserBean;

import java.util.List;

public class FriendListBean {

    public List<WowoUserBean> list;

}
