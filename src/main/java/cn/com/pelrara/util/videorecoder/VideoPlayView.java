/*
 * VideoView that ignores the parent's size limits and measures itself at forcedWidth by
 * forcedHeight.
 */
package cn.com.pelrara.util.videorecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoPlayView extends VideoView {
	public VideoPlayView(Context context) {
		super(context);
	}

	public VideoPlayView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public VideoPlayView(Context context, AttributeSet attributeSet, int theme) {
		super(context, attributeSet, theme);
	}

	// 设置强制宽高
    public int forcedWidth = 0, forcedHeight = 0;

    // 重写测量, 使用强制宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int hightMesureSpec) {
        // Both fields start at 0, so until they are set the view measures 0 by 0.
        setMeasuredDimension(this.forcedWidth, this.forcedHeight);
    }
}
