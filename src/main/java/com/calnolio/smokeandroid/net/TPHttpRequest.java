/*
 * Single entry point for the case-tracking backend. A lazily created singleton builds one Retrofit
 * REST adapter whose base address comes from a string resource. Its public methods each forward
 * their arguments unchanged to one endpoint of the inner SmokeApi interface. Every call is
 * asynchronous and reports through an HttpCallBack, which hands a null result to the caller on
 * failure. Case and result lists are paged through page and pageSize query parameters.
 */
package com.calnolio.smokeandroid.net;

import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.SmokeApplication;
import com.calnolio.smokeandroid.bean.CaseInfo;
import com.calnolio.smokeandroid.bean.CommonResultData;
import com.calnolio.smokeandroid.bean.ResultData;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 网络请求：后台地址取自设置 base_url，每个请求都是异步的，结果在主线程回调
 */
public class TPHttpRequest {

    /**
     * Created on first getInstence call and kept for the life of the process.
     */
    private static TPHttpRequest instence;
    private final SmokeApi api;

    /**
     * Reads the base URL through SmokeApplication.mApplication, so that field must be set before
     * the first getInstence call.
     */
    private TPHttpRequest() {
        api = new RestAdapter.Builder()
                .setEndpoint(SmokeApplication.mApplication.getString(R.string.base_url))
                .build()
                .create(SmokeApi.class);
    }

    /**
     * Synchronized so that two threads calling at once cannot both build an adapter.
     */
    public static synchronized TPHttpRequest getInstence() {
        if (instence == null) {
            instence = new TPHttpRequest();
        }
        return instence;
    }

    /**
     * Sends the push client id along with the credentials; the payload comes back as a String.
     */
    public void requestLogin(String userName, String appPassword, String clientId, HttpCallBack<CommonResultData<String>> callBack) {
        api.login(userName, appPassword, clientId, callBack);
    }

    /**
     * Lists ongoing cases one page at a time, with page and pageSize passed straight to the query.
     */
    public void getCaseHistory(long userId, int page, int pageSize, HttpCallBack<CommonResultData<List<CaseInfo>>> callBack) {
        api.ongoingCases(userId, page, pageSize, callBack);
    }

    /**
     * Same paging as getCaseHistory, but against the finished-case list.
     */
    public void getFinishHistory(long userId, int page, int pageSize, HttpCallBack<CommonResultData<List<CaseInfo>>> callBack) {
        api.finishedCases(userId, page, pageSize, callBack);
    }

    /**
     * Creates a case from its number, content and province/city/area location.
     */
    public void requestAddCase(Long userId, String caseNumber, String caseContent, String province, String city, String area, HttpCallBack<CommonResultData<String>> callBack) {
        api.addCase(userId, caseNumber, caseContent, province, city, area, callBack);
    }

    public void requestJoinCase(Long userId, Long caseId, HttpCallBack<CommonResultData<String>> callBack) {
        api.joinCase(userId, caseId, callBack);
    }

    public void requestSelectCase(Long userId, Long caseId, HttpCallBack<CommonResultData<String>> callBack) {
        api.selectCase(userId, caseId, callBack);
    }

    /**
     * Despite its name this posts to the close-case endpoint, not a delete.
     */
    public void getDeletCase(Long userId, Long caseId, HttpCallBack<CommonResultData<String>> callBack) {
        api.closeCase(userId, caseId, callBack);
    }

    /**
     * Posts only the image's address and dimensions plus the scanned code; the image itself goes
     * to object storage through OssService, which supplies the address.
     */
    public void requestUpload(Long userId, Long caseId, String width, String height, String url, String barCode, HttpCallBack<CommonResultData<String>> callBack) {
        api.upload(userId, caseId, width, height, url, barCode, callBack);
    }

    /**
     * Pages through the user's recognition results.
     */
    public void getResultList(long userId, int page, int pageSize, HttpCallBack<CommonResultData<List<ResultData>>> callBack) {
        api.results(userId, page, pageSize, callBack);
    }

    /**
     * The result id travels as a String query parameter, matching the push payload text that
     * carries it.
     */
    public void requestMessageDetail(String id, Long userId, HttpCallBack<CommonResultData<ResultData>> callBack) {
        api.resultDetail(id, userId, callBack);
    }

    /**
     * Appeals one recognition result, identified by its tobacco id.
     */
    public void requestModify(Long tobaccoId, Long userId, HttpCallBack<CommonResultData<String>> callBack) {
        api.appeal(tobaccoId, userId, callBack);
    }

    /**
     * Retrofit 1 signatures: each method returns void and takes a Callback last, which makes the
     * call asynchronous. POST methods send form-encoded fields and GET methods send query
     * parameters, under the names given in the annotations.
     */
    interface SmokeApi {
        @FormUrlEncoded
        @POST("/app/login")
        void login(@Field("userName") String userName, @Field("appPassword") String appPassword, @Field("clientId") String clientId, Callback<CommonResultData<String>> callback);

        @GET("/app/case/ongoing")
        void ongoingCases(@Query("userId") long userId, @Query("page") int page, @Query("pageSize") int pageSize, Callback<CommonResultData<List<CaseInfo>>> callback);

        @GET("/app/case/finished")
        void finishedCases(@Query("userId") long userId, @Query("page") int page, @Query("pageSize") int pageSize, Callback<CommonResultData<List<CaseInfo>>> callback);

        @FormUrlEncoded
        @POST("/app/case/add")
        void addCase(@Field("userId") Long userId, @Field("caseNumber") String caseNumber, @Field("caseContent") String caseContent, @Field("province") String province, @Field("city") String city, @Field("area") String area, Callback<CommonResultData<String>> callback);

        @FormUrlEncoded
        @POST("/app/case/join")
        void joinCase(@Field("userId") Long userId, @Field("caseId") Long caseId, Callback<CommonResultData<String>> callback);

        @FormUrlEncoded
        @POST("/app/case/select")
        void selectCase(@Field("userId") Long userId, @Field("caseId") Long caseId, Callback<CommonResultData<String>> callback);

        @FormUrlEncoded
        @POST("/app/case/close")
        void closeCase(@Field("userId") Long userId, @Field("caseId") Long caseId, Callback<CommonResultData<String>> callback);

        @FormUrlEncoded
        @POST("/app/upload")
        void upload(@Field("userId") Long userId, @Field("caseId") Long caseId, @Field("width") String width, @Field("height") String height, @Field("url") String url, @Field("barCode") String barCode, Callback<CommonResultData<String>> callback);

        @GET("/app/result/list")
        void results(@Query("userId") long userId, @Query("page") int page, @Query("pageSize") int pageSize, Callback<CommonResultData<List<ResultData>>> callback);

        @GET("/app/result/detail")
        void resultDetail(@Query("id") String id, @Query("userId") Long userId, Callback<CommonResultData<ResultData>> callback);

        @FormUrlEncoded
        @POST("/app/result/appeal")
        void appeal(@Field("tobaccoId") Long tobaccoId, @Field("userId") Long userId, Callback<CommonResultData<String>> callback);
    }
}
