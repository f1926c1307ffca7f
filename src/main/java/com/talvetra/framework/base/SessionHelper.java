package com.talvetra.framework.base;

import com.talvetra.framework.im.db.task.UpdateUserInfoTask;
import com.talvetra.wwutil.task.ThreadUtils;

/**
 * Keeps the information shown for a chat session up to date.
 */
public class SessionHelper {

    /**
     * Fetches the profile of the session's other user again, in the background.
     */
    public static void refresh(String sessionId) {
        ThreadUtils.execute(1, new UpdateUserInfoTask(sessionId));
    }
}
