/*
 * Reads the test app's meta-data through ManifestUtil as String, int and boolean values. It then
 * checks the fallbacks for an absent key: null from getMetaString, 0 or the supplied default from
 * getMetaInt, and the supplied default from getMetaBoolean.
 */
package com.dalsavia.base.communal.utils.various;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestUtilTest {

    @Test
    public void numericAndMissingMetaData() {
        Context context = RuntimeEnvironment.getApplication();
        // getMetaString returns this value as its text.
        assertEquals("20240601", ManifestUtil.getMetaString(context, "fusion_pf_key"));
        assertEquals("com.dalsavia.sdk.channel.QjChannel", ManifestUtil.getMetaString(context, "sdk_qj_userimp"));
        assertEquals(1001, ManifestUtil.getMetaInt(context, "sdk_qj_main_game_id"));
        assertTrue(ManifestUtil.getMetaBoolean(context, "sdk_qj_online", false));

        assertNull(ManifestUtil.getMetaString(context, "no_such_key"));
        assertEquals(0, ManifestUtil.getMetaInt(context, "no_such_key"));
        assertEquals(7, ManifestUtil.getMetaInt(context, "no_such_key", 7));
        assertFalse(ManifestUtil.getMetaBoolean(context, "no_such_key", false));
    }
}
