package com.garvinex.main.mvvm.user.activity.chainstore;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**auto generated, do not modify it*/
public class ChainStoreManageActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ChainStoreManageActivity substitute = (ChainStoreManageActivity) target;
        // Every caller passes the agent to open under "agentId" (the key of the "/user/chainStoreManage"
        // route); absent, superAgentId stays empty and the top-level screen is shown.
        substitute.superAgentId = substitute.getIntent().getExtras() == null ? substitute.superAgentId : substitute.getIntent().getExtras().getString("agentId", substitute.superAgentId);
        substitute.superAgentName = substitute.getIntent().getExtras() == null ? substitute.superAgentName : substitute.getIntent().getExtras().getString("superAgentName", substitute.superAgentName);
        substitute.brandId = substitute.getIntent().getExtras() == null ? substitute.brandId : substitute.getIntent().getExtras().getString("brandId", substitute.brandId);
    }
}
