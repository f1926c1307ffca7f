package com.talvetra.framework.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * The contacts the server matched from an upload of the phone book.
 */
public class UploadContactsInfo extends WowoBaseBean {

    public List<ContactsBean> contacts;

    /**
     * @return null when the text is not a valid object
     */
    public static UploadContactsInfo fromJson(String json) {
        try {
            return new Gson().fromJson(json, UploadContactsInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
