/*
 * Robolectric tests of taking a photo, scanning a barcode and uploading a result, of the success
 * dialog that follows, and of the scan screen on its own. The test plays the camera and crop apps:
 * it writes JPEGs where their intents ask and answers those intents with RESULT_OK. The barcode
 * reader is fed a greyscale preview frame drawn from a zxing BitMatrix. Most tests reach the take
 * screen from the signed-in main screen through openTakeScan, which keeps that screen in main. The
 * upload tests then read the stored result back from the server.
 */
package com.calnolio.smokeandroid;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.calnolio.smokeandroid.activity.CommonScanActivity;
import com.calnolio.smokeandroid.activity.MainActivity;
import com.calnolio.smokeandroid.activity.SusscessUploadDialog;
import com.calnolio.smokeandroid.activity.TakeScanActivity;
import com.calnolio.smokeandroid.common.Constant;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

import okio.BufferedSource;
import okio.Okio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadTest extends AppTest {

    /**
     * The JPEG that the crop step returns, made once. The uploaded object must match it byte for
     * byte.
     */
    private static final byte[] PHOTO;

    static {
        try {
            PHOTO = jpeg(500, 265);
        } catch (Exception e) {
            // If the image cannot be made, the class fails to load instead of leaving PHOTO unset.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Set by openTakeScan; tests that launch TakeScanActivity directly leave it null.
     */
    private MainActivity main;

    /**
     * FileProvider keeps the external storage folder that it found first, and each test of the
     * host has a folder of its own.
     */
    @Before
    public void forgetTheStorageFolderOfTheLastTest() throws Exception {
        // sCache is a private static map reached by reflection. Clearing it makes FileProvider
        // build its paths again for the current test's folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** From the upload button of the joined case AJ2026003 on the ongoing list. */
    private TakeScanActivity openTakeScan() {
        main = signIn();
        tap(rows(main, R.id.listView).get(0).findViewById(R.id.item_goHistory_uploadBtn));
        // settle lets the screen's requests finish before the started activity is followed.
        settle();
        return follow(main, TakeScanActivity.class);
    }

    private static void write(File file, byte[] data) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * The first time, the user grants the camera; then the camera app and the crop app each write
     * their JPEG where they were asked and answer OK.
     */
    private static void takePhoto(TakeScanActivity take) throws Exception {
        // Permission is requested only on the first tap. Later calls on the same screen, as when
        // uploaded runs twice, find it granted and go straight to the camera intent.
        boolean granted = take.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        tap(take, R.id.activity_takeScan_takeBtn);
        if (!granted) {
            String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Camera and storage are requested together. The test grants both and calls
            // onRequestPermissionsResult itself with request code 1, since Robolectric shows no
            // dialog.
            assertArrayEquals(asked, shadowOf(take).getLastRequestedPermission().requestedPermissions);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            take.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }

        ShadowActivity.IntentForResult camera = shadowOf(take).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test writes a 1000 by 530 JPEG under the calnoLio.Smoke folder of external storage,
        // using the last path segment of the EXTRA_OUTPUT uri as the file name.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(Environment.getExternalStorageDirectory(), "calnoLio.Smoke/" + photo.getLastPathSegment()), jpeg(1000, 530));
        shadowOf(take).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // After the photo the screen starts a crop, and the crop's output uri is a file path.
        // PHOTO written there is what the screen shows and later uploads.
        ShadowActivity.IntentForResult crop = shadowOf(take).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), PHOTO);
        shadowOf(take).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The image may appear some time after the result is delivered, so the test polls until
        // the ImageView has a drawable.
        waitFor("the photo", () -> ((ImageView) take.findViewById(R.id.activity_takeScan_takeImg)).getDrawable() != null);
    }

    @Test
    public void aDeniedCameraOpensNoCamera() {
        // The screen is opened without the main screen, with caseId passed as a long extra.
        TakeScanActivity take = launch(TakeScanActivity.class, new Intent(context(), TakeScanActivity.class).putExtra("caseId", 3L));
        tap(take, R.id.activity_takeScan_takeBtn);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage is granted and camera denied. Afterwards no activity started for a result may be
        // an image capture.
        take.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // The loop drains every started-for-result intent, so a capture anywhere in the queue
        // fails the test.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(take).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        }
    }

    /** The camera, a device, is Robolectric's: its surface comes up and it shows one frame. */
    private static void showFrame(CommonScanActivity scan, BarcodeFormat format, String contents) throws Exception {
        SurfaceView surface = scan.findViewById(R.id.activity_common_scan_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // CommonScanActivity keeps its Camera in the private field camera. While that field is
        // null, every surface callback is fired by hand to bring the camera up; a second frame
        // reuses the camera already open.
        Field field = CommonScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        if (field.get(scan) == null) {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
        Camera camera = (Camera) field.get(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is requested at two thirds of the preview width and half its height, for
        // example 426 by 240 for a 640 by 480 preview.
        BitMatrix code = new MultiFormatWriter().encode(contents, format, size.width * 2 / 3, size.height / 2);
        // width*height*3/2 bytes is the NV21 preview layout. Only the luminance plane is filled,
        // and the chroma bytes stay zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // cx and cy centre the code in the frame: with a 640 by 480 preview and a 426 by
                // 240 code the offset is (107, 120).
                int cx = x - (size.width - code.getWidth()) / 2, cy = y - (size.height - code.getHeight()) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                // Dark modules become 0 and everything else 255, so the reader sees black bars on
                // white.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // The frame goes to the preview callback the activity registered, as a real camera frame
        // would.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** The scan button opens the scan screen, which answers with the barcode it read. */
    private void scan(TakeScanActivity take, String barcode) throws Exception {
        tap(take, R.id.activity_takeScan_scanBtn);
        ShadowActivity.IntentForResult request = shadowOf(take).getNextStartedActivityForResult();
        // The request intent is launched as the scan screen itself, so the screen gets the same
        // extras, such as the scan mode.
        CommonScanActivity scan = launch(CommonScanActivity.class, request.intent);
        showFrame(scan, BarcodeFormat.EAN_13, barcode);
        // A successful read must finish the scan screen; its result code and intent are then
        // delivered back to the take screen.
        assertTrue(scan.isFinishing());
        shadowOf(take).receiveResult(request.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    @Test
    public void photoScanAndUploadStoreANewResult() throws Exception {
        TakeScanActivity take = openTakeScan();
        takePhoto(take);
        scan(take, "6901028075862");
        assertEquals("6901028075862", text(take, R.id.activity_takeScan_scanText));
        tap(take, R.id.activity_takeScan_uploadBtn);
        settle();
        follow(take, SusscessUploadDialog.class);

        // Index 0 is user 1's newest result, which is the one just uploaded.
        JsonObject result = server.resultsOf(1).get(0);
        assertEquals("6901028075862", result.get("barCode").getAsString());
        assertEquals("AJ2026003", result.get("caseNumber").getAsString());
        // The server gives flag 1 only when the url names a stored object and the width and height
        // are positive, so this also shows that the photo reached storage.
        assertEquals("1", result.get("resultFlag").getAsString());
        // The url is fetched over HTTP and must return exactly PHOTO, the crop output, not the
        // 1000 by 530 camera image.
        try (BufferedSource photo = Okio.buffer(Okio.source(new URL(result.get("url").getAsString()).openStream()))) {
            assertArrayEquals(PHOTO, photo.readByteArray());
        }
        tap(main, R.id.activity_main_resultRadioButton);
        settle();
        View row = rows(main, R.id.fragment_resultResult_listView).get(0);
        assertEquals("中华(硬)", text(row, R.id.item_myresult_info));
        assertEquals("完全识别", text(row, R.id.item_myresult_state));
    }

    /**
     * Photo, scan with a known barcode, upload; returns the success dialog. Calling it again on
     * the same screen reuses the permission already granted.
     */
    private SusscessUploadDialog uploaded(TakeScanActivity take) throws Exception {
        takePhoto(take);
        scan(take, "6901028180566");
        tap(take, R.id.activity_takeScan_uploadBtn);
        settle();
        return follow(take, SusscessUploadDialog.class);
    }

    @Test
    public void finishingLandsOnTheResultsPage() throws Exception {
        SusscessUploadDialog done = uploaded(openTakeScan());
        assertWideEnough(done);
        tap(done, R.id.sucess_dialog_finishBtn);
        assertTrue(done.isFinishing());
        // The dialog starts MainActivity again. Because the main screen already exists, the test
        // delivers that intent through pause, newIntent and resume, and expects the results page.
        Intent back = shadowOf(done).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        controllerOf(main).pause().newIntent(back).resume();
        assertEquals(1, page(main));
    }

    @Test
    public void continuingClearsTheScreenAndBackClosesBoth() throws Exception {
        TakeScanActivity take = openTakeScan();
        SusscessUploadDialog done = uploaded(take);
        tap(done, R.id.sucess_dialog_continueBtn);
        // Continue closes only the dialog and clears the barcode and the photo, leaving the take
        // screen ready for another upload.
        assertTrue(done.isFinishing() && !take.isFinishing());
        assertEquals("", text(take, R.id.activity_takeScan_scanText));
        assertNull(((ImageView) take.findViewById(R.id.activity_takeScan_takeImg)).getDrawable());

        done = uploaded(take);
        // Back on the second dialog must close the take screen as well.
        done.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(done.isFinishing() && take.isFinishing());
    }

    @Test
    public void continuingOnceTheSystemClosedTheTakeScreenClosesTheDialog() throws Exception {
        TakeScanActivity take = openTakeScan();
        SusscessUploadDialog done = uploaded(take);
        // The take screen is destroyed as the system could do; continue must then still close the
        // dialog.
        controllerOf(take).pause().stop().destroy();
        tap(done, R.id.sucess_dialog_continueBtn);
        assertTrue(done.isFinishing());
    }

    @Test
    public void uploadChecksAndAnUnknownBarcodeToast() throws Exception {
        TakeScanActivity take = openTakeScan();
        // The checks run in order: with no photo and then with no barcode, each gives its own
        // toast.
        tap(take, R.id.activity_takeScan_uploadBtn);
        assertEquals("请您进行拍照", lastToast());
        takePhoto(take);
        tap(take, R.id.activity_takeScan_uploadBtn);
        assertEquals("请您进行扫描条形码", lastToast());
        // The server does not know this barcode, so the final upload must end with the
        // unknown-barcode toast.
        scan(take, "690123456789");
        setOnline(false);
        tap(take, R.id.activity_takeScan_uploadBtn);
        assertEquals("网络连接异常", lastToast());
        setOnline(true);
        // With the server unreachable the request fails. The button becomes clickable again once
        // the request is over, which is what the test waits for.
        server.reachable = false;
        tap(take, R.id.activity_takeScan_uploadBtn);
        waitFor("the upload button to be free again", () -> take.findViewById(R.id.activity_takeScan_uploadBtn).isClickable());
        server.reachable = true;
        tap(take, R.id.activity_takeScan_uploadBtn);
        settle();
        assertEquals("条形码不存在，请重新扫描", lastToast());
        // After the rejected barcode the button must be clickable again, so the user can rescan
        // and retry.
        assertTrue(take.findViewById(R.id.activity_takeScan_uploadBtn).isClickable());
        // User 1 still has only the three seeded results, so none of the failed uploads was
        // stored.
        assertEquals(3, server.resultsOf(1).size());
    }

    @Test
    public void aTouchOnTheBackButtonClosesTheScreen() {
        TakeScanActivity take = launch(TakeScanActivity.class, new Intent(context(), TakeScanActivity.class).putExtra("caseId", 3L));
        View back = take.findViewById(R.id.activity_takeScanBackBtn);
        View layout = take.findViewById(R.id.activity_takeScanReal);
        // The centre of the back button, from getLeft and getTop, which are relative to its
        // parent. The touch is sent to the whole layout, so it must reach the button through the
        // layout's own dispatch.
        float x = back.getLeft() + back.getWidth() / 2f, y = back.getTop() + back.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 50 ms after the down at the same point makes a tap. idle then runs whatever the
        // tap posted.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertTrue(take.isFinishing());
    }

    @Test
    public void scanScreenInQrModeTakesOnlyAQrCode() throws Exception {
        // In QR mode an EAN-13 frame must leave the screen open. A QR frame then finishes it with
        // result code 2 and the text under ScanResult.
        CommonScanActivity scan = launch(CommonScanActivity.class, new Intent(context(), CommonScanActivity.class).putExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_QRCODE_MODE));
        showFrame(scan, BarcodeFormat.EAN_13, "6901028075862");
        assertFalse(scan.isFinishing());
        showFrame(scan, BarcodeFormat.QR_CODE, "AJ2026003");
        assertTrue(scan.isFinishing());
        assertEquals(2, shadowOf(scan).getResultCode());
        assertEquals("AJ2026003", shadowOf(scan).getResultIntent().getStringExtra("ScanResult"));
    }
}
