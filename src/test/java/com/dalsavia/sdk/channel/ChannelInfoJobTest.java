package com.dalsavia.sdk.channel;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.dalsavia.base.communal.primary.PolymerParams;
import com.dalsavia.base.communal.utils.various.SharePreferencesUtil;
import com.dalsavia.base.means.proxy.QjUnionSdk;
import com.dalsavia.sdk.demo.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.device.Device;

/** Channel info cached by an earlier start wins over the manifest, and the channel's account is offered at login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelInfoJobTest.CachedChannelApp.class)
public class ChannelInfoJobTest {

    /** The demo app on a phone (its storage mounted) where an earlier start cached the values of the APK's channel block. */
    public static class CachedChannelApp extends MyApplication {
        @Override
        public void onCreate() {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            String[][] cached = {{"tf_planid", "77"}, {"tf_pfname", "toutiao"}, {"package_id", "3009"},
                    {"user_name", "channel_user"}, {"password", "channel_pw"}};
            for (String[] kv : cached) {
                SharePreferencesUtil.setString(this, kv[0], kv[1]);
            }
            super.onCreate();
        }
    }

    @Test
    public void cachedChannelValuesWinAndTheChannelAccountIsOfferedAtLogin() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(4);
        assertEquals("channel_user", d.text("pb_login_auto_username"));
        assertEquals("3009", QjUnionSdk.getInstance().getPackageId());
        assertEquals("77", PolymerParams.getInstance().getTf_planId());
    }
}
