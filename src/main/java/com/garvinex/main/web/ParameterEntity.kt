package com.garvinex.main.web

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Every field has a default, so callers pass only what differs. The three host references are all
 * nullable, and a caller needs to supply only the one it has.
 *
 * Callers name the same values in several ways; each group of names below is folded into the one
 * field ApplyStoreWebActivity.start reads (an alias that is given wins over the plain field; for
 * typeId the first id other than 0 counts):
 * host context (mContext), host fragment (registerView, requireFragment), url (webUrl,
 * officialUrl, clickGoto, drawPath), title (articleTitle, topicbar, shareTitle), typeId, an H5 id
 * (h5, h5Id, h5Enum, h5Name, h5TYPE, h5Type, hyWebId, id, webId, webConfig, mH5Type, path, type),
 * enterType (webType, registerType, brandId, and a type or h5Type of 0, as no page has id 0),
 * h5ParameterStr, the suffix put after the page url
 * (h5Params, h5Parameter, webParams, urlSuffix, param, params, brandTypeAlertValue), requestCode
 * (reqCode), isShare (webShare) and showTitle (isShowTitle).
 */
class ParameterEntity(
    context: Context? = null, fragment: Fragment?=null,val activity: Activity?=null,
    url: String = "地址", title: String = "标题", typeId: Int = 0,
    enterType:Int=-1, h5ParameterStr:String="",val needLogin:Boolean=true,
    requestCode: Int = 0,
    mContext: Context? = null, registerView: Fragment? = null, requireFragment: Fragment? = null,
    webUrl: String? = null, officialUrl: String? = null, clickGoto: String? = null, drawPath: String? = null,
    articleTitle: String? = null, topicbar: String? = null, shareTitle: String? = null,
    h5: Int = 0, h5Id: Int = 0, h5Enum: Int = 0, h5Name: Int = 0, h5TYPE: Int = 0, h5Type: Int? = null,
    hyWebId: Int = 0, id: Int = 0, webId: Int = 0, webConfig: Int = 0, mH5Type: Int = 0, path: Int = 0, type: Int? = null,
    webType: Int? = null, registerType: Int? = null, brandId: Int? = null,
    h5Params: String? = null, h5Parameter: String? = null, webParams: String? = null, urlSuffix: String? = null,
    param: String? = null, params: String? = null, brandTypeAlertValue: String? = null,
    reqCode: Int? = null,
    isShare: Boolean = false, webShare: Boolean = false,
    showTitle: Boolean = true, isShowTitle: Boolean = true
) {
    val context: Context? = mContext ?: context
    val fragment: Fragment? = registerView ?: requireFragment ?: fragment
    val url: String = webUrl ?: officialUrl ?: clickGoto ?: drawPath ?: url
    val title: String = articleTitle ?: topicbar ?: shareTitle ?: title
    val typeId: Int = listOf(typeId, h5, h5Id, h5Enum, h5Name, h5TYPE, h5Type ?: 0, hyWebId, id, webId, webConfig, mH5Type, path, type ?: 0)
        .firstOrNull { it != 0 } ?: 0
    val enterType: Int = webType ?: registerType ?: brandId ?: listOf(type, h5Type).firstOrNull { it == 0 } ?: enterType
    val h5ParameterStr: String =
        h5Params ?: h5Parameter ?: webParams ?: urlSuffix ?: param ?: params ?: brandTypeAlertValue ?: h5ParameterStr
    val requestCode: Int = reqCode ?: requestCode
    val isShare: Boolean = isShare || webShare
    val showTitle: Boolean = showTitle && isShowTitle
}
