/*
 * Wraps the WeChat Open SDK so the app can log in through WeChat, open a mini-program, and share
 * images, web pages and mini-program cards. Every public entry point first calls isWXAppInstall,
 * which creates and registers the shared MDApplication.iwxapi on first use and stops the call when
 * WeChat is missing. Share functions build a WXMediaMessage, attach a 150x150 PNG thumbnail from
 * bmpToByteArray, tag the request with buildTransaction and send it through iwxapi. Remote images
 * are fetched with getImageStream on a new Thread, so the request is sent from that thread once
 * the download ends.
 */
package com.garvinex.main.util

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.garvinex.main.R
import com.garvinex.mvvmlib.app.AppManager
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.ToastUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

///微信分享工具


private const val THUMB_SIZE = 150

/**
 *判断是否安装了微信
 */
fun isWXAppInstall(): Boolean {
    // The API handle is created and registered only on the first call and then kept in
    // MDApplication, so every other function here relies on this check running before it touches
    // iwxapi.
    if (MDApplication.iwxapi == null) {
        MDApplication.iwxapi = WXAPIFactory.createWXAPI(MDApplication.getInstance(), "YOUR_WECHAT_APP_ID")
        MDApplication.iwxapi.registerApp("YOUR_WECHAT_APP_ID")
    }
    val isInstall = MDApplication.iwxapi.isWXAppInstalled
    // Callers simply return on false, so this toast is the only feedback the user gets when WeChat
    // is absent.
    if (!isInstall){
        ToastUtil.shortShow("您还未安装微信客户端")
    }
    return  isInstall
}

/**
 * 微信授权登录：拉起微信授权，授权码由微信回调页面收到
 */
fun preWeChatLogin() {
    if (!isWXAppInstall()) {
        return
    }
    val req = SendAuth.Req()
    // The snsapi_userinfo scope asks for permission to read the user's profile, and the state
    // value comes back with the authorization response so the callback can match it to this
    // request.
    req.scope = "snsapi_userinfo"
    req.state = "wechat_login"
    MDApplication.iwxapi.sendReq(req)
}

/**
 * 跳转小程序主页
 */
fun shareMiniProgram(path: String = "pages/store/index",
                     miniId: String = "YOUR_MINI_PROGRAM_ID",isFromYiBao: Boolean = false) {
    if (!isWXAppInstall()) {
        return
    }
    // When isFromYiBao is true, the launcher component of package com.tencent.mm is started in a
    // new task before the mini-program request is sent.
    if (isFromYiBao){
        val currentActivity = AppManager.getAppManager().currentActivity()
        val weChatLaunchIntent = currentActivity.packageManager.getLaunchIntentForPackage("com.tencent.mm")
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = weChatLaunchIntent?.component
        currentActivity.startActivity(intent)
    }
    val req = WXLaunchMiniProgram.Req()
    req.userName = miniId// 填小程序原始id
    req.path = path                  //拉起小程序页面的可带参路径
    // Zero selects the release build, following the 0/1/2 scheme noted in shareWxMiniProgram.
    req.miniprogramType = 0
    MDApplication.iwxapi.sendReq(req)
}
//小程序分享
fun shareWxMiniProgram(path: String,
                         title: String,
                         desc: String,
                         iconUrl: String?,
                         programType : Int = 0) {

    if (!isWXAppInstall()) {
        return
    }

    val miniProgramObj = WXMiniProgramObject()
    miniProgramObj.webpageUrl = "http://www.qq.com" // 兼容低版本的网页链接
    LogUtil.d("当前分享类型:$programType")
    miniProgramObj.miniprogramType = programType                          // 正式版:0，测试版:1，体验版:2
    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"                                    // 小程序原始id
    miniProgramObj.path = path                                               //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
    val msg = WXMediaMessage(miniProgramObj)
    msg.title = title                                                       // 小程序消息title
    msg.description = desc                                                 // 小程序消息desc
    // 小程序消息thumbData
    var thumbBmp: Bitmap? = null
    // The download runs off the calling thread. If fetching or decoding the icon throws, thumbBmp
    // stays null and nothing is sent, since this function has no fallback thumbnail.
    Thread{
        try {
            val bitmap = getImageStream(iconUrl).use { BitmapFactory.decodeStream(it) }
            // The image is scaled to exactly 150x150 with filtering, regardless of aspect ratio.
            // For example, a 600x300 icon is stretched to a square.
            thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
            bitmap.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (thumbBmp == null) {
            return@Thread
        }
        // bmpToByteArray recycles the scaled bitmap once it has been encoded.
        msg.thumbData = bmpToByteArray(thumbBmp!!, true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession                                  // 目前支持会话
        MDApplication.iwxapi.sendReq(req)
    }.start()
}

/**
 * 分享图片
 */
fun shareImage(imageUrl: String, title: String, desc: String, type: Int = 1) {
    if (!isWXAppInstall()) {
        return
    }
    if (TextUtils.isEmpty(imageUrl)){
        ToastUtil.shortShow("分享图片链接不能为空")
        return
    }
    // The bundled home_selected bitmap gives the message an image and thumbnail before the
    // download, so a failed download still shares this placeholder.
    val bmp: Bitmap = BitmapFactory.decodeResource(MDApplication.appContext.resources, R.mipmap.home_selected)
    val imgObj = WXImageObject(bmp)

    val msg = WXMediaMessage()
    msg.mediaObject = imgObj
    msg.title = title
    msg.description = desc

    var thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
    bmp.recycle()
    Thread{
        try {
            // On success, the downloaded bitmap replaces both the image object and the thumbnail.
            // On any exception, the placeholder thumbnail built before the thread is kept.
            val bitmap: Bitmap = getImageStream(imageUrl)!!.use { BitmapFactory.decodeStream(it) }
            msg.mediaObject = WXImageObject(bitmap)
            thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
            bitmap.recycle()

        } catch (e: Exception) {
            e.printStackTrace()
        }
        msg.thumbData = bmpToByteArray(thumbBmp, true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        // A type of 1 sends to a chat, and any other value posts to the timeline.
        req.scene = if (type == 1) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        MDApplication.iwxapi.sendReq(req)
    }.start()
}

/**
 * 分享本地图片
 */
fun shareLocalImage(localImageUrl: String,
               title: String,
               desc: String,
               type: Int = 1) {
    if (!isWXAppInstall()) {
        return
    }
    if (TextUtils.isEmpty(localImageUrl)){
        ToastUtil.shortShow("分享图片地址不能为空")
        return
    }
    val bmp: Bitmap = BitmapFactory.decodeResource(MDApplication.appContext.resources, R.mipmap.home_selected)
    val imgObj = WXImageObject(bmp)

    val msg = WXMediaMessage()
    msg.mediaObject = imgObj
    msg.title = title
    msg.description = desc

    var thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
    bmp.recycle()
    try {
        // The local file is decoded on the caller's thread. If decoding fails, the placeholder set
        // above is shared instead.
        val bitmap: Bitmap = BitmapFactory.decodeFile(localImageUrl)
        msg.mediaObject = WXImageObject(bitmap)
        thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
        bitmap.recycle()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    msg.thumbData = bmpToByteArray(thumbBmp, true)
    val req = SendMessageToWX.Req()
    req.transaction = buildTransaction("img")
    req.message = msg
    req.scene = if (type == 1) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
    MDApplication.iwxapi.sendReq(req)
}

/**
 * 分享链接网页
 * @param iconUrl 缩略图地址，加载失败时使用 R.drawable.icon_app_share
 */
fun shareUrl(url: String, title: String, desc: String, iconUrl: String, type: Int) {
    if (!isWXAppInstall()) {
        return
    }
    if (TextUtils.isEmpty(url)){
        ToastUtil.shortShow("分享链接不能为空")
        return
    }
    val webPage = WXWebpageObject()
    webPage.webpageUrl = url
    val msg = WXMediaMessage(webPage)
    msg.title = title
    msg.description = desc
    var thumbBmp: Bitmap?
    val bmp = BitmapFactory.decodeResource(MDApplication.getInstance().resources, R.drawable.icon_app_share)
    thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
    bmp.recycle()
    Thread{
        try {
            val bitmap = getImageStream(iconUrl).use { BitmapFactory.decodeStream(it) }
            thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
            bitmap.recycle()

        } catch (e: Exception) {
            e.printStackTrace()
        }
        msg.thumbData = bmpToByteArray(thumbBmp!!, true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = if (type == 1) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        MDApplication.iwxapi.sendReq(req)
    }.start()
}

/**
 * The type string is concatenated with the current time in milliseconds, so "img" at 1234 ms gives
 * "img1234". A null type yields a "null" prefix through Kotlin string templates.
 */
private fun buildTransaction(type: String?): String {
    return type + System.currentTimeMillis()
}

fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
    val output = ByteArrayOutputStream()
    // PNG is lossless, so Android ignores the quality value of 100. When needRecycle is true, the
    // caller must not use bmp afterwards, because its pixels are freed once the bytes are in
    // output.
    bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
    if (needRecycle) {
        bmp.recycle()
    }
    val result = output.toByteArray()
    try {
        // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied by
        // toByteArray.
        output.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

@Throws(IOException::class)
 fun getImageStream(url: String?): InputStream? {
    // A null url makes the URL constructor throw MalformedURLException, which is an IOException.
    // The returned stream comes from a plain GET, and closing it is left to the caller.
    val tmpUrl = URL(url)
    val conn = tmpUrl.openConnection() as HttpURLConnection
    return conn.inputStream
}

/**
 * Returns PNG bytes of a 150x150 thumbnail for iconUrl and blocks the calling thread for the whole
 * download.
 */
fun getThumb(iconUrl:String):ByteArray?{
   var result : ByteArray? = null
    // The worker thread is joined before returning, so result holds the bytes it assigned, or
    // null if the download failed.
    val worker = Thread{
        try {
            val imageStream = getImageStream(iconUrl)
            // Decoding and scaling match the share functions. Any exception from the network, the
            // decoder or the scaler leaves result null.
            val thumbBmp = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(imageStream), THUMB_SIZE, THUMB_SIZE, true)
            result= bmpToByteArray(thumbBmp,true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    worker.start()
    worker.join()
    return result
}
