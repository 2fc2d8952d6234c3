package com.soltetra.callcenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.bussinesscenter.BussinessCenter;

import cn.com.pelrara.publicinspect.lib.R;

/**
 * 视频通话界面: 来电时接听 / 拒绝, 通话中显示本地与对方画面并可挂断
 */
public class VideoCallActivity extends Activity {
    private static final String ACTION_FINISH = "com.soltetra.callcenter.videocall_finish";
    private int userId;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static void sendFinishBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_FINISH));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        userId = getIntent().getIntExtra("userID", 0);
        boolean started = getIntent().getBooleanExtra("started", false);
        ((TextView) findViewById(R.id.video_caller_name)).setText(AnyChatCoreSDK.getInstance(this).GetUserName(userId));
        findViewById(R.id.video_session).setVisibility(started ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_accept).setVisibility(started ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_refuse).setVisibility(started ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_endsession).setVisibility(started ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_accept).setOnClickListener(v -> reply(0));
        // 100104: 拒绝呼叫
        findViewById(R.id.btn_refuse).setOnClickListener(v -> reply(100104));
        findViewById(R.id.btn_endsession).setOnClickListener(v -> {
            BussinessCenter.getInstance().videoCallControl(4, userId, 0, 0, 0, "");
            finish();
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
    }

    /** 应答来电; 接听后通话开始时再打开通话界面 */
    private void reply(int errorCode) {
        BussinessCenter.getInstance().stopCalling();
        BussinessCenter.getInstance().videoCallControl(2, userId, errorCode, 0, 0, "");
        finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
