package cn.com.pelrara.publicinspectegova.mvp.model.entity

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 微博用户信息
 */
@Keep
class WeiboUserInfo : Serializable {
    var id: Long = 0
    var screen_name: String? = null
    var gender: String? = null
    var profile_image_url: String? = null
}
