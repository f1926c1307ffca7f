/*
 * The history screen's side: it is told whether the list is empty and supplies the
 * MoreUserListView used to pick among users.
 */
package com.talvetra.wowo.history.bridge;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.view.MoreUserListView;

public interface IScanHistoryView extends MvpView {

    void setData(boolean empty);

    MoreUserListView getView();
}
