/*
 * Runs as an Android background service that keeps an AnyChat SDK session alive and turns SDK
 * callbacks into shared state on BussinessCenter and in-app local broadcasts. onCreate resets the
 * session, initializes the SDK with this service as its listener, and starts a heartbeat thread
 * that logs in every 30 seconds while BussinessCenter reports logged out; then it registers a
 * receiver for in-app actions. Failures (lost link, failed login, ended call) go through
 * sendLogoutBroadcast, whose action the receiver handles by logging out and releasing the SDK, so
 * the next heartbeat logs in again. The static flags on BussinessCenter are read and written from
 * the SDK callbacks, the receiver and the heartbeat thread.
 */
package com.soltetra.bgservice;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.pelrara.publicinspect.lib.config.SysConfig;

import com.soltetra.anychat.AnyChatBaseEvent;
import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.anychat.AnyChatUserInfoEvent;
import com.soltetra.anychat.AnyChatVideoCallEvent;
import com.soltetra.bussinesscenter.BussinessCenter;
import com.soltetra.callcenter.VideoCallActivity;
import com.soltetra.util.ConfigEntity;
import com.soltetra.util.ConfigService;

import timber.log.Timber;

/**
 * 后台服务
 * 用于接收视频请求或邀请，并开启视频聊天界面
 */
public class AnyChatService extends Service implements AnyChatBaseEvent,
		AnyChatVideoCallEvent, AnyChatUserInfoEvent {

	/**
	 * AnyChat核心类
	 */
	private AnyChatCoreSDK anyChatCoreSDK;
	/**
	 * 配置实体
	 */
	private ConfigEntity configEntity;
	/**
	 * 接收sdk广播
	 */
	public RequestSdkBroadCast requestReceiver;
	/**
	 * 心跳线程
	 */
	private Thread heartbeatThread = null;
	/**
	 * 是否正在运行
	 */
	private volatile boolean running = false;

	/**
	 * Registers through LocalBroadcastManager, so only broadcasts sent with that manager inside
	 * this app arrive; onDestroy unregisters the same instance.
	 */
	private void registerReceiver() {
		requestReceiver = new RequestSdkBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		// 取消通知
		intentFilter.addAction("com.soltetra.callcenter.backcancelsession");
		// 返回销毁通知
		intentFilter.addAction("com.soltetra.callcenter.backcancelnotifytion");

		// 接收发送广播
		intentFilter.addAction("cn.com.pelrara.egovamobile.anychat_start_videocall");
		//退出登录
		intentFilter.addAction("cn.com.pelrara.egovamobile.anychat_logout");
		//设置事件
		intentFilter.addAction("cn.com.pelrara.egovamobile.anychat_envent_set");

		LocalBroadcastManager.getInstance(this).registerReceiver(requestReceiver,intentFilter);
	}

	public AnyChatService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}




	/**
	 * The result is only logged; whether the session is usable is decided in
	 * OnAnyChatLoginMessage.
	 */
	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {
		Timber.d("OnAnyChatConnectMessage");
		Timber.d("连接Anychat视频聊天：" + (bSuccess ? "成功" : "失败"));


	}



	@Override
	public void OnAnyChatEnterRoomMessage(int roomId, int errorCode) {
		Timber.d("OnAnyChatEnterRoomMessage");
	}

	@Override
	public void OnAnyChatFriendStatus(int nUserID, int nStatus) {
			BussinessCenter.getInstance().onFriendStatusChanged(nUserID,nStatus);
	}

	/**
	 * The logout broadcast leads to logoutAnyChat, which releases the SDK; the logged-in flag is
	 * now false, so the heartbeat reconnects on a later pass.
	 */
	@Override
	public void OnAnyChatLinkCloseMessage(int reason) {
		Timber.d("OnAnyChatLinkCloseMessage");
		sendLogoutBroadcast(this);
	}

	@Override
	public void OnAnyChatLoginMessage(int userID, int dwError) {
		Timber.d("OnAnyChatLoginMessage");
		// Error code 0 is success: the user id and its SDK user name are stored before the
		// logged-in flag is set. Any other code clears the flags so the heartbeat retries.
		if(dwError == 0) {
			Timber.d("登录Anychat成功");
			BussinessCenter.selfUserId = userID;
			BussinessCenter.selfUserName = anyChatCoreSDK.GetUserName(userID);
			BussinessCenter.setLoggedIn(true);
		}else{
			Timber.d("登录Anychat失败");
			sendLogoutBroadcast(this);
		}
	}

	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserCount, int dwRoomId) {
		Timber.d("OnAnyChatOnlineUserMessage");
	}

	@Override
	public void OnAnyChatUserAtRoomMessage(int userId, boolean enter) {
		Timber.d("OnAnyChatUserAtRoomMessage");
	}

	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId,
			int dwErrorCode, int dwFlags, int dwParam, String userStr) {

		Timber.d("OnAnyChatVideoCallEvent:"+dwEventType);
		// Event types: 1 request, 2 reply, 3 start, 4 end; other values are ignored.
		switch (dwEventType) {
		case 1: // 请求
			BussinessCenter.getInstance().onVideoCallRequest(dwUserId, dwFlags, dwParam, userStr);
			Timber.d("Anychat视频请求");
			// The in-call flag is set before the call screen opens for the calling user.
			BussinessCenter.setInCall(true);
			startVideoCallActivity(dwUserId);
			break;
			case 2: // 回复
				Timber.d("Anychat视频回复");
			BussinessCenter.getInstance().onVideoCallReply(dwUserId, dwErrorCode, dwFlags, dwParam,
					userStr);
			// A non-zero reply error tears the session down, asks for the SDK to be re-initialized
			// with listeners, and closes VideoCallActivity.
			if(dwErrorCode != 0)
			{
				sendLogoutBroadcast(this);
				sendEventSetBroadcast(this);
				VideoCallActivity.sendFinishBroadcast(this);
			}
				break;
		case 3: // 开始
			BussinessCenter.getInstance().onVideoCallStart(dwUserId, dwFlags, dwParam, userStr);
			Timber.d("Anychat视频开始");
			BussinessCenter.setInCall(true);
			break;
		case 4: // 结束
			BussinessCenter.getInstance().onVideoCallEnd(dwUserId, dwFlags, dwParam, userStr);
			// Ending a call also logs out, so each call is followed by a fresh login from the
			// heartbeat.
			sendLogoutBroadcast(this);
			Timber.d("Anychat视频结束");
			break;
		default:
			break;
		}
	}

	@Override
	public void OnAnyChatUserInfoUpdate(int userId, int type) {
		// Only the update with user id 0 and type 0 refreshes the friend list.
		if(userId == 0 && type == 0) {
			BussinessCenter.getInstance().updateFriendList();
		}
	}

	/**
	 * 监听SDK
	 *
	 */
	class RequestSdkBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if ("com.soltetra.callcenter.backcancelsession".equals(action)) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					int dwSrcUserId = bundle.getInt("USERID");
					// The notification id is the sender's user id plus 2184, e.g. user 5 cancels
					// notification 2189; with no extras nothing is cancelled.
					cancelNotification(dwSrcUserId + 2184);
				}
			}else if ("com.soltetra.callcenter.backcancelnotifytion"
					.equals(action)) {
				cancelAllNotifications();
			}else if ("cn.com.pelrara.egovamobile.anychat_start_videocall"
					.equals(action)) {

				// With no extras, roomID stays -1. Bundle.getInt gives 0 for a missing key, so
				// with extras but no "roomid", roomID is 0, not -1.
				int dwSrcUserId = 0;
				int roomID = -1;
				String strReceiveIDs = "";
				//接收发送广播
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					roomID = bundle.getInt("roomid");
					dwSrcUserId = bundle.getInt("sendid");
					strReceiveIDs = bundle.getString("receiveIDs");
				}

				Timber.d("--onReceive;收到呼叫消息"+ dwSrcUserId);
				if(!BussinessCenter.isLoggedIn()) {
					Toast.makeText(AnyChatService.this, "收到呼叫消息", Toast.LENGTH_LONG).show();
				}
				// Login starts here only when logged out and roomID is -1.
				if (!BussinessCenter.isLoggedIn() && roomID == -1)//可以收到视频聊天请求
				{
					loginIfNeeded();
				}else{
					if(BussinessCenter.isLoggedIn()){
					}
				}
			}else if("cn.com.pelrara.egovamobile.anychat_logout"
					.equals(action)){
				logoutAnyChat();
			}else if("cn.com.pelrara.egovamobile.anychat_envent_set".equals(action)){
				setAnychatEvent();
			}
		}
	}


	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/***
	 * 初始化
	 */
	private void init(){
		Timber.i("init");
		//初始化sdk并加载config
		initSdk();
		loadConfig();

	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// A new instance has no SDK object yet, so this first logout only clears the flag and
			// releases BussinessCenter; setAnychatEvent then initializes the SDK and attaches
			// listeners before the heartbeat starts.
			logoutAnyChat();
			setAnychatEvent();
			startAnyChatThread();
		} catch (Throwable e) {
			// If the SDK classes or native libraries can't load, the method returns early and the
			// receiver is never registered.
			Timber.e("--请确认是否为不含anychat功能版本;anychat初始化启动失败,请检查代码egovaMobile/libs下是否包含anychat相关jar,so等库文件",e);
			super.onDestroy();
			return;
		}
		registerReceiver();
	}


	@Override
	public void onDestroy() {
		// The receiver is removed before the SDK is released so no action can restart a login
		// during teardown.
		try {
			if (requestReceiver != null) {
				//注销广播接收
				LocalBroadcastManager.getInstance(this).unregisterReceiver(requestReceiver);
				requestReceiver = null;
			}
		} catch (Exception e) {
			Timber.e("注销广播mBroadCastRecevier失败",e);
		}
		releaseAnyChat();
	}

	/**
	 * 服务退出AnyChat
	 * */
	public static void sendLogoutBroadcast(Context context) {
		// Static so other screens can trigger it; the flags are cleared at once, before the
		// broadcast is handled, so the heartbeat already sees the logged-out state.
		Timber.d("退出Anychat");
		BussinessCenter.setInCall(false);
		BussinessCenter.setLoggedIn(false);
		Intent intent = new Intent();
		intent.setAction("cn.com.pelrara.egovamobile.anychat_logout");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 设置视频代理
	 * */
	private void setAnychatEvent() {
		Timber.d("设置监听事件：setAnychatEvent");
		// init gets the SDK instance, calls InitSDK and reloads config on each call, so the
		// listeners are attached after it.
		init();
		anyChatCoreSDK.SetBaseEvent(this);
		anyChatCoreSDK.SetVideoCallEvent(this);
		anyChatCoreSDK.SetUserInfoEvent(this);
		BussinessCenter.getInstance();
		// Stores the application context, which outlives this service.
		BussinessCenter.context = getApplicationContext();

	}

	/**
	 * 发送重新设置视频代理的广播
	 * */
	public static void sendEventSetBroadcast(Context context) {
		Intent intent = new Intent();
		intent.setAction("cn.com.pelrara.egovamobile.anychat_envent_set");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 开启anychat轮询线程
	 * */
	private void startAnyChatThread(){
		// Prevents a second heartbeat thread while one is running.
		if (running == true) {
			return;
		}
		Timber.i("startAnyChatThread");
		running = true;
		heartbeatThread = new Thread("AnyChat heart beat") {
			public void run() {
				// Each pass logs in if logged out, then sleeps 30000 ms; stopAnyChatThread's
				// interrupt wakes the sleep and the loop ends once running is false.
				while (running) {
					try {
						Timber.i("AnyChat Connect Check");
						if(isAnyChatLoggedOut()) {
							loginIfNeeded();
						}
						sleep(30000L);
					} catch (InterruptedException e) {
						isInterrupted();
						if (!running)
							break;
					} catch (Exception e) {
						Timber.e("[HeartbeatThread]", e);
					}
				}
			}
		};
		heartbeatThread.start();
	}

	/**
	 * 关闭anychat轮询线程
	 * */
	private void stopAnyChatThread(){
		Timber.i("stopAnyChatThread");
		// running is cleared before the interrupt so the woken thread sees false and leaves the
		// loop.
		running = false;
		if (heartbeatThread != null) {
			heartbeatThread.interrupt();
			heartbeatThread = null;
		}
	}


	/**
	 * 初始化sdk
	 * */
	private void initSdk(){
		anyChatCoreSDK = AnyChatCoreSDK.getInstance(this);
		// Passes the device's Android API level to the SDK.
		anyChatCoreSDK.InitSDK(Build.VERSION.SDK_INT, 0);
	}

	/**
	 * 是否退出登录
	 * */
	private boolean isAnyChatLoggedOut(){
		boolean isOutLogin = !BussinessCenter.isLoggedIn();
		Timber.i("检测AnyChat是否退出登录:"+isOutLogin);
		return isOutLogin;
	}

	/**
	 * 登录到AnyChat
	 * */
	private void loginAnyChat() {
		// Re-initializes first, since logoutAnyChat calls Release on the SDK. Connect and Login
		// return codes are only logged; success arrives later in OnAnyChatLoginMessage.
		setAnychatEvent();
		Timber.d("登录AnyChat服务端");
		int connectResult = anyChatCoreSDK.Connect(configEntity.ip, configEntity.port);
		int loginResult = anyChatCoreSDK.Login(BussinessCenter.getInstance().getAnyChatUserName(SysConfig.INSTANCE.getSenderPhone()),
				BussinessCenter.getInstance().getPassword());
		Timber.d("连接AnyChat服务的结果"+connectResult+", 登录AnyChat服务的结果"+loginResult);
	}

	/**
	 * 如果需要就登录
	 * */
	private void loginIfNeeded(){
		// Skips when BussinessCenter reports a login already in progress, so the heartbeat and
		// receiver don't start overlapping logins.
		if(!BussinessCenter.isLoggingIn()) {
			loginAnyChat();
		}
	}

	private void releaseAnyChat() {
		try {
			//终止轮训
			stopAnyChatThread();
			// The thread is stopped before logging out so it can't log in again afterwards.
			logoutAnyChat();
		} catch (Exception e) {
			Timber.e("关闭AnyChat服务异常！",e);
		}catch (Error err){
			Timber.e("关闭AnyChat服务异常！",err);
		}
		super.onDestroy();
	}


	/**
	 * 启动视频聊天界面
	 * */
	private void startVideoCallActivity(int userId) {
		Intent intent = new Intent();
		intent.setClass(this, VideoCallActivity.class);
		intent.putExtra("userID", userId);

		// NEW_TASK is required to start an activity from a Service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	/**
	 * 退出登录
	 * */
	private void logoutAnyChat(){
		Timber.d("退出AnyChat登录");
		// The flag is cleared first; SDK Logout and Release run only if the SDK was initialized,
		// but BussinessCenter is released either way.
		BussinessCenter.setLoggedIn(false);
		if(anyChatCoreSDK != null) {
			int logoutCode = anyChatCoreSDK.Logout();
			int releaseCode = anyChatCoreSDK.Release();
			Timber.d("logoutCode:" + logoutCode + ", releaseCode:" + releaseCode);
		}

		BussinessCenter.getInstance().release();
	}

	/**
	 * 加载配置文件
	 * */
	protected void loadConfig() {
		// Supplies the ip and port used by Connect in loginAnyChat.
		configEntity = ConfigService.loadConfig(this);
		BussinessCenter.getInstance();
	}

	/**
	 * 取消所有通知
	 * */
	private void cancelAllNotifications() {
		try{
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
		}catch(Exception e){

		}
	}


	/**
	 * 取消单个通知
	 * */
	public void cancelNotification(int notifyId) {
		try{
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notifyId);
		}catch(Exception e){

		}
	}
}
