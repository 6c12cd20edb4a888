/*
 * Shows a three-level province, city and area picker as a dialog: a ViewPager holds one
 * RecyclerView per level, and a TabLayout shows one tab per entry in titles, so tabs and pages
 * appear as the user drills down. setData supplies the tree and optional preselected indices.
 * initEventAndData builds the lists and click handlers, then calls setSelect to apply that
 * preselection. Each tap sets the item's status flag, which adapterConvert draws as a check icon,
 * refills the next level's list in place and moves to the next tab. Picking an area, or a city
 * without areas, dismisses the dialog and reports the joined names and indices through
 * AreaPickerViewCallback, and onDismiss clears the flags on the chosen path.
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
import com.garvinex.main.mvvm.main.entity.DicEntity
import com.garvinex.mvvmlib.ui.base.SimpleDialog

/**
 * Implements OnClickListener only for the close button; list taps go through the adapters' item
 * click listeners instead.
 */
class AreaPickerDialog : SimpleDialog(), View.OnClickListener {

    /**
     * One title per visible tab; AreaViewPagerAdapter reports this size as its page count, so it
     * grows from one to three entries as levels are picked and shrinks when a higher level
     * changes.
     */
    private val titles: ArrayList<String> = ArrayList()
    /**
     * The three lists in fixed order province, city, area; the pager always receives all three but
     * shows only as many as titles has entries.
     */
    private val views: ArrayList<RecyclerView> = ArrayList()
    /**
     * Adapters in the same order as views, so setSelect can refresh a level by index.
     */
    private val adapter: ArrayList<RecyclerView.Adapter<BaseViewHolder>> = ArrayList()
    private val viewPagerAdapter: AreaViewPagerAdapter = AreaViewPagerAdapter()
    /**
     * These lists are only ever cleared and refilled, never reassigned, because each adapter was
     * built over these exact list instances.
     */
    private var  provinceBeans:    ArrayList<AddressBean.ProvinceBean> = ArrayList() //省
    private var  cityBeans:    ArrayList<AddressBean.ProvinceBean.CityBean> = ArrayList() //市
    private var  areaBeans:    ArrayList<DicEntity> = ArrayList() //区

    /**
     * Indices of the current pick at each level; -1 means that level has no pick yet.
     */
    private var  provinceSelected  =  -1    //正在选的省份
    private var  citySelected      =  -1    //正在选的市区

    private var  areaSelected      =  -1    //正在选的地区

    //上次选择的省市区
    internal var oldProvinceSelected    = -1
    /**
     * Indices of the last pick, kept so a new tap can clear the previous item's status flag and so
     * a page change can scroll back to it; -1 means none.
     */
    internal var oldCitySelected        = -1
    internal var oldAreaSelected        = -1

    private var onClickListener: View.OnClickListener? = null
    private var areaPickerViewCallback: AreaPickerViewCallback? = null
    /**
     * Indices to preselect, read by setSelect: value[0] indexes the provinces, value[1] that
     * province's cities, value[2] that city's areas, e.g. [2, 0, 5].
     */
    private var value: IntArray? = null
    private var isCreate: Boolean  = false

    override fun getLayoutId(): Int {
       return  R.layout.dialog_area_pick
    }


    fun setOnClickListener(onClickListener: View.OnClickListener) :  AreaPickerDialog{
        this.onClickListener = onClickListener
        return this
    }


    /**
     * Must run before initEventAndData for value to take effect, since setSelect reads it only
     * there. addAll copies references, so status flags set later are written onto the caller's
     * beans.
     */
    fun setData(data: AddressBean,value: IntArray?) : AreaPickerDialog{
        this.value  = value
        this.provinceBeans.clear()
        this.provinceBeans.addAll(data.children)
        return  this
    }

    override fun initEventAndData() {

        getView().findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        // Each level inflates its own copy of the same layout; the RecyclerView inside it is what
        // the pager shows as a page.
        val provinceView =LayoutInflater.from(context).inflate(R.layout.layout_recycler_view,null,false)
        val cityView =LayoutInflater.from(context).inflate(R.layout.layout_recycler_view,null,false)
        val areaView =LayoutInflater.from(context).inflate(R.layout.layout_recycler_view,null,false)
        val provinceRecyclerView = provinceView.findViewById<RecyclerView>(R.id.recyclerView)
        val cityRecyclerView = cityView.findViewById<RecyclerView>(R.id.recyclerView)
        val areaRecyclerView = areaView.findViewById<RecyclerView>(R.id.recyclerView)

        views.add(provinceRecyclerView)
        views.add(cityRecyclerView)
        views.add(areaRecyclerView)

        getView().findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
        // setupWithViewPager makes the tab row follow the pager adapter's page titles and rebuild
        // whenever that adapter reports a data change.
        getView().findViewById<TabLayout>(R.id.tab_area).setupWithViewPager(getView().findViewById<ViewPager>(R.id.viewPager))

        // All three adapters share one row layout and adapterConvert; passing province and city
        // items there relies on them being DicEntity.
        val provinceAdapter:BaseQuickAdapter<AddressBean.ProvinceBean,BaseViewHolder> = object :BaseQuickAdapter<AddressBean.ProvinceBean,BaseViewHolder>(R.layout.dialog_item_area,provinceBeans){
            override fun convert(helper: BaseViewHolder, item: AddressBean.ProvinceBean) {

                adapterConvert(helper, item)
            }
        }

        val cityAdapter:BaseQuickAdapter<AddressBean.ProvinceBean.CityBean,BaseViewHolder> = object :BaseQuickAdapter<AddressBean.ProvinceBean.CityBean,BaseViewHolder>(R.layout.dialog_item_area,cityBeans){
            override fun convert(helper: BaseViewHolder, item: AddressBean.ProvinceBean.CityBean) {
                adapterConvert(helper, item)
            }
        }
        val areaAdapter:BaseQuickAdapter<DicEntity,BaseViewHolder> = object :  BaseQuickAdapter<DicEntity,BaseViewHolder>(R.layout.dialog_item_area,areaBeans){
            override fun convert(helper: BaseViewHolder, item: DicEntity) {

                adapterConvert(helper, item)
            }
        }
        this.adapter.add(provinceAdapter)
        this.adapter.add(cityAdapter)
        this.adapter.add(areaAdapter)

        provinceRecyclerView.adapter = provinceAdapter
        provinceRecyclerView.layoutManager = LinearLayoutManager(mContext)

        cityRecyclerView.adapter = cityAdapter
        cityRecyclerView.layoutManager = LinearLayoutManager(mContext)

        areaRecyclerView.adapter = areaAdapter
        areaRecyclerView.layoutManager = LinearLayoutManager(mContext)


        // Province tap: resets the lower levels, moves the check mark, loads that province's
        // cities and switches to the city tab.
        provinceAdapter.setOnItemClickListener { adapter, view, position ->
            cityBeans.clear()
            areaBeans.clear()
            provinceBeans[position].status = true
            provinceSelected =position
            // Flags are cleared through oldProvinceSelected, which still holds the previous pick
            // until the last line of this handler.
            if(oldProvinceSelected!=-1&&oldProvinceSelected!=position){
                provinceBeans[oldProvinceSelected].status = false
            }
            // Only a different province invalidates the old city and area; tapping the same
            // province again keeps them and their flags.
            if(position!=oldProvinceSelected){
                if(oldCitySelected!=-1){
                    provinceBeans[oldProvinceSelected].children[oldCitySelected].status = false
                }
                if(oldAreaSelected!=-1){
                    provinceBeans[oldProvinceSelected].children[oldCitySelected].children[oldAreaSelected].status = false
                }
                oldCitySelected = -1
                oldAreaSelected = -1
                citySelected = -1
                areaSelected = -1
            }

            cityBeans.addAll(provinceBeans[position].children)
            provinceAdapter.notifyDataSetChanged()
            cityAdapter.notifyDataSetChanged()
            areaAdapter.notifyDataSetChanged()
            // Example: titles [placeholder] and a tap on province X gives [X, placeholder], two
            // tabs; from [P, C, A], a different province gives [X, placeholder] and the area tab
            // disappears.
            titles[0] = "${provinceBeans[position].text}"
            if(titles.size ==1){
                titles.add("请选择")
            }else if(titles.size >1&& position!=oldProvinceSelected){
                titles[1] = "请选择"
                if(titles.size ==3){
                    titles.removeAt(2)
                }
            }
            // Re-binding before setData and notifyDataSetChanged lets the tab row rebuild from the
            // new titles; tab 1 exists now because titles has at least two entries.
            getView().findViewById<TabLayout>(R.id.tab_area).setupWithViewPager(getView().findViewById<ViewPager>(R.id.viewPager))
            viewPagerAdapter.setData(titles,views)
            viewPagerAdapter.notifyDataSetChanged()
            provinceAdapter.notifyDataSetChanged()
            getView().findViewById<TabLayout>(R.id.tab_area)?.getTabAt(1)?.select()
            // Must stay last, because the checks above compare against the previous province.
            oldProvinceSelected = provinceSelected

        }
        // City tap: moves the check mark within the current province, then either loads the city's
        // areas or, if it has none, finishes the pick.
        cityAdapter.setOnItemClickListener { adapter, view, position ->
            areaBeans.clear()
            cityBeans[position].status = true
            citySelected=position
            if(oldCitySelected!=-1&&oldCitySelected!=position){
                provinceBeans[oldProvinceSelected].children[oldCitySelected].status = false
            }
            if(position!=oldCitySelected){
                // Old area flag is cleared whenever a different city is tapped; the old
                // indices still point at the previously chosen city.
                if(oldAreaSelected!=-1){
                    provinceBeans[oldProvinceSelected].children[oldCitySelected].children[oldAreaSelected].status = false
                }
                oldAreaSelected = -1
                areaSelected = -1
            }
            oldCitySelected = citySelected
            // A city whose children list is null ends the pick here; otherwise its areas are
            // loaded and the area tab opens. Example: titles [P, placeholder] become [P, C,
            // placeholder].
            if(cityBeans[position].children!=null){
                areaBeans.addAll(cityBeans[position].children)
                cityAdapter.notifyDataSetChanged()
                areaAdapter.notifyDataSetChanged()
                titles[1] = "${cityBeans[position].text}"

                if(titles.size==2){
                    titles.add("请选择")
                }else if(titles.size==3){
                    titles[2] = "请选择"
                }
                getView().findViewById<TabLayout>(R.id.tab_area).setupWithViewPager(getView().findViewById<ViewPager>(R.id.viewPager))
                viewPagerAdapter.setData(titles,views)
                viewPagerAdapter.notifyDataSetChanged()
                getView().findViewById<TabLayout>(R.id.tab_area).getTabAt(2)?.select()
            }else{
                oldAreaSelected=-1
                cityAdapter.notifyDataSetChanged()
                areaAdapter.notifyDataSetChanged()
                titles[1] = "${cityBeans[position].text}"
                getView().findViewById<TabLayout>(R.id.tab_area).setupWithViewPager(getView().findViewById<ViewPager>(R.id.viewPager))
                viewPagerAdapter.setData(titles,views)
                viewPagerAdapter.notifyDataSetChanged()
                dismiss()
                areaPickerViewCallback?.callback("${provinceBeans[provinceSelected].text}-${cityBeans[citySelected].text}",provinceSelected,citySelected)

            }
        }
        // Area tap is the last level: the title, flag and indices are updated, then the dialog
        // closes and reports all three indices.
        areaAdapter.setOnItemClickListener { adapter, view, position ->
            titles[2] = "${areaBeans[position].text}"
            getView().findViewById<TabLayout>(R.id.tab_area).setupWithViewPager(getView().findViewById<ViewPager>(R.id.viewPager))
            viewPagerAdapter.setData(titles,views)
            viewPagerAdapter.notifyDataSetChanged()
            areaBeans[position].status = true //当前选中的
            areaSelected=position

            // oldAreaSelected still indexes into the current areaBeans here, because a change of
            // city or province resets it to -1.
            if(oldAreaSelected!=-1&&oldAreaSelected!=position){
                areaBeans[oldAreaSelected].status =  false  //把上一走不选中
            }
            oldAreaSelected = areaSelected
            areaAdapter.notifyDataSetChanged()
            dismiss()
            areaPickerViewCallback?.callback("${provinceBeans[provinceSelected].text}-${cityBeans[citySelected].text}-${areaBeans[areaSelected]}",provinceSelected,citySelected,areaSelected)

        }

        // When a page is shown, its list scrolls to that level's last pick, or to the top if there
        // is none.
        getView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        provinceRecyclerView.scrollToPosition(if (oldProvinceSelected==-1) 0 else oldProvinceSelected)
                    }

                    1 -> {
                        cityRecyclerView.scrollToPosition(if (oldCitySelected==-1) 0 else oldCitySelected)
                    }
                    2 -> {
                        areaRecyclerView.scrollToPosition(if (oldAreaSelected==-1) 0 else oldAreaSelected)
                    }

                }
            }
        })

        // The pager starts empty; setSelect then fills titles and so decides how many pages appear
        // first.
        viewPagerAdapter.setData(titles,views)
        viewPagerAdapter.notifyDataSetChanged()
        isCreate = true
        setSelect()
    }

    /**
     * Both branches set the colour and the drawable because rows are recycled and would otherwise
     * keep the previous item's look. A true status gets the darker text and an end-side check
     * icon.
     */
    internal fun adapterConvert(helper:  BaseViewHolder, item: DicEntity){

        helper.setText(R.id.text, item.text)
        if (item.status)  {

            helper.setTextColor(R.id.text, Color.parseColor("#FF666666"))
            helper.getView<TextView>(R.id.text).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_select, 0)

        } else {

            helper.setTextColor(R.id.text, Color.parseColor("#FF999999"))
            helper.getView<TextView>(R.id.text).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }

    }

    /**
     * Only the close button is registered here, and closing this way sends no callback.
     */
    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.btn_close -> {

                dismiss()
            }
        }
    }

    fun getAreaPickerViewCallback(): AreaPickerViewCallback? {
        return areaPickerViewCallback
    }

    fun setAreaPickerViewCallback(areaPickerViewCallback: AreaPickerViewCallback?) {
        this.areaPickerViewCallback = areaPickerViewCallback
    }

    /**
     * text joins the chosen names with '-'; value holds the province, city and, if one was picked,
     * area indices, in that order.
     */
    interface AreaPickerViewCallback {
        fun callback(text: String, vararg value: Int)
    }


    /**
     * Rebuilds titles from value, then marks and loads the preselected path, or shows one
     * placeholder tab when value is null or empty. Example: value [2, 0, 5] gives three titles,
     * opens tab 2 and checks province 2, its city 0 and that city's area 5.
     */
    private fun setSelect(){

        this.titles.clear()
        if (value != null&&value!!.isNotEmpty()) {

            if(value?.size == 3){

                // Each name is added only when its text is non-null.
                provinceBeans[value!![0]].let { beans ->

                    beans.text?.let { this.titles.add(it) }
                }

                provinceBeans[value!![0]].let { beans ->

                    beans.children[value!![1]].let { it1 ->

                        it1.text?.let {

                            this.titles.add(it)
                        }
                    }
                }

                provinceBeans[value!![0]].let { beans ->

                    beans.children[value!![1]].let {  it1 ->

                        it1.children[value!![2]].let {

                            it.text?.let { it1 ->

                                this.titles.add(it1)
                            }
                        }
                    }
                }


                // Titles are set first so the pager already has three pages when tab 2 is
                // selected.
                getView().findViewById<TabLayout>(R.id.tab_area).setupWithViewPager(getView().findViewById<ViewPager>(R.id.viewPager))
                viewPagerAdapter.setData(titles,views)
                viewPagerAdapter.notifyDataSetChanged()
                getView().findViewById<TabLayout>(R.id.tab_area).getTabAt(2)?.select()


                provinceBeans[value!![0]].let { beans ->

                    beans.status = true
                    beans.children[value!![1]].let { it1 ->

                        it1.status = true
                        it1.children[value!![2]].let { it2 ->

                            it2.status = true
                        }
                    }
                }

                cityBeans.clear()
                provinceBeans[value!![0]].let {

                    cityBeans.addAll(it.children)
                }
                areaBeans.clear()
                provinceBeans[value!![0]].let { beans ->

                    beans.children[value!![1]].let {

                        areaBeans.addAll(it.children)
                    }
                }
                // The status flags were set on the beans directly, so every level is refreshed to
                // show its check mark.
                adapter[0].notifyDataSetChanged()
                adapter[1].notifyDataSetChanged()
                adapter[2].notifyDataSetChanged()


                // Both index sets are primed, so a later tap clears these preselected flags like
                // any earlier pick.
                oldProvinceSelected = value!![0]
                oldCitySelected     = value!![1]
                oldAreaSelected     = value!![2]

                provinceSelected    = value!![0]
                citySelected        = value!![1]
                areaSelected        = value!![2]

                views[2].scrollToPosition(if(oldAreaSelected==-1) 0 else oldAreaSelected)

            }

            // Same steps for a city-only preselection: two pages, tab 1 opened, no area list
            // loaded, and area indices left at -1.
            if(value?.size == 2){

                provinceBeans[value!![0]].let { beans ->

                    beans.text?.let { this.titles.add(it) }
                }

                provinceBeans[value!![0]].let { beans ->

                    beans.children[value!![1]].let { it1 ->

                        it1.text?.let {

                            this.titles.add(it)
                        }
                    }
                }


                getView().findViewById<TabLayout>(R.id.tab_area).setupWithViewPager(getView().findViewById<ViewPager>(R.id.viewPager))
                viewPagerAdapter.setData(titles,views)
                viewPagerAdapter.notifyDataSetChanged()
                getView().findViewById<TabLayout>(R.id.tab_area).getTabAt(1)?.select()


                provinceBeans[value!![0]].let { beans ->

                    beans.status = true
                    beans.children[value!![1]].let { it1 ->

                        it1.status = true
                    }
                }

                cityBeans.clear()
                provinceBeans[value!![0]].let {

                    cityBeans.addAll(it.children)
                }

                adapter[0].notifyDataSetChanged()
                adapter[1].notifyDataSetChanged()

                oldProvinceSelected = value!![0]
                oldCitySelected     = value!![1]
                oldAreaSelected     = -1

                provinceSelected    = value!![0]
                citySelected        = value!![1]
                areaSelected        = -1

                views[1].scrollToPosition(if(oldCitySelected==-1) 0 else oldCitySelected)
            }

        }else{

            // No preselection: one placeholder tab over the province list.
            titles.add("请选择")
            getView().findViewById<TabLayout>(R.id.tab_area).setupWithViewPager(getView().findViewById<ViewPager>(R.id.viewPager))
            viewPagerAdapter.setData(titles,views)
            viewPagerAdapter.notifyDataSetChanged()
            getView().findViewById<TabLayout>(R.id.tab_area).getTabAt(0)?.select()
            adapter[0].notifyDataSetChanged()
        }


    }

    /**
     * Clears the status flags along the current pick so the caller's beans carry no check marks
     * into the next dialog. Each level is touched only when its index is set, and the area level
     * also needs a non-null, non-empty children list.
     */
    override fun onDismiss(dialog: DialogInterface) {

        super.onDismiss(dialog)

        if (provinceSelected != -1) {
            provinceBeans.get(provinceSelected).status = false
            if (citySelected != -1) {
                provinceBeans.get(provinceSelected).children.get(citySelected).status = false
                if (areaSelected != -1) {
                    if (provinceBeans.get(provinceSelected).children.get(citySelected).children != null
                            && !provinceBeans.get(provinceSelected).children.get(citySelected).children.isEmpty()) {

                        provinceBeans.get(provinceSelected).children.get(citySelected).children.get(areaSelected).status = false
                    }
                }
            }
        }
    }

    /**
     * Pages are the RecyclerViews themselves, which also serve as page keys. Count and titles come
     * from the titles copy, so views keeps three entries but only the first titles.size are shown.
     */
    class AreaViewPagerAdapter : PagerAdapter() {

        private val titles: ArrayList<String> = ArrayList()
        private val views: ArrayList<RecyclerView> = ArrayList()

        /**
         * Copies both lists, so later edits to the dialog's titles only show after another setData
         * and notifyDataSetChanged.
         */
        fun setData(titles: ArrayList<String>, views: ArrayList<RecyclerView>) {

            this.titles.clear()
            this.titles.addAll(titles)
            this.views.clear()
            this.views.addAll(views)
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {

            return view == o
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

            container.removeView(views[position])
        }

        override fun getCount(): Int {

            return titles.size
        }


        override fun getPageTitle(position: Int): CharSequence? {

            return titles[position]
        }
    }


}
