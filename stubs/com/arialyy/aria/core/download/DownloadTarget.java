package com.arialyy.aria.core.download;

/**
 * Stand-in for Aria's download target: the url, the file path, and start.
 */
public class DownloadTarget {
    private final String url;
    private String filePath;

    DownloadTarget(String url) {
        this.url = url;
    }

    public DownloadTarget setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public void start() {
        new DownloadTask(new DownloadEntity(url, filePath)).start();
    }
}
