/*
 * Shows three mutually exclusive payment choices from one inflated layout and reports each
 * selection to a listener as a pair of 0/1 values. A caller can turn the pay amount and the two
 * available costs into a restriction code with caculateAllowType, then pass it to setAllowType.
 * refreshViewType restores the look captured at construction, greys out and detaches clicks from
 * forbidden options, forces a selection and notifies the listener. Taps go through onClick, which
 * moves the checked state and sends the same pairs.
 */
package com.garvinex.main.mvvm.activities.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.viewmanager.PreferentialSettlementInfoVManager
import com.garvinex.mvvmlib.utils.minimize
import kotlinx.android.synthetic.main.include_preferential_paytype_layout.view.*

class PayTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null,defStyleAttr: Int=0):FrameLayout(context, attrs, defStyleAttr),View.OnClickListener {
    // Receives onSwitchChanged(mixed, balance): (0,0) for the not-pay option, (1,0) for mixed,
    // (0,1) for account; while null, changes happen without notice.
    private var listener:PreferentialSettlementInfoVManager.OnItemTouchListener?=null
    // Only refreshViewType writes this, setting 0, 1 or 2.
    var currentPayType:Int=1
        private set

    // Restriction codes read by refreshViewType; ALLOW_ALL leaves all three options enabled.
    companion object{
        const val ALLOW_ALL=0
        const val ALLOW_ONLY_COUPON=1
        const val ALLOW_ONLY_BALANCE=2
        const val ALLOW_ONLY_THIRD=3
    }

    init {
        // Must run before the property initializers below, which read the inflated views; Kotlin
        // runs init blocks and initializers in source order.
        View.inflate(context,R.layout.include_preferential_paytype_layout,this)
        tvNotPay.setOnClickListener(this)
        tvMixedPay.setOnClickListener(this)
        tvAccountPay.setOnClickListener(this)
    }

    fun setCustomOnTouchListener(listener: PreferentialSettlementInfoVManager.OnItemTouchListener){
        this.listener=listener
    }

    /**
     * 设置储值金额支付状态
     * @param type 0允许所有 1允许混合支付 2允许储值金额支付 3只允许第三方支付
     */
    fun setAllowType(type:Int){
        allowType=type
        refreshViewType()
    }

    // Has no side effects, and branches are tried top to bottom. With payAmount 100: coupon 30
    // plus balance 50 is 80, below 100, so ALLOW_ONLY_THIRD; coupon 0 and balance 120 gives
    // ALLOW_ONLY_BALANCE; coupon 100 and balance 0 gives ALLOW_ONLY_COUPON; coupon 60 and balance
    // 50 gives ALLOW_ALL. With all values 0 the second branch wins.
    fun caculateAllowType(payAmount:Double,couponCost:Double,balanceCost:Double):Int{

        return when{
            couponCost+balanceCost<payAmount->{ALLOW_ONLY_THIRD}
            couponCost+balanceCost>=payAmount&&couponCost==0.0->{ALLOW_ONLY_BALANCE}
            couponCost+balanceCost>=payAmount&&balanceCost==0.0->{ALLOW_ONLY_COUPON}
            else->{ALLOW_ALL}
        }
    }

    private var allowType=0
    // Snapshot of the inflated colours, tints and drawables, taken once so each refresh can undo
    // an earlier restriction.
    private val mixedTextColors=tvMixedPay.textColors
    private val accountTextColors=tvAccountPay.textColors
    private val mixedTint=tvMixedPay.compoundDrawableTintList
    private val accountTint=tvAccountPay.compoundDrawableTintList
    private val mixedDrawables=tvMixedPay.compoundDrawables
    private val accountDrawables=tvAccountPay.compoundDrawables
    private fun refreshViewType(){
        // Every call first restores the enabled state; ALLOW_ALL then matches no branch.
        tvMixedPay.setOnClickListener(this)
        tvAccountPay.setOnClickListener(this)
        tvMixedPay.setTextColor(mixedTextColors)
        tvAccountPay.setTextColor(accountTextColors)
        tvMixedPay.compoundDrawableTintList=mixedTint
        tvAccountPay.compoundDrawableTintList=accountTint
        // compoundDrawables is ordered left, top, right, bottom, and setCompoundDrawables keeps
        // each drawable's existing bounds.
        tvMixedPay.setCompoundDrawables(mixedDrawables[0],mixedDrawables[1],mixedDrawables[2],mixedDrawables[3])
        tvAccountPay.setCompoundDrawables(accountDrawables[0],accountDrawables[1],accountDrawables[2],accountDrawables[3])
        // ALLOW_ALL and unknown codes match nothing, so no listener call and no change to checked
        // state or currentPayType.
        when(allowType){
            ALLOW_ONLY_THIRD->{
                // Only the not-pay option stays enabled, so it is selected and the other two are
                // greyed out.
                tvNotPay.isChecked=true
                tvMixedPay.compoundDrawableTintList= ContextCompat.getColorStateList(context,R.color.color_F1F1F1)
                tvAccountPay.compoundDrawableTintList= ContextCompat.getColorStateList(context,R.color.color_F1F1F1)
                // Removing the click listener is what stops the disabled option from being
                // selected. The next setAllowType call puts it back before applying its type.
                tvAccountPay.setOnClickListener(null)
                tvAccountPay.setTextColor(context.resources.getColor(R.color.color_999999))
                tvAccountPay.setCompoundDrawables(resources.getDrawable(R.drawable.check_false).minimize(),null,null,null)
                tvMixedPay.setOnClickListener(null)
                tvMixedPay.setTextColor(context.resources.getColor(R.color.color_999999))
                tvMixedPay.setCompoundDrawables(resources.getDrawable(R.drawable.check_false).minimize(),null,null,null)
                currentPayType=0
                listener?.onSwitchChanged(0,0)
            }
            ALLOW_ONLY_COUPON->{
                // The account option is disabled, leaving mixed pay selected.
                tvMixedPay.isChecked=true
                tvAccountPay.compoundDrawableTintList= ContextCompat.getColorStateList(context,R.color.color_F1F1F1)
                tvAccountPay.setOnClickListener(null)
                tvAccountPay.setTextColor(context.resources.getColor(R.color.color_999999))
                tvAccountPay.setCompoundDrawables(resources.getDrawable(R.drawable.check_false).minimize(),null,null,null)
                // Mixed pay, the pair a tvMixedPay click sends.
                currentPayType=1
                listener?.onSwitchChanged(1,0)
            }
            ALLOW_ONLY_BALANCE->{
                tvAccountPay.isChecked=true
                tvMixedPay.compoundDrawableTintList= ContextCompat.getColorStateList(context,R.color.color_F1F1F1)
                tvMixedPay.setOnClickListener(null)
                tvMixedPay.setTextColor(context.resources.getColor(R.color.color_999999))
                tvMixedPay.setCompoundDrawables(resources.getDrawable(R.drawable.check_false).minimize(),null,null,null)
                currentPayType=2
                listener?.onSwitchChanged(0,1)
            }
        }
    }

    // Tapping an already checked option does nothing, so the listener fires once per real change.
    // Disabled options have no listener and never reach here. Clicks leave currentPayType
    // unchanged.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tvNotPay->{
                if(!tvNotPay.isChecked) {
                    tvNotPay.isChecked=true
                    tvMixedPay.isChecked=false
                    tvAccountPay.isChecked=false
                    listener?.onSwitchChanged(0,0)
                }
            }
            R.id.tvMixedPay->{
                if(!tvMixedPay.isChecked) {
                    tvMixedPay.isChecked=true
                    tvNotPay.isChecked=false
                    tvAccountPay.isChecked=false
                    listener?.onSwitchChanged(1,0)
                }
            }
            R.id.tvAccountPay->{
                if(!tvAccountPay.isChecked) {
                    tvAccountPay.isChecked=true
                    tvNotPay.isChecked=false
                    tvMixedPay.isChecked=false
                    listener?.onSwitchChanged(0,1)
                }
            }
        }
    }
}
