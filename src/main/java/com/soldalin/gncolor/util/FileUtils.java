/*
 * Groups file helpers: a blocking copy, and an RxJava wrapper that runs it on the io scheduler and
 * reports on the main thread. It also saves bitmaps as JPEG and builds paths by handing CacheDir
 * labels to StorageUtils for cache folders and public DCIM folders. copyFile reports nothing
 * itself; copyFileAsync judges success by whether the target exists afterwards.
 */
package com.soldalin.gncolor.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * 拷贝文件
     */
    public static void copyFile(File source, File dest) {
        // A null or missing source returns without touching dest.
        if (source == null || !source.exists())
            return;

        // Any existing target is deleted and recreated empty, so the copy never appends to old
        // content.
        if (dest != null && dest.exists()) {
            dest.delete(); // delete file
        }

        if (!dest.exists()) {
            try {
                // A failed create is only printed; opening the output stream below then tries to
                // create the file again and throws into the catch if it cannot.
                dest.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(dest);
            // Copies in 2048-byte chunks; read returns -1 at end of file, and length limits each
            // write to the bytes actually read.
            byte[] data = new byte[2048];
            int length;
            while ((length = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, length);
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A copy that broke off leaves no partial target behind.
            dest.delete();
        } finally {
            CloseUtils.closeQuietly(inputStream, outputStream);
        }
    }


    public interface FileCopyCallback {
        void onResult(boolean success);
    }

    /**
     * The callback hears whether the target file exists after the copy step (a missing source or
     * a failed copy leaves none). Errors are only printed.
     */
    public static void copyFileAsync(String srcPath, String toPath, FileCopyCallback callback) {
        // A single placeholder item drives the chain: the copy runs on an io thread and the
        // callback runs on the main thread.
        io.reactivex.Observable.just(new Object())
                .map(new FileCopyFunction(srcPath, toPath))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> callback.onResult(new File(toPath).exists()), error -> error.printStackTrace());
    }

    public static String getDownloadApkPath() {
        // Resolves to the DownLoad folder under the cache root, for example
        // <cacheRoot>/DownLoad/moliablum.apk.
        return StorageUtils.getCacheFile(CacheDir.DOWNLOAD, "moliablum.apk").getAbsolutePath();
    }

    public static String saveBitmap(Bitmap bitmap, File toFile) {
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The bitmap is always encoded as JPEG at quality 100, first into memory, whatever the
            // name of toFile.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            fos = new FileOutputStream(toFile);
            fos.write(baos.toByteArray());
            fos.flush();
            // Returns the absolute path on success; any exception leads to the null below.
            return toFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            CloseUtils.closeQuietly(fos, baos);
        }
        return null;
    }

    /**
     * Each label names a subfolder, which getCacheFile and getPublicDir append to their root path.
     */
    public enum CacheDir {
        DOWNLOAD("DownLoad"),

        IMAGE_CACHE("ImageCache"),

        TUSE("ColorMe");

        CacheDir(String label) {
            this.label = label;
        }

        private String label;

        public String getLabel() {
            return label;
        }
    }

    /**缺省的照片保存路径*/
    public static String createPhotoPath(){
        // Names the file after the current time in milliseconds, under the ColorMe folder of the
        // public DCIM directory, or under the app cache directory when there is no external
        // storage.
        return new File(StorageUtils.getPublicDir(Environment.DIRECTORY_DCIM, FileUtils.CacheDir.TUSE).getAbsolutePath(),System.currentTimeMillis()+".jpg").getAbsolutePath();
    }
}
