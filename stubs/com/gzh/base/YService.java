// Stand-in for the gzh SDK's background service (com.gzh.base.YService): it keeps running once
// started and offers no binder.
package com.gzh.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class YService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
