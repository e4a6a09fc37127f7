/*
 * Adapts Retrofit's two-method callback to the single onResult call of IpHttpCallBack. On success
 * the callee gets the parsed body and the response; on failure it gets null plus the error's
 * response.
 */
package com.calnolio.smokeandroid.net;

import com.calnolio.smokeandroid.common.LogUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit回调：成功时把结果交给 IpHttpCallBack，失败时交给它 null
 */
public class HttpCallBack<T> implements Callback<T> {

    private final IpHttpCallBack<T> callBack;

    public HttpCallBack(IpHttpCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void success(T t, Response response) {
        // The parsed body is passed as is; callers check its resultCode themselves.
        callBack.onResult(t, response);
    }

    @Override
    public void failure(RetrofitError error) {
        LogUtils.i("HttpCallBack", "请求失败：" + error.getMessage());
        // For network errors the RetrofitError has no HTTP response, so both arguments can be
        // null; a null object is the failure signal.
        callBack.onResult(null, error.getResponse());
    }

    public interface IpHttpCallBack<T> {
        void onResult(T object, Response response);
    }
}
