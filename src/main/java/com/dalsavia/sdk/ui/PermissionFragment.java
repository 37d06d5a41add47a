/*
 * Fragment that runs a runtime permission request and reports a result through PermissionListener.
 * requestPermissions records the requested permissions in cache, and the system result removes the
 * granted ones. If any are denied and goSetting is set, a tips dialog offers the app settings
 * page, and on return onActivityResult rechecks what is left in cache; without goSetting a denial
 * is reported at once. Each request replaces the listener, flags and cache of any earlier one.
 */
package com.dalsavia.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.ui.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jxp.android.support.v4.app.ActivityCompat;
import jxp.android.support.v4.app.Fragment;
import jxp.android.support.v4.app.FragmentActivity;

public class PermissionFragment extends Fragment {

    /**
     * Request codes that tell the permission result apart from the settings-page result.
     */
    private final int REQUEST_PERMISSION_CODE = 1000;
    private final int REQUEST_SETTING_CODE = 1001;
    PermissionListener permissionListener;
    boolean goSetting = false;
    private Set<String> cache;
    /**
     * Set only when the settings page is actually launched, so onActivityResult rechecks only
     * after a settings visit this fragment started.
     */
    boolean hasGoSetting = false;


    /**
     * cache holds this call's permissions and loses granted entries. goSetting and the listener
     * are replaced by each call.
     */
    public final void requestPermissions(String[] permissions, boolean goSetting, PermissionListener listener) {
        if (cache == null) {
            cache = new HashSet<>();
        }
        cache.clear();
        cache.addAll(Arrays.asList(permissions));
        this.goSetting = goSetting;
        this.permissionListener = listener;
        // Calls the inherited two-argument requestPermissions; the answer arrives in
        // onRequestPermissionsResult with REQUEST_PERMISSION_CODE.
        requestPermissions(permissions, REQUEST_PERMISSION_CODE);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从应用设置页返回后重新检查尚未授予的权限
        if (requestCode == REQUEST_SETTING_CODE && cache != null && cache.size() > 0 && hasGoSetting) {
            // Clearing hasGoSetting means a repeated settings result does not run the recheck
            // again.
            hasGoSetting = false;
            goSetting = false;
            boolean isAllGanted = false;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                isAllGanted = true;
                // cache now holds only the permissions denied in the first round, so a single one
                // still missing is enough to report denial.
                for (String permission : cache) {
                    int uid = Process.myUid();
                    int pid = Process.myPid();
                    int permissionState = activity.checkPermission(permission, pid, uid);
                    if (permissionState != PackageManager.PERMISSION_GRANTED) {
                        isAllGanted = false;
                        break;
                    }
                }
                if (isAllGanted) {
                    if (permissionListener != null) {
                        permissionListener.onPermissionGranted();

                    }
                } else {
                    if (permissionListener != null) {
                        permissionListener.onPermissionDenied();
                    }
                }
            } else {
                // A detached fragment cannot run the check, so it reports denial.
                if (permissionListener != null) {
                    permissionListener.onPermissionDenied();
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            boolean isAllGanted = true;
            // Granted entries leave cache, so a later settings recheck looks only at denied ones.
            // An empty grantResults leaves isAllGanted true and reports granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGanted = false;
                } else {
                    if (cache != null) {
                        cache.remove(permissions[i]);
                    }
                }
            }
            if (isAllGanted) {
                if (permissionListener != null) {
                    permissionListener.onPermissionGranted();
                }
            } else {
                // With goSetting the listener is not called here; it is called later from the tips
                // dialog action or after the settings return.
                if (goSetting) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        showTips(activity);
                    }
                } else {
                    if (permissionListener != null) {
                        permissionListener.onPermissionDenied();
                    }
                }

            }
        }
    }

    private void showTips(final Activity activity) {
        // name stays empty when there is no help url. Otherwise it uses the same underscore split
        // as the help dialog, so 'a_b_c:123' gives 'a_b'.
        String name = "";
        // With no help url the dialog names no contact.
        if (CallbackResultService.initResult != null && !TextUtils.isEmpty(CallbackResultService.initResult.getHelpUrl())) {
            String url = CallbackResultService.initResult.getHelpUrl();
            String[] groupInfo = url.split("_");
            if (url.contains("群")){
                name = String.format("%s_%s",groupInfo[0],groupInfo[1]);
            }else {
                name = groupInfo[0];
            }
        }

        TipsDialog.getAndShow(activity, "已禁用权限，请手动授予", "存储、设备信息权限已禁用，需前往设置开启,才能正常体验游戏，若有疑问，请联系客服QQ" + name, "打开设置", new TipsDialog.ActionListener() {
            @Override
            public void onClick(Dialog dialog) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                // Checks that some activity resolves the settings intent before launching, so the
                // denial path runs instead of an exception.
                if (getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    // Set before launching so onActivityResult accepts the REQUEST_SETTING_CODE
                    // result.
                    hasGoSetting = true;
                    startActivityForResult(intent, REQUEST_SETTING_CODE);
                } else {
                    Toast.makeText(getContext(), "请打开应用设置授权存储、设备信息权限", Toast.LENGTH_SHORT).show();
                    if (permissionListener != null) {
                        permissionListener.onPermissionDenied();
                    }
                }
            }
        });
    }


    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public List<String> findDeniedPermissions(final Activity activity, String... permission) {
        List<String> needRequestPermissionList = new ArrayList<>();
        // Before API 23 permissions are granted at install, so none are reported as denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return needRequestPermissionList;
        }

        // Keeps the argument order and repeats duplicates.
        for (String perm : permission) {
            if (ActivityCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }
}
