package cn.com.pelrara.publicinspectlinyi.wxapi

import android.app.Activity
import android.os.Bundle
import cn.com.pelrara.publicinspect.lib.PublicApp
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspectegova.mvp.model.api.service.CommonService
import com.google.gson.Gson
import com.jess.arms.utils.ArmsUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.simple.eventbus.EventBus
import timber.log.Timber

/**
 * 微信的回应: 授权成功后以 code 取 access_token, 再取用户信息, 经 "WECHAT_LOGIN" 交给 H5 页面
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PublicApp.wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(JSONObject().put("errorCode", resp.errCode).put("errorMsg", resp.errStr ?: "微信授权登录取消").toString(), "WECHAT_LOGIN")
            finish()
            return
        }
        val service = ArmsUtils.obtainAppComponentFromContext(this).repositoryManager().obtainRetrofitService(CommonService::class.java)
        service.getWxAccessToken(SysConfig.wxAppId!!, SysConfig.wxSecret!!, resp.code)
                .flatMap { service.getWxUserInfo(it.access_token!!, it.openid!!) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { finish() }
                .subscribe({ EventBus.getDefault().post(Gson().toJson(it), "WECHAT_LOGIN") }, {
                    Timber.i(it)
                    EventBus.getDefault().post(JSONObject().put("errorCode", BaseResp.ErrCode.ERR_COMM).put("errorMsg", "微信授权登录异常").toString(), "WECHAT_LOGIN")
                })
    }
}
