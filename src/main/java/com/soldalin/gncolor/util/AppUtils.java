/*
 * Static helpers over the app's package info and MD5 digests. The version and build-time getters
 * read the PackageInfo of the App instance and fall back to fixed values when it can't be read.
 * verifyFileMd5 streams a file through MD5 and compares hex strings. isValidCachedFile runs that
 * check on the downloaded apk path and, on a match, starts an install view intent.
 */
package com.soldalin.gncolor.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    private static PackageInfo getPackageInfo() {
        try {
            Context context = App.getInstance();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 1 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The time this build was installed on the device, as yyyy-MM-dd HH:mm.
     */
    public static String getBuildTime() {
        PackageInfo info = getPackageInfo();
        // Without package info the time is 0, which formats as the epoch in the device's default
        // time zone.
        long time = info == null ? 0 : info.lastUpdateTime;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
    }

    /**
     * Lower-case hex md5 of the text's UTF-8 bytes.
     */
    public static String computeMd5(String text) throws Exception {
        // A null text throws; the result is 32 hex characters, because MD5 gives 16 bytes.
        return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
    }

    /**
     * True when the file exists and its md5 equals md5 (case ignored).
     */
    public static boolean verifyFileMd5(File file, String md5) {
        if (file == null || !file.isFile() || md5 == null) return false;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is read in 8 KB chunks, so it is never held in memory whole.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
            // equalsIgnoreCase lets an upper-case expected hash match the lower-case hex from
            // toHex.
            return md5.equalsIgnoreCase(toHex(digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeQuietly(in);
        }
    }

    /**
     * When the downloaded apk still matches md5, starts its install and returns true; false
     * otherwise.
     */
    public static boolean isValidCachedFile(Context context, String md5) {
        File apk = new File(FileUtils.getDownloadApkPath());
        if (!verifyFileMd5(apk, md5)) {
            return false;
        }
        Uri uri;
        try {
            // A content URI from the app's FileProvider comes first; if getUriForFile throws, for
            // example for a path outside its configured roots, a file URI is used instead.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        } catch (Exception e) {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed when context is not an activity; the read grant lets the installer
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logError(e);
        }
        // Returns true once the hash matched, even when no activity could take the intent.
        return true;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff stops negative bytes from sign-extending, e.g. byte -1 becomes ff rather
            // than ffffffff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
