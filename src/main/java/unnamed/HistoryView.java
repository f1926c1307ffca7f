/*
 * Screen contract used by HistoryPresenter: redisplay history, toggle empty state.
 */
package unnamed;

import com.talvetra.framework.base.MvpView;

public interface HistoryView extends MvpView {

    void showHistory();

    void setIsEmpty(boolean empty);
}
