/*
 * Sets up the whole process before any screen runs. attachBaseContext installs MultiDex. onCreate
 * then creates the shared SmokeHandler, keeps a static reference to the application, reads the
 * push credentials from manifest meta-data, and starts the PushManager SDK with ReciveMsgServer
 * registered to receive messages. Other classes post messages through the static sendMessage; what
 * 0 messages are appended as text lines to the static payloadData buffer. isAppAlive separately
 * reports whether a package is in front, in the background or absent from the recent task list.
 */
package com.calnolio.smokeandroid;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.calnolio.smokeandroid.server.ReciveMsgServer;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class SmokeApplication extends Application {
    private static final String TAG = "SmokeApplication";

    /**
     * Shared text buffer: SmokeHandler appends each what 0 message string plus a newline here, so
     * earlier lines are kept in order.
     */
    public static StringBuilder payloadData = new StringBuilder(); //消息数据
    /**
     * Assigned once in onCreate and used by sendMessage, so messages can only be posted after the
     * application has been created.
     */
    private static SmokeHandler handler;

    private boolean isServiceRunning = true;
    private Context context;                                        //上下文

    /**
     * Filled by parseManifests from the PUSH_APPKEY, PUSH_APPSECRET and PUSH_APPID meta-data; they
     * stay empty when there is no meta-data and become null when a key is missing.
     */
    private String appkey = "";                                     //appkey、appsecret、appid： 在Manifest参数配置
    private String appsecret = "";
    private String appid = "";

    /**
     * Service class handed to PushManager.initialize in initPush.
     */
    private Class userPushService = PushService.class;

    private static final int REQUEST_PERMISSION = 0;


    /**
     * Set in onCreate; SmokeHandler only appends payloads once this is non-null.
     */
    public static Application mApplication;


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The no-argument Handler constructor binds to the current thread's looper, so creating it
        // here makes messages run on the main thread.
        if (handler == null) {
            handler = new SmokeHandler();
        }

        mApplication = this;


        isServiceRunning=true;
        // Credentials are read from the manifest before the push SDK is started.
        parseManifests();               //解析Manifests
        initPush();                     //初始化推送
    }


    //分包方法
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load when onCreate and the SDK need them.
        MultiDex.install(base);
    }




    /*************************************************
     *       方法功能   : 初始化个推推送
     *       返回值和类型: void
     *************************************************/
    private void initPush() {
            Log.d(TAG, "initializing sdk...");


            // Starts the push SDK with the application context rather than this instance, together
            // with the service class from userPushService.
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);

            PackageManager pkgManager = getPackageManager();

            // 读写 sd card 权限
            boolean sdCardWritePermission =
                    pkgManager.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

            // read phone state 权限
            boolean phoneSatePermission =
                    pkgManager.checkPermission(android.Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

            // 注册接收推送消息的 IntentService
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), ReciveMsgServer.class);

            if (payloadData != null) {
            }

            // Before Lollipop only CPU_ABI exists; from Lollipop on, SUPPORTED_ABIS[0] is the
            // device's most preferred ABI.
            Log.d(TAG, "cpu arch = " + (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0]));

            // 获取cid
            getCid();

            // Only logs whether the push extension native library is present in this app's native
            // library directory; nothing depends on the result.
            File libgetuiext2 = new File(getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so");
            Log.e(TAG, "libgetuiext2.so exist = " + libgetuiext2.exists());


    }



    /*************************************************
     *       方法功能   : 申请权限
     *       返回值和类型: void
     *************************************************/
    private void requestPermission() {
    }


    /*************************************************
     *       方法功能   : 获取版本号
     *       返回值和类型: void
     *************************************************/
    private void getVersion() {
        String version = PushManager.getInstance().getVersion(this);
        Toast.makeText(this, "当前sdk版本 = " + version, Toast.LENGTH_SHORT).show();
    }


    /*************************************************
     *       方法功能   : 获取cid
     *       返回值和类型: void
     *************************************************/
    private void getCid() {
        // Logs the client id that PushManager currently reports for this app.
        String cid = PushManager.getInstance().getClientid(this);
        Log.i(TAG, "当前应用的cid = " + cid);
    }




    /*************************************************
     *       方法功能   : 解析Maifests
     *       返回值和类型: void
     *************************************************/
    private void parseManifests() {
        String pkgname = getApplicationContext().getPackageName();
        try {
            // The GET_META_DATA flag is what makes info.metaData get filled; any exception is
            // printed and the three fields keep their earlier values.
            ApplicationInfo info = getPackageManager().getApplicationInfo(pkgname, PackageManager.GET_META_DATA);

            if (info.metaData != null) {
                appid = info.metaData.getString("PUSH_APPID");
                appsecret = info.metaData.getString("PUSH_APPSECRET");
                appkey = info.metaData.getString("PUSH_APPKEY");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /*************************************************
     *       方法功能   : 判断网络是否连接
     *       返回值和类型: boolean
     *************************************************/
    private boolean isNetworkConnected() {
        // Returns true at the first network found in CONNECTED state and logs its type as mobile,
        // wifi or none. Returns false when the service is missing or no network is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    // 判断当前网络是否已经连接
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        Log.d(TAG, "type = " +
                                (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" :
                                        (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "none")));
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Posts msg to the shared handler, so it is handled later on the thread that created the
     * handler.
     */
    public static void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public static class SmokeHandler extends Handler {

        public SmokeHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 expects a String in msg.obj and appends it with a newline; what 1 and every
            // other value change nothing.
            switch (msg.what) {
                case 0:
                    if (mApplication != null) {
                        payloadData.append((String) msg.obj);
                        payloadData.append("\n");
                    }
                    break;
                case 1:
                    if (mApplication != null) {
                    }
                    break;
                default:
                    break;
            }
        }


    }




    //判断应用程序是否在运行
    public static int isAppAlive(Context context, String packageName){
        // Checks up to 20 running tasks. Returns 1 when the first task's top activity belongs to
        // packageName, 2 when a later task's top activity does, and 0 otherwise. For example, if
        // the app is in the third task it returns 2.
        ActivityManager activityManager = (ActivityManager)context.getSystemService(context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> listInfos = activityManager.getRunningTasks(20);
        if(!listInfos.get(0).topActivity.getPackageName().equals(packageName)){
            for (ActivityManager.RunningTaskInfo info : listInfos) {
                if (info.topActivity.getPackageName().equals(packageName)) {
                    return 2;
                }
            }
            return 0;
        }else{
            return 1;
        }
    }


}
