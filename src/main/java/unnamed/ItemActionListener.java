/*
 * Callback for taps and long presses on a chat row; it receives the row's ViewHolder and its
 * ChatItemData.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface ItemActionListener {
    void onItemClick(RecyclerView.ViewHolder holder, ChatItemData data);

    void onItemLongClick(RecyclerView.ViewHolder holder, ChatItemData data);
}
