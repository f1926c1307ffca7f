package com.talvetra.framework.bean;

/**
 * One phone contact matched to a user, with the friend action and status the server gives it.
 */
public class ContactsBean extends WowoBaseBean {

    public String phone;
    public int action;
    public int status;
    public WowoUserBean user;
}
