package com.talvetra.wowo.moment.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talvetra.wowo.moment.filter.model.MMFilter;
import com.talvetra.wowo.moment.filter.model.MMPresetFilter;
import com.talvetra.wowo.moment.filter.model.MMPresetFilterStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.colour.LookupFilter;
import unnamed.AppUtils;

/** The preset filters offered for the preview, from bundled and downloaded folders. */
@RunWith(RobolectricTestRunner.class)
public class MMPresetFilterStoreTest {

    private static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void bundledAndDownloadedPresetsAreListedWithTheirLookupFilter() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.setAppContext(context);
        // The filter list the server sent: only id 12 is known there.
        write(FilterFileUtil.getCacheFile(), "{\"version\":3,\"items\":["
                + "{\"id\":\"12\",\"title\":\"cool\",\"img_url\":\"http://h/12.png\",\"zip_url\":\"http://h/12.zip\"}]}");
        File bundled = new File(FilterFileUtil.getServerResource(context), "01_warm");
        write(new File(bundled, "Lookup.png"), "lut");
        write(new File(bundled, "icon.png"), "icon");
        File net = FilterFileUtil.getMomentFilterImgHomeDir();
        write(new File(net, "00_12_cool/lookup.png"), "lut");
        write(new File(net, "01_99_unknown/lookup.png"), "lut");

        List<MMPresetFilter> all = MMPresetFilterStore.getInstance().getAllFilters(context);

        assertEquals(2, all.size());
        MMPresetFilter warm = all.get(0);
        assertEquals("warm", warm.mFilterName);
        assertTrue(warm.isIconLocal);
        MMPresetFilter cool = all.get(1);
        assertEquals("12", cool.mFilterId);
        assertEquals("http://h/12.png", cool.mFilterIcon);
        assertFalse(cool.isIconLocal);
        // Downloaded folder 99 has no server entry, so it has no icon and is not offered.
        assertTrue(MMPresetFilterStore.getInstance().getFilterNeedDownloadFile().isEmpty());

        List<BasicFilter> chain = MMFilter.getFilterGroupByUnits(warm.getProcessUnits(), context);
        assertEquals(1, chain.size());
        assertTrue(chain.get(0) instanceof LookupFilter);
    }
}
