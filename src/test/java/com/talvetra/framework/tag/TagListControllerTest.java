package com.talvetra.framework.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.talvetra.framework.R;
import com.talvetra.framework.bean.TagBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppUtils;
import unnamed.BaseListAdapter;

@RunWith(RobolectricTestRunner.class)
public class TagListControllerTest {

    private FrameLayout parent;

    @Before
    public void setUp() {
        AppUtils.setAppContext(RuntimeEnvironment.getApplication());
    }

    private TagListController controller() {
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ViewStub stub = new ViewStub(RuntimeEnvironment.getApplication(), R.layout.layout_tag_list);
        parent.addView(stub);
        return new TagListController(RuntimeEnvironment.getApplication(), stub);
    }

    private static List<TagBean> tags(int n) {
        List<TagBean> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            TagBean tag = new TagBean();
            tag.content = "tag" + i;
            list.add(tag);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private List<TagBean> shown() {
        RecyclerView list = parent.findViewById(R.id.tag_list);
        return ((BaseListAdapter<TagBean>) list.getAdapter()).getItems();
    }

    @Test
    public void showsThreeTagsThenAppendsTheRestOncePerSecondWrappingAround() {
        TagListController controller = controller();
        List<TagBean> five = tags(5);
        controller.showTags("user1", five);
        assertEquals(five.subList(0, 3), shown());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(4, shown().size());
        assertEquals(five.get(3), shown().get(3));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(6, shown().size());
        assertEquals(five.get(0), shown().get(5));

        controller.stopScroll();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(6, shown().size());
    }

    @Test
    public void fewTagsDoNotScrollAndNoTagsHideTheList() {
        TagListController controller = controller();
        controller.showTags("user1", tags(2));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(2, shown().size());

        controller.showTags("user1", null);
        View content = parent.getChildAt(0);
        assertEquals(View.GONE, content.getVisibility());
        assertNull(controller.captureBitmap(10, 10));
    }
}
