package cn.com.pelrara.publicinspectegova.app.utils

import android.content.Context
import timber.log.Timber

/**
 * 友盟统计初始化，渠道为当前城市（本构建不含友盟统计，只记录）
 */
fun initUmengSdk(context: Context, cityName: String?) {
    Timber.i("友盟统计：${context.packageName} 渠道 $cityName")
}
