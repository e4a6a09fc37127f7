/*
 * Login screen that reads a phone number and password, checks them locally and then sends a login
 * request off the main thread. On startup it fills the phone field from the "userInfo" preferences
 * and, on Android 6.0 or later, asks for camera and storage permission. A result code of 1 saves
 * the phone in "userInfo", puts the user in Contast.userALL and the "login" preferences, and opens
 * MainActivity. Codes -1, -2, -3 and -500 clear the "login" preferences instead. phone and pwd are
 * captured at click time and read again by the callback, so they link a request to its result.
 */
package com.calnolio.smokeandroid.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.calnolio.smokeandroid.AppManager;
import com.calnolio.smokeandroid.Contast.Contast;
import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.bean.CommonResultData;
import com.calnolio.smokeandroid.bean.UserSys;
import com.calnolio.smokeandroid.common.LogUtils;
import com.calnolio.smokeandroid.common.StringUtils;
import com.calnolio.smokeandroid.common.Tools;
import com.calnolio.smokeandroid.common.UIHelper;
import com.calnolio.smokeandroid.net.HttpCallBack;
import com.calnolio.smokeandroid.net.TPHttpRequest;
import com.calnolio.smokeandroid.widget.ClearEditText;
import com.calnolio.smokeandroid.widget.MyToast;

import retrofit.client.Response;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements TextWatcher {

    private static final String TAG = "LoginActivity";

    /**
     * Trimmed inputs, refreshed on every click. LoginCallback later saves phone as the remembered
     * user name.
     */
    String phone;
    String pwd;
    /**
     * User parsed from the data string of a response whose code is 1.
     */
    UserSys mUser;

    /**
     * Loading dialog that is created and shown just before login is called, then dismissed first
     * thing in LoginCallback.onResult.
     */
    private Dialog wait_dialog;
    /**
     * The "userInfo" preferences, opened in onCreate; LoginCallback writes USER_NAME through this
     * same instance.
     */
    private SharedPreferences sp;
    /**
     * Push client id read at login time and sent together with the credentials.
     */
    private String mClientId;


    /**
     * These fields are assigned by LoginActivity$$ViewBinder.bind, so they are null until
     * ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.activity_login_backBtn)
    Button activityLoginBackBtn;
    @Bind(R.id.activity_login_phoneEdit)
    ClearEditText activityLoginPhoneEdit;
    @Bind(R.id.activity_login_pwdEdit)
    ClearEditText activityLoginPwdEdit;
    @Bind(R.id.activity_login_loginBtn)
    Button activityLoginLoginBtn;
    @Bind(R.id.activity_login_registerBtn)
    Button activityLoginRegisterBtn;
    @Bind(R.id.activity_login_forgetPwdBtn)
    Button activityLoginForgetPwdBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Has to follow setContentView, because binding looks up views in the inflated layout; the
        // listener lines below use the bound fields.
        ButterKnife.bind(this);
        // The activity is the watcher for both fields, so afterTextChanged runs after an edit to
        // either one.
        activityLoginPhoneEdit.addTextChangedListener(this);
        activityLoginPwdEdit.addTextChangedListener(this);
        //动态添加6.0权限
        initPermission();
        //获取user表
        sp = getSharedPreferences("userInfo",MODE_PRIVATE);
        // Prefills the phone number saved by the last successful login, or an empty string if none
        // was saved.
        activityLoginPhoneEdit.setText(sp.getString("USER_NAME",""));

    }

    /**
     * If either permission is missing, both are requested together with request code 1, which
     * onRequestPermissionsResult matches. Below API 23 nothing is requested.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 如果 API level 是大于等于 23(Android 6.0) 时
            // 判断是否具有权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    ||ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    !=PackageManager.PERMISSION_GRANTED) {
                // 申请权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                //如果请求被取消，那么结果数组为空
                if(!(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(LoginActivity.this, "由于您没有赋予权限，可能导致部分功能无法使用", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Both inputs are read on every click, back included, so phone and pwd always hold the values
     * from the most recent click.
     */
    @OnClick({R.id.activity_login_backBtn, R.id.activity_login_loginBtn, R.id.activity_login_registerBtn, R.id.activity_login_forgetPwdBtn})
    public void onViewClicked(View view) {
        phone=activityLoginPhoneEdit.getText().toString().trim();
        pwd=activityLoginPwdEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.activity_login_backBtn:
                // Back finishes this activity through AppManager and sends no request.
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.activity_login_loginBtn:
                // The checks run in order and stop at the first failure, each showing a toast with
                // show(1000): empty phone, phone rejected by StringUtils.isphoneNumer, empty
                // password, then password rejected by StringUtils.isPassword. For example, an
                // empty phone with any password stops at the first check.
                if (TextUtils.isEmpty(phone)) {
                    MyToast toast=new MyToast(this,R.layout.toast_center,"手机号不能为空",R.drawable.i_info);
                    toast.show(1000);
                } else if (!StringUtils.isphoneNumer(phone)){
                    MyToast toast=new MyToast(this,R.layout.toast_center,"请输入正确的手机号",R.drawable.i_info);
                    toast.show(1000);
                }  else if (TextUtils.isEmpty(pwd)){
                    MyToast toast=new MyToast(this,R.layout.toast_center,"密码不能为空",R.drawable.i_info);
                    toast.show(1000);
                } else if (!StringUtils.isPassword(pwd)){
                    MyToast toast=new MyToast(this,R.layout.toast_center,"请输入6-20位密码",R.drawable.i_info);
                    toast.show(1000);
                }
                else {
                    // With no connection, no dialog is shown and no request is sent; only the
                    // toast appears.
                    if (Tools.isConnectingToInternet(this)){
                        mClientId = PushManager.getInstance().getClientid(this);
                        wait_dialog = UIHelper.creatLoadingDialog(LoginActivity.this, "正在登录,请稍候...");
                        // The dialog is shown before the request starts, so LoginCallback has a
                        // dialog to dismiss.
                        wait_dialog.show();
                        login(phone,pwd,mClientId);
                    }
                    else {
                        MyToast toast=new MyToast(this,R.layout.toast_center,"对不起，网络无连接",R.drawable.i_info);
                        toast.show(1000);
                    }

                }
                break;
        }
    }

    /**
     * 登录
     * @param userName
     * @param appPassword
     * @param clientId
     */
    public void login(final String userName, final String appPassword, final String clientId) {
        // The request runs on a new thread so it does not block the main thread. The response
        // comes back through HttpCallBack wrapping a LoginCallback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TPHttpRequest.getInstence().requestLogin(userName, appPassword, clientId, new HttpCallBack(new LoginCallback()));
            }
        }).start();
    }

    /**
     * Receives the parsed login response, whose data field carries the user as a JSON string.
     */
    class LoginCallback implements HttpCallBack.IpHttpCallBack<CommonResultData<String>> {

        @Override
        public void onResult(CommonResultData<String> object, Response response) {
            // Dismissed before any check, so the dialog closes on every outcome, a null response
            // included.
            wait_dialog.dismiss();
            if(object != null){
                int code=object.getResultCode();
                String result=object.getData();
                // On code 1, Gson turns the data string into a UserSys. The phone typed at click
                // time, not the username from the response, is stored as USER_NAME.
                if(code == 1) {
                    Gson gson = new Gson();
                    mUser = gson.fromJson(result, UserSys.class);
                    //登录成功后把user表信息保存到sp,username就是手机号
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("USER_NAME",phone);
                    // commit writes synchronously, so the next onCreate of this screen reads the
                    // saved number.
                    editor.commit();
                    LoginIn(mUser);
                    // Opens MainActivity without finishing this activity.
                    startActivity(new Intent(LoginActivity.this,MainActivity.class));
                }else if (code == -1){  //未注册
                    MyToast toast=new MyToast(LoginActivity.this,R.layout.toast_center,"账号未注册",R.drawable.i_info);
                    toast.show(1000);
                    LoginOut();
                } else if (code == -2){ //密码错误
                    MyToast toast=new MyToast(LoginActivity.this,R.layout.toast_center,"密码错误",R.drawable.i_info);
                    toast.show(1000);
                    LoginOut();
                } else if (code == -3){ //未审核
                    MyToast toast=new MyToast(LoginActivity.this,R.layout.toast_center,"账号未审核",R.drawable.i_info);
                    toast.show(1000);
                    LoginOut();
                }else if (code == -500){    //服务器内部错误代码
                    LogUtils.i(TAG, "服务器内部错误");
                    LoginOut();
                }
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit to either field. When both trimmed fields are non-empty and the
        // password passes isPassword, the login button gets the selector background.
        if (!StringUtils.isEmpty(activityLoginPhoneEdit.getText().toString().trim())&&!StringUtils.isEmpty(activityLoginPwdEdit.getText().toString().trim())) {
            if (StringUtils.isPassword(activityLoginPwdEdit.getText().toString().trim()))
            {
                activityLoginLoginBtn.setBackgroundResource(R.drawable.selector_btn);
            }
        }
    }

    //设置登录信息,退出登录
    private void LoginIn(UserSys user) {
        //保存用户登录信息
        Contast.userALL=user;
        // Contast.userALL, set just above, keeps the user in a static field. The same user's name,
        // status and isLogin=true are then written to the "login" preferences.
        Log.i(TAG, "LoginIn: user="+user.getUsername());
        SharedPreferences share = getSharedPreferences("login", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit=share.edit();
        edit.putString("phone",user.getUsername());
        edit.putInt("user_status",user.getUserStatus());
        edit.putBoolean("isLogin", true);
        edit.commit();
    }
    private void LoginOut() {
        //清除用户登录信息
        SharedPreferences share = getSharedPreferences("login",Activity.MODE_PRIVATE);
        // The returned value is not assigned; the lines after it do the clearing.
        share.getBoolean("isLogin",false);
        SharedPreferences.Editor editor = share.edit();
        // clear removes every key in "login" (phone, user_status, isLogin), not just isLogin.
        editor.clear();
        editor.commit();
    }

}
