package cn.com.pelrara.publicinspectegova.mvp.model.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 将接口返回的Result和dataList组装成一整个类
 */
@Keep
data class CommonResult(@SerializedName("dataList") var dataList: String,
                        @SerializedName("errorCode") var errorCode: Int,
                        @SerializedName("errorDesc") var errorDesc: String)
