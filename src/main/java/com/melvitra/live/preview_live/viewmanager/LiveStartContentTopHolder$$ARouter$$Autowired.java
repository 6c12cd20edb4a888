/*
 * Fills the mHttpProvider field of the LiveStartContentTopHolder passed in with the
 * IMineHttpProvider service that ARouter looks up by interface type; any other target fails the
 * cast.
 */
package com.melvitra.live.preview_live.viewmanager;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvinex.mvvmlib.arouter_provider.IMineHttpProvider;

/**auto generated, do not modify it*/
public class LiveStartContentTopHolder$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        LiveStartContentTopHolder substitute = (LiveStartContentTopHolder) target;
        substitute.mHttpProvider = ARouter.getInstance().navigation(IMineHttpProvider.class);
    }
}
