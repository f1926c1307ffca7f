package com.talvetra.framework.bean;

/**
 * One phone contact matched to a user, with the friend action and status the server gives it.
 */
public class ContactsBean extends WowoBaseBean {

    public String phone;
    public String action;
    public int status;
    public WowoUserBean user;
}
