/*
 * Base upload callback that owns a dispatcher for hopping to a chosen thread. OssService wraps
 * each SDK result in a Runnable handed to post, and that Runnable calls onSuccess or onFailure
 * here. The default handlers only log, so callers subclass to react.
 */
package com.calnolio.smokeandroid.net.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.calnolio.smokeandroid.common.LogUtils;

/**
 * 在界面线程回调的上传结果：OssService 通过 post 把结果交到 dispatcher 的线程，没有 dispatcher 时为主线程
 */
public class UICallback<Request extends OSSRequest, Result extends OSSResult> implements OSSCompletedCallback<Request, Result> {

    private final UIDispatcher uiDispatcher;

    public UICallback(UIDispatcher uiDispatcher) {
        // A null dispatcher falls back to one bound to the main looper.
        this.uiDispatcher = uiDispatcher != null ? uiDispatcher : new UIDispatcher();
    }

    public void post(Runnable runnable) {
        // Handler.post queues the runnable on the dispatcher's looper thread.
        uiDispatcher.post(runnable);
    }

    @Override
    public void onSuccess(Request request, Result result) {
        // Subclasses override this; the base version only logs.
        LogUtils.i("UICallback", "上传成功");
    }

    @Override
    public void onFailure(Request request, ClientException clientException, ServiceException serviceException) {
        LogUtils.i("UICallback", "上传失败");
    }
}
