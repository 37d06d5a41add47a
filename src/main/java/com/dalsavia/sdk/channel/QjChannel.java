/*
 * Game SDK channel that supplies a payment notify URL and the distribution extras embedded in the
 * APK. When a plan id is cached, the extras come from SharedPreferences. Otherwise they are read
 * from the APK channel info through Walle, copied into the result and cached for later calls.
 * Every preference lookup uses the application context of the QjUnionSdk singleton.
 */
package com.dalsavia.sdk.channel;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.SharePreferencesUtil;
import com.dalsavia.base.means.proxy.QjUnionSdk;
import com.dalsavia.sdk.GameSdk;

import java.util.HashMap;
import java.util.Map;

public class QjChannel extends GameSdk {

  @Override
  public String getNotifyUrl() {
    // Appends the notify path to the base URL from the superclass.
    return getBaseUrl() + "pay/qiji_notify.php";
  }

  private Context getContext() {
    // Uses the application context so preference reads and writes do not depend on the lifetime of
    // whatever context QjUnionSdk holds.
    return QjUnionSdk.getInstance().getContext().getApplicationContext();
  }

  @Override
  public Map<String, String> getPakeageChannelInfo() {
    Map<String, String> channelExtraInfo = new HashMap<>();
    // All five keys are read up front with "" as the default, whether or not the cache ends up
    // being used.
    final String cachedPlanId =
        SharePreferencesUtil.getString(getContext(), "tf_planid", "");
    final String cachedPfName =
        SharePreferencesUtil.getString(getContext(), "tf_pfname", "");
    final String cachedPackageId =
        SharePreferencesUtil.getString(getContext(), "package_id", "");

    final String cachedUserName =
        SharePreferencesUtil.getString(getContext(), "user_name", "");

    final String cachedPassword =
        SharePreferencesUtil.getString(getContext(), "password", "");

    // Only tf_planid decides whether the cache is used; the other four come back as read, or ""
    // when absent. For example, if the APK held only tf_planid and package_id, the first call
    // returns and caches those two. Later calls then return all five keys, with three of them
    // empty.
    if (cachedPlanId != null && !TextUtils.isEmpty(cachedPlanId)) {
      Logger.i("qiji_game_sdk", "------------------channelStr1 ==null-----------------------");
      channelExtraInfo.put("tf_planid", cachedPlanId);
      channelExtraInfo.put("tf_pfname", cachedPfName);
      channelExtraInfo.put("package_id", cachedPackageId);
      channelExtraInfo.put("user_name", cachedUserName);
      channelExtraInfo.put("password", cachedPassword);
    } else {
      Logger.i("qiji_game_sdk", "------------------channelStr1 !==null-----------------------");
      try {
        final ChannelInfo channelInfo =
            WalleChannelReader.getChannelInfo(QjUnionSdk.getInstance().getContext());
        if (channelInfo != null) {
          // The password shows as *** in the log when present, and never in clear.
          Logger.i(
              "qiji_game_sdk",
              "meituan ChannelInfo="
                  + channelInfo.getChannel()
                  + "\n tf_planid="
                  + channelInfo.getExtraInfo().get("tf_planid")
                  + "\n tf_pfname="
                  + channelInfo.getExtraInfo().get("tf_pfname")
                  + "\n package_id="
                  + channelInfo.getExtraInfo().get("package_id")
                  +"\n user_name="+ channelInfo.getExtraInfo().get("user_name")
                  +"\n password="+ (channelInfo.getExtraInfo().get("password") != null ? "***" : null));
          // Each extra is copied and cached only when it is non-null, so a missing key keeps any
          // earlier cached value for that key.
          if (channelInfo.getExtraInfo().get("tf_planid") != null) {
            channelExtraInfo.put(
                "tf_planid",
                channelInfo.getExtraInfo().get("tf_planid"));
            SharePreferencesUtil.setString(
                getContext(),
                "tf_planid",
                channelInfo.getExtraInfo().get("tf_planid"));
          }

          if (channelInfo.getExtraInfo().get("tf_pfname") != null) {
            channelExtraInfo.put(
                "tf_pfname",
                channelInfo.getExtraInfo().get("tf_pfname"));
            SharePreferencesUtil.setString(
                getContext(),
                "tf_pfname",
                channelInfo.getExtraInfo().get("tf_pfname"));
          }

          if (channelInfo.getExtraInfo().get("package_id") != null) {
            channelExtraInfo.put(
                "package_id",
                channelInfo.getExtraInfo().get("package_id"));
            SharePreferencesUtil.setString(
                getContext(),
                "package_id",
                channelInfo.getExtraInfo().get("package_id"));
          }

          if (channelInfo.getExtraInfo().get("user_name") != null) {
            channelExtraInfo.put(
                "user_name",
                channelInfo.getExtraInfo().get("user_name"));
            SharePreferencesUtil.setString(
                getContext(),
                "user_name",
                channelInfo.getExtraInfo().get("user_name"));
          }

          if (channelInfo.getExtraInfo().get("password") != null) {
            channelExtraInfo.put(
                "password",
                channelInfo.getExtraInfo().get("password"));
            SharePreferencesUtil.setString(
                getContext(),
                "password",
                channelInfo.getExtraInfo().get("password"));
          }

        } else {
          Logger.i("qiji_game_sdk", "没有获取到存入的投放分包id信息");
        }
      } catch (Exception e) {
        Logger.i("qiji_game_sdk", "获取投放分包id信息错误：e=" + e.getMessage());
        e.printStackTrace();
      }
    }

    return channelExtraInfo;
  }
}
