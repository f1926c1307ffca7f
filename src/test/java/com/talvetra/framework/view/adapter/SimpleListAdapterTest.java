package com.talvetra.framework.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvetra.framework.view.adapter.eventhook.OnClickEventHook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleListAdapterTest {

    static class Row extends UniversalAdapter.AbstractModel<UniversalAdapter.ViewHolder> {
        final String name;

        Row(String name) {
            this.name = name;
        }

        @Override
        public int getLayoutRes() {
            return android.R.layout.simple_list_item_1;
        }

        @NonNull
        @Override
        public UniversalAdapter.IViewHolderCreator<UniversalAdapter.ViewHolder> getViewHolderCreator() {
            return new UniversalAdapter.IViewHolderCreator<UniversalAdapter.ViewHolder>() {
                @NonNull
                @Override
                public UniversalAdapter.ViewHolder create(@NonNull View itemView) {
                    return new UniversalAdapter.ViewHolder(itemView);
                }
            };
        }
    }

    @Test
    public void rowsAreHeadersThenDataThenFootersAndEmptyRowReplacesNoData() {
        SimpleListAdapter adapter = new SimpleListAdapter();
        Row header = new Row("header");
        Row footer = new Row("footer");
        Row empty = new Row("empty");
        Row a = new Row("a");
        Row b = new Row("b");
        adapter.addHeader(header);
        adapter.addFooter(footer);
        adapter.setEmptyViewModel(empty);
        assertEquals(Arrays.asList(header, empty, footer), adapter.getItems());

        adapter.updateDataList(Arrays.<UniversalAdapter.AbstractModel<?>>asList(a, b));
        assertEquals(Arrays.asList(header, a, b, footer), adapter.getItems());
        assertSame(b, adapter.getModel(2));
        assertNull(adapter.getModel(9));

        adapter.removeData(a);
        adapter.removeData(b);
        assertEquals(Arrays.asList(header, empty, footer), adapter.getItems());
    }

    @Test
    public void clickHookReportsPositionAndModelOfTheTappedRow() {
        final List<String> clicks = new ArrayList<>();
        SimpleListAdapter adapter = new SimpleListAdapter();
        adapter.addEventHook(new OnClickEventHook<UniversalAdapter.ViewHolder>(UniversalAdapter.ViewHolder.class) {
            @Override
            public void onClick(@NonNull View view, @NonNull UniversalAdapter.ViewHolder viewHolder, int position,
                                @NonNull UniversalAdapter.AbstractModel model) {
                clicks.add(position + ":" + ((Row) model).name);
            }
        });
        adapter.updateDataList(Arrays.<UniversalAdapter.AbstractModel<?>>asList(new Row("a"), new Row("b")));

        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        recyclerView.setAdapter(adapter);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 800);

        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("1:b"), clicks);
    }
}
