/*
 * Drives a RewardLayout that shows live-room barrage and gift entries. init gives the layout the
 * context and an adapter whose callbacks fill views through the overridable initView and
 * updateView. updateBean stamps each bean with fresh ids and a fixed stay value, then queues it on
 * the layout. onPause, onResume and onDestroy forward lifecycle events to the layout.
 */
package com.melvitra.live.view.gift

import android.content.Context
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.melvitra.live.view.gift.bean.GiftBarrageBean
import com.garvinex.live.R
import java.util.UUID

open class GiftBarrageHelper2(
    var mContext: Context,
    private val giftBarrage: RewardLayout//显示礼物动画
) {
    protected open fun updateView(view: View, bean: GiftBarrageBean) {

    }

    /**
     * Type 1 shows the user name with an entered-room message, and types 2 and 3 show the name
     * followed by extra. Any other type leaves the text view as it is.
     */
    protected open fun initView(view: View, bean: GiftBarrageBean) {
        val tvUserName = view.findViewById<View>(R.id.tv_user_name) as TextView
        when (bean.type) {
            1 -> tvUserName.text = bean.userName + ": 进入了直播间"
            2, 3 -> tvUserName.text = bean.userName + " " + bean.extra
        }
    }

    fun onPause() {
        if (giftBarrage != null) {
            giftBarrage.onPause()
        }
    }

    fun onResume() {
        if (giftBarrage != null) {
            giftBarrage.onResume()
        }
    }

    fun onDestroy() {
        if (giftBarrage != null) {
            giftBarrage.onDestroy()
        }
    }

    /*客户端动画*/
    fun updateBean(bean: GiftBarrageBean) {
        // Both ids come from new random UUID hashes, so checkUnique almost never matches two
        // separate updateBean calls, and each bean displays as its own entry rather than merging.
        bean.theGiftId = UUID.randomUUID().toString().hashCode()
        bean.theUserId = UUID.randomUUID().toString().hashCode()
        bean.theGiftStay = 2500
        giftBarrage.put(bean)
    }

    fun init() {
        giftBarrage.setmContext(mContext)
        giftBarrage.setGiftAdapter(object : RewardLayout.GiftAdapter<GiftBarrageBean>() {
            override fun onInit(view: View, bean: GiftBarrageBean): View {
                this@GiftBarrageHelper2.initView(view, bean)
                return view
            }

            override fun onUpdate(view: View, bean: GiftBarrageBean): View? {
                this@GiftBarrageHelper2.updateView(view, bean)
                return view
            }

            // Only logs the bean's ids, names and count when it is kicked out; no other state
            // changes.
            override fun onKickEnd(bean: GiftBarrageBean) {
                Log.e(
                    "zyfff",
                    "onKickEnd:" + bean.theGiftId + "," + bean.giftName + "," + bean.userName + "," + bean.theGiftCount
                )

            }

            override fun onComboEnd(bean: GiftBarrageBean) {

            }

            override fun addAnim(view: View) {
                //首次进入时的动画
            }

            // loadAnimation returns a plain Animation, so gift_out must have a set as its root, or
            // this cast throws ClassCastException.
            override fun outAnim(): AnimationSet? {
                val animation = this@GiftBarrageHelper2.getOutAnimation()
                return animation as AnimationSet
            }

            override fun checkUnique(o: GiftBarrageBean, t: GiftBarrageBean): Boolean {
                //是否在同一数据下，每次进入该方法，对象不同，需要自行比较
                //根据用户和礼物id来区分是否是相同的，也可以使用其他唯一标识
                return o.theGiftId == t.theGiftId && o.theUserId == t.theUserId
            }

            // Gives the layout its own copy of the bean; if cloning fails, the stack trace is
            // printed and null is returned.
            override fun generateBean(bean: GiftBarrageBean): GiftBarrageBean? {
                //clone失败时返回null
                var t: GiftBarrageBean? = null
                try {
                    t = bean.clone() as GiftBarrageBean
                } catch (e: CloneNotSupportedException) {
                    e.printStackTrace()
                }

                return t
            }
        })
    }

    private fun getOutAnimation(): Animation {
        return AnimationUtils.loadAnimation(mContext, R.anim.gift_out)
    }

}
