/*
 * Presents recent photos. bindRecyclerView creates the adapter and attaches it to the list. It
 * wires photo clicks to the album browser route, then loads the image list on a worker thread. The
 * result is posted back and handed to the adapter. The Context given at construction is used both
 * to inflate cells and to navigate.
 */
package com.talvetra.wowo.recommend.localMore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.wwutil.task.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.FaceManager;
import unnamed.PostHandler;
import unnamed.Router;

/**
 * 最近照片的逻辑
 */

public class RecentPhotoPresenter extends BasePresenter2<RecentPhotoView> implements RecentPhotoListener {
    private Context context;
    private RecentPhotoAdapter adapter;

    public RecentPhotoPresenter(PresenterHost host, Context context) {
        super(host);
        this.context = context;
    }

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        // Each call creates a new adapter and replaces whatever the RecyclerView showed before.
        adapter = new RecentPhotoAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new RecentPhotoAdapter.ItemClickListener() {
            @Override
            public void onClick(String path) {
                // The browser receives a one-element list, so index 0 always points at the photo
                // that was tapped.
                ArrayList<String> list = new ArrayList<>();
                list.add(path);
                Router.getInstance().build("/album/browser")
                        .withInt("browser.image.current.index", 0)
                        .withStringArrayList("browser.image.list", list)
                        .withInt("browser.image.from.type", 4)
                        .navigation(context);
            }
        });

        // Loading starts only after the adapter exists, so the posted result always has a target.
        loadRecentPhotos();
    }

    private void loadRecentPhotos() {
        // load in background, then hand the result to the adapter on the main thread
        ThreadUtils.execute(2, new Runnable() {
            @Override
            public void run() {
                final List photos = FaceManager.getInstance().getRecentImages();
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result arrives later on the posting thread, so this null check keeps
                        // it from touching an adapter that was never set.
                        if (adapter != null) {
                            adapter.setItems(photos);
                        }
                    }
                });
            }
        });
    }
}
