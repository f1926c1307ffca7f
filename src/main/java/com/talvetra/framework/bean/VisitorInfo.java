package com.talvetra.framework.bean;

import java.util.List;

/**
 * The users who scanned the current user.
 */
public class VisitorInfo extends WowoBaseBean {

    public List<WowoUserBean> list;
}
