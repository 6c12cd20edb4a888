package com.garvinex.main.mvvm.order.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**auto generated, do not modify it*/
public class NewSettlementOrderActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        NewSettlementOrderActivity substitute = (NewSettlementOrderActivity) target;
        // Every caller of "/order/settlementOrder" passes "refereePhone"; the lateinit field is
        // public to Java.
        substitute.refereePhone = substitute.getIntent().getStringExtra("refereePhone");
    }
}
