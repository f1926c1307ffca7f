/*
 * Presenter contract for tag management: binding a RecyclerView, switching display mode and
 * loading tags.
 */
package com.example.wowoprofilelib.bridge;

import android.support.v7.widget.RecyclerView;

public interface ITagController {

    void initAdapter(RecyclerView recyclerView);

    void updataMode(boolean currentMode);

    void loadData();
}
