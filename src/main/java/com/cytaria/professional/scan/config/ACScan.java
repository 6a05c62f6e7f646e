package com.cytaria.professional.scan.config;

import com.cytaria.professional.scan.util.MmkvUtilScan;

/**
 * Settings shared by the screens: the clean-up size the home screen drew, the push switch (kept
 * across restarts), and what the older home screen learns from the channel service.
 */
public class ACScan {
    private static final ACScan INSTANCE = new ACScan();
    private static final String KEY_PUSH = "push";

    private double deepSize = 1.0;
    private String requestName;
    private boolean vip;
    private boolean clear;

    public static ACScan getInstance() {
        return INSTANCE;
    }

    public double getDeepSize() {
        return deepSize;
    }

    public void setDeepSize(double deepSize) {
        this.deepSize = deepSize;
    }

    /** Push messages are on until the user switches them off. */
    public boolean getPush() {
        return MmkvUtilScan.INSTANCE.getBoolean(KEY_PUSH, true);
    }

    public void setPush(boolean push) {
        MmkvUtilScan.INSTANCE.set(KEY_PUSH, push);
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    /** The attribution callback address the channel service named; events are appended to it. */
    public String getBaseUrl() {
        return requestName == null ? "" : requestName;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setClear(boolean clear) {
        this.clear = clear;
    }
}
