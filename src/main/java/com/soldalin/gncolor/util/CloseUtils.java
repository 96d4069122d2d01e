package com.soldalin.gncolor.util;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * Closes each non-null stream; errors on close are ignored.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
