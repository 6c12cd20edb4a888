/*
 * Gives the LiveStartVm passed in its mIMineHttpProvider, the IMineHttpProvider service ARouter
 * resolves by interface type; a target of another class fails the cast.
 */
package com.melvitra.live.preview_live.vm;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvinex.mvvmlib.arouter_provider.IMineHttpProvider;

/**auto generated, do not modify it*/
public class LiveStartVm$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        LiveStartVm substitute = (LiveStartVm) target;
        substitute.mIMineHttpProvider = ARouter.getInstance().navigation(IMineHttpProvider.class);
    }
}
