// Stand-in for the JPush SDK, which is not served here: the service the app subclasses for the SDK's long connection; with no push server to connect to, it offers no binding and stops when started.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service. Push registers nothing here: the service keeps no connection,
 * cannot be bound, and stops again as soon as it is started.
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
