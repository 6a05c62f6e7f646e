// Stand-in for the gzh SDK's splash base activity (com.gzh.dst.aty.base.ZMSplashActivity): sets the
// layout and runs the subclass's config, view and data steps. No splash ad ever shows.
package com.gzh.dst.aty.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ZMSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setZMLayoutId());
        getZMAllConfig();
        initZMView(savedInstanceState);
        initZMData();
    }

    protected abstract int setZMLayoutId();

    protected abstract void getZMAllConfig();

    protected abstract void initZMView(Bundle savedInstanceState);

    protected abstract void initZMData();

    /** Would show the splash ad; ads never show, so the splash stays as it is. */
    protected void initZMSplsh() {
    }
}
