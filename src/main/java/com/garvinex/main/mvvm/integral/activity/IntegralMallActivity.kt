/*
 * Shows a points-mall product list whose per-product selected counts are kept in SharedPreferences
 * keyed by product code, so selections persist outside this screen. On every resume the view model
 * reloads the goods list, and the observer copies stored counts onto each item, rebuilds the count
 * and points totals, sorts and shows the list, and fills the header. Add and subtract taps change
 * the stored count by the product's step and adjust the totals in place, then setTotalNum redraws
 * the footer. Settlement reads the stored counts again to build the JSON passed to the settlement
 * route.
 */
package com.garvinex.main.mvvm.integral.activity

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garvinex.main.R
import com.garvinex.main.mvvm.integral.brick.IntegralMallAdapter
import com.garvinex.main.mvvm.integral.entity.IntegralMallEntity
import com.garvinex.main.mvvm.integral.vm.IntegralMallAndCartVM
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.order.dialog.LoadImgDialog
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.main.util.doubleMul
import com.garvinex.main.util.doubleSub
import com.garvinex.main.widget.CircleImageView
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.component.ImageLoader
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar

import kotlinx.android.synthetic.main.activity_integral_mall.*

import me.jessyan.autosize.utils.ScreenUtils

class IntegralMallActivity : BaseViewModelActivity<IntegralMallAndCartVM>() {

    /**
     * Latest loaded entity; item clicks index into its goodData, which is the same list handed to
     * the adapter.
     */
    private var integralMallEntity: IntegralMallEntity? = null
    private val integralMallAdapter by lazy {
        IntegralMallAdapter()
    }
    /**
     * Config entries from getConfigInfo; showRulePic searches them for the rule image and does
     * nothing while this is still null.
     */
    private var dialogImg: List<MDConfigBean>? = null
    /**
     * Inflated once and added as the adapter header in initHeadView; the observer rewrites its
     * avatar and point texts on each load.
     */
    private val headView: View by lazy {
        View.inflate(this, R.layout.integral_mall_header, null)
    }

    /**
     * 用户积分
     */
    private var myAccountIntegral = 0.0

    /**
     * 总积分
     */
    private var totalIntegralPrice = 0.0

    /**
     * 总数量
     */
    private var totalNum = 0
    /**
     * The shared title bar is hidden because the layout has its own tool_bar, whose tint the
     * scroll listener controls.
     */
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getModelClass(): Class<IntegralMallAndCartVM> = IntegralMallAndCartVM::class.java

    override fun getLayout(): Int = R.layout.activity_integral_mall

    /**
     * The recycler and header must be set up before any observer delivers data. Config is fetched
     * once here, while the goods list is fetched in onResume.
     */
    override fun initEventAndData() {
        goneViews(getContentView(), getErrorView())
        setStatusColor(getResourceColor(R.color.colorAccent), false, true)
        initRecyclerView()
        initHeadView()
        mViewModel.getConfigInfo()
    }

    /**
     * Reloading on every resume rebuilds the list and totals from the stored counts each time the
     * screen returns.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.getIntegralGoodsList()
    }

    private fun initHeadView() {
        integralMallAdapter.addHeaderView(headView)
        setMallAdapterChildClick()
    }

    override fun initObserver() {
        super.initObserver()
        // Totals are reset and recomputed from scratch here, which clears any drift left by the
        // in-place updates in the click handler. Example: products with fraction 100 and 50 and
        // stored counts 2 and 0 give totalNum 2 and totalIntegralPrice 200.
        mViewModel.integralMallEntity.observe(this, {
            integralMallEntity = it
            myAccountIntegral = it.pointData.totalPoint
            totalNum = 0
            totalIntegralPrice = 0.0
            it.goodData.forEach { bean ->
                val selectCount = SPUtils.get(this, bean.code, 0) as Int
                bean.selectNum = selectCount
                totalNum += selectCount
                totalIntegralPrice += bean.fraction * selectCount
            }
            // Sorting happens after summing and in place on the list the adapter will hold, so the
            // click handler's position lookup into goodData follows the sorted order.
            it.goodData.sort()

            integralMallAdapter.setNewData(it.goodData)

            val headImg = SPUtils.get(MDApplication.appContext, "headImg", "") as String
            ImageLoader.load(headImg, headView.findViewById<CircleImageView>(R.id.ciPhoto))
            // The header shows two sub-balances, while tvIntegralCount shows totalPoint, the same
            // balance the footer and settlement button use.
            headView.findViewById<TextView>(R.id.tvMyIntegral).text = "美妆${it.pointData.mzPoint.priceFormat2()}，大健康${it.pointData.mwPoint.priceFormat2()}"
            headView.findViewById<TextView>(R.id.tvIntegralCount).text = myAccountIntegral.priceFormat2()
            setTotalNum()
        })

        mViewModel.mdConfigList.observe(this, {
            this.dialogImg = it
        })
    }

    private fun setMallAdapterChildClick() {
        integralMallAdapter.setOnItemChildClickListener { _, view, position ->
            // 获取当前商品
            val beanProducts = integralMallEntity?.goodData?.get(position) ?: return@setOnItemChildClickListener
            // The count is read back from storage rather than from the bean, whose selectNum is
            // only set when the list loads.
            val selectNum = SPUtils.get(this, beanProducts.code, 0) as Int
            // 购买数量
            val buyNum = beanProducts.number
            // Any child click other than the two buttons opens the detail route with the product
            // code and current balance.
            when (view.id) {
                R.id.btn_add -> {
                    // 修改本地存储
                    SPUtils.put(this, beanProducts.code, selectNum + buyNum)
                    totalIntegralPrice += beanProducts.fraction * buyNum
                    totalNum += buyNum
                }
                R.id.btn_subtract -> {
                    if (selectNum == 0) {
                        return@setOnItemChildClickListener
                    }
                    // Subtracting removes a full step when possible, otherwise whatever is left:
                    // with stored count 2 and step 3, subNum is 2 and the count drops to 0.
                    val subNum = if (selectNum - buyNum < 0) selectNum else buyNum
                    if (selectNum - buyNum < 0) {
                        SPUtils.put(this, beanProducts.code, 0)
                    } else {
                        SPUtils.put(this, beanProducts.code, selectNum - buyNum)
                    }
                    // Totals mirror the per-product change and are clamped at zero, so
                    // after clamping they can drift from the stored counts until the next list
                    // load rebuilds them.
                    totalNum = if (totalNum - subNum >= 0) {
                        totalNum - subNum
                    } else {
                        0
                    }

                    totalIntegralPrice = if (totalIntegralPrice - beanProducts.fraction * subNum < 0) {
                        0.0
                    } else {
                        totalIntegralPrice - beanProducts.fraction * subNum
                    }
                }
                else -> {
                    ARouter.getInstance().build("/integral/goodsDetail")
                        .withString("goodId", beanProducts.code)
                        .withDouble("myAccountIntegral", myAccountIntegral)
                        .navigation()
                }
            }
            // Runs after every branch, including the detail navigation, and the item is then
            // refreshed so its shown count follows the stored one.
            setTotalNum()
            integralMallAdapter.refreshNotifyItemChanged(position)
        }

    }

    /**
     * The settlement button is enabled purely by whether the balance is positive, not by the
     * selection; an empty selection is caught in clickButtonActivity.
     */
    private fun setTotalNum() {
        tv_my_mi_count.text = "共${totalNum}件，我的积分：${myAccountIntegral.priceFormat2()}"

        if (myAccountIntegral <= 0.0) {
            btn_settlement.setBackgroundResource(R.drawable.bg_button_disable)
            btn_settlement.isEnabled = false
            btn_settlement.text = "积分不足"
        } else {
            btn_settlement.setBackgroundResource(R.drawable.bg_dialog_sure)
            btn_settlement.isEnabled = true
            btn_settlement.text = "去结算"
        }
        // 显示 先用完积分啊，不够的话加钱
        val priceDifference = doubleSub(totalIntegralPrice, myAccountIntegral)
        // Points are spent first, and any shortfall beyond the balance is shown as money, the
        // difference multiplied by 5. Example: a total of 1200 and a balance of 1000 show 1000
        // points plus 5 × 200 = 1000 yuan; otherwise only the points total is shown.
        if (priceDifference > 0) {
            tv_all_price.text = "${myAccountIntegral.priceFormat2()}积分+${5.doubleMul(priceDifference).priceFormat2()}元"
        } else {
            tv_all_price.text = "${totalIntegralPrice.priceFormat2()}积分"
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.ivBack -> finish()
            R.id.ib_menu -> NavigationDialog().show(supportFragmentManager)
            R.id.tv_record_rule -> {
                // 查看兑换规则
                showRulePic()
            }
            R.id.btn_settlement -> {
                val requestJson = makeRequestJson()
                // An empty array means no loaded product has a nonzero stored count, so the user
                // is prompted instead of navigating.
                if (requestJson.size() != 0) {
                    //飞去结算
                    ARouter.getInstance().build("/integralMall/settlementOrder")
                        .withString("selectProducts", requestJson.toString()).navigation()
                } else {
                    showMsg("请选择要结算的商品")
                }
            }
        }
    }

    /**
     * Only products in the adapter's current data are included, each with its stored count as
     * number.
     */
    private fun makeRequestJson(): JsonArray {
        // 封装购物车中选中的商品
        val jsonArray = JsonArray()
        integralMallAdapter.data.forEach { bean ->
            val selectNum = SPUtils.get(this, bean.code, 0) as Int
            if (selectNum != 0) {
                // 需要购买的商品
                val jsonO = JsonObject()
                jsonO.addProperty("productCode", bean.code)
                jsonO.addProperty("number", selectNum)
                jsonArray.add(jsonO)
            }
        }

        return jsonArray
    }

    private fun showRulePic() {
        // Every config entry matching the rule type opens its own dialog, so duplicate entries
        // show several dialogs.
        dialogImg?.forEach {
            if (it.typeId == H5.INTEGRAL_RULE.id) {
                LoadImgDialog.newInstance(it.url).show(supportFragmentManager)
            }
        }
    }

    private fun initRecyclerView() {
        // Accumulated scroll offset captured by the listener; it is not reset when the data
        // reloads.
        var mDistanceY = 0f
        val itemAnimator = recyclerView.itemAnimator as SimpleItemAnimator
        // Change animations are off so the refreshNotifyItemChanged after each tap updates the row
        // in place without the default crossfade.
        itemAnimator.supportsChangeAnimations = false
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = integralMallAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //滑动的距离
                mDistanceY += dy
                //toolbar的高度
                val toolbarHeight = tool_bar.bottom + ScreenUtils.getStatusBarHeight()
                // Background alpha rises linearly up to the toolbar's bottom plus the status bar
                // height; with a 200 px threshold, 100 px of scroll gives scale 0.5 and alpha 127.
                // Past the threshold the solid accent color is set.
                if (mDistanceY <= toolbarHeight) {
                    val scale = mDistanceY / toolbarHeight
                    //设置颜色的渐变
                    val alpha = (255 * scale).toInt()
                    tool_bar.setBackgroundColor(Color.argb(alpha, 255, 181, 187))
                } else {
                    tool_bar.setBackgroundResource(R.color.colorAccent)
                }
            }
        })
    }
}
