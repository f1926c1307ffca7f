package com.talvetra.framework.gui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    static class Adapter extends BaseRecyclerAdapter<String> {
        Adapter() {
            super(new ArrayList<>(Arrays.asList("a", "b", "a")));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    @Test
    public void itemHandlingKeepsOrderAndBounds() {
        Adapter adapter = new Adapter();
        adapter.removeObj("a");
        assertEquals(Arrays.asList("b", "a"), adapter.getItems());

        adapter.addHeaderAll("top");
        adapter.addHeaderAll(Arrays.asList("h1", "h2"));
        adapter.addAll(Collections.<String>emptyList());
        assertEquals(Arrays.asList("h1", "h2", "top", "b", "a"), adapter.getItems());

        assertEquals("top", adapter.getItem(2));
        assertNull(adapter.getItem(5));
        assertNull(adapter.getItem(-1));

        adapter.setData(null);
        assertEquals(0, adapter.getItemCount());
    }
}
