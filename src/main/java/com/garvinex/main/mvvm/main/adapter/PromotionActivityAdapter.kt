package com.garvinex.main.mvvm.main.adapter

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.HomeActivityBean
import com.garvinex.main.util.dp2px
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.main.widget.CountDownTextView
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

/**
 * Binds promotion cards; layout codes 2 and 3 pick variant layouts and any other code uses the
 * default.
 */
class PromotionActivityAdapter(

    var listener: OnButtonListener

) : MultipleViewManager<HomeActivityBean>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return when (layoutCode) {
            2 -> {
                R.layout.dynamic2_item_cx_activity
            }
            3 -> {
                R.layout.dynamic3_item_cx_activity
            }
            else -> {
                R.layout.dynamic_item_cx_activity
            }
        }

    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, item: HomeActivityBean) {
        var mAnimation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.button_scale)
        // The scale animation is set on tv_go and started on every bind, even when the button ends
        // up hidden.
        holder.getView<TextView>(R.id.tv_go).animation = mAnimation
        mAnimation.start()
        Glide.with(holder.itemView.context).load(item.show_img)
            .placeholder(R.mipmap.placeholder_img_rectangle_big)
            .into(holder.getView<ImageView>(R.id.iv_cx_activity))
        // Each button shows only when its own target is non-empty: go uses click_goto, share uses
        // params1, rule uses params2.
        holder.setGone(R.id.tv_go, !(item.click_goto.isNullOrEmpty()))
        holder.setGone(R.id.tv_share, !(item.click_goto_params1.isNullOrEmpty()))
        holder.setGone(R.id.tv_rule, !(item.click_goto_params2.isNullOrEmpty()))

        // Tapping the whole card does the same thing as tapping tv_go.
        holder.itemView.setOnClickListener {
            listener.onButtonClick(
                item, holder.itemView.context
            )
        }

        holder.getView<TextView>(R.id.tv_go).setOnClickListener {
            listener.onButtonClick(
                item, holder.itemView.context
            )
        }
        holder.getView<TextView>(R.id.tv_share).setOnClickListener {
            val clickGoto = item.click_goto_params1 ?: return@setOnClickListener
            ApplyStoreWebActivity.start(
                ParameterEntity(
                    holder.itemView.context,
                    articleTitle = item.title,
                    url = clickGoto,
                    isShare = true
                )
            )
        }
        holder.getView<TextView>(R.id.tv_rule).setOnClickListener {
            // A null rule url ends the click; the rule page opens without share enabled.
            val ruleUrl = item.click_goto_params2 ?: return@setOnClickListener
            ApplyStoreWebActivity.start(
                ParameterEntity(
                    holder.itemView.context,
                    articleTitle = item.title,
                    url = ruleUrl
                )
            )
        }
        /** 判断是否是倒计时活动 */
        if (item.doubleTwelveCountTime != null) {
            //设置倒计时
            val countDownView = holder.getView<CountDownTextView?>(R.id.mDoubleTwelveCountDownTv)
            // endTimes is multiplied by 1000 to turn seconds into the milliseconds given to
            // setEndTime, e.g. 90 becomes 90000; a null value gives 0.
            val leftMs = item.doubleTwelveCountTime?.endTimes?.times(1000) ?: 0L
            // The views are looked up as nullable, so layouts without a countdown skip this
            // safely.
            countDownView?.let { itx ->
                itx.setOverListener(object : CountDownTextView.CountDownOverListener {
                    override fun countDown(isOver: Boolean) {
                        // When the countdown ends, the end label is hidden but keeps its space,
                        // and the countdown moves up by 2dp.
                        holder.getView<View>(R.id.mCountTimeEnd).visibility = if (isOver) View.INVISIBLE else View.VISIBLE
                        val layoutParams = itx.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topMargin = if (isOver) dp2px(-2f) else 0
                        itx.layoutParams = layoutParams
                        itx.requestLayout()
                    }
                })
            }
            //设置结束时间
            countDownView?.setEndTime(leftMs)
            //设置显示的幸运数字 - 抽几次
            holder.getView<TextView?>(R.id.mDoubleTwelveCountTimes)?.let { itx ->
                itx.text = item.doubleTwelveCountTime?.luckNums?.toString() ?: 0.toString()
            }
        }

    }

    interface OnButtonListener {
        fun onButtonClick(homeActionBean: HomeActivityBean, context: Context)
    }
}
