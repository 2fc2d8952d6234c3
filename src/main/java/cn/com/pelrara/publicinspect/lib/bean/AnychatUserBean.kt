/*
 * Holds one user and message record that Gson fills from JSON keys named like each property.
 */
package cn.com.pelrara.publicinspect.lib.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class AnychatUserBean(
    @SerializedName("humanID")var humanID:Int? = 0,
    @SerializedName("humanName")var humanName:String? = null,
    @SerializedName("senderPhone")var senderPhone:String? = null,
    @SerializedName("senderName")var senderName:String? = null,
    @SerializedName("imMessage")var imMessage:String? = null
):Serializable {
}
