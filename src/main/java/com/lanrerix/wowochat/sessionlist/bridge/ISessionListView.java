/*
 * View contract that hands the presenter the RecyclerView its session adapter is attached to.
 */
package com.lanrerix.wowochat.sessionlist.bridge;

import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.base.MvpView;

public interface ISessionListView extends MvpView {
    RecyclerView getRecyclerView();
}
