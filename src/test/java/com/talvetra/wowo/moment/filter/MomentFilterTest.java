package com.talvetra.wowo.moment.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/** The moment filters applied to the preview keep frames flowing as they are rewired. */
@RunWith(RobolectricTestRunner.class)
public class MomentFilterTest {

    private static class Sink implements GLTextureInputRenderer {
        final List<GLTextureOutputRenderer> sources = new ArrayList<>();

        @Override
        public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
            sources.add(source);
        }
    }

    private static void pushFrame(BasicFilter filter) {
        BasicFilter camera = new BasicFilter();
        camera.setRenderSize(64, 64);
        camera.addTarget(filter);
        camera.onDrawFrame();
    }

    @Test
    public void skinSmoothingIsInsertedAndRemovedInPlace() {
        MomentFilter filter = new MomentFilter(false);
        Sink sink = new Sink();
        filter.addTarget(sink);

        filter.addSkinFilter();
        assertTrue(filter.mNormalFilter.getTargets().contains(filter.mSkinSmoothingFilter));
        assertFalse(filter.mNormalFilter.getTargets().contains(filter));
        pushFrame(filter);

        filter.removeSkinFilter();
        assertNull(filter.mSkinSmoothingFilter);
        assertTrue(filter.mNormalFilter.getTargets().contains(filter));
        filter.setSmoothLevel(0.5f);
        pushFrame(filter);

        // One frame out of the group per frame in, with and without the skin filter.
        assertEquals(2, sink.sources.size());
        assertEquals(filter, sink.sources.get(1));
    }

    @Test
    public void mosaicMaskBlendsBothBranchesIntoOneFrame() {
        MosaicBlendFilter filter = new MosaicBlendFilter();
        Sink sink = new Sink();
        filter.addTarget(sink);
        pushFrame(filter);

        filter.setMaskBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // A second mask only replaces the bitmap; the graph is built once.
        filter.setMaskBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        pushFrame(filter);
        pushFrame(filter);

        assertEquals(3, sink.sources.size());
    }
}
