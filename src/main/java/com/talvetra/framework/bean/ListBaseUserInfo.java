package com.talvetra.framework.bean;

import java.util.List;

/**
 * A list of users as the user info request answers it.
 */
public class ListBaseUserInfo extends WowoBaseBean {

    public List<UserBean> list;
}
