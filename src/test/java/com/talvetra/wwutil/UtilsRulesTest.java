package com.talvetra.wwutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvetra.wwutil.app.AppManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.ActivityTracker;

/**
 * The rules of the utility libraries that screens and requests rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void lookupsAreNullSafeAndWeightsCountWideCharsTwice() {
        assertNull(ValueUtils.getItem(Arrays.asList("a"), 1));
        assertNull(BaseTypeUtils.getElementFromList(null, 0));
        assertEquals(0, ValueUtils.size(null));
        assertEquals(Arrays.asList("3", "4"), ValueUtils.toList("3, ,4"));
        assertEquals(0L, ValueUtils.parseLong("x1"));
        assertEquals(12, BaseTypeUtils.stoi(" 12"));
        // nickname rule: ASCII weighs 1, Chinese 2; cut at weight 10 and marked with "..."
        assertEquals(6, ValueUtils.getWeightedLength("ab你好"));
        assertEquals("ab你好", ValueUtils.truncateToWeight("ab你好", 10));
        assertEquals("你好你好你...", ValueUtils.truncateToWeight("你好你好你好", 10));
        assertTrue(BaseTypeUtils.isEmojiCharacter("\uD83D\uDE00".charAt(1)));
        assertFalse(ValueUtils.isSurrogateChar('你'));
    }

    @Test
    public void digestsJoinAndSplit() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5("abc"));
        assertEquals(StringUtils.md5("abc"), DigestUtils.digest("abc"));
        assertEquals(16, DigestUtils.digestBytes("key").length);
        assertEquals("a|b", DigestUtils.join(Arrays.asList("a", "b"), "|"));
        assertArrayEquals(new String[]{"a", "b"}, StringUtils.str2Arr("a.b", "."));
        assertEquals(0, StringUtils.str2Arr("", ",").length);
        assertTrue(DigestUtils.isExcludedPath(null));
        assertEquals("AAEC/w==", Base64.encode(new byte[]{0, 1, 2, (byte) 0xff}));
        assertArrayEquals(new byte[]{0, 1, 2, (byte) 0xff}, EncodeUtils.decode("AAEC/w=="));
    }

    @Test
    public void chatAndTimelineLabels() {
        Calendar now = Calendar.getInstance();
        now.set(2026, Calendar.MARCH, 10, 15, 30, 0);
        Date n = now.getTime();
        assertEquals("", TimeUtils.formatChatTime(null, n));
        assertEquals("15:00", TimeUtils.formatChatTime(new Date(n.getTime() - 30 * 60000L), n));
        Calendar c = (Calendar) now.clone();
        c.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("昨天 15:30", TimeUtils.formatChatTime(c.getTime(), n));
        c.add(Calendar.DAY_OF_YEAR, -5);
        assertEquals("3月4日 15:30", DateUtils.formatChatTime(c.getTime(), n));
        c.add(Calendar.YEAR, -1);
        assertEquals("2025年3月4日 15:30", TimeUtils.formatChatTime(c.getTime(), n));

        assertEquals("刚刚", TimeUtils.formatTime(new Date(n.getTime() - 20000L), n));
        assertEquals("5分钟前", TimeUtils.formatTime(new Date(n.getTime() - 5 * 60000L), n));
        assertEquals("3小时前", TimeUtils.formatTime(new Date(n.getTime() - 3 * 3600000L), n));
        assertEquals("昨天", TimeUtils.formatTime(new Date(n.getTime() - 20 * 3600000L), n));
        assertEquals("3月4日", TimeUtils.formatTime(new Date(n.getTime() - 6 * 86400000L), n));
    }

    @Test
    public void filesRoundTripAndUnzip() throws Exception {
        File text = new File(tmp.getRoot(), "a/b/c.json");
        FileUtil.writeStringToFile(text, "{\"k\":\"值\"}");
        assertEquals("{\"k\":\"值\"}", FileUtil.readFileToString(text));
        assertTrue(FileUtil.isNonEmptyFile(text));
        assertEquals("gif", FileUtil.getFileExtension("/x.y/A.GIF"));
        assertEquals("", FileUtil.getFileExtension("/x.y/noext"));
        assertEquals("", FileUtil.formatFileSizeOrEmpty(0));
        assertEquals("(1.5M)", FileUtil.formatFileSizeOrEmpty(1536 * 1024));
        assertEquals("(2K)", FileUtil.formatFileSizeOrEmpty(2048));

        File zip = tmp.newFile("face.zip");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        zos.putNextEntry(new ZipEntry("dir/params.txt"));
        zos.write("p".getBytes("UTF-8"));
        zos.closeEntry();
        zos.close();
        File out = tmp.newFolder("out");
        assertTrue(FileUtil.extractZip(zip.getAbsolutePath(), out.getAbsolutePath(), true));
        assertEquals("p", FileUtil.readStr(new File(out, "dir/params.txt")));
        assertFalse(FileUtil.extractZip(new File(out, "missing.zip").getAbsolutePath(), out.getAbsolutePath(), true));
        FileUtil.clearDirectory(out);
        assertTrue(out.isDirectory());
        assertEquals(0, out.list().length);
    }

    @Test
    public void tagIdsAndHostsAreReadFromTheirFormats() {
        assertEquals("7", TagUtil.getTagIdFromJsonArray("[{\"params\":{\"tagId\":\"7\"}}]"));
        assertEquals("", TagUtil.getTagIdFromJsonArray("[]"));
        assertEquals("9", TagUtil.getTagIdFromJson("{\"tagId\":\"9\"}"));
        assertFalse(TagUtil.isValidJson("[1]"));
        assertTrue(NetworkUtils.isValidHost("video.example"));
        assertTrue(NetworkUtils.isValidHost("10.0.0.2"));
        assertFalse(NetworkUtils.isValidHost("http://video.example/a"));
        assertEquals(Arrays.asList(0xff000000, 0xff7f7f7f, 0xfffefefe),
                ColorUtils.createGradientColors(0xff000000, 0xfffefefe, 3));
    }

    @Test
    public void anActivityPausedWithoutStoppingKeepsTheAppInTheForeground() {
        AppManager.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        int visible = AppManager.getInstance().count;
        int tracked = ActivityTracker.getInstance().activityStartCount;
        // a dialog-themed activity or a permission prompt over it: paused, then resumed, never stopped
        screen.pause().resume();
        assertEquals(visible, AppManager.getInstance().count);
        assertTrue(AppManager.getInstance().isAppOnForeground());
        assertEquals(tracked, ActivityTracker.getInstance().activityStartCount);
        assertTrue(ActivityTracker.getInstance().isInForeground());
        screen.pause().stop();
        assertEquals(visible - 1, AppManager.getInstance().count);
    }
}
