/*
 * Runs one HTTP GET on whatever thread calls run and streams the body into the file, calling the
 * listener on that same thread.
 */
package com.dalsavia.sdk.download;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one small file (a float-ball logo) to a path, reporting the percentage done, then
 * onComplete, or onFailure on any error or a non-200 answer.
 */
public class SmallFileDownLoader implements Runnable {

    public interface DownLoadListener {
        void progress(int progress);

        void onComplete();

        void onFailure();
    }

    private final String url;
    private final String targetFilePath;
    private final DownLoadListener listener;

    public SmallFileDownLoader(String url, String targetFilePath, DownLoadListener listener) {
        this.url = url;
        this.targetFilePath = targetFilePath;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits apply to connecting and to each read; a timeout lands in the catch
            // and reports onFailure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onFailure();
                return;
            }
            // The length is -1 when the server sends none, and progress is then never reported.
            int total = connection.getContentLength();
            // The file is created or overwritten; both streams are closed before onComplete, so
            // the file is complete by the time the listener is told.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(targetFilePath)) {
                byte[] buffer = new byte[8192];
                int done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // The long multiply keeps done*100 from overflowing int on large files;
                        // with a total of 20000 bytes, a first read of 8192 bytes reports 40.
                        listener.progress((int) (done * 100L / total));
                    }
                }
            }
            listener.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure();
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return on a non-200 answer.
                connection.disconnect();
            }
        }
    }
}
