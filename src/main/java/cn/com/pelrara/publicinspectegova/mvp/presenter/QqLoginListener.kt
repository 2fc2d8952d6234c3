/*
 * Handles a parsed QQ login for H5WebViewPresenter: it logs a timestamp, saves the login token,
 * then fetches the QQ user info.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.os.SystemClock
import android.util.Log

import org.json.JSONObject

class QqLoginListener(internal val outer: H5WebViewPresenter) : H5WebViewPresenter.BaseUiListener(outer) {
    override fun onLoginParsed(values: JSONObject) {
        Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime())
        outer.saveLoginToken(values)
        outer.fetchQqUserInfo()
    }
}
