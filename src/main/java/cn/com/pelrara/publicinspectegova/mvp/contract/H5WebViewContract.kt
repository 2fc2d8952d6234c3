/*
 * Declares the MVP contract for the web page screen. The View exposes the host activity and
 * permissions, passes on device ID, QQ login, Weibo user and update-check results, and handles
 * navigation, image picking and APK install. The Model fetches Weibo user info and exposes the
 * cached city.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import android.app.Activity
import android.net.Uri

import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WeiboUserInfo

import com.baidu.location.BDLocation
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable

import java.io.File

/**
 * 网页页面
 */
interface H5WebViewContract {
    interface View : IView {

        fun getActivity(): Activity

        fun getRxPermissions(): RxPermissions

        fun sendDeviceId(deviceId: String)
        fun sendQqLoginResult(json: String)
        fun showWeiboUser(userInfo: WeiboUserInfo)
        fun onLocationReceived(location: BDLocation)
        fun goBack()
        fun refreshPage()
        fun closePage()
        fun sendUpdateCheckResult(json: String)
        fun launchImagePicker(camera: Boolean, crop: Boolean)
        fun notifyFilePathCallback(uri: Uri?)
        /**
         * Receives an APK file together with the city it belongs to.
         */
        fun showInstallApk(file: File, city: CityBean)

    }
    interface Model : IModel {
        fun fetchWeiboUserInfo(accessToken: String, uid: String): Observable<WeiboUserInfo>
        /**
         * May be null, so callers must handle the case where no city is cached.
         */
        val cachedCity: CityBean?
    }
}
