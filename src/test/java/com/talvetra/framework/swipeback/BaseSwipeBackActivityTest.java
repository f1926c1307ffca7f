package com.talvetra.framework.swipeback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseSwipeBackActivityTest {

    public static class SwipeActivity extends BaseSwipeBackActivity {
        TextView content;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            content = new TextView(this);
            setContentView(content);
        }
    }

    public static class FixedActivity extends SwipeActivity {
        @Override
        protected boolean isSwipeBackEnabled() {
            return false;
        }
    }

    @Test
    public void contentSitsInTheSwipeLayoutAndSwipingItAwayFinishes() {
        SwipeActivity activity = Robolectric.buildActivity(SwipeActivity.class).setup().get();
        SwipeBackLayout layout = activity.getSwipeBackHelper().getSwipeBackLayout();
        assertSame(layout, activity.content.getParent());
        ViewGroup root = activity.findViewById(android.R.id.content);
        assertSame(layout, root.getChildAt(0));

        activity.onPanelOpened(activity.content);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenThatTurnsSwipeBackOffKeepsPlainContent() {
        FixedActivity activity = Robolectric.buildActivity(FixedActivity.class).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        assertSame(activity.content, root.getChildAt(0));
        assertFalse(root.getChildAt(0) instanceof SwipeBackLayout);
    }
}
