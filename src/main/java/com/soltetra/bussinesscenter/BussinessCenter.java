package com.soltetra.bussinesscenter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.callcenter.VideoCallActivity;

import java.util.ArrayList;
import java.util.List;

import cn.com.pelrara.publicinspect.lib.R;

/**
 * 视频呼叫业务中心: 好友列表、呼叫控制、会话与铃声
 */
public class BussinessCenter {
    private static BussinessCenter instance;
    public static int selfUserId;
    public static String selfUserName;
    public static SessionItem sessionItem;
    public static Context context;
    private static boolean loggedIn;
    private static boolean loggingIn;
    private static boolean inCall;
    private final List<UserItem> friends = new ArrayList<>();
    private MediaPlayer ring;

    public static synchronized BussinessCenter getInstance() {
        if (instance == null) {
            instance = new BussinessCenter();
        }
        return instance;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean loggedIn) {
        BussinessCenter.loggedIn = loggedIn;
    }

    public static boolean isLoggingIn() {
        return loggingIn;
    }

    public static void setInCall(boolean inCall) {
        BussinessCenter.inCall = inCall;
    }

    public void init(Context context) {
        BussinessCenter.context = context;
    }

    /** AnyChat 用户名: 前缀_编号 */
    public String getAnyChatUserName(String id) {
        return "anychat_" + id;
    }

    public String getPassword() {
        return "";
    }

    public void updateFriendList() {
        AnyChatCoreSDK sdk = AnyChatCoreSDK.getInstance(context);
        friends.clear();
        for (int id : sdk.GetUserFriends()) {
            friends.add(new UserItem(id, sdk.GetUserName(id), ""));
        }
    }

    public void onFriendStatusChanged(int userId, int status) {
        updateFriendList();
    }

    public UserItem getUserItemById(int userId) {
        for (UserItem friend : friends) {
            if (friend.getUserId() == userId) {
                return friend;
            }
        }
        return null;
    }

    public int getUserIdByName(String name) {
        for (UserItem friend : friends) {
            if (friend.getName().equals(name)) {
                return friend.getUserId();
            }
        }
        return -1;
    }

    public void videoCallControl(int event, int userId, int errorCode, int flags, int param, String userStr) {
        AnyChatCoreSDK.getInstance(context).VideoCallControl(event, userId, errorCode, flags, param, userStr);
        if (event == 1) {
            startRing();
        }
    }

    public void onVideoCallRequest(int userId, int flags, int param, String userStr) {
        sessionItem = new SessionItem(flags, userId, selfUserId);
        startRing();
    }

    public void onVideoCallReply(int userId, int errorCode, int flags, int param, String userStr) {
        stopCalling();
        if (errorCode != 0) {
            sessionItem = null;
        }
    }

    /** 通话开始: 打开通话界面 */
    public void onVideoCallStart(int userId, int flags, int param, String userStr) {
        stopCalling();
        Intent intent = new Intent(context, VideoCallActivity.class);
        intent.putExtra("userID", userId);
        intent.putExtra("started", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 通话结束: 关闭通话界面 */
    public void onVideoCallEnd(int userId, int flags, int param, String userStr) {
        stopCalling();
        sessionItem = null;
        inCall = false;
        VideoCallActivity.sendFinishBroadcast(context);
    }

    private void startRing() {
        stopCalling();
        ring = MediaPlayer.create(context, R.raw.call);
        if (ring != null) {
            ring.setLooping(true);
            ring.start();
        }
    }

    public void stopCalling() {
        if (ring != null) {
            ring.release();
            ring = null;
        }
    }

    public void release() {
        stopCalling();
        friends.clear();
        sessionItem = null;
    }
}
