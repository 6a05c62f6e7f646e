// Stand-in for the AppLog analytics SDK's start configuration (com.bytedance.applog.InitConfig).
package com.bytedance.applog;

public class InitConfig {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int value) {
        uriConfig = value;
    }

    public void setEnablePlay(boolean value) {
        enablePlay = value;
    }
}
