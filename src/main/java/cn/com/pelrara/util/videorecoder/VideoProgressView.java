/*
 * Shows a green bar along the bottom of the view that shrinks from left to right over a given
 * number of seconds, then hides the view. startProgress() runs a background thread that advances
 * progress one pixel per step and posts a redraw after each step. onDraw then paints from progress
 * to the right edge. stopProgress() clears the volatile playing flag, which that thread checks on
 * every step.
 */
package cn.com.pelrara.util.videorecoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class VideoProgressView extends View {

	/**
	 * The x coordinate where the visible bar starts. It is written by the timer thread and read in
	 * onDraw.
	 */
	private int progress=0;
	private Paint paint;
	
	private int width;
	private int height;
	private Handler handler;
	private volatile boolean playing;
	
	public VideoProgressView(Context context){
		this(context,null);
	}
	
	public VideoProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
	
	public VideoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        // Bound to the main looper, so the timer thread can change visibility on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }
	
	public void startProgress(final int videoTime){
		playing = true;
		setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
            @Override
            public void run() {
                // One step per pixel of the measured width. For example, 10 seconds over a width
                // of 500 gives 10000 / 500 = 20 ms per step. Before measuring, width is 0, so
                // there is one step and the view hides at once.
                int totalSteps = Math.max(width, 1);
                // 用视频的时间除以重绘的总次数 得出的就是每次重绘的间隔时间
                int step = videoTime * 1000 / totalSteps;
                for (int i = 0; i < totalSteps; i++) {
                    // The final step and a stop request both hide the view and end the thread, so
                    // the last pixel is never drawn.
                    if (i == totalSteps - 1 || !playing) {
                        // 如果是视频播放完毕了(或用户关闭了界面), 则隐藏进度条
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setVisibility(View.INVISIBLE);
                            }
                        });
                        break;
                    }
                    // 更新当前进度
                    progress = i;
                    // 每次重绘都需调用
                    postInvalidate();
                    // 休眠step毫秒
                    SystemClock.sleep(step);
                }
            }
        }).start();
	}
	
	 private Paint getDefaultPaint() {
        if (paint == null) {
            paint = new Paint();
            // 抗锯齿
            paint.setAntiAlias(true);
            // 画笔颜色为绿色
            paint.setColor(Color.GREEN);
            //绘制出的图形为实心
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The stroke is centred on y = height, so a width of height * 2 covers the full view.
            // It is set only once, from the height at the first draw.
            paint.setStrokeWidth(height * 2);
        }
        return paint;
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws from progress to the right edge along the bottom, so the bar shortens as progress
		// grows.
		canvas.drawLine(progress, height, width, height, getDefaultPaint());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Caches the measured size for the timer thread and for drawing.
		width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	/**
	 * 重写视图的高度
	 *
	 * @param measureSpec mode
	 * @return height
	 */
	private int measureHeight(int measureSpec) {
	    // Defaults to 50 px when unspecified, and is capped by the parent's limit under AT_MOST.
	    int result = 50;
	    int specMode = View.MeasureSpec.getMode(measureSpec);
	    int specSize = View.MeasureSpec.getSize(measureSpec);
	    if (specMode == View.MeasureSpec.EXACTLY) {
	      result = specSize;
	    } else if (specMode == View.MeasureSpec.AT_MOST) {
	      result = Math.min(specSize, result);
	    }
	    return result;
	  }
	
	/**
	 * 重写视图的宽度
	 *
	 * @param measureSpec mode
	 * @return width
	 */
	private int measureWidth(int measureSpec) {
	    // Defaults to 200 px when unspecified, and is capped by the parent's limit under AT_MOST.
	    int result = 200;
	    int specMode = View.MeasureSpec.getMode(measureSpec);
	    int specSize = View.MeasureSpec.getSize(measureSpec);
	    if (specMode == View.MeasureSpec.EXACTLY) {
	      result = specSize;
	    } else if (specMode == View.MeasureSpec.AT_MOST) {
	      result = Math.min(result, specSize);
	    }
	    return result;
	  }
	
	public void stopProgress(){
		// The timer thread sees this at its next step, hides the view and exits.
		playing = false;
	}
}
