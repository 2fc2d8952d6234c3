/*
 * Declares the Retrofit HTTP endpoints for WeChat and Weibo sign-in, city configuration and city
 * lists, one-tap login, and generic function calls to the egov server. The WeChat steps run in
 * order: getWxAccessToken exchanges an authorization code for a token, and the resulting access
 * token and openid then feed getWxUserInfo. Most calls return RxJava Observables. login,
 * getMainPage and checkIsConnSuccess return Calls, which the caller must execute or enqueue
 * itself. Every parameter is sent as a query string value, even on the POST endpoints.
 */
package cn.com.pelrara.publicinspectegova.mvp.model.api.service

import cn.com.pelrara.publicinspect.lib.bean.ResultInfo
import cn.com.pelrara.publicinspect.lib.bean.UserResult
import cn.com.pelrara.publicinspect.lib.bean.cityConfigIntegrationBean
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityConfigResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityListResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CommonResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WXAccessTokenEntity
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WXUserInfo
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WeiboUserInfo

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The Domain-Name header on most methods tags each request with a server key (wxServer, weibo, zy
 * or pelrara), while login sends none. getCityInfo and getCityConfigIntegration hit the same path
 * with the same query and differ only in the result type Gson parses into.
 */
interface CommonService {

    /**
     * WX登录第一步,根据code获取access_token
     */
    @GET("sns/oauth2/access_token?grant_type=authorization_code")
    @Headers("Domain-Name:wxServer")
    fun getWxAccessToken(@Query("appid") appid: String,
                         @Query("secret") secret: String,
                         @Query("code") code: String): Observable<WXAccessTokenEntity>

    /**
     * WX登录第二步 获取用户信息
     */
    @GET("sns/userinfo")
    @Headers("Domain-Name:wxServer")
    fun getWxUserInfo(@Query("access_token") access_token: String,
                      @Query("openid") openid: String): Observable<WXUserInfo>

    /**
     * Weibo 获取用户信息
     */
    @GET("2/users/show.json")
    @Headers("Domain-Name:weibo")
    fun getWeiboUserInfo(@Query("access_token") access_token: String,
                         @Query("uid") uid: String): Observable<WeiboUserInfo>

    /**
     * 获取城市版本号和城市配置
     */
    @GET("mi/inspectserver/getcityinfo")
    @Headers("Domain-Name: zy")
    fun getCityInfo(@Query("cityCode") cityCode: String): Observable<ResultInfo<CityConfigResult>>

    /**
     * 查询用户所在的城市列表
     */
    @GET("mi/inspectserver/getcitylist")
    @Headers("Domain-Name: zy")
    fun getCityList(@Query("token") token: String): Observable<ResultInfo<CityListResult>>

    /**
     * 一键登录
     */
    @POST("mi/inspectserver/loginegova")
    @Headers("Domain-Name: zy")
    fun loginPelrara(@Query("token") token: String, @Query("cityCode") cityCode: String, @Query("personName") personName: String
                   , @Query("cellPhone") cellPhone: String, @Query("psw") psw: String, @Query("imei") imei: String
                   , @Query("clientVer") clientVer: String): Observable<ResultInfo<CityListResult>>

    /**
     * 原来的登录接口
     */
    @POST("mi/login")
    fun login(@Query("userName") userName: String, @Query("password") passWord: String): Call<ResultInfo<UserResult>>

    /**
     * 获取城市的集成配置
     */
    @GET("mi/inspectserver/getcityinfo")
    @Headers("Domain-Name: zy")
    fun getCityConfigIntegration(@Query("cityCode") cityCode: String): Observable<ResultInfo<cityConfigIntegrationBean>>

    /**
     * Runs a named server function. params is marked encoded = true, so Retrofit sends it
     * unchanged, and the caller must URL-encode it first. product defaults to SysConfig.version,
     * which is read on each call. checkIsConnSuccess sends only that parameter to the same path to
     * test the connection.
     */
    @Headers("Domain-Name: pelrara")
    @POST("home/MIServlet/httpProcess.htm")
    fun httpProcess(@Query("functionName") functionName: String, @Query(value = "params", encoded = true) params: String,
                    @Query("product") product: Int = SysConfig.version): Observable<CommonResult>

    /**
     * 获取main.htm页面
     */
    @Headers("Domain-Name: zy")
    @GET("main.htm")
    fun getMainPage(): Call<ResponseBody>

    /**
     * 用于验证egov服务端是否连接成功
     */
    @Headers("Domain-Name: pelrara")
    @GET("home/MIServlet/httpProcess.htm")
    fun checkIsConnSuccess(@Query("product") product: Int = SysConfig.version): Call<ResponseBody>
}
