package com.garvinex.main.web

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Every field has a default, so callers pass only what differs. The three host references are all
 * nullable, and a caller needs to supply only the one it has.
 */
class ParameterEntity(
    val context: Context? = null,val fragment: Fragment?=null,val activity: Activity?=null,
    val url: String = "地址", val title: String = "标题", val typeId: Int = 0,
    val enterType:Int=-1,val h5ParameterStr:String="",val needLogin:Boolean=true,
    val requestCode: Int = 0
)
