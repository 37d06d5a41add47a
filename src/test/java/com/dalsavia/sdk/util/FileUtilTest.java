/*
 * Checks FileUtil under Robolectric. With shared storage mounted and the cache path set up, init
 * data saved as a string reads back unchanged. A game's APK file name is built from the URL's last
 * path segment, the game id and the game name, and ends in a single ".apk" whether or not the
 * segment already has one.
 */
package com.dalsavia.sdk.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.dalsavia.sdk.entry.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void savedInitDataIsReadBackAndApkNamesNeedNoDot() {
        Context context = RuntimeEnvironment.getApplication();
        // This is set before initCacheDirPath so that the path setup sees shared storage as
        // mounted, as it would be on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtil.initCacheDirPath(context);
        FileUtil.saveInitData(context, "{\"code\":0}");
        assertEquals("{\"code\":0}", FileUtil.getInitData(context));

        Game game = new Game();
        game.id = 7;
        game.name = "xianxia";
        // The segment "download" has no dot and id 7 with name "xianxia" gives
        // "download_7_xianxia__.apk".
        assertEquals("download_7_xianxia__.apk", FileUtil.getSavedApkFile(game, "https://dl.example/apk/download").getName());
        // The segment "game.apk" keeps only "game" before the rest, so ".apk" is not doubled.
        assertEquals("game_7_xianxia__.apk", FileUtil.getSavedApkFile(game, "https://dl.example/apk/game.apk").getName());
    }
}
