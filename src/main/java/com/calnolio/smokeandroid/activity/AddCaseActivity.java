/*
 * Screen for creating a case. The user types a case number and details and picks province, city
 * and district with a CityPicker that fills the three address fields. On submit the inputs are
 * checked in a fixed order, and the first failure shows a toast and stops. If all checks pass, the
 * request runs on a new thread with the id from Contast.userALL. AddCallback then shows a toast by
 * result code and closes the screen on success.
 */
package com.calnolio.smokeandroid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnolio.smokeandroid.AppManager;
import com.calnolio.smokeandroid.Contast.Contast;
import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.bean.CommonResultData;
import com.calnolio.smokeandroid.common.LogUtils;
import com.calnolio.smokeandroid.common.ToastUtils;
import com.calnolio.smokeandroid.net.HttpCallBack;
import com.calnolio.smokeandroid.net.TPHttpRequest;
import com.calnolio.smokeandroid.widget.MyToast;
import com.lljjcoder.citypickerview.widget.CityPicker;

import retrofit.client.Response;

public class AddCaseActivity extends BaseActivity {

    private static final String TAG = "AddCaseActivity";

    /**
     * These fields are filled by AddCaseActivity$$ViewBinder when ButterKnife.bind runs in
     * onCreate.
     */
    @Bind(R.id.activity_add_caseEdit)
    EditText activityAddCaseEdit;
    @Bind(R.id.activity_add_addressProvince)
    EditText activityAddAddressProvince;

    @Bind(R.id.activity_add_addressCity)
    EditText activityAddAddressCity;

    @Bind(R.id.activity_add_addressDistrict)
    EditText activityAddAddressDistrict;
    @Bind(R.id.activity_add_detailEdit)
    EditText activityAddDetailEdit;
    @Bind(R.id.activity_add_returnBtn)
    Button activityJoinReturnBtn;
    @Bind(R.id.activity_add_joinBtn)
    Button activityJoinJoinBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_case);
        // Must follow setContentView, because binding looks up views in the layout just set.
        ButterKnife.bind(this);
    }


    /**
     * Nothing on this screen loads more data, so the override is left empty.
     */
    @Override
    public void onLoadMore() {

    }


    private void initArea() {
        // The picker starts on the preset province, city and district, shows 7 items per wheel,
        // and only the province wheel wraps around.
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(14)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province("北京市")
                .city("北京市")
                .district("朝阳区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();

        cityPicker.show();

        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // Values arrive in the order province, city, district, code; the first three are
                // trimmed and shown in the address fields.
                String province = citySelected[0];
                String city = citySelected[1];
                String district = citySelected[2];
                String code = citySelected[3];

                activityAddAddressProvince.setText("" + province.trim());
                activityAddAddressCity.setText("" + city.trim());
                activityAddAddressDistrict.setText("" + district.trim());


            }

            @Override
            public void onCancel() {
                ToastUtils.showStr(AddCaseActivity.this, "已取消");
            }
        });

    }


    @OnClick({R.id.activity_add_addressProvince, R.id.activity_add_addressCity, R.id.activity_add_addressDistrict})
    public void onViewClicked(View view) {
        // Any of the three address fields opens the same picker, so a single selection fills all
        // three together.
        switch (view.getId()) {
            case R.id.activity_add_addressProvince:
                initArea();
                break;
            case R.id.activity_add_addressCity:
                initArea();
                break;
            case R.id.activity_add_addressDistrict:
                initArea();
                break;
        }
    }


    @OnClick(R.id.activity_add_returnBtn)
    public void onActivityJoinReturnBtnClicked() {
        AppManager.getAppManager().finishActivity();
    }

    @OnClick(R.id.activity_add_joinBtn)
    public void onActivityJoinJoinBtnClicked() {
        // titleName, sessionName and roomName hold the province, city and district text.
        String caseName =activityAddCaseEdit.getText().toString().trim();
        String titleName =activityAddAddressProvince.getText().toString().trim();
        String sessionName =activityAddAddressCity.getText().toString().trim();
        String roomName =activityAddAddressDistrict.getText().toString().trim();

        String content =activityAddDetailEdit.getText().toString().trim();


        //判断是否为空
        if (TextUtils.isEmpty(caseName)) {
            MyToast toastUtil = new MyToast(AddCaseActivity.this, R.layout.toast_center, "案件号不能为空", R.drawable.i_info);
            toastUtil.show(1000);
        } else if(caseName.length()>20) {
            MyToast toastUtil = new MyToast(AddCaseActivity.this, R.layout.toast_center, "案件号最多只能输入20位", R.drawable.i_info);
            toastUtil.show(1000);
        }
        else if (TextUtils.isEmpty(titleName)) {
            MyToast toastUtil = new MyToast(AddCaseActivity.this, R.layout.toast_center, "地址不能为空", R.drawable.i_info);
            toastUtil.show(1000);
        } else if (TextUtils.isEmpty(sessionName)) {
            MyToast toastUtil = new MyToast(AddCaseActivity.this, R.layout.toast_center, "地址不能为空", R.drawable.i_info);
            toastUtil.show(1000);
        }
        else if (TextUtils.isEmpty(roomName)) {
            MyToast toastUtil = new MyToast(AddCaseActivity.this, R.layout.toast_center, "地址不能为空", R.drawable.i_info);
            toastUtil.show(1000);
        }
        else if (TextUtils.isEmpty(content)) {
            MyToast toastUtil = new MyToast(AddCaseActivity.this, R.layout.toast_center, "案件详情不能为空", R.drawable.i_info);
            toastUtil.show(1000);
        }

        else if (content.length()>100) {
            MyToast toastUtil = new MyToast(AddCaseActivity.this, R.layout.toast_center, "案件详情最多只能输入100位", R.drawable.i_info);
            toastUtil.show(1000);
        }
        else {
            // Contast.userALL must already be set when submit passes validation, since its id is
            // read here.
            Long userId = Contast.userALL.getId();
                addCase(userId,caseName,content, titleName, sessionName,roomName);


        }
    }

    /**
     * Runs the request on a new background thread; the result is passed to AddCallback through the
     * HttpCallBack wrapper.
     */
    public void addCase(final Long userId,final String caseNumber,final String caseContent,final String province,final String city,final String area){
        new Thread(new Runnable() {
            @Override
            public void run() {
                TPHttpRequest.getInstence().requestAddCase(userId, caseNumber, caseContent, province, city, area, new HttpCallBack<>(new AddCallback()));
            }
        }).start();

    }
    /**
     * Result code 1 shows success and finishes this activity, -1 reports a duplicate case number,
     * and -500 or a null result reports failure. Any other code shows nothing.
     */
    class AddCallback implements HttpCallBack.IpHttpCallBack<CommonResultData<String>> {

        @Override
        public void onResult(CommonResultData<String> object, Response response) {
            if (object != null) {
                if (object.getResultCode() == 1) {
                    MyToast toastUtil = new MyToast(AddCaseActivity.this, R.layout.toast_center, "创建成功", R.drawable.i_info);
                    toastUtil.show(1000);
                    AppManager.getAppManager().finishActivity(AddCaseActivity.this);
                } else if (object.getResultCode() == -1) {
                    MyToast toastUtil = new MyToast(AddCaseActivity.this, R.layout.toast_center, "案件号重复", R.drawable.i_info);
                    toastUtil.show(1000);
                } else if (object.getResultCode() == -500) {
                    MyToast toastUtil = new MyToast(AddCaseActivity.this, R.layout.toast_center, "创建失败", R.drawable.i_info);
                    toastUtil.show(1000);
                }

            } else {
                LogUtils.i(TAG, "object为空");
                MyToast toastUtil = new MyToast(AddCaseActivity.this, R.layout.toast_center, "创建失败", R.drawable.i_info);
                toastUtil.show(1000);
            }
        }
    }


}
