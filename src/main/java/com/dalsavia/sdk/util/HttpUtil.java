/*
 * Fetches a URL with a plain GET and returns the response body as one string.
 */
package com.dalsavia.sdk.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    /**
     * Joins lines without separators and decodes with the platform default charset. Only a
     * 5-second read timeout is set, so connecting uses the default. An error status makes
     * getInputStream throw, which, like any failure, returns null.
     */
    public static String executeHttpGet(String strurl) {
        String httpData = null;
        HttpURLConnection httpconn = null;
        InputStreamReader itreader = null;
        try {
            URL url = new URL(strurl);
            httpconn = (HttpURLConnection) url.openConnection();

            httpconn.setReadTimeout(5 * 1000);

            itreader = new InputStreamReader(httpconn.getInputStream());
            BufferedReader recBufferedReader = new BufferedReader(itreader);
            StringBuffer allHttpData = new StringBuffer();
            String s = null;

            while ((s = recBufferedReader.readLine()) != null) {
                allHttpData.append(s);
            }
            httpData = allHttpData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpconn != null) {
                httpconn.disconnect();
            }
            if (itreader != null) {
                try {
                    itreader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return httpData;
    }
}
