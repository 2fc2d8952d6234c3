package cn.com.pelrara.publicinspectegova.mvp.model.entity

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 微信用户信息
 */
@Keep
class WXUserInfo : Serializable {
    var openid: String? = null
    var nickname: String? = null
    var sex: Int = 0
    var headimgurl: String? = null
}
