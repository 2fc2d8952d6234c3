package cn.com.pelrara.util.customcamera;

import android.hardware.Camera;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 相机尺寸和模式名称
 */
public class CameraUtil {

    /**
     * 与屏幕宽高（竖屏）比例最接近的预览尺寸
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        return getOptimalSize(sizes, width, height);
    }

    /**
     * 长宽比与 height/width 最接近的尺寸，比例相同时取长边与 height 最接近的
     */
    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, int width, int height) {
        double target = (double) Math.max(width, height) / Math.min(width, height);
        Camera.Size best = null;
        double bestRatio = Double.MAX_VALUE;
        int bestSide = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = Math.abs((double) Math.max(size.width, size.height) / Math.min(size.width, size.height) - target);
            int side = Math.abs(Math.max(size.width, size.height) - Math.max(width, height));
            if (ratio < bestRatio - 0.01 || (Math.abs(ratio - bestRatio) <= 0.01 && side < bestSide)) {
                best = size;
                bestRatio = ratio;
                bestSide = side;
            }
        }
        return best;
    }

    /**
     * 与 width x height 最接近的尺寸（不分横竖）
     */
    public static Camera.Size getClosestSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int distance = Math.abs(Math.min(size.width, size.height) - Math.min(width, height))
                    + Math.abs(Math.max(size.width, size.height) - Math.max(width, height));
            if (distance < bestDistance) {
                best = size;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * 参数中没有列出闪光灯模式时，从 flash-mode-values 读取
     */
    public static List<String> getSupportedFlashModes(Camera.Parameters params) {
        String values = params.get("flash-mode-values");
        return TextUtils.isEmpty(values) ? null : Arrays.asList(values.split(","));
    }

    public static String getFlashModeName(String mode) {
        switch (mode) {
            case Camera.Parameters.FLASH_MODE_OFF:
                return "关闭";
            case Camera.Parameters.FLASH_MODE_AUTO:
                return "自动";
            case Camera.Parameters.FLASH_MODE_ON:
                return "打开";
            case Camera.Parameters.FLASH_MODE_TORCH:
                return "常亮";
            case Camera.Parameters.FLASH_MODE_RED_EYE:
                return "防红眼";
            default:
                return mode;
        }
    }

    /**
     * 场景模式名称，不认识的模式返回 null（不列出）
     */
    public static String getSceneModeName(String mode, int index) {
        switch (mode) {
            case Camera.Parameters.SCENE_MODE_AUTO:
                return "自动";
            case Camera.Parameters.SCENE_MODE_NIGHT:
                return "夜景";
            case Camera.Parameters.SCENE_MODE_PORTRAIT:
                return "人像";
            case Camera.Parameters.SCENE_MODE_LANDSCAPE:
                return "风景";
            case Camera.Parameters.SCENE_MODE_ACTION:
                return "运动";
            default:
                return null;
        }
    }
}
