package cn.com.pelrara.publicinspectegova.mvp.model.entity

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 微博用户信息
 */
@Keep
class WeiboUserInfo : Serializable
