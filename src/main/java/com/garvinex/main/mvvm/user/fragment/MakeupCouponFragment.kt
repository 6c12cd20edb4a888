/*
 * Lists the user's coupons of one type, which is passed into newInstance and stored in the
 * arguments bundle under "couponType". On setup the fragment builds a MyCouponAdapter for that
 * type and requests the list from CouponVM. The mzCouponLV observer fills the list and the
 * used/total counters from the first statistics entry.
 */
package com.garvinex.main.mvvm.user.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.MyCouponAdapter
import com.garvinex.main.mvvm.user.vm.CouponVM
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import kotlinx.android.synthetic.main.fragment_my_coupon.*
import kotlinx.android.synthetic.main.fragment_my_coupon.view.*

class MakeupCouponFragment : BaseViewModelFragment<CouponVM>() {
    override fun getModelClass(): Class<CouponVM> {
        return CouponVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_coupon
    }
    companion object{
        fun newInstance(type:String):MakeupCouponFragment{
            val mFragment=MakeupCouponFragment()
            val bundle=Bundle()
            bundle.putString("couponType",type)
            mFragment.arguments = bundle
            return mFragment
        }
    }
    private var couponType="0"
    override fun initEventAndData() {
        // If the argument is missing, setup returns early with no adapter, request or observer,
        // and couponType stays "0".
        couponType=arguments?.getString("couponType")?:return
        val adapter=MyCouponAdapter(couponType)
        recyclerView.layoutManager= LinearLayoutManager(context)
        adapter.emptyView=View.inflate(context, R.layout.view_coupon_empty,null)
        recyclerView.adapter=adapter
        mViewModel.getCouponListALL(couponType)
        mViewModel.mzCouponLV.observe(this){
            adapter.setNewData(it.dataList)
            val couponNum = it.statisticsList.firstOrNull()
            // With no statistics entry, the counter container is hidden. The text lines below are
            // still set, and they interpolate "null" for each missing field.
            contentView.couponContainer.visibility=if (couponNum==null) View.GONE else View.VISIBLE
            contentView.total.text="${couponNum?.totalName}:${couponNum?.totalNum}张"
            contentView.alreadyUse.text="${couponNum?.usedName}:${couponNum?.usedNum}张"
        }
    }
}
