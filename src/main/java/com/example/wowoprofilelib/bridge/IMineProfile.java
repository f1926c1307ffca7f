/*
 * Contract for a presenter that loads a user's profile by wowo id.
 */
package com.example.wowoprofilelib.bridge;

public interface IMineProfile {

    void loadUserInfo(String wowoId);

}
