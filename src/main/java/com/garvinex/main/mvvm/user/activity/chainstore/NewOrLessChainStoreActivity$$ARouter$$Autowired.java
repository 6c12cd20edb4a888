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
        // String extras are read without a default, so an absent extra overwrites the field's
        // initial value with null.
        substitute.currentCategory = substitute.getIntent().getStringExtra("brandId");
        substitute.date = substitute.getIntent().getStringExtra("date");
        substitute.agentId = substitute.getIntent().getStringExtra("agentId");
        // Primitive extras fall back to the field's current value when the extra is missing.
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
        substitute.isAgentMz = substitute.getIntent().getBooleanExtra("isAgentMz", substitute.isAgentMz);
        substitute.isAgentDjk = substitute.getIntent().getBooleanExtra("isAgentDjk", substitute.isAgentDjk);
    }
}
