package cn.com.pelrara.publicinspect.lib.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * API 请求结果 实体类
 *
 */
@Keep
data class ResultInfo<T> (
    var code:Int,
    var success:Boolean,
    var message:String,
    var data:T
): Serializable{

}
