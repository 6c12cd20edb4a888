/*
 * Binds promotion activity cards that have go, share and rule buttons, plus an optional countdown
 * block, and provides the helper functions that turn an activity tap into navigation. Taps on a
 * card or its go button reach OnButtonListener, which is expected to call goActivityAction. That
 * function uses the click action type to choose between an H5 page and an in-app screen keyed by
 * ActivityAction. Screens for shop orders go through jumpShopKeeperOrder, which checks the login
 * token, identity level and referee phones held in MDConfig before it shows an open-shop dialog or
 * opens ShopkeeperOrderActivity.
 */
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
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.garvinex.main.mvvm.main.activity.HomeGoodsDetailActivity
import com.garvinex.main.mvvm.main.activity.NewBuyTicketActivity
import com.garvinex.main.mvvm.order.activity.ExchangeZoneActivity
import com.garvinex.main.mvvm.order.activity.ShopkeeperOrderActivity
import com.garvinex.main.mvvm.trial.activity.OnTrialListActivity
import com.garvinex.main.mvvm.user.activity.InputMobileActivity
import com.garvinex.main.util.goCheckTokenActivity
import com.garvinex.mvvmlib.app.ActivityAction
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.base.SimpleFragment
import com.garvinex.mvvmlib.utils.jumpARouterPath
import com.garvinex.mvvmlib.utils.ToastUtil

class PromotionActivityAdapter(

    var listener: OnButtonListener

) : MultipleViewManager<HomeActivityBean>() {

    /**
     * Codes 2 and 3 pick the dynamic2 and dynamic3 layouts; any other code uses
     * dynamic_item_cx_activity.
     */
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
        // A new scale animation is loaded and started on tv_go at every bind.
        var mAnimation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.button_scale)
        holder.getView<TextView>(R.id.tv_go).animation = mAnimation
        mAnimation.start()
        Glide.with(holder.itemView.context).load(item.show_img)
            .placeholder(R.mipmap.placeholder_img_rectangle_big)
            .into(holder.getView<ImageView>(R.id.iv_cx_activity))
        // Each button's visibility flag follows whether its own field has text: click_goto for go,
        // params1 for share, params2 for rule.
        holder.setGone(R.id.tv_go, !(item.click_goto.isNullOrEmpty()))
        holder.setGone(R.id.tv_share, !(item.click_goto_params1.isNullOrEmpty()))
        holder.setGone(R.id.tv_rule, !(item.click_goto_params2.isNullOrEmpty()))

        // The whole card and tv_go both report the same tap to the listener.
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
            // A null rule URL ignores the tap; unlike share, this page opens without isShare.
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
            // endTimes is multiplied by 1000, so 90 gives 90000 for setEndTime; a missing count
            // time or endTimes gives 0.
            val leftMs = item.doubleTwelveCountTime?.endTimes?.times(1000) ?: 0L
            // The over listener is set before setEndTime, so a countdown that ends at once can
            // still report it.
            countDownView?.let { itx ->
                itx.setOverListener(object : CountDownTextView.CountDownOverListener {
                    override fun countDown(isOver: Boolean) {
                        // INVISIBLE keeps the label's space, so the constraints around it still
                        // hold; the timer is then pulled up 2dp.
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

/**
 * 处理活动配置的点击跳转
 */
fun goActivityAction(
    homeActionBean: HomeActivityBean,
    fragment: SimpleFragment?,
    context: FragmentActivity,
    type: Int = 0
) {
    // type 2 reads the camelCase fields used by the second image in OfficialActivityAdapter; every
    // other type reads the snake_case fields.
    val clickActionType = if (type == 2) homeActionBean.clickActionType else homeActionBean.click_actiontype
    val clickGoto = if (type == 2) homeActionBean.clickGoto else homeActionBean.click_goto
    // Action type 1 opens an H5 page; a null clickGoto ends the whole function without opening
    // anything.
    if (clickActionType == 1) {
        //h5
        ApplyStoreWebActivity.start(
            ParameterEntity(
                context,
                clickGoto = clickGoto ?: return,
                title = homeActionBean.title
            )
        )
    } else {
        // A fragment's child manager hosts the dialogs when one is given; otherwise the activity's
        // manager does.
        val fm = fragment?.childFragmentManager ?: context.supportFragmentManager
        // The SHOP and FJS keys lead to the same MZ category with the FJS brand.
        if (clickGoto == ActivityAction.ACTION_APP_SHOP.key ||
            clickGoto == ActivityAction.ACTION_APP_FJS.key
        ) {
            jumpShopKeeperOrder(
                fm,
                Category.MZ.key,
                Brand.FJS.key,
                context
            )
        } else if (clickGoto == ActivityAction.ACTION_APP_XM.key) {
            //跳转XM专区
            jumpShopKeeperOrder(fm, Category.MZ.key, Brand.XM.key, context)
        } else if (clickGoto == ActivityAction.ACTION_APP_MW.key) {
            //跳转MW专区
            jumpShopKeeperOrder(fm, Category.DJK.key, Brand.MW.key, context)
        } else if (clickGoto == ActivityAction.ACTION_APP_TRY.key) {
            //免费试用
            OnTrialListActivity.start(context)
        } else if (clickGoto == ActivityAction.ACTION_APP_DHZQ.key) {
            //兑换专区
            ExchangeZoneActivity.start(context, homeActionBean.click_goto_params1 ?: "")
        } else if (clickGoto == ActivityAction.ACTION_APP_CZ.key) {
            //充值 ACTION_APP_CZ
            if (MDConfig.IDENTITY_LEVEL > Level.NEW_LEVEL.key) { //已经开店
                jumpARouterPath("/activity/recharge")
            } else {
                ComToastDialog.newInstance(
                    content = "520为爱加冕活动为店主专享，如需参与请先开启店铺噢！",
                    leftText = "确认开店"
                ).setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        // Only true opens the register page.
                        if (data) {
                            ApplyStoreWebActivity.start(ParameterEntity(context, h5Id = H5.A_KEY_TO_REGISTER.id))
                        }
                    }
                }).show(fm)
            }
        } else if (clickGoto == ActivityAction.ACTION_APP_MCGQ.key) {
            //买充购券 ACTION_APP_MCGQ
            goCheckTokenActivity(context, NewBuyTicketActivity::class.java)
        } else if (clickGoto == ActivityAction.ACTION_MAIN_PRODUCT_DETAIL.key) {
            // params1 is passed on as is, even when null; a clickGoto matching none of the keys
            // does nothing.
            HomeGoodsDetailActivity.start(context, homeActionBean.click_goto_params1)
        }
    }
}

/**
 * 判断是否满足购买条件
 *
 * @return Boolean true:满足购买条件，false:不满足购买条件
 */
fun judgeBuyConditionPass(): Boolean =
    if ((MDConfig.IDENTITY_LEVEL) <= Level.GREEN_LEVEL.key) {
        // Any level up to and including GREEN_LEVEL shows this toast and fails the check.
        ToastUtil.shortShow("您暂未开启专属店铺,如需采购请先开店噢!")
        false
    } else true

/**
 * 跳转商户订单前的统一验证
 * @param fragment SimpleFragment fragment ，使用fragment的childFragmentManager
 * @param brandTypeId String the brand type id of category.MZ or category.DJK
 * @param brandId String id of the com.garvinex.mvvmlib.app.Brand.FJS ...
 * @param context Context
 */
fun jumpShopKeeperOrder(
    fragment: SimpleFragment,
    brandTypeId: String = Category.MZ.key,
    brandId: String = Brand.FJS.key,
    context: Context,
) {
    // Uses the fragment's child manager to host any dialog and starts no block.
    jumpShopKeeperOrder(fragment.childFragmentManager, brandTypeId, brandId, context)
}

/**
 * 同上
 * fragmentManager 用于显示提示框
 * block 扩展function
 */
fun jumpShopKeeperOrder(
    fragmentManager: FragmentManager,
    brandTypeId: String = Category.MZ.key,
    brandId: String = Brand.FJS.key,
    context: Context,
    block: ((Int) -> Unit)? = null
) {
    // Without a loaded token the user is sent to mobile-number entry and no level check runs.
    if (!MDConfig.loadToken()) {
        context.startActivity(Intent(context, InputMobileActivity::class.java))
    } else {
        // NEW and GREEN levels count as "no shop"; only those levels can see the dialog.
        if (MDConfig.IDENTITY_LEVEL == Level.NEW_LEVEL.key || MDConfig.IDENTITY_LEVEL == Level.GREEN_LEVEL.key) {
            //未开店且没有推荐人时弹出开店提示框
            if (MDConfig.MZ_REFEREE_PHONE.isEmpty() && MDConfig.DJK_REFEREE_PHONE.isEmpty()) {
                ComToastDialog.newInstance(
                    title = "提示",
                    content = "您暂未开启专属店铺,如需采购请先开店噢!"
                ).setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        // False just closes it.
                        if (data) {
                            // For DJK the query becomes "?alert=1&brandId=" plus brandTypeId;
                            // every other category adds nothing.
                            val brandTypeAlertValue = if (brandTypeId == Category.DJK.key) "?alert=1&brandId=$brandTypeId" else ""
                            ApplyStoreWebActivity.start(
                                ParameterEntity(
                                    context,
                                    h5Id = H5.REGISTER_PINK.id,
                                    h5Type = 0,
                                    brandTypeAlertValue = brandTypeAlertValue
                                )
                            )
                        }
                    }
                }).show(fragmentManager)
            } else {
                // A given block takes the place of opening ShopkeeperOrderActivity, because its
                // Unit result stops the elvis fallback; a non-numeric brandId throws
                // NumberFormatException.
                block?.invoke(brandId.toInt()) ?: ShopkeeperOrderActivity.start(context, brandId.toInt())
            }
        } else {
            block?.invoke(brandId.toInt()) ?: ShopkeeperOrderActivity.start(context, brandId.toInt())
        }
    }
}

/**
 * 解析形如 actionKey?key1=value1&key2=value2 的跳转地址
 *
 * @param url String 跳转地址
 * @return Map<String, String> 解析出的参数，解析失败时为空
 */
fun parseBannerGoActionParams(url: String?): Map<String, String> {
    // "act?id=5&t=2" gives {actionKey=act, id=5, t=2}. Input with no "?", or a pair with no "=",
    // throws inside the try, so the map comes back empty with no actionKey.
    try {
        val maps = HashMap<String, String>()
        // Null or blank input returns an empty map without logging anything.
        if (url.isNullOrBlank()) return maps
        val urlParams = url.split("?")
        maps["actionKey"] = urlParams[0] //第一个值key为actionKey
        val urlParamArray = urlParams[1].split("&")
        urlParamArray.forEach {
            val keyValueStr = it.split("=")
            // For "a=b=c" only "b" is stored, and a key that appears twice keeps its last value.
            maps[keyValueStr[0]] = keyValueStr[1]
        }
        return maps
    } catch (e: Exception) {
        e.printStackTrace()
        return HashMap()
    }
}
