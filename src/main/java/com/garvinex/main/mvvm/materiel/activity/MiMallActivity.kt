/*
 * Shows a product list priced in the reward currency labelled 蜜豆, lets the user pick per-product
 * counts through the adapter, and sends those counts to MiAndMaterialVM as cart saves or a
 * settlement request. On resume the product list and a config are fetched, and the observers fill
 * the adapter, the balance header and possibly a blocking notice dialog. Each count change runs
 * setTotalNum, which compares the selection total with the last balance received to enable or
 * disable settlement. makeRequestJson is the single source of the selection payload used by
 * saveCarCount and the settlement button. setTotalNum needs qBadgeView, which initHeadView creates
 * from initEventAndData, so totals can only be computed after that setup.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.materiel.adapter.MiMallAdapter
import com.garvinex.main.mvvm.materiel.entity.MiProductListEntity
import com.garvinex.main.mvvm.materiel.vm.MiAndMaterialVM
import com.garvinex.main.mvvm.order.activity.AddressActivity
import com.garvinex.main.mvvm.order.activity.ShoppingCartActivity
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.ShoppingCart
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.component.ImageLoader
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_mi_mall.*
import kotlinx.android.synthetic.main.mi_mall_header.view.*
import me.jessyan.autosize.utils.ScreenUtils
import q.rorbin.badgeview.QBadgeView

class MiMallActivity : BaseViewModelActivity<MiAndMaterialVM>() {

    companion object{
        fun start(context: Context){
            val intent = Intent()
            intent.setClass(context, MiMallActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val headView by lazy{ View.inflate(this,R.layout.mi_mall_header,null) }
    /**
     * The adapter calls back with a single item. The callback recomputes the totals, and if that
     * item's count is now zero it asks the view model to delete its cart entry, passing the same 4
     * used by every cart and settlement call here.
     */
    private val miMallAdapter by lazy {
        MiMallAdapter{
            setTotalNum()
            if (it.goodsCount == 0){
                val cartId = it.cartId
                mViewModel.deleteCarts(4,cartId)
            }
        }
    }


    /**
     * Holds the balance from the last miCountEntity emission. It is 0 until then, so any nonzero
     * selection disables settlement until the balance arrives.
     */
    private var myAccountMiPrice = 0
    /**
     * Assigned in initHeadView. Calling setTotalNum before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var qBadgeView : QBadgeView

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getModelClass(): Class<MiAndMaterialVM> =MiAndMaterialVM::class.java

    // Touch events are dispatched to the page
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean = super.dispatchTouchEvent(ev)

    override fun getLayout() = R.layout.activity_mi_mall

    /**
     * Refetches the list and config every time the page returns to the foreground. initRequest
     * also requests the list.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.getMiProductList()
        mViewModel.getConfig_2()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getMiProductList()
    }

    override fun initEventAndData() {
        goneViews(contentView, errorView)
        setStatusColor(getResourceColor(R.color.colorAccent),false,true)
        recyclerView.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.adapter = miMallAdapter

        // The listener captures this and adds every dy to it, so it tracks the total scroll offset
        // since setup. Reloading the data does not reset it.
        var distanceY = 0f
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val toolBarHeight = tool_bar.bottom + ScreenUtils.getStatusBarHeight()
                distanceY += dy
                // Fades the toolbar in over the first toolbar-height of scrolling. With a height
                // of 200 and distanceY 100, scale is 0.5 and alpha is 127, giving a
                // half-transparent pink. Past 200 the toolbar becomes solid colorAccent.
                if (distanceY <= toolBarHeight){
                    val scale = distanceY.toFloat() / toolBarHeight
                    val alpha = (255 * scale).toInt()
                    tool_bar.setBackgroundColor(Color.argb(alpha,255,181,187))
                }else{
                    tool_bar.setBackgroundResource(R.color.colorAccent)
                }
            }
        })

        initHeadView()
    }

    override fun initObserver() {
        super.initObserver()

        // Shows the new balance in the header and the bottom label and loads the avatar stored
        // under "headImg". It then reruns setTotalNum because the affordability threshold has
        // changed.
        mViewModel.miCountEntity.observe(this, Observer {
            myAccountMiPrice = it?.count?:0
            headView.tv_mi_count.text = myAccountMiPrice.toString()
            tv_my_mi_count.text = String.format("我的蜜豆：" + it?.count)
            val headImg = SPUtils.get(MDApplication.appContext,"headImg","")as String
            ImageLoader.load(headImg, headView.ci_photo)
            setTotalNum()

        })

        mViewModel.miProductListEntity.observe(this, Observer { itList->
            miMallAdapter.setNewData(itList)
        })

        // Clearing the adapter empties makeRequestJson, so the onPause that follows navigation
        // saves nothing. A stateCode of 1 opens the address screen with typeCode and source 2; any
        // other value opens the settlement screen.
        mViewModel.submitResultLV.observe(this, Observer {
            miMallAdapter.data.clear()
            miMallAdapter.notifyDataSetChanged()
            if (it.stateCode == 1){
                AddressActivity.start(this,it.typeCode,0,2)//蜜豆商城进入 2
            }else{
                SettlementMiBeanActivity.start(this)
            }

        })

        mViewModel.config.observe(this, Observer {
            if (it != null ){
                // The dialog appears only when msgExplain is non-empty, and it shows the config
                // url as its message.
                if (it.msgExplain.isNullOrEmpty()){
                    return@Observer
                }
                val smallDiffDialog = ComToastDialog.newInstance("提示", it.url, "确定")
                // With cancel hidden and outside taps disabled, the only exit is confirming, and
                // confirming closes this activity.
                smallDiffDialog.hideCancel(true)
                smallDiffDialog.setOutCancel(false)

                smallDiffDialog.setOnResponseListener(object : ResponseListener<Boolean>{
                    override fun response(data: Boolean) {
                        finish()
                    }
                })

                smallDiffDialog.show(supportFragmentManager)

            }

        })

    }

    /**
     * Only items with a nonzero count contribute. For example, miprice 10 × 2 plus miprice 5 × 3
     * gives 35 and a badge of 5. A balance of 30 disables the button with "蜜豆不足". A balance equal
     * to the total still enables it.
     */
    internal fun setTotalNum(){
        var totalNum = 0
        var totalMiPrice = 0
        miMallAdapter.data.forEach {
            if (it.goodsCount != 0){
                totalNum += it.goodsCount
                totalMiPrice += it.miprice * it.goodsCount
            }
        }

        tv_all_price.text = String.format(totalMiPrice.toString() + "蜜豆")
        qBadgeView.setBadgeNumber(totalNum)

        if (totalMiPrice > myAccountMiPrice){
            btn_settlement.setBackgroundResource(R.drawable.bg_button_disable)
            btn_settlement.isEnabled = false
            btn_settlement.text = "蜜豆不足"
        }else{
            btn_settlement.setBackgroundResource(R.drawable.bg_dialog_sure)
            btn_settlement.isEnabled = true
            btn_settlement.text = "去结算"
        }

    }

    private fun setMallAdapterChildClick(){
        miMallAdapter.setOnItemChildClickListener{_,_,position ->
            val beanProducts = miMallAdapter.data[position] as MiProductListEntity
            val id = beanProducts.id
            saveCarCount()
            MIGoodsDetailActivity.start(mContext,id.toInt())
        }
    }

    /**
     * Persists the selection whenever the page leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        saveCarCount()
    }

    private fun saveCarCount(){
        val jsonA = makeRequestJson()
        // An empty selection sends no request.
        if (jsonA.size() != 0){
            mViewModel.addCartProductCount(4,jsonA.toString(),0)
        }
    }

    override fun clickButtonActivity(view: View) {
        super.clickButtonActivity(view)
        when (view.id) {
            R.id.ivBack -> finish()
            R.id.ib_menu -> {
                NavigationDialog().show(supportFragmentManager)
            }
            R.id.fab_mi_car ->{
                ShoppingCartActivity.start(this, ShoppingCart.MD.key)
            }
            R.id.tv_get_mi -> {
                HowGetMiActivity.start(this)
            }
            R.id.tv_record_list -> {
                MiRecordListActivity.start(this)
            }
            R.id.tv_card -> {
                ApplyStoreWebActivity.start(ParameterEntity(this, h5Enum = H5.LUCKY_CARD.id))
            }
            R.id.tv_guesses -> {
                ApplyStoreWebActivity.start(ParameterEntity(this,h5Enum = H5.LUCKY_GUESSES.id))
            }
            R.id.btn_settlement ->{
                val jsonA = makeRequestJson()
                // Settlement sends the same payload that saveCarCount uses. With nothing selected,
                // a toast asks the user to choose products and no request is made.
                if (jsonA.size() != 0){
                    mViewModel.settlementOrder(4,0,jsonA.toString())
                }else{
                    ToastUtil.show("请选择要结算的商品")
                }
            }

        }
    }

    /**
     * Builds one object per item with a nonzero count. For example, id 7 with count 2 becomes
     * {"productId":7,"count":2,"state":1}. The array is empty when no count is set.
     */
    private fun makeRequestJson(): JsonArray{
        val jsonArray = JsonArray()
        miMallAdapter.data.forEach {
            if (it.goodsCount != 0){
                val jsonO = JsonObject()
                jsonO.addProperty("productId",it.id)
                jsonO.addProperty("count",it.goodsCount)
                jsonO.addProperty("state",1)
                jsonArray.add(jsonO)
            }
        }
        return jsonArray
    }

    private fun initHeadView(){

        // The cart button's badge is the one setTotalNum updates with the selected item count.
        qBadgeView = QBadgeView(this)
        qBadgeView.bindTarget(fab_mi_car)
        val color = ContextCompat.getColor(this, R.color.colorAccent)
        qBadgeView.bindTarget(fab_mi_car)
        qBadgeView.setBadgeTextColor(color)
        qBadgeView.setBadgeTextSize(12f,true)
        qBadgeView.stroke(color,1f,true)
        qBadgeView.setBadgeBackgroundColor(Color.WHITE)

        // A second badge on the menu button starts at 0 and is not updated anywhere here.
        val qBadgeViewHome = QBadgeView(this)
        qBadgeViewHome.bindTarget(ib_menu)
            .setBadgeNumber(0)
            .setBadgeTextColor(Color.WHITE)
            .setBadgeTextSize(10f,true)
            .setBadgeBackgroundColor(color)

        // The header is attached to the adapter, so its balance and avatar views scroll with the
        // list.
        miMallAdapter.addHeaderView(headView)
        setMallAdapterChildClick()
    }

}
