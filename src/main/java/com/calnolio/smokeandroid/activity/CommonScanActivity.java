/*
 * Camera scanning screen that decodes barcodes from live preview frames. onCreate sets the
 * decoder's allowed formats from the request mode and registers for surface events. surfaceCreated
 * then opens the camera and starts the preview with this activity as frame callback. Each frame
 * goes to onPreviewFrame, which runs one decode attempt. The first success passes through
 * scanResult, which releases the camera and returns the text. Every exit path (success, open
 * failure, pause, surface loss) goes through releaseCamera, which is written so repeated calls do
 * nothing.
 */
package com.calnolio.smokeandroid.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.common.Constant;
import com.calnolio.smokeandroid.common.LogUtils;
import com.calnolio.smokeandroid.common.ToastUtils;
import com.calnolio.smokeandroid.zxing.ScanListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * 扫码界面：打开相机，按 ScanMode 只识别一维码、二维码或两者，识别到后以结果码 2 返回 ScanResult
 */
public class CommonScanActivity extends BaseActivity implements ScanListener, SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CommonScanActivity";
    @Bind(R.id.activity_common_scan_surface)
    SurfaceView activityCommonScanSurface;

    /**
     * Non-null only between a successful open in surfaceCreated and the next releaseCamera call.
     */
    private Camera camera;
    /**
     * One reader is reused for every frame; its hints are set once in onCreate and its state is
     * reset after each frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_scan);
        ButterKnife.bind(this);
        // The mode is a bit mask that formatsFor reads; with no extra in the intent, the all-mode
        // constant is used.
        int mode = getIntent().getIntExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_ALL_MODE);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the possible formats keeps the reader from trying formats the caller did not
        // ask for.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formatsFor(mode));
        reader.setHints(hints);
        // Registering last means the reader is already configured before the surface can exist and
        // frames can arrive.
        activityCommonScanSurface.getHolder().addCallback(this);
    }

    /**
     * 0x100 一维码，0x200 二维码，0x300 两者
     */
    static Set<BarcodeFormat> formatsFor(int mode) {
        // Each bit adds its group independently. Barcode bit alone gives the nine one-dimensional
        // formats, QR bit alone gives only QR_CODE, both give ten, neither gives an empty set.
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((mode & Constant.REQUEST_SCAN_MODE_BARCODE_MODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if ((mode & Constant.REQUEST_SCAN_MODE_QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        return formats;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() can return null when there is no back camera; the NullPointerException
            // on the next line then lands in the catch and takes the same exit as an open failure.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // An open or preview failure closes the screen with no result set.
            scanError(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once the preview surface is gone the camera cannot keep drawing into it, so it is
        // released here as well as in onPause.
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read from the camera on every frame, so the luminance source always
        // matches the frame actually delivered.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame (left 0, top 0, full width and height) without
        // horizontal mirroring; only the leading luminance plane of the preview bytes is used.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // A successful decode leads straight into scanResult, which releases the camera and
            // finishes; frames without a code throw instead.
            scanResult(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))), null);
        } catch (ReaderException e) {
            // 这一帧里没有可识别的码，等下一帧
        } finally {
            // Resetting in finally clears the reader's state after every attempt, whether it
            // succeeded or threw.
            reader.reset();
        }
    }

    @Override
    public void scanResult(Result result, Bundle bundle) {
        // Released first so no further frames arrive, since otherwise onPreviewFrame could report
        // a second result while the activity is finishing.
        releaseCamera();
        Intent data = new Intent();
        data.putExtra("ScanResult", result.getText());
        // Result code 2, with the decoded text under the extra key "ScanResult", is what the
        // caller receives in onActivityResult.
        setResult(2, data);
        finish();
    }

    @Override
    public void scanError(Exception e) {
        LogUtils.i(TAG, "打开相机失败：" + e);
        ToastUtils.showStr(this, "无法打开相机");
        releaseCamera();
        finish();
    }

    @Override
    protected void onPause() {
        // Releasing on pause frees the camera for other apps; releaseCamera is harmless if
        // surfaceDestroyed already ran.
        releaseCamera();
        super.onPause();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping so that no queued frame reaches
            // onPreviewFrame, which calls getParameters on the camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field makes later calls from onPause, surfaceDestroyed or scanError do
            // nothing.
            camera = null;
        }
    }
}
