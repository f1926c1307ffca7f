/*
 * Requests the edit screens make of the presenter: clicks, loading and field updates.
 */
package com.talvetra.wowo.setting.edit;

public interface EditProfileActions {
    void onClick(int id);
    void loadProfile();
    void updateGender(String gender);
    void updateNickName(String nickName);
    void updateSignature(String signature);
}
