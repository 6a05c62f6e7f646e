// Stand-in for the gzh ad SDK's ad result callback (com.gzh.luck.listener.YResultCallBack).
package com.gzh.luck.listener;

public interface YResultCallBack {
    void onSuccess();

    void onClose();
}
