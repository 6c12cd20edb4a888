/*
 * Shows a store allotment dialog for the agent id passed in the arguments. It asks the view model
 * for the allotment info, then fills two avatar/name/phone slots from the view model's LiveData.
 * The user can enter a phone number to request new allotment info. "Create" opens the share poster
 * page with the agent id and the latest pushManId from either observer.
 */
package com.garvinex.main.mvvm.user.dialog

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.ChainStoreVM
import com.garvinex.main.widget.CircleImageView
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.ToastUtil

class StoreAllotDialog : BaseViewModelDialog<ChainStoreVM>() {

    /**
     * The value is an empty string if the argument is missing, but the create button converts it
     * with toInt, so it must be numeric text.
     */
    private val agentId : String by lazy { arguments?.getString("agentId") ?: "" }
    //推客id
    private var pushManId : Int = 0

    override fun getModelClass(): Class<ChainStoreVM> {
        return ChainStoreVM::class.java
    }

    override fun getLayoutId(): Int = R.layout.dialog_store_allot

    init {
        margin = 30
    }

    override fun initEventAndData() {

        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.editTv).setOnClickListener {
            // This only reveals the phone entry row; nothing here hides it again.
            if (view.findViewById<LinearLayout>(R.id.phoneLayout).visibility == View.GONE) {
                view.findViewById<LinearLayout>(R.id.phoneLayout).visibility = View.VISIBLE
            }
        }

        view.findViewById<TextView>(R.id.verifyBtn).setOnClickListener {
            // Only an empty field is rejected; whitespace passes through untrimmed.
            if (view.findViewById<EditText>(R.id.phoneEt).text.toString().isEmpty()) {
                ToastUtil.shortShow("请输入电话号码")
            } else {
                mViewModel.setAllotInfo(agentId, view.findViewById<EditText>(R.id.phoneEt).text.toString())
            }
        }

        view.findViewById<TextView>(R.id.createBtn).setOnClickListener {
            // pushManId is whatever the last observer stored, or 0 if neither has delivered data
            // yet.
            ARouter.getInstance().build("/user/storeSharePoster")
                .withInt("agentId", agentId.toInt())
                .withInt("pushManId", pushManId)
                .navigation()
            dismiss()
        }

        // Initial data fills both slots with the same agent's avatar, name and phone.
        mViewModel.storeAllotLV.observe(this) {
            Glide.with(this)
                .load(it.headImgUrl)
                .error(R.mipmap.placeholder_img_square_small)
                .centerCrop()
                .into(view.findViewById<CircleImageView>(R.id.avatar1))
            Glide.with(this)
                .load(it.headImgUrl)
                .error(R.mipmap.placeholder_img_square_small)
                .centerCrop()
                .into(view.findViewById<CircleImageView>(R.id.avatar2))
            view.findViewById<TextView>(R.id.nameTv1).text = it.agentName
            view.findViewById<TextView>(R.id.nameTv2).text = it.agentName
            view.findViewById<TextView>(R.id.codeTv1).text = it.phone
            view.findViewById<TextView>(R.id.codeTv2).text = it.phone
            pushManId = it.pushManId
        }

        // This data updates only the second slot and shows phone and agent code joined by "|".
        mViewModel.setStoreAllotLV.observe(this) {
            Glide.with(this).load(it.headImgUrl).centerCrop().into(view.findViewById<CircleImageView>(R.id.avatar2))
            view.findViewById<TextView>(R.id.nameTv2).text = it.agentName
            view.findViewById<TextView>(R.id.codeTv2).text = "${it.phone}|${it.agentCode}"
            pushManId = it.pushManId
        }

        // The observers are registered before this call, so the result has somewhere to go.
        mViewModel.getAllotInfo(agentId)

    }

}
