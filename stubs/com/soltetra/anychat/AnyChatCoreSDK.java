/*
 * Stand-in for the AnyChat video-call SDK (com.soltetra.anychat, a closed SDK with native code and its own
 * server, not served): there is no server here. The calls the app makes are kept in order in `sent`; the
 * server's side is `users` (id -> name, the logged-in user's friends) and the registered event sinks, to which
 * a test delivers the events the server would send.
 */
package com.soltetra.anychat;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnyChatCoreSDK {
    private static AnyChatCoreSDK instance;
    public final List<String> sent = new ArrayList<>();
    public final Map<Integer, String> users = new LinkedHashMap<>();
    public AnyChatBaseEvent baseEvent;
    public AnyChatVideoCallEvent videoCallEvent;
    public AnyChatUserInfoEvent userInfoEvent;

    public static synchronized AnyChatCoreSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AnyChatCoreSDK();
        }
        return instance;
    }

    private int send(String call) {
        sent.add(call);
        return 0;
    }

    public int InitSDK(int osVersion, int flags) {
        return 0;
    }

    public void SetBaseEvent(AnyChatBaseEvent e) {
        baseEvent = e;
    }

    public void SetVideoCallEvent(AnyChatVideoCallEvent e) {
        videoCallEvent = e;
    }

    public void SetUserInfoEvent(AnyChatUserInfoEvent e) {
        userInfoEvent = e;
    }

    public void removeEvent(Object o) {
        if (baseEvent == o) baseEvent = null;
        if (videoCallEvent == o) videoCallEvent = null;
        if (userInfoEvent == o) userInfoEvent = null;
    }

    public int Connect(String ip, int port) {
        return send("Connect " + ip + ":" + port);
    }

    public int Login(String user, String password) {
        return send("Login " + user);
    }

    public int Logout() {
        return send("Logout");
    }

    public int Release() {
        return send("Release");
    }

    public String GetUserName(int userId) {
        return users.get(userId);
    }

    public int[] GetUserFriends() {
        int[] ids = new int[users.size()];
        int i = 0;
        for (int id : users.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }

    public int VideoCallControl(int eventType, int userId, int errorCode, int flags, int param, String userStr) {
        return send("VideoCallControl " + eventType + " " + userId + " " + errorCode);
    }
}
