/*
 * Runs one HTTP request off the main thread with AsyncTask and hands the outcome to one of two
 * listeners. doInBackground sends a POST when method equals HTTP_METHOD_POST and a GET for any
 * other value. It retries a failed plain-HTTP request once with the URL's host moved into a Host
 * header, then passes the final status code and holder to publishProgress. onProgressUpdate runs
 * on the main thread and calls exactly one listener.
 */
package com.dalsavia.sdk.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class RequestAsyncTask extends AsyncTask<Object, Object, Object> {

    public static int HTTP_METHOD_GET = 1;
    public static int HTTP_METHOD_POST = HTTP_METHOD_GET + 1;

    private Map<String, Object> maps;
    public ResponseListener<String> mResponseListener;
    public ResponseErrorListener mResponseErrorListener;
    public int method = HTTP_METHOD_GET;
    public String mUrl;
    public byte[] body;

    /**
     * 5000 ms connect and read timeout, shared by every task because the field is static.
     */
    public static int HTTP_TIMEOUT = 5 * 1000;

    public RequestAsyncTask(final String uri, ResponseListener<String> mListener, ResponseErrorListener mErrorListener) {
        this.mUrl = uri;
        this.mResponseListener = mListener;
        this.mResponseErrorListener = mErrorListener;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setMapData(Map<String, Object> maps) {
        if (this.maps == null) {
            this.maps = new HashMap<>();
        }
        this.maps = maps;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    protected Object doInBackground(Object... objects) {

        // With a null uri from the constructor, the first execute argument must be the URL as a
        // String.
        if (mUrl == null) {
            mUrl = (String) objects[0];
        }

        // One holder serves both the first attempt and the retry, so an exception stored by the
        // first attempt survives a successful retry.
        ReferenceType<String> mRt = new ReferenceType<>(null);

        int responseCode = -1;
        if (method == HTTP_METHOD_POST) {
            responseCode = NetWorkUtils.httpPostRequest(mUrl, maps, mRt, HTTP_TIMEOUT);
            // Retries only a non-200 result on a URL that is not https; a malformed URL also
            // counts as not https.
            if (responseCode != HttpURLConnection.HTTP_OK && !isHttps(mUrl)) {
                // retry with the host stripped from the URL and sent as a Host header instead
                String mHostIP = "";
                try {
                    URL mURL = new URL(mUrl);
                    mHostIP = mURL.getHost();
                    // String.replace removes every occurrence of the host text. If parsing fails,
                    // mHostIP stays empty, mUrl is left as it was and the retry sends no Host
                    // header.
                    mUrl = mUrl.replace(mHostIP, "");
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                responseCode = NetWorkUtils.httpPostHostRequest(mUrl, maps, true, mHostIP, mRt, HTTP_TIMEOUT);
            }
            publishProgress(responseCode, mRt);
        } else {
            // The first GET carries the Charset and referer headers but no Host header, because
            // hasHost is false.
            responseCode = NetWorkUtils.httpGetHostRequest(mUrl, false, "", mRt, HTTP_TIMEOUT);
            if (responseCode != HttpURLConnection.HTTP_OK && !isHttps(mUrl)) {
                String mHostIP = "";
                try {
                    URL mURL = new URL(mUrl);
                    mHostIP = mURL.getHost();
                    mUrl = mUrl.replace(mHostIP, "");
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                responseCode = NetWorkUtils.httpGetHostRequest(mUrl, true, mHostIP, mRt, HTTP_TIMEOUT);
            }

            publishProgress(responseCode, mRt);
        }
        return null;
    }

    private static boolean isHttps(String url) {
        try {
            return "https".equalsIgnoreCase(new URL(url).getProtocol());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

        int code = (Integer) values[0];
        ReferenceType<String> rt = (ReferenceType<String>) values[1];
        // Success needs both a 200 code and a non-empty body. A retry that returns 200 with an
        // empty body reports the first attempt's stored exception; the listener chosen must be
        // non-null.
        if (code == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(rt.value)) {
            mResponseListener.onResponse(rt.value);
        } else if (rt.exception != null) {
            mResponseErrorListener.onErrorResponse(rt.exception);
        } else {
            // Reached only when the reply was 200 with an empty body and no attempt stored an
            // exception.
            mResponseErrorListener.onErrorResponse(new Exception("网络异常，请求失败！"));
        }
    }
}
