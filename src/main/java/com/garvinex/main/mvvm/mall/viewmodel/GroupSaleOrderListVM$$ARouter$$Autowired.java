package com.garvinex.main.mvvm.mall.viewmodel;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvinex.mvvmlib.arouter_provider.IMineHttpProvider;

/**auto generated, do not modify it*/
public class GroupSaleOrderListVM$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        GroupSaleOrderListVM substitute = (GroupSaleOrderListVM) target;
        // A provider field is looked up by its interface type; it stays null when no provider is
        // registered for that type.
        substitute.mMineHttpProvider = ARouter.getInstance().navigation(IMineHttpProvider.class);
    }
}
