/*
 * Finds the app's working directories: a cache root that prefers external storage and falls back
 * to the internal cache, named subfolders under it marked with an empty .nomedia file, and folders
 * in public storage. Failures are printed and answered with a fallback directory; if even that
 * fails, a toast is shown and null is returned.
 */
package com.soldalin.gncolor.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.soldalin.gncolor.AppNative;
import com.soldalin.gncolor.app.App;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    /**
     * Creates the parent directories and an empty .nomedia file, which tells media scanners to
     * skip the folder; errors are only printed, and the File is returned either way.
     */
    public static File createNoMediaFile(String filePath) {
        File file = new File(filePath + File.separator + ".nomedia");
        if (!file.exists()) {
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Returns the cache root directory: the external cache directory when external
     * storage is available, otherwise the internal cache directory.
     */
    private static File getCacheRoot(Context context) {
        // A null context is the only case that throws to the caller.
        if (context == null) {
            throw new IllegalArgumentException("Context is required.");
        }

        try {
            File cacheDir;
            if (isExternalStorageAvailable()) {
                cacheDir = getExternalCacheRoot(context);
            } else {
                cacheDir = context.getCacheDir();
            }
            // The result of mkdirs is ignored, so the returned directory may still be missing.
            if (cacheDir == null || cacheDir.exists() == false || cacheDir.isDirectory() == false) {
                cacheDir.mkdirs();
            }
            return cacheDir;
        } catch (Exception e) {
            // Any exception above, including one from a null directory, leads to a retry with the
            // internal cache directory.
            e.printStackTrace();
            try {
                File cacheDir = context.getCacheDir();
                if (cacheDir == null || cacheDir.exists() == false || cacheDir.isDirectory() == false) {
                    cacheDir.mkdirs();
                }
                return cacheDir;
            } catch (Exception ex) {
                ex.printStackTrace();
                // Reached only when the internal cache also fails; callers then get null.
                AppNative.toast("请检查是否存在存储卡或可用空间大小不足");
                return null;
            }
        }
    }

    /**
     * Builds <cacheRoot>/<label>/<fileName>: DOWNLOAD with "a.apk" gives
     * <cacheRoot>/DownLoad/a.apk. A null cacheDir skips the label, and an empty fileName returns
     * the folder itself.
     */
    public static File getCacheFile(FileUtils.CacheDir cacheDir, String fileName) {
        File root = getCacheRoot(App.getInstance().getApplicationContext());
        if (cacheDir != null) {
            root = new File(root, cacheDir.getLabel());
        }
        if (root == null || root.exists() == false || root.isDirectory() == false) {
            root.mkdirs();
        }
        // Every call makes sure the folder holds a .nomedia file.
        createNoMediaFile(root.getAbsolutePath());
        if (TextUtils.isEmpty(fileName)) {
            return root;
        } else {
            return new File(root, fileName);
        }
    }

    private static File getExternalCacheRoot(Context context) {

        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            // When the platform gives no external cache directory, the path is built under
            // external storage using the usual per-package layout.
            String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
            cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
        }
        return cacheDir;
    }

    public static boolean isExternalStorageAvailable() {
        // Built-in primary storage counts as available even when it is not reported as mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable();
    }

    public static File getPublicDir(String type, FileUtils.CacheDir cacheDir) {

        try {
            String path;
            if (isExternalStorageAvailable()) {
                // Example: type DIRECTORY_DCIM with TUSE gives <public DCIM>/ColorMe; without
                // external storage it gives <app cache>/ColorMe.
                path = Environment.getExternalStoragePublicDirectory(type).getPath();
            } else {
                path = App.getInstance().getCacheDir().getPath();
            }

            // A null cacheDir throws here, so the catch returns the plain app cache directory with
            // no label.
            if (!TextUtils.isEmpty(cacheDir.getLabel())) {
                path += File.separator + cacheDir.getLabel();
            }
            File root = new File(path);
            // The result of mkdirs is not checked.
            root.mkdirs();
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                File file = App.getInstance().getCacheDir();
                if (file == null || file.exists() == false || file.isDirectory() == false) {
                    file.mkdirs();
                }
                return file;
            } catch (Exception ex) {
                ex.printStackTrace();
                AppNative.toast("Check for memory cards or insufficient available space");
                return null;
            }
        }

    }


}
