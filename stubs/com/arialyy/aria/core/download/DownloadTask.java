/*
 * Fetches the entity's url over HTTP on its own thread and writes it to the entity's file path.
 * Each change in whole percent posts a running event; the percent stays 0 when the length is
 * unknown. Afterwards it posts complete, or, on any exception, deletes the file and posts fail.
 */
package com.arialyy.aria.core.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Aria's download task: fetches the url over HTTP on a background thread into the
 * file path, reporting running at each new percent, then complete, or fail (the partial file is
 * removed).
 */
public class DownloadTask {
    static final int RUNNING = 0;
    static final int COMPLETE = 1;
    static final int FAIL = 2;

    private final DownloadEntity entity;
    private volatile int percent;

    DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    public int getPercent() {
        return percent;
    }

    void start() {
        new Thread(this::run, "aria-download").start();
    }

    private void run() {
        File file = new File(entity.getFilePath());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + entity.getUrl());
            }
            long total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int p = total > 0 ? (int) (done * 100 / total) : 0;
                    if (p != lastPercent) {
                        lastPercent = p;
                        percent = p;
                        DownloadReceiver.dispatch(this, RUNNING, null);
                    }
                }
            }
            percent = 100;
            DownloadReceiver.dispatch(this, COMPLETE, null);
        } catch (Exception e) {
            Log.e(DownloadReceiver.TAG, "download failed: " + entity.getUrl(), e);
            file.delete();
            DownloadReceiver.dispatch(this, FAIL, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
