package com.garvinex.main.mvvm.user.activity.chainstore;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**auto generated, do not modify it*/
public class StoreInfoActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        StoreInfoActivity substitute = (StoreInfoActivity) target;
        // Each extra falls back to the field's current value when the caller did not pass it, so
        // agentId keeps its default and never becomes null.
        substitute.isGold = substitute.getIntent().getBooleanExtra("isGold", substitute.isGold);
        substitute.agentId = substitute.getIntent().getExtras() == null ? substitute.agentId : substitute.getIntent().getExtras().getString("agentId", substitute.agentId);
        substitute.storeInfoType = substitute.getIntent().getIntExtra("storeInfoType", substitute.storeInfoType);
    }
}
