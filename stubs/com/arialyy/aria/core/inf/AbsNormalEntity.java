package com.arialyy.aria.core.inf;

/**
 * Stand-in for Aria's task entity: what is downloaded and where to.
 */
public abstract class AbsNormalEntity {
    private final String url;
    private final String filePath;

    protected AbsNormalEntity(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}
