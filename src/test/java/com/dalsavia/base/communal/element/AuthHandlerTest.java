/*
 * Drives AuthHandler's permission flow in Robolectric. After the dialog's OK, the request goes out
 * with code 1110, and the callback runs once even when every permission is denied. Once the
 * permissions are granted, a new check runs the callback at once, with no dialog or request.
 */
package com.dalsavia.base.communal.element;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.base.communal.utils.various.PermissionHelper;
import com.dalsavia.base.means.proxy.QjUnionSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthHandlerTest {
    private int invoked;

    @Test
    public void answerGoesOnEvenWhenDeniedAndGrantedSkipsTheAsk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both singletons need the activity before checkPermission, since the dialog and the
        // request are made from it.
        AuthHandler.getInstance().init(activity);
        PermissionHelper.getInstance().init(activity);

        // The callback only counts runs, so the asserts can tell whether and when it fired.
        AuthHandler.getInstance().checkPermission(() -> invoked++);
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "qj_base_auth_ok")).performClick();
        // Idling the main looper lets the permission request posted after the click run before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1110, request.requestCode);
        assertEquals(0, invoked);
        // The result goes back through QjUnionSdk, as an app would forward it. Two denials must
        // still run the callback.
        QjUnionSdk.getInstance().onRequestPermissionsResult(activity, 1110, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, invoked);

        shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions granted, the count rises straight away, so no dialog or request
        // stood in between.
        AuthHandler.getInstance().checkPermission(() -> invoked++);
        assertEquals(2, invoked);
    }
}
