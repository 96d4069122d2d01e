package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

/**
 * Stand-in for the Aria download library's entry point; see DownloadReceiver.
 */
public class Aria {
    public static DownloadReceiver download(Object target) {
        return new DownloadReceiver(target);
    }
}
