/*
 * Shows the details of one agent. On start, ARouter fills the route extras, the avatar box and the
 * two-column grid are set up, and chainStoreInfo(agentId) is requested. When ChainStoreVM's
 * storeInfoLV emits, one pass fills the header texts, the crown image, the avatar and the grid
 * items. The call button dials whatever phoneTv currently shows.
 */
package com.garvinex.main.mvvm.user.activity.chainstore

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.StoreInfoItemAdapter
import com.garvinex.main.mvvm.user.vm.ChainStoreVM
import com.garvinex.main.util.ViewShapeUtil
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SystemUtil
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_shop_info.*

/**
 * 店铺信息详情界面
 */
class StoreInfoActivity : BaseViewModelActivity<ChainStoreVM>() {


    @Autowired(name = "isGold")
    @JvmField
    var isGold = false

    // Used only when the route supplies no agentId extra.
    @Autowired(name = "agentId")
    @JvmField
    var agentId: String = "1000030"

    // A value of 1 builds the grid with getStoreInfoList, and any other value uses
    // getStoreInfoSuperVList.
    @Autowired(name = "storeInfoType")
    @JvmField
    var storeInfoType = 1


    override fun getModelClass(): Class<ChainStoreVM> {
        return ChainStoreVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_shop_info
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("店铺信息").setRightIconVisible(true).setLineVisible(false)

    }

    override fun initEventAndData() {
        // Injection has to run before initRequest, or the request goes out with the default
        // agentId instead of the routed one.
        ARouter.getInstance().inject(this)
        initView()
        initRequest()

    }

    override fun initObserver() {
        // Each emission replaces the adapter's whole list and rewrites every header field.
        mViewModel.storeInfoLV.observe(this) {


            if (storeInfoType == 1) {
                adapter.setNewData(mViewModel.getStoreInfoList(it))
            } else {
                adapter.setNewData(mViewModel.getStoreInfoSuperVList(it))
            }

            nameTv.text = it.agentName
            storeTv.text = it.levelName
            phoneTv.text = it.phone
            statusTv.text = it.stateStr
            // isGold only decides whether the crown shows. The agent level decides which image it
            // shows.
            crownImg.isVisible = isGold
            // The gold image is used only when agentLevel equals Level.BLUE_LEVEL.key, and every
            // other level gets the silvery one.
            crownImg.setImageResource(if (it.agentLevel == Level.BLUE_LEVEL.key) {
                R.mipmap.chain_italic_gold
            } else {
                R.mipmap.chain_italic_silvery
            })
            // If the URL fails to load, the default avatar placeholder is shown instead.
            Glide.with(this)
                    .load(it.headImgUrl)
                    .error(R.mipmap.avatar_default_placeholder)
                    .centerCrop()
                    .into(avatar)
        }
    }


    override fun initRequest() {
        super.initRequest()
        mViewModel.chainStoreInfo(agentId)

    }

    private fun initView() {
        ViewShapeUtil.Builder()
                .setShadow(GradientDrawable.Orientation.TOP_BOTTOM, R.color.color_f6f6f6, R.color.white)
                .setRadius(6f)
                .show(text)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter
    }

    // The adapter is created on first use in initView and is reused for every later emission.
    private val adapter by lazy {
        StoreInfoItemAdapter()

    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.callTv -> {
                // The number comes from phoneTv's text, so before the first emission it is
                // whatever the layout puts there.
                SystemUtil.callPhone(phoneTv.text.toString(), this)

            }
        }
    }

}
