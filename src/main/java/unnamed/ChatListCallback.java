/*
 * Callbacks for a chat list to request refresh and hand over its RecyclerView.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface ChatListCallback {
    void onRefresh();

    void onListAttached(RecyclerView recyclerView);
}
