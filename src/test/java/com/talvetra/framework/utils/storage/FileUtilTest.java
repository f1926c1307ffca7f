package com.talvetra.framework.utils.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.talvetra.wwutil.preference.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void userFoldersAreNamedAfterTheCurrentUser() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferenceUtil.setUniqueIDKey("10086");
        File dir = FileUtil.getDir(WowoDir.lanrerix_users_current_cache);
        assertTrue(dir.isDirectory());
        assertEquals("cache", dir.getName());
        assertEquals("10086", dir.getParentFile().getName());
        assertEquals("users", dir.getParentFile().getParentFile().getName());
    }

    @Test(expected = Exception.class)
    public void noFolderWithoutExternalStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        FileUtil.getDir(WowoDir.lanrerix_users_current_cache);
    }
}
