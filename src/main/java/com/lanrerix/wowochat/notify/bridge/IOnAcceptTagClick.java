/*
 * Callback for the accept action on a notification row, given holder and record.
 */
package com.lanrerix.wowochat.notify.bridge;

import com.lanrerix.basedataobjectbox.notify.DBNotify;
import com.lanrerix.wowochat.notify.viewbinder.NotifyHolder;

public interface IOnAcceptTagClick {

    void onAcceptTagClick(NotifyHolder holder, DBNotify data);

}
