/*
 * Application class that sets up crash reporting, the X5 web view, QR scanning, theming, WeChat,
 * speech, Weibo, JPush and ARouter, but only in the main process. It is also the ThemeUtils
 * color-switch hook: for any theme other than blue it maps the blue app color resources to
 * same-named resources for the current theme through getIdentifier. The companion object exposes
 * the application instance and the WeChat API handle, set during onCreate and initWeChat.
 */
package cn.com.pelrara.publicinspect.lib

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import androidx.annotation.ColorRes
import androidx.multidex.MultiDex
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspect.lib.utils.ThemeHelper
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.bilibili.magicasakura.utils.ThemeUtils
import com.iflytek.cloud.SpeechUtility
import com.jess.arms.base.BaseApplication
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.SdkListener
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView
import com.uuzuche.lib_zxing.activity.ZXingLibrary
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.nio.charset.Charset
import timber.log.Timber

open class PublicApp : BaseApplication(), ThemeUtils.switchColor {
    private fun initArouter() {
        ARouter.init(this)
    }

    /**
     * With the blue theme the id is resolved as is; otherwise it is mapped via
     * resolveThemeColorRes, and -1 is returned instead of a color when no theme name is set.
     */
    override fun replaceColorById(context: Context, id: Int): Int {
        if (ThemeHelper.isBlueTheme(context)) {
            return context.resources.getColor(id)
        }

        val currentTheme = ThemeHelper.getCurrentThemeName(context)
        var result = -1
        if (currentTheme != null) {
            result = resolveThemeColorRes(context, id, currentTheme)
        }
        if (result != -1) {
            return context.resources.getColor(result)
        } else {
            return result
        }
    }

    override fun attachBaseContext(base: Context) {
        MultiDex.install(base)
        super.attachBaseContext(base)

    }


    /**
     * With the blue theme or no theme name, the incoming colorId is returned unchanged.
     */
    override fun replaceColor(context: Context, colorId: Int): Int {
        if (ThemeHelper.isBlueTheme(context)) {
            return colorId
        }

        val currentTheme = ThemeHelper.getCurrentThemeName(context)
        var result = -1
        if (currentTheme != null) {
            result = resolveThemeColor(context, colorId, currentTheme)
        }
        // An id that matches none of the mapped colors comes back from resolveThemeColor as
        // colorId itself, so getColor is then called with colorId.
        return if (result != -1) {
            resources.getColor(result)
        } else {
            colorId
        }
    }

    /**
     * 根据主题名称，返回指定的颜色Id
     */
    @ColorRes
    private fun resolveThemeColor(context: Context, colorId: Int, currentTheme: String): Int {
        // Ids outside the branches below fall through and are returned unchanged.
        var result = colorId
        val r = context.resources
        if (colorId == R.color.app_color_blue) {
            // Example: theme "green" with app_color_blue looks up "app_color_green"; getIdentifier
            // returns 0 when no such color resource exists.
            result = r.getIdentifier("app_color_" + currentTheme, "color", packageName)
        } else if (colorId == R.color.app_color_blue_disabled) {
            result = r.getIdentifier("app_color_$currentTheme" + "_disabled", "color", packageName)
        } else if (colorId == R.color.app_color_blue_pressed) {
            result = r.getIdentifier("app_color_$currentTheme" + "_pressed", "color", packageName)
        } else if (colorId == R.color.app_color_blue_2) {
            result = r.getIdentifier("app_color_$currentTheme" + "_2", "color", packageName)
        } else if (colorId == R.color.app_color_blue_2_disabled) {
            result = r.getIdentifier("app_color_$currentTheme" + "_2_disabled", "color", packageName)
        } else if (colorId == R.color.app_color_blue_2_pressed) {
            result = r.getIdentifier("app_color_$currentTheme" + "_2_pressed", "color", packageName)
        } else if (colorId == R.color.qmui_dialog_action_text_color) {
            if (currentTheme == "brown") {
                // 仅修改对话框确定文字色调，其他统一
                result = r.getIdentifier("qmui_config_color_gray_4", "color", packageName)
            }
        }
        return result;
    }


    /**
     * 根据主题名称，返回指定的颜色Id
     */
    @ColorRes
    private fun resolveThemeColorRes(context: Context, colorId: Int, currentTheme: String): Int {
        // Same name mapping as resolveThemeColor, used by replaceColorById.
        var result = colorId
        val r = context.resources
        if (colorId == R.color.app_color_blue) {
            result = r.getIdentifier(
                "app_color_$currentTheme", "color", packageName
            )
        } else if (colorId == R.color.app_color_blue_disabled) {
            result = r.getIdentifier(
                "app_color_$currentTheme" + "_disabled", "color",
                packageName
            )
        } else if (colorId == R.color.app_color_blue_pressed) {
            result = r.getIdentifier(
                "app_color_$currentTheme" + "_pressed", "color",
                packageName
            )
        } else if (colorId == R.color.app_color_blue_2) {
            result = r.getIdentifier(
                "app_color_$currentTheme" + "_2", "color", packageName
            )
        } else if (colorId == R.color.app_color_blue_2_disabled) {
            result = r.getIdentifier(
                "app_color_$currentTheme" + "_2_disabled",
                "color", packageName
            )
        } else if (colorId == R.color.app_color_blue_2_pressed) {
            result = r.getIdentifier(
                "app_color_$currentTheme" + "_2_pressed",
                "color", packageName
            )
        } else if (colorId == R.color.qmui_dialog_action_text_color) {
            if (currentTheme == "brown") {
                // 仅修改对话框确定文字色调，其他统一
                result = r.getIdentifier("qmui_config_color_gray_4", "color", packageName)
            }
        }
        return result;
    }

    /**
     * 初始化 基本配置初始化
     */
    private fun init() {
        // initCrashReport runs first, so the crash handler is already registered while the other
        // SDKs initialise.
        initCrashReport()
        initX5()
        initZxing()
        initTheme()
        initWeChat()
        initSpeech()
        initWeibo()
        initJPush()
        initArouter()
    }

    private fun initJPush() {
        // 关闭调试日志
        JPushInterface.setDebugMode(false)
        // 初始化 JPush
        JPushInterface.init(this)
    }

    private fun initWeChat() {
        // Each value is read from manifest meta-data; a missing key yields "" for strings and 0
        // for the QQ id, which becomes the string "0".
        SysConfig.wxAppId =
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString(
                "wxAPPId",
                ""
            )

        SysConfig.wxSecret =
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString(
                "wxSecret",
                ""
            )
        SysConfig.qqAppId = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getInt(
            "qqAPPId", 0
        ).toString()

        Timber.d("微信wxAPPId = ${SysConfig.wxAppId }" +
                " QQqqAppid = ${SysConfig.qqAppId}")

        // IWXAPI是第三方app和微信通信的openApi接口
        wxApi = WXAPIFactory.createWXAPI(this, SysConfig.wxAppId, true)

        // 将应用的appId注册到微信
        wxApi?.registerApp(SysConfig.wxAppId)
    }

    private fun initTheme() {
        ThemeUtils.setSwitchColor(this)
    }


    private fun initSpeech() {
        //科大讯讯
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID")
    }

    private fun initWeibo() {
        // The meta-data value has its "EGK_" prefix stripped; the default key is used when the
        // entry is absent.
        SysConfig.weiboAppKey =
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString(
                "wbAppKey",
                "YOUR_WEIBO_APP_KEY"
            ).replace("EGK_", "")
        Timber.i("微博key值：" + SysConfig.weiboAppKey)
        val appKey = SysConfig.weiboAppKey
        val redirectUrl = "https://api.weibo.com/oauth2/default.html"
        val scope = ""
        val authInfo = AuthInfo(this, appKey, redirectUrl, scope)
        // The listener only logs whether the Weibo SDK registration succeeded or failed.
        WBAPIFactory.createWBAPI(this).registerApp(this, authInfo, object : SdkListener {
            override fun onInitSuccess() {
                Timber.i("WEB SDK初始化成功")
            }

            override fun onInitFailure(e: Exception?) {
                Timber.i("WEB SDK初始化失败")
            }
        })
    }

    /**
     * 初始化X5浏览器
     */
    private fun initX5() {
        // No callback is passed, so the X5 init result is not observed here.
        QbSdk.initX5Environment(this, null)
    }

    /**
     * 初始化扫二围码
     */
    private fun initZxing() {
        ZXingLibrary.initDisplayOpinion(this)
    }

    companion object {
        /**
         * Assigned only in initWeChat, so it stays null in processes other than the main one.
         */
        var wxApi: IWXAPI? = null
            private set
        var application: Application? = null
            private set

        /**
         * Throws if read before onCreate has assigned application.
         */
        val context: Context
            get() = application!!
    }

    /**
     * 初始化Bug收集
     */
    private fun initCrashReport() {
        val strategy = CrashReport.UserStrategy(applicationContext)
        strategy.setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {
            override fun onCrashHandleStart(
                crashType: Int,
                errorType: String?,
                errorMessage: String?,
                errorStack: String?
            ): Map<String, String> {
                // Each crash report gets the X5 web view crash info attached under the key
                // "x5crashInfo".
                val map = LinkedHashMap<String, String>()
                val x5CrashInfo = WebView.getCrashExtraMessage(applicationContext)
                map["x5crashInfo"] = x5CrashInfo
                return map
            }

            override fun onCrashHandleStart2GetExtraDatas(
                crashType: Int,
                errorType: String?,
                errorMessage: String?,
                errorStack: String?
            ): ByteArray? {
                // The fixed extra-data bytes are sent with the report; an encoding failure sends
                // none.
                return try {
                    "Extra data.".toByteArray(Charset.forName("UTF-8"))
                } catch (e: Exception) {
                    null
                }

            }
        })
        // Marks this device as not a development device for Bugly.
        CrashReport.setIsDevelopmentDevice(this, false)
        // The third argument turns on Bugly debug mode; the strategy carries the crash callbacks
        // built above.
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", true, strategy)
    }

    override fun onCreate() {
        super.onCreate()
        // application is assigned before the process check, so the companion context works in
        // every process.
        application = this

        // 仅在主进程中初始化
        val processName = GetProcessName(
            Process.myPid()
        )
        // A null process name never equals packageName, so SDK init is skipped when the name can't
        // be read.
        if (processName.equals(packageName)) {
            init()
        }
    }

    /**
     * 获取进程名称。
     *
     * @param pid Process ID.
     * @return 进程名称.
     */
    private fun GetProcessName(pid: Int): String? {
        // API 28 and later report the process name directly, without reading /proc.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        var reader: BufferedReader? = null
        try {
            // /proc/<pid>/cmdline holds the process name padded with NUL characters; the trim
            // below drops them, since NUL is below ' '.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                // The reader is closed in finally whether the read succeeded or threw.
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        // Reached only when reading cmdline failed.
        return null
    }
}
