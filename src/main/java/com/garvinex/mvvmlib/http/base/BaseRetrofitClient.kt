/*
 * Builds the OkHttp client and Retrofit services for the network layer, with one shared
 * interceptor that stamps every request with token and device headers. getService wraps the client
 * getter, which assembles a fresh OkHttpClient on each read: first logging, then whatever
 * handleBuilder adds, then a curl interceptor. The default interceptor reads its values from
 * SPUtils at request time, so a token saved there is used by the next call without rebuilding
 * anything. After each response it logs the request and body, then hands the body to
 * isTokenExpired, which may log the user out or request a new token.
 */
package com.garvinex.mvvmlib.http.base

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import com.google.gson.Gson
import com.moczul.ok2curl.CurlInterceptor
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.http.MDRepository
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.jumpARouterPath

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @desc : 网络请求框架的配置与封装-基类
 */
abstract class BaseRetrofitClient {

    /**
     * TIME_OUT is in seconds and is applied only as the connect timeout; read and write timeouts
     * keep OkHttp's defaults.
     */
    companion object {
        /**
         * 超时时间
         */
        private const val TIME_OUT = 10
    }

    /**
     * okhttpClient的创建
     */
    protected val client: OkHttpClient
        get() {
            // Interceptors run in the order added, so the BASIC logger sees the request before the
            // header interceptor below changes it.
            val builder = OkHttpClient.Builder()
            //日志拦截器
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
            builder.addInterceptor(interceptor)
                    .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            // An override that does not call super drops the shared header and token-check
            // interceptor.
            handleBuilder(builder)
            // curl 输出不做处理
            builder.addInterceptor(CurlInterceptor { })
            return builder.build()
        }

    /**
     * 让子类拓展相应的配置
     */
    open fun handleBuilder(builder: OkHttpClient.Builder) {
        //添加公用请求头-完全一致的话就不需要重复添加
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()
                val token = SPUtils.get(MDApplication.appContext,"token","") as String
                var deviceId = SPUtils.get(MDApplication.appContext,"deviceId","") as String
                var deviceModel = ""
                val refreshProtocol = SPUtils.get(MDApplication.appContext,"refreshProtocol",false) as Boolean
                val hasAgreeReadPhone = SPUtils.get(MDApplication.appContext,"has_agree_read_phone",0) as Int
                // The device id is fetched and cached only when both flags are set and none is
                // stored yet; e.g. refreshProtocol true, has_agree_read_phone 1 and an empty
                // stored id save Utils.getDeviceId() for later requests.
                if(refreshProtocol && hasAgreeReadPhone == 1 && deviceId.isEmpty()){
                    //有刷新协议&&已经读取手机设备
                    deviceId = Utils.getDeviceId()
                    SPUtils.put(MDApplication.appContext,"deviceId",deviceId)
                }
                // Without refreshProtocol the deviceModel header is still sent, but as an empty
                // string.
                if(refreshProtocol){
                    deviceModel = Build.BRAND
                }
                // addHeader appends Authorization beside any existing value, while header()
                // replaces; method() carries over the original verb and body.
                val request = original.newBuilder()
                        .addHeader("Authorization", token)
                        .header("source", "android")
                        .header("version", getVersionName())
                        .header("systemVersion", Build.VERSION.SDK_INT.toString())
                        .header("deviceModel", deviceModel)
                        .header("deviceId", deviceId)
                        .method(original.method, original.body)
                        .build()
                val response = chain.proceed(request)
                val params = StringBuilder()
                // Only POST form bodies are listed; for fields a=1 and b=2 params becomes "a = 1,b
                // = 2,".
                if ("POST" == request.method && request.body is FormBody) {
                    //  注意request，response 对象只能调用一次string()拿到结果,所以用一个变量收了提前调用
                    val body = request.body as FormBody?
                    val bodySize = body!!.size
                    //  GET 请求把参数添加到url了，这里拿不到，拿到的bodySize == 0
                    for (i in 0 until bodySize) {
                        params.append(
                                body.encodedName(i).toString() + " = " + body.encodedValue(i) + ","
                        )
                    }
                }
                // 日志中不输出 token
                val requestLog = String.format(
                        Locale.CHINA, "%s on %s%n%s%s",
                        request.url, "",
                        request.headers.newBuilder().removeAll("Authorization").build(),
                        params.toString()
                )
                // The logged text is the url, " on ", a newline, the headers with Authorization
                // removed, then the params.
                Log.i("md_request", requestLog)
                //app 层拿到结果，把response.body.string() 包含进去，防止调用两次string()报错
                //  拉取body，最多读取 1MB
                val peek = response.peekBody(1048576L)
                // peekBody copies at most 1048576 bytes without consuming the real body, so the
                // caller can still read it; a longer body is cut off, and its JSON may then fail
                // to parse in isTokenExpired.
                val peekToString = peek.string()

                val bodyLog =
                        String.format(Locale.CHINA, ": [%s] %n返回json:%s ", response.request.url, peekToString)
                Log.i("md_response", bodyLog)
                isTokenExpired(peekToString)
                return response
            }
        })
    }

    /**
     * 获取当前APP对应的版本号
     */
    fun getVersionName(): String {
        // Returned when the package lookup fails.
        var version = "0.0.0"
        val packageManager: PackageManager = MDApplication.getInstance().getPackageManager()
        try {
            val packageInfo: PackageInfo = packageManager.getPackageInfo(MDApplication.getInstance().getPackageName(),0)
            version = packageInfo.versionName
        }catch (e:PackageManager.NameNotFoundException){
            e.printStackTrace()
        }
        return version
    }

    /**
     * 通用方法，判断token是否过期
     */
    private fun isTokenExpired(response: String) {
        try {
            // Only isrefreshjwt is read: "-1" opens the mobile-input login route and logs out, "1"
            // asks MDRepository for a new token, and any other value, including a missing field,
            // does nothing.
            val data = Gson().fromJson(response, BaseResponse::class.java)
            when (data.isrefreshjwt) {
                "-1" -> {
                    LogUtil.d("Request|:token invalid to login")
                    jumpARouterPath("/user/inputMobile")
                    //登出
                    MDConfig.loginOut()
                }
                "1" -> {
                    LogUtil.d("Request|:refresh token")
                    //刷新token
                    MDRepository.getNewToken()
                }
            }
        } catch (e:Exception){
            // A parse failure, such as a non-JSON or truncated body, is only logged, so the
            // response still reaches the caller.
            LogUtil.d("Request|:refresh token fail")
        }

    }

    /**
     * 自己写一个逻辑处理，获取我们需要的Service对象，返回之后进行相应的Observer订阅即可
     */
    open fun <S> getService(serviceClass: Class<S>, baseUrl: String): S {
        // A new Retrofit and client are built per call; the backend.url system property, when set,
        // takes precedence over baseUrl.
        val retrofit: Retrofit = Retrofit.Builder()
                .client(client)
                // gson
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("backend.url") ?: baseUrl) // the stand-in backend, when it runs (com.garvinex.backend.Backend)
                .build()
        return retrofit.create(serviceClass)
    }


}
