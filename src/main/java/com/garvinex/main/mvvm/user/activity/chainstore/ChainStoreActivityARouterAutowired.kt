/*
 * Copies the intent extras onto ChainStoreActivity's @JvmField fields when ARouter injects that
 * activity.
 */
package com.garvinex.main.mvvm.user.activity.chainstore

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name when ChainStoreActivity calls inject(this)
class `ChainStoreActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ChainStoreActivity
        // getStringExtra returns null for an absent extra, so each string field, including
        // brandId's default, becomes null when its extra is missing.
        substitute.agentId = substitute.getIntent().getStringExtra("agentId")
        substitute.agentNameIndex = substitute.getIntent().getStringExtra("agentNameIndex")
        // Int extras fall back to the field's current value, so agentLevel keeps 0 and isGold
        // keeps -1 when they are missing.
        substitute.agentLevel = substitute.getIntent().getIntExtra("agentLevel", substitute.agentLevel)
        substitute.agentLevelName = substitute.getIntent().getStringExtra("agentLevelName")
        substitute.chainStoreCount = substitute.getIntent().getStringExtra("chainStoreCount")
        substitute.brandId = substitute.getIntent().getStringExtra("brandId")
        substitute.isGold = substitute.getIntent().getIntExtra("isGold", substitute.isGold)
    }
}
