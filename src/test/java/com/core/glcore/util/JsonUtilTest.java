package com.core.glcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parse rules every HTTP result parser rests on. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    static class Item {
        int count;
        String name;
    }

    @Test
    public void emptyTextGivesNullAndStringTargetGetsRawText() {
        assertNull(JsonUtil.getInstance().fromJson("", Item.class));
        assertNull(JsonUtil.getInstance().fromJsonType(null, Item.class));
        assertEquals("{\"a\":1}", JsonUtil.getInstance().fromJson("{\"a\":1}", String.class));
    }

    @Test
    public void numericStringsAreReadAsInts() {
        Item item = JsonUtil.getInstance().fromJson("{\"count\":\"12\",\"name\":\"x\"}", Item.class);
        assertEquals(12, item.count);
        assertEquals("x", item.name);
        // Nulls are written out, not dropped.
        assertEquals("{\"count\":0,\"name\":null}", JsonUtil.getInstance().toJson(new Item()));
    }
}
