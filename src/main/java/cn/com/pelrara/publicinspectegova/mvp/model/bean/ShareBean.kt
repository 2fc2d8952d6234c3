/*
 * Mutable share data: URL, title, description and picture path, all empty strings by default.
 */
package cn.com.pelrara.publicinspectegova.mvp.model.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class ShareBean(var url: String, var title: String, var description: String, var picPath: String) : Serializable {
    constructor() : this("", "", "", "")
}
