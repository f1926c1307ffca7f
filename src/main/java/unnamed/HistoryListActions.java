/*
 * List actions: attach a RecyclerView to show history, then load it.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface HistoryListActions {

    void loadHistory();

    void attachRecyclerView(RecyclerView rv);
}
