/*
 * Lists the user's addresses of one of two types, chosen by a tab, and lets the user add, edit,
 * delete or mark one as default. Every tab change and every resume clears the list and asks
 * AddressManageVM for that type again. addressLV then refills the adapter and sets whether the add
 * button is visible. resultLV either reloads the list after success or shows the message in a
 * toast. When the intent carries "orderType", tapping an address closes the screen and returns
 * that address's id as the result.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.brick.AddressItemManager
import com.garvinex.main.mvvm.order.entity.comm.AddressBean
import com.garvinex.main.mvvm.order.vm.AddressManageVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class AddressManageActivity : BaseViewModelActivity<AddressManageVM>() {
    /**
     * Address picked by a tap. finish() returns it only when the intent has "orderType", and it
     * stays 0 if nothing was tapped.
     */
    private var miAddressId = 0
    override fun getModelClass(): Class<AddressManageVM> {
        return AddressManageVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("收货地址管理")
            .setRightIconVisible(true)
    }

    override fun getLayout(): Int {
        return R.layout.activity_address_manager

    }

    override fun initEventAndData() {
        initView()
        initAdapter()
        mViewModel.addressLV.observe(this, {
            adapter.setAllData(it)
            // For type 1 the add button is hidden once the list holds any address. For any other
            // type, or an empty list, it is shown.
            if (addressType == 1 && it.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.addNewAddressBtn).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.addNewAddressBtn).visibility = View.VISIBLE
            }

        })

        //监听默认地址设置
        mViewModel.resultLV.observe(this, {
            when (it.code) {
                // Code 1 counts as success, and the list of the current type is reloaded to show
                // the change. Any other code only shows its message.
                1 -> {
                    mViewModel.getAddressList(addressType)
                }
                else -> {
                    ToastUtil.shortShow(it.msg)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading here picks up addresses added or edited in AddressActivity once the user comes
        // back. It also does the first load, since addressType starts at 1.
        switchType(addressType)
    }

    private val adapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }

    private fun initAdapter() {
        adapter.initRecyclerView(findViewById(R.id.recyclerView))
        adapter.register(AddressBean::class.java, AddressItemManager(object :
            AddressItemManager.OnItemButtonClickListener {
            override fun onItemViewClick(addressId: Int) {
                val intentTemp = intent
                if (intentTemp.hasExtra("orderType")) {
                    miAddressId = addressId
                    finish()
                }
            }

            override fun onEditClick(addressId: Int) {
                AddressActivity.start(this@AddressManageActivity, 2, addressId)

            }

            override fun onCheckDefault(addressId: Int, currentState: Int) {//当前状态 = 是否默认
                mViewModel.setDefaultAddress(addressId, currentState)
            }

            override fun onDeleteClick(addressId: Int) {

                // The address is deleted only when the dialog answers true, so cancelling leaves
                // the list unchanged.
                ComToastDialog.newInstance("提示", "确认删除").setOnResponseListener(object :
                    ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data) {
                            mViewModel.deleteAddress(addressId)
                        }
                    }

                }).show(supportFragmentManager)


            }
        }))
    }


    private fun initView() {
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {


                // Tab position 0 maps to address type 1 and position 1 to type 2. Any other
                // position is ignored.
                when (tab.position) {
                    0 -> {
                        switchType(1)
                    }
                    1 -> {
                        switchType(2)
                    }
                }

            }

        })
    }

    /**
     * Current address type, 1 or 2. It drives the request, the add button's visibility and the
     * type passed to AddressActivity.
     */
    private var addressType = 1
    private fun switchType(type: Int) {
        addressType = type
        // Clearing first keeps addresses of the previous type from showing while the new request
        // runs.
        adapter.setAllData(listOf())
        mViewModel.getAddressList(type)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.addNewAddressBtn -> {
                AddressActivity.start(this, addressType)
            }
        }
    }


    /**
     * The result is set before super.finish(), so in pick mode the caller gets RESULT_OK with
     * "addressId" however the screen is closed.
     */
    override fun finish() {
        val intentTemp = intent
        if (intentTemp.hasExtra("orderType")) {
            val intent = Intent()
            intent.putExtra("addressId", miAddressId)
            setResult(RESULT_OK, intent)
        }
        super.finish()
    }

}
