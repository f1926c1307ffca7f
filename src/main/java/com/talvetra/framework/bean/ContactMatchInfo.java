package com.talvetra.framework.bean;

import java.util.List;

/**
 * Contact matching state: contactMatch 1 when the user allowed matching, and the matched contacts.
 */
public class ContactMatchInfo extends WowoBaseBean {

    private int contactMatch;
    public List<ContactsBean> contacts;

    public int getContactMatch() {
        return contactMatch;
    }
}
