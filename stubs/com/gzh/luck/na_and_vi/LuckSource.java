// Stand-in for the gzh ad SDK's native/video ad loader (com.gzh.luck.na_and_vi.LuckSource). Ads never
// show: load() fills no container and reports the (absent) ad as closed at once.
package com.gzh.luck.na_and_vi;

import android.app.Activity;
import android.view.ViewGroup;

import com.gzh.luck.listener.YResultCallBack;

public class LuckSource {
    private final YResultCallBack callBack;

    private LuckSource(Builder builder) {
        this.callBack = builder.callBack;
    }

    public void load() {
        if (callBack != null) {
            callBack.onClose();
        }
    }

    public static class Builder {
        private YResultCallBack callBack;

        public Builder(Activity activity, Object adBean) {
        }

        public Builder setViewGroup(ViewGroup viewGroup) {
            return this;
        }

        public Builder setPreload(boolean preload) {
            return this;
        }

        public Builder setYResultCallBack(YResultCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public LuckSource builder() {
            return new LuckSource(this);
        }
    }
}
