/*
 * Binds home-screen activity cards and turns taps on them into navigation. convert loads the card
 * image, pulses the go button with a scale animation, shows each of the three buttons according to
 * whether its target string is present, and wires the listeners. The card and the go button share
 * goActivityAction. It either opens the target as an in-app web page or maps an action key to a
 * screen. The shop keys go through jumpShopKeeperOrder, which checks the login state and identity
 * level held in MDConfig before opening the order screen.
 */
package com.garvinex.main.mvvm.main.adapter

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.HomeActivityBean
import com.garvinex.main.mvvm.order.activity.ShopkeeperOrderActivity
import com.garvinex.main.mvvm.trial.activity.OnTrialListActivity
import com.garvinex.main.mvvm.user.activity.InputMobileActivity
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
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

/**
 *  描述 : 活动列表
 */
class ActivityAdapter(layoutResId: Int, private val fragment: SimpleFragment) : BaseQuickAdapter<HomeActivityBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: HomeActivityBean) {

        // The animation is loaded and started again on each bind, so recycled rows keep pulsing
        // the go button.
        val mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.button_scale)
        helper.getView<View>(R.id.tv_go).animation = mAnimation
        mAnimation.start()
        Glide.with(mContext).load(item.show_img).placeholder(R.mipmap.placeholder_img_rectangle_big).into(helper.getView<ImageView>(R.id.iv_cx_activity))
        // Each button follows its own field: go uses click_goto, share uses click_goto_params1 and
        // rule uses click_goto_params2, and a null or empty value hides that button.
        helper.setGone(R.id.tv_go, !item.click_goto.isNullOrEmpty())
                .setGone(R.id.tv_share, !item.click_goto_params1.isNullOrEmpty())
                .setGone(R.id.tv_rule, !item.click_goto_params2.isNullOrEmpty())

        // The whole card and the go button run the same action.
        helper.itemView.setOnClickListener {
            goActivityAction(item, mContext)
        }

        helper.getView<View>(R.id.tv_go).setOnClickListener {
            goActivityAction(item, mContext)
        }
        helper.getView<View>(R.id.tv_share).setOnClickListener {
            // A null share URL makes the listener return without opening anything; this is the
            // only page opened with webShare set.
            ApplyStoreWebActivity.start(ParameterEntity(context = mContext, title = item.title, webUrl = item.click_goto_params1
                    ?: return@setOnClickListener, webShare = true))
        }
        helper.getView<View>(R.id.tv_rule).setOnClickListener {
            ApplyStoreWebActivity.start(ParameterEntity(context = mContext, title = item.title, webUrl = item.click_goto_params2
                    ?: return@setOnClickListener))
        }
    }

    private fun goActivityAction(homeActionBean: HomeActivityBean, context: Context) {
        // Action type 1 treats click_goto as a web address; any other type treats it as an
        // ActivityAction key, and a key that matches no branch does nothing.
        if (homeActionBean.click_actiontype == 1) {//跳转内链
            ApplyStoreWebActivity.start(ParameterEntity(context = context, title = homeActionBean.title, webUrl = homeActionBean.click_goto
                    ?: return))

        } else {
            when (homeActionBean.click_goto) {
                ActivityAction.ACTION_APP_SHOP.key, ActivityAction.ACTION_APP_FJS.key -> jumpShopKeeperOrder(Category.MZ.key, Brand.FJS.key, mContext)

                ActivityAction.ACTION_APP_XM.key -> jumpShopKeeperOrder(Category.MZ.key, Brand.XM.key, mContext)

                ActivityAction.ACTION_APP_MW.key -> jumpShopKeeperOrder(Category.DJK.key, Brand.MW.key, mContext)

                ActivityAction.ACTION_APP_TRY.key -> {//试用品列表
                    OnTrialListActivity.start(context)
                }

                ActivityAction.ACTION_APP_CZ.key -> {
                    jumpARouterPath("/activity/recharge")
                }
            }
        }
    }

    /**
     * The defaults open the FJS brand under the MZ category. A user without a token is sent to
     * mobile login. A new-level user with neither referee phone set gets a dialog offering to open
     * a store instead. Every other user reaches the order screen.
     */
    fun jumpShopKeeperOrder(brandTypeId: String = Category.MZ.key, brandId: String = Brand.FJS.key, context: Context) {
        if (!MDConfig.loadToken()) {
            fragment.startActivity(InputMobileActivity::class.java)
        } else {
            if (MDConfig.IDENTITY_LEVEL == Level.NEW_LEVEL.key) {
                if (MDConfig.MZ_REFEREE_PHONE.isEmpty() && MDConfig.DJK_REFEREE_PHONE.isEmpty()) {
                    ComToastDialog.newInstance("提示", "您暂未开启专属店铺，如需采购请先开店").setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            if (data) {
                                // Only the DJK category adds the alert query, giving
                                // "?alert=1&brandId=" followed by the DJK key; other categories
                                // pass no extra parameters.
                                val s = if (brandTypeId == Category.DJK.key) "?alert=1&brandId=$brandTypeId" else ""
                                ApplyStoreWebActivity.start(ParameterEntity(context = fragment.activity, webId = H5.REGISTER_GREEN.id, webType = 0, webParams = s))
                            }
                        }
                    }).show(fragment.childFragmentManager)
                } else {
                    // brandId must be a numeric string, since toInt throws on anything else.
                    ShopkeeperOrderActivity.start(context, brandId.toInt())
                }
            } else {
                ShopkeeperOrderActivity.start(context, brandId.toInt())
            }
        }
    }
}
