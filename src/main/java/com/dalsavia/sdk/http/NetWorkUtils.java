/*
 * Blocking HTTP helpers that send a GET or a form-encoded POST with HttpURLConnection, read the
 * whole reply body as UTF-8 text and report it through a ReferenceType holder. Each public method
 * returns the status code it read, or -1 when it failed before one was read. A reply other than
 * 200 is turned into an exception that is caught and stored in the holder's exception field, while
 * the body goes into its value field only on a 200 reply. The Host variants can also send a Host
 * header, and both POST methods build their body with prepareParam.
 */
package com.dalsavia.sdk.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NetWorkUtils {

    static {
        // Runs once when the class loads, before any request; in the JDK's HttpURLConnection this
        // property allows restricted headers such as Host, which the Host variants set.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    /**
     * 发送Get 请求
     *
     * @return HTTP 响应码，失败前未取得时为 -1
     */
    public static int httpGetRequest(final String urlString, ReferenceType<String> mRt, int timeout) {
        String result = "";
        InputStream mInputStream = null;
        ByteArrayOutputStream mByteArrayOutputStream = null;
        // Stays -1 if anything throws before the status line is read, such as a malformed URL or a
        // refused connection.
        int responseCode = -1;
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setRequestProperty("referer", "");

            connection.setRequestMethod("GET");
            // Milliseconds, for connecting and for each read of the response.
            connection.setConnectTimeout(timeout);
            // A timeout of 0 waits without limit; a negative one makes these setters throw, which
            // the catch below turns into a return of -1.
            connection.setReadTimeout(timeout);
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setUseCaches(false);

            connection.connect();

            // Read before the check so a non-200 reply is still returned: a 404, for example,
            // returns 404 with mRt.exception holding this error and mRt.value left as it was.
            responseCode = connection.getResponseCode();
            if(responseCode != HttpURLConnection.HTTP_OK){
                throw new Exception("网络错误:" + responseCode);
            }

            mInputStream = connection.getInputStream();

            mByteArrayOutputStream = new ByteArrayOutputStream();

            byte[] temp = new byte[2048];
            int len;
            // read blocks until at least one byte arrives and returns -1 at end of stream, so the
            // loop copies the body in chunks of up to 2048 bytes until the server finishes.
            while ((len = mInputStream.read(temp)) > 0) {
                mByteArrayOutputStream.write(temp, 0, len);
            }
            // Decoding only after all bytes are collected keeps a multi-byte UTF-8 character that
            // straddles two chunks intact.
            result = new String(mByteArrayOutputStream.toByteArray(), "UTF-8");

            // mRt may be null; the body is then read and dropped, and only the returned status
            // code reaches the caller.
            if (mRt != null) {
                mRt.value = result;
            }

        } catch (Exception e) {
            // Catches every Exception from the steps above, including the one thrown for a non-200
            // status, so none reach the caller; a failure before the status was read leaves -1 as
            // the return value.
            e.printStackTrace();
            if (mRt != null) {
                mRt.exception = e;
            }
        } finally {
            // Each close has its own try so a failing input close still lets the buffer close, and
            // neither error changes the status code returned below.
            try {
                if (mInputStream != null) {
                    mInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (mByteArrayOutputStream != null) {
                    mByteArrayOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return responseCode;
    }

    /**
     * 发送Get 请求
     *
     * @param urlString
     * @return HTTP 响应码，失败前未取得时为 -1
     */
    public static int httpGetHostRequest(final String urlString, boolean hasHost, String hostip, ReferenceType<String> mRt, int timeout) {
        // Same flow as httpGetRequest, but with a UTF-8 Charset header, a fixed referer header and
        // an optional Host header.
        String result = null;
        InputStream mInputStream = null;
        ByteArrayOutputStream mByteArrayOutputStream = null;
        int responseCode = -1;
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("referer", "http://www.baidu.com");
            // The Host header is sent only when hasHost is true and hostip is neither null nor
            // empty; otherwise the host comes from the URL as usual.
            if (hasHost && !TextUtils.isEmpty(hostip)) {
                connection.setRequestProperty("Host", hostip);
            }
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setUseCaches(false);

            connection.connect();

            responseCode = connection.getResponseCode();
            if(responseCode != HttpURLConnection.HTTP_OK){
                throw new Exception("网络错误:" + responseCode);
            }

            mInputStream = connection.getInputStream();
            mByteArrayOutputStream = new ByteArrayOutputStream();
            byte[] temp = new byte[2048];
            int len;
            while ((len = mInputStream.read(temp)) > 0) {
                mByteArrayOutputStream.write(temp, 0, len);
            }
            result = new String(mByteArrayOutputStream.toByteArray(), "UTF-8");
            if (mRt != null) {
                mRt.value = result;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mRt != null) {
                mRt.exception = e;
            }
        } finally {
            try {
                if (mInputStream != null) {
                    mInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (mByteArrayOutputStream != null) {
                    mByteArrayOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseCode;
    }

    /**
     * 向指定 URL 发送POST方法的请求
     *
     * @param urlString 发送请求的 URL
     * @param model     请求的参数集合
     */
    public static int httpPostRequest(final String urlString, Map<String, Object> model, ReferenceType<String> mRt, int timeout) {
        HttpURLConnection connection = null;
        String result = "";
        InputStream mInputStream = null;
        ByteArrayOutputStream mByteArrayOutputStream = null;
        int responseCode = -1;
        try {
            // The map is sent as an x-www-form-urlencoded body, and the reply is then read exactly
            // as in the GET methods.
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("referer", "http://www.baidu.com");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept", "application/json");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            // prepareParam returns "" for a null or empty map, so the request is then a POST with
            // an empty body.
            String paramsStr = prepareParam(model);

            byte[] mData = paramsStr.getBytes("UTF-8");

            // getBytes never returns null, so this block always runs and the request is always
            // sent as POST.
            if (mData != null) {
                // setDoOutput and setRequestMethod must come before getOutputStream, which opens
                // the connection; changing either afterwards throws.
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.write(mData);
                // Closing flushes the written form data before the reply is requested.
                dos.close();
            }

            // The connection is already open from getOutputStream, so this call has no further
            // effect.
            connection.connect();

            responseCode = connection.getResponseCode();
            if(responseCode != HttpURLConnection.HTTP_OK){
                throw new Exception("网络异常：" + responseCode);
            }

            mInputStream = connection.getInputStream();

            mByteArrayOutputStream = new ByteArrayOutputStream();

            byte[] temp = new byte[2048];
            int len;
            while ((len = mInputStream.read(temp)) > 0) {
                mByteArrayOutputStream.write(temp, 0, len);
            }
            result = new String(mByteArrayOutputStream.toByteArray(), "UTF-8");

            if (mRt != null) {
                mRt.value = result;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mRt != null) {
                mRt.exception = e;
            }

        } finally {
            try {
                if (mInputStream != null) {
                    mInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (mByteArrayOutputStream != null) {
                    mByteArrayOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseCode;
    }

    /**
     * 向指定 URL 发送POST方法的请求
     *
     * @return HTTP 响应码，失败前未取得时为 -1
     */
    public static int httpPostHostRequest(final String urlString, Map<String, Object> model, boolean hasHost, String hostip, ReferenceType<String> mRt, int timeout) {
        HttpURLConnection connection = null;
        String result = "";
        InputStream mInputStream = null;
        ByteArrayOutputStream mByteArrayOutputStream = null;
        int responseCode = -1;
        try {
            // Like httpPostRequest but sends no Charset or referer header, and may add a Host
            // header under the same hasHost and hostip rule as httpGetHostRequest.
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (hasHost && !TextUtils.isEmpty(hostip)) {
                connection.setRequestProperty("Host", hostip);
            }
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept", "application/json");

            connection.setDoInput(true);
            connection.setUseCaches(false);


            String paramsStr = prepareParam(model);
            byte[] mData = paramsStr.getBytes("UTF-8");

            if (mData != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.write(mData);
                dos.close();
            }
            connection.connect();

            responseCode = connection.getResponseCode();

            if(responseCode != HttpURLConnection.HTTP_OK){
                throw new Exception("网络异常：" + responseCode);
            }

            mInputStream = connection.getInputStream();

            mByteArrayOutputStream = new ByteArrayOutputStream();

            byte[] temp = new byte[2048];
            int len;
            while ((len = mInputStream.read(temp)) > 0) {
                mByteArrayOutputStream.write(temp, 0, len);
            }
            result = new String(mByteArrayOutputStream.toByteArray(), "UTF-8");

            if (mRt != null) {
                mRt.value = result;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mRt != null) {
                mRt.exception = e;
            }
        } finally {
            try {
                if (mInputStream != null) {
                    mInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (mByteArrayOutputStream != null) {
                    mByteArrayOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseCode;
    }

    /**
     * Builds key=value pairs joined by '&' in the map's iteration order, for example {a=1, b=x}
     * gives "a=1&b=x". Keys and values are URL-encoded (UTF-8) from their String.valueOf text, so
     * a null value becomes "null".
     */
    private static String prepareParam(Map<String, Object> paramMap) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        if (paramMap == null || paramMap.isEmpty()) {
            return "";
        } else {
            for (String key : paramMap.keySet()) {
                // URLEncoder turns a space into '+' and other reserved characters into %XX bytes
                // of their UTF-8 form, so "a b&c" becomes "a+b%26c".
                String value = URLEncoder.encode(String.valueOf(paramMap.get(key)), "UTF-8");
                key = URLEncoder.encode(key, "UTF-8");
                // Every pair appends at least "=", so a non-empty buffer means one pair is already
                // written and the next needs a leading '&'.
                if (sb.length() < 1) {
                    sb.append(key).append("=").append(value);
                } else {
                    sb.append("&").append(key).append("=").append(value);
                }
            }
            return sb.toString();
        }
    }
}
