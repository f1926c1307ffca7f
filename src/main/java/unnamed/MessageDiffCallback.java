/*
 * Compares two IMTwoManChat lists for DiffUtil. Rows match when their messageId is equal. A
 * matched row counts as unchanged only when its id, status, read flag, fake flag and head photo
 * all agree. Both lists are held by reference, so they must not change while the diff runs.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.lanrerix.basedataobjectbox.im.IMTwoManChat;

import java.util.List;

public class MessageDiffCallback extends DiffUtil.Callback {

    private final List<IMTwoManChat> oldList;
    private final List<IMTwoManChat> newList;

    public MessageDiffCallback(List<IMTwoManChat> oldList, List<IMTwoManChat> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // TextUtils.equals treats two null messageIds as the same item.
        return TextUtils.equals(oldList.get(oldPosition).messageId, newList.get(newPosition).messageId);
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return isContentSame(oldList.get(oldPosition), newList.get(newPosition));
    }

    private boolean isContentSame(IMTwoManChat oldChat, IMTwoManChat newChat) {
        // A null entry on either side is always reported as changed.
        if (oldChat == null || newChat == null) {
            return false;
        }
        // An empty head photo on either side always counts as changed, so such rows are redrawn on
        // every diff.
        if (TextUtils.isEmpty(oldChat.headPhoto) || TextUtils.isEmpty(newChat.headPhoto)) {
            return false;
        }
        // Matches on either the numeric id or the messageId; one of the two is enough.
        boolean isIdEqual = oldChat.id == newChat.id || TextUtils.equals(oldChat.messageId, newChat.messageId);
        return isIdEqual
                && oldChat.messageStatus == newChat.messageStatus
                && oldChat.isMessageRead == newChat.isMessageRead
                && oldChat.isFakeMessage == newChat.isFakeMessage
                && hasSameHeadPhoto(oldChat, newChat);
    }

    /**
     * 判断头像是否一致
     */
    private boolean hasSameHeadPhoto(@NonNull IMTwoManChat oldChat, @NonNull IMTwoManChat newChat) {
        return TextUtils.equals(oldChat.headPhoto, newChat.headPhoto);
    }
}
