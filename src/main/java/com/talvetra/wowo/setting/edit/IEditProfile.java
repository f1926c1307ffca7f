/*
 * Declares click handling, user-data loading and nickname, signature and gender updates.
 */
package com.talvetra.wowo.setting.edit;

public interface IEditProfile {
    void onClick(int id);

    void loadUserData();

    void updateNickName(String nickname);
    void updateSignature(String signature);
    void updateGender(String gender);
}
