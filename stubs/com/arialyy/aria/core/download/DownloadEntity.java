/*
 * Entity carrying a download's url and destination file path.
 */
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;

/**
 * Stand-in for Aria's download entity.
 */
public class DownloadEntity extends AbsNormalEntity {
    DownloadEntity(String url, String filePath) {
        super(url, filePath);
    }
}
