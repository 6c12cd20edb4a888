/*
 * Copies launch-intent extras into NewOrLessChainStoreActivity's public fields when ARouter
 * injects that activity. The "brandId" extra fills currentCategory, and date and agentId come from
 * extras of the same name. Integer and boolean extras fall back to the field's current value, so
 * every field keeps its initializer when its extra is missing.
 */
package com.garvinex.main.mvvm.user.activity.chainstore;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**auto generated, do not modify it*/
public class NewOrLessChainStoreActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        NewOrLessChainStoreActivity substitute = (NewOrLessChainStoreActivity) target;
        // String extras are read only when present, so an absent extra keeps the field's
        // initial value.
        substitute.currentCategory = substitute.getIntent().hasExtra("brandId") ? substitute.getIntent().getStringExtra("brandId") : substitute.currentCategory;
        substitute.date = substitute.getIntent().hasExtra("date") ? substitute.getIntent().getStringExtra("date") : substitute.date;
        substitute.agentId = substitute.getIntent().hasExtra("agentId") ? substitute.getIntent().getStringExtra("agentId") : substitute.agentId;
        // getIntExtra returns the supplied default when the key is absent, so type stays 1 unless
        // the caller sends it.
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
        substitute.isAgentMz = substitute.getIntent().getBooleanExtra("isAgentMz", substitute.isAgentMz);
        substitute.isAgentDjk = substitute.getIntent().getBooleanExtra("isAgentDjk", substitute.isAgentDjk);
    }
}
