package unnamed;

import com.lanrerix.basedataobjectbox.notify.DBNotify;

/**
 * Row taps on a notification: click, long press, and avatar.
 */
public interface NotifyItemListener {
    void onItemClick(NotifyViewHolder holder, DBNotify everybodyImage);

    void onItemLongClick(NotifyViewHolder holder, DBNotify everybodyImage);

    void onAvatarClick(NotifyViewHolder holder, DBNotify everybodyImage);

}
