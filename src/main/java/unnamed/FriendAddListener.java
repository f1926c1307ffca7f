/*
 * Callback fired when the add control on a notification row is tapped.
 */
package unnamed;

import com.lanrerix.basedataobjectbox.notify.DBNotify;

public interface FriendAddListener {
    void onAdd(NotifyViewHolder holder, DBNotify notify);
}
