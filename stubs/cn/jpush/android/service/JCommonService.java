// Stand-in for JPush's common service (cn.jpush.android.service.JCommonService): no push connection;
// it can be started and bound and offers no binder.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
