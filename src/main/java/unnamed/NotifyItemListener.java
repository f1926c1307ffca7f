package unnamed;

import com.lanrerix.basedataobjectbox.notify.DBNotify;

/**
 * Row taps on a notification: click, long press, and avatar.
 */
public interface NotifyItemListener {
    void onItemClick(NotifyViewHolder holder, DBNotify notify);

    void onItemLongClick(NotifyViewHolder holder, DBNotify notify);

    void onAvatarClick(NotifyViewHolder holder, DBNotify notify);

}
