/*
 * MVP view contract that exposes the RecyclerView showing the notifications.
 */
package com.lanrerix.wowochat.notify.bridge;

import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.base.MvpView;

public interface INotifyListView extends MvpView {

    RecyclerView getRecyclerView();

}
