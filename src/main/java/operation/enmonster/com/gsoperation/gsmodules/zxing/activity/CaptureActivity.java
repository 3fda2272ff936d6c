/*
 * onResume starts a decode thread, opens the back camera and starts the preview once the surface
 * exists; onPause closes the camera and quits the thread, so each resume starts over. The camera
 * is opened on the main thread, so preview frames arrive there; at most one at a time is handed to
 * the decode thread, and its result is posted back to the main thread, where the first code found
 * sets handled, closes the camera and finishes. The decoding and handled flags are read and
 * written only on the main thread.
 */
package operation.enmonster.com.gsoperation.gsmodules.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity.GSQrcodeControllActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSShopBaseInfo;

/**
 * 扫一扫: decodes the camera preview until a frame holds a QR code. Opened from a web page
 * ("ActionFromType" = "webview") it returns the code as extra "qrcode"; otherwise it hands the code
 * (with the shop info and isCanChooseShop it was given) to GSQrcodeControllActivity. Either way it
 * closes.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String INTENT_PARAMS_actionFromType = "ActionFromType";
    public static final String ACTION_FROM_WEBVIEW = "webview";
    public static final String INTENT_PARAMS_shopInfo = "shopInfo";
    public static final String INTENT_PARAMS_canChooseShop = "isCanChooseShop";
    public static final String INTENT_RESULT_qrcode = "qrcode";
    /**
     * Milliseconds between focus attempts when the camera uses plain auto focus.
     */
    private static final long AUTO_FOCUS_INTERVAL = 2000;

    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Whether the SurfaceView's surface exists now; set by surfaceCreated, cleared by
     * surfaceDestroyed, and it decides whether onResume starts the preview at once or waits for
     * the callback.
     */
    private boolean hasSurface;
    /**
     * True from a successful startPreview until closeCamera; blocks a second start and tells
     * closeCamera whether stopPreview is needed.
     */
    private boolean previewing;
    /**
     * Preview frame size read in openCamera; 0 when the camera reports none, which makes
     * onPreviewFrame skip every frame.
     */
    private int previewWidth;
    private int previewHeight;
    private boolean fromWebView;
    private GSShopBaseInfo shopInfo;
    private boolean isCanChooseShop;

    /**
     * One reader reused for every frame; limited to QR codes in UTF-8 in onCreate and reset after
     * each decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a frame is with the decode thread; further frames are dropped rather than queued.
     */
    private boolean decoding;
    /**
     * Set once a code is accepted; it stops later frames, pending results and onResume from doing
     * anything more.
     */
    private boolean handled;

    /**
     * Sets no ActionFromType extra, so the scanned code goes on to GSQrcodeControllActivity;
     * shopInfo is put only when non-null.
     */
    public static void lanuchActivity(Activity fromAct, GSShopBaseInfo shopInfo, boolean isCanChooseShop) {
        Intent intent = new Intent(fromAct, CaptureActivity.class);
        if (shopInfo != null) {
            intent.putExtra(INTENT_PARAMS_shopInfo, shopInfo);
        }
        intent.putExtra(INTENT_PARAMS_canChooseShop, isCanChooseShop);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        Intent intent = getIntent();
        // Any value other than exactly "webview", a missing extra included, leads to the
        // GSQrcodeControllActivity path.
        fromWebView = ACTION_FROM_WEBVIEW.equals(intent.getStringExtra(INTENT_PARAMS_actionFromType));
        shopInfo = (GSShopBaseInfo) intent.getSerializableExtra(INTENT_PARAMS_shopInfo);
        isCanChooseShop = intent.getBooleanExtra(INTENT_PARAMS_canChooseShop, false);
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);

        // Only QR codes are tried on each frame, and their text is read as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A code was already taken and the activity is finishing, so the camera is not reopened.
        if (handled) {
            return;
        }
        // A fresh thread on every resume, since onPause quits the previous one.
        decodeThread = new HandlerThread("CaptureDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // Without a camera, for example when permission is missing or the camera is busy, the
        // activity shows a toast and closes.
        if (!openCamera()) {
            ToastUtils.showMsg(this, "无法打开相机，请检查拍照权限");
            finish();
            return;
        }
        SurfaceHolder holder = surfaceView.getHolder();
        // If the surface outlived the pause the preview starts now; otherwise surfaceCreated
        // starts it once the callback is added.
        if (hasSurface) {
            startPreview(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Quitting the thread drops frames still queued for it, and decoding is cleared so the
        // next resume accepts frames again.
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        decoding = false;
        // While the surface is alive the callback stays registered so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    /**
     * Opens the back camera and sets it up for preview frames (portrait display, focusing).
     */
    private boolean openCamera() {
        try {
            // Camera.open() with no argument opens the first back-facing camera, returning null
            // when there is none and throwing a RuntimeException when the camera is busy or
            // disabled.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.i("wx", ">>CaptureActivity>>open camera>>" + e);
            camera = null;
        }
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus, where supported, needs no manual focusing; otherwise the
        // default mode stays and startPreview may drive the auto focus loop.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Read after setParameters so the size is the one the frames will have.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size != null ? size.width : 0;
        previewHeight = size != null ? size.height : 0;
        // Rotates only the on-screen preview for portrait; frames given to onPreviewFrame keep the
        // sensor's orientation.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        return true;
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null || previewing) {
            return;
        }
        try {
            // If the surface cannot be attached the preview is not started and previewing stays
            // false.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.i("wx", ">>CaptureActivity>>setPreviewDisplay>>" + e);
            return;
        }
        camera.startPreview();
        previewing = true;
        // Plain auto mode focuses once per autoFocus call, so the autoFocus runnable repeats it;
        // in continuous mode this is skipped.
        if (Camera.Parameters.FOCUS_MODE_AUTO.equals(camera.getParameters().getFocusMode())) {
            mainHandler.post(autoFocus);
        }
    }

    private void closeCamera() {
        // Stops the focus loop before the camera is released.
        mainHandler.removeCallbacks(autoFocus);
        if (camera != null) {
            // The callback is detached before release so no frame is delivered for a released
            // camera.
            camera.setPreviewCallback(null);
            if (previewing) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    /**
     * Focuses again every AUTO_FOCUS_INTERVAL while previewing with the plain auto mode.
     */
    private final Runnable autoFocus = new Runnable() {
        @Override
        public void run() {
            if (camera == null || !previewing) {
                return;
            }
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // Reschedules whether or not focus succeeded, repeating every 2000 ms
                        // while previewing.
                        mainHandler.postDelayed(autoFocus, AUTO_FOCUS_INTERVAL);
                    }
                });
            } catch (RuntimeException e) {
                // A failed autoFocus call is retried after the interval instead of ending the
                // loop.
                mainHandler.postDelayed(autoFocus, AUTO_FOCUS_INTERVAL);
            }
        }
    };

    /**
     * One preview frame (NV21). While a frame is being decoded the following ones are skipped.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Skips the frame while a decode runs, after a code was taken, once onPause has dropped
        // the thread, or when no buffer came.
        if (decoding || handled || decodeHandler == null || data == null) {
            return;
        }
        final int width = previewWidth;
        final int height = previewHeight;
        // The luminance plane alone needs width*height bytes; e.g. a 1280x720 preview needs
        // 921,600 bytes, the whole NV21 frame being 1.5 times that, 1,382,400.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return;
        }
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String code = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread whether or not a code was found, so the next
                        // frame may be decoded.
                        decoding = false;
                        // Checked again here: between posting and now a code may have been taken
                        // or the activity paused, and camera is null after closeCamera.
                        if (code != null && !handled && CaptureActivity.this.camera != null) {
                            onCodeFound(code);
                        }
                    }
                });
            }
        });
    }

    /**
     * The frame's luminance plane is its first width*height bytes. Returns null when no code is
     * found.
     */
    private String decode(byte[] data, int width, int height) {
        // The crop is the whole frame, from (0, 0) at full size, not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // A frame without a readable QR code makes decodeWithState throw a ReaderException,
            // which becomes null.
            return reader.decodeWithState(bitmap).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Clears the reader's state after every frame, found or not.
            reader.reset();
        }
    }

    private void onCodeFound(String code) {
        // Set first so frames and results still in flight are ignored.
        handled = true;
        Log.i("wx", ">>CaptureActivity>>code>>" + code);
        closeCamera();
        if (fromWebView) {
            Intent result = new Intent();
            result.putExtra(INTENT_RESULT_qrcode, code);
            // Only the code goes back to the web page caller, and finish below returns it.
            setResult(RESULT_OK, result);
        } else {
            Intent intent = new Intent(this, GSQrcodeControllActivity.class);
            intent.putExtra(GSQrcodeControllActivity.INTENT_PARAMS_qrcode, code);
            if (shopInfo != null) {
                intent.putExtra(GSQrcodeControllActivity.INTENT_PARAMS_shopInfo, shopInfo);
            }
            // Passed on under CaptureActivity's own key, not one of GSQrcodeControllActivity's
            // constants.
            intent.putExtra(INTENT_PARAMS_canChooseShop, isCanChooseShop);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the preview only on the first call after the surface appears.
        if (!hasSurface) {
            hasSurface = true;
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume waits for surfaceCreated before starting the preview.
        hasSurface = false;
    }
}
