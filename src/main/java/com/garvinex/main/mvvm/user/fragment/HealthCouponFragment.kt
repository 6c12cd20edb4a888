/*
 * Lists coupons of one type, with a summary of total and used counts. newInstance stores the type
 * in the arguments, and initEventAndData reads it back and builds MyCouponAdapter for that type.
 * It then sets an empty-state view, starts getCouponListALL and observes djkCouponLV. Each
 * emission's dataList fills the list and its first statistics entry fills the summary.
 */
package com.garvinex.main.mvvm.user.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.MyCouponAdapter
import com.garvinex.main.mvvm.user.vm.CouponVM
import com.garvinex.mvvmlib.ui.BaseViewModelFragment

class HealthCouponFragment : BaseViewModelFragment<CouponVM>() {

    private var couponType = "0"

    companion object {
        fun newInstance(type: String): HealthCouponFragment {
            val mFragment = HealthCouponFragment()
            val mBundle = Bundle()
            mBundle.putString("couponType", type)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    override fun getModelClass(): Class<CouponVM> = CouponVM::class.java

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_coupon
    }

    @SuppressLint("SetTextI18n")
    override fun initEventAndData() {
        // Without a couponType argument the method returns here, so no list is set up and no
        // request is made; creating the fragment through newInstance supplies the argument.
        couponType = arguments?.getString("couponType") ?: return

        val adapter = MyCouponAdapter(couponType)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(context)
        adapter.setEmptyView(View.inflate(context, R.layout.view_coupon_empty, null))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        mViewModel.getCouponListALL(couponType)
        mViewModel.djkCouponLV.observe(this) {
            adapter.setNewData(it.dataList)
            // Only the first statistics entry is used, and an empty list hides the summary
            // container. With totalName "Total" and totalNum 5, the first label reads "Total:5张".
            val couponNum = it.statisticsList.firstOrNull()
            contentView.findViewById<View>(R.id.couponContainer)
                .visibility = if (couponNum == null) View.GONE else View.VISIBLE
            contentView.findViewById<TextView>(R.id.total).text =
                "${couponNum?.totalName}:${couponNum?.totalNum}张"
            contentView.findViewById<TextView>(R.id.alreadyUse).text =
                "${couponNum?.usedName}:${couponNum?.usedNum}张"
        }
    }
}
