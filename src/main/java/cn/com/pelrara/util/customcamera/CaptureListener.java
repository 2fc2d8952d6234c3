package cn.com.pelrara.util.customcamera;

/**
 * 拍照按钮的回调
 */
public interface CaptureListener {
    void takePictures();
}
