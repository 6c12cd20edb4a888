/*
 * Shows a brand area screen: a two-title indicator switches between two brand groups, a radio
 * group picks a brand inside the first group, and below them is a paged product list whose header
 * holds the brand description and the user's identity. Each selection change writes brandType,
 * resets currentPage to 1 and asks BrandVM for the product list and brand messages. The LiveData
 * observers registered in initEventAndData push results into the header views and adapter.
 * Pull-to-refresh and load-more page through the same brandType.
 */
package com.garvinex.main.mvvm.main.activity

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.BrandAdapter
import com.garvinex.main.mvvm.main.entity.AccountOnBrandEntity
import com.garvinex.main.mvvm.main.entity.BrandInformationEntity
import com.garvinex.main.mvvm.main.vm.BrandVM
import com.garvinex.main.mvvm.materiel.activity.MiMallActivity
import com.garvinex.main.widget.ExpandableTextView
import com.garvinex.main.widget.ScaleTransitionPagerTitleView
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_brand.*
import kotlinx.android.synthetic.main.brand_header.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 品牌专区
 * */
class BrandActivity : BaseViewModelActivity<BrandVM>(), OnLoadMoreListener, OnRefreshListener,
    RadioGroup.OnCheckedChangeListener {

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("品牌").setOnViewClickListener { v ->
            if (v.id == R.id.left_icon) {
                finish()
            }
        }
    }

    override fun getModelClass(): Class<BrandVM> {
        return BrandVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_brand
    }

    /**
     * Paging cursor shared by the request calls and the product observer: 1 means the next result
     * replaces the list, and anything above 1 means it is appended.
     */
    private var currentPage = 1
    /**
     * Cached copy of the latest account result, so an indicator click can re-pick the identity row
     * without a new request; it is null until the first emission.
     */
    private var accountOnBrandResponse: AccountOnBrandEntity? = null
    private var brandInformationEntity: BrandInformationEntity? = null

    /**
     * Key sent with every BrandVM product and message request; it starts as FJS, matching the
     * first title and the first radio button.
     */
    private var brandType: String = Brand.FJS.key
    /**
     * Indicator titles: getCount uses the array size, index 0 maps to the FJS group and any other
     * index to the MW group.
     */
    private val brandStr = arrayOf("美妆", "大健康")

    private val mAdapter: BrandAdapter by lazy {
        BrandAdapter(R.layout.item_brand_product)
    }

    /**
     * Inflated once on first access and added as the adapter header; views inside it are then
     * reachable through this reference.
     */
    private val headerView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.brand_header, null)
    }


    /**
     * The page is incremented before the request, so the first load-more asks for page 2. The
     * spinner is closed after a fixed 1000 ms whether or not data has arrived.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        mViewModel.getBrandProductList(currentPage, brandType)
        brand_refreshLayout?.finishLoadMore(1000)
    }

    /**
     * Resetting to page 1 makes the product observer replace the list rather than append to it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        mViewModel.getBrandProductList(currentPage, brandType)
        brand_refreshLayout?.finishRefresh(1000)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        if (v.id == R.id.layout_mi_mall) {
            MiMallActivity.start(this)
            finish()
        }
    }

    /**
     * The first button keeps MW when the second title has set it (rb1 is relabelled MW there) and
     * otherwise selects FJS, for example XM becomes FJS. Either way, messages are reloaded and
     * paging restarts at page 1.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == R.id.tab_rb1) {
            if (brandType != Brand.MW.key) brandType = Brand.FJS.key
        } else if (checkedId == R.id.tab_rb2) {
            brandType = Brand.XM.key
        }
        //获取品牌公告和个人信息
        mViewModel.getMsgInformation(brandType)
        //获取品牌产品列表
        currentPage = 1
        mViewModel.getBrandProductList(currentPage, brandType)
    }

    override fun initEventAndData() {

        initHeaderIndicator()

        brand_radio_group.setOnCheckedChangeListener(this)

        //刷新事件
        brand_refreshLayout?.setOnRefreshListener(this)
        brand_refreshLayout?.setOnLoadMoreListener(this)
        //列表
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        brand_recyclerView?.layoutManager = layoutManager

        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mAdapter.isFirstOnly(true)
        // The header is added before the adapter is attached, so it sits above the first product
        // row.
        mAdapter.addHeaderView(headerView)
        brand_recyclerView?.adapter = mAdapter

        // The first requests use the default FJS key and page 1, matching the initial indicator
        // and radio state.
        mViewModel.getMsgInformation(brandType)
        mViewModel.getBrandProductList(currentPage, brandType)
        mViewModel.getAccountBalanceOnBrand()

        // The cached value is overwritten even with null, but the views are only updated for a
        // non-null result; the identity row with the MZ category fills the brand and level labels
        // because FJS is the starting type.
        mViewModel.getAccountOnBrandEntity().observe(this) {
            accountOnBrandResponse = it
            if (it == null) return@observe
            tv_name.text = accountOnBrandResponse?.userName
            tv_intergralCount.text = accountOnBrandResponse?.intergralCount

            Glide.with(mContext)
                .load(accountOnBrandResponse?.headImgUrl)
                .error(R.mipmap.ic_launcher_round)
                .into(iv_photo)

            accountOnBrandResponse?.brandInIdentity?.forEach {
                if (it.brandId == Category.MZ.key) {  //美妆
                    tv_brandName.text = String.format("${it.brandName}类")  //品牌名称
                    tv_levelName.text = String.format(it.levelName) //身份名称
                }
            }
        }

        // The description lives in the header, so it is found through headerView; the image goes
        // into the header's image view, with a placeholder on load failure.
        mViewModel.getBrandInformationEntity().observe(this) {
            brandInformationEntity = it
            if (it == null) return@observe
            headerView.findViewById<ExpandableTextView>(R.id.tv_brand_description)
                .text = brandInformationEntity?.description
            Glide.with(mContext)
                .load(brandInformationEntity?.imgUrl)
                .error(R.mipmap.placeholder_img_rectangle_big)
                .into(tv_brand_imgUrl)
        }

        // On page 1 setNewData replaces the list even when the emission is null; on later pages a
        // null emission is skipped instead of appended.
        mViewModel.getBrandProductEntity().observe(this) {
            if (currentPage > 1) {
                mAdapter.addData(it ?: return@observe)
            } else {
                mAdapter.setNewData(it)
            }
        }

    }


    private fun initHeaderIndicator() {
        val mCommonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the width instead of letting them scroll.
        mCommonNavigator.isAdjustMode = true  //均分，不可左右滑动
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return brandStr.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: ScaleTransitionPagerTitleView =
                    ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = brandStr[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.normalColor = Color.BLACK
                simplePagerTitleView.selectedColor = getResourceColor(R.color.black_bg)
                // This second normalColor assignment overrides the earlier black, so unselected
                // titles end up gray.
                simplePagerTitleView.normalColor = getResourceColor(R.color.colorGray)
                // No pager drives the indicator, so the click moves it by hand by selecting the
                // index and reporting a zero scroll offset.
                simplePagerTitleView.setOnClickListener {
                    brand_indicator?.onPageSelected(index)
                    brand_indicator?.onPageScrolled(index, 0.0f, 0)

                    // Index 0 relabels rb1 as FJS, checks it and shows rb2 (XM); any other index
                    // relabels rb1 as MW and hides rb2, leaving only one brand choice.
                    when (index) {
                        0 -> {
                            brandType = Brand.FJS.key
                            tab_rb1.setText(Brand.FJS.value)
                            tab_rb1.isChecked = true
                            tab_rb2.visibility = View.VISIBLE
                        }
                        else -> {
                            brandType = Brand.MW.key
                            tab_rb1.setText(Brand.MW.value)
                            tab_rb2.visibility = View.GONE
                        }
                    }

                    // Re-picks the identity row for the new group: FJS or XM show the MZ row, and
                    // anything else shows the DJK row. For example, tapping the second title sets
                    // MW, so the DJK entry's brand name plus "类" fills tv_brandName. Nothing
                    // changes if the account data has not arrived.
                    accountOnBrandResponse?.brandInIdentity?.forEach {
                        if (brandType == Brand.FJS.key || brandType == Brand.XM.key) {  //美妆
                            if (it.brandId == Category.MZ.key) {
                                tv_brandName.text = String.format("${it.brandName}类")  //品牌名称
                                tv_levelName.text = String.format(it.levelName) //身份名称
                            }
                        } else {   //大健康
                            if (it.brandId == Category.DJK.key) {
                                tv_brandName.text = String.format("${it.brandName}类")  //品牌名称
                                tv_levelName.text = String.format(it.levelName) //身份名称
                            }
                        }

                    }

                    //获取品牌产品列表
                    currentPage = 1
                    // The list restarts at page 1 so the observer replaces the previous group's
                    // products.
                    mViewModel.getBrandProductList(currentPage, brandType)
                    //获取品牌公告和个人信息
                    mViewModel.getMsgInformation(brandType)
                }

                return simplePagerTitleView

            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 50.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.setColors(ContextCompat.getColor(mContext, R.color.colorAccent))
                return indicator
            }
        }
        brand_indicator?.navigator = mCommonNavigator
    }

}
