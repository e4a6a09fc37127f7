/*
 * Uploads local images to object storage through the storage SDK. A process-wide singleton builds
 * the client once from endpoint, bucket and key resources. asyncPutImage starts the upload and
 * immediately returns the address the object will have. Completion and failure are re-posted
 * through the given UICallback, so they reach the callback's dispatcher thread instead of the
 * SDK's worker thread.
 */
package com.calnolio.smokeandroid.net.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calnolio.smokeandroid.R;

import java.net.URI;

/**
 * 对象存储：把图片上传到设置中的 endpoint 和 bucket
 */
public class OssService {

    /**
     * Built by the first getInstance call; later calls ignore their context argument.
     */
    private static OssService instance;

    private final OSS oss;
    private final String endpoint;
    private final String bucket;

    private OssService(Context context) {
        // Endpoint and bucket are kept because asyncPutImage needs them for both the request and
        // the returned address.
        endpoint = context.getString(R.string.oss_endpoint);
        bucket = context.getString(R.string.oss_bucket);
        // To an endpoint given as an IP address the SDK names the bucket in the Host header.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader(bucket + "." + URI.create(endpoint).getAuthority());
        // Only the application context goes to the client, so the singleton does not hold on to an
        // activity passed in.
        oss = new OSSClient(context.getApplicationContext(), endpoint, new OSSPlainTextAKSKCredentialProvider(
                context.getString(R.string.oss_access_key_id), context.getString(R.string.oss_access_key_secret)), conf);
    }

    public static synchronized OssService getInstance(Context context) {
        if (instance == null) {
            instance = new OssService(context);
        }
        return instance;
    }

    /**
     * 异步上传本地图片，结果在 callback 的线程（主线程）回调
     *
     * @return 图片的地址, path-style: endpoint/bucket/objectKey
     */
    public String asyncPutImage(String objectKey, String localFile, final UICallback<PutObjectRequest, PutObjectResult> callback,
                                OSSProgressCallback<PutObjectRequest> progress) {
        // The object key is the name within the bucket; localFile is a path on the device.
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localFile);
        // Progress is set straight on the request, so progress updates arrive on whatever thread
        // the SDK uses, not through the dispatcher.
        put.setProgressCallback(progress);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                // The SDK calls this off the main thread, so the result is posted to the
                // callback's dispatcher before onSuccess runs.
                callback.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request, result);
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                // Both exception arguments are passed along as received, and either may be null
                // depending on whether the client or the service failed.
                callback.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, clientException, serviceException);
                    }
                });
            }
        });
        return endpoint + "/" + bucket + "/" + objectKey;
    }
}
