package com.lanrerix.wowoalbum.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrerix.wowoalbum.R;
import com.lanrerix.wowoalbum.album.adpater.AlbumGridAdapter;
import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.VideoInfoTransBean;

import com.talvetra.framework.base.WowoBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The album grid's selection rules the album pick rests on: the select marker toggles a photo, the limit
 * (transBean.cutMode) refuses one more, and a tap on the image opens it instead of selecting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class AlbumGridAdapterTest {

    @Test
    public void selectMarkerTogglesUpToTheLimitAndImageTapOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        VideoInfoTransBean bean = new VideoInfoTransBean();
        bean.cutMode = 2;
        AlbumGridAdapter adapter = new AlbumGridAdapter(bean, recycler, false);
        List<Photo> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Photo p = new Photo(i, "/sdcard/p" + i + ".jpg");
            p.type = 1;
            photos.add(p);
        }
        adapter.setMultiMedias(photos);
        adapter.setShowImage(true);
        final List<Integer> counts = new ArrayList<>();
        final List<Photo> opened = new ArrayList<>();
        adapter.setOnItemClickListener(new AlbumGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Photo media, int position) {
                opened.add(media);
            }

            @Override
            public void onSelectClick(int mediaSize) {
                counts.add(mediaSize);
            }
        });
        adapter.setSelectMedias(new ArrayList<Photo>());

        FrameLayout parent = new FrameLayout(activity);
        List<View> items = new ArrayList<>();
        RecyclerView.Adapter raw = adapter;
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = raw.onCreateViewHolder(parent, 0);
            raw.onBindViewHolder(holder, i);
            items.add(holder.itemView);
        }
        for (View item : items) {
            item.findViewById(R.id.iv_item_select).performClick();
        }
        assertTrue(photos.get(0).isCheck);
        assertTrue(photos.get(1).isCheck);
        assertFalse("a third photo is over the limit of 2", photos.get(2).isCheck);
        assertEquals(2, (int) counts.get(counts.size() - 1));

        // unselecting one frees a place
        items.get(0).findViewById(R.id.iv_item_select).performClick();
        assertFalse(photos.get(0).isCheck);
        assertEquals(1, (int) counts.get(counts.size() - 1));

        items.get(2).findViewById(R.id.iv_item_image).performClick();
        assertEquals(1, opened.size());
        assertEquals(photos.get(2), opened.get(0));
    }
}
