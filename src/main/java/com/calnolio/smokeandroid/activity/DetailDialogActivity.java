/*
 * Shows one recognition result in a dialog-style screen: image, serial number and specification,
 * with a cancel button and a button that files a correction. A ResultData passed under
 * "resultList" is shown at once by initView. An id under "rpId" starts a background detail request
 * whose callback stores the record in mVo, caches its serial number and specification in the
 * "userInfo" preferences, and refreshes the views when the returned tobacco id matches. initView
 * falls back to those cached values. A successful correction request posts events and closes the
 * screen.
 */
package com.calnolio.smokeandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnolio.smokeandroid.AppManager;
import com.calnolio.smokeandroid.Contast.Contast;
import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.bean.CommonResultData;
import com.calnolio.smokeandroid.bean.EventQ;
import com.calnolio.smokeandroid.bean.ResultData;
import com.calnolio.smokeandroid.common.LogUtils;
import com.calnolio.smokeandroid.net.HttpCallBack;
import com.calnolio.smokeandroid.net.TPHttpRequest;
import com.calnolio.smokeandroid.widget.MyToast;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

/**
 * Description:详情对话框
 */
public class DetailDialogActivity extends BaseActivity {

    /**
     * Set only by MessgUpdateCallback on result code 1; the correction button uses it when no
     * intent result exists.
     */
    ResultData mVo;
    @Bind(R.id.detail_dialog_img) ImageView detailDialogImg;
    @Bind(R.id.detail_dialog_smokeNumber) TextView detailDialogSmokeNumber;
    @Bind(R.id.detail_dialog_smokeInfo) TextView detailDialogSmokeInfo;
    @Bind(R.id.detail_dialog_cancelBtn) Button detailDialogCancelBtn;
    @Bind(R.id.detail_dialog_wrongModifyBtn) Button detailDialogWrongModifyBtn;
    private static final String TAG = "DetailDialogActivity";
    private String mId ;
    private int mType;
    private SharedPreferences sp;
    private ResultData myResult;
    /**
     * Set to the newest instance in onCreate, and cleared when that instance is destroyed.
     */
    public static DetailDialogActivity instance = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_dialog);
        ButterKnife.bind(this);
        instance = this;
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        myResult = (ResultData) getIntent().getSerializableExtra("resultList");
        Log.i(TAG,"详情对象"+myResult);

        Intent it = getIntent();
        // The extra is read only when present, so mId stays null and no request is made when the
        // intent lacks "rpId".
        if(getIntent()!=null && getIntent().getStringExtra("rpId")!=null){
            mId = it.getStringExtra("rpId");
            Log.i(TAG, "详情-000000000000000000000000mId" + mId);

        }
        // EventQ(1) is posted before the request starts; Contast.userALL must be non-null here or
        // getId() throws.
        if(mId != null){
            EventBus.getDefault().post(new EventQ(1));
            msgUpdate(mId,Contast.userALL.getId());
        }
        initView();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance's destroy from clearing a newer instance that
        // has already replaced it.
        if (instance == this) instance = null;
        EventBus.getDefault().unregister(this);
    }

    private void initView(){
        if (myResult!=null){

            String state = "";
            // getResultFlag() must be non-null. Only "1", "2" and "3" get a label, any other flag
            // leaves state empty, and the label is only logged.
            if(myResult.getResultFlag().equals("1")){//完全识别
                state = "完全识别";
            }else if(myResult.getResultFlag().equals("2")){//部分识别
                state = "部分识别";
                // The clear runs before the fallback below, so for flag "2" with an empty serial
                // number the number view shows "" rather than a cached value.
                SharedPreferences.Editor editor =  sp.edit();
                editor.putString("tobacNumber","");//部分识别时清空烟草编号
                editor.commit();
            }else if(myResult.getResultFlag().equals("3")){//无法识别
                state = "无法识别";
            }

            LogUtils.d("获取的状态值", state);
            // Each text prefers the intent value, else the value cached by the last successful
            // detail request, else "".
            if (!TextUtils.isEmpty(myResult.getSpecification())){
                detailDialogSmokeInfo.setText(""+myResult.getSpecification());
            }else{
                String specifica = sp.getString("specification", "");
                detailDialogSmokeInfo.setText(specifica);
            }
            if (!TextUtils.isEmpty(myResult.getTobaccoSerialNumber())){
                detailDialogSmokeNumber.setText(""+myResult.getTobaccoSerialNumber());
            }else{
                String tobacNumber = sp.getString("tobacNumber", "");
                detailDialogSmokeNumber.setText(tobacNumber);
            }

            // RGB_565 uses two bytes per pixel instead of four; the bitmap passes through
            // CropSquareTransformation before reaching the view.
            Picasso.with(DetailDialogActivity.this)
                    .load(myResult.getUrl())
                    .config(Bitmap.Config.RGB_565)
                    .transform(new CropSquareTransformation())
                    .into(detailDialogImg);

        }
    }

    /**
     * Returns at once after starting the thread; the reply arrives through MessgUpdateCallback
     * wrapped in HttpCallBack.
     */
    public void msgUpdate(final String id, final Long userId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                TPHttpRequest.getInstence().requestMessageDetail(id,userId,new HttpCallBack<CommonResultData<ResultData>>(new MessgUpdateCallback()));
            }
        }).start();
    }

    @OnClick(R.id.detail_dialog_cancelBtn)
    public void onDetailDialogCancelBtnClicked() {
        AppManager.getAppManager().finishActivity();
        EventBus.getDefault().post(new EventQ(1));
    }

    @OnClick(R.id.detail_dialog_wrongModifyBtn)
    public void onDetailDialogWrongModifyBtnClicked() {
        // The intent result wins over the fetched mVo; when both are null the click does nothing.
        if(myResult!=null){
            modify(myResult.getTobacco_id(), Contast.userALL.getId());
        }else if(mVo!=null){
            modify(mVo.getTobacco_id(),Contast.userALL.getId());
        }

    }


    public void modify(final Long tobaccoId,final Long userId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                TPHttpRequest.getInstence().requestModify(tobaccoId, userId, new HttpCallBack<CommonResultData<String>>(new ModifyCallback()));

            }
        }).start();
    }

    /**
     * A null object is only logged. Code 1 stores and caches the record, -500 shows a failure
     * toast, -2 is logged, and other codes are ignored.
     */
    class MessgUpdateCallback implements HttpCallBack.IpHttpCallBack<CommonResultData<ResultData>>{

        @Override
        public void onResult(CommonResultData<ResultData> object, Response response) {
            if (object == null) {
                LogUtils.i("test", "object为null");
            } else {
                LogUtils.i(TAG, "返回结果------------》"+object.getResultCode());
                if (object.getResultCode() == 1) {
                    mVo = object.getData();
                    SharedPreferences.Editor editor =  sp.edit();
                    // Cached even when the ids below differ, so a later initView fallback reads
                    // these values.
                    editor.putString("tobacNumber", mVo.getTobaccoSerialNumber());
                    editor.putString("specification", mVo.getSpecification());
                    editor.commit();
                    // The numeric id is turned into a string to compare with mId. For example, mId
                    // "42" matches getTobacco_id() 42 because "42".equals("42"). A mismatch leaves
                    // the views unchanged.
                    String tobaccoId = String.valueOf(mVo.getTobacco_id());

                    if (mId.equals(tobaccoId)) {
                        Picasso.with(DetailDialogActivity.this)
                                .load(mVo.getUrl())
                                .config(Bitmap.Config.RGB_565)
                                .transform(new CropSquareTransformation())
                                .into(detailDialogImg);
                        String state = "";
                        if (mVo.getResultFlag().equals("1")) {//完全识别
                            state = "完全识别";
                            // Each known flag posts a StateEvet with its number 1, 2 or 3 and the
                            // tobacco id. An unknown flag posts nothing, but the texts below are
                            // still updated.
                            EventBus.getDefault().post(new StateEvet(1,mVo.getTobacco_id()));
                        } else if (mVo.getResultFlag().equals("2")) {//部分识别
                            state = "部分识别";
                            EventBus.getDefault().post(new StateEvet(2,mVo.getTobacco_id()));
                        } else if (mVo.getResultFlag().equals("3")) {//无法识别
                            state = "无法识别";
                            EventBus.getDefault().post(new StateEvet(3,mVo.getTobacco_id()));
                        }
                        LogUtils.i(TAG, "" + state);
                        // Concatenating with "" turns a null value into the text "null".
                        detailDialogSmokeNumber.setText(""+mVo.getTobaccoSerialNumber());
                        detailDialogSmokeInfo.setText(""+mVo.getSpecification());
                    }
                } else if (object.getResultCode() == -500) {
                    new MyToast(DetailDialogActivity.this, R.layout.toast_center, "获取失败", R.drawable.i_info).show(1000);
                } else if (object.getResultCode() == -2) {
                    LogUtils.i(TAG, "字段为空");
                }
            }
        }
    }

    class ModifyCallback implements HttpCallBack.IpHttpCallBack<CommonResultData<String>>{

        @Override
        public void onResult(CommonResultData<String> object, Response response) {
            if (object == null) {
                LogUtils.i("test", "object为null");
            } else {
                // Only code 1 closes the screen: a toast, a no-argument StateEvet, EventQ(1), then
                // finish(). Codes -500 and -2 are only logged and the screen stays open.
                if (object.getResultCode() == 1) {
                    new MyToast(DetailDialogActivity.this, R.layout.toast_center, "纠错申诉成功", R.drawable.i_info).show(1000);
                    EventBus.getDefault().post(new StateEvet());
                    EventBus.getDefault().post(new EventQ(1));
                    finish();
                } else if (object.getResultCode() == -500) {
                    LogUtils.i(TAG, "内部错误-500");
                } else if (object.getResultCode() == -2) {
                    LogUtils.i(TAG, "字段为空");
                }
            }
        }
    }


    /**
     * 按比例缩放图片，宽不超过400、高不超过600
     */
    private class CropSquareTransformation implements Transformation {
        /**
         * These start at 0 and are rewritten inside transform when a bound is hit, so a changed
         * value carries over to later calls on the same instance.
         */
        private int targetWidth = 0;
        private int targetHeight = 0;

        @Override

        public Bitmap transform(Bitmap source) {
            // Returning a zero-sized bitmap as is also keeps the aspect-ratio divisions below from
            // dividing by zero.
            if (source.getWidth() == 0 || source.getHeight() == 0) {
                return source;
            }
            // Wider-than-tall images are capped at 400 wide. Square and taller images take the
            // else branch and are capped at 600 high.
            if (source.getWidth()>source.getHeight()){
                if (source.getHeight()< targetHeight && source.getWidth()<=400){
                    return source;
                }
                // For example, an 800x400 source gives a ratio of 2.0. A height of 300 would give
                // width 600, which is cut to 400, and the height is recomputed as 200.
                double aspectRatio = (double) source.getWidth() / source.getHeight();
                int width = (int) (targetHeight * aspectRatio);
                if (width > 400) {
                    width = 400;
                    targetHeight = (int) (width / aspectRatio);
                }
                // Scaling is skipped when either size is 0, since createScaledBitmap rejects
                // non-positive sizes.
                if (width != 0 && targetHeight != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, width, targetHeight, false);

                    // Picasso requires the source to be recycled when a new bitmap is returned.
                    // createScaledBitmap can hand back the source itself, and that one must stay
                    // alive.
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }

                    source = result;
                }

            }else {
                if (source.getWidth()< targetWidth && source.getHeight()<=600){
                    return source;
                }
                // This mirrors the landscape branch: height comes from targetWidth times the
                // ratio, is capped at 600, and targetWidth is recomputed to keep the proportion.
                double aspectRatio = (double) source.getHeight() / source.getWidth();
                int height = (int) (targetWidth * aspectRatio);
                if (height > 600) {
                    height = 600;
                    targetWidth = (int) (height / aspectRatio);
                }
                if (height != 0 && targetWidth != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, height, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }

                    source = result;
                }

            }



            return source;
        }

        @Override
        public String key() {
            // Picasso builds this into its cache key, so a constant string makes every instance of
            // this transformation count as the same one.
            return "desiredWidth desiredHeight";
        }
    }


}
