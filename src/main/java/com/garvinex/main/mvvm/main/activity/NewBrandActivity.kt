/*
 * Shows a brand screen with a banner, a radio group that switches between the MZ and DJK brand
 * types, an indicator of parent categories, a list of child categories and a two-column staggered
 * grid of products. Setup wires the views and asks the view model for the banner and the type
 * list. When parent categories arrive, the observer picks parentValueId, requests the products and
 * child types, and rebuilds the indicator. Tapping a child type scrolls the grid to its products,
 * and scrolling the grid highlights the child type of the first visible product. brandType and
 * parentValueId are shared by these callbacks and by every later request.
 */
package com.garvinex.main.mvvm.main.activity

import android.content.Context
import android.content.Intent
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.melvitra.video.banner.bean.BannerBean
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.NewBrandAdapter
import com.garvinex.main.mvvm.main.adapter.NewBrandTypeAdapter
import com.garvinex.main.mvvm.main.adapter.goActivityAction
import com.garvinex.main.mvvm.main.adapter.parseBannerGoActionParams
import com.garvinex.main.mvvm.main.entity.HomeActivityBean
import com.garvinex.main.mvvm.main.entity.ProductHotBean
import com.garvinex.main.mvvm.main.entity.TypeValueBean
import com.garvinex.main.mvvm.main.vm.BrandVM
import com.garvinex.mvvmlib.adapter.multiple.TopSmoothScroller
import com.garvinex.main.util.TitleOnclickListener
import com.garvinex.main.util.initIndicator
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_new_brand.*

/**
 * 品牌
 */
class NewBrandActivity : BaseViewModelActivity<BrandVM>(), RadioGroup.OnCheckedChangeListener {
    private var brandType: String = Category.MZ.key
    private var parentValueId: String = ""

    private var parentTypeLV = listOf<TypeValueBean>()
    // On a child-type tap, scrolls to the first product whose value matches; with no match nothing
    // scrolls. For example, with product values [A, A, B], tapping B scrolls to index 2.
    private val typeAdapter: NewBrandTypeAdapter by lazy {
        NewBrandTypeAdapter(R.layout.item_new_brand_type) {
            for ((index, value) in productLV.withIndex()) {
                if (value.value == it) {
                    scrollItemToTop(index)
                    return@NewBrandTypeAdapter
                }
            }
        }
    }
    // Replaced, not changed in place, whenever new products arrive, so the scroll listener and the
    // type-tap lookup always read the latest list.
    internal var productLV = mutableListOf<ProductHotBean>()
    private lateinit var mAdapter: NewBrandAdapter

    override fun getModelClass(): Class<BrandVM> = BrandVM::class.java
    override fun getLayout(): Int = R.layout.activity_new_brand
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("品牌")
    }

    override fun initEventAndData() {
        // The listener only reads productLV by index and checks the bounds, so attaching it while
        // the list is still empty is harmless.
        setRecyclerViewScrollListener()

        mViewModel.initBanner(brand_banner)
        rg_brand.setOnCheckedChangeListener(this)
        type_recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        type_recyclerView.adapter = typeAdapter
        new_brand_recyclerView.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Starts on the empty productLV; real data arrives through setNewData in the observer.
        mAdapter = NewBrandAdapter(productLV)
        new_brand_recyclerView.adapter = mAdapter

        // A missing extra falls back to MZ, the same default that start uses.
        brandType = intent.getStringExtra("brandType") ?: Category.MZ.key

        if (brandType == Category.MZ.key) {
            rg_brand.check(R.id.rb_brand_mz)
        } else {
            rg_brand.check(R.id.rb_brand_djk)
        }

        mViewModel.getBrandBanner(brandType)
        mViewModel.getProductTypeList()
    }

    override fun initObserver() {
        super.initObserver()

        //父级分类
        mViewModel.parentTypeValueV.observe(this) {
            parentTypeLV = it
            // Only the MZ brand type starts on the first parent category; any other type requests
            // with an empty parent id. An empty parent list also gives an empty parent id.
            parentValueId = if (brandType == Category.MZ.key) it.firstOrNull()?.value ?: "" else ""
            mViewModel.getProductAndTypeList(brandType, parentValueId)
            // header
            initHeaderIndicator()
        }
        //子级分类
        mViewModel.childTypeValueV.observe(this) {
            // The cast requires the emitted list to be a MutableList at runtime.
            typeAdapter.replaceData(it as MutableList<TypeValueBean>)
        }
        //过滤后的品牌列表
        mViewModel.brandProductLV.observe(this) {
            productLV = it as MutableList<ProductHotBean>
            mAdapter.setNewData(productLV)
        }
        //banner
        mViewModel.brandBannerV.observe(this) { lists ->
            //banner
            val bannerUrl = ArrayList<BannerBean>()
            lists.forEach {
                bannerUrl.add(BannerBean(false, it.imgUrl))
            }

            brand_banner.setImages(bannerUrl)
            brand_banner.start()
            brand_banner.setOnBannerListener { position ->
                val homeActionBean = HomeActivityBean.build()
                // link2 is parsed into key/value parameters. If there is no actionKey, the click
                // is dropped before any navigation.
                val link2 = lists?.get(position)?.link2
                val mapKeyValue = parseBannerGoActionParams(link2)
                homeActionBean.click_actiontype = 2
                homeActionBean.click_goto = mapKeyValue["actionKey"] ?: return@setOnBannerListener
                homeActionBean.click_goto_params1 = mapKeyValue["code"]
                goActivityAction(homeActionBean, null, this)
            }
        }
    }

    // Only MZ shows the parent indicator. Any other checked id leaves brandType as it was, but the
    // banner and type list are still requested again.
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == R.id.rb_brand_mz) {
            showViews(brand_indicator)
            brandType = Category.MZ.key
        } else if (checkedId == R.id.rb_brand_djk) {
            goneViews(brand_indicator)
            brandType = Category.DJK.key
        }
        mViewModel.getBrandBanner(brandType)
        mViewModel.getProductTypeList()
    }

    private fun initHeaderIndicator() {
        val parentTypeString = arrayListOf<String>()
        parentTypeLV.forEach {
            parentTypeString.add(it.text)
        }
        val indicator = initIndicator(this,
            parentTypeString, object : TitleOnclickListener {
                override fun onTitleClick(index: Int) {
                    // Moves the indicator to the tapped tab by hand, with zero scroll offset.
                    brand_indicator.onPageSelected(index)
                    brand_indicator.onPageScrolled(index, 0f, 0)

                    parentValueId = parentTypeLV[index].value
                    mViewModel.getProductAndTypeList(brandType, parentValueId)
                }
            })
        brand_indicator.navigator = indicator
    }

    internal fun scrollItemToTop(position: Int) {
        val smoothScroller = TopSmoothScroller(this)
        smoothScroller.targetPosition = position
        new_brand_recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * 设置品牌列表滚动时候的监听
     */
    private fun setRecyclerViewScrollListener() {
        new_brand_recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                var lastPositions: IntArray? = null
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is StaggeredGridLayoutManager) {
                    // Returns one first-visible position per span, two here. Only span 0 is used.
                    lastPositions = layoutManager.findFirstVisibleItemPositions(lastPositions)
                }
                if (lastPositions != null) {
                    lastPositions[0].apply {
                        // Guards against NO_POSITION (-1) on an empty grid and against a stale
                        // index after the list is replaced. For example, first-visible positions
                        // [4, 5] highlight productLV[4].value.
                        if (this >= 0 && productLV.size > this) {
                            typeAdapter.setCheckPosition(productLV[this].value)
                        }
                    }
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The banner auto-plays only while the activity is visible; onStop turns it off again.
        brand_banner.isAutoPlay(true)
    }

    override fun onStop() {
        super.onStop()
        brand_banner.isAutoPlay(false)
    }

    companion object {
        fun start(
            context: Context, brandType: String = Category.MZ.key
        ) {
            val intent = Intent(context, NewBrandActivity::class.java)
            intent.putExtra("brandType", brandType)
            context.startActivity(intent)
        }
    }
}
