/*
 * Returns the device's coarse last known location and turns coordinates into a place name through
 * a reverse-geocoding web request. getLocations asks the best matching provider for one new fix
 * through a shared static listener, then returns the provider's cached fix, which may predate that
 * request. getAddress is independent of it and does blocking network I/O, so it must not run on
 * the main thread.
 */
package com.dalsavia.sdk.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtil {

    /**
     * A single listener instance is reused for every single-update request.
     */
    private static LocationListener locationListener = new LocationRefreshListener();

    public static Location getLocations(Context mContext) {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);

        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setSpeedRequired(false);
        // Passing false lets disabled providers be chosen too, so the name may belong to a
        // provider that is switched off; if no provider matches, null is returned.
        String locationProvider = locationManager.getBestProvider(criteria, false);
        if (TextUtils.isEmpty(locationProvider)) {
            return null;
        }
        // 单次定位：取得新位置后自动注销，下次调用时即为最新位置
        locationManager.requestSingleUpdate(locationProvider, locationListener, null);
        // This is the fix the provider cached earlier, not the one just requested; it is null when
        // none exists yet.
        Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
        if (lastKnownLocation == null) {
            return null;
        }
        return locationManager.getLastKnownLocation(locationProvider);
    }

    /**
     * Puts lng before lat in the query, reads the whole body in 1 KB chunks, decodes it as GBK and
     * scans detail.results. Returns the name of the first entry whose dtype is "AD", or null when
     * none matches or any network, parse or other exception occurs.
     */
    public static String getAddress(double lng, double lat) {
        // 通过经纬度查询对应的地址
        String requestUrl = String.format("http://ugc.map.soso.com/rgeoc/?lnglat=%s,%s&reqsrc=wb", lng, lat);
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        byte[] data = new byte[1024];
        try {

            HttpURLConnection urlConn = (HttpURLConnection) new URL(requestUrl).openConnection();
            urlConn.setReadTimeout(10 * 1000);
            urlConn.setConnectTimeout(10 * 1000);
            is = urlConn.getInputStream();
            baos = new ByteArrayOutputStream();
            int temp = 0;
            while ((temp = is.read(data)) != -1) {
                baos.write(data, 0, temp);
            }
            String jsonAddress = new String(baos.toByteArray(), "gbk");// 响应按gbk编码解析
            JSONObject detailJson = new JSONObject(jsonAddress);
            // 详细地址在detail中
            detailJson = detailJson.getJSONObject("detail");
            JSONArray jsonArray = detailJson.getJSONArray("results");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject result = jsonArray.getJSONObject(i);
                if ("AD".equals(result.getString("dtype"))) {
                    return result.getString("name");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }
}
