package cn.com.pelrara.publicinspectegova.app

import android.content.Context
import cn.com.pelrara.publicinspectegova.mvp.model.api.Api
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule
import me.jessyan.retrofiturlmanager.RetrofitUrlManager

/**
 * App 的全局配置：接口根地址，并由 RetrofitUrlManager 按 Domain-Name 切换服务地址
 */
class GlobalConfiguration : ConfigModule {
    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
        builder.baseurl(Api.mainUrl)
                .okhttpConfiguration { _, okhttpBuilder ->
                    // 根地址带有路径，切换服务地址时替换整个根地址
                    RetrofitUrlManager.getInstance().startAdvancedModel(Api.mainUrl)
                    RetrofitUrlManager.getInstance().putDomain("wxServer", "https://api.weixin.qq.com/")
                    RetrofitUrlManager.getInstance().putDomain("weibo", "https://api.weibo.com/")
                    RetrofitUrlManager.getInstance().with(okhttpBuilder)
                }
    }
}
