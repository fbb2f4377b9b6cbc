/*
 * Uploads to Aliyun OSS asynchronously with temporary STS credentials, from a local file path, a
 * byte array or a Uri, and reports progress, the object's URL or a failure message to the one
 * AliyunUploadView given at construction. Every upload method runs the same steps in the same
 * order: build a credential provider and a client configuration, create a client for the endpoint,
 * build a PutObjectRequest for the bucket and object name, attach a progress callback, then start
 * asyncPutObject. The call returns at once and results arrive later through the callbacks. The two
 * fields are shared by all three methods and are overwritten on every call.
 */
package com.drabetor.lib_hoo.core.oos;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.drabetor.lib_hoo.core.Logger;

/**
 * Each of the three upload methods builds its own client, and onSuccess presigns with it.
 */
public class AliyunUploadFile {

    /**
     * Overwritten at the start of every upload call, so after overlapping calls it holds only the
     * latest call's credentials; each upload still in progress keeps the client built from the
     * provider that was current when it started.
     */
    private OSSCredentialProvider credentialProvider;
    /**
     * Rebuilt on each upload call like credentialProvider; its settings take effect only through
     * the client constructed right after it.
     */
    private ClientConfiguration conf;
    /**
     * The progress callbacks check it for null before use; the success and failure callbacks call
     * it directly.
     */
    private AliyunUploadView aliyunUploadView;

    /**
     * 上传有Ok完成的数据
     *
     * @param aliyunUploadView 上传结果回调
     */
    public AliyunUploadFile(AliyunUploadView aliyunUploadView) {
        this.aliyunUploadView = aliyunUploadView;
    }


    /**
     * 上传文件
     *
     * @param context         上下文context
     * @param AccessKeyId     获取到的，
     * @param SecretKeyId     获取到的
     * @param SecurityToken   获取到的
     * @param endpoint        获取到的
     * @param bucketName      获取到的
     * @param objectName      上传后的objectKey文件名，例如：WH.png
     * @param uploadFilePath  要上传的本地文件路径
     */
    public void UploadFile(Context context, String AccessKeyId, String SecretKeyId, String SecurityToken,String endpoint,String bucketName, String objectName, String uploadFilePath) {
        // All three STS values must come from the same grant, since the provider uses them
        // together to sign every request this client makes.
        credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, SecretKeyId, SecurityToken);
        // Timeouts are given in milliseconds, so 15 * 1000 = 15000; these settings apply only to
        // the client created below.
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);//连接超时，15秒。
        conf.setSocketTimeout(15 * 1000);//socket超时，15秒。
        conf.setMaxConcurrentRequest(5);//最大并发请求数，5个。
        conf.setMaxErrorRetry(2);//失败后最大重试次数，2次。
        // Declared final so the anonymous completion callback can capture it and reuse it when the
        // upload finishes.
        final OSS client = new OSSClient(context, endpoint, credentialProvider, conf);
        // The local path given here is what the listener receives back through getUploadFilePath
        // in each callback of this method, so listeners can match events to uploads by path.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectName, uploadFilePath);
        // 文件上传过程回调设置。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (aliyunUploadView != null) {
                    aliyunUploadView.UploadProgress(request.getUploadFilePath(), currentSize, totalSize);
                }
            }
        });

        // Returns immediately; the upload continues in the background and ends in onSuccess or
        // onFailure.
        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL is built from the bucketName and objectName passed to this method, not
                // read from the result, so it names the object exactly as requested.
                aliyunUploadView.UploadSuccess(request.getUploadFilePath(),client.presignPublicObjectURL(bucketName, objectName));
            }

            // The two exception checks are independent: if both are non-null, the listener's
            // failure method runs twice, first with the network message and then with the service
            // message.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // 本地异常如网络异常等。
                    clientException.printStackTrace();
                    // Logged under the tag oss_upload; concatenating with an empty string turns
                    // the exception into its toString text.
                    Log.e("oss_upload", clientException+"");
                    // Client-side failures, such as a lost connection, reach the listener as a
                    // fixed network-error message rather than the exception text.
                    aliyunUploadView.Uploaddefeated(request.getUploadFilePath(),"网络异常");
                }
                // A service exception means the server answered with an error, which is passed on
                // as a fixed service-error message.
                if (serviceException != null) {
                    Log.e("oss_upload", serviceException+"");
                    aliyunUploadView.Uploaddefeated(request.getUploadFilePath(),"服务异常");
                }
            }
        });
    }


    /**
     * 上传二进制数据
     *
     * @param context       上下文context
     * @param AccessKeyId   获取到的，
     * @param SecretKeyId   获取到的
     * @param SecurityToken 获取到的
     * @param endpoint      获取到的
     * @param bucketName    获取到的
     * @param objectName    上传后的objectKey文件名，例如：WH.png
     * @param uploadData    上传的字节流
     */
    public void UploadFileByte(Context context, String AccessKeyId, String SecretKeyId, String SecurityToken,String endpoint,String bucketName, String objectName, byte[] uploadData) {
        // Same client setup as UploadFile with only the request body changed, so any change to
        // timeouts, concurrency or retries has to be made in all three methods.
        credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, SecretKeyId, SecurityToken);
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);//连接超时，15秒。
        conf.setSocketTimeout(15 * 1000);//socket超时，15秒。
        conf.setMaxConcurrentRequest(5);//最大并发请求数，5个。
        conf.setMaxErrorRetry(2);//失败后最大重试次数，2次。
        final OSS client = new OSSClient(context, endpoint, credentialProvider, conf);
        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(bucketName, objectName, uploadData);

        // 文件上传过程回调设置。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (aliyunUploadView != null) {
                    aliyunUploadView.UploadProgress(request.getUploadFilePath(), currentSize, totalSize);
                }

            }
        });
        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Reports the same form of URL as UploadFile, built from the requested bucket and
                // object name.
                aliyunUploadView.UploadSuccess(request.getUploadFilePath(), client.presignPublicObjectURL(bucketName, objectName));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // 本地异常如网络异常等。
                    clientException.printStackTrace();
                    // Unlike the other two methods, this one logs through the project Logger
                    // instead of android.util.Log.
                    Logger.e(clientException.toString());
                    aliyunUploadView.Uploaddefeated(request.getUploadFilePath(),"网络异常");
                }
                if (serviceException != null) {
                    Logger.e(serviceException.toString());
                    aliyunUploadView.Uploaddefeated(request.getUploadFilePath(),"服务异常");
                }
            }
        });
    }

    public void UploadFileUri(Context context, String AccessKeyId, String SecretKeyId, String SecurityToken,String endpoint,String bucketName, String objectName, Uri fileUri) {
        credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, SecretKeyId, SecurityToken);
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒。
        conf.setSocketTimeout(15 * 1000);  // socket超时，15秒。
        conf.setMaxConcurrentRequest(5);   // 最大并发请求数，5个。
        conf.setMaxErrorRetry(2);         // 失败后最大重试次数，2次。
        final OSS client = new OSSClient(context, endpoint, credentialProvider, conf);
        // Because the request is built from a Uri, this method's success and failure callbacks
        // identify the upload by getUploadUri().toString() rather than by a file path.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectName, fileUri);
        // 文件上传过程回调设置。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (aliyunUploadView != null) {
                    aliyunUploadView.UploadProgress(request.getUploadFilePath(), currentSize, totalSize);
                }

            }
        });
        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                aliyunUploadView.UploadSuccess(request.getUploadUri().toString(), client.presignPublicObjectURL(bucketName, objectName));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // 本地异常如网络异常等。
                    clientException.printStackTrace();
                    Log.e("oss_upload", clientException+"");
                    aliyunUploadView.Uploaddefeated(request.getUploadUri().toString(),"网络异常");
                }
                if (serviceException != null) {
                    Log.e("oss_upload", serviceException+"");
                    aliyunUploadView.Uploaddefeated(request.getUploadUri().toString(),"服务异常");
                }
            }
        });
    }

    /**
     * One listener contract for all three upload methods; the first argument of each event says
     * which upload it belongs to, as a file path or, for UploadFileUri's success and failure, a
     * Uri string.
     */
    public interface AliyunUploadView {

        /**
         * 上传进度
         *
         * @param uploadFilePath 上传的文件路径
         * @param currentSize    已上传大小
         * @param totalSize      总大小
         */
        void UploadProgress(String uploadFilePath, long currentSize, long totalSize);

        /**
         * 已成功
         *
         * @param uploadFilePath 上传的文件路径
         * @param url            上传后的地址
         */
        void UploadSuccess(String uploadFilePath, String url);

        /**
         * 上传失败
         *
         * @param uploadFilePath 上传的文件路径
         * @param error          错误信息
         */
        void Uploaddefeated(String uploadFilePath, String error);
    }
}
