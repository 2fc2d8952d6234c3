/*
 * Wraps one hardware camera id, holding its CameraInfo, the opened Camera, a cached Parameters
 * object and the CameraParamData built from it. After setCamera, getParameters fetches the
 * parameters lazily. The setters edit them in place and push them with applyParameters. release
 * closes the Camera and drops the cached parameters so the next open fetches fresh ones, but
 * paramData is kept. setCameraInfo must be called before isFrontFacing, which reads cameraInfo.
 */
package cn.com.pelrara.util.customcamera;

import android.hardware.Camera;
import android.util.Log;

public class CameraSession implements Camera.PreviewCallback {

    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private CameraParamData paramData;
    private Camera.Parameters parameters;
    private int cameraId;
    private boolean zoomSupported = false;

    /**
     * Null is ignored, so this never clears camera; fetching parameters right away also builds
     * paramData on the first open.
     */
    public void setCamera(Camera camera) {
        if (camera != null) {
            this.camera = camera;
            getParameters();
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    public Camera.CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /**
     * Still null when no camera has ever been opened for this session.
     */
    public CameraParamData getParamData() {
        if (paramData == null) {
            getParameters();
        }
        return paramData;
    }

    /**
     * Synchronized together with applyParameters so the cache is not swapped while it is being
     * sent. paramData is built only once for the session's lifetime.
     */
    public synchronized Camera.Parameters getParameters() {
        if (parameters == null && camera != null) {
            parameters = camera.getParameters();
            if (paramData == null) {
                paramData = new CameraParamData(parameters, isFrontFacing());
            }
            zoomSupported = parameters.isZoomSupported();
        }
        return parameters;
    }

    public boolean isFrontFacing() {
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? true : false;
    }

    public boolean hasFlashModes() {
        return paramData != null && paramData.getFlashModes().size() > 0;
    }

    /**
     * Removes the frame callback and stops the preview before releasing; errors there are logged
     * so the release still happens.
     */
    public void release() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                Log.e("[CameraSession]", "stopPreview error", e);
                e.printStackTrace();
            }
            camera.release();
            camera = null;
            parameters = null;
        }
    }

    /**
     * Returns false when no camera is open. On failure, the cached object is refetched from the
     * camera, so later edits start from settings the camera holds.
     */
    public synchronized boolean applyParameters() {
        if (camera == null) {
            return false;
        }
        boolean b;
        try {
            camera.setParameters(parameters);
            b = true;
        } catch (Exception e) {
            parameters = null;
            getParameters();
            Log.e("[CameraController]", "set parameters fail", e);
            b = false;
        }
        return b;
    }

    public void startPreview() {
        if (camera != null) {
            try {
                camera.startPreview();
                // Registers this session for frame callbacks once the preview is running.
                camera.setPreviewCallback(this);
            } catch (Exception e) {
                Log.e("[CameraSession]", "startPreview", e);
            }
        }
    }

    /**
     * Each setter does nothing until a camera is open and parameters are cached, and applies its
     * change at once.
     */
    public void setRotation(int i) {
        if (parameters != null) {
            parameters.setRotation(i);
            applyParameters();
        }
    }

    public void setZoom(int i) {
        // Zoom also requires support, recorded when the parameters were fetched.
        if (parameters != null && zoomSupported) {
            parameters.setZoom(i);
            applyParameters();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    public void setCameraInfo(Camera.CameraInfo info) {
        cameraInfo = info;
    }

    public void setCameraId(int id) {
        this.cameraId = id;
    }

    public void takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback pictureCallbackRaw, Camera.PictureCallback jpeg) {
        if (camera != null) {
            camera.takePicture(shutterCallback, pictureCallbackRaw, jpeg);
        }
    }

    public void cancelAutoFocus(){
        if(camera != null){
            camera.cancelAutoFocus();
        }
    }

    public void setFlashMode(String flashMode) {
        if(parameters != null){
            parameters.setFlashMode(flashMode);
            applyParameters();
        }
    }

    public void setPictureSize(Camera.Size size) {
        if(parameters != null){
            parameters.setPictureSize(size.width, size.height);
            applyParameters();
        }
    }

    public void setPreviewSize(int width, int height) {
        if(parameters != null){
            parameters.setPreviewSize(width, height);
            applyParameters();
        }
    }

}
