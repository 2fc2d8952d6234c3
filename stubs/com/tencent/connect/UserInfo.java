/*
 * Stand-in for the QQ open SDK (com.tencent.connect, not served by the registry): asks QQ's open API for the
 * signed-in user's profile. There is no QQ server here: the request waits in `pending` for a test to answer.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
    public static IUiListener pending;

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        pending = listener;
    }
}
