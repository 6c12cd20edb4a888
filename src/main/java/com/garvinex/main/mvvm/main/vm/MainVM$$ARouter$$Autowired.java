package com.garvinex.main.mvvm.main.vm;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvinex.mvvmlib.arouter_provider.ILiveProvider;

/**auto generated, do not modify it*/
public class MainVM$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        MainVM substitute = (MainVM) target;
        // A provider field is looked up by its interface type; it stays null when no provider is
        // registered for that type.
        substitute.iLiveProvider = ARouter.getInstance().navigation(ILiveProvider.class);
    }
}
