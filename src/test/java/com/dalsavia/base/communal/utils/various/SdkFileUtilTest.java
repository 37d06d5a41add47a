/*
 * Mounts external storage, grants the write permission and initializes the cache path, then makes
 * 100 trace writes. The open file descriptors of the process are counted from /proc/self/fd before
 * and after, so handles left open would show as growth.
 */
package com.dalsavia.base.communal.utils.various;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The trace file after the app start has set the cache folder: written and read there, each write closing its file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkFileUtilTest {

    @Test
    public void traceLinesGoToTheCacheFolderAndLeaveNoFileOpen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SdkFileUtil.getInstence().initCacheDirPath(app);
        // The baseline count; /proc/self/fd is only present on Linux.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) SdkFileUtil.getInstence().write(SdkFileUtil.SDK_LOGIN, app);
        // If each of the 100 writes kept a handle, about 100 would be added; the margin of 50
        // leaves room for descriptors the JVM opens elsewhere.
        assertTrue(new File("/proc/self/fd").list().length - open < 50);
        assertTrue(new File(app.getExternalCacheDir(), SdkFileUtil.FILE_NAME).exists());
        // read with a null argument still finds the written lines.
        assertFalse(SdkFileUtil.read(null).isEmpty());
    }
}
