package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.utils.PreferencesUtils
import cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract
import cn.com.pelrara.publicinspectegova.mvp.model.api.service.CommonService
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WeiboUserInfo
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import javax.inject.Inject

/**
 * 网页页面
 */
@ActivityScope
class H5WebViewModel @Inject constructor(repositoryManager: IRepositoryManager, private val gson: Gson, private val application: Application)
    : BaseModel(repositoryManager), H5WebViewContract.Model {

    override fun fetchWeiboUserInfo(accessToken: String, uid: String): Observable<WeiboUserInfo> =
            mRepositoryManager.obtainRetrofitService(CommonService::class.java).getWeiboUserInfo(accessToken, uid)

    override val cachedCity: CityBean?
        get() = gson.fromJson(PreferencesUtils.getString(application, "CURRENT_CITY_BEAN", ""), CityBean::class.java)
}
