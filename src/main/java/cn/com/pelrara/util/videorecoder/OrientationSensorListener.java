/*
 * Turns accelerometer readings into one of three rotation values, 0, 90 or 180, which callers read
 * with getOrientation.
 */
package cn.com.pelrara.util.videorecoder;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class OrientationSensorListener implements SensorEventListener {

    private int orientation;

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];

        // The in-plane part must be at least half the z part, so a device lying flat yields -1 and
        // keeps the previous orientation, as do the exact boundaries 0, 45, 135, 225 and 315.
        float magnitude = x * x + y * y;
        // Don't trust the angle if the magnitude is small compared to the z value
        int newOrientation = -1;
        if (magnitude * 4 >= z * z) {
            float oneEighty = 180;
            float angle = (float) Math.atan2(-y, x) * (oneEighty / (float) Math.PI);
            // For example, values[0] = 9.8 and values[1] = 0 give x = -9.8 and angle 180, so
            // newOrientation is -90, normalized to 270, and orientation becomes 0.
            newOrientation = 90 - Math.round(angle);
            // normalize to 0 - 359 range
            while (newOrientation >= 360) {
                newOrientation -= 360;
            }
            while (newOrientation < 0) {
                newOrientation += 360;
            }
        }

        // 设置为横竖屏旋转的角度
        if (newOrientation > 45 && newOrientation < 135) {
            orientation = 180;
        } else if (newOrientation > 135 && newOrientation < 225) {
            orientation = 90;
        } else if (newOrientation > 225 && newOrientation < 315) {
            orientation = 0;
        } else if ((newOrientation > 315 && newOrientation < 360) || (newOrientation > 0 && newOrientation < 45)) {
            orientation = 90;
        }

    }

}
