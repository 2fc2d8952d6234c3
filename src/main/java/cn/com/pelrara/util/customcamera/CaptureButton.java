package cn.com.pelrara.util.customcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍照按钮：点击一次拍一张，拍完后 resetState() 才能再拍
 */
public class CaptureButton extends View {
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int buttonFeatures;
    private boolean captured;
    private CaptureListener captureListener;

    public CaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        setClickable(true);
    }

    public void setButtonFeatures(int features) {
        this.buttonFeatures = features;
    }

    public void setCaptureLisenter(CaptureListener listener) {
        this.captureListener = listener;
    }

    public void resetState() {
        captured = false;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (isEnabled() && !captured && buttonFeatures != BUTTON_STATE_ONLY_RECORDER && captureListener != null) {
            captured = true;
            captureListener.takePictures();
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
