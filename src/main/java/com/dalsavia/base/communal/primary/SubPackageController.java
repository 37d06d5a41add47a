/*
 * Reports the installed package's declared components and signing-certificate digests to a
 * restrict_package endpoint, and passes any restriction status in the reply to a Listener. check
 * hands all of this to ThreadManager as one runnable. Inside it, collectInfo builds JSON of sorted
 * component names and MD5 certificate fingerprints. The request carries that JSON plus an MD5 of
 * it computed without the signature array. onRestrict is called from inside the runnable only when
 * the reply holds a non-empty restrict_package entry; every other path returns quietly.
 */
package com.dalsavia.base.communal.primary;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.dalsavia.base.communal.bean.InitResult;
import com.dalsavia.base.communal.urlRequest.PolymerApiUtil;
import com.dalsavia.base.communal.urlRequest.PolymerUrls;
import com.dalsavia.base.communal.utils.encode.MD5Provider;
import com.dalsavia.base.communal.utils.various.ThreadManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubPackageController {
    /**
     * May be null; a restriction reply is then parsed but reported to no one.
     */
    SubPackageController.Listener listener;

    public SubPackageController(SubPackageController.Listener listener){
        this.listener = listener;
    }

    // 上报包的组件与签名信息，由服务端判断是否限制该包
    public void check(final Context context, final String channel, final String version){
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                JSONObject signatures = collectInfo(context);
                // collectInfo returns null only when the package lookup fails, and then nothing is
                // sent.
                if (signatures == null) return;
                HashMap<String,String> obj = new HashMap<>();
                obj.put("data",signatures.toString());

                // The order matters. data was serialized above with the signatures included, while
                // md is computed after this removal over only the four component arrays. The
                // server therefore receives both forms.
                signatures.remove("signature");
                String md5stirng = MD5Provider.md5string(signatures.toString());
                // A null digest is sent as an empty string.
                obj.put("md",md5stirng != null ? md5stirng : "");

                String api = PolymerUrls.getInstance().getUrl(3, "init","restrict_package");
                // A missing reply, data object or d string each end the task below without calling
                // the listener.
                InitResult initResult = (InitResult) PolymerApiUtil.postNafCommonApi(channel, version, api, obj, InitResult.class);


                if(initResult == null){
                    return;
                }
                if(initResult.getData() == null){
                    return;
                }
                if(initResult.getData().getD() == null){
                    return;
                }

                try{
                    JSONObject data = new JSONObject(initResult.getData().getD());
                    // restrict_package is read with optString and parsed again. This works whether
                    // the server sends a JSON-encoded string or a nested object, because optString
                    // returns a nested object's JSON text.
                    String restrictInfo = data.optString("restrict_package","");
                    if(!TextUtils.isEmpty(restrictInfo)){
                        JSONObject rs = new JSONObject(restrictInfo);
                        // When absent, res_status defaults to 0 and message to an empty string.
                        int status = rs.optInt("res_status",0);
                        String message = rs.optString("message","");
                        if (listener != null) {
                            listener.onRestrict(status,message);
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        };

        ThreadManager.getInstance().execute(runnable);
    }

    private JSONObject collectInfo(Context context) {
        PackageInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();
        try {
            // GET_SIGNATURES supplies the certificates hashed below, and the four component flags
            // fill the arrays read afterwards.
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS | PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA | PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) return null;

        JSONObject jsonObject = new JSONObject();
        JSONArray signatures = new JSONArray();

        if (packageInfo.signatures != null) {
            String[] key = new String[packageInfo.signatures.length];
            // The backward loop fills each slot by index, so its direction has no effect. The sort
            // then gives the same set of entries the same order, and so the same JSON and digest,
            // whatever order PackageManager returns.
            for (int i = packageInfo.signatures.length - 1; i >= 0; i--) {
                key[i] = getSignatureString(packageInfo.signatures[i], "MD5");
            }
            Arrays.sort(key);
            for (String k : key) {
                signatures.put(k);
            }
        }

        JSONArray activities = new JSONArray();

        // Activities, services, providers and receivers follow the same pattern using component
        // class names; a null array yields an empty JSON array.
        if (packageInfo.activities != null) {
            String[] key = new String[packageInfo.activities.length];
            for (int i = packageInfo.activities.length - 1; i >= 0; i--) {
                key[i] = packageInfo.activities[i].name;
            }
            Arrays.sort(key);
            for (String k : key) {
                activities.put(k);
            }
        }
        JSONArray services = new JSONArray();
        if (packageInfo.services != null) {
            String[] key = new String[packageInfo.services.length];
            for (int i = packageInfo.services.length - 1; i >= 0; i--) {
                key[i] = packageInfo.services[i].name;
            }
            Arrays.sort(key);
            for (String k : key) {
                services.put(k);
            }
        }
        JSONArray providers = new JSONArray();
        if (packageInfo.providers != null) {
            String[] key = new String[packageInfo.providers.length];
            for (int i = packageInfo.providers.length - 1; i >= 0; i--) {
                key[i] = packageInfo.providers[i].name;
            }
            Arrays.sort(key);
            for (String k : key) {
                providers.put(k);
            }
        }

        JSONArray receivers = new JSONArray();
        if (packageInfo.receivers != null) {
            String[] key = new String[packageInfo.receivers.length];
            for (int i = packageInfo.receivers.length - 1; i >= 0; i--) {
                key[i] = packageInfo.receivers[i].name;
            }
            Arrays.sort(key);
            for (String k : key) {
                receivers.put(k);
            }
        }

        try {
            jsonObject.put("activities", activities);
            jsonObject.put("providers", providers);
            jsonObject.put("receivers", receivers);
            jsonObject.put("services", services);
            jsonObject.put("signature", signatures);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    //获取签名的string
    public static String getSignatureString(Signature sig, String type) {
        byte[] hexBytes = sig.toByteArray();
        // Returned as is if the algorithm is unavailable, so callers can get "error!" instead of a
        // hex string.
        String fingerprint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            if (digest != null) {
                byte[] digestBytes = digest.digest(hexBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // OR-ing with 0x100 forces three hex digits, and substring(1, 3) drops the
                    // leading 1 to keep a zero-padded lowercase pair. For example, byte 0x0A gives
                    // 0x10A, then "10a", then "0a"; byte -1 gives 0x1FF, then "1ff", then "ff".
                    sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                }
                fingerprint = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return fingerprint;
    }


    /**
     * Receives res_status and message from the restrict_package reply.
     */
    public interface Listener{
        void onRestrict(int res_status, String message);
    }
}
