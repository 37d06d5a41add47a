/*
 * Singleton entry point that starts the MSA library and, on Android 10 (API 29) or later, asks for
 * the device ids and stores the OAID. init first runs MiitHelperManager.init; if that succeeds, it
 * invokes JLibrary.InitEntry once more by reflection and logs the outcome. The manager then
 * reports through managerAppIdsUpdater. On success, the updater caches the OAID in a static field,
 * in PhoneInfo and in shared preferences under "oaid", and sets the support flag. getInstance must
 * run before init, because init uses the context cached there.
 */
package com.dalsavia.base.communal.utils.oaid;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.PhoneInfo;
import com.dalsavia.base.communal.utils.various.SharePreferencesUtil;

import java.util.Locale;

public class OaidUtils {
    private static String oaid;
    private static boolean isSupportOaid = false;
    public static String getOaid(){
        return oaid;
    }
    public static boolean isSupportOaid(){
        return isSupportOaid;
    }
    public static void setIsSupportOaid(boolean isSupport){
        isSupportOaid = isSupport;
    }


    private static Context context;
    private static volatile OaidUtils instance;

    public static OaidUtils getInstance(Context context) {
        if (OaidUtils.context == null) {
            OaidUtils.context = context.getApplicationContext();
        }
        if (instance == null) {
            synchronized (OaidUtils.class) {
                if (instance == null) {
                    instance = new OaidUtils();
                }
            }
        }
        return instance;
    }
    public void init(){

        if (MiitHelperManager.init(context)){
            try {
              try {
                  // Invoked with a null receiver; any failure is caught and logged and does not
                  // stop the id request below.
                  Class.forName("com.bun.miitmdid.core.JLibrary")
                          .getMethod("InitEntry", Context.class)
                          .invoke(null, context.getApplicationContext());
                  Logger.d("有oaid");
              }catch (Exception e){
                  Logger.d("没有oaid");
                  e.printStackTrace();
              }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
            // A new manager and proxy are built on each init call, using OaidUtils's own class
            // loader. Below API 29 no ids are requested and the support flag keeps its value.
            new MiitHelperManager(managerAppIdsUpdater,getClass().getClassLoader()).getDeviceIds(context);
            Logger.e("当前版本为androidQ,oaid初始化");
        }else {
            Logger.e("当前版本不为androidQ,不加载oaid");

        }
    }

    //获取oaid
    private MiitHelperManager.AppIdsUpdater managerAppIdsUpdater = new MiitHelperManager.AppIdsUpdater() {
        @Override
        public void onIdsAvalid(boolean canLoadOaid, String oaid, String vaid, String aaid) {
            Log.e("qiji_game_sdk", String.format(Locale.getDefault(),
                    "oaid:%s vaid:%s aaid:%s", oaid, vaid, aaid));
            // When ids are unavailable, the earlier OAID and flag stay as they were and nothing is
            // stored.
            if (!canLoadOaid) {
                return;
            }
            // The class name is needed here because the callback's oaid parameter shadows the
            // static field.
            OaidUtils.oaid = oaid;
            PhoneInfo.getInstance(context).setOAID(oaid);
            SharePreferencesUtil.setString(context,"oaid",oaid);
            OaidUtils.setIsSupportOaid(true);
        }
    };


}
