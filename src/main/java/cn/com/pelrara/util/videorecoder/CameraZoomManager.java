/*
 * Draws a tick scale beside a camera zoom seek bar and turns seek bar moves into camera zoom.
 * buildScale fills the label and tick layouts and sets zoomRatio. The listener attached by
 * setCamera applies each progress value through the current CameraSession, or through the stored
 * Camera when there is none, then paints red the tick whose id times zoomRatio equals the
 * progress.
 */
package cn.com.pelrara.util.videorecoder;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cn.com.pelrara.util.customcamera.CameraController;
import cn.com.pelrara.util.customcamera.CameraSession;

public class CameraZoomManager{

	private Context context;
	private LinearLayout rootLayout;
	private LinearLayout labelLayout;
	private LinearLayout scaleLayout;
	private CameraZoom zoomSeekBar; 
	private Camera camera;
	/**
	 * Zoom units per tick, set by buildScale; maxzoom 30 spread over 10 ticks gives 3.0.
	 */
	private double zoomRatio=1;
	
	public CameraZoomManager(Context context,LinearLayout rootLayout,LinearLayout labelLayout,LinearLayout scaleLayout,CameraZoom zoomSeekBar){
		this.context=context;
		this.rootLayout=rootLayout;
		this.labelLayout=labelLayout;
		this.scaleLayout=scaleLayout;
		this.zoomSeekBar=zoomSeekBar;
	}
	
	public void setCamera(Camera camera){
		this.camera=camera;
		this.zoomSeekBar.setOnSeekBarChangeListener(new CameraZoomListener());
	}
	
	public void show(){
		this.setVisible(true);
	}
	
	private void setVisible(boolean isVisible){
		if(isVisible){
			rootLayout.setVisibility(View.VISIBLE);
			labelLayout.setVisibility(View.VISIBLE);
			scaleLayout.setVisibility(View.VISIBLE);
			rootLayout.postInvalidate();
		}else{
			rootLayout.setVisibility(View.GONE);
		}
	}
	
	public void hide(){
		this.setVisible(false);
	}

	public void buildScale(Boolean isDrawScale,int maxzoom){
		// Rows are cleared first so repeated calls do not stack them; a false flag returns before
		// setVisible, leaving visibility as it was.
		this.labelLayout.removeAllViews();
		this.scaleLayout.removeAllViews();
		if(!isDrawScale){
			return;
		}
		int max=maxzoom;
		int scaleCount=10;
		int height=this.zoomSeekBar.getHeight();

		// At most 10 ticks, fewer when maxzoom is smaller, so each tick covers at least one zoom
		// unit.
		scaleCount=scaleCount>max?max:scaleCount;

		this.zoomSeekBar.setProgress(1);
		this.zoomSeekBar.setMax(maxzoom);
		// One row per tick from scaleCount down to 0, so a 330-pixel bar with 10 ticks gives rows
		// 30 high.
		int scaleHeight=(int) Math.ceil(height/(scaleCount+1d));

		LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,scaleHeight);
		params.setMargins(0, 0, 5, 0);
		TextView scale=null;
		TextView label=null;
		zoomRatio=(max+0d)/(scaleCount+0d);
		// Rows go top down, starting from id scaleCount; odd ticks get a short mark and a blank
		// label, even ticks a label of 1 + i*0.2, such as "1.4X" for i = 2.
		for(int i=scaleCount;i>=0;i--){
			scale=new TextView(context);
			label=new TextView(context);
			if(i%2!=0){
				scale.setText("-");
				label.setText(" ");
			}else{
				scale.setText("一");
				label.setText((1d+(i+0d)*0.2)+"X");
			}
			scale.setId(i);
			scale.setTextColor(Color.WHITE);
			label.setTextColor(Color.WHITE);
			scale.setLayoutParams(params);
			label.setLayoutParams(params);
			labelLayout.addView(label);
			scaleLayout.addView(scale);
		}
		// With maxzoom up to 10 this is the last row, tick 0, which starts red; above 10 the index
		// lies past the rows and nothing is colored.
		if(scaleLayout.getChildAt(max)!=null){
			((TextView)scaleLayout.getChildAt(max)).setTextColor(Color.RED);
		}
		this.setVisible(isDrawScale);
	}

	private  class CameraZoomListener implements OnSeekBarChangeListener {

		private CameraSession getSession(){
			return CameraController.getInstance().getCurrentSession();
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			CameraSession session=getSession();
			if(session!=null){
				session.setZoom(progress);
			}else if(camera!=null) {
				Camera.Parameters param = camera.getParameters();
				param.setZoom(progress);
				camera.setParameters(param);
			}
			TextView scale=null;
			try{
				int scaleChildCount=scaleLayout.getChildCount();
				for(int i=0;i<scaleChildCount;i++){
					scale=(TextView) scaleLayout.getChildAt(i);
					// With zoomRatio 3, tick 4 maps to 12, so it turns red only at progress 12.
					int id=(int)(scale.getId() * zoomRatio);
					if(id==progress){
						scale.setTextColor(Color.RED);
					}else{
						scale.setTextColor(Color.WHITE);
				}
			}
	}catch(Exception ex){
		
	}
			}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
	};

	
}
