/*
 * Actions the scan history screen asks of its presenter: bind the list, load records, and handle
 * the menu.
 */
package com.talvetra.wowo.history.bridge;

import android.support.v7.widget.RecyclerView;

public interface IScanHistory {
    void initAdapter(RecyclerView recyclerView);

    void loadData();

    void menuClick();
}
