/*
 * Turns a seek bar into a vertical slider. Measurement and size callbacks pass their width and
 * height swapped to the superclass, and drawing rotates the canvas by -90 degrees. Touch handling
 * is rewritten so that the Y position sets the progress, with the bottom at zero and the top at
 * getMax(). The listener is kept here and called directly from the touch handler.
 */
package cn.com.pelrara.util.videorecoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public  class CameraZoom extends AppCompatSeekBar {

	/**
	 * Kept locally instead of being handed to super, so every callback comes from the notify
	 * methods below.
	 */
	private SeekBar.OnSeekBarChangeListener progressListener;
	public CameraZoom(Context context){
		this(context,null);
	}

	/**
	 * Called on each move so that a scrolling parent cannot take over the drag.
	 */
	private void disallowParentIntercept() {// 禁止父控件获取触屏事件的权利
		// disallowIntercept : Set to true to disallow the ancestor views from
		// intercepting touch events.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * Notify the client that progress has changed. This should generally be
	 * called when the value of the bar has been incremented/decremented in
	 * response to a touch event
	 */
	void notifyProgressChanged() {
		// Reports fromUser as false, even though these changes come from touch.
		if (progressListener != null) {
			progressListener.onProgressChanged(this, getProgress(), false);
		}
	}

	/**
	 * Notify the client that the user has started a touch event on the seek bar
	 */
	void notifyStartTracking() {
		if (progressListener != null) {
			progressListener.onStartTrackingTouch(this);
		}
	}

	/**
	 * Notify the client that the user has stopped the touch event
	 */
	void notifyStopTracking() {
		if (progressListener != null) {
			progressListener.onStopTrackingTouch(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotating -90 degrees and shifting by -height lets the horizontal bar drawn by super fill
		// the view from bottom to top.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
		// Measures the bar with the specs swapped and then swaps the result back, so the bar's
		// length lies along the view's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the sizes swapped so the superclass lays out its track along the height.
		super.onSizeChanged(h, w, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// DOWN starts tracking, MOVE updates, UP reports a final position and stops, and CANCEL
		// stops without moving.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);

			notifyStartTracking();
			setProgressFromTouch(event);
			notifyProgressChanged();
			// Sends the current size back through the swapped onSizeChanged after each touch step.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		case MotionEvent.ACTION_MOVE:
			setProgressFromTouch(event);
			notifyProgressChanged();
			disallowParentIntercept();
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		case MotionEvent.ACTION_UP:
			setProgressFromTouch(event);
			notifyProgressChanged();
			notifyStopTracking();
			setPressed(false);
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		case MotionEvent.ACTION_CANCEL:
			notifyStopTracking();
			setPressed(false);
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		}
		// Once enabled, every touch event is consumed, including actions not listed above.
		return true;
	}

	@Override
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		progressListener = listener;
	}

	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
	}



	public CameraZoom(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public CameraZoom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



	/**
	 * Maps Y to progress from the bottom edge. For example, with height 300, padding 10 top and 10
	 * bottom, and max 100, Y = 150 gives (300 - 10 - 150) / 280 = 0.5, so progress is 50. Touches
	 * past the padding clamp to 0 or max.
	 */
	private void setProgressFromTouch(MotionEvent event) {
		int height = getHeight();
		int available = height - getPaddingBottom() - getPaddingTop();
		int Y = (int) event.getY();
		float scale;
		if (Y > height - getPaddingBottom()) {
			scale = 0.0f;
		} else if (Y < getPaddingTop()) {
			scale = 1.0f;
		} else {
			scale = (float) (height - getPaddingBottom() - Y) / (float) available;
		}
		final int max = getMax();
		float progress = scale * max;
		// The cast truncates, so a scale just below 1 gives max - 1.
		setProgress((int) progress);
	}

}
