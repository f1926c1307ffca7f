/*
 * Callbacks for a tap or long press on a whole notification row, each given its holder and record.
 */
package com.lanrerix.wowochat.notify.bridge;

import com.lanrerix.basedataobjectbox.notify.DBNotify;
import com.lanrerix.wowochat.notify.viewbinder.NotifyHolder;

public interface IOnNotifyItemClick {

    void onItemClick(NotifyHolder holder, DBNotify data);

    void onItemLongClick(NotifyHolder holder, DBNotify data);

}
