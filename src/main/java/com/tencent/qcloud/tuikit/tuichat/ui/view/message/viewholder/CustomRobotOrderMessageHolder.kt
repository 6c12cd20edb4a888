/*
 * Renders a robot reply. layoutVariableViews decodes the message into a CustomRobotMessageBean and
 * passes its payload to setupData. showContent picks the text from the first non-empty field.
 * setupData shows up to three products in a vertical list, plus a load-more view that swaps in the
 * full list when tapped.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.CustomRobotOrderBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRobotMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.ChatRobotGoodsItemAdapter
import android.widget.TextView

open class CustomRobotOrderMessageHolder(itemView: View) : MessageContentHolder(itemView) {
    override fun getVariableLayout(): Int = R.layout.item_chat_robot

    override fun layoutVariableViews(msg: TUIMessageBean, position: Int) {
        val data = CustomRobotMessageBean()
        data.onProcessMessage(msg.v2TIMMessage)
        val robotBean = data.data
        setupData(robotBean)
    }

    open fun setupData(data: CustomRobotOrderBean) {
        showContent(data)
        val recycleView = itemView.findViewById<RecyclerView>(R.id.msg_body_order_recycle)
        val loadMore: View = itemView.findViewById(R.id.msg_body_load_more)
        // With five products, three rows and load more are shown, and a tap shows all five. With
        // no products the list is hidden.
        if (data.productList.isNullOrEmpty()) {
            goneViews(recycleView)
        } else {
            showViews(recycleView)
        }
        if (!data.productList.isNullOrEmpty() && data.productList.size > 3) {
            showViews(loadMore)
        } else {
            goneViews(loadMore)
        }
        // The layout manager and adapter are rebuilt on every bind, so a recycled holder drops an
        // expanded list from an earlier message.
        recycleView.layoutManager = LinearLayoutManager(itemView.context).also { it.orientation = LinearLayoutManager.VERTICAL }
        recycleView.adapter = ChatRobotGoodsItemAdapter(R.layout.item_robot_goods, data.productList?.take(3))
        // The listener captures this bind's data and replaces the one set on an earlier bind.
        loadMore.setOnClickListener {
            recycleView.adapter = ChatRobotGoodsItemAdapter(R.layout.item_robot_goods, data.productList)
            goneViews(loadMore)
        }
    }

    private fun showContent(data: CustomRobotOrderBean) {
        // A non-empty content is shown on its own. Otherwise only the first non-empty of
        // searchNone, answerPrefix and skinProblemList is used.
        if (!data.content.isNullOrEmpty()) {
            setText(R.id.msg_body_tv, data.content)
            return
        }
        val spanUtils = SpanUtils()
        when {
            !data.searchNone.isNullOrEmpty() -> {
                spanUtils.append(data.searchNone)
            }
            !data.answerPrefix.isNullOrEmpty() -> {
                spanUtils.append(data.answerPrefix)
            }
            !data.skinProblemList.isNullOrEmpty() -> {
                var labelStr = ""
                val skinItem = data.skinProblemList.firstOrNull() as Map<String, String>
                // Only the first map is read, in entry order. Entry 0 is the label and gives a
                // bold cause heading, entry 1 is the cause text, and entry 2 gives a bold solution
                // heading plus its text. Later entries are ignored.
                skinItem?.entries?.forEachIndexed { index, entry ->
                    when (index) {
                        0 -> {
                            labelStr = entry.value
                            spanUtils.append(labelStr + "成因:\n").setFontSize(18, true).setBold()
                        }
                        1 -> spanUtils.append(entry.value + "\n\n")
                        2 -> spanUtils.append(labelStr + "解决方案:\n").setFontSize(18, true).setBold().append(entry.value)
                    }
                }
            }
        }
        setText(R.id.msg_body_tv, spanUtils.create())
    }

    open fun setText(id: Int, string: CharSequence) {
        itemView.findViewById<TextView>(id).text = string
    }
}
