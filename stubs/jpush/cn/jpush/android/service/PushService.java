// Stand-in for the JPush push-service SDK (cn.jpush.android.service.PushService): the SDK's
// background service, which MyReceiver starts on every push broadcast. With no push server to hold
// a connection to, it stops itself.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
