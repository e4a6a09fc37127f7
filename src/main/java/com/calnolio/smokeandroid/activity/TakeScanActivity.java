/*
 * Lets a user photograph an item, crop the shot, scan a barcode and then upload the image with
 * that barcode for a case. The take button checks permissions and opens the camera. The camera's
 * result starts a crop, and the crop's result shows the image and records its pixel size. The scan
 * button fills the barcode text from CommonScanActivity. The upload button checks both inputs and
 * puts the cropped file to object storage on a worker thread. Its callback then posts the record
 * through uploadAll, and UploadCallback handles the server's reply. File paths, size, case id and
 * storage path are fields carried between these separate callbacks.
 */
package com.calnolio.smokeandroid.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calnolio.smokeandroid.Contast.Contast;
import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.bean.CommonResultData;
import com.calnolio.smokeandroid.common.Constant;
import com.calnolio.smokeandroid.common.LogUtils;
import com.calnolio.smokeandroid.common.StringUtils;
import com.calnolio.smokeandroid.common.ToastUtils;
import com.calnolio.smokeandroid.common.Tools;
import com.calnolio.smokeandroid.common.UIHelper;
import com.calnolio.smokeandroid.net.HttpCallBack;
import com.calnolio.smokeandroid.net.TPHttpRequest;
import com.calnolio.smokeandroid.net.oss.OssService;
import com.calnolio.smokeandroid.net.oss.UICallback;
import com.calnolio.smokeandroid.net.oss.UIDispatcher;
import com.calnolio.smokeandroid.widget.MyToast;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.client.Response;

public class TakeScanActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, so each of these fields is null before that call.
     */
    @Bind(R.id.activity_takeScan_takeBtn)
    Button activityTakeScanTakeBtn;
    @Bind(R.id.activity_takeScan_takeImg)
    ImageView activityTakeScanTakeImg;
    @Bind(R.id.activity_takeScan_scanBtn)
    Button activityTakeScanScanBtn;
    @Bind(R.id.activity_takeScan_uploadBtn)
    Button activityTakeScanUploadBtn;
    @Bind(R.id.activity_takeScan_scanText)
    TextView activityTakeScanScanText;
    @Bind(R.id.activity_takeScanBackBtn)
    Button activityTakeScanBackBtn;
    @Bind(R.id.activity_takeScanReal)
    RelativeLayout activityTakeScanReal;

    /**
     * Holds the most recently created instance; each onCreate replaces it, and its onDestroy
     * clears it.
     */
    public static TakeScanActivity instance = null;

    private static final String TAG = "TakeScanActivity";

    private static final int REQUESTCODE_SCAN = 20; //扫二维码的请求码
    private static final int REQUESTCODE_TAKE = 23; //拍照的请求码
    private static final int REQUEST_CROP = 33;     //裁剪完成的请求码

    /**
     * -10 means no case. It stays when the launching intent has no caseId extra, and the storage
     * callback then skips uploadAll.
     */
    private long mCaseId = -10;
    /**
     * Pixel width and height of the cropped file, kept as strings because uploadAll sends them as
     * strings. Only the crop result sets them.
     */
    private String mWidth;
    private String mHeight;
    /**
     * Value returned by asyncPutImage on the worker thread, later sent as the url argument of
     * uploadAll.
     */
    private String mPicOssPath;

    private static final int CAMERA_REQUEST_CODE = 1;
    private Dialog wait_dialog;
    private int count = 0;
    /**
     * Camera output path chosen in openCamera. onActivityResult reads it back to start the crop.
     */
    private String mImagePath;
    /**
     * Crop output path chosen in startPhotoZoom. The crop result displays and measures it, and
     * upload sends this file.
     */
    private String mOutImagePath;

    private UIDispatcher uiDispatcher;
    /**
     * Both permissions that openCamera needs, requested together by checkPremission.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_scan);
        ButterKnife.bind(this);

        instance = this;

        Intent intent = getIntent();
        // The extra is read with the same -10 default as the field. For example, caseId 42 is
        // stored, while an intent without the extra leaves mCaseId at -10.
        if (getIntent() != null && getIntent().getLongExtra("caseId", -10) != -10) {
            mCaseId = intent.getLongExtra("caseId", -10);
            Log.i(TAG, "mCaseId" + mCaseId);
        }

        getIntent().getIntExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_ALL_MODE);

        // Built once and reused. The upload button shows it, and the storage callbacks dismiss it.
        wait_dialog = UIHelper.creatLoadingDialog(this, "正在上传,请稍候...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points here, so a newer instance created before this
        // one was destroyed keeps its reference.
        if (instance == this) instance = null;
    }

    public long getCaseId() {
        return this.mCaseId;
    }

    @Override
    public void onLoadMore() {

    }

    @OnClick(R.id.activity_takeScanReal)
    public void onViewClicked() {
        // Finishes whatever activity the static refers to, which is the most recently created
        // instance and not necessarily this one.
        if (instance != null) {
            instance.finish();
        }
    }

    @OnClick(R.id.activity_takeScan_takeBtn)
    public void onActivityTakeScanTakeBtnClicked() {
        checkPremission();
    }

    private void checkPremission() {
        // Both permissions must already be granted for the camera to open at once. If either is
        // missing, both are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // The camera and write-storage permissions are asked for together, and the reply comes
            // back under CAMERA_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, permissions, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * 拍照
     */
    private void openCamera() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        Log.i(TAG, "当前系统版本:" + currentapiVersion);
        // From Android N on, passing a file Uri to another app throws. The capture target is
        // therefore shared through FileProvider with a read grant, while older versions pass the
        // plain file Uri.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The path must be set before the camera starts, because the camera writes to it and
            // onActivityResult reads it back.
            mImagePath = imagePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri imageUri = getUriForFile(this, new File(mImagePath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUESTCODE_TAKE);
        } else {
            mImagePath = imagePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageUri = Uri.fromFile(new File(mImagePath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUESTCODE_TAKE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // Every entry of grantResults must be granted. An empty array, as when the dialog
                // is dismissed, counts as denied.
                boolean hasPermission = grantResults.length >= 1;
                for (int grantResult : grantResults) {
                    hasPermission = hasPermission && grantResult == PackageManager.PERMISSION_GRANTED;
                }
                // On denial nothing happens, and the user has to press the take button again.
                if (hasPermission) {
                    openCamera();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private static Uri getUriForFile(Context context, File file) {
        // Rejects a null context or file at once with a bare NullPointerException.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.calnolio.smokeandroid.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 扫描二维码
     */
    @OnClick(R.id.activity_takeScan_scanBtn)
    public void onActivityTakeScanScanBtnClicked() {
        // Asks the scanner for barcode mode only. The barcode comes back through onActivityResult
        // under REQUESTCODE_SCAN.
        Intent it = new Intent(this, CommonScanActivity.class);
        it.putExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_BARCODE_MODE);
        startActivityForResult(it, REQUESTCODE_SCAN);
    }

    /**
     * 上传
     */
    @OnClick(R.id.activity_takeScan_uploadBtn)
    public void onActivityTakeScanUploadBtnClicked() {
        MyToast toastUtil;
        // Checks run in order: a missing image is reported first, then a missing barcode, then a
        // missing network. Each press therefore shows at most one message.
        if (activityTakeScanTakeImg.getDrawable() == null) {
            toastUtil = new MyToast(this, R.layout.toast_center, "请您进行拍照", R.drawable.i_info);
            toastUtil.show(1000);
        } else if (TextUtils.isEmpty(activityTakeScanScanText.getText())) {
            toastUtil = new MyToast(this, R.layout.toast_center, "请您进行扫描条形码", R.drawable.i_info);
            toastUtil.show(1000);
        } else {
            if (Tools.isConnectingToInternet(this)) {
                // The dialog opens before the thread starts. Only the storage callbacks close it.
                wait_dialog.show();
                upload();

            } else {
                toastUtil = new MyToast(this, R.layout.toast_center, "网络连接异常", R.drawable.i_info);
                toastUtil.show(1000);
            }
        }
    }

    /**
     * 上传图片
     */
    private void upload() {
        // The button stays disabled for the whole upload. In this class only cleanImageAndNumCode,
        // a failed request or a -500 reply make it clickable again.
        activityTakeScanUploadBtn.setClickable(false);
        // The put call runs on a new thread, and its outcome is delivered to the callback from
        // getPutCallback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each upload gets a fresh random object key.
                String objectKey = StringUtils.getRandomFileName();
                mPicOssPath = OssService.getInstance(TakeScanActivity.this).asyncPutImage(objectKey, mOutImagePath, getPutCallback(), new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                    }
                });
            }
        }).start();
    }

    /**
     * 返回结果回调
     *
     * @return 返回期望回调
     */
    public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
        // A new callback is built for each upload. onSuccess posts the record only when a case id
        // is set and then closes the dialog. onFailure shows the client and service error text,
        // closes the dialog and makes upload clickable again.
        return new UICallback<PutObjectRequest, PutObjectResult>(uiDispatcher) {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String key = request.getObjectKey();
                Log.d(TAG, "上传成功： " + "http://upload-bucket.example/" + key);
                // With mCaseId still at -10, the image is stored but nothing is posted to the
                // server.
                if (mCaseId != -10) {
                    // The barcode is read from the text view at this moment, not when upload was
                    // pressed.
                    uploadAll(
                            Contast.userALL.getId(),
                            mCaseId,
                            mWidth,
                            mHeight,
                            mPicOssPath,
                            activityTakeScanScanText.getText().toString()
                    );
                }
                wait_dialog.dismiss();
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    String msg = clientExcepion.toString();
                    ToastUtils.showStr(TakeScanActivity.this, msg);
                }
                // Both exceptions may be present together, and each one present shows its own
                // toast.
                if (serviceException != null) {
                    // 服务异常
                    String msg = serviceException.getErrorCode();
                    ToastUtils.showStr(TakeScanActivity.this, msg);
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                super.onFailure(request, clientExcepion, serviceException);
                wait_dialog.dismiss();
                // Re-enabled after the dialog closes, so the same image and barcode can be sent
                // again.
                activityTakeScanUploadBtn.setClickable(true);
            }
        };
    }

    /**
     * 一键清除数据
     */
    public void cleanImageAndNumCode() {
        // Empties both inputs, so the upload button's checks fail until a new photo and barcode
        // exist. The button is also made clickable again.
        if (activityTakeScanScanText != null) {
            activityTakeScanScanText.setText("");
        }
        if (activityTakeScanTakeImg.getDrawable() != null) {
            activityTakeScanTakeImg.setImageDrawable(null);
        }
        activityTakeScanUploadBtn.setClickable(true);
    }

    public void uploadAll(Long userId, Long caseId, String photoWidth, String photoHeight, String url, String barCode) {
        // The server's reply goes to a new UploadCallback wrapped in HttpCallBack.
        TPHttpRequest.getInstence().requestUpload(userId, caseId, photoWidth, photoHeight, url, barCode, new HttpCallBack<>(new UploadCallback()));
    }

    /**
     * Result codes: 1 opens the success screen with the case id; -500 means an unknown barcode and
     * re-enables upload; -2 is only logged. Any other code does nothing. A failed request, with a
     * null body, re-enables upload.
     */
    class UploadCallback implements HttpCallBack.IpHttpCallBack<CommonResultData<String>> {

        @Override
        public void onResult(CommonResultData<String> object, Response response) {
            if (object != null) {
                // For example, code -500 shows the barcode-not-found toast and allows another
                // upload after a rescan, while code 1 opens the success screen.
                int code = object.getResultCode();
                if (code == 1) {
                    Log.i(TAG, "请求---------------" + object.toString());

                    // The success screen receives the case id in its extras and is started under
                    // request code 40.
                    Intent it = new Intent(TakeScanActivity.this, SusscessUploadDialog.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("caseId", mCaseId);
                    it.putExtras(bundle);
                    startActivityForResult(it, 40);
                } else if (code == -500) {
                    MyToast toastUtil = new MyToast(TakeScanActivity.this, R.layout.toast_center, "条形码不存在，请重新扫描", R.drawable.i_info);
                    toastUtil.show(1000);
                    activityTakeScanUploadBtn.setClickable(true);

                } else if (object.getResultCode() == -2) {
                    LogUtils.i(TAG, "字段为空");
                }
            } else {
                activityTakeScanUploadBtn.setClickable(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code belongs to one step: scan fills the barcode text, take starts the
        // crop, and crop shows and measures the result.
        switch (requestCode) {
            case REQUESTCODE_SCAN:
                // 扫描页以结果码 2 返回条码
                if (resultCode == 2 && requestCode == REQUESTCODE_SCAN) {
                    String result = data.getStringExtra("ScanResult");
                    activityTakeScanScanText.setText(result);
                }
                break;
            case REQUESTCODE_TAKE:
                // A cancelled capture leaves any earlier image and size in place.
                if (resultCode == RESULT_OK) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // mImagePath still holds the path openCamera chose, so the crop reads the
                        // photo just taken.
                        startPhotoZoom(getUriForFile(this, new File(mImagePath)));
                    } else {
                        startPhotoZoom(Uri.fromFile(new File(mImagePath)));
                    }

                }
                break;
            case REQUEST_CROP: {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file = new File(mOutImagePath);
                    Log.d("拍照返回图片路径:", mOutImagePath);
                    // Picasso loads the crop output into the image view asynchronously, decoding
                    // to RGB_565, which uses two bytes per pixel instead of four.
                    Picasso.with(this).load(file).config(Bitmap.Config.RGB_565).into(activityTakeScanTakeImg);
                    WindowManager manager = this.getWindowManager();

                    Display display = manager.getDefaultDisplay();
                    int width = display.getWidth();
                    int height = display.getHeight();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds, decodeFile reads only the image header. It returns
                    // null and fills outWidth and outHeight without allocating pixels. A 500 by
                    // 500 file gives mWidth "500" and mHeight "500", and an unreadable file leaves
                    // -1 in both.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mOutImagePath, options);

                    mWidth = String.valueOf(options.outWidth);
                    mHeight = String.valueOf(options.outHeight);

                    Log.e("Test", ">=24时 Bitmap mWidth == " + options.outWidth);
                    Log.e("Test", ">=24时 Bitmap Height == " + options.outHeight);
                } else {
                    // Same steps as the branch above. The two differ only in their log text.
                    File file = new File(mOutImagePath);
                    Picasso.with(this).load(file).config(Bitmap.Config.RGB_565).into(activityTakeScanTakeImg);
                    WindowManager manager = this.getWindowManager();

                    Display display = manager.getDefaultDisplay();
                    int width = display.getWidth();
                    int height = display.getHeight();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mOutImagePath, options);

                    mWidth = String.valueOf(options.outWidth);
                    mHeight = String.valueOf(options.outHeight);

                    Log.e("Test", "Bitmap mWidth == " + options.outWidth);
                    Log.e("Test", "Bitmap Height == " + options.outHeight);
                }

            }
        }
        // Called for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 图片裁剪,拉伸
     */
    private void startPhotoZoom(Uri uri) {
        // From N on, the source is a FileProvider Uri, so the crop app needs the read grant added
        // here.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A new output path is chosen for each crop. Names resolve to the second, so a crop
            // started in the same second as the capture gets the photo's own path.
            mOutImagePath = imagePath();
            Uri imageUri = Uri.fromFile(new File(mOutImagePath));
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);// crop=true 有这句才能出来最后的裁剪页面.
            intent.putExtra("scale", true);// 去除黑边
            intent.putExtra("scaleUpIfNeeded", true);
            // aspectX and aspectY set the ratio of the crop frame, and outputX and outputY set the
            // requested pixel size of the result.
            intent.putExtra("aspectX", 68);
            intent.putExtra("aspectY", 36);
            intent.putExtra("outputX", 500);// 图片输出像素
            intent.putExtra("outputY", 500);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 返回格式
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, REQUEST_CROP);
        } else {
            // Same extras as the N branch but without the read grant, since the source here is a
            // plain file Uri.
            mOutImagePath = imagePath();
            Uri imageUri = Uri.fromFile(new File(mOutImagePath));
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);// crop=true 有这句才能出来最后的裁剪页面.
            intent.putExtra("scale", true);// 去除黑边
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("aspectX", 68);
            intent.putExtra("aspectY", 36);
            intent.putExtra("outputX", 500);// 图片输出像素
            intent.putExtra("outputY", 500);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 返回格式
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, REQUEST_CROP);
        }

    }

    /**
     * 在存储卡，不存在就创建
     *
     * @return imagePath
     */
    @SuppressLint("SimpleDateFormat")
    public String imagePath() {
        // 用日期作为文件名
        Date date = new Date();
        // Names are the local time to the second plus .jpg, so two calls within the same second
        // return the same path.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = format.format(date) + ".jpg";
        // 目录不存在则创建
        File fileFolder = new File(
                Environment.getExternalStorageDirectory() + "/" + "calnoLio.Smoke/");
        if (!fileFolder.exists()) {
            fileFolder.mkdir();
        }
        File jpgFile = new File(fileFolder, fileName);
        // Returns only a path. The camera or crop app writes the file itself.
        return jpgFile.getPath();
    }
}
