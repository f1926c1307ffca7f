/*
 * Tells DiffUtil that two IMSession entries are the same row when their ids match, and that the
 * row changed when any of seven compared fields differs.
 */
package unnamed

import android.support.v7.util.DiffUtil
import android.text.TextUtils
import com.lanrerix.basedataobjectbox.im.IMSession

class SessionDiffCallback : DiffUtil.ItemCallback<IMSession>() {
    override fun areItemsTheSame(oldItem: IMSession, newItem: IMSession): Boolean {
        return oldItem?.id == newItem?.id
    }

    override fun areContentsTheSame(oldItem: IMSession, newItem: IMSession): Boolean {

        return oldItem?.timeStamp == newItem?.timeStamp &&
                oldItem?.unreadCount == newItem?.unreadCount &&
                TextUtils.equals(oldItem?.latestMessage, newItem?.latestMessage) &&
                oldItem?.latestMessageStatus == newItem?.latestMessageStatus &&
                oldItem?.type == newItem?.type &&
                TextUtils.equals(oldItem?.avatorUrl, newItem?.avatorUrl) &&
                TextUtils.equals(oldItem?.sessionTitle, newItem?.sessionTitle)
    }

    override fun getChangePayload(oldItem: IMSession, newItem: IMSession): Any {
        // Every changed item gets this same fixed payload, whichever field actually differed.
        return "timeStamp"
    }
}
