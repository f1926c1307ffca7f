/*
 * Pairs a user record in user with a session id, a score, a personId and a selection flag.
 * getUserInfo and setUserInfo read and write the user field. The class is Serializable through its
 * parent but is not Parcelable.
 */
package com.talvetra.framework.bean;

public class UserBean extends WowoBaseBean {

    public String sessionId;
    public double score;
    public String personId;
    public WowoUserBean user;

    public boolean selecte;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public WowoUserBean getUserInfo() {
        return user;
    }

    public void setUserInfo(WowoUserBean user) {
        this.user = user;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
