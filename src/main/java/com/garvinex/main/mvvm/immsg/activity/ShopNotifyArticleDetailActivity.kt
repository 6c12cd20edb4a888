/*
 * Shows an article whose title and HTML body come in as the "title" and "content" intent extras.
 * The body is rendered as styled text.
 */
package com.garvinex.main.mvvm.immsg.activity

import android.text.Html
import com.garvinex.main.R
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_shopper_article_detail.*

/**
 * 店主通知文章详情
 * */
class ShopNotifyArticleDetailActivity:SimpleActivity(){


    override fun getLayout(): Int {
        return R.layout.activity_shopper_article_detail
    }

    override fun initEventAndData() {
        // Html.fromHtml turns the HTML markup into styled text for the TextView.
        mChatShopDetailTextContent.text= Html.fromHtml(intent.getStringExtra("content"))
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.centerText = intent.getStringExtra("title")
    }
}
