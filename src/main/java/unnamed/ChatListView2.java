/*
 * MVP view contract for a chat list: scrolling, exposing its RecyclerView and toggling an empty
 * view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.base.MvpView;

public interface ChatListView2 extends MvpView {
    void scrollToPosition(int position);

    RecyclerView getRecyclerView();

    void showEmptyView();

    void hideEmptyView();
}
