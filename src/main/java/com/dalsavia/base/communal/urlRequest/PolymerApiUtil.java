/*
 * Builds the common device and game parameter map, encrypts request parameters, posts them and
 * turns the server reply into typed response beans. getHeadInfo gathers identifiers from
 * PolymerParams, PhoneInfo, ManifestUtil, EmulatorCheck and DevicesUtils; callers merge their own
 * parameters over it. encodeNafParams then serialises that map to JSON and encrypts it with a key
 * derived from a random "ts" string, sending only "p" and "ts". Replies come back as
 * BaseResultInfo, and when the code is success, the "d" field is decrypted with a key rebuilt from
 * the reply's own "ts" before Gson maps it onto the caller's class.
 */
package com.dalsavia.base.communal.urlRequest;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dalsavia.base.communal.bean.BaseResultInfo;
import com.dalsavia.base.communal.bean.IResponse;
import com.dalsavia.base.communal.bean.ServerResult;
import com.dalsavia.base.communal.primary.PolymerParams;
import com.dalsavia.base.communal.utils.EmulatorCheck;
import com.dalsavia.base.communal.utils.encode.Encryption;
import com.dalsavia.base.communal.utils.encode.MD5Provider;
import com.dalsavia.base.communal.utils.various.DevicesUtils;
import com.dalsavia.base.communal.utils.various.GsonUtil;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.ManifestUtil;
import com.dalsavia.base.communal.utils.various.PhoneInfo;
import com.dalsavia.base.means.module.CommonInterface;
import com.dalsavia.base.means.proxy.QjUnionSdk;

import java.util.HashMap;
import java.util.Map;

public class PolymerApiUtil {

    /**
     * processResultInfo compares the reply code against this value, and only replies with this
     * code have their payload decrypted.
     */
    public final static int SUCESS_CODE = 0;  //请求成功

    /**
     * Returns the raw reply body rather than a bean, or "" if anything throws. Caller parameters
     * are merged after the header map, so a caller key such as "channel" replaces the header
     * value.
     */
    public static String postNafDataApi(CommonInterface commonInterface, String url, Map<String, String> oriPrams) {
        try {
            Map<String, String> paramResult = getHeadInfo(commonInterface);
            if (oriPrams != null) {
                paramResult.putAll(oriPrams);
            }
            return HttpRequest.post(url, encodeNafParams(paramResult));
        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
        }
        return "";
    }

    @Deprecated
    public static <T extends IResponse> T postNafApi(String url, Map<String, String> oriPrams, ServerResult<T> resultListener) {
        Class<T> clazz = resultListener.getResponseClassType();
        resultListener.setValue(postNafApi(url, oriPrams, clazz));
        return resultListener.getValue();
    }

    /**
     * Returns null for null or empty parameters or a null class. If an exception is thrown after
     * resultBean is assigned, the partly filled bean is returned. Replies with a non-success code
     * are not decrypted, so any "d" they carry is parsed as received.
     */
    public static <T extends IResponse> T postNafApi(String url, Map<String, String> oriPrams, Class<? extends IResponse> clazz) {
        T resultBean = null;
        try {
            if (oriPrams == null || oriPrams.isEmpty()) {
                return resultBean;
            }
            if (clazz == null) {
                return null;
            }
            BaseResultInfo response = HttpRequest.post(url, encodeNafParams(oriPrams), BaseResultInfo.class);
            BaseResultInfo baseResult = processResultInfo(response);
            if (baseResult == null) {
                // An empty BaseResultInfo here lets the code below produce a fresh bean with that
                // object's default code and message instead of failing on null.
                baseResult = new BaseResultInfo();
            }
            Logger.v("qiji_game_sdk", "解密序列化:" + baseResult);
            // With no payload the caller still gets an instance of its class carrying the server
            // code and message, so callers can test the code without a null check.
            if (baseResult.getData() == null || baseResult.getData().getD() == null) {
                resultBean = (T) clazz.newInstance();
                resultBean.setCode(baseResult.getCode());
                resultBean.setMsg(baseResult.getMsg());
                return resultBean;
            }

            // Appending "" turns the payload into a String before trimming and parsing.
            String resultD = baseResult.getData().getD() + "";
            resultBean = (T) GsonUtil.GsonToBean(resultD.trim(), clazz);
            // Gson returned nothing, so a blank instance is used so that the code, message and
            // data below can still be set.
            if (resultBean == null) {
                resultBean = (T) clazz.newInstance();
            }

            resultBean.setCode(baseResult.getCode());
            resultBean.setMsg(baseResult.getMsg());
            resultBean.setData(baseResult.getData());

        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
        }
        return resultBean;
    }

    /**
     * Same as postNafDataApi's merge, but the merged map goes through postNafApi, so the reply is
     * decrypted and mapped to clazz.
     */
    public static <T extends IResponse> T postNafCommonApi(CommonInterface commonInterface, String url, Map<String, String> oriPrams, Class<? extends IResponse> clazz) {
        Map<String, String> paramResult = getHeadInfo(commonInterface);
        if (oriPrams != null) {
            paramResult.putAll(oriPrams);
        }
        return postNafApi(url, paramResult, clazz);
    }

    public static <T extends IResponse> T postNafCommonApi(String channelName, String channelVersion, String url, Map<String, String> oriPrams, Class<? extends IResponse> clazz) {
        Map<String, String> paramResult = getHeadInfo(channelName, channelVersion);
        if (oriPrams != null) {
            paramResult.putAll(oriPrams);
        }
        return postNafApi(url, paramResult, clazz);
    }

    /**
     * 处理返回结果数据
     */
    private static BaseResultInfo processResultInfo(BaseResultInfo resultInfo) {
        if (resultInfo == null) {
            return null;
        }
        // Error replies and replies without data are returned untouched; only a success reply that
        // has both "d" and "ts" is decrypted in place.
        if (resultInfo.getCode() != SUCESS_CODE || resultInfo.getData() == null) {
            return resultInfo;
        }
        if (!TextUtils.isEmpty(resultInfo.getData().getD()) && !TextUtils.isEmpty(resultInfo.getData().getTs())) {
            String dStr = decodeResult(resultInfo.getData().getD(), resultInfo.getData().getTs());
            Logger.i("qiji_game_sdk", "解密密文:" + dStr);
            resultInfo.getData().setD(dStr);
        }
        return resultInfo;
    }

    //========================================公共方法
    public static Map<String, String> getHeadInfo(CommonInterface commonInterface) {
        return getHeadInfo(commonInterface.getChannelName(), commonInterface.getChannelVersion());
    }

    /**
     * Each call rebuilds the map from scratch, so changed PolymerParams or PhoneInfo values show
     * up on the next request. Both "channel" and "channel_id" carry the same name, and
     * "package_id" and "from_id" the same package id.
     */
    public static Map<String, String> getHeadInfo(String chanelName, String chanelVersion) {
        Context c = QjUnionSdk.getInstance().getContext();
        Map<String, String> map = new HashMap<>();
        map.put("channel", chanelName);//渠道id
        map.put("channel_id", chanelName);
        map.put("platform_version", chanelVersion);//平台版本号
        map.put("game_id", PolymerParams.getInstance().getFusionGameId());//渠道游戏id
        map.put("game_name", PolymerParams.getInstance().getFusionGameName());//自己游戏名称
        map.put("package_id", PolymerParams.getInstance().getFusionPackageId());//自己平台包id
        map.put("from_id", PolymerParams.getInstance().getFusionPackageId());
        map.put("pf_game_id", PolymerParams.getInstance().getFusionPfGameId());//自己平台游戏id
        map.put("tf_planid", PolymerParams.getInstance().getTf_planId());//投放渠道id
        Log.e("tf_planid",PolymerParams.getInstance().getTf_planId());
        map.put("tf_pfname", PolymerParams.getInstance().getTf_pfname());//投放渠道名称
        map.put("version", PolymerParams.SDK_VERSION);//整包版本号
        map.put("version_int", "" + PolymerParams.SDK_VERSION_INT);//统计平台版本号
        map.put("game_version", ManifestUtil.getVersionName(c));
        map.put("imei", PhoneInfo.getInstance(c).getImei());
        map.put("oaid", PhoneInfo.getInstance(c).getOAID());
        map.put("mac", PhoneInfo.getInstance(c).mac);
        map.put("deviceId", PhoneInfo.getInstance(c).deviceInfo);
        map.put("utma", PhoneInfo.getInstance(c).utma);
        map.put("screen", PhoneInfo.getInstance(c).resolution);
        map.put("model", PhoneInfo.model);
        map.put("brand", PhoneInfo.brand);
        map.put("os", "1");
        map.put("os_api", "" + PhoneInfo.getInstance(c).androidLevel);
        map.put("os_version", PhoneInfo.getInstance(c).androidVersion);
        map.put("simulator", PhoneInfo.getInstance(c).isEmulator);
        map.put("isroot", PhoneInfo.getInstance(c).isRoot);
        map.put("serial", PhoneInfo.serial);
        map.put("serial_number", PhoneInfo.getInstance(c).serialNumber);
        map.put("imsi", PhoneInfo.getInstance(c).IMSI);
        map.put("android_id", PhoneInfo.android_Id);
        map.put("net", PhoneInfo.getInstance(c).getNetWorkType());
        map.put("operators", PhoneInfo.getInstance(c).operatCodeStr);
        map.put("location", PhoneInfo.getInstance(c).getLocation());
        map.put("local_uuid", PhoneInfo.getInstance(c).uuidstr);
        map.put("package_name", ManifestUtil.getPackageName(c));
        map.put("is_qemu", ""+EmulatorCheck.pingQemu());
        map.put("cpuinfo", DevicesUtils.getSimpleCpuInfo());
        map.put("has_x86", EmulatorCheck.checkX86()?"1":"0");
        map.put("has_lightsensor", DevicesUtils.hasLightSensorManager(c)?"1":"0");
        map.put("has_bin", EmulatorCheck.checkStaticBin()?"1":"0");
        map.put("abis", PhoneInfo.getInstance(c).abi);
        Logger.i("qiji_game_sdk", "imei === :" + PhoneInfo.getInstance(c).IMEI);
        Logger.i("qiji_game_sdk", "oaid === :" + PhoneInfo.getInstance(c).OAID);
        Logger.i("qiji_game_sdk", "utma === :" + PhoneInfo.getInstance(c).utma);
        // The identifier label depends on the OS level: on Android Q or later it is "OAID" if the
        // OAID is non-empty, else "UUID". Below Q it is "IMEI" if the IMEI field is non-empty,
        // else "UUID".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (PhoneInfo.getInstance(c).OAID == null || PhoneInfo.getInstance(c).OAID.equals("")) {
                map.put("unique_label", "UUID");
            } else {
                map.put("unique_label", "OAID");
            }
        } else {
            if (PhoneInfo.getInstance(c).IMEI == null || PhoneInfo.getInstance(c).IMEI.equals("")) {
                map.put("unique_label", "UUID");
            } else {
                map.put("unique_label", "IMEI");
            }
        }
        // Phone, bind and real-name fields are always sent as empty or "0" from here; a caller map
        // passed to the post methods can overwrite them.
        map.put("phone", "");
        map.put("is_bind_phone", "0");
        map.put("is_realname", "0");
        return map;
    }

    /**
     * The receiver needs only "ts" to derive the key: md5(ts) is doubled, its first 16 characters
     * form the key, and the timestamp appended by getEncKey is cut off again before use.
     */
    public static Map<String, String> encodeNafParams(Map<String, String> paramResult) {
        String json = GsonUtil.GsonToString(paramResult);
        Logger.v("qiji_game_sdk", "加密前的参数:" + json);
        String tsMd5String = getRandomMd5string();
        String argsMd5String = MD5Provider.md5string(tsMd5String);
        String mdcontent = "" + System.currentTimeMillis();
        // The timestamp is appended only to be removed: with a 16-character prefix and a
        // 13-character timestamp, cutting 13 characters off the end leaves exactly the prefix.
        String key = PolymerApiUtil.getEncKey(argsMd5String + argsMd5String, mdcontent);

        // 去掉末尾13位时间戳后作为密钥
        String pt = Encryption.encrypt(json, key.substring(0, key.length() - 13));

        Map<String, String> resultParam = new HashMap<>();
        resultParam.put("p", pt);
        resultParam.put("ts", tsMd5String);
        return resultParam;
    }

    /**
     * 获取伪随机字符串
     */
    private static String getRandomMd5string() {
        // Mixes the current time, the hash code of its MD5 and ten random digits before hashing
        // again. For example, a hash code of -42, a time of "1000" and digits "0123456789" give
        // the MD5 of "-4210000123456789".
        long time = System.currentTimeMillis();
        String mdcontent = time + "";
        String mdcontentCon = MD5Provider.md5string(mdcontent) + "";
        int hashCode = mdcontentCon.hashCode();

        String md5String = hashCode + mdcontent + ranNumber();
        return MD5Provider.md5string(md5String);
    }


    /**
     * 获得10位的随机数
     */
    private static String ranNumber() {
        String digits = "";
        // Each pass appends one digit from 0 to 9, so the result is always ten characters, leading
        // zeros included.
        for (int i = 0; i < 10; i++) {
            int n = (int) (Math.random() * 10);
            digits += n;
        }
        return digits;
    }

    /**
     * Mirrors the key derivation in encodeNafParams, but uses the "ts" the server returned, so
     * both sides get the same key from the same ts. Empty input yields "" without decrypting.
     */
    private static String decodeResult(String p, String ts) {
        if (TextUtils.isEmpty(p) || TextUtils.isEmpty(ts)) {
            return "";
        }
        String argsMd5String = MD5Provider.md5string(ts);
        String mdcontent = "" + System.currentTimeMillis();
        String key = PolymerApiUtil.getEncKey(argsMd5String + argsMd5String, mdcontent);

        return Encryption.decrypt(p, key.substring(0, key.length() - 13));
    }

    /**
     * 获取Key函数 ，src为原字符串，key为追加在末尾的字符串
     */
    public static String getEncKey(String src, String key) {
        try {
            String result = new String();
            int srcLen = src.length();
            for (int i = 0; i <= srcLen - 1 && result.length() < 16; i++) {
                result += src.charAt(i);
            }
            result += key;
            return result;
        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
            return "";
        }
    }
}
