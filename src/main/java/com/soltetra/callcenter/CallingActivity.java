/*
 * Runs the outgoing-call screen for one callee, with the front camera previewing on a SurfaceView.
 * It reads the callee id, registers for the SDK's events, and fetches the stored IM server URL off
 * the UI thread. A known callee is called at once; otherwise the server is checked over HTTP and
 * the SDK logged in, and OnAnyChatFriendStatus places the call. SDK call events hand off to
 * VideoCallActivity, close the screen, or end it on refusal. Shared state lives in static
 * BussinessCenter fields and the static videoStarted flag, which onDestroy reads to choose between
 * dropping listeners and a full logout.
 */
package com.soltetra.callcenter;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.lib.R;
import cn.com.pelrara.publicinspect.lib.bean.ResultInfo;
import cn.com.pelrara.publicinspect.lib.config.SysConfig;
import cn.com.pelrara.publicinspect.lib.utils.PreferencesUtils;
import cn.com.pelrara.publicinspect.lib.utils.UniversalUtilKt;

import com.soltetra.anychat.AnyChatBaseEvent;
import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.anychat.AnyChatUserInfoEvent;
import com.soltetra.anychat.AnyChatVideoCallEvent;
import com.soltetra.bgservice.AnyChatService;
import com.soltetra.bussinesscenter.BussinessCenter;
import com.soltetra.bussinesscenter.SessionItem;
import com.soltetra.bussinesscenter.UserItem;
import com.soltetra.util.ConfigEntity;
import com.soltetra.util.ConfigService;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class CallingActivity extends Activity implements AnyChatBaseEvent, AnyChatVideoCallEvent, AnyChatUserInfoEvent, SurfaceHolder.Callback {
	private LinearLayout refuseView;
	private SurfaceView surfaceView;
	private QMUIRadiusImageView avatarView;
	private TextView accepterNameView;
	private AnyChatCoreSDK anyChatSdk;
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * Decimal string of the int extra "AccepterID"; it is matched against the part after "_" in
	 * friend names.
	 */
	private String accepterId;

	/**
	 * SDK user id of the callee, or -1 while the callee cannot be resolved; hang-up sends its
	 * cancel request to this id.
	 */
	private int accepterUserId;
	/**
	 * Server address and port used by Connect; filled by loadConfig, which runs inside
	 * initAnyChat.
	 */
	private ConfigEntity config;

	/**
	 * Static, so the value outlives this instance; set only when the call starts and cleared in
	 * unregisterVideoEvent.
	 */
	private static boolean videoStarted = false;
	private int dialogStyle = com.qmuiteam.qmui.R.style.QMUI_Dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置为没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request and full-screen flags have to be in place before setContentView
		// adds the content.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calling);
		// Runs before the views and the background task because it initialises the SDK, loads
		// config and registers listeners that later steps depend on.
		readIntentExtras();
		initViews();
		setupContentViews();
		new GetAsyncTask().execute();
		BussinessCenter.getInstance().init(this);

	}



	private void initViews() {
		surfaceView = findViewById(R.id.calling_surfaceView);
		avatarView = findViewById(R.id.contact_item_icon);
		accepterNameView = findViewById(R.id.video_accepter_name);
		refuseView = findViewById(R.id.refause_view);
	}

	/**
	 * Returns null when the front camera cannot be opened; the failure is only logged.
	 */
	public static Camera openCamera() {
		Camera c = null;
		try {
			c = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT); // 打开前置相机
		} catch (Exception e) {
			Timber.d( "camera is not available");
		}
		return c;
	}

	private int getCameraDisplayOrientation() {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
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
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
		// 前置摄像头: 加上屏幕旋转后再做镜像补偿
		return (360 - (info.orientation + degrees) % 360) % 360;
	}

	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// A missing extra yields 0, so accepterId becomes "0".
			accepterId = extras.getInt("AccepterID")+"";
			extras.getString("AccepterName");
			String name = BussinessCenter.getInstance().getAnyChatUserName(accepterId);
			accepterUserId = BussinessCenter.getInstance().getUserIdByName(name);
		}
		// Registration happens here, before initViews, so callbacks are attached as early as
		// possible.
		registerAnyChatEvents();
		BussinessCenter.setInCall(true);
	}

	/**
	 * 创建AnyChatCoreSDK实例
	 */
	private void initAnyChatSdk() {
		anyChatSdk = AnyChatCoreSDK.getInstance(this);
		anyChatSdk.InitSDK(Build.VERSION.SDK_INT, 0);
	}

	private void setupContentViews() {
		avatarView.setImageResource(R.drawable.g_default_contact);
		// The shown name comes from SysConfig, not from the intent extras.
		accepterNameView.setText(SysConfig.INSTANCE.getHumanName());
		refuseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消呼叫
				BussinessCenter.getInstance().videoCallControl(2, accepterUserId, 100101, 0, 0, "");
				BussinessCenter.getInstance().stopCalling();
				finish();
			}
		});
	}

	/**
	 * 登录anychat
	 */
	private void loginAnyChat() {
		initAnyChat();
		Timber.d("登录AnyChat服务端");
		// Connect and Login only queue the requests; the outcome arrives in
		// OnAnyChatConnectMessage and OnAnyChatLoginMessage.
		int connet = anyChatSdk.Connect(config.ip, config.port);
		String name = BussinessCenter.getInstance().getAnyChatUserName(SysConfig.INSTANCE.getSenderPhone());
		int loginCode = anyChatSdk.Login(name, BussinessCenter.getInstance().getPassword());
		Timber.d("连接AnyChat服务的结果：" + connet + ",登录AnyChat端口的结果：" + loginCode);
	}

	/**
	 * Starts or restarts the camera preview.
	 */
	private void restartPreview() {
		// Without a surface there is nothing to show the preview on, so the camera is left
		// untouched.
		if (this.surfaceHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		try {
			camera.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}

		// start preview with new settings
		try {
			camera.setPreviewDisplay(this.surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			Timber.e(e);
		}
	}

	/**
	 * 释放camera资源
	 */
	private void releaseCamera() {
		// Both onPause and surfaceDestroyed call this; clearing the field makes the second call a
		// no-op.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 注册anychat相关事件
	 */
	private void registerAnyChatEvents() {
		Timber.d("设置监听事件：setAnychatEvent");
		initAnyChat();

		anyChatSdk.SetBaseEvent(this);
		anyChatSdk.SetVideoCallEvent(this);
		anyChatSdk.SetUserInfoEvent(this);
		BussinessCenter.context = CallingActivity.this;
	}

	private void loginIfNotConnected() {
		// Prevents a second login when the SDK session from an earlier screen is still active.
		if (!BussinessCenter.isLoggedIn()) {
			loginAnyChat();
		}
	}

	/**
	 * Reads the stored IM server URL off the UI thread, then onPostExecute decides, on the UI
	 * thread, whether to call at once or to check the server first.
	 */
	class GetAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... voids) {
			return PreferencesUtils.Companion.getString(CallingActivity.this, "imserverurl", "");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String response) {

			//检测用户即时通讯是否登录
			String name = BussinessCenter.getInstance().getAnyChatUserName(accepterId);
			int userId = BussinessCenter.getInstance().getUserIdByName(name);
			accepterUserId = userId;
				// -1 means the callee is not among the resolved users yet, so the server is
				// checked before anything is sent.
				if (userId == -1) {
					if (response != null && response.length() != 0) {
						// The caller's phone and the callee's id are sent as sendID and receiveID
						// query parameters.
						String url = response + "/chat/videoCall?sendID=" + SysConfig.INSTANCE.getSenderPhone() + "&receiveID=" + SysConfig.INSTANCE.getHumanId();
						OkHttpClient okHttpClient = new okhttp3.OkHttpClient();

						Request request = new Request.Builder()
								.url(url)
								.get()
								.build();
						okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
							@Override
							public void onFailure(Call call, IOException e) {
								Timber.i( "onFailure: ");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(CallingActivity.this, "即时通讯服务异常，请检查即时通讯！", Toast.LENGTH_LONG).show();
										finish();
									}
								});

							}
							@Override
							public void onResponse(Call call, Response response) throws IOException {
								// The body is read on OkHttp's worker thread; toasts, finish and
								// login are moved to the UI thread.
								final String notParsedData = response.body().string();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (response.code() == 200) {
											ResultInfo resultInfo = parseResultInfo(notParsedData);
											// A body that cannot be parsed yields null, and then
											// the screen stays open with no message.
											if(resultInfo!=null){
												if(resultInfo.getSuccess()){
													Timber.i( "检测即时通讯返回成功");
													// No call is placed here; OnAnyChatFriendStatus
													// places it after login, once a friend matching
													// accepterId reports a status.
													loginIfNotConnected();
												}else{
													Toast.makeText(CallingActivity.this,resultInfo.getMessage(),Toast.LENGTH_LONG).show();
													finish();
												}
											}

										} else {
											Toast.makeText(CallingActivity.this, "即时通讯服务异常，请检查即时通讯！", Toast.LENGTH_LONG).show();
											finish();
										}
									}
								});
							}
						});
					} else {
						// The screen is not finished in this case.
						Toast.makeText(CallingActivity.this, "即时通讯URL配置为空，请在平台配置即时通讯http地址", Toast.LENGTH_SHORT).show();
					}

				} else {
					BussinessCenter.getInstance().updateFriendList();
					Timber.i( "检测即时通讯第一次获取" + ":userid" + userId);
					// Session id starts at 0; the callee is stored as the first user and this
					// client as the second.
					BussinessCenter.sessionItem = new SessionItem(0, userId, BussinessCenter.selfUserId);

					// 发起视频呼叫请求
					BussinessCenter.getInstance().videoCallControl(1, userId, 0, 0, 0, "");
				}

		}


	}

	/**
	 * 实现anychat相关方法
	 */
	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {
		Timber.d("OnAnyChatConnectMessage");
		Timber.d("连接Anycaht：" + (bSuccess ? "成功" : "失败"));
	}

	@Override
	public void OnAnyChatEnterRoomMessage(int roomid, int errorcode) {
		Timber.d("OnAnyChatEnterRoomMessage");
	}

	@Override
	public void OnAnyChatFriendStatus(int userid, int status) {
		// BussinessCenter records the new status before the user item is looked up.
		BussinessCenter.getInstance().onFriendStatusChanged(userid, status);
		UserItem friend = BussinessCenter.getInstance().getUserItemById(userid);
		if (friend != null) {
			String[] fullName = friend.getName().split("_");

			// Matches only names with exactly one "_": "x_15" with accepterId "15" matches, while
			// "x_y_15" splits into three parts and does not.
			if (fullName != null && fullName.length == 2 && fullName[1].equals(accepterId)) {
				BussinessCenter.getInstance().updateFriendList();
				String allName = BussinessCenter.getInstance().getAnyChatUserName(accepterId);
				// The id is resolved again after the friend list refresh, so accepterUserId points
				// at the callee who just reported a status.
				int userId = BussinessCenter.getInstance().getUserIdByName(allName);
				accepterUserId = userId;
				BussinessCenter.sessionItem = new SessionItem(0, userId, BussinessCenter.selfUserId);
				// 发起视频呼叫请求
				BussinessCenter.getInstance().videoCallControl(1, userId, 0, 0, 0, "");
				Timber.i( "检测AnyChatonResponse ：" + "userid=" + userId);
			}
		}
	}

	@Override
	public void OnAnyChatLinkCloseMessage(int errorcode) {
		Timber.d("OnAnyChatLinkCloseMessage");
		AnyChatService.sendLogoutBroadcast(CallingActivity.this);
	}

	@Override
	public void OnAnyChatLoginMessage(int userid, int errorcode) {
		Timber.d("OnAnyChatLoginMessage");
		if (errorcode == 0) {
			Timber.d("登录Anychat成功");
			// Self id and name go into static BussinessCenter fields, where the session item and
			// later calls read them.
			BussinessCenter.selfUserId = userid;
			BussinessCenter.selfUserName = anyChatSdk.GetUserName(userid);
			BussinessCenter.setLoggedIn(true);
		} else {
			Toast.makeText(this, "登录Anychat失败", Toast.LENGTH_SHORT).show();
			Timber.d("登录Anychat失败");
			AnyChatService.sendLogoutBroadcast(CallingActivity.this);
		}
	}

	@Override
	public void OnAnyChatOnlineUserMessage(int userNum, int roomId) {
		Timber.d("OnAnyChatOnlineUserMessage");

	}

	@Override
	public void OnAnyChatUserAtRoomMessage(int userId, boolean enter) {
		Timber.d("OnAnyChatUserAtRoomMessage");
	}

	@Override
	public void OnAnyChatUserInfoUpdate(int userid, int infomationType) {
		// Only the update with both values 0 triggers a full friend-list refresh.
		if (userid == 0 && infomationType == 0) {
			BussinessCenter.getInstance().updateFriendList();
		}
	}

	@Override
	public void OnAnyChatVideoCallEvent(int eventType, int userId, int errorCode,
										int flags, int param, String userStr) {
		switch (eventType) {
			// 收到视频呼叫请求
			case 1:
				BussinessCenter.getInstance().onVideoCallRequest(userId, flags, param, userStr);
				Timber.d("AnyChat视频请求");
				BussinessCenter.setInCall(true);
				startVideoCallActivity(userId);
				break;
			// 视频通话结束
			case 4:
				BussinessCenter.getInstance().onVideoCallEnd(userId, flags, param, userStr);
				AnyChatService.sendLogoutBroadcast(CallingActivity.this);
				Timber.d("Anychat视频结束");
				break;
			// 对方应答
			case 2:
				BussinessCenter.getInstance().onVideoCallReply(userId, errorCode, flags, param, userStr);
				// A non-zero code means the call was not accepted: logout and event-reset
				// broadcasts are sent and the screen closes.
				if (errorCode != 0) {
					AnyChatService.sendLogoutBroadcast(CallingActivity.this);
					AnyChatService.sendEventSetBroadcast(CallingActivity.this);
					finish();
				}
				break;
			// 开始视频通话
			case 3:
				BussinessCenter.getInstance().onVideoCallStart(userId, flags, param, userStr);
				// Set before finish so that onDestroy keeps the SDK logged in for the call that is
				// starting.
				videoStarted = true;
				BussinessCenter.setInCall(true);
				finish();
				Timber.d("Anychat视频开始");
				break;
		}
	}

	@Override
	protected void onDestroy() {
		BussinessCenter.getInstance().stopCalling();
		// When the call has started only the listener is removed; otherwise the SDK is logged out
		// and released and the shared flags are reset.
		if (videoStarted) {
			unregisterVideoEvent();
		} else {
			anyChatSdk.removeEvent(this);
			BussinessCenter.setLoggedIn(false);
			BussinessCenter.setInCall(false);
			if (anyChatSdk != null) {
				Timber.d("logoutCode:" + anyChatSdk.Logout() + ", releaseCode:" + anyChatSdk.Release());
			}
			BussinessCenter.getInstance().release();
		}
		super.onDestroy();
	}

	/**
	 * 监听后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(CallingActivity.this) ;
					builder.setTitle("提示") ;
					builder.setMessage("是否挂断？") ;
					builder.addAction("取消", new QMUIDialogAction.ActionListener() {
						@Override
						public void onClick(QMUIDialog dialog, int i) {
							dialog.dismiss();
						}
					}) ;
			builder.addAction(0, "确定",
					QMUIDialogAction.ACTION_PROP_NEGATIVE,
					new QMUIDialogAction.ActionListener() {
						@Override
						public void onClick(QMUIDialog dialog, int i) {
							dialog.dismiss() ;
							// 取消呼叫
							BussinessCenter.getInstance().videoCallControl(2, accepterUserId,
									100101, 0, 0, "");
							BussinessCenter.getInstance().stopCalling();
							finish();
						}
					}) ;
					builder.create(dialogStyle).show();
			// Returning false without calling super keeps Back from closing the screen; only the
			// confirm action hangs up and finishes.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (camera != null) {
			// A new camera is opened only when a camera reference is still present.
			camera = openCamera();
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (Exception e) {
				Timber.e(e);
			}
		}
		// The callback is added on every resume; surfaceDestroyed removes it, which keeps it from
		// being registered twice.
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The preview restarts before the orientation is applied, so the new surface is already
		// attached.
		restartPreview();
		int out = getCameraDisplayOrientation();
		if (camera != null) {
			camera.setDisplayOrientation(out);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null camera makes the calls below throw, and the catch only logs the message.
		camera = openCamera();
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Timber.d(e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder.removeCallback(this);
		releaseCamera();
	}

	private void initAnyChat() {
		Timber.i( "init");
		initAnyChatSdk();
		loadConfig();
	}

	private void unregisterVideoEvent() {
		anyChatSdk.removeEvent(this);
		videoStarted = false;
	}

	private ResultInfo parseResultInfo(String data) {
		if (!UniversalUtilKt.isValidString(data)) {
			//未能获取数据
			return null;
		}
		ResultInfo resultInfo;
		String temp, str;
		if (data.startsWith("{\"resultInfo\"")) {
			// The object after the first ":{" is kept: `{"resultInfo":{X}}` gives `{X}}`, and
			// dropping the last character leaves `{X}` for Gson.
			temp = data.substring(data.indexOf(":{") + 1);
			// A remainder of one character or less returns null.
			if ((temp.length() - 1) > 0) {
				str = temp.substring(0, temp.length() - 1);
				resultInfo = new Gson().fromJson(str, ResultInfo.class);
				return resultInfo;
			}
		}
		return null;
	}
	/**
	 * 加载anychat配置
	 */
	protected void loadConfig(){
		config = ConfigService.loadConfig(this);
		BussinessCenter.getInstance();
	}
	/**
	 * The user id goes to VideoCallActivity as the "userID" extra, and this screen finishes so
	 * that VideoCallActivity takes its place.
	 */
	private void startVideoCallActivity(int userID) {
		Intent intent = new Intent();
		intent.setClass(CallingActivity.this, VideoCallActivity.class);
		intent.putExtra("userID", userID);
		// NEW_TASK is set on the intent that starts VideoCallActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CallingActivity.this.startActivity(intent);
		finish();
	}
}
