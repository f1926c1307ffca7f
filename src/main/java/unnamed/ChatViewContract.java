package unnamed;

import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.base.MvpView;

/**
 * View of the chat pages: the list it shows, and the pull-to-refresh state of the session list.
 */
public interface ChatViewContract extends MvpView {

    RecyclerView getRecyclerView();

    void finishRefresh();

    void setPendingRefresh(boolean pendingRefresh);

    boolean isPendingRefresh();
}
