package unnamed;

import com.lanrerix.basedataobjectbox.notify.DBNotify;

/**
 * Called when the agree button on a notification row is tapped.
 */
public interface NotifyAgreeListener {
    void onAgree(NotifyViewHolder holder, DBNotify notify);
}
