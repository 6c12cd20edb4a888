/*
 * Lists the coupons of one type, passed in the arguments under "couponType", and shows a summary
 * above the list. initEventAndData reads the type, builds a MyCouponAdapter with an empty-state
 * view, and requests the list from CouponVM. It then applies each allCouponLV emission to both the
 * adapter and the summary row.
 */
package com.garvinex.main.mvvm.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.MyCouponAdapter
import com.garvinex.main.mvvm.user.vm.CouponVM
import com.garvinex.mvvmlib.ui.BaseViewModelFragment

class AllCouponFragment : BaseViewModelFragment<CouponVM>() {

    /**
     * Stays "0" if the arguments lack the key, but then initEventAndData returns before anything
     * uses it.
     */
    private var couponType = "0"

    companion object {

        fun newInstance(type: String): AllCouponFragment {
            val mFragment = AllCouponFragment()

            val bundle = Bundle()
            bundle.putString("couponType", type)
            mFragment.arguments = bundle

            return mFragment
        }
    }

    override fun getModelClass(): Class<CouponVM> {
        return CouponVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_coupon
    }

    override fun initEventAndData() {
        // A missing bundle or key returns right away, leaving the list without an adapter and
        // sending no request.
        couponType = arguments?.getString("couponType") ?: return

        val mAdapter = MyCouponAdapter(couponType)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        mAdapter.setEmptyView(View.inflate(context, R.layout.view_coupon_empty, null))
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        mViewModel.getCouponListALL(couponType)

        // Each emission replaces the whole adapter data, and the empty view appears when dataList
        // is empty.
        mViewModel.allCouponLV.observe(this) {

            mAdapter.setNewData(it.dataList)

            // Only the first statistics entry is used. An empty statisticsList yields null, which
            // hides the summary container.
            val couponNum = it.statisticsList.firstOrNull()

            contentView.findViewById<View>(R.id.couponContainer).visibility =
                    if (couponNum == null) View.GONE else View.VISIBLE

            // For example, totalName "Total" and totalNum 5 give "Total:5张". With a null entry the
            // text becomes "null:null张", but the container is already hidden.
            contentView.findViewById<TextView>(R.id.total).text =
                    couponNum?.totalName + ':' + couponNum?.totalNum + '张'

            contentView.findViewById<TextView>(R.id.alreadyUse).text =
                    couponNum?.usedName + ':' + couponNum?.usedNum + '张'

        }

    }
}
