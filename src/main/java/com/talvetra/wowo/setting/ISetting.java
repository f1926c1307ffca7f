/*
 * Defines the contract for a settings presenter: it loads data and binds an adapter to a list.
 */
package com.talvetra.wowo.setting;

import android.support.v7.widget.RecyclerView;

/**
 * @name: 设置
 */
public interface ISetting {
    void loadData();

    void initAdapter(RecyclerView recyclerView);
}
