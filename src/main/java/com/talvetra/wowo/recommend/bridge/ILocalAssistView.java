/*
 * View contract whose only member exposes its RecyclerView.
 */
package com.talvetra.wowo.recommend.bridge;

import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.base.MvpView;

public interface ILocalAssistView extends MvpView {
    RecyclerView getRecyclerView();
}
