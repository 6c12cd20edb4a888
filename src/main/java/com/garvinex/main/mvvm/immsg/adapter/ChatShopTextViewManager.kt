/*
 * Shows a text shop notification with its title, introduction, HTML content and time. It also adds
 * an action link whose target depends on the type. Type 3 builds a HomeActivityBean from the click
 * fields and hands it to goActivityAction. Every other type opens the article detail route through
 * ARouter.
 */
package com.garvinex.main.mvvm.immsg.adapter

import android.content.Context
import android.text.Html
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.R
import com.garvinex.main.mvvm.immsg.entity.ChatShopperNotificationBean
import com.garvinex.main.mvvm.main.adapter.goActivityAction
import com.garvinex.main.mvvm.main.entity.HomeActivityBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.utils.notNullStr
import com.tencent.qcloud.tuicore.util.DateTimeUtil
import java.util.Date

class ChatShopTextViewManager(val context: Context) : MultipleViewManager<ChatShopperNotificationBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_chat_shop_text
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ChatShopperNotificationBean) {
        holder.setText(R.id.mChatShopText, data.title.notNullStr())
        holder.setText(R.id.mChatShopTextIntroduce, data.introduction.notNullStr())
        // The content is parsed as HTML for display, but the raw string is what gets passed to the
        // detail page.
        holder.setText(R.id.mChatShopTextContent, Html.fromHtml(data.content))
        holder.setText(R.id.mChatShopTextTime, getChatNotificationTime(data))
        holder.setText(R.id.mChatShopTextActivity, if(data.type == 3) "立即参加活动＞＞＞" else "点击查看详情＞＞＞")
        holder.setOnClickListener(R.id.mChatShopTextActivity){
            if(data.type == 3){
                val homeActionBean = HomeActivityBean.build().apply {
                    click_actiontype = data.click_actiontype
                    click_goto = data.click_goto
                }
                // The cast requires that the manager was built with a FragmentActivity. Any other
                // Context throws ClassCastException on click.
                goActivityAction(homeActionBean, null, context as FragmentActivity)
            }else{
                ARouter.getInstance().build("/user/shopperArticleDetail")
                        .withString("title", data.title)
                        .withString("content", data.content)
                        .navigation()
            }
        }
    }
}

/**
 * Converts createtime to milliseconds with TimeUtils.getMillionFromYMDHms, wraps it in a Date and
 * formats it with DateTimeUtil.getTimeFormatText for both shop view managers.
 */
fun getChatNotificationTime(data: ChatShopperNotificationBean): String
        = DateTimeUtil.getTimeFormatText(Date(TimeUtils.getMillionFromYMDHms(data.createtime)))
