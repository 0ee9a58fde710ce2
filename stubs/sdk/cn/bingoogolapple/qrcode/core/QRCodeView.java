// Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode, not served): camera preview (android.hardware.Camera)
// with a scan frame; while spotting, preview frames are decoded one at a time off the main thread and the first
// code found is reported to the Delegate (spotting then stops until startSpot is called again).
package cn.bingoogolapple.qrcode.core;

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

import java.util.List;

@SuppressWarnings("deprecation")
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        /**
         * This stub never calls onCameraAmbientBrightnessChanged. The library calls it when
         * preview frames show the surroundings getting dark or light again.
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView surfaceView;
    private final ScanBoxView scanBoxView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private Delegate delegate;
    private boolean surfaceReady;
    private boolean previewing;
    private boolean spotting;
    private boolean decoding;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Decodes one NV21 preview frame; returns the text or null. Runs off the main thread. */
    protected abstract String processData(byte[] data, int width, int height);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        camera.setDisplayOrientation(displayOrientation());
        if (surfaceReady) {
            startPreview();
        }
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        return (info.orientation - degrees + 360) % 360;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            previewing = true;
            requestFrame();
        } catch (Exception e) {
            previewing = false;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        spotting = false;
        scanBoxView.setVisibility(GONE);
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    public void startSpot() {
        spotting = true;
        requestFrame();
    }

    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(VISIBLE);
        startSpot();
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // No flash on this camera.
        }
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void requestFrame() {
        if (camera != null && previewing && spotting && !decoding) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (!spotting || camera == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = processData(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decoding = false;
                        if (!spotting) {
                            return;
                        }
                        if (result != null && result.length() > 0) {
                            spotting = false;
                            if (delegate != null) {
                                delegate.onScanQRCodeSuccess(result);
                            }
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        }, "qrcode-decode").start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
        previewing = false;
    }
}
