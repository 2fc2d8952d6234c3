/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, not served by the registry): one app's QQ session and login.
 * login() hands over, for a result, to QQ's login screen in the QQ app (the SDK's request code 11101); its answer
 * comes back through onActivityResultData: the session JSON in "key_response", or a cancel. The session is kept in memory.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    private static Tencent instance;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !instance.token.appId.equals(appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    public boolean checkSessionValid(String appId) {
        return token.appId.equals(appId) && isSessionValid();
    }

    public JSONObject loadSession(String appId) {
        try {
            return new JSONObject().put("access_token", token.accessToken).put("expires_in", token.expiresIn)
                    .put("openid", token.openId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void initSessionCache(JSONObject session) {
        setAccessToken(session.optString("access_token", null), session.optString("expires_in", null));
        setOpenId(session.optString("openid", null));
    }

    public boolean isSessionValid() {
        return token.accessToken != null && token.openId != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent().setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity")
                .putExtra("scope", scope), REQUEST_LOGIN);
        return 0;
    }

    public void logout(Context context) {
        token.accessToken = null;
        token.openId = null;
    }

    public String getOpenId() {
        return token.openId;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra("key_response")));
        } catch (JSONException | NullPointerException e) {
            listener.onError(new UiError(String.valueOf(e.getMessage())));
        }
        return true;
    }
}
