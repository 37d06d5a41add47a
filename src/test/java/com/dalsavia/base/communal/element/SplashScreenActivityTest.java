/*
 * Runs both splash activities on a first start without a splash picture, with a channel module
 * whose welcome proxy reports success during creation. Each must start no other activity, stay
 * unfinished, and keep the user agreement dialog showing. So the channel's early answer does not
 * get past the consent step. The manifest flag and the ModuleFactory singleton's channel module
 * are shared state, so both are restored in finally.
 */
package com.dalsavia.base.communal.element;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import com.dalsavia.base.communal.ui.UserAuthPolicyDesDialog;
import com.dalsavia.base.means.callback.ICommonCallBack;
import com.dalsavia.base.means.module.CommonInterface;
import com.dalsavia.base.means.module.ModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/** Both splash twins, first start with no splash picture: the channel's welcome proxy answers before the user does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashScreenActivityTest {

    @Test
    public void channelAnswerBeforeConsentLeavesTheAgreementUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The mutable package metadata is the bundle the SDK reads its manifest flags from, so
        // edits here act like a changed manifest.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        ModuleFactory factory = ModuleFactory.getInstance();
        // The real module is kept so that finally can put it back, as later tests share the
        // ModuleFactory singleton.
        Object module = ReflectionHelpers.getField(factory, "channelModule");
        meta.putBoolean("sdk_qj_splash_pic", false);
        ReflectionHelpers.setField(factory, "channelModule", welcomeChannel());
        try {
            for (Class<? extends Activity> splash : Arrays.asList(SplashScreenActivity.class, com.dalsavia.sdk.channel.SplashScreenActivity.class)) {
                Activity activity = Robolectric.buildActivity(splash).setup().get();
                // No next started activity means the channel's success did not move on to the game
                // before consent.
                assertNull(splash.getName(), shadowOf(activity).getNextStartedActivity());
                assertFalse(splash.getName(), activity.isFinishing());
                Dialog agreement = ShadowDialog.getLatestDialog();
                assertTrue(splash.getName(), agreement instanceof UserAuthPolicyDesDialog && agreement.isShowing());
            }
        } finally {
            // The flag is set back to true, the value the other tests run with.
            meta.putBoolean("sdk_qj_splash_pic", true);
            ReflectionHelpers.setField(factory, "channelModule", module);
        }
    }

    /** A channel module with a welcome proxy that reports success as soon as the splash is created. */
    private static CommonInterface welcomeChannel() {
        ClassLoader loader = SplashScreenActivityTest.class.getClassLoader();
        // The life-cycle proxy calls the second argument of welcomeActivityOnCreate, the
        // ICommonCallBack, with success inside the create call itself.
        Object lifeCycle = Proxy.newProxyInstance(loader, new Class<?>[] {IwelcomeActivityProxy.IwelcomeActivityLifeCycle.class},
                (p, m, a) -> {
                    if (m.getName().equals("welcomeActivityOnCreate")) ((ICommonCallBack) a[1]).onSuccess(0, "ok");
                    return m.getName().equals("toString") ? "welcome proxy" : null;
                });
        // getProxy hands out the life-cycle proxy, and toString and getModuleName get a name.
        // Every other method answers null.
        InvocationHandler channel = (p, m, a) -> m.getName().equals("getProxy") ? lifeCycle
                : m.getName().equals("toString") || m.getName().equals("getModuleName") ? "welcome channel" : null;
        // One proxy implements both CommonInterface and IwelcomeActivityProxy, so it can stand in
        // for the channel module and supply the welcome proxy.
        return (CommonInterface) Proxy.newProxyInstance(loader, new Class<?>[] {CommonInterface.class, IwelcomeActivityProxy.class}, channel);
    }
}
