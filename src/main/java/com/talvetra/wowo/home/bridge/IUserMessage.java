/*
 * User actions on a scan result: uploading debug info, liking a user, updating a history choice on
 * the server, and adding a friend with a source type.
 */
package com.talvetra.wowo.home.bridge;

import android.content.Context;

public interface IUserMessage {

    void uploadDebugInfo(Context context);

    void likeUser(String wowoId);

    void updateHistory(String targetWowoId, String apiId);

    void addFriend(String apiId, String sourceType);
}
