/*
 * Empty subclass of the JPush common service; all behavior comes from JCommonService.
 */
package com.garvinex.main.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
