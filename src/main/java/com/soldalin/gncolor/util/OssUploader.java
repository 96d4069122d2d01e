/*
 * Uploads one file to Alibaba Cloud OSS using temporary STS credentials carried inside a
 * QinNiuToken, which also supplies the endpoint, bucket, key prefix and public domain. Each call
 * builds its own client with fixed timeouts and retry limits and starts an asynchronous put. The
 * result comes back through OssUploadCallback as either the object's public URL or a bare failure.
 */
package com.soldalin.gncolor.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.soldalin.gncolor.util.log.Logger;
import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.model.OSSToken;
import com.soldalin.gncolor.model.QinNiuToken;

import java.io.File;

public class OssUploader {

    public static void uploadFile(QinNiuToken token,String name,File file, OssUploadCallback callback) {
        // The token must carry an aliyunToken; its key id, secret and security token make up the
        // credentials.
        OSSToken aliyunToken = token.aliyunToken;
        OSSStsTokenCredentialProvider ossCredentialProvider = new OSSStsTokenCredentialProvider(aliyunToken.accessKeyId,
                aliyunToken.accessKeySecret, aliyunToken.securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000); // 连接超时15秒
        conf.setSocketTimeout(15000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        Context context = App.getInstance().getApplicationContext();

        // A new client is built for each upload, so calls share no client state.
        OSS oss = new OSSClient(context, token.endpoint, ossCredentialProvider, conf);
        // The prefix is joined to the name with a slash: prefix "img" and name "a.jpg" give
        // "img/a.jpg". A null prefix gives "a.jpg", and an empty prefix still adds the slash,
        // giving "/a.jpg".
        String key = (token.prefix!=null?token.prefix+"/":"")+name;
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(token.bucket,key, file.getAbsolutePath());

        // Returns at once; the result arrives later through one of the two callback methods below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.debug("PutObject aliyunLog UploadSuccess");
                // The URL joins domain and key with a slash, so domain d and key "img/a.jpg" give
                // d/img/a.jpg.
                callback.onUploaded(token.domain+"/"+key);
            }

            // Each non-null exception reports failure in its own branch; for service errors the
            // error code, request id, host id and raw message are logged first.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    callback.onUploadFailed();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.error("ErrorCode " + serviceException.getErrorCode());
                    Logger.error("RequestId " + serviceException.getRequestId());
                    Logger.error("HostId " + serviceException.getHostId());
                    Logger.error("RawMessage " + serviceException.getRawMessage());
                    callback.onUploadFailed();
                }
            }
        });

    }

    /**
     * onUploaded receives the public URL of the stored object; onUploadFailed carries no detail,
     * because errors are only logged.
     */
    public interface OssUploadCallback {
        void onUploaded(String url);

        void onUploadFailed();
    }
}
