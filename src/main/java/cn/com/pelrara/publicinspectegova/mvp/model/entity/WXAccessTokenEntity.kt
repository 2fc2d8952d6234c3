package cn.com.pelrara.publicinspectegova.mvp.model.entity

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 微信登录 access_token
 */
@Keep
class WXAccessTokenEntity : Serializable {
    var access_token: String? = null
    var openid: String? = null
}
