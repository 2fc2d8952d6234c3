package cn.com.pelrara.publicinspectegova.mvp.model.entity

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 微信用户信息
 */
@Keep
class WXUserInfo : Serializable
