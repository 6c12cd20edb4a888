/*
 * Essay record read by Gson that reports its itemType through MultipleLayoutSupport as its layout
 * code. Annotated fields rename JSON keys, and the rest use their capitalized names as keys.
 */
package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName
import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport

data class ToolsEssay(
    val CollectNum: Int,
    @SerializedName("Contents") val contents: String,
    @SerializedName("CreateTime") val createTime: String,
    val CreateUser: Int,
    val IconId: Int,
    @SerializedName("IconUrl") val iconUrl: Any,
    @SerializedName("Id") val id: Int,
    val IsEnuable: Boolean,
    val LableId: String,
    val LikeNum: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("PosterUrl") val posterUrl: Any,
    val ShopUrl: Any,
    val SortId: Int,
    @SerializedName("Subheading") val subheading: String,
    val UpdateTime: String,
    val UpdateUser: Int,
    @SerializedName("VideoUrl") val videoUrl: Any,
    val WatchNum: Int,
    var itemType:Int
) : MultipleLayoutSupport {
    override fun getMultipleLayoutCode(): Int {
        return itemType
    }

}
