package com.talvetra.framework.view.multitype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeAdapterTest {

    static class Binder extends ItemViewBinder<String, RecyclerView.ViewHolder> {
        final List<String> bound = new ArrayList<>();

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull String item) {
            bound.add(item);
        }
    }

    static class MeBinder extends Binder {
    }

    static class FriendBinder extends Binder {
    }

    @Test
    public void classLinkerPicksTheBinderPerItemAndBindsThroughIt() {
        MeBinder me = new MeBinder();
        FriendBinder friend = new FriendBinder();
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(String.class).to(me, friend).withClassLinker(new ClassLinker<String>() {
            @NonNull
            @Override
            public Class<? extends ItemViewBinder<String, ?>> index(int position, @NonNull String s) {
                return s.startsWith("me") ? MeBinder.class : FriendBinder.class;
            }
        });
        adapter.setItems(Arrays.asList("me:hi", "friend:yo", "me:ok"));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        int meType = adapter.getItemViewType(0);
        int friendType = adapter.getItemViewType(1);
        assertNotEquals(meType, friendType);
        assertEquals(meType, adapter.getItemViewType(2));

        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
        }
        assertEquals(Arrays.asList("me:hi", "me:ok"), me.bound);
        assertEquals(Arrays.asList("friend:yo"), friend.bound);
        assertEquals(adapter, me.getAdapter());
    }

    @Test
    public void unregisteredItemClassAndUnknownBinderClassFail() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(String.class).to(new MeBinder()).withClassLinker(new ClassLinker<String>() {
            @NonNull
            @Override
            public Class<? extends ItemViewBinder<String, ?>> index(int position, @NonNull String s) {
                return FriendBinder.class;
            }
        });
        adapter.setItems(Arrays.<Object>asList(1, "x"));
        try {
            adapter.getItemViewType(0);
            fail("Integer items have no binder");
        } catch (IllegalStateException expected) {
        }
        try {
            adapter.getItemViewType(1);
            fail("FriendBinder was never registered");
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
