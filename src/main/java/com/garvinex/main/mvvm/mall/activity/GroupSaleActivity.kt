/*
 * Displays group-sale products for one of two brand categories, MZ or DJK, chosen by a radio
 * group, with a banner, a parent-category indicator, a child-category list and a two-column
 * product grid. Changing the brand requests its banner and parent type list. The parent-list
 * observer picks a parent id, requests products and child types, and rebuilds the indicator. The
 * state shared across callbacks is brandType, parentValueId, parentTypeLV and productLV. Tapping a
 * child type scrolls the grid to its first product, and scrolling the grid highlights the type of
 * the first visible product.
 */
package com.garvinex.main.mvvm.mall.activity

import android.content.Context
import android.content.Intent
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.melvitra.video.banner.bean.BannerBean
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.NewBrandTypeAdapter
import com.garvinex.main.mvvm.main.entity.ProductHotBean
import com.garvinex.main.mvvm.main.entity.TypeValueBean
import com.garvinex.main.mvvm.main.vm.BrandVM
import com.garvinex.main.mvvm.mall.adapter.GroupSaleAdapter
import com.garvinex.main.util.TitleOnclickListener
import com.garvinex.mvvmlib.adapter.multiple.TopSmoothScroller
import com.garvinex.main.util.initIndicator
import com.garvinex.mvvmlib.app.Category.DJK
import com.garvinex.mvvmlib.app.Category.MZ
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_group_sale.*

/**
 * **********************************************************
 * 团购特卖
 * **********************************************************
 */
class GroupSaleActivity : BaseViewModelActivity<BrandVM>(), RadioGroup.OnCheckedChangeListener {

    companion object {
        /**
         * The brand key travels as the "brandType" extra and is read back in initEventAndData,
         * falling back to MZ when absent.
         */
        fun start(context: Context, brandType: String = MZ.key) {
            val intent = Intent(context, GroupSaleActivity::class.java)
            intent.putExtra("brandType", brandType)
            context.startActivity(intent)
        }
    }

    private var brandType: String = MZ.key
    private var parentValueId: String = ""
    // Holds the parent categories in indicator order, so a tab index maps straight to an element
    // here.
    private var parentTypeLV = emptyList<TypeValueBean>()

    private lateinit var mAdapter: GroupSaleAdapter
    // Replaced as a whole by the product observer; the type-click callback and the scroll listener
    // read this field, so they always see the latest list.
    var productLV: MutableList<ProductHotBean> = ArrayList()

    // The click callback receives a type value and scrolls to the first product carrying it; for
    // values [a, a, b], clicking b scrolls to index 2, and an unmatched value scrolls nowhere.
    private val typeAdapter: NewBrandTypeAdapter by lazy {
        NewBrandTypeAdapter(R.layout.item_new_brand_type) {
            for (index in 0 until productLV.size) {
                if (productLV[index].value == it) {
                    this.scrollItemToTop(index)
                    break
                }
            }
        }
    }

    override fun getModelClass(): Class<BrandVM> = BrandVM::class.java

    override fun getLayout(): Int = R.layout.activity_group_sale

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("团购特卖").setRightIconVisible(true)
    }


    override fun initEventAndData() {
        setRecyclerViewScrollListener()

        mViewModel.initBanner(brand_banner)

        rg_brand.setOnCheckedChangeListener(this)

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        type_recyclerView.layoutManager = linearLayoutManager
        type_recyclerView.adapter = typeAdapter

        // Two vertical columns; this layout manager is also what the scroll listener checks for.
        new_brand_recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mAdapter = GroupSaleAdapter(productLV)
        new_brand_recyclerView.adapter = mAdapter

        brandType = intent.getStringExtra("brandType") ?: MZ.key

        // Any key other than MZ selects the DJK button.
        if (brandType == MZ.key) rg_brand.check(R.id.rb_brand_mz) else rg_brand.check(R.id.rb_brand_djk)
        mViewModel.getBrandBanner(brandType)
        mViewModel.getProductTypeList()
    }


    override fun initObserver() {
        super.initObserver()
        mViewModel.getParentTypeValueV().observe(this, Observer {
            parentTypeLV = it
            // Only the MZ type filters by the first parent category; any other type requests with
            // an empty parent id, as does MZ when the list is empty.
            parentValueId = if (brandType == MZ.key) it.firstOrNull()?.value ?: "" else ""
            mViewModel.getProductAndTypeList(brandType, parentValueId)
            // The indicator is rebuilt each time a new parent list arrives, so its titles match
            // parentTypeLV.
            initHeaderIndicator()
        })


        mViewModel.getChildTypeValueV().observe(this, Observer {
            // The cast requires the emitted list to be mutable.
            typeAdapter.replaceData(it as MutableList<TypeValueBean>)
        })

        mViewModel.getBrandProductLV().observe(this, Observer {
            // The field is reassigned before handing it to the adapter, keeping the grid and
            // productLV on the same list.
            productLV = it as MutableList<ProductHotBean>
            mAdapter.setNewData(productLV)
        })

        mViewModel.getBrandBannerV().observe(this, Observer {
            val bannerUrl = arrayListOf<BannerBean>()
            // Each banner entry wraps only the image url, with its flag set to false.
            it.forEach { brand -> bannerUrl.add(BannerBean(false, brand.imgUrl)) }
            brand_banner.setImages(bannerUrl)
            brand_banner.start()
        })
    }


    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // The indicator is only visible for MZ; any other checked id keeps the current brandType
        // but still re-requests data.
        when (checkedId) {
            R.id.rb_brand_mz -> {
                showViews(brand_indicator)
                brandType = MZ.key
            }
            R.id.rb_brand_djk -> {
                goneViews(brand_indicator)
                brandType = DJK.key
            }
        }
        mViewModel.getBrandBanner(brandType)
        mViewModel.getProductTypeList()
    }


    /**
     * 初始化顶部导航
     */
    private fun initHeaderIndicator() {
        // Titles follow parentTypeLV order, which the tap handler relies on when it indexes that
        // list.
        val indicatorList = arrayListOf<String>().apply {
            parentTypeLV.forEach {
                add(it.text)
            }
        }
        brand_indicator.navigator = initIndicator(this, indicatorList, object : TitleOnclickListener {
            override fun onTitleClick(index: Int) {
                // The selection and scroll offset are set by hand, since nothing else updates the
                // indicator on a tap.
                brand_indicator.onPageSelected(index)
                brand_indicator.onPageScrolled(index, 0f, 0)
                // 根据点击的tab请求对应的子数据
                parentValueId = parentTypeLV[index].value
                mViewModel.getProductAndTypeList(brandType, parentValueId)
            }
        })
    }


    fun scrollItemToTop(position: Int) {
        // TopSmoothScroller is used so the target item lands at the top of the list instead
        // of just becoming visible.
        val smoothScroller: LinearSmoothScroller = TopSmoothScroller(this)
        smoothScroller.targetPosition = position
        val layoutManager = new_brand_recyclerView.layoutManager
        // If the grid has no layout manager, nothing scrolls.
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * 设置recyclerview滚动监听，按首个可见商品同步选中分类
     */
    private fun setRecyclerViewScrollListener() {
        new_brand_recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager
                var mFirstVisibleItems: IntArray? = null
                if (layoutManager is StaggeredGridLayoutManager) {
                    // Passing null makes the manager allocate an array with one slot per span, two
                    // here; slot 0 holds the first column's position.
                    mFirstVisibleItems = layoutManager.findFirstVisibleItemPositions(mFirstVisibleItems)
                }

                // The first position is -1 when nothing is visible, and may exceed a freshly
                // replaced list, so both bounds are checked before indexing.
                if (null != mFirstVisibleItems && mFirstVisibleItems!![0] >= 0 && productLV.size > mFirstVisibleItems!![0]) {
                    typeAdapter.setCheckPosition(productLV[mFirstVisibleItems!![0]].value)
                }

            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The banner auto-plays only while the activity is visible and is stopped again in onStop.
        brand_banner.isAutoPlay(true)
    }

    override fun onStop() {
        super.onStop()
        brand_banner.isAutoPlay(false)

    }
}
