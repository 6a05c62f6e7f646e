// Stand-in for JPush's wake-up activity (cn.jpush.android.service.DActivity): it has no screen and
// closes as soon as it is started.
package cn.jpush.android.service;

import android.app.Activity;
import android.os.Bundle;

public class DActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
