// Stand-in for the object-storage client: the service cannot be had here, so the file is really
// stored on this machine, as <root>/<bucket>/<key>, where root is the system property oss.dir or
// else <java.io.tmpdir>/oss. Uploads run on a background thread and answer there, like the client.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.UUID;

public class OSSClient implements OSS {

    private final String endpoint;
    private final OSSStsTokenCredentialProvider credentialProvider;

    /**
     * Context and configuration are dropped and the credentials are never checked, unlike the real
     * client, which signs requests with them.
     */
    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    private static File getRootDir() {
        return new File(System.getProperty("oss.dir", System.getProperty("java.io.tmpdir") + File.separator + "oss"));
    }

    @Override
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // Runs each upload on a new thread and returns no task handle, unlike the library's call,
        // which returns a task that can be cancelled.
        new Thread(() -> {
            String requestId = UUID.randomUUID().toString();
            if (request.getBucketName() == null || request.getBucketName().isEmpty()
                    || request.getObjectKey() == null || request.getObjectKey().isEmpty()) {
                callback.onFailure(request, null, new ServiceException("bucket and key are required",
                        "InvalidArgument", requestId, endpoint, "empty bucket or key"));
                return;
            }
            File source = new File(request.getUploadFilePath());
            if (!source.isFile()) {
                callback.onFailure(request, new ClientException("file not found: " + source, null), null);
                return;
            }
            try {
                File target = new File(new File(getRootDir(), request.getBucketName()), request.getObjectKey());
                target.getParentFile().mkdirs();
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(target.toPath()));
                StringBuilder eTag = new StringBuilder();
                for (byte b : md5) eTag.append(String.format("%02X", b & 0xff));
                callback.onSuccess(request, new PutObjectResult(eTag.toString(), requestId));
            } catch (Exception e) {
                callback.onFailure(request, new ClientException(e.getMessage(), e), null);
            }
        }, "oss-upload").start();
    }
}
