/*
 * Hosts a CustomerVipInviteFragment in invite_container and forwards the activity's userId string
 * extra to it as a fragment argument.
 */
package com.garvinex.main.mvvm.main.activity

import android.os.Bundle

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.fragment.CustomerVipInviteFragment
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 邀请人数
 */
class CustomerVipInviteActivity : SimpleActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_customer_invite
    }

    override fun initEventAndData() {
        val transaction = supportFragmentManager.beginTransaction()
        val inviteFragment = CustomerVipInviteFragment()
        val bundle = Bundle()
        // With no intent or no extra, the argument is null.
        bundle.putString("userId",intent?.getStringExtra("userId"))
        inviteFragment.arguments = bundle
        // Replace keeps a single fragment in the container. Allowing state loss lets the commit
        // run even after the state is saved.
        transaction.replace(R.id.invite_container, inviteFragment)
            .commitAllowingStateLoss()
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("邀请人数")
    }
}
