// Stand-in for the gzh SDK's request callback (com.gzh.base.yok.YOkCallBack).
package com.gzh.base.yok;

public interface YOkCallBack {
    void finish();
}
