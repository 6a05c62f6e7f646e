// Stand-in for the gzh SDK's wallpaper event (com.gzh.base.ywall.ybean.YWallMsg), posted on EventBus.
package com.gzh.base.ywall.ybean;

public class YWallMsg {
    public int type;

    public YWallMsg(int type) {
        this.type = type;
    }
}
