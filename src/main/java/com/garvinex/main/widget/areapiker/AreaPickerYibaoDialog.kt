/*
 * Runs a dialog for picking a province, then a city, then an area, with one RecyclerView page per
 * level in a ViewPager whose tabs come from a TabLayout. setData supplies the provinces and
 * optional preselected indices before the view exists, and initEventAndData builds the pages and
 * calls setSelect to restore titles and flags. Province and city taps launch main-dispatcher
 * coroutines that fetch the next level through HomeRepository and refill the shared cityBeans and
 * areaBeans lists that the adapters are built over. The titles list grows by one entry per level
 * reached, and the pager shows one page per title. The final pick goes to areaPickerViewCallback
 * as dash-joined text plus indices, and onDismiss cancels pending loads and clears the status
 * flags.
 */
package com.garvinex.main.widget.areapiker

import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.garvinex.main.R
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.DicEntity
import com.garvinex.main.mvvm.main.entity.YiBaoDicEntity
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.LogUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

class AreaPickerYibaoDialog : SimpleDialog(), View.OnClickListener {
     /**
      * One tab title per visible page. The pager's getCount returns the size of its copy of this
      * list, so a page becomes reachable only after a title is added for it.
      */
     private val titles: ArrayList<String> = ArrayList()
     /**
      * Always holds the province, city and area RecyclerViews in that order once initEventAndData
      * has run, so each index matches a pager position.
      */
     private val views: ArrayList<RecyclerView> = ArrayList();
     private val adapter: ArrayList<RecyclerView.Adapter<BaseViewHolder>> = ArrayList()
     private val viewPagerAdapter: AreaViewPagerAdapter = AreaViewPagerAdapter()
     /**
      * The three adapters are built over these same list objects, so the code refills them in
      * place with clear and addAll and then notifies the matching adapter.
      */
     private var provinceBeans: ArrayList<AddressBean.ProvinceBean> = ArrayList()
     private var cityBeans: ArrayList<AddressBean.ProvinceBean.CityBean> = ArrayList()
     private var areaBeans: ArrayList<DicEntity> = ArrayList()
     /**
      * The current pick at each level, with -1 meaning none.
      */
     private var provinceSelected = -1
     private var citySelected = -1
     private var areaSelected = -1
     /**
      * The pick from the previous tap at each level. It is used to clear the status flag of the
      * item that is being replaced.
      */
     internal var oldProvinceSelected = -1
     internal var oldCitySelected = -1
     internal var oldAreaSelected = -1
     private var onClickListener: View.OnClickListener? = null
    /**
     * Preselected indices read only by setSelect. A size of 3 restores province, city and area, a
     * size of 2 restores province and city, and null or empty shows only the province tab. Any
     * other size leaves titles empty.
     */
    private var value: IntArray?=null
    var areaPickerViewCallback:AreaPickerViewCallback?=null
    private var isCreate = false

    /**
     * A bare Job with no dispatcher, so each launch names Dispatchers.Main. onDismiss cancels only
     * the children, which leaves this Job active for later launches.
     */
    private val mCoroutine: CoroutineScope by lazy { CoroutineScope(Job()) }

    /**
     * The latest province-tap job. The next province tap joins it before running, so province
     * loads finish in tap order.
     */
    private var mAreaJob: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_area_pick
    }

    fun setOnClickListener(onClickListener: View.OnClickListener):AreaPickerYibaoDialog {
        this.onClickListener = onClickListener
        return this
    }

    /**
     * data.children must be non-null or the !! throws. The elements are copied into provinceBeans
     * by reference, so the status flags set later live on the caller's AddressBean objects.
     */
    fun setData(data: AddressBean, value: IntArray?):  AreaPickerYibaoDialog {
        this.value = value
        this.provinceBeans.clear()
        this.provinceBeans.addAll(data.children!!)
        return this
    }

    // level 2 converts the response to cities, level 3 to areas
    private suspend fun loadAreaData(parentCode: String, level: Int): List<Any?>? {
        // Fetches on the IO dispatcher and logs any failure, which then yields null. runCatching
        // also catches cancellation, so the final ensureActive rethrows it when the calling
        // coroutine was cancelled during the fetch, and a dismissed dialog stops before it touches
        // the lists.
        return runCatching { withContext(Dispatchers.IO) {
                HomeRepository.getYiBaoAddressList(parentCode).response
            }
        }.map { list: List<Any?>? ->
            when (level) {
                2 -> list?.map { (it as YiBaoDicEntity).toCityEntity() }
                3 -> list?.map { (it as YiBaoDicEntity).toDictEntity() }
                else -> list
            }
        }.onFailure { LogUtil.e(it) }.getOrNull().also { coroutineContext.ensureActive() }
    }

    override fun initEventAndData(){
        //初始化ViewPager
        val tab = view.findViewById<TabLayout>(R.id.tab_area)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        view.findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        // The same layout is inflated three times to get three separate RecyclerViews. No parent
        // is given because the pager adds each view itself in instantiateItem.
        val mProinvceView = LayoutInflater.from(context).inflate(R.layout.layout_recycler_view, null, false)
        val mCityView = LayoutInflater.from(context).inflate(R.layout.layout_recycler_view, null, false)
        val mAreaView = LayoutInflater.from(context).inflate(R.layout.layout_recycler_view, null, false)
        val mProvinceRecyclerView = mProinvceView.findViewById<RecyclerView>(R.id.recyclerView)
        val mCityRecyclerView = mCityView.findViewById<RecyclerView>(R.id.recyclerView)
        val mAreaRecyclerView = mAreaView.findViewById<RecyclerView>(R.id.recyclerView)
        views.add(mProvinceRecyclerView)
        views.add(mCityRecyclerView)
        views.add(mAreaRecyclerView)
        // All three adapters share the row layout and adapterConvert. Passing ProvinceBean and
        // CityBean items to adapterConvert requires both to be DicEntity types.
        val adapterProvince = object : BaseQuickAdapter<AddressBean.ProvinceBean, BaseViewHolder>(R.layout.dialog_item_area, provinceBeans) {
        override fun convert(helper: BaseViewHolder, item: AddressBean.ProvinceBean) {
                adapterConvert(helper, item)
            }
        }
        val adapterCity= object : BaseQuickAdapter<AddressBean.ProvinceBean.CityBean, BaseViewHolder>(R.layout.dialog_item_area, cityBeans) {
            override fun convert(helper: BaseViewHolder, item: AddressBean.ProvinceBean.CityBean) {
                adapterConvert(helper, item)
            }
        }
        val adapterArea =object : BaseQuickAdapter<DicEntity, BaseViewHolder>(R.layout.dialog_item_area, areaBeans) {
            override fun convert(helper: BaseViewHolder, item: DicEntity) {
                adapterConvert(helper, item)
            }
        }
        adapter.add(adapterProvince)
        adapter.add(adapterCity)
        adapter.add(adapterArea)
        mProvinceRecyclerView.adapter = adapterProvince
        mProvinceRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mCityRecyclerView.adapter = adapterCity
        mCityRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAreaRecyclerView.adapter = adapterArea
        mAreaRecyclerView.layoutManager = LinearLayoutManager(mContext)

        viewPager.setAdapter(viewPagerAdapter)
        tab.setupWithViewPager(viewPager)

        //省份点击
        adapterProvince.setOnItemClickListener { _, _, position ->
            val previous = mAreaJob
            // Joining the previous job means a second province tap waits until the first tap's
            // load and title update are done.
            mAreaJob = mCoroutine.launch(Dispatchers.Main) { previous?.join(); clickProvince(position,adapterProvince, adapterCity, adapterArea) }
        }
        //城市点击
        adapterCity.setOnItemClickListener { _, _, position -> mCoroutine.launch(Dispatchers.Main) { clickCity(position, adapterCity, adapterArea) } }
        //地区点击事件
        adapterArea.setOnItemClickListener { _, _, position -> clickArea(position, adapterArea) }

        //ViewPager的监听事件
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    // Brings the list back to the last picked row, or to the top when nothing is
                    // picked.
                    0 -> mProvinceRecyclerView.scrollToPosition(if (oldProvinceSelected == -1) 0 else oldProvinceSelected)
                    1 -> mCityRecyclerView.scrollToPosition(if (oldCitySelected == -1) 0 else oldCitySelected)
                    2 -> mAreaRecyclerView.scrollToPosition(if (oldAreaSelected == -1) 0 else oldAreaSelected)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // titles is still empty here, so the pager has no pages until setSelect adds at least one
        // title.
        viewPagerAdapter.setData(titles, views)
        viewPagerAdapter.notifyDataSetChanged()

        isCreate = true
        setSelect()
    }

     /**
      * The status flag is the only selection marker. Rows are recycled, so the false branch must
      * reset both the colour and the end drawable that a selected row may have left.
      */
     fun adapterConvert(helper: BaseViewHolder, item: DicEntity) {
        helper.setText(R.id.text, item.text)
        if (item.status) {
            helper.setTextColor(R.id.text, Color.parseColor("#FF666666"))
            helper.getView<TextView>(R.id.text).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_select, 0)
        } else {
            helper.setTextColor(R.id.text, Color.parseColor("#FF999999"))
            helper.getView<TextView>(R.id.text).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

     /**
      * For example, with province 2 picked and a tap on province 5: province 5 is flagged and
      * province 2 is unflagged. The old city and area flags under province 2 are cleared and the
      * indices are reset. The cities of province 5 are then loaded, the titles become the province
      * 5 name plus a placeholder, and the city tab is selected.
      */
     private suspend fun clickProvince(position: Int, adapterProvince: BaseQuickAdapter<AddressBean.ProvinceBean, BaseViewHolder>,
                                       adapterCity: BaseQuickAdapter<AddressBean.ProvinceBean.CityBean, BaseViewHolder>,
                                       adapterArea: BaseQuickAdapter<DicEntity, BaseViewHolder>) {
        // The lists are cleared before the load, so a failed load leaves the city and area pages
        // empty.
        cityBeans.clear()
        areaBeans.clear()
        provinceBeans[position].status = true
        provinceSelected = position
        // Tapping the province that is already picked keeps its flag and its child selections.
        if (oldProvinceSelected != -1 && oldProvinceSelected != provinceSelected) {
            provinceBeans[oldProvinceSelected].status = false
        }
        // A different province invalidates the city and area chosen under the old one. Their flags
        // are cleared through the old province's children, then the old and current city and area
        // indices are reset to -1.
        if (provinceSelected != oldProvinceSelected) {
            if (oldCitySelected != -1) {
                // oldProvinceSelected still names the previous province here, because it is only
                // updated at the end of this method.
                provinceBeans[oldProvinceSelected].children!![oldCitySelected].status = false
            }
            if (oldAreaSelected != -1) {
                provinceBeans[oldProvinceSelected].children!![oldCitySelected].children!![oldAreaSelected].status = false
            }
            oldCitySelected = -1
            oldAreaSelected = -1
            citySelected = -1
            areaSelected = -1
        }
        // A null code is sent as an empty string. The as? cast turns a null result into null, in
        // which case the children are left as they were and cityBeans stays empty.
        var cityBeanList:List<AddressBean.ProvinceBean.CityBean>? = loadAreaData(provinceBeans[provinceSelected].value?:"",2) as? List<AddressBean.ProvinceBean.CityBean>
        if (cityBeanList != null) {
            // The loaded cities are cached on the province. clickCity, setSelect and onDismiss
            // reach them through provinceBeans, and they are the same objects that cityBeans
            // holds.
            provinceBeans[position].children = cityBeanList
            cityBeans.addAll(cityBeanList )
        }

        adapterProvince.notifyDataSetChanged()
        adapterCity.notifyDataSetChanged()
        adapterArea.notifyDataSetChanged()
        // setSelect always leaves at least one title before a tap can happen. With three titles
        // and a new province, the list shrinks to two: the new name and a placeholder. Re-tapping
        // the same province leaves titles 1 and 2 unchanged.
        titles[0] = provinceBeans[position].text.toString()
        if (titles.size == 1) {
            titles.add("请选择")
        } else if (titles.size > 1 && position != oldProvinceSelected) {
            titles[1] = "请选择"
            if (titles.size == 3) {
                titles.removeAt(2)
            }
        }

        val tab = view.findViewById(R.id.tab_area) as TabLayout
        tab.setupWithViewPager(view.findViewById<ViewPager>(R.id.viewPager))
        // The pager adapter keeps its own copy of the titles, so every change to titles must be
        // followed by setData and notifyDataSetChanged before the tabs show it.
        viewPagerAdapter.setData(titles, views)
        viewPagerAdapter.notifyDataSetChanged()
        adapterProvince.notifyDataSetChanged()
        tab.getTabAt(1)?.select()
        // This is updated last so that the comparisons above see the previously picked province.
        oldProvinceSelected = provinceSelected
    }

     /**
      * For example, if the area load fails and the city has no cached children, the city is
      * treated as the last level. The dialog closes and reports "province-city" with two indices.
      * A non-null but empty list still opens an empty area page.
      */
     private suspend fun clickCity(position: Int, adapterCity: BaseQuickAdapter<AddressBean.ProvinceBean.CityBean, BaseViewHolder>,
                                   adapterArea: BaseQuickAdapter<DicEntity, BaseViewHolder>) {
        areaBeans.clear()
        cityBeans[position].status = true
        citySelected = position
        if (oldCitySelected != -1 && oldCitySelected != citySelected) {
            // This reaches the same object as cityBeans[oldCitySelected], because clickProvince
            // filled both from one list.
            provinceBeans[oldProvinceSelected].children!![oldCitySelected].status = false
        }
        if (citySelected != oldCitySelected) {
            // Only clears the old area flag when the old city has children. The flag is reached
            // through the old province and old city indices.
            if (oldAreaSelected != -1 && provinceBeans[oldProvinceSelected].children!![oldCitySelected].children != null) {
                provinceBeans[oldProvinceSelected].children!![oldCitySelected].children!![oldAreaSelected].status=false
            }
            oldAreaSelected = -1
        }
        // Unlike in clickProvince, this is updated before the load, so the remaining steps and any
        // later tap already see the new city.
        oldCitySelected = citySelected
        var areaBeanList: List<DicEntity>? = loadAreaData(cityBeans[position].value ?: "",3) as? List<DicEntity>
        if (areaBeanList != null) {
            // If the load fails, any children cached from an earlier visit are kept and reused
            // below.
            cityBeans[position].children = areaBeanList
        }
        if (cityBeans[position].children != null) {
            areaBeans.addAll(cityBeans[position].children!!)
            adapterCity.notifyDataSetChanged()
            adapterArea.notifyDataSetChanged()
            titles[1] = cityBeans[position].text.toString()
            // Two titles grow to three with a placeholder for the area tab. With three titles, the
            // old area name is replaced by the placeholder.
            if (titles.size == 2) {
                titles.add("请选择")
            } else if (titles.size == 3) {
                titles[2] = "请选择"
            }

            val tab = view.findViewById(R.id.tab_area) as TabLayout
            tab.setupWithViewPager(view.findViewById<ViewPager>(R.id.viewPager))
            viewPagerAdapter.setData(titles, views)
            viewPagerAdapter.notifyDataSetChanged()

            tab.getTabAt(2)?.select()

        } else {
            // This city has no area level, so no area is picked.
            oldAreaSelected = -1
            adapterCity.notifyDataSetChanged()
            adapterArea.notifyDataSetChanged()
            titles[1] = cityBeans[position].text.toString()

            val tab = view.findViewById(R.id.tab_area) as TabLayout
            tab.setupWithViewPager(view.findViewById<ViewPager>(R.id.viewPager))
            viewPagerAdapter.setData(titles, views)
            viewPagerAdapter.notifyDataSetChanged()
            this.dismiss()

            // Reports the names joined by "-" and exactly two indices, province and city.
            areaPickerViewCallback?.callback(provinceBeans[provinceSelected].text + "-" + cityBeans[citySelected].text, provinceSelected, citySelected)
        }

    }

     /**
      * The area list is already loaded, so this only flags the row, updates the third title,
      * closes the dialog and reports three indices.
      */
     private fun clickArea(position: Int, adapterArea: BaseQuickAdapter<DicEntity, BaseViewHolder>) {
        // This assumes three titles, which clickCity or a size-3 setSelect has already set up.
        titles[2] = areaBeans[position].text.toString()
        val tab = view.findViewById(R.id.tab_area) as TabLayout
        tab.setupWithViewPager(view.findViewById<ViewPager>(R.id.viewPager))
        viewPagerAdapter.setData(titles, views)
        viewPagerAdapter.notifyDataSetChanged()
        areaBeans[position].status = true
        areaSelected = position
        if (oldAreaSelected != -1 && oldAreaSelected != areaSelected) {
            // areaBeans holds the same objects as the city's children, so this also clears the
            // cached flag.
            areaBeans[oldAreaSelected].status = false
        }
        oldAreaSelected = areaSelected
        adapterArea.notifyDataSetChanged()
        this.dismiss()
        areaPickerViewCallback?.callback(provinceBeans[provinceSelected].text + "-" + cityBeans[citySelected].text + "-" + areaBeans[areaSelected].toString(),
            provinceSelected, citySelected, areaSelected)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The close button is the only view wired to this listener.
            R.id.btn_close -> this.dismiss()
        }

    }

    /**
     * For example, value [1,4,0] sets the titles to province 1, its city 4 and that city's area 0.
     * It selects tab 2, flags those three items and fills the city and area lists from the cached
     * children. It also sets both the current and old indices to 1, 4 and 0. The children must
     * already exist in the data passed to setData, or the !! throws.
     */
    private fun setSelect() {
        titles.clear()
        if (value == null||value!!.isEmpty()) {
            titles.add("请选择")
            view.findViewById<TabLayout>(R.id.tab_area).setupWithViewPager(view.findViewById<ViewPager>(R.id.viewPager))
            viewPagerAdapter.setData(titles, views)
            viewPagerAdapter.notifyDataSetChanged()
            view.findViewById<TabLayout>(R.id.tab_area).getTabAt(0)?.select()
            // Only the province page has data in this case, so only its adapter is refreshed.
            adapter.get(0).notifyDataSetChanged()
            return
        }
        if (value!!.size == 3) {
            provinceBeans[value!![0]].text.apply {
                if (this!=null){
                titles.add(this)
            }}
            provinceBeans[value!![0]].children!![value!![1]].text.apply {
                if (this!=null){
                    titles.add(this)
                }}
            provinceBeans[value!![0]].children!![value!![1]].children!![value!![2]].text.apply {
                if (this!=null){
                    titles.add(this)
                }}
            view.findViewById<TabLayout>(R.id.tab_area).setupWithViewPager(view.findViewById<ViewPager>(R.id.viewPager))
            viewPagerAdapter.setData(titles, views)
            viewPagerAdapter.notifyDataSetChanged()
            view.findViewById<TabLayout>(R.id.tab_area).getTabAt(2)?.select()

            // The flags are set on the shared bean objects, so adapterConvert marks these rows
            // once the adapters are notified below.
            provinceBeans[value!![0]].status = true
            provinceBeans[value!![0]].children!![value!![1]].status = true
            provinceBeans[value!![0]].children!![value!![1]].children!![value!![2]].status = true
            cityBeans.clear()
            cityBeans.addAll(provinceBeans[value!![0]].children!!)
            areaBeans.clear()
            areaBeans.addAll(provinceBeans[value!![0]].children!![value!![1]].children!!)
            adapter[0].notifyDataSetChanged()
            adapter[1].notifyDataSetChanged()
            adapter[2].notifyDataSetChanged()
            oldProvinceSelected = value!![0]
            oldCitySelected = value!![1]
            oldAreaSelected = value!![2]
            provinceSelected = value!![0]
            citySelected = value!![1]
            areaSelected = value!![2]

            views[2].scrollToPosition(if (oldAreaSelected == -1) 0 else oldAreaSelected)
        }
        // This works like the size-3 case but stops at the city. The area indices stay -1, so a
        // city tap is still needed to reach the area page.
        if (value!!.size == 2) {

            provinceBeans[value!![0]].text?.apply {
                titles.add(this)
            }
            provinceBeans[value!![0]].children!![value!![1]].text?.apply {
                titles.add(this)
            }
            view.findViewById<TabLayout>(R.id.tab_area).setupWithViewPager(view.findViewById<ViewPager>(R.id.viewPager))
            viewPagerAdapter.setData(titles, views)
            viewPagerAdapter.notifyDataSetChanged()
            view.findViewById<TabLayout>(R.id.tab_area).getTabAt(1)?.select()

            provinceBeans[value!![0]].status = true
            provinceBeans[value!![0]].children!![value!![1]].status = true
            cityBeans.clear()
            cityBeans.addAll(provinceBeans[value!![0]].children!!)
            adapter[0].notifyDataSetChanged()
            adapter[1].notifyDataSetChanged()
            oldProvinceSelected = value!![0]
            oldCitySelected = value!![1]
            oldAreaSelected = -1
            provinceSelected = value!![0]
            citySelected = value!![1]
            areaSelected = -1
            views[1].scrollToPosition(if (oldCitySelected == -1) 0 else oldCitySelected)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Children are cancelled first, so a load still in flight ends at its ensureActive or
        // withContext and cannot refill the lists after closing.
        mCoroutine.coroutineContext.cancelChildren()
        // The flags are cleared through provinceBeans, which reaches the caller's AddressBean
        // objects, so the same data passed in again starts unmarked.
        if (provinceSelected != -1) {
            provinceBeans[provinceSelected].status = false
            if (citySelected != -1) {
                provinceBeans[provinceSelected].children!![citySelected].status = false

                if (areaSelected != -1) {
                    // A city without areas, or with an empty list, has no area flag to clear.
                    if (provinceBeans[provinceSelected].children!![citySelected].children!=null&&!provinceBeans[provinceSelected].children!![citySelected].children!!.isEmpty()){
                    provinceBeans[provinceSelected].children!![citySelected].children!![areaSelected].status = false
                }}
            }
        }
    }

     /**
      * Keeps its own copies of the titles and views. Its page count follows the titles, so with
      * three views and two titles only the first two pages exist. The same RecyclerView objects
      * are added and removed on each instantiate and destroy call rather than recreated.
      */
     class AreaViewPagerAdapter : PagerAdapter() {
        private val titles = java.util.ArrayList<String>()
        private val views = java.util.ArrayList<RecyclerView>()

        fun setData(titles: java.util.ArrayList<String>, views: java.util.ArrayList<RecyclerView>) {
            this.titles.clear()
            this.titles.addAll(titles)
            this.views.clear()
            this.views.addAll(views)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Each page's key object is its RecyclerView, so a view matches only itself.
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(views[position])
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    /**
     * The receiver gets two indices when the pick ends at a city, or three when it ends at an
     * area.
     */
    interface AreaPickerViewCallback {
        fun callback(areaText: String, vararg areaPostion: Int)
    }

}
