package com.talvetra.framework.bean;

import java.util.List;

/**
 * The users on the current user's black list.
 */
public class BlackListItem extends WowoBaseBean {

    public List<WowoUserBean> blackList;
}
