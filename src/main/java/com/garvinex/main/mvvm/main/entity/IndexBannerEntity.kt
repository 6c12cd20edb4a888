package com.garvinex.main.mvvm.main.entity

import com.google.gson.annotations.SerializedName

//轮播表
data class IndexBannerEntity(
    var msg_syb_ArticleTitle: String,   //轮播标题
    var msg_syb_ArticleImg: String,     //轮播图
    @SerializedName("Category") var category: Int = 0,              //此链接属于哪个功能
    var msg_syb_ArticleContent: String, //使用的Info
)
