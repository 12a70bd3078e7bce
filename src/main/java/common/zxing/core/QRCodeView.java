/*
 * Runs a camera scanner as a chain of main-thread steps and one worker thread. A preview runs only
 * once both an open camera and a created surface exist, so either startCamera or surfaceCreated
 * can be the call that starts it. While spotting, requestFrameRunnable asks for one preview frame,
 * onPreviewFrame hands its luminance to a single decode thread, and the result comes back through
 * mainHandler; it either goes to the Delegate and ends spotting, or schedules the next frame
 * request. The flags surfaceReady, previewing, spotting and decoding are the shared state every
 * step checks before it acts.
 */
package common.zxing.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import common.zxing.QRCodeDecoder;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A camera scanner: shows the back camera's preview with a ScanBoxView on top and, while spotting,
 * decodes preview frames with zxing until a code is found. Results and camera failures go to the
 * Delegate on the main thread. Uses android.hardware.Camera.
 */
public class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Receives the scan result and camera errors, on the main thread.
     */
    public interface Delegate {
        /**
         * A code was read. Spotting stops; call startSpot() to scan again.
         */
        void onScanQRCodeSuccess(String result);

        /**
         * The camera could not be opened (no camera, no permission, or in use).
         */
        void onScanQRCodeOpenCameraError();
    }

    /**
     * Pause between two decode attempts when a frame held no code.
     */
    private static final long SPOT_RETRY_DELAY = 150;

    private final SurfaceView surfaceView;
    private final ScanBoxView scanBoxView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private Camera camera;
    private int displayOrientation;
    private boolean surfaceReady;
    private boolean previewing;
    private boolean spotting;
    private boolean decoding;
    private ExecutorService decodeExecutor;

    private final Runnable requestFrameRunnable = new Runnable() {
        @Override
        public void run() {
            requestFrame();
        }
    };

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /**
     * Opens the back camera (or the first one) and starts the preview once the surface exists.
     * On failure the delegate's onScanQRCodeOpenCameraError is called.
     */
    public void startCamera() {
        // A second call while the camera is open does nothing, so startSpot can call this freely.
        if (camera != null) {
            return;
        }
        try {
            int count = Camera.getNumberOfCameras();
            if (count <= 0) {
                notifyCameraError();
                return;
            }
            // With no back camera, camera 0 is used, e.g. on a device with only a front camera.
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            if (camera == null) {
                notifyCameraError();
                return;
            }
            // Reread because info may still describe the last camera scanned rather than cameraId,
            // e.g. two front cameras leave camera 1's data while camera 0 is opened.
            Camera.getCameraInfo(cameraId, info);
            displayOrientation = computeDisplayOrientation(info);
            // Does nothing until the surface exists; surfaceCreated starts the preview then.
            startPreview();
        } catch (RuntimeException e) {
            // Releases a camera that opened but failed later, so a later startCamera can try
            // again.
            releaseCamera();
            notifyCameraError();
        }
    }

    /**
     * Stops scanning and the preview and releases the camera.
     */
    public void stopCamera() {
        // Spotting stops first, so no frame request or one-shot callback outlives the camera.
        stopSpot();
        releaseCamera();
    }

    public void showScanRect() {
        scanBoxView.setVisibility(VISIBLE);
        // Redrawing restarts the scan-line loop, which ScanBoxView reposts only while visible.
        scanBoxView.invalidate();
    }

    /**
     * Starts looking for a code in the preview frames, opening the camera first if needed.
     */
    public void startSpot() {
        // Set before startCamera so a preview that starts at once already sees spotting is on.
        spotting = true;
        if (camera == null) {
            startCamera();
        }
        // The removal keeps exactly one pending request, even if startPreview just scheduled one.
        mainHandler.removeCallbacks(requestFrameRunnable);
        mainHandler.postDelayed(requestFrameRunnable, SPOT_RETRY_DELAY);
    }

    public void stopSpot() {
        spotting = false;
        mainHandler.removeCallbacks(requestFrameRunnable);
        if (camera != null) {
            try {
                // Clears a one-shot callback already requested; onPreviewFrame also drops frames
                // once spotting is false.
                camera.setOneShotPreviewCallback(null);
            } catch (RuntimeException e) {
                // camera already released
            }
        }
    }

    public void openFlashlight() {
        // Torch is set only if the camera lists it; otherwise nothing changes.
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Releases the camera and the decode thread; call from the activity's onDestroy.
     */
    public void onDestroy() {
        stopCamera();
        delegate = null;
        // Drops pending frame requests and decode results already posted, so nothing reaches the
        // view after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        if (decodeExecutor != null) {
            // A decode still running may post its result, but handleDecodeResult ignores it
            // because stopCamera has cleared spotting.
            decodeExecutor.shutdownNow();
            decodeExecutor = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is restarted so the camera picks up the new surface size or format;
        // stopPreview clears previewing so startPreview proceeds.
        if (camera == null || holder.getSurface() == null) {
            return;
        }
        stopPreview();
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so startPreview will not bind the camera to a destroyed surface.
        surfaceReady = false;
        stopPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera) {
        // Frames arriving after stopSpot, or while an earlier frame is still being decoded, are
        // dropped.
        if (!spotting || decoding || data == null || previewCamera == null) {
            return;
        }
        final int width;
        final int height;
        try {
            Camera.Size size = previewCamera.getParameters().getPreviewSize();
            width = size.width;
            height = size.height;
        } catch (RuntimeException e) {
            return;
        }
        // The Y plane of an NV21 frame comes first and fills width × height bytes, e.g. 307200 for
        // 640 × 480; a shorter buffer cannot hold it.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return;
        }
        final byte[] frame = data;
        // Preview frames keep the sensor's orientation, so when the display orientation is 90 or
        // 270 the frame is turned before decoding.
        final boolean rotate = displayOrientation == 90 || displayOrientation == 270;
        // Stays true until the result runnable runs on the main thread, so requestFrame asks for
        // no new frame meanwhile.
        decoding = true;
        if (decodeExecutor == null) {
            // Created on first use and again after onDestroy shut it down; its single thread runs
            // decodes one at a time.
            decodeExecutor = Executors.newSingleThreadExecutor();
        }
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decodeFrame(frame, width, height, rotate);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before handling the result, so the retry request it schedules
                        // can go through.
                        decoding = false;
                        handleDecodeResult(text);
                    }
                });
            }
        });
    }

    private void handleDecodeResult(String text) {
        // A result that arrives after stopSpot is thrown away.
        if (!spotting) {
            return;
        }
        if (text != null && text.length() > 0) {
            // Spotting ends before the delegate runs, so the delegate can call startSpot to scan
            // again.
            spotting = false;
            if (delegate != null) {
                delegate.onScanQRCodeSuccess(text);
            }
        } else {
            // No code found: the next frame is asked for 150 ms later, so one attempt takes that
            // delay plus the decode time.
            mainHandler.postDelayed(requestFrameRunnable, SPOT_RETRY_DELAY);
        }
    }

    /**
     * Decodes the luminance plane of an NV21 preview frame. In portrait the frame is turned a
     * quarter first, so barcodes read in the same direction the user sees them.
     */
    static String decodeFrame(byte[] data, int width, int height, boolean rotate) {
        byte[] luminance = data;
        int frameWidth = width;
        int frameHeight = height;
        if (rotate) {
            luminance = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Turns the frame a quarter clockwise: pixel (x, y) goes to row x, column
                    // height − 1 − y. For width 4 and height 2, (0, 0) lands at index 1 and (3, 1)
                    // at index 6.
                    luminance[x * height + height - y - 1] = data[y * width + x];
                }
            }
            // The turned frame is height wide and width tall.
            frameWidth = height;
            frameHeight = width;
        }
        try {
            // The crop covers the whole frame. Unturned, data is the full NV21 buffer, but only
            // its first width × height bytes, the Y plane, are read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, frameWidth, frameHeight,
                    0, 0, frameWidth, frameHeight, false);
            Result result = QRCodeDecoder.decode(source);
            return result != null ? result.getText() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void requestFrame() {
        // A request that fires after stopping, during a decode or before the preview runs does
        // nothing.
        if (camera != null && previewing && spotting && !decoding) {
            try {
                // A one-shot callback delivers just the next frame, so each attempt needs a new
                // request; this paces decoding.
                camera.setOneShotPreviewCallback(this);
            } catch (RuntimeException e) {
                // camera went away between the check and the call
            }
        }
    }

    private void startPreview() {
        // The previewing check keeps a second surface or camera event from starting the preview
        // twice.
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous picture focus is set only if the camera lists it; otherwise the camera's
            // default focus stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            previewing = true;
            // A startSpot that came before the preview was running gets its first frame request
            // here.
            if (spotting) {
                mainHandler.removeCallbacks(requestFrameRunnable);
                mainHandler.postDelayed(requestFrameRunnable, SPOT_RETRY_DELAY);
            }
        } catch (IOException | RuntimeException e) {
            // Any setup failure releases the camera and reports it as an open error.
            releaseCamera();
            notifyCameraError();
        }
    }

    private void stopPreview() {
        if (camera != null && previewing) {
            try {
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                // nothing more to stop
            }
        }
        // Cleared even when stopping threw, so a later startPreview is not blocked.
        previewing = false;
    }

    private void releaseCamera() {
        stopPreview();
        if (camera != null) {
            try {
                camera.release();
            } catch (RuntimeException e) {
                // already released
            }
            // Nulled even if release threw, so startCamera can open the camera again.
            camera = null;
        }
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            // flash not available
        }
    }

    private int computeDisplayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras mirror, hence the inverse, e.g. sensor 270 with display rotation 0
            // gives 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera, e.g. sensor 90 with display rotation 0 gives 90 (portrait, frames turned
        // before decoding); with rotation 90 it gives 0.
        return (info.orientation - degrees + 360) % 360;
    }

    private void notifyCameraError() {
        if (delegate != null) {
            // The delegate is null after onDestroy or before setDelegate, and then errors go
            // unreported.
            delegate.onScanQRCodeOpenCameraError();
        }
    }
}
