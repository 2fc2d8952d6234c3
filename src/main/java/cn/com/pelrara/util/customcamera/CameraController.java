/*
 * Keeps one CameraSession for each front or back camera and opens, configures and previews them on
 * request. openCamera or switchCamera looks up the session with the wanted facing, and
 * startSession opens its Camera on a new thread. That thread applies the parameters, binds and
 * rotates the preview, then posts the result to the main looper. The opening flag and
 * currentSession are shared between the caller and that worker thread.
 * DisplaySize.updateFromActivity should run before the first open so preview sizing uses the real
 * screen instead of the 720 by 1280 fallback.
 */
package cn.com.pelrara.util.customcamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.lib.PublicApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 1. 确立拍摄cycle, camera之类的初始化设置并自己保存到CameraSession.
 * 2. 支持基于surface view的预览
 * 3. 支持前后摄像头,闪光灯,拍照尺寸等
 */
public class CameraController {

    /**
     * startSession posts these results to the main thread; type echoes the mode passed in, 1 from
     * openCamera and 2 from switchCamera.
     */
    public interface Callback {
        void onOpened(CameraSession session, int type);
        void onError(int type);
    }

    /**
     * Caches the screen size the first time an Activity is supplied; later calls keep those values
     * because the guard only fires while a field is still -1. Until then the getters return 720 by
     * 1280, which configureParameters uses to pick a preview size.
     */
    public static class DisplaySize {

        public static void updateFromActivity(Activity activity) {
            if (sWidth < 0 || sHeight < 0) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                sWidth = display.getWidth();
                sHeight = display.getHeight();
            }
        }

        public static int getWidth() {
            return sWidth > 0 ? sWidth : 720;
        }

        public static int getHeight() {
            return sHeight > 0 ? sHeight : 1280;
        }

        private static int sWidth = -1;
        private static int sHeight = -1;
    }

    /**
     * volatile works with the double-checked lock in getInstance so other threads never see a
     * half-built controller.
     */
    private volatile static CameraController instance = null;
    /**
     * Holds one session per camera id whose facing is front or back, in camera id order; it is
     * filled once and reused, so each session keeps its state between opens.
     */
    private List<CameraSession> sessions = new ArrayList<>();
    volatile CameraSession currentSession;
    /**
     * Set before the worker thread starts and cleared in its finally block, so a second
     * startSession while one is in flight is dropped without any callback.
     */
    volatile boolean opening = false;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private CameraController() {
        initSessions();
    }

    /**
     * Does nothing when sessions already exist; if enumeration throws, nothing is added and
     * findSession retries on its next call.
     */
    private void initSessions() {
        if(sessions.size() > 0){
            return;
        }
        try {
            List<CameraSession> newSessions = new ArrayList<>();
            int numberOfCams = Camera.getNumberOfCameras();
            // 只拿后置和前置摄像头
            CameraSession session;
            Camera.CameraInfo cameraInfo;
            for (int i = 0; i < numberOfCams; i++) {
                session = new CameraSession();
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT || cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    session.setCameraId(i);
                    session.setCameraInfo(cameraInfo);
                    newSessions.add(session);
                }
            }
            sessions.addAll(newSessions);
        } catch (Exception e) {
            Log.e("[CameraController]", "initCameraSession: " + e.toString(), e);
        }
    }

    public static CameraController getInstance() {
        if (instance == null) {
            synchronized (CameraController.class) {
                if (instance == null) {
                    instance = new CameraController();
                }
            }
        }
        return instance;
    }

    /**
     * Releases every session's Camera, not just the current one; the sessions stay in the list for
     * the next open.
     */
    public void releaseAll() {
        for (CameraSession session : sessions) {
            stopSession(session);
        }
        currentSession = null;
    }

    /**
     * Runs on the worker thread after the Camera is opened. It edits the session's cached
     * Parameters and sends them in one applyParameters call; the caller only logs failures, so the
     * preview still starts.
     */
    void configureParameters(CameraSession session) {
        Camera.Parameters parameters = session.getParameters();
        parameters.set("orientation", "portrait");
        parameters.setRotation(90);
        if (parameters.isZoomSupported()) {
            parameters.setZoom(1);
        }

        // 设置预览尺寸
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        // With one or no supported size the device default is kept; otherwise the size best
        // matching the cached display size is used.
        if (sizeList != null && sizeList.size() > 1) {
            Camera.Size cameraSize = CameraUtil.getOptimalPreviewSize(sizeList, DisplaySize.getWidth(), DisplaySize.getHeight());
            parameters.setPreviewSize(cameraSize.width, cameraSize.height);
        }

        // 拍照格式 所有android系统都支持
        parameters.setPictureFormat(ImageFormat.JPEG);
        // 照片质量 0-100
        parameters.setJpegQuality(85);

        CameraParamData paramData = session.getParamData();

        // 照片尺寸
        if (paramData.getPictureSizeIndex() >= 0) {
            List<Camera.Size> picSizes = paramData.getPictureSizes();
            Camera.Size picturesSize = picSizes.get(paramData.getPictureSizeIndex());
            parameters.setPictureSize(picturesSize.width, picturesSize.height);
        }

        // The list is non-empty here, so the clamped flash index is within range.
        if (paramData.getFlashModes().size() > 0) {
            String flashMode = paramData.getFlashModes().get(paramData.getFlashModeIndex());
            parameters.set("flash-mode", flashMode);
        }

        // Auto scene mode and continuous-picture focus are preferred; otherwise the first mode the
        // device lists is used.
        List<String> sceneModes = parameters.getSupportedSceneModes();
        if (sceneModes != null && !sceneModes.isEmpty()) {
            if (sceneModes.contains(Camera.Parameters.SCENE_MODE_AUTO)) {
                parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
            } else {
                parameters.setSceneMode(sceneModes.get(0));
            }
        }

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && !focusModes.isEmpty()) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else {
                parameters.setFocusMode(focusModes.get(0));
            }
        }

        session.applyParameters();
    }

    public void openCamera(boolean front, SurfaceView preview, Callback callback) {
        openCameraWithMode(front, preview, callback, 1);
    }

    /**
     * Picks the first session with the requested facing; when none exists nothing happens and the
     * callback is never called.
     */
    public void openCameraWithMode(boolean front, SurfaceView preview, final Callback callback, final int type) {
        final CameraSession session;
        session = findSession(front);
        if (session != null) {
            startSession(session, preview, callback, type);
        }
    }

    private CameraSession findSession(boolean front) {
        if(sessions.size() == 0){
            initSessions();
        }
        for (CameraSession session : sessions) {
            if (front == session.isFrontFacing()) {
                return session;
            }
        }
        return null;
    }


    /**
     * Opening a Camera can block, so it runs on a new thread and the result comes back through
     * mainHandler. Returns silently when another open is in progress, when session is null or when
     * the preview has no holder.
     */
    public void startSession(final CameraSession session, final SurfaceView preview, final Callback callback, final int type) {
        if (opening) {
            return;
        }
        if (session == null || preview.getHolder() == null) {
            return;
        }
        opening = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Camera camera = session.getCamera();
                try {
                    // A session that still holds a Camera is reused instead of being opened again.
                    if (camera == null) {
                        camera = Camera.open(session.getCameraId());
                        session.setCamera(camera);
                    }
                    try {
                        configureParameters(session);
                    } catch (Exception e) {
                        Log.e("[CameraController]", "configCameraParameters err", e);
                    }
                    startPreview(session, preview);
                    currentSession = session;
                } catch (Exception e) {
                    Log.e("[CameraController]", "open camera err: " + session.isFrontFacing(), e);
                    session.setCamera(null);
                    if (camera != null) {
                        camera.release();
                    }
                }finally {
                    // Cleared before the callback is posted, so the callback itself can start
                    // another open.
                    opening = false;
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Success is judged by whether the session holds a Camera when the
                                // posted runnable runs.
                                if (session.getCamera() != null) {
                                    callback.onOpened(session, type);
                                } else {
                                    callback.onError(type);
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Releases the current session, then opens the opposite facing. With no current session, front
     * stays false, so the front camera is requested.
     */
    public void switchCamera(final SurfaceView surfaceView, final Callback callback) {
        boolean front = false;
        if (currentSession != null) {
            front = currentSession.isFrontFacing();
            currentSession.release();
            currentSession = null;
        }
        openCameraWithMode(!front, surfaceView, callback, 2);
    }

    /**
     * Binds the preview to the surface holder, rotates it to match the screen and starts it. If
     * binding fails, a toast is posted on the main thread and the preview is not started.
     */
    private void startPreview(final CameraSession session, SurfaceView preview) {
        try {
            session.getCamera().setPreviewDisplay(preview.getHolder());
        } catch (IOException e) {
            Log.e("[CameraController]", "startPreview():: setPreviewDisplay failed.", e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PublicApp.Companion.getContext(), "启动相机预览失败！", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        setDisplayOrientation(preview.getContext(), session.getCameraId(), session.getCamera());
        session.getCamera().startPreview();

    }

    /**
     * Combines the sensor mount angle with the screen rotation; the context must be an Activity
     * because of the cast. For a back camera mounted at 90 with ROTATION_0: (90-0+360)%360 = 90.
     * For a front camera mounted at 270 with ROTATION_90: (270+90)%360 = 0, then (360-0)%360 = 0.
     */
    public static int getDisplayOrientation(Context context, int cameraId) {
        Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        Camera.getCameraInfo(cameraId, info);

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;    // compensate the mirror
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Releases the current Camera but leaves currentSession set; does nothing when there is none.
     */
    public void stopCurrent() {
        stopSession(currentSession);
    }

    private void setDisplayOrientation(Context context, int cameraId, Camera camera) {
        int result = getDisplayOrientation(context, cameraId);
        camera.setDisplayOrientation(result);
    }

    public void stopSession(CameraSession session) {
        if (session != null) {
            session.release();
        }
    }

    public CameraSession getCurrentSession() {
        return currentSession;
    }

}
