/*
 * Turns each JSON string the bridge delivers into a JSData with Gson and passes it, together with
 * the reply callback, to the owning ApplyStoreWebActivity's handleJSCall.
 */
package com.garvinex.main.web

import android.content.Context
import com.google.gson.Gson
import com.smallbuer.jsbridge.core.BridgeHandler
import com.smallbuer.jsbridge.core.CallBackFunction

class WebBridgeHandler(
    val activity: ApplyStoreWebActivity
) : BridgeHandler() {


    override fun handler(context: Context?, jsonStr: String?, function: CallBackFunction?) {
            val data = Gson().fromJson(jsonStr, JSData::class.java)
         activity.handleJSCall(data,function)
    }

}
