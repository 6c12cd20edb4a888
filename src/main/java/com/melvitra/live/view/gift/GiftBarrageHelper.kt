/*
 * Drives the gift combo barrage shown by a RewardLayout. init installs a GiftAdapter whose
 * callbacks build, refresh, animate and copy the per-gift rows, and updateBean pushes each
 * incoming gift into the layout. Beans count as the same entry when both the user and the gift
 * match, and updateView adds each new send size to that entry's running count. Subclasses can
 * restyle rows by overriding initView and updateView, and the host forwards its pause, resume and
 * destroy events to the layout.
 */
package com.melvitra.live.view.gift

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.melvitra.live.preview_live.util.LinearGradientFontSpan
import com.melvitra.live.preview_live.util.NumAnim
import com.melvitra.live.view.gift.bean.GiftBarrageBean
import com.garvinex.live.R
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.dp2px

/**
 * 礼物连送工具类
 */
open class GiftBarrageHelper(var mContext: Context, var giftBarrage: RewardLayout) {


    fun updateBean(bean: GiftBarrageBean) {
        giftBarrage.put(bean)
    }


    /**
     * Sets the context and the adapter whose callbacks the layout invokes for this helper's rows.
     */
    fun init() {
        giftBarrage.setmContext(mContext)
        giftBarrage.giftAdapter = object : RewardLayout.GiftAdapter<GiftBarrageBean>() {
            override fun onInit(view: View, bean: GiftBarrageBean): View? {
                initView(view, bean)
                return view
            }

            override fun onUpdate(view: View, bean: GiftBarrageBean): View {
                updateView(view, bean)
                return view
            }

            // Only logs the finished entry's gift, user and count.
            override fun onKickEnd(bean: GiftBarrageBean) {
                Log.e(
                    "zyfff", "onKickEnd:" + bean.theGiftId + "," + bean.giftName + "," + bean.userName
                            + "," + bean.theGiftCount
                )
            }

            override fun onComboEnd(bean: GiftBarrageBean) {

            }

            // The row plays gift_in, and its gift image plays gift_out 500 ms later. The count
            // text stays hidden while the image animation runs, then reappears and runs NumAnim.
            override fun addAnim(view: View) {
                val textView = view.findViewById<View>(R.id.tv_gift_amount) as TextView
                val img = view.findViewById<View>(R.id.iv_gift_img) as ImageView
                val giftInAnim = AnimationUtils.loadAnimation(mContext, R.anim.gift_in)
                val imgInAnim = getOutAnimation()
                val comboAnim = NumAnim()
                imgInAnim.startOffset = 500L
                imgInAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        textView.visibility = View.GONE
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        textView.visibility = View.VISIBLE
                        comboAnim.start(textView)
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }
                })

                view.startAnimation(giftInAnim)
                img.startAnimation(imgInAnim)
            }

            // The cast holds only while the root element of gift_out is a set.
            override fun outAnim(): AnimationSet {
                return getOutAnimation() as AnimationSet
            }

            // Two beans match only when both the gift id and the sending user id are equal.
            override fun checkUnique(o: GiftBarrageBean, t: GiftBarrageBean): Boolean {
                return o.theGiftId == t.theGiftId && o.theUserId == t.theUserId
            }

            // Returns a clone, or null when cloning is not supported.
            override fun generateBean(bean: GiftBarrageBean): GiftBarrageBean? {
                return try {
                    bean.clone() as GiftBarrageBean
                } catch (e: CloneNotSupportedException) {
                    e.printStackTrace()
                    null
                }

            }
        }
    }


    private fun getOutAnimation(): Animation {
        return AnimationUtils.loadAnimation(mContext, R.anim.gift_out)
    }

    /**
     * Adds the new send size to the running count. For example, a count of 3 plus a send of 2
     * displays x5 and stores 5 back on the bean.
     */
    protected open fun updateView(view: View, bean: GiftBarrageBean) {
        val giftImage = view.findViewById<View>(R.id.iv_gift_img) as ImageView
        val giftNum = view.findViewById<View>(R.id.tv_gift_amount) as TextView
        val showNum = bean.theGiftCount + bean.theSendGiftSize
        bean.theGiftCount = bean.theSendGiftSize
        ImageUtil.showImage(mContext, bean.giftImg, giftImage)
        NumAnim().start(giftNum)

        bean.theGiftCount = showNum
        showCountText(giftNum, showNum)
        // Stamps the refresh time and tags the view with the bean, so both reflect this update.
        bean.theLatestRefreshTime = System.currentTimeMillis()
        view.tag = bean
    }


    protected open fun initView(view: View, bean: GiftBarrageBean) {
        val giftImage = view.findViewById<View>(R.id.iv_gift_img) as ImageView
        val giftNum = view.findViewById<View>(R.id.tv_gift_amount) as TextView
        val userName = view.findViewById<View>(R.id.tv_user_name) as TextView
        val giftName = view.findViewById<View>(R.id.tv_gift_name) as TextView
        val userAvatar = view.findViewById<ImageView>(R.id.riv_gift_my_avatar)

        // A new row starts its count at this send's size instead of adding to an earlier total.
        showCountText(giftNum, bean.theSendGiftSize)
        bean.theGiftCount = bean.theSendGiftSize
        ImageUtil.showImage(mContext, bean.giftImg, giftImage)
        ImageUtil.showImageAvatar(mContext, bean.userAvatar, userAvatar, dp2px(35f))

        userName.text = bean.userName
        giftName.text = "送出 ${bean.giftName}"
    }


    /**
     * Renders the count as x followed by the number, with a two-color gradient across the whole
     * text, so size 12 gives x12.
     */
    fun showCountText(view: TextView, size: Int) {
        val spanne = SpannableStringBuilder("x$size")

        val colorText = LinearGradientFontSpan(Color.parseColor("#fae777"), Color.parseColor("#d74f13"));
        spanne.setSpan(colorText, 0, spanne.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Only the leading x gets an explicit 15dp size, because the span covers index 0 to 1 and
        // the true flag selects dip units.
        spanne.setSpan(AbsoluteSizeSpan(15, true), 0, 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        view.text = spanne
    }


    /**
     * These lifecycle hooks only forward to the layout, so the owner has to call them from its own
     * lifecycle.
     */
    public fun onPause() {
        giftBarrage.onPause()
    }

    public fun onResume() {
        giftBarrage.onResume()
    }

    public fun onDestroy(){
        giftBarrage.onDestroy()
    }

}
